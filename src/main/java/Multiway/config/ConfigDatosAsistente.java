package Multiway.config;

/**
 * All fields are static, so constructing an instance resets the wizard settings shared by every
 * user of this class.
 */
public class ConfigDatosAsistente {

	// no abrir el asistente automáticamente
	public static boolean NOabrirAsistenteAuto;
	// si guarda el formulario del asistente al finalizar
	public static boolean grabarAsistente;

	// interconexión con otro equipo
	public static boolean interconectaMgw;

	// clave secreta para usar en la alta remota
  public static String claveInterconexion;

  public static boolean tomaLineaRemota;

  // si los internos deben llamar por la PBX
  public static boolean llamarInternosPBX;
  
  // la PBX tiene DISA
  public static boolean laPBXtieneDISA;
  
  // uso habitual del equipo
  public static final int usoNOSE=0;
  public static final int usoENRUTADOR=1;
  public static final int	usoGATEWAY=2;
  public static int usoEquipo;
  
	public static boolean hayIPPBX;

	public static boolean hayIPWAN;

	public static boolean hayPBX;

	public static boolean PBX_x_FXS;

	
	public ConfigDatosAsistente(){
		resetConfig();
	}
	
	public static void resetConfig() {
		NOabrirAsistenteAuto=false;
		grabarAsistente=true;
		interconectaMgw=false;
		claveInterconexion="";
		tomaLineaRemota=false;
		llamarInternosPBX=false; 
		laPBXtieneDISA=true;
		hayIPPBX=true;
		hayIPWAN=false; 
		hayPBX=false;   
		PBX_x_FXS=true;
		usoEquipo=usoNOSE;
	}
	
	public static boolean usoVoipEnLAN() {
		if (hayIPPBX && !hayIPWAN) return true;
				else return false;
	}
	
	/**
	 * Returns 12 when VoIP stays on the LAN (IP PBX present, no WAN IP) and 47 otherwise. With the
	 * reset defaults this returns 12.
	 */
	public static int getCODECsugeridos() {
		// máscara de codecs sugeridos: 12 si la VoIP es en LAN, 47 si no
		if (usoVoipEnLAN()) return 12; else return 47;
	}

}
