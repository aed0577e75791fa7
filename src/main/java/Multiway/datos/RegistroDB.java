package Multiway.datos;

import Multiway.Cons;
import Multiway.config.Linea;
import Multiway.config.TEx;
import Multiway.excepciones.DeformeException;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.resumen.EstadoInstalacionModulo;

import java.util.Vector;

/**
 * Base for every stored record: key, name, type and the line parsing helpers that subclasses use
 * in getLectura.
 */
public abstract class RegistroDB implements Cloneable, TEx {

	// valor de ID cuando es un registro nuevo
	public static final int ID_NUEVO = 0;
	// valor de ID cuando no es un ID valido
	public static final int ID_INVALIDO = -100;
	
	private int key = 0;
	private String Nombre = "";
	// tipo del registro
	private String tipo = "";
	// si el registro es CID, o sea, defeults
	private boolean isCid = false;
	// ver si se puede borrar (controlar id usado si es true)
	private boolean isCheckDeleteEna = true;
	// estado actual del módulo.
	public EstadoInstalacionModulo estadoInstalacionModulo;

	public String getPrefijo() { return ""; }

	public int getKey() { return key; }

	public void setKey(int newKey) { key = newKey; }

	public void setKeyNueva() {
		key = Cons.GetNextID();
	}

	public String getNombre() {	return Nombre; }

	public void setNombre(String nombre) { Nombre = nombre; }

	public void setTipo(String newTipo) { tipo = newTipo; }

	public String getTipo() { return tipo; }

	public void setEstadoModulo(EstadoInstalacionModulo estado) { estadoInstalacionModulo = estado; }
	public EstadoInstalacionModulo getEstadoModulo() { return estadoInstalacionModulo; }

	// hago algo cuando agrego un registro a la DB
	public void postAgregar() {
	}
	
	// agrego algo para cuando un registro es borradoi de la DB
	public void preBorrar() {
		// nada
	}
	
	// clono el registro y devuelvo al clon
	public RegistroDB clonar(boolean nuevoID) {
		// clone() is Object's shallow copy, so fields that hold objects stay shared unless
		// ajustarClon replaces them.
		RegistroDB clon;
		try {
			clon = (RegistroDB) clone();
			ajustarClon(clon);
			// A new key is taken only after ajustarClon runs, so that hook still sees the original
			// key.
			if (nuevoID) clon.setKeyNueva();
		} catch (CloneNotSupportedException e) {
			return null;
		}
		return clon;
	}

	// en caso de clon le ajusto cosas para que no sean iguales a al original?
	public void ajustarClon(RegistroDB clon) {
	}

	public int getIDCadena(Vector<String> vector, int pos) throws DeformeException{
		int retorno = 0;
		try {
			// Only a non-numeric field becomes DeformeException. A missing position still throws
			// the vector's index exception.
			String campo = vector.get(pos);
			retorno = Integer.parseInt(campo);
			// Each id that is read is reported to Cons as in use.
			Cons.IDUtilizado(retorno);
		} catch(NumberFormatException e) {
			throw new DeformeException("El formato del ID es incorrecto");
		}
		return retorno;
	}
	
	// Obtengo un entero con los valores separados por comas.

	public int getIntCadena(Vector<String> vector, int pos) {
		int retorno = 0;
		try {
			String campo = vector.get(pos);
			// Non-numeric text gives 0, but a missing position is not caught.
			retorno = Integer.parseInt(campo);
		} catch(NumberFormatException e) {
			retorno = 0;
		}
		return retorno;
	}

	public void parseadorLineas(String linea) throws DeformeException {
		// Strips one trailing '>' and then one leading '<', e.g. "<3,abc>" gives "3,abc". The line
		// must not be empty, and a lone ">" also fails at charAt(0).
		if (linea.charAt(linea.length() - 1) == '>') {
			linea = linea.substring(0, linea.length()-1);
		}
		if (linea.charAt(0) == '<') {
			linea = linea.substring(1, linea.length());
		}
		Linea line = new Linea(',', linea);
		Vector<String> vector = line.getVectorCompuesto();
		getLectura(vector);
	}
	
	// redefinir la lectura 
	public void getLectura(Vector<String> linea) throws DeformeException {
		//Metodo implementado en cada clase que hereda esta clase.
	}

	public Boolean getBoolCadena(Vector<String> vector, int pos) {
		try {
			String cadena = vector.get(pos);
			// "SI"/"NO" come first. Any other text goes to Boolean.parseBoolean, so only "true" in
			// any letter case is true. A missing position gives false.
			if(cadena.equals("SI")) return true;
			if(cadena.equals("NO")) return false;
			return Boolean.parseBoolean(cadena);
		} catch (Exception e) {
			return false;
		}
	}
	
	public String getStringCadena(Vector<String> vector, int pos) {

		String cadena = "";
		try{
		    // A missing position gives an empty string instead of an exception.
		    cadena = vector.get(pos);
		} catch(Exception e) {
			cadena = "";
		}

		return cadena;
	}

	// controlo lo obligatorio del registro
	public void controlar(int pos) throws DescontrolExcepcion {
	}
	public String getObligatorio() { return "Nombre"; }

	public void setCid(boolean isCid) { this.isCid = isCid; }
	public boolean isCid() { return isCid; }

	
	// por defecto no uso ninguna locucion ni ninguno de los IDs
	public boolean usaLocucion(String locucion) { return false; }
	public boolean usaId(int id) { return false; }
	
	// si puedo eliminar el id del registro
	public boolean puedoBorrarId(int id) {
		// With the check disabled the id may always be removed, whatever usaId says.
		return isCheckDeleteEna() ? !usaId(id) : true;
	}

	// si el controlo por id si me puedo borrar
	public boolean isCheckDeleteEna() { return isCheckDeleteEna; }

	// al poner false no se controla si el id tiene referencias antes de querer eliminar
	public void setCheckDeleteEna(boolean isCheckDeleteEna) { this.isCheckDeleteEna = isCheckDeleteEna; }
}
