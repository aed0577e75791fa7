package Multiway.paneles.estado;

import Multiway.comun.RenderLabel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Igual que RenderLabel, pero la fila que tiene un error (un valor con "*** ERROR ***", como el
 * estado de un módulo mal instalado) se muestra con letra roja.
 */
public class RenderErrorEnRojo extends RenderLabel {

	private static final long serialVersionUID = 1L;

	private static final String MARCA_ERROR = "*** ERROR ***";

	public RenderErrorEnRojo() {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (table.isEnabled() && filaConError(table, value, row)) {
			setForeground(Color.RED);
		}
		return this;
	}

	/**
	 * Se leen todas las columnas del modelo, así las celdas sin el texto de error también quedan
	 * en rojo.
	 */
	private boolean filaConError(JTable table, Object value, int row) {
		if (value != null && value.toString().contains(MARCA_ERROR)) return true;
		TableModel modelo = table.getModel();
		int fila = table.convertRowIndexToModel(row);
		for (int c = 0; c < modelo.getColumnCount(); c++) {
			Object v = modelo.getValueAt(fila, c);
			if (v != null && v.toString().contains(MARCA_ERROR)) return true;
		}
		return false;
	}
}
