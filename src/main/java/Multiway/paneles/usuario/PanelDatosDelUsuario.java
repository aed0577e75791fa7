/*
 * Panel where the user views and edits their own data, using CtrlEditUsuario in user view on the
 * record from Cons.getUsuarioVista(). Cargar_Datos loads that record into the editor and
 * Grabar_Cambios writes the edited values back into it. The save button first validates the edit
 * with puedeGrabar and calls the menu bar's save only if validation passes.
 */
package Multiway.paneles.usuario;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.datos.RegUsuario;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.PanelClaseBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PanelDatosDelUsuario extends PanelClaseBase {

	private static final long serialVersionUID = 1L;
	
	private CtrlEditUsuario user=null;
	private BarraBotonesGraficos barra;
	
	public PanelDatosDelUsuario(){
		
		//organizar componentes de ui
		init_barraYcomponente(getBarra(),getUser());
	}
	
	public BarraBotonesGraficos getBarra(){
		
		if(barra==null){
			
			barra=new BarraBotonesGraficos(BarraBotonesGraficos.BTN_GRABAR|BarraBotonesGraficos.BTN_AYUDA);
			//al grabar, primero se controla el registro editado
			barra.getBtnGrabar().addActionListener(new ActionListener(){
				
				@Override
				public void actionPerformed(ActionEvent evento) {
			
					if (puedeGrabar()) Cons.getBarraMenu().do_grabar();
				}
			});		
		}
		
		return barra;
	}
	
	@Override
	public void darFoco(){
			
		// Focus goes to the password field rather than the name, which is disabled in user view.
		getUser().getPnlDatosUsuario().
			getTxtPassword().getTxtPass().requestFocusInWindow();		
	}
	
	@Override
	public void Cargar_Datos() {
		
		try{			
			getUser().setRegistroAEditar(Cons.getUsuarioVista());
			
		}catch(Exception error){		
			Cons.WExcepcion("Error al leer el usuario",error);
		}
	}
	
	@Override
	public void Grabar_Cambios() {
		
		try{
			getUser().getRegistroEditado(Cons.getUsuarioVista());	
		
		}catch(Exception error){		
			Cons.WExcepcion("Error al modificar el usuario", error);
		}
	}

	private boolean puedeGrabar() {
		
		try{	
			RegUsuario user=getUser().getResultadoEdit();
			
			// The record's position in the user list is passed to controlar, which throws
			// DescontrolExcepcion on invalid data; the exception's message is shown and the save
			// does not go ahead.
			int pos=Cons.d.listaDbUsuarios.getPosicionID(user.getKey());		
			user.controlar(pos);				
				
			return true;
		
		}catch(DescontrolExcepcion des){
			
			//mostrar el problema en un cartel de error al no poder devolver el objeto...
			Cons.WError(des.getMessage());
			return false;
		}
	}

	private CtrlEditUsuario getUser() {
		
		if(user==null){
			user=new CtrlEditUsuario(Cons.getUsuarioVista(),true,CtrlEditUsuario.TAB_DATOS_USER,false);
		}
		
		return user;
	}
	
	@Override
	public String getAyudaPanel() {
		
		return getUser().getAyudaDialogo();
	}
}
