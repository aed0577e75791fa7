/*
 * Table model with one row per RegAccesoPBXremota: a row number, the remote PBX name and the dial.
 * Only the dial column can be edited, and only when the remote PBX allows taking a line. Otherwise
 * the column shows a fixed message instead of the dial. Edits go back to the record through
 * setValueAt, which then notifies the table of the change.
 */
package Multiway.asistente;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;

import javax.swing.table.TableColumn;

public class VistaTablaAsistAccesoASuc
		extends ModeloTablaRegistros<RegAccesoPBXremota> {

	private static String[] sonTitulos = { "", "PBX remota", "Discado" };

	public VistaTablaAsistAccesoASuc(ListaRegDB<RegAccesoPBXremota> elementos) {
		
		super(elementos, sonTitulos);
		
		// Column 2, the dial, is the only column marked editable. isCellEditable narrows this
		// further for each row.
		setColumnaEditable(2);
	}

	
	
	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) {
		switch (ncol) {
		case 0:
			column.setPreferredWidth(25);
			break;
		case 1:
			column.setPreferredWidth(200);
			break;
		case 2:
			column.setPreferredWidth(260);						
			column.setCellEditor(new CellEditAsistDiscado());				
			break;
		}
	}	
	
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0 : return Integer.class;
		case 1:	return String.class;
		case 2:	return String.class;
		default:
			break;
		}
		return Object.class;
	}

	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		RegAccesoPBXremota aux = registros.getElemento(rowIndex);
		switch (columnIndex) {
		// Row numbers start at 1.
		case 0:	return rowIndex+1;
		case 1:	return aux.getNombrePBXremota();
		// The same permiteTomarLinea check also locks the cell in isCellEditable, so the message
		// is never edited as if it were a dial.
		case 2:	if (!aux.permiteTomarLinea())
					return "El equipo remoto no permite tomar línea";
				else
					return aux.getDiscado();
		}
		return null;
	}


	@Override
	public boolean isCellEditable(int row, int column) {
		if (column == 2) {
			RegAccesoPBXremota aux = registros.getElemento(row);
			if (!aux.permiteTomarLinea()) return false;
		}
		return super.isCellEditable(row, column);
	}
	
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Values for any column other than the dial are ignored.
		if (columnIndex == 2) {
			RegAccesoPBXremota aux = registros.getElemento(rowIndex);
			aux.setDiscado( (String) aValue);
			notifyCambioTabla(rowIndex, columnIndex);
		}
	}

}
