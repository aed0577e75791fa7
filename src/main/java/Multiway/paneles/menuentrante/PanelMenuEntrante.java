package Multiway.paneles.menuentrante;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegLocucionAyudaMenu;
import Multiway.datos.RegMenuEntrante;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.PanelClaseBase;

/**
 * Esta clase implementa el panel de menu entrante.
 * Está compuesta por la tabla de registros y por el control de edicion de registro.
 * @see Multiway.datos.RegMenuEntrante
 *
 */
public class PanelMenuEntrante extends PanelClaseBase {

	private static final long serialVersionUID = 1L;
	private TablaDeRegistros<RegMenuEntrante> tbMenuEntr = null ;
	private BarraBotonesGraficos barra ;
	private CtrlEditMenuEntrante muestra =null;
	/**Esta lista salva los mensajes originales en caso de cancelar la
	 * edicion del menu. Solo guardo las locuciones.*/
	private ListaRegDB<RegLocucionAyudaMenu> salvarmensajes ;
	
	public PanelMenuEntrante(){
		// The bar is created before the table because bloqueoBotones reads the barra field
		// directly, not through getBarra(); the table's lazy getter also wires that same bar to
		// this panel's actions.
		init_barraTitY2componentes(getBarra(), "Menú entrante:", getTbMenuEntr().getScrollPanel(), getMuestra());
	}
	 private CtrlEditMenuEntrante getMuestra() {
		if(muestra==null) {
			// This embedded control only previews the selected record; getDialogo builds a
			// separate CtrlEditMenuEntrante(false) for each edit, so the two never share state.
			this.muestra = new CtrlEditMenuEntrante(true);
			muestra.esVistaRapida();
		}
		return muestra;
	}
	/**
	 * Reimplementacion del metodo darFoco
	 */
	@Override
	public void darFoco(){
		getTbMenuEntr().requestFocusInWindow();
	}
	
	/***
	 * Actualiza los datos del registro que muestra el control cuando se selecciona otro registro
	 * en la tabla o cuando se modifica el contenido de un registro y se acepta en el dialogo.
	 * Tambien se llama cada vez que se hace un borrado, una subida o una bajada para activar el panel.
	 */
	private void updateMuestraYBotones() {
		int selrow= getTbMenuEntr().getSelectedRow(), cant = getTbMenuEntr().getRowCount();
		// With no selection (-1) or an empty table the preview gets a blank RegMenuEntrante, so it
		// never keeps showing a deleted or moved record.
		if (selrow>=0 && selrow < cant)
			getMuestra().setRegistroAEditar( getMenuEntr().getElemento(selrow));
		else
			getMuestra().setRegistroAEditar( new RegMenuEntrante() );
		// The preview stays disabled; records are changed only through the dialog.
		getMuestra().habilitarComponentes(false);
		getMuestra().actualizaDetalle();
		bloqueoBotones();
		getTbMenuEntr().requestFocusInWindow();
	}
	
	/**
	 * Reimplementacion del metodo hereda de la clase PancelClaseBase. 
	 * Actualiza todos los componentes del panel.
	 */
	@Override
	public void Cargar_Datos() {
		try {
			// The table is reloaded from the shared list before the preview and buttons are
			// refreshed, since both read the table's row count and selection.
			getTbMenuEntr().cargaDatosTabla(getMenuEntr());
			getTbMenuEntr().updateViewport();
			updateMuestraYBotones();
		} catch( Exception error) {
			// Any failure while loading is reported here and not passed on to the caller.
			Cons.WExcepcion("Se produjo un error inesperado en la aplicación" , error);
		}
	}
	
	/**
	 * Devuelve la lista de registros menu entrante. Puede aprovecharse en otros lugares.
	 * @return ListaRegDB<RegMenuEntrante>
	 */
	public ListaRegDB<RegMenuEntrante> getMenuEntr()  {
		// This is the shared list in Cons.d, the same one salvarComboVoz and recuperarComboVoz
		// read directly, so every table change is made on it.
		return Cons.d.listaDbMenuEntra;
	}
	
