/*
 * Panel for outgoing routing that lists the FXS modules in Cons.d.modulosInternos.modFXS with
 * their initial call type. Below the table it shows two radio sub panels, one for the power-on
 * routing mode and one for the end-of-dialing mode. Editing a row goes through the editarSeleccion
 * callback to abrirDlgTipoLLamadaFXS, which opens a CtrlDlgTipoLlamadaFXS dialog and, on
 * acceptance, writes the category and auto-dial straight into that module record. Cargar_Datos
 * copies the shared Cons.d values into the table and sub panels, and the sub panels write their
 * own changes back to Cons.d.
 */
package Multiway.paneles.enrutsal;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegModuloFXS;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class PanelEnrutSaliente extends PanelClaseBase {

	private static final long serialVersionUID = 1L;
	private TablaDeRegistros<RegModuloFXS> tbRuteoSaliente=null;
	private BarraBotonesGraficos barra=null;
	private Label titulo=null;
	private JPanel pnlConfig;
	private SubPanelModoInicial subPanelModoInicial;
	private SubPanelFinDiscado subPanelFinDiscado;
	private DialogoIngresoSimple editdlg;


	/**
	 * Adds the bar, title, table scroll pane and config panel in top-to-bottom order, then closes
	 * the layout with finComponentesPanel.
	 */
	public PanelEnrutSaliente() {
		// Cargar los controles que se encontraran contenidos en el panel
		addComponenteAPanel(getBarra(), false, 0);	
		addComponenteAPanel(getTitulo(), false, 0);
		addComponenteAPanel(getTbRuteoSaliente().getScrollPanel(), true);		
		addComponenteAPanel(getPnlConfig(), false, 0);
		finComponentesPanel();
		}

	@Override
	public void darFoco() {
		getTbRuteoSaliente().requestFocusInWindow();	
		}
	// ---------------------------------------------------------------------------
	// Sub-controles del panel
	private BarraBotonesGraficos getBarra() {
		if (barra==null){
			// Only the modify and help buttons are combined into the bar's flag mask.
			barra=new BarraBotonesGraficos(BarraBotonesGraficos.BTN_MODIF|BarraBotonesGraficos.BTN_AYUDA);
			}
		return barra;
		}
	
	//--------------------------------------- 
	private Label getTitulo() {
		if (titulo==null){
			titulo=new LabelBold("Tipo de llamada a utilizar según el módulo de origen:");
			}
		return titulo;
		}
	
	//---------------------------------------
	private TablaDeRegistros<RegModuloFXS> getTbRuteoSaliente() {
		if (tbRuteoSaliente==null){
			VistaTablaEnrutSaliente vista=new VistaTablaEnrutSaliente(getModulosInternos());
			tbRuteoSaliente =new TablaDeRegistros<RegModuloFXS>(vista);
			//---------
			tbRuteoSaliente.notificarme(getBarra(), new EventoDeAviso() {					
					@Override
					public void editarSeleccion(){
						abrirDlgTipoLLamadaFXS();
						}
				});
			}
		return tbRuteoSaliente;
		}
		
	
	//---------------------------------------
	private void abrirDlgTipoLLamadaFXS() {
		// A negative selected row means nothing is selected, so no dialog opens. Otherwise the row
		// index is used directly as the index into modFXS, the same list the table model was built
		// on.
		int selrow=tbRuteoSaliente.getSelectedRow();
		if (selrow>=0){
			RegModuloFXS fxs=Cons.d.modulosInternos.modFXS.getElemento(selrow);
					
			editdlg=new DialogoIngresoSimple(
					new CtrlDlgTipoLlamadaFXS(fxs.ID_Categoria_de_Inicio, fxs.AutoDiscado, fxs.getNombre()),
					Cons.dlgUsarAyudaDePanel("panel_enrut_saliente"),
					new EventoDialogo(selrow) {
						@Override
						public void acepto() {
							// The return value is cast to CtrlDlgTipoLlamadaFXS, whose verificar
							// returns itself. A null return leaves the record untouched, but focus
							// still goes back to the table.
							CtrlDlgTipoLlamadaFXS ret=(CtrlDlgTipoLlamadaFXS) editdlg.getValorRetorno();
							if (ret!=null){
								RegModuloFXS fxs=Cons.d.modulosInternos.modFXS.getElemento(intEvento);
								fxs.ID_Categoria_de_Inicio=ret.getIDCatego();
								fxs.AutoDiscado=ret.getAutoDiscado();
								// Repaints so the edited row shows the new category and auto-dial.
								Cons.repintar(tbRuteoSaliente);
								}
							getTbRuteoSaliente().requestFocusInWindow();
							}
						@Override
						public void noAcepto() {
							getTbRuteoSaliente().requestFocusInWindow();
							}	
					});
			}
	}	
	//--------------------------------------------------		
	private ListaRegDB<RegModuloFXS> getModulosInternos() {
		return Cons.d.modulosInternos.modFXS;
		}
	
	//--------------------------------------------------		
	private JPanel getPnlConfig() {
		// Lays the two sub panels side by side in one row, both with weightx 1, with a 10-pixel
		// right inset after the left one.
		if (pnlConfig==null){
			pnlConfig=new JPanel();
			GridBagLayout layout=new GridBagLayout();
			pnlConfig.setLayout(layout);
			GridBagConstraints grilla = new GridBagConstraints();
			
			grilla.gridy=0;
			grilla.gridx=0;
			grilla.weighty=0;
			grilla.weightx=1;
			grilla.fill = GridBagConstraints.HORIZONTAL;
			grilla.insets=new Insets(0, 0, 0, 10);			
			pnlConfig.add(getPnlModoInicial(), grilla);
			
			grilla.gridx=1;
			grilla.insets=new Insets(0, 0, 0, 0);
			pnlConfig.add(getPnlFinDiscado(), grilla);
		}
		return pnlConfig;
		}
	
	//--------------------------------------------------
	private SubPanelModoInicial getPnlModoInicial(){
		if (subPanelModoInicial==null){
			subPanelModoInicial=new SubPanelModoInicial();
			}
		return subPanelModoInicial;
		}
	
	
	//--------------------------------------------------
	private SubPanelFinDiscado getPnlFinDiscado(){
		if (subPanelFinDiscado==null){
			subPanelFinDiscado=new SubPanelFinDiscado();
			}
		return subPanelFinDiscado;
		}
	
	// ---------------------------------------------------------------------------
	// --------------------------------------------------
	@Override
	public void Cargar_Datos() {
		// Any exception while loading is caught and reported through Cons.WExcepcion instead of
		// propagating.
		try{
			getTbRuteoSaliente().cargaDatosTabla(getModulosInternos());
			getPnlModoInicial().setModoInicial(Cons.d.modoInicialRuteoSaliente);
			
			getPnlFinDiscado().setFinDiscado(Cons.d.modoFinDiscado);
		} catch (Exception error){
			Cons.WExcepcion("Error al cargar los datos del panel", error);
		} 
	}
	
	@Override
	public boolean tieneDatos(){		
		// The panel counts as having data when at least one FXS module is configured; a count of
		// zero gives false.
		if (Cons.d.getCantidadFXSconfigurados()>0)
			return true;
		else return false;
		}
}
