package Multiway.dialogos;

import Multiway.Cons;
import Multiway.comun.Boton;
import Multiway.comun.Combo;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.Liberable;
import Multiway.comun.Radio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Este JPanel se puede utilizar para colocar en forma comoda 
 * etiquetas y componentes de modo similar al GridLayout. */

public class PanelControles extends JPanel implements Liberable
{
	private static final long serialVersionUID = 1L;

	public JPanel lamina;
	public GridBagLayout layout = new GridBagLayout ();
	public GridBagConstraints grilla = new GridBagConstraints ();
	private int ncols;

	// Sub-panel, para colocar otro panel a modo subgrilla
	public JPanel subPanel;
	public GridBagConstraints subgrilla;

	/**
	 * Components go into lamina, not into this panel. This panel only holds the scroll pane that
	 * finAddComponentes wraps around lamina.
	 */
	public PanelControles ()
	{
		grilla.insets = new Insets (5, 10, 5, 10);
		grilla.fill = GridBagConstraints.HORIZONTAL;
		grilla.anchor = GridBagConstraints.PAGE_START;
		grilla.gridheight = 1;
		grilla.gridwidth = 1;
		grilla.weightx = 0.0;
		grilla.weighty = 0.0;
		grilla.gridx = 0;
		grilla.gridy = 0;
		ncols = 2;

		lamina = new JPanel ();
		lamina.setLayout (layout);
		setLayout (new BorderLayout ());
	}

	/**
	 * Sets lamina to null, so a second call does nothing, but any add method called afterwards
	 * fails on lamina.
	 */
	public void freeAll ()
	{
		if (lamina != null)
		{
			Cons.freeAllContainer (lamina);
			lamina = null;
		}
	}

	// Accede a propiedades de la grilla (GridBagConstraints)
	// // *****************************************************************

	// ncolGrilla es el número de columnas de la grilla.
	public void setNcolGrilla (int numCols)
	{
		// Read on each add, so it affects only rows added after the change. Defaults to 2.
		ncols = numCols;
	}

	// Agrega al panel un pad vertical de relleno para alinear los componentes arriba.
	public void addVFiller ()
	{
		// Leaves weighty and fill changed and does not advance gridy, so call it last, just before
		// finAddComponentes.
		grilla.gridx = 0;
		grilla.weighty = 1.0;
		grilla.fill = GridBagConstraints.VERTICAL;
		lamina.add (new LabelBold (), grilla);
	}


	// Agrega componentes a la grilla normal.
	// // *****************************************************************

	// Agrega un par de componentes a la grilla, uno en cada columna.
	// El componente derecho ocupa las columnas restantes.
	public void addCompAGrilla (Component izquierda, Component derecha)
	{
		// grilla is shared by all add methods, so each one restores gridx, gridwidth, insets and
		// fill to the defaults afterwards. gridy advances even when both components are null.
		grilla.gridx = 0;
		if (izquierda != null) lamina.add (izquierda, grilla);
		if (derecha != null)
		{
			grilla.gridx = 1;
			grilla.gridwidth = ncols - 1;
			lamina.add (derecha, grilla);
			grilla.gridx = 0;
			grilla.gridwidth = 1;
		}
		grilla.gridy++;
	}

	// Agrega un solo componente c al final (columna 2)
	public void addCompAGrillaCol2 (Component c1)
	{
		addCompAGrilla ((Component) null, c1);
	}

	// Agrega un título y un componente c al final (columna 2)
	public Label addCompAGrilla (String tit, Component c1)
	{
		LabelBold lbl = new LabelBold (tit);
		addCompAGrilla (lbl, c1);
		return lbl;
	}

	// Agrega un título y un combo en la misma fila, con más margen superior para el título.
	public Label addCompAGrilla (String tit, Combo combo)
	{
		// The label is added here and the combo then lands in the same row at column 1, because
		// gridy only advances inside the call below.
		LabelBold lbl = new LabelBold (tit);
		grilla.gridx = 0;
		grilla.insets = new Insets (8, 10, 5, 10);
		lamina.add (lbl, grilla);
		grilla.insets = new Insets (5, 10, 5, 10);
		addCompAGrilla ((Component) null, (Component) combo);
		return lbl;
	}

