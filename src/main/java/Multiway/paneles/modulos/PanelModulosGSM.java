/*
 * Shows the GSM module list in a table next to a quick-view editor, with a button bar for add,
 * modify, delete and move up or down. The bar, table and editor are each built lazily by their
 * getter. The table's listener sends bar actions to the private handlers. Each handler works on
 * the shared list returned by OpenModulo, either through a dialog or by changing the table model,
 * then refreshes the editor, the button states and the focus. Deleting or moving renumbers every
 * module type as GSM1, GSM2 and so on, in list order.
 */
package Multiway.paneles.modulos;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegModuloGSM;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

public class PanelModulosGSM extends PanelClaseBase
{
	private static final long serialVersionUID = 1L;
	
	private BarraBotonesGraficos barra = null;
	
	private TablaDeRegistros<RegModuloGSM> tbGSM = null;
	private CtrlEditModuloGSM muestra = null;
	private int limite;
	private boolean verPlan;
	
	public PanelModulosGSM(boolean verPlanModulo)
	{
		verPlan = verPlanModulo;
		crecePrimero = 0.9;
		init_barraTitY2componentes(getBarra(), "Módulos GSM:", getTbGSM().getScrollPanel(), getMuestra());
	}
	
	public void Cargar_Datos()
	{
		try
		{
			// The limit is read on every load. Until this runs, limite stays 0, so bloqueoBotones
			// keeps Add disabled.
			limite = Cons.d.modulosExternos.cantMaxModulos;
			getTbGSM().cargaDatosTabla(getModulosExternos());
			bloqueoBotones();
			// With an empty list the editor keeps whatever it showed before.
			if(getModulosExternos().getTamanio() > 0)
			{
				getMuestra().setRegistroAEditar(getModulosExternos().getListado().get(0));
			}
		}
		catch(Exception error)
		{
			Cons.WExcepcion("Se produjo un error inesperado en la aplicación", error);
		}
	}
	
	public void darFoco() 
	{
		getTbGSM().requestFocusInWindow();
	}
	
