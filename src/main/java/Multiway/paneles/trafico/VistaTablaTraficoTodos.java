/*
 * Table model listing all traffic records in five columns: time, type, duration, origin and
 * description/destination, each read by row index from a RegLineaDeTrafico in the shared list.
 * Column widths and alignment come from the static arrays, indexed by column, and setArchivos
 * replaces the list and fires a whole-table change.
 */
package Multiway.paneles.trafico;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class VistaTablaTraficoTodos extends ModeloTablaRegistros<RegLineaDeTrafico>{
	
	private static String[] sonTitulos={"Hora","Tipo","Duración","Origen","Descripción / Destino"};
	private static int[] anchos={105,70,70,100,155};
	private static boolean[] alignderecha={false,false,true,false,false};

	public VistaTablaTraficoTodos(ListaRegDB<RegLineaDeTrafico> todo){
		super(todo,sonTitulos);
	}

	public void AjustarTableColumn(TableColumn column,int ncol){
		column.setPreferredWidth(anchos[ncol]);
		// Unlike the outgoing view, the renderer is built without the "Sa" tag and gets only the
		// alignment flag.
		column.setCellRenderer(new RenderLineaDeTrafico(alignderecha[ncol]));
	}

	@Override
	public Class<?> getColumnClass(int columnIndex){
				
		return String.class;	
	}
	
	@Override
	public Object getValueAt(int rowIndex,int columnIndex){
		
		RegLineaDeTrafico aux=registros.getListado().get(rowIndex);

		switch(columnIndex){

		case 0://fecha-hora 
			return aux.getFechayHora();
			
		case 1://tipo
			return aux.getTipo();
			
		case 2://duracion
			// Only this duration column is right-aligned, and its value carries a trailing space.
			return aux.getDuracionResultado()+" ";
			
		case 3://origen
			return aux.getOrigen();
			
		case 4://descripcion / destino
			return aux.getDescripcion();
		}		
		return null;
	}
	
	public void setArchivos(ListaRegDB <RegLineaDeTrafico> modelo){

		registros=modelo;
		
		TableModelEvent evento=new TableModelEvent(this);
		avisaSuscriptores(evento);
	}

}
