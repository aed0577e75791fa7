/*
 * Runs the five panels of a setup-wizard step for automatic outbound dialing rules: FXO, GSM,
 * caller-ID blocking, VoIP, and outgoing VoIP addresses. When the step is entered going forward,
 * CargarDiscados fills every field, either from the existing basic rules in Cons.d or from
 * built-in defaults. Each checkbox listener calls grisarTextoAutomatico, which enables or disables
 * the matching fields and rewrites the default-route text. getProximo checks each panel before
 * moving on. vaACambiarDePanel writes the caller-ID command and new VoIP routes as those panels
 * are left, and the last panel writes all rules once through generarEnrutAutomatico. The
 * renombrar_99, nuevo99 and server99 fields carry results from getPrefijosVoipLibres to the caller
 * that invoked it just before.
 */
package Multiway.asistente;

import Multiway.Cons;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.EditFiltroDiscado;
import Multiway.comun.EditNumTelefono;
import Multiway.comun.EditTexto;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.config.Verificador;
import Multiway.datos.RegEnrutVOIPSaliente;
import Multiway.datos.RegModuloVOIP;
import Multiway.datos.RegReglaDiscadoSaliente;
import Multiway.datos.RegSelecModuloSalida;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.enrutvoipsal.PanelEnrutVOIPSaliente;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * One step object serves all five panel numbers, so every overridden method branches on the panel
 * number it receives.
 */
public class PasoMultiwayEnrAuto extends PasoAsistenteBase {
	// vble
	private AsistenteMultiway mgw = null;
	/**
	 * Set to false by cargarPanel and to true by generarEnrutAutomatico, so the rules are written
	 * at most once for each time a panel is loaded.
	 */
	private boolean yagrabo;

	private Check ckEmergencia = null;
	private Check ckGratuitos = null;
	private Check ckOtroFxo = null;
	private Check ckDefaultFxo = null;
	private Label lblDefaultFxo = null;
	private EditFiltroDiscado discadoEmergencia = null;
	private EditFiltroDiscado discado08XX = null;
	private EditFiltroDiscado discadoOtroFxo = null;
	private Check ckprefGSM = null;
	private EditFiltroDiscado discadoGSMaGSM = null;
	private Check ckFxoSinGSMLibre = null;
	private Check ckservidorGSM = null;
	private EditFiltroDiscado discadoServiciosGSM = null;
	private Check ckDefaultGsm = null;
	private Label lblDefaultGsm = null;
	private Check ckvoip = null;
	private EditFiltroDiscado discadovoip = null;
	private Check ckEnrutVoip;
	private Check ckDefaultVoip = null;
	private Label lblDefaultVoip = null;

	/**
	 * Number of label lines in the VoIP server preview. The last line is kept for a footer note or
	 * for the count of servers not shown.
	 */
	private final int numServVOIPinfo = 4;
	private Label[] lblServ = new Label[numServVOIPinfo];

	private Check quiereCID = null;
	private EditNumTelefono fxoCID = null;
	private EditNumTelefono gsmCID = null;
	private EditFiltroDiscado discadoCID = null;
	private Label lblDiscadoCID = null;
	private Label lblBlkCIDFXO = null;
	private Label lblBlkCIDGSM = null;

	private PanelEnrutVOIPSaliente pnlEnrVoip = null;

	/**
	 * Side results of getPrefijosVoipLibres. They record whether an existing route already named
	 * with the base prefix must be renamed, the name it gets, and its domain. They are valid only
	 * right after that call.
	 */
	private boolean renombrar_99;
	private String nuevo99;
	private String server99;

	// construcción
	public PasoMultiwayEnrAuto(AsistenteMultiway dequeAsistente) {
		// The base class receives the wizard; mgw keeps it with its concrete type for calls such
		// as verActivarOpcion and volverAselecIT.
		super(dequeAsistente);

		mgw = dequeAsistente;
		GridBagConstraints grilla = asistente.grilla;

		// fxo
		crearPanel(AsistenteMultiway.PANEL_ENR_AUTO_FXO, "Enrutamiento FXO automático", "s10");

		addAvisoAlTope("Indique los discados relacionados a la red FXO que serán enrutados automáticamente");

		addComp2(getCkEmergencia(), getDiscadoEmergencia().getEditConAyuda());
		insetDefault();
		addComp2(getCkGratuitos(), getDiscado08XX().getEditConAyuda());
		addComp2(getCkOtroFxo(), getDiscadoOtroFxo().getEditConAyuda());
		addCheckYLabelDefault(getCkDefaultFXO(), getLblDefaultFXO(), 60);

		// gsm
		crearPanel(AsistenteMultiway.PANEL_ENR_AUTO_GSM, "Enrutamiento GSM automático", "s9");

		addAvisoAlTope("Indique los discados relacionados a la red GSM que serán enrutados automáticamente");

		// --- celulares via GSM
		addComp2(getCkCelularesViaGSM(), getDiscadoGSMaGSM().getEditConAyuda());
		insetOffset(-5, 30);
		// A gridwidth of 2 lets the single checkbox span both columns. Resetting it to 1
		// afterwards keeps later addComp2 pairs in two columns.
		grilla.gridwidth = 2;
		addComp(getCkFxoSinGSMLibre());
		grilla.gridwidth = 1;

		// --- servidor remoto de GSM
		insetOffset(10, 0);
		addComp2(getCkserviciosGSM(), getDiscadoServiciosGSM().getEditConAyuda());

		addCheckYLabelDefault(getCkDefaultGSM(), getLblDefaultGSM(), 55);

		// CID
		crearPanel(AsistenteMultiway.PANEL_ENR_AUTO_BLKCID, "Bloqueo de identificación de llamadas", "s11");

		addAvisoAlTope("Comando especial para generar una llamada con bloqueo de 'Caller ID'");

		grilla.gridwidth = 2;
		addComp(getCkBloquearCID());
		grilla.gridwidth = 1;
		insetDefault();
		// The returned labels are kept because enableBotonesCID greys them out together with their
		// fields.
		lblDiscadoCID = addTxtComp2Bold("Comando:", getDiscadoCID().getEditConAyuda(), null);
		insetOffset(20, 0);
		lblBlkCIDFXO = addTxtComp("Bloqueo de Caller ID en la red FXO:", getFxoCID().getEditConAyuda());
		insetDefault();
		lblBlkCIDGSM = addTxtComp("Bloqueo de Caller ID en la red GSM:", getGsmCID().getEditConAyuda());

		// VoIP
		crearPanel(AsistenteMultiway.PANEL_ENR_AUTO_VOIP, "Enrutamiento VoIP automático", "s2");

		addAvisoAlTope("Indique los discados relacionados a la red VoIP que serán enrutados automáticamente");

		addComp2(getCkvoip(), getDiscadovoip().getEditConAyuda());
		insetOffset(-5, 30);
		asistente.grilla.gridwidth = 2;

		addComp(getCkEnrutServidoresVoip());
		insetOffset(-5, 50);

		// These four blank labels are filled later by updateServersVoip.
		addComp(getLblServ(0));
		addComp(getLblServ(1));
		addComp(getLblServ(2));
		addComp(getLblServ(3));

		asistente.grilla.gridwidth = 1;
		addCheckYLabelDefault(getCkDefaultVOIP(), getLblDefaultVOIP(), 12);

		// enrutamiento VoIP saliente
		crearPanel(AsistenteMultiway.PANEL_ENR_AUTO_VSAL, "VoIP saliente", "s17");
		insetOffset(-10, 5);
		addLabel("Indique como completar las direcciones SIP de los discados VoIP");
		insetDefault();

		addComp(getPnlEnrVoip());
	}

