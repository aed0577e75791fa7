/*
 * Stores one incoming-call routing rule: the external module or group the call arrives on,
 * optional caller ID, ring count and category, and an Opcion code from 1 to 8 choosing where the
 * call goes. getLectura fills the fields from a positional vector of strings. controlar validates
 * the rule for the chosen Opcion and clears the fields that option does not use. usaId reports
 * whether an id is still referenced by the rule.
 */
package Multiway.datos;

import Multiway.excepciones.DeformeException;
import Multiway.excepciones.DescontrolExcepcion;

import java.util.Vector;

public class RegEnrutEntrante extends RegistroDB {

	public static final String SONARPBX = "Sonar en PBX (FXS)";
	public static final String SONARFXS = "Sonar en FXS";
	public static final String TOMARINT = "Tomar interno PBX (FXO)";
	public static final String CTRLINT = "Controlar interno PBX (FXO)";
	public static final String MENU = "Menu de Entrada";
	public static final String VOICE = "Voicemail";
	public static final String MOBILE = "Mobile Extension";
	public static final String A_VOIP = "Pasar llamada a VoIP";

	
	/**
	 * Inclusive bounds of the Opcion codes declared below.
	 */
	public static final int ID_MIN = 1;
	
	public static final int IDFXS_PBX = 1;
	public static final int IDMENU = 2;
	public static final int IDVOICE = 3;
	public static final int IDMOBILE = 4;
	public static final int IDA_VOIP = 5;
	public static final int IDFXS_TELEF = 6;
	public static final int IDTOMARINT = 7;
	public static final int IDCTRLINT = 8;

	
	public static final int ID_MAX = 8;

	
	public static final String DESCRIP_ENRUT_GATEWAY_MOD_A_NRO = "Enrut. Gateway m\u00f3dulo a #";
	public static final String DESCRIP_ENRUT_SERV_DIURNO = "Enrut. Servicio diurno";
	public static final String DESCRIP_ENRUT_SERV_NOCTURNO = "Enrut. Servicio nocturno";
	public static final String DESCRIP_ENRUT_SERV_CONTINUO = "Enrut. Servicio continuo";

	public static final String prefijoTrunk = "TRUNK_";


	public int ID_Banda_Horaria;
	
	// Origen de la llamada entrante

	public int ID_Modulo_de_Red_Externa;		// Id del módulo de entrada
	public int ID_Grupo_de_Red_Externa;


	public String CID = "";
	
	public String N_Rings = "";
	
	public int ID_Categoria;
	
	
	// Bifurcación --> VOIP (dial de voip) | interno (usuario de PBX) | Menú Siguiente (ID)
	
	public int Opcion;		// Entre ID_MIN e ID_MAX
	public int ID_modulo_salida;	// Salida para sonar, pasar a VoIP o tomar/controlar el interno
	public int ID_grupo_salida;

	public String dial_DISA = "";
	
	public boolean Enviar_Cola_Espera;
	
	public int ID_Menu_Entrante;	// Menu a ir si Opcion = IDMENU
	public int ID_Usuario;			// Usuario si Opcion = IDMOBILE o IDVOICE
	

	// Opciones de menú
	public int Opcion_Menu_Entrante;
	// Tiempo máximo en espera para el enrutamiento de menú de entrada
	public String Espera_Maxima = "";

	public int iD_Menu_Oculto;

	
	/**
	 * Starts with an invalid key, queueing enabled, a maximum wait of "5" and "0" rings.
	 */
	public RegEnrutEntrante() {
		setKey(ID_INVALIDO);
		Opcion_Menu_Entrante = 0;
		CID = "";
		Enviar_Cola_Espera = true;
		Espera_Maxima = "5";
		N_Rings = "0";
	}

