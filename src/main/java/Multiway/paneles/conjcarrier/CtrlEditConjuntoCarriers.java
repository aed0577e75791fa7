/*
 * Edits one carrier set: a name, a manual or automatic-by-QoS mode, and an ordered table of member
 * carriers. setRegistroAEditar pushes a record into the controls, and getRegistroEditado copies
 * them back, taking the carrier IDs from the table model. Toolbar events from the table go to
 * agregar, borrar, subir and bajar, each of which ends by recomputing button states through
 * bloqueaBoton. With detalle true the button bar is left out and the controls serve as a preview.
 */
package Multiway.paneles.conjcarrier;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EditTexto260;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.comun.Radio;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegCarrier;
import Multiway.datos.RegConjuntoDeCarriers;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.dialogos.DialogoEditarRegBase;
import Multiway.dialogos.DialogoEditarRegUnico;
import Multiway.dialogos.EventoDialogo;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;

import java.awt.Insets;
import java.util.Vector;

public class CtrlEditConjuntoCarriers extends ControlesParaEditarReg<RegConjuntoDeCarriers> {
	private static final long serialVersionUID = 1L;

	private EditTexto260 txtNombre = null;
	private Radio rbAuto = null;
	private TablaDeRegistros<RegCarrier> tbListaCarriers = null;
	private Radio rbManual;
	private BarraBotonesGraficos barra;
	private DialogoEditarRegBase<RegCarrier> dialogo = null;
	private Label etiNombre;
	private Label etiSeleccion;
	private boolean esmuestra;

	public CtrlEditConjuntoCarriers(boolean detalle) {
		super(new RegConjuntoDeCarriers());
		esmuestra = detalle;
		setNcolGrilla(3);
		addCompAGrilla(getEtiNombre(), getTxtNombre());
		addCompAGrilla(getEtiSeleccion(), getRbManual(), getRbAuto());
		// The bar is added only in editing mode, with its own top margin; the insets are then
		// reset for the table row.
		if (!esmuestra) {
			grilla.insets = new Insets(10, 10, 0, 10);
			addCompAGrillaDobleAncho(getBarra());
		}
		// weighty 1 and fill BOTH let the table's scroll panel take the remaining space when the
		// dialog grows.
		grilla.weighty = 1;
		grilla.fill = grilla.BOTH;
		grilla.insets = new Insets(0, 10, 10, 10);
		addCompAGrillaDobleAncho(getTbListaCarriers().getScrollPanel(350, 250));
		finAddComponentes();
	}

	private Label getEtiSeleccion() {
		if (etiSeleccion==null) etiSeleccion = new LabelBold("Selección:");
		return etiSeleccion;
	}

	private Label getEtiNombre() {
		if (etiNombre==null) etiNombre = new LabelBold("Nombre:");
		return etiNombre;
	}

	/**
	 * Resolves keys against the global carrier list in the order of miLista, so the table follows
	 * the stored order. Keys with no matching carrier are skipped, and a repeated key yields its
	 * carrier twice. Example: keys [7, 3] against carriers 3, 5, 7 give [carrier 7, carrier 3].
	 */
	private ListaRegDB<RegCarrier> getActivos(Vector<Integer> miLista) {
		ListaRegDB<RegCarrier> retorno = new ListaRegDB<RegCarrier>();
		for (Integer llave : miLista) {
			for (RegCarrier carr : getCarriers()) {
				if(llave.equals(carr.getKey())) {
					retorno.getListado().add(carr);
				}
			}
		}
		return retorno;
	}
	

	/**
	 * Muestra el contenido de un registro en la pantalla
	 * 
	 * @param elemento
	 *            elemento del tipo X
	 */
	@Override
	public void setRegistroAEditar(RegConjuntoDeCarriers elemento) {
		this.regEditado = elemento;
		setTxtNombre(elemento.getNombre());
		setearSeleccion(elemento.Seleccion);
		setTablaContenido(elemento.ID_Carriers);
		// Selects the first row when there is one, so bloqueaBoton computes the buttons for a real
		// selection rather than for none.
		if (getTbListaCarriers().getRowCount()>0)
			getTbListaCarriers().setRowSelectionInterval(0, 0);
		bloqueaBoton();
	}
	
