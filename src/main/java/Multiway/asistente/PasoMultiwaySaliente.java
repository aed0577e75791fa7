/*
 * Builds the wizard panels for outgoing calls: each FXS module's initial call type and auto-dial,
 * prohibited and permitted dial blocks, outgoing-menu commands, carriers and automatic routing to
 * carriers. The constructor lays out every panel once. getProximo and okSerElProximo choose the
 * navigation between panels, cargarPanel refreshes a panel when it is shown, and vaACambiarDePanel
 * saves data only when the user leaves a panel going forward. Fields carry state between panels:
 * panelOrigen records where the menu panel was entered from, and CargarDiscados computes
 * completarEAuto before the carriers panel so the carrier-routing panel can read it.
 */
package Multiway.asistente;

import Multiway.Cons;
import Multiway.Global;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.EditFiltroDiscado;
import Multiway.comun.EditTexto;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.Label;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegCarrier;
import Multiway.datos.RegMenuSaliente;
import Multiway.datos.RegModuloFXS;
import Multiway.datos.RegReglaDiscadoSaliente;
import Multiway.datos.RegTipoLlamada;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.EventoDialogo;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.bloqueos.PanelBloqueos;
import Multiway.paneles.carrier.PanelCarriers;
import Multiway.paneles.enrutsal.CtrlDlgTipoLlamadaFXS;
import Multiway.paneles.enrutsal.VistaTablaEnrutSaliente;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PasoMultiwaySaliente extends PasoAsistenteBase {
	/**
	 * Same object as the base class's asistente, kept with the AsistenteMultiway type so its
	 * option and navigation methods can be called.
	 */
	private AsistenteMultiway mgw = null;
	/**
	 * Holds the dialog opened last so that its acceptance callback can read the dialog's return
	 * value.
	 */
	private DialogoIngresoSimple editdlg;
	/**
	 * -1 means no origin is recorded. vaACambiarDePanel sets it when the menu panel is entered
	 * going forward, and getProximo returns to it. It is never reset.
	 */
	private int panelOrigen = -1;
	
	private TablaDeRegistros<RegModuloFXS> tbRuteoSaliente = null;	
	private PanelCarriers pnlCarriers;
	
	private EditFiltroDiscado discadoConfigCarrier = null;
	private Check ckConfigCarrier = null;
	private Check ckCompletarEnrAuto = null;
	/**
	 * True only when CargarDiscados found no basic dial rule other than the carrier rules. It
	 * controls whether the "complete automatic routing" option is offered.
	 */
	private boolean completarEAuto = false;
	
	private PanelBloqueos pnlProhibidos = null;
	private PanelBloqueos	pnlPermitidos = null;
	
	/**
	 * Dial prefix for the outgoing menu. updateLabelCmds fills it, using "**" when the configured
	 * prefix is empty. It prefixes the displayed commands and is written back to the configuration
	 * when a command is added.
	 */
	private String numMeSaliente="";

	private Label lblOirIP;
	private Label lblGrabLoc;

	private Check chkOirIP;
	private Check chkGrabarLoc;

	private Label lblOtrosCmd;
		
	// constructor
	//----------------------------------------------------------------------------------------------------------------

	public PasoMultiwaySaliente(AsistenteMultiway asistenteMultiway) {
		super(asistenteMultiway);

		mgw = asistenteMultiway;
		// These shared constraints are changed directly further down, so any change to them must
		// be undone before the next component is added.
		GridBagConstraints grilla = asistente.grilla;

		// Each crearPanel starts a panel, and the add calls that follow lay out its contents.
		crearPanel(AsistenteMultiway.PANEL_TLLAMADA_INI_SAL, "Tipo de llamada inicial / Auto discado","s14");
		addLabelBold("Seleccione el tipo de llamada inicial y el auto discado de cada FXS :");
				insetOffset(-10, 0);
				addComp(getTbTipoLLamadaFXS().getScrollPanel(600, 220));
				insetDefault();
				addLabel("Doble click para modificar");
			
			crearPanel(AsistenteMultiway.PANEL_BLOQUEOS_PROH, "Números Prohibidos","s3");
				insetOffset(-10, 5);
				addLabel("Indique los discados que serán bloqueados según el tipo de llamada");
				insetDefault();
				addComp(getPnlProhibidos());
				
			crearPanel(AsistenteMultiway.PANEL_BLOQUEOS_PERM, "Números Permitidos","s15");
				insetOffset(-10, 5);
				addLabel("Indique las excepciones a los discados prohibidos");
				insetDefault();
				addComp(getPnlPermitidos());				
				
			crearPanel(AsistenteMultiway.PANEL_MENU_SALIENTE, "Menú saliente","s16");
				insetOffset(30, 0);
				addLabelBold("Comandos:");
				insetOffset(-5, 40);
				addTxtComp2(null, getLblOirIP(), getChkOirIP());
				addTxtComp2(null, getLblGrabLoc(), getChkGrabLoc());
				insetOffset(30,0);				
				// The other-commands label spans three columns so it lines up under the label and
				// checkbox rows. gridwidth is set back to 1 so the later panels are not affected.
				grilla.gridwidth=3;	grilla.anchor = GridBagConstraints.WEST;				
				addComp( getLblOtrosCmd() );
				grilla.gridwidth=1;

			crearPanel(AsistenteMultiway.PANEL_CARRIERS, "Carriers","s7");
				insetOffset(-10, 5);
				addLabel("Los carriers permiten acceder a algunos destinos a tarifas reducidas");
				insetDefault();
				addComp(getPnlCarriers());
				
			crearPanel(AsistenteMultiway.PANEL_ENR_CARRIER, "Enrutamiento automático a carriers","s13");
				insetOffset(30, 0);
				// Puts the checkbox and the dial field on the same row.
				addComp2(getCkDDNDDIviaCarrier(), getDiscadoConfigCarrier().getEditConAyuda() );
				insetOffset(60, 0);
				addComp(getCkCompletarEAuto());
								
	}
	
	
	// metodos obligatorios
	//----------------------------------------------------------------------------------------------------------------
	public int getProximo(int NumeroPanel) {
		// Panels not listed here return NumeroPanel itself. -1 is returned when the carrier dial
		// check fails, after an error message has been set.
		switch(NumeroPanel) {
		case AsistenteMultiway.PANEL_TLLAMADA_INI_SAL :
			return AsistenteMultiway.PANEL_BLOQUEOS_PROH;
		case AsistenteMultiway.PANEL_CARRIERS :
			if (mgw.isActivarOpcion()) return AsistenteMultiway.PANEL_ENR_CARRIER;
			else return mgw.volverAselecIT();
		case AsistenteMultiway.PANEL_ENR_CARRIER :
			if (mgw.isActivarOpcion()) {
				// Moves on to the FXO auto-routing panel only when CargarDiscados allowed it
				// (completarEAuto) and the user kept the box ticked.
				if (!checkTildeDiscado( getCkDDNDDIviaCarrier(), getDiscadoConfigCarrier() )) return -1;
				else if (completarEAuto && getCkCompletarEAuto().isActive()) return AsistenteMultiway.PANEL_ENR_AUTO_FXO;
			}
			return mgw.volverAselecIT();
		case AsistenteMultiway.PANEL_BLOQUEOS_PROH :
			return AsistenteMultiway.PANEL_BLOQUEOS_PERM;
		case AsistenteMultiway.PANEL_BLOQUEOS_PERM :
			return mgw.volverAselecIT();
		case AsistenteMultiway.PANEL_MENU_SALIENTE :
			// The menu panel can be entered from elsewhere in the wizard, so it returns to the
			// panel it came from when one is recorded.
			if (panelOrigen >= 0) return panelOrigen;
			else return mgw.volverAselecIT();
		}
		return NumeroPanel;
	}

	
	public boolean okSerElProximo(int NumeroPanel) {
		// When the option for this step is switched off, none of its panels can be the next panel.
		if (!mgw.isActivarOpcion()) return false;
		switch(NumeroPanel) {
			case AsistenteMultiway.PANEL_TLLAMADA_INI_SAL :
				if (Cons.d.getCantidadFXSconfigurados() > 0) return true;
				else return false;
			case AsistenteMultiway.PANEL_BLOQUEOS_PERM :
				// Skips the permitted panel when both block lists are empty.
				if (Cons.d.listaDbBloqueoProhib.getTamanio() <= 0 && 
					Cons.d.listaDbBloqueoPermit.getTamanio() <= 0) 
					return false;
				else return true;
			case AsistenteMultiway.PANEL_ENR_CARRIER :
				return hayAlgunCarrier();
			default :
				return true;
			}
	}
	
	
	public boolean okSerEntradaMenu(int numPanel) {
		switch(numPanel) {
		case AsistenteMultiway.PANEL_TLLAMADA_INI_SAL :	
			// The option starts out active when any block exists, or when any FXS has an auto-dial
			// or an initial category different from the user's type id. Example: one FXS with
			// AutoDiscado "123" gives activo true and habilitado false, so a feature that is
			// already in use cannot be switched off here.
			boolean activo = (Cons.d.listaDbBloqueoProhib.getTamanio() > 0
							|| Cons.d.listaDbBloqueoPermit.getTamanio() > 0);
			if (!activo) {
				int idtipouser = Global.getIDTipoUsuario();
				for(RegModuloFXS r:Cons.d.modulosInternos.modFXS)
					if (!r.AutoDiscado.isEmpty() || r.ID_Categoria_de_Inicio != idtipouser) {
						activo = true;
						break;
					}
			}
			boolean habilitado = !activo;
			String tit = "Usar Bloqueos";
			
			// The title adds auto-dial only when FXS modules are installed. If modules are
			// installed but none are configured, an error is shown.
			if (Cons.d.getCantidadFXSinstalados() > 0) {
				tit+= " / Autodiscado";
				if (Cons.d.getCantidadFXSconfigurados() == 0) {
					setAyudaError("No hay módulos FXS configurados");
				}
			}
			
			mgw.verActivarOpcion(numPanel, tit, activo, habilitado);
			break;
			
		case AsistenteMultiway.PANEL_CARRIERS :
			 activo = (hayAlgunCarrier() );
			 habilitado = !activo;
			
			mgw.verActivarOpcion(numPanel, "Usar Carriers / Líneas geográficas", activo, habilitado);
			break;
			
		case AsistenteMultiway.PANEL_MENU_SALIENTE :
			 activo = (hayMenuSalCargado() );
			 habilitado = !activo;
			
			mgw.verActivarOpcion(numPanel, "Agregar comandos a menú saliente", activo, habilitado);
			break;
		}
		// Always returns true, so every panel of this step remains a menu entry.
		return true;
	}	

	
	public void cargarPanel(int NumeroPanel) {
 	switch(NumeroPanel) {
	case AsistenteMultiway.PANEL_ENR_CARRIER :
		grisarTextoAutomatico();
		// The option is shown, and pre-ticked, only when CargarDiscados allowed completing the
		// automatic routing.
		getCkCompletarEAuto().setVisible(completarEAuto);
		getCkCompletarEAuto().setSelected(completarEAuto);		
		break;
	case AsistenteMultiway.PANEL_BLOQUEOS_PROH :
		getPnlProhibidos().Cargar_Datos();
		break;
	case AsistenteMultiway.PANEL_BLOQUEOS_PERM :
		getPnlPermitidos().Cargar_Datos();
		break;
	case AsistenteMultiway.PANEL_MENU_SALIENTE :
		// Must run before grisarCkOpcionesMenuSal, because that method builds its list of other
		// commands from the numMeSaliente set here.
		updateLabelCmds();
		grisarCkOpcionesMenuSal();
		break;
	}
	}	
	
 	
	public boolean vaACambiarDePanel(int NumeroPanel, boolean porSiguiente, int nuevoPanel) {
		// Moving back neither saves data nor records an origin.
		if (porSiguiente) {
			if (nuevoPanel == AsistenteMultiway.PANEL_CARRIERS) {
				// Runs when entering the carriers panel so that the dial field and completarEAuto
				// are ready before the carrier-routing panel.
				CargarDiscados();
			} else if (nuevoPanel == AsistenteMultiway.PANEL_MENU_SALIENTE) {
				panelOrigen = NumeroPanel;
			}
			switch(NumeroPanel) {
			case AsistenteMultiway.PANEL_ENR_CARRIER :
				if (mgw.isActivarOpcion()) {
					grabarCarriers();
				}
				break;
			case AsistenteMultiway.PANEL_MENU_SALIENTE :
				// Creates the ticked menu commands when the menu panel is left going forward.
				generarComMenuSaliente();
				break;
			}
		}
		return true;
	}
	
	
	private void CargarDiscados() {
		// Defaults the dial to "0". Then, for basic rules only, the rule described "DDN y DDI via
		// Carrier" supplies the dial, and any other rule whose description does not start with
		// "Carrier " turns completarEAuto off. Example: basic rules "DDN y DDI via Carrier"
		// (discado "01") and "Carrier X" give the field "01" and leave completarEAuto true; an
		// extra basic rule "Local" turns it off.
		getDiscadoConfigCarrier().setText("0");
		completarEAuto = true;
		
		for(RegReglaDiscadoSaliente r:Cons.d.listaDbReglasAutom) {
			if (r.isModBasico) {
				if (r.descripcion.equals("DDN y DDI via Carrier")) {
					getDiscadoConfigCarrier().setText(r.discado);
				} else if (!r.descripcion.startsWith("Carrier ")) {
					completarEAuto = false;
				}
			}
		}
	}
	
	private boolean hayAlgunCarrier() {
		if (Cons.d.listaDbCarriers.getTamanio()>0) return true;
		else return false;
	}
	

	// eventos
	//----------------------------------------------------------------------------------------------------------------
	
	private void grisarTextoAutomatico() {
		// The checkbox is usable only when carriers exist, and the dial field only when the
		// checkbox is ticked. The buttons are refreshed after the change.
		boolean hayCarrier = hayAlgunCarrier();
		getCkDDNDDIviaCarrier().setEnabled(hayCarrier);
		getDiscadoConfigCarrier().setEnabled(
				getCkDDNDDIviaCarrier().isActive() );
		ActualizarBotones();
	}	
	

	// componentes del formulario
	//----------------------------------------------------------------------------------------------------------------
	
	public  TablaDeRegistros<RegModuloFXS> getTbTipoLLamadaFXS() {
		// Created on first use, over the FXS module list. An edit request on the table opens the
		// edit dialog, then repaints the table and refreshes the buttons.
		if (tbRuteoSaliente == null) {
			VistaTablaEnrutSaliente vista = new VistaTablaEnrutSaliente(getModulosInternos());
			tbRuteoSaliente = new TablaDeRegistros<RegModuloFXS>(vista);
			tbRuteoSaliente.notificarme( new EventoDeAviso() {
				public void editarSeleccion() {
					abrirDlgTipoLLamadaFXS();
					Cons.repintar(tbRuteoSaliente);
					ActualizarBotones();
				}			
			});
		}
		return tbRuteoSaliente;
	}
	

	private void abrirDlgTipoLLamadaFXS() {
		// Does nothing without a selection. The selected row is passed to EventoDialogo and read
		// back as intEvento in acepto, so the saved record is the one selected when the dialog
		// opened. This relies on table rows matching list indexes.
		int selrow = tbRuteoSaliente.getSelectedRow();
		if (selrow >= 0) {
			RegModuloFXS fxs = Cons.d.modulosInternos.modFXS.getElemento(selrow);
			editdlg = new DialogoIngresoSimple(new CtrlDlgTipoLlamadaFXS(fxs.ID_Categoria_de_Inicio, fxs.AutoDiscado, fxs.getNombre() ),
					asistente.getAyudaDialogo(),  new EventoDialogo(selrow) {
				public void acepto() {
					CtrlDlgTipoLlamadaFXS ret = (CtrlDlgTipoLlamadaFXS)editdlg.getValorRetorno();
					// A null return value leaves the module unchanged.
					if (ret != null) {
						// grabar lo ingresado
						RegModuloFXS fxs = Cons.d.modulosInternos.modFXS.getElemento(intEvento);
						fxs.ID_Categoria_de_Inicio = ret.getIDCatego();
						fxs.AutoDiscado = ret.getAutoDiscado();
					}
				}
			});
		}
	}	

	
	private PanelBloqueos getPnlProhibidos() {
		if (pnlProhibidos == null) {
			pnlProhibidos = new PanelBloqueos(true, true, false);
			// Setting minimum, maximum and preferred sizes fixes the panel at 600x250 in the
			// layout.
			pnlProhibidos.setMaximumSize( new Dimension(600, 250) );
			pnlProhibidos.setMinimumSize( new Dimension(600, 250) );
			pnlProhibidos.setPreferredSize( new Dimension(600, 250) );
			pnlProhibidos.getBarraPro().getBtnAyuda().setVisible(false);
		}
		return pnlProhibidos;
	}
	
	
	private PanelBloqueos getPnlPermitidos() {
		if (pnlPermitidos == null) {
			pnlPermitidos = new PanelBloqueos(true, false, true);
			pnlPermitidos.setMaximumSize( new Dimension(600, 250) );
			pnlPermitidos.setMinimumSize( new Dimension(600, 250) );
			pnlPermitidos.setPreferredSize( new Dimension(600, 250) );
			pnlPermitidos.getBarraPer().getBtnAyuda().setVisible(false);
		}
		return pnlPermitidos;
	}		
 
	
	private PanelCarriers getPnlCarriers() {
		if (pnlCarriers == null) {
			pnlCarriers = new PanelCarriers();
			pnlCarriers.setMaximumSize( new Dimension(600, 250) );
			pnlCarriers.setMinimumSize( new Dimension(600, 250) );
			pnlCarriers.setPreferredSize( new Dimension(600, 250) );
		}
		// These components are hidden on every call, not only when the panel is created.
		pnlCarriers.getMuestra().setVisible(false);
		pnlCarriers.getBarra().getBtnAgregar().setVisible(false);
		pnlCarriers.getBarra().getBtnAyuda().setVisible(false);
		return pnlCarriers;
	}
	
	
	private Check getCkDDNDDIviaCarrier() {
		if (ckConfigCarrier == null) {
			ckConfigCarrier = new CheckBold("Utilizar Carriers para llamar DDN y DDI", true);
			// Ticking or unticking the box re-evaluates which controls are enabled.
			ckConfigCarrier.addActionListener( new ActionListener() {
			public void actionPerformed(     ActionEvent e ) {
				grisarTextoAutomatico();
			}});
		}
		return ckConfigCarrier;
	}
	
	
	private Check getCkCompletarEAuto() {
		if (ckCompletarEnrAuto == null) {
			ckCompletarEnrAuto = new CheckBold("Completar el enrutamiento automático");
		}
		return ckCompletarEnrAuto;
	}
	
	
	private EditFiltroDiscado getDiscadoConfigCarrier() {
		if (discadoConfigCarrier == null) {
			discadoConfigCarrier = new EditFiltroDiscado(true);
			discadoConfigCarrier.setDimension200();
			// Registers the base class's actualiza_botones to be told about edits to the dial
			// field.
			discadoConfigCarrier.avisarCambio(actualiza_botones);
		}
		return discadoConfigCarrier;
	}
    
    
    private ListaRegDB<RegModuloFXS> getModulosInternos() {
    	return Cons.d.modulosInternos.modFXS;
    }

    
	private boolean checkTildeDiscado(Check chk, EditTexto edit) {
		// An unticked box always passes. A ticked box fails on an empty dial, or on a dial that
		// equals a non-basic automatic rule or a non-basic special command. Basic entries are
		// skipped, so the existing carrier rule does not clash with its own dial.
		if ( chk.isActive() ) {
			String discado = edit.getText();
			if ( discado.isEmpty() ) {
				setAyudaError("Debe indicar el discado: "+chk.getText());
				return false;
			}

			for(RegReglaDiscadoSaliente r:Cons.d.listaDbReglasAutom) {
				if (!r.isModBasico && r.discado.equals(discado)) {
					setAyudaError("El discado '"+chk.getText()+"' concide la regla: "+r.descripcion);
					return false;
				}
			}
			
			for(RegReglaDiscadoSaliente especial:Cons.d.listaDbCmdEspeciales)
				if (!especial.isModBasico && especial.discado.equals(discado) ) {
					setAyudaError("El discado '"+chk.getText()+"' concide el comando especial: "+especial.descripcion);
					return false;
				}
		}
		return true;
	}
 

	private void generarReglaCarrier() {
		// Adds a routing entry for each carrier in the list.
		for(RegCarrier carrier:Cons.d.listaDbCarriers) {
			RegReglaDiscadoSaliente.addEnrutCarrier(carrier);
		}
	}
	

	private void grabarCarriers(){
		// The base carrier rule with the chosen dial is written only when the box is ticked and
		// carriers exist. Otherwise the base rule is deleted.
		if (getCkDDNDDIviaCarrier().isActive() && hayAlgunCarrier() ) {
			RegReglaDiscadoSaliente.addEnrutCarrier0( getDiscadoConfigCarrier().getText() );
			generarReglaCarrier();
		} else {
			RegReglaDiscadoSaliente.deleteEnrutCarrier0();
		}
	}
	

	private Label getLblOirIP() {
		if (lblOirIP == null) lblOirIP = new Label();
		return lblOirIP;
	}

	
	private Check getChkOirIP() {
		if (chkOirIP == null) {
			chkOirIP = new CheckBold("Agregar");
		}
		return chkOirIP;
	}
	
	
	private Label getLblGrabLoc() {
		if (lblGrabLoc == null) lblGrabLoc = new Label();
		return lblGrabLoc;
	}

	
	private Check getChkGrabLoc() {
		if (chkGrabarLoc == null) {
			chkGrabarLoc = new CheckBold("Agregar");
		}
		return chkGrabarLoc;
	}		

	
	private Label getLblOtrosCmd() {
		if (lblOtrosCmd == null) lblOtrosCmd = new Label();
		return lblOtrosCmd;
	}
	
	
	private boolean existeComandoMenuSal(String texto) {
		for(RegMenuSaliente cmd: Cons.d.listaDbCmdMenuSale) {
			// True as soon as any outgoing-menu command's Accion matches the given text.
			if (cmd.Accion == texto) return true;
		}
		return false;
	}	
	

	private void setChecksModo(Label lbl, Check chk, String cmd) {
		// An existing command is shown ticked, disabled and labelled "Ya Existe". A missing
		// command is ticked and left enabled, so by default it will be added.
		boolean enable = false;
		if (existeComandoMenuSal(cmd)) {
			chk.setText("Ya Existe");
			chk.setSelected(true);
		} else {
			enable = true;
			chk.setSelected(true);			
		}
		
		chk.setEnabled(enable);
	}
	

	private void grisarCkOpcionesMenuSal() {
		setChecksModo(getLblOirIP(), getChkOirIP(), "Oir dirección IP del equipo");
		setChecksModo(getLblGrabLoc(), getChkGrabLoc(), "Grabar locución en 'menúes de usuario'");
				
		// Builds an HTML list of the other menu commands, leaving out the two fixed ones and the
		// "{ time out }" entry. At most 7 items are listed: when an 8th qualifies, n is 7, so "y
		// otros" is appended and the loop stops. With no items the label is emptied.
		String otroscmds = "";		
		int n = 0;
		for(RegMenuSaliente a:Cons.d.listaDbCmdMenuSale) {
			if (a.Accion == "Oir dirección IP del equipo" ||
				a.Accion == "Grabar locución en 'menúes de usuario'" ||
				a.Discado.equals("{ time out }")) continue;
			
			if (n == 0) otroscmds = "<html>Otros comandos:<ul>";
			if (n > 6) {
				otroscmds += "<li>y otros";
				break;
			}
			
			otroscmds += "<li><b>" + numMeSaliente + a.Discado + "</b> " + a.Accion + "<br>";
			n++;
		}
		
		if (n > 0) otroscmds += "</ul>";		
		getLblOtrosCmd().setText(otroscmds);
	}	
	
	
	private void updateLabelCmds() {
		// Example: an empty configured prefix gives labels showing **90 and **99.
		numMeSaliente = Cons.d.cfgMenuSaliente.menu;
		if (numMeSaliente.isEmpty()) numMeSaliente = "**";
		String pre = "<html>" + numMeSaliente + "<b>";
		getLblOirIP().setText(pre + "90</b> " +
				"Oir dirección IP del equipo");
		getLblGrabLoc().setText(pre + "99</b> " +
				"Grabar locución en 'menúes de usuario'");
	}	
	
	
	private boolean hayMenuSalCargado() {
		if ( existeComandoMenuSal("Oir dirección IP del equipo") ) return true;
		else return existeComandoMenuSal("Grabar locución en 'menúes de usuario'");
	}	
	
	
	private void generarComMenuSaliente() {
		// Both commands are attached to the call type named "Usuario". They are added in the order
		// 99 then 90.
		RegTipoLlamada tipolla = Cons.d.listaDbTipoLlamada.getElementoXNom("Usuario");
		add_cmd_menusal_check(getChkGrabLoc(), tipolla, "99", "Grabar locución en 'menúes de usuario'");
		add_cmd_menusal_check(getChkOirIP(), tipolla, "90", "Oir dirección IP del equipo");
	}
	
	
	private void add_cmd_menusal_check(Check chk, RegTipoLlamada tipolla, String discado, String accion) {
		if ( chk.isActive() ) {
			// Writes the displayed prefix back to the configuration, for example "**" when the
			// configured prefix was empty.
			if (numMeSaliente != Cons.d.cfgMenuSaliente.menu) {
				Cons.d.cfgMenuSaliente.menu = numMeSaliente;
			}
			
			RegMenuSaliente msal = new RegMenuSaliente();
			// Each command gets a new key, and its name is its dial.
			msal.setKeyNueva();
			msal.Discado = discado;
			msal.Accion = accion;
			msal.mensaje = "";
			msal.setNombre(discado);

			// The call type and the command are linked in both directions, and the type is marked
			// as able to use the outgoing menu. If the insert throws, the linking is skipped and
			// the error is ignored without any message.
			try {
				Cons.d.listaDbCmdMenuSale.agregarSorted(msal);				
				tipolla.ID_Comandos_Menu_Saliente.add(msal.getKey());
				msal.categorias.add(tipolla.getKey());				
				tipolla.puedeUsarMenuSaliente = true;
			} catch (CadenaRepetidaException | CadenaVaciaException | DescontrolExcepcion e) {}
		}
	}
	
}
