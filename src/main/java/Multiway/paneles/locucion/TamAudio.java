/*
 * Holds a numeric size parsed from text, ignoring dots, so values can be sorted by number while
 * still showing their original text or a duration. The same compare logic serves both Comparable
 * and Comparator. rawfilesize returns the parsed size, and wavfilesize scales it by 2.5 using
 * integer steps.
 */
package Multiway.paneles.locucion;

import java.util.Comparator;

public class TamAudio implements Comparable<TamAudio>, Comparator<TamAudio> {

	private Integer tamanio = null;
	private String cadena = null;
	private String duracion = null;
	
	
	public TamAudio(String cad){
		// This initial value is always replaced below.
		tamanio = new Integer(1); 
		cadena = cad;
		// Dots are stripped before parsing, so "1.234" becomes 1234 and an empty string becomes 0.
		// Any other non-digit text throws NumberFormatException.
		cad = cad.replace(".", "");
		if (cad.equals("")){
			tamanio = 0;
		}
		else {
			tamanio = Integer.valueOf(cad);
		}
	}
	
	public TamAudio(String cad, String dura){
		this(cad);
		duracion = dura;
	}
	

	@Override
	public String toString() {
		// When a duration was given, it is shown instead of the size text, while sorting still
		// uses the size.
		if (duracion == null){
			return cadena;
		}
		else {
			return duracion;
		}
	}
	
	/**
	 * Compares only the parsed sizes of the two arguments and ignores this instance's own fields.
	 */
	public int compare(TamAudio o1, TamAudio o2) {
		if (o1.tamanio > o2.tamanio){
			return 1;
		}
		else if (o1.tamanio < o2.tamanio){
			return -1;
		}
		else {
			return 0;
		}
	}

	public int compareTo(TamAudio o) {
		return this.compare(this, o);
	}

	public  long rawfilesize(){

		long n = 0;
		
		try {
            n = this.tamanio;
		}
		catch(Exception e){
			n = 0;
		}
		return n;
	}

	public long wavfilesize(){

		// Retorna el tama\u00F1o raw multiplicado por 2,5.
		
		long n = 0;
		
		n = rawfilesize();
		
		if (n>0){
			// Integer steps give n*2 + n/2. For example, 1001 becomes 2002 + 500 = 2502, and sizes
			// of zero or below pass through unchanged.
			long sobrante = (n / 2);
			n = n * 2;
			n = n + sobrante;
			}
		
		return n;
	}
}
