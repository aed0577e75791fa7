/*
 * Swing panel where the administrator edits the device's local dialing prefixes, dialing wait
 * times and factory serial number and MAC, and runs actions such as changing the password,
 * uploading a software update and restarting. Getters build each widget lazily and cache it, and
 * the constructor assembles them into scrollable sections, some shown only for certain views.
 * Cargar_Datos copies values from Cons.d into the fields, and Grabar_Cambios copies them back. A
 * background thread polls the device's update status every 2 seconds while tareaViva is set,
 * handing each query to the Swing event thread. The flags auto_reload and manual_start_upd, read
 * through update_tarea, decide whether that polling keeps running.
 */
package Multiway.paneles.admin;

import Multiway.Cons;
import Multiway.Global;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.Boton;
import Multiway.comun.Check;
import Multiway.comun.EditEntero;
import Multiway.comun.EditTexto;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comunicacion.Comunicador;
import Multiway.comunicacion.UpDownLoad;
import Multiway.config.ConfigMultiwayLocal;
import Multiway.datos.RegDatosEquipo;
import Multiway.dialogos.CtrlDlgCambioContrasenia;
import Multiway.dialogos.DialogoEditarRegBase;
import Multiway.dialogos.DialogoEditarRegUnico;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;
import Multiway.paneles.enrutsal.SubPanelFinDiscado;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Panel de administración del equipo: ubicación, esperas de discado,
 * configuración de fábrica y acciones del administrador.
 */
public class PanelAdminEquipo extends PanelClaseBase implements ActionListener, Runnable {

	private static final long serialVersionUID = 1L;

	/*
	 * ---Paneles de edicion---
	 */
	public EditTexto jTxtNumeroSerie = null;
	private Boton btnActualizar = null;
	private Boton btnPassAdmin = null;
	private Boton btnReset = null;
	/**
	 * Created disabled by getTxtDireccionMAC; the MAC changes only through the dialog opened by
	 * the "cambiar" label.
	 */
	public SubPanelEdicionMAC DireccionMAC = null;
	private Label etiCambio = null;// / editar numero de serie
	private Label etiCambioMAC = null;// / editar direccion MAC
	private EditEntero txtDDN = null;
	private Check ckEliminaDDN = null;
	private Check ckAddPref = null;
	private EditEntero txtDDI = null;
	private PanelClaseBase pnlDiscLocal = null;
	private PanelClaseBase pnlConfLocal = null;
	private PanelClaseBase pnlFabrica = null;
	private Label lblUpdateStatus = null;

	private BarraBotonesGraficos barra;
	private Label etiDDN;
	private Label etiDDI;
	private Label etiprefcel;
	private EditEntero txtprefcel = null;
	private Label etiMac;
	private Label etiSerie;
	private Label etiVerMac;
	private Label etiVerSerie;
	private SubPanelEsperaDiscado subPanelEsperaDiscado = null; // / sub panel
																// de espera
	private SubPanelFinDiscado subPnlFinDiscado = null;
	/**
	 * Polling thread that runs run(); it is null whenever no thread is alive, and run() sets it
	 * back to null inside a synchronized block when it ends.
	 */
	private Thread TareaReload = null;
	/**
	 * Loop condition of the polling thread; volatile because the event thread writes it and the
	 * polling thread reads it.
	 */
	private volatile boolean tareaViva = false;
	/**
	 * True while a status query is queued or waiting for its reply; both loadStatusUpdate
	 * callbacks clear it, so the poller never stacks a second query on top of one in flight.
	 */
	private volatile boolean estaActualizando = false;
	/**
	 * Keeps polling alive while the device reports an update in progress (a reply containing
	 * "..."), and after an upload finishes or is stopped.
	 */
	private boolean auto_reload = false;
	/**
	 * True from the moment the user starts an upload until the transfer callback or a status
	 * failure clears it; while set, polling continues and the "waiting to start" message is shown.
	 */
	private boolean manual_start_upd = false;
	private JScrollPane pnlControles;
	/**
	 * Kept as a field so that the nested dialog callbacks in actionPerformed can read the restart
	 * mode chosen in the first dialog.
	 */
	private boolean reset_con_espera;

