package Multiway.asistente;

import static Multiway.asistente.PasosAsistente.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaUI;
import Multiway.dialogos.miJDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * J23 como enrutador: el asistente se abre solo tras la primera lectura de un Multiway sin configurar,
 * recorre uso, ubicación, STUN, módulos, enrutamiento automático, atención de llamadas y menú saliente,
 * y al terminar graba; luego se reabre desde Herramientas y desde la barra de Información.
 */
class AsistenteMultiwayTest {

	private static final String LISTA = "Seleccione la funci\u00f3n a configurar";

	/** Sigue hasta volver a la lista de funciones. */
	private static void hastaLaLista() throws Exception {
		for (int i = 0; i == 0 || !seVe(LISTA); i++) {
			assertTrue(i < 8, "el asistente no vuelve a la lista");
			siguiente();
		}
	}

	@Test
	void enrutadorDeInicioAFinYGrabado() throws Exception {
		PruebaUI.ingresarVirtual(PruebaUI.iniciarEquipo("--placas", "MW816-2-2-2-2"), "MW816-2-2-2-2");
		elegirMultigateway();
		assertTrue(seVe(LISTA));
		assertTrue(Cons.EsVistaEnrutador());

		siguiente();
		agregarModulo(0, "Interno1", null);
		agregarModulo(1, "Fija1", "L\u00ednea fija");
		siguiente();

		// el botón del paso de planes abre el asistente de planes
		elegirEnLista("Estimar costo de llamadas");
		pulsar("Asignar plan a los m\u00f3dulos externos");
		siguiente();
		pulsar("AsistentePlanes");
		esperarDialogo(AsistentePlanes.class);
		pulsar("Cancelar");
		esperarDialogo(AsistenteMultiway.class);
		hastaLaLista();

		elegirEnLista("Enrutamiento autom\u00e1tico");
		pulsar("Usar enrutamiento saliente autom\u00e1tico");
		hastaLaLista();

		elegirEnLista("Atenci\u00f3n de llamadas");
		siguiente();
		pulsar("Atender en horario continuo");
		elegir(2, "Interno1");
		hastaLaLista();

		elegirEnLista("Men\u00fa saliente");
		pulsar("Agregar comandos a men\u00fa saliente");
		hastaLaLista();

		assertTrue(seVe("Terminar"));
		terminar();
		esperarDialogo("Grabaci\u00f3n exitosa");
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> !miJDialog.hayDialogoAbierto());

		assertEquals("Interno1", Cons.d.modulosInternos.modFXS.getElemento(0).getNombre());
		assertEquals("Fija1", Cons.d.modulosExternos.modFXO.getElemento(0).getNombre());
		assertTrue(Cons.d.listaDbReglasAutom.getListado().stream().anyMatch(r -> r.descripcion.equals("Llamada de emergencia")));
		assertEquals("Enrut. Servicio continuo", Cons.d.listaDbEnrutEntra.getElemento(0).getNombre());
		assertEquals("90", Cons.d.listaDbCmdMenuSale.getElemento(0).getNombre());
		String grabada = Files.readString(PruebaUI.archivoUsuario("Sim-1.MWconfig").toPath(), StandardCharsets.ISO_8859_1);
		for (String s : new String[] { "Interno1", "Fija1", "Llamada de emergencia", "Enrut. Servicio continuo", "stun.example.org" })
			assertTrue(grabada.contains(s), s);

		// desde el menú y desde la barra de Información abre en la lista de funciones
		menu("Herramientas", "Asistente");
		esperarDialogo(AsistenteMultiway.class);
		assertTrue(seVe(LISTA));
		pulsar("Cancelar");
		assertFalse(miJDialog.hayDialogoAbierto());
		pulsar("Asistente");
		esperarDialogo(AsistenteMultiway.class);
		assertTrue(seVe(LISTA));
		pulsar("Cancelar");
	}
}
