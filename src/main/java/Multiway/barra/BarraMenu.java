/*
 * Builds the application's menu bar and carries out each menu command. ajustarMenuSegunVista
 * rebuilds the menus for the view mode reported by Cons, and each item's title doubles as its
 * action command, so actionPerformed dispatches by comparing that text. Most actions first ask for
 * confirmation through Cons.WyesNo and do their work in the dialog callback, usually after writing
 * the current panel's edits into the data or reloading the panel from it. Export and import write
 * and read a whole configuration as ISO-8859-1 text, through a file chooser restricted by
 * ConfigFileFilter. The fields ver_todos, habilitado and salir_open carry state from one call to
 * the next.
 */
package Multiway.barra;

import Multiway.Cons;
import Multiway.Global;
import Multiway.Revision;
import Multiway.Simulador.DialogoSimulador;
import Multiway.TextosUI;
import Multiway.asistente.AsistenteMultiway;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comunicacion.Comunicador;
import Multiway.comunicacion.DialogoGrabar;
import Multiway.comunicacion.UpDownLoad;
import Multiway.config.ConfigDatosAsistente;
import Multiway.datos.RegUsuario;
import Multiway.dialogos.CtrlDlgLogueo;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.EventoDialogo;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

/**
 * Every item is created through newItemMenu or newCheckMenu, and both register this bar as the
 * listener, so every menu click arrives at actionPerformed.
 */
public class BarraMenu extends JMenuBar implements ActionListener, TextosUI {

	private static final long serialVersionUID = 1L;


	/**
	 * Menus and items are made by the get... methods below: the Archivo menu and the read and
	 * write items are created anew on each call, while the rest are created once and reused across
	 * rebuilds.
	 */
	private JMenu menu_archivo = null;
	private JMenuItem mit_nuevo = null;
	private JMenuItem mit_a_enrut = null;
	private JMenuItem mit_leer = null;
	private JMenuItem mit_grabar = null;
	private JMenuItem mit_importar = null;
	private JMenuItem mit_configUp = null;
	private JMenuItem mit_configDown = null;
	private JMenuItem mit_salir_rein = null;
	private JMenuItem mit_salir = null;
	
	private JMenu menu_ver = null;
	private JMenuItem mit_normal = null;
	private JMenuItem mit_usuario = null;
	private JMenuItem mit_ver_todos = null;
	
	private JMenu menu_herramientas = null;
	private JMenuItem mit_simulador = null;
	private JMenuItem mit_asistente = null;
	
	private JMenu menu_ayuda = null;
	private JMenuItem mit_indice_ayuda = null;
	private JMenuItem mit_ayuda_panel = null;
	private JMenuItem mit_chk_ver = null;
	private JMenuItem mit_acerca = null;
	
	/**
	 * Labels placed at the right end of the bar, after the horizontal glue.
	 */
	private Label etiCargando = null;
	private Label etiUsuario = null;
	private Label etiLogo = null;
	private Label etiModo = null;
	/**
	 * Remember the view mode the bar was last built for, so ajustarMenuSegunVista can skip a
	 * rebuild when the mode is unchanged; haymenu_actual stays false until the first build.
	 */
	private boolean haymenu_actual;
	private Cons.ModosVista menu_actual;

	/**
	 * Last state passed to enableMenu; it is reapplied after each rebuild so that freshly created
	 * menus don't come out enabled while the bar is meant to be disabled.
	 */
	public boolean habilitado;
	public boolean ver_todos;
	
    /**
     * Kept in a field so the acceptance callback in do_vista_usuario can read the chosen user back
     * from the dialog.
     */
    private DialogoIngresoSimple editdlg; //usar DialogoIngresoSimple igual que el editor de usuarios para dar login
    
    /**
     * This is the default constructor
     */
    public BarraMenu() {
		// habilitado must be true before the first build, because ajustarMenuSegunVista ends by
		// calling enableMenu(false) whenever it is false.
		habilitado = true;
		// False forces the first call to ajustarMenuSegunVista to build the bar instead of
		// returning early.
		haymenu_actual=false;
        ajustarMenuSegunVista();
    }
	
	public void ajustarMenuSegunVista() {
		Cons.ModosVista modoActual=Cons.getVistaActual();
        if (haymenu_actual && modoActual==menu_actual) return;
		// Clears the previous menus; without this each rebuild would append a second copy of every
		// menu.
		if (haymenu_actual) this.removeAll();
		menu_actual=modoActual;
		haymenu_actual=true;
		// getMenuVer builds only when menu_ver is null, so it is reset here to make the Ver menu
		// follow the flags for the new mode.
		menu_ver=null;
		if (Cons.EsVistaUsuario()) {
			this.add(getMenuArchivo_usuario());
			if (Cons.g.getTipo_de_Password()!=Global.INGRESO_COMO_USUARIO) {
				this.add(getMenuVer(true, false));
				getMenuItemVistaUsuario().setEnabled(false);
				getMenuItemVistaNormal().setEnabled(true);
			}
		} else {
			this.add(getMenuArchivo_normal());
			if (Cons.EsVistaEnrutador()) {
				this.add(getMenuVer(true, true));
				// Vista Usuario is usable only when the user list holds at least one entry; with 0
				// users it is greyed out.
				getMenuItemVistaUsuario().setEnabled(Cons.d.listaDbUsuarios.getTamanio()>0);
				getMenuItemVistaNormal().setEnabled(false);
			} else if (Cons.EsVistaGatewayVoip()) {
				this.add(getMenuVer(false, true));
			}
			// Reset for the same reason as menu_ver: the Simulador item depends on the mode at
			// creation time.
			menu_herramientas=null;
			this.add(getMenuHerramientas());
		}
		this.add(getMenuAyuda());
		// The glue takes up the free space, pushing the labels that follow to the right edge.
		this.add(Box.createHorizontalGlue());
		this.add(getEtiCargando());
		this.add(getEtiModo());
	    this.add(getEtiUsuario());
	    this.add(getEtiLogo());
	    // Reapplies a disabled state to the menus just created.
	    if (!habilitado) enableMenu(false);
	}
	
