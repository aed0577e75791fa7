/*
 * Holds a component together with a boolean enabled flag, both set by the package-private
 * constructor.
 */
package Multiway.dialogos;

import java.awt.Component;

public class SaveEstadoComp
{
	boolean enabled; Component c;
	SaveEstadoComp (Component comp, boolean habilitado)
	{
		enabled = habilitado;
		c = comp;
	}
}
