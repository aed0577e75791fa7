/*
 * Edits the outgoing-menu setup: a dialing string field, a table of call types, and a table of
 * menu commands filtered by the selected call type, with a bar for add, modify, delete and
 * reorder. The constructor builds each part through lazy getters in a fixed order. Later code
 * reads fields (lblTituloControl, lblTituloCmd, barra) that only those getters fill. Cargar_Datos
 * loads everything from Cons.d and Grabar_Cambios writes back only the dialing string. Each change
 * of selection, text or filter ends in Bloquear_Botones, which recomputes what is enabled.
 */
package Multiway.paneles.menusal;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.BotonOnOff;
import Multiway.comun.EditNumTelefono;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegMenuSaliente;
import Multiway.datos.RegTipoLlamada;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;

public class PanelMenuSaliente extends PanelClaseBase
{
    private static final long serialVersionUID = 1L;
    private EditNumTelefono txtComando;
    private TablaDeRegistros<RegTipoLlamada> tbControl;
    private TablaComandoSaliente tbComandos;
    private BarraBotonesGraficos barraTop = null;
    private BarraBotonesGraficos barra = null;
    private JPanel pnlComando;
    private Label etiComando;
    private Label etiNotaComando;

    private BotonOnOff btnFiltro;
    private Label lblTituloControl;
    private Label lblTituloCmd;
    private JPanel pnlEntradaMenu;
    /**
     * Picks the table darFoco focuses: true for call types, false for commands; foco_en_control
     * sets it and moves focus at once.
     */
    private boolean focoAControl = true;

    public PanelMenuSaliente() {
	addComponenteAPanel(getBarraTop(), false);
	addComponenteAPanel(getCmdEntradaMenu(), false);
	addComponenteAPanel(getTitulo(), false, 0);
	addComponenteAPanel(getTbControl().getScrollPanel(), true);
	// The first call type is selected before the commands panel is built, because getTbComandos
	// builds its model from the selected call type.
	getTbControl().seleccionarFila(0);
	addComponenteAPanel(getPanelComandos(), true, 0);
	finComponentesPanel();
    }

    @Override
    public void darFoco() {
	if(focoAControl){
	    getTbControl().requestFocusInWindow();
	} else {
	    getTbComandos().requestFocusInWindow();
	}
    }

    private void foco_en_control(boolean enctrl){
	focoAControl = enctrl;
	darFoco();
    }

    private JPanel getCmdEntradaMenu() {
	if (pnlEntradaMenu == null) {
	    pnlEntradaMenu = new JPanel();
	    GridBagLayout layout = new GridBagLayout();
	    pnlEntradaMenu.setLayout(layout);
	    GridBagConstraints grilla = new GridBagConstraints();

	    grilla.gridy = 0;
	    grilla.gridx = 0;
	    grilla.anchor = GridBagConstraints.WEST;
	    grilla.insets = new Insets(5, 5, 5, 5);
	    grilla.weightx = 0;
	    grilla.weighty = 0;
	    grilla.fill = GridBagConstraints.NONE;

	    pnlEntradaMenu.add(getEtiComando(), grilla);
	    grilla.gridx = 1;
	    pnlEntradaMenu.add(getTxtcomando().getEditConAyuda(), grilla);
	    grilla.gridx = 2;
	    grilla.weightx = 1;
	    grilla.fill = GridBagConstraints.HORIZONTAL;
	    pnlEntradaMenu.add(getEtiNotaComando(), grilla);
	}
	return pnlEntradaMenu;
    }

    private Label getEtiComando() {
	if (etiComando == null) {
	    etiComando = new LabelBold("Discado:");
	}
	return etiComando;
    }

    private Label getEtiNotaComando() {
	if (etiNotaComando == null) {
	    etiNotaComando = new Label("(vacío para desactivar)");
	}
	return etiNotaComando;
    }

    /**
     * This method initializes txtComando
     */
    private EditNumTelefono getTxtcomando() {
	if (txtComando == null) {
	    txtComando = new EditNumTelefono();
	    txtComando.setToolTipText("Discado para acceder al menú saliente (vacío para desactivar)");
	    txtComando.setDimension60();
	    // Each key release re-derives enabled state, so clearing the field disables both tables
	    // and typing a digit enables them again.
	    txtComando.addKeyListener(new KeyAdapter() {

		@Override
		public void keyReleased(KeyEvent e) {
		    Bloquear_Botones();
		}
	    });
	}
	return txtComando;
    }

    private Label getTitulo() {
	if (lblTituloControl == null) {
	    lblTituloControl = new LabelBold("Control de acceso al menú:");
	}
	return lblTituloControl;
    }

