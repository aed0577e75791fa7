/*
 * Shows the live state of the external and internal modules, plus accessories when any are
 * installed, in up to three tables that are refreshed on demand or every five seconds by a
 * background thread. A refresh goes from actualizar to actualizarestado on the Swing thread, which
 * builds a ControlEstado whose callback either loads the new lists into the tables or turns
 * automatic refresh off. Right-clicking an external or accessory row opens a VOIP, GSM or FXO
 * popup whose items build a CGI command from a prefix and the row's module type, then send it
 * through Comunicador. The flags tareaViva and estaActualizando and the thread reference are
 * shared between the Swing thread and the refresh thread.
 */
package Multiway.paneles.estado;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.barra.BotonGrafico30x30;
import Multiway.comun.Check;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.comunicacion.Comunicador;
import Multiway.datos.RegModuloFXO;
import Multiway.datos.RegModuloPortero;
import Multiway.datos.RegModuloVOIP;
import Multiway.dialogos.EventoDialogo;
import Multiway.dialogos.miJDialog;
import Multiway.paneles.PanelClaseBase;
import Multiway.paneles.conexion.DialogoEstadoDeLaRed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * As a Runnable, this panel is the body of the refresh thread that start_update creates.
 */
public class PanelEstadoOcupacion extends PanelClaseBase implements Runnable {

	private static final long serialVersionUID = 1L;

	/**
	 * These lists back the tables and are replaced on each successful refresh; the popup handlers
	 * look up rows by selected index, so they must hold what the table shows.
	 */
	private ListaRegDB<RegEstadoInstalacion> externos, internos, accesorios;
	private TablaDeRegistros<RegEstadoInstalacion> tbExternos, tbInternos, tbAccesorios;

	private Label etiModelo = null;

	private BotonGrafico30x30 btnActualizar = null;
	private BarraBotonesGraficos barra;
	
	private Check ckRepintadoAutomatico = null;
	private Thread TareaRepintado = null;


	/**
	 * The first item of each popup is disabled and acts as a header holding the module type;
	 * popAct appends its text to the command prefix.
	 */
	private JPopupMenu popVOIP;
	private JMenuItem meItVoipName;
	/**
	 * Each label doubles as the item's action command, which popAct compares against, so labels
	 * must stay distinct from one another.
	 */
	private final static String CMD_REG_VOIP = "Registrar cuenta SIP ahora";
	private final static String TXCMD_REG_VOIP = "cmd-reg:";
	private JMenuItem meItVoipReg;
	private final static String CMD_ATST_VOIP = "Probar audio VOIP";
	private final static String TXCMD_ATST_VOIP = "cmd-atst:";
	private JMenuItem meItVoipATst;
	private final static String CMD_REG_ALL_VOIP = "Registrar todas las cuentas SIP ahora";
	/**
	 * The all-accounts command reuses the single-module prefix with a fixed suffix, giving
	 * "cmd-reg:VOIP99".
	 */
	private final static String TXCMD_REG_ALL_VOIP = TXCMD_REG_VOIP + "VOIP99";
	private JMenuItem meItVoipAllReg;	
	
	private JPopupMenu popGSM;
	private JMenuItem meItGsmName;
	private final static String CMD_INIT_GSM = "Reiniciar módulo GSM";
	private final static String TXCMD_INIT_GSM = "cmd-init:";
	private JMenuItem meItGsmReinit;
	private final static String CMD_ATST_GSM = "Probar audio GSM";
	/**
	 * VOIP, GSM and FXO audio tests share the same "cmd-atst:" prefix; only the appended module
	 * type tells them apart.
	 */
	private final static String TXCMD_ATST_GSM = "cmd-atst:";
	private JMenuItem meItGsmATst;
	private final static String CMD_INIT_ALL_GSM = "Reiniciar todos los módulos GSM";
	private final static String TXCMD_INIT_ALL_GSM = TXCMD_INIT_GSM + "GSM99";
	private JMenuItem meItGsmAllReinit;	

