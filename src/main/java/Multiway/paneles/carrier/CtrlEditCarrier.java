/*
 * Form for creating or viewing a carrier: name, access type (FXO telephone number or VoIP server),
 * output module, access method with key, pulse interval and a table of destinations.
 * setRegistroAEditar loads a RegCarrier into the controls, and getRegistroEditado writes them back
 * into a given record. The FXO radio's event, and setearTipoDestino when loading, keep only the
 * controls of the chosen type visible. In display mode (esMuestra) every control is disabled and
 * the destination buttons are hidden.
 */
package Multiway.paneles.carrier;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.ComboServidor;
import Multiway.comun.EditEntero;
import Multiway.comun.EditNumTelefono;
import Multiway.comun.EditTexto260;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.comun.Radio;
import Multiway.datos.RegCarrier;
import Multiway.datos.RegDestinoCarrier;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.paneles.modulos.ComboFXO;
import Multiway.paneles.modulos.ComboVOIP;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

public class CtrlEditCarrier extends ControlesParaEditarReg<RegCarrier> {

	private static final long serialVersionUID = 1L;
	private EditTexto260 txtNombre=null;
	private Radio rbFXO=null;
	private Radio rbVOIP=null;
	private BarraBotonesGraficos barra;
	private EditNumTelefono txtNumero=null;
	private EditEntero txtPulsos=null;
	private Label etiInteractiva=null;
	private ComboServidor cboServidor;
	private SubPanelMetodoDeAccesoCarrier pnlValidacion = null;
	private SubPanelDestinosCarrier pnlDestino = null;
	private boolean isMuestra = false;
	private ComboVOIP cbModGrupoVOIP = null;
	private ComboFXO cbModGrupoFXO = null;
	
	
	/**
	 * isMuestra has to be set before the record is applied again, because setRegistroAEditar reads
	 * it to choose between editable and display mode; the no-argument constructor has already
	 * built the layout.
	 */
	public CtrlEditCarrier(boolean esMuestra){
		this();
		isMuestra = esMuestra;
		setRegistroAEditar(regEditado);
	}
	
	public CtrlEditCarrier(){
		super(new RegCarrier());

		setNcolGrilla(3);
		
		addCompAGrilla("Nombre:", getTxtNombre());
		addCompAGrilla("Acceso al carrier:", getRbFXO(), getRbVOIP());
		
		addCompAGrilla(getEtiInteractiva(), getTxtNumero().getEditConAyuda());		
		// Stepping gridy back by one puts the server combo in the same row as the number field, so
		// the two alternate in one place when the radio changes; the same step at the output
		// modules pairs the FXO and VoIP combos.
		grilla.gridy--;
		addCompAGrillaCol2(getCboServidor());
		addCompAGrilla("M\u00f3dulo de Salida:", getCbModGrupoFXO());
		grilla.gridy--;
		addCompAGrillaCol2(getCbModGrupoVOIP());
		
		addCompAGrillaDobleAncho(getPnlValidacion());
		
		grilla.insets = new Insets(10, 10, 0, 10);
		addCompAGrillaDobleAncho(new LabelBold("Destinos del carrier:"));

		grilla.weighty = 1;
		grilla.fill = GridBagConstraints.BOTH;
		grilla.insets = new Insets(0, 10, 10, 10);
		addCompAGrillaDobleAncho(getPnlDestino());
		grilla.fill = GridBagConstraints.HORIZONTAL;
		grilla.insets = new Insets(0, 10, 5, 10);
		addCompAGrilla(new LabelBold("Pulsos cada:"), getTxtPulsos().getEditConLabel(" segundos"));

		finAddComponentes();
	}

	private ComboFXO getCbModGrupoFXO() {
		if(cbModGrupoFXO == null){ 
			// Starts on the catch-all entry, which setearTipoDestino also uses when a record has
			// no module id above zero.
			cbModGrupoFXO = new ComboFXO(true);
			cbModGrupoFXO.setSelectedItem("Cualquier Modulo FXO");
		}
		return cbModGrupoFXO;
	}

	private ComboVOIP getCbModGrupoVOIP() {
		if(cbModGrupoVOIP == null){ 
			cbModGrupoVOIP = new ComboVOIP(true);
			cbModGrupoVOIP.setVisible(false);
			cbModGrupoVOIP.setSelectedItem("Cualquier Modulo VOIP");
		}
		return cbModGrupoVOIP;
	}

	private Label getEtiInteractiva() {
		if(etiInteractiva==null){
			etiInteractiva = new LabelBold("N\u00famero:");
		}
		return etiInteractiva;
	}

	private ListaRegDB<RegDestinoCarrier> getDestino(){
		// Reads the destinations from the table model, which must be a VistaTablaDestinoCarrier or
		// the cast throws ClassCastException.
		return ((VistaTablaDestinoCarrier)getPnlDestino().getTbDestino().getModelo()).getDestino();
	}

