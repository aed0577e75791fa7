/*
 * Builds the editor panel for an outgoing-module selection record: description, active flag, time
 * band, dialing action, a value row and an output-module combo. The value row holds a text field
 * and combos for a carrier, a carrier set and a remote PBX in one grid cell, and the chosen action
 * decides which of them is visible. The panel listens to its own action combo, and every item
 * event reruns verControlesCmd to show or enable the matching controls. setRegistroAEditar fills
 * the controls and then setControlesRegEdit selects the stored value. getRegistroEditado reads the
 * controls back, and comportarValor keeps only the fields the action uses and zeroes the rest.
 * Actions are compared as literal strings.
 */
package Multiway.paneles.enrutauto;

import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.Check;
import Multiway.comun.EditTexto;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.config.TEx;
import Multiway.datos.RegSelecModuloSalida;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.paneles.bandahoraria.ComboBandaHoraria;
import Multiway.paneles.carrier.ComboCarrier;
import Multiway.paneles.conjcarrier.ComboConjuntoDeCarriers;
import Multiway.paneles.modulos.ComboModuloExterno;
import Multiway.paneles.pbxremota.ComboPBXremota;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class CtrlEditSelecModuloSalida extends ControlesParaEditarReg<RegSelecModuloSalida> implements ItemListener,TEx{
	
	
	
	private static final long serialVersionUID = 1L;
	private EditTexto txtDescripcion=null;
	private Check checkActivo=null;
	private ComboBandaHoraria cbHorario=null;
	private ComboModuloExterno cbModuloGrupo=null;
	private ComboCarrier cbCarrier=null;
	private ComboConjuntoDeCarriers cbConjunto=null;
	private ComboPBXremota cbPBXremota=null;
	private EditTexto txtValor=null;
	/**
	 * Its selected text is the action that drives visibility here and the fields stored in
	 * comportarValor.
	 */
	private ComboDiscado cbDiscado=null;
	
	private BarraBotonesGraficos barra;
	/**
	 * Kept as fields so that verControlesCmd can enable or disable these labels along with their
	 * controls.
	 */
	private Label lblValor;
	private Label lblModulo;
	
	
	private ComboBandaHoraria getCbHorario() {
		if(cbHorario==null){
			cbHorario=new ComboBandaHoraria();
		}
		return cbHorario;
	}
	private Check getCheckActivo() {
		if(checkActivo==null){
			checkActivo=new Check();
		}
		return checkActivo;
	}
	private EditTexto getTxtDescripcion() {
		if(txtDescripcion==null){
			txtDescripcion=new EditTexto();
			txtDescripcion.setDimension250();
		}
		return txtDescripcion;
	}
	
	
	
	public CtrlEditSelecModuloSalida() {
		super(new RegSelecModuloSalida());
		setLayout(new GridBagLayout());
		  
		grilla = new GridBagConstraints();
		
		// PRIMERA FILA	:Descripcion:
		grilla.gridy = 0;
		grilla.gridx = 0;
		grilla.weightx=0.0;
		grilla.weighty=0.0;
		grilla.insets = new Insets(5, 0, 5, 10);
		grilla.anchor=GridBagConstraints.FIRST_LINE_START;
		grilla.fill=GridBagConstraints.NONE;
		lamina.add(new LabelBold("Descripción:"),grilla);
		grilla.gridx=1;
		grilla.weightx=1.0;
		grilla.fill=GridBagConstraints.HORIZONTAL;
		lamina.add(getTxtDescripcion(),grilla);
		
		grilla.fill=GridBagConstraints.NONE;
		grilla.weightx=0.0;
		
		// --------- SEGUNDA FILA	:Activo:
		grilla.gridy=1;
		grilla.gridx=0;
		lamina.add(new LabelBold("Activo:"),grilla);
		grilla.gridx=1;
		grilla.fill=GridBagConstraints.HORIZONTAL;
		lamina.add(getCheckActivo(),grilla);
		grilla.fill=GridBagConstraints.NONE;
		// TERCERA FILA: COMBO BANDA
		grilla.gridy=2;
		grilla.gridx=0;
		lamina.add(new LabelBold("Banda Horaria:"),grilla);
		grilla.gridx=1;
		grilla.fill=GridBagConstraints.HORIZONTAL;
		lamina.add(getCbHorario(),grilla);
		grilla.fill=GridBagConstraints.NONE;
		// CUARTA FILA: separador vacío
		grilla.gridy=3;
		grilla.gridx=1;
		// An empty label serves as a spacer row.
		lamina.add(new Label(""),grilla);
		// QUINTA FILA: acción de discado
		grilla.gridy=4;
		grilla.gridx=0;
		lamina.add(new LabelBold("Acción:"),grilla);
		grilla.gridx=1;
		grilla.fill=GridBagConstraints.HORIZONTAL;
		lamina.add(getCbDiscado(),grilla);
		grilla.fill=GridBagConstraints.NONE;
		// SE AGREGA EL EDITTEXTO valor
		grilla.gridy=5;
		grilla.gridx=0;
		grilla.fill=GridBagConstraints.HORIZONTAL;
		// The value label gets no top inset, unlike the other rows.
		grilla.insets = new Insets(0, 0, 5, 10);
		lblValor=new LabelBold("Valor:");
		lblValor.setPreferredSize(new Dimension(40, 30));
		lamina.add(lblValor,grilla);
		grilla.fill=GridBagConstraints.NONE;
		grilla.insets = new Insets(5, 0, 5, 10);
		grilla.gridx=1;
		grilla.fill=GridBagConstraints.HORIZONTAL;
		// All four value controls share row 5, column 1; the three combos start hidden and the
		// text field starts disabled, so visibility decides which one occupies the cell.
		lamina.add(getTxtValor().getEditConAyudaTransf(),grilla);
		lamina.add(getCbCarrier(),grilla);
		lamina.add(getCbConjunto(),grilla);
		lamina.add(getCbPBXremota(),grilla);
		
		grilla.fill=GridBagConstraints.NONE;
		grilla.gridy=6;
		grilla.gridx=0;
		lblModulo=new LabelBold("Módulo de Salida:");
		lamina.add(lblModulo,grilla);
		grilla.gridx=1;
		grilla.fill=GridBagConstraints.HORIZONTAL;
		lamina.add(getCbModuloGrupo(),grilla);
		grilla.fill=GridBagConstraints.NONE;
		finAddComponentes();
		
	}
	
	
	
	private EditTexto getTxtValor() {
		if(txtValor==null){
			txtValor=new EditTexto();
			txtValor.setDimensionDefault();
			txtValor.setEnabled(false);
		}
		return txtValor;
	}
	public BarraBotonesGraficos getBarra() {
		if(barra==null){
			barra=new BarraBotonesGraficos();
			
		}
		return barra;
	}

	private ComboPBXremota getCbPBXremota(){
		if(cbPBXremota==null){
			cbPBXremota=new ComboPBXremota();
			cbPBXremota.setVisible(false);
		}
		return cbPBXremota;
	}
	private ComboConjuntoDeCarriers getCbConjunto(){
		if(cbConjunto==null){
			cbConjunto=new ComboConjuntoDeCarriers();
			cbConjunto.setVisible(false);
		}
		return cbConjunto;
	}
	private ComboCarrier getCbCarrier(){
		if(cbCarrier==null){
			cbCarrier=new ComboCarrier();
			cbCarrier.setVisible(false);
		}
		return cbCarrier;
	}

	private ComboDiscado getCbDiscado() {
		if(cbDiscado==null){
			cbDiscado=new ComboDiscado();
			// The panel itself handles selection changes through itemStateChanged.
			cbDiscado.addItemListener(this);
		}
		return cbDiscado;
	}
	
	private ComboModuloExterno getCbModuloGrupo() {
		if(cbModuloGrupo==null){
			cbModuloGrupo=new ComboModuloExterno(true,true);
			// The first entry is preselected so a new record has a module chosen.
			cbModuloGrupo.setSelectedIndex(0);
		}
		return cbModuloGrupo;
	}

	@Override
	public RegSelecModuloSalida getInstancedeT() {
		return new RegSelecModuloSalida();
	}

	@Override
	public EditTexto getTxtNombre() {
		// The description field doubles as the name field this override must return.
		return getTxtDescripcion();
	}
	@Override
	public void setRegistroAEditar(RegSelecModuloSalida elemento) {
		this.regEditado=elemento;
		getTxtDescripcion().setText(this.regEditado.getNombre());
		getCbHorario().seleccionarItem(this.regEditado.ID_Banda_Horaria);
		getCheckActivo().setSelected(this.regEditado.Activo);
		getCbModuloGrupo().seleccionarItem(this.regEditado.ID_Red_Externa);
		getCbDiscado().setSelectedItem(this.regEditado.Discado);
		// verControlesCmd is called here directly, so the controls match the stored action even
		// when setting the combo raised no item event.
		setControlesRegEdit();
		
	}
	
	@Override
	public RegSelecModuloSalida getRegistroEditado(RegSelecModuloSalida elemento) {
		// Discado is read from the combo and must not be null, because comportarValor compares it
		// with equals.
		elemento.Activo=getCheckActivo().isSelected();
		elemento.ID_Banda_Horaria=getCbHorario().devolveID();
		elemento.Discado=(String) getCbDiscado().getSelectedItem();
		comportarValor(elemento);
		return elemento;
	}
	/**
	 * Example: "Modificar y discar en módulo" stores the module ID and the text as Valor, with
	 * ID_Valor 0. "Discado por carrier" stores ID_Red_Externa 0, Valor empty and the carrier's ID
	 * as ID_Valor.
	 */
	private void comportarValor(RegSelecModuloSalida sal){
		sal.ID_Red_Externa=0;
		if(sal.Discado.equals("Discar en módulo sin cambios") || sal.Discado.equals("Modificar y discar en módulo")){
			sal.ID_Red_Externa=getCbModuloGrupo().devolveID();;
		}
			
		sal.Valor="";
		sal.ID_Valor=0;
		if(sal.Discado.equals("Modificar y discar en módulo") || sal.Discado.equals("Reemplazar discado")){
			sal.Valor=getTxtValor().getText();
		}
		else if(sal.Discado.equals("Usar línea de equipo remoto")){
			sal.ID_Valor=getCbPBXremota().devolveID();
		}
		else if(sal.Discado.equals("Discado por carrier")){
			sal.ID_Valor=getCbCarrier().devolveID();
		}
		else if(sal.Discado.equals("Discado por conjunto de carriers")){
			sal.ID_Valor=getCbConjunto().devolveID();
		}
		
		
	}
	/**
	 * Visibility is set first, then Valor is copied into the text field, so the clearing done for
	 * other actions is replaced by the stored Valor, which comportarValor saves as empty for those
	 * actions.
	 */
	private void setControlesRegEdit(){
		verControlesCmd(regEditado.Discado);
		getTxtValor().setText(regEditado.Valor);
		if(regEditado.Discado.equals("Usar línea de equipo remoto")){
			getCbPBXremota().seleccionarItem(regEditado.ID_Valor);
		}
		else if(regEditado.Discado.equals("Discado por carrier")){
			getCbCarrier().seleccionarItem(regEditado.ID_Valor);
		}
		else if(regEditado.Discado.equals("Discado por conjunto de carriers")){
			getCbConjunto().seleccionarItem(regEditado.ID_Valor);
		}
		
		
		
	}
	
	/**
	 * Example: "Discado por carrier" shows only the carrier combo, hides the text, keeps the value
	 * label enabled and disables the module combo and its label. Any action not listed shows the
	 * value field read-only and empties it.
	 */
	private void verControlesCmd(String tipoDiscado){
		boolean cbomod=false;
		boolean cbocarr=false;
		boolean cbocjto=false;
		boolean cbosub=false;
		boolean vervalor=false;
		boolean editvalor=false;
		if(tipoDiscado.equals("Discar en módulo sin cambios") || tipoDiscado.equals("Modificar y discar en módulo"))
			cbomod=true;
		
			if(tipoDiscado.equals("Modificar y discar en módulo") || tipoDiscado.equals("Reemplazar discado")){
				vervalor=true;
				editvalor=true;
			}
			else if(tipoDiscado.equals("Usar línea de equipo remoto")){
				cbosub=true;
			}
			else if(tipoDiscado.equals("Discado por carrier")){
				cbocarr=true;
			}
			else if(tipoDiscado.equals("Discado por conjunto de carriers")){
				cbocjto=true;
			}
			else {
				vervalor=true;
				getTxtValor().setText("");
			}
		
		getCbCarrier().setVisible(cbocarr);
		getCbConjunto().setVisible(cbocjto);
		getCbPBXremota().setVisible(cbosub);
		getTxtValor().setVisible(vervalor);
		getTxtValor().setEnabled(editvalor);
		// The value label is disabled only while the value is shown but read-only.
		lblValor.setEnabled(!vervalor || editvalor);
		getCbModuloGrupo().setEnabled(cbomod);
		lblModulo.setEnabled(cbomod);
	}
	@Override
	public void itemStateChanged(ItemEvent e) {
		// The state change is not checked, so deselection events also run this; the last event
		// processed decides the controls.
		verControlesCmd(e.getItem().toString());
	}


	
	@Override
	public String getAyudaDialogo() {
		// Key of the help page for this dialog.
		return "opcion_e_auto";
	}
	

	

}