	/** EDICION DIALOGO **/
	private DialogoEditarRegBase<RegDatosEquipo> dlgEditEquipo; /*
																 * Dialogo de
																 * edicion de
																 * datos del
																 * equipo
																 */

	/**
	 * Constructor del panel de administración del equipo
	 */
	public PanelAdminEquipo() {
		// Building the bar and the scroll pane here creates the whole component tree at
		// construction, before Cargar_Datos fills any field.
		init_barraYcomponente(getBarra(), getPanel());
	}

	private JScrollPane getPanel() {
		// The scroll pane is built once and cached, so later calls return the same sections in the
		// same order.
		if (pnlControles == null) {
			PanelClaseBase p = new PanelClaseBase();

			p.addComponenteAPanel(getPnlDiscLocal());
			p.addComponenteAPanel(getPnlEspera());
			// The end-of-dialing section exists only in the gateway VoIP view; Cargar_Datos
			// applies the same test before touching it.
			if (Cons.EsVistaGatewayVoip())
				p.addComponenteAPanel(getPnlFinDiscado());
			p.addComponenteAPanel(getPnlFabrica());
			p.addComponenteAPanel(getPnlAdministrador(), false, 0);
			p.finComponentesPanel();
			// The empty border stops the scroll pane from drawing its own frame around the
			// sections.
			pnlControles = new JScrollPane(p);
			pnlControles.setBorder(BorderFactory.createEmptyBorder());

		}
		return pnlControles;
	}

	@Override
	public void darFoco() {
		// Focus goes to the cell prefix field, which is the first field of the first section.
		getTxtPrefCel().requestFocusInWindow();
	}

	/**
	 * Crea o retorna el sub panel con la seccion "Ubicación del equipo"
	 * 
	 * @return PanelClaseBase
	 */
	public PanelClaseBase getPnlDiscLocal() {
		if (pnlDiscLocal == null) {
			pnlDiscLocal = new PanelClaseBase(true);
			pnlDiscLocal.setBordeBold("Ubicación del equipo");
			// A blank Label fills the third column of the cell prefix row.
			pnlDiscLocal.add3ComponentesAPanel(getEtiPrefCel(), getTxtPrefCel(), new Label(" "), 5, true);
			pnlDiscLocal.add2ComponentesAPanel(getEtiDDI(), getTxtDDI(), 5);
			pnlDiscLocal.add2ComponentesAPanel(getEtiDDN(), getTxtDDN(), 5);
			// These checkboxes are added only in the router view, and Cargar_Datos and
			// Grabar_Cambios read or write them under the same test.
			if (Cons.EsVistaEnrutador()) {
				pnlDiscLocal.addComponenteAPanel(getCkEliminaDDN(), false, 0);
				pnlDiscLocal.addComponenteAPanel(getCkAddPref(), false, 5);
			}
			pnlDiscLocal.finComponentesPanel();
		}
		return pnlDiscLocal;
	}

	// SUB PANELES DE EDICION\\
	private SubPanelEsperaDiscado getPnlEspera() {
		if (subPanelEsperaDiscado == null) {
			subPanelEsperaDiscado = new SubPanelEsperaDiscado();
		}
		return subPanelEsperaDiscado;
	}

	private SubPanelFinDiscado getPnlFinDiscado() {
		if (subPnlFinDiscado == null) {
			subPnlFinDiscado = new SubPanelFinDiscado();
		}
		return subPnlFinDiscado;
	}

	/*
	 * ---Barra de Botones---
	 */
	/**
	 * Crea o retorna la barra de botones de administración del equipo.
	 **/
	public BarraBotonesGraficos getBarra() {
		if (barra == null) {
			barra = new BarraBotonesGraficos("Administración del equipo", BarraBotonesGraficos.BTN_AYUDA);
		}
		return barra;
	}