	/**
	 * Created once, hidden, in red bold; mostrarCargando only toggles its visibility.
	 */
	private Label getEtiCargando() {
		if (etiCargando==null) {
			etiCargando=new LabelBold();
			etiCargando.setForeground(Color.red);
			etiCargando.setText("Cargando...      ");
			etiCargando.setVisible(false);
		}
		return etiCargando;
	}
	
	public void mostrarCargando(boolean mostrar) {
		getEtiCargando().setVisible(mostrar);
	}

	public void mostrarAvisoDialogoAbierto(boolean mostrar) {
	}

	/**
	 * Llamado al hacer click en un menu
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		// Any exception thrown by an action is reported through Cons.WExcepcion instead of
		// propagating into the Swing event thread; a command matching no branch does nothing.
		try {
			String cmd = e.getActionCommand();
			// Each string must equal the title given to newItemMenu exactly, since that title is
			// the action command; renaming an item means changing its branch here too.
			if (cmd.equals("Nueva configuraci\u00f3n")){
				do_nuevo();
			} else if (cmd.equals("Cambiar modo de configuraci\u00f3n")){
				do_conv_voip_enrutador();
			} else if (cmd.equals("Leer configuraci\u00f3n del equipo")){
				do_leer();
			} else if (cmd.equals("Grabar configuraci\u00f3n en el equipo")){
				do_grabar();
			} else if (cmd.equals("Acerca de Multiway")){
				do_acercaDe();
			} else if (cmd.equals("Buscar actualizaciones")){
				do_buscarActualizaciones();
			} else if (cmd.equals("Importar archivos de audio...")){
				do_importar_audio();
			} else if (cmd.equals("Importar configuraci\u00f3n...")){
				do_tomar_config_desde_archivo();
			} else if (cmd.equals("Exportar configuraci\u00f3n...")){
				do_grabar_en_archivo();
			} else if (cmd.equals("Salir")){
				do_salir(false);
			} else if (cmd.equals("Cambiar de Multiway")){
				do_salir(true);
			} else if (cmd.equals("Vista Normal")){
				do_vista_normal(true);
			} else if (cmd.equals("Vista Usuario")){
				do_vista_usuario();
			} else if (cmd.equals("Ver Todos")){
				do_ver_todos();
			} else if (cmd.equals("Indice de la ayuda")) {
				do_indice_ayuda();
			} else if (cmd.equals("Ayuda del panel actual")) {
				Cons.mostrarAyudaContextual();
			} else if (cmd.equals("Simulador")){
				do_simulador();
			} else if (cmd.equals("Asistente")){
				do_asistente();
			}
		} catch (Exception error) {
			Cons.WExcepcion("Se produjo un error al realizar la acci\u00f3n solicitada",error);
		}
	}

	public Label getEtiUsuario() {
		// Builds a new label on every call; the login number is shown only when
		// RegUsuario.esNombreReservado accepts it, otherwise the label holds only spaces.
		if (RegUsuario.esNombreReservado(Cons.g.NumeroUsuarioLogueo)) etiUsuario=new Label(" - "+Cons.g.NumeroUsuarioLogueo+"  "); else {
			etiUsuario=new Label("  ");
		}
		return etiUsuario;
	}


	/**
	 * This method initializes etiLogo	
	 * 	
	 * @return Label actualizable	
	 */
	public Label getEtiLogo() {
        if (etiLogo==null) {
        	etiLogo=new Label();
			etiLogo.setIcon(Cons.g.getIconoDesdeRecurso("logo_barra.png"));
        }
		return etiLogo;
	}

	/**
	 * This method initializes etiModo	
	 * 	
	 * @return Label actualizable	
	 */
	private Label getEtiModo() {
        if (etiModo==null) etiModo=new Label();
		return etiModo;
	}

