/*
 * Integration tests of the call simulator dialog, run against a test device reached through a
 * local HTTP relay that records each simulador.cgi request body. A one-time setup logs in,
 * configures FXS, FXO and VoIP modules, and creates a pulse-based plan. Each test opens the
 * simulator, fills the form, and checks both the recorded request text and what the dialog shows.
 * All tests share the recorded list, so checks read only its newest entry, and only after simular
 * has seen the count grow.
 */
package Multiway.Simulador;

import static Multiway.asistente.PasosAsistente.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaUI;
import Multiway.asistente.AsistentePlanes;
import Multiway.comun.EditNumTelefono;
import Multiway.dialogos.miJDialog;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J24 en un Multiway virtual: los tres tipos de llamada se envían a simulador.cgi con el equipo y la
 * configuración, y la respuesta se recorre paso a paso en el dibujo y en la tabla; los estados de los
 * módulos, la fecha y hora y los pulsos van en el pedido; los datos se conservan al reabrir.
 */
class SimuladorTest {

	/** Cuerpos de los pedidos a simulador.cgi, tal como llegan al equipo. */
	private static final List<String> pedidos = new CopyOnWriteArrayList<>();

	/** Intermediario entre el configurador y el equipo de prueba que anota los pedidos al simulador. */
	private static int intermediario(int puertoEquipo) throws Exception {
		// Binding to loopback on port 0 lets the system pick a free port, which is read back at
		// the end and handed to the login.
		HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.createContext("/", ex -> {
			byte[] cuerpo = ex.getRequestBody().readAllBytes();
			// The handler runs on the server's threads while tests read the list from their own
			// thread, hence CopyOnWriteArrayList; only simulator requests are recorded, but every
			// request is relayed.
			if (ex.getRequestURI().getPath().endsWith("simulador.cgi")) pedidos.add(new String(cuerpo, StandardCharsets.ISO_8859_1));
			// Forwards to the device with the same path and query, sending the body read above
			// unchanged.
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + puertoEquipo + ex.getRequestURI()).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(cuerpo);
			byte[] resp = c.getInputStream().readAllBytes();
			// Relays the device's status code and body length as they are, so the configurator
			// sees the device's own answer.
			ex.sendResponseHeaders(c.getResponseCode(), resp.length);
			ex.getResponseBody().write(resp);
			ex.close();
		});
		s.start();
		return s.getAddress().getPort();
	}

	@BeforeAll
	static void enrutadorConModulosYPlanConPulsos() throws Exception {
		// The device starts with boards MW816-2-2-2-2 and the configurator logs in through the
		// relay's port, so all traffic in this class passes the recorder.
		PruebaUI.ingresarVirtual(intermediario(PruebaUI.iniciarEquipo("--placas", "MW816-2-2-2-2")), "MW816-2-2-2-2");
		elegirMultigateway();
		siguiente();
		agregarModulo(0, "Interno1", null);
		// Rows follow agregarModulo's order: FXS at 0, FXO at 1 tied to a fixed line, VoIP at 3;
		// this FXO is the module the last test expects to be free again.
		agregarModulo(1, "Fija1", "L\u00ednea fija");
		agregarModulo(3, "Voip1", null);
		siguiente();
		pulsar("Cancelar");

		menu("Ver", "Ver Todos");
		irA("Planes");
		pulsar("Asistente");
		esperarDialogo(AsistentePlanes.class);
		siguiente();
		escribir(0, "Prepago");
		// Chooses a rate that changes after a pulse count, and the next field sets that count to
		// 100.
		pulsar("La tarifa cambia al superar una cantidad de pulsos");
		escribir(1, "100");
		// Advances at most eight steps waiting for Terminar; if it never appears, terminar fails
		// because pulsar finds no such button.
		for (int i = 0; i < 8 && !seVe("Terminar"); i++) siguiente();
		terminar();
	}

	@AfterEach
	void cerrar() throws Exception {
		// Checked on the Swing thread; a single Cerrar handles the simulator dialog a test leaves
		// open, so the next test starts from the main window.
		if (PruebaUI.enEDT(() -> miJDialog.hayDialogoAbierto())) pulsar("Cerrar");
	}

	/**
	 * Digits go to the first visible phone-number field, typed key by key.
	 */
	private static void discar(String digitos) throws Exception {
		escribir(EditNumTelefono.class, 0, digitos);
	}

	/** Simula y espera la respuesta, que se muestra en el dibujo en el paso 0. */
	private static void simular() throws Exception {
		int antes = pedidos.size();
		pulsar("Simular");
		// Waiting for the count to grow first guarantees that ultimoPedido returns this run's
		// request, not an earlier one.
		PruebaUI.esperar(() -> pedidos.size() > antes);
		// The relay sees the request before the answer reaches the dialog, so a second wait covers
		// the drawing becoming visible.
		PruebaUI.esperar(() -> miJDialog.getTopDialog() instanceof DialogoSimulador
				&& PruebaUI.buscar(miJDialog.getTopDialog(), SubPanelGraficoSim.class).get(0).isShowing());
	}

	/**
	 * Precondition: at least one request has been recorded; an empty list makes get(-1) throw.
	 */
	private static String ultimoPedido() {
		return pedidos.get(pedidos.size() - 1);
	}

	@Test
	void inicioYFinAntesDeSimular() throws Exception {
		menu("Herramientas", "Simulador");
		esperarDialogo(DialogoSimulador.class);
		// Found by action command rather than by text, and looked up on the Swing thread.
		AbstractButton simular = PruebaUI.enEDT(() -> {
			for (AbstractButton b : PruebaUI.buscar(miJDialog.getTopDialog(), AbstractButton.class))
				if ("Simular".equals(b.getActionCommand())) return b;
			return null;
		});
		// Sends Home then End key presses to the button before any simulation exists; the test
		// passes if the button is still showing afterwards.
		PruebaUI.enEDT(() -> {
			for (int tecla : new int[] { KeyEvent.VK_HOME, KeyEvent.VK_END })
				simular.dispatchEvent(new KeyEvent(simular, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, tecla, KeyEvent.CHAR_UNDEFINED));
			return null;
		});
		assertTrue(PruebaUI.enEDT(() -> simular.isShowing()));
	}

	@Test
	void tresTiposDeLlamadaPasoAPaso() throws Exception {
		menu("Herramientas", "Simulador");
		esperarDialogo(DialogoSimulador.class);
		// Combo 6 holds the call type.
		elegir(6, "Llamada saliente FXS");
		discar("0800");
		simular();
		assertTrue(ultimoPedido().startsWith("CGI="));
		// The request starts with CGI= and carries newline-separated lines: the device line, the
		// call steps, then a config section.
		assertTrue(ultimoPedido().contains("&SIM=equipo:MW816-2-2-2-2\n"));
		assertTrue(ultimoPedido().contains("\nfxs1:descolgo\nfxs1:0800\n"));
		assertTrue(ultimoPedido().contains("\nconfig\n<START_CONFIG"));
		assertTrue(seVe("FXS1: descolgo"));
		pulsar("Siguiente");
		assertTrue(seVe("FXS1 marca 0800"));
		pulsar("Anterior");
		assertTrue(seVe("FXS1: descolgo"));
		pulsar("Vista");
		// After Vista, the steps appear as table rows, one per step, with the same texts the
		// drawing showed.
		assertEquals(List.of("FXS1: descolgo", "FXS1 marca 0800"), columna(0, 0));
		assertTrue(columna(0, 2).get(1).startsWith("Equipo de prueba"));

		pulsar("Volver al ingreso de datos");
		elegir(6, "Llamada entrante FXO/GSM");
		escribir(0, "1155551234");
		discar("1");
		simular();
		// The caller number typed in field 0 becomes the cid line, ahead of the ring and the digit
		// dialed on FXO1.
		assertTrue(ultimoPedido().contains("\ncid:1155551234\nfxo1:ring\nfxo1:1\n"));
		assertTrue(seVe("FXO1: ring"));

		pulsar("Volver al ingreso de datos");
		elegir(6, "Llamada entrante VoIP");
		escribir(0, "100");
		discar("2");
		simular();
		// Field 0 now holds the called number 100; the expected cid still carries the number typed
		// in the FXO case, now followed by an address.
		assertTrue(ultimoPedido().contains("\ncid:1155551234@192.168.0.50\nllamado:100\nSIP:2\n"));
		assertTrue(seVe("VOIP1: ring"));
		assertEquals(List.of("Llamado al 100 de 1155551234@192.168.0.50"), columna(0, 0));
		// las acciones informativas se muestran en azul
		JTable acciones = visible(JTable.class, 0);
		// The renderer is asked for row 0 just as the table would draw it, and its foreground must
		// be blue.
		assertEquals(Color.blue, PruebaUI.enEDT(() -> acciones.prepareRenderer(acciones.getCellRenderer(0, 0), 0, 0).getForeground()));
	}

	@Test
	void estadosFechaPulsosYDatosQueSeConservan() throws Exception {
		menu("Herramientas", "Simulador");
		esperarDialogo(DialogoSimulador.class);
		elegir(6, "Llamada saliente FXS");
		JTabbedPane pestanias = visible(JTabbedPane.class, 0);
		// Tab 1 lists the external modules; clearing column 3 of row 0 changes the estado line
		// checked below.
		PruebaUI.enEDT(() -> pestanias.setSelectedIndex(1));
		JTable externos = visible(JTable.class, 0);
		PruebaUI.enEDT(() -> externos.setValueAt(false, 0, 3));
		PruebaUI.enEDT(() -> pestanias.setSelectedIndex(0));
		// Enables a fixed time; combos 0 and 1 then take 10 and 30.
		pulsar("Utilizar:");
		elegir(0, "10");
		elegir(1, "30");
		discar("0800");
		simular();
		assertTrue(ultimoPedido().contains("\nestado:LOOOL\n"));
		// The pattern accepts any six digits followed by 103000, which is 10 and 30 from the
		// combos plus 00.
		assertTrue(ultimoPedido().matches("(?s).*\nreloj:\\d{6}103000\n.*"));
		assertTrue(ultimoPedido().contains("\nplanes:"));

		pulsar("Volver al ingreso de datos");
		PruebaUI.enEDT(() -> pestanias.setSelectedIndex(1));
		pulsar("Pulsos disponibles");
		esperarDialogo("Simular pulsos disponibles");
		JTable planes = visible(JTable.class, 0);
		// Unchecking the first plan in the pulses dialog drops the planes line from the next
		// request.
		PruebaUI.enEDT(() -> planes.setValueAt(false, 0, 2));
		pulsar("Cerrar");
		simular();
		assertFalse(ultimoPedido().contains("planes:"));
		pulsar("Cerrar");

		menu("Herramientas", "Simulador");
		esperarDialogo(DialogoSimulador.class);
		// Reopening the simulator keeps the call type and the dialed number from the previous run.
		assertEquals("Llamada saliente FXS", elegido(6));
		EditNumTelefono discado = visible(EditNumTelefono.class, 0);
		assertEquals("0800", PruebaUI.enEDT(() -> discado.getText()));

		// "Nueva simulación" borra los datos y deja libres los módulos
		pulsar("Nueva simulaci\u00f3n");
		// Accepts the dialog that Nueva simulación opens before its reset takes effect.
		PruebaUI.aceptarDialogo();
		assertEquals("", PruebaUI.enEDT(() -> discado.getText()));
		// After the reset, the first FXO module must report itself as free.
		assertTrue(Cons.d.modulosExternos.modFXO.getElemento(0).isModuloLibre());
	}
}
