/*
 * Holds one user mailbox: web and voicemail passwords, mailbox number, notification targets,
 * voice-message action and busy-line diversion settings. getLectura fills it from positional
 * string fields and translates the voice action through Conversor. controlar checks it against the
 * other users in Cons.d.listaDbUsuarios. Required fields depend on each other: the recording
 * settings decide whether a mobile number or email is needed, and choosing a relay module or group
 * turns on the busy-line checks.
 */
package Multiway.datos;

import Multiway.Cons;
import Multiway.config.Conversor;
import Multiway.excepciones.DeformeException;
import Multiway.excepciones.DescontrolExcepcion;

import java.util.Vector;

public class RegUsuario extends RegistroDB {
	/**
	 * Registro de usuario, lo que en la interfaz se llama 'Casilla'
	 */
	public static final String USUARIO_FABRICA = "Fabrica";
	public static final String USUARIO_COP     = "Central_Operativa";
	public static final String USUARIO_ADMINISTRADOR = "Administrador";
	/**
	 * Compares exactly and case-sensitively against the three reserved account names; controlar
	 * rejects any user with one of these names.
	 */
	public static boolean esNombreReservado(String nom){
		if(nom.equals(USUARIO_FABRICA) || nom.equals(USUARIO_COP) || nom.equals(USUARIO_ADMINISTRADOR)) return true;
		return false;
	}
	public String claveWeb        = "";      //Clave para ingreso a la administración web
	public String numCasilla      = "";      //Número de la casilla
	public String claveVM         = "";      //Clave del VoiceMail
	public String numMovil        = "";      //El celular para el envio de SMS
	public String dirEmail        = "";      //a donde llega el mail
	public String accVoice        = "";      //Acción a realizar con los mensajes de voz
	public boolean   isEnviaSMS;
	public boolean   isVerTrafico;
	public boolean   isVerEstado;
	public boolean   isAlarmaMail;
	public boolean   isAlarmaSMS;
	public boolean playLlamadaDe;
	public boolean playCallerID;
	public boolean limitaTllamada;
	public String tLimiteLlamada;           //Limite de cada llamada en segundos
	public static final int DESVIO_OFF        = 0; //Apagado
	public static final int DESVIO_VM         = 1; //Desvia a la casilla de mensajes
	public static final int DESVIO_MENU       = 2; //Desvia a un menu de opciones
	public static final int DESVIO_SECRETARIA = 3; //Secretaria
	public int accionOcupado;               //Almacena que se hará cuando la línea este ocupada
	public boolean  isEnvioSMSModoMex;        //Enviar SMS
	public boolean  isOkCambioMexSMS;
	public int moduloControlPbx;            //el Modulo para controlar los relés del pbx
	public int grupoControlPbx;             //Grupo de relés para esta casilla
	public String cmdRetener;
	public String cmdTrSecretaria;          //Transferir secretaria
	public int tiempoVoice;
	public int idMenuMobileExt;             //Menu de opciones usado con DESVIO_MENU
	
