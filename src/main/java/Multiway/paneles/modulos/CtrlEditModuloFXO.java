/*
 * Builds a three-tab Swing editor for an FXO module record: name and connection, line options, and
 * a ring-detection rule list taken from Cons.d. setRegistroAEditar copies a record into the
 * controls and getRegistroEditado writes them back into a caller-supplied record. Widgets are
 * created lazily by their getters, and the constructor builds all three tabs, so every later
 * method finds them in place. The "Conectado a" combo drives most of the state: its index shows or
 * hides the line-type panel, the plan row and the FLASH option, enables the distance combo, and
 * rebuilds the ring table as PBX-extension or fixed-line rules.
 */
package Multiway.paneles.modulos;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.Check;
import Multiway.comun.Combo;
import Multiway.comun.EditTexto260;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.comun.Radio;
import Multiway.comun.TablaDeRegistros;
import Multiway.config.ConfigDatosAsistente;
import Multiway.datos.RegModuloFXO;
import Multiway.datos.RegRingDet;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.dialogos.PanelControles;
import Multiway.paneles.plan.ComboPlanes;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * regEditado, edit_pos, subgrilla and the sub-panel helpers are inherited from
 * ControlesParaEditarReg rather than declared here.
 */
public class CtrlEditModuloFXO extends ControlesParaEditarReg<RegModuloFXO>{

	private static final long serialVersionUID = 1L;

	private EditTexto260 txtNombre=null;  
	private Check checkDiscado=null;
	private Check checklinea=null;
	private Check chkReversion=null;
	private Check chkEmFLASH=null;
	private Combo cbCID=null;
	private Combo cbZs=null;
	private Combo cbConectadoA = null;
	private Label lblAvisoConect=null;
	private Label lblPlan=null;	
	private ComboPlanes cbPlan=null;
	/**
	 * When verPlan is false, no plan row is added, and saveIDplan carries the record's plan id
	 * through an edit unchanged.
	 */
	private boolean verPlan;
	private int saveIDplan;
	private Label lblParaAvisos=null;
	private Label lblDistPSTN=null;
 
	private JTabbedPane tabPanel;	// Panel principal: Botones Tabs
	private PanelControles pnlDatos;	
	private PanelControles pnlOtros;
	
	private JPanel pnlHabilitado=null;
	private Radio rbEntrante = null;
	private Radio rbNormal = null;	
 	/**
 	 * These indices match the item order of cbConectadoA; index 3 exists only while the temporary
 	 * "?" item is in the combo.
 	 */
 	private final int CBHAB_DESHABILITADO=0, CBHAB_LINEA_FIJA=1, CBHAB_INT_PBX=2, CBHAB_INDICAR=3;

	private PanelControles pnlRingDet;
	private Label lblAvisoRing;
	private BarraBotonesGraficos barra;
	@SuppressWarnings("rawtypes")
	private TablaDeRegistros<RegRingDet> tbListaRingDet=null;	
	/**
	 * When true, the ring tab is built without its toolbar, and the flag is also passed to
	 * soloUnTab.
	 */
	private boolean esmuestra;
	
	public CtrlEditModuloFXO(boolean verPlanModulo, boolean detalle){
		super(new RegModuloFXO());
		esmuestra=detalle;
		verPlan = verPlanModulo;
		
		// Building the tabs here creates every panel, combo and label before any record is loaded,
		// which CheckZlinea and enableTipoFXO depend on.
		soloUnTab(getTabPanel(), esmuestra);
	}

	@SuppressWarnings("serial")
	private JTabbedPane getTabPanel() {
		if (tabPanel == null) {
			tabPanel = new JTabbedPane(JTabbedPane.TOP,JTabbedPane.WRAP_TAB_LAYOUT);
			tabPanel.setFocusable(false);
			tabPanel.setFont(Cons.Letra_DefaultBold);
			
			tabPanel.addTab("Módulo FXO",null, getPnlDatos(), null);
			tabPanel.addTab("Opciones de la línea", null, getPnlOtros(), null);
			tabPanel.addTab("Detección de Ring", null, getpnlRingDet(), null);
			tabPanel.setPreferredSize(new Dimension(400, 300));
		}
		return tabPanel;
	}	
	
