/*
 * Runs menu commands on a virtual Multiway whose configuration is the user file Sim-1.MWconfig.
 * Each test calls ingresar with a text from cfg, which starts the simulated device, writes that
 * file and logs in. The test then clicks menu items on the Swing thread and checks Cons state, the
 * visible tree rows and the open dialogs. The read helpers go through PruebaUI.enEDT so Swing
 * state is read on its own thread. After each test, cerrar disposes the main window and stops the
 * device, so the next test starts from a new login.
 */
package Multiway.barra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.MainClass;
import Multiway.PruebaEquipo;
import Multiway.PruebaUI;
import Multiway.arbol.NodoPosthac;
import Multiway.config.ConfigDatosAsistente;
import Multiway.dialogos.CtrlDlgLogueo;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.miJDialog;
import Multiway.paneles.PanelClaseBase;
import Multiway.paneles.about.PanelAbout;
import Multiway.paneles.email.PanelEnvioEMails;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Los trabajos del menú sobre un Multiway virtual, cuya configuración está en Sim-1.MWconfig de la carpeta del usuario.
 */
class BarraMenuTest {

	/**
	 * Tree rows expected in router view; compared with equals, so both order and content matter.
	 */
	private static final List<String> ARBOL_ENRUTADOR = List.of("Resumen de m\u00f3dulos", "Bandas horarias", "Usuarios", "Voicemail",
			"Locuciones y mensajes", "Administraci\u00f3n del equipo", "Reloj", "Conexi\u00f3n a la red", "Env\u00edo de e-mails", "Alarmas",
			"Informaci\u00f3n", "Tr\u00e1fico", "Estado de ocupaci\u00f3n");

	/** Configuración con dos usuarios y el asistente automático desactivado; usoEquipo 1 enrutador, 2 gateway VoIP. */
	private static String cfg(int usoEquipo) {
		// Two users: Ana at number 21 and Beto at number 22, which vistaUsuario("22") relies on.
		// The device serial is MW1234567890. The SMTP server is smtp.archivo, which tests use to
		// tell the file's value from later edits. The seventh IAsistente field carries usoEquipo.
		return "<START_CONFIG_Enrutador_MGW,>\n<Version:1,>\n<IGateway:MW1234567890,01-02-03-04-05-06,,,0,0,0,,,,,>\n"
				+ "<ISMTP:smtp.archivo,,,false,,false,>\n"
				+ "<IUsuarios:30,Ana,21,,,,,false,true,false,false,true,false,true,30,1,false,false,0,0,F,,false,999,1234,0,>\n"
				+ "<IUsuarios:31,Beto,22,,,,,false,false,false,false,true,false,true,30,1,false,false,0,0,F,,true,0,1234,0,>\n"
				+ "<IAsistente:,false,false,false,true,true," + usoEquipo + ",true,false,false,true,>\n<END_CONFIG_Enrutador_MGW,>\n";
	}

	private static File archivoSim() {
		// The simulated device's configuration file, in the user folder that PruebaUI manages.
		return PruebaUI.archivoUsuario("Sim-1.MWconfig");
	}

	/** Ingresa al Multiway virtual Sim-1 cuyo archivo tiene esa configuración. */
	private static void ingresar(String cfg) throws Exception {
		int puerto = PruebaUI.iniciarEquipo();
		// The startup text names Sim-1 at the local port of the just-started device.
		PruebaUI.iniciar("s=Sim-1,127.0.0.1:" + puerto + ",MW816-2-2-2-2,Prueba\r\nt=3\r\n");
		// The file is written before the login dialog is accepted, so the first read returns this
		// configuration.
		Files.writeString(archivoSim().toPath(), cfg, StandardCharsets.ISO_8859_1);
		PruebaUI.aceptarDialogo();
		// Both the first read and the login must be complete before menus act on the loaded
		// configuration.
		PruebaUI.esperar(() -> Cons.leyoPrimeraCFG && Cons.isLoguedoEnMW());
	}

	@AfterEach
	void cerrar() throws Exception {
		// The window is disposed on the Swing thread before the device stops, so no pending read
		// is left against a stopped device.
		PruebaUI.enEDT(() -> Cons.getMainApp().dispose());
		PruebaUI.equipo.stop();
	}

