/*
 * Table model for prohibited or permitted numbers, with one checkbox column per call type after
 * the first two columns. A tick is not stored in the number record. It is the presence of the
 * record's key in that call type's prohibited-ID or permitted-ID vector, chosen by the tipo flag.
 * Reading, single-cell edits and the select-all and select-none actions all map column c to call
 * type c-2.
 */
package Multiway.paneles.bloqueos;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegBloqueo;
import Multiway.datos.RegTipoLlamada;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class VistaTablaBloqueo extends ModeloTablaRegistros<RegBloqueo>{
	
	/**
	 * True reads and writes each call type's prohibited-ID vector, false its permitted-ID vector.
	 */
	private Boolean tipo;
	private static String[] sonTitulos = {"", "Número"};
	
	public VistaTablaBloqueo(ListaRegDB<RegBloqueo> elementos, Boolean proOPerm, boolean verTipos) {
		super(elementos);
		tipo = proOPerm;
		// When verTipos is false, only the two fixed titles exist, so the loop below marks nothing
		// editable and no checkbox columns appear. Headers come from the call type list at
		// construction time.
		if(verTipos) 
			SetTitulosYClrEdit(getStringCategorias());
		else 
			SetTitulosYClrEdit(sonTitulos);
		
		for(int i=2; i < titulos.length; i++) {
			this.setColumnaEditable(i);
		}

	}


	public void AjustarTableColumn(TableColumn column, int ncol) {
		switch (ncol) {
			case 0:
				column.setPreferredWidth(25);
				break;
			case 1: 
				column.setPreferredWidth(150);
				break;
			default:
				column.setPreferredWidth(80);
				break;
		}
	}


	public Class<?> getColumnClass(int columnIndex) {
		switch(columnIndex) {
			case 0:
				return Integer.class;
			case 1:
				return String.class;
			default:
				return Boolean.class;
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex) {		
		RegBloqueo aux = registros.getElemento(rowIndex);
		
		switch(columnIndex) {
			case 0:
				return rowIndex + 1;
			case 1:
				return aux.getNombre();
			default:
				return getBloqueoPerCategoria(aux, columnIndex);
		}
	}
	
	
	private Boolean getBloqueoPerCategoria(RegBloqueo aux, Integer columna) {
		Vector<Integer> numeros;
		try {
			if(tipo) {
				// Column 2 maps to call type 0, column 3 to call type 1, and so on. Any exception,
				// such as a column beyond the list, shows the cell unticked.
				numeros = getCategorias().getElemento(columna-2).ID_Numeros_Prohibidos;
			}else {
				numeros = getCategorias().getElemento(columna-2).ID_Numeros_Permitidos;
			}
			return numeros.contains(aux.getKey());
		}catch(Exception e) {
			return false;
		}
	}
	
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if(columnIndex >= 2) {
			RegBloqueo aux = registros.getElemento(rowIndex);
			setBloqueos(columnIndex, (Boolean) aValue, aux);
			notifyCambioTabla(rowIndex, columnIndex);
		}
	}
	
	
	private void setBloqueos(Integer columna, Boolean add_remove, RegBloqueo aux) {
		Vector<Integer> numeros;
		if(tipo) {
			numeros = getCategorias().getElemento(columna-2).ID_Numeros_Prohibidos;
		}else {
			numeros = getCategorias().getElemento(columna-2).ID_Numeros_Permitidos;
		}
		// Unlike agregarId, ticking here adds the key without first checking whether it is
		// present. Vector.remove(Object) drops only the first occurrence.
		if(add_remove) {
			numeros.add(aux.getKey());
		}else {
			// se quita por valor, no por posición
			numeros.remove(Integer.valueOf(aux.getKey()));
		}
	}
	
	private ListaRegDB<RegTipoLlamada> getCategorias(){
		return Cons.d.listaDbTipoLlamada;
	}

	private String[] getStringCategorias() {
		// The array size is the call type count plus two. For example, three call types give five
		// titles: "", "Número", then the three names in list order.
		String[] categos = new String[getCategorias().getTamanio()+2];
		int h = 0;
		categos[h] = "";
		h++;
		categos[h] = "Número";
		for(RegTipoLlamada catego : getCategorias().getListado()) {
			h++;
			categos[h] = catego.getNombre();
		}
		return categos;
	}
	
	private void agregarId(Vector<Integer> vector, int valor) {
		if(!vector.contains(valor)) {
			vector.add(valor);
		}
	}
	
	private void quitaId(Vector<Integer> vector, int valor) {
		if(vector.contains(valor)) {
			// The cast to Integer selects Vector.remove(Object), which removes by value. A plain
			// int would select removal by position.
			vector.remove((Integer)valor);
		}
	}
	@Override
	public void seleccionarTodos(int fila) {
		RegBloqueo disc = registros.getElemento(fila);
		for(RegTipoLlamada catego : getCategorias()) {
			if(tipo) {
				agregarId(catego.ID_Numeros_Prohibidos, disc.getKey());
			}
			else {
				agregarId(catego.ID_Numeros_Permitidos, disc.getKey());
			}
		}
		TableModelEvent evento = new TableModelEvent(this);
		avisaSuscriptores(evento);
	}
	
	@Override
	public void seleccionarNinguno(int fila) {
		// This mirrors seleccionarTodos: it removes the key from every call type's vector of this
		// table's kind, then notifies for the whole table.
		RegBloqueo disc = registros.getElemento(fila);
		for(RegTipoLlamada catego : getCategorias()) {
			if(tipo) {
				quitaId(catego.ID_Numeros_Prohibidos, disc.getKey());
			}
			else {
				quitaId(catego.ID_Numeros_Permitidos, disc.getKey());
			}
		}
		TableModelEvent evento = new TableModelEvent(this);
		avisaSuscriptores(evento);
	}
	
	
	
}
