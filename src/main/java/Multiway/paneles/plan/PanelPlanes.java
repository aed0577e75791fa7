/*
 * Shows the shared plan list in a table beside a read-only preview of the chosen plan, with a
 * button bar for add, modify, delete, copy and a wizard. The table, bar and preview are built
 * lazily by their getters. The table's event hook sends each bar action and selection change to
 * the private handlers. Each handler refreshes the preview through presentar and returns focus to
 * the table, and most also refresh the button states through bloqueoBotones.
 */
package Multiway.paneles.plan;

import Multiway.Cons;
import Multiway.asistente.AsistentePlanes;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegPlan;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

public class PanelPlanes extends PanelClaseBase {
	private static final long serialVersionUID = 1L;

	private TablaDeRegistros<RegPlan> tbPlanes=null;
	private CtrlEditPlan muestra;
	private BarraBotonesGraficos barra;
	
	public PanelPlanes() {
		super();
		// getTbPlanes also builds the bar through getBarra, so the bar exists before the table
		// registers for its events.
		init_barraTitY2componentes(getBarra(), "Planes:", getTbPlanes().getScrollPanel(), getMuestra());
		// No row is selected yet, so this starts with delete, modify and copy disabled.
		bloqueoBotones();
		}


	@Override
	public void Cargar_Datos() {
		// Reloads the table from the shared list and previews the first plan if there is one; the
		// preview is filled without selecting a table row.
		getTbPlanes().cargaDatosTabla(getPlanes());
		bloqueoBotones();
		if (getPlanes().getTamanio()>0) presentar(getPlanes().getElemento(0));
		}
	
	@Override
	public void seCambiaDePanel() {
		// The preview is only built on first use, so there is nothing to purge if it was never
		// shown.
		if (muestra!=null) muestra.purgeTabs();
		}
	
	@Override
	public void darFoco() {
		getTbPlanes().requestFocusInWindow();
		}


	/**
	 * Used after both the add dialog and the wizard accept; it previews the record at the index
	 * dameUltimo returns.
	 */
	private void sel_agregado() {	// algo fue agregado
		int ultimo=getTbPlanes().dameUltimo();
		presentar(getTbPlanes().getRegistro(ultimo));
		bloqueoBotones();
		getTbPlanes().requestFocusInWindow();			
		}
	
	private void agregar() {
		// Passes -10 where modificar passes the selected row index.
		getDialogo(-10,new EventoDialogo() {
			public void acepto() { sel_agregado(); }
			public void noAcepto() { getTbPlanes().requestFocusInWindow(); }
			});
		}

	private void borrar() {
		int selrow=getTbPlanes().getSelectedRow();
		if (selrow>=0) {
			RegPlan p=getTbPlanes().getModelo().getRegistro(selrow);
			// The selected index rides in the event as intEvento, so the callback can still use it
			// after the confirmation closes.
			Cons.askBorrarId(p.getKey(),"el plan",p.getNombre(),new EventoDialogo(selrow) {
				public void acepto() {
					getTbPlanes().getModelo().borrarRegistro(intEvento);
					// Cargar_Datos previews the first plan, and the lines below then replace that
					// preview.
					Cargar_Datos();
					int tam=getTbPlanes().getRowCount();
					// Keeps the same index, which now holds the following plan. For example, with
					// three rows, deleting row 1 selects row 1; deleting row 2 fails 2<2 and shows
					// the last row; deleting the only row previews an empty RegPlan.
					if (tam>0) {
						if (intEvento<tam) {
							getTbPlanes().seleccionarFila(intEvento);
							presentar(getPlanes().getListado().get(intEvento));
							}
						else {
							int ultimo=getTbPlanes().dameUltimo();
							presentar(getTbPlanes().getRegistro(ultimo));
							}
						}
					else presentar(new RegPlan()); // limpia
					bloqueoBotones();
					getTbPlanes().requestFocusInWindow();
					}
				public void noAcepto() {
					bloqueoBotones();
					getTbPlanes().requestFocusInWindow();
					}
				});
			}
		else getTbPlanes().requestFocusInWindow();
		}

