/*
 * Models one cost entry of a plan: time band id, pulse length, minimum pulses per call, pulse
 * price and a list of numbers. The pulse values are kept as text, and controlar only checks that
 * they are non-empty. getLectura fills the fields from numbered parts of the input lines.
 */
package Multiway.datos;

import Multiway.Global;
import Multiway.excepciones.DeformeException;
import Multiway.excepciones.DescontrolExcepcion;

import java.util.Vector;

public class RegCostoItemsPlan extends RegistroDB{

	public int ID_Banda_Horaria;
	public String Pulsos_Cada = "";
	public String Pulsos_Minimos_por_Llamada = "";
	public String Valor_del_Pulso = "";
	public boolean isDisponibles;
	public String Numeros = "";
	
	public RegCostoItemsPlan(){
		// New entries default to the band id returned by Global.getIDBandaSiempre(), so usaId
		// matches that band until another is read.
		this.ID_Banda_Horaria = Global.getIDBandaSiempre();
		this.Pulsos_Cada = "10";
		this.Pulsos_Minimos_por_Llamada = "1";
		this.Valor_del_Pulso = "0.0";
		this.isDisponibles = false;
		this.Numeros = "";
	}
	
	/* Validaciones aca */
	@Override
	public void controlar(int pos) throws DescontrolExcepcion{
		if(this.Pulsos_Cada.length() == 0){
			throw new DescontrolExcepcion(true,"Pulsos cada [seg.]");
		}
		if(this.Pulsos_Minimos_por_Llamada.length() == 0){
			throw new DescontrolExcepcion(true,"Pulsos mínimos");
		}
		if(this.Valor_del_Pulso.length() == 0){
			throw new DescontrolExcepcion(true,"Valor del pulso");
		}
	}
	@Override
	public void getLectura(Vector<String> Lineas) throws DeformeException {
		String extractor = this.getStringCadena(Lineas, 0);
		try {
			if (extractor.startsWith("ICostoPlan:")) {
				extractor = extractor.replace("ICostoPlan:", "");
			}
			// Parts 1 to 5 hold key, band id and the three pulse values; parts 6 and 7 are not
			// read.
			this.setKey(getIDCadena(Lineas, 1));
			this.ID_Banda_Horaria = getIDCadena(Lineas, 2);
			this.Pulsos_Cada = this.getStringCadena(Lineas, 3);
			this.Pulsos_Minimos_por_Llamada =  this.getStringCadena(Lineas, 4);
			this.Valor_del_Pulso = this.getStringCadena(Lineas, 5);
			// Los numeros vienen separados por "," y se guardan uno por linea
			String numero = this.getStringCadena(Lineas, 8);
			numero = numero.replace("<INumeros:", "");
			// Commas become line breaks, so "<INumeros:100,200" ends as "100" and "200" on
			// separate lines.
			this.Numeros = numero.replaceAll(",", "\n");
			
		} catch (Exception e) {
			// Any failure while reading any part is reported as this single DeformeException with
			// a generic message.
			throw new DeformeException("Problemas al leer el detalle de costos del plan");
		}
	}
	@Override
	public boolean usaId(int id){
		if(id == this.ID_Banda_Horaria) return true;
		return false;
	}

}
