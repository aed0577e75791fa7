/*
 * Runs a seven-step wizard that gathers a new user's data, checks it, and on finish adds a user
 * record, plus incoming routing rules and a per-user incoming menu when the user asks for them.
 * The constructor builds every panel through the base-class helpers, which create each field
 * through its lazy getter, and then loads default values. getPanel re-enables or clears options
 * each time a panel is shown, and getProximo checks the current panel and returns the next index,
 * or -1 to stay put. grabarAsistente saves in a fixed order, because later records need keys and
 * names set by earlier steps: the user record in usua, the menu key in idmenuentrante, and the
 * rule and menu names shown on the final panel.
 */
package Multiway.asistente;

import Multiway.Cons;
import Multiway.Global;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.EditEntero;
import Multiway.comun.EditFiltroDiscado;
import Multiway.comun.EditNumTelefono;
import Multiway.comun.EditPassword;
import Multiway.comun.EditTexto;
import Multiway.comun.EditTexto260;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.config.TEx;
import Multiway.datos.RegComandoMenuEntrante;
import Multiway.datos.RegEnrutEntrante;
import Multiway.datos.RegLocucionAyudaMenu;
import Multiway.datos.RegMenuEntrante;
import Multiway.datos.RegTipoLlamada;
import Multiway.datos.RegUsuario;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.tipollamada.ComboTipoLlamada;
import Multiway.paneles.usuario.ComboPBX;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Step indices below are used as array positions into panel and panelTitulos and as return values
 * of getProximo, so they must stay 0..CANTIDAD_PANELES-1 with no gaps.
 */
public class AsistenteUsuarios extends DialogoAsistenteBase implements TEx {
	private static final long serialVersionUID = 1L;

	// Índices de los paneles del asistente
	private final int PANEL_INICIO=0;
	private final int PANEL_DATOSUSUARIO=1;
	private final int PANEL_FUNCIONES_USUARIO=2;
	private final int PANEL_NOTIFICACIONES=3;
	private final int PANEL_MOBILEEXTENSION=4;
	private final int PANEL_DETECCIONCELULAR=5;
	private final int PANEL_FINALIZAR=6;
	/**
	 * Must equal the number of step indices above (0 to 6 gives 7), because it is passed to the
	 * base constructor to size the panel set.
	 */
	public static final int CANTIDAD_PANELES=7;
	
	/**
	 * Key of the incoming menu saved by grabarMenuEntrante, which first resets it to 0.
	 * grabarRuteoEntranteMenuEntrada stores it in its rule, so the menu must be saved before that
	 * rule.
	 */
	private int idmenuentrante;
	
	// Definicion de componentes de la interface
	private EditTexto260 txtNombre=null;
	private EditPassword txtPassword=null;
	private EditEntero txtNumero=null;
	private EditPassword txtClave=null;
	private EditNumTelefono txtCelu=null;
	private EditTexto260 txtMail=null;

	
	private EditFiltroDiscado CallerID=null;
	private EditEntero TxtPrefijoPais=null;
	private EditEntero txtPrefijo0Ciudad=null;
	private EditEntero txtPrefLLamaCel=null;
	private EditEntero NumRings=null;

	private Check checkMobileExt=null;
	private Check checkEnviarSMS=null;
	private Check checkConfirmadoMext=null;
	private Check checkcambioMext=null;
	private Check checkalarmaSMS=null;
	private Check checkalarmaEmail=null;
	private Check checkDeteccion=null;
	private Check checkGrabacion=null;
	private Check checkEstadoEquipo=null;
	private Check checkTrafico=null;
	private Check checkPrefijo0Ciudad=null;
	private Check checkPrefijoCelular=null;
	private Check GateWay=null;
	private Check checkPBX=null;
	private Check checkPrefijoPais=null;
	
	private ComboPBX cbFXO=null;
	private ComboTipoLlamada cbCategorias=null;

	private Check checkPrefijoCiudad=null;
	private EditEntero txtPrefijoCiudad=null;
	
	private Label lblUsuario=null;
	private Label lblRegla1=null;
	private Label lblRegla2=null;
	private Label lblMenu=null;
	private Label etiRegla1=null;
	private Label etiRegla2=null;
	private Label etiMenu=null;
	
	/**
	 * Set by grabarUsuario. Its key becomes ID_Usuario of the Mobile Extension rule and ID_Valor
	 * of the user menu items, so the user must be saved first.
	 */
	private RegUsuario usua=null;
	
	/**
	 * Shared by every text field that calls avisarCambio, so any edit refreshes the wizard buttons
	 * through ActualizarBotones.
	 */
	private EventoSimple CambioAlgunEdit =  new EventoSimple() {
		public void evento() {
			ActualizarBotones();
		}
	};
	
	public String getTituloDlgAsistente() {
		return "Asistente para ingresar usuarios";
	}
	
