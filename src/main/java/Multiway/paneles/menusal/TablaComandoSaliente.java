package Multiway.paneles.menusal;

import Multiway.comun.ListaRegDB;
import Multiway.comun.RenderPorDefecto;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegMenuSaliente;
import Multiway.datos.RegTipoLlamada;

import java.awt.Color;
import java.util.Iterator;

/**
 * Command table that can show all commands or only those of one call type. When filtered, view
 * rows are mapped back to positions in the full list.
 */
public class TablaComandoSaliente extends TablaDeRegistros<RegMenuSaliente> {

    private static final long serialVersionUID = 1L;
    RegTipoLlamada catego;
    private boolean isTodos;
    private ListaRegDB<RegMenuSaliente> listado;

    public TablaComandoSaliente(ListaRegDB<RegMenuSaliente> modelo, RegTipoLlamada catego, boolean isTodos) {
	super(new ModeloTablaComandoSaliente(modelo, catego, isTodos));
	this.catego = catego;
	this.isTodos = isTodos;
	listado = modelo;
	RenderPorDefecto renderer = new RenderPorDefecto();
	renderer.setColorString("{ time out }",1, Color.WHITE, Color.RED, Color.WHITE, Color.BLUE);
	setDefaultRenderer(Object.class, renderer);
    }    

    public void resetTabla(ListaRegDB<RegMenuSaliente> modelo,  RegTipoLlamada catego, boolean isTodos ) {
	// Keeps catego, isTodos and listado in step with the new model, because the move methods read
	// them.
	setModelo(new ModeloTablaComandoSaliente(modelo, catego, isTodos));
	this.catego = catego;
	this.isTodos = isTodos;
	listado = modelo;
    }

    @Override
    public int dameUltimo(){
	int cantidad = getModelo().getRowCount();
	int ultimo = cantidad-1;
	// On an empty table nothing is selected and -1 is returned.
	if(ultimo >= 0) {
	    setRowSelectionAllowed(true);
	    setRowSelectionInterval(ultimo, ultimo);
	}
	this.requestFocusInWindow();
	return ultimo;
    }

    /**
     * Baja el elemento de la tabala uno lugar.
     * @param indice de la fila que se desea bajar.
     */
    public void bajarItem(int indice){
	if(!isTodos){
	    // The record is moved one position at a time past hidden records. If view rows 2 and 3 sit
	    // at positions 4 and 7, moving row 2 down steps it through positions 4, 5 and 6 to 7.
	    int real = buscarIndiceReal(indice);
	    int realSiguiente = buscarIndiceReal(indice+1);
	    for(int i = 0; i < realSiguiente - real ; i++){
		getModelo().bajarRegistro(real + i);
	    }
	}else{             
	    getModelo().bajarRegistro(indice);
	}
    }

    /**
     * Sube el elemento de la tabala uno lugar.
     * @param indice de la fila que se desea subir.
     */
    public void subirItem(int indice) {            
	if(!isTodos){
	    // Mirror of bajarItem(). A record at position 7 whose previous visible row is at 4 is
	    // stepped up through 7, 6 and 5, ending at 4.
	    int real = buscarIndiceReal(indice);
	    int realAnterior = buscarIndiceReal(indice-1);
	    for(int i=0; i < real - realAnterior; i++){
		getModelo().subirRegistro(real - i);
	    }
	}else {
	    getModelo().subirRegistro(indice);
	}
    }

    /**
     * Como los indices que se muestran en la tabla estan a merced del filtro se da un índice visual para que devuelva el verdadero índice. 
     * 
     * @param indiceTrucho El índice visual.
     * @return El indíce de la lista con todos los elementos.
     */
    private int buscarIndiceReal(int indiceTrucho){
	RegMenuSaliente menu = getRegistro(indiceTrucho);
	RegMenuSaliente busMenu;
	int retorno = -1;
	Iterator<RegMenuSaliente> iterator = listado.iterator();
	while(iterator.hasNext()){
	    busMenu = iterator.next();
	    retorno++;
	    if(busMenu.equals(menu)){
		return retorno;
	    }
	}
	return -1;
    }    
}