	/**
	 * Puts a full-width notice at the top of a panel, then indents the rows that follow.
	 */
	private void addAvisoAlTope(String aviso) {
		asistente.grilla.gridwidth = 2;
		addLabel(aviso);
		asistente.grilla.gridwidth = 1;
		insetOffset(30, 0);
	}

	/**
	 * Adds a separator, then a full-width default-route checkbox with its explanatory label
	 * indented below it. The label text is rewritten by grisarTextoAutomatico.
	 */
	private void addCheckYLabelDefault(Check chk, Label lbl, int sep) {
		addLineaSeparadora(2, sep, 5);
		asistente.grilla.gridwidth = 2;
		addComp(chk);
		insetOffset(-5, 30);
		addComp(lbl);
		asistente.grilla.gridwidth = 1;
		insetDefault();
	}

	@Override
	public boolean okSerEntradaMenu(int NumeroPanel) {
		boolean hayEnrutAuto;
		boolean enaEnrutAuto;

		switch (NumeroPanel) {
		case AsistenteMultiway.PANEL_ENR_AUTO_FXO:
			hayEnrutAuto = Cons.d.listaDbReglasAutom.getTamanio() > 0;
			enaEnrutAuto = !hayEnrutAuto;
			mgw.verActivarOpcion(NumeroPanel, "Usar enrutamiento saliente automático", hayEnrutAuto, enaEnrutAuto);
			break;
		}

		return true;
	}

	@Override
	public boolean okSerElProximo(int NumeroPanel) {
		if (!mgw.isActivarOpcion())
			return false;
		switch (NumeroPanel) {
		case AsistenteMultiway.PANEL_ENR_AUTO_FXO:
			if (Cons.d.getCantidadFXOinstalados() > 0)
				return true;
			else
				return false;
		case AsistenteMultiway.PANEL_ENR_AUTO_GSM:
			if (Cons.d.getCantidadGSMinstalados() > 0)
				return true;
			else
				return false;
		case AsistenteMultiway.PANEL_ENR_AUTO_BLKCID:
			if (Cons.d.getCantidadFXOinstalados() > 0 || Cons.d.getCantidadGSMinstalados() > 0)
				return true;
			else
				return false;
		case AsistenteMultiway.PANEL_ENR_AUTO_VOIP:
			if (Cons.d.getCantidadVOIPinstalados() > 0)
				return true;
			else
				return false;
		case AsistenteMultiway.PANEL_ENR_AUTO_VSAL:
			if (Cons.d.getCantidadVOIPinstalados() > 0)
				return true;
			else
				return false;
		}
		return true;
	}

