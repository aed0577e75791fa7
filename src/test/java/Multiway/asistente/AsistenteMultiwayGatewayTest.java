/*
 * Drives the first-login wizard on a device with boards MW816-1-2-0-2, set up as a VoIP gateway.
 * It adds an FXO module, creates an FXO trunk and a VoIP extension for FXS1, then saves. The
 * results are checked in the Trunks VoIP and Extensiones VoIP panels and in the saved
 * configuration file.
 */
package Multiway.asistente;

import static Multiway.asistente.PasosAsistente.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaUI;
import Multiway.dialogos.miJDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * J23 como gateway VoIP con central IP: módulo FXO, trunk creado por el asistente, extensión VoIP
 * de un FXS, y al terminar se graba y los registros se ven en sus paneles.
 */
class AsistenteMultiwayGatewayTest {

	/**
	 * This label marks the wizard's list of functions; the loops use it to tell when a section is
	 * done.
	 */
	private static final String LISTA = "Seleccione la funci\u00f3n a configurar";

	@Test
	void gatewayConTrunkYExtensionGrabado() throws Exception {
		PruebaUI.ingresarVirtual(PruebaUI.iniciarEquipo("--placas", "MW816-1-2-0-2"), "MW816-1-2-0-2");
		esperarDialogo(AsistenteMultiway.class);
		siguiente();
		pulsar("Gateway VoIP");
		siguiente();
		escribir(1, "11");
		siguiente();
		assertTrue(seVe(LISTA));
		// After the prefix step, the application must have switched to the gateway view.
		assertTrue(Cons.EsVistaGatewayVoip());

		siguiente();
		agregarModulo(0, "Fija1", "L\u00ednea fija");
		siguiente();

		elegirEnLista("Trunks FXO");
		siguiente();
		assertTrue(seVe("Crear trunks VoIP"));
		escribir(0, "500");
		escribir(1, "central.example.org");
		// i == 0 forces one Next before the label is checked; after eight tries the assertion
		// stops the loop.
		for (int i = 0; i == 0 || !seVe(LISTA); i++) {
			assertTrue(i < 8, "el asistente no vuelve a la lista");
			siguiente();
		}

		elegirEnLista("Extensiones VoIP (FXS)");
		siguiente();
		pulsar("Agregar");
		esperarDialogo("Agregar extensi\u00f3n VoIP - FXS1");
		escribir(0, "201");
		escribir(1, "central.example.org");
		PruebaUI.aceptarDialogo();
		esperarDialogo(AsistenteMultiway.class);
		siguiente();

		elegirEnLista("Finalizar");
		terminar();
		esperarDialogo("Grabaci\u00f3n exitosa");
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> !miJDialog.hayDialogoAbierto());

		irA("Trunks VoIP");
		assertEquals(List.of("Trunk FXO"), columna(0, 1));
		irA("Extensiones VoIP");
		assertTrue(columna(0, 3).contains("201"));
		// The file is read as ISO-8859-1, and the trunk's SIP URI with user 500 must have been
		// saved.
		String grabada = Files.readString(PruebaUI.archivoUsuario("Sim-1.MWconfig").toPath(), StandardCharsets.ISO_8859_1);
		assertTrue(grabada.contains("sip:500@central.example.org"));
	}
}
