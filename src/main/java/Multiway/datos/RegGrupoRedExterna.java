/*
 * Groups external modules by their integer ids in ID_Modulos_Red_Externa. Membership checks look
 * those ids up in the module lists reachable through Cons.d. Module and channel counts pair a
 * group whose name starts with TRUNK_MOD with its twin starting with TRUNK_VOIP, fetched by name
 * from OpenModulo's group list. Groups named with the four "Cualquier Modulo" constants are
 * skipped by usaId.
 */
package Multiway.datos;

import Multiway.Cons;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.modulos.OpenModulo;

import java.util.Vector;

public class RegGrupoRedExterna extends RegModuloExterno {

	public static final String cualExterno = "Cualquier Modulo Externo";
	public static final String cualFXO = "Cualquier Modulo FXO";
	public static final String cualGSM = "Cualquier Modulo GSM";
	public static final String cualVOIP = "Cualquier Modulo VOIP";

	public static final int CANT_GREXT_PREDEF = 4;
	public static final String prefijoTrunkModExt = "TRUNK_MOD";
	public static final String prefijoTrunkVoIP = "TRUNK_VOIP";
		
	public int nCanales;

	public RegGrupoRedExterna() {
		setNombre("");
		ID_Modulos_Red_Externa = new Vector<Integer>();
		nCanales = 0;
	}

	
	public Vector<Integer> ID_Modulos_Red_Externa;
	
	
	public String getPrefijo() {
        if (Cons.EsVistaGatewayVoip())
			return "Trunk VoIP";
        else
        	return "Grupo Externo";
	}

	
    public String getHabilitado() { return null; }
    public void setHabilitado(String h) {}

	
	public void controlar(int pos) throws DescontrolExcepcion {
		Cons.verificar_nombre_modgrp(getNombre(), 5);
	}


	/**
	 * Only the first member found in the FXO module list decides the answer; other members are
	 * skipped, and a group with no FXO member gives false.
	 */
	public boolean isTipoConecIntPBX() {
		// Definido como aquellos externos de tipo FXO
		for (Integer key: ID_Modulos_Red_Externa) {
			RegModuloExterno mod = Cons.d.modulosExternos.modFXO.getElementoXid(key);
			if (mod != null) {
				return mod.isTipoConecIntPBX();
			}
		}
		return false;
	}

	
	/**
	 * Returns true only for a member id of a group not named by one of the four predefined
	 * constants, so those groups never report a use.
	 */
	public boolean usaId(int id) {
		// No se contempla para los grupos predefinidos
		for (int i : ID_Modulos_Red_Externa) {
			if (id == i) {
				if (getNombre().equals(cualExterno))
					return false;
				if (getNombre().equals(cualFXO))
					return false;
				if (getNombre().equals(cualGSM))
					return false;
				if (getNombre().equals(cualVOIP))
					return false;
				
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Checks only that the id is a member, without looking at the module's type.
	 */
	public boolean isModuloVoip(int id) {
		for (int i : ID_Modulos_Red_Externa) {
			if (id == i)
				return true;
		}
		return false;
	}
	
	/**
	 * True as soon as any member id is found in the VoIP module list.
	 */
	public boolean isGrupoConVoip() {
		for (Integer key: ID_Modulos_Red_Externa) {
			RegModuloExterno mod = Cons.d.modulosExternos.modVOIP.getElementoXid(key);
			if (mod != null) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isGrupoConFxo() {
		for (Integer key: ID_Modulos_Red_Externa) {
			RegModuloExterno mod = Cons.d.modulosExternos.modFXO.getElementoXid(key);
			if (mod != null) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Strips the TRUNK_MOD prefix, so "TRUNK_MODx" gives "x"; other names are returned unchanged.
	 */
	public String getTrunkVoIPName() {
		String name = getNombre();
		if (name.startsWith(prefijoTrunkModExt)) {
			name = name.substring(prefijoTrunkModExt.length());
		}
		return name;
	}

	/**
	 * A TRUNK_MOD group returns its own member count. A TRUNK_VOIP group returns the count of the
	 * TRUNK_MOD group with the same suffix. Any exception, and any other name, yields 0.
	 */
	public int getModulos() {
		try {
			String name = getNombre();
			if (name.startsWith(prefijoTrunkModExt)) 
				return ID_Modulos_Red_Externa.size();
			if (name.startsWith(prefijoTrunkVoIP)) {
				name = prefijoTrunkModExt + name.substring(prefijoTrunkVoIP.length());
				RegGrupoRedExterna reg = OpenModulo.getListGrupoEXT().getElementoXNom(name);
				return reg.ID_Modulos_Red_Externa.size();
			}
		}
		catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Mirror of getModulos: a TRUNK_VOIP group counts its own members as channels, while a
	 * TRUNK_MOD group uses its twin, so "TRUNK_MOD1" looks up "TRUNK_VOIP1".
	 */
	public int getCanales() {
		try {
			String name = getNombre();
			if (name.startsWith(prefijoTrunkVoIP)) 
				return ID_Modulos_Red_Externa.size();
			if (name.startsWith(prefijoTrunkModExt)) {
				name = prefijoTrunkVoIP + name.substring(prefijoTrunkModExt.length());
				RegGrupoRedExterna reg = OpenModulo.getListGrupoEXT().getElementoXNom(name);
				return reg.ID_Modulos_Red_Externa.size();
			}
		}
		catch (Exception e) {
		}
		return 0;
	}
	
}
