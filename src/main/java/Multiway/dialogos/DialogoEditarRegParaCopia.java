/*
 * Edits a copy of an existing record. The controls are loaded from the record at the given
 * position, and acceptance always appends the result as a new record, leaving the original in
 * place.
 */
package Multiway.dialogos;

import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegistroDB;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;


public class DialogoEditarRegParaCopia <T extends RegistroDB> extends DialogoEditarRegBase<T>
{
	private static final long serialVersionUID = 1L;


	public DialogoEditarRegParaCopia(ModeloTablaRegistros<T> modelo, ControlesParaEditarReg<T> controles, int pos,
			String titulo, EventoDialogo ret_ev)
	{
		super(modelo, controles, pos, null, titulo, ret_ev);
    }


	@Override
	public T acepto(T modulo, int pos) throws CadenaRepetidaException, CadenaVaciaException, DescontrolExcepcion
	{
		getModelo().agregarRegistro(modulo);

		if (close_event != null)
			close_event.strEvento = modulo.getNombre();
		return modulo;
	}

	@Override
	public void setearRegistroAEditar(int posicion)
	{
		getControlesEdit().edit_pos = posicion;
		// There is no negative branch here, so the position must index an existing record of the
		// model.
		getControlesEdit().setRegistroAEditar(getModelo().getRegistro(posicion));
	}

	
}
