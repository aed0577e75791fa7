/*
 * Shows the users who have Voicemail in a modify-only table, followed by a global voicemail
 * control sub-panel and a panel of help recordings. The control sub-panel is linked to the help
 * panel when it is first built. Cargar_Datos reloads the table from Cons.d.listaDbUsuarios and
 * then lets both sub-panels load. Grabar_Cambios lets both sub-panels save in that same order.
 * Table events lead to modificar and asistente, whose dialogs reselect rows or reload the panel.
 */
package Multiway.paneles.usuario;

import Multiway.Cons;
import Multiway.asistente.AsistenteUsuarios;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegUsuario;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

public class PanelVoicemail extends PanelClaseBase{

	  private static final long serialVersionUID = 1L;
	  
	  private SubPanelAyudaGrabarVM pnlAyudaVoz = null;
	  private TablaDeRegistros<RegUsuario> tbUsuVM = null; 
	  private BarraBotonesGraficos barra; 
      private Label tituloTabla=null;
      private SubPanelControlVM pnlControlVM;


   public PanelVoicemail(){
	  
	   
	    addComponenteAPanel(getBarra(),false,0);
	    addComponenteAPanel(getTituloTabla(),false,0);
	    addComponenteAPanel(getTbUsuarioVM().getScrollPanel(),true);
	   
        // This getter links the control to the help panel, so the help panel already exists before
        // it is added on the next line.
        addComponenteAPanel(getPnlActivacionGlobal());
	    addComponenteAPanel(getPnlAyudaVoz(),false,0);
	    
	    finComponentesPanel();
	              
  	 }
   
   

	 /**
	  * Linking happens only at creation; later calls return the same control instance.
	  */
	 private SubPanelControlVM getPnlActivacionGlobal() {
			if(pnlControlVM==null) {
				pnlControlVM=new SubPanelControlVM();
				pnlControlVM.conectarPnlAyuda(getPnlAyudaVoz());
			}		
			return pnlControlVM;
		}
   
	 public SubPanelAyudaGrabarVM getPnlAyudaVoz() {
		if(pnlAyudaVoz==null){
			pnlAyudaVoz=new SubPanelAyudaGrabarVM();
		}		
		return pnlAyudaVoz;
	}
		
	 private Label getTituloTabla() {
			if(tituloTabla==null){
				tituloTabla=new LabelBold("Usuarios con Voicemail habilitado:");			
			}		
			return tituloTabla;
		}

		
	@Override
	public void darFoco() {
		getTbUsuarioVM().requestFocusInWindow();
		
	}

	
	@Override
	public void Cargar_Datos() {
		 // This call sits outside the try, so a failure while rebuilding the model is not caught
		 // here.
		 resetearTabla(); 
		 try {	
				
				getTbUsuarioVM().cargaDatosTabla(getUsuarioVoice());			 
				// The sub-panels load after the table. If the table load throws, neither sub-panel
				// is loaded, but the buttons are still updated below.
				getPnlActivacionGlobal().Cargar_Datos();
				getPnlAyudaVoz().Cargar_Datos();
								
			    } catch (Exception error) {
			    	 Cons.WExcepcion("",error);	
			    }
		 Bloquear_Botones();
		
	}

	
	@Override
	public void Grabar_Cambios() {
		try {
			// The control saves first; if it throws, the help recordings are not saved.
			getPnlActivacionGlobal().Grabar_Cambios();
			getPnlAyudaVoz().Grabar_Cambios();
		} catch (Exception error) {
			Cons.WExcepcion("",error);
		}
	}
	
	
	private BarraBotonesGraficos getBarra() {
			if (barra == null) {
			 barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_MODIF_ASISTENTE_AYUDA); 
			}
			return barra;
	}
	
	
	private void asistente(){
		        AsistenteUsuarios asistente=new AsistenteUsuarios();
				asistente.mostrarDialogo(new EventoDialogo() {
				// Accepting the wizard reloads the whole panel, including both sub-panels, then
				// selects the last row.
				public void acepto() { Cargar_Datos();
			                            getTbUsuarioVM().dameUltimo();
			                            getTbUsuarioVM().requestFocusInWindow();                                    
							          }
				public void noAcepto() {  getTbUsuarioVM().requestFocusInWindow(); }
				  });
	}
	
	
	
	private void modificar(){
		    int selrow=getTbUsuarioVM().getSelectedRow();
		    if(selrow >= 0) {
		   
		            // Only the return-code callback is used: the edited row is selected again and
		            // the buttons are refreshed.
		            getDialogo(selrow, new EventoDialogo(selrow){
					  public void returnCode(int ret){ 
						                               getTbUsuarioVM().seleccionarFila(intEvento);
						                               Bloquear_Botones();
						                           }
				    });
		    }
	}
	
	
	
	private void getDialogo(int pos,EventoDialogo ev){
		 new DialogoEditarReg<RegUsuario>(getTbUsuarioVM(),new CtrlEditUsuario(CtrlEditUsuario.TAB_VOICEMAIL),pos,null,"usuario",ev);
	}
	
	
	private ListaRegDB<RegUsuario> getUsuarioVoice() {
		 return Cons.d.listaDbUsuarios;
	}
	
		
		
	private void Bloquear_Botones() {
		// Modificar follows the row count, not the selection, so it is disabled only when there
		// are no rows.
		int ultimo=getTbUsuarioVM().getRowCount();
		getBarra().getBtnModificar().setEnabled(ultimo>0);
	}


	
	private TablaDeRegistros<RegUsuario> getTbUsuarioVM(){
			   if(tbUsuVM==null) { 
				   // Built once over the shared list with the voicemail view. The toolbar is wired
				   // to the table, so its buttons raise these events.
				   VistaTablaUsuariosConVM vista;				   
				   vista=new VistaTablaUsuariosConVM(getUsuarioVoice());   	  			  
			       tbUsuVM=new TablaDeRegistros<RegUsuario>(vista);
			   
			      tbUsuVM.notificarme(getBarra(),new EventoDeAviso() { 
					                   public void nuevaSeleccion() { Bloquear_Botones(); }
					                   @Override
					                   public void editarSeleccion() {
					                	   modificar();
						              	   
					                   }
					                   
					                   
					                   public void abrirAsistente(String queasistente) {
					                	   asistente();
					                   }
			    });
			   
			   }
			return tbUsuVM;
	}	
		
	
	
	private void resetearTabla(){
		   if (tbUsuVM!=null) {
			   VistaTablaUsuariosConVM vista;
			   vista=new VistaTablaUsuariosConVM(getUsuarioVoice());
			   tbUsuVM.setModelo( vista);
		   }
		   getTbUsuarioVM().updateViewport();
	}


	@Override
	public boolean tieneDatos() {
		// Checks only the size of the user list; the sub-panels' data plays no part.
		if(getUsuarioVoice().getTamanio() > 0 ) return true;
		else  return false;
	}

}
