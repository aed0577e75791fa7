/*
 * Supplies a Swing table model over outgoing VoIP routing records, read by row index straight from
 * the shared list registros, so rows follow list order. Each row shows a 1-based position, the
 * record's name under the dialing title, its manual adjustment as the replacement dialing, and its
 * domain as the server.
 */
package Multiway.paneles.enrutvoipsal;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegEnrutVOIPSaliente;

import javax.swing.table.TableColumn;

/**
 * Enrutamiento VoIP saliente: discado, reemplazo del discado y servidor, en el orden de la lista.
 */
public class VistaTablaEnrutVOIPSaliente extends ModeloTablaRegistros<RegEnrutVOIPSaliente> {

	private static String[] sonTitulos = { "", "Discado", "Reemplazar discado", "Servidor" };

	public VistaTablaEnrutVOIPSaliente(ListaRegDB<RegEnrutVOIPSaliente> elementos) {
		super(elementos, sonTitulos);
	}

	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) {
		switch (ncol) {
		case 0:
			column.setPreferredWidth(25);
			break;
		case 1:
			column.setPreferredWidth(100);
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
		// Every index other than 0 reports String, including indices past the four titles.
		if (columnIndex == 0)
			return Integer.class;
		else
			return String.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		RegEnrutVOIPSaliente aux = registros.getElemento(rowIndex);
		switch (columnIndex) {
		case 0:
			// Column 0 is a display position, not stored data: row 0 shows 1, row 4 shows 5.
			return rowIndex + 1;
		case 1:
			return aux.getNombre();
		case 2:
			return aux.getAjusteManual();
		case 3:
			return aux.getDominio();
		}
		// Column indices outside 0 to 3 yield null.
		return null;
	}
}
