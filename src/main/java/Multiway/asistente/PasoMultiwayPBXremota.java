/*
 * Builds three panels of the Multiway setup wizard: a shared security identifier for
 * interconnecting Multiways, a table that maps dialing patterns to remote PBXs, and the options
 * for what remote Multiways may do on this equipment. The wizard drives it through the overridden
 * hooks, which decide whether each panel is shown, load its state, validate it and, on leaving,
 * write the edited values into ConfigDatosAsistente and Cons.d. Leaving the remote-PBX panel turns
 * table rows into outgoing dialing rules. Leaving the local-access panel regenerates access menus
 * through mgw.pasoEntrante and saves the VoIP-without-account routing. undoLevelMWlocal and
 * restoreLevelMWlocal carry a history count between panel changes so cargarPanel can put
 * mgw.CantHistorico back to it.
 */
package Multiway.asistente;

import Multiway.Cons;
import Multiway.barra.BotonGrafico30x30;
import Multiway.comun.Boton;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.EditFiltroDiscado;
import Multiway.comun.EditNumTelefono;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.config.ConfigDatosAsistente;
import Multiway.datos.RegEnrutEntrante;
import Multiway.datos.RegPBXremota;
import Multiway.datos.RegReglaDiscadoSaliente;
import Multiway.datos.RegSelecModuloSalida;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.pbxremota.CtrlEditPBXremota;
import Multiway.paneles.pbxremota.VistaTablaPBXremota;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.security.SecureRandom;

import javax.swing.JPanel;

/**
 * Every control is created lazily by its getter on first call, so the getters, not the fields,
 * must be used unless the constructor has already run the getter.
 */
