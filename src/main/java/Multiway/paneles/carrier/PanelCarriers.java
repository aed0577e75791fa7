/*
 * Shows the shared carrier list in a table beside a button bar and a quick view of the selected
 * carrier. It runs add, edit, delete, reorder and wizard actions on that list. The table reports
 * bar clicks and selection changes through an EventoDeAviso whose handlers call the private action
 * methods. Add and edit open a DialogoEditarReg over the table, and its accept callback updates
 * the quick view, selection and focus. bloqueoBotones reads the barra field directly, so getBarra
 * must run first, which the constructor and getTbCarrier both ensure.
 */
package Multiway.paneles.carrier;

import Multiway.Cons;
import Multiway.asistente.AsistenteCarriers;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegCarrier;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

public class PanelCarriers extends PanelClaseBase {

	private static final long		serialVersionUID	= 1L;
	private TablaDeRegistros<RegCarrier>	tbCarrier			= null;
	private BarraBotonesGraficos	barra;
	/**
	 * Quick view of the selected carrier, created once by getMuestra and refilled through
	 * setRegistroAEditar whenever the selection or the data changes.
	 */
	private CtrlEditCarrier			muestra;

	public PanelCarriers() {
		init_barraTitY2componentes(getBarra(), "Carriers:", getTbCarrier().getScrollPanel(), getMuestra());

		bloqueoBotones();
	}

	public CtrlEditCarrier getMuestra() {
		if (muestra == null) {
			muestra = new CtrlEditCarrier(true);
			muestra.esVistaRapida();
		}
		return muestra;
	}

	@Override
	public void darFoco() {
		getTbCarrier().requestFocusInWindow();
	}

	@Override
	public void Cargar_Datos() {
		try {
			getTbCarrier().cargaDatosTabla(getCarriers());
			bloqueoBotones();
			// The quick view is given the first carrier only when the table has rows; on an empty
			// list it keeps whatever record it last showed.
			if (getTbCarrier().getRowCount() > 0)
				getMuestra().setRegistroAEditar(getCarriers().getElemento(0));

		} catch (Exception error) {
			Cons.WExcepcion("Se produjo un error inesperado en la aplicación", error);
		}
	}

	public ListaRegDB<RegCarrier> getCarriers() {
		return Cons.d.listaDbCarriers;
	}

	/**
	 * Add is always on. Delete and edit turn on whenever rows exist, even with no selection, so
	 * borrar and modificar check for a selected row themselves. With 3 rows, selecting row 0 turns
	 * Subir off and row 2 turns Bajar off. With no selection (-1), Subir and Bajar are off.
	 */
	private void bloqueoBotones() {
		// Habilitar o deshabilitar botones
		int ultimo = getTbCarrier().getRowCount();
		int selec = getTbCarrier().getSelectedRow();

		barra.getBtnAgregar().setEnabled(true);
		barra.getBtnBorrar().setEnabled(false);
		barra.getBtnModificar().setEnabled(false);
		if (selec == ultimo - 1)
			barra.getBtnBajar().setEnabled(false);

		if (ultimo > 0) {
			barra.getBtnSubir().setEnabled(true);
			barra.getBtnBajar().setEnabled(true);
			barra.getBtnBorrar().setEnabled(true);
			barra.getBtnModificar().setEnabled(true);
		}

		if (selec <= 0)
			barra.getBtnSubir().setEnabled(false);

		if (selec < 0 || selec == ultimo - 1)
			barra.getBtnBajar().setEnabled(false);
	}

	private void modificar() {
		int selrow = getTbCarrier().getSelectedRow();
		if (selrow >= 0) {
			// The callbacks read the row back as intEvento, so both paths reselect the row that
			// was chosen when the dialog opened.
			getDialogo(selrow, new EventoDialogo(selrow) {
				public void acepto() {
					getMuestra().setRegistroAEditar(getCarriers().getElemento(intEvento));
					// The quick view is refilled from the list at the same index, and its
					// destination table is repainted so the edited record shows at once.
					Cons.repintar(getMuestra().getPnlDestino().getTbDestino());
					getTbCarrier().seleccionarFila(intEvento);
					getTbCarrier().requestFocusInWindow();
				}

				public void noAcepto() {
					getTbCarrier().seleccionarFila(intEvento);
					getTbCarrier().requestFocusInWindow();
				}
			});
		} else
			getTbCarrier().requestFocusInWindow();

	}

	private void sel_agregado() {
		// dameUltimo's result is used as an index into the list, so this assumes a newly added
		// carrier lands at the end.
		int ultimo = getTbCarrier().dameUltimo();
		getMuestra().setRegistroAEditar(getCarriers().getElemento(ultimo));
		bloqueoBotones();
		getTbCarrier().requestFocusInWindow();
	}

