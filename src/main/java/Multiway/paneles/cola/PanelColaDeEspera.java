/*
 * Builds the Swing settings panel for the call waiting queue and moves its values to and from
 * Cons.d.colaEspera. The constructor creates the button bar and a scrollable body made of three
 * bordered sections, and each control is created once by a lazy getter and cached in its field.
 * Cargar_Datos copies the stored record into the controls and Grabar_Cambios copies them back;
 * both catch any exception and report it through Cons.WExcepcion. Two checkboxes use item
 * listeners to enable or disable the controls that depend on them, and tieneDatos reports whether
 * any incoming route or menu command uses the queue.
 */
package Multiway.paneles.cola;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.ComboArchivoVoz;
import Multiway.comun.EditEntero;
import Multiway.comun.Label;
import Multiway.datos.RegComandoMenuEntrante;
import Multiway.datos.RegEnrutEntrante;
import Multiway.datos.RegMenuEntrante;
import Multiway.paneles.PanelClaseBase;
import Multiway.paneles.menuentrante.ComboMenuEntrante;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

public class PanelColaDeEspera extends PanelClaseBase {
	private static final long serialVersionUID = 1L;
	private EditEntero txtAviso=null;
	private Check chekEspera=null;
	private ComboArchivoVoz cbOcupado=null;
	private ComboArchivoVoz cbEspera=null;
	private ComboArchivoVoz cbCortar=null;
	private ComboArchivoVoz cbComunico=null;
	private Label etiMaxi=null;
	private EditEntero txtMaxi=null;
	private ComboMenuEntrante cbMenuOcupado=null;
	private PanelClaseBase pnlVoice=null;
	private Check chkSalirCola=null;
	private PanelClaseBase pnlAvisos=null;
	private BarraBotonesGraficos barra;
	private Label etiTiempo;
	private Label etiOcupado;
	private Label etiMenuOcupado;
	private Label etiEspera;
	private Label etiCortar;
	private Label etiComunico;
	private PanelClaseBase pnlTiempos=null;
	private JScrollPane pnlControles;


	/**
	 * Building the whole panel here sets every control field before Cargar_Datos or Grabar_Cambios
	 * can run. Grabar_Cambios relies on this because it reads txtAviso, chekEspera and txtMaxi
	 * directly instead of through their getters.
	 */
	public PanelColaDeEspera() {
		init_barraYcomponente(getBarra(),getPanel());
	}

	//Crea un scroll+controles
	private JScrollPane getPanel() {
		// Later calls return the cached scroll pane, so the sections and their controls are
		// created only once.
		if (pnlControles!=null) return pnlControles;

		PanelClaseBase p=new PanelClaseBase();
		p.addComponenteAPanel(getPnlAvisos());
		p.addComponenteAPanel(getPnlVoice());
		p.addComponenteAPanel(getPanelTiempos(),false,0);
		p.finComponentesPanel();

		pnlControles=new JScrollPane(p);
		pnlControles.setBorder(BorderFactory.createEmptyBorder());

		return pnlControles;
	}

	@Override
	public void darFoco() {
		getCbEspera().requestFocusInWindow();

	}

	public PanelClaseBase getPnlAvisos() {
		if (pnlAvisos!=null) return pnlAvisos;

		pnlAvisos=new PanelClaseBase(true);
		pnlAvisos.setBordeBold("Música y locuciones de ayuda");

		pnlAvisos.add2ComponentesAPanel(getEtiEspera(),getCbEspera(),5);
		pnlAvisos.add2ComponentesAPanel(getEtiOcupado(),getCbOcupado(),5);
		pnlAvisos.add2ComponentesAPanel(getEtiCortar(),getCbCortar(),5);
		pnlAvisos.add2ComponentesAPanelHfill(getEtiComunico(),getCbComunico(),5);

		pnlAvisos.finComponentesPanel();		

		return pnlAvisos;
	}

	public PanelClaseBase getPnlVoice() {
		if (pnlVoice!=null) return pnlVoice;

		pnlVoice=new PanelClaseBase(true);
		pnlVoice.setBordeBold("Salida de cola de espera");	
		pnlVoice.addComponenteAPanel(getChkSalirCola(),false,5);
		pnlVoice.add2ComponentesAPanelHfill(getEtiMenuOcupado(),getCbMenuOcupado().getComboConEdit(),5);
		pnlVoice.finComponentesPanel();

		return pnlVoice;
	}

