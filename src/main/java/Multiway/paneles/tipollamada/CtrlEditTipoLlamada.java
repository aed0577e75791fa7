/*
 * Builds the form for editing a call type: a bold "Nombre:" label and a name field on one row,
 * with a note label below it that explains three built-in names. setRegistroAEditar keeps the
 * given record in regEditado and fills the field and the note. getRegistroEditado later copies the
 * record's outgoing-menu and number settings from regEditado into the record it receives. The
 * public constructor wraps a new empty record, and the private one places the controls with the
 * inherited grilla constraints on lamina.
 */
package Multiway.paneles.tipollamada;

import Multiway.Cons;
import Multiway.comun.EditTexto260;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegMenuSaliente;
import Multiway.datos.RegTipoLlamada;
import Multiway.dialogos.ControlesParaEditarReg;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

public class CtrlEditTipoLlamada extends ControlesParaEditarReg<RegTipoLlamada> {

  private static final long	serialVersionUID		= 1L;
	private Label 						etiNombre						= null;
  private EditTexto260 			txtNombre						= null;
  private Label							nota								= null;

  public CtrlEditTipoLlamada() { this(new RegTipoLlamada()); }

  private CtrlEditTipoLlamada(RegTipoLlamada catego){
  	super(catego);
		grilla.gridx= 0;
    grilla.gridy= 0;
    lamina.add(getEtiNombre("Nombre:"),grilla);
    grilla.gridx= 1; grilla.gridy=0;
    grilla.fill= GridBagConstraints.BOTH;
    lamina.add(getTxtNombre(),grilla);

    // The note spans both columns, under the label and the field. The larger top inset sets it
    // apart from the name row. fill stays BOTH because grilla is reused.
    grilla.gridwidth= 2;
		grilla.insets = new Insets(25,20,0,0);
    grilla.gridx= 0; grilla.gridy=2;
    lamina.add(getNota(),grilla);

    add(lamina,BorderLayout.PAGE_START);
  }
	
  /**
   * Si el Nombre es "Usuario", "Anonimo" o "Gateway" agrega el mensaje con la descripcion para que se use (o se pueda usar) esa TLlamada
   */
	private void setTxtNombre(String nombre) {
		// A null name leaves both the field and the note as they were.
		if(nombre != null){
			getTxtNombre().setText(nombre);
			// Any other name resets the note to empty text, so the note from a built-in record
			// loaded earlier does not stay visible.
			String textoNota = "";
			if (nombre.equals("Usuario"))
				textoNota ="<html>Se asigna normalmente a las llamadas salientes.<br>"
									+ "También puede asignarse a las llamadas entrantes al reconocer"
									+ "<br>el Caller ID de los usuarios.</html>";
			else if (nombre.equals("Anonimo"))
				textoNota ="<html>Se asigna normalmente a las llamadas entrantes cuando se desconoce quien llama.</html>";
			else if (nombre.equals("Gateway"))
				textoNota ="<html>Es utilizado por el equipo cuando debe realizar"
									+ "<br>una llamada saliente para completar una función de desvío,"
									+ "<br>gateway o mobile extension.</html>";
			getNota().setText(Cons.HTMLString(textoNota));
		}
	}

	/**
	 * The text only counts on the first call. Later calls return the label already built, with its
	 * first text.
	 */
	private Label getEtiNombre(String texto){
		if(etiNombre == null){
			etiNombre = new LabelBold(texto);
		}
		return etiNombre;
	}

	public Label getNota() {
		if (nota==null) {
			nota = new Label();
		}
		return nota;
	}

  @Override
	public EditTexto260 getTxtNombre(){
		if(txtNombre == null){
			txtNombre = new EditTexto260();
			txtNombre.setDimension250();
		}
		return txtNombre;
	}

	@Override
	public RegTipoLlamada getInstancedeT(){ return new RegTipoLlamada(); }

	@Override
	public void setRegistroAEditar (RegTipoLlamada elemento) {
		regEditado = elemento;
		setTxtNombre(elemento.getNombre());
	}

	@Override
	public RegTipoLlamada getRegistroEditado(RegTipoLlamada elemento){
		// If the edited record has no outgoing-menu command list, the result gets the key of every
		// outgoing menu entry whose Discado is exactly "{ time out }". Those keys are added to
		// elemento's own list, so that list must already exist. Otherwise the list is copied into
		// a new Vector, so the two records do not share it.
		if (regEditado.ID_Comandos_Menu_Saliente==null) { 
			for (RegMenuSaliente menu : getMenusSaliente().getListado()) {
				if (menu.Discado.equals("{ time out }"))
					elemento.ID_Comandos_Menu_Saliente.add(Integer.valueOf(menu.getKey()));
			}
		} else
			elemento.ID_Comandos_Menu_Saliente= new Vector<Integer>(regEditado.ID_Comandos_Menu_Saliente);
		
		elemento.puedeUsarMenuSaliente= regEditado.puedeUsarMenuSaliente;
		elemento.estadoInstalacionModulo= regEditado.estadoInstalacionModulo;
		elemento.locucionMenuSaliente= regEditado.locucionMenuSaliente;
		// The number and dialing-rule lists of regEditado must be non-null, because the Vector
		// copy constructor throws on null.
		elemento.ID_Numeros_Permitidos= new Vector<Integer>(regEditado.ID_Numeros_Permitidos);
		elemento.ID_Numeros_Prohibidos= new Vector<Integer>(regEditado.ID_Numeros_Prohibidos);
		elemento.ID_Reglas_Discado_Saliente= new Vector<Integer>(regEditado.ID_Reglas_Discado_Saliente);
		return elemento;
	}
	
	/**
	 * Read from the shared Cons.d on each call.
	 */
	private ListaRegDB<RegMenuSaliente> getMenusSaliente() { return Cons.d.listaDbCmdMenuSale; }
	
	@Override
	public String getAyudaDialogo() { return "tipo_llamada"; }
}