	/**
	 * Deshabilita o habilita los botones según los criterios: <br>
	 * 1) Si la tabla está vacía deshabilita todo, salvo el boton de nuevo. <br>
	 * 2) Si se está en el primer registro, deshabilita el boton subir.Si está en el último el boton bajar.
	 */
	private void bloqueoBotones() {
		// Example: 3 rows with row 2 selected enables subir and disables bajar; no selection (-1)
		// disables everything this method touches, and the new button is never changed here.
		int cantidad= getTbMenuEntr().getRowCount() , selec = getTbMenuEntr().getSelectedRow();
		barra.getBtnBorrar().setEnabled( selec >= 0);
		barra.getBtnModificar().setEnabled( selec >= 0);
		barra.getBtnCopiar().setEnabled( selec >=0 );
		barra.getBtnSubir().setEnabled( selec >0 );
		if(selec >=0){ barra.getBtnBajar().setEnabled( selec < cantidad-1 );
		} else { barra.getBtnBajar().setEnabled( false ); }
	}
	
	
	/**
	 * Este metodo realiza la modificación del registro seleccionado, desde el dialogo perteneciente al panel.
	 * Se ejecuta cuando se presiona el botón editar.
	 * Cuando se acepta, se actualiza la tabla y se selecciona el registro por si el nombre cambió.
	 * Luego llama a updateMuestraYBotones() para reacomodar el control de edicion de registro, los botones
	 * y el foco.
	 * Cuando se cancela, restaura las locuciones salvadas, vuelve a seleccionar el registro
	 * y llama a updateMuestraYBotones().
	 * @see getDialogo(int numfila, EventoDialogo ev)
	 */
	private void modificar() {
		int selrow=getTbMenuEntr().getSelectedRow();
		if(selrow>=0){
			// The snapshot must be taken before the dialog opens, because on cancel it replaces
			// the record's whole locution list.
			salvarmensajes = salvarComboVoz(selrow);
			getDialogo( selrow , new EventoDialogo(selrow){
				@Override
				public void acepto() {
					getTbMenuEntr().seleccionarFila(intEvento);
					updateMuestraYBotones();
				}
				@Override
				public void noAcepto() {
					// Restore before reselecting, so the refreshed preview shows the restored
					// locutions.
					recuperarComboVoz(intEvento, salvarmensajes);
					getTbMenuEntr().seleccionarFila(intEvento);
					updateMuestraYBotones();
				}
			});
		} else { getTbMenuEntr().requestFocusInWindow(); }
	}
	
	/**
	 * Recupera el valor que estaba guardado antes de modificar el objeto.
	 * Si el metodo a cargado datos anteriormente, lo que haces es restaurar el valor salvado.
	 * @param pos
	 * @param mensajessalvados
	 */
	private void recuperarComboVoz(int pos, ListaRegDB<RegLocucionAyudaMenu> mensajessalvados) {
		RegMenuEntrante mens = Cons.d.listaDbMenuEntra.getElemento(pos);
		mens.locucionesDelMenu =mensajessalvados ;
	}
	
	private ListaRegDB<RegLocucionAyudaMenu> salvarComboVoz(int pos) {
		RegMenuEntrante mens = Cons.d.listaDbMenuEntra.getElemento(pos);
		ListaRegDB<RegLocucionAyudaMenu> me =new ListaRegDB<RegLocucionAyudaMenu>();
		// Each entry is copied into a new object, so edits made in the dialog to the original
		// entries do not reach the snapshot. Only category, key and message are copied, and the
		// name comes from the menu, not from the entry.
		for( RegLocucionAyudaMenu mensajedemenu: mens.locucionesDelMenu){
			RegLocucionAyudaMenu m = new RegLocucionAyudaMenu();
			m.setId_Categoria( mensajedemenu.getId_Categoria() );
			m.setKey(mensajedemenu.getKey() );
			m.setMensaje(mensajedemenu.getMensaje() );
			m.setNombre(mens.getNombre());
			try {
				// Any exception from agregarSinControl is ignored, so a failed copy would leave
				// that entry out of the snapshot.
				me.agregarSinControl(m);// No hay chance que se produzca una exception
			} catch (CadenaRepetidaException | CadenaVaciaException | DescontrolExcepcion e) {/*No puede caerse*/}
		}
		return me;
	}
	/**
	 * Este metodo realiza la insercion de un nuevo registro, desde el dialogo perteneciente al panel.
	 * Se ejecuta cuando se presiona el botón nuevo.
	 * Cuando se acepta, se selecciona el último registro insertado en la tabla.
	 * Luego llama a updateMuestraYBotones() para reacomodar el control de edicion de registro, los botones
	 * y el foco.
	 * Cuando se cancela, solo requiere el foco en la tabla.
	 * @see getDialogo(int numfila, EventoDialogo ev)
	 */
	private void agregar(){
		// -10 tells getDialogo to create a new record instead of editing a row.
		getDialogo(-10 , new EventoDialogo(){
			@Override
			public void acepto() {
				// The new record ends up in the last row, so that row is selected.
				getTbMenuEntr().dameUltimo();
				updateMuestraYBotones();
			}
			@Override
			public void noAcepto() { getTbMenuEntr().requestFocusInWindow();
			}
		});
	}
	
