/*
 * Turns one traffic log line, split into fields by Linea, into a record of display strings for
 * incoming ('E'), outgoing ('S') and event ('I') calls. The constructors call convertirString,
 * which stores the raw fields through private setters in a fixed order and then builds origen,
 * destino and descripcion with the gen* methods, which read fields set earlier. An optional
 * linkinfo map supplies the origin or PBX exit text for calls whose FXS number is "0". Any
 * exception while reading the fields becomes a ConversionException that carries the whole line.
 */
package Multiway.paneles.trafico;

import Multiway.Cons;
import Multiway.config.Linea;
import Multiway.datos.RegistroDB;
import Multiway.excepciones.ConversionException;

import java.util.HashMap;
import java.util.Vector;

public class RegLineaDeTrafico extends RegistroDB {
	/**
	 * Maps a record key to text for linked or gateway calls; when null, getLinkinfo returns "" for
	 * every key.
	 */
	private HashMap<Integer,String> linkinfo=null;
	
	/**
	 * Static counter shared by every instance and never reset here; each 'I' line takes the next
	 * value, so the first event gets key 1.
	 */
	private static int keyFalsa = 0;
	private char tipoTrafico;
	private String fecha;
	private String hora;
	private int idRegLinkeado;
	private String descripcion;
	private String origen;
	private String destino;
	private String duracion;
	private String salidaPor;
	private String discadoModulo;
	/**
	 * Outgoing result code: 1 shows "Ocupado" and 2 shows "Cancelada" in getDuracionResultado;
	 * other values show the duration.
	 */
	private int resultadoSale;
	private String NroDiscado;
	private String enrutamiento;
	/**
	 * Text after the caller ID, split off by setCallerID and appended to the PBX exit by
	 * setSalidaPBXEntrante.
	 */
	private String disa;
	
	private String callerID;
	private int numTipoLLamada;
	private String esperaMGW;
	private String esperaPBX;
	private String moduloEntrada;
	private String salidaPBX;
	/**
	 * Incoming result code from 0 to 5, turned into text by getResultadoEntrante and
	 * verResultadoEnDestino.
	 */
	private int resultadoEntra;

    public RegLineaDeTrafico(String linea) throws ConversionException {
		super();
		linkinfo = null;
    	convertirString(linea);
    }

    public RegLineaDeTrafico(String linea, HashMap<Integer,String> conLinkInfo) throws ConversionException {
		super();
		linkinfo = conLinkInfo;
    	convertirString(linea);
    }

	private void setFecha(String fecha) {
		this.fecha = fecha;
	}

	private void setHora(String hora) {
		this.hora = hora;
	}

	public String getFechayHora() {
		return fecha + " " + hora;
	}

	/**
	 * Expects yyyymmdd: "12345678" becomes "78/56/1234"; text shorter than 8 characters gives
	 * "NO/SE/SABE".
	 */
	private String aFecha(String fecha) {
    	String dia = "NO";
    	String mes = "SE";
    	String anio = "SABE";
    	if (fecha.length() > 7) {
    		anio = fecha.substring(0,4);
    		mes = fecha.substring(4,6);
    		dia = fecha.substring(6,8);
    	}
    	
    	return dia+"/"+mes+"/"+anio;
	}

	/**
	 * Expects hhmm: "0930" becomes "09:30"; text shorter than 4 characters gives "NO:SE".
	 */
	private String aHora(String hora) {
	    String hs = "NO";
	    String min = "SE";
	    
	    if (hora.length() > 3) {
	    	hs = hora.substring(0,2);
	    	min = hora.substring(2,4);
	    }
	    
    	return hs+":"+min;
	}

    /**
     * Minutes are not wrapped into hours: 125 gives "02:05" and 3725 gives "62:05".
     */
    private String aMinySeg(long segundos) {
    	long min = segundos / 60;
    	long seg = segundos % 60;
    	String sMin, sSeg;
    	
    	if (min < 10) sMin = "0"+min ;  else sMin = String.valueOf(min);
    	if (seg < 10) sSeg = "0"+seg ;  else sSeg = String.valueOf(seg);
    	
    	return sMin+":"+sSeg;
	}

