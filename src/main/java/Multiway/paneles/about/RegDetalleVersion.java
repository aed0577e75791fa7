/*
 * Holds one row of version detail: an item name, its version and a date, all defaulting to empty
 * strings.
 */
package Multiway.paneles.about;

import Multiway.datos.RegistroDB;

public class RegDetalleVersion extends RegistroDB {
	public String item;
	public String version;
	public String fecha;
	
	public RegDetalleVersion() {
		item = "";
		version = "";
		fecha = "";
	}

	public RegDetalleVersion(String it, String ver, String fe) {
		item = it;
		version = ver;
		fecha = fe;
	}

}
