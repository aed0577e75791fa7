/*
 * Holds an outgoing menu command: the dial string, an action with its text value or id, a message,
 * and the set of call types it applies to. The no-argument constructor applies it to every call
 * type in the shared list, and the other constructor applies it to one. meArmoMiCategoria rebuilds
 * the set from the call types that list this command. controlar checks the value each action needs
 * and rejects a dial string already used by another command in the shared list with overlapping
 * call types. On clone the category set is copied and the name becomes the dial string plus the
 * ids.
 */
package Multiway.datos;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.excepciones.DescontrolExcepcion;

import java.util.TreeSet;

public class RegMenuSaliente extends RegistroDB {
        public int Comando_Modo_Basico = 0;
	public String Discado = "";
	public String mensaje;
	public String Accion;
	public String Valor ="";
	public int    ID_Valor;
	/**
	 * A TreeSet keeps the ids sorted, so ordenate joins them in ascending order.
	 */
	public TreeSet<Integer> categorias;
	
	public RegMenuSaliente(){
		super();
		Accion = "Reiniciar menú";
		mensaje = "";
		categorias = new TreeSet<Integer>();
		for (RegTipoLlamada cat:getCategorias())
			categorias.add(cat.getKey());
	}
        
        public RegMenuSaliente(int idCategoria) {
		super();
		Accion = "Reiniciar menú";
		mensaje = "";
		categorias = new TreeSet<Integer>();
		categorias.add(idCategoria);
	}
	
	private ListaRegDB<RegTipoLlamada> getCategorias(){
		return Cons.d.listaDbTipoLlamada;
	}
	
	@Override
        public void ajustarClon(RegistroDB clon) {
            RegMenuSaliente retorno = (RegMenuSaliente)clon;
            retorno.categorias = new TreeSet<Integer>(retorno.categorias);
            // Example: Discado "12" with categories {2,10} gives the name "12-210".
            String valores = ordenate(retorno.categorias);
            retorno.setNombre(retorno.Discado+"-"+valores);
        }
	
	private String ordenate(TreeSet<Integer> vc){
		String linea = new String();
		for (Integer i:vc)	
			linea = linea +i;
		return linea;
	}
	
        @Override
        public void controlar(int pos) throws DescontrolExcepcion {
		if (Discado.length() == 0) 	throw new DescontrolExcepcion(true,"Discado");
		if (Accion.equals("Enrutar: usar un módulo o grupo en esta llamada")&& ID_Valor <= 0)
			throw new DescontrolExcepcion("Debe indicar el módulo o grupo de la llamada");
		if (Accion.equals("Llamar a número")&& Valor.length() == 0)
			throw new DescontrolExcepcion("Debe indicar el número a llamar");
		if (Accion.equals("Usar línea de equipo remoto")&& ID_Valor <= 0)
			throw new DescontrolExcepcion("Debe seleccionar una PBX remota");
		if ((Accion.equals("Cambiar tipo de llamada y salir del menú")||
			Accion.equals("Cambiar tipo de llamada y reiniciar menú"))&& ID_Valor <= 0)
			throw new DescontrolExcepcion("Debe seleccionar un Tipo de llamada");
		if (Accion.equals("Llamar a usuario sin control de PBX")&& ID_Valor <= 0)
			throw new DescontrolExcepcion("Debe seleccionar un Usuario");
		
		// posMenu tracks the position in the shared list, so the entry at pos is not compared with
		// this command.
		int posMenu = 0;
		for (RegMenuSaliente menu:Cons.d.listaDbCmdMenuSale){
			if	(Discado.equals(menu.Discado)&&
				 contieneCategoria(categorias,menu.categorias)&&
				 posMenu != pos){
				throw new DescontrolExcepcion("Ya existe un comando con el mismo discado "+ "para este tipo de llamada");
			}
			posMenu++;
		}
        }
    
	
	/**
	 * Two sets overlap when they share any id. Two empty sets also count as overlapping, but an
	 * empty set against a non-empty one does not.
	 */
	private boolean contieneCategoria(TreeSet<Integer> este, TreeSet<Integer>otro){
		
		if (este.size() == 0 && otro.size() == 0)
			return true;
		
		for (Integer val:este)
			if (otro.contains(val))
				return true;
		return false;
	}
	
	@Override
    public String getObligatorio() {
        return "Discado";
    }
	
	/**
	 * Rebuilds the categories from scratch: every call type whose command list holds this record's
	 * key is added.
	 */
	public void meArmoMiCategoria(){
		categorias.clear();
		for(RegTipoLlamada cat:Cons.d.listaDbTipoLlamada){
			if(cat.ID_Comandos_Menu_Saliente.contains(getKey()))
				categorias.add(cat.getKey());
		}
	}

	@Override
	public boolean usaLocucion(String locucion) {
		if(mensaje.equals(locucion))
			return true;
		return false;
	}

	@Override
	public boolean usaId(int id) {
		// Only ID_Valor is compared, whatever the action is.
		if (id == ID_Valor)
			return true;
		return false;
	}
        
	
}
