/*
 * Builds the login panel of the Multiway access dialog, with four tabs: direct IP, serial-number
 * lookup through the dynIP service, a virtual Multiway simulator, and a tool that forces the
 * factory IP. Changing a combo refills the credential fields from the stored device list in
 * Cons.lstMW, and the simulator fields recompute per-model board limits. verificar validates the
 * active tab, records the attempt in static log_ fields and saves it. It then keeps the dialog
 * open while a task deferred with SwingUtilities.invokeLater resolves the address, logs in and
 * checks the required software revision. The static fields and dlgLogueo carry state between
 * verificar and that deferred task.
 */
package Multiway.dialogos;

import Multiway.Cons;
import Multiway.Revision;
import Multiway.DatosLogueoEquipos;
import Multiway.barra.BotonGrafico30x30;
import Multiway.comun.Boton;
import Multiway.comun.Check;
import Multiway.comun.Combo;
import Multiway.comun.ComboServidor;
import Multiway.comun.EditEntero;
import Multiway.comun.EditPassword;
import Multiway.comun.EditTexto;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comunicacion.Comunicador;
import Multiway.excepciones.NombreClaveInvalido;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every sub-panel and control is created lazily by its getter, so code must go through the getters
 * rather than the fields, which stay null until first requested.
 */
public class CtrlDlgElegirMW extends ControlesEditDialogoSimple {
	private static final long serialVersionUID = 1L;
	
	private JTabbedPane tabPanel;
	private PanelControles pnlIPMW;
	private PanelControles pnlSerial;
	private PanelControles pnlSimulador;
	private PanelControles pnlHerramientas;
	
	private ComboServidor cboEquipo;
	private EditTexto txtUserIP = null;
	private EditPassword txtPassIP = null;
	private Check chkKeepIP=null;
	
	private Combo cboSerial;
	private EditPassword txtKSer = null;
	private EditTexto txtUserSer = null;
	private EditPassword txtPassSer = null;
	private Check chkKeepSer=null;
	
	private Combo cboSimular;
	private Combo cboSimMW;
	private EditEntero edNfxs;
	private EditEntero edNfxo;
	private EditEntero edNgsm;
	private EditEntero edNvoip;
	private EditTexto txtSimDesc = null;
	/**
	 * Simulator host read from the stored entry in completarDatosSimulador; verificar uses it as
	 * the address to connect to, with a fallback when it is empty.
	 */
	private String simulador="";
	
	
	private BotonGrafico30x30 btnDelIP = null;
	private BotonGrafico30x30 btnDelDYNIP = null;
	private Boton btnRecupero=null;
	
	/**
	 * Fills the IP tab from the stored entry whose key is the combo text; the keep-password box
	 * starts checked only when a password was stored, so an empty stored password leaves it
	 * unchecked.
	 */
	private void completarDatosIP() {
		String equipo=getCboEquipo().getText();
		getTxtUserIP().setText(Cons.lstMW.getUserEquipo(equipo,DatosLogueoEquipos.TIPO_IP));
		String pass=Cons.lstMW.getPassEquipo(equipo,DatosLogueoEquipos.TIPO_IP);
		getTxtPasswordIP().setPassword(pass);
		getChkKeepIP().setSelected(!pass.isEmpty());
		enableQuitarLista(getBtnDelIP(),getCboEquipo());
	}
	
	/**
	 * Same as the IP case but keyed by the serial number, also loading the dynIP key that is
	 * stored alongside it.
	 */
	private void completarDatosDynIP() {
		String serial=getCboSerial().getSelAsString();
		getTxtKSer().setPassword(Cons.lstMW.getDynKeyEquipo(serial,DatosLogueoEquipos.TIPO_DYNIP));
		getTxtUserSer().setText(Cons.lstMW.getUserEquipo(serial,DatosLogueoEquipos.TIPO_DYNIP));
		String passSer=Cons.lstMW.getPassEquipo(serial,DatosLogueoEquipos.TIPO_DYNIP);
		getTxtPasswordSer().setPassword(passSer);
		getChkKeepSer().setSelected(!passSer.isEmpty());
		enableQuitarLista(getBtnDelDynIP(),getCboSerial());
	}
	
	/**
	 * Simulator entries reuse the stored-entry slots differently: the dynIP-key slot holds the
	 * simulator host, the user slot holds the board parameter string and the password slot holds
	 * the description.
	 */
	private void completarDatosSimulador() {
		// Items look like "Sim-3: desc", so the first five characters give the key "Sim-3"; this
		// assumes single-digit simulator numbers, as getCboSimular builds only Sim-1 to Sim-9.
		String simnum=getCboSimular().getSelAsString().substring(0,5);
		simulador=Cons.lstMW.getDynKeyEquipo(simnum,DatosLogueoEquipos.TIPO_SIMULADOR);
		setSimulParams(Cons.lstMW.getUserEquipo(simnum,DatosLogueoEquipos.TIPO_SIMULADOR));
		String descrip=Cons.lstMW.getPassEquipo(simnum,DatosLogueoEquipos.TIPO_SIMULADOR);
		getTxtSimDesc().setText(descrip);
		updateMaxPlacas();
	}
	
