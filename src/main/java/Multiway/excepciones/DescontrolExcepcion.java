/*
 * Checked exception built from a raw message or from a field name; the boolean flag never changes
 * the missing-value message.
 */
package Multiway.excepciones;

public class DescontrolExcepcion extends Exception {
	private static final long serialVersionUID = 1L;

	public DescontrolExcepcion(String falla) {
		super(falla);
	}
	
	public DescontrolExcepcion(boolean esvacia, String campo) {
		super("Debe indicar el valor del campo: "+campo);
	}

}
