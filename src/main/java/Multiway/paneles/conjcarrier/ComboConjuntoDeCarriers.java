/*
 * Fills a combo with a leading "-", the name of each carrier set from the shared list, and a
 * trailing add entry. Selections are turned into record keys, and keys back into selections, by
 * name lookups in that same list. The list is fetched lazily, which registers the combo as its
 * observer. endListado unregisters it and clears the field, so a later call registers again.
 */
package Multiway.paneles.conjcarrier;

import Multiway.Cons;
import Multiway.comun.ComboDeRegistros;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegConjuntoDeCarriers;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;

public class ComboConjuntoDeCarriers extends ComboDeRegistros {
	private static final long serialVersionUID = 1L;
	private ListaRegDB<RegConjuntoDeCarriers> listado;

	public ComboConjuntoDeCarriers() {
		super();
	}

	public void addItemsCombo() {
		contenidoCombo.add("-");
		for (RegConjuntoDeCarriers selec : getListado()) {
			super.contenidoCombo.add(selec.getNombre()); 	
		}
		contenidoCombo.add("[AGREGAR Conjunto de Carrier...]");
	}

	@Override
	public int devolveID() {
		return  getListado().buscarKeyXNombre((String) this.getSelectedItem());
	}

	@Override
	public void seleccionarItem(int id) {
		this.setSelectedItem(getListado().buscarNombreXKey(id));
	}
	
	@Override
	public void agregarDesdeCombo(String agregar,EventoDialogo res_ev) {
		// -10 is the position the panel code marks as a new record, and the editor is built with
		// detalle false so it includes its button bar.
		new DialogoEditarReg<RegConjuntoDeCarriers> (
				getListado(),
				new CtrlEditConjuntoCarriers(false),
				-10,
				null,
				"conjunto de carrier",
				res_ev);
	}

	@Override
	public ListaRegDB<RegConjuntoDeCarriers> getListado() {
		if(listado==null){
			listado=Cons.d.listaDbConjuntoCarr;
			listado.addObserver(this);
			Cons.LogObservadores("[+] #observadores Conj. Carrier= " + listado.countObservers());
		}
		return listado;
	}

	@Override
	public void endListado(){
		if(listado!=null){
			listado.deleteObserver(this);
			Cons.LogObservadores("[-] #observadores Conj. Carrier= " + listado.countObservers());
			listado=null;
		}
	}
}
