/*
 * Edits a carrier's list of destinations in a table under a button bar with add, edit, delete and
 * move up or down. The list starts empty and is replaced through setDestino, which swaps it in
 * both the field and the table model. Bar clicks reach the private handlers through the
 * EventoDeAviso registered on the table. Each handler ends by recomputing the buttons from the
 * current selection alone.
 */
package Multiway.paneles.carrier;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegDestinoCarrier;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

public class SubPanelDestinosCarrier extends JPanel {

	private static final long		serialVersionUID	= 1L;
	private TablaDeRegistros<RegDestinoCarrier>	tbDestino			= null;

	/**
	 * Starts as an empty list so the table model has something to show before setDestino supplies
	 * the real one.
	 */
	private ListaRegDB<RegDestinoCarrier>			regDestinoCarrier	= new ListaRegDB<RegDestinoCarrier>();
	private BarraBotonesGraficos	barra;

	public SubPanelDestinosCarrier() {
		setLayout(new BorderLayout());
		add(getBarra(), BorderLayout.NORTH);
		add(getTbDestino().getScrollPanel(), BorderLayout.CENTER);

		bloqueoBotones();
	}

	public void mostrarBotones(Boolean estado) {
		getBarra().setVisible(estado);
	}

	public ListaRegDB<RegDestinoCarrier> getDestino() {
		return regDestinoCarrier;
	}

	public void desHabilitarTodo(boolean estado) {
		Component c;
		for (int i = 0; i < getComponents().length; i++) {
			// setEnabled is called only on the direct children, the bar and the table's scroll
			// pane.
			c = getComponents()[i];
			c.setEnabled(estado);
		}
	}

	public void setDestino(ListaRegDB<RegDestinoCarrier> destiny) {
		regDestinoCarrier = destiny;
		((VistaTablaDestinoCarrier) getTbDestino().getModelo()).setDestino(destiny);
		// The cast holds because getTbDestino built the model as a VistaTablaDestinoCarrier;
		// updateViewport then redraws the table for the new list.
		getTbDestino().updateViewport();
		bloqueoBotones();
	}

	private void agregar() {
		getDialogo(-10, new EventoDialogo() {
			public void acepto() {
				getTbDestino().dameUltimo();
				bloqueoBotones();
				getTbDestino().requestFocusInWindow();
			}

			public void noAcepto() {
				bloqueoBotones();
				getTbDestino().requestFocusInWindow();
			}
		});
	}

	private void modificar() {
		int selrow = getTbDestino().getSelectedRow();
		// With no selection nothing opens and, unlike borrar, focus is not moved back to the
		// table.
		if (selrow >= 0) {
			getDialogo(selrow, new EventoDialogo(selrow) {
				public void acepto() {
					getTbDestino().seleccionarFila(intEvento);
					getTbDestino().requestFocusInWindow();
				}

				public void noAcepto() {
					getTbDestino().requestFocusInWindow();
				}
			});
		}
	}

	private void borrar() {
		int selrow = getTbDestino().getSelectedRow();

		if (selrow >= 0) {
			RegDestinoCarrier d = getTbDestino().getModelo().getRegistro(selrow);
			// The destination's number is shown in the confirmation; on accept the same index is
			// reselected if it still exists, otherwise dameUltimo is asked for the last row.
			Cons.askBorrarId(d.getKey(), "el destino", d.getNumero(), new EventoDialogo(selrow) {
				public void acepto() {
					getTbDestino().getModelo().borrarRegistro(intEvento);
					int tam = getTbDestino().getRowCount();

					if (tam > 0) {
						if (intEvento < tam)
							getTbDestino().seleccionarFila(intEvento);
						else
							getTbDestino().dameUltimo();
					}
					bloqueoBotones();
					getTbDestino().requestFocusInWindow();
				}

				public void noAcepto() {
					bloqueoBotones();
					getTbDestino().requestFocusInWindow();
				}
			});

		} else
			getTbDestino().requestFocusInWindow();
	}

	private void getDialogo(int pos, EventoDialogo ev) {
		@SuppressWarnings("unused")
		DialogoEditarReg<RegDestinoCarrier> d = new DialogoEditarReg<RegDestinoCarrier>(getTbDestino(), new CtrlEditDestinoCarrier(), pos, null, "destino del carrier",
				ev);
	}

	private void bloqueoBotones() {
		int selrow = getTbDestino().getSelectedRow();
		// Buttons follow the selection only. With 4 destinations and row 3 selected, Borrar,
		// Modificar and Subir are on and Bajar is off because 3 < 3 fails. With no selection all
		// four are off. Agregar is never changed here.
		getBarra().getBtnBorrar().setEnabled(selrow >= 0);
		getBarra().getBtnModificar().setEnabled(selrow >= 0);
		getBarra().getBtnSubir().setEnabled(selrow > 0);
		if (selrow >= 0)
			getBarra().getBtnBajar().setEnabled(selrow < getTbDestino().getListado().getTamanio() - 1);
		else
			getBarra().getBtnBajar().setEnabled(false);
	}

	private void subir() {
		int indice = getTbDestino().getSelectedRow();
		// Subir is off for row 0 and for no selection, so indice is at least 1; the list is
		// reordered directly and the selection follows the record.
		getTbDestino().getListado().subir(indice);
		getTbDestino().seleccionarFila(indice - 1);
		bloqueoBotones();
	}

	private void bajar() {
		int indice = getTbDestino().getSelectedRow();
		getTbDestino().getListado().bajar(indice);
		getTbDestino().seleccionarFila(indice + 1);
		bloqueoBotones();
	}

	public BarraBotonesGraficos getBarra() {
		if (barra == null) {
			barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_SUBEBAJA);
		}
		return barra;
	}

	public TablaDeRegistros<RegDestinoCarrier> getTbDestino() {
		if (tbDestino == null) {
			VistaTablaDestinoCarrier vista = new VistaTablaDestinoCarrier(getDestino());
			tbDestino = new TablaDeRegistros<RegDestinoCarrier>(vista);

			tbDestino.notificarme(getBarra(), new EventoDeAviso() {
				public void nuevaSeleccion() {
					bloqueoBotones();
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

			});

		}
		return tbDestino;
	}

}
