package Multiway.ayuda;

import Multiway.Cons;
import Multiway.dialogos.miJDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class AyudaLateral extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Passed as a double to setDividerLocation, it is a proportion (half the split), not pixels.
	 */
	private static final double MEDIO = 0.5;
	
	//Todos los posibles estados que puede tener el panel de ayuda
	private static enum EstadoAyuda {
		AYUDA_CERRADA_MAX, AYUDA_CERRADA_RES,
		AYUDA_MAXIMIZADA, AYUDA_RESTAURADA
	};
	
	//Es el valor de la posición del vertical SplitPane cuando se trabaja con el panel de ayuda lateral
	//Puede tener valor 0 cuando el panel de ayuda se oculta
	private int posicionSplit = -1; //-1 significa que NO SE HA CARGADO LA POS. AUN DEL INI; 0 q no se muestra (ver EstadoAyuda)
	private JTextPane frmAyuda= null;
	private JScrollPane scrollPane = null;
	private Vector<URL> historial = null;
	private Vector<URL> futuro = null; //se utiliza como pila
	private BarraAyuda barra = null;
	private EstadoAyuda estadoAyuda; //Estado actual del panel de ayuda

	private static final int MAX_HISTORY = 20;
	private boolean openpendiente = false;  //Debe abrir la ayuda activa al finalizar la carga del INI
	
	/**
	 * Create the panel.
	 */
	public AyudaLateral() {
		historial = new Vector<URL>();
		futuro = new Vector<URL>();
		
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		this.add(getBarra());
		this.add(getScrollPane());
		setAutoscrolls(true);
		
		// Starting as closed-restored makes the first showPanelAyuda restore rather than maximize.
		estadoAyuda = EstadoAyuda.AYUDA_CERRADA_RES;
		setBorder(BorderFactory.createEmptyBorder());
		setVisible(false);  //por defecto no se ve
	}

	public JTextPane getFrmAyuda() {
		if (frmAyuda == null) {
			frmAyuda = new JTextPane();
			frmAyuda.setEditable(false);
			frmAyuda.setContentType("text/html");
			frmAyuda.addHyperlinkListener(new HyperlinkListener() {
				@Override
				public void hyperlinkUpdate(HyperlinkEvent e) {
					if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
						saveDivisorPos(); //para respetar el tamaño anterior del panel de ayuda
						
						URL direccion = e.getURL();
						// A newly visited page starts a new branch, so the forward stack is
						// discarded; repeating the current page keeps it.
						if (addDirAlHistorial(direccion)) {
							futuro.clear();
						}
						setDireccionWebAyuda(direccion);
					}
				}
			});
		}
		return frmAyuda;
	}

	public JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane(getFrmAyuda(), 
					ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setBorder(BorderFactory.createEmptyBorder());
		}
		return scrollPane;
	}
	
	//Agrega una Direccion de ayuda al historial de pag web visitadas, pero ...
	//Verifica el historial para que siempre sea una secuencia de URLs diferentes
	//ejemplo: si el ultimo en historial es igual al que quiero agregar > no lo agrega
	//retorna false cuando no lo agregó
	private boolean addDirAlHistorial(URL direccion) {
		if (!historial.isEmpty()) {
			if (historial.lastElement().equals(direccion)) {
				return false;
			}
		}
		//si es nuevo lo agrega al historial
		historial.add(direccion);
		// Keeps at most MAX_HISTORY (20) entries by dropping the oldest.
		if (historial.size() > MAX_HISTORY) {
			historial.remove(0);
		}
		return true;
	}
	
	private void setDireccionWebAyuda(URL direccion) {
		boolean show = false;
		ajustarTituloAyuda(direccion.toString());

		try {
			// Only a panel that is already showing is hidden and reopened around the page load.
			// Hiding turns the state into the matching CERRADA value, so showPanelAyuda brings it
			// back maximized or restored as before.
			if (esPanelAyudaVisible()) {
				hidePanelAyuda();
				show = true;
			}
			getFrmAyuda().setPage(direccion);
		} catch (IOException e) {
			Cons.WError("Error al abrir página de ayuda: " + direccion);
		}
		if (show) {
			showPanelAyuda();
		}
		habilitarBotonesBarra();
	}
	
	private BarraAyuda getBarra() {
		if (barra == null) {
			barra = new BarraAyuda(this);
		}
		return barra;
	}
	
	/**
	 * Returns whether a page was loaded; otherwise the panel has been closed.
	 */
	private boolean verArchivoAyuda(String pagina) {
		saveDivisorPos(); //para respetar el tamaño anterior del panel de ayuda
		
		// A null or empty page name closes the panel instead of loading anything.
		if (pagina == null || pagina.isEmpty()) {
			cerrarPanelAyuda();
			return false;
		}
		//arma la dir absoluta al html y luego la abre
		try {
			if (!pagina.startsWith("ayuda/")) {
				pagina = "ayuda/" + pagina;
			}
			if (!pagina.contains(".html")) {
				pagina += ".html";
			}
			String fileurl = "file:///" + Cons.getUserFolderMW() + "/" + pagina;
			// Turns Windows path separators from the user folder into URL slashes.
			fileurl = fileurl.replace('\\', '/');
			URL direccion = new URL(fileurl);

			if (addDirAlHistorial(direccion)) {
				futuro.clear();
			}
			setDireccionWebAyuda(direccion);
			return true;
		} catch (MalformedURLException e1) {
			Cons.WError("Error al abrir página de ayuda: " + pagina);
			cerrarPanelAyuda();
			return false;
		}
	}
	
	private void habilitarBotonesBarra() {
		//logica de los botones
		getBarra().getBtnAdelante().setEnabled(futuro.size() > 0);
		// The last entry in historial is the page being shown, so going back needs two.
		getBarra().getBtnAtras().setEnabled(historial.size() > 1);
		getBarra().getBtnRestaura().setVisible(estadoAyuda == EstadoAyuda.AYUDA_MAXIMIZADA);
		getBarra().getBtnMaximiza().setVisible(estadoAyuda == EstadoAyuda.AYUDA_RESTAURADA);
	}
	
	public boolean esPanelAyudaVisible() {
		if (estadoAyuda == EstadoAyuda.AYUDA_MAXIMIZADA || estadoAyuda == EstadoAyuda.AYUDA_RESTAURADA) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean esPanelAyudaMaximizado() {
		if (estadoAyuda == EstadoAyuda.AYUDA_MAXIMIZADA) {
			return true;
		} else {
			return false;
		}
	}
	
	//toma el valor del vertical SplitPane principal para mantener el divisor del mismo tamaño
	//al cambiar las páginas Web de ayuda NO LO GUARDA SI ESTA EN 0 (oculto)
	public void saveDivisorPos() {
		// A divider size of 0 means ocultarDivisor hid the panel and its location is 0. Storing it
		// would lose the width to restore, so callers save before hiding.
		if (Cons.getSplitPane().getDividerSize() > 0) {
			posicionSplit = Cons.getSplitPane().getDividerLocation();
		}
	}
	
	//oculta totalmente el divisor del vertical SplitPane principal
	private void ocultarDivisor() {
		Cons.getSplitPane().setDividerLocation(0.0);
		Cons.getSplitPane().setDividerSize(0);
	}
	
	//restaura el tamaño anterior del divisor del vertical SplitPane principal
	//toma el valor guardado en posicionSplit
	private void restoreDivisorPos() {
		Cons.getSplitPane().setDividerSize(10);
		// The saved position is used only if it is at least 5 pixels from either edge; otherwise
		// the split goes to the middle. For a width of 1000, 995 is rejected and 500 is used. The
		// unloaded value -1 also falls back to the middle.
		if (posicionSplit < Cons.getSplitPane().getWidth()-5 && posicionSplit >= 5) {
			Cons.getSplitPane().setDividerLocation(posicionSplit);
		} else {
			Cons.getSplitPane().setDividerLocation(MEDIO);
		}
	}
	
	public void hidePanelAyuda() {
		ocultarDivisor();
		// While maximized, the main panel was hidden, so it is shown again before the state
		// becomes closed.
		if (estadoAyuda == EstadoAyuda.AYUDA_MAXIMIZADA) {
			Cons.getPanelMostrado().setVisible(true);
			estadoAyuda = EstadoAyuda.AYUDA_CERRADA_MAX;
		} else if (estadoAyuda == EstadoAyuda.AYUDA_RESTAURADA) {
			estadoAyuda = EstadoAyuda.AYUDA_CERRADA_RES;
		}

		setVisible(false);
		miJDialog.centradoHorizontal();
	}
	
	private void do_maximizar() {
		ocultarDivisor();
		Cons.getPanelMostrado().setVisible(false);
		estadoAyuda = EstadoAyuda.AYUDA_MAXIMIZADA;
		habilitarBotonesBarra();
	}
	
	private void showPanelAyuda() {
		//vuelve a abrir el panel en el estado (maximizado o restaurado) en que se cerró
		if (estadoAyuda == EstadoAyuda.AYUDA_CERRADA_MAX) {
			do_maximizar();
		} else if (estadoAyuda == EstadoAyuda.AYUDA_CERRADA_RES) {
			restaurarPanelAyuda();
		}
		setVisible(true);
		miJDialog.centradoHorizontal();
	}
	
	//Este método se debe llamar al cambiar el panel mostrado en el principal Multiway  ...
	//Previo a mostrar el nuevo panel
	public void vaACambiarElPanelMostrado() {
		saveDivisorPos();
		ocultarDivisor();
		//no muestra al panel de ayuda
		setVisible(false);
	}
	
	//Se llama al mostrar un nodo en Multiway > requiere que previamente se invoque a vaACambiarElPanelMostrado()
	//este método ubica la pag de ayuda contextual y restaura el panel de ayuda ...
	//en la misma posición que tenía cuando se cerró por última vez
	public void mostrarAyudaContextual() {
		String ayudafile = Cons.getNodoActual().ayudame();
		if (miJDialog.hayDialogoAbierto()) {
			String dlghelp = miJDialog.getAyudaDialogoTop();
			// Help from the open dialog replaces the node help; an empty value keeps the node
			// help.
			if (!dlghelp.isEmpty()) {
				if (dlghelp.startsWith("!")) {
					String ayuda = "";
					String titulo = "";
					// "!log2" and "!log3" also match this prefix, so the base text is set first
					// and then overwritten. Any other "!" value shows nothing and still returns
					// without touching the panel.
					if (dlghelp.startsWith("!log")) {
						titulo = "Ayuda: Acceso por IP";
						ayuda = "Permite configurar un Multiway del cual se conoce su dirección IP.\n" +
								"Puede indicar una dirección IP LAN, WAN o utilizar una dirección dinámica (dyndns)" + "\n" +
								"Configuración de fábrica: 192.168.0.100\n\n" +
								"Si su equipo posee módulos FXS puede usar el menú de servicio ### para conocer el IP o forzarlo.\n" +
								"El menú está disponible al encender el Multiway y se desactiva al discar otra cosa.\n\n" +
								"Para ingresar deberá indicar el usuario y la contraseña de configuración.\n" +
								"Configuración de fábrica: Administrador / admin";
						if (dlghelp.equals("!log2")) {
							titulo = "Ayuda: Acceso dynIP MW";
							ayuda = "Permite configurar un Multiway que tenga habilitado el servicio 'dynIP MW'." + "\n" +
									"Este servicio, propio de Multiway, permite determinar la ubicación de equipos para configurarlos o interconectarlos." + "\n" +
									"Para determinar la dirección IP del equipo (en LAN o WAN) deberá indicar la clave dynIP asignada.\n\n" +
									"Para ingresar deberá indicar el usuario y la contraseña de configuración.\n" +
									"Configuración de fábrica: Administrador / admin";

						} else if (dlghelp.equals("!log3")) {
							titulo = "Ayuda: MW virtual";
							ayuda = "Permite probar como se configura y simula un Multiway cuando no se dispone de uno físico." + "\n\n" +
									"Debe indicar el modelo y la cantidad de placas de cada tipo." + "\n" +
									"Puede probar hasta 9 Multiways virtuales distintos." + "\n" +
									"Las configuraciones se guardarán en su carpeta de usuario.";
						}
					}
					if (!ayuda.isEmpty()) {
						Cons.WInfo(ayuda, titulo);
					}
					return;  //esto es una ayuda para un dialogo, no para un nodo
					
				} else if (dlghelp.startsWith("../")) {
					// "../" makes the name relative to the help root, without the view folder.
					dlghelp = dlghelp.substring(3);
					
				} else {
					String folder = "";
					if (!Cons.isLoguedoEnMW()) {
						folder = "log/";
					} else {
						if (Cons.EsVistaUsuario()) {
							folder = "user/";
						} else if (Cons.EsVistaGatewayVoip()) {
							folder = "gv/";
						} else if (Cons.EsVistaNoSeUso()) {
							folder = "ns/";
						}
					}
					// When logged in but no view matches, folder stays empty and the name is under
					// "dialogos/" at the root.
					dlghelp = folder + "dialogos/" + dlghelp;
				}
				ayudafile = dlghelp;
			} //else fin de ayuda para este dialogo
		}
		if (verArchivoAyuda(ayudafile)) {
			showPanelAyuda();
		}
	}
	
	//calcula el ancho donde realmente está visible el panel de ayuda
	//retorna 0 cuando no está visible o está maximizado
	public int getAnchoAyudaVisible() {
		int x = 0;
		if (estadoAyuda == EstadoAyuda.AYUDA_RESTAURADA) {
			saveDivisorPos();
			// For example, posicionSplit 600 gives 820; with no position and a window 1200 wide it
			// gives (1200+220)/2 = 710.
			if (posicionSplit > 0) {
				x = posicionSplit + 220;  
			} else {
				x = (Cons.getMainApp().getWidth() + 220) / 2;
			}
		} //else si estadoAyuda == EstadoAyuda.AYUDA_MAXIMIZADA > x queda en 0
		
		return x;
	}
	
	//acciones de menu y TabsPanel para mostrar índice general de ayuda
	public void mostrarIndiceAyuda() {
		//elige el índice según la vista actual
		if (!Cons.isLoguedoEnMW()) {
			verArchivoAyuda("log/indice.html");
		} else {
			if (Cons.EsVistaUsuario()) {
				verArchivoAyuda("user/indice.html");
			} else if (Cons.EsVistaGatewayVoip()) {
				verArchivoAyuda("gv/indice.html");
			} else if (Cons.EsVistaNoSeUso()) {
				verArchivoAyuda("ns/indice.html");
			} else {
				verArchivoAyuda("indice.html");
			}
		}
		showPanelAyuda();
	}

	public void navegaAyudaAtras() {
		saveDivisorPos();
		// Requires at least two entries, which the Atras button enforces. The last entry is the
		// current page: it is pushed onto futuro and the one before it is loaded.
		URL direccion = historial.remove(historial.size() - 1);
		futuro.add(direccion);
		setDireccionWebAyuda(historial.lastElement());
	}

	public void navegaAyudaAdelante() {
		saveDivisorPos();
		URL direccion = futuro.lastElement();
		// The page is popped from futuro only when it was appended to historial.
		if (addDirAlHistorial(direccion)) {
			futuro.remove(futuro.size() - 1);
		}
		setDireccionWebAyuda(direccion);
	}

	//maximiza el panel de ayuda
	public void maximizarPanelAyuda() {
		saveDivisorPos();
		do_maximizar();
	}
	
	//restaura el panel de ayuda
	public void restaurarPanelAyuda() {
		//debe mostrar el panel actual primero y luego restaurar el divisor de paneles
		Cons.getPanelMostrado().setVisible(true);
		restoreDivisorPos();
		estadoAyuda = EstadoAyuda.AYUDA_RESTAURADA;
		habilitarBotonesBarra();
		miJDialog.centradoHorizontal();
	}
	
	//abre en el browser la ayuda actual ...
	//si ésta es el índice, abre index.html en su lugar
	public void verAyudaEnBrowser() {
		try {
			URL direccion = historial.lastElement();
			String path = direccion.getPath();
			if (path.contains("indice.html")) {
				path = path.replaceFirst("indice.html", "index.html");
			}
			String fileurl = "file://" + path;
			Cons.openInBrowser(fileurl, false);
		} catch (Exception e2) {
		}
	}
	
	public void cerrarPanelAyuda() {
		saveDivisorPos();
		hidePanelAyuda();
		
		if (futuro.size() > 0) {
			//pasa todas las páginas pendientes al historial y carga la última
			URL direccion = null;
			// futuro is popped from the top, so historial receives the forward pages in visiting
			// order. The loop ends on the furthest page, which is then loaded. The panel is
			// already hidden here, so it is not reopened.
			while (futuro.size() > 0) {
				direccion = futuro.lastElement();
				historial.add(direccion);
				futuro.remove(futuro.size() - 1);
			}
			setDireccionWebAyuda(direccion);
			return;
		}
	}

	//retorna un String con el estado del SplitPane para un futuro salvado
	public String getSplitSaveINIStr() {
		// Encoding: CERRADA_MAX=0, CERRADA_RES=1, MAXIMIZADA=2, RESTAURADA=3, followed by the
		// divider position, e.g. "3,450".
		String spl = "0";
		if (estadoAyuda == EstadoAyuda.AYUDA_CERRADA_RES) {
			spl = "1";
		} else if (estadoAyuda == EstadoAyuda.AYUDA_MAXIMIZADA) {
			spl = "2";
		} else if (estadoAyuda == EstadoAyuda.AYUDA_RESTAURADA) {
			spl = "3";
		}
		return spl + "," + posicionSplit;
	}
	
	//recibe el String con lo recuperado de un INI
	public void setSplitSaveINIStr(String spl) {
		openpendiente = false;
		try {
			int e,p;
			int pos = spl.indexOf(',');
			if (pos >= 0) {
				// Both numbers are parsed before anything is assigned, so a bad number or a
				// missing comma leaves the previous state and position. An unknown state code
				// still sets the position.
				e = Integer.parseInt(spl.substring(0, pos));
				p = Integer.parseInt(spl.substring(pos+1));
				posicionSplit = p;

				if (e == 0) {
					estadoAyuda = EstadoAyuda.AYUDA_CERRADA_MAX;
				} else if (e == 1) {
					estadoAyuda = EstadoAyuda.AYUDA_CERRADA_RES;  //normal
				} else if (e == 2) {
					// An open panel is loaded as closed in the same mode and flagged, so
					// abrirAyudaPendiente reopens it maximized or restored.
					openpendiente = true;
					estadoAyuda = EstadoAyuda.AYUDA_CERRADA_MAX;
				} else if (e == 3) {
					openpendiente = true;
					estadoAyuda = EstadoAyuda.AYUDA_CERRADA_RES;
				}
			}
		} catch (Exception e) {
			//nada, deja a los dafaults
		}
	}

	//invocado donde se están haciendo las acciones finales de la carga del INI
	public void abrirAyudaPendiente() {
		if (openpendiente) {
			// Cleared before opening so the pending help opens only once.
			openpendiente = false;
			mostrarAyudaContextual();
		}
	}

	//ajusta la etiqueta del panel que contiene el título de la ayuda
	private void ajustarTituloAyuda(String fname) {
		String tit = "";
		if (fname.startsWith("file:/")) {
			// The stripped string becomes a local path for Paths.get.
			fname = fname.substring(6);
		}
		try {
			// Drops the anchor so the file itself is read.
			int pos = fname.lastIndexOf('#');
			if (pos > 0) {
				fname = fname.substring(0,pos);
			}
			Path p = Paths.get(fname);
			
			InputStreamReader stream = new InputStreamReader(
					Files.newInputStream(p, StandardOpenOption.READ), "8859_1");
			BufferedReader in = new BufferedReader(stream);
			String buffer;
			while ((buffer = in.readLine()) != null) {
				// The title line must start with "<title>" at column 0. The text up to '|' is
				// used, or else up to '<'. "<title>Usuarios|Ayuda</title>" gives "Usuarios". A
				// title starting with either character stays blank.
				if (buffer.startsWith("<title>")) {
					buffer = buffer.substring(7);
					pos = buffer.indexOf('|');
					if (pos == -1) {
						pos = buffer.indexOf('<');  //no encontró el '|'
					}
					if (pos > 0) {
						tit = buffer.substring(0, pos);
					}
					break;
				}				
			}
			in.close(); // Se cierra el fichero
		} catch (Exception e) {
			//lo deja en blanco
		}
		getBarra().getLblTitle().setText("  "+tit);
	}

}
