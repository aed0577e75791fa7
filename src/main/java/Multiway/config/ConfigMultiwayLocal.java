/*
 * Holds local dialling prefixes and two national-prefix flags; the prefixes default to 54, empty
 * and 15, and both flags start true.
 */
package Multiway.config;

public class ConfigMultiwayLocal {

	// ---------- asistente
  public String prefDDI;  // "54"
  public String Prefijo_DDN; // ""
  public String	PrefCel; // "15";

  public boolean Eliminar_Prefijo_DDN;
  public boolean Agregar_Prefijo_DDN;
	
	public ConfigMultiwayLocal() {
		prefDDI="54";  // "54"
		Prefijo_DDN=""; // ""
		PrefCel="15"; // "15";

		Eliminar_Prefijo_DDN=true;
		Agregar_Prefijo_DDN=true;
			
	}
  
}
