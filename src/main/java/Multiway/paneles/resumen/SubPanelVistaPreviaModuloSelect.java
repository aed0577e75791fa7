/*
 * Holds one preview panel at a time in a fixed-size area: setContentPane swaps in a new panel,
 * vaciar empties it, and both refresh the display afterwards.
 */
package Multiway.paneles.resumen;

import Multiway.Cons;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class SubPanelVistaPreviaModuloSelect extends JPanel {

	private static final long serialVersionUID = 1L;

	// redimensionamos el panel para que tenga un tamaño definido
	public SubPanelVistaPreviaModuloSelect() {
		super();
		
		setLayout(new BorderLayout());
		setPreferredSize(Cons.g.dimVistaPrevia);
		setMaximumSize(Cons.g.dimVistaPrevia);
	}
	
	/**
	 * Existing children are released and removed first, so only the given panel fills the CENTER
	 * slot.
	 */
	public void setContentPane(JPanel panel) {
		Cons.freeAllContainer(this);
		removeAll();
		add(panel, BorderLayout.CENTER);
		updateUI();
		Cons.repintar(this);
	}

	public void vaciar(){
		Cons.freeAllContainer(this);
		removeAll();
		updateUI();
		Cons.repintar(this);
	}

}
