/*
 * Builds the wizard pages for activating hardware modules and for assigning contracted plans to
 * external modules. Two summary pages show counts of unconfigured modules read from Cons.d. The
 * first covers only FXO and GSM; the second covers FXS, FXO, GSM and VoIP. FXO and GSM labels and
 * buttons appear on both, so they live in two-slot arrays (slot 0 for PANEL_MOD_NOVOIP_CONFIG,
 * slot 1 for PANEL_MOD_NO_CONFIG). Add buttons open a new-module dialog whose acceptance recounts
 * and re-enables controls, and Modify buttons jump to one of four embedded edit pages. The
 * wizard's hooks choose help text, skip empty pages, refresh counts on returning, and reload the
 * plan table on entry.
 */
package Multiway.asistente;

import Multiway.Cons;
import Multiway.barra.BotonGrafico30x30;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegModuloExterno;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.modulos.OpenModulo;
import Multiway.paneles.modulos.PanelModulosFXO;
import Multiway.paneles.modulos.PanelModulosFXS;
import Multiway.paneles.modulos.PanelModulosGSM;
import Multiway.paneles.modulos.PanelModulosVOIP;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * @description: Paso del asistente para activar modulos y asignarles planes
 *
 */

public class PasoMultiwayModulos extends PasoAsistenteBase
{

	/**
	 * The same object the base class keeps as asistente, held with its concrete type so navigation
	 * methods such as volverAselecIT and goto_panel can be called.
	 */
	private AsistenteMultiway mgw = null;
	/**
	 * Holds the plan dialog opened last, so its acceptance callback can read the value it returns;
	 * each double click replaces it.
	 */
	private DialogoIngresoSimple editdlg;

	/**
	 * Slot 0 belongs to the FXO/GSM-only page and slot 1 to the full page; both slots always show
	 * the same count.
	 */
	private Label[]  cantFXO  = new Label[2];
	private Label    cantVOIP = null;
	private Label[]  cantGSM  = new Label[2];
	private Label    cantFXS  = null;

	private BotonGrafico30x30[] btnAgregarFXO = new BotonGrafico30x30[2];
	private BotonGrafico30x30[] btnAgregarGSM = new BotonGrafico30x30[2];
	private BotonGrafico30x30   btnAgregarVOIP = null;
	private BotonGrafico30x30   btnAgregarFXS  = null;

	private BotonGrafico30x30[] btnModifFXO = new BotonGrafico30x30[2];
	private BotonGrafico30x30[] btnModifGSM = new BotonGrafico30x30[2];
	private BotonGrafico30x30   btnModifVOIP = null;
	private BotonGrafico30x30   btnModifFXS  = null;

	private PanelModulosFXS   pnlModulosFXS;
	private PanelModulosFXO   pnlModulosFXO;
	private PanelModulosGSM   pnlModulosGSM;
	private PanelModulosVOIP  pnlModulosVOIP;

	private BotonGrafico30x30 btnAsistentePlanes = null;

	private TablaDeRegistros<RegModuloExterno> tbPlanes = null;

