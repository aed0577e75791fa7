/*
 * Shows how a folder's audio capacity is split into minutes used, minutes used by another user and
 * free minutes, each with a percentage, next to a pie chart of the free share. Every label getter
 * creates its label once, then recomputes its text from the current carpeta on each call, so
 * calling the getters again is what refreshes the panel. The constructor calls them while building
 * a GroupLayout. setCarpeta swaps the folder, calls them all and repaints. The figures come from
 * Audio as strings, and -1 marks a missing value.
 */
package Multiway.paneles.locucion;

import Multiway.Cons;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class SubPanelInfoMemoAudio extends JPanel 
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Source of every figure; getCapazCarp, getUtilCarp and getUtilOtro are parsed again on each
	 * call, so a non-numeric string throws NumberFormatException out of whichever getter reads it.
	 */
	private Audio carpeta;
	
	// Subpanel de texto
	private Label etiUtilizado;
	private Label etiCapacidad;
	private Label etiUtilizaOtro;
	private Label etiLibre;
	
	private Label etiPorcUtil;
	private Label etiPorcCapaz;
	private Label etiPorcLibre;
	private Label etiTUtilizaOtro;
	private Label etiPorcUtilOtro;
	
	// Subpanel de la torta
	private SubPanelTortaUsoMemoria miTorta;
	
	private Label etiTLibre;
	private Label etiTUtilizado;
	private Label etiTCapacidad;
	
	public SubPanelInfoMemoAudio(Audio carpeta){
		
		this.carpeta = carpeta;
		
		JPanel PanelInfoMemo = this;

		GroupLayout layout = new GroupLayout(PanelInfoMemo);
		
		// The title is built from getEtiCarpeta, which reads carpeta, so carpeta must be assigned
		// before this line.
		Cons.setPanelTitleBold(PanelInfoMemo, "Informaci\u00F3n de carpeta: " + this.getEtiCarpeta());
		PanelInfoMemo.setLayout(layout);
		
	    layout.setAutoCreateContainerGaps(true);
	    layout.setAutoCreateGaps(true);
	    
	    // Expandable gaps sit before the three text columns (titles, minutes, percentages) and
	    // between them and the pie, so extra width is shared around the text block instead of
	    // stretching the labels.
	    layout.setHorizontalGroup(layout.createSequentialGroup()
	    		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	    		.addGroup(layout.createParallelGroup()
	    			.addComponent(this.getEtiTCapacidad(),GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
	    			.addComponent(this.getEtiTUtilizado())
	    			.addComponent(this.getEtiTUtilizaOtro())
	    			.addComponent(this.getEtiTLibre()))
	    		.addGroup(layout.createParallelGroup()
	    			.addComponent(this.getEtiCapacidad())
	    			.addComponent(this.getEtiUtilizado()) 
	    			.addComponent(this.getEtiUtilizaOtro()) 
	    			.addComponent(this.getEtiLibre()))
	    		.addGroup(layout.createParallelGroup()
	    			.addComponent(this.getEtiPorcCapaz())
	    			.addComponent(this.getEtiPorcUtil())
	    			.addComponent(this.getEtiPorcUtilOtro())
	    			.addComponent(this.getEtiPorcLibre()))
	    		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	    		.addComponent(this.getTorta(),GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	    		);
	    
	    // Four rows are stacked in sequence, each aligning a title with its minutes and
	    // percentage, while the pie sits in parallel beside the whole stack.
	    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
	    		.addGroup(layout.createSequentialGroup()
	    				.addGroup(layout.createParallelGroup()
	    		    			.addComponent(this.getEtiTCapacidad())
	    		    			.addComponent(this.getEtiCapacidad(),GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	    		    			.addComponent(this.getEtiPorcCapaz(),GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	    		    		.addGroup(layout.createParallelGroup()
	    		    			.addComponent(this.getEtiTUtilizado())
	    		    			.addComponent(this.getEtiUtilizado(),GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	    		    			.addComponent(this.getEtiPorcUtil(),GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	    		    	   .addGroup(layout.createParallelGroup()
	    		    			.addComponent(this.getEtiTUtilizaOtro())
	    		    			.addComponent(this.getEtiUtilizaOtro(),GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	    		    			.addComponent(this.getEtiPorcUtilOtro(),GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	    		    		.addGroup(layout.createParallelGroup()
	    		    			.addComponent(this.getEtiTLibre())
	    		    			.addComponent(this.getEtiLibre(),GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
	    		    			.addComponent(this.getEtiPorcLibre(),GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	    		    	)
	    		.addComponent(this.getTorta(),GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
	    		);
		
	    }
	
	/**
	 * Calling the getters recomputes each label's text and the pie angle from the new folder;
	 * without these calls the panel would keep the previous folder's figures.
	 */
	public void setCarpeta(Audio carpeta){
		this.carpeta = carpeta;
		Cons.setPanelTitleBold(this, "Informaci\u00f3n de carpeta: " + this.getEtiCarpeta());
		this.getEtiCarpeta();
		this.getEtiCapacidad();
		this.getEtiUtilizado();
		this.getEtiLibre();
		this.getEtiUtilizaOtro();
		this.getEtiPorcCapaz();
		this.getEtiPorcUtil();
		this.getEtiPorcLibre();
		this.getEtiPorcUtilOtro();
		this.getTorta();
		Cons.repintar(this);
	}
	
	private Label getEtiTLibre(){
		if (etiTLibre == null){
			etiTLibre = new Label("Espacio Libre:");
			etiTLibre.setForeground(Color.blue);
		}
		return etiTLibre;
	}
	private Label getEtiTUtilizado(){
		if (etiTUtilizado == null){
			etiTUtilizado = new Label("Espacio utilizado:");
		}
		return etiTUtilizado;
	}
	private Label getEtiTCapacidad(){
		if (etiTCapacidad == null){
			etiTCapacidad = new Label("Capacidad:");
		}
		return etiTCapacidad;
	}


	/**
	 * The constructor receives getCalculo (free minutes, not degrees), but setAngulo below
	 * replaces the extent with getCalculoTorta degrees on every call, including the first.
	 */
	public SubPanelTortaUsoMemoria getTorta(){
		if (miTorta == null){
			miTorta = new SubPanelTortaUsoMemoria(this.getCalculo());
			miTorta.setPreferredSize(new Dimension(150,100));
			miTorta.setToolTipText("Porcentaje de utilizaci\u00f3n");
		}
		miTorta.setAngulo(this.getCalculoTorta());
		return miTorta;
	}
	
	// etiquetas
	private Label getEtiPorcLibre(){
		if (etiPorcLibre == null){
			etiPorcLibre = new LabelBold();
			etiPorcLibre.setForeground(Color.blue);
		}

		// A free percentage of zero or less leaves the label blank instead of showing "(0%)".
		if (this.getCalculoPorcLibre() > 0){
			etiPorcLibre.setText("(" + this.getCalculoPorcLibre() + "%)");
		}
		else {
			etiPorcLibre.setText("");
		}

		return etiPorcLibre;
	}
	
	/**
	 * Converts the free percentage to degrees with integer division, e.g. 45% gives 360*45/100 =
	 * 162.
	 */
	public int getCalculoTorta(){
		return (360 * this.getCalculoPorcLibre()) / 100;
	}
	/**
	 * Free minutes: capacity minus own use, also minus the other user's use unless that is -1. For
	 * example, 90, 30 and 20 give 40, while 90, 30 and -1 give 60.
	 */
	public int getCalculo(){
		int capaz = Integer.parseInt(carpeta.getCapazCarp());
		int utili = Integer.parseInt(carpeta.getUtilCarp());
		int utilOtro = Integer.parseInt(carpeta.getUtilOtro());
		int total = 0;
		if (utilOtro == -1){
			total = capaz - utili;
		}
		else {
			total = capaz - utili - utilOtro;
		}
		return total;
	}
	
	private int getCalculoPorcLibre(){
		// Free percentage is taken as the remainder, so truncation losses land here. With capacity
		// 90, used 30 and other 20, used is 33, other is 22 and free is 100-33-22 = 45.
		int libre = 100 - this.getCalculoPorcUtil() - this.getCalculoPorcUtilOtro();
		int capaz = Integer.parseInt(carpeta.getCapazCarp());
		if (capaz > 0){
		  return libre;
		}
		else {
		  return 0;
		}
	}
	
	private int getCalculoPorcUtil(){
		int util = Integer.parseInt(carpeta.getUtilCarp());
		int capaz = Integer.parseInt(carpeta.getCapazCarp());
		if (capaz > 0){
		  // Integer division truncates toward zero, and a capacity of zero or less yields 0
		  // instead of dividing by zero.
		  return (util*100 / capaz);
		}
		else {
		  return 0;
		}
	}

	private int getCalculoPorcUtilOtro(){
		int utilOtro = Integer.parseInt(carpeta.getUtilOtro());
		int capaz = Integer.parseInt(carpeta.getCapazCarp());
		// The >= 0 test drops the -1 marker, and the non-zero test avoids division by zero.
		if (utilOtro >= 0 && capaz != 0){
		  return (utilOtro*100 / capaz);
		}
		else {
		  return 0;
		}
	}

	
	private Label getEtiPorcUtil(){
		if (etiPorcUtil == null){
			etiPorcUtil = new LabelBold();
		}

		if (this.getCalculoPorcUtil() > 0){
			etiPorcUtil.setText("("+String.valueOf(this.getCalculoPorcUtil()) + "%)");
		}
		else {
			etiPorcUtil.setText("");
		}

		return etiPorcUtil;
	}

	private Label getEtiPorcUtilOtro(){
		if (etiPorcUtilOtro == null){
			etiPorcUtilOtro = new LabelBold();
		}

		if (this.getCalculoPorcUtilOtro() > 0){
			etiPorcUtilOtro.setText("("+String.valueOf(this.getCalculoPorcUtilOtro()) + "%)");
		}
		else {
			etiPorcUtilOtro.setText("");
		}

		return etiPorcUtilOtro;
	}
	
	private Label getEtiPorcCapaz(){
		int capaz = Integer.parseInt(carpeta.getCapazCarp());
		if (etiPorcCapaz == null){
			etiPorcCapaz = new LabelBold();
		}

			// Capacity always reads "(100%)" when positive, since it is the base of the other
			// percentages.
			if (capaz > 0){
				etiPorcCapaz.setText("(100%)");
			}
			else {
				etiPorcCapaz.setText("");
			}

		return etiPorcCapaz;
	}
	
	private Label getEtiUtilizado(){
		if (etiUtilizado == null){
			etiUtilizado = new LabelBold();
		}
		int otros = Integer.valueOf(carpeta.getUtilCarp()).intValue();
		// Only -1 blanks the label; zero still shows "0 min.".
		if (otros != -1){
			etiUtilizado.setText(carpeta.getUtilCarp() + " min.");
		}
		else{
			etiUtilizado.setText("");
		}
		return etiUtilizado;
	}

	private Label getEtiCapacidad(){
		if (etiCapacidad == null){
			etiCapacidad = new LabelBold();
		}
		int otros = Integer.valueOf(carpeta.getCapazCarp()).intValue();
		if (otros != -1){
			etiCapacidad.setText(carpeta.getCapazCarp() + " min.");
		}
		else {
			etiCapacidad.setText("");
		}
		return etiCapacidad;
	}
	
	public String getEtiCarpeta(){
		// charAt(0) throws StringIndexOutOfBoundsException on an empty direccion. For names longer
		// than two characters, the first character is dropped before it is shown.
		if (carpeta.getDireccion().charAt(0)=='v'){
			if (carpeta.getNombre().length() > 2){
				return "VoiceMail de "+carpeta.getNombre().substring(1);
			}
			else {
				return "VoiceMail";}
		}
		else {
			return "M\u00FAsica y Usuario"; 
		}
	}
	
	public Label getEtiLibre(){
		if (etiLibre == null){
			etiLibre = new LabelBold();
			etiLibre.setForeground(Color.blue);
		}
		// Free minutes show only when positive, so a full or overfull folder gets a blank value.
		if (this.getCalculo() > 0){
			etiLibre.setText(this.getCalculo()+" min.");
		}
		else {
			etiLibre.setText("");
		}
		return etiLibre;
	}
	
	public Label getEtiUtilizaOtro(){
		if (etiUtilizaOtro == null){
			etiUtilizaOtro = new LabelBold();
		}
		// Also enables or disables the matching title label, so that title only looks active while
		// the other user's figure exists.
		int otros = Integer.valueOf(carpeta.getUtilOtro()).intValue();
		if (otros != -1){
			this.getEtiTUtilizaOtro().setEnabled(true);
			etiUtilizaOtro.setText(carpeta.getUtilOtro()+" min.");
		}
		else {
			this.getEtiTUtilizaOtro().setEnabled(false);
			etiUtilizaOtro.setText("");
		}

		return etiUtilizaOtro;
	}

	public Label getEtiTUtilizaOtro(){
		if (etiTUtilizaOtro == null){
			etiTUtilizaOtro = new Label("Utilizado por otro usuario:");
		}

		return etiTUtilizaOtro;
	}
}
