/*
 * Provides a fixed dropdown of incoming-menu actions, built once into a cached vector that fills
 * the combo's model. The constructor sets the combo's size and then builds its model from
 * getContenido. The order of the adds below is the order shown, so index 0 is "Reiniciar menú" and
 * index 18 is the last MEX entry.
 */
package Multiway.paneles.menuentrante;

import Multiway.comun.Combo;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class ComboAccionEntrante extends Combo {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until getContenido first runs. From then on, every call returns this same vector.
	 */
	private Vector<String> contenidoCombo = null;

	/********************************************************************************/
	/**																			   */
	/** Constructor del combo 													   */
	/********************************************************************************/
	public ComboAccionEntrante() {
		setDimension150();
		setModel(new DefaultComboBoxModel<String>(getContenido()));
	}

	/********************************************************************************/
	/**																			   */
	/** Retornar el contenido del combo											   */
	/********************************************************************************/
	public Vector<String> getContenido() {
		// Builds the list lazily. Without this check, each call would add all 19 entries again and
		// duplicate them in the vector.
		if (contenidoCombo==null) {
			contenidoCombo = new Vector<String>();
			contenidoCombo.add("Reiniciar menú");
			contenidoCombo.add("Ir a menú");
			contenidoCombo.add("Cambiar tipo de llamada y reiniciar menú");
			contenidoCombo.add("Reingresar llamada sin Caller ID");
			contenidoCombo.add("Finalizar llamada");
			contenidoCombo.add("Sonar en FXS sin encolamiento");
			contenidoCombo.add("Sonar en FXS con encolamiento");
			contenidoCombo.add("Tomar interno PBX (FXO) sin encolamiento");
			contenidoCombo.add("Tomar interno PBX (FXO) con encolamiento");
			contenidoCombo.add("Llamar a número");
			contenidoCombo.add("Llamar a usuario sin control de PBX");
			contenidoCombo.add("Llamar a usuario con control de PBX");
			contenidoCombo.add("Gateway: dar tono de discado");
			contenidoCombo.add("VM: grabar mensaje y finalizar llamada");
			contenidoCombo.add("VM: oir mensajes sin clave");
			contenidoCombo.add("VM: oir mensajes con clave");
			contenidoCombo.add("MEX: acceder al interno de la PBX");
			contenidoCombo.add("MEX: cambiar modo del usuario sin clave");
			contenidoCombo.add("MEX: cambiar modo del usuario con clave");
		}
		return contenidoCombo;
	}
}
