/*
 * Dialog body that shows an input module's name and lets the user pick an output module from a
 * combo preselected with the current choice. When groups are accepted, the combo offers a module
 * or a group instead. verificar turns the chosen name back into IDs, which the caller reads with
 * the two getters.
 */
package Multiway.paneles.enrut1a1;

import Multiway.Cons;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.dialogos.ControlesEditDialogoSimple;
import Multiway.excepciones.NombreClaveInvalido;
import Multiway.paneles.modulos.ComboModuloExterno;

import java.awt.Insets;

import javax.swing.ImageIcon;

public class CtrlDlgModuloGrupoSalida extends ControlesEditDialogoSimple {

	private static final long serialVersionUID = 1L;
	
	private ComboModuloExterno cboModulo = null;
	private ComboModuloExterno cboModGrupo;
	private boolean conGrupo;
	private int IDmodulo;
	private int IDgrupo;
	

	public CtrlDlgModuloGrupoSalida(boolean aceptaGrupos, int idmod, int idgrupo, String modName) {
		this.conGrupo = aceptaGrupos;
		this.IDmodulo = idmod;
		this.IDgrupo = idgrupo;

		lamina.add(new Label("Módulo:"), grilla);

		grilla.gridx = 1;
		lamina.add(new LabelBold(modName), grilla);

		grilla.gridy = 1;
		grilla.gridx = 0;
		grilla.gridwidth = 2;
		grilla.insets = new Insets(15, 10, 0, 10);

		// Only the combo for this mode is built; the other stays null, and verificar reads the one
		// matching conGrupo.
		if(conGrupo){
			lamina.add(new LabelBold("Seleccione el módulo o grupo de salida:"), grilla);
			grilla.gridy = 2;
			grilla.insets = new Insets(0, 10, 10, 10);
			lamina.add(getCbModuloOGrupo(), grilla);
		}else{
			lamina.add(new LabelBold("Seleccione el módulo de salida:"), grilla);
			grilla.gridy = 2;
			grilla.insets = new Insets(0, 10, 5, 10);
			lamina.add(getCbModulo(), grilla);
		}
		this.add(lamina);
	}

	private ComboModuloExterno getCbModulo() {
		if(cboModulo==null){
			cboModulo = new ComboModuloExterno(true, false);
			cboModulo.setDimension250();
			cboModulo.setSelectedItem(getNombreExterno());
		}
		return cboModulo;
	}

	private ComboModuloExterno getCbModuloOGrupo() {
		if(cboModGrupo==null){
			cboModGrupo = new ComboModuloExterno(true, true);
			cboModGrupo.setDimension250();
			cboModGrupo.setSelectedItem(getNombreExterno());
		}
		return cboModGrupo;
	}

	/**
	 * Name used to preselect the combo, looked up from the IDs given to the constructor.
	 */
	private String getNombreExterno() {
		if(conGrupo){
			return Cons.g.getNombreModuloOGrupo(true, IDmodulo, IDgrupo);
		}
		return Cons.g.getNombreModulo(true, IDmodulo);
	}

	@Override
	public ImageIcon getIcono() {
		return null;
	}

	@Override
	public String getTitulo() {
		return "Selección de módulo de salida";
	}

	@Override
	public void reiniciar() {
	}

	@Override
	public Object verificar() throws NombreClaveInvalido {
		String aValue;
		if(conGrupo){
			aValue = (String) cboModGrupo.getSelectedItem();
			IDgrupo = Cons.g.getIDGrupo(true, aValue);
		}else{
			aValue = (String) cboModulo.getSelectedItem();
			IDgrupo = 0;
		}
		// A positive group ID wins and clears the module ID. Otherwise the name is resolved as a
		// module, so without groups only the module ID is set.
		if(IDgrupo<=0){
			IDmodulo = Cons.g.getIDModulo(true, aValue);
		}else{
			IDmodulo = 0;
		}

		// Returns itself so the dialog's return value can be cast back to read the chosen IDs.
		return this;
	}

	public int getIDModuloElegido() {
		return IDmodulo;
	}

	public int getIDGrupoElegido() {
		return IDgrupo;
	}

}
