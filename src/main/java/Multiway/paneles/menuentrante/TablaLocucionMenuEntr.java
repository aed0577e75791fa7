package Multiway.paneles.menuentrante;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegLocucionAyudaMenu;
import Multiway.datos.RegTipoLlamada;

/**
 * Tabla para los mensajes de voz. Me permite elegir los mensajes de voz asociados con una tecla para un determinado comando.
 *
 */
public class TablaLocucionMenuEntr extends TablaDeRegistros<RegTipoLlamada>{
	private static final long serialVersionUID = 1L;

	/***
	 * Constructor que recibe una lista de registros de tipos de llamadas.
	 * Una lista con los mensajes de voz asociados con una tecla.
	 * El boolean indica si es el control de edicion del registro, o de la lista de mensajes.
	 * Si es para la lista de mensajes, activo el control para elegir nombre y mensaje.
	 */
	public TablaLocucionMenuEntr(ListaRegDB<RegTipoLlamada> listaTipoLLamada,ListaRegDB<RegLocucionAyudaMenu> listaAyudas ,boolean detalle){
		// detalle goes only to the model, which decides whether name and message can be chosen.
		super( new ModeloTablaLocucionMenuEntr(listaTipoLLamada,listaAyudas ,detalle )  );
	}
	
	public ListaRegDB<RegLocucionAyudaMenu>   dameMensajes(){
		// The model must stay a ModeloTablaLocucionMenuEntr; any other model set on this table
		// makes these casts fail.
		return ((ModeloTablaLocucionMenuEntr)getModelo()).dameMensajes();
	}
	
	public void setMensajes( ListaRegDB<RegLocucionAyudaMenu> mensajesdevoz){
		((ModeloTablaLocucionMenuEntr)getModelo()).setMensajes(mensajesdevoz) ;
		// The table is repainted because the model's data is replaced outside the usual row
		// events.
		Cons.repintar(this);
	}
}