	/** Pulsa el ítem del menú con ese título, como el usuario. */
	private static void menu(String titulo) throws Exception {
		PruebaUI.enEDT(() -> itemMenu(titulo).doClick());
	}

	/**
	 * Returns the first item with exactly this title across all menus, or null; tests use null to
	 * assert that an item is hidden.
	 */
	private static JMenuItem itemMenu(String titulo) {
		BarraMenu b = Cons.getBarraMenu();
		for (int i = 0; i < b.getMenuCount(); i++) {
			JMenu m = b.getMenu(i);
			// getMenu and getItem return null for non-menu components and separators, so these are
			// skipped.
			if (m == null) continue;
			for (int j = 0; j < m.getItemCount(); j++)
				if (m.getItem(j) != null && m.getItem(j).getText().equals(titulo)) return m.getItem(j);
		}
		return null;
	}

	private static List<String> menus() throws Exception {
		return PruebaUI.enEDT(() -> {
			List<String> l = new ArrayList<>();
			BarraMenu b = Cons.getBarraMenu();
			for (int i = 0; i < b.getMenuCount(); i++) if (b.getMenu(i) != null) l.add(b.getMenu(i).getText());
			return l;
		});
	}

	private static List<String> nodosArbol() throws Exception {
		return PruebaUI.enEDT(() -> {
			List<String> l = new ArrayList<>();
			// Counts only displayed rows, so nodes hidden in the current view are not listed.
			for (int i = 0; i < Cons.getArbol().getRowCount(); i++) l.add(Cons.getArbol().getPathForRow(i).getLastPathComponent().toString());
			return l;
		});
	}

	/** Selecciona el nodo del árbol con ese nombre, como un clic del usuario. */
	private static void seleccionar(String nombre) throws Exception {
		PruebaUI.enEDT(() -> {
			// Selects every panel node with that name; if none matches, nothing happens and later
			// asserts catch it.
			for (NodoPosthac n : Cons.getArbol().listaNodos.getPanels())
				if (n.toString().equals(nombre)) Cons.getArbol().SeleccionarNodoArbol(n);
		});
	}

	/** El texto del diálogo de arriba. */
	private static String textoDialogo() throws Exception {
		return PruebaUI.enEDT(() -> {
			String t = "";
			// Label texts are joined with no separator, so callers only test with contains.
			for (JLabel l : PruebaUI.buscar(miJDialog.getTopDialog(), JLabel.class)) t += l.getText();
			return t;
		});
	}

	private static String servidorSMTP() throws Exception {
		// Reads the model's SMTP server rather than the panel field, to see what has been
		// committed.
		return PruebaUI.enEDT(() -> Cons.d.configSMTP.getNombreDelServidor());
	}

	@Test
	void nuevaConfiguracionBorraLaProgramacion() throws Exception {
		ingresar(cfg(1));
		seleccionar("Usuarios");
		menu("Nueva configuraci\u00f3n");
		PruebaUI.aceptarDialogo();
		// The programming is cleared: no users, no SMTP server, and the view falls back to the
		// not-used mode with two nodes. The serial number from IGateway is kept.
		assertEquals(0, Cons.d.listaDbUsuarios.getTamanio());
		assertEquals("", servidorSMTP());
		assertEquals(Cons.ModosVista.VISTA_NO_SE_USO, Cons.getVistaActual());
		assertEquals(List.of("Informaci\u00f3n", "Estado de ocupaci\u00f3n"), nodosArbol());
		assertTrue(Cons.getPanelMostrado() instanceof PanelAbout);
		assertEquals("MW1234567890", Cons.d.regDatosEquipo.getNro_Serie());
	}

	@Test
	void cambiarModoPasaDeGatewayAEnrutador() throws Exception {
		ingresar(cfg(2));
		// In gateway mode (usoEquipo 2) the menus are the same four as in router view.
		assertEquals(List.of("Archivo", "Ver", "Herramientas", "Ayuda"), menus());
		menu("Cambiar modo de configuraci\u00f3n");
		PruebaUI.aceptarDialogo();
		// Accepting the change switches to router use, gives the full router tree and removes the
		// change-mode item.
		assertEquals(1, ConfigDatosAsistente.usoEquipo);
		assertEquals(Cons.ModosVista.VISTA_ENRUTADOR, Cons.getVistaActual());
		assertEquals(ARBOL_ENRUTADOR, nodosArbol());
		assertNull(itemMenu("Cambiar modo de configuraci\u00f3n"));
		assertTrue(itemMenu("Vista Usuario").isEnabled());
	}

