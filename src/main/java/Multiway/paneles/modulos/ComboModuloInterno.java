/*
 * Drop-down for choosing an internal FXS module or, optionally, an internal group, backed by two
 * lists from OpenModulo that the combo observes once they are first fetched. Module names come
 * first, then group names, then add entries. devolveID and seleccionarItem search groups before
 * modules, so a group sharing a module's name resolves to the group. endListado deregisters from
 * both lists and drops them, and update refreshes when either list changes.
 */
package Multiway.paneles.modulos;

import Multiway.Cons;
import Multiway.comun.ComboDeRegistros;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegGrupoRedInterna;
import Multiway.datos.RegModuloFXS;
import Multiway.datos.RegistroDB;
import Multiway.dialogos.EventoDialogo;

import java.util.Observable;
import java.util.Vector;

public class ComboModuloInterno extends ComboDeRegistros {

	private static final long serialVersionUID = 1L;

	private boolean conAgregar;
	private boolean tieneGrupos;
	private boolean ponerTipoMod;
	private ListaRegDB<RegModuloFXS> listado= null;
	private ListaRegDB<RegGrupoRedInterna> listadoGrupo= null;

	public ComboModuloInterno(boolean permiteAdd, boolean conGrupos) {
		conAgregar = permiteAdd;
		tieneGrupos = conGrupos;
		ponerTipoMod = false;
		if (conAgregar || tieneGrupos)
			refrescar();
	}

	/**
	 * Typed mode with no groups or add entries, filled immediately.
	 */
	public ComboModuloInterno () {
		conAgregar = false;
		tieneGrupos = false;
		ponerTipoMod = true;
		refrescar();
	}
	
	public void addItemsCombo() {
		contenidoCombo.add("-");
		for (RegistroDB modInt: getListado())
			if (ponerTipoMod)
				contenidoCombo.add(modInt.getTipo()+": "+modInt.getNombre());
			else contenidoCombo.add(modInt.getNombre());
		if (tieneGrupos) {
			for(RegistroDB modInt: getListadoGrupo())
				contenidoCombo.add(modInt.getNombre());
		}	
		if (conAgregar) {
			contenidoCombo.add("[AGREGAR FXS...]");
			if (tieneGrupos)
				contenidoCombo.add("[AGREGAR Grupo...]");
		}
	}

	public int devolveID() {
		String nombre= (String) getSelectedItem();
		// Strips the "type: " prefix added in typed mode, so "FXS: Puerto1" becomes "Puerto1".
		if (ponerTipoMod) {
			int n= nombre.indexOf(": ");
			if (n>=0) nombre= nombre.substring(n+2);
		}
		int id= getListadoGrupo().buscarKeyXNombre(nombre);
		// A key of zero or less counts as not found among groups, so the module list is tried
		// next.
		if (id<=0) id= getListado().buscarKeyXNombre(nombre);
		return id;
	}
	
	public Vector<Integer> devolveIDMULTI() {
		Vector<Integer> retorno= new Vector<Integer>();
		retorno.add(0);
		retorno.add(0);
		String nombre= (String) getSelectedItem();
		Integer idGrupo= getListadoGrupo().buscarKeyXNombre(nombre);
		// Yields [module id, group id]: a group with key 3 gives [0, 3], and anything else gives
		// [module key, 0].
		if(idGrupo> 0) {
			retorno.set(0, 0);
			retorno.set(1, idGrupo);		
		} else {
			retorno.set(0, getListado().buscarKeyXNombre(nombre));
			retorno.set(1, 0);
		}	
		return retorno;
	}
	
	/**
	 * Treats the id as a group key first and falls back to the module list.
	 */
	public void seleccionarItem(int seleccion) {
		String nombre= getListadoGrupo().buscarNombreXKey(seleccion);
		if (nombre.equals("-")) //<Grupo vacío o id inexistente>
			nombre= getListado().buscarNombreXKey(seleccion);
		setSelectedItem(nombre);
	}
	
	/**
	 * Unlike the one-argument form, the first id is only a module id and the second only a group
	 * id. When neither is positive, the generic FXS entry is selected.
	 */
	public void seleccionarItem(int seleccion, int seleccion2) {		
		if ( seleccion> 0 ){
			String modulo= getListado().buscarNombreXKey(seleccion);
			setSelectedItem(modulo);
		} else {			
			if( seleccion2> 0 ){
				String grupo= getListadoGrupo().buscarNombreXKey(seleccion2);
				setSelectedItem(grupo);
			} else {
				setSelectedItem("Cualquier Modulo FXS");
			}
		}
	}
	

	public void agregarDesdeCombo(String agregar, EventoDialogo res_ev) {
		if (agregar.equals("[AGREGAR FXS...]"))
			OpenModulo.openDlgFXSnew(res_ev);
		else if (agregar.equals("[AGREGAR Grupo...]"))
			OpenModulo.openDlgGrpINTnew(res_ev);
	}

	public ListaRegDB<RegModuloFXS> getListado() {
		if (listado==null) {
			listado= OpenModulo.getListFXS();
			listado.addObserver(this);
			Cons.LogObservadores("[+] #observadores FXS= "+listado.countObservers());
		}
		return listado;
	}
	
	public void endListado() {
		if (listado!=null) {
			listado.deleteObserver(this);
			Cons.LogObservadores("[-] #observadores FXS= "+listado.countObservers());
			listado= null;
		}
		if (listadoGrupo!=null) {
			listadoGrupo.deleteObserver(this);
			Cons.LogObservadores("[-] #observadores Grp.Interno= "+listadoGrupo.countObservers());
			listadoGrupo= null;
		}
	}

	public ListaRegDB<RegGrupoRedInterna> getListadoGrupo() {
		if (listadoGrupo==null) {
			listadoGrupo= OpenModulo.getListGrupoINT();
			listadoGrupo.addObserver(this);  
			Cons.LogObservadores("[+] #observadores Grp.Interno= "+listadoGrupo.countObservers());
		}
		return listadoGrupo;
	}

	/**
	 * Calling the getters re-subscribes any list that endListado cleared.
	 */
	public void update(@SuppressWarnings("rawtypes") Observable o, Object arg) {
		if (o.equals(getListado()) || o.equals(getListadoGrupo()))
			refrescar();
	}
}
