/*
 * Builds and runs a tabbed Swing editor for a VoIP module record, with tabs for module data, SIP
 * account, audio, advanced options and ringing. The mode given at construction sets three flags: a
 * plain module, a VoIP extension (which also covers remote internal and door phone) or a trunk.
 * These flags decide which fields setRegistroAEditar copies into the controls and which fields
 * getRegistroEditado reads back or forces to fixed values. Most controls and panels are built
 * lazily by their getters, so any method can touch any control. When the server text is a
 * "[VOIPn]" reference to another module, GrisarTextos hides the credential fields and offers a
 * button that copies that module's settings.
 */
package Multiway.paneles.modulos;

import Multiway.Cons;
import Multiway.comun.Boton;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.Combo;
import Multiway.comun.ComboServidor;
import Multiway.comun.EditPassword;
import Multiway.comun.EditTexto260;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.datos.RegModuloVOIP;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.dialogos.PanelControles;
import Multiway.paneles.plan.ComboPlanes;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;

public class CtrlEditModuloVOIP extends ControlesParaEditarReg<RegModuloVOIP> {

	private static final long serialVersionUID = 1L;

	/**
	 * Edit modes passed to the constructor. Extension, remote internal and door phone all end up
	 * in the same extension path (esExtensVoip); only EDV_MOD_VOIP edits every field.
	 */
	public static final int EDV_MOD_VOIP=0;
	public static final int EDV_EXTENSION=1;
	public static final int EDV_INT_REMOTO=2;
	public static final int EDV_TRUNK=3;
	public static final int EDV_PORTERO=4;

	
	private EditTexto260 txtNombre = null;
	private Check chkHabilitado = null;
	private Check chkAdd99aCID= null;
	private ComboPlanes cbPlan = null;
	/**
	 * When false, the plan combo is not shown, and saveIDplan carries the loaded plan ID through
	 * to getRegistroEditado unchanged.
	 */
	private boolean verPlan;
	private int saveIDplan;

	private ComboServidor cboServidor;
	private EditTexto260 txtNombreUsuario = null;
	private EditPassword txtContraseña = null;
	private EditTexto260 txtProxy = null;
	private EditTexto260 txtAuthUsuario = null;
	private Label etiServidor = null;
	private Label etiAuthUsuario = null;
	private Label etiContraseña = null;
	private Label etiProxy = null;
	private Check chkForzarIPLAN = null;
	private Check chkSoloSiRegistrado= null;

	private Check chkRegistrarcuenta = null;
	private Check chkValidarIPOrigen = null;
	private JPanel pnlRegistrarCuentaSip = null;
	private Boton btnCopyVoip = null;
	private Check codec_G729A=null, codec_G72632=null, codec_G711pcmu=null, codec_G711pcma=null, codec_send_sil=null, codec_g729_wan=null;
	private JPanel panelCodecs = null;
	private JPanel panelNivelAudio = null;
	private JSlider sldAudioSaliente = null, sldAudioEntrante = null;
	private Label lblAudioEntrante = null;
	private JTabbedPane tabPanel;
	private PanelControles pnlDatos, pnlSIP, pnlAudio, pnlAdv;
	private Combo cbComoEnvioCID= null, cbMetodoCID=null, cbMetodoDTMF=null;
	private LabelBold lblExtension = null;
	private ComboVOIP cbVoip = null;
	private boolean esExtensVoip, esInternoRemoto, esTrunk;
	/**
	 * Ringing editor whose panel fills the "Timbrado" tab; it stays null until getTabPanel runs,
	 * which is why setRegistroAEditar tests it before use.
	 */
	private CtrlEditModuloFXS fxs_tim= null;
	private boolean esmuestra;
	
	public CtrlEditModuloVOIP(boolean verPlanModulo, int modoEdicion,boolean detalle) {
		super(new RegModuloVOIP());
		verPlan= verPlanModulo;
		esmuestra=detalle;
		esInternoRemoto=modoEdicion==EDV_INT_REMOTO;
		// Remote internal and door phone are grouped with extensions, so all three skip the
		// module-only fields and get the same forced values on save.
		esExtensVoip=modoEdicion==EDV_EXTENSION || esInternoRemoto || modoEdicion==EDV_PORTERO;
		esTrunk=modoEdicion==EDV_TRUNK;
		// Only plain module mode builds the tab panel here and hands it to soloUnTab; in the other
		// modes the panel is built lazily when first requested.
		if(!esExtensVoip && !esTrunk)soloUnTab(getTabPanel(),esmuestra);
	}

