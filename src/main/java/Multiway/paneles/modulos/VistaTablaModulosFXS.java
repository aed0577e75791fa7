/*
 * Table model for FXS modules with two layouts chosen by es_ext_voip. The plain layout shows
 * number, module, name and enabled. The extension layout shows number, FXS module, linked VoIP
 * module, extension and enabled. The flag is kept because widths, the renderer and cell values all
 * depend on it.
 */
package Multiway.paneles.modulos;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegModuloFXS;
import Multiway.datos.RegModuloVOIP;
import Multiway.paneles.resumen.RenderTablaResumenModulos;

import javax.swing.table.TableColumn;

public class VistaTablaModulosFXS extends ModeloTablaRegistros<RegModuloFXS>
{
	private static String sonTitulos[] = {
		"",
		"Módulo", 
		"Nombre", 
		"Habilitado"};
	/**
	 * Widths are indexed by column, so each array must have as many entries as its matching title
	 * set: 4 here and 5 in colwExt.
	 */
	private static int colw[] ={25, 130,80,50};
	
	private static String sonTitExt[] = {
		"",
		"Módulo FXS", 
		"Módulo VOIP",
		"Extensión",
		"Habilitado"};
	private static int colwExt[] ={25, 90,90,40,40};
	
	
	private boolean							extension_voip;	
	
	//Metodos public ***********************************************************************
	
	//Constructor **********************************************
	public VistaTablaModulosFXS(ListaRegDB<RegModuloFXS> elementos, boolean es_ext_voip )
	{
		super(elementos);
		extension_voip = es_ext_voip;
		if(extension_voip)
			SetTitulosYClrEdit(sonTitExt);
		else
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
		if(extension_voip)
			column.setPreferredWidth(colwExt[ncol]);
		else
			column.setPreferredWidth(colw[ncol]);
		// The renderer also receives the layout flag, and a new one is made for each column.
		column.setCellRenderer(new RenderTablaResumenModulos(extension_voip));
	}
			
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		RegModuloFXS aux  = registros.getElemento(rowIndex);
		
		switch(columnIndex)
		{
		case 0:
			// One-based row number: row 0 shows 1.
			return (rowIndex + 1);
		case 1:
			return aux.getTipo();

		case 2:
			if(extension_voip)
			{
			// A module with no linked VoIP module shows an empty cell.
			RegModuloVOIP rv = aux.getVOIPlinkeado();
				if(rv!=null)				
					return rv.getTipo();
				else
					return "";
			}else
				return aux.getNombre();

		case 3:
			// In the plain layout column 3 is Habilitado, so the case falls through to the SI/NO
			// text below; in the extension layout it returns the extension instead.
			if(extension_voip)
				return aux.getExtensionVoIP();
		case 4:		
			// Column 4 exists only in the extension layout, where it holds the enabled state as SI
			// or NO.
			if(aux.Habilitado)
				return "SI";
			else
				return "NO";						
		default:
			return Object.class;
		}
	}	
}
