/*
 * Tests the communication layer against the test device: login by IP and by serial number, writing
 * a configuration and reading it back, and recovery when the CGI token in Cons.g.Habilitador_CGI
 * is stale. Login by serial goes through the dynIP lookup, which is reached by pointing Java's
 * HTTP proxy properties at the test device. The last test also points the document base at a local
 * HttpServer that returns empty bodies. This checks that a failed or cancelled read leaves the
 * configuration as it was.
 */
package Multiway.comunicacion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaEquipo;
import Multiway.PruebaUI;
import Multiway.comun.EditEntero;
import Multiway.dialogos.CtrlDlgElegirMW;
import Multiway.dialogos.EventoDialogo;
import Multiway.dialogos.miJDialog;
import Multiway.paneles.AyudaPaneles;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

/** Ingreso, grabación con verificación, reingreso ante "Acceso denegado" y lectura sin respuesta, contra el equipo de prueba. */
class ComunicadorTest {

	@Test
	void ingresaPorIpYPorNumeroDeSerie() throws Exception {
		PruebaEquipo.iniciar("--serie", "MW8160000111");
		PruebaEquipo.aceptarIngresoPorIP("Administrador", "mala");
		// A wrong password first gives the error dialog; the retry with the right one then
		// succeeds.
		PruebaEquipo.esperarDialogo("Usuario o contrase\u00f1a incorrecta");
		PruebaUI.aceptarDialogo();
		PruebaEquipo.aceptarIngresoPorIP("Administrador", "admin");
		PruebaEquipo.esperarLectura();
		// After login by IP, the window title carries only the address.
		assertEquals("Configurador Multiway - 127.0.0.1:" + PruebaEquipo.puerto, Cons.getMainApp().getTitle());
		assertTrue(PruebaUI.enEDT(() -> Cons.getArbol().getRowCount() > 1));

		// el servicio dynIP del fabricante se alcanza por el proxy HTTP de Java, que es el equipo de prueba
		System.setProperty("http.proxyHost", "127.0.0.1");
		// These system properties stay set for the rest of the JVM, so later HTTP requests also go
		// through the test device.
		System.setProperty("http.proxyPort", "" + PruebaEquipo.puerto);
		PruebaEquipo.cambiarDeMultiway();
		PruebaUI.enEDT(() -> {
			CtrlDlgElegirMW c = PruebaEquipo.ingreso();
			// Index 1 is the serial-number tab of the login dialog.
			PruebaUI.buscar(miJDialog.getTopDialog(), JTabbedPane.class).get(0).setSelectedIndex(1);
			c.getCboSerial().setSelAsString("MW816111");
			c.getTxtKSer().setPassword("clave");
			c.getTxtUserSer().setText("Administrador");
			c.getTxtPasswordSer().setPassword("admin");
		});
		PruebaUI.aceptarDialogo();
		PruebaEquipo.esperarLectura();
		// After login by serial number, the title carries the serial before the address.
		assertEquals("Configurador Multiway - MW8160000111 en 127.0.0.1:" + PruebaEquipo.puerto, Cons.getMainApp().getTitle());
		assertEquals("MW8160000111", Cons.d.regDatosEquipo.getNro_Serie());
	}

