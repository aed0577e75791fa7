/*
 * Tabbed editor for a RegUsuario that combines a user-data panel, a voicemail panel and a
 * mobile-extension panel. Each panel is created lazily, receives the record in setRegistroAEditar
 * and writes its fields back in getRegistroEditado, where the panels are chained in the same
 * order. In user view some fields are disabled or hidden, and the voicemail and mobile-extension
 * tabs appear only when the record uses them; reload_tabs rebuilds the tabs for each new record.
 */
package Multiway.paneles.usuario;

import Multiway.Cons;
import Multiway.comun.EditTexto;
import Multiway.datos.RegUsuario;
import Multiway.dialogos.ControlesParaEditarReg;

import java.awt.Container;

import javax.swing.JTabbedPane;

public class CtrlEditUsuario extends ControlesParaEditarReg<RegUsuario>{

	private static final long serialVersionUID = 1L;
	
	public static final int TAB_DATOS_USER=0;
	public static final int TAB_VOICEMAIL=1;
	public static final int TAB_M_EXTEN=2;
	
	private JTabbedPane tabPanel=null;
	private SubPanelMobileExtUsuario pnlMobile=null;
	private SubPanelVoiceMailUsuario pnlVoice=null;
	private SubPanelDatosUsuario  pnlUsuario=null;
	
	private boolean salvaCheckSMS,salvaCheckEnvioMail;//valor anterior del checkbox, para evitar escribirlo solo por agregar/quitar un nro de celular
	private boolean vistaUsuario;
	private int startTab=0;
	
	
	private boolean haytab_vm;//para aclarar que hay tab de voicemail o no
	
	public CtrlEditUsuario(int tabInicial){
		this(new RegUsuario(),false,tabInicial,false);		
	}
	
	public CtrlEditUsuario(int tabInicial,boolean preview){
		this(new RegUsuario(),false,tabInicial,preview);		
	}
	
	public CtrlEditUsuario(RegUsuario usuario,boolean vistaUser,int tabInicial,boolean preview){
		super(usuario);
		
		vistaUsuario=vistaUser;
		startTab=tabInicial;
		es_vista_rapida=preview;
		// vistaUsuario, startTab and es_vista_rapida must be set before this call, because
		// building the tab panel creates the subpanels and runs reload_tabs, and both read them.
		soloUnTab(getTabPanel(), es_vista_rapida);
		
		if(vistaUsuario){
			getTxtNombre().setEnabled(false);
			getPnlDatosUsuario().getTxtNumeroCasilla().setEnabled(false);
			
			getPnlDatosUsuario().getChkTrafico().setVisible(false);
			getPnlDatosUsuario().getChkEstado().setVisible(false);
			getPnlVoice().getTxtTotalTiempo().setVisible(false);
			
			getPnlVoice().getEtiTiempoL().setVisible(false);
			getPnlVoice().getEtiTiempoUsua().setVisible(true);
			getPnlMobileExtens().getCbControlPBX().setEnabled(false);
			getPnlMobileExtens().getCbMobile().setEnabled(false);			
		}
		
		if(preview) esVistaRapida();	
	}
	
	public JTabbedPane getTabPanel(){
		
		if(tabPanel==null){
						
			tabPanel=new JTabbedPane(JTabbedPane.TOP,JTabbedPane.WRAP_TAB_LAYOUT);
			tabPanel.setFont(Cons.Letra_DefaultBold);
			tabPanel.setFocusable(false);
			
			reload_tabs();
		}
		
		return tabPanel;		
	}
	
	@Override
	public Container getContainerMain(){
		return getTabPanel();
	}
	
