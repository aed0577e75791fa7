/*
 * Table model for VoIP modules, used by the VoIP module panel. It shows a 1-based row number,
 * module type, name, enabled flag and, when verPlan is set, the contracted plan. The constructor
 * picks the five-column or four-column title set, and the overrides switch on column index for
 * widths, classes and values.
 */
package Multiway.paneles.modulos;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegModuloVOIP;

import javax.swing.table.TableColumn;

public class VistaTablaModulosVOIP extends ModeloTablaRegistros<RegModuloVOIP>
{			
	
	//propiedades
	//Títulos de las columnas	
	private static String sonTitulos[] ={
		"",
		"Módulo",
		"Nombre",
		"Habilitado",
		"Plan"};
		//Títulos de las columnas	
	private static String sonTitulosBasico[] ={
		"",
		"Módulo",
		"Nombre",
		"Habilitado"};
					
	//Metodos public ***********************************************************************
	
	//Constructor **********************************************
	public VistaTablaModulosVOIP(ListaRegDB<RegModuloVOIP> elementos, boolean verPlan)
	{
			
		super(elementos);
		// The plan column exists only with verPlan, which comes from the panel's constructor.
		if(verPlan)
			SetTitulosYClrEdit(sonTitulos);
		else
			SetTitulosYClrEdit(sonTitulosBasico);
	}

		//Zona Oberride metodos *************************************************************
		
		@Override
		public void AjustarTableColumn(TableColumn column, int ncol) 
		{
			switch(ncol)
			{
			case  0:column.setPreferredWidth(25);	break;
			case  1:column.setPreferredWidth(50);	break;
			case  2:column.setPreferredWidth(150);	break;
			case  3:column.setPreferredWidth(80);	break;
			// Only reached when the five-column titles are in use.
			case  4:column.setPreferredWidth(148);	break;
			}
		}	
		
		@Override
		public Class<?> getColumnClass(int columnIndex) 
		{
			switch(columnIndex)
			{
				case 0:
					return Integer.class;
					
				case 1:
					return String.class;
				
				case 2:	
					return String.class;
					
				case 3:
					// Declared Boolean to match the Habilitado field returned for this column.
					return Boolean.class;
					
				case 4:
					return String.class;					
				
				default:
					return Object.class;
			}	
		}
		
		
		@Override
		public Object getValueAt(int rowIndex, int columnIndex) 
		{
			RegModuloVOIP aux  = registros.getElemento(rowIndex);
		
			switch(columnIndex)
			{
			case 0:
				// Row 0 shows 1, so numbering starts at one; the module type in column 1 is
				// renumbered separately by the panel.
				return (rowIndex + 1);
			case 1:
				return aux.getTipo();
			
			case 2: 
				return aux.getNombre();
						
			case 3:			
				return aux.Habilitado;
				
			case 4: 
				// The plan text is looked up through the record using its own plan ID.
				return aux.getPlanContratado(aux.getID_Plan_Contratado());
			
			default:
				return Object.class;
			}
		}	
}
