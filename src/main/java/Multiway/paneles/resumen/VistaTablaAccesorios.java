/*
 * Table model that lists RegModuloPortero records in four columns (row number, type with state,
 * name, enabled flag), sizing them from colw and giving every column the non-VoIP status-coloring
 * renderer.
 */
package Multiway.paneles.resumen;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegModuloPortero;

import javax.swing.table.TableColumn;

public class VistaTablaAccesorios extends ModeloTablaRegistros<RegModuloPortero>  {

	private static String[]	sonTitulos = { "", "Módulo", "Nombre", "Habilitado" };
	private static int[]	colw = { 25, 130, 80, 50 };
	
	public VistaTablaAccesorios(ListaRegDB<RegModuloPortero> elementos) {
		super(elementos);
		SetTitulosYClrEdit(sonTitulos);
	}
	
	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) {
		// ncol indexes colw directly, so a fifth column would throw an out-of-bounds error.
		column.setPreferredWidth(colw[ncol]);
		column.setCellRenderer(new RenderTablaResumenModulos());
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == 0)
			return Integer.class;
		return String.class;
	};

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		RegModuloPortero aux = registros.getElemento(rowIndex);
		// A missing record gives an empty cell rather than failing.
		if (aux==null) return ""; 
		
		switch (columnIndex){
		case 0:
			return (rowIndex+1);
		case 1:
			// Column 1 is the text the renderer reads to choose row colors, so it carries the
			// state when there is one.
			if (aux.getEstadoModulo() == null)
				return aux.getTipo();
			else
				return aux.getTipo() + " " + aux.getEstadoModulo().getCadenaEstado();
		case 2:
			return aux.getNombre();
		case 3:
			return aux.Habilitado ? "SI" : "NO";
		}
		
		// Any index outside 0 to 3 returns the Object class itself as the cell value.
		return Object.class;
	}

}
