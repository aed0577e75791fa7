/*
 * Holds the configurator's process-wide state in static fields, and the rest of the program works
 * through it. This includes the loaded data g and d, the current view and node, and lazily built
 * shared instances of the tree, menu bar, help panel and split pane. Selecting a node saves the
 * outgoing panel, swaps the split pane's left side and loads the incoming panel, while view
 * changes update the menu bar and tree. Configuration reads chain two asynchronous callbacks and
 * replace the data only after both succeed, recording a snapshot used to detect later edits.
 * clearStatics returns every mutable static field to its initial value.
 */
package Multiway;

import Multiway.arbol.Arbol;
import Multiway.arbol.NodoPosthac;
import Multiway.ayuda.AyudaLateral;
import Multiway.ayuda.AyudasHTML;
import Multiway.barra.BarraMenu;
import Multiway.comun.Liberable;
import Multiway.comun.ListaRegDB;
import Multiway.config.ConfigDatosAsistente;
import Multiway.config.Datos_de_Configuracion;
import Multiway.config.LeerConfiguracion;
import Multiway.config.LeerSisInfo;
import Multiway.datos.RegUsuario;
import Multiway.dialogos.EventoDialogo;
import Multiway.dialogos.MiOptionPane;
import Multiway.dialogos.miJDialog;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.PanelClaseBase;
import Multiway.paneles.reloj.PanelReloj;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.net.URI;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

/**
 * Punto de acceso común del configurador: datos globales, vista actual, ventana principal,
 * árbol, menú, panel de ayuda, cuadros de mensaje y utilidades compartidas por todos los paneles.
 */
public final class Cons implements TextosUI, AyudasHTML {

	/**
	 * Private constructor: only static members are used, so no instance is created.
	 */
	private Cons() {}

	// ------------------------------------------------ datos y estado
	public static Global g;
	public static Datos_de_Configuracion d;
	public static DatosLogueoEquipos lstMW;
	public static boolean logueado;
	public static String parSimulador;
	public static String numSimulador;
	/**
	 * The error dialog currently open, if any; while it is set, further errors update its text and
	 * event instead of opening a second dialog.
	 */
	public static MiOptionPane errorWin;
	/**
	 * Serialized configuration as of the last successful read; isConfigModificada compares the
	 * current serialization against it.
	 */
	public static String ultimaCfgLeida = "";
	public static boolean leyoPrimeraCFG;
	public static boolean CambioConexRed_IP;
	public static boolean CambioConexRed_MAC;
	public static boolean seforzoIPfabrica;

	public static enum ModosVista { VISTA_LOGUEANDO, VISTA_NO_SE_USO, VISTA_ENRUTADOR, VISTA_GATEWAY_VOIP, VISTA_USUARIO }

	private static final boolean DEBUG_OBSERVADORES = false;

	private static MainClass mainApp;
	private static Arbol arbol;
	private static BarraMenu barraMenu;
	private static AyudaLateral panelAyuda;
	private static JSplitPane splitPane;
	private static PanelClaseBase panelMostrado;
	private static PanelClaseBase panelVacio;
	private static NodoPosthac nodoActual;
	/**
	 * View that was active when nodoActual was last shown; seleccionarNodo compares it with
	 * vistaActual to report a change even when the node is the same.
	 */
	private static ModosVista vistaNodoActual;
	/**
	 * True only while seleccionarNodo loads the new panel, so Cargar_Datos can tell a node switch
	 * from a plain reload through getCambioNodoActual.
	 */
	private static boolean cambioNodoActual;
	private static MyTimer myTimer;
	private static ModosVista vistaActual = ModosVista.VISTA_LOGUEANDO;
	private static RegUsuario usuarioVista;
	/**
	 * Highest record ID handed out or reported so far; GetNextID increments it and IDUtilizado
	 * raises it.
	 */
	private static int ultimoID;
	/**
	 * Base address of the device, set from a string by setDocBase and used by getURLequipoMW.
	 */
	private static URL docBase;

	// ------------------------------------------------ letras, colores, medidas y datos de combos
	public static final Font Letra_Default = new Font("Dialog", Font.PLAIN, 11);
	public static final Font Letra_DefaultBold = new Font("Dialog", Font.BOLD, 11);
	public static final Font Letra_DefaultMas1 = new Font("Dialog", Font.PLAIN, 12);
	public static final Font Letra_DefaultMas1Bold = new Font("Dialog", Font.BOLD, 12);
	public static final Font Letra_DefaultMas2 = new Font("Dialog", Font.PLAIN, 13);
	public static final Font Letra_Titulos = new Font("Dialog", Font.BOLD, 14);
	public static final Font Letra_RelojBig = new Font("Dialog", Font.BOLD, 28);

	public static final class Mis_Colores {
		public static final Color GRIS_PANEL = new Color(238, 238, 238);
		public static final Color GRIS_MUYCLARO = new Color(245, 245, 245);
		public static final Color ARBOL_FONDO = new Color(250, 250, 255);
		public static final Color ARBOL_BORDE = new Color(180, 190, 210);
		public static final Color ARBOL_SELECCION = new Color(200, 215, 240);
		public static final Color AMARILLO_ARBOL = new Color(255, 255, 210);
		public static final Color DIALOGBORDER = new Color(90, 110, 150);
		public static final Color DIALOGTITTLE = new Color(200, 215, 240);
		public static final Color DLGERRORBORDER = new Color(170, 40, 40);
		public static final Color DLGERRORTITTLE = new Color(250, 205, 205);
		public static final Color VERDE_CLARO = new Color(190, 240, 190);
		public static final Color VERDE_MUYCLARO = new Color(230, 250, 230);
		public static final Color ROJO_CLARO = new Color(250, 190, 190);
	}

