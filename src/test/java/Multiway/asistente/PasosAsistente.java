package Multiway.asistente;

import Multiway.Cons;
import Multiway.PruebaUI;
import Multiway.arbol.NodoPosthac;
import Multiway.dialogos.miJDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * Pasos de las pruebas de los asistentes y del simulador: actúan sobre el diálogo de arriba (o el
 * panel mostrado si no hay diálogos) como lo haría el usuario, con el teclado y el mouse.
 */
public final class PasosAsistente {

	private PasosAsistente() {}

	private static Container raiz() {
		miJDialog d = miJDialog.getTopDialog();
		return d != null ? d : Cons.getPanelMostrado();
	}

	/** El n-ésimo (desde 0) componente visible de esa clase. */
	public static <T extends Component> T visible(Class<T> clase, int n) throws Exception {
		return PruebaUI.enEDT(() -> {
			List<T> lista = new ArrayList<>();
			for (T c : PruebaUI.buscar(raiz(), clase))
				if (c.isShowing()) lista.add(c);
			return lista.get(n);
		});
	}

	/** Deja correr los avisos que los controles dejan pendientes en el hilo de Swing. */
	public static void esperarEventos() throws Exception {
		PruebaUI.enEDT(() -> {});
		PruebaUI.enEDT(() -> {});
	}

	/** Reemplaza, tecla por tecla, el texto del n-ésimo campo visible. */
	public static void escribir(int n, String texto) throws Exception {
		escribir(JTextComponent.class, n, texto);
	}

	/** Igual, contando sólo los campos de esa clase. */
	public static void escribir(Class<? extends JTextComponent> clase, int n, String texto) throws Exception {
		JTextComponent t = visible(clase, n);
		PruebaUI.enEDT(() -> {
			t.selectAll();
			for (char c : texto.toCharArray()) {
				int tecla = KeyEvent.getExtendedKeyCodeForChar(c);
				long t0 = System.currentTimeMillis();
				t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, t0, 0, tecla, c));
				t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_TYPED, t0, 0, KeyEvent.VK_UNDEFINED, c));
				t.dispatchEvent(new KeyEvent(t, KeyEvent.KEY_RELEASED, t0, 0, tecla, c));
			}
		});
		esperarEventos();
	}

	/** Pulsa el n-ésimo botón, check o radio visible con ese texto o ese comando (los botones de imagen no tienen texto). */
	public static void pulsar(String texto, int n) throws Exception {
		AbstractButton b = PruebaUI.enEDT(() -> {
			List<AbstractButton> lista = new ArrayList<>();
			for (AbstractButton c : PruebaUI.buscar(raiz(), AbstractButton.class))
				if (c.isShowing() && (texto.equals(c.getText()) || texto.equals(c.getActionCommand()))) lista.add(c);
			return lista.get(n);
		});
		PruebaUI.enEDT(() -> b.doClick());
		esperarEventos();
	}

	public static void pulsar(String texto) throws Exception {
		pulsar(texto, 0);
	}

	public static void siguiente() throws Exception {
		pulsar("Siguiente>");
	}

	public static void terminar() throws Exception {
		pulsar("Terminar");
	}

	/** Elige en el n-ésimo combo visible el ítem con ese texto. */
	public static void elegir(int n, String item) throws Exception {
		JComboBox<?> c = visible(JComboBox.class, n);
		PruebaUI.enEDT(() -> c.setSelectedItem(item));
		esperarEventos();
	}

	/** Elige con el mouse un ítem de la lista de funciones del asistente. */
	public static void elegirEnLista(String item) throws Exception {
		JList<?> l = visible(JList.class, 0);
		PruebaUI.enEDT(() -> l.setSelectedValue(item, true));
		esperarEventos();
	}

	public static Object elegido(int n) throws Exception {
		JComboBox<?> c = visible(JComboBox.class, n);
		return PruebaUI.enEDT(() -> c.getSelectedItem());
	}

	/** Los textos de una columna de la n-ésima tabla visible. */
	public static List<String> columna(int n, int col) throws Exception {
		JTable t = visible(JTable.class, n);
		return PruebaUI.enEDT(() -> {
			List<String> l = new ArrayList<>();
			for (int f = 0; f < t.getRowCount(); f++) l.add(String.valueOf(t.getValueAt(f, col)));
			return l;
		});
	}

	/** Si se ve una etiqueta o un botón con ese texto. */
	public static boolean seVe(String texto) throws Exception {
		return PruebaUI.enEDT(() -> {
			for (Component c : PruebaUI.buscar(raiz(), Component.class)) {
				if (!c.isShowing()) continue;
				if (c instanceof JLabel && texto.equals(((JLabel) c).getText())) return true;
				if (c instanceof AbstractButton && texto.equals(((AbstractButton) c).getText())) return true;
			}
			return false;
		});
	}

	public static void esperarDialogo(Class<? extends miJDialog> clase) throws Exception {
		PruebaUI.esperar(() -> clase.isInstance(miJDialog.getTopDialog()));
	}

	public static void esperarDialogo(String titulo) throws Exception {
		PruebaUI.esperar(() -> miJDialog.getTopDialog() != null && titulo.equals(miJDialog.getTopDialog().getTitle()));
	}

	/** Elige un ítem de la barra de menú, p. ej. menu("Herramientas", "Simulador"). */
	public static void menu(String menu, String item) throws Exception {
		JMenuItem it = PruebaUI.enEDT(() -> {
			JMenuBar barra = Cons.getMainApp().getJMenuBar();
			for (int i = 0; i < barra.getMenuCount(); i++) {
				JMenu m = barra.getMenu(i);
				if (m == null || !m.getText().equals(menu)) continue;
				for (int k = 0; k < m.getItemCount(); k++)
					if (m.getItem(k) != null && m.getItem(k).getText().equals(item)) return m.getItem(k);
			}
			throw new AssertionError("no hay " + menu + " > " + item);
		});
		PruebaUI.enEDT(() -> it.doClick());
		esperarEventos();
	}

	/** Elige un nodo visible del árbol por su título. */
	public static void irA(String nodo) throws Exception {
		PruebaUI.enEDT(() -> {
			for (NodoPosthac n : Cons.getArbol().listaNodos.getPanels())
				if (n.isVisible() && n.toString().equals(nodo)) {
					Cons.getArbol().SeleccionarNodoArbol(n);
					return;
				}
			throw new AssertionError("no se ve el nodo " + nodo);
		});
		esperarEventos();
	}

	/**
	 * Desde el asistente que se abre solo en el primer ingreso: uso Multigateway, prefijo DDN y servidor
	 * STUN; queda en la lista de funciones a configurar.
	 */
	public static void elegirMultigateway() throws Exception {
		esperarDialogo(AsistenteMultiway.class);
		siguiente();
		pulsar("Multigateway");
		siguiente();
		escribir(1, "11");
		siguiente();
		pulsar("Usar un servidor STUN estándar");
		escribir(1, "stun.example.org");
		siguiente();
	}

	/** En "Activar módulos": agrega el módulo de la fila (0 FXS, 1 FXO, 2 GSM, 3 VoIP) con ese nombre. */
	public static void agregarModulo(int fila, String nombre, String conectadoA) throws Exception {
		pulsar("Agregar", fila);
		PruebaUI.esperar(() -> miJDialog.getTopDialog().getTitle().startsWith("Agregar m\u00f3dulo"));
		escribir(0, nombre);
		if (conectadoA != null) elegir(0, conectadoA);
		PruebaUI.aceptarDialogo();
		esperarDialogo(AsistenteMultiway.class);
	}
}
