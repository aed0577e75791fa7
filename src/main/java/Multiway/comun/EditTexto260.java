/*
 * EditTexto with the LARGO_MAXIMO limit, no upper-casing and the 150 width.
 */
package Multiway.comun;

public class EditTexto260 extends EditTexto
{
	private static final long serialVersionUID = 1L;

	public EditTexto260() {
		super(EditTexto.LARGO_MAXIMO, false);
	}
	
}
