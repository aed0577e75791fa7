/*
 * Table model for call types with two columns: a 1-based row number 25 pixels wide and the name
 * 400 pixels wide. Each cell reads the record at that row from the shared list.
 */
package Multiway.paneles.tipollamada;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegTipoLlamada;

import javax.swing.table.TableColumn;

public class VistaTablaTipoLLamada extends ModeloTablaRegistros<RegTipoLlamada> {

	private static	String[]				sonTitulos		= { "", "Nombre" };
	
	public VistaTablaTipoLLamada(ListaRegDB<RegTipoLlamada> elementos) {
		super(elementos, sonTitulos);
	}
	
	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) {
		switch (ncol) {
			case 0: column.setPreferredWidth(25); break;
			case 1: column.setPreferredWidth(400); break;
		}
	}
	
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
			case 0: return Integer.class;
			case 1: return String.class;
			default:return Object.class;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		RegTipoLlamada aux= registros.getElemento(rowIndex);
		switch (columnIndex) {
			// The number comes from the row index, not from the record key, so rows 0, 1 and 2
			// show 1, 2 and 3.
			case 0:	return rowIndex + 1;
			case 1: return aux.getNombre();
			default:return null;
		}
	}
}