	//extrae del radio el numero o el servidor
	private void evaluarRadio(RegCarrier elemento){
		if(getRbFXO().isSelected()){ //FXO, saliendo por telefonico
			elemento.setTipo_de_destino(RegCarrier.CARRIER_TIPO_FXO); 
			elemento.setNumero(getTxtNumero().getText());
			elemento.setId_mod_grp_salida(getCbModGrupoFXO().devolveID());
		}else{ //VOIP, saliendo por un servidor VOIP
			elemento.setTipo_de_destino(RegCarrier.CARRIER_TIPO_VOIP);
			// For VoIP the server text is stored in the same numero field that holds the phone
			// number for FXO, so the record type decides how numero is read back.
			elemento.setNumero(getCboServidor().getText());
			elemento.setId_mod_grp_salida(getCbModGrupoVOIP().devolveID());
		}
	}
	
	@Override
	public RegCarrier getInstancedeT() {
		return new RegCarrier();
	}
	
	@Override
	public EditTexto260 getTxtNombre() {
		if(txtNombre==null){
			txtNombre = new EditTexto260();
		}
		return txtNombre;
	}
	
	public BarraBotonesGraficos getBarra() {
		if(barra==null){
			barra = new BarraBotonesGraficos();
		}
		return barra;
	}

	@Override
	public void setRegistroAEditar(RegCarrier elemento) {
		regEditado = elemento;
		//cargo el nombre
		setTxtNombre(elemento.getNombre());

		//cargo tipo de destino, numero o servidor y modulo de salida
		setearTipoDestino(elemento.getTipo_de_destino(), elemento.getNumero(), elemento.getId_mod_grp_salida());

		//cargo metodo de validacion
		if(isMuestra && elemento.getTipo_de_destino()==RegCarrier.CARRIER_TIPO_VOIP){ //VoIP: ocultar panel de validacion
			// setearTipoDestino has already run, so the radio now reflects the record; the access
			// method panel is hidden only for a VoIP carrier in display mode.
			getPnlValidacion().setVisible(false);
		}else{
			getPnlValidacion().setVisible(true);
			// When editing, the panel stays visible for VoIP too, but it is disabled, the same way
			// the radio event disables it.
			getPnlValidacion().setEnabled(getRbFXO().isSelected()); //depende del radio
			getPnlValidacion().setCbMetodo(elemento.getMetodos());
			getPnlValidacion().setTxtClave(elemento.getClave());
		}
		
		//cargo numero de pulsos cada
		setTxtPulsos(String.valueOf(elemento.getPulsos_Cada()));

		//cargo la lista de destinos
		Cons.repintar(getPnlDestino());
		// The panel is given the list returned by clonarListaReg rather than the record's own
		// list; getRegistroEditado later stores whatever list the table model holds.
		getPnlDestino().setDestino(elemento.getDestinos().clonarListaReg());
		
		//si es muestra deshabilitar todo
		if(isMuestra){
			// Display mode is applied last so it overrides the enabled state that the steps above
			// set on the validation panel.
			botoneraFuera();
			habilitarComponentes(false);
			getPnlDestino().desHabilitarTodo(false);
			getPnlDestino().getTbDestino().setEnabled(false);
			getPnlValidacion().desHabilitarTodo(false);
		}
	}

	@Override
	public RegCarrier getRegistroEditado(RegCarrier elemento) {
		elemento.setNombre(getTxtNombre().getText());
		//tomo valor de radio o combo, segun corresponda:
		evaluarRadio(elemento);
		//cargo metodo de acceso
			elemento.setMetodos((String)getPnlValidacion().getCbMetodo().getSelectedItem());
			// The access method and key are read whatever the access type, so a VoIP carrier keeps
			// the values that were in the disabled panel.
			elemento.setClave(getPnlValidacion().getTxtAccesoAlCarrier().getText());
		// Passes 60 to getIntValue as the value for the pulse interval in seconds.
		elemento.setPulsos_Cada(getTxtPulsos().getIntValue(60));			
		//cargo los destinos
		elemento.setDestinos(getDestino());
		return elemento;
	}

