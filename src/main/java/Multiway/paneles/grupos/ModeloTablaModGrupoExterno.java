/*
 * Table model listing external modules, with a check column marking which of them belong to a
 * group or trunk. The checked state is a vector of module keys: getValueAt and setValueAt read and
 * change it per row, and dameVector hands it out. setVector or setIDmodulosFXOLista replace the
 * vector together with the rows shown. In the gateway VoIP view the rows are FXO then GSM modules;
 * otherwise they are the general external module list.
 */
package Multiway.paneles.grupos;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegModuloExterno;
import Multiway.datos.RegModuloFXO;
import Multiway.datos.RegModuloGSM;

import java.util.Vector;

import javax.swing.table.TableColumn;

public class ModeloTablaModGrupoExterno extends ModeloTablaRegistros<RegModuloExterno> {

	// para grupos
	private static String[]sonTitulos={"","Módulo","Nombre","En el grupo"};
	// para trunks
	private static String[]sonTitTrunk={"","Módulo","Nombre","En el trunk"};
	
	/**
	 * Keys of checked modules; each assignment makes a new vector, so checkbox edits leave the
	 * caller's vector unchanged.
	 */
	private Vector<Integer> auxiliarId=new Vector<Integer>();
	
	public ModeloTablaModGrupoExterno(Vector<Integer>grupo){
		super(Cons.g.getModulosExternos());
		if (Cons.EsVistaGatewayVoip())
			SetTitulosYClrEdit(sonTitTrunk);
		else
			SetTitulosYClrEdit(sonTitulos);
		setColumnaEditable(3);
		auxiliarId=new Vector<Integer>(grupo);
	}
	/**
	 * Starts with no rows and no checked keys, using the trunk titles with the check column titled
	 * tit_check.
	 */
	public ModeloTablaModGrupoExterno(String tit_check) {
		super(new ListaRegDB<RegModuloExterno>());
		SetTitulosYClrEdit(sonTitTrunk);
		titulos[3]=tit_check;
		setColumnaEditable(3);
		auxiliarId=new Vector<Integer>();
	}
	
	@Override
	public void AjustarTableColumn(TableColumn column,int ncol){
		
		switch (ncol){
		case 0:{
			column.setPreferredWidth(25);
			break;
			}
		case 1:{
			column.setPreferredWidth(90);
			break;
			}
		case 2:{
			column.setPreferredWidth(90);
			break;
			}
		case 3:{
			column.setPreferredWidth(70);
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
		RegModuloExterno aux=registros.getElemento(rowIndex);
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
		RegModuloExterno aux=registros.getElemento(indice);
		// Membership is by key, so a module shows as checked in any row list that contains it.
		return auxiliarId.contains(aux.getKey());		
	}

	private void setEstaOno(Boolean esta,RegModuloExterno indice){
		// The Integer cast makes Vector remove the key value rather than the element at that
		// index.
		if (esta) auxiliarId.add(indice.getKey()); else auxiliarId.remove((Integer)indice.getKey());		
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		RegModuloExterno aux=registros.getElemento(rowIndex);
		switch (columnIndex){
		case 0:{break;}
		case 1:{aux.setTipo((String) aValue);break;}
		case 2:{aux.setNombre((String) aValue);break;}
		case 3:{setEstaOno(((Boolean)aValue),aux);break;}
		}
		notifyCambioTabla(rowIndex,columnIndex);
	}
	
	/**
	 * Returns the vector itself, not a copy; setVector and setIDmodulosFXOLista replace it with a
	 * new one.
	 */
	public Vector<Integer> dameVector(){
		return auxiliarId;
	}

	public void setVector(Vector<Integer> vec) {
		auxiliarId=new Vector<Integer>(vec);
		if (Cons.EsVistaGatewayVoip()){
			ListaRegDB<RegModuloExterno> lst=new ListaRegDB<RegModuloExterno>();
			for (RegModuloFXO mod:Cons.d.modulosExternos.modFXO){
				lst.getListado().add(mod);
			}
			for (RegModuloGSM mod:Cons.d.modulosExternos.modGSM){
				lst.getListado().add(mod);
			}
			this.registros= lst;
		}
		else this.registros= Cons.g.getModulosExternos();
	}
	/**
	 * Rows become only the FXO modules whose ids are in idModulos, in that order, skipping ids
	 * with no module; vec gives the checked keys.
	 */
	public void setIDmodulosFXOLista(Vector<Integer> idModulos,Vector<Integer> vec) {
		auxiliarId=new Vector<Integer>(vec);
		
		ListaRegDB<RegModuloExterno> lst=new ListaRegDB<RegModuloExterno>();
		for (Integer id:idModulos){
			RegModuloFXO mod=Cons.d.modulosExternos.modFXO.getElementoXid(id);
			if (mod!=null) lst.getListado().add(mod);
		}
		this.registros= lst;
		
	}
}
