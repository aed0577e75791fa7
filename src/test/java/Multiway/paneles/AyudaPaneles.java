package Multiway.paneles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import Multiway.Cons;
import Multiway.PruebaUI;
import Multiway.arbol.NodoPosthac;
import Multiway.asistente.DialogoAsistenteBase;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.barra.BarraMenu;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.config.ConfigDatosAsistente;
import Multiway.dialogos.ControlesEditDialogoSimple;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.dialogos.DialogoEditarRegBase;
import Multiway.dialogos.MiOptionPane;
import Multiway.dialogos.miJDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Pasos comunes de las pruebas de los paneles del árbol: ingresar a un Multiway virtual, abrir un
 * nodo, usar su barra, sus tablas y su editor, y comprobar que el cambio sobrevive. Como extensión
 * (@ExtendWith), falla cada prueba en la que escapó una excepción en el hilo de Swing.
 */
public final class AyudaPaneles implements AfterEachCallback {

	/** Excepciones que escapan en el hilo de Swing (tareas diferidas, listeners). */
	private static final List<Throwable> escapadas = new ArrayList<>();

	static {
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
			e.printStackTrace();
			escapadas.add(e);
		});
	}

	private AyudaPaneles() {}

	@Override
	public void afterEach(ExtensionContext contexto) throws Exception {
		PruebaUI.enEDT(() -> {});
		assertEquals(List.of(), escapadas);
	}

	/** Una comprobación que la prueba repite en cada paso de sobrevive. */
	public interface Paso {
		void hacer() throws Exception;
	}

	// ------------------------------------------------ ingreso y vista

	/** Ingresa al Multiway virtual y cancela el asistente que se abre solo en un equipo sin configurar. */
	public static void ingresar() throws Exception {
		PruebaUI.ingresarVirtual(PruebaUI.iniciarEquipo("--placas", "MW816-2-2-2-2"), "MW816-2-2-2-2");
		cancelarAsistente();
	}

	/** Ingresa, elige el uso del equipo (ver vista) y marca Ver -> Ver Todos (también los paneles vacíos). */
	public static void ingresar(int usoEquipo) throws Exception {
		ingresar();
		vista(usoEquipo);
		verTodos(true);
	}

	/** Espera el asistente y lo cancela. */
	public static void cancelarAsistente() throws Exception {
		PruebaUI.esperar(() -> miJDialog.getTopDialog() instanceof DialogoAsistenteBase);
		cerrarAsistente();
	}

	/** Cancela el asistente si se abrió solo (al mostrar Información); no queda ningún diálogo. */
	public static void cerrarAsistente() throws Exception {
		if (PruebaUI.enEDT(() -> miJDialog.getTopDialog() instanceof DialogoAsistenteBase)) PruebaUI.pulsar(3);
		sinDialogo();
	}

	/** La vista normal del uso del equipo, como tras elegirlo: 1 enrutador, 2 gateway VoIP, otro sin uso. */
	public static void vista(int usoEquipo) throws Exception {
		PruebaUI.enEDT(() -> {
			ConfigDatosAsistente.usoEquipo = usoEquipo;
			BarraMenu.do_vista_normal(false);
		});
		cerrarAsistente();
	}

	/** Ver -> Ver Todos, como lo marca el usuario. */
	public static void verTodos(boolean ver) throws Exception {
		PruebaUI.enEDT(() -> {
			if (Cons.getBarraMenu().ver_todos != ver) Cons.getBarraMenu().getMenuItemVerTodos().doClick();
		});
	}

	/** Elige un ítem del menú por su texto. */
	public static void menu(String texto) throws Exception {
		PruebaUI.enEDT(() -> {
			JMenuBar barra = Cons.getMainApp().getJMenuBar();
			for (int i = 0; i < barra.getMenuCount(); i++)
				for (Component c : barra.getMenu(i).getMenuComponents())
					if (c instanceof JMenuItem && texto.equals(((JMenuItem) c).getText())) {
						((JMenuItem) c).doClick();
						return;
					}
			throw new AssertionError("sin men\u00fa " + texto);
		});
	}

	// ------------------------------------------------ árbol

	/** El primer nodo con ese título, visible o no. */
	public static NodoPosthac nodo(String titulo) {
		for (NodoPosthac n : Cons.getArbol().listaNodos.getPanels())
			if (n.toString().equals(titulo)) return n;
		throw new AssertionError("sin nodo " + titulo);
	}

	/** Elige el nodo en el árbol como lo hace el usuario y dibuja la ventana. */
	public static void elegir(NodoPosthac n) throws Exception {
		PruebaUI.enEDT(() -> Cons.getArbol().SeleccionarNodoArbol(n));
		assertSame(n, Cons.getNodoActual(), n.toString());
		pintar();
	}

	/** Elige el nodo visible con ese título y devuelve su panel; no queda ningún diálogo abierto. */
	public static PanelClaseBase abrir(String titulo) throws Exception {
		NodoPosthac nodo = PruebaUI.enEDT(() -> {
			for (NodoPosthac n : Cons.getArbol().listaNodos.getPanels())
				if (n.toString().equals(titulo) && n.isVisible()) return n;
			return null;
		});
		assertNotNull(nodo, "nodo visible " + titulo);
		elegir(nodo);
		sinDialogo();
		return Cons.getPanelMostrado();
	}

	/** Dibuja la ventana (y los diálogos abiertos en ella), para pasar por las vistas y los renderers. */
	private static void pintar() throws Exception {
		PruebaUI.enEDT(() -> {
			Container c = Cons.getMainApp().getRootPane();
			c.validate();
			BufferedImage img = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			c.paint(g);
			g.dispose();
		});
	}

	// ------------------------------------------------ barra y tablas

	/** La primera barra visible del diálogo de arriba o, sin diálogo, del panel mostrado. */
	public static BarraBotonesGraficos barra() throws Exception {
		return PruebaUI.enEDT(() -> {
			Container c = miJDialog.getTopDialog() != null ? miJDialog.getTopDialog() : Cons.getPanelMostrado();
			for (BarraBotonesGraficos b : PruebaUI.buscar(c, BarraBotonesGraficos.class))
				if (b.isShowing()) return b;
			throw new AssertionError("sin barra visible");
		});
	}

	/** La barra n del panel mostrado. */
	public static BarraBotonesGraficos barra(int n) {
		return PruebaUI.buscar(Cons.getPanelMostrado(), BarraBotonesGraficos.class).get(n);
	}

	/** Pulsa un botón visible y habilitado (de la barra o cualquiera) en el hilo de Swing. */
	public static void pulsar(AbstractButton b) throws Exception {
		PruebaUI.enEDT(() -> {
			assertTrue(b.isShowing() && b.isEnabled(), b.getActionCommand());
			b.doClick();
		});
	}

	/** La tabla n del panel mostrado, sin contar las de su vista rápida. */
	@SuppressWarnings("unchecked")
	public static <T extends Multiway.datos.RegistroDB> TablaDeRegistros<T> tabla(int n) {
		List<TablaDeRegistros<T>> tablas = new ArrayList<>();
		for (TablaDeRegistros<?> t : PruebaUI.buscar(Cons.getPanelMostrado(), TablaDeRegistros.class))
			if (SwingUtilities.getAncestorOfClass(ControlesParaEditarReg.class, t) == null) tablas.add((TablaDeRegistros<T>) t);
		return tablas.get(n);
	}

	/** Hace clic en la fila como el usuario, así el panel se entera de la selección. */
	public static void elegirFila(JTable t, int fila) throws Exception {
		clic(t, fila, MouseEvent.MOUSE_RELEASED, 1);
	}

	/** Doble clic sobre la fila, como hace el usuario para editarla. */
	public static void dobleClic(JTable t, int fila) throws Exception {
		clic(t, fila, MouseEvent.MOUSE_CLICKED, 2);
	}

	private static void clic(JTable t, int fila, int evento, int veces) throws Exception {
		PruebaUI.enEDT(() -> {
			t.setRowSelectionInterval(fila, fila);
			Rectangle r = t.getCellRect(fila, 1, true);
			t.dispatchEvent(new MouseEvent(t, evento, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, veces, false, MouseEvent.BUTTON1));
		});
	}

	/** El valor de la celda de la tabla del panel. */
	public static Object celda(int fila, int col) throws Exception {
		return PruebaUI.enEDT(() -> tabla(0).getValueAt(fila, col));
	}

	/** El texto de las celdas de la fila, separado por |. */
	public static String textoFila(JTable t, int fila) throws Exception {
		return PruebaUI.enEDT(() -> {
			StringBuilder sb = new StringBuilder();
			for (int c = 0; c < t.getColumnCount(); c++) sb.append(t.getValueAt(fila, c)).append('|');
			return sb.toString();
		});
	}

	/** El texto que muestra la celda, a través de su renderer. */
	public static String textoCelda(JTable t, int fila, int col) throws Exception {
		return PruebaUI.enEDT(() -> ((JLabel) t.prepareRenderer(t.getCellRenderer(fila, col), fila, col)).getText());
	}

	/** Escribe en una celda como el usuario: abre su editor, cambia el texto y termina la edición. */
	public static void escribirCelda(JTable t, int fila, int col, String valor) throws Exception {
		PruebaUI.enEDT(() -> {
			t.editCellAt(fila, col);
			((JTextComponent) t.getEditorComponent()).setText(valor);
			t.getCellEditor().stopCellEditing();
		});
	}

	/** Escribe el texto y suelta una tecla, como al teclear. */
	public static void teclear(JTextComponent campo, String texto) throws Exception {
		PruebaUI.enEDT(() -> {
			campo.setText(texto);
			campo.dispatchEvent(new KeyEvent(campo, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_0, '0'));
		});
	}

	// ------------------------------------------------ editor y mensajes

	/** Los controles del editor abierto arriba. */
	@SuppressWarnings("unchecked")
	public static <C> C editor() throws Exception {
		return PruebaUI.enEDT(() -> {
			miJDialog d = miJDialog.getTopDialog();
			if (d instanceof DialogoEditarRegBase) return (C) ((DialogoEditarRegBase<?>) d).getControlesEdit();
			List<ControlesEditDialogoSimple> simples = d == null ? List.of() : PruebaUI.buscar(d, ControlesEditDialogoSimple.class);
			assertFalse(simples.isEmpty(), "sin editor abierto: " + d);
			return (C) simples.get(0);
		});
	}

	/** El control n de esa clase en el diálogo de arriba (para usar en el hilo de Swing). */
	public static <T> T control(Class<T> clase, int n) {
		return PruebaUI.buscar(miJDialog.getTopDialog(), clase).get(n);
	}

	public static String tituloArriba() throws Exception {
		return PruebaUI.enEDT(() -> miJDialog.getTopDialog() == null ? null : miJDialog.getTopDialog().getTitle());
	}

	/** Pulsa Aceptar: no hay mensaje de error y el diálogo se cierra. */
	public static void aceptar() throws Exception {
		miJDialog dlg = PruebaUI.enEDT(() -> miJDialog.getTopDialog());
		PruebaUI.aceptarDialogo();
		String error = PruebaUI.enEDT(() -> Cons.errorWin != null ? textos(Cons.errorWin) : null);
		assertTrue(error == null && PruebaUI.enEDT(() -> !dlg.isVisible()), "el di\u00e1logo qued\u00f3 abierto: " + error);
	}

	/** Cambia los controles del editor en el hilo de Swing y pulsa Aceptar, como aceptar(). */
	public static void aceptar(Runnable llenar) throws Exception {
		PruebaUI.enEDT(llenar);
		aceptar();
	}

	/** Pulsa Aceptar: el mensaje de error contiene el texto; se cierra y el diálogo sigue abierto arriba. */
	public static void aceptarConError(String texto) throws Exception {
		miJDialog dlg = PruebaUI.enEDT(() -> miJDialog.getTopDialog());
		PruebaUI.aceptarDialogo();
		String msj = PruebaUI.enEDT(() -> miJDialog.getTopDialog() == Cons.errorWin && Cons.errorWin != null ? textos(Cons.errorWin) : null);
		assertTrue(msj != null && msj.contains(texto), "sin error '" + texto + "': " + msj);
		PruebaUI.aceptarDialogo();
		assertSame(dlg, PruebaUI.enEDT(() -> miJDialog.getTopDialog()));
	}

	/** Espera arriba un mensaje (no un editor) que contiene los textos y pulsa su primer botón. */
	public static void aceptarMensaje(String... partes) throws Exception {
		try {
			PruebaUI.esperar(() -> {
				miJDialog d = miJDialog.getTopDialog();
				return d instanceof MiOptionPane && !(d instanceof DialogoEditarRegBase) && List.of(partes).stream().allMatch(textos(d)::contains);
			});
		} catch (AssertionError e) {
			fail("sin mensaje " + List.of(partes) + ": " + PruebaUI.enEDT(() -> miJDialog.getTopDialog() == null ? null : textos(miJDialog.getTopDialog())));
		}
		PruebaUI.aceptarDialogo();
	}

	/** No queda ningún diálogo ni mensaje de error abierto. */
	public static void sinDialogo() throws Exception {
		String abierto = PruebaUI.enEDT(() -> {
			miJDialog d = miJDialog.getTopDialog();
			return d != null ? d.getTitle() + ": " + textos(d) : Cons.errorWin != null ? textos(Cons.errorWin) : null;
		});
		assertNull(abierto, "di\u00e1logo abierto");
	}

	/** El texto de las etiquetas del contenedor (para usar en el hilo de Swing). */
	public static String textos(Container c) {
		StringBuilder sb = new StringBuilder();
		for (JLabel l : PruebaUI.buscar(c, JLabel.class))
			if (l.getText() != null) sb.append(l.getText()).append(' ');
		return sb.toString();
	}

	// ------------------------------------------------ registros

	/** Agrega desde el panel un registro que sólo pide el nombre. */
	public static void agregarConNombre(String nodo, String nombre) throws Exception {
		abrir(nodo);
		pulsar(barra().getBtnAgregar());
		ControlesParaEditarReg<?> c = editor();
		aceptar(() -> c.getTxtNombre().setText(nombre));
	}

	/** Elige la fila de la tabla del panel, pulsa Borrar y confirma. */
	public static void borrarFila(ListaRegDB<?> lista, int fila) throws Exception {
		int antes = lista.getTamanio();
		elegirFila(tabla(0), fila);
		pulsar(barra().getBtnBorrar());
		PruebaUI.aceptarDialogo();
		assertEquals(antes - 1, lista.getTamanio());
	}

	/** Elige el registro en la tabla del panel, pulsa Borrar y confirma; deja de estar en la configuración. */
	public static void borrar(ListaRegDB<?> lista, String nombre) throws Exception {
		elegirFila(tabla(0), PruebaUI.enEDT(() -> lista.getPosicion(nombre)));
		pulsar(barra().getBtnBorrar());
		PruebaUI.aceptarDialogo();
		assertEquals(-1, PruebaUI.enEDT(() -> lista.getPosicion(nombre)));
		assertFalse(cfg().contains(nombre));
	}

	// ------------------------------------------------ configuración

	public static String cfg() throws Exception {
		return PruebaUI.enEDT(() -> Cons.g.getCfgComoString(false));
	}

	public static void contiene(String cfg, String... esperados) {
		for (String e : esperados) assertTrue(cfg.contains(e), "falta " + e + " en\n" + cfg);
	}

	/** Archivo -> Grabar configuración en el equipo, hasta el aviso de que se grabó. */
	public static void grabar() throws Exception {
		menu("Grabar configuraci\u00f3n en el equipo");
		grabada();
	}

	/** Acepta el aviso de que la configuración se grabó en el equipo; no queda ningún diálogo. */
	public static void grabada() throws Exception {
		aceptarMensaje("Grabaci\u00f3n exitosa", "instalada");
		sinDialogo();
	}

	/** Archivo -> Leer configuración del equipo, confirmado, hasta que termina la lectura. */
	public static void leer() throws Exception {
		menu("Leer configuraci\u00f3n del equipo");
		assertEquals("Atenci\u00f3n!", tituloArriba());
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> !cargando() && Cons.g.getCfgComoString(false).equals(Cons.ultimaCfgLeida));
		cerrarAsistente();
	}

	/** El aviso "Cargando..." de la barra de menú está a la vista. */
	public static boolean cargando() {
		for (JLabel l : PruebaUI.buscar(Cons.getBarraMenu(), JLabel.class))
			if (l.isVisible() && l.getText() != null && l.getText().startsWith("Cargando")) return true;
		return false;
	}

	/** Como sobrevive(Paso), y los textos esperados están en la configuración. */
	public static void sobrevive(String... esperados) throws Exception {
		sobrevive(() -> contiene(cfg(), esperados));
	}

	/**
	 * El cambio sigue (comprobar) tras dejar el nodo y volver, tras exportar e importar la
	 * configuración y tras grabarla en el equipo y volver a leerla; desde que se deja el nodo la
	 * configuración ya no cambia. Vuelve al nodo, la vista y el Ver Todos de partida.
	 */
	public static void sobrevive(Paso comprobar) throws Exception {
		String nodo = PruebaUI.enEDT(() -> Cons.getNodoActual().toString());
		int uso = ConfigDatosAsistente.usoEquipo;
		Cons.ModosVista vista = Cons.getVistaActual();
		boolean todos = Cons.getBarraMenu().ver_todos;
		Paso volver = () -> {
			cerrarAsistente();
			if (Cons.getVistaActual() != vista) vista(uso);
			verTodos(todos);
			abrir(nodo);
		};
		PruebaUI.enEDT(() -> Cons.getArbol().verAbout());
		volver.hacer();
		comprobar.hacer();
		String antes = cfg();
		PruebaUI.enEDT(() -> Cons.getArbol().verAbout());
		volver.hacer();
		assertEquals(antes, cfg(), "al cambiar de nodo");

		File f = File.createTempFile("exportada", ".MWconfig");
		assertTrue(PruebaUI.enEDT(() -> Cons.getBarraMenu().salvarConfigFile(f.getPath(), true)));
		String exportada = Files.readString(f.toPath(), StandardCharsets.ISO_8859_1);
		PruebaUI.enEDT(() -> {
			Cons.tomarConfiguracion(true, exportada);
			Cons.cargarCambiosPanelActual();
		});
		volver.hacer();
		assertEquals(antes, cfg(), "al exportar e importar");
		comprobar.hacer();

		grabar();
		assertEquals(antes, Files.readString(Path.of(Cons.getFileNameSimulador()), StandardCharsets.ISO_8859_1).replace("\r", ""));
		leer();
		volver.hacer();
		assertEquals(antes, cfg(), "al grabar y leer");
		comprobar.hacer();
	}
}
