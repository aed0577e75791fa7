package Multiway.paneles.menuentrante;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegMenuEntrante;

import javax.swing.table.TableColumn;

/**
 * Esta clase es el modelo de tabla de registros para la clase MenuEntrante
 */
public class VistaTablaMenuEntrante extends ModeloTablaRegistros<RegMenuEntrante> {
	/**
	 * The untitled first column holds the row number, not a record field.
	 */
	private static String[] sonTitulos ={ "", "Nombre"};
	
	public VistaTablaMenuEntrante(ListaRegDB<RegMenuEntrante> elementos) {
		super(elementos, sonTitulos);
	}
	
	/**
	 * Reimplementacion del Metodo virtual de la superclase para dar las caracteristicas internas de las columnas de la tabla
	 */
	@Override
	public void AjustarTableColumn( TableColumn column, int ncol){
		switch(ncol){
		case 0: 
			// Column 0 only shows a short number; column 1 holds the name.
			column.setPreferredWidth( 25 ); break;
		case 1: 
			column.setPreferredWidth( 400); break;
		}
	}

	/**
	 * Reimplementacion del Metodo virtual de la superclase para dar la clase de la columna
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex==0)
			return Integer.class;
		else
			return String.class;
	}

	/**
	 * Reimplementacion del Metodo virtual de la superclase para dar el valor de la columna
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		RegMenuEntrante aux = registros.getElemento(rowIndex);
		switch(columnIndex){
		// The number is one-based and comes from the row position (row 0 shows 1), so it stays in
		// order after moves, deletes and copies.
		case 0: return (rowIndex+1);
		case 1: return  aux.getNombre();
		default: return null;
		}
	}
}
