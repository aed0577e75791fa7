/*
 * Renders a holiday date cell as left-aligned text in the default font, painting it gray when
 * RegDiaFeriado reports that date as past.
 */
package Multiway.paneles.reloj;

import Multiway.Cons;
import Multiway.datos.RegDiaFeriado;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Muestra la fecha del feriado ("dd/mm/yyyy"). Los feriados ya cumplidos, los que corrige el
 * botón "Corregir los feriados cumplidos", se muestran en gris.
 */
public class RenderLineaFeriado extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public RenderLineaFeriado() {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Null becomes an empty string, so the check below never sees null; an empty cell is
		// painted black without building a RegDiaFeriado.
		String txt = (value == null) ? "" : value.toString();
		super.getTableCellRendererComponent(table, txt, isSelected, hasFocus, row, column);

		// Selection colors win over the gray, so a past holiday looks like any other selected row.
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			if (!txt.isEmpty() && new RegDiaFeriado(txt).estaVencido())
				setForeground(Color.gray);
			else
				setForeground(Color.black);
			setBackground(Color.white);
		}
		setHorizontalAlignment(SwingConstants.LEFT);
		setFont(Cons.Letra_Default);
		return this;
	}
}