	public PasoMultiwayModulos(AsistenteMultiway dequeAsistente) {
		super(dequeAsistente);

		mgw = dequeAsistente;
		GridBagConstraints grilla = asistente.grilla;


		// Panel de Inicio
        crearPanel(AsistenteMultiway.PANEL_MOD_NOVOIP_CONFIG, "Activar módulos", "g2");

        grilla.anchor = GridBagConstraints.EAST;
        addTxtComp3("Módulos", new LabelBold("Sin configurar"), new Label("Agregar"), new Label("Modificar") );

        insetOffset(0, 50);
        // Java evaluates arguments left to right, so getCantFxo(0) creates cantFXO[0] before
        // getBtnAgregarFXO(0) may disable it; swapping the arguments would hit a null label.
        Label lbl = addTxtComp3Bold("FXO:", getCantFxo(0), getBtnAgregarFXO(0), getBtnModifFXO(0) );
        // The row caption greys out only when no FXO module is installed at all, whereas the count
        // and Add button depend on how many remain unconfigured.
        lbl.setEnabled(Cons.d.getCantidadFXOinstalados() > 0 );

        lbl = addTxtComp3Bold("GSM:", getCantGsm(0), getBtnAgregarGSM(0), getBtnModifGSM(0) );
        lbl.setEnabled(Cons.d.getCantidadGSMinstalados() > 0 );

        // The note spans all four columns of the rows above: caption, count, Add and Modify.
        grilla.gridwidth = 4;
        insetOffset(30, 0);
        grilla.anchor = GridBagConstraints.WEST;
        addLabel("Los módulos FXO y GSM serán accedidos usando Trunks VoIP");
        insetDefault();


        // Panel con FXS, FXO, GSM y VoIP
        crearPanel(AsistenteMultiway.PANEL_MOD_NO_CONFIG, "Activar módulos", "c1");

        grilla.anchor = GridBagConstraints.EAST;
        addTxtComp3("Módulos", new LabelBold("Sin configurar"), new Label("Agregar"), new Label("Modificar") );

        insetOffset(0, 50);

        // FXS and VoIP rows exist only on this full page, so cantFXS, cantVOIP and their buttons
        // are created here and nowhere else.
        lbl = addTxtComp3Bold("FXS:", getCantFxs(), getBtnAgregarFXS(), getBtnModifFXS() );
        lbl.setEnabled(Cons.d.getCantidadFXSinstalados() > 0 );
        addLabel(" ");

        lbl = addTxtComp3Bold("FXO:", getCantFxo(1), getBtnAgregarFXO(1), getBtnModifFXO(1) );
        lbl.setEnabled(Cons.d.getCantidadFXOinstalados() > 0 );

        lbl = addTxtComp3Bold("GSM:", getCantGsm(1), getBtnAgregarGSM(1), getBtnModifGSM(1) );
        lbl.setEnabled(Cons.d.getCantidadGSMinstalados() > 0 );

        lbl = addTxtComp3Bold("VoIP:", getCantVoip(), getBtnAgregarVOIP(), getBtnModifVOIP() );
        lbl.setEnabled(Cons.d.getCantidadVOIPinstalados() > 0 );

        grilla.anchor = GridBagConstraints.WEST;



        // Panel Modulos FXS
        crearPanel(AsistenteMultiway.PANEL_EDIT_FXS, "Módulos FXS", "m1" );
        // Each edit page embeds a module panel built and loaded with data while this step is
        // constructed.
        addComp(getPnlModulosFXS());

        // Panel Modulos FXO
        crearPanel(AsistenteMultiway.PANEL_EDIT_FXO, "Módulos FXO", "m2" );
        addComp(getPnlModulosFXO());

        // Panel Modulos GSM
        crearPanel(AsistenteMultiway.PANEL_EDIT_GSM, "Módulos GSM", "m3" );
        addComp(getPnlModulosGSM());

        // Panel Modulos VOIP
        crearPanel(AsistenteMultiway.PANEL_EDIT_VOIP, "Módulos VoIP", "m4" );
        addComp(getPnlModulosVOIP());


        // Panel Activar Planes
        crearPanel(AsistenteMultiway.PANEL_PLAN_ASIG_MODULO, "Plan asignado a los módulos externos", "s8");
           insetOffset(-10, 0);
           grilla.gridwidth = 2;
           addLabel("Los planes permiten estimar el costo de las llamadas y seleccionar el módulo más económico");
           grilla.gridwidth = 1;

           insetDefault();
           addTxtCompBold("Asistente para agregar nuevos planes:", getBtnAsistentePlanes());

           grilla.gridwidth = 2;
           insetOffset(15, 0);
           addLabelBold("Ingrese aquí los planes contratados en los módulos externos:");

           insetOffset(-10, 0);
           // The plan table sits in a scroll pane 600 wide and 145 high; cargarPanel swaps its
           // model each time this page is entered.
           addComp(getTbPlanes().getScrollPanel(600,145));
           insetDefault();
           addLabel("Doble click para modificar");
	}

