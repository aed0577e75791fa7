/*
 * A single no-argument callback used by the edit fields and Label; evento does nothing unless a
 * subclass overrides it.
 */
package Multiway.comun;

public abstract class EventoSimple
{
	public void evento(){ }
}