	public CtrlEditModuloVOIP(boolean verPlanModulo,boolean detalle) {
		this(verPlanModulo,EDV_MOD_VOIP,detalle);
	}

	/**
	 * The fifth tab comes from a separate CtrlEditModuloFXS, and creating that editor here is what
	 * makes fxs_tim non-null.
	 */
	private JTabbedPane getTabPanel() {
		if (tabPanel == null) {
			tabPanel = new JTabbedPane(JTabbedPane.TOP,JTabbedPane.WRAP_TAB_LAYOUT);
			tabPanel.setFocusable(false);
			tabPanel.setFont(Cons.Letra_DefaultBold);
			tabPanel.addTab("Módulo VoIP", 	null, getPnlDatos(), 		null);
			tabPanel.addTab("Cuenta SIP", 	null, getPnlSIP(), 			null);
			tabPanel.addTab("Audio", 		null, getPnlAudio(),  		null);
			tabPanel.addTab("Avanzado", 	null, getPnlAvanzado(), 	null);
			fxs_tim = new CtrlEditModuloFXS(esmuestra);
			tabPanel.addTab("Timbrado", null, fxs_tim.getPnlTimbre(), 		null);
			tabPanel.setPreferredSize(new Dimension(400, 300));
		}
		return tabPanel;
	}

	/**
	 * regEditado must be set before loading, because getNumVoipServidor compares the server
	 * reference against this record's type.
	 */
	public void setRegistroAEditar(RegModuloVOIP elemento) {
		regEditado=elemento;
		setRegistroAEditar(elemento,true);
	}

	/**
	 * With all set to false, the name, enabled flag, divert target, server, user name and register
	 * flag stay untouched, so the copy button can bring in another module's settings without
	 * replacing the identity of the record being edited.
	 */
	public void setRegistroAEditar(RegModuloVOIP elemento, boolean all) {
		// comun
		if (!esExtensVoip && ! esTrunk) {
			if(all) {
				setTxtNombre(elemento.getNombre());
				setChkHabilitado(elemento.Habilitado);
			}
			setChkGenerarCID(elemento.Add99aCID);
			if(verPlan) this.getCbPlan().seleccionarItem(elemento.getID_Plan_Contratado());
			else saveIDplan=elemento.getID_Plan_Contratado();
			this.getChkSoloSiRegistrado().setSelected(elemento.usarSoloSiRegistra);
			if(all) {
				this.getCbVoip().seleccionarItem(elemento.desvioModulo, elemento.desvioGrupo);
				this.getLblExtension().setText(elemento.getFXS_ExtensionVOIP("Es extensión VoIP de ")+" ");
			}
		}	
		if(!esExtensVoip) {
			this.getCbMetodoEnvioCID().setSelectedIndex(elemento.metodoEnvioCID);
			this.getCbComoEnvioCID().setSelectedIndex(elemento.comoEnvioCID);
		}
		if(all) {
			// sólo regModuloVOIP
			if (!esTrunk) ComboServidor.addVoipsQueRegistran(this.getCboServidor(),Cons.g.Datos.modulosExternos.modVOIP,elemento.getTipo());
			this.getCboServidor().setText(elemento.getServidor());
			setTxtNombreUsuario(elemento.getNombreUsuario());
		}
		this.getChkForzarIPLAN().setSelected(elemento.forzarContIPLAN);
		this.getCbMetodoEnvioDTMF().setSelectedIndex(elemento.metodoEnvioDTMF);
		// Trunks have no register check, so they always qualify for a suggested server; other
		// modes qualify only when registraSIP is set.
		boolean sugerir_server=true;
		if(!esTrunk) {
			setTxtAuthUsuario(elemento.getAuthUsuario());
			setTxtContraseña(elemento.getContraseña());
			setTxtProxy(elemento.getProxy());
			if(all) {
				this.getChkRegistrarcuenta().setSelected(elemento.registraSIP);
				GrisarTextos(elemento.registraSIP);
			}
			this.getChkValidarIPOrigen().setSelected(elemento.soloIPsconocidos);
			sugerir_server=elemento.registraSIP;
		}
		if(all && sugerir_server) { // sugiere un servidor, notar que es el 1º de la lista (puede tener todos vacíos)!
			// The suggestion applies only to a record whose key is 0, in extension or trunk mode,
			// with an empty server text and at least one combo item. It takes item 0 even if that
			// item is blank.
			if(elemento.getKey()==0 && (this.esExtensVoip || esTrunk) && this.getCboServidor().getText(false).isEmpty() && this.getCboServidor().getItemCount()>0)
				this.getCboServidor().setText(this.getCboServidor().getItemAt(0));
		}
		// comunes
		int v=elemento.CodecSalida;
		// CodecSalida is a bit mask: 1 G729A, 2 G726-32, 4 PCMU, 8 PCMA, 0x10 send silence, 0x20
		// G729/G726 only on WAN. For example, 13 ticks G729A, PCMU and PCMA.
		this.getCodec_G729A().setSelected((v & 1)!=0);
		this.getCodec_G72632().setSelected((v & 2)!=0);
		this.getCodec_G711pcmu().setSelected((v & 4)!=0);
		this.getCodec_G711pcma().setSelected((v & 8)!=0);
		this.getChkSendSilencio().setSelected((v & 0x10) != 0);
		this.getChkG729_6_WAN().setSelected((v & 0x20) != 0);
		// Recomputes the enabled state of the two dependent checkboxes once all codec boxes hold
		// their loaded values.
		this.ena_send_sil_G711();
		this.ena_solo_WAN_G729_6();
			
		// The "Saliente" slider holds nivelAudioIn and the "Entrante" slider holds nivelAudioOut;
		// getRegistroEditado uses the same pairing, so values survive a round trip.
		this.getVolAudioSaliente().setValue(elemento.nivelAudioIn);
		this.getVolAudioEntrante().setValue(elemento.nivelAudioOut);
		if(all && fxs_tim!=null)fxs_tim.load_timbrados();
	}

