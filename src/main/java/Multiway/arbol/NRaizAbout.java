/*
 * An "Información" node that reports itself as always visible, in every view, with data assumed.
 */
package Multiway.arbol;

public class NRaizAbout extends NodoPosthac
{
 	private static final long serialVersionUID = 1L;
 	
	public NRaizAbout()
	{
		super (0, "Informaci\u00f3n", "panel_informes");
		verEnTodasLasVistas();
		asumirHayDatos = true;
	}
	
	@Override
	public boolean isVisible() 
	{
		return true;
	}
}
