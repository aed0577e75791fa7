/*
 * Drives the "Recarga de planes" panel against the test device. The test adds a 100-pulse manual
 * plan, assigns it to FXO1 and writes the configuration. On the panel it tries a manual adjustment
 * with an empty value, which is refused, then sets the plan to 40 pulses and recharges the marked
 * row. tabla and fila read the first table of whatever panel is currently shown, so they are only
 * meaningful after PruebaEquipo.ir has opened that panel.
 */
package Multiway.paneles.recargaplan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Multiway.Cons;
import Multiway.PruebaEquipo;
import Multiway.PruebaUI;
import Multiway.comun.EditEntero;
import Multiway.datos.RegPlan;
import Multiway.dialogos.miJDialog;
import Multiway.paneles.modulos.CtrlEditModuloFXO;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class PanelRecargaPlanesTest {

	@Test
	void ajusteManualYRecargaDeUnPlanDelEquipo() throws Exception {
		PruebaEquipo.ingresarPorIP();
		// un plan de 100 pulsos de recarga manual, contratado en FXO1, grabado en el equipo
		RegPlan plan = new RegPlan();
		plan.setNombre("Abono 100");
		plan.isPulsosTotales = true;
		plan.Pulsos_Totales = "100";
		// The plan is added on the event thread before the FXO1 editor opens, so that the editor's
		// plan combo can select it by key.
		PruebaUI.enEDT(() -> {
			Cons.d.listaDbPlanes.agregar(plan);
			return null;
		});
		CtrlEditModuloFXO fxo = PruebaEquipo.editarFXO1();
		PruebaUI.enEDT(() -> {
			fxo.getTxtNombre().setText("Linea 1");
			fxo.getCbPlan().seleccionarItem(plan.getKey());
		});
		PruebaUI.aceptarDialogo();
		PruebaEquipo.grabar();

		// el equipo informa los pulsos del plan: ajuste manual a 40 y recarga a los 100 totales
		PruebaEquipo.ir("Recarga de planes");
		PruebaUI.esperar(() -> fila().equals("1 | Abono 100 | Manual | 100 | 1 | 100 | true | FXO1 "));
		PruebaUI.enEDT(() -> tabla().setRowSelectionInterval(0, 0));
		PruebaEquipo.pulsar(Cons.getPanelMostrado(), "Ajuste manual");
		PruebaEquipo.esperarDialogo("Pulsos actuales:");
		// sin número, el diálogo avisa y sigue abierto
		PruebaUI.enEDT(() -> PruebaUI.buscar(miJDialog.getTopDialog(), EditEntero.class).get(0).setText(""));
		PruebaUI.aceptarDialogo();
		PruebaEquipo.esperarDialogo("Debe indicar un n\u00famero");
		PruebaUI.aceptarDialogo();
		PruebaEquipo.esperarDialogo("Pulsos actuales:");
		PruebaUI.enEDT(() -> PruebaUI.buscar(miJDialog.getTopDialog(), EditEntero.class).get(0).setText("40"));
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> fila().equals("1 | Abono 100 | Manual | 100 | 1 | 40 | false | FXO1 "));
		// Column 6 is the check cell, which read true while the plan was full and false after the
		// adjustment to 40. Setting it to true marks the row for "Recargar planes marcados".
		PruebaUI.enEDT(() -> tabla().setValueAt(true, 0, 6));
		PruebaEquipo.pulsar(Cons.getPanelMostrado(), "Recargar planes marcados");
		PruebaUI.esperar(() -> fila().startsWith("1 | Abono 100 | Manual | 100 | 1 | 100 |"));
		// The same RegPlan instance that was added to listaDbPlanes must end up holding the
		// recharged count.
		assertEquals(100, plan.pulsosActuales);
	}

	private static JTable tabla() {
		return PruebaUI.buscar(Cons.getPanelMostrado(), JTable.class).get(0);
	}

	private static String fila() {
		// While the table is still empty, this returns "" so that the waits keep polling instead
		// of failing on get(0).
		return tabla().getRowCount() == 0 ? "" : PruebaEquipo.filas(tabla()).get(0);
	}
}
