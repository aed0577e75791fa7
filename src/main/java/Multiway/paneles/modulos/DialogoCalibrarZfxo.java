/*
 * Runs a measurement-assistant dialog for one FXO line. It asks the device for calibration
 * results, shows them as label/value rows in a table, and lets the user start a new measurement or
 * apply the distance with the lowest return to the caller's combo. loadCalibracionZFXO sends the
 * query, loadZcalDesdeString parses the comma-separated reply into a fresh list, and update_tarea
 * uses that reply to decide whether the background thread in run keeps polling once a second
 * through reload_calZ. tareaViva is the stop flag shared with that thread, and estaActualizando
 * keeps a new query from starting while one is pending.
 */
package Multiway.paneles.modulos;

import Multiway.Cons;
import Multiway.comun.Combo;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.comunicacion.Comunicador;
import Multiway.dialogos.EventoDialogo;
import Multiway.dialogos.MiOptionPane;
import Multiway.dialogos.miJDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DialogoCalibrarZfxo extends MiOptionPane implements Runnable {
	private static final long serialVersionUID = 1L;
	private JPanel panelCalZ=null;
	private ListaRegDB<RegCalibrarZfxo> listaCalZ=null;
	private TablaDeRegistros<RegCalibrarZfxo> tablaCalZ=null;
	private static String[] botReloadCerrar = {"Medir","Cambiar distancia","Cerrar"};
	private Thread TareaReload=null;
	/**
	 * Written on the Swing thread and read by the polling thread on each loop, so clearing it ends
	 * polling after the current sleep.
	 */
	private volatile boolean tareaViva = false;
	/**
	 * True from the time reload_calZ requests a query until its reply or failure is handled;
	 * reload_calZ and run both skip work while it is set.
	 */
	private boolean estaActualizando;
	private boolean auto_reload;
	private int num_fxo;
	private int num_zactual;
	/**
	 * Index into zname of the distance with the lowest return, 1 to 4, or 0 when the last reply
	 * gave none; nonzero lets button 2 copy it into cboZ.
	 */
	private int setear_mejor;
	private Combo cboZ;
	/**
	 * Open-dialog count taken at construction plus one; run pauses polling while miJDialog reports
	 * more dialogs than this.
	 */
	private int ndialogos;

	public DialogoCalibrarZfxo(int nfxo,Combo cboZcancel) {
		super(Cons.g.getIconoInfo(), botReloadCerrar, "Asistente de calibración de línea FXO"+nfxo, "calib_zfxo");
		num_fxo=nfxo;
		cboZ=cboZcancel;
		// The selected distance is read once here, so loadZcalDesdeString compares against the
		// value at opening time even if cboZ changes later.
		num_zactual=cboZ.getSelectedIndex();
		estaActualizando=false;
		auto_reload=false;
		setear_mejor=0;
		ndialogos = miJDialog.getNumDialogosAbiertos()+1;
		insertarControles(null);
		mostrarDialogo();
		// The first query is issued directly rather than through reload_calZ, so estaActualizando
		// stays false while it is pending.
		loadCalibracionZFXO();
	}
	
	private void reload_calZ() {
		// Drops the request if a query is already in flight, so ticks from run never stack up.
		if (estaActualizando) return;
		estaActualizando=true;
		Cons.mostrarCargando(true);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Checked again on the Swing thread because polling may have stopped between
				// posting and running; in that case the flag and loading indicator are reset here,
				// because no reply handler will do it.
				if (tareaViva) loadCalibracionZFXO();
				else {
					estaActualizando=false;
					Cons.mostrarCargando(false);
				}
			}
		});
	}
	
	private void enable_reload(boolean en) {
	}
	private void enable_medir(boolean en) {
		btnArray[0].setEnabled(en);
	}
	private void enable_usar_mejor(boolean en) {
		btnArray[1].setEnabled(en);
	}
	
	public JPanel crearPanelCentral() {
		if (panelCalZ == null) {
			panelCalZ = new JPanel();
			panelCalZ.setLayout(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			grilla.insets = new Insets(10,10,10,10);
			grilla.anchor=GridBagConstraints.WEST;
			
			grilla.gridy=0;
			grilla.gridx=0;
			grilla.weightx=1;
			grilla.weighty=1;  
			grilla.fill=GridBagConstraints.BOTH;
			panelCalZ.add(getTableCalZ().getScrollPanel(450,300),grilla);
		}
		return panelCalZ;
	}
	
	private TablaDeRegistros<RegCalibrarZfxo> getTableCalZ() {
		if (tablaCalZ==null) {
			VistaTablaCalibrarZfxo vista=new VistaTablaCalibrarZfxo(getListaCalZ());
			tablaCalZ=new TablaDeRegistros<RegCalibrarZfxo>(vista);
		}
		return tablaCalZ;
	}

	
	private void loadCalibracionZFXO() {
		enable_reload(false);
		enable_usar_mejor(false);
		// A new list is built for each query and handed to the table only in acepto, so the table
		// keeps the previous rows until the reply is parsed.
		listaCalZ=new ListaRegDB<RegCalibrarZfxo>();
		Comunicador com=new Comunicador();
		com.execComandoCGI("cmd-resul:FXO"+num_fxo,"Ocurrió un error al obtener la información de calibración de la línea",new EventoDialogo() {
			public void acepto() {
				loadZcalDesdeString(strEvento);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						VistaTablaCalibrarZfxo vista=new VistaTablaCalibrarZfxo(listaCalZ);
						getTableCalZ().setModelo(vista);
						Cons.mostrarCargando(false);
						estaActualizando=false;
						enable_reload(true);
						getTableCalZ().requestFocus();
					}
				});
			}
			// On failure auto_reload and tareaViva are left as they were, so a running poll
			// retries on its next tick.
			public void noAcepto() {
				estaActualizando=false;
				Cons.mostrarCargando(false);
				enable_reload(true);
				getTableCalZ().requestFocus();
			}
		});
	}

	private ListaRegDB<RegCalibrarZfxo> getListaCalZ() {
		if (listaCalZ==null) listaCalZ=new ListaRegDB<RegCalibrarZfxo>();
		return listaCalZ;
	}
	
	private String[] zname={ "Interno de PBX", "Menos de 700mts","700mts a 1,5Km", "1,5Km a 3Km", "Más de 3Km","Interno de PBX" };
	private void loadZcalDesdeString(String texto) {
		List<RegCalibrarZfxo> lst = listaCalZ.getListado();
		auto_reload=false;
		setear_mejor=0;
		enable_usar_mejor(false);
		// Accepts the FXO prefix plus a status text (2 fields), or the prefix, a best index and
		// five return levels (7 fields). For example, 'FXO1,3,a,b,c,d,e' sets setear_mejor to 3
		// and lists a to e with the third in bold; anything else adds an Error row.
		String[] lineas = texto.split(",");
		if (lineas[0].startsWith("FXO")) {
			if (lineas.length==2) {
				lst.add(new RegCalibrarZfxo("Estado","<b>"+lineas[1]));
				// A status containing ... means a measurement is still running, so polling
				// continues.
				auto_reload=lineas[1].contains("...");
				update_tarea();
				return;
			}
			if (lineas.length==7) {
				setear_mejor=Integer.parseInt(lineas[1]);
				// A best index of 0 or 5 falls through to the Error row.
				if (setear_mejor>=1 && setear_mejor <= 4) {
					lst.add(new RegCalibrarZfxo("<b>Distancia con menor retorno","<b>"+zname[setear_mejor]));
					lst.add(new RegCalibrarZfxo("Distancia elegida actualmente",zname[num_zactual]));
					if (setear_mejor!=num_zactual) {
						lst.add(new RegCalibrarZfxo("","<b>Presione [Cambiar distancia]"));
						enable_usar_mejor(true);
					} else {
						lst.add(new RegCalibrarZfxo("","<b>Distancia óptima"));
					}
					lst.add(new RegCalibrarZfxo("",""));
					lst.add(new RegCalibrarZfxo("<b>Distancia a PSTN","<b>Nivel de retorno"));
					for(int i=1; i<=5; i++) 
						if (i==setear_mejor) 
							lst.add(new RegCalibrarZfxo("  "+zname[i], "<b>"+lineas[i+1]));
						else
							lst.add(new RegCalibrarZfxo("  "+zname[i], lineas[i+1]));
					update_tarea();
					return;
				}
					
			}
		}
		lst.add(new RegCalibrarZfxo("Estado","<b>Error"));
		update_tarea();
	}

	public void sipuedeCerrarDialogo(int nboton, boolean viaBoton) {
		// Button 1 (Medir) starts a measurement and keeps the dialog open.
		if (nboton==1) {
			comenzar_medicion();
			return;
		}
		// Any other button ends polling; button 2 also writes the best distance into the combo
		// before closing.
		stop_update();
		if (nboton==2) {
			if (setear_mejor!=0) {
				cboZ.setSelectedIndex(setear_mejor);
			}
		}
		super.sipuedeCerrarDialogo(nboton, viaBoton);
	}
	
	private void comenzar_medicion() {
		if (Cons.isSimulando()) {
			Cons.WError("Opción desactivada en el modo simulación");
			return;
		}
		enable_medir(false);
		auto_reload=false;
		stop_update();
		String txcmd="cmd-calib:FXO"+num_fxo;
		Comunicador red=new Comunicador();
		red.execComandoCGI(txcmd,"Ocurrió un error al pedir la medición",new EventoDialogo() {
			public void acepto() {
				// Polling starts only after the device accepts the calibration command; noAcepto
				// re-enables Medir instead.
				auto_reload=true;
				start_update();
			}
			
			public void noAcepto() {
				enable_medir(true);
			}
		});
	}
	
	private synchronized void start_update() {
		tareaViva=true;
		// Synchronized with the cleanup block in run, so a thread that is exiting cannot leave
		// TareaReload set with no loop running.
		if (TareaReload==null) {
			TareaReload=new Thread(this);
			TareaReload.start();
		}
	}
	
	private void stop_update() {
		tareaViva=false;
	}
	
	private void update_tarea() {
		if (auto_reload) {
			enable_medir(false);
			start_update();
		} else {
			stop_update();
			enable_medir(true);
		}
	}

	public void run() {
		while (tareaViva) {
			try {
				if (miJDialog.hayMasDialogosAbiertos(ndialogos)) {
					Thread.sleep(2000);
					continue;
				}
				if (!estaActualizando) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (tareaViva) reload_calZ();
						}
					});
				}
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}
		// Cleared on exit so the next start_update creates a new thread.
		// If start_update ran after the loop ended, polling goes on in a new thread.
		synchronized (this) {
			TareaReload=null;
			if (tareaViva) start_update();
		}
	}

	

	
	
}
