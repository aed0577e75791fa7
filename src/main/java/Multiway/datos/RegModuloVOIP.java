/*
 * Holds the configuration of one VoIP external module: SIP server and credentials, a bit mask of
 * outgoing codecs, SIP registration flags, caller-ID and DTMF sending options, and audio levels.
 * The constructor fills in defaults. getLectura then overwrites them from a positional vector of
 * strings, giving defaults to trailing fields that shorter vectors lack, and controlar validates
 * the result. postAgregar and preBorrar keep the module's key in the two catch-all external groups
 * of the shared Cons.d store, and getFXS_ExtensionVOIP finds which configured FXS module points at
 * this one.
 */
package Multiway.datos;

import Multiway.Cons;
import Multiway.config.Conversor;
import Multiway.excepciones.DeformeException;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.resumen.EstadoInstaladoPeroNOConfigurado;

import java.util.Vector;

@SuppressWarnings("unused")
public class RegModuloVOIP extends RegModuloExterno{
	
	public static final String prefijoExtensionVoIP= "VOIP_EXT";
	public static final String prefijoTrunkVoIP= "VOIP_TRUNK";
	
	// Compresores & Others //
	public static final int CODEC_G729= 	( 1 << 0 );
	public static final int CODEC_G726= 	( 1 << 1 );
	
	public static final int CODEC_G711mu= 	( 1 << 2 );
	public static final int CODEC_G711A= 	( 1 << 3 );
	
	/**
	 * CODEC_ALL covers only the four codec bits 0 to 3 (value 15), while CODEC_SEND_SIL and
	 * CODEC_G729_6_WAN are extra option bits, so controlar needs at least one bit of this mask to
	 * be set.
	 */
	public static final int CODEC_ALL= 		( CODEC_G729 | CODEC_G726 | CODEC_G711mu | CODEC_G711A );
	public static final int CODEC_G711x2= 	( CODEC_G711mu | CODEC_G711A );
	
	public static final int CODEC_SEND_SIL= ( 1 << 4 ); // envía el SIL
	
	/**
	 * When this bit is set, controlar also requires a G711 bit, per its message about calls over
	 * LAN.
	 */
	public static final int CODEC_G729_6_WAN= (1 << 5);

	// Servicio de VoIP:
	public boolean Habilitado;
	
	
	private String Servidor;
	private String NombreUsuario;
	private String AuthUsuario;
	private String Contraseña;
	private String Proxy;
	
	public boolean Add99aCID;
	
	public int CodecSalida;				// máscara de bits de los CODEC_*
	
	public boolean registraSIP;
	public boolean usarSoloSiRegistra;
	public boolean soloIPsconocidos;
	
	public boolean forzarContIPLAN;
	public int desvioModulo;
	public int desvioGrupo;
	public int metodoEnvioCID;
	public int comoEnvioCID;
	public int metodoEnvioDTMF;
	
	// Audio
	public int nivelAudioIn;
	public int nivelAudioOut;

	// ---------------------------------------------- //
	// - Campos Especiales Para Cada Extensión Voip -- //
	// ---------------------------------------------- //
	public boolean EsExtensionVoip= false;
	// -------------------------------------------------- //
	// ---------------------------------------------- //
	// - Campos Especiales Para Cada Trunk Voip    --- //
	// ---------------------------------------------- //
	public boolean EsTrunkVoip= false;
	// -------------------------------------------------- //
	
	
	
	public RegModuloVOIP()
		{
			this.setID_Plan_Contratado( 0 );
			this.Habilitado= true;
			this.setNombre("");
			
			this.setServidor("");
			this.setNombreUsuario("");
			this.setAuthUsuario("");
			this.setContraseña("");
			this.setProxy("");
			this.setLeer_CID(true);
			
			// The default mask is 1|2|4|8|32 = 47: all four codecs plus the WAN bit, which passes
			// both codec checks in controlar.
			this.CodecSalida= ( CODEC_G711mu | CODEC_G711A | CODEC_G729 | CODEC_G726 | CODEC_G729_6_WAN );
			this.registraSIP= false;
			this.usarSoloSiRegistra= true;
			this.soloIPsconocidos= false;
			this.forzarContIPLAN= false;
			this.desvioModulo= 0;
			this.desvioGrupo= 0;
			
			this.metodoEnvioCID= 0;
			this.comoEnvioCID= 0;
			
			this.metodoEnvioDTMF= 0;
			// 16 is also the fallback getLectura uses when the stored vector has no audio levels.
			this.nivelAudioIn= 16;
			this.nivelAudioOut= 16;
		}
	
