/*
 * Drives the application end to end through its entry dialog into the virtual Multiway Sim-1,
 * whose host is the local test device. Each test starts with a fresh user folder and an
 * MWconfig.ini naming Sim-1 with its boards. It may also write a Sim-1.MWconfig, then accepts the
 * dialog and waits for the first configuration read and the login. The assertions cover the window
 * title, the tree nodes of each view, the installed module counts, and the settings saved in
 * MWconfig.ini. cerrar disposes the main window and stops the device after each test.
 */
package Multiway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.comun.EditEntero;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.miJDialog;
import Multiway.paneles.about.PanelAbout;

import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Ingreso a un Multiway virtual: pestaña "MW virtual", primera lectura y lo que se recuerda en MWconfig.ini.
 */
class IngresoVirtualTest {

	/**
	 * Builds a minimal configuration in the tagged format. Only usoEquipo varies, as the seventh
	 * field of the IAsistente line; the tests expect 1 to give the router view and 2 the VoIP
	 * gateway view.
	 */
	private static String cfg(int usoEquipo) {
		return "<START_CONFIG_Enrutador_MGW,>\n<Version:1,>\n<IGateway:MW1234567890,01-02-03-04-05-06,,,0,0,0,,,,,>\n"
				+ "<IUsuarios:30,Ana,21,,,,,false,true,false,false,true,false,true,30,1,false,false,0,0,F,,false,999,1234,0,>\n"
				+ "<IAsistente:,false,false,false,true,true," + usoEquipo + ",true,false,false,true,>\n<END_CONFIG_Enrutador_MGW,>\n";
	}

	/** Abre el ingreso con Sim-1 (esas placas) y, si cfg no es null, ese archivo de configuración del Multiway virtual. */
	private static void abrirIngreso(String placas, String cfg) throws Exception {
		int puerto = PruebaUI.iniciarEquipo();
		// The s= line gives the virtual device's name, the device address with the port just
		// opened, the board string and a label; the label later appears in the window title.
		PruebaUI.iniciar("s=Sim-1,127.0.0.1:" + puerto + "," + placas + ",Prueba\r\nt=3\r\n");
		// This must run after iniciar, which creates the user folder that archivoUsuario resolves
		// against. The file is named after the virtual device and written in ISO-8859-1.
		if (cfg != null) Files.writeString(PruebaUI.archivoUsuario("Sim-1.MWconfig").toPath(), cfg, StandardCharsets.ISO_8859_1);
	}

	private static void ingresar(String placas, String cfg) throws Exception {
		abrirIngreso(placas, cfg);
		PruebaUI.aceptarDialogo();
		// The wait ends only when the first configuration read and the login are both reported.
		PruebaUI.esperar(() -> Cons.leyoPrimeraCFG && Cons.isLoguedoEnMW());
	}

	private static List<String> nodosArbol() throws Exception {
		return PruebaUI.enEDT(() -> {
			List<String> l = new ArrayList<>();
			// Only rows the tree currently displays are counted, in display order.
			for (int i = 0; i < Cons.getArbol().getRowCount(); i++) l.add(Cons.getArbol().getPathForRow(i).getLastPathComponent().toString());
			return l;
		});
	}

	@AfterEach
	void cerrar() throws Exception {
		PruebaUI.enEDT(() -> Cons.getMainApp().dispose());
		PruebaUI.equipo.stop();
	}

	@Test
	void ingresoVirtualRechazaSinPlacasYTitulaLaVentana() throws Exception {
		// Every board count is zero, so the first accept must be refused with the "at least 1
		// board" warning.
		abrirIngreso("MW816-0-0-0-0", null);
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> Cons.errorWin != null);
		String aviso = PruebaUI.enEDT(() -> {
			String t = "";
			for (JLabel l : PruebaUI.buscar(Cons.errorWin, JLabel.class)) t += l.getText();
			return t;
		});
		assertTrue(aviso.contains("Debe indicar al menos 1 placa"), aviso);
		// Pressing the error window's first button leaves the entry dialog on top, and the next
		// steps reuse it.
		PruebaUI.enEDT(() -> Cons.errorWin.btnArray[0].doClick());

