/*
 * Logs in by IP to the local test device, so Cons.isSimulando() is false. Through the wizard
 * helpers it chooses multigateway, adds module Interno1 and cancels the rest. It then opens the
 * simulator, dials 123, and checks the FXS1 off-hook step and the Vista text describing the
 * unsaved configuration.
 */
package Multiway.Simulador;

import static Multiway.asistente.PasosAsistente.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaUI;
import Multiway.comun.EditNumTelefono;
import Multiway.dialogos.miJDialog;

import org.junit.jupiter.api.Test;

/**
 * J24 en un equipo (no virtual): simular la configuración actual la sube antes como FILE=U y el
 * pedido al simulador la nombra con "cfgsimu"; la respuesta del equipo lo confirma.
 */
class SimuladorEquipoTest {

	@Test
	void simulaLaConfiguracionActualSubiendolaAntes() throws Exception {
		int puerto = PruebaUI.iniciarEquipo("--placas", "MW816-2-2-2-2");
		// The e= line gives the device address and port, the user and the password.
		PruebaUI.iniciar("e=127.0.0.1:" + puerto + ",Administrador,admin\r\nt=0\r\n");
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> Cons.leyoPrimeraCFG && Cons.isLoguedoEnMW());
		assertFalse(Cons.isSimulando());
		elegirMultigateway();
		siguiente();
		agregarModulo(0, "Interno1", null);
		siguiente();
		pulsar("Cancelar");

		pulsar("Simulador");
		esperarDialogo(DialogoSimulador.class);
		assertTrue(seVe("Simular la configuraci\u00f3n actual"));
		escribir(EditNumTelefono.class, 0, "123");
		pulsar("Simular");
		// The wait requires the graphic panel to be showing, not just the dialog, before its text
		// is read.
		PruebaUI.esperar(() -> miJDialog.getTopDialog() instanceof DialogoSimulador
				&& PruebaUI.buscar(miJDialog.getTopDialog(), SubPanelGraficoSim.class).get(0).isShowing());
		assertTrue(seVe("FXS1: descolgo"));
		pulsar("Vista");
		assertEquals("Equipo de prueba: pasos pedidos sin el enrutamiento del Multiway (configuraci\u00f3n actual sin grabar)",
				columna(0, 2).get(1));
	}
}
