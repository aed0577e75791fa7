/*
 * Edits a rule's SIP dial address and the VoIP module or group used to place the call, shown as
 * two label/control rows. setEnrutamiento copies the record's fields into the controls, and
 * getEnrutamiento writes them back.
 */
package Multiway.paneles.enrutentrante;

import Multiway.comun.EditTexto260;
import Multiway.comun.LabelBold;
import Multiway.datos.RegEnrutEntrante;
import Multiway.paneles.modulos.ComboVOIP;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class SubPanelEntranteAvoip extends SubPanelEntranteClaseBase {

	private static final long serialVersionUID = 1L;
	private ComboVOIP cbVoIP=null;
	private EditTexto260 txtDial=null;

	public SubPanelEntranteAvoip(){
		super();
		grilla.gridx=0;
		grilla.gridy=0;
		grilla.weightx=0.25;
		grilla.weighty=0;
		grilla.fill = GridBagConstraints.HORIZONTAL;		
		add(new LabelBold("Dirección SIP:"),grilla);
		grilla.gridx=1;
		grilla.insets = new Insets(5,10,5,5);
		add(getTxtDial(),grilla);
		
		grilla.gridx=0;
		grilla.gridy++;
		add(new LabelBold("LLamar vía módulo:"),grilla);
		grilla.gridx=1;
		// The combo spans two columns. gridwidth and insets are reset afterwards so they do not
		// carry over to anything added later with the shared grilla.
		grilla.gridwidth=2;		
		grilla.insets = new Insets(5,10,5,5);
		add(getCbVoIP(),grilla);
		grilla.gridwidth=1;
		grilla.insets = new Insets(5,10,5,10);
		
	}

	@Override
	public void setEnrutamiento(RegEnrutEntrante enrut){
		getCbVoIP().seleccionarItem(enrut.ID_modulo_salida, enrut.ID_grupo_salida);
		getTxtDial().setText(enrut.dial_DISA);
	}
	
	private ComboVOIP getCbVoIP() {
		if(cbVoIP==null){
			cbVoIP = new ComboVOIP(true,true);
		}
		return cbVoIP;
	}

	@Override
	public void getEnrutamiento(RegEnrutEntrante enrut) {
		// devolveIDMULTI returns the module at index 0 and the group at index 1, matching the
		// argument order given to seleccionarItem.
		enrut.ID_modulo_salida = getCbVoIP().devolveIDMULTI().get(0);
		enrut.ID_grupo_salida = getCbVoIP().devolveIDMULTI().get(1);
		enrut.dial_DISA = getTxtDial().getText();
	}

	private EditTexto260 getTxtDial() {
		if(txtDial==null){	
			txtDial = new EditTexto260();
		}
		return txtDial;
	}
	

}
