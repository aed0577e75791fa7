package Multiway.paneles.pbxremota;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.EditEntero;
import Multiway.comun.EditNumTelefono;
import Multiway.comun.EditNumeroDISA;
import Multiway.comun.EditTexto;
import Multiway.comun.EditTexto260;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.Radio;
import Multiway.config.ConfigDatosAsistente;
import Multiway.datos.RegPBXremota;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.paneles.modulos.ComboFXO;
import Multiway.paneles.modulos.ComboVOIP;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

// clase que une todo el estado de edición de una locación remota tipo PBX
public class CtrlEditPBXremota extends ControlesParaEditarReg<RegPBXremota> {

	private static final long serialVersionUID = 1L;

	// ---------------- IMPLEMENTACIÓN DE TODOS LOS CONTROLES -------------
	// -------

	private EditTexto260 txtNombre = null;
	// check para tomar línea remota.
	private Check chkTomaLinea = null;
	// texto para el comando de toma de línea remota
	private EditNumTelefono txtCmdTomaLineaRem = null;
	// check para interno remoto
	private Check chkIntRemoto = null;
	// caja de texto para preDISA
	private EditNumeroDISA txtPreDISA = null;

	// número de internos
	private EditEntero txtNInterno = null;
	// texto para el comando de interno remoto
	private EditNumTelefono txtInternoRemoto = null;

	// número de interno en la PBX
	private EditEntero txtInternoPBX = null;
	// número de interno local
	private EditEntero txtLocalmente = null;

	private BarraBotonesGraficos barra;
	// caja de texto para postDISA
	private EditNumeroDISA txtPostDISA;

	private JPanel pnlgateway = null;

	private Radio rbFXO = null;

	private Radio rbVOIP = null;

	// editar localidad remota para info de salida
	private EditNumTelefono txtNumero = null;
	private Label etiInteractiva = null;

	private EditTexto260 txtDireccion = null;
	private ComboVOIP cbModGrupoVOIP = null;
	private ComboFXO cbModGrupoFXO = null;

	public CtrlEditPBXremota() {
		super(new RegPBXremota());

		// Three-column grid. The gridy-- steps below rely on column 2 being free on the previous
		// row.
		setNcolGrilla(3);

		// agregar nombre de la locación remota
		addCompAGrilla("Nombre:", getTxtNombre());

		// botones de radio para elejir tipo de salida (SIP ó FXO)
		addCompAGrilla("Acceso a la PBX remota:", getRbFXO(), getRbVOIP());

		// interactivo con los botones de radio, del caso arriba, para
		// completar
		// acceso a la PBX remota
		addCompAGrilla(getEtiInteractiva(), getTxtNumero().getEditConAyuda());
		// Stepping back one row puts the SIP address in the same row as the line number. The
		// radios keep only one of them visible at a time.
		grilla.gridy--;
		addCompAGrillaCol2(getTxtDireccion());

		// selección de módulo de salida de grupo.
		addCompAGrilla("Módulo de Salida:", getCbModGrupoFXO());
		// Same row trick: the FXO and VOIP module combos share a row and the radios show only one.
		grilla.gridy--;
		addCompAGrillaCol2(getCbModGrupoVOIP());

		// These insets apply to every later add, giving the gateway panel extra space above.
		grilla.insets = new Insets(20, 10, 0, 10);
		// panel de gateway
		addCompAGrillaDobleAncho(getPnlGateway());

		finAddComponentes();

	}

	// combo con la lista de módulos fxo de este equipo registrados
	private ComboFXO getCbModGrupoFXO() {
		if (cbModGrupoFXO == null) {
			cbModGrupoFXO = new ComboFXO(true);
			// This text is also the fallback setearTipoDestino uses when no module group id is
			// set.
			cbModGrupoFXO.setSelectedItem("Cualquier Modulo FXO");
		}
		return cbModGrupoFXO;
	}

	// combo con la lista de módulos VOIP de este equipo registrados
	private ComboVOIP getCbModGrupoVOIP() {
		if (cbModGrupoVOIP == null) {
			cbModGrupoVOIP = new ComboVOIP(true);
			// Starts hidden. setearTipoDestino sets the real visibility whenever a record is
			// loaded.
			cbModGrupoVOIP.setVisible(false);
			cbModGrupoVOIP.setSelectedItem("Cualquier Modulo VOIP");
		}
		return cbModGrupoVOIP;
	}

