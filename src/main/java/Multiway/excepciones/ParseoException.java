/*
 * Checked exception carrying just the supplied text as its message.
 */
package Multiway.excepciones;

public class ParseoException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParseoException(String texto) {
		super(texto);
	}

}
