/*
 * Table model that shows incoming routing records in five columns: a 1-based row number, the
 * description, the external module or group name, the time-band name and the caller-ID filter. The
 * titles array fixes the column order that AjustarTableColumn, getColumnClass and getValueAt all
 * index by.
 */
package Multiway.paneles.enrutentrante;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegEnrutEntrante;

import javax.swing.table.TableColumn;

public class VistaTablaEnrutEntrante extends ModeloTablaRegistros<RegEnrutEntrante>{
	private static String[] sonTitulos={"","Descripcion","Módulo","Banda horaria","Filtro Caller ID"};

	public VistaTablaEnrutEntrante(ListaRegDB<RegEnrutEntrante> elementos) {
		super(elementos,sonTitulos);
	}
	
	
	@Override
	public void AjustarTableColumn(TableColumn column, int ncol){
		// Sets the preferred width in pixels for each column; an index outside 0 to 4 leaves the
		// column unchanged.
		switch(ncol) {
			case 0:	column.setPreferredWidth(25); break;
			case 1:	column.setPreferredWidth(150); break;
			case 2:	column.setPreferredWidth(110);break;
			case 3:	column.setPreferredWidth(120);break;
			case 4:	column.setPreferredWidth(120);break;
		    }
	}
	
	
	//---------------------------------------------------------------------
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		// Declaring Integer lets JTable render the row number with its number renderer instead of
		// as plain text.
		case 0: return Integer.class;
		case 1:	return String.class;
		case 2: return String.class; //Module Name
		case 3: return String.class; 
		case 4: return String.class; 
		}
					
		return Object.class;
	}



	//---------------------------------------------------------------------
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		RegEnrutEntrante aux=registros.getElemento(rowIndex);
							
		switch(columnIndex){
	        // The shown number is rowIndex+1, so the first row shows 1.
	        case 0: return rowIndex+1;
	        case 1: return aux.getNombre(); 
	        case 2: return Cons.g.getNombreModuloOGrupo(true, aux.ID_Modulo_de_Red_Externa, aux.ID_Grupo_de_Red_Externa);
	        case 3: return Cons.d.listaDbBandaHoraria.buscarNombreXKey(aux.ID_Banda_Horaria);
	        case 4: return aux.CID; 
	        }
	return null;
	}

}
