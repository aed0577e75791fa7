/*
 * Table model that lists network-status records in two string columns, Item and Detalles. Each
 * row's values come from the Tipo and Dato fields of the record at that index.
 */
package Multiway.paneles.conexion;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;

import javax.swing.table.TableColumn;

public class VistaTablaInfoRed extends  ModeloTablaRegistros<RegEstadoDeLaRed>
 {
  //--------------------------------------------------------
  private static String[] sonTitulos={"Item","Detalles"};
  //--------------------------------------------------------
  public VistaTablaInfoRed(ListaRegDB<RegEstadoDeLaRed> registros) {
    super(registros,sonTitulos);
  }
  //--------------------------------------------------------

  @Override
  public void AjustarTableColumn(TableColumn column, int ncol)
  {
    switch (ncol) {
      case 0: column.setPreferredWidth(290);break;
      case 1: column.setPreferredWidth(290);break;
    }
    // Both columns get a preferred width of 290, and each column gets a new RenderLineaInfoRed
    // renderer.
    column.setCellRenderer(new RenderLineaInfoRed());
  }
 
  @Override
  public Class<?> getColumnClass(int columnIndex)
  {
    return String.class;
  }
  
  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {

    RegEstadoDeLaRed aux = registros.getElemento(rowIndex);
    switch (columnIndex)
    {
      case 0: return aux.Tipo;
      case 1: return aux.Dato;
    // Any column index other than 0 or 1 yields null.
    default:return null;
    }
  }
//--------------------------------------------------------
 
}
