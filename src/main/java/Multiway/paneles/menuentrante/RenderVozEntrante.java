package Multiway.paneles.menuentrante;

/**
 * Muestra la locución de la columna editable (CellEditorArchivoVoz) con el mismo nombre que lista
 * el combo, es decir sin la letra del tipo.
 */
public class RenderVozEntrante extends RenderVozLabelMenuEntrante {

	private static final long serialVersionUID = 1L;

	public RenderVozEntrante() {
		super(true);
	}
}