	public static final Dimension dimTexto35 = new Dimension(35, 20);
	public static final Dimension dimTexto60 = new Dimension(60, 20);
	public static final Dimension dimTexto100 = new Dimension(100, 20);
	public static final Dimension dimTexto150 = new Dimension(150, 20);
	public static final Dimension dimTexto200 = new Dimension(200, 20);
	public static final Dimension dimTexto250 = new Dimension(250, 20);
	public static final Dimension dimTexto500 = new Dimension(500, 20);
	public static final Dimension dimCombo100 = new Dimension(100, 20);
	public static final Dimension dimCombo150 = new Dimension(150, 20);
	public static final Dimension dimCombo250 = new Dimension(250, 20);
	public static final Dimension dimCombo250MenosAyuda = new Dimension(226, 20);

	public static final String[] dataHora = numeros(0, 23, "");
	public static final String[] dataMS = numeros(0, 59, "");
	public static final String[] dataDIA = numeros(1, 31, "");
	public static final String[] dataMES = numeros(1, 12, "");
	public static final String[] dataZonaH = numeros(-13, 13, "+");

	/**
	 * Builds one entry for each integer from desde to hasta inclusive. With an empty signo each
	 * value is zero-padded to two digits, so numeros(0, 23, "") yields "00" to "23". Otherwise
	 * positive values get the prefix while zero and negatives stay plain, so numeros(-13, 13, "+")
	 * yields "-13" … "0", "+1" … "+13", which is 27 entries.
	 */
	private static String[] numeros(int desde, int hasta, String signo) {
		String[] s = new String[hasta - desde + 1];
		for (int i = desde; i <= hasta; i++)
			s[i - desde] = signo.isEmpty() ? String.format("%02d", i) : (i > 0 ? signo + i : "" + i);
		return s;
	}

	// ------------------------------------------------ ciclo de vida
	public static void clearStatics() {
		// The timer is stopped first; nulling the field alone would not stop a thread already
		// started by initMyTimer.
		if (myTimer != null) myTimer.detener();
		myTimer = null;
		g = null;
		d = null;
		lstMW = null;
		logueado = false;
		parSimulador = null;
		numSimulador = null;
		errorWin = null;
		ultimaCfgLeida = "";
		leyoPrimeraCFG = false;
		CambioConexRed_IP = false;
		CambioConexRed_MAC = false;
		seforzoIPfabrica = false;
		mainApp = null;
		arbol = null;
		barraMenu = null;
		panelAyuda = null;
		splitPane = null;
		panelMostrado = null;
		panelVacio = null;
		nodoActual = null;
		vistaNodoActual = null;
		cambioNodoActual = false;
		// The view returns to VISTA_LOGUEANDO, so isLoguedoEnMW reports false until SetVista is
		// called again.
		vistaActual = ModosVista.VISTA_LOGUEANDO;
		usuarioVista = null;
		ultimoID = 0;
		docBase = null;
	}

	public static void setMainApp(MainClass app) { mainApp = app; }
	public static MainClass getMainApp() { return mainApp; }

	public static void forzarDesIconizar() {
		if (mainApp != null) mainApp.forzarDesIconizar();
	}

	public static void CerrarApplicacion() {
		CerrarApplicacion(false);
	}

	/**
	 * Guarda MWconfig.ini y sale; con reingresar vuelve al dialogo de ingreso en el mismo proceso.
	 */
	public static void CerrarApplicacion(boolean reingresar) {
		// The timer is stopped and the device list saved before either exiting or restarting, so
		// both paths persist the list.
		if (myTimer != null) myTimer.detener();
		myTimer = null;
		if (lstMW != null) lstMW.salvarEquipos();
		// System.exit does not return, so the lines below only run with reingresar: the current
		// window is disposed and MainClass.main runs again in this same process.
		if (!reingresar) System.exit(0);
		if (mainApp != null) mainApp.dispose();
		MainClass.main(new String[0]);
	}

	public static void initMyTimer() {
		// Runs the shared MyTimer, created on first use by getMyTimer, on a daemon thread so that
		// this thread alone does not keep the JVM running.
		Thread t = new Thread(getMyTimer(), "MyTimer");
		t.setDaemon(true);
		t.start();
	}

	public static MyTimer getMyTimer() {
		// Lazily created; clearStatics and CerrarApplicacion null it after stopping it, so the
		// next call builds a fresh one.
		if (myTimer == null) myTimer = new MyTimer();
		return myTimer;
	}

	// ------------------------------------------------ vistas
	public static void SetVista(ModosVista modo) {
		SetVista(modo, null);
	}