	/*
	 * ---Numero de Serie---
	 */
	/**
	 * Crea o retorna el campo con el número de serie.
	 * 
	 * @return EditTexto
	 */
	private EditTexto getTxtNumeroSerie() {
		if (jTxtNumeroSerie == null) {
			// Disabled so the serial number cannot be typed here; it changes only through the
			// dialog of getEtiCambioSerie, which also writes this field.
			jTxtNumeroSerie = new EditTexto(12, true);
			jTxtNumeroSerie.setDimension150();
			jTxtNumeroSerie.setEnabled(false);
		}
		return jTxtNumeroSerie;
	}

	/*
	 * ---Direccion MAC---
	 */
	/**
	 * Crea o retorna el sub panel con la dirección MAC.
	 * 
	 * @return SubPanelEdicionMAC
	 */
	private SubPanelEdicionMAC getTxtDireccionMAC() {
		if (DireccionMAC == null) {
			DireccionMAC = new SubPanelEdicionMAC();
			DireccionMAC.setEnabled(false);
		}
		return DireccionMAC;
	}

	/**
	 * Crea o retorna el boton "Reiniciar".
	 * 
	 * @return Boton
	 */
	private Boton getBtnReset() {
		if (btnReset == null) {
			btnReset = new Boton("Reiniciar");
			btnReset.setToolTipText("Reinicia el equipo");
			// The panel itself handles the click; actionPerformed dispatches on the button text,
			// so once the label reads "Detener actualización" the same button runs the stop
			// branch.
			btnReset.addActionListener(this);
		}
		return btnReset;
	}

	/**
	 * Crea o retorna el boton "Actualizar".
	 * 
	 * @return Boton
	 */
	private Boton getBtnActSoft() {
		if (btnActualizar == null) {
			btnActualizar = new Boton("Actualizar software");
			btnActualizar.setToolTipText("Instalar un archivo de actualización de software en el equipo");
			btnActualizar.addActionListener(this);
		}
		return btnActualizar;
	}