	/**
	 * Returns the panel that follows NumeroPanel. Both activation pages set help text and then
	 * defer to mgw.volverAselecIT(). For example, with 0 FXO, 0 GSM and 0 VoIP left unconfigured,
	 * the FXO/GSM page warns that no VoIP modules remain for new trunks. With 1 VoIP left it sets
	 * no help.
	 */
	public int getProximo(int NumeroPanel) {

       switch( NumeroPanel ){
       case AsistenteMultiway.PANEL_MOD_NOVOIP_CONFIG:
       	// okSerElProximo falls to its default for this page and returns true, so this check always
       	// passes.
       	if (okSerElProximo(AsistenteMultiway.PANEL_MOD_NOVOIP_CONFIG)) {
           	if (Cons.d.getCantidadFXOsinConfigurar() > 0 ||
           		Cons.d.getCantidadGSMsinConfigurar() > 0 )
           	{
           		setAyuda("Se recomienda configurar todos los módulos antes de continuar");
           	} else if (Cons.d.getCantidadVOIPsinConfigurar() < 1) {
           		setAyuda("No hay módulos VoIP disponibles para nuevos trunks");
           	}
       	}
       	return mgw.volverAselecIT();


       case AsistenteMultiway.PANEL_MOD_NO_CONFIG:
       	if (okSerElProximo(AsistenteMultiway.PANEL_MOD_NO_CONFIG)) {
           	if (Cons.d.getCantidadFXOsinConfigurar()  > 0 ||
           		Cons.d.getCantidadGSMsinConfigurar()  > 0 ||
           		Cons.d.getCantidadVOIPsinConfigurar() > 0 ||
           		Cons.d.getCantidadFXSsinConfigurar()  > 0 )
           	{
           		setAyuda("Se recomienda configurar todos los módulos antes de continuar");
           	} else {
           		setAyuda("Todos los módulos están configurados");
           	}
       	}
       	return mgw.volverAselecIT();

       case AsistenteMultiway.PANEL_PLAN_ASIG_MODULO:
        	return mgw.volverAselecIT();


       case AsistenteMultiway.PANEL_EDIT_FXO:
       case AsistenteMultiway.PANEL_EDIT_GSM:
       case AsistenteMultiway.PANEL_EDIT_VOIP:
       case AsistenteMultiway.PANEL_EDIT_FXS:
    	   setAyuda("[<Anterior] para volver a 'Activar módulos'");
    	   // The edit pages return -1 instead of a panel number. The help text sends the user back
    	   // with Previous, which makes vaACambiarDePanel recount.
    	   return -1;


       default:
          // Any panel not handled here is returned unchanged.
          return NumeroPanel; 	  // Por default salga a ese panel
       }
	}

	/**
	 * Only the plan page is conditional: it is offered as next when the wizard's activation option
	 * is set. That option is shown by verActivarOpcion in okSerEntradaMenu.
	 */
	public boolean okSerElProximo(int NumeroPanel) {
		switch( NumeroPanel ){

		case AsistenteMultiway.PANEL_PLAN_ASIG_MODULO:
			return mgw.isActivarOpcion();

		// Por default salga a ese panel
        default:
           return true;
		}
	}

	/**
	 * Appends "count module" to ayuda when count is positive, separating entries with a comma. For
	 * example, "" plus 2 FXS gives "2 FXS"; 0 FXO leaves it unchanged; 1 GSM then gives "2 FXS, 1
	 * GSM".
	 */
	private String addAyudaNoConfig(String ayuda, int cant, String modulo) {
    	if (cant > 0) {
    		if (!ayuda.isEmpty())
    			ayuda += ", ";
    		ayuda += cant + " " + modulo;
    	}
    	return ayuda;
	}

