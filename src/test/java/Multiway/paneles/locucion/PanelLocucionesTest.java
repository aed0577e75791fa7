/*
 * Tests the voice files panel: folder listing, going into a voicemail box and back up, raw and WAV
 * downloads, renaming, deleting and importing. Also covered are refusing changes to a file in use
 * and the voicemail folder of a user who logs in with a mailbox. Scenarios that switch to the
 * virtual device check that it lists fixed files and refuses downloads, deletes and imports.
 * nombres is the poll every wait uses. It returns a placeholder until the panel is shown and its
 * Actualizar button is enabled again, so each comparison sees a complete listing.
 */
package Multiway.paneles.locucion;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaEquipo;
import Multiway.PruebaUI;
import Multiway.comun.EditTexto;
import Multiway.comun.Radio;
import Multiway.dialogos.miJDialog;
import Multiway.paneles.AyudaPaneles;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(AyudaPaneles.class)
class PanelLocucionesTest {

	@Test
	void carpetasDescargasYCambiosEnElEquipoYEnElVirtual() throws Exception {
		PruebaEquipo.ingresarPorIP();
		PruebaEquipo.ir("Locuciones y mensajes");
		// The panel opens on hold music, which lists jazz and rock.
		PruebaUI.esperar(() -> nombres().equals(List.of("jazz", "rock")));
		carpeta("Men\u00faes de usuario");
		PruebaUI.esperar(() -> nombres().equals(List.of("lecomunico", "lecomunico_op", "menu_usuario")));
		carpeta("Voicemail");
		PruebaUI.esperar(() -> nombres().equals(List.of("/1234")));
		// Double-clicking row 0, the /1234 mailbox, goes into it.
		PruebaUI.enEDT(() -> PruebaEquipo.clic(tabla(), 0, 1, 2));
		PruebaUI.esperar(() -> nombres().equals(List.of("M0001_FXO1")));
		// Arriba vuelve a la carpeta raíz y allí se desactiva
		PruebaEquipo.pulsar(Cons.getPanelMostrado(), "Arriba");
		PruebaUI.esperar(() -> nombres().equals(List.of("/1234")));
		// At the root, no button with action command Arriba may still be enabled.
		assertTrue(PruebaUI.enEDT(() -> PruebaUI.buscar(Cons.getPanelMostrado(), JButton.class).stream().noneMatch(b -> "Arriba".equals(b.getActionCommand()) && b.isEnabled())));

		carpeta("M\u00fasica de espera");
		PruebaUI.esperar(() -> nombres().equals(List.of("jazz", "rock")));
		// descarga comprimida: los bytes del equipo, tal cual
		File raw = new File(Files.createTempDirectory("audio").toFile(), "jazz");
		PruebaEquipo.pulsar(Cons.getPanelMostrado(), "Descargar comprimido");
		PruebaEquipo.elegirArchivo(raw);
		File guardado = new File(raw.getPath() + ".raw");
		// Done when all 40000 bytes are on disk and no dialog is open any more.
		PruebaUI.esperar(() -> guardado.length() == 40000 && miJDialog.getTopDialog() == null);
		renombrar(1, "rock_suave");
		PruebaUI.esperar(() -> nombres().equals(List.of("jazz", "rock_suave")));
		PruebaUI.enEDT(() -> tabla().setRowSelectionInterval(1, 1));
		PruebaEquipo.pulsar(Cons.getPanelMostrado(), "Borrar");
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> nombres().equals(List.of("jazz")));
		// Names in this list carry a one-letter prefix, M for this folder, as Usaludo nuevo does
		// for the user menus further down.
		assertTrue(Cons.d.archivosVoz.contains("Mjazz") && !Cons.d.archivosVoz.contains("Mrock"));

