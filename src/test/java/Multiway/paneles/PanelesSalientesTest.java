/*
 * Drives the outbound-routing panels in the router view: automatic routing, special commands,
 * remote PBXs, carriers, carrier sets, outbound VoIP, plans and plan recharge. Each test opens a
 * node, uses the panel bar and the edit dialogs, reads the result from the lists in Cons.d, from
 * the table cells and from cfg(), and usually deletes what it added. The automatic-routing tests
 * fetch rules from Cons.d.listaDbReglasAutom by position, so they rely on that list being empty
 * when they start and on emptying it again at the end. Helpers agregarRegla and nuevoCarrier build
 * a rule or a carrier through the same dialogs, leaving the dialogs closed.
 */
package Multiway.paneles;

import static Multiway.paneles.AyudaPaneles.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaUI;
import Multiway.arbol.NodoPosthac;
import Multiway.asistente.AsistenteCarriers;
import Multiway.asistente.AsistenteMultiway;
import Multiway.asistente.AsistentePlanes;
import Multiway.comun.Combo;
import Multiway.comun.EditEntero;
import Multiway.comun.EditFiltroDiscado;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegCarrier;
import Multiway.datos.RegConjuntoDeCarriers;
import Multiway.datos.RegEnrutVOIPSaliente;
import Multiway.datos.RegPBXremota;
import Multiway.datos.RegPlan;
import Multiway.datos.RegReglaDiscadoSaliente;
import Multiway.dialogos.miJDialog;
import Multiway.paneles.carrier.CtrlEditCarrier;
import Multiway.paneles.carrier.CtrlEditDestinoCarrier;
import Multiway.paneles.carrier.PanelCarriers;
import Multiway.paneles.conjcarrier.CtrlEditConjuntoCarriers;
import Multiway.paneles.conjcarrier.CtrlEditSeleccionDeCarriers;
import Multiway.paneles.enrutauto.CtrlEditReglaDiscadoSaliente;
import Multiway.paneles.enrutauto.CtrlEditSelecModuloSalida;
import Multiway.paneles.enrutauto.PanelEnrutAutomatico;
import Multiway.paneles.enrutauto.SubPanelCmdsBloqueoCID;
import Multiway.paneles.enrutvoipsal.CtrlEditEnrutVOIPSaliente;
import Multiway.paneles.modulos.ComboFXO;
import Multiway.paneles.modulos.ComboModuloExterno;
import Multiway.paneles.pbxremota.CtrlEditPBXremota;
import Multiway.paneles.plan.CtrlEditPlan;
import Multiway.paneles.plan.SubPanelLimiteXPulsos;
import Multiway.paneles.recargaplan.PanelRecargaPlanes;
import Multiway.paneles.tipollamada.ComboTipoLlamada;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Paneles del enrutamiento saliente (J46-J53), en la vista de enrutador: la barra de cada uno agrega,
 * modifica, copia, ordena y borra a través de su editor, y el cambio llega a la configuración.
 */
@ExtendWith(AyudaPaneles.class)
class PanelesSalientesTest {

	@BeforeAll
	static void ingresar() throws Exception {
		// Argument 1 selects the router view.
		AyudaPaneles.ingresar(1);
	}

