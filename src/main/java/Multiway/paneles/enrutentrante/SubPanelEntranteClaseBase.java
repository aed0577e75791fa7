/*
 * Base for the option sub-panels: a GridBagLayout panel with a bold "Opciones" title and one
 * shared grilla that subclasses change while adding controls. setEnrutamiento loads a rule into
 * the controls, and getEnrutamiento writes them back into the record passed in.
 */
package Multiway.paneles.enrutentrante;

import Multiway.Cons;
import Multiway.comun.EventoSimple;
import Multiway.datos.RegEnrutEntrante;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public abstract class SubPanelEntranteClaseBase extends JPanel{

	private static final long serialVersionUID = 1L;
	/**
	 * Package-visible and changed by every subclass. The constructor only sets default insets.
	 */
	GridBagConstraints grilla = new GridBagConstraints();
	
	public SubPanelEntranteClaseBase(){
		setLayout(new GridBagLayout());
		Cons.setPanelTitleBold(this, "Opciones");
		grilla.insets = new Insets(5,10,5,10);
	}

	//NOTIFICACION ENTANTE (El elemento varia)
	public void notificarCambio(EventoSimple evcambio) {
		//Util para módulos tech que el destino varia
	}
	
	
	public abstract void setEnrutamiento(RegEnrutEntrante enrut);
	public abstract void getEnrutamiento(RegEnrutEntrante enrut);
	
}
