/*
 * Starts the Multiway configurator on the Swing event thread and owns its main window. Startup
 * resets the statics in Cons and loads device and window settings from MWconfig.ini into
 * Cons.lstMW. It then builds this frame and calls runApp, which first makes sure the help pages
 * bundled in the JAR are installed in the user folder and only then opens the login dialog.
 * Cons.lstMW must be loaded before the constructor runs, because analizarParametros copies its
 * window geometry into Cons.g. After that, resize, move and state listeners write the window's
 * position, size and maximized flag back into Cons.lstMW.
 */
package Multiway;

import Multiway.Simulador.MantenerValoresSim;
import Multiway.dialogos.CtrlDlgElegirMW;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.EventoDialogo;
import Multiway.dialogos.miJDialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.html.parser.ParserDelegator;

public class MainClass extends JFrame implements WindowStateListener{
	private static final long serialVersionUID = 1L;
	private PanelPrincipal panelMain;
	/**
	 * Static so the anonymous login listener can read the dialog's return value; it stays null
	 * until openDialogoLogueo assigns it.
	 */
	static DialogoIngresoSimple dlgLogueo = null;
	
	public static void main(String[] args) {
		try{		
			  // The whole startup runs inside this Runnable, so errors there are caught by the
			  // inner handler; the outer try only covers scheduling it.
			  SwingUtilities.invokeLater(new Runnable(){
			     public void run(){
			       try{
			    	 // Statics are cleared before Cons.lstMW is filled, and the configuration must
			    	 // be loaded before new MainClass() reads its window fields.
			    	 Cons.clearStatics();
		             Cons.lstMW = new DatosLogueoEquipos();
		             Cons.lstMW.loadEquipos("MWconfig.ini", true);
				     MainClass frameMain = new MainClass();
				     Cons.setMainApp(frameMain);
					 ArrayList<Image> imageList = new ArrayList<Image>();
					 imageList.add(Cons.g.getImageDesdeRecurso("mw16.png"));
					 imageList.add(Cons.g.getImageDesdeRecurso("mw48.png"));
					 frameMain.setIconImages(imageList);
				     frameMain.runApp();			// abre el dialogo de ingreso
			       }catch(Exception e){
			    	 Cons.WExcepcion("Ocurrió un error interno al iniciar la aplicación", e);
			       }
			     }
			  });
		}catch(Exception e){
			Cons.WExcepcion("Ocurrió un error interno al iniciar la aplicación", e);
		}	
	}
	

	private void runApp(){
		// The view is set to the logging-in mode before any dialog appears. If help installation
		// is declined, logueado is set to false and the application closes.
		Cons.SetVista(Cons.ModosVista.VISTA_LOGUEANDO);
		Cons.lstMW.recuperarUltimoEstadoAyuda();
		// The same listener is also handed to the error and yes/no dialogs inside
		// instalarPrograma.
		instalarPrograma(new EventoDialogo() {
			@Override
			public void acepto() {
				openDialogoLogueo();
			}
			@Override
			public void noAcepto(){
				Cons.logueado = false;
      			Cons.CerrarApplicacion();
			}
		});
	}
	
	private void openDialogoLogueo(){
	       dlgLogueo = new DialogoIngresoSimple(new CtrlDlgElegirMW(), "!log", new EventoDialogo(){
				@Override
				public void acepto() {
					// The dialog's return value is cast to String and shown in the title as the
					// device address.
					String IPequipo = (String) dlgLogueo.getValorRetorno();
					// An empty simulator number means a real device, so both simulator fields are
					// cleared to null; otherwise the chosen simulator's parameters and number are
					// stored in Cons.
					if(CtrlDlgElegirMW.log_simNum.isEmpty()){
					   Cons.getMainApp().setTitle("Configurador Multiway - " + IPequipo);
					   Cons.parSimulador = null;
					   Cons.numSimulador = null;
					}else{
					   Cons.getMainApp().setTitle("Multiway Virtual " + CtrlDlgElegirMW.log_simNum + ": " + CtrlDlgElegirMW.log_simdesc);
					   Cons.parSimulador = CtrlDlgElegirMW.log_simpar;
					   Cons.numSimulador = CtrlDlgElegirMW.log_simNum;
					}
					Cons.logueado = true;
					Cons.mostrarCargando(true);
					
					// ejecutar en el proximo ciclo, para que la pantalla se detenga un instante
					// y se vea el aviso 'Cargando...' en la barra inferior
					SwingUtilities.invokeLater(new Runnable(){
						@Override
						public void run() {
							// The configuration is read without the first flag. Once it returns,
							// the menu is adjusted to the user, the shared timer is started and
							// the About view is shown. The return code is not inspected.
							Cons.leerConfiguracion(false, new EventoDialogo(){
								@Override
								public void returnCode(int ret) {
									Cons.getBarraMenu().evaluaUsuario();
									Cons.initMyTimer();
									Cons.getArbol().verAbout();					
								}
							});
						}
					});
				}
				@Override
				public void noAcepto() {
					Cons.logueado = false;
      				Cons.CerrarApplicacion(); 
				}
       	   });		
	}

