/*
 * Sub panel for a voice-mail destination: it loads one user combo from the record's ID_Usuario in
 * setEnrutamiento and writes the chosen id back in getEnrutamiento.
 */
package Multiway.paneles.enrutentrante;

import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.datos.RegEnrutEntrante;
import Multiway.paneles.usuario.ComboUsuarios;

import java.awt.GridBagConstraints;

public class SubPanelEntranteVoice extends SubPanelEntranteClaseBase {

	private static final long serialVersionUID = 1L;

	private ComboUsuarios cbUsuario=null;
	
	/**
	 * Stacks the label, the user combo and the note in one column by incrementing gridy, with
	 * weightx 1 and horizontal fill so each row takes the panel width.
	 */
	public SubPanelEntranteVoice(){	
		// Panel PostDial Voice
		grilla.gridx=0;
		grilla.gridy=0;
		
		grilla.weighty=0;
		grilla.weightx=1;
		grilla.fill=GridBagConstraints.HORIZONTAL;
		
		this.add(new LabelBold("Grabar en la casilla del usuario:"), grilla);	
		grilla.gridy++;
		this.add(getCbUsuario(), grilla);	
		grilla.gridy++;
		Label lbl=new Label("NOTA: si no se indica una casilla, se preguntará");
		this.add(lbl, grilla);	
		}
	
	// ---------------------------------------------------------------------------
	// PostDial Voice 
	@Override
	public void setEnrutamiento(RegEnrutEntrante enrut) {	
		getCbUsuario().seleccionarItem(enrut.ID_Usuario);		
		}
		
	
	
	@Override
	public void getEnrutamiento(RegEnrutEntrante enrut) {
		// The id returned by devolveID overwrites ID_Usuario in the record.
		enrut.ID_Usuario=getCbUsuario().devolveID();

		}	
	// ---------------------------------------------------------------------------	
	// Sub componentes

	private ComboUsuarios getCbUsuario() {
		if (cbUsuario==null){
			cbUsuario=new ComboUsuarios();
			}
		return cbUsuario;
		}
}
