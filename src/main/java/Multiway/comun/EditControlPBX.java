/*
 * A text field that accepts only the digits and symbols in charOk, checking letters in upper case,
 * and can wrap itself in a panel with a help button. Its own key listener runs alongside the base
 * EditTexto filter, and either one can reject a key.
 */
package Multiway.comun;

import Multiway.barra.BarraBotonesGraficos;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

public class EditControlPBX extends EditTexto
{
	private static final long serialVersionUID = 1L;
	/**
	 * The whitelist read by validoOK. It is separate from the base class's own charOk, which stays
	 * empty, so the base still rejects "<>,%&".
	 */
	private String charOk = "0123456789*#~F!";

	public EditControlPBX() {
		super(LARGO_MEDIO,true);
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

	/**
	 * The text is appended as given. Typed letters are compared in upper case, so only upper-case
	 * letters added here will match.
	 */
	public void addPermisos(String permito)
	{
		charOk = charOk + permito;
	}
	
	private void validoOK(KeyEvent e, char tecla)
	{
		// Lower-case letters are compared in upper case: typing 'f' is checked as 'F' and
		// accepted. Only the test changes; the event's character is left as it is.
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
		if (panelEditBoton == null)
		{
			panelEditBoton = crearPanelEditConAyuda(BarraBotonesGraficos.getBtnAyudaCtrlPbx());
		}
		return panelEditBoton;		
	}
	
}
