/*
 * Checked exception that only carries the caller's message, with no extra state.
 */
package Multiway.excepciones;

public class ConversionException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConversionException(String mensaje) {
		super(mensaje);
	}
}
