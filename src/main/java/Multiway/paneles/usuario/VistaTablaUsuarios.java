/*
 * Table model listing users with a row number, name, mailbox, mobile number and email. The record
 * list and column titles are passed to the superclass, and column widths are taken from anchos by
 * column index.
 */
package Multiway.paneles.usuario;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegUsuario;

import javax.swing.table.TableColumn;

@SuppressWarnings("serial")
public class VistaTablaUsuarios extends ModeloTablaRegistros<RegUsuario> {
    
    /**
     * Titles and widths are indexed in parallel, five each, one per column.
     */
    private static String[] sonTitulos = {"","Nombre","Casilla","Celular","email"};
    private static int[] anchos = {25,130,100,100,100};

    public VistaTablaUsuarios(ListaRegDB<RegUsuario> elementos) {
       super(elementos, sonTitulos);
    }
    
        @Override
    public void AjustarTableColumn(TableColumn column, int ncol) {
        // ncol indexes anchos directly, so only columns 0 to 4 are valid.
        column.setPreferredWidth( anchos[ncol] );
             
    }


    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
                // Column 0 is Integer to match the row number returned by getValueAt.
                case 0: return Integer.class;
                case 1: return String.class;
                case 2: return String.class;
                case 3: return String.class;
                case 4: return String.class;           
                default: return Object.class;              
        }
    }

    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        
        RegUsuario aux = registros.getElemento(rowIndex);
        
        switch (columnIndex) {
            // A 1-based position in the current list, not the record key.
            case 0: return rowIndex+1;
            case 1: return aux.getNombre();
            case 2: return aux.numCasilla;
            case 3: return aux.numMovil;
            case 4: return aux.dirEmail;
            default: return null;     
        }
        
    }

}