	// Agrega un título en la primera columna, un editor y opcionalmente un botón a la derecha.
	public void addCompAGrilla (String tit, Component comp, Boton boton)
	{
		grilla.gridx = 0;
		LabelBold lbl = new LabelBold (tit);
		grilla.gridx = 0;
		grilla.insets = new Insets (8, 10, 5, 10);
		lamina.add (lbl, grilla);
		// The editor spans columns 1 to ncols-2 and the button takes the last column. With ncols 2
		// the width becomes 0, which GridBagConstraints reads as REMAINDER.
		if (comp != null)
		{
			grilla.insets = new Insets (5, 10, 5, 0);
			grilla.gridx = 1;
			grilla.gridwidth = ncols - 2;
			lamina.add (comp, grilla);
			grilla.gridwidth = 1;
		}
		if (boton != null)
		{
			// NONE keeps the button at its preferred size instead of stretching it across the
			// column.
			grilla.fill = GridBagConstraints.NONE;
			grilla.insets = new Insets (5, 0, 5, 10);
			grilla.gridx = ncols - 1;
			lamina.add (boton, grilla);
			grilla.fill = GridBagConstraints.HORIZONTAL;
		}
		grilla.insets = new Insets (5, 10, 5, 10);
		grilla.gridy++;
		grilla.gridx = 0;
	}

	// Coloca una etiqueta y 2 radios a su derecha, el segundo en la última columna
	public void addCompAGrilla (Label etiqueta, Radio radio1, Radio radio2)
	{
		grilla.insets = new Insets (9, 10, 5, 10);
		grilla.gridx = 0;
		lamina.add (etiqueta, grilla);
		grilla.insets = new Insets (5, 10, 5, 10);
		grilla.gridx = 1;
		grilla.gridwidth = ncols - 2;
		lamina.add (radio1, grilla);
		grilla.gridwidth = 1;
		grilla.gridx = ncols - 1;
		lamina.add (radio2, grilla);
		grilla.gridy++;
		grilla.gridx = 0;
	}

	// Coloca una etiqueta y 2 radios a su derecha
	public void addCompAGrilla (String tit, Radio r1, Radio r2)
	{
		addCompAGrilla (new LabelBold (tit), r1, r2);
	}

	// Agrega un componente con el ancho completo.
	public void addCompAGrillaDobleAncho (Component c0)
	{
		grilla.gridwidth = ncols;
		grilla.gridx = 0;
		lamina.add (c0, grilla);
		grilla.gridy++;
		grilla.gridwidth = 1;
	}

	// Agrega un título y un editor con el ancho completo de la grilla.
	public void addCompAGrillaDobleAncho (String text, Component c0)
	{
		grilla.insets = new Insets (5, 10, 0, 10);
		addCompAGrillaDobleAncho (new LabelBold (text));
		grilla.insets = new Insets (0, 10, 5, 10);
		addCompAGrillaDobleAncho (c0);
		grilla.insets = new Insets (5, 10, 5, 10);
	}

	// Finaliza la agregación de componentes a la grilla, creando un panel de scroll.
	public void finAddComponentes ()
	{
		JScrollPane scroll = new JScrollPane (lamina);
		scroll.setBorder (BorderFactory.createEmptyBorder ());
		add (scroll);
	}


	// Grilla tipos en Tab
	// // *****************************************************************

	// Pone un único componente JTabbedPane en la grilla y finaliza el panel.
	// Atención: los restantes ítems del panel deben ser agregados antes de invocar a esta rutina.
	public void soloUnTab (JTabbedPane tab)
	{
		soloUnTab (tab, true);
	}

	public void soloUnTab (JTabbedPane tab, boolean nocambiarayuda)
	{
		// The default overload passes true, so no listener is added. With false, changing tab
		// refreshes the contextual help if it is visible.
		if (! nocambiarayuda) tab.addChangeListener (new ChangeListener ()
		{
			public void stateChanged (ChangeEvent e)
			{
				if (Cons.esPanelAyudaVisible ()) Cons.mostrarAyudaContextual ();
			}
		});

		// Componente único, el JTabbedPane
		grilla.insets = new Insets (0, 0, 5, 5);
		// Insets are left at 0,0,5,5 because the panel is finished right after.
		addCompAGrilla (tab, null);

		finAddComponentes ();
	}

	public String getAyudaTab (JTabbedPane tab, String ayudabase)
	{
		return getAyudaTab (tab, ayudabase, true);
	}

	public String getAyudaTab (JTabbedPane tab, String ayudabase, boolean hayTab2)
	{
		String ayuda = ayudabase;
		// The first tab or no selection (index -1) returns ayudabase unchanged. Index 2 gives
		// "#t3", or "#t4" when hayTab2 is false.
		int ntab = tab.getSelectedIndex() + 1;
		if (ntab > 1)
		{
			if (! hayTab2) ntab++;
			ayuda += ".html#t" + ntab;
		}
		return ayuda;
	}


