/*
 * Table model for internal FXS modules, with a check column marking which of them belong to a
 * group. The checked state is a vector of module keys. Rows start from the list given to the
 * constructor; setVector swaps in a new key vector and shows all FXS modules from Cons.d.
 */
package Multiway.paneles.grupos;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegModuloFXS;

import java.util.Vector;

import javax.swing.table.TableColumn;

public class ModeloTablaModGrupoInterno  extends ModeloTablaRegistros<RegModuloFXS> {

	public static String[] sonTitulos={"","Módulo","Nombre","En el grupo"};
	/**
	 * Copied from the vector passed in, so checkbox edits leave the caller's vector unchanged.
	 */
	private Vector<Integer> auxiliarId=null;
	
	public ModeloTablaModGrupoInterno(ListaRegDB<RegModuloFXS> lista,Vector<Integer> grupo){
		super(lista,sonTitulos);
		setColumnaEditable(3);
		auxiliarId=new Vector<Integer>(grupo);
	}
	
	@Override
	public void AjustarTableColumn(TableColumn column,int ncol){
		
		switch (ncol){
		case 0:{
			column.setPreferredWidth(25);
			break;
			}
		case 1:{
			column.setPreferredWidth(150);
			break;
			}
		case 2:{
			column.setPreferredWidth(150);
			break;
			}
		case 3:{
			column.setPreferredWidth(100);
			break;
			}
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex){
		case 0:{return Integer.class;}
		case 1:{return String.class;}
		case 2:{return String.class;}
		case 3:{return Boolean.class;}
		default:{return Object.class;}
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		RegModuloFXS aux=registros.getElemento(rowIndex);
		switch (columnIndex){
		// Row numbers are shown from 1.
		case 0:{return rowIndex+1;} 
		case 1:{return aux.getTipo();} 
		case 2:{return aux.getNombre();} 
		case 3:{return isEstaOno(rowIndex);} 
		default:{return null;}
		}
	}
	private Boolean isEstaOno(Integer indice){
		RegModuloFXS aux=registros.getElemento(indice);
		return auxiliarId.contains(aux.getKey());		
	}

	private void setEstaOno(Boolean esta,RegModuloFXS indice){
		// The Integer cast selects Vector.remove(Object), removing the key value instead of the
		// element at that position.
		if (esta) auxiliarId.add(indice.getKey()); else auxiliarId.remove((Integer)indice.getKey());		
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		RegModuloFXS aux=registros.getElemento(rowIndex);
		switch (columnIndex){
		case 0:{break;}
		case 1:{aux.setTipo((String) aValue);break;}
		case 2:{aux.setNombre((String) aValue);break;}
		case 3:{setEstaOno(((Boolean)aValue),aux);break;}
		}
		notifyCambioTabla(rowIndex,columnIndex);
	}
	
	/**
	 * Returns the live vector; a caller holding it sees later checkbox changes until setVector
	 * replaces it.
	 */
	public Vector<Integer> dameVector(){
		return auxiliarId;
	}

	public void setVector(Vector<Integer> vec) {
		auxiliarId=new Vector<Integer>(vec);
		this.registros= Cons.d.modulosInternos.modFXS;
	}
	
}
