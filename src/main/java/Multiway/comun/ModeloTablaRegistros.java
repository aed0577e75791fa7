/*
 * Serves as a Swing table model over a ListaRegDB and registers as its observer so that list
 * changes refresh the table. Titles and per-column editable flags come from SetTitulosYClrEdit,
 * which must run before the table asks for columns or editability. The change methods call the
 * list first and then send a TableModelEvent for the affected row. Because the list also notifies
 * its observers, update sends a whole-table event as well. getValueAt returns null for every cell
 * here, and setValueAt, AjustarTableColumn and cambioListadoBase have empty bodies.
 */
package Multiway.comun;

import Multiway.Cons;
import Multiway.datos.RegistroDB;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;

import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ModeloTablaRegistros<T extends RegistroDB> implements TableModel, Observer, Liberable{
	public ListaRegDB<T> registros=null;
	private LinkedList<TableModelListener> listeners=new LinkedList<TableModelListener>();

	protected String[] titulos=null;
	private boolean ocultaTitulo=false;

	private boolean[] editable;

	public ModeloTablaRegistros(ListaRegDB<T> registros) {
		this.registros=registros;
		this.registros.addObserver(this); // Para monitorear los cambios en la lista de registros
    	Cons.LogObservadores("MTR[+] #observadores registros= "+this.registros.countObservers());
	}
	
	@Override
	public void freeAll(){
		if (registros!=null){
			// Without this the list keeps a reference to the model through its observer set, and
			// the model keeps getting updates after the table is gone.
			registros.deleteObserver(this); // hay que desconectar el observador asi se destruye este objeto.
	    	Cons.LogObservadores("MTR[-] #observadores registros= "+registros.countObservers());
	    	// After this getRowCount returns 0, but most other methods read registros and will
	    	// fail.
	    	registros=null;
		}
	}

	public ModeloTablaRegistros(ListaRegDB<T> registros,String []setTitulos) {
		this(registros);
		SetTitulosYClrEdit(setTitulos);
	}

	// Asigna los titulos y deja todas las columnas no editables
	public void SetTitulosYClrEdit(String []setTitulos) {
		titulos = setTitulos;
		editable = new boolean[titulos.length];
		// Each new title set starts with every column read-only; setColumnaEditable must be called
		// after this, or its flags are lost.
		for (int i=0;i<editable.length;i++) editable[i]=false;
	}

	protected void avisaSuscriptores(TableModelEvent evento){
		for (int i = 0; i < listeners.size(); i++) {
			(listeners.get(i)).tableChanged(evento);
		}
	}

	protected void avisaSuscriptoresEventoPos(int tipo_evento,int pos){
		// Column -1 is the TableModelEvent value for all columns, so the event covers the whole
		// row at pos.
		TableModelEvent evento = new TableModelEvent(this,pos,pos,-1,tipo_evento);
		avisaSuscriptores(evento);
	}

	protected void avisaSuscriptoresEventoGral() {
		// This event tells listeners that every row may have changed, so they reread the entire
		// table.
		TableModelEvent evento = new TableModelEvent(this);
		avisaSuscriptores(evento);
	}

	@Override
	public void addTableModelListener(TableModelListener listener) { listeners.add(listener); }
	@Override
	public int getColumnCount() { return titulos.length; }

	@Override
	public String getColumnName(int indiceColumna) {
		if (ocultaTitulo) return "";
		return titulos[indiceColumna];
	}
	
	public void AjustarTableColumn(TableColumn column, int ncol) {}

	@Override
	public int getRowCount() {
		if (registros!=null)
			return registros.getTamanio();
		return 0;
	}

	@Override
	public boolean isCellEditable(int rowIndex,int columnIndex) { return editable[columnIndex]; }

	@Override
	public void removeTableModelListener(TableModelListener l) { listeners.remove(l); }

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {}

	public void setColumnaEditable(int columna,boolean es_editable) { editable[columna]=es_editable; }
	public void setColumnaEditable(int columna) { editable[columna]=true; }

	public void setRegistros(ListaRegDB<T> registros) {
		// Only the list passed to the constructor was registered as observable here; a list set
		// through this method sends no update calls.
		this.registros = registros;
		avisaSuscriptoresEventoGral();
	}

	public ListaRegDB<T> getRegistros() { return registros; }
	
	public void modificarRegistro(int pos,T registro) throws CadenaRepetidaException, CadenaVaciaException, DescontrolExcepcion {
		registros.modificar(pos,registro);
		avisaSuscriptoresEventoPos(TableModelEvent.UPDATE,pos);
	}

	public void agregarRegistro(T registro) throws CadenaRepetidaException, CadenaVaciaException, DescontrolExcepcion {
		registros.agregar(registro);
		// agregar appends at the end, so with 3 rows the new one has index 3 once getRowCount has
		// reached 4.
		int pos = getRowCount()-1;
		avisaSuscriptoresEventoPos(TableModelEvent.INSERT,pos);
	}

	
	public boolean borrarRegistro(int pos) {
		// A negative pos returns false with no event; a pos past the end goes to the list's get
		// and throws instead.
		boolean deleteOk=registros.borrar(pos);
		if(deleteOk) avisaSuscriptoresEventoPos(TableModelEvent.DELETE,pos);
		return deleteOk;
	}
	
	public void copiaProfundaRegistro(int pos) {
		registros.copiaProfunda(pos);
		// copiaProfunda also appends, so the copy is always the last row.
		int posNuevo = getRowCount()-1;
		avisaSuscriptoresEventoPos(TableModelEvent.INSERT,posNuevo);
	}

	public T getRegistro(int pos) { return registros.getElemento(pos); }
	
	public boolean subirRegistro(int index) {
		boolean isOk=registros.subir(index);
	    if(isOk)	avisaSuscriptoresEventoGral();
		return isOk;
	}
	
	public boolean bajarRegistro(int index) {
		boolean isOk=registros.bajar(index);
	    if(isOk) 	avisaSuscriptoresEventoGral();
	    return isOk;
	}
	
	public void seleccionarTodos(int index) { }	

	public void seleccionarNinguno(int index) { }

	public void notifyCambioTabla(int rowIndex, int columnIndex) {
		TableModelEvent evento = new TableModelEvent(this, rowIndex, rowIndex, columnIndex);
		avisaSuscriptores(evento);
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return Object.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return null;
	}

	@Override
	public void update(Observable o, Object obj) {
		// Observable does not override equals, so this matches only the exact list instance that
		// is being watched.
		if(o.equals(registros)) {
			// Passing the same list back only fires the full-table event from setRegistros; the
			// reference does not change.
			setRegistros(registros);
			cambioListadoBase();
		}
	}
	
	public void cambioListadoBase() {
	}

}
