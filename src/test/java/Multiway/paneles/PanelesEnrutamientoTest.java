/*
 * Drives the router view's group and routing panels through their button bars and editors, and
 * checks the visible table rows, the records in Cons.d and the text returned by cfg(). The
 * @BeforeAll step logs in once with view 1 and creates an FXS module named Oficina, an FXO named
 * Linea and a VoIP module named Sip. Most tests rely on these, either by name or through index 0
 * of the module lists in Cons.d. All tests share that one session, so several delete the records
 * they add, and enrutamiento1a1 and enrutamiento1aN both rewrite the same FXS row before asserting
 * their own value.
 */
package Multiway.paneles;

import static Multiway.paneles.AyudaPaneles.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaUI;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EditFiltroDiscado;
import Multiway.comun.EditNumTelefono;
import Multiway.comun.EditTexto260;
import Multiway.comun.TablaDeRegistros;
import Multiway.paneles.bloqueos.CtrlEditBloqueo;
import Multiway.paneles.grupos.CtrlEditGrupoExterno;
import Multiway.paneles.grupos.CtrlEditGrupoInterno;
import Multiway.paneles.menusal.CtrlEditMenuSaliente;
import Multiway.paneles.modulos.ComboModuloExterno;
import Multiway.paneles.modulos.ComboVOIP;
import Multiway.paneles.modulos.CtrlEditModuloVOIP;
import Multiway.paneles.tipollamada.ComboTipoLlamada;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** J37, J38, J40-J45: grupos y enrutamiento, en la vista de enrutador, con un FXS, un FXO y un VoIP. */
@ExtendWith(AyudaPaneles.class)
class PanelesEnrutamientoTest {

	@BeforeAll
	static void ingresar() throws Exception {
		// Argument 1 selects the router view described in the class comment; the gateway tests
		// pass 2.
		AyudaPaneles.ingresar(1);
		agregarConNombre("M\u00f3dulos FXS", "Oficina");
		agregarConNombre("M\u00f3dulos FXO", "Linea");
		// The VoIP module needs a user name and a server besides its name, so it goes through its
		// own editor instead of agregarConNombre.
		abrir("M\u00f3dulos VoIP");
		pulsar(barra().getBtnAgregar());
		CtrlEditModuloVOIP voip = editor();
		aceptar(() -> {
			voip.getTxtNombre().setText("Sip");
			voip.getTxtNombreUsuario().setText("700");
			// A host under .invalid is a reserved name that never resolves.
			voip.getCboServidor().setText("sip.prueba.invalid");
		});
	}

	@Test
	void gruposRedInterna() throws Exception {
		abrir("Grupos de red interna");
		TablaDeRegistros<?> t = tabla(0);
		pulsar(barra().getBtnAgregar());
		// Accepting the empty editor must fail with a message naming Nombre; the editor is then
		// fetched, filled and accepted.
		aceptarConError("Nombre");
		CtrlEditGrupoInterno ed = editor();
		aceptar(() -> {
			ed.getTxtNombre().setText("Internos");
			// Ticks column 3 of content row 0, which the later sobrevive fragment ties to the
			// first FXS module's key.
			ed.getTablaContenido().setValueAt(true, 0, 3);
		});
		// The new group is expected as the last row, so its index is the row count minus one, read
		// on the Swing event thread.
		int f = PruebaUI.enEDT(() -> t.getRowCount()) - 1;
		assertTrue(textoFila(t, f).contains("Internos"), textoFila(t, f));
		pulsar(barra().getBtnModificar());
		CtrlEditGrupoInterno ed2 = editor();
		aceptar(() -> ed2.getTxtNombre().setText("Todos"));
		sobrevive("<IGruposRedInterna:", ",Todos,<IIdModRedInterna:" + PruebaUI.enEDT(() -> Cons.d.modulosInternos.modFXS.getElemento(0).getKey()) + ",>");
		borrarFila(tabla(0).getListado(), f);
		assertFalse(cfg().contains(",Todos,"));
	}

