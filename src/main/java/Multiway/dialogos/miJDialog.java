/*
 * Shows dialog panels inside the main application window and keeps the open ones in a shared
 * stack, with the topmost dialog active and the others greyed. mostrarDialogo pushes a dialog. For
 * the first dialog it disables the tree, menu and shown panel; otherwise it disables and greys the
 * previous top. It then gives the new dialog a layer one higher and centres it. cerrarDlg pops the
 * dialog, re-enables whatever lies below, and runs the overridable hooks seCerroElDialogo and
 * freeAllDialogo before handing back focus. The title bar can be dragged within clamped bounds.
 * ESC, Enter and the close button all call sipuedeCerrarDialogo with different button numbers.
 * Static helpers disable a whole container tree and later restore its enabled flags.
 */
package Multiway.dialogos;

import Multiway.Cons;
import Multiway.MainClass;
import Multiway.barra.BotonBlanco;
import Multiway.comun.Boton;
import Multiway.comun.Label;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class miJDialog extends JPanel {

	private static final long serialVersionUID = 1L;

	public static String[] botonesOk = { "Aceptar" };
	public static String[] botonesCancel = { "Cancelar" };
	public static String[] botonesOkCancel = { "Aceptar", "Cancelar" };
	public static String[] botonesSiNo = { "Si", "No" };
	public static String[] botonesCerrar = { "Cerrar" };

	public static final String IconoPregunta = "pregunta.png";
	public static final String IconoError = "error.png";
	public static final String IconoInforma = "info.png";

	private JLabel lblTitulo;
	private BotonBlanco btnCerrar;
	/**
	 * Set on mouse press and cleared on release, so only drags that start on the title panel move
	 * the dialog.
	 */
	private boolean draging;
	/**
	 * Offset between the panel's position and the mouse's screen point at press time, so the
	 * grabbed point stays under the cursor while dragging.
	 */
	private int dragStartX;
	private int dragStartY;
	private JPanel pnlTitulo;
	private Color col_borde;
	private Color col_tit_fore;
	private Color col_tit_back;
	/**
	 * Receives the return code on close; set by mostrarDialogo and cleared by freeAllDialogo.
	 */
	public EventoDialogo close_event;
	
	/**
	 * Open dialogs in stacking order; the last element is the top one, which gets ESC/Enter and is
	 * re-enabled when the one above it closes.
	 */
	private static Vector<miJDialog> listaDialogos =new Vector<miJDialog>();

	public Boton[] btnArray;
	public BotonBlanco btnAyuda;
	/**
	 * Enabled flag of each btnArray button, captured on disable; it is null while the dialog is
	 * enabled.
	 */
	private boolean[] save_btn_state;
	private boolean save_btn_ayuda;
	private boolean save_btn_cerrar;
	private String titulo;
	private boolean fixedsize;
	/**
	 * Layer passed to addDialog: 1 for the first dialog, otherwise one above the dialog that was
	 * on top.
	 */
	private int miLayer;
	/**
	 * When false, cerrarDlg returns without doing anything.
	 */
	private boolean permitirCerrarDlg=true;
	/**
	 * When false, habilitarDialogo only records the requested state in lastHabilitarDlg, so it can
	 * be applied once the lock is lifted.
	 */
	public boolean permitirHabilitarDlg=true;
	private boolean lastHabilitarDlg=true;
	
	/**
	 * Only replaces the stack; dialogs already added to the main window are not removed or closed.
	 */
	public static void clear() {
		listaDialogos= new Vector<miJDialog>();
	}
	
	public miJDialog() {
		this(true);
	}
	/**
	 * The close button must exist before getPanelTitulo runs, because the title panel adds
	 * btnCerrar only if it is already built.
	 */
	public miJDialog(boolean con_cerrar) {
		super();
		btnArray = null;
		btnAyuda = null;
		btnCerrar = null;
		fixedsize = false;
		col_borde = Cons.Mis_Colores.DIALOGBORDER;
		this.setBorder(BorderFactory.createLineBorder(col_borde, 2));
		this.setLayout(new BorderLayout());
		if (con_cerrar)
			getBtnCerrar();
		this.add(getPanelTitulo(), BorderLayout.NORTH);
		Cons.forzarDesIconizar();
	}

	public void mostrarDialogo() {
		mostrarDialogo(null);
	}

	/**
	 * If this dialog is already on top, miLayer keeps its old value. Example: with two dialogs
	 * open and the top at layer 2, a new dialog greys that top and takes layer 3.
	 */
	public void mostrarDialogo(EventoDialogo ret_ev) {
		Cons.forzarDesIconizar();
		close_event = ret_ev;
		if (listaDialogos.size() == 0) {
			Cons.getArbol().enableArbol(false);
			Cons.getBarraMenu().enableMenu(false);
			Cons.getPanelMostrado().setEnabledPanel(false);
			miLayer = 1;
		} else if (listaDialogos.get(listaDialogos.size() - 1) != this) {
			miJDialog top_dlg = listaDialogos.get(listaDialogos.size() - 1);
			top_dlg.habilitarDialogo(false);
			top_dlg.grisarDialogo(true);
			miLayer = top_dlg.miLayer + 1;
		}
		centrarDialogo();
		// Added to the main window only on first insertion, so showing a dialog that is already
		// listed does not add it twice.
		if (agregarDialogoAListaSiNoEstaba() == true)
			Cons.getMainApp().addDialog(this, miLayer);
		this.setVisible(true);
		// segun el flag se vuelve a acomodar el panel
		if (Cons.esPanelAyudaVisible())
			Cons.mostrarAyudaContextual();
	}

	/**
	 * getRootPane is overridden to return the main window's root pane, so focus moves on from
	 * there.
	 */
	public void darFocoDialogo() {
		requestFocusInWindow();
		JRootPane rp = getRootPane();
		if (rp != null)
			rp.transferFocus();
	}

	/**
	 * Locking (habilitaDlg false) disables and greys the dialog if its last request was enabled,
	 * then locks. Unlocking re-enables only if the last request, possibly recorded while locked,
	 * was enabled.
	 */
	private void setDejarCerrarDialogo(boolean puedeCerrar,boolean habilitaDlg) {
		permitirCerrarDlg = puedeCerrar;
		if(permitirHabilitarDlg && !habilitaDlg) { 
			// stop cerrar y deshabilitar
			if(lastHabilitarDlg) {
				this.habilitarDialogo(false);
				this.grisarDialogo(true);
				// habilitarDialogo(false) just set this to false; resetting it records that the
				// dialog should come back enabled when unlocked.
				lastHabilitarDlg=true;
			}
			permitirHabilitarDlg=false;
		}
		else if(!permitirHabilitarDlg && habilitaDlg) {
			// volver a permitir la habilitacion
			permitirHabilitarDlg=true;
			if(lastHabilitarDlg) {
				this.habilitarDialogo(true);
				this.grisarDialogo(false);
			}
		}			
	}
	/**
	 * Only the label changes, not titulo, so cancelarStopCierreDialogo(false) can put the stored
	 * title back.
	 */
	public void stopCierreDialogo(String newTitulo) {
		setDejarCerrarDialogo(false,false);
		if (newTitulo != null)
			lblTitulo.setText(newTitulo);
	}
	public void cancelarStopCierreDialogo(boolean cerrar) {
		if(cerrar) {
			// Allows closing while keeping the dialog locked, then closes it.
			setDejarCerrarDialogo(true,false);
			this.cerrarDialogo();
		}
		else {
			this.setTitle(titulo);
			setDejarCerrarDialogo(true,true);
		}
	}

	
	/**
	 * The dialog leaves the stack before the re-enable step, so the dialog below becomes top. The
	 * stack size is compared around the hooks: if a hook opened or closed a dialog, the focus and
	 * help steps are skipped. Example: one dialog left after removal, and the close listener opens
	 * another, so the size goes 1→2.
	 */
	private void cerrarDlg() {
		if (!permitirCerrarDlg)
			return;
		quitarDialogoDeLista();
		this.setVisible(false);

		// reasigna visibilidades
		Cons.getMainApp().removeDialog(this);
		if (listaDialogos.size() == 0) {
			Cons.getArbol().enableArbol(true);
			Cons.getBarraMenu().enableMenu(true);
			Cons.getPanelMostrado().setEnabledPanel(true);
		} else {
			miJDialog top_dlg = listaDialogos.get(listaDialogos.size() - 1);
			top_dlg.grisarDialogo(false);
			top_dlg.habilitarDialogo(true);
		}
		int preclose_cant = listaDialogos.size();
		this.seCerroElDialogo();
		this.freeAllDialogo();
		boolean cambiodialogo = preclose_cant != listaDialogos.size();

		// si NO abrio ninguna ventana, segun el flag se vuelve a acomodar el panel
		if (!cambiodialogo) {
			if (Cons.esPanelAyudaVisible())
				Cons.mostrarAyudaContextual();
			if (listaDialogos.size() > 0) {
				miJDialog top_dlg = listaDialogos.get(listaDialogos.size() - 1);
				top_dlg.darFocoDialogo();
			} else
				Cons.darFocoPanel();
		}
	}

	/**
	 * Disabling saves each button's flag before turning it off. Enabling restores the saved flags,
	 * and with no saved array the btnArray buttons are left untouched.
	 */
	public void habilitarDialogo(boolean enabled) {
		lastHabilitarDlg=enabled;
		if(!permitirHabilitarDlg)
			return;
		if (btnArray != null) {
			if (enabled == false)
				save_btn_state = new boolean[btnArray.length];
			for (int i = 0; i < btnArray.length; i++) {
				if (enabled == false) {
					save_btn_state[i] = btnArray[i].isEnabled();
					btnArray[i].setEnabled(false);
				} else if (save_btn_state != null)
					btnArray[i].setEnabled(save_btn_state[i]);
			}
			if (enabled == true)
				save_btn_state = null;
		}
		if (btnAyuda != null) {
			if (enabled == false) {
				save_btn_ayuda = btnAyuda.isEnabled();
				btnAyuda.setEnabled(false);
			} else
				btnAyuda.setEnabled(save_btn_ayuda);

		}
		if (btnCerrar != null) {
			if (enabled == false) {
				save_btn_cerrar = btnCerrar.isEnabled();
				btnCerrar.setEnabled(false);
			} else
				btnCerrar.setEnabled(save_btn_cerrar);

		}
	}

	/**
	 * Clamps val to [min, max]; e.g. (150, 0, 100) gives 100 and (-5, 0, 100) gives 0.
	 */
	private int saturateInt(int val, int min, int max) {
		if (val < min)
			return min;
		if (val > max)
			return max;
		return val;
	}

	/**
	 * Built lazily at a fixed 17×18 size. A click goes through CerrarDialogoDesdeX, which calls
	 * sipuedeCerrarDialogo with -1.
	 */
	public BotonBlanco getBtnCerrar() {
		if (btnCerrar == null) {
			btnCerrar = new BotonBlanco("Cerrar", Cons.g.getIconoDesdeRecurso("cerrardlg.png"));
			btnCerrar.setPressedIcon(Cons.g.getIconoDesdeRecurso("cerrardlgD.png"));
			btnCerrar.setBorder(BorderFactory.createLineBorder(Cons.Mis_Colores.DIALOGBORDER, 1));
			btnCerrar.setBackground(Cons.Mis_Colores.DIALOGTITTLE);
			Dimension d = new Dimension(17, 18);
			btnCerrar.setSize(17, 18);
			btnCerrar.setMaximumSize(d);
			btnCerrar.setMinimumSize(d);
			btnCerrar.setPreferredSize(d);
			btnCerrar.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					CerrarDialogoDesdeX();
				}
			});
		}
		return btnCerrar;
	}

	/**
	 * The label stretches across column 0, and the optional close button sits unstretched in
	 * column 1. The mouse listeners on the panel implement dragging.
	 */
	public JPanel getPanelTitulo() {
		if (pnlTitulo == null) {
			pnlTitulo = new JPanel(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			grilla.gridx = 0;
			grilla.gridy = 0;
			grilla.weightx = 1.0;
			grilla.weighty = 0.0;
			grilla.fill = GridBagConstraints.HORIZONTAL;
			grilla.anchor = GridBagConstraints.WEST;
			grilla.insets = new Insets(3, 6, 4, 3);
			lblTitulo = new Label("", Cons.Letra_DefaultBold);
			pnlTitulo.add(lblTitulo, grilla);

			if (btnCerrar != null) {
				grilla.gridx = 1;
				grilla.weightx = 0.0;
				grilla.fill = GridBagConstraints.NONE;
				pnlTitulo.add(btnCerrar, grilla);
			}

			col_tit_fore = Color.black;
			col_tit_back = Cons.Mis_Colores.DIALOGTITTLE;

			lblTitulo.setForeground(col_tit_fore);
			pnlTitulo.setBackground(col_tit_back);

			pnlTitulo.addMouseListener(new MouseListener() {
				public void mouseReleased(MouseEvent arg0) {
					draging = false;
				}

				public void mousePressed(MouseEvent arg0) {
					if (!draging) {
						draging = true;
						// Example: panel x=200 pressed at screen x=250 stores -50; dragging to
						// screen x=300 then places it at 250.
						dragStartX = getX() - arg0.getXOnScreen();
						dragStartY = getY() - arg0.getYOnScreen();
					}
				}

				public void mouseExited(MouseEvent arg0) {

				}

				public void mouseEntered(MouseEvent arg0) {

				}

				public void mouseClicked(MouseEvent arg0) {

				}
			});
			pnlTitulo.addMouseMotionListener(new MouseMotionListener() {
				public void mouseDragged(MouseEvent arg0) {
					if (draging) {
						// x is kept between 60−width and windowWidth−60, so at least 60 px stays
						// visible; e.g. width 300 in a 1000 px window allows x from -240 to 940. y
						// is kept between 0 and windowHeight−90.
						int x = saturateInt(arg0.getXOnScreen() + dragStartX, 60 - getWidth(),
								Cons.getMainApp().getWidth() - 60);
						int y = saturateInt(arg0.getYOnScreen() + dragStartY, 0, Cons.getMainApp().getHeight() - 90);
						if (x != getX() || y != getY()) {
							setLocation(x, y);
						}
					}
				}

				public void mouseMoved(MouseEvent arg0) {

				}
			});
		}
		return pnlTitulo;
	}

	/**
	 * titulo is the title that cancelarStopCierreDialogo(false) restores.
	 */
	public void setTitle(String tit) {
		titulo = tit;
		lblTitulo.setText(titulo);
	}
	public String getTitle() {
		return titulo;
	}
	
	/**
	 * Marks the size as fixed, so centrarDialogo uses the preferred size after a layout pass
	 * instead of the layout's computed size.
	 */
	public void setFixedSize(int width, int height) {
		Dimension d = new Dimension(width, height);
		this.setMaximumSize(d);
		this.setMinimumSize(d);
		this.setPreferredSize(d);
		fixedsize = true;
	}

	/**
	 * Example: window 1000×800 and dialog 400×300 give x=300 and y=(800−300)·2/5=200. If
	 * getAnchoAyudaVisible returns 600, then x+w=700 exceeds it, so x becomes 200.
	 */
	public void centrarDialogo() {
		if (fixedsize==false) 
			setSize(getLayout().preferredLayoutSize(this));
		else {
			getLayout().layoutContainer(this);
			setSize(getPreferredSize());
		} 

		{
			// INICIO CENTRADO
			int x, y, w, h, ancho, ancho_paneles;
			ancho = Cons.getMainApp().getWidth();

			w = getSize().width;
			x = (ancho - w) / 2;
			ancho_paneles = Cons.getPanelAyuda().getAnchoAyudaVisible();
			if (ancho_paneles > 0 && x + w > ancho_paneles) {
				x = ancho_paneles - w;
			}
			if (x < 0)
				x = 0;

			h = getSize().height;
			y = ((Cons.getMainApp().getHeight() - h) * 2) / 5;
			if (y < 0)
				y = 0;
			this.setBounds(x, y, w, h);
			/* FIN CENTRADO */
		}
	}

	
	/**
	 * Keeps at least 40 px visible on the left. The dialog is moved up until its bottom fits
	 * altoWin, but never above 0, and it is moved only if the position changed.
	 */
	private static void posDlg(miJDialog dlg,int x,int altoWin) {
		if (x < 40 - dlg.getWidth()) {
			x = 40 - dlg.getWidth();
		}
		int y = dlg.getY();
		if (y + dlg.getHeight() > altoWin) {
			y = altoWin - dlg.getHeight();
			if (y < 0)
				y = 0;
		}
		if (x != dlg.getX() || y != dlg.getY()) {
			dlg.setLocation(x, y);
		}
	}
	/**
	 * Called for all open dialogs. With help maximised only y is adjusted. With help visible,
	 * dialogs crossing the getAnchoAyudaVisible limit are shifted left. Without help, dialogs are
	 * re-centred horizontally. Usable height is the window height minus 70.
	 */
	public static void centradoHorizontal() {
		if(listaDialogos.size()>0) {
			int altoWin = Cons.getMainApp().getHeight()-70;
			if (altoWin < 0)
				altoWin = 0;

			if (Cons.esPanelAyudaVisible()) {
				if (Cons.esPanelAyudaMaximizado()) {
					// se mantiene la x de cada ventana, solo se ajusta la vertical
					for (int i = 0; i < listaDialogos.size(); i++) {
						miJDialog dlg=listaDialogos.get(i);
						posDlg(dlg,dlg.getX(),altoWin);
					}
				} 
				else {
					int xayuda = Cons.getPanelAyuda().getAnchoAyudaVisible();
					for (int i = 0; i < listaDialogos.size(); i++) {
						miJDialog dlg=listaDialogos.get(i);
						if (dlg.getX()+dlg.getWidth()>xayuda) 
							posDlg(dlg,xayuda-dlg.getWidth(),altoWin);
					}
				}
			} else {
				int ancho = Cons.getMainApp().getWidth();
				for (int i = 0; i < listaDialogos.size(); i++) {
					miJDialog dlg=listaDialogos.get(i);
					posDlg(dlg,(ancho - dlg.getWidth()) / 2,altoWin);
				}

			}
		}
	}
	
	public static miJDialog getTopDialog() {
		int s=listaDialogos.size();
		if(s>0)
			return listaDialogos.get(s-1);
		else 
			return null;
	}

	/**
	 * Overridden to return the main window's root pane, which holds every dialog.
	 */
	public JRootPane getRootPane() {
		return Cons.getMainApp().getRootPane();
	}

	
	/**
	 * Bindings on the main root pane for the whole window. ESC goes to the top dialog, or closes
	 * the help panel when no dialog is open. Enter goes to the top dialog with its default button
	 * number.
	 */
	public static void registrarEscEnter(MainClass app) {
		// SE REGISTA UNA SOLUCION PARA DETECCION DE ESC y ENTER
		// *****************setting for ESC key*****************
		ActionListener actionESC = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				miJDialog actual = miJDialog.getTopDialog();
				if (actual != null) {
					actual.CerrarDialogoConEscape();
				} else if (Cons.esPanelAyudaVisible()) {
					Cons.getPanelAyuda().cerrarPanelAyuda();
				}
			}
		};
		KeyStroke strokeESC = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		app.getRootPane().registerKeyboardAction(actionESC, strokeESC, JComponent.WHEN_IN_FOCUSED_WINDOW);

		// *****************According for Enter key*****************
		ActionListener actionRet = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				miJDialog actual = miJDialog.getTopDialog();
				if (actual != null) {
					actual.CerrarDialogoConEnter();
				}
			}
		};
		KeyStroke strokeRet = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		app.getRootPane().registerKeyboardAction(actionRet, strokeRet, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	public void cerrarDialogo() {
		cerrarDlg();
	}	
	
	/**
	 * The contains check keeps each dialog in the stack at most once; the result tells the caller
	 * whether it was added.
	 */
	private boolean agregarDialogoAListaSiNoEstaba() {
		if(listaDialogos.contains(this)==false) {
			listaDialogos.add(this);
			return true;
		}
		else 
			return false;
	}
	private boolean quitarDialogoDeLista() {
		if(listaDialogos.contains(this)) {
			listaDialogos.remove(this);
			return true;
		}
		else 
			return false;

	}
	
	
	/**
	 * Searches from the top down and returns the first non-empty help text. Any exception from an
	 * override, including a null text, ends the search with "".
	 */
	public static String getAyudaDialogoTop() {
		try {
			for(int s=listaDialogos.size();s>0;s--) {
				String hlp=listaDialogos.get(s-1).getAyudaDialogo();
				if(hlp.isEmpty()==false)
					return hlp;
			}
		}
		catch (Exception e) {}
		return "";
	}
	
	public static boolean hayDialogoAbierto() {
		if(listaDialogos.size()>0)
			return true;
		else 
			return false;
	}
	
	/**
	 * True when more than cant dialogs are open.
	 */
	public static boolean hayMasDialogosAbiertos(int cant) {
		if(listaDialogos.size()>cant)
			return true;
		else 
			return false;
	}

	public static int getNumDialogosAbiertos() {
		return listaDialogos.size();
	}
	
	
	public BotonBlanco newBotonAyuda() {
		if(btnAyuda==null) {
			btnAyuda = new BotonBlanco ( "Ayuda", Cons.g.getIconoAyuda(),true);
			btnAyuda.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					Cons.mostrarAyudaContextual();
				}
			});
		}
		return btnAyuda;
	}

	/**
	 * Returns the 1-based position of the default button, e.g. 2 if the second button is default,
	 * and 1 when no button is default or there are none.
	 */
	public int getNBotonDefault() {
		if (btnArray != null) {
			for (int i = 0; i < btnArray.length; i++) {
				if (btnArray[i].isDefaultButton()) {
					return i + 1; 
				}
			}
			return 1;
		}
		return 1;
	}
	public String getAyudaDialogo() { return "";}
	/**
	 * The base version closes unconditionally. nboton is -1 from the X button, 0 from ESC, and the
	 * default button's 1-based number from Enter.
	 */
	public void sipuedeCerrarDialogo(int nboton,boolean viaBoton) {
		cerrarDialogo();
	}
	private void CerrarDialogoDesdeX() {
		sipuedeCerrarDialogo(-1,false);
	}
	public void CerrarDialogoConEscape() {
		sipuedeCerrarDialogo(0,false);
	}
	public void CerrarDialogoConEnter() {
		sipuedeCerrarDialogo(getNBotonDefault(),false);
	}
	/**
	 * Runs inside cerrarDlg before freeAllDialogo clears close_event, so the listener still
	 * receives -1.
	 */
	public void seCerroElDialogo() {
		avisarRetCodeCierreDlg(-1);
	}
	public void freeAllDialogo() {
		close_event = null;
		pnlTitulo = null;
		btnArray = null;
		btnAyuda = null;
		btnCerrar = null;
		Cons.LogObservadores(">>> cierra dialogo");
		Cons.freeAllContainer(this);
	}

	public void avisarRetCodeCierreDlg(int ret) {
		if (close_event != null) {
			close_event.notifyReturnCode(ret, this);
		}
	}
	
	
	/**
	 * Counts the container itself if enabled, plus its enabled descendants. Disabled subtrees are
	 * skipped entirely, and every Swing JComponent is a Container, so each one is counted through
	 * recursion.
	 */
	private static int nComponentesDeContainer(Container c) {
		int cant = 0;
		if (c != null) {
			if (c.isEnabled())
				cant++;
			Component[] components = c.getComponents();
			for (int i = 0; i < components.length; i++) {
				if (components[i].isEnabled()) {
					if (components[i] instanceof Container) {
						cant += nComponentesDeContainer((Container) components[i]);
					} 
					else
						cant++;
				}
			}
		}
		return cant;
	}

	/**
	 * Shared write index into the save array during recursion; disableContainerConSave resets it
	 * to 0.
	 */
	static private int savepos;
	/**
	 * Walks the tree in the same order and with the same tests as nComponentesDeContainer, so
	 * exactly the counted slots get filled.
	 */
	private static void _salvarEnableDeContainer(Container c, SaveEstadoComp[] save) {
		if (c != null) {
			if (c.isEnabled()) {
				save[savepos] = new SaveEstadoComp(c, true);
				savepos++;
			}
			Component[] components = c.getComponents();
			for (int i = 0; i < components.length; i++) {
				if (components[i].isEnabled()) {
					if (components[i] instanceof Container) {
						_salvarEnableDeContainer((Container) components[i], save);
					} else {
						save[savepos] = new SaveEstadoComp(components[i], true);
						savepos++;
					}
				}
			}
		}
	}

	/**
	 * Returns null when nothing is enabled. Otherwise it records and disables every enabled
	 * component, including c itself, and returns the records for restoreContainerEnable.
	 */
	public static SaveEstadoComp[] disableContainerConSave(Container c) {
		int savecant;
		savecant = nComponentesDeContainer(c);
		if (savecant == 0)
			return null;
		savepos = 0;
		SaveEstadoComp[] save = new SaveEstadoComp[savecant];
		_salvarEnableDeContainer(c, save);
		for (int i = 0; i < save.length; i++) {
			if (save[i] != null && save[i].c != null) {
				save[i].c.setEnabled(false);
			}
		}

		return save;
	}

	/**
	 * Restores each saved flag and clears the entry's reference, so restoring again with the same
	 * array does nothing.
	 */
	public static void restoreContainerEnable(Container c, SaveEstadoComp[] saved) {
		if (saved != null) {
			for (int i = 0; i < saved.length; i++) {
				if (saved[i] != null && saved[i].c != null) {
					saved[i].c.setEnabled(saved[i].enabled);
					saved[i].c = null;
				}
			}
		}
	}

	/**
	 * With setdefault true, these colours become the ones grisarDialogo(false) restores; with
	 * false they are applied only for now.
	 */
	public void setColoresDialogo(Color borde, Color tit_fore, Color tit_back, boolean setdefault) {
		if (setdefault) {
			col_borde = borde;
			col_tit_fore = tit_fore;
			col_tit_back = tit_back;
			}
		this.setBorder(BorderFactory.createLineBorder(borde, 2));
		this.getPanelTitulo().setForeground(tit_fore);
		lblTitulo.setForeground(tit_fore);
		this.getPanelTitulo().setBackground(tit_back);
			if(btnCerrar!=null) {
				btnCerrar.setForeground(tit_fore);
				btnCerrar.setBackground(tit_back);
				btnCerrar.setBorder(BorderFactory.createLineBorder(borde, 1));
			}
		}
	
	/**
	 * Greying applies fixed grey colours without storing them, and ungreying reapplies the stored
	 * default colours.
	 */
	public void grisarDialogo(boolean on_off) {
		if (on_off)
			this.setColoresDialogo(Color.gray, Color.gray, Color.lightGray,false);
		else
			this.setColoresDialogo(col_borde, col_tit_fore, col_tit_back,false);
	}

	
}
