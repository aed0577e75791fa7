/*
 * Holds one SIP accessory's configuration, and its behaviour depends on whether the type starts
 * with BUSC. The typed constructor makes that test and getLectura repeats it. The result picks the
 * prefix, the name check in controlar, and how many fields getLectura reads. controlar also
 * requires the SIP server and user when registration is on, and it checks the outgoing codec
 * bitmask.
 */
package Multiway.datos;

import Multiway.Cons;
import Multiway.config.Datos_de_Configuracion;
import Multiway.excepciones.DeformeException;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.resumen.EstadoInstaladoPeroNOConfigurado;

import java.util.Vector;

public class RegModuloPortero extends RegistroDB {

	public boolean EsBuscaPersonas = false;
	public boolean Habilitado;
	public boolean playDingDong;
	/**
	 * These strings start empty; controlar requires Servidor and NombreUsuario to be non-empty
	 * only when registraSIP is set.
	 */
	private String  Servidor;
	private String  NombreUsuario; //cuenta/ID de usuario SIP
	private String  AuthUsuario; //id de autorizacion de NombreUsuario (login si hubiere diferente del nombre de usuario)
	private String  Contraseña;
	private String  Proxy;
	public boolean  registraSIP;
	public boolean  usarSoloSiRegistra;
	public boolean  soloIPsconocidos;
	public boolean  forzarContIPLAN;
	public int 		nivelAudioIn;
	public int 		tMaxAudio;
	public int 		nivelAudioOut;
	/**
	 * Outgoing codec bitmask, default 47 (0x2F), checked in controlar.
	 */
	public int 		CodecSalida;
	private String  numeroLlama;
	private String  comandoAbrir;
	public int 		tiempoAbrir;
	public int 		tMaxLlama;
	private String alertinfo;
	
	public RegModuloPortero() {
		super();
		setNombre("");
		Habilitado = true;
		playDingDong = true;
		setServidor("");
		setNombreUsuario("");
		setAuthUsuario("");
		setContraseña("");
		setProxy("");
		// Time limits and the door-open time start from the Datos_de_Configuracion defaults, and
		// both audio levels start at 16.
		tMaxAudio = Datos_de_Configuracion.DEF_T_AUDIO_PORT;
		registraSIP = false;
		usarSoloSiRegistra = true;
		soloIPsconocidos = false;
		forzarContIPLAN = false;
		nivelAudioIn=16;
		nivelAudioOut=16;
		CodecSalida=47;
		setNumeroLlama("");
		setComandoAbrir("1");
		tiempoAbrir=Datos_de_Configuracion.DEF_T_ABRIR_PUERTA;
		tMaxLlama=Datos_de_Configuracion.DEF_T_LLAMA_PORT;

		// Read back from field 21 only for types that don't start with BUSC.
		setAlertinfo("portero");

	}
	
	/**
	 * Package-private; used by createModulo to build a record marked installed but not configured.
	 */
	RegModuloPortero(String tipo) {
		this();
		setTipo(tipo);
		EsBuscaPersonas=tipo.startsWith("BUSC");
		setEstadoModulo(new EstadoInstaladoPeroNOConfigurado());
	}

	@Override
	public String getPrefijo() {
		if (EsBuscaPersonas) return("BUSC");
		return "PORT";
	}
	
	public boolean isHabilitado() {
		return Habilitado;
	}

	public void setHabilitado(boolean habilitado) {
		Habilitado = habilitado;
	}
	
	/**
	 * The default 0x2F passes both codec checks: its low nibble is 0xF, and with 0x20 set, 0x2F &
	 * 0xC is 0xC. 0x23 fails the second check because 0x23 & 0xC is 0, and 0x20 alone fails the
	 * first.
	 */
	public void controlar(int pos) throws DescontrolExcepcion {
		if (EsBuscaPersonas) Cons.verificar_nombre_modgrp(getNombre(),8);
		else Cons.verificar_nombre_modgrp(getNombre(),7); 
		if (registraSIP) {
			if (Servidor.length()==0)
				throw new DescontrolExcepcion(true,"Servidor SIP");
			if (NombreUsuario.length()==0)
				throw new DescontrolExcepcion(true,"Extensión / contacto");
		}
		//Debe tener seleccionado necesariamente al menos un codec de salida
		if ((CodecSalida&0xf)==0)
			throw new DescontrolExcepcion("Debe indicar al menos un CODEC saliente");

		//Con el flag 0x20 activo, deberia haber al menos un g711
		if ( 
			((CodecSalida & 0x20) != 0) && ( (CodecSalida & 0xc) == 0)
			) throw new DescontrolExcepcion("Debe indicar al menos un CODEC G711 a usar en llamadas por LAN");

	}
	
