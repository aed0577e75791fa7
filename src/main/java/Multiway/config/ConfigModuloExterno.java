/*
 * Groups the database lists of external line modules (FXO, GSM, VoIP) and their status records,
 * with a module cap of 16. Its methods apply notification, change-clearing and reset operations to
 * all of these lists at once.
 */
package Multiway.config;

import Multiway.comun.ListaRegDB;
import Multiway.datos.RegEstadoModulosEquipo;
import Multiway.datos.RegModuloFXO;
import Multiway.datos.RegModuloGSM;
import Multiway.datos.RegModuloVOIP;

public class ConfigModuloExterno {
	private static final int MAXEXTERNOS=16;
	public int cantMaxModulos;
	
  public ListaRegDB<RegModuloFXO> modFXO;
  public ListaRegDB<RegModuloGSM> modGSM;
  public ListaRegDB<RegModuloVOIP> modVOIP;
  public ListaRegDB<RegEstadoModulosEquipo> estadoExternos;

  public ConfigModuloExterno(){
  	cantMaxModulos=MAXEXTERNOS;
  	
  	modFXO=new ListaRegDB<>();
  	modGSM=new ListaRegDB<>();
  	modVOIP=new ListaRegDB<>();
  	estadoExternos=new ListaRegDB<>();
	}
	
	public void setNotificacionListasDB(boolean notificaciones){
		modFXO.notificarOn=notificaciones;
		modGSM.notificarOn=notificaciones;
		modVOIP.notificarOn=notificaciones;
		estadoExternos.notificarOn=notificaciones;
	}

	public void notificarTodasLasListasDB(){
		modFXO.notificarCambio();
		modGSM.notificarCambio();
		modVOIP.notificarCambio();
		estadoExternos.notificarCambio();
	}

	public void anularCambioEnTodasLasListasDB(){
		modFXO.set_nocambio();
		modGSM.set_nocambio();
		modVOIP.set_nocambio();
		estadoExternos.set_nocambio();
	}
	
	/**
	 * The status list is cleared only when clrEstado is true, so the module lists can be emptied
	 * while the status records are kept.
	 */
	public void resetBasesDeDatos(boolean clrEstado){
  	modFXO.clear();
  	modGSM.clear();
  	modVOIP.clear();
  	if (clrEstado) estadoExternos.clear();
	}

	/**
	 * Each FXO, GSM and VoIP record gets a new key and loses its plan reference, so no earlier ID
	 * carries over. VoIP forwarding targets are zeroed too, and the status records are dropped
	 * entirely.
	 */
	public void anularIDsUsados(){
  	for (RegModuloFXO r:modFXO) {
  		r.setKeyNueva();
  		r.setID_Plan_Contratado(0);
  	}
  	for (RegModuloGSM r:modGSM) {
  		r.setKeyNueva();
  		r.setID_Plan_Contratado(0);
  	}
  	
  	for (RegModuloVOIP r:modVOIP) {
  		r.setKeyNueva();
  		r.setID_Plan_Contratado(0);
  		// se anula el desvío para no dejarlo apuntando a IDs anulados
  		r.desvioGrupo=0;
  		r.desvioModulo=0;
  	}
  	
		estadoExternos.clear();
	}

	public void resetOtrasConfiguraciones(){
		cantMaxModulos=MAXEXTERNOS;
	}

}
