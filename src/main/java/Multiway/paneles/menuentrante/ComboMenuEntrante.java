/*
 * Shows a combo of incoming menus taken from the shared list Cons.d.listaDbMenuEntra, with a "-"
 * entry first and an add entry last. It observes that list from the first getListado call until
 * endListado. It maps between displayed names and record keys, so callers can read or set the
 * selection by ID and open the edit dialog for the chosen record.
 */
package Multiway.paneles.menuentrante;

import Multiway.Cons;
import Multiway.comun.ComboDeRegistros;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegMenuEntrante;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;

public class ComboMenuEntrante extends ComboDeRegistros {
	private static final long				serialVersionUID	= 1L;
	private ListaRegDB<RegMenuEntrante>		listado;

	@Override
	public void addItemsCombo() {
		contenidoCombo.add("-");
		for (RegMenuEntrante menu : getListado()) {
			contenidoCombo.add(menu.getNombre());
		}
		contenidoCombo.add("[AGREGAR Menú Entrante...]");
	}

	@Override
	public int devolveID() {
		String cadena = (String)getSelectedItem();
		int i = getListado().buscarKeyXNombre(cadena);
		// A negative lookup result becomes 0, so 0 means no record. editarDesdeCombo depends on
		// this by requiring id > 0.
		if (i < 0) {
			return 0;
		}
		return i;
	}

	@Override
	public void seleccionarItem(int seleccion) {
		setSelectedItem(getListado().buscarNombreXKey(seleccion));
	}

	@Override
	public void agregarDesdeCombo(String agregar, EventoDialogo res_ev) {
		new DialogoEditarReg<RegMenuEntrante>(getListado(), new CtrlEditMenuEntrante(false),
				-10, null, "menú entrante", res_ev);
	}

	@Override
	public boolean editarDesdeCombo(EventoDialogo res_ev) {
		int id = devolveID();
		if (id > 0) {
			int pos = getListado().getPosicionID(id);
			if (pos >= 0) {
				new DialogoEditarReg<RegMenuEntrante>(getListado(), new CtrlEditMenuEntrante(false), pos, null,
						"menú entrante", res_ev);
				return true;
			}
		}
		return false;
	}

	@Override
	public ListaRegDB<RegMenuEntrante> getListado() {
		if (listado==null) {
			listado = Cons.d.listaDbMenuEntra;
			// Registers only on first access. endListado unregisters and clears the field, so a
			// later call registers once again without doubling up.
			listado.addObserver(this);
			Cons.LogObservadores("[+] #observadores Menu Entrante= " + listado.countObservers());
		}
		return listado;
	}

	@Override
	public void endListado() {
		if (listado!=null) {
			listado.deleteObserver(this);
			Cons.LogObservadores("[-] #observadores Menu Entrante= " + listado.countObservers());
			listado = null;
		}
	}
}
