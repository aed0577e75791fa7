/*
 * Renders a table cell as right-aligned text in the default font, reusing one label for every
 * cell. Selection colours apply only while the table is enabled; otherwise cells are black on
 * white, and a null value shows as empty.
 */
package Multiway.comun;

import Multiway.Cons;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Celda con el texto alineado a la derecha, para los valores numéricos.
 */
public class RenderAlignDerecha extends Label implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public RenderAlignDerecha(){
		super();
		// Opaque so that each cell's background colour is painted.
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable tabla, Object valor, boolean isSelected, boolean hasFocus, int row, int column)
	{
		setEnabled(tabla.isEnabled());
		if(isSelected && tabla.isEnabled())
		{
			setForeground(tabla.getSelectionForeground());
			setBackground(tabla.getSelectionBackground());
		}
		else
		{
			setForeground(Color.black);
			setBackground(Color.white);
		}
		if (valor != null)
			setText(valor.toString());
		else
			setText("");
		setHorizontalAlignment(SwingConstants.RIGHT);
		setFont(Cons.Letra_Default);
		return this;
	}
}
