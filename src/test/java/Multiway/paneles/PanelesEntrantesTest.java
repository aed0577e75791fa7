/*
 * Exercises the router view's incoming menu, incoming routing, waiting queue, call type and time
 * band panels through their bars and editors. Each test checks the records in Cons.d, the table
 * cells and the cfg() text. Setup only logs in with view 1, and each test builds its own menus,
 * rules and bands; tiposDeLlamada and bandasHorarias expect three call types and three bands to
 * exist already. Cleanup goes in dependency order, rules before the menu, call type or band they
 * use, because deleting a record still in use is refused. Direct edits to editor fields run inside
 * PruebaUI.enEDT, on the Swing event thread.
 */
package Multiway.paneles;

import static Multiway.paneles.AyudaPaneles.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaUI;
import Multiway.comun.Check;
import Multiway.comun.ComboArchivoVoz;
import Multiway.comun.EditEntero;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegBandaHoraria;
import Multiway.datos.RegComandoMenuEntrante;
import Multiway.datos.RegEnrutEntrante;
import Multiway.datos.RegMenuEntrante;
import Multiway.paneles.bandahoraria.ComboBandaHoraria;
import Multiway.paneles.bandahoraria.CtrlEditBandaHoraria;
import Multiway.paneles.cola.PanelColaDeEspera;
import Multiway.paneles.enrutentrante.CtrlEditEnrutEntrante;
import Multiway.paneles.menuentrante.ComboMenuEntrante;
import Multiway.paneles.menuentrante.CtrlEditComandosMenuEntr;
import Multiway.paneles.menuentrante.CtrlEditMenuEntrante;
import Multiway.paneles.modulos.ComboModuloExterno;
import Multiway.paneles.tipollamada.ComboTipoLlamada;
import Multiway.paneles.tipollamada.CtrlEditTipoLlamada;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Paneles del enrutamiento entrante, tipos de llamada y bandas horarias (J54-J58), en la vista de
 * enrutador: la barra de cada uno agrega, modifica y borra a través de su editor.
 */
@ExtendWith(AyudaPaneles.class)
class PanelesEntrantesTest {

	@BeforeAll
	static void ingresar() throws Exception {
		AyudaPaneles.ingresar(1);
	}

