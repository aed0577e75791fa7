package Multiway.paneles.menuentrante;

import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegComandoMenuEntrante;
import Multiway.datos.RegTipoLlamada;

import java.util.Iterator;

/*******************************************************************
 * Clase Tabla especial de Registros que usa Modelo de tabla de regmenua.
 * Recibe una lista filtrada por tipo de registros.
 * Pero, en el caso de las bajadas y de las subidas, vuelve a obtener
 * la lista sin filtros que se utilizan en la tabla original y determina
 * la posicion del registro buscado en la lista filtrada.
 * 
 * *****************************************************************/

public class TablaComandosEntr extends TablaDeRegistros<	RegComandoMenuEntrante>{
	private static final long serialVersionUID = 1L;
	/**
	 * When false, the model shows a filtered list, and moves must be converted to positions in
	 * listaRegMenuSinFiltrar.
	 */
	private boolean isTodos;
	private ListaRegDB<RegComandoMenuEntrante>listaRegMenuSinFiltrar;
	
	public TablaComandosEntr( 
			ListaRegDB<RegComandoMenuEntrante> listaMenuEntrSinFiltro,
			RegTipoLlamada filtroTipoLLamada, boolean isTodos, boolean esEditable)
	{
		super( new ModeloTablaComandoEntr(listaMenuEntrSinFiltro, 
				filtroTipoLLamada, isTodos, esEditable) ) ;
		this.listaRegMenuSinFiltrar=listaMenuEntrSinFiltro;
		this.isTodos= isTodos ;
	}
	
	public void resetTabla( ListaRegDB<RegComandoMenuEntrante> listaMenuEntrSinFiltro,
			RegTipoLlamada filtroTipoLLamada, boolean isTodos,boolean esEditable )
	{
		ModeloTablaComandoEntr vista = new ModeloTablaComandoEntr(listaMenuEntrSinFiltro, 
				filtroTipoLLamada, isTodos, esEditable);
		setModelo( vista );
		// The unfiltered list and the flag are replaced together with the model so that
		// buscarIndiceReal searches the list the model was built from.
		this.listaRegMenuSinFiltrar=listaMenuEntrSinFiltro;
		this.isTodos= isTodos ;
	}
	
	/* Metodo para bajar la fila de la tabla. Tengo dos casos, uno si estoy mostrando todos
	 * los comandos independientemente el tipo de llamada origen, y otro si hay filtrado.
	 * El metodo de bajada elegido detecta si hay filtrado.
	 * Si hay filtrado tengo que buscar en la lista original sin filtros todos los que existen no filtrados
	 * hasta el siguiente filtrado.
	 */
	public void bajarItem( int indice ) {
		if(isTodos==false){
			// Example: indice 2 at unfiltered position 3 whose next filtered record sits at unfiltered
			// position 5: the loop runs 2 times, calling bajarRegistro with 3 and 4. If that record
			// is not found (-1), the loop does not run.
			int desde = buscarIndiceReal(indice);
			int real = buscarIndiceReal(indice +1);
			for( int i = 0 ; i < (real-desde)  ;  i++  )
				getModelo().bajarRegistro(desde+i);
		} else {
			getModelo().bajarRegistro(indice);
		}
	}
	
	/* Metodo para subir la fila de la tabla. Tengo dos casos, uno si estoy mostrando todos
	 * los comandos independientemente el tipo de llamada origen, y otro si hay filtrado.
	 * El metodo de subida elegido detecta si hay filtrado.
	 * Si hay filtrado tengo que buscar en la lista original sin filtros todos los que existen no filtrados
	 * hasta el siguiente filtrado.
	 */
	public void subirItem( int indice) {
		if(isTodos==false){
			// Example: indice 2 found at unfiltered position 5, with the previous filtered record at
			// unfiltered position 3: the loop runs 2 times, calling subirRegistro with 5 and 4.
			// If it is not found (-1), the loop runs no times for any indice of 0 or more.
			int real = buscarIndiceReal(indice);
			int previo = (indice > 0) ? buscarIndiceReal(indice - 1) : indice - 1;
			for( int i = 0 ; i < (real - previo )  ;  i++  )
				getModelo().subirRegistro(real-i);
		} else {
			getModelo().subirRegistro(indice);
		} 
	}
	/*
	 * Metodo que obtiene el indice de un registro en una tabla con filtros.
	 * Para hacer el movimiento de un registro en el modo fitrado, tengo que saber
	 * dos cosas. La primera, el indice del registro en la lista filtrada (indiceTrucho).
	 * Segundo tengo que dar el indice de un registreo, cabe aclarar que la tabla no se filtra,
	 * se le asigna una lista filtrada. el indice para mover un registro tiene que considerar si
	 * el registro sube o baja en la que se mueve todos entre filtros
	 */
	private int buscarIndiceReal( int indiceTrucho){
		RegComandoMenuEntrante menu = getRegistro(indiceTrucho);
		// The counter starts at -1 so the first element checked is position 0. The search is
		// linear, and with equal records the first match wins.
		int retorno=-1;
		RegComandoMenuEntrante busMenu ;
		for(Iterator<RegComandoMenuEntrante> iterator= listaRegMenuSinFiltrar.iterator();
				iterator.hasNext();  ){
			busMenu= iterator.next();
			retorno++;
			if( busMenu.equals(menu) )
				return retorno;
		}
		return -1; //Jamas deberia pasar
	}
}
