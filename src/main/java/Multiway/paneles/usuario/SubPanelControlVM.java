/*
 * Edits the global voicemail settings: an enable checkbox and a maximum message length in seconds.
 * Cargar_Datos copies the values from Cons.d.mensajedeVoz into the controls, and Grabar_Cambios
 * writes them back. Toggling the checkbox enables or disables the duration controls and the help
 * panel linked through conectarPnlAyuda, then fires the callback set by notificarCambio. Both
 * links must be set before the checkbox changes, or that change is not passed on.
 */
package Multiway.paneles.usuario;

import Multiway.Cons;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.EditEntero;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.paneles.PanelClaseBase;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class SubPanelControlVM extends PanelClaseBase {
	private static final long serialVersionUID = 1L;
	private Check checkHabilita=null;
	private Label etiMaxMje;
	private EditEntero txtMaxXMje=null;
	SubPanelAyudaGrabarVM pnlAyuda=null;
	/**
	 * May stay null; the checkbox listener then notifies no one.
	 */
	EventoSimple ev_cambio=null;//avisa de un cambio en el checkbox de habilitacion

	public SubPanelControlVM() {
		super(true);
		this.setBordeBold("Control del Voicemail");
		//arma el array de componentes:
		addComponenteAPanel(getCheckHabilita(),false,5);
		add3ComponentesAPanel(getEtiMaxMje(),getTxtMaxXMje().getEditConLabel(" segundos"),new Label(" "),5,true);
		finComponentesPanel();
	}
	public void conectarPnlAyuda(SubPanelAyudaGrabarVM pnlayuda){
		pnlAyuda=pnlayuda;
	}
	public void notificarCambio(EventoSimple ev){
		ev_cambio=ev;
	}
	public Check getCheckHabilita() {
		if (checkHabilita==null){
			checkHabilita= new CheckBold("Habilitar la grabaci\u00f3n de mensajes de voz");
			checkHabilita.setToolTipText("Habilita globalmente la grabaci\u00f3n de mensajes de voz");
			checkHabilita.addItemListener(new ItemListener() {
				public void itemStateChanged (ItemEvent e){	
					// Runs on user clicks and also on setSelected calls, but only when the
					// selection state actually changes.
					boolean en=(e.getStateChange()==ItemEvent.SELECTED);
					getEtiMaxMje().setEnabled(en);
					getTxtMaxXMje().setEnabled(en);
					if (pnlAyuda!=null) pnlAyuda.desHabilitarPanel(en);
					if (ev_cambio!=null) ev_cambio.evento();
				}
			});	
		}
		return checkHabilita;
	}
	private EditEntero getTxtMaxXMje() {
		if (txtMaxXMje==null){
			txtMaxXMje=new EditEntero();
			txtMaxXMje.setToolTipText("Duraci\u00f3n m\u00e1xima de los mensajes de voz, en segundos");
			//marca en rojo si el numero es menor que 10
			txtMaxXMje.addKeyListener(new KeyListener() {
	  		  	public void keyPressed(KeyEvent e) {	  			
	  			}
	  		  	public void keyReleased(KeyEvent e) {
	  		  		String texto=txtMaxXMje.getText();
	  		  		if (texto.length()>0){
	  		  			// Only the colours change here: "7" turns the field red with white text,
	  		  			// while "10" or more turns it back to white with black text. The saved
	  		  			// value is clamped separately in Grabar_Cambios.
	  		  			if (Integer.parseInt(texto)<10){
  		  					txtMaxXMje.setBackground(Color.red);
  		  					txtMaxXMje.setForeground(Color.white);
  		  				}else{
  		  						txtMaxXMje.setBackground(Color.white);
  		  						txtMaxXMje.setForeground(Color.black);
  		  				}
	  		  		}
	  			}
	  		  	public void keyTyped(KeyEvent e) {	  			
	  			}
			});
		}
		return txtMaxXMje;
	}
	private Label getEtiMaxMje() {
		if (etiMaxMje==null){
			etiMaxMje = new Label("Duraci\u00f3n m\u00e1xima por mensaje:");
			etiMaxMje.setPreferredSize(new Dimension(220,16));
		}
		return etiMaxMje;
	}
	@Override
	public void Cargar_Datos() {
		Boolean en = (Cons.d.mensajedeVoz.vmHabilitGlobal != 0);
		// setSelected fires the item listener only when the state changes, so the next lines set
		// the enabled state directly, even when the loaded value matches the current one.
		getCheckHabilita().setSelected(en);
		getEtiMaxMje().setEnabled(en);
		getTxtMaxXMje().setEnabled(en);		
		getTxtMaxXMje().setText(String.valueOf(Cons.d.mensajedeVoz.maxMensaje));
		if (pnlAyuda!=null) pnlAyuda.desHabilitarPanel(en);
		
	}
	@Override
	public void Grabar_Cambios() {		
		//Si no hay valor o es menor que 10, se usa 10
		if (txtMaxXMje.getText().length()>0){	
			int max=Integer.parseInt(txtMaxXMje.getText());
			// Values of 10 or less are saved as 10. For example, 7 becomes 10, 10 stays 10, 25
			// stays 25, and empty text also stores 10.
			if (max>10){
				Cons.d.mensajedeVoz.maxMensaje=max;
			}else{
				Cons.d.mensajedeVoz.maxMensaje=10;
			}
		}
		else Cons.d.mensajedeVoz.maxMensaje=10;
		
		// Cargar_Datos treats any nonzero value as enabled; saving always writes exactly 1 or 0.
		if (getCheckHabilita().isSelected()) Cons.d.mensajedeVoz.vmHabilitGlobal=1;
		else Cons.d.mensajedeVoz.vmHabilitGlobal=0;
	}

}
