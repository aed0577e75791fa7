package Multiway.dialogos;

import Multiway.Cons;
import Multiway.comun.EditPassword;
import Multiway.comun.EditTexto;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegUsuario;
import Multiway.excepciones.NombreClaveInvalido;

import java.util.Iterator;

import javax.swing.ImageIcon;

public class CtrlDlgLogueo extends ControlesEditDialogoSimple {
	// version serial
	private static final long serialVersionUID = 1L;

	private EditTexto txtNombre = null; 
	private EditPassword txtPass = null;

	private boolean esRelogueo;
	
	public CtrlDlgLogueo(boolean es_relogueo){

		esRelogueo = es_relogueo;
		
		// The header spans both columns. gridwidth is then set back to 1 so the following rows use
		// single cells.
		if (esRelogueo) {
			grilla.gridx = 0;
			grilla.gridwidth = 2;
			lamina.add(new LabelBold("Vuelva a ingresar la contraseña"),grilla);
			grilla.gridwidth = 1;
			grilla.gridy ++;
		}
		
		grilla.gridx = 0;
		lamina.add(new LabelBold("Usuario:"), grilla);
		grilla.gridx = 1;
		
		lamina.add(getTxtNombre(), grilla);
		grilla.gridy++;

		// si es relogueo debo reingresar la contrasenia web, por, si me cambiaron
		// la contrasenia web mientras NO estaba logueado.
		if (esRelogueo) {
			// dejo el nombre del ultimo usuario logueado
			getTxtNombre().setText(Cons.g.NumeroUsuarioLogueo);
			// deshabilito el campo del nombre ya que no debo entrar con otro usuario sin salir
			getTxtNombre().setEnabled(false);

			grilla.gridx = 0;
			lamina.add(new LabelBold("Contraseña web:"), grilla);
			grilla.gridx = 1;

			// The password field is only shown when logging in again; reiniciar still creates and
			// clears it otherwise.
			lamina.add(getTxtPassword(), grilla);
			grilla.gridy++;
		}
		// cargo el panel
		add(lamina);
	}
	
	public EditTexto getTxtNombre() {
		if(txtNombre == null) {
			txtNombre = new EditTexto();
			txtNombre.setDimension150();
		}
		return txtNombre;
	}
	
	public EditPassword getTxtPassword() {
		if (txtPass == null){
			txtPass = new EditPassword();
		}
		return txtPass;
	}
	
	/*****************************************
	// Reinicio los texteos del dialogo 
	*****************************************/	
	public void reiniciar() {
		// si el nombre esta habilitado
		if (getTxtNombre().isEnabled()) {
			// le pongo el foco
			getTxtNombre().selectAll();
			getTxtNombre().requestFocusInWindow();
		} else {
			getTxtPassword().requestFocusInWindow();
		}
		// Clears the password every time the dialog is reset, including after a failed attempt.
		getTxtPassword().setPassword("");
	}

	// obtengo el usuario con ese nombre o numero de casilla
	private RegUsuario obtenerUsuario(String num, String clave) throws NombreClaveInvalido {
		
		Iterator iterator = getListado().iterator();
		while (iterator.hasNext()) {
			RegUsuario user = (RegUsuario) iterator.next();
			// Matches the name or the mailbox number. The first match in list order wins.
			if (num.equals(user.getNombre()) || num.equals(user.numCasilla))
				return user;
		}
		throw new NombreClaveInvalido("Nombre o número de usuario inválido");
	}

	public ListaRegDB<RegUsuario> getListado() {
		return Cons.d.listaDbUsuarios;
	}

	/*****************************************
	// Verifico el dialogo 
	*****************************************/	
	public Object verificar () throws NombreClaveInvalido {
		
		// Return type depends on the mode: the password String when logging in again, otherwise
		// the matching RegUsuario.
		String pass = null;
		// si es relogueo obtengo el password y lo devuelvo como un String (no como un RegUser)
		if (esRelogueo) {
			pass = getTxtPassword().getPassword();
			// si no hay password
			if (pass.isEmpty())
				throw new NombreClaveInvalido("Debe indicar la contraseña");
			// devuelvo el password
			return pass;
		}
		return obtenerUsuario(getTxtNombre().getText(), pass);
	}

	// icono del componente
	public ImageIcon getIcono() { return icono; }

	public String getTitulo() {
		return esRelogueo ? "Acceso denegado" : "Indique el nombre o el número de usuario";
	}
}
