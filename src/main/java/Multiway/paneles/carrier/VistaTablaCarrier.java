/*
 * Table model over the carrier list with two columns, a 1-based row number under a blank heading
 * and the carrier name, with preferred widths of 25 and 400.
 */
package Multiway.paneles.carrier;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegCarrier;

import javax.swing.table.TableColumn;

public class VistaTablaCarrier extends ModeloTablaRegistros<RegCarrier> {

	private static String[]	sonTitulos	= { "", "Nombre" };

	public VistaTablaCarrier(ListaRegDB<RegCarrier> elementos) {
		super(elementos, sonTitulos);
	}

	public void AjustarTableColumn(TableColumn column, int ncol) {
		switch (ncol) {
		case 0:
			column.setPreferredWidth(25);
			break;
		case 1:
			column.setPreferredWidth(400);
			break;
		}

	}

	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return Integer.class;
		case 1:
			return String.class;
		}
		return Object.class;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {

		RegCarrier aux = registros.getElemento(rowIndex);

		switch (columnIndex) {
		case 0:
			// The number comes from the row index, not the record, so row 0 shows 1 and the
			// numbers shift after reordering or deletion.
			return (rowIndex + 1);
		case 1:
			return aux.getNombre();
		}
		return null;

	}
}
