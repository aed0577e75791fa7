/*
 * Form for the operations-center settings held in Cons.d.regDatosEquipo. The constructor picks the
 * layout by login type: non-administrators get editable web, polling and traffic-sending fields
 * plus a password-change button, while administrators get two bold read-only labels. Cargar_Datos
 * copies the stored record into every widget through the lazy getters, creating any widget not yet
 * built. Grabar_Cambios copies the editable fields back. Each widget is built once on first
 * request and reused by later calls.
 */
package Multiway.paneles.cop;

import Multiway.Cons;
import Multiway.Global;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.Boton;
import Multiway.comun.EditEntero;
import Multiway.comun.EditPassword;
import Multiway.comun.EditTexto;
import Multiway.comun.EditTexto260;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.dialogos.CtrlDlgCambioContrasenia;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.paneles.PanelClaseBase;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PanelCentralOP extends PanelClaseBase
{
	private static final long serialVersionUID = 1L;

	private PanelClaseBase pnlConfig = null;
	private PanelClaseBase pnlEnvio = null;
	
	// envio de trafico
	private EditTexto260 txtFtp = null;
	private EditTexto260 txtCarpeta = null;
	
	// del panel de configuracion
	private EditTexto260 txtPagina = null;
	private EditTexto260 txtPoleo = null;
	private EditEntero txtTiempo = null;
	private EditEntero txtDias = null;
	private EditEntero txtLineas = null;
	private EditEntero txtMinutos = null;
	private Boton btnPassCop = null;
	
	// envio de trafico
	private EditTexto txtUsuario = null;
	private EditPassword txtPass = null;
	
	private BarraBotonesGraficos barra;
	private Label etiPagina;
	private Label etiDias;
	private Label etiLineas;
	private Label etiDiasAdmin;
	private Label etiPaginaAdmin;
	private PanelClaseBase pnlConfigAdmin;
	
	public PanelCentralOP()
	{
		// The title bar with only the help button is always added first, above either layout.
		addComponenteAPanel(getBarra());
		
		// tipo de password 3: solo se muestran los datos, sin edicion
		if (Cons.g.getTipo_de_Password() != Global.INGRESO_COMO_ADMINISTRADOR)
		{
			addComponenteAPanel(getPanelConfigWeb());
			addComponenteAPanel(getPanelEnvio(), false, 0);
		}
		else
			addComponenteAPanel(getPanelConfigWebAdmin(),false, 0);
		
		// Called after all components are added, so it closes the layout.
		finComponentesPanel();
	}
	
	/**
	 * Only the non-administrator layout has the page field on screen, so administrators get no
	 * focus request.
	 */
	public void darFoco()
	{
		if (Cons.g.getTipo_de_Password() != Global.INGRESO_COMO_ADMINISTRADOR)
			getTxtPagina().requestFocusInWindow();
	}
	
	/**
	 * Errors from any getter are routed to Cons.WExcepcion with an empty message, and the fields
	 * after the failing one keep their earlier text.
	 */
	public void Cargar_Datos()
	{
		try
		{
			getTxtPagina().setText(Cons.d.regDatosEquipo.getPagina_WEB());
			getTxtPoleo().setText(Cons.d.regDatosEquipo.getPoleo());
			getTxtTiempo().setText(Integer.toString(Cons.d.regDatosEquipo.getTiempoAviso()));
			getTxtMinutos().setText(Integer.toString(Cons.d.regDatosEquipo.getTiempoContacto()));
			getTxtLineas().setText(Integer.toString(Cons.d.regDatosEquipo.getLineasContacto()));
			getTxtDias().setText(Integer.toString(Cons.d.regDatosEquipo.getAbonoPendiente()));
			
			getTxtCarpeta().setText(Cons.d.regDatosEquipo.getCarpeta());
			getTxtFtp().setText(Cons.d.regDatosEquipo.getDirFtp());
			getTxtUsuario().setText(Cons.d.regDatosEquipo.getUsuario());
			getTxtPass().setPassword(Cons.d.regDatosEquipo.getPass());
			// The administrator's read-only labels also follow a new configuration read
			getEtiPaginaAdmin().setText(Cons.d.regDatosEquipo.getPagina_WEB());
			getEtiDiasAdmin().setText(String.valueOf(Cons.d.regDatosEquipo.getAbonoPendiente()));
		}
		catch (Exception error)
		{
			Cons.WExcepcion("", error);
		}
	}

	/**
	 * This method reads the fields txtPagina, txtPoleo, txtTiempo, txtMinutos and txtLineas
	 * directly rather than through their getters, so they must already exist; Cargar_Datos or the
	 * non-administrator constructor path creates them. The days-of-credit field is not written
	 * back.
	 */
	public void Grabar_Cambios()
	{
		try
		{
			Cons.d.regDatosEquipo.setPagina_WEB(txtPagina.getText());
			Cons.d.regDatosEquipo.setPoleo(txtPoleo.getText());

			// The three integers are reset to 0 first, so an empty field stores 0. For example, a
			// blank "minutos" stores TiempoContacto 0.
			Cons.d.regDatosEquipo.setTiempoAviso(0);
			Cons.d.regDatosEquipo.setTiempoContacto(0);
			Cons.d.regDatosEquipo.setLineasContacto(0);

			// A non-numeric entry makes parseInt throw, and the catch below then skips every later
			// step, FTP server, folder, user and password included, while earlier values stay set.
			if (txtTiempo.getText().length() > 0)
				Cons.d.regDatosEquipo.setTiempoAviso(Integer.parseInt(txtTiempo.getText()));

			if (txtMinutos.getText().length() > 0)
				Cons.d.regDatosEquipo.setTiempoContacto(Integer.parseInt(txtMinutos.getText()));

			if (txtLineas.getText().length() > 0)
				Cons.d.regDatosEquipo.setLineasContacto(Integer.parseInt(txtLineas.getText()));

			// envio de trafico
			Cons.d.regDatosEquipo.setDirFtp(getTxtFtp().getText());
			Cons.d.regDatosEquipo.setCarpeta(getTxtCarpeta().getText());
			Cons.d.regDatosEquipo.setUsuario(getTxtUsuario().getText());
			
			// The password is read from the password widget, not as plain field text.
			Cons.d.regDatosEquipo.setPass(getTxtPass().getPassword());
		}
		catch (Exception error)
		{
			Cons.WExcepcion("Falló la grabación de COP", error);
		}
	}
	
	public BarraBotonesGraficos getBarra()
	{	if (barra == null)
		{	barra = new BarraBotonesGraficos("Central operativa", BarraBotonesGraficos.BTN_AYUDA);
		}
		return barra;
	}
	
	/**
	 * Shares the page and days captions with the editable layout, but pairs them with bold labels
	 * in place of edit fields.
	 */
	private PanelClaseBase getPanelConfigWebAdmin()
	{	if (pnlConfigAdmin == null)
		{	pnlConfigAdmin = new PanelClaseBase(true);
			pnlConfigAdmin.setBordeBold("Datos de la central operativa");
			
			pnlConfigAdmin.add2ComponentesAPanel(getEtiPagina(),getEtiPaginaAdmin(), 10);
			pnlConfigAdmin.add2ComponentesAPanelHfill(getEtiDias(),getEtiDiasAdmin(), 5);
			
			pnlConfigAdmin.finComponentesPanel();
		}
		return pnlConfigAdmin;
	}
	
	/**
	 * The spacing numbers passed with each pair set the gap before that row; the last row uses the
	 * Hfill variant.
	 */
	private PanelClaseBase getPanelConfigWeb()
	{	if (pnlConfig == null)
		{	pnlConfig = new PanelClaseBase(true);
			pnlConfig.setBordeBold("Datos de la central operativa");
			
			pnlConfig.add2ComponentesAPanel(getEtiPagina(),getTxtPagina(), 5);
			
			pnlConfig.add2ComponentesAPanel(new Label("Página de poleo"),getTxtPoleo(), 10);
			// The field is wrapped with a trailing " minutos" caption, and that wrapper, not the
			// bare field, goes into the panel.
			pnlConfig.add2ComponentesAPanel(new Label("Poleo 'en línea'"),getTxtTiempo().getEditConLabel(" minutos"), 5);
			
			pnlConfig.add2ComponentesAPanel(getEtiDias(),getTxtDias(), 10);
			
			// linea final con el boton para cambiar password
			pnlConfig.add2ComponentesAPanelHfill(null,getBtnPassCop(), 10);
			
			pnlConfig.finComponentesPanel();
		}
		return pnlConfig;
	}
	
	private Label getEtiPagina()
	{	if (etiPagina == null)
		{	etiPagina = new Label("Página web:");
			// The 220-pixel width matches the "Envío por líneas:" caption, so the captions line up
			// in the two bordered panels.
			etiPagina.setPreferredSize(new Dimension(220, 16));
		}
		return etiPagina;
	}
	
	private Label getEtiDias()
	{	if (etiDias == null)
		{	etiDias = new Label("Días de abono:");
		}
		return etiDias;
	}
	
	private PanelClaseBase getPanelEnvio()
	{	if (pnlEnvio == null)
		{	pnlEnvio = new PanelClaseBase(true);
			pnlEnvio.setBordeBold("Envío de tráfico");
			
			pnlEnvio.add2ComponentesAPanel(getEtiLineas(),getTxtLineas(), 5);
			pnlEnvio.add2ComponentesAPanel(new Label("Envío por tiempo:"),getTxtMinutos().getEditConLabel(" minutos"), 10);
			
			pnlEnvio.add2ComponentesAPanel(new Label("Servidor FTP:"),getTxtFtp(), 5);
			pnlEnvio.add2ComponentesAPanel(new Label("Carpeta remota:"),getTxtCarpeta(), 5);
			pnlEnvio.add2ComponentesAPanel(new Label("Usuario:"),getTxtUsuario(), 5);
			pnlEnvio.add2ComponentesAPanelHfill(new Label("Contraseña:"),getTxtPass(), 5);
			
			pnlEnvio.finComponentesPanel();
		}
		return pnlEnvio;
	}
	
	private Label getEtiLineas()
	{	if (etiLineas == null)
		{	etiLineas = new Label("Envío por líneas:");
			etiLineas.setPreferredSize(new Dimension(220, 16));
		}
		return etiLineas;
	}
	
	private EditTexto260 getTxtPagina()
	{	if (txtPagina == null)
		{	txtPagina = new EditTexto260();
			txtPagina.setDimension250();
		}
		return txtPagina;
	}
	
	private EditTexto260 getTxtPoleo()
	{	if (txtPoleo == null)
		{	txtPoleo = new EditTexto260();
			txtPoleo.setDimension250();
		}
		return txtPoleo;
	}
	
	private EditEntero getTxtTiempo()
	{	if (txtTiempo == null)
		{	txtTiempo = new EditEntero();
		}
		return txtTiempo;
	}
	
	private EditEntero getTxtDias()
	{	if (txtDias == null)
		{	txtDias = new EditEntero();
			// Disabled because the days of credit are only shown here; Grabar_Cambios never saves
			// this value.
			txtDias.setEnabled(false);
		}
		return txtDias;
	}
	
	private Boton getBtnPassCop()
	{	
		if (btnPassCop == null)
		{	btnPassCop = new Boton("Cambiar contraseña");
			btnPassCop.setToolTipText("Cambiar la contraseña para acceder via web");
			btnPassCop.setMinimumSize(new Dimension(150,20));
			// Each click opens a new change-password dialog; the panel keeps no reference to it.
			btnPassCop.addActionListener(new ActionListener ()
			{	public void actionPerformed(ActionEvent e)
				{	new DialogoIngresoSimple(new CtrlDlgCambioContrasenia(1),"cambio_clave",null);
				}
			});
		}
		return btnPassCop;
	}
	
	private EditEntero getTxtLineas() 
	{	if (txtLineas == null)
		{	txtLineas = new EditEntero();
		}
		return txtLineas;
	}
	
	private EditEntero getTxtMinutos() 
	{	if (txtMinutos == null)
		{	txtMinutos = new EditEntero();
		}
		return txtMinutos;
	}
	
	public EditTexto260 getTxtFtp() 
	{	if (txtFtp == null)
		{	txtFtp = new EditTexto260();
			txtFtp.setDimension250();
		}
		return txtFtp;
	}
	
	public EditTexto260 getTxtCarpeta()
	{	if (txtCarpeta == null)
		{	txtCarpeta = new EditTexto260();
			txtCarpeta.setDimension250();
		}
		return txtCarpeta;
	}
	
	public EditTexto getTxtUsuario()
	{	if (txtUsuario == null)
		{	txtUsuario = new EditTexto();
		}
		return txtUsuario;
	}
	
	public EditPassword getTxtPass()
	{	if (txtPass == null)
		{	txtPass = new EditPassword();
		}
		return txtPass;
	}
	
	/**
	 * The label text comes from the record at first creation, and Cargar_Datos refreshes it on
	 * each later load.
	 */
	private Label getEtiDiasAdmin()
	{	if (etiDiasAdmin == null)
			etiDiasAdmin = new LabelBold(String.valueOf(Cons.d.regDatosEquipo.getAbonoPendiente()));
		return etiDiasAdmin;
	}
	
	/**
	 * Like the days label, this starts from the record when it is first built and is kept current
	 * by Cargar_Datos.
	 */
	private Label getEtiPaginaAdmin()
	{	if (etiPaginaAdmin == null)
			etiPaginaAdmin = new LabelBold(Cons.d.regDatosEquipo.getPagina_WEB());
		return etiPaginaAdmin;
	}
}
