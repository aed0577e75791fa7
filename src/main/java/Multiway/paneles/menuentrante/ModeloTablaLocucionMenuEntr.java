package Multiway.paneles.menuentrante;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegLocucionAyudaMenu;
import Multiway.datos.RegTipoLlamada;

import javax.swing.table.TableColumn;

/**
 * One row per call type. The spoken help message in column 2 comes from a separate list matched by
 * category key.
 */
public class ModeloTablaLocucionMenuEntr extends ModeloTablaRegistros<RegTipoLlamada> {

	private static String sonTitulos[] = {"","Tipo de llamada","Locución"};
	
	private ListaRegDB<RegLocucionAyudaMenu> mensajeMenu = null;
	
	private boolean modo_detalle;
	
	public ModeloTablaLocucionMenuEntr(ListaRegDB<RegTipoLlamada> listaTipoLLamada, ListaRegDB<RegLocucionAyudaMenu> listaAyudas, boolean detalle){
		super(listaTipoLLamada, sonTitulos);
		// In detail mode the audio column is read-only.
		setColumnaEditable(2, !detalle); //si es modo detalle no editas la columna que almacena el audio
		mensajeMenu = listaAyudas;
		modo_detalle=detalle;
	}

	public void AjustarTableColumn(TableColumn column, int columna){
		switch(columna){
		case 0:
			column.setPreferredWidth(25);
			if (modo_detalle) column.setCellRenderer(new RenderVozLabelMenuEntrante(false)); //si es detalle no hay edicion y el cell render es un label que muestra el archivo de voz
			break;
		case 1:
			column.setPreferredWidth(120);
			if (modo_detalle) column.setCellRenderer(new RenderVozLabelMenuEntrante(false)); //si es detalle no hay edicion y el cell render es un label que muestra el archivo de voz
			break;
		case 2:
			column.setPreferredWidth(150);
			if(modo_detalle){
				column.setCellRenderer(new RenderVozLabelMenuEntrante(true)); //si es detalle no hay edicion y el cell render es un label que muestra el archivo de voz
			}
			else{ //si no es detalle
				column.setCellEditor(new CellEditorArchivoVoz()); //edita el audio con un boton
				column.setCellRenderer(new RenderVozEntrante()); //Renderiza el comentario del audio (lb)
			}
			break;
		}
	}
			
	public Class<?> getColumnClass(int columnIndex){
		switch (columnIndex) {
		case 0:
			return Integer.class; //nro fila
		case 1:
			return String.class; //nombre del tipo de llamada
		case 2:
			return String.class; //locucion.
		default:
			return Object.class; //Esto no pasa NUNCA
		}
		
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		RegTipoLlamada aux=registros.getElemento(rowIndex);
		switch (columnIndex) {
			case 0:
				return rowIndex+1;
			case 1: 
				return aux.getNombre();
			case 2: 			
				return dameMensaje(aux.getKey());
			default:
				return null;
			}
	}
	
	/**
	 * Returns the first match. A category with no message shows an empty string.
	 */
	private String dameMensaje(int id){
		for(RegLocucionAyudaMenu mm:mensajeMenu){
			if (mm.getId_Categoria()==id){
				return mm.getMensaje();
			}
		}
		return "";
	}
	
	public void setValueAt(Object aValue, int rowIndex, int columnIndex){
		// This writes regardless of modo_detalle, so editing relies only on column 2 being
		// non-editable in detail mode.
		if(columnIndex==2){ //solo se edita la columna del audio
			RegTipoLlamada aux= registros.getElemento(rowIndex);
			setearMensaje(aux,(String)aValue);
			notifyCambioTabla(rowIndex, columnIndex);
		}		
	}
	
	/**
	 * Keeps at most one message per category when it passes through here. An existing entry is
	 * overwritten, otherwise a new one is appended to the same list.
	 */
	private void setearMensaje(RegTipoLlamada aux, String valor){
		RegLocucionAyudaMenu nuevo = new RegLocucionAyudaMenu();
		nuevo.setMensaje(valor);
		nuevo.setId_Categoria(aux.getKey());
		for(RegLocucionAyudaMenu mensajedemenu:mensajeMenu){ //Ya pusimos el generico?
			if (mensajedemenu.getId_Categoria()==aux.getKey()){
				 mensajedemenu.setMensaje(valor);
				 return;
			}
		}
		dameMensajes().getListado().add(nuevo);//Si no Hay agregamos el generico para grabar los audios
	}
	
	public ListaRegDB<RegLocucionAyudaMenu> dameMensajes(){
		return mensajeMenu;
	}
	
	/**
	 * Replaces the list without notifying the table, so the rows change only on the next repaint.
	 */
	public void setMensajes(ListaRegDB<RegLocucionAyudaMenu> mensajesdevoz){
		mensajeMenu = mensajesdevoz;
	}
}
