/*
 * A fixed toolbar at the top of the side help panel: navigation, browser, index and a title on the
 * left, and restore, maximize and close on the right. Each button is built lazily by its getter,
 * which registers the toolbar as its listener. actionPerformed compares the action command against
 * the same strings given to each button's constructor, so the two must be kept in step. Every
 * branch forwards to the AyudaLateral given to the second constructor. After restore and close, a
 * dialog that is open is recentered.
 */
package Multiway.ayuda;

import Multiway.Cons;
import Multiway.barra.BotonGrafico30x30;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.dialogos.miJDialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * Barra superior con los botones para navegar en la ayuda
 */
public class BarraAyuda extends JToolBar implements ActionListener {
	private static final long serialVersionUID = 1L;  

	/**
	 * Each button is null until its getter first runs. The constructor calls every getter, so all
	 * of them exist once construction ends.
	 */
	private BotonGrafico30x30 btnAtras,btnAdelante,btnMaximiza,
	btnRestaura,btnWeb,btnCerrar,btnIndice;
	/**
	 * The target of every action. Only the constructor that takes a panel sets it.
	 */
	private AyudaLateral ayudaLate;
	private Label lblTitle;
	//----------------------------------------------

	public BarraAyuda(){
		super();
		setFloatable(false); //no se podrá mover
		// LINE_AXIS places children left to right in the order they are added, so the add calls
		// below set the visual order.
		setLayout(new BoxLayout(this,BoxLayout.LINE_AXIS));
		add(getBtnAtras());
		add(getBtnAdelante());
		add(getBtnWeb());
		add(getBtnIndice());
		add(getLblTitle());
		// The glue takes the spare width, pushing the last three buttons to the right edge.
		add(Box.createHorizontalGlue());
		// Parte derecha:
		add(getBtnRestaura());
		add(getBtnMaximiza());
		add(getBtnCerrar());
		// El primer momento, el panel no está maximizado.
		getBtnRestaura().setVisible(false); // no visible
		getBtnMaximiza().setVisible(true); //visible
	}//constructor

	public BarraAyuda(AyudaLateral panel){
		// The no-argument constructor runs first and builds every button, then the panel is
		// stored.
		this();
		ayudaLate= panel;
	}//constructor

	public BotonGrafico30x30 getBtnAtras() {
		if(btnAtras==null){
			// The text "Atrás" is also the command that actionPerformed compares, so changing it
			// here also means changing that branch.
			btnAtras= new BotonGrafico30x30("Atrás", Cons.g.getIconoDesdeRecurso("ayuda/atras.png"));
			btnAtras.addActionListener(this);
		}
		return btnAtras;
	}//getBtnAtras

	public BotonGrafico30x30 getBtnAdelante() {
		if(btnAdelante==null){
			btnAdelante= new BotonGrafico30x30("Adelante",Cons.g.getIconoDesdeRecurso("ayuda/adelante.png"));
			btnAdelante.addActionListener(this);
		}
		return btnAdelante;
	}//getBtnAdelante

	public BotonGrafico30x30 getBtnMaximiza() {
		if(btnMaximiza==null){
			btnMaximiza= new BotonGrafico30x30("Maximizar ayuda", Cons.g.getIconoDesdeRecurso("ayuda/maximizar.png"));
			btnMaximiza.addActionListener(this);
		}
		return btnMaximiza;
	}//getBtnMaximiza

	public BotonGrafico30x30 getBtnRestaura() {
		if(btnRestaura==null){
			btnRestaura= new BotonGrafico30x30("Restaurar ayuda", Cons.g.getIconoDesdeRecurso("ayuda/restaurar.png"));
			btnRestaura.addActionListener(this);
		}
		return btnRestaura;
	}//getBtnRestaura

	public BotonGrafico30x30 getBtnCerrar() {
		if(btnCerrar==null){
			btnCerrar= new BotonGrafico30x30("Cerrar ayuda", Cons.g.getIconoDesdeRecurso("ayuda/cerrar.png"));
			btnCerrar.addActionListener(this);
		}
		return btnCerrar;
	}//getBtnCerrar

	public BotonGrafico30x30 getBtnWeb() {
		if(btnWeb==null){
			btnWeb= new BotonGrafico30x30("Ver ayuda en el navegador", Cons.g.getIconoDesdeRecurso("ayuda/web.png"));
			btnWeb.addActionListener(this);
		}
		return btnWeb;
	}//getBtnWeb

	public BotonGrafico30x30 getBtnIndice() {
		if(btnIndice==null){
			btnIndice= new BotonGrafico30x30("Indice de la ayuda", Cons.g.getIconoDesdeRecurso("ayuda/indice.png"));
			btnIndice.addActionListener(this);
		}
		return btnIndice;
	}//getBtnIndice

	public Label getLblTitle(){
		if(lblTitle==null){
			// Starts as a single space, and the 30 by 30 minimum size lets the label hold space
			// even before a title is set.
			lblTitle=new LabelBold(" ");
			lblTitle.setMinimumSize(new Dimension(30,30));
		}
		return lblTitle;
	}//getLblTitle

	/**
	 * Si se restauró o se cerró el panel es posible que haya un dialogo abierto
	 * y que deba ser reacomodado en pantalla.
	 */
	private void ajustarDialogoPanel(){
		// The first check avoids queueing work when no dialog is open. The recheck inside run
		// covers a dialog that closes before the queued task runs. invokeLater defers the
		// centering until the current event finishes, after the restore or close call has
		// returned.
		if(miJDialog.hayDialogoAbierto()){
			SwingUtilities.invokeLater( new Runnable() {
				@Override
				public void run() {
					if(miJDialog.hayDialogoAbierto()){
						miJDialog.centradoHorizontal();
					}//hay dialogo?
				}//run
			});//invoke
		}//dialogo?
	}//ajustarDialogoPanel

	@Override
	public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("Atrás")){
			ayudaLate.navegaAyudaAtras();
		}//fin atrás
		else if(e.getActionCommand().equals("Adelante")){
			ayudaLate.navegaAyudaAdelante();
		}
		else if(e.getActionCommand().equals("Maximizar ayuda")){
			// Maximizing does not recenter a dialog; only restore and close call
			// ajustarDialogoPanel.
			ayudaLate.maximizarPanelAyuda();
		}//maximiza
		else if(e.getActionCommand().equals("Restaurar ayuda")){
			ayudaLate.restaurarPanelAyuda();
			// The panel is resized first, and the dialog is recentered afterwards so it fits the
			// new layout.
			ajustarDialogoPanel();
		}//restaurar
		else if(e.getActionCommand().equals("Cerrar ayuda")){
			ayudaLate.cerrarPanelAyuda();
			ajustarDialogoPanel();
		}//cerrar
		else if(e.getActionCommand().equals("Ver ayuda en el navegador")){
			// Opens the help in the system browser instead of in the side panel.
			ayudaLate.verAyudaEnBrowser();
		}//Web
		else if(e.getActionCommand().equals("Indice de la ayuda")){
			ayudaLate.mostrarIndiceAyuda();
		}//Indice
	}//actionPerformed
}//clase
