package Multiway.paneles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaUI;
import Multiway.arbol.NodoPosthac;
import Multiway.asistente.DialogoAsistenteBase;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.TablaDeRegistros;
import Multiway.config.ConfigDatosAsistente;
import Multiway.dialogos.ControlesEditDialogoSimple;
import Multiway.dialogos.DialogoEditarRegBase;
import Multiway.dialogos.miJDialog;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Pasos comunes de las pruebas de los paneles del árbol: ingresar a un Multiway virtual, abrir un
 * nodo, usar su barra y su editor, y comprobar que el cambio sobrevive.
 */
final class AyudaPaneles {

	private AyudaPaneles() {}

	/** Ingresa al Multiway virtual, cierra el asistente que se abre solo y elige la vista, con Ver Todos. */
	static void ingresar(Cons.ModosVista vista) throws Exception {
		int puerto = PruebaUI.iniciarEquipo("--placas", "MW816-2-2-2-2");
		PruebaUI.ingresarVirtual(puerto, "MW816-2-2-2-2");
		PruebaUI.esperar(() -> miJDialog.getTopDialog() instanceof DialogoAsistenteBase);
		PruebaUI.enEDT(() -> {
			miJDialog.getTopDialog().cerrarDialogo();
			ConfigDatosAsistente.NOabrirAsistenteAuto = true;
		});
		vista(vista);
	}

	static void vista(Cons.ModosVista vista) throws Exception {
		PruebaUI.enEDT(() -> {
			ConfigDatosAsistente.usoEquipo = vista == Cons.ModosVista.VISTA_GATEWAY_VOIP ? 2 : 1;
			Cons.SetVista(vista);
		});
	}

	/** Selecciona en el árbol el nodo visible con ese título y devuelve su panel. */
	static PanelClaseBase abrir(String titulo) throws Exception {
		if (!Cons.getBarraMenu().ver_todos) menu("Ver Todos");
		NodoPosthac nodo = PruebaUI.enEDT(() -> {
			for (NodoPosthac n : Cons.getArbol().listaNodos.getPanels())
				if (n.getPanelName().equals(titulo) && n.isVisible()) return n;
			return null;
		});
		assertNotNull(nodo, "nodo visible " + titulo);
		PruebaUI.enEDT(() -> Cons.getArbol().SeleccionarNodoArbol(nodo));
		sinError();
		pintar();
		return PruebaUI.enEDT(() -> {
			assertEquals(titulo, Cons.getNodoActual().getPanelName());
			return Cons.getPanelMostrado();
		});
	}

