package Multiway.asistente;

import static Multiway.asistente.PasosAsistente.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaEquipo;
import Multiway.PruebaUI;
import Multiway.comun.EditEntero;
import Multiway.datos.RegModuloFXO;
import Multiway.dialogos.miJDialog;

import java.util.List;

import javax.swing.JList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J83-J86: cada asistente de registros, desde la barra de su panel y desde la entrada "[AGREGAR ...]"
 * de un combo, agrega su registro, que se ve en el panel y queda elegido en el combo.
 */
class AsistentesDeRegistrosTest {

	@BeforeAll
	static void enrutadorConTodosLosPaneles() throws Exception {
		PruebaUI.ingresarVirtual(PruebaUI.iniciarEquipo("--placas", "MW816-2-2-2-2"), "MW816-2-2-2-2");
		elegirMultigateway();
		pulsar("Cancelar");
		menu("Ver", "Ver Todos");
	}

	@AfterEach
	void cerrarDialogos() throws Exception {
		while (PruebaUI.enEDT(() -> miJDialog.hayDialogoAbierto())) pulsar("Cancelar");
	}

	/** Sigue hasta que el asistente ofrece "Terminar" y termina. */
	private static void hastaTerminar() throws Exception {
		for (int i = 0; !seVe("Terminar"); i++) {
			assertTrue(i < 8, "el asistente no llega a Terminar");
			siguiente();
		}
		terminar();
	}

	/** Elige "[AGREGAR ...]" en un combo y espera el asistente que abre. */
	private static void agregarDesdeCombo(int combo, String agregar, Class<? extends DialogoAsistenteBase> asistente) throws Exception {
		elegir(combo, agregar);
		esperarDialogo(asistente);
		siguiente();
	}

	@Test
	void carriers() throws Exception {
		irA("Carriers");
		pulsar("Asistente");
		esperarDialogo(AsistenteCarriers.class);
		siguiente();
		escribir(0, "Carr1");
		escribir(1, "1010");
		hastaTerminar();
		assertEquals(List.of("Carr1"), columna(0, 1));

		irA("Conjuntos de carriers");
		pulsar("Agregar");
		pulsar("Agregar");
		esperarDialogo("Agregar carrier al conjunto");
		agregarDesdeCombo(0, "[AGREGAR Carrier...]", AsistenteCarriers.class);
		escribir(0, "Carr2");
		escribir(1, "1020");
		hastaTerminar();
		esperarDialogo("Agregar carrier al conjunto");
		assertEquals("Carr2", elegido(0));
		cerrarDialogos();
		irA("Carriers");
		assertEquals(List.of("Carr1", "Carr2"), columna(0, 1));

		// con "Pulsos cada" vacío no pasa al final; un carrier con el número de otro se agrega y
		// avisa que su regla de enrutamiento no se pudo agregar
		pulsar("Asistente");
		esperarDialogo(AsistenteCarriers.class);
		siguiente();
		escribir(0, "Carr3");
		escribir(1, "1010");
		siguiente();
		EditEntero pulsos = visible(EditEntero.class, 0);
		PruebaUI.enEDT(() -> pulsos.setText(""));
		siguiente();
		assertFalse(seVe("Terminar"));
		PruebaUI.enEDT(() -> pulsos.setText("60"));
		hastaTerminar();
		PruebaEquipo.esperarDialogo("Ya existe un enrutamiento con el mismo Discado");
		PruebaUI.aceptarDialogo();
		assertEquals(List.of("Carr1", "Carr2", "Carr3"), columna(0, 1));
	}

	@Test
	void planes() throws Exception {
		irA("Planes");
		pulsar("Asistente");
		esperarDialogo(AsistentePlanes.class);
		siguiente();
		escribir(0, "Plan1");
		siguiente();
		siguiente();
		escribir(0, "0.1");
		hastaTerminar();
		assertEquals(List.of("Plan1"), columna(0, 1));
		assertEquals("0.1", Cons.d.listaDbPlanes.getElemento(0).costoPlan.getElemento(0).Valor_del_Pulso);

		irA("M\u00f3dulos GSM");
		pulsar("Agregar");
		esperarDialogo("Agregar m\u00f3dulo GSM1");
		agregarDesdeCombo(0, "[AGREGAR Plan...]", AsistentePlanes.class);
		escribir(0, "Plan2");
		hastaTerminar();
		esperarDialogo("Agregar m\u00f3dulo GSM1");
		assertEquals("Plan2", elegido(0));
		cerrarDialogos();
		irA("Planes");
		assertEquals(List.of("Plan1", "Plan2"), columna(0, 1));
	}

