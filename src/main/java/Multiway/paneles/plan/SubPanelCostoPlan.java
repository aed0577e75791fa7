/*
 * Edits one RegCostoItemsPlan through a time-band combo, pulse interval, pulse value, minimum
 * pulses, an "only if pulses are available" check and a free text of the numbers it applies to.
 * The constructor lays these out row by row on a GridBagLayout, then copies the record's fields
 * into the widgets with setearPanel. getCostodelPlan writes the widget values back into that same
 * record object and returns it, so the caller's record is changed in place. desHabilitarTodo turns
 * the whole panel on or off.
 */
package Multiway.paneles.plan;

import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.EditCosto;
import Multiway.comun.EditEntero;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.config.TEx;
import Multiway.datos.RegCostoItemsPlan;
import Multiway.paneles.bandahoraria.ComboBandaHoraria;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class SubPanelCostoPlan extends JPanel implements TEx {
	private static final long serialVersionUID = 1L;
	private ComboBandaHoraria cbBandaHoraria = null;
	private RegCostoItemsPlan costo=null;
	private EditEntero txtPulMin=null;
	private EditCosto txtValPulso=null;
	private EditEntero txtPulsoCada=null;
	private JTextPane txtNums=null;
	private Label etiBandaHoraria;
	private Label etiPulsosCada;
	private Label etiPulsoMin;
	private Label etiValorPulso;
	private Check chkDisponibles;

	public SubPanelCostoPlan(RegCostoItemsPlan costo) {
		// One constraints object is reused for every add, so any field changed for one cell
		// (gridwidth, insets, anchor, fill, weights) must be reset before the next cell, as is
		// done after the combo and the bold label.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		setLayout(new GridBagLayout());
		gridBagConstraints.insets = new Insets(5,5,5,5);
		gridBagConstraints.fill=GridBagConstraints.NONE;
		gridBagConstraints.anchor=GridBagConstraints.WEST;
		
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		add(getEtiBandaHoraria(), gridBagConstraints);	 		
		gridBagConstraints.gridx = 1;
		// The combo spans columns 1 to 3 so it lines up with the two label and field pairs in the
		// rows below.
		gridBagConstraints.gridwidth=3;
		add(getCbBandaHoraria(), gridBagConstraints);
		gridBagConstraints.gridwidth=1;

		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		add(getEtiPulsosCada(), gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		add(getTxtPulsoscada(), gridBagConstraints);

		gridBagConstraints.gridx = 2;
		add(getEtiValorPulso(), gridBagConstraints);
		
		gridBagConstraints.gridx = 3;
		add(getTxtValPulso(), gridBagConstraints);

		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		add(getEtiPulsoMin(), gridBagConstraints);
		
		gridBagConstraints.gridx = 1;
		add(getJTxtPulsosminimos(), gridBagConstraints);

		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridwidth=2;
		add(getChkDisponibles(), gridBagConstraints);

		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;		
		gridBagConstraints.gridwidth=3;
		gridBagConstraints.insets=new Insets(10,5,1,6);
		add(new LabelBold("Se aplica a estos números:"), gridBagConstraints);
		gridBagConstraints.gridwidth=1;
		
		gridBagConstraints.gridx = 3;
		// The help button sits alone in column 3, pushed to the right edge of the header row.
		gridBagConstraints.anchor=GridBagConstraints.EAST;
		add(BarraBotonesGraficos.getBtnAyudaPatron(), gridBagConstraints);		

		gridBagConstraints.gridwidth=4;
		gridBagConstraints.anchor=GridBagConstraints.WEST;

		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.insets=new Insets( 0, 5,0, 5);
		// Only the numbers row gets weight, so extra panel space goes to the scrollable text and
		// the other rows keep their size.
		gridBagConstraints.weightx=1;
		gridBagConstraints.weighty=1;
		gridBagConstraints.fill=GridBagConstraints.BOTH;

		JScrollPane scrPane = new JScrollPane();
		scrPane.setViewportView(this.getTxtNums());
		add(scrPane, gridBagConstraints);

		gridBagConstraints.fill=GridBagConstraints.NONE;
		gridBagConstraints.weightx=0;
		gridBagConstraints.weighty=0;

		gridBagConstraints.gridy++;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.insets=new Insets(0,5,5,5);

		Label lbl=new Label("NOTA: dejar en blanco para aceptar cualquier número");
		add(lbl,gridBagConstraints);
		
		// Must run last, because setearPanel uses the combo field directly, and that field is only
		// non-null once getCbBandaHoraria has run above.
		setearPanel(costo);
		}

	public Check getChkDisponibles() {
		if (chkDisponibles==null) chkDisponibles=new CheckBold("Sólo si hay pulsos disponibles");
		return chkDisponibles;
		}
	
	private Label getEtiValorPulso() {
		if (etiValorPulso==null) etiValorPulso=new LabelBold("Valor del pulso:");
		return etiValorPulso;
		}

	private Label getEtiPulsoMin() {
		if (etiPulsoMin==null) etiPulsoMin=new LabelBold("Pulsos mínimos:");
		return etiPulsoMin;
		}

	private Label getEtiPulsosCada() {
		if (etiPulsosCada==null) etiPulsosCada=new LabelBold("Pulsos cada [seg.]:");
		return etiPulsosCada;
		}

	private Label getEtiBandaHoraria() {
		if (etiBandaHoraria==null) etiBandaHoraria=new LabelBold("Banda Horaria:");
		return etiBandaHoraria;
		} 
	private ComboBandaHoraria getCbBandaHoraria() {
		if (cbBandaHoraria==null) {
			cbBandaHoraria=new ComboBandaHoraria();
			cbBandaHoraria.setDimension250();
			cbBandaHoraria.mantenerElegido=true;
			}
		return cbBandaHoraria;
		}

	private EditEntero getJTxtPulsosminimos() {
		if (txtPulMin==null) {
			txtPulMin=new EditEntero();
			}	
		return txtPulMin;
		}

	private EditCosto getTxtValPulso() {
		if (txtValPulso==null) txtValPulso=new EditCosto();
		return txtValPulso;
		}

	private JTextPane getTxtNums() {
		if (txtNums==null) {
			txtNums=new JTextPane();
			txtNums.addKeyListener(
				new KeyAdapter() {
					public void keyTyped(KeyEvent e) {
						// Drops a typed character only when its code is at most 255 and it is not
						// a digit, *, #, |, -, ?, newline, backspace or delete. For example, 'a'
						// is consumed, '7' and '|' go through, and characters above 255 pass
						// unfiltered.
						char Ultima_Tecla_Presionada=e.getKeyChar();
						// letras y símbolos no válidos
						if (!(Ultima_Tecla_Presionada>='0' && Ultima_Tecla_Presionada<='9')
								&& Ultima_Tecla_Presionada!='*'
								&& Ultima_Tecla_Presionada!='#'
								&& Ultima_Tecla_Presionada!='|'
								&& Ultima_Tecla_Presionada!='-'
								&& Ultima_Tecla_Presionada!='?'
								&& Ultima_Tecla_Presionada!='\u007f'
								&& Ultima_Tecla_Presionada<=255
								&& Ultima_Tecla_Presionada!='\n'
								&& Ultima_Tecla_Presionada!='\b') { e.consume(); }
						}});
			}
		return txtNums;
		}
	
	private void setearPanel(RegCostoItemsPlan c) {
		costo=c;
		// Uses the field rather than the getter, which relies on the constructor order.
		cbBandaHoraria.seleccionarItem(c.ID_Banda_Horaria);
		getTxtPulsoscada().setText(c.Pulsos_Cada);
		getJTxtPulsosminimos().setText(c.Pulsos_Minimos_por_Llamada);
		getTxtValPulso().setText(c.Valor_del_Pulso);
		getChkDisponibles().setSelected(c.isDisponibles);
		getTxtNums().setText(c.Numeros);
		}

	public RegCostoItemsPlan getCostodelPlan() {
		// Fills the record given to the constructor and returns that same object, with no copy
		// made.
		costo.ID_Banda_Horaria=cbBandaHoraria.devolveID();
		costo.Pulsos_Cada=getTxtPulsoscada().getText();
		costo.Pulsos_Minimos_por_Llamada=getJTxtPulsosminimos().getText();
		costo.Valor_del_Pulso=getTxtValPulso().getText();
		costo.isDisponibles=getChkDisponibles().isSelected();
		// The numbers are stored exactly as typed, line breaks included, since the key filter lets
		// newlines through; the pattern is not checked here.
		costo.Numeros=getTxtNums().getText();
		return costo;
		}

	private EditEntero getTxtPulsoscada() {
		if (txtPulsoCada==null) txtPulsoCada=new EditEntero();
		return txtPulsoCada;
		}

	public void desHabilitarTodo(boolean estado) {
		// Only direct children are switched, so the scroll pane is covered by the loop but the
		// text pane inside it needs its own call below.
		for (int i=0;i<this.getComponentCount();i++) this.getComponent(i).setEnabled(estado);
		this.getTxtNums().setEnabled(estado);
	}

	}
