/*
 * Lays out a panel bordered "Tiempos máximos" with integer fields for dialing and bridge wait
 * times. Each field is created on first use by its private getter. Each public getter parses the
 * field text back to an int and returns a fixed default when parsing fails. Each setter writes an
 * int as text. The three router-only rows are added to the layout only in router view, but their
 * getters and setters still work because the fields are created on demand.
 */
package Multiway.paneles.admin;

import Multiway.Cons;
import Multiway.comun.EditEntero;
import Multiway.comun.Label;
import Multiway.paneles.PanelClaseBase;

import java.awt.Dimension;

public class SubPanelEsperaDiscado extends PanelClaseBase {

	private static final long serialVersionUID = 1L;
	private Label etiEsperaPrimerDial;
	private EditEntero txtEspera1erDig;		//Tiempo de espera del primer dígito
	private EditEntero txtEsperaNextDig;	//Tiempo entre dígitos
	private EditEntero txtEsperaMaximaSal;      
	private EditEntero txtEsperaMaximaEntrante;   
	private EditEntero txtMaxPuenteFXO;

	public SubPanelEsperaDiscado() {
		super(true);
		// Rows are added top to bottom in call order, so the order of these calls is the on-screen
		// order.
		setBordeBold("Tiempos máximos");
		// The first row pads with a blank Label as its third component, unlike the two-component
		// rows that follow.
		add3ComponentesAPanel(
				getEtiPrimerDial(),
				getTxt1erDig().getEditConLabel(" segundos"),
				new Label(" "), 5, true
		);
		add2ComponentesAPanel(
				new Label("Espera interdígito:"),
				getTxtNextDig().getEditConLabel(" segundos"), 5
		);
		// Outside router view these three fields are never placed on screen. Unless a setter fills
		// them, their text stays empty, so their getters return the defaults 7, 5 and 20.
		if (Cons.EsVistaEnrutador()) {
			//espera máxima para discado, en segundos
			add2ComponentesAPanel(
					new Label("Espera menú saliente:"),
					getTxtMaxSaliente().getEditConLabel(" segundos"), 5
			);
			add2ComponentesAPanel(
					new Label("Espera menú entrante:"),
					getTxtMaxEntrante().getEditConLabel(" segundos"), 5
			);
			add2ComponentesAPanel(
					new Label("Tiempo máximo FXO-FXO:"),
					getTxtMaxPuenteFXO().getEditConLabel(" minutos"), 5
			);
		}
		// Runs once, after every row has been added.
		finComponentesPanel();
	}
	
	private EditEntero getTxt1erDig() {
		if (txtEspera1erDig == null) {
			txtEspera1erDig = new EditEntero();
			txtEspera1erDig.setToolTipText("Tiempo de espera máximo por discado, en segundos");
		}
		return txtEspera1erDig;
	}

	/**
	 * Any exception from parsing falls back to 10; for example empty text or "abc" both give 10,
	 * while "12" gives 12.
	 */
	public int getEspera1erDig() {
		try {
			return Integer.parseInt(getTxt1erDig().getText());
		} catch (Exception e) {
			return 10;
		}
	}
	public void setEspera1erDig(int espera1erDig) {
		// Writes the value as typed with no range check, so for example -1 is shown as "-1".
		getTxt1erDig().setText(""+espera1erDig);
	}

	private EditEntero getTxtNextDig() {
		if (txtEsperaNextDig == null) {
			txtEsperaNextDig = new EditEntero();
			txtEsperaNextDig.setToolTipText("Tiempo de espera máximo por discado, en segundos");
		}
		return txtEsperaNextDig;
	}

	/**
	 * Falls back to 3 when the text is empty or not a number.
	 */
	public int getEsperaNextDig() {
		try {
			return Integer.parseInt(getTxtNextDig().getText());
		} catch (Exception e) {
			return 3;
		}
	}
	public void setEsperaNextDig(int esperaNextDig) {
		getTxtNextDig().setText(""+esperaNextDig);
	}
	
	private Label getEtiPrimerDial() {
		if (etiEsperaPrimerDial == null) {
			etiEsperaPrimerDial = new Label("Espera primer discado:");
			// Only this first label gets a fixed preferred size of 220 by 16.
			etiEsperaPrimerDial.setPreferredSize(new Dimension(220, 16));
		}
		return etiEsperaPrimerDial;
	}
	
	//**************************************************************************
	//espera máxima para discado, en segundos
	//**************************************************************************

	private EditEntero getTxtMaxSaliente() {
		if (txtEsperaMaximaSal == null) {
			txtEsperaMaximaSal = new EditEntero();
			txtEsperaMaximaSal.setToolTipText("Tiempo de espera máximo por discado, en segundos");
		}
		return txtEsperaMaximaSal;
	}
	/**
	 * Falls back to 7 when the text is empty or not a number.
	 */
	public int getEsperaSaliente() {
		try {
			return Integer.parseInt(getTxtMaxSaliente().getText());
		} catch (Exception e) {
			return 7;
		}
	}
	public void setEsperaSaliente(int esperaMaximaDiscado) {
		getTxtMaxSaliente().setText(""+esperaMaximaDiscado);
	}

	private EditEntero getTxtMaxEntrante() {
		if (txtEsperaMaximaEntrante == null) {
			txtEsperaMaximaEntrante = new EditEntero();
			txtEsperaMaximaEntrante.setToolTipText("Tiempo de espera máximo por discado, en segundos");
		}
		return txtEsperaMaximaEntrante;
	}
	/**
	 * Falls back to 5 when the text is empty or not a number.
	 */
	public int getEsperaEntrante() {
		try {
			return Integer.parseInt(getTxtMaxEntrante().getText());
		} catch (Exception e) {
			return 5;
		}
	}
	public void setEsperaEntrante(int esperaEntrante) {
		getTxtMaxEntrante().setText(""+esperaEntrante);
	}
	
	//**************************************************************************
	//tiempo máximo de comunicación entre módulos FXO
	//**************************************************************************

	private EditEntero getTxtMaxPuenteFXO() {
		if (txtMaxPuenteFXO == null) {
			txtMaxPuenteFXO = new EditEntero();
			// This field is in minutes, while the other fields are in seconds.
			txtMaxPuenteFXO.setToolTipText("Tiempo máximo de comunicación entre dos módulos FXO, en minutos");
		}
		return txtMaxPuenteFXO;
	}
	/**
	 * Falls back to 20 minutes when the text is empty or not a number.
	 */
	public int getMaxPuenteFXO() {
		try {
			return Integer.parseInt(getTxtMaxPuenteFXO().getText());
		} catch (Exception e) {
			return 20;
		}
	}
	public void setMaxPuenteFXO(int esperaPuente) {
		getTxtMaxPuenteFXO().setText(""+esperaPuente);
	}
}
