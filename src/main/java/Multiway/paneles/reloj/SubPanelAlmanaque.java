/*
 * Swing panel for viewing and editing a date, a time and a UTC offset with combo boxes, optionally
 * filled from this PC's clock. The constructor flags choose which rows are built, and each combo
 * is created lazily by its getter, so a null field marks a row that is absent and guards later
 * code. The date combos recompute a weekday label on every change, and that label also serves as
 * the validity flag. The panel registers with the shared timer on creation and is dropped through
 * seCerroElDialogo. updateReloj sends the chosen values to the device and copies them into
 * RegReloj only after an OK reply.
 */
package Multiway.paneles.reloj;

import Multiway.Cons;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.Combo;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comunicacion.Comunicador;
import Multiway.datos.RegReloj;
import Multiway.dialogos.EventoDialogo;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JPanel;

public class SubPanelAlmanaque extends JPanel {

	private static final long serialVersionUID = 1L;
	private Check ckTomarHora;
	
	private Combo cbDia, cbMes, cbAño;
	private Combo cbHora, cbMinuto, cbSegundo;
	private Combo cbZonaH, cbUTCMinuto;

	private Label diaSemana;

	private static final String dayname[] = { "", "Domingo", "Lunes", "Martes",
			"Miércoles", "Jueves", "Viernes", "Sábado" };

	public SubPanelAlmanaque(boolean fecha, boolean hora, boolean zona,
			boolean horaPC) {
		// One constraints object is mutated cell by cell, so gridx, gridwidth and insets must be
		// reset after each special cell or they carry over into the next one.
		final GridBagConstraints grilla = new GridBagConstraints();
		setLayout(new GridBagLayout());

		grilla.insets = new Insets(5, 5, 5, 5);
		grilla.fill = GridBagConstraints.HORIZONTAL;
		grilla.anchor = GridBagConstraints.WEST;
		grilla.gridwidth = 1;
		grilla.gridy = 0;

		// The checkbox spans the columns that the rows below use. With a date plus a time or zone
		// row, the month takes two columns, so day, month and year fill columns 1 to 4. A date
		// alone fills 1 to 3, a time alone 1 to 3, and a zone alone 1 to 2.
		if (horaPC) {
			grilla.gridx = 1;
			if (fecha) {
				grilla.gridwidth = 3;
				if (hora || zona)
					grilla.gridwidth = 4;
			} else if (hora) {
				grilla.gridwidth = 3;
			} else if (zona) {
				grilla.gridwidth = 2;
			}
			add(getCkTomarHora(), grilla);

			grilla.gridwidth = 1;
			grilla.gridy++;
		}

		grilla.gridx = 0;
		if (fecha) {
			add(new LabelBold("Fecha:"), grilla);

			grilla.gridx++;
			add(getCbDia(), grilla);

			grilla.gridx++;
			if (hora || zona)
				grilla.gridwidth = 2;
			add(getCbMes(), grilla);
			
			// Advancing by the month's width puts the year in column 4 when the month spans two
			// columns, or in column 3 otherwise.
			grilla.gridx += grilla.gridwidth;
			grilla.gridwidth = 1;
			add(getCbAño(), grilla);

			grilla.gridy++;
			grilla.gridx = 1;
			grilla.gridwidth = 3;
			grilla.insets = new Insets(5, 5, 10, 5);
			add(getLblSemana(), grilla);
			grilla.gridwidth = 1;
			grilla.insets = new Insets(5, 5, 5, 5);
			grilla.gridx = 0;
			grilla.gridy++;
		}

		if (hora) {
			add(new LabelBold("Hora:"), grilla);

			grilla.gridx++;
			add(getCbHora(), grilla);

			grilla.gridx++;
			add(getCbMinuto(), grilla);

			grilla.gridx++;
			add(getCbSegundo(), grilla);

			grilla.gridx = 0;
			grilla.gridy++;
		}

		if (zona) {
			// The extra top gap separates the zone row only when other rows sit above it.
			if (fecha || hora)
				grilla.insets = new Insets(20, 5, 5, 5);

			add(new LabelBold("Zona horaria:"), grilla);

			grilla.gridx++;
			add(getCbZonaHoraria(), grilla);

			grilla.gridx++;
			add(getCbUTCMinuto(), grilla);
		}

		// Registers this panel with the shared timer. seCerroElDialogo later passes null to
		// unregister it.
		Cons.getMyTimer().ActualizarSubPanelAlmanaque(this, false);
	}