	@Test
	void enrutamientoAutomatico() throws Exception {
		abrir("Enrutamiento autom\u00e1tico");
		pulsar(barra().getBtnAgregar());
		CtrlEditReglaDiscadoSaliente c = editor();
		// The dialing pattern goes into the first EditFiltroDiscado of the editor, while the name
		// is still empty, so accepting must be refused with a message about Descripción.
		PruebaUI.enEDT(() -> PruebaUI.buscar(c, EditFiltroDiscado.class).get(0).setText("15XXXXXXXX"));
		aceptarConError("Descripci\u00f3n");
		aceptar(() -> {
			c.getTxtNombre().setText("Celulares");
			// getBtnTodos marks every call type, which is why the rule's categorias must later
			// equal the size of listaDbTipoLlamada.
			c.getBtnTodos().doClick();
		});
		// la regla nueva abre enseguida el editor de su primera opción de salida
		CtrlEditSelecModuloSalida op = editor();
		PruebaUI.enEDT(() -> op.getTxtNombre().setText("Por FXO"));
		// The option needs an output module: with only a name it is refused, and choosing
		// "Cualquier Modulo FXO" in the first ComboModuloExterno lets it through.
		aceptarConError("Debe seleccionar un m\u00f3dulo de salida");
		aceptar(() -> PruebaUI.buscar(op, ComboModuloExterno.class).get(0).setSelectedItem("Cualquier Modulo FXO"));
		// Index 0 assumes the rule list was empty before this test.
		RegReglaDiscadoSaliente r = Cons.d.listaDbReglasAutom.getElemento(0);
		assertEquals("15XXXXXXXX", r.discado);
		assertEquals(Cons.d.listaDbTipoLlamada.getTamanio(), r.categorias.size());
		assertEquals("Por FXO", r.opcionesDeSalida.getElemento(0).getNombre());
		PanelEnrutAutomatico p = (PanelEnrutAutomatico) Cons.getPanelMostrado();
		assertEquals(List.of("Celulares", "15XXXXXXXX"), List.of(textoCelda(p.getTbReglas(), 0, 1), textoCelda(p.getTbReglas(), 0, 2)));
		TablaDeRegistros<?> opciones = p.getCtrlOpcioneSalida().getTbSelModSalida();
		// Option columns 2 to 5 hold the name, the time band, the dial change and the module; the
		// second and third show their values for an option where only the name and the module were
		// set.
		assertEquals(List.of("Por FXO", "En cualquier momento", "Discar en m\u00f3dulo sin cambios", "Cualquier Modulo FXO"),
				PruebaUI.enEDT(() -> List.of(opciones.getValueAt(0, 2), opciones.getValueAt(0, 3), opciones.getValueAt(0, 4), opciones.getValueAt(0, 5))));
		assertTrue(cfg().contains("Celulares"));
		// una descripción de más de 1000 caracteres se graba, con un solo salto de línea tras su coma
		String larga = "Celulares ".repeat(110);
		// The description is changed directly on the record, on the EDT, and cfg() regenerates the
		// text. The assertion needs the long text followed by a comma and one newline, and no
		// blank line anywhere. The next step restores the short description.
		PruebaUI.enEDT(() -> r.descripcion = larga);
		String conLarga = cfg();
		assertTrue(conLarga.contains(larga + ",\n") && !conLarga.contains("\n\n"));
		PruebaUI.enEDT(() -> r.descripcion = "Celulares");
		// la barra de las opciones copia y borra la opción elegida
		PruebaUI.enEDT(() -> p.getCtrlOpcioneSalida().getBarra().getBtnCopiar().doClick());
		assertEquals("Por FXO_copia_1", r.opcionesDeSalida.getElemento(1).getNombre());
		PruebaUI.enEDT(() -> p.getCtrlOpcioneSalida().getBarra().getBtnBorrar().doClick());
		PruebaUI.aceptarDialogo();
		assertEquals(1, r.opcionesDeSalida.getTamanio());

		pulsar(barra().getBtnCopiar());
		CtrlEditReglaDiscadoSaliente copia = editor();
		PruebaUI.enEDT(() -> copia.getTxtNombre().setText("Celulares 2"));
		aceptarConError("Ya existe un enrutamiento con el mismo Discado");
		aceptar(() -> PruebaUI.buscar(copia, EditFiltroDiscado.class).get(0).setText("11XXXXXXXX"));
		assertEquals("Por FXO", Cons.d.listaDbReglasAutom.getElemento(1).opcionesDeSalida.getElemento(0).getNombre());
		pulsar(barra().getBtnModificar());
		CtrlEditReglaDiscadoSaliente m = editor();
		// Modificar acts on the selected row, which is the copy at list index 1; its dialing
		// becomes 11XXXXXXX, with nine X.
		aceptar(() -> PruebaUI.buscar(m, EditFiltroDiscado.class).get(0).setText("11XXXXXXX"));
		assertEquals("11XXXXXXX", Cons.d.listaDbReglasAutom.getElemento(1).discado);
		// Subir moves the copy to index 0, ahead of the original.
		pulsar(barra().getBtnSubir());
		assertEquals("Celulares 2", Cons.d.listaDbReglasAutom.getElemento(0).descripcion);

		// con el filtro "Ver" en un tipo de llamada, la regla nueva es sólo de ese tipo y la tabla muestra sólo las suyas
		ComboTipoLlamada ver = PruebaUI.enEDT(() -> PruebaUI.buscar(p, ComboTipoLlamada.class).get(0));
		// With Ver set to Gateway, the new rule gets only that call type. PruebaUI.pulsar(2)
		// dismisses the option editor that opens after a new rule, so this rule has no output
		// option.
		PruebaUI.enEDT(() -> ver.setSelectedItem("Gateway"));
		pulsar(barra().getBtnAgregar());
		CtrlEditReglaDiscadoSaliente g = editor();
		aceptar(() -> {
			g.getTxtNombre().setText("Gateway 0800");
			PruebaUI.buscar(g, EditFiltroDiscado.class).get(0).setText("0800X");
		});
		PruebaUI.pulsar(2);
		RegReglaDiscadoSaliente rg = Cons.d.listaDbReglasAutom.getElemento(2);
		assertEquals(List.of(Cons.d.listaDbTipoLlamada.buscarKeyXNombre("Gateway")), new ArrayList<>(rg.categorias));
		// Under Gateway the table shows 3 rows, the two rules with every call type plus the new
		// one; under Usuario only those two remain.
		assertEquals(3, PruebaUI.enEDT(() -> p.getTbReglas().getRowCount()));
		PruebaUI.enEDT(() -> ver.setSelectedItem("Usuario"));
		assertEquals(2, PruebaUI.enEDT(() -> p.getTbReglas().getRowCount()));
		// Ver goes back to its first entry before rules are deleted by list position.
		PruebaUI.enEDT(() -> ver.setSelectedIndex(0));
		borrarFila(Cons.d.listaDbReglasAutom, 2);
		sobrevive();
		// Index 0 is deleted twice, which removes both Celulares rules and leaves the list empty
		// for later tests.
		borrarFila(Cons.d.listaDbReglasAutom, 0);
		borrarFila(Cons.d.listaDbReglasAutom, 0);
	}

