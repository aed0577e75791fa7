package Multiway.paneles.trafico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaEquipo;
import Multiway.PruebaUI;

import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class PanelTraficoTest {

	@Test
	void filtrosSobreElEquipoYSobreElVirtual() throws Exception {
		PruebaEquipo.ingresarPorIP();
		PruebaEquipo.ir("Tr\u00e1fico");
		PruebaUI.esperar(() -> !filas(ComboTrafico.TRAF_EVENTOS).isEmpty());
		// el equipo de prueba no cursó llamadas: solo registró sus eventos, el último es este ingreso
		assertTrue(ver(ComboTrafico.TRAF_EVENTOS).get(0).endsWith("Ingreso de Administrador desde 127.0.0.1"));
		assertTrue(ver(ComboTrafico.TRAF_TODOS).get(0).contains("Evento"));
		assertEquals(0, ver(ComboTrafico.TRAF_SALIENTE).size());
		assertEquals(0, ver(ComboTrafico.TRAF_ENTRANTE).size());
		assertEquals(0, ver(ComboTrafico.TRAF_INT_PBX).size());

		// el Multiway virtual responde con su propia muestra de tráfico
		PruebaEquipo.cambiarAVirtual();
		PruebaEquipo.ir("Tr\u00e1fico");
		PruebaUI.esperar(() -> filas(ComboTrafico.TRAF_TODOS).size() == 8);
		List<String> salientes = ver(ComboTrafico.TRAF_SALIENTE);
		assertEquals(3, salientes.size());
		assertTrue(salientes.get(1).startsWith("14/09/2015 14:02 | 00:18  | FXS1 | 5550000100"));
		assertEquals(2, ver(ComboTrafico.TRAF_ENTRANTE).size());
		assertEquals(0, ver(ComboTrafico.TRAF_INT_PBX).size());
		assertTrue(ver(ComboTrafico.TRAF_EVENTOS).get(0).endsWith("Se ha instalado una nueva configuracion"));
	}

	/** Elige el filtro en el combo de la barra y devuelve las filas de la tabla que muestra. */
	private static List<String> ver(String filtro) throws Exception {
		return PruebaUI.enEDT(() -> filas(filtro));
	}

	private static List<String> filas(String filtro) {
		PanelTrafico p = (PanelTrafico) Cons.getPanelMostrado();
		p.getCbTrafico().setSelectedItem(filtro);
		return PruebaEquipo.filas(PruebaUI.buscar(p, JTable.class).get(0));
	}
}