	/**
	 * Writes the controls into the given record and returns it. The extension and trunk branches
	 * overwrite the module-only fields with fixed values, and only the plain module branch reads
	 * them from the controls.
	 */
	public RegModuloVOIP getRegistroEditado(RegModuloVOIP elemento) {
		if(esExtensVoip) {
			elemento.Habilitado=true;
			elemento.registraSIP=this.getChkRegistrarcuenta().isSelected();
			elemento.Add99aCID=false;
			elemento.setID_Plan_Contratado(0);
			elemento.usarSoloSiRegistra=elemento.registraSIP;
			elemento.desvioGrupo=0;
			elemento.desvioModulo=0;
			// Extension records get their name from the user name, so a user "201" yields
			// "VOIP_EXT201".
			elemento.setNombre("VOIP_EXT"+getTxtNombreUsuario().getText());
		} else if(esTrunk) {
			elemento.Habilitado=true;
			elemento.Add99aCID=false;
			elemento.setID_Plan_Contratado(0);
			elemento.registraSIP=false;
			elemento.usarSoloSiRegistra=false;
			elemento.desvioGrupo=0;
			elemento.desvioModulo=0;
			elemento.soloIPsconocidos=false;
		} else {
			elemento.Habilitado=this.getCbHabilitado().isSelected();
			elemento.Add99aCID=getChkAdd99aCID().isSelected();
			if(verPlan) elemento.setID_Plan_Contratado(elemento.dameElIddelPlan((String) this.getCbPlan().getSelectedItem()));
			else elemento.setID_Plan_Contratado(saveIDplan);
			elemento.registraSIP=this.getChkRegistrarcuenta().isSelected();
			elemento.usarSoloSiRegistra=this.getChkSoloSiRegistrado().isSelected();
			// devolveIDMULTI returns the module ID at index 0 and the group ID at index 1.
			elemento.desvioModulo=this.getCbVoip().devolveIDMULTI().get(0);
			elemento.desvioGrupo=this.getCbVoip().devolveIDMULTI().get(1);
			// A divert pointing at this same module is stored as 0.
			if(elemento.desvioModulo==elemento.getKey()) elemento.desvioModulo=0;
		}
		if(!esExtensVoip) {
			elemento.metodoEnvioCID=this.getCbMetodoEnvioCID().getSelectedIndex();
			elemento.comoEnvioCID=this.getCbComoEnvioCID().getSelectedIndex();
		}
		// comunes
		String s=this.getCboServidor().getText(false).toUpperCase();
		// A "[VOIPn]" reference is stored as "[" plus the referenced module's type. If the
		// reference does not resolve, the server is stored as an empty string.
		if(s.startsWith("[VOIP")) {
			RegModuloVOIP vp=this.getNumVoipServidor();
			if(vp!=null)elemento.setServidor("["+vp.getTipo()+"]");
			else elemento.setServidor("");
		} else elemento.setServidor(this.getCboServidor().getText(true));
		elemento.setNombreUsuario(getTxtNombreUsuario().getText());
		elemento.forzarContIPLAN=this.getChkForzarIPLAN().isSelected();
		elemento.metodoEnvioDTMF=this.getCbMetodoEnvioDTMF().getSelectedIndex();
		if(!esTrunk) {
			elemento.setAuthUsuario(getTxtAuthUsuario().getText());
			elemento.setContraseña(getTxtContraseña().getPassword());
			elemento.setProxy(getTxtProxy().getText());
			elemento.soloIPsconocidos=getChkValidarIPOrigen().isSelected();
		}
		// Rebuilds the same bit mask that setRegistroAEditar decodes; for example G729A, PCMA and
		// send silence give 1+8+16 = 25.
		int v=0;
		if(getCodec_G729A().isSelected()) v+=1;
		if(getCodec_G72632().isSelected()) v+=2;
		if(getCodec_G711pcmu().isSelected()) v+=4;
		if(getCodec_G711pcma().isSelected()) v+=8;
		if(getChkSendSilencio().isSelected()) v+=16;
		if(getChkG729_6_WAN().isSelected()) v+=32;
		elemento.CodecSalida=v;
		elemento.nivelAudioIn=getVolAudioSaliente().getValue();
		elemento.nivelAudioOut=getVolAudioEntrante().getValue();

		return elemento;
	}

