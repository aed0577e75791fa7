/*
 * Checks that the packaged help pages exist for every help key the program uses. The first test
 * reads the listing of help files and asserts that each listed name resolves as a classpath
 * resource. The second test builds page paths from three sources. These are the tree nodes'
 * private fields (read through campo), the index pages of each view folder, and the public
 * AyudasHTML constants selected by name prefix. It then asserts that each path resolves and that
 * any "#anchor" part appears in its page as a name attribute.
 */
package Multiway.ayuda;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.arbol.ListaNodos;
import Multiway.arbol.NodoPosthac;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Implementing AyudasHTML lets the folder, extension and key constants be used unqualified.
 */
class PaginasAyudaTest implements AyudasHTML {

	@Test
	void cadaArchivoDeFilelistEstaEnElJar() throws Exception {
		int n = 0;
		try (BufferedReader br = new BufferedReader(new InputStreamReader(
				getClass().getResourceAsStream("/ayuda/filelist.txt"), StandardCharsets.ISO_8859_1))) {
			String linea;
			while ((linea = br.readLine()) != null) {
				// Only entries with a dot, that is names with an extension, are checked as files;
				// other lines are skipped.
				if (!linea.contains(".")) continue;
				assertNotNull(getClass().getResource("/ayuda/" + linea), linea);
				n++;
			}
		}
		// Fails if the listing yielded no file names, so an empty or unreadable listing cannot
		// pass.
		assertTrue(n > 0);
	}

	@Test
	void cadaClaveDeAyudaTieneSuPagina() throws Exception {
		List<String> paginas = new ArrayList<>();
		// Paneles: la clave de cada nodo en la carpeta de cada vista donde se muestra
		ListaNodos lista = new ListaNodos();
		for (NodoPosthac n : lista.getPanels()) {
			String clave = (String) campo(n, "panel_ayuda");
			// A node's key is added once for each view whose flag is set, prefixed with that
			// view's folder; the router view uses the root folder.
			if ((Boolean) campo(n, "verEnVistaEnrutador")) paginas.add(clave);
			if ((Boolean) campo(n, "verEnVistaGatewayVoip")) paginas.add(AYUDA_FOLDER_V_GATEWAYVOIP + clave);
			if ((Boolean) campo(n, "verEnVistaNose")) paginas.add(AYUDA_FOLDER_V_NO_SABE + clave);
			// Tráfico y Estado de ocupación se ven en la vista usuario según el usuario
			if ((Boolean) campo(n, "verEnVistaUsuario") || n == lista.nodoTrafico || n == lista.nodoEstado)
				paginas.add(AYUDA_FOLDER_V_USUARIO + clave);
		}
		// The About node is only checked in the login folder.
		paginas.add(AYUDA_FOLDER_LOGUEO + campo(lista.nodoAbout, "panel_ayuda"));
		// Índices, diálogos (vista enrutador), asistentes, simulador y menú
		String[] carpetas = { "", AYUDA_FOLDER_LOGUEO, AYUDA_FOLDER_V_USUARIO, AYUDA_FOLDER_V_GATEWAYVOIP,
				AYUDA_FOLDER_V_NO_SABE };
		for (String carpeta : carpetas) {
			paginas.add(carpeta + AYUDA_INDICE_JAVA);
			paginas.add(carpeta + AYUDA_INDICE_WEB);
		}
		for (Field f : AyudasHTML.class.getFields()) {
			String nombre = f.getName(), clave = (String) f.get(null);
			// Constants with an empty value name no page and are skipped.
			if (clave.isEmpty()) continue;
			if (nombre.startsWith("AYUDA_DLG_") || nombre.startsWith("AYUDA_CONF_") || nombre.startsWith("AYUDA_INFO_")
					|| nombre.startsWith("AYUDA_SIMUL") || nombre.startsWith("AYUDA_ASIS_"))
				paginas.add(AYUDA_FOLDER_DIALOGOS + clave);
			else if (nombre.startsWith("AYUDA_MENU_"))
				// Cada opción del menú está en las vistas que la muestran (Cons.dlgUsarAyudaDePanel)
				assertTrue(Arrays.stream(carpetas).anyMatch(
						c -> getClass().getResource("/" + AYUDA_FOLDER_RAIZ + c + clave + AYUDA_EXT) != null), clave);
		}
		// Pestañas del diálogo de ingreso (CtrlDlgElegirMW)
		for (String clave : new String[] { "log_ip", "log_dynipmw", "mw_virtual", "log_herramientas" })
			paginas.add(AYUDA_FOLDER_LOGUEO + AYUDA_FOLDER_DIALOGOS + clave);

		for (String p : paginas) {
			// A key such as "usuarios#alta" yields the file "usuarios" plus AYUDA_EXT and the
			// anchor "alta", which must appear as name="alta".
			String[] partes = p.split("#");
			String archivo = "/" + AYUDA_FOLDER_RAIZ + partes[0] + (partes[0].contains(AYUDA_EXT) ? "" : AYUDA_EXT);
			URL url = getClass().getResource(archivo);
			assertNotNull(url, archivo);
			if (partes.length > 1) {
				try (InputStream in = url.openStream()) {
					// ISO-8859-1 maps every byte to one char, so decoding never fails on any page
					// bytes.
					String html = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
					assertTrue(html.contains("name=\"" + partes[1] + "\""), p);
				}
			}
		}
	}

	/**
	 * Reads a private NodoPosthac field by name; a renamed field throws NoSuchFieldException and
	 * fails the test.
	 */
	private static Object campo(NodoPosthac n, String nombre) throws Exception {
		Field f = NodoPosthac.class.getDeclaredField(nombre);
		f.setAccessible(true);
		return f.get(n);
	}
}
