/*
 * Record table for FXS modules, backed by a ModeloTablaModGrupoInterno built from a module list
 * and an id vector. dameVector and setVector cast the model and delegate to it, and setVector
 * repaints so the cells reflect the new vector.
 */
package Multiway.paneles.grupos;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegModuloFXS;

import java.util.Vector;

public class TablaModGrupoInterno extends TablaDeRegistros<RegModuloFXS>
{
	private static final long serialVersionUID = 1L;

	public TablaModGrupoInterno(ListaRegDB<RegModuloFXS> lista, Vector<Integer> auxiliar)
	{
		super(new ModeloTablaModGrupoInterno(lista, auxiliar));
	}

// ---------------------------------------------------------

	public Vector<Integer> dameVector()
	{
		return ((ModeloTablaModGrupoInterno) getModelo()).dameVector();
	}

// ---------------------------------------------------------

	public void setVector(Vector<Integer> datos)
	{
		((ModeloTablaModGrupoInterno) getModelo()).setVector(datos);
		Cons.repintar(this);
	}

// ---------------------------------------------------------
}
