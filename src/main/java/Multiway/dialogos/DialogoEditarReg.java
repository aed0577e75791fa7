/*
 * Edits one record of a table model, either an existing one or a new one, and writes it back when
 * the dialog is accepted. The model is taken from a table or built around a record list, and only
 * a model built here is freed with the dialog. The base class calls setearRegistroAEditar to load
 * the controls and calls acepto when the first button is pressed.
 */
package Multiway.dialogos;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegistroDB;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;

import javax.swing.ImageIcon;



public class DialogoEditarReg <T extends RegistroDB> extends DialogoEditarRegBase<T>
{
	private static final long serialVersionUID = 1L;

	/**
	 * True only when this dialog built its own model from a list, so freeAllDialogo releases it;
	 * it is cleared on freeing so the model is not freed twice.
	 */
	private boolean freemodelo;

	public DialogoEditarReg(TablaDeRegistros<T> tabla, ControlesParaEditarReg<T> controles, int pos,
			ImageIcon ico, String titulo, EventoDialogo ret_ev)
	{
		super(tabla.getModelo(), controles, pos, ico, titulo, ret_ev);
		freemodelo = false;
	}

	public DialogoEditarReg(ListaRegDB<T> listareg, ControlesParaEditarReg<T> controles, int pos,
			ImageIcon ico, String titulo, EventoDialogo ret_ev)
	{
		super(new ModeloTablaRegistros<T>(listareg), controles, pos, ico, titulo, ret_ev);
		freemodelo = true;
    }

	
	@Override
	public void freeAllDialogo()
	{
		super.freeAllDialogo();
		if (freemodelo)
		{
			freemodelo = false;
			getModelo().freeAll();
		}
	}
	

	public T acepto(T modulo, int pos) throws CadenaRepetidaException, CadenaVaciaException, DescontrolExcepcion
	{
		// A non-negative position replaces the record there, and a negative one (the add case,
		// e.g. -1) appends. Model exceptions propagate, which keeps the dialog open.
		if (pos >= 0)
			getModelo().modificarRegistro(pos, modulo);
		else
			getModelo().agregarRegistro(modulo);

		if (close_event != null)
			close_event.strEvento = modulo.getNombre();
		return modulo;
	}

	public void setearRegistroAEditar(int posicion)
	{
		getControlesEdit().edit_pos = posicion;
		if (posicion >= 0)
			getControlesEdit().setRegistroAEditar(getModelo().getRegistro(posicion));
		else
			getControlesEdit().setRegistroAEditar(getControlesEdit().getInstancedeT());
	}

	
}
