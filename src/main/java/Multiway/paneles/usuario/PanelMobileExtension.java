/*
 * Shows the users who have Mobile Extension in a table with a modify-only toolbar, plus a bordered
 * routing group holding one checkbox about placing these calls through FXO modules. Cargar_Datos
 * rebuilds the table model from the shared user list in Cons.d, loads it and then sets the toolbar
 * buttons from the row count, while the checkbox is forced on and locked. Table and toolbar events
 * lead into modificar and asistente, which open dialogs whose callbacks reselect rows and refresh
 * the buttons. Grabar_Cambios writes only a forced flag into Cons.d.configBloqueoCID.
 */
package Multiway.paneles.usuario;

import Multiway.Cons;
import Multiway.asistente.AsistenteUsuarios;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegUsuario;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

public class PanelMobileExtension extends PanelClaseBase{

	 private static final long serialVersionUID = 1L;
	 
	 private TablaDeRegistros<RegUsuario> tbUsuMEXT=null;
	 private BarraBotonesGraficos barra; 
	 private Check checkForzar=null;
     private Label tituloTabla;
     private PanelClaseBase pnlGlobal;
	

	 public PanelMobileExtension(){
		 
		 
		 // Components are added in this order, and finComponentesPanel runs only after the last
		 // one has been added.
		 addComponenteAPanel(getBarra(),false,0);
		 addComponenteAPanel(getTituloTabla(),false,0);
		 addComponenteAPanel(getTbUsuarioMEXT().getScrollPanel(),true);
		 addComponenteAPanel(getPanelGlobal(),false,0);
		 
		 
		 finComponentesPanel();
				 
	 }
	 
	 
	 
	 /**
	  * Builds the bordered group only once, so later calls return the same panel and the checkbox
	  * is never added twice.
	  */
	 private PanelClaseBase getPanelGlobal() {
			if(pnlGlobal==null) {
				pnlGlobal=new PanelClaseBase(true);
				pnlGlobal.setBordeBold("Enrutamiento Mobile Extension");
				pnlGlobal.addComponenteAPanel(getCheckForzar(),true,5);
				pnlGlobal.finComponentesPanel();
			}		
			return pnlGlobal;
		}
	 
	 
	 
	 public Check getCheckForzar() {
			if(checkForzar==null){
				checkForzar=new CheckBold("Realizar llamadas a Mobile Extension vía FXO");
				checkForzar.setToolTipText("Fuerza utilizar módulos FXO en las llamadas a Mobile Extension");
			}
			return checkForzar;
		}
		
		 
	 private Label getTituloTabla() {
			if(tituloTabla==null){
				tituloTabla=new LabelBold("Usuarios con Mobile extension habilitado:");			
			}		
			return tituloTabla;
		}

	@Override
	public void darFoco() {
		getTbUsuarioMEXT().requestFocusInWindow();
		
	}

	@Override
	public void Cargar_Datos() {
		      // Each load forces the checkbox on and disables it, so the user cannot clear it,
		      // whatever state it was in before.
		      getCheckForzar().setSelected(true);
		      getCheckForzar().setEnabled(false);
		    
			 // The model is rebuilt before loading, so the rows match the list as it is now. A
			 // load failure is reported, but the buttons are still updated below.
			 resetearTabla();
			 try {	
				 
				getTbUsuarioMEXT().cargaDatosTabla(getUsuarioMEXT());				 
		 		 } catch (Exception error) {
			   Cons.WExcepcion("Se produjo un error inesperado en la aplicación", error);
		       }
			 
			 			 
			 Bloquear_Botones(); 
		
		
	}

	@Override
	public void Grabar_Cambios() {
		
		// Only the forced flag is saved, and always as true; the checkbox state is not read here.
		Cons.d.configBloqueoCID.setForzar(true);
	}

	private BarraBotonesGraficos getBarra() {
			if (barra == null) {
			 barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_MODIF_ASISTENTE_AYUDA); 
			}
			return barra;
	}
	
	
	private void asistente() {
        AsistenteUsuarios asistente=new AsistenteUsuarios();
		asistente.mostrarDialogo(new EventoDialogo() {
	     // Accepting the wizard reloads the whole panel, then selects the last row.
	     public void acepto() { Cargar_Datos();
	                            getTbUsuarioMEXT().dameUltimo();
	                            getTbUsuarioMEXT().requestFocusInWindow();                                    
					          }
	     public void noAcepto() {  getTbUsuarioMEXT().requestFocusInWindow(); }
		 });
	}
			
	
	
	private void modificar() {
		int selrow=getTbUsuarioMEXT().getSelectedRow();
		if(selrow >= 0) {
			// When the dialog returns, the edited row is selected again and the buttons are
			// refreshed; no other outcome is handled.
			getDialogo(selrow,new EventoDialogo(selrow){
				  public void returnCode(int ret){ 
					                               getTbUsuarioMEXT().seleccionarFila(intEvento);
					                               Bloquear_Botones();
					                           }
			});
		}
		
	}
	
	
	
	private void getDialogo(int pos,EventoDialogo ev){
		 new DialogoEditarReg<RegUsuario>(getTbUsuarioMEXT(),new CtrlEditUsuario(CtrlEditUsuario.TAB_M_EXTEN),pos,null,"usuario",ev);
	}
	
	
	private ListaRegDB<RegUsuario> getUsuarioMEXT() {
		 return Cons.d.listaDbUsuarios;
	}
	
		
		
	/**
	 * Modificar is enabled whenever the table has rows, even if none is selected. For example, 0
	 * rows disables it and 3 rows enables it.
	 */
	private void Bloquear_Botones() {
		int ultimo=getTbUsuarioMEXT().getRowCount();
		getBarra().getBtnModificar().setEnabled(ultimo>0);
	}


	
	private TablaDeRegistros<RegUsuario> getTbUsuarioMEXT() {
			   // Built once over the shared user list. The toolbar is wired to the table, so its
			   // buttons raise these events.
			   if(tbUsuMEXT==null) { 
				   VistaTablaUsuariosMEXT vista;
				   vista=new VistaTablaUsuariosMEXT(getUsuarioMEXT());   	  			  
			      tbUsuMEXT=new TablaDeRegistros<RegUsuario>(vista);
			   
			      tbUsuMEXT.notificarme(getBarra(),new EventoDeAviso() { 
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
			return tbUsuMEXT;
	}	
		
	
	
	private void resetearTabla(){
		   // Skipped on first use, because the getter below creates the table already bound to a
		   // fresh view.
		   if (tbUsuMEXT!=null) {
			   VistaTablaUsuariosMEXT vista;
			   vista=new VistaTablaUsuariosMEXT(getUsuarioMEXT());
			   tbUsuMEXT.setModelo( vista);
		   }
			getTbUsuarioMEXT().updateViewport();
	}


	@Override
	public boolean tieneDatos() {
		// Needs at least one user and at least one configured FXO. For example, 4 users with 0 FXO
		// gives false.
		if(getUsuarioMEXT().getTamanio() > 0 && Cons.d.getCantidadFXOconfigurados_INT_PBX()>0) return true;
		else  return false;
	}

}
