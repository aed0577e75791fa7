/*
 * Shows one row per day with two time ranges each, as two Desde/Hasta pairs. The values are read
 * from and written back to the public fields of each item record. The constructor marks columns 1
 * to 4 editable, AjustarTableColumn installs a CellEditorHora on them, and setValueAt stores the
 * edited text in the matching field before calling notifyCambioTabla.
 */
package Multiway.paneles.bandahoraria;

import Multiway.comun.CellEditorHora;
import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegItemBandaHoraria;

import javax.swing.table.TableColumn;

public class VistaTablaUnDia extends ModeloTablaRegistros<RegItemBandaHoraria> {

	private static String[] sonTitulos = { "Día", "Desde 1", "Hasta 1", "Desde 2", "Hasta 2" };

	public VistaTablaUnDia(ListaRegDB<RegItemBandaHoraria> elementos) {
		super(elementos, sonTitulos);
		// Todas las columnas de horas son editables; la del día no.
		for (int i=1; i < sonTitulos.length; i++) {
			this.setColumnaEditable(i);
		}
	}
	
	public void AjustarTableColumn(TableColumn column, int ncol) {
		switch (ncol) {
			case 0:
				column.setPreferredWidth(75);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
				column.setPreferredWidth(85);
				// Each hour column gets its own new editor instance.
				column.setCellEditor(new CellEditorHora());
				break;
			default:
				break;
		}
	}

	public Class<?> getColumnClass(int columnIndex) {
		return String.class;
	}


	public Object getValueAt(int rowIndex, int columnIndex) {		
		RegItemBandaHoraria aux = registros.getElemento(rowIndex);
		switch(columnIndex) {
			case 0:
				return aux.getNombre();
			case 1:
				return aux.iniP1;
			case 2:
				return aux.finP1;
			case 3:
				return aux.iniP2;
			case 4:
				return aux.finP2;
		}
		return null;
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		RegItemBandaHoraria aux = registros.getElemento(rowIndex);
		// The cast expects a String, matching getColumnClass, which reports String for every
		// column. Column 0 and unknown indices return before any notification, so the day name is
		// never written.
		String v = (String) aValue;
		switch(columnIndex) {
			case 1:
				aux.iniP1 = v;
				break;
			case 2:
				aux.finP1 = v;
				break;
			case 3:
				aux.iniP2 = v;
				break;
			case 4:
				aux.finP2 = v;
				break;
			default:
				return;
		}
		notifyCambioTabla(rowIndex, columnIndex);
	}
	
	public ListaRegDB<RegItemBandaHoraria> getSemana() {
		return registros;
	}

	/**
	 * This only swaps the backing list; no change notification is sent from this method.
	 */
	public void setSemana(ListaRegDB<RegItemBandaHoraria> semana) {
		this.registros = semana;
	}
	
}
