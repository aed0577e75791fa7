/*
 * Presents, as a five-column Swing table model, only the users whose recording setting is not the
 * disable option and whose tiempoVoice is positive. The filtered subset lives in listaAuxiliar and
 * is rebuilt from the inherited registros list at construction, in cambioListadoBase and after
 * each edit. Row count, row lookup and cell values all read that subset, while edits are mapped
 * back to the full list before the parent applies them.
 */
package Multiway.paneles.usuario;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegUsuario;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;

import javax.swing.table.TableColumn;

@SuppressWarnings("serial")
public class VistaTablaUsuariosConVM extends ModeloTablaRegistros<RegUsuario> {

	/**
	 * Holds the same RegUsuario objects as registros; every row index this model receives refers
	 * to this subset, not to the full list.
	 */
	private ListaRegDB<RegUsuario> listaAuxiliar = null;

	public VistaTablaUsuariosConVM(ListaRegDB<RegUsuario> elementos) {
		super(elementos, sonTitulos);
		listaAuxiliar = getUsuariosConVM();

	}

	// Usuarios con grabación activa y tiempo de buzón asignado
	private ListaRegDB<RegUsuario> getUsuariosConVM() {
		ListaRegDB<RegUsuario> retorno = new ListaRegDB<RegUsuario>();
		for (RegUsuario usua : registros) {
			// Both tests must pass, so a user with recording disabled or with tiempoVoice 0 is
			// left out.
			if (!"Desactivar grabaci\u00f3n".equals(usua.accVoice) && usua.tiempoVoice > 0) {
				retorno.getListado().add(usua);
			}
		}
		return retorno;
	}

	@Override
	public void cambioListadoBase() {
		listaAuxiliar = getUsuariosConVM();
	}

	private static String[] sonTitulos = { "", "Nombre", "Casilla", "Tama\u00f1o (min)", "Grabaci\u00f3n" };
	/**
	 * One width per title, indexed by column number, so both arrays must keep five entries.
	 */
	private static int[] anchos = { 25, 130, 100, 100, 100 };

	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) {
		column.setPreferredWidth(anchos[ncol]);
	}

	@Override
	public int getRowCount() {
		return listaAuxiliar.getTamanio();
	}

	@Override
	public RegUsuario getRegistro(int pos) {
		return listaAuxiliar.getElemento(pos);
	}

	@Override
	public void modificarRegistro(int pos, RegUsuario elementos)
		throws CadenaRepetidaException,
		CadenaVaciaException,
		DescontrolExcepcion {

		// La posición de la vista filtrada se traduce a la del listado completo
		RegUsuario usua = getRegistro(pos);
		// Example: filtered row 0 may be the user stored at index 3 of registros; getPosicion
		// returns 3 and the parent edits that slot.
		int posReal = registros.getPosicion(usua);
		super.modificarRegistro(posReal, elementos);
		// Rebuilt because the edit can change accVoice or tiempoVoice and move the user in or out
		// of the view.
		listaAuxiliar = getUsuariosConVM();

	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
			case 0:
				return Integer.class;
			case 1:
				return String.class;
			case 2:
				return String.class;
			case 3:
				return String.class;
			case 4:
				return String.class;
			default:
				return Object.class;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		RegUsuario aux = listaAuxiliar.getElemento(rowIndex);
		switch (columnIndex) {
			case 0:
				// A 1-based row counter, not a stored field.
				return rowIndex + 1;
			case 1:
				return aux.getNombre();
			case 2:
				return aux.numCasilla;
			case 3:
				return aux.tiempoVoice;
			case 4:
				return aux.accVoice;
			default:
				return null;
		}

	}

}