	/** 
	 * Metodo para hacer el borrado de un registro. Se ejecuta cuando se presiona 
	 * el boton borrar.
	 * Muestra un dialogo preguntando se quiere eliminarlo. Luego invoca a updateMuestraYBotones()
	 * para reacomodar el control ed edicion de registro, los botones y foco.
	 */
	private void borrar() {
		int selrow= getTbMenuEntr().getSelectedRow();
		if(selrow>=0){
			RegMenuEntrante m = getTbMenuEntr().getModelo().getRegistro(selrow);
			Cons.askBorrarId(m.getKey(), "el menú" , m.getNombre(), new EventoDialogo(selrow){
				@Override
				public void acepto() {
					// The deleted row's index now holds the next record. Example: with 3 rows,
					// deleting row 2 leaves 2 rows, so the last one (row 1) is selected. If the
					// table is empty nothing is selected and the preview is blank.
					getTbMenuEntr().getModelo().borrarRegistro(intEvento);
					int tam = getTbMenuEntr().getRowCount();
					if( tam >0){
						if(intEvento< tam) { getTbMenuEntr().seleccionarFila(intEvento);
						} else { getTbMenuEntr().dameUltimo(); }
					} 
					updateMuestraYBotones();
				}
				@Override
				public void noAcepto() { getTbMenuEntr().requestFocusInWindow();;
				}
			});
		} else { getTbMenuEntr().requestFocusInWindow();;
		}
	}
	
	/**
	 * Metodo para subir un registro. Se ejecuta cuando se presiona
	 * el boton subir. Primero lo sube en la tabla. Luego invoca a
	 * updateMuestraYBotones() para reacomodar el panel.
	 */
	private void subir(){		
		int indice = getTbMenuEntr().getSelectedRow();
		// This assumes the selected row is above 0, which is the only case where bloqueoBotones
		// enables subir. Selecting indice-1 keeps the moved record selected.
		getTbMenuEntr().getModelo().subirRegistro(indice);
		getTbMenuEntr().seleccionarFila(indice-1);
		updateMuestraYBotones();
	}
	
	/**
	 * Metodo para bajar un registro. Se ejecuta cuando se presiona
	 * el boton bajar. Primero lo baja en la tabla. Luego invoca a
	 * updateMuestraYBotones() para reacomodar el panel.
	 */
	private void bajar() {
		int indice = getTbMenuEntr().getSelectedRow();
		// This assumes the selected row is not the last one, which is the only case where bajar is
		// enabled.
		getTbMenuEntr().getModelo().bajarRegistro(indice);
		getTbMenuEntr().seleccionarFila(indice+1);
		updateMuestraYBotones();
	}
	
	
	/**
	 * Metodo para copiar un registro. Se ejecuta cuando se presiona
	 * el boton copiar. Primero copia en la tabla. Luego al final invoca a
	 * updateMuestraYBotones() para reacomodar el panel
	 */
	private void copiar(){
		int indice= getTbMenuEntr().getSelectedRow();
		// The copy is appended at the end, so the last row is selected to show it.
		getTbMenuEntr().getModelo().copiaProfundaRegistro(indice);
		getTbMenuEntr().dameUltimo();
		updateMuestraYBotones();
	}
	
	/**
	 * Muestra el dialogo generico para edicion y creación de registros.
	 * @param numfila, es el numero de registro a editar. Si es -10 indica creación de un nuevo registro. 
	 * @param ev, es el evento que se dispara luego de cerrar el dialogo.
	 */
	private void getDialogo(int numfila , EventoDialogo ev ){
		new DialogoEditarReg<RegMenuEntrante>(getTbMenuEntr(), 
		new CtrlEditMenuEntrante( false ), numfila, null, "menú entrante" , ev) ;
	}
	
	/**
	 * Devuelve el panel de botones para el menu entrante
	 * @return BarraBotonesGraficos
	 */
	private BarraBotonesGraficos getBarra()  {
		if (barra==null)
			barra= new BarraBotonesGraficos( BarraBotonesGraficos.BTN_ABM_SUBEBAJA_COPIA_AYUDA );
		return barra;
	}
	
	/**
	 * Devuelve la vista de la tabla
	 * @return TablaDeRegistros
	 * @see TablaDeRegistros
	 */
	private TablaDeRegistros<RegMenuEntrante> getTbMenuEntr() {
		if (tbMenuEntr==null){
			VistaTablaMenuEntrante vista = new VistaTablaMenuEntrante( getMenuEntr() );
			tbMenuEntr = new TablaDeRegistros<RegMenuEntrante> ( vista );
			tbMenuEntr.notificarme( getBarra() ,new EventoDeAviso(){
				@Override
				public void nuevaSeleccion() {updateMuestraYBotones();;			
				} @Override
				public void editarSeleccion() { modificar();
				} @Override
				public void agregarNuevo() { agregar();
				} @Override
				public void borrarSeleccion() {	borrar();
				} @Override
				public void subirSeleccion() {subir(); 
				} @Override
				public void bajarSeleccion() { bajar();
				} @Override
				public void copiarSeleccion() { copiar();				
				} });
		}
		return tbMenuEntr;
	}

	/**
	 * Para verificar si tiene registros para mostrar. Se ejecuta generalmente cuando cambia de panel y hay que
	 * deshabilitar el incono en la botonera
	 */
	@Override
	public boolean tieneDatos() {
		// An empty list reports no data.
		if( getMenuEntr().getTamanio()>0) return true;
		return false;
	}

}
