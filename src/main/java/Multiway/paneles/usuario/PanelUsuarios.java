/*
 * Lists all users in a table with add, delete, modify, copy and wizard buttons, next to a
 * read-only preview of the selected user. The table and the preview both read the shared list
 * Cons.d.listaDbUsuarios, and selecting a row pushes that record into the preview. Table events
 * call agregar, modificar, borrar and asistente, each of which opens a dialog or a confirmation.
 * In its callback, each one reselects a row, refreshes the preview, recomputes the buttons and
 * returns focus to the table.
 */
package Multiway.paneles.usuario;

import Multiway.Cons;
import Multiway.asistente.AsistenteUsuarios;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegUsuario;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

public class PanelUsuarios extends PanelClaseBase{

	  private static final long serialVersionUID = 1L;
	  /**
	   * Preview editor on the user data tab; every access through getMuestra leaves it disabled.
	   */
	  private CtrlEditUsuario muestra=null;
      private TablaDeRegistros<RegUsuario> tbUsuario = null; 
      private BarraBotonesGraficos barra; 

 
	 public PanelUsuarios(){
		 // getBarra is evaluated first among these arguments. This matters because
		 // Bloquear_Botones on the next statement reads the barra field directly and would fail if
		 // it were still null.
		 init_barraTitY2componentes(getBarra(), "Usuarios:", getTbUsuario().getScrollPanel(), getMuestra());
		
		 Bloquear_Botones();
	 }
	   
	
	@Override
	public void Cargar_Datos() {
		 try {	
			    // The view is rebuilt from the current list before loading, so added or deleted
			    // users appear.
			    resetearTabla();
			 				
				getTbUsuario().cargaDatosTabla(getUsuario());
				Bloquear_Botones();
				// With an empty list the preview shows an empty record. A non-empty list
				// resets it to the first user.
				if(getUsuario().getTamanio() > 0){
				    getMuestra().setRegistroAEditar(getUsuario().getElemento(0));
			    } else { getMuestra().setRegistroAEditar(new RegUsuario()); }
				// The preview is made read-only again after its record is swapped in.
				getMuestra().habilitarComponentes(false);
				getTbUsuario().requestFocusInWindow();
 
		   } catch (Exception error) {
			   Cons.WExcepcion("Se produjo un error inesperado en la aplicación", error);
		   }
		
		
	}

	
	public void darFoco(){
		getTbUsuario().requestFocusInWindow();
	}
	
	private ListaRegDB<RegUsuario> getUsuario() {
		 return Cons.d.listaDbUsuarios;
	}
	
		
	private void Bloquear_Botones() {
		
		// Delete, modify and copy depend on a selected row, not on the row count. With no
		// selection (-1), all three are disabled.
		int selrow=getTbUsuario().getSelectedRow();				
		barra.getBtnBorrar().setEnabled(selrow >= 0);
		barra.getBtnModificar().setEnabled(selrow >= 0);
	    barra.getBtnCopiar().setEnabled(selrow >= 0);		
	}


	public CtrlEditUsuario getMuestra() {
		if(muestra==null) { 
		     muestra=new CtrlEditUsuario(CtrlEditUsuario.TAB_DATOS_USER,true);
		}	
		// This runs on every call, not only on creation. Any caller therefore gets the preview
		// with its data, mobile extension and voice sub-panels disabled.
		muestra.habilitarComponentes(false);
		muestra.getPnlDatosUsuario().desHabilitarTodo(false);
		muestra.getPnlMobileExtens().desHabilitarTodo(false);
		muestra.getPnlVoice().desHabilitarTodo(false);
				
		return muestra;
	}
	

	private void sel_agregado() {
		// The row that dameUltimo returns is used as an index into the same list the table was
		// built from, so this relies on the row order matching the list order.
		int ultimo=getTbUsuario().dameUltimo();			
		getMuestra().setRegistroAEditar(getUsuario().getElemento(ultimo));
		getTbUsuario().requestFocusInWindow();
	}
		
	private void agregar() {
		// Passes -10 instead of a row index, unlike modificar, which passes the selected row.
		getDialogo(-10, new EventoDialogo(){
			  public void acepto(){   sel_agregado(); }
			  public void noAcepto(){getTbUsuario().requestFocusInWindow();}});
	}
				
	
	private void modificar() {
		int selrow=getTbUsuario().getSelectedRow();
		if(selrow >= 0) {
			// Both outcomes select the edited row again, but only acceptance reloads the preview
			// from the list.
			getDialogo(selrow,new EventoDialogo(selrow){
				  public void acepto(){  
					                       getMuestra().setRegistroAEditar(
							                       getUsuario().getElemento(intEvento));
					                       getMuestra().habilitarComponentes(false);
					                       getTbUsuario().seleccionarFila(intEvento);
					                       Bloquear_Botones();
					                       getTbUsuario().requestFocusInWindow();
					                     }
				  public void noAcepto(){
					                        getTbUsuario().seleccionarFila(intEvento);
					                        Bloquear_Botones();
					                        getTbUsuario().requestFocusInWindow();
					                    }
			});
		} else { getTbUsuario().requestFocusInWindow(); }
	}
	
	
	
