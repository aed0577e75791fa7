package Multiway.paneles.modulos;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegRingDet;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;

import javax.swing.table.TableColumn;

//vista de tabla de detección de timbres
public class VistaTablaRingDet extends ModeloTablaRegistros<RegRingDet> {

	/**
	 * Rows of this table index into this filtered list, not into registros. It holds only the
	 * records whose isInternoPBX() equals es_int_pbx.
	 */
	private ListaRegDB<RegRingDet> listaAuxiliar = null; // son los timbres
															// filtrados

	private boolean es_int_pbx; // indica si se pide una lista de internos
								// de pbx ó c externos

	private static String sonTitulos[] = { "", "Cadencia", "Alert-Info", "CID",
			"Ignorar" };// son los títulos de columna

	// Constructor
	public VistaTablaRingDet(ListaRegDB<RegRingDet> elementos,
			boolean es_int_pbx) {
		super(elementos, sonTitulos);
		this.es_int_pbx = es_int_pbx;

		// Must run after es_int_pbx is assigned, because getListaRingDet reads it to choose the
		// filter.
		listaAuxiliar = getListaRingDet();

	}

	// devuelve los datos representados en esta tabla
	private ListaRegDB<RegRingDet> getListaRingDet() {
		// Builds a new list on every call. It holds the same record objects as registros,
		// filtered, so it must be rebuilt whenever registros changes.
		ListaRegDB<RegRingDet> retorno = new ListaRegDB<RegRingDet>();
		if (es_int_pbx) {
			for (RegRingDet ring : registros)
				if (ring.isInternoPBX())
					retorno.getListado().add(ring);
		} else {
			for (RegRingDet ring : registros)
				if (!ring.isInternoPBX())
					retorno.getListado().add(ring);
		}

		return retorno;
	}

	@Override
	public void cambioListadoBase() {
		// redefinir si cambia el registro de la base
		listaAuxiliar = getListaRingDet();
	}

	@Override
	public int getRowCount() {
		return listaAuxiliar.getTamanio();
	}

	@Override
	public RegRingDet getRegistro(int pos) {
		return listaAuxiliar.getElemento(pos);
	}

	@Override
	public void modificarRegistro(int pos, RegRingDet elemento)
			throws CadenaRepetidaException, CadenaVaciaException,
			DescontrolExcepcion {
		RegRingDet ring = getRegistro(pos);
		// la posicion REAL de este registro en la lista general
		int posReal = registros.getPosicion(ring);
		super.modificarRegistro(posReal, elemento);
		// Rebuild after the edit, since the new record may no longer match the filter and the row
		// set can change.
		listaAuxiliar = getListaRingDet();
	}

	// ajusta las columnas, en la grilla
	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) {
		switch (ncol) {
		case 0:
			column.setPreferredWidth(25);
			break;
		case 1:
		case 2:
			column.setPreferredWidth(100);
			break;
		case 3:
		case 4:
			column.setPreferredWidth(50);
			break;
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return Integer.class;
		case 1:
		case 2:
			return String.class;
		case 3:
		case 4:
			return Boolean.class;
		default:
			return Object.class;
		}

	}

	// pone el valor según el registro.
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		RegRingDet aux;

		aux = listaAuxiliar.getElemento(rowIndex);
		switch (columnIndex) {
		case 0:
			// Row numbers shown to the user start at 1: row 0 displays 1.
			return rowIndex + 1;
		case 1:
			return aux.getCadencia();
		case 2:
			return aux.getAlertInfo();
		case 3:
			return aux.isLeerCID();
		case 4:
			return aux.isIgnorar();
		default:
			return null;
		}
	}

}
