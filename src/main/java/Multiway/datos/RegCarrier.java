/*
 * Holds a carrier's access settings (FXO or VoIP type, number or server, method, PIN, pulse
 * length, outgoing module or group id) and its destination list. controlar checks them in a fixed
 * order and stops at the first failing rule.
 */
package Multiway.datos;

import Multiway.comun.ListaRegDB;
import Multiway.excepciones.DescontrolExcepcion;

public class RegCarrier extends RegistroDB{
	public static final int CARRIER_TIPO_FXO = 0;
	public static final int CARRIER_TIPO_VOIP = 1;
	/**
	 * Values other than CARRIER_TIPO_FXO or CARRIER_TIPO_VOIP skip both the number check and the
	 * PIN check in controlar.
	 */
	private int tipoDeDestino = 0; // 0=FXO ; 1=VoIP
	private String Numero = "";
	private String Metodos = "";
	private String Clave = "";
	private int Pulsos_Cada = 60;
	/**
	 * Starts at 0, which controlar rejects, so a carrier passes only after setId_mod_grp_salida
	 * gives it a positive id.
	 */
	private int id_mod_grp_salida;
	private ListaRegDB<RegDestinoCarrier> regDestinoCarriers;
	
	public RegCarrier(){
		this.tipoDeDestino = CARRIER_TIPO_FXO;
		this.Metodos = "Reconoce Caller ID";
		this.regDestinoCarriers = new ListaRegDB<RegDestinoCarrier>();
	}

	/**
	 * Returns tipoDeDestino, the FXO/VoIP access type.
	 */
	public int getTipo_de_destino() {
		return tipoDeDestino;
	}

	public void setTipo_de_destino(int tipoDeDestino) {
		this.tipoDeDestino = tipoDeDestino;
	}

	public String getNumero() {
		return Numero;
	}

	public void setNumero(String numero) {
		Numero = numero;
	}

	public String getMetodos() {
		return Metodos;
	}

	public void setMetodos(String metodos) {
		Metodos = metodos;
	}

	public String getClave() {
		return Clave;
	}

	public void setClave(String clave) {
		Clave = clave;
	}

	public int getPulsos_Cada() {
		return Pulsos_Cada;
	}

	public void setPulsos_Cada(int pulsosCada) {
		Pulsos_Cada = pulsosCada;
	}

	public ListaRegDB<RegDestinoCarrier> getDestinos() {
		return regDestinoCarriers;
	}

	public void setDestinos(ListaRegDB<RegDestinoCarrier> regDestinoCarriers) {
		this.regDestinoCarriers = regDestinoCarriers;
	}

	@Override
	public void controlar(int pos) throws DescontrolExcepcion {
		if(getNombre().startsWith("[AGREGAR")){
			throw new DescontrolExcepcion("El nombre es inválido");
		}
		// The same Numero field is reported as "Número" for FXO and as "Servidor" for VoIP.
		if (Numero.length() == 0 && this.tipoDeDestino == CARRIER_TIPO_FXO) {
			throw new DescontrolExcepcion(true, "Número");
		} else if (Numero.length() == 0 && this.tipoDeDestino == CARRIER_TIPO_VOIP) {
			throw new DescontrolExcepcion(true, "Servidor");
		} else if (this.id_mod_grp_salida <= 0) {
			throw new DescontrolExcepcion(true, "Módulo de Salida");
		} else if (Clave.length() == 0 && this.tipoDeDestino == CARRIER_TIPO_FXO	
				&& !this.Metodos.equals("Reconoce Caller ID")) {
			throw new DescontrolExcepcion(true, "PIN / Clave");
		} else if (this.regDestinoCarriers.getTamanio() == 0) {
			throw new DescontrolExcepcion("Debe indicar por lo menos un destino");
		}
	}

	public int getId_mod_grp_salida() {
		return id_mod_grp_salida;
	}

	public void setId_mod_grp_salida(int idModGrpSalida) {
		id_mod_grp_salida = idModGrpSalida;
	}

	
}