    private JPanel getPanelComandos() {
	if (pnlComando == null) {
	    pnlComando = new JPanel();
	    pnlComando.setLayout(new GridBagLayout());
	    GridBagConstraints grilla = new GridBagConstraints();
	    grilla.gridx = 0;
	    grilla.gridy = 0;
	    grilla.fill = GridBagConstraints.HORIZONTAL;
	    lblTituloCmd = new LabelBold("Comandos");
	    lblTituloCmd.setEnabled(false);
	    pnlComando.add(lblTituloCmd, grilla);
	    grilla.gridx = 0;
	    grilla.gridy = 1;
	    pnlComando.add(getBarra(), grilla);
	    grilla.gridx = 0;
	    grilla.gridy = 2;
	    grilla.weightx = 1;
	    grilla.weighty = 2;
	    grilla.fill = GridBagConstraints.BOTH;
	    pnlComando.add(getTbComandos().getScrollPanel(), grilla);
	}
	return pnlComando;
    }

    /**
     * Enabling is layered: non-empty dialing text enables the call-type table, and the commands
     * table also needs the selected type to allow the outgoing menu. All bar buttons are switched
     * off first and only the valid ones switched back on. With 4 rows, row 0 gets modify, delete
     * and down; row 2 gets modify, delete and up; row 3, the last, gets modify only.
     */
    private void Bloquear_Botones() {
	boolean en =  getTxtcomando().getText().length() > 0;
	// lblTituloControl and barra are read directly; they exist only once the constructor has run
	// getTitulo and getBarra.
	lblTituloControl.setEnabled(en);
	getTbControl().setEnabled(en);
	getTbControl().setRowSelectionAllowed(en);
	en = en && isCtrlHabilito();
	updateLblComandos();
	getTbComandos().setEnabled(en);
	barra.habilitarBotonesBarra(false);
	if(en) {
	    
	    barra.getBtnAgregar().setEnabled(true);
	    getBtnFiltro().setEnabled(true);

	    int selec = getTbComandos().getSelectedRow();
	    if(selec >= 0) {
		barra.getBtnModificar().setEnabled(true);
		int tam = getTbComandos().getRowCount();
		if(selec < tam-1) {
		    barra.getBtnBorrar().setEnabled(true);
		    if(selec < tam-2) {
			barra.getBtnBajar().setEnabled(true);
		    }
		    if(selec > 0) {
			barra.getBtnSubir().setEnabled(true);
		    }
		}
	    }
	}
    }

    /**
     * False when no call type is selected, otherwise that type's puedeUsarMenuSaliente flag.
     */
    private boolean isCtrlHabilito() {
	int nrow = getTbControl().getSelectedRow();
	if(nrow >= 0){
	    RegTipoLlamada aux = getTbControl().getRegistro(nrow);
	    return aux.puedeUsarMenuSaliente;
	} else {
	    return false;
	}
    }

    @Override
    public void Cargar_Datos() {
	focoAControl = true;
	// Call types are reloaded and row 0 selected before the commands are rebuilt, because
	// resetTablaComandos filters by the selected call type.
	resetTablaControl();
	getTbControl().setListado(Cons.d.listaDbTipoLlamada);
	for(RegMenuSaliente menu: Cons.d.listaDbCmdMenuSale){
	    menu.meArmoMiCategoria();
	}
	getTbControl().seleccionarFila(0);
	resetTablaComandos();
	getTbComandos().cargaDatosTabla(Cons.d.listaDbCmdMenuSale);
	// A command is selected only when the filtered list has rows.
	if(getTbComandos().getRowCount() > 0) {
	    getTbComandos().seleccionarFila(0);
	}
	getTxtcomando().setText(Cons.d.cfgMenuSaliente.menu);
	Bloquear_Botones();
    }

    @Override
    public void Grabar_Cambios() {    
	Cons.d.cfgMenuSaliente.menu = getTxtcomando().getText();
    }
    
    
    /**
     * Selects the row just before the last, or row 0 when there is only one: 5 rows select index
     * 3, 1 row selects index 0, and an empty table selects nothing. Ends with focus on the
     * commands table.
     */
    private void selectAnteUltimoComando(){
	resetTablaComandos();
	int cantidad = getTbComandos().getModelo().getRowCount();
	if(cantidad > 0) {
	    int ultimo = cantidad-1;
	    if(ultimo > 0) {
		ultimo--;
	    }
	    getTbComandos().setRowSelectionAllowed(true);
	    getTbComandos().setRowSelectionInterval(ultimo, ultimo);
	}
	Bloquear_Botones();
	foco_en_control(false);
    }    

