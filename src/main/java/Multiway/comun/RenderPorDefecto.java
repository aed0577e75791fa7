/*
 * Default table renderer that recolours cells by rules registered through setColorString. For each
 * cell it reads the row's value in each rule's column and takes the first rule whose text that
 * value contains, applying that rule's selected or unselected colours. When no rule matches, it
 * uses the renderer's own fallback colours or the table's. A disabled table gets grey text on
 * white. The search state lives in instance fields that each call overwrites.
 */
package Multiway.comun;

import Multiway.Cons;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class RenderPorDefecto extends DefaultTableCellRenderer {
	
	private static final long serialVersionUID = 1L;

	//desde otros objetos puedo especificar colores distintos segun el string encontrado
	private class _ColorCadena {
		/**
		 * One rule holds four colours, where null means use the table's colour, plus the text to
		 * look for and the column whose value is searched.
		 */
		private Color unselectedForeground=null, unselectedBackground=null, selectedForeground=null, selectedBackground=null;
		private String Cadena=null;
		private int Columna=0;
	}
	
	private String Cadena;
	private boolean encontro;
	/**
	 * These are the fallback colours when no rule matches: the unselected pair starts as the
	 * renderer's initial colours, and a null selected pair selects the table's selection colours.
	 */
	private Color unselectedForeground=null, unselectedBackground=null, selectedForeground=null,  selectedBackground=null;
	private int i, j;
	
	private Vector<_ColorCadena> ColorCadena=new Vector<_ColorCadena>() ;
	
	
	public RenderPorDefecto() {
		unselectedForeground = super.getForeground();
		unselectedBackground = super.getBackground();
	}
	
	// 1) string a buscar; 2)columna donde mirar el contenido; y los 4 colores (null usa el color por defecto de la tabla)
	public void setColorString(String Cadena, int Columna, Color unselectedForeground, Color unselectedBackground, Color selectedForeground, Color selectedBackground) {

		// Rules are appended, never replaced, so when two rules share the same text only the
		// earlier one can match.
		_ColorCadena aux=new _ColorCadena();
		
		aux.Cadena=Cadena; aux.Columna=Columna;
		aux.unselectedBackground=unselectedBackground;  aux.unselectedForeground=unselectedForeground;
		aux.selectedBackground=selectedBackground; aux.selectedForeground=selectedForeground;
		
		ColorCadena.addElement(aux);
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
		// renderizar el objeto
		super.getTableCellRendererComponent(table, value,  isSelected, hasFocus, row, column); 
		
		if (table.isEnabled()) {
		
			//si está seleccionado
			if (isSelected) {
				// si encuentra la cadena, pinta los colores indicados para string encontrados
				if (ColorCadena.size() > 0) {
					j = 0;
					while(j < ColorCadena.size()) {
							// This reads rule j's column and then tests that value against the
							// text of every rule, not only rule j. Example: with rules A (text
							// "ERR", column 2) and B (text "OK", column 3), if column 2 holds
							// "OK", B's colours are applied.
							Cadena = table.getValueAt(row, ColorCadena.elementAt(j).Columna).toString();
							encontro = false;
							for (i=0; i<ColorCadena.size() ; i++) {
								if (Cadena.contains(ColorCadena.elementAt(i).Cadena)) {
									super.setForeground(ColorCadena.elementAt(i).selectedForeground != null ? ColorCadena.elementAt(i).selectedForeground : table.getSelectionForeground());
									super.setBackground(ColorCadena.elementAt(i).selectedBackground != null ? ColorCadena.elementAt(i).selectedBackground : table.getSelectionBackground());
									encontro = true; break;
								}
							}
							if (encontro){
								break;
							}
							j++;
					}
					// si no encuentra, pinta los colores para string no encontrado (si los hay)
					if (!encontro) {
						// This is reached when no rule's text appears in any ruled column.
						super.setForeground(selectedForeground != null ? selectedForeground : table.getSelectionForeground());
						super.setBackground(selectedBackground != null ? selectedBackground : table.getSelectionBackground());
					}
				} else {
					// pinta los colores para string no encontrado (si los hay)
					
					super.setForeground(selectedForeground != null ? selectedForeground : table.getSelectionForeground());
					super.setBackground(selectedBackground != null ? selectedBackground : table.getSelectionBackground());
				}
			} else {
				//no seleccionada
				if (ColorCadena.size() > 0) {
					j = 0;
					while(j < ColorCadena.size()){
							Cadena=table.getValueAt(row, ColorCadena.elementAt(j).Columna).toString();
							encontro = false;
							for (int i=0; i<ColorCadena.size() ; i++){
								if (Cadena.contains(ColorCadena.elementAt(i).Cadena)) {
									// Null rule colours fall back to the table's normal colours
									// here, not to the renderer's fallback pair.
									super.setForeground(ColorCadena.elementAt(i).unselectedForeground != null ? ColorCadena.elementAt(i).unselectedForeground : table.getForeground());
									super.setBackground(ColorCadena.elementAt(i).unselectedBackground != null ? ColorCadena.elementAt(i).unselectedBackground : table.getBackground());
									encontro = true;
									break;
								}
							}
							if (encontro){
								break;
							} 
							j++;
					}
					
					if (!encontro) {
						super.setForeground(unselectedForeground != null ? unselectedForeground : table.getForeground());
						super.setBackground(unselectedBackground != null ? unselectedBackground : table.getBackground());
					}
				} else {
					
					super.setForeground(unselectedForeground != null ? unselectedForeground : table.getForeground());
					super.setBackground(unselectedBackground != null ? unselectedBackground : table.getBackground());
				}
			}
			setEnabled(true);	
		} else {
			// !table.isEnabled()
			super.setForeground(Color.GRAY);
			// A disabled table ignores all rules and the selection.
			super.setBackground(Color.WHITE);
        	setEnabled(false);
		}	
		setFont(Cons.Letra_Default);
		return this;
	}
}
