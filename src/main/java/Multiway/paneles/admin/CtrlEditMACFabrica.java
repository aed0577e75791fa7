/*
 * Editor panel for a device's MAC address, placed in one GridBag column: a bold prompt, a
 * SubPanelEdicionMAC with six octet fields, and a note. setRegistroAEditar loads the record's MAC
 * into the fields, and getRegistroEditado writes the dash-separated string from getMAC back into
 * the given record and returns that same record.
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

public class CtrlEditMACFabrica extends ControlesParaEditarReg <RegDatosEquipo> {
	private static final long serialVersionUID = 1L;

	private SubPanelEdicionMAC txtMac = null;
	private RegDatosEquipo mac;

	public CtrlEditMACFabrica(RegDatosEquipo modul) {
		super(modul);
		// Stored before getTxtMac is first called at the add below, since that getter reads mac to
		// prefill the fields.
		this.mac = modul;
	    this.setLayout( new GridBagLayout() );
	    GridBagConstraints gri = new GridBagConstraints();
		gri.insets = new Insets(5, 5, 5, 5);
		gri.gridx = 0;
		gri.gridy = 0;
		gri.fill = GridBagConstraints.HORIZONTAL;
		gri.weightx = 1;
		gri.weighty = 1;
		this.add( new LabelBold("Ingrese la nueva dirección MAC:"), gri);
	    gri.gridy++;
	    this.add( getTxtMac(), gri);
	    
	    Label nota = new Label("NOTA: Deberá reiniciar el explorador luego de grabar la configuración");
	    gri.gridy++;
	    this.add( nota, gri);
	}
	
	@Override
	public void setRegistroAEditar(RegDatosEquipo elemento) {
		// If the record's MAC is null or malformed, setMAC clears all six fields instead of
		// loading it.
		getTxtMac().setMAC(elemento.getMAC());
	}

	@Override
	public RegDatosEquipo getRegistroEditado(RegDatosEquipo elemento) {
		// getMAC also rewrites the fields to their normalized form, so empty octets show as 00
		// after saving.
		elemento.setMAC(getTxtMac().getMAC());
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
	public SubPanelEdicionMAC getTxtMac() {
		if (txtMac == null) {
			txtMac = new SubPanelEdicionMAC();
			txtMac.setMAC(mac.getMAC());
		}
		return txtMac;
	}
}