	// etiqueta interactiva con los botones de radio: Dirección SIP / Linea
	private Label getEtiInteractiva() {
		if (etiInteractiva == null)
			etiInteractiva = new LabelBold("Dirección SIP:");

		return etiInteractiva;
	}

	// campo número de destino VOIP
	public EditTexto260 getTxtDireccion() {
		if (txtDireccion == null) {
			txtDireccion = new EditTexto260();
			txtDireccion.setVisible(false);
		}
		return txtDireccion;
	}

	// campo número de linea
	public EditNumTelefono getTxtNumero() {
		if (txtNumero == null) {
			txtNumero = new EditNumTelefono();
			txtNumero.setVisible(true);
		}
		return txtNumero;
	}

	public void setRbFXO(Boolean estado) {// CONTROL INICIALIZACION
		getRbFXO().setSelected(estado);
	}

	public Radio getRbFXO() {
		if (rbFXO == null) {
			rbFXO = new Radio("FXO", false, new EventoSimple() {

				@Override
				public void evento() {
					// un solo evento atiende ambos radios: VoIP es siempre
					// el opuesto de FXO
					if (getRbFXO().isSelected()) {
						// es linea
						getEtiInteractiva().setText("Número:");
						getTxtNumero().setVisible(true);
						getCbModGrupoFXO().setVisible(true);
						getTxtDireccion().setVisible(false);
						getCbModGrupoVOIP().setVisible(false);
					} else {
						// es SIP
						getTxtNumero().setVisible(false);
						getCbModGrupoFXO().setVisible(false);
						getEtiInteractiva().setText("Dirección SIP:");
						getTxtDireccion().setVisible(true);
						getCbModGrupoVOIP().setVisible(true);

					}
				}
			});
		}
		return rbFXO;
	}

	public Radio getRbVOIP() {
		if (rbVOIP == null) {
			// Calling getRbFXO here creates the FXO radio before the VoIP radio refers to it.
			rbVOIP = new Radio("VoIP", true, getRbFXO());
		}
		return rbVOIP;
	}

	public void setRbVOIP(Boolean estado) {// CONTROL INICIALIZACION
		getRbVOIP().setSelected(estado);
	}

	// Dibuja el Panel de Multiway-gateway
	private JPanel getPnlGateway() {

		if (pnlgateway == null) {
			pnlgateway = new JPanel();
			Cons.setPanelTitleBold(pnlgateway, "Multiway remoto");

			pnlgateway.setLayout(new GridBagLayout());

			GridBagConstraints grilla = new GridBagConstraints();
			grilla.fill = GridBagConstraints.NONE;
			grilla.anchor = GridBagConstraints.WEST;
			grilla.insets = new Insets(5, 10, 2, 5);
			// Check rows span three columns. The dependent rows below use a 35 left inset so they
			// sit indented under their check.
			grilla.gridwidth = 3;
			grilla.gridx = 0;
			grilla.gridy = 0;
			pnlgateway.add(getChkTomaLinea(), grilla);
			grilla.gridx = 0;
			grilla.gridy = 1;
			grilla.gridwidth = 1;
			grilla.insets = new Insets(5, 35, 2, 5);
			pnlgateway.add(new Label("Comando de toma de línea remota:"),
					grilla);
			grilla.gridx = 1;
			pnlgateway.add(getTxtCmdTomaLineaRem().getEditConAyuda(), grilla);
			// Back to the check-row layout before adding the next check.
			grilla.insets = new Insets(5, 10, 2, 5);
			grilla.gridwidth = 3;
			// 3ª fila
			grilla.gridx = 0;
			grilla.gridy = 2;
			pnlgateway.add(getChkIntRemoto(), grilla);
			grilla.gridwidth = 1;
			grilla.gridx = 0;
			grilla.gridy = 3;
			grilla.insets = new Insets(5, 35, 2, 5);
			pnlgateway.add(new Label("Comando de acceso a interno remoto:"),
					grilla);

			grilla.gridx = 1;
			pnlgateway.add(getTxtCmdInternoRemoto().getEditConAyuda(), grilla);
			// 5ª fila locales
			grilla.gridx = 0;
			grilla.gridy = 4;
			pnlgateway.add(new LabelBold("Numerar localmente desde:"), grilla);
			grilla.gridx = 1;
			pnlgateway.add(getTxtLocalmente(), grilla);

			// 6ª fila
			grilla.gridx = 0;
			grilla.gridy = 5;
			pnlgateway.add(new LabelBold("Cantidad de internos:"), grilla);
			grilla.gridx = 1;
			pnlgateway.add(getTxtNInterno(), grilla);

			// 7ª fila
			grilla.gridx = 0;
			grilla.gridy = 6;
			pnlgateway.add(new LabelBold("Primer interno en la PBX:"), grilla);
			grilla.gridx = 1;
			pnlgateway.add(getTxtInternoPBX(), grilla);

			// 8ª fila
			grilla.gridx = 0;
			grilla.gridy = 7;
			pnlgateway.add(new Label("Prefijo DISA:"), grilla);
			grilla.gridx = 1;
			pnlgateway.add(getTxtPreDISA().getEditConAyuda(), grilla);

			grilla.gridx = 0;
			grilla.gridy = 8;
			pnlgateway.add(new Label("Postfijo DISA:"), grilla);
			grilla.gridx = 1;
			pnlgateway.add(getTxtPostDISA().getEditConAyuda(), grilla);
		}

		return pnlgateway;
	}

