/*
 * Table model for the external modules in a simulation: each row shows a 1-based position, the
 * module type, its name and a "Libre" checkbox. Only the checkbox column is editable, and an edit
 * is written straight into the RegModuloExterno record through setModuloLibre.
 */
package Multiway.Simulador;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegModuloExterno;

import javax.swing.table.TableColumn;

public class VistaTablaSimModExternos extends ModeloTablaRegistros<RegModuloExterno> 
{

	private static String sonTitulos[] ={ "" , "Módulo", "Nombre","Libre"};
 
	public VistaTablaSimModExternos(ListaRegDB<RegModuloExterno> elementos) 
	{
		super(elementos,sonTitulos);
		setColumnaEditable(3);
	}

	public Class getColumnClass(int columnIndex) 
	{
		switch (columnIndex) 
		{ 
			case 0:
				return Integer.class;
			case 1:
				return String.class;
			case 2:
				return String.class;
			case 3:
				// Reporting Boolean.class lets the Swing table draw and edit this column as a
				// checkbox.
				return Boolean.class;
		}
		return Object.class;
	}
	
	public void AjustarTableColumn(TableColumn column,int ncol)
	{
		switch (ncol)
		{
			case 0:
				column.setPreferredWidth(25);
				break;
			case 1:
				column.setPreferredWidth(130);
				break;
			case 2:
				column.setPreferredWidth(82);
				break;
			case 3:
				column.setPreferredWidth(60);
				break;
		}
	}
 
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
	  	RegModuloExterno aux = registros.getElemento(rowIndex);
		switch (columnIndex) 
		{
  			case 0:
				// The position is rowIndex plus one, so row 0 shows 1.
				return rowIndex + 1;
			case 1:
				return aux.getTipo();
			case 2:
				return aux.getNombre();
			case 3:
				return aux.isModuloLibre();
		}
		return Object.class;
	}
   
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
	{
		// Edits to any column other than 3 are dropped; the value is cast to Boolean, and
		// notifyCambioTabla then reports the changed cell.
		if (columnIndex==3)
		{
			RegModuloExterno aux = registros.getElemento(rowIndex);
			aux.setModuloLibre((Boolean) aValue);
			notifyCambioTabla(rowIndex, columnIndex);
		}
	}
 
}