	/**
	 * Runs on entering a page from the menu and sets its help text; it always returns true, so no
	 * entry is refused here.
	 */
	@Override
	public boolean okSerEntradaMenu(int numPanel) {
        String ayuda = "";

		switch( numPanel ){

		case AsistenteMultiway.PANEL_MOD_NO_CONFIG:
			ayuda = addAyudaNoConfig(ayuda, Cons.d.getCantidadFXSsinConfigurar(), "FXS");
			ayuda = addAyudaNoConfig(ayuda, Cons.d.getCantidadFXOsinConfigurar(), "FXO");
			ayuda = addAyudaNoConfig(ayuda, Cons.d.getCantidadGSMsinConfigurar(), "GSM");
			ayuda = addAyudaNoConfig(ayuda, Cons.d.getCantidadVOIPsinConfigurar(), "VoIP");
			if (!ayuda.isEmpty()) {
				setAyuda("Módulos sin configurar: " + ayuda);
			} else {
				setAyuda("Todos los módulos están configurados");
			}
			break;

		case AsistenteMultiway.PANEL_MOD_NOVOIP_CONFIG:
			ayuda = addAyudaNoConfig(ayuda, Cons.d.getCantidadFXOsinConfigurar(), "FXO");
			ayuda = addAyudaNoConfig(ayuda, Cons.d.getCantidadGSMsinConfigurar(), "GSM");
			if (!ayuda.isEmpty()) {
				setAyuda("Módulos sin configurar: " + ayuda);
			} else {
				setAyuda("Todos los módulos están configurados");
			}
			break;

		case AsistenteMultiway.PANEL_PLAN_ASIG_MODULO:
		{
			// hayPlanes is true when the plans database has any entry. enaPlanes starts as its
			// opposite and is forced false when no FXO line, GSM or VoIP module is configured. For
			// example, 0 plans and 1 configured GSM give hayPlanes false and enaPlanes true.
			boolean hayPlanes = (Cons.d.listaDbPlanes.getTamanio() > 0);
			boolean enaPlanes = !hayPlanes;
			int nfxo  = Cons.d.getCantidadFXOconfigurados_LINEAS();
			int ngsm  = Cons.d.getCantidadGSMconfigurados();
			int nvoip = Cons.d.getCantidadVOIPconfigurados();
			if ((nfxo == 0) && (ngsm == 0) && (nvoip == 0)) {
				setAyudaError("No hay módulos FXO/GSM/VOIP configurados");
				enaPlanes = false;
			}

			mgw.verActivarOpcion(numPanel, "Asignar plan a los módulos externos", hayPlanes, enaPlanes);
			break;
		}

		}
		return true;
	}


	/**
	 * Only the plan page reloads on entry, so its table reflects modules configured on earlier
	 * pages.
	 */
	@Override
	public void cargarPanel(int NumeroPanel) {
		switch( NumeroPanel ){
		case AsistenteMultiway.PANEL_PLAN_ASIG_MODULO:
			resetTbPlanes();
			break;
		}
	}

	/**
	 * Recounts only when going back (not by Next) to one of the two activation pages, such as
	 * returning from an edit page. It always allows the change.
	 */
	@Override
	public boolean vaACambiarDePanel(int NumeroPanel, boolean porSiguiente, int nuevoPanel) {

		// Al volver a un panel de activar modulos
		if (!porSiguiente && ((nuevoPanel == AsistenteMultiway.PANEL_MOD_NO_CONFIG) || (nuevoPanel == AsistenteMultiway.PANEL_MOD_NOVOIP_CONFIG))) {
			// Actualizar cantidades de modulos sin configurar

			// Actualizar FXS solo volviendo al panel de seleccion de modulos
			if (nuevoPanel == AsistenteMultiway.PANEL_MOD_NO_CONFIG) {
				// FXS and VoIP controls belong only to the full page, so they are refreshed only
				// when returning there; FXO and GSM refresh for both pages.
				updateCantFXSnoConf(false);
				updateCantVOIPnoConf(false);
			}

			// Al modificar un FXO, reconstruir todos los FXO
			updateCantFXOnoConf(false);

			// Actualizar GSM.. ActualizarBotones
			updateCantGSMnoConf(true);
		}
		// The GSM update runs with actualizar true, so returning also calls ActualizarBotones and
		// clears the gateway step's module cache.
		return true;
	}

	/**
	 * Skips an activation page when every module type it shows has zero or fewer unconfigured
	 * units. The full page checks four types and the other page checks FXO and GSM; every other
	 * page is never skipped.
	 */
	@Override
	public boolean saltearEntradaMenu(int numPanel) {

		switch( numPanel ){

		case AsistenteMultiway.PANEL_MOD_NO_CONFIG:
            if  (Cons.d.getCantidadFXOsinConfigurar()  <= 0 &&
            	 Cons.d.getCantidadGSMsinConfigurar()  <= 0 &&
            	 Cons.d.getCantidadVOIPsinConfigurar() <= 0 &&
            	 Cons.d.getCantidadFXSsinConfigurar()  <= 0)
            {
            	return true;
            }
            break;

		case AsistenteMultiway.PANEL_MOD_NOVOIP_CONFIG:
            if  (Cons.d.getCantidadFXOsinConfigurar() <= 0 &&
            	 Cons.d.getCantidadGSMsinConfigurar() <= 0)
            {
            	return true;
            }
            break;

		}

		return false;
	}