    private void agregar() {
    	// Passes -10 instead of a row index. On accept the last row is selected and timeOutAlFinal
    	// runs on the model before the penultimate row is selected; on cancel only that
    	// penultimate selection is made.
    	getDialogoComando(-10, new EventoDialogo() {

	    @Override
	    public void noAcepto() {
		selectAnteUltimoComando();	
	    }

	    @Override
	    public void acepto() {
		resetTablaComandos();
		getTbComandos().dameUltimo();
		((ModeloTablaComandoSaliente) getTbComandos().getModelo()).timeOutAlFinal();
		selectAnteUltimoComando();	
	    }
    	});
    }

    private void modificar() {
	// The row is stored in the EventoDialogo so both callbacks can reselect it through intEvento;
	// with nothing selected only focus moves.
	final int selrow = getTbComandos().getSelectedRow();
	if(selrow >= 0) {
	    getDialogoComando(selrow, new EventoDialogo(selrow) {

		    @Override
		    public void acepto() {
			resetTablaComandos();
			getTbComandos().seleccionarFila(intEvento);
			Bloquear_Botones();
			foco_en_control(false);
		    }

		    @Override
		    public void noAcepto() {
			getTbComandos().seleccionarFila(intEvento);
			Bloquear_Botones();
			foco_en_control(false);
		    }
		});
	} else {
	    foco_en_control(false);
	}
    }

    private void borrar() {
	final int selrow = getTbComandos().getSelectedRow();
	final int tam = getTbComandos().getRowCount();
	// Refuses an empty selection and the last row, the same rows for which the delete button stays
	// disabled.
	if(selrow >= 0 && selrow < (tam-1)) {
	    RegMenuSaliente m = getTbComandos().getModelo().getRegistro(selrow);
	    final int TODOSLOSTIPOS = 1;
	    final int UNSOLOTIPODELLAMADA = 2;
	    // When Cons.puedoBorrarId refuses the command's key, nothing is deleted and focus just
	    // returns to the commands table.
	    if (Cons.puedoBorrarId(m.getKey(), false) ) {
		String[] opciones = { "Borrar de todos" , "Borrar visualizado", "Cancelar" };
		Cons.WelegirOpcion("Advertencia: Se dispone a borrar el comando seleccionado.<br>Indique si quiere hacerlo para 'todos' los tipos de llamada que lo utilizan o<br>sólo para el tipo de llamada visualizado", "Confirmación de borrado", opciones, "borrar_cmd", new EventoDialogo(selrow) {
			
			@Override
			public void returnCode(int n) {
			    // Code 1 deletes the record from the model, code 2 calls soloEstaCategoria on it,
			    // and any other code changes nothing. In every case the final
			    // selectAnteUltimoComando rebuilds the table and leaves the penultimate row
			    // selected.
			    if(n == TODOSLOSTIPOS ){
				getTbComandos().getModelo().borrarRegistro(intEvento);
				int tam = getTbComandos().getRowCount();
				tam = getTbComandos().getRowCount();
				if(tam > 0) {
				    if(intEvento < tam) {
					getTbComandos().seleccionarFila(intEvento);
				    } else {
					getTbComandos().dameUltimo();
				    }	    
				}
				resetTablaComandos();
			    } else if( n == UNSOLOTIPODELLAMADA ) {
				((ModeloTablaComandoSaliente) getTbComandos().getModelo()).soloEstaCategoria(intEvento, false);
				resetTablaComandos();
			    }
			    selectAnteUltimoComando();
			    foco_en_control(false);    
			}
		    });
		
	    } else {
		foco_en_control(false);    
	    }
	} else {
	    foco_en_control(false);
	}
    }

    private void subir() {
	int indice = getTbComandos().getSelectedRow();
	// subirItem maps the visible row to list positions, so the table is rebuilt and the moved
	// command reselected one row up; Bloquear_Botones enables this only above row 0.
	getTbComandos().subirItem(indice);
	resetTablaComandos();
	getTbComandos().seleccionarFila(indice-1);
	Bloquear_Botones();
	foco_en_control(false);
    }

    private void bajar() {
	int indice = getTbComandos().getSelectedRow();
	getTbComandos().bajarItem(indice);
	resetTablaComandos();
	getTbComandos().seleccionarFila(indice+1);
	Bloquear_Botones();
	foco_en_control(false);
    }

    private void getDialogoComando(int pos, EventoDialogo ev) {
	// Needs a selected call type: its key goes to CtrlEditMenuSaliente, and the dialog edits the
	// commands table at position pos.
	RegTipoLlamada catego = getTbControl().getRegistro(getTbControl().getSelectedRow());
	new DialogoEditarReg<RegMenuSaliente>(getTbComandos(), new CtrlEditMenuSaliente(catego.getKey()), pos, null , "comando de menú saliente", ev);
    }
	
