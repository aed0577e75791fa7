package Multiway.paneles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaUI;
import Multiway.arbol.NodoPosthac;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.barra.BarraMenu;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.config.ConfigDatosAsistente;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.dialogos.DialogoEditarRegBase;
import Multiway.dialogos.miJDialog;
import Multiway.paneles.carrier.CtrlEditCarrier;
import Multiway.paneles.carrier.CtrlEditDestinoCarrier;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * Pasos compartidos por las pruebas de los paneles: elegir un nodo del árbol, pulsar la barra,
 * llenar el editor y comprobar que el cambio llega a la configuración y sobrevive.
 */
final class PruebaPaneles {

	/** Excepciones que escapan en el hilo de Swing (tareas diferidas, listeners). */
	static final List<Throwable> escapadas = new ArrayList<>();

	private PruebaPaneles() {}

	/** Ingresa al Multiway virtual, lo usa como enrutador y activa Ver -> Ver Todos (también los paneles vacíos). */
	static void ingresarComoEnrutador() throws Exception {
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			e.printStackTrace();
			escapadas.add(e);
		});
		PruebaUI.ingresarVirtual(PruebaUI.iniciarEquipo("--placas", "MW816-2-2-2-2"), "MW816-2-2-2-2");
		en(() -> {
			ConfigDatosAsistente.usoEquipo = 1;
			BarraMenu.do_vista_normal(false);
			cerrarDialogos();
			Cons.getBarraMenu().getMenuItemVerTodos().doClick();
		});
	}

	static void sinExcepciones() throws Exception {
		en(() -> {});
		assertEquals(List.of(), escapadas);
	}

	static void en(Runnable r) throws Exception { PruebaUI.enEDT(r); }
	static <T> T en(Callable<T> c) throws Exception { return PruebaUI.enEDT(c); }

	static void cerrarDialogos() {
		while (miJDialog.getTopDialog() != null) miJDialog.getTopDialog().cerrarDialogo();
	}

	/** Elige el nodo en el árbol como lo hace el usuario y devuelve su panel. */
	static PanelClaseBase abrir(String nombre) throws Exception {
		return en(() -> {
			cerrarDialogos();
			for (NodoPosthac n : Cons.getArbol().listaNodos.getPanels())
				if (n.toString().equals(nombre) && n.isVisible()) {
					Cons.getArbol().SeleccionarNodoArbol(n);
					assertTrue(Cons.getNodoActual() == n, nombre);
					assertTrue(Cons.errorWin == null, () -> nombre + ": " + textos(Cons.errorWin));
					return Cons.getPanelMostrado();
				}
			throw new AssertionError("nodo no visible: " + nombre);
		});
	}

	/** Pulsa el botón de la barra del panel mostrado (o del diálogo de arriba) con ese comando. */
	static void boton(String cmd) throws Exception {
		en(() -> {
			Container c = miJDialog.getTopDialog() != null ? miJDialog.getTopDialog() : Cons.getPanelMostrado();
			for (BarraBotonesGraficos b : PruebaUI.buscar(c, BarraBotonesGraficos.class))
				for (AbstractButton x : PruebaUI.buscar(b, AbstractButton.class))
					if (cmd.equals(x.getActionCommand())) {
						assertTrue(x.isEnabled(), cmd + " deshabilitado");
						x.doClick();
						return;
					}
			throw new AssertionError("sin botón " + cmd);
		});
	}

	@SuppressWarnings("unchecked")
	static <C> C editor() throws Exception {
		return en(() -> (C) ((DialogoEditarRegBase<?>) miJDialog.getTopDialog()).getControlesEdit());
	}


	/** Escribe en una celda como el usuario: abre su editor, cambia el texto y termina la edición. */
	static void celda(JTable t, int fila, int col, String valor) throws Exception {
		en(() -> {
			t.editCellAt(fila, col);
			((JTextComponent) t.getEditorComponent()).setText(valor);
			t.getCellEditor().stopCellEditing();
		});
	}

	/** Hace clic en la fila como el usuario, así el panel se entera de la selección. */
	static void elegirFila(JTable t, int fila) throws Exception {
		en(() -> {
			t.setRowSelectionInterval(fila, fila);
			Rectangle r = t.getCellRect(fila, 0, true);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
					r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** El texto que muestra la celda, a través de su renderer. */
	static String textoCelda(JTable t, int fila, int col) {
		return ((JLabel) t.prepareRenderer(t.getCellRenderer(fila, col), fila, col)).getText();
	}

	/** Elige la fila de la tabla del panel, pulsa Borrar y confirma. */
	static void borrarFila(ListaRegDB<?> lista, int fila) throws Exception {
		int antes = lista.getTamanio();
		elegirFila(tabla(0), fila);
		boton("Borrar");
		PruebaUI.aceptarDialogo();
		assertEquals(antes - 1, lista.getTamanio());
	}

	/** Elige el registro en la tabla del panel, pulsa Borrar y confirma. */
	static void borrar(ListaRegDB<?> lista, String nombre) throws Exception {
		int fila = en(() -> lista.getPosicion(nombre));
		elegirFila(tabla(0), fila);
		boton("Borrar");
		PruebaUI.aceptarDialogo();
		assertEquals(-1, en(() -> lista.getPosicion(nombre)));
		assertFalse(cfg().contains(nombre));
	}

	static TablaDeRegistros<?> tabla(int n) {
		return PruebaUI.buscar(Cons.getPanelMostrado(), TablaDeRegistros.class).get(n);
	}

	static void aceptar() throws Exception {
		miJDialog dlg = en(() -> miJDialog.getTopDialog());
		PruebaUI.aceptarDialogo();
		String error = en(() -> Cons.errorWin != null ? textos(Cons.errorWin) : null);
		assertTrue(error == null && en(() -> !dlg.isVisible()), "el diálogo quedó abierto: " + error);
	}

	/** Acepta, espera el mensaje de error que contiene el texto, lo cierra y el diálogo sigue abierto. */
	static void aceptarConError(String texto) throws Exception {
		miJDialog dlg = en(() -> miJDialog.getTopDialog());
		PruebaUI.aceptarDialogo();
		String msg = en(() -> miJDialog.getTopDialog() == Cons.errorWin && Cons.errorWin != null ? textos(Cons.errorWin) : null);
		assertTrue(msg != null && msg.contains(texto), "sin error '" + texto + "': " + msg);
		PruebaUI.aceptarDialogo();
		assertTrue(en(() -> miJDialog.getTopDialog() == dlg));
	}

	static String textos(Container c) {
		String s = "";
		for (JLabel l : PruebaUI.buscar(c, JLabel.class)) s += l.getText() + " ";
		return s;
	}

	static String cfg() { return Cons.g.getCfgComoString(false); }

	/**
	 * La configuración no cambia al pasar por otro nodo, al exportarla e importarla, ni al grabarla
	 * en el equipo y volver a leerla.
	 */
	static void sobrevive() throws Exception {
		String antes = en(() -> cfg());
		NodoPosthac actual = en(() -> Cons.getNodoActual());
		en(() -> Cons.getArbol().SeleccionarNodoArbol(Cons.getArbol().listaNodos.nodoReloj));
		en(() -> Cons.getArbol().SeleccionarNodoArbol(actual));
		assertEquals(antes, en(() -> cfg()), "al cambiar de nodo");

		File f = File.createTempFile("exportada", ".MWconfig");
		assertTrue(en(() -> Cons.getBarraMenu().salvarConfigFile(f.getPath(), true)));
		String txt = String.join("\n", Files.readAllLines(f.toPath(), StandardCharsets.ISO_8859_1)) + "\n";
		en(() -> {
			Cons.tomarConfiguracion(true, txt);
			Cons.cargarCambiosPanelActual();
		});
		assertEquals(antes, en(() -> cfg()), "al exportar e importar");

		menu("Grabar configuraci\u00f3n en el equipo");
		PruebaUI.esperar(() -> miJDialog.getTopDialog() != null && "Grabaci\u00f3n exitosa".equals(miJDialog.getTopDialog().getTitle()));
		PruebaUI.aceptarDialogo();
		assertEquals(antes, Files.readString(new File(Cons.getFileNameSimulador()).toPath(), StandardCharsets.ISO_8859_1).replace("\r", ""));
		menu("Leer configuraci\u00f3n del equipo");
		assertEquals("Atenci\u00f3n!", en(() -> miJDialog.getTopDialog().getTitle()));
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> antes.equals(cfg()));
		en(() -> {
			cerrarDialogos();
			if (!Cons.getBarraMenu().ver_todos) Cons.getBarraMenu().getMenuItemVerTodos().doClick();
			Cons.getArbol().SeleccionarNodoArbol(actual);
		});
	}

	/** Agrega desde el panel un registro que sólo pide el nombre. */
	static void agregarConNombre(String nodo, String nombre) throws Exception {
		abrir(nodo);
		boton("Agregar");
		ControlesParaEditarReg<?> c = editor();
		en(() -> c.getTxtNombre().setText(nombre));
		aceptar();
	}

	/** Agrega desde el panel Carriers un carrier por FXO con un destino. */
	static void nuevoCarrier(String nombre) throws Exception {
		abrir("Carriers");
		boton("Agregar");
		CtrlEditCarrier c = editor();
		en(() -> {
			c.getTxtNombre().setText(nombre);
			c.getTxtNumero().setText("1010");
			c.getPnlDestino().getBarra().getBtnAgregar().doClick();
		});
		CtrlEditDestinoCarrier d = editor();
		en(() -> {
			d.getTxtNumero().setText("0X");
			d.getTxtCosto().setText("1");
		});
		aceptar();
		aceptar();
	}

	static void menu(String texto) throws Exception {
		en(() -> {
			JMenuBar barra = Cons.getMainApp().getJMenuBar();
			for (int i = 0; i < barra.getMenuCount(); i++)
				for (Component c : barra.getMenu(i).getMenuComponents())
					if (c instanceof JMenuItem && texto.equals(((JMenuItem) c).getText())) {
						((JMenuItem) c).doClick();
						return;
					}
			throw new AssertionError("sin menú " + texto);
		});
	}
}