	/**
	 * Checks run in a fixed order and stop at the first failure. Fields that the chosen option
	 * ignores are reset, so a record that passes holds zeros or empty text there.
	 */
	public void controlar(int pos) throws DescontrolExcepcion {
		if (ID_Modulo_de_Red_Externa <= 0 && ID_Grupo_de_Red_Externa <= 0)
			throw new DescontrolExcepcion("Debe seleccionar un m\u00f3dulo o grupo de entrada");
		
		if (Opcion == IDA_VOIP) {
			if (ID_modulo_salida <= 0 && ID_grupo_salida <= 0) {
				throw new DescontrolExcepcion("Debe seleccionar un m\u00f3dulo o grupo VoIP para llamar");
			}
		}
		else if (Opcion == IDTOMARINT || Opcion == IDCTRLINT) {
			if (ID_modulo_salida <= 0 && ID_grupo_salida <= 0) {
				throw new DescontrolExcepcion("Debe seleccionar el m\u00f3dulo o grupo FXO conectado al interno");
			}
		}
		else {
			// Options 2, 3 and 4 zero both output ids, while option 1, option 6 and any value
			// below 1 must keep one of them.
			if (Opcion > IDFXS_PBX && Opcion != IDFXS_TELEF) {
				ID_modulo_salida = 0;
				ID_grupo_salida = 0;
			}
			else {
				if (ID_modulo_salida <= 0 && ID_grupo_salida <= 0)
					throw new DescontrolExcepcion("Debe seleccionar un m\u00f3dulo o grupo donde sonar");
			}
		}
		
		if (Opcion == IDMENU) {
			if (ID_Menu_Entrante <= 0) {
				throw new DescontrolExcepcion("Debe seleccionar un Men\u00fa entrante");
	    	}
		}
		else {
			ID_Menu_Entrante = 0;
		}
		
		if (Opcion == IDMOBILE) {
			if (ID_Usuario <= 0) {
				throw new DescontrolExcepcion("Debe seleccionar un Usuario");
	    	}
		}
		else {
			// Voicemail keeps whatever user id it has without requiring one; every option other
			// than 3 and 4 zeroes it.
			if (Opcion != IDVOICE) {
				ID_Usuario = 0;
			}
		}
		
		if (Opcion == IDA_VOIP) {
			if (dial_DISA.isEmpty()) {
				throw new DescontrolExcepcion("Debe indicar la direcci\u00f3n VoIP a llamar");
	    	}
		}
		else {
			// dial_DISA survives only for options 1, 7 and 8 and for values below 1; for example,
			// Opcion 2 clears it.
			if (Opcion > IDFXS_PBX && Opcion != IDTOMARINT && Opcion != IDCTRLINT) {
				dial_DISA = "";
			}
		}
	}

	public String getObligatorio() {
		return "Descripci\u00f3n";
	}


	/**
	 * Reads 17 fields at positions 0 to 16 through the RegistroDB parsers. Any exception is
	 * replaced by DeformeException, and fields read before the failure keep their new values.
	 */
	public void getLectura(Vector<String> vector) throws DeformeException {
		try {
			setNombre(getStringCadena(vector, 0));
			ID_Banda_Horaria =  getIDCadena(vector, 1);
			CID = getStringCadena(vector, 2);
			N_Rings = getStringCadena(vector, 3);
			ID_Categoria = getIDCadena(vector, 4);
			Opcion = getIntCadena(vector, 5);
			ID_Usuario = getIDCadena(vector, 6);
			ID_Menu_Entrante = getIDCadena(vector, 7);
			Opcion_Menu_Entrante = getIntCadena(vector, 8);
			Espera_Maxima = getStringCadena(vector, 9);
			ID_modulo_salida = getIDCadena(vector, 10);
			ID_grupo_salida = getIDCadena(vector, 11);
			ID_Modulo_de_Red_Externa = getIDCadena(vector, 12);
			ID_Grupo_de_Red_Externa = getIDCadena(vector, 13);
			Enviar_Cola_Espera = getBoolCadena(vector, 14);
			dial_DISA = getStringCadena(vector, 15);
			iD_Menu_Oculto = getIDCadena(vector, 16);
		}
		catch(Exception e) {
			throw new DeformeException("Error al leer enrutamiento entrante");
		}
	}
	
	
	// Verifica si un Id se utiliza en este enrutamiento
	
	public boolean usaId(int id) {
		// Every id field is checked against the same value, so a match in any field counts.
		// Passing 0 returns true whenever any of these fields is still 0.
		if (id == ID_Banda_Horaria) {
			return true;
		}
		if (id == ID_Categoria) {
			return true;
		}
		if (id == ID_Usuario) {
			return true;
		}
		if (id == ID_Menu_Entrante) {
			return true;
		}
		if (id == iD_Menu_Oculto) {
			return true;
		}
		
		if (id == ID_Modulo_de_Red_Externa) {
			return true;
		}
		if (id == ID_modulo_salida) {
			return true;
		}
		
		if (id == ID_Grupo_de_Red_Externa) {
			return true;
		}
		if (id == ID_grupo_salida) {
			return true;
		}

		return false;
	}


}
