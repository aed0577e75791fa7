/*
 * A base for numeric fields. It adds a key filter that passes digits and, when enabled, one
 * decimal separator, on top of the base EditTexto filter, which here runs with an empty whitelist
 * and no upper-casing.
 */
package Multiway.comun;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class EditNumericoClaseBase extends EditTexto
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Reads the field's current text on each keystroke, so the separator is rejected once it
	 * appears anywhere. With '.', typing "12.5" and then '.' blocks the second point.
	 */
	private class KeyAdapterNumerico extends KeyAdapter
	{
		private JTextField texto;
		private boolean conpunto;
		private char puntodecimal;
		
		public KeyAdapterNumerico(JTextField text, boolean condecimales,char puntoDecimal) {
			texto = text;
			conpunto = condecimales;
			puntodecimal = puntoDecimal;
		}
		
        public void keyTyped(KeyEvent e) {
        	char tecla = e.getKeyChar();
			if (conpunto && tecla == puntodecimal)
			{
				if (texto.getText().contains(""+puntodecimal))
				{
					e.consume();					
				}
			}else
			if ("0123456789".indexOf(tecla) < 0)
			{
				e.consume();
			}
    	}
	}
	public EditNumericoClaseBase(int ndigitos)
	{
		super(ndigitos,false);
		// The ' ' separator is never used, because decimals are off in this form.
		addKeyListener(new KeyAdapterNumerico(this,false,' '));
	}
	
	public EditNumericoClaseBase(int ndigitos,int maximoInt)
	{
		super(ndigitos,false,maximoInt);
		addKeyListener(new KeyAdapterNumerico(this,false,' '));
	}

	/**
	 * Only this form accepts a decimal separator, at most one per text.
	 */
	public EditNumericoClaseBase(int ndigitos,char puntoDecimal )
	{
		super(ndigitos,false);
		addKeyListener(new KeyAdapterNumerico(this,true,puntoDecimal));
	}

}
