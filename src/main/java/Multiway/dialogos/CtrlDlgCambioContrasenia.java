package Multiway.dialogos;

import Multiway.Cons;
import Multiway.comun.EditPassword;
import Multiway.comun.LabelBold;
import Multiway.comunicacion.Comunicador;
import Multiway.excepciones.NombreClaveInvalido;

import java.io.IOException;

import javax.swing.ImageIcon;

/**
 * 
 * Panel de control para cambio de contraseñas
 * 
 *
 */
public class CtrlDlgCambioContrasenia extends ControlesEditDialogoSimple{
	private static final long serialVersionUID = 1L;
	
	private EditPassword txtActual;
	private EditPassword txtNueva;
	private EditPassword txtConfirma;
	
	// tipo de contrasenia que voy a modificar
	private int tipoContra = 0;
	
	// comunicador
	private Comunicador clave;
	
	// fuerzo el tipo de password modificada
	public CtrlDlgCambioContrasenia(int tipo) {
		// Builds the layout first, then fixes the password type sent to the device.
		this();
		tipoContra = tipo;
	}
	
	/*****************************************
	// constructor 
	*****************************************/		
	public CtrlDlgCambioContrasenia () {
		
		// Contraseña actual___
		lamina.add(new LabelBold("Contraseña actual:"),grilla);
		grilla.gridx++;
		lamina.add(getTxtActual(),grilla);
		
		// nueva contrasenia ___
		grilla.gridx=0;
		grilla.gridy=1;
		lamina.add(new LabelBold("Nueva contraseña:"),grilla);
		grilla.gridx++;
		lamina.add(getTxtNueva(),grilla);
		
		// confirmacion ________
		grilla.gridx=0;
		grilla.gridy=2;
		lamina.add(new LabelBold("Confirmación:"),grilla);
		grilla.gridx++;
		lamina.add(getTxtConfirma(),grilla);
		
		add(lamina);	
	}
	
	/*****************************************
	// icono de dialogo
	*****************************************/		
	public ImageIcon getIcono() {
		return null;
	}
	
	/*****************************************
	// Reinicio los texteos del dialogo 
	*****************************************/		
	public void reiniciar () {
		// Only the current password is selected; the other fields keep their text.
		getTxtActual().selectAll();
	}
	
	/*****************************************
	// Verifico el dialogo 
	*****************************************/	
	public Object verificar () throws NombreClaveInvalido {
		// chequeo que tenga datos
		// chequeo que tenga datos la clave
		if (!getTxtActual().hayPassword()) {
			throw new NombreClaveInvalido("Debe indicar la contraseña actual");
		}
		
		// The character check on the new password runs before the emptiness check, so its message
		// takes priority.
		if(!getTxtNueva().chequearLetrasPass()){
			throw new NombreClaveInvalido("Las contraseñas no pueden contener: '&' / '=' / '?'");
		}
		
		// chequeo que tenga datos la clave
		if (!getTxtNueva().hayPassword()) {
			throw new NombreClaveInvalido("Debe indicar la nueva contraseña");
		}
		
		if (!getTxtConfirma().hayPassword()) {
			throw new NombreClaveInvalido("Debe confirmar la nueva contraseña");
		}
		
		// verifico que sean iguales
		if (!getTxtNueva().getPassword().equals(getTxtConfirma().getPassword())) {
			throw new NombreClaveInvalido("La nueva contraseña y la confirmación deben ser iguales");
		}
		
		// inicio el cambio en el equipo
		String actual = getTxtActual().getPassword();
		String nueva = getTxtNueva().getPassword();
		// The device's answer arrives through this callback. verificar returns "OK" once the
		// request is sent, not when the change succeeds.
		cambiarClaveEnElEquipo(actual, nueva, new EventoDialogo() {
			// si lo acepto
			public void acepto() {
				// Only a reply starting with "CHANGE-OK" counts as success; any other reply is
				// shown as a wrong current password.
				if (strEvento.startsWith("CHANGE-OK")) {
					Cons.WInfo("La contraseña fue modificada con éxito", "Contraseña modificada", "cambio_clave");
				}
				else {
					// error en el cambio de verde(precaucion)
					Cons.WError("No se pudo cambiar la contraseña, verifique la contraseña actual");  
				}
			}
			
			// si lo deseso (que en realidad es lo mismo que cuando fallo la modificacion)
			public void noAcepto() {
				// error en el cambio de verde(precaucion)
				Cons.WError("Se produjo un error al intentar cambiar la contraseña");  
			}
		} );
		
		return "OK";
	}
	
	// cambio de clave en el equipo
	private void cambiarClaveEnElEquipo(String actual, String nueva, EventoDialogo ev) {
		try {
			// inicio comunicador
			clave = new Comunicador("multiway.cgi");
			// armo paquete y mando 
			clave.armarPaqueteCambioPassword(actual, nueva, String.valueOf(tipoContra));
			// llamo al CGI con reintentos
			clave.callCGIConRetry(100,true, ev);
		} catch (IOException falla) {
			// The error is reported here, but verificar still returns "OK".
			Cons.WExcepcion("Error al modificar la contraseña", falla);
		}
	}
	
	/*****************************************
	// Objetos utilizados
	*****************************************/		
	public EditPassword getTxtActual() {
		// Lazy getters let the constructor and verificar share the same fields.
		if (txtActual == null) txtActual = new EditPassword();
		return txtActual;
	}
	
	public EditPassword getTxtNueva() {
		if (txtNueva == null) txtNueva = new EditPassword();
		return txtNueva;
	}
	
	public EditPassword getTxtConfirma() {
		if (txtConfirma == null) txtConfirma = new EditPassword();
		return txtConfirma;
	}

	public String getTitulo() { return "Cambio de contraseñas"; };
}