	@Override
	public Container getContainerMain() {
		return getTabPanel();
	}
	
	
	private JPanel getPnlDatos() {
		if (pnlDatos == null)  {
			pnlDatos = new PanelControles();
			pnlDatos.addCompAGrilla("Nombre:", getTxtNombre());
			pnlDatos.addCompAGrilla("Conectado a:", getCbConectadoA());
			pnlDatos.addCompAGrillaDobleAncho(getLblAvisoConectado());
			pnlDatos.addCompAGrillaDobleAncho(getPnlParamsLinea());
			// lblPlan stays null when the plan is hidden, which is why enableTipoFXO tests it
			// before use.
			if (verPlan) lblPlan = pnlDatos.addCompAGrilla("Plan:", getCbPlan());
		}
		return pnlDatos.lamina;
	}	
	
	private JPanel getPnlOtros() {
		if (pnlOtros == null)  {
			pnlOtros = new PanelControles();
			
			pnlOtros.addCompAGrilla("Caller ID:", getCbCID());
			pnlOtros.addCompAGrillaCol2(getCheckDiscadoPorPulsos());
			pnlOtros.addCompAGrillaCol2(getCheckDetectVLinea());
			pnlOtros.addCompAGrillaCol2(getCheckreversion());			
			pnlOtros.addCompAGrillaCol2(getChkEmuloFLASH());
			pnlOtros.addCompAGrillaDobleAncho(getLblParaAvisos());
		}
		return pnlOtros.lamina;
	}

	private Label getLblAvisoConectado() {
		if (lblAvisoConect == null) {
			lblAvisoConect = new Label("Indique a que está conectado el módulo FXO");
			// Hidden by default; enableTipoFXO shows it only while the "?" item is selected.
			lblAvisoConect.setVisible(false);
			lblAvisoConect.setForeground(Color.blue);
		}
		return lblAvisoConect;
	}
	
	private void setTxtNombre(String nombre){
		getTxtNombre().setText(nombre);
	}
	
	@Override
	public EditTexto260 getTxtNombre(){
		if (txtNombre==null){
			txtNombre=new EditTexto260();
		}
		return txtNombre;
	}
	

	public Combo getCbCID() {
		if (cbCID == null) {
			cbCID = new Combo();
			cbCID.addItem("NO");
			cbCID.addItem("CID FSK");
			cbCID.addItem("CID DTMF");
			
			cbCID.addItemListener(new ItemListener()  {
				public void itemStateChanged(ItemEvent e) {
				  // Recomputes the notice from the loaded record's DTMF flag and the item text
				  // carried by the event.
				  obtenerMensaje(regEditado.isCid(),(String) e.getItem());					
			}});
		}
		return cbCID;
	}	

	
	public Combo getCbConectadoA() {
		if(cbConectadoA == null){
			cbConectadoA = new Combo();
			cbConectadoA.addItem("Deshabilitado");			// 0=NO
			cbConectadoA.addItem("Línea fija"); 			// 1=SI
			cbConectadoA.addItem("Interno de PBX");			// 2=Interno de PBX
			cbConectadoA.avisarCambio(new EventoSimple() {
				@Override
				public void evento() {
					// Quitar el último item solo si se eligió otro
					if (getCbConectadoA().getItemCount() == 4 && getCbConectadoA().getSelectedIndex() != CBHAB_INDICAR) {
						getCbConectadoA().removeItemAt(CBHAB_INDICAR);
					}
					// Visibility is updated before the distance combo and the ring table, which
					// both read the new index.
					enableTipoFXO();
					CheckZlinea();
					load_ring_det();
				}
			});
		}
		return cbConectadoA;
	}

	
	public Combo getCbZcancel(){
		if(cbZs == null){
			cbZs= new Combo();
			// Index 0 marks a PBX extension and is forced by CheckZlinea; indices 1 to 4 are
			// distance bands and are stored as the record's Zcancel value.
			cbZs.addItem("Conectado a un interno de PBX");
			cbZs.addItem("Menos de 700mts");
			cbZs.addItem("700mts a 1,5Km");
			cbZs.addItem("1,5Km a 3Km");
			cbZs.addItem("Más de 3Km");
		}
		return cbZs;
	}
	
	
	public ComboPlanes getCbPlan(){
		if(cbPlan==null){
			cbPlan = new ComboPlanes(true);
		}
		return cbPlan;
	}


