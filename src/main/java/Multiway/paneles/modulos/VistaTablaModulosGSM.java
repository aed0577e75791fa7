/*
 * Table model for GSM modules with three layouts. SMS and plan are both shown, SMS alone, or
 * neither; the plan column never appears without the SMS column. The widths, classes and values
 * are fixed per column index, so the shorter title sets simply never reach the higher cases.
 * Columns 3 and 4 are declared Boolean.
 */
package Multiway.paneles.modulos;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegModuloGSM;

import javax.swing.table.TableColumn;

public class VistaTablaModulosGSM extends ModeloTablaRegistros<RegModuloGSM>

{
	private static String sonTitSMSplan[] =
	{
		"",
		"Módulo",
		"Nombre",
		"Habilitado",
		"SMS",
		"Plan"};

	private static String sonTitSMS[] =
	{
		"",
		"Módulo",
		"Nombre",
		"Habilitado",
		"SMS"};

	private static String sonTit[] =
		{
		"",
		"Módulo",
		"Nombre",
		"Habilitado"};
	

	//Metodos public ***********************************************************************



	//Constructor **********************************************
	public VistaTablaModulosGSM(ListaRegDB<RegModuloGSM> elementos,boolean verSMS, boolean verPlan)
	{
		super(elementos);
		// verPlan is only checked when verSMS is set, so a plan without SMS still gives the
		// four-column set.
		if(verSMS)
		{
			if(verPlan)
				SetTitulosYClrEdit(sonTitSMSplan);
			else
				SetTitulosYClrEdit(sonTitSMS);
		}else
		{
			SetTitulosYClrEdit(sonTit);
		}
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
		case  4:column.setPreferredWidth(80);	break;
		// Only used with the six-column title set.
		case  5:column.setPreferredWidth(80);	break;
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
			return Boolean.class;
		case 4:			
			return Boolean.class;
		case 5:
			return String.class;
			
		default:
			return Object.class;
		}
	}


	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		RegModuloGSM aux  = registros.getElemento(rowIndex);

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
			// Enabled and SMS come from the record's public fields, matching the Boolean class
			// declared for columns 3 and 4.
			return aux.isHabilitado;
		case 4:			
			return aux.isSMS;
		case 5: 
			// The plan text is looked up through the record using its own plan ID.
			return aux.getPlanContratado(aux.getID_Plan_Contratado());			
		default:
			return Object.class;
		}
	}	
}
