package Multiway.paneles.modulos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaEquipo;
import Multiway.PruebaUI;
import Multiway.comun.Combo;
import Multiway.dialogos.miJDialog;

import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class DialogoCalibrarZfxoTest {

	@Test
	void mideLaLineaYEligeLaDistancia() throws Exception {
		PruebaEquipo.ingresarPorIP();
		Combo distancia = abrirCalibracion();
		assertEquals(List.of("Estado | <b>Sin medir\n"), PruebaUI.enEDT(DialogoCalibrarZfxoTest::filas));
		PruebaUI.aceptarDialogo();
		// el equipo mide unos segundos: el diálogo consulta el resultado hasta que deja de decir "..."
		PruebaUI.esperar(() -> filas().get(0).contains("Midiendo..."));
		PruebaUI.esperar(() -> filas().size() == 10);
		assertEquals("<b>Distancia con menor retorno | <b>1,5Km a 3Km", PruebaUI.enEDT(DialogoCalibrarZfxoTest::filas).get(0));
		PruebaUI.pulsar(2);
		assertEquals(3, PruebaUI.enEDT(() -> distancia.getSelectedIndex()));
		PruebaUI.pulsar(2);

		// el Multiway virtual da su resultado fijo y no permite medir
		PruebaEquipo.cambiarAVirtual();
		abrirCalibracion();
		assertTrue(PruebaUI.enEDT(DialogoCalibrarZfxoTest::filas).contains("  M\u00e1s de 3Km | 122"));
		PruebaUI.aceptarDialogo();
		PruebaEquipo.esperarDialogo("Opci\u00f3n desactivada en el modo simulaci\u00f3n");
	}

	/** Resumen de módulos, doble clic en FXO1, botón de calibración: devuelve el combo de distancia del editor. */
	private static Combo abrirCalibracion() throws Exception {
		Combo distancia = PruebaEquipo.editarFXO1().getCbZcancel();
		PruebaEquipo.pulsar(miJDialog.getTopDialog(), "Asistente de calibraci\u00f3n de l\u00ednea");
		PruebaUI.esperar(() -> miJDialog.getTopDialog() instanceof DialogoCalibrarZfxo && !filas().isEmpty());
		return distancia;
	}

	private static List<String> filas() {
		return PruebaEquipo.filas(PruebaUI.buscar(miJDialog.getTopDialog(), JTable.class).get(0));
	}
}
