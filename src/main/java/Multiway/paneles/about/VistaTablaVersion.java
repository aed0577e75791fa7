/*
 * Table model that shows a list of RegDetalleVersion records as three string columns (item,
 * version and date), with fixed preferred widths and a RenderLineaInfoRed renderer on each column.
 */
package Multiway.paneles.about;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.paneles.conexion.RenderLineaInfoRed;

import javax.swing.table.TableColumn;

public class VistaTablaVersion extends ModeloTablaRegistros<RegDetalleVersion> {
	
	private static String[] sonTitulos = {"Item", "Versión", "Fecha"};

	public VistaTablaVersion(ListaRegDB<RegDetalleVersion> lista) {
		super(lista, sonTitulos);
	}
	
	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) {
		switch (ncol) {
			case 0:
				column.setPreferredWidth(135);
				break;
			case 1:
				column.setPreferredWidth(165);
				break;
			case 2:
				column.setPreferredWidth(135);
				break;
		}
		// Each column gets its own renderer instance, whatever its index.
		column.setCellRenderer( new RenderLineaInfoRed());
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		RegDetalleVersion aux = registros.getElemento(rowIndex);
		switch(columnIndex) {
			case 0: return aux.item;
			case 1: return aux.version;
			case 2: return aux.fecha;
		}
		// A column index outside 0 to 2 yields null.
		return null;
	}

}
