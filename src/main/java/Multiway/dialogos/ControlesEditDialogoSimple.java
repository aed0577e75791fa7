package Multiway.dialogos;

import Multiway.excepciones.NombreClaveInvalido;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * 
 * Clase padre para los controles de edicion
 * 
 *
 */
public abstract class ControlesEditDialogoSimple  extends JPanel{
	private static final long serialVersionUID = 1L;
	
	public GridBagConstraints grilla = null;
	public JPanel lamina = null;
	
	public ImageIcon icono;
	
	// constructor Controles edicion
	public ControlesEditDialogoSimple () {
		// Every subclass places its controls in lamina using the shared grilla. The grid starts at
		// cell (0,0) with west anchor and 5/10 pixel insets.
		lamina = new JPanel();
		lamina.setLayout(new GridBagLayout());

		grilla=new GridBagConstraints();
		// Reusing one grilla object is safe because GridBagLayout copies the constraints on each
		// add.
		grilla.gridx=0; 
		grilla.gridy=0; 

		// disposicion de objetos estandar
		grilla.weightx=0;
		grilla.weighty=0;
		grilla.fill=GridBagConstraints.NONE;
		grilla.anchor=GridBagConstraints.WEST;
		
		grilla.insets = new Insets (5,10,5,10); 
	}
	
	// abstract definitions
	abstract public void reiniciar();
	
	// debe devolver un objeto correcto o bien lanzar NombreClaveInvalido
	abstract public Object verificar() throws NombreClaveInvalido;
	abstract public ImageIcon getIcono();
	abstract public String getTitulo();
	
	// cualquier ayuda para este dialogo sera una ventan HTML simple (color fijo negro)
	public String getAyudaDialogo() {  return ""; }
}
