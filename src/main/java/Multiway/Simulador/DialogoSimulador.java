/*
 * Swing dialog where the user sets up one call scenario: outgoing from an FXS module, incoming
 * through FXO/GSM, or incoming over VoIP. armaDatosSimulacion turns that scenario, the occupancy
 * of every module, an optional clock and the plan data into a line-based text request, which
 * ControlSimResultado runs. getDatosResultado groups the returned lines into result records and
 * splits them into numbered steps. The user walks those steps with buttons or arrow keys on a
 * graphical canvas, or sees the whole run in a table. The input form and the two result views
 * share one grid cell and are swapped by visibility, and form values persist between openings
 * through the static fields of MantenerValoresSim.
 */
package Multiway.Simulador;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.barra.BotonBlanco;
import Multiway.comun.Boton;
import Multiway.comun.Check;
import Multiway.comun.Combo;
import Multiway.comun.ComboClaseBase;
import Multiway.comun.EditNumTelefono;
import Multiway.comun.EditTexto;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.comun.Radio;
import Multiway.comun.TablaDeRegistros;
import Multiway.comunicacion.DialogoGrabar;
import Multiway.config.ConfigDatosAsistente;
import Multiway.datos.RegModuloExterno;
import Multiway.datos.RegModuloFXO;
import Multiway.datos.RegModuloFXS;
import Multiway.datos.RegModuloGSM;
import Multiway.datos.RegModuloVOIP;
import Multiway.datos.RegPlan;
import Multiway.dialogos.EventoDialogo;
import Multiway.dialogos.SaveEstadoComp;
import Multiway.dialogos.miJDialog;
import Multiway.paneles.modulos.ComboModuloExterno;
import Multiway.paneles.modulos.ComboModuloInterno;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class DialogoSimulador extends miJDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Labels of the mode combo. Their insertion order gives indices 0, 1 and 2, which
	 * esSimSalienteFXS, esSimEntranteFXOGSM and esSimEntranteVOIP test directly, so reordering the
	 * items changes which mode each index means.
	 */
	private final String CBO_SIM_SALIENTE="Llamada saliente FXS";
	private final String CBO_SIM_ENTRANTE="Llamada entrante FXO/GSM";
	private final String CBO_SIM_VOIP_EQUIPO="Llamada entrante VoIP";
	private BarraBotonesGraficos miBarra=null;
	private JTabbedPane tabPanel;
	private JPanel pnlSimulacion;
	private JPanel pnlRedInterna;
	private JPanel pnlRedExterna;
	private ComboClaseBase cboQueSimular;
	private JPanel panelSimulacion=null;
	private Radio rbProgramacionEquipo=null;
	private Radio rbProgramacionActual=null;
	private JPanel panelProgramacion=null;
	private Radio rbHoraActual=null;
	private Radio rbHoraFecha=null;
	private JPanel panelHora=null;
	private Combo cbHora=null;
	private Combo cbMinuto=null;
	private Combo cbSegundo=null;
	private Combo cbDia=null;
	private Combo cbMes=null;
	private Combo cbAño=null;
	/**
	 * Created once with the dialog. It preselects the day and month and fills the year combo, and
	 * it is not refreshed while the dialog stays open.
	 */
	private Calendar calendario = new GregorianCalendar();
	private EditTexto txtServerSIPCID=null;
	private Label lblArroba1=null;
	private Label lblArroba2=null;
	private BotonBlanco btnAyuda=null;
	private BotonBlanco btnSimular=null;
	private BotonBlanco btnCancelar=null;
	private JPanel panelBotones=null;
	private TablaDeRegistros<RegModuloExterno> tbExterna=null;
	private TablaDeRegistros<RegModuloFXS> tbInterna=null;
	private JPanel pnlCmdSim=null;
	private EditTexto cid=null;
	private EditNumTelefono discado=null;
	private ComboModuloExterno cbFxoGsm=null;
	private ComboModuloInterno cbFxs=null;
	private JPanel pnlBtnsNavega=null;
	private BotonBlanco btnAnterior=null;
	private BotonBlanco btnSiguiente=null;
	private BotonBlanco btnVista=null;
	private BotonBlanco btnback=null;
	private BotonBlanco btnBorrarTodo=null;
	private Label lblCID=null;
	private Label lblNllamado=null;
	private Label lblWanLan=null;
	private Label lblQueSimular =null;
	private Label lblIniciaEn=null;
	private Label lblIngresaPor=null;
	private EditTexto numeroLlamado=null;
	private SubPanelGraficoSim cnvas=null;
	private JScrollPane spResultadoAccion=null;
	private TablaDeRegistros<RegSimResultadoSimulacion> tbResultAccion=null;
	private JPanel pnlResultTabla=null;
	private JPanel panelBotonesresult=null;
	private TablaDeRegistros<RegSimResultadoSimulacion> tbResultado=null;
	private JScrollPane spResultado=null;
	/**
	 * Set when the user accepts the save prompt in do_simular, so that prompt appears at most once
	 * per dialog instance.
	 */
	private boolean yagrabo=false;
	private Check ckfax=null;
	private Boton btnRegargaPlanes=null;
	/**
	 * Created anew for each run. getDatosResultado reads its output, and falls back to an empty
	 * line list while it is still null.
	 */
	private ControlSimResultado control=null;
	/**
	 * Cached parse of the simulator output. do_simular resets it to null so the next getter call
	 * parses the new run.
	 */
	private ListaRegDB<RegSimResultadoSimulacion> listado_sim=null;
	/**
	 * Index of the first result record of each step, plus one extra entry holding the total record
	 * count, so PasosDeSim.get(pasoActual+1) is always the end of the current step. Example: five
	 * records split into steps starting at 0 and 2 give [0, 2, 5] with CantPasos 2.
	 */
	private Vector <Integer> PasosDeSim=null;
	/**
	 * Indexed by step: the state, event text and audio shown for each step. They are filled by
	 * getDatosResultado and stay null until the first parse.
	 */
	private Vector <String> Estados=null;
	private Vector <String> Eventos=null;
	private Vector <String> Locuciones=null;
	private JPanel pCentral = null;
	private JPanel pSur = null;
	/**
	 * Whatever disableContainerConSave returned for each panel, kept until habilitarDialogo(true)
	 * hands it back.
	 */
	private SaveEstadoComp [] save_stateCentral;
	private SaveEstadoComp [] save_stateSur;
	/**
	 * pasoActual is the zero-based step on display. CantPasos is the number of steps and does not
	 * count the end entry in PasosDeSim.
	 */
	int pasoActual=0;
	int CantPasos=0;
	/**
	 * Module name taken from the last event ending in ": ring". It is handed to the canvas
	 * together with the caller ID.
	 */
	private String moduloConRING="";
	/**
	 * Read in the constructor before any panel is built, because the programming radios use it to
	 * choose their default and to decide whether "current configuration" can be selected.
	 */
	private boolean cambioConfig;
	private Check chkPBXfxs;

	public DialogoSimulador(){
		super();
		yagrabo=false;
		// Paired with Cons.cargarCambiosPanelActualSiNoEsAbout in seCerroElDialogo. It runs before
		// isConfigModificada is read just below.
		Cons.grabarCambiosPanelActual();
		this.setTitle("Simulador");
    	this.setFixedSize(875, 580);
    	cambioConfig=Cons.isConfigModificada();
		pCentral = crearPCentral();
		pSur = crearPSur();
		this.add(pCentral, BorderLayout.CENTER);
		this.add(pSur, BorderLayout.SOUTH);
		// Runs only after both panels exist. It writes into combos and the dial field built inside
		// them and calls updateControles, which toggles their visibility.
		cargarDatos();
    	mostrarDialogo();
	}
	
	/**
	 * Places the input panel, the graphical result panel and the table result panel in the same
	 * cell (0,0) with full weight, so only the visible one shows. The two result panels start
	 * hidden in their getters, and do_back, do_simular and the Vista button switch among the
	 * three.
	 */
	private JPanel crearPCentral(){
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints grilla = new GridBagConstraints();
		grilla.insets = new Insets(0, 0, 0, 0);
		grilla.anchor = GridBagConstraints.NORTH;
		grilla.fill = GridBagConstraints.BOTH;
		grilla.gridwidth = 2;
		grilla.gridx = 0;
		grilla.gridy = 0;
		grilla.weightx = 1.0d;
		grilla.weighty = 1.0d;
		p.add(getPanelDatosSimular(), grilla);
		p.add(getPanelResult(), grilla);
		p.add(getPnlResultTabla(), grilla);
		return p;
	}

	/**
	 * The south area holds only the toolbar. Weighty 0 keeps it at its preferred height while the
	 * centre takes the spare space.
	 */
	private JPanel crearPSur(){
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints grilla = new GridBagConstraints();
		grilla.insets = new Insets(0, 0, 0, 0);
		grilla.gridx = 0;
		grilla.gridy = 0;
		grilla.weightx = 1.0d;
		grilla.weighty = 0.0d;
		grilla.fill = GridBagConstraints.HORIZONTAL;
		p.add(getMiBarra(), grilla);
		return p;
	}
	
	private JPanel getPanelDatosSimular() {
		if(panelSimulacion==null){
			panelSimulacion = new JPanel();
			panelSimulacion.setLayout(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			grilla.insets = new Insets(5,5,5,5);
			grilla.anchor = GridBagConstraints.NORTH;
			grilla.fill = GridBagConstraints.BOTH;
			grilla.gridy=0;
			grilla.gridx=0;
			grilla.weightx=1.0;
			grilla.fill=GridBagConstraints.BOTH;
			grilla.weighty=1.0;
			panelSimulacion.add(getTabPanel(),grilla);
		}
		return panelSimulacion;
	}
	
	/**
	 * Tab 0 holds the scenario form, and Nueva simulación reselects it by index. The other two
	 * tabs show tables over the same module lists that armaDatosSimulacion reads for the estado
	 * line.
	 */
	private JTabbedPane getTabPanel() {
		if(tabPanel==null){
			tabPanel = new JTabbedPane(SwingConstants.TOP, JTabbedPane.WRAP_TAB_LAYOUT);
			tabPanel.setFont(Cons.Letra_DefaultBold);
			tabPanel.setFocusable(false);
			tabPanel.addTab("Simulación", null, getPnlSimulacion(), null);
			tabPanel.addTab("Estado de la red externa", null, getPnlRedExterna(), null);
			tabPanel.addTab("Estado de la red interna", null, getPnlRedInterna(), null);
		}
		return tabPanel;
	}

	private JPanel getPnlSimulacion() {
		if(pnlSimulacion==null){
			pnlSimulacion = new JPanel();
			pnlSimulacion.setLayout(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			grilla.insets = new Insets(5,5,0,5);
			grilla.anchor = GridBagConstraints.WEST;
			grilla.fill = GridBagConstraints.HORIZONTAL;
			grilla.gridy=0;
			grilla.gridx=0;
			grilla.weightx=1.0d;
			grilla.weighty=0d;
			pnlSimulacion.add(getPanelProgramacion(),grilla);
			grilla.gridy=1;
			pnlSimulacion.add(getPanelHora(),grilla);
			grilla.gridy=2;
			grilla.weightx=1.0d;
			grilla.weighty=1.0d;
			grilla.fill=GridBagConstraints.BOTH;
			grilla.insets = new Insets(5,5,5,5);
			pnlSimulacion.add(getPanelComandoASimular(),grilla);
		}
		return pnlSimulacion;
	}

	private JPanel getPanelProgramacion() {
		if(panelProgramacion==null){
			panelProgramacion=new JPanel();
			Cons.setPanelTitleBold(panelProgramacion, "Configuración");
			panelProgramacion.setLayout(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			grilla.insets = new Insets(5,25,5,5);
			grilla.anchor = GridBagConstraints.FIRST_LINE_START;
			grilla.fill = GridBagConstraints.HORIZONTAL;
			grilla.gridx=0;
			grilla.gridy=0;
			grilla.weightx=1.0d;
			panelProgramacion.add(getRbProgramacionActual(),grilla);
			grilla.gridy=1;
			panelProgramacion.add(getRbProgramacionEquipo(),grilla);
		}
		return panelProgramacion;
	}

	/**
	 * Row 0 holds "Fecha y hora actual". Row 1 holds "Utilizar:" with hour, minute and second, and
	 * row 2 holds day, a two-column month and year. A weighted empty label in column 5 absorbs
	 * extra width so the combos stay on the left.
	 */
	private JPanel getPanelHora() {
		if(panelHora==null){
			panelHora=new JPanel();
			Cons.setPanelTitleBold(panelHora, "Hora de simulación");
			panelHora.setLayout(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			grilla.weightx=0.0d;
			grilla.weighty=0.0d;
			grilla.anchor=GridBagConstraints.WEST;
			grilla.gridy=0;
			grilla.gridx=0;
			grilla.gridwidth=4;
			grilla.insets = new Insets(5,25,5,5);
			panelHora.add(getRbHoraActual(),grilla);
			grilla.gridwidth=1;
			grilla.gridy=1;
			grilla.gridx=0;
			panelHora.add(getRbUsarEstaHoraFecha(),grilla);
	
			grilla.insets = new Insets(5,5,5,5);
			grilla.gridx=1;
			panelHora.add(getCbHora(),grilla);
			grilla.gridx=2;
			panelHora.add(getCbMinuto(),grilla);
			grilla.gridx=3;
			panelHora.add(getCbSegundo(),grilla);
	
			grilla.gridy=2;
			grilla.gridx=1;
			panelHora.add(getCbDia(),grilla);
			grilla.gridwidth=2;
			grilla.gridx=2;
			panelHora.add(getCbMes(),grilla);
			grilla.gridwidth=1;
			grilla.gridx=4;
			panelHora.add(getCbAño(),grilla);
			grilla.gridx=5;
			grilla.weightx=1.0d;
			grilla.fill=GridBagConstraints.HORIZONTAL;
			panelHora.add(new Label(),grilla);
		}
		return panelHora;
	}

	/**
	 * Rows from top to bottom: mode combo, spacer, FXS origin, FXO/GSM entry, VoIP called number
	 * with "@" and the device hint, caller ID with "@" and SIP server, a vertical filler, and the
	 * PBX checkbox. updateControles hides the rows that do not apply to the chosen mode.
	 */
	private JPanel getPanelComandoASimular() {
		if(pnlCmdSim==null) {
			pnlCmdSim = new JPanel();
			Cons.setPanelTitleBold(pnlCmdSim, "");
			pnlCmdSim.setLayout(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			grilla.anchor = GridBagConstraints.FIRST_LINE_START;
			grilla.fill = GridBagConstraints.NONE;
			grilla.weightx=0.0d;
			grilla.weighty=0d;
			grilla.gridwidth=1;
			grilla.gridy=0;
			grilla.gridx=0;
			grilla.insets = new Insets(25,25,5,5);
			pnlCmdSim.add(getLblQueSimular(), grilla);
			grilla.insets = new Insets(25,5,5,5);
			grilla.gridx=1;
			pnlCmdSim.add(getCboQueSimular(), grilla);
	
			grilla.gridy=1;
			grilla.gridx=0;
			grilla.insets = new Insets(20,0,0,0);
			pnlCmdSim.add(new Label(), grilla);
			
			grilla.insets = new Insets(5,5,5,5);
	
			grilla.gridy=2;
			grilla.gridx=0;
			grilla.insets = new Insets(5,25,5,5);
			pnlCmdSim.add(getIniciaEn(), grilla);
			grilla.insets = new Insets(5,5,5,5);
			grilla.gridx=1;
			pnlCmdSim.add(getComboFXS(), grilla);
			
			grilla.gridy=3;
			grilla.gridx=0;
			grilla.insets = new Insets(5,25,5,5);
			pnlCmdSim.add(getIngresaPor(), grilla);
			grilla.insets = new Insets(5,5,5,5);
			grilla.gridx=1;
			pnlCmdSim.add(getComboFXOGSM(), grilla);
	
			grilla.gridwidth=1;
			grilla.gridy=4;
			grilla.gridx=0;
			grilla.insets = new Insets(5,25,5,5);
			pnlCmdSim.add(getLblVOIPllamado(), grilla);
			grilla.insets = new Insets(5,5,5,5);
			grilla.gridx=1;
			pnlCmdSim.add(getNumeroLlamado(), grilla);
			grilla.gridx=2;
			pnlCmdSim.add(getArrobaWanLan(), grilla);
			grilla.gridx=3;
			pnlCmdSim.add(getLblWanLan(), grilla);
			grilla.gridx=4;
			grilla.weightx=1.0d;
			grilla.insets = new Insets(0,0,0,0);
			grilla.fill = GridBagConstraints.HORIZONTAL;
			pnlCmdSim.add(new Label(), grilla);
			grilla.weightx=0d;
			grilla.fill = GridBagConstraints.NONE;
	
			grilla.gridy=5;
			grilla.gridx=0;
			grilla.insets = new Insets(5,25,5,5);
			pnlCmdSim.add(getLblCallerID(), grilla);
			grilla.insets = new Insets(5,5,5,5);
			grilla.gridx=1;
			pnlCmdSim.add(getCID(), grilla);
	
			grilla.gridx=2;
			pnlCmdSim.add(getArrobaCID(), grilla);
			grilla.gridx=3;
			pnlCmdSim.add(getServidorSIPCID(), grilla);
	
			grilla.gridy=6;
			grilla.weighty=1.0d;
			grilla.weightx=0d;
			grilla.gridx=0;
			grilla.fill=GridBagConstraints.VERTICAL;
			pnlCmdSim.add(new Label(), grilla);
	
			grilla.gridy=7;
			grilla.weighty=0d;
			grilla.gridwidth=4;
			grilla.fill=GridBagConstraints.NONE;
			grilla.insets = new Insets(5,25,5,5);
			pnlCmdSim.add(getChkPBXfxs(), grilla);
		}
		return pnlCmdSim;
	}

	/**
	 * Starts ticked only when the wizard config has a PBX and that PBX is wired through the FXS.
	 * do_simular passes the tick to the canvas, and getDatosResultado passes it to every result
	 * record.
	 */
	private Check getChkPBXfxs() {
		if(chkPBXfxs==null){
			chkPBXfxs = new Check("Los FXS están conectados a las líneas de una PBX analógica",
					ConfigDatosAsistente.hayPBX && ConfigDatosAsistente.PBX_x_FXS);
		}
		return chkPBXfxs;
	}

	/**
	 * The external module table sits above the plans button, whose enabled state is set by
	 * enableBtnPlanes.
	 */
	private JPanel getPnlRedExterna() {
		if(pnlRedExterna==null){
			pnlRedExterna = new JPanel();
			pnlRedExterna.setLayout(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			grilla.anchor = GridBagConstraints.FIRST_LINE_START;
			grilla.gridx=0;
			grilla.gridy=0;
			grilla.weightx=1.0d;
			grilla.weighty=1;
			grilla.fill=GridBagConstraints.BOTH;
			grilla.insets = new Insets(5,5,5,5);
			pnlRedExterna.add(getTbExterna().getScrollPanel(), grilla);
			grilla.gridy=1;
			grilla.fill=GridBagConstraints.NONE;
			grilla.weightx=0d;
			grilla.weighty=0;
			pnlRedExterna.add(getBtnRegargaPlanes(), grilla);
		}
		return pnlRedExterna;
	}
	
	private JPanel getPnlRedInterna() {
		if(pnlRedInterna==null){
			pnlRedInterna = new JPanel();
			pnlRedInterna.setLayout(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			grilla.anchor = GridBagConstraints.FIRST_LINE_START;
			grilla.gridx=0;
			grilla.gridy=0;
			grilla.weightx=1.0d;
			grilla.weighty=1;
			grilla.fill=GridBagConstraints.BOTH;
			grilla.insets = new Insets(5,5,5,5);
			pnlRedInterna.add(getTbInterna().getScrollPanel(), grilla);
		}
		return pnlRedInterna;
	}

	/**
	 * Selected by default when the configuration changed or simulator mode is on, and disabled
	 * when neither holds. Example: no change and no simulator mode leave this radio unselected and
	 * disabled, so only the stored-device option remains.
	 */
	private Radio getRbProgramacionActual() {
		if(rbProgramacionActual==null){
			boolean chg=cambioConfig;
			if ( Cons.isSimulando() ) chg=true;
			rbProgramacionActual=new Radio("Simular la configuración actual",chg);
			if (!chg) rbProgramacionActual.setEnabled(false);
		}
		return rbProgramacionActual;
	}

	/**
	 * Starts with the opposite selection of the current-config radio, which it receives as its
	 * third argument. In simulator mode it is disabled, so only the current configuration can be
	 * simulated.
	 */
	private Radio getRbProgramacionEquipo() {
		if(rbProgramacionEquipo==null){
			boolean chg=cambioConfig;
			if ( Cons.isSimulando() ) chg=true;
			rbProgramacionEquipo=new Radio("Simular la configuración grabada en el equipo",!chg,getRbProgramacionActual());
			if ( Cons.isSimulando() ) rbProgramacionEquipo.setEnabled(false);
		}
		return rbProgramacionEquipo;
	}
	
	/**
	 * The callback enables the six date and time combos exactly when "Utilizar:" is selected. The
	 * combos start disabled in their getters to match this default radio.
	 */
	private Radio getRbHoraActual() {
		if(rbHoraActual==null){
			rbHoraActual=new Radio("Fecha y hora actual",true,new EventoSimple() {
					@Override
					public void evento() {
						boolean en=getRbUsarEstaHoraFecha().isSelected();
						getCbHora().setEnabled(en);
						getCbMinuto().setEnabled(en);
						getCbSegundo().setEnabled(en);
						getCbDia().setEnabled(en);
						getCbMes().setEnabled(en);
						getCbAño().setEnabled(en);
					}
			});
		}
		return rbHoraActual;
	}
	
	private Radio getRbUsarEstaHoraFecha() {
		if(rbHoraFecha==null){
			rbHoraFecha=new Radio("Utilizar:", false, getRbHoraActual());
			rbHoraFecha.setPreferredSize(new Dimension(150,20));
		}
		return rbHoraFecha;
	}
	
	/**
	 * Items come from Cons.dataHora. The selected text is copied verbatim into the reloj: line.
	 */
	public Combo getCbHora() {
		if(cbHora==null){
			cbHora=new Combo();
			cbHora.setEnabled(false);
			cbHora.setBounds(new Rectangle(5, 20, 40, 20));
			for(int i=0;i<Cons.dataHora.length;i++){
				cbHora.addItem(Cons.dataHora[i]);
			}
		}
		return cbHora;
	}

	public Combo getCbMinuto() {
		if(cbMinuto==null){
			cbMinuto=new Combo();
			cbMinuto.setEnabled(false);
			cbMinuto.setBounds(new Rectangle(45, 20, 40, 20));
			for(int i=0;i<Cons.dataMS.length;i++){
				cbMinuto.addItem(Cons.dataMS[i]);
			}
		}
		return cbMinuto;
	}
	
	public Combo getCbSegundo() {
		if(cbSegundo==null){
			cbSegundo=new Combo();
			cbSegundo.setEnabled(false);
			cbSegundo.setBounds(new Rectangle(85, 20, 40, 20));
			for(int i=0;i<Cons.dataMS.length;i++){
				cbSegundo.addItem(Cons.dataMS[i]);
			}
		}
		return cbSegundo;
	}
	
	/**
	 * Preselects index day-of-month minus one, so the list must begin with day 1. On day 15, index
	 * 14 is chosen.
	 */
	public Combo getCbDia() {
		if(cbDia==null){
			cbDia=new Combo();
			cbDia.setEnabled(false);
			cbDia.setBounds(new Rectangle(85, 20, 40, 20));
			for(int i=0;i<Cons.dataDIA.length;i++){
				cbDia.addItem(Cons.dataDIA[i]);
			}
			cbDia.setSelectedIndex(calendario.get(Calendar.DAY_OF_MONTH)-1);
		}
		return cbDia;
	}
	
	/**
	 * Calendar.MONTH is zero-based, so its value is used directly as the index and January selects
	 * index 0. armaDatosSimulacion adds 1 back when formatting.
	 */
	public Combo getCbMes() {
		if(cbMes==null){
			cbMes=new Combo();
			cbMes.setEnabled(false);
			cbMes.setBounds(new Rectangle(85, 20, 40, 20));
			for(int i=0;i<Cons.dataMES.length;i++){
				cbMes.addItem(Cons.dataMES[i]);
			}
			cbMes.setSelectedIndex(calendario.get(Calendar.MONTH));
		}
		return cbMes;
	}

	/**
	 * Offers the current year and the next four as text. armaDatosSimulacion keeps characters 2
	 * and 3 of the chosen entry as the two-digit year.
	 */
	public Combo getCbAño() {
		if(cbAño==null){
			cbAño=new Combo();
			cbAño.setEnabled(false);
			cbAño.setBounds(new Rectangle(85, 20, 40, 20));
			int año=calendario.get(Calendar.YEAR);
			cbAño.addItem(""+año);
			cbAño.addItem(""+(año+1));
			cbAño.addItem(""+(año+2));
			cbAño.addItem(""+(año+3));
			cbAño.addItem(""+(año+4));
		}
		return cbAño;
	}
	
	private JPanel getPanelBotones() {
		if(panelBotones == null) {
			panelBotones = new JPanel();
			panelBotones.setLayout(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			panelBotones.setOpaque(false);
			grilla.insets = new Insets(5,0,5,10);
			grilla.fill = GridBagConstraints.NONE;
			grilla.anchor = GridBagConstraints.WEST;
			grilla.gridx=0;
			grilla.gridy=0;
			panelBotones.add(getBtnBack(),grilla);
			grilla.gridx=1;
			grilla.gridy=0;
			panelBotones.add(getBtnSimular(),grilla);
			grilla.gridx=2;
			grilla.gridy=0;
			panelBotones.add(getBtnBorrarTodo(),grilla);
		}
		return panelBotones;
	}
	
	private JPanel getPnlBtnsNavega() {
		if(pnlBtnsNavega == null) {
			pnlBtnsNavega = new JPanel();
			pnlBtnsNavega.setLayout(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			pnlBtnsNavega.setOpaque(false);
			grilla.insets = new Insets(5,0,5,10);
			grilla.fill = GridBagConstraints.NONE;
			grilla.anchor = GridBagConstraints.WEST;
			grilla.gridx=0;
			grilla.gridy=0;
			pnlBtnsNavega.add(getBtnVista(),grilla);
			grilla.gridx=1;
			grilla.gridy=0;
			pnlBtnsNavega.add(getBtnAnterior(),grilla);
			grilla.gridx=2;
			grilla.gridy=0;
			pnlBtnsNavega.add(getBtnSiguiente(),grilla);
		}
		return pnlBtnsNavega;
	}
	
	/**
	 * Uses the button fields directly, so the navigation panel must already be built. With more
	 * than one step, Anterior is off only at step 0 and Siguiente only at the last step: CantPasos
	 * 3 with pasoActual 2 enables Anterior and disables Siguiente. With zero or one step both stay
	 * off.
	 */
	private void habilitarBotonesNavegacion(){
		if ( CantPasos > 1 ){
			if ( pasoActual <= 0 )	btnAnterior.setEnabled(false);
			else					btnAnterior.setEnabled(true);
			if ( pasoActual >= CantPasos-1 )	btnSiguiente.setEnabled(false);
			else								btnSiguiente.setEnabled(true);
		}else{
			btnAnterior.setEnabled(false);
			btnSiguiente.setEnabled(false);
		}
	}
	
	/**
	 * Any failure, such as having no selected item, yields "-". do_simular treats "-" as "no
	 * module chosen".
	 */
	private String getExternoSel(){
		try{
			return getComboFXOGSM().getSelectedItem().toString();
		}catch(Exception x){
			return "-";
		}
	}

	/**
	 * Returns devolveID of the selection, or 0 when it throws. An id of 0 makes setExternoSel fall
	 * back to its default index.
	 */
	private int getIdExternoSel(){
		try{
			return getComboFXOGSM().devolveID();
		}catch(Exception x){
			return 0;
		}
	}
	
	/**
	 * Restores a saved choice. An empty combo is left alone and a single-item combo selects its
	 * only item. A positive id selects by the saved item text, which is the same text
	 * getExternoSel stored; otherwise index 1 becomes the default.
	 */
	private void setExternoSel(int id,String nombre){
		int cant=getComboFXOGSM().getItemCount();
		if ( cant < 1 )	return;
		if ( cant == 1 ){
			getComboFXOGSM().setSelectedIndex(0);
			return;
		}
		if ( id > 0 ){
			try{
				getComboFXOGSM().setSelectedItem(nombre);
				return;
			}catch(Exception y){}
		}
		getComboFXOGSM().setSelectedIndex(1);
	}

	private String getInternoSel(){
		try{
			return getComboFXS().getSelectedItem().toString();
		}catch(Exception x){
			return "-";
		}
	}

	private int getIdInternoSel(){
		try{
			return getComboFXS().devolveID();
		}catch(Exception x){
			return 0;
		}
	}

	/**
	 * Same restore rules as setExternoSel, applied to the FXS combo.
	 */
	private void setInternoSel(int id,String nombre){
		int cant=getComboFXS().getItemCount();
		if ( cant < 1 )	return;
		if ( cant == 1 ){
			getComboFXS().setSelectedIndex(0);
			return;
		}
		if ( id > 0 ){
			try{
				getComboFXS().setSelectedItem(nombre);
				return;
			}catch(Exception y){}
		}
		getComboFXS().setSelectedIndex(1);
	}
	
	private String getCIDcompleto(){
		String cid=getCID().getText();
		if ( !cid.isEmpty() ){
			String servidor_cid=getServidorSIPCID().getText();
			if ( !servidor_cid.isEmpty() && !esSimEntranteFXOGSM() ){
				// solo en VoIP se agrega el servidor SIP al caller ID
				if ( esSimEntranteVOIP() )	cid+="@"+servidor_cid;
				else return "";
			}
		}
		return cid;
	}
	
	/**
	 * Pushes the current step to the canvas: the previous step's state (empty at step 0), the
	 * audio, the digits dialled so far per module, the ringing module's caller ID and the current
	 * state. Before any run the step vectors are null, so the catch blanks the canvas instead.
	 */
	private void VerEstadoActual(){
		try{
			if( pasoActual > 0 )	getmyCnvas().setEstadoAnterior(Estados.get(pasoActual-1));
			else					getmyCnvas().setEstadoAnterior("");
			getmyCnvas().setLocucion(Locuciones.get(pasoActual));
			getmyCnvas().setDiscados(getDiscadosPaso());
			getmyCnvas().setCID(moduloConRING,getCIDcompleto());
			getmyCnvas().setEstado(Estados.get(pasoActual));
		}catch(Exception n){
			getmyCnvas().setEstadoAnterior("");
			getmyCnvas().setLocucion("");
			getmyCnvas().setEstado("");
			getmyCnvas().setLocucion("");
			getmyCnvas().setCID("","");
		}
	}
	
	/**
	 * Counts down from PasosDeSim.get(pasoActual+1), the first record of the next step. It
	 * therefore collects every dial action from the start of the run up to the end of the current
	 * step, not only this step's, and returns keys and values upper-cased.
	 */
	private HashMap<String, String> getDiscadosPaso(){
		HashMap<String, String> discados=new HashMap<String, String>();
		int i=PasosDeSim.get(pasoActual+1);
		for(RegSimResultadoSimulacion r : getDatosResultado() ){
			if ( i == 0 )	break;
			String s=r.Accion.toUpperCase();
			if ( s.startsWith("SE DISCA ")){
				String k="",v="";
				int index=s.indexOf(" EN EL MODULO ");
				if ( index > 0 ){
					// Text is cut at fixed offsets: "SE DISCA " is 9 characters long and " EN EL
					// MODULO " is 14. "SE DISCA 12 EN EL MODULO FXS1" finds the marker at 11,
					// giving value "12" under key "FXS1"; a later "SE DISCA 3" on the same key
					// makes the value "12 3".
					v=s.substring(9, index);
					k=s.substring(index+14);
					if ( discados.containsKey(k) ){
						v=discados.get(k)+" "+v;
					}
					discados.put(k, v);
				}
			}
			i--;
		}
		return discados;
	}
	
	/**
	 * Keyboard navigation forwarded from the Simular button, the fax check and the dial field; the
	 * dial field forwards only Enter and Escape, which no case handles. Backspace returns to the
	 * form, and Home and End jump to the first or last step once results exist. Left/Down and
	 * Right/Up move one step only when the matching button is enabled, so the button state acts as
	 * the range check. Focus then goes back to Simular so later keys still arrive there.
	 */
	private void ApretaronTecla(int tecla){
		boolean darFoco=false,cambioPaso=false;;
		switch(tecla){
		case KeyEvent.VK_BACK_SPACE:
			do_back();
			darFoco=true;
			break;
		case KeyEvent.VK_HOME:
			if ( Estados == null )	break;
			pasoActual=0;
			cambioPaso=true;
			break;
		case KeyEvent.VK_END:
			if ( Estados == null )	break;
			pasoActual=CantPasos-1;
			cambioPaso=true;
			break;
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_DOWN:
			if ( getBtnAnterior().isEnabled() ){
				pasoActual--;
				cambioPaso=true;
			}
			darFoco=true;
			break;
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_UP:
			if ( getBtnSiguiente().isEnabled() ){
				pasoActual++;
				cambioPaso=true;
			}
			darFoco=true;
			break;
		default:
			break;
		}
		if ( cambioPaso )	updatePasoActual();
		if ( darFoco )		focoABtnSimular();
	}
	
	/**
	 * invokeLater defers the focus request until the current event has been handled, so it lands
	 * after the visibility and enable changes made in that event.
	 */
	private void focoABtnSimular(){
		try {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() { // llamado en SwingUtilities
					getBtnSimular().requestFocusInWindow();
				}
			});
		} catch (Exception e1) {
		}
	}

	/**
	 * Disabling Back matters beyond the button itself: getAyudaDialogo and sipuedeCerrarDialogo
	 * read its state to tell whether results are on screen.
	 */
	private void do_back() {
		getPanelDatosSimular().setVisible(true);
		getPanelResult().setVisible(false);
		getPnlResultTabla().setVisible(false);
		getBtnBack().setEnabled(false);
		getBtnAnterior().setEnabled(false);
		getBtnSiguiente().setEnabled(false);
		getBtnVista().setEnabled(false);
		ActualizarAyuda();
	}

	/**
	 * Checks run in this order: entry module for FXO/GSM, origin module for FXS, called number for
	 * VoIP, then whether the chosen module is free. The first failure shows an error and stops the
	 * run.
	 */
	private void do_simular(){
		if ( esSimEntranteFXOGSM() && getExternoSel().equals("-") ){
			Cons.WError("Debe seleccionar el módulo por donde ingresa la llamada");
			return;
		}
		if ( esSimSalienteFXS() && getInternoSel().equals("-") ){
			Cons.WError("Debe seleccionar el módulo origen de la llamada");
			return;
		}
		if ( esSimEntranteVOIP()){
			if (getNumeroLlamado().getText().isEmpty() ){
				Cons.WError("Debe indicar el número VoIP llamado");
				return;
			}
		}
		
		if ( !ControlarLibres() ){
			Cons.WError("El módulo que seleccionó no se encuentra libre");
			return;
		}
		// When the unsaved current configuration is to be simulated outside simulator mode,
		// DialogoGrabar opens first. On acceptance this method runs again with yagrabo set, so the
		// request is built only after that dialog.
		if ( !Cons.isSimulando() && !yagrabo && getRbProgramacionActual().isSelected() ){
			new DialogoGrabar(true, new EventoDialogo() {
				@Override
				public void acepto() {
					yagrabo=true;
					do_simular();
				}
			});
			return;
		}

		// Dropping the cached tables and lists forces their getters to rebuild from the new run.
		// The counts and posFXO handed to the canvas below are the ones armaDatosSimulacion has
		// just computed.
		tbResultado=null;
		tbResultAccion=null;
		listado_sim=null;
		pasoActual=0;
		listaPorPAsos=null;
		armaDatosSimulacion();
		getmyCnvas().setModulos(cantFxs,cantFxo,cantFxorein,cantGsm,cantVoip,posFXO,getChkPBXfxs().isSelected());
		try {
			control = new ControlSimResultado();
			control.doSimulacion(DatosSimulacion,new EventoDialogo() {
				@Override
				public void acepto() {
					// getTbResultado runs first because it triggers getDatosResultado, which fills
					// PasosDeSim, CantPasos, Estados, Eventos and Locuciones. The navigation,
					// canvas and label updates that follow read those values.
					control.serResultado(strEvento);
					spResultado.setViewportView(getTbResultado());
					getTbResultado().resizarColumnas(spResultado.getWidth());
					spResultadoAccion.setViewportView(getTbResultAccion());
					getBtnVista().setIcon(Cons.g.getIconoSimVistaGrafica());
					getPanelDatosSimular().setVisible(false);
					getPnlResultTabla().setVisible(false);
					getPanelResult().setVisible(true);
					getBtnBack().setEnabled(true);
					habilitarBotonesNavegacion();
					VerEstadoActual();
					getLblEvento().setText(Eventos.get(pasoActual));
					getLblLocucion().setText(Locuciones.get(pasoActual));
					getBtnVista().setEnabled(true);
					focoABtnSimular();
					ActualizarAyuda();
				}
				@Override
				public void noAcepto(){
					Cons.WError("No pudo iniciarse la simulación");
				}
			});
		} catch (IOException h) {
			Cons.WError("No pudo iniciarse la simulación");
		}

	}

	private BotonBlanco getBtnAnterior() {
		if(btnAnterior==null){
			btnAnterior=new BotonBlanco("Anterior",Cons.g.getIconoDesdeRecurso("ayuda/atras.png"));
			btnAnterior.setEnabled(false);
			btnAnterior.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					pasoActual--;
					updatePasoActual();
				}
			});
		}
		return btnAnterior;
	}

	/**
	 * Refreshes everything that depends on the step: buttons, canvas and labels. It then drops the
	 * per-step record list and its table so getTbResultAccion rebuilds them for the new range
	 * before the table goes into the scroll pane. Callers must keep pasoActual within
	 * 0..CantPasos-1, which the button states enforce.
	 */
	private void updatePasoActual(){
		habilitarBotonesNavegacion();
		VerEstadoActual();
		getLblEvento().setText(Eventos.get(pasoActual));
		getLblLocucion().setText(Locuciones.get(pasoActual));
		listaPorPAsos=null;
		tbResultAccion=null;
		Cons.repintar(getTbResultAccion());
		spResultadoAccion.setViewportView(getTbResultAccion());
	}
	
	private BotonBlanco getBtnSiguiente() {
		if(btnSiguiente==null){
			btnSiguiente=new BotonBlanco("Siguiente",Cons.g.getIconoDesdeRecurso("ayuda/adelante.png"));
			btnSiguiente.setEnabled(false);
			btnSiguiente.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					pasoActual++;
					updatePasoActual();
				}
			});
		}
		return btnSiguiente;
	}
	
	/**
	 * Switches between the graphical and table views of the same run. Step buttons are disabled in
	 * table view and recomputed by habilitarBotonesNavegacion on return, since stepping only
	 * updates the graphical view.
	 */
	private BotonBlanco getBtnVista() {
		if(btnVista==null){
			btnVista=new BotonBlanco("Vista",Cons.g.getIconoSimVistaGrafica());
			btnVista.setEnabled(false);
			btnVista.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (getPanelResult().isVisible() ){
						getPnlResultTabla().setVisible(true);
						getPanelResult().setVisible(false);
						btnVista.setIcon(Cons.g.getIconoSimVistaTabla());
						btnAnterior.setEnabled(false);
						btnSiguiente.setEnabled(false);
					}else{
						getPnlResultTabla().setVisible(false);
						getPanelResult().setVisible(true);
						btnVista.setIcon(Cons.g.getIconoSimVistaGrafica());
						habilitarBotonesNavegacion();
					}
					ActualizarAyuda();
				}
			});
		}
		return btnVista;
	}
	
	/**
	 * Becomes the root pane's default button when a root pane exists, so Enter in the dialog
	 * starts a simulation. Its key listener feeds ApretaronTecla.
	 */
	private BotonBlanco getBtnSimular() {
		if(btnSimular==null){
			btnSimular=new BotonBlanco("Simular",Cons.g.getIconoDesdeRecurso("simu/simular.png"));
			btnSimular.setFocusable(true);
			btnSimular.setDefaultCapable(true);
			JRootPane rp=getRootPane();
			if (rp!=null)	rp.setDefaultButton(btnSimular);
			btnSimular.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					do_simular();
				}
			});
			btnSimular.addKeyListener(new KeyListener() {
				@Override
				public void keyTyped(KeyEvent e) {
				}
				
				@Override
				public void keyReleased(KeyEvent arg0) {
				}

				@Override
				public void keyPressed(KeyEvent e) {
					ApretaronTecla(e.getKeyCode());
				}
			});
		}
		return btnSimular;
	}
	
	/**
	 * Detaches the FXO/GSM combo listener and clears the field before closing. seCerroElDialogo
	 * checks that field for null, so the listener is not removed twice.
	 */
	private BotonBlanco getBtnCancelar() {
		if(btnCancelar==null){
			btnCancelar=new BotonBlanco("Cerrar",Cons.g.getIconoDesdeRecurso("simu/exit.png"));
			btnCancelar.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if ( accionComboExterno != null ){
						cbFxoGsm.removeActionListener(accionComboExterno);
						accionComboExterno=null;
					}
					cerrarDialogo();
				}
			});
		}
		return btnCancelar;
	}
	
	/**
	 * Back is enabled only while results are shown, so this does nothing on the input form.
	 */
	private void volverAingreso(){
		if(btnback.isEnabled())	do_back();
	}
	
	private BotonBlanco getBtnBack() {
		if(btnback==null){
			btnback=new BotonBlanco("Volver al ingreso de datos",Cons.g.getIconoDesdeRecurso("simu/back.png"));
			btnback.setEnabled(false);
			btnback.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					volverAingreso();
				}
			});
		}
		return btnback;
	}
	
	/**
	 * After confirmation it wipes the stored form values, marks every plan as having pulses and
	 * every module as free, and reloads the form. It then returns to the input view and selects
	 * the first tab.
	 */
	private BotonBlanco getBtnBorrarTodo() {
		if(btnBorrarTodo==null){
			btnBorrarTodo=new BotonBlanco("Nueva simulación",Cons.g.getIconoDesdeRecurso("simu/newpage.png"));
			btnBorrarTodo.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					Cons.WyesNo("¿Desea comenzar una nueva simulación?", "Nueva Simulación", new EventoDialogo() {
						@Override
						public void acepto() {
							borrarDatos();
							volverAingreso();
							getTabPanel().setSelectedIndex(0);
						}
					});
				}
			});
		}
		return btnBorrarTodo;
	}
	
	private TablaDeRegistros<RegModuloExterno> getTbExterna() {
		if (tbExterna == null) {
			VistaTablaSimModExternos vista=new VistaTablaSimModExternos(getModulosExternos());
			tbExterna = new TablaDeRegistros<RegModuloExterno>(vista);
		}
		return tbExterna;
	}

	private ListaRegDB<RegModuloExterno> getModulosExternos() {
		return Cons.g.getModulosExternos();
	}
	
	private TablaDeRegistros<RegModuloFXS> getTbInterna() {
		if (tbInterna == null) {
			VistaTablaSimModInternos vista=new VistaTablaSimModInternos(getModulosInternos());
			tbInterna = new TablaDeRegistros<RegModuloFXS>(vista);
		}
		return tbInterna;
	}
	
	private ListaRegDB<RegModuloFXS> getModulosInternos() {
		return Cons.d.modulosInternos.modFXS;
	}

	private Label getArrobaCID() {
		if(lblArroba1==null){
			lblArroba1=new Label("@");
		}
		return lblArroba1;
	}
	
	private EditTexto getServidorSIPCID() {
		if(txtServerSIPCID==null){
			txtServerSIPCID=new EditTexto();
		}
		return txtServerSIPCID;
	}
	
	private Label getLblCallerID() {
		if(lblCID ==null){
			lblCID =new Label("Caller ID:");
		}
		return lblCID ;
	}
	
	private Label getLblVOIPllamado() {
		if(lblNllamado ==null){
			lblNllamado =new Label("VoIP llamado:", false);
		}
		return lblNllamado ;
	}
	
	private Label getArrobaWanLan() {
		if(lblArroba2==null){
			lblArroba2=new Label("@", false);
		}
		return lblArroba2;
	}
	
	private Label getLblWanLan() {
		if(lblWanLan ==null){
			lblWanLan =new Label("IP WAN/LAN del equipo", false);
		}
		return lblWanLan ;
	}
	
	private Label getIniciaEn() {
		if ( lblIniciaEn == null ){
			lblIniciaEn = new Label( "Inicia en módulo:" );
		}
		return lblIniciaEn;
	}
	
	private Label getLblQueSimular() {
		if ( lblQueSimular == null ){
			lblQueSimular = new LabelBold( "Simular:" );
			lblQueSimular.setPreferredSize(new Dimension(150,20));
		}
		return lblQueSimular;
	}
	
	/**
	 * Changing the mode reruns updateControles so only the fields of that mode stay visible.
	 */
	private ComboClaseBase getCboQueSimular() {
		if ( cboQueSimular == null ){
			cboQueSimular = new ComboClaseBase();
			cboQueSimular.setDimension250();
			cboQueSimular.addItem( CBO_SIM_SALIENTE );	// 0
			cboQueSimular.addItem( CBO_SIM_ENTRANTE );	// 1
			cboQueSimular.addItem( CBO_SIM_VOIP_EQUIPO );// 2
			cboQueSimular.setSelectedIndex( 0 );
			cboQueSimular.addActionListener( new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					updateControles();
				}
			});
		}
		return cboQueSimular;
	}
	
	private boolean esSimSalienteFXS(){
		if ( getCboQueSimular().getSelectedIndex() == 0 )	return true;
		return false;
	}

	private boolean esSimEntranteFXOGSM(){
		if ( getCboQueSimular().getSelectedIndex() == 1 )	return true;
		return false;
	}
	
	private boolean esSimEntranteVOIP(){
		if ( getCboQueSimular().getSelectedIndex() == 2 )	return true;
		return false;
	}
	
	private Label getIngresaPor() {
		if ( lblIngresaPor == null ){
			lblIngresaPor = new Label( "Ingresa por módulo:" );
		}
		return lblIngresaPor;
	}
	
	private EditTexto getCID() {
		if ( cid == null){
			cid = new EditTexto();
			cid.setDimension250();
		}
		return cid;
	}
	
	private EditTexto getNumeroLlamado() {
		if ( numeroLlamado == null){
			numeroLlamado = new EditTexto();
			numeroLlamado.setEnabled(false);
			numeroLlamado.setDimension250();
		}
		return numeroLlamado;
	}
	
	private EditNumTelefono getDiscado() {
		if ( discado == null){
			discado = new EditNumTelefono();
			discado.setCaracteresPermitidos("0123456789*#T");
			discado.addKeyListener(new KeyListener() {
				@Override
				public void keyTyped(KeyEvent e) {
				}
				
				@Override
				public void keyReleased(KeyEvent arg0) {
				}
	
				@Override
				public void keyPressed(KeyEvent e) {
					int k = e.getKeyCode();
					if ((k==KeyEvent.VK_ENTER)||(k==KeyEvent.VK_ESCAPE)) 
						ApretaronTecla(k);
				}
			});
		}
		return discado;
	}
	
	/**
	 * Three branches by mode, then a shared tail for the VoIP-only fields. In FXO/GSM and VoIP
	 * modes the fax check is usable, and the dial field stays locked while it holds "fax". In FXS
	 * mode fax is unticked and disabled and a "fax" dial text is cleared. VoIP mode also hides
	 * both module combos and fills a default SIP server when that field is empty.
	 */
	private void updateControles(){
		boolean verVOIP=false;
		if ( esSimEntranteFXOGSM() ){
			getIniciaEn().setVisible(false);
			getComboFXS().setVisible(false);
			getIngresaPor().setVisible(true);
			getComboFXOGSM().setVisible(true);
			getLblCallerID().setVisible(true);
			getCID().setVisible(true);
			getCkFax().setEnabled(true);
			getDiscado().setEnabled( !getDiscado().getText().equals("fax") );
		}else if ( esSimEntranteVOIP() ){
			getIniciaEn().setVisible(false);
			getComboFXS().setVisible(false);
			getIngresaPor().setVisible(false);
			getComboFXOGSM().setVisible(false);
			getLblCallerID().setVisible(true);
			getCID().setVisible(true);
			getCkFax().setEnabled(true);
			getDiscado().setEnabled( !getDiscado().getText().equals("fax") );
			
			getLblVOIPllamado().setEnabled(true);
			getNumeroLlamado().setEnabled(true);
			getArrobaWanLan().setEnabled(true);
			getLblWanLan().setEnabled(true);
			getLblWanLan().setText("IP WAN/LAN del equipo");
			verVOIP=true;
		}else{
			getIngresaPor().setVisible(false);
			getComboFXOGSM().setVisible(false);
			getLblCallerID().setVisible(false);
			getCID().setVisible(false);
			getCkFax().setEnabled(false);
			getCkFax().setSelected(false);
			if ( getDiscado().getText().equals("fax") )	getDiscado().setText("");
			getIniciaEn().setVisible(true);
			getComboFXS().setVisible(true);
			getDiscado().setEnabled(true);
		}
		getLblVOIPllamado().setVisible(verVOIP);
		getNumeroLlamado().setVisible(verVOIP);
		getArrobaWanLan().setVisible(verVOIP);
		getLblWanLan().setVisible(verVOIP);
		getArrobaCID().setVisible(verVOIP);
		getServidorSIPCID().setVisible(verVOIP);
		if (verVOIP){
			if ( getServidorSIPCID().getText().isEmpty() )
				getServidorSIPCID().setText("192.168.0.50");
		}
	}
	
	/**
	 * Kept in a field so the close paths can remove it from the FXO/GSM combo. It reruns
	 * updateControles on every selection change.
	 */
	private ActionListener accionComboExterno=new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			updateControles();
		}
	};
	
	/**
	 * Preselects index 1 when there is more than one item, otherwise index 0. The listener is
	 * attached only after that, so the initial selection does not run updateControles.
	 */
	private ComboModuloExterno getComboFXOGSM() {
		if ( cbFxoGsm == null ){
			cbFxoGsm = new ComboModuloExterno( true, true, false);
			cbFxoGsm.setDimension250();
			int t=cbFxoGsm.getItemCount();
			if ( t > 1 )	cbFxoGsm.setSelectedIndex(1);
			else			cbFxoGsm.setSelectedIndex(0);
			cbFxoGsm.addActionListener(accionComboExterno);
		}
		return cbFxoGsm;
	}
	

	/**
	 * Same default selection rule as the FXO/GSM combo, but no listener is attached.
	 */
	private ComboModuloInterno getComboFXS() {
		if ( cbFxs == null ){
			cbFxs = new ComboModuloInterno();
			cbFxs.setDimension250();
			int t=cbFxs.getItemCount();
			if ( t > 1 )	cbFxs.setSelectedIndex(1);
			else			cbFxs.setSelectedIndex(0);
		}
		return cbFxs;
	}

	/**
	 * Looks up the selected id in the module list for the current mode and returns that module's
	 * free flag. VoIP needs no module and always passes, and an unrecognised mode index returns
	 * false.
	 */
	private boolean ControlarLibres() {
		if ( esSimSalienteFXS() ){
			int idSeleccion=getIdInternoSel();
			RegModuloFXS i;
			i=getModulosInternos().getElementoXid(idSeleccion);
			if ( i.getModuloLibre() ) return true;
		}else if ( esSimEntranteFXOGSM() ){
			int idSeleccion=getIdExternoSel();
			RegModuloExterno i;
			i=getModulosExternos().getElementoXid(idSeleccion);
			if ( i.isModuloLibre() ) return true;
		}else if (esSimEntranteVOIP()){
			return true;
		}
		return false;
	}

	/**
	 * When enabled and ticked, it sets the dial field to "fax" and locks it; unticking clears the
	 * field and unlocks it. updateControles recognises fax mode by that exact text.
	 */
	private Check getCkFax() {
		if(ckfax==null){
			ckfax=new Check("FAX");
			ckfax.setEnabled(false);
			ckfax.setOpaque(false);
			ckfax.addKeyListener(new KeyListener() {
				@Override
				public void keyTyped(KeyEvent e) {
				}
				
				@Override
				public void keyReleased(KeyEvent arg0) {
				}
	
				@Override
				public void keyPressed(KeyEvent e) {
					ApretaronTecla(e.getKeyCode());
				}
			});
			ckfax.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					if ( ckfax.isEnabled() ){
						if ( ckfax.isSelected() ){
							getDiscado().setText("fax");
							getDiscado().setEnabled(false);
						}else{
							getDiscado().setText("");
							getDiscado().setEnabled(true);
						}
					}
				}
			});
		}
		return ckfax;
	}

	/**
	 * The "Pulsos disponibles" button is usable only when at least one plan has total pulses. The
	 * loop stops at the first match.
	 */
	private void enableBtnPlanes(){
		boolean hayConPulsos=false;
		for(RegPlan p:Cons.d.listaDbPlanes){
			if ( p.isPulsosTotales ){
				hayConPulsos=true;
				break;
			}
		}
		getBtnRegargaPlanes().setEnabled(hayConPulsos);
	}
	
	private Boton getBtnRegargaPlanes() {
		if(btnRegargaPlanes==null){
			btnRegargaPlanes=new Boton("Pulsos disponibles");
			btnRegargaPlanes.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					new SubDialogoSimPlanes();
				}
			});
		}
		return btnRegargaPlanes;
	}

	/**
	 * DatosSimulacion holds the last request text. EstadoEnviado holds the state string that
	 * request carried, which getDatosResultado reuses as the state of step 0.
	 */
	private String DatosSimulacion="";
	private String EstadoEnviado="";
	/**
	 * Module counts from the last request. cantFxs and cantFxo are rounded up to even, and
	 * cantFxorein counts FXO modules of PBX connection type. posFXO lists the non-PBX FXO
	 * positions and the padding slot first, then the PBX ones.
	 */
	private int cantFxs;
	private int cantFxo;
	private int cantGsm;
	private int cantVoip;
	private int cantFxorein;
	private Vector<Integer> posFXO=null;
	/**
	 * Builds the request one line per field in a fixed order: optional header, instalado, estado,
	 * optional reloj, the command lines for the mode, optional planes, and in simulator mode the
	 * full configuration after "config".
	 */
	private void armaDatosSimulacion() {
		cantFxs=0;
		cantFxo=0;
		cantGsm=0;
		cantVoip=0;
		cantFxorein=0;
		DatosSimulacion="";
		// The header is "equipo:" plus Cons.parSimulador in simulator mode, or "cfgsimu" when the
		// current configuration is simulated. There is no header when the configuration stored in
		// the device is used.
		if ( Cons.isSimulando() ){
			DatosSimulacion="equipo:"+Cons.parSimulador+"\n";
		}else if ( getRbProgramacionActual().isSelected() ){
			DatosSimulacion="cfgsimu\n";
		}
		String DatosEstado="";
		for(RegModuloFXS i : getModulosInternos() ){
			cantFxs++;
			if( i.getModuloLibre() )	DatosEstado+="L";
			else						DatosEstado+="O";
		}
		// Estado has one L (free) or O (occupied) per module: FXS first, then FXO, GSM and VoIP.
		// FXS and FXO counts are padded to even with an extra O because instalado lists them one
		// entry per pair. Example: three free FXS give "LLLO" and cantFxs 4.
		if ( cantFxs%2 == 1 ){
			cantFxs++;
			DatosEstado+="O";
		}
		// Example with three FXO where the second is PBX type: the first loop gives [0, 2], the
		// padding adds 3 and makes cantFxo 4, and the second loop appends 1, ending with [0, 2, 3,
		// 1].
		posFXO=new Vector<Integer>();
		for(RegModuloFXO mod: Cons.d.modulosExternos.modFXO){
			if ( mod.isTipoConecIntPBX() )	cantFxorein++;//FXO rein
			else posFXO.add(cantFxo);
			cantFxo++;
			if( mod.isModuloLibre() )	DatosEstado+="L";
			else						DatosEstado+="O";
		}
		if ( cantFxo%2 == 1 ){
			posFXO.add(cantFxo);
			cantFxo++;
			DatosEstado+="O";
		}
		
		int pos=0;
		for(RegModuloFXO mod: Cons.d.modulosExternos.modFXO){
			if ( mod.isTipoConecIntPBX() )	posFXO.add(pos);
			pos++;
		}
		
		for(RegModuloGSM mod: Cons.d.modulosExternos.modGSM){
			cantGsm++;
			if( mod.isModuloLibre() )	DatosEstado+="L";
			else						DatosEstado+="O";
		}
		for(RegModuloVOIP mod: Cons.d.modulosExternos.modVOIP){
			cantVoip++;
			if( mod.isModuloLibre() )	DatosEstado+="L";
			else						DatosEstado+="O";
		}
		// Continuing the example, one busy FXO and one free GSM give estado "LLLOOOL". They also
		// give "instalado:FXS,FXS,FXO,-,GSM" once the trailing comma is cut.
		String DatosInstalados="instalado:";
		for(int i=0;(cantFxs/2) > i;i++) DatosInstalados+="FXS,";
		for(int i=0;(cantFxo/2) > i;i++) DatosInstalados+="FXO,-,";
		for(int i=0;cantGsm> i;i++) DatosInstalados+="GSM,";
		for(int i=0;cantVoip> i;i++) DatosInstalados+="VOIP,";
		if(DatosInstalados.endsWith(",")) DatosInstalados=DatosInstalados.substring(0,DatosInstalados.length()-1);
		DatosSimulacion+=DatosInstalados+"\n";
		EstadoEnviado=DatosEstado;
		DatosSimulacion+="estado:"+DatosEstado+"\n";
		
		// Written only when a custom moment is chosen. It holds the two-digit year, the month as
		// index plus one padded to two digits (index 2 gives "03"), then day, hour, minute and
		// second as their combo texts, with no separators.
		String DatosHora="reloj:";
		if ( getRbUsarEstaHoraFecha().isSelected() ){
			String añoSelec=getCbAño().getSelectedItem().toString();
			String Año=añoSelec.substring(2,4);
			String Mes;
			int m=getCbMes().getSelectedIndex()+1;
			if ( m < 10 ) Mes="0"+m;
			else 		Mes=""+m;
			String Dia=getCbDia().getSelectedItem().toString();
			String Hora=getCbHora().getSelectedItem().toString();
			String Minuto=getCbMinuto().getSelectedItem().toString();
			String Segundo=getCbSegundo().getSelectedItem().toString();
			DatosHora+=Año+Mes+Dia+Hora+Minuto+Segundo;
			DatosSimulacion+=DatosHora+"\n";
		}
		
		String DatosCid="cid:";
		String DatosComando="";
		String DatosLlamado="llamado:";
		
		// The module is matched by the item text after ": ", and with no match the command stays
		// empty and only a blank line is appended. FXS sends off-hook and then the dial text under
		// its lower-cased type. FXO/GSM sends cid, ring and the dial text, and VoIP sends cid, the
		// called number and the dial text under SIP.
		if ( esSimSalienteFXS() ){
			String modEntrada=getInternoSel();
			for(RegModuloFXS i: getModulosInternos() ){
				int n=modEntrada.indexOf(": ");
				if(i.getNombre().equals(modEntrada.substring(n+2))){
					String fxsTipo=i.getTipo();
					fxsTipo=fxsTipo.toLowerCase();
					DatosComando=fxsTipo+":descolgo"+"\n"+fxsTipo+":"+getDiscado().getText();
					break;
				}
			}
		}else if ( esSimEntranteFXOGSM() ){
			DatosCid+=getCIDcompleto();
			
			String modSalida=getExternoSel();
			for(RegModuloExterno i: getModulosExternos() ){
				int n=modSalida.indexOf(": ");
				if(i.getNombre().equals(modSalida.substring(n+2))){
					String Tipo=i.getTipo();
					Tipo=Tipo.toLowerCase();
					DatosComando=DatosCid+"\n"+Tipo+":ring"+"\n"+Tipo+":"+getDiscado().getText();
					break;
				}
			}
		}else if ( esSimEntranteVOIP() ){
			DatosCid+=getCIDcompleto();
			DatosLlamado="llamado:"+getNumeroLlamado().getText();
			DatosComando=DatosCid+"\n"+DatosLlamado+"\nSIP:"+getDiscado().getText();
		}
		DatosSimulacion+=DatosComando+"\n";
		
		boolean hayPlanes=false;
		// Lists the keys of plans that still have pulses, separated by commas. The line is left
		// out when no plan qualifies.
		String DatosPlanes="planes:";
		for(RegPlan p:Cons.d.listaDbPlanes){
			if ( p.isConPulsosDisponibles() ){
				DatosPlanes+=p.getKey()+",";
				hayPlanes=true;
			}
		}
		if ( hayPlanes ){
			DatosSimulacion+=DatosPlanes.substring(0,DatosPlanes.length()-1)+"\n";
		}
		
		// The data are verified and the whole configuration is serialised last, after every other
		// line of the request.
		if ( Cons.isSimulando() ){
			Cons.g.Verifica.Verificar_Datos();
			String cfg=Cons.g.getCfgComoString(true);
			DatosSimulacion+="config\n"+cfg;
		}
		return;
	}

	/**
	 * Min, max and preferred sizes are all 460x500, which pins the canvas to that size in the
	 * layout.
	 */
	private SubPanelGraficoSim getmyCnvas() {
		if( cnvas==null ){
			cnvas=new SubPanelGraficoSim();
			cnvas.setMaximumSize(new Dimension(460, 500));
			cnvas.setMinimumSize(new Dimension(460, 500));
			cnvas.setPreferredSize(new Dimension(460, 500));
			cnvas.setBackground(Color.white);
			cnvas.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
			cnvas.setVisible(true);
		}
		return cnvas;
	}

	/**
	 * The canvas spans three rows on the left, with the event and audio labels beside it and the
	 * current step's action table filling the rest. The panel starts hidden, and do_simular shows
	 * it.
	 */
	private JPanel getPanelResult() {
		if(panelBotonesresult==null){
			panelBotonesresult=new JPanel();
			panelBotonesresult.setVisible(false);
			panelBotonesresult.setLayout(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			grilla.insets = new Insets(5,2,5,5);
			grilla.fill = GridBagConstraints.NONE;
			grilla.anchor = GridBagConstraints.WEST;
			grilla.gridheight=3;
			grilla.gridx=0;
			grilla.gridy=0;
			grilla.weightx=0.0d;
			grilla.weighty=0.0d;
			panelBotonesresult.add(getmyCnvas(),grilla);
	
			grilla.gridheight=1;
			grilla.fill = GridBagConstraints.NONE;
			grilla.weightx=0.0d;
			grilla.gridy=0;
			grilla.gridx=1;
			grilla.insets = new Insets(5,2,0,5);
			panelBotonesresult.add(new Label("Evento:"),grilla);
			grilla.gridx=2;
			grilla.fill = GridBagConstraints.HORIZONTAL;
			grilla.weightx=1.0d;
			panelBotonesresult.add(getLblEvento(),grilla);
			
			grilla.gridy=1;
			grilla.gridx=1;
			grilla.fill = GridBagConstraints.NONE;
			grilla.weightx=0.0d;
			panelBotonesresult.add(new Label("Audio:"),grilla);
			grilla.gridx=2;
			grilla.fill = GridBagConstraints.HORIZONTAL;
			grilla.weightx=1.0d;
			panelBotonesresult.add(getLblLocucion(),grilla);
	
			grilla.gridy=2;
			grilla.gridx=1;
			grilla.gridwidth=2;
			grilla.fill = GridBagConstraints.BOTH;
			grilla.weighty=1.0d;
			grilla.insets = new Insets(5,2,7,5);
			panelBotonesresult.add(getSpResultadoAccion(),grilla);
		}
		return panelBotonesresult;
	}

	private Label lblEvento=null;
	private Label lblLocucion=null;
	private Label getLblEvento() {
		if(lblEvento==null){
			lblEvento=new LabelBold();
		}
		return lblEvento;
	}
	private Label getLblLocucion() {
		if(lblLocucion==null){
			lblLocucion=new LabelBold();
		}
		return lblLocucion;
	}
	
	private JPanel getPnlResultTabla() {
		if(pnlResultTabla==null){
			pnlResultTabla=new JPanel();
			pnlResultTabla.setVisible(false);
			pnlResultTabla.setLayout(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			grilla.insets = new Insets(5,5,5,5);
			grilla.fill = GridBagConstraints.BOTH;
			grilla.anchor = GridBagConstraints.WEST;
			grilla.gridx=0;
			grilla.gridy=0;
			grilla.weightx=1.0d;
			grilla.weighty=1.0d;
			pnlResultTabla.add(getSpResultado(),grilla);
		}
		return pnlResultTabla;
	}
	
	/**
	 * Refits the columns on every resize. Before any run this builds an empty table, because
	 * getDatosResultado gets no lines while control is null.
	 */
	private JScrollPane getSpResultado() {
		if(spResultado==null){
			spResultado=new JScrollPane();
			spResultado.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					getTbResultado().resizarColumnas(spResultado.getWidth());
				}
			});
		}
		return spResultado;
	}
	
	private TablaDeRegistros<RegSimResultadoSimulacion> getTbResultado() {
		if (tbResultado == null) {
			VistaTablaSimResultadoFull vista=new VistaTablaSimResultadoFull(getDatosResultadoTabla());
			tbResultado = new TablaDeRegistros<RegSimResultadoSimulacion>(vista);
		}
		return tbResultado;
	}
	
	private JScrollPane getSpResultadoAccion() {
		if(spResultadoAccion==null){
			spResultadoAccion=new JScrollPane();
		}
		return spResultadoAccion;
	}
	
	private TablaDeRegistros<RegSimResultadoSimulacion> getTbResultAccion() {
		if (tbResultAccion == null) {
			VistaTablaSimResultAccion vista=new VistaTablaSimResultAccion(getListaPorPAsos());
			tbResultAccion = new TablaDeRegistros<RegSimResultadoSimulacion>(vista);
		}
		return tbResultAccion;
	}
	
	/**
	 * Records of the current step, cached until updatePasoActual or do_simular clears the field.
	 */
	private ListaRegDB<RegSimResultadoSimulacion> listaPorPAsos=null;
	/**
	 * Keeps records whose index lies in [PasosDeSim[pasoActual], PasosDeSim[pasoActual+1]) and
	 * whose action is not empty. With PasosDeSim [0, 3, 7], step 1 covers records 3 to 6.
	 */
	private ListaRegDB<RegSimResultadoSimulacion> getListaPorPAsos(){
		if ( listaPorPAsos == null ){
			listaPorPAsos= new ListaRegDB<RegSimResultadoSimulacion>();
			ListaRegDB<RegSimResultadoSimulacion> rsim=getDatosResultado();
			for(int pos=0;pos < rsim.getTamanio();pos++){
				if ( pos < PasosDeSim.get(pasoActual) ) continue;
				if ( pos >= PasosDeSim.get(pasoActual+1) ) break;
				
				String s=getDatosResultado().getElemento(pos).Accion;
				if ( !s.isEmpty() ){
					listaPorPAsos.getListado().add(getDatosResultado().getElemento(pos));
				}
			}
		}
		return listaPorPAsos;
	}
	
	/**
	 * The full-run table skips records with no action, dial text or audio, so a record holding
	 * only a state is left out. The list is built fresh on each call, but getTbResultado caches
	 * the table.
	 */
	private ListaRegDB<RegSimResultadoSimulacion> getDatosResultadoTabla(){
		ListaRegDB<RegSimResultadoSimulacion> listado=new ListaRegDB<RegSimResultadoSimulacion>();
		for(RegSimResultadoSimulacion r:getDatosResultado()){
			if ( r.Accion.isEmpty() && r.discado.isEmpty() && r.Audio.isEmpty() ) continue;
			listado.getListado().add(r);
		}
		return listado;
	}

	/**
	 * Works in two passes. First each output line is typed by its first character, except that a
	 * "D" line exactly three characters long is typed "d". Lines join the current record while
	 * puedoJuntar allows, and a record closes when estacompleto says so or when the next line
	 * cannot join. The second pass splits the records into steps.
	 */
	private ListaRegDB<RegSimResultadoSimulacion> getDatosResultado() {
		if ( listado_sim == null ){
		   Vector<String> lineas=null;
		   listado_sim= new ListaRegDB<RegSimResultadoSimulacion>();
		   boolean pbxEnFXS=getChkPBXfxs().isSelected();
		   if ( control != null ){
			   lineas=control.obtenerResultado();
		   }else{
			   lineas=new Vector<String>();
		   }
		   RegSimResultadoSimulacion Resultado=null;
		   String tipos="";
		   for(String lineasim:lineas){
			   String primero=lineasim.substring(0, 1);
			   // Example: types D, Z, R form one record "DZR", while d, d, D form "dd" and then a
			   // new record that starts with D.
			   if ( primero.equals("D") && lineasim.length() == 3 )	primero="d";
			   if ( !puedoJuntar(tipos,primero) ) Resultado=null;
			   if (Resultado==null){
				   tipos="";
				   Resultado=new RegSimResultadoSimulacion(pbxEnFXS);
				   listado_sim.getListado().add(Resultado);
			   }
			   tipos+=primero;
			   Resultado.setCampos(lineasim,primero);
			   if ( estacompleto(tipos) ) Resultado=null;
		   }
		   PasosDeSim=new Vector<Integer>();
		   Estados=new Vector < String>();
		   Eventos=new Vector < String>();
		   Locuciones=new Vector < String>();
		   // Step rules: an event starts a new step if the step already has an event or audio, and
		   // a second audio also starts one. A second state starts one unless the previous state
		   // was just set with nothing after it (recienEstado) or an event came after it in this
		   // step (estadoDebil). Within a step, later values overwrite earlier ones.
		   boolean tengoDiscado=false;
		   boolean tengoAudio=false;
		   boolean tengoEstado=false;
		   boolean recienEstado=false;
		   boolean estadoDebil=false;
		   int pos=0;
		   // Step 0 starts at record 0 and carries the state sent in the request.
		   PasosDeSim.add(pos);
		   Estados.add(EstadoEnviado);
		   Eventos.add("");
		   Locuciones.add("");
		   for(RegSimResultadoSimulacion r : listado_sim){
			   if ( !r.discado.isEmpty() ){
				   estadoDebil=tengoEstado;
				   if ( tengoDiscado || tengoAudio ){
					   PasosDeSim.add(pos);
					   Estados.add("");
					   Eventos.add("");
					   Locuciones.add("");
					   tengoAudio=false;
					   tengoEstado=false;
					   estadoDebil=false;
				   }
				   recienEstado=false;
			   }
			   if ( !r.Audio.isEmpty() ){
				   if ( tengoAudio ){
					   PasosDeSim.add(pos);
					   Estados.add("");
					   Eventos.add("");
					   Locuciones.add("");
					   tengoDiscado=false;
					   tengoEstado=false;
				   }
			   }
			   
			   if ( !r.Estado.isEmpty() ){
				   if ( tengoEstado && !recienEstado && !estadoDebil ){
					   PasosDeSim.add(pos);
					   Estados.add("");
					   Eventos.add("");
					   Locuciones.add("");
					   tengoDiscado=false;
					   tengoAudio=false;
				   }
				   recienEstado=true;
				   estadoDebil=false;
			   }
			   if ( !r.Accion.isEmpty() )  recienEstado=false;
			   
			   if ( !r.discado.isEmpty() ){
				   if ( r.discado.endsWith(": ring") ){
					   int ind=r.discado.indexOf(": ");
					   moduloConRING=r.discado.substring(0, ind);
				   }
				   Eventos.setElementAt(r.discado, Eventos.size()-1);
				   tengoDiscado=true;
			   }
			   if ( !r.Audio.isEmpty() ){
				   recienEstado=false;
				   Locuciones.setElementAt( r.Audio, Locuciones.size()-1);
				   tengoAudio=true;
			   }
			   if ( !r.Estado.isEmpty() ){
				   Estados.setElementAt( r.Estado, Estados.size()-1);
				   tengoEstado=true;
			   }
			   pos++;
		   }   
		   // CantPasos is read before the end position is appended, so the last step also has an
		   // end index.
		   CantPasos=PasosDeSim.size();
		   PasosDeSim.add(pos);
		   // Steps without their own state inherit the previous step's, so every step shows the
		   // last known state.
		   for(int i=1;i < Estados.size();i++)
			   if ( Estados.get(i).isEmpty() ) Estados.setElementAt(Estados.get(i-1), i);
		}
		return listado_sim;
	}
	
	/**
	 * Joining rules, keyed by the type string of the record being built. An empty string accepts
	 * anything, and "D" accepts anything except another D or d. "DZ" and "Z" accept R, E or A, and
	 * a run starting with d accepts only more d. Every other case refuses the line, which closes
	 * the record.
	 */
	private boolean puedoJuntar(String tipos,String substring){
		if ( tipos.isEmpty() )	return true;
		if ( tipos.equals("D") ){
			if ( substring.equals("D") || substring.equals("d") )	return false;
			return true;
		}
		if ( tipos.equals("DZ") ){
			if ( substring.equals("R") || substring.equals("E") || substring.equals("A") )	return true;
		}
		if ( tipos.equals("Z") ){
			if ( substring.equals("R") || substring.equals("E") || substring.equals("A") )	return true;
		}
		if ( tipos.startsWith("d") ){
			if ( substring.equals("d") )	return true;
		}
		return false;
	}
	
	/**
	 * A record stays open only for the listed type strings, such as "D", "DZ", "ZR" or any run
	 * starting with d. Any other combination, such as "DZR", closes it.
	 */
	private boolean estacompleto(String tipos) {
		if ( tipos.equals("D") ||
		     tipos.equals("R") || 
		     tipos.equals("E") ||
		     tipos.equals("Z") ||
		     tipos.startsWith("d") ||
		     tipos.equals("DZ") ||
		     tipos.equals("DE") ||
		     tipos.equals("DR") ||
		     tipos.equals("ZR") ||
		     tipos.equals("ZE") ){
			return false;
		}
		return true;
	}

	/**
	 * Restores the form from MantenerValoresSim. The mode is set first so its listener adjusts the
	 * fields. The fax tick comes after the dial text, and setSelected does not fire the fax action
	 * listener, so the restored dial text is kept; the plans button and controls are then synced
	 * explicitly.
	 */
	private void cargarDatos(){
		getCboQueSimular().setSelectedIndex(MantenerValoresSim.sim_queSimula);
		setInternoSel(MantenerValoresSim.sim_idSaliente,MantenerValoresSim.sim_nomSaliente);
		setExternoSel(MantenerValoresSim.sim_idEntrante,MantenerValoresSim.sim_nomEntrante);
		getCID().setText(MantenerValoresSim.sim_Cid);
		getServidorSIPCID().setText(MantenerValoresSim.sim_SipCid);
		getNumeroLlamado().setText(MantenerValoresSim.sim_Nllamado);
		getDiscado().setText(MantenerValoresSim.sim_Discado);
		getCkFax().setSelected( MantenerValoresSim.sim_Fax );
		enableBtnPlanes();
		updateControles();
	}

	/**
	 * Stores the same fields cargarDatos reads, including the item texts used to reselect modules
	 * by name.
	 */
	private void guardarDatos(){
		MantenerValoresSim.sim_queSimula=getCboQueSimular().getSelectedIndex();
		MantenerValoresSim.sim_idEntrante=getIdExternoSel();
		MantenerValoresSim.sim_nomEntrante=getExternoSel();
		MantenerValoresSim.sim_idSaliente=getIdInternoSel();
		MantenerValoresSim.sim_nomSaliente=getInternoSel();
		MantenerValoresSim.sim_Cid= getCID().getText();
		MantenerValoresSim.sim_SipCid= getServidorSIPCID().getText();
		MantenerValoresSim.sim_Nllamado= getNumeroLlamado().getText();
		MantenerValoresSim.sim_Discado= getDiscado().getText();
		MantenerValoresSim.sim_Fax = getCkFax().isSelected();
	}

	/**
	 * Resets shared data in Cons.d, not only this dialog: plans regain pulses and every FXS, FXO,
	 * GSM and VoIP module is marked free. cargarDatos then reloads the cleared form values.
	 */
	private void borrarDatos(){
		MantenerValoresSim.limpiar();
		for ( RegPlan p : Cons.d.listaDbPlanes )	p.setConPulsosDisponibles(true);
		for ( RegModuloFXS mod : Cons.d.modulosInternos.modFXS )	mod.setModuloLibre(true);
		for ( RegModuloFXO mod : Cons.d.modulosExternos.modFXO )	mod.setModuloLibre(true);
		for ( RegModuloGSM mod : Cons.d.modulosExternos.modGSM )	mod.setModuloLibre(true);
		for ( RegModuloVOIP mod : Cons.d.modulosExternos.modVOIP )	mod.setModuloLibre(true);
		cargarDatos();
	}

	private BotonBlanco getBtnAyuda() {
		if(btnAyuda==null){
			btnAyuda=new BotonBlanco("Ayuda",Cons.g.getIconoAyuda());
			btnAyuda.addActionListener( new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					Cons.mostrarAyudaContextual();
				}
			});
		}
		return btnAyuda;
	}
	
	/**
	 * Actualiza el panel de ayuda, si está visible.
	 */
	public void ActualizarAyuda(){
		if ( Cons.esPanelAyudaVisible() ) Cons.mostrarAyudaContextual();
	}
	
	/**
	 * Toolbar order: help, dial field with the fax check, the Back/Simular/Nueva group, step
	 * navigation, then Cerrar.
	 */
	private BarraBotonesGraficos getMiBarra() {
		if(miBarra==null){
			miBarra=new BarraBotonesGraficos();
			miBarra.setBorder(BorderFactory.createEmptyBorder());
			miBarra.setOpaque(true);
			miBarra.setBackground(Color.WHITE);
			miBarra.addSeparator();
			miBarra.add(getBtnAyuda());
			miBarra.addSeparator();
			miBarra.add(new Label("Discado: "));
			miBarra.add(getDiscado());
			miBarra.add(getCkFax());
			miBarra.addSeparator();
			miBarra.add(getPanelBotones());
			miBarra.addSeparator();
			miBarra.addSeparator();
			miBarra.addSeparator();
			miBarra.add(getPnlBtnsNavega());
			miBarra.addSeparator();
			miBarra.addSeparator();
			miBarra.add(getBtnCancelar());
			miBarra.addSeparator();
		}
		return miBarra;
	}

	/**
	 * Detaches the combo listener if Cerrar has not done so already. It then saves the form values
	 * and reloads the underlying panel before the base class finishes closing.
	 */
	@Override
	public void seCerroElDialogo() {
		if ( accionComboExterno != null ){
			cbFxoGsm.removeActionListener(accionComboExterno);
			accionComboExterno=null;
		}
		guardarDatos();
		Cons.cargarCambiosPanelActualSiNoEsAbout();
		super.seCerroElDialogo();
	}

	/**
	 * The help key depends on the view: "simulador" on the form, "simulador_1" for graphical
	 * results and "simulador_2" for the table. ActualizarAyuda is called after each view change so
	 * the help panel follows.
	 */
	@Override
	public String getAyudaDialogo() {
		if (getBtnBack().isEnabled()){
			if ( getPanelResult().isVisible() )
				return "simulador_1";
			else
				return "simulador_2";
		}
		return "simulador";
	}
	
	/**
	 * For requests not made through a button, nboton 1 runs a simulation and a negative value
	 * closes at once. Any other value goes back from results to the form, or asks for confirmation
	 * when the form is already showing. A request made through a button closes directly.
	 */
	@Override
	public void sipuedeCerrarDialogo(int nboton,boolean viaBoton){
		if ( !viaBoton){
			if ( nboton == 1 ) do_simular();
			else if ( nboton < 0 ) cerrarDialogo();
			else {
				if(getBtnBack().isEnabled()){
					do_back();
				}else{
					Cons.WyesNo("¿Desea salir del simulador?",getTitle(),new EventoDialogo() {
						@Override
						public void acepto() {
							cerrarDialogo();
						}
					});
				}
			}
		}else{
			cerrarDialogo();
		}
	}
	
	/**
	 * On disable, it keeps what disableContainerConSave returns for both panels and passes it to
	 * restoreContainerEnable on enable. An enable call must therefore follow a disable call so
	 * those arrays exist.
	 */
	@Override
	public void habilitarDialogo(boolean enabled) {//redefinido
		super.habilitarDialogo(enabled);
		if ( !enabled ) {
			save_stateCentral=disableContainerConSave(pCentral);
			save_stateSur=disableContainerConSave(pSur);
		}else {
			restoreContainerEnable(pCentral,save_stateCentral);
			restoreContainerEnable(pSur,save_stateSur);
		}
	}
}
