package Multiway.paneles.estado;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaEquipo;
import Multiway.PruebaUI;

import java.awt.Window;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class PanelEstadoOcupacionTest {

	@Test
	void tablasActualizacionYComandosDeMantenimiento() throws Exception {
		PruebaEquipo.ingresarPorIP();
		PruebaEquipo.ir("Estado de ocupaci\u00f3n");
		PruebaUI.esperar(() -> externos().size() == 8);
		assertEquals("<html>MW816</html>", PruebaUI.enEDT(() -> ((PanelEstadoOcupacion) Cons.getPanelMostrado()).getEtiModelo().getText()));
		assertEquals("1A | FXS1 (sin configurar) | LIBRE", PruebaUI.enEDT(() -> PruebaEquipo.filas(tablas().get(0))).get(0));

		// clic derecho en GSM1: la orden la muestra el equipo en el estado del módulo al pulsar Actualizar
		menuContextual("GSM1", "Reiniciar m\u00f3dulo GSM");
		PruebaEquipo.pulsar(Cons.getPanelMostrado(), "Actualizar");
		PruebaUI.esperar(() -> fila("GSM1").endsWith("| REINICIANDO MODULO"));
		assertTrue(PruebaUI.enEDT(() -> fila("GSM2")).contains("LIBRE"));

		// con la actualización automática, la orden sobre todas las cuentas SIP aparece sin pulsar nada
		PruebaUI.enEDT(() -> PruebaUI.buscar(Cons.getPanelMostrado(), JCheckBox.class).get(0).doClick());
		menuContextual("VOIP1", "Registrar todas las cuentas SIP ahora");
		PruebaUI.esperar(() -> fila("VOIP1").contains("REGISTRANDO CUENTA SIP") && fila("VOIP2").contains("REGISTRANDO CUENTA SIP"));

		// el Multiway virtual arma el estado con sus placas
		PruebaEquipo.cambiarAVirtual();
		PruebaEquipo.ir("Estado de ocupaci\u00f3n");
		PruebaUI.esperar(() -> externos().size() == 8);
		assertTrue(PruebaUI.enEDT(() -> fila("GSM1")).endsWith("| LIBRE Se\u00f1al=55% Red=Personal"));
	}

	private static List<JTable> tablas() {
		return PruebaUI.buscar(Cons.getPanelMostrado(), JTable.class);
	}

	private static List<String> externos() {
		return PruebaEquipo.filas(tablas().get(tablas().size() - 1));
	}

	private static String fila(String modulo) {
		for (String f : externos()) if (f.contains("| " + modulo + " ")) return f;
		return "";
	}

	/** Clic derecho en la fila del módulo y elección del ítem del menú que se abre. */
	private static void menuContextual(String modulo, String item) throws Exception {
		PruebaUI.enEDT(() -> {
			JTable t = tablas().get(tablas().size() - 1);
			PruebaEquipo.clic(t, externos().indexOf(fila(modulo)), 3, 1);
		});
		PruebaUI.enEDT(() -> {
			for (Window w : Window.getWindows())
				for (JMenuItem mi : PruebaUI.buscar(w, JMenuItem.class))
					if (mi.isShowing() && mi.getText().equals(item)) {
						mi.doClick();
						return;
					}
			throw new AssertionError("no se ve el ítem " + item);
		});
	}
}
