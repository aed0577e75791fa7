/*
 * Drop-down of ring names taken from RegTimbre.timbres between MIN_TIMBRE and MAX_TIMBRE,
 * converting between the selected name and its index.
 */
package Multiway.paneles.modulos;

import Multiway.comun.Combo;
import Multiway.datos.RegTimbre;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class ComboTimbre extends Combo {

	private static final long serialVersionUID = 1L;
	private Vector<String> contenido= null;
		
	
	public ComboTimbre(){
		setDimension150();
		setModel(new DefaultComboBoxModel<String>( getContenido() ));
	}

	/**
	 * Built once, with list position p holding timbres[MIN_TIMBRE + p].
	 */
	public Vector<String> getContenido() {
		if(contenido== null){
			contenido = new Vector<String>();
			for (int i= RegTimbre.MIN_TIMBRE; i<= RegTimbre.MAX_TIMBRE; i++)
				contenido.add(RegTimbre.timbres[i]);
		}
		return contenido;
	}

	/**
	 * Linear search over the same range; a name not found there yields DEF_TIMBRE.
	 */
	public static int string2val (String s) {
		for (int i= RegTimbre.MIN_TIMBRE; i<= RegTimbre.MAX_TIMBRE; i++)
			if (RegTimbre.timbres[i].equals(s))
				return i;
		return RegTimbre.DEF_TIMBRE;
	}
	
	public static String val2String (int n) {
		if (n<RegTimbre.MIN_TIMBRE || n>RegTimbre.MAX_TIMBRE) n= RegTimbre.DEF_TIMBRE; //<Timbre 0 por defecto>
		return RegTimbre.timbres[n];
	}

	public void seleccionar(int valor) {
		setSelectedItem( val2String(valor) );
	}
	/**
	 * Round-trips through the name, so if two names are equal the lowest index is returned.
	 */
	public int dameValor() {
		return string2val( (String)getSelectedItem() );
	}
}