	/**
	 * Enables buttons from the list size and the current selection. Example: 3 rows with row 2
	 * selected enables delete, modify and up, and disables down because 2 is not below 2. With no
	 * selection (-1) only Add can be on.
	 */
	private void bloqueoBotones()
	{
		barra.getBtnAgregar().setEnabled(getModulosExternos().getTamanio() < limite);
		int cantidad = getTbGSM().getRowCount();
		int selec = getTbGSM().getSelectedRow();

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
	
	private ListaRegDB<RegModuloGSM> getModulosExternos()
	{
		return OpenModulo.getListGSM();
	}
	
	public CtrlEditModuloGSM getMuestra()
	{
		if(muestra == null)
		{
			muestra = new CtrlEditModuloGSM(verPlan);
			muestra.esVistaRapida();
		}
		return muestra;
	}

	/**
	 * Rewrites the type of every record as the prefix plus its 1-based position. Example: deleting
	 * the middle of GSM1, GSM2, GSM3 leaves GSM1, GSM2. Any exception is reported through
	 * Cons.WExcepcion rather than thrown.
	 */
	private void Reordenar_Nombres_Modulos(String Texto_Inicial)
	{
		try
		{
			int Contador_Modulos = 1;
			
			for(RegModuloGSM modInt: getModulosExternos().getListado())				
				modInt.setTipo(Texto_Inicial + (Contador_Modulos++));
			return;
		}
		catch(Exception error)
		{
			Cons.WExcepcion("Se produjo un error inesperado en la aplicación", error);
		}
	}

	private void modificarModulo()
	{
		int selrow = getTbGSM().getSelectedRow();
		if(selrow >= 0)
		{
			// The selected row is passed into the EventoDialogo, so both callbacks reselect it
			// through intEvento.
			OpenModulo.openDlgGSMpos(selrow, verPlan, new EventoDialogo(selrow) {

				@Override
				public void acepto() 
				{
					getMuestra().setRegistroAEditar(getModulosExternos().getElemento(intEvento));
					getTbGSM().seleccionarFila(intEvento);
					getTbGSM().requestFocusInWindow();
				}

				@Override
				public void noAcepto() 
				{
					getTbGSM().seleccionarFila(intEvento);
					getTbGSM().requestFocusInWindow();
				}
			});
		}
		else
			getTbGSM().requestFocusInWindow();
	}

	private void agregarModulo()
	{
		// When the limit has been reached, no dialog opens and nothing else happens.
		if(getModulosExternos().getTamanio() < limite)
		{
			OpenModulo.openDlgGSMnew(verPlan, new EventoDialogo() {

				@Override
				public void acepto() 
				{
					// On acceptance the new record is taken to be the last row of the table.
					int ultimo = getTbGSM().dameUltimo();
					getMuestra().setRegistroAEditar(getTbGSM().getRegistro(ultimo));
					bloqueoBotones();
					getTbGSM().requestFocusInWindow();
				}

				@Override
				public void noAcepto() 
				{
					bloqueoBotones();
					getTbGSM().requestFocusInWindow();
				}
			});
		}
	}
	
	private void borrar()
	{
		int selrow = getTbGSM().getSelectedRow();
		if(selrow >= 0)
		{
			RegModuloGSM f = getTbGSM().getModelo().getRegistro(selrow);
			Cons.askBorrarId(f.getKey(), "el módulo " + f.getTipo(), f.getNombre(), new EventoDialogo(selrow){
				@Override
				public void acepto()
				{
					// Removes through the table model, then renumbers the remaining types.
					if(getModulosExternos().getTamanio() > 0)
					{
						getTbGSM().getModelo().borrarRegistro(intEvento);
						Reordenar_Nombres_Modulos("GSM");
					}
					int tam = getTbGSM().getRowCount();
					if(tam > 0)
					{
						// Chooses what the editor shows next. Example: deleting row 2 of 3 leaves
						// 2 rows; intEvento 2 is not below 2, so the last row is shown instead.
						if(intEvento < tam)
						{
							getTbGSM().seleccionarFila(intEvento);
							getMuestra().setRegistroAEditar(getModulosExternos().getElemento(intEvento));
						}
						else
						{
							int ultimo = getTbGSM().dameUltimo();
							getMuestra().setRegistroAEditar(getModulosExternos().getElemento(ultimo));
						}
					}
					else
						getMuestra().setRegistroAEditar(new RegModuloGSM());
					bloqueoBotones();
					getTbGSM().requestFocusInWindow();
				}
				@Override
				public void noAcepto()
				{
					bloqueoBotones();
					getTbGSM().requestFocusInWindow();
				}
			});
		}
		else
		{
			bloqueoBotones();
			getTbGSM().requestFocusInWindow();
		}
	}

	private void subir()
	{
		// This handler does not check the index itself. bloqueoBotones disables Up when there is
		// no selection or row 0 is selected. The selection follows the moved record to indice - 1.
		int indice = getTbGSM().getSelectedRow();
		getTbGSM().getModelo().subirRegistro(indice);
		getTbGSM().seleccionarFila(indice - 1);
		Reordenar_Nombres_Modulos("GSM");
		bloqueoBotones();
		getTbGSM().requestFocusInWindow();
	}
	
	private void bajar()
	{
		// Down is disabled on the last row, and the selection follows the record to indice + 1.
		int indice = getTbGSM().getSelectedRow();
		getTbGSM().getModelo().bajarRegistro(indice);
		getTbGSM().seleccionarFila(indice + 1);
		Reordenar_Nombres_Modulos("GSM");
		bloqueoBotones();
		getTbGSM().requestFocusInWindow();
	}

	public BarraBotonesGraficos getBarra()
	{
		if(barra == null)
			barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_SUBEBAJA_AYUDA);
		return barra;
	}
	
	private TablaDeRegistros<RegModuloGSM> getTbGSM()
	{
		if(tbGSM == null)
		{
			// The view wraps the same shared list that the handlers edit, so changes show up in
			// the table.
			VistaTablaModulosGSM vista = new VistaTablaModulosGSM(getModulosExternos(), Cons.EsVistaEnrutador(), verPlan);
			tbGSM = new TablaDeRegistros<RegModuloGSM>(vista);
			tbGSM.notificarme(getBarra(), new EventoDeAviso() {

				@Override
				public void nuevaSeleccion() 
				{
					bloqueoBotones();
					if(getTbGSM().getSelectedRow() >= 0)
					{
						int fila = getTbGSM().getSelectedRow();
						getMuestra().setRegistroAEditar(getModulosExternos().getElemento(fila));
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
					borrar();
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
		return tbGSM; 
	}
	
	@Override
	public boolean tieneDatos()
	{
		// Answers from the configured count in Cons.d, not from the table rows.
		if(Cons.d.getCantidadGSMconfigurados() > 0)
			return true;
		return false;
	}
}
