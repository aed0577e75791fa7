/*
 * Shows a progress dialog with a Cancel button while a file described by an UpDownLoad is uploaded
 * to or downloaded from the device. The constructor titles the dialog by direction and file type,
 * then starts TareaUpDown, a SwingWorker that launches a Comunicador transfer thread and polls
 * udcfg.filetrans along with the static flags set by setStatusTransferir. Progress 0 makes the bar
 * indeterminate and any other value shows a percentage. When the worker ends, done() shows the
 * outcome, and dismissing that message notifies udcfg.notify_fin_ud with 1 for success or 0
 * otherwise, along with the local file name. The flags are static, so every instance shares them.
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

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public class DialogoUpDownLoad extends MiOptionPane implements PropertyChangeListener {
	private static final long serialVersionUID = 1L;
	private static volatile String mensaje;
	private static volatile boolean cambio_mensaje;
	private static volatile boolean hubo_error=false;
	private static volatile boolean termino_ok=false;
	private static volatile boolean cancelo_user=false;
	private JProgressBar barraProgreso=null;
	private JPanel pnlUpDwn=null;
	private UpDownLoad udcfg=null;
	private Comunicador threadComunicador;
	private TareaUpDown tarea; 

	public DialogoUpDownLoad(UpDownLoad updwncfg) {
		// The default title covers downloads; uploads replace it below.
		super(null, botonesCancel, "Descargando archivo de audio", "", false);
		udcfg=updwncfg;
		// Resets the shared flags so a previous transfer's result does not end the new loop.
		setStatusTransferir("", false, false);
		insertarControles(null);
		if(udcfg.upload) {
			if(udcfg.tipo_file==UpDownLoad.T_SOFT_UPDATE) {
				this.setTitle("Instalando actualización de software");
				getBarraProgreso().setString("Instalando...");
			}
			else {
				this.setTitle("Subiendo archivo de audio");
				getBarraProgreso().setString("Subiendo...");
			}
		}
		else
			getBarraProgreso().setString("Descargando...");
		cancelo_user=false;
		tarea = new TareaUpDown();
        tarea.addPropertyChangeListener(this);
        tarea.execute();
        mostrarDialogo(); 
	}
	@Override
	public JPanel crearPanelCentral() {
		if(pnlUpDwn==null) {
			pnlUpDwn=new JPanel();
			
			pnlUpDwn.setLayout(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			grilla.insets = new Insets(25, 20, 30, 20);
			grilla.anchor = GridBagConstraints.WEST;
			
			grilla.gridy = 0;
			grilla.gridx = 0;
			grilla.weightx = 1;
			grilla.weighty = 0;
			grilla.fill = GridBagConstraints.HORIZONTAL;
			pnlUpDwn.add(getBarraProgreso(), grilla);
		}
		return pnlUpDwn;
	}
	@Override
	public void sipuedeCerrarDialogo(int nboton, boolean viaBoton) {
		// Runs once per transfer. It sets cancelar_transf on the running transfer thread,
		// interrupts the worker, and for a software update also sends "updSTOP" later on the event
		// thread with an empty handler.
		if(btnArray[0].isEnabled() && !cancelo_user) {
			cancelo_user=true;
			if(threadComunicador!=null)
				threadComunicador.cancelar_transf=true;
			tarea.cancel(true);
			setBarraProgresoPorcentaje(0);
			setVisible(false);
			// Si era actualizacion SW lo mando a parar
			if(udcfg.tipo_file==UpDownLoad.T_SOFT_UPDATE) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
				Comunicador red_stop = new Comunicador();
				red_stop.execComandoCGI("updSTOP", null , 
						new EventoDialogo());
					}
				});
			}
		}
	}
	private class TareaUpDown extends SwingWorker<Void, Void> {
		@Override
		public Void doInBackground() {
			try { 
				// Zeroed so the first poll compares against lasttrans = 0.
				udcfg.filetrans=0;
				long lasttrans=0;
				setProgress(0);
				threadComunicador=new Comunicador(udcfg.comando);
				threadComunicador.transferirFile(udcfg); 
				threadComunicador.start();
				while(!isCancelled() && !hubo_error && !termino_ok) {
					Thread.sleep(200);
					// Refreshes only when the status text changed or the byte count moved since
					// the last 200 ms poll.
					if(cambio_mensaje || udcfg.filetrans!=lasttrans) {
						lasttrans=udcfg.filetrans;
						// A percentage is shown only for downloads of known size. For example, 300
						// of 1200 bytes gives 300*100/1200 = 25, computed in long before the cast;
						// reaching or passing the size gives 100.
						if(!udcfg.upload && udcfg.filesize>0) {
							int porc=0;
							if(lasttrans>=udcfg.filesize)
								porc=100;
							else
								porc=(int)(lasttrans*100/udcfg.filesize);
							// A pending status message takes priority over the percentage text.
							if(!cambio_mensaje)
								mensaje=porc+"%";
							setProgress(porc);
						}
						// subida o tamaño aun desconocido: barra indeterminada
						else
							setProgress(0);
						cambio_mensaje=false;
					}
				}
				// Cleared so that a later Cancel does not touch a finished transfer thread.
				threadComunicador=null;
				// Reached after success, error or cancellation alike; done() reads the flags to
				// decide what to show.
				setProgress(100);
			} 
			catch (Exception error) {
				if (!isCancelled()) //If the dialog was cancelled then the exception was _most likely_ caused by the cancellation
					setStatusTransferir("Ocurrió un error al copiar el archivo", true, false);
			}
			return null;
		}
		/**
		 * Notifies the owner and then closes the dialog, so the notification waits until the
		 * result message is dismissed.
		 */
		private EventoDialogo ev_cerrar=new EventoDialogo() {
			@Override
			public void returnCode(int ret) {
				notificarFinGrabacion();
				DialogoUpDownLoad.this.cerrarDialogo();
			}
		};
        /*Executed in event dispatching thread */
		@Override
		public void done() {
			setBarraProgresoPorcentaje(0);
			setVisible(false);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					if(cancelo_user) {
						if(udcfg.upload)
							Cons.WErrorConTitulo("La subida fue cancelada por el usuario", "Subida cancelada", ev_cerrar);
						else
							Cons.WErrorConTitulo("La descarga fue cancelada por el usuario", "Descarga cancelada", ev_cerrar);
					}
					else if(hubo_error) {
						if(udcfg.upload)
							Cons.WErrorConTitulo(mensaje, "Error al subir archivo", ev_cerrar);
						else
							Cons.WErrorConTitulo(mensaje, "Error al descargar archivo", ev_cerrar);
					}
					else if(termino_ok) {
						// A successful software update and every successful download close without
						// a message.
						if(udcfg.upload) {
							if(udcfg.tipo_file==UpDownLoad.T_SOFT_UPDATE)
								ev_cerrar.returnCode(0);
							else
								Cons.WInfo("El archivo fue subido correctamente", "Subida exitosa", ev_cerrar);
						}
						else // no informo
							ev_cerrar.returnCode(0);
					}
					else // cierra por las dudas
						ev_cerrar.returnCode(0);
				}
			});
		}
	}
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Invoked when task's progress property changes.
		if ("progress" == evt.getPropertyName()) { //NOI18N
			int progreso=(Integer) evt.getNewValue();
			if(progreso==0) // el indeterminado
				setBarraProgresoMovil();
			else
				setBarraProgresoPorcentaje(progreso);
			getBarraProgreso().setString(mensaje);
			Cons.repintar(getBarraProgreso());
		}
    }
	
    private void notificarFinGrabacion() {
		if(udcfg.notify_fin_ud!=null) {
			int saveret=0;
			if(termino_ok)
				saveret=1;
			// The local file name is passed in strEvento before the return code is sent.
			udcfg.notify_fin_ud.strEvento=udcfg.localFname;
			udcfg.notify_fin_ud.notifyReturnCode(saveret, null);
		}
	}

	/**
	 * Public and static so the transfer code can report status; the worker sees it within 200 ms.
	 */
	public static void setStatusTransferir(String valor, boolean err, boolean listo) {
		mensaje=valor;
		hubo_error=err;
		termino_ok=listo;
		cambio_mensaje=true;
	}
	private JProgressBar getBarraProgreso() {
		if(barraProgreso==null) {
			barraProgreso=new JProgressBar(0, 100);
			Dimension d=new Dimension(250, 25);
			barraProgreso.setMinimumSize(d);
			barraProgreso.setPreferredSize(d);
			barraProgreso.setMaximumSize(d);
			barraProgreso.setStringPainted(true);
			// The bar starts indeterminate until a percentage arrives.
			setBarraProgresoMovil();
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
