/*
 * Shows call types whose model keeps a set of active call-type ids. This class only forwards reads
 * and changes of that set to ModeloTablaTiposLLamadaCmdMenu and calls Cons.repintar after each
 * change, so the table shows the new marks.
 */
package Multiway.paneles.menusal;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegTipoLlamada;

import java.util.TreeSet;

public class TablaTiposLLamadaCmdMenu extends TablaDeRegistros<RegTipoLlamada> {

    private static final long serialVersionUID = 1L;

    public TablaTiposLLamadaCmdMenu(ListaRegDB<RegTipoLlamada> listaCategorias, TreeSet<Integer> IdCatActivas){
	super(new ModeloTablaTiposLLamadaCmdMenu(listaCategorias, IdCatActivas));
    }

    /**
     * A new model is built, so the active set becomes the one passed in.
     */
    public void resetTabla(ListaRegDB<RegTipoLlamada> listaCategorias, TreeSet<Integer> IdCatActivas){
	setModelo(new ModeloTablaTiposLLamadaCmdMenu(listaCategorias, IdCatActivas));
    }

    public TreeSet<Integer> getCatActivas(){
	return ((ModeloTablaTiposLLamadaCmdMenu)getModelo()).getActivados();
    }

    public void setCatActivas(TreeSet<Integer> activia){
	((ModeloTablaTiposLLamadaCmdMenu)getModelo()).setActivados(activia);
	Cons.repintar(this);
    }

    /**
     * Passes 1 to the model's select-all; selNinguno passes the same value to select-none.
     */
    public void selTodos(){
	((ModeloTablaTiposLLamadaCmdMenu)getModelo()).seleccionarTodos(1);
	Cons.repintar(this);
    }

    public void selNinguno(){
	((ModeloTablaTiposLLamadaCmdMenu)getModelo()).seleccionarNinguno(1);
	Cons.repintar(this);
    }
}
