package Multiway.comun;

import Multiway.Cons;
import Multiway.datos.RegistroDB;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

/**
 * Ordered list of records that notifies its observers on change. compareTo only tests membership
 * by name, returning 0 if any element has name o and -1 otherwise, so it is not an ordering.
 */
public class ListaRegDB<T extends RegistroDB> extends Observable implements Comparable<String>, Iterable<T> {
	private List<T>      listados = null;
	public boolean notificarOn=true;
	/**
	 * Static, so a change in any list sets it. The per-list flag cambioLst is reset only by
	 * set_nocambio.
	 */
	public static boolean algunCambio=false;
	public boolean cambioLst=false;

	public ListaRegDB(){
		super();
		listados   =  new ArrayList<T>();
	}

	public List<T> getListado() { return listados; }
	/**
	 * Keeps the caller's list object itself, and does not notify.
	 */
	public void setListados(List<T> elementos) { listados = elementos; }
	public int getTamanio(){ return listados.size(); }

	
	// Para debug
	@Override
	public String toString() {
		String txt = "[";
		for (T reg : listados) {
			txt += String.format(" %d='%s'", reg.getKey(), reg.getNombre());
		}
		txt += " ]";
		return txt;
	}

	/**
	 * Records with key 0 are dropped. There are no name checks, no key assignment and no
	 * notification.
	 */
	public void agregardeParser(T modulo) { 
		if (modulo.getKey()!=RegistroDB.ID_NUEVO) 
			listados.add(modulo); 
	}
	
	public void notificarCambio(){
		algunCambio = true;
		cambioLst = true;
		// notificarOn only silences the observers; the tree and menu updates below still run.
		if (notificarOn) {
			setChanged();
			notifyObservers();
		}
		if (!Cons.getBarraMenu().ver_todos) {
			Cons.getArbol().cambioRegistroDB();
		}
		if (Cons.EsVistaEnrutador()) {
			Cons.getBarraMenu().getMenuItemVistaUsuario().setEnabled(Cons.d.listaDbUsuarios.getTamanio() > 0);
		}
	}
	
	public void agregar(T modulo) throws CadenaRepetidaException, CadenaVaciaException, DescontrolExcepcion {
		String cadena = modulo.getNombre().trim();
		// Empty and repeated names are rejected only when getObligatorio is non-null; otherwise
		// both are accepted.
		if (modulo.getObligatorio()!=null) {  // Si es obligatorio: el nombre no puede ser vacio ni repetirse
			if (cadena.length()<=0) throw new CadenaVaciaException(modulo.getObligatorio());
			// chequear si repetido
			for (T chequeo : listados) {
				if (chequeo.getNombre().equals(cadena)) {
					throw new CadenaRepetidaException(modulo.getObligatorio());
				}
			}
		}
		modulo.controlar(-10);	// Aplico las reglas de negocio
		// tipo comes from the current size. For example, prefix P with 3 records gives "P4". It is
		// not checked against tipos already present.
		modulo.setTipo(modulo.getPrefijo() + (listados.size() + 1));
		modulo.setNombre(cadena);
		// Key 0 means no key has been assigned yet.
		if (modulo.getKey() == RegistroDB.ID_NUEVO) 
			modulo.setKeyNueva();
		modulo.postAgregar();
		listados.add(modulo);
		notificarCambio();
	}
	
	public void agregarSinControl(T modulo) throws CadenaRepetidaException, CadenaVaciaException, DescontrolExcepcion {
		listados.add(modulo);
	}

	/**
	 * Agrego con la restriccion de no repetir y no mas de 10 carrier
	 * @param modulo
	 * @throws CadenaRepetidaException
	 * @throws CadenaVaciaException
	 * @throws DescontrolExcepcion
	 */
	public void agregarCarrierAConjunto(T modulo) throws CadenaRepetidaException, CadenaVaciaException, DescontrolExcepcion {
		String cadena = modulo.getNombre().trim();
		// A bare "-" counts as no choice. The duplicate check runs before the limit of 10, so a
		// repeated carrier reports the repeat even when the set is full.
		if (cadena.equals("-")) throw new CadenaVaciaException("Carriers");
		// chequear si repetido
		for (T chequeo : listados) {
			if (chequeo.getNombre().equals(cadena)) {
				throw new DescontrolExcepcion("No se puede agregar el mismo carrier más de una vez");
			}
		}
		if (listados.size()>=10)
			throw new DescontrolExcepcion("No se puede agregar más de 10 carriers a un conjunto de carriers");
		listados.add(modulo);
		notificarCambio();
	}

