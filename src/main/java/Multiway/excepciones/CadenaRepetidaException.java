/*
 * Signals a duplicate entry, naming the clashing field in a fixed Spanish message.
 */
package Multiway.excepciones;

public class CadenaRepetidaException extends CadenaException {
	private static final long serialVersionUID = 1L;
	
	public CadenaRepetidaException(String campo) {
		super("Ya existe una entrada con el mismo campo: "+campo);
	}

}
