/*
 * Holds a carrier destination record as three strings (number, dial string and cost per pulse),
 * all starting empty; only the cost per pulse is checked before the record is accepted.
 */
package Multiway.datos;

import Multiway.excepciones.DescontrolExcepcion;

public class RegDestinoCarrier extends RegistroDB {

	
	private String Numero = "";
	private String Discar = "";
	private String costoPulso = "";
	
	

	
	public String getDiscar() {
		return Discar;
	}

	public void setDiscar(String discar) {
		Discar = discar;
	}
	
	public String getCosto_x_Pulso() {
		return costoPulso;
	}

	public void setCosto_x_Pulso(String costoXPulso) {
		costoPulso = costoXPulso;
	}
	
	public void setNumero(String numero) {
		this.Numero = numero;
	}

	public String getNumero() {
		return Numero;
	}

	public String getObligatorio() {
		return "Discado";
	}
	
	/**
	 * The pos argument is not used; an empty cost per pulse throws DescontrolExcepcion with the
	 * flag true and the field label.
	 */
	public void controlar(int pos) throws DescontrolExcepcion {
		if (costoPulso.length() == 0) {
			throw new DescontrolExcepcion(true, "Costo por pulso");
		}
	}
}