	private void agregar() {
		// Unlike modificar, no row index is passed, only -10; on accept sel_agregado shows the
		// last carrier in the quick view.
		getDialogo(-10, new EventoDialogo() {
			public void acepto() {
				sel_agregado();
			}

			public void noAcepto() {
				getTbCarrier().requestFocusInWindow();
			}
		});
	}

	private void borrar() {
		int selrow = getTbCarrier().getSelectedRow();

		if (selrow >= 0) {
			RegCarrier c = getTbCarrier().getModelo().getRegistro(getTbCarrier().getSelectedRow());
			// Deletion waits for the confirmation opened by Cons.askBorrarId with the carrier's
			// key and name; only its accept callback removes the row.
			Cons.askBorrarId(c.getKey(), "el carrier", c.getNombre(), new EventoDialogo(selrow) {
				public void acepto() {
					getTbCarrier().getModelo().borrarRegistro(intEvento);
					int tam = getTbCarrier().getRowCount();

					// After removal the same index is reselected if it still exists, else the last
					// row. With 3 rows, deleting row 2 leaves 2 rows and shows row 1; deleting row
					// 0 shows the carrier that moved into row 0. An emptied table shows a blank
					// RegCarrier.
					if (tam > 0) {
						if (intEvento < tam) {
							getTbCarrier().seleccionarFila(intEvento);
							getMuestra().setRegistroAEditar(getCarriers().getElemento(intEvento));
						} else
							getMuestra().setRegistroAEditar(getCarriers().getElemento(getTbCarrier().dameUltimo()));
					} else
						getMuestra().setRegistroAEditar(new RegCarrier());

					bloqueoBotones();
					getTbCarrier().requestFocusInWindow();
				}

				public void noAcepto() {
					bloqueoBotones();
					getTbCarrier().requestFocusInWindow();
				}
			});

		} else
			getTbCarrier().requestFocusInWindow();
	}

	private void subir() {
		int indice = getTbCarrier().getSelectedRow();
		// There is no bounds check here, because Subir is disabled for row 0 and for no selection,
		// so indice is at least 1; the selection then follows the record to indice - 1.
		getTbCarrier().getModelo().subirRegistro(indice);
		getTbCarrier().seleccionarFila(indice - 1);
		bloqueoBotones();
		getTbCarrier().requestFocusInWindow();
	}

	/**
	 * This relies on bloqueoBotones keeping Bajar off at the last row and when nothing is selected.
	 */
	private void bajar() {
		int indice = getTbCarrier().getSelectedRow();
		getTbCarrier().getModelo().bajarRegistro(indice);
		getTbCarrier().seleccionarFila(indice + 1);
		bloqueoBotones();
		getTbCarrier().requestFocusInWindow();
	}

	private void asistente() {
		AsistenteCarriers ac = new AsistenteCarriers();
		ac.mostrarDialogo(new EventoDialogo() {
			public void acepto() {
				sel_agregado();
			}

			public void noAcepto() {
				getTbCarrier().requestFocusInWindow();
			}
		});
	}

	/**
	 * @param pos
	 */
	private void getDialogo(int pos, EventoDialogo ev) {
		// The dialog is not kept: it gets the table, a fresh CtrlEditCarrier editor, the position
		// and the callbacks, and reports back only through ev.
		@SuppressWarnings("unused")
		DialogoEditarReg<RegCarrier> d = new DialogoEditarReg<RegCarrier>(getTbCarrier(), new CtrlEditCarrier(), pos, null, "carrier", ev);
	}

	public BarraBotonesGraficos getBarra() {
		if (barra == null) {
			barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_SUBEBAJA_ASISTENTE_AYUDA);
		}
		return barra;
	}

	private TablaDeRegistros<RegCarrier> getTbCarrier() {
		if (tbCarrier == null) {
			VistaTablaCarrier vista = new VistaTablaCarrier(getCarriers());
			tbCarrier = new TablaDeRegistros<RegCarrier>(vista);

			// The bar is registered with the table so its clicks arrive as these callbacks; a new
			// selection refreshes the buttons and, when a row is selected, the quick view.
			tbCarrier.notificarme(getBarra(), new EventoDeAviso() {
				public void nuevaSeleccion() {
					bloqueoBotones();
					int selec = getTbCarrier().getSelectedRow();
					if (selec >= 0)
						getMuestra().setRegistroAEditar(getCarriers().getElemento(selec));
				}

				public void editarSeleccion() {
					modificar();
				}

				public void agregarNuevo() {
					agregar();
				}

				public void borrarSeleccion() {
					borrar();
				}

				public void subirSeleccion() {
					subir();
				}

				public void bajarSeleccion() {
					bajar();
				}

				@Override
				public void abrirAsistente(String queasistente) {
					asistente();
				}

			});

		}
		return tbCarrier;
	}

	@Override
	public boolean tieneDatos() {
		if (getCarriers().getTamanio() > 0) return true;
		return false;
	}

}
