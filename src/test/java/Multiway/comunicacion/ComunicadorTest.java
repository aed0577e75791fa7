package Multiway.comunicacion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaEquipo;
import Multiway.PruebaUI;
import Multiway.comun.EditEntero;
import Multiway.dialogos.CtrlDlgElegirMW;
import Multiway.dialogos.EventoDialogo;
import Multiway.dialogos.miJDialog;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

/** Ingreso, grabación con verificación y reingreso ante "Acceso denegado", contra el equipo de prueba. */
class ComunicadorTest {

	@Test
	void ingresaPorIpYPorNumeroDeSerie() throws Exception {
		PruebaEquipo.iniciar("--serie", "MW8160000111");
		PruebaEquipo.aceptarIngresoPorIP("Administrador", "mala");
		PruebaEquipo.esperarDialogo("Usuario o contrase\u00f1a incorrecta");
		PruebaUI.aceptarDialogo();
		PruebaEquipo.aceptarIngresoPorIP("Administrador", "admin");
		PruebaEquipo.esperarLectura();
		assertEquals("Configurador Multiway - 127.0.0.1:" + PruebaEquipo.puerto, Cons.getMainApp().getTitle());
		assertTrue(PruebaUI.enEDT(() -> Cons.getArbol().getRowCount() > 1));

		// el servicio dynIP del fabricante se alcanza por el proxy HTTP de Java, que es el equipo de prueba
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + PruebaEquipo.puerto);
		PruebaEquipo.cambiarDeMultiway();
		PruebaUI.enEDT(() -> {
			CtrlDlgElegirMW c = PruebaEquipo.ingreso();
			PruebaUI.buscar(miJDialog.getTopDialog(), JTabbedPane.class).get(0).setSelectedIndex(1);
			c.getCboSerial().setSelAsString("MW816111");
			c.getTxtKSer().setPassword("clave");
			c.getTxtUserSer().setText("Administrador");
			c.getTxtPasswordSer().setPassword("admin");
		});
		PruebaUI.aceptarDialogo();
		PruebaEquipo.esperarLectura();
		assertEquals("Configurador Multiway - MW8160000111 en 127.0.0.1:" + PruebaEquipo.puerto, Cons.getMainApp().getTitle());
		assertEquals("MW8160000111", Cons.d.regDatosEquipo.getNro_Serie());
	}

	@Test
	void grabaVerificaYVuelveALeer() throws Exception {
		PruebaEquipo.ingresarPorIP();
		PruebaEquipo.ir("Administraci\u00f3n del equipo");
		EditEntero prefijoCelular = PruebaUI.enEDT(() -> PruebaUI.buscar(Cons.getPanelMostrado(), EditEntero.class).get(0));
		PruebaUI.enEDT(() -> prefijoCelular.setText("351"));
		PruebaEquipo.menu("Grabar configuraci\u00f3n en el equipo");
		PruebaEquipo.esperarDialogo("La configuraci\u00f3n fue instalada en el equipo");
		PruebaUI.aceptarDialogo();

		PruebaUI.enEDT(() -> prefijoCelular.setText("999"));
		PruebaEquipo.menu("Leer configuraci\u00f3n del equipo");
		PruebaEquipo.esperarDialogo("\u00bfConfirma leer la configuraci\u00f3n desde el equipo?");
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> prefijoCelular.getText().equals("351"));
		assertEquals("351", Cons.d.multiwayLocal.PrefCel);
	}

	@Test
	void conElTokenVencidoPideLaClaveYSigueElPedido() throws Exception {
		PruebaEquipo.ingresarPorIP();
		String vencido = "0123456789ABCDEFGHIJKLMNO";
		Cons.g.Habilitador_CGI = vencido;
		EventoDialogo ev = new EventoDialogo();
		PruebaUI.enEDT(() -> new Comunicador().execComandoCGI("lstm/", "error", ev));
		PruebaEquipo.esperarDialogo("Vuelva a ingresar la contrase\u00f1a");
		PruebaUI.enEDT(() -> PruebaUI.buscar(miJDialog.getTopDialog(), Multiway.comun.EditPassword.class).get(0).setPassword("admin"));
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> ev.strEvento.contains("jazz\t"));
		assertNotEquals(vencido, Cons.g.Habilitador_CGI);

		// si al leer la configuración se cancela el pedido de la clave, la configuración queda como estaba
		PruebaEquipo.agregarUsuario(0);
		String antes = PruebaUI.enEDT(() -> Cons.g.getCfgComoString(false));
		Cons.g.Habilitador_CGI = vencido;
		PruebaEquipo.menu("Leer configuraci\u00f3n del equipo");
		PruebaEquipo.esperarDialogo("\u00bfConfirma leer la configuraci\u00f3n desde el equipo?");
		PruebaUI.aceptarDialogo();
		PruebaEquipo.esperarDialogo("Vuelva a ingresar la contrase\u00f1a");
		PruebaEquipo.pulsar(miJDialog.getTopDialog(), "Cancelar");
		PruebaUI.esperar(() -> !miJDialog.hayDialogoAbierto());
		assertEquals(antes, PruebaUI.enEDT(() -> Cons.g.getCfgComoString(false)));
	}
}