	/**
	 * Fields are created only when the panel-building calls below reach their getters.
	 * valoresIniciales, getPanel and getProximo read the fields directly, so they rely on this
	 * whole sequence having run first, or they would hit null fields.
	 */
	public AsistenteUsuarios() {
		super(null, "asis_usuario", CANTIDAD_PANELES);
		// Creación de los paneles de interface
		crearPanel(PANEL_INICIO,getTituloDlgAsistente());
		addLabelComienzoIntro("un nuevo usuario.");
		addLabelDobleIntro("Los usuarios representan personas f\u00EDsicas o virtuales que puede tener casillas de mensajes asociadas","y/o utilizar funciones de extensi\u00F3n al celular (Mobile extension).");
		addLabelFinalIntro("Usuarios");
		
		crearPanel(PANEL_DATOSUSUARIO,"Datos del usuario");
		addTxtCompBold("Nombre:",getTxtNombre());
		insetOffset(-5, 0);
		addTxtComp("Contrase\u00F1a web:",getTxtPassword());
		insetOffset(+5, 0);
		addTxtCompBold("N\u00FAmero de casilla:", getTxtNumeroCasilla());
		insetOffset(-5,0);
		addTxtComp("Clave de Voicemail:",getTxtClave());
		insetOffset(+5, 0);
		addTxtCompBold("N\u00FAmero de celular:", getTxtCelu().getEditConAyuda());
		addTxtComp("Direcci\u00F3n de email:", getTxtMail());
		insetOffset(30, 0);
		grilla.gridwidth = 2;
		addLabelDobleIntro("NOTA: El n\u00FAmero de casilla le permite acceder a los servicios del usuario", "en forma num\u00E9rica desde los tel\u00E9fonos");

		crearPanel(PANEL_FUNCIONES_USUARIO,"Funcionalidades del usuario");
		addCompAnchoDoble(getCheckGrabacion());
		addCompAnchoDoble(getCheckMobileExt());
		addCompAnchoDoble(getCheckDeteccion());
		insetOffset(-5, 40);
		addTxtCompBold("Asignar tipo de llamada:", getCbCategorias());
		addCompAnchoDoble(getGateWay());
		insetOffset(0, 0);
		addCompAnchoDoble(getCheckTrafico());
		insetOffset(-5, 0);
		addCompAnchoDoble(getCheckEstadoEquipo());
		insetOffset(10, 0);
		grilla.gridwidth = 2;
		addLabelDobleIntro("NOTA: Mobile extension le permite derivar las llamadas no atendidas en un interno de la PBX", "al celular del usuario y operar sobre el mismo en forma remota.");
		
        
	    crearPanel(PANEL_NOTIFICACIONES,"Notificaciones");  
		addLabelBold("Mensaje de voz:");
		insetOffset(-5,40);
		addComp(getCheckEnviarSMS());
		insetOffset(5,0);
		addLabelBold("Mobile Extension:");
		insetOffset(-5,40);
		addComp(getCheckConfirmadoMext());
		addComp(getCheckcambioMext());
		insetOffset(5,0);
		addLabelBold("Alarmas:");
		insetOffset(-5,40);
		addComp(getCheckalarmaSMS());
		addComp(getCheckalarmaEmail());
	
		crearPanel(PANEL_MOBILEEXTENSION, "Mobile Extension");
		addTxtCompBold("M\u00F3dulo FXO conectado al interno del usuario:", getCbFXO());
		addTxtCompBold("La PBX env\u00EDa informaci\u00F3n de CID al interno:", getCheckPBX());
		addTxtCompBold("N\u00FAmero de rings antes de atender:",getNumRings());
		insetOffset(150, 0);
		grilla.gridwidth = 2;
		addLabel("NOTA: Cada interno de la PBX debe estar conectado a un m\u00F3dulo FXO distinto.");
		
		crearPanel(PANEL_DETECCIONCELULAR, "Detecci\u00F3n del celular");
		grilla.gridwidth = 2;
		addLabelBold("Identificaci\u00F3n del celular (Caller ID):");
		insetOffset(-5, 0);
		addCompAnchoDoble(getFiltroCallerID().getEditConAyuda());
		insetDefault();
		addComp2(getCheckPrefijoPais(), getTxtPrefijoPais());
		addComp2(getPrefijo0Ciudad(),getTxtPrefijo());
		addComp2(getPrefijoCiu(),getTxtPrefijoCiu());
		addComp2(getPrefijoLlamada(), getTxtPrefLLamadaCelular());
		insetOffset(30, 0);
		grilla.gridwidth = 2;
		addLabelDobleIntro("NOTA: No todas las compa\u00F1\u00EDas telef\u00F3nicas env\u00EDan la informaci\u00F3n de Caller ID de la misma forma.", "Indique todas las variantes que desee separadas por una barra vertical o active los cuadros");
		insetOffset(-10, 0);
		addLabel("para que el asistente lo haga.");  
		
		crearPanelFinalizar(PANEL_FINALIZAR);
		addTxtComp("Usuario:",getlblUsuario());
		// The captions are kept, not only their value labels, so getPanel can grey them out when a
		// rule or menu will not be created.
		etiRegla1=addTxtComp("Enrutamiento entrante:",getlblRegla1());
		etiRegla2=addTxtComp("Enrutamiento entrante:",getlblRegla2());
		etiMenu=addTxtComp("Men\u00FA entrante:",getlblMenu());
		addCheckFinalizar("otro usuario");
		
		// Fills in the starting values only after all panels exist, since valoresIniciales uses
		// the fields without their getters.
		valoresIniciales();
		ActualizarPanel();
	}
	
	// Manejo de cada componente
	private EditTexto260 getTxtNombre() {
		if (txtNombre == null) {
			txtNombre = new EditTexto260();
			txtNombre.setDimension250();
			txtNombre.avisarCambio(CambioAlgunEdit);
		}
		return txtNombre;
	}

	private EditPassword getTxtPassword() {
		if (txtPassword == null) {
			txtPassword = new EditPassword(false,true,false);
			txtPassword.avisarCambio(CambioAlgunEdit);
		}
		return txtPassword;
	}
	
	private EditEntero getTxtNumeroCasilla() {
		if (txtNumero == null) {
			txtNumero = new EditEntero(EditTexto.LARGO_MEDIO, false);
			txtNumero.setDimension150();
			txtNumero.avisarCambio(CambioAlgunEdit);
		}
		return txtNumero;
	}
	
	private EditPassword getTxtClave() {
		if (txtClave == null) {
			txtClave = new EditPassword(true, true, false);
			txtClave.avisarCambio(CambioAlgunEdit);
		}
		return txtClave;
	}

	private EditNumTelefono getTxtCelu() {
		if (txtCelu ==null) {
			txtCelu=new EditNumTelefono();
			txtCelu.setDimension150();
			txtCelu.avisarCambio(CambioAlgunEdit);
		}
		return txtCelu;
	}
	
	private EditTexto260 getTxtMail() {
		if (txtMail ==null) {
			txtMail=new EditTexto260();
			txtMail.setDimension250();
			txtMail.avisarCambio(CambioAlgunEdit);
		}
		return txtMail;
	}

	private Check getCheckGrabacion() {
		if (checkGrabacion==null) {
			checkGrabacion=new CheckBold("Activar grabaci\u00F3n de mensajes de voz",true);
		}
		return checkGrabacion;
	}

	private Check getCheckMobileExt() {
		if (checkMobileExt==null) {
			checkMobileExt=new CheckBold("Activar Mobile Extension",true);
		}
		return checkMobileExt;
	}

