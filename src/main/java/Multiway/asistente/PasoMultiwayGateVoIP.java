/*
 * Wizard step that builds and drives nine panels: VoIP extensions, remote internals, new FXO/GSM
 * trunks, FXO lines wired to analogue-PBX internals, their VoIP parameters, trunk editing,
 * incoming VoIP routing, VoIP door phones and VoIP paging. The base-class hooks decide, in turn,
 * whether a panel applies, what it loads, how it validates and which panel follows. On a forward
 * move off the trunk panels it writes VoIP modules, TRUNK_VOIP and TRUNK_MOD groups, incoming
 * routing and incoming-VoIP rules into the shared lists in Cons.d and OpenModulo. Counts of FXO
 * and GSM modules without a trunk are cached in fields that hold -1 when stale, so
 * clear_cache_modulos must run whenever trunk groups change. Observers on the module and group
 * lists are registered lazily by the list getters and removed in freeAllPaso.
 */
package Multiway.asistente;

import Multiway.Cons;
import Multiway.Global;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.ComboServidor;
import Multiway.comun.EditNumTelefono;
import Multiway.comun.EditTexto260;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.config.ConfigDatosAsistente;
import Multiway.datos.RegEnrutEntrante;
import Multiway.datos.RegGrupoRedExterna;
import Multiway.datos.RegModuloFXO;
import Multiway.datos.RegModuloGSM;
import Multiway.datos.RegModuloPortero;
import Multiway.datos.RegModuloVOIP;
import Multiway.datos.RegVOIPentrante;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.enrutvoipentr.PanelEnrutVOIPEntr;
import Multiway.paneles.grupos.PanelTrunks;
import Multiway.paneles.grupos.TablaModGrupoExterno;
import Multiway.paneles.modulos.OpenModulo;
import Multiway.paneles.modulos.PanelModulosFXS;
import Multiway.paneles.modulos.PanelModulosPortero;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class PasoMultiwayGateVoIP extends PasoAsistenteBase implements Observer{

	/**
	 * Same wizard passed to super, kept with its concrete type so volverAselecIT and
	 * purgarHistorico can be called on it.
	 */
	private AsistenteMultiway mgw = null;
	/**
	 * Shared listener attached to every SIP-target and number field, so any keystroke re-evaluates
	 * the navigation buttons through ActualizarBotones.
	 */
	private EventoSimple CambioAlgunEdit;	

	/**
	 * Index 0 is the VoIP extensions panel and index 1 the remote-internals panel;
	 * getPnlExtensions passes n==1 as the second constructor flag.
	 */
	private PanelModulosFXS[] pnlExtensions = new PanelModulosFXS[2]; 
	private ListaRegDB<RegModuloVOIP> listadoVOIP = null;
	
	private Check ckNewTrunkFXO = null;
	private Check ckNewTrunkGSM = null;
	private Check ckNewTrunkMixto = null;
	private Label lblNotaTrunk = null;
	private Label lblNotaTrunk2 = null;
	private Label lblNotaTrunk3 = null;	
	private Label lblNotaTrunk4 = null;
	/**
	 * Cached counts of modules without a trunk: outgoing FXO, PBX-internal FXO and GSM. A value of
	 * -1 means not yet counted, and clear_cache_modulos resets all three.
	 */
	private int cache_fxoFIX_sin_trunk = -1;
	private int cache_fxoPBX_sin_trunk = -1;
	private int cache_gsm_sin_trunk = -1;	
	private JPanel pnlLLamarA = null;
	private ComboServidor cboServidor;
	private EditTexto260 txtUserLlamar = null;
	/**
	 * Channel split computed by updateNotaTrunk for the current checkbox choice; generar_trunks
	 * reads these values, so they are only as fresh as the last ActualizarControles call for the
	 * trunk panel.
	 */
	private int canales_fxo, canales_gsm, canales_mixto;
	/**
	 * Second result of generar_trunk: the key of the TRUNK_MOD group it created, or 0. Callers
	 * read it right after each call, before the next call overwrites it.
	 */
	private int id_trunk_mod;
	/**
	 * Set while trunks are being written so update ignores the flood of list notifications; the
	 * caller refreshes once afterwards.
	 */
	private boolean generandoTRUNKs = false;
	
	private PanelModulosPortero pnlPorteros = null;
	private ListaRegDB<RegModuloPortero> listadoPort = null;
	private PanelModulosPortero pnlBuscaper = null;
	private ListaRegDB<RegModuloPortero> listadoBusc = null;	
	
	private PanelTrunks pnlTrunks = null;
	private PanelEnrutVOIPEntr pnlVoipEntr = null;
	
	private TablaModGrupoExterno tbFXOintPBX = null;
	private JPanel pnlLLamarPBX = null; 
	private ComboServidor cboServidorPBX; 
	private EditTexto260 txtUserLlamarPBX = null;
	private JPanel pnlNumeroPBX = null; 
	private EditNumTelefono txtNumeroPBX = null;
	private Check chkEmularFlash = null;
	
	
	public PasoMultiwayGateVoIP(AsistenteMultiway dequeAsistente){
		super(dequeAsistente);
		//--
		mgw = dequeAsistente;
		
		CambioAlgunEdit = new EventoSimple() {
			@Override
			public void evento() {
				ActualizarBotones();
			}
		};		

		// One constraints object shared by all add calls, so fill, insets and gridwidth changes
		// persist until reset; that is why each section ends with insetDefault or gridwidth = 1.
		GridBagConstraints grilla = asistente.grilla;
		//----------------------
		crearPanel(AsistenteMultiway.PANEL_GATE_EXTENS, "Extensiones VoIP", "g1");
		//----------------------
		insetOffset(-10,0);
		addLabel("Indique el número de extensión asignado a cada módulo FXS:");
		grilla.fill = GridBagConstraints.HORIZONTAL;
		grilla.insets = DialogoAsistenteBase.insetPEGADO;
		
		// Called before the panel is built only for its side effect of registering this step as
		// observer of the VoIP list and the external-group list.
		getListaExtensionesVOIP();
		addComp(getPnlExtensions(0));
		//----------------------
		insetDefault();
		//----------------------		
		crearPanel(AsistenteMultiway.PANEL_GATE_INT_REMOTO, "Internos remotos", "g6");
		//----------------------
		insetOffset(-10,0);
		addLabel("Los internos remotos se configuran usando extensiones VoIP");
		grilla.fill = GridBagConstraints.HORIZONTAL;
		grilla.insets = DialogoAsistenteBase.insetPEGADO;
		
		addComp(getPnlExtensions(1));
		//----------------------
		insetDefault();
		//----------------------		
		crearPanel(AsistenteMultiway.PANEL_GATE_TRUNK_NEW, "Crear trunks VoIP","g3");
	    //----------------------
		insetOffset(-10,0);
		addLabel("Indique como desea agrupar los módulos FXO y GSM en trunks:");		
		insetOffset(0,40);
		addComp(getCkNewTrunkFXO());
		addComp(getCkNewTrunkGSM());
		insetOffset(5,40);
		addComp(getCkNewTrunkMixto());
		addComp(getPnlLLamarA());
		insetOffset(20,0);
				
		addLabelBold("NOTAS:");
		insetOffset(-10,10);
		lblNotaTrunk = addLabel("");
		lblNotaTrunk2 = addLabel("");
		lblNotaTrunk3 = addLabel("");
		
		lblNotaTrunk4 = addLabel("Los trunks generados podrán ajustarse manualmente en los siguientes pasos");
			// Fixed 580x20 size keeps the long final note on one line inside the layout.
			Dimension dim = new Dimension(580,20);		
			lblNotaTrunk4.setMaximumSize(dim);
			lblNotaTrunk4.setMinimumSize(dim);
			lblNotaTrunk4.setPreferredSize(dim);		
		//----------------------
		crearPanel(AsistenteMultiway.PANEL_GATE_INTPBX_NEW, "Internos de PBX analógica", "g7");
		//----------------------
		insetOffset(-10, 0);
		addLabel("Indique el o los módulos FXO conectados a internos de PBX a configurar:");
		addComp(getTablaFXOintPBX().getScrollPanel(500,250));
		insetDefault();
		addLabel("Si indica más de un módulo, se utilizarán como un conjunto");
		//----------------------		
		crearPanel(AsistenteMultiway.PANEL_GATE_INTPBX_PAR, "Conexión VoIP del interno de PBX", "g8");
		//----------------------
		insetOffset(-10, 0);	
		// The instruction label spans both grid columns; the number and SIP rows that follow use
		// label plus field in single columns.
		grilla.gridwidth = 2;
		addLabel("Indique los parámetros de llamada VoIP asignado al interno de la PBX:");
		grilla.gridwidth = 1;
		//--
		insetOffset(10,0);
		addTxtCompBold("Número local:", getPnlNumeroPBX());
		addTxtCompBold("Llamar a:", getPnlLLamarPBX());
		insetOffset(20,0);
		grilla.gridwidth = 2;
		addComp(getChkEmularFlash());
		insetDefault();
		//--
		addLabel("No es necesario activar la emulación de [FLASH] si se controlará el interno de la PBX");
		addLabel("desde un 'Interno remoto' u otro dispositivo que envíe [FLASH] vía VoIP");
		grilla.gridwidth = 1;
		//----------------------		
		crearPanel(AsistenteMultiway.PANEL_GATE_TRUNK_EDIT, "Trunks VoIP", "g4");
		//----------------------
		insetOffset(-10,0);
		addLabel("Verificación y ajuste manual de los trunks FXO y GSM:");
		grilla.fill = GridBagConstraints.HORIZONTAL;		
		grilla.insets = DialogoAsistenteBase.insetPEGADO;
		
		addComp(getPnlTrunks());
		//----------------------
		insetDefault();
		//----------------------		
		crearPanel(AsistenteMultiway.PANEL_GATE_VOIP_ENTR, "VoIP Entrante", "g5");
		//----------------------
		insetOffset(-10,0);	
		addLabel("Indique a que trunks derivar las llamadas VoIP que ingresan al equipo:");					
		grilla.fill = GridBagConstraints.HORIZONTAL;
		grilla.insets = DialogoAsistenteBase.insetPEGADO;
			
		addComp(getPnlVoipEntrante());
		//----------------------
		insetDefault();  
		//----------------------		
		crearPanel(AsistenteMultiway.PANEL_ACC_PORTERO, "Porteros VOIP", "pv");
		//----------------------
		insetOffset(-10,0);
		addLabel("Los porteros VoIP conectan un frente de portero analógico con líneas VoIP");		
		
		// Registers the observer on the door-phone list before its panel is added.
		getListaPorterosVOIP();		      
		grilla.fill = GridBagConstraints.HORIZONTAL;
		grilla.insets = DialogoAsistenteBase.insetPEGADO;
		
		addComp(getPnlPorteros());
		//----------------------
		insetDefault();
		//----------------------		
		crearPanel(AsistenteMultiway.PANEL_ACC_BUSCAP, "Buscapersonas VOIP", "bp");
		//----------------------
		insetOffset(-10,0);
		addLabel("Los buscapersonas VoIP conectan un amplificar analógico externo con líneas VoIP");		
		
		// Registers the observer on the paging list before its panel is added.
		getListaBuscapersonasVOIP();	
		grilla.fill = GridBagConstraints.HORIZONTAL;
		grilla.insets = DialogoAsistenteBase.insetPEGADO;
		
		addComp(getPnlBuscapersonas());
		//----------------------
		insetDefault();
	}	
	
	
	
	/**
	 * Sets the help text for a panel opened from the menu; every path returns true, so the menu
	 * never blocks entry here.
	 */
	@Override
	public boolean okSerEntradaMenu(int numPanel) {
		switch(numPanel){
			case AsistenteMultiway.PANEL_GATE_EXTENS:case AsistenteMultiway.PANEL_GATE_INT_REMOTO:
				setAyudaExtensionesVOIP();
				break;
			case AsistenteMultiway.PANEL_GATE_TRUNK_NEW:
				// Counts of FXO and GSM modules still unconfigured; zero or negative values both
				// mean none are pending.
				int nfxo = Cons.d.getCantidadFXOsinConfigurar();int ngsm = Cons.d.getCantidadGSMsinConfigurar();
				// Nothing pending: an error if no FXO line and no GSM is configured at all,
				// otherwise the usual summary of modules still lacking a trunk.
				if(nfxo<=0 && ngsm<=0){
					if(Cons.d.getCantidadFXOconfigurados_LINEAS()==0 && Cons.d.getCantidadGSMconfigurados()==0)
						setAyudaError("No hay ningún módulo FXO ni GSM disponible");
					else setAyudaTrunksVOIP();
					//--
				}else{
					// With 2 FXO and 0 GSM pending this yields "Hay 2 módulos FXO sin configurar",
					// and the VoIP availability note is then appended.
					String ayuda = hayNfxoNgsm(nfxo,ngsm," sin configurar","");
					ayuda = addAvisoCantVoIPs(ayuda);
					setAyudaAtencionRojo(ayuda);
				}
				break;
			// Same scheme as the trunk panel but only for FXO, judged against FXO configured as
			// PBX internals.
			case AsistenteMultiway.PANEL_GATE_INTPBX_NEW:
				nfxo = Cons.d.getCantidadFXOsinConfigurar();
				if(nfxo <= 0){
					if(Cons.d.getCantidadFXOconfigurados_INT_PBX()==0)
						setAyudaError("No hay ningún FXO configurado como conectado a interno de PBX");
					else setAyudaTrunksIntPBX();
				}else{
					String ayuda = hayNfxoNgsm(nfxo,0," sin configurar","");
					ayuda = addAvisoCantVoIPs(ayuda);
					setAyudaAtencionRojo(ayuda);
				}
				break;
			case AsistenteMultiway.PANEL_ACC_PORTERO:
				setAyudaAccesoriosVOIP();
				break;
			case AsistenteMultiway.PANEL_ACC_BUSCAP:
				setAyudaBuscapersonasVOIP(true);
				break;			
		}
		return true;
	}

	

	/**
	 * Returns the panel to show next. -1 keeps the user on the current panel with an error
	 * message, volverAselecIT leads back out of this section, and an unmatched panel returns
	 * itself.
	 */
	@Override
	public int getProximo(int NumeroPanel) {
		switch(NumeroPanel){
			case AsistenteMultiway.PANEL_GATE_EXTENS: case AsistenteMultiway.PANEL_GATE_INT_REMOTO:
				setAyudaExtensionesVOIP();
				return mgw.volverAselecIT(); 
			case AsistenteMultiway.PANEL_GATE_TRUNK_NEW: 
				// With no FXO line and no GSM configured there is nothing to group, so the trunk
				// panels are skipped.
				if(Cons.d.getCantidadFXOconfigurados_LINEAS()==0 && Cons.d.getCantidadGSMconfigurados()==0)
					return mgw.volverAselecIT();
				//--
				if(okSerElProximo(AsistenteMultiway.PANEL_GATE_TRUNK_NEW)){ //ok		
					//--
					int nvoip = Cons.d.getCantidadVOIPsinConfigurar();
					// Separate FXO and GSM trunks need one VoIP channel each, so fewer than two
					// free VoIP modules rejects that choice.
					if( nvoip < 2 
						&& getCkNewTrunkFXO().isActive()
						&& getCkNewTrunkGSM().isActive()
					  ){
						setAyudaError("No hay módulos VoIP disponibles suficientes");
						return -1;
					}
					//--					
					if(!checkNewTrunk()){						
						setAyudaError("Debe completar la dirección SIP donde pasar las llamadas que ingresen por los módulos del trunk");
						return -1;
					}
				}
				//--
				setAyudaTrunksVOIP();
				// Every successful path out of trunk creation lands on the trunk edit panel.
				return AsistenteMultiway.PANEL_GATE_TRUNK_EDIT;		
			case AsistenteMultiway.PANEL_GATE_TRUNK_EDIT:
				setAyudaTrunksVOIP_FXO_ANY();
				return AsistenteMultiway.PANEL_GATE_VOIP_ENTR;
			case AsistenteMultiway.PANEL_GATE_VOIP_ENTR: 
				return mgw.volverAselecIT();
			case AsistenteMultiway.PANEL_GATE_INTPBX_NEW:
				if(Cons.d.getCantidadFXOconfigurados_INT_PBX()==0) 
					return mgw.volverAselecIT();
				setAyudaTrunksIntPBX();
				return AsistenteMultiway.PANEL_GATE_INTPBX_PAR;
			// Validates the PBX-internal parameters only if the panel applies; an inapplicable
			// panel falls through to the trunk edit panel.
			case AsistenteMultiway.PANEL_GATE_INTPBX_PAR:
				if(okSerElProximo(AsistenteMultiway.PANEL_GATE_INTPBX_PAR)){
					if(getTxtNumeroPBX().getText().isEmpty()){
						setAyudaError("Debe ingresar el número local");
						return -1;
					}
					//--						
					if(numero_local_enuso(getTxtNumeroPBX().getText())){
						setAyudaError("El número local ingresado ya está en uso");
						return -1;
					}					
					//--
					if(getTxtUserLLamarPBX().getText().isEmpty() 
					   || getCboServidorPBX().getText(false).isEmpty()
					 ){						
						setAyudaError("Debe completar la dirección SIP donde pasar las llamadas que ingresen por el o los módulos FXO");
						return -1;
					}
					//--					
					if(van_a_quedar_int_remotos())
						return AsistenteMultiway.PANEL_GATE_INTPBX_NEW;
				}
				return AsistenteMultiway.PANEL_GATE_TRUNK_EDIT;
			case AsistenteMultiway.PANEL_ACC_PORTERO:
				setAyudaPorterosVOIP(true);
				return AsistenteMultiway.PANEL_ACC_BUSCAP;
			case AsistenteMultiway.PANEL_ACC_BUSCAP:
				setAyudaBuscapersonasVOIP(true);
				return mgw.volverAselecIT();
		}
		return NumeroPanel;
	}
	
	//Indica si el número local ingresado ya está en uso por un VOIP tipo FXO para interno de PBX
	private boolean numero_local_enuso(String numlocal){
		numlocal = numlocal + "!";
		for(RegVOIPentrante vin:Cons.d.listaDbVOIPentrante){			
			if(vin.filtroTo.equals(numlocal))
				return true;			
		}
		return false;
	}

	
	/**
	 * Decides whether a panel applies to the current configuration; false makes the wizard skip
	 * it.
	 */
	@Override
	public boolean okSerElProximo(int NumeroPanel) {
		switch(NumeroPanel){
			case AsistenteMultiway.PANEL_GATE_EXTENS: case AsistenteMultiway.PANEL_GATE_INT_REMOTO:
				if(Cons.d.getCantidadFXSconfigurados()==0 && Cons.d.getCantidadFXSinstalados()==0)
					return false;				
				break;
			case AsistenteMultiway.PANEL_GATE_TRUNK_NEW:
				// Counts must reflect the group list as it is now, because trunks may have been
				// created or edited since the last visit.
				clear_cache_modulos();
				if(getCantidadFXOsinTrunk(false)==0 && getCantidadGSMsinTrunk()==0) //todos tienen trunk
					return false;
				//--
				if(Cons.d.getCantidadVOIPsinConfigurar()<1)
					return false; //sin posibilidad de trunks
				//--
				boolean noFXO = hayTrunkFXO(false) || getCantidadFXOsinTrunk(false)==0;
				boolean noGSM = hayTrunkGSM() || getCantidadGSMsinTrunk()==0;
				if((noFXO && noGSM))
					return false; //No habria mas trunks posibles
				break;
			case AsistenteMultiway.PANEL_GATE_TRUNK_EDIT:
				// The edit panel is shown when any trunk exists or any FXO or GSM module is
				// configured or installed.
				if(!hayTrunk()
						&& Cons.d.getCantidadFXOconfigurados()==0
						&& Cons.d.getCantidadGSMconfigurados()==0
						&& Cons.d.getCantidadFXOinstalados()==0
						&& Cons.d.getCantidadGSMinstalados()==0
				  ) return false;
				break;
			case AsistenteMultiway.PANEL_GATE_VOIP_ENTR:
				if(!hayTrunk())
					return false;
				break;
			case AsistenteMultiway.PANEL_GATE_INTPBX_NEW:
				clear_cache_modulos();
				// Applies only while some FXO wired to a PBX internal has no trunk and a free VoIP
				// module exists to serve it.
				if(getCantidadFXOsinTrunk(true)==0) //todos los FXO están en el trunk de internos de PBX
					return false;
				
				//-- se usa un VOIP por un el trunk de internos de PBX
				if(Cons.d.getCantidadVOIPsinConfigurar()<1)
					return false;
				
				if(getCantidadFXOsinTrunk(true)==0)
					return false;					
				break;
			case AsistenteMultiway.PANEL_GATE_INTPBX_PAR:
				// The parameters panel depends on the selection panel being applicable and on at
				// least one FXO being ticked in its table.
				if(!okSerElProximo(AsistenteMultiway.PANEL_GATE_INTPBX_NEW))
					return false;
				Vector<Integer> v = getTablaFXOintPBX().dameVector();
				if(v.size()==0)
					return false;
				break;			
			case AsistenteMultiway.PANEL_ACC_PORTERO:
				if(Cons.d.getCantidadPORTconfigurados()==0 &&
				   Cons.d.getCantidadPORTinstalados()==0 
				 )
					return false;
				break;
			case AsistenteMultiway.PANEL_ACC_BUSCAP:
				if(Cons.d.getCantidadBUSCconfigurados()==0 &&
				   Cons.d.getCantidadBUSCinstalados()==0 
				 )
					return false;
				break;
		}
		return true;
	}
	
	
	/**
	 * Reloads a panel's contents each time it is entered, so data edited elsewhere is shown
	 * current.
	 */
	@Override
	public void cargarPanel(int NumeroPanel) {
		switch(NumeroPanel){
		case AsistenteMultiway.PANEL_GATE_EXTENS:
			getPnlExtensions(0).Cargar_Datos();			
			break;
		case AsistenteMultiway.PANEL_GATE_TRUNK_NEW:
			clear_cache_modulos();
			getCboServidor().reload();
			int nvoip = Cons.d.getCantidadVOIPsinConfigurar();			
			boolean hayTrkFXO = hayTrunkFXO(false);
			boolean hayTrkGSM = hayTrunkGSM();
			//--
			boolean enFXO = (nvoip>0) && !hayTrkFXO && getCantidadFXOsinTrunk(false)>0;
			boolean enGSM = (nvoip>0) && !hayTrkGSM && getCantidadGSMsinTrunk()>0;
			boolean enMixto = enFXO && enGSM;			
			getCkNewTrunkFXO().setEnabled(enFXO);
			getCkNewTrunkGSM().setEnabled(enGSM);
			getCkNewTrunkMixto().setEnabled(enMixto);
			// Clears any selection left from an earlier visit on a checkbox that is now disabled,
			// so no unavailable trunk type remains chosen.
			if(!enFXO) getCkNewTrunkFXO().setSelected(false);
			if(!enGSM) getCkNewTrunkGSM().setSelected(false);
			if(!enMixto) getCkNewTrunkMixto().setSelected(false);
			//-- check default
			if(!getCkNewTrunkFXO().isSelected() && !getCkNewTrunkGSM().isSelected() && !getCkNewTrunkMixto().isSelected()){
				if(enMixto){
					getCkNewTrunkMixto().setSelected(true);
				}else{
					if(enFXO) 	getCkNewTrunkFXO().setSelected(true);
					if(enGSM) 	//solo doy uno por vez (de no ser posible con ambos)
						if(nvoip>1 || !enFXO)
							getCkNewTrunkGSM().setSelected(true);
				}					
			}				
			break;
		case AsistenteMultiway.PANEL_GATE_TRUNK_EDIT:
			mgw.purgarHistorico(41,40);
			getPnlTrunks().Cargar_Datos();
			break;
		case AsistenteMultiway.PANEL_GATE_VOIP_ENTR:
			getPnlVoipEntrante().Cargar_Datos();
			break;
		case AsistenteMultiway.PANEL_GATE_INT_REMOTO:
			getPnlExtensions(1).Cargar_Datos();
			break;
		case AsistenteMultiway.PANEL_GATE_INTPBX_NEW:
			mgw.purgarHistorico(41,40);
			clear_cache_modulos();  
			loadFXOInternosPBX();
			break;
		case AsistenteMultiway.PANEL_GATE_INTPBX_PAR:
			getCboServidorPBX().reload();
			//--
			getTxtNumeroPBX().setText("");
			getTxtUserLLamarPBX().setText("");
			//--
			getChkEmularFlash().setSelected(hayEmulacionFLASH());			
			break;
		case AsistenteMultiway.PANEL_ACC_PORTERO:
			getPnlPorteros().Cargar_Datos();			
			break;
		case AsistenteMultiway.PANEL_ACC_BUSCAP:
			getPnlBuscapersonas().Cargar_Datos();			
			break;
		}		
	}
	

	/**
	 * Only the trunk-creation panel has live controls: the notes and channel counts are recomputed
	 * and the SIP target fields enabled to match the checkboxes.
	 */
	@Override
	public void ActualizarControles(int NumeroPanel) {
		switch(NumeroPanel){
		case AsistenteMultiway.PANEL_GATE_TRUNK_NEW:
			updateNotaTrunk();
			enableLlamarATrunk();
			break;
		}
	}
	
	
	/**
	 * Hook for a forward move. It retitles the trunk panel according to
	 * ConfigDatosAsistente.hayIPPBX and writes the trunks when leaving either creation panel.
	 * Every path returns true, so the move is never vetoed here.
	 */
	@Override
	public boolean vaACambiarDePanel(int NumeroPanel, boolean porSiguiente, int nuevoPanel) {
		if(porSiguiente){
			if(nuevoPanel== AsistenteMultiway.PANEL_GATE_TRUNK_NEW){ 
				if(ConfigDatosAsistente.hayIPPBX)
					cambiarTituloYayudaPanel(AsistenteMultiway.PANEL_GATE_TRUNK_NEW, "Crear trunks VoIP","g3");
				else
					cambiarTituloYayudaPanel(AsistenteMultiway.PANEL_GATE_TRUNK_NEW, "Crear líneas geográficas","g9");
			}
			if(NumeroPanel==AsistenteMultiway.PANEL_GATE_TRUNK_NEW){
				// The flag brackets generation so observer callbacks stay quiet. Afterwards the
				// caches are cleared, since new TRUNK_MOD groups change every count, and the
				// buttons are refreshed once.
				generandoTRUNKs = true;
				generar_trunks();
				generandoTRUNKs = false;
				clear_cache_modulos();
				ActualizarBotones();
			}else
			if(NumeroPanel==AsistenteMultiway.PANEL_GATE_INTPBX_PAR){				
				// The flash choice is copied onto every ticked FXO before the trunk that uses them
				// is generated.
				setEmulacionFLASH(getChkEmularFlash().isSelected());
				//--
				generandoTRUNKs = true;
				generar_trunk_PBX();
				generandoTRUNKs = false;
				clear_cache_modulos();
				ActualizarBotones();
			}
		}
		return true;
	}	
	
	/**
	 * Lazily builds the row "Llamar a: user @ server" that holds the SIP target for new FXO/GSM
	 * trunks.
	 */
	private JPanel getPnlLLamarA(){
		if(pnlLLamarA==null){
			pnlLLamarA = new JPanel();
			pnlLLamarA.setLayout(new BoxLayout(pnlLLamarA, BoxLayout.LINE_AXIS));
			pnlLLamarA.add(new LabelBold("Llamar a:  "));
			pnlLLamarA.add(getTxtUserLLamar());
			pnlLLamarA.add(new Label(" @ "));
			pnlLLamarA.add(getCboServidor());
		}
		//--
		return pnlLLamarA;
	}

	private EditTexto260 getTxtUserLLamar(){
		if(txtUserLlamar==null){
			txtUserLlamar = new EditTexto260();
			txtUserLlamar.avisarCambio(CambioAlgunEdit);
		}
		return txtUserLlamar;
	}
	
	private ComboServidor getCboServidor(){
		if(cboServidor==null){
			cboServidor = new ComboServidor();
			cboServidor.notificarCambioEdit(CambioAlgunEdit);
		}
		return cboServidor;
	}	
	
	/**
	 * Lazily builds the FXS panel for slot n at 600x270, hiding its preview and help button.
	 */
	private PanelModulosFXS getPnlExtensions(int n){
		if(pnlExtensions[n]==null){
			pnlExtensions[n] = new PanelModulosFXS(true, (n==1));
			Dimension dim = new Dimension(600,270);		
			pnlExtensions[n].setMaximumSize(dim);
			pnlExtensions[n].setMinimumSize(dim);
			pnlExtensions[n].setPreferredSize(dim);
			pnlExtensions[n].getMuestra().setVisible(false);
			pnlExtensions[n].getBarra().getBtnAyuda().setVisible(false);
		}
		//--
		return pnlExtensions[n];
	}

	private PanelTrunks getPnlTrunks(){
		if(pnlTrunks==null){
			pnlTrunks = new PanelTrunks(false);
			Dimension dim = new Dimension(600,270);		
			pnlTrunks.setMaximumSize(dim);
			pnlTrunks.setMinimumSize(dim);
			pnlTrunks.setPreferredSize(dim);
			//--
			pnlTrunks.getBarra().getBtnAyuda().setVisible(false);
		}
		//--
		return pnlTrunks;
	}

	private PanelModulosPortero getPnlPorteros(){
		if(pnlPorteros==null){
			pnlPorteros = new PanelModulosPortero(false, false);
			Dimension dim = new Dimension(600,270);		
			pnlPorteros.setMaximumSize(dim);
			pnlPorteros.setMinimumSize(dim);
			pnlPorteros.setPreferredSize(dim);
			//--
			pnlPorteros.getBarra().getBtnAyuda().setVisible(false);
		}
		//--
		return pnlPorteros;
	}	

	private PanelModulosPortero getPnlBuscapersonas(){
		if(pnlBuscaper==null){
			pnlBuscaper = new PanelModulosPortero(true, false);
			Dimension dim = new Dimension(600,270);		
			pnlBuscaper.setMaximumSize(dim);
			pnlBuscaper.setMinimumSize(dim);
			pnlBuscaper.setPreferredSize(dim);
			//--
			pnlBuscaper.getBarra().getBtnAyuda().setVisible(false);
		}
		//--
		return pnlBuscaper;
	}
	

	private PanelEnrutVOIPEntr getPnlVoipEntrante(){
		if(pnlVoipEntr==null){
			pnlVoipEntr = new PanelEnrutVOIPEntr(true);
			Dimension dim = new Dimension(600,270);		
			pnlVoipEntr.setMaximumSize(dim);
			pnlVoipEntr.setMinimumSize(dim);
			pnlVoipEntr.setPreferredSize(dim);
			//--
			pnlVoipEntr.getPnlOrigenes().setVisible(false);
			pnlVoipEntr.getBarra().getBtnAyuda().setVisible(false);
		}
		//--
		return pnlVoipEntr;
	}

	
	private Check getCkNewTrunkFXO(){
		if(ckNewTrunkFXO==null){
			ckNewTrunkFXO = new CheckBold("Crear un Trunk FXO");
			// Selecting FXO deselects mixed; FXO and GSM may be chosen together, but neither may
			// coexist with mixed.
			ckNewTrunkFXO.avisarCambio(new EventoSimple() {
				@Override
				public void evento() {
					if(ckNewTrunkFXO.isActive() && getCkNewTrunkMixto().isActive())
						getCkNewTrunkMixto().setSelected(false);
					//--
					ActualizarBotones();
				}
			});
		}
		//--
		return ckNewTrunkFXO;
	}

	private Check getCkNewTrunkGSM(){
		if(ckNewTrunkGSM==null){
			ckNewTrunkGSM = new CheckBold("Crear un Trunk GSM");
			ckNewTrunkGSM.avisarCambio(new EventoSimple() {
				@Override
				public void evento() {
					if(ckNewTrunkGSM.isActive() && getCkNewTrunkMixto().isActive())
						getCkNewTrunkMixto().setSelected(false);
					//--					
					ActualizarBotones();
				}
			});
		}
		//--
		return ckNewTrunkGSM;
	}
	
	private Check getCkNewTrunkMixto(){
		if(ckNewTrunkMixto==null){
			ckNewTrunkMixto = new CheckBold("Crear un Trunk mixto (FXO+GSM)");
			ckNewTrunkMixto.avisarCambio(new EventoSimple() {
				@Override
				public void evento() {
					// Selecting mixed deselects both single-type trunks, keeping the three choices
					// consistent for updateNotaTrunk and generar_trunks.
					if(ckNewTrunkMixto.isActive()){
						if(getCkNewTrunkFXO().isActive()) getCkNewTrunkFXO().setSelected(false);
						if(getCkNewTrunkGSM().isActive()) getCkNewTrunkGSM().setSelected(false);
					}
					//--					
					ActualizarBotones();
				}
			});
		}
		//--
		return ckNewTrunkMixto;
	}

	//--
	//reparte los canales VoIP disponibles entre FXO y GSM; devuelve los que corresponden a FXO
	int nCanalesFXO(int nvoip){
		// Splits nvoip channels between FXO and GSM in proportion to modules lacking a trunk, with
		// at least one each, and returns the FXO share. For 3 FXO, 2 GSM and 4 VoIP: t=5,
		// nf=12/5=2, ng=8/5=1, resto=1, and since nfxo>=ngsm nf becomes 3, leaving 1 for GSM.
		int nfxo = getCantidadFXOsinTrunk(false);
		if(nfxo==0)
			return 0; //no hace falta distribuir entre fxo y gsm
		//--
		int ngsm = getCantidadGSMsinTrunk();
		// Without GSM or without two channels nothing is split: FXO gets min(nvoip, nfxo), e.g. 1
		// channel and 3 FXO gives 1.
		if(nvoip<2 || ngsm==0)  //no hay dos VoIP para distribuir entre fxo y gsm
			return (nvoip>nfxo) ? nfxo: nvoip;
		//--		
		if(nvoip==2) return 1; // hay dos canales VoIP : 1 FXO y 1 GSM
		//--		
		int t = nfxo + ngsm;
		// Enough channels for every module: each FXO gets one, and nCanalesGSM gives the rest to
		// GSM up to its count.
		if(nvoip>=t) return nfxo; //todos los FXO al trunk
		int nf = nvoip * nfxo / t;
		int ng = nvoip * ngsm / t;
		if(nf < 1) {nf=1;ng=nvoip-1;} //mínimo un FXO
		if(nf > nfxo) {nf=nfxo;}
		if(ng < 1) {ng=1;nf=nvoip-1;} //mínimo un GSM
		if(ng > ngsm) {ng=ngsm;}
		int resto = nvoip-nf-ng;
		// Leftover channels from integer division: a single one goes to FXO only if FXO is not the
		// smaller side, two give FXO one, and more are halved with FXO taking the odd one when it
		// is not smaller.
		if(resto>0){
			if(resto==1){
				if(nfxo >= ngsm)
					nf++;
			}else if(resto==2)
				nf++;
			else{
				if(nfxo >= ngsm)
					nf += (resto+1)/2;
				else
					nf += resto/2;
			}				
		}
		return nf;
	}
	
	/**
	 * GSM gets whatever nchFXO leaves of nvoip, capped at GSM modules without a trunk. For example
	 * (4,3) gives 1, and (5,0) with 2 GSM gives 2.
	 */
	int nCanalesGSM(int nvoip, int nchFXO){
		int ng = nvoip - nchFXO;
		int ngsm = getCantidadGSMsinTrunk();
		if(ng > ngsm) ng = ngsm;
		return ng;
	}
	
	
	/**
	 * Both module types installed means dialled prefixes 1 and 2 are needed to tell them apart; it
	 * also selects the caller-ID mode of new VoIP modules.
	 */
	private boolean hayFXOyGSM(){
		if(Cons.d.getCantidadFXOinstalados() >0 && Cons.d.getCantidadGSMinstalados() >0 )
			return true;
		return false;
	}
	
	
	/**
	 * Fills the three note labels and sets canales_fxo, canales_gsm and canales_mixto for the
	 * checked trunk type; all three start at 0 so a type not chosen creates no channels.
	 */
	private void updateNotaTrunk(){
		if(lblNotaTrunk != null){
			String nota1 = "";
			String nota2 = "";
			String nota3 = "";
			canales_fxo = 0;
			canales_gsm = 0;
			canales_mixto = 0;
			//--
			int nvoip = Cons.d.getCantidadVOIPsinConfigurar();
			// A negative free-VoIP count signals a shortfall; it is clamped to 0 so no negative
			// channel count is shown or generated.
			if(nvoip<0) nvoip=0;
			//--
			int nch1 = nvoip;
			int nch2 = 0;
			if(getCkNewTrunkMixto().isActive()){
				nota1 = "Los números que comiencen con 1 serán dirigidos a los módulos FXO del trunk mixto";
				nota2 = "Los números que comiencen con 2 serán dirigidos a los módulos GSM del trunk mixto";
				// A mixed trunk gets one channel per module at most. For example 5 free VoIP with
				// 2 FXO and 1 GSM gives 3 channels.
				int n = getCantidadFXOsinTrunk(false) + getCantidadGSMsinTrunk();
				if(nch1 > n) 
					nch1 =n;
				canales_mixto = nch1;
			}
			else if(getCkNewTrunkFXO().isActive()){
				if(getCkNewTrunkGSM().isActive()){
					nota1 = "Los números que comiencen con 1 serán dirigidos al trunk FXO";
					nota2 = "Los números que comiencen con 2 serán dirigidos al trunk GSM";
					nch1 = nCanalesFXO(nvoip);
					nch2 = nCanalesGSM( nvoip, nch1 );
					canales_fxo = nch1;
					canales_gsm = nch2;
				}else{
					if(hayFXOyGSM())
						nota1 = "Los números que comiencen con 1 serán dirigidos al trunk FXO";
					else
						nota1 = "Todos los llamados serán dirigidos al trunk FXO";
					//--
					int nfxo = getCantidadFXOsinTrunk(false);
					nch1 = nvoip;
					if(nch1 > nfxo) 
						nch1 =nfxo;
					canales_fxo = nch1;
				}
			}else if(getCkNewTrunkGSM().isActive()){
				if(hayFXOyGSM())
					nota1 = "Los números que comiencen con 2 serán dirigidos al trunk GSM";
				else
					nota1 = "Todos los llamados serán dirigidos al trunk GSM";
				//--
				nch1 = nCanalesGSM( nvoip, 0 );
				canales_gsm = nch1;
			}else if(getCkNewTrunkFXO().isEnabled() ||
			         getCkNewTrunkGSM().isEnabled() || getCkNewTrunkMixto().isEnabled()){				
				nota1 = "Indique el tipo de trunk a crear";
				nch1 = 0;
			}
			String canales = " ";
			// nvoip is reused as the total channels to be assigned, which picks the singular or
			// plural message.
			nvoip = nch1 + nch2;
			if(nvoip>0){
				if(nch1>0 && nch2 >0){
					if(nch1==1)
						canales = "Se asignará 1 canal";
					else
						canales = "Se asignarán " + nch1 + " canales";
					canales += " VoIP al trunk FXO y "+nch2+" al GSM";
				}else{
					if(nvoip==1)
						canales = "Se asignará 1 canal VoIP al trunk";
					else
						canales = "Se asignarán " + nvoip + " canales VoIP al trunk";
				}				
			}					
			//--
			if(nota2.isEmpty()){
				nota2 = canales;
				nota3 = " ";
			}else
				nota3 = canales;				
			//--
			lblNotaTrunk.setText(nota1);
			lblNotaTrunk2.setText(nota2);
			lblNotaTrunk3.setText(nota3);
		}
	}
	
	/**
	 * Builds the incoming route for a trunk named "TRUNK_"+name: calls from the TRUNK_MOD group
	 * idMOD go out through the TRUNK_VOIP group idVOIP to the SIP target in dial_DISA. List errors
	 * are rethrown as DescontrolExcepcion.
	 */
	private void updateEnrutEntranteTrunk(int idMOD, int idVOIP, String name, String llamar) throws DescontrolExcepcion{		
		String trkname = "TRUNK_" + name;
		RegEnrutEntrante enrutIn = new RegEnrutEntrante();
			enrutIn.setNombre(trkname);
			enrutIn.ID_Modulo_de_Red_Externa = 0; //trkMOD
			enrutIn.ID_Grupo_de_Red_Externa = idMOD; //trkMOD
			
			enrutIn.ID_modulo_salida = 0; //trkVOIP
			enrutIn.ID_grupo_salida = idVOIP; //trkVOIP;
			enrutIn.ID_Banda_Horaria = Global.getIDBandaSiempre();
			enrutIn.ID_Categoria = Global.getIDTipoUsuario();
			enrutIn.Opcion = RegEnrutEntrante.IDA_VOIP; //disa
				enrutIn.dial_DISA = llamar;
			enrutIn.Enviar_Cola_Espera = false;
			enrutIn.ID_Menu_Entrante = 0;			
			enrutIn.ID_Usuario = 0;
			enrutIn.Opcion_Menu_Entrante = 0;
			enrutIn.Espera_Maxima = "";
			enrutIn.iD_Menu_Oculto = 0;
			//--			
		try {
			Cons.d.listaDbEnrutEntra.agregar(enrutIn);
		} catch (CadenaVaciaException e) {
			throw new DescontrolExcepcion(e.getMessage());
		} catch (CadenaRepetidaException e) {
			throw new DescontrolExcepcion(e.getMessage());
		}
	}
	
	/**
	 * The SIP target fields are editable only while some trunk type is checked.
	 */
	private void enableLlamarATrunk(){
		boolean en = getCkNewTrunkFXO().isActive() 
		           || getCkNewTrunkGSM().isActive()
		           || getCkNewTrunkMixto().isActive();
		getTxtUserLLamar().setEnabled(en);
		getCboServidor().setEnabled(en);
	}
	
	/**
	 * Returns false only when a trunk type is checked and the user or server half of the SIP
	 * target is empty; with nothing checked it passes.
	 */
	private boolean checkNewTrunk(){
		if(getCkNewTrunkFXO().isActive() 
	       || getCkNewTrunkGSM().isActive() 
	       || getCkNewTrunkMixto().isActive()){
		
			if(getTxtUserLLamar().getText().isEmpty()) return false;
			if(getCboServidor().getText(false).isEmpty()) return false;
		}
		//--
		return true;
	}
	

	/**
	 * Appends the free-VoIP status to a help text. For example "Hay 2 módulos FXO sin configurar"
	 * with 3 free becomes "Hay 2 módulos FXO sin configurar y 3 módulos VoIP disponibles". A
	 * negative count adds an "Atención" shortfall notice, which turns the help red.
	 */
	public String addAvisoCantVoIPs(String ayuda){
		int nvoip = Cons.d.getCantidadVOIPsinConfigurar();
		if(nvoip<0){
			if(!ayuda.isEmpty())
				ayuda += ". ";
			if(nvoip==-1)
				ayuda += "Atención: Falta 1 módulo VoIP";
			else
				ayuda += "Atención: Faltan " + (-nvoip) + " módulos VoIP";		
		}else{
			if(nvoip>0){
				if(ayuda.isEmpty())
					ayuda = "Hay ";				
				else
					if(ayuda.startsWith("Hay"))
						ayuda += " y ";
					else
						ayuda += ". Hay ";
				if(nvoip==1)			
					ayuda += "1 módulo VoIP disponible";
				else
					ayuda += nvoip+" módulos VoIP disponibles";
			}else{
				if(!ayuda.isEmpty())
					ayuda += ". ";
				ayuda += "Todos los módulos VoIP están configurados";
			}
		}
		return ayuda;
	}
	
	
	/**
	 * Help for the FXS panels: positive, zero and negative counts of unconfigured FXS give
	 * pending, done and shortfall messages, followed by the VoIP status.
	 */
	private void setAyudaExtensionesVOIP(){
		int nfxs = Cons.d.getCantidadFXSsinConfigurar();
		String ayuda;
		if(nfxs>0){
			ayuda = "Hay ";
			if(nfxs==1)
				ayuda += "1 módulo";
			else
				ayuda += nfxs + " módulos";
			ayuda += " FXS sin configurar";				
		}else
			if(nfxs==0)
				ayuda = "Todos los módulos FXS están configurados";
			else
				if(nfxs==-1)
					ayuda = "Atención: Falta 1 módulo FXS";
				else
					ayuda = "Atención: Faltan " + (-nfxs) + " módulos FXS";
		ayuda = addAvisoCantVoIPs(ayuda);
		setAyudaAtencionRojo(ayuda);
	}
	
	
	/**
	 * Builds the door-phone status text and, when setear is true, also shows it; the text is
	 * returned either way so setAyudaAccesoriosVOIP can combine it.
	 */
	private String setAyudaPorterosVOIP(boolean setear){
		int nport = Cons.d.getCantidadPORTsinConfigurar();
		String ayuda;
		if(nport>0){
			ayuda = "Hay ";
			if(nport==1)
				ayuda += "1 portero";
			else
				ayuda += nport + " porteros";
			ayuda += " VOIP sin configurar";				
		}else
			if(nport==0)
				ayuda = "Todos los porteros VOIP están configurados";
			else
				if(nport==-1)
					ayuda = "Atención: Falta 1 portero VOIP";
				else
					ayuda = "Atención: Faltan " + (-nport) + " porteros VOIP";
		
		if(setear)
			setAyudaAtencionRojo(ayuda);
		return ayuda;
	}	

	
	private String setAyudaBuscapersonasVOIP(boolean setear){
		int nbusc = Cons.d.getCantidadBUSCsinConfigurar();
		String ayuda;
		if(nbusc>0){
			ayuda = "Hay ";
			if(nbusc==1)
				ayuda += "1 buscapersonas";
			else
				ayuda += nbusc + " buscapersonas";
			ayuda += " VOIP sin configurar";				
		}else
			if(nbusc==0)
				ayuda = "Todos los buscapersonas VOIP están configurados";
			else
				if(nbusc==-1)
					ayuda = "Atención: Falta 1 buscapersonas VOIP";
				else
					ayuda = "Atención: Faltan " + (-nbusc) + " buscapersonas VOIP";
		
		if(setear)
			setAyudaAtencionRojo(ayuda);
		return ayuda;
	}	
	
	
	private void setAyudaAccesoriosVOIP(){
		if(Cons.d.getCantidadBUSCinstalados()==0 && Cons.d.getCantidadBUSCconfigurados()==0)
			setAyudaPorterosVOIP(true);
		else{
			String apv = setAyudaPorterosVOIP(false);
			String abp = setAyudaBuscapersonasVOIP(false);
			if(apv.startsWith("Todos")){
				if(abp.startsWith("Todos"))
					setAyudaAtencionRojo("Todos los accesorios VOIP están configurados");
				else
					setAyudaBuscapersonasVOIP(true);
			}else{
				if(abp.startsWith("Todos"))
					setAyudaPorterosVOIP(true);
				else
					setAyudaAtencionRojo(apv + " / " + abp);
			}
		}
	}

	
	/**
	 * Any text containing "Atención" is shown in error style, which is how shortfall notices built
	 * elsewhere turn red.
	 */
	public void setAyudaAtencionRojo(String ayuda){		
		if(ayuda.contains("Atención"))
			setAyudaError(ayuda);
		else
			setAyuda(ayuda);
	}
	
	/**
	 * For example (1, 2, " sin trunk asignado", …) gives "Hay 1 módulo FXO y 2 módulos GSM sin
	 * trunk asignado"; with no positive count the nohay text is returned as given.
	 */
	public String hayNfxoNgsm(int nfxo, int ngsm, String sihay, String nohay){
		String ayuda;
		if(nfxo<=0 && ngsm<=0){
			ayuda = nohay;
		}else{
			ayuda = "Hay ";
			if(nfxo>0){
				if(nfxo==1)
					ayuda += "1 módulo FXO";
				else
					ayuda += nfxo + " módulos FXO";
				if(ngsm>0)
					ayuda+=" y ";
			}
			if(ngsm>0){
				if(ngsm==1)
					ayuda += "1 módulo GSM";
				else
					ayuda += ngsm + " módulos GSM";
			}
			ayuda += sihay;				
		}		
		return ayuda;
	}	
	
	public void setAyudaTrunksVOIP(){
		setAyudaTrunks(0);
	}

	/**
	 * For the incoming-routing panel, FXO wired to PBX internals that still lack a trunk are added
	 * to the outgoing FXO count.
	 */
	public void setAyudaTrunksVOIP_FXO_ANY(){
		setAyudaTrunks(getCantidadFXOsinTrunk(true));
	}
	
	public void setAyudaTrunks(int masFXO){
		int nfxo = getCantidadFXOsinTrunk(false) + masFXO;
		int ngsm = getCantidadGSMsinTrunk();
		//--
		String ayuda = hayNfxoNgsm(nfxo,ngsm," sin trunk asignado",
							"Todos los módulos tienen trunk asignado");
		ayuda = addAvisoCantVoIPs(ayuda);
		setAyudaAtencionRojo(ayuda);
	}
	
	public void setAyudaTrunksIntPBX(){
		//--
		int nfxo = getCantidadFXOsinTrunk(true); //solo FXO
		//--
		String ayuda = hayNfxoNgsm(nfxo,0," sin trunk asignado",
							"Todos los módulos tienen trunk asignado");
		ayuda = addAvisoCantVoIPs(ayuda);
		setAyudaAtencionRojo(ayuda);
	}
	
	
	/**
	 * Only groups whose name starts with TRUNK_MOD are searched, since those hold FXO/GSM module
	 * keys while TRUNK_VOIP groups hold VoIP keys.
	 */
	private boolean tieneTrunkElModID(int id){
		for(RegGrupoRedExterna r:OpenModulo.getListGrupoEXT()){
			if(r.getNombre().startsWith("TRUNK_MOD")){
				for(int i=0;i<r.ID_Modulos_Red_Externa.size();i++){
					if(r.ID_Modulos_Red_Externa.get(i) == id)
						return true;
				}
			}							
		}
		return false;
	}
	
	
	/**
	 * Indica si el RegModuloFXO está habilitado cuando conectado_a_int es true corresponderá a que
	 * el FXO esté conectado a internos de PBX, cuando es false indicará que está habilitado para llamados de salida 
	 * @param r
	 * @param conectado_a_int
	 * @return
	 */
	private boolean filtroFXO(RegModuloFXO r, boolean conectado_a_int){
		// A null record, such as a GSM key looked up in the FXO list by hayTrunkFXO, counts as not
		// matching.
		if(r!=null){
			String hab = r.getHabilitado();
			if(conectado_a_int){ //fxo conectado a pbx 
				if(hab.equals("Interno de PBX"))
					return true;
			}else //fxo configurado para salida: SI ó Entrante
				if(hab.equals("SI") || hab.equals("Entrante"))
					return true;
		}
		return false;
	}
	
	/**
	 * Counts enabled FXO of the requested kind that belong to no TRUNK_MOD group, caching the
	 * result per kind until clear_cache_modulos.
	 */
	private int getCantidadFXOsinTrunk(boolean conectado_a_int){ 
		int cant;
		//--
		if(conectado_a_int)
			cant = cache_fxoPBX_sin_trunk;
		else
			cant = cache_fxoFIX_sin_trunk;
		//--
		if(cant<0){
			cant = 0;
			for(RegModuloFXO r:OpenModulo.getListFXO()){				
				if(filtroFXO(r,conectado_a_int)){	
					if(!tieneTrunkElModID(r.getKey()))
						cant++;
				}
			}
			if(conectado_a_int)
				cache_fxoPBX_sin_trunk=cant;
			else
				cache_fxoFIX_sin_trunk=cant;				
		}
		return cant;
	}
	
	/**
	 * Counts enabled GSM modules that belong to no TRUNK_MOD group, caching the result like the
	 * FXO counts.
	 */
	private int getCantidadGSMsinTrunk(){
		if(cache_gsm_sin_trunk<0){
			int cant = 0;
			for(RegModuloGSM r:OpenModulo.getListGSM()){
				if(r.isHabilitado){
					if(!tieneTrunkElModID(r.getKey()))
						cant++;
				}
			}
			cache_gsm_sin_trunk=cant;
		}
		return cache_gsm_sin_trunk;
	}

	
	public void clear_cache_modulos(){
		cache_fxoFIX_sin_trunk = -1;
		cache_fxoPBX_sin_trunk = -1;
		cache_gsm_sin_trunk = -1;
	}	
	
	/**
	 * Si conectado_a_int es true, verificará si hay un TRUNK_MOD que tenga un FXO conectado a interno de PBX; cuando es false
	 * verificará si hay algún TRUNK_MOD que tenga un FXO habilitado para llamadas de salida
	 * @param conectado_a_int
	 * @return
	 */
	private boolean hayTrunkFXO(boolean conectado_a_int){
		int i;
		for(RegGrupoRedExterna trk:OpenModulo.getListGrupoEXT()){
			if(trk.getNombre().startsWith("TRUNK_MOD")){ 
				for(i=0;i<trk.ID_Modulos_Red_Externa.size();i++){
					int id = trk.ID_Modulos_Red_Externa.get(i);
					// A trunk member that is not an FXO yields null here and is rejected by
					// filtroFXO, so mixed trunks are detected through their FXO members.
					RegModuloFXO r = OpenModulo.getListFXO().getElementoXid(id);
					if( filtroFXO(r,conectado_a_int) )							
						return true;					
				}
			}
		}
		return false;
	}
	
	private boolean hayTrunkGSM(){
		int i;
		for(RegGrupoRedExterna r:OpenModulo.getListGrupoEXT()){
			if(r.getNombre().startsWith("TRUNK_MOD")){
				for(i=0;i<r.ID_Modulos_Red_Externa.size();i++){
					int id = r.ID_Modulos_Red_Externa.get(i);
					if(OpenModulo.getListGSM().getElementoXid(id) != null)
						return true;					
				}			
			}
		}
		return false;
	}

	/**
	 * Any TRUNK_MOD group counts as a trunk, whatever modules it holds.
	 */
	private boolean hayTrunk(){
		//--
		for(RegGrupoRedExterna r:OpenModulo.getListGrupoEXT()){
			if(r.getNombre().startsWith("TRUNK_MOD"))
				return true;
		}
		return false;
	}
	

	
	/**
	 * Observer callback. It matches the sender against the lists this step registered on. A change
	 * in the group list also invalidates the trunk caches before the buttons refresh.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if(!generandoTRUNKs){
			if(o.equals(getListaExtensionesVOIP()))
				ActualizarBotones();
			else if(o.equals(OpenModulo.getListGrupoEXT())){
				clear_cache_modulos();
				ActualizarBotones();
			}else if(o.equals(getListaPorterosVOIP()) || o.equals(getListaBuscapersonasVOIP()))
				ActualizarBotones();
		}
	}

	/**
	 * The first call registers this step on both the VoIP list and the external-group list;
	 * freeAllPaso removes both, so the two registrations must stay paired.
	 */
	private ListaRegDB<RegModuloVOIP> getListaExtensionesVOIP(){
		if(listadoVOIP==null){
			listadoVOIP = OpenModulo.getListVOIP();
			listadoVOIP.addObserver(this);
			Cons.LogObservadores("A[+] #observadores VOIP= "+listadoVOIP.countObservers());			
			//--GRPEXT
			OpenModulo.getListGrupoEXT().addObserver(this);
			Cons.LogObservadores("A[+] #observadores Grp.Externos(Trunks)= " + OpenModulo.getListGrupoEXT().countObservers());
		}
		return listadoVOIP;
	}

	private ListaRegDB<RegModuloPortero> getListaPorterosVOIP(){
		if(listadoPort==null){
			listadoPort = OpenModulo.getListPORT();
			listadoPort.addObserver(this);
			Cons.LogObservadores("A[+] #observadores PORT= "+listadoPort.countObservers());			
		}
		return listadoPort;
	}		
	

	private ListaRegDB<RegModuloPortero> getListaBuscapersonasVOIP(){
		if(listadoBusc==null){
			listadoBusc = OpenModulo.getListBUSC();
			listadoBusc.addObserver(this);
			Cons.LogObservadores("A[+] #observadores BUSC= "+listadoBusc.countObservers());			
		}
		return listadoBusc;
	}
	

	/**
	 * Detaches this step from every list it observes and forgets the list references, so a later
	 * getter call registers again.
	 */
	@Override
	public void freeAllPaso() {
		//---- listaVOIP
		if(listadoVOIP!=null){
			Cons.LogObservadores("--asis.PASO=24");
			//--
			listadoVOIP.deleteObserver(this);
			Cons.LogObservadores("A[-] #observadores VOIP= "+listadoVOIP.countObservers());
			listadoVOIP = null;
			//--			
			OpenModulo.getListGrupoEXT().deleteObserver(this); //TRUNK
			Cons.LogObservadores("A[-] #observadores Grp.Externos(Trunks)= " + OpenModulo.getListGrupoEXT().countObservers());
		}
		//----
		if(listadoPort!=null){
			Cons.LogObservadores("--asis.PASO=42");
			//--
			listadoPort.deleteObserver(this);
			Cons.LogObservadores("A[-] #observadores PORT= "+listadoPort.countObservers());
			listadoPort = null;
		}
		//----
		if(listadoBusc!=null){
			Cons.LogObservadores("--asis.PASO=43");
			//--
			listadoBusc.deleteObserver(this);
			Cons.LogObservadores("A[-] #observadores BUSC= "+listadoBusc.countObservers());
			listadoBusc = null;
		}
	}
	

	private TablaModGrupoExterno getTablaFXOintPBX(){
		if(tbFXOintPBX==null){
			tbFXOintPBX = new TablaModGrupoExterno("Configurar");
		}
		return tbFXOintPBX;
	}
	
	/**
	 * Lists FXO wired to PBX internals that have no trunk yet and preselects only the first of
	 * them in the table.
	 */
	private void loadFXOInternosPBX(){		
		Vector<Integer> vecIdFXOintPBX = new Vector<Integer>();
		Vector<Integer> elegir = new Vector<Integer>();
		for(RegModuloFXO r:OpenModulo.getListFXO()){				
			if(filtroFXO(r,true)){		
				if(!tieneTrunkElModID(r.getKey())){
					vecIdFXOintPBX.add(r.getKey());
					//--Marco el primer FXO, si es que corresponde
					if(elegir.size()==0)
						elegir.add(r.getKey());
				}
			}
		}
		getTablaFXOintPBX().setIDmodulosFXOLista(vecIdFXOintPBX, elegir);
	}
	
	
	
	private JPanel getPnlLLamarPBX(){
		if(pnlLLamarPBX==null){
			pnlLLamarPBX = new JPanel();
			pnlLLamarPBX.setLayout(new BoxLayout(pnlLLamarPBX, BoxLayout.LINE_AXIS));
			//--
			pnlLLamarPBX.add(getTxtUserLLamarPBX());
			pnlLLamarPBX.add(new Label(" @ "));
			pnlLLamarPBX.add(getCboServidorPBX());
		}
		//--
		return pnlLLamarPBX;
	}

	private EditTexto260 getTxtUserLLamarPBX(){
		if(txtUserLlamarPBX==null){
			txtUserLlamarPBX = new EditTexto260();
			txtUserLlamarPBX.avisarCambio(CambioAlgunEdit);
		}
		return txtUserLlamarPBX;
	}
	
	private ComboServidor getCboServidorPBX(){
		if(cboServidorPBX==null){
			cboServidorPBX = new ComboServidor();
			cboServidorPBX.notificarCambioEdit(CambioAlgunEdit);
		}
		return cboServidorPBX;
	}	
		

	private JPanel getPnlNumeroPBX(){
		if(pnlNumeroPBX==null){
			pnlNumeroPBX = new JPanel();
			pnlNumeroPBX.setLayout(new BoxLayout(pnlNumeroPBX, BoxLayout.LINE_AXIS));			
			//--
			pnlNumeroPBX.add(getTxtNumeroPBX().getEditConAyuda());
			pnlNumeroPBX.add(new Label(" @ IP LAN / WAN"));
		}
		//--
		return pnlNumeroPBX;
	}
	
	private EditNumTelefono getTxtNumeroPBX(){
		if(txtNumeroPBX==null){
			txtNumeroPBX = new EditNumTelefono();
			txtNumeroPBX.avisarCambio(CambioAlgunEdit);
		}
		return txtNumeroPBX;
	}
	
	private Check getChkEmularFlash(){
		if(chkEmularFlash==null){
			chkEmularFlash = new Check("Activar emulación de [FLASH]");
		}
		return chkEmularFlash;
	}

	
	/**
	 * Creates ncanales VoIP modules, groups their keys in "TRUNK_VOIP"+nombre, then puts a copy of
	 * modulos into "TRUNK_MOD"+nombre and routes it to the VoIP group. Returns the TRUNK_VOIP key,
	 * or 0 if that group could not be added; the TRUNK_MOD key goes to id_trunk_mod.
	 */
	private int generar_trunk(String nombre, int ncanales, String llamar, Vector<Integer> modulos) {
		id_trunk_mod = 0;
		int idtrkvoip = 0;
		//--
		RegGrupoRedExterna trunk = new RegGrupoRedExterna();
		trunk.setNombre("TRUNK_VOIP" + nombre);
		//--
		int ncanal = 1;
		//--
		while(ncanal <= ncanales){
			RegModuloVOIP rv = new RegModuloVOIP();				
			// The type number is taken from the VoIP list size at that moment, so with 6 modules
			// listed the new one is typed "VOIP7".
			rv.setTipo("VOIP" + (OpenModulo.getListVOIP().getTamanio() + 1));
			rv.setNombre("VOIP_TRUNK" + nombre + "-" + ncanal); //con TRK para identificar 			
			rv.setLeer_CID(false);
			// Trunk channels do not register with a SIP server, so user and server are left empty
			// below.
			rv.registraSIP = false;
			rv.usarSoloSiRegistra = false;
			//--
			rv.CodecSalida = ConfigDatosAsistente.getCODECsugeridos();
			if(hayFXOyGSM())
				rv.comoEnvioCID = 1;
			else
				rv.comoEnvioCID = 0;
			//--
			rv.setNombreUsuario(""); //ya que no se registra
			rv.setServidor("");
			//--
			try{
				OpenModulo.getListVOIP().agregar(rv);
				// A module joins the trunk group only if it was added to the list; a failed add is
				// passed over without stopping the loop.
				trunk.ID_Modulos_Red_Externa.add(new Integer(rv.getKey()));
			}catch(Exception e){};
			ncanal++;
		}
		try{
			OpenModulo.getListGrupoEXT().agregar(trunk);
			idtrkvoip = trunk.getKey();
		}catch(Exception e){
			Cons.WExcepcion("Error al crear trunk", e);
			return 0;
		}
		//--
		trunk = new RegGrupoRedExterna();
		trunk.setNombre("TRUNK_MOD" + nombre);
		// The trunk gets its own copy of the module vector, so later changes to the caller's
		// vector do not alter it.
		trunk.ID_Modulos_Red_Externa = new Vector<Integer>(modulos);
		try{
			OpenModulo.getListGrupoEXT().agregar(trunk);
			id_trunk_mod = trunk.getKey();			
			//--se crea el enrutamiento entrante del trunk
			this.updateEnrutEntranteTrunk(id_trunk_mod, idtrkvoip, nombre, llamar);
		}catch(Exception e){
		};
		//--
		return idtrkvoip;
	}	
	
	
	/**
	 * Collects FXO enabled for outgoing calls and enabled GSM that have no trunk yet, FXO first,
	 * then delegates to the vector overload.
	 */
	private int generar_trunk(String nombre, int ncanales, String llamar, boolean conFXO, boolean conGSM) {
		Vector<Integer> modulos = new Vector<Integer>();
		if(conFXO){
			for(RegModuloFXO fxo:OpenModulo.getListFXO()){ 
				if(filtroFXO(fxo,false)){
					int id = fxo.getKey();
					if(!tieneTrunkElModID(id))							
						modulos.add(id);
				}
			}		
		}
		if(conGSM){
			for(RegModuloGSM gsm:OpenModulo.getListGSM()){				
				int id = gsm.getKey();
				if(gsm.isHabilitado){
					if(!tieneTrunkElModID(id))
						modulos.add(id);
				}
			}
		}
		//--
		return generar_trunk(nombre, ncanales, llamar, modulos);
	}
	
	/**
	 * Joins user and server into a SIP URI, adding "sip:" if absent. For example ("100","srv")
	 * gives "sip:100@srv"; if either part is empty, llamar is returned unchanged.
	 */
	private String getLlamarSIP(String llamar, String server){
		if(!llamar.isEmpty() && !server.isEmpty()){
			if(!llamar.startsWith("sip:"))
				llamar = "sip:" + llamar;
			llamar += "@" + server;
		}
		return llamar;
	}
	
	private void generar_trunks(){		
		// idfxo and idgsm hold TRUNK_VOIP keys; idfxo2 and idgsm2 hold the matching TRUNK_MOD keys
		// taken from id_trunk_mod.
		int idfxo=0, idfxo2=0, idgsm=0, idgsm2=0;
		//--
		String llamar = getLlamarSIP(getTxtUserLLamar().getText(), getCboServidor().getText());
		if(getCkNewTrunkMixto().isActive()){
			idfxo = generar_trunk("Trunk Mixto", canales_mixto, llamar, true, true);
			idfxo2 = id_trunk_mod;
			idgsm = idfxo;
			idgsm2 = idfxo2;
		}else{
			if(getCkNewTrunkFXO().isActive()){
				idfxo = generar_trunk("Trunk FXO", canales_fxo, llamar, true, false);
				idfxo2 = id_trunk_mod; 
			}
			if(getCkNewTrunkGSM().isActive()){
				idgsm = generar_trunk("Trunk GSM", canales_gsm, llamar, false, true);
				idgsm2 = id_trunk_mod;
			}
		}
		//--
		if(idfxo > 0 && idgsm > 0){
			// Equal keys mean one mixed trunk: prefix 1 reaches its FXO and prefix 2 its GSM
			// through the same groups, each with its own action.
			if(idfxo == idgsm){ //trunk mixto
				generar_voip_entrante("1", idfxo, idfxo2, RegVOIPentrante.AVE_GATE_FXO, RegVOIPentrante.ATAT_EARLY_MEDIA);
				generar_voip_entrante("2", idgsm, idgsm2, RegVOIPentrante.AVE_GATE_GSM, RegVOIPentrante.ATAT_EARLY_MEDIA);
			}else{ //trunks FXO y GSM separados
				generar_voip_entrante("1", idfxo, idfxo2, RegVOIPentrante.AVE_GATE_FXO_GSM, RegVOIPentrante.ATAT_EARLY_MEDIA);
				generar_voip_entrante("2", idgsm, idgsm2, RegVOIPentrante.AVE_GATE_FXO_GSM, RegVOIPentrante.ATAT_EARLY_MEDIA);
			}
		}else{
			if(idfxo > 0){
				String dial = "";
				// A lone trunk needs a prefix only when both module types are installed; otherwise
				// an empty filter sends all incoming VoIP calls to it.
				if(hayFXOyGSM()) dial = "1";				
				generar_voip_entrante(dial, idfxo, idfxo2, RegVOIPentrante.AVE_GATE_FXO_GSM, RegVOIPentrante.ATAT_EARLY_MEDIA);
			}else
				if(idgsm > 0){
					String dial = "";
					if(hayFXOyGSM()) dial = "2";				
					generar_voip_entrante(dial, idgsm, idgsm2, RegVOIPentrante.AVE_GATE_FXO_GSM, RegVOIPentrante.ATAT_EARLY_MEDIA);
				}
		}
		//acomodo modulos
		OpenModulo.reordenarModulosVOIP();
	}
	
	/**
	 * Adds an incoming-VoIP rule matching fltLlamada and sets transform to "{n}". For prefix "1" n
	 * is 2, the length plus one; for a PBX number like "200!" n is 4, its length including the
	 * "!".
	 */
	private void generar_voip_entrante(String fltLlamada, int idtrunkV, int idtrunkM, int accion, int atender){
		RegVOIPentrante vin = new RegVOIPentrante();
		//--
		boolean subir = false;
		vin.filtroTo = fltLlamada;
		if(fltLlamada.isEmpty()) 
			vin.transform = "";
		else{
			int len = fltLlamada.length();
			if(fltLlamada.endsWith("!"))
				subir = true; //ruta para remotos conectados a PBX
			else{ 
				len++;
			}
			vin.transform = "{" + len + "}";
		}
		vin.idModGrpAtencion = idtrunkV;
		vin.idModGrpGateway = idtrunkM;			
		vin.accion = accion;
		vin.atenderAlAT = atender;
		//--
		try{
			Cons.d.listaDbVOIPentrante.agregar(vin);
			//las rutas de interno de PBX se suben hasta quedar detrás de la última ruta del mismo tipo
			if (subir){
				int lastpos = Cons.d.listaDbVOIPentrante.getTamanio()-1;
				int pos = lastpos;
				while(pos > 0){
					RegVOIPentrante vant = Cons.d.listaDbVOIPentrante.getElemento(pos-1);
					String filtroant = vant.filtroTo;
					if(filtroant.endsWith("!"))
						break;
					Cons.d.listaDbVOIPentrante.subir(pos);
					pos--;
				}
			}			
		}catch(Exception e){
			Cons.WExcepcion("Error al crear voip entrante al trunk", e);
		}
	}
	
	
	/**
	 * Returns the first "Interno de PBX n" whose TRUNK_VOIP group does not exist yet. For example,
	 * with 1 and 2 taken it gives "Interno de PBX 3".
	 */
	private String get_nombre_int_pbx(){
		int n=1;String vn;String tname;
		while(true){
			tname = "Interno de PBX " + n;
			vn = "TRUNK_VOIP" + tname;
			if(OpenModulo.getListGrupoEXT().getElementoXNom(vn)==null)
				return tname;
			n++;
		}
	}
	
	/**
	 * Creates one trunk for the ticked PBX-internal FXO with min(free VoIP, ticked FXO) channels,
	 * e.g. 3 free and 2 ticked gives 2. It then adds a ring-back rule matching the local number
	 * plus "!". Nothing is created without a free VoIP, a ticked FXO or a local number.
	 */
	private void generar_trunk_PBX() {
		int nvoips = Cons.d.getCantidadVOIPsinConfigurar();
		if(nvoips>0){
			Vector<Integer> modFXOpbx = getTablaFXOintPBX().dameVector(); 
			if(modFXOpbx.size() > 0){
				if(nvoips > modFXOpbx.size())
					nvoips = modFXOpbx.size();
				String minumero = getTxtNumeroPBX().getText();
				if(!minumero.isEmpty()){
					String llamar = getLlamarSIP(getTxtUserLLamarPBX().getText(), getCboServidorPBX().getText());
					String tname = get_nombre_int_pbx(); // 1,2,3
					int id_trunk_voip = generar_trunk(tname, nvoips, llamar, modFXOpbx);
					//-- Agrego enrutamiento
					if(id_trunk_voip > 0){
						generar_voip_entrante(minumero+"!", id_trunk_voip, id_trunk_mod, RegVOIPentrante.AVE_GATE_INT_PBX, RegVOIPentrante.ATAT_RING_BACK);
					}
					//--acomodo modulos
					OpenModulo.reordenarModulosVOIP();
				}
			}
		}
	}
	
	/**
	 * True only when some PBX-internal FXO stay unticked and fewer FXO were ticked than free VoIP
	 * modules remain. For example 3 FXO without a trunk, 1 ticked and 3 free VoIP gives true.
	 */
	private boolean van_a_quedar_int_remotos(){
		Vector<Integer> v = getTablaFXOintPBX().dameVector();
		if(v.size() == getCantidadFXOsinTrunk(true)) //están todos
			return false;
		//--
		if(v.size() >= Cons.d.getCantidadVOIPsinConfigurar())
			return false;
		//--
		return true;
	}
	
	/**
	 * The checkbox default comes from the first ticked FXO only, looked up in
	 * Cons.d.modulosExternos.modFXO.
	 */
	private boolean hayEmulacionFLASH(){
		//--Toma el primer FXO para ver si es que emula el FLASH
		Vector<Integer> v = getTablaFXOintPBX().dameVector();
		if(v.size() > 0){
			RegModuloFXO fxo = Cons.d.modulosExternos.modFXO.getElementoXid(v.get(0));
			if(fxo != null){
				return fxo.isEmulaFLASHvoip();
			}
		}
		return false;
	}
	
	private void setEmulacionFLASH(boolean emular){
		//--Pongo emulacion de FLASH igual en todos
		Vector<Integer> v = getTablaFXOintPBX().dameVector();
		// Ids not found in the FXO list are passed over.
		for(Integer id: v){
			RegModuloFXO fxo = Cons.d.modulosExternos.modFXO.getElementoXid(id);
			if(fxo != null)
				fxo.setEmulaFLASHvoip(emular);
		}
	}
}
