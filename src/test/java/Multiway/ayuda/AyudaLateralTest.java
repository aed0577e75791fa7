/*
 * Checks the side help panel: contextual help opened while the login dialog is showing, the index,
 * back/forward history, and maximize, restore and close. It also checks that a user copy of the
 * help that differs from the bundled one is replaced on restart. Pages load asynchronously, so
 * every check waits on the loaded URL's path.
 */
package Multiway.ayuda;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.MainClass;
import Multiway.PruebaUI;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.miJDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

class AyudaLateralTest {

	/** La página se carga aparte: espera a que la ayuda muestre la que termina así. */
	private static void verPagina(String fin) throws Exception {
		// Polls because the page loads separately; a null URL means nothing has loaded yet.
		PruebaUI.esperar(() -> {
			java.net.URL u = Cons.getPanelAyuda().getFrmAyuda().getPage();
			return u != null && u.getPath().endsWith(fin);
		});
	}

	private static void boton(String accion) throws Exception {
		// Clicks every button in the help panel with that action command, not just the first one.
		PruebaUI.enEDT(() -> {
			for (AbstractButton b : PruebaUI.buscar(Cons.getPanelAyuda(), AbstractButton.class))
				if (accion.equals(b.getActionCommand())) b.doClick();
		});
	}

	@Test
	void ayudaContextualIndiceHistorialYVentana() throws Exception {
		// Starts without logging in, so contextual pages come from the log/ folder.
		PruebaUI.iniciar();
		// F1 con el diálogo de ingreso abierto: la página de su pestaña, antes del ingreso (log/)
		PruebaUI.enEDT(() -> Cons.mostrarAyudaContextual());
		verPagina("/ayuda/log/dialogos/log_ip.html");
		assertTrue(PruebaUI.enEDT(() -> Cons.esPanelAyudaVisible()));

		boton("Indice de la ayuda");
		verPagina("/ayuda/log/indice.html");
		boton("Atrás");
		verPagina("log_ip.html");
		boton("Adelante");
		verPagina("log/indice.html");

		boton("Maximizar ayuda");
		// Maximizing hides the panel currently shown, and restoring shows it again.
		assertTrue(PruebaUI.enEDT(() -> Cons.esPanelAyudaMaximizado() && !Cons.getPanelMostrado().isVisible()));
		boton("Restaurar ayuda");
		assertTrue(PruebaUI.enEDT(() -> !Cons.esPanelAyudaMaximizado() && Cons.getPanelMostrado().isVisible()));
		boton("Cerrar ayuda");
		assertFalse(PruebaUI.enEDT(() -> Cons.esPanelAyudaVisible()));
		// No error window may have been recorded during these steps.
		assertEquals(null, Cons.errorWin);
	}

	@Test
	void otraVersionDeAyudaSeCopiaDeNuevoAlArrancar() throws Exception {
		PruebaUI.iniciar();
		File informes = PruebaUI.archivoUsuario("ayuda/panel_informes.html");
		File indice = PruebaUI.archivoUsuario("ayuda/indice.html");
		// Writes a different version marker into the user's copy and deletes the index, then
		// restarts the application.
		Files.writeString(informes.toPath(), "sistema de ayuda: <b>1.1</b>\n", StandardCharsets.ISO_8859_1);
		indice.delete();
		PruebaUI.enEDT(() -> Cons.CerrarApplicacion(true));
		// Once the restart has recopied the help, the index exists again and the login dialog is
		// up; the rewritten page must then hold the 1.2 marker.
		PruebaUI.esperar(() -> indice.exists() && miJDialog.getTopDialog() instanceof DialogoIngresoSimple);
		assertTrue(Files.readString(informes.toPath(), StandardCharsets.ISO_8859_1).contains("sistema de ayuda: <b>1.2</b>"));
	}
}