	/**
	 * The listener reads GateWay and cbCategorias directly. That is fine because it only fires on
	 * a user click, after the constructor has created both.
	 */
	private Check getCheckDeteccion() {
		if (checkDeteccion==null) {
			checkDeteccion=new CheckBold("Activar men\u00FA entrante propio del usuario",true);
			checkDeteccion.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Reacts only while the box is enabled. Selecting it enables and ticks the
					// gateway option and enables the call-type combo. Clearing it disables and
					// unticks both. Either way the combo goes back to its first entry.
					if (checkDeteccion.isEnabled()) {
						if (checkDeteccion.isSelected()) {
							GateWay.setEnabled(true);
							GateWay.setSelected(true);
							cbCategorias.setEnabled(true);
							cbCategorias.setSelectedIndex(0);
						}
						else {
							GateWay.setEnabled(false);
							GateWay.setSelected(false);
							cbCategorias.setEnabled(false);
							cbCategorias.setSelectedIndex(0);
						}
					}
			}});
		}
		return checkDeteccion;
	}

	private ComboTipoLlamada getCbCategorias() {
		if (cbCategorias==null) {
			cbCategorias=new ComboTipoLlamada();
			// The first call type is the default. grabarMenuEntrante and
			// grabarRuteoEntranteMenuEntrada read the selection through devolveID.
			cbCategorias.setSelectedIndex(0);
			cbCategorias.setPreferredSize(new Dimension(220, 20));
		}
		return cbCategorias;
	}

	private Check getGateWay() {
		if (GateWay==null) {
			GateWay=new Check("Permitir tomar una l\u00EDnea para generar llamadas salientes (modo Gateway)");
		}
		return GateWay;
	}

	private Check getCheckEstadoEquipo() {
		if (checkEstadoEquipo==null) {
			checkEstadoEquipo=new Check("Permitir ver el estado del equipo via web");
		}
		return checkEstadoEquipo;
	}

	private Check getCheckTrafico() {
		if (checkTrafico==null) {
			checkTrafico=new Check("Permitir ver el tr\u00E1fico del equipo via web");
		}
		return checkTrafico;
	}

	private Check getCheckEnviarSMS() {
		if (checkEnviarSMS==null) {
			checkEnviarSMS=new Check("Enviar un SMS de aviso cuando haya mensaje de voz nuevos",true);
		}
		return checkEnviarSMS;
	}
	
	private Check getCheckConfirmadoMext() {
		if (checkConfirmadoMext==null) {
			checkConfirmadoMext=new Check("Enviar un SMS confirmado el nuevo modo M.Ext",true);
		}
		return checkConfirmadoMext;
	}

	private Check getCheckcambioMext() {
		if (checkcambioMext==null) {
			checkcambioMext=new Check("Permitir cambio de modo M.Ext por SMS",true);
		}
		return checkcambioMext;
	}

	private Check getCheckalarmaSMS() {
		if (checkalarmaSMS==null) {
			checkalarmaSMS=new Check("Enviar notificaciones de alarma por SMS",true);
		}
		return checkalarmaSMS;
	}

	private Check getCheckalarmaEmail() {
		if (checkalarmaEmail==null) {
			checkalarmaEmail=new Check("Enviar notificaciones de alarma por email",true);
		}
		return checkalarmaEmail;
	}
	
	private ComboPBX getCbFXO() {
		if (cbFXO==null) {
			cbFXO=new ComboPBX();
			cbFXO.setPreferredSize(new Dimension(220,20));
			cbFXO.setToolTipText("<html>M\u00F3dulo FXO (o grupo) conectado a <b>Interno de PBX</b> por donde<br>tomar control de la PBX (normalmente el interno del usuario)</html>");
			// A change of FXO module refreshes the buttons the same way text edits do through
			// CambioAlgunEdit.
			cbFXO.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					ActualizarBotones();
				}
			});
		}
		return cbFXO;
	}
	
	private Check getCheckPBX() {
		if (checkPBX==null) {
			checkPBX=new Check("(en formato FSK)");
		}
		return checkPBX;
	}
	
	private EditEntero getNumRings() {
		if (NumRings==null) {
			NumRings=new EditEntero();
			// Default ring count. getProximo rejects an empty value on the Mobile Extension step,
			// and grabarRuteoEntranteFxoMEX copies the text into N_Rings.
			NumRings.setText("5");
			NumRings.avisarCambio(CambioAlgunEdit);
		}
		return NumRings;
	}
	
	private EditFiltroDiscado getFiltroCallerID() {
		if (CallerID==null) {
			CallerID=new EditFiltroDiscado();
			CallerID.setDimension500();
		}
		return CallerID;
	}

	private Check getCheckPrefijoPais() {
		if (checkPrefijoPais==null) {
			checkPrefijoPais=new Check("Prefijo opcional: pa\u00EDs + ciudad",true);
			// Toggling any of the four prefix boxes rebuilds the Caller ID list at once, which
			// overwrites anything typed into the Caller ID field.
			checkPrefijoPais.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					armadoDeNumerosCID();
				}
			});
		}
		return checkPrefijoPais;
	}
	
	private EditEntero getTxtPrefijoPais() {
		if (TxtPrefijoPais==null) {
			TxtPrefijoPais=new EditEntero(EditTexto.LARGO_MEDIO,false);
			TxtPrefijoPais.setDimension150();
			// The default joins the local international prefix and city prefix as text, so it is a
			// concatenation, not an arithmetic sum.
			TxtPrefijoPais.setText(Cons.d.multiwayLocal.prefDDI + Cons.d.multiwayLocal.Prefijo_DDN);
		}
		return TxtPrefijoPais;
	}
	
	private Check getPrefijo0Ciudad() {
		if (checkPrefijo0Ciudad==null) {
			checkPrefijo0Ciudad=new Check("Prefijo opcional: 0 + ciudad");
			checkPrefijo0Ciudad.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					armadoDeNumerosCID();
				}
			});
		}
		return checkPrefijo0Ciudad;
	}

	private EditEntero getTxtPrefijo() {
		if (txtPrefijo0Ciudad==null) {
			txtPrefijo0Ciudad=new EditEntero(EditTexto.LARGO_MEDIO,false);
			txtPrefijo0Ciudad.setDimension150();
			// Same city prefix as above, with a literal "0" in front.
			txtPrefijo0Ciudad.setText("0"+Cons.d.multiwayLocal.Prefijo_DDN);
		}
		return txtPrefijo0Ciudad;
	}

	private Check getPrefijoCiu() {
		if (checkPrefijoCiudad==null) {
			checkPrefijoCiudad=new Check("Prefijo opcional: ciudad");
			checkPrefijoCiudad.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					armadoDeNumerosCID();
				}
			});
		}
		return checkPrefijoCiudad;
	}

	private EditEntero getTxtPrefijoCiu(){
		if (txtPrefijoCiudad==null) {
			txtPrefijoCiudad=new EditEntero(EditTexto.LARGO_MEDIO,false);
			txtPrefijoCiudad.setDimension150();
			txtPrefijoCiudad.setText(Cons.d.multiwayLocal.Prefijo_DDN);
		}
		return txtPrefijoCiudad;
	}
	
	private Check getPrefijoLlamada() {
		if (checkPrefijoCelular==null) {
			checkPrefijoCelular=new Check("Prefijo opcional: llamada a celular",true);
			checkPrefijoCelular.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					armadoDeNumerosCID();
				}
			});
		}
		return checkPrefijoCelular;
	}

	private EditEntero getTxtPrefLLamadaCelular() {
		if (txtPrefLLamaCel==null) {
			txtPrefLLamaCel=new EditEntero(EditTexto.LARGO_MEDIO,false);
			txtPrefLLamaCel.setDimension150();
			// Default mobile-call prefix comes from the local settings. armadoDeNumerosCID strips
			// it from the number and also adds it back in the variants it builds.
			txtPrefLLamaCel.setText(Cons.d.multiwayLocal.PrefCel);
		}
		return txtPrefLLamaCel;
	}
	
	private Label getlblUsuario(){
		if (lblUsuario==null) lblUsuario= new LabelBold();
	return lblUsuario;
    }

	private Label getlblRegla1(){
		if (lblRegla1==null) lblRegla1= new LabelBold();
	return lblRegla1;
    }

	private Label getlblRegla2(){
		if (lblRegla2==null) lblRegla2= new LabelBold();
	return lblRegla2;
    }

	private Label getlblMenu(){
		if (lblMenu==null) lblMenu= new LabelBold();
	return lblMenu;
    }

	/**
	 * Titles are read from the array filled by crearPanel, so NumeroPanel must be a valid step
	 * index.
	 */
	public String getTituloPasosAsistente(int NumeroPanel) {
		return panelTitulos[NumeroPanel];
	}

	/**
	 * Returns nombre unchanged if no incoming rule has that exact name. Otherwise it tries
	 * nombreoriginal_1, _2 and so on, rescanning the whole list after each rename. For example, if
	 * "Entrada MEX Ana" and "Entrada MEX Ana_1" exist, it returns "Entrada MEX Ana_2". The suffix
	 * is always added to the original name, never stacked, and the loop ends at the first free
	 * suffix.
	 */
	private String nombreReglaUnico(String nombre) {
		boolean ok=false;
		int num=1;
		String nombreoriginal=nombre;
		while (!ok) {
			ok=true;
			RegEnrutEntrante rut;
			for (Iterator iterator=Cons.d.listaDbEnrutEntra.iterator();iterator.hasNext();) {
				rut=(RegEnrutEntrante) iterator.next();
				if (nombre.equals(rut.getNombre())) {
					nombre=nombreoriginal + "_" + num;
					num++;
					ok=false;
					break;
				}
			}
		}
		return nombre;
	}
	
	/**
	 * Same suffix search as nombreReglaUnico, but over incoming menu names. Example: if "Menú
	 * celular Ana" is taken, the result is "Menú celular Ana_1".
	 */
	private String nombreMenuUnico(String nombre) {
		boolean ok=false;
		int num=1;
		String nombreoriginal=nombre;
		while (!ok) {
			ok=true;
			RegMenuEntrante rut;
			for (Iterator iterator=Cons.d.listaDbMenuEntra.iterator();iterator.hasNext();) {
				rut=(RegMenuEntrante) iterator.next();
				if (nombre.equals(rut.getNombre())) {
					nombre=nombreoriginal + "_" + num;
					num++;
					ok=false;
					break;
				}
			}
		}
		return nombre;
	}
	
	/**
	 * Runs each time a step is shown, so options follow the current celular and email text even
	 * after going back and editing. The returned panel is the one built in the constructor.
	 */
	public JPanel getPanel(int NumeroPanel) {
		boolean haycelular=!(txtCelu.getText().isEmpty());
		boolean haymail=!(txtMail.getText().isEmpty());
		switch (NumeroPanel) {
		case PANEL_FUNCIONES_USUARIO:
			checkMobileExt.setEnabled(haycelular);
			checkDeteccion.setEnabled(haycelular);
			GateWay.setEnabled(haycelular);
			// Without a mobile number, Mobile Extension, the user menu and gateway mode cannot be
			// used, so they are both disabled and unticked.
			if (!haycelular) {
				checkMobileExt.setSelected(false);
				checkDeteccion.setSelected(false);
				GateWay.setSelected(false);
			}
			break;
		case PANEL_NOTIFICACIONES:
			// The SMS options are first enabled or disabled by whether a mobile number exists. The
			// checks after that disable them further, and they must come later so their result
			// wins. For example, with a number but Mobile Extension off, the two M.Ext SMS boxes
			// end up disabled and unticked.
			checkEnviarSMS.setEnabled(haycelular);
			checkConfirmadoMext.setEnabled(haycelular);
			checkcambioMext.setEnabled(haycelular);
			checkalarmaSMS.setEnabled(haycelular);
			if (!haycelular) {
				checkEnviarSMS.setSelected(false);
				checkConfirmadoMext.setSelected(false);
				checkcambioMext.setSelected(false);
				checkalarmaSMS.setSelected(false);
			}			
			checkalarmaEmail.setEnabled(haymail);
			if (!haymail) {
				checkalarmaEmail.setSelected(false);
			}
			if (!checkMobileExt.isSelected()) {
				checkConfirmadoMext.setSelected(false);
				checkConfirmadoMext.setEnabled(false);
				checkcambioMext.setSelected(false);
				checkcambioMext.setEnabled(false);
			}
			if (!checkGrabacion.isSelected()) {
				checkEnviarSMS.setSelected(false);
				checkEnviarSMS.setEnabled(false);
			}
			break;
		case PANEL_DETECCIONCELULAR:
			// Builds the Caller ID variants only when the field is empty, so a hand-edited list
			// survives when the user revisits this step.
			if (CallerID.getText().isEmpty()) {
				armadoDeNumerosCID();
			}
			break;
		case PANEL_FINALIZAR:
			// The names shown here are read back by the save methods. The "-" placeholder tells
			// grabarRuteoEntranteFxoMEX that no rule is wanted.
			String nombre=getTxtNombre().getText();
			getlblUsuario().setText(nombre);
			if (!checkMobileExt.isSelected()) {
				etiRegla1.setForeground(Color.gray);
				getlblRegla1().setText("-");
			}
			else {
				etiRegla1.setForeground(Color.black);
				// Uniqueness is checked against existing rules when this step is shown, so the
				// name saved is exactly the one displayed.
				getlblRegla1().setText(nombreReglaUnico("Entrada MEX " + nombre));
			}
			if (!checkDeteccion.isSelected()) {
				etiRegla2.setForeground(Color.gray);
				etiMenu.setForeground(Color.gray);
				getlblRegla2().setText("-");
				getlblMenu().setText("-");
			}
			else {
				etiRegla2.setForeground(Color.black);
				etiMenu.setForeground(Color.black);
				getlblRegla2().setText(nombreReglaUnico("Entrada celular " + nombre));
				getlblMenu().setText(nombreMenuUnico("Men\u00FA celular " + nombre));
			}
			break;
		}
		
		return panel[NumeroPanel];
	}
	
	/**
	 * Returns the index of the next step, or -1 with an error in the help area to stay on the
	 * current one. Steps that only break fall to NumeroPanel+1, so the start step goes to 1 and
	 * the detection step goes to the final step. The final step returns 1002 when the user asked
	 * to add another user, otherwise 1000.
	 */
	public int getProximo(int NumeroPanel) {
		boolean haycelular=!(txtCelu.getText().isEmpty());
		boolean haymail=!(txtMail.getText().isEmpty());
		switch (NumeroPanel) {
		case PANEL_DATOSUSUARIO:  // Configuracion del usuario
			// The trimmed name is checked for emptiness, reserved names and the "[AGREGAR" prefix,
			// and then for duplicates. The checks run in a fixed order, and only the first failing
			// one is reported.
			String nombre=getTxtNombre().getText().trim();
			if (nombre.isEmpty()) {
	        	setAyudaError("Debe indicar el nombre del usuario");
	        	return -1;
			}
            if ((RegUsuario.esNombreReservado(nombre)) || (nombre.startsWith("[AGREGAR"))) {
            	setAyudaError("El nombre es inv\u00E1lido");
            	return -1;
            }
            if (!verificarNombreUsuario(nombre)) {
            	setAyudaError("Ya existe un usuario con el nombre indicado");
            	return -1;
            }
            if (!txtPassword.hayPassword()) {
            	setAyudaError("Debe indicar la contrase\u00F1a de acceso web");
            	return -1;
            }
            if (txtNumero.getText().isEmpty()) {
            	setAyudaError("Debe indicar el n\u00FAmero de casilla de voicemail");
            	return -1;
            }
            if (!verificarNumeroUsuario(txtNumero.getText())) {
            	setAyudaError("Ya existe un usuario con el n\u00FAmero de casilla indicado");
            	return -1;
            }
            if (!txtClave.hayPassword()) {
            	setAyudaError("Debe indicar la clave de la casilla de voicemail");
            	return -1;
            }
            // Email is optional, but when present it must at least contain '@'. No other format
            // check is done.
            if ((!txtMail.getText().isEmpty()) && (txtMail.getText().indexOf("@")==-1)) {
            	setAyudaError("La direcci\u00F3n de email debe contener '@'");
            	return -1;
            }
            // A missing mobile number or email only produces a warning, not a block. An empty help
            // text clears any earlier warning.
            if (txtCelu.getText().isEmpty() || txtMail.getText().isEmpty()) {
            	setAyuda("NOTA: si no completa el celular o el email algunas funciones no estar\u00E1n disponibles");
            }
            else {
            	setAyuda("");
            }
            break;
		case PANEL_FUNCIONES_USUARIO:
			if (checkDeteccion.isSelected()) {
				GateWay.setEnabled(true);
				cbCategorias.setEnabled(true);
			}
			else {
				GateWay.setEnabled(false);
				GateWay.setSelected(false);
				cbCategorias.setEnabled(false);
				cbCategorias.setSelectedIndex(0);
			}
			
			// With one combo entry or none, there is no FXO module the user can pick, so Mobile
			// Extension is switched off. The hint appears only if a mobile number was given, since
			// without one getPanel already disabled the option.
			if (getCbFXO().getItemCount()<=1) {
				checkMobileExt.setEnabled(false);
				checkMobileExt.setSelected(false);
				if (!txtCelu.getText().isEmpty()) {
					setAyuda("Para habilitar mobile extension debe tener al menos un FXO conectado a 'Interno de PBX'");
				}
			}
		
			// The notifications step is shown only if a mobile number or email exists. Otherwise
			// its options are cleared here, because getPanel will not run for that step, and the
			// wizard jumps straight to the first step that still applies.
			if (haycelular || haymail) {
				return PANEL_NOTIFICACIONES;
			}
			else {
				if (!haycelular) {
					checkEnviarSMS.setSelected(false);
					checkConfirmadoMext.setSelected(false);
					checkcambioMext.setSelected(false);
					checkalarmaSMS.setSelected(false);
				}
				if (!haymail) {
					checkalarmaEmail.setSelected(false);
				}
				if (!checkMobileExt.isSelected()) {
					checkConfirmadoMext.setSelected(false);
					checkConfirmadoMext.setEnabled(false);
					checkcambioMext.setSelected(false);
					checkcambioMext.setEnabled(false);
				}
				if (!checkGrabacion.isSelected()) {
					checkEnviarSMS.setSelected(false);
					checkEnviarSMS.setEnabled(false);
				}
				if (checkMobileExt.isSelected()) {
					return PANEL_MOBILEEXTENSION;
				}
				else if (checkDeteccion.isSelected()) {
					return PANEL_DETECCIONCELULAR;
				}
				else {
					return PANEL_FINALIZAR;
				}
			}
		case PANEL_NOTIFICACIONES:
			// After notifications the route is chosen in order: Mobile Extension step, then the
			// Caller ID detection step, then the final step.
			if (checkMobileExt.isSelected()) {
				return PANEL_MOBILEEXTENSION;
			}
			else if (checkDeteccion.isSelected()) {
				return PANEL_DETECCIONCELULAR;
			}
			else {
				return PANEL_FINALIZAR;
			}
        case PANEL_MOBILEEXTENSION:
        		String comboPBX=getCbFXO().getItemAt(getCbFXO().getSelectedIndex());
        		// The "-" entry means no module is chosen and blocks moving on. Reusing a module
        		// used by another user only sets a warning through VerificarComboPBX and does not
        		// block.
        		if ("-".equals(comboPBX)) {
            		setAyudaError("Debe seleccionar un m\u00F3dulo FXO conectado a 'Interno de PBX'");
            		return -1;
        		}
        		if (NumRings.getText().isEmpty()) {
        			setAyudaError("Debe ingresar la cantidad de rings de espera antes de atender");
        			return -1;
        		}
        		setAyuda(VerificarComboPBX());
        		if (checkDeteccion.isSelected()) {
        			return PANEL_DETECCIONCELULAR;
        		}
        		else {
        			return PANEL_FINALIZAR;
        		}
		case PANEL_DETECCIONCELULAR:
			break;
		case PANEL_FINALIZAR:
			if (getAgregarOtro()) return 1002;
			else return 1000;
		}
		return NumeroPanel+1;
	}
	
	
	/**
	 * Returns false if any existing user has exactly this name. The comparison uses equals, so
	 * case and spaces count.
	 */
	private boolean verificarNombreUsuario(String Nombre) {
		RegUsuario usu;
		for (Iterator iterator=Cons.d.listaDbUsuarios.iterator();
		iterator.hasNext();) {
			usu=(RegUsuario) iterator.next();
			if (Nombre.equals(usu.getNombre())) return false;
		}
		return true;
	}
	
	/**
	 * Returns false if any existing user already has this mailbox number, compared as text.
	 */
	private boolean verificarNumeroUsuario(String numero) {
		RegUsuario usu;
		for (Iterator iterator=Cons.d.listaDbUsuarios.iterator();iterator.hasNext();) {
			usu=(RegUsuario) iterator.next();
			if (numero.equals(usu.numCasilla)) return false;
		}	
		return true;
	}
	
	// Arma las variantes de Caller ID del celular, con y sin los prefijos activos, separadas por '|'
	private void armadoDeNumerosCID() {
		// Only prefixes whose boxes are ticked count. At most one of the country, 0+city or city
		// prefixes is removed from the start of the number, the first that matches, and then the
		// mobile prefix is removed. Example with country prefix "5411", mobile prefix "15", the
		// other boxes off and number "1512345678": the country prefix does not match, "15" does,
		// so s becomes "12345678" and the result is
		// "12345678|1512345678|541112345678|54111512345678". An empty number gives an empty list.
		String s= txtCelu.getText();
		String pre1=TxtPrefijoPais.getText();
		String pre2=txtPrefijo0Ciudad.getText();
		String pre3=txtPrefijoCiudad.getText();
		String pre4=txtPrefLLamaCel.getText();
		String cid= "";
		if (!checkPrefijoPais.isSelected()) pre1 ="";
		if (!checkPrefijo0Ciudad.isSelected()) pre2 ="";
		if (!checkPrefijoCiudad.isSelected()) pre3 ="";
		if (!checkPrefijoCelular.isSelected()) pre4 ="";
		if ((!pre1.isEmpty()) && (s.startsWith(pre1))) {
			s=s.substring(pre1.length());
		}
		else if ((!pre2.isEmpty()) && (s.startsWith(pre2))) {
			s=s.substring(pre2.length());
		}
		else if ((!pre3.isEmpty()) && (s.startsWith(pre3))) {
			s=s.substring(pre3.length());
		}
		if ((!pre4.isEmpty()) && (s.startsWith(pre4))) {
			s=s.substring(pre4.length());
		}
		cid = s;
		if (!s.isEmpty()) {
			if (!pre4.isEmpty()) 
				cid = cid +"|" + pre4 + s;
			if (!pre1.isEmpty()) {
				cid = cid + "|" + pre1 + s;
				if (!pre4.isEmpty())
					cid = cid + "|" + pre1 +pre4 + s; 
				}
			if (!pre2.isEmpty()) {
				cid = cid +"|" + pre2 + s;
				if (!pre4.isEmpty())
					cid = cid +"|" + pre2 + pre4 + s;
				}
			if (!pre3.isEmpty()) {
				cid = cid +"|" + pre3 + s;
				if (!pre4.isEmpty())
					cid = cid + "|" + pre3 + pre4 + s;
				}
		}
		CallerID.setText(cid);
	}
	
	/**
	 * Resets the fields of a new entry. The call-type combo, ring count, prefix fields, prefix
	 * boxes and the FSK check keep their current values.
	 */
	public void valoresIniciales() {
		txtNombre.setText("");
		txtPassword.setPassword("");
		txtNumero.setText("");
		txtClave.setPassword("");
		txtCelu.setText("");
		txtMail.setText("");
		checkGrabacion.setSelected(true);
		checkMobileExt.setSelected(true);
		checkDeteccion.setSelected(true);
		GateWay.setSelected(true);
		checkEstadoEquipo.setSelected(true);
		checkTrafico.setSelected(true);
		checkEnviarSMS.setSelected(true);
		checkConfirmadoMext.setSelected(true);
		checkcambioMext.setSelected(true);
		checkalarmaSMS.setSelected(true);
		checkalarmaEmail.setSelected(true);
		cbFXO.setSelectedIndex(0);
		CallerID.setText("");
	}

	/**
	 * Stops at the first failed step and returns false. Records added before the failure stay in
	 * their lists, because nothing here removes them. The menu is saved before its routing rule,
	 * since the rule needs idmenuentrante.
	 */
	public boolean grabarAsistente() {
		if (!grabarUsuario()) return false;
		if (checkMobileExt.isSelected()) {
			if (!grabarRuteoEntranteFxoMEX()) return false;
		}  
		if (checkDeteccion.isSelected()) {
			if (!grabarMenuEntrante()) return false;
			if (!grabarRuteoEntranteMenuEntrada()) return false;
		}
 	    return true;
	}
	
	private boolean grabarUsuario() {

		// A fresh record each time, so usua always refers to the user of this run. The fixed
		// values below apply to every user made by this wizard.
		usua=new RegUsuario();

		// Parte común
		usua.playLlamadaDe=true;
		usua.cmdRetener="F";
		usua.limitaTllamada=true;
		usua.tLimiteLlamada="30";
		usua.isVerEstado= true;
		usua.tiempoVoice=999;
		usua.cmdTrSecretaria="";
		usua.accionOcupado=RegUsuario.DESVIO_VM;
		
		// Parte específica
		usua.setNombre(getTxtNombre().getText());
		// A new key is taken before adding, because the later rules and menu items link to the
		// user through usua.getKey().
		usua.setKeyNueva();
		usua.claveWeb=getTxtPassword().getPassword();
		usua.numCasilla=getTxtNumeroCasilla().getText();
		usua.claveVM=getTxtClave().getPassword();
		usua.numMovil=getTxtCelu().getText();
		usua.dirEmail=getTxtMail().getText();
		usua.isEnviaSMS=getCheckEnviarSMS().isSelected();
		usua.playCallerID=getCheckPBX().isSelected();
		usua.isAlarmaSMS=getCheckalarmaSMS().isSelected();
		usua.isAlarmaMail=getCheckalarmaEmail().isSelected();
		// This overrides the fixed true set above with the user's choice.
		usua.isVerEstado=getCheckEstadoEquipo().isSelected();
		usua.isVerTrafico=getCheckTrafico().isSelected();
		usua.isEnvioSMSModoMex=getCheckConfirmadoMext().isSelected();
		usua.isOkCambioMexSMS=getCheckcambioMext().isSelected();
		if (getCheckGrabacion().isSelected()) {
			usua.accVoice="Guardar en el equipo";
		}
		else {
			// With recording off, the busy action also changes from voicemail diversion to
			// DESVIO_OFF.
			usua.accVoice="Desactivar grabaci\u00F3n";
			usua.accionOcupado=RegUsuario.DESVIO_OFF;
		}
		// Item 0 of devolveIDMULTI is the module and item 1 is the group, and
		// grabarRuteoEntranteFxoMEX reads them the same way. With Mobile Extension off, both stay 0.
		if (checkMobileExt.isSelected()) {
			usua.moduloControlPbx=getCbFXO().devolveIDMULTI().get(0).intValue();
			usua.grupoControlPbx=getCbFXO().devolveIDMULTI().get(1).intValue();
		}

        try { 
            Cons.d.listaDbUsuarios.agregar(usua);
        }
        catch (CadenaRepetidaException e) {
        	Cons.WError("Ya existe un usuario con ese nombre o ese n\u00FAmero");
        	return false;
        } 
        catch (CadenaVaciaException e) {
        	Cons.WError("Falt\u00F3 completar alg\u00FAn dato del usuario");
        	return false;
        }
        catch (DescontrolExcepcion e) {
        	Cons.WError("Alguno de los datos del usuario no es consistente");
        	return false;
        }
		// When close_event is set, it receives the new user's name.
		if (close_event!=null) {
			close_event.strEvento=usua.getNombre();
		}
		return true;
	}

	private boolean grabarRuteoEntranteFxoMEX(){
		RegEnrutEntrante ruteo;
		// "-" is the final-step label for "no Mobile Extension rule", so nothing is saved and this
		// counts as success.
		if (getlblRegla1().getText().equals("-")) return true;
		
		ruteo = new RegEnrutEntrante();
		ruteo.setNombre(getlblRegla1().getText());
		// The rule matches the anonymous call type at all hours. It uses the user's chosen FXO
		// module and group and ring count, and it points to this user's Mobile Extension option.
		ruteo.ID_Categoria=Global.getIDTipoAnonimo();
		ruteo.ID_Banda_Horaria=Global.getIDBandaSiempre();
		ruteo.N_Rings=getNumRings().getText();
		ruteo.ID_Modulo_de_Red_Externa=getCbFXO().devolveIDMULTI().get(0).intValue();
		ruteo.ID_Grupo_de_Red_Externa=getCbFXO().devolveIDMULTI().get(1).intValue();
		ruteo.Opcion=RegEnrutEntrante.IDMOBILE;
		ruteo.ID_Usuario=usua.getKey();
		try {
			Cons.d.listaDbEnrutEntra.agregarPrimero(ruteo);
			return true;
		}
		catch (CadenaRepetidaException e) {
			Cons.WError("Ya existe un ruteo entrante con ese nombre"); 
		}
		catch (CadenaVaciaException e) {
			Cons.WError("Falt\u00F3 completar alg\u00FAn dato del ruteo entrante");
		}
		catch (DescontrolExcepcion e) {
			Cons.WError("Alguno de los datos del ruteo entrante no es consistente");
		}
		return false;
	}
	
	private boolean grabarMenuEntrante() {
		RegMenuEntrante menuentrante;
		RegLocucionAyudaMenu modulo;
		idmenuentrante=0;
		// The voice prompt name is built from the options that are on, in the fixed order _ME,
		// _VM, _G. For example, Mobile Extension and recording without gateway give
		// "Smenu_celular_ME_VM". With none of them on, no prompt is added.
		boolean hayMEX=checkMobileExt.isSelected();
		boolean hayVM=checkGrabacion.isSelected();
		boolean hayG=GateWay.isSelected();
		int idcategoria=cbCategorias.devolveID();
		String mensajedevoz="";
		
		if (hayMEX) mensajedevoz="_ME";
		if (hayVM) mensajedevoz=mensajedevoz+"_VM";
		if (hayG) mensajedevoz=mensajedevoz+"_G";
		
		menuentrante = new RegMenuEntrante();
		menuentrante.setNombre(getlblMenu().getText());
		menuentrante.setKeyNueva();

		// Definición del audio del menú
		menuentrante.locucionesDelMenu=new ListaRegDB<RegLocucionAyudaMenu>();
		if (!mensajedevoz.isEmpty()) {
			modulo = new RegLocucionAyudaMenu();
			modulo.setId_Categoria(idcategoria);
			modulo.setMensaje("Smenu_celular"+mensajedevoz);
			modulo.setNombre("a");
			try {
				menuentrante.locucionesDelMenu.agregar(modulo);
			}
			catch (CadenaRepetidaException e) {
				return false;
			}
			catch (CadenaVaciaException e) {
				return false;
			}
			catch (DescontrolExcepcion e) {
				return false;
			}
		}
		
		// Definición de cada opcion del menú
		menuentrante.comandosDelMenu=new ListaRegDB<RegComandoMenuEntrante>();

		try {
			// The menu is added to the global list before its commands are filled in. The commands
			// are then appended to its comandosDelMenu, and its key is kept for the routing rule.
			Cons.d.listaDbMenuEntra.agregar(menuentrante);
			idmenuentrante=menuentrante.getKey();
		}
		catch (CadenaRepetidaException e) {
			return false;
		}
		catch (CadenaVaciaException e) {
			return false;
		}
		catch (DescontrolExcepcion e) {
			return false;
		} 
		
		// Creación de las opciones del menú de recepción
		int discado=1;
		if (hayMEX) {
			if (!agregarMenuItem(menuentrante, discado,"MEX: acceder al interno de la PBX",usua.getKey(),idcategoria)) return false;
			discado++;
			
			if (!agregarMenuItem(menuentrante, discado,"MEX: cambiar modo del usuario sin clave",usua.getKey(),idcategoria)) return false;
			discado++;
		}
		
		if (hayVM) {
			if (!agregarMenuItem(menuentrante, discado,"VM: oir mensajes sin clave",usua.getKey(),idcategoria)) return false;
			discado++;
		}
		
		if (!agregarMenuItem(menuentrante, discado,"Reingresar llamada sin Caller ID",0,idcategoria)) return false;
		discado++;
		
		if (hayG) {
			if (!agregarMenuItem(menuentrante, 0,"Gateway: dar tono de discado",0,idcategoria)) return false;
		}
		
		if (!agregarMenuItem(menuentrante, -1,"Reingresar llamada sin Caller ID",0,idcategoria)) return false;
		
		return true;
	}
	
	/**
	 * A discado of -1 makes a timeout entry that applies to every call type in the list. Any other
	 * value becomes the dialed digit as text and applies only to the chosen category. Each command
	 * gets a new key and a back-link to its menu before ajustarElNombre and the add.
	 */
	private boolean agregarMenuItem(RegMenuEntrante menuentrante, int discado, String accion, int idvalor,int categoria){
		RegComandoMenuEntrante cmdMenu = new RegComandoMenuEntrante();
		if (discado==-1) {
			cmdMenu.Discado="{ time out }";
			Vector<Integer> vector=new Vector<Integer>();
			for (RegTipoLlamada cat : Cons.d.listaDbTipoLlamada.getListado()) {
				vector.add(cat.getKey());
			}
			cmdMenu.ID_Categorias=vector;
		}
		else {
			cmdMenu.ID_Categorias=new Vector<Integer>();
			cmdMenu.ID_Categorias.add(categoria);
			cmdMenu.Discado=discado+"";
		}
		cmdMenu.setKeyNueva();
		cmdMenu.Accion=accion;
		cmdMenu.ID_Valor=idvalor;
		cmdMenu.miMenu=menuentrante;
		cmdMenu.ajustarElNombre();
		
		try {
			menuentrante.comandosDelMenu.agregar(cmdMenu);
			return true;
		}
		catch (CadenaRepetidaException e) {
			Cons.WError("Ya existe un men\u00FA entrante con ese nombre");
		}
		catch (CadenaVaciaException e) {
			Cons.WError("Falt\u00F3 completar alg\u00FAn dato del men\u00FA entrante");
		}
		catch (DescontrolExcepcion e) {
			Cons.WError("Alguno de los datos del men\u00FA entrante no es consistente");
		}
		return false;
	}
	
	private boolean grabarRuteoEntranteMenuEntrada(){
		// Rule that sends calls whose Caller ID matches the built list, from any external group at
		// all hours with 0 rings, to the user's new menu. It depends on idmenuentrante, which
		// grabarMenuEntrante set earlier.
		RegEnrutEntrante ruteo2=new RegEnrutEntrante();
		ruteo2.setNombre(getlblRegla2().getText());
		ruteo2.ID_Categoria=cbCategorias.devolveID();
		ruteo2.ID_Banda_Horaria=Global.getIDBandaSiempre();
		ruteo2.CID=CallerID.getText();
		ruteo2.N_Rings="0";
		ruteo2.ID_Grupo_de_Red_Externa=Global.getIDCualquierExterno();
		ruteo2.ID_Modulo_de_Red_Externa=0;
		ruteo2.Opcion=RegEnrutEntrante.IDMENU;
		ruteo2.ID_Menu_Entrante=idmenuentrante;

		try {
			Cons.d.listaDbEnrutEntra.agregarPrimero(ruteo2);
			return true;
		}
		catch (CadenaRepetidaException e) {
    		Cons.WError("Ya existe un ruteo entrante con ese nombre");
	    }
	    catch (CadenaVaciaException e) {
	    	Cons.WError("Falt\u00F3 completar alg\u00FAn dato del ruteo entrante");
	    }
	    catch (DescontrolExcepcion e) {
	    	Cons.WError("Alguno de los datos del ruteo entrante no es consistente");
	    }
	    return false;
	}
	
	/**
	 * Compares the shown name of the chosen FXO entry with the module name looked up for each
	 * existing user's moduloControlPbx. It returns a warning naming the first match, or an empty
	 * string that clears the help area.
	 */
	private String VerificarComboPBX(){
		String verificarcomboPBX = getCbFXO().getItemAt(getCbFXO().getSelectedIndex());
		String nombre;
		for (Iterator iterator=Cons.d.listaDbUsuarios.iterator();iterator.hasNext();) {
			RegUsuario usu=(RegUsuario) iterator.next();
			nombre= Cons.d.modulosExternos.modFXO.buscarNombreXKey(usu.moduloControlPbx);
			if (verificarcomboPBX.equals(nombre)) {
				return "Atenci\u00F3n: El usuario " +  usu.getNombre() + " est\u00E1 utilizando este m\u00F3dulo FXO";
			}
		}
		return "";
	}
}
