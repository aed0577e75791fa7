package Multiway.datos;

import Multiway.excepciones.DescontrolExcepcion;

/**
 * controlar validates cadencia and rewrites it in normal form. Times are in hundredths of a
 * second, ring times alternate with pause times in parentheses, and ranges are "a-b". "1s 4s 1.5s"
 * becomes "100(400) 150".
 */
public class RegRingDet extends RegistroDB {
	private String  cadencia   = "";
	private String  alertInfo  = "";
	private boolean leerCID    = true; //Leer el Caller ID
	private boolean ignorar    = false; //Ignorar
	private boolean internoPBX = false; //Caller ID internos del PBX
	/**
	 * 0 means the next value emitted is a ring time, and 1 means it is a pause in parentheses.
	 */
	private int emit_orden;   //Usado por el control
	
	public String getCadencia() {
		return cadencia;
	}
	public void setCadencia(String cadencia) {
		this.cadencia = cadencia;
	}
	public String getAlertInfo() {
		return alertInfo;
	}
	public void setAlertInfo(String alertInfo) {
		this.alertInfo = alertInfo;
	}
	public boolean isLeerCID() {
		return leerCID;
	}
	public void setLeerCID(boolean leerCID) {
		this.leerCID = leerCID;
	}
	public boolean isInternoPBX() {
		return internoPBX;
	}
	public void setInternoPBX(boolean internoPBX) {
		this.internoPBX = internoPBX;
	}
	public boolean isIgnorar() {
		return ignorar;
	}
	public void setIgnorar(boolean ignorar) {
		this.ignorar = ignorar;
	}
	
	@Override
	public String getObligatorio() {
		return null;
	}
	/**
	 * Funcion interna para el control<br>
	 * Une str con los valores proporcionados para formar la cadencia
	 */
	private String emitir_pendiente(String str, int val1, int val2) {
		//Control de limites
		if (val1 == -1) {
			// A single value always ends up in val1 with val2 = -1.
			val1 = val2;
			val2 = -1;
		} else if (val2 != -1)
			if (val1 > val2) {
				int swap = val1;
				val1 = val2;
				val2 = swap;
			}
		if (val1 == -1)
			return str;
		//Alterna entre tiempo de timbre y tiempo de pausa (entre parentesis)
		if (emit_orden == 0) {
			// A space goes only before a ring time. A pause attaches directly, as in "100(400)".
			if (str.isEmpty() == false)
				str += " ";
			if (val2 == -1)
				str += val1;
			else
				str += val1+"-"+val2;
			emit_orden = 1;
		} else {
			if (val2 == -1)
				str += "("+val1+")";
			else
				str += "("+val1+"-"+val2+")";
			emit_orden = 0;
		}
		return str;
	}
	
	@Override
	public void controlar(int pos) throws DescontrolExcepcion {
		int val = -1; //Valor en curso
		int val_prev = -1; //Valor inicial del rango en curso
		// Before '.', val = val*10 + digit. After '.', ant_mult is 1 and new_mult goes 10, 1, then
		// 0, giving tenths, hundredths, and ignoring later digits. "1.25" gives 100+20+5 = 125.
		int ant_mult = 10;
		int new_mult = 1;
		// pendiente: 0 means nothing pending, 1 a finished value waiting to be emitted, 2 a value
		// being typed, 10 a zero value, and 11 a range waiting for its second value.
		int pendiente = 0; //Estado
		String ncad = "";
		// Must be reset so the output always starts with a ring time.
		emit_orden = 0;
		// 's' is accepted only right after a digit or '.', so "s5" and "5ss" throw.
		boolean s_ok = false;
		char c;
		for (int i = 0; i < cadencia.length(); i++) {
			c = cadencia.charAt(i);
			if ((c >= '0') && (c <= '9')) {
				if (pendiente == 1) { //pendiente de emitir
					ncad = emitir_pendiente(ncad, val_prev, val);
					pendiente = 0;
					val = -1;
					val_prev = -1;
					ant_mult = 10;
					new_mult = 1;
				}
				if (val == -1)
					val = c - '0';
				else {
					val = (val *ant_mult) + ((c -'0')*new_mult);
					if (val > 999)
						throw new DescontrolExcepcion("Los tiempos no pueden ser mayores a 999 o 9.99s");
					if (ant_mult == 1) {
						if (new_mult == 10) new_mult = 1;
						else if (new_mult == 1) new_mult = 0;
					}
				}
				if (val > 0)
					pendiente = 2;
				else
					pendiente = 10;
				s_ok = true;
			} else if (c == '.') {
				if (pendiente == 1) { //pendiente de emitir
					ncad = emitir_pendiente(ncad, val_prev, val);
					pendiente = 0;
					val = -1;
					val_prev = -1;
					ant_mult = 10;
					new_mult = 1;
				}
				// A second '.' in the same value, as in "1.2.3", throws.
				if (ant_mult != 10) //Identificador de decimal mal colocado
					throw new DescontrolExcepcion("Formato decimal incorrecto");
				if (val == -1)
					val = 0; //Inicio con decimal para tiempos menores a 1s
				else {
					if (val > 10)
						throw new DescontrolExcepcion("Los tiempos no pueden ser mayores a 10 segundos");
					// 10 s is stored as 999 so the value fits in three digits. "10s" gives 999,
					// while "10.5" exceeds 999 on its next digit and throws.
					if (val == 10)
						val = 999;	//Evitar llegar a 10 segundos, se permite hasta 9.99
					else
						val = val *100;
				}
				ant_mult = 1;
				new_mult = 10;
				//Sin embargo no permitir solo decimales
				if (val == 0)
					pendiente = 10;
				s_ok = true;
			} else if ((c == 's') || (c == 'S')) {
				if (s_ok == false)
					throw new DescontrolExcepcion("Indicador de segundos mal colocado");
				// The break leaves pendiente at 10, so the loop ends with the "cannot be 0" error.
				if (val == 0) { pendiente = 10; break; }
				s_ok = false;
				if (ant_mult == 10) {
					if (val > 10)
						throw new DescontrolExcepcion("Los tiempos no pueden ser mayores a 10 segundos");
					if (val == 10)
						val = 999;	//Evitar llegar a 10 segundos, se permite hasta 9.99
					else
						val = val *100;
					ant_mult = 1;
					new_mult = 0;
				}
				pendiente = 1;
			} else if (c == '-') {
				// A range needs a value before '-' and allows only one '-', so "-5" and "1-2-3"
				// throw.
				if ((val == -1) || (val_prev != -1))
					throw new DescontrolExcepcion("Error en el rango de tiempos");
				if (val == 0) { pendiente = 10; break; }
				val_prev = val;
				val = -1;
				ant_mult = 10;
				new_mult = 1;
				pendiente = 11;
				s_ok = false;
			} else if ((c == ' ') || (c == '(') || (c == ')')) {
				if (val == -1)
					continue;
				if (val == 0) { pendiente = 10; break; }
				pendiente = 1;
				if (c != ' ')
					s_ok = false;
			} else
				//Cualquier otro caracter no es valido
				throw new DescontrolExcepcion("Caracter inválido: "+c);
		}
		// Empty input emits nothing and leaves cadencia empty.
		if (pendiente == 10) 
			throw new DescontrolExcepcion("Los tiempos no pueden ser 0");
		else if (pendiente == 11)
			throw new DescontrolExcepcion("Rango de tiempos incompleto");
		else if (pendiente > 0)
			ncad = emitir_pendiente(ncad, val_prev, val);
		// The normal form parses back to itself; "100(400)" stays "100(400)".
		cadencia = ncad;
	}
}