	private void reload_tabs(){
		
		getTabPanel().removeAll();//para no seguir agregando cada tab cada vez que se recarga, hay que limpiarlos primero
		
		tabPanel.addTab("Datos del usuario", null, getPnlDatosUsuario(), null);
		
		haytab_vm=false;
		// In user view the voicemail tab is shown only when the record has voicemail time, so
		// tiempoVoice 0 hides it; haytab_vm keeps the outcome for the help lookup.
		if(vistaUsuario==false||regEditado.tiempoVoice>0){
			tabPanel.addTab("Voicemail",null,getPnlVoice(),null);
			haytab_vm=true;
		}
			
		if(vistaUsuario==false||regEditado.moduloControlPbx>0||regEditado.grupoControlPbx>0)
			tabPanel.addTab("Mobile Extension", null, getPnlMobileExtens(), null);
		
		// startTab is applied only in the administrator view; the user view keeps the default
		// selection.
		if(vistaUsuario==false&&startTab>0) tabPanel.setSelectedIndex(startTab);
	}

	public SubPanelVoiceMailUsuario getPnlVoice(){
		
		if(pnlVoice==null) {
			pnlVoice=new SubPanelVoiceMailUsuario(es_vista_rapida);
		}
		
		return pnlVoice;
	}
	
	public SubPanelMobileExtUsuario getPnlMobileExtens(){
		
		if(pnlMobile==null) {
			pnlMobile=new SubPanelMobileExtUsuario(es_vista_rapida);
		}
		
		return pnlMobile;
	}

	public SubPanelDatosUsuario getPnlDatosUsuario() {
	
		if(pnlUsuario==null) {
			
			boolean cambia_modo_mext=false;
			
			// By Java precedence, the mode changes when this is not a quick view and either the
			// user view has a PBX control module or the record has a PBX control group.
			if(es_vista_rapida==false&&
					(Cons.EsVistaUsuario()&&regEditado.moduloControlPbx>0||regEditado.grupoControlPbx>0))
				cambia_modo_mext=true;
			
			pnlUsuario=new SubPanelDatosUsuario(cambia_modo_mext,es_vista_rapida);
		}
		
		return pnlUsuario;
	}	
		
	@Override
	public RegUsuario getInstancedeT() {
		
		return new RegUsuario();
	}
	
	@Override
	public EditTexto getTxtNombre(){

		return getPnlDatosUsuario().getTxtNombre();
	}

	@Override
	public void setRegistroAEditar(RegUsuario elemento){
		
		regEditado=elemento;

		setTxtNombre(regEditado.getNombre());
		
		getPnlDatosUsuario().setRegistroAEditar(regEditado);
		getPnlVoice().setRegistroAEditar(regEditado);
		getPnlMobileExtens().setRegistroAEditar(regEditado);
		getPnlDatosUsuario().setModoMextActual(regEditado.getKey());
		
		salvaCheckSMS=regEditado.isAlarmaSMS;
		salvaCheckEnvioMail=regEditado.isAlarmaMail;
		
		// Tabs are rebuilt last, because which tabs appear depends on the new record's voicemail
		// time and PBX control fields.
		reload_tabs();		
	}

	@Override
	public RegUsuario getRegistroEditado(RegUsuario elemento) {
		
		elemento=getPnlDatosUsuario().getRegistroEditado(elemento);
		elemento=getPnlVoice().getRegistroEditado(elemento);
		elemento=getPnlMobileExtens().getRegistroEditado(elemento);
		
		// When a mobile number is present, the SMS alarm keeps the value it had when the record
		// was loaded rather than the panels' value; the mail alarm works the same way when an
		// email address is present.
		if (elemento.numMovil.isEmpty()==false)
			elemento.isAlarmaSMS=salvaCheckSMS;
		
		if (elemento.dirEmail.isEmpty()==false) 
			elemento.isAlarmaMail=salvaCheckEnvioMail;	
		
		return elemento;	
	}	
		
	private void setTxtNombre(String nombre) {		
		getPnlDatosUsuario().getTxtNombre().setText(nombre);		
	}
	
	@Override
	public String getAyudaDialogo() {
		
		// In user view the help lookup is also told whether the voicemail tab exists, because
		// without that tab each later tab sits at a lower index.
		if(vistaUsuario) return getAyudaTab(getTabPanel(),"panel_datos_usuario",haytab_vm);
		
		return getAyudaTab(getTabPanel(), "usuario");
	}
}
