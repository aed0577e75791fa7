/*
 * Radio-button panel that picks the routing mode the device starts in: automatic, 1 to N or 1 to
 * 1. The handler created with rbAuto checks the radios in order and writes the code of the
 * selected one (0, 1 or 2) to the shared Cons.d.modoInicialRuteoSaliente. setModoInicial does the
 * reverse and selects the radio for a stored code.
 */
package Multiway.paneles.enrutsal;

import Multiway.Cons;
import Multiway.comun.EventoSimple;
import Multiway.comun.Radio;
import Multiway.paneles.PanelClaseBase;

public class SubPanelModoInicial extends PanelClaseBase {

	private static final long serialVersionUID = 1L;
	private Radio rbAuto;
	private Radio rbTx1aN;
	private Radio rbTx1a1;
	/**
	 * The same codes are written by the handler and matched in setModoInicial, so changing one
	 * side alone breaks the round trip.
	 */
	private final int MODO_AUTOMATICO=0;
	private final int MODO_TX_1AN=1;
	private final int MODO_TX_1A1=2;
	
	//-------------------------------------
    public SubPanelModoInicial(){
    	Cons.setPanelTitleBold(this, "Modo al encender el equipo");
       	// Botones
    	addComponenteAPanel(getRbAuto(), false, 0);
        // rbAuto is created first, so the other radios can be given it as their third argument
        // when built.
        addComponenteAPanel(getRb1AN(), false, 0);
        addComponenteAPanel(getRb1A1(), false, 5);
	    finComponentesPanel();
	    }
    // --------------------------------------------------
    
    private Radio getRbAuto() {
    	if (rbAuto==null) {
    		rbAuto=new Radio("Enrutamiento automático", false, new EventoSimple() {
					@Override
					public void evento() {
						// Checks all three radios instead of only the one that fired, so the
						// stored code matches whichever radio is selected.
						if (getRbAuto().isSelected())
							Cons.d.modoInicialRuteoSaliente=MODO_AUTOMATICO;
						else if (getRb1AN().isSelected())
							Cons.d.modoInicialRuteoSaliente=MODO_TX_1AN;
						else if (getRb1A1().isSelected())
							Cons.d.modoInicialRuteoSaliente=MODO_TX_1A1;
					}
                });
    		rbAuto.setToolTipText("El equipo iniciará en modo de enrutamiento Automático");
    		rbAuto.setPreferredSize(Cons.dimTexto150);
    	    }
    	return rbAuto;	
		}
    // --------------------------------------------------
    
private Radio getRb1AN() {
    	if (rbTx1aN==null) {
    		rbTx1aN=new Radio("Enrutamiento 1 a N", false, getRbAuto());
    		rbTx1aN.setToolTipText("El equipo iniciará en modo de enrutamiento 1 a N");
    	    }
    	return rbTx1aN;	
		}
    
private Radio getRb1A1() {
    	if (rbTx1a1==null) {
    		rbTx1a1=new Radio("Enrutamiento 1 a 1", false, getRbAuto());
    		rbTx1a1.setToolTipText("El equipo iniciará en modo de enrutamiento 1 a 1");
    	}
    	return rbTx1a1;	
		}
    
	public void setModoInicial(int valor) {
		// An unknown code selects nothing and leaves the earlier selection in place.
		switch (valor) {
		case MODO_AUTOMATICO:getRbAuto().setSelected(true);break;
		case MODO_TX_1AN:	getRb1AN().setSelected(true);break;
		case MODO_TX_1A1:	getRb1A1().setSelected(true);break;
		}
		}
    
 }