		// el Multiway virtual lista sus archivos fijos y rechaza descargas y cambios
		PruebaEquipo.cambiarAVirtual();
		PruebaEquipo.ir("Locuciones y mensajes");
		PruebaUI.esperar(() -> nombres().equals(List.of("jazz", "rock")));
		PruebaEquipo.pulsar(Cons.getPanelMostrado(), "Reproducir");
		PruebaEquipo.esperarDialogo("La descarga de audio est\u00e1 desactivada en modo simulaci\u00f3n");
		PruebaUI.aceptarDialogo();
		PruebaEquipo.pulsar(Cons.getPanelMostrado(), "Borrar");
		// The refusal only shows after the delete confirmation is accepted.
		PruebaUI.aceptarDialogo();
		PruebaEquipo.esperarDialogo("No se permite borrar en modo simulador");
	}

	@Test
	void noBorraNiRenombraUnAudioEnUso() throws Exception {
		PruebaEquipo.ingresarPorIP();
		// Making Mjazz the waiting queue's audio puts jazz in use, so delete and rename are
		// refused and the message names that panel.
		PruebaUI.enEDT(() -> Cons.d.colaEspera.espera = "Mjazz");
		PruebaEquipo.ir("Locuciones y mensajes");
		PruebaUI.esperar(() -> nombres().equals(List.of("jazz", "rock")));
		PruebaEquipo.pulsar(Cons.getPanelMostrado(), "Borrar");
		PruebaEquipo.esperarDialogo("No se puede modificar ni borrar este archivo porque est\u00e1 siendo utilizado.<br>ver paneles: Cola de espera");
		PruebaUI.aceptarDialogo();
		PruebaEquipo.pulsar(Cons.getPanelMostrado(), "Cambiar nombre");
		PruebaEquipo.esperarDialogo("ver paneles: Cola de espera");
	}

	@Test
	void voicemailDelUsuarioQueIngresaConSuCasilla() throws Exception {
		PruebaEquipo.ingresarPorIP();
		// User 0 is added and saved so the next login can use mailbox 1234 with password ana1.
		PruebaEquipo.agregarUsuario(0);
		PruebaEquipo.grabar();
		PruebaEquipo.cambiarDeMultiway();
		PruebaEquipo.aceptarIngresoPorIP("1234", "ana1");
		PruebaEquipo.esperarLectura();
		PruebaEquipo.ir("Voicemail usuario");
		PruebaUI.esperar(() -> nombres().equals(List.of("M0001_FXO1")));
		// Retroceso no sube por encima de la carpeta del usuario
		for (int i = 0; i < 2; i++) {
			// Backspace goes up one folder, and each of the two presses must leave the user's
			// folder listed.
			PruebaUI.enEDT(() -> tabla().dispatchEvent(new KeyEvent(tabla(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_BACK_SPACE, '\b')));
			PruebaUI.esperar(() -> nombres().equals(List.of("M0001_FXO1")));
		}
		assertTrue(PruebaUI.enEDT(() -> PruebaUI.buscar(Cons.getPanelMostrado(), JLabel.class).stream().anyMatch(l -> "Carpeta de VoiceMail: 1234 (Ana)".equals(l.getText()))));

		// reproducir: descarga el mensaje como .wav y ofrece abrirlo con el reproductor
		File wav = new File(Files.createTempDirectory("audio").toFile(), "mensaje");
		PruebaEquipo.pulsar(Cons.getPanelMostrado(), "Reproducir");
		PruebaEquipo.elegirArchivo(wav);
		PruebaEquipo.esperarDialogo("\u00bfDesea reproducir el archivo WAV descargado?");
		PruebaUI.pulsar(2);
		byte[] datos = Files.readAllBytes(new File(wav.getPath() + ".wav").toPath());
		assertArrayEquals("RIFF".getBytes(), Arrays.copyOf(datos, 4));
		// 44 header bytes plus 37600 * 2 = 75200 data bytes, 75244 bytes in all.
		assertEquals(44 + 37600 * 2, datos.length);

		renombrar(0, "importante");
		PruebaUI.esperar(() -> nombres().equals(List.of("importante")));
		PruebaEquipo.pulsar(Cons.getPanelMostrado(), "Borrar");
		PruebaUI.aceptarDialogo();
		// The mailbox ends empty and no dialog is left open.
		PruebaUI.esperar(() -> nombres().isEmpty() && miJDialog.getTopDialog() == null);
	}

	@Test
	void importaUnAudioAlEquipo() throws Exception {
		PruebaEquipo.ingresarPorIP();
		File wav = Files.createTempFile("saludo", ".wav").toFile();
		// 8000 zero bytes are enough content for the upload.
		Files.write(wav.toPath(), new byte[8000]);
		PruebaEquipo.menu("Importar archivos de audio...");
		PruebaEquipo.elegirArchivo(wav);
		PruebaEquipo.esperarDialogo("Destino del audio");
		PruebaUI.enEDT(() -> {
			PruebaUI.buscar(miJDialog.getTopDialog(), EditTexto.class).get(0).setText("saludo nuevo");
			// With the second radio chosen, the later checks find the file under Menúes de usuario
			// with prefix U.
			PruebaUI.buscar(miJDialog.getTopDialog(), Radio.class).get(1).doClick();
		});
		PruebaUI.aceptarDialogo();
		PruebaEquipo.esperarDialogo("El archivo fue subido correctamente");
		PruebaUI.aceptarDialogo();
		PruebaEquipo.ir("Locuciones y mensajes");
		carpeta("Men\u00faes de usuario");
		PruebaUI.esperar(() -> nombres().contains("saludo nuevo"));
		assertTrue(Cons.d.archivosVoz.contains("Usaludo nuevo"));

		PruebaEquipo.cambiarAVirtual();
		PruebaEquipo.menu("Importar archivos de audio...");
		PruebaEquipo.esperarDialogo("Opci\u00f3n desactivada en el modo simulador");
	}

	private static JTable tabla() {
		return PruebaUI.buscar(Cons.getPanelMostrado(), JTable.class).get(0);
	}

	/** Nombres de la carpeta mostrada, cuando ya llegó el listado (el botón Actualizar vuelve a estar habilitado). */
	private static List<String> nombres() {
		// Any other panel yields "?", which never equals a real listing.
		if (!(Cons.getPanelMostrado() instanceof PanelLocuciones)) return List.of("?");
		PanelLocuciones p = (PanelLocuciones) Cons.getPanelMostrado();
		// A disabled Actualizar means a listing is still on its way.
		for (JButton b : PruebaUI.buscar(p, JButton.class)) if ("Actualizar".equals(b.getActionCommand()) && !b.isEnabled()) return List.of("?");
		List<String> l = new java.util.ArrayList<>();
		for (int i = 0; i < p.getTablaArchivos().getRowCount(); i++) l.add(String.valueOf(p.getTablaArchivos().getValueAt(i, 0)));
		return l;
	}

	private static void carpeta(String radio) throws Exception {
		PruebaUI.enEDT(() -> {
			// Clicks every radio whose label matches, which selects that folder.
			for (Radio r : PruebaUI.buscar(Cons.getPanelMostrado(), Radio.class)) if (r.getText().equals(radio)) r.doClick();
		});
	}

	private static void renombrar(int fila, String nombre) throws Exception {
		// Only the given row is selected, so Cambiar nombre acts on it.
		PruebaUI.enEDT(() -> tabla().setRowSelectionInterval(fila, fila));
		PruebaEquipo.pulsar(Cons.getPanelMostrado(), "Cambiar nombre");
		PruebaEquipo.esperarDialogo("Nombre:");
		PruebaUI.enEDT(() -> PruebaUI.buscar(miJDialog.getTopDialog(), EditTexto.class).get(0).setText(nombre));
		PruebaUI.aceptarDialogo();
	}
}
