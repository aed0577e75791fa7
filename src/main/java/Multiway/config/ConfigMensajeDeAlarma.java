/*
 * Holds five alarm-message flags, all set to false by the constructor.
 */
package Multiway.config;

public class ConfigMensajeDeAlarma {
	public boolean isaFxo;
	public boolean isaRed;
	public boolean isaMin;
	public boolean isaAbono;
	public boolean isaNoFunk;

	public ConfigMensajeDeAlarma() {
		isaFxo=false;
		isaRed=false;
		isaMin=false;
		isaAbono=false;
	  isaNoFunk=false;
	}
	
}
