/*
 * Holds the revision number and its date as constant strings.
 */
package Multiway;

public class Revision {
	public static final String REVISION = "32";
	public static final String REVIS_FECHA = "Ene 06 2017 09:40:00";
}
