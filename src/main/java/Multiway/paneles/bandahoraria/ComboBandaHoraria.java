/*
 * Fills a combo box with the names of the bands in the shared time-band list, followed by a final
 * entry for adding a new band, and converts between a selected name and a band key. The list is
 * fetched on first use, and the combo then registers as its observer. endListado removes that
 * registration, so a later getListado registers again.
 */
package Multiway.paneles.bandahoraria;

import Multiway.Cons;
import Multiway.comun.ComboDeRegistros;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegBandaHoraria;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;

public class ComboBandaHoraria extends ComboDeRegistros {
	private static final long serialVersionUID = 1L;
	private ListaRegDB<RegBandaHoraria> listado;

	@Override
	public void addItemsCombo() {
		for (RegBandaHoraria banda : this.getListado()) {
			this.contenidoCombo.add(banda.getNombre());
		}
		// The add entry always comes after every band name.
		this.contenidoCombo.add("[AGREGAR Banda Horaria...]");
	}

	@Override
	public int devolveID() {
		String cadena = (String) this.getSelectedItem();
		return this.getListado().buscarKeyXNombre(cadena);
	}

	@Override
	public void seleccionarItem(int seleccion) {
		String respuesta = this.getListado().buscarNombreXKey(seleccion);
		// When the key lookup answers "-", the default band "En cualquier momento" is selected
		// instead.
		if (respuesta.equals("-")) {
			this.setSelectedItem("En cualquier momento");
		} else {	
			this.setSelectedItem(respuesta);
		}
	}
	
	@Override
	public void agregarDesdeCombo(String agregar, EventoDialogo res_ev) {
		new DialogoEditarReg<RegBandaHoraria>(this.getListado(), new CtrlEditBandaHoraria(), -10, null, "banda horaria", res_ev);
	}

	@Override
	public ListaRegDB<RegBandaHoraria> getListado() {
		// The combo registers as an observer only once per fetch, on the first call after
		// construction or after endListado.
		if (this.listado == null) {
			this.listado = Cons.d.listaDbBandaHoraria;
			this.listado.addObserver(this);
			Cons.LogObservadores("[+] #observadores Banda Horaria= " + this.listado.countObservers());
		}
		return this.listado;
	}
	
	@Override
	public void endListado() {
		if (this.listado != null) {
			this.listado.deleteObserver(this);
			Cons.LogObservadores("[-] #observadores Banda Horaria= " + this.listado.countObservers());
			// Clearing the field lets the next getListado fetch the list and register again.
			this.listado = null;
		}
	}
}
