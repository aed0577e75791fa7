/*
 * Drives the opening, item-selection and closing steps of the setup assistant, and keeps the item
 * list in step with the assistant's configuration data. getProximo picks the next panel from the
 * start screen and from the chosen list entry. vaACambiarDePanel runs before each move: Back walks
 * up the list, and on entering the item panel it reloads the list and advances the selection. One
 * activate checkbox beside the item help text is shared by all items; it is reconfigured only when
 * a different panel claims it through activoMostrado, and its tick feeds
 * ConfigDatosAsistente.grabarAsistente and hayQueGrabarConfig. The list is cached against five
 * ConfigDatosAsistente values and rebuilt by the owning assistant only when one of them changes.
 */
package Multiway.asistente;

import Multiway.Cons;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.ListaBox;
import Multiway.config.ConfigDatosAsistente;
import Multiway.paneles.PanelClaseBase;

import java.awt.Dimension;

public class PasoMultiwayGeneral extends PasoAsistenteBase {

	/**
	 * Owning assistant, kept with its concrete type so its routing, list loading, history and
	 * checkbox methods can be called.
	 */
	private AsistenteMultiway mgw = null;
	
	public PasoMultiwayGeneral(AsistenteMultiway dequeAsistente) {
		super(dequeAsistente);
		mgw = dequeAsistente;
		
		//---> 0
		crearPanel(AsistenteMultiway.PANEL_INICIO, asistente.getTituloDlgAsistente(),  null);
		// Start panel: intro text, then a larger gap before the do-not-reopen checkbox, whose tick
		// ActualizarControles copies into ConfigDatosAsistente.NOabrirAsistenteAuto.
		insetOffset(5, 0);
		addLabelBold("Este asistente lo ayudará a configurar el equipo.");
		addLabel("El asistente irá configurando el equipo a medida que responda las preguntas indicadas.");
		addLabel("Podrá realizar un ajuste más personalizado en forma manual al finalizar.");
		addLabelBold("Presione 'Siguiente >' o [Enter] para continuar");
		
		insetOffset(100, 0);
		addComp(getNoAbrirAutomatico());
		
		//---> 28
		crearPanel(AsistenteMultiway.PANEL_SEL_ITEM, "Seleccione la función a configurar", "?");
		// List on the left, help text and the shared activate checkbox on the right; the finish
		// panel gets no controls of its own, its save option is offered through okSerEntradaMenu.
		addComp2(getLstItemCFG().getScroller(), getPnlTxtInfoCFG());
		
		//---> 3
		crearPanel(AsistenteMultiway.PANEL_FINALIZAR, "Finalizar", "fin");
		
	}	//PasoMultiwayGeneral()
	
	private Check noAbrirAutomatico;
	private ListaBox lstItemCFG;
	private Label txtInfoCFG;
	
	/**
	 * Snapshot of the five ConfigDatosAsistente values the list was last built from; -1 in
	 * usoCargadoEnLst forces a rebuild unless usoEquipo is also -1.
	 */
	private int usoCargadoEnLst;
	private boolean usoCELhayIPPBX;
	private boolean usoCELhayIPWAN;
	private boolean usoCELhayPBX;
	private boolean usoCELPBX_x_FXS;
	
	/**
	 * Panel that last configured the shared checkbox, -1 for none; while it matches,
	 * verActivarOpcion and ocultarActivarOpcion leave the checkbox untouched, so a tick survives
	 * re-selecting the same item.
	 */
	private int activoMostrado = -1;
	
	/**
	 * Set when leaving the start panel so the first forward arrival at the list keeps the current
	 * entry instead of stepping past it.
	 */
	private boolean inicio_item_select;

