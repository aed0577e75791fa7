/*
 * Single-column table model that lists the action text of each simulation result row and draws it
 * with RenderSimResultado.
 */
package Multiway.Simulador;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;

import javax.swing.table.TableColumn;

public class VistaTablaSimResultAccion extends ModeloTablaRegistros<RegSimResultadoSimulacion> 
{

	private static String sonTitulos[] ={ "Acción / Información"};
 
	public VistaTablaSimResultAccion(ListaRegDB<RegSimResultadoSimulacion> elementos) 
	{
		super(elementos,sonTitulos);
  	}

	public Class getColumnClass(int columnIndex) 
	{
		return String.class;  
	}
	
	public void AjustarTableColumn(TableColumn column,int ncol)
	{
		switch (ncol)
		{	
			case 0:
 				column.setPreferredWidth(370);
				column.setCellRenderer(new RenderSimResultado());
 				break;
		}
	}
 	 
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
	  	RegSimResultadoSimulacion aux = registros .getElemento(rowIndex);
		switch (columnIndex) 
		{
  			case 0:
				return aux.Accion;
   			// Columns 3 and 4 are not among the titles, yet asking for them returns the row's
   			// error and info flags; any other index returns null.
   			case 3:
				return aux.AccionError;
			case 4:
				return aux.AccionInfo;
		} 
		 
		return null;
  	}
  
}
