/*
 * Adapts a list of call-type records to a four-column Swing table showing the row number, the
 * call-type name, whether the outgoing menu may be used, and its voice prompt. getValueAt and
 * setValueAt read and write the record fields directly. The prompt column is editable only while
 * that row's menu flag is set.
 */
package Multiway.paneles.menusal;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegTipoLlamada;
import Multiway.paneles.menuentrante.CellEditorArchivoVoz;

import javax.swing.table.TableColumn;

public class VistaTablaControlMenuSaliente
	extends ModeloTablaRegistros<RegTipoLlamada> {

	/**
	 * Column headers in display order; the first is blank because that column holds the row
	 * number.
	 */
	private static String[] sonTitulos = { "", "Tipo de llamada", "Puede usar menú", "Locución"};

	public VistaTablaControlMenuSaliente(ListaRegDB<RegTipoLlamada> c) {
		super(c, sonTitulos);
		setColumnaEditable(2);
	}
	
	@Override
	public boolean isCellEditable(int row, int column) {
		// Gates the prompt on the row's own flag, so unticking column 2 locks column 3 without
		// clearing its text.
		if (column==3) return registros.getElemento(row).puedeUsarMenuSaliente;
		else return super.isCellEditable(row, column);
	}
	
	
	public void AjustarTableColumn(TableColumn column, int ncol) {
		switch (ncol) {
			case 0: column.setPreferredWidth(25); break;
			case 1: column.setPreferredWidth(150); break;
			case 2: column.setPreferredWidth(120); break;
			case 3: column.setPreferredWidth(150);
				column.setCellEditor(new CellEditorArchivoVoz());
				// Only column 3 gets a custom editor and renderer, and the renderer is handed the
				// same record list this model reads.
				column.setCellRenderer( new RenderArchivoVozMSal( registros ));				
				break;
			}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
			case 0: return Integer.class;
			case 1: return String.class;
			case 2: return Boolean.class;
			case 3: return String.class;
			default: return Object.class;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		RegTipoLlamada aux = registros.getElemento(rowIndex);
		switch (columnIndex) {
		// Shows a 1-based position, so row index 0 displays as 1.
		case 0: return rowIndex + 1;
		case 1: return aux.getNombre();
		case 2: return aux.puedeUsarMenuSaliente;
		case 3: return aux.locucionMenuSaliente;
		default: return null;
		}
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		RegTipoLlamada aux = registros.getElemento(rowIndex);
		switch (columnIndex) {
		case 1: aux.setTipo((String) aValue); break;
		case 2: aux.puedeUsarMenuSaliente = (Boolean) aValue; break;
		case 3: aux.locucionMenuSaliente = (String) aValue; break;
		}
		notifyCambioTabla( rowIndex, columnIndex );
	}

}
