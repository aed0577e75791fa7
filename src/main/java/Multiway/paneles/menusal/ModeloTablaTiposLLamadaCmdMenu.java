/*
 * Backs a two-column Swing table that lists call types, with a check box showing whether each key
 * is in the activados set. The set is the one passed to the constructor, not a copy. Ticking or
 * clearing rows, and the select-all and select-none actions, therefore change the caller's set
 * directly. setActivados swaps in another set for later edits.
 */
package Multiway.paneles.menusal;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegTipoLlamada;

import java.util.TreeSet;

import javax.swing.table.TableColumn;

public class ModeloTablaTiposLLamadaCmdMenu extends ModeloTablaRegistros<RegTipoLlamada>{

    private static String[] sonTitulos = new String[] { "Tipo de llamada", "Activo" };
    private TreeSet<Integer> activados=null;

    public ModeloTablaTiposLLamadaCmdMenu (ListaRegDB<RegTipoLlamada> listaCategorias, TreeSet<Integer> IdCatActivas){
        super (listaCategorias, sonTitulos);
        setColumnaEditable(1);
        this.activados=IdCatActivas;
    }

    @Override
    public void AjustarTableColumn (TableColumn column, int ncol){
        switch (ncol){
            case 0:
                column.setPreferredWidth(200);
                break;
            case 1:
                column.setPreferredWidth(80);
                break;
            default:
                break;
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex){
            case 0:
                return String.class;
            case 1:
                return Boolean.class;
            default:
                return Object.class;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        RegTipoLlamada aux=registros.getElemento(rowIndex);
        switch (columnIndex){
            case 0:
                return aux.getNombre();
            case 1:
                return obtenerActivacion(aux);
            default:
                return null;
        }
    }

    private Boolean obtenerActivacion(RegTipoLlamada catego) {
        // A row is active when its call type's key is in the set.
        return getActivados().contains(catego.getKey());
    }

    @Override
    public void setValueAt (Object aValue, int rowIndex, int columnIndex){

        // Only the check-box column can be written; writes to other columns are ignored and send
        // no change event.
        if (columnIndex==1){
            RegTipoLlamada aux=registros.getElemento(rowIndex);
            setMenuCategoria(aux,(Boolean)aValue);
            notifyCambioTabla(rowIndex,columnIndex);
        }
    }

    private void setMenuCategoria(RegTipoLlamada catego, Boolean valor) {
        // Adding a key that is already present, or removing one that is absent, leaves the TreeSet
        // unchanged.
        if (valor){
            this.getActivados().add(catego.getKey());
        }else{
            this.getActivados().remove(catego.getKey());
        }
    }

    @Override
    public void seleccionarNinguno(int index) {
        // The row index is not used; the whole set is emptied.
        this.getActivados().clear();
    }

    @Override
    public void seleccionarTodos(int index) {
        // Clearing first drops keys that belong to no listed call type. Then the key of every
        // listed type is added, whatever the index argument.
        this.getActivados().clear();
        for (RegTipoLlamada cat:registros){
            this.getActivados().add(cat.getKey());
        }
    }

    public TreeSet<Integer> getActivados() {
        return activados;
    }
    public void setActivados(TreeSet<Integer> activo) {
        this.activados = activo;
    }



}
