/*
 * Table model that shows calibration records as two text columns, an item label and its value.
 * Every cell uses the RenderLineaInfoRed renderer.
 */
package Multiway.paneles.modulos;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.paneles.conexion.RenderLineaInfoRed;

import javax.swing.table.TableColumn;

public class VistaTablaCalibrarZfxo extends ModeloTablaRegistros<RegCalibrarZfxo>
{
	
	//propiedades	
	//Títulos de las columnas	
	private static String sonTitulos[] ={		
		"Item",
		"Valor"};
				
	//Metodos public ***********************************************************************
	
	//Constructor **********************************************
	public VistaTablaCalibrarZfxo(ListaRegDB<RegCalibrarZfxo> registros)
	{
		// The titles go straight to the base constructor, so the model always has exactly two
		// columns.
		super(registros,sonTitulos);
	}
	
	//Zona Oberride metodos *************************************************************
		
	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) 
	{
		switch(ncol)
		{		
		case  0:column.setPreferredWidth(230);break;
		case  1:column.setPreferredWidth(200);break;
		}		
		// The renderer is assigned to every column, not just those with a width case.
		column.setCellRenderer(new RenderLineaInfoRed());		
	}	
	
	@Override
	public Class<?> getColumnClass(int columnIndex) 
	{
		return String.class;		
	}	
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		RegCalibrarZfxo aux  = registros.getElemento(rowIndex);
		
		switch(columnIndex)
		{
		case  0:return aux.Tipo; 
		case  1:return aux.Dato;		
		}
		// Any column index other than 0 or 1 yields null.
		return null;
	}
}
