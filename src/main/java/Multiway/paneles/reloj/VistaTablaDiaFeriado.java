/*
 * Table model that shows holiday records as a numbered list, with a narrow index column and a
 * wider name column drawn by RenderLineaFeriado.
 */
package Multiway.paneles.reloj;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegDiaFeriado;

import javax.swing.table.TableColumn;

public class VistaTablaDiaFeriado extends ModeloTablaRegistros<RegDiaFeriado> {

	private static String[] sonTitulos = { "", "Feriado" };

	public VistaTablaDiaFeriado(ListaRegDB<RegDiaFeriado> elementos) {
		super(elementos, sonTitulos);
	}

	@Override
	public void AjustarTableColumn(final TableColumn column, int ncol) {
		switch (ncol) {
		case 0:
			column.setPreferredWidth(25);
			break;
		case 1:
			column.setPreferredWidth(300);
			column.setCellRenderer(new RenderLineaFeriado());
			break;
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return Integer.class;
		case 1:
			return String.class;
		}
		return Object.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		final RegDiaFeriado aux = registros.getElemento(rowIndex);
		switch (columnIndex) {
		case 0:
			// The index is the 1-based row position, not a stored field, so the rows renumber
			// after any change to the list.
			return rowIndex + 1;
		case 1:
			return aux.getNombre();
		default:
			return null;
		}
	}
}
