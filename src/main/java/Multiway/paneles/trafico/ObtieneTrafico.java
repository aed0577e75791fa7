/*
 * Holds the device's raw traffic text and derives two things from it. getTrafico asks the device
 * for the text through a CGI command, and the caller's dialog event must then pass the reply to
 * loadTrafico. loadTrafico stores the text and fills linkinfo, a map from record key to a label
 * for the linked leg of each call. conseguirTrafico later splits the stored text into lines and
 * filters them by their first character, so it sees only what the last loadTrafico stored.
 */
package Multiway.paneles.trafico;

import Multiway.comun.ListaRegDB;
import Multiway.comunicacion.Comunicador;
import Multiway.config.Texto;
import Multiway.dialogos.EventoDialogo;
import Multiway.excepciones.ConversionException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ObtieneTrafico {
	private String traficoTotal;
	public HashMap<Integer,String> linkinfo=null;

	public ObtieneTrafico(){
		
	}

	public Vector<String> conseguirTrafico(Character codigo) {
		Vector<String> retorno= null;
		if ((codigo=='E')||(codigo=='S')||(codigo=='I')||(codigo=='A'))
			retorno=obtenerTrafico(codigo);
		return retorno;
	}

	public void getTrafico(EventoDialogo ev){
		Comunicador com=new Comunicador();
		com.execComandoCGI("gtrf","No pudo obtenerse el tráfico del equipo", ev);
	}
	
	public void loadTrafico(String respuesta){
		traficoTotal=respuesta;
		linkinfo=new HashMap<Integer,String>();
		Texto texto=new Texto(traficoTotal);
		Vector<String>cadenas=texto.getLineas();
		ListaRegDB<RegLineaDeTrafico> listaE=new ListaRegDB<RegLineaDeTrafico>();
		ListaRegDB<RegLineaDeTrafico> listaS=new ListaRegDB<RegLineaDeTrafico>();
		RegLineaDeTrafico t;
		for(String linea:cadenas){
			try { 
				t=new RegLineaDeTrafico(linea);
				if (t.getTipoTrafico()=='S') {
					if (t.getIdRegLinkeado()>0) {//Solo salientes linkeadas por origen
						listaS.getListado().add(t);
					}
				} else
					if (t.getTipoTrafico()=='E') {
						listaE.getListado().add(t);
				}
			} catch (ConversionException e) { 
			}
		}
		int id;
		String sal;
		// Each linked outgoing record is paired with the first incoming record whose key equals
		// its linked id, and both sides are written to linkinfo. The outgoing key gets the
		// incoming module plus caller id, and the incoming key gets the outgoing route plus dialed
		// module.
		bucleSalidas:
		for (RegLineaDeTrafico s: listaS) {
			try { 
				id=s.getIdRegLinkeado();
				RegLineaDeTrafico e;
				for (Iterator iterator = listaE.iterator(); iterator.hasNext();) {
					e= (RegLineaDeTrafico) iterator.next();
					if (e.getKey()==id) {
						String li=e.getModuloEntrada();
						if (!e.getCallerID().isEmpty())
							li+=" - "+e.getCallerID();//li= del telefono que inicio la llamada
						linkinfo.put(s.getKey(),li);//entrante
						sal=s.getSalidaPor();//sal= a puerto o voip
						if (!s.getModuloDiscado().isEmpty())
							sal+=" - "+s.getModuloDiscado();
						// One incoming call can be linked from several outgoing legs, so its
						// routes are joined with " / ". Wrapping both sides in separators matches
						// whole entries only: with actual "VOIP2" and sal "VOIP", " / VOIP2 / "
						// does not contain " / VOIP / ", so the result is "VOIP2 / VOIP".
						if (linkinfo.containsKey(e.getKey())) {
							String actual=linkinfo.get(e.getKey());
							if (!(" / "+actual+" / ").contains(" / "+sal+" / ")) {
								sal=actual+" / "+sal;
								linkinfo.put(e.getKey(),sal);//reentrante
							}
						} else linkinfo.put(e.getKey(),sal);//reentrante
						continue bucleSalidas;						
					}
				}
			} catch (Exception e) { 
				// Any failure while pairing skips only this outgoing record; the rest are still
				// processed.
				continue bucleSalidas;
			}
		}
	}

	private Vector<String> obtenerTrafico(Character tipo){
		Vector<String> respuesta=new Vector<String>();
		Texto texto=new Texto(getTraficoTotal());
		Vector<String>cadenas=texto.getLineas();
		// 'A' returns every line unfiltered; the other codes keep lines whose first character
		// equals the code.
		if (tipo=='A')
			return cadenas;
		for (int i=0;i<cadenas.size();i++){
			if (cadenas.get(i).charAt(0)==tipo)
				respuesta.add(cadenas.get(i));
		}
		return respuesta;
	}

	
	public String getTraficoTotal() {
		// Before loadTrafico has run, an empty string is used in place of null.
		if (traficoTotal==null) {
			traficoTotal=new String();
		}
		return traficoTotal;
	}
}