	/**
	 * Defaults keep voice messages on the device, divert busy calls to voicemail and limit each
	 * call to 30 seconds. tiempoVoice starts at 999, which controlar treats as recording enabled
	 * because it is above 0.
	 */
	public RegUsuario(){
		accVoice = "Guardar en el equipo";
		playLlamadaDe = true;
		accionOcupado = DESVIO_VM;
		cmdRetener = "F";
		limitaTllamada = true;
		tLimiteLlamada = "30";
		tiempoVoice = 999;
	}
	@Override
	public void controlar(int pos) throws DescontrolExcepcion{
		if(esNombreReservado(getNombre()) || getNombre().startsWith("[AGREGAR"))
			throw new DescontrolExcepcion("El nombre es inválido");
		if(claveWeb.length() == 0) throw new DescontrolExcepcion(true, "Contraseña web");
		if(numCasilla.length() == 0) throw new DescontrolExcepcion(true, "Número de casilla");
		// cont follows the list index so the entry at pos is not counted against itself; with pos
		// 2, a matching number at index 0 fails, while a match only at index 2 passes.
		int cont = 0;
		for(RegUsuario u : Cons.d.listaDbUsuarios){
			if(numCasilla.equals(u.numCasilla) && (cont != pos))
				throw new DescontrolExcepcion("El número  de casilla ya se encuentra en uso");
			cont++;
		}
		if(claveVM.length() == 0) throw new DescontrolExcepcion(true, "Clave de Voicemail");
		// Mobile number and email are required only while recording is on, meaning tiempoVoice is
		// above 0 and the action is not disabling recording. Email is needed only for the two
		// actions that send by email.
		if(tiempoVoice > 0 && !"Desactivar grabación".equals(accVoice)){
			if(numMovil.length() == 0 && isEnviaSMS) throw new DescontrolExcepcion(true, "Número de celular");
			if(dirEmail.isEmpty() && ("Guardar y enviar por email".equals(accVoice) || "Enviar por email".equals(accVoice)))
				throw new DescontrolExcepcion(true, "Dirección de email");
		}
		//Si se usan relés...
		if(moduloControlPbx > 0 || grupoControlPbx > 0){
			// These checks run only when a relay module or group is chosen. Each one requires the
			// input that the selected accionOcupado diversion relies on, and diverting to
			// voicemail also requires recording to be on.
			if(numMovil.length() == 0 && (isEnvioSMSModoMex || isOkCambioMexSMS)) throw new DescontrolExcepcion(true, "Número de celular");
			if((tiempoVoice == 0 || "Desactivar grabación".equals(accVoice)) && accionOcupado == DESVIO_VM)
				throw new DescontrolExcepcion("Debe activar la grabación de mensajes para derivar a la casilla de mensajes");
			if(idMenuMobileExt == 0 && accionOcupado == DESVIO_MENU) throw new DescontrolExcepcion("Debe seleccionar un Menú de opciones");
			if(cmdTrSecretaria.isEmpty() && accionOcupado == DESVIO_SECRETARIA) throw new DescontrolExcepcion(true, "Comando transferir a secretaria");
		}
	}
	@Override
	public void getLectura(Vector<String> campos)throws DeformeException{
		// Fields are read by position, from the key at index 0 and the name at 1 up to the
		// diversion menu ID at 25. Any exception from the reads is rethrown as a DeformeException
		// with one generic message.
		try{
			setKey(getIDCadena(campos,0));
			setNombre(getStringCadena(campos,1));
			numCasilla = getStringCadena(campos,2);
			claveVM = getStringCadena(campos,3);
			numMovil = getStringCadena(campos,4);
			dirEmail = getStringCadena(campos,5);
			accVoice = Conversor.aExterno(getStringCadena(campos,6));
			isEnviaSMS = getBoolCadena(campos,7);
			isVerTrafico = getBoolCadena(campos,8);
			isAlarmaMail = getBoolCadena(campos,9);
			isAlarmaSMS = getBoolCadena(campos,10);
			playLlamadaDe = getBoolCadena(campos,11);
			playCallerID = getBoolCadena(campos,12);
			limitaTllamada = getBoolCadena(campos,13);
			tLimiteLlamada = getStringCadena(campos,14);
			accionOcupado = getIntCadena(campos,15);
			isEnvioSMSModoMex = getBoolCadena(campos,16);
			isOkCambioMexSMS = getBoolCadena(campos,17);
			moduloControlPbx = getIDCadena(campos,18);
			grupoControlPbx = getIDCadena(campos,19);
			cmdRetener = getStringCadena(campos,20);
			cmdTrSecretaria = getStringCadena(campos,21);
			isVerEstado = getBoolCadena(campos,22);
			tiempoVoice = getIntCadena(campos,23);
			claveWeb = getStringCadena(campos,24);
			idMenuMobileExt = getIDCadena(campos,25);
		}catch(Exception e){
			throw new DeformeException("Error en la configuración de usuario");
		}
	}
	@Override
	public boolean usaId(int id){
		// Reports a dependency when id matches the relay module, the relay group or the diversion
		// menu; because unset fields hold 0, an id of 0 also matches.
		if(id == moduloControlPbx || id == grupoControlPbx || id == idMenuMobileExt) return true;
		return false;
	}
}
