/*
 * Table model for external group records with two columns: a 1-based row number and the group
 * name. Rows are read straight from the base class's registros by index, so row n of the table is
 * element n of the list passed in. Columns outside 0 and 1 get type Object and value null.
 */
package Multiway.paneles.grupos;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegGrupoRedExterna;

import javax.swing.table.TableColumn;

public class VistaTablaGrupoExterno extends ModeloTablaRegistros<RegGrupoRedExterna>
{
	private static String[] sonTitulos =
	{
		"",
		"Nombre"
	};

// ---------------------------------------------------------------------------

	public VistaTablaGrupoExterno(ListaRegDB<RegGrupoRedExterna> elementos)
	{
		super(elementos, sonTitulos);
	}

// ---------------------------------------------------------------------------

	public void AjustarTableColumn(TableColumn column, int ncol)
	{
		switch(ncol)
		{
			case 0:
				// Narrow column for the row number, wide column for the name.
				column.setPreferredWidth(25);
				break;
			case 1:
				column.setPreferredWidth(400);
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
		}
		
		return Object.class;
	}

// ---------------------------------------------------------------------------

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		RegGrupoRedExterna aux = registros.getElemento(rowIndex);

		switch(columnIndex)
		{
			case 0:
				// Row numbers start at 1; for example, row index 0 shows 1.
				return rowIndex+1;
			case 1:
				return aux.getNombre();
		}
		
		return null;
	}

// ---------------------------------------------------------------------------
}
