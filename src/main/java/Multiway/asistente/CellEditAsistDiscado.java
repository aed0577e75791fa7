/*
 * Table cell editor for dial-filter text that reuses a single EditFiltroDiscado, loading each
 * cell's value into it and returning its text as the edited value.
 */
package Multiway.asistente;

import Multiway.comun.EditFiltroDiscado;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class CellEditAsistDiscado extends AbstractCellEditor implements TableCellEditor {

	private static final long serialVersionUID = 1L;

	private EditFiltroDiscado celda = new EditFiltroDiscado(true);

	@Override
	public Object getCellEditorValue() {
		return celda.getText();
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
			int row, int column) {

		// A null cell value becomes empty text; selecting everything makes the first keystroke
		// replace the old value.
		if (value != null)
			celda.setText((String) value);
		else
			celda.setText("");

		celda.selectAll();
		return celda;
	}

	@Override
	public void cancelCellEditing() {
		super.cancelCellEditing();
	}

	@Override
	public boolean shouldSelectCell(EventObject anEvent) {

		celda.selectAll();
		return super.shouldSelectCell(anEvent);

	}

	@Override
	public boolean stopCellEditing() {
		return super.stopCellEditing();
	}

}
