package Multiway.paneles.enrut1a1;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegModuloFXS;

import javax.swing.table.TableColumn;

/**
 * Módulos FXS con el módulo externo al que transfieren en modo 1 a 1. Las filas siguen el orden
 * de la lista, porque los paneles usan la fila elegida como índice en modFXS.
 */
public class VistaTablaEnrut1a1 extends ModeloTablaRegistros<RegModuloFXS> {

	private static String[] sonTitulos = { "", "Módulo", "Nombre", "Módulo de salida" };

	public VistaTablaEnrut1a1(ListaRegDB<RegModuloFXS> elementos) {
		this(elementos, sonTitulos);
	}

	/** Para la vista 1 a N, que sólo cambia los títulos y la columna de salida. */
	protected VistaTablaEnrut1a1(ListaRegDB<RegModuloFXS> elementos, String[] titulos) {
		super(elementos, titulos);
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
			column.setPreferredWidth(100);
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
		RegModuloFXS aux = registros.getElemento(rowIndex);
		switch (columnIndex) {
		case 0:
			return rowIndex + 1;
		case 1:
			return aux.getTipo();
		case 2:
			return aux.getNombre();
		case 3:
			return getSalida(aux);
		}
		return null;
	}

	/** "-" cuando no tiene módulo asignado. */
	protected String getSalida(RegModuloFXS aux) {
		return Cons.g.getNombreModulo(true, aux.ID_Modulo_de_Red_Externa_transf_1a1);
	}
}
