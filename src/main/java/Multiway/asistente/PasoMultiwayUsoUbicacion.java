package Multiway.asistente;

import Multiway.Cons;
import Multiway.barra.BarraMenu;
import Multiway.comun.Boton;
import Multiway.comun.Check;
import Multiway.comun.EditEntero;
import Multiway.comun.EditPassword;
import Multiway.comun.EditTexto;
import Multiway.comun.EditTexto260;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.comun.Radio;
import Multiway.config.ConfigDatosAsistente;
import Multiway.datos.RegReloj;
import Multiway.dialogos.DialogoEditarRegUnico;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.reloj.CtrlEditReloj;
import Multiway.paneles.reloj.PanelReloj;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class PasoMultiwayUsoUbicacion extends PasoAsistenteBase {
	private AsistenteMultiway mgw=null; // para poder acceder a los métodos de AsistenteMultiway

	// Controles de este paso
	private Radio radUsoGatewayVOIP, radUsoEnrutador;
	private Check chkHayIPPBX, chkIP_WAN, chkHayPBX, chkPBX_enFXS;

	/**
	 * Start values: the first switch into Multigateway checks analog PBX, and the first switch
	 * into Gateway VoIP leaves it unchecked.
	 */
	private boolean savePBXenrutador=true, savePBXgateway=false; // para cuando me cambio de modo de config.

	private ImageIcon
		imgNoSe=Cons.g.getIconoDesdeRecurso("asist/nose.png"),
		imgEnrutadorPBXenFXS=Cons.g.getIconoDesdeRecurso("asist/enrutador.png"),
		imgEnrutadorPBXenFXO=Cons.g.getIconoDesdeRecurso("asist/enrutador2.png"),
		imgEnrutadorSinPBX=Cons.g.getIconoDesdeRecurso("asist/enrutador3.png"),
		imgGatewayCentralIPlanSINpbx=Cons.g.getIconoDesdeRecurso("asist/gateway.png"),
		imgGatewayCentralIPwanSINpbx=Cons.g.getIconoDesdeRecurso("asist/gateway2.png"),
		imgGatewayCentralIPlanCONpbx=Cons.g.getIconoDesdeRecurso("asist/gateway3.png"),
		imgGatewayCentralIPwanCONpbx=Cons.g.getIconoDesdeRecurso("asist/gateway4.png");

	/**
	 * Without an IP PBX, gateway mode reuses the enrutador images. Field initializers run in
	 * declaration order, so the fields referenced here are already loaded.
	 */
	private ImageIcon imgGatewayMWwanPBX=imgEnrutadorPBXenFXO, imgGatewayMWwanSINPBX=imgEnrutadorSinPBX;
	private Label lblIcono=null;

	private Label txtAyudaUso=null;
	private JPanel separador=null;

	// Ubicación
	private EditEntero txtDDI=null, txtDDN=null, txtCelu=null;
	private JPanel pnlZonaHoraria=null;
	private Boton btnHora=null;
	private Label lblHora=null, lblFecha=null, lblZonaH=null;

	// STUN
	private Check chkSTUN=null;
	private EditTexto260 txtSTUN=null;
	private Label lblAvisoSTUN=null;
	private Label lblSTUN=null, lblEkiga=null, lblStunserver=null;
	// dynIP
	private Check chkDynIP=null;
	private Label lblDynIP=null;
	private EditPassword txtPassDynIP=null;


	// ///////////////////////////////////////////////////////////////////////////////////////////
	/** Constructor */
	public PasoMultiwayUsoUbicacion(AsistenteMultiway dequeAsistente) { super(dequeAsistente);
		// Para acceder a AsistenteMultiway:
		this.mgw=dequeAsistente;


		final GridBagConstraints grilla=asistente.grilla;
		Dimension dim;

		// Panel numbers 2, 1 and 29 created here are the keys every switch in this class
		// dispatches on.
		crearPanel(AsistenteMultiway.PANEL_USO_EQUIPO, "Uso del equipo", "i2");


		// //////////////////////////////////////////////
		// Uso
			asistente.grilla.gridheight=8; asistente.grilla.gridx=2;
			lblIcono=new Label(imgNoSe);
			addComp(lblIcono);

			asistente.grilla.gridheight=1; asistente.grilla.weighty=1.0;
			asistente.grilla.gridy--;
			asistente.grilla.gridx=0; addComp2(getRadioGatewayVOIP(), getRadioEnrutador());


			// Línea separadora de Enrutar/Gat.VoIP
			addLineaSeparadora(2, 0, 0);

			// Specs de los VoIPs
			insetOffset(-10,0);
			addComp2(getChkHayIPPBX(), getChkIP_WAN());
			addComp2(getChkHayPBX(), getChkPBX_enFXS());
			this.separador=addLineaSeparadora(2, 0, 0);
			// Must run after separador is assigned on the line above, because verChecksUsoEquipo
			// calls setVisible on it.
			verChecksUsoEquipo();

			// Ayuda
			grilla.gridwidth=2;
				this.txtAyudaUso=new Label("<html>Seleccione <b>Gateway VoIP</b> si todas las llamadas van a ser cursadas por VoIP "
				+ "y no se necesitan funciones de enrutamiento, mensajería unificada, IVR o extensión al celular.<br>&nbsp;<br>"
				+ "Selecciones <b>Multigateway</b> para poder utilizar todas las funciones del equipo.</html>");
				dim=new Dimension(240, 160);
				this.txtAyudaUso.setMinimumSize(dim); this.txtAyudaUso.setMaximumSize(dim); this.txtAyudaUso.setPreferredSize(dim);
				insetOffset(0,20); addComp(this.txtAyudaUso); insetDefault();

			// Must follow the creation of txtAyudaUso and lblIcono, since setTextAyudaModo writes
			// to both.
			initLockModoConfig();

		grilla.gridwidth=1;
		// //////////////////////////////////////////////
		// Ubicación
				crearPanel(AsistenteMultiway.PANEL_UBICACION, "Ubicación del equipo", "i1");
				addTxtCompBold("Prefijo DDI local:", getTxtDDI());
				addTxtCompBold("Prefijo DDN local:", getTxtDDN());
				addTxtComp("Prefijo llamada celular:", getTxtCelu());

				grilla.gridwidth=2; addComp(getPnlZonaHoraria());

				insetOffset(15,0); addLabel("Prefijo DDI = Discado Directo Internacional del país en el que se encuentra el equipo.");
				insetDefault();
				addLabel("Prefijo DDN = Discado Directo Nacional de la región en la que se encuentra el equipo.");
				addLabelBold("Los prefijos no deben incluir el o los 0 iniciales.");


		// //////////////////////////////////////////////
		// STUN
				crearPanel(AsistenteMultiway.PANEL_CFG_RED, "Acceso WAN", "i3");

			grilla.gridwidth=2; addComp(getChkDynIP());
			grilla.gridwidth=1; addComp2(getLblDynIP(), getTxtPasswordDynIP());

			grilla.gridwidth=2; addComp(getChkSTUN());
			grilla.gridwidth=1; addComp2(getLblSTUN(), getTxtSTUN());

			grilla.gridwidth=2; addComp(getLblAvisoSTUN());
			grilla.gridwidth=1;
			addTxtComp("", getLblEkiga()); addTxtComp("", getLblStunserver());

	} // Fin del Constructor PasoMultiwayUsoUbicacion

	// /////////////////////////////////////////////////////////////////////////////////
	private void initLockModoConfig() {
		// algunCambio:
		if (ConfigDatosAsistente.usoEquipo==ConfigDatosAsistente.usoNOSE) {
			ListaRegDB.algunCambio=false;
		} else {
			ListaRegDB.algunCambio=true;
		}

		enaCambioModoConfig();


		enableOpcionesUso(); setTextAyudaModo();
	} // Fin de initLockModoConfig()

	private void enaCambioModoConfig() {
		// bloqueo opciones desactivadas
		boolean en=!ListaRegDB.algunCambio, enlbl=en || ConfigDatosAsistente.usoEquipo!=ConfigDatosAsistente.usoGATEWAY;

		getRadioEnrutador().setEnabled(enlbl);

		enlbl=en || ConfigDatosAsistente.usoEquipo!=ConfigDatosAsistente.usoENRUTADOR; getRadioGatewayVOIP().setEnabled(enlbl);

		// Bloqueo opciones dentro del Gateway y Enrutador
		// *********************************
		// ** SE DEBE HACER DESDE ENABLES **
		// *********************************
	}

	/**
	 * The icon is chosen from the current check states, not from the ConfigDatosAsistente fields.
	 * With usoEquipo 0 neither the text nor the icon changes.
	 */
	private void setTextAyudaModo() {
		if (ConfigDatosAsistente.usoEquipo==ConfigDatosAsistente.usoENRUTADOR) {
			this.txtAyudaUso.setText("<html><b>Multigateway</b>:<br>Permite utilizar todas las funciones del equipo como: "
					+ "enrutamiento, mensajería unificada, preatención con IVR, mobile extension, carriers, PBXs remotas, etc.</html>");
			if (getChkHayPBX().isSelected()) {
				if (getChkPBX_enFXS().isSelected()) {
					lblIcono.setIcon(imgEnrutadorPBXenFXS);
				} else {
					lblIcono.setIcon(imgEnrutadorPBXenFXO);
				}
			} else {
				lblIcono.setIcon(imgEnrutadorSinPBX);
			}
		} else if (ConfigDatosAsistente.usoEquipo==ConfigDatosAsistente.usoGATEWAY) {
			this.txtAyudaUso.setText("<html><b>Gateway VoIP</b>:<br>"
					+ "Simplifica la configuración de equipos centrados en VoIP que no utilizan funciones de enrutamiento, mensajería unificada, IVR, etc.<br>&nbsp;<br>"
					+ "Se utiliza normalmente con centrales IP o para dar terminación a internos remotos y líneas geográficas.</html>");
			// Example: gateway with IP PBX on WAN and analog PBX checked shows
			// imgGatewayCentralIPwanCONpbx.
			if (getChkHayIPPBX().isSelected()) {
				if (getChkIP_WAN().isSelected()) {
					if (getChkHayPBX().isSelected()) {
						lblIcono.setIcon(imgGatewayCentralIPwanCONpbx);
					} else {
						lblIcono.setIcon(imgGatewayCentralIPwanSINpbx);
					}
				} else {
					if (getChkHayPBX().isSelected()) {
						lblIcono.setIcon(imgGatewayCentralIPlanCONpbx);
					} else {
						lblIcono.setIcon(imgGatewayCentralIPlanSINpbx);
					}
				}
			} else {
				if (getChkHayPBX().isSelected()) {
					lblIcono.setIcon(imgGatewayMWwanPBX);
				} else {
					lblIcono.setIcon(imgGatewayMWwanSINPBX);
				}
			}
		}
	} // Fin de setTextAyudaModo()

	////////////////////////////////////////////////////////////////////////////////////
	private void verChecksUsoEquipo() { // Muestra/oculta esos controles
		// Gateway VoIP shows the IP PBX, WAN and PBX checks, and Multigateway shows PBX and FXS.
		// With neither radio selected, all of them and the separator are hidden.
		boolean visE=getRadioEnrutador().isSelected(), visG=getRadioGatewayVOIP().isSelected();

		getChkHayIPPBX().setVisible(visG); getChkIP_WAN().setVisible(visG);
		getChkHayPBX().setVisible(visE | visG); getChkPBX_enFXS().setVisible(visE);
		this.separador.setVisible(visE | visG);
	}

	private void enableOpcionesUso() {
		boolean hayFXO=Cons.d.getCantidadFXOinstalados()>0;

		if (ConfigDatosAsistente.usoEquipo==ConfigDatosAsistente.usoENRUTADOR) { // multigateway
			// debo habilitar/deshabilitar opciones FXS/FXO para multigte
			boolean hayFXS=(Cons.d.getCantidadFXSinstalados()>0);

			// With no FXS and no FXO ports, an analog PBX is impossible, so both PBX checks are
			// disabled and cleared.
			if (!hayFXS && !hayFXO) { // no hay puertos instalados
				getChkHayPBX().setEnabled(false); getChkPBX_enFXS().setEnabled(false);
				if (getChkHayPBX().isSelected()) { getChkHayPBX().setSelected(false); }
				if (getChkPBX_enFXS().isSelected()) { getChkPBX_enFXS().setSelected(false); }
			} else { // todo ok, puede instalar PBX analogica
				getChkHayPBX().setEnabled(true);
				// With only one port type, the FXS check is locked to it: FXS only forces it on,
				// FXO only forces it off. With both types it is editable only while analog PBX is
				// checked.
				if (!hayFXS || !hayFXO) { // y configurar su modo
					getChkPBX_enFXS().setEnabled(false);
					if (hayFXS) { if (!getChkPBX_enFXS().isSelected()) { getChkPBX_enFXS().setSelected(true); }
					} else { if (getChkPBX_enFXS().isSelected()) { getChkPBX_enFXS().setSelected(false); } }
				} else getChkPBX_enFXS().setEnabled(getChkHayPBX().isSelected());
			}
		} else if (ConfigDatosAsistente.usoEquipo==ConfigDatosAsistente.usoGATEWAY) { // gateway
			// debo habilitar/deshabilitar opciones FXS/FXO para gateway
			getChkIP_WAN().setEnabled(getChkHayIPPBX().isSelected());

			// In gateway mode the WAN check is editable only with IP PBX checked, and analog PBX
			// needs at least one FXO port.
			if (!hayFXO) { // no hay FXOs
				getChkHayPBX().setEnabled(false);
				if (getChkHayPBX().isSelected()) { getChkHayPBX().setSelected(false); }
			} else {
				getChkHayPBX().setEnabled(true);
			}
		} // gateway
	}
	//////////////////////////////////////////////////////////////////////////////////////

	// Cuando aprieta Siguiente
	public int getProximo(int NumeroPanel) { // Siguiente
		switch (NumeroPanel) {
		// ////////////////////////////////////////////////////////////////////////////////
		// Ubicación
		case AsistenteMultiway.PANEL_UBICACION: // Ubicación
			// Valido los prefijos DDI y DDN
			if (getTxtDDI().getText().isEmpty()) { setAyudaError("Debe completar el prefijo DDI local"); return -1; }
			// Only DDI and DDN block advancing. The mobile prefix may stay empty.
			if (getTxtDDN().getText().isEmpty()) { setAyudaError("Debe completar el prefijo DDN local"); return -1; }
			return AsistenteMultiway.PANEL_CFG_RED; // STUN
		// ////////////////////////////////////////////////////////////////////////////////
		// uso:
		case AsistenteMultiway.PANEL_USO_EQUIPO: // Uso del equipo
			if (ConfigDatosAsistente.usoEquipo==ConfigDatosAsistente.usoGATEWAY) { // gateway
				// The disabled state of the other mode's radio stands for the algunCambio lock set
				// in enaCambioModoConfig.
				if (!getRadioEnrutador().isEnabled()) { // algunCambio
					setAyuda("Para cambiar el uso del equipo utilizar: Archivo + Nueva configuración / Cambiar modo de configuración");
				}
				return AsistenteMultiway.PANEL_UBICACION; // Ubicación
			} else if (ConfigDatosAsistente.usoEquipo==ConfigDatosAsistente.usoENRUTADOR) { // enrutador
				if (!getRadioGatewayVOIP().isEnabled()) { // algunCambio
					if (Cons.d.getCantidadVOIPinstalados()==0) {
						setAyuda("Sólo se puede usar el equipo en este modo porque no hay módulos VoIP instalados");
					} else {
						setAyuda("Para cambiar el uso del equipo utilizar: Archivo + Nueva configuración");
					}
				}
				return AsistenteMultiway.PANEL_UBICACION; // Ubicación
			} else { // elija el uso del equipo
				// Without a chosen use the wizard refuses to advance and shows the error.
				setAyudaError("Debe indicar el uso que recibirá el equipo"); return -1; // no se puede usar sin elegir esto
			}
		// ////////////////////////////////////////////////////////////////////////////////
		// STUN
		case AsistenteMultiway.PANEL_CFG_RED: // verificar la clave de dynIP y el servidor STUN
			if (getChkDynIP().isSelected() && getTxtPasswordDynIP().getPassword().isEmpty()) {
				setAyudaError("Debe indicar la clave del servicio dynIP Multiway"); return -1;
			}
			if (getChkSTUN().isSelected() && getTxtSTUN().getText().isEmpty()) {
				setAyudaError("Debe completar la dirección del servidor STUN"); return -1; // si no marca no continúa
			}
			// Reached only when each selected service has its password or server filled in.
			return mgw.volverAselecIT(); // continuar
			// ////////////////////////////////////////////////////////////////////////////////
		default: return NumeroPanel; // Se queda en el panel actual
		}
	} // Fin de getProximo(...)

	/** Se ejecuta cuando entra nuevamente a un paso del menu, antes restaurado, antes de salir del Asistente */
	@Override public boolean okSerEntradaMenu(int numPanel) {
		// The summary is built from stored configuration, not from the controls. Example:
		// usoEquipo 1, hayPBX, PBX_x_FXS false, STUN off and no prefixes gives "Multigateway con
		// PBX en FXO".
		switch(numPanel) {
		case AsistenteMultiway.PANEL_USO_EQUIPO: // Uso equipo
			String uso="";
			if (ConfigDatosAsistente.usoEquipo==ConfigDatosAsistente.usoENRUTADOR) {
				uso="Multigateway";
				if (ConfigDatosAsistente.hayPBX) {
					uso+=" con PBX";
					if (ConfigDatosAsistente.PBX_x_FXS) { uso+=" en FXS"; } else { uso+=" en FXO"; }
				}
			} else if (ConfigDatosAsistente.usoEquipo==ConfigDatosAsistente.usoGATEWAY) {
				uso="Gateway VoIP";
				if (ConfigDatosAsistente.hayIPPBX) {
					uso+=" con IP-PBX";
					if (ConfigDatosAsistente.hayIPWAN) { uso+=" en WAN"; } else { uso+=" en LAN"; }
					if (ConfigDatosAsistente.hayPBX) { uso+=" y PBX analógica"; }
				} else {
					if (ConfigDatosAsistente.hayPBX) { uso+=" con PBX analógica"; }
				}
			} else {
				uso+="Uso: ?";
			}
			if (Cons.d.conexionRed.isHabilitarSTUN) { uso+=", con STUN"; }

			String ubic="";
			if (!Cons.d.multiwayLocal.prefDDI.isEmpty()) { ubic+=" DDI="+Cons.d.multiwayLocal.prefDDI; }
			if (!Cons.d.multiwayLocal.Prefijo_DDN.isEmpty()) { ubic+=" DDN="+Cons.d.multiwayLocal.Prefijo_DDN; }
			if (!Cons.d.multiwayLocal.PrefCel.isEmpty()) { ubic+=" Celular="+Cons.d.multiwayLocal.PrefCel; }

			// Adds the separator only when at least one prefix is stored.
			if (!ubic.isEmpty()) ubic=", "+ubic;

			setAyuda(uso+ubic);

			break;
		} // casos

		return true;
	} // Fin de okSerEntradaMenu()

	/** Se ejecuta cuando entra nuevamente a un paso del menu, dentro, porque fué el panel anterior (puede ser el próximo).
	 *  Si devuelve true quiere decir que debe saltear (hacia adelante): no se muestra el panel. */
	@Override public boolean saltearEntradaMenu(int numPanel) {
		switch(numPanel) {
		case AsistenteMultiway.PANEL_USO_EQUIPO: // Uso equipo: siempre se saltea
			return true;
		} // casos
		return false;
	} // Fin de saltearEntradaMenu(int)

	/** Indica si ya están cargados los prefijos DDI, DDN y de celular. */
	private boolean puedoSaltearUbicacionEquipo() {
		// Unlike getProximo, this also requires the mobile prefix, so an empty mobile prefix keeps
		// the location step from being skipped.
		if (!Cons.d.multiwayLocal.prefDDI.isEmpty() && !Cons.d.multiwayLocal.Prefijo_DDN.isEmpty() && !Cons.d.multiwayLocal.PrefCel.isEmpty()) {
			return true;
		}
		return false;
	}

	/** Indica si el uso y la ubicación del equipo ya están configurados y el STUN coincide con lo necesario,
	 *  de modo que se pueden saltear estos pasos.
	 */
	public boolean puedoSaltearUsoUbicacion() {
		// With usoEquipo 0 the steps are never skipped.
		if (ConfigDatosAsistente.usoEquipo!=ConfigDatosAsistente.usoNOSE && puedoSaltearUbicacionEquipo()) {
			// set_info_stun(false) devuelve false cuando el STUN configurado coincide con lo necesario
			return !set_info_stun(false);
		}
		return false;
	}


	/** Calcula si se necesita dynIP/STUN según el uso del equipo.
	 *  Con set_ayuda carga el texto de ayuda en la etiqueta lblAvisoSTUN.
	 *  Devuelve true si hay que mostrar el panel STUN.
	 */
	private boolean set_info_stun(boolean set_ayuda) {
		// Defaults to not needed. With no VoIP modules installed it stays false for any usoEquipo.
		// Example: usoEquipo 2 with hayIPPBX and not hayIPWAN also gives false, while usoEquipo 1
		// with VoIP modules gives true.
		boolean necesitoSTUN=false; String ayudastun="No es necesario activar el servidor DYNIP o STUN.";

		if(Cons.d.getCantidadVOIPinstalados()>0) {
			if (ConfigDatosAsistente.usoEquipo==ConfigDatosAsistente.usoENRUTADOR) { // multigateway
				necesitoSTUN=true; ayudastun="Es necesario activar alguno de los servidores para usar los VoIP desde WAN.";
			} else if (ConfigDatosAsistente.usoEquipo==ConfigDatosAsistente.usoGATEWAY) { // gateway
				if (ConfigDatosAsistente.hayIPPBX) { // gateway-centralip
					if (ConfigDatosAsistente.hayIPWAN) { // central IP en WAN
						necesitoSTUN=true; ayudastun="Es necesario activar alguno de los servidores "
								+ "para registrar las cuentas en una central IP WAN.";
					} else { // central IP en LAN
						ayudastun="No es necesario activar el servidor DYNIP "
								+ "o STUN para registrar las cuentas en una central IP LAN.";
					}
				} else { // sin central IP
					necesitoSTUN=true; ayudastun="Es necesario activar alguno de los servidores para usar los VoIP desde WAN.";
				}
			}
		}
		if (set_ayuda) {
			getLblAvisoSTUN().setText("<html><b>" + ayudastun + "</b><br>&nbsp;<br>"
					+ "Puede utilizar estos servidores STUN (click para copiar):");
		}

		// Returns false only when the STUN setting already matches the need: enabled and needed,
		// or disabled and not needed. The first case applies only with set_ayuda false. So when
		// okSerElProximo calls this with true, the panel is still shown when STUN is enabled and
		// needed. Only disabled-and-not-needed skips it there.
		if (Cons.d.conexionRed.isHabilitarSTUN && necesitoSTUN && !set_ayuda) return false; // para continuar: si hay
		if (!Cons.d.conexionRed.isHabilitarSTUN && !necesitoSTUN) return false; // para continuar: si no hay

		return true;
	} // Fin de set_info_stun()

	/** Calcula si debo entrar al panel o saltearlo. */
	@Override public boolean okSerElProximo(int NumeroPanel) {
		// Veo si debo entrar a este panel.
		switch(NumeroPanel) {
			// set_info_stun(true) also loads the help text into lblAvisoSTUN before the panel is
			// shown.
			case AsistenteMultiway.PANEL_CFG_RED: return set_info_stun(true); // STUN
		} // casos
		return true;
	}


	///////////////////////////////////////////////////////////////////////////////
	/** Para inicializar los controles*/
	public void cargarPanel(int NumeroPanel) {
		switch (NumeroPanel) {
			////////////////////////////////////////////////////////////////////////////////
			// Ubicación
			case AsistenteMultiway.PANEL_UBICACION:
				// Empty stored prefixes get the defaults "54" (DDI) and "15" (mobile). DDN has no
				// default, so it stays empty and getProximo blocks until it is typed.
				if(Cons.d.multiwayLocal.prefDDI.isEmpty()) {
					getTxtDDI().setText("54");
				} else {
					getTxtDDI().setText(Cons.d.multiwayLocal.prefDDI);
				}
				getTxtDDN().setText(Cons.d.multiwayLocal.Prefijo_DDN);

				if(Cons.d.multiwayLocal.PrefCel.isEmpty()) {
					getTxtCelu().setText("15");
				} else {
					getTxtCelu().setText(Cons.d.multiwayLocal.PrefCel);
				}

				// Any failure reading the clock is only reported. The prefix fields above are
				// already loaded.
				try { // cargo los controles con los datos del reloj
					PanelReloj panelReloj=Cons.getPanelReloj();
					panelReloj.Cargar_Datos();
					panelReloj.actualizarHoraEnControl(getLblHora(), getLblFecha());
					updateLblsReloj();
				} catch(Exception e) { Cons.WError("Error al cargar la hora del equipo"); }
				break;

			// Uso
			case AsistenteMultiway.PANEL_USO_EQUIPO: // equipo sin módulos instalados y con uso==0: por defecto va elegido el Enrutador
				// On a device with no modules and no use chosen, Multigateway is preselected and
				// algunCambio set. With usoEquipo still 0, enaCambioModoConfig leaves both radios
				// enabled.
				if(Cons.d.getCantidadVOIPinstalados()==0 && Cons.d.getCantidadPORTinstalados()==0 &&
						Cons.d.getCantidadBUSCinstalados()==0 && ConfigDatosAsistente.usoEquipo==ConfigDatosAsistente.usoNOSE) {
					getRadioEnrutador().setSelected(true);
					ListaRegDB.algunCambio=true;
				}
				enaCambioModoConfig();
				break;

			// STUN:
			case AsistenteMultiway.PANEL_CFG_RED: // STUN.
				getChkDynIP().setSelected(Cons.d.conexionRed.getStunIsDynIP());
				getTxtPasswordDynIP().setPassword(Cons.d.conexionRed.getStunDynIPpassword());

				getChkSTUN().setSelected(Cons.d.conexionRed.getStunIsNormalStun());
				getTxtSTUN().setText(Cons.d.conexionRed.getStunNormalServer());
				break;

		} // casos
	} // Fin de cargarPanel(int)


	///////////////////////////////////////////////////////////////////////////////
	/** Antes de cambiar de ventana, guarda y comprueba errores */
	public boolean vaACambiarDePanel(int NumeroPanel, boolean porSiguiente, int nuevoPanel) {
		// Saves on every panel change, forward or back, and never refuses. Empty prefixes are
		// stored as typed.
		switch(NumeroPanel) {
			/////////////////////////////////////////////////////////////////////////////
			// Ubicación:
			case AsistenteMultiway.PANEL_UBICACION:
				Cons.d.multiwayLocal.prefDDI=getTxtDDI().getText();
				Cons.d.multiwayLocal.Prefijo_DDN=getTxtDDN().getText();
				Cons.d.multiwayLocal.PrefCel=getTxtCelu().getText();
				break;

			// Bloque STUN: (dynIP y STUN)
			case AsistenteMultiway.PANEL_CFG_RED:
				Cons.d.conexionRed.setStun(getChkDynIP().isSelected(), getTxtPasswordDynIP().getPassword(),
						getChkSTUN().isSelected(), getTxtSTUN().getText());
				break;

		} // casos

		return true;
	} // Fin de vaACambiarDePanel(int)


	///////////////////////////////////////////////////////////////////////////////
	/** Bloque para ACTUALIZAR los CONTROLES del panel */
	public void ActualizarControles(int NumeroPanel) {
		switch(NumeroPanel) {
			// Bloque VoIPs:
			case AsistenteMultiway.PANEL_USO_EQUIPO: int uso=ConfigDatosAsistente.usoEquipo;
					// Enrutador ahora
					if (getRadioEnrutador().isSelected()) {
						// The analog PBX check is remembered per mode. Leaving a mode saves its
						// check, and entering a mode restores the value saved for that mode.
						if (uso!=ConfigDatosAsistente.usoENRUTADOR) {
							if (uso==ConfigDatosAsistente.usoGATEWAY) { // si Gatew.VoIP estaba antes
								savePBXgateway=getChkHayPBX().isSelected(); // me lo guardo para PBX en Gateway
							}

							ConfigDatosAsistente.usoEquipo=ConfigDatosAsistente.usoENRUTADOR; // actualizo el uso
							// me pongo el que estaba guardado en PBX en enrutador
							getChkHayPBX().setSelected(savePBXenrutador);
						} // if (uso!=1)

					// Gateway VoIP ahora
					} else if (getRadioGatewayVOIP().isSelected()) {
						if (uso!=ConfigDatosAsistente.usoGATEWAY) {
							if (uso==ConfigDatosAsistente.usoENRUTADOR) { // si Enrutador estaba antes
								savePBXenrutador=getChkHayPBX().isSelected(); // me lo guardo
							}
							ConfigDatosAsistente.usoEquipo=ConfigDatosAsistente.usoGATEWAY;
							// me pongo el que estaba guardado en PBX en gateway
							getChkHayPBX().setSelected(savePBXgateway);
						} // if (uso!=2)
					} // gateway VoIP now

					// Actualizo las opciones usoEquipo y hayPBX de acuerdo al uso
					enableOpcionesUso(); setTextAyudaModo();


					if(uso!=ConfigDatosAsistente.usoEquipo) { // cambió el uso
						// Muestra/oculta los checks del uso
						verChecksUsoEquipo();

						// Actualiza el botón Asistente o combo Barra de Menú
						BarraMenu.actualiza_vista_normal();

						// Actualiza la ayuda del asistente
						mgw.ActualizarAyuda();
					}

					// Una vez que ya decodifiqué getRadioGatewayVOIP().isSelected(), asigno los valores a las variables
					ConfigDatosAsistente.hayIPPBX=getChkHayIPPBX().isSelected(); ConfigDatosAsistente.hayIPWAN=getChkIP_WAN().isSelected();
					// Copied after enableOpcionesUso, so the values it forced (cleared or locked
					// checks) are the ones stored.
					ConfigDatosAsistente.hayPBX=getChkHayPBX().isSelected(); ConfigDatosAsistente.PBX_x_FXS=getChkPBX_enFXS().isSelected();

				break;

			// Bloque STUN:
			case AsistenteMultiway.PANEL_CFG_RED: // STUN:
				habilitarStun(); // los checks y textos de STUN/dynIP
				break;

		} // casos
	} // Fin de ActualizarControles(int)

	//************************************************************************************
	// Uso equipo

	private Radio getRadioEnrutador() { if(radUsoEnrutador==null) {
			// The Gateway VoIP radio is created first because this constructor takes it. Each
			// radio starts selected from usoEquipo.
			return radUsoEnrutador=new Radio("Multigateway", ConfigDatosAsistente.usoEquipo==ConfigDatosAsistente.usoENRUTADOR,
					getRadioGatewayVOIP(), actualiza_botones);
		} return radUsoEnrutador;
	}

	private Radio getRadioGatewayVOIP() { if(radUsoGatewayVOIP==null) {
			radUsoGatewayVOIP=new Radio("Gateway VoIP", ConfigDatosAsistente.usoEquipo==ConfigDatosAsistente.usoGATEWAY, null, actualiza_botones);
		} return radUsoGatewayVOIP;
	}

	private Check getChkHayIPPBX() {if(chkHayIPPBX==null) {
			chkHayIPPBX=new Check("Hay central IP", ConfigDatosAsistente.hayIPPBX);
			// Hidden at creation. verChecksUsoEquipo decides visibility once the separator exists.
			chkHayIPPBX.setVisible(false);
			chkHayIPPBX.avisarCambio(actualiza_botones);
		} return chkHayIPPBX;
	}

	private Check getChkIP_WAN() { if(chkIP_WAN==null) {
			chkIP_WAN=new Check("Acceso WAN", ConfigDatosAsistente.hayIPWAN);
			chkIP_WAN.setVisible(false);
			chkIP_WAN.avisarCambio(actualiza_botones);
		} return chkIP_WAN;
	}

	private Check getChkHayPBX() { if(chkHayPBX==null) {
			chkHayPBX=new Check("Hay PBX analógica", ConfigDatosAsistente.hayPBX);
			chkHayPBX.setVisible(false);
			chkHayPBX.avisarCambio(actualiza_botones);
		} return chkHayPBX;
	}

	private Check getChkPBX_enFXS() { if(chkPBX_enFXS==null) {
			chkPBX_enFXS=new Check("Acceso por FXS", ConfigDatosAsistente.PBX_x_FXS);
			chkPBX_enFXS.setVisible(false);
			chkPBX_enFXS.avisarCambio(actualiza_botones);
		} return chkPBX_enFXS;
	}



	//************************************************************************************
	// DYNIP (preferencia a STUN estándar)
	public Check getChkDynIP() { if(chkDynIP==null) {
			chkDynIP=new Check("<html>Activar servicio <b>dynIP MW</b> <i>(recomendado)</i>", Cons.d.conexionRed.getStunIsDynIP());
			chkDynIP.setToolTipText("Determina la dirección WAN y permite localizar e interconectar Mutiways");
			chkDynIP.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Only SELECTED clears the other check. The DESELECTED event that this causes
					// on the other box does nothing more, so the two listeners keep DynIP and
					// standard STUN mutually exclusive without looping.
					boolean en=(e.getStateChange()==ItemEvent.SELECTED);
					if (en) getChkSTUN().setSelected(false); // cabiará el STUN
					ActualizarBotones();
		}});} return chkDynIP;
	}

	private Label getLblDynIP() { if(lblDynIP==null) {
			lblDynIP=new Label("Contraseña:");
			Dimension dim=new Dimension(150, 16);
			lblDynIP.setPreferredSize(dim); lblDynIP.setMaximumSize(dim); lblDynIP.setMinimumSize(dim);
			lblDynIP.setHorizontalAlignment(SwingConstants.RIGHT);
		}return lblDynIP;
	}

	public EditPassword getTxtPasswordDynIP() { if(txtPassDynIP==null) {
			txtPassDynIP=new EditPassword();
			txtPassDynIP.setPassword(Cons.d.conexionRed.getStunDynIPpassword());
			txtPassDynIP.avisarCambio(actualiza_botones);
		} return txtPassDynIP;
	}


	//************************************************************************************
	// STUN ESTÁNDAR
	private Check getChkSTUN() { if(chkSTUN==null) {
			chkSTUN=new Check("Usar un servidor STUN estándar", Cons.d.conexionRed.getStunIsNormalStun());
			Dimension dim=new Dimension(450, 40);
			chkSTUN.setPreferredSize(dim); chkSTUN.setMaximumSize(dim); chkSTUN.setMinimumSize(dim);
			chkSTUN.setVerticalAlignment(SwingConstants.BOTTOM);
			chkSTUN.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					boolean en=(e.getStateChange()==ItemEvent.SELECTED);
					if (en) getChkDynIP().setSelected(false);
					ActualizarBotones();
		}});} return chkSTUN;
	}

	private Label getLblSTUN() { if(lblSTUN==null) {
			lblSTUN=new Label("Servidor STUN:");
			Dimension dim=new Dimension(150, 16);
			lblSTUN.setPreferredSize(dim); lblSTUN.setMaximumSize(dim); lblSTUN.setMinimumSize(dim);
			lblSTUN.setHorizontalAlignment(SwingConstants.RIGHT);
		}return lblSTUN;
	}

	private EditTexto260 getTxtSTUN() { if(txtSTUN==null) {
			txtSTUN=new EditTexto260(); txtSTUN.setDimension250();
			txtSTUN.setText(Cons.d.conexionRed.getStunNormalServer());
			txtSTUN.avisarCambio(actualiza_botones);
		} return txtSTUN;
	}

	// habilita o deshabilita DYNIP y STUN
	private void habilitarStun() {
		// primero el dynIP
		boolean dynip=getChkDynIP().isSelected();
		getLblDynIP().setEnabled(dynip); getTxtPasswordDynIP().setEnabled(dynip);

		// el STUN estándar
		boolean stun=false;
		// If both checks are selected, DynIP wins and the standard STUN check is cleared.
		if(dynip) { // PRIMERO prefiero DYNIP
			if (getChkSTUN().isSelected()) getChkSTUN().setSelected(false);
		} else stun=getChkSTUN().isSelected(); // servidor STUN estándar
		getLblSTUN().setEnabled(stun); getTxtSTUN().setEnabled(stun);
	}

	private Label getLblAvisoSTUN() { if(lblAvisoSTUN==null) {
			lblAvisoSTUN=new Label("Puede utilizar estos servidores STUN (click para copiar):");
			Dimension dim=new Dimension(450, 75);
			lblAvisoSTUN.setPreferredSize(dim); lblAvisoSTUN.setMaximumSize(dim); lblAvisoSTUN.setMinimumSize(dim);
			lblAvisoSTUN.setVerticalAlignment(SwingConstants.BOTTOM);
		} return lblAvisoSTUN;
	}

	private void setSTUN(String stun) { // desactiva dynIP y usa el servidor STUN elegido
		if (getChkDynIP().isSelected()) {
			getChkDynIP().setSelected(false);
			getTxtPasswordDynIP().setEnabled(false);
		}
		if (!getChkSTUN().isSelected()) {
			getChkSTUN().setSelected(true); getTxtSTUN().setEnabled(true);
		}
		// Overwrites whatever server was typed, even when STUN was already selected.
		getTxtSTUN().setText(stun);

		ActualizarBotones();
	}

	public Label getLblEkiga() { if(lblEkiga==null) {
			lblEkiga=new Label("stun.ekiga.net");
			lblEkiga.setModoLink(new EventoSimple() { public void evento() { setSTUN("stun.ekiga.net"); } });
		} return lblEkiga;
	}

	public Label getLblStunserver() {if(lblStunserver==null) {
			lblStunserver=new Label("stunserver.org");
			lblStunserver.setModoLink(new EventoSimple() { public void evento() { setSTUN("stunserver.org"); } });
		} return lblStunserver;
	}



	//************************************************************************************
	// Ubicación

	private EditEntero getTxtDDI() {
		if(txtDDI==null) { txtDDI=new EditEntero(EditTexto.LARGO_MEDIO, false); txtDDI.setDimension150();
			txtDDI.addKeyListener(new KeyListener() { // eventos de controles
				public void keyPressed(KeyEvent e) {}
				public void keyReleased(KeyEvent e) { ActualizarBotones(); }
				public void keyTyped(KeyEvent e) {}
			});
		}
		return txtDDI;
	}

	private EditEntero getTxtDDN() {
		if(txtDDN==null) { txtDDN=new EditEntero(EditTexto.LARGO_MEDIO, false); txtDDN.setDimension150();
			txtDDN.addKeyListener(new KeyListener() { // eventos de controles
				public void keyPressed(KeyEvent e) {}
				public void keyReleased(KeyEvent e) { ActualizarBotones(); }
				public void keyTyped(KeyEvent e) {}
			});
		}
		return txtDDN;
	}

	private EditEntero getTxtCelu() {
		if(txtCelu==null) { txtCelu=new EditEntero(EditTexto.LARGO_MEDIO, false); txtCelu.setDimension150();
			txtCelu.addKeyListener(new KeyListener() { // eventos de controles
				public void keyPressed(KeyEvent e) {}
				public void keyReleased(KeyEvent e) { ActualizarBotones(); }
				public void keyTyped(KeyEvent e) {}
			});
		}
		return txtCelu;
	}


	//****************************************************************************
	// Reloj
	private Boton getBtnHora() { if(btnHora==null) {
			btnHora=new Boton("Ajuste manual"); btnHora.setToolTipText("Ajuste manual de fecha, hora y zona horaria del equipo");
			btnHora.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					new DialogoEditarRegUnico<>(new CtrlEditReloj(), "Ajuste manual del reloj del equipo",
							new EventoDialogo() { public void returnCode(int ret) {
								// The labels are refreshed whatever return code the dialog gives.
								updateLblsReloj();
					} });
		}}); } return btnHora;
	}

	/** Actualiza las etiquetas de la pantalla de reloj con los datos del reloj */
	public void updateLblsReloj() {
		getLblHora().setText(RegReloj.dameHHMMSS());
		getLblFecha().setText(RegReloj.dameDDMMYYYY());
		getLblZonaH().setText(RegReloj.dameUTCHHMM());
	}

	private JPanel getPnlZonaHoraria() { if(pnlZonaHoraria==null) {
			pnlZonaHoraria=new JPanel();
			Cons.setPanelTitleBold(pnlZonaHoraria, "Reloj del equipo");
			pnlZonaHoraria.setLayout(new GridBagLayout());
			GridBagConstraints grilla=new GridBagConstraints(); grilla.insets=new Insets(5,10,5,10);
			grilla.fill=GridBagConstraints.NONE; grilla.anchor=GridBagConstraints.WEST;
			grilla.gridx=0; grilla.gridy=0;
			pnlZonaHoraria.add(new Label("Hora y fecha:"), grilla);
			grilla.gridx++; pnlZonaHoraria.add(getLblHora(), grilla);
			grilla.gridx++; pnlZonaHoraria.add(getLblFecha(), grilla);
			grilla.gridx++; pnlZonaHoraria.add(getBtnHora(), grilla);

			grilla.gridy++; grilla.gridx=0;
			pnlZonaHoraria.add(new Label("Zona Horaria:"), grilla); grilla.gridx++; pnlZonaHoraria.add(getLblZonaH(), grilla);
		} return pnlZonaHoraria;
	}

	private Label getLblHora() { if(lblHora==null) {
			lblHora=new LabelBold();
		} return lblHora;
	}

	private Label getLblFecha() { if(lblFecha==null) {
			lblFecha=new LabelBold();
		} return lblFecha;
	}

	private Label getLblZonaH() { if(lblZonaH==null) {
			lblZonaH=new LabelBold();
		} return lblZonaH;
	}

} // Fin de clase PasoMultiwayUsoUbicacion
