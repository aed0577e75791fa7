/*
 * Shows a table of the internal FXS modules. On edit, it opens a CtrlDlgModuloGrupoSalida without
 * groups to choose the external module each one transfers to one-to-one. The chosen ID is stored
 * in the FXS record, the table is repainted and the FXS list is notified of the change.
 */
package Multiway.paneles.enrut1a1;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegModuloExterno;
import Multiway.datos.RegModuloFXO;
import Multiway.datos.RegModuloFXS;
import Multiway.datos.RegModuloGSM;
import Multiway.datos.RegModuloVOIP;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

public class PanelEnrutamiento_1a1 extends PanelClaseBase {

	private static final long serialVersionUID = 1L;

	private TablaDeRegistros<RegModuloFXS> tbTransf1a1 = null;

	private boolean verBarra = true;
	private BarraBotonesGraficos barra;
	private DialogoIngresoSimple editdlg;


	public PanelEnrutamiento_1a1(){
		BarraBotonesGraficos b = null;
		// verBarra is initialised to true before this runs, so the bar is always passed here.
		if(verBarra)b=getBarra();

		init_barraTitYcomponente(b, "Enrutamiento 1 a 1:", 
				getTbTransf1a1().getScrollPanel());
	}

	private BarraBotonesGraficos getBarra() {
		if(barra==null){
			barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_MODIF|BarraBotonesGraficos.BTN_AYUDA);
		}
		return barra;
	}

	@Override
	public void darFoco() {
		getTbTransf1a1().requestFocusInWindow();
	}

	private ListaRegDB<RegModuloFXS> getModulosInternos() {
		return Cons.d.modulosInternos.modFXS;
	}

	@Override
	public void Cargar_Datos() {
		getTbTransf1a1().cargaDatosTabla(getModulosInternos());
	}

	public ListaRegDB<RegModuloExterno> getModulosExternos() {
		// Builds a new list holding the same FXO, GSM and VOIP record objects, in that order.
		ListaRegDB<RegModuloExterno> lista = new ListaRegDB<RegModuloExterno>();
		for(RegModuloExterno ex : getListadoFXO().getListado()){
			lista.getListado().add(ex);
		}
		for(RegModuloExterno ex : getListadoGSM().getListado()){
			lista.getListado().add(ex);
		}
		for(RegModuloExterno ex : getListadoVOIP().getListado()){
			lista.getListado().add(ex);
		}
		return lista;
	}

	public ListaRegDB<RegModuloFXO> getListadoFXO() {
		return Cons.d.modulosExternos.modFXO;
	}

	public ListaRegDB<RegModuloGSM> getListadoGSM() {
		return Cons.d.modulosExternos.modGSM;
	}

	public ListaRegDB<RegModuloVOIP> getListadoVOIP() {
		return Cons.d.modulosExternos.modVOIP;
	}

	private TablaDeRegistros<RegModuloFXS> getTbTransf1a1() {
		if(tbTransf1a1==null){
			// The view is built over the same FXS list that Cargar_Datos loads into the table.
			VistaTablaEnrut1a1 vista = new VistaTablaEnrut1a1(getModulosInternos());
			tbTransf1a1 = new TablaDeRegistros<RegModuloFXS>(vista);
			tbTransf1a1.notificarme(getBarra(), new EventoDeAviso() {
				@Override
				public void editarSeleccion() {
					abrirDialogo1a1();
				}
			});
		}
		return tbTransf1a1;
	}

	private void abrirDialogo1a1() {
		// The selected row is used directly as the index into the FXS list; nothing happens when
		// no row is selected.
		int selrow = tbTransf1a1.getSelectedRow();
		if(selrow>=0){
			RegModuloFXS fxs = Cons.d.modulosInternos.modFXS.getElemento(selrow);
			int idmod = fxs.ID_Modulo_de_Red_Externa_transf_1a1;
			
			// Kept in a field so the accept callback can read the dialog's return value; group ID
			// 0 is passed because groups are off.
			editdlg = new DialogoIngresoSimple(
					new CtrlDlgModuloGrupoSalida(false, idmod, 0, fxs.getNombre()),
					Cons.dlgUsarAyudaDePanel( "panel_enrut_1a1"),
					new EventoDialogo(selrow){
						@Override
						public void acepto() {
							CtrlDlgModuloGrupoSalida ret = (CtrlDlgModuloGrupoSalida) editdlg.getValorRetorno();
							if(ret!=null){
								// intEvento is the row handed to EventoDialogo when the dialog
								// opened, and the record is fetched again by that index.
								RegModuloFXS fxs = Cons.d.modulosInternos.modFXS.getElemento(intEvento);
								fxs.ID_Modulo_de_Red_Externa_transf_1a1 = ret.getIDModuloElegido();
								
								Cons.repintar(tbTransf1a1);
								Cons.d.modulosInternos.modFXS.notificarCambio();
							}
							// Focus returns to the table whether or not a value came back.
							getTbTransf1a1().requestFocusInWindow();
						}
						@Override
						public void noAcepto() {
							getTbTransf1a1().requestFocusInWindow();
						}
					});
		}
	}

	@Override
	public boolean tieneDatos() {
		// An empty list has no routing; otherwise any FXS with a nonzero transfer module ID counts
		// as data.
		int n = getModulosInternos().getTamanio();
		if(n<=0) return false;
		for(int i=0; i<n; i++){
			RegModuloFXS fxs = Cons.d.modulosInternos.modFXS.getElemento(i);
			if(fxs.ID_Modulo_de_Red_Externa_transf_1a1!=0){
				return true;
			}
		}
		return false;
	}

}
