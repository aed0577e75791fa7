/*
 * Outgoing VoIP route record with a server domain and a manual dial replacement, both starting
 * empty.
 */
package Multiway.datos;

import Multiway.excepciones.DescontrolExcepcion;

public class RegEnrutVOIPSaliente extends RegistroDB {

	public String ajusteManual = "";
	public String dominio = "";

	public RegEnrutVOIPSaliente() {
		setAjusteManual("");
	}

	public void setDominio(String dominio) {
		this.dominio = dominio;
	}

	public String getDominio() {
		return dominio;
	}

	/**
	 * A route is accepted when it names a server, or when its manual replacement contains "@" to
	 * carry the server itself; otherwise DescontrolExcepcion is thrown with the flag true.
	 */
	public void controlar(int pos) throws DescontrolExcepcion {
		if (dominio.length() == 0) {
			if (ajusteManual.indexOf("@") < 0)
				throw new DescontrolExcepcion(true, 
					"Servidor<br>o el campo 'Reemplazar discado'" +
					" debe contener '@servidor'");
		}
	}

	public String getObligatorio() {
		return "Discado";
	}
	
	public void setAjusteManual(String ajusteManual) {
		this.ajusteManual = ajusteManual;
	}

	public String getAjusteManual() {
		return ajusteManual;
	}
}
