/*
 * Combo box offering the external modules that connect to an internal PBX, drawn from the FXO
 * module list and the external group list, plus a "-" entry for none. It observes both source
 * lists, builds the filtered list lazily and rebuilds it on each refill. A chosen name maps back
 * to a key, or to a module/group pair that tells which kind was picked, and endListado detaches
 * the observers.
 */
package Multiway.paneles.usuario;

import Multiway.Cons;
import Multiway.comun.ComboDeRegistros;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegGrupoRedExterna;
import Multiway.datos.RegModuloExterno;
import Multiway.datos.RegModuloFXO;
import Multiway.datos.RegistroDB;

import java.util.Observable;
import java.util.Vector;

public class ComboPBX extends ComboDeRegistros {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Cached filtered list; null means it must be rebuilt from the source lists.
	 */
	private ListaRegDB<RegModuloExterno> lista;
	private ListaRegDB<RegModuloFXO> externoFXO;
	private ListaRegDB<RegGrupoRedExterna> listadoGrupo;
	
	@Override
	public void addItemsCombo() {

		contenidoCombo.add("-");

		// Clearing the cache makes each refill pick up changes in the observed lists.
		lista=null;		
		
		for (RegistroDB modExt : getExternoPBX()) {		
			contenidoCombo.add(modExt.getNombre());
		}
	}

	@Override
	public int devolveID() {
		
		String cadena=(String)getSelectedItem();			
		return getExternoPBX().buscarKeyXNombre(cadena);		
    }
	
	@Override
	public Vector<Integer> devolveIDMULTI(){
		
		// Two-slot result: index 0 holds a module key and index 1 a group key, with 0 meaning the
		// slot is unused.
		Vector<Integer> retorno=new Vector<Integer>();
		
		retorno.add(0);
		retorno.add(0);
		
		String cadena=(String)getSelectedItem();			
	
		Integer idGrupo=getListadoGrupo().buscarKeyXNombre(cadena);
	
		// A positive key means the name belongs to a group, so a group with key 7 gives [0, 7];
		// otherwise the name is looked up as a module, giving [moduleKey, 0].
		if (idGrupo>0){

				retorno.set(0,0);
				retorno.set(1,idGrupo);				
			}
	
			else{
				retorno.set(0,getExternoPBX().buscarKeyXNombre(cadena));
				retorno.set(1,0);
			}	
		
		return retorno;
    }
	
	@Override
	public void seleccionarItem(int seleccion) {		
		setSelectedItem(getExternoPBX().buscarNombreXKey(seleccion));		
	}
	
	@Override
	public void seleccionarItem(int seleccion,int seleccionAlterna) {
		
		// The main selection wins; the alternate is used only when the main is not positive, and
		// when both are not positive "-" is selected.
		if(seleccion>0){
			String modulo=getExternoPBX().buscarNombreXKey(seleccion);
			setSelectedItem(modulo);
		}
		
		else if(seleccionAlterna>0){
			String moduloAlterno=getExternoPBX().buscarNombreXKey(seleccionAlterna);
			setSelectedItem(moduloAlterno);
		}
		
		else setSelectedItem("-");		
	}
	
	private ListaRegDB<RegModuloExterno> getExternoPBX(){
		
		if(lista==null){
			lista=new ListaRegDB<RegModuloExterno>();

			for (RegModuloExterno mod : getModulosFXO()){
								
				if(mod.isTipoConecIntPBX())	lista.getListado().add(mod);
			}			
			
			for (RegModuloExterno mod : getListadoGrupo()){
				
				// The catch-all entries "Cualquier Modulo Externo" and "Cualquier Modulo FXO" are
				// left out of the choices.
				if(mod.getNombre().equals("Cualquier Modulo Externo")==false&&
						mod.getNombre().equals("Cualquier Modulo FXO")==false) 
					
						if(mod.isTipoConecIntPBX())	lista.getListado().add(mod);
			}			
		}
		
		return lista;
	}
	
	private ListaRegDB<RegGrupoRedExterna> getListadoGrupo(){
		
		if(listadoGrupo==null){	
			listadoGrupo=Cons.d.listaDbGrupoExterno;
			listadoGrupo.addObserver(this);
			Cons.LogObservadores("[+] #observadores Grp.Externo= "+listadoGrupo.countObservers());
		}
		
		return listadoGrupo;
	}
	
	private ListaRegDB<RegModuloFXO> getModulosFXO(){
		
		if(externoFXO==null){
			externoFXO=Cons.d.modulosExternos.modFXO;
			externoFXO.addObserver(this);
			Cons.LogObservadores("[+] #observadores FXO= "+externoFXO.countObservers());
		}
		
		return externoFXO;
	}
	
	@Override
	public void endListado() {
		
		if(externoFXO!=null){
			externoFXO.deleteObserver(this);
			Cons.LogObservadores("[-] #observadores FXO= "+externoFXO.countObservers());
			externoFXO=null;
		}
		
		if(listadoGrupo!=null){
			listadoGrupo.deleteObserver(this);
			Cons.LogObservadores("[-] #observadores Grp.Externo= "+listadoGrupo.countObservers());
			listadoGrupo=null;
		}
	}
	
	@Override
	public void update(Observable o, Object arg){
	
		// A change in either source list refreshes the combo contents.
		if (o.equals(getModulosFXO())||
			o.equals(getListadoGrupo())) refrescar();
	}
}
