/*
 * Translates in both directions between short internal codes and their display texts, using two
 * TreeMaps that are filled lazily on the first lookup in either direction. add writes each pair
 * into both maps, so each code and each text must be unique; a repeated text would leave the
 * reverse map pointing at the later code. Lookups of unknown keys return an empty string, not
 * null.
 */
package Multiway.config;

import java.util.TreeMap;

public class Conversor {

	/**
	 * Both maps stay null until load runs. The null check in each lookup triggers load, and
	 * because load replaces both maps together, the first call in either direction fills them
	 * both.
	 */
	private static TreeMap<String,String> int2Ext=null;
	private static TreeMap<String,String> ext2Int=null;
	
	private static void add(String intName ,String extName) {
		int2Ext.put(intName, extName);
		ext2Int.put(extName, intName);
	}
	
	private static void load() {
		int2Ext=new TreeMap<>();
		ext2Int=new TreeMap<>();
		
		add("C-RMA","Reiniciar menú");
		add("C-CAT","Cambiar tipo de llamada y salir del menú");
		add("C-CATIN","Cambiar tipo de llamada y reiniciar menú");
		add("C-EXIT","Salir del menú");
		add("C-TD1","Enrutar: usar modo 1 a 1 en una llamada");
		add("C-TDP","Enrutar: usar modo 1 a 1 en todas las llamadas");
		add("C-RB1","Enrutar: usar modo 1 a N en una llamada");
		add("C-RBP","Enrutar: usar modo 1 a N en todas las llamadas");
		add("C-RA1","Enrutar: usar modo automático en una llamada");
		add("C-RAP","Enrutar: usar modo automático en todas las llamadas");
		add("C-SELC1","Enrutar: cambiar selección de carrier en una llamada");
		add("C-SELCP","Enrutar: cambiar selección de carrier en todas las llamadas");
		add("C-DMOD","Enrutar: usar un módulo o grupo en esta llamada");
		add("C-DSUC","Usar línea de equipo remoto");
		add("C-DNUM","Llamar a número");
		add("C-DCEL","Llamar a usuario sin control de PBX");
		add("C-GVM","VM: grabar mensaje y finalizar llamada");
		add("C-LVM","VM: oir mensajes sin clave");
		add("C-LVP","VM: oir mensajes con clave");
		add("C-MME","MEX: cambiar modo del usuario sin clave");
		add("C-MMP","MEX: cambiar modo del usuario con clave");
		add("C-GMENU","Grabar locución en \'menúes de usuario\'");
		add("C-OIP","Oir dirección IP del equipo");
		add("C-AMENU","Ir a menú");
		add("C-REINSC","Reingresar llamada sin Caller ID");
		add("C-HANG","Finalizar llamada");
		add("C-DPBXS","Sonar en FXS sin encolamiento");
		add("C-DPBX","Sonar en FXS con encolamiento");
		add("C-TPBXS","Tomar interno PBX (FXO) sin encolamiento");
		add("C-TPBX","Tomar interno PBX (FXO) con encolamiento");
		add("C-DCMX","Llamar a usuario con control de PBX");
		add("C-MGW","Gateway: dar tono de discado");
		add("C-AME","MEX: acceder al interno de la PBX");

		
		add("A-RUT","ENRUTAR");
		add("A-BCID","BLOQUEO CID");
		add("A-GRA","Guardar en el equipo");
		add("A-GYM","Guardar y enviar por email");
		add("A-MAIL","Enviar por email");
		add("A-NOG","Desactivar grabación");
		add("K-SI","SI");
		add("K-NO","NO");
		add("K-IN","Entrante");
		add("K-REIN","Interno de PBX");
		add("K-CDTMF","CID DTMF");
		add("K-CV23","CID FSK");
		
		add("M-CID","Reconoce Caller ID");
		add("M-KEY","Requiere PIN");
		add("M-VO","Esperar prompt de voz + clave");
		
		add("R-MAN","Manual");
		add("R-1Q","Quincenal");
		add("R-1M","Mensual");
		add("R-2M","Bimestral");

		add("C-REP","Discar en módulo sin cambios");
		add("C-AMAN","Modificar y discar en módulo");
		add("C-DCAR","Discado por carrier");
		add("C-DSCAR","Discado por conjunto de carriers");
		add("C-ALIAS","Reemplazar discado");

		
	}
	
	/**
	 * Example: aExterno("K-SI") returns SI, while an unregistered code returns an empty string, so
	 * a caller sees absence as empty text rather than as null.
	 */
	public static String aExterno(String interno) {
		if (int2Ext==null) load();
		String retorno=int2Ext.get(interno);
		if (retorno==null) return "";
		return retorno;
	}
	
	/**
	 * The lookup matches the exact display text, with accents and case included, because TreeMap
	 * compares strings by their natural order; for example, aInterno("Mensual") returns R-1M.
	 */
	public static String aInterno(String externo) {
		if (ext2Int==null) load();
		String retorno=ext2Int.get(externo);
		if (retorno==null) return "";
		return retorno;
	}

}
