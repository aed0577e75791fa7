package Multiway.paneles;

import Multiway.Cons;
import Multiway.comun.LabelBold;
import Multiway.dialogos.SaveEstadoComp;
import Multiway.dialogos.miJDialog;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JRootPane;

/*
 * 
 * Usar:
 *    - Tener que cargar los datos --> Cargar_Datos()
 *
 *    - Grabar al Multiway1 los cambios hechos en el panel --> Grabar_Cambios()
 *
 *   NOTA:  En los paneles hijos hay que llamar finComponentesPanel() para forzar que los componentes se agreguen al panel
 */
public class PanelClaseBase extends JPanel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * These four vectors are parallel, so index i in each describes the same queued component and
	 * they must always grow together.
	 */
	private Vector<Component> cmpLista = new Vector<Component>();
	private Vector<Boolean> cmpCrece = new Vector<Boolean>();
	private Vector<Integer> cmpSepara = new Vector<Integer>();
	private Vector<Boolean> cmpAvanzaX = new Vector<Boolean>();
	/**
	 * ncols is the widest row queued so far, in cells, and col is the cell count of the current
	 * row; e.g. avanza true, true, false gives ncols 3.
	 */
	private int ncols = 1;
	private int col = 1;
	/**
	 * These are vertical weights for the first and second growing components in non-compact mode.
	 * finComponentesPanel overwrites them, so set them before calling it.
	 */
	public double crecePrimero = 1.0;
	public double creceSegundo = 1.0;
	private boolean modoCompacto = false;
	
    /**
     * Filled only when the panel is disabled, and read back when it is enabled again.
     */
    private SaveEstadoComp[] save_state;
    
	public PanelClaseBase() {
		modoCompacto = false;
	}

	public PanelClaseBase(boolean compacto) {		// Constructor con modo compacto opcional
		this.modoCompacto = compacto;
	}

	public void Cargar_Datos() {		// Método a redefinir para refrescar los datos del panel
														// ej. valor de los combos y textos
	}
	
	public void Grabar_Cambios() {			// Metodo a redefinir para guardar los cambios
														// que ingreso el usuario
	}

	
	public void darFoco() { 			// Método a redefinir para indicar el componente que funcionaria de foco en el panel

	}
	
	public void seCambiaDePanel() {	// Metodo a redefinir cuando un panel es reemplazado por otro
	}
	
    /**
     * Always the main application's root pane, wherever this panel is placed.
     */
    @Override
    public JRootPane getRootPane() {
        return Cons.getMainApp().getRootPane();
    }

	public boolean tieneDatos() { // Avisa si este panel tiene los datos (Cargar_Datos())
		return true;
	}
	
	public boolean visibleSiTieneHijosVisibles() { // Para el caso de paneles que sirven de entrada a otros
		return true;
	}
	
	// Métodos usados por los paneles hijos para agregar sus componentes a la grilla
	public void addComponenteAPanel(Component c, boolean crece, int separa_next, boolean avanza_x) {
		// Null components are ignored, so they take no cell and do not move the column count.
		// avanza_x true keeps the next component on the same row, and false closes the row.
		if (c!=null) {
			cmpLista.add(c);
			cmpCrece.add(crece);
			cmpSepara.add(separa_next);
			cmpAvanzaX.add(avanza_x);

	    	if (avanza_x) {
	    		col++;
	    		if (col > ncols)
	    			ncols = col;
	    	} else
	    		col = 1;
		}
	}
	/**
	 * c1 and c2 share one row, and c2 closes it.
	 */
	public void add2ComponentesAPanel(Component c1, Component c2, int separa_next) {
		addComponenteAPanel(c1, false, separa_next, true);
		addComponenteAPanel(c2, false, separa_next, false);
	}
	
	/**
	 * Both stay on the row, then an empty growing label closes the row and takes the spare space.
	 */
	public void add2ComponentesAPanelHfill(Component c1, Component c2, int separa_next) {
		addComponenteAPanel(c1, false, separa_next, true);
		addComponenteAPanel(c2, false, separa_next, true);
		addComponenteAPanel(new LabelBold(), true, separa_next);
	}
	
	/**
	 * Only c3 can grow, and it closes the row.
	 */
	public void add3ComponentesAPanel(Component c1, Component c2, Component c3, int separa_next, boolean estirar3) {
		addComponenteAPanel(c1, false, separa_next, true);
		addComponenteAPanel(c2, false, separa_next, true);
		addComponenteAPanel(c3, estirar3, separa_next, false);
	}
	
	/**
	 * separa_next becomes the bottom inset in pixels below the component.
	 */
	public void addComponenteAPanel(Component c, boolean crece, int separa_next) {
		this.addComponenteAPanel(c, crece, separa_next, false);
	}

	public void addComponenteAPanel(Component c, boolean crece) {
		// Default gap of 10 pixels below the component.
		this.addComponenteAPanel(c, crece, 10);
	}

	public void addComponenteAPanel(Component c) {
		this.addComponenteAPanel(c, false, 10);
	}
	
	// Preferir usar siempre estos métodos y no el avanzado de add2Componentes
	public void init_barraYcomponente(Component barra, Component c1) { // layout fijo y predefinido
		init_barraY2componentes(barra, null, c1);
	}
	
	public void init_barraTitYcomponente(Component barra, String tit, Component c1) {  // layout fijo y predefinido
		init_barraTitY2componentes(barra, tit, null, c1);
	}
	
	/**
	 * c1 and c2 both grow. The layout is built here, so callers must not call finComponentesPanel
	 * again.
	 */
	public void init_barraY2componentes(Component barra, Component c1, Component c2) { // layout fijo y predefinido
		addComponenteAPanel(barra, false, 0);
		if (c1!=null)
			addComponenteAPanel(c1, true);
		addComponenteAPanel(c2, true, 0);
		finComponentesPanel();
	}
	
	public void init_barraTitY2componentes(Component barra, String tit, Component c1, Component c2) { // layout fijo y predefinido
		addComponenteAPanel(barra, false, 0);
		addComponenteAPanel(new LabelBold(tit), false, 0);
		if (c1!=null)
			addComponenteAPanel(c1, true);
		addComponenteAPanel(c2, true, 0);
		finComponentesPanel();
	}
	
	public void init_barraY3componentes(Component barra, Component c1, boolean crece1,
										Component c2, boolean crece2,
										Component c3, boolean crece3) { // layout fijo y predefinido
		addComponenteAPanel(barra, false);
		addComponenteAPanel(c1, crece1);
		addComponenteAPanel(c2, crece2);
		addComponenteAPanel(c3, crece3, 0);
		finComponentesPanel();
	}
	
	// Usado por los paneles hijos para confirmar el agregado de sus componentes una vez que pidieron que 
	// se agregaron con addComponenteAPanel
    public void finComponentesPanel() {
        // Must run after all addComponenteAPanel calls. The queue is not cleared and the weights
        // are consumed, so a second call adds everything again with later weights of 1.0.
        GridBagLayout layout = new GridBagLayout();
        setLayout(layout);

        GridBagConstraints grilla = new GridBagConstraints();
        boolean rellenovert = true;
        
        grilla.gridx = 0;
        grilla.gridy = 0;
        
        if (modoCompacto)
        	grilla.anchor = GridBagConstraints.WEST;
        else
        	grilla.anchor = GridBagConstraints.NORTHWEST;
        
        for (int i=0; i<cmpLista.size(); i++) {
			if (cmpLista.get(i) != null) {
	            // The 5 is a fixed left margin, and the separation is the bottom gap.
	            grilla.insets = new Insets(0, 5, cmpSepara.get(i), 0);
	            
	            if (modoCompacto) {
	            	// Propios a cada componente
	                grilla.weighty = 0.0;
	                if (cmpCrece.get(i)) {
	                	grilla.weightx = 1.0;
	                    grilla.fill = GridBagConstraints.HORIZONTAL;
	                } else {
	                	grilla.weightx = 0.0;
	                    grilla.fill = GridBagConstraints.NONE;
	                }
	                
	                if (cmpAvanzaX.get(i)) {
	                	grilla.gridwidth = 1;
	                } else {
	                	// A row-closing component spans the remaining columns; e.g. ncols 3 at
	                	// gridx 1 spans 2. Never below 1.
	                	grilla.gridwidth = ncols - grilla.gridx;
	                	if (grilla.gridwidth<1)
	                		grilla.gridwidth = 1;
	                }
	            } else {
	            	grilla.weightx = 1.0;
		            if (cmpCrece.get(i)) {	// Propios a cada componente
		            	// For example, 0.3 and 0.7 give the first three growing components weights
		            	// of 0.3, 0.7 and 1.0.
		            	grilla.weighty = crecePrimero;			// primero el interno...
		            	crecePrimero = creceSegundo;			// y despues el externo
		            	creceSegundo = 1.0;
		                grilla.fill = GridBagConstraints.BOTH;
		                
		                rellenovert = false;
		            } else {
		            	grilla.weighty = 0;
		            	grilla.fill = GridBagConstraints.HORIZONTAL;
		            }
	            }
	            add(cmpLista.get(i), grilla);
			}
        	// gridx is a 0-based cell index; a row-closing component sends the next one to column
        	// 0 of a new row.
        	if (cmpAvanzaX.get(i)) {
        		grilla.gridx++;
        	} else {
		        grilla.gridx = 0;
		        grilla.gridy += 1;
        	}
        }
        
        // With every weighty at 0, GridBagLayout would center the grid vertically. The filler
        // label takes that space so the rows stay at the top.
        if (!modoCompacto && rellenovert) {
        	// Si ningun componente crece verticalmente se rellena la parte vertical para llegar al fondo del panel
	        grilla.weighty = 1.0;
	        grilla.fill = GridBagConstraints.BOTH;
	        add(new LabelBold(), grilla);
        }
    }

	public void setBordeBold(String titulo) {
		Cons.setPanelTitleBold(this, titulo);
	}

	public void setBorde(String titulo) {
		Cons.setPanelTitle(this, titulo);
	}
	
    public void setEnabledPanel(boolean enabled) {
        if (!enabled)
            save_state = miJDialog.disableContainerConSave(this);
        else
            miJDialog.restoreContainerEnable(this, save_state);
    }

    /**
     * The queued component lists are kept, only the children are removed.
     */
    public void freeAll() {
    	Cons.freeAllContainer(this);
    	this.removeAll();
    }
    
    public String getAyudaPanel() {
    	return null;
    }
}