	@Test
	void grabaVerificaYVuelveALeer() throws Exception {
		PruebaEquipo.ingresarPorIP();
		PruebaEquipo.ir("Administraci\u00f3n del equipo");
		// The first EditEntero of this panel; the final assert shows it is bound to PrefCel.
		EditEntero prefijoCelular = PruebaUI.enEDT(() -> PruebaUI.buscar(Cons.getPanelMostrado(), EditEntero.class).get(0));
		PruebaUI.enEDT(() -> prefijoCelular.setText("351"));
		PruebaEquipo.menu("Grabar configuraci\u00f3n en el equipo");
		PruebaEquipo.esperarDialogo("La configuraci\u00f3n fue instalada en el equipo");
		PruebaUI.aceptarDialogo();

		// The local value 999 must be replaced by the 351 stored on the device when the
		// configuration is read again.
		PruebaUI.enEDT(() -> prefijoCelular.setText("999"));
		PruebaEquipo.menu("Leer configuraci\u00f3n del equipo");
		PruebaEquipo.esperarDialogo("\u00bfConfirma leer la configuraci\u00f3n desde el equipo?");
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> prefijoCelular.getText().equals("351"));
		assertEquals("351", Cons.d.multiwayLocal.PrefCel);
	}

	@Test
	void conElTokenVencidoPideLaClaveYSigueElPedido() throws Exception {
		PruebaEquipo.ingresarPorIP();
		String vencido = "0123456789ABCDEFGHIJKLMNO";
		// A stale token makes the request prompt for the password again; after that the same
		// request completes and its response reaches ev.
		Cons.g.Habilitador_CGI = vencido;
		EventoDialogo ev = new EventoDialogo();
		PruebaUI.enEDT(() -> new Comunicador().execComandoCGI("lstm/", "error", ev));
		PruebaEquipo.esperarDialogo("Vuelva a ingresar la contrase\u00f1a");
		PruebaUI.enEDT(() -> PruebaUI.buscar(miJDialog.getTopDialog(), Multiway.comun.EditPassword.class).get(0).setPassword("admin"));
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> ev.strEvento.contains("jazz\t"));
		assertNotEquals(vencido, Cons.g.Habilitador_CGI);

		// si al leer la configuración se cancela el pedido de la clave, la configuración queda como estaba
		PruebaEquipo.agregarUsuario(0);
		// Snapshot taken after adding a user, so a partial read would be detected by comparing
		// against it.
		String antes = PruebaUI.enEDT(() -> Cons.g.getCfgComoString(false));
		Cons.g.Habilitador_CGI = vencido;
		PruebaEquipo.menu("Leer configuraci\u00f3n del equipo");
		PruebaEquipo.esperarDialogo("\u00bfConfirma leer la configuraci\u00f3n desde el equipo?");
		PruebaUI.aceptarDialogo();
		PruebaEquipo.esperarDialogo("Vuelva a ingresar la contrase\u00f1a");
		PruebaEquipo.pulsar(miJDialog.getTopDialog(), "Cancelar");
		PruebaUI.esperar(() -> !miJDialog.hayDialogoAbierto());
		assertEquals(antes, PruebaUI.enEDT(() -> Cons.g.getCfgComoString(false)));

		// ni si el equipo responde vacío, a la información de sistema o a la configuración
		String sis = "<START_SYS_Enrutador_MITTO,>\n<SMODE:16,FXO_1,>\n<END_SYS_Enrutador_MITTO,>\n";
		String cfg = "<START_CONFIG_Enrutador_MGW,>\n<Version:1,>\n<END_CONFIG_Enrutador_MGW,>\n";
		String[] respuestas = new String[2];
		HttpServer vacio = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		vacio.createContext("/", x -> {
			// Request bodies starting with FILE=S get respuestas[0], the system information; any
			// other request gets respuestas[1], the configuration.
			byte[] r = respuestas[new String(x.getRequestBody().readAllBytes()).startsWith("FILE=S") ? 0 : 1].getBytes();
			// With HttpServer, -1 means no response body, which is used for the empty answer.
			x.sendResponseHeaders(200, r.length == 0 ? -1 : r.length);
			x.getResponseBody().write(r);
			x.close();
		});
		vacio.start();
		// Sends the CGI requests to the local server instead of the test device.
		Cons.setDocBase("http://127.0.0.1:" + vacio.getAddress().getPort() + "/cgi-bin/multiway.cgi");
		// First case: empty system information with a valid configuration. Second case: valid
		// system information with an empty configuration.
		for (String[] caso : new String[][] {{"", cfg}, {sis, ""}}) {
			// The handler reads the shared array, so each case is copied into it rather than
			// replacing the reference.
			System.arraycopy(caso, 0, respuestas, 0, 2);
			PruebaEquipo.menu("Leer configuraci\u00f3n del equipo");
			PruebaEquipo.esperarDialogo("\u00bfConfirma leer la configuraci\u00f3n desde el equipo?");
			PruebaUI.aceptarDialogo();
			// Waits until the "Cargando" label is hidden, which marks the end of the read attempt.
			PruebaUI.esperar(() -> !AyudaPaneles.cargando());
			assertEquals(antes, PruebaUI.enEDT(() -> Cons.g.getCfgComoString(false)));
		}
		// Stops the local server without waiting for in-flight exchanges.
		vacio.stop(0);
	}
}
