/*
 * Drives the equipment administration panel through its dialogs in three scenarios, each starting
 * with a login by IP. Changing the password is checked on the next login, where the old password
 * fails and the new one gets through. An all-zero 20000-byte file is uploaded as an update, and
 * the installation status labels are followed until they change. Restarting is tried on the
 * device, which then asks for the password again, and on the virtual one. reiniciar, estado and
 * textoTabla act on whatever panel or dialog is on top when they run.
 */
package Multiway.paneles.admin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaEquipo;
import Multiway.PruebaUI;
import Multiway.comun.EditPassword;
import Multiway.comunicacion.DialogoUpDownLoad;
import Multiway.dialogos.miJDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class PanelAdminEquipoTest {

	@Test
	void laContraseniaNuevaEsLaDelProximoIngreso() throws Exception {
		PruebaEquipo.ingresarPorIP();
		PruebaEquipo.ir("Administraci\u00f3n del equipo");
		PruebaEquipo.pulsar(Cons.getPanelMostrado(), "Cambiar contrase\u00f1a");
		PruebaEquipo.esperarDialogo("Contrase\u00f1a actual:");
		PruebaUI.enEDT(() -> {
			List<EditPassword> claves = PruebaUI.buscar(miJDialog.getTopDialog(), EditPassword.class);
			// Field 0 takes the password used at login; fields 1 and 2 both take the same new one.
			claves.get(0).setPassword("admin");
			claves.get(1).setPassword("nueva1");
			claves.get(2).setPassword("nueva1");
		});
		PruebaUI.aceptarDialogo();
		PruebaEquipo.esperarDialogo("La contrase\u00f1a fue modificada con \u00e9xito");
		PruebaUI.aceptarDialogo();

		PruebaEquipo.cambiarDeMultiway();
		PruebaEquipo.aceptarIngresoPorIP("Administrador", "admin");
		// The old password has to be rejected before the new one is tried.
		PruebaEquipo.esperarDialogo("Usuario o contrase\u00f1a incorrecta");
		PruebaUI.aceptarDialogo();
		PruebaEquipo.aceptarIngresoPorIP("Administrador", "nueva1");
		PruebaEquipo.esperarLectura();
	}

	@Test
	void subeLaActualizacionYSigueSuInstalacion() throws Exception {
		PruebaEquipo.ingresarPorIP();
		PruebaEquipo.ir("Administraci\u00f3n del equipo");
		File bin = Files.createTempFile("soft", ".bin").toFile();
		// The content doesn't matter; the size of 20000 bytes is what the installing status text
		// must report later.
		Files.write(bin.toPath(), new byte[20000]);
		PruebaEquipo.pulsar(Cons.getPanelMostrado(), "Actualizar software");
		PruebaEquipo.elegirArchivo(bin);
		PruebaUI.esperar(() -> miJDialog.getTopDialog() instanceof DialogoUpDownLoad);
		PruebaEquipo.esperarDialogo("La actualizaci\u00f3n fue subida con \u00e9xito al equipo.");
		PruebaUI.pulsar(2);

		// el panel consulta updstat cada 2 s mientras el equipo informa la instalación en curso
		AtomicReference<String> estado = new AtomicReference<>("");
		// The first matching status text is kept so the next wait can require a different one.
		PruebaUI.esperar(() -> {
			estado.set(estado());
			return estado.get().startsWith("Instalando la actualizaci\u00f3n de software (20000 bytes): ");
		});
		// A different "Instalando" text proves the panel polled again, not just that one status
		// arrived.
		PruebaUI.esperar(() -> estado().startsWith("Instalando") && !estado().equals(estado.get()));
		assertTrue(PruebaUI.enEDT(() -> PruebaUI.buscar(Cons.getPanelMostrado(), JButton.class).stream()
				.anyMatch(b -> "Detener actualizaci\u00f3n".equals(b.getText()))));
	}

	@Test
	void reiniciaElEquipoYElVirtual() throws Exception {
		PruebaEquipo.ingresarPorIP();
		// Option 2 is the immediate restart, as reiniciar's doc describes.
		reiniciar(2, "El equipo se reiniciar\u00e1 inmediatamente");
		// el equipo reiniciado ya no conoce la sesión: el próximo pedido pide la contraseña y sigue
		PruebaEquipo.ir("Tr\u00e1fico");
		PruebaEquipo.esperarDialogo("Vuelva a ingresar la contrase\u00f1a");
		PruebaUI.enEDT(() -> PruebaUI.buscar(miJDialog.getTopDialog(), EditPassword.class).get(0).setPassword("admin"));
		PruebaUI.aceptarDialogo();
		// The traffic table must list the restart once the password has been entered again.
		PruebaUI.esperar(() -> textoTabla().contains("| Equipo reiniciado"));

		PruebaEquipo.cambiarAVirtual();
		// The virtual one takes option 1, the restart that waits until no communication is active.
		reiniciar(1, "El equipo se reiniciar\u00e1 autom\u00e1ticamente cuando no haya comunicaciones activas");
	}

	/** Administración > Reiniciar, la forma elegida (1 esperar, 2 ahora), confirmación y aviso final. */
	private static void reiniciar(int forma, String confirmacion) throws Exception {
		PruebaEquipo.ir("Administraci\u00f3n del equipo");
		PruebaEquipo.pulsar(Cons.getPanelMostrado(), "Reiniciar");
		PruebaEquipo.esperarDialogo("Indique la forma de reinicio");
		PruebaUI.pulsar(forma);
		PruebaEquipo.esperarDialogo(confirmacion);
		PruebaUI.aceptarDialogo();
		PruebaEquipo.esperarDialogo("Reinicio en curso!");
		PruebaUI.aceptarDialogo();
	}

	/**
	 * Returns an empty string while no "Instalando" label is showing, so the waits keep polling
	 * instead of failing.
	 */
	private static String estado() {
		for (JLabel l : PruebaUI.buscar(Cons.getPanelMostrado(), JLabel.class))
			if (l.getText() != null && l.getText().startsWith("Instalando")) return l.getText();
		return "";
	}

	private static String textoTabla() {
		// Joining the rows with newlines lets one contains check cover every row.
		return String.join("\n", PruebaEquipo.filas(PruebaUI.buscar(Cons.getPanelMostrado(), javax.swing.JTable.class).get(0)));
	}
}
