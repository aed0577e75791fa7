/*
 * Table model for VoIP extension traffic that maps each RegLineaDeTrafico row to time, type,
 * duration, origin and destination, where the destination column shows the record's description.
 * Unlike the other traffic views, the type column is computed from the origin text rather than
 * read from the record.
 */
package Multiway.paneles.trafico;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class VistaTablaTraficoVoip extends ModeloTablaRegistros<RegLineaDeTrafico>{
	
	private static String[] sonTitulos={"Hora","Tipo","Duración","Origen","Destino"};
	private static int[] anchos={105,70,70,100,155};
	private static boolean[] alignderecha={false,false,true,false,false};

	public VistaTablaTraficoVoip(ListaRegDB<RegLineaDeTrafico> todo){
		super(todo,sonTitulos);
	}

	public void AjustarTableColumn(TableColumn column,int ncol){
		column.setPreferredWidth(anchos[ncol]);
		column.setCellRenderer(new RenderLineaDeTrafico(alignderecha[ncol]));
	}

	@Override
	public Class<?> getColumnClass(int columnIndex){
				
		return String.class;	
	}
	
	@Override
	public Object getValueAt(int rowIndex,int columnIndex){
		
		// Rows are fetched straight from the underlying list by index, so rowIndex must be below
		// the list size.
		RegLineaDeTrafico aux=registros.getListado().get(rowIndex);

		switch(columnIndex){

		case 0://fecha-hora 
			return aux.getFechayHora();
			
		case 1://tipo
		    // Origins starting with "FXS" or containing " - Timbre" count as outgoing from the
		    // extension and anything else as incoming; for example, "FXS 2" gives "Saliente -
		    // extensión".
		    if(aux.getOrigen().startsWith("FXS") || aux.getOrigen().contains(" - Timbre")) return "Saliente - extensión";
			
			else return "Entrante - extensión";
			
		case 2://duracion
			return aux.getDuracionResultado()+" ";
			
		case 3://origen
			return aux.getOrigen();
			
		case 4://destino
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