	private Label getLblSemana() {
		if (diaSemana == null) {
			diaSemana = new Label();
		}
		return diaSemana;
	}

	/**
	 * With lenient mode off, get throws for impossible dates instead of rolling them over. For
	 * example, day 31 with month 2 fails and shows the red text that esIngresoValido detects.
	 */
	private void updateDiaSemana() {
		try {
			final GregorianCalendar d = new GregorianCalendar();
			d.setLenient(false);
			d.set(getYear(), getMonth() - 1, getDay());
			// DAY_OF_WEEK runs from 1 (Sunday) to 7, which is why dayname has an empty entry at
			// index 0.
			final int dw = d.get(Calendar.DAY_OF_WEEK);
			getLblSemana().setText(dayname[dw]);
			getLblSemana().setForeground(Color.BLACK);
		} catch (final Exception e) {
			getLblSemana().setText("Fecha inválida");
			getLblSemana().setForeground(Color.RED);
		}
	}

	/**
	 * Validity is read back from the weekday label: the error text contains "inv", and none of the
	 * weekday names do. Without a date row there is nothing to check, so the result is true.
	 */
	public boolean esIngresoValido() {
		if (cbDia != null)
			return !getLblSemana().getText().contains("inv");
		return true;
	}

	public void update1Segundo() {
		setRelojPC();
	}

	public void seCerroElDialogo() {
		Cons.getMyTimer().ActualizarSubPanelAlmanaque(null, false);
	}