	@Test
	void menuYEnrutamientoEntrante() throws Exception {
		abrir("Men\u00fa entrante");
		pulsar(barra().getBtnAgregar());
		CtrlEditMenuEntrante c = editor();
		PruebaUI.enEDT(() -> {
			c.getTxtNombre().setText("Bienvenida");
			// locución de ayuda del tipo Usuario, elegida en su celda
			c.getTbControl().editCellAt(0, 2);
			((ComboArchivoVoz) c.getTbControl().getEditorComponent()).setSelectedItem("bienvenida_diurna");
		});
		// The help cell shows the bare file name, while the stored record gets a one-letter
		// prefix.
		assertEquals("bienvenida_diurna", textoCelda(c.getTbControl(), 0, 2));
		// The command editor opens from the menu editor's own inner bar, clicked on the event
		// thread.
		PruebaUI.enEDT(() -> c.getBarraEntrante().getBtnAgregar().doClick());
		CtrlEditComandosMenuEntr cmd = editor();
		PruebaUI.enEDT(() -> {
			cmd.getTxtDiscado().setText("1");
			cmd.getCbArchivoVoz().setSelectedItem("lecomunico");
			cmd.getCbComandos().setSelectedItem("Llamar a n\u00famero");
		});
		// With action "Llamar a número" and no number filled in, accepting must fail with a
		// message naming Valor.
		aceptarConError("Valor");
		aceptar(() -> cmd.getEditValorNumTel().setText("4444"));
		// Cells 1 to 4 of the first command row hold the dialed digit, the voice file, the action
		// and the number.
		assertEquals(List.of("1", "lecomunico", "Llamar a n\u00famero", "4444"), List.of(textoCelda(c.getTbComandos(), 0, 1),
				textoCelda(c.getTbComandos(), 0, 2), textoCelda(c.getTbComandos(), 0, 3), textoCelda(c.getTbComandos(), 0, 4)));
		// This second aceptar closes the menu editor itself, and only after it are the records in
		// Cons.d checked.
		aceptar();
		RegMenuEntrante m = Cons.d.listaDbMenuEntra.getElemento(0);
		assertEquals("Bienvenida", m.getNombre());
		// Stored locutions carry a prefix: the help message chosen in the cell is saved as "S"
		// plus the name, and the command's message as "U" plus the name.
		assertEquals("Sbienvenida_diurna", m.locucionesDelMenu.getElemento(0).getMensaje());
		assertEquals("Ulecomunico", m.comandosDelMenu.getElemento(0).Locucion);
		// la vista rápida muestra la locución por su nombre
		CtrlEditMenuEntrante muestra = PruebaUI.enEDT(() -> PruebaUI.buscar(Cons.getPanelMostrado(), CtrlEditMenuEntrante.class).get(0));
		assertEquals("bienvenida_diurna", textoCelda(muestra.getTbControl(), 0, 2));
		// Copying appends "_copia_1" to the name, stores the clone at index 1 and carries the
		// commands with their prefixed locutions.
		pulsar(barra().getBtnCopiar());
		RegMenuEntrante copia = Cons.d.listaDbMenuEntra.getElemento(1);
		assertEquals("Bienvenida_copia_1", copia.getNombre());
		assertEquals("Ulecomunico", copia.comandosDelMenu.getElemento(0).Locucion);
		borrar(Cons.d.listaDbMenuEntra, "Bienvenida_copia_1");
		// After the copy is deleted, cfg() must still mention the original menu.
		assertTrue(cfg().contains("Bienvenida"));
		sobrevive();

		agregarConNombre("Tipos de llamada", "Nocturnas");
		agregarConNombre("Bandas horarias", "Nocturna");
		abrir("Enrutamiento entrante");
		pulsar(barra().getBtnAgregar());
		CtrlEditEnrutEntrante e = editor();
		PruebaUI.enEDT(() -> {
			e.getTxtNombre().setText("Noche");
			PruebaUI.buscar(e, ComboModuloExterno.class).get(0).setSelectedItem("Cualquier Modulo FXO");
			PruebaUI.buscar(e, ComboBandaHoraria.class).get(0).setSelectedItem("Nocturna");
			PruebaUI.buscar(e, ComboTipoLlamada.class).get(0).setSelectedItem("Nocturnas");
			// Action "Menu de Entrada" makes a menu mandatory, so accepting before choosing one
			// must fail with that message.
			e.getCbAccion().setSelectedItem("Menu de Entrada");
		});
		aceptarConError("Debe seleccionar un Men\u00fa entrante");
		aceptar(() -> PruebaUI.buscar(e, ComboMenuEntrante.class).get(0).setSelectedItem("Bienvenida"));
		RegEnrutEntrante r = Cons.d.listaDbEnrutEntra.getElemento(0);
		assertEquals("Noche", r.getNombre());
		// The rule links to the menu by storing the menu's key in ID_Menu_Entrante.
		assertEquals(m.getKey(), r.ID_Menu_Entrante);
		// Cells 1 to 3 show the rule name, the module choice and the time band.
		assertEquals(List.of("Noche", "Cualquier Modulo FXO", "Nocturna"), List.of(textoCelda(tabla(0), 0, 1),
				textoCelda(tabla(0), 0, 2), textoCelda(tabla(0), 0, 3)));
		assertTrue(cfg().contains("Noche"));

		// Ordenar pone la regla de una banda horaria antes que la de cualquier momento
		pulsar(barra().getBtnAgregar());
		CtrlEditEnrutEntrante g = editor();
		aceptar(() -> {
			g.getTxtNombre().setText("General");
			PruebaUI.buscar(g, ComboModuloExterno.class).get(0).setSelectedItem("Cualquier Modulo FXO");
		});
		// General is added without a time band and then moved to the top; Ordenar must put Noche,
		// which has a band, back in front.
		pulsar(barra().getBtnSubir());
		assertEquals("General", Cons.d.listaDbEnrutEntra.getElemento(0).getNombre());
		pulsar(barra().getBtnOrdenar());
		assertEquals("Noche", Cons.d.listaDbEnrutEntra.getElemento(0).getNombre());
		assertEquals("Noche", textoCelda(tabla(0), 0, 1));
		sobrevive();

		// el menú, el tipo de llamada y la banda horaria no se borran mientras la regla los usa
		for (String[] usado : new String[][] { { "Men\u00fa entrante", "Bienvenida" }, { "Tipos de llamada", "Nocturnas" }, { "Bandas horarias", "Nocturna" } }) {
			PanelClaseBase p = abrir(usado[0]);
			// Each row is found by asking the listing for the name's position instead of assuming
			// an order.
			elegirFila(tabla(0), PruebaUI.enEDT(() -> PruebaUI.buscar(p, TablaDeRegistros.class).get(0).getListado().getPosicion(usado[1])));
			pulsar(barra().getBtnBorrar());
			// Every refusal must point to the Enrutamiento entrante panel, which still holds both
			// rules.
			aceptarMensaje("ver paneles: Enrutamiento entrante");
		}
		abrir("Enrutamiento entrante");
		// Both rules are deleted first, because the menu, call type and band were just refused
		// while in use.
		borrar(Cons.d.listaDbEnrutEntra, "Noche");
		borrar(Cons.d.listaDbEnrutEntra, "General");
		abrir("Men\u00fa entrante");
		borrar(Cons.d.listaDbMenuEntra, "Bienvenida");
		abrir("Tipos de llamada");
		borrar(Cons.d.listaDbTipoLlamada, "Nocturnas");
		abrir("Bandas horarias");
		borrar(Cons.d.listaDbBandaHoraria, "Nocturna");
	}

