/*
 * A five-step wizard collects the data of a remote PBX that is reached through another Multiway
 * unit, either over an FXO line or at a SIP address, and adds it as a new RegPBXremota to
 * Cons.d.listaDbPBXremota. The constructor builds the panels in index order with the base-class
 * layout helpers, then resets every field and refreshes the first panel. Navigation runs through
 * getProximo, which validates the panel being left and returns the next index, -1 to stay, or a
 * code above 1000 when the wizard ends. getPanel fills the summary just before the last panel
 * shows. All ten edit fields share one change callback, which redraws the numbering preview and
 * the buttons, and grabarPBXremota copies the widget values into the record.
 */
package Multiway.asistente;

import Multiway.Cons;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.EditEntero;
import Multiway.comun.EditNumTelefono;
import Multiway.comun.EditNumeroDISA;
import Multiway.comun.EditTexto;
import Multiway.comun.EditTexto260;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.Radio;
import Multiway.config.ConfigDatosAsistente;
import Multiway.datos.RegPBXremota;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.modulos.ComboFXO;
import Multiway.paneles.modulos.ComboVOIP;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JPanel;

public class AsistentePBXremota extends DialogoAsistenteBase {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Panel indices are used both for building the panels in the constructor and for routing in
	 * getProximo, so each value must stay below CANTIDAD_PANELES (5).
	 */
	private final int PANEL_INICIO = 0;
	private final int PANEL_DATOS_PBX_REMOTA = 1;
	private final int PANEL_GATEWAY = 2;
	private final int PANEL_ACCESO_REMOTO = 3;
	private final int PANEL_FINALIZAR = 4;

	public static final int CANTIDAD_PANELES = 5;

	/**
	 * The name is checked in getProximo: it must be non-empty, must not start with "[AGREGAR" and
	 * must not match a stored remote PBX.
	 */
	private EditTexto260 txtNombre = null;
	private Radio rbFXO = null;
	private Radio rbVOIP = null;
	
	/**
	 * This holds the label returned for the address row, so updateRadioAcceso can switch its text
	 * between "Número:" and "Dirección SIP:".
	 */
	private Label etiInteractiva = null;
	private EditTexto txtDireccion = null;
	private EditNumTelefono txtNumero = null;
	
	private EditNumTelefono txtContraGate = null;
	private EditNumeroDISA txtPreDisa = null;
	private EditNumeroDISA txtPostDisa = null;
	private EditEntero txtNInterno = null;
	private EditEntero txtInternoPBX = null;
	private EditEntero txtLocalmente = null;
	private Check ckActivarlinea = null;
	private Check ckderivarInterno = null;
	private EditNumTelefono txtContraDisa = null;
	
	private Label lblNombre = null; 
	private Label lblFxoVoip = null; 
	
	/**
	 * These preview labels show the first and last local numbers next to the matching remote DISA
	 * strings, and are filled by updateDesdeHasta.
	 */
	private Label lblLocal1,lblLocal2;
	private Label lblRemoto1,lblRemoto2;
	
	private ComboVOIP cbModGrupoVOIP = null;
	private ComboFXO cbModGrupoFXO = null;
	
	@Override
	public String getTituloDlgAsistente() { return "Asistente para ingresar PBXs remotas"; }

