/*
 * Editor panel for a device's serial number: a bold prompt, one text field and a note, stacked in
 * one GridBag column. The field is prefilled from the inherited regEditado when first created, and
 * getRegistroEditado copies its text into the given record's serial number and returns that
 * record.
 */
package Multiway.paneles.admin;

import Multiway.comun.EditTexto;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.datos.RegDatosEquipo;
import Multiway.dialogos.ControlesParaEditarReg;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class CtrlEditNumeroDeSerie extends ControlesParaEditarReg <RegDatosEquipo> {
	private static final long serialVersionUID = 1L;

	private EditTexto txtSerie = null;

	public CtrlEditNumeroDeSerie(RegDatosEquipo modul) {
		super(modul);
	    this.setLayout( new GridBagLayout() );
	    GridBagConstraints gri = new GridBagConstraints();
		gri.insets = new Insets(5, 5, 5, 5);
		gri.gridx = 0;
		gri.gridy = 0;
		gri.fill = GridBagConstraints.HORIZONTAL;
		gri.weightx = 1;
		gri.weighty = 1;
		this.add( new LabelBold("Ingrese el nuevo número de serie:"), gri);
	    gri.gridy++;
	    this.add( getTxtSerie(), gri);
	    
	    Label nota = new Label("NOTA: Se modificará el password de fábrica");
	    gri.gridy++;
	    this.add( nota, gri);
	}
	
	@Override
	public void setRegistroAEditar(RegDatosEquipo elemento) {
	}

	@Override
	public RegDatosEquipo getRegistroEditado(RegDatosEquipo elemento) {
		// The text is stored as typed; this method does no trimming or format check.
		elemento.setNro_Serie(getTxtSerie().getText());
		return elemento;
	}

	@Override
	public RegDatosEquipo getInstancedeT() {
		return new RegDatosEquipo();
	}
	@Override
	public EditTexto getTxtNombre() {
		return new EditTexto();
	}
	public EditTexto getTxtSerie() {
		if (txtSerie == null) {
			txtSerie = new EditTexto(12, true);
			// Runs during construction, at the add above, so regEditado must already be set by the
			// super constructor.
			txtSerie.setText( regEditado.getNro_Serie() );
		}
		return txtSerie;
	}
}
