package Multiway;

import Multiway.asistente.AsistenteMultiway;
import Multiway.barra.BarraMenu;
import Multiway.config.ConfigDatosAsistente;
import Multiway.datos.RegUsuario;
import Multiway.dialogos.CtrlDlgElegirMW;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.miJDialog;
import Multiway.paneles.modulos.CtrlEditModuloFXO;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Ayuda de las pruebas de las funciones del equipo: ingreso por IP al equipo de prueba y paso al
 * Multiway virtual (Sim-1, con host en el mismo equipo de prueba), como lo hace el usuario.
 */
public final class PruebaEquipo {
	public static int puerto;

	private PruebaEquipo() {}

	/** Arranca el equipo de prueba y el programa con Sim-1 apuntando a él; vuelve con el diálogo de ingreso abierto. */
	public static void iniciar(String... opcionesEquipo) throws Exception {
		puerto = PruebaUI.iniciarEquipo(opcionesEquipo);
		PruebaUI.iniciar("s=Sim-1,127.0.0.1:" + puerto + ",MW816-2-2-2-2,Prueba\r\n");
	}

	/** Completa la pestaña "Acceso por IP" con 127.0.0.1:puerto y acepta. */
	public static void aceptarIngresoPorIP(String usuario, String clave) throws Exception {
		PruebaUI.enEDT(() -> {
			CtrlDlgElegirMW c = ingreso();
			PruebaUI.buscar(miJDialog.getTopDialog(), JTabbedPane.class).get(0).setSelectedIndex(0);
			c.getCboEquipo().getEditor().setItem("127.0.0.1:" + puerto);
			c.getTxtUserIP().setText(usuario);
			c.getTxtPasswordIP().setPassword(clave);
		});
		PruebaUI.aceptarDialogo();
	}

	public static CtrlDlgElegirMW ingreso() {
		return (CtrlDlgElegirMW) ((DialogoIngresoSimple) miJDialog.getTopDialog()).getContenido();
	}

	/** Ingresa por IP como Administrador y deja la vista de enrutador, sin el asistente. */
	public static void ingresarPorIP(String... opcionesEquipo) throws Exception {
		iniciar(opcionesEquipo);
		aceptarIngresoPorIP("Administrador", "admin");
		esperarLectura();
		vistaEnrutador();
	}

	/** Archivo > Cambiar de Multiway, pestaña "MW virtual" (Sim-1) y vista de enrutador. */
	public static void cambiarAVirtual() throws Exception {
		cambiarDeMultiway();
		PruebaUI.enEDT(() -> PruebaUI.buscar(miJDialog.getTopDialog(), JTabbedPane.class).get(0).setSelectedIndex(2));
		PruebaUI.aceptarDialogo();
		esperarLectura();
		vistaEnrutador();
	}

