/*
 * Shows one labeled integer field prefilled with an initial value, built on the parent's lamina
 * panel and grilla constraints. The label goes in column 0 and the field in column 1 of row 0.
 * reiniciar selects the field's text, and verificar parses it, returning an Integer or throwing
 * NombreClaveInvalido.
 */
package Multiway.dialogos;

import Multiway.comun.EditEntero;
import Multiway.comun.LabelBold;
import Multiway.excepciones.NombreClaveInvalido;

import java.awt.Dimension;

import javax.swing.ImageIcon;

/**
 * 
 * Panel de control para edicion de enteros
 * 
 *
 */
public class CtrlDlgEditEntero extends ControlesEditDialogoSimple{
	private static final long serialVersionUID = 1L;
	
	// objetos del control
	private String tituloDlg;
	private String itemName;
	private int valorInicial;

	private EditEntero txtValor;

	
	/*****************************************
	// constructor 
	*****************************************/		
	public CtrlDlgEditEntero (String titulo, String itemname, Integer valor) {
		tituloDlg = titulo;
		itemName = itemname;
		valorInicial = valor;
		lamina.setPreferredSize(new Dimension(250,50));
		
		// Campo valor___
		lamina.add(new LabelBold(itemName), grilla);
		// The label was placed with the parent's starting gridx=0 and gridy=0, so moving to column
		// 1 puts the field beside it on the same row.
		grilla.gridx=1;
		grilla.gridy=0;
		txtValor = new EditEntero();
		// Concatenating with "" turns the int into decimal text, so 42 becomes "42".
		txtValor.setText(""+valorInicial);
		lamina.add(txtValor,grilla);
		
		add(lamina);	
	}
	
	/*****************************************
	// icono de dialogo
	*****************************************/		
	public ImageIcon getIcono() {
		return null;
	}
	
	/*****************************************
	// titulo del dialogo
	*****************************************/		
	public String getTitulo(){
		return tituloDlg;
	}
	/*****************************************
	// Reinicio los texteos del dialogo 
	*****************************************/		
	public void reiniciar () {
		txtValor.selectAll();
	}
	
	/*****************************************
	// Verifico el dialogo 
	*****************************************/	
	public Object verificar () throws NombreClaveInvalido {
		// obtengo nuevo valor
		try {
			// Parsing succeeds only on a plain decimal integer within int range. For example, "42"
			// returns 42, while "" or "4.2" goes to the catch.
			return Integer.parseInt(txtValor.getText());
		} catch (NumberFormatException e) {
			throw new NombreClaveInvalido("Debe indicar un n\u00famero");
		}
	}
}
