/*
 * Lets a table cell be edited with a ComboArchivoVoz. The cell's value is loaded into the combo
 * when editing starts, and the combo's selection is returned as the new cell value.
 */
package Multiway.paneles.menuentrante;

import Multiway.Cons;
import Multiway.comun.ComboArchivoVoz;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

public class CellEditorArchivoVoz extends DefaultCellEditor {
	private static final long serialVersionUID = 1L;

	public CellEditorArchivoVoz() {
		super(new ComboArchivoVoz(3, false));
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		((ComboArchivoVoz) editorComponent).setSeleccion((String) value);
		Cons.repintar(editorComponent);
		return editorComponent;
	}

	@Override
	public Object getCellEditorValue() {
		return ((ComboArchivoVoz) editorComponent).getSeleccion();
	}
}
