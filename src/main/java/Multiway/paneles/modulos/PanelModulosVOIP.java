/*
 * Shows the VoIP modules as a table with a button bar and a quick-view edit control, and lets the
 * user add, edit, delete and reorder modules up to a configured maximum. The three components are
 * created lazily and all work on the one list returned by OpenModulo.getListVOIP(). The table's
 * listener forwards selection and bar actions to the private handlers. Cargar_Datos must run
 * first, since it sets the limit, fills the table and shows the first module. After each change
 * the handlers refresh the quick view, recompute the enabled buttons and return focus to the
 * table.
 */
package Multiway.paneles.modulos;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegModuloVOIP;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

public class PanelModulosVOIP extends PanelClaseBase
{

	private static final long serialVersionUID = 1L;
	
	//propiedades
	private BarraBotonesGraficos	barra					= null;
	private TablaDeRegistros<RegModuloVOIP> tbVOIP				= null;
	private CtrlEditModuloVOIP			muestra					= null;
	/**
	 * Maximum module count, read in Cargar_Datos; it stays 0 until then, so agregarModulo opens no
	 * dialog before data is loaded.
	 */
	private int								limite;
	private boolean							verPlan;

	
	//constructor
	public PanelModulosVOIP(boolean verPlanModulo)
	{
		// verPlan must be stored before init_barraTitY2componentes, because that call triggers the
		// lazy getters that build the table and the edit control with it.
		verPlan = verPlanModulo;
		crecePrimero=0.9;
		init_barraTitY2componentes(
				getBarra(), 
				"Módulos VoIP:",
				getTbVOIP().getScrollPanel(),
				getMuestra());
	}
	
	//Métodos públicos *****************************************************************
	
	@Override
	public void Cargar_Datos()
	{
		try 
		{
			// The limit is refreshed on every load so the add button follows the current
			// configuration.
			limite = Cons.d.modulosExternos.cantMaxModulos;
			getTbVOIP().cargaDatosTabla(getModulosExternos());		
			//configurar los botones
			bloqueoBotones();
			// With an empty list the quick view keeps whatever record it already had.
			if(getModulosExternos().getTamanio()>0) 
				getMuestra().setRegistroAEditar(getModulosExternos().getListado().get(0));				
		} 
		catch (Exception error) 
		{			
			// Any failure while loading is reported through Cons.WExcepcion instead of propagating
			// to the caller.
			Cons.WExcepcion("Se produjo un error inesperado en la aplicación",error);
		}		
	}
	
	@Override
	public void darFoco()
	{
		getTbVOIP().requestFocusInWindow();
	}
	
	/**
	 * Example with 3 rows and row 2 selected: delete, edit and up are enabled (2>0), down is
	 * disabled because 2 is not below 3-1; with no selection (-1) all four are disabled.
	 */
	private void bloqueoBotones()
	{
		barra.getBtnAgregar().setEnabled(
				getModulosExternos().getTamanio()<limite);
		boolean enable;		
		int cantidad = getTbVOIP().getRowCount();
		int selec = getTbVOIP().getSelectedRow();
		
		barra.getBtnBorrar().setEnabled(selec>=0);
		barra.getBtnModificar().setEnabled(selec>=0);			
		barra.getBtnSubir().setEnabled(selec>0);
		if(selec>=0)
		{				
			enable = selec<cantidad-1;
			barra.getBtnBajar().setEnabled(enable);		
		}else
			barra.getBtnBajar().setEnabled(false);
	}
	
	private ListaRegDB<RegModuloVOIP> getModulosExternos() 
	{
		// The table view is built over this same list, so handlers use a table row index directly
		// as a list index.
		return OpenModulo.getListVOIP();
	}
	
	//zona de componentes ****************************************
	public CtrlEditModuloVOIP getMuestra()
	{
		if(muestra==null)
		{
			// Created once with the plan-visibility flag and switched to quick-view mode.
			muestra = new CtrlEditModuloVOIP(verPlan,true);
			muestra.esVistaRapida();
		}
		return muestra;
	}
	//Métodos privados *****************************************************************
	private void Reordenar_Nombres_Modulos(String Texto_Inicial)
	{
		try 
		{
			// Renames modules by position: after deleting the second of three, the remaining two
			// become VOIP1 and VOIP2.
			int Contador_Modulos = 1;
			
			for(RegModuloVOIP modInt : getModulosExternos().getListado())
			{
				modInt.setTipo(Texto_Inicial + Contador_Modulos++);							
			}			
		} 
		catch (Exception error) 
		{
			Cons.WExcepcion("Se produjo un error inesperado en la aplicación",error);
		}		
	}
	
	private void modificarModulo()
	{
		final int selrow = getTbVOIP().getSelectedRow();
		// The selected row is captured in the dialog event and read back as intEvento, so both
		// outcomes reselect the same row.
		if(selrow>=0)		
			OpenModulo.openDlgVOIPpos(selrow, verPlan,new EventoDialogo(selrow) 
			{			
				@Override
				public void acepto() 
				{
					//se cambiaron los datos del modulo
					getMuestra().setRegistroAEditar(getModulosExternos().getElemento(intEvento));
					getTbVOIP().seleccionarFila(intEvento);
					getTbVOIP().requestFocusInWindow();					
				}			
				@Override
				public void noAcepto() 
				{
					getTbVOIP().seleccionarFila(intEvento);
					getTbVOIP().requestFocusInWindow();					
				}
			});		
	}
	
