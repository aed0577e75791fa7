/*
 * Editor for one time band, with a name field, a button that shows and changes the validity
 * period, and a weekday table where each row holds up to two start/end ranges. setRegistroAEditar
 * loads a record into the controls, giving the table the week from semana.clonarListaReg().
 * getRegistroEditado writes the table's week and the period back into a record. Between those two
 * calls, desde_dia and hasta_dia hold the period, and the validity dialog updates them. The copy
 * button copies row 0's ranges onto the selected row and is enabled only while a row after the
 * first is selected.
 */
package Multiway.paneles.bandahoraria;

import Multiway.comun.Boton;
import Multiway.comun.EditTexto260;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegBandaHoraria;
import Multiway.datos.RegItemBandaHoraria;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.EventoDialogo;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class CtrlEditBandaHoraria extends ControlesParaEditarReg<RegBandaHoraria> {
	private static final long serialVersionUID = 1L;
	private EditTexto260 txtNombre;
	private TablaDeRegistros<RegItemBandaHoraria> tbDia;
	private Boton btnCopia = null;
	private ListaRegDB<RegItemBandaHoraria> miSemana = null;
	private Boton btnPeriodo = null;
	private String desde_dia, hasta_dia;
	
	public CtrlEditBandaHoraria() {
		super(new RegBandaHoraria());
		
		this.addCompAGrilla(new LabelBold("Nombre:"), this.getTxtNombre());
		
		// A fill of 0 (no stretching) keeps the period button at its fixed 200-pixel width.
		this.grilla.fill = 0;
		this.grilla.anchor = GridBagConstraints.WEST;
		this.addCompAGrilla(new LabelBold("Validez:"), this.getBtnPeriodo());
		
		// The table spans both grid columns and stretches horizontally. The copy button then sits
		// right-aligned under it in the second column.
		this.grilla.fill = GridBagConstraints.HORIZONTAL;
		this.addCompAGrillaDobleAncho(this.getTbDias().getScrollPanel(420, 200));
		this.grilla.fill = 0;
		this.grilla.anchor = GridBagConstraints.EAST;
		this.addCompAGrillaCol2(this.getBtnCopiaLunes());
		
		this.finAddComponentes();
	}
	
	/**
	 * Controlador de ingreso del período de validez de las bandas horarias
	 */
	private CtrlEditValidezBandaHor edValidez = null;
	
	/**
	 * Botón para modificar el período de validez de la banda horaria
	 * @return
	 */
	public Boton getBtnPeriodo() {
		// The button is created once. setRegistroAEditar uses the btnPeriodo field directly, so
		// this getter must run first, as the constructor does.
		if (this.btnPeriodo == null) {
			btnPeriodo = new Boton();
			this.btnPeriodo.setToolTipText("Modifica el período de validez de la banda horaria");
			this.btnPeriodo.setPreferredSize(new Dimension(200, 20));
			this.btnPeriodo.setMinimumSize(new Dimension(200, 20));
			this.btnPeriodo.setMaximumSize(new Dimension(200, 20));
			this.btnPeriodo.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Abre el diálogo de edición del período de validez
					edValidez = new CtrlEditValidezBandaHor(desde_dia, hasta_dia);
					// The dialog starts from the current period. On accept, an unchecked bound
					// comes back as "", meaning no limit on that side.
					new DialogoIngresoSimple(edValidez, "banda_horaria", new EventoDialogo() {
						@Override
						public void acepto() {
							desde_dia = edValidez.getDesde();
							hasta_dia = edValidez.getHasta();
							// Dropping the controller makes each click build a new one from the
							// period as it stands.
							edValidez = null;
							// When invertirRangoDias reports the pair, the two days are swapped
							// before the button text is rebuilt.
							if (RegBandaHoraria.invertirRangoDias(desde_dia, hasta_dia)) {
								String t = desde_dia;
								desde_dia = hasta_dia;
								hasta_dia = t;
							}
							btnPeriodo.setText(RegBandaHoraria.getTxtRangoDias(desde_dia, hasta_dia));
						}
						@Override
						public void noAcepto() {
							edValidez = null;
						}
					});
				}
			});	
		}
		return this.btnPeriodo;
	}
	
	/**
	 * Botón para copiar los horarios del lunes, en el día de la semana seleccionado
	 * @return
	 */
	public Boton getBtnCopiaLunes() {
		if (this.btnCopia == null) {
			this.btnCopia = new Boton("Copiar Lunes");
			this.btnCopia.setToolTipText("Copia las bandas del día Lunes en el día seleccionado");
			this.btnCopia.setPreferredSize(new Dimension(120, 20));
			this.btnCopia.setMinimumSize(new Dimension(120, 20));
			this.btnCopia.setMaximumSize(new Dimension(120, 20));
			this.btnCopia.setEnabled(false);
			this.btnCopia.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					int selec = getTbDias().getSelectedRow();
					// Row 0 is Monday, the source of the copy. A selection of 0 (Monday itself) or
					// -1 (nothing selected) does nothing.
					if (selec > 0) {
						RegItemBandaHoraria lunes = getTbDias().getModelo().getRegistro(0);
						RegItemBandaHoraria aux = getTbDias().getModelo().getRegistro(selec);
						copiarHorarios(lunes, aux);
						getTbDias().updateViewport();
						// The selection moves to the next row, so repeated clicks copy Monday down
						// the week. For example, copying onto row 2 leaves row 3 selected.
						if (selec < 7) {
							getTbDias().seleccionarFila(selec + 1);
						}
					}
					// The selection may have changed, so the enabled state is checked again.
					habilitaCopiaLunes();
				}
			});
		}
		return this.btnCopia;
	}
	
	private void habilitaCopiaLunes() {
		int selec = this.getTbDias().getSelectedRow();
		// The button is enabled for any row above 0. It is disabled for Monday and for no
		// selection (-1).
		this.btnCopia.setEnabled(selec > 0);
	}
	
	/**
	 * Only the start and end of both ranges are copied. Any other field of the target row keeps
	 * its value.
	 */
	private void copiarHorarios(RegItemBandaHoraria lunes, RegItemBandaHoraria aux) {
		aux.iniP1 = lunes.iniP1;
		aux.iniP2 = lunes.iniP2;
		aux.finP1 = lunes.finP1;
		aux.finP2 = lunes.finP2;
	}
	
	/**
	 * Control de la tabla para elegir hasta dos rangos horarios por día
	 * @return
	 */
	public TablaDeRegistros<RegItemBandaHoraria> getTbDias() {
		if (this.tbDia == null) {
			VistaTablaUnDia vista = new VistaTablaUnDia(regEditado.semana.clonarListaReg());
			this.tbDia = new TablaDeRegistros<RegItemBandaHoraria>(vista);
			// Cell selection lets a single time cell be picked and edited.
			this.tbDia.setCellSelectionEnabled(true);
			this.tbDia.addKeyListener(new KeyListener() {
				@Override
				public void keyTyped(KeyEvent e) {
					if (!e.isActionKey()) {
						char tecla = e.getKeyChar();
						// Typed characters other than digits and ':' are consumed before they
						// reach the cell editor. For example, "08:30" is accepted, while "a" is
						// dropped.
						if ("0123456789:".indexOf(tecla) == -1) {
							e.consume();
						}
					}
				}
				@Override
				public void keyReleased(KeyEvent e) {
					// Arrow keys can move the selected row, so the copy button state is refreshed
					// on release.
					habilitaCopiaLunes();
				}
				@Override
				public void keyPressed(KeyEvent e) {}
			});
			this.tbDia.addMouseListener(new MouseListener() {
				@Override
				public void mouseReleased(MouseEvent arg0) {
					// Clicks on a disabled table leave the copy button unchanged.
					if (getTbDias().isEnabled()) {
						habilitaCopiaLunes();
					}
				}
				@Override
				public void mousePressed(MouseEvent arg0) {
					if (getTbDias().isEnabled()) {
						habilitaCopiaLunes();
					}
				}
				@Override
				public void mouseExited(MouseEvent arg0) {}
				@Override
				public void mouseEntered(MouseEvent arg0) {}
				@Override
				public void mouseClicked(MouseEvent arg0) {}
			});
		}
		return this.tbDia;
	}
	
	@Override
	public void setRegistroAEditar(RegBandaHoraria elemento) {
		this.regEditado = elemento;
		String nombre = elemento.getNombre();
		this.getTxtNombre().setText(nombre);
		// Name is locked in quick view and for the three built-in band names.
		boolean en = (!this.es_vista_rapida && !nombre.equals("Horario tarifa reducida") && !nombre.equals("Horario diurno") && !nombre.equals("En cualquier momento"));
		this.getTxtNombre().setEnabled(en);
		this.desde_dia = elemento.desde_dia;
		this.hasta_dia = elemento.hasta_dia;
		// The button text is rebuilt from the loaded record's period.
		this.btnPeriodo.setText(RegBandaHoraria.getTxtRangoDias(desde_dia, hasta_dia));
		((VistaTablaUnDia)this.getTbDias().getModelo()).setSemana(elemento.semana.clonarListaReg());
		this.getTbDias().updateViewport();
		// Clearing the selection makes the next line disable the copy button, since the selected
		// row is -1.
		this.getTbDias().clearSelection();
		this.habilitaCopiaLunes();
	}

	@Override
	public RegBandaHoraria getRegistroEditado(RegBandaHoraria elemento) {
		// The week and period are written back into elemento. The name is not set here.
		elemento.semana = ((VistaTablaUnDia)this.getTbDias().getModelo()).getSemana();
		elemento.desde_dia = this.desde_dia;
		elemento.hasta_dia = this.hasta_dia;
		return elemento;
	}

	@Override
	public RegBandaHoraria getInstancedeT() {
		RegBandaHoraria retorno;
		retorno = new RegBandaHoraria();
		// A new record gets its week initialised so the table has rows to edit.
		retorno.initSemana();
		return retorno;
	}

	@Override
	public EditTexto260 getTxtNombre() {
		if (this.txtNombre == null) {
			this.txtNombre = new EditTexto260();
		}
		// This check runs on every call, so a field holding one of the three built-in names is
		// disabled here. Enabling happens only in setRegistroAEditar.
		if (this.txtNombre.getText().equals("Horario tarifa reducida") || this.txtNombre.getText().equals("Horario diurno") || this.txtNombre.getText().equals("En cualquier momento"))
			this.txtNombre.setEnabled(false);
		return this.txtNombre;
	}

	public void setMiSemana(ListaRegDB<RegItemBandaHoraria> miSemana) {
		this.miSemana = miSemana;
	}

	public ListaRegDB<RegItemBandaHoraria> getMiSemana() {
		return miSemana;
	}

	@Override
	public void aceptaronCambios() {
		// A cell still being edited is committed to the model, so its value is not lost.
		if (this.getTbDias().isEditing()) {
			this.getTbDias().getCellEditor().stopCellEditing();
		}
	}
	
	@Override
	public String getAyudaDialogo() {
		return "banda_horaria";
	}


}
