/*
 * Shows a dialog whose one table lists software versions: items from the reply of the verfull CGI
 * command, then the configurator revision, Java and OS versions. The constructor lays out the
 * controls, hooks a five-click handler on the icon, shows the dialog and then starts the request.
 * The table starts over an empty list; the reply is parsed into a fresh listaVersiones and a new
 * view is set from the Swing event thread.
 */
package Multiway.paneles.about;

import Multiway.Cons;
import Multiway.Revision;
import Multiway.comun.EventoSimple;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.comunicacion.Comunicador;
import Multiway.dialogos.EventoDialogo;
import Multiway.dialogos.MiOptionPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DialogoVersionesSoft extends MiOptionPane {
	private static final long serialVersionUID = 1L;

	private ListaRegDB<RegDetalleVersion> listaVersiones = null;
	private TablaDeRegistros<RegDetalleVersion> tablaversiones = null;
	private JPanel panelVersion = null;
	/**
	 * Static, so once the icon clicks set it, later dialogs keep it; it is read only while a reply
	 * is parsed.
	 */
	private static boolean verCGI = false;
	
	public DialogoVersionesSoft() {
		super(Cons.g.getIconoInfo(), botonesCerrar, "Información detallada de versiones", "");

		this.insertarControles(null);
		
		// Al presionar 5 veces sobre el icono muestra la linea CGI en la versión
	    this.avisarClickIcono(5, new EventoSimple() {
			// Besides flagging the CGI row, copies the enabler string to the system clipboard,
			// with the selection acting as its own owner.
			public void evento() {
				verCGI = true;
				// Ademas copia el habilitador_cgi al portapapeles
				String selection = Cons.g.Habilitador_CGI;
		        StringSelection data = new StringSelection(selection);
	            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	            clipboard.setContents(data, data);
			}
		});
		
		
		mostrarDialogo();
		
		// Runs last, when the table already exists over an empty list, so the callback only has to
		// swap its view.
		loadVersiones();
	}

    /**
     * Built once and reused; the table's 460x400 scroll pane is weighted to fill all extra space.
     */
    public JPanel crearPanelCentral() {
    	if (panelVersion == null) {
			panelVersion = new JPanel();
			panelVersion.setLayout(new GridBagLayout());
			
            GridBagConstraints grilla = new GridBagConstraints();
	        grilla.insets = new Insets(10, 10, 10, 10);
	        grilla.anchor = GridBagConstraints.WEST;

	        grilla.gridy = 0;
	        grilla.gridx = 0;
	        grilla.weightx = 1;
	        grilla.weighty = 1;
	        grilla.fill = GridBagConstraints.BOTH;

			panelVersion.add(this.getTableVersion().getScrollPanel(460, 400) , grilla);
    	}
    	
        return panelVersion;
    }
    
    /**
     * Lazily created over getListaVersiones, which yields an empty list before any load.
     */
    private TablaDeRegistros<RegDetalleVersion> getTableVersion() {
    	if (this.tablaversiones == null) {
    		VistaTablaVersion vista = new VistaTablaVersion(this.getListaVersiones());
    		this.tablaversiones = new TablaDeRegistros<RegDetalleVersion>(vista);
    	}
    	
        return this.tablaversiones;
    }
    
    /**
     * Returns "?" if reading the property throws, so the row is still added.
     */
    private String getProp(String propname) {
    	// Obtiene la propiedades de JAVA 
    	try {
    		return System.getProperty(propname);
    	} catch (Exception error) {
    		return "?";
    	}
    }
    
    /**
     * Starts from an empty list each time; on success the reply is parsed into it and a new view
     * replaces the table model, while on cancel or error only the loading indicator is hidden.
     */
    private void loadVersiones() {    	// Ejecuta el comando verfull
		this.listaVersiones = new ListaRegDB<RegDetalleVersion>();
		Comunicador red = new Comunicador();
		red.execComandoCGI("verfull", "Ocurrió un error al obtener la información de versiones", new EventoDialogo() {

            public void acepto() {
				LoadVersionesDesdeString(this.strEvento);

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
						// Actualizar aca los datos en la grilla
						VistaTablaVersion vista = new VistaTablaVersion(listaVersiones);
						getTableVersion().setModelo(vista);
						Cons.mostrarCargando(false);
                    }
                });
            }

            public void noAcepto() { 	// El usuario cancelo o hubo error la conexión
                Cons.mostrarCargando(false);
            }
        });		
    }
    
	private ListaRegDB<RegDetalleVersion> getListaVersiones() {
    	if (this.listaVersiones == null)
			this.listaVersiones = new ListaRegDB<RegDetalleVersion>();
		return this.listaVersiones;
	}
    
	private void LoadVersionesDesdeString(String texto) {
		List<RegDetalleVersion> lst = this.listaVersiones.getListado();
		
		lst.add(new RegDetalleVersion("<b>Software Multiway", "", ""));
		
		String linea; int igual, numlinea = 1;
		int inicioItem = 0;
		for (int indice = 0; indice < texto.length(); indice++) {
			char c = texto.charAt(indice);
			if (c == '\n') {
				numlinea++;
				inicioItem = indice + 1;

				if (numlinea == 2) {
					lst.add(new RegDetalleVersion());
					lst.add(new RegDetalleVersion("<b>Módulos", "", ""));
				}
			} else if (c == ';') {
				linea = texto.substring(inicioItem, indice);
				igual = linea.indexOf("=");
				if (igual >= 0) {
					String item= linea.substring(0, igual);
					String version = linea.substring(igual+1,linea.length());
					String fecha = "";
					if (numlinea != 2) { // En la linea 2 no hay fecha
						int igualFecha = version.indexOf("=");
						if (igualFecha >= 0) {
							fecha = version.substring(igualFecha+1,version.length());
							version = version.substring(0, igualFecha);
						}
					}

					if (numlinea == 3) {
						if (item.startsWith("CFG")) {
							lst.add(new RegDetalleVersion());
							lst.add(new RegDetalleVersion("<b>Configuración", "", ""));
							
							if (item.equals("CFGE"))
								item = "Esperando instalar";
							else
								item = "Instalada";
							
							// Se resalta la fecha
							fecha = "<b>" + fecha;
						}
					} else {
						// Se resalta la version
						version = "<b>" + version;
					}
					
					lst.add(new RegDetalleVersion("  "+item, version, fecha));
				}
				inicioItem = indice + 1;
			}
		}
		
		// Core version de configurador
		lst.add(new RegDetalleVersion());
		lst.add(new RegDetalleVersion("<b>Configurador", "<b>1.2."+Revision.REVISION, Revision.REVIS_FECHA));
		lst.add(new RegDetalleVersion("  JAVA", "<b>"+getProp("java.version"), ""));
		lst.add(new RegDetalleVersion("  "+getProp("os.name"), "<b>"+getProp("os.version"), ""));

		if (verCGI)
			lst.add(new RegDetalleVersion("  CGI", Cons.g.Habilitador_CGI, ""));
		
	}
    
	
}
