/*
 * Panel that lists every band in the shared time-band list in a table with a button bar, next to a
 * quick-view editor (its copy button hidden) showing the selected band. Table selection events
 * refresh the preview and call Bloquear_Botones. The add, edit, copy and delete buttons open a
 * dialog or change the model, then refresh the preview, the button locks and the table focus.
 * Bloquear_Botones keeps the three built-in bands from being deleted, and "En cualquier momento"
 * from being modified.
 */
package Multiway.paneles.bandahoraria;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegBandaHoraria;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.DialogoEditarRegBase;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

public class PanelBandasHorarias extends PanelClaseBase {
	private static final long serialVersionUID = 1L;
	private CtrlEditBandaHoraria muestra;
	private TablaDeRegistros<RegBandaHoraria> tbHorario = null;
	private DialogoEditarRegBase<RegBandaHoraria> dialogo = null;
	private BarraBotonesGraficos barra;
	private RegBandaHoraria bandaOriginal, bandaCopia;
	
	public PanelBandasHorarias() {
		// The bar is built here. Bloquear_Botones reads the barra field directly and depends on
		// this.
		this.init_barraTitY2componentes(this.getBarra(), "Bandas horarias:", this.getTbHorario().getScrollPanel(), this.getMuestra());
	}
	
	
	@Override
	public void Cargar_Datos() {
		try {
			// Any exception while loading is reported through Cons.WExcepcion rather than thrown
			// to the caller.
			this.getTbHorario().cargaDatosTabla(this.getHorario());
			this.Bloquear_Botones();
			// The preview shows the first band when the list is not empty. An empty list leaves
			// the preview as it was.
			if (this.getHorario().getTamanio() > 0) {
				this.getMuestra().setRegistroAEditar(this.getHorario().getElemento(0));
			}
			this.getTbHorario().requestFocusInWindow();
		} catch (Exception error) {
			Cons.WExcepcion("Se produjo un error inesperado en la aplicación", error);
		}
	}
	
	@Override
	public void darFoco() {
		this.getTbHorario().requestFocusInWindow();
	}
	
	private ListaRegDB<RegBandaHoraria> getHorario() {
		return Cons.d.listaDbBandaHoraria;		
	}

	/**
	 * Bloquea el botón de borrado si la banda horaria seleccionada es la banda por defecto
	 * o el botón de modificación, para las bandas fundamentales
	 */
	private void Bloquear_Botones() {
		// selrow is -1 when nothing is selected. Each built-in name is located by position and
		// compared with the selection. For example, with "Horario diurno" at row 1 and selected,
		// delete is disabled and modify stays enabled.
		int selrow = this.getTbHorario().getSelectedRow();
		int posDefecto = this.getHorario().getPosicion("En cualquier momento");
		if (selrow == posDefecto) {
			this.barra.getBtnBorrar().setEnabled(false);
			this.barra.getBtnModificar().setEnabled(false);
		} else {
			int posHoralaboral = this.getHorario().getPosicion("Horario diurno");
			if (selrow == posHoralaboral) {
				this.barra.getBtnBorrar().setEnabled(false);
				this.barra.getBtnModificar().setEnabled(true);
			} else {
				int posReducida = this.getHorario().getPosicion("Horario tarifa reducida");
				if (selrow == posReducida) {
					this.barra.getBtnBorrar().setEnabled(false);
					this.barra.getBtnModificar().setEnabled(true);
				} else {
					this.barra.getBtnBorrar().setEnabled(true);
					this.barra.getBtnModificar().setEnabled(true);
				}
			}
		}
	}
	
	
	public void setMuestra(CtrlEditBandaHoraria muestra) {
		this.muestra = muestra;
	}


	/**
	 * @return muestra
	 */
	public CtrlEditBandaHoraria getMuestra() {
		if (this.muestra == null) {
			this.muestra = new CtrlEditBandaHoraria();
			this.muestra.esVistaRapida();
			// The preview cannot copy Monday's ranges, so its copy button is hidden.
			this.muestra.getBtnCopiaLunes().setVisible(false);
		}
		return this.muestra;
	}
	
	
	private void agregar() {
		new DialogoEditarReg<RegBandaHoraria>(this.getTbHorario(), new CtrlEditBandaHoraria(), -10, null, "banda horaria", new EventoDialogo() {
			@Override
			public void acepto() {
				// The new band is taken to be the last row, and the preview shows it.
				int ultima = PanelBandasHorarias.this.getTbHorario().dameUltimo();
				PanelBandasHorarias.this.getMuestra().setRegistroAEditar(PanelBandasHorarias.this.getHorario().getElemento(ultima));
				PanelBandasHorarias.this.Bloquear_Botones();
				PanelBandasHorarias.this.getTbHorario().requestFocusInWindow();
			}

			@Override
			public void noAcepto() {
				PanelBandasHorarias.this.Bloquear_Botones();
				PanelBandasHorarias.this.getTbHorario().requestFocusInWindow();
			}
		});
	}
	