	// Sub-panel, para colocar otro panel a modo subgrilla
	// // *****************************************************************

	// Arma un sub-panel con el layout GridBagLayout para poder anidar paneles
	public JPanel crearSubPanel (String titulo)
	{
		// Replaces any previous subPanel. subgrilla is reused but fully reset, including its
		// insets.
		subPanel = new JPanel ();
		Cons.setPanelTitleBold (subPanel, titulo);
		subPanel.setLayout (new GridBagLayout ());

		// Configura las restricciones del sub-panel
		if (subgrilla == null) subgrilla = new GridBagConstraints ();
		subgrilla.insets = new Insets (5, 5, 2, 5);
		subgrilla.fill = GridBagConstraints.NONE;
		subgrilla.anchor = GridBagConstraints.WEST;
		subgrilla.gridheight = 1;
		subgrilla.gridwidth = 1;
		subgrilla.gridx = 0;
		subgrilla.gridy = 0;

		return subPanel;
	}

	// Setea el margen izquierdo (predefinido 5) de los sub-componentes
	public void setMargenSubPanel (int margenX)
	{
		// subgrilla only exists after crearSubPanel has run once.
		subgrilla.insets = new Insets (5, 5 + margenX, 2, 5);
	}

	// Agrega al subPanel un componente simple, que puede ser otro panel.
	public void addCompASubPanelHoriz (Component c0)
	{
		// gridy stays the same, so components added this way sit side by side in one row until
		// addCompASubPanel resets gridx to 0.
		subPanel.add (c0, subgrilla);
		subgrilla.gridx++;
	}

	// Agrega al subPanel un par de componentes a la grilla, uno en cada columna.
	public void addCompASubPanel (Component izquierda, Component derecha)
	{
	  addCompASubPanel (izquierda, derecha, 1);
	}

  public void addCompASubPanel (Component izquierda, Component derecha, int ancho)
  {
    subgrilla.gridx = 0;
    if (izquierda != null) subPanel.add (izquierda, subgrilla);
    if (derecha != null)
    {
      subgrilla.gridwidth = ancho;
      subgrilla.gridx = 1;
      subPanel.add (derecha, subgrilla);
      subgrilla.gridx = 0;
      subgrilla.gridwidth = 1;
    }
    subgrilla.gridy ++;
  }

	// Agrega al subPanel un componente c con el ancho completo.
	public void addCompASubPanelDobleAncho (Component c0)
	{
		subgrilla.gridwidth = 2;
		subgrilla.gridx = 0;
		subPanel.add (c0, subgrilla);
		subgrilla.gridy ++;
		subgrilla.gridwidth = 1;
	}

	// Agrega una etiqueta y un editor con el ancho completo del subPanel.
	public Label addCompASubPanelDobleAncho (String text, Component c0)
	{
		subgrilla.insets = new Insets (5, 10, 0, 10);
		LabelBold lbl = new LabelBold (text);
		addCompASubPanelDobleAncho (lbl);
		subgrilla.insets = new Insets (0, 10, 5, 10);
		addCompASubPanelDobleAncho (c0);
		// Later sub-panel components keep these insets until crearSubPanel or setMargenSubPanel
		// changes them.
		subgrilla.insets = new Insets (5, 10, 5, 10);
		return lbl;
	}


	// Otros componentes utilizados en PanelControles
	// // *****************************************************************

	// Crea un "Slider" preconfigurado
	public JSlider crearSlider (int min, int max, int def)
	{
		JSlider slider = new JSlider (JSlider.HORIZONTAL, min, max, def);
		// Example: min 0, max 10, def 5 puts major ticks at 0, 5 and 10, and snapping moves in
		// steps of 1.
		slider.setMajorTickSpacing (def);
		slider.setMinorTickSpacing (1);
		slider.setPaintTicks (true);
		slider.setSnapToTicks (true);

		// Etiquetas en el mínimo, el valor normal y el máximo
		Hashtable <Integer, Label> labelTable = new Hashtable <Integer, Label> ();
		// Keys can collide. If def equals min, "Normal" replaces "Mín". If def equals max, "Máx"
		// replaces "Normal".
		labelTable.put (new Integer (min), new Label ("Mín"));
		labelTable.put (new Integer (def), new LabelBold ("Normal"));
		labelTable.put (new Integer (max), new Label ("Máx"));
		slider.setLabelTable (labelTable);
		slider.setPaintLabels (true);

		return slider;
	}
}
