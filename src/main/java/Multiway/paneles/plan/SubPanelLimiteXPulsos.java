package Multiway.paneles.plan;

import Multiway.Cons;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.Combo;
import Multiway.comun.EditEntero;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.datos.RegPlan;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

/* Panel para definir el límite por pulsos de un plan: pulsos totales por período,
 * pulsos de alarma, tipo de recarga y día de recarga
 */
public class SubPanelLimiteXPulsos extends JPanel {
	private static final long serialVersionUID = 1L;
	private EditEntero txtPulTotals = null;
	private Combo cbRecarga = null;
	private EditEntero txtMinimo = null;
	private Combo cbRecargaDia = null;
	private Label etiDiaRecarga = null; 
	private Check etiPulsoTotal = null;
	private Label etiRecarga = null;
	private Label etiRecargaElDia = null;
	private Label etiPulsosDis = null;
	private TabSelectorCostoPlan tabSelectorCostoPlan = null;
	
	/**
	 * The tab selector must already hold only SubPanelCostoPlan tabs, because habilitarTilde casts
	 * every one of them.
	 */
	public SubPanelLimiteXPulsos(TabSelectorCostoPlan tabSelectorCostoPlan) {
		super();
		this.tabSelectorCostoPlan = tabSelectorCostoPlan;
		Cons.setPanelTitleBold(this,"Límite por pulsos");
		initData();
	}
	//--------
	// Mete los datos en la grilla con una disposicion determinada y fija
	//--------
	private void initData() {
		GridBagConstraints grilla = new GridBagConstraints();
		setLayout(new GridBagLayout());

		grilla.insets = new Insets(5, 5, 2, 5);
		
		grilla.fill = GridBagConstraints.NONE;
		grilla.anchor = GridBagConstraints.WEST;
        
		// Pulsos totales por período
		grilla.gridx = 0; grilla.gridy = 0;
        add(getEtiPulsoTotal(),grilla);
        // Texto
        grilla.gridx = 1; grilla.gridy = 0;
        add(getTxtPulTotal(),grilla);
        // Label pulsos limite
        grilla.gridx = 2; grilla.gridy = 0;
        add(getEtiPulsosDis(),grilla);
        // Texto
        grilla.gridx = 3; grilla.gridy = 0;
        add(getTxtMinimo(),grilla);
        
        // Tipo de recarga
        grilla.gridx = 0; grilla.gridy = 1;
        add(getEtiRecarga(),grilla);
        // Combo
        grilla.gridx = 1; grilla.gridy = 1;
        add(getCbRecarga(),grilla);
        // Label dia
        grilla.gridx = 2; grilla.gridy = 1;
        add(getEtiRecargaElDia(),grilla);
        // Combo
        grilla.gridx = 3; grilla.gridy = 1;
        add(getCbRecargaDia(),grilla);
        // Label segundo dia de recarga (quincenal)
        grilla.gridx = 4; grilla.gridy = 1;
        add(getEtiDiaRecarga(),grilla);
	}
	
	// Campo de pulsos totales por período
	private EditEntero getTxtPulTotal() {
		if(txtPulTotals == null) {
			txtPulTotals = new EditEntero();
			txtPulTotals.setDimension60();
			txtPulTotals.setToolTipText("Pulsos totales por período");
		}
		return txtPulTotals;
	}
	
	/*
	 * Activamos los elementos segun contenido de texto de numero de pulsos totales
	 */
	private void controlActivo(){
		int pulsos = Integer.parseInt(getTxtPulTotal().getText());
		if(pulsos == 0) {
			//desactivamos elementos asociados
			getTxtMinimo().setEnabled(false);
			getCbRecarga().setEnabled(false);
			getCbRecargaDia().setEnabled(false);
			habilitarTilde(false);
			//Destildamos la casilla y desactivamos el campo de pulsos totales
			getEtiPulsoTotal().setSelected(false);
			getTxtPulTotal().setEnabled(false);
		} else {
			// activamos elementos asociados
			getTxtMinimo().setEnabled(true);
			getCbRecarga().setEnabled(true);
			getCbRecargaDia().setEnabled(true);
			habilitarTilde(true);
			//Tildamos la casilla y activamos el campo de pulsos totales
			getEtiPulsoTotal().setSelected(true);
			getTxtPulTotal().setEnabled(true);
		}
	}
	
	/*
	 * Controlamos la habilitación de los elementos según acción de la casilla Pulsos Totales por período
	 */
	private void controlActivoCheck(){
		if(getEtiPulsoTotal().isSelected()){
			// activamos los campos
			getTxtMinimo().setEnabled(true);
			getCbRecarga().setEnabled(true);
			getCbRecargaDia().setEnabled(true);
			habilitarTilde(true);
			getTxtPulTotal().setEnabled(true);
		} else {
			getTxtMinimo().setEnabled(false);
			getCbRecarga().setEnabled(false);
			getCbRecargaDia().setEnabled(false);
			habilitarTilde(false);
			getTxtPulTotal().setEnabled(false);
		}
	}
	
	// Habilita o deshabilita el tilde de "disponibles" en los paneles de costo plan
	private void habilitarTilde(boolean enabled) {
		// Every tab is cast to SubPanelCostoPlan, so any other component type in the selector
		// throws ClassCastException.
		int cantidad = tabSelectorCostoPlan.getComponentCount();
		for(int i=0; i < cantidad; i++) {
			SubPanelCostoPlan subPanelCostoPlan = (SubPanelCostoPlan) tabSelectorCostoPlan.getComponentAt(i);
			subPanelCostoPlan.getChkDisponibles().setEnabled(enabled);
		}
		// Stores the state so that tabs created later by damePaneles start with the same enabled
		// state.
		tabSelectorCostoPlan.setEnableChkPulsosDisp(enabled);
	}
	
