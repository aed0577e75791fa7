/*
 * Shows the device clock and keeps it running locally: Cargar_Datos reads the time with the "gclk"
 * CGI command, parsearFecha loads it into RegReloj's static clock, and each actualizarReloj call
 * advances that clock one second and repaints the labels. The flag leyoHoraEquipo gates the
 * ticking, and the counter reload_rtc schedules a new device read after "Ajustar desde la red"
 * sends its command. Manual changes go through a dialog built on CtrlEditReloj. In router view the
 * panel also manages the holiday list held in Cons.d.listaDbFeriados, with add, modify and delete,
 * sorting, and a pass that moves past holidays to next year or deletes them.
 */
package Multiway.paneles.reloj;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.Boton;
import Multiway.comun.Check;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.comunicacion.Comunicador;
import Multiway.datos.RegDiaFeriado;
import Multiway.datos.RegReloj;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.DialogoEditarRegUnico;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class PanelReloj extends PanelClaseBase {

	private static final long serialVersionUID = 1L;
	private Boton btnCambiar = null;
	private Boton btnSetNow = null;
	private Check jChkPasarFeriados = null;

	private TablaDeRegistros<RegDiaFeriado> tbFeriado = null;
	private BarraBotonesGraficos barraTop = null, barra = null;
	private Label etiHoraDigital = null;
	private PanelClaseBase jPanelBandaHoraria = null;
	private Label etiFechaDigital = null;
	private Label etiZonaHoraria = null;
	private PanelClaseBase panelHorario = null;
	/**
	 * Makes Cargar_Datos register this panel with the shared timer only once, however many times
	 * the data is reloaded.
	 */
	private boolean registroMyTimer = false;
	/**
	 * The clock only ticks and repaints once a device time has been parsed; until then the labels
	 * keep "-".
	 */
	private boolean leyoHoraEquipo = false;
	/**
	 * Countdown in actualizarReloj calls; when it reaches zero the device time is read again. Zero
	 * means no read is pending.
	 */
	private int reload_rtc = 0;
	/**
	 * Optional labels elsewhere that mirror the time and date; either may be null.
	 */
	private Label miLabeldeHora, miLabeldeFecha;
	private static String TIT_CHECK_FERIADOS = "Verificación de feriados";

	public PanelReloj() {
		addComponenteAPanel(getBarraTop());
		addComponenteAPanel(getPanelHorario());
		// The holiday toolbar, table and checkbox are only built in router view; other views get a
		// filler label in their place.
		if(Cons.EsVistaEnrutador()) {
			addComponenteAPanel(getBarra(), false, 0);
			addComponenteAPanel(new LabelBold("Feriados:"), false, 0);
			addComponenteAPanel(getTbFeriado().getScrollPanel(), true);
			addComponenteAPanel(getChkPasarFeriados(), false, 0);
		} else
			addComponenteAPanel(new Label(" "), true, 0);
		finComponentesPanel();
	}

	public void darFoco() {
		if(Cons.EsVistaEnrutador()) getTbFeriado().requestFocusInWindow();
		else getBtnCambiar().requestFocusInWindow();
	}
	
	/**
	 * This method initializes PanelHorario
	 * 
	 * @return PanelHorario
	 */
	public PanelClaseBase getPanelHorario() {
		if (panelHorario == null) {
			panelHorario = new PanelClaseBase(true);
			panelHorario.setBordeBold("Reloj del equipo");
			panelHorario.add3ComponentesAPanel(getEtiHoraDigital(),
					getEtiFechaDigital(), getBtnCambiar(), 10, false);
			panelHorario.add3ComponentesAPanel(new LabelBold("Zona horaria:"),
					getEtiZonaHoraria(), getBtnSetNow(), 10, false);
			panelHorario.add2ComponentesAPanelHfill(new Label(""),
					new Label(""), 10);
			panelHorario.finComponentesPanel();
		}
		return panelHorario;
	}

	/**
	 * Avanza un segundo el reloj mostrado y vuelve a leer la hora del equipo
	 * cuando vence la espera pendiente
	 */
	public void actualizarReloj() {
		try {
			// With no device time read yet, nothing is ticked or shown, but the reload countdown
			// below still runs.
			if (leyoHoraEquipo == true) {
				// hacemos el tic tac del reloj interno
				RegReloj.avanzarSegundero();
				String hora = RegReloj.dameHHMMSS();
				getEtiHoraDigital().setText(hora);
				if(miLabeldeHora != null) miLabeldeHora.setText(hora);
				String fecha = RegReloj.dameDDMMYYYY();
				getEtiFechaDigital().setText(fecha);
				if(miLabeldeFecha != null) miLabeldeFecha.setText(fecha);
				getEtiZonaHoraria().setText(RegReloj.dameUTCHHMM());
			}
			// Example: after the network adjust sets 5, the fifth call drops it to 0 and triggers
			// the read; later calls skip this block.
			if (reload_rtc > 0) {
				reload_rtc--;
				if (reload_rtc == 0)
					obtieneHoradelEquipo();
			}
		} catch (Exception e) { }
	}
	
	public void Cargar_Datos() {
		// Registration comes before the first read so ticking can start as soon as the reply is
		// parsed.
		if (!registroMyTimer) {
			registroMyTimer = true;
			Cons.getMyTimer().ActualizarPanelReloj(this);
		}
		// Each reload reads the device time again, including the reload after a holiday is
		// deleted.
		obtieneHoradelEquipo();
		if(Cons.EsVistaEnrutador()) {
			getTbFeriado().cargaDatosTabla(getFeriados());
			getChkPasarFeriados().setSelected(Cons.d.isPasarFeriados);
			// Needs the barra created by the router-view constructor, since bloqueoBotones uses
			// that field directly.
			bloqueoBotones();
		}
	}

	private void obtieneHoradelEquipo() {
		Comunicador com = new Comunicador();
		com.execComandoCGI("gclk", "No se pudo determinar la hora del equipo", new EventoDialogo(){
			public void acepto() {
				// The reply arrives in strEvento. After parsing, actualizarReloj repaints at once,
				// and that call also advances the clock one second.
				parsearFecha(strEvento);
				actualizarReloj();
			}
		});
	}
	
	private void parsearFecha(String texto) {
		try {
			int i = 0;
			Vector<Integer> vector = new Vector<Integer>();
			// Removing "+" and "UTC" leaves the zone offset as plain numbers, so a reply of the
			// form "a/b/c d:e:f UTC+g:h" becomes eight numeric tokens a to h.
			texto = texto.replace("+", "");
			texto = texto.replace("UTC", "");
			for(int g=0; g<texto.length(); g++) {
				char aux = texto.charAt(g);
				// A token ends at a separator or at the last character; the last character itself
				// is never included in a token. Two adjacent separators yield an empty token,
				// which makes parseInt throw.
				if (aux == '+' || aux == '/' || aux == ':' || aux == ' ' || g == texto.length()-1) {
					String cadena = texto.substring(i,g);
					vector.add(Integer.parseInt(cadena));
					i = g+1;
				}
			}
			// The first three tokens go in reverse order: for tokens a, b, c, d, e, f the call is
			// ponerEnHora(c, b, a, d, e, f).
			RegReloj.ponerEnHora((int)vector.get(2), (int)vector.get(1), (int)vector.get(0),
					                  (int)vector.get(3), (int)vector.get(4), (int)vector.get(5));
			// Tokens 6 and 7 are the zone hours and minutes. Fewer than eight tokens throws here,
			// and the catch leaves leyoHoraEquipo as it was.
			RegReloj.ponerEnZonaHoraria((int)vector.get(6), (int)vector.get(7));
			leyoHoraEquipo = true;
		} catch (Exception e) { }
	}
	
	/**
	 * This method initializes btnSetNow
	 * 
	 * @return Multiway.comun.Boton
	 */
	public Boton getBtnSetNow() {
		if (btnSetNow == null) {
			btnSetNow = new Boton("Ajustar desde la red");
			btnSetNow.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					Comunicador red = new Comunicador();
					red.execComandoCGI("cmd-clk:net", "Ocurrió un error al ejecutar el comando pedido", new EventoDialogo());
					// The device is read again five ticks later, whatever the command's outcome,
					// to pick up the network time.
					reload_rtc = 5;
				}
			});
		}
		return btnSetNow;
	}

	/**
	 * This method initializes btnCambiar
	 * 
	 * @return Multiway.comun.Boton
	 */
	public Boton getBtnCambiar() {
		if (btnCambiar == null) {
			btnCambiar = new Boton("Ajuste manual");
			btnCambiar.setToolTipText("Ajuste manual de fecha, hora y zona horaria del equipo");
			// Copies the network button's preferred size so the two buttons line up in the clock
			// panel.
			btnCambiar.setPreferredSize(getBtnSetNow().getPreferredSize());
			btnCambiar.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					cambiarFecha();
				}
			});
		}
		return btnCambiar;
	}

	/**
	 * This method initializes jChkPasarFeriados
	 * 
	 * @return Multiway.comun.Check
	 */
	public Check getChkPasarFeriados() {
		if (jChkPasarFeriados == null) {
			jChkPasarFeriados = new Check("Pasar los feriados al año siguiente una vez cumplidos", true);
			jChkPasarFeriados.setBounds(new Rectangle(15, 480, 337, 19));
			jChkPasarFeriados.setBackground(Cons.Mis_Colores.GRIS_PANEL);
			jChkPasarFeriados.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Keeps the global setting in step with the box; Cargar_Datos copies the
					// setting back into the box on each load.
					Cons.d.isPasarFeriados = jChkPasarFeriados.isSelected();
				}
			});
		}
		return jChkPasarFeriados;
	}

	/**
	 * This method initializes jPanelFranjaBandaHoraria
	 * 
	 * @return Multiway.paneles.PanelClaseBase
	 */
	public PanelClaseBase getJPanelFranjaBandaHoraria() {
		if (jPanelBandaHoraria == null) {
			jPanelBandaHoraria = new PanelClaseBase(true);
			jPanelBandaHoraria.setBordeBold("Zona Horaria");
			jPanelBandaHoraria.addComponenteAPanel(getEtiZonaHoraria(), false, 5);
			jPanelBandaHoraria.finComponentesPanel();
		}
		return jPanelBandaHoraria;
	}

	/**
	 * Permite modificar la fecha y la hora del enrutador
	 */
	private void cambiarFecha() {
		new DialogoEditarRegUnico<RegReloj>(new CtrlEditReloj(), "Ajuste manual del reloj del equipo", new EventoDialogo() {
				public void returnCode(int ret) {
					// Runs on any return code. After this the clock ticks from RegReloj's current
					// values, even if no device read has succeeded yet.
					leyoHoraEquipo = false;
					getEtiHoraDigital().setText(RegReloj.dameHHMMSS());
					getEtiFechaDigital().setText(RegReloj.dameDDMMYYYY());
					getEtiZonaHoraria().setText(RegReloj.dameUTCHHMM());
					leyoHoraEquipo = true;
				}
			});
	}

	private void modificar() {
		int selrow = getTbFeriado().getSelectedRow();
		// With no row selected no dialog opens; the table just regains focus.
		if(selrow >= 0) {
			getDialogoFeriado(selrow, new EventoDialogo(selrow){
				public void acepto() {
					// Editing can change the date, so the list is re-sorted and the edited record
					// is selected at its new index.
					intEvento = sort_fechas(intEvento);
					getTbFeriado().seleccionarFila(intEvento);
					bloqueoBotones();
					getTbFeriado().requestFocusInWindow();
				}
				public void noAcepto() {
					bloqueoBotones();
					getTbFeriado().requestFocusInWindow();
				}
			});
		} else getTbFeriado().requestFocusInWindow();
	}

	private void borrar() {
		int selrow = getTbFeriado().getSelectedRow();
		if(selrow >= 0) {
			Cons.askBorrar("el feriado", "", new EventoDialogo(selrow){
				public void acepto() {
					getFeriados().borrar(intEvento);
					// Reloads the table after the delete, which also reads the device time again.
					Cargar_Datos();
					int tam = getTbFeriado().getRowCount();
					if(tam > 0) {
						// Keeps the cursor at the deleted row's index, or on the last row when the
						// deleted row was the last one.
						if(intEvento < tam)
							getTbFeriado().seleccionarFila(intEvento);
						else
							getTbFeriado().dameUltimo();
					}
					bloqueoBotones();
					getTbFeriado().requestFocusInWindow();
				}
				public void noAcepto() {
					bloqueoBotones();
					getTbFeriado().requestFocusInWindow();
				}
			});
		} else getTbFeriado().requestFocusInWindow();
	}

	/**
	 * Selection sort over the shared list, ordered by esMenor. Returns the new index of the record
	 * that was at pos, so the caller can select it. With zero or one record nothing moves and pos
	 * comes back unchanged.
	 */
	private int sort_fechas(int pos) {
		ListaRegDB<RegDiaFeriado> lst = getFeriados();
		int cant = lst.getTamanio();
		if (cant > 1) {
			RegDiaFeriado f_pos = lst.getElemento(pos);
			int menor;
			// For each slot i, the scan keeps the candidate last picked by esMenor among i and the
			// later records, and makes at most one swap into slot i.
			for (int i = 0; i < (cant - 1); i++) {
				menor = -1;
				RegDiaFeriado f_menor = lst.getElemento(i);
				for (int j = i + 1; j < cant; j++) {
					RegDiaFeriado f_j = lst.getElemento(j);
					if (f_menor.esMenor(f_j)) {
						menor = j;
						f_menor = f_j;
					}
				}
				if (menor >= 0)
					lst.swap(i, menor);
			}
			// Records are found again by identity, so the record that was at pos is located
			// wherever the sort moved it.
			if(f_pos != null) pos = lst.getPosicion(f_pos);
		}
		return pos;
	}

	private int getCantFeriadosVencidos() {
		int n = 0;
		ListaRegDB<RegDiaFeriado> lst = getFeriados();
		int cant = lst.getTamanio();
		for (int i = 0; i < cant; i++) {
			RegDiaFeriado f = lst.getElemento(i);
			if (f.estaVencido())
				n++;
		}
		return n;
	}

	// Pasa los feriados cumplidos al año siguiente (quitando los que quedan
	// repetidos) o los elimina, según la casilla de verificación
	private void corregir_feriados() {
		ListaRegDB<RegDiaFeriado> lst = getFeriados();
		int cant = lst.getTamanio();
		if (getChkPasarFeriados().isActive()==true) {
			// Walking backwards keeps the lower indices valid when borrar(i) removes an entry.
			for (int i = cant - 1; i >= 0; i--) {
				RegDiaFeriado f = lst.getElemento(i);
				// A past holiday is moved forward by corregirAnio. If it then equals another
				// record, it is deleted as a duplicate.
				if (f.estaVencido() && f.corregirAnio()) 
					for (int j = 0; j < lst.getTamanio(); j++)
						if ((j != i) && f.esIgual(lst.getElemento(j))) {
							lst.borrar(i);
							break;
						}
			}
			// Moved holidays change position in the date order, so the list is sorted again.
			sort_fechas(0);
		} else 
			for (int i = cant - 1; i >= 0; i--) {
				RegDiaFeriado f = lst.getElemento(i);
				if (f.estaVencido())
					lst.borrar(i);
			}
		// Selects the last row and refreshes the buttons, since the fix can leave no past holidays
		// and so disable the order button.
		getTbFeriado().dameUltimo();
		bloqueoBotones();
		getTbFeriado().requestFocusInWindow();
	}

	// Cuenta los feriados cumplidos y pide confirmación para corregirlos
	private void check_feriados() {
		// Sorted first so the table order is settled before counting and asking.
		sort_fechas(0);
		int n = getCantFeriadosVencidos();
		if (n == 0) {
			Cons.WInfo("No hay feriados cumplidos", TIT_CHECK_FERIADOS);
			return;
		}
		String nfer = "";
		if (n == 1)
			nfer += "1 feriado";
		else
			nfer += n + " feriados";
		// Only the wording depends on the box; corregir_feriados reads the box again when the user
		// confirms.
		if (getChkPasarFeriados().isActive()==true)
			Cons.WyesNo("¿Confirma pasar " + nfer + " al año siguiente?", 
					TIT_CHECK_FERIADOS, new EventoDialogo(){
						public void acepto() { corregir_feriados(); }
					});
		else
			Cons.WyesNo("¿Confirma eliminar " + nfer + " cumplidos?",
					TIT_CHECK_FERIADOS, new EventoDialogo(){
						public void acepto() { corregir_feriados(); }
					});
	}

	private void agregar() {
		getDialogoFeriado(-10, new EventoDialogo(){
			public void acepto() {
				// Passes the last row index, so the record sorted into place and then selected is
				// whichever sat last before sorting.
				int pos = sort_fechas(getTbFeriado().getRowCount()-1);
				getTbFeriado().seleccionarFila(pos);
				bloqueoBotones();
				getTbFeriado().requestFocusInWindow();
			}
			public void noAcepto() {
				bloqueoBotones();
				getTbFeriado().requestFocusInWindow();
			}
		});
	}

	private void bloqueoBotones() {
		// Every holiday action follows the manual-adjust button: when it is disabled, add, delete
		// and modify are all disabled.
		boolean en = getBtnCambiar().isEnabled();
		barra.getBtnAgregar().setEnabled(en);
		int cant = 0;
		if(en) cant = getTbFeriado().getRowCount();
		// Delete and modify also need at least one row; cant stays 0 when the manual-adjust button
		// is off.
		barra.getBtnBorrar().setEnabled(cant > 0);
		barra.getBtnModificar().setEnabled(cant > 0);
		// The network adjust needs the NTP option in the network settings; the tooltip below says
		// which case applies.
		getBtnSetNow().setEnabled(en && Cons.d.conexionRed.isHabilitarNTP);
		if(Cons.d.conexionRed.isHabilitarNTP)
			btnSetNow.setToolTipText("Ajustar el reloj del equipo desde la red");
		else
			btnSetNow.setToolTipText("Requiere habilitar 'Servidor NTP' en el panel 'Conexión a la red'");
		// The correction button depends only on there being a past holiday, not on the
		// manual-adjust button.
		getBarra().getBtnOrdenar().setEnabled(getCantFeriadosVencidos() > 0);
	}

	/**
	 * Registers the mirror labels that actualizarReloj also updates; passing null stops updating
	 * that label.
	 */
	public void actualizarHoraEnControl(Label lbl, Label fec) {
		miLabeldeHora = lbl;
		miLabeldeFecha = fec;
	}

	private void getDialogoFeriado(int pos, EventoDialogo ev) {
		// Modify passes the selected row, and add passes a negative position instead of a row
		// index.
		new DialogoEditarReg<RegDiaFeriado>(getTbFeriado(), new CtrlEditDiaFeriado(),
				pos, null, "día feriado", ev);
	}

	/**
	 * This method initializes etiHoraDigital
	 * 
	 * @return Multiway.comun.Label
	 */
	public Label getEtiHoraDigital() {
		if (etiHoraDigital == null) {
			// Building the label resets the ticking flag, so a new clock display shows "-" until a
			// device read succeeds.
			leyoHoraEquipo = false;
			etiHoraDigital = new Label("-", Cons.Letra_RelojBig);
			etiHoraDigital.setPreferredSize(new java.awt.Dimension(100, 30));
			etiHoraDigital.setMinimumSize(new java.awt.Dimension(100, 30));
		}
		return etiHoraDigital;
	}

	/**
	 * This method initializes etiFechaDigital
	 * 
	 * @return Multiway.comun.Label
	 */
	public Label getEtiFechaDigital() {
		if (etiFechaDigital == null) {
			etiFechaDigital = new Label("-", Cons.Letra_RelojBig);
			etiFechaDigital.setPreferredSize(new java.awt.Dimension(150, 30));
			etiFechaDigital.setMinimumSize(new java.awt.Dimension(120, 30));
		}
		return etiFechaDigital;
	}

	/**
	 * This method initializes etiZonaHoraria
	 * 
	 * @return Multiway.comun.Label
	 */
	public Label getEtiZonaHoraria() {
		if (etiZonaHoraria == null) {
			etiZonaHoraria = new LabelBold("-");
		}
		return etiZonaHoraria;
	}

	/**
	 * This method initializes barraTop
	 * 
	 * @return Multiway.barra.BarraBotonesGraficos
	 */
	public BarraBotonesGraficos getBarraTop() {
		if (barraTop == null) {
			barraTop = new BarraBotonesGraficos("Reloj", BarraBotonesGraficos.BTN_AYUDA);
		}
		return barraTop;
	}

	/**
	 * This method initializes barra
	 * 
	 * @return Multiway.barra.BarraBotonesGraficos
	 */
	public BarraBotonesGraficos getBarra() {
		if (barra == null) {
			// Toolbar with add, delete, modify and order buttons; the order button runs the
			// past-holiday check rather than a plain sort.
			barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM|BarraBotonesGraficos.BTN_ORDENA);
			barra.getBtnOrdenar().setToolTipText("Corregir los feriados cumplidos");
			barra.getBtnOrdenar().addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent arg0) {
					check_feriados();
				}
			});
		}
		return barra;
	}
	
	/**
	 * The table and every holiday action work on this shared list, so edits are kept in the global
	 * data.
	 */
	private ListaRegDB<RegDiaFeriado> getFeriados() { return Cons.d.listaDbFeriados; }
	
	public TablaDeRegistros<RegDiaFeriado> getTbFeriado() {
		if (tbFeriado == null) {
			VistaTablaDiaFeriado vista = new VistaTablaDiaFeriado(getFeriados());
			tbFeriado = new TablaDeRegistros<RegDiaFeriado>(vista);
			// Routes table selection, edit, add and delete events to the panel's handlers, which
			// keep buttons and focus in step.
			tbFeriado.notificarme(getBarra(), new EventoDeAviso() {
				public void nuevaSeleccion() { bloqueoBotones(); }
				public void editarSeleccion() { modificar(); }
				public void agregarNuevo() { agregar(); }
				public void borrarSeleccion() { borrar(); }
			});
		}
		return tbFeriado;
	}
}
