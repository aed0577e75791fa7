/*
 * Supplies the fixed, ordered list of outgoing-menu action names and fills this combo with it when
 * the combo is built.
 */
package Multiway.paneles.menusal;

import Multiway.comun.Combo;
import Multiway.config.TEx;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class ComboMenuComandos extends Combo implements TEx{
	private static final long serialVersionUID = 1L;
	/**
	 * Filled the first time getContenido runs and kept afterwards, so every later call returns
	 * this same vector.
	 */
	private Vector<String> contenidoCombo=null;

	public ComboMenuComandos(){
		super();
		setDimension150();
		// The model is built over the cached vector. CtrlEditMenuSaliente compares the selected
		// text with exact action strings, so editing an entry here changes which value control
		// that editor shows and what it saves.
		setModel(new DefaultComboBoxModel<String>(getContenido()));
	}
	/**
	 * Adds the entries only while the vector is still null. The list order here is the order shown
	 * in the combo.
	 */
	public Vector<String> getContenido() {
		if (contenidoCombo==null) {
			contenidoCombo=new Vector<String>();
			contenidoCombo.add("Reiniciar menú");
			contenidoCombo.add("Cambiar tipo de llamada y salir del menú");
			contenidoCombo.add("Cambiar tipo de llamada y reiniciar menú");
			contenidoCombo.add("Salir del menú");
			contenidoCombo.add("Enrutar: usar modo 1 a 1 en una llamada");
			contenidoCombo.add("Enrutar: usar modo 1 a 1 en todas las llamadas");
			contenidoCombo.add("Enrutar: usar modo 1 a N en una llamada");
			contenidoCombo.add("Enrutar: usar modo 1 a N en todas las llamadas");
			contenidoCombo.add("Enrutar: usar modo automático en una llamada");
			contenidoCombo.add("Enrutar: usar modo automático en todas las llamadas");
			contenidoCombo.add("Enrutar: cambiar selección de carrier en una llamada");
			contenidoCombo.add("Enrutar: cambiar selección de carrier en todas las llamadas");
			contenidoCombo.add("Enrutar: usar un módulo o grupo en esta llamada");
			contenidoCombo.add("Usar línea de equipo remoto");
			contenidoCombo.add("Llamar a número");
			contenidoCombo.add("Llamar a usuario sin control de PBX");			
			contenidoCombo.add("VM: grabar mensaje y finalizar llamada");
			contenidoCombo.add("VM: oir mensajes sin clave");
			contenidoCombo.add("VM: oir mensajes con clave");
			contenidoCombo.add("MEX: cambiar modo del usuario sin clave");
			contenidoCombo.add("MEX: cambiar modo del usuario con clave");
			contenidoCombo.add("Grabar locución en 'menúes de usuario'");
			contenidoCombo.add("Oir dirección IP del equipo");
		}
		
		return contenidoCombo;
	}
}
