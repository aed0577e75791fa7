/*
 * Checked exception that wraps only the message passed to its constructor.
 */
package Multiway.excepciones;

public class NombreClaveInvalido extends Exception {
    private static final long serialVersionUID = 1L;

    public NombreClaveInvalido(String msj) {
        super(msj);
    }
}
