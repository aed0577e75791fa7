/*
 * Builds a horizontal toolbar of audio-file buttons and forwards each click to the PanelLocuciones
 * it receives. Each button is created lazily by its getter and, except Ayuda, registers this bar
 * as its listener. The constructor calls the getters in display order. actionPerformed then picks
 * the panel method by the event's action command. In user mode the "Arriba" button is left off the
 * bar.
 */
package Multiway.paneles.locucion;

import Multiway.Cons;
import Multiway.barra.BotonGrafico30x30;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JToolBar;

/**
 * Barra de botones del Panel para la controlación de locuciones
 */

public class BarraBotonesLocuciones extends JToolBar implements ActionListener {

    private static final long serialVersionUID = 1L;
    private BotonGrafico30x30 btnReproducir;
    private BotonGrafico30x30 btnBorrar;
	private BotonGrafico30x30 btnCambiar;
    private BotonGrafico30x30 btnVolver;
    private BotonGrafico30x30 btnDescargarRow;
    private BotonGrafico30x30 btnActual;
    /**
     * Receives every button action except Ayuda; it is set only in the constructor, so the bar is
     * bound to one panel for its whole life.
     */
    private PanelLocuciones panel = null;
    private BotonGrafico30x30 btnAyuda;

    /**
     * crea la barra con los iconos para la gestión de los locuciones
     * @param modoUsuario indica si se crea para modo "usuario", el cual es mas simplificado sin ir arriba
     * @param panel panel de locuciones al que la barra delega las acciones de sus botones
     */
    public BarraBotonesLocuciones(boolean modoUsuario, PanelLocuciones panel) {
        this.panel=panel;
        setFloatable(false);
        // The order of the add calls is the left-to-right order of the buttons; the horizontal
        // glue pushes Ayuda to the far right end.
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        add(getBtnReproducir());
        add(getBtnDescargarRow());
        add(getBtnBorrar());
        add(getBtnCambiar());
        add(getBtnActualizar());
        // In user mode getBtnVolver is not called here, so the "Arriba" button is neither built
        // nor shown and panel.subir cannot be reached from this bar.
        if (!modoUsuario)
            add(getBtnVolver());
        add(Box.createHorizontalGlue());
        add(getBtnAyuda());
    }

    public BotonGrafico30x30 getBtnAyuda() {
        if (btnAyuda == null) {
            btnAyuda = new BotonGrafico30x30("Ayuda", Cons.g.getIconoAyuda());
            // Ayuda gets its own anonymous listener instead of this, which is why actionPerformed
            // has no branch for it.
            btnAyuda.addActionListener(new ActionListener() {
             @Override
            public void actionPerformed(ActionEvent e) {
                    Cons.mostrarAyudaContextual();
                }
            } );
        }
        return btnAyuda;
    }

    // devuelve un botón para Reproducir
	public static BotonGrafico30x30 getNewBtnReproducir() {
		// Static and with no listener attached, so each call returns a new button;
		// getBtnReproducir wraps it and adds this bar as listener.
		return new BotonGrafico30x30("Reproducir", Cons.g.getIconoDesdeRecurso("media/reproducir.png"));
	}
    public BotonGrafico30x30 getBtnReproducir() {
        // The null check makes creation happen once, so repeated getter calls return the same
        // button and never register the listener twice.
        if (btnReproducir == null) {
        	btnReproducir = getNewBtnReproducir();
        	btnReproducir.addActionListener(this);
        }
    	return btnReproducir;
    }
    public BotonGrafico30x30 getBtnCambiar() {
        if (btnCambiar == null) {
            btnCambiar = new BotonGrafico30x30("Cambiar nombre", Cons.g.getIconoModificar());
            btnCambiar.addActionListener(this);
        }
        return btnCambiar;
    }
    public BotonGrafico30x30 getBtnBorrar() {
        if (btnBorrar == null) {
            btnBorrar = new BotonGrafico30x30("Borrar", Cons.g.getIconoBorrar());
            btnBorrar.addActionListener(this);
        }
        return btnBorrar;
    }
    public BotonGrafico30x30 getBtnDescargarRow() {
        if (btnDescargarRow == null) {
            btnDescargarRow = new BotonGrafico30x30("Descargar comprimido", Cons.g.getIconoDesdeRecurso("media/descargar.png"));
            btnDescargarRow.addActionListener(this);
        }
        return btnDescargarRow;
    }
    public BotonGrafico30x30 getBtnVolver() {
        if (btnVolver == null) {
            btnVolver = new BotonGrafico30x30("Arriba", Cons.g.getIconoDesdeRecurso("sube.png"));
            btnVolver.addActionListener(this);
        }
        return btnVolver;
    }
    // devuelve el botón de refresco de la lista de archivos
    public BotonGrafico30x30 getBtnActualizar() {
        if (btnActual == null) {
            btnActual = new BotonGrafico30x30("Actualizar", Cons.g.getIconoActualizar());
            btnActual.addActionListener(this);
        }
        return btnActual;
    }

    // controlador ActionListener
    @Override
    public void actionPerformed(ActionEvent e) {
        // Each branch compares the action command with a literal equal to the label passed to one
        // button's constructor, so a label and its branch must be changed together; an unmatched
        // command does nothing.
        if (e.getActionCommand().equals("Cambiar nombre")) {
            panel.cambiarNombre();
      } else  if (e.getActionCommand().equals("Borrar")) {
           panel.borrar();
      } else  if (e.getActionCommand().equals("Descargar comprimido")) {
           panel.descargarArchivo();
      } else  if (e.getActionCommand().equals("Reproducir")) {
           // descarga el .wav para reproducirlo
           panel.DescargarArchivoWav();
      } else  if (e.getActionCommand().equals("Actualizar")) {
           panel.actualizarTabla();
      } else  if (e.getActionCommand().equals("Arriba")) {
           panel.subir();
      }
    }
}