	/**
	 * The type test is repeated before reading, so BUSC types read only fields 0 to 14 and keep
	 * the constructor defaults for the audio-out, codec, call and door fields. Field 16 goes
	 * through Integer.parseInt, so non-numeric text ends as a DeformeException like any other
	 * failure.
	 */
	public void getLectura(Vector<String> vector) throws DeformeException {
		
		try {
			EsBuscaPersonas=getTipo().startsWith("BUSC");
			setKey(getIDCadena(vector, 0));
			setNombre(getStringCadena(vector, 1));
			setHabilitado(getBoolCadena(vector, 2));
			setServidor(getStringCadena(vector, 3));
			setNombreUsuario(getStringCadena(vector, 4));
			setContraseña(getStringCadena(vector, 5));
			registraSIP = getBoolCadena(vector, 6);
			usarSoloSiRegistra = getBoolCadena(vector, 7);
			soloIPsconocidos = getBoolCadena(vector, 8);
			nivelAudioIn = getIntCadena(vector, 9);
			setProxy(getStringCadena(vector, 10));
			setAuthUsuario(getStringCadena(vector, 11));
			forzarContIPLAN= getBoolCadena(vector, 12);
			tMaxAudio = getIntCadena(vector, 13);
			playDingDong = getBoolCadena(vector, 14);
			if (!EsBuscaPersonas) {
				nivelAudioOut = getIntCadena(vector, 15);
				CodecSalida = Integer.parseInt(getStringCadena(vector, 16));
				setNumeroLlama(getStringCadena(vector, 17));
				setComandoAbrir(getStringCadena(vector, 18));
				tiempoAbrir=getIntCadena(vector, 19);
				tMaxLlama=getIntCadena(vector, 20);
				setAlertinfo(getStringCadena(vector, 21));
			}
		} catch (Exception e) {
			throw new DeformeException("Error al leer la configuración del accesorio VoIP");
		}
	}
	public void setServidor(String servidor) {
		Servidor = servidor;
	}

	public String getServidor() {
		return Servidor;
	}

	public void setNombreUsuario(String nombreUsuario) {
		NombreUsuario = nombreUsuario;
	}

	public String getNombreUsuario() {
		return NombreUsuario;
	}

	public void setAuthUsuario(String authUsuario) {
		AuthUsuario = authUsuario;
	}

	public String getAuthUsuario() {
		return AuthUsuario;
	}

	public void setContraseña(String contraseña) {
		Contraseña = contraseña;
	}

	public String getContraseña() {
		return Contraseña;
	}

	public String getProxy() {
		return Proxy;
	}

	public void setProxy(String proxy) {
		Proxy = proxy;
	}

	public String getNumeroLlama() {
		return numeroLlama;
	}

	public void setNumeroLlama(String numeroLlama) {
		this.numeroLlama = numeroLlama;
	}
	public String getComandoAbrir() {
		return comandoAbrir;
	}

	public void setComandoAbrir(String comandoAbrir) {
		this.comandoAbrir = comandoAbrir;
	}

	/**
	 * Returns null unless the type contains PORT or BUSC; e.g. "BUSC1" builds a record whose
	 * prefix is BUSC.
	 */
	public static RegModuloPortero createModulo(RegEstadoModulosEquipo esta) {
		if (esta.getTipo().contains("PORT") || esta.getTipo().contains("BUSC"))
			return new RegModuloPortero(esta.getTipo());
		else
			return null;

	}
	public String getAlertinfo() {
		return alertinfo;
	}

	public void setAlertinfo(String alertinfo) {
		this.alertinfo = alertinfo;
	}

}
