/*
 * Combo box of the actions taken when an incoming call is answered, translating between display
 * text and RegEnrutEntrante action codes. The constructor fills the model from getContenido.
 * seleccionar turns a code into text and selects it, and dameValor turns the selected text back
 * into a code. Both conversions fall back to "Sonar en PBX (FXS)" and IDFXS_PBX, so any unmatched
 * code or text ends up as that default action.
 */
package Multiway.paneles.enrutentrante;

import Multiway.comun.Combo;
import Multiway.datos.RegEnrutEntrante;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class ComboAccionEnrutEntrante extends Combo{

	private static final long serialVersionUID = 1L;
	/**
	 * Built on the first getContenido call and reused afterwards, so the model and any later
	 * callers share the same list.
	 */
	private Vector<String> contenido = null;

    public ComboAccionEnrutEntrante(){
    	setDimension150();
        setModel(new DefaultComboBoxModel<String>(getContenido()));
    }
    
    /**
     * The order of the adds is the display order. Each text must match the literals in string2val
     * and val2String exactly, otherwise selecting it is read back as the default code.
     */
    public Vector<String> getContenido() {
    	if (contenido==null){
    	    contenido = new Vector<String>();
    	    contenido.add("Sonar en PBX (FXS)");
    	    contenido.add("Sonar en FXS");
    	    contenido.add("Tomar interno PBX (FXO)");
    	    contenido.add("Controlar interno PBX (FXO)");
    	    contenido.add("Menu de Entrada");
        	contenido.add("Voicemail");
        	contenido.add("Mobile Extension");
	        contenido.add("Pasar llamada a VoIP");
    	}
		return contenido;
	}
    
    /**
     * Any text not listed, including "Sonar en PBX (FXS)" itself, returns IDFXS_PBX. A null str
     * throws NullPointerException because equals is called on it.
     */
    static public int string2val(String str){
    	if (str.equals("Menu de Entrada"            )) return RegEnrutEntrante.IDMENU;
        if (str.equals("Voicemail"                  )) return RegEnrutEntrante.IDVOICE;
        if (str.equals("Mobile Extension"           )) return RegEnrutEntrante.IDMOBILE;
        if (str.equals("Pasar llamada a VoIP"       )) return RegEnrutEntrante.IDA_VOIP;
        if (str.equals("Sonar en FXS"               )) return RegEnrutEntrante.IDFXS_TELEF;
        if (str.equals("Tomar interno PBX (FXO)"    )) return RegEnrutEntrante.IDTOMARINT;
        if (str.equals("Controlar interno PBX (FXO)")) return RegEnrutEntrante.IDCTRLINT;
		return RegEnrutEntrante.IDFXS_PBX;
    }
    
    /**
     * Inverse of string2val. A code that matches no case shows the default "Sonar en PBX (FXS)"
     * text.
     */
    static public String val2String(int indice){
	    switch(indice){
	    	case RegEnrutEntrante.IDMENU: return "Menu de Entrada"            ; 
	    	case RegEnrutEntrante.IDVOICE: return "Voicemail"                  ;
	    	case RegEnrutEntrante.IDMOBILE: return "Mobile Extension"           ;
	    	case RegEnrutEntrante.IDA_VOIP: return "Pasar llamada a VoIP"       ;
	    	case RegEnrutEntrante.IDFXS_TELEF: return "Sonar en FXS"               ;
	    	case RegEnrutEntrante.IDTOMARINT: return "Tomar interno PBX (FXO)"    ;
	    	case RegEnrutEntrante.IDCTRLINT: return "Controlar interno PBX (FXO)";
	    	default: return "Sonar en PBX (FXS)"        ;
	    }
    }

	public void seleccionar(int valor) {
		setSelectedItem(val2String(valor));
	}

	/**
	 * The selected item is cast to String and passed to string2val. If nothing is selected,
	 * getSelectedItem returns null and string2val throws.
	 */
	public int dameValor() {
		return string2val((String)getSelectedItem()); 
	}

}
