/*
 * Drop-down for choosing an external module (FXO, GSM or VOIP) and, optionally, external groups,
 * using a single list obtained from Cons.g and released through endListado. Three public flags
 * filter out whole module families, both from the listed names and from the add entries. A display
 * mode prefixes each name with its type, and devolveID strips that prefix back off before looking
 * up the key. Changes to any module list, or to the group list when groups are enabled, trigger
 * refrescar.
 */
package Multiway.paneles.modulos;

import Multiway.Cons;
import Multiway.comun.ComboDeRegistros;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegGrupoRedExterna;
import Multiway.datos.RegModuloExterno;
import Multiway.datos.RegModuloFXO;
import Multiway.datos.RegModuloGSM;
import Multiway.datos.RegModuloVOIP;
import Multiway.dialogos.EventoDialogo;

import java.util.Observable;
import java.util.Vector;

public class ComboModuloExterno extends ComboDeRegistros {

	private static final long serialVersionUID = 1L;
	
	private boolean conAgregar;
	private boolean tieneGrupos;
	private boolean ponerTipoMod;

	/**
	 * Family filters, set by the three-argument constructor and read again on every rebuild.
	 */
	public boolean conFXO= true;
	public boolean conGSM= true;
	public boolean conVOIP= true;

	private ListaRegDB<RegModuloExterno> listado;
	
	public ComboModuloExterno(boolean permiteAdd, boolean conGrupos) {
		conAgregar = permiteAdd;
		tieneGrupos = conGrupos;
		ponerTipoMod = false;
		if (conAgregar || tieneGrupos)
			refrescar();
	}

	/**
	 * Typed display: entries read "type: name", with no add entries and no groups requested.
	 */
	public ComboModuloExterno () {
		conAgregar = false;
		tieneGrupos = false;
		ponerTipoMod = true;
		refrescar();
	}
	
	public ComboModuloExterno (boolean fxo, boolean gsm, boolean voip) {
		conFXO= fxo;
		conGSM= gsm;
		conVOIP= voip;
		conAgregar = false;
		tieneGrupos = false;
		ponerTipoMod = true;
		refrescar();
	}	

	public void addItemsCombo() {
		contenidoCombo.add("-");
		listado = null;
		for (RegModuloExterno modExt: getListado()) {
			String name= modExt.getNombre();
			String tipo = modExt.getTipo();
			// Skips a record when its family is disabled, matching either a type starting with
			// FXO/GSM/VOIP or that family's generic entry. For example, disabling GSM hides both
			// GSM modules and "Cualquier Modulo GSM".
			if(
					(!conFXO && ( tipo.startsWith("FXO") || name.equals("Cualquier Modulo FXO") ) ) ||
					(!conGSM && ( tipo.startsWith("GSM") || name.equals("Cualquier Modulo GSM") ) ) || 
					(!conVOIP && ( tipo.startsWith("VOIP") || name.equals("Cualquier Modulo VOIP") ) ) ) {
				continue;
			}
			if (ponerTipoMod) {					
				contenidoCombo.add(tipo+": "+name);
			} else {
				contenidoCombo.add(name);
			}
		}
		if (conAgregar) {
			if( conFXO ) contenidoCombo.add("[AGREGAR FXO...]");
			if( conGSM ) contenidoCombo.add("[AGREGAR GSM...]");
			if( conVOIP ) contenidoCombo.add("[AGREGAR VOIP...]");
			if (tieneGrupos)
				contenidoCombo.add("[AGREGAR Grupo...]");
		}
	}

	public int devolveID() {
		String cadena= (String) getSelectedItem();
		if (ponerTipoMod) {
			// Cuts at the first ": ", so "FXO: Linea1" is looked up as "Linea1", and a name
			// without the separator is used whole.
			int n= cadena.indexOf(": ");
			if (n>=0) cadena= cadena.substring(n+2);
		}
		return getListado().buscarKeyXNombre(cadena);
	}

	public Vector<Integer> devolveIDMULTI() {
		Vector<Integer> retorno= new Vector<Integer>();
		retorno.add(0);
		retorno.add(0);
		String cadena= (String) getSelectedItem();
		Integer idGrupo= getListadoGrupo().buscarKeyXNombre(cadena);
		if(idGrupo> 0) {
			retorno.set(0, 0);
			retorno.set(1, idGrupo);		
		} else {
			retorno.set(0, getListado().buscarKeyXNombre(cadena));
			retorno.set(1, 0);
		}	
		return retorno;
	}
	
	public void seleccionarItem(int seleccion) {		
		if ( seleccion> 0 )
			setSelectedItem( getListado().buscarNombreXKey(seleccion) );
	}
	
	public void seleccionarItem(int seleccion, int seleccion2) {		
		if ( seleccion> 0 ){
			String modulo= getListado().buscarNombreXKey(seleccion);
			setSelectedItem(modulo);
		} else {			
			if( seleccion2> 0 ){
				String modulo2= getListado().buscarNombreXKey(seleccion2);
				setSelectedItem(modulo2);
			} else {
				setSelectedItem("-");
			}
		}
	}

	public void agregarDesdeCombo(String agregar, EventoDialogo res_ev) {
		// The Cons.EsVistaEnrutador result is passed to the FXO, GSM and VOIP dialogs but not to
		// the group dialog.
		boolean conPlan= Cons.EsVistaEnrutador();
		if (agregar.equals("[AGREGAR FXO...]"))
			OpenModulo.openDlgFXOnew(conPlan, res_ev);
		else if (agregar.equals("[AGREGAR GSM...]"))
			OpenModulo.openDlgGSMnew(conPlan, res_ev);
		else if (agregar.equals("[AGREGAR VOIP...]"))
			OpenModulo.openDlgVOIPnew(conPlan, res_ev);
		else if (agregar.equals("[AGREGAR Grupo...]"))
			OpenModulo.openDlgGrpEXTnew(res_ev);
	}

	public ListaRegDB<RegModuloExterno> getListado() {
		if (listado==null) {
			// The list is requested with this combo as argument, and endListado hands it back
			// through freeListModulosYGruposExternos with the same tieneGrupos value.
			listado = Cons.g.getModulosYGruposExternos(tieneGrupos, this);
		}
		return listado;
	}
	
	public void endListado() {
		if (listado!=null) {
			Cons.g.freeListModulosYGruposExternos(tieneGrupos, this);
			listado = null;
		}
	}

	private ListaRegDB<RegModuloFXO> getListadoFXO() {
		return OpenModulo.getListFXO();
	}
	
	private ListaRegDB<RegModuloGSM> getListadoGSM() {
		return OpenModulo.getListGSM();
	}
	
	private ListaRegDB<RegModuloVOIP> getListadoVOIP() {
		return OpenModulo.getListVOIP();
	}		

	private ListaRegDB<RegGrupoRedExterna> getListadoGrupo() {
		return OpenModulo.getListGrupoEXT();
	}

	/**
	 * Compares against the lists OpenModulo returns now, and group-list changes count only when
	 * groups are shown.
	 */
	public void update(@SuppressWarnings("rawtypes") Observable o, Object arg) {
		if (o.equals(getListadoFXO()) || o.equals(getListadoGSM()) || o.equals(getListadoVOIP()))
			refrescar();
		else if (tieneGrupos && o.equals(getListadoGrupo()))
			refrescar();
	}
	
}
