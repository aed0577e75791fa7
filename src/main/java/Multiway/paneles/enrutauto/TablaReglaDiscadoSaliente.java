package Multiway.paneles.enrutauto;

import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegReglaDiscadoSaliente;
import Multiway.datos.RegTipoLlamada;

/**
 * Rule table over the full list. With a call-type filter set, visible rows are only a subset, so
 * moves must be translated to positions in the unfiltered list.
 */
public class TablaReglaDiscadoSaliente extends TablaDeRegistros<RegReglaDiscadoSaliente> {
	
	private static final long serialVersionUID = 1L;

	private RegTipoLlamada miFiltro = null;
	private ListaRegDB<RegReglaDiscadoSaliente> lista = null;

	/**
	 * The accion argument is not stored or used. It only selects ModeloAutoComando as the model.
	 */
	public TablaReglaDiscadoSaliente(ListaRegDB<RegReglaDiscadoSaliente> modelo, String accion, RegTipoLlamada filtro) {
		super (new ModeloAutoComando(modelo, filtro));
		miFiltro = filtro;
		lista = modelo;
	}

	public void resetTabla(ListaRegDB<RegReglaDiscadoSaliente> modelo, String accion, RegTipoLlamada filtro) {
		this.setModelo(new ModeloAutoComando(modelo, filtro));
		miFiltro = filtro;
		lista = modelo;
	}

	public TablaReglaDiscadoSaliente(ListaRegDB<RegReglaDiscadoSaliente> modelo, RegTipoLlamada filtro) {
		super (new ModeloTablaReglaDiscadoSaliente(modelo, filtro));
		miFiltro = filtro;
		lista = modelo;
	}

	public void resetTabla(ListaRegDB<RegReglaDiscadoSaliente> modelo, RegTipoLlamada filtro) {
		this.setModelo(new ModeloTablaReglaDiscadoSaliente(modelo, filtro));
		miFiltro = filtro;
		lista = modelo;
	}


		
	
	/**
	 * Example: the full list is A,B,C,D and the filter shows A and D. Lowering row 0 gives real 0
	 * and realSiguiente 3, so it takes three one-step moves at 0, 1 and 2.
	 */
	public void bajarItem(int indice) {
		if (miFiltro != null) {
			//busco cual es el real para ese que estoi trucho
			int real = buscarIndiceReal(indice);
			//busco cual es el real del siguiente al que estoi trucho, para saber cuantas veces bajar
			int realSiguiente = buscarIndiceReal(indice + 1);
			//meto tantas veces baje como diferencia de real <-> trucho haya
			for (int i = 0; i < (realSiguiente - real ); i++) {
				this.getModelo().bajarRegistro(real + i);
			}
		} else {
			this.getModelo().bajarRegistro(indice);
		}
	}

	
	/**
	 * Example: the full list is A,B,C,D and the filter shows A and D. Raising row 1 gives real 3
	 * and realAnterior 0, so it takes three moves at 3, 2 and 1.
	 */
	public void subirItem(int indice) {
		if (miFiltro != null) {
			//busco cual es el real para ese que estoi trucho
			int real = buscarIndiceReal(indice);
			//busco cual es el real del anterior al que estoi trucho, para saber cuantas veces subir
			int realAnterior = buscarIndiceReal(indice - 1);
			//meto tantas veces suba como diferencia de real <-> trucho haya
			for (int i = 0; i < (real - realAnterior ); i++) {
				this.getModelo().subirRegistro(real - i);
			}
		} else {
			this.getModelo().subirRegistro(indice);
		}
	}

	
	/**
	 * Finds the visible row's rule in the unfiltered list by equals. Returns its position, or -1
	 * if it is not there.
	 */
	private int buscarIndiceReal(int indiceTrucho) {
		RegReglaDiscadoSaliente regla = this.getRegistro(indiceTrucho);
		int retorno = -1;
		for (RegReglaDiscadoSaliente busRegla :  this.lista) {
			retorno++;
			if (busRegla.equals(regla)) {
				return retorno;
			}
		}
		return -1;
	}

}
