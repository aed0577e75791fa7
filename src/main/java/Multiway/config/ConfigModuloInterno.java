/*
 * Groups the database lists of internal modules, namely FXS extensions and two lists of
 * RegModuloPortero records, together with the internal and accessory status lists and a cap of 8.
 * Its methods apply notification, change-clearing and reset operations across all of them
 * together.
 */
package Multiway.config;

import Multiway.Global;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegEstadoModulosEquipo;
import Multiway.datos.RegModuloFXS;
import Multiway.datos.RegModuloPortero;

public class ConfigModuloInterno {
	private static final int MAXINTERNOS=8;

	public int modInternoMax;
  public ListaRegDB<RegModuloFXS> modFXS;
  public ListaRegDB<RegModuloPortero> modPORT;
  public ListaRegDB<RegModuloPortero> modBUSC;
  public ListaRegDB<RegEstadoModulosEquipo> estadoInternos;
  public ListaRegDB<RegEstadoModulosEquipo> estadoAccesorios;
  
  public ConfigModuloInterno(){
  	modInternoMax=MAXINTERNOS;
  	modFXS=new ListaRegDB<RegModuloFXS>();
  	modPORT=new ListaRegDB<RegModuloPortero>();
  	modBUSC=new ListaRegDB<RegModuloPortero>();
  	estadoInternos=new ListaRegDB<RegEstadoModulosEquipo>();
  	estadoAccesorios=new ListaRegDB<RegEstadoModulosEquipo>();
	}
	
	public void setNotificacionListasDB(boolean notificaciones){
		modFXS.notificarOn=notificaciones;
		modPORT.notificarOn=notificaciones;
		modBUSC.notificarOn=notificaciones;
		estadoInternos.notificarOn=notificaciones;
		estadoAccesorios.notificarOn=notificaciones;
	}

	public void notificarTodasLasListasDB(){
		modFXS.notificarCambio();
		modPORT.notificarCambio();
		modBUSC.notificarCambio();
		estadoInternos.notificarCambio();
		estadoAccesorios.notificarCambio();
	}

	public void anularCambioEnTodasLasListasDB(){
		modFXS.set_nocambio();
		modPORT.set_nocambio();
		modBUSC.set_nocambio();
		estadoInternos.set_nocambio();
		estadoAccesorios.set_nocambio();
	}

	/**
	 * The three module lists are always emptied; the two status lists are cleared only when
	 * clearEstado is true.
	 */
	public void resetBasesDeDatos(boolean clearEstado){
  	modFXS.clear();
  	modPORT.clear();
  	modBUSC.clear();
  	if (clearEstado) {
			estadoInternos.clear();
	  	estadoAccesorios.clear();
		}
	}
	
	/**
	 * Every FXS and RegModuloPortero record gets a new key. FXS records also have their starting
	 * category set to Global.getIDTipoUsuario() and their three external-transfer module and group
	 * references zeroed, and then both status lists are emptied.
	 */
	public void anularIDsUsados(){
  	for (RegModuloFXS r:modFXS) {
  		r.setKeyNueva();
  			
  		r.ID_Categoria_de_Inicio=Global.getIDTipoUsuario();
			r.ID_Modulo_de_Red_Externa_transf_1a1 = 0;
			r.ID_Modulo_de_Red_Externa_transf_1aN = 0;
			r.ID_Grupo_de_Red_Externa_transf_1aN = 0;
  	}
  	
  	for (RegModuloPortero p:modPORT) {
  		p.setKeyNueva();
  	}
  	
  	for (RegModuloPortero p:modBUSC) {
  		p.setKeyNueva();
  	}
		estadoInternos.clear();
		estadoAccesorios.clear();
	}

	/**
	 * Restores only the module cap to 8 and leaves the lists untouched.
	 */
	public void resetOtrasConfiguraciones(){
		modInternoMax=MAXINTERNOS;
	}

}
