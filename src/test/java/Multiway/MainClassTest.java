/*
 * Starts the application with an empty user folder. It checks that the help files are installed
 * there, that the main window, tree and menu bar are showing, and that the entry dialog offers
 * four tabs in a fixed order. It then closes with true and waits for a new main window with the
 * entry dialog back on top, and checks that MWconfig.ini was written.
 */
package Multiway;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.miJDialog;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

class MainClassTest {

	@Test
	void arrancaInstalaLaAyudaYMuestraElIngreso() throws Exception {
		PruebaUI.iniciar();
		assertTrue(PruebaUI.archivoUsuario("ayuda/panel_informes.html").exists());
		assertTrue(Cons.isAyudaDisponible());
		List<String> pestanias = PruebaUI.enEDT(() -> {
			assertTrue(Cons.getMainApp().isShowing());
			assertTrue(Cons.getArbol().isShowing());
			assertTrue(Cons.getMainApp().getJMenuBar().getMenuCount() > 0);
			JTabbedPane tab = PruebaUI.buscar(miJDialog.getTopDialog(), JTabbedPane.class).get(0);
			List<String> t = new ArrayList<>();
			for (int i = 0; i < tab.getTabCount(); i++) t.add(tab.getTitleAt(i));
			return t;
		});
		assertEquals(List.of("Acceso por IP", "Acceso dynIP MW", "MW virtual", "Herramientas"), pestanias);

		// "Cambiar de Multiway": guarda MWconfig.ini y vuelve al ingreso en el mismo proceso
		MainClass primera = Cons.getMainApp();
		PruebaUI.enEDT(() -> Cons.CerrarApplicacion(true));
		// Comparing against the first instance proves that a new main window was built; the old
		// one was not kept.
		PruebaUI.esperar(() -> Cons.getMainApp() != null && Cons.getMainApp() != primera
				&& miJDialog.getTopDialog() instanceof DialogoIngresoSimple);
		assertTrue(PruebaUI.archivoUsuario("MWconfig.ini").exists());
	}
}