	@Test
	void enrutamientoAutomaticoFiltrado() throws Exception {
		// con "Ver" en Usuario, la fila 0 es la regla 1 de la lista: modificar, copiar y borrar usan la regla de la fila
		PanelEnrutAutomatico p = (PanelEnrutAutomatico) abrir("Enrutamiento autom\u00e1tico");
		ComboTipoLlamada ver = PruebaUI.enEDT(() -> PruebaUI.buscar(p, ComboTipoLlamada.class).get(0));
		PruebaUI.enEDT(() -> ver.setSelectedItem("Gateway"));
		// Resulting list: Gateway 0800 at 0, Fijos at 1, Larga at 2. Under the Usuario filter the
		// Gateway rule is hidden, so table row 0 is Fijos and row 1 is Larga.
		agregarRegla("Gateway 0800", "0800X", null);
		PruebaUI.enEDT(() -> ver.setSelectedItem("Usuario"));
		agregarRegla("Fijos", "4XXXXXXX", "Por FXO");
		agregarRegla("Larga", "0XXXXXXXXX", "Por FXO");
		elegirFila(p.getTbReglas(), 0);
		pulsar(barra().getBtnModificar());
		aceptar();
		// Modifying row 0 must act on list index 1, Fijos, and leave its single option intact.
		assertEquals(1, Cons.d.listaDbReglasAutom.getElemento(1).opcionesDeSalida.getTamanio());
		pulsar(barra().getBtnCopiar());
		CtrlEditReglaDiscadoSaliente copia = editor();
		aceptar(() -> {
			copia.getTxtNombre().setText("Fijos 2");
			PruebaUI.buscar(copia, EditFiltroDiscado.class).get(0).setText("5XXXXXXX");
		});
		// The copy of Fijos, with dialing 5XXXXXXX, is appended at list index 3 and keeps one
		// option.
		assertEquals(1, Cons.d.listaDbReglasAutom.getElemento(3).opcionesDeSalida.getTamanio());
		elegirFila(p.getTbReglas(), 1);
		// Row 1 is Larga, so deleting it leaves Gateway 0800, Fijos and Fijos 2, which the next
		// assertion checks.
		pulsar(barra().getBtnBorrar());
		PruebaUI.aceptarDialogo();
		assertEquals(List.of("Gateway 0800", "Fijos", "Fijos 2"), PruebaUI.enEDT(() -> {
			List<String> d = new ArrayList<>();
			for (RegReglaDiscadoSaliente r : Cons.d.listaDbReglasAutom) d.add(r.descripcion);
			return d;
		}));
		// quitar el tipo de llamada de la fila 1 (la regla 2) no choca con la regla misma
		PruebaUI.enEDT(() -> p.getTbReglas().setValueAt(false, 1, 3));
		sinDialogo();
		assertEquals(0, Cons.d.listaDbReglasAutom.getElemento(2).categorias.size());
		PruebaUI.enEDT(() -> ver.setSelectedIndex(0));
		// The first element is deleted three times to empty the list.
		for (int i = 0; i < 3; i++) borrarFila(Cons.d.listaDbReglasAutom, 0);
	}