	public char getTipoTrafico() {
		return tipoTrafico;
	}

	public void setTipoTrafico(char tipo) {
		tipoTrafico = tipo;
	}

	@Override
	public String getTipo() {
		switch (getTipoTrafico()) {
		case 'R':
			return "Interno PBX";
		case 'X':
			return "Extensión";
		case 'E':
			return "Entrante";
		case 'S':
			return "Saliente";
		case 'I':
			return "Evento";
		default:
			return "";
		}
	}

	public String getSalidaPor() {
		return salidaPor;
	}

	/**
	 * Codes 1 to 5 pick the module prefix before the number, so (2, "1") gives "GSM1"; any other
	 * code leaves salidaPor as it was.
	 */
	private void setSalidaPor(int tipo, String numero) {
		switch (tipo) {
		case 1:
			salidaPor = "FXO"+numero;
			break;
		case 2:
			salidaPor = "GSM"+numero;
			break;
		case 3:
			salidaPor = "VOIP"+numero;
			break;
		case 4:
			salidaPor = "PORT"+numero;
			break;
		case 5:
			salidaPor = "BUSC"+numero;
			break;
		}
	}

	public String getDuracion() {
		return duracion;
	}

	private void setDuracion(long duracion) {
		this.duracion = aMinySeg(duracion);
	}

    /**
     * Events have no duration; for outgoing or extension calls a busy or cancelled result replaces
     * the duration text.
     */
    public String getDuracionResultado() {
    	char t;
    	
    	t = getTipoTrafico();
    	if (t == 'I')
    	{
    		return ""; // no puede haber duracion en los eventos
    	}
    	if ((t == 'S') || (t == 'X'))
    	{
    		switch (getResultadoSaliente())
    		{
        		case 1: return "Ocupado";
        		case 2: return "Cancelada";
    		}
    	}
		return getDuracion();
    }   	

    public int getResultadoSaliente() {
    	return resultadoSale;
    }

    private void setResultadoSaliente(int resultado) {
    	resultadoSale = resultado;
    }

	public String getNroDiscado() {
		return NroDiscado;
	}

	private void setNroDiscado(String nroDiscado) {
		NroDiscado = nroDiscado;
	}

	public int getIdRegLinkeado() {
		return idRegLinkeado;
	}

	private void setIdRegLinkeado(int idRegLink) {
		idRegLinkeado = idRegLink;
	}

	/**
	 * Returns "" when there is no map, the id is 0 or the key is absent, so callers can test
	 * isEmpty.
	 */
	private String getLinkinfo(int id) {
		if ((linkinfo==null) || (id==0)) return "";
		if (!linkinfo.containsKey(id)) return "";
		return linkinfo.get(id);
	}

	public String getOrigen() {
		return origen;
	}

	private void setOrigen(String org) {
		origen = org;
	}

    /**
     * Needs setKey and setIdRegLinkeado to have run first. "0" means no FXS: an unlinked call
     * shows "Multiway", a linked one looks up this record's own key and falls back to "Gateway".
     * In the gateway view, a module name "FXS_EXTabc" for "FXS3" gives "FXS3 - abc".
     */
    private void genOrigenSaliente(String numFXS) {
    	if (numFXS.equals("0")) 
    	{ 
    		if (idRegLinkeado==0)
    		{
    			origen="Multiway";
    		}
    		else // llamada linkeada, buscar el origen por su key
    		{
    			origen=getLinkinfo(this.getKey());
    			if (origen.isEmpty()) origen="Gateway";
    		}
    	} 
    	else
    	{
    		origen="FXS"+numFXS;
    		if (Cons.EsVistaGatewayVoip()) // si es gw, puede ser mobile extension
    		{
    			String m = Cons.g.getNombreModuloFromTipo(origen); 
    			if (m.startsWith("FXS_EXT"))
    			{
    				origen+=" - "+m.substring("FXS_EXT".length());
    			}
    		}
    	}
    }

