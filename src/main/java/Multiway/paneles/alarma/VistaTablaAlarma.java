/*
 * Table model over the user list with six columns: a 1-based row number, name, mobile, e-mail, and
 * the SMS and e-mail alarm flags. Only the two flag columns are marked editable. Each flag can be
 * changed only when the matching contact field is non-empty. Edits are written directly into the
 * RegUsuario and then announced through notifyCambioTabla.
 */
package Multiway.paneles.alarma;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegUsuario;

import javax.swing.table.TableColumn;

//Vista del listado de usuarios que reciben avisos de alarma
public class VistaTablaAlarma extends ModeloTablaRegistros<RegUsuario> {
	
	//encabezado de las columnas 
	private static String[] sonTitulos = {
		"", "Usuario", "Celular", "e-mail", "Enviar SMS", "Enviar e-mail"
	};
	
	public VistaTablaAlarma(ListaRegDB<RegUsuario> elementos) {
		super(elementos, sonTitulos);
		// Columns 4 and 5 are the "Enviar SMS" and "Enviar e-mail" flags.
		setColumnaEditable(4);
		setColumnaEditable(5);
	}
	
	//negar la edición de "Enviar SMS" sin celular y de "Enviar e-mail" sin e-mail
	@Override
	public boolean isCellEditable(int row, int column) {
		RegUsuario aux;
		// For example, a user with an empty numMovil gets false for column 4 here, before the base
		// class is consulted.
		if (column == 4) {
			aux = registros.getElemento(row);
			if (aux.numMovil.isEmpty()) {
				return false;
			}
		} else if (column == 5) {
			aux = registros.getElemento(row);
			if (aux.dirEmail.isEmpty()) {
				return false;
			}
		}
		return super.isCellEditable(row, column);
	}
	
	//ancho preferido de cada columna
	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) {
		switch (ncol) {
		case 0: column.setPreferredWidth(25); 
				break;
		// Contact columns get 100, flag columns 80 and the row-number column 25.
		case 1, 2, 3: column.setPreferredWidth(100); 
				break;
		case 4, 5: column.setPreferredWidth(80); 
				break;
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		// Returning Boolean.class for columns 4 and 5 makes a JTable render and edit them as
		// checkboxes.
		case 0: return Integer.class;
		case 1, 2, 3: return String.class;
		case 4, 5: return Boolean.class;
		}
		return Object.class;
	}
 
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		RegUsuario aux = registros.getElemento(rowIndex);
		switch (columnIndex) {
		case 0: 
			// Row index 0 is shown as 1.
			return rowIndex+1;
		case 1:
			return aux.getNombre(); 
		case 2: 
			return aux.numMovil;
		case 3:
			return aux.dirEmail;
		case 4:
			return aux.isAlarmaSMS;
		case 5:
			return aux.isAlarmaMail;
		}
		return null;
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		RegUsuario aux = registros.getElemento(rowIndex);
		switch (columnIndex) {
		// Only columns 4 and 5 are written; any other column returns early without a notification.
		case 4: aux.isAlarmaSMS = (Boolean)aValue; break; 
		case 5: aux.isAlarmaMail = (Boolean)aValue; break; 
		default: return; 
		}
		// Reached only after a flag column has actually been written.
		notifyCambioTabla(rowIndex, columnIndex);
	}
}