	@Test
	void bajarComandoFiltrado() throws Exception {
		abrir("Men\u00fa entrante");
		pulsar(barra().getBtnAgregar());
		CtrlEditMenuEntrante c = editor();
		// "1" sólo del tipo de llamada de la fila 1; "2" y "3" del de la fila 0
		for (String[] cmd : new String[][] { { "1", "1" }, { "2", "0" }, { "3", "0" } }) {
			// The selected control row decides which call type the next command is added for.
			elegirFila(c.getTbControl(), Integer.parseInt(cmd[1]));
			PruebaUI.enEDT(() -> c.getBarraEntrante().getBtnAgregar().doClick());
			CtrlEditComandosMenuEntr cmdEd = editor();
			aceptar(() -> {
				cmdEd.getTxtDiscado().setText(cmd[0]);
				cmdEd.getCbComandos().setSelectedItem("Llamar a n\u00famero");
				cmdEd.getEditValorNumTel().setText("4444");
			});
		}
		// con el tipo de la fila 0, bajar "2" lo pone después de "3" y no mueve "1"
		elegirFila(c.getTbComandos(), 0);
		PruebaUI.enEDT(() -> c.getBarraEntrante().getBtnBajar().doClick());
		// The full listing holds all three commands plus a trailing "{ time out }" entry, and only
		// 2 and 3 swap places.
		assertEquals(List.of("1", "3", "2", "{ time out }"), PruebaUI.enEDT(() -> {
			List<String> d = new ArrayList<>();
			for (RegComandoMenuEntrante m : c.getTbComandos().getListado()) d.add(m.Discado);
			return d;
		}));
		PruebaUI.pulsar(2);
	}

	@Test
	void colaDeEspera() throws Exception {
		agregarConNombre("Men\u00fa entrante", "Operadora");
		PanelColaDeEspera p = (PanelColaDeEspera) abrir("Cola de espera");
		PruebaUI.enEDT(() -> {
			// Sets 45 in the first integer field, clicks the first Check and picks Operadora as
			// the busy menu.
			PruebaUI.buscar(p, EditEntero.class).get(0).setText("45");
			PruebaUI.buscar(p, Check.class).get(0).doClick();
			p.getCbMenuOcupado().setSelectedItem("Operadora");
		});
		// Switches to another panel before asserting; the queue values are checked in Cons.d only
		// after the queue panel has been left.
		abrir("Tipos de llamada");
		assertEquals("45", Cons.d.colaEspera.timeAvisos);
		// The queue stores the menu's key, looked up here by name.
		assertEquals(Cons.d.listaDbMenuEntra.buscarKeyXNombre("Operadora"), Cons.d.colaEspera.id_menu_op_ocup);
		assertTrue(cfg().contains("<IColaEspera:45,"));
		// Reopening the queue panel must show the same 45 and Operadora again.
		PanelColaDeEspera q = (PanelColaDeEspera) abrir("Cola de espera");
		assertEquals(List.of("45", "Operadora"), PruebaUI.enEDT(() -> List.of(PruebaUI.buscar(q, EditEntero.class).get(0).getText(), q.getCbMenuOcupado().getSelectedItem())));
		sobrevive();

		// el menú no se borra mientras la cola lo usa
		abrir("Men\u00fa entrante");
		// The menu cannot be deleted while the queue refers to it. Clicking the first Check again
		// comes before the delete that succeeds.
		pulsar(barra().getBtnBorrar());
		aceptarMensaje("ver paneles: Cola de espera");
		PanelColaDeEspera r = (PanelColaDeEspera) abrir("Cola de espera");
		PruebaUI.enEDT(() -> PruebaUI.buscar(r, Check.class).get(0).doClick());
		abrir("Men\u00fa entrante");
		borrar(Cons.d.listaDbMenuEntra, "Operadora");
	}