    private void updateLblComandos() {
	int selrow = getTbControl().getSelectedRow();
	// The title names the call type only while a dialing string exists, and looks enabled by that
	// type's puedeUsarMenuSaliente; lblTituloCmd is created in getPanelComandos.
	if (selrow >=0 && getTxtcomando().getText().length() >= 1){
	    RegTipoLlamada categoSel = getTbControl().getRegistro(selrow);
	    lblTituloCmd.setText("Comandos del tipo de llamada: " + categoSel.getNombre());
	    lblTituloCmd.setEnabled(categoSel.puedeUsarMenuSaliente);
	} else {
	    lblTituloCmd.setText("Comandos");
	    lblTituloCmd.setEnabled(false);
	}
    }

    private void updateTablaComandos() {
	if(getTxtcomando().getText().length() > 0){
	    selectAnteUltimoComando();
	    Bloquear_Botones();
	}
    }

    private void repintarTablaControl(){
	Cons.repintar(getTbControl());
    }

    private TablaDeRegistros<RegTipoLlamada> getTbControl() {
	if (tbControl == null) {
	    VistaTablaControlMenuSaliente vista = new VistaTablaControlMenuSaliente(Cons.d.listaDbTipoLlamada);
	    tbControl = new TablaDeRegistros<RegTipoLlamada>(vista);
	    // A new call-type selection rebuilds the commands for that type, then returns focus to the
	    // call-type table, overriding the focus selectAnteUltimoComando gave the commands. Adding
	    // from here runs only while the add button is enabled.
	    tbControl.notificarme(null, new EventoDeAviso() {
		
		@Override
		public void nuevaSeleccion() {
		    repintarTablaControl();
		    updateTablaComandos();
		    foco_en_control(true);
		}

		@Override
		public void editarSeleccion() {
		    if(getTbComandos().isEnabled()){
			foco_en_control(false);
		    }
		}

		@Override
		public void agregarNuevo() {
		    if(barra.getBtnAgregar().isEnabled()){
			agregar();
		    }
		}
	    });
	}
	return tbControl;
    }

    private void resetTablaControl() {
	// An existing table gets a fresh model over the current call-type list; on the first call
	// getTbControl builds it instead.
	if (tbControl != null) {
	    VistaTablaControlMenuSaliente vista = new VistaTablaControlMenuSaliente(Cons.d.listaDbTipoLlamada);
	    tbControl.setModelo(vista);
	}
	getTbControl().updateViewport();
    }

    private TablaComandoSaliente getTbComandos() {
	if (tbComandos == null) {
	    // The first build reads the selected call type and the filter state, and the bar's button
	    // actions are routed to the edit methods.
	    RegTipoLlamada categoSel = getTbControl().getRegistro(getTbControl().getSelectedRow());
	    boolean isTodos = getBtnFiltro().isSelected();
	    tbComandos = new TablaComandoSaliente(Cons.d.listaDbCmdMenuSale, categoSel,  isTodos);
	    tbComandos.notificarme(getBarra(), new EventoDeAviso() {
		
		@Override
		public void nuevaSeleccion() {
		    Bloquear_Botones();
		    foco_en_control(false);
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
	    } );
	}
	return tbComandos;
    }
    private void resetTablaComandos() {
	updateLblComandos();
	// A new model is built from the current selection and filter each time, and callers select a
	// row afterwards.
	if (tbComandos != null) {
	    RegTipoLlamada categoSel = getTbControl().getRegistro(getTbControl().getSelectedRow());
	    boolean isTodos = getBtnFiltro().isSelected();
	    tbComandos.resetTabla(Cons.d.listaDbCmdMenuSale, categoSel,  isTodos);
	}
	getTbComandos().updateViewport();
    }


    private BotonOnOff getBtnFiltro() {
	if(btnFiltro == null) {
	    btnFiltro = new BotonOnOff("Ver todos");
	    btnFiltro.addItemListener(new ItemListener() {
		
		@Override
		public void itemStateChanged(ItemEvent e) {
		    // Toggling between all commands and only the selected type's changes the row indices,
		    // so row 0 is selected again.
		    resetTablaComandos();
		    getTbComandos().seleccionarFila(0);
		    Bloquear_Botones();
		}
	    });
	}
	return btnFiltro;
    }
	
    private BarraBotonesGraficos getBarraTop(){
	if (barraTop == null) {
	    barraTop = new BarraBotonesGraficos("Menú saliente", BarraBotonesGraficos.BTN_AYUDA);
	}
	return barraTop;
    }

    private BarraBotonesGraficos getBarra(){
	if (barra == null) {
	    barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_SUBEBAJA);
	    barra.agregarFiltroVerAntesAyuda(getBtnFiltro(), false);
	}
	return barra;
    }

    /**
     * Este panel tiene algún dato??
     * 
     * @return boolean true si hay un discado de menú saliente configurado
     */
    @Override
    public boolean tieneDatos() {
	return !Cons.d.cfgMenuSaliente.menu.isEmpty();
    }
}
