/*
 * Shows either the VoIP porter list or the pager (buscapersonas) list in a table, with a button
 * bar and an optional quick-view editor. The constructor flag chooses the OpenModulo list, the
 * dialogs, the title, the delete description and the type prefix. The table's listener sends bar
 * actions to private handlers. Each handler edits the list, renumbers types as PORT1, PORT2 or
 * BUSC1, BUSC2, then refreshes the editor, the button states and the focus. Cargar_Datos sets the
 * add limit, and until it runs, adding is blocked.
 */
package Multiway.paneles.modulos;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegModuloPortero;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

public class PanelModulosPortero extends PanelClaseBase
{
	private static final long serialVersionUID = 1L;
	
	private	TablaDeRegistros<RegModuloPortero> tbPORT = null;
	private int limite = 0;
	private BarraBotonesGraficos barra;
	private CtrlEditModuloPortero muestra = null;
	private boolean buscapersonas;
	
	public PanelModulosPortero(boolean esBuscapersonas, boolean conpreview)
	{
		buscapersonas = esBuscapersonas;
		crecePrimero = 0.9;
		// The editor is created here only when conpreview is set.
		muestra = null;
		if(conpreview)
		{
			getMuestra();
		}
		
		String tit = "Porteros VoIP:";
		if(buscapersonas)
			tit = "Buscapersonas VoIP:";
		
		// Passes the field itself, which is null without a preview. A later getMuestra call still
		// builds an editor, but that editor is not part of this layout.
		init_barraTitY2componentes(getBarra(), tit, getTbPORT().getScrollPanel(), muestra);
	}
	
	public void Cargar_Datos()
	{
		try
		{
			// Used as the cap on adding by both bloqueoBotones and agregarModulo.
			limite = Cons.d.modulosInternos.modInternoMax;
			getTbPORT().cargaDatosTabla(getListaPorteros());
			bloqueoBotones();
			// Checks the table's row count, then loads the first record of the list into the
			// editor.
			if(getTbPORT().getRowCount() > 0)
			{
				getMuestra().setRegistroAEditar(getListaPorteros().getListado().get(0));
			}
		}
		catch(Exception error)
		{
			Cons.WExcepcion("Se produjo un error inesperado en la aplicación", error);
		}
	}
	
	public void darFoco()
	{
		getTbPORT().requestFocusInWindow();
	}
	
	/**
	 * Every handler goes through here, so all edits reach the list that matches the flag.
	 */
	public ListaRegDB<RegModuloPortero> getListaPorteros()
	{
		if(buscapersonas)
			return OpenModulo.getListBUSC();
		return OpenModulo.getListPORT();
	}
	
	public CtrlEditModuloPortero getMuestra()
	{
		if(muestra == null)
		{
			muestra = new CtrlEditModuloPortero(buscapersonas, true);
			muestra.esVistaRapida();
		}
		return muestra;
	}

	/**
	 * Same rules as the GSM panel. Example: 4 rows with row 0 selected enables delete, modify and
	 * down, and disables up. With no selection, only Add can be enabled.
	 */
	private void bloqueoBotones()
	{
		barra.getBtnAgregar().setEnabled(getListaPorteros().getTamanio() < limite);
		int cantidad = getTbPORT().getRowCount();
		int selec = getTbPORT().getSelectedRow();

		barra.getBtnBorrar().setEnabled(selec >= 0);
		barra.getBtnModificar().setEnabled(selec >= 0);
		barra.getBtnSubir().setEnabled(selec > 0);
		if(selec >= 0)
		{
			barra.getBtnBajar().setEnabled(selec < cantidad - 1);
		}
		else
			barra.getBtnBajar().setEnabled(false);
	}
	
	private void modificarModulo()
	{
		int selrow = getTbPORT().getSelectedRow();
		if(selrow >= 0)
		{
			// The selected row is carried in intEvento, so each callback can reselect it after the
			// dialog closes.
			EventoDialogo ev = new EventoDialogo(selrow) {

				@Override
				public void acepto() 
				{
					getMuestra().setRegistroAEditar(getListaPorteros().getElemento(intEvento));
					getTbPORT().seleccionarFila(intEvento);
					getTbPORT().requestFocusInWindow();
				}

				@Override
				public void noAcepto() 
				{
					getTbPORT().seleccionarFila(intEvento);
					getTbPORT().requestFocusInWindow();
				}
			};
			
			// The flag chooses between the pager and porter edit dialogs. Both receive the same
			// callback.
			if(buscapersonas)
				OpenModulo.openDlgBUSCpos(selrow, ev);
			else
				OpenModulo.openDlgPORTpos(selrow, ev);
		}
		else
			getTbPORT().requestFocusInWindow();
	}

	private void agregarModulo()
	{
		// The limit is compared with the table's row count.
		if(getTbPORT().getRowCount() < limite)
		{
			EventoDialogo ev = new EventoDialogo() {

				@Override
				public void acepto() 
				{
					// On acceptance the new record is taken to be the last row.
					int ultimo = getTbPORT().dameUltimo();
					getMuestra().setRegistroAEditar(getTbPORT().getRegistro(ultimo));
					bloqueoBotones();
					getTbPORT().requestFocusInWindow();
				}

				@Override
				public void noAcepto() 
				{
					bloqueoBotones();
					getTbPORT().requestFocusInWindow();
				}
			};
			
			if(buscapersonas)
				OpenModulo.openDlgBUSCnew(ev);
			else
				OpenModulo.openDlgPORTnew(ev);
		}
	}
	
