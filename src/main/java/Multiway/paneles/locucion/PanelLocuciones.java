/*
 * Lists the audio files and folders fetched through carpeta.obtenerContenidosURL in a table, lets
 * the user open folders and climb back to a root, and downloads, renames or deletes the selected
 * entry. The navigation state is the root prefix plus the current folder carpeta, and each change
 * to them is followed by actualizarTabla, which loads the listing asynchronously, fills the table
 * and then calls bloquearBotones so the toolbar matches the selection. Rename and delete first run
 * estaEnUsoElArchivo against the shared lists in Cons.d, then go through dialog callbacks that
 * refresh the table. Key and mouse listeners on the table call the same methods as the toolbar.
 * Components are built lazily by their getters, so initialize must create the toolbar and table
 * before bloquearBotones reads their fields.
 */
package Multiway.paneles.locucion;

import Multiway.Cons;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.Radio;
import Multiway.datos.RegUsuario;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Table panel for browsing audio folders. The current folder is held in carpeta, and its path is
 * getDireccion() + getNombre(). The root folder's path is root + "/", e.g. "v/" for the administrator's
 * Voicemail and "v/1234/" for a user's own folder.
 */
public class PanelLocuciones extends PanelClaseBase {
	private static final long serialVersionUID = 1L;
	private JScrollPane scrollExplorer = null;
	private TablaAudio tablaArchivos = null;
	/**
	 * Current folder; the path sent for listing and compared with the root is always
	 * getDireccion() + getNombre().
	 */
	private Audio carpeta  = null;

	private Label etiPapa = null;
	private BarraBotonesLocuciones BarraAudio = null;
	/**
	 * Root prefix such as "m", "u" or "v"; the root folder itself is reached when the current path
	 * equals root + "/".
	 */
	private String root;
	private Radio rbMusica = null;
	private Radio rbVoice = null;
	private Radio rbUsuario = null;
	private JPanel panelGrupo = null;
	/**
	 * True only for the no-argument constructor; it hides the folder radio group and is passed to
	 * the toolbar.
	 */
	private boolean modoUsuario = false;
	private SubPanelInfoMemoAudio pnlInfo;
	private DialogoIngresoSimple editdlg;
	/**
	 * Kept in a field so the nested rename callback can still read the name after the dialog has
	 * returned.
	 */
	private String nuevoNombre;

	public PanelLocuciones() {
		String user = new String();
		if (Cons.EsVistaUsuario()) user = Cons.getUsuarioVista().numCasilla;
		root = "v/" + user;
		carpeta = new Audio(root, "/");
		// Outside a user view, user stays empty and root becomes "v/".
		modoUsuario = true;
		initialize();
	}

	public PanelLocuciones(String root) {
		this.root = root;
		// Builds the table before carpeta is set; getTablaArchivos does not touch carpeta, so the
		// order is harmless.
		getTablaArchivos().limpiarTabla();
		carpeta = new Audio(root,"/");
		initialize();
	}

	private void initialize() {
		// Creating the toolbar and the scroll pane here also creates BarraAudio and tablaArchivos,
		// which bloquearBotones then reads directly through its fields.
		init_barraY3componentes(getBarraAudio(),getPanelGrupo(),false,getScrollExplorer(),true,getPnlInfo(),false);
		bloquearBotones();
	}

	@Override
	public void darFoco(){
		getTablaArchivos().requestFocusInWindow();
	}

	@Override
	public void Cargar_Datos() {
		String user = new String();
		// In a user view the root is reset on every load, so a root chosen with the radio buttons
		// does not persist there.
		if (Cons.EsVistaUsuario()){
			user = Cons.getUsuarioVista().numCasilla;
			root = "v/" + user;
			carpeta = new Audio(root,"/");
		}
		actualizarTabla();

	}

	/**
	 * Removes from the shared Cons.d.archivosVoz every entry that starts with prefix c, passes the
	 * remaining entries to the table, and replaces the shared list with them.
	 */
	private void filtrarTablaPorCarpeta(String c) {
		// Filtar por carpeta mediante filtrar la tabla completa existente

		Vector<String> nuevalista = new Vector<String>();

		for (String s:Cons.d.archivosVoz){
			if(!s.startsWith(c)){
				nuevalista.add(s);
			}
		}

		getTablaArchivos().agregarArchivos(nuevalista,c);
		Cons.d.archivosVoz =  nuevalista;
	}


