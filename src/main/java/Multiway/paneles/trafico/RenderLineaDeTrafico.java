package Multiway.paneles.trafico;

import Multiway.Cons;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Colors each cell by traffic type, using the first two letters of the type text, for example "Sa"
 * from "Saliente".
 */
public class RenderLineaDeTrafico extends DefaultTableCellRenderer {

	// Atributos ***************************************************
	private static final long serialVersionUID = 1L;
	private int align;
	private String tipoTrafico;

	public RenderLineaDeTrafico() {
		// Construye el Objeto sin valor en el campo
		super();
		align = SwingConstants.LEFT;
		tipoTrafico = null;
	}

	public RenderLineaDeTrafico(boolean alignDerecha) {
		// Construye el Objeto
		super();
		if (alignDerecha) {
			align = SwingConstants.RIGHT;
		} else {
			align = SwingConstants.LEFT;
		}
		tipoTrafico = null;
	}

	public RenderLineaDeTrafico(String conTipo, boolean alignDerecha) {
		// Construye el Objeto
		super();
		if (alignDerecha) {
			align = SwingConstants.RIGHT;
		} else {
			align = SwingConstants.LEFT;
		}
		tipoTrafico = conTipo;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Este método es el que retorna el Componente de la celda a dibujar.
		// En este caso, el mismo no se crea, sino que se reutiliza el mismo
		// Objeto y se
		// le asigna a los campos los valores correspondientes
		//
		if (value == null) {
			// Returns without setting text or colors, so the reused component keeps whatever the
			// last painted cell set.
			return this;
		}
		String txt = value.toString();
		if (!isSelected) {
			String tipo;
			if (tipoTrafico == null) {
				// Without a fixed type, column 1 must hold the type text from getTipo and be at
				// least two characters long. "Interno PBX" gives "In" and "Extensión" gives "Ex".
				tipo = table.getValueAt(row, 1).toString().substring(0, 2);
			} else {
				tipo = tipoTrafico;
			}
			if (tipo.equals("Sa")) {
				// Matches the "Ocupado" and "Cancelada" texts from getDuracionResultado.
				if (txt.startsWith("Ocupad") || txt.startsWith("Cancel")) {
					setForeground(Color.red);
				} else {
					setForeground(Color.black);
				}
				setBackground(Cons.Mis_Colores.AMARILLO_ARBOL);
			} else {
				setForeground(Color.black);
				// Any other type leaves the background from the previously painted cell.
				if (tipo.equals("En"))
					setBackground(Color.white);
				else if (tipo.equals("Ev"))
					setBackground(Cons.Mis_Colores.GRIS_MUYCLARO);
				else if (tipo.equals("In"))
					setBackground(Cons.Mis_Colores.VERDE_MUYCLARO);
				else if (tipo.equals("Ex")) {
					if (txt.startsWith("Ocupad") || txt.startsWith("Cancel")) {
						setForeground(Color.red);
					} else {
						setForeground(Color.black);
					}
					setBackground(Cons.Mis_Colores.VERDE_MUYCLARO);
				}
			}
		} else {
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		}

		// Configuro el Componente para mostrar el resultado adecuado
		setHorizontalAlignment(align);
		setText(txt);
		setFont(Cons.Letra_Default);
		return this;
	}
}
