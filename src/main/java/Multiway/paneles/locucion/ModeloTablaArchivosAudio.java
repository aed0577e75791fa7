package Multiway.paneles.locucion;

import java.util.LinkedList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class ModeloTablaArchivosAudio extends AbstractTableModel implements TableModel {
	
	private static final long serialVersionUID = 1L;

	private String[] titulos = {"Archivo", "Fecha", "Tamaño", "Duración"};

	private boolean ocultaTitulo;
	private boolean[] permisos;
	private List<Audio> archivos=new LinkedList<Audio>();
	/**
	 * This list replaces the listener list of AbstractTableModel, so the inherited fireTable
	 * methods would notify nobody. Every change must go through avisaSuscriptores.
	 */
	private LinkedList<TableModelListener> listeners= new LinkedList<TableModelListener>();

	public ModeloTablaArchivosAudio() {
		ocultaTitulo=false;
		// All entries are false, so no cell can be edited.
		permisos=new boolean[titulos.length];
		// Se inicializa la tabla de permisos. Todas las celdas
		// son no editables.
		for (int i=0; i<permisos.length; i++)
			permisos[i]=false;
	}
	// POO: avisa a los suscriptores que la tabla sufrió un cambio.
	private void avisaSuscriptores(TableModelEvent evento) {
		for (int i=0; i<listeners.size(); i++) {
			listeners.get(i).tableChanged(evento);
		}
	}
	
	/** devuelve el número de columnas */
	public int getColumnCount() {
		return titulos.length;
	}
	/** devuelve el número de filas */
	public int getRowCount() {
		return getArchivos().size();
	}
	/** devuelve un Object según el valor de la columna indicada en indiceColumna */
        @Override
	public Object getValueAt(int indiceFila, int indiceColumna) {
		// A row outside the list throws IndexOutOfBoundsException. get on a LinkedList walks the
		// list from one end.
		Audio aux= getArchivos().get(indiceFila);
		switch (indiceColumna) {
		      case 0: return aux.getNombre();
		      case 1: return aux.getFecha();
		      case 2: return aux.getTamanio();
		      case 3: return aux.getDuracion();
		      default: return null;
		      }
	}
	public void limpiarTabla() {
		getArchivos().clear();
		// An event built from the model alone tells views that every row may have changed.
		TableModelEvent evento=new TableModelEvent(this);
		avisaSuscriptores(evento);
	}

	public void addTableModelListener(TableModelListener lisen) {
		listeners.add(lisen);
	}

	public Class<?> getColumnClass(int indiceColumna) {
	       // These classes must agree with the types returned by getValueAt.
	       switch (indiceColumna) {
	              case 0: return String.class;
	              case 1: return FechaAudio.class;
	              case 2:
	              case 3: return TamAudio.class;
	       default: return Object.class;
	       }
	}
	// devuelve el String del título de la columna pasada como indice
	public String getColumnName(int indiceColumna) {
		if (ocultaTitulo)
			return "";
		else
			return titulos[indiceColumna];
	}
	// devuelve el boolean de la tabla permisos
	public boolean isCellEditable(int indiceFila, int indiceColumna) {
                    return permisos[indiceColumna];
	}
	public void removeTableModelListener(TableModelListener l) {
		listeners.remove(l);
	}
	// setter del atributo archivos
    public void setArchivos(LinkedList<Audio> archivos) {
        // Keeps the caller's list itself rather than a copy. limpiarTabla clears that same list,
        // and later changes made by the caller are not announced. A null list makes getRowCount
        // throw.
        this.archivos = archivos;
		TableModelEvent evento=new TableModelEvent(this);
		avisaSuscriptores(evento);
    }
    // getter del atributo archivos
    public List<Audio> getArchivos() {
        return archivos;
    }
}
