/*
 * Renders each table cell as right-aligned blue text in the default font. The background is white,
 * or the table's selection background when the row is selected.
 */
package Multiway.comun;

import Multiway.Cons;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class RenderAlignDerechaFondoAzul extends Label implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public RenderAlignDerechaFondoAzul(){
		super();
		// The label must be opaque, or the background colour set for each cell is not painted.
		setOpaque(true);
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable tabla, Object valor, boolean isSelected, boolean hasFocus, int row, int column)
	{
		if(isSelected)
		{
			setForeground(Color.blue);
			setBackground(tabla.getSelectionBackground());
		}
		else
		{
			setForeground(Color.blue);
			setBackground(Color.white);
		}
		setText(String.valueOf(valor));
		setHorizontalAlignment(SwingConstants.RIGHT);
		setFont(Cons.Letra_Default);
		return this;
	}
}