	/**
	 * Picks the starting view from the login type. Factory, COP and administrator logins go to
	 * normal view, reloading rather than saving the panel. A user login searches the user list for
	 * the entry whose numCasilla equals the login number. If none is found, or the login type
	 * matches no case, the mode label shows "?" and dismissing the error dialog closes the
	 * application.
	 */
	public void evaluaUsuario(){
		RegUsuario usa=null;
		switch (Cons.g.getTipo_de_Password()) {
		case Global.INGRESO_COMO_FABRICA:
		case Global.INGRESO_COMO_COP:
		case Global.INGRESO_COMO_ADMINISTRADOR:
			do_vista_normal(false);
			return;
		case Global.INGRESO_COMO_USUARIO:	// buscar el usuario logueado
            for (Iterator iterator=Cons.d.listaDbUsuarios.iterator(); iterator.hasNext();) {
                RegUsuario usua=(RegUsuario)iterator.next();
                if (usua.numCasilla.equals(Cons.g.NumeroUsuarioLogueo)) {
                	usa=usua;
                	// Stops at the first match, so with duplicate numCasilla values the earliest
                	// entry in the list is used.
                	break;
                }
            }
		}
		if (usa!=null) {
			Cons.SetVista(Cons.ModosVista.VISTA_USUARIO,usa);
		} else {
			setLabelVistaUsuario("?");
			Cons.WError("Usuario no encontrado",new EventoDialogo(){
				public void returnCode(int ret) {
					Cons.CerrarApplicacion();
				}
			});
		}
	}

	/**
	 * Nueva configuracion
	 */
	private void do_nuevo() {
		Cons.WyesNo("Atenci\u00f3n: la programaci\u00f3n actual ser\u00e1 borrada.<br>\u00bfConfirma generar una configuraci\u00f3n vac\u00eda?","Atenci\u00f3n!",Cons.dlgUsarAyudaDePanel("menu_nueva_configuracion"),new EventoDialogo(){
            public void acepto() {
        		solo_ver_paneles_enuso();
        		Cons.nuevaConfiguracion();
            }
		});
	}
	
	/**
	 * Conv voip multiway a enrutador                        
	 */
	private void do_conv_voip_enrutador() {
		// On acceptance usoEquipo is set to router before SetVista; do_vista_normal reads
		// usoEquipo, so later returns to normal view also land in router view.
		Cons.WyesNo("Atenci\u00f3n: se pasar\u00e1 al modo de configuraci\u00f3n avanzado.<br>"+
				        "S\u00f3lo podr\u00e1 volver al modo actual leyendo la configuraci\u00f3n guardada en el equipo o generando una nueva.<br>"+
				        "\u00bfConfirma cambiar el modo de configuraci\u00f3n?","Atenci\u00f3n!",Cons.dlgUsarAyudaDePanel("menu_conv_cfg_voip_enrut"),new EventoDialogo(){
           public void acepto() {
               solo_ver_paneles_enuso();
               ConfigDatosAsistente.usoEquipo=ConfigDatosAsistente.usoENRUTADOR;
       		   Cons.SetVista(Cons.ModosVista.VISTA_ENRUTADOR);
           }
		});
	}

	/**
	 * Leer configuracion
	 */
	private void do_leer() {
		// The read runs only after confirmation, and its completion callback reloads the current
		// panel so it shows the newly read data.
		Cons.WyesNo("Atenci\u00f3n: la programaci\u00f3n actual ser\u00e1 sobreescrita.<br>\u00bfConfirma leer la configuraci\u00f3n desde el equipo?","Atenci\u00f3n!",Cons.dlgUsarAyudaDePanel("menu_leer_configuracion"),new EventoDialogo(){
           public void acepto() {
       			solo_ver_paneles_enuso();
           		Cons.leerConfiguracion(true, new EventoDialogo(){
					public void returnCode(int ret) {
						Cons.cargarCambiosPanelActual();
					}
  	
           		});
           }
		});
	}

	/**
	 * Grabar configuracion                 
	 */
	public void do_grabar() {
			// Writes the panel's pending edits into the data first so DialogoGrabar sends them;
			// when the dialog finishes, the panel is reloaded unless it is the About panel.
			Cons.grabarCambiosPanelActual();
			new DialogoGrabar(false,new EventoDialogo(){
				public void returnCode(int ret) {
					Cons.cargarCambiosPanelActualSiNoEsAbout();
				}
  	
			});
	}
	

	
	private void do_buscarActualizaciones() {
		// Expects a reply made of the prefix "1.2." followed by an integer build number: "1.2.57"
		// gives 57, which is compared with Revision.REVISION. A larger number offers to open the
		// download page, an equal or smaller one shows an info message.
		String respVer="";
		Comunicador com=new Comunicador();
		respVer=com.getPaginaWebTxt("http://updates.vendor.example/config-version.txt").trim();
		if (respVer.startsWith("1.2.")) {
			try {
				int nver=Integer.parseInt(respVer.substring(4));
				if (nver>Integer.parseInt(Revision.REVISION)) {
					Cons.WyesNo("Una nueva versi\u00f3n est\u00e1 disponible\n\u00bfIr al sitio Multiway?", "Buscar actualizaciones", new EventoDialogo() {
						public void acepto() {
							Cons.openInBrowser("http://updates.vendor.example/soft.html",false);
						}
					});
				} else {
					Cons.WInfo("Ya tiene la \u00faltima versi\u00f3n del configurador instalada","Buscar actualizaciones");
				}
				// Skips the fallback question below once a number was parsed and compared.
				return;
			} catch (Exception e) {
			}
		}
		// Reached when the reply lacks the prefix or the number failed to parse (the empty catch
		// swallows that error); the raw reply is logged before asking the user.
		Cons.LogAConsola("Ultima version= "+respVer);
		Cons.WyesNo("No pudo determinarse la ultima versi\u00f3n\n\u00bfIr al sitio Multiway?", "Error al determinar la versi\u00f3n", new EventoDialogo() {
			public void acepto() {
				Cons.openInBrowser("http://updates.vendor.example/soft.html",false);
			}
		});
	}
	