	private void borrar(){
		int selrow=getTbUsuario().getSelectedRow();
		if (selrow >= 0) {
			// The record is read before asking, so that its key and name can be passed to the
			// confirmation.
			RegUsuario u=getTbUsuario().getModelo().getRegistro(selrow);			
			Cons.askBorrarId(u.getKey(), "el usuario", u.getNombre(), new EventoDialogo(selrow){
			  public void acepto(){
                       								   // After deletion, the same index is kept if it still
                       								   // exists; it now holds the following user. For
                       								   // example, deleting row 4 of 5 leaves 4 rows, and
                       								   // since 4 is not below 4, the last row is selected
                       								   // instead. An empty table puts a blank record in the
                       								   // preview.
                       								   getTbUsuario().getModelo().borrarRegistro(intEvento);								   
								                           int tam=getTbUsuario().getRowCount();
								                           if (tam>0){
								                               if(intEvento < tam) {
									                              getTbUsuario().seleccionarFila(intEvento);
									                              getMuestra().setRegistroAEditar(
									                            		  getTbUsuario().getModelo().getRegistro(intEvento));
								                               } else { getTbUsuario().dameUltimo();}
								                           } else { getMuestra().setRegistroAEditar(new RegUsuario()); }

								                          // Whichever branch ran, the preview ends disabled
								                          // and the buttons follow the new selection.
								                          getMuestra().habilitarComponentes(false);
					                                      Bloquear_Botones();
					                                      getTbUsuario().requestFocusInWindow();				
					}
	 
			  public void noAcepto() { Bloquear_Botones(); 
			                                  getTbUsuario().requestFocusInWindow(); }
			});
		} else { getTbUsuario().requestFocusInWindow(); }
	}	

 
	private void asistente() {
        AsistenteUsuarios asistente=new AsistenteUsuarios();
		asistente.mostrarDialogo(new EventoDialogo() {
	     // Accepting the wizard is handled like adding a user: the last row is selected and shown
	     // in the preview.
	     public void acepto() {  sel_agregado(); }
	     public void noAcepto() { getTbUsuario().requestFocusInWindow(); }
		 });
	}

	
	private void getDialogo(int pos,EventoDialogo ev){
		 // Each call builds a new editor on the user data tab; the preview editor is not reused
		 // for dialogs.
		 new DialogoEditarReg<RegUsuario>(getTbUsuario(),new CtrlEditUsuario(CtrlEditUsuario.TAB_DATOS_USER),pos,null,"usuario",ev);
 
	}
	

	public BarraBotonesGraficos getBarra() {
		if (barra == null) {
			 barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_ASISTENTE_AYUDA);
		}
		return barra;
	}
	
	
	private TablaDeRegistros<RegUsuario> getTbUsuario() {
		   if(tbUsuario==null) { 
			   VistaTablaUsuarios vista;
			   vista=new VistaTablaUsuarios(getUsuario());   	  			  
			   tbUsuario=new TablaDeRegistros<RegUsuario>(vista);
			   tbUsuario.notificarme(getBarra(),new EventoDeAviso() { 
					                   // Any selection change recomputes the buttons. If a row is
					                   // selected, it is shown in the read-only preview; clearing
					                   // the selection leaves the previous preview in place.
					                   public void nuevaSeleccion() { 
					                                                     Bloquear_Botones();
					                                                     if(getTbUsuario().getSelectedRow() >= 0) {
					                                                    	 getMuestra().setRegistroAEditar(getTbUsuario().getRegistro(getTbUsuario().getSelectedRow()));
					                                                         getMuestra().habilitarComponentes(false);						 
					                                                    }				                                            										 
						                              }
					                   
					                   @Override
					                   public void editarSeleccion() {
					                	       modificar();
					                   }
					                   
					                   @Override
					                   public void agregarNuevo() {
					                	      agregar();
					                   }
					                   
					                   @Override
					                   public void borrarSeleccion() {
					                	      borrar();
					                   }
					                   public void abrirAsistente(String queasistente) {
					                	      asistente();
					                   }
							
			      });
			   
			   }
			return tbUsuario;
	}	
		
	
	
	private void resetearTabla(){
		   // Skipped on first use, because the getter below creates the table already bound to a
		   // fresh view.
		   if (tbUsuario!=null) {
			   VistaTablaUsuarios vista;
			   vista=new VistaTablaUsuarios(getUsuario());
			   tbUsuario.setModelo( vista);
		   }
			getTbUsuario().updateViewport();
	}

	@Override
	public boolean tieneDatos() {
		// True as soon as the list holds at least one user.
		if(getUsuario().getTamanio() > 0) return true;
		else                              return false;
		
	}

}