	public Container getContainerMain() {
		return getTabPanel();
	}

	private JPanel getPnlDatos() {
		if(pnlDatos==null) {
			pnlDatos= new PanelControles();
			pnlDatos.addCompAGrilla(new LabelBold("Nombre:"), getTxtNombre());
			pnlDatos.addCompAGrillaCol2(getCbHabilitado());
			// The plan row is added only when verPlan is set, which matches the way the record's
			// plan is loaded and saved.
			if(verPlan) pnlDatos.addCompAGrilla("Plan:", getCbPlan());
			pnlDatos.addCompAGrillaDobleAncho(getChkValidarIPOrigen());
			pnlDatos.addCompAGrillaDobleAncho("Si está ocupado, atender con:",getCbVoip());
			pnlDatos.addCompAGrillaDobleAncho(getLblExtension());
		}
		return pnlDatos.lamina;
	}

	private LabelBold getLblExtension() {
		if(lblExtension==null){
			lblExtension=new LabelBold(" ");
			lblExtension.setForeground(Color.BLUE);
		}
		return lblExtension;
	}

	public JPanel getPnlSIP() {
		return getPnlSIP(null,null);
	}
	
	/**
	 * The panel is built on the first call only, so tit and edTxt take effect only if they are
	 * passed on that first call. The extra row uses edTxt's getEditConAyudaTransf editor.
	 */
	public JPanel getPnlSIP(String tit, EditTexto260 edTxt) {
		if(pnlSIP==null) {
			pnlSIP= new PanelControles();
			// Trunks have no user name row, although the user name is still loaded and saved in
			// trunk mode.
			if(!esTrunk)pnlSIP.addCompAGrilla("Extensión / contacto:", 	getTxtNombreUsuario());
			if(tit!=null && edTxt!=null)pnlSIP.addCompAGrilla(tit, edTxt.getEditConAyudaTransf());
			pnlSIP.addCompAGrillaDobleAncho(getPnlRegistrarCuentaSip());
		}
		return pnlSIP.lamina;
	}
	public JPanel getPnlAudio() {
		if(pnlAudio==null) {
			pnlAudio= new PanelControles();
			pnlAudio.addCompAGrillaDobleAncho(getPanelCodecs());
			pnlAudio.addCompAGrillaDobleAncho(getPanelNivelAudio());
		}
		return pnlAudio.lamina;
	}
	private JPanel getPnlAvanzado() {
		if(pnlAdv==null) {
			pnlAdv= new PanelControles();
			pnlAdv.addCompAGrillaDobleAncho(getChkForzarIPLAN());
			pnlAdv.addCompAGrillaDobleAncho(getChkAdd99aCID());
			pnlAdv.addCompAGrillaDobleAncho("Repetición de caller ID FXO/GSM:", getCbComoEnvioCID());
			pnlAdv.addCompAGrillaDobleAncho("Método SIP de envío de caller ID:", getCbMetodoEnvioCID());
			pnlAdv.addCompAGrillaDobleAncho("Método SIP de envío de DTMF:", getCbMetodoEnvioDTMF());
		}
		return pnlAdv.lamina;
	}
	
