package Multiway.asistente;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegModuloExterno;

import javax.swing.table.TableColumn;

/**
 * Plan asignado a cada módulo externo (paso de módulos del asistente). Las filas siguen el orden
 * de la lista, porque el paso usa la fila elegida como índice.
 */
public class VistaTablaAsistPlanDeModulos extends ModeloTablaRegistros<RegModuloExterno> {

	private static String[] sonTitulos = { "", "Módulo", "Nombre", "Plan" };

	public VistaTablaAsistPlanDeModulos(ListaRegDB<RegModuloExterno> elementos) {
		super(elementos, sonTitulos);
	}

	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) {
		switch (ncol) {
		case 0:
			column.setPreferredWidth(25);
			break;
		case 1:
			column.setPreferredWidth(75);
			break;
		case 2:
			column.setPreferredWidth(200);
			break;
		case 3:
			column.setPreferredWidth(200);
			break;
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return Integer.class;
		case 1: case 2: case 3:
			return String.class;
		}
		return Object.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		RegModuloExterno aux = registros.getElemento(rowIndex);
		switch (columnIndex) {
		case 0:
			return rowIndex + 1;
		case 1:
			return aux.getTipo();
		case 2:
			return aux.getNombre();
		case 3:
			// Nombre del plan, o "Ninguno".
			return aux.getPlanContratado(aux.getID_Plan_Contratado());
		}
		return null;
	}
}
