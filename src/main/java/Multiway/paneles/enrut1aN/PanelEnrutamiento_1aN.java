/*
 * Shows each internal FXS module from the shared data store in a table and lets the user set, for
 * the selected row, the external network module and group used for 1-to-N transfer. The table is
 * built lazily on first access and wired to the toolbar, so an edit request opens a selection
 * dialog. On acceptance the chosen IDs are written into the same record, the table is repainted
 * and the list is notified of the change. tieneDatos reports whether any module has a nonzero
 * transfer module or group ID.
 */
package Multiway.paneles.enrut1aN;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegModuloFXS;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;
import Multiway.paneles.enrut1a1.CtrlDlgModuloGrupoSalida;

public class PanelEnrutamiento_1aN extends PanelClaseBase {

	private static final long serialVersionUID = 1L;

	private TablaDeRegistros<RegModuloFXS> tbTransf1aN = null;
	private BarraBotonesGraficos barra;
	private boolean verBarra = true;
	
	private DialogoIngresoSimple editdlg;

	
	public PanelEnrutamiento_1aN() {
		BarraBotonesGraficos b = null;
		// Field initializers run before the constructor body, so verBarra is already true here and
		// the toolbar is built; with it false the panel would be set up without a toolbar.
		if ( verBarra) b = getBarra();
		init_barraTitYcomponente (b, "Enrutamiento 1 a N:", getTbTransf1aN().getScrollPanel()) ;
	}
//------------------------------------------------------------------------------	
	@Override public void darFoco() {
		getTbTransf1aN().requestFocusInWindow();
	}

	private BarraBotonesGraficos getBarra() {
		if (barra == null) barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_MODIF|BarraBotonesGraficos.BTN_AYUDA);
		return barra;
	}
//------------------------------------------------------------------------------	
	@Override public void Cargar_Datos() {
		getTbTransf1aN().cargaDatosTabla(getModulosInternos());
	}
//------------------------------------------------------------------------------	
	private ListaRegDB<RegModuloFXS> getModulosInternos(){
		return Cons.d.modulosInternos.modFXS;
	}	
//------------------------------------------------------------------------------	

	private TablaDeRegistros<RegModuloFXS> getTbTransf1aN() {
		if (tbTransf1aN == null) {
			VistaTablaEnrut1aN vista = new VistaTablaEnrut1aN(getModulosInternos());
			tbTransf1aN = new TablaDeRegistros<>(vista);
			// getBarra is called here whatever verBarra holds, so the table is always tied to a
			// toolbar, creating it on demand.
			tbTransf1aN.notificarme(getBarra(), new EventoDeAviso() {
				@Override public void editarSeleccion() {
					abrirDialogo1aN();
				}
			});			 
		}
		return tbTransf1aN;
	}
	
	private void abrirDialogo1aN() {
		// The field is read directly because the constructor already built the table. A negative
		// row means no selection and no dialog opens. The row index is also used as the list
		// index, so table rows are taken to be in list order.
		int selrow = tbTransf1aN.getSelectedRow();
		if (selrow >= 0) {
			RegModuloFXS fxs = Cons.d.modulosInternos.modFXS.getElemento(selrow);	
			
			int idmod = fxs.ID_Modulo_de_Red_Externa_transf_1aN;
			int idgrp = fxs.ID_Grupo_de_Red_Externa_transf_1aN;
			
			editdlg = new DialogoIngresoSimple(
					new CtrlDlgModuloGrupoSalida(true, idmod, idgrp, fxs.getNombre()),
					Cons.dlgUsarAyudaDePanel("panel_enrut_1aN"),
					new EventoDialogo(selrow) {
						@Override public void acepto() {	
							CtrlDlgModuloGrupoSalida ret= (CtrlDlgModuloGrupoSalida)editdlg.getValorRetorno();
							// A null return value leaves the record unchanged, but focus still
							// goes back to the table.
							if (ret!=null) {							
								RegModuloFXS fxs = Cons.d.modulosInternos.modFXS.getElemento(intEvento);	
								fxs.ID_Modulo_de_Red_Externa_transf_1aN=ret.getIDModuloElegido(); 
								fxs.ID_Grupo_de_Red_Externa_transf_1aN=ret.getIDGrupoElegido(); 
								Cons.repintar(tbTransf1aN);
								Cons.d.modulosInternos.modFXS.notificarCambio();
							}	
							getTbTransf1aN().requestFocusInWindow();
						}
						@Override public void noAcepto() {
							getTbTransf1aN().requestFocusInWindow();
						}
					} );	
		}
	}

	@Override public boolean tieneDatos() {
		int n = getModulosInternos().getTamanio();	
		// An empty module list counts as having no data.
		if (n<=0) return false;
		for (int i=0; i<n; i++) {
			RegModuloFXS fxs = Cons.d.modulosInternos.modFXS.getElemento(i);
			// Either ID being nonzero is enough: a module with module ID 0 and group ID 3 returns
			// true.
			if (fxs.ID_Modulo_de_Red_Externa_transf_1aN!=0||
				fxs.ID_Grupo_de_Red_Externa_transf_1aN!=0)	return true;
		}
		return false;
	}
}