	/**
	 * Crea o retorna el boton "Cambiar contraseña".
	 * 
	 * @return Boton
	 */
	private Boton getBtnPassAdmin() {
		if (btnPassAdmin == null) {
			btnPassAdmin = new Boton("Cambiar contraseña");
			btnPassAdmin.setToolTipText("Cambiar la contraseña para acceder via web");
			// This button has its own listener and never reaches actionPerformed.
			btnPassAdmin.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					new DialogoIngresoSimple(new CtrlDlgCambioContrasenia(3), "cambio_clave", null);
				}
			});
		}
		return btnPassAdmin;
	}

	/*
	 * ---Carga de datos---
	 */
	/**
	 * Carga los datos en los campos (Prefijos, Numero de Serie, MAC, esperas
	 * de discado) y consulta el estado de la actualización.
	 **/
	@Override
	public void Cargar_Datos() {
		try {
			// The loading indicator turned on here is turned off only by the loadStatusUpdate
			// callbacks.
			Cons.mostrarCargando(true);
			RegDatosEquipo gate = getConfiguracion();
			ConfigMultiwayLocal sucLoc = getMultiwayLocal();
			getTxtDDN().setText(sucLoc.Prefijo_DDN);
			getTxtDDI().setText(sucLoc.prefDDI);
			getTxtPrefCel().setText(sucLoc.PrefCel);

			if (Cons.EsVistaEnrutador()) {
				getCkAddPref().setSelected(sucLoc.Agregar_Prefijo_DDN);
				getCkEliminaDDN().setSelected(sucLoc.Eliminar_Prefijo_DDN);
			}
			// Serial and MAC come from the RegDatosEquipo record returned by getConfiguracion.
			getTxtNumeroSerie().setText(gate.getNro_Serie());
			getTxtDireccionMAC().setMAC(gate.getMAC());
			getPnlEspera().setEspera1erDig(Cons.d.espera1erDigito);
			getPnlEspera().setEsperaNextDig(Cons.d.esperaNextDigito);

			if (Cons.EsVistaGatewayVoip()) {
				getPnlFinDiscado().setFinDiscado(Cons.d.modoFinDiscado);
			}
			// The maximum outgoing, incoming and FXO bridge waits exist only in the router view;
			// Grabar_Cambios saves them under the same test.
			if (Cons.EsVistaEnrutador()) {
				getPnlEspera().setEsperaSaliente(Cons.d.esperaMaximaDiscadoSaliente);
				getPnlEspera().setEsperaEntrante(Cons.d.esperaMaximaDiscadoEntrante);
				getPnlEspera().setMaxPuenteFXO(Cons.d.maxTiempoPuenteFXO);
			}

			// The status query runs last; its reply may start the polling thread and ends the
			// loading indicator.
			loadStatusUpdate();
		} catch (Exception error) {
			Cons.WExcepcion("", error);
		}
	}

	private ConfigMultiwayLocal getMultiwayLocal() {
		return Cons.d.multiwayLocal;
	}

	/**
	 * Graba los datos de los campos (Prefijos, Numero de Serie, MAC, esperas
	 * de discado) y detiene la consulta del estado de la actualización.
	 **/
	@Override
	public void Grabar_Cambios() {
		try {
			// Polling is stopped first. This only clears tareaViva, so the thread ends at its next
			// loop check, up to 2 seconds later.
			stop_update();
			if (Cons.EsVistaEnrutador()) {
				getMultiwayLocal().Agregar_Prefijo_DDN = getCkAddPref().isSelected();
				getMultiwayLocal().Eliminar_Prefijo_DDN = getCkEliminaDDN().isSelected();
			}
			// Prefix fields are stored back as plain text, including an empty text if a field was
			// cleared.
			getMultiwayLocal().Prefijo_DDN = getTxtDDN().getText();
			getMultiwayLocal().prefDDI = getTxtDDI().getText();
			getMultiwayLocal().PrefCel = getTxtPrefCel().getText();
			// The serial number and MAC are written back even when the factory section shows
			// read-only labels; the hidden fields then still hold the values that Cargar_Datos
			// loaded.
			getConfiguracion().setNro_Serie(getTxtNumeroSerie().getText());
			getConfiguracion().setMAC(getTxtDireccionMAC().getMAC());
			Cons.d.espera1erDigito = getPnlEspera().getEspera1erDig();
			Cons.d.esperaNextDigito = getPnlEspera().getEsperaNextDig();
			if (Cons.EsVistaEnrutador()) {
				Cons.d.esperaMaximaDiscadoSaliente = getPnlEspera().getEsperaSaliente();
				Cons.d.esperaMaximaDiscadoEntrante = getPnlEspera().getEsperaEntrante();
				Cons.d.maxTiempoPuenteFXO = getPnlEspera().getMaxPuenteFXO();
			}

		} catch (Exception error) {
			Cons.WExcepcion("", error);
		}
	}

	/*
	 * ---DDN---
	 */
	/**
	 * Crea o retorna el campo "DDN".
	 * 
	 * @return EditEntero
	 */
	private EditEntero getTxtDDN() {
		if (txtDDN == null) {
			txtDDN = new EditEntero(EditTexto.LARGO_MEDIO);

		}
		return txtDDN;
	}

	/*
	 * ---Eliminar Prefijo---
	 */
	/**
	 * Crea o retorna la casilla 'Ignorar prefijo DDN'.
	 * 
	 * @return Check
	 */
	private Check getCkEliminaDDN() {
		if (ckEliminaDDN == null) {
			ckEliminaDDN = new Check("Ignorar prefijo DDN local al analizar discado");
		}
		return ckEliminaDDN;
	}

	/**
	 * Crea o retorna la casilla 'Agregar prefijo'.
	 * 
	 * @return Check
	 */
	private Check getCkAddPref() {
		if (ckAddPref == null) {
			ckAddPref = new Check("Agregar prefijo DDN local al derivar a PBX remota");
		}
		return ckAddPref;
	}
	/*
	 * ---DDI
	 * local---
	 */
	/**
	 * Crea o retorna el campo "DDI".
	 * 
	 * @return EditEntero
	 */
	private EditEntero getTxtDDI() {
		if (txtDDI == null) {
			txtDDI = new EditEntero(EditTexto.LARGO_MEDIO);
		}
		return txtDDI;
	}

	private EditEntero getTxtPrefCel() {
		if (txtprefcel == null) {
			txtprefcel = new EditEntero(EditTexto.LARGO_MEDIO);
		}
		return txtprefcel;
	}

	@Override
	/** Ejecuta la acción correspondiente a los botones. */
	public void actionPerformed(ActionEvent e) {
		// Action commands equal the button texts, so these comparisons must match the labels set
		// in the getters and in the relabelling below.
		if (e.getActionCommand().equals("Actualizar software")) {
			// Relabelling before the transfer starts makes a second click go to the stop branch.
			getBtnActSoft().setText("Detener actualización");

			// With manual_start_upd set, update_tarea starts the polling thread, so the status
			// label can follow the upload.
			manual_start_upd = true;
			update_tarea();
			UpDownLoad ucfg = new UpDownLoad(true, UpDownLoad.T_SOFT_UPDATE, UpDownLoad.DIR_SOFT_UPDATE,
					"soft_update", 0L);
			// The completion callback is attached before iniciarTransferencia so that it is in
			// place when the transfer ends.
			ucfg.notify_fin_ud = new EventoDialogo() {
				@Override
				public void acepto() {
					// On success the manual flag is cleared but auto_reload is set, so polling
					// keeps tracking the install. The user is then offered to close the
					// application.
					manual_start_upd = false;
					auto_reload = true;
					getBtnActSoft().setText("Actualizar software");
					Cons.WyesNo(
							"La actualización fue subida con éxito al equipo.\nEl Multiway se reiniciará y actualizará cuando no haya comunicaciones en curso.\nSi el equipo está en uso puede forzar el reinicio utilizando el botón 'Reiniciar'.\n\nSe recomienda cerrar el configurador y volver a ingresar cuando el equipo vuelva a estar listo.\n¿Confirma cerrar el configurador?",
							"Actualización subida correctamente", new EventoDialogo() {
								@Override
								public void acepto() {
									Cons.CerrarApplicacion(true);
								}
							});
					

				}

				@Override
				public void noAcepto() {
					// On failure the flags are set the same way, and "updSTOP" is sent so the
					// device drops the partial update.
					manual_start_upd = false;
					auto_reload = true;
					getBtnActSoft().setText("Actualizar software");
					Comunicador com = new Comunicador();
					com.execComandoCGI("updSTOP", "Ocurrió un error al detener la última actualización",
							new EventoDialogo());
				}
			};
			ucfg.iniciarTransferencia();
		} else if (e.getActionCommand().equals("Detener actualización")) {
			// Stopping asks for confirmation first. On yes it restores the button and sends
			// "updSTOP", and auto_reload stays set so polling reports the result.
			Cons.WyesNo("¿Confirma detener la actualización?", "Detener actualización", new EventoDialogo() {
				@Override
				public void acepto() {
					manual_start_upd = false;
					auto_reload = true;
					getBtnActSoft().setText("Actualizar software");
					Comunicador com = new Comunicador();
					com.execComandoCGI("updSTOP", "Ocurrió un error al detener la última actualización",
							new EventoDialogo());
				}
			});
		} else if (e.getActionCommand().equals("Reiniciar")) {
			String[] opciones = { "Esperar fin de comunicaciones", "Reiniciar ahora", "Cancelar" };
			// The dialog's return code selects the mode: 1 waits for calls to end, 2 restarts at
			// once, and any other code, such as Cancel, aborts.
			final int RESET_CON_ESPERA = 1;
			final int RESET_AHORA = 2;

			Cons.WelegirOpcion(
					"Atención: se dispone a reiniciar el Multiway!<br>Se recomienda 'esperar' a que no haya comunicaciones activas antes de reiniciar.<br>Indique la forma de reinicio",
					"Confirmación de reinicio", opciones, "reset_cmd", new EventoDialogo() {
						@Override
						public void returnCode(int n) {
							String conf = "";
							// Waiting is the default; only code 2 clears it below.
							reset_con_espera = true;

							if (n == RESET_CON_ESPERA) {
								conf = "Atención: se dispone a reiniciar el Multiway!<br>El equipo se reiniciará automáticamente cuando no haya comunicaciones activas.<br>¿Confirma reiniciar el equipo?";
							} else if (n == RESET_AHORA) {
								conf = "Atención: se dispone a reiniciar el Multiway!<br>El equipo se reiniciará inmediatamente. Si hay comunicaciones activas serán interrumpidas.<br>¿Confirma reiniciar el equipo?";
								reset_con_espera = false;
							} else
								return;

							Cons.WyesNo(conf, "Confirmación de reinicio", "reset_cmd", new EventoDialogo() {
								@Override
								public void acepto() {
									// The trailing "!" requests the immediate restart. For
									// example, choosing "Reiniciar ahora" sends "cmd-RESET!", and
									// choosing the waiting option sends "cmd-RESET".
									String cmd = "cmd-RESET!";
									if (reset_con_espera) {
										cmd = "cmd-RESET";

									}

									Comunicador red = new Comunicador();
									red.execComandoCGI(cmd, "Ocurrió un error al enviar el comando de reinicio",
											new EventoDialogo() {
												@Override
												public void acepto() {
													String avisook = "Reinicio en curso!";
													// In waiting mode the confirmation adds that traffic
													// reports stay usable until the device restarts.
													if (reset_con_espera) {
														avisook = avisook
																+ "<br>El equipo se reiniciará automáticamente cuando no haya comunicaciones activas.<br>Puede consultar el informe de tráfico y de estado de ocupación hasta que el equipo reinicie.";
													}
													Cons.WInfo(avisook, "Confirmación de reinicio");
												}
											});
								}
							});
						}
					});
		}
	}

	/*
	 * ---DDN---
	 */
	/**
	 * Crea o retorna la Etiqueta "DDN".
	 * 
	 * @return Etiqueta
	 */
	private Label getEtiDDN() {
		if (etiDDN == null) {
			etiDDN = new Label("Prefijo DDN local:");
		}
		return etiDDN;
	}

	/*
	 * ---DDI---
	 */
	/**
	 * Crea o retorna la Etiqueta "DDI".
	 * 
	 * @return Etiqueta
	 */
	private Label getEtiDDI() {
		if (etiDDI == null) {
			etiDDI = new Label("Prefijo DDI local:");
			// Same preferred size as the serial-number label.
			etiDDI.setPreferredSize(new Dimension(220, 16));
		}
		return etiDDI;
	}

	/*
	 * ---PrefijoCelular---
	 */
	/**
	 * Crea o retorna la Etiqueta "PrefijoCelular".
	 * 
	 * @return Etiqueta
	 */
	private Label getEtiPrefCel() {
		if (etiprefcel == null) {
			etiprefcel = new Label("Prefijo llamada celular:");
		}
		return etiprefcel;
	}

	public PanelClaseBase getPnlAdministrador() {
		if (pnlConfLocal == null) {
			pnlConfLocal = new PanelClaseBase(true);
			pnlConfLocal.setBordeBold("Acciones del administrador");
			pnlConfLocal.addComponenteAPanel(getBtnPassAdmin(), false, 5, true);
			pnlConfLocal.add2ComponentesAPanelHfill(getBtnActSoft(), getBtnReset(), 5);
			pnlConfLocal.addComponenteAPanel(getLabelUpdateStatus(), false, 5, false);
			pnlConfLocal.finComponentesPanel();
		}
		return pnlConfLocal;
	}

	public PanelClaseBase getPnlFabrica() {
		if (pnlFabrica == null) {
			pnlFabrica = new PanelClaseBase(true);
			pnlFabrica.setBordeBold("Configuración de fábrica");
			// The factory fields are editable only when the login type equals
			// Global.INGRESO_COMO_FABRICA; otherwise bold read-only labels are shown. The choice
			// is made once, because the panel is cached.
			boolean edit = Cons.g.getTipo_de_Password() == Global.INGRESO_COMO_FABRICA;
			if (edit) {
				pnlFabrica.add3ComponentesAPanel(getEtiSerie(), getTxtNumeroSerie(), getEtiCambioSerie(), 5, true);
				pnlFabrica.add3ComponentesAPanel(getEtiMac(), getTxtDireccionMAC(), getEtiCambioMAC(), 5, true);
			} else {
				pnlFabrica.add2ComponentesAPanel(getEtiSerie(), getEtiVerSerie(), 5);
				pnlFabrica.add2ComponentesAPanelHfill(getEtiMac(), getEtiVerMac(), 5);
			}
			pnlFabrica.finComponentesPanel();
		}
		return pnlFabrica;
	}

	/*
	 * ---MAC---
	 */
	/**
	 * Crea o retorna la Etiqueta "MAC".
	 * 
	 * @return Etiqueta
	 */
	private Label getEtiMac() {
		if (etiMac == null) {
			etiMac = new Label("Dirección MAC:");
		}
		return etiMac;
	}

	private Label getEtiVerMac() {
		if (etiVerMac == null) {
			// The label text is fixed at creation with hyphens turned into colons, so "AA-BB-CC"
			// shows as "AA:BB:CC"; later reloads do not refresh it.
			etiVerMac = new LabelBold(getConfiguracion().getMAC().replaceAll("-", ":"));
		}
		return etiVerMac;
	}

	/*
	 * ---SerialNumber---
	 */
	/**
	 * Crea o retorna la Etiqueta "SerialNumber".
	 * 
	 * @return Etiqueta
	 */
	private Label getEtiSerie() {
		if (etiSerie == null) {
			etiSerie = new Label("Número de serie:");
			etiSerie.setPreferredSize(new Dimension(220, 16));
		}
		return etiSerie;
	}

	private Label getEtiVerSerie() {
		if (etiVerSerie == null) {
			// Like the MAC label, this text is read once and not refreshed by Cargar_Datos.
			etiVerSerie = new LabelBold(getConfiguracion().getNro_Serie());
		}
		return etiVerSerie;
	}

	/**
	 * Crea o retorna la Etiqueta "Cambiar" del número de serie.
	 * 
	 * @return Etiqueta
	 */
	public Label getEtiCambioSerie() {
		if (etiCambio == null) {
			etiCambio = new Label("cambiar");
			etiCambio.setToolTipText("Modificar número de serie");
			etiCambio.setCursor(new Cursor(Cursor.HAND_CURSOR));
			etiCambio.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// Clicks on a disabled label are ignored.
					if (etiCambio.isEnabled()) {
						// The dialog is kept in a field so that the callback can read getValor. On
						// accept, both the text field and the configuration record are updated at
						// once, without waiting for Grabar_Cambios.
						dlgEditEquipo = new DialogoEditarRegUnico<RegDatosEquipo>(
								new CtrlEditNumeroDeSerie(getConfiguracion()), "Modificar número de serie",
								new EventoDialogo() {
									@Override
									public void acepto() {
										getTxtNumeroSerie().setText(dlgEditEquipo.getValor().getNro_Serie());
										getConfiguracion().setNro_Serie(dlgEditEquipo.getValor().getNro_Serie());
									}
								});
					}
				}
			});
		}
		return etiCambio;
	}

	/**
	 * Crea o retorna la Etiqueta "Cambiar" de la dirección MAC.
	 * 
	 * @return Etiqueta
	 */
	public Label getEtiCambioMAC() {
		if (etiCambioMAC == null) {
			etiCambioMAC = new Label("cambiar");
			etiCambioMAC.setToolTipText("Modificar dirección MAC");
			etiCambioMAC.setCursor(new Cursor(Cursor.HAND_CURSOR));
			etiCambioMAC.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// Same pattern as the serial link: a disabled label ignores clicks, and
					// accepting writes the new MAC to both the widget and the record.
					if (etiCambioMAC.isEnabled()) {
						dlgEditEquipo = new DialogoEditarRegUnico<RegDatosEquipo>(
								new CtrlEditMACFabrica(getConfiguracion()), "Modificar dirección MAC",
								new EventoDialogo() {
									@Override
									public void acepto() {
										getTxtDireccionMAC().setMAC(dlgEditEquipo.getValor().getMAC());
										getConfiguracion().setMAC(dlgEditEquipo.getValor().getMAC());
									}
								});
					}
				}
			});
		}
		return etiCambioMAC;
	}

	public RegDatosEquipo getConfiguracion() {
		return Cons.d.regDatosEquipo;
	}

	// / --------------------------------------------------------------
	private Label getLabelUpdateStatus() {
		if (lblUpdateStatus == null) {
			lblUpdateStatus = new Label("Estado de la actualización");
			// Hidden until a status reply needs to be shown.
			lblUpdateStatus.setVisible(false);
		}
		return lblUpdateStatus;
	}

	/**
	 * Sets the flag and creates a thread only if none exists. If an old thread is still sleeping
	 * after a stop, the restored flag keeps it looping instead of starting a second one.
	 */
	private synchronized void start_update() {
		tareaViva = true;
		if (TareaReload == null) {
			TareaReload = new Thread(this);
			TareaReload.start();
		}
	}

	/**
	 * Does not interrupt the thread; the loop exits the next time it reads the flag.
	 */
	private synchronized void stop_update() {
		tareaViva = false;
	}

	/**
	 * Polling runs while either flag is set and stops when both are false.
	 */
	private void update_tarea() {
		if (!auto_reload && !manual_start_upd)
			stop_update();
		else
			start_update();
	}

	/**
	 * Sends "updstat" and handles the reply on its callback. A reply starting with "OK" means no
	 * update is shown as running. Any other reply is displayed, and if it contains "...",
	 * auto_reload stays on and manual_start_upd is cleared. For example, "Instalando..." shows
	 * that text, sets the button to "Detener actualización" and keeps polling.
	 */
	private void loadStatusUpdate() {
		Comunicador com = new Comunicador();

		com.execComandoCGI("updstat", null, new EventoDialogo() {
			@Override
			public void acepto() {
				// Cleared first so that only a reply containing "..." keeps automatic polling on.
				auto_reload = false;
				strEvento = Cons.replaceWEBchars(strEvento.trim());
				if (strEvento.startsWith("OK")) {
					if (manual_start_upd) {
						getLabelUpdateStatus().setText("Esperando a que inicie la actualización de software...");
						getLabelUpdateStatus().setVisible(true);
					} else
						getLabelUpdateStatus().setText("No hay una actualización de software en curso");
				} else {
					getLabelUpdateStatus().setText(strEvento);
					getLabelUpdateStatus().setVisible(true);
					auto_reload = strEvento.contains("...");
					if (auto_reload)
						manual_start_upd = false;
				}

				if (!auto_reload && !manual_start_upd)
					getBtnActSoft().setText("Actualizar software");
				else
					getBtnActSoft().setText("Detener actualización");
				// Recomputes from the updated flags whether the polling thread should keep
				// running.
				update_tarea();
				Cons.mostrarCargando(false);
				// Clearing this flag lets the poller queue the next query.
				estaActualizando = false;
			}

			@Override
			public void noAcepto() {
				// If the query fails, both flags are cleared, so update_tarea stops polling and
				// the button returns to its start label.
				getLabelUpdateStatus().setText("No se pudo determinar el estado de la última actualización");
				getBtnActSoft().setText("Actualizar software");
				auto_reload = false;
				manual_start_upd = false;
				update_tarea();
				Cons.mostrarCargando(false);
				estaActualizando = false;

			}
		});
	}

	/**
	 * Runs on the event thread. The flag is raised before deferring, so repeated calls queue at
	 * most one query, and tareaViva is checked again when the deferred task runs in case polling
	 * stopped meanwhile.
	 */
	private void reload_update_status() {
		if (!estaActualizando) {
			estaActualizando = true;
			Cons.mostrarCargando(true);
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					if (tareaViva)
						loadStatusUpdate();
					else {
						Cons.mostrarCargando(false);
						estaActualizando = false;
					}
				}
			});
		}
	}

	@Override
	public void run() {
		// Each pass posts a status check to the event thread only if none is pending, then sleeps
		// 2 seconds. An interrupt just ends the sleep early, and the loop rechecks the flag.
		while (tareaViva) {
			try {
				if (!estaActualizando) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							if (tareaViva)
								reload_update_status();
						}
					});
				}
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}

		}
		// This block shares the lock with start_update. If start_update set tareaViva after the
		// loop exited but still saw a non-null thread, this block restarts polling, so no start
		// request is lost.
		synchronized (this) {
			TareaReload = null;
			if (tareaViva)
				start_update();
		}

	}
}