	@Test
	void usuarios() throws Exception {
		// un FXO conectado al interno de la PBX permite Mobile Extension
		RegModuloFXO fxo = new RegModuloFXO("FXO1");
		fxo.setNombre("Interno Ana");
		fxo.setHabilitado("Interno de PBX");
		PruebaUI.enEDT(() -> { Cons.d.modulosExternos.modFXO.agregar(fxo); return null; });
		irA("Usuarios");
		pulsar("Asistente");
		esperarDialogo(AsistenteUsuarios.class);
		siguiente();
		escribir(0, "Ana");
		escribir(1, "clave");
		escribir(2, "101");
		escribir(3, "1234");
		escribir(4, "1155551234");
		// Mobile Extension con el FXO elegido y luego destildada: Ana queda sin módulo de control
		for (int i = 0; !seVe("M\u00f3dulo FXO conectado al interno del usuario:"); i++) {
			assertTrue(i < 8, "el asistente no llega a Mobile Extension");
			siguiente();
		}
		elegir(0, "Interno Ana");
		while (!seVe("Activar Mobile Extension")) pulsar("<Anterior");
		pulsar("Activar Mobile Extension");
		hastaTerminar();
		assertEquals(List.of("Ana"), columna(0, 1));
		// con grabación y celular, el aviso por SMS de mensaje de voz queda tildado
		assertTrue(Cons.d.listaDbUsuarios.getElementoXNom("Ana").isEnviaSMS);
		// con celular agrega también la entrada y el menú que lo atienden
		assertEquals("Entrada celular Ana", Cons.d.listaDbEnrutEntra.getElemento(0).getNombre());
		assertEquals("Men\u00fa celular Ana", Cons.d.listaDbMenuEntra.getElemento(0).getNombre());

		irA("Enrutamiento entrante");
		pulsar("Agregar");
		esperarDialogo("Agregar enrutamiento entrante");
		elegir(3, "Voicemail");
		agregarDesdeCombo(4, "[AGREGAR Usuario...]", AsistenteUsuarios.class);
		escribir(0, "Beto");
		escribir(1, "clave");
		escribir(2, "102");
		escribir(3, "1234");
		hastaTerminar();
		esperarDialogo("Agregar enrutamiento entrante");
		assertEquals("Beto", elegido(4));
		cerrarDialogos();
		irA("Usuarios");
		assertEquals(List.of("Ana", "Beto"), columna(0, 1));
		irA("Mobile Extension");
		assertEquals(List.of(), columna(0, 1));
	}

	@Test
	void pbxRemotas() throws Exception {
		irA("PBXs remotas");
		pulsar("Asistente");
		esperarDialogo(AsistenteMultiway.class);
		JList<?> funciones = visible(JList.class, 0);
		assertEquals("PBX remota", PruebaUI.enEDT(() -> funciones.getSelectedValue()));
		siguiente();
		pulsar("Generar identificaci\u00f3n");
		siguiente();
		pulsar("AsistentePBXremota");
		esperarDialogo(AsistentePBXremota.class);
		siguiente();
		escribir(0, "Suc1");
		escribir(1, "suc1.example.org");
		siguiente();
		pulsar("El equipo remoto permite tomar l\u00ednea");
		hastaTerminar();
		esperarDialogo(AsistenteMultiway.class);
		assertEquals(List.of("Suc1"), columna(0, 1));
		cerrarDialogos();
		assertEquals(List.of("Suc1"), columna(0, 1));

		irA("Enrutamiento autom\u00e1tico");
		pulsar("Agregar");
		escribir(0, "A la sucursal");
		escribir(1, "3");
		PruebaUI.aceptarDialogo();
		esperarDialogo("Agregar opci\u00f3n por costo para: A la sucursal");
		elegir(1, "Usar l\u00ednea de equipo remoto");
		agregarDesdeCombo(2, "[AGREGAR PBX remota...]", AsistentePBXremota.class);
		escribir(0, "Suc2");
		escribir(1, "suc2.example.org");
		siguiente();
		pulsar("El equipo remoto permite tomar l\u00ednea");
		hastaTerminar();
		esperarDialogo("Agregar opci\u00f3n por costo para: A la sucursal");
		assertEquals("Suc2", elegido(2));
		cerrarDialogos();
		irA("PBXs remotas");
		assertEquals(List.of("Suc1", "Suc2"), columna(0, 1));
	}
}
