package Multiway.barra;

import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.PruebaEquipo;

import org.junit.jupiter.api.Test;

class BuscarActualizacionesTest {

	@Test
	void buscarActualizacionesOfreceLaVersionNueva() throws Exception {
		// la dirección fija del fabricante se alcanza por el proxy HTTP de Java, que es el equipo de prueba
		PruebaEquipo.iniciar("--version", "1.2.40");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + PruebaEquipo.puerto);
		PruebaEquipo.menu("Buscar actualizaciones");
		PruebaEquipo.esperarDialogo("Una nueva versi\u00f3n est\u00e1 disponible");
		assertTrue(PruebaEquipo.textoDialogo().contains("\u00bfIr al sitio Multiway?"));
	}
}
