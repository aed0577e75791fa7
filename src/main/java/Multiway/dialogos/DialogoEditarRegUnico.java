/*
 * Edits one record held only by the controls, with no model. Loading does nothing, and acepto
 * returns the edited record unchanged for getValor.
 */
package Multiway.dialogos;

import Multiway.datos.RegistroDB;
import Multiway.excepciones.CadenaRepetidaException;


public class DialogoEditarRegUnico <T extends RegistroDB> extends DialogoEditarRegBase<T>
{
	private static final long serialVersionUID = 1L;


	public DialogoEditarRegUnico(ControlesParaEditarReg<T> controles,
			String titulo, EventoDialogo ret_ev)
	{
		super(controles, titulo, ret_ev);
    }


	@Override
	public T acepto(T modulo, int pos) throws CadenaRepetidaException
	{

		return modulo;
	}

	@Override
	public void setearRegistroAEditar(int posicion)
	{
	}

	
}
