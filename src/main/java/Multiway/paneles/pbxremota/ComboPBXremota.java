/*
 * Fills a combo with remote PBX names from a shared list, set between a leading "-" entry and a
 * trailing add entry, and maps between the selected name and its record key. agregarDesdeCombo
 * opens the remote PBX assistant dialog. The list is fetched lazily with this combo registered as
 * its observer, and endListado detaches it, so calls to getListado and endListado must pair up.
 */
package Multiway.paneles.pbxremota;

import Multiway.Cons;
import Multiway.asistente.AsistentePBXremota;
import Multiway.comun.ComboDeRegistros;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegPBXremota;
import Multiway.dialogos.EventoDialogo;

public class ComboPBXremota extends ComboDeRegistros {

	private static final long serialVersionUID = 1L;

	@Override
	public void addItemsCombo() {
		contenidoCombo.add("-"); // inserte vacio
		for (RegPBXremota suc : getListado())
			contenidoCombo.add(suc.getNombre());
		contenidoCombo.add("[AGREGAR PBX remota...]");
	}

	@Override
	public int devolveID() {
		return getListado().buscarKeyXNombre((String) getSelectedItem());
	}

	@Override
	public void seleccionarItem(int id) {
		String sucname = getListado().buscarNombreXKey(id);
		this.setSelectedItem(sucname);
	}

	private ListaRegDB<RegPBXremota> listado;

	@Override
	public void agregarDesdeCombo(String agregar,EventoDialogo res_ev){
		AsistentePBXremota asistente = new AsistentePBXremota();
		asistente.mostrarDialogo(res_ev);
	}
	@Override
	public ListaRegDB<RegPBXremota> getListado() {
		// The null check keeps the combo from registering twice on the same list.
		if (listado == null) {
			listado = Cons.d.listaDbPBXremota;
			listado.addObserver(this);
			Cons.LogObservadores("[+] #observadores PBX remota= "
					+ listado.countObservers());
		}
		return listado;

	}

	@Override
	public void endListado() {
		if (listado != null) {
			listado.deleteObserver(this);
			Cons.LogObservadores("[-] #observadores PBX remota= "
					+ listado.countObservers());

			listado = null;

		}
	}

}
