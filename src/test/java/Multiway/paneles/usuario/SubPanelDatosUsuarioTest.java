package Multiway.paneles.usuario;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Multiway.Cons;
import Multiway.PruebaEquipo;
import Multiway.PruebaUI;
import Multiway.comun.Combo;
import Multiway.comun.EditTexto;
import Multiway.dialogos.miJDialog;
import Multiway.paneles.modulos.CtrlEditModuloFXO;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

class SubPanelDatosUsuarioTest {

	@Test
	void modoMobileExtensionDelUsuario() throws Exception {
		// el usuario con mobile extension ingresa con su casilla y ve sus datos
		PruebaEquipo.ingresarPorIP();
		usuarioConMobileExtension();
		PruebaEquipo.grabar();
		PruebaEquipo.cambiarDeMultiway();
		PruebaEquipo.aceptarIngresoPorIP("1234", "ana1");
		PruebaEquipo.esperarLectura();
		Combo modo = datosDelUsuario();
		PruebaUI.esperar(() -> modo.isEnabled() && modo.getSelectedIndex() == 0);
		cambiarModo(modo, 2);
		PruebaUI.esperar(() -> modo.getSelectedIndex() == 2 && !boton().isEnabled());
		// el equipo recuerda el modo: al volver al panel lo informa
		PruebaEquipo.ir("Informaci\u00f3n");
		Combo otra = datosDelUsuario();
		PruebaUI.esperar(() -> otra.isEnabled() && otra.getSelectedIndex() == 2);

		// el Multiway virtual siempre informa el modo 1, también después de cambiarlo (Ver > Vista Usuario)
		PruebaEquipo.cambiarAVirtual();
		usuarioConMobileExtension();
		PruebaEquipo.menu("Vista Usuario");
		PruebaEquipo.esperarDialogo("Usuario");
		PruebaUI.enEDT(() -> PruebaUI.buscar(miJDialog.getTopDialog(), EditTexto.class).get(0).setText("1234"));
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> Cons.EsVistaUsuario());
		Combo virtual = datosDelUsuario();
		PruebaUI.esperar(() -> virtual.isEnabled() && virtual.getSelectedIndex() == 0);
		cambiarModo(virtual, 3);
		PruebaUI.esperar(() -> virtual.getSelectedIndex() == 0 && !boton().isEnabled());
		assertEquals(null, PruebaUI.enEDT(() -> miJDialog.getTopDialog()));
	}

	/** FXO1 conectado a un interno de la PBX, y el usuario Ana que la controla desde su celular. */
	private static void usuarioConMobileExtension() throws Exception {
		CtrlEditModuloFXO fxo = PruebaEquipo.editarFXO1();
		PruebaUI.enEDT(() -> {
			fxo.getTxtNombre().setText("Central");
			fxo.getCbConectadoA().setSelectedItem("Interno de PBX");
		});
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> Cons.d.modulosExternos.modFXO.getTamanio() == 1);
		PruebaEquipo.agregarUsuario(Cons.d.modulosExternos.modFXO.getElemento(0).getKey());
	}

	/** Nodo "Datos del usuario": devuelve el combo del modo mobile extension. */
	private static Combo datosDelUsuario() throws Exception {
		PruebaEquipo.ir("Datos del usuario");
		return PruebaUI.enEDT(() -> {
			for (Combo c : PruebaUI.buscar(Cons.getPanelMostrado(), Combo.class))
				if (c.getItemCount() == 7 && "1 - Llamado inmediato".equals(c.getItemAt(0))) return c;
			throw new AssertionError("sin combo de modo mobile extension");
		});
	}

	private static void cambiarModo(Combo modo, int indice) throws Exception {
		PruebaUI.enEDT(() -> modo.setSelectedIndex(indice));
		PruebaEquipo.pulsar(Cons.getPanelMostrado(), "Cambiar modo");
	}

	private static AbstractButton boton() {
		for (AbstractButton b : PruebaUI.buscar(Cons.getPanelMostrado(), AbstractButton.class))
			if ("Cambiar modo".equals(b.getText())) return b;
		throw new AssertionError("sin botón Cambiar modo");
	}
}
