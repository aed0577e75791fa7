/*
 * Shows a dialog with a table of label/value rows describing the network state, fetched by running
 * the CGI command red through Comunicador. The constructor builds and shows the dialog, then
 * starts the first load. The refresh button reruns the load, and the STUN button first runs
 * cmd-stun and reloads only on success. Both refresh buttons are disabled while a request is in
 * flight, and each success or failure path turns them back on. The response text is parsed into
 * tab-separated rows in listaEred and displayed through a new VistaTablaInfoRed model.
 */
package Multiway.paneles.conexion;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.comunicacion.Comunicador;
import Multiway.dialogos.EventoDialogo;
import Multiway.dialogos.MiOptionPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DialogoEstadoDeLaRed extends MiOptionPane {
	private static final long serialVersionUID = 1L;
	private JPanel panelRed = null;
	private ListaRegDB<RegEstadoDeLaRed> listaEred=null;
	private TablaDeRegistros<RegEstadoDeLaRed> tablaEred = null;
	/**
	 * Button captions in index order; enable_reload addresses the first two through btnArray.
	 */
	private static String[] botReloadCerrar = new String[] {"Actualizar", "Actualizar STUN", "Cerrar"};



	public DialogoEstadoDeLaRed(){
		super(Cons.g.getIconoInfo(), botReloadCerrar,"Información detallada de la red","info_red");

		insertarControles(null);
		mostrarDialogo();

		loadEstadoRed();
	}
	
	/**
	 * Disables the buttons and shows the loading indicator, then queues loadEstadoRed on the Swing
	 * event queue instead of calling it inside the button handler.
	 */
	private void reload_red() {
		enable_reload(false);

		Cons.mostrarCargando(true);

		SwingUtilities.invokeLater(new Runnable() {	public void run() {loadEstadoRed(); }	});	
	}
	private void reload_stun() {
		enable_reload(false);
		
		Comunicador red=new Comunicador();
		// A successful STUN update chains into a normal reload. A failure only restores the
		// buttons and the table focus.
		red.execComandoCGI("cmd-stun","Ocurrió un error al actualizar el STUN",new EventoDialogo(){
			public void acepto() {	
				SwingUtilities.invokeLater(new Runnable() {	public void run() {reload_red(); }	});	
			}
			public void noAcepto() {
				enable_reload(true);
				getTableRed().requestFocus();
			}});
	}
	
	//Activa / desactiva los botones de actualizar
	private void enable_reload(boolean en) {
		btnArray[0].setEnabled(en);
		
		if (!Cons.d.conexionRed.isHabilitarSTUN) en=false; //Si no tengo habilitado el STUN lo dejo desactivado
		btnArray[1].setEnabled(en);
	}

	@Override
	public JPanel crearPanelCentral (){
		if (panelRed == null){
			panelRed = new JPanel();
			panelRed.setLayout(new GridBagLayout());

			GridBagConstraints grilla = new GridBagConstraints();
			grilla.insets=new Insets(10,10,10,10);
			grilla.anchor=GridBagConstraints.WEST;
			grilla.gridy=0;
			grilla.gridx=0;
			grilla.weightx=1;
			grilla.weighty=1;
			grilla.fill=GridBagConstraints.BOTH;
			
			panelRed.add(getTableRed().getScrollPanel(600,450),grilla);
		}
		return panelRed;
	}

	private TablaDeRegistros<RegEstadoDeLaRed> getTableRed() {
		if (tablaEred==null) {
			VistaTablaInfoRed vista=new VistaTablaInfoRed(getListaEstadoRed());
			tablaEred=new TablaDeRegistros<RegEstadoDeLaRed>(vista);
		}

		return tablaEred;
	}
	private void loadEstadoRed() {
		enable_reload(false);

		// Each load creates a fresh list, while the table's current model was built over the
		// previous list. That is why a new VistaTablaInfoRed is set once parsing finishes.
		listaEred=new ListaRegDB<RegEstadoDeLaRed>();
		
		Comunicador red=new Comunicador();
		red.execComandoCGI("red","Ocurrió un error al obtener la información de la red",new EventoDialogo(){
			public void acepto() {	
				// Parsing fills listaEred here, before control is handed back to the Swing thread.
				LoadEstadoRedDesdeString(strEvento);
				
				//Devuelvo la ejecución actual al thread de SWING
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						VistaTablaInfoRed vista=new VistaTablaInfoRed(listaEred);
						getTableRed().setModelo(vista);

						Cons.mostrarCargando(false);

						enable_reload(true);
						getTableRed().requestFocus();
					};	
					});	
			
			}
			public void noAcepto() {
				Cons.mostrarCargando(false);

				enable_reload(true);
				getTableRed().requestFocus();
			}});
	}

	private ListaRegDB<RegEstadoDeLaRed> getListaEstadoRed() {
		if (listaEred==null) listaEred=new ListaRegDB<RegEstadoDeLaRed>();
		return listaEred;
	}

	/**
	 * Splits the text into lines at each newline and splits each line at its first tab into a
	 * label and a value, both passed through Cons.replaceWEBchars. A line with no tab adds
	 * nothing. For example, a<TAB>b<LF>c<TAB>d adds (a,b) and (c,d), and empty text adds no rows.
	 */
	private void LoadEstadoRedDesdeString(String texto) {
		List<RegEstadoDeLaRed> lst=listaEred.getListado();
		char aux;
		int m,g,inicioLinea=0;
		String linea,tip,dat;

		for (g=0;g<texto.length();g++) {
			aux=texto.charAt(g);
			if (aux=='\n' || g==texto.length()-1) { //Compruebo si es el final de la línea o la longitud de la cadena
				//La última línea sin salto incluye su último carácter
				linea=texto.substring(inicioLinea, aux=='\n' ? g : g+1);
				for (m=0;m<linea.length();m++) {
					aux=linea.charAt(m);
					if (aux=='\t') { //Es el tab
						tip=Cons.replaceWEBchars(linea.substring(0, m));
						dat=Cons.replaceWEBchars(linea.substring(m+1, linea.length()));
						lst.add(new RegEstadoDeLaRed(tip,dat));
						break;
					}
				}
				// The next line starts just past the newline. A trailing newline adds no empty
				// line, because the loop ends at that character.
				inicioLinea=g+1;
			}
		}
	}
	//Los botones de actualizar recargan los datos en lugar de cerrar el diálogo
	@Override
	public void sipuedeCerrarDialogo(int nboton, boolean viaBoton) {
		// Button numbers 1 and 2 start a reload and return without reaching the superclass, so the
		// dialog stays open. Any other number is handled by MiOptionPane.
		if (nboton==1) {
			reload_red();
			return;
		}
		if (nboton==2) {
			reload_stun();
			return;
		}
		
		super.sipuedeCerrarDialogo(nboton, viaBoton); //Se puede cerrar
	}


}