	@Override
	public int getProximo(int NumeroPanel) {
		switch(NumeroPanel){
		case AsistenteMultiway.PANEL_INICIO:
			inicio_item_select = true;
			if(mgw.pasoUsoUbic.puedoSaltearUsoUbicacion())	return AsistenteMultiway.PANEL_SEL_ITEM;
			return AsistenteMultiway.PANEL_USO_EQUIPO;
			
		case AsistenteMultiway.PANEL_SEL_ITEM:	//elige una opcion
			// Example: choosing FINALIZAR hides the checkbox if another panel owned it, lets
			// okSerEntradaMenu configure it, records FINALIZAR as owner and returns 1000 rather
			// than the panel number; any other accepted item returns its own number.
			int next = getLstItemCFG().getIDElegido();
			if(next >=0){
				ocultarActivarOpcion(next);
				if(mgw.okSerEntradaMenu(next)){
					setPanelQuePusoActivo(next);
					if(next == AsistenteMultiway.PANEL_FINALIZAR) return 1000;
					return next;
				}
				//-------------------------------------------
				setPanelQuePusoActivo(next);
				// A refused item still claims the checkbox, and -1 keeps the wizard on the list.
				return -1;
			}else
				setAyudaError("Debe indicar el ítem a configurar");
				
			return -1;
			
		}	//switch(NumeroPanel)
		
		// Panels this step does not route keep their own number.
		return NumeroPanel;
	}
	
	//------------------------------------------------
	
	@Override
	public boolean okSerEntradaMenu(int numPanel) {
		switch(numPanel){
		case AsistenteMultiway.PANEL_FINALIZAR:
			// Offers the save-to-device option, preset from the current grabarAsistente value.
			mgw.verActivarOpcion(numPanel, "Grabar la configuración en el equipo", ConfigDatosAsistente.grabarAsistente);
			break;
		}
		return true;
	}
	
	public void cambioChkActivarOpcion(int NumeroPanel) {
		switch(NumeroPanel){
		case AsistenteMultiway.PANEL_FINALIZAR:
			// Keeps the save flag equal to the checkbox tick.
			ConfigDatosAsistente.grabarAsistente = mgw.isActivarOpcion();
			break;
			
		}	//switch(NumeroPanel)
    }	//cambioChkActivarOpcion()
	
	//------------------------------------------------
	
	public boolean okSerElProximo(int NumeroPanel){
		return true;
	}
	
	public void cargarPanel(int NumeroPanel){
		switch(NumeroPanel){
		case AsistenteMultiway.PANEL_SEL_ITEM:
			// The assistant's history is cleared each time the item list is loaded.
			mgw.resetHistorico();
			break;
		}
	}
	
