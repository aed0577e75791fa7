/*
 * Editing form for an incoming-call routing record: description, input module, time band, caller
 * ID filter, rings before answering, call type and the action on answer. Below these, one
 * sub-panel per action is stacked in a single grid cell. Only the panel for the chosen action is
 * visible, and the action combo's listener calls visibilidad to switch it. setRegistroAEditar
 * copies the record into the controls and lets that action's sub-panel load its own fields.
 * getRegistroEditado writes the common fields back and then asks the selected action's sub-panel
 * to fill the rest. Descriptions starting with the gateway-wizard prefix are locked on load and
 * rejected on save while the name field is editable.
 */
package Multiway.paneles.enrutentrante;

import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EditEntero;
import Multiway.comun.EditFiltroDiscado;
import Multiway.comun.EditTexto260;
import Multiway.comun.LabelBold;
import Multiway.datos.RegEnrutEntrante;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.bandahoraria.ComboBandaHoraria;
import Multiway.paneles.modulos.ComboModuloExterno;
import Multiway.paneles.tipollamada.ComboTipoLlamada;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class CtrlEditEnrutEntrante extends ControlesParaEditarReg<RegEnrutEntrante>{

	private static final long serialVersionUID = 1L;
	
	private EditTexto260 txtNombre;
	private ComboModuloExterno cbExterno;
	/**
	 * Controls stay null until their getter creates them. All code reaches them through the
	 * getters, so each is built only once.
	 */
	private EditFiltroDiscado txtFiltroCID = null;
	private ComboBandaHoraria cbHorario = null;
	private EditEntero txtNRing = null;
	private ComboTipoLlamada cbCategos = null;
	private ComboAccionEnrutEntrante cbAccion = null;
	private SubPanelEntrantePBX panelSonarPBX = null;
	private SubPanelEntrantePBX panelSonarFXS = null;
	/**
	 * The three PBX-style panels share one class and differ only in constructor labels and flags.
	 * panelTomarInt serves both the take-extension and control-extension actions.
	 */
	private SubPanelEntrantePBX panelTomarInt = null;
	private SubPanelEntranteAvoip panelAvoip = null;
	private SubPanelEntranteMenu panelMenu = null;
	private SubPanelEntranteVoice panelVoice = null;
	private SubPanelEntranteMobile panelMobile = null;
	private BarraBotonesGraficos barra;

	public CtrlEditEnrutEntrante(){
		super(new RegEnrutEntrante());
		
		// grilla and lamina come from the superclass. Labels go in column 0 and controls start in
		// column 1, spanning two columns where gridwidth is 2.
		grilla.gridx = 0;
		grilla.gridy = 0;
		lamina.add(new LabelBold("Descripción:"), grilla);
		grilla.gridx = 1;
		grilla.gridwidth = 2;
		lamina.add(getTxtNombre(), grilla);

		grilla.gridwidth = 1;
		grilla.insets = new Insets(20, 10, 5, 10);
		grilla.gridx = 0;
		grilla.gridy = 1;
		lamina.add(new LabelBold("Módulo de entrada:"), grilla);
		grilla.gridx = 1;
		grilla.gridwidth = 2;
		lamina.add(getComboExterno(), grilla);

		grilla.gridwidth = 1;
		grilla.insets = new Insets(5, 10, 5, 10);
		grilla.gridx = 0;
		grilla.gridy = 2;
		lamina.add(new LabelBold("Banda horaria:"), grilla);
		grilla.gridx = 1;
		grilla.gridwidth = 2;
		lamina.add(getComboHorario(), grilla);

		grilla.gridwidth = 1;
		grilla.gridx = 0;
		grilla.gridy = 3;
		lamina.add(new LabelBold("Filtro Caller ID:"), grilla);
		grilla.gridx = 1;
		lamina.add(getTxtFiltro().getEditConAyuda(), grilla);

		grilla.gridx = 0;
		grilla.gridy = 4;
		grilla.anchor = GridBagConstraints.WEST;
		// fill NONE keeps the ring field at its preferred width. HORIZONTAL is restored right
		// after so later rows stretch again.
		grilla.fill = GridBagConstraints.NONE;
		lamina.add(new LabelBold("Rings antes de atender:"), grilla);
		grilla.gridx = 1;
		grilla.gridwidth = 2;
		lamina.add(getTxtRing(), grilla);
		grilla.fill = GridBagConstraints.HORIZONTAL;

		grilla.gridwidth = 1;
		grilla.gridx = 0;
		grilla.gridy = 5;
		lamina.add(new LabelBold("Asignar tipo de llamada:"), grilla);
		grilla.gridx = 1;
		grilla.gridwidth = 2;
		lamina.add(getComboCategoria(), grilla);

		grilla.gridwidth = 1;
		// A zero bottom inset on the action row puts the sub-panel directly below the combo.
		grilla.insets = new Insets(20, 10, 0, 10);
		grilla.gridx = 0;
		grilla.gridy = 6;
		lamina.add(new LabelBold("Acción al atender:"), grilla);
		grilla.gridx = 1;
		grilla.gridwidth = 2;
		lamina.add(getCbAccion(), grilla);		

		grilla.insets = new Insets(5, 10, 5, 10);
		// Giving every sub-panel the same preferred size keeps the form from resizing when the
		// visible panel changes.
		Dimension d = new Dimension(250, 120);
		getPanelSonarPBX().setPreferredSize(d);
		getPanelSonarFXS().setPreferredSize(d);
		getPanelTomarInt().setPreferredSize(d);
		getPanelMenu()    .setPreferredSize(d);
		getPanelVoice()   .setPreferredSize(d);
		getPanelMobile()  .setPreferredSize(d);
		getPanelAvoip()   .setPreferredSize(d);
		visibilidad(1);
		grilla.gridx = 0;
		grilla.gridy = 7;
		// All seven panels go into the same cell (column 0, row 7, width 3), so they overlap and
		// visibility alone decides which one shows.
		grilla.gridwidth = 3;
        lamina.add(getPanelSonarPBX(), grilla);
        lamina.add(getPanelSonarFXS(), grilla);
        lamina.add(getPanelTomarInt(), grilla);
        lamina.add(getPanelMenu()    , grilla);
        lamina.add(getPanelVoice()   , grilla);
        lamina.add(getPanelMobile()  , grilla);
        lamina.add(getPanelAvoip()   , grilla);

        finAddComponentes();
	}

	private ComboTipoLlamada getComboCategoria() {
		if (cbCategos==null){
			cbCategos = new ComboTipoLlamada();
		}
		return cbCategos;
	}

	private EditEntero getTxtRing() {
		if (txtNRing==null){
			txtNRing = new EditEntero();
		}
		return txtNRing;
	}

	private ComboBandaHoraria getComboHorario() {
		if (cbHorario==null){
			cbHorario = new ComboBandaHoraria();
		}
		return cbHorario;
	}

	private EditFiltroDiscado getTxtFiltro() {
		if (txtFiltroCID==null){
			txtFiltroCID = new EditFiltroDiscado(true);
		}
		return txtFiltroCID;
	}

	private ComboModuloExterno getComboExterno(){
		if (cbExterno==null){
			cbExterno = new ComboModuloExterno(true,true);
		}
		return cbExterno;
	}

	public BarraBotonesGraficos getBarra(){
        if (barra==null){
        	barra = new BarraBotonesGraficos();
        }
        return barra;
	}

	@Override
	public void setRegistroAEditar(RegEnrutEntrante elemento){
        regEditado = elemento;
        getTxtNombre().setText(elemento.getNombre());
        // Records whose description starts with the wizard prefix get their name and action
        // locked, which stops the user from editing them here.
        if (getTxtNombre().getText().startsWith( "Enrut. Gateway módulo a #")){
        	getTxtNombre().setEnabled(false);
            getCbAccion().setEnabled(false);
        }
		getComboExterno() .seleccionarItem(elemento.ID_Grupo_de_Red_Externa,elemento.ID_Modulo_de_Red_Externa);
		getTxtFiltro()    .setText(elemento.CID) ;
		getComboHorario() .seleccionarItem(elemento.ID_Banda_Horaria);
		getTxtRing()      .setText(elemento.N_Rings);
		getComboCategoria().seleccionarItem(elemento.ID_Categoria);
		// The action's sub-panel is loaded before the combo selection changes. By the time the
		// listener makes that panel visible, it already holds the record's values.
		setParametrosAccion(elemento);
		getCbAccion() .seleccionar(elemento.Opcion) ;
	}

	@Override
	public RegEnrutEntrante getRegistroEditado(RegEnrutEntrante elemento) throws DescontrolExcepcion {
        // The reserved-prefix check runs before any field is assigned. When it throws
        // DescontrolExcepcion, the passed record is left unchanged.
        if ( getTxtNombre().isEnabled()) {
        	if(getTxtNombre().getText().startsWith("Enrut. Gateway módulo a #")) 
                throw new DescontrolExcepcion("La descripción es inválida (está reservada al asistente)");
        }
        
		elemento.setNombre(getTxtNombre().getText());
		// devolveIDMULTI returns the module ID at index 0 and the group ID at index 1.
		elemento.ID_Modulo_de_Red_Externa = getComboExterno() . devolveIDMULTI().get(0);
		elemento.ID_Grupo_de_Red_Externa = getComboExterno() . devolveIDMULTI().get(1);
		elemento.CID          = getTxtFiltro()    . getText();
		elemento.ID_Banda_Horaria   = getComboHorario() . devolveID();
		elemento.N_Rings      = getTxtRing()      . getText();
		elemento.ID_Categoria = getComboCategoria(). devolveID();
		elemento.Opcion       = getCbAccion()     . dameValor();
		// Only the sub-panel for the chosen action writes its fields. Fields belonging to the
		// other actions keep whatever values the passed record already had.
		damePanelElegido(getCbAccion() . dameValor()).getEnrutamiento(elemento);
		return elemento;
	}

	/**
	 * The take-extension and control-extension codes share one panel. Any unmatched code falls to
	 * the Sonar PBX panel, matching the combo's default action.
	 */
	private SubPanelEntranteClaseBase damePanelElegido(int op) {
		switch(op){
		case RegEnrutEntrante.IDCTRLINT: return getPanelTomarInt();
		case RegEnrutEntrante.IDTOMARINT: return getPanelTomarInt();
		case RegEnrutEntrante.IDFXS_TELEF: return getPanelSonarFXS();
		case RegEnrutEntrante.IDA_VOIP: return getPanelAvoip();
		case RegEnrutEntrante.IDMOBILE: return getPanelMobile();
		case RegEnrutEntrante.IDVOICE: return getPanelVoice();
		case RegEnrutEntrante.IDMENU: return getPanelMenu();
		default: return getPanelSonarPBX();
		}
	}

	@Override
	public RegEnrutEntrante getInstancedeT() {
		return new RegEnrutEntrante();
	}

	@Override
	public EditTexto260 getTxtNombre(){
		if (txtNombre==null){
			txtNombre = new EditTexto260();
		}
		return txtNombre;
	}

	/**
	 * Mirrors damePanelElegido for loading: the same code selects the same panel, so a record is
	 * read and written by the same sub-panel.
	 */
	private void setParametrosAccion(RegEnrutEntrante elemento) {
		switch(elemento.Opcion){
			case RegEnrutEntrante.IDCTRLINT: getPanelTomarInt() . setEnrutamiento(elemento); break;
			case RegEnrutEntrante.IDTOMARINT: getPanelTomarInt() . setEnrutamiento(elemento); break;
			case RegEnrutEntrante.IDFXS_TELEF: getPanelSonarFXS() . setEnrutamiento(elemento); break;
			case RegEnrutEntrante.IDA_VOIP: getPanelAvoip() . setEnrutamiento(elemento); break;
			case RegEnrutEntrante.IDMOBILE: getPanelMobile() . setEnrutamiento(elemento); break;
			case RegEnrutEntrante.IDVOICE: getPanelVoice() . setEnrutamiento(elemento); break;
			case RegEnrutEntrante.IDMENU: getPanelMenu() . setEnrutamiento(elemento); break;
			default: getPanelSonarPBX() . setEnrutamiento(elemento);
		}
	}
	
	/**
	 * Each action code makes exactly one panel visible, with two codes sharing panelTomarInt. A
	 * code that matches none of these hides them all.
	 */
	private void visibilidad(int op) {
		getPanelMenu()     .setVisible(op==RegEnrutEntrante.IDMENU);
		getPanelVoice()    .setVisible(op==RegEnrutEntrante.IDVOICE);
		getPanelMobile()   .setVisible(op==RegEnrutEntrante.IDMOBILE);
		getPanelSonarPBX() .setVisible(op==RegEnrutEntrante.IDFXS_PBX);
		getPanelSonarFXS() .setVisible(op==RegEnrutEntrante.IDFXS_TELEF);
		getPanelTomarInt() .setVisible(op==RegEnrutEntrante.IDTOMARINT || op==RegEnrutEntrante.IDCTRLINT);
		getPanelAvoip()    .setVisible(op==RegEnrutEntrante.IDA_VOIP);
	}

	public ComboAccionEnrutEntrante getCbAccion(){
		if (cbAccion==null){
			cbAccion = new ComboAccionEnrutEntrante();
            cbAccion.addItemListener( new ItemListener() {
                  @Override
                  public void itemStateChanged(ItemEvent e){
                      // Only SELECTED events are handled. The DESELECTED event fired for the
                      // previous item is ignored, so visibilidad runs once per change with the new
                      // item's code.
                      if (e.getStateChange() == ItemEvent.SELECTED){
                    	  visibilidad(ComboAccionEnrutEntrante.string2val((String)e.getItem()));
                      }
                }});
		}
		return cbAccion;
	}
	
	private SubPanelEntrantePBX  getPanelSonarPBX(){
		if (panelSonarPBX==null){
			panelSonarPBX = new SubPanelEntrantePBX("Sonar en módulo:","Ingreso DISA:", false);
		}
		return panelSonarPBX;
	}

	private SubPanelEntrantePBX getPanelSonarFXS(){
		if (panelSonarFXS==null){
			panelSonarFXS = new SubPanelEntrantePBX("Sonar en módulo:","", false);
		}
		return panelSonarFXS;
	}

	private SubPanelEntrantePBX getPanelTomarInt(){
		if (panelTomarInt==null){
			panelTomarInt = new SubPanelEntrantePBX("Tomar módulo:","Comando:", true);
		}
		return panelTomarInt;
	}

	private SubPanelEntranteAvoip getPanelAvoip(){
		if (panelAvoip==null){
			panelAvoip = new SubPanelEntranteAvoip();
		}
		return panelAvoip;
	}

	private SubPanelEntranteMenu getPanelMenu(){
		if (panelMenu == null){
			// The menu panel receives the same call-type combo instance that is shown in the
			// form's main rows.
			panelMenu = new SubPanelEntranteMenu(getComboCategoria());
			// Starts hidden. Afterwards visibilidad decides whether it shows.
			panelMenu.setVisible(false);
		}
		return panelMenu;
	}

	private SubPanelEntranteVoice getPanelVoice(){
		if (panelVoice == null){
			panelVoice = new SubPanelEntranteVoice();
			panelVoice.setVisible(false);
		}
		return panelVoice;
	}

	private SubPanelEntranteMobile getPanelMobile(){
		if (panelMobile == null){
			panelMobile = new SubPanelEntranteMobile();
			panelMobile.setVisible(false);
		}
		return panelMobile;
	}

	@Override
	public String getAyudaDialogo() {
		return "enrut_entrante";
	}

}
