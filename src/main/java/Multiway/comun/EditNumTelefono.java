/*
 * A phone number field restricted to digits, '*' and '#' unless the allowed set is replaced or
 * extended, with a help-button panel.
 */
package Multiway.comun;

import Multiway.barra.BarraBotonesGraficos;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

public class EditNumTelefono extends EditTexto
{

	private static final long serialVersionUID = 1L;
	private String charOk;

	/**
	 * Relies on the base defaults: LARGO_MEDIO limit, no upper-casing and the 150 width. The base
	 * filter also rejects "<>,%&" on its own, apart from charOk here.
	 */
	public EditNumTelefono() {
		charOk = "0123456789*#";
		addKeyListener(new KeyAdapter()
		{
            public void keyTyped(KeyEvent e) {
            	char tecla = e.getKeyChar();
				validoOK(e, tecla);
	    	}
		});
	}
	
	public void setCaracteresPermitidos(String Caracteres) {
		charOk = Caracteres.toUpperCase();
	}

	/**
	 * Appended without upper-casing, while typed letters are compared in upper case. Only
	 * upper-case letters added here take effect.
	 */
	public void addPermisos(String permito)	{
		charOk = charOk + permito;
	}
	
	private void validoOK(KeyEvent e, char tecla) {
		if (tecla >='a' && tecla <= 'z'){
			tecla = (char) (tecla - 'a');
			tecla = (char) (tecla + 'A');
		}
		if (charOk.indexOf(tecla) == -1) {
			e.consume();
		}
	}

	public JPanel getEditConAyuda() {
		if (panelEditBoton == null)	{
			panelEditBoton = crearPanelEditConAyuda(BarraBotonesGraficos.getBtnAyudaNumTel());
		}
		return panelEditBoton;
	}
	
}
