package Multiway.datos;

import Multiway.excepciones.DescontrolExcepcion;

/**
 * controlar compares Discado against exact literal texts. A label whose spelling differs skips the
 * checks tied to it.
 */
public class RegSelecModuloSalida extends RegistroDB {
	/**
	 * Selección del módulo de salida asociada a una banda horaria
	 */
	public boolean Activo;									//Bander de activo
	public int     ID_Banda_Horaria;						//La asociación a la banda horaria como una clave foranea
	public int     ID_Red_Externa;		//Selección de un modulo de salida
	public String  Discado      = "";				//para el discado saliente. Contramada/Remoto/Carrier/ 
	public String  Descripcion  = "";
	public String  Valor        = "";
	public int ID_Valor=0;					//Completa la elección con el id de la elección del modulo de salida
	
	public RegSelecModuloSalida() {
		Activo = true;
		ID_Banda_Horaria = 0;
		ID_Red_Externa = 0;
		// This default needs a module, so a new record fails controlar until ID_Red_Externa is
		// above 0.
		Discado = "Discar en módulo sin cambios";
		ID_Valor = 0;
	}
	
	@Override
	public String getObligatorio() {return "Descripción"; }

	@Override
	public void controlar(int pos) throws DescontrolExcepcion {
		if(ID_Red_Externa<=0 && (Discado.equals("Discar en módulo sin cambios") || Discado.equals("Modificar y discar en módulo")))
			throw new DescontrolExcepcion("Debe seleccionar un módulo de salida");
		// Which entity ID_Valor refers to depends on Discado: remote PBX, carrier, or carrier set.
		if(ID_Valor<=0){
			if     (Discado.equals("Usar línea de equipo remoto"))            throw new DescontrolExcepcion("Debe seleccionar una PBX remota");
			else if(Discado.equals("Discado por carrier"))                    throw new DescontrolExcepcion("Debe seleccionar un Carrier");
			else if(Discado.equals("Discado por conjunto de carriers"))       throw new DescontrolExcepcion("Debe seleccionar un Conjunto de carriers");
		}
		if(Valor.isEmpty() && (Discado.equals("Modificar y discar en módulo") || Discado.equals("Reemplazar discado")))
			throw new DescontrolExcepcion(true,"Valor");
	}
	@Override
	public boolean usaId(int id){
		// All three IDs are compared with the same id, and id = 0 matches any field left at 0.
		if(id == ID_Banda_Horaria) return true;
		if(id == ID_Red_Externa) return true;
		if(id == ID_Valor) return true;
		return false;
	}
}
