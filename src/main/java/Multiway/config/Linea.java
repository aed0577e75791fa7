/*
 * Splits one line of text into fields on a separator, tab unless one is given, and cleans each
 * field with Cons.replaceWEBchars. Both methods append to the same instance vector, so a second
 * call adds the fields again.
 */
package Multiway.config;

import Multiway.Cons;

import java.util.Vector;

public class Linea{
	private Vector<String> vector=new Vector<String>();
	private String linea;
	private Character separador='\t'; //tabulador
	
	private Linea(){};
	public Linea(String linea){ this(); 
		this.linea=linea;	
	}
	public Linea(char charSeparador, String linea){
		this(linea);
		this.separador=charSeparador;	
	}
	public Vector<String> getVector(){
		String campo="";
		
		for(int i=0;i<linea.length();i++){
			char aux=linea.charAt(i);
			// Consecutive separators give empty fields, but a trailing empty field is dropped:
			// "a\t\tb" gives a, empty, b, and "a\t" gives only a.
			if (aux==separador){
				vector.add(Cons.replaceWEBchars(campo));
				campo="";
			}
			else
				campo+=aux;
		}
		if (campo.length()>0)
			vector.add(Cons.replaceWEBchars(campo));
		return vector;
	}
	
	/** Vector de campos; desde el primer "<" el resto de la línea queda en un solo campo */
	public Vector<String> getVectorCompuesto(){
		String campo="";
		boolean emitir= true;
		
		for(int i=0;i<linea.length();i++){
			char aux=linea.charAt(i);
			// After the first '<', every character, separators included, joins the current field:
			// "x\ty<a\tb>" gives x and "y<a\tb>".
			if (aux=='<' || !emitir){
				emitir=false;
				campo+=aux;
			}else{
				if (aux==separador){
					vector.add(Cons.replaceWEBchars(campo));
					campo="";
				}
				else
					campo+=aux;
			}
		}
		if (campo.length()>0)
			vector.add(Cons.replaceWEBchars(campo));
		return vector;
	}
}
