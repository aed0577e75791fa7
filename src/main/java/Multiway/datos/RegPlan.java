/*
 * Holds a calling plan: pulse totals and recharge settings, a flag for whether a pulse total
 * applies, and a list of per-item costs. controlar validates the name, each cost item and the
 * pulse total. quienMeUsa scans the external modules in Cons.g for ones pointing at this plan, and
 * ajustarClon rebuilds a clone's cost list.
 */
package Multiway.datos;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.excepciones.DescontrolExcepcion;

public class RegPlan extends RegistroDB
{
	// Costo por pulsos
	public String Pulsos_Totales;
	public String Recargas;
	
	public int diaRecarga= 1;
	public String minimoAlarma;
	public boolean recargar= false;
	public int pulsosActuales= 0; // pulsos que el equipo lleva consumidos
	
	public boolean isPulsosTotales;	// si isPulsosTotales es falso, se ponen en cero los Pulsos_Totales al controlar.
	private boolean conpulsosdisponibles;
	public ListaRegDB<RegCostoItemsPlan> costoPlan;

	
	
	
	public RegPlan()
	{
		this.Pulsos_Totales= "0";
		this.isPulsosTotales= false;
		this.Recargas= "Manual";
		this.minimoAlarma= "1";
		this.diaRecarga= 1;
		this.setConPulsosDisponibles(true);
		
		this.costoPlan= new ListaRegDB<RegCostoItemsPlan>();
	}
	
	
	@Override
	public void ajustarClon( RegistroDB clon )
	{
		RegPlan retorno = (RegPlan) clon;
		// Replaces the list reference the clone was given with the result of
		// clonarListaRegFull(false).
		retorno.costoPlan= retorno.costoPlan.clonarListaRegFull(false);
	}
	
	
	@Override
	public void controlar( int pos ) throws DescontrolExcepcion 
	{
		if( this.getNombre().startsWith("[AGREGAR") )
			throw new DescontrolExcepcion( "El nombre es inválido" );
			
		 // tiene el costo por items	
		 int posCosto= 0;
		 // With pos > 0 the items are numbered 0, 1, 2 in list order; otherwise each item gets the
		 // caller's pos unchanged.
		 for( RegCostoItemsPlan costo : this.costoPlan.getListado() )
			 if( pos > 0 ) costo.controlar(posCosto++);
			 else costo.controlar(pos);
		 
		 // This is a string compare, so "0" is rejected but "00" passes; when the flag is off,
		 // validation also forces the total to "0".
		 if( this.isPulsosTotales )
			 { 	if( this.Pulsos_Totales.equals("0") )
					throw new DescontrolExcepcion( true, "Pulsos totales por período" );
			 }
		 else this.Pulsos_Totales= "0";
	}
	
	/**
	 * True whenever quienMeUsa lists at least one module.
	 */
	public boolean isUsado()
	{	if( quienMeUsa().startsWith("Ninguno" ) ) return false;
		else return true;
	}
	public String quienMeUsa()
	{
		String cadena= new String();		
		// Example: two modules of tipo A and B on this plan give "A B " with a trailing space;
		// none gives "Ninguno".
		for( RegModuloExterno mod: Cons.g.getModulosExternos() )
			if( mod.getID_Plan_Contratado() == this.getKey() )
				cadena+= (mod.getTipo() + " ");
		if( cadena.length() == 0 ) return "Ninguno";
		else return cadena;
	}
	
	/**
	 * In use when the cost item list will not let the id be deleted.
	 */
	@Override
	public boolean usaId(int id) 
	{	return ( ! this.costoPlan.puedoBorrarId(id) ); }


	public void setConPulsosDisponibles(boolean recarga) {conpulsosdisponibles = recarga;}
	public boolean isConPulsosDisponibles() {return conpulsosdisponibles;}
}
