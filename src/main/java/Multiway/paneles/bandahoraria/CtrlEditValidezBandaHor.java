/*
 * Dialog content for choosing optional start and end days of a band's validity period. Each bound
 * is a checkbox paired with a calendar, and ticking the box enables the calendar. An empty input
 * string means the bound is off, with the calendar showing today and disabled. verificar rejects a
 * ticked bound whose calendar entry is invalid. getDesde and getHasta return the calendar date for
 * a ticked bound and "" otherwise, the same convention the constructor reads.
 */
package Multiway.paneles.bandahoraria;

import Multiway.comun.CheckBold;
import Multiway.dialogos.ControlesEditDialogoSimple;
import Multiway.excepciones.NombreClaveInvalido;
import Multiway.paneles.reloj.SubPanelAlmanaque;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class CtrlEditValidezBandaHor extends ControlesEditDialogoSimple {
	private static final long serialVersionUID = 1L;
	private SubPanelAlmanaque calDesde, calHasta;
	private CheckBold chkDesde = new CheckBold("Inicia el día:");
	private CheckBold chkHasta;
	
	public CtrlEditValidezBandaHor(String desde, String hasta) {		
		// Casilla para activar la fecha de inicio
		chkDesde.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Habilita las fechas si está seleccionada la casilla de marca de nueva fecha
				getFechaDesde().setEnabled(chkDesde.isActive());
			}
		});
		// The grid rows are 0 start checkbox, 1 start calendar, 2 end checkbox, 3 end calendar.
		this.lamina.add(chkDesde, grilla);
		grilla.gridy = 1;
		this.lamina.add(getFechaDesde(), grilla);
		
		// Fecha inicial de inicio
		if (desde.isEmpty()) {
			chkDesde.setSelected(false);
			// Today is only a placeholder while the bound is off. getDesde ignores it unless the
			// box is ticked.
			getFechaDesde().setToday();
			getFechaDesde().setEnabled(false);
		} else {
			chkDesde.setSelected(true);
			getFechaDesde().setDate(desde);
			getFechaDesde().setEnabled(true);
		}
		
		// Casilla para activar la fecha de finalización
		grilla.gridy = 2;
		chkHasta = new CheckBold("Finaliza el día:");
		chkHasta.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Habilita las fechas si está seleccionada la casilla de marca de nueva fecha
				getFechaHasta().setEnabled(chkHasta.isActive());
			}
		});
		this.lamina.add(chkHasta, grilla);
		grilla.gridy = 3;
		// The end calendar takes row 3, under its checkbox.
		this.lamina.add(getFechaHasta(), grilla);
		
		// Fecha inicial de finalización
		if (hasta.isEmpty()) {
			chkHasta.setSelected(false);
			getFechaHasta().setToday();
			getFechaHasta().setEnabled(false);
		} else {
			chkHasta.setSelected(true);
			getFechaHasta().setDate(hasta);
			getFechaHasta().setEnabled(true);
		}
		this.add(lamina);
	}

	public SubPanelAlmanaque getFechaDesde() {
		if (this.calDesde == null) {
			this.calDesde = new SubPanelAlmanaque(true, false, false, false);
		}
		return this.calDesde;
	}
	
	public SubPanelAlmanaque getFechaHasta() {
		if (this.calHasta == null) {
			this.calHasta = new SubPanelAlmanaque(true, false, false, false);
		}
		return this.calHasta;
	}

	@Override
	public ImageIcon getIcono() {
		return null;
	}

	@Override
	public String getTitulo() {
		return "Período de validez de la banda horaria";
	}
	
	@Override
	public void reiniciar() {
	}

	@Override
	public Object verificar() throws NombreClaveInvalido {
		// Only ticked bounds are validated, so an unticked bound passes whatever its calendar
		// holds.
		if (this.chkDesde.isActive()) {
			if (!this.getFechaDesde().esIngresoValido()) {
				throw new NombreClaveInvalido("Debe indicar un día de inicio válido");
			}
		}
		if (this.chkHasta.isActive()) {
			if (!this.getFechaHasta().esIngresoValido()) {
				throw new NombreClaveInvalido("Debe indicar un día de finalización válido");
			}
		}
		// On success the dialog gets this controller back, and the caller then reads getDesde and
		// getHasta from it.
		return this;
	}

	public String getDesde() {
		// An unticked start returns "", meaning the period has no start day.
		if (this.chkDesde.isActive()) {
			return getFechaDesde().getDate();
		} else {
			return "";
		}
	}

	public String getHasta() {
		if (this.chkHasta.isActive()) {
			return getFechaHasta().getDate();
		} else {
			return "";
		}
	}


	
}
