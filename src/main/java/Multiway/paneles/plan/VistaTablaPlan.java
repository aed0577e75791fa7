/*
 * Table model for plans with two columns: a row number starting at 1 and the plan name, given
 * preferred widths of 25 and 400.
 */
package Multiway.paneles.plan;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegPlan;

import javax.swing.table.TableColumn;

public class VistaTablaPlan extends ModeloTablaRegistros<RegPlan> {
	private static String[] sonTitulos = {"","Nombre"};

	public VistaTablaPlan(ListaRegDB<RegPlan> elementos) {
		super(elementos, sonTitulos);
	}
	@Override
	public void AjustarTableColumn(TableColumn column, int ncol){
		switch(ncol){
		case 0:
			column.setPreferredWidth(25);
			break;
		case 1:
			column.setPreferredWidth(400);
			break;
		}
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch(columnIndex) {
		case 0:
			return Integer.class;
		case 1:
			return String.class;
		}
		return Object.class;
	}
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		final RegPlan aux = registros.getElemento(rowIndex);

		switch(columnIndex){
		case 0:
			// Row index 0 shows 1; the column is declared Integer to match this value.
			return (rowIndex + 1);
		case 1:
			return aux.getNombre();
		}
		return null;
	}
}
