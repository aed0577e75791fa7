/*
 * Panel with a bold title and two label/field rows for the FXO and GSM commands that block sending
 * caller ID, laid out with GridBagLayout. setBloqueosCID fills both fields and getBlockFXO and
 * getBlockGSM read their text back. Fields and labels are created on first use and reused
 * afterwards.
 */
package Multiway.paneles.enrutauto;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EditNumTelefono;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class SubPanelCmdsBloqueoCID extends JPanel {

    private static final long serialVersionUID = 1L;
    private Label etiBlockGSM;
    private Label etiBlockFXO;
    private EditNumTelefono txtBlockFXO;
    private EditNumTelefono txtBlockGSM;
    private BarraBotonesGraficos barra = null;

	
	public SubPanelCmdsBloqueoCID() {
		super();
		Cons.setPanelTitleBold( this, "Comandos para bloquear el envío de CID");
		GridBagLayout layout= new GridBagLayout();
		this.setLayout(layout);
		
		GridBagConstraints grilla=new GridBagConstraints();
		grilla.gridy=0;
		grilla.gridx=0;
		grilla.anchor=GridBagConstraints.WEST;
		// One shared constraints object is reused and only gridx and gridy are changed between
		// cells, so every cell keeps 5-pixel insets, left anchoring and no stretching.
		grilla.insets=new Insets(5,5,5,5);
		grilla.weightx=0.0;
		grilla.weighty=0.0;
		grilla.fill=GridBagConstraints.NONE;
		
		this.add(this.getEtiBlockFXO(), grilla);
		grilla.gridx++;
	    // The component added is the one returned by getEditConAyuda, not the field itself.
	    this.add(this.getTxtBlockFXO().getEditConAyuda(), grilla);
	    
		grilla.gridy++;
		grilla.gridx=0;
		this.add(this.getEtiBlockGSM(), grilla);		
		grilla.gridx++;
		this.add(this.getTxtBlockGSM().getEditConAyuda(), grilla);
		
		//Agrego algo invisible al final de todo
		grilla.gridx++;
		// With weight 1 and horizontal fill, this third column takes all spare width, keeping the
		// label and field columns at their natural size on the left.
		grilla.weightx=1;
		grilla.fill=GridBagConstraints.HORIZONTAL;
		this.add(new LabelBold(), grilla);
	}
	
	private Label getEtiBlockGSM() {
		if (this.etiBlockGSM == null) {
			this.etiBlockGSM = new Label("Comando para la red GSM:");
		}
		return this.etiBlockGSM;
	}

	private Label getEtiBlockFXO() {
		if (this.etiBlockFXO == null) {
			this.etiBlockFXO = new Label("Comando para la red FXO:");
		}
		return this.etiBlockFXO;
	}


	public EditNumTelefono getTxtBlockFXO() {
		if (this.txtBlockFXO == null) {
			this.txtBlockFXO = new EditNumTelefono();
			this.txtBlockFXO.setDimension150();
		}
		return this.txtBlockFXO;
	}


	public EditNumTelefono getTxtBlockGSM() {
		if (this.txtBlockGSM == null) {
			this.txtBlockGSM = new EditNumTelefono();
			this.txtBlockGSM.setDimension150();
		}
		return this.txtBlockGSM;
	}
    
    /**
     * Both fields are always overwritten together.
     */
    public void setBloqueosCID(String cmdBlockFXO, String cmdBlockGSM) {
    	this.getTxtBlockFXO().setText(cmdBlockFXO);
    	this.getTxtBlockGSM().setText(cmdBlockGSM);
    }

    public String getBlockFXO() {
    	return this.getTxtBlockFXO().getText();
    }
    
    public String getBlockGSM() {
    	return this.getTxtBlockGSM().getText();
    }
    
 
    public BarraBotonesGraficos getBarra() {
    	if (this.barra == null) {
    		this.barra = new BarraBotonesGraficos();
    	}
    	return this.barra;
    }
   

}
