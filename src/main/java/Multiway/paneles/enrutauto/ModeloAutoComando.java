/*
 * Table model listing outgoing-dialing rules in four fixed columns (row number, description,
 * dialing, action), followed by one boolean column per call type. With a category filter, only the
 * filtered call type's column follows. Boolean columns are editable, and edits go through
 * setBloqueos on rows cast to RegComandoEspecial.
 */
package Multiway.paneles.enrutauto;

import Multiway.comun.ListaRegDB;
import Multiway.datos.RegComandoEspecial;
import Multiway.datos.RegReglaDiscadoSaliente;
import Multiway.datos.RegTipoLlamada;

import javax.swing.table.TableColumn;

public class ModeloAutoComando extends ModeloTablaReglaDiscadoSaliente {
	/**
	 * Number of fixed leading columns; every column from this index on is a call type.
	 */
	private static int COLUMNA_STATICA=4;
	public ModeloAutoComando(ListaRegDB<RegReglaDiscadoSaliente> elementos, RegTipoLlamada filtro) {
		super(elementos, filtro);
		// Marks each call-type column, from index 4 to the last title, as editable.
		for(int i=COLUMNA_STATICA;i<titulos.length;i++){
			this.setColumnaEditable(i);
		}

	}
	

	

	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) {
		
		
		switch(ncol){
		case 0:
			column.setPreferredWidth(25);
			
			break;
		case 1:
			column.setPreferredWidth(100);
			
			break;
		case 2:
			column.setPreferredWidth(70);
			break;
		case 3:
			column.setPreferredWidth(80);
			break;
	
		default:
			
			column.setPreferredWidth(70);
			break;
		}
		
	}



	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Edits to the four fixed columns are ignored; the row must be a RegComandoEspecial or the
		// cast throws.
		if(columnIndex>=this.getColumnasFIJAS()){
				RegComandoEspecial aux=(RegComandoEspecial) this.getRegistro(rowIndex);
				
					setBloqueos(columnIndex,(Boolean) aValue,aux,rowIndex);
					notifyCambioTabla(rowIndex,columnIndex);
		}
	}
	


	@Override
	public Class<?> getColumnClass(int columnIndex) {
		
		switch(columnIndex){
		case 0:
			return Integer.class;
			
		case 1:
			return String.class;
			
		case 2:
			return String.class;
			
		case 3:
			return String.class;

		default:
				return Boolean.class;
			
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		RegReglaDiscadoSaliente regla=null;
		// With a filter set, rows come from the filtered listaAux instead of the full list.
		if(filtroPerCatego==null)   regla=registros.getElemento(rowIndex);
		else regla=listaAux.getElemento(rowIndex);

		switch(columnIndex){
		case 0:
			// Row numbers are shown 1-based.
			return rowIndex+1;
			
		case 1:
			return regla.descripcion;
			
		case 2:
			return regla.discado;
			

			
		case 3:
			return regla.accion;

		default:
			return this.getBloqueoPerRegla(regla,columnIndex);
			
		}

	}
	
	
	
	



	@Override
	public String[] getStringCategorias() {
		// Sized for every call type plus four even when filtered. Example: 10 call types gives 14
		// slots; with a filter only slots 0 to 4 are filled, and getColumnCount reports 5.
		String[]categos=new String[getCategorias().getTamanio()+this.getColumnasFIJAS()];
		int h=0;
		categos[h]="";
		h++;
		categos[h]="Descripcion";
		h++;
		categos[h]="Discado";
		h++;
		categos[h]="Accion";
		
		if(filtroPerCatego==null){
		
			for(RegTipoLlamada catego:getCategorias().getListado()){
				h++;
				categos[h]=catego.getNombre();
			}

		
			return categos;
		}
		else {
			h++;
			categos[h]=filtroPerCatego.getNombre();
			return categos;
		}
	}




	@Override
	public int getColumnasFIJAS() {
		return COLUMNA_STATICA;
	}




	@Override
	public int getColumnCount() {
		if(filtroPerCatego==null)
			return this.titulos.length;
		else return this.getColumnasFIJAS()+1;
	}
	

	
}
