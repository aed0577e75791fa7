/*
 * Builds the editing controls for an FXS module record in one of two modes, fixed at construction
 * by Cons.EsVistaGatewayVoip(). In physical FXS mode it edits the name, the enabled flag, caller
 * ID, polarity, FLASH and an optional linked VoIP extension. In VoIP extension mode the SIP and
 * audio tabs come from an embedded CtrlEditModuloVOIP, and a ring-rule table is added.
 * setRegistroAEditar copies a record into the controls, and getRegistroEditado writes them back.
 * Values not shown on screen are held in the save_ fields between those two calls, so the first
 * must run before the second. Controls are built lazily by their getters, so the same widget can
 * be placed in whichever panel the mode builds.
 */
package Multiway.paneles.modulos;

import Multiway.Cons;
import Multiway.Global;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.Combo;
import Multiway.comun.EditTexto260;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.config.ConfigDatosAsistente;
import Multiway.datos.RegModuloFXS;
import Multiway.datos.RegModuloVOIP;
import Multiway.datos.RegTimbre;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.dialogos.PanelControles;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CtrlEditModuloFXS extends ControlesParaEditarReg<RegModuloFXS> {

	private static final long serialVersionUID = 1L;

	private EditTexto260 txtNombre = null;
	private Check cbHabilitado = null;

	private Check chkRevertAtendio = null;
	private Check chkRevertCorto = null;
	private Check cbFLASH = null;
	private Combo cbCID = null;
	private ComboVOIP cbExtVoIP = null;

	private JTabbedPane tabPanel;
	private PanelControles pnlDatos;
	private PanelControles pnlFxsAdv;
	/**
	 * Set once in the constructor; it decides which tabs exist and which branch of
	 * setRegistroAEditar, getRegistroEditado and getAyudaDialogo runs.
	 */
	private boolean esExtensionVoip ;
	private boolean esInternoRemoto ;
	/**
	 * regVoip and ctrlVOIP are created only in VoIP extension mode and stay null for a physical
	 * FXS, so code that touches them must only run in that mode.
	 */
	private RegModuloVOIP regVoip = null;
	private CtrlEditModuloVOIP ctrlVOIP = null;
	private PanelControles pnlExtAdv;
	private PanelControles pnlTimbre;

	private BarraBotonesGraficos barra;

	private TablaDeRegistros<RegTimbre> tbListaTimbres = null;

	private EditTexto260 txtAutoDiscado;
	private boolean esmuestra ;
	// valores que no se editan aqui y se conservan al guardar
	private int save_ID_Categoria_de_Inicio;
	private int save_ID_Modulo_de_Red_Externa_transf_1a1;
	private int save_ID_Modulo_de_Red_Externa_transf_1aN;
	private int save_ID_Grupo_de_Red_Externa_transf_1aN;
	/**
	 * Used only in physical FXS mode; in VoIP mode the auto-dial value is read from and written to
	 * txtAutoDiscado instead.
	 */
	private String save_AutoDiscado;

	/**
	 * esIntRemoto only matters in VoIP mode, where it picks the EDV_INT_REMOTO or EDV_EXTENSION
	 * variant of the embedded VoIP controller; for a physical FXS it is forced to false.
	 */
	public CtrlEditModuloFXS(boolean esIntRemoto, boolean detalle ){
		super(new RegModuloFXS());
		esExtensionVoip = Cons.EsVistaGatewayVoip();
		esmuestra = detalle ;
		boolean noCambiaAyudaConTab = esmuestra;
		if (esExtensionVoip ) {
			regVoip = new RegModuloVOIP();
			regVoip.EsExtensionVoip = true;
			esInternoRemoto = esIntRemoto;
			if (esInternoRemoto ) ctrlVOIP = new CtrlEditModuloVOIP(false, CtrlEditModuloVOIP.EDV_INT_REMOTO , detalle );
			else ctrlVOIP = new CtrlEditModuloVOIP( false, CtrlEditModuloVOIP.EDV_EXTENSION , detalle );
        } else {
            regVoip = null;
            ctrlVOIP = null;
            esInternoRemoto = false;
            noCambiaAyudaConTab = true;
        }
		// The tabs are built only here, after esExtensionVoip, esInternoRemoto and ctrlVOIP are
		// set, because getTabPanel reads all three; building them earlier would pick the wrong
		// tabs or dereference a null ctrlVOIP.
		soloUnTab( getTabPanel(), noCambiaAyudaConTab);
	}

	/**
	 * Shortcut for a non-remote editor; in VoIP mode it yields the plain extension variant.
	 */
	public CtrlEditModuloFXS( boolean detalle ){
		this(false, detalle );
	}

	private JTabbedPane getTabPanel(){
		if (tabPanel == null) {
			tabPanel = new JTabbedPane(JTabbedPane.TOP);
			tabPanel.setFocusable(false);
			tabPanel.setFont(Cons.Letra_DefaultBold);
			if (esExtensionVoip ) {
				// For a remote internal the auto-dial box goes into the SIP tab; otherwise
				// getPnlExtAvanzado places it. A Swing component has only one parent, so it must
				// never appear in both.
				if ( esInternoRemoto ) tabPanel.addTab("Extensi\u00f3n VoIP", null, ctrlVOIP.getPnlSIP( "Auto discado:", getTxtAutoDiscado() ), null);
				else tabPanel.addTab("Extensi\u00f3n VoIP", null, ctrlVOIP.getPnlSIP(), null);
				tabPanel.addTab("Audio", null, ctrlVOIP.getPnlAudio(), null);
				tabPanel.addTab("Avanzado", null, getPnlExtAvanzado(), null);
				tabPanel.addTab("Timbrado", null, getPnlTimbre(), null);
			} else { // es FXS fisico
				tabPanel.addTab("M\u00f3dulo FXS", null, getPnlDatosFXS(), null);
				tabPanel.addTab("Avanzado", null, getPnlFXSAvanzado(), null);
			}
			tabPanel.setPreferredSize( new Dimension(400, 300) );
		}
		return tabPanel;
	}

	private JPanel getPnlDatosFXS(){
		if (pnlDatos == null) {
			pnlDatos = new PanelControles();
			pnlDatos.addCompAGrilla(new LabelBold("Nombre:"), getTxtNombre() );
			// A blank label serves as a spacer row before the enabled check box.
			pnlDatos.addCompAGrillaDobleAncho(new Label(" "));
			pnlDatos.addCompAGrillaCol2( getChkHabilitado() );
		}
		return pnlDatos.lamina;
	}

	public JPanel getPnlFXSAvanzado(){
		if (pnlFxsAdv == null) {
			pnlFxsAdv = new PanelControles();
			pnlFxsAdv.addCompAGrillaDobleAncho("Generar Caller ID:", getCbCID() );

			pnlFxsAdv.addCompAGrillaCol2( getChkRevertAtendio() );
			pnlFxsAdv.addCompAGrillaCol2( getChkRevertCorto() );

			pnlFxsAdv.addCompAGrillaDobleAncho( getChkFLASH());

      pnlFxsAdv.addCompAGrillaDobleAncho(new Label(" "));
      // Picking an extension here fires the listener set in getCbExtVoIP, which runs habilitar.
      pnlFxsAdv.addCompAGrillaDobleAncho("Usar exclusivamente como Extensi\u00f3n VoIP:", getCbExtVoIP() );
		}
		return pnlFxsAdv.lamina;
	}

	/**
	 * Only reachable in VoIP mode, since it reads ctrlVOIP. The top inset alternates between 5 and
	 * 1 so that each pair of check boxes sits close together, with a gap before the next group.
	 */
	public JPanel getPnlExtAvanzado(){
		if (pnlExtAdv == null) {
			pnlExtAdv = new PanelControles();

			pnlExtAdv.grilla.insets = new Insets(5, 10, 0, 10);
			pnlExtAdv.addCompAGrillaDobleAncho( ctrlVOIP.getChkValidarIPOrigen() );
			pnlExtAdv.grilla.insets = new Insets(1, 10, 0, 10);
			pnlExtAdv.addCompAGrillaDobleAncho( ctrlVOIP.getChkForzarIPLAN() );


			pnlExtAdv.addCompAGrillaDobleAncho( "M\u00e9todo SIP de env\u00edo de DTMF:", ctrlVOIP.getCbMetodoEnvioDTMF() );


			// The caller-ID combo and the check boxes below are shared with getPnlFXSAvanzado;
			// only one of the two panels is built per instance, so each widget still gets a single
			// parent.
			pnlExtAdv.addCompAGrillaDobleAncho( "Generar caller ID en el FXS:", getCbCID() );

			pnlExtAdv.grilla.insets = new Insets(5, 10, 0, 10);
			pnlExtAdv.addCompAGrillaDobleAncho( getChkRevertAtendio() );
			pnlExtAdv.grilla.insets = new Insets(1, 10, 0, 10);
			pnlExtAdv.addCompAGrillaDobleAncho( getChkRevertCorto() );

			pnlExtAdv.addCompAGrillaDobleAncho( getChkFLASH());

			pnlExtAdv.grilla.insets = new Insets(5, 10, 5, 10);
			// Skipped for a remote internal, because the box was already placed in the SIP tab.
			if ( !esInternoRemoto ) {
				pnlExtAdv.addCompAGrilla("Auto discado:", getTxtAutoDiscado().getEditConAyudaTransf() );

			}

		}
		return pnlExtAdv.lamina;
	}

	public EditTexto260 getTxtAutoDiscado() {
		if(txtAutoDiscado==null){
			txtAutoDiscado=new EditTexto260();
			txtAutoDiscado.setDimensionDefault();
			txtAutoDiscado.setToolTipText("<html>Indique alguna de estas opciones:<ul><li><b>" +
					"usuario@servidor</b>: el destino a llamar al descolgar<li><b>usuario</b>: el " +
					"destino a llamar al descolgar (en el servidor de registro)<li><b>@servidor</b>: " +
					"llamar al n\u00famero discado en este servidor");
		}
		return txtAutoDiscado;

	}


	@Override
	public Container getContainerMain() {
		return getTabPanel();
	}

	/**
	 * When a VoIP extension is selected (ID greater than 0), the enabled box is ticked and locked.
	 * With none selected it is unlocked, but its current value is left as it is. Nothing changes
	 * in quick view.
	 */
	private void habilitar(){
		if ( !es_vista_rapida ) {
			if ( getCbExtVoIP().devolveID() > 0 ) {
				getChkHabilitado().setEnabled( false );
				setChkHabilitado( true );
			}else{
				getChkHabilitado().setEnabled( true );
			}
		}
	}

	private void setChkHabilitado(boolean habilitado) {
		getChkHabilitado().setSelected( habilitado );
	}

	private void setTxtNombre( String nombre ){
		getTxtNombre().setText( nombre );
	}

	@Override
	public EditTexto260 getTxtNombre() {
		if (txtNombre == null) {
			txtNombre = new EditTexto260();
			txtNombre.setDimension250();
		}
		return txtNombre;
	}

	public Check getChkHabilitado() {
		if (cbHabilitado == null) {
			cbHabilitado = new CheckBold("M\u00f3dulo habilitado"); //$NON-NLS-1$
		}
		return cbHabilitado;
	}

	public Check getChkFLASH() {
		if (cbFLASH == null) {
			cbFLASH = new Check("FLASH: retiene la llamada en curso");
		}
		return cbFLASH;
	}

	public Check getChkRevertAtendio() {
		if (chkRevertAtendio == null) {
			chkRevertAtendio = new Check("Invertir polaridad cuando atienda el destino llamado"); //$NON-NLS-1$
		}
		return chkRevertAtendio;
	}

	public Check getChkRevertCorto() {
		if (chkRevertCorto == null) {
			chkRevertCorto = new Check("Invertir polaridad cuando finalice la llamada"); //$NON-NLS-1$
		}
		return chkRevertCorto;
	}

	public void setCbCID(String cbCID){
		getCbCID().setSelectedItem( cbCID );
	}

	public Combo getCbCID() {
		if (cbCID == null) {
			cbCID = new Combo();
			cbCID.addItem("NO"); // NO GENERA CID
      cbCID.addItem("CID FSK");
		}
		return cbCID;
	}

	public ComboVOIP getCbExtVoIP() {
		if (cbExtVoIP == null) {
			cbExtVoIP = new ComboVOIP(true, false);
			cbExtVoIP.avisarCambio(new EventoSimple() {
				public void evento() {
					habilitar();
				}
			});
		}
		return cbExtVoIP;
	}

	public JPanel getPnlTimbre(){
		if (pnlTimbre == null) {
			pnlTimbre = new PanelControles();

			// The add, modify, delete and move bar appears only outside detail view; the table's
			// insets change depending on whether the bar sits above it.
			if (!esmuestra ) {
				pnlTimbre.grilla.insets = new Insets(10, 10, 0, 10);
				pnlTimbre.grilla.weighty = 0;
				pnlTimbre.addCompAGrillaDobleAncho( getBarra() );
				pnlTimbre.grilla.insets = new Insets(0, 10, 10, 10);
			}
			// weighty 1 with BOTH lets the table take the extra space; both are reset afterwards
			// so the note below keeps its natural height.
			pnlTimbre.grilla.weighty = 1;
			pnlTimbre.grilla.fill = GridBagConstraints.BOTH;
			pnlTimbre.addCompAGrillaDobleAncho( getTbListaTimbres().getScrollPanel(350, 500) );
			pnlTimbre.grilla.weighty = 0;
			pnlTimbre.grilla.fill = GridBagConstraints.NONE;
			pnlTimbre.addCompAGrillaDobleAncho( new Label( "Todas las extensiones VoIP utilizan las mismas reglas de timbrado" ) );
		}
		return pnlTimbre.lamina;
	}

	private BarraBotonesGraficos getBarra(){
		if (barra == null) {
			barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_SUBEBAJA);
		}
		return barra;
	}

	/**
	 * The selection follows the row to sel+1 only when bajarRegistro reports that it moved; the
	 * buttons are then re-evaluated for the new position.
	 */
	private void bajar() {
		int sel = getTbListaTimbres().getSelectedRow();
		if ( getTbListaTimbres().getModelo().bajarRegistro( sel ) ) getTbListaTimbres().seleccionarFila(sel+1);
		bloqueaBoton();
		getTbListaTimbres().requestFocusInWindow();
	}

	private void subir() {
		int sel = getTbListaTimbres().getSelectedRow();
		// The same applies upward: the selection moves to sel-1 only when subirRegistro returns
		// true.
		if ( getTbListaTimbres().getModelo().subirRegistro( sel ) ) getTbListaTimbres().seleccionarFila(sel-1); // reposiciona la barra
		bloqueaBoton();
		getTbListaTimbres().requestFocusInWindow();
	}

	/**
	 * The selected index is passed into EventoDialogo and read back as intEvento, so the
	 * confirmation callback deletes the row that was selected when the question was asked. After a
	 * delete, the same index is selected again.
	 */
	private void borrar(){
		final int selrow = getTbListaTimbres().getSelectedRow();
		if ( selrow >= 0 ) {
			Cons.askBorrar("la regla de timbrado", "", new EventoDialogo(selrow) {
				public void acepto() {
					if ( getTimbres().borrar( intEvento ) ) getTbListaTimbres().seleccionarFila( intEvento );
					bloqueaBoton();
					getTbListaTimbres().requestFocusInWindow();
				}
				public void noAcepto() {
					getTbListaTimbres().requestFocusInWindow();
				}
			});
		}
	} // borrar

	/**
	 * Example: with 3 rows and row 2 selected, modify, delete and up are enabled, and down is
	 * disabled because 2 is not less than 2. With no selection (-1), all four are off.
	 */
	private void bloqueaBoton() {
		int selrow = getTbListaTimbres().getSelectedRow();
		int ultimo = getTbListaTimbres().getRowCount();
		getBarra().getBtnModificar().setEnabled( selrow >= 0 );
		getBarra().getBtnBorrar().setEnabled( selrow >= 0 );
		getBarra().getBtnBajar().setEnabled( selrow >= 0 && selrow < ultimo-1 );
		getBarra().getBtnSubir().setEnabled( selrow > 0 );
	}

	private void getDialogoTimbre( int pos , EventoDialogo ev ) {
		// Each call opens a new dialog on the shared table with a fresh CtrlEditTimbre; pos is the
		// row to edit.
		new DialogoEditarReg<RegTimbre>( getTbListaTimbres() , new CtrlEditTimbre(), pos, null, "regla de timbrado", ev );
	}

	private void agregar() {
		// -10 is the position passed when adding a new rule rather than editing an existing row.
		getDialogoTimbre( -10, new EventoDialogo(){
			public void acepto() {
				getTbListaTimbres().dameUltimo();
				bloqueaBoton();
				getTbListaTimbres().requestFocusInWindow();
			}
			public void noAcepto() {
				bloqueaBoton();
				getTbListaTimbres().requestFocusInWindow();
			}
		});
	}

	private void modificar() {
		final int selrow = getTbListaTimbres().getSelectedRow();
		if ( selrow >= 0 ) {
			getDialogoTimbre( selrow, new EventoDialogo(selrow) {
				public void acepto() {
					getTbListaTimbres().seleccionarFila( intEvento );
					bloqueaBoton();
					getTbListaTimbres().requestFocusInWindow();
				}
				public void noAcepto() {
					bloqueaBoton();
					getTbListaTimbres().requestFocusInWindow();
				}
			});
		} else getTbListaTimbres().requestFocusInWindow();
	}

	private ListaRegDB<RegTimbre> getTimbres() {
		// The rule list lives in the global Cons.d data, so every VoIP extension edits the same
		// rules.
		return Cons.d.listaDbTimbres;
	}

	public TablaDeRegistros<RegTimbre> getTbListaTimbres() {
		if (tbListaTimbres == null) {
			VistaTablaTimbres vista = new VistaTablaTimbres(getTimbres());
			tbListaTimbres = new TablaDeRegistros<RegTimbre>(vista);
			// Table events are routed to this class's handlers, with the button bar passed along
			// so its buttons drive the same actions.
			tbListaTimbres.notificarme( getBarra(), new EventoDeAviso() {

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
			} );
		}
		return tbListaTimbres;
	}

	@Override
	public RegModuloFXS getInstancedeT() {
		return new RegModuloFXS();
	}

	@Override
	public void setRegistroAEditar( RegModuloFXS elemento ) {
		regEditado = elemento;
		if ( !esExtensionVoip ){
			setTxtNombre( elemento.getNombre() );
			setChkHabilitado( elemento.Habilitado );
			getCbExtVoIP().seleccionarItem( elemento.ID_Extension_VOIP );
			habilitar();
			save_AutoDiscado = elemento.AutoDiscado;
		} else {
			// In VoIP mode the name box holds fixed text, because the real name is built on save
			// from the SIP user name.
			setTxtNombre( "XX" );
            // A new record (key 0 or less) starts with caller ID generation off.
            if ( elemento.getKey() <= 0 ) elemento.GenCID = "NO";

            getTxtAutoDiscado().setText(elemento.AutoDiscado);
			RegModuloVOIP v = null;
			// A linked VoIP module is found by ID, and the controls edit the result of
			// clonar(false).
			if ( elemento.ID_Extension_VOIP > 0 ) v = Cons.d.modulosExternos.modVOIP.getElementoXid( elemento.ID_Extension_VOIP );
			if ( v != null ) regVoip = (RegModuloVOIP) v.clonar( false );
			else {
				// With no linked module, regVoip is set up as a new entry. Example: with 2 VoIP
				// modules configured the type becomes "VOIP3". Key 0 makes getRegistroEditado add
				// it instead of modifying an entry.
				String tipoVOIP = "VOIP" + (Cons.d.getCantidadVOIPconfigurados() + 1) ;
				regVoip.setTipo( tipoVOIP );
				regVoip.setKey(0);
				// A remote internal gets codec value 47 and no SIP registration; an extension gets
				// the assistant's suggested codecs and registers.
				if ( esInternoRemoto ) {
			       regVoip.CodecSalida = 47;
					regVoip.registraSIP = false;
				}else{
					regVoip.CodecSalida = ConfigDatosAsistente.getCODECsugeridos();
					regVoip.registraSIP = true;
				}
			}
			// The quick-view flag is copied before the embedded controller loads the record, so it
			// applies while loading.
			ctrlVOIP.es_vista_rapida = es_vista_rapida;
			regVoip.EsExtensionVoip = true;
			ctrlVOIP.setRegistroAEditar( regVoip );
			bloqueaBoton();


		}

		getChkRevertAtendio().setSelected( elemento.RevertirPolAtendio );
		getChkRevertCorto().setSelected( elemento.RevertirPolCorto );
		setCbCID( elemento.GenCID );
		getChkFLASH().setSelected( elemento.FLASH_retiene );
		save_ID_Categoria_de_Inicio = elemento.ID_Categoria_de_Inicio;
		// A category of 0 is replaced by the current user type ID, so a saved record never carries
		// 0 there.
		if ( save_ID_Categoria_de_Inicio == 0 ) save_ID_Categoria_de_Inicio = Global.getIDTipoUsuario();
		save_ID_Modulo_de_Red_Externa_transf_1a1 = elemento.ID_Modulo_de_Red_Externa_transf_1a1;
		save_ID_Modulo_de_Red_Externa_transf_1aN = elemento.ID_Modulo_de_Red_Externa_transf_1aN;
		save_ID_Grupo_de_Red_Externa_transf_1aN = elemento.ID_Grupo_de_Red_Externa_transf_1aN;
		// The shared ring-rule table is reloaded for every record, so it reflects any rule changes
		// made since the last load.
		load_timbrados();
	}
	public void load_timbrados(){
		getTbListaTimbres().cargaDatosTabla( getTimbres() );
		bloqueaBoton();
	}
	@Override
	public RegModuloFXS getRegistroEditado( RegModuloFXS elemento ) throws DescontrolExcepcion{
		if ( !esExtensionVoip ) {
			elemento.Habilitado = getChkHabilitado().isSelected();
			elemento.ID_Extension_VOIP = getCbExtVoIP().devolveID();
			elemento.AutoDiscado = save_AutoDiscado;
		} else {
			// The VoIP controls write into regVoip first, because the name, key and enabled flag
			// below are taken from it.
			ctrlVOIP.getRegistroEditado( regVoip );

			// Example: SIP user "201" gives the module name "FXS_EXT201".
			elemento.setNombre( "FXS_EXT"+regVoip.getNombreUsuario() );
			elemento.AutoDiscado = getTxtAutoDiscado().getText();
			try {
                int pos = -1;
                // A key of 0 or less, or a key not found in the list, adds regVoip; otherwise the
                // entry at the found position is replaced. Empty or duplicate string errors are
                // rethrown as DescontrolExcepcion with the same message.
                if ( regVoip.getKey() > 0 ) pos = OpenModulo.getListVOIP().getPosicionID(regVoip.getKey());
                if ( pos < 0 ) OpenModulo.getListVOIP().agregar( regVoip );
                else OpenModulo.getListVOIP().modificar( pos, regVoip );
            } catch( CadenaVaciaException e ) {
                throw new DescontrolExcepcion( e.getMessage());
            } catch (CadenaRepetidaException e) {
                throw new DescontrolExcepcion( e.getMessage());
            }
			// The key is read after the add or modify, so the FXS links to the entry just stored.
			elemento.ID_Extension_VOIP = regVoip.getKey();
			elemento.Habilitado = regVoip.Habilitado;
		}
		elemento.RevertirPolAtendio = getChkRevertAtendio().isSelected();
		elemento.RevertirPolCorto = getChkRevertCorto().isSelected();
		elemento.GenCID = (String)getCbCID().getSelectedItem();
		elemento.FLASH_retiene = getChkFLASH().isSelected();

		// The values saved in setRegistroAEditar are restored unchanged, so saving from this
		// screen keeps them.
		elemento.ID_Categoria_de_Inicio = save_ID_Categoria_de_Inicio;
		elemento.ID_Modulo_de_Red_Externa_transf_1a1 = save_ID_Modulo_de_Red_Externa_transf_1a1;
		elemento.ID_Modulo_de_Red_Externa_transf_1aN = save_ID_Modulo_de_Red_Externa_transf_1aN;
		elemento.ID_Grupo_de_Red_Externa_transf_1aN = save_ID_Grupo_de_Red_Externa_transf_1aN;

		return elemento;
	}

	@Override
	public String getAyudaDialogo() {
		// In VoIP mode the help key, "int_remoto" or "extension", goes to getAyudaTab together
		// with the tab panel; a physical FXS always returns "fxs".
		if ( esExtensionVoip ) {
			if ( esInternoRemoto ) return getAyudaTab( getTabPanel(), "int_remoto");
			else return getAyudaTab( getTabPanel(), "extension");
		} else return "fxs";
    }


}
