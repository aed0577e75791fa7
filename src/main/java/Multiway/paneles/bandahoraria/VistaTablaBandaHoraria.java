/*
 * Presents a list of time-band records as a two-column table model, a row number and the record's
 * name, and sets a preferred width for each of the two columns.
 */
package Multiway.paneles.bandahoraria;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegBandaHoraria;

import javax.swing.table.TableColumn;

public class VistaTablaBandaHoraria extends ModeloTablaRegistros<RegBandaHoraria> {

	private static String[] sonTitulos = { "", "Nombre" };

	public VistaTablaBandaHoraria(ListaRegDB<RegBandaHoraria> elementos) {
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
			default:
				break;
		}
	}

	public Class<?> getColumnClass(int columnIndex) {
		switch(columnIndex) {
			case 0:
				return Integer.class;
			case 1:
				return String.class;
		}
		return Object.class;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {		
		RegBandaHoraria aux = registros.getElemento(rowIndex);
		switch(columnIndex) {
			case 0:
				// The number is derived from the row index and not stored, so index 0 shows 1.
				// Removing a row renumbers every row after it. Column indices other than 0 and 1
				// return null.
				return rowIndex + 1;
			case 1:
				return aux.getNombre();
		}
		return null;
	}

}
