/*
 * Table model for remote PBXs with two columns: a row number counted from 1 and the record name.
 * Column width, class and cell value are each chosen by column index from the records held by the
 * base class.
 */
package Multiway.paneles.pbxremota;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegPBXremota;

import javax.swing.table.TableColumn;

public class VistaTablaPBXremota extends ModeloTablaRegistros<RegPBXremota>{


   private static String[] sonTitulos = {
      "",
      "Nombre"
   };
   
   
   public VistaTablaPBXremota(ListaRegDB<RegPBXremota> elementos) {
      super(elementos,sonTitulos);
   }


   public void AjustarTableColumn(TableColumn column, int ncol) {
      switch(ncol){
         case 0:
            // Column 0 only holds the row number, so it is kept narrow; indexes other than 0 and 1
            // keep their default width.
            column.setPreferredWidth(25);
            break;
         case 1: column.setPreferredWidth(400);
            break;               
      }
   }
   

   public Class<?> getColumnClass(int columnIndex) {
      switch(columnIndex){
         case 0: return Integer.class;
         case 1: return String.class;
      }        
      return Object.class;
   }
   
   
   public Object getValueAt(int rowIndex, int columnIndex) {
      RegPBXremota aux=registros.getElemento(rowIndex);
      switch(columnIndex){
         // Rows are numbered from 1, so rowIndex 0 displays as 1; the value is an Integer,
         // matching getColumnClass.
         case 0: return rowIndex+1;
         case 1: return aux.getNombre();
      }        
      return null;
    }

  
}