	/**
	 * Besides creating the label once, every call rewrites its text from carpeta, so callers use
	 * it to refresh the heading.
	 */
	private Label getEtiPapa() {
		if (etiPapa==null){
			etiPapa = new LabelBold();
			etiPapa.setBounds(new Rectangle (47, 63, 478, 18));
		}
		String path = carpeta.getDireccion() + carpeta.getNombre();
		// Root paths such as "m/" are length 2 and get a blank heading; for "m//musica",
		// substring(2) is "/musica", the slashes are trimmed and the heading reads "Carpeta de
		// Música: musica".
		if (path.length()>3){
			// The administrator's folders read "v//1234", the user's own "v/1234/": both show "1234".
			String nombre = path.substring(2).replaceAll("^/|/$", "");
			if (nombre.isEmpty()) etiPapa.setText("");
			else
				switch (path.charAt(0)) {
				case 'm':
					etiPapa.setText("Carpeta de Música: " + nombre);
					break;
				case 'u':
					etiPapa.setText("Carpeta de Usuario: " + nombre);
					break;
				case 'v':


					boolean conNombre = false;

					// For voicemail folders, the folder name is matched against user mailbox
					// numbers so the owner's name can be appended; the first match wins.
					for(RegUsuario u : Cons.d.listaDbUsuarios) {
						if(nombre.equals(u.numCasilla)) {
							etiPapa.setText("Carpeta de VoiceMail: " + nombre + " (" + u.getNombre() + ")");
							conNombre = true;
							break;
						}
					}

					if(!conNombre) etiPapa.setText("Carpeta de VoiceMail: " + nombre);

					break;
				}
		}
		else
			etiPapa.setText("");
		return etiPapa;
	}



