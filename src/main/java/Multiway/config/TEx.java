/*
 * Display texts, in Spanish, for call-menu commands, routing actions, recording options, yes/no
 * and call-type choices, caller ID and carrier identification modes, recurrence periods and
 * dialing options. As interface fields they are implicitly public, static and final, so any class
 * can read them or implement the interface to use them unqualified.
 */
package Multiway.config;

public interface TEx {
	/** Reiniciar menú */
	public String   CM_REINIT="Reiniciar menú"; 
	/** Cambiar tipo de llamada y salir del menú */
	public String 	CM_CHGTYPE_OUT="Cambiar tipo de llamada y salir del menú"; 
	/** Cambiar tipo de llamada y reiniciar menú */
	public String 	CM_CHGTYPE_REING= "Cambiar tipo de llamada y reiniciar menú"; 
	/** Salir del menú */
	public String 	CM_EXIT=		"Salir del menú";
	/**
	 * The X1 texts apply a routing choice to one call, and the PERM texts apply it to all calls.
	 */
	public String 	CM_1A1_X1=	    "Enrutar: usar modo 1 a 1 en una llamada";
	public String 	CM_1A1_PERM=    "Enrutar: usar modo 1 a 1 en todas las llamadas";
	public String 	CM_1AN_X1=	    "Enrutar: usar modo 1 a N en una llamada";
	public String 	CM_1AN_PERM=    "Enrutar: usar modo 1 a N en todas las llamadas";
	public String 	CM_AUTO_X1=	    "Enrutar: usar modo automático en una llamada";
	public String 	CM_AUTO_PERM=	"Enrutar: usar modo automático en todas las llamadas";
	public String 	CM_CHGCARR_X1 = "Enrutar: cambiar selección de carrier en una llamada";
	public String 	CM_CHGCARR_PERM="Enrutar: cambiar selección de carrier en todas las llamadas";
	public String 	CM_CHGMOD_X1 =  "Enrutar: usar un módulo o grupo en esta llamada";
	public String 	CM_CALL_NUM  =  "Llamar a número";
	public String 	CM_CALL_CELU =  "Llamar a usuario sin control de PBX";
	public String 	CM_A_PBX_REMOTA="Usar línea de equipo remoto";
	public String 	CM_VM_GRABA_Y_FIN="VM: grabar mensaje y finalizar llamada";
	public String 	CM_VM_OIR_SIN_CLAVE="VM: oir mensajes sin clave";
	public String 	CM_VM_OIR_CON_CLAVE="VM: oir mensajes con clave";
	public String 	CM_MX_CHGMODO_SIN_CLAVE="MEX: cambiar modo del usuario sin clave";
	public String 	CM_MX_CHGMODO_CON_CLAVE="MEX: cambiar modo del usuario con clave";
	public String 	CM_GRABAR_LOCUCION="Grabar locución en 'menúes de usuario'";
	public String 	CM_OIR_DIR_IP=		"Oir dirección IP del equipo";
	/** Ir a menú */
	public String 	CM_IR_A_MENU=		"Ir a menú"; 
	/** Reingresar llamada sin caller ID */
	public String 	CM_REIN_SIN_CID=	"Reingresar llamada sin Caller ID";
	/** Finalizar llamada */
	public String 	CM_TERMINAR_CALL=	"Finalizar llamada"; 
	/**
	 * Each ringing or extension-taking option comes in a pair, without and with queueing.
	 */
	public String 	CM_A_PBX_SINCOLA=	"Sonar en FXS sin encolamiento";
	public String 	CM_A_PBX_CONCOLA=	"Sonar en FXS con encolamiento";
	public String 	CM_TOMAINT_SINCOLA="Tomar interno PBX (FXO) sin encolamiento"; 
	public String 	CM_TOMAINT_CONCOLA="Tomar interno PBX (FXO) con encolamiento";
	public String 	CM_CALL_USER_PBX= "Llamar a usuario con control de PBX";
	public String 	CM_GATEWAY= "Gateway: dar tono de discado";
	public String 	CM_MX_ACCESO_A_PBX="MEX: acceder al interno de la PBX";
     
	/**
	 * TIMEOUT and FAX have the same names and values as in TIn, so a class implementing both
	 * interfaces cannot refer to them unqualified without an ambiguity error.
	 */
	public String TIMEOUT="{ time out }";
	public String FAX    ="{ Fax }";
	
	/************************************************************************/

	public String EA_ENRUTAR    = "ENRUTAR";

	public String EA_BLOQUEO_CID= "BLOQUEO CID";
     
	/**
	 * The VU texts are the four recording choices: store only, store and email, email only, or no
	 * recording.
	 */
	public String VU_GRABA_ONLY 	="Guardar en el equipo";
	
	public String VU_GRABA_Y_SEND 	="Guardar y enviar por email";
	
	public String VU_SEND_ONLY 		="Enviar por email";
	
	public String VU_NO_GRABA 		="Desactivar grabación";
	
	
	/************************************************************************/
	public String ENA_SI = "SI";
	public String ENA_NO = "NO";
	
	public String ENA_ENTRANTE = "Entrante";
	public String ENA_INTERNO_PBX =  "Interno de PBX";
	
	/**
	 * Caller ID can be received as DTMF or FSK.
	 */
	public String CID_X_DTMF = "CID DTMF";
	public String CID_X_FSK  = "CID FSK";
	
	/**
	 * There are three ways a carrier identifies the caller: by caller ID, by PIN, or by a voice
	 * prompt followed by a key.
	 */
	public String CARR_X_CID ="Reconoce Caller ID";
	public String CARR_X_PIN ="Requiere PIN";
	public String CARR_X_VOICE ="Esperar prompt de voz + clave";

	/**
	 * Recurrence is manual, or every fortnight, month or two months.
	 */
	public String REC_MANUAL="Manual";
	public String REC_QUINCENAL="Quincenal";
	public String REC_MENSUAL="Mensual";
	public String REC_BIMESTRAL="Bimestral";
	
	/**
	 * The DIAL texts choose how a dialed number is sent: unchanged, modified, through a remote
	 * device's line, by one carrier or a set of carriers, or replaced.
	 */
	public String DIAL_REPETIR ="Discar en módulo sin cambios";
	public String DIAL_CAMBIADO="Modificar y discar en módulo";
	public String DIAL_LINEA_MW_REMOTO="Usar línea de equipo remoto";
	
	public String DIAL_CARRIER ="Discado por carrier";
	public String DIAL_CONJ_CARR="Discado por conjunto de carriers";

	public String DIAL_ALIAS ="Reemplazar discado"; 
	
}