	public static void SetVista(ModosVista modo, RegUsuario usuario) {
		vistaActual = modo;
		// al salir de la vista de usuario se conserva el usuario: su panel aún se graba al cambiar de nodo
		if (modo == ModosVista.VISTA_USUARIO) usuarioVista = usuario;
		// The menu is adjusted before its label is set and the tree refreshed. VISTA_USUARIO needs
		// a non-null usuario because its name is read for the label, and VISTA_LOGUEANDO falls to
		// the default branch with an empty label.
		getBarraMenu().ajustarMenuSegunVista();
		switch (modo) {
		case VISTA_USUARIO:
			getBarraMenu().setLabelVistaUsuario(usuario.getNombre());
			break;
		case VISTA_ENRUTADOR:
			getBarraMenu().setLabelVistaNormal(VISTA_ENRUTADOR);
			break;
		case VISTA_GATEWAY_VOIP:
			getBarraMenu().setLabelVistaNormal(VISTA_GATEWAY);
			break;
		case VISTA_NO_SE_USO:
			getBarraMenu().setLabelVistaNormal(VISTA_NO_SE_USO);
			break;
		default:
			getBarraMenu().setLabelVistaNormal("");
		}
		getArbol().setVistaEnElArbol(true);
	}

	public static ModosVista getVistaActual() { return vistaActual; }
	public static boolean EsVistaEnrutador() { return vistaActual == ModosVista.VISTA_ENRUTADOR; }
	public static boolean EsVistaGatewayVoip() { return vistaActual == ModosVista.VISTA_GATEWAY_VOIP; }
	public static boolean EsVistaUsuario() { return vistaActual == ModosVista.VISTA_USUARIO; }
	public static boolean EsVistaNoSeUso() { return vistaActual == ModosVista.VISTA_NO_SE_USO; }
	/**
	 * Any view other than VISTA_LOGUEANDO counts as logged in, VISTA_NO_SE_USO included.
	 */
	public static boolean isLoguedoEnMW() { return vistaActual != ModosVista.VISTA_LOGUEANDO; }
	public static RegUsuario getUsuarioVista() { return usuarioVista; }

	// ------------------------------------------------ ventana, árbol y paneles
	public static Arbol getArbol() {
		// Lazily built: the first caller creates the tree and later callers share it until
		// clearStatics.
		if (arbol == null) arbol = new Arbol();
		return arbol;
	}

	public static BarraMenu getBarraMenu() {
		if (barraMenu == null) barraMenu = new BarraMenu();
		return barraMenu;
	}

	public static AyudaLateral getPanelAyuda() {
		if (panelAyuda == null) panelAyuda = new AyudaLateral();
		return panelAyuda;
	}

