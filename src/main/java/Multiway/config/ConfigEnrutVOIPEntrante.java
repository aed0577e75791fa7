package Multiway.config;

import Multiway.Cons;
import Multiway.Global;
import Multiway.datos.RegVOIPentrante;

import java.util.Vector;

public class ConfigEnrutVOIPEntrante {
	// config para MO, para el asistente
	public Vector<String> NumerosdeIPGuardado=new Vector<>();

	public boolean isAceptarllamadas=false;

	public String  txtNumeroLlamadas="";
	public int ID_regVoIPentrante=0;
  
	/**
	 * Takes the first stored record with accion 0 as the route. If no such record exists, the
	 * flag, number and key all stay cleared.
	 */
	public void loadEnrutNroSinCuenta() {
  	isAceptarllamadas=false;  // asumo que si está vacío es falso
  	txtNumeroLlamadas="";
  	ID_regVoIPentrante=0;
  	for(RegVOIPentrante rv:Cons.d.listaDbVOIPentrante) {
  		if (rv.accion==RegVOIPentrante.AVE_ENTRAR) {
      	ID_regVoIPentrante=rv.getKey();
      	isAceptarllamadas=true;
      	txtNumeroLlamadas=rv.filtroTo;
      	return;
  		}
  	}
	}
	
	/**
	 * An empty number turns the route off. Add and update failures are shown as errors; a failed add
	 * leaves the key at zero, so the next save tries to add again.
	 */
	public void saveEnrutNroSinCuenta() {
		if (txtNumeroLlamadas.isEmpty()) isAceptarllamadas=false;
		if (isAceptarllamadas) {
			if (ID_regVoIPentrante==0) {
				RegVOIPentrante rv1=new RegVOIPentrante();
				rv1.accion=RegVOIPentrante.AVE_ENTRAR;
	    	rv1.filtroTo=txtNumeroLlamadas;
	    	rv1.transform="";
	    	rv1.idModGrpAtencion=Global.getIDCualquierVOIP();//no acepta cero;
	    	rv1.idModGrpGateway=0;
	    	rv1.idTipoLLamada=0;
	    	rv1.soloIPconocido=false;
	    	try {
					Cons.d.listaDbVOIPentrante.agregar(rv1);
					ID_regVoIPentrante=rv1.getKey();
				} catch (Exception e) {
					Cons.WExcepcion("No se pudo grabar el enrutamiento VoIP entrante", e);
				}
			} else {
				RegVOIPentrante rv1=Cons.d.listaDbVOIPentrante.getElementoXid(ID_regVoIPentrante);
				if (rv1!=null) {
					rv1.filtroTo=txtNumeroLlamadas;
		    	try {
		    		int pos=Cons.d.listaDbVOIPentrante.getPosicion(rv1);
						Cons.d.listaDbVOIPentrante.modificar(pos, rv1);
					} catch (Exception e) {
						Cons.WExcepcion("No se pudo grabar el enrutamiento VoIP entrante", e);
					}
				}
			}
		} else {
			// Deleting the record also forgets its key, so a later save creates a new record
			// instead of updating the old one.
			if (ID_regVoIPentrante!=0) {
				Cons.d.listaDbVOIPentrante.borrarXKey(ID_regVoIPentrante);
				ID_regVoIPentrante=0;
			}
			txtNumeroLlamadas="";
		}
	}

}
