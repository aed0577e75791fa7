package Multiway.datos;

import java.util.Calendar;

/**
 * All state is static, so every caller shares one clock. The UTC offset fields are only stored and
 * formatted; no getter in this class adds them to the calendar values.
 */
public class RegReloj extends RegistroDB {
	/**
	 * Guarda la fecha y hora del sistema en hora local<br>
	 * El shift horario es el UTC
	 * 
	 * El Calendario manipula automaticamente las fechas y horas,
	 * pero solo se expone lo que nos importa
	 */
	private static int utcHora;
	private static int utcMinuto;
	private static Calendar calendario;
	
	static {
		// Starts from the current system time in the default time zone when the class is loaded.
		// After that it changes only through ponerEnHora and avanzarSegundero.
		calendario = Calendar.getInstance();
	}
	/**
	 * Pone el reloj en la hora establecida
	 * 
	 * @param nA Año
	 * @param nM Mes
	 * @param nD Dia
	 * @param nH Hora
	 * @param nMi Minutos
	 * @param nS Segundos
	 */
	public static void ponerEnHora(int nA, int nM, int nD, int nH, int nMi, int nS) {
		// Calendar months are zero-based while nM is 1-based (nM = 3 stores MONTH 2). Milliseconds
		// are left as they were. A lenient Calendar rolls out-of-range values over, so nS = 60
		// becomes the next minute.
		calendario.set(nA, nM -1, nD, nH, nMi, nS);
	}
	/**
	 * Devuelve el reloj de calendario con la hora actual
	 */
	public static Calendar getRelojEquipo() {
		// Returns the shared instance itself, so any set/add by the caller moves this clock too.
		return calendario;
	}

	/**
	 * Avanza el segundero de calendario en un segundo
	 * Y de paso, actualiza el calendario si hay un cambio de fecha
	 */
	public static void avanzarSegundero() {
		//Saca la hora y pasa al segundo siguiente
		calendario.add(Calendar.SECOND, 1);
	}
	/**
	 * Añade un 0 si el valor es menor a 10
	 */
	private static String dosDigitos(int v) {
		// Pads only values 0 to 9: 7 gives "07", 12 gives "12".
		if(v < 10) return "0"+String.valueOf(v);
		else return String.valueOf(v);
	}
	/**
	 * Devuelve la hora actual del equipo
	 */
	public static int getHora() {
		// HOUR_OF_DAY is 0 to 23, unlike HOUR, which is 0 to 11.
		return calendario.get(Calendar.HOUR_OF_DAY);
	}
	/**
	 * Devuelve los minutos actuales del equipo
	 */
	public static int getMinuto() {
		return calendario.get(Calendar.MINUTE);
	}
	/**
	 * Devuelve los segundos actuales del equipo
	 */
	public static int getSegundo() {
		return calendario.get(Calendar.SECOND);
	}
	/**
	 * Devuelve el dia actual del equipo
	 */
	public static int getDia() {
		return calendario.get(Calendar.DATE);
	}
	/**
	 * Devuelve el mes actual del equipo
	 */
	public static int getMes() {
		// +1 turns the zero-based month back into 1 to 12, matching ponerEnHora.
		return calendario.get(Calendar.MONTH)+1;
	}
	/**
	 * Devuelve el año actual del equipo
	 */
	public static int getAnio() {
		return calendario.get(Calendar.YEAR);
	}
	/**
	 * Diferencia de horas respecteo del UTC
	 */
	public static int getUTCHora() {
		return utcHora;
	}
	/**
	 * Diferencia de minutos respecteo del UTC
	 */
	public static int getUTCMinuto() {
		return utcMinuto;
	}
	/**
	 * Devuelve una cadena con la hora actual del equipo como HH:MM:SS 
	 */
	public static String dameHHMMSS() {
		// Each part is padded to two digits, for example "09:05:03".
		return dameHora()+":"+dameMinuto()+":"+dameSegundo();
	}
	/**
	 * Devuelve una cadena con la hora actual del equipo como HH
	 */
	public static String dameHora() {
		return dosDigitos(calendario.get(calendario.HOUR_OF_DAY));
	}
	/**
	 * Devuelve una cadena con los minutos actuales del equipo como MM
	 */
	public static String dameMinuto() {
		return dosDigitos(calendario.get(calendario.MINUTE));
	}
	/**
	 * Devuelve una cadena con los segundos actuales del equipo como SS
	 */
	public static String dameSegundo() {
		return dosDigitos(calendario.get(calendario.SECOND));
	}
	/**
	 * Devuelve una cadena con el dia del mes como DD
	 */
	public static String dameDia() {
		return dosDigitos(calendario.get(calendario.DATE));
	}
	/**
	 * Devuelve una cadena con el mes actual como MM
	 */
	public static String dameMes() {
		return dosDigitos(calendario.get(calendario.MONTH) +1);
	}
	/**
	 * Devuelve una cadena con el año actual como YYYY
	 */
	public static String dameAnio() {
		// Not padded, so a year below 1000 gives fewer than four digits.
		return String.valueOf(calendario.get(calendario.YEAR));
	}
	/**
	 * Devuelve una cadena DD/MM/YYYY con la hora actual
	 */
	public static String dameDDMMYYYY() {
		return dameDia()+"/"+dameMes()+"/"+dameAnio();
	}
	/**
	 * Define la zona horaria a aplicar por sobre la hora del reloj<br>
	 * La hora y minutos se pueden dar como valores negativos
	 */
	public static void ponerEnZonaHoraria(int nUHora, int nUMinuto) {
		// Only stored, with no range check. Hours and minutes carry their own signs.
		utcHora = nUHora;
		utcMinuto = nUMinuto;
	}
	/**
	 * Devuelve la cantidad de horas a utilizar como diferencia respecto al UTC
	 * con signo si es negativo
	 */
	public static String dameUTCHora() {
		return String.valueOf(utcHora);
	}
	/**
	 * Devuelve la cantidad de minutos a utilizar como diferencia respecto al UTC 
	 * con signo si es negativo
	 */
	public static String dameUTCMinuto() {
		// Only the minutes are padded. An offset of 3 h 0 min gives "3:00", and -3 h 0 min gives
		// "-3:00".
		return (utcMinuto < 0 ? "-" : "") + dosDigitos(Math.abs(utcMinuto));
	}
	/**
	 * Devuelve la diferencia horaria respecto al UTC como 'HH:MM'
	 */
	public static String dameUTCHHMM() {
		return dameUTCHora()+":"+dameUTCMinuto();
	}
	@Override
	public String getObligatorio() {
		return null;
	}
}
