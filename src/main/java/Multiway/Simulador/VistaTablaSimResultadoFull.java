/*
 * Table model for the full simulation result: each RegSimResultadoSimulacion row shows its dialled
 * text, its audio and its action, and the action column is drawn with RenderSimResultado.
 */
package Multiway.Simulador;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;

import javax.swing.table.TableColumn;

public class VistaTablaSimResultadoFull extends ModeloTablaRegistros<RegSimResultadoSimulacion> 
{
 
	private static String sonTitulos[] ={ "Evento","Audio","Acción / Información"};
 
 	public VistaTablaSimResultadoFull(ListaRegDB<RegSimResultadoSimulacion> lista) 
	{
		super(lista,sonTitulos);
  	}

	public void AjustarTableColumn(TableColumn column,int ncol)
	{
		switch (ncol)
		{
			case 0:
 				column.setPreferredWidth(150);
 				break;
			case 1:
 				column.setPreferredWidth(150);
 				break;
			case 2:
 				column.setPreferredWidth(250);
				column.setCellRenderer(new RenderSimResultado());
				break;
		} 
	}

	public Class getColumnClass(int columnIndex) 
	{
		// The three titled columns are text; any higher index reports Object.
		if (columnIndex<3)
		{	
			return String.class ;  
		}
		else
			return Object.class;
	}
 
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
	  	RegSimResultadoSimulacion aux = registros .getElemento(rowIndex);
		switch (columnIndex) 
		{
  			case 0:
				return aux.discado;
  			case 1:
				return aux.Audio;
  			case 2:
				return aux.Accion;
 			// Indexes 3 and 4 lie past the titles but still return the error and info flags; any
 			// other index returns Object.class.
 			case 3:
				return aux.AccionError;
			case 4:
				return aux.AccionInfo;
		}
		return Object.class;
 
   	}
	
}
