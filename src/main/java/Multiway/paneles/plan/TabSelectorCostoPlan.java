/*
 * Holds one SubPanelCostoPlan per cost item as tabs on the right, titled 1, 2, 3 in list order.
 * damePaneles rebuilds every tab from a list and dameListado reads them back in tab order. Mouse
 * and key events tell the EventoDeAviso listener when the selected tab changes, at most once per
 * new index. INSERT and DELETE keys, and the commands of an optional button bar, are routed to the
 * same listener. puedoSetChkPulsosDisp sets whether newly built subpanels start with their
 * "disponibles" checkbox enabled.
 */
package Multiway.paneles.plan;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegCostoItemsPlan;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;

public class TabSelectorCostoPlan extends JTabbedPane {
	private static final long serialVersionUID = 1L;
	private EventoDeAviso notificarEv;
    /**
     * Index last reported through nuevaSeleccion; -1 makes the next event report whatever tab is
     * selected.
     */
    private int row_avisado;
    private BarraBotonesGraficos barraBotones;
	private ActionListener actionLst;
	/**
	 * Starts true, so subpanels created before any call to setEnableChkPulsosDisp get the checkbox
	 * enabled.
	 */
	private boolean puedoSetChkPulsosDisp = true;
    
    public TabSelectorCostoPlan() {
		super(JTabbedPane.RIGHT, JTabbedPane.WRAP_TAB_LAYOUT);
		setFont(Cons.Letra_Default);
		setPreferredSize(new Dimension(300,350));
		
		notificarEv = null;
		row_avisado = -1;
		
		barraBotones = null;
		actionLst = null;
		
		addMouseListener(new MouseAdapter(){
			public void mouseReleased(MouseEvent e){
				notificarCambioDeRow();
			}
			public void mouseEntered(MouseEvent e){
			}
			public void mouseExited(MouseEvent e){
			}
		});
		addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent e){
				if(notificarEv != null){
					notificarCambioDeRow();
					// si presiono INSERT
		        	if(e.getKeyCode() == KeyEvent.VK_INSERT){
		        		e.consume();
		        		// Index 1 is the bar button checked before an insert; DELETE below checks
		        		// index 2.
		        		if(checkBoton(1))
		        			notificarEv.agregarNuevo();
		        	}
				}
			}
			public void keyTyped(KeyEvent e){
				if(notificarEv != null){
					notificarCambioDeRow();
					if(notificarEv.keyPermitida(e)){
						// Keys rejected by keyPermitida are consumed and never reach the pane;
						// DELETE is consumed too and removes the selection only if the bar allows
						// it.
						if((int)e.getKeyChar() == KeyEvent.VK_DELETE){
			        		e.consume();
	  		    			if(checkBoton(2))
	  		    				notificarEv.borrarSeleccion();
			        	}
					} else
    					e.consume();
				}
			}
			public void keyReleased(KeyEvent e){
				notificarCambioDeRow();
			}
		});
	}
    
    /**
     * With no bar every action is allowed; with a hidden bar none is; otherwise the answer is the
     * given button's enabled state.
     */
    private boolean checkBoton(int boton){
		final boolean ok = true;
		if(barraBotones == null)
			return ok;
		// Si esta activada la barra superior entonces chequeo con botones
		if(barraBotones.isVisible() == false)
			return !ok;
		return barraBotones.isBotonEnabled(boton);
	}
    
    public void notificarme(BarraBotonesGraficos barra,EventoDeAviso evAviso){
		barraBotones = barra;
		notificarEv = evAviso;
		row_avisado = -1;
		// The command listener is installed only when both bar and listener are present; otherwise
		// actionLst is cleared and bar commands are not routed.
		if(barraBotones != null && notificarEv !=null){
			actionLst = new ActionListener(){
				public void actionPerformed(ActionEvent e){
	        		if(notificarEv != null){
	        			String cmd = e.getActionCommand();
	        			if(cmd.equals("Agregar"))
		    				notificarEv.agregarNuevo();
		    			else if(cmd.equals("Borrar"))
		    				notificarEv.borrarSeleccion();
		    			else if(cmd.equals("Subir"))
		    				notificarEv.subirSeleccion();
		    			else if(cmd.equals("Bajar"))
		    				notificarEv.bajarSeleccion();
		    			else if(cmd.equals("Copiar"))
		    				notificarEv.copiarSeleccion();
	        		}
				}
			};
			barraBotones.instalarNotificacion(actionLst,KeyEvent.VK_INSERT);
		} else {
			actionLst = null;
		}
	}
	public void notificarme(EventoDeAviso evAviso){
		notificarEv = evAviso;
		row_avisado = -1;
	}
	public void fuerzaAvisarSeleccion(){
		row_avisado = -1;
	}
    private void notificarCambioDeRow(){
		int row;
		if(notificarEv == null)
			return;
		row = getSelectedIndex();
		// Repeated events on the same tab do not notify again; fuerzaAvisarSeleccion resets the
		// index so the next event does.
		if(row != row_avisado){
			row_avisado = row;
			notificarEv.nuevaSeleccion();
		}
	}
    /*
	 * Construye una lista de costoPlan segun los subpaneles de costoPlan
	 */
	public ListaRegDB<RegCostoItemsPlan> dameListado(){
		ListaRegDB<RegCostoItemsPlan> retorno = new ListaRegDB<RegCostoItemsPlan>();

		for (int i = 0; i < getComponentCount(); i++) {
			// Casts each tab to SubPanelCostoPlan, so only such panels may be added as tabs.
			retorno.getListado().add(((SubPanelCostoPlan)getComponentAt(i)).getCostodelPlan());
		}
		return retorno;
	}
    // Habilita o deshabilita los controles de todos los subpaneles
  	public void desHabilitarTodo(Boolean enabled){
  		for (int i = 0; i < getComponentCount(); i++) {
			((SubPanelCostoPlan)getComponentAt(i)).desHabilitarTodo(enabled);
		}
  		// The pane itself is always re-enabled, whatever the argument, so tabs can still be
  		// switched while their contents are disabled.
  		this.setEnabled(true);
  	}
	/*
	 * Define si puede activar o desactivar el campo 'disponibles' en el subpanel de costoPlan
	 */
	public void setEnableChkPulsosDisp(boolean enableCheck) {
		// Affects only subpanels built later by crearSubPanelCostoPlan; existing tabs keep their
		// checkbox state.
		puedoSetChkPulsosDisp = enableCheck;
	}
    //--------------------------------------------------
	// Crea un subpanel de costo disponible en lista de costoPlans
	//--------------------------------------------------
	private SubPanelCostoPlan crearSubPanelCostoPlan(RegCostoItemsPlan costo){
		SubPanelCostoPlan retorno = new SubPanelCostoPlan(costo);
		retorno.getChkDisponibles().setEnabled(puedoSetChkPulsosDisp);
		return retorno;
	}
	/*
	 * Traemos el listado de datos y los convertimos en paneles de costoPlan
	 */
	public void damePaneles(ListaRegDB<RegCostoItemsPlan> lista){
		// Example: a list of three items gives tabs "1", "2", "3". row_avisado is reset afterwards
		// so the next event reports the new selection.
		int cont = 1;
		purgeTabs();
		for(RegCostoItemsPlan costo : lista.getListado())
			addTab(Integer.toString(cont++), null, crearSubPanelCostoPlan(costo),"");
		row_avisado = -1;
	}
    //--------
	//Borramos todos los componentes del panel
	//--------
	public void purgeTabs(){
		Cons.freeAllContainer(this);
		removeAll();
	}
}
