/*
 * Paints a blue filled pie sector inside a fixed 120x60 ellipse at (5,5), with its outline drawn
 * over it. The sector starts at 0 degrees with an extent held in degrees. setAngulo changes the
 * extent and repaints, and each paint builds fresh shapes from the current fields.
 */
package Multiway.paneles.locucion;

import Multiway.Cons;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;

import javax.swing.JPanel;

public class SubPanelTortaUsoMemoria extends JPanel {

	private static final long serialVersionUID = 1L;

    private float x, y, width, height, start, extent;
    private Arc2D sector = null;
    private Ellipse2D.Double circle;

    /**
     * angulo is the initial sector extent in degrees; the ellipse geometry is fixed regardless of
     * panel size.
     */
    public SubPanelTortaUsoMemoria(float angulo) {
        x = 5;
        y = 5;
        width = 120;
        height = 60;
        start = 0;
        extent = angulo;
        circle = new Ellipse2D.Double(x,y,width,height); 
    }

    @Override
    public void paintComponent(Graphics g) {
        clear(g);
        Arc2D a;
        Graphics2D g2 = (Graphics2D) g;

        
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                RenderingHints.VALUE_ANTIALIAS_ON);
        
        
        g2.setPaint(Color.BLUE);

			// The shape is rebuilt on every paint so it picks up the latest extent set through
			// setAngulo.
			a = this.getSector(0);
	        g2.fill(a);
	        // The full ellipse outline is drawn after the fill, so the unfilled part of the pie
	        // stays visible.
	        g2.draw(this.getCircle(0));
    }
    
    private Arc2D getSector(int i){
        sector = new Arc2D.Float(x,y+i,width,height,start,extent,Arc2D.PIE);
    	return sector;
    }
    private Ellipse2D.Double getCircle(int i){
        circle = new Ellipse2D.Double(x,y+i,width,height);
    	return circle;
    }
    private void clear(Graphics g) {
        // Lets JPanel paint its background first, so the previous sector is cleared before the new
        // one is drawn.
        super.paintComponent(g);
    }

    // New extent in degrees. 
    public void setAngulo(float angulo){
		this.extent = angulo;
		Cons.repintar(this);
    }
}
