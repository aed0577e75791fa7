/*
 * Dialog controls that show a module's name and a plan combo preselected from the plan key passed
 * in. verificar turns the chosen plan name back into its key, so the plan list is used to map keys
 * to names and names to keys.
 */
package Multiway.asistente;

import Multiway.Cons;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.dialogos.ControlesEditDialogoSimple;
import Multiway.excepciones.NombreClaveInvalido;
import Multiway.paneles.plan.ComboPlanes;

import java.awt.Insets;

import javax.swing.ImageIcon;

public class CtrlDlgPlanDeModulo extends ControlesEditDialogoSimple {
    private static final long serialVersionUID = 1L;
    private ComboPlanes cbPlanes = null;
    private int IDPlan;

    /**
     * IDPlan must be set first, because getCbPlanes reads it to preselect the combo.
     */
    CtrlDlgPlanDeModulo(int idplan, String modName) {
        IDPlan = idplan;
        lamina.add(new Label("Módulo:"), grilla);
        grilla.gridx = 1;
        lamina.add(new LabelBold(modName), grilla);
        grilla.gridy = 1;
        grilla.gridx = 0;
        grilla.gridwidth = 2;
        // The prompt and the combo span both columns, with wider top spacing above the prompt.
        grilla.insets = new Insets(15, 10, 0, 10);
        lamina.add(new LabelBold("Seleccione el plan a utilizar:"), grilla);
        grilla.gridy = 2;
        grilla.insets = new Insets(0, 10, 5, 10);
        lamina.add(getCbPlanes(), grilla);
        add(lamina);
    }

    private ComboPlanes getCbPlanes() {
        if (cbPlanes == null) {
            cbPlanes = new ComboPlanes(false);
            cbPlanes.setDimension250();
            cbPlanes.setSelectedItem(Cons.d.listaDbPlanes.buscarNombreXKey(IDPlan));
        }
        return cbPlanes;
    }

    @Override
    public ImageIcon getIcono() {
        return null;
    }

    @Override
    public String getTitulo() {
        return "Selección de plan asignado al módulo";
    }

    @Override
    public void reiniciar() {
    }

    @Override
    public Object verificar() throws NombreClaveInvalido {
        String aValue = (String) cbPlanes.getSelectedItem();
        // The key found for the selected name replaces IDPlan and is returned as the dialog's
        // result.
        IDPlan = Cons.d.listaDbPlanes.buscarKeyXNombre(aValue);
        return IDPlan;
    }
}