	// devuelve la barra
	public BarraBotonesGraficos getBarra() {
		if (barra == null)
			barra = new BarraBotonesGraficos();
		return barra;
	}

	private EditEntero getTxtLocalmente() {
		if (txtLocalmente == null) {
			txtLocalmente = new EditEntero(EditTexto.LARGO_CORTO);
			// The starting enabled state follows the check, since the listener only fires on later
			// state changes.
			txtLocalmente.setEnabled(getChkIntRemoto().isSelected());

		}
		return txtLocalmente;
	}

	private EditEntero getTxtInternoPBX() {
		if (txtInternoPBX == null) {
			txtInternoPBX = new EditEntero(EditTexto.LARGO_CORTO);
			txtInternoPBX.setEnabled(getChkIntRemoto().isSelected());

		}
		return txtInternoPBX;
	}

	private EditEntero getTxtNInterno() {
		if (txtNInterno == null) {
			txtNInterno = new EditEntero(EditTexto.LARGO_CORTO);
			txtNInterno.setEnabled(getChkIntRemoto().isSelected());

		}
		return txtNInterno;
	}

	// devuelve la caja de texto de prefijo DISA
	private EditNumeroDISA getTxtPreDISA() {
		if (txtPreDISA == null) {
			txtPreDISA = new EditNumeroDISA();
			txtPreDISA.setEnabled(getChkIntRemoto().isSelected());
		}
		return txtPreDISA;
	}

