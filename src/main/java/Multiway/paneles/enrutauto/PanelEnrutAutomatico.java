/*
 * Shows the outgoing dialing rules from the shared list Cons.d.listaDbReglasAutom in a table
 * filtered by a call-type combo. A button bar sits above the table and an editor for the selected
 * rule's output options sits below it. Table events are routed through the EventoDeAviso
 * registered in getTbReglas to agregar, modificar, borrar, copiar, subir and bajar, and each
 * callback ends by rebuilding the table with resetearTabla where the list changed, re-enabling
 * buttons with Bloquear_Botones and returning focus to the table. ajustaChkEnTiposDeLLamada keeps
 * each call type's list of rule keys in step with the categories checked on a rule. Components are
 * built lazily, and getTbReglas reads the combo's selection, so the combo exists before the table
 * does.
 */
package Multiway.paneles.enrutauto;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegReglaDiscadoSaliente;
import Multiway.datos.RegSelecModuloSalida;
import Multiway.datos.RegTipoLlamada;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.DialogoEditarRegBase;
import Multiway.dialogos.DialogoEditarRegParaCopia;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;
import Multiway.paneles.tipollamada.ComboTipoLlamada;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class PanelEnrutAutomatico extends PanelClaseBase {
    
	private static final long serialVersionUID = 1L;
    /**
     * Editor for the output options of the selected rule; it is created on first use with a blank
     * "ENRUTAR" rule, and every action below reloads it with setRegistroAEditar.
     */
    protected CtrlEditPanelDiscadoSaliente ctrlEditOpcion = null;
	public TablaReglaDiscadoSaliente tbReglas = null;
	protected DialogoEditarRegBase<RegReglaDiscadoSaliente> dialogo = null;
	private BarraBotonesGraficos barra;
	private CtrlEditReglaDiscadoSaliente contenido;
	/**
	 * Call type picked in the combo when the table was last built or reset; getDialogo uses its
	 * key only for new rules.
	 */
	RegTipoLlamada filtroPerCategoria = null;
	private ComboTipoLlamada cbTipoLlamada;
	private Label nota = null;
	private Label titulo = null;
	/**
	 * darFoco sends focus to the rules table when this is true, otherwise to the output-module
	 * table inside the options editor.
	 */
	public boolean focoAReglas = true;
	/**
	 * editdlg and moduloSalidores carry state from modificar into its acepto callback.
	 */
	private DialogoEditarRegBase<RegReglaDiscadoSaliente> editdlg;
	private ListaRegDB<RegSelecModuloSalida> moduloSalidores; 
	
    public PanelEnrutAutomatico() {
        super();
        initialize();
    }

    @Override
    public void darFoco() {
    	if (this.focoAReglas) {
    		this.getTbReglas().requestFocusInWindow();
    	} else {
    		this.getCtrlOpcioneSalida().getTbSelModSalida().requestFocusInWindow();
    	}
    }

    public void initialize() {

    	// Bar, title, rules table, note and options editor are added in this order; getBarra has
    	// already built the combo that getTbReglas reads for its filter.
    	this.addComponenteAPanel(this.getBarra(), false, 0);
    	this.addComponenteAPanel(this.getTitulo(), false, 0);
    	this.addComponenteAPanel(this.getTbReglas().getScrollPanel(), true, 0);
    	this.addComponenteAPanel(this.getNota());
    	this.addComponenteAPanel(this.getCtrlOpcioneSalida(), true, 0);
    	this.finComponentesPanel();

    }
    
    public void foco_a_reglas() {
    	this.getTbReglas().requestFocusInWindow();
    	this.focoAReglas = true;
    }
    
    @Override
    public void Cargar_Datos() {
    	this.focoAReglas = true;
		// Every rule in the full list is run through meArmoMiCategoria before the table is filled,
		// not only the rules the current filter shows.
		for(RegReglaDiscadoSaliente reglas : this.getReglas()) {
			reglas.meArmoMiCategoria();
		}
 		this.getCbTipoLLamada().refrescar();
 		Cons.repintar(this.getCbTipoLLamada());
		this.resetearTabla ();    	
		this.getTbReglas().cargaDatosTabla(this.getReglas());
		// The editor always gets a record: the first row when the table has one, otherwise a fresh
		// "ENRUTAR" rule.
		if (this.getTbReglas().getRowCount() > 0) {
	    	this.getTbReglas().seleccionarFila(0);
			this.getCtrlOpcioneSalida().setRegistroAEditar(this.getTbReglas().getRegistro(0));
		} else {
			this.getCtrlOpcioneSalida().setRegistroAEditar(new RegReglaDiscadoSaliente("ENRUTAR"));
		}
		this.Bloquear_Botones ();
		this.foco_a_reglas();
    }
    
    protected void Bloquear_Botones () {
    	// The bar enables its buttons from the selected row and row count; the options editor is
    	// disabled when the filtered table is empty, while the combo stays enabled so the filter
    	// can still be changed.
    	int row_actual = this.getTbReglas().getSelectedRow();
    	int num_rows = this.getTbReglas().getRowCount(); 
        this.barra.habilitaBotoneSegunRowActual(row_actual, num_rows);
        if (num_rows > 0) {
        	this.getCtrlOpcioneSalida().habilitarComponentes(true);
        } else {
        	this.getCtrlOpcioneSalida().habilitarComponentes(false);
        }
        this.getCbTipoLLamada().setEnabled(true);
    }

    private Label getNota() {
    	if (nota == null) {
    		nota = new Label("NOTA: Los discados serán evaluadas en el orden mostrado");
    		nota.setForeground(Color.gray);
    	}
    	return nota;
    }

    private Label getTitulo() {
    	if (titulo == null) {
    		titulo = new LabelBold("Enrutamiento por numeración:");
    	}
    	return titulo;
    }

    
    public CtrlEditPanelDiscadoSaliente getCtrlOpcioneSalida() {
        if (this.ctrlEditOpcion == null) {
        	this.ctrlEditOpcion = new CtrlEditPanelDiscadoSaliente(new RegReglaDiscadoSaliente("ENRUTAR"), this);
        }
        return this.ctrlEditOpcion;
    }
        
    public void agregar() {
       // The negative position marks a new rule, which makes getDialogo pre-check the category of
       // the active filter.
       this.getDialogo(-10, new EventoDialogo() {

		@Override
		public void acepto() {
			// After acceptance the new rule is taken to be the row returned by dameUltimo; the
			// editor is loaded with it and its own agregar is called.
			PanelEnrutAutomatico.this.ajustaChkEnTiposDeLLamada(PanelEnrutAutomatico.this.dialogo.getValor());
			PanelEnrutAutomatico.this.resetearTabla();
			int ultima = PanelEnrutAutomatico.this.getTbReglas().dameUltimo();
			PanelEnrutAutomatico.this.Bloquear_Botones();
			// meto la ruta con los datos precargados
			PanelEnrutAutomatico.this.getCtrlOpcioneSalida().setRegistroAEditar(PanelEnrutAutomatico.this.getTbReglas().getRegistro(ultima));
			PanelEnrutAutomatico.this.getCtrlOpcioneSalida().agregar();
			PanelEnrutAutomatico.this.foco_a_reglas();
		}

		@Override
		public void noAcepto() {
			PanelEnrutAutomatico.this.foco_a_reglas();
		}
       });
    }

    protected void modificar() {
    	//Podemos modificar
    	int selrow = this.getTbReglas().getSelectedRow();
    	if (selrow >= 0) {
    		RegReglaDiscadoSaliente regla;
    		regla = this.getTbReglas().getRegistro(selrow);
    		// The rule's output options are cloned before the dialog opens, and acepto puts this
    		// clone back on the edited rule, so the rule keeps the options it had when editing
    		// began.
    		this.moduloSalidores = regla.opcionesDeSalida.clonarListaReg();
    		this.editdlg = this.getDialogo(selrow, new EventoDialogo(selrow) {
				
				@Override
				public void acepto() {
					RegReglaDiscadoSaliente regla = PanelEnrutAutomatico.this.editdlg.getValor();
					// getDialogo stores the same dialog in dialogo that is assigned to editdlg, so
					// both fields give the same value here.
					PanelEnrutAutomatico.this.ajustaChkEnTiposDeLLamada(PanelEnrutAutomatico.this.dialogo.getValor());
					regla.opcionesDeSalida = PanelEnrutAutomatico.this.moduloSalidores;
					PanelEnrutAutomatico.this.resetearTabla();
					PanelEnrutAutomatico.this.getCtrlOpcioneSalida().setRegistroAEditar(regla);
	    			// resetearTabla replaces the table model, so the edited row is selected again
	    			// by its saved index and reloaded into the editor.
	    			PanelEnrutAutomatico.this.getTbReglas().seleccionarFila(this.intEvento);
					PanelEnrutAutomatico.this.getCtrlOpcioneSalida().setRegistroAEditar(PanelEnrutAutomatico.this.getTbReglas().getRegistro(this.intEvento));
					PanelEnrutAutomatico.this.Bloquear_Botones();
					PanelEnrutAutomatico.this.foco_a_reglas();
				}
				
				@Override
				public void noAcepto() {
	    			PanelEnrutAutomatico.this.getTbReglas().seleccionarFila(this.intEvento);
					PanelEnrutAutomatico.this.getCtrlOpcioneSalida().setRegistroAEditar(PanelEnrutAutomatico.this.getTbReglas().getRegistro(this.intEvento));
					PanelEnrutAutomatico.this.Bloquear_Botones();
					PanelEnrutAutomatico.this.foco_a_reglas();
				}
			});
    	} else {
    		this.foco_a_reglas();
    	}
    }

    public void copiar() {
    	int selrow = this.getTbReglas().getSelectedRow();
    	if (selrow >= 0) {
    		RegReglaDiscadoSaliente menuAux;
    		menuAux = this.getTbReglas().getRegistro(selrow);
    		CtrlEditReglaDiscadoSaliente contenido = new CtrlEditReglaDiscadoSaliente(menuAux, false);
		    // The copy dialog gets its own editor built from the selected rule, and acepto looks
		    // the original up again by the saved row index.
		    this.dialogo = new DialogoEditarRegParaCopia<RegReglaDiscadoSaliente>(this.getTbReglas().getModelo(), contenido, selrow, "Copia de enrutamiento", new EventoDialogo(selrow){

				public void acepto() {
					RegReglaDiscadoSaliente menuAux;
					menuAux = PanelEnrutAutomatico.this.getTbReglas().getRegistro(this.intEvento);
					RegReglaDiscadoSaliente menuAux2 = PanelEnrutAutomatico.this.dialogo.getValor();
					// When the dialog returns no record nothing is copied, but dialogo is still
					// cleared and buttons and focus restored.
					if (menuAux2 != null) {
						menuAux2.isModBasico = false;
						//hago una copia profunda de opciones de salida.
						menuAux2.opcionesDeSalida = menuAux.opcionesDeSalida.clonarListaRegFull(true);
						PanelEnrutAutomatico.this.ajustaChkEnTiposDeLLamada(menuAux2);
						PanelEnrutAutomatico.this.resetearTabla();
						PanelEnrutAutomatico.this.getTbReglas().dameUltimo();
					}

					PanelEnrutAutomatico.this.dialogo = null;
					PanelEnrutAutomatico.this.Bloquear_Botones();
					PanelEnrutAutomatico.this.foco_a_reglas();
				}

				public void noAcepto() {
					PanelEnrutAutomatico.this.dialogo = null;
					PanelEnrutAutomatico.this.Bloquear_Botones();
					PanelEnrutAutomatico.this.foco_a_reglas();
		    	}
		    });
    	} else {
    		this.foco_a_reglas();
    	}
    }

    
    /**
     * The blank rule the editor shows when no rule is left. With the name returned by
     * getNombreItemABorrar in this class, the check is false and an "ENRUTAR" blank is used.
     */
    private RegReglaDiscadoSaliente reglaEnBlanco() {
    	return new RegReglaDiscadoSaliente(getNombreItemABorrar().contains("especial") ? "BLOQUEO CID" : "ENRUTAR");
    }

    /**
     * Besides naming the item in the delete prompt, this text picks the dialog title and the blank
     * rule: text containing "especial" gives "comando especial" and "BLOQUEO CID", and this
     * class's text gives the "ENRUTAR" defaults.
     */
    protected String getNombreItemABorrar() {
    	return "el enrutamiento (con todas sus opciones)";
    }
    
    protected void borrar () {
    	int selrow = this.getTbReglas().getSelectedRow();
    	if (selrow >= 0) {
			// The row index is taken from the filtered table model, so it is the visible position,
			// not the position in the full list.
			RegReglaDiscadoSaliente r = this.getTbReglas().getModelo().getRegistro(selrow);
	    	Cons.askBorrarId (r.getKey(), this.getNombreItemABorrar() , r.descripcion, new EventoDialogo(selrow) {

				@Override
				public void acepto() {
					// After deletion the same index is reselected if it still exists, otherwise
					// the last row; for example, deleting row 2 of 3 leaves 2 rows, 2 is not below
					// 2, so dameUltimo selects row 1; an empty table gets the blank rule.
					PanelEnrutAutomatico.this.getTbReglas().getModelo().borrarRegistro(this.intEvento);
					PanelEnrutAutomatico.this.resetearTabla();
					if (PanelEnrutAutomatico.this.getTbReglas().getRowCount() > 0) {
						if (this.intEvento < PanelEnrutAutomatico.this.getTbReglas().getRowCount()) {
							PanelEnrutAutomatico.this.getTbReglas().seleccionarFila(this.intEvento);
							PanelEnrutAutomatico.this.getCtrlOpcioneSalida().setRegistroAEditar(PanelEnrutAutomatico.this.getTbReglas().getRegistro(this.intEvento));
						} else {
							int ultimo = PanelEnrutAutomatico.this.getTbReglas().dameUltimo();
							PanelEnrutAutomatico.this.getCtrlOpcioneSalida().setRegistroAEditar(PanelEnrutAutomatico.this.getTbReglas().getRegistro(ultimo));
						}
					} else {
						PanelEnrutAutomatico.this.getCtrlOpcioneSalida().setRegistroAEditar(PanelEnrutAutomatico.this.reglaEnBlanco());
					}
					PanelEnrutAutomatico.this.Bloquear_Botones();
					PanelEnrutAutomatico.this.foco_a_reglas();
				}

				@Override
				public void noAcepto() {
					PanelEnrutAutomatico.this.Bloquear_Botones();
					PanelEnrutAutomatico.this.foco_a_reglas();
				}
	    	} );
    	} else {
    		this.foco_a_reglas();
    	}
    }
    

    public void ajustaChkEnTiposDeLLamada(RegReglaDiscadoSaliente reglaSal) {
    	// Every call type is visited: the rule's key is added to a type whose key is among the
    	// rule's categories, unless already there, and removed from every other type. If the
    	// filtered type is not among the rule's categories, the combo returns to its first entry
    	// so the rule does not drop out of view.
    	int idCatFiltro = this.getCbTipoLLamada().devolveID();
    	boolean enuso = false;
    	//recorro todos los tipos de llamadas para asignarle la lista de rutas cargada.
    	for (RegTipoLlamada cate : Cons.d.listaDbTipoLlamada.getListado()) {
			//si esta la categoria seleccionada...
			if (reglaSal.categorias.contains(cate.getKey())) {
				//y la ruta no este en la lista, me la agendo.
				if (!cate.ID_Reglas_Discado_Saliente.contains(reglaSal.getKey())) {
					cate.ID_Reglas_Discado_Saliente.add(Integer.valueOf(reglaSal.getKey()));
				}
				//si estabamos en el filtro de la categoria de referencia, seguimos en uso.
				if (idCatFiltro == cate.getKey()) {
					enuso = true;
				}
			} else {
				//no tiene la categoria, me la quito si esta.
				if (cate.ID_Reglas_Discado_Saliente.contains(reglaSal.getKey())) {
					// The key is boxed so that, on a List, remove matches the value instead of
					// removing by position.
					cate.ID_Reglas_Discado_Saliente.remove(Integer.valueOf(reglaSal.getKey()));
				}
			}
		}
    	if (!enuso) {
    		this.getCbTipoLLamada().setSelectedIndex(0);
    	}
    }
    
	protected void subir() {
		// With a filter active, subirItem also steps over hidden rules; for example, visible rows
		// 0 and 1 at full-list positions 2 and 5: moving row 1 up calls subirRegistro three times,
		// for 5, 4 and 3, leaving the rule at position 2, and the selection follows it to row 0.
		int indice = getTbReglas().getSelectedRow();
		getTbReglas().subirItem(indice);
		resetearTabla();
		getTbReglas().seleccionarFila(indice-1);
		Bloquear_Botones ();
		this.foco_a_reglas();
	}

	protected void bajar() {
		// Mirror of subir: bajarItem moves the rule down past any hidden rules, and the selection
		// follows it to the next visible row.
		int indice = getTbReglas().getSelectedRow();
		getTbReglas().bajarItem(indice);
		resetearTabla();
		getTbReglas().seleccionarFila(indice + 1);
		Bloquear_Botones ();
		this.foco_a_reglas();
	}

	public CtrlEditReglaDiscadoSaliente getContenido() {
    	if (this.contenido == null) {
    		this.contenido = new CtrlEditReglaDiscadoSaliente("ENRUTAR");
    	}
    	return this.contenido;
    }
    
    public DialogoEditarRegBase<RegReglaDiscadoSaliente> getDialogo(int pos, EventoDialogo ev) {
    	int idcat = 0;
    	// Only a new rule (negative position) gets the filter's category pre-checked; with no
    	// filter, or when editing an existing row, the id passed on is 0.
    	if ((pos < 0) && (this.filtroPerCategoria != null)) {
    		idcat = this.filtroPerCategoria.getKey();
    	}
    	// Clearing contenido makes getContenido build a fresh editor for each dialog, so no values
    	// carry over from the previous one.
    	this.contenido = null;
    	this.getContenido().setFiltroCategoria(idcat);
    	String titulo = "enrutamiento por numeración";
    	if (this.getNombreItemABorrar().contains("especial") ) {
   			titulo = "comando especial";
    	}
    	this.dialogo = new DialogoEditarReg<RegReglaDiscadoSaliente>(this.getTbReglas(), 
								  			this.getContenido(), pos, null, titulo, ev);
    	return this.dialogo;
    }

    public BarraBotonesGraficos getBarra() {
        if (this.barra == null) {
        	// The combo is placed in the bar as a filter just before the help button.
        	this.barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_SUBEBAJA_COPIA_AYUDA);
        	this.barra.agregarFiltroVerAntesAyuda(this.getCbTipoLLamada(), true);
        }
        return this.barra;
    }


    protected ComboTipoLlamada getCbTipoLLamada() {
    	if (this.cbTipoLlamada == null) {
    		this.cbTipoLlamada = new ComboTipoLlamada("[Todas]");
    		this.cbTipoLlamada.mantenerElegido = true;
    		this.cbTipoLlamada.setDimension150();
    		this.cbTipoLlamada.setSelectedIndex(0);
    		this.cbTipoLlamada.addItemListener(new ItemListener() {
				
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Only SELECTED events are handled, so a change of choice rebuilds the table
					// once and not again for the item being deselected.
					if (e.getStateChange() == ItemEvent.SELECTED) {
						  PanelEnrutAutomatico.this.resetearTabla();
						  if (PanelEnrutAutomatico.this.getTbReglas().getRowCount() > 0) {
						    	PanelEnrutAutomatico.this.getTbReglas().seleccionarFila(0);
								PanelEnrutAutomatico.this.getCtrlOpcioneSalida().setRegistroAEditar(PanelEnrutAutomatico.this.getTbReglas().getRegistro(0));
						  } else {
								// When the filter shows no rules, the editor gets a blank rule, as in borrar.
								PanelEnrutAutomatico.this.getCtrlOpcioneSalida().setRegistroAEditar(PanelEnrutAutomatico.this.reglaEnBlanco());
						  }
						  PanelEnrutAutomatico.this.Bloquear_Botones();
					}
				}
			});
     	}
    	return this.cbTipoLlamada;
    }

    
    public ListaRegDB<RegReglaDiscadoSaliente> getReglas() {
    	// The list is shared through Cons.d, so additions, deletions and reordering done here
    	// change the same data that ajustaChkEnTiposDeLLamada and other readers use.
    	return Cons.d.listaDbReglasAutom;
    }
   
    
    public TablaReglaDiscadoSaliente getTbReglas() {
        if (this.tbReglas == null) {
        	// The table is created with the combo's current selection as its filter.
        	this.filtroPerCategoria = this.getCbTipoLLamada().getTipoLLamadaSelec();
            this.tbReglas = new TablaReglaDiscadoSaliente(
            	this.getReglas(), this.filtroPerCategoria);
            this.tbReglas.notificarme(this.getBarra(), new EventoDeAviso() {

				@Override
				public void nuevaSeleccion() {
					PanelEnrutAutomatico.this.Bloquear_Botones();
					// The editor is reloaded only when the table has rows.
					if (PanelEnrutAutomatico.this.getTbReglas().getRowCount() > 0) {
						RegReglaDiscadoSaliente regla;
						regla = PanelEnrutAutomatico.this.getTbReglas().getRegistro(PanelEnrutAutomatico.this.getTbReglas().getSelectedRow());
						PanelEnrutAutomatico.this.getCtrlOpcioneSalida().setRegistroAEditar(regla);
					}
					PanelEnrutAutomatico.this.foco_a_reglas();
				}

				@Override
				public void editarSeleccion() {
					PanelEnrutAutomatico.this.modificar();	
				}

				@Override
				public void agregarNuevo() {
					PanelEnrutAutomatico.this.agregar();					
				}

				@Override
				public void borrarSeleccion() {
					PanelEnrutAutomatico.this.borrar();					
				}

				@Override
				public void copiarSeleccion() {
					PanelEnrutAutomatico.this.copiar();					
				}

				@Override
				public void subirSeleccion() {
                	PanelEnrutAutomatico.this.subir();
				}
				
				@Override
				public void bajarSeleccion() {
					PanelEnrutAutomatico.this.bajar();
				}
            });
        }
        return this.tbReglas;
    }
    
    protected void resetearTabla () {
    	// Before the table exists there is nothing to reset; getTbReglas then builds it with the
    	// current filter.
    	if (this.tbReglas != null) {
        	this.filtroPerCategoria = this.getCbTipoLLamada().getTipoLLamadaSelec();
    		this.tbReglas.resetTabla(this.getReglas(), this.filtroPerCategoria);
    	}
    	this.getTbReglas().updateViewport();
    }


    @Override
    public boolean tieneDatos() {
    	// Counts the whole rule list, whatever the filter currently shows.
    	if (this.getReglas().getTamanio() > 0) {
    		return true;
    	}
    	return false;
    }

}
