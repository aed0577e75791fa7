/*
 * Builds a non-floating Swing toolbar of square icon buttons; which buttons appear is chosen by
 * OR-ing the BTN_* bit flags. agregarBotones reads the mask and adds the buttons in a fixed group
 * order. The getBtn* methods create each button on first use and cache it in a field, so a bar
 * holds one instance per button. instalarNotificacion then attaches a caller's listener to the
 * buttons already created, and the enabling methods switch buttons on or off depending on the
 * selected row. Static helpers build separate small info buttons that open help text about dialing
 * syntax.
 */
package Multiway.barra;

import Multiway.Cons;
import Multiway.comun.Boton;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JToolBar;

public class BarraBotonesGraficos extends JToolBar {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each single-button flag is its own bit, so masks combine with | and are tested with &. The
	 * combined constants are plain unions; for example, BTN_ABM_AYUDA 0x4007 is ayuda 0x4000 |
	 * agregar 0x001 | borrar 0x002 | modif 0x004.
	 */
	public static final int BTN_AGREGAR  =    0x001;
	public static final int BTN_BORRAR   =    0x002;
	public static final int BTN_MODIF    =    0x004;
	public static final int BTN_ABM      =    0x007; // agregar, borrar, modif
	public static final int BTN_SUBE     =    0x008;
	public static final int BTN_BAJA     =    0x010;
	public static final int BTN_SUBEBAJA =    0x018; // subir, bajar
	public static final int BTN_TODOS    =    0x020;
	public static final int BTN_NINGUNO  =    0x040;
	public static final int BTN_TODONADA =    0x060; // todos, ninguno
	public static final int BTN_COPIA    =    0x080;
	public static final int BTN_ORDENA   =    0x100;
	public static final int BTN_CANDADO_RED = 0x200;
	public static final int BTN_GRABAR   =    0x400;
	public static final int BTN_ASISTENTE=    0x800;
	public static final int BTN_SIMULADOR=   0x2000;
	public static final int BTN_AYUDA    =   0x4000;
	
	public static final int BTN_ABM_AYUDA =           0x4007; // agregar, borrar, modif
	public static final int BTN_ABM_COPIA_AYUDA =     0x4087; // agregar, borrar, modif, copia
	public static final int BTN_ABM_SUBEBAJA_AYUDA=   0x401f; // agregar, borrar, modif, subir, bajar
	public static final int BTN_ABM_TODONADA_AYUDA =  0x4067; // agregar, borrar, modif, todos, ninguno
	public static final int BTN_ABM_SUBEBAJA_COPIA_AYUDA=0x409f; // agregar, borrar, modif, subir, bajar, copia
	public static final int BTN_MODIF_ASISTENTE_AYUDA=0x4804; // modif, asistente, ayuda;
	public static final int BTN_ABM_ASISTENTE_AYUDA = 0x4807; // agregar, borrar, modif, asistente, ayuda;
	public static final int BTN_ABM_COPIA_ASISTENTE_AYUDA = 0x4887; // agregar, borrar, modif, asistente, copia, ayuda;
	public static final int BTN_ABM_SUBEBAJA_ASISTENTE_AYUDA = 0x481f; // agregar, borrar, modif, subir, bajar, asistente, ayuda

	/**
	 * 0x4200 is BTN_CANDADO_RED | BTN_AYUDA. In agregarBotones the candado flag alone also brings
	 * in the network-info button.
	 */
	public static final int BTN_CANDADO_INFORED_AYUDA =      0x4200;  // candado info detallada de red, ayuda
	public static final int BTN_ABM_SUBEBAJA_ORDENA_AYUDA =  0x411f; // agregar, borrar, modif, subir, bajar, ordenar, ayuda

	public static final int BTN_ASISTENTE_AYUDA      = 0x4800;
	/**
	 * 0x6800 is simulador 0x2000 | asistente 0x800 | ayuda 0x4000.
	 */
	public static final int BTN_ASIST_SIM_AYUDA      = 0x6800;
	public static final int BTN_BM_SUBEBAJA_ASISTENTE_AYUDA=0x481e; // borrar, modif, subir, bajar, asistente, ayuda

