/*
 * Editor control for manually setting the device clock, built around one full date, time and time
 * zone panel. The panel is filled from the current device clock, not from the record passed in.
 * Accepting the edit validates the panel and hands off to its updateReloj, and the record comes
 * back unchanged.
 */
package Multiway.paneles.reloj;

import Multiway.comun.EditTexto;
import Multiway.datos.RegReloj;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.excepciones.DescontrolExcepcion;

public class CtrlEditReloj extends ControlesParaEditarReg<RegReloj> {

	private static final long serialVersionUID = 1L;
	private SubPanelAlmanaque pnlReloj;
	
	public CtrlEditReloj() {
		super(new RegReloj());
		// Called before the panel is added to the grid; getPanelReloj creates the panel here, so
		// the later add reuses the same instance.
		setRegistroAEditar(new RegReloj());
		addCompAGrilla(getPanelReloj(), null);
		finAddComponentes();
	}

	private SubPanelAlmanaque getPanelReloj() {
		if(pnlReloj == null)
			pnlReloj = new SubPanelAlmanaque(true, true, true, true);
		return pnlReloj;
	}
	
	@Override
	public void seCerroElDialogo() {
		// Forwards the close so the panel can react when the dialog closes.
		getPanelReloj().seCerroElDialogo();
	}

	@Override
	public RegReloj getRegistroEditado(RegReloj elemento) throws DescontrolExcepcion {
		// Validation comes first, so updateReloj only runs on valid input; the returned record is
		// the argument, unmodified.
		if(!getPanelReloj().esIngresoValido())
			throw new DescontrolExcepcion("Debe indicar una fecha válida");
		getPanelReloj().updateReloj();
		return elemento;
	}

	@Override
	public void setRegistroAEditar(RegReloj elemento) {
		// The argument is ignored: the panel is always loaded from the device clock.
		getPanelReloj().setRelojEquipo();
	}

	@Override
	public RegReloj getInstancedeT() { return new RegReloj(); }

	@Override
	public EditTexto getTxtNombre() { return new EditTexto(); }

	@Override
	public String getAyudaDialogo() { return "set_reloj"; }
}
