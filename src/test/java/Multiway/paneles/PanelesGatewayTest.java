/*
 * Covers the gateway view's VoIP extension, trunk, incoming VoIP and module summary panels,
 * reached by logging in with view 2. Three tests use the agregarTrunk helper to create a trunk
 * through the Trunks VoIP editor; voipEntrante and resumenDeModulos build on the trunk it makes.
 * Checks read table rows and the text from cfg(). Several tests delete what they add so that the
 * shared session carries no leftover rows into later tests.
 */
package Multiway.paneles;

import static Multiway.paneles.AyudaPaneles.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaUI;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.ComboServidor;
import Multiway.comun.EditTexto260;
import Multiway.comun.TablaDeRegistros;
import Multiway.paneles.grupos.CtrlEditTrunk;
import Multiway.paneles.modulos.ComboTrunk;

import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** J31, J39, J40 y J29: los paneles de la vista de gateway VoIP. */
@ExtendWith(AyudaPaneles.class)
class PanelesGatewayTest {

	@BeforeAll
	static void ingresar() throws Exception {
		AyudaPaneles.ingresar(2);
	}

	/** Agrega por la barra de Trunks VoIP un trunk con ese nombre, número y canales. */
	static void agregarTrunk(String nombre, String llamar, String canales) throws Exception {
		abrir("Trunks VoIP");
		pulsar(barra().getBtnAgregar());
		CtrlEditTrunk ed = editor();
		aceptar(() -> {
			ed.getTxtNombre().setText(nombre);
			// EditTexto260 at index 1 is the field that trunksVoIP's error names "Llamar a", the
			// number to call.
			control(EditTexto260.class, 1).setText(llamar);
			control(ComboServidor.class, 0).setText("sip.prueba.invalid");
			ed.getTxtCanales().setText(canales);
		});
	}

	@Test
	void extensionesVoIP() throws Exception {
		abrir("Extensiones VoIP");
		BarraBotonesGraficos b = barra();
		TablaDeRegistros<?> t = tabla(0);
		pulsar(b.getBtnAgregar());
		// Accepting without an extension must fail with a message naming "Extensión / contacto".
		aceptarConError("Extensi\u00f3n / contacto");
		aceptar(() -> {
			control(EditTexto260.class, 0).setText("201");
			control(ComboServidor.class, 0).setText("pbx.prueba.invalid");
		});
		assertEquals(1, PruebaUI.enEDT(() -> t.getRowCount()));
		assertTrue(textoFila(t, 0).contains("201"), textoFila(t, 0));
		// The config must hold an FXS_EXT and a VOIP_EXT entry built from the extension; 201 gives
		// ",FXS_EXT201," and ",VOIP_EXT201,".
		contiene(cfg(), ",FXS_EXT201,", ",VOIP_EXT201,");
		pulsar(b.getBtnModificar());
		aceptar(() -> control(EditTexto260.class, 0).setText("202"));
		assertTrue(textoFila(t, 0).contains("202"), textoFila(t, 0));
		sobrevive(",FXS_EXT202,", ",VOIP_EXT202,");
		elegirFila(tabla(0), 0);
		pulsar(barra().getBtnBorrar());
		// Deleting shows a message mentioning 202, after which the table must be empty and EXT202
		// gone from cfg().
		aceptarMensaje("202");
		assertEquals(0, PruebaUI.enEDT(() -> tabla(0).getRowCount()));
		assertFalse(cfg().contains("EXT202"));
	}