    /**
     * Needs setModuloEntrada and setCallerID first; with caller ID "100" on "GSM1" the origin is
     * "GSM1 - 100".
     */
    public void genOrigenEntrante() {
    	if (this.getCallerID().isEmpty())
    	{
    		origen=this.getModuloEntrada();
    	}
    	else
    	{
    		origen=this.getModuloEntrada() + " - " + this.getCallerID();
    	}
    }

    private void genDestinoSaliente() {
		if (this.getModuloDiscado().isEmpty())
		{
			destino=this.getSalidaPor();
		}
		else
		{
			destino=this.getSalidaPor() + " - " + this.getModuloDiscado();
		}
    }

    /**
     * Reads the origin built by genOrigenEntrante. With no PBX exit, a Portero or Buscapersonas
     * origin is moved into the destination: "PORT2 - 100" gives destino "Portero PORT2" and origen
     * "sip:100". Otherwise the destination is the result text, or the PBX exit followed by the
     * Mobile Extension mark.
     */
    private void genDestinoEntrante() {
    	if (this.getSalidaPBX().isEmpty())
    	{
			if (origen.startsWith("PORT"))
    		{
				destino="Portero "+origen.substring(0,5);
				
				origen=origen.substring(5);

				if (origen.startsWith(" - "))
				{
					origen=origen.substring(3);
				}
				
				if (!origen.startsWith("sip:"))
				{
					origen="sip:"+origen;
				}
    		} else 
    		{
    			if (origen.startsWith("BUSC"))
        		{
    				destino="Buscapersonas "+origen.substring(0,5);
    				
    				origen=origen.substring(5);

    				if (origen.startsWith(" - "))
    				{
    					origen=origen.substring(3);
    				}
					if (!origen.startsWith("sip:"))
					{
    					origen="sip:"+origen;
					}
        		} else
        		{
        			destino=this.getResultadoEntrante();
        		}
    		}
    	}
    	else
    	{
			if (!verResultadoEnDestino().isEmpty())
				destino=this.getSalidaPBX() + " - " + verResultadoEnDestino();
			else
				destino=this.getSalidaPBX();
    	}
    }

	private void setDestino(String dest) {
		destino = dest;
	}

	public String getDestino() {
		return destino;
	}

	public String getModuloDiscado() {
		return discadoModulo;
	}

	private void setModuloDiscado(String moduloDiscado) {
		discadoModulo = moduloDiscado;
	}

	public String getRuteo() {
		return enrutamiento;
	}

	private void setRuteo(String ruteo) {
		enrutamiento = ruteo;
	}

	private void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getDescripcion() {
		return descripcion;
	}

    /**
     * Must run after the Portero correction in convertirString so it uses the final destination.
     * Outside the gateway view, number "123", destination "GSM1" and route "r" give "[123]=> GSM1
     * (r)".
     */
    private void genDescripcionSaliente() {
    	if (Cons.EsVistaGatewayVoip())
    	{
    		descripcion = getDestino();
    	} else
    	{
    		if (getNroDiscado().isEmpty()) 
    			descripcion="";
    		else       
    			descripcion="["+getNroDiscado()+"]" + "=> ";
        	descripcion=descripcion+getDestino();
        	if (!getRuteo().isEmpty())
        	{
        		descripcion=descripcion+" ("+getRuteo()+")";
        	}
    	}
    }

    /**
     * Outside the gateway view the call type name is added in brackets, with a space only when the
     * destination is not empty.
     */
    private void genDescripcionEntrante() {
   		descripcion=getDestino();

   		if (!Cons.EsVistaGatewayVoip())
   		{
   			if (!getTipoDeLLamadaEntrante().isEmpty())
   			{
   				if (!descripcion.isEmpty()) descripcion+=" ";
   				descripcion+="("+getTipoDeLLamadaEntrante()+")";
   			}
   		}
    }

	public String getCallerID() {
		return callerID;
	}