	/**
	 * Reads the unconfigured FXS count, raises negatives to 0, creates the bold label on first use
	 * and rewrites its text. The text "0" is what the Add and update methods test to disable
	 * controls.
	 */
	private Label getCantFxs() {
    	int nfxs = Cons.d.getCantidadFXSsinConfigurar();
    	if (nfxs < 0)
    		nfxs = 0;
		String FXS = String.valueOf(nfxs);
		if (cantFXS == null)
			cantFXS = new LabelBold();
		cantFXS.setText(FXS);
		return cantFXS;
	}

	/**
	 * n must be 0 or 1. Both slots read the same count, so callers refresh slot 1 and then slot 0
	 * to keep the two pages in step.
	 */
	private Label getCantFxo(int n) {
    	int nfxo = Cons.d.getCantidadFXOsinConfigurar();
    	if (nfxo < 0)
    		nfxo = 0;
		String FXO = String.valueOf(nfxo);
		if (cantFXO[n] == null)
			cantFXO[n] = new LabelBold();
		cantFXO[n].setText(FXO);
		return cantFXO[n];
	}

	private Label getCantGsm(int n) {
    	int ngsm = Cons.d.getCantidadGSMsinConfigurar();
    	if (ngsm < 0)
    		ngsm = 0;
		String GSM = String.valueOf(ngsm);
		if (cantGSM[n] == null)
			cantGSM[n] = new LabelBold();
		cantGSM[n].setText(GSM);
		return cantGSM[n];
	}

	private Label getCantVoip() {
    	int nvoip = Cons.d.getCantidadVOIPsinConfigurar();
    	if (nvoip < 0)
    		nvoip = 0;
		String VOIP = String.valueOf(nvoip);
		if (cantVOIP == null)
			cantVOIP = new LabelBold();
		cantVOIP.setText(VOIP);
		return cantVOIP;
	}

