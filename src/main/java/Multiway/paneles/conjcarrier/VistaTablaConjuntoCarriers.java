package Multiway.paneles.conjcarrier;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegConjuntoDeCarriers;

import javax.swing.table.TableColumn;

/**
 * Grilla de vista rápida y selección del panel de conjuntos de carriers
 */
public class VistaTablaConjuntoCarriers extends ModeloTablaRegistros<RegConjuntoDeCarriers> {

	/**
	 * Column 0 has no title and shows the row number.
	 */
	private static String[] sonTitulos={"","Nombre"};

	public VistaTablaConjuntoCarriers(ListaRegDB<RegConjuntoDeCarriers> elementos) {
		super(elementos, sonTitulos);
	}

	/**
	 * Redefine el ancho preferido de las columnas de la tabla
	 * 
	 * @param column columna a redefinir
	 * @param ncol número de la columna
	 */
	public void AjustarTableColumn(TableColumn column, int ncol) {
		// The number column is narrow and the name column wide. Other columns keep their default
		// width.
		switch (ncol) {
			case 0: { column.setPreferredWidth(25); break; }
			case 1: { column.setPreferredWidth(400); break; }
			default:
				break;
		}
	}

	/**
	 * Devuelve la clase de que se trata el dato a presentar en la columna
	 * indicada.
	 *
	 *  @return clase del dato de la columna
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
			case 0:	{ return Integer.class; }
			case 1:	{ return String.class; }
			// Columns beyond the two defined ones report Object.
			default: { return Object.class; }
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		RegConjuntoDeCarriers aux = registros.getElemento(rowIndex);
		switch (columnIndex) {
			// The number is the 1-based row position, not a stored value, so it stays 1..n after
			// rows move or are deleted.
			case 0:	{ return rowIndex+1; }
			case 1: { return aux.getNombre(); }
			default: { return null; }
		}
	}
}
