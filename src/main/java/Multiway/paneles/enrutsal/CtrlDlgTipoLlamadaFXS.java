/*
 * Dialog body for editing one FXS module's initial call type and auto-dial string. The constructor
 * fills the combo and the text box from the values passed in. verificar turns the selected
 * call-type name into its key and returns this object, from which the caller reads getIDCatego and
 * getAutoDiscado.
 */
package Multiway.paneles.enrutsal;

import Multiway.Cons;
import Multiway.comun.EditTexto260;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.dialogos.ControlesEditDialogoSimple;
import Multiway.excepciones.NombreClaveInvalido;
import Multiway.paneles.tipollamada.ComboTipoLlamada;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ImageIcon;

//------------------------------------------------------------------------
public class CtrlDlgTipoLlamadaFXS extends ControlesEditDialogoSimple {
	
	private static final long serialVersionUID = 1L;
	private ComboTipoLlamada cbCategorias=null;
	private int IDCatego;
	private EditTexto260 txtAutoDiscado; 
	
	public CtrlDlgTipoLlamadaFXS(int idCategoria, String autodial, String modName) {
		super();		
		// IDCatego must be set before getCbCategorias runs below, because the combo selects that
		// id when it is first created.
		IDCatego=idCategoria;
		// Cargar controles	
		lamina.add(new Label("Módulo:"),grilla);
		grilla.gridx=1;
		lamina.add(new LabelBold(modName), grilla);
		
		grilla.gridy=1;
		grilla.gridx=0;
		// From row 1 on, each control spans both columns, and each label row gets a larger top
		// inset than the control row beneath it.
		grilla.gridwidth=2;
		grilla.insets=new Insets(15, 10, 0, 10);
		lamina.add(new LabelBold("Tipo de llamada inicial:"),grilla);
		
		grilla.insets=new Insets(0, 10, 5, 10);
		grilla.gridy=2;
		lamina.add(getCbCategorias(), grilla);
		
		// Autodiscado
		grilla.gridy=3;
		grilla.insets=new Insets(10, 10, 0, 10);
		lamina.add(new LabelBold("Auto discado:"),grilla);
		
		grilla.insets=new Insets(0, 10, 5, 10);
		grilla.gridy=4;
		getTxtAutoDiscado().setText(autodial);
		grilla.fill = GridBagConstraints.HORIZONTAL;
		lamina.add(getTxtAutoDiscado().getEditConAyudaTransf(), grilla);
		
		add(lamina);	
		}

	//---------------------------------------
	public EditTexto260 getTxtAutoDiscado() {
		if (txtAutoDiscado==null){
			txtAutoDiscado=new EditTexto260();
			txtAutoDiscado.setDimensionDefault();
			}
		return txtAutoDiscado;
	}
//---------------------------------------
	// Lista desplegable de tipos de llamada
	
	private ComboTipoLlamada getCbCategorias() {
		if (cbCategorias==null){
			cbCategorias=new ComboTipoLlamada();
			cbCategorias.setDimension250();
			cbCategorias.seleccionarItem(IDCatego);
			}
		return cbCategorias;
		}	
	//---------------------------------------
	
	@Override
	public ImageIcon getIcono() {
		return null;
		}
	//--------------------------------------- 
	@Override
	public String getTitulo() {
		return "Tipo de llamada inicial";
		}
	// --------------------------------------- 
	@Override
	public void reiniciar() {}
	// ---------------------------------------
	@Override
	public Object verificar() throws NombreClaveInvalido {
		// Obtener la clave del tipo de llamada seleccionado
		String aValue=(String) cbCategorias.getSelectedItem(); 
		// The combo's selected item is taken as a call-type name and looked up in
		// Cons.d.listaDbTipoLlamada to get its key. That key overwrites the id given to the
		// constructor.
		IDCatego=Cons.d.listaDbTipoLlamada.buscarKeyXNombre(aValue);
		return this;
		}

	public int getIDCatego() {
		return IDCatego;
	}

	public String getAutoDiscado() {
		// The text box exists here because the constructor created it through getTxtAutoDiscado.
		return txtAutoDiscado.getText();
	}
}
