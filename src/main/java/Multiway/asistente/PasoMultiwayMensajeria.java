/*
 * Handles the users step and the voicemail-and-email step of the assistant. Both steps are gated
 * by the shared activate checkbox through okSerElProximo. The voicemail/email step loads its two
 * sub-panels when shown, writes them back when left, and then moves to the panel given by
 * mgw.volverAselecIT. Sub-panels are created lazily at a fixed 600-pixel width, and edits refresh
 * the navigation buttons through actualiza_botones.
 */
package Multiway.asistente;

import Multiway.Cons;
import Multiway.paneles.email.PanelEnvioEMails;
import Multiway.paneles.usuario.PanelUsuarios;
import Multiway.paneles.usuario.SubPanelControlVM;

import java.awt.Dimension;

public class PasoMultiwayMensajeria extends PasoAsistenteBase {
	private AsistenteMultiway mgw = null;
	
	
	public PasoMultiwayMensajeria(AsistenteMultiway dequeAsistente) {
		super(dequeAsistente);
		mgw = dequeAsistente;
		
		//---> 6
		crearPanel(AsistenteMultiway.PANEL_USUARIOS, "Usuarios", "c3");
		// Offset applies to the note only; insetDefault restores spacing for the users table.
		insetOffset(-10, 5);
		addLabel("Los usuarios permiten controlar las funciones de Voicemail y Mobile Extension");
		insetDefault();
		addComp(getPnlUsuarios());
		
		//---> 34
		crearPanel(AsistenteMultiway.PANEL_CFG_VM_MAIL, "Activar Voicemail y envío de e-mail", "c4");
		addComp(getPnlActivacionGlobal());	
		// The SMTP panel is indented under the global voicemail switch.
		insetOffset(30, 0);
		addComp(getPnlSMTP());
		insetDefault();
		
	
	}	//PasoMultiwayMensajeria
	
	public int getProximo(int NumeroPanel){
		switch(NumeroPanel){
		
		case AsistenteMultiway.PANEL_USUARIOS:	//usuarios
			return AsistenteMultiway.PANEL_CFG_VM_MAIL;
			
		
		case AsistenteMultiway.PANEL_CFG_VM_MAIL:
			// These warnings only set help text; they never stop the move.
			if(!getPnlActivacionGlobal().getCheckHabilita().isSelected())
				setAyuda("La grabación de mensajes de voz esta desactivada globalmente");
			else if(getPnlSMTP().getTxtServidor().getText().isEmpty() || getPnlSMTP().getTxtCuenta().getText().isEmpty())
				setAyuda("Para enviar e-mails debe indicar un servidor SMTP y una cuenta de correo");
			//vuelve a la selección del ítem
			return mgw.volverAselecIT();
			
		}	//switch(NumeroPanel)
		
		return NumeroPanel;
		
	}	//getProximo(int NumeroPanel)
	
	public boolean okSerEntradaMenu(int numPanel){
		switch(numPanel){
		case AsistenteMultiway.PANEL_USUARIOS:
			// With existing users the checkbox is preset ticked and locked; with none it starts
			// unticked and can be ticked.
			boolean hayUsuarios = (Cons.d.listaDbUsuarios.getTamanio() > 0);
			boolean enaUsuarios = !hayUsuarios;
			mgw.verActivarOpcion(numPanel, "Indicar funciones de los usuarios", hayUsuarios, enaUsuarios);
			break;
		}
		return true;
	}
	
	/**
	 *  Chequea si corresponde pasar del panel
	 */
	@Override
	public boolean okSerElProximo(int NumeroPanel){
		
		switch(NumeroPanel){
		
		case AsistenteMultiway.PANEL_USUARIOS:
		case AsistenteMultiway.PANEL_CFG_VM_MAIL:
			// The shared checkbox decides for both panels: unticked gives false.
			return mgw.isActivarOpcion();	//simil "saltear"
		}
		
		return true;
	}
	
	/**
	 * Carga los datos del panel indicado
	 */
	public void cargarPanel(int NumeroPanel){
		switch(NumeroPanel){
		case AsistenteMultiway.PANEL_CFG_VM_MAIL:
			getPnlActivacionGlobal().Cargar_Datos();
			getPnlSMTP().Cargar_Datos();
			break;
		}
	}
	
	public boolean vaACambiarDePanel(int NumeroPanel, boolean porSiguiente, int nuevoPanel) {
		//salva los cambios al dejar el panel
		switch(NumeroPanel){
			case AsistenteMultiway.PANEL_CFG_VM_MAIL:	//Voicemail y email
				// Saved on leaving in either direction, and the move is always allowed.
				getPnlActivacionGlobal().Grabar_Cambios();
				getPnlSMTP().Grabar_Cambios();
				break;
		}
		return true;
	}	
	
	//
	//Controles
	//
	
	//---- 6
	private PanelUsuarios pnlUsuarios;
	private PanelUsuarios getPnlUsuarios(){
		if(pnlUsuarios == null){
			pnlUsuarios = new PanelUsuarios();
			
			Dimension dim = new Dimension(600, 250);			
			pnlUsuarios.setMaximumSize(dim); 
			pnlUsuarios.setMinimumSize(dim);
			pnlUsuarios.setPreferredSize(dim);
			// Hides the preview and the add and help buttons; users are loaded only once, when the
			// panel is first built.
			pnlUsuarios.getMuestra().setVisible(false);
			pnlUsuarios.getBarra().getBtnAgregar().setVisible(false);
			pnlUsuarios.getBarra().getBtnAyuda().setVisible(false);
			
			pnlUsuarios.Cargar_Datos();
		}	//pnlUsuarios == null
		
		return pnlUsuarios;
		
	}	//getPnlUsuarios
	
	//---- 34
	private SubPanelControlVM pnlControlVM;
	private SubPanelControlVM getPnlActivacionGlobal(){
		if(pnlControlVM == null){
			pnlControlVM = new SubPanelControlVM();
			
			Dimension dim = new Dimension(600, 80);			
			pnlControlVM.setMaximumSize(dim); 
			pnlControlVM.setMinimumSize(dim);
			pnlControlVM.setPreferredSize(dim);
			
			// Edits refresh the navigation buttons.
			pnlControlVM.notificarCambio(actualiza_botones);
			
		}
		
		return pnlControlVM;
		
	}	//getPnlActivacionGlobal()
	
	
	private PanelEnvioEMails pnlSMTP;
	
	private PanelEnvioEMails getPnlSMTP(){
		if(pnlSMTP == null){
			pnlSMTP = new PanelEnvioEMails();
			
			// Hides the panel's own button bar; saving happens in vaACambiarDePanel instead.
			pnlSMTP.getBarra().setVisible(false);
			
			Dimension dim = new Dimension(600, 200);			
			pnlSMTP.setMaximumSize(dim); 
			pnlSMTP.setMinimumSize(dim);
			pnlSMTP.setPreferredSize(dim);
			
			pnlSMTP.notificarCambio(actualiza_botones);
			
		}
		return pnlSMTP;
		
	}	//getPnlSMTP
	
}	//PasoMultiwayMensajeria