public class PasoMultiwayPBXremota extends PasoAsistenteBase {
	//referencias
	private AsistenteMultiway mgw= null;	
	/**
	 * History count recorded as mgw.CantHistorico+1 when moving from the remote-PBX panel to the
	 * local-access panel; -1 means nothing was recorded yet, which keeps the restore flag from
	 * ever being set.
	 */
	private int undoLevelMWlocal = -1;
	/**
	 * Set when the local-access panel is entered from a panel other than the remote-PBX one, and
	 * cleared by cargarPanel after it restores the history count once.
	 */
	private boolean restoreLevelMWlocal = false;
	//controles graficos
	private EditNumTelefono codigoSeguridad = null;
	private Boton btnGenerarClave = null;
	private BotonGrafico30x30 btnAsistentePBXremota = null;
	private TablaDeRegistros<RegAccesoPBXremota> tbAccesoPBXremota =	null;
	/**
	 * Rows of the access table; getDatosPBXremota replaces this list on every reload but first
	 * keeps the old one as a lookup, so dialings typed earlier survive.
	 */
	private ListaRegDB<RegAccesoPBXremota> listaDBPBXsremotas= new ListaRegDB<RegAccesoPBXremota>();;
	private JPanel pnlAtencionLLam = null;
	private Label lblAtencion = null;
	private Label lblModificar = null;
	private JPanel pnlAccesoRemoto = null;
	private Check ckPermiteDerivarInternos = null;
	private Check ckpermitetomarlinea =null;
	private Label lblIPlanWan = null;
	private Check aceptarLLamadas = null;
	private EditFiltroDiscado txtFiltro = null;
	/**
	 * Side output of buscarElDiscadoPBXremota, read right after each call: the key of the rule the
	 * dialing came from, or 0 when none was found.
	 */
	private int idRegla; //sirve para buscar el discado segun la tabla
	
	
	/**
	 * Panels are built in wizard order and share the wizard's grilla, so each gridwidth or inset
	 * change applies to every component added after it until changed again.
	 */
	public PasoMultiwayPBXremota(AsistenteMultiway dequeAsistente) {
		super(dequeAsistente);
		mgw = dequeAsistente;

		GridBagConstraints grilla = asistente.grilla;
		crearPanel(AsistenteMultiway.PANEL_INTERC_MULTIWAYS,"Interconexión entre Multiways", "c2");
		grilla.gridwidth=1;
		addTxtCompBold("Identificación de seguridad:", getCodeSeguridad().getEditConAyuda()); 
		grilla.gridwidth=2;
		addComp(getBtnGenerarCodeSegur());
		insetOffset(80,0);
		addLabelBold("NOTA: todos los Multiway a interconectar deben tener la misma identificación de seguridad.");
		insetDefault();
		addLabel("Esta clave permite conectar el enrutamiento saliente de un equipo con el entrante de otro.");
		//------------------- PBXs remotas
		crearPanel(AsistenteMultiway.PANEL_ACCESO_MW_REMOTOS,"Multiways remotos", "s12");
		insetOffset(-10,0);
		grilla.gridwidth=2; addLabel("Las PBXs remotas deben tener un Multiway instalado");
		grilla.gridwidth=1; insetDefault();
		addTxtCompBold("Asistente para agregar nuevas PBXs remotas:", getBtnAsistentePBXremota());
		grilla.gridwidth=2; insetOffset(15,0);
		addLabelBold("Ingrese aquí los números que serán derivados a cada PBX remota:");
		insetOffset(-10,0);
		// The remote-PBX access table is shown in a fixed 570x135 scroll area.
		addComp(getTbAccPBXremota().getScrollPanel(570,135));
		insetDefault();
		addLabel("Click en el discado para modificarlo");
		insetOffset(-5,0);
		addLabel("Doble click en la PBX remota para modificarla");
		//------------ que puede hacer el PC cuando lo llaman desde otra PBX remota y sucursal
		crearPanel(AsistenteMultiway.PANEL_ACCESO_MW_LOCAL,"Acceso desde Multiways remotos", "e2");
		grilla.gridwidth=3; grilla.fill=GridBagConstraints.HORIZONTAL;
		addLabel("El acceso remoto requiere utilizar menúes de atención de llamada");
		addComp(getPnlAtencionLLam());
		addComp(getPnlAccesoRemoto());
		insetDefault();
		//-------------------
		grilla.gridwidth=3; addComp(getCkVoIPSinNumero());
		grilla.gridwidth=1; insetOffset(0,40);
		addTxtComp2Bold("", getDiscadoVoipSinNum().getEditConAyuda(), DialogoAsistenteBase.insetDEFAULT, 
				getLblIPlanWan(), DialogoAsistenteBase.insetDEFAULT);

		//--------------------		
	}	
	@Override
	public int getProximo(int NumeroPanel) {
		switch (NumeroPanel){
		// Checks apply only while the panel's activation option is on; with it off, the user moves
		// on without any validation.
		case AsistenteMultiway.PANEL_INTERC_MULTIWAYS: if (mgw.isActivarOpcion()) { //si se activa la opcion, controlar q halla campos completos			
					if (getCodeSeguridad().getText().isEmpty()) {
						setAyudaError("Debe completar el identificador de seguridad");
						return -1;
					}
	        		// Strength hint by length only: "1234" (4 chars) gives Baja, a 6-char
	        		// identifier gives Media, and 8 or more give Alta.
	        		int largo = getCodeSeguridad().getText().length();
	        		if (largo <=4) setAyuda("Seguridad del identificador: Baja");
					else if (largo > 4 && largo < 8) setAyuda("Seguridad del identificador: Media");
					else setAyuda("Seguridad del identificador: Alta");
				}
		        return AsistenteMultiway.PANEL_ACCESO_MW_REMOTOS;             
		  case AsistenteMultiway.PANEL_ACCESO_MW_REMOTOS: return AsistenteMultiway.PANEL_ACCESO_MW_LOCAL;   
		  // The dialing number is required only when the option is active and the
		  // VoIP-without-account checkbox is on; then control returns to the wizard's selection
		  // panel.
		  case AsistenteMultiway.PANEL_ACCESO_MW_LOCAL:  //si activa la VoIP sin cuenta el número debe ser distinto de vacio

			  if (mgw.isActivarOpcion()) {
				  if (getCkVoIPSinNumero().isActive()) {
					  if (getDiscadoVoipSinNum().getText().isEmpty()) {
							setAyudaError("Debe indicar el número para llamadas VoIP sin cuenta registrada");
							return -1;
					  }
				  }				  
			  }
			  return mgw.volverAselecIT();   
		  default: return NumeroPanel;
		}
	}
	@Override
	public boolean okSerEntradaMenu(int numPanel) {
		switch (numPanel){
			case AsistenteMultiway.PANEL_INTERC_MULTIWAYS:  //no se puede desactivar si ya hay PBXs remotas o accesos remotos configurados
				 	 // The activation checkbox stays changeable unless interconnection is on and
				 	 // something depends on it: at least one remote PBX, remote line taking,
				 	 // calling PBX extensions, or accepting VoIP calls without an account.
				 	 boolean en=true;
					 if (ConfigDatosAsistente.interconectaMgw) {
						 if (Cons.d.listaDbPBXremota.getTamanio()>0 || ConfigDatosAsistente.tomaLineaRemota  ||
							ConfigDatosAsistente.llamarInternosPBX ||
							Cons.d.enrutVoip.isAceptarllamadas ) en=false;
					 }
					 mgw.verActivarOpcion(numPanel,"Interconectar con PBX remota/s", ConfigDatosAsistente.interconectaMgw, en);
					 break;			 
		}
		return true;
	}
	@Override
	public boolean okSerElProximo(int NumeroPanel) {
		switch (NumeroPanel){
			case AsistenteMultiway.PANEL_INTERC_MULTIWAYS: case AsistenteMultiway.PANEL_ACCESO_MW_REMOTOS: return mgw.isActivarOpcion();
			// The local-access panel is also skipped when there is no PBX and none of the three
			// remote-access features is on.
			case AsistenteMultiway.PANEL_ACCESO_MW_LOCAL: if (!ConfigDatosAsistente.hayPBX &&
					!ConfigDatosAsistente.tomaLineaRemota && !ConfigDatosAsistente.llamarInternosPBX &&
					!Cons.d.enrutVoip.isAceptarllamadas) return false; 
				return mgw.isActivarOpcion();
			default: return true;
		}
	}