	private void modificar() {
		int selrow = this.getTbHorario().getSelectedRow();
		if (selrow >= 0) {
			this.bandaOriginal = Cons.d.listaDbBandaHoraria.getElemento(selrow);
			// A copy of the band is taken before the dialog opens so a cancel can put the week
			// back.
			this.bandaCopia = (RegBandaHoraria)bandaOriginal.clonar(false);
			this.dialogo = new DialogoEditarReg<RegBandaHoraria>(this.getTbHorario(),
					new CtrlEditBandaHoraria(), selrow, null, "banda horaria", new EventoDialogo(selrow) {
				@Override
				public void acepto() {
					PanelBandasHorarias.this.getMuestra().setRegistroAEditar(PanelBandasHorarias.this.dialogo.getValor());
					PanelBandasHorarias.this.getTbHorario().seleccionarFila(intEvento);
					PanelBandasHorarias.this.Bloquear_Botones();
					PanelBandasHorarias.this.getTbHorario().requestFocusInWindow();
				}
				
				@Override
				public void noAcepto() {
					// On cancel only the week is restored from the copy. Other fields of the
					// original are not reset here.
					PanelBandasHorarias.this.bandaOriginal.semana = PanelBandasHorarias.this.bandaCopia.semana;
					PanelBandasHorarias.this.getTbHorario().seleccionarFila(intEvento);
					PanelBandasHorarias.this.Bloquear_Botones();
					PanelBandasHorarias.this.getTbHorario().requestFocusInWindow();
				}
			});
		} else {
			this.getTbHorario().requestFocusInWindow();
		}
	}

	
	private void copiar() {
		int selrow = this.getTbHorario().getSelectedRow();
		// The copy is shown in the preview as the last row.
		this.getTbHorario().getModelo().copiaProfundaRegistro(selrow);
		this.getMuestra().setRegistroAEditar(this.getHorario().getElemento(this.getTbHorario().dameUltimo()));
		this.Bloquear_Botones();
		this.getTbHorario().requestFocusInWindow();
	}
	
	private void borrar() {
		int selrow = this.getTbHorario().getSelectedRow();
		if (selrow >= 0) {
			RegBandaHoraria b = this.getTbHorario().getModelo().getRegistro(selrow);
			// Deletion waits for confirmation, which is asked with the band's key and name.
			Cons.askBorrarId(b.getKey(), "la banda horaria", b.getNombre(), new EventoDialogo(selrow) {
				@Override
				public void acepto() {
					PanelBandasHorarias.this.getTbHorario().getModelo().borrarRegistro(intEvento);
					int tam = PanelBandasHorarias.this.getTbHorario().getRowCount();
					// After removal the same index is reselected when it still exists, so the
					// following band is shown. For example, deleting row 3 of 4 leaves 3 rows, so
					// 3 < 3 fails and the last row is shown. An empty table shows a blank record.
					if (tam > 0) {
						if (intEvento < tam) {
							PanelBandasHorarias.this.getTbHorario().seleccionarFila(intEvento);
							PanelBandasHorarias.this.getMuestra().setRegistroAEditar(PanelBandasHorarias.this.getTbHorario().getModelo().getRegistro(intEvento));
						} else {
							PanelBandasHorarias.this.getMuestra().setRegistroAEditar(PanelBandasHorarias.this.getTbHorario().getModelo().getRegistro(PanelBandasHorarias.this.getTbHorario().dameUltimo()));
						}
					} else {
						PanelBandasHorarias.this.getMuestra().setRegistroAEditar(new RegBandaHoraria());
					}
					PanelBandasHorarias.this.Bloquear_Botones();
					PanelBandasHorarias.this.getTbHorario().requestFocusInWindow();
				}
				
				@Override
				public void noAcepto() {
					PanelBandasHorarias.this.Bloquear_Botones();
					PanelBandasHorarias.this.getTbHorario().requestFocusInWindow();
				}
			});
		} else {
			this.getTbHorario().requestFocusInWindow();
		}
	}
	
	/**
	 * Regresa una instancia única de la barra de botones gráficos
	 * @return
	 */
	private BarraBotonesGraficos getBarra() {
		if (this.barra == null) {
			this.barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_COPIA_AYUDA);
		}
		return this.barra;
	}
	
	/**
	 * Control de la tabla de horarios
	 * @return tbHorario
	 */
	private TablaDeRegistros<RegBandaHoraria> getTbHorario() {
		if (this.tbHorario == null) {
			VistaTablaBandaHoraria vista = new VistaTablaBandaHoraria(this.getHorario());
			this.tbHorario = new TablaDeRegistros<RegBandaHoraria>(vista);			
			// Table events and the bar's buttons are routed to the handlers below.
			this.tbHorario.notificarme(this.getBarra(), new EventoDeAviso() {
				@Override
				public void nuevaSeleccion() {
					PanelBandasHorarias.this.Bloquear_Botones();
					int row = PanelBandasHorarias.this.getTbHorario().getSelectedRow();
					// The preview changes only when a row is actually selected.
					if (row >= 0) {
						PanelBandasHorarias.this.getMuestra().setRegistroAEditar(PanelBandasHorarias.this.getTbHorario().getRegistro(row));
					}
					PanelBandasHorarias.this.tbHorario.requestFocusInWindow();
				}
				@Override
				public void editarSeleccion() {
					PanelBandasHorarias.this.modificar();
					
				}
				@Override
				public void agregarNuevo() {
					PanelBandasHorarias.this.agregar();
				}
				@Override
				public void borrarSeleccion() {
					PanelBandasHorarias.this.borrar();
				}
				@Override
				public void copiarSeleccion() {
					PanelBandasHorarias.this.copiar();
				}
			});
		}
		return this.tbHorario;
	}
	

}
