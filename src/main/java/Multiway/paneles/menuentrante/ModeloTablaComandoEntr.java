/*
 * Table model for incoming-menu commands that shows either every record or only those of one call
 * type (miCategoria), where the Activo column says whether a command belongs to that type. When
 * isTodos is false, each row index goes through comandosDeMiCategoria, a filtered list that holds
 * the same objects as the shared registros list. That list is rebuilt after adds, edits and
 * deletes, and rows are mapped back to full-list positions by object identity. Turning a command
 * on runs a duplicate-discado check over all records before the category key is added. The "{ time
 * out }" command is forced into the filtered view and can be moved to the end of the full list.
 */
package Multiway.paneles.menuentrante;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.config.TEx;
import Multiway.datos.RegComandoMenuEntrante;
import Multiway.datos.RegTipoLlamada;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class ModeloTablaComandoEntr extends ModeloTablaRegistros<RegComandoMenuEntrante> implements TEx{

	private static String sonTitulos[] = {"","Discado", "Locución","Acción","Valor","Activo"};
	
	private RegTipoLlamada miCategoria =null;
	
	private boolean isTodos=false;
	private boolean isEditable = false;
	
	private ListaRegDB<RegComandoMenuEntrante> comandosDeMiCategoria =null;
	
	public ModeloTablaComandoEntr(ListaRegDB<RegComandoMenuEntrante> listaDeComandos, RegTipoLlamada miCategoria, boolean isTodos, boolean esEditable){
		super(listaDeComandos, sonTitulos);
		isEditable = esEditable;
		// Column 5 (Activo) is the only column made editable, and only when esEditable is true.
		if(isEditable) super.setColumnaEditable(5); //si se especifica que es editable
		
		this.miCategoria=miCategoria;
		this.isTodos=isTodos;
		
		// Must run after miCategoria and isTodos are set, because the filter reads miCategoria.
		comandosDeMiCategoria = getComandosDeMiCategoria();
	}
	
	public void AjustarTableColumn(TableColumn column, int columna){
		switch(columna){
		case 0:
			column.setPreferredWidth(20);
			break;
		case 1:
			column.setPreferredWidth(60);
			break;
		case 2:
			column.setPreferredWidth(60);
			break;
		case 3:
			column.setPreferredWidth(120);
			break;
		case 4:
			column.setPreferredWidth(120);
			break;
		default:
			column.setPreferredWidth(50);
		}
		// Read-only models give the first five columns a label renderer; column 5 keeps the
		// default Boolean checkbox.
		if(!isEditable && columna<5)
		column.setCellRenderer(new RenderVozLabelMenuEntrante(false));
	}
	
	/**
	 * Returns an empty list when miCategoria is null. Otherwise it adds the type key to the shared
	 * timeout record's ID_Categorias, so that command also reads as active for this type
	 * everywhere.
	 */
	private ListaRegDB<RegComandoMenuEntrante> getComandosDeMiCategoria(){
		ListaRegDB<RegComandoMenuEntrante> retorno = new ListaRegDB<RegComandoMenuEntrante>();
		RegComandoMenuEntrante tout = getTimeOut();
		if(miCategoria!=null){
			int tipoactual=miCategoria.getKey();
			boolean hay_timeout=false;
			for(RegComandoMenuEntrante comando:registros){
				if(comando.ID_Categorias.contains(tipoactual)){
					retorno.getListado().add(comando);			
					// Compared by reference, since tout is taken from the same registros list.
					if (comando == tout) hay_timeout = true;
				}
			}
			// Example: key 3, timeout command not yet in type 3: 3 is added to its categories and
			// it is appended as the last filtered row.
			if(!hay_timeout && tout!=null){
				//agregamos forzado a la categoria para poder mostrar { time out }
				tout.ID_Categorias.add(Integer.valueOf(tipoactual));
				retorno.getListado().add(tout);
			}
			return retorno;
		}
		else
			return retorno;
	}
	
	public Class<?> getColumnClass(int columnIndex){
		switch (columnIndex) {
		case 0:
			return Integer.class; //nro fila
		case 1:
			return String.class; //discado
		case 2:
			return String.class; //locucion
		case 3:
			return String.class; //accion
		case 4:
			return String.class; //valor
		case 5:
			return Boolean.class; //activado
		default:
			return Object.class; //Esto no pasa NUNCA
		}
		
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		RegComandoMenuEntrante aux=null;
			if (isTodos){
				aux=registros.getElemento(rowIndex);
			}
			else {
				aux=comandosDeMiCategoria.getElemento(rowIndex);
			}
		switch (columnIndex) {
		case 0:
			return(rowIndex+1);
		case 1: 
			return aux.Discado;
		case 2: //Ver cómo hacer para ubicar el índice en la tabla de valores posibles
			// The first character of Locucion is dropped, so "Xhola" shows "hola"; values shorter
			// than two characters show empty.
			if(aux.Locucion.length()<2) return "";
			else return aux.Locucion.substring(1);
		case 3:
			String acc = aux.Accion;
			// The number is appended to every action except "Llamar a número", whose number
			// already appears in column 4.
			if ((!aux.Accion.equals("Llamar a número"))&&(aux.Numero!=null)&&(!aux.Numero.isEmpty())){
				acc+=" - "+aux.Numero;	
			}
			return acc;
		case 4:
			return getValordeAccion(aux);
		case 5:
			return obtenerActivacion(aux);
		default:
			return null;
		}
	}
	
	/**
	 * Picks the lookup list that matches the action text and resolves ID_Valor to a name there;
	 * actions not listed show "".
	 */
	private String getValordeAccion(RegComandoMenuEntrante aux){
		if (aux.Accion.equals("Ir a menú")){
			return Cons.d.listaDbMenuEntra.buscarNombreXKey(aux.ID_Valor);
		}
		else if (aux.Accion.equals("Gateway: dar tono de discado")){
			String cadena = Cons.d.listaDbTipoLlamada.buscarNombreXKey(aux.ID_Valor);
			// For the gateway action, a name of "-" is shown as keeping the current call type.
			if (cadena.equals("-")) return "Mantener Tipo de llamada actual";
			return cadena;
		}
		else if (aux.Accion.equals("Cambiar tipo de llamada y reiniciar menú")){
			return Cons.d.listaDbTipoLlamada.buscarNombreXKey(aux.ID_Valor);
		}
		else if (aux.Accion.equals("Sonar en FXS con encolamiento")||  aux.Accion.equals("Sonar en FXS sin encolamiento"))
		{
			return Cons.g.getNombreModuloOGrupo(false, aux.ID_Valor,aux.ID_Valor);
		}
		else if (aux.Accion.equals("Tomar interno PBX (FXO) con encolamiento") ||  aux.Accion.equals("Tomar interno PBX (FXO) sin encolamiento"))
		{
			return Cons.g.getNombreModuloOGrupo(true, aux.ID_Valor,aux.ID_Valor);
		}
		else if(aux.Accion.equals("Llamar a usuario sin control de PBX") ||
				aux.Accion.equals("Llamar a usuario con control de PBX") ||
				aux.Accion.equals("MEX: acceder al interno de la PBX") ||
				aux.Accion.equals("VM: grabar mensaje y finalizar llamada") ||
				aux.Accion.equals("VM: oir mensajes sin clave") ||
				aux.Accion.equals("VM: oir mensajes con clave") ||
				aux.Accion.equals("MEX: cambiar modo del usuario sin clave") ||
				aux.Accion.equals("MEX: cambiar modo del usuario con clave")
				){ 
			return Cons.d.listaDbUsuarios.buscarNombreXKey(aux.ID_Valor);
		}
		else if (aux.Accion.equals("Llamar a número")){
			return aux.Numero;
		}
		return "";
	}
	
	public void setValueAt(Object aValue, int rowIndex, int columnIndex){
		if(isEditable) //si no es editable parada es porque no tiene efecto, porque así se definió al crear la columna
			switch (columnIndex) {
				case 5:
					// The last row cannot be toggled: with 4 rows only indexes 0 to 2 are
					// accepted.
					if (rowIndex < getRowCount()-1){
						setCategoriaActiva(rowIndex,(Boolean)aValue);
						notifyCambioTabla(rowIndex, columnIndex);
					}
				break;
			}
		
	}
	
	/**
	 * Needs a non-null miCategoria. On a conflict the error is shown through Cons.WError and the
	 * key is not added.
	 */
	public void setCategoriaActiva(int pos, boolean activa){
		RegComandoMenuEntrante menu= null;
		if (isTodos){ 
			menu=registros.getElemento(pos);
		}
		else {
			menu=comandosDeMiCategoria.getElemento(pos);
		}
		if (activa) {
			try {
				//que no haya activo otro comando con el mismo discado
				control(registros.getPosicion(menu), miCategoria.getKey(), menu.ID_Categorias, menu.Discado);
				menu.ID_Categorias.add(Integer.valueOf(miCategoria.getKey())); //Agrega cid
			} catch (DescontrolExcepcion e) {
				Cons.WError(e.getMessage());
			}
		}
		else{
			// Integer.valueOf makes Vector remove the matching element rather than the element at
			// that index.
			menu.ID_Categorias.remove(Integer.valueOf(miCategoria.getKey())); //Elimina cid
		} 
		
	}
	
	/**
	 * Throws when another record with the same Discado already has the new category or any
	 * category this command already holds.
	 */
	private void control(int pos,int idCatNueva, Vector<Integer> ID_Categorias, String discado) throws DescontrolExcepcion{
		int posMenu = -1;
		for(RegComandoMenuEntrante menu:registros){
			posMenu ++;
			if (discado.equals(menu.Discado)){
				if(posMenu!=pos){
					if (contieneCategoria(ID_Categorias,idCatNueva,menu.ID_Categorias)){
						throw new DescontrolExcepcion("Ya existe un comando con el mismo discado para este tipo de llamada");
					}
				}
			}
		}
	}
	/**
	 * Example: Categorias {2,5}, idNuevo 3, CatNuevas {5}: 3 is missing, but 5 matches, so it
	 * returns true.
	 */
	private boolean contieneCategoria(Vector<Integer> CatNuevas,int idNuevo, Vector<Integer> Categorias ){
		// If Categorias is empty there is never a conflict.
		if (Categorias.size()==0){
			return false;
		}
		else{
			if (Categorias.contains(idNuevo)){
				return true;
			}
			else{
				for(Integer val:CatNuevas){
					if (Categorias.contains(val)){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public RegComandoMenuEntrante getRegistro(int pos){
		if (isTodos){
			return registros.getElemento(pos);
		}
		else{
			return comandosDeMiCategoria.getElemento(pos);
		}
		
	}
	
	public int getRowCount(){
		if (isTodos)
			return super.getRowCount();
		else{
			return comandosDeMiCategoria.getTamanio();
		}
	}
	
	private Boolean obtenerActivacion(RegComandoMenuEntrante aux){
		// The key is autoboxed, so contains compares Integer values.
		return aux.ID_Categorias.contains(miCategoria.getKey());
	}
	
	public void agregarRegistro(RegComandoMenuEntrante elemento) throws CadenaRepetidaException, CadenaVaciaException, DescontrolExcepcion{
		super.agregarRegistro(elemento);
		// The filtered view is rebuilt so a new record that is in this type shows up.
		comandosDeMiCategoria = getComandosDeMiCategoria();
	}
	
	public boolean borrarRegistro(int pos){
		RegComandoMenuEntrante menu=getRegistro(pos);
		boolean isOk=false;
		if(isTodos){
			isOk=registros.borrar(pos);
		}
		else{
			// In the filtered view the record is deleted at its full-list position, found by
			// identity, and the filter is rebuilt. The event still reports the view index pos.
			isOk=registros.borrar(registros.getPosicion(menu));
			comandosDeMiCategoria = getComandosDeMiCategoria();
		}
		TableModelEvent evento = new TableModelEvent(this,pos,pos, -1,-1);
		avisaSuscriptores(evento);
		return isOk;
	}
	
	public void modificarRegistro(int pos, RegComandoMenuEntrante elementos) throws CadenaRepetidaException, CadenaVaciaException, DescontrolExcepcion{
		RegComandoMenuEntrante menu=getRegistro(pos);
		// Turns the view index into the record's position in registros before the parent replaces
		// it.
		int posReal = registros.getPosicion(menu);
		super.modificarRegistro(posReal, elementos);
		comandosDeMiCategoria = getComandosDeMiCategoria();
	}
	
	
	/**
	 * Returns the first record whose Discado is exactly "{ time out }", or null.
	 */
	private RegComandoMenuEntrante getTimeOut()
	{
		for (RegComandoMenuEntrante comando : registros)
			if (comando.Discado.equals("{ time out }")) return comando;
		return null;
	}
	
	public void timeOutAlFinal()
	{
		
		ponerAlFinal(getTimeOut());
	}
	
	/**
	 * Acts only when the list is not empty and getPosicion gives a non-negative position. It moves
	 * the record one step through bajarRegistro or subirRegistro and recurses until it sits at the
	 * last index. Each recursion level sends its own change event.
	 */
	private void ponerAlFinal(RegComandoMenuEntrante ele)
	{
		int cant = getRegistros().getTamanio();
		if (cant > 0)
		{
			int pos = registros.getPosicion(ele);
			if (pos >= 0)
			{
				int ultimo = cant -1;
				if (pos != ultimo)
				{
					if ( pos < ultimo ) {
						bajarRegistro(pos);
						ponerAlFinal(ele);
					}
					else {
						subirRegistro(pos);
						ponerAlFinal(ele);
					}
				}
				TableModelEvent evento= new TableModelEvent(this);
				avisaSuscriptores(evento);
			}
		}
	}
}
