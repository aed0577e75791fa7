/*
 * Table model for plans in the pulse simulation, with one row per RegPlan showing a 1-based
 * position, the plan name and a checkbox for whether pulses are available. Ticking the checkbox
 * writes the choice into the plan through setConPulsosDisponibles.
 */
package Multiway.Simulador;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegPlan;

import javax.swing.table.TableColumn;

public class VistaTablaSimPlanes extends ModeloTablaRegistros<RegPlan> 
{

	private static String sonTitulos[] ={ "" , "Plan", "Hay pulsos disponibles"};

	public VistaTablaSimPlanes(ListaRegDB<RegPlan> elementos) 
	{
		super(elementos,sonTitulos);
		// Column 2, the checkbox, is the only one marked editable.
		setColumnaEditable(2);
	}

	public Class<?> getColumnClass(int columnIndex) 
	{
		switch (columnIndex) 
		{
			case 0:
				return Integer.class;
			case 1:
				return String.class;
			case 2:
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
				column.setPreferredWidth(80);
				break;
			case 2:
				column.setPreferredWidth(180);
				break;
		}
	}
 
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
	  	RegPlan aux = registros.getElemento(rowIndex);
		switch (columnIndex) 
		{
  			case 0:
				// The position is rowIndex plus one, so row 0 shows 1.
				return rowIndex + 1;
			case 1:
				return aux.getNombre();
			case 2:
				return aux.isConPulsosDisponibles();
		}
		return Object.class;
	}
   	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
	{
		// Edits to other columns are ignored; the cast expects a Boolean from the checkbox editor.
		if (columnIndex==2)
		{
			RegPlan aux = registros.getElemento(rowIndex);
			aux.setConPulsosDisponibles((Boolean) aValue);
			notifyCambioTabla(rowIndex, columnIndex);
		}
	}
 
}
