/*
 * Swing table model for outgoing dial rules: columns 0 to 2 show a 1-based row number, the
 * description and the dial string, and each later column is a checkbox telling whether the rule
 * belongs to one call-type category. When a filter category is set, only rules listed in that
 * category's ID list are shown, read from the snapshot listaAux, with a single checkbox column.
 * setFiltro fixes the titles, editable columns and snapshot. modificarRegistro and borrarRegistro
 * map a visible row back to the full list and then rebuild the snapshot.
 */
package Multiway.paneles.enrutauto;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegReglaDiscadoSaliente;
import Multiway.datos.RegTipoLlamada;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;

import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class ModeloTablaReglaDiscadoSaliente extends ModeloTablaRegistros<RegReglaDiscadoSaliente> {
	
	/**
	 * Number of fixed columns before the category checkboxes; a category index is always the
	 * column minus this value.
	 */
	private static int COLUMNA_STATICA = 3;
	
	/**
	 * Null means every category gets its own column; otherwise the rows and the one checkbox
	 * column are limited to this category.
	 */
	protected RegTipoLlamada filtroPerCatego = null;
	public ModeloTablaReglaDiscadoSaliente(ListaRegDB<RegReglaDiscadoSaliente> elementos, RegTipoLlamada filtro) {
		super(elementos);
		setFiltro(filtro);
	}
	
	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) {
		 switch (ncol) {
	        case 0:
	        	column.setPreferredWidth(25);
	            break;
	        case 1:
	        	column.setPreferredWidth(100);
	            break;
	        case 2:
	        	column.setPreferredWidth(70);
	            break; 
	        default:
	        	column.setPreferredWidth(70);
	        	break;
	    }
	}
	
	@Override
	public Class<? extends Object> getColumnClass(int columnIndex) {
		switch (columnIndex) {
	        case 0:
	            return Integer.class;
	        case 1:
	            return String.class;
	        case 2:
	            return String.class;
	        default:
	            return Boolean.class;
	    }
	}
	
	@Override	
	public Object getValueAt(int rowIndex, int columnIndex) {
		RegReglaDiscadoSaliente aux = null;
		// Rows index the full list without a filter and the filtered snapshot with one;
		// getRowCount, setValueAt and getRegistro make the same choice.
		if(filtroPerCatego == null)
			aux = this.registros.getElemento(rowIndex);
		else
			aux = listaAux.getElemento(rowIndex);
		switch (columnIndex) {
	        case 0:
	            // The shown number is 1-based: row 0 shows 1.
	            return rowIndex+1;
	        case 1:
	            return aux.descripcion;
	        case 2:
	        	return aux.discado;
	        default:
	        	return getBloqueoPerRegla(aux,columnIndex);
	    }
	}
	
	@Override
	public int getRowCount() {
		if(filtroPerCatego == null)
			return super.getRowCount();
		return listaAux.getTamanio();
	}
	// Rules belonging to the filter category; only used while a filter is set
	ListaRegDB<RegReglaDiscadoSaliente> listaAux = null;
	
	protected Boolean getBloqueoPerRegla(RegReglaDiscadoSaliente aux, Integer columna) {
		if(filtroPerCatego == null) {
			try{
				// The column maps to category index column minus 3, so column 5 checks the key of
				// the category at index 2; any exception here yields false.
				return aux.categorias.contains( getCategorias().getElemento(columna-getColumnasFIJAS()).getKey() );
			} catch(Exception e) {
				return false;
			}
		}
		// With a filter the column index is not used, since the single checkbox column stands for
		// the filter category.
		return aux.categorias.contains(filtroPerCatego.getKey());
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Only checkbox columns are written here; edits to columns 0 to 2 are ignored.
		if(columnIndex >= getColumnasFIJAS()) {
			RegReglaDiscadoSaliente aux = null;
			if(filtroPerCatego == null)
				aux = this.registros.getElemento(rowIndex);
			else
				aux = listaAux.getElemento(rowIndex);
			setBloqueos(columnIndex, (Boolean) aValue, aux, rowIndex);
			notifyCambioTabla(rowIndex,columnIndex);
		}
	}
	/**
	 * Keeps the last validation message so the deferred Runnable can read it.
	 */
	private String error_cat = "";
	/**
	 * Adds or removes the rule key in the category's ID list, then rebuilds the rule's categories
	 * and validates the rule. If validation fails, the change to the list is undone, the
	 * categories are rebuilt, and the error is shown later on the event thread.
	 */
	public void setBloqueos(Integer colum,Boolean add_remove, RegReglaDiscadoSaliente aux, int pos) {
		// Uses the filter category when set, else the column-minus-3 mapping used by
		// getBloqueoPerRegla.
		RegTipoLlamada tipo = filtroPerCatego;
		if(tipo == null)
			tipo = getCategorias().getElemento(colum-getColumnasFIJAS());
		Vector<Integer> ids = tipo.ID_Reglas_Discado_Saliente;
		if(add_remove)
			ids.add(aux.getKey());
		else
			ids.remove((Integer) aux.getKey());
		// The rule's categories are derived from the category ID lists, so they are rebuilt after
		// the list changes and before validation.
		aux.meArmoMiCategoria();
		try {
			// Validation gets the rule's position in the full list, not the visible row.
			aux.controlar(registros.getPosicion(aux));
		}catch(DescontrolExcepcion e) {
			if(add_remove)
				ids.remove((Integer) aux.getKey());
			else
				ids.add(aux.getKey());
			aux.meArmoMiCategoria();
			error_cat = e.getMessage();
			// The message is shown after the current event finishes, not inside the table edit.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					 Cons.WError(error_cat );
				}
			});
		}
	}
	
	protected ListaRegDB<RegTipoLlamada> getCategorias() {
		return Cons.d.listaDbTipoLlamada;
	}
	
	public String[] getStringCategorias() {
		int h = 0;
		// Sized for every category plus the three fixed titles; with a filter only the first four
		// slots are filled.
		String[] categos = new String[getCategorias().getTamanio() + getColumnasFIJAS()];
		categos[h] = "";
		h++;
		categos[h] = "Descripcion";
		h++;
		categos[h] = "Discado";
		if(filtroPerCatego == null) {
			for(RegTipoLlamada catego: getCategorias().getListado()) {
				h++;
				categos[h] = catego.getNombre();
			}
			return categos;
		}
		h++;
		categos[h] = filtroPerCatego.getNombre();
		return categos;
	}
	
	public int getColumnasFIJAS() {
		return COLUMNA_STATICA;
	}
	
	public void setFiltro(RegTipoLlamada categoria) {
		filtroPerCatego = categoria;
		SetTitulosYClrEdit(getStringCategorias());
		for (int i = getColumnasFIJAS(); i < titulos.length; i++)
			setColumnaEditable(i);
		if(filtroPerCatego != null)
			listaAux = getArchivos();
	}
	
	@Override
	public int getColumnCount() {
		if(filtroPerCatego == null)
			return super.getColumnCount();
		return getColumnasFIJAS() + 1;
	}
	
	public ListaRegDB<RegReglaDiscadoSaliente> getArchivos() {
		if(filtroPerCatego == null)
			return registros;
		else {
			ListaRegDB<RegReglaDiscadoSaliente> lista = new ListaRegDB<RegReglaDiscadoSaliente>();
			// Keeps the full list's order and collects the same rule objects whose key is in the
			// filter category's ID list.
			for(RegReglaDiscadoSaliente regla : registros)
				if(filtroPerCatego.ID_Reglas_Discado_Saliente.contains(regla.getKey()))
					lista.getListado().add(regla);
		    return lista;
		}
	}

	@Override
	public RegReglaDiscadoSaliente getRegistro(int fila) {
		if(filtroPerCatego == null)
			return super.getRegistro(fila);
		return listaAux.getElemento(fila);
	}

	@Override
	public void modificarRegistro(int pos, RegReglaDiscadoSaliente elementos) throws CadenaRepetidaException,
			CadenaVaciaException, DescontrolExcepcion {
		RegReglaDiscadoSaliente regla = getRegistro(pos);
		// pos is a row in the visible list; for example, filtered row 0 may be the rule at
		// full-list position 4, and that position is what the superclass receives.
		int posReal = registros.getPosicion(regla);
		super.modificarRegistro(posReal,elementos);
		listaAux = getArchivos();
	}

	@Override
	public boolean borrarRegistro(int pos) {
		// As in modificarRegistro, pos is a row in the shown list and is mapped to the full list.
		boolean isOk = registros.borrar(registros.getPosicion(getRegistro(pos)));
		listaAux = getArchivos();
		// The delete event carries the visible row, the index the table shows.
		if(isOk) avisaSuscriptoresEventoPos(TableModelEvent.DELETE,pos);
		return isOk;
	}
	
	
	
}
