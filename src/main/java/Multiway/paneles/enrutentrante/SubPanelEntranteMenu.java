/*
 * Picks the inbound menu a rule enters and shows a coloured label saying whether that menu has a
 * voice prompt and commands for the call type chosen in a combo passed in from outside. The label
 * is recomputed whenever either combo changes.
 */
package Multiway.paneles.enrutentrante;

import Multiway.Cons;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.datos.RegComandoMenuEntrante;
import Multiway.datos.RegEnrutEntrante;
import Multiway.datos.RegLocucionAyudaMenu;
import Multiway.datos.RegMenuEntrante;
import Multiway.paneles.menuentrante.ComboMenuEntrante;
import Multiway.paneles.tipollamada.ComboTipoLlamada;

import java.awt.Color;
import java.awt.GridBagConstraints;

public class SubPanelEntranteMenu extends SubPanelEntranteClaseBase {

	private static final long serialVersionUID = 1L;
	private Label lblCheckMenu;
	private ComboTipoLlamada cboTipoLlamada;
	private ComboMenuEntrante cbMenu=null;

	public SubPanelEntranteMenu(ComboTipoLlamada cboTipoLL) {
		super();
		cboTipoLlamada = cboTipoLL;
		grilla.gridx=0;
		grilla.gridy=0;
		grilla.weighty=0;
		grilla.weightx=1;
		grilla.fill = GridBagConstraints.HORIZONTAL;		
		add(new LabelBold("Ingresar al menu entrante:"),grilla);
		grilla.gridy++;
		add(getCbMenu().getComboConEdit(),grilla);
		//CHECK
		getCbMenu().avisarCambio(new EventoSimple() {
			@Override
			public void evento() {
				updateLabelCheckMenu();
			}
		});
		// The call-type combo belongs to the caller, so this listener adds to whatever listeners
		// the caller has registered on it.
		cboTipoLlamada.avisarCambio(new EventoSimple() {
			@Override
			public void evento() {
				updateLabelCheckMenu();
			}
		});

		grilla.gridy++;
		add(getLblCheckMenu(),grilla);
	}

	
	@Override
	public void setEnrutamiento(RegEnrutEntrante enrut) {
		getCbMenu().seleccionarItem(enrut.ID_Menu_Entrante);		
	}
	
	@Override
	public void getEnrutamiento(RegEnrutEntrante enrut) {
		enrut.ID_Menu_Entrante = getCbMenu().devolveID();		
	}

	
	private Label getLblCheckMenu(){
		if(lblCheckMenu==null){
			lblCheckMenu = new Label(" ");
		}
		return lblCheckMenu;
	}
	
	private void updateLabelCheckMenu(){
		// Does nothing while the panel is hidden. If either ID is 0 or less, or the menu is not
		// found, the text is cleared and the old colour is kept.
		if (isVisible() && cboTipoLlamada!=null && cbMenu!=null ){
			//existe combo
			String info=" ";
			int idtipollamada = cboTipoLlamada.devolveID();
			int idmenu = getCbMenu().devolveID();
			if (idtipollamada>0 && idmenu>0){
				RegMenuEntrante menu = Cons.d.listaDbMenuEntra.getElementoXid(idmenu);
				if (menu!=null){
					boolean tieneLocucion = false, tieneComando=false;
					//Contiene locucion para la tipo llamada???
					for(RegLocucionAyudaMenu ayuda:menu.locucionesDelMenu){
						// A prompt counts only when its message is non-empty and its category
						// equals the chosen call type.
						if(!ayuda.getMensaje().isEmpty() && ayuda.getId_Categoria()==idtipollamada){
							tieneLocucion = true;		
							break;
						}
					}
					//Contiene comando para la tipo llamada???
					for(RegComandoMenuEntrante cmd: menu.comandosDelMenu){
						//Verifica que no sea el time out y que el tipo llamada este comprendido
						if( !cmd.Discado.equals("{ time out }")  && cmd.ID_Categorias.contains(idtipollamada)){
							tieneComando = true;
							break;
						}
					}
					
					// Blue is used only when the menu has both a prompt and commands. Every
					// partial case is red. Example: a prompt with no matching commands shows "El
					// menú no tiene acciones" in red.
					Color col = Color.red;
					if(tieneLocucion){
						if(tieneComando){
							info = "El menú tiene locución y acciones";
							col = Color.blue;
						}else{
							info = "El menú no tiene acciones";
						}
					}else{
						if(tieneComando){
							info = "El menú no tiene locución";
						}else{
							info = "El menú no tiene locución ni acciones";
						}
					}
					
					//Color
					getLblCheckMenu().setForeground(col);
				}
			}
			getLblCheckMenu().setText(info);
		}
	}

	
	
	private ComboMenuEntrante getCbMenu(){
		if(cbMenu==null){
			cbMenu = new ComboMenuEntrante();
			cbMenu.setDimension250();
			cbMenu.mantenerElegido=true;
		}
		return cbMenu;
	}
}
