package Multiway.paneles.tipollamada;

import Multiway.Cons;
import Multiway.comun.ComboDeRegistros;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegTipoLlamada;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;

/**
 * Combo listing the call type names from the shared list, optionally preceded by one extra item
 * and followed by an entry for adding a new type.
 */
public class ComboTipoLlamada extends ComboDeRegistros {

	private static final long			serialVersionUID		= 1L;
	
	public static final String	MANTENER_TIPO_LLAMADA = "Mantener Tipo de llamada actual";
	public static final String	TODO_TIPO_LLAMADA 		= "[Todas]";
	public static final String	NO_BLOQUEAR 					= "[No bloquear discados]";

	private ListaRegDB<RegTipoLlamada>	listado								= null;
	private String 										adicional							= null;
	private String 										SelectID0							= "Usuario";

	public ComboTipoLlamada () { }
	/**
	 * Constructor
	 * @param item_adicional Item adicional a incluir al comenzar el combo
	 */
	public ComboTipoLlamada (String item_adicional) {
		adicional= item_adicional;
		refrescar();	// Genera el combo
	}
	/**
	 * Especifica la llamada que debe seleccionarse al estar ID=0
	 * @param t_llamada nombre del tipo llamada
	 */
	public void setTipoDeLLamadaID0 (String t_llamada) { SelectID0 = t_llamada; }
	
	@Override 
	public void addItemsCombo () {
		if (adicional!=null) contenidoCombo.add(adicional);
		
		for (RegTipoLlamada tllama: getListado()) contenidoCombo.add(tllama.getNombre());

		if (adicional!=TODO_TIPO_LLAMADA) contenidoCombo.add("[AGREGAR Tipo de llamada...]");
	}

	/**
	 * Devuelve la Key del item seleccionado desde el combo<br>
	 * 
	 * Uso típico: para llenar el correspondiente registro con el dato seleccionado desde el combo
	 */
	public int devolveID() {
		String cadena = (String) getSelectedItem();
		return getListado().buscarKeyXNombre(cadena);
	}

	/**
	 * Muestra en Combo, el tipo de llamada cuya KEY es pasada por parámetro<br>
	 * 
	 * Si la KEY no existe selecciona el tipo de llamada definido para ID=0
	 */
	public void seleccionarItem(int seleccion) {
		String tllama = getListado().buscarNombreXKey(seleccion);
		// An unknown key comes back as "-", so the type set for ID=0 (default "Usuario") is shown
		// instead.
		if (tllama.equals("-"))
			setSelectedItem(SelectID0);
		else
			setSelectedItem(tllama);
	}

	public void agregarDesdeCombo (String agregar, EventoDialogo res_ev) {
		// Opens the editor for a new record, using position -10 as PanelTipoLlamada.agregar does.
		new DialogoEditarReg(getListado(), new CtrlEditTipoLlamada(),
													-10,
													null,
													"tipo de llamada",
													res_ev);
	}
	
	//------------------------------------------------------
	// Devuelve el listado de tipos de llamada desde Cons.d.
	// Implementación del ciclo de vida del Listado
	//------------------------------------------------------
	public ListaRegDB<RegTipoLlamada> getListado() {
		// Registers as observer only on first use; the shared list keeps a reference to this combo
		// until endListado is called.
		if (listado==null) {
			listado = Cons.d.listaDbTipoLlamada;
			listado.addObserver(this); 		// entro como observador
			Cons.LogObservadores ("[+] #observadores Tipo Llamada= "+listado.countObservers());
		}
		return listado;
	}
	/**
	 * Must be paired with getListado; after this, the next getListado call registers again.
	 */
	public void endListado() {
		if (listado!=null) {
			listado.deleteObserver(this);	// salgo como observador
			Cons.LogObservadores ("[-] #observadores Tipo Llamada= "+listado.countObservers());			
			listado=null;
		}
	}

	public RegTipoLlamada getTipoLLamadaSelec() {
		String cadena = (String) getSelectedItem();
		return getListado().getElementoXNom(cadena);
	}
}