	/** Archivo > Cambiar de Multiway, confirmado: vuelve al diálogo de ingreso en el mismo proceso. */
	public static void cambiarDeMultiway() throws Exception {
		MainClass anterior = Cons.getMainApp();
		menu("Cambiar de Multiway");
		esperarDialogo("\u00bfConfirma salir del configurador?");
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> Cons.getMainApp() != anterior && miJDialog.getTopDialog() instanceof DialogoIngresoSimple);
	}

	public static void esperarLectura() throws Exception {
		PruebaUI.esperar(() -> Cons.leyoPrimeraCFG && Cons.isLoguedoEnMW());
	}

	/**
	 * Sobre un equipo sin configurar se abre el asistente: se elige el uso "enrutador" como en su
	 * primer paso y se lo cierra.
	 */
	public static void vistaEnrutador() throws Exception {
		PruebaUI.esperar(() -> miJDialog.getTopDialog() instanceof AsistenteMultiway);
		PruebaUI.enEDT(() -> {
			ConfigDatosAsistente.usoEquipo = 1;
			BarraMenu.do_vista_normal(false);
		});
		while (PruebaUI.enEDT(() -> miJDialog.getTopDialog() instanceof AsistenteMultiway)) {
			PruebaUI.pulsar(3);
			PruebaUI.enEDT(() -> {});
		}
	}

	/**
	 * Agrega a la configuración el usuario Ana, casilla 1234 (la de los mensajes de voicemail del
	 * equipo de prueba), contraseña web "ana1"; con un módulo de control de PBX (clave) tiene mobile
	 * extension.
	 */
	public static RegUsuario agregarUsuario(int moduloControlPbx) throws Exception {
		RegUsuario u = new RegUsuario();
		u.setNombre("Ana");
		u.numCasilla = "1234";
		u.claveVM = "1111";
		u.claveWeb = "ana1";
		u.cmdTrSecretaria = "";
		u.moduloControlPbx = moduloControlPbx;
		return PruebaUI.enEDT(() -> {
			Cons.d.listaDbUsuarios.agregar(u);
			return u;
		});
	}

	/** Resumen de módulos, doble clic en FXO1: su editor, abierto. */
	public static CtrlEditModuloFXO editarFXO1() throws Exception {
		ir("Resumen de m\u00f3dulos");
		PruebaUI.enEDT(() -> clic(PruebaUI.buscar(Cons.getPanelMostrado(), JTable.class).get(1), 0, 1, 2));
		esperarDialogo("Distancia a la central PSTN:");
		return PruebaUI.enEDT(() -> PruebaUI.buscar(miJDialog.getTopDialog(), CtrlEditModuloFXO.class).get(0));
	}

	/** Archivo > Grabar configuración en el equipo, hasta el aviso de éxito. */
	public static void grabar() throws Exception {
		menu("Grabar configuraci\u00f3n en el equipo");
		esperarDialogo("La configuraci\u00f3n fue instalada en el equipo");
		PruebaUI.aceptarDialogo();
	}

	/** Elige el nodo del árbol con ese título, como un clic del usuario. */
	public static void ir(String titulo) throws Exception {
		PruebaUI.enEDT(() -> {
			for (Multiway.arbol.NodoPosthac n : Cons.getArbol().listaNodos.getPanels())
				if (n.toString().equals(titulo) && n.isVisible()) {
					Cons.getArbol().SeleccionarNodoArbol(n);
					return;
				}
			throw new AssertionError("no se ve el nodo " + titulo);
		});
	}

	/** Pulsa el ítem de la barra de menú con ese texto (más tarde, por si abre un diálogo modal). */
	public static void menu(String texto) throws Exception {
		JMenuItem item = PruebaUI.enEDT(() -> {
			JMenuBar barra = Cons.getMainApp().getJMenuBar();
			for (int i = 0; i < barra.getMenuCount(); i++)
				for (Component c : barra.getMenu(i).getMenuComponents())
					if (c instanceof JMenuItem && texto.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
			throw new AssertionError("no hay menú " + texto);
		});
		SwingUtilities.invokeLater(item::doClick);
	}

	/** Pulsa (más tarde) el botón de ese texto, comando o tooltip dentro del contenedor. */
	public static void pulsar(Container c, String texto) throws Exception {
		AbstractButton b = PruebaUI.enEDT(() -> {
			for (AbstractButton x : PruebaUI.buscar(c, AbstractButton.class))
				if (texto.equals(x.getText()) || texto.equals(x.getActionCommand()) || texto.equals(x.getToolTipText())) return x;
			throw new AssertionError("no hay botón " + texto);
		});
		SwingUtilities.invokeLater(b::doClick);
		PruebaUI.enEDT(() -> {});
	}

	/** Elige el archivo en el JFileChooser que abre el programa. */
	public static void elegirArchivo(File f) throws Exception {
		List<JFileChooser> fc = new ArrayList<>();
		PruebaUI.esperar(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing()) fc.addAll(PruebaUI.buscar(w, JFileChooser.class));
			return !fc.isEmpty();
		});
		PruebaUI.enEDT(() -> {
			fc.get(0).setSelectedFile(f);
			fc.get(0).approveSelection();
		});
	}

	/** Los textos de los JLabel del diálogo de arriba, juntos. */
	public static String textoDialogo() throws Exception {
		return PruebaUI.enEDT(() -> {
			miJDialog d = miJDialog.getTopDialog();
			StringBuilder s = new StringBuilder();
			if (d != null) for (JLabel l : PruebaUI.buscar(d, JLabel.class)) s.append(l.getText()).append('\n');
			return s.toString();
		});
	}

	/** Espera el diálogo que muestre ese texto. */
	public static void esperarDialogo(String texto) throws Exception {
		PruebaUI.esperar(() -> {
			miJDialog d = miJDialog.getTopDialog();
			if (d != null) for (JLabel l : PruebaUI.buscar(d, JLabel.class)) if (l.getText() != null && l.getText().contains(texto)) return true;
			return false;
		});
	}

	/** Filas de la tabla como "celda | celda | ...". */
	public static List<String> filas(JTable t) {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < t.getRowCount(); i++) {
			StringBuilder s = new StringBuilder();
			for (int j = 0; j < t.getColumnCount(); j++) s.append(j > 0 ? " | " : "").append(t.getValueAt(i, j));
			l.add(s.toString());
		}
		return l;
	}

	/** Clic del usuario en la fila (botón 1 o 3, una o dos veces). */
	public static void clic(JTable t, int fila, int boton, int veces) {
		t.setRowSelectionInterval(fila, fila);
		java.awt.Rectangle r = t.getCellRect(fila, 0, true);
		t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, veces, boton == 3, boton));
	}
}
