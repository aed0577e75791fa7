/*
 * Checked exception carrying only a caller-supplied message, with no added state.
 */
package Multiway.excepciones;

public class DowngradeException extends Exception {
	private static final long serialVersionUID = 1L;

	public DowngradeException(String mensaje) {
		super(mensaje);
	}
}
