/*
 * Builds a square icon button, 30 pixels by default, whose action command is accion and whose
 * tooltip is either accion or a separate text.
 */
package Multiway.barra;

import Multiway.comun.Boton;

import java.awt.Dimension;

import javax.swing.ImageIcon;

public class BotonGrafico30x30 extends Boton {
	
	private static final long serialVersionUID = 1L;

	public BotonGrafico30x30() {
		super();
		setSizeBoton(30);
	}
	
	/**
	 * Setting minimum, maximum and preferred to the same size keeps box-style layouts such as a
	 * toolbar from stretching or shrinking the button.
	 */
	public void setSizeBoton(int sz) {
		setSize(sz,sz);
	    Dimension dim=new Dimension(sz,sz);
		setMaximumSize(dim);
	    setMinimumSize(dim);
	    setPreferredSize(dim);
	}
	
	public BotonGrafico30x30(String accion, ImageIcon icono) {
		this();
		setActionCommand(accion);
		setToolTipText(accion);
        setIcon(icono);
	}
	
	public BotonGrafico30x30(String accion, ImageIcon icono,String tooltip) {
		this();
		setActionCommand(accion);
		setToolTipText(tooltip);
        setIcon(icono);
	}
}
