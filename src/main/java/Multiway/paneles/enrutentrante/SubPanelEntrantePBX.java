/*
 * Builds the incoming-route sub panel for a PBX-type destination and copies its fields to and from
 * a RegEnrutEntrante record. From fxo_intpbx, the constructor picks one of two pairs and creates
 * only that pair: a ComboPBX with an EditControlPBX command box, or a ComboModuloInterno with an
 * EditNumeroDISA box. setEnrutamiento, getEnrutamiento and notificarCambio later find out which
 * variant was built by testing which fields are non-null. So the constructor's choice must be made
 * before any of them are used.
 */
package Multiway.paneles.enrutentrante;

import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.EditControlPBX;
import Multiway.comun.EditNumeroDISA;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.datos.RegEnrutEntrante;
import Multiway.paneles.modulos.ComboModuloInterno;
import Multiway.paneles.usuario.ComboPBX;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class SubPanelEntrantePBX extends SubPanelEntranteClaseBase {

	private static final long serialVersionUID = 1L;
	
	private ComboModuloInterno cbInternos=null;
	private ComboPBX cbPBX=null;
	private boolean hayDISA;
	private Check checkCola=null;
	private Label lblComando=null;
	private EditNumeroDISA txtDisa;
	private EditControlPBX txtComando;
	
	
	/**
	 * Lays out a two-column grid. Row 0 holds the bold title and the destination combo, row 1 the
	 * optional DISA or command label and box, and row 2 the queue check spanning both columns.
	 * disa_tit must be non-null because isEmpty is called on it; an empty title leaves row 1 out.
	 */
	public SubPanelEntrantePBX(String sonar_tit, String disa_tit, boolean fxo_intpbx){
		// Si disa_tit = vacio, no muestra el txt de dial DISA 
		
		grilla.gridx=0;
		grilla.gridy=0;
		grilla.weightx=0.25;
		grilla.weighty=0;
		grilla.fill=GridBagConstraints.HORIZONTAL;
		this.add(new LabelBold(sonar_tit),grilla);
		
		grilla.gridx=1;
		grilla.insets=new Insets(5, 10, 5, 5);
		if (fxo_intpbx){
			this.add(getCbPBX(),grilla);	
		}else
			this.add(getCbInternos(),grilla);
		
		// Dial DISA
		grilla.gridwidth=1;	
		grilla.insets=new Insets(5, 10, 5, 10);
		txtComando=null;
		txtDisa=null;
		// hayDISA is kept so that the record methods later know whether a dial box was laid out at
		// all.
		hayDISA=!disa_tit.isEmpty();
		if (hayDISA){
			grilla.gridx=0;
			grilla.gridy=1;
			
			lblComando=new LabelBold(disa_tit);
			this.add(lblComando,grilla);
			grilla.gridx=1;
			grilla.insets=new Insets(5, 10, 5, 5);
			if (fxo_intpbx){
				this.add(getTxtComando().getEditConAyuda(),grilla);	
			}else
				this.add(getTxtDISA().getEditConAyuda(),grilla);	
		}
		
		// Check colocar en cola
		grilla.gridx=0;
		grilla.gridy=2;
		grilla.gridwidth=2;		
		this.add(getCheckCola(fxo_intpbx),grilla);
	}
	
	// Metodos
	public void setVerComando(boolean ver){
		// Shows or hides the command row. It only has an effect when the panel was built with
		// fxo_intpbx true and a non-empty DISA title, since otherwise lblComando or txtComando is
		// null.
		if (lblComando!=null && txtComando!=null){
			lblComando.setVisible(ver);	
			txtComando.setVisible(ver);
			}
	}
	
	@Override
	public void setEnrutamiento(RegEnrutEntrante enrut) {

		// Only one combo exists, chosen in the constructor, so the null tests pick the same
		// variant that was laid out.
		if (cbInternos!=null)
			getCbInternos().seleccionarItem(enrut.ID_modulo_salida, enrut.ID_grupo_salida);
		else if (cbPBX!=null)
			getCbPBX().seleccionarItem(enrut.ID_modulo_salida, enrut.ID_grupo_salida);
		
		// Dial disa
		if (hayDISA){
			if (txtComando!=null)
				getTxtComando().setText(enrut.dial_DISA); 
			else if (txtDisa!=null)
				getTxtDISA().setText(enrut.dial_DISA);
		}		
		
		// Parametros de salida
		getCheckCola(false).setSelected(enrut.Enviar_Cola_Espera);
		}
	
	// ---------------------------------------------------------------------------	
	// Sub componentes
	
	private ComboModuloInterno getCbInternos() {
		// The combo is created with index 0 selected, so it shows a value before any record is
		// loaded.
		if (cbInternos==null){
			cbInternos=new ComboModuloInterno(true, true);
			cbInternos.setSelectedIndex(0);
			}
		return cbInternos;
		}	
	
	
	private ComboPBX getCbPBX() {
		if (cbPBX==null){
			cbPBX=new ComboPBX();
			cbPBX.setSelectedIndex(0);
			}
		return cbPBX;
		}		

	
	private EditNumeroDISA getTxtDISA() {
		if (txtDisa==null)
			txtDisa=new EditNumeroDISA();
		return txtDisa;
		}	
	
	
	private EditControlPBX getTxtComando() {
		if (txtComando==null)
			txtComando=new EditControlPBX();
		return txtComando;
		}	
	
	/**
	 * Builds the queue check once, and fxo_intpbx only chooses its caption on that first call from
	 * the constructor. Later calls, such as getCheckCola(false) in the record methods, return the
	 * existing check whatever the flag, so the caption chosen at construction stays.
	 */
	private Check getCheckCola(boolean fxo_intpbx) {
		if (checkCola==null) {
			String txt="Si no puede sonar poner en cola de espera";
			if (fxo_intpbx) 
				txt="Si no puede tomar poner en cola de espera";
			checkCola=new CheckBold(txt); 
			}
		return checkCola;
		}	
	// ---------------------------------------------------------------------------	
	// Void que lee los datos ingresados en el panel y los carga en el registro
	@Override
	public void getEnrutamiento(RegEnrutEntrante enrut) {
		// Destino
		if (cbInternos!=null){
			// Index 0 of the list from devolveIDMULTI is stored as the module id and index 1 as
			// the group id, the same pair that seleccionarItem receives in setEnrutamiento.
			enrut.ID_modulo_salida=getCbInternos().devolveIDMULTI().get(0);
			enrut.ID_grupo_salida=getCbInternos().devolveIDMULTI().get(1);
		}else if (cbPBX!=null){
			enrut.ID_modulo_salida=getCbPBX().devolveIDMULTI().get(0);
			enrut.ID_grupo_salida=getCbPBX().devolveIDMULTI().get(1);
		}
		
		// DISA / COMANDO
		if (hayDISA){
			// When no DISA row exists, the record's dial_DISA is cleared to an empty string rather
			// than left holding an older value.
			if (txtComando!=null) 
				enrut.dial_DISA=getTxtComando().getText() ;
			else if (txtDisa!=null) 
				enrut.dial_DISA=getTxtDISA().getText() ;
		}else enrut.dial_DISA="";
		
		// Salida
		enrut.Enviar_Cola_Espera=getCheckCola(false).isSelected();
	}
	
	@Override
	public void notificarCambio(EventoSimple evcambio) {
		// Forwards the change event to whichever destination combo was created.
		if (cbInternos!=null)
			getCbInternos().avisarCambio(evcambio);
		else if (cbPBX!=null)
			getCbPBX().avisarCambio(evcambio);
	}
	
}
