/*
 * Drop-down for choosing an FXO module or an external group containing FXO modules, built from two
 * lists fetched lazily from OpenModulo. getModOGruposFXO merges them into one cached list, and
 * addItemsCombo, devolveID and seleccionarItem all look names up in it. The combo observes both
 * source lists and calls refrescar when either changes. endListado deregisters it and drops both
 * references. When adding is allowed, two action entries are appended, and agregarDesdeCombo turns
 * each into its creation dialog.
 */
package Multiway.paneles.modulos;

import Multiway.Cons;
import Multiway.comun.ComboDeRegistros;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegGrupoRedExterna;
import Multiway.datos.RegModuloExterno;
import Multiway.datos.RegModuloFXO;
import Multiway.datos.RegistroDB;
import Multiway.dialogos.EventoDialogo;

import java.util.Observable;
import java.util.Vector;

public class ComboFXO extends ComboDeRegistros {

	private static final long serialVersionUID = 1L;

	private boolean conAgregar;
	private ListaRegDB<RegModuloExterno> lista;
	private ListaRegDB<RegModuloFXO> listadoFXO;
    private ListaRegDB<RegGrupoRedExterna> listadoGrupo;
    
	/**
	 * Only a combo that allows adding fills itself on construction.
	 */
	public ComboFXO(boolean permiteAdd) {
		conAgregar = permiteAdd;
		if(conAgregar) refrescar();
	}

	public void addItemsCombo() {
		contenidoCombo.add("-");
		// Discards the merged cache so getModOGruposFXO rebuilds it from the current lists.
		lista = null;
		for(RegistroDB modExt: getModOGruposFXO())
			contenidoCombo.add(modExt.getNombre());
		if (conAgregar) {
			contenidoCombo.add("[AGREGAR FXO...]");
			contenidoCombo.add("[AGREGAR Grupo...]");
		}
	}

	public int devolveID() {
		String cadena= (String) getSelectedItem();
		return getModOGruposFXO().buscarKeyXNombre(cadena);
	}
	
	/**
	 * Returns [module id, group id] with at most one nonzero, and a positive group key for the
	 * selected name wins. For example, a group with key 4 yields [0, 4], while a module with key 7
	 * yields [7, 0].
	 */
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
			retorno.set(0, getModOGruposFXO().buscarKeyXNombre(cadena));
			retorno.set(1, 0);
		}	
		return retorno;
	}

	public void seleccionarItem(int seleccion) {
		String modulo= getModOGruposFXO().buscarNombreXKey(seleccion);
		setSelectedItem(modulo);		
	}
	
	/**
	 * A positive module id takes priority over the group id. Both are looked up in the merged
	 * list, and when neither is positive the placeholder "-" is selected.
	 */
	public void seleccionarItem(int seleccion, int seleccion2) {
		if ( seleccion> 0 ){
			String modulo= getModOGruposFXO().buscarNombreXKey(seleccion);
			setSelectedItem(modulo);
		} else {			
			if( seleccion2> 0 ){
				String modulo2= getModOGruposFXO().buscarNombreXKey(seleccion2);
				setSelectedItem(modulo2);
			} else {
				setSelectedItem("-");
			}
		}	
	}
	
	// Módulos FXO más los grupos externos que contienen FXO
	private ListaRegDB<RegModuloExterno> getModOGruposFXO() {
		if (lista==null) {
			lista= new ListaRegDB<RegModuloExterno>();
			for (RegModuloExterno mod: getListadoFXO()) {
				lista.getListado().add(mod);
			}
			for (RegModuloExterno mod: getListadoGrupo()) {
				// Keeps groups that hold FXO modules plus the generic FXO entry, and always leaves
				// out the generic external entry even if it reports FXO.
				if (!mod.getNombre().equals("Cualquier Modulo Externo"))
					if (mod.isGrupoConFxo() || mod.getNombre().equals("Cualquier Modulo FXO"))
						lista.getListado().add(mod);
			}
		}
		return lista;
	}
	
	public ListaRegDB<RegModuloFXO> getListadoFXO() {
		if (listadoFXO==null) {
			listadoFXO= OpenModulo.getListFXO();
		    // The first access subscribes the combo to the list, and endListado undoes this.
		    listadoFXO.addObserver(this);            
		    Cons.LogObservadores("[+] #observadores FXO= "+listadoFXO.countObservers());
		}
		return listadoFXO;
	}
	
    private ListaRegDB<RegGrupoRedExterna> getListadoGrupo() {
        if (listadoGrupo==null) {
            listadoGrupo= OpenModulo.getListGrupoEXT();
            listadoGrupo.addObserver(this);
            Cons.LogObservadores("[+] #observadores Grp. Externos= "+listadoGrupo.countObservers());
        }
        return listadoGrupo;
    }
    
    public void endListado() {
        if (listadoFXO!=null) {
        	listadoFXO.deleteObserver(this);
        	Cons.LogObservadores("[-] #observadores FXO= "+listadoFXO.countObservers());
            listadoFXO= null;            
        }
        if (listadoGrupo!=null) {
            listadoGrupo.deleteObserver(this);
            Cons.LogObservadores("[-] #observadores Grp. Externos= "+listadoGrupo.countObservers());
            listadoGrupo= null;
        }
    }

	public void agregarDesdeCombo(String agregar, EventoDialogo res_ev) {
		if (agregar.equals("[AGREGAR FXO...]"))
			OpenModulo.openDlgFXOnew(true, res_ev);
		else if (agregar.equals("[AGREGAR Grupo...]"))
			OpenModulo.openDlgGrpEXTnew(res_ev);
		
	}

    public void update(@SuppressWarnings("rawtypes") Observable o, Object arg) {
        // Calling the getters here re-subscribes a list if endListado already cleared it.
        if (o.equals(getListadoFXO()) || o.equals(getListadoGrupo()))
            refrescar();
    }
}
