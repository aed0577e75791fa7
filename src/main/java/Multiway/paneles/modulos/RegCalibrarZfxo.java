/*
 * Plain two-string record holding an item label and its value.
 */
package Multiway.paneles.modulos;

import Multiway.datos.RegistroDB;

public class RegCalibrarZfxo extends RegistroDB{
	//propiedades
	public String		Tipo				;
	public String		Dato				;	
	
	public RegCalibrarZfxo(String tipo, String dato)
	{
		Tipo=tipo;
		Dato=dato;		
	}
}