	/**
	 * Obtiene el contenido de los controles
	 * 
	 * @return elemento con el contenido editado
	 */
	@Override
	public RegConjuntoDeCarriers getRegistroEditado(RegConjuntoDeCarriers elemento) { 
		// guarda Nombre
		elemento.setNombre(this.getTxtNombre().getText());
		// guarda la selección
		elemento.Seleccion = obtenerModo();
		// guarda la lista de IDs
		elemento.ID_Carriers = ((VistaTablaSeleccionDeCarriers) getTbListaCarriers().getModelo()).dameIdCarriers();
		return elemento; 
	}

	/**
	 * Maps the radio buttons to the stored mode: 0 for manual, 1 for automatic, and -1 if neither
	 * is selected.
	 */
	private int obtenerModo() {
		if (this.getRbManual().isSelected()) {
			return 0;
		} else if (this.getRbAuto().isSelected()){
			return 1;
		} else
			return -1;
	}

	/*
	 * (non-Javadoc)
	 * @see Multiway.dialogos.ControlesParaEditarReg#getInstancedeT()
	 */
	@Override
	public RegConjuntoDeCarriers getInstancedeT() { return new RegConjuntoDeCarriers(); }
	/**
	 * @return the txtNombre
	 */
	@Override
	public EditTexto260 getTxtNombre() {
		if (txtNombre==null)
			txtNombre = new EditTexto260();
		return txtNombre;
	}
	/**
	 * @param conjunto
	 *            the Seleccion to set
	 */
	private void setearSeleccion(int conjunto) {
		// Only 0 selects manual; every other value, including -1 from obtenerModo, shows
		// automatic.
		if (conjunto == 0) {
			this.setRbManual(true);
			this.setRbAuto(false);
		} else {
			this.setRbManual(false);
			this.setRbAuto(true);
		}
	}

	/**
	 * @param estado
	 *            the rbManual state to set
	 */
	public void setRbManual(Boolean estado) {
		this.getRbManual().setSelected(estado);
	}

	/**
	 * @return the rbManual
	 */
	public Radio getRbManual() {
		if (rbManual==null) {
			rbManual = new Radio("Manual", false);
		}
		return rbManual;
	}

	public void setRbAuto(Boolean estado) {
		this.getRbAuto().setSelected(estado);
	}

	public Radio getRbAuto() {
		if (rbAuto==null)
			rbAuto = new Radio("Automático x QoS", false, getRbManual());
		return rbAuto;
	}

	/**
	 * @param txtNombre
	 *            the txtNombre to set
	 */
	public void setTxtNombre(String txtNombre) {
		this.getTxtNombre().setText(txtNombre);
	}

	private void setTablaContenido(Vector<Integer> grupo) {
		((VistaTablaSeleccionDeCarriers) this.getTbListaCarriers().getModelo()).setVector(grupo);
		this.getTbListaCarriers().updateViewport();
	}

	private void bajar() {
		int sel = getTbListaCarriers().getSelectedRow();
		// The selection follows the moved row only when the model reports that the move took
		// place.
		if (getTbListaCarriers().getModelo().bajarRegistro(sel))
			getTbListaCarriers().seleccionarFila(sel + 1);
		bloqueaBoton();
		getTbListaCarriers().requestFocusInWindow();
	}

	private void subir() {
		int sel = getTbListaCarriers().getSelectedRow();
		if (getTbListaCarriers().getModelo().subirRegistro(sel))
			getTbListaCarriers().seleccionarFila(sel - 1);
		bloqueaBoton();
		getTbListaCarriers().requestFocusInWindow();
	}
	
	private ListaRegDB<RegCarrier> getCarriers() {
		return Cons.d.listaDbCarriers;
	}

