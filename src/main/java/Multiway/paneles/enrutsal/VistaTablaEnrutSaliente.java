/*
 * Table model that shows one row per RegModuloFXS record from the given ListaRegDB. The columns
 * are a 1-based row number, the record's type, its name, the name of its starting call type and
 * its AutoDiscado value. The call-type name is looked up by ID in the shared call-type list held
 * in Cons.d. AjustarTableColumn gives each of the five columns a preferred width.
 */
package Multiway.paneles.enrutsal;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegModuloFXS;
import Multiway.datos.RegTipoLlamada;

import javax.swing.table.TableColumn;

public class VistaTablaEnrutSaliente extends ModeloTablaRegistros<RegModuloFXS>
{
    /**
     * One title per column, in the same order as the column indices used by getValueAt,
     * getColumnClass and AjustarTableColumn.
     */
    private static String[] sonTitulos=
            {
            "","Módulo","Nombre","Tipo de llamada","Auto discado"
            };
    public VistaTablaEnrutSaliente(ListaRegDB <RegModuloFXS>elementos)
    {
        super(elementos,sonTitulos);
    }
    public void AjustarTableColumn(TableColumn column, int ncol)
    {
        switch(ncol)
        {
            case 0:
                column.setPreferredWidth(25);break;
            case 1:
                column.setPreferredWidth(75);break;
            case 2:
                column.setPreferredWidth(100);break;
            case 3:
                column.setPreferredWidth(100);break;
            case 4:
                column.setPreferredWidth(100);break;
        }
    }
    public Class<?> getColumnClass(int columnIndex)
    {
        switch(columnIndex)
        {
            case 0:
                // Column 0 holds the row counter, so it is declared Integer for the table to treat
                // it as a number.
                return Integer.class;
            case 1: case 2: case 3: case 4:
                return String.class;
            default:
                return Object.class;
        }
    }
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        RegModuloFXS aux=registros.getElemento(rowIndex);

        switch(columnIndex)
        {
            case 0:
                // Rows are numbered from 1, so row index 0 shows 1.
                return rowIndex+1;
            case 1:
                return aux.getTipo();
            case 2:
                return aux.getNombre();
            case 3:
                return getNombreCategoria(aux);
            case 4:
                return aux.AutoDiscado;
            default:
                return null;
        }
    }
    private String getNombreCategoria(RegModuloFXS regModuloFXS) {
        // The record only stores the category ID, so the shown name comes from a key lookup in the
        // list returned by getCategorias.
        return getCategorias().buscarNombreXKey(regModuloFXS.getID_Categoria_de_Inicio());
    }
    public ListaRegDB<RegTipoLlamada>getCategorias(){return Cons.d.listaDbTipoLlamada;}
}
