/*
 * Holds one call type's settings for the outgoing menu and its lists of command, number and
 * dialing-rule IDs. Validation only rejects placeholder names. After the record is added,
 * postAgregar gives it a default timeout command when its command list is empty, then registers
 * its key with the timeout of each incoming menu.
 */
package Multiway.datos;

import Multiway.Cons;
import Multiway.Global;
import Multiway.excepciones.DescontrolExcepcion;

import java.util.Vector;

public class RegTipoLlamada extends RegistroDB {
	public boolean       puedeUsarMenuSaliente;
	public String        locucionMenuSaliente   = "";
	public Vector<Integer> ID_Comandos_Menu_Saliente  = new Vector<Integer>();
	public Vector<Integer> ID_Numeros_Prohibidos      = new Vector<Integer>();
	public Vector<Integer> ID_Numeros_Permitidos      = new Vector<Integer>();
	public Vector<Integer> ID_Reglas_Discado_Saliente = new Vector<Integer>();

	public static final String TIPO_USUARIO  = "Usuario";
	public static final String TIPO_GATEWAY  = "Gateway";
	public static final String TIPO_ANONIMO  = "Anonimo";
	public final static int CANT_TIPOS_PREDEF = 3;
	
	public RegTipoLlamada(){}
	public RegTipoLlamada(String name){
		setNombre(name);
		setKeyNueva();
	}
	@Override
	public void ajustarClon(RegistroDB clon){
		// Replaces each of the clone's four ID lists with a new Vector copy, so adding or removing
		// IDs on the clone no longer touches the vectors it held before.
		RegTipoLlamada retorno = (RegTipoLlamada)clon;
		retorno.ID_Comandos_Menu_Saliente    = new Vector<Integer>(retorno.ID_Comandos_Menu_Saliente);
		retorno.ID_Numeros_Permitidos        = new Vector<Integer>(retorno.ID_Numeros_Permitidos);
		retorno.ID_Numeros_Prohibidos        = new Vector<Integer>(retorno.ID_Numeros_Prohibidos);
		retorno.ID_Reglas_Discado_Saliente   = new Vector<Integer>(retorno.ID_Reglas_Discado_Saliente);
	}
	@Override
	public boolean usaLocucion(String nombre){
		if(locucionMenuSaliente.equals(nombre)) return true;
		return false;
	}
	@Override
	public void controlar(int pos) throws DescontrolExcepcion{
		if(getNombre().startsWith("[AGREGAR")) throw new DescontrolExcepcion("El nombre es inválido");
	}
	@Override
	public void postAgregar(){
		// The default is added only when Global returns a positive ID; a value of 0 or below
		// leaves the list empty.
		if(ID_Comandos_Menu_Saliente.size() == 0){
			int id = Global.getIDTimeoutMenuSale();
			if(id > 0) ID_Comandos_Menu_Saliente.add((Integer)id);
		}
		int id = getKey();
		//Agrega este tipo de llamada al timeout de cada menu de entrada
		for(RegMenuEntrante menu : Cons.d.listaDbMenuEntra) menu.agregaTipoLLamadaATimeout(id);
	}
}
