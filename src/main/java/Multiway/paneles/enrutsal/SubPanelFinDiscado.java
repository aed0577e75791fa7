/*
 * Radio-button panel that picks how dialing ends: by time, by time or [#], or by time or [*]. The
 * handler attached to rbTiempo checks the three radios in order and stores the code of the first
 * selected one (0, 1 or 2) in the shared Cons.d.modoFinDiscado. setFinDiscado does the reverse and
 * selects the radio matching a stored code.
 */
package Multiway.paneles.enrutsal;

import Multiway.Cons;
import Multiway.comun.EventoSimple;
import Multiway.comun.Radio;
import Multiway.paneles.PanelClaseBase;

public class SubPanelFinDiscado extends PanelClaseBase {

	private static final long serialVersionUID = 1L;
	private Radio rbTiempo;
	private Radio rbNumeral;
	private Radio rbAsterisco;
	/**
	 * These codes are both written to Cons.d.modoFinDiscado and matched in setFinDiscado, so both
	 * sides must keep the same numbers.
	 */
	private final int FIN_X_TIEMPO=0;
	private final int FIN_X_NUMERAL=1;
	private final int FIN_X_ATERISCO=2;
	
	//-------------------------------------
    public SubPanelFinDiscado(){
    	Cons.setPanelTitleBold(this, "Finalización del discado");
       	// Botones
    	addComponenteAPanel(getRbTiempo(), false, 0);
        // getRbTiempo has already run, so rbTiempo and its handler exist before the other radios
        // are built with it as their third argument.
        addComponenteAPanel(getRbNumeral(), false, 0);
        addComponenteAPanel(getRbAsterisco(), false, 5);
	    finComponentesPanel();
	    }
    // --------------------------------------------------
    
    private Radio getRbTiempo() {
    	if (rbTiempo==null) {
    		rbTiempo=new Radio("Por tiempo", false, new EventoSimple() {
					@Override
					public void evento() {
						// The handler reads all three radios rather than the one that fired, so it
						// stores the same code whichever radio triggered it.
						if (getRbTiempo().isSelected())
							Cons.d.modoFinDiscado=FIN_X_TIEMPO;
						else if (getRbNumeral().isSelected())
							Cons.d.modoFinDiscado=FIN_X_NUMERAL;
						else if (getRbAsterisco().isSelected())
							Cons.d.modoFinDiscado=FIN_X_ATERISCO;
						
					}
                });
    		rbTiempo.setToolTipText("El discado finalizará por tiempo");
    		rbTiempo.setPreferredSize(Cons.dimTexto150);
    	    }
    	return rbTiempo;	
		}
    // --------------------------------------------------
    
    private Radio getRbNumeral() {
    	if (rbNumeral==null) {
    		rbNumeral=new Radio("Por tiempo o [#]", false, getRbTiempo());
    		rbNumeral.setToolTipText("El discado finalizará por tiempo o al discar [#]");
    	    }
    	return rbNumeral;	
		}
    
    // --------------------------------------------------
    
    private Radio getRbAsterisco() {
    	if (rbAsterisco==null) {
    		rbAsterisco=new Radio("Por tiempo o [*]", false, getRbTiempo());
    		rbAsterisco.setToolTipText("El discado finalizará por tiempo o al discar [*]");
    	}
    	return rbAsterisco;	
		}
    
    // --------------------------------------------------
    
	public void setFinDiscado(int valor) {
		// A value other than 0, 1 or 2 matches no case and leaves the current selection as it is.
		switch (valor) {
		case FIN_X_TIEMPO:getRbTiempo().setSelected(true);break;
		case FIN_X_NUMERAL:	getRbNumeral().setSelected(true);break;
		case FIN_X_ATERISCO:	getRbAsterisco().setSelected(true);break;
		}
		}    
 }
