/*
 * Represents a holiday whose date is kept as the record name in day/month/year text. Every
 * comparison splits that text on "/" and parses three integers. A parse or index failure makes the
 * method return false rather than throw. estaVencido compares against the date read from RegReloj,
 * and corregirAnio combines setFecha, estaVencido and avanzarAnio to move a day and month onto the
 * current or next year.
 */
package Multiway.datos;

public class RegDiaFeriado extends RegistroDB {


	public RegDiaFeriado() {
	    setNombre("");
	}
	
	public RegDiaFeriado(String fecha) {
	    setNombre(fecha);
	}
	
	
	public String getObligatorio() {
		return "Fecha";
	}
	
	/**
	 * True only when day, month and year parse to equal integers, so leading zeros do not matter:
	 * 5 and 05 compare equal.
	 */
	public boolean esIgual(RegDiaFeriado r) {
		try {
			String cad1 = getNombre();
			String [] fecha = cad1.split("/");
			
			int dia = Integer.parseInt(fecha[0]);
			int mes = Integer.parseInt(fecha[1]);
			int anio = Integer.parseInt(fecha[2]);

			String cad2 = r.getNombre();
			String [] fecha2 = cad2.split("/");

			int dia2 = Integer.parseInt(fecha2[0]);
			int mes2 = Integer.parseInt(fecha2[1]);
			int anio2 = Integer.parseInt(fecha2[2]);

			if (anio2==anio && mes2==mes && dia2==dia)
				return true;
			
			return false;

		}
		catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Returns true when r's date is earlier than this record's date, comparing year, then month,
	 * then day of r against this one; equal dates give false.
	 */
	public boolean esMenor(RegDiaFeriado r) {
		try {
			String cad1 = getNombre();
			String [] fecha = cad1.split("/");
			
			int dia = Integer.parseInt(fecha[0]);
			int mes = Integer.parseInt(fecha[1]);
			int anio = Integer.parseInt(fecha[2]);

			String cad2 = r.getNombre();
			String [] fecha2 = cad2.split("/");

			int dia2 = Integer.parseInt(fecha2[0]);
			int mes2 = Integer.parseInt(fecha2[1]);
			int anio2 = Integer.parseInt(fecha2[2]);

			if (anio2 < anio)
				return true;
			
			if (anio2 != anio)
				return false;
			
			if (mes2 < mes)
				return true;
			
			if (mes2 != mes)
				return false;
			
			if (dia2 < dia)
				return true;
			
			return false;
    	}
	    catch (Exception e) {
	    	return false;
    	}

	}
	
	/**
	 * True only when the stored date is strictly before the clock's current date, so a holiday
	 * falling today is not expired.
	 */
	public boolean estaVencido() {
		try {
			int dia = RegReloj.getDia();
			int mes = RegReloj.getMes();
			int anio = RegReloj.getAnio();

			String cad2 = getNombre();
			String [] fecha2 = cad2.split("/");
			int dia2 = Integer.parseInt(fecha2[0]);
			int mes2 = Integer.parseInt(fecha2[1]);
			int anio2 = Integer.parseInt(fecha2[2]);
			
			if (anio2 < anio)
				return true;

			if (anio2 != anio)
				return false;

			if (mes2 < mes)
				return true;

			if (mes2 != mes)
				return false;

			if (dia2 < dia)
				return true;

			return false;
		}
		catch (Exception e) {
			return false;
		}
	}
	/**
	 * Pads day and month to two digits and the year to four, so day 5, month 3 and year 87 produce
	 * "05/03/0087"; values of 10 or more are appended unchanged.
	 */
	public void setFecha(int dia, int mes, int anio) {
		String f = "";
		if (dia < 10)
			f = "0";
		f += dia + "/" ;
		if (mes < 10)
			f += "0";
		f += mes + "/";
		if (anio < 1000) {
			f += "0";
			if (anio < 100) {
				f += "0";
				if (anio < 10) {
					f += "0";
				}
			}
		}
		f += anio;
		setNombre(f);
	}

	/**
	 * Adds one to the parsed year and rewrites the name through setFecha; returns false if the
	 * name does not parse.
	 */
	public boolean avanzarAnio() {
		try {
			String cad = getNombre();
			String [] fecha = cad.split("/");
			int dia = Integer.parseInt(fecha[0]);
			int mes = Integer.parseInt(fecha[1]);
			int anio = Integer.parseInt(fecha[2]);
			anio++;
			setFecha(dia, mes, anio);
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}
	

	/**
	 * Replaces the year with the clock's current year, and moves the date to next year if it has
	 * already passed. The result is the next occurrence counting from today, with today itself
	 * included.
	 */
	public boolean corregirAnio() {
		try {
			String cad = getNombre();
			String [] fecha = cad.split("/");
			int dia = Integer.parseInt(fecha[0]);
			int mes = Integer.parseInt(fecha[1]);
			int anio = RegReloj.getAnio();
			setFecha(dia, mes, anio);
			
			if (!estaVencido())
				return true;
			
			return avanzarAnio();

		}
		catch (Exception e) {
			return false;
		}
	}


	
}
