package Multiway.datos;


public class RegEstadoModulosEquipo extends RegistroDB {


	private boolean encontrado;
	
	/**
	 * Constructor privado del registro.
	 */
	private RegEstadoModulosEquipo(String tipo) {
		// A "FXOC" type is stored as "FXO" plus the rest, with cid set, e.g. "FXOC2" becomes
		// "FXO2".
		if (tipo.startsWith("FXOC")) {
			setTipo("FXO" + tipo.substring(4));
			setCid(true);
		} 
		else
			setTipo(tipo);
	}
	
	public RegEstadoModulosEquipo() {
		this("Desconocido");
	}
	
	/**
	 * Obtiene un registro de modulo a partir del parseo de una linea de estado tipo {@code FXS_1,...}.
	 * @return registro del modulo.
	 */
	public RegEstadoModulosEquipo obtenerAPartirdeParseo(String cadena) {
		String tipoEstado = extraerTipo(cadena);
		return new RegEstadoModulosEquipo(tipoEstado);
	}
	
	/**
	 * Obtiene el tipo de modulo a partir de una linea de estado tipo {@code FXS_1,...}.
	 * @return tipo y numero del modulo, o "Modulo Desconocido".
	 */
	private String extraerTipo(String cadena) {
		// The type is the first four characters, or three when the fourth is "_". The number is
		// taken from index 4, plus index 5 unless it is a comma. E.g. "FXS_1,..." gives "FXS1" and
		// "PORT12,..." gives "PORT12".
		if (cadena.length() > 4) {
			String tipo = cadena.substring(0, 4);
			if (tipo.endsWith("_")) 
				tipo = cadena.substring(0, 3);
			
			if (tipo.equals("FXS") ||
				tipo.equals("PORT") ||
				tipo.equals("BUSC") ||
				tipo.equals("FXO") ||
				tipo.equals("FXOC") ||
				tipo.equals("GSM") ||
				tipo.equals("VOIP"))
			{
				String num = cadena.substring(4, 5);
				if (cadena.length() > 5) {
					String next = cadena.substring(5, 6);
					if (!next.equals(","))
						num += next;
				}
				return tipo + num;
					
			}
		}
		
		return "Modulo Desconocido";
	}
	
	
	
	public void setEncontrado(boolean encontro) {
		this.encontrado = encontro;
	}

	
	public boolean isEncontrado() {
		return encontrado;
	}
	
	
	@Override
	public String getObligatorio() {		
		return null;
	}
}
