/*
 * Edits the shared SMTP settings in Cons.d.configSMTP. Cargar_Datos copies the server, account,
 * password and port into four lazily built fields, and Grabar_Cambios writes them back. The port
 * field checks its value on every key release and turns red above 65535. That check decides
 * whether the port is saved at all.
 */
package Multiway.paneles.email;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EditEntero;
import Multiway.comun.EditPassword;
import Multiway.comun.EditTexto260;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.ListaRegDB;
import Multiway.config.ConfigSMTP;
import Multiway.datos.RegUsuario;
import Multiway.paneles.PanelClaseBase;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class PanelEnvioEMails extends PanelClaseBase {

	private static final long serialVersionUID = 1L;

	private EditTexto260 txtServidor = null;
	private EditTexto260 txtCuenta = null;
	private EditPassword txtPass = null;
	private EditEntero txtPuerto = null;
	private PanelClaseBase pnlServers = null;
	private BarraBotonesGraficos barra;
	private Label etiMailSale;
	
	/**
	 * Set by verificarMaximoSMTP on each key release in the port field. It stays false until the
	 * first such check, so the port is written back only after the user has typed in the field and
	 * the value is at most 65535.
	 */
	private boolean puedegrabarSMTP;


	public PanelEnvioEMails(){
		// Places the title bar and the server box; the other slots of the layout are left empty.
		init_barraY3componentes(getBarra(), getPnlServers(), false, null, false, null, false);
	}

	@Override
	public void darFoco() {
		getTxtServidor().requestFocusInWindow();
	}

	public PanelClaseBase getPnlServers(){
		if(pnlServers==null){
			pnlServers = new PanelClaseBase(true);
			pnlServers.setBordeBold("Servidor de correo");
			pnlServers.add2ComponentesAPanel(
					getEtiMailSale(), getTxtServidor(), 10);
			pnlServers.add2ComponentesAPanel(
					new Label("Nombre de cuenta:"), getTxtCuenta(), 5);
			pnlServers.add2ComponentesAPanel(
					new Label("Contraseña:"), getTxtPass(), 10);
			pnlServers.add2ComponentesAPanelHfill(
					new Label("Número de puerto:"), getTxtPuerto(), 0);

			// Runs only after all four label and field rows have been added to the box.
			pnlServers.finComponentesPanel();
			
		}
		return pnlServers;
	}

	/**
	 * Forwards the change event to the server and account fields only, so edits to the password or
	 * port are not reported through it.
	 */
	public void notificarCambio(EventoSimple ev){
		getTxtServidor().avisarCambio(ev);
		getTxtCuenta().avisarCambio(ev);
	}

	private Label getEtiMailSale() {
		if(etiMailSale==null){
			etiMailSale = new Label("Servidor SMTP:");
			etiMailSale.setPreferredSize(new Dimension(220, 16));
		}
		return etiMailSale;
	}

	public BarraBotonesGraficos getBarra() {
		if(barra==null){
			barra = new BarraBotonesGraficos("Envío de e-mails", BarraBotonesGraficos.BTN_AYUDA);
		}
		return barra;
	}

	@Override
	public void Cargar_Datos() {
		ConfigSMTP sm = Cons.d.configSMTP;
		getTxtServidor().setText(sm.getNombreDelServidor());
		getTxtCuenta().setText(sm.getNombreCuenta());
		getTxtPass().setPassword(sm.getContrasenia());

		getTxtPuerto().setText(String.valueOf(sm.getPuerto()));
		// The field was already built by the call above. Black clears any red left from an earlier
		// out-of-range port, though the save flag keeps its last value.
		txtPuerto.setForeground(Color.black);
	}

	@Override
	public void Grabar_Cambios() {
		ConfigSMTP sm = Cons.d.configSMTP;
		sm.setNombreDelServidor(getTxtServidor().getText());
		sm.setNombreCuenta(getTxtCuenta().getText());
		sm.setContrasenia(getTxtPass().getPassword());
		
		// Example: typing 70000 leaves the flag false, so the stored port keeps its old value
		// while the server, account and password are still written.
		if (puedegrabarSMTP)
			sm.setPuerto(getTxtPuerto().getText());
		
	}


	public EditTexto260 getTxtServidor() {
		if(txtServidor==null){
			txtServidor = new EditTexto260();
			txtServidor.setDimension250();
		}
		return txtServidor;
	}


	public EditTexto260 getTxtCuenta() {
		if(txtCuenta==null){
			txtCuenta = new EditTexto260();
		}
		return txtCuenta;
	}


	public EditPassword getTxtPass() {
		if(txtPass==null){
			txtPass = new EditPassword(false, false, true);
		}
		return txtPass;
	}


	public EditEntero getTxtPuerto() {
		if(txtPuerto==null){
			txtPuerto = new EditEntero();
			txtPuerto.addKeyListener(new KeyListener(){
				@Override
				public void keyPressed(KeyEvent e) {}
				@Override
				public void keyReleased(KeyEvent e) {
					verificarMaximoSMTP();
				}
				@Override
				public void keyTyped(KeyEvent e) {}
			});
		}
		return txtPuerto;
	}
	
	private void verificarMaximoSMTP(){
		String numSMTP = txtPuerto.getText();
		// Text that is not a number counts as out of range.
		int numEntero = numSMTP.isEmpty() ? 0 : txtPuerto.getIntValue(Integer.MAX_VALUE);
		if (numEntero > 65535){
			txtPuerto.setForeground(Color.red);
			puedegrabarSMTP = false;
		}else{
			txtPuerto.setForeground(Color.black);
			puedegrabarSMTP = true;
		}
	}

	private ListaRegDB<RegUsuario> getUsuario() {
		return Cons.d.listaDbUsuarios;
	}

	@Override
	public boolean tieneDatos() {
		// Answers from the size of the user list, not from the SMTP fields; any user record makes
		// it true.
		if(getUsuario().getTamanio()>0){
			return true;
		}
		return false;
	}
}