	/** Agrega una regla del tipo de llamada de "Ver" y, si se da, su primera opción de salida. */
	private static void agregarRegla(String descripcion, String discado, String opcion) throws Exception {
		pulsar(barra().getBtnAgregar());
		CtrlEditReglaDiscadoSaliente c = editor();
		aceptar(() -> {
			c.getTxtNombre().setText(descripcion);
			PruebaUI.buscar(c, EditFiltroDiscado.class).get(0).setText(discado);
		});
		if (opcion == null) {
			PruebaUI.pulsar(2);
			return;
		}
		CtrlEditSelecModuloSalida op = editor();
		aceptar(() -> {
			op.getTxtNombre().setText(opcion);
			PruebaUI.buscar(op, ComboModuloExterno.class).get(0).setSelectedItem("Cualquier Modulo FXO");
		});
	}

	@Test
	void comandosEspeciales() throws Exception {
		PanelClaseBase p = abrir("Comandos especiales");
		// Both commands use *67; the second is refused as a duplicate Discado and is changed to
		// *68 before it is accepted.
		for (String nombre : List.of("Ocultar CID", "Ocultar CID 2")) {
			pulsar(barra().getBtnAgregar());
			CtrlEditReglaDiscadoSaliente c = editor();
			PruebaUI.enEDT(() -> {
				c.getTxtNombre().setText(nombre);
				PruebaUI.buscar(c, EditFiltroDiscado.class).get(0).setText("*67");
				c.getBtnTodos().doClick();
			});
			if (nombre.endsWith("2")) {
				aceptarConError("Ya existe un comando especial con el mismo Discado");
				PruebaUI.enEDT(() -> PruebaUI.buscar(c, EditFiltroDiscado.class).get(0).setText("*68"));
			}
			aceptar();
		}
		// el bloqueo de CID del asistente con el discado de otro comando especial no se agrega, y se avisa
		PruebaUI.enEDT(() -> RegReglaDiscadoSaliente.addBloqueoCID("*67"));
		aceptarMensaje("No se pudo agregar el comando especial Bloqueo CID", "mismo Discado");
		assertEquals(2, Cons.d.listaDbCmdEspeciales.getTamanio());
		// Element 0 is Ocultar CID, whose action reads "BLOQUEO CID"; row 0 of the table shows its
		// name, dialing and action in columns 1 to 3.
		assertEquals("BLOQUEO CID", Cons.d.listaDbCmdEspeciales.getElemento(0).accion);
		assertEquals(List.of("Ocultar CID", "*67", "BLOQUEO CID"), List.of(textoCelda(tabla(0), 0, 1), textoCelda(tabla(0), 0, 2), textoCelda(tabla(0), 0, 3)));
		// comandos para bloquear el CID en las redes FXO y GSM, en el mismo panel
		PruebaUI.enEDT(() -> {
			SubPanelCmdsBloqueoCID s = PruebaUI.buscar(p, SubPanelCmdsBloqueoCID.class).get(0);
			s.getTxtBlockFXO().setText("*32#");
			s.getTxtBlockGSM().setText("#32#");
		});
		// Leaving for Tipos de llamada and coming back stores the two codes before sobrevive
		// reloads. After the reload the configuration holds them in the AjustesVarios entry, and
		// the reopened subpanel shows the FXO code again.
		abrir("Tipos de llamada");
		abrir("Comandos especiales");
		sobrevive(() -> {
			contiene(cfg(), "<IAjustesVarios:*32#,#32#,");
			assertEquals("*32#", PruebaUI.enEDT(() -> PruebaUI.buscar(Cons.getPanelMostrado(), SubPanelCmdsBloqueoCID.class).get(0).getTxtBlockFXO().getText()));
		});
		// Index 1 is deleted before index 0, so each index still points at the intended command.
		borrarFila(Cons.d.listaDbCmdEspeciales, 1);
		borrarFila(Cons.d.listaDbCmdEspeciales, 0);
	}

