/*
 * Editor control for one holiday record, made of a single date picker. The date is loaded from and
 * written back to the record's nombre field, so that field holds the holiday's date.
 */
package Multiway.paneles.reloj;

import Multiway.comun.EditTexto;
import Multiway.datos.RegDiaFeriado;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.excepciones.DescontrolExcepcion;

public class CtrlEditDiaFeriado extends ControlesParaEditarReg<RegDiaFeriado> {

	private static final long serialVersionUID = 1L;
	/**
	 * Created lazily by getSelectorFecha, so the constructor and both record methods share one
	 * picker.
	 */
	private SubPanelAlmanaque calendario;

	public CtrlEditDiaFeriado() {
		super(new RegDiaFeriado());
		addCompAGrilla(getSelectorFecha(), null);
		finAddComponentes();
	}
	
	public SubPanelAlmanaque getSelectorFecha() {
		if(calendario == null) {
			calendario = new SubPanelAlmanaque(true, false, false, false);
		}
		return calendario;
	}

	@Override
	public RegDiaFeriado getInstancedeT() { return new RegDiaFeriado(); }

	@Override
	public EditTexto getTxtNombre() { return new EditTexto(); }
	
	@Override
	public void setRegistroAEditar(RegDiaFeriado elemento) {
		// The record's nombre value is what the picker displays as the date.
		getSelectorFecha().setDate(elemento.getNombre());
	}
	
	@Override
	public RegDiaFeriado getRegistroEditado(RegDiaFeriado elemento) throws DescontrolExcepcion {
		// An invalid date throws before the record is touched, so a rejected edit leaves the
		// record unchanged.
		if(!getSelectorFecha().esIngresoValido())
			throw new DescontrolExcepcion("Debe indicar una fecha válida");
		elemento.setNombre(getSelectorFecha().getDate());
		return elemento;
	}

	@Override
	public String getAyudaDialogo() { return "feriado"; }
}
