package Multiway.paneles.conjcarrier;

import Multiway.comun.EditTexto;
import Multiway.datos.RegCarrier;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.paneles.carrier.ComboCarrier;

/**
 * Dialog content for picking a single carrier to add to a set.
 */
public class CtrlEditSeleccionDeCarriers extends ControlesParaEditarReg<RegCarrier> {
	private static final long serialVersionUID = 1L;

	private ComboCarrier cbCarrier=null;

	public CtrlEditSeleccionDeCarriers() {
		super(new RegCarrier());
		addCompAGrilla("Carrier:" ,getCbCarrier());
		finAddComponentes();
	}
	/**
	 * Muestra el contenido de un registro en la pantalla
	 * 
	 * @param elemento
	 *            elemento del tipo X
	 */
	public void setRegistroAEditar(RegCarrier elemento) {
		this.regEditado=elemento;
	}

	/**
	 * Obtiene el contenido de los controles
	 * 
	 * @return elemento con el contenido editao
	 */
	public RegCarrier getRegistroEditado(RegCarrier elemento) { 
		// Key and name are both read from the combo's current selection, so they describe the same
		// carrier.
		elemento.setKey(getCbCarrier().devolveID()); 
		elemento.setNombre((String)getCbCarrier().getSelectedItem());
		return elemento; 
	}

	/*
	 * (non-Javadoc)
	 * @see Multiway.dialogos.ControlesParaEditarReg#getInstancedeT()
	 */
	@Override
	public RegCarrier getInstancedeT() { return new RegCarrier(); }
	@Override
	public EditTexto getTxtNombre() { 
		// Each call returns a new field holding regEditado's name. Text typed there is never read
		// back, since getRegistroEditado uses the combo.
		EditTexto facon=new EditTexto();
		facon.setText(regEditado.getNombre());
		return facon; 
	}
	public ComboCarrier getCbCarrier() {
		if (cbCarrier==null) {
			cbCarrier=new ComboCarrier();
			cbCarrier.setDimension250();
		}
		return cbCarrier;
	}

	@Override
	public String getAyudaDialogo() { return "conj_carrier"; }
	
	
}
