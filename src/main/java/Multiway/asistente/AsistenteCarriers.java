/*
 * A four-step wizard dialog that collects a carrier's name, its access path and outbound module or
 * group, its destinations and its pulse pricing. It then builds a RegCarrier with its
 * RegDestinoCarrier list and adds it to Cons.d.listaDbCarriers. The constructor lays out each step
 * through the base class's grid helpers. getProximo validates the current step and returns either
 * the next panel index or -1 with an error message. getPanel refreshes the summary labels before
 * the last step is shown, and grabarAsistente stores the carrier. Most controls are created lazily
 * by their getters, and edits reach ActualizarBotones through the shared CambioAlgunEdit listener.
 */
package Multiway.asistente;

import Multiway.Cons;
import Multiway.comun.ComboServidor;
import Multiway.comun.EditCosto;
import Multiway.comun.EditEntero;
import Multiway.comun.EditNumTelefono;
import Multiway.comun.EditTexto;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.comun.Radio;
import Multiway.datos.RegCarrier;
import Multiway.datos.RegDestinoCarrier;
import Multiway.datos.RegReglaDiscadoSaliente;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.modulos.ComboFXO;
import Multiway.paneles.modulos.ComboVOIP;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

public class AsistenteCarriers extends DialogoAsistenteBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Step indices used by the constructor, getPanel and getProximo; CANTIDAD_PANELES is passed to
	 * the base constructor and matches the four panels created, 0 through 3.
	 */
	private final int PANEL_INICIO = 0;
	private final int PANEL_DATOSCARRIER = 1;
	private final int PANEL_DESTINOS = 2;
	private final int PANEL_FINALIZAR = 3;
	private static final int CANTIDAD_PANELES = 4;

	private EditTexto txtNombre = null;
	private Radio rbFXO = null;
	private Radio rbVOIP = null;
	private Label etiInteractiva = null;
	private ComboServidor cboServidor;
	private EditNumTelefono txtNumero = null;
	private EditEntero txtNumPulsos = null;

	private Label lblNombre = null;
	private Label lblEnrutsal = null;
	private Label lblFxoVoip = null;
	private Label etiEnrutsal = null;

	private EditCosto txtCosto = null;
	private Radio rbDDNyDDI = null;
	private Radio rbDDN = null;
	private Radio rbDDI = null;
	private Radio indicarDestinos = null;
	private JPanel pnlNumeros = null;
	private JTextPane txtNums = null;

	private ComboVOIP cbModGrupoVOIP = null;
	private ComboFXO cbModGrupoFXO = null;

	/**
	 * Handed to the text edits and to the server combo so that any edit re-evaluates the wizard
	 * buttons.
	 */
	private EventoSimple CambioAlgunEdit = new EventoSimple() {
		@Override
		public void evento() {
			ActualizarBotones();
		}
	};

	/**
	 * Prefix of the routing-rule text shown on the summary step for FXO carriers.
	 */
	private final String PREFIJO_REGLA_CARRIER = "Carrier ";

	@Override
	public String getTituloDlgAsistente() {
		return "Asistente para ingresar Carriers";
	}

	public AsistenteCarriers() {
		super(null, "asis_carrier", CANTIDAD_PANELES);

		crearPanel(PANEL_INICIO, getTituloDlgAsistente());
		addLabelComienzoIntro("un nuevo carrier.");
		addLabel("Los carriers acceden a determinados destinos a tarifas reducidas.");
		addLabelFinalIntro("Carriers");

		crearPanel(PANEL_DATOSCARRIER, "Datos del carrier");
		addTxtCompBold("Nombre:", getTxtNombre());
		insetOffset(15, 0);
		addTxtCompBold("Acceso al carrier:", getRbFXO());
		insetOffset(-5, 0);
		addTxtCompBold(null, getRbVOIP());

		// The returned label is kept so updateRadioAcceso can switch its text between "Número:"
		// and "Servidor:".
		etiInteractiva = addTxtCompBold("Número:", getTxtNumero().getEditConAyuda());
		// Stepping gridy back puts the server combo in the same row as the number field; only one
		// of them is visible at a time.
		grilla.gridy--;
		grilla.fill = GridBagConstraints.HORIZONTAL;
		addTxtCompBold(null, getCboServidor());

		grilla.fill = GridBagConstraints.NONE;
		addTxtCompBold("Módulo de Salida:", getCbModGrupoFXO());
		// The VoIP module combo shares the FXO combo's row in the same way, and the two are shown
		// alternately.
		grilla.gridy--;
		addTxtCompBold(null, getCbModGrupoVOIP());

		crearPanel(PANEL_DESTINOS, "Destinos");
		grilla.fill = GridBagConstraints.HORIZONTAL;
		grilla.insets = new Insets(5, 10, 5, 10);
		grilla.gridx = 0;
		grilla.gridy = 0;
		// The first two radios are added straight to the panel so that all three destination
		// radios sit side by side in row 0, in columns 0, 1 and 2.
		pactual.add(getRbDDNyDDI(), grilla);
		grilla.gridx = 1;
		pactual.add(getRbDDN(), grilla);
		grilla.gridx = 2;
		addComp(getRbDDI());
		// A gridwidth of 3 lets the destinations panel span the three radio columns above it.
		grilla.gridwidth = 3;
		insetOffset(10, 0);
		addComp(getPnlNumeros());
		addTxtCompBold("Pulsos cada:", getTxtPulsos().getEditConLabel(" segundos"));
		insetOffset(0, 0);
		addTxtCompBold("Costo por pulso:", getTxtCosto());

		crearPanelFinalizar(PANEL_FINALIZAR);
		addTxtComp("Carrier:", getLblNombre());
		addTxtComp("Acceso:", getLblFxoVoip());
		// The label is kept so getPanel can grey it out for VoIP, where no routing rule is
		// created.
		etiEnrutsal = addTxtComp("Enrut. automático:", getLblEnrutamiento());

		addCheckFinalizar("otro carrier");

		// Defaults are applied only after every control exists, because valoresIniciales reaches
		// the controls through their getters.
		valoresIniciales();
		ActualizarPanel();

	}

	@Override
	public void valoresIniciales() {
		getTxtNombre().setText("");
		getTxtNumero().setText("");
		// Each access radio is enabled only when at least one module of its kind is installed, and
		// FXO wins when both kinds are present. With no modules at all, both radios are enabled
		// and FXO is selected.
		getRbFXO().setEnabled(Cons.d.getCantidadFXOinstalados() > 0);
		getRbVOIP().setEnabled(Cons.d.getCantidadVOIPinstalados() > 0);
		if (getRbFXO().isEnabled())
			getRbFXO().setSelected(true);
		else if (getRbVOIP().isEnabled())
			getRbVOIP().setSelected(true);
		else {
			// no hay modulos instalados!!
			// permitimos elegir de todos modos
			// ya se encargara el usuario de completar el resto
			// con lo que configure luego
			getRbFXO().setEnabled(true);
			getRbVOIP().setEnabled(true);
			getRbFXO().setSelected(true);
		}

		getCboServidor().setText("");
		// txtNumPulsos is not reset here; its value of 60 is set only when the field is first
		// created.
		getTxtCosto().setText("1");
		getTxtNums().setText("");
		getRbDDNyDDI().setSelected(true);
	}

	private ComboFXO getCbModGrupoFXO() {
		if (cbModGrupoFXO == null) {
			cbModGrupoFXO = new ComboFXO(true);
			cbModGrupoFXO.setDimension250();
			cbModGrupoFXO.setSelectedItem("Cualquier Modulo FXO");

			// Every selection change in the module combo re-evaluates the buttons, since
			// getProximo requires devolveID() > 0.
			cbModGrupoFXO.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {
					ActualizarBotones();
				}
			});
		}
		return cbModGrupoFXO;
	}

	private ComboVOIP getCbModGrupoVOIP() {
		if (cbModGrupoVOIP == null) {
			cbModGrupoVOIP = new ComboVOIP(true);
			// Starts hidden because FXO is the default access; updateRadioAcceso toggles it
			// afterwards.
			cbModGrupoVOIP.setVisible(false);
			cbModGrupoVOIP.setDimension250();
			cbModGrupoVOIP.setSelectedItem("Cualquier Modulo VOIP");

			cbModGrupoVOIP.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {
					ActualizarBotones();
				}
			});
		}
		return cbModGrupoVOIP;
	}

	private EditTexto getTxtNombre() {
		if (txtNombre == null) {
			txtNombre = new EditTexto();
			txtNombre.setDimension250();
			txtNombre.avisarCambio(CambioAlgunEdit);
		}
		return txtNombre;
	}

	/**
	 * Switches step 2 between the FXO controls (phone number and FXO module) and the VoIP controls
	 * (server and VoIP module). The shared label is retitled to match.
	 */
	private void updateRadioAcceso() {
		if (getRbFXO().isSelected()) {
			etiInteractiva.setText("Número:");
			getTxtNumero().setVisible(true);
			getCbModGrupoFXO().setVisible(true);
			getCboServidor().setVisible(false);
			getCbModGrupoVOIP().setVisible(false);
		} else {
			getTxtNumero().setVisible(false);
			getCbModGrupoFXO().setVisible(false);
			etiInteractiva.setText("Servidor:");
			getCboServidor().setVisible(true);
			getCbModGrupoVOIP().setVisible(true);
		}
		ActualizarBotones();
	}

	public Radio getRbFXO() {
		if (rbFXO == null) {
			// Only this radio carries an EventoSimple reaction; rbVOIP is built with rbFXO as its
			// third argument instead.
			rbFXO = new Radio("FXO", true, new EventoSimple() {
				@Override
				public void evento() {
					updateRadioAcceso();
				}
			});
		}
		return rbFXO;
	}

	public Radio getRbVOIP() {
		if (rbVOIP == null) {
			rbVOIP = new Radio("VoIP", false, getRbFXO());
		}
		return rbVOIP;
	}

	public EditNumTelefono getTxtNumero() {
		if (txtNumero == null) {
			txtNumero = new EditNumTelefono();
			txtNumero.setPreferredSize(Cons.dimCombo250MenosAyuda);
			txtNumero.setMaximumSize(Cons.dimCombo250MenosAyuda);
			txtNumero.setMinimumSize(Cons.dimCombo100);
			// Initial visibility follows whichever access radio is selected when the field is
			// created.
			txtNumero.setVisible(getRbFXO().isSelected());
			txtNumero.avisarCambio(CambioAlgunEdit);
		}
		return txtNumero;
	}

	public ComboServidor getCboServidor() {
		if (cboServidor == null) {
			cboServidor = new ComboServidor();
			cboServidor.setVisible(getRbVOIP().isSelected());
			cboServidor.notificarCambioEdit(CambioAlgunEdit);
		}
		return cboServidor;
	}

	/**
	 * The destinations text and its panel are enabled only while "Sólo para estos destinos" is
	 * selected.
	 */
	private void updateRadioDDI() {
		if (getRbIndicarDestinos().isSelected()) {
			getTxtNums().setEnabled(true);
			getPnlNumeros().setEnabled(true);
		} else {
			getTxtNums().setEnabled(false);
			getPnlNumeros().setEnabled(false);
		}
		ActualizarBotones();
	}

	private Radio getRbDDNyDDI() {
		if (rbDDNyDDI == null) {
			// rbDDN, rbDDI and indicarDestinos are built with this radio as their third argument;
			// only this one carries the updateRadioDDI reaction.
			rbDDNyDDI = new Radio("DDN y DDI", true, new EventoSimple() {
				@Override
				public void evento() {
					updateRadioDDI();
				}
			});
			rbDDNyDDI.setPreferredSize(Cons.dimTexto100);
		}
		return rbDDNyDDI;
	}

	private Radio getRbDDN() {
		if (rbDDN == null) {
			rbDDN = new Radio("DDN", false, getRbDDNyDDI());
		}
		return rbDDN;
	}

	private Radio getRbDDI() {
		if (rbDDI == null) {
			rbDDI = new Radio("DDI", false, getRbDDNyDDI());
		}
		return rbDDI;
	}

	private Radio getRbIndicarDestinos() {
		if (indicarDestinos == null) {
			// Although grouped with the three radios above, this radio is placed in pnlNumeros'
			// north area, directly over the text pane it controls.
			indicarDestinos = new Radio("Sólo para estos destinos:", false, getRbDDNyDDI());
		}
		return indicarDestinos;
	}

	private JPanel getPnlNumeros() {
		if (pnlNumeros == null) {
			pnlNumeros = new JPanel();
			// Starts disabled to match the default "DDN y DDI" choice.
			pnlNumeros.setEnabled(false);
			pnlNumeros.setLayout(new BorderLayout());
			JScrollPane scrPane = new JScrollPane();
			scrPane.setViewportView(getTxtNums());
			pnlNumeros.add(scrPane, BorderLayout.CENTER);
			pnlNumeros.add(getRbIndicarDestinos(), BorderLayout.NORTH);
		}
		return pnlNumeros;
	}

	private JTextPane getTxtNums() {
		if (txtNums == null) {
			txtNums = new JTextPane();
			txtNums.setMaximumSize(new Dimension(250, 150));
			txtNums.setMinimumSize(new Dimension(250, 150));
			txtNums.setPreferredSize(new Dimension(250, 150));
			txtNums.setEnabled(false);
			txtNums.addKeyListener(new KeyListener() {

				@Override
				public void keyTyped(KeyEvent e) {
					// Typed characters in the range 0–255 are discarded unless they are digits,
					// '*', '#', '|', '-', '?', DEL (127) or newline (10). Characters above 255
					// always pass. For example, 'a' (97) and a space (32) are dropped, while '5'
					// and '|' are kept.
					char tecla = e.getKeyChar();
					if (((tecla < '0') || (tecla > '9')) && (tecla != '*') && (tecla != '#') && (tecla != '|')
							&& (tecla != '-') && (tecla != '?') && (tecla != 127) && (tecla != 10) && (tecla <= 255))
						e.consume();

				}

				@Override
				public void keyReleased(KeyEvent e) {
					// The refresh is deferred so that ActualizarBotones reads the text after the
					// pane has applied the key's edit.
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							ActualizarBotones();
						}
					});

				}

				@Override
				public void keyPressed(KeyEvent e) {
				}
			});
		}
		return txtNums;
	}

	/**
	 * Splits the pane's text on newline, carriage return, tab or '|', and skips empty pieces and
	 * repeats. For example, "011|022\n\n011" yields ["011", "022"].
	 */
	private Vector<String> getListaDestinos() {
		Vector<String> destinos = new Vector<String>();
		String s = getTxtNums().getText();
		String num = "";

		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// A separator closes the pending number; consecutive separators produce empty pieces,
			// which okAddNumero rejects.
			if ((c == '\n') || (c == '\r') || (c == '\t') || (c == '|')) {
				if (okAddNumero(num, destinos))
					destinos.add(num);
				num = "";
			} else {
				num += c;
			}
		}
		// el ultimo
		if (okAddNumero(num, destinos))
			destinos.add(num);
		return destinos;
	}

	/**
	 * Accepts a number only if it is non-empty and not already in the list, using an exact,
	 * case-sensitive comparison.
	 */
	private boolean okAddNumero(String num, Vector<String> destinos) {
		if (num.isEmpty())
			return false;
		for (String s : destinos)
			if (s.equals(num))
				return false;
		return true;
	}

	public EditCosto getTxtCosto() {
		if (txtCosto == null) {
			txtCosto = new EditCosto();
			txtCosto.avisarCambio(CambioAlgunEdit);
		}
		return txtCosto;
	}

	public EditEntero getTxtPulsos() {
		if (txtNumPulsos == null) {
			txtNumPulsos = new EditEntero();
			txtNumPulsos.setText("60");
		}
		return txtNumPulsos;
	}

	private Label getLblNombre() {
		if (lblNombre == null)
			lblNombre = new LabelBold("-");
		return lblNombre;
	}

	private Label getLblEnrutamiento() {
		if (lblEnrutsal == null)
			lblEnrutsal = new LabelBold("-");
		return lblEnrutsal;
	}

	private Label getLblFxoVoip() {
		if (lblFxoVoip == null)
			lblFxoVoip = new LabelBold("-");
		return lblFxoVoip;
	}

	@Override
	public String getTituloPasosAsistente(int NumeroPanel) {
		// Titles come from the base class's panelTitulos array, indexed by step number.
		return panelTitulos[NumeroPanel];
	}

	@Override
	public JPanel getPanel(int NumeroPanel) {
		switch (NumeroPanel) {
		case PANEL_FINALIZAR:
			// The summary is rebuilt every time the final panel is requested, so it reflects edits
			// made after going back.
			getLblNombre().setText(getTxtNombre().getText());
			if (getRbFXO().isSelected()) {
				getLblFxoVoip().setText("FXO: " + getTxtNumero().getText());
				getLblEnrutamiento()
						.setText(PREFIJO_REGLA_CARRIER + getTxtNombre().getText() + " (via FXO)");
				etiEnrutsal.setEnabled(true);
			} else if (getRbVOIP().isSelected()) {
				getLblFxoVoip().setText("VoIP: " + getCboServidor().getText(false));
				getLblEnrutamiento().setText("-");
				etiEnrutsal.setEnabled(false);
			}
			break;

		default:
			break;
		}

		return panel[NumeroPanel];
	}

	@Override
	public int getProximo(int NumeroPanel) {
		// For a data step, returns -1 to stay on the step with the message set through
		// setAyudaError, or clears the message on success. The final step returns 1002 when "otro
		// carrier" is checked and 1000 otherwise. PANEL_INICIO falls through to NumeroPanel + 1,
		// which is step 1.
		switch (NumeroPanel) {
		case PANEL_DATOSCARRIER:
			// chequeamos el nombre de la operadora
			String nombre = getTxtNombre().getText().trim();
			if (nombre.isEmpty()) {
				setAyudaError("Debe indicar el nombre del carrier");
				return -1;
			}
			// Names starting with "[AGREGAR" are rejected outright.
			if (nombre.startsWith("[AGREGAR")) {
				setAyudaError("El nombre es inválido");
				return -1;
			}

			if (existeElNombre(nombre)) {
				setAyudaError("Ya existe un carrier con ese nombre");
				return -1;
			}
			// chequeamos fxo o voip
			if (getRbFXO().isSelected()) {
				// For FXO, a number and an FXO module or group with a positive ID are both
				// required. For VoIP, the server text and a positive VoIP ID are required instead.
				if (getTxtNumero().getText().isEmpty()) {
					setAyudaError("Debe indicar el número del carrier");
					return -1;
				}

				if (getCbModGrupoFXO().devolveID() <= 0) {
					setAyudaError("Debe indicar el módulo o grupo de salida");
					return -1;
				}
			}
			if (getRbVOIP().isSelected()) {
				if (getCboServidor().getText(false).isEmpty()) {
					setAyudaError("Debe indicar el servidor SIP del carrier");
					return -1;
				}

				if (getCbModGrupoVOIP().devolveID() <= 0) {
					setAyudaError("Debe indicar el módulo o grupo de salida");
					return -1;
				}
			}
			setAyudaError("");
			return PANEL_DESTINOS;
		case PANEL_DESTINOS:
			if (getRbIndicarDestinos().isSelected()) {
				Vector<String> d = getListaDestinos();
				if (d.size() < 1) {
					setAyudaError("Debe indicar al menos un destino");
					return -1;
				}
			}

			try {
				// The parsed value is only validated here. For example, "" or "6a" stop the
				// wizard, while "60" passes.
				Integer.parseInt(getTxtPulsos().getText());
			} catch (NumberFormatException e) {
				setAyudaError("Debe indicar cada cuántos segundos se cuenta un pulso");
				return -1;
			}

			if (getTxtCosto().getText().isEmpty()) {
				setAyudaError("Debe indicar el costo estimado por pulso");
				return -1;
			}
			setAyudaError("");
			return PANEL_FINALIZAR;
		case PANEL_FINALIZAR:
			if (getAgregarOtro())
				return 1002;
			return 1000;
		}

		return NumeroPanel + 1;
	}

	/**
	 * Exact, case-sensitive match against every carrier already in Cons.d.listaDbCarriers.
	 */
	private boolean existeElNombre(String nombre) {
		for (RegCarrier carr : Cons.d.listaDbCarriers) {
			if (carr.getNombre().equals(nombre))
				return true;
		}
		return false;
	}

	/**
	 * Builds the carrier and its destinations, then stores it. Returns false only when the single
	 * default destination or the carrier itself cannot be added.
	 */
	private boolean generarCarrier() {
		ListaRegDB<RegDestinoCarrier> listaDestCarrier = new ListaRegDB<RegDestinoCarrier>();
		// ahora creamos el carrier
		RegCarrier c = new RegCarrier();
		c.setKeyNueva();
		c.setNombre(getTxtNombre().getText());

		// getProximo has already rejected a non-integer value in this field before the final step.
		int pulsoscada = Integer.parseInt(getTxtPulsos().getText());
		c.setPulsos_Cada(pulsoscada);
		if (getRbFXO().isSelected()) {
			c.setTipo_de_destino(RegCarrier.CARRIER_TIPO_FXO);
			c.setNumero(getTxtNumero().getText());
			c.setId_mod_grp_salida(getCbModGrupoFXO().devolveID());
		} else {
			c.setTipo_de_destino(RegCarrier.CARRIER_TIPO_VOIP);
			// For VoIP, the server text is stored as the carrier's number.
			c.setNumero(getCboServidor().getText());
			c.setId_mod_grp_salida(getCbModGrupoVOIP().devolveID());
		}

		// ahora los destinos
		if (getRbIndicarDestinos().isSelected()) {
			// llenamos la lista con los destinos ingresados
			for (String NumDes : getListaDestinos()) {
				RegDestinoCarrier d = new RegDestinoCarrier();
				d.setKeyNueva();
				// The name is built from the key just assigned, so with key 17 it becomes "d17";
				// setKeyNueva must come first.
				d.setNombre("d" + d.getKey());
				d.setCosto_x_Pulso(getTxtCosto().getText());
				d.setNumero(NumDes);
				// Add failures for typed destinations are only reported, and the loop continues
				// with the next number.
				try {
					listaDestCarrier.agregar(d);
				} catch (CadenaRepetidaException e) {// nunca deberia pasar esto!!!
					Cons.WError("Repetida");
				} catch (CadenaVaciaException e) {// nunca deberia pasar esto!!!
					Cons.WError("Vacia");
				} catch (DescontrolExcepcion e) {// nunca deberia pasar esto!!!
					Cons.WError("Descontrol");
				}
			}// for
		} else {
			// todos los destinos van por el carrier
			RegDestinoCarrier d = new RegDestinoCarrier();
			d.setKeyNueva();
			d.setNombre("d" + d.getKey());
			d.setCosto_x_Pulso(getTxtCosto().getText());
			// The chosen radio selects the single destination number: "0" for DDN y DDI, "0|-00"
			// for DDN and "00" for DDI. Every destination gets the same cost per pulse.
			if (getRbDDNyDDI().isSelected())
				d.setNumero("0");
			else if (getRbDDN().isSelected())
				d.setNumero("0|-00");
			else if (getRbDDI().isSelected())
				d.setNumero("00");
			try {
				listaDestCarrier.agregar(d);
			} catch (CadenaRepetidaException e) {
				Cons.WError("Ya existe un destino del carrier con ese número");
				return false;
			} catch (CadenaVaciaException e) {
				Cons.WError("Faltó completar algún dato del destino del carrier");
				return false;
			} catch (DescontrolExcepcion e) {
				Cons.WError("Alguno de los datos del destino del carrier no es consistente");
				return false;
			}
		}
		// Destinations are attached before the carrier is added, so the stored carrier already
		// holds its list.
		c.setDestinos(listaDestCarrier);
		// guardamos
		try {
			Cons.d.listaDbCarriers.agregar(c);
		} catch (CadenaRepetidaException e) {
			Cons.WError("Ya existe un carrier con ese nombre");
			return false;
		} catch (CadenaVaciaException e) {
			Cons.WError("Faltó completar algún dato del carrier");
			return false;
		} catch (DescontrolExcepcion e) {
			Cons.WError("Alguno de los datos del carrier no es consistente");
			return false;
		}

		// Passes the new carrier's name through the base class's close event when one is set.
		if (close_event != null)
			close_event.strEvento = c.getNombre();

		// y agregamos la regla de discado saliente via carrier
		if (getRbFXO().isSelected()) {
			RegReglaDiscadoSaliente.addEnrutCarrier(c);
		}
		return true;
	}

	@Override
	public boolean grabarAsistente() {
		// The result reports whether the carrier was stored.
		return generarCarrier();
	}

}
