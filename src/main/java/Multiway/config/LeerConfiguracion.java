package Multiway.config;

import Multiway.Cons;
import Multiway.excepciones.ParseoException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/**
 * Clase para leer la configuración desde el equipo
 */
public class LeerConfiguracion extends LeerConfig {

	private static final String CONFIG = "C";

	/**
	 * obtener el consumo (lectura computadora -> webservice)
	 * @throws ParseoException
	 */	
	@Override
	public void getConsumo() throws ParseoException { 
		
		// en el caso que se este simulando leer un archivo
		if (Cons.isSimulando()) {
			String fname = Cons.getFileNameSimulador();
			String rx = "";
			if (!fname.isEmpty()) {
				try {
					// leer los datos desde el archivo de simulación
					Path p = Paths.get(fname);
					// "8859_1" decodes the file as ISO-8859-1. Each line gets its "\n" back after
					// readLine strips it.
					InputStreamReader stream = new InputStreamReader(Files.newInputStream(p,StandardOpenOption.READ),"8859_1");			
					BufferedReader in
					= new BufferedReader(stream);
					String buffer;
					while ((buffer = in.readLine()) != null) {
						rx+=buffer+"\n";
					}
					in.close();
				} catch(Exception error) {
					// Any read failure leaves rx empty, so the built-in configuration below is
					// used, as it is for an empty file or file name.
					rx = "";
				}	
			}
			if (rx.isEmpty()) {
				rx = "<START_CONFIG_Enrutador_MGW,>\n"
						+"<Version:1,>\n"
						+"<IGateway:MW1234567890,01-02-03-04-05-06,,,0,0,0,,,,,>\n"
						+"<IAsistente:,false,false,false,false,true,0,true,false,false,true,>\n"
						+"<END_CONFIG_Enrutador_MGW,>\n";
			}
	
			// simular el retorno de status de respuesta y hacer el parseo de datos
			notify_ev.strEvento =rx;
			// The text is delivered through notify_ev with return code 1, as a device reply would
			// be; the return skips the real request.
			notify_ev.notifyReturnCode(1, null);				
			return;
		}

		// consumo del dato...
		try {
			getElLector().armarPaqueteLeeConfig(CONFIG);
			getElLector().callCGIConRetry(100, true, notify_ev);
		} catch (IOException e) {
			// The IOException is replaced by a ParseoException, and its cause is not kept.
			throw new ParseoException("La configuración no pudo ser leida");
		} 
	}	

	@Override
	public void setParser(String strconfig) {
		Cons.g.Parsear_Datos.Parsear_Cadena_de_Datos_de_Tablas(strconfig);
	}

	
}