	/**
	 * Creates the slot's Add button once. It starts disabled, with its count label, when nothing
	 * is left unconfigured, so cantFXO[n] must already exist.
	 */
	private BotonGrafico30x30 getBtnAgregarFXO(int n) {
		if (btnAgregarFXO[n] == null) {
			btnAgregarFXO[n] = new BotonGrafico30x30("Agregar", Cons.g.getIconoAgregar());
			if (Cons.d.getCantidadFXOsinConfigurar() <= 0) {
				cantFXO[n].setEnabled(false);
				btnAgregarFXO[n].setEnabled(false);
			}
			btnAgregarFXO[n].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					AgregarFXO();
				}
			});
		}
		return btnAgregarFXO[n];
	}

	private BotonGrafico30x30 getBtnModifFXO(int n) {
		if (btnModifFXO[n] == null) {
			btnModifFXO[n] = new BotonGrafico30x30("Modificar", Cons.g.getIconoModificar());
			btnModifFXO[n].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					EditarModulo(AsistenteMultiway.PANEL_EDIT_FXO);
				}
			});
			// The Modify button's state follows the installed count, not the unconfigured one, so
			// configured modules stay editable; it is set only when the button is created.
			btnModifFXO[n].setEnabled(Cons.d.getCantidadFXOinstalados() > 0);
		}
		return btnModifFXO[n];
	}

	/**
	 * Same pattern as the FXO Add button; cantGSM[n] must be created first by getCantGsm(n).
	 */
	private BotonGrafico30x30 getBtnAgregarGSM(int n) {
		if (btnAgregarGSM[n] == null) {
			btnAgregarGSM[n] = new BotonGrafico30x30("Agregar", Cons.g.getIconoAgregar());
			if (Cons.d.getCantidadGSMsinConfigurar() <= 0) {
				cantGSM[n].setEnabled(false);
				btnAgregarGSM[n].setEnabled(false);
			}
			btnAgregarGSM[n].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					AgregarGSM();
				}
			});
		}
		return btnAgregarGSM[n];
	}

	private BotonGrafico30x30 getBtnModifGSM(int n) {
		if (btnModifGSM[n] == null) {
			btnModifGSM[n] = new BotonGrafico30x30("Modificar", Cons.g.getIconoModificar());
			btnModifGSM[n].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					EditarModulo(AsistenteMultiway.PANEL_EDIT_GSM);
				}
			});
			btnModifGSM[n].setEnabled(Cons.d.getCantidadGSMinstalados() > 0);
		}
		return btnModifGSM[n];
	}

	/**
	 * Requires cantVOIP to exist, which the constructor ensures by calling getCantVoip() in an
	 * earlier argument.
	 */
	private BotonGrafico30x30 getBtnAgregarVOIP() {
		if (btnAgregarVOIP == null) {
			btnAgregarVOIP = new BotonGrafico30x30("Agregar", Cons.g.getIconoAgregar());
			if (Cons.d.getCantidadVOIPsinConfigurar() <= 0) {
				cantVOIP.setEnabled(false);
				btnAgregarVOIP.setEnabled(false);
			}
			btnAgregarVOIP.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					AgregarVOIP();
				}
			});
		}
		return btnAgregarVOIP;
	}

	private BotonGrafico30x30 getBtnModifVOIP() {
		if (btnModifVOIP == null) {
			btnModifVOIP = new BotonGrafico30x30("Modificar", Cons.g.getIconoModificar());
			btnModifVOIP.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					EditarModulo(AsistenteMultiway.PANEL_EDIT_VOIP);
				}
			});
			btnModifVOIP.setEnabled(Cons.d.getCantidadVOIPinstalados() > 0);
		}
		return btnModifVOIP;
	}

	/**
	 * Requires cantFXS to exist, ensured by getCantFxs() appearing before it in the constructor's
	 * argument list.
	 */
	private BotonGrafico30x30 getBtnAgregarFXS() {
		if (btnAgregarFXS == null) {
			btnAgregarFXS = new BotonGrafico30x30("Agregar", Cons.g.getIconoAgregar());
			if (Cons.d.getCantidadFXSsinConfigurar() <= 0) {
				cantFXS.setEnabled(false);
				btnAgregarFXS.setEnabled(false);
			}
			btnAgregarFXS.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					AgregarFXS();
				}
			});
		}
		return btnAgregarFXS;
	}

	private BotonGrafico30x30 getBtnModifFXS() {
		if (btnModifFXS == null) {
			btnModifFXS = new BotonGrafico30x30("Modificar", Cons.g.getIconoModificar());
			btnModifFXS.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					EditarModulo(AsistenteMultiway.PANEL_EDIT_FXS);
				}
			});
			btnModifFXS.setEnabled(Cons.d.getCantidadFXSinstalados() > 0);
		}
		return btnModifFXS;
	}


	/**
	 * Refreshes both count labels. If the recount is "0" it returns without opening the dialog,
	 * even if the button was still enabled.
	 */
	private void AgregarFXO() {
		getCantFxo(1);
		if (getCantFxo(0).getText().equals("0"))
			return;

		OpenModulo.openDlgFXOnew(false, new EventoDialogo() {
			@Override
			public void acepto() {
				updateCantFXOnoConf(true);
			}
		});
	}

	/**
	 * Recomputes the FXO count into both slots and applies one enabled flag to both labels and
	 * both Add buttons. The flag becomes false when the text is "0".
	 */
	private void updateCantFXOnoConf(boolean actualizar) {
		getCantFxo(1);
		boolean en = !getCantFxo(0).getText().equals("0");
		cantFXO[0].setEnabled(en);
		cantFXO[1].setEnabled(en);
		btnAgregarFXO[0].setEnabled(en);
		btnAgregarFXO[1].setEnabled(en);
		if (actualizar) {
			ActualizarBotones();

			// Resetear configuracion de gateway
			// Puede ser que estuviesemos modificando un TRUNK
			// que contiene el FXO y el TRUNK ya no es FXO
			// Esto resetaria la tabla pero no se actualiza esta en el panel de Config. Gateway
			mgw.pasoGatewayVoIP.clear_cache_modulos();
		}
	}

	private void AgregarGSM() {
		getCantGsm(1);
		if (getCantGsm(0).getText().equals("0"))
			return;

		OpenModulo.openDlgGSMnew(false, new EventoDialogo() {
			@Override
			public void acepto() {
				updateCantGSMnoConf(true);
			}
		});
	}

	private void updateCantGSMnoConf(boolean actualizar) {
		getCantGsm(1);
		boolean en = !getCantGsm(0).getText().equals("0");
		cantGSM[0].setEnabled(en);
		cantGSM[1].setEnabled(en);
		btnAgregarGSM[0].setEnabled(en);
		btnAgregarGSM[1].setEnabled(en);
		if (actualizar) {
			ActualizarBotones();
			// Resetear configuracion de gateway
			// Puede ser que estuviesemos modificando un TRUNK
			// que contiene el GSM y el TRUNK ya no es GSM
			// Esto resetaria la tabla pero no se actualiza esta en el panel de Config. Gateway
			mgw.pasoGatewayVoIP.clear_cache_modulos();
		}
	}

	/**
	 * VoIP has a single label and button, so there is no slot pairing here.
	 */
	private void AgregarVOIP() {
		if (getCantVoip().getText().equals("0"))
			return;

		OpenModulo.openDlgVOIPnew(false, new EventoDialogo() {
			@Override
			public void acepto() {
				updateCantVOIPnoConf(true);
			}
		});
	}

	/**
	 * ActualizarBotones runs only when actualizar is true; the gateway cache is not cleared for
	 * VoIP.
	 */
	private void updateCantVOIPnoConf(boolean actualizar) {
		boolean en = !getCantVoip().getText().equals("0");
		cantVOIP.setEnabled(en);
		btnAgregarVOIP.setEnabled(en);
		if (actualizar) {
			ActualizarBotones();
		}
	}

	private void AgregarFXS() {
		if (getCantFxs().getText().equals("0"))
			return;

		OpenModulo.openDlgFXSnew(new EventoDialogo() {
			@Override
			public void acepto() {
				updateCantFXSnoConf(true);
			}
		});
	}

	/**
	 * Unlike the other update methods, this one calls ActualizarBotones whether actualizar is true
	 * or false.
	 */
	private void updateCantFXSnoConf(boolean actualizar) {
		boolean en = !getCantFxs().getText().equals("0");
		cantFXS.setEnabled(en);
		btnAgregarFXS.setEnabled(en);
		ActualizarBotones();
	}

	/**
	 * Moves the wizard to one of the PANEL_EDIT_* pages; from there getProximo offers no next
	 * page.
	 */
	private void EditarModulo(int npanel) {
		mgw.goto_panel(npanel);
	}


	/**
	 * Min, max and preferred size all get 600x280 so the layout keeps the panel fixed. The panel
	 * is created once, but each call hides its sample and help button and reloads its data.
	 */
	private PanelModulosFXS getPnlModulosFXS() {
		if (pnlModulosFXS == null) {
			pnlModulosFXS = new PanelModulosFXS(false, false);

			Dimension dim = new Dimension(600, 280);
			pnlModulosFXS.setMaximumSize(dim);
			pnlModulosFXS.setMinimumSize(dim);
			pnlModulosFXS.setPreferredSize(dim);
		}
		pnlModulosFXS.getMuestra().setVisible(false);
		pnlModulosFXS.getBarra().getBtnAyuda().setVisible(false);
		pnlModulosFXS.Cargar_Datos();

		return pnlModulosFXS;
	}

	private PanelModulosFXO getPnlModulosFXO() {
		if (pnlModulosFXO == null) {
			pnlModulosFXO = new PanelModulosFXO(false);

			Dimension dim = new Dimension(600, 280);
			pnlModulosFXO.setMaximumSize(dim);
			pnlModulosFXO.setMinimumSize(dim);
			pnlModulosFXO.setPreferredSize(dim);
		}
		pnlModulosFXO.getMuestra().setVisible(false);
		pnlModulosFXO.getBarra().getBtnAyuda().setVisible(false);
		pnlModulosFXO.Cargar_Datos();

		return pnlModulosFXO;
	}

	private PanelModulosGSM getPnlModulosGSM() {
		if (pnlModulosGSM == null) {
			pnlModulosGSM = new PanelModulosGSM(false);

			Dimension dim = new Dimension(600, 280);
			pnlModulosGSM.setMaximumSize(dim);
			pnlModulosGSM.setMinimumSize(dim);
			pnlModulosGSM.setPreferredSize(dim);
		}
		pnlModulosGSM.getMuestra().setVisible(false);
		pnlModulosGSM.getBarra().getBtnAyuda().setVisible(false);
		pnlModulosGSM.Cargar_Datos();

		return pnlModulosGSM;
	}

	private PanelModulosVOIP getPnlModulosVOIP() {
		if (pnlModulosVOIP == null) {
			pnlModulosVOIP = new PanelModulosVOIP(false);

			Dimension dim = new Dimension(600, 280);
			pnlModulosVOIP.setMaximumSize(dim);
			pnlModulosVOIP.setMinimumSize(dim);
			pnlModulosVOIP.setPreferredSize(dim);
		}
		pnlModulosVOIP.getMuestra().setVisible(false);
		pnlModulosVOIP.getBarra().getBtnAyuda().setVisible(false);
		pnlModulosVOIP.Cargar_Datos();

		return pnlModulosVOIP;
	}

	/**
	 * Each click builds and shows a new AsistentePlanes dialog; nothing is kept between clicks.
	 */
	private BotonGrafico30x30 getBtnAsistentePlanes() {
		if (btnAsistentePlanes == null) {
			btnAsistentePlanes = new BotonGrafico30x30("AsistentePlanes", Cons.g.getIconoAsistente());
			btnAsistentePlanes.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					AsistentePlanes asistente = new AsistentePlanes();
					asistente.mostrarDialogo();
				}
			});
		}
		return btnAsistentePlanes;
	}

	/**
	 * Builds the table once over the current external module list. A selection change updates the
	 * buttons. An edit request, such as a double click, opens the plan dialog, then repaints the
	 * table and updates the buttons.
	 */
	private TablaDeRegistros<RegModuloExterno> getTbPlanes() {
		if (tbPlanes == null) {
			VistaTablaAsistPlanDeModulos vista = new VistaTablaAsistPlanDeModulos( getListadoExternos() );
			tbPlanes = new TablaDeRegistros<RegModuloExterno>( vista );

			tbPlanes.notificarme(new EventoDeAviso() {
				@Override
				public void nuevaSeleccion() {
					ActualizarBotones();
				}
				@Override
				public void editarSeleccion() {
					abrirDialogoConfigPlan();
					Cons.repintar(tbPlanes);
					ActualizarBotones();
				}
			});
		}
		return tbPlanes;
	}

	/**
	 * If the table exists, it gets a fresh view over a re-read module list; otherwise getTbPlanes
	 * builds it. The viewport is then updated either way.
	 */
	private void resetTbPlanes() {
		if (tbPlanes != null) {
			VistaTablaAsistPlanDeModulos vista = new VistaTablaAsistPlanDeModulos( getListadoExternos() );
			tbPlanes.setModelo( vista );
		}
		getTbPlanes().updateViewport();
	}


	/**
	 * Fetches the list from Cons.g on each call. Row indices in the table are used as indices into
	 * this list, so both must come in the same order.
	 */
	private ListaRegDB<RegModuloExterno> getListadoExternos() {
		return Cons.g.getModulosExtConFXO_con_PBX(false);
	}

	/**
	 * Does nothing when no row is selected (selrow -1). Otherwise it opens a plan dialog seeded
	 * with the module's current plan id and name.
	 */
	private void abrirDialogoConfigPlan() {
		int selrow = tbPlanes.getSelectedRow();
		if (selrow >= 0) {
			RegModuloExterno ext = getListadoExternos().getElemento(selrow);
			int idplan = ext.getID_Plan_Contratado();

			editdlg = new DialogoIngresoSimple(
					new CtrlDlgPlanDeModulo(idplan, ext.getNombre()),
					asistente.getAyudaDialogo(),
					new EventoDialogo(selrow) {
						public void acepto() {
							// editdlg is read from the field at acceptance time, since the
							// callback is built before the constructor's result is stored. A null
							// return leaves the plan unchanged.
							Integer ret = (Integer)editdlg.getValorRetorno();
							if (ret != null) {
								// intEvento is the row passed to EventoDialogo(selrow); the record
								// is fetched again by that index before its plan id is set.
								RegModuloExterno ext = getListadoExternos().getElemento( intEvento );
								ext.setID_Plan_Contratado( ret );
							}
						}
					}
				);
		}
	}

}