	@Test
	void pbxRemotas() throws Exception {
		abrir("PBXs remotas");
		// las PBX remotas se agregan con el asistente, que se abre en ese paso
		pulsar(barra().getBtnAsistente());
		// The Asistente button must open an AsistenteMultiway, which is closed at once without
		// adding anything.
		assertTrue(PruebaUI.enEDT(() -> miJDialog.getTopDialog() instanceof AsistenteMultiway));
		cerrarAsistente();
		// Two VoIP PBXs are built directly on the list, on the EDT. Any failure from agregar
		// becomes an AssertionError, and cargarCambiosPanelActual refreshes the panel so the table
		// shows them, Oficina sur in row 1.
		PruebaUI.enEDT(() -> {
			for (String nombre : List.of("Oficina norte", "Oficina sur")) {
				RegPBXremota r = new RegPBXremota();
				r.setNombre(nombre);
				r.isViaVOIP = true;
				r.Direccion_SIP = "pbx.prueba.local";
				r.id_mod_grp_salida = Cons.d.listaDbGrupoExterno.buscarKeyXNombre("Cualquier Modulo VOIP");
				r.isIntRemoto = true;
				r.cmdInternoRemoto = "*977";
				r.Numerar_Localmente_desde = nombre.endsWith("sur") ? "600" : "500";
				r.Numero_de_Internos = "10";
				r.Primer_Interno_en_la_PBX = "100";
				try {
					Cons.d.listaDbPBXremota.agregar(r);
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
			Cons.cargarCambiosPanelActual();
		});
		assertEquals("Oficina sur", textoCelda(tabla(0), 1, 1));
		elegirFila(tabla(0), 1);
		pulsar(barra().getBtnModificar());
		CtrlEditPBXremota c = editor();
		// Switching the PBX to FXO requires a line number, so the first accept is refused with a
		// message about Número.
		PruebaUI.enEDT(() -> c.getRbFXO().doClick());
		aceptarConError("N\u00famero");
		aceptar(() -> {
			c.getTxtNumero().setText("4321");
			PruebaUI.buscar(c, ComboFXO.class).get(0).setSelectedItem("Cualquier Modulo FXO");
		});
		RegPBXremota r = Cons.d.listaDbPBXremota.getElemento(1);
		assertTrue(r.isViaFXO);
		assertEquals("4321", r.Numero_de_Linea_Fija);
		// The remote-extension command set for the VoIP setup must survive the switch to FXO.
		assertEquals("*977", r.cmdInternoRemoto);
		assertTrue(cfg().contains("4321"));
		pulsar(barra().getBtnSubir());
		assertEquals("Oficina sur", Cons.d.listaDbPBXremota.getElemento(0).getNombre());
		sobrevive();
		borrar(Cons.d.listaDbPBXremota, "Oficina sur");
		borrar(Cons.d.listaDbPBXremota, "Oficina norte");
	}

	@Test
	void carriersConDestinos() throws Exception {
		abrir("Carriers");
		pulsar(barra().getBtnAgregar());
		CtrlEditCarrier c = editor();
		PruebaUI.enEDT(() -> {
			c.getTxtNombre().setText("Barato");
			c.getTxtNumero().setText("1010");
		});
		// A carrier with no destination is refused with a message about destino.
		aceptarConError("destino");
		// The destination editor opens from the bar inside the carrier editor and refuses a
		// destination without Costo por pulso.
		PruebaUI.enEDT(() -> c.getPnlDestino().getBarra().getBtnAgregar().doClick());
		CtrlEditDestinoCarrier d = editor();
		PruebaUI.enEDT(() -> d.getTxtNumero().setText("00XX"));
		aceptarConError("Costo por pulso");
		aceptar(() -> d.getTxtCosto().setText("0.5"));
		// Before the carrier is accepted, the destination already shows in the editor's table with
		// the number in column 1 and the cost in column 2.
		assertEquals("00XX", PruebaUI.enEDT(() -> c.getPnlDestino().getTbDestino().getValueAt(0, 1)));
		assertEquals("0.5", PruebaUI.enEDT(() -> c.getPnlDestino().getTbDestino().getValueAt(0, 2)));
		aceptar();
		RegCarrier r = Cons.d.listaDbCarriers.getElemento(0);
		assertEquals("Barato", r.getNombre());
		assertEquals("00XX", r.getDestinos().getElemento(0).getNumero());
		assertTrue(cfg().contains("Barato"));
		// la vista rápida muestra los destinos del carrier elegido
		CtrlEditCarrier muestra = ((PanelCarriers) Cons.getPanelMostrado()).getMuestra();
		assertEquals(1, PruebaUI.enEDT(() -> muestra.getPnlDestino().getTbDestino().getRowCount()));

		pulsar(barra().getBtnModificar());
		CtrlEditCarrier m = editor();
		aceptar(() -> m.getTxtPulsos().setText("30"));
		assertEquals(30, Cons.d.listaDbCarriers.getElemento(0).getPulsos_Cada());
		pulsar(barra().getBtnAsistente());
		assertTrue(PruebaUI.enEDT(() -> miJDialog.getTopDialog() instanceof AsistenteCarriers));
		cerrarAsistente();
		sobrevive();
		borrar(Cons.d.listaDbCarriers, "Barato");
	}

	@Test
	void conjuntosDeCarriers() throws Exception {
		nuevoCarrier("Uno");
		abrir("Conjuntos de carriers");
		pulsar(barra().getBtnAgregar());
		CtrlEditConjuntoCarriers c = editor();
		PruebaUI.enEDT(() -> c.getTxtNombre().setText("Todos"));
		// A set with no carrier is refused. While the set editor is open, barra() yields the bar
		// whose Agregar opens the carrier-selection editor.
		aceptarConError("Debe indicar por lo menos un carrier");
		pulsar(barra().getBtnAgregar());
		CtrlEditSeleccionDeCarriers sel = editor();
		aceptar(() -> sel.getCbCarrier().setSelectedItem("Uno"));
		assertEquals("Uno", PruebaUI.enEDT(() -> c.getTbListaCarriers().getValueAt(0, 1)));
		aceptar();
		RegConjuntoDeCarriers r = Cons.d.listaDbConjuntoCarr.getElemento(0);
		assertEquals("Todos", r.getNombre());
		// The set stores the carrier key, not its name.
		assertEquals(List.of(Cons.d.listaDbCarriers.getElemento(0).getKey()), r.ID_Carriers);
		assertTrue(cfg().contains("Todos"));
		pulsar(barra().getBtnModificar());
		CtrlEditConjuntoCarriers m = editor();
		// Choosing the automatic radio button stores Seleccion as 1.
		aceptar(() -> m.getRbAuto().doClick());
		assertEquals(1, Cons.d.listaDbConjuntoCarr.getElemento(0).Seleccion);
		sobrevive();

		// el carrier no se borra mientras el conjunto lo usa
		abrir("Carriers");
		elegirFila(tabla(0), 0);
		pulsar(barra().getBtnBorrar());
		// Deleting a carrier that a set uses shows a message naming the sets panel, and the
		// carrier stays at position 0.
		aceptarMensaje("Conjuntos de carriers");
		assertEquals(0, Cons.d.listaDbCarriers.getPosicion("Uno"));

		abrir("Conjuntos de carriers");
		borrar(Cons.d.listaDbConjuntoCarr, "Todos");
		abrir("Carriers");
		borrar(Cons.d.listaDbCarriers, "Uno");
	}

	@Test
	void voipSaliente() throws Exception {
		abrir("VoIP saliente");
		pulsar(barra().getBtnAgregar());
		CtrlEditEnrutVOIPSaliente c = editor();
		// The name field of this editor holds the dial pattern "00XXX"; without a server the first
		// accept is refused.
		PruebaUI.enEDT(() -> c.getTxtNombre().setText("00XXX"));
		aceptarConError("Servidor");
		aceptar(() -> c.getCboServidor().setText("sip.prueba.local"));
		RegEnrutVOIPSaliente r = Cons.d.listaDbEnrutVOIPSale.getElemento(0);
		assertEquals("00XXX", r.getNombre());
		// Column 3 of the table shows the server.
		assertEquals("sip.prueba.local", PruebaUI.enEDT(() -> tabla(0).getValueAt(0, 3)));
		assertTrue(cfg().contains("sip.prueba.local"));
		pulsar(barra().getBtnModificar());
		CtrlEditEnrutVOIPSaliente m = editor();
		aceptar(() -> m.getTxtAjuste().setText("9N"));
		assertEquals("9N", Cons.d.listaDbEnrutVOIPSale.getElemento(0).getAjusteManual());
		sobrevive();
		borrar(Cons.d.listaDbEnrutVOIPSale, "00XXX");
	}

	@Test
	void planesYRecarga() throws Exception {
		// un plan que ya viene en la configuración importada se modifica al abrir el panel
		PruebaUI.enEDT(() -> {
			RegPlan previo = new RegPlan();
			previo.setNombre("Plan previo");
			try {
				Cons.d.listaDbPlanes.agregar(previo);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			Cons.tomarConfiguracion(true, Cons.g.getCfgComoString(true));
		});
		cerrarAsistente();
		abrir("Planes");
		// Modificar with no explicit selection acts on the single preexisting plan, which is
		// renamed and then deleted.
		pulsar(barra().getBtnModificar());
		CtrlEditPlan p = editor();
		aceptar(() -> p.getTxtNombre().setText("Plan anterior"));
		borrar(Cons.d.listaDbPlanes, "Plan anterior");

		pulsar(barra().getBtnAgregar());
		CtrlEditPlan c = editor();
		SubPanelLimiteXPulsos limite = PruebaUI.enEDT(() -> PruebaUI.buscar(c, SubPanelLimiteXPulsos.class).get(0));
		// An empty string means any error message is accepted for the plan with no name.
		aceptarConError("");
		PruebaUI.enEDT(() -> {
			c.getTxtNombre().setText("Plan chico");
			// Clicking the total-pulses label turns on that limit. A value of 0 in its first
			// EditEntero is refused, and 100 is accepted.
			limite.getEtiPulsoTotal().doClick();
			PruebaUI.buscar(limite, EditEntero.class).get(0).setText("0");
		});
		aceptarConError("Pulsos totales por per\u00edodo");
		aceptar(() -> PruebaUI.buscar(limite, EditEntero.class).get(0).setText("100"));
		RegPlan r = Cons.d.listaDbPlanes.getElemento(0);
		assertEquals("Plan chico", r.getNombre());
		assertEquals("100", r.Pulsos_Totales);
		// A new plan carries one cost entry.
		assertEquals(1, r.costoPlan.getTamanio());
		assertTrue(cfg().contains("Plan chico"));

		// Copying a plan needs no editor: the copy appears at once at index 1 with the suffix
		// "_copia_1", and the following Modificar edits that copy.
		pulsar(barra().getBtnCopiar());
		assertEquals("Plan chico_copia_1", Cons.d.listaDbPlanes.getElemento(1).getNombre());
		pulsar(barra().getBtnModificar());
		CtrlEditPlan m = editor();
		aceptar(() -> {
			m.getTxtNombre().setText("Plan grande");
			PruebaUI.buscar(m, Combo.class).get(0).setSelectedItem("Mensual");
		});
		assertEquals("Plan grande", Cons.d.listaDbPlanes.getElemento(1).getNombre());
		assertEquals("Mensual", Cons.d.listaDbPlanes.getElemento(1).Recargas);
		pulsar(barra().getBtnAsistente());
		assertTrue(PruebaUI.enEDT(() -> miJDialog.getTopDialog() instanceof AsistentePlanes));
		cerrarAsistente();
		sobrevive();

		// Recarga de planes: una fila por plan manual con pulsos; "Ver todos" suma los de recarga automática
		PanelRecargaPlanes rp = (PanelRecargaPlanes) abrir("Recarga de planes");
		PruebaUI.esperar(() -> tabla(0).getRowCount() == 1);
		PruebaUI.enEDT(() -> rp.getBtnVerTodos().doClick());
		PruebaUI.esperar(() -> tabla(0).getRowCount() == 2);
		assertEquals("Mensual", textoCelda(tabla(0), 1, 2));
		PruebaUI.enEDT(() -> rp.getBtnVerTodos().doClick());
		PruebaUI.esperar(() -> tabla(0).getRowCount() == 1);
		TablaDeRegistros<?> t = tabla(0);
		// Columns 0 to 6 of the only row, in order: 1, the name, Manual, 100 pulses, "1", 0 and
		// false. Column 7 must start with Ninguno.
		assertEquals(List.of(1, "Plan chico", "Manual", "100", "1", 0, false), PruebaUI.enEDT(() -> {
			List<Object> fila = new ArrayList<>();
			for (int col = 0; col < 7; col++) fila.add(t.getValueAt(0, col));
			return fila;
		}));
		assertTrue(PruebaUI.enEDT(() -> (String) t.getValueAt(0, 7)).startsWith("Ninguno"));
		// paintImmediately runs the table's renderers.
		PruebaUI.enEDT(() -> t.paintImmediately(t.getBounds()));
		abrir("Planes");
		borrar(Cons.d.listaDbPlanes, "Plan grande");
		borrar(Cons.d.listaDbPlanes, "Plan chico");
	}

	@Test
	void soloEnLaVistaDeEnrutador() throws Exception {
		List<String> nodos = List.of("Enrutamiento autom\u00e1tico", "Comandos especiales", "PBXs remotas", "Carriers", "Conjuntos de carriers",
				"VoIP saliente", "Planes", "Recarga de planes", "Enrutamiento entrante", "Men\u00fa entrante", "Cola de espera",
				"Tipos de llamada", "Bandas horarias");
		try {
			for (int uso : new int[] { 2, 0 }) {
				vista(uso);
				List<String> visibles = PruebaUI.enEDT(() -> {
					List<String> v = new ArrayList<>();
					for (NodoPosthac n : Cons.getArbol().listaNodos.getPanels())
						if (nodos.contains(n.toString()) && n.isVisible()) v.add(n.toString());
					return v;
				});
				assertEquals(List.of(), visibles, "uso " + uso);
			}
		} finally {
			vista(1);
			verTodos(true);
		}
		for (String nodo : nodos) abrir(nodo);
	}

	/** Agrega desde el panel Carriers un carrier por FXO con un destino. */
	private static void nuevoCarrier(String nombre) throws Exception {
		abrir("Carriers");
		pulsar(barra().getBtnAgregar());
		CtrlEditCarrier c = editor();
		PruebaUI.enEDT(() -> {
			c.getTxtNombre().setText(nombre);
			c.getTxtNumero().setText("1010");
			c.getPnlDestino().getBarra().getBtnAgregar().doClick();
		});
		CtrlEditDestinoCarrier d = editor();
		aceptar(() -> {
			d.getTxtNumero().setText("0X");
			d.getTxtCosto().setText("1");
		});
		aceptar();
	}
}
