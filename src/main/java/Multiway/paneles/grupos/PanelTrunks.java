/*
 * Shows the trunk records of the external group list in a table with an add/delete/modify/move
 * button bar and, when asked for, a read-only preview of the selected trunk. Table events from
 * getTbTrunks drive bloqueoBotones, setMuestra and the modificar, agregar and borrar dialogs;
 * after each dialog the model is rebuilt with resetearTabla and the selection and preview are
 * restored. Deleting uses the field ee across dialog callbacks. noVerificarEnrutEntranteTrunk must
 * run first, and then either borrarEnrutEntranteTrunk or cancelBorrarEnrutEntranteTrunk must run,
 * depending on the answer. Row indexes are positions in the filtered trunk list, not in the full
 * group list.
 */
package Multiway.paneles.grupos;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegEnrutEntrante;
import Multiway.datos.RegGrupoRedExterna;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;
import Multiway.paneles.modulos.OpenModulo;

public class PanelTrunks extends PanelClaseBase
{
	private static final long serialVersionUID = 1L;

	/**
	 * Preview editor, created only when the constructor gets conpreview or getMuestra is called;
	 * setMuestra does nothing while it is null.
	 */
	private CtrlEditTrunk muestra = null;

	private TablaDeRegistros<RegGrupoRedExterna> tbTrunks = null;
	private BarraBotonesGraficos barra;
	/**
	 * Incoming route found for the trunk being deleted, kept between the checks and the
	 * confirmation callbacks.
	 */
	private RegEnrutEntrante ee;


	public PanelTrunks(boolean conpreview)
	{
		// Without a preview, muestra stays null and the layout gets a null second component.
		if(conpreview)
			getMuestra();

		init_barraTitY2componentes(getBarra(), "Trunks VoIP:", getTbTrunks().getScrollPanel(), muestra);
	}

// ---------------------------------------------------------------

	public void darFoco()
	{
		getTbTrunks().requestFocusInWindow();
	}

// ---------------------------------------------------------------

	public void Cargar_Datos()
	{
		try
		{
			// Rebuilds the model first so the filtered trunk list matches the current groups
			// before rows and buttons are computed.
			resetearTabla();
	
			getTbTrunks().cargaDatosTabla(getListGrupos());
			
			bloqueoBotones();
	
			// Previews the first trunk when any exist; an empty list leaves the preview as it was.
			if(getListTrunks().getTamanio() > 0)
				setMuestra(0);
		}
		catch(Exception error)
		{
			// Any failure is reported to the user instead of leaving the panel half-loaded.
			Cons.WExcepcion("Se produjo un error inesperado en la aplicación", error);
		}
	}

// ---------------------------------------------------------------

	public CtrlEditTrunk getMuestra()
	{
		if(muestra == null)
		{
			muestra = new CtrlEditTrunk(true);
			muestra.esVistaRapida();
		}
		// Runs on every call, so the preview stays read-only even if something enabled it.
		muestra.habilitarComponentes(false);
		return muestra;
	}

// ---------------------------------------------------------------

	private void bloqueoBotones()
	{
		// Enables buttons from the selection; for example, with 3 rows and row 2 selected, Subir
		// is on and Bajar is off because 2 < 2 fails. With no selection (-1), only Agregar stays
		// on.
		int selrow = getTbTrunks().getSelectedRow();
		int cantidad = getTbTrunks().getRowCount();
		
		barra.getBtnAgregar().setEnabled(true);
		barra.getBtnBorrar().setEnabled(selrow >= 0);
		barra.getBtnModificar().setEnabled(selrow >= 0);

		barra.getBtnSubir().setEnabled(selrow > 0);
		barra.getBtnBajar().setEnabled(selrow >= 0 && selrow < cantidad-1);
	}

// ---------------------------------------------------------------

	public void getDialogo(int pos, EventoDialogo ev)
	{
		// The edit dialog works on the table and the row pos and reports the result through ev.
		new DialogoEditarReg<RegGrupoRedExterna>(getTbTrunks(),
												new CtrlEditTrunk(),
												pos,
												null,
												"trunk VoIP",
												ev);
	}

// ---------------------------------------------------------------

	private void setMuestra(int pos)
	{
		if(muestra != null)
		{
			try
			{
				// A negative position, such as -1 for no selection, and any lookup failure both
				// show an empty record instead.
				if(pos < 0) throw new Exception();
				
				getMuestra().setRegistroAEditar(getListTrunks().getElemento(pos));
			}
			catch(Exception f)
			{
				getMuestra().setRegistroAEditar(new RegGrupoRedExterna());
			}
		}
	}

// ---------------------------------------------------------------