	@Override
	public int getProximo(int NumeroPanel) {
		if (!mgw.isActivarOpcion())
			return mgw.volverAselecIT();

		switch (NumeroPanel) {
		case AsistenteMultiway.PANEL_ENR_AUTO_FXO:
			if (!checkTildeDiscado(getCkEmergencia(), getDiscadoEmergencia()))
				return -1;
			if (!checkTildeDiscado(getCkGratuitos(), getDiscado08XX()))
				return -1;
			if (!checkTildeDiscado(getCkOtroFxo(), getDiscadoOtroFxo()))
				return -1;

			if (!checkDiscadosRepetidos(NumeroPanel))
				return -1;
			return AsistenteMultiway.PANEL_ENR_AUTO_GSM;

		case AsistenteMultiway.PANEL_ENR_AUTO_GSM:
			if (!checkTildeDiscado(getCkCelularesViaGSM(), getDiscadoGSMaGSM()))
				return -1;
			if (!checkTildeDiscado(getCkserviciosGSM(), getDiscadoServiciosGSM()))
				return -1;

			if (!checkDiscadosRepetidos(NumeroPanel))
				return -1;
			return AsistenteMultiway.PANEL_ENR_AUTO_BLKCID;

		case AsistenteMultiway.PANEL_ENR_AUTO_BLKCID:
			if (!checkTildeDiscado(getCkBloquearCID(), getDiscadoCID()))
				return -1;

			if (!checkDiscadosRepetidos(NumeroPanel))
				return -1;
			return AsistenteMultiway.PANEL_ENR_AUTO_VOIP;

		case AsistenteMultiway.PANEL_ENR_AUTO_VOIP:
			if (!checkTildeDiscado(getCkvoip(), getDiscadovoip()))
				return -1;

			if (!checkDiscadosRepetidos(NumeroPanel))
				return -1;
			return AsistenteMultiway.PANEL_ENR_AUTO_VSAL;

		// Leaving the last panel writes all the rules, then goes to the routing-mode panel if
		// pasoEnrutPlano asks for it, or else back to selection.
		case AsistenteMultiway.PANEL_ENR_AUTO_VSAL:
			generarEnrutAutomatico();
			if (mgw.pasoEnrutPlano.deboAjustarModoAutomatico())
				return AsistenteMultiway.PANEL_MODO_ENRUT_SAL;
			return mgw.volverAselecIT();
		}

		return NumeroPanel;
	}

	@Override
	public void cargarPanel(int NumeroPanel) {
		yagrabo = false;

		switch (NumeroPanel) {
		case AsistenteMultiway.PANEL_ENR_AUTO_VSAL:
			getPnlEnrVoip().Cargar_Datos();
			break;

		case AsistenteMultiway.PANEL_ENR_AUTO_VOIP:
			updateServersVoip();
			break;

		case AsistenteMultiway.PANEL_ENR_AUTO_BLKCID:
			enableBotonesCID();
			break;
		}
	}

	@Override
	public boolean vaACambiarDePanel(int NumeroPanel, boolean porSiguiente, int nuevoPanel) {
		if (porSiguiente && (NumeroPanel == mgw.volverAselecIT() || NumeroPanel == AsistenteMultiway.PANEL_ENR_CARRIER)) {
			CargarDiscados();

			// cargar cid
			String cidcmd = Cons.d.configBloqueoCID.getCmdBlockFXO();
			if (cidcmd.isEmpty())
				cidcmd = "*31#"; // comando habitual para fxo
			getFxoCID().setText(cidcmd);

			cidcmd = Cons.d.configBloqueoCID.getCmdBlockGSM();
			if (cidcmd.isEmpty())
				cidcmd = "#31#"; // comando habitual para GSM
			getGsmCID().setText(cidcmd);

			Cons.d.configBloqueoCID.setForzar(true);

			updateServersVoip();
			grisarTextoAutomatico();
		}
		if (porSiguiente) {
			switch (NumeroPanel) {
			case AsistenteMultiway.PANEL_ENR_AUTO_BLKCID:
				generarComandoBloqueoCID();
				break;

			case AsistenteMultiway.PANEL_ENR_AUTO_VOIP:
				// VoIP routes are added only when VoIP is installed, the VoIP prefix is checked,
				// and adding the servers is checked.
				if (okSerElProximo(AsistenteMultiway.PANEL_ENR_AUTO_VOIP) && getCkvoip().isActive() && getCkEnrutServidoresVoip().isActive())
					agregarEnrutVOIPsaliente();
				break;
			}
		}

		return true;
	}

