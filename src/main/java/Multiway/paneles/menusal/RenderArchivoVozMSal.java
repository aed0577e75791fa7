/*
 * Renders a cell's text without its first character, and only for rows whose call type in lista
 * allows the outgoing menu; other rows show blank. The row index is used directly as an index into
 * lista, so the table rows must follow lista's order.
 */
package Multiway.paneles.menusal;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegTipoLlamada;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class RenderArchivoVozMSal implements TableCellRenderer {

	private static final DefaultTableCellRenderer DEFAULT_RENDERER =  new DefaultTableCellRenderer();
	ListaRegDB<RegTipoLlamada> lista = null;
	public RenderArchivoVozMSal(ListaRegDB<RegTipoLlamada> lista) {
		this.lista = lista;
	}

    @Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		String txt="";
		Component renderer;
		if(lista.getElemento(row).puedeUsarMenuSaliente) {
		    String cbotxt = (String) value;
		    // "A12" renders as "12"; text of one character or less renders blank.
		    if (cbotxt.length() > 1){
			txt = cbotxt.substring(1);
		    }
		}

		renderer = DEFAULT_RENDERER.getTableCellRendererComponent(table, txt, isSelected, false, row, column);
		renderer.setFont(Cons.Letra_Default);
		return renderer;
	}
}
