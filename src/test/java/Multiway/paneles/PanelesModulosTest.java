/*
 * Exercises the module panels of the router view (FXS, FXO, GSM, VoIP, door phones, paging and the
 * module summary) by pressing the panel bar, filling each edit dialog and then checking the table
 * rows and the configuration text. Most module types share altaModificaBorra. It runs one fixed
 * sequence: a rejected add with an empty name, a real add, a rename that must survive sobrevive,
 * and a confirmed delete. Each caller supplies a lambda for its type-specific fields and the
 * fragment expected in the configuration. All tests run after a single login, so records one test
 * leaves behind, such as the FXS named Garita, remain visible to the next.
 */
package Multiway.paneles;

import static Multiway.paneles.AyudaPaneles.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.PruebaUI;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.TablaDeRegistros;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.dialogos.miJDialog;
import Multiway.paneles.modulos.CtrlEditModuloFXO;
import Multiway.paneles.modulos.CtrlEditModuloFXS;
import Multiway.paneles.modulos.CtrlEditModuloGSM;
import Multiway.paneles.modulos.CtrlEditModuloPortero;
import Multiway.paneles.modulos.CtrlEditModuloVOIP;
import Multiway.paneles.modulos.CtrlEditRingDet;

import java.util.function.Consumer;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** J29-J36: Resumen de módulos y los paneles de módulos, en la vista de enrutador. */
@ExtendWith(AyudaPaneles.class)
class PanelesModulosTest {

	@BeforeAll
	static void ingresar() throws Exception {
		// Argument 1 selects the router view that the class comment names; it is done once for the
		// whole class.
		AyudaPaneles.ingresar(1);
	}

	/** Agregar con el nombre vacío (queda el editor abierto), luego con el nombre; Modificar, sobrevive; Borrar. */
	static <C extends ControlesParaEditarReg<?>> void altaModificaBorra(String nodo, String nombre, Consumer<C> llenar, String enCfg) throws Exception {
		abrir(nodo);
		BarraBotonesGraficos b = barra();
		TablaDeRegistros<?> t = tabla(0);
		// The row count is read before adding, so the new record is expected at index filas, the
		// end of the table.
		int filas = PruebaUI.enEDT(() -> t.getRowCount());
		pulsar(b.getBtnAgregar());
		// The first accept has an empty name and must be refused with a message containing "Debe
		// indicar". The editor stays open, which is why editor() on the next line still finds it.
		aceptarConError("Debe indicar");
		C ed = editor();
		aceptar(() -> {
			ed.getTxtNombre().setText(nombre);
			llenar.accept(ed);
		});
		// Exactly one row must be added, and its text must carry the name at the old row count.
		assertEquals(filas + 1, PruebaUI.enEDT(() -> t.getRowCount()));
		assertTrue(textoFila(t, filas).contains(nombre), textoFila(t, filas));
		contiene(cfg(), enCfg);
		pulsar(b.getBtnModificar());
		C ed2 = editor();
		aceptar(() -> ed2.getTxtNombre().setText(nombre + "B"));
		assertTrue(textoFila(t, filas).contains(nombre + "B"), textoFila(t, filas));
		// The name is wrapped in commas so that only a whole field in the configuration text
		// matches, not a longer name that contains it.
		sobrevive("," + nombre + "B,");
		elegirFila(tabla(0), filas);
		pulsar(barra().getBtnBorrar());
		// The delete confirmation must mention the renamed record before it is accepted.
		aceptarMensaje(nombre + "B");
		assertEquals(filas, PruebaUI.enEDT(() -> tabla(0).getRowCount()));
		assertFalse(cfg().contains("," + nombre + "B,"));
	}

	@Test
	void modulosFXS() throws Exception {
		abrir("M\u00f3dulos FXS");
		BarraBotonesGraficos b = barra();
		TablaDeRegistros<?> t = tabla(0);
		pulsar(b.getBtnAgregar());
		// An FXS with an empty name is refused with a message about Nombre.
		aceptarConError("Nombre");
		CtrlEditModuloFXS ed = editor();
		aceptar(() -> ed.getTxtNombre().setText("Recepcion"));
		pulsar(b.getBtnAgregar());
		CtrlEditModuloFXS ed2 = editor();
		aceptar(() -> ed2.getTxtNombre().setText("Cocina"));
		pulsar(b.getBtnAgregar());
		CtrlEditModuloFXS ed3 = editor();
		// A third module named Cocina duplicates the second, so accepting must report "mismo
		// campo: Nombre"; PruebaUI.pulsar(2) then dismisses the editor, which leaves exactly two
		// rows.
		PruebaUI.enEDT(() -> ed3.getTxtNombre().setText("Cocina"));
		aceptarConError("mismo campo: Nombre");
		PruebaUI.pulsar(2);
		assertEquals(2, PruebaUI.enEDT(() -> t.getRowCount()));
		// Row 1 (Cocina) moves up and is then labelled FXS1 in row 0, and moving it back down
		// labels it FXS2. The port label therefore follows the position while the name travels
		// with the record.
		elegirFila(t, 1);
		pulsar(b.getBtnSubir());
		assertTrue(textoFila(t, 0).contains("FXS1|Cocina"), textoFila(t, 0));
		pulsar(b.getBtnBajar());
		assertTrue(textoFila(t, 1).contains("FXS2|Cocina"), textoFila(t, 1));
		pulsar(b.getBtnModificar());
		CtrlEditModuloFXS ed4 = editor();
		aceptar(() -> {
			ed4.getTxtNombre().setText("Garita");
			ed4.getTxtAutoDiscado().setText("1234");
		});
		assertTrue(textoFila(t, 1).contains("Garita"), textoFila(t, 1));
		elegirFila(t, 0);
		pulsar(b.getBtnBorrar());
		aceptarMensaje("Recepcion");
		assertEquals(1, PruebaUI.enEDT(() -> t.getRowCount()));
		// After reloading, the FXS section must still start with FXS1 and contain Garita, while
		// Recepcion, deleted from row 0, must be gone.
		sobrevive("<IMODInt:FXS1,", ",Garita,");
		assertFalse(cfg().contains("Recepcion"));
	}

