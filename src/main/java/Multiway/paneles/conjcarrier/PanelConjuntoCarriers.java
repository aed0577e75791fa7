/*
 * Lists the carrier sets in a table and shows the selected set beside it in a read-only
 * CtrlEditConjuntoCarriers preview. A toolbar drives add, modify, delete and reorder. Each add or
 * modify opens DialogoEditarReg over the table with a fresh editing CtrlEditConjuntoCarriers, and
 * the dialog's callback then refreshes the preview, selection, buttons and focus. The table and
 * the preview both read the shared set list in Cons.d, while tieneDatos looks at the carrier list
 * instead.
 */
package Multiway.paneles.conjcarrier;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegCarrier;
import Multiway.datos.RegConjuntoDeCarriers;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

public class PanelConjuntoCarriers extends PanelClaseBase {
	private static final long serialVersionUID = 1L;

	private CtrlEditConjuntoCarriers muestra = null;
	private TablaDeRegistros<RegConjuntoDeCarriers> tbConjunto = null;
	private BarraBotonesGraficos barra;

	public PanelConjuntoCarriers() {
		super();
		init_barraTitY2componentes(getBarra(), 
				"Conjuntos de carriers:",
				getTbConjunto().getScrollPanel(),
				getMuestra());
		
		getMuestra().habilitarComponentes(false);
	}
	
	@Override
	public void Cargar_Datos() {
		getTbConjunto().cargaDatosTabla(getConjuntos());
		bloqueoBotones();
		// The preview shows the first set only when the list is non-empty; otherwise it keeps its
		// previous content.
		if (getConjuntos().getTamanio()>0){
			getMuestra().setRegistroAEditar(getConjuntos().getListado().get(0));
			getMuestra().habilitarComponentes(false);
		}
	}
	@Override
	public void darFoco() {
		getTbConjunto().requestFocusInWindow(); 		
	}
	
	public CtrlEditConjuntoCarriers getMuestra() {
		if (muestra == null) {
			muestra = new CtrlEditConjuntoCarriers(true);
			muestra.esVistaRapida();
		}
		// Components are disabled on every call, so each caller gets a non-editable preview.
		muestra.habilitarComponentes(false);
		return muestra;
	}
	
	private void bloqueoBotones() {
		// Reads the barra field directly, so getBarra must already have run, as it does in the
		// constructor. Example: with 4 rows and row 3 selected, remove, modify and up are enabled
		// and down is disabled.
		int cantidad = getTbConjunto().getRowCount();
		int selec = getTbConjunto().getSelectedRow();
		barra.getBtnBorrar().setEnabled(selec >= 0);
		barra.getBtnModificar().setEnabled(selec >= 0);
		barra.getBtnSubir().setEnabled(selec > 0);
		if (selec >= 0) {
			barra.getBtnBajar().setEnabled(selec != cantidad - 1);
		} else {
			barra.getBtnBajar().setEnabled(false);
		}
	}

	private void modificar() {
		final int selrow = getTbConjunto().getSelectedRow();
		if (selrow >= 0) {
			// The row index travels in the EventoDialogo as intEvento. On accept, the preview is
			// reloaded from the list at that index to show the edited values.
			getDialogo(selrow,new EventoDialogo(selrow){
				@Override
				public void acepto(){
					getMuestra().setRegistroAEditar(getConjuntos().getElemento(intEvento));
					muestra.habilitarComponentes(false);
					getTbConjunto().seleccionarFila(intEvento);
					getTbConjunto().requestFocusInWindow();
				}
				@Override
				public void noAcepto(){
					getTbConjunto().seleccionarFila(intEvento);
					getTbConjunto().requestFocusInWindow();
				}
			});
		} else {
			getTbConjunto().requestFocusInWindow();
		}
	}

	private void agregar(){
        getDialogo(-10,new EventoDialogo(){ // -10 = nuevo registro
			@Override
			public void acepto(){
				// The new record is read from the last row, at the index dameUltimo returns.
				int ultimo = getTbConjunto().dameUltimo();
				getMuestra().setRegistroAEditar(getTbConjunto().getRegistro(ultimo));
				muestra.habilitarComponentes(false);
				bloqueoBotones();
				getTbConjunto().requestFocusInWindow();
			}
			@Override
			public void noAcepto(){
				bloqueoBotones();
				getTbConjunto().requestFocusInWindow();
			}
		});
	}

