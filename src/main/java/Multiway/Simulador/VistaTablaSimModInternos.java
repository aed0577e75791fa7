/*
 * Table model for the internal FXS modules, laid out like the external one: a 1-based position,
 * type, name and a "Libre" checkbox for each RegModuloFXS row. Only column 3 can be edited, and
 * the edit is stored in the record itself.
 */
package Multiway.Simulador;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegModuloFXS;

import javax.swing.table.TableColumn;

public class VistaTablaSimModInternos extends ModeloTablaRegistros<RegModuloFXS> 
{

	private static String sonTitulos[] ={ "" , "Módulo", "Nombre","Libre"};
 
	public VistaTablaSimModInternos(ListaRegDB<RegModuloFXS> elementos) 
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
				// A Boolean column class makes the table show this column as a checkbox.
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
	  	RegModuloFXS aux = registros.getElemento(rowIndex);
		switch (columnIndex) 
		{
  			case 0:
				return rowIndex + 1;
			case 1:
				return aux.getTipo();
			case 2:
				return aux.getNombre();
			case 3:
				// The checkbox reads getModuloLibre here, while an edit writes through
				// setModuloLibre below.
				return aux.getModuloLibre();
		}
		return Object.class;
	}
   	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
	{
		// Only column 3 is handled; the new value must be a Boolean, and the changed cell is then
		// reported through notifyCambioTabla.
		if (columnIndex==3)
		{
			RegModuloFXS aux = registros.getElemento(rowIndex);
			aux.setModuloLibre((Boolean) aValue);
			notifyCambioTabla(rowIndex, columnIndex);
		}
	}
 
}