	// subebaja
	public static final int BTN_ABM_SUBEBAJA     = BTN_ABM|BTN_SUBEBAJA;
	/**
	 * From here the masks are built from the single flags rather than literal hex, so they always
	 * match those bits; BTN_ABM_SUBEBAJA above works out to 0x01f.
	 */
	public static final int BTN_ABM_SUBEBAJA_COPIA= BTN_ABM|BTN_SUBEBAJA|BTN_COPIA;
	/**
	 * 0x003 | 0x018 = 0x01b: add and delete without modify, plus up and down.
	 */
	public static final int BTN_AB_SUBEBAJA      = (BTN_AGREGAR|BTN_BORRAR)|BTN_SUBEBAJA;
	public static final int BTN_AB_SUBEBAJA_COPIA= (BTN_AGREGAR|BTN_BORRAR)|BTN_SUBEBAJA|BTN_COPIA;
	// todonada
	public static final int BTN_ABM_TODONADA     = BTN_ABM|BTN_TODONADA;
	
	/**
	 * Each field stays null until its getter first runs. instalarNotificacion and isBotonEnabled
	 * rely on that null to skip buttons this bar never built.
	 */
	private BotonGrafico30x30 btnAgregar = null;
	private BotonGrafico30x30 btnBorrar = null;
	private BotonGrafico30x30 btnModificar = null;
	private BotonGrafico30x30 btnSubir = null;
	private BotonGrafico30x30 btnBajar = null;
	private BotonGrafico30x30 btnCopiar = null;
	private BotonGrafico30x30 btnAsistente = null;
	private BotonGrafico30x30 btnSimulador = null;
	private BotonGrafico30x30 btnTodos = null;
	private BotonGrafico30x30 btnNinguno = null;
	private BotonGrafico30x30 btnAyuda = null;
	private BotonGrafico30x30 btnGrabar = null;
	private BotonGrafico30x30 btnCandado = null;
	private BotonGrafico30x30 btnOrdenar = null;
	private BotonGrafico30x30 btnInfoRed = null;
	
	/**
	 * Not floatable, so the bar cannot be dragged out of its container. No buttons exist until
	 * agregarBotones runs.
	 */
	public BarraBotonesGraficos() {
		super();
		setVisible(true);
		setFloatable(false);
	}
	
	public BarraBotonesGraficos(int listabotones) {
		this();
		agregarBotones(listabotones);
	}
	
	/**
	 * The bold title is framed by separators and sits before every button the mask adds.
	 */
	public BarraBotonesGraficos(String tit,int listabotones) {
		this();
		addSeparator();
		add(new LabelBold(tit));
		addSeparator();
		agregarBotones(listabotones);
	}
	
