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
import Multiway.dialogos.miJDialog;
import Multiway.paneles.bloqueos.CtrlEditBloqueo;
import Multiway.paneles.grupos.CtrlEditGrupoExterno;
import Multiway.paneles.grupos.CtrlEditGrupoInterno;
import Multiway.paneles.menusal.CtrlEditMenuSaliente;
import Multiway.paneles.modulos.ComboModuloExterno;
import Multiway.paneles.modulos.ComboVOIP;
import Multiway.paneles.modulos.CtrlEditModuloFXO;
import Multiway.paneles.modulos.CtrlEditModuloFXS;
import Multiway.paneles.modulos.CtrlEditModuloVOIP;
import Multiway.paneles.tipollamada.ComboTipoLlamada;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J37, J38, J40-J45: grupos y enrutamiento, en la vista de enrutador, con un FXS, un FXO y un VoIP. */
class PanelesEnrutamientoTest {

	@BeforeAll
	static void ingresar() throws Exception {
		AyudaPaneles.ingresar(Cons.ModosVista.VISTA_ENRUTADOR);
		abrir("M\u00f3dulos FXS");
		pulsar(barra().getBtnAgregar());
		CtrlEditModuloFXS fxs = editor();
		aceptar(() -> fxs.getTxtNombre().setText("Oficina"));
		abrir("M\u00f3dulos FXO");
		pulsar(barra().getBtnAgregar());
		CtrlEditModuloFXO fxo = editor();
		aceptar(() -> fxo.getTxtNombre().setText("Linea"));
		abrir("M\u00f3dulos VoIP");
		pulsar(barra().getBtnAgregar());
		CtrlEditModuloVOIP voip = editor();
		aceptar(() -> {
			voip.getTxtNombre().setText("Sip");
			voip.getTxtNombreUsuario().setText("700");
			voip.getCboServidor().setText("sip.prueba.invalid");
		});
		sinError();
	}

	static <T> T control(Class<T> clase, int n) {
		return PruebaUI.buscar(miJDialog.getTopDialog(), clase).get(n);
	}

