/*
 * Record table for external modules whose model is a ModeloTablaModGrupoExterno, built either from
 * an id vector or from a String label. Every accessor casts the model and delegates to it, and the
 * setters repaint the table afterwards so the cells show the new values. The casts fail if the
 * model is ever replaced with another type.
 */
package Multiway.paneles.grupos;

import Multiway.Cons;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegModuloExterno;

import java.util.Vector;

public class TablaModGrupoExterno extends TablaDeRegistros<RegModuloExterno>
{
	private static final long serialVersionUID = 1L;

	public TablaModGrupoExterno(Vector<Integer> auxiliar)
	{
		super(new ModeloTablaModGrupoExterno(auxiliar));
	}

// --------------------------------------------------

	public TablaModGrupoExterno(String tit_check)
	{
		super(new ModeloTablaModGrupoExterno(tit_check));
	}

// ---------------------------------------------------------

	public Vector<Integer> dameVector()
	{
		return ((ModeloTablaModGrupoExterno) getModelo()).dameVector();
	}

// ---------------------------------------------------------

	public void setVector(Vector<Integer> vec)
	{
		((ModeloTablaModGrupoExterno) getModelo()).setVector(vec);
		Cons.repintar(this);
	}

// ---------------------------------------------------------

	public void setIDmodulosFXOLista(Vector<Integer> idModulos, Vector<Integer> vec)
	{
		((ModeloTablaModGrupoExterno) getModelo()).setIDmodulosFXOLista(idModulos, vec);
		// Repaints after the model has taken the new id lists, so cells never show stale values.
		Cons.repintar(this);
	}

// ---------------------------------------------------------	
}
