/*
 * Drives the Información panel's "ver detalle" link with a synthetic click and checks the rows of
 * the versions dialog it opens, first on the device reached by IP and then on the virtual one.
 * verDetalle navigates, clicks and waits until that dialog is on top with more than ten rows, then
 * copies them on the EDT through tabla. Rows are compared as text with " | " between the name, the
 * version and the build date.
 */
package Multiway.paneles.about;

import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaEquipo;
import Multiway.PruebaUI;
import Multiway.comun.Label;
import Multiway.dialogos.miJDialog;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class DialogoVersionesSoftTest {

	@Test
	void verDetalleMuestraLasVersionesDelEquipoYDelVirtual() throws Exception {
		PruebaEquipo.ingresarPorIP();
		List<String> filas = verDetalle();
		// The build date changes between builds, so row 1 is matched by a pattern: version 1.1.1,
		// then a month, a two-digit day, a year and a time.
		assertTrue(filas.get(1).matches("  Aplicacion \\| <b>1\\.1\\.1 \\| \\w{3} \\d\\d \\d{4} [\\d:]{8}"), filas.toString());
		assertTrue(filas.contains("  VOIP2 | <b>2 | "), filas.toString());
		// The row right after the Configuración heading must report installed configuration 1.
		assertTrue(filas.get(filas.indexOf("<b>Configuraci\u00f3n |  | ") + 1).startsWith("  Instalada | 1 | <b>"), filas.toString());
		PruebaUI.aceptarDialogo();

		PruebaEquipo.cambiarAVirtual();
		filas = verDetalle();
		assertTrue(filas.contains("  GSM2 | <b>2 (GL865-QUAD 10.00.148) | "), filas.toString());
		assertTrue(filas.contains("  Envio de trafico | <b>1.1.7 | Sep  9 2015 10:37:52"), filas.toString());
	}

	/** Información > "ver detalle" y las filas del diálogo que abre, cuando llega la respuesta. */
	private static List<String> verDetalle() throws Exception {
		PruebaEquipo.ir("Informaci\u00f3n");
		PruebaUI.enEDT(() -> {
			Label l = ((PanelAbout) Cons.getPanelMostrado()).getVerDetalle();
			// A click count of 2 at point (2,2) with the left button is sent straight to the label
			// as a double click.
			l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
		});
		// More than ten rows means the answer has filled the table, not just the dialog's first
		// rows.
		PruebaUI.esperar(() -> miJDialog.getTopDialog() instanceof DialogoVersionesSoft && tabla().size() > 10);
		return PruebaUI.enEDT(DialogoVersionesSoftTest::tabla);
	}

	private static List<String> tabla() {
		return PruebaEquipo.filas(PruebaUI.buscar(miJDialog.getTopDialog(), JTable.class).get(0));
	}
}
