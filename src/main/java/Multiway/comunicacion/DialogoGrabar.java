/*
 * Shows a progress dialog with a Cancel button while the current configuration is sent to the
 * device, or fetched from it when isDescargaCfg is true. For a save, the constructor first asks
 * the device for its command version with "ver" and, from version 2 on, sends "wcfg0"; if either
 * call fails, the caller's EventoDialogo gets return code 0 and the dialog is never shown.
 * cont_DialogoGrabar then starts Tarea, a SwingWorker that launches a Comunicador thread and polls
 * the status flags written by setStatusGrabacion. Progress events from the worker drive the bar,
 * and done() reports the outcome and notifies the caller. The flags are static, so every instance
 * reads and writes the same ones.
 */
package Multiway.comunicacion;

import Multiway.Cons;
import Multiway.dialogos.EventoDialogo;
import Multiway.dialogos.MiOptionPane;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class DialogoGrabar extends MiOptionPane implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Text from the last setStatusGrabacion call; it is painted on the bar and becomes the body of
	 * the error dialog.
	 */
	private static volatile String mensaje;
	/**
	 * Set by setStatusGrabacion and cleared by the worker loop, which then flips progress between
	 * 1 and 2 so a property change fires and the new text is painted.
	 */
	private static volatile boolean cambio_mensaje;
	private static volatile boolean hubo_error=false;
	private static volatile boolean termino_ok=false;
	private static volatile boolean cancelo_user=false;
	private JProgressBar barraProgreso=null;
	private JPanel pnlGraba=null;
	private String archivo;
	private boolean isDownload=false;
	private Comunicador threadComunicador;
	private Tarea tarea; 
	private int version_cgi;
	/**
	 * While true, the worker loop keeps resetting its retry counter, so a reconnection does not
	 * count towards the no-answer timeout.
	 */
	public static volatile boolean esta_relogueando;
	private EventoDialogo notify_fin_save;
	
	public DialogoGrabar(boolean isDescargaCfg, EventoDialogo notify_ev) {
		super(null, botonesCancel, "Grabando", "",
				false);
		notify_fin_save=notify_ev;
		isDownload=isDescargaCfg;
		// Stays 1 for downloads, which never query the version.
		version_cgi=1;
		if(isDownload) {
			archivo="U";
			cont_DialogoGrabar();
		}
		else {
			// ahora debo ver si tiene los comandos CGI actualizados
			archivo="C";
			Comunicador red_ver_cgi = new Comunicador();
			red_ver_cgi.execComandoCGI("ver", "Ocurri\u00f3 un error al obtener la versi\u00f3n de comandos web", new EventoDialogo() {
				@Override
				public void acepto() {
					// Any reply that does not parse as an integer falls back to version 1: for
					// example " 3\n" trims to 3, while an empty reply gives 1.
					strEvento=strEvento.trim();
					try {
						version_cgi=Integer.parseInt(strEvento);
					}
					catch(Exception e) {
						version_cgi=1;
					}
					// Versions below 2 skip the "wcfg0" preparation step.
					if(version_cgi < 2) {
						cont_DialogoGrabar();
					}
					else {
						// prepara el equipo para la grabacion
						Comunicador red_enviar_wcfg0 = new Comunicador();
						red_enviar_wcfg0.execComandoCGI("wcfg0", "Ocurri\u00f3 un error al preparar la grabaci\u00f3n", 
								new EventoDialogo() {
									@Override
									public void acepto() {
										cont_DialogoGrabar();
									}
									@Override
									public void noAcepto() {
										termino_ok=false;
										notificarFinGrabacion();
									}
								});
					}
				}
				@Override
				public void noAcepto() {
					termino_ok=false;
					notificarFinGrabacion();
				}
			});
		}
	}
	private void cont_DialogoGrabar() {
		// Clears the shared flags first; stale values from a previous run would otherwise end the
		// worker loop at once.
		setStatusGrabacion("", false, false);
		if(isDownload)
			setTitle("Descargando");
		insertarControles(null);
		if(isDownload)
			getBarraProgreso().setString("Preparando la descarga...");
		else
			getBarraProgreso().setString("Preparando la grabación...");
		cancelo_user=false;
		tarea = new Tarea();
        tarea.addPropertyChangeListener(this);
        tarea.execute();
        Cons.g.Verifica.Verificar_Datos();
        mostrarDialogo(); 
	}
	/**
	 * Maps termino_ok to 1 and anything else to 0; with no listener, nothing is reported.
	 */
	private void notificarFinGrabacion() {
		if(notify_fin_save!=null) {
			int saveret=0;
			if(termino_ok)
				saveret=1;
			notify_fin_save.notifyReturnCode(saveret, null);
		}
	}
	/**
	 * Invoked when task's progress property changes.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Progress 0 means waiting or failed and is the only value that enables Cancel; 1 and 2
		// show a moving bar; 100 fills it.
		if ("progress" == evt.getPropertyName()) { //NOI18N
			int progreso=(Integer) evt.getNewValue();
			btnArray[0].setEnabled(progreso==0);
			if(progreso==0 || progreso==100) {
				setBarraProgresoPorcentaje(progreso);
			}
			else
				setBarraProgresoMovil();
			getBarraProgreso().setString(mensaje);
			Cons.repintar(getBarraProgreso());
		}
    }
	
	@Override
	public JPanel crearPanelCentral() {
		if(pnlGraba==null) {
			pnlGraba=new JPanel();
			
			pnlGraba.setLayout(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			grilla.insets = new Insets(25, 20, 30, 20);
			grilla.anchor = GridBagConstraints.WEST;
			
			grilla.gridy = 0;
			grilla.gridx = 0;
			grilla.weightx = 1;
			grilla.weighty = 0;
			grilla.fill = GridBagConstraints.HORIZONTAL;
			pnlGraba.add(getBarraProgreso(), grilla);
			
		}
		return pnlGraba;
	}
	@Override
	public void sipuedeCerrarDialogo(int nboton, boolean viaBoton) {
		// Acts only while Cancel is enabled. The first close cancels the worker, interrupting its
		// sleep, and sets cancelo_user so that done() reports a cancellation.
		if(btnArray[0].isEnabled()) {
			if(!cancelo_user) {
				cancelo_user=true;
				tarea.cancel(true);
				setBarraProgresoPorcentaje(0);
			}
			setVisible(false);
		}
	}
	
	private class Tarea extends SwingWorker<Void, Void> {
		@Override
		public Void doInBackground() {
			try { 
				setProgress(0);
				if(!isDownload) {
					// Espera unos segundos antes de comenzar la grabacion
					for(int ses=6; ses>0;--ses) {
						Thread.sleep(500);
						if(isCancelled()) //Was the task cancelled? 
		                    return null;
					}
				}
				// Progress 1 disables Cancel before the transfer starts.
				setProgress(1);
				creaTareaComunicador();
				// The counter is not reset by status messages. It allows 100 passes of 200 ms,
				// about 20 seconds from the start, and only esta_relogueando restarts it.
				int retrys=100;
				while(!isCancelled() && !hubo_error && !termino_ok) {
					Thread.sleep(200);
					if(cambio_mensaje) {
						cambio_mensaje=false;
						setProgress(getProgress()==2 ? 1 : 2);
					}
					if(esta_relogueando) {
						retrys=100;
						continue;
					}
					--retrys;
					if(retrys<=0) {
						setStatusGrabacion("No hubo respuesta", true, false);
						break;
					}
				}
				// A failure or timeout falls through to progress 0, which re-enables Cancel so the
				// dialog can be closed.
				if(termino_ok) {
					setProgress(100);
					return null;
				}
				setProgress(0);
			} 
			catch (Exception error) {
				// cancel(true) interrupts Thread.sleep, so the resulting InterruptedException is
				// not reported as a save error.
				if (!isCancelled()) { //If the dialog was cancelled then the exception was _most likely_ caused by the cancellation
					setStatusGrabacion("Ocurrió un error al grabar", true, false);
	            }
			}
			return null;
		}
		/**
		 * Closes the dialog once the result message has been dismissed.
		 */
		private EventoDialogo ev_cerrar=new EventoDialogo() {
			@Override
			public void returnCode(int ret) {
				DialogoGrabar.this.cerrarDialogo();
			}
		};
		 /**
         * Executed in event dispatching thread
         */
		@Override
		public void done() {
			setBarraProgresoPorcentaje(0);
			setVisible(false);
			// The caller is notified before the result message is shown, not after it is
			// dismissed.
			notificarFinGrabacion();
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					if(cancelo_user) {
						if(isDownload)
							Cons.WErrorConTitulo("La descarga fue cancelada por el usuario", "Descarga cancelada", ev_cerrar);
						else
							Cons.WErrorConTitulo("La grabación fue cancelada por el usuario", "Grabación cancelada", ev_cerrar);
					}
					else if(hubo_error) {
						if(isDownload)
							Cons.WErrorConTitulo(mensaje, "Error al descargar", ev_cerrar);
						else
							Cons.WErrorConTitulo(mensaje, "Error al grabar", ev_cerrar);
					}
					else if(termino_ok) {
						if(!isDownload) {
							String result="La configuración fue descargada en el equipo";
							String nota="";
							// With version 2 or later, a final message of "Listo" means the
							// configuration was installed; any other text means it was stored but
							// not yet installed.
							if(version_cgi>1) {
								if(mensaje.equals("Listo")) {
									result="La configuración fue instalada en el equipo";
									nota="";
								}
								else {
									result+=" pero no instalada";
									nota=".<br>Consulte el panel de Tráfico para ver cuando es instalada";
								}
							}
							else nota=".<br>Consulte el panel de Tráfico para ver cuando es instalada";
							// If the network settings changed, the application is closed after the
							// message is acknowledged.
							if( Cons.CambioConexRed_IP || Cons.CambioConexRed_MAC || Cons.seforzoIPfabrica ) {
								// cambio la configuracion de red: se cierra la aplicacion
								Cons.WInfo(result+".<br>La configuración de red fue modificada", "Grabación exitosa", 
										new EventoDialogo() {
											@Override
											public void returnCode(int ret) {
												Cons.seforzoIPfabrica=false;
												ev_cerrar.returnCode(0);
												Cons.CerrarApplicacion(true);
											}
								});
							}
							else
								Cons.WInfo(result+nota, "Grabación exitosa", ev_cerrar);
						}
						else
							ev_cerrar.returnCode(0);
					}
					else // cierra por las dudas
						ev_cerrar.returnCode(0);
				}
			});
		}
		
	}
	private void creaTareaComunicador() throws IOException {
		// In simulation, the configuration is written to the simulator file instead of the device,
		// and the status is set directly, so the worker loop ends on its next pass.
		if(Cons.isSimulando()) {
			if(isDownload)
				setStatusGrabacion("Listo", false, true);
			else {
				String fname=Cons.getFileNameSimulador();
				if(Cons.getBarraMenu().salvarConfigFile(fname, false)) {
					// the file now holds this configuration, as the device does after a verified save
					Cons.ultimaCfgLeida=Cons.g.getCfgComoString(false);
					setStatusGrabacion("Listo", false, true);
				}
				else
					setStatusGrabacion("Error al grabar la configuración", true, false);
			}
			return;
		}
		// Only saves ask the Comunicador to verify the result, passing version_cgi > 1 as the
		// second flag.
		threadComunicador = new Comunicador("graba_config.cgi");
		if(isDownload)
			threadComunicador.setVerificarGrabacion(false, false);
		else
			threadComunicador.setVerificarGrabacion(true, version_cgi>1);
		String cadena=Cons.g.getCfgComoString(isDownload);
		threadComunicador.armarPaqueteGrabaConfig(archivo, cadena); 
		threadComunicador.start();
	}
	/**
	 * Public and static so that code outside the dialog can report status; the worker loop picks
	 * up a change within 200 ms.
	 */
	public static void setStatusGrabacion(String valor, boolean err, boolean listo) {
		mensaje=valor;
		hubo_error=err;
		termino_ok=listo;
		cambio_mensaje=true;
	}
	/**
	 * Created lazily at a fixed 250×25 size with its text painted, starting at 0%.
	 */
	private JProgressBar getBarraProgreso() {
		if(barraProgreso==null) {
			barraProgreso=new JProgressBar(0, 100);
			Dimension d=new Dimension(250, 25);
			barraProgreso.setMinimumSize(d);
			barraProgreso.setPreferredSize(d);
			barraProgreso.setMaximumSize(d);
			barraProgreso.setStringPainted(true);
			setBarraProgresoPorcentaje(0);
		}
		return barraProgreso;
	}
	private void setBarraProgresoPorcentaje(int porcentaje) {
		getBarraProgreso().setIndeterminate(false);
		getBarraProgreso().setValue(porcentaje);
	}
	private void setBarraProgresoMovil() {
		getBarraProgreso().setIndeterminate(true);
	}
	public boolean isTerminoOk() { return termino_ok; }

}
