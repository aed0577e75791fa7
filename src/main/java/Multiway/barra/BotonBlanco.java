/*
 * Builds a flat white button that shows its border only while the pointer is over it and the
 * button is enabled. The action command always holds accion. With verText it is also the visible
 * label, with 2-pixel margins; otherwise it becomes the tooltip and the button is fixed at 30x30.
 */
package Multiway.barra;

import Multiway.comun.Boton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;

public class BotonBlanco extends Boton  {
	private static final long serialVersionUID = 1L;
	
	public BotonBlanco(String accion, ImageIcon icono, boolean verText) {
		super();
		setActionCommand(accion);
		setIcon(icono);
		if (verText) {
			setText(accion); // en este caso viene el nombre en accion
		    setMargin(new Insets(2, 2, 2, 2));
		} else {
			setToolTipText(accion);
			setSize(30,30);
		    setMaximumSize(new Dimension(30,30));
		    setMinimumSize(new Dimension(30,30));
		    setPreferredSize(new Dimension(30,30));
		}
	    setBorderPainted(false);
	    setFocusable(false);
	    setOpaque(true);
	    
	    setBackground(Color.WHITE);
	    addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent arg0) {}
			@Override
			public void mousePressed(MouseEvent arg0) { }
			
			@Override
			public void mouseExited(MouseEvent arg0) {
				Boton btn = (Boton)arg0.getSource();
				btn.setBorderPainted(false);
			}
			
			@Override
			public void mouseEntered(MouseEvent arg0) {
				// On a disabled button the border stays hidden, so hovering gives no cue;
				// mouseExited hides it in every case.
				if (BotonBlanco.this.isEnabled()) {
					Boton btn = (Boton)arg0.getSource();
					btn.setBorderPainted(true);
				}
			}
			
			@Override
			public void mouseClicked(MouseEvent arg0) {}
		});
	}

	public BotonBlanco(String accion, ImageIcon icono) {
		this(accion,icono, false);
	}

}
