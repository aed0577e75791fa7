/*
 * Table model for event records with two columns, the time and the description text. Widths and
 * alignment come from arrays indexed by column number. Each column gets a renderer fixed to the
 * "En" type, so unselected cells use black text on white.
 */
package Multiway.paneles.trafico;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class VistaTablaTraficoEventos extends ModeloTablaRegistros<RegLineaDeTrafico> {

	// Atributos ***************************************************
	private static String sonTitulos[] = { "Hora", "Descripción" };
	/**
	 * Parallel to sonTitulos; each array needs one entry per title.
	 */
	private static int anchos[] = { 105, 395 };
	private static boolean alignderecha[] = { false, false };

	public VistaTablaTraficoEventos(ListaRegDB<RegLineaDeTrafico> regLineaTr) {
		// Construye el Objeto con sus titulos
		super(regLineaTr, sonTitulos);
	}

	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) { 
		column.setPreferredWidth(anchos[ncol]);
		column.setCellRenderer(new RenderLineaDeTrafico("En", alignderecha[ncol]));
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Todas las columnas son String
		return String.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Devuelve el valor que va a mostrar en cada fila/columna
		RegLineaDeTrafico aux = registros.getElemento(rowIndex);

		switch (columnIndex) {
		case 0:
			return aux.getFechayHora();
		case 1:
			return aux.getDescripcion();
		default:
		}
		return null;
	}

	/**
	 * Replaces the whole list and sends a table-wide change event so views redraw every row.
	 */
	public void setArchivos(ListaRegDB<RegLineaDeTrafico> modelo) {
		registros = modelo;
		TableModelEvent evento = new TableModelEvent(this);
		avisaSuscriptores(evento);
	}

}