	/**
	 * Same rules as agregar, but the record goes to position 0. tipo is still size+1.
	 */
	public void agregarPrimero(T modulo) throws CadenaRepetidaException, CadenaVaciaException, DescontrolExcepcion {
		String cadena = modulo.getNombre().trim();
		if (modulo.getObligatorio()!=null) {  // Si es obligatorio: el nombre no puede ser vacio ni repetirse
			if (cadena.length()<=0) throw new CadenaVaciaException(modulo.getObligatorio());
			// chequear si repetido
			for (T chequeo : listados) {
				if (chequeo.getNombre().equals(cadena)) {
					throw new CadenaRepetidaException(modulo.getObligatorio());
				}
			}
		}
		modulo.controlar(-10);	// Aplico las reglas de negocio
		modulo.setTipo(modulo.getPrefijo()+(listados.size() + 1));
		modulo.setNombre(cadena);
		if (modulo.getKey() == RegistroDB.ID_NUEVO) 
			modulo.setKeyNueva();
		modulo.postAgregar();
		listados.add(0,modulo);
		notificarCambio();
	}
	
	/**
	 * Puts the record first, then swaps it down while the next name compares less than or equal to
	 * it. It stops before an entry named "{ time out }". The result is sorted only if the rest of
	 * the list already is. Every swap notifies the observers.
	 */
	public void agregarSorted(T modulo) throws CadenaRepetidaException, CadenaVaciaException, DescontrolExcepcion {
		agregarPrimero(modulo);
		int lastpos=getTamanio()-1;
		String nombre=modulo.getNombre();
		for(int pos=0; pos<lastpos; pos++) {
			T sigue=getElemento(pos+1);
			String proxnombre=sigue.getNombre();
			//Special en el comienzo de la lista:
			if (proxnombre.equals("{ time out }")) return;
			//Insertar
			if (proxnombre.compareTo(nombre) > 0) return;
			//Empujar al siguiente
			bajar(pos);
		}
	}

	/**
	 * A negative pos returns false, but a pos at or beyond the size throws. preBorrar runs while
	 * the record is still in the list.
	 */
	public boolean borrar(int pos) {
		if (pos<0) return false;
		 listados.get(pos).preBorrar();
		listados.remove(pos); 
		notificarCambio();
		return true;
	}
	
	public boolean borrarRegistro(T modulo) {
		int pos = listados.indexOf(modulo);
		if (pos<0) return false;
		return borrar(pos);
	}
	
	public boolean borrarXKey(int id) {
		int pos=buscarXKey(id);
		if (pos>=0)
			return borrar(pos);
		return false;
	}
   
	public void modificar(int pos, T modulo) throws CadenaRepetidaException, CadenaVaciaException, DescontrolExcepcion {
		String cadena = modulo.getNombre().trim();
		if (modulo.getObligatorio()!=null) {
			if (cadena.length()==0) throw new CadenaVaciaException(modulo.getObligatorio());
			// Verificar que la anterior cadena no quede repetida (si se modifica el nombre..)
			for (int i=0; i<listados.size(); i++) {
				// The entry at pos itself is skipped, so keeping the same name is allowed.
				if ((listados.get(i).getNombre().equals(cadena)) && (i!=pos)) {
					throw new CadenaRepetidaException(modulo.getObligatorio());
				}
			}
		}
		modulo.setNombre(cadena);
		modulo.controlar(pos);
		listados.set(pos, modulo);
		notificarCambio();
	}
	
	public boolean swap(int pos1,int pos2) {
		// An out-of-range position returns false, which is how subir(0) and bajar(last) fail.
		// Equal positions return true without notifying.
		if(pos1<0 || pos2<0 || pos1>=getTamanio() || pos2>=getTamanio()) return false;
		if(pos1!=pos2){
		    T aux=getElemento(pos1);
		    setElemento(pos1,getElemento(pos2));
		    setElemento(pos2,aux);
			notificarCambio();
		}
		return true;
	}
	
