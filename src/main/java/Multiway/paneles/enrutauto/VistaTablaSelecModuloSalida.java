/*
 * Table model that lists output-module selection records in six columns: row number, active flag,
 * description, time band, action, and a combined value/module text. Each cell is built on demand
 * from the record at the requested row. Time band, remote PBX, carrier and carrier-set names are
 * looked up by key in the lists held in Cons.d, and module or group names come from Cons.g. Column
 * widths and column classes are fixed by column index.
 */
package Multiway.paneles.enrutauto;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.config.TEx;
import Multiway.datos.RegSelecModuloSalida;

import javax.swing.table.TableColumn;

public class VistaTablaSelecModuloSalida extends ModeloTablaRegistros<RegSelecModuloSalida> implements TEx{

	/**
	 * The first title is empty because column 0 holds the row number. The order here must match
	 * the column indices used in AjustarTableColumn, getColumnClass and getValueAt.
	 */
	private static String[] sonTitulos = { "","Activo","Descripción","Banda Horaria","Acción","Valor / módulo de salida" };
	
    public VistaTablaSelecModuloSalida(ListaRegDB<RegSelecModuloSalida> elementos) {
        super(elementos,sonTitulos);
    }
    
	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) {
		switch(ncol){
			case 0: column.setPreferredWidth( 25); break; //(numero registro)
			case 1: column.setPreferredWidth( 80); break; //Activo
			case 2: column.setPreferredWidth( 80); break; //Descripcion
			case 3: column.setPreferredWidth( 50); break; //Banda horaria
			case 4: column.setPreferredWidth( 80); break; //Discado (accion)
			case 5: column.setPreferredWidth(130); break; //valor / modulo de salida
		}
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch(columnIndex){
		    // Declaring Integer and Boolean lets the default JTable renderers right-align the row
		    // number and draw the Activo flag as a check box.
		    case 0:  return Integer.class;
		    case 1:  return Boolean.class; 
			default: return String.class;
		}
	}
    
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		RegSelecModuloSalida aux = registros.getElemento(rowIndex);
		switch(columnIndex){
			// Row numbers are 1-based, so row 0 shows 1.
			case 0: return rowIndex + 1;
			case 1: return aux.Activo;
			case 2: return aux.getNombre();
			case 3: return Cons.d.listaDbBandaHoraria.buscarNombreXKey(aux.ID_Banda_Horaria);
			case 4:	return aux.Discado;
			// Either part may be empty. For example, val "A" and mod "B" give "A > B", an empty
			// val gives just "B", and both empty give "".
			case 5: String val = obtenerValor(aux.Discado,aux.ID_Valor,aux.Valor);
			        String mod = obtenerNombreModGrp(aux);
			        if (val.isEmpty()) return mod;   
			        if (mod.isEmpty()) return val;  
			        return val + " > " + mod;  
		}
		return null;
	}

	/**
	 * A module or group name is returned only for the two actions that dial in a module. Any other
	 * action yields "", so column 5 shows only the value.
	 */
	private String obtenerNombreModGrp(RegSelecModuloSalida aux) {
		if (!aux.Discado.equals( "Discar en módulo sin cambios" ) &&
			!aux.Discado.equals( "Modificar y discar en módulo" ) ) return "";
		return Cons.g.getNombreModuloOGrupo(true, aux.ID_Red_Externa, aux.ID_Red_Externa);
	}

	/**
	 * The action text decides what iDValor means: a key into the remote PBX, carrier or
	 * carrier-set list. For the modify and replace actions the free text valor is used instead,
	 * and any other action gives "".
	 */
	private String obtenerValor(String discado, int iDValor, String valor) {
		if (discado.equals( "Usar línea de equipo remoto" )) return Cons.d.listaDbPBXremota.buscarNombreXKey(iDValor);
		if (discado.equals( "Discado por carrier" )) return Cons.d.listaDbCarriers.buscarNombreXKey(iDValor);
		if (discado.equals( "Discado por conjunto de carriers" )) return Cons.d.listaDbConjuntoCarr.buscarNombreXKey(iDValor);
		if (discado.equals( "Modificar y discar en módulo" ) ||
			discado.equals( "Reemplazar discado" ) ) return valor;
		return "";
	}
}
