/*
 * Editor for the cost-ordered output options of one outgoing dial rule: a header naming the rule,
 * a toolbar, a table of RegSelecModuloSalida rows and a note. The table is built lazily and sends
 * toolbar and selection events to add, modify, copy, delete and move methods. Each of these ends
 * by refreshing button states through Bloquear_Botones, and most also return focus to the table.
 * setRegistroAEditar loads a rule's option list into the table, and getRegistroEditado writes the
 * table's list back into a record. The shared isEnabled flag gates every button.
 */
package Multiway.paneles.enrutauto;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EditTexto;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegReglaDiscadoSaliente;
import Multiway.datos.RegSelecModuloSalida;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class CtrlEditPanelDiscadoSaliente extends ControlesParaEditarReg<RegReglaDiscadoSaliente> {

	private static final long serialVersionUID = 1L;
	
	private TablaDeRegistros<RegSelecModuloSalida>tbSeleccion=null;
	private BarraBotonesGraficos barra;
	private boolean isEnabled=true;
	
	private Label lblNombreRegla;
	/**
	 * May be null; it is only used to clear focoAReglas when focus moves to the table.
	 */
	private PanelEnrutAutomatico panelEnrutAuto;
	
	public CtrlEditPanelDiscadoSaliente(RegReglaDiscadoSaliente reglaSalida, PanelEnrutAutomatico panelAuto){
		super(reglaSalida);
		panelEnrutAuto=panelAuto;
		
		setLayout  (new GridBagLayout() );
		grilla.gridy=0;
		grilla.gridx=0;
		grilla.gridwidth=1; //span
		grilla.weightx=0.0;
		grilla.weighty=0.0;
		grilla.insets = new Insets(0,0,0,0);
		grilla.fill = GridBagConstraints.NONE; //no fill
		add (new LabelBold("Opciones por costo para: "), grilla);
		grilla.gridx=1;
		grilla.weightx=1.0;
		grilla.fill = GridBagConstraints.HORIZONTAL ; //horizontal fill
		lblNombreRegla = new LabelBold (reglaSalida.descripcion);
		add(lblNombreRegla , grilla);
		
		grilla.gridy=1;
		grilla.gridx=0;
		grilla.gridwidth=2; //span
		add (getBarra(), grilla);

		grilla.gridy=2;
		grilla.gridx=0;
		grilla.weighty=1; //adaptar tamaño
		grilla.fill = GridBagConstraints.BOTH; //fill both directions
		add (getTbSelModSalida().getScrollPanel(), grilla); 	
		
		grilla.gridy=3;
		grilla.gridx=0;
		grilla.weighty=0; //no adaptar tamaño
		grilla.fill = GridBagConstraints.HORIZONTAL; //horizontal fill
		Label lbl = new Label("NOTA: Se utilizará la opción disponible más económica");
		lbl.setForeground(Color.gray);
		add(lbl, grilla);	
		
		Bloquear_Botones();
	}

		
	@SuppressWarnings("unchecked")
	private ListaRegDB<RegSelecModuloSalida> getOpcionesSalida(){
		// The table starts on a clone of the rule's options; setRegistroAEditar later hands it the
		// rule's own list.
		return regEditado.opcionesDeSalida.clonarListaReg(); //trabajo en una lista aparte
	}
		
	private void Bloquear_Botones(){
	
		int selec = getTbSelModSalida().getSelectedRow();
		int tam = getTbSelModSalida().getRowCount();
	
		// All buttons are first disabled, then re-enabled as a group only if there are rows and a
		// selection. With 3 rows and row 0 selected, up is turned off; with row 2 selected, down
		// is off; with 1 row both are off. An empty enabled table leaves only add on.
		barra.habilitarBotonesBarra(false); //reset
		if ((tam>0) && (selec>=0)) barra.habilitarBotonesBarra(isEnabled);
		if ((tam<=0)&&(isEnabled)) barra.getBtnAgregar().setEnabled(true);
		if (selec==0) barra.getBtnSubir().setEnabled(false);
		if (selec==tam-1) barra.getBtnBajar().setEnabled(false);
		
		bloqueoTabla(isEnabled);		
	}

	private void bloqueoTabla(boolean is) {
		getTbSelModSalida().setEnabled(is);
		Cons.repintar(getTbSelModSalida());
	}

	
	private void foco_a_tabla(){
		getTbSelModSalida().requestFocusInWindow();
		if (panelEnrutAuto!=null)panelEnrutAuto.focoAReglas=false;
	}
		
	public void agregar() {
		// -10 is passed as the position instead of a row index; on acceptance the selection moves
		// to the last row.
		getDialogo(-10, new EventoDialogo() {
			@Override public void acepto() {
				getTbSelModSalida().dameUltimo();
				Bloquear_Botones();
				foco_a_tabla();
			}
			@Override public void noAcepto() {
				foco_a_tabla();
			}
		});
	}
	
	private void modificar(){
		int selrow=getTbSelModSalida().getSelectedRow();
		if(selrow>=0){
			getDialogo(selrow, new EventoDialogo(selrow) {
				//sea cual sea el resultado, vuelvo a seleccionar la fila editada
				@Override public void returnCode(int ret) {
					getTbSelModSalida().seleccionarFila(intEvento);
					Bloquear_Botones();
					foco_a_tabla();
				}
			});
		}else foco_a_tabla();
	} 

	private void copiar() {
		int selrow=getTbSelModSalida().getSelectedRow();
		if(selrow>=0){
			// The deep copy is followed by a jump to the last row, where the new copy is expected
			// to appear.
			getTbSelModSalida().getModelo().copiaProfundaRegistro(selrow); //copiar registro seleccionado
			getTbSelModSalida().dameUltimo();
		}
		Bloquear_Botones();
		foco_a_tabla();
	}

	private void borrar(){
		// Focus moves to the table before the confirmation dialog opens.
		foco_a_tabla();
		int selrow=getTbSelModSalida().getSelectedRow();
		if (selrow>=0){
			RegSelecModuloSalida r = getTbSelModSalida().getModelo().getRegistro(selrow);	
			Cons.askBorrarId(r.getKey(), "la opción de enrutamiento", r.getNombre(),
				new EventoDialogo(selrow) {
					@Override public void acepto() {
						getTbSelModSalida().getModelo().borrarRegistro(intEvento);
						// After deletion the same index is reselected, which now holds the next
						// row; if the last row was removed, the new last row is selected instead.
						// With 3 rows, deleting index 2 leaves 2 rows, and because 2 is not less
						// than 2 the selection goes to index 1.
						if(getTbSelModSalida().getRowCount()>0){
							if (intEvento<getTbSelModSalida().getRowCount()) {
								getTbSelModSalida().seleccionarFila(intEvento) ;
							}
							else {
								getTbSelModSalida().dameUltimo();
							}
						}
						Bloquear_Botones();
						foco_a_tabla();
					}
				} 
			);
		}else foco_a_tabla();
	}

	public BarraBotonesGraficos getBarra() {
		if(barra==null) barra = new BarraBotonesGraficos (BarraBotonesGraficos.BTN_ABM_SUBEBAJA_COPIA);
		return barra;
	}
	
	private void subir(){
		int indice=getTbSelModSalida().getSelectedRow();
		// This relies on Bloquear_Botones keeping up disabled at row 0 or with no selection.
		// Moving index 2 up selects index 1.
		getTbSelModSalida().getModelo().subirRegistro(indice); //mover registro
		getTbSelModSalida().seleccionarFila(indice - 1); //seleccionar
		Bloquear_Botones();
	}
	
	private void bajar(){	
		int indice=getTbSelModSalida().getSelectedRow();
		getTbSelModSalida().getModelo().bajarRegistro(indice); //mover registro
		getTbSelModSalida().seleccionarFila(indice + 1); //seleccionar
		Bloquear_Botones();
	}
	
	@Override public RegReglaDiscadoSaliente getInstancedeT() { return new RegReglaDiscadoSaliente("ENRUTAR"); }
	@Override public EditTexto getTxtNombre() { return new EditTexto(); }

	//	ControlesParaEditar
	@Override public void setRegistroAEditar (RegReglaDiscadoSaliente elemento){
		regEditado = elemento;	
	
		// A null record only disables the controls; the table keeps whatever list it last showed.
		if (regEditado == null) isEnabled = false;
		else{
			isEnabled = true;
			getTbSelModSalida().setListado(regEditado.opcionesDeSalida);
			
			if (regEditado.opcionesDeSalida.getTamanio()>0) getTbSelModSalida().dameUltimo();
			lblNombreRegla.setText(regEditado.descripcion);
		}
		
		Bloquear_Botones();
	}

	@Override public RegReglaDiscadoSaliente getRegistroEditado(RegReglaDiscadoSaliente elemento) { 
		// The list stored is the table's current list, including any adds, deletes and reorders
		// made here.
		elemento.opcionesDeSalida=getTbSelModSalida().getListado();
		return elemento;
	}
	
	private void getDialogo(int pos, EventoDialogo ev){
		// The dialog edits rows of this table directly, and its title uses the label's current
		// text as the rule name.
		new DialogoEditarReg < RegSelecModuloSalida > (getTbSelModSalida(), new CtrlEditSelecModuloSalida(),
										pos, null, "opción por costo para: "+lblNombreRegla.getText(), ev);
	}

	@Override public void habilitarComponentes (boolean estado) {
		super.habilitarComponentes(estado);
		// isEnabled must be set before Bloquear_Botones, which reads it to decide button and table
		// states.
		isEnabled = estado;
		Bloquear_Botones();
	}

	@Override public String getAyudaDialogo() { return "opcion_e_auto"; }

	public TablaDeRegistros<RegSelecModuloSalida> getTbSelModSalida() {
		if (tbSeleccion == null) {
			VistaTablaSelecModuloSalida vista = new VistaTablaSelecModuloSalida(getOpcionesSalida());
			tbSeleccion = new TablaDeRegistros<>(vista);
			
			tbSeleccion.notificarme(getBarra(), new EventoDeAviso() {
				// Every change of selection re-evaluates which buttons are allowed.
				@Override public void nuevaSeleccion() { Bloquear_Botones();	}
				@Override public void editarSeleccion() { modificar(); }
				@Override public void agregarNuevo() { agregar(); }
				@Override public void borrarSeleccion() { borrar(); }				
				@Override public void copiarSeleccion() { copiar(); }	
				@Override public void subirSeleccion() { subir(); }
				@Override public void bajarSeleccion() { bajar(); }
			});			 
		}
		return tbSeleccion;
	}
}