	private void agregarModulo()
	{
		// The count check repeats the add-button rule, so a call at the limit does nothing.
		if(getTbVOIP().getRowCount()<limite)
		OpenModulo.openDlgVOIPnew(verPlan,new EventoDialogo() 
		{
			@Override
			public void acepto() 
			{
				// A new module is appended at the end, so the last row is the one just added.
				int ultimo = getTbVOIP().dameUltimo();
				getMuestra().setRegistroAEditar(getTbVOIP().getRegistro(ultimo));
				bloqueoBotones();
				getTbVOIP().requestFocusInWindow();				
			}			
			@Override
			public void noAcepto() 
			{
				bloqueoBotones();
				getTbVOIP().requestFocusInWindow();
			}
		});		
	}
	private void borrar()
	{
		final int selrow = getTbVOIP().getSelectedRow();
		if(selrow>=0)		
		{
			//tengo que pedir confirmación
			RegModuloVOIP f=getTbVOIP().getModelo().getRegistro(getTbVOIP().getSelectedRow());			
			// Deletion waits for confirmation; all changes happen in the callbacks.
			Cons.askBorrarId(f.getKey(),"el módulo "+f.getTipo(),f.getNombre(),new EventoDialogo(selrow) {					
				@Override
				public void acepto() 
				{
					if(getModulosExternos().getTamanio()>0)
					{
						// Renumbering follows the removal so the remaining module types stay
						// consecutive.
						getTbVOIP().getModelo().borrarRegistro(intEvento);
						Reordenar_Nombres_Modulos("VOIP");
					}
					//selecciono 
					int tam=getTbVOIP().getRowCount();
					// Example: deleting index 2 of 3 leaves 2 rows, and 2 is not below 2, so the
					// last module is shown; deleting index 0 shows the module that moved into slot
					// 0. An empty list shows a blank record.
					if(tam>0)
					{
						//selecciono el de al lado
						if(intEvento<tam)
						{
							getTbVOIP().seleccionarFila(intEvento);
							getMuestra().setRegistroAEditar(getModulosExternos().getElemento(intEvento));
						}else //muestro el último
						{
							int ultimo = getTbVOIP().dameUltimo();
							getMuestra().setRegistroAEditar(getModulosExternos().getElemento(ultimo));
						}								
					}else
						getMuestra().setRegistroAEditar(new RegModuloVOIP());
					//actualizar botones
					bloqueoBotones();
					getTbVOIP().requestFocusInWindow();
				}
				
				@Override
				public void noAcepto() 
				{
					//no toco nada
					bloqueoBotones();
					getTbVOIP().requestFocusInWindow();
				}
			});
		}else
			getTbVOIP().requestFocusInWindow();
	}
	private void subir()
	{
		// Up is only enabled when the selection is above 0, so indice is at least 1 here.
		int indice=getTbVOIP().getSelectedRow();		
		//subo el elemento en el modelo
		getTbVOIP().getModelo().subirRegistro(indice);
		//selecciono la fila movida y renombro los módulos
		getTbVOIP().seleccionarFila(indice-1);
		// Types follow list position, so every move renumbers them.
		Reordenar_Nombres_Modulos("VOIP");
		bloqueoBotones();
		getTbVOIP().requestFocusInWindow();
	}
	private void bajar()
	{
		// Down is only enabled when the selection is not the last row, so indice+1 stays in range.
		int indice=getTbVOIP().getSelectedRow();		
		//bajo el elemento en el modelo
		getTbVOIP().getModelo().bajarRegistro(indice);
		//selecciono la fila movida y renombro los módulos
		getTbVOIP().seleccionarFila(indice+1);
		Reordenar_Nombres_Modulos("VOIP");
		bloqueoBotones();
		getTbVOIP().requestFocusInWindow();
	}
	
	public BarraBotonesGraficos getBarra()
	{
		if(barra==null)
		{
			barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_SUBEBAJA_AYUDA);
		}
		return barra;
	}
	//traigo la tabla
	@SuppressWarnings("serial")
	private TablaDeRegistros<RegModuloVOIP> getTbVOIP()
	{
		if(tbVOIP==null)
		{
			VistaTablaModulosVOIP vista = new VistaTablaModulosVOIP(getModulosExternos(),verPlan);
			tbVOIP = new TablaDeRegistros<RegModuloVOIP>(vista);			
			// The listener links the table and the bar to this panel's handlers; a new selection
			// refreshes the buttons and shows the selected module.
			tbVOIP.notificarme(getBarra(),new EventoDeAviso() 
			{				
				@Override
				public void nuevaSeleccion() 
				{
					bloqueoBotones();
					if(tbVOIP.getSelectedRow()>=0)
					getMuestra().setRegistroAEditar(getModulosExternos().getElemento(tbVOIP.getSelectedRow()));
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
				public void bajarSeleccion() 
				{
					bajar();
				}
			});
		}
		return tbVOIP;
	}

	@Override
	public boolean tieneDatos() {		
		// Reads the configured VoIP count from the global data rather than from the table's list.
		if(Cons.d.getCantidadVOIPconfigurados()>0)
			return true;
		return false;
	}	
}
