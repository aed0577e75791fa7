/*
 * Lists the shared call types from Cons.d.listaDbTipoLlamada in a table and shows the selected one
 * in a CtrlEditTipoLlamada form marked with esVistaRapida. The EventoDeAviso that the table
 * registers with the button bar sends selection, edit, add, delete and copy to the private
 * methods. Each of those ends by refreshing the buttons through Bloquear_Botones and returning
 * focus to the table. Add and modify open a DialogoEditarReg and act in its callbacks. Copy and
 * delete also update every incoming menu for the affected key. Cargar_Datos fills the table.
 */
package Multiway.paneles.tipollamada;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegMenuEntrante;
import Multiway.datos.RegTipoLlamada;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.DialogoEditarRegBase;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

public class PanelTipoLlamada extends PanelClaseBase{

  private static final long										serialVersionUID		= 1L;
  
  private CtrlEditTipoLlamada 								muestra							= null;
	private TablaDeRegistros<RegTipoLlamada>		tbTipoLLamada 			= null;
	private DialogoEditarRegBase<RegTipoLlamada> dialogo 								= null;
	private BarraBotonesGraficos 								barra;
  
	public PanelTipoLlamada() {
  	super();
  	init_barraTitY2componentes(getBarra(), "Tipos de llamada:", 
  			getTbTipoLLamada().getScrollPanel(),
  			getMuestra());
	}
  
	/**
	 * The form shows the first record, if there is one. Any exception is reported through
	 * Cons.WExcepcion and is not rethrown.
	 */
	public void Cargar_Datos() {
		try {
		  	getTbTipoLLamada().cargaDatosTabla(getTipoLLamada());
			Bloquear_Botones();		  	
			if (getTipoLLamada().getTamanio()>0) getMuestra().setRegistroAEditar(getTipoLLamada().getElemento(0));
		} catch (Exception error) {
		    Cons.WExcepcion("Se produjo un error inesperado en la aplicación",error);
		}
	}

	@Override
	public void darFoco() { getTbTipoLLamada().requestFocusInWindow(); }
	
	private ListaRegDB<RegTipoLlamada> getTipoLLamada() { return Cons.d.listaDbTipoLlamada; }

	public CtrlEditTipoLlamada getMuestra() {
		if(muestra == null){
			muestra = new CtrlEditTipoLlamada();
			muestra.esVistaRapida();
		}
		return muestra;
	}
	
	/**
	 * The rows for "Anonimo", "Gateway" and "Usuario" can be copied but not deleted or modified.
	 * The selected table row is compared with list positions, so table order must match list
	 * order. Example: if "Usuario" is at position 0 and row 0 is selected, delete and modify are
	 * off and copy is on. With no selection (-1), all three are off.
	 */
	private void Bloquear_Botones() {
		int posAnonimo= getTipoLLamada().getPosicion("Anonimo");
		int posGateway= getTipoLLamada().getPosicion("Gateway");
		int posUsuario= getTipoLLamada().getPosicion("Usuario");

		int selrow= getTbTipoLLamada().getSelectedRow();

		if ((selrow>=0)&& (selrow!=posAnonimo && selrow!=posGateway && selrow!=posUsuario))  {
	  	barra.getBtnBorrar().setEnabled(true);
	  	barra.getBtnModificar().setEnabled(true);
		} else {
	  	barra.getBtnBorrar().setEnabled(false);
	  	barra.getBtnModificar().setEnabled(false);
		}
  	barra.getBtnCopiar().setEnabled(selrow>=0);
	}

	/**
	 * Position -10 opens the dialog for a new record. On accept, the table's last row is taken as
	 * the record just added.
	 */
	private void agregar() {
		getDialogo(-10, new EventoDialogo() {
			public void acepto() {
				int ultima=getTbTipoLLamada().dameUltimo();
			  getMuestra().setRegistroAEditar(getTipoLLamada().getElemento(ultima));
				Bloquear_Botones();
  			getTbTipoLLamada().requestFocusInWindow();
  		} public void noAcepto() { 
  			Bloquear_Botones();
  			getTbTipoLLamada().requestFocusInWindow(); } });
	}

	/**
	 * The row is stored in intEvento so both callbacks reselect it. On accept, the edited value is
	 * read from the dialogo field that getDialogo set.
	 */
	private void modificar() {
		int selrow= getTbTipoLLamada().getSelectedRow();
		if (selrow>=0)  
			getDialogo(selrow,
				new EventoDialogo(selrow) {
					public void acepto() { getMuestra().setRegistroAEditar(dialogo.getValor());
							getTbTipoLLamada().seleccionarFila(intEvento);
							Bloquear_Botones();
			  			getTbTipoLLamada().requestFocusInWindow(); }
					public void noAcepto() { 
							getTbTipoLLamada().seleccionarFila(intEvento);
							Bloquear_Botones();
			  			getTbTipoLLamada().requestFocusInWindow();  } });
	  else getTbTipoLLamada().requestFocusInWindow();
	}

