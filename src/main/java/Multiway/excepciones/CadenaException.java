/*
 * Checked IOException with a caller message, extended by the empty- and repeated-field exceptions.
 */
package Multiway.excepciones;

import java.io.IOException;

public class CadenaException extends IOException {
	private static final long serialVersionUID = 1L;

	public CadenaException(String mensa) {
		super(mensa);
	}

}