	@Test
	void gruposRedExternaYBorradoDeUnModuloEnUso() throws Exception {
		abrir("Grupos de red externa");
		TablaDeRegistros<?> t = tabla(0);
		pulsar(barra().getBtnAgregar());
		CtrlEditGrupoExterno ed = editor();
		aceptar(() -> {
			ed.getTxtNombre().setText("Salidas");
			// Rows are matched on the column 2 text, not on position, so only the Linea module's
			// row gets column 3 ticked.
			for (int i = 0; i < ed.getTablaContenido().getRowCount(); i++)
				if ("Linea".equals(ed.getTablaContenido().getValueAt(i, 2))) ed.getTablaContenido().setValueAt(true, i, 3);
		});
		int f = PruebaUI.enEDT(() -> t.getRowCount()) - 1;
		assertTrue(textoFila(t, f).contains("Salidas"), textoFila(t, f));
		int idFxo = PruebaUI.enEDT(() -> Cons.d.modulosExternos.modFXO.getElemento(0).getKey());
		// The expected text embeds the FXO key the same way, for example
		// ",Salidas,<IIdModRedExterna:3,>" for key 3.
		sobrevive(",Salidas,<IIdModRedExterna:" + idFxo + ",>");
		// el FXO no se borra mientras el grupo lo usa
		abrir("M\u00f3dulos FXO");
		elegirFila(tabla(0), 0);
		// While the group refers to the FXO, deleting it must show a message naming Grupos de red
		// externa, and the module table keeps its single row.
		pulsar(barra().getBtnBorrar());
		aceptarMensaje("Grupos de red externa");
		assertEquals(1, PruebaUI.enEDT(() -> tabla(0).getRowCount()));
		abrir("Grupos de red externa");
		// Only once group row f is deleted must its name disappear from cfg().
		borrarFila(tabla(0).getListado(), f);
		assertFalse(cfg().contains(",Salidas,"));
	}

	@Test
	void voipEntrante() throws Exception {
		abrir("VoIP entrante");
		TablaDeRegistros<?> t = tabla(0);
		pulsar(barra().getBtnAgregar());
		// Accepting without a VoIP module must fail with a message naming Atender con.
		aceptarConError("Atender con");
		aceptar(() -> {
			control(EditFiltroDiscado.class, 0).setText("8877");
			control(ComboVOIP.class, 0).setSelectedItem("Sip");
		});
		// Row 0 is asserted, so this test expects the VoIP entrante table to be empty at the
		// start; the check below expects it empty again afterwards.
		assertTrue(textoFila(t, 0).contains("8877"), textoFila(t, 0));
		sobrevive("8877");
		borrarFila(tabla(0).getListado(), 0);
		assertEquals(0, PruebaUI.enEDT(() -> tabla(0).getRowCount()));
	}

	@Test
	void enrutamientoSaliente() throws Exception {
		abrir("Enrutamiento saliente");
		TablaDeRegistros<?> t = tabla(0);
		elegirFila(t, 0);
		pulsar(barra().getBtnModificar());
		aceptar(() -> {
			// Edits row 0, the Oficina FXS, setting call type Gateway and the digits 5544, which
			// the row text must then show in that order.
			control(ComboTipoLlamada.class, 0).setSelectedItem("Gateway");
			control(EditTexto260.class, 0).setText("5544");
		});
		assertTrue(textoFila(t, 0).contains("Oficina|Gateway|5544"), textoFila(t, 0));
		// Clicks the third Radio in the shown panel; sobrevive then expects "<IModoInicial:2,"
		// alongside the 5544 digits.
		PruebaUI.enEDT(() -> PruebaUI.buscar(Cons.getPanelMostrado(), Multiway.comun.Radio.class).get(2).doClick());
		sobrevive("<IModoInicial:2,", "5544");
		// Reads tabla(0) afresh after sobrevive, so the check runs against the table shown at that
		// point.
		assertTrue(textoFila(tabla(0), 0).contains("Oficina|Gateway|5544"), textoFila(tabla(0), 0));
	}

	@Test
	void menuSaliente() throws Exception {
		abrir("Men\u00fa saliente");
		EditNumTelefono discado = PruebaUI.buscar(Cons.getPanelMostrado(), EditNumTelefono.class).get(0);
		// Types *7 into the first phone-number field; the menu config is later expected to contain
		// ",*7,".
		teclear(discado, "*7");
		TablaDeRegistros<?> tipos = tabla(0);
		// Ticks column 2 of the first call type and selects that row, before commands are added
		// through the second bar barra(1) and the second table tabla(1).
		PruebaUI.enEDT(() -> tipos.setValueAt(true, 0, 2));
		elegirFila(tipos, 0);
		BarraBotonesGraficos b = barra(1);
		TablaDeRegistros<?> cmds = tabla(1);
		// The command table may already hold rows, so growth is asserted relative to this count.
		int filas = PruebaUI.enEDT(() -> cmds.getRowCount());
		pulsar(b.getBtnAgregar());
		// Accepting the empty command must fail with a message naming Discado.
		aceptarConError("Discado");
		CtrlEditMenuSaliente ed = editor();
		aceptar(() -> ed.getTxtNombre().setText("3"));
		pulsar(b.getBtnAgregar());
		CtrlEditMenuSaliente ed2 = editor();
		aceptar(() -> ed2.getTxtNombre().setText("4"));
		assertEquals(filas + 2, PruebaUI.enEDT(() -> cmds.getRowCount()));
		elegirFila(cmds, 0);
		// Commands 3 and 4 are moved down from row 0. After the move, row 1 must start "2|3|", so
		// the selection follows command 3, and the delete below removes it, leaving 4 first and
		// numbered 1.
		pulsar(b.getBtnBajar());
		assertTrue(textoFila(cmds, 1).startsWith("2|3|"), textoFila(cmds, 1));
		pulsar(b.getBtnBorrar());
		// The delete asks for confirmation, which is answered here.
		PruebaUI.aceptarDialogo();
		assertEquals(filas + 1, PruebaUI.enEDT(() -> cmds.getRowCount()));
		assertTrue(textoFila(cmds, 0).startsWith("1|4|"), textoFila(cmds, 0));
		sobrevive("<IConfigMenu:", ",*7,", ",4,,C-RMA,");
		assertFalse(cfg().contains(",3,,C-RMA,"));
	}