	private Check getCkTomarHora() {
		if (ckTomarHora == null) {
			ckTomarHora = new CheckBold("Sincronizar con el reloj de esta PC");
			ckTomarHora.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					boolean en = true;
					// When checked, the PC clock drives the values, so the combos are disabled and
					// the timer is told to keep refreshing. Only rows that were built are touched.
					if (ckTomarHora.isSelected()) {
						en = false;
						setRelojPC();
						Cons.getMyTimer().ActualizarSubPanelAlmanaque(true);
					} else {
						Cons.getMyTimer().ActualizarSubPanelAlmanaque(false);
					}
					if (cbDia != null) {
						getCbDia().setEnabled(en);
						getCbMes().setEnabled(en);
						getCbAño().setEnabled(en);
					}
					if (cbHora != null) {
						getCbHora().setEnabled(en);
						getCbMinuto().setEnabled(en);
						getCbSegundo().setEnabled(en);
					}
				}
			});
		}
		return ckTomarHora;
	}

	// COMBO AÑO
	private Combo getCbAño() {
		if (cbAño == null) {
			cbAño = new Combo();
			final int año = RegReloj.getAnio();
			// Lists 21 years centred on RegReloj's year, and index 10 below selects that year
			// itself.
			for (int i = -10; i <= 10; i++) {
				cbAño.addItem("" + (año + i));
			}
			cbAño.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateDiaSemana();
				}
			});
			cbAño.setSelectedIndex(10);
		}
		return cbAño;
	}

	/**
	 * Selects the matching entry. A year outside the prebuilt range is appended and selected at
	 * index n, the old item count; for example, 21 items plus one new entry gives index 21.
	 */
	private void setYear(int año) {
		final String seta = "" + año;
		final int n = getCbAño().getItemCount();
		for (int i = 0; i < n; i++) {
			final String a = getCbAño().getItemAt(i);
			if (a.equals(seta)) {
				getCbAño().setSelectedIndex(i);
				return;
			}
		}
		getCbAño().addItem(seta);
		getCbAño().setSelectedIndex(n);
	}

	/**
	 * Falls back to RegReloj's year when the selected item is not a parsable number.
	 */
	private int getYear() {
		final String a = (String) getCbAño().getSelectedItem();
		try {
			return Integer.parseInt(a);
		} catch (final Exception e) {
		}
		return RegReloj.getAnio();
	}

	/**
	 * Zero-pads to four digits, so 987 becomes "0987".
	 */
	private String getYear4() {
		String y = "" + getYear();
		while (y.length() < 4)
			y = "0" + y;
		return y;
	}

	// COMBO MES
	private Combo getCbMes() {
		if (cbMes == null) {
			cbMes = new Combo();
			for (int i = 0; i < Cons.dataMES.length; i++) {
				cbMes.addItem(Cons.dataMES[i]);
			}
			cbMes.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateDiaSemana();
				}
			});
			// Month and day entries are indexed from 0 for value 1, so getMonth and getDay add 1
			// back and the setters subtract it.
			cbMes.setSelectedIndex(RegReloj.getMes() - 1);
		}
		return cbMes;
	}

	private void setMonth(int mes) {
		// Out-of-range values leave the current selection unchanged instead of failing.
		if (!(mes < 1 || mes > 12)) {
			getCbMes().setSelectedIndex(mes - 1);
		}
	}

	private int getMonth() {
		return getCbMes().getSelectedIndex() + 1;
	}

	private String getMonth2() {
		final int d = getMonth();
		if (d < 10)
			return "0" + d;
		return "" + d;
	}

	// COMBO DIA
	private Combo getCbDia() {
		if (cbDia == null) {
			cbDia = new Combo();
			for (int i = 0; i < Cons.dataDIA.length; i++) {
				cbDia.addItem(Cons.dataDIA[i]);
			}
			cbDia.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateDiaSemana();
				}
			});
			cbDia.setSelectedIndex(RegReloj.getDia() - 1);
		}
		return cbDia;
	}

	private void setDay(int dia) {
		if (!(dia < 1 || dia > 31)) {
			getCbDia().setSelectedIndex(dia - 1);
		}
	}

	private int getDay() {
		return getCbDia().getSelectedIndex() + 1;
	}

	private String getDay2() {
		final int d = getDay();
		if (d < 10)
			return "0" + d;
		return "" + d;
	}

	public void setToday() {
		setDay(RegReloj.getDia());
		setMonth(RegReloj.getMes());
		setYear(RegReloj.getAnio());
		updateDiaSemana();
	}

	/**
	 * Expects day/month/year separated by "/". A missing part or a non-number falls back to today,
	 * and a single part that is out of range is skipped by its setter.
	 */
	public void setDate(String date) {
		try {
			final String parts[] = date.split("/");
			setDay(Integer.parseInt(parts[0]));
			setMonth(Integer.parseInt(parts[1]));
			setYear(Integer.parseInt(parts[2]));
		} catch (final Exception e) {
			setToday();
		}
		updateDiaSemana();
	}

	/**
	 * Returns a zero-padded dd/mm/yyyy string, in the same order that setDate parses.
	 */
	public String getDate() {
		return getDay2() + "/" + getMonth2() + "/" + getYear4();
	}

	// COMBO HORA
	private Combo getCbHora() {
		if (cbHora == null) {
			cbHora = new Combo();
			for (int i = 0; i < Cons.dataHora.length; i++) {
				cbHora.addItem(Cons.dataHora[i]);
			}
		}
		return cbHora;
	}

	private void setHour(int hora) {
		if (!(hora < 0 || hora > 23)) {
			getCbHora().setSelectedIndex(hora);
		}
	}

	private int getHour() {
		return getCbHora().getSelectedIndex();
	}

	// COMBO MINUTO
	private Combo getCbMinuto() {
		if (cbMinuto == null) {
			cbMinuto = new Combo();
			for (int i = 0; i < Cons.dataMS.length; i++) {
				cbMinuto.addItem(Cons.dataMS[i]);
			}
		}
		return cbMinuto;
	}

	private void setMinute(int minutos) {
		if (!(minutos < 0 || minutos > 59)) {
			getCbMinuto().setSelectedIndex(minutos);
		}
	}

	private int getMinute() {
		return getCbMinuto().getSelectedIndex();
	}

	// COMBO SEGUNDO
	private Combo getCbSegundo() {
		if (cbSegundo == null) {
			cbSegundo = new Combo();
			for (int i = 0; i < Cons.dataMS.length; i++) {
				cbSegundo.addItem(Cons.dataMS[i]);
			}
		}
		return cbSegundo;
	}

	private void setSeconds(int segundos) {
		if (!(segundos < 0 || segundos > 59)) {
			getCbSegundo().setSelectedIndex(segundos);
		}
	}

	private int getSeconds() {
		return getCbSegundo().getSelectedIndex();
	}

	// COMBO ZONA HORARIA
	private Combo getCbZonaHoraria() {
		if (cbZonaH == null) {
			cbZonaH = new Combo();
			for (int i = 0; i < Cons.dataZonaH.length; i++) {
				cbZonaH.addItem(Cons.dataZonaH[i]);
			}
		}
		return cbZonaH;
	}

	/**
	 * Offsets from -13 to 13 hours map to indexes 0 to 26; for example, -3 selects index 10.
	 * getZonaH subtracts 13 to get the offset back.
	 */
	private void setZonaH(int difHoraUTC) {
		if (!(difHoraUTC < -13 || difHoraUTC > 13)) {
			getCbZonaHoraria().setSelectedIndex(difHoraUTC + 13);
		}
	}

	private int getZonaH() {
		return getCbZonaHoraria().getSelectedIndex() - 13;
	}

	// COMBO ZONA HORARIA [MINUTO]
	private Combo getCbUTCMinuto() {
		if (cbUTCMinuto == null) {
			cbUTCMinuto = new Combo();
			for (int i = 0; i < Cons.dataMS.length; i++) {
				cbUTCMinuto.addItem(Cons.dataMS[i]);
			}
		}
		return cbUTCMinuto;
	}

	private void setUTCMinute(int minutos) {
		if (!(minutos < 0 || minutos > 59)) {
			getCbUTCMinuto().setSelectedIndex(minutos);
		}
	}

	private int getUTCMinute() {
		return getCbUTCMinuto().getSelectedIndex();
	}

	// OPERACIONES
	private void setRelojPC() {
		// Reads the PC clock once, so the date and time come from the same instant. Rows that were
		// not built are skipped.
		final Calendar calendario = new GregorianCalendar();
		try {
			if (cbDia != null) {
				setDay(calendario.get(Calendar.DAY_OF_MONTH));
				setMonth(calendario.get(Calendar.MONTH) + 1);
				setYear(calendario.get(Calendar.YEAR));
				updateDiaSemana();
			}
			if (cbHora != null) {
				setHour(calendario.get(Calendar.HOUR_OF_DAY));
				setMinute(calendario.get(Calendar.MINUTE));
				setSeconds(calendario.get(Calendar.SECOND));
			}
		} catch (final Exception e) {
		}
	}

	public void setRelojEquipo() {
		// The counter i caps the retries at 10 passes. If no pass reads the same second twice, the
		// values from the last pass remain.
		int segs, segs2, i = 10;
		// Reintenta hasta leer una hora estable (el segundo no cambió durante la lectura)
		do {
			segs = RegReloj.getSegundo();
			setYear(RegReloj.getAnio());
			setMonth(RegReloj.getMes());
			setDay(RegReloj.getDia());
			setHour(RegReloj.getHora());
			setMinute(RegReloj.getMinuto());
			segs2 = RegReloj.getSegundo();
			setSeconds(segs2);
			if (segs2 == segs) {
				updateDiaSemana();
				break;
			}
		} while (--i != 0);
		// The zone is set once, outside the retry loop.
		setZonaH(RegReloj.getUTCHora());
		setUTCMinute(RegReloj.getUTCMinuto());
	}

	public void updateReloj() {
		if (ckTomarHora != null)
			if (getCkTomarHora().isSelected()) {
				setRelojPC();
			}
		// The command uses unpadded numbers, unlike getDate, and ends with a fixed ":0". When
		// ckTomarHora is checked, the values were just refreshed from the PC clock.
		final String comando = "sclk" + getDay() + "/" + getMonth() + "/"
				+ getYear() + " " + getHour() + ":" + getMinute() + ":"
				+ getSeconds() + " " + getZonaH() + ":" + getUTCMinute()
				+ ":0";
		final Comunicador com = new Comunicador();
		com.execComandoCGI(comando, "Error al ajustar el reloj del equipo",
				new EventoDialogo() {
					public void acepto() {
						// The local RegReloj copy changes only on a reply containing "OK". The
						// values are read from the combos again when the reply arrives, not when
						// the command is sent.
						if (!strEvento.contains("OK")) {
							Cons.WError("No se pudo actualizar la hora del equipo");
							return;
						}
						RegReloj.ponerEnHora(SubPanelAlmanaque.this.getYear(),
								SubPanelAlmanaque.this.getMonth(),
								SubPanelAlmanaque.this.getDay(),
								SubPanelAlmanaque.this.getHour(),
								SubPanelAlmanaque.this.getMinute(),
								SubPanelAlmanaque.this.getSeconds());
						RegReloj.ponerEnZonaHoraria(SubPanelAlmanaque.this.getZonaH(),
								SubPanelAlmanaque.this.getUTCMinute());
					}
				});
	}

	@Override
	public void setEnabled(boolean enabled) {
		// JPanel does not pass enabling down to its children, so each direct child is set as well.
		super.setEnabled(enabled);
		for (int i = 0; i < getComponents().length; i++) {
			getComponent(i).setEnabled(enabled);
		}
	}
}