	private void borrar() {
		final int selrow = getTbConjunto().getSelectedRow();
		if (selrow >= 0) {
			// The record is read before confirmation so its key and name can be passed to
			// askBorrarId.
			final RegConjuntoDeCarriers r = getTbConjunto().getModelo().getRegistro(getTbConjunto().getSelectedRow());
			Cons.askBorrarId(
					r.getKey(),
					"el conjunto",
					r.getNombre(),
					new EventoDialogo(selrow){
				@Override
				public void acepto(){
					getTbConjunto().getModelo().borrarRegistro(intEvento);
					int tam = getTbConjunto().getRowCount();
					// Example: with 3 rows, deleting index 2 leaves tam 2, so the index is out of
					// range and the last row, index 1, is shown. Deleting index 0 shows the former
					// second row, now at index 0. An empty table shows a blank record.
					if (tam > 0) {
						if (intEvento < tam) {
							getTbConjunto().seleccionarFila(intEvento);
							getMuestra().setRegistroAEditar(
									getTbConjunto().getModelo()
									.getRegistro(intEvento));
						} else
							getMuestra().setRegistroAEditar(getTbConjunto().getModelo().getRegistro(getTbConjunto().dameUltimo()));
					} else {
						getMuestra().setRegistroAEditar(new RegConjuntoDeCarriers());
					}
					muestra.habilitarComponentes(false);
					bloqueoBotones();
					getTbConjunto().requestFocusInWindow();
				}
				@Override
				public void noAcepto(){
					bloqueoBotones();
					getTbConjunto().requestFocusInWindow();
				}
			});
		} else {
			getTbConjunto().requestFocusInWindow();
		}
	}

	private void subir() {
		int indice = getTbConjunto().getSelectedRow();
		// The selection moves without checking the model's result. bloqueoBotones keeps up enabled
		// only for rows above 0, and down only when the selected row is not the last.
		getTbConjunto().getModelo().subirRegistro(indice);
		getTbConjunto().seleccionarFila(indice - 1);
		bloqueoBotones();
		getTbConjunto().requestFocusInWindow();
	}

	private void bajar() {
		int indice = getTbConjunto().getSelectedRow();
		getTbConjunto().getModelo().bajarRegistro(indice);
		getTbConjunto().seleccionarFila(indice + 1);
		bloqueoBotones();
		getTbConjunto().requestFocusInWindow();
	}

	/**
	 * Abre el diálogo de edición de un conjunto.
	 *
	 * @param pos posición del registro en la tabla
	 * @param ev evento a notificar al cerrar el diálogo
	 */
	private void getDialogo(int pos, EventoDialogo ev) {
		// pos -10 opens the dialog for a new record; any other value is the table row to edit.
		new DialogoEditarReg<RegConjuntoDeCarriers>(
				getTbConjunto(), 
				new CtrlEditConjuntoCarriers(false), 
				pos,
				null,
				"conjunto de carriers",
				ev);
	}

	private BarraBotonesGraficos getBarra() {
		if (barra==null)
			// máscara de botones de la barra
			barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_SUBEBAJA_AYUDA);
		return barra;
	}
	
	private TablaDeRegistros<RegConjuntoDeCarriers> getTbConjunto() {
		if (tbConjunto == null) {
			VistaTablaConjuntoCarriers vista;
			vista = new VistaTablaConjuntoCarriers(getConjuntos());
			tbConjunto = new TablaDeRegistros<RegConjuntoDeCarriers>(vista);
			
			tbConjunto.notificarme(getBarra(),new EventoDeAviso(){
				@Override
				public void nuevaSeleccion() { 
					// A valid selection also reloads the preview from the shared list at the same
					// index, so the table rows and the list must stay in the same order.
					bloqueoBotones();
					if (tbConjunto.getSelectedRow() >= 0) 
						getMuestra().setRegistroAEditar(
								getConjuntos().
								getElemento(tbConjunto.getSelectedRow()) );
				}

				@Override
				public void editarSeleccion() { modificar(); }

				@Override
				public void agregarNuevo() { agregar(); }

				@Override
				public void borrarSeleccion() { borrar(); }

				@Override
				public void subirSeleccion() { subir(); }

				@Override
				public void bajarSeleccion() {  bajar(); }
			});
		}
		return tbConjunto;
	}

	private ListaRegDB<RegConjuntoDeCarriers> getConjuntos() {
		return Cons.d.listaDbConjuntoCarr;
	}

	private ListaRegDB<RegCarrier> getCarriers() {
		return Cons.d.listaDbCarriers;
	}
	/*
	 * (non-Javadoc)
	 * @see Multiway.paneles.PanelClaseBase#tieneDatos()
	 */
	@Override
	public boolean tieneDatos() {
		// Reports data when at least one carrier exists, however many sets there are.
		if (getCarriers().getTamanio()>0) {
			return true;
		}
		return false;
	}
}