	public CtrlDlgElegirMW() {
		// The server list is prepared before the tabs are built so that the IP combo created
		// inside getTabPanel can load it.
		Cons.lstMW.setComboServidorEquipos();
		
		lamina.add(getTabPanel(),grilla);
		
		// Both tabs are filled even when not selected, so switching tabs later shows the stored
		// data without another lookup.
		completarDatosIP();
		completarDatosDynIP();
		
		// Restores the last simulator used; for example "Sim-3" parses to 3 and selects index 2,
		// values above 9 are capped to 9 (index 8), and an unparsable suffix falls back to index
		// 0.
		if (!Cons.lstMW.lastSimular.isEmpty()) {
			int n=0;
			try {
				n=Integer.parseInt(Cons.lstMW.lastSimular.substring(4));
				if (n>9) n=9;
				if (n>0) n--;
			} catch (Exception ex) {
				n=0;
			}
			getCboSimular().setSelectedIndex(n);
		}
		completarDatosSimulador();
		
		add(lamina);
		
		// Deferred until the dialog is laid out so that any pending help request opens after this
		// panel exists.
		SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	Cons.getPanelAyuda().abrirAyudaPendiente();
            }
        });
	}
	
	private JTabbedPane getTabPanel() {
		if (tabPanel==null) {
			tabPanel=new JTabbedPane(JTabbedPane.TOP,JTabbedPane.WRAP_TAB_LAYOUT);
			tabPanel.setFocusable(false);
			tabPanel.setFont(Cons.Letra_DefaultBold);
			
			tabPanel.addTab("Acceso por IP",null,getPnlIPMultiway(),null);
			tabPanel.addTab("Acceso dynIP MW",null,getPnlSerialNum(),null);
			tabPanel.addTab("MW virtual",null,getPnlSimulador(),null);
			tabPanel.addTab("Herramientas",null,getPnlHerramientas(),null);
			
			tabPanel.setPreferredSize(new Dimension(450,350));
			
			// Tab order matches the tipo constants offset by one, which verificar also relies on;
			// only types above TIPO_IP up to TIPO_SIMULADOR change the selection, so other stored
			// values leave the first tab selected.
			int ntab=Cons.lstMW.lastTipo;
			if (ntab>DatosLogueoEquipos.TIPO_IP && ntab<=DatosLogueoEquipos.TIPO_SIMULADOR) tabPanel.setSelectedIndex(ntab-1);
			
			// Refreshes the contextual help only while the help panel is visible, so that it
			// follows the newly selected tab.
			tabPanel.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					if (Cons.esPanelAyudaVisible()) Cons.mostrarAyudaContextual();
				}
			});
		}
		return tabPanel;
	}
	
	/**
	 * The HTML prefix of non-breaking spaces indents the text, since plain leading spaces would be
	 * collapsed by HTML rendering.
	 */
	private Label newInfoLabel(String text,int sz) {
		Label lbl=new Label("<html>&nbsp;&nbsp;&nbsp;"+text);
		lbl.setBackground(Color.white);
		lbl.setPreferredSize(new Dimension(sz,sz));
		lbl.setOpaque(true);
		return lbl;
	}
	
	/**
	 * One header line gets a 40-pixel label, two lines get 30 pixels each, keeping the header
	 * block of similar height; a blank spacer row follows.
	 */
	private void addTextHeader(PanelControles pnl,String t1,String t2) {
		pnl.grilla.insets=new Insets(0,10,0,10);
		if (t2==null) {
			pnl.addCompAGrillaDobleAncho(newInfoLabel(t1,40));
		} else {
			pnl.addCompAGrillaDobleAncho(newInfoLabel(t1,30));
			pnl.addCompAGrillaDobleAncho(newInfoLabel(t2,30));
		}
		Label lbl=new Label(" ");
		lbl.setPreferredSize(Cons.dimTexto100);
		pnl.addCompAGrilla(lbl,new Label(" "));
		// Tight insets apply only to the header rows; the normal spacing is restored for the
		// controls added afterwards.
		pnl.grilla.insets=new Insets(5,10,5,10);
	}

	private JPanel getPnlIPMultiway() {
		if (pnlIPMW==null) {
			pnlIPMW=new PanelControles();
			pnlIPMW.setNcolGrilla(3);
			
			addTextHeader(pnlIPMW,"Acceda a un <b>Multiway</b> dando su direcci\u00f3n IP",null);
			
			pnlIPMW.addCompAGrillaCol2(new Label(" "));
			pnlIPMW.addCompAGrilla("IP Multiway:",getCboEquipo(),getBtnDelIP());			
			pnlIPMW.addCompAGrillaCol2(new Label(" "));
			pnlIPMW.addCompAGrilla("Usuario:",getTxtUserIP());
			pnlIPMW.addCompAGrilla("Contrase\u00f1a:",getTxtPasswordIP());
			pnlIPMW.addCompAGrillaCol2(getChkKeepIP());
			pnlIPMW.addVFiller();
		}
		return pnlIPMW.lamina;
	}
	
	private JPanel getPnlSerialNum() {
		if (pnlSerial==null) {
			pnlSerial=new PanelControles();
			pnlSerial.setNcolGrilla(3);
			
			addTextHeader(pnlSerial,"Acceda a un <b>Multiway</b> dando su n\u00famero de serie","<i>(requiere habilitar el servicio <b>dynIP Multiway</b>)</i>");
			
			pnlSerial.addCompAGrilla("N\u00famero de serie:",getCboSerial(),getBtnDelDynIP());
			pnlSerial.addCompAGrilla("Clave dynIP MW:",getTxtKSer());
			pnlSerial.addCompAGrillaCol2(new Label(" "));
			pnlSerial.addCompAGrilla("Usuario:",getTxtUserSer());
			pnlSerial.addCompAGrilla("Contrase\u00f1a:",getTxtPasswordSer());
			pnlSerial.addCompAGrillaCol2(getChkKeepSer());
			pnlSerial.addVFiller();
		}
		return pnlSerial.lamina;
	}
	
	/**
	 * Both delete buttons route to quitarDeLista with their entry type, which picks the matching
	 * combo.
	 */
	private BotonGrafico30x30 getBtnDelIP() {
		if (btnDelIP==null) {
			btnDelIP=new BotonGrafico30x30("Quitar de la lista",Cons.g.getIconoBorrar());
			btnDelIP.setSizeBoton(25);
			btnDelIP.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					quitarDeLista(DatosLogueoEquipos.TIPO_IP);
				}
			});
		}
		return btnDelIP;
	}
	
	private BotonGrafico30x30 getBtnDelDynIP() {
		if (btnDelDYNIP==null) {
			btnDelDYNIP=new BotonGrafico30x30("Quitar de la lista",Cons.g.getIconoBorrar());
			btnDelDYNIP.setSizeBoton(25);
			btnDelDYNIP.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					quitarDeLista(DatosLogueoEquipos.TIPO_DYNIP);
				}
			});
		}
		return btnDelDYNIP;
	}
	
	/**
	 * The button is enabled only when the combo text is non-empty and matches an existing item, so
	 * freshly typed text that is not yet in the list cannot be removed.
	 */
	private void enableQuitarLista(Boton btn,Combo cbo) {
		boolean en=false;
		
		String txt=cbo.getSelAsString();
		if (!txt.isEmpty()) {
			int i=cbo.getItemPos(txt);
			if (i>=0) en=true;
		}
		
		btn.setEnabled(en);
	}
	
	/**
	 * Any type other than IP or dynIP is ignored, since only those two tabs keep removable lists.
	 */
	private void quitarDeLista(int tipo) {
		Combo cbo;
		
		if (tipo==DatosLogueoEquipos.TIPO_IP) {
			cbo=getCboEquipo();
		} else if (tipo==DatosLogueoEquipos.TIPO_DYNIP) {
			cbo=getCboSerial();
		} else {
			return;
		}
		
		String txt=cbo.getSelAsString();
		if (!txt.isEmpty()) {
			int i=cbo.getItemPos(txt);
			if (i>=0) {
				// The entry type and item index are captured in the dialog event as intEvento and
				// intEvento2, because the confirmation runs later in acepto.
				Cons.WyesNo("\u00bfConfirma quitar "+txt+" de la lista?","Quitar de la lista",new EventoDialogo(tipo,i) {
					public void acepto() {
						Combo cbo;
						if (intEvento==DatosLogueoEquipos.TIPO_IP) {
							cbo=getCboEquipo();
						} else {
							cbo=getCboSerial();
						}
						// The removed index is the one captured when the prompt was shown, while
						// the key deleted from storage is the text selected at confirmation time.
						String txt=cbo.getSelAsString();
						cbo.removeItemAt(intEvento2);
						Cons.lstMW.delEquipoConKey(intEvento,txt);
						
						// After a removal the first remaining item is selected, which fires the
						// change handler and refills the fields; an emptied list just disables the
						// button.
						if (cbo.getItemCount()>0) {
							cbo.setSelectedIndex(0);
						} else {
							if (intEvento==DatosLogueoEquipos.TIPO_IP) {
								getBtnDelIP().setEnabled(false);
							} else {
								getBtnDelDynIP().setEnabled(false);
							}
						}
					}
				});
			}
		}
	}
	
	private JPanel getPnlSimulador() {
		if (pnlSimulador==null) {
			pnlSimulador=new PanelControles();
			
			addTextHeader(pnlSimulador,"Si no dispone de un <b>Multiway</b>, puede probar con uno virtual!",null);
			
			// NONE with WEST anchoring keeps the simulator controls at their preferred width,
			// aligned to the left.
			pnlSimulador.grilla.fill=GridBagConstraints.NONE;
			pnlSimulador.grilla.anchor=GridBagConstraints.WEST;
			
			pnlSimulador.addCompAGrilla("MW virtual:",getCboSimular());
			pnlSimulador.addCompAGrillaCol2(new Label(" "));
			
			pnlSimulador.addCompAGrilla("Descripci\u00f3n:",getTxtSimDesc());
			pnlSimulador.addCompAGrilla("Modelo:",getCboSimMW());
			pnlSimulador.addCompAGrilla("Placas FXS:",getEdNfxs().getEditConLabel(" "));
			pnlSimulador.addCompAGrilla("Placas FXO:",getEdNfxo().getEditConLabel(" "));
			pnlSimulador.addCompAGrilla("Placas GSM:",getEdNgsm().getEditConLabel(" "));
			pnlSimulador.addCompAGrilla("Placas VoIP:",getEdNvoip().getEditConLabel(" "));
			pnlSimulador.addVFiller();
		}
		return pnlSimulador.lamina;
	}
	
	private JPanel getPnlHerramientas() {
		if (pnlHerramientas==null) {
			pnlHerramientas=new PanelControles();
			
			addTextHeader(pnlHerramientas,"Recupere el acceso a un <b>Multiway</b>",null);
			
			pnlHerramientas.grilla.fill=GridBagConstraints.NONE;
			pnlHerramientas.grilla.anchor=GridBagConstraints.WEST;
			
			pnlHerramientas.addCompAGrillaDobleAncho(new Label("Si no puede acceder al Multiway porque est\u00e1 configurado"));
			pnlHerramientas.addCompAGrillaDobleAncho(new Label("para usar una red distinta, utilice esta herramienta"));
			pnlHerramientas.addCompAGrillaDobleAncho(new Label("para forzar temporalmente el uso del IP de f\u00e1brica."));
			
			pnlHerramientas.addCompAGrillaDobleAncho(new Label(" "));
			
			pnlHerramientas.addCompAGrillaDobleAncho(new LabelBold("Lea la ayuda para ver como proceder"));

			pnlHerramientas.addCompAGrillaDobleAncho(new Label(" "));
	
			pnlHerramientas.addCompAGrillaDobleAncho(getBtnRecupero());
			
			pnlHerramientas.addVFiller();
		}
		return pnlHerramientas.lamina;
	}

	/**
	 * Called to reset focus when the dialog is reopened; it targets the IP combo whatever tab is
	 * selected.
	 */
	@Override
	public void reiniciar() {
		getCboEquipo().requestFocusInWindow();
	}
	
	// Datos del ultimo intento de logueo, completados por verificar
	static int log_tipoLogueo=0;
	static String log_equipo=""; // si es por IP, es el valor de la caja de texto.
	static String log_usuario="";
	static String log_pass="";
	static String log_sernum="";
	static String log_dynipkey="";
	static public String log_simNum="";
	static public String log_simdesc="";
	static public String log_simpar="";
	
	@Override
	public Object verificar() throws NombreClaveInvalido {
		// Converts the zero-based tab index to the login type, so the first tab gives 1, matching
		// the type constants compared below.
		log_tipoLogueo=getTabPanel().getSelectedIndex()+1;
		log_equipo="";
		log_usuario="";
		log_pass="";
		log_sernum="";
		log_dynipkey="";
		log_simNum="";
		log_simdesc="";
		log_simpar="";
		
		boolean keeppass=true;
		String key="";
		
		// Each branch validates in a fixed order and throws at the first empty field, so the user
		// sees a single message per attempt.
		if (log_tipoLogueo==DatosLogueoEquipos.TIPO_IP) {
			log_equipo=getCboEquipo().getText(false);
			if (log_equipo.isEmpty()) throw new NombreClaveInvalido("Debe indicar la direcci\u00f3n IP del Multiway");
			
			log_usuario=getTxtUserIP().getText();
			if (log_usuario.isEmpty()) throw new NombreClaveInvalido("Debe indicar el nombre del usuario");
			
			log_pass=getTxtPasswordIP().getPassword();
			if (log_pass.isEmpty()) throw new NombreClaveInvalido("Debe indicar la contrase\u00f1a");
			
			keeppass=getChkKeepIP().isSelected();
			
			key=log_equipo;
		} else
		
		if (log_tipoLogueo==DatosLogueoEquipos.TIPO_DYNIP) {
			log_sernum=getCboSerial().getSelAsString();
			if (log_sernum.isEmpty()) throw new NombreClaveInvalido("Debe indicar el n\u00famero de serie del Multiway");
			
			// Only the three model prefixes are accepted, which also guarantees at least five
			// characters for the padding below.
			if (!log_sernum.startsWith("MW816")&&!log_sernum.startsWith("MW408")&&!log_sernum.startsWith("MW204"))
				throw new NombreClaveInvalido("El n\u00famero de serie del Multiway debe comenzar con: MW816 o MW408 o MW204");

			int n=log_sernum.length();
			if (n>12) throw new NombreClaveInvalido("El n\u00famero de serie del Multiway debe tener 12 caracteres de largo");
			
			// Short serials are zero-padded after the prefix to 12 characters; for example
			// "MW8161234" (length 9) becomes "MW816" + "000" + "1234" = "MW8160001234", which is
			// also written back into the combo.
			if (n<12) {
				log_sernum=log_sernum.substring(0,5)+"000000000000".substring(n)+log_sernum.substring(5);
				getCboSerial().setSelAsString(log_sernum);
			}
			
			log_dynipkey=getTxtKSer().getPassword();
			if (log_dynipkey.isEmpty()) throw new NombreClaveInvalido("Debe indicar la clave para determinar la ubicaci\u00f3n del Multiway");
			
			log_usuario=getTxtUserSer().getText();
			if (log_usuario.isEmpty()) throw new NombreClaveInvalido("Debe indicar el nombre del usuario");
			
			log_pass=getTxtPasswordSer().getPassword();
			if (log_pass.isEmpty()) throw new NombreClaveInvalido("Debe indicar la contrase\u00f1a");

			keeppass=getChkKeepSer().isSelected();
			
			key=log_sernum;
		} else {
			// Any tab other than IP or dynIP, including the tools tab, ends up here and is handled
			// as the simulator.
			log_tipoLogueo=DatosLogueoEquipos.TIPO_SIMULADOR;
			log_simNum=getCboSimular().getSelAsString().substring(0,5);
			log_simdesc=getTxtSimDesc().getText();
			// The simulator uses fixed credentials and its stored host, with a fixed fallback host
			// when none was saved.
			log_equipo=simulador;
			if (log_equipo.isEmpty()) log_equipo="simulador.example";
			
			log_usuario="Administrador";
			log_pass="admin";
			
			log_simpar=getSimulParams();
			// The parameter string ends with the four board counts, so "-0-0-0-0" means no boards
			// of any kind were entered.
			if (log_simpar.endsWith("-0-0-0-0")) throw new NombreClaveInvalido("Debe indicar al menos 1 placa");
			
			key=log_simNum;
		}
		
		// Saves the attempt under the tab-specific key; only when that call returns true are the
		// IP or serial lists reloaded so new entries appear.
		if (Cons.lstMW.setUltimoLogEquipo(log_tipoLogueo,key,log_dynipkey,log_equipo,log_usuario,log_pass,log_simdesc,log_simpar,keeppass)) {
			if (log_tipoLogueo==DatosLogueoEquipos.TIPO_IP) {
				Cons.lstMW.setComboServidorEquipos();
				getCboEquipo().reload();
			} else if (log_tipoLogueo==DatosLogueoEquipos.TIPO_DYNIP) {
				Cons.lstMW.reloadSerial(getCboSerial());
			}
		}
		
		// The top dialog is kept in a static field because the deferred task below and its nested
		// confirmation need it after verificar returns.
		dlgLogueo=miJDialog.getTopDialog();
		
		// Keeps the dialog from closing and shows progress; a serial means the address must first
		// be located.
		if (!log_sernum.isEmpty()) {
			dlgLogueo.stopCierreDialogo("Localizando equipo "+log_sernum+"...");
		} else {
			dlgLogueo.stopCierreDialogo("Conectando con "+log_equipo+"...");			
		}
		
		// The network work is deferred with invokeLater so that the progress message is shown
		// first, and verificar returns right away; for dynIP it returns an empty address because
		// the IP is only resolved in this task.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String error="El equipo no responde";
				
				// dynIP needs a service key before the serial can be resolved to an IP; each
				// failure step leaves its own message in error, and an unresolved address leaves
				// log_equipo empty so no login is attempted.
				if (!log_sernum.isEmpty()) {
					Comunicador com=new Comunicador();
					String claveMWIP=com.obtenerClaveMWIP();
					if (!claveMWIP.isEmpty()) {
						String ip=com.obtenerIPEquipo(log_sernum,log_dynipkey,claveMWIP);
						if (ip.isEmpty()) {
							error="No pudo determinarse la ubicaci\u00f3n del equipo";
						} else {
							log_equipo=ip;
							((DialogoIngresoSimple)dlgLogueo).setValorRetorno(log_sernum+" en "+ip);	
						}
					} else {
						error="Error al acceder al servidor de IP din\u00e1mico Multiway";
					}
				}
				
				// The document base is pointed at the resolved device before the login request, so
				// the Comunicador calls that follow reach it.
				if (!log_equipo.isEmpty()) {
					Cons.setDocBase("http://"+log_equipo+"/cgi-bin/multiway.cgi");
					
					// Si no logra acceder, Habilitador_CGI queda vacio
					Cons.g.Habilitador_CGI="";
					try {
						Comunicador com=new Comunicador();
						String respuestaDeLogIn=com.armaLogueoMW(log_usuario,log_pass);
						if (!respuestaDeLogIn.isEmpty()) {
							// Once the device answers, a later failure is reported as bad
							// credentials instead of no response.
							error="Usuario o contrase\u00f1a incorrecta";
							
							String tipoLog=getParamLog(respuestaDeLogIn,"Tipo");
							// Success requires a one-character Tipo, then a non-empty User, and
							// only then is the CGI enabler read; any missing step leaves the
							// enabler empty.
							if (tipoLog.length()==1) {
								Cons.g.setTipo_de_Password(tipoLog);
								Cons.g.NumeroUsuarioLogueo=getParamLog(respuestaDeLogIn,"User");
								if (!Cons.g.NumeroUsuarioLogueo.isEmpty()) {
									Cons.g.Habilitador_CGI=getParamLog(respuestaDeLogIn,"CGI");
								}
							}
						} 
					} catch (Exception ex) {
						Cons.g.Habilitador_CGI="";
					}
				}
				
				// Si Habilitador_CGI quedo vacio, es que hubo algun error.
				if (Cons.g.Habilitador_CGI.isEmpty()) {
					// false is passed on every error path and true when the login succeeds.
					dlgLogueo.cancelarStopCierreDialogo(false);
					Cons.WError(error);
				} else {
					try {
						Comunicador com=new Comunicador();
						// The device reports the minimum revision it needs; a non-numeric answer
						// throws, is swallowed below and lets the login proceed.
						String respVer=com.execComandoCGI("verJAR","",null).trim();
						int revision_min=Integer.parseInt(respVer);
						// For example, a device reporting 50 against a local revision of 48
						// triggers the update prompt, while 48 or less skips it.
						if (revision_min>Integer.parseInt(Revision.REVISION)) {
							Cons.LogAConsola("Versi\u00f3n JAR requerida >= 1.2."+revision_min);
							
							String aviso="El Multiway requiere al menos la versi\u00f3n 1.2."+revision_min+" para poder configurar todas sus funciones.\n";
							aviso+="Se recomienda actualizar este software antes de ingresar al equipo.\n\n";
							aviso+="\u00bfDesea actualizar el configurador?";

							// Accepting marks the session as logged in and opens the update page
							// in the browser; the application closes only if the browser opened,
							// otherwise the flag is reset and the dialog is released as failed.
							Cons.WyesNo(aviso,"Se requiere actualizar el software",new EventoDialogo(){
								public void acepto() {
									Cons.logueado=true;
									if (Cons.openInBrowser("cgi-bin/multiway.cgi?soft",true)) {
										Cons.CerrarApplicacion();
									} else {
										Cons.logueado=false;
										dlgLogueo.cancelarStopCierreDialogo(false);
									}
								}
								
								public void noAcepto() {
									dlgLogueo.cancelarStopCierreDialogo(true);
								}
							});
							
							// El dialogo de actualizacion decide como cerrar el logueo
							return;
						}
					} catch (Exception e) {
						// No hace nada
					}
					// Reached when no update is needed or the version check failed, releasing the
					// dialog as a successful login.
					dlgLogueo.cancelarStopCierreDialogo(true);
				}
			}
		});
		
		// Returned before the deferred task runs, so for IP and simulator it is the entered or
		// stored address, not a confirmed connection.
		return log_equipo;
	}
	
	/**
	 * Shared by the deferred login task and the update prompt; it is reassigned on each verificar
	 * call.
	 */
	static miJDialog dlgLogueo=null;		

	/** Extrae el valor de un parametro de la respuesta de logueo */
	private String getParamLog(String resp,String parname) {
		// Tries the quoted lowercase form first and then the uppercase form with unquoted name;
		// for resp containing name="User" value="7" it returns "7".
		String preParam="name=\""+parname+"\" value=\"";
		int pos=resp.indexOf(preParam);
		if (pos<0) {
			preParam="NAME="+parname+" VALUE=\"";
			pos=resp.indexOf(preParam);
		} 
		// A match at position 0 is treated the same as not found, and an unterminated value yields
		// an empty string.
		if (pos>0) {
			pos+=preParam.length();
			int pos2=resp.indexOf("\"",pos);
			if (pos2>=pos) return resp.substring(pos,pos2);
		}
		return "";
	}
	
	@Override
	public ImageIcon getIcono() {
		return icono;
	}
	
	@Override
	public String getTitulo() {
		return "Acceso Multiway";
	}
	
	public EditTexto getTxtUserIP() {
		if (txtUserIP==null) {
			txtUserIP=new EditTexto();
			txtUserIP.setDimension150();
		}
		return txtUserIP;
	}

	public EditPassword getTxtPasswordIP() {
		if (txtPassIP==null) {
			txtPassIP=new EditPassword();
		}
		return txtPassIP;
	}
	
	private Check getChkKeepIP() {
		if (chkKeepIP==null) {
			chkKeepIP=new Check("Memorizar contrase\u00f1a");
		}
		return chkKeepIP;
	}
	
	public ComboServidor getCboEquipo() {
		if (cboEquipo==null) {
			cboEquipo=new ComboServidor();
			cboEquipo.setDimension150();
			
			cboEquipo.avisarCambio(new EventoSimple() {
				public void evento() {
					completarDatosIP();
				}
			});
			
			cboEquipo.notificarCambioEdit(new EventoSimple() {
				public void evento() {
					enableQuitarLista(getBtnDelIP(),cboEquipo);
				}
			});
		}
		return cboEquipo;
	}
	
	public Combo getCboSerial() {
		if (cboSerial==null) {
			cboSerial=Cons.lstMW.getNewComboSerial();
			// Editable so a serial not yet in the list can be typed in.
			cboSerial.setEditable(true);
			cboSerial.setDimension150();
			
			cboSerial.avisarCambio(new EventoSimple() {
				public void evento() {
					completarDatosDynIP();
				}
			});
			
			cboSerial.notificarCambioEdit(new EventoSimple() {
				public void evento() {
					enableQuitarLista(getBtnDelDynIP(),cboSerial);
				}
			});
		}
		return cboSerial;
	}
	
	public EditTexto getTxtUserSer() {
		if (txtUserSer==null) {
			txtUserSer=new EditTexto();
			txtUserSer.setDimension150();
		}
		return txtUserSer;
	}
	
	public EditPassword getTxtKSer() {
		if (txtKSer==null) {
			txtKSer=new EditPassword();
		}
		return txtKSer;
	}
	
	public EditPassword getTxtPasswordSer() {
		if (txtPassSer==null) {
			txtPassSer=new EditPassword();
		}
		return txtPassSer;
	}
	
	private Check getChkKeepSer() {
		if (chkKeepSer==null) {
			chkKeepSer=new Check("Memorizar contrase\u00f1as");
		}
		return chkKeepSer;
	}

	public Combo getCboSimular() {
		if (cboSimular==null) {
			cboSimular=new Combo();
			// Always builds nine fixed slots Sim-1 to Sim-9, appending any stored description
			// after a colon.
			for(int i=1;i<10;i++) {
				String txt="Sim-"+i;
				String desc=Cons.lstMW.getPassEquipo(txt,DatosLogueoEquipos.TIPO_SIMULADOR);
				if (!desc.isEmpty()) txt+=": "+desc;
				cboSimular.addItem(txt);
			}
			cboSimular.setDimension250();
			cboSimular.avisarCambio(new EventoSimple() {
				public void evento() {
					completarDatosSimulador();
				}
			});
		}
		return cboSimular;
	}
	
	/**
	 * Expects "model-fxs-fxo-gsm-voip"; any string that does not split into exactly five parts
	 * resets the model to the first item and clears the counts.
	 */
	private void setSimulParams(String param) {
		String[] parameters = param.split("-");
		// The model is matched by suffix, and any first part ending in neither 408 nor 204 selects
		// the first model.
		if (parameters.length==5) {
			if (parameters[0].endsWith("408")) {
				getCboSimMW().setSelectedIndex(1);
			} else if (parameters[0].endsWith("204")) {
				getCboSimMW().setSelectedIndex(2);
			} else {
				getCboSimMW().setSelectedIndex(0);
			}
			getEdNfxs().setText(parameters[1]);
			getEdNfxo().setText(parameters[2]);
			getEdNgsm().setText(parameters[3]);
			getEdNvoip().setText(parameters[4]);
		} else {
			getCboSimMW().setSelectedIndex(0);
			getEdNfxs().setText("");
			getEdNfxo().setText("");
			getEdNgsm().setText("");
			getEdNvoip().setText("");			
		}
	}
	
	/**
	 * Builds the string read by setSimulParams; for example MW408 with 1, 0, 2, 3 boards gives
	 * "MW408-1-0-2-3", and empty fields count as 0.
	 */
	private String getSimulParams() {
		String ret="MW816";
		if (getCboSimMW().getSelectedIndex()==1) {
			ret="MW408";
		} else if (getCboSimMW().getSelectedIndex()==2) {
			ret="MW204";
		}
		ret+="-"+getEdNfxs().getIntValue(0)+"-"+getEdNfxo().getIntValue(0)+"-"+
				 getEdNgsm().getIntValue(0)+"-"+getEdNvoip().getIntValue(0);
		return ret;
	}
	
	/**
	 * Boards share one module budget per model (16, 8 or 4 for the three models); FXO limits are
	 * twice the FXS limits, and each field's cap is set in order so later fields get what remains.
	 */
	private void updateMaxPlacas() {
		int maxfxs=4;
		int maxgsm=8;
		int maxext=16;
		
		int n=getCboSimMW().getSelectedIndex();
		if (n==1) { // MW408
			maxfxs=2;
			maxgsm=8;
			maxext=8;
		} else if (n==2) { // MW204
			maxfxs=1;
			maxgsm=4;
			maxext=4;
		}
		
		int maxfxo=maxfxs*2;
		
		getEdNfxs().setLblAnexa(" [0 - "+maxfxs+"]    2 m\u00f3dulos FXS por placa");
		getEdNfxs().setIntMaximo(maxfxs);
		
		getEdNfxo().setLblAnexa(" [0 - "+maxfxo+"]    2 m\u00f3dulos FXO por placa");
		// What setIntMaximo returns for the FXO field is counted at two modules each; for example
		// with MW816, a return of 2 leaves 16 - 4 = 12 for GSM and VoIP.
		maxext-=(getEdNfxo().setIntMaximo(maxfxo)*2);
		
		// GSM is capped by both its model maximum and the remaining budget; continuing the
		// example, GSM stays at 8 and a returned 3 leaves 9 for VoIP.
		if (maxgsm>maxext) maxgsm=maxext;
		getEdNgsm().setLblAnexa(" [0 - "+maxgsm+"]    1 m\u00f3dulo GSM por placa");
		maxext-=getEdNgsm().setIntMaximo(maxgsm);
		
		int maxvoip=maxext;
		String pad="";
		// Single-digit limits get extra padding so the trailing text lines up with two-digit
		// limits.
		if (maxvoip<10) pad="  ";
		getEdNvoip().setLblAnexa(" [0 - "+maxvoip+"]  "+pad+"1 m\u00f3dulo VoIP por placa");
		getEdNvoip().setIntMaximo(maxvoip);
	}
	
	public Combo getCboSimMW() {
		if (cboSimMW==null) {
			cboSimMW=new Combo();
			cboSimMW.addItem("Multiway MW816");
			cboSimMW.addItem("Multiway MW408");
			cboSimMW.addItem("Multiway MW204");
			
			cboSimMW.setDimension250();
			
			cboSimMW.avisarCambio(new EventoSimple() {
				public void evento() {
					updateMaxPlacas();
				}
			});
		}
		return cboSimMW;
	}
	
	/**
	 * The FXS limit does not depend on other fields, so unlike FXO and GSM it registers no change
	 * listener.
	 */
	private EditEntero getEdNfxs() {
		if (edNfxs==null) {
			edNfxs=new EditEntero(1,4);
			edNfxs.setDimension40();
		}
		return edNfxs;
	}
	
	private EditEntero getEdNfxo() {
		if (edNfxo==null) {
			edNfxo=new EditEntero(1,8);
			edNfxo.setDimension40();
			
			edNfxo.avisarCambio(new EventoSimple() {
				public void evento() {
					updateMaxPlacas();
				}
			});
		}
		return edNfxo;
	}
	
	private EditEntero getEdNgsm() {
		if (edNgsm==null) {
			edNgsm=new EditEntero(1,8);
			edNgsm.setDimension40();
			
			edNgsm.avisarCambio(new EventoSimple() {
				public void evento() {
					updateMaxPlacas();
				}
			});
		}
		return edNgsm;
	}
	
	private EditEntero getEdNvoip() {
		if (edNvoip==null) {
			edNvoip=new EditEntero(2,16);
			edNvoip.setDimension40();
		}
		return edNvoip;
	}
	
	private EditTexto getTxtSimDesc() {
		if (txtSimDesc==null) {
			txtSimDesc=new EditTexto();
			txtSimDesc.setDimension250();
		}
		return txtSimDesc;
	}
	
	@Override
	public String getAyudaDialogo() {
		// The help key follows the selected tab; when help is not available a "!log" key with the
		// tab number is returned instead.
		int ntab=getTabPanel().getSelectedIndex()+1;
		if (Cons.isAyudaDisponible()) {
			if (ntab==1) return "log_ip";
			if (ntab==2) return "log_dynipmw";
			if (ntab==3) return "mw_virtual";
			return "log_herramientas";
		}
		return "!log"+ntab;
	}
	
	private Boton getBtnRecupero() {
		if (btnRecupero==null) {
			btnRecupero=new Boton("Forzar IP 192.168.0.100");
			btnRecupero.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Cons.WyesNo("\u00bfConfirma forzar temporalmente el IP de f\u00e1brica?","Herramientas",new EventoDialogo(){
						public void acepto() {
							forzarIPfabrica();
						}
					});
				}
			});
		}
		return btnRecupero;
	}
	
	/**
	 * Sends one UDP datagram with a fixed payload to the limited broadcast address, so no known
	 * device address is needed, then switches to the IP tab with the factory address selected.
	 */
	private void forzarIPfabrica() {
		try {
			byte buffer[]=new byte[] {1,2,3,4,5,6,77,87,83,101,116,73,80,102,97,98,11,12,13,14,15,16,17,18};
			byte[] IP = new byte[] { (byte) 255, (byte) 255, (byte) 255, (byte) 255 };
			InetAddress address=InetAddress.getByAddress(IP);
			
			// The socket is closed in finally, so it is released even when the send throws.
			DatagramPacket packet=new DatagramPacket(buffer,buffer.length,address,9999);
			DatagramSocket datagramSocket=new DatagramSocket();
			try {
				datagramSocket.send(packet);
			} finally {
				datagramSocket.close();
			}
			
			// The global flag lets other code know the factory address was forced during this
			// session.
			Cons.seforzoIPfabrica=true;
						
			getTabPanel().setSelectedIndex(0);
			
			// The factory address is selected if already listed, otherwise appended and selected
			// as the last item.
			int i=getCboEquipo().getItemPos("192.168.0.100");
			if (i>=0) {
				getCboEquipo().setSelectedIndex(i);
			} else {
				getCboEquipo().addItem("192.168.0.100");
				getCboEquipo().setSelectedIndex(getCboEquipo().getItemCount()-1);
			}
		} catch (Exception e) {
			Cons.WExcepcion("Error al enviar el pedido al Multiway",e);
		}
	}
	
}
