/*
 * Groups internal modules by id, with one predefined group named "Cualquier Modulo FXS" that usaId
 * ignores.
 */
package Multiway.datos;

import Multiway.Cons;
import Multiway.excepciones.DescontrolExcepcion;

import java.util.Vector;

public class RegGrupoRedInterna extends RegistroDB {

	
	public static final String cualFXS = "Cualquier Modulo FXS";
	public static final int CANT_GRINT_PREDEF = 1;

	public Vector<Integer> ID_Modulos_Red_Interna = null;
	
	public RegGrupoRedInterna() {
		ID_Modulos_Red_Interna = new Vector<Integer>();
	}

	
	public String getPrefijo() {
        return "Grupo Interno";
    }

	public void controlar(int pos) throws DescontrolExcepcion {
		Cons.verificar_nombre_modgrp(getNombre(), 6);
	}
	
	/**
	 * True when the id is a member, except in the predefined group, whose membership never counts
	 * as a use.
	 */
	public boolean usaId(int id) {
		// No se contempla para el grupo predefinido
		for (int i : ID_Modulos_Red_Interna) {
			if (id == i) {
				if (getNombre().equals(cualFXS))
					return false;
				return true;
			}
		}
		return false;
	}

}