	@Override
	public void setRegistroAEditar(RegModuloFXO fxo){
		this.regEditado=fxo;
		setTxtNombre(fxo.getNombre());
		seleccionarHabilitado((fxo.Habilitado));
		getCbCID().setSelectedItem(fxo.getCIDFXO());	
		getCheckreversion().setSelected(fxo.isReversion());
		getCheckDetectVLinea().setSelected(fxo.isCheckVLinea());
		getCheckDiscadoPorPulsos().setSelected(fxo.isXPulsos());
		getChkEmuloFLASH().setSelected(fxo.isEmulaFLASHvoip());
		if(verPlan) getCbPlan().seleccionarItem(fxo.getID_Plan_Contratado());
		else saveIDplan = fxo.getID_Plan_Contratado();		// Guardar el plan para poner cuando no se muestra el Combo	
		
		obtenerMensaje(fxo.isCid(), fxo.getCIDFXO());
		// The stored index can still be overridden by CheckZlinea, e.g. forced to 0 for a PBX
		// extension.
		getCbZcancel().setSelectedIndex(fxo.getZcancel());
		CheckZlinea();
		load_ring_det();
	}

	 
    /**
     * Rebuilds the table for the current connection type, then refreshes the toolbar buttons and
     * the notice under the list.
     */
    public void load_ring_det(){
    	resetearTabla();
    	bloqueaBoton();
    	updateAvisoRing();
    }    

	@Override
	public RegModuloFXO getRegistroEditado(RegModuloFXO fxo){
    	fxo.Habilitado = guardarHabilitado();
    	
    	// A disabled module always stores distance index 2 instead of whatever the combo shows.
    	if(fxo.Habilitado == "NO"){
			fxo.setZcancel(2);
		}else{	
			fxo.setZcancel(getCbZcancel().getSelectedIndex());
		}
    	
		fxo.setCIDFXO((String) getCbCID().getSelectedItem());
		fxo.setXPulsos(getCheckDiscadoPorPulsos().isSelected());
		fxo.setCheckVLinea(getCheckDetectVLinea().isSelected());	
		fxo.setReversion(getCheckreversion().isSelected());
		fxo.setEmulaFLASHvoip(getChkEmuloFLASH().isSelected());
		// The plan is saved by id, looked up from the name selected in the combo.
		if(verPlan) fxo.setID_Plan_Contratado(fxo.dameElIddelPlan((String)getCbPlan().getSelectedItem()));
		else fxo.setID_Plan_Contratado(saveIDplan);
		return fxo;
	}

	@Override
	public RegModuloFXO getInstancedeT(){
		RegModuloFXO fxo = new RegModuloFXO();
		// An empty Habilitado makes seleccionarHabilitado show the "?" prompt instead of a real
		// connection type.
		if (ConfigDatosAsistente.hayPBX) fxo.setHabilitado("");
		return fxo;
	}

	/**
	 * If the record has a DTMF detector, that note wins. Otherwise, choosing "CID DTMF" warns that
	 * no DTMF module is installed. Any other choice blanks the label with a space, so its height
	 * is kept.
	 */
	private void obtenerMensaje(boolean dtmf, String opcion){
		if (dtmf)
			getLblParaAvisos().setText("Tiene Detector de DTMF");
		else if (opcion.equals("CID DTMF"))
			getLblParaAvisos().setText("Atención: No hay módulo DTMF instalado");
		else
			getLblParaAvisos().setText(" ");
	}
	


	
	public Check getCheckDiscadoPorPulsos() {
		if (checkDiscado==null) {
			checkDiscado=new Check("Discar utilizando pulsos decádicos");
			checkDiscado.setToolTipText("");
		}
		return checkDiscado;
	}
	