	private void modificar()
	{
		int selrow = getTbTrunks().getSelectedRow();
		
		if(selrow >= 0)
		{
			// The selected row travels in the event as intEvento, so the callbacks reselect the
			// same row whether or not the edit was accepted.
			getDialogo(selrow, new EventoDialogo(selrow)
			{
				public void acepto()
				{
					setMuestra(intEvento);
					getTbTrunks().seleccionarFila(intEvento);
					
					getTbTrunks().requestFocusInWindow();
				}
	
				public void noAcepto()
				{
					getTbTrunks().seleccionarFila(intEvento);
					
					getTbTrunks().requestFocusInWindow();
				}
			});
		}
		else
			getTbTrunks().requestFocusInWindow();
	}

// ---------------------------------------------------------------

	private void agregar()
	{
		OpenModulo.openDlgTRUNKnew(new EventoDialogo()
		{
			public void acepto()
			{
				// Rebuilds the model so the new trunk appears, then previews the last row, where
				// it is assumed to have landed.
				resetearTabla();
				int ultimo = getTbTrunks().dameUltimo();
				setMuestra(ultimo);
				
				bloqueoBotones();
				
				getTbTrunks().requestFocusInWindow();
			}

			public void noAcepto()
			{
				bloqueoBotones();
				
				getTbTrunks().requestFocusInWindow();
			}
		});
	}

// ---------------------------------------------------------------

	private void borrarTrkVOIP(String trkname)
	{
		// Deletes the paired VoIP group: first every VoIP module whose id it lists, then the group
		// itself, and then renumbers the remaining VoIP modules.
		RegGrupoRedExterna gv =
			OpenModulo.getListGrupoEXT().getElementoXNom("TRUNK_VOIP" + trkname);

		if(gv != null)
		{
			for(int i = 0; i < gv.ID_Modulos_Red_Externa.size(); i++)
			{
				int id = gv.ID_Modulos_Red_Externa.get(i).intValue();
				
				OpenModulo.getListVOIP().borrarXKey(id);
			}
			
			gv.ID_Modulos_Red_Externa.clear();
			
			OpenModulo.getListGrupoEXT().borrarXKey(gv.getKey());
			
			// reenumerar VOIPentrg
			OpenModulo.reordenarModulosVOIP();
		}
	}

// ---------------------------------------------------------------

	private void noVerificarEnrutEntranteTrunk(String trkname)
	{
		// Desactiva la verificacion de borrado de la ruta entrante asociada al trunk
		ee = Cons.d.listaDbEnrutEntra.getElementoXNom("TRUNK_" + trkname);

		if(ee != null)
			ee.setCheckDeleteEna(false);
	}

// ---------------------------------------------------------------

	private void cancelBorrarEnrutEntranteTrunk()
	{
		if(ee != null)
		{
			// Turns the delete check back on for a route that was not deleted.
			ee.setCheckDeleteEna(true);
			ee = null;
		}
	}

// ---------------------------------------------------------------

	private void borrarEnrutEntranteTrunk()
	{
		if(ee != null)
		{
			// Deletes the route that noVerificarEnrutEntranteTrunk stored, then clears ee so a
			// later delete starts clean.
			Cons.d.listaDbEnrutEntra.borrarRegistro(ee);
			ee = null;
		}
	}
	
// ---------------------------------------------------------------