	// Combo generador de dias de recarga
	private Combo getCbRecargaDia() {
		if(cbRecargaDia == null) {
			cbRecargaDia = new Combo();
			//llenamos el combo con los dias 1 a 30
			for(int i=1; i<31;i++) {
				cbRecargaDia.addItem(String.valueOf(i));
			}
			
			cbRecargaDia.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e) {
					generaQuincena((String)e.getItem());
				}});
			
		}
		return cbRecargaDia;
	}
	
	// Combo de tipos de recargas: Manual, Quincenal, Mensual, Bimestral
	private Combo getCbRecarga() {
		if(cbRecarga == null) {
			cbRecarga = new Combo();
			cbRecarga.addItem("Manual");
			cbRecarga.addItem("Quincenal");
			cbRecarga.addItem("Mensual");
			cbRecarga.addItem("Bimestral");
			
			cbRecarga.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e) {
					if(e.getItem().equals("Quincenal")) {
						getEtiDiaRecarga().setVisible(true);
						generaQuincena((String)getCbRecargaDia().getSelectedItem());
					} else {
						getEtiDiaRecarga().setVisible(false);
					}
				}});
		}
		return cbRecarga;
	}
	
	private EditEntero getTxtMinimo(){
		if(txtMinimo == null){
			txtMinimo = new EditEntero();
			txtMinimo.setDimension60();
			txtMinimo.setToolTipText("Valor para avisar 'pulsos disponibles insuficientes'");
		}
		return txtMinimo;
	}
	
	public Check getEtiPulsoTotal() {
		if(etiPulsoTotal == null) {
			etiPulsoTotal = new CheckBold("Pulsos totales por período");
			etiPulsoTotal.addActionListener(new ActionListener() { 
 				public void actionPerformed(ActionEvent e) {
					// Clicks on a disabled checkbox do not change the related fields.
					if(etiPulsoTotal.isEnabled())
						controlActivoCheck();
 				}
	    	});
		}
		return etiPulsoTotal;
	}
	
	public Label getEtiRecarga() {
		if(etiRecarga == null){
			etiRecarga = new LabelBold("Tipo de recarga:");
		}
		return etiRecarga;
	}
	
	public Label getEtiRecargaElDia() {
		if(etiRecargaElDia == null){
			etiRecargaElDia = new LabelBold("Día de recarga:");
		}
		return etiRecargaElDia;
	}
	
	public Label getEtiPulsosDis() {
		if(etiPulsosDis == null){
			etiPulsosDis = new LabelBold("Pulsos alarma:");
		}
		return etiPulsosDis;
	}
	
	private Label getEtiDiaRecarga() {
		if(etiDiaRecarga == null) {
			etiDiaRecarga = new LabelBold();
			etiDiaRecarga.setVisible(false);
		}
		return etiDiaRecarga;
	}
	
	// dada una cadena con un numero genera el dia de recarga para la quincena
	private void generaQuincena(String item){
		// The second recharge falls 15 days from the chosen one: 10 gives "y 25", 20 gives "y 5",
		// and 15 gives "y 30", which stays within the 1 to 30 range.
		int dia = Integer.parseInt(item);
		if(dia > 15) {
			getEtiDiaRecarga().setText("y "+String.valueOf(dia-15));
		} else {
			getEtiDiaRecarga().setText("y "+String.valueOf(dia+15));
		}
	}
	
	public void setRegistroAEditar(RegPlan plan) {
		getTxtPulTotal().setText(plan.Pulsos_Totales);
		// controlActivo runs next and overrides this tick from the pulse count, so a plan with 0
		// pulses always loads unticked.
		getEtiPulsoTotal().setSelected(plan.isPulsosTotales);
		controlActivo();
		getTxtMinimo().setText(plan.minimoAlarma);
		// Selecting a type fires the combo's ItemListener, which refreshes the second-day label
		// for "Quincenal".
		getCbRecarga().setSelectedItem(plan.Recargas);
		getCbRecargaDia().setSelectedItem(String.valueOf(plan.diaRecarga));
	}
	
	public RegPlan getRegistroEditado(RegPlan retorno) {
		// An empty field is saved as "0"; otherwise the text must parse as an integer.
		if(txtPulTotals.getText().equals("")) {
			int pulsos = 0;
			retorno.Pulsos_Totales = String.valueOf(pulsos);
			retorno.Recargas = (String) getCbRecarga().getSelectedItem();
		} else {
			int pulsos = Integer.parseInt(getTxtPulTotal().getText());
			retorno.Pulsos_Totales = String.valueOf(pulsos);
			retorno.Recargas = (String) getCbRecarga().getSelectedItem();
		}
		int dia = 1;
		dia = Integer.parseInt((String)getCbRecargaDia().getSelectedItem());
		retorno.diaRecarga = dia;
		// guardamos el día de recarga
		if(retorno.Recargas.equals("Quincenal"))
			if(dia > 15)
				retorno.diaRecarga = dia-15;
		
		if(getEtiPulsoTotal().isSelected()) {
			retorno.isPulsosTotales = true;
		} else {
			retorno.isPulsosTotales = false;
		}
		// This overwrites the value set just above with the same result.
		retorno.isPulsosTotales = etiPulsoTotal.isSelected();
		retorno.minimoAlarma = getTxtMinimo().getText();
		return retorno;
	}
}
