/*
 * Renders String and Integer cells as left-aligned text in the default font, black on white, using
 * the table's selection colours for selected rows. The label is disabled whenever the table is. A
 * null value shows as empty text, and a cell whose text is exactly "{ time out }" in an enabled
 * table turns white on red.
 */
package Multiway.comun;

import Multiway.Cons;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

//Para poder mostrar correctamente el contenido de los string y número
public class RenderLabel extends Label implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		Color baSelec = table.getSelectionBackground(), foSelec = table.getSelectionForeground();
		
		this.setOpaque(true);
		setBackground(Color.WHITE);
		setForeground(Color.BLACK);
		
		if (table.isEnabled()) {
			setEnabled(true);
	        if (isSelected) {
	        	setForeground(foSelec); setBackground(baSelec);
	        } else {
	        	setBackground(Color.WHITE);
	        	setForeground(Color.BLACK);
	    	}
	        if (value != null) {
	        	String regVal=value.toString();
	        	// This runs after the selection colours are set, so the time-out colours win even
	        	// on a selected row; any other text gets a black foreground here, which replaces
	        	// the selection foreground.
	        	conTimeOut(regVal,this);
	        }
		} else {
			setEnabled(false);
    		setBackground(Color.WHITE);
		}
		
		if (value != null) {
			setText(value.toString());
		} else { 
			setText("");
		}
		setHorizontalAlignment(SwingConstants.LEFT);
		setFont(Cons.Letra_Default);
		
		Cons.repintar(this);
		
          return this;
	}
	
	private void conTimeOut(String valor, Label label) {
		if (valor.equals("{ time out }")) {
			label.setForeground(Color.WHITE);
			label.setBackground(Color.RED);
		} else setForeground(Color.BLACK);
	}
}
