/*
 * Lays out a two-row form: a validation method combo and a PIN or key field. The field stays
 * enabled only while the first method, Requiere PIN, is chosen and the panel is enabled. The combo
 * listener, setTxtClave and setEnabled each reapply that rule when the method, the stored key or
 * the enabled state changes.
 */
package Multiway.paneles.carrier;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.Combo;
import Multiway.comun.EditNumeroDISA;
import Multiway.comun.LabelBold;
import Multiway.config.TEx;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

public class SubPanelMetodoDeAccesoCarrier extends JPanel implements TEx {

	private static final long	serialVersionUID	= 1L;
	private EditNumeroDISA		txtClave;
	private Combo				cbMetodo;
	private BarraBotonesGraficos	barra;
	private LabelBold			metodo;
	private LabelBold			pinkey;

	public SubPanelMetodoDeAccesoCarrier() {
		Cons.setPanelTitleBold(this, "Validación");
		setLayout(new GridBagLayout());
		GridBagConstraints grill = new GridBagConstraints();

		grill.gridx = 0;
		grill.gridy = 0;
		grill.gridwidth = 1;
		grill.weighty = 0.25;
		grill.weightx = 0.5;
		grill.fill = GridBagConstraints.HORIZONTAL;
		grill.insets = new Insets(5, 10, 5, 10);

		metodo = new LabelBold("Método:");
		add(metodo, grill);

		grill.gridx = 1;
		grill.gridy = 0;
		add(getCbMetodo(), grill);

		grill.gridx = 0;
		grill.gridy = 1;
		pinkey = new LabelBold("PIN / Clave:");
		add(pinkey, grill);

		grill.gridx = 1;
		grill.gridy = 1;
		add(getTxtAccesoAlCarrier().getEditConAyuda(), grill);

	}

	public void setTxtClave(String txtClave) {
		Object strMetodo = getCbMetodo().getSelectedItem();
		// Reads the combo's current selection, so set the method with setCbMetodo before the key;
		// for caller ID the key is cleared and the field locked.
		if (!(strMetodo.equals("Reconoce Caller ID"))) {
			getTxtAccesoAlCarrier().setText(txtClave);
			getTxtAccesoAlCarrier().setEnabled(getCbMetodo().isEnabled());
		} else {
			getTxtAccesoAlCarrier().setText("");
			getTxtAccesoAlCarrier().setEnabled(false);
		}

	}

	public EditNumeroDISA getTxtAccesoAlCarrier() {
		if (txtClave == null) {
			txtClave = new EditNumeroDISA();
			txtClave.setDimensionDefault();
		}
		return txtClave;
	}

	public BarraBotonesGraficos getBarra() {
		if (barra == null) {
			barra = new BarraBotonesGraficos();
		}
		return barra;
	}

	public void setCbMetodo(String metodo) {
		getCbMetodo().setSelectedItem(metodo);
	}

	public Combo getCbMetodo() {
		if (cbMetodo == null) {
			cbMetodo = new Combo();
			cbMetodo.addItem("Requiere PIN");
			cbMetodo.addItem("Reconoce Caller ID");

			cbMetodo.addItemListener(new ItemListener() {

				public void itemStateChanged(ItemEvent e) {
					// Swing fires a deselect for the old item before the select for the new one,
					// so the last call decides; switching to caller ID ends with the field off.
					boolean en = ((e.getItem()).equals("Requiere PIN") && (cbMetodo.isEnabled()));
					getTxtAccesoAlCarrier().setEnabled(en);
				}
			});
		}
		return cbMetodo;
	}

	public void desHabilitarTodo(boolean enabled) {
		// super.setEnabled is used because this class overrides setEnabled to call this method,
		// and calling the override would recurse.
		super.setEnabled(enabled);

		metodo.setEnabled(enabled);
		getCbMetodo().setEnabled(enabled);
		pinkey.setEnabled(enabled);
		getTxtAccesoAlCarrier().setEnabled(enabled);
	}

	@Override
	public void setEnabled(boolean enabled) {
		desHabilitarTodo(enabled);
		if (enabled) {
			// desHabilitarTodo has just enabled the field, so this turns it back off unless index
			// 0, Requiere PIN, is selected.
			boolean en = (getCbMetodo().getSelectedIndex() == 0);
			getTxtAccesoAlCarrier().setEnabled(en);
		}
	}

}
