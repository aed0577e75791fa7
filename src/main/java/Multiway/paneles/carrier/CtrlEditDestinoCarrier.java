/*
 * Form for one carrier destination: a dial filter number, a cost per pulse and either a
 * replacement dialing string or a check meaning the dialed digits go to the carrier unmodified. An
 * empty discar value and a selected check mean the same thing. setRegistroAEditar derives the
 * check from discar, the check's listener clears and disables the replacement field, and
 * getRegistroEditado stores the field's text, so an unmodified destination is saved with an empty
 * discar.
 */
package Multiway.paneles.carrier;

import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.EditCosto;
import Multiway.comun.EditFiltroDiscado;
import Multiway.comun.EditTexto;
import Multiway.comun.EditTexto260;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.datos.RegDestinoCarrier;
import Multiway.dialogos.ControlesParaEditarReg;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class CtrlEditDestinoCarrier extends ControlesParaEditarReg<RegDestinoCarrier> {

	private static final long serialVersionUID = 1L;
	
	private EditFiltroDiscado txtNumero=null;
	private EditTexto260 txtDiscar = null;
	private EditCosto txtCosto=null;
	private Check checkRepetir = null;
	private BarraBotonesGraficos barra;
	private Label lblAjuste;

	
	public CtrlEditDestinoCarrier() {
		super(new RegDestinoCarrier());

		// Unlike the carrier form, this one places its components by hand on lamina with its own
		// GridBagConstraints, two columns wide, instead of using the grid helpers.
		this.setLayout(new GridBagLayout());
		grilla = new GridBagConstraints();		
		grilla.gridy=0;
		grilla.gridx=0;
		grilla.fill=GridBagConstraints.HORIZONTAL;
		grilla.insets = new Insets(5, 10, 5, 10);
		lamina.add(new LabelBold("N\u00famero:"), grilla);
		grilla.gridx=1;
		lamina.add(getTxtNumero().getEditConAyuda(), grilla);

		grilla.gridy=1;
		grilla.gridx=0;
		lamina.add(new LabelBold("Costo por pulso:"), grilla);
		grilla.gridx=1;
		lamina.add(getTxtCosto(), grilla);

		grilla.gridy=2;
		grilla.gridx=0;
		grilla.gridwidth=2;
		grilla.insets = new Insets(20, 5, 2, 10);
		lamina.add(getCheckRepetir(), grilla);
		grilla.gridwidth=1;
		grilla.gridy=3;
		grilla.gridx=0;
		grilla.insets = new Insets(0, 10, 20, 10);
		// lblAjuste is assigned before any item event can fire, because the check's listener
		// enables and disables it directly.
		lblAjuste = new LabelBold("Reemplazar discado:"); 
		lamina.add(lblAjuste, grilla);
		grilla.gridx=1;
		lamina.add(getTxtDiscar().getEditConAyudaTransf(), grilla);
		finAddComponentes();
	}
	

	@Override
	public RegDestinoCarrier getInstancedeT() {
		return new RegDestinoCarrier();
	}

	/**
	 * The number filter field is returned as the name field.
	 */
	@Override
	public EditTexto getTxtNombre() {
		return getTxtNumero();
	}

	@Override
	public void setRegistroAEditar(RegDestinoCarrier elemento) {
		regEditado = elemento;
		setTxtNumero(regEditado.getNumero());
		setTxtCosto(regEditado.getCosto_x_Pulso());
		setTxtDiscar(regEditado.getDiscar());
		// discar must not be null. For example, an empty discar selects the check and disables
		// both the replacement field and its label, while a non-empty one leaves them enabled with
		// the text shown.
		boolean selected = regEditado.getDiscar().equals("");
		getCheckRepetir().setSelected(selected);
		getTxtDiscar().setEnabled(!selected);
		lblAjuste.setEnabled(!selected);
	}

	@Override
	public RegDestinoCarrier getRegistroEditado(RegDestinoCarrier elemento) {
		elemento.setNumero(getTxtNumero().getText());
		// When the check is selected the listener has already emptied this field, so the stored
		// empty string reloads as a selected check.
		elemento.setDiscar(getTxtDiscar().getText());
		elemento.setCosto_x_Pulso(getTxtCosto().getText());
		return elemento;
	}

	public void setTxtNumero(String numero) {
		getTxtNumero().setText(numero);
	}

	public EditFiltroDiscado getTxtNumero() {
		if(txtNumero==null){
			txtNumero = new EditFiltroDiscado(true);
		}
		return txtNumero;
	}

	public void setTxtDiscar(String discar) {
		getTxtDiscar().setText(discar);
	}

	public EditTexto260 getTxtDiscar() {
		if(txtDiscar==null){
			txtDiscar = new EditTexto260();
			// The check already exists at this point, because the constructor adds it before the
			// replacement field.
			if(getCheckRepetir().isSelected()){
				txtDiscar.setEnabled(false);
			}
		}
		return txtDiscar;
	}

	public void setTxtCosto(String costo) {
		getTxtCosto().setText(costo);
	}

	public EditCosto getTxtCosto() {
		if(txtCosto==null){
			txtCosto= new EditCosto();
		}
		return txtCosto;
	}
	
	public BarraBotonesGraficos getBarra() {
		if(barra==null)
			barra = new BarraBotonesGraficos();
		
		return barra;
	}

	public void setCheckRepetir(Check checkRepetir) {
		this.checkRepetir = checkRepetir;
	}

	public Check getCheckRepetir() {
		if(checkRepetir==null){
			checkRepetir = new CheckBold("Enviar discado al carrier sin modificar");
			checkRepetir.addItemListener( new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					boolean selected = (e.getStateChange()==ItemEvent.SELECTED);
					// Selecting the check discards any replacement text. Clearing it moves focus
					// to the field and selects its existing text, ready to be overwritten.
					if(selected) getTxtDiscar().setText("");
					else {
						getTxtDiscar().requestFocusInWindow();
						getTxtDiscar().selectAll();
					}
					getTxtDiscar().setEnabled(!selected);
					lblAjuste.setEnabled(!selected);
				}
			});
		}
		return checkRepetir;
	}

	@Override
	public String getAyudaDialogo() {
		return "dest_carrier";
	}
	
}
