/*
 * Presents, as a five-column Swing table model, only the users that have a positive PBX control
 * group or module. The filtered subset is kept in listaAuxiliar and rebuilt from the inherited
 * registros list at construction, in cambioListadoBase and after each edit. Row count, row lookup
 * and cell values read that subset, and edits are translated to positions in the full list before
 * the parent applies them. The last column turns the module and group numbers into a display name.
 */
package Multiway.paneles.usuario;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegUsuario;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;

import javax.swing.table.TableColumn;

@SuppressWarnings("serial")
public class VistaTablaUsuariosMEXT extends ModeloTablaRegistros<RegUsuario> {

	/**
	 * Shares its RegUsuario objects with registros; all row indexes in this model point into it.
	 */
	private ListaRegDB<RegUsuario> listaAuxiliar = null;

	public VistaTablaUsuariosMEXT(ListaRegDB<RegUsuario> elementos) {
		super(elementos, sonTitulos);
		listaAuxiliar = getUsuariosConMEXT();

	}

	// Usuarios con módulo o grupo de control PBX asignado
	private ListaRegDB<RegUsuario> getUsuariosConMEXT() {
		ListaRegDB<RegUsuario> retorno = new ListaRegDB<RegUsuario>();
		for (RegUsuario usua : registros) {
			// Either field alone is enough, so a user with only a group, or only a module, is
			// shown.
			if (usua.grupoControlPbx > 0 || usua.moduloControlPbx > 0) {
				retorno.getListado().add(usua);
			}
		}
		return retorno;
	}

	@Override
	public void cambioListadoBase() {
		listaAuxiliar = getUsuariosConMEXT();
	}

	private static String[] sonTitulos = { "", "Nombre", "Casilla", "Celular", "Control PBX" };
	/**
	 * Indexed by column number alongside sonTitulos; both need five entries.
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
		// Example: filtered row 2 may be index 7 in registros; the parent is called with 7, not 2.
		int posReal = registros.getPosicion(usua);
		super.modificarRegistro(posReal, elementos);
		// Rebuilt because the edit can clear both control fields and drop the user from this view.
		listaAuxiliar = getUsuariosConMEXT();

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
				return rowIndex + 1;
			case 1:
				return aux.getNombre();
			case 2:
				return aux.numCasilla;
			case 3:
				return aux.numMovil;
			case 4:
				// The text comes from getNombreModuloOGrupo, given true and both control numbers,
				// rather than from a stored field.
				return Cons.g.getNombreModuloOGrupo(true, aux.moduloControlPbx, aux.grupoControlPbx);
			default:
				return null;
		}

	}

}