	// separa el callerID del resto (disa), que va despues del primer espacio
	private void setCallerID(String callerID) {
		// With a " (" the split moves to the first space after it: "100 (a) 200" gives caller ID
		// "100 (a)" and disa "200". Must run before setSalidaPBXEntrante, which reads disa.
		int n;
		
		n=callerID.indexOf(" (");
		if (n>=0) n=callerID.indexOf(" ",n+2); else n=callerID.indexOf(" ");
		if( n>=0) {
			disa = callerID.substring(n+1);
			this.callerID=callerID.substring(0,n);
		} else {
			disa = "";
			this.callerID = callerID;
		}
	}

	private int getNumTipoLLamada() {
		return numTipoLLamada;
	}

	private void setNumTipoLLamada(int categoria) {
		numTipoLLamada = categoria;
	}

	/**
	 * The stored call type is 1-based, so 1 reads entry 0 of listaDbTipoLlamada.
	 */
	public String getTipoDeLLamadaEntrante() {
		return Cons.d.listaDbTipoLlamada.getNombre(getNumTipoLLamada()-1);
	}

	public String getEsperaMGW() {
		return esperaMGW;
	}

    /**
     * Incoming calls show both waits in the router view as "MGW / PBX"; 'R' calls show only the
     * MGW wait; every other type shows "".
     */
    public String getEspera() {
    	if (getTipoTrafico() == 'E')
    	{
    		if (Cons.EsVistaEnrutador())
    		{
    			return getEsperaMGW() + " / " + getEsperaPBX();
    		} else 
    		{
    			return getEsperaMGW();
    		}
    	} else
    	{
    		if (getTipoTrafico() == 'R')
    		{
    			return getEsperaMGW();
    		}
    	}
    	
    	return "";
    }

	private void setEsperaMGW(int esperaMultigateway) {
		esperaMGW = ""+esperaMultigateway;
	}

	public String getEsperaPBX() {
		return esperaPBX;
	}

	private void setEsperaPBX(int esperaPBX) {
		this.esperaPBX = ""+esperaPBX;
	}

	public String getModuloEntrada() {
		return moduloEntrada;
	}

	private void setModuloEntrada(int tipo, String numero) {
		switch (tipo) {
		case 1:
			moduloEntrada  = "FXO"+numero;
			break;
		case 2:
			moduloEntrada = "GSM"+numero;
			break;
		case 3:
			moduloEntrada = "VOIP"+numero;
			break;
		case 4:
			moduloEntrada = "PORT"+numero;
			break;
		case 5:
			moduloEntrada = "BUSC"+numero;
			break;
		}
	}

	public void setModuloEntrada(String modIn) {
		moduloEntrada=modIn;
	}

	public String getSalidaPBX() {
		return salidaPBX;
	}

	private void setSalidaPBX(String salidaPBX) {
		this.salidaPBX = salidaPBX;
	}

    /**
     * "0" takes the PBX exit from linkinfo by this record's key, which may be "". Otherwise the
     * FXS name gets the module suffix in the gateway view, or the disa text in any other view.
     */
    private void setSalidaPBXEntrante(String numFXS) {
    	if (numFXS.equals("0")) 
    	{ // VoIP, originada en gateway
    		setSalidaPBX(getLinkinfo(this.getKey()));
    	} 
    	else 
    	{
    		String s;
    		
    		s = "FXS"+numFXS; 
    		
    		if (Cons.EsVistaGatewayVoip())
    		{
    			String m = Cons.g.getNombreModuloFromTipo(s);
    			if (m.startsWith("FXS_EXT"))
    			{
    				s+=" - "+m.substring("FXS_EXT".length());
    			}
    		} else
    		{
    			if (!disa.isEmpty())
    			{
    				s+=" - "+disa;
    			}
    		}
    		
    		setSalidaPBX(s);
    	}
    }

	/**
	 * Codes outside 0 to 5 give "?"; code 1 gives "" on purpose.
	 */
	private String getResultadoEntrante() {
		String res="?";
		
		switch (resultadoEntra)
		{
		case 5:
			res="Mobile Extension";
			break;
		case 4: 
			res="Gateway";
			break;
		case 3: 
			res="MW remoto";
			break;
		case 2: 
			res="Voicemail";
			break;
		case 1: 
			res="";
			break;
		case 0: 
			res="Derivada a módulo";
			break;
		}
		
		return res;
	}