	public AsistentePBXremota() {
		// The panel count passed here must cover every index used with crearPanel below.
		super(null,"asis_pbx_remota",CANTIDAD_PANELES);
		
		crearPanel(PANEL_INICIO, getTituloDlgAsistente());
		addLabelComienzoIntro("una nueva PBX remota.");
		addLabel("Las PBXs remotas deben tener un Multiway instalado");
		addLabelFinalIntro("PBXs remotas");
		
		crearPanel(PANEL_DATOS_PBX_REMOTA, "Datos de la PBX remota");
		addTxtCompBold("Nombre:", getTxtNombre() );
		insetOffset(15, 0);
			
		addTxtCompBold("Acceso al Multiway remoto:", getRbFXO());
		insetOffset(-5, 0);
		addTxtCompBold(null, getRbVOIP());
		
		// The returned label is kept for updateRadioAcceso; the SIP field and the phone-number
		// field share this row.
		etiInteractiva = addTxtCompBold("Dirección SIP:", getTxtDireccion() );
			
		// Stepping gridy back puts the phone number in the same grid row as the SIP address, and
		// only one of the two is visible at a time.
		grilla.gridy--;
		addTxtCompBold(null, getTxtNumero().getEditConAyuda());
		addTxtCompBold("Módulo de Salida:", getCbModGrupoFXO());
		// This places the VoIP combo in the FXO combo's row; updateRadioAcceso shows one combo and
		// hides the other.
		grilla.gridy--;
		addTxtCompBold(null, getCbModGrupoVOIP());
		
		crearPanel(PANEL_GATEWAY, "Multiway remoto");
		// Each checkbox is followed by the fields it enables, indented by insetOffset.
		addCompAnchoDoble(getCkActivarlinea());	
			insetOffset(0, 40);
			addTxtComp2( "Comando de toma de línea remota:", getTxtContraGate().getEditConAyuda(), insetDEFAULT, null, null);
			insetOffset(10, 0);
		addCompAnchoDoble( getCkderivarInterno() );
			insetOffset(0, 40);
			addTxtComp2( "Comando de acceso a interno remoto:", getTxtContraDisa().getEditConAyuda(), insetDEFAULT, null, null);
			insetOffset(0, 40);
			addTxtComp2Bold( "Numerar localmente desde:", getTxtLocalmente(), insetDEFAULT, null, null);
			
		crearPanel(PANEL_ACCESO_REMOTO, "Internos de la PBX remota");
		addTxtCompBold("Cantidad de internos:", getTxtNInterno());
		addTxtCompBold("Primer interno en la PBX:", getTxtInternoPBX());
		
		insetOffset(20, 0);
		addLabelBold("Ingreso DISA a la PBX:");
			insetOffset(0, 20);	
			addTxtComp2( "Prefijo:", getTxtPreDisa().getEditConAyuda(), insetDEFAULT, null, null);
			insetOffset(0, 20);
			addTxtComp2( "Postfijo:", getTxtPostDisa().getEditConAyuda(), insetDEFAULT, null, null);
		
		insetOffset(20, 0);
		addTxtComp2Bold( "Traducción:", new LabelBold("Numeración local"),
				new LabelBold("DISA remoto"));
		insetOffset(-8, 0);
		addTxtComp2( "", getLblLocal1(), getLblRemoto1());
		addTxtComp2( "", getLblLocal2(), getLblRemoto2());
		
		crearPanelFinalizar(PANEL_FINALIZAR);
		addTxtComp("PBX remota:", getLblNombre());
		addTxtComp("Acceso:", getLblFxoVoip());
		addCheckFinalizar("otra PBX remota");

		// The fields are reset before ActualizarPanel, so the first display already has VoIP
		// selected and the fields empty.
		valoresIniciales();
		ActualizarPanel();
	}

	@Override
	public void valoresIniciales() {
		getTxtNombre().setText("");
		// VoIP is the default access mode, which matches the initial visibility of the FXO and
		// VoIP widgets set in their getters.
		getRbVOIP().setSelected(true);
		
		getTxtNumero().setText("");
		getTxtDireccion().setText("");

		getCkActivarlinea().setSelected(false);
		getCkderivarInterno().setSelected(false);
		
		getTxtLocalmente().setText("");
		getTxtNInterno().setText("");
		getTxtInternoPBX().setText("");
		getTxtPreDisa().setText("");
		getTxtPostDisa().setText("");		
	}
	
	//***************************************************************************
	
