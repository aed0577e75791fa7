package Multiway;

import static org.junit.jupiter.api.Assertions.fail;

import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.miJDialog;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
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

	private PruebaUI() {}

	/** MainClass.main con una carpeta de usuario vacía; vuelve con el diálogo de ingreso abierto. */
	public static void iniciar() throws Exception {
		carpetaUsuario = Files.createTempDirectory("mwuser").toFile();
		System.setProperty("user.home", carpetaUsuario.getPath());
		MainClass.main(new String[0]);
		esperar(() -> miJDialog.getTopDialog() instanceof DialogoIngresoSimple);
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