	//Devuelvo el panel de tiempos
	private PanelClaseBase getPanelTiempos() {
		if (pnlTiempos!=null) return pnlTiempos;

		pnlTiempos=new PanelClaseBase(true);
		pnlTiempos.setBordeBold("Tiempos");
		// getEditConLabel shows the integer field with a trailing unit label: seconds here,
		// minutes for txtMaxi.
		pnlTiempos.add2ComponentesAPanel(getEtiTiempo(),getTxtAviso().getEditConLabel(" segundos"),5);
		pnlTiempos.addComponenteAPanel(getChekEspera(),false,0);
		pnlTiempos.add2ComponentesAPanelHfill(getEtiMaxi(),getTxtMaxi().getEditConLabel(" minutos"),5);
		pnlTiempos.finComponentesPanel();		

		return pnlTiempos;
	}

	private Label getEtiTiempo() {
		if (etiTiempo == null) {
			etiTiempo=new Label("Tiempo entre avisos:");

			// The first label of each section (here, in getEtiEspera and in getEtiMenuOcupado)
			// gets the same 220x16 preferred size, which gives the three sections a common label
			// width.
			etiTiempo.setPreferredSize(new Dimension(220,16));
		}
		return etiTiempo;
	}

	private BarraBotonesGraficos getBarra() {
		if (barra==null){
			barra=new BarraBotonesGraficos("Cola de espera",BarraBotonesGraficos.BTN_AYUDA);
		}
		return barra;
	}
	private EditEntero getTxtAviso() {
		if (txtAviso==null) {
			txtAviso=new EditEntero();

		}
		return txtAviso;
	}
	private Check getChekEspera() {
		if (chekEspera==null) {
			chekEspera=new CheckBold("Limitar tiempo de espera");
			chekEspera.setToolTipText("Limitar el tiempo máximo de una llamada en cola de espera");
			// Keeps the maximum-time label and field enabled only while the limit box is checked.
			// An ItemListener fires on both selection and deselection, so one handler covers both
			// directions.
			chekEspera.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					getEtiMaxi().setEnabled(chekEspera.isSelected());
					getTxtMaxi().setEnabled(chekEspera.isSelected());
				}
			});
		}
		return chekEspera;
	}
	private EditEntero getTxtMaxi() {
		if (txtMaxi==null) {
			txtMaxi=new EditEntero();
		}
		return txtMaxi;
	}
	private Check getChkSalirCola() {
		if (chkSalirCola==null) {
			chkSalirCola=new CheckBold("Ir al menú entrante indicado discando [*] o [#]");
			// Same pattern for the exit menu: the label and the menu combo follow the state of
			// this checkbox.
			chkSalirCola.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					getEtiMenuOcupado().setEnabled(chkSalirCola.isSelected());
					getCbMenuOcupado().setEnabled(chkSalirCola.isSelected());
				}
			});
		}
		return chkSalirCola;
	}

	public ComboMenuEntrante getCbMenuOcupado() {
		if (cbMenuOcupado==null) {
			cbMenuOcupado=new ComboMenuEntrante();
			cbMenuOcupado.setDimension250();
			cbMenuOcupado.setToolTipText("Menú entrante para operadores ocupados");
			cbMenuOcupado.mantenerElegido=true;
		}
		return cbMenuOcupado;
	}


	//Cargar datos en los controles
	@Override
	public void Cargar_Datos() {
		try {
			getCbOcupado().setSeleccion(Cons.d.colaEspera.ocupado);
			getCbEspera().setSeleccion(Cons.d.colaEspera.espera);
			getCbCortar().setSeleccion(Cons.d.colaEspera.cortar);
			getCbComunico().setSeleccion(Cons.d.colaEspera.comunico);

			getTxtAviso().setText(Cons.d.colaEspera.timeAvisos);
			getChekEspera().setSelected(Cons.d.colaEspera.isLimitar);

			getTxtMaxi().setText(Cons.d.colaEspera.maxTime);

			// The listeners fire only when setSelected actually changes the state. The enabled
			// state is therefore also set explicitly here, which covers a checkbox whose value did
			// not change.
			getEtiMaxi().setEnabled(getChekEspera().isSelected());
			getTxtMaxi().setEnabled(getChekEspera().isSelected());
			// This runs before the checkbox is updated on the next line. If the stored value
			// changes the selection, the listener corrects the label; if it does not, the old
			// state already matches.
			getEtiMenuOcupado().setEnabled(getChkSalirCola().isSelected());
			// A menu id of 0 means there is no exit menu, which is what Grabar_Cambios writes when
			// the box is unchecked. For example, id 7 checks the box and selects menu 7 in the
			// combo two lines below.
			getChkSalirCola().setSelected(Cons.d.colaEspera.id_menu_op_ocup!=0);
			getCbMenuOcupado().setEnabled(getChkSalirCola().isSelected());
			getCbMenuOcupado().seleccionarItem(Cons.d.colaEspera.id_menu_op_ocup);
		} catch (Exception error) {
			Cons.WExcepcion("Se produjo un error al cargar los datos de la cola de espera", error);
		}
	}

	//Salvar datos de los controles al struct
	@Override
	public void Grabar_Cambios() {
		try {
			Cons.d.colaEspera.timeAvisos=txtAviso.getText();
			
			Cons.d.colaEspera.isLimitar=chekEspera.isSelected();
			Cons.d.colaEspera.maxTime=txtMaxi.getText();
			Cons.d.colaEspera.ocupado=getCbOcupado().getSeleccion();
			Cons.d.colaEspera.espera=getCbEspera().getSeleccion();
			Cons.d.colaEspera.cortar=getCbCortar().getSeleccion();
			Cons.d.colaEspera.comunico=getCbComunico().getSeleccion();
			// The combo's id is stored only while the box is checked. An unchecked box always
			// stores 0, so the next Cargar_Datos leaves the box cleared and the combo disabled.
			if (getChkSalirCola().isSelected()) Cons.d.colaEspera.id_menu_op_ocup=getCbMenuOcupado().devolveID();
			else Cons.d.colaEspera.id_menu_op_ocup=0;			
		} catch (Exception error) {
			Cons.WExcepcion("Se produjo un error al salvar los datos de la cola de espera", error);
		}
	}
	public Label getEtiMaxi() {
		// The leading spaces shift the text right, under the checkbox it depends on;
		// getEtiMenuOcupado does the same.
		if (etiMaxi==null) etiMaxi=new Label("        Tiempo máximo:"); 
        return etiMaxi;
	}
	public ComboArchivoVoz getCbOcupado() {
		if (cbOcupado==null) {
			cbOcupado=new ComboArchivoVoz(3,true);
			cbOcupado.setDimension250();
			cbOcupado.setToolTipText("Personaliza la locución de ayuda");
		}
		return cbOcupado;
	}
	public ComboArchivoVoz getCbEspera() {
		if (cbEspera==null) {
			cbEspera=new ComboArchivoVoz(2,true);
			cbEspera.setDimension250();
			cbEspera.setToolTipText("Personaliza la locución de ayuda");
		}
		return cbEspera;
	}
	public ComboArchivoVoz getCbCortar() {
		if (cbCortar==null) {
			cbCortar=new ComboArchivoVoz(3,true);
			cbCortar.setDimension250();
			cbCortar.setToolTipText("Personaliza la locución de ayuda");
		}
		return cbCortar;
	}
	public ComboArchivoVoz getCbComunico() {
		if (cbComunico==null) {
			cbComunico=new ComboArchivoVoz(3,true);
			cbComunico.setDimension250();
			cbComunico.setToolTipText("Personaliza la locución de ayuda");
		}
		return cbComunico;
	}
	private Label getEtiEspera() {
		if (etiEspera == null) {
			etiEspera=new Label("Música de espera:");

			etiEspera.setPreferredSize(new Dimension(220,16));
		}
		return etiEspera;
	}
	
	private Label getEtiOcupado() {
		if (etiOcupado == null) etiOcupado=new Label("Operadores ocupados:");
		return etiOcupado;
	}
	
	private Label getEtiMenuOcupado() {
		if (etiMenuOcupado == null) {
			etiMenuOcupado=new Label("        Menú entrante:");
			
			etiMenuOcupado.setPreferredSize(new Dimension(220,16));
		}
		return etiMenuOcupado;
	}
	
	private Label getEtiCortar() {
		if (etiCortar == null) etiCortar=new Label("Antes de cortar:");
		return etiCortar;
	}
	private Label getEtiComunico() {
		if (etiComunico == null) etiComunico=new Label("Le comunico:");
		return etiComunico;
	}


	@Override
	public boolean tieneDatos() {
		//Veo si tiene alguna enrut entra con cola de espera
		for (RegEnrutEntrante r:Cons.d.listaDbEnrutEntra) {
			if (r.Enviar_Cola_Espera) return true;
		} 

		//Veo si tiene algún comando de menú con encolamiento
		for (RegMenuEntrante menu:Cons.d.listaDbMenuEntra) {
			for (RegComandoMenuEntrante cmd:menu.comandosDelMenu) {
				// Matching uses the exact, case-sensitive action text, so these two strings must
				// stay identical to the action names stored in the menu commands.
				if (cmd.Accion.equals("Sonar en FXS con encolamiento") || cmd.Accion.equals("Tomar interno PBX (FXO) con encolamiento")) return true;
			}
		}

		// Reached only when nothing references the queue, which includes the case where both lists
		// are empty.
		return false;
	}
}