	private void borrar() {
		// The row index is captured in the EventoDialogo so the confirmation callback reads it as
		// intEvento. After a removal the same index is selected again.
		final int selrow = getTbListaCarriers().getSelectedRow();
		if (selrow<0) {
			getTbListaCarriers().requestFocusInWindow();
			return;
		}
		
		Cons.WyesNo("¿Confirma quitar al carrier seleccionado del conjunto?",
				"Confirmación",
				Cons.dlgUsarAyudaDePanel("panel_conjuntos_carriers"),
				new EventoDialogo(selrow){
			@Override
			public void acepto(){
				if (getTbListaCarriers().getModelo().borrarRegistro(intEvento))
					getTbListaCarriers().seleccionarFila(intEvento);
				bloqueaBoton();
				getTbListaCarriers().requestFocusInWindow();
			}
			@Override
			public void noAcepto(){
				getTbListaCarriers().requestFocusInWindow();
			}
		});
	}
	private void bloqueaBoton() {
		int selrow = getTbListaCarriers().getSelectedRow();
		int ultimo = getTbListaCarriers().getRowCount();
		// Example with 3 rows: selecting row 2 enables remove and up but not down, since 2 < 2
		// fails; with no selection (-1) all three are disabled.
		getBarra().getBtnBorrar().setEnabled(  selrow >= 0 );
		getBarra().getBtnBajar().setEnabled(   selrow >= 0 &&  selrow < ultimo-1 );
		getBarra().getBtnSubir().setEnabled(   selrow > 0 );	
	}

	private void agregar() {
		// The dialog is kept in a field so the accept callback can read the chosen carrier through
		// getValor.
		dialogo = new DialogoEditarRegUnico<RegCarrier> (
				new CtrlEditSeleccionDeCarriers(),
				"Agregar carrier al conjunto",
				new EventoDialogo() { 
			@Override
			public void acepto(){
				try {
					((VistaTablaSeleccionDeCarriers)getTbListaCarriers().getModelo()).agregarRegistro(dialogo.getValor());
				} catch (CadenaVaciaException er) {
					Cons.WError("Debe seleccionar al menos un carrier");
				} catch (CadenaRepetidaException e) {
					// TODO: Pensar en un mensajito
				} catch (DescontrolExcepcion e) {
					Cons.WError(e.getMessage());
				}
				getTbListaCarriers().dameUltimo();
				bloqueaBoton();
				getTbListaCarriers().requestFocusInWindow();
			}

			@Override
			public void noAcepto(){
				getTbListaCarriers().dameUltimo();
				bloqueaBoton();
				getTbListaCarriers().requestFocusInWindow();
			}
		});
	}

	@Override
	public String getAyudaDialogo() { return "conj_carrier"; }
	
	private BarraBotonesGraficos getBarra() {
		if (barra==null)
			// máscara de botones de la barra
			barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_AB_SUBEBAJA);
		return barra;
	}
	/**
	 * @return the tbListaCarriers
	 */
	public TablaDeRegistros<RegCarrier> getTbListaCarriers() {
		// Built on first use from the carrier keys in regEditado, so during construction it
		// reflects whatever record the superclass constructor left there. The table sends the
		// bar's events to the listener below.
		if (tbListaCarriers == null) {
			VistaTablaSeleccionDeCarriers vista;
			vista = new VistaTablaSeleccionDeCarriers(getActivos(regEditado.ID_Carriers));
			tbListaCarriers = new TablaDeRegistros<RegCarrier>(vista);
			tbListaCarriers.notificarme(getBarra(),new EventoDeAviso(){
				@Override
				public void nuevaSeleccion() { bloqueaBoton(); }

				@Override
				public void agregarNuevo() { agregar(); }

				@Override
				public void borrarSeleccion() { borrar(); }

				@Override
				public void subirSeleccion() { subir(); }

				@Override
				public void bajarSeleccion() { bajar(); }
			});
		}
		return tbListaCarriers;
	}
}