    private void do_acercaDe() {
		Cons.getArbol().verAbout();
	}

    /**
     * Copies the check item's new state into ver_todos before the tree refreshes.
     */
    private void do_ver_todos() {
        ver_todos=getMenuItemVerTodos().isSelected();
    	Cons.getArbol().actualizarVerTodos();
	}
    
    public void solo_ver_paneles_enuso() {
    	if (ver_todos) {
	        getMenuItemVerTodos().setSelected(false);
	        ver_todos=false;
	    	Cons.getArbol().actualizarVerTodos();
    	}
	}
    
	private void do_indice_ayuda() throws IOException, MalformedURLException {
		Cons.getPanelAyuda().mostrarIndiceAyuda();
    }


 	/**
 	 * Acts only in router view. With no users it selects the Usuarios node in the tree and shows
 	 * an error; otherwise it opens the login dialog and switches to user view only if the dialog
 	 * returns a non-null user.
 	 */
 	private void do_vista_usuario(){
		if (Cons.EsVistaEnrutador()) {
			if (Cons.d.listaDbUsuarios.getTamanio()<1) {
				// no hay usuarios definidos (no se puede mostrar la vista)
				Cons.getArbol().SeleccionarNodoArbol(Cons.getArbol().listaNodos.nodoUsuarios);
				Cons.WError("No hay ning\u00fan usuario definido");
			} else {
				// pide password/usuario
				editdlg=new DialogoIngresoSimple(new CtrlDlgLogueo(false),"",new EventoDialogo(){
					public void acepto() {
						RegUsuario usa=(RegUsuario)editdlg.getValorRetorno();
						if (usa!=null) Cons.SetVista(Cons.ModosVista.VISTA_USUARIO,usa);
					}
				});
			}
		}
 	}

	/**
	 * Static entry point that switches to normal view after saving the panel's edits.
	 */
	public static void actualiza_vista_normal(){
		do_vista_normal(true);	
	}

	/**
	 * savepanel true writes the panel's edits into the data, false reloads the panel from the
	 * data. The view then follows usoEquipo: router maps to router view, gateway to gateway view,
	 * any other value to VISTA_NO_SE_USO.
	 */
	public static void do_vista_normal(boolean savepanel){
		if (savepanel) {
			Cons.grabarCambiosPanelActual();
		} else {
			Cons.cargarCambiosPanelActualSiNoEsAbout();
		}
		if (ConfigDatosAsistente.usoEquipo==ConfigDatosAsistente.usoENRUTADOR) {
   		   Cons.SetVista(Cons.ModosVista.VISTA_ENRUTADOR);
		} else if (ConfigDatosAsistente.usoEquipo==ConfigDatosAsistente.usoGATEWAY) {
   		   Cons.SetVista(Cons.ModosVista.VISTA_GATEWAY_VOIP);
		} else
		   Cons.SetVista(Cons.ModosVista.VISTA_NO_SE_USO);
	}

	/**
	 * An empty name is shown as "?"; the label reads "Usuario: " followed by the name.
	 */
	public void setLabelVistaUsuario(String username) {
		if (username.isEmpty()) username="?";
		getEtiModo().setText("Usuario: "+username);
	}

	public void setLabelVistaNormal (String txt) {
		getEtiModo().setText(txt);
	}

	/**
	 * salir_open blocks a second exit dialog while one is showing and is cleared in both
	 * callbacks; salir_reingresa keeps the choice for the acceptance callback.
	 */
	private boolean salir_open=false;
	private boolean salir_reingresa=false;

	public void do_salir(boolean reingresar){
		if (salir_open) return;
		salir_open=true;
		salir_reingresa=reingresar;
		Cons.grabarCambiosPanelActual();
		String aviso="\u00bfConfirma salir del configurador?";
		// Runs after grabarCambiosPanelActual, so edits still in the panel are pushed into the
		// data before the modification check; the warning is prepended only when it reports
		// changes.
		if (Cons.isConfigModificada()) aviso="Atenci\u00f3n: los cambios no guardados se perder\u00e1n!<br><br>"+aviso;
		Cons.WyesNo(aviso,"Atenci\u00f3n!",Cons.dlgUsarAyudaDePanel("menu_salir"),new EventoDialogo(){
            public void acepto() {
            	salir_open=false;
            	Cons.CerrarApplicacion(salir_reingresa);
            }
            public void noAcepto() {
            	salir_open=false;
            }
		});
	}

    /**
     * Left-pads values below 10 with a zero: 7 becomes "07", 45 stays "45".
     */
    private String int2digit(int val) {
        if (val<10) return "0"+val; else return ""+val;
    }