	/**
	 * Package-private constructor that starts from the public defaults, sets the type and marks
	 * the module installed but not configured.
	 */
	RegModuloVOIP(String tipo)
		{
			this();
			this.setTipo( tipo );
			this.setEstadoModulo(new EstadoInstaladoPeroNOConfigurado());
		}
		

	// * * * * * * * * * * * * * * * * * * *
	// * *         Métodos Públicos        *
	// * * * * * * * * * * * * * * * * * * *
	
	@Override
	public String getPrefijo() 
		{	return "VOIP"; }
	
	public void setLeer_CID( boolean leerCID )
		{	
			// The CID reading flag is stored in Add99aCID; there is no separate field for it.
			if( leerCID )  Add99aCID= true;
			else Add99aCID= false;
		}
	
	@Override
	public String getHabilitado()
		{	if( this.Habilitado )
				 return "SI";
			else return "NO";
		}
	@Override
	public void setHabilitado( String habil )
		{
			// Only the exact string "SI" enables the module; any other value, including "si" or
			// "", disables it.
			if( habil.equals("SI") ) Habilitado= true;
			else Habilitado= false;
		}
	
	// Control de Posibles Modificaciones de Configuración    //
	@Override
	public void postAgregar()
		{
			// Al configurar uno nuevo, se agrega al grupo externo CUALQUIER MODULO EXTERNO y CUALQUIER MODULO VOIP  //
			for( RegGrupoRedExterna grup: Cons.d.listaDbGrupoExterno.getListado() )
				if( grup.getNombre().equals("Cualquier Modulo Externo") || grup.getNombre().equals("Cualquier Modulo VOIP") )
					grup.ID_Modulos_Red_Externa.add( this.getKey() );
		}
	
	@Override
	public void preBorrar()
		{
			// The cast to Integer makes this call remove(Object), which drops the key value,
			// instead of remove(int), which would drop the element at that index. A failure on one
			// group is swallowed, so the loop goes on.
			for( RegGrupoRedExterna grup: Cons.d.listaDbGrupoExterno.getListado() )
				{	if( grup.getNombre().equals("Cualquier Modulo Externo") || grup.getNombre().equals("Cualquier Modulo VOIP") )
						try{ grup.ID_Modulos_Red_Externa.remove( (Integer) this.getKey() ); 
						} catch( Exception e ) {}
				}
		}

	@Override
	public void controlar( int pos ) throws DescontrolExcepcion
		{
			// ---------------------------------------------- //
			// ----------- Panel Extension VO-IP ------------- //
			// ---------------------------------------------- //
			if( EsExtensionVoip )
				{
					// Extensions need the user name even when registraSIP is off; checks run in
					// order and the first failure is the one reported.
					if( NombreUsuario.length()==0 ) throw new DescontrolExcepcion( true, "Extensión / contacto" );
				}
			// ---------------------------------------------- //
			Cons.verificar_nombre_modgrp( getNombre(), 3);
			// ---------------------------------------------- //
				 if( registraSIP )
					{ if( Servidor.length() == 0 ) throw new DescontrolExcepcion( true, "Servidor SIP" );
					  else if( NombreUsuario.length() == 0 ) throw new DescontrolExcepcion( true, "Extensión / contacto" ); }
			// ---------------------------------------------- //
				 if( (CodecSalida & CODEC_ALL) == 0 )
					 throw new DescontrolExcepcion("Debe indicar al menos un CODEC saliente");
				 
				 // Example: mask 33 (32|1) has a codec and passes the previous check, but it has
				 // no G711 bit (33 & 12 = 0), so it is rejected.
				 if( (CodecSalida & CODEC_G729_6_WAN) != 0 && (CodecSalida & CODEC_G711x2) == 0 ) 
					 throw new DescontrolExcepcion("Debe indicar al menos un CODEC G711 a usar en llamadas por LAN");
		}
	@Override
	public String getObligatorio()
	{ 	if( EsExtensionVoip ) return "Extensión / contacto";
		else return "Nombre";
	}
	
