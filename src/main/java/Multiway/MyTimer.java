/*
 * Runs a background loop that wakes about once a second and posts to the Swing event thread an
 * update of the clock panel and the calendar subpanel, each only while its flag is set. The
 * Actualizar methods attach the panels and switch the flags. detener clears every flag and waits
 * up to six 500 ms naps, three seconds in total, for run to set corriendo back to false.
 */
package Multiway;

import Multiway.paneles.reloj.PanelReloj;
import Multiway.paneles.reloj.SubPanelAlmanaque;

import javax.swing.SwingUtilities;

public class MyTimer implements Runnable{
	private volatile boolean tarea_viva = true;
	private boolean corriendo = false;
	private boolean avanzar_reloj = false;
	private PanelReloj pnlReloj = null;
	private boolean update_alamanaque = false;
	private SubPanelAlmanaque pnlAlmanaque = null;

	@Override
	public void run(){
		corriendo = true;
		while(tarea_viva){
			try{ 
				Thread.sleep(1000); 
				if(tarea_viva){	// por si no finalizó al hacer el sleep
					// las actualizaciones de los paneles se ejecutan en el EDT
			    	SwingUtilities.invokeLater(new Runnable() {
			   	     public void run() {
			   	    	if(avanzar_reloj){
			   	    		avanzar_reloj = false;
			   	    		pnlReloj.actualizarReloj(); 
			   	    		avanzar_reloj = true;
			   	    	}
			   	    	if(update_alamanaque)
			   	    		pnlAlmanaque.update1Segundo();
			   	    }
			   	});
				}
			    } catch(InterruptedException e){  }
			}
		corriendo = false;
	}
	
	public void ActualizarPanelReloj(PanelReloj panelReloj){
		pnlReloj = panelReloj;
		avanzar_reloj = true;
	}
	public void ActualizarSubPanelAlmanaque(SubPanelAlmanaque panelAmanaque, boolean onoff){
		pnlAlmanaque = panelAmanaque;
		update_alamanaque = onoff;
	}
	public void ActualizarSubPanelAlmanaque(boolean onoff){
		update_alamanaque = onoff;
	}	
	/**
	 * The wait ends early once the loop has exited, but after three seconds it returns even if the
	 * thread is still sleeping.
	 */
	public void detener(){
		tarea_viva = false;
		avanzar_reloj = false;
		update_alamanaque = false;
		int n = 6;
		while(corriendo && n>0){
			--n;
			try{ Thread.sleep(500);
			}catch(InterruptedException e){  }
		}
	}

}