	private String verResultadoEnDestino () {
		if (resultadoEntra == 5)
		{
			return " (MEXT)";
		}
		
		return "";
	}

	private void setResultadoEntrante(int resultado) {
		resultadoEntra = resultado;
	}

    private void convertirString (String lineaOrigen) throws ConversionException {
    	Linea linea = new Linea(lineaOrigen);
    	Vector<String> cadena = linea.getVector();
    							
       	try {
    		setTipoTrafico(cadena.get(0).charAt(0));
       		switch (getTipoTrafico()) {
       		case 'E':
       			// campos: id, fecha, hora, callerID, espera MGW, espera PBX, duracion,
       			// tipo y num de entrada, FXS de salida, resultado, tipo de llamada [, tovoip]
       			setKey(Integer.parseInt(cadena.get(1)));
       			setFecha(aFecha(cadena.get(2)));
       			setHora(aHora(cadena.get(3)));
       			setCallerID(cadena.get(4));
       			setEsperaMGW(Integer.parseInt(cadena.get(5)));
       			setEsperaPBX(Integer.parseInt(cadena.get(6)));
       			setDuracion(Long.parseLong(cadena.get(7)));
       			setModuloEntrada(Integer.parseInt(cadena.get(8)), cadena.get(9));
       			setSalidaPBXEntrante(cadena.get(10));
       			setResultadoEntrante(Integer.parseInt(cadena.get(11)));
       			setNumTipoLLamada(Integer.parseInt(cadena.get(12)));
       			
       			// The tovoip field is optional; a 13-field line stores "".
       			if (cadena.size() > 13)
       			{
       				setTovoip(cadena.get(13));
       			} else
       			{
       				setTovoip("");
       			}

       			genOrigenEntrante();
       			genDestinoEntrante();
       			genDescripcionEntrante();
    					           
       			break;
       		case 'S':
       			setKey(Integer.parseInt(cadena.get(1)));
       			setFecha(aFecha(cadena.get(2)));
       			setHora(aHora(cadena.get(3)));
       			setDuracion(Integer.parseInt(cadena.get(4)));
       			setResultadoSaliente(Integer.parseInt(cadena.get(5)));
       			setNroDiscado(cadena.get(6));
       			setIdRegLinkeado(Integer.parseInt(cadena.get(11)));
       			
       			genOrigenSaliente(cadena.get(7));
       			
       			setSalidaPor(Integer.parseInt(cadena.get(8)),cadena.get(9));
       			setModuloDiscado(cadena.get(10));
       			setRuteo(cadena.get(12));

       			genDestinoSaliente();
       			
    		   	// correccion para monitoreo de entradas via Portero. agrego "Timbre"
    		   	if ((origen.equals("Multiway")) && (salidaPor.startsWith("PORT")))
    		   	{
    		   		origen=salidaPor+" - Timbre";
    		   		if (destino.startsWith("PORT"))
    		   		{
    		   			destino=destino.substring(5);
        				if (destino.startsWith(" - "))
        				{
        					destino=destino.substring(3);
        				}
    		   		}
    		   	}
       			
       			genDescripcionSaliente();
           	
       			break;
       		case 'I':
       			// Prefix increment so the counter is updated before its value becomes the key.
       			setKey(++keyFalsa);
       			setFecha(aFecha(cadena.get(1)));
       			setHora(aHora(cadena.get(2)));
       			setDescripcion(cadena.get(3));
       			setOrigen("");
       			setDestino("");
       			break;
    		}
    	} catch (Exception e) {
    		throw new ConversionException("Error de formato al leer el tráfico: " + lineaOrigen);
    	}
    }
	public String getTovoip() {
		return tovoip;
	}
	public void setTovoip(String tovoip) {
		this.tovoip = tovoip;
	}

	/**
	 * Set only for 'E' lines; other types leave it null.
	 */
	private String tovoip;
}