	/** Dibuja la ventana (y los diálogos abiertos en ella), para pasar por las vistas y los renderers. */
	static void pintar() throws Exception {
		PruebaUI.enEDT(() -> {
			java.awt.Container c = Cons.getMainApp().getRootPane();
			c.validate();
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()), java.awt.image.BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics2D g = img.createGraphics();
			c.paint(g);
			g.dispose();
		});
	}

	static void sinError() throws Exception {
		assertNull(PruebaUI.enEDT(() -> Cons.errorWin == null ? null : textos(Cons.errorWin)));
	}

	static BarraBotonesGraficos barra(int n) {
		return PruebaUI.buscar(Cons.getPanelMostrado(), BarraBotonesGraficos.class).get(n);
	}

	static BarraBotonesGraficos barra() {
		return barra(0);
	}

	/** La tabla n del panel, sin contar las de su vista rápida. */
	@SuppressWarnings("unchecked")
	static <T extends Multiway.datos.RegistroDB> TablaDeRegistros<T> tabla(int n) {
		java.util.List<TablaDeRegistros<T>> tablas = new java.util.ArrayList<>();
		for (TablaDeRegistros<?> t : PruebaUI.buscar(Cons.getPanelMostrado(), TablaDeRegistros.class))
			if (javax.swing.SwingUtilities.getAncestorOfClass(Multiway.dialogos.ControlesParaEditarReg.class, t) == null)
				tablas.add((TablaDeRegistros<T>) t);
		return tablas.get(n);
	}

	/** Pulsa un botón de la barra (o cualquier botón) en el hilo de Swing. */
	static void pulsar(AbstractButton b) throws Exception {
		PruebaUI.enEDT(() -> {
			assertTrue(b.isShowing() && b.isEnabled(), b.getActionCommand());
			b.doClick();
		});
	}

	/** Elige la fila como lo hace el clic del usuario (la barra se actualiza). */
	static void elegirFila(TablaDeRegistros<?> t, int fila) throws Exception {
		PruebaUI.enEDT(() -> {
			t.seleccionarFila(fila);
			t.fuerzaAvisarSeleccion();
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** El texto de las celdas de la fila, separado por |. */
	static String textoFila(TablaDeRegistros<?> t, int f) throws Exception {
		return PruebaUI.enEDT(() -> {
			StringBuilder sb = new StringBuilder();
			for (int c = 0; c < t.getColumnCount(); c++) sb.append(t.getValueAt(f, c)).append('|');
			return sb.toString();
		});
	}

	/** Doble clic sobre la fila, como hace el usuario para editarla. */
	static void dobleClic(TablaDeRegistros<?> t, int fila) throws Exception {
		PruebaUI.enEDT(() -> {
			t.seleccionarFila(fila);
			java.awt.Rectangle r = t.getCellRect(fila, 1, true);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
		});
	}

	/** Los controles del editor de registros abierto arriba. */
	@SuppressWarnings("unchecked")
	static <C> C editor() throws Exception {
		return PruebaUI.enEDT(() -> {
			miJDialog d = miJDialog.getTopDialog();
			if (d instanceof DialogoEditarRegBase) return (C) ((DialogoEditarRegBase<?>) d).getControlesEdit();
			return (C) PruebaUI.buscar(d, ControlesEditDialogoSimple.class).get(0);
		});
	}

	static String tituloArriba() throws Exception {
		return PruebaUI.enEDT(() -> miJDialog.getTopDialog() == null ? null : miJDialog.getTopDialog().getTitle());
	}

	/** Cambia los controles del editor en el hilo de Swing y pulsa Aceptar. */
	static void aceptar(Runnable llenar) throws Exception {
		PruebaUI.enEDT(llenar);
		PruebaUI.aceptarDialogo();
	}

	/** Pulsa Aceptar y devuelve el mensaje de error que queda arriba (y lo cierra); el editor sigue abierto. */
	static String aceptarConError() throws Exception {
		String editor = tituloArriba();
		PruebaUI.aceptarDialogo();
		String msj = PruebaUI.enEDT(() -> Cons.errorWin == null ? null : textos(Cons.errorWin));
		assertNotNull(msj, "se esperaba un mensaje de error");
		PruebaUI.enEDT(() -> Cons.errorWin.btnArray[0].doClick());
		assertEquals(editor, tituloArriba());
		return msj;
	}

	static void cancelar() throws Exception {
		PruebaUI.enEDT(() -> {
			miJDialog d = miJDialog.getTopDialog();
			d.btnArray[d.btnArray.length - 1].doClick();
		});
	}

	static String textos(miJDialog d) {
		StringBuilder sb = new StringBuilder();
		for (JLabel l : PruebaUI.buscar(d, JLabel.class))
			if (l.getText() != null) sb.append(l.getText().replaceAll("<[^>]*>", " ")).append(' ');
		return sb.toString();
	}

	/** El texto del cuadro de mensaje de arriba. */
	static String mensaje() throws Exception {
		return PruebaUI.enEDT(() -> miJDialog.getTopDialog() == null ? null : textos(miJDialog.getTopDialog()));
	}

	static String cfg() throws Exception {
		return PruebaUI.enEDT(() -> Cons.g.getCfgComoString(false));
	}

	static <T> T enEDT(Callable<T> c) throws Exception {
		return PruebaUI.enEDT(c);
	}

	/**
	 * El texto esperado sigue en la configuración después de elegir otro nodo, exportar e importar la
	 * configuración, y grabarla en el equipo y volver a leerla; vuelve al nodo de partida.
	 */
	static void sobrevive(String... esperados) throws Exception {
		pintar();
		String nodo = PruebaUI.enEDT(() -> Cons.getNodoActual().getPanelName());
		Cons.ModosVista vista = Cons.getVistaActual();
		PruebaUI.enEDT(() -> Cons.getArbol().verAbout());
		contiene(cfg(), esperados);

		File f = File.createTempFile("prueba", ".MWconfig");
		PruebaUI.enEDT(() -> assertTrue(Cons.getBarraMenu().salvarConfigFile(f.getPath(), true)));
		PruebaUI.enEDT(() -> {
			try {
				Cons.tomarConfiguracion(true, Files.readString(f.toPath(), StandardCharsets.ISO_8859_1));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			Cons.cargarCambiosPanelActual();
		});
		contiene(cfg(), esperados);

		menu("Grabar configuraci\u00f3n en el equipo");
		PruebaUI.esperar(() -> miJDialog.getTopDialog() != null && "Grabaci\u00f3n exitosa".equals(miJDialog.getTopDialog().getTitle()));
		PruebaUI.aceptarDialogo();
		menu("Leer configuraci\u00f3n del equipo");
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> Cons.g.getCfgComoString(false).equals(Cons.ultimaCfgLeida) && !Cons.ultimaCfgLeida.isEmpty());
		contiene(cfg(), esperados);
		sinError();
		if (Cons.getVistaActual() != vista) vista(vista);
		abrir(nodo);
	}

	static void contiene(String cfg, String... esperados) {
		for (String e : esperados) assertTrue(cfg.contains(e), "falta " + e + " en\n" + cfg);
	}

	static void menu(String texto) throws Exception {
		PruebaUI.enEDT(() -> {
			javax.swing.JMenuBar mb = Cons.getMainApp().getJMenuBar();
			for (int i = 0; i < mb.getMenuCount(); i++) {
				JMenu m = mb.getMenu(i);
				if (m == null) continue;
				for (int j = 0; j < m.getItemCount(); j++) {
					JMenuItem it = m.getItem(j);
					if (it != null && it.getText().startsWith(texto)) {
						it.doClick();
						return;
					}
				}
			}
			throw new AssertionError("no hay men\u00fa " + texto);
		});
	}
}