	/**
	 * Reads panel_informes.html either from the installed copy in the user folder or from the JAR,
	 * and returns the text after the first "sistema de ayuda: " marker with bold tags removed. For
	 * example, "sistema de ayuda: <b>5</b>" yields "5". Any failure, including a missing file or a
	 * null resource stream, is swallowed and yields "".
	 */
	private String getVersionAyuda(boolean instalada){
		String ayuda = "";
		try{
    		String fayuda = "/ayuda/panel_informes.html";
    		InputStream istr;
    		if(instalada)
    			istr = Files.newInputStream(Paths.get(Cons.getUserFolderMW() + fayuda), StandardOpenOption.READ);
    		else
    			istr = getClass().getResourceAsStream(fayuda);

    		InputStreamReader isr = new InputStreamReader(istr);
    		BufferedReader br = new BufferedReader(isr);
    		String line;
    		while((line=br.readLine())!=null){
    			int pos = line.indexOf("sistema de ayuda: ");
        		if(pos != -1){
        			// 18 is the length of the marker "sistema de ayuda: ", so only the text after
        			// it is kept.
        			ayuda = line.substring(pos+18);
        			break;
        		}
    		}
    		br.close(); isr.close(); istr.close();
    	}catch(Exception e){ }		    	
		ayuda = ayuda.replaceAll("<b>", "").replaceAll("</b>", "");
		return ayuda;
	}

	/**
	 * Copies one JAR resource to the same relative path under the user folder. Backslashes become
	 * slashes first, so a Windows-style path still resolves as a resource. Missing parent folders
	 * are created, and the content is copied through a 1024-byte buffer. The method returns false,
	 * after logging, when the resource is absent or any I/O step fails.
	 */
	public boolean copyRecursoJARtoFile(String fpath){
		InputStream in = null;
		OutputStream out = null;
		try{
    		fpath = fpath.replace('\\', '/');

    		in = getClass().getResourceAsStream(fpath);
    		if(in == null) { Cons.LogAConsola("recurso " + fpath + " ??"); return false; }

    		final File file = new File(Cons.getUserFolderMW() + fpath);
    		file.getParentFile().mkdirs();  // crear todas las carpetas del directorio
    		out = new FileOutputStream(file);

    		byte[] buffer = new byte[1024];
    		int length;

    	// copy the file content in bytes
    		while ( (length = in.read(buffer)) > 0){
	    		out.write(buffer, 0, length);
	    	}
    		in.close();
    		out.close();
    		return true;
    	}catch(Exception e){
    		Cons.LogAConsola("Error al copiar " + fpath);
    		Cons.LogAConsola(e.getMessage());
    		// On failure both streams are closed separately, so an error closing one does not
    		// leave the other open.
    		try{ if(in != null) in.close(); }catch(Exception ex){ }
    		try{ if(out != null) out.close(); }catch(Exception ex){ }
    		return false;
    	}
    }
	/**
	 * Copies every help file named in /ayuda/filelist.txt. Lines without a dot, such as blank
	 * lines or folder names, are skipped. It stops at the first failed copy and returns false,
	 * leaving any files already copied in place. A missing list file also returns false through
	 * the exception handler.
	 */
	private boolean copiarAyudaFull(){
    	try{
    		InputStream istr = getClass().getResourceAsStream("/ayuda/filelist.txt");
    		InputStreamReader isr = new InputStreamReader(istr);
    		BufferedReader br = new BufferedReader(isr);
    		String line;
    		while((line=br.readLine())!=null){
    			if(!line.contains(".")) continue;
    			if(!copyRecursoJARtoFile("/ayuda/" + line)) { br.close(); isr.close(); istr.close(); return false; }
    		}
    		br.close(); isr.close(); istr.close();
    	}catch(Exception e){
    		Cons.LogAConsola("Error al copiar ayuda: " + e.getMessage());
    		return false;
    	}
    	return true;
	}
	
