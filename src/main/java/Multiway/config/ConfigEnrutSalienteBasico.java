/*
 * Holds a single menu string for basic outgoing routing, empty by default.
 */
package Multiway.config;

public class ConfigEnrutSalienteBasico {
	
	public String menu="";
	
	public ConfigEnrutSalienteBasico() {
	
	}
}