	private JScrollPane getScrollExplorer() {
		if (scrollExplorer == null) {
			scrollExplorer = new JScrollPane();
			scrollExplorer.setViewportView(getTablaArchivos());
			scrollExplorer.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					// Column widths follow the scroll pane's width on each resize.
					getTablaArchivos().resizarColumnas(scrollExplorer.getWidth());
				}
			});
		}
		return scrollExplorer;
	}

	/**
	 * Enter or a double click: a file is downloaded as WAV and the list reloaded, a folder is
	 * opened, and nothing happens when no row is selected.
	 */
	private void do_enter() {
		Audio a = getAudioSelected();
		if (esArchivoDeAudio(a)) {
			DescargarArchivoWav();
			actualizarTabla();
		} else if (esCarpetaDeAudio(a)) {
			abrirCarpeta();
		}
	}

	public void setNombreAudio(String nombre){
		Audio a = getAudioSelected();
		if (esArchivoDeAudio(a)) {
			// Writes the new name into column 0 of the selected row, but only when that row is a
			// file.
			tablaArchivos.setValueAt(nombre, tablaArchivos.getSelectedRow(),0);
		}

	}

	public void descargarArchivo() {
		Audio a = getAudioSelected();
		if (esArchivoDeAudio(a)) {
			a.descargarRaw();
		}
		getTablaArchivos().requestFocusInWindow();
	}

	public void cambiarNombre() {
		Audio a = getAudioSelected();
		if (a!=null && !estaEnUsoElArchivo(a)){
			// The dialog gets an empty default value; the rename itself runs in the accept
			// callback.
			editdlg = new DialogoIngresoSimple(new CtrlDlgRenombrarArchivo(a),"",new EventoDialogo() {
				@Override
				public void acepto() {
					nuevoNombre = (String)editdlg.getValorRetorno();
					if (nuevoNombre!=null) {
						// The selection is read again at accept time, so a rename applies to the
						// row selected when the dialog closes.
						Audio a = getAudioSelected();
						a.cambiarNombre(nuevoNombre, new EventoDialogo() {
							@Override
							public void acepto() {
								// strEvento holds the response; any text containing "OK" counts as
								// success, and anything else is shown to the user as the error.
								if(strEvento.contains("OK")){
									setNombreAudio(nuevoNombre);
									actualizarTabla();
								}else
									Cons.WError("No pudo cambiarse el nombre del archivo:\n" + strEvento);
							}
							@Override
							public void noAcepto() {
								getTablaArchivos().requestFocusInWindow();
							}
						});

					}
				}

				@Override
				public void noAcepto() {
					getTablaArchivos().requestFocusInWindow();
				}
			});
		}else
			getTablaArchivos().requestFocusInWindow();
	}

	/**
	 * Only files in music ("m") or user ("u") folders are checked; folders and voicemail files
	 * always return false, so they can be renamed or deleted.
	 */
	private boolean estaEnUsoElArchivo(Audio audio) {
		if (!esArchivoDeAudio(audio)) return false;
		String direccion = "";
		String paneles = ""; 
		switch (audio.getDireccion().charAt(0)) { 
		case 'm':
			direccion = "M";
			break;
		case 'u':
			direccion = "U";
			break;
		default:
			break;
		}
		if (direccion.isEmpty()) return false;  //No se cancela el borrado/cambio de nombre de archivos de VoiceMail.		

		// The key is the folder letter in upper case followed by the file name, so a music file X
		// is searched for as "M" + X.
		String locucion = direccion + audio.getNombre();
		//Control de:
		//
		//	- Tabla tipoLlamada
		//	- listaDbCmdMenuSale
		//	- Tabla menu entra
		//	- Tabla cola de espera
		//	- VoiceMail
		if (Cons.d.listaDbTipoLlamada.usaLocucion(locucion) || Cons.d.listaDbCmdMenuSale.usaLocucion(locucion)) paneles = Cons.add_panel(paneles,"Menú saliente");
		if (Cons.d.listaDbMenuEntra.usaLocucion(locucion)) paneles = Cons.add_panel(paneles,"Menú entrante");
		if (Cons.d.colaEspera.usaLocucion(locucion)) paneles = Cons.add_panel(paneles,"Cola de espera");
		if (Cons.d.mensajedeVoz.usaLocucion(locucion)) paneles = Cons.add_panel(paneles,"Voicemail");
		// When uses are found, the error lists each panel that was joined by Cons.add_panel and
		// blocks the change.
		if (paneles.isEmpty()) return false;
		else {
			Cons.WError("No se puede modificar ni borrar este archivo porque está siendo utilizado.<br>ver paneles: " + paneles);
			return true;	
		}
	}

	public void borrar() {
		Audio a = getAudioSelected();
		if (a!=null && !estaEnUsoElArchivo(a)){
			Cons.askBorrar(new EventoDialogo() {
				@Override
				public void acepto() {
					Audio a = getAudioSelected();
					a.borrar(new EventoDialogo() {
						@Override
						public void acepto() {
							if(!strEvento.contains("OK"))
								Cons.WError("El archivo no pudo borrarse:\n" + strEvento);
							// The list is reloaded whether or not the delete succeeded, so the
							// table shows what is actually there.
							actualizarTabla();
						}
						@Override
						public void noAcepto() {
							getTablaArchivos().requestFocusInWindow();
						}
					});
				}
				@Override
				public void noAcepto() {
					getTablaArchivos().requestFocusInWindow();
				}
			});
		}else
			getTablaArchivos().requestFocusInWindow();
	}

	public void subir() {
		// Worked example: "m//a" becomes Audio("m", "/"). The new path "m/" is the root, so Volver
		// gets disabled.
		if (!(carpeta.getDireccion() + carpeta.getNombre()).equals(root + "/")){  //No permite subir por encima de la carpeta raíz
		try {
			// For "m//a/b": lastIndexOf gives "m//a" as nCadena, then direccion "m/" and nombre
			// "/a", so the parent path is "m//a".
			String cadena = carpeta.getDireccion() + carpeta.getNombre();
			String nCadena = cadena.substring(0, cadena.lastIndexOf("/"));
			String direccion = nCadena.substring(0, nCadena.lastIndexOf("/"));
			String nombre = nCadena.substring(nCadena.lastIndexOf("/"), nCadena.length());
			carpeta = new Audio(direccion, nombre);
			getEtiPapa();
		} catch (Exception exec) {
			carpeta = new Audio("",root + "/");
			getEtiPapa().setText(root + "/");
		}
		// Buttons are recomputed before the reload so Volver is disabled as soon as the root is
		// reached.
		bloquearBotones();
		try {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					actualizarTabla();
				}
			});
		} catch (Exception e) {
		}
	}
		getTablaArchivos().requestFocusInWindow();
	}


	private BarraBotonesLocuciones getBarraAudio() {
		if (BarraAudio == null) {
			BarraAudio = new BarraBotonesLocuciones(modoUsuario,this);
		}
		return BarraAudio;
	}


	private void bloquearBotones() {
		// Starts from all-disabled and then enables only what applies; Actualizar and Ayuda are
		// always enabled, while Volver is enabled only below the root.
		for (int i=0; i<BarraAudio.getComponentCount(); i++) BarraAudio.getComponent(i).setEnabled(false);
		getBarraAudio().getBtnActualizar().setEnabled(true);


		if (!(carpeta.getDireccion() + carpeta.getNombre()).equals(root + "/")){  //No permite subir por encima de la carpeta raíz
			getBarraAudio().getBtnVolver().setEnabled(true);
		}

		// Play and download apply only to files; folders can only be deleted or renamed; with no
		// selection, no item button is enabled.
		Audio a = getAudioSelected();

		if (esArchivoDeAudio(a)) {
			getBarraAudio().getBtnReproducir().setEnabled(true);
			getBarraAudio().getBtnDescargarRow().setEnabled(true);
			getBarraAudio().getBtnBorrar().setEnabled(true);
			getBarraAudio().getBtnCambiar().setEnabled(true);
		}else if (esCarpetaDeAudio(a)) {
			getBarraAudio().getBtnBorrar().setEnabled(true);
			getBarraAudio().getBtnCambiar().setEnabled(true);
		}
		getBarraAudio().getBtnAyuda().setEnabled(true);
	}

	private void abrirCarpeta() {
		Audio a = getAudioSelected();
		if (esCarpetaDeAudio(a)) {
			String direccion = a.getDireccion();
			String nombre = a.getNombre();
			// The opened folder's path becomes the selected entry's direccion + nombre, which
			// actualizarTabla then lists.
			carpeta = new Audio(direccion,nombre);
			actualizarTabla();
		}
	}

	public void actualizarTabla() {
		Cons.mostrarCargando(true);
		getTablaArchivos().limpiarTabla();
		// At this point the table is empty, so only the non-item buttons come back, and Actualizar
		// is then disabled until the fetch ends.
		bloquearBotones();
		getBarraAudio().getBtnActualizar().setEnabled(false);
		getEtiPapa();
		// The fetch is queued on the event thread so the cleared table and the label are painted
		// first.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				carpeta.obtenerContenidosURL(carpeta.getDireccion() + carpeta.getNombre(), new EventoDialogo() {
					@Override
					public void acepto() {
						// The response text is parsed into entries; when at least one exists, the
						// first row is selected and the buttons are recomputed for it.
						LinkedList<Audio> archivos = carpeta.generarArchivos(strEvento);
						getTablaArchivos().setArchivos(archivos);
						if (archivos.size() > 0) {
							getTablaArchivos().setRowSelectionInterval(0, 0);
							bloquearBotones();
						}
						getPnlInfo().setCarpeta(carpeta);
					
						//Filtra la tabla según la carpeta raíz
						if(getRoot().equals("u") ) filtrarTablaPorCarpeta("U");
						else if (getRoot().equals("m") ) filtrarTablaPorCarpeta("M");

						//Retorno el cursor a su estado normal
						Cons.mostrarCargando(false);
						getBarraAudio().getBtnActualizar().setEnabled(true);
						getTablaArchivos().requestFocusInWindow();
					}

					@Override
					public void noAcepto() {
						// On failure the table is left empty, the loading cursor is removed and
						// Actualizar is enabled again before the error is shown.
						getTablaArchivos().limpiarTabla();
						Cons.mostrarCargando(false);
						getBarraAudio().getBtnActualizar().setEnabled(true);
						getTablaArchivos().requestFocusInWindow();
						Cons.WError("Error al obtener la lista de archivos del equipo");
					}
				});
			}
		});
	}

	public void DescargarArchivoWav() {
		Audio a = getAudioSelected();
		if (esArchivoDeAudio(a)) {
			a.descargarWaw();
		}
		getTablaArchivos().requestFocusInWindow();
	}

	private void seleccionaCarpeta() {
		if (getRbMusica().isSelected()) {
			setRoot("m");
		} else if (getRbVoice().isSelected()) {
			setRoot("v");
		} else if (getRbUsuario().isSelected()) {
			setRoot("u");
		} else return;
		// Each radio maps to a root letter (music "m", voicemail "v", user menus "u"); with none
		// selected nothing changes.
		carpeta = new Audio(root,"/");
		Cargar_Datos();
	}

	private Radio getRbMusica() {
		if (rbMusica == null) {
			rbMusica = new Radio("Música de espera",true,new EventoSimple() {
				@Override
				public void evento() {
					seleccionaCarpeta();
				}
			});
			rbMusica.setBounds(new Rectangle(10, 20, 214, 20));
			rbMusica.setToolTipText("Música de espera");
		}
		return rbMusica;
	}

	private Radio getRbVoice() {
		if (rbVoice == null) {
			rbVoice = new Radio("Voicemail",false,getRbMusica());
			rbVoice.setBounds(new Rectangle(415, 20, 149, 20));
			rbVoice.setToolTipText("Voicemail");
		}
		return rbVoice;
	}

	private Radio getRbUsuario() {
		if (rbUsuario == null) {
			rbUsuario = new Radio("Menúes de usuario",false,getRbMusica());
			rbUsuario.setBounds(new Rectangle(227, 20, 177, 20));
			rbUsuario.setToolTipText("Menúes de usuario");
		}
		return rbUsuario;
	}

	public void setRoot(String root) {
		this.root = root;
	}

	public String getRoot() {
		return root;
	}

	private JPanel getPanelGrupo() {
		if (panelGrupo == null) {
			panelGrupo = new JPanel();
			panelGrupo.setLayout(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			panelGrupo.setBounds(new Rectangle(13, 54, 571, 95));
			Cons.setPanelTitleBold(panelGrupo, "Carpetas de audio");
			grilla.gridx = 0;
			grilla.gridy = 0;
			grilla.fill = GridBagConstraints.HORIZONTAL;

			grilla.insets = new Insets(5,10,5,10);
			grilla.weightx = 0.25;
			grilla.weighty = 0.25;

			panelGrupo.add(getRbMusica(),grilla);

			grilla.gridx = 1;
			grilla.gridy = 0;

			panelGrupo.add(getRbUsuario(),grilla);

			grilla.gridx = 2;
			grilla.gridy = 0;

			panelGrupo.add(getRbVoice(),grilla);

			grilla.gridx = 0;
			grilla.gridy = 1;
			grilla.gridwidth = 3;

			panelGrupo.add(getEtiPapa(),grilla);

			grilla.gridx = 0;
			grilla.gridy = 2;
		}
		// Checked on every call, so the group is shown only when modoUsuario is false.
		panelGrupo.setVisible(!modoUsuario);
		return panelGrupo;
	}

	private SubPanelInfoMemoAudio getPnlInfo() {
		if (pnlInfo == null) {
			// Receives the folder that is current when it is first created; later folders reach it
			// through setCarpeta in actualizarTabla.
			pnlInfo = new SubPanelInfoMemoAudio(carpeta);
		}
		return pnlInfo;
	}

	private Audio getAudioSelected() {
		// getSelectedRow is -1 when nothing is selected, which becomes null for every caller.
		int nrow = tablaArchivos.getSelectedRow();
		if (nrow<0) return null;
		else return tablaArchivos.getAudioFromRow(tablaArchivos.getSelectedRow());
	}

	private boolean esArchivoDeAudio(Audio a) {
		if (a!=null){
			// queEs 1 marks a file; esCarpetaDeAudio uses 2 for a folder, and both return false
			// for null.
			if (a.queEs()==1) return true;
			else return false;
		}
		return false;
	}

	private boolean esCarpetaDeAudio(Audio a) {
		if (a!=null){
			if (a.queEs()==2) return true;
			else return false;
		}
		return false;
	}

	public TablaAudio getTablaArchivos() {
		if (tablaArchivos == null) {
			tablaArchivos = new TablaAudio();
			tablaArchivos.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent evento) {
				}

				@Override
				public void keyPressed(KeyEvent evento) {
					// KeyAdapter is not a component, so isEnabled here is the panel's; a disabled
					// panel ignores the keys.
					if (isEnabled()) {
						if (evento.getKeyChar() == '\n') {
							do_enter();
							// Enter is consumed so the table does not also move the selection down
							// a row.
							evento.consume();
						}
						if (evento.getKeyChar() == '\b') subir();
					}
				}

				@Override
				public void keyTyped(KeyEvent e) {
					if (isEnabled()) {
						// The Delete character arrives in keyTyped, not keyPressed, so deletion is
						// handled here.
						if (e.getKeyChar() == '\u007F') borrar();
					}
				}
			});
			tablaArchivos.addMouseListener(new MouseListener() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (isEnabled()) {
						// Any click refreshes the buttons for the newly selected row; a double
						// click then acts like Enter.
						bloquearBotones();
						if (e.getClickCount() == 2) do_enter();
					}
				}

				@Override
				public void mouseEntered(MouseEvent e) {
				}

				@Override
				public void mouseExited(MouseEvent e) {
				}

				@Override
				public void mousePressed(MouseEvent e) {
				}

				@Override
				public void mouseReleased(MouseEvent e) {
				}
			});

		}
		return tablaArchivos;
	}
}
