/*
 * Table model that shows only the groups whose name starts with "TRUNK_MOD". It keeps them in
 * listaAuxiliar, built from the full list registros. Row count, getRegistro and getValueAt all
 * index the filtered list, so table rows are not positions in the full list. modificarRegistro
 * maps a filtered row back to its real position before delegating. The filter is rebuilt on
 * construction, by cambioListadoBase and after each modification.
 */
package Multiway.paneles.grupos;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegGrupoRedExterna;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;

import javax.swing.table.TableColumn;

public class VistaTablaTrunks extends ModeloTablaRegistros<RegGrupoRedExterna>
{
	private static String[] sonTitulos =
	{
		"",
		"Nombre",
		"Módulos",
		"Canales"
	};

	/**
	 * Filtered subset holding the same record objects as registros, not copies, in the same
	 * relative order.
	 */
	private ListaRegDB<RegGrupoRedExterna> listaAuxiliar = null;
	
// ---------------------------------------------------------------------------

	public VistaTablaTrunks(ListaRegDB<RegGrupoRedExterna> elementos)
	{
		super(elementos, sonTitulos);
		
		// Must run after super, because newListTrunks reads registros from the base class.
		listaAuxiliar = newListTrunks();
	}

// ---------------------------------------------------------------------------

	private ListaRegDB<RegGrupoRedExterna> newListTrunks()
	{
		ListaRegDB<RegGrupoRedExterna> lista = new ListaRegDB<RegGrupoRedExterna>();
		
		for(RegGrupoRedExterna r : registros)
		{
			// Keeps list order. For example, with [A, TRUNK_MOD1, B, TRUNK_MOD2] the filter is
			// [TRUNK_MOD1, TRUNK_MOD2].
			if(r.getNombre().startsWith("TRUNK_MOD"))
				lista.getListado().add(r);
		}

		return lista;
	}
	
// -----------------------------------------------------------------

	public ListaRegDB<RegGrupoRedExterna> getListTrunks()
	{
		if(listaAuxiliar == null)
			listaAuxiliar = newListTrunks();
		
		return listaAuxiliar;
	}

// -----------------------------------------------------------------

	public void cambioListadoBase()
	{
		listaAuxiliar = newListTrunks();
	}

// ---------------------------------------------------------------------------

	public int getRowCount()
	{
		return listaAuxiliar.getTamanio();
	}

// ---------------------------------------------------------------------------

	public RegGrupoRedExterna getRegistro(int pos)
	{
		return listaAuxiliar.getElemento(pos);
	}

// ---------------------------------------------------------------------------

	public void modificarRegistro(int pos, RegGrupoRedExterna elementos)
										throws CadenaRepetidaException,
											   CadenaVaciaException,
											   DescontrolExcepcion
	{
		RegGrupoRedExterna reg = getRegistro(pos);
		
		// Maps a filtered row to the full list. In the example above, row 1 is TRUNK_MOD2, so
		// posReal is 3.
		int posReal = registros.getPosicion(reg);

		super.modificarRegistro(posReal, elementos);
				
		// Rebuilds the filter because the edit may change a name so that it enters or leaves the
		// "TRUNK_MOD" subset.
		listaAuxiliar = null;

		getListTrunks();
	}

// ---------------------------------------------------------------------------

	public void AjustarTableColumn(TableColumn column, int ncol)
	{
		switch(ncol)
		{
			case 0:
				column.setPreferredWidth(25);
				break;
			case 1:
				column.setPreferredWidth(270);
				break;
			case 2:
			case 3:
				// Columns 2 and 3, the module and channel counts, both get width 65.
				column.setPreferredWidth(65);
			case 4:
				break;
		}
	}

// ---------------------------------------------------------------------------

	public Class<?> getColumnClass(int columnIndex)
	{
		switch(columnIndex)
		{
			case 0: return Integer.class;
			case 1: return String.class;
			case 2:
			case 3: return Integer.class;
		}
		
		return Object.class;
	}

// ---------------------------------------------------------------------------

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Reads from the filtered list, so rowIndex must be below getRowCount.
		RegGrupoRedExterna aux = listaAuxiliar.getElemento(rowIndex);

		switch(columnIndex)
		{
			case 0:
				return rowIndex+1;
			case 1:
				// Shows the trunk's VoIP name rather than its stored group name.
				return aux.getTrunkVoIPName();
			case 2:
				return aux.getModulos();
			case 3:
				return aux.getCanales();
		}
		
		return null;
	}

// ---------------------------------------------------------------------------
}
