/*
 * Holds network adapter settings as public fields, and packs two STUN modes into one server
 * string: when STUN is on and the string starts with DYNIP_PREFIX, the rest is a key; otherwise
 * the string is a plain server name.
 */
package Multiway.config;

public class ConfigConexionALaRed {


 public static String DYNIP_PREFIX="dynip.proveedor.example|";

 //RED nt_adaptador
	public boolean isObtenerIP=true;

	public String direccionIP="";
	public String mascaraSubred="";
	public String puertaEnlace="";

	public boolean isObtenerDNS=true;
	public String dNSPreferido="";
	public String dNSAlternativo="";

	public boolean isHabilitarSTUN;
	public String servidorSTUN;

	public String puertoSIP="";
	public String puertoRTP="";

	public boolean isHabilitarNTP;
	public String servidorNTP;
	
	public boolean isOtraMac; 
	public String OtraMac="";

	
	public ConfigConexionALaRed() {
		isOtraMac=false;
		isHabilitarNTP=false;
		servidorNTP="";
		isHabilitarSTUN=false;
		servidorSTUN="";
	}
	
	public boolean getStunIsDynIP() {
		//prefijo DynIP + contraseña
		if (isHabilitarSTUN && servidorSTUN.startsWith(DYNIP_PREFIX)) {
			return true;
		} else
			return false;
	}
	
	public String getStunDynIPpassword() {
		//prefijo DynIP + contraseña
		if (getStunIsDynIP()) 
			return servidorSTUN.substring(DYNIP_PREFIX.length());
		else
			return "";
	}


	public boolean getStunIsNormalStun() {
		if (getStunIsDynIP()) 
			return false;
		else
			return isHabilitarSTUN;
	}

	public String getStunNormalServer() {
		if (getStunIsDynIP()) 
			return "";
		else
			return servidorSTUN;
	}
	
	/**
	 * A dynamic request with an empty key stores stunServer but leaves STUN off, and a plain
	 * request with an empty server also turns it off. Example: isDyn with key abc stores the
	 * prefix text followed by abc, which getStunDynIPpassword then returns as abc.
	 */
	public void setStun(boolean isDyn,String dynKey,boolean isNormal,String stunServer) {
		isHabilitarSTUN=isDyn || isNormal;
		if (isDyn) {
			if (dynKey.isEmpty()) {
				isHabilitarSTUN=false;
				servidorSTUN=stunServer;
			} else
				servidorSTUN="dynip.proveedor.example|"+dynKey;
		} else {
			servidorSTUN=stunServer;
			if (servidorSTUN.isEmpty()) {
				isHabilitarSTUN=false;
			}
		}
	}

}