	@Override
	public void cargarPanel(int NumeroPanel) {
		switch (NumeroPanel){
			case AsistenteMultiway.PANEL_ACCESO_MW_LOCAL:
		        // A pending restore puts the history count back to the level recorded when this
		        // panel was first entered, then clears the flag so it happens once.
		        if (restoreLevelMWlocal) {
			  		mgw.CantHistorico = undoLevelMWlocal;
					restoreLevelMWlocal = false;
				}
				updateAtencionLLamada();				
				getCkPermitirTomarLinea().setSelected(ConfigDatosAsistente.tomaLineaRemota);
				getCkPermitirIrAInternos().setSelected(ConfigDatosAsistente.llamarInternosPBX);
				getLblModificar().setEnabled(ConfigDatosAsistente.hayPBX);
				
				// The VoIP routing is reloaded before its flag and number are read, so the
				// controls show the stored values.
				Cons.d.enrutVoip.loadEnrutNroSinCuenta();
				boolean isllam= Cons.d.enrutVoip.isAceptarllamadas;
				getDiscadoVoipSinNum().setText(Cons.d.enrutVoip.txtNumeroLlamadas);
				getCkVoIPSinNumero().setSelected(isllam);
				getDiscadoVoipSinNum().setEnabled(isllam);
				getLblIPlanWan().setEnabled(isllam);
				break;
		}		
	}
	@Override
	public void cambioChkActivarOpcion(int NumeroPanel) {
		switch (NumeroPanel){
			case AsistenteMultiway.PANEL_INTERC_MULTIWAYS: ConfigDatosAsistente.interconectaMgw  = mgw.isActivarOpcion(); break;			 
		}
	}
	@Override
	public boolean vaACambiarDePanel(int NumeroPanel, boolean porSiguiente, int nuevoPanel) {
		switch (NumeroPanel){
			case AsistenteMultiway.PANEL_INTERC_MULTIWAYS:
					String newclave = getCodeSeguridad().getText();
					// The menu correction needs both the old and the new identifier, so it runs
					// before the new one is stored.
					if (ConfigDatosAsistente.claveInterconexion != newclave) {
						//corrige el acceso a los menues necesarios
						mgw.pasoEntrante.corregirMenuesAccesoMWlocal(ConfigDatosAsistente.claveInterconexion, newclave);
						ConfigDatosAsistente.claveInterconexion = newclave;
					}
					break;
			// Ends any cell edit in progress so a dialing being typed is in its row before the
			// rules are generated from it.
			case AsistenteMultiway.PANEL_ACCESO_MW_REMOTOS: getTbAccPBXremota().forzarFinEditTabla();
					generarReglasPBXsremotas(); //genera o borra las reglas de cada PBX remota
					// Recording the level only when going forward to the local-access panel marks
					// where that panel's generated menus begin in the history.
					if (nuevoPanel == AsistenteMultiway.PANEL_ACCESO_MW_LOCAL) {
						undoLevelMWlocal = mgw.CantHistorico+1;
						restoreLevelMWlocal = false;
					}
					break;
		  case AsistenteMultiway.PANEL_ACCESO_MW_LOCAL: 					
				    	ConfigDatosAsistente.tomaLineaRemota = getCkPermitirTomarLinea().isSelected();
						ConfigDatosAsistente.llamarInternosPBX = getCkPermitirIrAInternos().isSelected();
						
						// Menus are regenerated after the two flags are stored because
						// generaMenuesAccesoMWlocal reads them from ConfigDatosAsistente.
						mgw.pasoEntrante.generaMenuesAccesoMWlocal();
						//grabar aceptarllamadas (checkbox aceptar llamadas) y igualmente el discado
						Cons.d.enrutVoip.isAceptarllamadas = getCkVoIPSinNumero().isSelected();
						Cons.d.enrutVoip.txtNumeroLlamadas = getDiscadoVoipSinNum().getText();
						Cons.d.enrutVoip.saveEnrutNroSinCuenta();
						break;	
			// Entering the local-access panel from any other panel asks cargarPanel to restore the
			// recorded history level, but only if one was recorded (>= 0).
			default: if (nuevoPanel == AsistenteMultiway.PANEL_ACCESO_MW_LOCAL) { //si va acceso al panel de acceso de MW local
							//si ya se genero al menos un menu                    
							if (undoLevelMWlocal >= 0) restoreLevelMWlocal = true;
						}
						break;

		}
		return true;
	}
	@Override
	public void ActualizarControles(int NumeroPanel) {
		switch (NumeroPanel){
			// Falls through to the default branch, which does nothing.
			case AsistenteMultiway.PANEL_ACCESO_MW_LOCAL: enableAccesoMWlocal();
			default: break;				
		}
	}	


	
	//------------ Controles grAficos-----------------
	private EditNumTelefono getCodeSeguridad() {
		// The key listener enables the generate button only while the field is empty, so an
		// identifier already typed is never overwritten by a generated one.
		if (codigoSeguridad==null) {
			codigoSeguridad=new EditNumTelefono();
			codigoSeguridad.setText(ConfigDatosAsistente.claveInterconexion);
			codigoSeguridad.addKeyListener(new KeyListener(){
				@Override public void keyTyped(KeyEvent arg0) {}
				@Override public void keyReleased(KeyEvent arg0) {
					getBtnGenerarCodeSegur().setEnabled(codigoSeguridad.getText().length()==0);
					ActualizarBotones();
				}
				@Override public void keyPressed(KeyEvent arg0) {}
			});
		}
		return codigoSeguridad;
	}
    private Boton getBtnGenerarCodeSegur() {
    	if (btnGenerarClave==null) {
    		btnGenerarClave=new Boton("Generar identificación");
    		// Starts enabled only when no identifier is stored yet.
    		btnGenerarClave.setEnabled(ConfigDatosAsistente.claveInterconexion.length()==0);
    		btnGenerarClave.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if (btnGenerarClave.isEnabled()) { 
		            	// nextInt(99999999) gives 0 to 99999998, at most 8 digits; the loop
		            	// left-pads it with zeros to 8 characters.
		            	int numeroAleatorio = new SecureRandom().nextInt(99999999);       
		            	String num=""+numeroAleatorio;
		            	String[] ArrDe0 = new String[8];
						String Ceros="0000000";
						// ArrDe0[i] holds 7-i zeros, so a number with i+1 digits gets exactly
						// enough zeros: 4521 has 4 digits, i=3, giving "0000" + "4521" =
						// "00004521".
						for (int i=0;i<=7;i++) ArrDe0[i]= Ceros.substring(i);						
			    		for (int i=0;i<=7;i++) {
			    			if (num.length() == i+1) getCodeSeguridad().setText(ArrDe0[i]+numeroAleatorio);
						}
					}
					ActualizarBotones();				
				}
			});
    	}
		return btnGenerarClave;
    }
    
    private void asistentePBXremota() {
    	// Whatever the sub-wizard returns, the access table is rebuilt so any PBXs it added or
    	// changed appear.
    	AsistentePBXremota asistentesuc = new AsistentePBXremota();
    	asistentesuc.mostrarDialogo(new EventoDialogo() {			
			@Override	public void returnCode(int ret) {
				reloadTbAccesoPBXremota();
			}
		});    	
    }
    private void reloadTbAccesoPBXremota() {
    	// Rebuilding through getDatosPBXremota keeps the dialing already entered for each PBX that
    	// still exists.
    	getTbAccPBXremota().resetTabla(new VistaTablaAsistAccesoASuc(getDatosPBXremota()));
    	getTbAccPBXremota().updateViewport();
    }

    private BotonGrafico30x30 getBtnAsistentePBXremota() {
		if (btnAsistentePBXremota==null) {
			btnAsistentePBXremota = new BotonGrafico30x30("AsistentePBXremota", Cons.g.getIconoAsistente());			
			btnAsistentePBXremota.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					getTbAccPBXremota().forzarFinEditTabla();
					asistentePBXremota();							
				}
			});
		}
		return btnAsistentePBXremota;
	}
    private TablaDeRegistros<RegAccesoPBXremota> getTbAccPBXremota() {
		if (tbAccesoPBXremota == null) {
			// Selecting a row for editing opens the remote PBX dialog, and typed characters are
			// limited to digits and dialing-pattern symbols.
			VistaTablaAsistAccesoASuc vista= new VistaTablaAsistAccesoASuc(getDatosPBXremota());			
			tbAccesoPBXremota = new TablaDeRegistros<RegAccesoPBXremota>(vista);
			tbAccesoPBXremota.notificarme(new EventoDeAviso() {
				@Override	public void editarSeleccion() {	dialogoPBXremota();	}
				@Override
				public boolean keyPermitida(KeyEvent e) {
					// Action keys such as arrows and function keys are always allowed so table
					// navigation keeps working.
					if (!e.isActionKey()) {
						char tecla = e.getKeyChar();
						if ("0123456789*#|-XZN?[]!".indexOf(tecla)==-1) {
							return false;
						}							
					}
					return true;
				}
			});
		}
		return tbAccesoPBXremota;
	}
    
    private void dialogoPBXremota() {
    	// The selected access row is used as the position in Cons.d.listaDbPBXremota, because
    	// getDatosPBXremota builds the rows by walking that list in order.
    	int pos= tbAccesoPBXremota.getSelectedRow();	
    	VistaTablaPBXremota vista= new VistaTablaPBXremota(Cons.d.listaDbPBXremota);
		TablaDeRegistros<RegPBXremota> tbSucu = new TablaDeRegistros<RegPBXremota>(vista);
		CtrlEditPBXremota sucu = new CtrlEditPBXremota();	
		new DialogoEditarReg<RegPBXremota>(tbSucu, sucu, pos, null, "PBX remota",new EventoDialogo() {		
			@Override	public void acepto() {
				reloadTbAccesoPBXremota();
			}
		});	
    }
    private ListaRegDB<RegAccesoPBXremota> getDatosPBXremota() {
		//conserva los accesos creados antes, asi los discados no se pierden al releer la BD
		ListaRegDB<RegAccesoPBXremota> copiainfo = listaDBPBXsremotas;		
		listaDBPBXsremotas= new ListaRegDB<RegAccesoPBXremota>();
		for (RegPBXremota s : Cons.d.listaDbPBXremota) {
			RegAccesoPBXremota d = new RegAccesoPBXremota();
			d.setNombre(s.getNombre());
			d.setKeyNueva(); //como es local provisoriamente y relacionado a la PBXremota 
			d.setNombrePBXremota(s.getNombre());
			d.idPBXremota= s.getKey();
			// buscarElDiscadoPBXremota also sets idRegla, which is copied into the row on the next
			// line, so the two calls must stay together.
			d.setDiscado(buscarElDiscadoPBXremota(s.getKey(), copiainfo, d.idPBXremota));
			d.idReglaDiscadoSaliente = this.idRegla;
			try {listaDBPBXsremotas.agregar(d);	} 
			catch (CadenaRepetidaException e) {	} 
			catch (CadenaVaciaException e) {}
			catch (DescontrolExcepcion e) {	}
		}
		copiainfo= null;
		return listaDBPBXsremotas;
    }
	//Busca las Regla enrutamiento sugerida y modulo de salida tipo Enrutarx servicio Detectado=Usar línea de equipo remoto + PBXremota
	private String buscarElDiscadoPBXremota(int idPBX,ListaRegDB<RegAccesoPBXremota> copiainfo, int idPBXremota) {  //devuelve vacio si no encuentra nada
		this.idRegla = 0;
		// A row kept from the previous list wins over the stored rules, so unsaved edits in the
		// table are not replaced by rule data.
		for (RegAccesoPBXremota d: copiainfo) {
			if (d.idPBXremota == idPBXremota) {
				idRegla= d.idReglaDiscadoSaliente;
				return d.getDiscado();			
			}
		}
		//buscar discado en reglas existentes que usan linea de equipo remoto
		//primero busca en modulos basicos
		for (RegReglaDiscadoSaliente r: Cons.d.listaDbReglasAutom) {
			if (r.isModBasico) {
				for (RegSelecModuloSalida s : r.opcionesDeSalida) {
					if (s.Discado.equals("Usar línea de equipo remoto")) {						
						if (idPBX == s.ID_Valor) {
							idRegla= r.getKey();
							return r.discado;
						}
					}
				}
			}
		}
		//si no encontro, busca en modulos x servicio
		for (RegReglaDiscadoSaliente r: Cons.d.listaDbReglasAutom) {
			if (!r.isModBasico) {
				for (RegSelecModuloSalida s : r.opcionesDeSalida) {
					if (s.Discado.equals("Usar línea de equipo remoto")) {						
						if (idPBX == s.ID_Valor) {
							idRegla= r.getKey();
							return r.discado;
						}
					}
				}
			}
		}
		// Nothing matched: an empty dialing, and idRegla stays 0.
		return "";
	}
   
	/**
	 * The status label sits in the first row; the "Modificar" link sits below it, aligned right.
	 */
	private JPanel getPnlAtencionLLam() {
		if (pnlAtencionLLam==null) { 
			pnlAtencionLLam = new JPanel();
			Cons.setPanelTitleBold(pnlAtencionLLam,"Atención de llamadas");	
			pnlAtencionLLam.setLayout(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			grilla.insets=new Insets(10,10,2,10);
			grilla.fill = GridBagConstraints.NONE;
			grilla.anchor=GridBagConstraints.WEST;
			grilla.gridx=0; grilla.gridy=0;
			pnlAtencionLLam.add(getLblAtencion(), grilla);	
			grilla.gridy++; grilla.anchor=GridBagConstraints.EAST;
			pnlAtencionLLam.add(getLblModificar(), grilla);	
		}
		return pnlAtencionLLam;
	}
	private Label getLblAtencion() {
		if (lblAtencion==null) lblAtencion= new Label(" "); 
		return lblAtencion;
	}
	private Label getLblModificar() {
		if (lblModificar==null) {
			lblModificar= new Label("Modificar");			
			// The link jumps to the call-attention panel, where the menus this panel requires are
			// configured.
			lblModificar.setModoLink(new EventoSimple() {
				@Override
				public void evento() {
					mgw.goto_panel(AsistenteMultiway.PANEL_ATENCION_LLAMADAS);					
				}
			},true);
				
		}
		return lblModificar;
	}
	
	/**
	 * The two remote-access checkboxes are stacked left-aligned in their own titled panel.
	 */
	private JPanel getPnlAccesoRemoto() {
		if (pnlAccesoRemoto==null) { 
			pnlAccesoRemoto = new JPanel();
			Cons.setPanelTitleBold(pnlAccesoRemoto,"Acceso a este equipo");	
			pnlAccesoRemoto.setLayout(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			grilla.insets=new Insets(10,10,2,10);
			grilla.fill = GridBagConstraints.NONE;
			grilla.anchor=GridBagConstraints.WEST;
			grilla.gridx=0; grilla.gridy=0;
			pnlAccesoRemoto.add(getCkPermitirTomarLinea(), grilla);	
			grilla.gridy++; 
			pnlAccesoRemoto.add(getCkPermitirIrAInternos(), grilla);	
		}
		return pnlAccesoRemoto;
	}

	
	
	private Check getCkPermitirTomarLinea() {
		if ( ckpermitetomarlinea ==null) {
			ckpermitetomarlinea = new Check("Permitir toma de línea");
		}
		return ckpermitetomarlinea;
	}
	
	private Check getCkPermitirIrAInternos() {
		if (ckPermiteDerivarInternos == null){
			ckPermiteDerivarInternos = new Check("Permitir llamar a los internos de la PBX");
		}
		return ckPermiteDerivarInternos;
	}
	//-------------------
	private void enableAccesoMWlocal() {
		// Reads the aceptarLLamadas field directly, so getCkVoIPSinNumero must have run first, as
		// the constructor does.
		getDiscadoVoipSinNum().setEnabled(aceptarLLamadas.isSelected());
		getLblIPlanWan().setEnabled(aceptarLLamadas.isSelected());
	}
	private Check getCkVoIPSinNumero() {
		if (aceptarLLamadas == null) {
			aceptarLLamadas = new CheckBold("Aceptar llamadas VoIP "+
									"sin cuenta registrada al número:");
			// Changes to the checkbox and the dialing field refresh the wizard buttons, so
			// getProximo's checks are re-evaluated.
			aceptarLLamadas.avisarCambio(actualiza_botones);
		}		
		return aceptarLLamadas;
	}
	private EditFiltroDiscado getDiscadoVoipSinNum() {
		if (txtFiltro == null) {
			txtFiltro = new EditFiltroDiscado(true);
			txtFiltro.avisarCambio(actualiza_botones);
		}
		return txtFiltro;
	}
	private Label getLblIPlanWan() {
		if (lblIPlanWan == null) {
			lblIPlanWan = new Label("@IP WAN/LAN del equipo");
		}
		return lblIPlanWan;
	}
	//--------------------
	
	private void updateAtencionLLamada() {
		// With a day-service rule, the day and night rules are each checked for a menu. Without
		// one, the night rule counts as continuous service: no day rule plus a night rule with
		// IDMENU gives "continuo".
		boolean menudia=false, menunoche=false, menucont=false;
		RegEnrutEntrante re =mgw.pasoEntrante.getReglaEnrutamServicioDiurno();
		// Opcion 2: atencion con menu
		if (re != null) { 
			menudia=(re.Opcion==RegEnrutEntrante.IDMENU);
			re =mgw.pasoEntrante.getReglaEnrutamServicioNocturno();
			if (re != null)	menunoche=(re.Opcion==RegEnrutEntrante.IDMENU);
		} else {
			re =mgw.pasoEntrante.getReglaEnrutamServicioNocturno();
			if (re != null)	menucont=(re.Opcion==RegEnrutEntrante.IDMENU);
		}
		boolean en = (menudia|menunoche|menucont);
		String at;
		if (en){
			at="<html>La atención esta activada en horario de servicio <b>";
			if (menudia) {
				if (menunoche) at+="diurno y nocturno</b>";
				else at+="diurno</b>";
			}else {
				if (menunoche) at+="nocturno</b>";
				else at+="continuo</b>";
			}
			getLblAtencion().setForeground(Color.black);
		}else{
			at="No está activada la atención con menú";
			getLblAtencion().setForeground(Color.red);
		}
		getLblAtencion().setText(at);
		// Remote line taking and extension calling can only be changed when some call-attention
		// menu exists.
		getCkPermitirTomarLinea().setEnabled(en);
		getCkPermitirIrAInternos().setEnabled(en);
	}
	/**
	 * For each table row whose remote PBX still exists: with line taking allowed and a dialing
	 * set, a rule is created or updated and its key is stored back in the row. Otherwise an
	 * existing rule key is deleted and reset to 0. Rows whose PBX no longer exists are left as
	 * they are.
	 */
	private void generarReglasPBXsremotas() {
		// Si llamar a internos o tomar linea estan activados	
		for (RegAccesoPBXremota ds: listaDBPBXsremotas) {
			RegPBXremota pbx=Cons.d.listaDbPBXremota.getElementoXid(ds.idPBXremota);
			if (pbx != null) {
				if (ds.permiteTomarLinea() && !ds.getDiscado().isEmpty()) {
					// genera o actualiza la regla
					ds.idReglaDiscadoSaliente = RegReglaDiscadoSaliente.setEnrutPBXremota(pbx, ds.getDiscado(), ds.idReglaDiscadoSaliente);
				} else {
					if (ds.idReglaDiscadoSaliente >= 0) {
						// borra la regla
						Cons.d.listaDbReglasAutom.borrarXKey(ds.idReglaDiscadoSaliente);
						ds.idReglaDiscadoSaliente = 0;
					}
				}
		    
			}
		}
	}
}