	/**
	 * numDire is shown either as the phone number (FXO) or as the server (VoIP). Any type other
	 * than CARRIER_TIPO_FXO is treated as VoIP. A module id above zero selects that module; zero
	 * or a negative id selects the catch-all entry. The combo for the other type is reset to its
	 * catch-all entry and hidden, so a later save of that type starts from the default.
	 */
	private void setearTipoDestino(int tipoDeDestino, String numDire, int idgrp) {
		if( tipoDeDestino == RegCarrier.CARRIER_TIPO_FXO ){ //FXO
			//radio
				setRbFXO(true);
			//num tel o direccion
				getTxtNumero().setText(numDire);
				getTxtNumero().setVisible(true);
				setRbVOIP(false);
			//ip o servidor
				getCboServidor().setText("");
				// The label text is not changed here; only the FXO radio's event switches it
				// between "Número:" and "Servidor:".
				getCboServidor().setVisible(false);
			//modulos de salida
				if(idgrp>0) getCbModGrupoFXO().seleccionarItem(idgrp);
				else getCbModGrupoFXO().setSelectedItem("Cualquier Modulo FXO");
				getCbModGrupoFXO().setVisible(true);
				getCbModGrupoVOIP().setSelectedItem("Cualquier Modulo VOIP");
				getCbModGrupoVOIP().setVisible(false);
		}else{ //VoIP
			//radio
				setRbFXO(false);
			//num tel o direccion
				getTxtNumero().setText("");
				getTxtNumero().setVisible(false);
				setRbVOIP(true);
			//ip o servidor
				getCboServidor().setText(numDire);
				getCboServidor().setVisible(true);
			//modulos de salida
				if(idgrp>0) getCbModGrupoVOIP().seleccionarItem(idgrp);
				else getCbModGrupoVOIP().setSelectedItem("Cualquier Modulo VOIP");
				getCbModGrupoVOIP().setVisible(true);
				getCbModGrupoFXO().setSelectedItem("Cualquier Modulo FXO");
				getCbModGrupoFXO().setVisible(false);
		}
	}

	
	public void setRbFXO(Boolean estado) {
		getRbFXO().setSelected(estado);
	}
	
	public Radio getRbFXO() {
		if(rbFXO==null){
			// The FXO radio is created selected, and its event carries all the visibility
			// switching. Showing the FXO controls enables the validation panel, and showing the
			// VoIP controls disables it.
			rbFXO = new Radio("FXO", true, 
					new EventoSimple() {
						@Override
						public void evento() {
							//muestra numero o servidor segun el radio elegido
							if(getRbFXO().isSelected()){
								getEtiInteractiva().setText("N\u00famero:");
								getTxtNumero().setVisible(true);
								getCbModGrupoFXO().setVisible(true);
								getPnlValidacion().setEnabled(true);
								getCboServidor().setVisible(false);
								getCbModGrupoVOIP().setVisible(false);
							}else{
								getTxtNumero().setVisible(false);
								getCbModGrupoFXO().setVisible(false);
								getPnlValidacion().setEnabled(false);
								getEtiInteractiva().setText("Servidor:");
								getCboServidor().setVisible(true);
								getCbModGrupoVOIP().setVisible(true);
							}
						}
					});
		}
		return rbFXO;
	}
	
	public void setRbVOIP(Boolean estado) {
		getRbVOIP().setSelected(estado);
	}
	
	public Radio getRbVOIP() {
		//termina de configurar el grupo de radios
		if(rbVOIP==null){
			rbVOIP = new Radio("VoIP", false, getRbFXO());
		}
		return rbVOIP;
	}


	public void setTxtNombre(String txtNombre) {
		getTxtNombre().setText(txtNombre);
	}
	
	public EditNumTelefono getTxtNumero() {
		if(txtNumero==null){
			txtNumero = new EditNumTelefono();
			// The preferred and maximum width leave room for the help control that getEditConAyuda
			// adds next to the field.
			txtNumero.setPreferredSize(Cons.dimCombo250MenosAyuda);
			txtNumero.setMaximumSize(Cons.dimCombo250MenosAyuda);
			txtNumero.setMinimumSize(Cons.dimCombo100);
		}
		return txtNumero;
	}
	
	
	public void setTxtPulsos(String txtPulsos) {
		getTxtPulsos().setText(txtPulsos);
	}
	public EditEntero getTxtPulsos() {
		if(txtPulsos==null){
			txtPulsos = new EditEntero();
			txtPulsos.setDimension60();
		}
		return txtPulsos;
	}

	public SubPanelMetodoDeAccesoCarrier getPnlValidacion() {
		if(pnlValidacion==null){
			pnlValidacion = new SubPanelMetodoDeAccesoCarrier();
		}
		return pnlValidacion;
	}

	private void botoneraFuera() {
		getPnlDestino().mostrarBotones(false);		
	}

	public SubPanelDestinosCarrier getPnlDestino() {
		if(pnlDestino==null){
			pnlDestino = new SubPanelDestinosCarrier();
			// Minimum, preferred and maximum sizes are equal, so the layout keeps the destination
			// panel at 350 by 250 even though its grid row has weighty 1.
			Dimension dim = new Dimension(350, 250);
			pnlDestino.setMinimumSize(dim);
			pnlDestino.setPreferredSize(dim);
			pnlDestino.setMaximumSize(dim);
		}
		return pnlDestino;
	}

	public ComboServidor getCboServidor() {
		if(cboServidor==null){
			cboServidor = new ComboServidor();
			cboServidor.setDimension250();
		}
		return cboServidor;
	}

	@Override
	public String getAyudaDialogo() {
		return "carrier";
	}
	
}
