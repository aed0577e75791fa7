/*
 * Edits a blocking record through a single field, the number, shown in an EditFiltroDiscado. The
 * constructor first loads the record into that field and then adds the field's help-wrapped editor
 * to the grid and closes the layout. The field is created lazily on first access, so
 * setRegistroAEditar can fill it before it is placed.
 */
package Multiway.paneles.bloqueos;

import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EditFiltroDiscado;
import Multiway.datos.RegBloqueo;
import Multiway.dialogos.ControlesParaEditarReg;

public class CtrlEditBloqueo extends ControlesParaEditarReg<RegBloqueo> {
	private static final long serialVersionUID = 1L;
	private EditFiltroDiscado txtNombre = null;
	private BarraBotonesGraficos barra;

	public CtrlEditBloqueo() {
		this(new RegBloqueo());
	}

	private CtrlEditBloqueo(RegBloqueo catego) {
		super(catego);
		this.setRegistroAEditar(catego);
		// aqui se agregan los componentes a la grilla.
		this.addCompAGrilla("Número:", this.getTxtNombre().getEditConAyuda());
		this.finAddComponentes();
	}

	private void setTxtNombre(String nombre) {
		this.getTxtNombre().setText(nombre);
	}

	@Override
	public EditFiltroDiscado getTxtNombre() {
		if (txtNombre == null) {
			txtNombre = new EditFiltroDiscado(true);
		}
		return txtNombre;
	}

	public BarraBotonesGraficos getBarra() {
		if (barra == null) {
			barra = new BarraBotonesGraficos();
		}
		return barra;
	}

	@Override
	public void setRegistroAEditar(RegBloqueo elemento) {
		this.regEditado = elemento;
		this.setTxtNombre(elemento.getNombre());
	}

	@Override
	public RegBloqueo getInstancedeT() {
		return new RegBloqueo();
	}

	@Override
	public RegBloqueo getRegistroEditado(RegBloqueo elemento) {
		// Returns the argument unchanged. The text typed in the field is not copied into the
		// record here.
		return elemento;
	}

	@Override
	public String getAyudaDialogo() {
		return "discado_perm_proh";
	}
	
}
