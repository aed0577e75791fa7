package Multiway.paneles.locucion;

import Multiway.comun.EditTexto;
import Multiway.comun.LabelBold;
import Multiway.dialogos.ControlesEditDialogoSimple;
import Multiway.excepciones.NombreClaveInvalido;

import java.awt.GridBagConstraints;

import javax.swing.ImageIcon;

/**
 * Diálogo de edición de un nombre de archivo. Lo usa PanelLocucion.
 */

public class CtrlDlgRenombrarArchivo extends ControlesEditDialogoSimple {

	private static final long serialVersionUID = 1L;
	private Audio archivo=null;
	private EditTexto txtNombre=null;
	/**
	 * Crea el diálogo e inicaliza sus variables
	 */
	public CtrlDlgRenombrarArchivo(Audio archivo) {
		// guarda un puntero para saber el nombre original del archivo
		this.archivo=archivo;
		// agrega los controles al diálogo
		lamina.add(new LabelBold("Nombre:"),grilla);
		// The label took the current position of grilla. These changes move the text field to
		// column 1 and let it stretch, and they remain in grilla for any later add.
		grilla.gridx=1;
		grilla.fill=GridBagConstraints.HORIZONTAL;
		grilla.weightx=1;
		lamina.add(getTxtNombre(),grilla);
		
		add(lamina);
    }
	
	/**
	 * This dialog shows no icon.
	 */
	public ImageIcon getIcono() { return null; }

	/** reinicia el diálogo */
	public void reiniciar() {
		// recupera el nombre del archivo seleccionado en el panel
		if (archivo.queEs() == Audio.ES_CARPETA)
			getTxtNombre().setText((archivo.getNombre()).substring(1));
		else
			getTxtNombre().setText((archivo.getNombre()));
		// selecciona el nombre para que pueda sobrescribirse
		getTxtNombre().selectAll();
		getTxtNombre().requestFocusInWindow();
	}
	
	/**
	 * Returns the new name as a String. Dots, slashes, backslashes, '?' and '*' are replaced with
	 * '_', so none of them reach the rename command.
	 */
	public Object verificar() throws NombreClaveInvalido {
		String nombre = getTxtNombre().getText();
		nombre = nombre.replace('.','_');
		nombre = nombre.replace('/','_');
		nombre = nombre.replace('\\','_');
		nombre = nombre.replace('?','_');
		nombre = nombre.replace('*','_');
        // The check runs after the replacements, so "..." is accepted as "___". Only an empty
        // field is rejected.
        if (nombre.isEmpty())
            throw new NombreClaveInvalido("Debe indicar el nuevo nombre");
        else
            return nombre;
	}

	public EditTexto getTxtNombre() {
		if (txtNombre == null) {
			txtNombre = new EditTexto();
			txtNombre.setDimension250();
		}
		return txtNombre;
	}
	public String getTitulo() {
		return "Cambiar nombre del archivo";
	}
}