	public static JSplitPane getSplitPane() {
		if (splitPane == null) {
			// Built on first use with the displayed panel on the left and the help panel on the
			// right; a zero divider size hides the draggable bar.
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, getPanelMostrado(), getPanelAyuda());
			splitPane.setDividerSize(0);
			splitPane.setBorder(BorderFactory.createEmptyBorder());
			splitPane.setAlignmentY(Component.TOP_ALIGNMENT);
		}
		return splitPane;
	}

	public static PanelClaseBase getPanelMostrado() {
		// Until a node is selected this returns a shared empty placeholder panel, so callers never
		// get null.
		if (panelMostrado != null) return panelMostrado;
		if (panelVacio == null) panelVacio = new PanelClaseBase();
		return panelVacio;
	}

	public static NodoPosthac getNodoActual() {
		// With no node selected yet, the about node of the tree's node list stands in.
		return nodoActual != null ? nodoActual : getArbol().listaNodos.nodoAbout;
	}

	public static boolean getCambioNodoActual() { return cambioNodoActual; }

	/**
	 * Graba el panel saliente, muestra el panel del nodo nuevo y lo carga; la ayuda lateral sigue al nodo.
	 */
	public static void seleccionarNodo(NodoPosthac nodo) {
		// Help visibility is read before the panel changes, so the help can be warned about the
		// switch now and refreshed for the new node at the end.
		boolean ayuda = esPanelAyudaVisible();
		if (ayuda) getPanelAyuda().vaACambiarElPanelMostrado();
		PanelClaseBase saliente = getPanelMostrado();
		// The outgoing panel saves and is notified before any state changes; a failure is reported
		// but does not stop the switch.
		try {
			saliente.Grabar_Cambios();
			saliente.seCambiaDePanel();
		} catch (Exception e) {
			WExcepcion("Error al grabar los cambios del panel", e);
		}
		// mostrar el mismo nodo en otra vista (p.ej. al terminar el ingreso) cuenta como cambio
		cambioNodoActual = nodo != nodoActual || vistaActual != vistaNodoActual;
		nodoActual = nodo;
		vistaNodoActual = vistaActual;
		PanelClaseBase panel = nodo.getPanelNodo();
		panelMostrado = panel;
		// The divider position is read before swapping the left component and reapplied after, so
		// the swap keeps the split where it was.
		int divisor = getSplitPane().getDividerLocation();
		getSplitPane().setLeftComponent(getPanelMostrado());
		getSplitPane().setDividerLocation(divisor);
		try {
			// Loading errors are reported, and help refresh, repaint and focus still run
			// afterwards.
			getPanelMostrado().Cargar_Datos();
		} catch (Exception e) {
			WExcepcion("Error al cargar los datos del panel", e);
		}
		// Reset right after loading, so getCambioNodoActual is true only during Cargar_Datos of
		// the new panel.
		cambioNodoActual = false;
		if (ayuda) mostrarAyudaContextual();
		repintar(getSplitPane());
		darFocoPanel();
	}

	public static PanelReloj getPanelReloj() {
		return (PanelReloj) getArbol().listaNodos.nodoReloj.getPanelNodo();
	}

	public static void darFocoPanel() {
		getPanelMostrado().darFoco();
	}

	public static void resizeArbol(int anchoVentana) {
		getArbol().resizoLetra(anchoVentana);
	}

	public static void grabarCambiosPanelActual() {
		try {
			getPanelMostrado().Grabar_Cambios();
		} catch (Exception e) {
			WExcepcion("Error al grabar los cambios del panel", e);
		}
	}

	public static void cargarCambiosPanelActual() {
		try {
			getPanelMostrado().Cargar_Datos();
		} catch (Exception e) {
			WExcepcion("Error al cargar los datos del panel", e);
		}
		// After reloading the panel, the tree is refreshed as well.
		getArbol().actualizarVerTodos();
	}

	public static void cargarCambiosPanelActualSiNoEsAbout() {
		// The about node is skipped, so this reload never targets it.
		if (getNodoActual() != getArbol().listaNodos.nodoAbout) cargarCambiosPanelActual();
	}

	public static void mostrarCargando(boolean mostrar) {
		getBarraMenu().mostrarCargando(mostrar);
	}

	// ------------------------------------------------ cuadros de mensaje
	public static void WError(String msg) {
		WError(msg, null);
	}

	public static void WError(String msg, EventoDialogo ev) {
		WErrorConTitulo(msg, "Error", ev);
	}

	public static void WErrorConTitulo(String msg, String titulo, EventoDialogo ev) {
		// Before the main window and global data exist there is nowhere to show a dialog: the
		// message goes to the console and the callback, if given, receives -1.
		if (g == null || mainApp == null) {
			LogAConsola(titulo + ": " + msg);
			if (ev != null) ev.notifyReturnCode(-1, null);
			return;
		}
		// Only one error dialog is shown at a time: while errorWin is set, a new error replaces
		// the text and event of the open one.
		if (errorWin != null) {
			errorWin.updateTxtYEvento(msg, ev);
			return;
		}
		errorWin = new MiOptionPane(g.getIconoError(), miJDialog.botonesOk, titulo, "");
		errorWin.esVentanaDeError();
		errorWin.insertarControles(msg);
		errorWin.mostrarDialogo(ev);
	}

	public static void WExcepcion(String msg, Exception e) {
		WExcepcion(msg, e, null);
	}

	public static void WExcepcion(String msg, Exception e, EventoDialogo ev) {
		// The stack trace goes to the console. The dialog shows msg plus the exception's message,
		// or its class name when the message is null. A detail equal to msg is shown once:
		// "Timeout" with detail "Timeout" gives "Timeout", otherwise msg and detail are shown on
		// two lines.
		e.printStackTrace();
		String detalle = e.getMessage() != null ? e.getMessage() : e.getClass().getName();
		WError(detalle.equals(msg) ? msg : msg + "\n" + detalle, ev);
	}

	public static void WInfo(String msg, String titulo) {
		WInfo(msg, titulo, "");
	}

	public static void WInfo(String msg, String titulo, String ayuda) {
		// Unlike WError, these dialogs read their icon from g with no console fallback, so g must
		// be set before any of them is called.
		mensaje(g.getIconoInfo(), miJDialog.botonesOk, msg, titulo, ayuda, null);
	}

	public static void WInfo(String msg, String titulo, EventoDialogo ev) {
		mensaje(g.getIconoInfo(), miJDialog.botonesOk, msg, titulo, "", ev);
	}

	public static void WyesNo(String msg, String titulo, EventoDialogo ev) {
		WyesNo(msg, titulo, "", ev);
	}

	public static void WyesNo(String msg, String titulo, String ayuda, EventoDialogo ev) {
		mensaje(g.getIconoPregunta(), miJDialog.botonesSiNo, msg, titulo, ayuda, ev);
	}

	public static void WelegirOpcion(String msg, String titulo, String[] opciones, String ayuda, EventoDialogo ev) {
		mensaje(g.getIconoPregunta(), opciones, msg, titulo, ayuda, ev);
	}

	private static void mensaje(javax.swing.ImageIcon icono, String[] botones, String msg, String titulo, String ayuda, EventoDialogo ev) {
		// Each call opens its own dialog; only errors share a single window.
		MiOptionPane dlg = new MiOptionPane(icono, botones, titulo, ayuda);
		dlg.insertarControles(msg);
		dlg.mostrarDialogo(ev);
	}

	// ------------------------------------------------ confirmaciones de borrado
	public static void askBorrar(EventoDialogo ev) {
		WyesNo("\u00bfConfirma borrar el elemento seleccionado?", CONF_DE_BORRADO, AYUDA_CONF_BORRAR_GRAL, ev);
	}

	public static void askBorrar(String desc, String nombre, EventoDialogo ev) {
		// An empty nombre leaves just the description; otherwise the name is quoted, so desc "el
		// plan" with nombre "A" asks "¿Confirma borrar el plan 'A'?".
		String txt = nombre.isEmpty() ? desc : desc + " '" + nombre + "'";
		WyesNo("\u00bfConfirma borrar " + txt + "?", CONF_DE_BORRADO, AYUDA_CONF_BORRAR_GRAL, ev);
	}

	public static void askBorrarId(int id, String desc, String nombre, EventoDialogo ev) {
		// The usage check runs first; if the ID is referenced, the error dialog gets ev and no
		// confirmation is asked.
		if (puedoBorrarId(id, desc, ev)) askBorrar(desc, nombre, ev);
	}

	/**
	 * Returns true only when no list references the ID; silencioso suppresses the error dialog but
	 * not the result.
	 */
	public static boolean puedoBorrarId(int id, boolean silencioso) {
		String paneles = panelesQueUsanId(id);
		if (paneles.isEmpty()) return true;
		if (!silencioso) WError("No se puede borrar porque est\u00e1 siendo utilizado.<br>ver paneles: " + paneles);
		return false;
	}

	public static boolean puedoBorrarId(int id, String desc, EventoDialogo ev) {
		String paneles = panelesQueUsanId(id);
		if (paneles.isEmpty()) return true;
		WError("No se puede borrar " + desc + " porque est\u00e1 siendo utilizado.<br>ver paneles: " + paneles, ev);
		return false;
	}

	/**
	 * Asks every data list whether the ID can be removed and collects the names of the panels that
	 * still reference it, joined by ", ". Several lists map to one panel, such as both block
	 * lists, or the timbres list, ring detection and, outside the gateway view, the FXS modules.
	 * VoIP and FXS modules name a different panel in the gateway view. add_panel drops repeats, so
	 * each panel appears once, and an empty result means the ID is unused.
	 */
	private static String panelesQueUsanId(int id) {
		String p = "";
		if (!d.listaDbPlanes.puedoBorrarId(id)) p = add_panel(p, PANEL_PLANES);
		if (!d.listaDbGrupoExterno.puedoBorrarId(id)) p = add_panel(p, PANEL_GRUPO_RED_EXTERNA);
		if (!d.listaDbGrupoInterno.puedoBorrarId(id)) p = add_panel(p, PANEL_GRUPO_RED_INTERNA);
		if (!d.listaDbTipoLlamada.puedoBorrarId(id)) p = add_panel(p, PANEL_TIPOS_LLAMADA);
		if (!d.listaDbCmdMenuSale.puedoBorrarId(id)) p = add_panel(p, PANEL_MENU_SALIENTE);
		if (!d.listaDbBloqueoPermit.puedoBorrarId(id) || !d.listaDbBloqueoProhib.puedoBorrarId(id)) p = add_panel(p, PANEL_BLOQUEOS);
		if (!d.listaDbUsuarios.puedoBorrarId(id)) p = add_panel(p, PANEL_USUARIOS);
		if (!d.listaDbBandaHoraria.puedoBorrarId(id)) p = add_panel(p, PANEL_BANDAS_HORARIAS);
		if (!d.listaDbPBXremota.puedoBorrarId(id)) p = add_panel(p, PANEL_PBX_REMOTA);
		if (!d.listaDbCarriers.puedoBorrarId(id)) p = add_panel(p, PANEL_CARRIERS);
		if (!d.listaDbConjuntoCarr.puedoBorrarId(id)) p = add_panel(p, PANEL_CONJUNTOS_CARRIERS);
		if (!d.listaDbReglasAutom.puedoBorrarId(id)) p = add_panel(p, PANEL_ENRUT_AUTO);
		if (!d.listaDbCmdEspeciales.puedoBorrarId(id)) p = add_panel(p, PANEL_CMD_ESPECIALES);
		if (!d.listaDbEnrutEntra.puedoBorrarId(id)) p = add_panel(p, PANEL_ENRUT_ENTRANTE);
		if (!d.listaDbMenuEntra.puedoBorrarId(id)) p = add_panel(p, PANEL_MENU_ENTRANTE);
		if (!d.listaDbEnrutVOIPSale.puedoBorrarId(id)) p = add_panel(p, PANEL_ENRUT_VOIP_SAL);
		if (!d.listaDbVOIPentrante.puedoBorrarId(id)) p = add_panel(p, PANEL_ENRUT_VOIP_ENTR);
		if (!d.listaDbFeriados.puedoBorrarId(id)) p = add_panel(p, PANEL_RELOJ);
		if (!d.listaDbTimbres.puedoBorrarId(id) || !d.listaDbRingDet.puedoBorrarId(id)) p = add_panel(p, PANEL_MODULO_FXS);
		if (!d.modulosExternos.modFXO.puedoBorrarId(id)) p = add_panel(p, PANEL_MODULO_FXO);
		if (!d.modulosExternos.modGSM.puedoBorrarId(id)) p = add_panel(p, PANEL_MODULO_GSM);
		if (!d.modulosExternos.modVOIP.puedoBorrarId(id)) p = add_panel(p, EsVistaGatewayVoip() ? PANEL_TRUNK_VOIP : PANEL_MODULO_VOIP);
		if (!d.modulosInternos.modFXS.puedoBorrarId(id)) p = add_panel(p, EsVistaGatewayVoip() ? PANEL_EXTENS_VOIP : PANEL_MODULO_FXS);
		if (!d.modulosInternos.modPORT.puedoBorrarId(id)) p = add_panel(p, PANEL_PORTERO_VOIP);
		if (!d.modulosInternos.modBUSC.puedoBorrarId(id)) p = add_panel(p, PANEL_BUSCAPERSONAS_VOIP);
		if (!d.colaEspera.puedoBorrarId(id)) p = add_panel(p, PANEL_COLA_ESPERA);
		return p;
	}

	public static String add_panel(String paneles, String panel) {
		// Both the list and the candidate are wrapped in ", " so only whole names match. With
		// paneles "Planes, Usuarios", adding "Usuarios" returns it unchanged, while a name that is
		// only part of an entry is still appended.
		if (paneles.isEmpty()) return panel;
		if ((", " + paneles + ", ").contains(", " + panel + ", ")) return paneles;
		return paneles + ", " + panel;
	}

	// ------------------------------------------------ simulador (Multiway virtual)
	public static boolean isSimulando() {
		// Simulation is on only when numSimulador is non-null and non-empty.
		return numSimulador != null && !numSimulador.isEmpty();
	}

	public static String getFileNameSimulador() {
		if (!isSimulando()) return "";
		// The virtual device's file lives in the user folder, named after numSimulador with the
		// .MWconfig extension.
		return getUserFolderMW() + File.separator + numSimulador + ".MWconfig";
	}

	public static String getEquipoSimulado() {
		// parSimulador is a dash-separated string whose first field is the model;
		// getNumPlacasSimuladas reads the later fields by index.
		return parSimulador == null ? "" : parSimulador.split("-")[0];
	}

	/**
	 * externos: ranuras externas (FXO usa dos); si no, placas FXS del modelo.
	 */
	public static int getMaxPlacasEquipoSimulado(boolean externos) {
		String modelo = getEquipoSimulado();
		// For example, "MW816" gives 4, or 16 with externos; "MW408" gives 2 or 8; any other
		// model, or no simulator, gives 1 or 4.
		int fxs = modelo.equals("MW816") ? 4 : modelo.equals("MW408") ? 2 : 1;
		return externos ? fxs * 4 : fxs;
	}

	public static int getNumPlacasSimuladas(int tipo) {
		try {
			// Any failure yields 0: no simulator, an index past the last field, or a non-numeric
			// field.
			return Integer.parseInt(parSimulador.split("-")[tipo]);
		} catch (Exception e) {
			return 0;
		}
	}

	// ------------------------------------------------ lectura y escritura de la configuración
	/**
	 * Lee la información de sistema y la configuración (del equipo, o del archivo del Multiway virtual);
	 * los datos se reemplazan solo cuando llegaron las dos respuestas.
	 * Con releer, además vuelve a elegir la vista según el uso del equipo leido.
	 */
	public static void leerConfiguracion(final boolean releer, final EventoDialogo ev) {
		// System info is read first, and only on a non-empty answer is the configuration read;
		// only when that also returns non-empty text are the data reset and parsed. Every failure
		// path, including exceptions when starting either read, ends in finLectura with -1, which
		// also hides the loading indicator.
		mostrarCargando(true);
		final LeerSisInfo sis = new LeerSisInfo();
		try {
			sis.leer(new EventoDialogo() {
				public void returnCode(int ret) {
					// una respuesta vacía es una lectura fallida, como la que no llegó
					if (ret != 1 || strEvento.isEmpty()) { finLectura(-1, ev); return; }
					final String sisLeida = strEvento;
					final LeerConfiguracion cfg = new LeerConfiguracion();
					try {
						cfg.leer(new EventoDialogo() {
							public void returnCode(int ret) {
								// An empty configuration counts as a failed read, the same as for
								// system info.
								if (ret == 1 && strEvento.isEmpty()) ret = -1;
								if (ret == 1) {
									d.resetConfiguracion(true, true, true);
									ConfigDatosAsistente.resetConfig();
									sis.parsearDatos(sisLeida);
									// List notifications are off while parsing and verifying; they
									// are then turned back on and fired once for every list, and
									// change flags are cleared so the data just read does not
									// count as edited.
									d.setNotificacionListasDB(false);
									cfg.parsearDatos(strEvento);
									g.Verifica.Verificar_Datos();
									d.setNotificacionListasDB(true);
									d.notificarTodasLasListasDB();
									d.anularCambioEnTodasLasListasDB();
									// The snapshot is taken after verification, so
									// isConfigModificada compares against the verified data.
									// Network change flags are cleared and the first-read flag set
									// only here, on success.
									ultimaCfgLeida = g.getCfgComoString(false);
									CambioConexRed_IP = false;
									CambioConexRed_MAC = false;
									leyoPrimeraCFG = true;
									if (releer && !EsVistaUsuario()) BarraMenu.do_vista_normal(false);
								}
								finLectura(ret, ev);
							}
						});
					} catch (Exception e) {
						WExcepcion("No se pudo leer la configuraci\u00f3n", e);
						finLectura(-1, ev);
					}
				}
			});
		} catch (Exception e) {
			WExcepcion("No se pudo leer la configuraci\u00f3n", e);
			finLectura(-1, ev);
		}
	}

	private static void finLectura(int ret, EventoDialogo ev) {
		mostrarCargando(false);
		// Any code other than 1 is passed on as -1.
		if (ev != null) ev.notifyReturnCode(ret == 1 ? 1 : -1, null);
	}

	/**
	 * Reemplaza la configuración por la de un archivo exportado, conservando la información de sistema.
	 */
	public static void tomarConfiguracion(boolean desdeArchivo, String cfg) {
		// Neither change flags nor ultimaCfgLeida are reset here, so after taking a file
		// isConfigModificada compares it against the last configuration read.
		d.resetConfiguracion(true, true, false);
		ConfigDatosAsistente.resetConfig();
		d.setNotificacionListasDB(false);
		new LeerConfiguracion().parsearDatos(cfg);
		g.Verifica.Verificar_Datos();
		d.setNotificacionListasDB(true);
		d.notificarTodasLasListasDB();
		if (desdeArchivo && !EsVistaUsuario()) BarraMenu.do_vista_normal(false);
	}

	public static void nuevaConfiguracion() {
		d.resetConfiguracion(false, true, false);
		ConfigDatosAsistente.resetConfig();
		g.Verifica.Verificar_Datos();
		d.notificarTodasLasListasDB();
		BarraMenu.do_vista_normal(false);
		getArbol().verAbout();
	}

	public static boolean isConfigModificada() {
		// Compares full serializations, so any difference since the last successful read counts,
		// while an edit later undone does not.
		return !g.getCfgComoString(false).equals(ultimaCfgLeida);
	}

	public static int GetNextID() {
		// Pre-increment: with ultimoID at 0 the first ID is 1.
		return ++ultimoID;
	}

	public static void IDUtilizado(int id) {
		// Keeps ultimoID at the highest ID reported so GetNextID does not reissue it: after 5 and
		// 9 are reported, GetNextID returns 10, and a lower ID leaves the counter unchanged.
		if (id > ultimoID) ultimoID = id;
	}

	/**
	 * Los nombres de módulos y grupos se resuelven juntos, así que no pueden repetirse entre listas.
	 * tipo: 1 FXO, 2 GSM, 3 VoIP, 4 FXS, 5 grupo externo, 6 grupo interno, 7 portero, 8 buscapersonas.
	 */
	public static void verificar_nombre_modgrp(String nombre, int tipo) throws DescontrolExcepcion {
		// The name is trimmed before lookup, and the list at index tipo - 1 is the caller's own
		// and is skipped; for example, tipo 3 skips the VoIP modules and checks the other seven. A
		// tipo outside 1 to 8 skips none. A key above 0 from buscarKeyXNombre counts as a clash.
		String n = nombre.trim();
		ListaRegDB<?>[] listas = { d.modulosExternos.modFXO, d.modulosExternos.modGSM, d.modulosExternos.modVOIP,
				d.modulosInternos.modFXS, d.listaDbGrupoExterno, d.listaDbGrupoInterno, d.modulosInternos.modPORT, d.modulosInternos.modBUSC };
		for (int i = 0; i < listas.length; i++) {
			if (i == tipo - 1) continue;
			if (listas[i].buscarKeyXNombre(n) > 0)
				throw new DescontrolExcepcion("El nombre '" + n + "' ya est\u00e1 utilizado por otro m\u00f3dulo o grupo");
		}
	}

	// ------------------------------------------------ ayuda
	public static boolean esPanelAyudaVisible() { return getPanelAyuda().esPanelAyudaVisible(); }
	public static boolean esPanelAyudaMaximizado() { return getPanelAyuda().esPanelAyudaMaximizado(); }
	public static void mostrarAyudaContextual() { getPanelAyuda().mostrarAyudaContextual(); }

	public static boolean isAyudaDisponible() {
		// Help counts as available only when its index file is installed under the user folder's
		// ayuda directory.
		return new File(getUserFolderMW() + "/ayuda/" + AYUDA_INDICE_JAVA).exists();
	}

	public static String dlgUsarAyudaDePanel(String ayudaPanel) {
		String folder = "";
		// The folder is picked by view, checked in order; the router view gets no folder, so the
		// result is "../" followed directly by the panel's page.
		if (!isLoguedoEnMW()) folder = AYUDA_FOLDER_LOGUEO;
		else if (EsVistaUsuario()) folder = AYUDA_FOLDER_V_USUARIO;
		else if (EsVistaGatewayVoip()) folder = AYUDA_FOLDER_V_GATEWAYVOIP;
		else if (EsVistaNoSeUso()) folder = AYUDA_FOLDER_V_NO_SABE;
		return "../" + folder + ayudaPanel;
	}

	// ------------------------------------------------ utilidades
	public static void LogAConsola(String txt) {
		System.out.println(txt);
	}

	public static void LogObservadores(String txt) {
		// DEBUG_OBSERVADORES is a compile-time false, so this logs nothing unless the constant is
		// changed.
		if (DEBUG_OBSERVADORES) LogAConsola(txt);
	}

	/**
	 * Carpeta del usuario (MWconfig.ini, ayuda instalada, Multiways virtuales); se crea si no existe.
	 */
	public static String getUserFolderMW() {
		// Runs on every call, so the folder is recreated if it was removed; the mkdirs result is
		// not checked and the absolute path is returned either way.
		File f = new File(System.getProperty("user.home"), "Multiway");
		f.mkdirs();
		return f.getAbsolutePath();
	}

	public static void setDocBase(String url) {
		try {
			// An unparsable address is reported and leaves docBase as it was.
			docBase = new URL(url);
		} catch (Exception e) {
			WExcepcion("Direcci\u00f3n inv\u00e1lida: " + url, e);
		}
	}

	public static URL getURLequipoMW() {
		try {
			// Resolving "/" against docBase keeps protocol, host and port and drops the path; when
			// docBase is null the resolution throws and null is returned.
			return new URL(docBase, "/");
		} catch (Exception e) {
			return docBase;
		}
	}

	public static boolean openInBrowser(String url, boolean relativoAlEquipo) {
		try {
			// Paths relative to the device are resolved against its root; other addresses only get
			// spaces escaped as %20, so they must otherwise already be valid URIs. Failures are
			// reported and give false.
			URI uri = relativoAlEquipo ? new URL(getURLequipoMW(), url).toURI() : new URI(url.replace(" ", "%20"));
			Desktop.getDesktop().browse(uri);
			return true;
		} catch (Exception e) {
			WExcepcion("No se pudo abrir el navegador", e);
			return false;
		}
	}

	public static String getExtensionFile(String path) {
		// Lower-cased text after the last dot of the file name only, so "dir.v2/cfg" has no
		// extension and "a/B.TXT" gives "txt".
		String nombre = getNombreFile(path, true);
		int pos = nombre.lastIndexOf('.');
		return pos < 0 ? "" : nombre.substring(pos + 1).toLowerCase();
	}

	public static String getNombreFile(String path, boolean conExtension) {
		// Both separators count; with none, lastIndexOf gives -1 and the whole path is kept.
		// "c:\x\y.ini" gives "y.ini", or "y" without extension; a dotless name is returned as is.
		String nombre = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
		int pos = nombre.lastIndexOf('.');
		return conExtension || pos < 0 ? nombre : nombre.substring(0, pos);
	}

	public static String HTMLString(String txt) {
		// Text already starting with "<html>" is returned untouched, newlines included; otherwise
		// line breaks become <br>.
		if (txt.startsWith("<html>")) return txt;
		return "<html>" + txt.replace("\n", "<br>") + "</html>";
	}

	/**
	 * Measures text as a bold label. For HTML, the width is the preferred width capped at 550, and
	 * the height is taken after sizing the view to that width, so long text wraps and grows
	 * taller. Non-HTML text has no view and gets the label's plain preferred size.
	 */
	public static Dimension getPreferredSizeHTML(String html) {
		JLabel lbl = new JLabel(html);
		lbl.setFont(Letra_DefaultBold);
		View v = (View) lbl.getClientProperty(BasicHTML.propertyKey);
		if (v == null) return lbl.getPreferredSize();
		int ancho = Math.min(550, (int) Math.ceil(v.getPreferredSpan(View.X_AXIS)));
		v.setSize(ancho, 0);
		return new Dimension(ancho, (int) Math.ceil(v.getPreferredSpan(View.Y_AXIS)));
	}

	private static final String[][] ENTIDADES = {
		{ "&aacute;", "\u00e1" }, { "&eacute;", "\u00e9" }, { "&iacute;", "\u00ed" }, { "&oacute;", "\u00f3" }, { "&uacute;", "\u00fa" },
		{ "&Aacute;", "\u00c1" }, { "&Eacute;", "\u00c9" }, { "&Iacute;", "\u00cd" }, { "&Oacute;", "\u00d3" }, { "&Uacute;", "\u00da" },
		{ "&ntilde;", "\u00f1" }, { "&Ntilde;", "\u00d1" }, { "&uuml;", "\u00fc" }, { "&Uuml;", "\u00dc" }, { "&nbsp;", " " },
		{ "&quot;", "\"" }, { "&lt;", "<" }, { "&gt;", ">" }, { "&deg;", "\u00b0" }, { "&amp;", "&" } };

	public static String replaceWEBchars(String s) {
		// Replacements run in array order with &amp; last, so "&amp;lt;" ends as "&lt;" rather
		// than "<".
		for (String[] e : ENTIDADES) s = s.replace(e[0], e[1]);
		return s;
	}

	public static void repintar(Component c) {
		// revalidate redoes layout for Swing components; repaint then runs for any component.
		if (c instanceof JComponent) ((JComponent) c).revalidate();
		c.repaint();
	}

	public static void setPanelTitle(JComponent p, String titulo) {
		// Titled border with default justification and position in the regular font; the bold
		// variant below differs only in font.
		p.setBorder(BorderFactory.createTitledBorder(null, titulo, 0, 0, Letra_Default));
	}

	public static void setPanelTitleBold(JComponent p, String titulo) {
		p.setBorder(BorderFactory.createTitledBorder(null, titulo, 0, 0, Letra_DefaultBold));
	}

	public static void freeAllContainer(Container c) {
		// Depth-first over the whole tree: each Liberable child is freed and then its own children
		// are visited; the container passed in is not freed itself.
		for (Component h : c.getComponents()) {
			if (h instanceof Liberable) ((Liberable) h).freeAll();
			if (h instanceof Container) freeAllContainer((Container) h);
		}
	}
}