	private JPopupMenu popFXO;
	private JMenuItem meItFxoName;
	private final static String CMD_CHECK_FXO = "Verificar línea FXO";
	private final static String TXCMD_CHECK_FXO = "cmd-check:";
	private JMenuItem meItFxoCheck;
	private final static String CMD_RING_FXO = "Medir cadencia de ring FXO";
	private final static String TXCMD_RING_FXO = "cmd-ring:";
	private JMenuItem meItFxoRing;
	private final static String CMD_ATST_FXO = "Probar audio FXO";
	private final static String TXCMD_ATST_FXO = "cmd-atst:";
	private JMenuItem meItFxoATst;
	private final static String CMD_CHECK_ALL_FXO = "Verificar todas las líneas FXO";
	private final static String TXCMD_CHECK_ALL_FXO = TXCMD_CHECK_FXO + "FXO99";
	private JMenuItem meItFxoAllCheck;	

	
	private ActionListener popAct;

	
	/**
	 * Computed once in the constructor; it fixes the layout and whether refreshes touch the
	 * accessory table.
	 */
	private boolean hay_accesorios;

	
	/**
	 * Loop flag for the refresh thread; clearing it lets the thread finish after its current
	 * sleep, which can take up to 5 s.
	 */
	private boolean tareaViva;
	
	
	/**
	 * Set by actualizar and cleared only in the ControlEstado callbacks, so a new refresh cannot
	 * start while one is pending.
	 */
	private boolean estaActualizando;

	
	public PanelEstadoOcupacion() {

		super();

		internos = new ListaRegDB<RegEstadoInstalacion>();
		accesorios = new ListaRegDB<RegEstadoInstalacion>();
		externos = new ListaRegDB<RegEstadoInstalacion>();
		
		hay_accesorios = Cons.d.getCantidadPORTinstalados() > 0 || Cons.d.getCantidadBUSCinstalados() > 0;
		
		// Maps the clicked item's label to a command, e.g. "Registrar cuenta SIP ahora" with
		// header "VOIP2" gives "cmd-reg:VOIP2"; an unmatched label leaves txcmd empty and nothing
		// is sent.
		popAct = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				String cmd = event.getActionCommand();
				String txcmd = "";
				if(cmd.equals(CMD_REG_VOIP)) {
					txcmd = TXCMD_REG_VOIP + meItVoipName.getText();
				} else if(cmd.equals(CMD_ATST_VOIP)) {
					txcmd = TXCMD_ATST_VOIP + meItVoipName.getText();
				}  else if(cmd.equals(CMD_REG_ALL_VOIP)) {
					txcmd = TXCMD_REG_ALL_VOIP;
				} else if(cmd.equals(CMD_INIT_GSM)) {
					txcmd = TXCMD_INIT_GSM + meItGsmName.getText();  
				}  else if(cmd.equals(CMD_ATST_GSM)) {
					txcmd = TXCMD_ATST_GSM + meItGsmName.getText();
				} else if(cmd.equals(CMD_INIT_ALL_GSM)) {
					txcmd = TXCMD_INIT_ALL_GSM;
				} else if(cmd.equals(CMD_CHECK_FXO)) {
					txcmd = TXCMD_CHECK_FXO + meItFxoName.getText();
				} else if(cmd.equals(CMD_RING_FXO)) {
					txcmd = TXCMD_RING_FXO + meItFxoName.getText();
				} else if(cmd.equals(CMD_ATST_FXO)) {
					txcmd = TXCMD_ATST_FXO + meItFxoName.getText();
				} else if(cmd.equals(CMD_CHECK_ALL_FXO)) {
					txcmd = TXCMD_CHECK_ALL_FXO;
				} 
				if(!txcmd.isEmpty()) {
					Comunicador red = new Comunicador();
					red.execComandoCGI(txcmd, "Ocurrió un error al ejecutar el comando pedido", new EventoDialogo());
				}
			}
		};
		
		
		// The header text "VOIP#" is a placeholder; the table handlers overwrite it with the row's
		// type before showing the menu.
		popVOIP = new JPopupMenu();
		
		meItVoipName = new JMenuItem("VOIP#");
		meItVoipName.setEnabled(false);
		popVOIP.add(meItVoipName);		
		
		meItVoipReg = new JMenuItem(CMD_REG_VOIP);
		meItVoipReg.addActionListener(popAct);
		popVOIP.add(meItVoipReg);
		
		meItVoipATst = new JMenuItem(CMD_ATST_VOIP);
		meItVoipATst.addActionListener(popAct);
		popVOIP.add(meItVoipATst);
		
		popVOIP.addSeparator();
		
		meItVoipAllReg = new JMenuItem(CMD_REG_ALL_VOIP);
		meItVoipAllReg.addActionListener(popAct);
		popVOIP.add(meItVoipAllReg);
		
		
		popGSM = new JPopupMenu();
		
		meItGsmName = new JMenuItem("GSM#");
		meItGsmName.setEnabled(false);
		popGSM.add(meItGsmName);		
		
		meItGsmReinit = new JMenuItem(CMD_INIT_GSM);
		meItGsmReinit.addActionListener(popAct);
		popGSM.add(meItGsmReinit);
		
		meItGsmATst = new JMenuItem(CMD_ATST_GSM);
		meItGsmATst.addActionListener(popAct);
		popGSM.add(meItGsmATst);
		
		popGSM.addSeparator();
		
		meItGsmAllReinit = new JMenuItem(CMD_INIT_ALL_GSM);
		meItGsmAllReinit.addActionListener(popAct);
		popGSM.add(meItGsmAllReinit);
		

		popFXO = new JPopupMenu();
		
		meItFxoName = new JMenuItem("FXO#");
		meItFxoName.setEnabled(false);
		popFXO.add(meItFxoName);		
		
		meItFxoCheck = new JMenuItem(CMD_CHECK_FXO);
		meItFxoCheck.addActionListener(popAct);
		popFXO.add(meItFxoCheck);
		
		meItFxoRing = new JMenuItem(CMD_RING_FXO);
		meItFxoRing.addActionListener(popAct);
		popFXO.add(meItFxoRing);
		
		meItFxoATst = new JMenuItem(CMD_ATST_FXO);
		meItFxoATst.addActionListener(popAct);
		popFXO.add(meItFxoATst);
		
		popFXO.addSeparator();
		
		meItFxoAllCheck = new JMenuItem(CMD_CHECK_ALL_FXO);
		meItFxoAllCheck.addActionListener(popAct);
		popFXO.add(meItFxoAllCheck);
			
		
		// The growth weights are set before the base-class layout call that uses them: 0.40 and
		// 0.20 with three tables, 0.50 with two.
		if(hay_accesorios) {
			crecePrimero = 0.40;
			creceSegundo = 0.20;
			// Externos, Internos y Accesorios
			init_barraY3componentes(
				getBarra(),
				getTbInternos().getScrollPanel(), true,
				getTbAccesorios().getScrollPanel(), true,
				getTbExternos().getScrollPanel(), true
			);
		} else {
			crecePrimero = 0.50;
			// Externos y Internos
			init_barraY2componentes(
				getBarra(),
				getTbInternos().getScrollPanel(),
				getTbExternos().getScrollPanel()
			);
		}
	}

	
	@Override
	public void darFoco() {
		getTbExternos().requestFocusInWindow();
	}
	
	
	/**
	 * Toggling the box starts or stops the refresh thread directly, without waiting for
	 * Cargar_Datos.
	 */
	private Check getckRepintadoAutomatico() {
		if (ckRepintadoAutomatico == null) {
			ckRepintadoAutomatico = new Check("Actualización automática");
			ckRepintadoAutomatico.setToolTipText("Actualiza el estado automaticamente cada 5 seg.");
			ckRepintadoAutomatico.setOpaque(false);
			ckRepintadoAutomatico.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent evento) {
					if(ckRepintadoAutomatico.isSelected()) start_update(); else stop_update();
				}
			});
		}
		return ckRepintadoAutomatico;
	}

	
	/**
	 * The toolbar is built once; later calls return the same instance.
	 */
	public BarraBotonesGraficos getBarra() {
		if(barra == null) {
			
			barra = new BarraBotonesGraficos();
			
				barra.addSeparator();
			
				barra.add(getBtnActualizar());
				
				barra.addSeparator();
				
				barra.add(barra.getBtnInfoRed());
				
				barra.addSeparator();

				barra.add(new Label("Modelo:"));
				
				barra.addSeparator();

				barra.add(getEtiModelo());

				barra.addSeparator();
				
				barra.add(getckRepintadoAutomatico());
				
			barra.agregarBotones(BarraBotonesGraficos.BTN_AYUDA);

			// invokeLater returns at once, so the catch covers only scheduling errors, not ones
			// thrown while the dialog is built.
			barra.getBtnInfoRed().addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					Cons.mostrarCargando(true);
					try {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								new DialogoEstadoDeLaRed();
							}
						});
					} catch(Exception ex) {
						Cons.mostrarCargando(false);
						Cons.WError("No se pudo abrir la información de red");
					}
				}
			});
			
		}
		return barra;
	}

	/**
	 * With automatic refresh on, the loop performs the first refresh; otherwise any loop is told
	 * to stop and a single refresh runs.
	 */
	@Override
	public void Cargar_Datos() {
		if(getckRepintadoAutomatico().isSelected()) {
			start_update();
		} else {
			stop_update();
			actualizar();
		}
	}

	@Override
	public void Grabar_Cambios() { // Si sale del estado pone en stop el repintado
		stop_update();
	}
	
	
	/**
	 * The flag is set before the thread check, so if the old thread is still exiting it sees the
	 * flag under the same lock and restarts itself instead of a second thread being created.
	 */
	private void start_update() {
		synchronized(this) {
			tareaViva = true;
			if(TareaRepintado==null) {
				TareaRepintado = new Thread(this);
				TareaRepintado.start();
			}
		}
	}
	
	private void stop_update() {
		tareaViva = false;
	}
	
	
	/**
	 * The button is disabled until the callback re-enables it, and repeated calls from the button,
	 * the loop or Cargar_Datos do nothing while a refresh is pending.
	 */
	private void actualizar() {
		if(!estaActualizando) {
			estaActualizando = true;
			Cons.mostrarCargando(true);
			getBtnActualizar().setEnabled(false);
			try {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						actualizarestado();
					}
				});
			} catch(Exception e1) {				
			}
		}
	} 
	
	
	/**
	 * ControlEstado calls acepto on success or noAcepto on failure, with source set to itself.
	 */
	private void actualizarestado() {
		new ControlEstado(
				new EventoDialogo() {
					@Override
					public void acepto() {
						ControlEstado control = (ControlEstado) source;
						getEtiModelo().setText(Cons.HTMLString( control.getModelo() ));
						// Selection is restored by index only when it is above 0, so no selection
						// (-1) or row 0 is not reselected; row 3 stays row 3 even if the modules
						// were reordered.
						int nrow = getTbExternos().getSelectedRow(); // Guarda la seleccion de la tabla externos
						// A null list keeps the previous external list and table contents.
						ListaRegDB<RegEstadoInstalacion> nuevosExternos = control.getExternos();
						if(nuevosExternos != null) {
							externos = nuevosExternos;
							getTbExternos().cargaDatosTabla(externos);
							if(nrow>0) getTbExternos().seleccionarFila(nrow);
							Cons.repintar( getTbExternos() );
						}
						nrow = getTbInternos().getSelectedRow(); // Guarda la seleccion de la tabla internos
						internos = control.getInternos();
						if(internos != null) {
							getTbInternos().cargaDatosTabla(internos, false);
							if(nrow>0) getTbInternos().seleccionarFila(nrow);
							Cons.repintar( getTbInternos() );
						}
						if(hay_accesorios) {
							nrow = getTbAccesorios().getSelectedRow(); // Guarda la seleccion de la tabla accesorios
							ListaRegDB<RegEstadoInstalacion> nuevosAccesorios = control.getAccesorios();
							if(nuevosAccesorios != null) {
								accesorios = nuevosAccesorios;
								getTbAccesorios().cargaDatosTabla(accesorios, false);
								if(nrow>0) getTbAccesorios().seleccionarFila(nrow);
								Cons.repintar( getTbAccesorios() );
							}
						}
						Cons.mostrarCargando(false);
						getBtnActualizar().setEnabled(true);
						estaActualizando = false;
					}
					@Override
					public void noAcepto() {
						stop_update();
						if(getckRepintadoAutomatico().isSelected())
							getckRepintadoAutomatico().setSelected(false);
						Cons.mostrarCargando(false);
						getBtnActualizar().setEnabled(true);
						estaActualizando = false;
					}
				}
		);
	}

	
	/**
	 * Only PORT and BUSC rows get a menu, and it is the VOIP popup, so registering sends
	 * "cmd-reg:" plus the accessory type; the audio test is always disabled here.
	 */
	private TablaDeRegistros<RegEstadoInstalacion> getTbAccesorios () {
		if (tbAccesorios == null) {
			VistaTablaEstadoOcupModulos vista = new VistaTablaEstadoOcupModulos(accesorios,"Estado de los Accesorios");
			tbAccesorios = new TablaDeRegistros<RegEstadoInstalacion>(vista);
			
			tbAccesorios.notificarme(new EventoDeAviso() {
				@Override
				public void showPopupMenu(Component c, int x, int y) {
					int selrow = tbAccesorios.getSelectedRow();
					if(selrow>=0) {
						RegEstadoInstalacion roc = accesorios.getElemento(selrow);
						if(roc!=null) {
							String tipo = roc.getTipo();
							if(tipo.startsWith("PORT") || tipo.startsWith("BUSC"))
							{
								meItVoipName.setText( roc.getTipo() );
								meItVoipReg.setEnabled( isVoipRegistra(tipo) );
								meItVoipATst.setEnabled( false );

								popVOIP.show(c, x, y);
							}
						}
					}
				}
			});
		}
		return tbAccesorios;
	}
	
	/**
	 * The internal table has no popup, and its title depends on whether the gateway view is
	 * active.
	 */
	private TablaDeRegistros<RegEstadoInstalacion> getTbInternos () {
		if (tbInternos == null) {
			String tit = "Estado de los módulos de la red interna";
			if(Cons.EsVistaGatewayVoip()) {
				tit = "Estado de las Extensiones - FXS";
			}
			VistaTablaEstadoOcupModulos vista = new VistaTablaEstadoOcupModulos(internos,tit);
			tbInternos = new TablaDeRegistros<RegEstadoInstalacion>(vista);
		}
		return tbInternos;
	}

	
	/**
	 * The popup is chosen by the type's prefix; rows of any other type get no menu.
	 */
	private TablaDeRegistros<RegEstadoInstalacion> getTbExternos () {
		if (tbExternos == null) {
			String tit = "Estado de los módulos de la red externa";
			if(Cons.EsVistaGatewayVoip()) {
				tit = "Estado de los módulos FXO/GSM/VOIP";
			}
			VistaTablaEstadoOcupModulos vista = new VistaTablaEstadoOcupModulos(externos,tit);
			tbExternos = new TablaDeRegistros<RegEstadoInstalacion>(vista);

			tbExternos.notificarme(new EventoDeAviso() {
				@Override
				public void showPopupMenu(Component c, int x, int y) {
					int selrow = tbExternos.getSelectedRow();
					if(selrow>=0) {
						RegEstadoInstalacion roc = externos.getElemento(selrow);
						if(roc!=null) {
							String tipo = roc.getTipo();
							// A module counts as free when its state text starts with "LIBRE";
							// tests that need the line are enabled only then.
							boolean libre = roc.getEstado().startsWith("LIBRE");
							if(tipo.startsWith("VOIP"))
							{
								meItVoipName.setText( roc.getTipo() );
								meItVoipReg.setEnabled( isVoipRegistra(tipo) );

								meItVoipATst.setEnabled( libre );

								popVOIP.show(c, x, y);
							}
							else if(tipo.startsWith("GSM"))
							{
								meItGsmName.setText( tipo );
								meItGsmATst.setEnabled( libre );
								
								popGSM.show(c, x, y);
							}
							else if(tipo.startsWith("FXO"))
							{
								meItFxoName.setText( tipo );
								boolean sin_red = roc.getEstado().startsWith("SIN RED");
								// Line check is also allowed in the "SIN RED" state, but only when
								// the FXO's configuration enables it.
								meItFxoCheck.setEnabled( (libre || sin_red) && isFxoCheckVLinea(tipo) );
								meItFxoRing.setEnabled( libre );
								meItFxoATst.setEnabled( libre );
								
								popFXO.show(c, x, y);
							}
						}
					}
				}
			});
		}
		return tbExternos;
	}
	
	
	/**
	 * Searches the VOIP external modules, then modPORT, then modBUSC; the first exact type match
	 * decides, and a type found nowhere returns false.
	 */
	private boolean isVoipRegistra(String tipomod) {

		for (RegModuloVOIP rv : Cons.d.modulosExternos.modVOIP) {
			if (rv.getTipo().equals(tipomod)) {
				return rv.registraSIP;
			}
		}
		for (RegModuloPortero port : Cons.d.modulosInternos.modPORT) {
			if (port.getTipo().equals(tipomod)) {
				return port.registraSIP;
			}
		}
		for (RegModuloPortero busca : Cons.d.modulosInternos.modBUSC) {
			if (busca.getTipo().equals(tipomod)) {
				return busca.registraSIP;
			}
		}
		return false;
	}

	
	/**
	 * An FXO type missing from the configured list returns false, which disables the check item.
	 */
	private boolean isFxoCheckVLinea(String fxo) {
		for(RegModuloFXO rf:Cons.d.modulosExternos.modFXO) {
			if(rf.getTipo().equals(fxo)) return rf.isCheckVLinea();
		}
		return false;
	}

	
	public Label getEtiModelo() {
		if (etiModelo == null) {
			etiModelo = new LabelBold();
		}
		return etiModelo;
	}
	
	
	public BotonGrafico30x30 getBtnActualizar() {
		if (btnActualizar == null) {
			btnActualizar = new BotonGrafico30x30("Actualizar",Cons.g.getIconoActualizar());
			btnActualizar.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					actualizar();
				}
			});
		}
		return btnActualizar;
	}
	
	/**
	 * While any dialog is open it only waits 2 s; otherwise it schedules a refresh on the Swing
	 * thread if none is pending and waits 5 s. An interrupt just starts the next pass.
	 */
	@Override
	public void run() { // Tarea que actualiza datos cada X segundos si la tarea esta viva.
		
		while(tareaViva) {
			try {
				if(miJDialog.hayDialogoAbierto()) {
					// Espera mas y no actualiza
					Thread.sleep(2000);
				} else {
					if(!estaActualizando) 
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							actualizar();
						}
					});
					// Dormir antes de la siguiente actualizacion
					Thread.sleep(5000);			
				}
			} catch (InterruptedException e1) {
				// Debe seguir dentro del while
			} 
		}
		// Clearing the reference under the lock pairs with start_update: if the flag was set again
		// during exit, the thread is restarted here.
		synchronized(this) {
			TareaRepintado = null;
			if(tareaViva) start_update();
		}
	}

	
}
