/*
 * A dial-filter pattern field that accepts only the digits and pattern symbols in charOk, checking
 * letters in upper case, and offers a panel with the pattern help button.
 */
package Multiway.comun;

import Multiway.barra.BarraBotonesGraficos;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

public class EditFiltroDiscado extends EditTexto
{
	private static final long serialVersionUID = 1L;
	/**
	 * The whitelist used by validoOK. A lower-case 'x', 'z' or 'n' passes because it is checked as
	 * upper case.
	 */
	private String charOk = "0123456789*#|-XZN?[]!";

	public EditFiltroDiscado() {
		this(false);
	}
	
	public EditFiltroDiscado(boolean size150) {
		// Uses the LARGO_MAXIMO limit with upper-casing. The 150 width applies only when size150
		// is true, so the no-argument form keeps default sizing.
		super(LARGO_MAXIMO,true,-1,size150);
		addKeyListener(new KeyAdapter()
		{
            public void keyTyped(KeyEvent e) {
            	char tecla = e.getKeyChar();
				validoOK(e, tecla);
	    	}
		});
	}
	
	public void setCaracteresPermitidos(String Caracteres)
	{
		charOk = Caracteres.toUpperCase();
	}

	private void validoOK(KeyEvent e, char tecla)
	{
		if (tecla >='a' && tecla <= 'z'){
			tecla = (char) (tecla - 'a');
			tecla = (char) (tecla + 'A');
		}
		if (charOk.indexOf(tecla) == -1)
		{
			e.consume();
		}
	}

	public JPanel getEditConAyuda() {
		if ( panelEditBoton == null)
		{
			panelEditBoton = crearPanelEditConAyuda(BarraBotonesGraficos.getBtnAyudaPatron());
		}
		return panelEditBoton;
	}
}