	/**
	 * Compares the help version in the JAR with the one installed in the user folder and copies
	 * the full help set when they differ. A newly created folder has installed version "", so a
	 * copy is forced. However, if the JAR file has no version marker, both values are "" and
	 * nothing is copied. mkdir creates only the last level, so the user folder must already exist.
	 */
	private void instalarPrograma(EventoDialogo listo){
		String ayudaJAR = getVersionAyuda(false);
		Cons.LogAConsola("Ayuda en el JAR= " + ayudaJAR);
		String ayudaInst = "";
		// crear la estructura de carpetas si no existe
		File fayuda = new File(Cons.getUserFolderMW() + "/ayuda/");
		if(!fayuda.exists()){
			if(!fayuda.mkdir()){
				try{
				    Cons.WError("Error al crear carpeta de ayuda en " + fayuda.getCanonicalPath(), listo);
				}catch(Exception e){
					Cons.WError("Error al crear carpeta de ayuda", listo);
				}
				// When the folder cannot be created, only the error dialog receives the listener
				// and the method stops here.
				return;
			}
		}else{
			ayudaInst = getVersionAyuda(true);
			Cons.LogAConsola("Ayuda instalada= " + ayudaInst);
		}
		// comparar versions instaladas en la pc del usuario
		if(ayudaJAR.equals(ayudaInst))
			listo.acepto();
		else	// copiar la ayuda del JAR a la carpeta del usuario
			if(copiarAyudaFull()){
				// After copying, the version is read again; a mismatch is only logged, and login
				// still goes ahead.
				Cons.LogAConsola("Ayuda copiada OK");
				ayudaInst = getVersionAyuda(true);
				Cons.LogAConsola("Ayuda instalada= " + ayudaInst);
				if(!ayudaJAR.equals(ayudaInst)) Cons.LogAConsola("Error al verificar la ayuda instalada");
				listo.acepto();
			}else{	// ofrecer continuar sin verificar
				// If copying fails, the user is asked whether to continue anyway, and the answer
				// goes to the same listener.
				Cons.WyesNo("Ocurrió un error al copiar la ayuda\n¿Desea ingresar al programa?", "Error de instalación", listo);
			}
	}
	
	
	public MainClass(){
		setTitle("Configurador Multiway");
	    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE); // para preguntar si desea finalizar
	    miJDialog.clear();
	    miJDialog.registrarEscEnter(this);
	    
	    // inicializa el 'parser de html'
	    new ParserDelegator();
	    
	    // inicializarGlobales creates Cons.g, so it must run before analizarParametros writes into
	    // it. Both must finish before the panel and window geometry read Cons.g.
	    inicializarGlobales();
		analizarParametros();
		
	    panelMain = new PanelPrincipal();
	    setContentPane(panelMain);
	    setLocation(Cons.g.posxWindow, Cons.g.posyWindow);
	    setSize(Cons.g.anchoWindow, Cons.g.altoWindow);
	    // modoWindow 1 is the saved maximized mode, the same value forzarDesIconizar checks.
	    if(Cons.g.modoWindow == 1)
	    	setExtendedState(MAXIMIZED_BOTH);
	    setJMenuBar(Cons.getBarraMenu());

