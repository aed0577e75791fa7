/*
 * Provides the drop-down of traffic filters. getContenido builds the labels once and hands them to
 * a Swing combo model. The third entry is the extensions label when Cons.EsVistaGatewayVoip() is
 * true and the inter-PBX label otherwise, so the list never holds both.
 */
package Multiway.paneles.trafico;

import Multiway.Cons;
import Multiway.comun.Combo;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class ComboTrafico extends Combo {
	private static final long serialVersionUID = 1L;
	public static final String TRAF_SALIENTE="Llamadas salientes";
	public static final String TRAF_ENTRANTE="Llamadas entrantes";
	public static final String TRAF_INT_PBX="Internos de PBX";
	public static final String TRAF_EVENTOS="Eventos";
	public static final String TRAF_TODOS="Todos";
	public static final String TRAF_EXTENSION="Extensiones";
	private Vector<String> contenido=null;

	public ComboTrafico(){
		setDimension150();
		setModel(new DefaultComboBoxModel<String>(getContenido()));
	}
	
	/**
	 * Builds the list only on the first call and caches it, so the gateway check is made once and
	 * later calls return the same vector.
	 */
	public Vector<String> getContenido() {
		if (contenido==null) {
			contenido=new Vector<String>();
			contenido.add(TRAF_SALIENTE);
			contenido.add(TRAF_ENTRANTE);
			if (Cons.EsVistaGatewayVoip())
				contenido.add(TRAF_EXTENSION);
			else
				contenido.add(TRAF_INT_PBX);		
			contenido.add(TRAF_EVENTOS);
			contenido.add(TRAF_TODOS);
		}
		return contenido;
	}

	
	
}