	public boolean vaACambiarDePanel(int NumeroPanel, boolean porSiguiente, int nuevoPanel) {
		// Back on the item list moves the selection one entry up and returns false to stay put;
		// only at the first entry, or with nothing selected, is the move allowed.
		if((!porSiguiente) && (NumeroPanel == AsistenteMultiway.PANEL_SEL_ITEM)){
			int idx = getLstItemCFG().getSelectedIndex(); 
			if(idx > 0){
				getLstItemCFG().setSelectedIndex(idx-1);
				return false;
			}else
				return true;
		}
		//recarga la lista si cambiaron los datos del asistente
		if(nuevoPanel == AsistenteMultiway.PANEL_SEL_ITEM){
			int idx = getLstItemCFG().getSelectedIndex();
			int cant = getLstItemCFG().getItemCount();
			boolean setsel = false;
			// -1 means no rebuild; after a rebuild the returned index replaces the old one only if
			// the entry count changed, otherwise the old position is kept and reselected.
			int newidx = updateLstItemCFG();
			
			if(newidx >= 0){
				 setsel = true;
				 int newcant = getLstItemCFG().getItemCount();
				 if(newcant != cant) idx = newidx;
			}
				
			
			if(porSiguiente){
				
				// Steps to the next entry that mgw.saltearEntradaMenu does not skip. Example with
				// 5 entries, idx 3, flag clear: idx becomes 4 and entry 4 is tested; if it is
				// skipped the loop still ends at 4, the last index.
				do{
				
					if( (idx < 0) || (idx >= getLstItemCFG().getItemCount()-1) ) break;
					
					if(inicio_item_select)
						inicio_item_select = false;
					else{
						idx++;
						setsel = true;
					}	//if(inicio select)
					
					// nuevoPanel is a by-value parameter, so this only feeds the skip test and
					// never changes the caller's target.
					nuevoPanel = getLstItemCFG().getIDpos(idx);
				}while(mgw.saltearEntradaMenu(nuevoPanel));
				
			}	//if(porSiguiente)
			
			// The selection is reapplied only after a rebuild or an advance.
			if(setsel)
				getLstItemCFG().setSelectedIndex(idx);		
				
		}	//if Nuevo Panel == 28
		
		
		return true;
		
	}
	
	
	public String getPostfijoAyuda(int NumeroPanel){
		// Help file suffix of the chosen list entry; other panels use an empty suffix.
		if(NumeroPanel == AsistenteMultiway.PANEL_SEL_ITEM)
			return getLstItemCFG().getPostfijoArchivoAyudaElegido();
		
		return "";
	};

	
	public void ActualizarControles(int NumeroPanel){ 
		switch(NumeroPanel){
		
		case AsistenteMultiway.PANEL_INICIO:
			// Copies the current tick into the config whenever the start panel's controls are
			// refreshed.
			ConfigDatosAsistente.NOabrirAsistenteAuto = getNoAbrirAutomatico().isSelected();
			break;
			
		case AsistenteMultiway.PANEL_SEL_ITEM:
			if(getLstItemCFG().getIDElegido() >= 0 ){
				// Shows the chosen entry's help, passed through Cons.HTMLString for the label.
				getTxtInfoCFG().setText( Cons.HTMLString(getLstItemCFG().getAyudaElegido()) );
			}
			break;
			
		}	//switch(NumeroPanel)
	}	//ActualizarControles(int NumeroPanel)
	
	//-----------------------------
	//Controles
	//-----------------------------
	
	private Check getNoAbrirAutomatico(){
		if(noAbrirAutomatico == null){
			noAbrirAutomatico = new Check("No volver a abrir el asistente de forma automática"
										, ConfigDatosAsistente.NOabrirAsistenteAuto);
			
			// Toggling it refreshes the navigation buttons through actualiza_botones.
			noAbrirAutomatico.avisarCambio(actualiza_botones);
		}	
		
		return noAbrirAutomatico;
	}
	
	private ListaBox getLstItemCFG(){
		if(lstItemCFG == null){
			lstItemCFG = new ListaBox();
			lstItemCFG.setDimensionAll( new Dimension(230, 290) );
			
			// Any selection change refreshes the buttons and the assistant's help.
			lstItemCFG.avisarCambio(new EventoSimple(){

				public void evento() {
					ActualizarBotones(); 
					mgw.ActualizarAyuda();
					
				}

			});	//lstItemCFG.avisarCambio(...)
					
			// Double-click ticks a visible, enabled activate checkbox for the chosen item, except
			// FINALIZAR, notifies the assistant, then calls mgw.sipuedeCerrarDialogo(2, false).
			lstItemCFG.avisarDblClik(new EventoSimple(){

				public void evento() {
					if( (getChkActivarOpcion().isVisible()) && (getChkActivarOpcion().isEnabled()) ){
						int npanel = getLstItemCFG().getIDElegido();
						if(npanel != AsistenteMultiway.PANEL_FINALIZAR){
							getChkActivarOpcion().setSelected(true);
							mgw.cambioChkActivarOpcion(npanel);
						}
					}
					mgw.sipuedeCerrarDialogo(2, false);
					
				}	//evento()

			});	//lstItemCFG.avisarDblClik(...)
			
			// Forces the first updateLstItemCFG call to load entries, as long as usoEquipo is not
			// -1.
			clearLstItemCFGcache();
		}
		
		return lstItemCFG;
		
	}	//getLstItemCFG()
	
	private void clearLstItemCFGcache(){
		usoCargadoEnLst = -1;
	}
	