	public boolean subir(int pos) {
		return swap(pos,pos-1);
	}
	
	public boolean bajar(int pos) {
		return swap(pos, pos + 1);
	}

	// Copia profunda (con nuevo id):
	public void copiaProfunda(int indice) {
		T original=listados.get(indice);
		T copia=(T) original.clonar(true);
		String nuevonombre=original.getNombre();
		if (nuevonombre!=null) {
			// Everything after "_copia_" is cut off (7 is its length), then the lowest free number
			// is added. "a" gives "a_copia_1"; "a_copia_1" gives "a_copia_2" when "a_copia_1"
			// exists. With a null name the clone keeps its own name.
			int p=nuevonombre.indexOf("_copia_");
			if (p<0) nuevonombre+="_copia_";
			else nuevonombre=nuevonombre.substring(0, p+7);
			int num_copia=0;
			while(true) {
				num_copia++;
				boolean esta=false;
				for (T it : listados) {
					String n=nuevonombre+num_copia;
					String itname=it.getNombre();
					if (itname!=null && itname.equals(n)) {
						esta=true;
						break;
					}
				}
				if (!esta) {
					copia.setNombre(nuevonombre+num_copia);
					break;
				}
			}
		}
		listados.add(copia);
		notificarCambio();
	}
	
	public void copiaSuperficial(int pos) {
		// The same instance is added again, so both positions share one record, and indexOf-based
		// removal finds the first one.
		T aux=listados.get(pos);
		listados.add(aux);
		notificarCambio();
	}
	

	public int getId(int pos) {
		return listados.get(pos).getKey();
	}
	
	public String getNombre(int pos) {
		try{
			// Out of range gives ""; getId and getTipo throw instead.
			return listados.get(pos).getNombre(); 
		}
		catch (IndexOutOfBoundsException e){
			return "";
		}
	}
	
	public String getTipo(int pos) {
		return listados.get(pos).getTipo(); 
	}
	
	public void setTipo(int pos,String tipo) {
	    listados.get(pos).setTipo(tipo);
		notificarCambio();
	}
	
	public void setNombre(int pos,String nombre) {
	    listados.get(pos).setNombre(nombre);
		notificarCambio();
	}
	
	
	// Con esta Funcion obengo un vector en lugar de una ListaRegDB dado que esta hereda de Observable
	public Vector<String> getVectorNombres() {
		Vector<String> retorno = new Vector<String>();
		for (RegistroDB mod : listados) retorno.add(mod.getNombre());
		return retorno;
	}	
	
	// Retorna la key o 0 si no existe
	public Integer buscarKeyXNombre(String nombre) {
		for(T ele : listados) {
			if (ele.getNombre().equals(nombre)) {
				return ele.getKey();
			}
		}
		// 0 means no match, consistent with 0 meaning no key.
		return 0;
	}
	
	// Retorna la posicion o -1 si no existe
	public Integer buscarXKey(int key) {
		int pos=-1;
		for(T ele : listados) {
			pos++;
			if (ele.getKey()==key) {
				return pos;
			}
		}
		return -1;
	}	
	
	public void clear() {
		listados.clear();
		notificarCambio();
	}
	
	public void set_nocambio() {
		cambioLst=false;
	}
	
	public T getElemento(int pos) {
		T t;
		try{
			t=listados.get(pos);
		}
		catch(Exception e){
			t=null;
		}
		return t;
	}
	
	public T getElementoXid(int id) {
		for(T ele : listados) 
			if (ele.getKey()==id)
				return ele;
		return null;
	}
	
	public T getElementoXNom(String nombre) {
		for(T ele : listados) 
			if (ele.getNombre().equals(nombre))
				return ele;
		return null;
	}
	
	private void setElemento(int pos,T elemento) {
		listados.set(pos,elemento);
	}
	
	@Override
	public int compareTo(String o) {
		for (RegistroDB elem : getListado() ) 
			if (elem.getNombre().equals(o)) 
				return 0;
		return -1;
	}