	private void modificar() {
		int selrow=getTbPlanes().getSelectedRow();
		if (selrow>=0) {
			// Reselects the row on both outcomes so the table keeps the edited plan highlighted.
			getDialogo(selrow,new EventoDialogo(selrow) {
				@Override
				public void acepto() {
					presentar(getPlanes().getElemento(intEvento));
					getTbPlanes().seleccionarFila(intEvento);
					getTbPlanes().requestFocusInWindow();
					}
				@Override
				public void noAcepto() {
					getTbPlanes().seleccionarFila(intEvento);
					getTbPlanes().requestFocusInWindow();
					}
				});
			}
		else getTbPlanes().requestFocusInWindow();
		}

	private void asistente() {
		AsistentePlanes asistente=new AsistentePlanes();
		asistente.mostrarDialogo(new EventoDialogo() {
			public void acepto() { sel_agregado(); }
			public void noAcepto() { getTbPlanes().requestFocusInWindow(); }
			});
		}

	private void copiar() {
		// Copy is enabled only while a row is selected, so from the bar indice is at least 0.
		int indice=getTbPlanes().getSelectedRow();
		getTbPlanes().getModelo().copiaProfundaRegistro(indice);
		presentar(getPlanes().getElemento(getTbPlanes().dameUltimo()));
		getTbPlanes().requestFocusInWindow();
		}

	private ListaRegDB<RegPlan> getPlanes() {
		return Cons.d.listaDbPlanes;
		}

	private void bloqueoBotones() {
		// A row index of -1 means no selection; the three buttons that act on one row follow it.
		int selrow=getTbPlanes().getSelectedRow();
		getBarra().getBtnBorrar().setEnabled(selrow>=0);
		getBarra().getBtnModificar().setEnabled(selrow>=0);
		getBarra().getBtnCopiar().setEnabled(selrow>=0);
		}	

	private void presentar(RegPlan plan) {
		getMuestra().setRegistroAEditar(plan);
		// Passing false keeps the preview's components disabled, so the plan is shown but cannot
		// be edited here.
		getMuestra().habilitarComponentes(false);
		}

	private void getDialogo(int pos,final EventoDialogo ev) {
		// Each dialog gets its own new CtrlEditPlan, separate from the preview held in muestra.
		new DialogoEditarReg<RegPlan>(getTbPlanes(),new CtrlEditPlan(),pos,null,"plan",ev);
		}

	public CtrlEditPlan getMuestra() {
		if (muestra==null) {
			muestra=new CtrlEditPlan();
			muestra.esVistaRapida();
			muestra.ocultarBotones(false);
			}
		return muestra;
		}

	private BarraBotonesGraficos getBarra() {
		if (barra==null) barra=new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_COPIA_ASISTENTE_AYUDA);
		return barra;
		}	

	private TablaDeRegistros<RegPlan> getTbPlanes() {
		if (tbPlanes==null) {
			VistaTablaPlan vista=new VistaTablaPlan(getPlanes());
			tbPlanes=new TablaDeRegistros<RegPlan>(vista);
			tbPlanes.notificarme(getBarra(),new EventoDeAviso() {
				// Refreshes the buttons on every selection change but only previews when a row is
				// actually selected, leaving the last preview in place otherwise.
				public void nuevaSeleccion() { 
					bloqueoBotones();
					if (tbPlanes.getSelectedRow()>=0) {
						presentar(tbPlanes.getRegistro(tbPlanes.getSelectedRow()));
					}
				}
				
				public void editarSeleccion() { modificar(); }
				public void agregarNuevo() { agregar(); }
				public void borrarSeleccion() { borrar(); }
				public void copiarSeleccion() { copiar(); }
				// queasistente is ignored; every wizard request opens the plan wizard.
				public void abrirAsistente(String queasistente) { asistente(); }
			});
		}
		return tbPlanes;
	}


	@Override
	public boolean tieneDatos() {
		if (getPlanes().getTamanio()>0) return true;
		return false;
		}

	}