	/**
	 * Walks the groups in a fixed order regardless of bit order: asistente, simulador,
	 * add/delete/modify, up/down, copy, select all/none, sort, lock with network info, save, then
	 * help. needsep puts a separator before a group only when an earlier group added something.
	 * For example, 0x401f adds agregar, borrar, modificar, separator, subir, bajar, glue, ayuda.
	 */
	public void agregarBotones(int listabotones) {
		boolean needsep=false;
		if ( (listabotones&BTN_ASISTENTE) != 0 ) {
			add(getBtnAsistente());
			needsep=true;
		}
		if ( (listabotones&BTN_SIMULADOR) != 0 ) {
			if (needsep) addSeparator();
			add(getBtnSimulador());
			needsep=true;
		}
		// The outer test on the whole group mask guarantees at least one of the three buttons
		// follows, so the separator is never left without a button after it.
		if ((listabotones&BTN_ABM)!=0) {
			if (needsep) addSeparator();
			if ( (listabotones&BTN_AGREGAR)!=0 ) {
				add(getBtnAgregar());
				needsep=true;
			}
			if ( (listabotones&BTN_BORRAR)!=0 ) {
				add(getBtnBorrar());
				needsep=true;
			}
			if ( (listabotones&BTN_MODIF)!=0 ) {
				add(getBtnModificar());
				needsep=true;
			}	
		}
		if ((listabotones&BTN_SUBEBAJA)!=0) {
			if (needsep) addSeparator();
			if ( (listabotones&BTN_SUBE)!=0 ) {
				add(getBtnSubir());
			}
			if ( (listabotones&BTN_BAJA)!=0 ) {
				add(getBtnBajar());
			}
			// needsep is set even if only one of subir or bajar was added; the group test already
			// ensures at least one was.
			needsep=true;
		}
		if ((listabotones&BTN_COPIA)!=0) {
			if (needsep) addSeparator();
			add(getBtnCopiar());
			needsep=true;
		}
		if ((listabotones&BTN_TODONADA)!=0) {
			if (needsep) addSeparator();
			if ( (listabotones&BTN_TODOS)!=0 ) {
				add(getBtnTodos());
			}
			if ( (listabotones&BTN_NINGUNO)!=0 ) {
				add(getBtnNinguno());
			}
			needsep=true;
		}
		if ((listabotones&BTN_ORDENA)!=0) {
			if (needsep) addSeparator();
			add(getBtnOrdenar());
			needsep=true;
		}
		if ((listabotones&BTN_CANDADO_RED)!=0) {
			if (needsep) addSeparator();
			add(getBtnCandado());
			// The lock and network-info buttons always come as a pair, split by their own
			// separator.
			addSeparator();
		    add(getBtnInfoRed());
			needsep=true;
		}
		if ((listabotones&BTN_GRABAR)!=0) {
			if (needsep) addSeparator();
			add(getBtnGrabar());
			needsep=true;
		}
		// The glue is added whether or not ayuda is requested, so it always follows the groups.
		// agregarFiltroVerAntesAyuda counts on it being second to last.
		add(Box.createHorizontalGlue()); // esto corre el ayuda a la derecha
		if ((listabotones&BTN_AYUDA)!=0) {
			add(getBtnAyuda());
			// The help listener is attached here rather than through instalarNotificacion, so
			// ayuda works without the caller wiring anything.
			getBtnAyuda().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Cons.mostrarAyudaContextual();
				}
				
			});
		}
	}
	
	/** 
	 * habilita o deshabilita todos los botones de la barra
	 * menos el boton de ayuda que queda siempre disponible
	 * @param habilitar
	 */
	public void habilitarBotonesBarra(boolean habilitar) {
		
		// Every child is switched, not only the buttons: separators, the title label, the glue and
		// anything inserted by agregarFiltroVerAntesAyuda are included.
		Component [] components = this.getComponents();
		for(int i=0; i<components.length; i++){
			components[i].setEnabled(habilitar);
		}
		// getBtnAyuda creates the help button if it is missing. This line therefore also runs on
		// bars built without the ayuda flag, where that button is simply not in the bar.
		getBtnAyuda().setEnabled(true);
	}

	/**
	 * Every getter builds its button once and returns the cached instance afterwards. The first
	 * argument becomes both the action command and the tooltip, so a shared listener can tell
	 * buttons apart with getActionCommand, e.g. "Agregar".
	 */
	public BotonGrafico30x30 getBtnInfoRed() {
		if (btnInfoRed == null) {
			btnInfoRed = new BotonGrafico30x30("Información detallada de la red",Cons.g.getIconoInformacion());
		}
		return btnInfoRed;
	}

	public BotonGrafico30x30 getBtnAgregar() {
		if (btnAgregar == null) {
			btnAgregar = new BotonGrafico30x30("Agregar",Cons.g.getIconoAgregar());
		}
		return btnAgregar;
	}
	/**
	 * Inserta un separador, opcionalmente el texto "Ver " y el componente
	 * antes de los dos últimos elementos de la barra.
	 * @param componente componente a insertar
	 * @param conVer Especifica si se debe mostrar el texto "Ver" antes del componente.
	 */
	public void agregarFiltroVerAntesAyuda(JComponent componente, boolean conVer) {
		// Example: a bar holding agregar, borrar, glue, ayuda has 4 components, so contador is 2
		// and the result is agregar, borrar, separator, "Ver ", componente, glue, ayuda. With
		// fewer than two components nothing is inserted. Each insert shifts later indices by one,
		// which is why contador is advanced after each add.
		int contador = this.getComponentCount()-2; // -1 es ayuda, -2 el glue
		if (contador>=0) {
			add(new JToolBar.Separator(), contador);
			contador++;
			if (conVer) {
				add(new Label("Ver "), contador);
				contador++;
			}
			add(componente, contador);
		}
	}
	public BotonGrafico30x30 getBtnBorrar() {
		if (btnBorrar == null) {
			btnBorrar = new BotonGrafico30x30("Borrar",Cons.g.getIconoBorrar());
		}
		return btnBorrar;
	}

	public BotonGrafico30x30 getBtnModificar() {
		if (btnModificar == null) {
			btnModificar = new BotonGrafico30x30("Modificar",Cons.g.getIconoModificar());
		}
		return btnModificar;
	}

	public BotonGrafico30x30 getBtnSubir() {
		if (btnSubir == null) {
			btnSubir = new BotonGrafico30x30("Subir",Cons.g.getIconoDesdeRecurso("sube.png"));
		}
		return btnSubir;
	}

	public BotonGrafico30x30 getBtnCandado() {
		if (btnCandado == null) {
			btnCandado = new BotonGrafico30x30("Desbloquear",Cons.g.getIconoDesdeRecurso("candado.png"));
		}
		return btnCandado;
	}
	
	public BotonGrafico30x30 getBtnOrdenar() {
		if (btnOrdenar == null) {
			// The third argument gives a tooltip that differs from the action command "Ordenar".
			btnOrdenar = new BotonGrafico30x30("Ordenar",Cons.g.getIconoDesdeRecurso("ordenar.png"),"Ordenar las reglas para que no se interfieran entre sí");
		}
		return btnOrdenar;
	}

	public BotonGrafico30x30 getBtnBajar() {
		if (btnBajar == null) {
			btnBajar = new BotonGrafico30x30("Bajar",Cons.g.getIconoDesdeRecurso("baja.png"));
		}
		return btnBajar;
	}

	public BotonGrafico30x30 getBtnCopiar() {
		if (btnCopiar == null) {
			btnCopiar = new BotonGrafico30x30("Copiar",Cons.g.getIconoDesdeRecurso("copia.png"));
		}
		return btnCopiar;
	}
	
	public BotonGrafico30x30 getBtnAsistente() {
		if (btnAsistente == null) {
			btnAsistente = new BotonGrafico30x30("Asistente",Cons.g.getIconoAsistente());
		}
		return btnAsistente;
	}

	public BotonGrafico30x30 getBtnSimulador() {
		if (btnSimulador == null) {
			btnSimulador = new BotonGrafico30x30("Simulador",Cons.g.getIconoDesdeRecurso("simu/simular.png"));
		}
		return btnSimulador;
	}

	public BotonGrafico30x30 getBtnTodos() {
		if (btnTodos == null) {
			btnTodos = new BotonGrafico30x30("Seleccionar todos",Cons.g.getIconoSelTodos());
		}
		return btnTodos;
	}

	public BotonGrafico30x30 getBtnNinguno() {
		if (btnNinguno == null) {
			btnNinguno = new BotonGrafico30x30("Deseleccionar todos",Cons.g.getIconoSelNinguno());
		}
		return btnNinguno;
	}
	
	public BotonGrafico30x30 getBtnAyuda() {
		if (btnAyuda == null) {
			btnAyuda = new BotonGrafico30x30("Ayuda",Cons.g.getIconoAyuda());
		}
		return btnAyuda;
	}

	public BotonGrafico30x30 getBtnGrabar() {
		if (btnGrabar == null) {
			btnGrabar = new BotonGrafico30x30("Grabar cambios",Cons.g.getIconoGrabar());
		}
		return btnGrabar;
	}
	
	/**
	 * Attaches aListener only to buttons that are both named in listabotones and already created,
	 * so call it after agregarBotones or the getters. Composite masks work: BTN_ABM wires all
	 * three add/delete/modify buttons. The simulador, candado, info, grabar and ayuda buttons are
	 * not covered here and need listeners through their getters.
	 */
	public void instalarNotificacion (ActionListener aListener,int listabotones) {
		if ( (listabotones&BTN_AGREGAR)!=0 && btnAgregar != null ) {
			btnAgregar.addActionListener(aListener);
		} 
		if ( (listabotones&BTN_BORRAR)!=0 && btnBorrar != null) {
			btnBorrar.addActionListener(aListener);
		} 
		if ( (listabotones&BTN_MODIF)!=0 && btnModificar != null) {
			btnModificar.addActionListener(aListener);
		} 
		if ( (listabotones&BTN_SUBE)!=0 && btnSubir != null) {
			btnSubir.addActionListener(aListener);
		} 
		if ( (listabotones&BTN_BAJA)!=0 && btnBajar != null) {
			btnBajar.addActionListener(aListener);
		} 
		if ( (listabotones&BTN_COPIA)!=0 && btnCopiar != null) {
			btnCopiar.addActionListener(aListener);
		} 
		if ( (listabotones&BTN_TODOS)!=0 && btnTodos != null) {
			btnTodos.addActionListener(aListener);
		} 
		if ( (listabotones&BTN_NINGUNO)!=0 && btnNinguno != null) {
			btnNinguno.addActionListener(aListener);
		}
		if ( (listabotones&BTN_ORDENA)!=0 && btnOrdenar != null) {
			btnOrdenar.addActionListener(aListener);
		} 
		if ( (listabotones&BTN_ASISTENTE)!=0 && btnAsistente != null) {
			btnAsistente.addActionListener(aListener);
		}
	}
	
	public boolean isBotonEnabled(int boton) {
		BotonGrafico30x30 btn=null;
		if ( (boton&BTN_AGREGAR)!=0 ) {
			btn=btnAgregar;
		} else
		if ( (boton&BTN_BORRAR)!=0 ) {
			btn=btnBorrar;
		} else
		if ( (boton&BTN_MODIF)!=0 ) {
			btn=btnModificar;
		} else
		if ( (boton&BTN_SUBE)!=0 ) {
			btn=btnSubir;
		} else 
		if ( (boton&BTN_BAJA)!=0 ) {
			btn=btnBajar;
		} else
		if ( (boton&BTN_COPIA)!=0 ) {
			btn=btnCopiar;
		} else 
		if ( (boton&BTN_TODOS)!=0 ) {
			btn=btnTodos;
		} else
		if ( (boton&BTN_NINGUNO)!=0 ) {
			btn=btnNinguno;
		} else
		if ( (boton&BTN_ORDENA)!=0 ) {
			btn=btnOrdenar;
		} else
		if ( (boton&BTN_ASISTENTE)!=0 ) {
			btn=btnAsistente;
		} 
		if (btn!=null) {
			return btn.isEnabled();
		}
		return false;
	}	
	/**
	 * Shared base for the static help buttons: a fixed 20x20 info icon with the given tooltip. It
	 * is not focusable, so clicking it does not take keyboard focus.
	 */
	private static Boton getBtnInfoCharsPermitidos(String tooltip) {
		Boton btn = new Boton();
		btn.setIcon(Cons.g.getIconoInformacion());
		btn.setToolTipText(tooltip);
	    btn.setPreferredSize(new Dimension(20,20));
		btn.setMaximumSize(new Dimension(20,20));
		btn.setMinimumSize(new Dimension(20,20));
	    btn.setFocusable(false);
	    return btn;

	}
	/**
	 * Unlike the cached toolbar buttons, each static getBtnAyuda* call makes a new button with its
	 * own listener. The listener passes HTML message text, a title and a help page reference to
	 * Cons.WInfo.
	 */
	public static Boton getBtnAyudaPatron() {
		String tooltip="Acepta patrón de discado";
		Boton btnAyudaPatron = getBtnInfoCharsPermitidos(tooltip);
		btnAyudaPatron.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				Cons.WInfo("El filtro de discado acepta las siguientes opciones:"+"<br>"+
						   "<ul><li>\"0..9 * #\"  Coincidencia exacta"+"<br>"+
						   "<li>\"X\"  Un dígito cualquiera (0..9)"+"<br>"+
						   "<li>\"Z\"  Un dígito 1..9"+"<br>"+
						   "<li>\"N\"  Un dígito 2..9"+"<br>"+
						   "<li>\"?\"  Un discado cualquiera (0..9 * #)"+"<br>"+
						   "<li>\"[ ]\"  Set / Rango de dígitos \"[ - ]\""+"<br>"+
						   "<li>\"|\"  Separa opciones"+"<br>"+
						   "<li>\"!\"  Patrón completo, no esperar más dígitos"+"<br>"+
						   "<li>\"-\"  Indica el comienzo de una opción inválida"+
                           "</ul><br>"+
						   "Cuando se puede ingresar el patrón en varias líneas, cada línea"+"<br>"+
						   "es una opción (es equivalente a '|')"+"<br>"+
						   "&nbsp;"+"<br>"+ // linea vacia
						   "Ejemplo:"+"<br>"+
						   " \"0|-00\"  acepta todos los números que empiezan con 0 pero NO con 00"
						   , "Acepta patrón de discado", "info_discados.html#patron");
			}
		});
		return btnAyudaPatron;
	}
	public static Boton getBtnAyudaNumTel() {
		String tooltip="Acepta discado telefónico";
		Boton btnAyudaNumTel = getBtnInfoCharsPermitidos(tooltip);
		btnAyudaNumTel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Cons.WInfo("Sólo se permiten los caracteres "+
						   "\"0..9 * #\""
						   , "Acepta discado telefónico", "info_discados");
			}
		});
		return btnAyudaNumTel;
	}
	public static Boton getBtnAyudaCtrlPbx() {
		String tooltip="Acepta control de interno";
		Boton btnAyudaCtrlPbx = getBtnInfoCharsPermitidos(tooltip);
		btnAyudaCtrlPbx.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String help = "info_discados.html#control";
				Cons.WInfo("El control de interno de central telefónica acepta las siguientes opciones:"+"<br>"+
						   "<ul><li>\"0..9 * #\"  Dígito a discar"+"<br>"+
						   "<li>\"F\"  Discar FLASH"+"<br>"+
						   "<li>\"~\"  Hacer una pausa de medio segundo"+"<br>"+
						   "<li>\"!\"  Cortar el interno y volver a tomarlo"+
                           "</ul><br>"+
						   "Ejemplo:"+"<br>"+
						   " \"F~301\" disca FLASH, hace una pausa y luego disca 301"
						   , "Acepta control de interno", help);
			}
		});
		return btnAyudaCtrlPbx;
	}
	public static Boton getBtnAyudaNumDialYPausa() {
		String tooltip="Acepta discado y pausa";
		Boton btnAyudaNumDial = getBtnInfoCharsPermitidos(tooltip);
		btnAyudaNumDial.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Cons.WInfo("Se permiten los caracteres : "+
						   "\"0..9 * #\" y"+"<br>"+
                           "\"~\" para indicar una pausa de medio segundo"
                           , "Acepta discado y pausa","info_discados.html#pausa");
			}
		});
		return btnAyudaNumDial;
	}
	public static Boton getBtnAyudaNumDialCmdDISA() {
		String tooltip="Acepta discado, pausa y repetición";
		Boton btnAyudaNumDial = getBtnInfoCharsPermitidos(tooltip);
		btnAyudaNumDial.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Cons.WInfo("Se permiten los caracteres : "+
						   "\"0..9 * #\","+"<br>"+
                           "\"~\" para indicar una pausa de medio segundo y"+"<br>"+
                           "\"R\" para repetir el discado en el menú"
                           , "Acepta discado, pausa y repetición", "info_discados.html#cmddisa");
			}
		});
		return btnAyudaNumDial;
	}
	public static Boton getBtnAyudaTransform() {
		String tooltip="Reemplazar discado";
		Boton btnAyudaTransform = getBtnInfoCharsPermitidos(tooltip);
		btnAyudaTransform.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Cons.WInfo(  "<table>"
						   + "<tr><td colspan=2>------ Patrones de agregado ------</td></tr>"
						   + "<tr><td> 0..9 * #</td><td>Agrega dígito: 0..9 * #</td></tr>"
						   + "<tr><td> @sss...</td><td>Agrega '@sss...' (direcciones VoIP)</td></tr>"
						   + "<tr><td> @uuu@sss...</td><td>Agrega 'uuu@sss...' (direcciones VoIP)</td></tr>"
						   + "<tr><td> {pos} o {pos;cant}</td><td>Copia todo o 'cant' dígitos desde la posición 'pos'</td></tr>"
						   + "<tr><td colspan=2>------ Patrones de borrado ------</td></tr>"
						   + "<tr><td> {-cant} o {-pos;cant}</td><td>Elimina 'cant' dígitos desde la posición 1 o 'pos'</td></tr>"
						   + "<tr><td> [ddd] o [pos;ddd]</td><td>Elimina en forma opcional el discado 'ddd' desde 1 o 'pos'</td></tr>"
						   + "</table>",
						   "Reemplazar discado","info_discados.html#manual");
			}
		});
		return btnAyudaTransform;
	}

	/**
	 * Los botones arriba-abajo se habilitan y desabilitan según sea el row seleccionado. Además 
	 * se habilita el botón Agregar.
	 * @param rowactual
	 * @param num_rows
	 */
    public void habilitaBotoneSegunRowActual(int rowactual,int num_rows) {
		// A negative rowactual means no row is selected.
		if (rowactual>=0) {
	        // habilita los botones que correspondan
			habilitarBotonesBarra(true);
			// Row 0 cannot move up and the last row cannot move down. With num_rows 3, row 2
			// disables bajar; with a single row both arrows go off. getBtnSubir and getBtnBajar
			// create their buttons on demand, so this also runs on bars without up/down buttons.
			if (rowactual<=0) {
			   getBtnSubir().setEnabled(false);
        	}
			if (rowactual>=num_rows-1) {
	           getBtnBajar().setEnabled(false);
       	    }
        }
        else {
            // deshabilita los botones
			habilitarBotonesBarra(false);
			// el boton agregar queda siempre para que pueda agregar
        	// un reg el user cuando no hay ninguno seleccionado 
			getBtnAgregar().setEnabled(true);
        }
	}
	
}
