/*
 * Combo box that lists carrier names from the shared carrier list, between a leading "-" entry and
 * a trailing add entry, and maps between the selected name and the record key in both directions.
 * The list is observed from the first getListado call until endListado, and agregarDesdeCombo
 * shows the carrier wizard dialog with the given result event.
 */
package Multiway.paneles.carrier;

import Multiway.Cons;
import Multiway.asistente.AsistenteCarriers;
import Multiway.comun.ComboDeRegistros;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegCarrier;
import Multiway.dialogos.EventoDialogo;

public class ComboCarrier extends ComboDeRegistros{

	private static final long serialVersionUID = 1L;
	
	private ListaRegDB<RegCarrier> listado;

	
	public ComboCarrier(){}
	
	//--- Overrides ----
	
	@Override
	public void addItemsCombo() {
		contenidoCombo.add("-");
		for (RegCarrier carr : getListado()) {
			contenidoCombo.add(carr.getNombre());
		}
		contenidoCombo.add("[AGREGAR Carrier...]");		
	}

	@Override
	public int devolveID() {
		return getListado().buscarKeyXNombre((String)getSelectedItem());
	}

	@Override
	public void seleccionarItem(int id) {
		setSelectedItem(getListado().buscarNombreXKey(id));
	}

	@Override
	public void agregarDesdeCombo(String agregar, EventoDialogo res_ev) {
		AsistenteCarriers asistente = new AsistenteCarriers();
		asistente.mostrarDialogo(res_ev);
	}

	@Override
	public ListaRegDB<RegCarrier> getListado() {
		// Binds lazily to the carrier list held in Cons.d and registers as its observer only once;
		// because endListado clears the field, the next call binds and registers again.
		if(listado==null){
			listado = Cons.d.listaDbCarriers;
			listado.addObserver(this);
			Cons.LogObservadores("[+] #observadores Carrier= "+listado.countObservers());
		}
		return listado;
	}


	@Override
	public void endListado() {
		if(listado!=null){
			listado.deleteObserver(this);
			Cons.LogObservadores("[-] #observadores Carrier= "+listado.countObservers());
			listado = null;
		}
		
	}
//------ FIN Overrides ----

}