	/**
	 * The selected index is stored as comoEnvioCID, so the order of these items fixes what each
	 * saved number means.
	 */
	public Combo getCbComoEnvioCID() {
		if (cbComoEnvioCID == null) {	 
			cbComoEnvioCID = new Combo();
			cbComoEnvioCID.addItem("Enviar sin cambios");
			cbComoEnvioCID.addItem("Anteponer tipo de módulo");
			cbComoEnvioCID.addItem("Anteponer tipo y número de módulo");
		}
		return cbComoEnvioCID;
	}
	/**
	 * Stored by index as metodoEnvioCID: 0 modifies From, 1 P-Asserted-Identity, 2
	 * Remote-Party-ID, 3 disabled.
	 */
	public Combo getCbMetodoEnvioCID() {
		if (cbMetodoCID == null) {	 
			cbMetodoCID = new Combo();
			cbMetodoCID.addItem("Modificar 'From'");
			cbMetodoCID.addItem("P-Asserted-Identity");
			cbMetodoCID.addItem("Remote-Party-ID");
			cbMetodoCID.addItem("Desactivado");
		}
		return cbMetodoCID;
	}
	/**
	 * Stored by index as metodoEnvioDTMF: 0 SIP INFO, 1 RFC 2833.
	 */
	public Combo getCbMetodoEnvioDTMF() {
		if (cbMetodoDTMF == null) {	 
			cbMetodoDTMF = new Combo();
			cbMetodoDTMF.addItem("SIP info");
			cbMetodoDTMF.addItem("RFC-2833"); 
		}
		return cbMetodoDTMF;
	}

	private void setChkGenerarCID(boolean generarCID) {
		getChkAdd99aCID().setSelected(generarCID);
	}

	private void setChkHabilitado(Boolean habilitado) {
		getCbHabilitado().setSelected(habilitado);
	}
	private void setTxtNombre(String nombre) {
		getTxtNombre().setText(nombre);
	}
	private void setTxtNombreUsuario(String NombreUsuario) {
		getTxtNombreUsuario().setText(NombreUsuario);
	}
	private void setTxtAuthUsuario(String AuthUsuario) {
		getTxtAuthUsuario().setText(AuthUsuario);
	}
	private void setTxtContraseña(String Contraseña) {
		getTxtContraseña().setPassword(Contraseña);
	}
	private void setTxtProxy(String proxy) {
		getTxtProxy().setText(proxy);
	}

	public EditTexto260 getTxtNombre() {
		if (txtNombre == null) {	 
			txtNombre = new EditTexto260();
		}
		return txtNombre;
	}

	public Check getCbHabilitado() {
		if (chkHabilitado == null) {	 
			chkHabilitado = new CheckBold("Módulo habilitado");
		}
		return chkHabilitado;
	}
	public ComboPlanes getCbPlan() {
		if(cbPlan == null) {
			cbPlan= new ComboPlanes(true);
		}
		return cbPlan;
	}
	public Check getChkAdd99aCID() {
		if (chkAdd99aCID == null) {	 
			chkAdd99aCID = new Check("Lectura de CID: \"99\" + 'From'");
		}
		return chkAdd99aCID;
	}

	public RegModuloVOIP getInstancedeT() {
		return new RegModuloVOIP();
	}

	public EditTexto260 getTxtNombreUsuario() {
		if (txtNombreUsuario == null) {	 
			txtNombreUsuario = new EditTexto260();
		}
		return txtNombreUsuario;
	}
	public EditTexto260 getTxtAuthUsuario() {
		if (txtAuthUsuario == null) {	 
			txtAuthUsuario = new EditTexto260();
		}
		return txtAuthUsuario;
	}
	public EditPassword getTxtContraseña() {
		if (txtContraseña == null) {	 
			txtContraseña = new EditPassword(false,false,true);
		}
		return txtContraseña;
	}
	public EditTexto260 getTxtProxy() {
		if (txtProxy == null) {	 
			txtProxy = new EditTexto260();
		}
		return txtProxy;
	}

