package Multiway.Simulador;

import Multiway.Cons;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Dibuja la columna "Acción / Información" del resultado de la simulación: los errores en rojo y
 * la información en azul. Los indicadores son las columnas 3 (AccionError) y 4 (AccionInfo) del
 * modelo, que la tabla no muestra, así que se leen del modelo y no de la tabla.
 */
public class RenderSimResultado extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private static final int COL_ERROR = 3;
	private static final int COL_INFO = 4;

	public RenderSimResultado() {
		super();
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		String txt = (value == null) ? "" : value.toString();
		super.getTableCellRendererComponent(table, txt, isSelected, hasFocus, row, column);

		TableModel modelo = table.getModel();
		int fila = table.convertRowIndexToModel(row);
		boolean error = Boolean.TRUE.equals(modelo.getValueAt(fila, COL_ERROR));
		boolean info = Boolean.TRUE.equals(modelo.getValueAt(fila, COL_INFO));

		if (isSelected) {
			setBackground(table.getSelectionBackground());
		} else {
			setBackground(Color.white);
		}
		if (error) {
			setForeground(Color.red);
		} else if (info) {
			setForeground(Color.blue);
		} else if (isSelected) {
			setForeground(table.getSelectionForeground());
		} else {
			setForeground(Color.black);
		}

		// La columna es angosta: el texto completo queda en el tooltip.
		setToolTipText(txt.isEmpty() ? null : txt);
		setHorizontalAlignment(SwingConstants.LEFT);
		setFont(Cons.Letra_Default);
		return this;
	}
}
