/*
 * Starts the device side with the boards MW816-2-2-2-2, which returns a port, and logs in through
 * that port by IP as the central operativa. The password type must then be 1, and the Central
 * operativa node must be visible in view 1. The test edits the web page, the FTP server and the
 * line count, saves, clears the page in memory and reads back, so the asserted values must come
 * from the device. Navigation goes through the AyudaPaneles extension and its static helpers.
 */
package Multiway.paneles.cop;

import static Multiway.paneles.AyudaPaneles.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaUI;
import Multiway.comun.EditEntero;
import Multiway.comun.EditTexto260;
import Multiway.paneles.AyudaPaneles;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** La central operativa ingresa por IP y edita su página, el poleo y el envío de tráfico. */
@ExtendWith(AyudaPaneles.class)
class PanelCentralOPTest {

	@Test
	void laCentralOperativaEditaSusDatosYLosGraba() throws Exception {
		int puerto = PruebaUI.iniciarEquipo("--placas", "MW816-2-2-2-2");
		PruebaUI.iniciar("e=127.0.0.1:" + puerto + ",COP,cop\r\n");
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> Cons.leyoPrimeraCFG && Cons.isLoguedoEnMW());
		assertEquals(1, Cons.g.getTipo_de_Password());
		cancelarAsistente();
		vista(1);
		assertTrue(PruebaUI.enEDT(() -> nodo("Central operativa").isVisible()));
		abrir("Central operativa");
		PruebaUI.enEDT(() -> {
			List<EditTexto260> textos = PruebaUI.buscar(Cons.getPanelMostrado(), EditTexto260.class);
			// Text field 1 is left unchanged; only fields 0 and 2 are edited.
			textos.get(0).setText("cop.example");		// página web
			textos.get(2).setText("ftp.example");		// servidor FTP
			List<EditEntero> numeros = PruebaUI.buscar(Cons.getPanelMostrado(), EditEntero.class);
			assertFalse(numeros.get(1).isEnabled());	// días de abono: sólo lectura
			numeros.get(2).setText("50");				// envío por líneas
		});
		grabar();
		// Clearing the page first makes the next assertions show that leer brought the values back
		// from the device.
		PruebaUI.enEDT(() -> Cons.d.regDatosEquipo.setPagina_WEB(""));
		leer();
		assertEquals("cop.example", Cons.d.regDatosEquipo.getPagina_WEB());
		assertEquals("ftp.example", Cons.d.regDatosEquipo.getDirFtp());
		assertEquals(50, Cons.d.regDatosEquipo.getLineasContacto());
	}
}