	@Test
	void leerConfiguracionReemplazaLosCambiosPorLaDelEquipo() throws Exception {
		ingresar(cfg(1));
		// Deleting a user is a local edit; the file is then rewritten as gateway use with
		// smtp.equipo, so the read must replace local state.
		PruebaUI.enEDT(() -> Cons.d.listaDbUsuarios.borrar(0));
		// mientras tanto, el Multiway virtual pasó a gateway VoIP
		Files.writeString(archivoSim().toPath(), cfg(2).replace("smtp.archivo", "smtp.equipo"), StandardCharsets.ISO_8859_1);
		menu("Leer configuraci\u00f3n del equipo");
		PruebaUI.aceptarDialogo();
		// The read finishes asynchronously, so the test waits for the view change before checking
		// data.
		PruebaUI.esperar(() -> Cons.EsVistaGatewayVoip());
		// Both users are back and the SMTP value comes from the device file, so the local deletion
		// was discarded.
		assertEquals(2, Cons.d.listaDbUsuarios.getTamanio());
		assertEquals("smtp.equipo", servidorSMTP());
		assertTrue(nodosArbol().contains("Informaci\u00f3n"));
	}

	@Test
	void grabarEscribeElArchivoConLosCambiosDelPanelYSeReleeAlVolverAEntrar() throws Exception {
		ingresar(cfg(1));
		seleccionar("Env\u00edo de e-mails");
		PanelEnvioEMails panel = (PanelEnvioEMails) Cons.getPanelMostrado();
		assertEquals("smtp.archivo", panel.getTxtServidor().getText());
		// Text typed in the panel reaches the model only when the node is left (checked after
		// selecting Usuarios) and is shown again on return.
		PruebaUI.enEDT(() -> panel.getTxtServidor().setText("smtp.nuevo"));
		seleccionar("Usuarios");
		assertEquals("smtp.nuevo", servidorSMTP());
		seleccionar("Env\u00edo de e-mails");
		assertEquals("smtp.nuevo", panel.getTxtServidor().getText());

		menu("Grabar configuraci\u00f3n en el equipo");
		// Waits for the success dialog by title, since the write runs asynchronously.
		PruebaUI.esperar(() -> miJDialog.getTopDialog() != null && "Grabaci\u00f3n exitosa".equals(miJDialog.getTopDialog().getTitle()));
		PruebaUI.aceptarDialogo();
		assertTrue(Files.readString(archivoSim().toPath(), StandardCharsets.ISO_8859_1).contains("<ISMTP:smtp.nuevo,"));
		// After the write, the file holds the new server and the configuration is no longer marked
		// as modified.
		assertFalse(PruebaUI.enEDT(() -> Cons.isConfigModificada()));

		// Logging in again reads the file back, so the new server and the router view must survive
		// a full reconnect.
		menu("Cambiar de Multiway");
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> miJDialog.getTopDialog() instanceof DialogoIngresoSimple);
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> Cons.leyoPrimeraCFG && Cons.isLoguedoEnMW());
		assertEquals("smtp.nuevo", servidorSMTP());
		assertEquals(Cons.ModosVista.VISTA_ENRUTADOR, Cons.getVistaActual());
	}

	@Test
	void exportarEImportarConfiguracionIdaYVuelta() throws Exception {
		ingresar(cfg(1));
		seleccionar("Env\u00edo de e-mails");
		PruebaUI.enEDT(() -> ((PanelEnvioEMails) Cons.getPanelMostrado()).getTxtServidor().setText("smtp.tecleado"));
		menu("Exportar configuraci\u00f3n...");
		// Choosing Exportar already commits the panel's typed text to the model.
		assertEquals("smtp.tecleado", servidorSMTP());
		// Closes the dialog that Exportar opened; the file is then written the way Exportar does
		// after a file is chosen.
		PruebaUI.pulsar(2);
		// lo que hace Exportar tras elegir el archivo
		File archivo = new File(PruebaUI.carpetaUsuario, "copia.MWconfig");
		assertTrue(PruebaUI.enEDT(() -> Cons.getBarraMenu().salvarConfigFile(archivo.getPath(), true)));
		String exportada = Files.readString(archivo.toPath(), StandardCharsets.ISO_8859_1);
		assertTrue(exportada.contains("<ISMTP:smtp.tecleado,"));
		// The export has no IGateway section, so importing it keeps the device serial (asserted
		// below).
		assertFalse(exportada.contains("<IGateway:"));

		menu("Nueva configuraci\u00f3n");
		PruebaUI.aceptarDialogo();
		assertEquals(0, Cons.d.listaDbUsuarios.getTamanio());

		// lo que hace Importar tras elegir el archivo
		PruebaUI.enEDT(() -> {
			// The configuration is taken first and the current panel is refreshed from it
			// afterwards.
			Cons.tomarConfiguracion(true, exportada);
			Cons.cargarCambiosPanelActual();
		});
		assertEquals(2, Cons.d.listaDbUsuarios.getTamanio());
		assertEquals("smtp.tecleado", servidorSMTP());
		assertEquals(Cons.ModosVista.VISTA_ENRUTADOR, Cons.getVistaActual());
		assertEquals("MW1234567890", Cons.d.regDatosEquipo.getNro_Serie());
		// The import counts as a change not yet written to the device.
		assertTrue(PruebaUI.enEDT(() -> Cons.isConfigModificada()));

		// un archivo de una versión más nueva se toma igual, con un aviso
		PruebaUI.enEDT(() -> Cons.tomarConfiguracion(true, exportada.replace("<Version:1,", "<Version:2,")));
		PruebaEquipo.esperarDialogo("nueva version");
		PruebaUI.aceptarDialogo();
		assertEquals(2, Cons.d.listaDbUsuarios.getTamanio());
	}

	@Test
	void cambiarDeMultiwayVuelveAlIngresoEnElMismoProceso() throws Exception {
		ingresar(cfg(1));
		MainClass primera = Cons.getMainApp();
		menu("Cambiar de Multiway");
		PruebaUI.aceptarDialogo();
		// Changing Multiway creates a new main window in the same JVM, so the test waits for a
		// different MainClass instance with the login dialog on top.
		PruebaUI.esperar(() -> Cons.getMainApp() != primera && miJDialog.getTopDialog() instanceof DialogoIngresoSimple);
		assertFalse(primera.isDisplayable());
		assertFalse(Cons.isLoguedoEnMW());
		// The login dialog opens on the virtual-Multiway tab.
		assertEquals("MW virtual", PruebaUI.enEDT(() -> {
			JTabbedPane tab = PruebaUI.buscar(miJDialog.getTopDialog(), JTabbedPane.class).get(0);
			return tab.getTitleAt(tab.getSelectedIndex());
		}));
	}

	@Test
	void salirAvisaDeLosCambiosSinGrabar() throws Exception {
		ingresar(cfg(1));
		menu("Salir");
		// With no changes, only the plain confirmation is shown.
		assertTrue(textoDialogo().contains("\u00bfConfirma salir del configurador?"));
		assertFalse(textoDialogo().contains("cambios no guardados"));
		// This button leaves the configurator open, as the final asserts show.
		PruebaUI.pulsar(2);

		// Deleting a user marks unsaved changes, so the exit prompt adds the warning.
		PruebaUI.enEDT(() -> Cons.d.listaDbUsuarios.borrar(0));
		menu("Salir");
		assertTrue(textoDialogo().contains("los cambios no guardados se perder\u00e1n"));
		PruebaUI.pulsar(2);
		assertNull(miJDialog.getTopDialog());
		assertTrue(Cons.getMainApp().isShowing());
	}

	/** Vista Usuario para ese nombre o número de casilla. */
	private static void vistaUsuario(String usuario) throws Exception {
		menu("Vista Usuario");
		// The user is identified by the text typed in the login controls, either a name or a
		// mailbox number.
		PruebaUI.enEDT(() -> PruebaUI.buscar(miJDialog.getTopDialog(), CtrlDlgLogueo.class).get(0).getTxtNombre().setText(usuario));
		PruebaUI.aceptarDialogo();
	}

	@Test
	void vistaUsuarioMuestraSoloLosNodosDeEseUsuario() throws Exception {
		ingresar(cfg(1));
		vistaUsuario("Ana");
		assertEquals(Cons.ModosVista.VISTA_USUARIO, Cons.getVistaActual());
		assertEquals("Ana", Cons.getUsuarioVista().getNombre());
		// Ana's flags show Voicemail usuario and Tráfico; Beto's show Estado de ocupación and no
		// voicemail. User view has no Herramientas menu.
		assertEquals(List.of("Datos del usuario", "Voicemail usuario", "Informaci\u00f3n", "Tr\u00e1fico"), nodosArbol());
		assertEquals(List.of("Archivo", "Ver", "Ayuda"), menus());

		menu("Vista Normal");
		vistaUsuario("22");
		assertEquals("Beto", Cons.getUsuarioVista().getNombre());
		assertEquals(List.of("Datos del usuario", "Informaci\u00f3n", "Estado de ocupaci\u00f3n"), nodosArbol());
	}

	@Test
	void vistaNormalVuelveDeLaVistaUsuario() throws Exception {
		ingresar(cfg(1));
		vistaUsuario("Ana");
		menu("Vista Normal");
		assertEquals(Cons.ModosVista.VISTA_ENRUTADOR, Cons.getVistaActual());
		assertEquals(ARBOL_ENRUTADOR, nodosArbol());
		assertEquals(List.of("Archivo", "Ver", "Herramientas", "Ayuda"), menus());
		// Vista Normal is disabled while the normal view is already active.
		assertFalse(itemMenu("Vista Normal").isEnabled());
	}

	@Test
	void verTodosMuestraTambienLosPanelesSinDatos() throws Exception {
		ingresar(cfg(1));
		seleccionar("Voicemail");
		PanelClaseBase panel = Cons.getPanelMostrado();
		// The control count is taken before toggling, to check that toggling does not rebuild or
		// strip the shown panel.
		int controles = panel.getComponentCount();
		menu("Ver Todos");
		List<String> todos = nodosArbol();
		assertTrue(todos.containsAll(ARBOL_ENRUTADOR));
		assertTrue(todos.containsAll(List.of("M\u00f3dulos FXS", "Planes", "Mobile Extension", "Enrutamiento entrante")));
		menu("Ver Todos");
		assertEquals(ARBOL_ENRUTADOR, nodosArbol());
		// el panel mostrado sigue entero
		assertSame(panel, Cons.getSplitPane().getLeftComponent());
		assertEquals(controles, panel.getComponentCount());
	}

	@Test
	void acercaDeMuestraInformacion() throws Exception {
		ingresar(cfg(1));
		seleccionar("Usuarios");
		// Precondition: the About node is not current before the menu is used.
		assertNotSame(Cons.getArbol().listaNodos.nodoAbout, Cons.getNodoActual());
		menu("Acerca de Multiway");
		assertSame(Cons.getArbol().listaNodos.nodoAbout, Cons.getNodoActual());
		assertTrue(Cons.getPanelMostrado() instanceof PanelAbout);
	}

	@Test
	void cadaNodoMuestraSuPanelConLosDatosDeLaConfiguracion() throws Exception {
		ingresar(cfg(1));
		menu("Ver Todos");
		for (int i = 0; i < nodosArbol().size(); i++) {
			final int fila = i;
			PruebaUI.enEDT(() -> {
				// Each row must become the current node and show a specific panel subclass in the
				// split pane's left side, with no error window or dialog.
				Cons.getArbol().setSelectionRow(fila);
				NodoPosthac n = (NodoPosthac) Cons.getArbol().getPathForRow(fila).getLastPathComponent();
				assertSame(n, Cons.getNodoActual());
				assertNotSame(PanelClaseBase.class, Cons.getPanelMostrado().getClass(), n.toString());
				assertSame(Cons.getPanelMostrado(), Cons.getSplitPane().getLeftComponent(), n.toString());
				assertNull(Cons.errorWin, n.toString());
				assertNull(miJDialog.getTopDialog(), n.toString());
			});
			// The e-mail panel shows the server value from the file.
			if (nodosArbol().get(i).equals("Env\u00edo de e-mails"))
				assertEquals("smtp.archivo", ((PanelEnvioEMails) Cons.getPanelMostrado()).getTxtServidor().getText());
		}
	}
}