	@Test
	void bloqueos() throws Exception {
		abrir("Bloqueos");
		BarraBotonesGraficos b = barra(0);
		TablaDeRegistros<?> prohibidos = tabla(0);
		pulsar(b.getBtnAgregar());
		aceptarConError("N\u00famero");
		CtrlEditBloqueo ed = editor();
		aceptar(() -> ed.getTxtNombre().setText("0600XXX"));
		// A new blocked number starts with its three flag columns true, and Ninguno must clear all
		// three.
		assertTrue(textoFila(prohibidos, 0).contains("0600XXX|true|true|true"), textoFila(prohibidos, 0));
		pulsar(b.getBtnNinguno());
		assertTrue(textoFila(prohibidos, 0).contains("0600XXX|false|false|false"), textoFila(prohibidos, 0));
		// Only column 3 is ticked again before renaming. The expected fragment embeds the entry's
		// key; for example, key 7 gives "<INumerosProhibidos:7,0610XXX,>".
		PruebaUI.enEDT(() -> prohibidos.setValueAt(true, 0, 3));
		pulsar(b.getBtnModificar());
		CtrlEditBloqueo ed2 = editor();
		aceptar(() -> ed2.getTxtNombre().setText("0610XXX"));
		int id = PruebaUI.enEDT(() -> Cons.d.listaDbBloqueoProhib.getElemento(0).getKey());
		sobrevive(",Gateway,false,,<IIdNumerosProhibidos:" + id + ",>", "<INumerosProhibidos:" + id + ",0610XXX,>");
		borrarFila(tabla(0).getListado(), 0);
		assertFalse(cfg().contains("0610XXX"));
	}

	@Test
	void enrutamiento1a1() throws Exception {
		abrir("Enrutamiento 1 a 1");
		TablaDeRegistros<?> t = tabla(0);
		elegirFila(t, 0);
		pulsar(barra().getBtnModificar());
		// Points the Oficina FXS at the Linea FXO for 1-to-1 transfer.
		aceptar(() -> control(ComboModuloExterno.class, 0).setSelectedItem("Linea"));
		assertTrue(textoFila(t, 0).contains("FXS1|Oficina|Linea"), textoFila(t, 0));
		int idFxo = PruebaUI.enEDT(() -> Cons.d.modulosExternos.modFXO.getElemento(0).getKey());
		sobrevive(",Oficina,");
		// Besides the cfg text, the FXS record's 1-to-1 field must hold the FXO's key.
		assertEquals(idFxo, PruebaUI.enEDT(() -> Cons.d.modulosInternos.modFXS.getElemento(0).ID_Modulo_de_Red_Externa_transf_1a1));
		assertTrue(textoFila(tabla(0), 0).contains("Linea"), textoFila(tabla(0), 0));
	}

	@Test
	void enrutamiento1aN() throws Exception {
		abrir("Enrutamiento 1 a N");
		TablaDeRegistros<?> t = tabla(0);
		elegirFila(t, 0);
		pulsar(barra().getBtnModificar());
		aceptar(() -> control(ComboModuloExterno.class, 0).setSelectedItem("Cualquier Modulo FXO"));
		assertTrue(textoFila(t, 0).contains("FXS1|Oficina|Cualquier Modulo FXO"), textoFila(t, 0));
		sobrevive(",Oficina,");
		// Choosing "Cualquier Modulo FXO" must store the literal group id 2 in the 1-to-N field.
		assertEquals(2, PruebaUI.enEDT(() -> Cons.d.modulosInternos.modFXS.getElemento(0).ID_Grupo_de_Red_Externa_transf_1aN));
		assertTrue(textoFila(tabla(0), 0).contains("Cualquier Modulo FXO"), textoFila(tabla(0), 0));
	}
}
