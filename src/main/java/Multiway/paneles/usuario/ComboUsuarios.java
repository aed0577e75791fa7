/*
 * Combo box of user names, preceded by "-" and followed by an "[AGREGAR Usuario...]" entry that
 * opens the user wizard. It observes the shared user list, which getListado attaches lazily and
 * endListado detaches, and it maps between user keys and the names shown.
 */
package Multiway.paneles.usuario;

import Multiway.Cons;
import Multiway.asistente.AsistenteUsuarios;
import Multiway.comun.ComboDeRegistros;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegUsuario;
import Multiway.dialogos.EventoDialogo;

public class ComboUsuarios extends ComboDeRegistros {

	private static final long serialVersionUID = 1L;
	private ListaRegDB<RegUsuario> listado;
	
	@Override
	public void addItemsCombo() {

		contenidoCombo.add("-");
		
		for (RegUsuario usr: getListado()) {			
			contenidoCombo.add(usr.getNombre());
		}
		
		contenidoCombo.add("[AGREGAR Usuario...]");	
	}

	@Override
	public int devolveID() {
		
		String cadena=(String)getSelectedItem();			
		// The selection maps back to a key by name lookup; the "-" and add entries are not names
		// in the list.
		return getListado().buscarKeyXNombre(cadena);	
    }

	@Override
	public void seleccionarItem(int seleccion) {		
		setSelectedItem(getListado().buscarNombreXKey(seleccion));		
	}
	
	@Override
	public void agregarDesdeCombo(String agregar,EventoDialogo res_ev){
		
		// The wizard reports its result through the dialog event it is given.
		AsistenteUsuarios asistente=new AsistenteUsuarios();		
		asistente.mostrarDialogo(res_ev);
	}

	@Override
	public ListaRegDB<RegUsuario> getListado(){
		
		if(listado==null){
			
			listado=Cons.d.listaDbUsuarios;		
			listado.addObserver(this);
			Cons.LogObservadores("[+] #observadores Usuarios= "+listado.countObservers());
		}
		
		return listado;
	}
	
	@Override
	public void endListado(){
		
		if(listado!=null){	
			listado.deleteObserver(this);
			Cons.LogObservadores("[-] #observadores Usuarios= "+listado.countObservers());
			listado=null;	
		}
	}
}
