/*
 * Builds the editing panel for an incoming-menu record. It holds a name field, a table of help
 * announcements per call type, and a table of commands filtered by the call type selected in the
 * first table. Choosing a call type rebuilds the command table. Button-bar actions (add, modify,
 * delete, move up and down) change the lists held in regEditado, then refresh the table, the
 * selection and the button states. setRegistroAEditar loads a record into regEditado and both
 * tables, and getRegistroEditado copies the name and both lists back. Detail mode disables the
 * name and leaves the bar off the panel.
 */
package Multiway.paneles.menuentrante;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.BotonOnOff;
import Multiway.comun.EditTexto260;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.config.TEx;
import Multiway.datos.RegComandoMenuEntrante;
import Multiway.datos.RegLocucionAyudaMenu;
import Multiway.datos.RegMenuEntrante;
import Multiway.datos.RegTipoLlamada;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.dialogos.miJDialog;
import Multiway.excepciones.DescontrolExcepcion;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class CtrlEditMenuEntrante extends ControlesParaEditarReg<RegMenuEntrante> implements TEx {

	private static final long serialVersionUID = 1L;
	private EditTexto260 txtNombre=null;
	private Label etiCartel=null;
	private TablaComandosEntr tbComandos=null;
	private TablaLocucionMenuEntr tbControl=null;
	/**
	 * Shared constraints object that every lamina.add reads at call time, so each cell must reset
	 * every field it depends on before adding.
	 */
	private GridBagConstraints grilla=null;
	private BarraBotonesGraficos barra=null;
	private BotonOnOff btnFiltro;
    private Label lblTituloCmd;
    /**
     * Set once in the constructor; it picks smaller table sizes, disables the name and titles,
     * keeps the bar off the panel, skips command listeners and passes false as the last table
     * argument.
     */
    private boolean modoDetalle;

	//----------------------------------------
	public CtrlEditMenuEntrante(boolean detalle) {
		super(new RegMenuEntrante());
		modoDetalle=detalle;
		// Table viewport sizes: 500x200 when editing, 300x100 in detail mode, applied to both
		// tables.
		final int w=500,h=200;
		final int wdet=300,hdet=100;
		
		int ww=w;
		int hh=h;
		if (modoDetalle) {
			ww=wdet;
			hh=hdet;
		}
		grilla=new GridBagConstraints();
		grilla.insets=new Insets(5, 10, 5, 10);
		grilla.gridx=0;
		grilla.gridy=0;
		grilla.gridwidth=1;
		grilla.gridheight=1;
		grilla.weighty=0.0;
		grilla.weightx=0.0;
		grilla.fill=GridBagConstraints.BOTH;
		
		LabelBold lblNombre=new LabelBold("Nombre:");
		lamina.add(lblNombre,grilla);
		grilla.gridx=1;
		grilla.fill=GridBagConstraints.HORIZONTAL;
		lamina.add(getTxtNombre(),grilla);
		
		grilla.gridx=0;
		grilla.gridy=1;
		grilla.fill=GridBagConstraints.BOTH;
		// Zero bottom inset keeps the title close to the announcement table beneath it.
		grilla.insets=new Insets(5, 10, 0, 10);
		LabelBold lblLoc = new LabelBold("Locuciones de ayuda:");
		lamina.add(lblLoc,grilla);

		grilla.insets=new Insets(5, 10, 5, 10);
		grilla.gridx=0;
		grilla.gridy=2;
		grilla.gridwidth=2;
		// Both tables get weighty 2.0 while the label rows get 0, so extra height is split evenly
		// between the two tables.
		grilla.weighty=2.0;
		grilla.weightx=1.0;
		grilla.fill=GridBagConstraints.BOTH;
		lamina.add(getTbControl().getScrollPanel(ww,hh),grilla);
		
        grilla.gridx = 0;
        grilla.gridy = 3;
        grilla.gridwidth = 2;
        grilla.weighty = 0.0;
        grilla.weightx = 0.0;
        grilla.fill = GridBagConstraints.BOTH;
        grilla.insets = new Insets(5, 10, 0, 10);
        lblTituloCmd = new LabelBold("Comandos:");
        lamina.add(lblTituloCmd, grilla);
		
		grilla.insets=new Insets(5, 10, 5, 10);
		// In detail mode row 4 stays empty because the bar is not added.
		if (modoDetalle) {
			getTxtNombre().setEnabled(false);
			lblNombre.setEnabled(false);
			lblLoc.setEnabled(false);
			lblTituloCmd.setEnabled(false);
		}
		else {
			grilla.gridx=0;
			grilla.gridy=4;
			grilla.gridwidth=2;
			grilla.weighty=0.0;
			grilla.weightx=0.0;
			grilla.fill=GridBagConstraints.HORIZONTAL;
			lamina.add(getBarraEntrante(),grilla);
		}

		grilla.gridx=0;
		grilla.gridy=5;
		grilla.gridwidth=2;
		grilla.weighty=2.0;
		grilla.weightx=1.0;
		grilla.fill=GridBagConstraints.BOTH;
		lamina.add(getTbComandos().getScrollPanel(ww,hh),grilla);
		
		finAddComponentes();
	}

	//----------------------------------
	@Override
	public void poneFocoEnControles() {
		// New records with an empty name get focus on the name, others go straight to the command
		// table.
		if (getTxtNombre().getText().isEmpty()) {
            getTxtNombre().requestFocusInWindow();
		}
		else {
			getTbComandos().requestFocusInWindow();
		}
	}

	//----------------------------------
	@Override
	public RegMenuEntrante getInstancedeT() {
		return new RegMenuEntrante();
	}

	//-----------------------------------
	@Override
	public EditTexto260 getTxtNombre() {
		if (txtNombre==null) {
			txtNombre=new EditTexto260();
	   	}
		return txtNombre;
	}

	//----------------------------------
	/**
	 * @return the etiCartel
	 */
	public Label getEtiCartel() {
		if (etiCartel==null) {
			etiCartel=new LabelBold("Acción inmediata  ");
			etiCartel.setForeground(Color.BLUE);
			etiCartel.setVisible(false);
		}
		return etiCartel;
	}

	//------------------------------------
	@Override
	public void setRegistroAEditar(RegMenuEntrante menuentr) {
		// From here on the tables and getRegistroEditado work on regEditado, not on the record
		// passed in.
		regEditado=(RegMenuEntrante)menuentr.clonar(false);
		String nombre = regEditado.getNombre();
		getTxtNombre().setText(nombre);
		if (!modoDetalle) {
			// Outside detail mode, a name starting with the reserved prefix locks the field, e.g.
			// "Menú Gateway módulo a #3" gives editnom false; null or other names stay editable.
			boolean editnom=true;
			if (nombre != null) {
				if (nombre.length() > 5) {
					if (nombre.startsWith("Menú Gateway módulo a #")) {
						editnom = false;
					}
				}
			}
			getTxtNombre().setEnabled(editnom);
		}
		getTbControl().setMensajes(regEditado.locucionesDelMenu);
		getTbControl().updateViewport();
		// The call-type row is chosen before resetTablaComandos, which filters commands by that
		// selection.
		getTbControl().seleccionarFila(getRowInicialTipoLLamada());
		resetTablaComandos();
		getTbComandos().seleccionarFila(0);
		bloqueoBotones();
	}

	//----------------------------------------
	private int getRowInicialTipoLLamada() {
		// preferir el primer tipo de llamada con comandos (sin contar el time out)
		for (int r=0; r< getTbControl().getRowCount();r++) {
			int idcat=getTbControl().getRegistro(r).getKey();
			for (RegComandoMenuEntrante comando : regEditado.comandosDelMenu) {
				if (!comando.Discado.equals("{ time out }")) {
					if (comando.ID_Categorias.contains(idcat)) 
						return r;
				}
			}
		}
		// de lo contrario preferir el primer tipo de llamada con locución
		for (int r=0; r< getTbControl().getRowCount();r++) {
			int idcat=getTbControl().getRegistro(r).getKey();
			for (RegLocucionAyudaMenu loc : regEditado.locucionesDelMenu) {
				if (loc.getId_Categoria()==idcat) {
					if (loc.getMensaje()!=null) {
						if (!loc.getMensaje().isEmpty())
							return r;
					}
				}
			}
		}
		return 0;
	}
	
	//-----------------------------------
	@Override
	public RegMenuEntrante getRegistroEditado(RegMenuEntrante menuentr) throws DescontrolExcepcion {
		// Reserved-prefix names are rejected only when the field is editable, so a locked name
		// from setRegistroAEditar is saved unchanged.
		if (getTxtNombre().isEnabled())
			if (getTxtNombre().getText().startsWith("Menú Gateway módulo a #"))
				throw new DescontrolExcepcion("El nombre es inválido (está reservado al asistente)");
		menuentr.setNombre(getTxtNombre().getText());
		// The lists of regEditado are assigned, not copied, into the returned record.
		menuentr.locucionesDelMenu = regEditado.locucionesDelMenu;
		menuentr.comandosDelMenu = regEditado.comandosDelMenu;
		return menuentr;
	}

    //-----------------------------------
    /**
     * @return the btnFiltro
     */
    private BotonOnOff getBtnFiltro() {
        // Its selected state is read as isTodos when the command table is built or reset; only in
        // edit mode does toggling it rebuild the table.
        if (btnFiltro==null) {
            btnFiltro = new BotonOnOff("Ver todos");
            if (!modoDetalle) {
                btnFiltro.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent e) {
                        resetTablaComandos();
                    }
                });
            }
        }
        return btnFiltro;
    }

    //-----------------------------------
    private boolean esAccionInmediata() {
        int selrow = getTbControl().getSelectedRow();
        if (selrow < 0)
            return false;
        RegTipoLlamada categoSel = getTbControl().getRegistro(selrow);
        if (categoSel == null)
            return false;
        int idtipo = categoSel.getKey();
        int ncmd = 0;
        for (int i = 0; i < getTbComandos().getRowCount(); i++) {
            RegComandoMenuEntrante c = getTbComandos().getRegistro(i);
            if (c != null)
                if (c.ID_Categorias.contains(idtipo))
                    if (++ncmd >= 2)
                        return false;
        }
        return true;
    }
    
    //-----------------------------------
    private void bloqueoBotones() {
        // The last row is excluded from delete, copy and moves. Example: 4 rows give cantidad 3;
        // rows 0-2 can be deleted or copied, up works for rows 1-2, down for rows 0-1, and row 3
        // can only be modified.
        int cantidad = getTbComandos().getRowCount() - 1;
        int selec = getTbComandos().getSelectedRow();
        // Adding is allowed only while the name field is editable, so menus with a reserved name
        // get no new commands.
        barra.getBtnAgregar().setEnabled(getTxtNombre().isEnabled());
        boolean en = selec >= 0;
        barra.getBtnModificar().setEnabled(en);
        en=en && selec < cantidad;
        barra.getBtnBorrar().setEnabled(en);
        barra.getBtnCopiar().setEnabled(en);
        barra.getBtnSubir().setEnabled(en && selec > 0);
        barra.getBtnBajar().setEnabled(en && selec < cantidad - 1);
        // The inline "Acción inmediata" label follows esAccionInmediata each time buttons are
        // refreshed.
        getEtiCartel().setVisible(esAccionInmediata());
        updateLblComandos();
    }

    //-----------------------------------
    private void modificar() {
        int selrow = getTbComandos().getSelectedRow();
        if (selrow >= 0) {
            // The row index travels in the event as intEvento, so the same row is selected again
            // when the dialog closes.
            getDialogo(selrow, new EventoDialogo(selrow) {
                @Override
                public void returnCode(int ret) {
                    getTbComandos().seleccionarFila(intEvento);
                    bloqueoBotones();
                    getTbComandos().requestFocusInWindow();
                }
            });
        }
        else
            getTbComandos().requestFocusInWindow();
    }

    //-----------------------------------
    private void agregar() {
        // On accept the table is rebuilt and the last row selected; a cancel only refreshes
        // buttons and focus.
        getDialogo(-10, new EventoDialogo() {
            @Override
            public void acepto() {
                resetTablaComandos();
                getTbComandos().dameUltimo();
                bloqueoBotones();
                getTbComandos().requestFocusInWindow();
            }

            @Override
            public void noAcepto() {
                bloqueoBotones();
                getTbComandos().requestFocusInWindow();
            }
        });
    }

    //-----------------------------------
    private void borrar() {
        int selrow = getTbComandos().getSelectedRow();
        int tam = getTbComandos().getRowCount() - 1;
        // Same range as the delete button: a selection on the last row is ignored.
        if (selrow>=0 && selrow<tam) {
            RegComandoMenuEntrante c = getTbComandos().getModelo().getRegistro(selrow);
            if (c != null) {
                if (Cons.puedoBorrarId(c.getKey(), false)) {
                    String[] opciones = {"Borrar de todos", "Borrar visualizado", "Cancelar"};
                    final int TODOSLOSTIPOS = 1;
                    final int UNSOLOTIPODELLAMADA = 2;
                    Cons.WelegirOpcion("Advertencia: Se dispone a borrar el comando seleccionado.<br>" +
                                       "Indique si quiere hacerlo para 'todos' los tipos de llamada que lo utilizan o<br>" +
                                       "sólo para el tipo de llamada visualizado",
                                       "Confirmación de borrado", opciones, "borrar_cmd", new EventoDialogo(selrow) {
                        @Override
                        public void returnCode(int n) {
                            // Codes 1 and 2 are handled; any other code only refreshes buttons and
                            // focus.
                            if (n == TODOSLOSTIPOS) {
                                // Deleting from the model removes the command for every call type.
                                // The same index is selected again if it still exists, otherwise
                                // the last row.
                                getTbComandos().getModelo().borrarRegistro(intEvento);
                                int tam = getTbComandos().getRowCount() - 1;
                                tam = getTbComandos().getRowCount();
                                if (tam > 0) {
                                    if (intEvento < tam)
                                        getTbComandos().seleccionarFila(intEvento);
                                    else
                                        getTbComandos().dameUltimo();
                                }
                                resetTablaComandos();
                            } else if (n == UNSOLOTIPODELLAMADA) {
                                ModeloTablaComandoEntr mod = (ModeloTablaComandoEntr) getTbComandos().getModelo();
                                // Only the selected call type is switched off for this command, so
                                // it stays listed under its other types.
                                mod.setCategoriaActiva(intEvento, false);
                                resetTablaComandos();
                            }
                            bloqueoBotones();
                            getTbComandos().requestFocusInWindow();
                        }
                    });
                    // Returns early so focus is set by the callback rather than here.
                    return;
                }
            }
        }
        getTbComandos().requestFocusInWindow();
    }
    
    //---------------------------------------------------
    public void actualizaDetalle() {
        getTbControl().setEnabled(true);
    }

    //---------------------------------
    private void getDialogo(int pos, EventoDialogo ev) {
        // Nothing opens when no call type is selected; the editor receives the type's key,
        // regEditado and its command list.
        RegTipoLlamada catego=getTbControl().getRegistro(getTbControl().getSelectedRow());
        if (catego != null) {
            new DialogoEditarReg<RegComandoMenuEntrante>(getTbComandos(),
                    new CtrlEditComandosMenuEntr(catego.getKey(),regEditado,regEditado.comandosDelMenu),
                    pos, null, "comando de menú entrante", ev);
        }
    }
    //-----------------------------------------
    public ListaRegDB<RegTipoLlamada> getCategorias() {
        return Cons.d.listaDbTipoLlamada;
    }

    //------------------------------------------
    private void subir() {
        int indice=getTbComandos().getSelectedRow();
        // bloqueoBotones only enables up for rows above 0, so indice-1 is a valid row after the
        // rebuild; bajar relies on the matching limit for indice+1.
        getTbComandos().subirItem(indice);
        resetTablaComandos();
        getTbComandos().seleccionarFila(indice-1);
        bloqueoBotones();
        getTbComandos().requestFocusInWindow();
    }
    
    //------------------------------------------
    private void bajar() {
        int indice=getTbComandos().getSelectedRow();
        getTbComandos().bajarItem(indice);
        resetTablaComandos();
        getTbComandos().seleccionarFila(indice+1);
        bloqueoBotones();
        getTbComandos().requestFocusInWindow();
    }
    
	//-----------------------------------
	@Override
	public String getAyudaDialogo() {
		return  "menu_entrante";
	}

    //---------------------------------------------------
    private void updateLblComandos() {
        String txt = "Comandos";
        // Without a selected call type the title stays "Comandos".
        int selrow = getTbControl().getSelectedRow();
        if (selrow >= 0) {
            RegTipoLlamada categoSel = getTbControl().getRegistro(selrow);
            if (categoSel != null)
                txt = "Comandos del tipo de llamada: " + categoSel.getNombre();
        }
        // The suffix appears only in detail mode, where etiCartel sits on a bar that is not placed
        // on the panel.
        if (modoDetalle && esAccionInmediata()) {
            txt = txt + " (Acción inmediata)";
        }
        lblTituloCmd.setText(txt);
    }

	//-----------------------------------
	public TablaLocucionMenuEntr getTbControl() {
		if (tbControl==null) {
			// Built from all call types and a list produced by clonarListaReg; setRegistroAEditar
			// later replaces its messages through setMensajes.
			tbControl = new TablaLocucionMenuEntr(getCategorias(),regEditado.locucionesDelMenu.clonarListaReg(),modoDetalle);
			tbControl.seleccionarFila(0);
			// Each new call-type selection rebuilds the command table, selects its first row and
			// refreshes the buttons and title.
			tbControl.notificarme(getBarraEntrante(), new EventoDeAviso() {
				@Override
				public void nuevaSeleccion() {
					resetTablaComandos();
					getTbComandos().seleccionarFila(0);
					bloqueoBotones();
					if (modoDetalle) {
						// en modo detalle, sin diálogos abiertos, devolver el foco a la tabla de tipos de llamada
						if (!miJDialog.hayDialogoAbierto()) {
							tbControl.requestFocusInWindow();
						}
					}
				}
			});
		}
		return tbControl;
	}

	//-----------------------------------
	public BarraBotonesGraficos getBarraEntrante() {
		if (barra == null) {
			// Created once and shared by both tables; etiCartel is always on it, while the filter
			// toggle is added only when editing.
			barra=new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_SUBEBAJA);
			barra.add(getEtiCartel());
            if (!modoDetalle) {
                barra.add(getBtnFiltro());
            }
		}
		return barra;
	}
	
	//-----------------------------------
	public TablaComandosEntr getTbComandos() {
		if (tbComandos==null) {
			// First creation reads the current call type and filter state; later changes go
			// through resetTablaComandos.
			RegTipoLlamada categoSel = getTbControl().getRegistro(getTbControl().getSelectedRow());
	        boolean isTodos=getBtnFiltro().isSelected();
			tbComandos = new TablaComandosEntr(regEditado.comandosDelMenu,
					categoSel,isTodos,!modoDetalle);
			// In detail mode no handlers are wired, so the command table triggers no edits or
			// moves.
			if (!modoDetalle) {
				tbComandos.notificarme(getBarraEntrante(), new EventoDeAviso() {
					@Override
					public void nuevaSeleccion() {
						bloqueoBotones();
					}
					@Override
					public void editarSeleccion() {
						modificar();
					}
					@Override
					public void agregarNuevo() {
						agregar();
					}
					@Override
					public void borrarSeleccion() {
						borrar();
					}
					@Override
					public void subirSeleccion() {
						subir();
					}
					@Override
                    public void bajarSeleccion() {
                        bajar();
                    }
				});
			}
		}
		return tbComandos;
	}

	//----------------------------------------
	private void resetTablaComandos() {
	    // The title is refreshed first so it matches the selection even before the table exists.
	    updateLblComandos();
		if (tbComandos!=null) {
			ModeloTablaComandoEntr mod = (ModeloTablaComandoEntr)getTbComandos().getModelo();
			// timeOutAlFinal runs on the model before every rebuild.
			mod.timeOutAlFinal();
			RegTipoLlamada categoSel = getTbControl().getRegistro(getTbControl().getSelectedRow());
	        boolean isTodos=getBtnFiltro().isSelected();
			// The existing table is rebuilt from regEditado with the current call type and filter;
			// otherwise the getTbComandos call below creates it with the same inputs.
			tbComandos.resetTabla(
					regEditado.comandosDelMenu,
					categoSel,isTodos,!modoDetalle);
		}
		else {
			ModeloTablaComandoEntr mod = (ModeloTablaComandoEntr)getTbComandos().getModelo();
			mod.timeOutAlFinal();
		}
		getTbComandos().updateViewport();
	}
	
}