	    validate();
	    setVisible(true);
	    addWindowStateListener(this);
	    // Closing the window is routed to the menu's exit action instead of disposing the frame
	    // directly.
	    addWindowListener(new WindowAdapter(){
	       public void windowClosing(WindowEvent ev){
	          Cons.getBarraMenu().do_salir(false);
	       }
	    });
	    addComponentListener(new ComponentListener(){
			@Override public void componentShown(ComponentEvent e) {}
			@Override		// aviso de que se redimensinó (o se maximizó) la ventana
			public void componentResized(ComponentEvent e) {
				memorizarWinPosSize();
			    revalidate();
			    panelMain.resized(); // conserva la pos relativa de los paneles
			}
			@Override		// si el cambio de tamaño es por moverla
			public void componentMoved(ComponentEvent e) {
				memorizarWinPosSize();
			}
			@Override public void componentHidden(ComponentEvent e) {}
	    });
	}

	@Override		// Se llama al cambiar el estado 
	public void windowStateChanged(WindowEvent e){
		int state = e.getNewState();
		if( (state&Frame.MAXIMIZED_HORIZ) != 0 
		||  (state&Frame.MAXIMIZED_VERT) != 0 
		||  state==Frame.NORMAL){
			memorizarWinPosSize();
		    revalidate();
		    panelMain.resized(); // conserva la pos relativa de los paneles
		}
	}
	
	/**
	 * Saves the window state in Cons.lstMW. Nothing is saved while the window is minimized. In
	 * NORMAL state the maximized flag is cleared and the size and position are stored. In any
	 * other state only the flag is set, so the last normal bounds are kept for restoring. Dialogs
	 * are re-centered only when setMaximWindow reports that the flag changed.
	 */
	public void memorizarWinPosSize(){
	    int winstat = getExtendedState();
	    if((winstat&Frame.ICONIFIED) != 0) return; // si minimizó, no seguir
	    boolean cambioMax;
	    if(winstat == Frame.NORMAL){
	    	cambioMax = Cons.lstMW.setMaximWindow(false);
    		Cons.lstMW.setSizeWindow(getWidth(),getHeight());
    		Cons.lstMW.setPosicionWindow(getLocation().x, getLocation().y);
	    }else{
	    	// marca Maximizada pero NO actualiza el tamaño de la ventana
	    	cambioMax = Cons.lstMW.setMaximWindow(true);
	    }	    
	    if(cambioMax)
	    	miJDialog.centradoHorizontal();
	}
	
	/**
	 * Acts only when the window is minimized, restoring it to the maximized or normal mode saved
	 * in Cons.lstMW.
	 */
	public void forzarDesIconizar(){
	    int winstat = getExtendedState();
	    if((winstat&Frame.ICONIFIED) != 0){
	    	if(Cons.lstMW.modoWindow == 1)
	    		setExtendedState(MAXIMIZED_BOTH);
	    	else
	    		setExtendedState(NORMAL);
	    }
	}

	private void inicializarGlobales(){
		Cons.g = new Global();
	    Cons.d = Cons.g.Datos;// acceso breve a la capa de datos (opciones de la tabla)
	    MantenerValoresSim.limpiar();	// borra datos de la invocación al simulador
	}
	
	/**
	 * Copies the saved window geometry into Cons.g. The preview is full width and half height, so
	 * a 1000x700 window gives 1000x350. The CGI enabler and the login user number are reset to "",
	 * and the password type is set to "3".
	 */
	private void analizarParametros(){
		Cons.g.anchoWindow = Cons.lstMW.ancho;
		Cons.g.altoWindow  = Cons.lstMW.alto;
		Cons.g.posxWindow  = Cons.lstMW.posx;
		Cons.g.posyWindow  = Cons.lstMW.posy;
		Cons.g.modoWindow  = Cons.lstMW.modoWindow;
		
	    Cons.g.dimVistaPrevia = new Dimension(Cons.g.anchoWindow, Cons.g.altoWindow/2);
	    
		Cons.g.Habilitador_CGI = "";
		Cons.g.setTipo_de_Password("3");
		Cons.g.NumeroUsuarioLogueo = "";
	}
	
	/**
	 * Layered pane whose layer 0 holds a horizontal box with the tree and the split pane; dialogs
	 * are stacked above it through addDialog. A layered pane has no layout manager, so pnlMain's
	 * size is set by hand. In the constructor that size is still 0, which is why resized must run
	 * on every resize.
	 */
	private static class PanelPrincipal extends JLayeredPane{
		private static final long serialVersionUID = 1L;
		private JScrollPane spArbol;
		private JPanel pnlMain = new JPanel();
		public PanelPrincipal(){
			pnlMain.setSize(new Dimension(getWidth(), getHeight()));
			pnlMain.setLayout(new BoxLayout(pnlMain,BoxLayout.X_AXIS));
			pnlMain.add(getScrollPanelArbol());
			pnlMain.add(Cons.getSplitPane());		
			add(pnlMain, new Integer(0));
		}
		
		public void resized(){
			pnlMain.setSize(new Dimension(getWidth(),getHeight()));
			Cons.resizeArbol(getWidth());
		}
		private JScrollPane getScrollPanelArbol(){
			if (spArbol == null){
				spArbol = new JScrollPane();
				spArbol.setViewportView(Cons.getArbol());
				// Equal minimum, maximum and preferred sizes fix the tree at 220 px wide, while
				// the MAX_VALUE height lets BoxLayout stretch it vertically.
				Dimension dim = new Dimension(220, Integer.MAX_VALUE);
				spArbol.setMinimumSize(dim);
				spArbol.setMaximumSize(dim);
				spArbol.setPreferredSize(dim);
				spArbol.setBorder(BorderFactory.createEmptyBorder()); // sin borde
				spArbol.setAlignmentY(Component.TOP_ALIGNMENT);
	 		}
			return spArbol;
		}		
	}

	/**
	 * numLayer sets the dialog's stacking order above the main panel on layer 0; the panel is
	 * repainted so the dialog shows at once.
	 */
	public void addDialog(miJDialog dlg, int numLayer){
		panelMain.add(dlg, new Integer(numLayer));
		Cons.repintar(panelMain);
	}
	public void removeDialog(miJDialog dlg){
		panelMain.remove(dlg);
	}	
}
