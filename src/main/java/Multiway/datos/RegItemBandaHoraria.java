/*
 * Holds two start and end string pairs, all empty initially, and declares no required field.
 */
package Multiway.datos;

public class RegItemBandaHoraria extends RegistroDB {

	public String iniP1 = "";
	public String finP1 = "";
	public String iniP2 = "";
	public String finP2 = "";


	
	@Override
	public String getObligatorio() {
		return null;
	}
	

}
