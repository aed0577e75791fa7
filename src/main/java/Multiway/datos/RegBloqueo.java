/*
 * Blocking record whose required field is reported as "Número".
 */
package Multiway.datos;

public class RegBloqueo extends RegistroDB{

	@Override
	public String getObligatorio() {
		return "Número";
	}

}