	// devuelve el check de interno remoto
	private Check getChkIntRemoto() {
		if (chkIntRemoto == null) {
			chkIntRemoto = new CheckBold(
					"El equipo remoto permite acceder a los internos de la PBX");
			// Checking this overwrites the command field with the default "*9" +
			// claveInterconexion. Unchecking empties it. Any text set before a state change is
			// lost.
			chkIntRemoto.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {
					// evento del check de interno remoto
					boolean selec = e.getStateChange() == ItemEvent.SELECTED;
					// según si selecciona o no habilita / deshabilita los
					// campos
					getTxtPreDISA().setEnabled(selec);
					getTxtPostDISA().setEnabled(selec);
					getTxtNInterno().setEnabled(selec);
					getTxtInternoPBX().setEnabled(selec);
					getTxtLocalmente().setEnabled(selec);
					getTxtCmdInternoRemoto().setEnabled(selec);
					if (selec) {
						// si está seleccionado, pone el comando por defecto
						getTxtCmdInternoRemoto().setText(
								"*9" + ConfigDatosAsistente.claveInterconexion);
					} else {
						// si no, vacía el comando
						getTxtCmdInternoRemoto().setText("");
					}
				}
			});
		}
		return chkIntRemoto;
	}

	// chequeo de toma de línea remota.
	private Check getChkTomaLinea() {
		if (chkTomaLinea == null) {
			chkTomaLinea = new CheckBold(
					"El equipo remoto permite tomar línea");
			// Checking this replaces the command with "*0" + claveInterconexion. Unchecking
			// empties it.
			chkTomaLinea.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {
					// evento del check de toma de línea
					boolean selec = e.getStateChange() == ItemEvent.SELECTED;
					getTxtCmdTomaLineaRem().setEnabled(selec);
					if (selec) {
						// si está seleccionado, pone el comando por defecto
						getTxtCmdTomaLineaRem().setText(
								"*0" + ConfigDatosAsistente.claveInterconexion);
					} else {
						// si no, vacía el comando
						getTxtCmdTomaLineaRem().setText("");
					}
				}
			});
		}
		return chkTomaLinea;
	}

	// texto para comando de toma de línea remota
	private EditNumTelefono getTxtCmdTomaLineaRem() {
		if (txtCmdTomaLineaRem == null) {
			txtCmdTomaLineaRem = new EditNumTelefono();
			txtCmdTomaLineaRem.setEnabled(getChkTomaLinea().isSelected());
		}
		return txtCmdTomaLineaRem;
	}

	// devuelve el campo de texto con el comando de interno remoto
	private EditNumTelefono getTxtCmdInternoRemoto() {
		if (txtInternoRemoto == null) {
			txtInternoRemoto = new EditNumTelefono();
			txtInternoRemoto.setEnabled(getChkIntRemoto().isSelected());
		}
		return txtInternoRemoto;
	}

	// -----------------------------------------------------//
	// ----------------REESCRITURAS DE LOS METODOS BASE
	// ---------------------//
	// -----------------------------------------------------//

	// iguala los controles al registro pasado
	@Override
	public void setRegistroAEditar(RegPBXremota elemento) {
		this.regEditado = elemento;

		setTxtNombre(elemento.getNombre());
		// direccion o linea. Elijo uno, y fuerzo el radio para que
		// Dispare su evento.
		if (elemento.isViaFXO) {
			// setearTipoDestino takes 0 for FXO and any other value for VoIP. The number or
			// address is passed in the same parameter.
			setearTipoDestino(0, elemento.Numero_de_Linea_Fija,
					elemento.id_mod_grp_salida);

		} else {
			setearTipoDestino(1, elemento.Direccion_SIP,
					elemento.id_mod_grp_salida);

		}

		// Each check is set before its command text, so the default text its listener writes cannot
		// overwrite the stored command.
		getChkTomaLinea().setSelected(elemento.isTomaLinea);
		getTxtCmdTomaLineaRem().setText(elemento.cmdTomaLineaRemota);
		getChkIntRemoto().setSelected(elemento.isIntRemoto);
		getTxtCmdInternoRemoto().setText(elemento.cmdInternoRemoto);
		getTxtPreDISA().setText(elemento.prefijoDISA);
		getTxtPostDISA().setText(elemento.posfijoDISA);
		getTxtNInterno().setText(elemento.Numero_de_Internos);
		getTxtInternoPBX().setText(elemento.Primer_Interno_en_la_PBX);
		getTxtLocalmente().setText(elemento.Numerar_Localmente_desde);
		
		// The item listeners run only when a check actually changes state. This call brings every
		// dependent field in line with the loaded checks either way.
		setHabilitados();
		
	}

	// aqui en realidad trabaja con el registro que se le pasa

	@Override
	public RegPBXremota getRegistroEditado(
			RegPBXremota elemento) {
		// Writes into the record passed in and returns that same object, not a new one.
		elemento.isTomaLinea = getChkTomaLinea().isSelected();
		elemento.cmdTomaLineaRemota = getTxtCmdTomaLineaRem().getText();

		elemento.isIntRemoto = getChkIntRemoto().isSelected();
		elemento.cmdInternoRemoto = getTxtCmdInternoRemoto().getText();
		elemento.prefijoDISA = getTxtPreDISA().getText();
		elemento.posfijoDISA = getTxtPostDISA().getText();
		elemento.Numero_de_Internos = getTxtNInterno().getText();
		elemento.Primer_Interno_en_la_PBX = getTxtInternoPBX().getText();
		elemento.Numerar_Localmente_desde = getTxtLocalmente().getText();

		// Fills only the chosen path and blanks the other one. The record ends up with either a
		// fixed line number or a SIP address, never both.
		evaluarRadio(elemento);
		return elemento;
	}

	/*
	 * Según el tipo de destino (FXO/VOIP), deshabilita y dibuja el conjunto
	 * necesario
	 */
	private void setearTipoDestino(int tipoDeDestino, String numDire, int idgrp) {

		if (tipoDeDestino == 0) {
			// fxo
			setRbVOIP(false);
			getTxtDireccion().setText("");
			getTxtDireccion().setVisible(false);
			getTxtNumero().setText(numDire);
			getTxtNumero().setVisible(true);
			setRbFXO(true); // Liberando el evento del radioB SALTA el OTRO.
			// An id of 0 or less means no module group, so the "any module" entry is selected
			// instead.
			if (idgrp > 0)
				getCbModGrupoFXO().seleccionarItem(idgrp);
			else
				getCbModGrupoFXO().setSelectedItem("Cualquier Modulo FXO");

			getCbModGrupoFXO().setVisible(true);

			// The hidden combo is reset to "any module", so switching the radio later starts from
			// the default.
			getCbModGrupoVOIP().setSelectedItem("Cualquier Modulo VOIP");
			getCbModGrupoVOIP().setVisible(false);
		} else {
			// voip
			setRbFXO(false);
			getTxtNumero().setText("");
			getTxtNumero().setVisible(false);
			getTxtDireccion().setText(numDire);
			getTxtDireccion().setVisible(true);
			setRbVOIP(true); // Liberando el evento del radioB SALTA el OTRO.

			// Same rule as FXO: ids of 0 or less fall back to "any module".
			if (idgrp > 0)
				getCbModGrupoVOIP().seleccionarItem(idgrp);
			else
				getCbModGrupoVOIP().setSelectedItem("Cualquier Modulo VOIP");

			getCbModGrupoVOIP().setVisible(true);
			getCbModGrupoFXO().setSelectedItem("Cualquier Modulo FXO");
			getCbModGrupoFXO().setVisible(false);

		}

	}

	// según el tipo elegido en la configuración, un saliente fxo o voip
	private void evaluarRadio(RegPBXremota elemento) {
		if (getRbFXO().isSelected()) {
			// si es fxo
			elemento.isViaFXO = true;
			elemento.Numero_de_Linea_Fija = getTxtNumero().getText();
			elemento.isViaVOIP = false;
			elemento.Direccion_SIP = "";
			// The module group is read from the combo of the chosen path only.
			elemento.id_mod_grp_salida = getCbModGrupoFXO().devolveID();
		} else {
			// saliente IP;
			elemento.isViaVOIP = true;
			elemento.Direccion_SIP = getTxtDireccion().getText();
			elemento.isViaFXO = false;
			elemento.Numero_de_Linea_Fija = "";
			elemento.id_mod_grp_salida = getCbModGrupoVOIP().devolveID();

		}
	}

	private EditNumeroDISA getTxtPostDISA() {
		if (txtPostDISA == null)
			txtPostDISA = new EditNumeroDISA();
		return txtPostDISA;
	}

	@Override
	public RegPBXremota getInstancedeT() {
		return new RegPBXremota();
	}

	// ------------------------------------------------------

	// Caja de Texto de Nombre
	@Override
	public EditTexto260 getTxtNombre() {
		if (txtNombre == null)
			txtNombre = new EditTexto260();
		return txtNombre;
	}

	private void setTxtNombre(String nombre) {
		// Uses the field directly, so getTxtNombre must already have created it. The constructor
		// does this before any record is loaded.
		this.txtNombre.setText(nombre);
	}

	public void setHabilitados() {
		boolean selec;
		// Each dependent field's enabled state follows its own check, the same as the item
		// listeners.
		selec = getChkTomaLinea().isSelected();
		getTxtCmdTomaLineaRem().setEnabled(selec);
		
		selec = getChkIntRemoto().isSelected();			
		// según si selecciona o no habilita / deshabilita los campos
		getTxtPreDISA().setEnabled(selec);
		getTxtPostDISA().setEnabled(selec);
		getTxtNInterno().setEnabled(selec);
		getTxtInternoPBX().setEnabled(selec);
		getTxtLocalmente().setEnabled(selec);
		getTxtCmdInternoRemoto().setEnabled(selec);
		
	}

	@Override
	public String getAyudaDialogo() {
		// Key of the help page shown for this dialog.
		return "pbx_remota";
	}

}