    /**
     * Appends the device serial and a timestamp in year, month, day, underscore, hour, minute
     * form; Calendar.MONTH is zero-based, hence the +1, so month index 2 becomes "03", and hour 9
     * minute 5 become "0905". No extension is added here; checkExtension adds it after the
     * chooser.
     */
    private String sugerirNombreExport() {
    	String nombre="Multiway "+Cons.d.regDatosEquipo.getNro_Serie()+" ";
        Calendar calendario=new GregorianCalendar();
        nombre=nombre +
              int2digit(calendario.get(Calendar.YEAR))+int2digit(calendario.get(Calendar.MONTH)+1)+int2digit(calendario.get(Calendar.DAY_OF_MONTH))+
              "_"+
              int2digit(calendario.get(Calendar.HOUR_OF_DAY))+int2digit(calendario.get(Calendar.MINUTE));
        return nombre;
    }

    /**
     * Kept in a field so the nested overwrite callback can reach the final file name.
     */
    private String savefilename="";

	private void do_grabar_en_archivo() {
		// As in do_grabar, the panel's pending edits go into the data before they are exported.
		Cons.grabarCambiosPanelActual();
		// The chooser opens only after the first confirmation and offers only the configuration
		// filter, without the accept-all option.
		Cons.WyesNo("\u00bfConfirma salvar la configuraci\u00f3n actual en un archivo?","Atenci\u00f3n!",Cons.dlgUsarAyudaDePanel("menu_descargar_configuracion"),new EventoDialogo() {
	           public void acepto() {
	       		JFileChooser fc = new JFileChooser();
	    		ConfigFileFilter extflt=new ConfigFileFilter();
	    		fc.setAcceptAllFileFilterUsed(false);
	    		fc.addChoosableFileFilter(extflt);
				fc.setSelectedFile(new File(sugerirNombreExport()));
				int returnVal = fc.showSaveDialog(Cons.getMainApp());
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = fc.getSelectedFile();
					// A name typed without an extension gets ".MWconfig" appended before the
					// existence check.
					savefilename=extflt.checkExtension(file.getAbsolutePath());
					file=new File(savefilename);
					// An existing file needs a second confirmation and is written from that
					// callback; a new file is written at once.
					if (file.exists()) {
						Cons.WyesNo("El archivo indicado ya existe\n\u00bfConfirma sobreescribirlo?","Sobreescribir?",new EventoDialogo() {
				           public void acepto() {
				        	   salvarConfigFile(savefilename,true);
				           }
						});
						return;
					} else {
			        	   salvarConfigFile(savefilename,true);
					}
				}
	        }
		});
	}

	/**
	 * Runs the data verification, serializes the configuration with getCfgComoString, and
	 * overwrites the whole file (CREATE plus TRUNCATE_EXISTING). Returns true on success; on any
	 * error it shows a dialog and returns false.
	 */
	public boolean salvarConfigFile(String fname,boolean isDownload) {
		Cons.g.Verifica.Verificar_Datos();
		String cfg=Cons.g.getCfgComoString(isDownload);
		try {
			Path p= Paths.get(fname);
	        OutputStream stream=Files.newOutputStream(p,StandardOpenOption.CREATE,StandardOpenOption.WRITE,StandardOpenOption.TRUNCATE_EXISTING);
	        // "8859_1" is Java's alias for ISO-8859-1; tomarConfigFile reads with the same
	        // charset, so the two must change together.
	        OutputStreamWriter out=new OutputStreamWriter(stream,"8859_1");
	        out.write(cfg);
	        out.close();
	        return true;
		} catch (Exception error) {
			Cons.WExcepcion("Ocurri\u00f3 un error al grabar la configuraci\u00f3n",error);
			return false;
		}
	}

	/**
	 * Reads line by line and re-adds "\n" after each, so CRLF endings come back as LF and the text
	 * always ends with a newline. The whole text goes to Cons.tomarConfiguracion, then the panel
	 * is reloaded; any error is shown in a dialog and the data is left to tomarConfiguracion.
	 */
	private void tomarConfigFile(String fname) {
		try {
			Path p= Paths.get(fname);
	    	InputStreamReader stream=new InputStreamReader(Files.newInputStream(p,StandardOpenOption.READ),"8859_1");
	        BufferedReader in=new BufferedReader(stream);
	        String buffer;
	        String cfg="";
	        while ((buffer = in.readLine()) != null) {
	            cfg=cfg+buffer+"\n";
	        }
	        in.close();        			
   			Cons.tomarConfiguracion(true,cfg);
   			Cons.cargarCambiosPanelActual();
		} catch (Exception error) {
			Cons.WExcepcion("Ocurri\u00f3 un error al leer la configuraci\u00f3n",error);
		}
	}
	
	/**
	 * After confirmation, a name typed without an extension gets ".MWconfig" appended, so "backup"
	 * opens "backup.MWconfig"; a missing file gives an error and nothing is read.
	 */
	private void do_tomar_config_desde_archivo(){
		Cons.WyesNo("Atenci\u00f3n: la programaci\u00f3n actual ser\u00e1 sobreescrita.<br>\u00bfConfirma reemplazar la configuraci\u00f3n del equipo por una previamente salvada en un archivo?","Atenci\u00f3n!",Cons.dlgUsarAyudaDePanel("menu_tomar_configuracion_archivo"),new EventoDialogo(){
       public void acepto() {
       		JFileChooser fc = new JFileChooser();
    		ConfigFileFilter extflt=new ConfigFileFilter();
    		fc.setAcceptAllFileFilterUsed(false);
    		fc.addChoosableFileFilter(extflt);
			int returnVal = fc.showOpenDialog(Cons.getMainApp());
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				String fname=extflt.checkExtension(file.getAbsolutePath());
				file=new File(fname);
				if (!file.exists()) {
					Cons.WError("El archivo indicado no existe");
					return;
				} else
		        	tomarConfigFile(fname);
			}
       }
		});
	}

	/**
	 * Accepts directories, so the user can navigate, and files whose extension from
	 * Cons.getExtensionFile equals the lower-case constant; MWCFG_EXT is the form appended to new
	 * names.
	 */
	public class ConfigFileFilter extends FileFilter {
		public static final String MWCFG_EXT="MWconfig";
		public static final String MWCFG_EXT_LOW="mwconfig";
		public static final String MWCFG_NAME="Configuraci\u00f3n MW";
	    @Override
		public boolean accept(File f) {
	        if (f.isDirectory()) {
	            return true;
	        }
	        String extension = Cons.getExtensionFile(f.getAbsolutePath());
	        if (extension.equals(MWCFG_EXT_LOW)) {
	                return true;
	        } else return false;
	    }
	    @Override
		public String getDescription() {
	        return MWCFG_NAME;
	    }
	    
	    /**
	     * Three outcomes: a name already ending in the configuration extension is returned
	     * unchanged; a non-empty name without extension gets ".MWconfig"; a name with another
	     * extension, such as "a.txt", is returned unchanged.
	     */
	    public String checkExtension(String fname) {
	        String extension = Cons.getExtensionFile(fname);
	        if (extension.equals(MWCFG_EXT_LOW)) {
	            return fname;
	        } else {
	        	if (!fname.isEmpty() && extension.isEmpty()) fname=fname+"."+MWCFG_EXT;
	        	return fname;
	        }
	    }
	}
	
    /**
     * Anuncios de audio                         
     */
    private void do_importar_audio() {
    	// Blocked in simulator mode; otherwise an UpDownLoad with the audio type and directory
    	// constants starts the transfer.
    	if (Cons.isSimulando()) {
    		Cons.WError("Opci\u00f3n desactivada en el modo simulador");
    	} else {
        	UpDownLoad ucfg=new UpDownLoad(true,UpDownLoad.T_AUDIO_ASK,UpDownLoad.DIR_AUDIO_ASK,"",0L);
        	ucfg.iniciarTransferencia();
        }
     }

    /**
     * Simulador                    
     */
    private void do_simulador() {
    	new DialogoSimulador();
     }
    
    /**
     * Asistente                    
     */
    private void do_asistente() {
    	solo_ver_paneles_enuso();
    	AsistenteMultiway as=new AsistenteMultiway(false);
    	as.mostrarDialogo();
    }
    
    /**
     * Applies the shared bold font and the Alt mnemonic to every top-level menu.
     */
    private JMenu newMenu(String titulo, int mnemonic) {
    	JMenu mnu=new JMenu(titulo);
    	mnu.setFont(Cons.Letra_DefaultMas1Bold);
    	mnu.setMnemonic(mnemonic);
    	return mnu;
    }

    /**
     * The title is both label and action command, tying each item to its branch in
     * actionPerformed. With aceleradorALT the mnemonic also becomes an Alt shortcut, so VK_L gives
     * Alt+L for reading the configuration.
     */
    private JMenuItem newItemMenu(String titulo,int mnemonic,boolean aceleradorALT) {
    	JMenuItem mit=new JMenuItem(titulo);
    	mit.setFont(Cons.Letra_DefaultMas1Bold);
    	mit.setMnemonic(mnemonic);
    	mit.setActionCommand(titulo);
    	if (aceleradorALT) mit.setAccelerator(KeyStroke.getKeyStroke(
  		        mnemonic, ActionEvent.ALT_MASK));
    	mit.addActionListener(this);
    	return mit;
    }

    /**
     * Same as newItemMenu, plus the initial check state.
     */
    private JCheckBoxMenuItem newCheckMenu(String titulo,int mnemonic,boolean aceleradorALT, boolean checkON) {
    	JCheckBoxMenuItem mit=new JCheckBoxMenuItem(titulo);
    	mit.setFont(Cons.Letra_DefaultMas1Bold);
    	mit.setMnemonic(mnemonic);
    	mit.setActionCommand(titulo);
    	if (aceleradorALT) mit.setAccelerator(KeyStroke.getKeyStroke(
  		        mnemonic, ActionEvent.ALT_MASK));
    	mit.addActionListener(this);
    	mit.setSelected(checkON);
    	return mit;
    }

    
	/**
	 * This method initializes archivo_menu	
	 * 	
	 * @return JMenu	
	 */
	public JMenu getMenuArchivo_normal() {
		// Builds a new Archivo menu on each call. Gateway view adds the mode change item, router
		// view adds audio import; new, read, write, import, export and both exit items appear in
		// every non-user view.
		menu_archivo = newMenu("Archivo",KeyEvent.VK_A); //ARCHIVO
		menu_archivo.add(getMenuItemNuevo());
		if (Cons.EsVistaGatewayVoip()) menu_archivo.add(getMenuItemAEnrutador());
		menu_archivo.addSeparator();
		menu_archivo.add(getMenuItemLeer(false));
		menu_archivo.add(getMenuItemGrabar(false));
		if (Cons.EsVistaEnrutador()) {
			menu_archivo.addSeparator();
			menu_archivo.add(getMenuItemImportar());
		}
		menu_archivo.addSeparator();
		menu_archivo.add(getMenuItemConfigUp());
		menu_archivo.add(getMenuItemConfigDown());
		menu_archivo.addSeparator();
		menu_archivo.add(getMenuItemSalirReIn());
		menu_archivo.add(getMenuItemSalir());
		return menu_archivo;
	}

	/**
	 * This method initializes archivo_menu	
	 * 	
	 * @return JMenu	
	 */
	private JMenu getMenuArchivo_usuario() {
		// User view offers only the two exit items.
		menu_archivo = newMenu("Archivo",KeyEvent.VK_A); //ARCHIVO
		menu_archivo.add(getMenuItemSalirReIn());
		menu_archivo.add(getMenuItemSalir());
		return menu_archivo;
	}


	/**
	 * This method initializes mit_nuevo	
	 * 	
	 * @return JMenuItem	
	 */
	public JMenuItem getMenuItemNuevo() {
		if (mit_nuevo == null) {
			mit_nuevo = newItemMenu("Nueva configuraci\u00f3n",KeyEvent.VK_N,false); //NUEVA
		}
		return mit_nuevo;
	}
	
	/**
	 * This method initializes mit_a_enrut	
	 * 	
	 * @return JMenuItem	
	 */
	public JMenuItem getMenuItemAEnrutador() {
		if (mit_a_enrut == null) {
			mit_a_enrut = newItemMenu("Cambiar modo de configuraci\u00f3n",KeyEvent.VK_C,false); //CONVERTIR_ENRUTADOR
		}
		return mit_a_enrut;
	}

	/**
	 * This method initializes mit_leer	
	 * 	
	 * @return JMenuItem	
	 */
	public JMenuItem getMenuItemLeer(boolean usuario) {
		// Creates a new item on every call, unlike the cached items.
		mit_leer = newItemMenu("Leer configuraci\u00f3n del equipo",KeyEvent.VK_L,true); //LEER
		return mit_leer;
	}

	/**
	 * This method initializes mit_grabar	
	 * 	
	 * @return JMenuItem	
	 */
	public JMenuItem getMenuItemGrabar(boolean usuario) {
		mit_grabar = newItemMenu("Grabar configuraci\u00f3n en el equipo",KeyEvent.VK_G,true); //GRABAR
		return mit_grabar;
	}

	/**
	 * This method initializes mit_importar	
	 * 	
	 * @return JMenuItem	
	 */
	public JMenuItem getMenuItemImportar() {
		if (mit_importar == null) {
			mit_importar = newItemMenu("Importar archivos de audio...",KeyEvent.VK_I,false); //ENTRADA_AUDIO
		}
		return mit_importar;
	}

	/**
	 * This method initializes mit_configUp	
	 * 	
	 * @return JMenuItem	
	 */
	public JMenuItem getMenuItemConfigUp() {
		if (mit_configUp == null) {
			mit_configUp = newItemMenu("Importar configuraci\u00f3n...",KeyEvent.VK_T,false); //ENTRADA_CFG
		}
		return mit_configUp;
	}

	/**
	 * This method initializes mit_configDown	
	 * 	
	 * @return JMenuItem	
	 */
	public JMenuItem getMenuItemConfigDown() {
		if (mit_configDown == null) {
			mit_configDown = newItemMenu("Exportar configuraci\u00f3n...",KeyEvent.VK_D,false); //SALIDA_CFG
		}
		return mit_configDown;
	}

	/**
	 * This method initializes mit_salir	
	 * 	
	 * @return JMenuItem	
	 */
	public JMenuItem getMenuItemSalir() {
		if (mit_salir == null) {
			mit_salir = newItemMenu("Salir",KeyEvent.VK_S,false); //SALIR
		}
		return mit_salir;
	}

	/**
	 * This method initializes mit_salir_rein	
	 * 	
	 * @return JMenuItem	
	 */
	public JMenuItem getMenuItemSalirReIn() {
		if (mit_salir_rein == null) {
			mit_salir_rein = newItemMenu("Cambiar de Multiway",KeyEvent.VK_M,false); //SALIR_REINGRESAR
		}
		return mit_salir_rein;
	}

	/**
	 * This method initializes menu_ver	
	 * 	
	 * @return JMenu	
	 */
	public JMenu getMenuVer(boolean conVistaUsuario, boolean conVerTodos) {
		if (menu_ver==null) {
			menu_ver= newMenu("Ver",KeyEvent.VK_V); //VER
			if (conVistaUsuario) {
				menu_ver.add(getMenuItemVistaNormal());
				menu_ver.add(getMenuItemVistaUsuario());
				if (conVerTodos) menu_ver.addSeparator();
			}
			if (conVerTodos) menu_ver.add(getMenuItemVerTodos());
		}
		return menu_ver;
	}

	/**
	 * This method initializes mit_normal	
	 * 	
	 * @return JMenuItem	
	 */
	public JMenuItem getMenuItemVistaNormal() {
		if (mit_normal == null) {
			mit_normal = newItemMenu("Vista Normal",KeyEvent.VK_N,true); //VER_NORMAL
		}
		return mit_normal;
	}

	/**
	 * This method initializes mit_usuario	
	 * 	
	 * @return JMenuItem	
	 */
	public JMenuItem getMenuItemVistaUsuario() {
		if (mit_usuario == null) {
			mit_usuario = newItemMenu("Vista Usuario",KeyEvent.VK_O,true); //VER_USUARIO
		}
		return mit_usuario;
	}

	/**
	 * This method initializes mit_ver_todos	
	 * 	
	 * @return JMenuItem item
	 */
	public JMenuItem getMenuItemVerTodos() {
		if (mit_ver_todos == null) {
			// Starts checked or unchecked according to ver_todos at creation time.
			mit_ver_todos = newCheckMenu("Ver Todos",KeyEvent.VK_D,true,ver_todos); //VER_TODOS
		}
		return mit_ver_todos;
	}

	/**
	 * * This method initializes menu_herramientas	
	 * 	
	 * @return JMenu	
	 */
	public JMenu getMenuHerramientas() {
		// The Simulador item is added only in router view, and the content is fixed when the menu
		// is first built.
		if (menu_herramientas==null) {
			menu_herramientas= newMenu("Herramientas",KeyEvent.VK_H); //HERRAMIENTAS
			menu_herramientas.add(getMenuItemAsistente());
			if (Cons.EsVistaEnrutador()) {
				menu_herramientas.addSeparator();
				menu_herramientas.add(getMenuItemSimulador());
			}
		}
		return menu_herramientas;
	}
	
	/**
	 * This method initializes mit_asistente	
	 * 	
	 * @return JMenuItem	
	 */
	public JMenuItem getMenuItemAsistente() {
		if (mit_asistente == null) {
			mit_asistente = newItemMenu("Asistente",KeyEvent.VK_T,true); //ASISTENTE
		}
		return mit_asistente;
	}
	/**
	 * This method initializes mit_simulador	
	 * 	
	 * @return JMenuItem	
	 */
	public JMenuItem getMenuItemSimulador() {
		if (mit_simulador == null) {
			mit_simulador = newItemMenu("Simulador",KeyEvent.VK_S,true); //SIMULADOR
		}
		return mit_simulador;
	}

	private JMenu getMenuAyuda() {
		if (menu_ayuda==null) {
			menu_ayuda= newMenu("Ayuda",KeyEvent.VK_U); //AYUDA
			menu_ayuda.add(getMenuItemAydaDelPanel());
			menu_ayuda.add(getMenuItemIndiceAyuda());
            menu_ayuda.addSeparator();
            menu_ayuda.add(getMenuItemBuscarActualizaciones());
            menu_ayuda.addSeparator();
            menu_ayuda.add(getMenuItemAcerca());
		}
		return menu_ayuda;
	}

	 private JMenuItem getMenuItemIndiceAyuda() {
		if (mit_indice_ayuda== null) {
			mit_indice_ayuda = newItemMenu("Indice de la ayuda",KeyEvent.VK_I,true); //INDICE AYUDA
		}
		return mit_indice_ayuda;
	}

	 private JMenuItem getMenuItemAydaDelPanel() {
		if (mit_ayuda_panel== null) {
			mit_ayuda_panel = newItemMenu("Ayuda del panel actual",KeyEvent.VK_P,false); //Ayuda del panel actual
			// Replaces the Alt shortcut slot with F1, since aceleradorALT was false for this item.
			mit_ayuda_panel.setAccelerator(KeyStroke.getKeyStroke("F1"));
		}
		return mit_ayuda_panel;
	}

	public JMenuItem getMenuItemBuscarActualizaciones() {
		if (mit_chk_ver== null) {
			mit_chk_ver = newItemMenu("Buscar actualizaciones",KeyEvent.VK_B,false); //BUSCAR_ACT
		}
		return mit_chk_ver;
	}

	public JMenuItem getMenuItemAcerca() {
		if (mit_acerca==null) {
			mit_acerca = newItemMenu("Acerca de Multiway",KeyEvent.VK_A,false); //ACERCA_DE
		}
		return mit_acerca;
	}
	
	/**
	 * @param enabled
	 */
	public void enableMenu(boolean enabled) {
		// The Ayuda menu follows help availability instead of the enabled flag, and Acerca needs
		// both: enableMenu(false) with help available leaves Ayuda usable but disables Acerca.
		habilitado=enabled;
	    if (menu_archivo!=null) menu_archivo.setEnabled(enabled);
		if (menu_ver!=null) menu_ver.setEnabled(enabled);
		if (menu_herramientas!=null) menu_herramientas.setEnabled(enabled);
		if (menu_ayuda!=null) {
			boolean en=Cons.isAyudaDisponible();
			menu_ayuda.setEnabled(en);
			if (mit_acerca!=null) mit_acerca.setEnabled(en && enabled);
		}
	}


}
