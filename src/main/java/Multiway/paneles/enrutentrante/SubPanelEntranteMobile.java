/*
 * Lets a rule name the user whose mobile extension receives the call. The user ID travels between
 * ID_Usuario and the combo.
 */
package Multiway.paneles.enrutentrante;

import Multiway.comun.LabelBold;
import Multiway.datos.RegEnrutEntrante;
import Multiway.paneles.usuario.ComboUsuarios;

import java.awt.GridBagConstraints;

public class SubPanelEntranteMobile extends SubPanelEntranteClaseBase {

	private static final long serialVersionUID = 1L;
	private ComboUsuarios cbMobileUsuario=null;
	
	public SubPanelEntranteMobile() {
		super();
		grilla.gridx=0;
		grilla.gridy=0;
		grilla.weighty=0;
		grilla.weightx=1;
		grilla.fill = GridBagConstraints.HORIZONTAL;		
		add(new LabelBold("Mobile extension del usuario:"),grilla);
		grilla.gridy++;
		add(getCbMobileUsuario(),grilla);
	}
	
	
	@Override
	public void setEnrutamiento(RegEnrutEntrante enrut) {
		getCbMobileUsuario().seleccionarItem(enrut.ID_Usuario);
	}
	
	@Override
	public void getEnrutamiento(RegEnrutEntrante enrut) {
		enrut.ID_Usuario = getCbMobileUsuario().devolveID();
	}	
	
	/**
	 * Created on its first call, which comes from the constructor. It is protected so subclasses
	 * can reach the same combo.
	 */
	protected ComboUsuarios getCbMobileUsuario(){
		if(cbMobileUsuario==null){
			cbMobileUsuario = new ComboUsuarios();
		}
		return cbMobileUsuario;
	}

}
