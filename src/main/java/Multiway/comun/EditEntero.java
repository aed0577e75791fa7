/*
 * An integer entry field built on the digit-only filter of EditNumericoClaseBase. It converts
 * between its text and an int, with fallback and clamping helpers.
 */
package Multiway.comun;

import javax.swing.JTextField;

public class EditEntero extends EditNumericoClaseBase
{
	private static final long serialVersionUID = 1L;
	
	public EditEntero() {
		this(LARGO_CORTO,true);
	}
	
	public EditEntero(int ndigitos) {
		this(ndigitos,true);
	}
	
	public EditEntero(int ndigitos, boolean align_derecha) {
		super(ndigitos);
		if (align_derecha)
		{
			setHorizontalAlignment(JTextField.RIGHT);
		}
		setDimension60();
	}

	public EditEntero(int ndigitos, int maximoInt) {
		super(ndigitos,maximoInt);
		setHorizontalAlignment(JTextField.RIGHT);
		setDimension60();
	}
	
	public void setIntValue(int val)
	{
		setText(""+val);
	}
	
	/**
	 * Any parse failure, including empty text, returns errval instead of throwing.
	 */
	public int getIntValue(int errval)
	{
		int v;
		try {
			v = Integer.parseInt(getText());
		} catch (Exception e) {
			v = errval;
		}
		return v;
	}
	
	/**
	 * Parsed values below minval are raised to it, so text "-3" with minval 0 gives 0. Unparsable
	 * text gives errval, not minval.
	 */
	public int getIntValue(int errval,int minval)
	{
		int v;
		try {
			v = Integer.parseInt(getText());
			if (v < minval)
			{
				v = minval;
			}
		} catch (Exception e) {
			v = errval;
		}
		return v;
	}

	
	/**
	 * Clamps the current value to maxval and rewrites the text when it is larger: text "75" with
	 * maxval 50 becomes "50" and returns 50. It then passes the ceiling to the document.
	 * Unparsable text counts as 0. When docctrl is null nothing changes and 0 is returned.
	 */
	public int setIntMaximo(int maxval)
	{
		int ret = 0;
		if (docctrl != null)
		{
			ret = getIntValue(0);
			if (ret > maxval)
			{
				ret = maxval;
				setText(""+maxval);
			}
			docctrl.setIntMaximo(maxval);			
		}
		return ret;
	}
}
