/*
 * Reads the device configuration as text and splits it into complete bracketed records. leer
 * stores the callback event, then calls the subclass's getConsumo. parsearDatos passes each record
 * to the subclass's setParser, and the connection is built once and reused.
 */
package Multiway.config;

import Multiway.comunicacion.Comunicador;
import Multiway.dialogos.EventoDialogo;
import Multiway.excepciones.ParseoException;

import java.io.IOException;
import java.util.Vector;

/**
 * Clase para leer la configuración desde el equipo
 */
public abstract class LeerConfig {

	private Comunicador elLector = null;
	private Texto texto = null;
	private Vector<String> lineas = null;
	/** Evento de regreso de éxito */
	public EventoDialogo notify_ev;
		
	public void leer(EventoDialogo ev) throws ParseoException {
		notify_ev = ev;
		getConsumo();
	}

	public void parsearDatos(String respuesta) {
		texto = new Texto(respuesta);
			lineas = texto.getLineas();
				String cadena = "";
				// acumular lineas hasta que los '<' y '>' queden balanceados
				for(String s: lineas) {
					// Lines are joined without their newlines, so "<A," then "B>" becomes "<A,B>".
					// Text left over at the end that never balances is not passed on.
					cadena += s;
					if (chequearCierre(cadena)) {
						setParser(cadena);
						cadena = "";
					}
				}
	}

	/**
	 * Counts net open brackets, so "<a<b>" ends at 1 and returns false. A line with no brackets
	 * ends at 0 and returns true.
	 */
	private boolean chequearCierre(String cadena) {
		int apertura=0;
		for (int i=0; i<cadena.length(); i++) {
			char c = cadena.charAt(i);
			if (c=='<') {
				apertura++;
			} else
			if (c=='>') {
				apertura--;
			}
		}
		if (apertura==0) return true;
		return false;
	}
	
	public abstract void setParser(String strconfig);
	
	public Comunicador getElLector() throws IOException {
		// If generarConexion throws, elLector stays null, so the next call tries again.
		if (elLector == null) {		
			Comunicador lector = new Comunicador();
			lector.generarConexion("leer_config.cgi");
			elLector = lector;
		}
		return elLector;
	}

	/**
	 * obtener el consumo (lectura computadora -> webservice)
	 * @throws ParseoException
	 */
	public abstract void getConsumo() throws ParseoException;
}