	public Label getEtiServidor() {
		if(etiServidor == null){
			etiServidor= new Label("Servidor SIP:");
		}
		return etiServidor;
	}
	private Label getEtiAuthUsuario() {
		if(etiAuthUsuario == null){
			etiAuthUsuario= new Label("Usuario de registro:");
		}
		return etiAuthUsuario;
	}
	private Label getEtiContraseña() {
		if(etiContraseña == null){
			etiContraseña= new Label("Contraseña:");
		}
		return etiContraseña;
	}
	private Label getEtiProxy() {
		if(etiProxy == null){
			etiProxy= new Label("Servidor proxy:");
		}
		return etiProxy;
	}
	
	public Check getChkSendSilencio(){
		if(codec_send_sil==null){
			codec_send_sil=new Check("Enviar silencio");
			codec_send_sil.setToolTipText("Enviar el silencio como audio en los CODECs G711");
		}
		return codec_send_sil;
	}
	public Check getChkG729_6_WAN(){
		if(codec_g729_wan==null){
			codec_g729_wan=new Check("Sólo en WAN");
			codec_g729_wan.setToolTipText("Utilizar los CODECs G729 y G726 sólo en llamadas salientes a WAN");
		}
		return codec_g729_wan;
	}
	/**
	 * Send silence can be changed only while the codec panel is enabled and at least one G711 box
	 * is ticked; it keeps its ticked state when disabled.
	 */
	private void ena_send_sil_G711(){
		this.getChkSendSilencio().setEnabled(this.getPanelCodecs().isEnabled() && (this.getCodec_G711pcmu().isSelected()||this.getCodec_G711pcma().isSelected()));
	}
	/**
	 * The WAN-only option works the same way, but depends on G729A or G726-32 being ticked.
	 */
	private void ena_solo_WAN_G729_6(){
		this.getChkG729_6_WAN().setEnabled(this.getPanelCodecs().isEnabled() && (this.getCodec_G729A().isSelected() || this.getCodec_G72632().isSelected()));
	}


	/**
	 * Each codec checkbox re-runs the matching enable rule when it changes, so its dependent
	 * checkbox follows it at once.
	 */
	private Check getCodec_G729A(){
		if(codec_G729A==null){
			codec_G729A=new Check("G729A");
			codec_G729A.avisarCambio(new EventoSimple() {
				public void evento() {
					ena_solo_WAN_G729_6();
				}
			});
		}
		return codec_G729A;
	}
	private Check getCodec_G72632(){
		if(codec_G72632==null){
			codec_G72632=new Check("G726-32");
			codec_G72632.avisarCambio(new EventoSimple() {
				@Override
				public void evento() {
					ena_solo_WAN_G729_6();
				}
			});
		}
		return codec_G72632;
	}
	private Check getCodec_G711pcmu(){
		if(codec_G711pcmu==null){
			codec_G711pcmu=new Check("G711 PCMU");
			codec_G711pcmu.avisarCambio(new EventoSimple() {
				public void evento() {
					ena_send_sil_G711();
				}
			});
		}
		return codec_G711pcmu;
	}
	private Check getCodec_G711pcma(){
		if(codec_G711pcma==null){
			codec_G711pcma=new Check("G711 PCMA");
			codec_G711pcma.avisarCambio(new EventoSimple() {
				public void evento() {
					ena_send_sil_G711();
				}
			});
		}
		return codec_G711pcma;
	}
	/**
	 * Both level sliders are made with crearSlider(0,31,16), and their values are saved directly
	 * as the audio levels.
	 */
	private JSlider getVolAudioSaliente(){
		if(sldAudioSaliente==null){
			sldAudioSaliente =crearSlider(0,31,16);
		}
		return sldAudioSaliente;
	}
	public Label getLblAudioEntrante(){
		if(lblAudioEntrante==null){
			lblAudioEntrante =new LabelBold("Entrante");
		}
		return lblAudioEntrante;
	}
	public JSlider getVolAudioEntrante(){
		if(sldAudioEntrante==null){
			sldAudioEntrante =crearSlider(0,31,16);
		}
		return sldAudioEntrante;
	}
	
	public JPanel getPanelNivelAudio() {
		if(panelNivelAudio==null){
			panelNivelAudio=crearSubPanel("Nivel de audio");
			addCompASubPanel(new LabelBold("Saliente"),getVolAudioSaliente());
			addCompASubPanel(getLblAudioEntrante(),getVolAudioEntrante());
		}
		return panelNivelAudio;
	}