	/**
	 * Any exception while reading, such as a non-numeric codec mask or a missing index, is
	 * replaced by a DeformeException with a fixed message.
	 */
	@Override
	public void getLectura(Vector<String> vector) throws DeformeException
	{	try {
				// Positions are fixed: 0 key, 1 name, 2 plan ID, 3 enabled, 4 CID flag, 5 server,
				// 6 user, 7 password, 8 codec mask as decimal text, 9 to 11 SIP flags, and 12 and
				// 13 the forward module and group.
				setKey( getIDCadena(vector, 0) );
				setNombre( getStringCadena(vector, 1) );
				setID_Plan_Contratado( getIDCadena(vector, 2) );
				
				setHabilitado( Conversor.aExterno( getStringCadena(vector, 3) ) );
				setLeer_CID( getBoolCadena(vector, 4) );
				setServidor( getStringCadena(vector, 5) );
				setNombreUsuario( getStringCadena(vector, 6) );
				setContraseña( getStringCadena(vector, 7) );
				
				this.CodecSalida= Integer.parseInt( getStringCadena(vector, 8) );
				this.registraSIP= getBoolCadena( vector, 9);
				this.usarSoloSiRegistra= getBoolCadena( vector, 10);
				this.soloIPsconocidos= getBoolCadena( vector, 11);
				
				this.desvioModulo= getIDCadena( vector, 12);
				this.desvioGrupo= getIDCadena( vector, 13 );
				
				// Trailing fields are optional: size > 15 means indices 14 and 15 both exist, and
				// shorter vectors get explicit defaults instead of relying on earlier values.
				if( vector.size() > 15 )
					{	this.nivelAudioIn= getIntCadena( vector, 14);
						this.nivelAudioOut= getIntCadena( vector, 15);
					}
				else
					{	this.nivelAudioIn= 16;
						this.nivelAudioOut= 16;
					}
				if( vector.size() > 16 ) this.setProxy( getStringCadena( vector, 16) );
				else this.setProxy("");
				
				if( vector.size() > 17 ) 
					this.setAuthUsuario( getStringCadena( vector, 17 ) );
				else this.setAuthUsuario("");
				
				if( vector.size() > 18 )
					this.forzarContIPLAN= getBoolCadena( vector, 18 );
				else this.forzarContIPLAN= false;
				
				// nibble bajo: método de envío del CID; resto: cómo se envía
				if( vector.size() > 19 )
					{	int codComando= getIntCadena( vector, 19 );
						// Example: 35 (0x23) gives metodoEnvioCID 3 and comoEnvioCID 2.
						this.metodoEnvioCID= (codComando & 0x0F);
						this.comoEnvioCID= codComando >> 4;
					}
				else 
					{	this.metodoEnvioCID= 0;
						this.comoEnvioCID= 0;
					}
				
				// Only the lowest bit of index 21 is kept, so metodoEnvioDTMF is 0 or 1; when the
				// index is absent the field keeps its current value.
				if( vector.size() > 21 )
					{	int codComando= getIntCadena( vector, 21 );
						this.metodoEnvioDTMF= (codComando & 0x01);
					}
				
				} catch( Exception e ) { throw new DeformeException( "Error al leer la configuración de módulos VoIP" ); }
	}
	@Override
	public boolean isTipoConecIntPBX()
		{	return false; }
	
	// * * * * * * * * * * Getter & Setter * * * * * * * * * *  // 
	public void setServidor( String servidor ) 			{ this.Servidor= servidor; }
	public String getServidor() 						{ return this.Servidor; }
	
	public void setNombreUsuario( String nombreUsuario ){ this.NombreUsuario= nombreUsuario; }
	public String getNombreUsuario() 					{ return this.NombreUsuario; } 
	
	public void setAuthUsuario(String authUsuario) 		{ AuthUsuario = authUsuario; }
	public String getAuthUsuario() 						{ return AuthUsuario; }
	
	public void setContraseña( String contraseña ) 		{ this.Contraseña = contraseña; }
	public String getContraseña() 						{ return this.Contraseña; }

	/**
	 * True only when id equals this module's plan ID.
	 */
	@Override
	public boolean usaId(int id)
		{ if( id == this.getID_Plan_Contratado() ) return true; else return false; }

	public String getProxy() {return Proxy;}
	public void setProxy(String proxy) {Proxy = proxy;}
	
	/**
	 * Returns str followed by "tipo: nombre" of the first configured FXS module whose
	 * ID_Extension_VOIP equals this key, or "" when none matches or the key is 0.
	 */
	public String getFXS_ExtensionVOIP( String str )
		{	int id= this.getKey();
			if( id != 0 )
				{	for( int e1= 0; e1 < Cons.d.getCantidadFXSconfigurados(); e1++ )
						{	RegModuloFXS mf= Cons.d.modulosInternos.modFXS.getListado().get(e1);
							if( id == mf.ID_Extension_VOIP )
								return(str+mf.getTipo()+": "+mf.getNombre() );
						}
					return "";
				}
			else return "";
		}

}
