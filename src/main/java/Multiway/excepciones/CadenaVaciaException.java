/*
 * Signals a missing required value, naming the field in a fixed Spanish message.
 */
package Multiway.excepciones;

public class CadenaVaciaException extends CadenaException {
	private static final long serialVersionUID = 1L;
	public CadenaVaciaException(String campo) {
		super("Debe indicar el valor del campo: "+campo);
	}

}