	private ComboFXO getCbModGrupoFXO() {
		if (cbModGrupoFXO==null) {
			cbModGrupoFXO = new ComboFXO(true);
			// The FXO combo starts hidden because VoIP is the default mode.
			cbModGrupoFXO.setVisible(false);
			cbModGrupoFXO.setDimension250();
			cbModGrupoFXO.setSelectedItem("Cualquier Modulo FXO");
			// A change of module only refreshes the buttons; whether the choice is acceptable is
			// decided in getProximo through devolveID().
			cbModGrupoFXO.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent arg0) {
					ActualizarBotones();
				}			
			});
		}
		return cbModGrupoFXO;
	}
	
	private ComboVOIP getCbModGrupoVOIP() {
		if (cbModGrupoVOIP==null) {
			cbModGrupoVOIP = new ComboVOIP(true);
			cbModGrupoVOIP.setDimension250();
			cbModGrupoVOIP.setSelectedItem("Cualquier Modulo VOIP");
			cbModGrupoVOIP.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent arg0) {
					ActualizarBotones();
				}			
			});
		}
		
		return cbModGrupoVOIP;
	}
	
	private Label getLblLocal1() {
		if (lblLocal1==null) {
			lblLocal1 = new Label();
		}
		return lblLocal1;
	}
	
	private Label getLblLocal2() {
		if (lblLocal2==null) {
			lblLocal2 = new Label();
		}
		return lblLocal2;
	}
	
	private Label getLblRemoto1() {
		if (lblRemoto1==null) {
			lblRemoto1 = new Label();
			lblRemoto1.setPreferredSize(Cons.dimCombo250);
		}
		return lblRemoto1;
	}
	
	private Label getLblRemoto2() {
		if (lblRemoto2==null) {
			lblRemoto2 = new Label();
			lblRemoto2.setPreferredSize(Cons.dimCombo250);
		}
		return lblRemoto2;
	}
	
	//***************************************************************************
	
	private EventoSimple CambioAlgunEdit = new EventoSimple() {
		// Shared by every edit field: any keystroke redraws the translation preview and lets the
		// base class refresh its buttons.
		public void evento() {
			updateDesdeHasta();
			ActualizarBotones();
		}	
	};		
	
	//Util
	private int toInt(String st,int errval) {
		int v;
		try { v = Integer.parseInt(st); }
		catch(Exception e) { v=errval; }
		return v;
	}
	
	/**
	 * For example, with "Numerar localmente desde" 5 and 12 internals, the local range is 5 to 16
	 * and dLocal is padded to "05" to match the width of "16". A blank or negative start leaves
	 * its column empty, and with fewer than two internals only the "from" labels are filled.
	 */
	private void updateDesdeHasta() {
		
		String dLocal = "";
		int desdeLocal = toInt(getTxtLocalmente().getText(),-1);
		if (desdeLocal>=0)
			dLocal = ""+desdeLocal;
		
		String dRemoto = "";
		int desdeRemoto = toInt(getTxtInternoPBX().getText(),-1);
		if (desdeRemoto>=0)
			dRemoto = getTxtPreDisa().getText()+desdeRemoto+getTxtPostDisa().getText();
		
		String hLocal="";
		int cantInt = toInt(getTxtNInterno().getText(),-1);
		if (desdeLocal>=0 && cantInt>1) {
			hLocal = ""+(desdeLocal+cantInt-1);
			while (dLocal.length()<hLocal.length()) {
				dLocal = "0"+dLocal;
			}
		}
		
		String hRemoto="";
		if (desdeRemoto>=0 && cantInt>1) {
			hRemoto = getTxtPreDisa().getText()+(desdeRemoto+cantInt-1)+getTxtPostDisa().getText();
			// The zeros are added to the front of the whole remote string, prefix included, until
			// it is as long as the "to" string.
			while (dRemoto.length()<hRemoto.length()) {
				dRemoto = "0"+dRemoto;
			}
		}
		
		getLblLocal1().setText(dLocal);
		getLblLocal2().setText(hLocal);
		getLblRemoto1().setText(dRemoto);
		getLblRemoto2().setText(hRemoto);
		
	}
	
	/**
	 * Swaps the visible address field and output combo to match the selected radio. It also
	 * refreshes the buttons, because the fields that getProximo checks change with the mode.
	 */
	private void updateRadioAcceso() {
		if (getRbFXO().isSelected()) {
			etiInteractiva.setText("Número:");
			getTxtNumero().setVisible(true);
			getCbModGrupoFXO().setVisible(true);
			getTxtDireccion().setVisible(false);
			getCbModGrupoVOIP().setVisible(false);
		} else {
			getTxtNumero().setVisible(false);
			getCbModGrupoFXO().setVisible(false);
			etiInteractiva.setText("Dirección SIP:");
			getTxtDireccion().setVisible(true);
			getCbModGrupoVOIP().setVisible(true);
		}
		ActualizarBotones();
	}
	
	public Radio getRbFXO() {
		if (rbFXO==null) {
			// Only the FXO radio carries the callback, and it calls updateRadioAcceso whenever the
			// radio fires its event.
			rbFXO = new Radio("FXO", false, new EventoSimple() {
				@Override
				public void evento() {
					updateRadioAcceso();
				}
			});
		}
		return rbFXO;
	}

    public Radio getRbVOIP() {
        if (rbVOIP==null) {
        	// The VoIP radio is built from the FXO radio, so asking for it also creates the FXO
        	// radio.
        	rbVOIP = new Radio("VoIP", true, getRbFXO());
        }
        return rbVOIP;
    }

    public EditNumTelefono getTxtNumero() {
        if (txtNumero == null) {
        	txtNumero = new EditNumTelefono();
        	// The initial visibility follows the current radio state, in case the field is created
        	// before valoresIniciales runs.
        	txtNumero.setVisible(getRbFXO().isSelected());
        	txtNumero.avisarCambio(CambioAlgunEdit);
        }
        return txtNumero;
    }
    
    public EditTexto getTxtDireccion() {
        if (txtDireccion == null) {
        	txtDireccion = new EditTexto260();
        	txtDireccion.setDimension250();
        	txtDireccion.setVisible(getRbVOIP().isSelected());
        	txtDireccion.avisarCambio(CambioAlgunEdit);
        }
        return txtDireccion;
    }
    
    private EditTexto260 getTxtNombre() {
        if (txtNombre == null) {
            txtNombre = new EditTexto260();
            txtNombre.setDimension250();
            txtNombre.avisarCambio(CambioAlgunEdit);
        }
        return txtNombre;
    }
    
    private Check getCkActivarlinea() {
        if (ckActivarlinea == null) {
        	ckActivarlinea = new CheckBold("El equipo remoto permite tomar línea");
        	ckActivarlinea.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// Checking the box enables the command field and fills it with "*0" followed
					// by ConfigDatosAsistente.claveInterconexion. Unchecking it clears the field,
					// so the saved cmdTomaLineaRemota is then empty.
					boolean selec = (e.getStateChange()==ItemEvent.SELECTED);
					getTxtContraGate().setEnabled(selec);
					if (selec)
						getTxtContraGate().setText("*0"+ConfigDatosAsistente.claveInterconexion);
					else
						getTxtContraGate().setText("");
					ActualizarBotones();
				}        		
        	});
        }
        return ckActivarlinea;
    }
    
    private Check getCkderivarInterno() {
        if (ckderivarInterno == null) {
        	ckderivarInterno = new CheckBold("El equipo remoto permite acceder a los internos de la PBX");
        	ckderivarInterno.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					// This works like the line-seizure checkbox but with the "*9" prefix, and it
					// also enables the local numbering start. That field is not cleared on
					// uncheck, so its old text is still saved.
					boolean selec = (e.getStateChange()==ItemEvent.SELECTED);
					getTxtContraDisa().setEnabled(selec);
					if (selec)
						getTxtContraDisa().setText("*9"+ConfigDatosAsistente.claveInterconexion);
					else
						getTxtContraDisa().setText("");
					getTxtLocalmente().setEnabled(selec);
					ActualizarBotones();
				}        		
        	});
        	
        }
        return ckderivarInterno;
    }
    
    private EditNumTelefono getTxtContraGate() {
        if (txtContraGate == null) {
            txtContraGate = new EditNumTelefono();
            // The enabled state follows the checkbox when the field is created, and later changes
            // come from the checkbox listener.
            txtContraGate.setEnabled(getCkActivarlinea().isSelected());
            txtContraGate.avisarCambio(CambioAlgunEdit);
        }
        return txtContraGate;
    }

    private EditNumTelefono getTxtContraDisa() {
        if (txtContraDisa == null) {
        	txtContraDisa = new EditNumTelefono();
        	txtContraDisa.setEnabled(getCkderivarInterno().isSelected());
        	txtContraDisa.avisarCambio(CambioAlgunEdit);
        }
        return txtContraDisa;
    }
    
    private EditEntero getTxtLocalmente() {
        if (txtLocalmente == null) {
        	txtLocalmente = new EditEntero();
        	// The local numbering start can only be edited while remote internal access is
        	// checked, because getProximo requires it only in that case.
        	txtLocalmente.setEnabled(getCkderivarInterno().isSelected());
        	txtLocalmente.avisarCambio(CambioAlgunEdit);
        }
        return txtLocalmente;
    }
    
    private EditNumeroDISA getTxtPreDisa() {
        if (txtPreDisa == null) {
        	txtPreDisa = new EditNumeroDISA();
        	txtPreDisa.avisarCambio(CambioAlgunEdit);
        }
        return txtPreDisa;
    }
    
    private EditNumeroDISA getTxtPostDisa() {
        if (txtPostDisa == null) {
        	txtPostDisa = new EditNumeroDISA();
        	txtPostDisa.avisarCambio(CambioAlgunEdit);
        }
        return txtPostDisa;
    }
    
    private EditEntero getTxtNInterno() {
        if (txtNInterno == null) {
        	txtNInterno = new EditEntero();
        	txtNInterno.avisarCambio(CambioAlgunEdit);
        }
        return txtNInterno;
    }
    
    private EditEntero getTxtInternoPBX() {
        if (txtInternoPBX == null) {
        	txtInternoPBX = new EditEntero();
        	txtInternoPBX.avisarCambio(CambioAlgunEdit);
        }
        return txtInternoPBX;
    }

    private Label getLblNombre() {
        if (lblNombre == null) {
        	lblNombre = new LabelBold("-");
        }
        return lblNombre;
    }

    private Label getLblFxoVoip() {
        if (lblFxoVoip == null) {
        	lblFxoVoip = new LabelBold("-");
        }
        return lblFxoVoip;
    }

    @Override
    public String getTituloPasosAsistente(int NumeroPanel) {
        // Titles come from the panelTitulos array, which is indexed the same way as the panel
        // constants.
        return panelTitulos[NumeroPanel];
    }
    
	@Override
    public JPanel getPanel(int NumeroPanel) {

		// Only the final panel needs refreshing: its summary labels are copied from the current
		// fields each time it is shown.
		switch(NumeroPanel) {
			case PANEL_INICIO: break;
			case PANEL_DATOS_PBX_REMOTA:   break;
			case PANEL_GATEWAY: break;
			case PANEL_ACCESO_REMOTO: break;
			case PANEL_FINALIZAR:
				getLblNombre().setText( getTxtNombre().getText() );
				if (getRbFXO().isSelected()) {
					getLblFxoVoip().setText("FXO: "+getTxtNumero().getText());
				} else if (getRbVOIP().isSelected()) {
					getLblFxoVoip().setText("VoIP: "+getTxtDireccion().getText());					
				}
			break;
		}
		return panel[NumeroPanel];
	}
 
    @Override
	public int getProximo(int NumeroPanel) {

		switch(NumeroPanel) {
		case PANEL_DATOS_PBX_REMOTA:
			// The name is trimmed only for these checks, and grabarPBXremota stores the untrimmed
			// text.
			String nombre = getTxtNombre().getText().trim();
			if (nombre.isEmpty()) {
				setAyudaError("Debe indicar el nombre de la PBX remota");
				return -1;
			} else if (nombre.startsWith("[AGREGAR")) {
				setAyudaError("El nombre es inválido");
				return -1;
			} else if (existeElNombre(nombre)) {
				setAyudaError("Ya existe una PBX remota con ese nombre");
				return -1;				
			}
			
			if (getRbFXO().isSelected()) {
				if (getTxtNumero().getText().isEmpty()) {
					setAyudaError("Debe indicar el número de la PBX remota");
					return -1;						
				} else if (getCbModGrupoFXO().devolveID()<=0) {
					setAyudaError("Debe indicar el módulo o grupo de salida"); 
					return -1;						
				}		
			}
			
			if (getRbVOIP().isSelected()) {
				if (getTxtDireccion().getText().isEmpty()) {
					setAyudaError("Debe indicar la dirección SIP de la PBX remota");
					return -1;						
				} else if (getCbModGrupoVOIP().devolveID()<=0) {
					setAyudaError("Debe indicar el módulo o grupo de salida"); 
					return -1;						
				}		
			}
			
			// Clearing the help text removes any error left over from an earlier failed attempt.
			setAyudaError("");
			return PANEL_GATEWAY;
			
		case PANEL_GATEWAY:
			if (getCkActivarlinea().isSelected()) {
				if (getTxtContraGate().getText().isEmpty()) {
					setAyudaError("Debe indicar el valor del campo: Comando de toma de línea remota");
					return -1;
				}
			}
			
			if (getCkderivarInterno().isSelected()) {
				if (getTxtContraDisa().getText().isEmpty()) {
					setAyudaError("Debe indicar el valor del campo: Comando de acceso a interno remoto");
					return -1;
				}
				if (getTxtLocalmente().getText().isEmpty()) {
					setAyudaError("Debe indicar el valor del campo: Numerar localmente desde");
					return  -1;
				}
			}
			
			setAyudaError("");
						
			// The internals panel is only visited when remote internal access is enabled, and
			// otherwise the wizard jumps straight to the summary.
			if (getCkderivarInterno().isSelected())	
				return PANEL_ACCESO_REMOTO;
			
			return PANEL_FINALIZAR;
		
		case PANEL_ACCESO_REMOTO:
			if (getTxtNInterno().getText().isEmpty()) {
				setAyudaError("Debe indicar el valor del campo: Cantidad de internos");
				return -1;
			} else if (toInt(getTxtNInterno().getText(), -1)<1) {
				setAyudaError("La cantidad de internos debe ser por lo menos 1");
				return -1;
			} else if (getTxtInternoPBX().getText().isEmpty()) {
				setAyudaError("Debe indicar el valor del campo: Primer interno en la PBX");
				return -1;
			}
			setAyudaError("");
			return PANEL_FINALIZAR;
			
			case PANEL_FINALIZAR:
				// Returns 1002 when the "add another" checkbox is set, otherwise 1000 plus
				// PANEL_INICIO; the base class interprets both values.
				if (getAgregarOtro())
					return 1002;
				
				return 1000+PANEL_INICIO;
		
		default:
			// Reached only from PANEL_INICIO, which has nothing to validate and moves on to panel
			// 1.
			return NumeroPanel+1;
		} //switch
		
	}
	
	/**
	 * This is a linear, case-sensitive exact match against every stored remote PBX name.
	 */
	private boolean existeElNombre(String nombre) {
		for (RegPBXremota s : Cons.d.listaDbPBXremota) {
			if (s.getNombre().equals(nombre)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
    public boolean grabarAsistente() {
		// The result of grabarPBXremota is passed straight through, so false means nothing was
		// added.
		if (!grabarPBXremota())
			return false;
		return true;
    }
    
    private boolean grabarPBXremota() {
        RegPBXremota s = new RegPBXremota();
        // The record gets a new key before any field is set.
        s.setKeyNueva();
        
        s.setNombre(getTxtNombre().getText());
        
        // Both the phone number and the SIP address are stored whatever the mode; the isVia flags
        // record which one applies.
        s.Numero_de_Linea_Fija = getTxtNumero().getText();
        s.Direccion_SIP = getTxtDireccion().getText();
        
        // The FXO branch stores the FXO combo's ID, and the else branch stores the VoIP combo's
        // ID.
        if (getRbFXO().isSelected()) {
        	s.isViaFXO = getRbFXO().isSelected();
        	s.isViaVOIP = false;
        	s.id_mod_grp_salida = getCbModGrupoFXO().devolveID();
        } else {
        	s.isViaFXO = false;
        	s.isViaVOIP = getRbVOIP().isSelected();
        	s.id_mod_grp_salida = getCbModGrupoVOIP().devolveID();
        }
        
        s.isTomaLinea = getCkActivarlinea().isSelected();
        s.isIntRemoto = getCkderivarInterno().isSelected();
        s.cmdTomaLineaRemota = getTxtContraGate().getText();
        
        s.prefijoDISA = getTxtPreDisa().getText();
        s.posfijoDISA = getTxtPostDisa().getText();
        
        s.Numero_de_Internos = getTxtNInterno().getText();
        s.Primer_Interno_en_la_PBX = getTxtInternoPBX().getText();
        s.Numerar_Localmente_desde = getTxtLocalmente().getText();
        s.cmdInternoRemoto = getTxtContraDisa().getText();
        
        // Each exception from agregar shows an error message and returns false before close_event
        // is set.
        try {
			Cons.d.listaDbPBXremota.agregar(s);
		} catch (CadenaRepetidaException e) {
			Cons.WError("Ya existe una PBX remota con ese nombre");
			return false;
		} catch (CadenaVaciaException e) {
			Cons.WError("Faltó completar algún dato de la PBX remota");
			return false;
		} catch (DescontrolExcepcion e) {
			Cons.WError("Alguno de los datos de la PBX remota no es consistente");
			return false;
		}
        
        // When a close event is attached, it receives the saved name.
        if (close_event!=null)
        	close_event.strEvento = s.getNombre();
        
        return true;
	}

}
