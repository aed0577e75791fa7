package Multiway.paneles.carrier;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegDestinoCarrier;

import javax.swing.table.TableColumn;

/**
 * Destinos de un carrier: número, costo por pulso y el discado que lo reemplaza.
 */
public class VistaTablaDestinoCarrier extends ModeloTablaRegistros<RegDestinoCarrier> {

	private static String[] sonTitulos = { "", "Número", "Costo por pulso", "Reemplazar discado" };

	public VistaTablaDestinoCarrier(ListaRegDB<RegDestinoCarrier> elementos) {
		super(elementos, sonTitulos);
	}

	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) {
		switch (ncol) {
		case 0:
			column.setPreferredWidth(25);
			break;
		case 1:
			column.setPreferredWidth(150);
			break;
		case 2:
			column.setPreferredWidth(100);
			break;
		case 3:
			column.setPreferredWidth(150);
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
		RegDestinoCarrier aux = registros.getElemento(rowIndex);
		switch (columnIndex) {
		case 0:
			return rowIndex + 1;
		case 1:
			return aux.getNumero();
		case 2:
			return aux.getCosto_x_Pulso();
		case 3:
			// Vacío: se disca el número sin cambios.
			return aux.getDiscar();
		}
		return null;
	}

	public ListaRegDB<RegDestinoCarrier> getDestino() {
		return registros;
	}

	/**
	 * Cambia la lista mostrada (CtrlEditCarrier pasa una copia de los destinos del carrier) y pasa
	 * el observador a la lista nueva, así la tabla sigue sus cambios.
	 */
	public void setDestino(ListaRegDB<RegDestinoCarrier> destino) {
		if (registros != null) registros.deleteObserver(this);
		destino.addObserver(this);
		setRegistros(destino);
	}
}
