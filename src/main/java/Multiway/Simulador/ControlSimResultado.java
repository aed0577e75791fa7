/*
 * Runs a simulation on the server and keeps its text result. doSimulacion sends non-empty data
 * through a Comunicador addressed to "simulador.cgi" with retries, serResultado stores whatever
 * text it is given, and obtenerResultado splits the stored text into lines.
 */
package Multiway.Simulador;

import Multiway.comunicacion.Comunicador;
import Multiway.config.Texto;
import Multiway.dialogos.EventoDialogo;

import java.io.IOException;
import java.util.Vector;

public class ControlSimResultado
{
	private String Resultado="";
	private String DatosDeSimulacion;

	public void doSimulacion(String Datos,EventoDialogo ev) throws IOException
	{
		DatosDeSimulacion=Datos;

		// Null or empty data returns here before Resultado is cleared, so the previous result can
		// still be read.
		if (DatosDeSimulacion==null) return;
		if (DatosDeSimulacion.isEmpty()) return;

		Resultado="";
        Comunicador comunicacion=new Comunicador("simulador.cgi");
        comunicacion.armarPaqueteSimulador(DatosDeSimulacion);

        // Hacer la simulacion en el servidor
        comunicacion.callCGIConRetry(100, true, ev);
	}

	public void serResultado(String resultado)
	{
		Resultado=resultado;
	}

	public Vector<String> obtenerResultado()
	{
		Texto texto=new Texto(Resultado);
		return texto.getLineasWEBchars();
	}


}