	@Test
	void tiposDeLlamada() throws Exception {
		abrir("Tipos de llamada");
		pulsar(barra().getBtnAgregar());
		CtrlEditTipoLlamada c = editor();
		aceptarConError("Debe indicar el valor del campo: Nombre");
		PruebaUI.enEDT(() -> c.getTxtNombre().setText("Usuario"));
		// A duplicate name is refused, and Usuario is one of the call types present before this
		// test.
		aceptarConError("Ya existe una entrada con el mismo campo: Nombre");
		aceptar(() -> c.getTxtNombre().setText("Celulares"));
		// Position 3 means three types come before it, so the new one is appended at the end.
		assertEquals(3, Cons.d.listaDbTipoLlamada.getPosicion("Celulares"));
		assertEquals("Celulares", textoCelda(tabla(0), 3, 1));
		assertTrue(cfg().contains("Celulares"));

		pulsar(barra().getBtnCopiar());
		// The copy goes to position 4. Modificar then renames it, and it keeps that position.
		assertEquals(4, Cons.d.listaDbTipoLlamada.getPosicion("Celulares_copia_1"));
		pulsar(barra().getBtnModificar());
		CtrlEditTipoLlamada m = editor();
		aceptar(() -> m.getTxtNombre().setText("Fijos"));
		assertEquals(4, Cons.d.listaDbTipoLlamada.getPosicion("Fijos"));
		sobrevive();
		// Fijos is deleted before Celulares, the reverse of how they were added.
		borrar(Cons.d.listaDbTipoLlamada, "Fijos");
		borrar(Cons.d.listaDbTipoLlamada, "Celulares");
	}

	@Test
	void bandasHorarias() throws Exception {
		abrir("Bandas horarias");
		pulsar(barra().getBtnAgregar());
		CtrlEditBandaHoraria c = editor();
		PruebaUI.enEDT(() -> c.getTxtNombre().setText("Guardia"));
		// Row 0 of the day table gets 10:00 to 08:00. This must be rejected because the end comes
		// before the start; 18:00 then passes.
		escribirCelda(c.getTbDias(), 0, 1, "10:00");
		escribirCelda(c.getTbDias(), 0, 2, "08:00");
		aceptarConError("'Hasta 1' no puede ser menor a 'Desde 1'");
		escribirCelda(c.getTbDias(), 0, 2, "18:00");
		aceptar();
		// Three bands exist before, so Guardia sits at index 3, and cell column 2 of day 0 is
		// stored as finP1.
		RegBandaHoraria b = Cons.d.listaDbBandaHoraria.getElemento(3);
		assertEquals("Guardia", b.getNombre());
		assertEquals("18:00", b.semana.getElemento(0).finP1);
		assertTrue(cfg().contains("Guardia"));

		pulsar(barra().getBtnCopiar());
		assertEquals("Guardia_copia_1", Cons.d.listaDbBandaHoraria.getElemento(4).getNombre());
		pulsar(barra().getBtnModificar());
		CtrlEditBandaHoraria m = editor();
		aceptar(() -> m.getTxtNombre().setText("Noche"));
		assertEquals("Noche", Cons.d.listaDbBandaHoraria.getElemento(4).getNombre());
		sobrevive();
		borrar(Cons.d.listaDbBandaHoraria, "Noche");
		borrar(Cons.d.listaDbBandaHoraria, "Guardia");
	}
}
