/*
 * A dial-number field that accepts digits, '*', '#', '~' and, when repitDISA is set, 'R'. The same
 * flag chooses which help button its panel shows.
 */
package Multiway.comun;

import Multiway.barra.BarraBotonesGraficos;

import javax.swing.JPanel;

public class EditNumeroDISA extends EditTexto
{
	private static final long serialVersionUID = 1L;
	private boolean conRepetirDISA = false;
	
	public EditNumeroDISA() {
		this(false);
	}
	
	public EditNumeroDISA(boolean repitDISA) {
		// Upper-casing is on, so a typed 'r' is checked as 'R'.
		super(LARGO_MEDIO,true,"0123456789*#~"+(repitDISA?"R":""));
		setDimension150();
		this.conRepetirDISA = repitDISA;
	}
	
	/**
	 * Builds the help panel once; later calls return that panel whatever the flag.
	 */
	public JPanel getEditConAyuda() {
		if (panelEditBoton == null)
		{
			if (conRepetirDISA)
			{
				panelEditBoton = crearPanelEditConAyuda(BarraBotonesGraficos.getBtnAyudaNumDialCmdDISA());
			}else
			{
				panelEditBoton = crearPanelEditConAyuda(BarraBotonesGraficos.getBtnAyudaNumDialYPausa());				
			}
		}
		return panelEditBoton;		
	}
}