	public Check getCheckDetectVLinea() {
		if (checklinea==null) {
			checklinea=new Check("Detectar tensión de línea");
			checklinea.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent ie) {
					// Turning off voltage detection also clears polarity reversal, and the
					// reversal listener below turns voltage detection back on, so reversal is
					// never left checked alone. Both boxes already exist because getPnlOtros
					// builds them in the constructor.
					if (!getCheckDetectVLinea().isSelected()){
						chkReversion.setSelected(false);
					}
				}
			});
		}
		return checklinea;
	}
	
	public Check getCheckreversion(){
		if (chkReversion==null){
			chkReversion= new Check("Detectar inversión de polaridad");
			chkReversion.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent ie) {
					if (getCheckreversion().isSelected()) checklinea.setSelected(true);
				}
			});
		}
		return chkReversion;
	}
	
	
	public Check getChkEmuloFLASH(){
		if (chkEmFLASH==null){
			
			String tit="Emular [FLASH] en llamadas VoIP";
			// The gateway view uses the shorter caption without the VoIP wording.
			if(Cons.EsVistaGatewayVoip()) tit="Emular [FLASH]";
			
			chkEmFLASH= new Check(tit);
			// Stays hidden until enableTipoFXO sees the PBX-extension index.
			chkEmFLASH.setVisible(false);
		}
		return chkEmFLASH;
	}
	
	
	public void setLblParaAvisos(String mensaje) {
		getLblParaAvisos().setText(mensaje);
	}
	
	public Label getLblParaAvisos(){
		if(lblParaAvisos == null){
			lblParaAvisos = new LabelBold(" ");
		}
		return lblParaAvisos;
	}

	private JPanel getPnlParamsLinea() {
		if (pnlHabilitado==null) {
			
			pnlHabilitado = crearSubPanel("Tipo de línea");
			addCompASubPanelDobleAncho(getRbNormal());

			// addCompASubPanel reads subgrilla's current insets, so they are set before each add
			// that needs different spacing.
			subgrilla.insets= new Insets(0, 5, 10, 5);	// usa esto en addCompASubPanel
			addCompASubPanelDobleAncho(getRbEntrante());	
			
			subgrilla.insets= new Insets(5, 5, 2, 5);	// usa esto en addCompASubPanel
			
			lblDistPSTN = new LabelBold("Distancia a la central PSTN:"); 
	        // The toolbar's assistant button is placed beside the distance label to open the
	        // calibration dialog.
	        addCompASubPanel(lblDistPSTN, getBarra().getBtnAsistente());

			addCompASubPanelDobleAncho(getCbZcancel());
			
			getBarra().getBtnAsistente().setToolTipText("Asistente de calibración de línea");
			getBarra().getBtnAsistente().addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					// The loading indicator is shown at once, and the dialog is created later on
					// the event thread; the catch covers only the scheduling call, hiding the
					// indicator and reporting the error.
					Cons.mostrarCargando(true);
					try {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								// FXO numbers are one-based; when edit_pos+1 is below 1, e.g.
								// edit_pos -1, the number becomes the list size plus one, so with
								// 3 modules it is 4.
								int nfxo = edit_pos + 1;
								if (nfxo < 1) nfxo = OpenModulo.getListFXO().getTamanio() + 1;
								
								// The dialog is handed the distance combo itself so it can set the
								// chosen band there.
								new DialogoCalibrarZfxo(nfxo, getCbZcancel());
						}});
						
					}catch (Exception ex) {
						Cons.mostrarCargando(false);
						Cons.WError("No se pudo abrir: Asistente de calibración de línea");
					}
					
				}
			});
			// Hidden until enableTipoFXO finds "Línea fija" selected.
			pnlHabilitado.setVisible(false);
		}
		return pnlHabilitado;
	}
	
	
	private Radio getRbEntrante() {
		if (rbEntrante == null) {
			rbEntrante = new Radio("Sólo llamadas entrantes", false, new EventoSimple() { 
				@Override
				public void evento() {
					CheckZlinea();	
				}
			});
		}
		return rbEntrante;
	}

	private Radio getRbNormal() {
		if (rbNormal == null) {
			// Passing rbEntrante here means building rbNormal always builds rbEntrante first.
			rbNormal = new Radio("Normal", false, getRbEntrante());
		}
		return rbNormal;
	}
	
	
	 /**
	  * Remembers that the last CheckZlinea pass forced the PBX-extension distance, so leaving that
	  * mode can replace index 0.
	  */
	 private boolean es_interno_PBX=false;	
	 
	/**
	 * For index 2 the distance is locked at 0 and disabled. Otherwise, if the previous pass forced
	 * 0, it becomes 2, e.g. PBX extension to "Línea fija" gives "700mts a 1,5Km"; the combo is
	 * enabled only for index 1. A disabled connection combo disables it too.
	 */
	private void CheckZlinea(){
		if(getCbConectadoA().isEnabled()){
			int n = getCbConectadoA().getSelectedIndex();
			
			if(n == 2){
				cbZs.setSelectedIndex(0);
				cbZs.setEnabled(false);
				es_interno_PBX = true;
			}else{
				if (es_interno_PBX && cbZs.getSelectedIndex()==0) cbZs.setSelectedIndex(2);
				cbZs.setEnabled(n == 1);
				es_interno_PBX = false;
			}
			
		}else{
			cbZs.setEnabled(false);
			es_interno_PBX = false;
		}
	}
	
	
	 
	/**
	 * Maps the combo to stored text: 0 or anything unknown gives "NO", 1 gives "SI" or "Entrante"
	 * by radio, 2 gives "Interno de PBX", and the "?" item gives "".
	 */
	private String guardarHabilitado() {
		int n=getCbConectadoA().getSelectedIndex();
	
		switch (n) {
		case 2:
			return "Interno de PBX";
			
		case 1: // Selecciono linea fija
			if (getRbEntrante().isSelected()) return "Entrante";
			return "SI";
			
		case 3:  // Item que pone para elegir al iniciar
			return "";

		case 0: // Elige deshabilitado o funciona como caso por defecto
		default:
			return "NO";
			
		}
	}
	
	 
	/**
	 * Reverse of guardarHabilitado: any text other than "", "NO" and "Interno de PBX" selects
	 * "Línea fija", and only "Entrante" also selects the incoming-only radio.
	 */
	private void seleccionarHabilitado(String str) {
		boolean entrante = false;
		
			if (str.isEmpty()) {
				// The count check keeps a second "?" from being added when an unset record is
				// loaded twice.
				if (getCbConectadoA().getItemCount()==3) getCbConectadoA().addItem("?"); // Indicar a que está conectado
				getCbConectadoA().setSelectedIndex(CBHAB_INDICAR); // Indicar a que está conectado
				
			} else if (str.equals("NO")) {
				getCbConectadoA().setSelectedIndex(CBHAB_DESHABILITADO); // "Deshabilitado"
				
			} else if (str.equals("Interno de PBX")){
				getCbConectadoA().setSelectedIndex(CBHAB_INT_PBX); // "Interno de PBX" 
			} else {
				getCbConectadoA().setSelectedIndex(CBHAB_LINEA_FIJA); // "Línea fija"
					if (str.equals("Entrante")) entrante = true;
				}
			
			if (entrante) getRbEntrante().setSelected(true);
			else getRbNormal().setSelected(true);
			
			// Applies the dependent visibility rules for the value just loaded.
			enableTipoFXO();
	}
	
	 
	/**
	 * The line-type panel is visible on a fixed line even when the combo is disabled, but its
	 * radios and distance label are then disabled. The plan row is shown only for a fixed line,
	 * and FLASH emulation only for a PBX extension.
	 */
	void enableTipoFXO() {
		
		int conec = getCbConectadoA().getSelectedIndex(); // Caso Combo
		
		getLblAvisoConectado().setVisible(conec == CBHAB_INDICAR);
		
		boolean ver = (conec == CBHAB_LINEA_FIJA);
		boolean en=getCbConectadoA().isEnabled() && ver;
		getRbEntrante().setEnabled(en);
		getRbNormal().setEnabled(en);
		
		getPnlParamsLinea().setVisible(ver);
		lblDistPSTN.setEnabled(en);
		
		if (lblPlan != null) {
			getCbPlan().setVisible(verPlan && ver);
			lblPlan.setVisible(verPlan && ver);
		}
		
		getChkEmuloFLASH().setVisible(conec == CBHAB_INT_PBX);
	}
	  
		
	 
	public JPanel getpnlRingDet() {
		if (pnlRingDet == null) {
			pnlRingDet = new PanelControles();
			
			// In detail mode the toolbar is left out, so the list can only be viewed.
			if (!esmuestra) {
				pnlRingDet.grilla.insets= new Insets(10, 10, 0, 10);
				pnlRingDet.grilla.weighty= 0;
				pnlRingDet.addCompAGrillaDobleAncho(getBarra());
				pnlRingDet.grilla.insets= new Insets(0, 10, 10, 10);
			}
			// The table takes all extra vertical space; the notice below keeps its own height.
			pnlRingDet.grilla.weighty= 1;
			pnlRingDet.grilla.fill= GridBagConstraints.BOTH;
			pnlRingDet.addCompAGrillaDobleAncho(gettbListaRingDet().getScrollPanel(350, 500));

			pnlRingDet.grilla.weighty= 0;
			pnlRingDet.grilla.fill= GridBagConstraints.NONE;
			pnlRingDet.addCompAGrillaDobleAncho(getAvisoRing());
			
		}
		return pnlRingDet.lamina;
	}
	
	 
	private Label getAvisoRing() {
		if (lblAvisoRing==null) {
			lblAvisoRing= new Label(" ");
			// A fixed size keeps the layout steady when updateAvisoRing swaps the text.
			Dimension dim= new Dimension(380, 20);
			lblAvisoRing.setMinimumSize(dim);
			lblAvisoRing.setMaximumSize(dim);
			lblAvisoRing.setPreferredSize(dim);
		}
		return lblAvisoRing; 		
	}
	
	private void updateAvisoRing() {
		if (esInternoPBX())
			getAvisoRing().setText("Todos los FXO conectados a internos de PBX utilizan esta lista");
		else
			getAvisoRing().setText("Todos los FXO conectados a línea fija utilizan esta lista");
	}
	
	 
	private BarraBotonesGraficos getBarra() {
		if (barra==null) {
			barra= new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_SUBEBAJA);		
		}
		return barra;
	}
	

	private void bajar() {
		int sel= gettbListaRingDet().getSelectedRow();
		// The selection follows the row only if the model reports that it moved.
		if (gettbListaRingDet().getModelo().bajarRegistro(sel)) {
			gettbListaRingDet().seleccionarFila(sel+1);
		}
		bloqueaBoton();
		gettbListaRingDet().requestFocusInWindow();
	}
	
	
	private void subir() {
		int sel= gettbListaRingDet().getSelectedRow();
		if (gettbListaRingDet().getModelo().subirRegistro(sel)) {
			gettbListaRingDet().seleccionarFila(sel-1);
		}
		bloqueaBoton();
		gettbListaRingDet().requestFocusInWindow();
	}
	
	 
	private void borrar() {
		final int selrow=gettbListaRingDet().getSelectedRow();
		if(selrow>=0)
			Cons.askBorrar("la regla de detección de ring", "", new EventoDialogo(selrow) {
				@Override
				public void acepto() {
					if (getRingDet().borrar(intEvento))
						gettbListaRingDet().seleccionarFila(intEvento);
					
					bloqueaBoton();
					gettbListaRingDet().requestFocusInWindow();
				}

				@Override
				public void noAcepto() {
					gettbListaRingDet().requestFocusInWindow();
				}
				
			});

	}
	
	
	/**
	 * Buttons follow the selection: with 5 rows, row 4 cannot move down and row 0 cannot move up;
	 * with no selection (-1) all four are disabled.
	 */
	private void bloqueaBoton() {
		int selrow=gettbListaRingDet().getSelectedRow();
		int ultimo=gettbListaRingDet().getRowCount();

		getBarra().getBtnModificar().setEnabled(selrow>=0);
		getBarra().getBtnBorrar().setEnabled(selrow>=0);
		getBarra().getBtnBajar().setEnabled(selrow>=0 && selrow<ultimo-1);
		getBarra().getBtnSubir().setEnabled(selrow>0);
	}	
	
	
	/**
	 * Only index 2 counts as a PBX extension; all other indices use the fixed-line rules.
	 */
	private boolean esInternoPBX() {
		// Solo internoPBX, la lista detección tiene Todos los FXO o Internos de PBX.
		if(getCbConectadoA().getSelectedIndex()==2) return true;
		return false;
	}
	
	 
	private void getDialogoTimbre(int pos, EventoDialogo ev) {
		// Pos < 0 agrega al final
		// Solo internoPBX, la lista detección tiene Todos los FXO o Internos de PBX.
		new DialogoEditarReg<RegRingDet>(gettbListaRingDet(), new CtrlEditRingDet(esInternoPBX()), pos, null, "regla de detección de ring", ev);
	}
	  
	
	private void agregar() {
		// A negative position makes the dialog append the new rule at the end.
		getDialogoTimbre(-10, new EventoDialogo(){
			@Override
			public void acepto() {
				gettbListaRingDet().dameUltimo();
				bloqueaBoton();
				gettbListaRingDet().requestFocusInWindow();
			} 
			@Override
			public void noAcepto() {
				bloqueaBoton();
				gettbListaRingDet().requestFocusInWindow(); 
			}
		});
	}
	
	 
	private void modificar() {
		int selrow=gettbListaRingDet().getSelectedRow();
		if(selrow>=0)
			getDialogoTimbre(selrow, new EventoDialogo(selrow){ 
				@Override
				public void acepto() {
					gettbListaRingDet().seleccionarFila(intEvento);
					bloqueaBoton();
					gettbListaRingDet().requestFocusInWindow();
				} 
				@Override
				public void noAcepto() {
					bloqueaBoton();
					gettbListaRingDet().requestFocusInWindow();
				}
			});
		else
			gettbListaRingDet().requestFocusInWindow();
	}		
	
	
	@SuppressWarnings("rawtypes")
	private ListaRegDB<RegRingDet> getRingDet() {
		return Cons.d.listaDbRingDet;
	}
	
	@SuppressWarnings("unchecked")
	public TablaDeRegistros<RegRingDet> gettbListaRingDet() {
		if (tbListaRingDet==null) {
			// The view is filtered by connection type when created; resetearTabla swaps in a new
			// one when the type changes.
			VistaTablaRingDet vista= new VistaTablaRingDet(getRingDet(),esInternoPBX());
			tbListaRingDet= new TablaDeRegistros<RegRingDet>(vista);
			// Toolbar and table actions are routed to the local add, edit, delete and move
			// methods.
			tbListaRingDet.notificarme(getBarra(), new EventoDeAviso() {
				public void nuevaSeleccion() {
					bloqueaBoton();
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
		return tbListaRingDet;
	}	
	
	private void resetearTabla() {
		// On first use the getter below builds the table with the current type, so only an
		// existing table needs a new view.
		if (tbListaRingDet!=null) {
			VistaTablaRingDet vista= new VistaTablaRingDet(getRingDet(),esInternoPBX());
			tbListaRingDet.setModelo(vista);
		}
		gettbListaRingDet().updateViewport();
	}	

	
	@Override
	public String getAyudaDialogo() {
		// Help is looked up for the current tab under the "fxo" key.
		return getAyudaTab(getTabPanel(), "fxo");
	}

}