	// Devuelve las keys de todos los registros
	public ArrayList<Integer> getArrayKey() {
		ArrayList<Integer> arreglo = new ArrayList<Integer>();
		for (T elem : getListado())
			arreglo.add(elem.getKey());
		return arreglo;
	}

	// Crea un clon partiendo de una lista arrayList
	public void setClon(List<T> elementos) {
		// Copies the list, but the elements are shared. Does not notify.
		setListados(new ArrayList<T>(elementos));
	}

	// Clona solo la lista (no los elementos)
	public ListaRegDB<T> clonarListaReg() {

		ListaRegDB<T> lista = new ListaRegDB<T>();
		lista.listados = new ArrayList<T>(listados);
		return lista;
	}

	// Clone profundo (con el mismo id si nuevoID==false)
	public ListaRegDB <T> clonarListaRegFull(boolean nuevoID) {
	
		ListaRegDB<T> lista = new ListaRegDB<T>();
		lista.listados = new ArrayList<T>(listados);
		for (int i = 0; i < lista.listados.size(); i++) {
			// Each element is replaced by its clone, so the new list shares no records with this
			// one.
			lista.listados.set(i, (T) lista.listados.get(i).clonar(nuevoID));
		}
		return lista;
	}
	
	 
	public String buscarNombreXKey(int iD) {
		for (T mod : listados)
			if (mod.getKey()==iD) 
				return mod.getNombre(); 
		return "-";
	}
		
	public String buscarNombreXTipo(String tipo) {
		for (T mod : listados)
			if (mod.getTipo().equals(tipo)) 
				return mod.getNombre(); 
		return "";
	}
	
	public int getPosicion(String nombre) {
		int pos=0;
		for (T mod : listados) {
			if (mod.getNombre().equals(nombre)) 
				return pos; 
			pos++;
		}
		return -1;	
	}
	
	public int getPosicionID(int id) {
		int pos=0;
		for (T mod : listados) {
			if (mod.getKey()==id) 
				return pos; 
			pos++;
		}
		return -1;	
	}
	
	public int getPosicion(T elem) {
		int pos=0;
		for (T mod : listados) {
			if (mod.equals(elem)) 
				return pos; 
			pos++;
		}
		return -1;	
	}

	@Override
	public Iterator<T> iterator() { return listados.iterator(); }

	
	/**
	 * Busca si hay elementos que usan una locucion particular
	 * @param locucion
	 * @return true si hay algun elemento que use esa locucion
	 */
	public boolean usaLocucion(String locucion) {
		for (T ele : listados) {
			if (ele.usaLocucion(locucion)) return true;
		}
		return false;
	}
	
	/**
	 * El elemento id puede ser borrado si ningun elemento de la lista lo impide
	 * @param id key del elemento a borrar
	 * @return true si ningun elemento impide el borrado
	 */
	public boolean puedoBorrarId(int id) {
		for (T ele : listados) {
			if (!ele.puedoBorrarId(id)) return false;
		}
		return true;		
	}
	
	/**
	 * Maps a position in lista2 to the position of the record with the same key here. It gives -1
	 * for a negative or out-of-range pos2, or when the key is absent.
	 */
	public int getTranslatedPosLista(int pos2, ListaRegDB <T> lista2) {
		int pos=-1;
		if (pos2>=0) {
			T reg = lista2.getElemento(pos2);
			if (reg!=null)
				pos=buscarXKey(reg.getKey());
		}
		return pos;
	}
	
	/**
	 * Moves the record by adjacent swaps, so observers are notified once per step. Ids of 0 or
	 * less are ignored.
	 */
	public void posicionarID(int id, int pos) {
		// ¿la id es valida?
		if (id<=0) return;
		// ¿La nueva posicion es correcta?
		if (pos<0 || pos>=getTamanio()) return;
		// La id ya se encuentra ubicado en la posicion correcta?
		int p=getPosicionID(id);
		if (p==-1 || p==pos) return;
		// Mover adelante
		if (p<pos) {
			while(p<pos) { if (bajar(p)==false) break; p++; }
		}
		// Mover atras
		else {
			while(p>pos) { if (subir(p)==false) break; p--; }
		}
	}

}
