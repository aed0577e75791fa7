package Multiway.datos;

import Multiway.Cons;
import Multiway.comun.Combo;
import Multiway.excepciones.DescontrolExcepcion;

/**
 * Database record for an incoming VoIP route. It says which module or group answers the call and,
 * for any action other than AVE_ENTRAR, which module or group it goes out through.
 */
public class RegVOIPentrante extends RegistroDB {
	// Acciones posible de este registro
	public static final int AVE_ENTRAR = 0;
	public static final int AVE_GATE_FXO = 1;
	public static final int AVE_GATE_GSM = 2;
	public static final int AVE_GATE_FXO_GSM = 3;
	public static final int AVE_GATE_MODULO = 4;
	public static final int AVE_GATE_INT_PBX = 5;
	/**
	 * Always the highest action value, so it must follow whichever constant is last.
	 */
	public static final int AVE_GATE_MAX = AVE_GATE_INT_PBX;

	public static final String ACC_ENTRAR_M = "Enrutamiento entrante";
	public static final String ACC_GATE_FXO_M = "Gateway a módulos FXO";
	public static final String ACC_GATE_GSM_M = "Gateway a módulos GSM";
	public static final String ACC_GATE_FXO_GSM_M = "Gateway a módulos FXO/GSM";
	public static final String ACC_GATE_MODULO_M = "Gateway a módulo";
	public static final String ACC_GATE_INT_PBX_M = "Controlar interno de PBX";

	public static final String ACC_GATE_FXO_T = "Salir por módulos FXO del trunk";
	public static final String ACC_GATE_GSM_T = "Salir por módulos GSM del trunk";
	public static final String ACC_GATE_FXO_GSM_T = "Salir por módulos del trunk";
	public static final String ACC_GATE_MODULO_T = "Salir por módulo";
	public static final String ACC_GATE_INT_PBX_T = "Controlar interno de PBX";
	
	// si atiendo inmediato, con ring back o early media
	public static final int ATAT_INMEDIATO = 0;
	public static final int ATAT_RING_BACK = 1;
	public static final int ATAT_EARLY_MEDIA = 2;

	// datos del registro
	public String filtroTo = "";
	public String transform = "";
	public int idModGrpAtencion = 0;
	// id de modulo al que salgo segun la accion
	public int idModGrpGateway = 0;
	// forma de atender la llamada entrante
	public int atenderAlAT = ATAT_EARLY_MEDIA;
	// true si debo atender solo si detecto el dominio IP
	public boolean soloIPconocido = false;
	// id de PBX al que voy a controlar
	public int idTipoLLamada = 0;
	// acciones del gateway
	public int accion = AVE_ENTRAR;

	/****************************************
	 * Carga inicial
	 ****************************************/
	public RegVOIPentrante() {
		// si es vista gateway inicializo como gateway de modulos
		if (Cons.EsVistaGatewayVoip()) {
			// In this view the action combo has no AVE_ENTRAR entry and lists this action first,
			// so a new record starts on a valid choice.
			accion = AVE_GATE_FXO_GSM;
		}
	}

	/****************************************
	 * Obtener nombre de acciones o descripcion segun accion
	 ****************************************/
	public static String getNombreAccion(int acc) {
		// si es vista gateway debo utilizar las otras descripciones
		if (Cons.EsVistaGatewayVoip()) {
			// Case 0 still maps to the plain entry text, although the gateway combo does not list
			// it; selAccionCombo adds that item when needed.
			switch (acc) {
			case AVE_ENTRAR: return ACC_ENTRAR_M;
			case AVE_GATE_FXO: return ACC_GATE_FXO_T;
			case AVE_GATE_GSM: return ACC_GATE_GSM_T;
			case AVE_GATE_FXO_GSM: return ACC_GATE_FXO_GSM_T;
			case AVE_GATE_MODULO: return ACC_GATE_MODULO_T;
			case AVE_GATE_INT_PBX: return ACC_GATE_INT_PBX_T;
		}
		}
		else
			switch (acc) {
			case AVE_ENTRAR: return ACC_ENTRAR_M;
			case AVE_GATE_FXO: return ACC_GATE_FXO_M;
			case AVE_GATE_GSM: return ACC_GATE_GSM_M;
			case AVE_GATE_FXO_GSM: return ACC_GATE_FXO_GSM_M;
			case AVE_GATE_MODULO: return ACC_GATE_MODULO_M;
			case AVE_GATE_INT_PBX: return ACC_GATE_INT_PBX_M;
		}
		// Any value outside 0..5 gives an empty name.
		return "";
	}

