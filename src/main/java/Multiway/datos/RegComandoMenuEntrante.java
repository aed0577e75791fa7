/*
 * Models one command of an incoming menu: a dialed key, an announcement, the call categories it
 * applies to, and an action with its target number or id. The record name is the dialed key plus
 * the sorted category ids, built by ajustarElNombre and ajustarClon. controlar checks that the
 * action has its required target. When the sibling list is set, it also rejects another command
 * with the same dialed key that shares a call category, reading the new categories from the
 * attached editor.
 */
package Multiway.datos;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.menuentrante.CtrlEditComandosMenuEntr;

import java.util.Arrays;
import java.util.Vector;

public class RegComandoMenuEntrante extends RegistroDB{
	public String Locucion 				= "";
	public Vector<Integer> ID_Categorias 	= new Vector<Integer>();
	public String Accion;
	public String Numero = "";
	public int ID_Valor;
	public String Discado;
	/**
	 * Sibling commands of the same menu; while null, controlar skips the duplicate check.
	 */
	public ListaRegDB<RegComandoMenuEntrante> listaComandosEntr = null;
	/**
	 * Editor whose active categories controlar compares against siblings; setContenidoComandos
	 * must set it before controlar meets a sibling with the same Discado.
	 */
	public CtrlEditComandosMenuEntr contCom = null;
	public RegMenuEntrante miMenu = null;
	
	public RegComandoMenuEntrante(){
		this.setNombre("");
		this.Discado = "";
		this.Locucion = "";
		this.ID_Categorias = new Vector<Integer>();
		this.Accion = "Reiniciar menú";
		this.Numero = "";
		this.ID_Valor = 0;
	}
	public RegComandoMenuEntrante(RegMenuEntrante miMenu){
		this();
		this.miMenu = miMenu;
	}
	public RegComandoMenuEntrante(RegMenuEntrante miMenu,ListaRegDB<RegComandoMenuEntrante> listaComandosEntr){
		this(miMenu);
		this.listaComandosEntr = listaComandosEntr;
		
	}
	/**
	 * Only the "{ time out }" name is special-cased, becoming an end-call command for every call
	 * type in Cons.d.listaDbTipoLlamada; any other name keeps the defaults of the no-argument
	 * constructor.
	 */
	public RegComandoMenuEntrante(String nombreComando,RegMenuEntrante miMenu){
		this(miMenu);
		if (nombreComando.equals("{ time out }")) {
			this.setNombre("{ time out }");
			this.Discado = "{ time out }";
			this.Locucion = "";
			this.Accion = "Finalizar llamada";
			this.ID_Categorias = new Vector<Integer>();
			for (RegTipoLlamada cat : Cons.d.listaDbTipoLlamada.getListado()){
				this.ID_Categorias.add(cat.getKey());
			}
		} 
	}
	@Override
	public void ajustarClon(RegistroDB clon) {
		RegComandoMenuEntrante retorno = null;
		retorno = (RegComandoMenuEntrante)clon;
		// The category vector is replaced by a new copy before the name is rebuilt, so the clone's
		// vector is a separate object.
		retorno.ID_Categorias = new Vector<Integer>(((RegComandoMenuEntrante)clon).ID_Categorias);
		String valores = ordenate(retorno.ID_Categorias);
		// Unlike ajustarElNombre, this always prefixes the key, so an empty Discado with
		// categories 1 and 2 yields "-1-2-".
		retorno.setNombre(retorno.Discado + '-' + valores);
	}
	@Override
	public void controlar(int pos) throws DescontrolExcepcion{
		int posMenu;
		posMenu = -1;
		//No vacios
		if (this.Discado.isEmpty()) {
			throw new DescontrolExcepcion(true, "Discado");
		}
		if(this.Accion.equals("Llamar a número")){
			if(this.Numero.length() == 0){
				throw new DescontrolExcepcion(true, "Valor");
			}
		}
		if (this.Accion.equals("Ir a menú") && this.ID_Valor <= 0) {
			throw new DescontrolExcepcion("Debe seleccionar un Menú");
		}
		if ((this.Accion.equals("Sonar en FXS con encolamiento") 
					|| this.Accion.equals("Sonar en FXS sin encolamiento")) && this.ID_Valor <= 0) {
			throw new DescontrolExcepcion("Debe seleccionar un grupo o módulo interno");
		}
		if ((this.Accion.equals("Tomar interno PBX (FXO) con encolamiento")
						|| this.Accion	.equals("Tomar interno PBX (FXO) sin encolamiento")) && this.ID_Valor <= 0) {
			throw new DescontrolExcepcion("Debe seleccionar un módulo o grupo FXO conectado al interno");
		}
		if ((this.Accion.equals("Llamar a usuario sin control de PBX") || this.Accion
				.equals("MEX: acceder al interno de la PBX"))	&& ID_Valor <= 0) {
			throw new DescontrolExcepcion("Debe seleccionar un Usuario");
		}
		if(this.listaComandosEntr != null){
			//Verificar que no esta repetido
			for(RegComandoMenuEntrante menu : this.listaComandosEntr){
				boolean isRepetido = false;
				//Si no es el mismo, empezar la comprobacion
				posMenu++;
				if(this.Discado.equals(menu.Discado) && posMenu != pos){
				//Si el discado es igual, las categorias de llamada no pueden repetirse
					Vector<Integer> ID_CatNuevas = new Vector<Integer>(this.contCom.getTbCategorias().getCatActivas());
					//Verificar si se repiten en los valores existentes
					isRepetido = contieneCategoria(ID_CatNuevas,menu.ID_Categorias);
					if(isRepetido){
						throw new DescontrolExcepcion("Ya existe un comando con el mismo discado para este tipo de llamada");
					}
				}
			}
		}
	}
	
	/**
	 * Returns true if any id appears in both vectors; if either is empty it returns false, so a
	 * command with no categories never counts as repeated.
	 */
	private boolean contieneCategoria(Vector<Integer> CatNuevas,Vector<Integer> Categorias){
		if(CatNuevas.size() == 0 || Categorias.size() == 0){
			return false;
		}else{
			for(Integer val: CatNuevas){
				if (Categorias.contains(val)) return true;
			}
		}
		return false;
	}

	@Override
	public String getObligatorio() {
		return "Discado";
	}
	
	/**
	 * Sorts a copy of the ids and appends each followed by "-"; for example [3, 1, 2] gives
	 * "1-2-3-" and an empty vector gives "".
	 */
	private String ordenate(Vector<Integer> iDAuxiliar){
		//Ordenar los valores
		String linea = new String();
		
		Object[] orden = iDAuxiliar.toArray();
		Arrays.sort(orden);
		
		for(int i = 0; i < orden.length; i++){
			linea += orden[i] + "-"; 
		}
		return linea;
	}
	
	public void ajustarElNombre(){
		//Agrego todos los integer con un "-" al final
		//Auxiliar, no cambio directamente sobre los ids
		String valores;
		valores = ordenate(this.ID_Categorias);

		
		// An empty key clears the name instead of producing a name that starts with "-".
		if(this.Discado.isEmpty()){
			this.setNombre("");
		}else{
			this.setNombre(this.Discado + '-' + valores);
		}
	}
	@Override
	public boolean usaLocucion(String locucion){
		if (this.Locucion.equals(locucion)) return true;
		return false;
	}
	@Override
	public boolean usaId(int id){
		if (id == this.ID_Valor) return true;
		return false;
	}
	public void setContenidoComandos(CtrlEditComandosMenuEntr contCom){
		this.contCom = contCom;
	}

}
