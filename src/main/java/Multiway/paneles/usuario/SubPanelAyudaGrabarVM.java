/*
 * Edits three help recordings used while recording voicemail, each chosen in a labelled voice file
 * combo inside a bordered panel. Cargar_Datos copies archivoVoz1, archivoVoz2 and archivoVoz3 from
 * Cons.d.mensajedeVoz into the destination, wrong-mailbox and how-to-record combos. Grabar_Cambios
 * writes the three selections back to the same fields. desHabilitarPanel enables or disables the
 * whole panel at once.
 */
package Multiway.paneles.usuario;

import Multiway.Cons;
import Multiway.comun.ComboArchivoVoz;
import Multiway.comun.Label;
import Multiway.paneles.PanelClaseBase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

public class SubPanelAyudaGrabarVM extends PanelClaseBase{
  

	private static final long serialVersionUID = 1L;
	private ComboArchivoVoz cbDestino=null;
	private ComboArchivoVoz cbContrasenia=null;
	private ComboArchivoVoz cbComoGrabar=null;

	private Label etiDestino, etiContrasenia, etiComoGrabar;


	public SubPanelAyudaGrabarVM() {
		
		super(true);
        setBordeBold("Locuciones de ayuda de grabación");  
		add2ComponentesAPanel(getEtiDestino(),getCbDestino(),5);		
		add2ComponentesAPanel(getEtiContrasenia(),getCbContrasenia(),5);
		// The last row is added with the Hfill variant, while the first two use the plain one.
		add2ComponentesAPanelHfill(getEtiComoGrabar(),getCbComoGrabar(),5);
		finComponentesPanel();
		
	}
	
				
	private Label getEtiDestino() {
		if(etiDestino==null){
			etiDestino=new Label("Ingrese la casilla:");
			// Only this label gets a fixed preferred size, 220 by 16.
			etiDestino.setPreferredSize(new Dimension(220,16));
		}
		return etiDestino;
	}

	private Label getEtiContrasenia() {
		if(etiContrasenia==null){
			etiContrasenia=new Label("Casilla incorrecta:");
		}
		return etiContrasenia;
	}

	private Label getEtiComoGrabar() {
		if(etiComoGrabar==null){
			etiComoGrabar=new Label("Cómo grabar mensajes:");	    		
		}
		return etiComoGrabar;
	}
	
	
	
	public ComboArchivoVoz getCbDestino() {
		// Each combo is created once, with the same constructor arguments, width and tooltip as
		// the other two.
		if (cbDestino==null){
			cbDestino=new ComboArchivoVoz(1,true);
			cbDestino.setDimension250();
			cbDestino.setToolTipText("Personaliza la locución de ayuda"); 			
		}
		return cbDestino;
	}
	
   
	public ComboArchivoVoz getCbContrasenia() {
		if (cbContrasenia==null){
			cbContrasenia=new ComboArchivoVoz(1,true);
			cbContrasenia.setDimension250();
			cbContrasenia.setToolTipText("Personaliza la locución de ayuda"); 
		}
		return cbContrasenia;
	}

	
	public ComboArchivoVoz getCbComoGrabar() {
		if (cbComoGrabar==null){
			cbComoGrabar=new ComboArchivoVoz(1,true);
			cbComoGrabar.setDimension250();
			cbComoGrabar.setToolTipText("Personaliza la locución de ayuda"); 
		}
		return cbComoGrabar;
	}

   @Override
	public void Cargar_Datos() {
	
	  getCbDestino().setSeleccion(Cons.d.mensajedeVoz.archivoVoz1);
	  getCbContrasenia().setSeleccion(Cons.d.mensajedeVoz.archivoVoz2);
	  getCbComoGrabar().setSeleccion(Cons.d.mensajedeVoz.archivoVoz3);
	  	  
   }

	
	@Override
	public void Grabar_Cambios() {
		
	    // The field order mirrors Cargar_Datos, so a load followed by a save with no edits writes
	    // the same three values back.
	    Cons.d.mensajedeVoz.archivoVoz1=getCbDestino().getSeleccion();
	    Cons.d.mensajedeVoz.archivoVoz2=getCbContrasenia().getSeleccion();
	    Cons.d.mensajedeVoz.archivoVoz3=getCbComoGrabar().getSeleccion();
	  	 
    }
	
	
	//habilita o deshabilita recursivamente todos los componentes del contenedor
	private void disableContainer(Container c, boolean isEnabled) {
	    Component[] components = c.getComponents();
	    for (int i = 0; i < components.length; i++) {
	        // The container passed in is not itself toggled; only the components nested inside it
	        // are, at any depth.
	        components[i].setEnabled(isEnabled);
	        if (components[i] instanceof Container) {
	            disableContainer((Container) components[i], isEnabled);
	        }
	    }
	}



	/*Habilita o deshabilita todo el panel */	
	public void desHabilitarPanel(boolean estado) {
		// The argument is passed straight through as the enabled flag, so true enables the panel's
		// contents and false disables them.
		disableContainer(this,estado);		
	}

}
