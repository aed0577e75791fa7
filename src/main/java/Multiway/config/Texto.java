/*
 * Splits a text on '\n' into a vector of lines, optionally cleaned with Cons.replaceWEBchars.
 * readLineaAt rescans the whole text for each line, so reading all lines costs time proportional
 * to the number of lines times the length.
 */
package Multiway.config;

import Multiway.Cons;

import java.util.Vector;

public class Texto {
	private static final char LINE='\n';
	Vector<String> lineas= new Vector<String>();
	private String texto;
	public Texto(String texto){
		setTexto(texto);
	}
	public void setTexto(String texto){
		this.texto=texto;
	}
	public int contarLineas(){
		int cont=0;
		if (texto!=null){
			for(int i=0;i<texto.length();i++){
				// Counts each newline, plus one for a last character that is not a newline: "a\nb"
				// gives 2, "a\n" gives 1, and null or "" give 0, which leaves getLineas empty.
				if (texto.charAt(i)==LINE || i==texto.length()-1)
					cont++;
			}
			return cont;
		}
		return cont;
	}
	
	public Vector<String> getLineas(){
		Vector<String> linea= new Vector<String>();
		int lineasTotal=contarLineas();
		String cadena=new String();
		for(int i=0;i<lineasTotal;i++){
			cadena=readLineaAt(i);
			linea.add(cadena);
		}
		return linea;
	}
	
	public Vector<String> getLineasWEBchars(){
		Vector<String> linea= new Vector<String>();
		int lineasTotal=contarLineas();
		String cadena=new String();
		for(int i=0;i<lineasTotal;i++){
			cadena=readLineaAt(i);
			linea.add(Cons.replaceWEBchars(cadena));
		}
		return linea;
	}
	
	
	
	private String readLineaAt(int indice){
		String line=new String();
		int cont=0;
		for(int i=0;i<texto.length();i++){
			// Characters are kept only while the newline count equals indice, so an index past the
			// last line returns an empty string.
			if ((texto.charAt(i)!=LINE) &&(cont==indice))
				line+=texto.charAt(i);
			if ((texto.charAt(i)==LINE))
				cont++;
		}
		return line;
	}

}
