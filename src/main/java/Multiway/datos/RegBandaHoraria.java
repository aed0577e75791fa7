/*
 * Models a weekly time band as eight day entries (Monday to Sunday, then holidays), each with up
 * to two from/to hour ranges, plus an optional date range. initSemana fills the week list.
 * controlar checks each entry in two steps: verificarVacios checks that every range is filled in
 * pairs, then checkHoras parses the hours and orders them. Two static helpers compare and describe
 * a day/month/year date range.
 */
package Multiway.datos;

import Multiway.comun.ListaRegDB;
import Multiway.excepciones.DescontrolExcepcion;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class RegBandaHoraria extends RegistroDB{
	/**
	 * initSemana appends to this list without clearing it, so it must run once on a fresh list to
	 * get exactly eight entries.
	 */
	public ListaRegDB<RegItemBandaHoraria> semana = new ListaRegDB<RegItemBandaHoraria>();
	public static final String BANDA_SIEMPRE = "En cualquier momento";
	public static final String BANDA_REDUCIDA = "Horario tarifa reducida";
	public static final String BANDA_DIURNO = "Horario diurno";
	/**
	 * Empty by default; the static helpers below treat an empty bound as open and parse a
	 * non-empty one as day/month/year separated by "/".
	 */
	public String desde_dia = "";
	public String hasta_dia = "";
	@Override
	public void ajustarClon(RegistroDB clon) {
		RegBandaHoraria retorno = (RegBandaHoraria)clon;
		// Replaces the list reference copied from the original with the result of
		// clonarListaRegFull, so the clone does not keep the same list object as the original.
		retorno.semana = retorno.semana.clonarListaRegFull(false);
	}
	/**
	 * Entries are added in fixed order, Monday first and holidays last, and controlar reports
	 * errors in that order.
	 */
	public void initSemana(){
		try{
			semana.getListado().add(setParte("Lunes"));
			semana.getListado().add(setParte("Martes"));
			semana.getListado().add(setParte("Miércoles"));
			semana.getListado().add(setParte("Jueves"));
			semana.getListado().add(setParte("Viernes"));
			semana.getListado().add(setParte("Sábado"));
			semana.getListado().add(setParte("Domingo"));
			semana.getListado().add(setParte("Feriados"));
			
		}catch(Exception e){}
	}
	
	private RegItemBandaHoraria setParte(String dia){
		RegItemBandaHoraria parte = new RegItemBandaHoraria();
		parte.setNombre(dia);
		return parte;
	}
	@Override
	public void controlar(int pos) throws DescontrolExcepcion {
		// Rejects any name beginning with "[AGREGAR" before any hours are examined.
		if(getNombre().startsWith("[AGREGAR")){
			throw new DescontrolExcepcion("El nombre es inválido");
		}
		for(RegItemBandaHoraria parte : semana){
			// Hours are parsed only for days with at least one field filled; a fully blank day is
			// skipped, and a half-filled pair throws from verificarVacios before any parsing.
			if(verificarVacios(parte.getNombre(),parte.iniP1,parte.finP1,parte.iniP2,parte.finP2)){
				checkHoras(parte.getNombre(),parte.iniP1,parte.finP1,parte.iniP2,parte.finP2);
			}
		}
	}
	
	/**
	 * Returns false when all four fields are empty, throws when either pair has exactly one side
	 * filled, and returns true otherwise; for example ip1 "08:00" with fp1 "" throws the 'Desde 1'
	 * - 'Hasta 1' message.
	 */
	private boolean verificarVacios(String dia,String ip1,String fp1,String ip2,String fp2) throws DescontrolExcepcion{
		//Si hay algún campo completo, los pares deben estar completos
		if((ip1.length() != 0 || fp1.length() != 0) ||
			(ip2.length() != 0 || fp2.length() != 0)){
			if((ip1.length()!= 0 && fp1.length()==0) ||
					(ip1.length()== 0 && fp1.length()!= 0)){
				//Falta completar P1
				throw new DescontrolExcepcion("Debe completar 'Desde 1' - 'Hasta 1' el día: " + dia);
			}
			if((ip2.length()!= 0 && fp2.length()==0) ||
					(ip2.length()== 0 && fp2.length()!= 0)){
				//Falta completar P2
				throw new DescontrolExcepcion("Debe completar 'Desde 2' - 'Hasta 2' el día: " + dia);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Requires start not after end within each pair, and the first pair's end not after the second
	 * pair's start; 08:00-12:00 with 11:00-18:00 fails because 12:00 is after 11:00, while
	 * 08:00-12:00 with 12:00-18:00 passes since after() is strict.
	 */
	private void checkHoras(String dia,String ip1,String fp1,String ip2,String fp2) throws DescontrolExcepcion{
		DateFormat df=new SimpleDateFormat("HH:mm");
		// Non-lenient parsing rejects values such as 25:00 or 12:61 instead of rolling them over,
		// so they end in the 'Hora inválida' messages.
		df.setLenient(false);
		Date inip1,finp1=new Date();
		// Only the start fields are tested, because verificarVacios has already ensured each end
		// field is filled exactly when its start is.
		boolean hay1 = (ip1.length() != 0); 
		boolean hay2 = (ip2.length() != 0); 
		if(hay1){
			//Buscar horas
			try {
				inip1 = df.parse(ip1);
				finp1 = df.parse(fp1);
				if(inip1.after(finp1)){
					throw new DescontrolExcepcion("'Hasta 1' no puede ser menor a 'Desde 1' el día: " + dia);
				}
			} catch (ParseException e) {
				throw new DescontrolExcepcion("Hora inválida en 'Desde 1' - 'Hasta 1' el día: " + dia);
			}
		}
		if(hay2){
			//Buscar horas
			try {
				Date inip2 = df.parse(ip2);
				Date finp2 = df.parse(fp2);
				if(hay1){
					if(finp1.after(inip2)){
						throw new DescontrolExcepcion("'Desde 2' no puede ser menor a 'Hasta 1' el día: " + dia);
					}
				}
				if(inip2.after(finp2)){
					throw new DescontrolExcepcion("'Hasta 2' no puede ser menor a 'Desde 2' el día: " + dia);
				}
			} catch (ParseException e) {
				throw new DescontrolExcepcion("Hora inválida en 'Desde 2' - 'Hasta 2' el día: " + dia);
			}
		}
	}
    /**
     * Returns true only when both strings parse as day/month/year and desde falls after hasta, for
     * example day 10 against day 1 of the same month; empty, malformed or impossible dates return
     * false.
     */
    public static boolean invertirRangoDias(String desde, String hasta){
    	if (desde.isEmpty() || hasta.isEmpty()) return false;
    	try{
    		// Both calendars keep the current time of day from construction and d1 is built first,
    		// so equal dates are not reported as inverted.
    		GregorianCalendar d1 = new GregorianCalendar();
    		// With leniency off, an impossible date such as day 31 of a 30-day month throws once
    		// after() computes the time, and the catch turns that into false.
    		d1.setLenient(false);
    		String[] parts = desde.split("/");
    		d1.set(Integer.parseInt(parts[2]), Integer.parseInt(parts[1])-1, 
    				Integer.parseInt(parts[0])); //los meses son 0..11
    		GregorianCalendar d2 = new GregorianCalendar();
    		d2.setLenient(false);
    		parts = hasta.split("/");
    		d2.set(Integer.parseInt(parts[2]), Integer.parseInt(parts[1])-1, 
    				Integer.parseInt(parts[0])); //los meses son 0..11
    		if (d1.after(d2)) return true; //invertido
    	} catch(Exception e){
    		return false;
    	}
    	return false;
    }
    public static String getTxtRangoDias(String desde, String hasta){
    	if (desde.isEmpty()){
    		if (hasta.isEmpty())
    			return "Todos los días";
    		else
    			return "Finaliza " + hasta;
    	}else if (hasta.isEmpty()){
			return "Inicia " + desde;
		}else if (desde.equals(hasta)){
    		return "Sólo el día " + desde;
    	} else
    		return desde + " a " + hasta;
    }

}