	@Test
	void gruposRedInterna() throws Exception {
		abrir("Grupos de red interna");
		TablaDeRegistros<?> t = tabla(0);
		pulsar(barra().getBtnAgregar());
		assertTrue(aceptarConError().contains("Nombre"));
		CtrlEditGrupoInterno ed = editor();
		aceptar(() -> {
			ed.getTxtNombre().setText("Internos");
			ed.getTablaContenido().setValueAt(true, 0, 3);
		});
		sinError();
		int f = enEDT(() -> t.getRowCount()) - 1;
		assertTrue(textoFila(t, f).contains("Internos"), textoFila(t, f));
		pulsar(barra().getBtnModificar());
		CtrlEditGrupoInterno ed2 = editor();
		aceptar(() -> ed2.getTxtNombre().setText("Todos"));
		sobrevive("<IGruposRedInterna:", ",Todos,<IIdModRedInterna:" + enEDT(() -> Cons.d.modulosInternos.modFXS.getElemento(0).getKey()) + ",>");
		elegirFila(tabla(0), f);
		pulsar(barra().getBtnBorrar());
		PruebaUI.aceptarDialogo();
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
			for (int i = 0; i < ed.getTablaContenido().getRowCount(); i++)
				if ("Linea".equals(ed.getTablaContenido().getValueAt(i, 2))) ed.getTablaContenido().setValueAt(true, i, 3);
		});
		sinError();
		int f = enEDT(() -> t.getRowCount()) - 1;
		assertTrue(textoFila(t, f).contains("Salidas"), textoFila(t, f));
		int idFxo = enEDT(() -> Cons.d.modulosExternos.modFXO.getElemento(0).getKey());
		sobrevive(",Salidas,<IIdModRedExterna:" + idFxo + ",>");
		// el FXO no se borra mientras el grupo lo usa
		abrir("M\u00f3dulos FXO");
		elegirFila(tabla(0), 0);
		pulsar(barra().getBtnBorrar());
		assertTrue(mensaje().contains("Grupos de red externa"), mensaje());
		PruebaUI.aceptarDialogo();
		assertEquals(1, enEDT(() -> tabla(0).getRowCount()));
		abrir("Grupos de red externa");
		elegirFila(tabla(0), f);
		pulsar(barra().getBtnBorrar());
		PruebaUI.aceptarDialogo();
		assertFalse(cfg().contains(",Salidas,"));
	}

	@Test
	void voipEntrante() throws Exception {
		abrir("VoIP entrante");
		TablaDeRegistros<?> t = tabla(0);
		pulsar(barra().getBtnAgregar());
		assertTrue(aceptarConError().contains("Atender con"));
		aceptar(() -> {
			control(EditFiltroDiscado.class, 0).setText("8877");
			control(ComboVOIP.class, 0).setSelectedItem("Sip");
		});
		sinError();
		assertTrue(textoFila(t, 0).contains("8877"), textoFila(t, 0));
		sobrevive("8877");
		elegirFila(tabla(0), 0);
		pulsar(barra().getBtnBorrar());
		PruebaUI.aceptarDialogo();
		assertEquals(0, enEDT(() -> tabla(0).getRowCount()));
	}

	@Test
	void enrutamientoSaliente() throws Exception {
		abrir("Enrutamiento saliente");
		TablaDeRegistros<?> t = tabla(0);
		elegirFila(t, 0);
		pulsar(barra().getBtnModificar());
		aceptar(() -> {
			control(ComboTipoLlamada.class, 0).setSelectedItem("Gateway");
			control(EditTexto260.class, 0).setText("5544");
		});
		sinError();
		assertTrue(textoFila(t, 0).contains("Oficina|Gateway|5544"), textoFila(t, 0));
		PruebaUI.enEDT(() -> PruebaUI.buscar(Cons.getPanelMostrado(), Multiway.comun.Radio.class).get(2).doClick());
		sobrevive("<IModoInicial:2,", "5544");
		assertTrue(textoFila(tabla(0), 0).contains("Oficina|Gateway|5544"), textoFila(tabla(0), 0));
	}

	@Test
	void menuSaliente() throws Exception {
		abrir("Men\u00fa saliente");
		EditNumTelefono discado = PruebaUI.buscar(Cons.getPanelMostrado(), EditNumTelefono.class).get(0);
		PruebaUI.enEDT(() -> {
			discado.setText("*7");
			discado.dispatchEvent(new KeyEvent(discado, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_7, '7'));
		});
		TablaDeRegistros<?> tipos = tabla(0);
		PruebaUI.enEDT(() -> tipos.setValueAt(true, 0, 2));
		elegirFila(tipos, 0);
		BarraBotonesGraficos b = barra(1);
		TablaDeRegistros<?> cmds = tabla(1);
		int filas = enEDT(() -> cmds.getRowCount());
		pulsar(b.getBtnAgregar());
		assertTrue(aceptarConError().contains("Discado"));
		CtrlEditMenuSaliente ed = editor();
		aceptar(() -> ed.getTxtNombre().setText("3"));
		sinError();
		pulsar(b.getBtnAgregar());
		CtrlEditMenuSaliente ed2 = editor();
		aceptar(() -> ed2.getTxtNombre().setText("4"));
		assertEquals(filas + 2, enEDT(() -> cmds.getRowCount()));
		elegirFila(cmds, 0);
		pulsar(b.getBtnBajar());
		assertTrue(textoFila(cmds, 1).startsWith("2|3|"), textoFila(cmds, 1));
		pulsar(b.getBtnBorrar());
		PruebaUI.aceptarDialogo();
		assertEquals(filas + 1, enEDT(() -> cmds.getRowCount()));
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
		assertTrue(aceptarConError().contains("N\u00famero"));
		CtrlEditBloqueo ed = editor();
		aceptar(() -> ed.getTxtNombre().setText("0600XXX"));
		sinError();
		assertTrue(textoFila(prohibidos, 0).contains("0600XXX|true|true|true"), textoFila(prohibidos, 0));
		pulsar(b.getBtnNinguno());
		assertTrue(textoFila(prohibidos, 0).contains("0600XXX|false|false|false"), textoFila(prohibidos, 0));
		PruebaUI.enEDT(() -> prohibidos.setValueAt(true, 0, 3));
		pulsar(b.getBtnModificar());
		CtrlEditBloqueo ed2 = editor();
		aceptar(() -> ed2.getTxtNombre().setText("0610XXX"));
		int id = enEDT(() -> Cons.d.listaDbBloqueoProhib.getElemento(0).getKey());
		sobrevive(",Gateway,false,,<IIdNumerosProhibidos:" + id + ",>", "<INumerosProhibidos:" + id + ",0610XXX,>");
		elegirFila(tabla(0), 0);
		pulsar(barra(0).getBtnBorrar());
		PruebaUI.aceptarDialogo();
		assertFalse(cfg().contains("0610XXX"));
	}

	@Test
	void enrutamiento1a1() throws Exception {
		abrir("Enrutamiento 1 a 1");
		TablaDeRegistros<?> t = tabla(0);
		elegirFila(t, 0);
		pulsar(barra().getBtnModificar());
		aceptar(() -> control(ComboModuloExterno.class, 0).setSelectedItem("Linea"));
		sinError();
		assertTrue(textoFila(t, 0).contains("FXS1|Oficina|Linea"), textoFila(t, 0));
		int idFxo = enEDT(() -> Cons.d.modulosExternos.modFXO.getElemento(0).getKey());
		sobrevive(",Oficina,");
		assertEquals(idFxo, enEDT(() -> Cons.d.modulosInternos.modFXS.getElemento(0).ID_Modulo_de_Red_Externa_transf_1a1));
		assertTrue(textoFila(tabla(0), 0).contains("Linea"), textoFila(tabla(0), 0));
	}

	@Test
	void enrutamiento1aN() throws Exception {
		abrir("Enrutamiento 1 a N");
		TablaDeRegistros<?> t = tabla(0);
		elegirFila(t, 0);
		pulsar(barra().getBtnModificar());
		aceptar(() -> control(ComboModuloExterno.class, 0).setSelectedItem("Cualquier Modulo FXO"));
		sinError();
		assertTrue(textoFila(t, 0).contains("FXS1|Oficina|Cualquier Modulo FXO"), textoFila(t, 0));
		sobrevive(",Oficina,");
		assertEquals(2, enEDT(() -> Cons.d.modulosInternos.modFXS.getElemento(0).ID_Grupo_de_Red_Externa_transf_1aN));
		assertTrue(textoFila(tabla(0), 0).contains("Cualquier Modulo FXO"), textoFila(tabla(0), 0));
	}
}
