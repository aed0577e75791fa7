/*
 * Record that ties a remote PBX and an outgoing dial rule together by their ids, with a name and a
 * dial string for display and editing. permiteTomarLinea finds the PBX by idPBXremota and returns
 * its isTomaLinea flag, or false when no PBX has that id.
 */
package Multiway.asistente;

import Multiway.Cons;
import Multiway.datos.RegPBXremota;
import Multiway.datos.RegistroDB;

public class RegAccesoPBXremota extends RegistroDB {
	private String nombrePBXremota = "";
	private String Discado = "";
	
	public int idReglaDiscadoSaliente;
	public int idPBXremota;
	
	
	public void setDiscado(String discado) {
		this.Discado = discado;
	}
	
	
	public String getDiscado() {
		return this.Discado;
	}	
	
	
	public void setNombrePBXremota(String namePBXremota) {
		this.nombrePBXremota = namePBXremota ;
	}
	
	
	public String getNombrePBXremota() {
		return this.nombrePBXremota;
	}	
	
	
	public boolean permiteTomarLinea() {
		RegPBXremota pbx = Cons.d.listaDbPBXremota.getElementoXid(
				idPBXremota );			
		if (pbx != null) 
			return pbx.isTomaLinea;
		else return false;
	}
	
}
