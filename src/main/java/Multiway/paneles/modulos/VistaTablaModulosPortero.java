/*
 * Table model for door-entry modules with one fixed four-column layout: row number, module, name
 * and enabled as SI or NO. Every column uses RenderTablaResumenModulos with its default
 * constructor.
 */
package Multiway.paneles.modulos;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegModuloPortero;
import Multiway.paneles.resumen.RenderTablaResumenModulos;

import javax.swing.table.TableColumn;

public class VistaTablaModulosPortero extends ModeloTablaRegistros<RegModuloPortero>
{
	private static String sonTitulos[] = {
		"",
		"Módulo", 
		"Nombre", 
		"Habilitado"};
	/**
	 * One width per title; ncol indexes this array directly, so it must keep four entries.
	 */
	private static int colw[] ={25, 130,80,50};
	//Metodos public ***********************************************************************
	
	//Constructor **********************************************
	public VistaTablaModulosPortero(ListaRegDB<RegModuloPortero> elementos )
	{
		super(elementos);
		SetTitulosYClrEdit(sonTitulos);
	}
	
	@Override
	public Class<?> getColumnClass(int indiceColumna) 
	{
		if(indiceColumna==0)
			return Integer.class;
		else
			return String.class;					
	}
	
	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) 
	{		
		column.setPreferredWidth(colw[ncol]);
		column.setCellRenderer(new RenderTablaResumenModulos());
	}
			
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		RegModuloPortero aux  = registros.getElemento(rowIndex);
		
		switch(columnIndex)
		{
		case 0:
			// One-based row number: row 0 shows 1.
			return (rowIndex + 1);
		case 1:
			return aux.getTipo();
		
		case 2:
			return aux.getNombre();
			
		case 3:			
			// The enabled flag is shown as SI or NO, which is why every column except 0 is
			// declared String.
			if(aux.Habilitado)
				return "SI";
			else
				return "NO";
		default:
			return Object.class;
		}
	}	
}