	/**
	 * subgrilla holds state: each insets value applies to every row added after it. The extra top
	 * inset before the PCMU row separates the G711 pair from the G729/G726 pair.
	 */
	public JPanel getPanelCodecs() {
		if(panelCodecs==null){
			panelCodecs= crearSubPanel("CODECs para llamadas salientes");
			panelCodecs.setMinimumSize(new Dimension(200,50));
			subgrilla.insets= new Insets(0,10,0,10);
			addCompASubPanel(getCodec_G729A(),getChkG729_6_WAN());
			addCompASubPanel(getCodec_G72632(),null);
			subgrilla.insets= new Insets(5,10,0,10);
			addCompASubPanel(getCodec_G711pcmu(),getChkSendSilencio());
			subgrilla.insets= new Insets(0,10,0,10);
			addCompASubPanel(getCodec_G711pcma(),null);
		}
		return panelCodecs;
	}

	public Check getChkForzarIPLAN() {
		if(chkForzarIPLAN==null) {
			chkForzarIPLAN = new Check("Forzar contacto @ IP LAN");
		}
		return chkForzarIPLAN;
	}
	private Check getChkSoloSiRegistrado() {
		if(chkSoloSiRegistrado==null) {
			chkSoloSiRegistrado = new Check("Usar sólo si está registrado");
		}
		return chkSoloSiRegistrado;
	}