	private void borrar()
	{
		int selrow = getTbTrunks().getSelectedRow();

		if(selrow >= 0)
		{
			final RegGrupoRedExterna g = getTbTrunks().getRegistro(selrow);

			final String trkname = g.getTrunkVoIPName();

			// Switched off before the dependency checks, so the trunk's own incoming route does
			// not block deleting it.
			noVerificarEnrutEntranteTrunk(trkname);

			RegGrupoRedExterna gv = 
				OpenModulo.getListGrupoEXT().getElementoXNom("TRUNK_VOIP" + trkname);

			if(gv != null)
			{
				// If puedoBorrarId refuses, the callback restores the route's check and the method
				// stops before asking for confirmation.
				if(!Cons.puedoBorrarId(gv.getKey(), "el trunk VoIP", new EventoDialogo()
				{
					public void returnCode(int ret)
					{
						cancelBorrarEnrutEntranteTrunk();
						
						bloqueoBotones();
						
						getTbTrunks().requestFocusInWindow();
					}
				}))
				{
					return;
				}
			}

			Cons.askBorrarId(g.getKey(), "el trunk VoIP", trkname, new EventoDialogo(selrow)
			{
				public void acepto()
				{
					borrarEnrutEntranteTrunk();
					
					// The record is fetched again from intEvento when the user accepts, using the
					// row chosen when the dialog opened.
					final RegGrupoRedExterna g = getTbTrunks().getRegistro(intEvento);
					
					borrarTrkVOIP(g.getTrunkVoIPName());

					getTbTrunks().getModelo().getRegistros().borrarRegistro(g);
					
					resetearTabla();
										
					int tam = getTbTrunks().getRowCount();
					
					if(tam > 0)
					{
 					    // Keeps the selection at the same index when it still exists. For example,
 					    // deleting row 2 of 3 leaves 2 rows, 2 < 2 fails, so the last row is
 					    // previewed; if the table is empty, the preview is blanked.
 					    if(intEvento < tam)
					    {
 					    	getTbTrunks().seleccionarFila(intEvento);

 					    	setMuestra(intEvento);
					    }
 					    else
 					    {
 					    	int ultimo = getTbTrunks().dameUltimo();
 					    	setMuestra(ultimo);
 					    }
					}
					else
						setMuestra(-1);
					
					bloqueoBotones();
					
					getTbTrunks().requestFocusInWindow();
				}

				public void noAcepto()
				{
					cancelBorrarEnrutEntranteTrunk();
					
					bloqueoBotones();
					
					getTbTrunks().requestFocusInWindow();
				}
			});
		}
		else
			getTbTrunks().requestFocusInWindow();
	}

// ---------------------------------------------------------------

	public BarraBotonesGraficos getBarra()
	{
		if(barra == null)
		{
			barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_AYUDA);
		}
		return barra;
	}

// ---------------------------------------------------------------

	private TablaDeRegistros<RegGrupoRedExterna> getTbTrunks()
	{
		// Built lazily. The bar is registered so its buttons and the table's selection reach the
		// listener below.
		if(tbTrunks == null)
		{
			VistaTablaTrunks vista = new VistaTablaTrunks(getListGrupos());

			tbTrunks = new TablaDeRegistros<RegGrupoRedExterna>(vista);

			tbTrunks.notificarme(getBarra(), new EventoDeAviso()
			{
				public void nuevaSeleccion()
				{
					bloqueoBotones();
					
					setMuestra(tbTrunks.getSelectedRow());
				}

				public void editarSeleccion()
				{
					modificar();
				}

				public void agregarNuevo()
				{
					agregar();
				}

				public void borrarSeleccion()
				{
					borrar();
				}
			});
		}

		return tbTrunks;
	}

// ----------------------------------------------------

	private ListaRegDB<RegGrupoRedExterna> getListGrupos()
	{
		return OpenModulo.getListGrupoEXT();
	}

// ---------------------------------------------------------

	private ListaRegDB<RegGrupoRedExterna> getListTrunks()
	{
		// The cast depends on the model always being a VistaTablaTrunks, which getTbTrunks and
		// resetearTabla both ensure.
		VistaTablaTrunks vista = (VistaTablaTrunks) getTbTrunks().getModelo();

		return vista.getListTrunks();
	}

// ---------------------------------------------------------

	private void resetearTabla()
	{
		if(tbTrunks != null)
		{
			// A new model recomputes the filtered trunk list from the current groups. If no table
			// exists yet, getTbTrunks below creates one.
			VistaTablaTrunks vista = new VistaTablaTrunks(getListGrupos());
			
			tbTrunks.setModelo(vista);
		}
		
		getTbTrunks().updateViewport();
	}

// ===========================================================

	public boolean tieneDatos()
	{
		// Reports data when the external group list has more than 4 entries or any incoming VoIP
		// entry exists.
		if(OpenModulo.getListGrupoEXT().getTamanio() > 4 ||
		   Cons.d.listaDbVOIPentrante.getTamanio() > 0)
		{
			return true;
		}
		else
			return false;
	}
	
// ---------------------------------------------

	public boolean visibleSiTieneHijosVisibles()
	{
		// Always false, whatever the panel contains.
		return false;
	}

// ---------------------------------------------------------
}