		// una placa FXS y sigue desde el mismo diálogo
		PruebaUI.enEDT(() -> PruebaUI.buscar(miJDialog.getTopDialog(), EditEntero.class).get(0).setText("1"));
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> Cons.leyoPrimeraCFG && Cons.isLoguedoEnMW());
		assertEquals("Multiway Virtual Sim-1: Prueba", Cons.getMainApp().getTitle());
		assertTrue(Cons.isSimulando());
		// Setting the first number field to 1 changes only the first count of the board string, so
		// MW816-0-0-0-0 becomes MW816-1-0-0-0.
		assertEquals("MW816-1-0-0-0", Cons.parSimulador);
	}

	@Test
	void aceptarEnHerramientasEntraAlVirtualYRecuerdaSuPestania() throws Exception {
		abrirIngreso("MW816-2-2-2-2", null);
		// Index 3 is the "Herramientas" tab; accepting from there still enters the virtual device.
		PruebaUI.enEDT(() -> PruebaUI.buscar(miJDialog.getTopDialog(), JTabbedPane.class).get(0).setSelectedIndex(3));
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> Cons.leyoPrimeraCFG && Cons.isLoguedoEnMW());
		assertTrue(Cons.isSimulando());
		assertTrue(Files.readString(PruebaUI.archivoUsuario("MWconfig.ini").toPath()).contains("t=3\r\n"));
	}

	@Test
	void primeraLecturaSinArchivoArmaElSistemaYUsaLaConfiguracionMinima() throws Exception {
		// With no Sim-1.MWconfig, the "not used" view applies: only two tree nodes show and the
		// About panel is selected.
		ingresar("MW408-1-1-1-1", null);
		assertEquals(Cons.ModosVista.VISTA_NO_SE_USO, Cons.getVistaActual());
		assertEquals(List.of("Informaci\u00f3n", "Estado de ocupaci\u00f3n"), nodosArbol());
		assertSame(Cons.getArbol().listaNodos.nodoAbout, Cons.getNodoActual());
		assertTrue(Cons.getPanelMostrado() instanceof PanelAbout);
		assertEquals("MW1234567890", Cons.d.regDatosEquipo.getNro_Serie());
		assertEquals(2, Cons.d.getCantidadFXSinstalados());
		assertEquals(2, Cons.d.getCantidadFXOinstalados());
		assertEquals(1, Cons.d.getCantidadGSMinstalados());
		assertEquals(1, Cons.d.getCantidadVOIPinstalados());
	}

	@Test
	void primeraLecturaEligeLaVistaSegunElUsoDelEquipo() throws Exception {
		// cfg(1) selects the router view, with thirteen tree nodes.
		ingresar("MW816-2-2-2-2", cfg(1));
		assertEquals(Cons.ModosVista.VISTA_ENRUTADOR, Cons.getVistaActual());
		assertEquals(List.of("Resumen de m\u00f3dulos", "Bandas horarias", "Usuarios", "Voicemail", "Locuciones y mensajes",
				"Administraci\u00f3n del equipo", "Reloj", "Conexi\u00f3n a la red", "Env\u00edo de e-mails", "Alarmas",
				"Informaci\u00f3n", "Tr\u00e1fico", "Estado de ocupaci\u00f3n"), nodosArbol());
		assertTrue(Cons.getPanelMostrado() instanceof PanelAbout);
		// This is called directly so that the second login starts with a new user folder and
		// device; @AfterEach calls it again at the end.
		cerrar();

		// cfg(2) selects the gateway view, which keeps seven of those nodes.
		ingresar("MW816-2-2-2-2", cfg(2));
		assertEquals(Cons.ModosVista.VISTA_GATEWAY_VOIP, Cons.getVistaActual());
		assertEquals(List.of("Resumen de m\u00f3dulos", "Administraci\u00f3n del equipo", "Reloj", "Conexi\u00f3n a la red",
				"Informaci\u00f3n", "Tr\u00e1fico", "Estado de ocupaci\u00f3n"), nodosArbol());
		assertTrue(Cons.getPanelMostrado() instanceof PanelAbout);
	}

	@Test
	void ventanaYAyudaSeRecuerdanEntreInicios() throws Exception {
		ingresar("MW816-2-2-2-2", cfg(1));
		Rectangle r = new Rectangle(80, 60, 900, 700);
		PruebaUI.enEDT(() -> Cons.getMainApp().setBounds(r));
		// Waits until lstMW holds the new width and x position before leaving.
		PruebaUI.esperar(() -> Cons.lstMW.ancho == 900 && Cons.lstMW.posx == 80);
		PruebaUI.enEDT(() -> {
			// Clicks the first item of the "Ayuda" menu to open the help panel.
			for (int i = 0; i < Cons.getBarraMenu().getMenuCount(); i++)
				if (Cons.getBarraMenu().getMenu(i) != null && Cons.getBarraMenu().getMenu(i).getText().equals("Ayuda"))
					Cons.getBarraMenu().getMenu(i).getItem(0).doClick();
		});
		PruebaUI.esperar(() -> Cons.esPanelAyudaVisible());

		PruebaUI.enEDT(() -> Cons.getBarraMenu().getMenuItemSalirReIn().doClick());
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> miJDialog.getTopDialog() instanceof DialogoIngresoSimple);
		// After exit and re-entry, MWconfig.ini holds the bounds 80, 60, 900, 700 followed by one
		// more value.
		assertTrue(Files.readString(PruebaUI.archivoUsuario("MWconfig.ini").toPath()).contains("wp=80,60,900,700,0"));
		assertEquals(r, PruebaUI.enEDT(() -> Cons.getMainApp().getBounds()));
		PruebaUI.esperar(() -> Cons.esPanelAyudaVisible());
		// The new window gets back its bounds and the help panel, but no login.
		assertFalse(Cons.isLoguedoEnMW());
	}
}
