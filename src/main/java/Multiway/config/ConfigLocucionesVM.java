/*
 * Holds voicemail settings: six optional voice-file names, null when unset, a global enable value
 * defaulting to 1 and a maximum message value defaulting to 30.
 */
package Multiway.config;

public class ConfigLocucionesVM {

	public String archivoVoz1=null;
	public String archivoVoz2=null;
	public String archivoVoz3=null;
	public String archivoVoz4=null;
	public String archivoVoz5=null;
	public String archivoVoz6=null; 
	
	public int vmHabilitGlobal; // [def=1]
	
	public int maxMensaje; // [def=30]

	public ConfigLocucionesVM() {
		archivoVoz1=null;
		archivoVoz2=null;
		archivoVoz3=null;
		archivoVoz4=null;
		archivoVoz5=null;
		archivoVoz6=null;
		maxMensaje= 30;    // [def=30]
		vmHabilitGlobal=1; // [def=1]
	}

	/**
	 * Reports whether any of the six file slots names the given recording, comparing with equals
	 * and skipping null slots, so a null argument never matches.
	 */
	public boolean usaLocucion(String locucion){
		if (archivoVoz1!=null && archivoVoz1.equals(locucion)) return true;
		if (archivoVoz2!=null && archivoVoz2.equals(locucion)) return true;
		if (archivoVoz3!=null && archivoVoz3.equals(locucion)) return true;
		if (archivoVoz4!=null && archivoVoz4.equals(locucion)) return true;
		if (archivoVoz5!=null && archivoVoz5.equals(locucion)) return true;
		if (archivoVoz6!=null && archivoVoz6.equals(locucion)) return true;
		return false;
	}

}