	@Test
	void trunksVoIP() throws Exception {
		abrir("Trunks VoIP");
		pulsar(barra().getBtnAgregar());
		CtrlEditTrunk ed = editor();
		PruebaUI.enEDT(() -> ed.getTxtNombre().setText("Proveedor"));
		// With only the name filled in, accepting must fail with a message naming "Llamar a".
		aceptarConError("Llamar a");
		PruebaUI.enEDT(() -> {
			control(EditTexto260.class, 1).setText("100");
			// A channel count of 0 is set so that the "por lo menos 1 canal" error appears; 2 then
			// passes.
			ed.getTxtCanales().setText("0");
		});
		// el servidor se teclea, como lo hace el usuario
		teclear(PruebaUI.enEDT(() -> (JTextComponent) control(ComboServidor.class, 0).getEditor().getEditorComponent()), "sip.prueba.invalid");
		aceptarConError("por lo menos 1 canal");
		aceptar(() -> ed.getTxtCanales().setText("2"));
		TablaDeRegistros<?> t = tabla(0);
		assertEquals(1, PruebaUI.enEDT(() -> t.getRowCount()));
		assertTrue(textoFila(t, 0).contains("Proveedor"), textoFila(t, 0));
		contiene(cfg(), ",TRUNK_MODProveedor,", ",VOIP_TRUNKProveedor-2,", "sip:100@sip.prueba.invalid");
		pulsar(barra().getBtnModificar());
		CtrlEditTrunk ed2 = editor();
		aceptar(() -> ed2.getTxtCanales().setText("3"));
		assertTrue(textoFila(t, 0).contains("|3|"), textoFila(t, 0));
		// Changing the channels to 3 must rename the VOIP_TRUNK entry and keep an incoming route
		// named after the trunk.
		sobrevive(",VOIP_TRUNKProveedor-3,", "<IRuteoEntrante:TRUNK_Proveedor,");
		elegirFila(tabla(0), 0);
		pulsar(barra().getBtnBorrar());
		aceptarMensaje("Proveedor");
		assertEquals(0, PruebaUI.enEDT(() -> tabla(0).getRowCount()));
		assertFalse(cfg().contains("Proveedor"));
		// otro trunk en el mismo servidor, ya memorizado en la lista del combo
		agregarTrunk("Segundo", "101", "1");
		contiene(cfg(), "sip:101@sip.prueba.invalid");
		elegirFila(tabla(0), 0);
		pulsar(barra().getBtnBorrar());
		// Removes Segundo by confirming the delete dialog.
		PruebaUI.aceptarDialogo();
	}

	@Test
	void voipEntrante() throws Exception {
		// The trunk is created first so that the combo in the incoming rule can select Entrada.
		agregarTrunk("Entrada", "300", "1");
		abrir("VoIP entrante");
		BarraBotonesGraficos b = barra();
		TablaDeRegistros<?> t = tabla(0);
		pulsar(b.getBtnAgregar());
		aceptarConError("Trunk VoIP");
		aceptar(() -> {
			control(Multiway.comun.EditFiltroDiscado.class, 0).setText("4455");
			ComboTrunk c = control(ComboTrunk.class, 0);
			c.setSelectedItem("Entrada");
		});
		assertEquals(1, PruebaUI.enEDT(() -> t.getRowCount()));
		assertTrue(textoFila(t, 0).contains("4455"), textoFila(t, 0));
		sobrevive("4455");
		// el trunk no se borra mientras lo usa la regla
		abrir("Trunks VoIP");
		elegirFila(tabla(0), 0);
		pulsar(barra().getBtnBorrar());
		// While the rule uses the trunk, deleting it must show a message naming VoIP entrante, and
		// the trunk's row stays.
		aceptarMensaje("VoIP entrante");
		assertEquals(1, PruebaUI.enEDT(() -> tabla(0).getRowCount()));
		abrir("VoIP entrante");
		borrarFila(tabla(0).getListado(), 0);
		assertEquals(0, PruebaUI.enEDT(() -> tabla(0).getRowCount()));
		assertFalse(cfg().contains("4455"));
	}

	@Test
	void resumenDeModulos() throws Exception {
		agregarTrunk("Resumen", "400", "1");
		abrir("Resumen de módulos");
		TablaDeRegistros<?> externos = tabla(1);
		int f = -1;
		// Scans every row of the second table for the text "|Resumen-1|Resumen|". The last match
		// wins, and f stays -1 if there is none.
		for (int i = 0; i < PruebaUI.enEDT(() -> externos.getRowCount()); i++) if (textoFila(externos, i).contains("|Resumen-1|Resumen|")) f = i;
		assertTrue(f >= 0);
		elegirFila(externos, f);
		// Selecting the row must fill the panel's embedded CtrlEditTrunk with that trunk's name.
		CtrlEditTrunk vista = PruebaUI.buscar(Cons.getPanelMostrado(), CtrlEditTrunk.class).get(0);
		assertEquals("Resumen", PruebaUI.enEDT(() -> vista.getTxtNombre().getText()));
		// A double click must open the editor titled "Modificar trunk VoIP". Setting 2 channels
		// must then produce ",VOIP_TRUNKResumen-2,".
		dobleClic(externos, f);
		assertEquals("Modificar trunk VoIP", tituloArriba());
		CtrlEditTrunk ed = editor();
		aceptar(() -> ed.getTxtCanales().setText("2"));
		contiene(cfg(), ",VOIP_TRUNKResumen-2,");
	}
}