	private void copiar() {
		int selrow= getTbTipoLLamada().getSelectedRow();
  	if (selrow>=0) {
			// The key is read before copying so each incoming menu can repeat, under the new key,
			// what it held for the original key.
			int idTipoOrigen= getTipoLLamada().getElemento(selrow).getKey();
			int idTipoNuevo;
			RegTipoLlamada newTL;   	
			getTbTipoLLamada().getModelo().copiaProfundaRegistro(selrow);
	  	// The deep copy is taken to be appended as the last row.
	  	newTL=getTipoLLamada().getElemento(getTbTipoLLamada().dameUltimo());
	  	idTipoNuevo= newTL.getKey();
	  	
	  	for (RegMenuEntrante menu : Cons.d.listaDbMenuEntra) {
	  		menu.duplicaTipoLLamada(idTipoOrigen, idTipoNuevo);
	  	}
			getMuestra().setRegistroAEditar(newTL);
		  Bloquear_Botones();  		
	  }
  	getTbTipoLLamada().requestFocusInWindow();
	}

	private void borrar() {
		int selrow= getTbTipoLLamada().getSelectedRow();
		if (selrow>=0) {
			RegTipoLlamada c= getTbTipoLLamada().getModelo().getRegistro(getTbTipoLLamada().getSelectedRow());
			// The row (intEvento) and the key (intEvento2) are captured up front because the
			// record is gone by the time the incoming menus are cleaned.
			final int idTipoOrigen= c.getKey(); 
			Cons.askBorrarId(idTipoOrigen, 
	  				"el tipo de llamada", 
  					c.getNombre(), 
  					new EventoDialogo(selrow, idTipoOrigen) {
	  					public void acepto() {
	  						getTbTipoLLamada().getModelo().borrarRegistro(intEvento);
	  				  	for (RegMenuEntrante menu : Cons.d.listaDbMenuEntra)
	  				  		menu.eliminaTipoLLamada(intEvento2);
	  						
	  			  		int tam = getTbTipoLLamada().getRowCount();
	  			  		
	  						// The same index is kept if it still exists, else the last row is
	  						// used, else a blank record. Example: with 5 rows, deleting row 4
	  						// leaves 4 rows; 4<4 fails, so the last row (3) is shown.
	  						if (tam>0)
	  							if (intEvento<tam) {
	  								getTbTipoLLamada().seleccionarFila(intEvento);
			   				  	getMuestra().setRegistroAEditar(getTbTipoLLamada().getModelo().getRegistro(intEvento));  								
	  							} else
	  								getMuestra().setRegistroAEditar(getTbTipoLLamada().getModelo().getRegistro(getTbTipoLLamada().dameUltimo()));
		  					else
		  						getMuestra().setRegistroAEditar(new RegTipoLlamada());
		  					Bloquear_Botones();
  			  				getTbTipoLLamada().requestFocusInWindow();
	  					} public void noAcepto() {
		  					Bloquear_Botones();
  			  				getTbTipoLLamada().requestFocusInWindow(); } });
	  } else getTbTipoLLamada().requestFocusInWindow();
	}

	private BarraBotonesGraficos getBarra() {
		if(barra == null)
			barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_COPIA_AYUDA);
		return barra;
	}
	
	/**
	 * A new dialog is built on every call and kept in dialogo so the modify callback can read
	 * getValor.
	 */
	private void getDialogo (int pos, EventoDialogo ev) {
		dialogo= new DialogoEditarReg(getTbTipoLLamada(), new CtrlEditTipoLlamada(),
			pos, null, "tipo de llamada",	ev);
	}
	
	private TablaDeRegistros<RegTipoLlamada> getTbTipoLLamada(){
		if (tbTipoLLamada == null) {
			VistaTablaTipoLLamada 		vista = new VistaTablaTipoLLamada(getTipoLLamada());
			tbTipoLLamada = new TablaDeRegistros<RegTipoLlamada>(vista);
			tbTipoLLamada.notificarme(getBarra(), new EventoDeAviso(){ 
					public void nuevaSeleccion() {
						Bloquear_Botones(); 
						if (tbTipoLLamada.getSelectedRow()>=0) getMuestra().setRegistroAEditar(
							getTipoLLamada()
							.getElemento(tbTipoLLamada.getSelectedRow()));  
					}
					public void editarSeleccion() { modificar(); }
					public void agregarNuevo() { agregar(); }
					public void borrarSeleccion() { borrar(); }
					public void copiarSeleccion() { copiar(); }
				});
		}
		return tbTipoLLamada;
	}

	/**
	 * Reports data only when the list has more than three records: 3 gives false, 4 gives true.
	 */
	@Override
	public boolean tieneDatos() { return (getTipoLLamada().getTamanio()>3)?true:false; }
}