	/**
	 * Reverse of getNombreAccion that accepts the text of either view. Any unknown text, including
	 * ACC_ENTRAR_M, gives 0 (AVE_ENTRAR). sacc must not be null.
	 */
	public static int getNumAccion(String sacc) {
		if (sacc.equals(ACC_GATE_FXO_M) || sacc.equals(ACC_GATE_FXO_T)) return AVE_GATE_FXO;
		if (sacc.equals(ACC_GATE_GSM_M) || sacc.equals(ACC_GATE_GSM_T)) return AVE_GATE_GSM;
		if (sacc.equals(ACC_GATE_FXO_GSM_M) || sacc.equals(ACC_GATE_FXO_GSM_T)) return AVE_GATE_FXO_GSM;
		if (sacc.equals(ACC_GATE_MODULO_M) || sacc.equals(ACC_GATE_MODULO_T)) return AVE_GATE_MODULO;
		if (sacc.equals(ACC_GATE_INT_PBX_M) || sacc.equals(ACC_GATE_INT_PBX_T)) return AVE_GATE_INT_PBX;
		return AVE_ENTRAR;
	}

	public static Combo getNewComboAccion() {
		Combo ca = new Combo();
		// si es vista gateway debo utilizar las otras descripciones
		if (Cons.EsVistaGatewayVoip()) {
			ca.addItem(ACC_GATE_FXO_GSM_T);
			ca.addItem(ACC_GATE_FXO_T);
			ca.addItem(ACC_GATE_GSM_T);
			ca.addItem(ACC_GATE_MODULO_T);
			ca.addItem(ACC_GATE_INT_PBX_T);
		}
		else {
			ca.addItem(ACC_ENTRAR_M);
			ca.addItem(ACC_GATE_FXO_GSM_M);
			ca.addItem(ACC_GATE_INT_PBX_M);
		}
		return ca;
	}

	public static void selAccionCombo(Combo ca, int acc) {
		String accion = getNombreAccion(acc);
		// If the action's text is not in the combo, it is appended so the stored action can still
		// be shown and selected.
		int pos = ca.getItemPos(accion);
		if (pos < 0) ca.addItem(accion);
		ca.setSelectedItem(accion);
	}

	public static int getAccionSelCombo(Combo ca) {
		// Needs a selected item: with none, a null reaches getNumAccion.
		return getNumAccion((String) ca.getSelectedItem());
	}

	/****************************************
	 * Obtener nombre de modulo de atencion
	 ****************************************/
	public String getNombreAtencion() {
		String nombre = Cons.g.getNombreModuloOGrupo(true, idModGrpAtencion, idModGrpAtencion);
		// si es vista gateway solo borro el principio del nombre
		if (Cons.EsVistaGatewayVoip() && nombre.startsWith("TRUNK_VOIP"))
			nombre = nombre.substring("TRUNK_VOIP".length());
		return nombre;
	}

	/****************************************
	 * Obtener nombre de gateway elegido
	 ****************************************/
	public String getNombreGateway() {
		return Cons.g.getNombreModuloOGrupo(true, idModGrpGateway, idModGrpGateway);
	}

	/****************************************
	 *  OVERLOAD
	 ****************************************/
	public String getObligatorio() { return null; }

	// me controlo
	public void controlar(int pos) throws DescontrolExcepcion {
		// An id of 0 means no answering module or group has been chosen. The message names the
		// missing field as labelled in the current view.
		if (idModGrpAtencion == 0) {
			String mensaje = "Atender con";
			if (Cons.EsVistaGatewayVoip()) mensaje = "Trunk VoIP";
			throw new DescontrolExcepcion(true, mensaje);
		}
		// Only AVE_ENTRAR can do without an outgoing module or group.
		if (accion != AVE_ENTRAR && idModGrpGateway == 0)
			throw new DescontrolExcepcion(true, "Módulo de salida");
	}

	// controlo si algun atributo usa el id recibido
	public boolean usaId(int id) {
		// Since unset ids are 0, asking about id 0 matches any field left unset.
		if (idModGrpAtencion != id && idModGrpGateway != id && idTipoLLamada != id)
			return false;
		return true;
	}
}
