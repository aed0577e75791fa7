/*
 * A contract with a single method, freeAll, which each implementing class defines.
 */
package Multiway.comun;

public interface Liberable
{
	public void freeAll();	
}
