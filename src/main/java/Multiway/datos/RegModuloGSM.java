/*
 * Holds one GSM module's configuration as an external module record. getLectura loads it from a
 * positional string vector and clamps the audio levels. postAgregar and preBorrar keep its key in
 * the general external group and the GSM group. The enabled flag is stored as a boolean but read
 * and written as "SI" or "NO".
 */
package Multiway.datos;

import Multiway.Cons;
import Multiway.config.Conversor;
import Multiway.excepciones.DeformeException;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.resumen.EstadoInstaladoPeroNOConfigurado;

import java.util.Vector;

public class RegModuloGSM extends RegModuloExterno {


	public boolean isHabilitado;
	public boolean isSMS;
	/**
	 * Audio levels default to 7; getLectura replaces any value outside 0 to 14 with 7.
	 */
	public int nivelAudioIn=7;
	public int nivelAudioOut=7;

	public RegModuloGSM() {
		super();
		isHabilitado=true;
		setNombre("");
		isSMS=true;
		setID_Plan_Contratado(0);
	}

	public RegModuloGSM(String tipo) {
		this();
		setTipo(tipo);

		setEstadoModulo(new EstadoInstaladoPeroNOConfigurado());
	}
	
	@Override
	public String getPrefijo() {
		return "GSM";
	}

	@Override
	public String getHabilitado() {
		if (isHabilitado) 
			return "SI";
		else
			return "NO";
	}

	/**
	 * Only the exact text "SI" enables; "si", "NO" or any other text disables.
	 */
	public void setHabilitado(String habil) {
		if (habil.equals("SI"))
			isHabilitado = true;
		else 
			isHabilitado = false;
	}

	private void setSMS(boolean sMS) {
		isSMS = sMS;
	}

	public void postAgregar() {
		for (RegGrupoRedExterna grup : Cons.d.listaDbGrupoExterno.getListado()) {
			// The key goes into both the catch-all external group and the GSM-specific one, and
			// preBorrar removes it from the same two.
			if (grup.getNombre().equals("Cualquier Modulo Externo") || grup.getNombre().equals("Cualquier Modulo GSM")) {
					grup.ID_Modulos_Red_Externa.add(Integer.valueOf(getKey()));
			}
		}
	}
	
	public void preBorrar() {
		for (RegGrupoRedExterna grup : Cons.d.listaDbGrupoExterno.getListado()) {
			if (grup.getNombre().equals("Cualquier Modulo Externo") || grup.getNombre().equals("Cualquier Modulo GSM")) {
				try {
					grup.ID_Modulos_Red_Externa.remove(Integer.valueOf(getKey()));

				} catch (Exception e) {

				}
			}
		}
		
	}
	
	public void controlar(int pos) throws DescontrolExcepcion {

		Cons.verificar_nombre_modgrp(getNombre(), 2);
	}
	
	public void getLectura(Vector<String> vector) throws DeformeException {
		
		try {
			setKey(getIDCadena(vector, 0));
			setNombre(getStringCadena(vector, 1));
			setID_Plan_Contratado(getIDCadena(vector, 2));
			setHabilitado(Conversor.aExterno(getStringCadena(vector, 3)));
			
			//El campo 4 no se lee; el 5 es el SMS
			setSMS(getBoolCadena(vector, 5));
			
			// Vectors with 6 or fewer fields keep both levels at 7; a read level of 20 also
			// becomes 7.
			if (vector.size()>6) {
				nivelAudioIn=getIntCadena(vector, 6);
				if (nivelAudioIn<0||nivelAudioIn>14) nivelAudioIn=7;
				nivelAudioOut=getIntCadena(vector, 7);
				if (nivelAudioOut<0||nivelAudioOut>14) nivelAudioOut=7;
			} else {
				nivelAudioIn=7;
				nivelAudioOut=7;
			}
		} catch (Exception e) {
			throw new DeformeException("Error al leer la configuracion del modulo GSM");
		}
	}

	@Override
	public boolean isTipoConecIntPBX() {
		return(false);
	}

	/**
	 * Only the contracted plan ID counts as a reference.
	 */
	public boolean usaId(int id) {
		if (id == getID_Plan_Contratado())
			return true;
		else
			return false;
	}
}
