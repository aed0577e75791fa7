/*
 * Table model for outgoing traffic rows: it reads each RegLineaDeTrafico from the shared record
 * list and maps columns to start time, duration, origin, dialed number, destination and,
 * optionally, routing. AjustarTableColumn sets the width and renderer of each column, and
 * setArchivos swaps in a new list and tells listeners that the whole table changed.
 */
package Multiway.paneles.trafico;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class VistaTablaTraficoSaliente extends ModeloTablaRegistros<RegLineaDeTrafico>{
	
	private static String[] sonTitulosEnr={"Inicio","Duración","Origen","Discado","Destino","Enrutamiento"};
	private static String[] sonTitulosGW={"Inicio","Duración","Origen","Discado","Destino"};
	/**
	 * Widths and right-alignment flags are indexed by column number and hold six entries, so both
	 * title sets (five or six columns) can use them.
	 */
	private static int[] anchos={105,70,86,67,86,86};
	private static boolean[] alignderecha={false,true,false,false,false,false};
	
	public VistaTablaTraficoSaliente(ListaRegDB<RegLineaDeTrafico> tSaliente, boolean sinEnrutamiento){
		super(tSaliente);
		
		// Without routing only five titles are set, which leaves out the routing column.
		if(sinEnrutamiento) this.SetTitulosYClrEdit(sonTitulosGW);
		else this.SetTitulosYClrEdit(sonTitulosEnr);
        
	}

	public void AjustarTableColumn(TableColumn column,int ncol){
		column.setPreferredWidth(anchos[ncol]);
		column.setCellRenderer(new RenderLineaDeTrafico("Sa",alignderecha[ncol]));
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex){
				
		return String.class;	
	}
	
	@Override
	public Object getValueAt(int rowIndex,int columnIndex){
		
		RegLineaDeTrafico aux=registros.getElemento(rowIndex);

		switch(columnIndex){

		case 0://fecha-hora 
			return aux.getFechayHora();
			
		case 1://duracion internet o duracion llamada
			// Duration is returned as a String with a trailing space, matching the String class
			// reported for every column.
			return aux.getDuracionResultado()+" ";
			
		case 2://origen
			return aux.getOrigen();
			
		case 3://discado
			return aux.getNroDiscado();
			
		case 4://destino
			return aux.getDestino();
			
		case 5://enrutado por
			return aux.getRuteo();
		}		
		return null;
	}
	
	public void setArchivos(ListaRegDB <RegLineaDeTrafico> modelo){

		registros=modelo;
		
		// A TableModelEvent built from the model alone marks every row as changed, so listeners
		// redraw the full table.
		TableModelEvent evento=new TableModelEvent(this);
		avisaSuscriptores(evento);
	}

}
