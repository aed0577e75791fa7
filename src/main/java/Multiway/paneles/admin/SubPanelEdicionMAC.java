/*
 * Edits a MAC address as six two-character hex fields laid out in a row, separated by " : "
 * labels. setMAC parses a dash-separated string and fills the fields only if all six parts are
 * valid; otherwise it empties them. getMAC normalizes each field in place and joins them with
 * dashes, so reading the value also changes what is displayed.
 */
package Multiway.paneles.admin;

import Multiway.comun.EditTexto;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;

import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class SubPanelEdicionMAC extends JPanel {
	private static final long serialVersionUID = 1L;
	
	private EditTexto mac1 = null;
	private EditTexto mac2 = null;
	private EditTexto mac3 = null;
	private EditTexto mac4 = null;
	private EditTexto mac5 = null;
	private EditTexto mac6 = null;
	
	@Override
	public void setEnabled(boolean enabled) {
		// Also passes the flag to every child, separators included, so the whole row greys out
		// together.
		super.setEnabled(enabled);
		for (int i=0;i<this.getComponents().length;i++) {
			this.getComponent(i).setEnabled(enabled);
		}
	}

	public SubPanelEdicionMAC() {
		setLayout( new BoxLayout(this, BoxLayout.LINE_AXIS) );
		this.add(getMac1());
		this.add( getNewSeparadorMAC() );
		this.add(getMac2());
		this.add( getNewSeparadorMAC() );
		this.add(getMac3());
		this.add( getNewSeparadorMAC() );
		this.add(getMac4());
		this.add( getNewSeparadorMAC() );
		this.add(getMac5());
		this.add( getNewSeparadorMAC() );
		this.add(getMac6());
	}

	private Label getNewSeparadorMAC() {
		return new LabelBold(" : ");
	}

	/**
	 * Returns true only for exactly six dash-separated hex tokens, each from 0 to 255. For
	 * example, "00-1A-2B-3C-4D-5E" fills the fields, while "00-1A-2B" has three tokens and clears
	 * them. StringTokenizer skips empty tokens, so "00--1A-..." counts fewer parts. Tokens are
	 * stored as given, with no padding or case change.
	 */
	public boolean setMAC(String newMAC) {
		if (newMAC == null) {
			clear();
			return false;
		}
		StringTokenizer st = new StringTokenizer(newMAC, "-");
		if (st.countTokens() != 6) {
			clear();
			return false;
		}
		String[] comps = new String[6];

		// Fields are written only after all six tokens pass, so a failure never leaves a partly
		// loaded address; any failure clears all fields instead.
		for (int i=0;i<6;i++) {
			try {
				comps[i] = st.nextToken();
				int test = Integer.parseInt(comps[i], 16); // chequeo si parsea como numero hexadecimal
				if (test < 0 || test > 255)                // chequeo que este entre 0-FF
				{
					clear();
					return false;
				}
			}
			catch (Exception ex) {
				clear();
				return false;
			}
		}
		getMac1().setText(comps[0]);
		getMac2().setText(comps[1]);
		getMac3().setText(comps[2]);
		getMac4().setText(comps[3]);
		getMac5().setText(comps[4]);
		getMac6().setText(comps[5]);
		
		return true;
	}

	/**
	 * Works in three passes over the fields: out-of-range octets become 00 (checked only when all
	 * six are filled), empty ones become 00, and single characters get a leading 0. For example,
	 * "a", "", "1F", "2", "3", "4" gives "0a-00-1F-02-03-04".
	 */
	public String getMAC() {
		// Si algun octeto excede FF se reemplaza por 00
		if ( // si no completo la MAC ni lo pruebo
			(getMac1().getText().length()!=0) && 
			(getMac2().getText().length()!=0) && 
			(getMac3().getText().length()!=0) &&
			(getMac4().getText().length()!=0) && 
			(getMac5().getText().length()!=0) && 
			(getMac6().getText().length()!=0)
			)
		{
			if ( Integer.parseInt(getMac1().getText(), 16) > 255)
				getMac1().setText("00");
			if ( Integer.parseInt(getMac2().getText(), 16) > 255)
				getMac2().setText("00");
	        if ( Integer.parseInt(getMac3().getText(), 16) > 255)
				getMac3().setText("00");
			if ( Integer.parseInt(getMac4().getText(), 16) > 255)
				getMac4().setText("00");
			if ( Integer.parseInt(getMac5().getText(), 16) > 255)
				getMac5().setText("00");
			if ( Integer.parseInt(getMac6().getText(), 16) > 255)
				getMac6().setText("00");
		}
		if (getMac1().getText().length()==0)
			getMac1().setText("00");
		if (getMac2().getText().length()==0)
			getMac2().setText("00");
		if (getMac3().getText().length()==0)
			getMac3().setText("00");
		if (getMac4().getText().length()==0)
			getMac4().setText("00");
		if (getMac5().getText().length()==0)
			getMac5().setText("00");
		if (getMac6().getText().length()==0)
			getMac6().setText("00");
		
		if (getMac1().getText().length()==1)
			getMac1().setText("0"+getMac1().getText());
		if (getMac2().getText().length()==1)
			getMac2().setText("0"+getMac2().getText());
		if (getMac3().getText().length()==1)
			getMac3().setText("0"+getMac3().getText());
		if (getMac4().getText().length()==1)
			getMac4().setText("0"+getMac4().getText());
		if (getMac5().getText().length()==1)
			getMac5().setText("0"+getMac5().getText());
		if (getMac6().getText().length()==1)
			getMac6().setText("0"+getMac6().getText());

		String nip = getMac1().getText() +"-"+
			         getMac2().getText() +"-"+
			         getMac3().getText() +"-"+
			         getMac4().getText() +"-"+
			         getMac5().getText() +"-"+
			         getMac6().getText();
		return nip;
	}

	/**
	 * Leaves all six fields empty, which is the state setMAC uses for rejected input.
	 */
	private void clear() {
		getMac1().setText("");
		getMac2().setText("");
		getMac3().setText("");
		getMac4().setText("");
		getMac5().setText("");
		getMac6().setText("");
	}
	
	/**
	 * Each octet field is created on first call with the same arguments, including the hex-digit
	 * character set, and with the same width.
	 */
	public EditTexto getMac1() {
		if (mac1 == null) {
			mac1 = new EditTexto(2, true, "0123456789ABCDEFabcdef");
			mac1.setDimension40();
		}
		return mac1;
	}
	public EditTexto getMac2() {
		if (mac2 == null) {
			mac2 = new EditTexto(2, true, "0123456789ABCDEFabcdef");
			mac2.setDimension40();
		}
		return mac2;
	}
	public EditTexto getMac3() {
		if (mac3 == null) {
			mac3 = new EditTexto(2, true, "0123456789ABCDEFabcdef");
			mac3.setDimension40();
		}
		return mac3;
	}
	public EditTexto getMac4() {
		if (mac4 == null) {
			mac4 = new EditTexto(2, true, "0123456789ABCDEFabcdef");
			mac4.setDimension40();
		}
		return mac4;
	}
	public EditTexto getMac5() {
		if (mac5 == null) {
			mac5 = new EditTexto(2, true, "0123456789ABCDEFabcdef");
			mac5.setDimension40();
		}
		return mac5;
	}
	public EditTexto getMac6() {
		if (mac6 == null) {
			mac6 = new EditTexto(2, true, "0123456789ABCDEFabcdef");
			mac6.setDimension40();
		}
		return mac6;
	}
}