	// gsm
	private Check getCkCelularesViaGSM() {
		// The checkbox is created lazily and shared by the other panels' methods. Its listener
		// refreshes which fields are enabled.
		if (ckprefGSM == null) {
			ckprefGSM = new CheckBold("Llamar a celulares vía GSM");
			ckprefGSM.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					grisarTextoAutomatico();
				}
			});
		}
		return ckprefGSM;
	}

	private EditFiltroDiscado getDiscadoGSMaGSM() {
		if (discadoGSMaGSM == null) {
			discadoGSMaGSM = new EditFiltroDiscado(true);
			discadoGSMaGSM.setDimension200();
			// Edits are reported to actualiza_botones, so the wizard buttons are updated as the
			// user types.
			discadoGSMaGSM.avisarCambio(actualiza_botones);
		}
		return discadoGSMaGSM;
	}

	private Check getCkFxoSinGSMLibre() {
		if (ckFxoSinGSMLibre == null) {
			ckFxoSinGSMLibre = new Check("Llamar a celulares vía FXO si no hay GSM libres");
			ckFxoSinGSMLibre.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					grisarTextoAutomatico();
				}
			});
		}
		return ckFxoSinGSMLibre;
	}

	private Check getCkserviciosGSM() {
		if (ckservidorGSM == null) {
			ckservidorGSM = new CheckBold("Acceder a servicios de la red celular");
			ckservidorGSM.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					grisarTextoAutomatico();
				}
			});
		}
		return ckservidorGSM;
	}

	private EditFiltroDiscado getDiscadoServiciosGSM() {
		if (discadoServiciosGSM == null) {
			discadoServiciosGSM = new EditFiltroDiscado(true);
			discadoServiciosGSM.setDimension200();
			discadoServiciosGSM.avisarCambio(actualiza_botones);
		}
		return discadoServiciosGSM;
	}

	// voip
	private Check getCkvoip() {
		if (ckvoip == null) {
			ckvoip = new CheckBold("Prefijo de llamadas vía VoIP");
			ckvoip.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					grisarTextoAutomatico();
					updateServersVoip();
				}
			});
		}
		return ckvoip;
	}

	private EditFiltroDiscado getDiscadovoip() {
		if (discadovoip == null) {
			discadovoip = new EditFiltroDiscado(true);
			discadovoip.setDimension200();
			// This edit also refreshes the server preview, because the base prefix for new routes
			// is taken from its text.
			discadovoip.avisarCambio(new EventoSimple() {

				@Override
				public void evento() {
					grisarTextoAutomatico();
					updateServersVoip();
				}
			});
		}
		return discadovoip;
	}

	private Check getCkEnrutServidoresVoip() {
		if (ckEnrutVoip == null) {
			ckEnrutVoip = new Check("Agregar enrutamiento a los servidores de las cuentas VoIP", true);
			// Changes refresh the enabled state first, then the preview. updateServersVoip can
			// then re-enable the footer label that grisarTextoAutomatico just greyed out.
			ckEnrutVoip.avisarCambio(new EventoSimple() {

				@Override
				public void evento() {
					grisarTextoAutomatico();
					updateServersVoip();
				}
			});
		}
		return ckEnrutVoip;
	}

	/**
	 * Labels are created on first request; index n must be below numServVOIPinfo.
	 */
	private Label getLblServ(int n) {
		if (lblServ[n] == null) {
			lblServ[n] = new Label(" ");
		}
		return lblServ[n];
	}

	// general
	private void grisarTextoAutomatico() {
		boolean en;

		// --- fxo
		getDiscadoEmergencia().setEnabled(getCkEmergencia().isActive());
		getDiscado08XX().setEnabled(getCkGratuitos().isActive());
		getDiscadoOtroFxo().setEnabled(getCkOtroFxo().isActive());

		// --- gsm
		en = getCkCelularesViaGSM().isActive();
		getDiscadoGSMaGSM().setEnabled(en);
		getCkFxoSinGSMLibre().setEnabled(en && Cons.d.getCantidadFXOinstalados() > 0);

		getDiscadoServiciosGSM().setEnabled(getCkserviciosGSM().isActive());

		// --- voip
		en = getCkvoip().isActive();
		getDiscadovoip().setEnabled(en);
		getCkEnrutServidoresVoip().setEnabled(en);

		en = getCkEnrutServidoresVoip().isActive();
		for (int i = 0; i < numServVOIPinfo; i++) {
			getLblServ(i).setEnabled(en);
		}

		// primera linea Default
		String df = "Todos los discados que no cumplan ninguna regla ";
		if (getCkDefaultFXO().isActive())
			df += "serán derivados a FXO";
		else if (getCkDefaultGSM().isActive())
			df += "serán derivados a GSM";
		else if (getCkDefaultVOIP().isActive())
			df += "serán derivados a VoIP";
		else
			df += "no serán aceptados";

		getLblDefaultFXO().setText(df);
		getLblDefaultGSM().setText(df);
		getLblDefaultVOIP().setText(df);

		ActualizarBotones();
	}

	// --- gsm default
	private Check getCkDefaultGSM() {
		if (ckDefaultGsm == null) {
			// The three default checkboxes exclude one another. Selecting one clears the other
			// two, while unselecting leaves none selected, which the label reports as dials not
			// being accepted.
			ckDefaultGsm = new CheckBold("Por defecto utilizar GSM");
			ckDefaultGsm.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (getCkDefaultGSM().isSelected()) {
						getCkDefaultVOIP().setSelected(false);
						getCkDefaultFXO().setSelected(false);
					}
					grisarTextoAutomatico();
				}
			});
		}
		return ckDefaultGsm;
	}

	private Label getLblDefaultGSM() {
		if (lblDefaultGsm == null) {
			lblDefaultGsm = new Label(" ");
		}
		return lblDefaultGsm;
	}

	// --- voip default
	private Check getCkDefaultVOIP() {
		if (ckDefaultVoip == null) {
			ckDefaultVoip = new CheckBold("Por defecto utilizar VoIP");
			ckDefaultVoip.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (getCkDefaultVOIP().isSelected()) {
						getCkDefaultFXO().setSelected(false);
						getCkDefaultGSM().setSelected(false);
					}
					grisarTextoAutomatico();
				}
			});
		}
		return ckDefaultVoip;
	}

	private Label getLblDefaultVOIP() {
		if (lblDefaultVoip == null) {
			lblDefaultVoip = new Label(" ");
		}
		return lblDefaultVoip;
	}

	// --- fxo default
	private Check getCkDefaultFXO() {
		if (ckDefaultFxo == null) {
			ckDefaultFxo = new CheckBold("Por defecto utilizar FXO");
			ckDefaultFxo.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					if (getCkDefaultFXO().isSelected()) {
						getCkDefaultVOIP().setSelected(false);
						getCkDefaultGSM().setSelected(false);
					}
					grisarTextoAutomatico();
				}
			});
		}
		return ckDefaultFxo;
	}

	private Label getLblDefaultFXO() {
		if (lblDefaultFxo == null) {
			lblDefaultFxo = new Label(" ");
		}
		return lblDefaultFxo;
	}

	// fxo
	private Check getCkEmergencia() {
		if (ckEmergencia == null) {
			ckEmergencia = new CheckBold("Emergencias vía FXO");
			ckEmergencia.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					grisarTextoAutomatico();
				}
			});
		}
		return ckEmergencia;
	}

	private Check getCkGratuitos() {
		if (ckGratuitos == null) {
			ckGratuitos = new CheckBold("Servicios 0800 vía FXO");
			ckGratuitos.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					grisarTextoAutomatico();
				}
			});
		}
		return ckGratuitos;
	}

	private Check getCkOtroFxo() {
		if (ckOtroFxo == null) {
			ckOtroFxo = new CheckBold("Otros discados vía FXO");
			ckOtroFxo.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					grisarTextoAutomatico();
				}
			});
		}
		return ckOtroFxo;
	}

	private EditFiltroDiscado getDiscadoEmergencia() {
		if (discadoEmergencia == null) {
			discadoEmergencia = new EditFiltroDiscado(true);
			discadoEmergencia.setDimension200();
			discadoEmergencia.avisarCambio(actualiza_botones);
		}
		return discadoEmergencia;
	}

	private EditFiltroDiscado getDiscado08XX() {
		if (discado08XX == null) {
			discado08XX = new EditFiltroDiscado(true);
			discado08XX.setDimension200();
			discado08XX.avisarCambio(actualiza_botones);
		}
		return discado08XX;
	}

	private EditFiltroDiscado getDiscadoOtroFxo() {
		if (discadoOtroFxo == null) {
			discadoOtroFxo = new EditFiltroDiscado(true);
			discadoOtroFxo.setDimension200();
			discadoOtroFxo.avisarCambio(actualiza_botones);
		}
		return discadoOtroFxo;
	}

	// general
	private boolean checkDiscadosRepetidos(int panel) {
		Vector<String> discados = new Vector<>();
		Vector<String> controles = new Vector<>();
		boolean chkFXO = okSerElProximo(AsistenteMultiway.PANEL_ENR_AUTO_FXO);
		boolean chkGSM = okSerElProximo(AsistenteMultiway.PANEL_ENR_AUTO_GSM);
		boolean chkCID = okSerElProximo(AsistenteMultiway.PANEL_ENR_AUTO_BLKCID);
		boolean chkVOIP = okSerElProximo(AsistenteMultiway.PANEL_ENR_AUTO_VOIP);

		if (chkFXO) {
			if (!checkStrRepe(discados, controles, getCkEmergencia(), getDiscadoEmergencia()))
				return false;
			if (!checkStrRepe(discados, controles, getCkGratuitos(), getDiscado08XX()))
				return false;
			if (!checkStrRepe(discados, controles, getCkOtroFxo(), getDiscadoOtroFxo()))
				return false;
		}
		if (panel == AsistenteMultiway.PANEL_ENR_AUTO_FXO)
			return true;
		if (chkGSM) {
			if (!checkStrRepe(discados, controles, getCkCelularesViaGSM(), getDiscadoGSMaGSM()))
				return false;
			if (!checkStrRepe(discados, controles, getCkserviciosGSM(), getDiscadoServiciosGSM()))
				return false;
		}
		if (panel == AsistenteMultiway.PANEL_ENR_AUTO_GSM)
			return true;
		if (chkCID) {
			if (!checkStrRepe(discados, controles, getCkBloquearCID(), getDiscadoCID()))
				return false;
		}
		if (panel == AsistenteMultiway.PANEL_ENR_AUTO_BLKCID)
			return true;
		if (chkVOIP) {
			if (!checkStrRepe(discados, controles, getCkvoip(), getDiscadovoip()))
				return false;
		}
		return true;
	}

	// general
	private boolean checkStrRepe(Vector<String> discados, Vector<String> controles, Check chk, EditTexto edit) {
		if (chk.isActive()) {
			String str = edit.getText();
			if (discados.contains(str)) {
				String chkOk = "";
				int i = discados.indexOf(str);
				if (i >= 0) {
					chkOk = controles.elementAt(i) + " / ";
				}
				setAyudaError("Discado repetido: " + chkOk + chk.getText());
				return false;
			} else {
				discados.add(str);
				controles.add(chk.getText());
			}
		}
		return true;
	}

	// general
	private boolean checkTildeDiscado(Check chk, EditTexto edit) {
		if (chk.isActive()) {
			String str = edit.getText();
			if (str.isEmpty()) {
				setAyudaError("Debe indicar el discado: " + chk.getText());
				return false;
			}

			// revisar reglas de usuario
			for (RegReglaDiscadoSaliente r : Cons.d.listaDbReglasAutom) {
				if (!r.isModBasico && r.discado.equals(str)) {
					setAyudaError("El discado '" + chk.getText() + "' concide la regla: " + r.descripcion);
					return false;
				}
			}

			// revisar comandos especiales
			for (RegReglaDiscadoSaliente r : Cons.d.listaDbCmdEspeciales) {
				if (!r.isModBasico && r.discado.equals(str)) {
					setAyudaError("El discado '" + chk.getText() + "' concide el comando especial: " + r.descripcion);
					return false;
				}
			}
		}
		return true;
	}

	// cid
	private Check getCkBloquearCID() {
		if (quiereCID == null) {
			quiereCID = new CheckBold("Usar comando para bloqueo de identificación de llamadas");
			quiereCID.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					enableBotonesCID();
					ActualizarBotones();
				}
			});
		}
		return quiereCID;
	}

	/**
	 * When blocking is turned on with an empty command, the field is prefilled with the stored FXO
	 * blocking command. The six fields and labels are then enabled or disabled together.
	 */
	private void enableBotonesCID() {
		boolean en = false;
		if (getCkBloquearCID().isActive()) {
			en = true;
			if (getDiscadoCID().getText().isEmpty()) {
				getDiscadoCID().setText(Cons.d.configBloqueoCID.getCmdBlockFXO());
			}
		}
		getFxoCID().setEnabled(en);
		getGsmCID().setEnabled(en);
		getDiscadoCID().setEnabled(en);
		lblDiscadoCID.setEnabled(en);
		lblBlkCIDFXO.setEnabled(en);
		lblBlkCIDGSM.setEnabled(en);
	}

	private EditNumTelefono getFxoCID() {
		if (fxoCID == null) {
			fxoCID = new EditNumTelefono();
		}
		return fxoCID;
	}

	private EditNumTelefono getGsmCID() {
		if (gsmCID == null) {
			gsmCID = new EditNumTelefono();
		}
		return gsmCID;
	}

	private EditFiltroDiscado getDiscadoCID() {
		if (discadoCID == null) {
			discadoCID = new EditFiltroDiscado(true);
			discadoCID.avisarCambio(actualiza_botones);
		}
		return discadoCID;
	}

	// general
	private void generarEnrutAutomatico() {
		if (yagrabo)
			return;
		yagrabo = true;

		// fijo
		boolean genFXO = okSerElProximo(AsistenteMultiway.PANEL_ENR_AUTO_FXO);
		boolean genGSM = okSerElProximo(AsistenteMultiway.PANEL_ENR_AUTO_GSM);
		boolean genVOIP = okSerElProximo(AsistenteMultiway.PANEL_ENR_AUTO_VOIP);

		if (genFXO && getCkEmergencia().isActive())
			RegReglaDiscadoSaliente.addEnrutEmergenciaFXO(getDiscadoEmergencia().getText());
		else
			RegReglaDiscadoSaliente.deleteEnrutEmergenciaFXO();

		if (genFXO && getCkGratuitos().isActive())
			RegReglaDiscadoSaliente.addEnrut08XXFXO(getDiscado08XX().getText());
		else
			RegReglaDiscadoSaliente.deleteEnrut08XXFXO();

		if (genGSM && getCkserviciosGSM().isActive())
			RegReglaDiscadoSaliente.addEnrutServiciosCelular(getDiscadoServiciosGSM().getText());
		else
			RegReglaDiscadoSaliente.deleteEnrutServiciosCelular();

		if (genVOIP && getCkvoip().isActive())
			RegReglaDiscadoSaliente.addEnrutVOIP(getDiscadovoip().getText());
		else
			RegReglaDiscadoSaliente.deleteEnrutVOIP();

		// gsm plano
		if (genGSM && getCkCelularesViaGSM().isActive())
			RegReglaDiscadoSaliente.addEnrutGSMplano(getDiscadoGSMaGSM().getText(), getCkFxoSinGSMLibre().isActive());
		else
			RegReglaDiscadoSaliente.deleteEnrutGSMplano();

		// gsm gate
		if (!genFXO && !genGSM)
			RegReglaDiscadoSaliente.deleteEnrutGSMgateway();
		else
			RegReglaDiscadoSaliente.addEnrutGSMgateway(getDiscadoGSMaGSM().getText(), genFXO, genGSM);

		if (genFXO && getCkOtroFxo().isActive())
			RegReglaDiscadoSaliente.addEnrutOtrosAlFXO(getDiscadoOtroFxo().getText());
		else
			RegReglaDiscadoSaliente.deleteEnrutOtrosAlFXO();

		generarReglaLLamadaDefault();
	}

	// general
	private void generarComandoBloqueoCID() {
		if (okSerElProximo(AsistenteMultiway.PANEL_ENR_AUTO_BLKCID)) {
			if (getCkBloquearCID().isActive()) {
				Cons.d.configBloqueoCID.setCmdBlockFXO(getFxoCID().getText());
				Cons.d.configBloqueoCID.setCmdBlockGSM(getGsmCID().getText());
				RegReglaDiscadoSaliente.addBloqueoCID(getDiscadoCID().getText());
			} else
				RegReglaDiscadoSaliente.deleteBloqueoCID();
		}
	}

	/**
	 * Codes 0 for none, 1 for FXO, 2 for GSM and 3 for VoIP, the same coding CargarDiscados uses
	 * for mod_default.
	 */
	private void generarReglaLLamadaDefault() {
		int a_que = 0;
		if (getCkDefaultFXO().isActive())
			a_que = 1;
		else if (getCkDefaultGSM().isActive())
			a_que = 2;
		else if (getCkDefaultVOIP().isActive())
			a_que = 3;

		RegReglaDiscadoSaliente.addEnrutDefault(a_que);
	}

	// --- enrutamiento voip saliente
	private PanelEnrutVOIPSaliente getPnlEnrVoip() {
		if (pnlEnrVoip == null) {
			pnlEnrVoip = new PanelEnrutVOIPSaliente();
			// The panel is fixed at 600 by 260 by setting the same maximum, minimum and preferred
			// size.
			Dimension dim = new Dimension(600, 260);
			pnlEnrVoip.setMaximumSize(dim);
			pnlEnrVoip.setMinimumSize(dim);
			pnlEnrVoip.setPreferredSize(dim);
			// The panel is embedded here, so its sample and help button are hidden, and its data
			// is loaded on creation and again each time panel 8 is shown.
			pnlEnrVoip.getMuestra().setVisible(false);
			pnlEnrVoip.getBarra().getBtnAyuda().setVisible(false);
			pnlEnrVoip.Cargar_Datos();
		}
		return pnlEnrVoip;
	}

	// servidores SIP de los modulos VoIP que aun no tienen enrutamiento saliente
	private Vector<String> getServidoresSIPnuevos() {
		Vector<String> listaSip = new Vector<>();
		for (RegModuloVOIP v : Cons.d.modulosExternos.modVOIP) {
			String serv = v.getServidor();
			if (!serv.isEmpty()) {

				// ver si no es repetido
				boolean add = true;
				for (String s : listaSip) {
					if (s.equals(serv)) {
						add = false;
						break;
					}
				}
				if (add) {
					// ver si no existe en la tabla enrutamiento voip saliente
					for (RegEnrutVOIPSaliente r : Cons.d.listaDbEnrutVOIPSale) {
						if (r.dominio.equals(serv)) {
							add = false;
							break;
						}
					}
					if (add)
						listaSip.add(serv);
				}
			}
		}
		return listaSip;
	}

	// prefijos libres: pref1..pref9, pref0
	private Vector<String> getPrefijosVoipLibres(int n, String pref) {
		Vector<String> lst = new Vector<>();

		renombrar_99 = false;
		nuevo99 = "";
		server99 = "";

		if (n > 0) {
			RegEnrutVOIPSaliente vs99 = Cons.d.listaDbEnrutVOIPSale.getElementoXNom(pref);
			if (vs99 != null) {
				// el prefijo ya existe: se renombra y hace falta uno mas
				renombrar_99 = true;
				server99 = vs99.dominio;
				n++;
			} else if (n == 1) {
				// ver si no tengo discados no configurables para poner ese
				// prefijo
				boolean usar99 = true;
				for (RegEnrutVOIPSaliente r : Cons.d.listaDbEnrutVOIPSale) {
					if (r.getNombre().startsWith(pref)) {
						usar99 = false;
						break;
					}
				}
				if (usar99) {
					lst.add(pref);
					return lst;
				}
			}

			boolean skip = renombrar_99;

			for (int p = 1; n > 0 && p < 11; p++) {
				String serv = pref;
				if (p == 10)
					serv += "0";
				else
					serv += Integer.toString(p);
				if (!existeEnrutamientoVoip(serv)) {
					if (skip) {
						skip = false;
						nuevo99 = serv;
					} else
						lst.add(serv);
					n--;
				}
			}
		}
		return lst;
	}

	/**
	 * Takes the VoIP prefix text when it is made only of digits. If the text is empty or
	 * ajustarCharsValidos changes it under the digit set, it falls back to "99".
	 */
	private String getPrefijoServerVOIP() {
		String pref = getDiscadovoip().getText();
		String paj = Verificador.ajustarCharsValidos(pref, "0123456789");
		if (pref.isEmpty() || !(pref.equals(paj))) {
			pref = "99";
		}
		return pref;
	}

	private void updateServersVoip() {
		// borro todo
		for (int i = 0; i < numServVOIPinfo - 1; i++)
			getLblServ(i).setText(" ");
		getLblServ(numServVOIPinfo - 1).setText("Los enrutamientos VoIP salientes puede modificarse en el siguiente paso");

		// cargo discados
		int i, addn;
		addn = 0;
		Vector<String> lst = getServidoresSIPnuevos();
		if (lst.size() == 0) {
			getLblServ(0).setText("No hay servidores nuevos para agregar al enrutamiento VoIP saliente");
		} else if (lst.size() <= numServVOIPinfo) {
			addn = lst.size();
		} else
			addn = numServVOIPinfo;

		if (addn > 0) {

			if (getCkEnrutServidoresVoip().isActive()) {
				// si la casilla de agregar está activa
				String pref = getPrefijoServerVOIP();
				Vector<String> prefijos = getPrefijosVoipLibres(addn, pref);
				if (prefijos.size() < addn)
					addn = prefijos.size();

				i = 0;
				// vemos si hace falta renombrar
				if (renombrar_99) {
					i = 1;
					getLblServ(0).setText(pref + " > " + nuevo99 + " => " + server99);
					// si debo configurar 4 servidores y hay que renombrar
					// corrijo el maximo para dejar uno libre
					if (addn == numServVOIPinfo)
						addn--;
				}
				// prefijos
				for (int j = 0; j < addn; j++, i++) {
					getLblServ(i).setText(prefijos.elementAt(j) + " => " + lst.elementAt(j));
				}
			} else {
				// agregar casilla desactivada
				for (i = 0; i < addn; i++) {
					getLblServ(i).setText(lst.elementAt(i));
				}
			}
		}

		// final de lista
		String ultlinea = getLblServ(numServVOIPinfo - 1).getText();

		// If the last line still holds the note, nothing was written over it, so it is simply
		// re-enabled. Otherwise the servers that did not fit are counted.
		if (ultlinea.startsWith("Los")) {
			getLblServ(numServVOIPinfo - 1).setEnabled(true);
		} else {
			int noentraron = lst.size() - addn;
			if (noentraron > 0) {
				if (noentraron == 1)
					ultlinea += "   y 1 servidor más no mostrado";
				else
					ultlinea += "   y " + noentraron + " servidores más no mostrados";
				getLblServ(numServVOIPinfo - 1).setText(ultlinea);
			}
		}

	}

	/**
	 * Looks the route up by its name.
	 */
	private boolean existeEnrutamientoVoip(String cmd) {
		if (Cons.d.listaDbEnrutVOIPSale.getElementoXNom(cmd) != null)
			return true;
		else
			return false;
	}

	private void addAccesoServidor(String cmd, String dominio) {
		RegEnrutVOIPSaliente d = new RegEnrutVOIPSaliente();
		d.setKeyNueva();
		d.setNombre(cmd);
		// The value is built from the name length plus one; for a name "991" it becomes "{4}".
		d.ajusteManual = ("{" + (cmd.length() + 1) + "}");
		d.dominio = dominio;

		// If agregar throws, the exception is swallowed and that route is not added, and nothing
		// reports it.
		try {
			Cons.d.listaDbEnrutVOIPSale.agregar(d);
		} catch (CadenaRepetidaException e) {
		} catch (CadenaVaciaException e) {
		} catch (DescontrolExcepcion e) {
		}
	}

	/**
	 * Uses the same prefix logic as the preview but over every new server, not just four. The
	 * existing base-prefix route is renamed before the new ones are added. The i-th free prefix is
	 * paired with the i-th server in module order.
	 */
	private void agregarEnrutVOIPsaliente() {
		Vector<String> dominios = getServidoresSIPnuevos();
		int addn = dominios.size();
		if (addn > 0) {
			String pref = getPrefijoServerVOIP();
			Vector<String> prefijos = getPrefijosVoipLibres(addn, pref);
			if (prefijos.size() < addn)
				addn = prefijos.size();
			if (addn > 0) {
				if (renombrar_99) {
					RegEnrutVOIPSaliente vs99 = Cons.d.listaDbEnrutVOIPSale.getElementoXNom(pref);
					vs99.setNombre(nuevo99);
					vs99.ajusteManual = "{" + (nuevo99.length() + 1) + "}";
				}

				for (int i = 0; i < addn; i++) {
					addAccesoServidor(prefijos.elementAt(i), dominios.elementAt(i));
				}
			}
		}
	}

	// cargar y grabar
	private void CargarDiscados() {
		getDiscadoEmergencia().setText("911!");
		getDiscado08XX().setText("0800|0810|0822|0823");
		getDiscadoOtroFxo().setText("");
		getDiscadoGSMaGSM().setText(Cons.d.multiwayLocal.PrefCel + "|-00|011" + Cons.d.multiwayLocal.PrefCel + "|0XXX"
				+ Cons.d.multiwayLocal.PrefCel + "|0XXXX" + Cons.d.multiwayLocal.PrefCel);
		getDiscadoServiciosGSM().setText("*");
		getDiscadovoip().setText("99");

		// inicializamos todos los flags en falso
		int mod_default = 0; // 0=ninguno,1=fxo,2=gsm,3=voip
		boolean hayGsmGate = false;
		boolean hayGSMviaFXO = false;
		boolean hayBasico = false;
		boolean hayEmergencia = false;
		boolean hay08XX = false;
		boolean hayFXOotros = false;
		boolean hayLLamGSM = false;
		boolean hayServGSM = false;
		boolean hayLLamVOIP = false;

		for (RegReglaDiscadoSaliente r : Cons.d.listaDbReglasAutom) {
			if (r.isModBasico) {
				if (r.descripcion.equals("DDN y DDI via Carrier") || r.descripcion.startsWith("Carrier "))
					continue;
				hayBasico = true;
				if (r.descripcion.equals("Llamada de emergencia")) {
					getDiscadoEmergencia().setText(r.discado);
					hayEmergencia = true;
				} else if (r.descripcion.equals("Servicios 08XX")) {
					getDiscado08XX().setText(r.discado);
					hay08XX = true;
				} else if (r.descripcion.equals("Servicios Celular")) {
					getDiscadoServiciosGSM().setText(r.discado);
					hayServGSM = true;
				} else if (r.descripcion.equals(RegReglaDiscadoSaliente.REGLA_LLAMADA_FXO_OTROS)) {
					getDiscadoOtroFxo().setText(r.discado);
					hayFXOotros = true;
				} else if (r.descripcion.equals("Llamada VoIP")) {
					getDiscadovoip().setText(r.discado);
					hayLLamVOIP = true;
				} else if (r.descripcion.equals(RegReglaDiscadoSaliente.REGLA_LLAMADA_DEFAULT)) {
					// The default module is read from the default rule's exit options, stopping at
					// the first one whose description names FXO, GSM or VoIP.
					for (RegSelecModuloSalida s : r.opcionesDeSalida) {
						if (s.Descripcion.indexOf("FXO") > 0) {
							mod_default = 1;
							break;
						} else if (s.Descripcion.indexOf("GSM") > 0) {
							mod_default = 2;
							break;
						} else if (s.Descripcion.indexOf("VOIP") > 0 || s.Descripcion.indexOf("VoIP") > 0) {
							mod_default = 3;
							break;
						}
					}
				} else if (r.descripcion.equals("Celulares Gateway/MEX")) {
					hayGsmGate = true;
					getDiscadoGSMaGSM().setText(r.discado);
					hayLLamGSM = true;
				} else if (r.descripcion.equals("Llamada Celular")) {
					if (!hayGsmGate) {
						getDiscadoGSMaGSM().setText(r.discado);
						hayLLamGSM = true;
					}
					for (RegSelecModuloSalida s : r.opcionesDeSalida) {
						if (s.Descripcion.indexOf("FXO") > 0) {
							hayGSMviaFXO = true;
						}
					}

				}
			}
		}

		if (!hayBasico) {
			hayEmergencia = true;
			hay08XX = true;
			hayLLamGSM = true;
			hayServGSM = true;
			hayLLamVOIP = true;

			if (Cons.d.getCantidadFXOinstalados() > 0) {
				mod_default = 1;
			} else if (Cons.d.getCantidadGSMinstalados() > 0) {
				mod_default = 2;
			} else if (Cons.d.getCantidadVOIPinstalados() > 0) {
				mod_default = 3;
			}

		}

		// mostramos conclusiones
		getCkEmergencia().setSelected(hayEmergencia);
		getCkGratuitos().setSelected(hay08XX);
		getCkOtroFxo().setSelected(hayFXOotros);
		getCkDefaultFXO().setSelected(mod_default == 1);

		getCkserviciosGSM().setSelected(hayServGSM);
		getCkCelularesViaGSM().setSelected(hayLLamGSM);
		getCkFxoSinGSMLibre().setSelected(hayGSMviaFXO);
		getCkDefaultGSM().setSelected(mod_default == 2);

		getCkvoip().setSelected(hayLLamVOIP);
		// The VoIP checkbox keeps its selection, but it can be changed only when at least one VoIP
		// account is configured.
		boolean hayVoip = Cons.d.getCantidadVOIPconfigurados() != 0;
		getCkvoip().setEnabled(hayVoip);

		getCkDefaultVOIP().setSelected(mod_default == 3);

		// Called last so the enabled states and default texts match the values just loaded.
		grisarTextoAutomatico();
	}

}
