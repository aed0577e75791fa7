package Multiway.paneles.locucion;

import Multiway.Cons;
import Multiway.comun.Label;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class RenderCarpetasYArchivos extends Label  implements TableCellRenderer{
	private static final long serialVersionUID = 1L;
	private Icon[] iconos = null;

	/**
	 * Crea una instancia de renderizador para cargar iconos de carpeta o archivo segun corresponda.
	 * 
	 * @param iconos arreglo de dos posiciones con los iconos que se van a utilizar.
	 */
	public RenderCarpetasYArchivos(Icon[] iconos){
		this.iconos = iconos;
	}
	/**
	 * Column 0 values starting with "/" are folders: they get iconos[0] and the slash is removed.
	 * Other non-empty names get iconos[1]. iconos must therefore hold at least two icons.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
		// Opaque, so the selection background is actually painted.
		setOpaque(true);
		String txt = null;
		if (value != null)	txt = value.toString();
		if (txt == null)	txt = "";
		if (column == 0 && txt.length() > 0 ){
			char aux = txt.charAt(0);
			if (aux == '/'){
				setIcon( iconos[0] );
				setText(txt.substring(1));
			} else {
					setIcon( iconos[1] );
					setText(txt);
			}
		} else {
			setIcon( null );
			setText(txt);
		}
		setForeground(table.getForeground());
		if(isSelected)	setBackground(table.getSelectionBackground());
		else			setBackground(table.getBackground());
		// The first two columns are left-aligned and the rest are right-aligned.
		if ( column < 2 )	setHorizontalAlignment ( JLabel.LEFT );
		else				setHorizontalAlignment ( JLabel.RIGHT );
		setFont(Cons.Letra_Default);
		return this;
	}
}
