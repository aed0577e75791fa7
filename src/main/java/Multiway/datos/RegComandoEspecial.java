/*
 * Special command built from an outgoing dialing rule. The copy constructor takes over the rule's
 * key and fields and shares its category set and exit options. ajustarClon gives a clone its own
 * category set and its own exit-option list.
 */
package Multiway.datos;

import java.util.TreeSet;

public class RegComandoEspecial extends RegReglaDiscadoSaliente{
	public RegComandoEspecial(String accion) {
		super(accion);
	}
	public RegComandoEspecial(RegReglaDiscadoSaliente regla){
		super(regla.accion);
		this.setKey(regla.getKey());
		this.discado = regla.discado;
		this.descripcion = regla.descripcion;
		this.accion = regla.accion;
		this.isModBasico = regla.isModBasico;
		this.opcionesDeSalida = regla.opcionesDeSalida;
		this.categorias = regla.categorias;
	}
	@Override
	public void ajustarClon(RegistroDB clon) {
		RegComandoEspecial retorno = (RegComandoEspecial)clon;
		retorno.categorias = new TreeSet<>(retorno.categorias);
		retorno.opcionesDeSalida = retorno.opcionesDeSalida.clonarListaRegFull(false);
	}

}
