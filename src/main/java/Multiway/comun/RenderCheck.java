/*
 * Renders Boolean table cells with one reused checkbox. It is centred, ticked from the cell value
 * and enabled only while the table is. Selected rows take the table's selection colours; other
 * rows get a white background.
 */
package Multiway.comun;

import Multiway.Cons;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class RenderCheck extends Check implements TableCellRenderer{
	
	private static final long serialVersionUID = 1L;

	@Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Color selec=table.getSelectionBackground(), tselec=table.getSelectionForeground();
        if (table.isEnabled()) {
        	setEnabled(true);
	        if (isSelected) {
	        	setForeground(tselec); 
	        	setBackground(selec);
	        } else      {
	        	setBackground(Color.WHITE);
	    	}
        } else {
        	setEnabled(false);
    		setBackground(Color.WHITE);
        }
        // The value is cast and unboxed, so this renderer expects a Boolean value in every cell of
        // the column.
        setSelected((Boolean) value);
        setHorizontalAlignment(SwingConstants.CENTER);
        Cons.repintar(this);
        return this;
    }
}
