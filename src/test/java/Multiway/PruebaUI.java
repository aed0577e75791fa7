package Multiway;

import static org.junit.jupiter.api.Assertions.fail;

import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.miJDialog;
import stubs.EquipoMultiway;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Ayuda de las pruebas: arranca el configurador como lo hace el usuario, sobre una carpeta de
 * usuario nueva, y ejecuta pasos en el hilo de Swing.
 */
public final class PruebaUI {
	public static File carpetaUsuario;
	public static EquipoMultiway equipo;

	private PruebaUI() {}

	/** MainClass.main con una carpeta de usuario vacía; vuelve con el diálogo de ingreso abierto. */
	public static void iniciar() throws Exception {
		iniciar("");
	}

	/** Igual, con un MWconfig.ini previo. */
	public static void iniciar(String mwconfig) throws Exception {
		carpetaUsuario = Files.createTempDirectory("mwuser").toFile();
		System.setProperty("user.home", carpetaUsuario.getPath());
		Cons.getUserFolderMW();
		if (!mwconfig.isEmpty()) Files.writeString(archivoUsuario("MWconfig.ini").toPath(), mwconfig, StandardCharsets.ISO_8859_1);
		MainClass.main(new String[0]);
		esperar(() -> miJDialog.getTopDialog() instanceof DialogoIngresoSimple);
	}

	/** Arranca el equipo de prueba (stubs) en un puerto libre de 127.0.0.1 y devuelve el puerto. */
	public static int iniciarEquipo(String... opciones) throws Exception {
		equipo = new EquipoMultiway(opciones);
		return equipo.start(0);
	}

	/**
	 * Ingresa al Multiway virtual Sim-1 con esas placas (p.ej. "MW816-2-2-2-2"), cuyo host es el equipo de prueba,
	 * y espera la primera lectura de la configuración.
	 */
	public static void ingresarVirtual(int puertoEquipo, String placas) throws Exception {
		iniciar("s=Sim-1,127.0.0.1:" + puertoEquipo + "," + placas + ",Prueba\r\nt=3\r\n");
		aceptarDialogo();
		esperar(() -> Cons.leyoPrimeraCFG && Cons.isLoguedoEnMW());
	}

	/** Pulsa el primer botón (Aceptar / Si) del diálogo de arriba. */
	public static void aceptarDialogo() throws Exception {
		pulsar(1);
	}

	/** Pulsa el botón n (desde 1) del diálogo de arriba. */
	public static void pulsar(int n) throws Exception {
		enEDT(() -> miJDialog.getTopDialog().btnArray[n - 1].doClick());
	}

	public static File archivoUsuario(String nombre) {
		return new File(carpetaUsuario, "Multiway/" + nombre);
	}

	public static <T> T enEDT(Callable<T> c) throws Exception {
		AtomicReference<T> r = new AtomicReference<>();
		AtomicReference<Exception> err = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.set(c.call());
			} catch (Exception e) {
				err.set(e);
			}
		});
		if (err.get() != null) throw err.get();
		return r.get();
	}

	public static void enEDT(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Espera hasta 20 s a que la condición, evaluada en el hilo de Swing, se cumpla. */
	public static void esperar(BooleanSupplier cond) throws Exception {
		for (int i = 0; i < 200; i++) {
			if (enEDT(() -> cond.getAsBoolean())) return;
			Thread.sleep(100);
		}
		fail("la condición no se cumplió a tiempo");
	}

	/** Los componentes de una clase dentro de un contenedor, en orden. */
	public static <T> List<T> buscar(Container c, Class<T> clase) {
		List<T> lista = new ArrayList<>();
		for (Component h : c.getComponents()) {
			if (clase.isInstance(h)) lista.add(clase.cast(h));
			if (h instanceof Container) lista.addAll(buscar((Container) h, clase));
		}
		return lista;
	}
}