	private void borrarPORT()
	{
		int selrow = getTbPORT().getSelectedRow();
		if(selrow >= 0)
		{
			RegModuloPortero f = getTbPORT().getModelo().getRegistro(selrow);
			String desc = "el portero ";
			if(buscapersonas)
				desc = "el buscapersonas ";
			desc += f.getTipo();
			String name = f.getNombre();
			
			Cons.askBorrarId(f.getKey(), desc, name, new EventoDialogo(selrow){
				
				@Override
				public void acepto() 
				{
					// The record is fetched again by row and removed from the list. tam is then
					// read after the removal and renumbering.
					RegModuloPortero f = getTbPORT().getModelo().getRegistro(intEvento);
					getListaPorteros().borrarRegistro(f);
					forzarTiposCorrelativos();
					int tam = getTbPORT().getRowCount();
					if(tam > 0)
					{
						// Example: deleting row 3 of 4 leaves 3 rows; intEvento 3 is not below 3,
						// so the editor shows the last row.
						if(intEvento < tam)
						{
							getTbPORT().seleccionarFila(intEvento);
							getMuestra().setRegistroAEditar(getListaPorteros().getElemento(intEvento));
						}
						else
						{
							int ultimo = getTbPORT().dameUltimo();
							getMuestra().setRegistroAEditar(getListaPorteros().getElemento(ultimo));
						}
					}
					else
						getMuestra().setRegistroAEditar(new RegModuloPortero());
					bloqueoBotones();
					getTbPORT().requestFocusInWindow();
				}
				
				@Override
				public void noAcepto()
				{
					bloqueoBotones();
					getTbPORT().requestFocusInWindow();
				}
			});
		}
		else
			getTbPORT().requestFocusInWindow();
	}
	
	private void subir()
	{
		// No bounds check is made here. bloqueoBotones keeps Up off for row 0 and for no
		// selection. The selection moves to indice - 1 along with the record.
		int indice = getTbPORT().getSelectedRow();
		getTbPORT().getModelo().subirRegistro(indice);
		getTbPORT().seleccionarFila(indice - 1);
		forzarTiposCorrelativos();
		bloqueoBotones();
		getTbPORT().requestFocusInWindow();
	}
	
	private void bajar()
	{
		// Down is disabled on the last row. The selection moves to indice + 1.
		int indice = getTbPORT().getSelectedRow();
		getTbPORT().getModelo().bajarRegistro(indice);
		getTbPORT().seleccionarFila(indice + 1);
		forzarTiposCorrelativos();
		bloqueoBotones();
		getTbPORT().requestFocusInWindow();
	}

	/**
	 * Sets each type to its prefix plus its 1-based position. Example: in pager mode, a
	 * three-entry list becomes BUSC1, BUSC2, BUSC3. Errors are reported through Cons.WExcepcion
	 * and are not rethrown.
	 */
	private void forzarTiposCorrelativos() 
	{
		try
		{
			int num = 1;
			for(RegModuloPortero port: getListaPorteros().getListado())
			{
				if(buscapersonas)
					port.setTipo("BUSC" + num);
				else
					port.setTipo("PORT" + num);
				num++;
			}
			return;			
		}
		catch(Exception error)
		{
			Cons.WExcepcion("Se produjo un error inesperado en la aplicación", error);
		}
	}

	public BarraBotonesGraficos getBarra()
	{
		if(barra == null)
			barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_SUBEBAJA_AYUDA);
		return barra;
	}
	
	private TablaDeRegistros<RegModuloPortero> getTbPORT()
	{
		if(tbPORT == null)
		{
			VistaTablaModulosPortero vista = new VistaTablaModulosPortero(getListaPorteros());
			tbPORT = new TablaDeRegistros<RegModuloPortero>(vista);
			tbPORT.notificarme(getBarra(), new EventoDeAviso() { // escucha barra

				@Override
				public void nuevaSeleccion()
				{
					bloqueoBotones();
					// Reads the field directly. It was assigned before this listener was
					// registered.
					if(tbPORT.getSelectedRow() >= 0)
					{
						int fila = tbPORT.getSelectedRow();
						getMuestra().setRegistroAEditar(getListaPorteros().getElemento(fila));
					}
				}

				@Override
				public void editarSeleccion() 
				{
					modificarModulo();
				}

				@Override
				public void agregarNuevo() 
				{
					agregarModulo();
				}

				@Override
				public void borrarSeleccion() 
				{
					borrarPORT();
				}

				@Override
				public void subirSeleccion() 
				{
					subir();
				}

				@Override
				public void bajarSeleccion() {
					bajar();
				}
			});
		}
		return tbPORT;
	}
	
	@Override
	public boolean tieneDatos()
	{
		// Counts configured entries of the matching kind from Cons.d.
		if(buscapersonas)
		{
			if(Cons.d.getCantidadBUSCconfigurados() > 0)
				return true;
			return false;
		}
		else
		{
			if(Cons.d.getCantidadPORTconfigurados() > 0)
				return true;
			return false;
		}
	}
	
}