	@Test
	void modulosFXO() throws Exception {
		altaModificaBorra("M\u00f3dulos FXO", "LineaFija", (CtrlEditModuloFXO ed) -> ed.getCheckDiscadoPorPulsos().setSelected(true), ",LineaFija,");
	}

	/** Al modificar una regla de detección de ring queda elegida la misma regla, no la última. */
	@Test
	void modificarReglaDeRing() throws Exception {
		abrir("M\u00f3dulos FXO");
		pulsar(barra().getBtnAgregar());
		// Tab 2 of the first tabbed pane in the top dialog is the one holding the ring-detection
		// rule table.
		PruebaUI.enEDT(() -> PruebaUI.buscar(miJDialog.getTopDialog(), JTabbedPane.class).get(0).setSelectedIndex(2));
		CtrlEditModuloFXO ed = editor();
		TablaDeRegistros<?> reglas = ed.gettbListaRingDet();
		int filas = PruebaUI.enEDT(() -> reglas.getRowCount());
		// Two rules are added so that the first one, at index filas, is not the last row; a
		// selection that jumped to the end after Modificar would land on filas + 1.
		for (String cad : new String[] { "1s 4s", "2s 4s" }) {
			pulsar(barra().getBtnAgregar());
			CtrlEditRingDet r = editor();
			aceptar(() -> r.getTxtCadencia().setText(cad));
		}
		elegirFila(reglas, filas);
		pulsar(barra().getBtnModificar());
		aceptar();
		assertEquals(filas, PruebaUI.enEDT(() -> reglas.getSelectedRow()));
		// Deleting index filas twice removes both added rules, because the second one moves up
		// into that index.
		for (int i = 0; i < 2; i++) {
			elegirFila(reglas, filas);
			pulsar(barra().getBtnBorrar());
			PruebaUI.aceptarDialogo();
		}
		assertEquals(filas, PruebaUI.enEDT(() -> reglas.getRowCount()));
		// The FXO editor is dismissed without saving, so no module is added by this test.
		PruebaUI.pulsar(2);
	}

	@Test
	void modulosGSM() throws Exception {
		// The GSM editor needs nothing beyond the name, so the lambda is empty.
		altaModificaBorra("M\u00f3dulos GSM", "Celular", (CtrlEditModuloGSM ed) -> {}, ",Celular,");
	}

	@Test
	void modulosVOIP() throws Exception {
		// The expected configuration fragment is the user number rather than the module name.
		altaModificaBorra("M\u00f3dulos VoIP", "Proveedor", (CtrlEditModuloVOIP ed) -> {
			ed.getTxtNombreUsuario().setText("5551234");
			ed.getCboServidor().setText("sip.prueba.invalid");
		}, "5551234");
	}

	@Test
	void porteros() throws Exception {
		altaModificaBorra("Porteros VoIP", "Puerta", (CtrlEditModuloPortero ed) -> ed.getTxtLLamarA().setText("201"), ",Puerta,");
	}

	@Test
	void buscapersonas() throws Exception {
		// Paging modules use the same editor class as door phones, and they are checked by the
		// start of their BUSC section.
		altaModificaBorra("Buscapersonas VoIP", "Parlante", (CtrlEditModuloPortero ed) -> {}, "<IMODInt:BUSC");
	}

	@Test
	void resumenDeModulos() throws Exception {
		abrir("Resumen de m\u00f3dulos");
		TablaDeRegistros<?> internos = tabla(0);
		int filas = PruebaUI.enEDT(() -> internos.getRowCount());
		assertTrue(filas > 0);
		int libre = -1;
		// The loop takes the first summary row whose text lacks Garita, the FXS that modulosFXS
		// leaves, and stops as soon as libre is set.
		for (int i = 0; i < filas && libre < 0; i++) if (!textoFila(internos, i).contains("Garita")) libre = i;
		String antes = textoFila(internos, libre);
		// Double-clicking that row must open the add-FXS dialog; the title is checked by its
		// prefix.
		dobleClic(internos, libre);
		assertTrue(tituloArriba().startsWith("Agregar m\u00f3dulo FXS"), tituloArriba());
		CtrlEditModuloFXS ed = editor();
		aceptar(() -> ed.getTxtNombre().setText("Deposito"));
		boolean esta = false;
		// The new name may land in any row, so every row is scanned and the matches are OR-ed into
		// esta.
		for (int i = 0; i < PruebaUI.enEDT(() -> internos.getRowCount()); i++) esta |= textoFila(internos, i).contains("Deposito");
		assertTrue(esta, antes);
		contiene(cfg(), ",Deposito,");
	}
}
