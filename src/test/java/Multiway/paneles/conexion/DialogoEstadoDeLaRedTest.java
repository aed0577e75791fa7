package Multiway.paneles.conexion;

import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaEquipo;
import Multiway.PruebaUI;
import Multiway.dialogos.miJDialog;

import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class DialogoEstadoDeLaRedTest {

	@Test
	void estadoDeLaRedYActualizacionDelStun() throws Exception {
		PruebaEquipo.ingresarPorIP();
		// el equipo informa el STUN de la configuración que tiene grabada
		PruebaUI.enEDT(() -> Cons.d.conexionRed.setStun(false, "", true, "127.0.0.1"));
		PruebaEquipo.grabar();

		PruebaEquipo.ir("Conexi\u00f3n a la red");
		List<String> filas = abrir();
		assertTrue(filas.contains("Servidor STUN | 127.0.0.1"), filas.toString());
		assertTrue(filas.contains("Estado STUN | Sin consultar"), filas.toString());
		PruebaEquipo.pulsar(miJDialog.getTopDialog(), "Actualizar STUN");
		// filas() is read again on every poll, and the last row, the STUN status, turns from "Sin
		// consultar" into "Consultado ..." once the query answer arrives.
		PruebaUI.esperar(() -> filas().get(filas().size() - 1).startsWith("Estado STUN | Consultado "));
		PruebaEquipo.pulsar(miJDialog.getTopDialog(), "Cerrar");

		PruebaEquipo.cambiarAVirtual();
		PruebaEquipo.ir("Estado de ocupaci\u00f3n");
		filas = abrir();
		// On the virtual one, the network mask and a disabled STUN are expected.
		assertTrue(filas.contains("M\u00e1scara de red | 255.255.255.0"), filas.toString());
		assertTrue(filas.contains("Estado STUN | Desactivado"), filas.toString());
	}

	/** Botón "Información detallada de la red" del panel y las filas del diálogo cuando llegan. */
	private static List<String> abrir() throws Exception {
		PruebaEquipo.pulsar(Cons.getPanelMostrado(), "Informaci\u00f3n detallada de la red");
		PruebaUI.esperar(() -> miJDialog.getTopDialog() instanceof DialogoEstadoDeLaRed && !filas().isEmpty());
		return PruebaUI.enEDT(DialogoEstadoDeLaRedTest::filas);
	}

	private static List<String> filas() {
		return PruebaEquipo.filas(PruebaUI.buscar(miJDialog.getTopDialog(), JTable.class).get(0));
	}
}
