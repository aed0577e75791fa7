/*
 * Named group of carrier ids. controlar requires a name not starting with "[AGREGAR" and at least
 * one carrier, and usaId reports whether a given carrier id is in the group.
 */
package Multiway.datos;

import Multiway.excepciones.DescontrolExcepcion;

import java.util.Vector;

public class RegConjuntoDeCarriers extends RegistroDB{
	
	public int Seleccion;
	public Vector<Integer> ID_Carriers = null;
	
	public RegConjuntoDeCarriers(){
		this.ID_Carriers = new Vector<Integer>();
	}

	@Override
	public void controlar(int pos) throws DescontrolExcepcion {
		if(getNombre().startsWith("[AGREGAR")){
			throw new DescontrolExcepcion("El nombre es inválido");
		}
		if(this.ID_Carriers.size() == 0){
			throw new DescontrolExcepcion("Debe indicar por lo menos un carrier");
		}
		
	}
	@Override
	public boolean usaId(int id){
		for (int i = 0; i < this.ID_Carriers.size(); i++){
			// Each stored Integer is unboxed for comparison with the int id.
			if (this.ID_Carriers.get(i) == id)
				return true;
		}
		return false;
	}

}
