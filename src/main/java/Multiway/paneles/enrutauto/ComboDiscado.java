/*
 * Combo box that lists six fixed dialing actions in a fixed order, sized by setDimension150.
 */
package Multiway.paneles.enrutauto;

import Multiway.comun.Combo;
import Multiway.config.TEx;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class ComboDiscado extends Combo implements TEx {

	private static final long serialVersionUID = 1L;
	
	private Vector<String>contenidoCombo=null;

	public ComboDiscado (){
		setDimension150();
		setModel( new DefaultComboBoxModel<String>( getContenido() ) );
	}

	
	public Vector<String> getContenido() {
		// Built on first call and cached, so the constructor's model and any later caller share
		// the same Vector; indexes 0 to 5 follow the order of these adds.
		if (contenidoCombo==null){
			contenidoCombo = new Vector<String> ();
			contenidoCombo.add("Discar en m\u00f3dulo sin cambios");
			contenidoCombo.add("Modificar y discar en m\u00f3dulo");
			contenidoCombo.add("Usar l\u00ednea de equipo remoto");
			contenidoCombo.add("Discado por carrier");
			contenidoCombo.add("Discado por conjunto de carriers");
			contenidoCombo.add("Reemplazar discado");
		}
		return contenidoCombo;
	}

}
