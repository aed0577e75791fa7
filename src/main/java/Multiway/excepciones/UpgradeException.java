/*
 * Checked exception whose only content is the message given by the caller.
 */
package Multiway.excepciones;

public class UpgradeException extends Exception {
	private static final long serialVersionUID = 1L;

	public UpgradeException(String mensaje) {
		super(mensaje);
	}
}
