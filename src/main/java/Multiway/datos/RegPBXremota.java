/*
 * Holds a remote PBX entry: flags that choose VoIP, fixed line or GSM routes and remote line or
 * extension access, each paired with string fields, plus the outgoing module or group ID.
 * controlar checks these in a fixed chain and throws a DescontrolExcepcion for the first missing
 * value.
 */
package Multiway.datos;

import Multiway.excepciones.DescontrolExcepcion;

public class RegPBXremota extends RegistroDB 
{
	// Miembros
	public boolean isTomaLinea;
	/**
	 * String fields start as "" so that controlar's length checks can run on a new record.
	 */
	public String cmdTomaLineaRemota="";
	public boolean isIntRemoto;
	public String cmdInternoRemoto="";
	public String prefijoDISA="";
	public String Numero_de_Internos="";
	public String Primer_Interno_en_la_PBX="";
	public String Numerar_Localmente_desde="";
	public String posfijoDISA="";
	public boolean isViaVOIP;
	public String Direccion_SIP="";
	public boolean isViaFXO;
	public String Numero_de_Linea_Fija="";
	public int id_mod_grp_salida;
	public String CODECS="";
	public boolean isViaGsm;
	public String Numero_de_GSM="";
	
	// Fin miembros
	
	@Override
	public void controlar(int pos) throws DescontrolExcepcion 
	{
		// A name still starting with "[AGREGAR" is rejected first. The remote-extension fields are
		// checked only when isIntRemoto is set and all earlier checks pass, in this order:
		// command, local numbering, count, first extension.
		if( getNombre().startsWith("[AGREGAR") )
			throw new DescontrolExcepcion( "El nombre es inválido" );
		else if( this.isViaVOIP && this.Direccion_SIP.length() == 0 )
			throw new DescontrolExcepcion( true , "Dirección SIP" );
		else if( this.isViaFXO && this.Numero_de_Linea_Fija.length() == 0)
			throw new DescontrolExcepcion( true, "Número" );
		else if( this.id_mod_grp_salida <= 0 )
			throw new DescontrolExcepcion( true , "Módulo de Salida" );
		else if( this.isTomaLinea && this.cmdTomaLineaRemota.length() == 0 )
			throw new DescontrolExcepcion( true, "Comando de toma de línea remota" );
		else 
			if( isIntRemoto )
				if( this.cmdInternoRemoto.length() == 0 )
					throw new DescontrolExcepcion( true , "Comando de acceso a interno remoto" );
				else if( this.Numerar_Localmente_desde.length() == 0 ) 
					throw new DescontrolExcepcion( true, "Numerar localmente desde" );
				else if( this.Numero_de_Internos.length() == 0 ) 
					throw new DescontrolExcepcion( true, "Cantidad de internos" );
				else if( this.Primer_Interno_en_la_PBX.length() == 0 )
					throw new DescontrolExcepcion( true, "Primer interno en la PBX" );
	}
}