	/**
	 * Starts hidden; GrisarTextos shows it only while the server text is a "[VOIP" reference.
	 */
	private Boton getBtnCopyVoip(){
		if(btnCopyVoip==null){
			btnCopyVoip=new Boton("Copiar config. VoIP");
			btnCopyVoip.setVisible(false);
			btnCopyVoip.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// The reference is resolved on click, and the dialog gets the module's key, so
					// acepto looks the module up again by that key.
					final RegModuloVOIP vp=getNumVoipServidor();
					if(vp!=null){
						Cons.WyesNo("¿Confirma copiar la configuración del módulo "+vp.getTipo()+"?", "Copiar configuración VoIP",
							new EventoDialogo(vp.getKey()) {
								public void acepto() {
									RegModuloVOIP vp=Cons.g.Datos.modulosExternos.modVOIP.getElementoXid(intEvento);
									if(vp!=null) {
										// Copies settings without identity fields; the name and
										// user name below are then filled only if still empty.
										setRegistroAEditar(vp,false);
										if(!esExtensVoip && !esTrunk) {
											// A fallback name is the source name plus "-" plus one
											// more than the list size; with 3 modules it becomes
											// "<name>-4".
											if(getTxtNombre().getText().isEmpty()) setTxtNombre(vp.getNombre()+"-"+(Cons.g.Datos.modulosExternos.modVOIP.getTamanio()+1));
											if(verPlan)getCbPlan().seleccionarItem(vp.getID_Plan_Contratado());
										}
										if(getTxtNombreUsuario().getText().isEmpty()) setTxtNombreUsuario(vp.getNombreUsuario()+"-"+(Cons.g.Datos.modulosExternos.modVOIP.getTamanio()+1));

									}
								}
							});
					}
				}
			});
		}
		return btnCopyVoip;
	}
	
	
	public Check getChkRegistrarcuenta() {
		if(chkRegistrarcuenta==null) {
			chkRegistrarcuenta = new CheckBold("Registrar cuenta SIP");
			// Toggling registration re-runs GrisarTextos, which enables or disables the server and
			// credential fields.
			chkRegistrarcuenta.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent arg0) {
					GrisarTextos(chkRegistrarcuenta.isSelected());
				}});
		}
		return chkRegistrarcuenta;
	}
	public Check getChkValidarIPOrigen() {
		if(chkValidarIPOrigen==null) {
			chkValidarIPOrigen = new Check("Aceptar llamadas sólo de orígenes conocidos");
		}
		return chkValidarIPOrigen;
	}
	/**
	 * Rows go into the sub panel most recently made by crearSubPanel, and the margin, insets and
	 * fill set here carry over to the rows added after them. The button row gets wide insets, and
	 * the defaults are restored before the last checkbox.
	 */
	private JPanel getPnlRegistrarCuentaSip(){
		if(pnlRegistrarCuentaSip ==null){
			pnlRegistrarCuentaSip =crearSubPanel("SIP");
			addCompASubPanelDobleAncho(getChkRegistrarcuenta());
			setMargenSubPanel(25);
			subgrilla.fill= GridBagConstraints.HORIZONTAL;
			addCompASubPanel(getEtiServidor(),getCboServidor());
			subgrilla.fill= GridBagConstraints.NONE;
			addCompASubPanel(getEtiContraseña(),getTxtContraseña());
			addCompASubPanel(getEtiAuthUsuario(),getTxtAuthUsuario());
			addCompASubPanel(getEtiProxy(),getTxtProxy());
			subgrilla.insets= new Insets(30,30,30,5);
			subgrilla.fill= GridBagConstraints.HORIZONTAL;
			addCompASubPanel(null,getBtnCopyVoip());
			subgrilla.insets= new Insets(5,10,5,10);
			subgrilla.fill= GridBagConstraints.NONE;
			// The "only if registered" option exists only in plain module mode, matching
			// usarSoloSiRegistra being forced in the other modes.
			if(!esExtensVoip && !esTrunk) addCompASubPanelDobleAncho(getChkSoloSiRegistrado());
		}
		return pnlRegistrarCuentaSip;
	}
	

	public ComboServidor getCboServidor() {
		if (cboServidor == null) {	 
			cboServidor= new ComboServidor();
			// The field visibility is re-evaluated both when an item is chosen and when the text
			// is edited, since either can add or remove a "[VOIP" reference. A trunk has no
			// register check and shows none of those fields.
			cboServidor.avisarCambio(new EventoSimple() {
				public void evento() {
					if (!esTrunk) GrisarTextos(chkRegistrarcuenta.isSelected());
				}});
			cboServidor.notificarCambioEdit(new EventoSimple() {
				public void evento() {
					if (!esTrunk) GrisarTextos(chkRegistrarcuenta.isSelected());
				}});
		}
		return cboServidor;
	}

	private ComboVOIP getCbVoip() {
		if (cbVoip==null) {	 
			cbVoip= new ComboVOIP(false);
			cbVoip.setDimension250();
		}
		return cbVoip;
	}
	/**
	 * Parses "[VOIPn]" case-insensitively. For example, "[voip3]" becomes "3]", then "3", and
	 * looks up list index 2. A number of 0 or less, a parse or lookup exception, or a module with
	 * the same type as regEditado all give null.
	 */
	private RegModuloVOIP getNumVoipServidor() {
		RegModuloVOIP vp=null;
		String txt= getCboServidor().getText(false).toUpperCase();
		if(txt.startsWith("[VOIP")){
			txt=txt.substring(5).replaceFirst("]", "");
			try{
				int nv=Integer.parseInt(txt);
				if(nv>0){
					vp=Cons.g.Datos.modulosExternos.modVOIP.getElemento(nv-1);
					if(vp.getTipo().equals(this.regEditado.getTipo())) vp=null;
				}
			}catch (Exception e) {}
		}
		return vp;
	}

	/**
	 * The credential fields are hidden whenever the server is a "[VOIP" reference, whatever the
	 * value of b. Enabling follows b, the register check, unless es_vista_rapida is set, in which
	 * case only the copy button is hidden.
	 */
	private void GrisarTextos(boolean b) {
		boolean vis= !getCboServidor().getText(false).toUpperCase().startsWith("[VOIP");
		getEtiAuthUsuario().setVisible(vis);
		getTxtAuthUsuario().setVisible(vis);
		getEtiContraseña().setVisible(vis);
		getTxtContraseña().setVisible(vis);
		getEtiProxy().setVisible(vis);
		getTxtProxy().setVisible(vis);
		RegModuloVOIP vp=getNumVoipServidor();
		if(!es_vista_rapida){
			getEtiServidor().setEnabled(b);
			getCboServidor().setEnabled(b);
			getChkSoloSiRegistrado().setEnabled(b);
			getEtiAuthUsuario().setEnabled(b);
			getTxtAuthUsuario().setEnabled(b);
			getEtiContraseña().setEnabled(b);
			getTxtContraseña().setEnabled(b);
			getEtiProxy().setEnabled(b);
			getTxtProxy().setEnabled(b);
			getBtnCopyVoip().setVisible(!vis);
			// The copy button can be enabled only when the reference resolves to a different
			// module, and its label then shows that module's type.
			if(vp!=null){
				getBtnCopyVoip().setEnabled(b);
				getBtnCopyVoip().setText("Copiar config. "+vp.getTipo());
			}else{
				getBtnCopyVoip().setEnabled(false);
				getBtnCopyVoip().setText("Copiar config. VoIP");
			}
		} else getBtnCopyVoip().setVisible(false);
	}

	/**
	 * Builds help for the tab panel under the key "voip".
	 */
	public String getAyudaDialogo() {
		return getAyudaTab(getTabPanel(), "voip");
	}
}