	private int updateLstItemCFG(){
		int idx = -1;
		
		// Stores the new snapshot before reloading; returns the index from mgw.cargarItemsCFG
		// after a rebuild, otherwise -1.
		if( ( usoCargadoEnLst != ConfigDatosAsistente.usoEquipo) 	||
			( usoCELhayIPPBX  != ConfigDatosAsistente.hayIPPBX) 	||
			( usoCELhayIPWAN  != ConfigDatosAsistente.hayIPWAN) 	||
			( usoCELhayPBX 	  != ConfigDatosAsistente.hayPBX) 		||
			( usoCELPBX_x_FXS != ConfigDatosAsistente.PBX_x_FXS ) ){
			
			usoCargadoEnLst 		= ConfigDatosAsistente.usoEquipo;
			usoCELhayIPPBX  		= ConfigDatosAsistente.hayIPPBX;
			usoCELhayIPWAN 			= ConfigDatosAsistente.hayIPWAN;
			usoCELhayPBX 			= ConfigDatosAsistente.hayPBX;
			usoCELPBX_x_FXS 		= ConfigDatosAsistente.PBX_x_FXS;
		
			getLstItemCFG().clearList();
			
			idx = mgw.cargarItemsCFG(getLstItemCFG());
		}
		
		return idx;
		
	}	//updateLstItemCFG()
	
	private Label getTxtInfoCFG(){
		if(txtInfoCFG == null){
			txtInfoCFG = new Label("<html>Indique el ítem a configurar en la lista");
			txtInfoCFG.setVerticalAlignment(1);
		}
		return txtInfoCFG;
	}
	
	private Check chkActivarOpcion;
	
	private Check getChkActivarOpcion(){
		if(chkActivarOpcion == null){
			// Starts hidden until some panel configures it.
			chkActivarOpcion = new CheckBold("Activar");
			chkActivarOpcion.setVisible(false);
			chkActivarOpcion.avisarCambio(new EventoSimple(){

				public void evento() {
					int npanel = getLstItemCFG().getIDElegido();
					mgw.cambioChkActivarOpcion(npanel);
					
				}

			});
		}
		return chkActivarOpcion;
	}
	
	/**
	 * No change when npanel already owns the checkbox; enable decides whether the user may alter
	 * the preset tick.
	 */
	public void verActivarOpcion(int npanel, String titulo, boolean activo, boolean enable){
		if(activoMostrado != npanel){
			getChkActivarOpcion().setText(titulo);
			getChkActivarOpcion().setSelected(activo);
			getChkActivarOpcion().setEnabled(enable);
			
			getChkActivarOpcion().setVisible(true);
		}
	}	//verActivarOpcion(...)
	
	//ocultar activar opcion
	public void ocultarActivarOpcion(int npanel){
		if(activoMostrado != npanel)
			getChkActivarOpcion().setVisible(false);
	}	//ocultarActivarOpcion(...)
	
	/**
	 * Call this after verActivarOpcion or ocultarActivarOpcion for the same choice, since both
	 * compare against the previous owner.
	 */
	public void setPanelQuePusoActivo(int npanel){
		activoMostrado = npanel;
	}
	
	public boolean isActivarOpcion(){
		return getChkActivarOpcion().isSelected();
	}
	
	private PanelClaseBase getPnlTxtInfoCFG(){
		// Builds a new panel on each call; the constructor calls it once.
		PanelClaseBase pnl = new PanelClaseBase();
		
		pnl.addComponenteAPanel(getTxtInfoCFG()		, true	, 5);
		pnl.addComponenteAPanel(getChkActivarOpcion()	, false	, 0);
		pnl.finComponentesPanel();
		
		Dimension dim = new Dimension(370, 290);
		pnl.setPreferredSize(dim);
		pnl.setMaximumSize(dim);
		pnl.setMinimumSize(dim);
		
		return pnl;
		
	}	//getPnlTxtInfoCFG()
	
	public boolean hayQueGrabarConfig(){
		// Reflects the shared checkbox, as last configured by whichever panel owned it.
		return isActivarOpcion();
	}
	
}	//PasoMultiwayGeneral
