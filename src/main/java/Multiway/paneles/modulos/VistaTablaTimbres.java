/*
 * Table model that shows each RegTimbre of the inherited record list as one row: a 1-based row
 * number, the From value, the Alert-Info and the cadence, with preferred widths and column classes
 * matched to the four titles.
 */
package Multiway.paneles.modulos;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegTimbre;

import javax.swing.table.TableColumn;

// vista de tabla de timbres
public class VistaTablaTimbres extends ModeloTablaRegistros<RegTimbre> {

	private static String sonTitulos[] = { "", "From", "Alert-Info",
			"Cadencia" };// son los títulos de columna

	// Constructor
	public VistaTablaTimbres(ListaRegDB<RegTimbre> elementos) {
		super(elementos, sonTitulos);
	}

	// ajusta las columnas, en la grilla
	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) {
		// Column indexes outside 0..3 keep their default width.
		switch (ncol) {
		case 0:
			column.setPreferredWidth(25);
			break;
		case 1:
		case 2:
			column.setPreferredWidth(50);
			break;
		case 3:
			column.setPreferredWidth(100);
			break;
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return Integer.class;
		case 1:
		case 2:
		case 3:
			return String.class;
		default:
			return Object.class;
		}

	}

	// pone el valor según el registro.
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		RegTimbre aux;

		// Rows map one to one onto positions in registros, so column 0 for rowIndex 0 shows 1.
		aux = registros.getElemento(rowIndex);
		switch (columnIndex) {
		case 0:
			return rowIndex + 1;
		case 1:
			return aux.getFrom();
		case 2:
			return aux.getAlertInfo();
		case 3:
			return aux.getCadenciaTimbre();
		default:
			return null;
		}
	}

}
