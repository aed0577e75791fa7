/*
 * A right-aligned, 60-wide cost field that takes digits and at most one '.' decimal point, limited
 * by LARGO_COSTO.
 */
package Multiway.comun;

import javax.swing.JTextField;

public class EditCosto extends EditNumericoClaseBase
{
	private static final long serialVersionUID = 1L;

	public EditCosto() {
		super(LARGO_COSTO,'.');
		setDimension60();
		setHorizontalAlignment(JTextField.RIGHT);
	}

}
