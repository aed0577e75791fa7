/*
 * Builds the "Acerca de Multiway" screen: a button bar, a versions panel showing the software
 * version with a link that opens a version-detail dialog, and a panel with the logo and a fixed
 * notice text. Each piece is created lazily by its getter and cached in a field, and the
 * constructor passes all three to the base-class layout. Cargar_Datos logs observer counts of the
 * shared data lists, shows or hides bar buttons by the current view, and may open the
 * configuration assistant on its own. The assistant and simulator buttons call back into
 * actionPerformed.
 */
package Multiway.paneles.about;

import Multiway.Cons;
import Multiway.Simulador.DialogoSimulador;
import Multiway.asistente.AsistenteMultiway;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.config.ConfigDatosAsistente;
import Multiway.dialogos.miJDialog;
import Multiway.paneles.PanelClaseBase;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class PanelAbout extends PanelClaseBase implements ActionListener {
	private static final long serialVersionUID = 1L;

	private JPanel pnlAbout;
	private PanelClaseBase pnlVersion;
	private Label lblLogo;
	
	private Label lblVerJava, lblVerDetalle;
	private BarraBotonesGraficos barra;
	
	/**
	 * Non-null only while asistente(...) is showing the dialog; it serves as the guard against
	 * building a second assistant during that time.
	 */
	private AsistenteMultiway asistente = null;

	/**
	 * The arguments are evaluated first, so the bar, version panel and about panel all exist,
	 * built by their getters, once this call returns.
	 */
	public PanelAbout() {
		init_barraY3componentes(getBarra(), this.getPnlVersion(), false, null, false, this.getSpAbout(), true);
	}

	@Override
	public void darFoco() {
		// In user view, focus goes to the help button. Otherwise the assistant button gets focus
		// only when the auto-open conditions are not met; when they are met, this method sets no
		// focus and does not open the assistant itself.
		if (Cons.EsVistaUsuario())
			getBarra().getBtnAyuda().requestFocusInWindow();
		else
		if (!abrirAsistenteAuto())
			getBarra().getBtnAsistente().requestFocusInWindow();
	}
	
	// =========================================================================
	// 		Areas de acerca de y versiones
	//
	
	private JPanel getSpAbout() {
		if (pnlAbout == null) {
			pnlAbout = new JPanel();
			pnlAbout.setLayout(new GridBagLayout());
			Cons.setPanelTitleBold(pnlAbout, "Acerca de Multiway");
			
			// One constraints object is reused for both cells, so values set for the logo, such as
			// weightx 1, carry over to the text row unless overwritten.
			GridBagConstraints gri = new GridBagConstraints();
			gri.gridy = 0;
			gri.gridx = 1;
			gri.weightx = 1;
			gri.weighty = 1;
			gri.anchor = GridBagConstraints.NORTH;
			gri.fill = GridBagConstraints.VERTICAL;
			pnlAbout.add(getLogo(), gri);
			
			// The text row spans three columns with weighty 0, so extra height goes to the logo
			// row and the text keeps its preferred height, stretching only sideways.
			gri.gridy++;
			gri.gridx = 0;
			gri.gridwidth = 3;
			gri.weighty = 0;
			gri.fill = GridBagConstraints.HORIZONTAL;
			gri.insets = new Insets(20, 10, 5, 10);
			pnlAbout.add(getAboutText(), gri);
		} 

		return pnlAbout;
	}
	
	/**
	 * A new scroll pane and text area are built on every call; getSpAbout calls this once, when
	 * the panel is first built.
	 */
	private JScrollPane getAboutText() {
		JScrollPane sp = new JScrollPane();
		sp.setBorder(BorderFactory.createEmptyBorder());
		javax.swing.JTextArea te = new JTextArea(
				"El software embebido es privado pero no requiere licencia para su uso en este equipo.\n" +
				"Las marcas y logotipos MULTIWAY y POSTHAC están registrados.\n" +
				"El uso del equipo en las redes a las que este conectado es exclusiva responsabilidad de sus dueños.\n");
		te.setFont(Cons.Letra_DefaultMas1);
		te.setEditable(false);
		te.setAutoscrolls(true);
		te.setBackground( Cons.Mis_Colores.GRIS_PANEL );
		sp.setViewportView( te );
		// GridBagLayout falls back to minimum sizes when space is short, so this keeps the text
		// area at least 200 by 100 pixels.
		sp.setMinimumSize(new Dimension(200, 100));
		return sp;
	}	
	
	private PanelClaseBase getPnlVersion() {
		if (pnlVersion == null) {
			pnlVersion = new PanelClaseBase(true);
			pnlVersion.setBorde("Versiones");
	
			pnlVersion.add2ComponentesAPanelHfill(this.getVersionJava(), null, 5);
			pnlVersion.addComponenteAPanel(this.getVerDetalle(), false, 5);
			pnlVersion.finComponentesPanel();
		}
		return pnlVersion;
	}
	
	public Label getLogo() {
		if (lblLogo == null) {
			lblLogo = new LabelBold();
			lblLogo.setIcon(Cons.g.getIconoAboutMW());
		}
		return lblLogo;
	}

	public Label getVersionJava() {
		if (lblVerJava == null) {
			// The text is read once, when the label is created; later changes to the device record
			// do not update this label.
			lblVerJava = new Label( Cons.d.regDatosEquipo.getVersionSoft() );
		}
		return lblVerJava;
	}

	public Label getVerDetalle() {
		if (lblVerDetalle == null) {
			lblVerDetalle = new Label("ver detalle");
			lblVerDetalle.setModoLink( new EventoSimple() {
				@Override
				public void evento() {
					// The loading indicator is shown before the dialog is queued on the event
					// thread, so it stays visible while DialogoVersionesSoft is built; this method
					// hides it again only in the catch branch.
					Cons.mostrarCargando(true);
					try {
						SwingUtilities.invokeLater( new Runnable() {
							@Override
							public void run() {
								new DialogoVersionesSoft();
							}
						});
					} catch (Exception ex) {
						Cons.mostrarCargando(false);
						Cons.WError("No se pudo obtener el detalle de las versiones");
					}
				}
			});
		}
		return lblVerDetalle;
	}
	
	/**
	 * True only when no miJDialog is open, the view is not the user view, auto-open is not
	 * disabled, and either the usage type is still usoNOSE or something is unconfigured: an FXO,
	 * GSM, VoIP or FXS module, or an empty cell, DDN or DDI prefix. Every other case returns
	 * false.
	 */
	private boolean abrirAsistenteAuto() {
		if (!miJDialog.hayDialogoAbierto() &&                             // Revisar ninguna ventana este abierta para no solaparse
	            !Cons.EsVistaUsuario() && !ConfigDatosAsistente.NOabrirAsistenteAuto) {
		    if (ConfigDatosAsistente.usoEquipo == ConfigDatosAsistente.usoNOSE) {
			    return true;
		    }
		    else {
				// Se revisan los datos de preferencia local y de modulos
				boolean PrefCel = Cons.d.multiwayLocal.PrefCel.toString().isEmpty();
				boolean DDN = Cons.d.multiwayLocal.Prefijo_DDN.toString().isEmpty();
				boolean DDI = Cons.d.multiwayLocal.prefDDI.toString().isEmpty();
				if ( hayModulosSinConfigurar() || PrefCel || DDN || DDI ) {
					return true;
				}
	    	}
		}
		return false;
	}
	
	/**
	 * Running sum of the counts logged since Cargar_Datos last reset it.
	 */
	private int tot_obs;
	/**
	 * Logs one line and adds n to tot_obs, but skips both when n is zero, so only lists that have
	 * observers appear in the log.
	 */
	private void verNumObs(String tit, int n) {
		if (n != 0) {
			Cons.LogObservadores("  "+ tit + " = " + n);
			tot_obs += n;
		}
	}

	@Override
	public void Cargar_Datos() {
		Cons.LogObservadores("--- #observadores ---");
		// Reset because verNumObs only adds to it. For example, if FXS has 2 observers, User has 3
		// and all others have 0, those two lines are logged, then TOTAL = 5; a total of zero
		// writes no TOTAL line.
		tot_obs = 0;
		verNumObs("FXS ", Cons.d.modulosInternos.modFXS.countObservers());
		verNumObs("PORT ", Cons.d.modulosInternos.modPORT.countObservers());
		verNumObs("BUSC ", Cons.d.modulosInternos.modBUSC.countObservers());
		verNumObs("EsIn", Cons.d.modulosInternos.estadoInternos.countObservers());
		verNumObs("EsAc", Cons.d.modulosInternos.estadoAccesorios.countObservers());
		verNumObs("GrIn", Cons.d.listaDbGrupoInterno.countObservers());
		verNumObs("FXO ", Cons.d.modulosExternos.modFXO.countObservers());
		verNumObs("GSM ", Cons.d.modulosExternos.modGSM.countObservers());
		verNumObs("VOIP", Cons.d.modulosExternos.modVOIP.countObservers());
		verNumObs("EsEx", Cons.d.modulosExternos.estadoExternos.countObservers());
		verNumObs("GrEx", Cons.d.listaDbGrupoExterno.countObservers());
		verNumObs("Plan", Cons.d.listaDbPlanes.countObservers());
		verNumObs("Tipo", Cons.d.listaDbTipoLlamada.countObservers());
		verNumObs("MSal", Cons.d.listaDbCmdMenuSale.countObservers());
		verNumObs("Perm", Cons.d.listaDbBloqueoPermit.countObservers());
		verNumObs("Proh", Cons.d.listaDbBloqueoProhib.countObservers());
		verNumObs("User", Cons.d.listaDbUsuarios.countObservers());
		verNumObs("Band", Cons.d.listaDbBandaHoraria.countObservers());
		verNumObs("Sucu", Cons.d.listaDbPBXremota.countObservers());
		verNumObs("Carr", Cons.d.listaDbCarriers.countObservers());
		verNumObs("Conj", Cons.d.listaDbConjuntoCarr.countObservers());
		verNumObs("Auto", Cons.d.listaDbReglasAutom.countObservers());
		verNumObs("Espe", Cons.d.listaDbCmdEspeciales.countObservers());
		verNumObs("EEnt", Cons.d.listaDbEnrutEntra.countObservers());
		verNumObs("MEnt", Cons.d.listaDbMenuEntra.countObservers());
		verNumObs("VSal", Cons.d.listaDbEnrutVOIPSale.countObservers());
		verNumObs("VEnt", Cons.d.listaDbVOIPentrante.countObservers());
		verNumObs("Feri", Cons.d.listaDbFeriados.countObservers());
		verNumObs("Timb", Cons.d.listaDbTimbres.countObservers());
		verNumObs("RDet", Cons.d.listaDbRingDet.countObservers());
		
		verNumObs("---- TOTAL", tot_obs);
		
		// Re-evaluated on every load: the assistant button is hidden in user view, and the
		// simulator button is shown only in router view.
		getBarra().getBtnAsistente().setVisible( !Cons.EsVistaUsuario() );
		getBarra().getBtnSimulador().setVisible( Cons.EsVistaEnrutador() );

		// Auto-open needs all three conditions: the first configuration has been read, the current
		// node has changed, and abrirAsistenteAuto returns true.
		if ( Cons.leyoPrimeraCFG && Cons.getCambioNodoActual() &&   // Si se leyo la configuracion por primera vez y cambio el nodo actual
				abrirAsistenteAuto() ) {
			asistente(true);
		}
	}
	
	/**
	 * True when any of the four module kinds reports at least one unconfigured unit.
	 */
	private boolean hayModulosSinConfigurar() {
	    if ( Cons.d.getCantidadFXOsinConfigurar() > 0 ||
	         Cons.d.getCantidadGSMsinConfigurar() > 0 ||
	         Cons.d.getCantidadVOIPsinConfigurar() > 0 ||
			 Cons.d.getCantidadFXSsinConfigurar() > 0) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Only replaces the field. The about panel already holds the label that getLogo returned when
	 * the constructor built it, so a label set here is not shown there.
	 */
	public void setLogo(Label logo) {
		this.lblLogo = logo;
	}
	
	private BarraBotonesGraficos getBarra() {
		if (barra == null) {
			barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ASIST_SIM_AYUDA);

			// Only the assistant and simulator buttons get this listener; the help button gets
			// none here.
			barra.getBtnAsistente().addActionListener(this);
			barra.getBtnSimulador().addActionListener(this);
		}
		return barra;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Dispatch relies on the buttons' action commands being exactly "Asistente" and
		// "Simulador"; any other command is ignored.
		if (e.getActionCommand().equals("Asistente")) {
			this.asistente(false);
		}
		else
		if (e.getActionCommand().equals("Simulador")) {
			new DialogoSimulador();
		}
	}
	
	/**
	 * Abre el asistente de configuracion de Multiway.
	 * @param autoopen true si se abre automaticamente, false si se llamo desde el boton
	 */
	private void asistente(boolean autoopen) {
		// The field is set before mostrarDialogo and cleared after it returns, so a call that
		// arrives while mostrarDialogo is still running does nothing.
		if (asistente == null) { // Q no se abran 2 a la vez
			Cons.getBarraMenu().solo_ver_paneles_enuso();
			asistente = new AsistenteMultiway(autoopen);
			Cons.mostrarCargando(false); // oculta el indicador de carga
			asistente.mostrarDialogo();
			asistente = null;
		}
	}
	
}
