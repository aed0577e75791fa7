/*
 * Checked exception holding just the given text as its message.
 */
package Multiway.excepciones;

public class DeformeException extends Exception {
	private static final long serialVersionUID = 1L;

	public DeformeException(String texto) {
		super(texto);
	}

}
