/*
 * Holds queue settings: four announcement names, the menu id used when busy, notice and
 * maximum-wait values kept as text, and a limit flag. usaLocucion and usaId report whether a given
 * announcement or id is referenced here.
 */
package Multiway.datos;

public class  RegColadeEspera extends RegistroDB{
	public String ocupado 	= "";
	public String espera	= "";
	public String cortar	= "";
	public String comunico	= "";
	public int id_menu_op_ocup = 0;
	public String timeAvisos = "30";
	public boolean isLimitar = true;
	public String maxTime = "20";
	
	
	public RegColadeEspera(){
		this.id_menu_op_ocup = 0;
	}
	
	/* Metodos */
	@Override
	public boolean usaLocucion(String locucion){
		
		if (this.ocupado.equals(locucion)) return true;
		if (this.espera.equals(locucion)) return true;
		if (this.cortar.equals(locucion)) return true;
		if (this.comunico.equals(locucion)) return true;
		
		return false;
	}
	@Override
	public boolean usaId(int id){
		if (id == this.id_menu_op_ocup) return true;
		return false;
	}
	@Override
	public String getObligatorio() {
		return null;
	}
}
