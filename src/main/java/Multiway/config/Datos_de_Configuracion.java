package Multiway.config;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegBandaHoraria;
import Multiway.datos.RegBloqueo;
import Multiway.datos.RegCarrier;
import Multiway.datos.RegColadeEspera;
import Multiway.datos.RegConjuntoDeCarriers;
import Multiway.datos.RegDatosEquipo;
import Multiway.datos.RegDiaFeriado;
import Multiway.datos.RegEnrutEntrante;
import Multiway.datos.RegEnrutVOIPSaliente;
import Multiway.datos.RegEstadoModulosEquipo;
import Multiway.datos.RegGrupoRedExterna;
import Multiway.datos.RegGrupoRedInterna;
import Multiway.datos.RegMenuEntrante;
import Multiway.datos.RegMenuSaliente;
import Multiway.datos.RegModuloFXO;
import Multiway.datos.RegPBXremota;
import Multiway.datos.RegPlan;
import Multiway.datos.RegReglaDiscadoSaliente;
import Multiway.datos.RegRingDet;
import Multiway.datos.RegTimbre;
import Multiway.datos.RegTipoLlamada;
import Multiway.datos.RegUsuario;
import Multiway.datos.RegVOIPentrante;

import java.util.Vector;

/**
 * Clase para manejar todos los datos de configuración del equipo en RAM.
 * Las bases de datos son listas conteniendo todas las tuplas de la base de datos; cuando una lista cambia
 * se puede notificar el cambio a quienes la observan.
 */
public class Datos_de_Configuracion {


	// configuraciones de enrutamiento
	/** modo inicial del ruteo automatico saliente */
	public int modoInicialRuteoSaliente;
	/** modo de fin de discado del ruteo automatico saliente */
	public int modoFinDiscado;
	
	// Configuracion de modulos internos y externos
	/** configuracion de los modulos externos (FXO, GSM, VOIP) */
	public ConfigModuloExterno modulosExternos;
	/** configuracion de los modulos internos (FXS) */
	public ConfigModuloInterno modulosInternos;

	
	// ---- LISTAS de datos de registros para almacenar los datos de configuración de enrut saliente, modulos externos, etc -------------
	
	/** lista DB de planes de numeración */
	public ListaRegDB<RegPlan> listaDbPlanes;
	/** lista DB de grupos de enrutamiento para uso con modulos externos */
	public ListaRegDB<RegGrupoRedExterna> listaDbGrupoExterno;
	/** lista DB de grupos de interfaces internas asignadas a grupos de enrutamiento interno */
	public ListaRegDB<RegGrupoRedInterna> listaDbGrupoInterno;
	/** lista DB de tipos de llamadas (tablas de ruteo) */
	public ListaRegDB<RegTipoLlamada> listaDbTipoLlamada;
	/** lista DB de Comandos del menu de menuSaliente */
	public ListaRegDB<RegMenuSaliente> listaDbCmdMenuSale;
	/** lista DB de Bloqueos(numeros permitidos) */
	public ListaRegDB<RegBloqueo> listaDbBloqueoPermit;
	/** lista DB de Bloqueos(numeros prohibidos) */
	public ListaRegDB<RegBloqueo> listaDbBloqueoProhib;
	/** lista DB de usuarios */
	public ListaRegDB<RegUsuario> listaDbUsuarios;
	/** lista DB de bandas horarias */
	public ListaRegDB<RegBandaHoraria> listaDbBandaHoraria;
	/** lista DB de PBX remotas */
	public ListaRegDB<RegPBXremota> listaDbPBXremota;
	/** lista DB de datos de carriers */
	public ListaRegDB<RegCarrier> listaDbCarriers;
	/** lista DB de conjunto de carriers */
	public ListaRegDB<RegConjuntoDeCarriers> listaDbConjuntoCarr;
	/** lista DB de reglas de discado saliente automaticas */
	public ListaRegDB<RegReglaDiscadoSaliente> listaDbReglasAutom;
	/** lista DB de comandos especiales  */
	public ListaRegDB<RegReglaDiscadoSaliente> listaDbCmdEspeciales;
	/** lista DB de enrutamientos entrantes a destino final */
	public ListaRegDB<RegEnrutEntrante> listaDbEnrutEntra;
	/** lista DB de enrutamientos (menuEntrante) entrantes para autoatenciones */
	public ListaRegDB<RegMenuEntrante> listaDbMenuEntra;
	/** lista DB de enrutamientos de salida por VOIP */
	public ListaRegDB<RegEnrutVOIPSaliente> listaDbEnrutVOIPSale;
	/** lista de DB de enrutamientos de llamadas entrantes por VOIP */
	public ListaRegDB<RegVOIPentrante> listaDbVOIPentrante;
	/** lista de DB de días feriados */
	public ListaRegDB<RegDiaFeriado> listaDbFeriados;
	/** lista de DB de timbres */
	public ListaRegDB<RegTimbre> listaDbTimbres;
	/** lista de DB de "detecciones de timbres" (Ring_Det) */
	public ListaRegDB<RegRingDet> listaDbRingDet;
	
	// -------------------------- otras configuraciones de modulos externos y de enrutamiento, etc  --------------------------------------
	/** propiedades de la configuración de los mensajes de voz */
	public ConfigLocucionesVM mensajedeVoz;
	/** propiedades de la configuración de los mensajes de alarma */
	public ConfigMensajeDeAlarma mensajeAlarma;
	/** propiedades de la configuración de conexión a la red */
	public ConfigConexionALaRed conexionRed;
	/** propiedades de la configuración del ruteo automatico del menu saliente */
	public ConfigEnrutSalienteBasico cfgMenuSaliente;
	/** propiedades del Multiway Local */
	public ConfigMultiwayLocal multiwayLocal;
	/** configuraciones de la cola de espera */
	public RegColadeEspera colaEspera;
	/** configuraciones de reglas de enrutamiento entrante por VOIP */
	public ConfigEnrutVOIPEntrante enrutVoip;
	/** datos de identificación del equipo */
	public RegDatosEquipo regDatosEquipo;
	/** configuración de la tabla de bloqueo por Caller-ID */
	public ConfigBloqueoCID configBloqueoCID;
	/** configuración del servidor SMTP para notificaciones por email */
	public ConfigSMTP configSMTP;
	
	/** lista de archivos de locucion del servidor de mensajes de voz que están en el equipo */
	public Vector<String> archivosVoz;
	
	
	// configuracion de timers
	
	/** tiempo en segundos de espera del primer digito */
	public int espera1erDigito;
	/** tiempo en segundos de espera entre dígitos */
	public int esperaNextDigito;
	/** tiempo en segundos de espera máxima de discado saliente */
	public int esperaMaximaDiscadoSaliente;
	/** tiempo en segundos de espera máxima de discado entrante */
	public int esperaMaximaDiscadoEntrante;
	/** tiempo en segundos que se puede sostener un puente entre modulos de FXO */
	public int maxTiempoPuenteFXO;
	/** si el sistema esta configurado para pasar los dias feriados */
	public boolean isPasarFeriados;
	
	// constantes - default
	/** tiempo default en segundos de espera del 1er digito */
	public final static int DEF_ESPERA_1_DIG = 10;
	/** tiempo default en segundos de espera entre dígitos */
	public final static int DEF_ESPERA_N_DIG = 3;
	/** tiempo default en segundos para marcado dentro del menu saliente */
	public final static int DEF_ESPERA_MENU_SAL = 7;
	/** tiempo default en segundos para marcado dentro de las opciones de los menues automaticos entrantes */
	public final static int DEF_ESPERA_MENU_ENT = 5;
	/** tiempo default en segundos para mantener puentes entre FXO's */
	public final static int DEF_ESPERA_FXO_FXO = 20;
	/** tiempo default para abrir puerta */
	public final static int DEF_T_ABRIR_PUERTA = 50;
	/** tiempo default de llamada de portero */
	public final static int DEF_T_LLAMA_PORT = 120;
	/** tiempo default de audio de portero */
	public final static int DEF_T_AUDIO_PORT = 120;

	// constructor
	/** Constructor */
	public Datos_de_Configuracion() {
		// Every list is created only here; resets clear them in place, so each ListaRegDB instance
		// lives as long as this object. Each list is named one by one in the notification,
		// anulación and reset methods, so a new list must be added to all of them.
		listaDbPlanes=                new ListaRegDB<RegPlan>();
		listaDbGrupoExterno=          new ListaRegDB<RegGrupoRedExterna>();
		listaDbGrupoInterno=          new ListaRegDB<RegGrupoRedInterna>();
		listaDbTipoLlamada=           new ListaRegDB<RegTipoLlamada>();
		listaDbCmdMenuSale=           new ListaRegDB<RegMenuSaliente>();
		listaDbBloqueoPermit=         new ListaRegDB<RegBloqueo>();
		listaDbBloqueoProhib=         new ListaRegDB<RegBloqueo>();
		listaDbUsuarios=              new ListaRegDB<RegUsuario>();
		listaDbBandaHoraria=          new ListaRegDB<RegBandaHoraria>();
		listaDbPBXremota=             new ListaRegDB<RegPBXremota>();
		listaDbCarriers=              new ListaRegDB<RegCarrier>();
		listaDbConjuntoCarr=          new ListaRegDB<RegConjuntoDeCarriers>();
		listaDbReglasAutom=           new ListaRegDB<RegReglaDiscadoSaliente>();
		listaDbCmdEspeciales=         new ListaRegDB<RegReglaDiscadoSaliente>();
		listaDbEnrutEntra=            new ListaRegDB<RegEnrutEntrante>();
		listaDbMenuEntra=             new ListaRegDB<RegMenuEntrante>();
		listaDbEnrutVOIPSale=         new ListaRegDB<RegEnrutVOIPSaliente>();
		listaDbVOIPentrante=          new ListaRegDB<RegVOIPentrante>();
		listaDbFeriados=              new ListaRegDB<RegDiaFeriado>();
		listaDbTimbres=               new ListaRegDB<RegTimbre>();
		listaDbRingDet=               new ListaRegDB<RegRingDet>();

		// Both module configs must exist before the reset below, which with resetModulos true
		// calls their resetOtrasConfiguraciones.
		modulosExternos = new ConfigModuloExterno();
		modulosInternos = new ConfigModuloInterno();

		// resetear el estado de TODO
		resetOtrasConfiguraciones(true, true, true);

		
	}
	
	/**
	 * setter de notificacion de todas las listas DB
	 * @param notificaciones nuevo estado de notificaciones (on/off)
	 */
	public void setNotificacionListasDB(boolean notificaciones) {
		
		// This only switches the flag and sends no notification; the module configs pass the same
		// flag on to their own lists.
		listaDbPlanes.notificarOn		= notificaciones;
		listaDbGrupoExterno.notificarOn = notificaciones;
		listaDbGrupoInterno.notificarOn = notificaciones;
		listaDbTipoLlamada.notificarOn	= notificaciones;
		listaDbCmdMenuSale.notificarOn = notificaciones;
		listaDbBloqueoPermit.notificarOn = notificaciones;
		listaDbBloqueoProhib.notificarOn = notificaciones;
		listaDbUsuarios.notificarOn		= notificaciones;
		listaDbBandaHoraria.notificarOn	= notificaciones;
		listaDbPBXremota.notificarOn	 = notificaciones;
		listaDbCarriers.notificarOn		 = notificaciones;
		listaDbConjuntoCarr.notificarOn	 = notificaciones;
		listaDbReglasAutom.notificarOn	 = notificaciones;
		listaDbCmdEspeciales.notificarOn = notificaciones;
		listaDbEnrutEntra.notificarOn = notificaciones;
		listaDbMenuEntra.notificarOn = notificaciones;
		listaDbEnrutVOIPSale.notificarOn = notificaciones;
		listaDbVOIPentrante.notificarOn = notificaciones;
		listaDbFeriados.notificarOn = notificaciones;
		listaDbTimbres.notificarOn = notificaciones;
		listaDbRingDet.notificarOn = notificaciones;
		
		modulosExternos.setNotificacionListasDB(notificaciones);
		modulosInternos.setNotificacionListasDB(notificaciones);

	}

	/**
	 * Notificar todas las listas DB
	 */
	public void notificarTodasLasListasDB() {

		listaDbPlanes.notificarCambio();
		listaDbGrupoExterno.notificarCambio();
		listaDbGrupoInterno.notificarCambio();
		listaDbTipoLlamada.notificarCambio();
		listaDbCmdMenuSale.notificarCambio();
		listaDbBloqueoPermit.notificarCambio();
		listaDbBloqueoProhib.notificarCambio();
		listaDbUsuarios.notificarCambio();
		listaDbBandaHoraria.notificarCambio();
		listaDbPBXremota.notificarCambio();
		listaDbCarriers.notificarCambio();
		listaDbConjuntoCarr.notificarCambio();
		listaDbReglasAutom.notificarCambio();
		listaDbCmdEspeciales.notificarCambio();
		listaDbEnrutEntra.notificarCambio();
		listaDbMenuEntra.notificarCambio();
		listaDbEnrutVOIPSale.notificarCambio();
		listaDbVOIPentrante.notificarCambio();
		listaDbFeriados.notificarCambio();
		listaDbTimbres.notificarCambio();
		listaDbRingDet.notificarCambio();

		modulosExternos.notificarTodasLasListasDB();
		modulosInternos.notificarTodasLasListasDB();

	}
	
	/**
	 * Anular la notificacion de cambio del objeto en TODOS las listaDB
	 */
	public void anularCambioEnTodasLasListasDB() {
		
		listaDbPlanes.set_nocambio();
		listaDbGrupoExterno.set_nocambio();
		listaDbGrupoInterno.set_nocambio();
		listaDbTipoLlamada.set_nocambio();
		listaDbCmdMenuSale.set_nocambio();
		listaDbBloqueoPermit.set_nocambio();
		listaDbBloqueoProhib.set_nocambio();
		listaDbUsuarios.set_nocambio();
		listaDbBandaHoraria.set_nocambio();
		listaDbPBXremota.set_nocambio();
		listaDbCarriers.set_nocambio();
		listaDbConjuntoCarr.set_nocambio();
		listaDbReglasAutom.set_nocambio();
		listaDbCmdEspeciales.set_nocambio();
		listaDbEnrutEntra.set_nocambio();
		listaDbMenuEntra.set_nocambio();
		listaDbEnrutVOIPSale.set_nocambio();
		listaDbVOIPentrante.set_nocambio();
		listaDbFeriados.set_nocambio();
		listaDbTimbres.set_nocambio();
		listaDbRingDet.set_nocambio();

		// The module configs clear their own lists before the shared flag is reset.
		modulosExternos.anularCambioEnTodasLasListasDB();
		modulosInternos.anularCambioEnTodasLasListasDB();
		
		// algunCambio is static and shared by every ListaRegDB, so it is cleared only after every
		// list, module lists included, has been marked unchanged.
		ListaRegDB.algunCambio=false;
		
	}

	/**
	 * resetea las bases de datos
	 * @param resetLocalRedEq indica nuevo seteo local y de la red del equipo
	 * @param resetModulos indica si resetea la configuracion de modulos 
	 * @param resetSysCfg indica tambien reseteo de la configuracion de sistema
	 */
	private void resetBasesDeDatos(boolean resetLocalRedEq, boolean resetModulos, boolean resetSysCfg) {

		// poner las bases de datos a cero
		listaDbPlanes.clear();
		// The lists are emptied rather than replaced, so an observer holding a reference keeps the
		// same list, now empty.
		listaDbGrupoExterno.clear();
		listaDbGrupoInterno.clear();
		listaDbTipoLlamada.clear();
		listaDbCmdMenuSale.clear();
		listaDbBloqueoPermit.clear();
		listaDbBloqueoProhib.clear();
		listaDbUsuarios.clear();
		listaDbBandaHoraria.clear();
		listaDbPBXremota.clear();
		listaDbCarriers.clear();
		listaDbConjuntoCarr.clear();
		listaDbReglasAutom.clear();
		listaDbCmdEspeciales.clear();
		listaDbEnrutEntra.clear();
		listaDbMenuEntra.clear();
		listaDbEnrutVOIPSale.clear();
		listaDbVOIPentrante.clear();
		listaDbFeriados.clear();
		listaDbTimbres.clear();
		listaDbRingDet.clear();

		// con reset de sistema: reset completo de modulos, o solo anular los IDs usados
		if (resetSysCfg) {

			// reset de las lista de modulos externos e internos
			if (resetModulos) {
				// System reset with module reset: module databases are fully reset, passing true.
				modulosExternos.resetBasesDeDatos(true);
				modulosInternos.resetBasesDeDatos(true);
			} else {
				// System reset without module reset keeps the module records and only calls
				// anularIDsUsados on both.
				modulosExternos.anularIDsUsados();
				modulosInternos.anularIDsUsados();
			}

		} else {

			// reset de las lista de modulos externos e internos
			if (resetModulos) {
				// Without system reset, modules are reset (passing false) only when resetModulos
				// is true; with both flags false the module configs are left untouched.
				modulosExternos.resetBasesDeDatos(false);
				modulosInternos.resetBasesDeDatos(false);
			}
		}

	}

	/**
	 * resetea otras propiedades de configuración
	 * @param resetLocalRedEq indica si hubo reset de los datos locales
	 * @param resetModulos indica si se resetearon los módulos
	 * @param resetSysCfg indica si se resetea todo el sistema
	 */
	private void resetOtrasConfiguraciones(boolean resetLocalRedEq, boolean resetModulos, boolean resetSysCfg) {

		// resetear la configuración de local y red del equipo
		if (resetLocalRedEq) {
			// These fields get new instances, so code holding the old object keeps the old values.
			// regDatosEquipo is replaced only when both resetLocalRedEq and resetSysCfg are true,
			// so a local/network reset alone keeps the equipment data.
			multiwayLocal = new ConfigMultiwayLocal();
			conexionRed  = new ConfigConexionALaRed();

			// resetear datos del equipo
			if (resetSysCfg) {
				regDatosEquipo = new RegDatosEquipo();
			}
		}
		
		// These are replaced on every reset, whatever the flags.
		colaEspera = new RegColadeEspera();
		enrutVoip = new ConfigEnrutVOIPEntrante();
		mensajedeVoz = new ConfigLocucionesVM();
		mensajeAlarma = new ConfigMensajeDeAlarma();
		cfgMenuSaliente = new ConfigEnrutSalienteBasico();
		configSMTP = new ConfigSMTP();
		configBloqueoCID = new ConfigBloqueoCID();
		
		// configuracion de tiempos:
		espera1erDigito = DEF_ESPERA_1_DIG;
		esperaNextDigito = DEF_ESPERA_N_DIG;
		// The maximum dial times take the menu defaults: 7 seconds outgoing and 5 seconds
		// incoming.
		esperaMaximaDiscadoSaliente= DEF_ESPERA_MENU_SAL;
		esperaMaximaDiscadoEntrante= DEF_ESPERA_MENU_ENT;
		maxTiempoPuenteFXO= DEF_ESPERA_FXO_FXO;
				
		// configuracion de enrutamientos:
		modoInicialRuteoSaliente = 0;
		modoFinDiscado = 0;
		isPasarFeriados = true;
		
		// Archivos de voz : crear
		if (resetSysCfg) {

			// archivosVoz is emptied only on a system reset; otherwise it keeps its previous
			// contents. The constructor passes all flags true, so it is never null after
			// construction.
			archivosVoz = new Vector<String>();
			
			// reset de otras configuraciones de modulos externos e internos
			if (resetModulos) {
				// Other module settings are reset only when both resetSysCfg and resetModulos are
				// true.
				modulosExternos.resetOtrasConfiguraciones();
		        modulosInternos.resetOtrasConfiguraciones();
			}
		}

	}


	/**
	 * resetea la configuracion
	 * @param resetLocalRedEq indica si hubo reset de los datos locales
	 * @param resetModulos indica si se resetearon los módulos
	 * @param resetSysCfg indica si se resetea todo el sistema
	 */
	public void resetConfiguracion(boolean resetLocalRedEq, boolean resetModulos, boolean resetSysCfg) {
		// reset de la base de datos!!!!
		resetBasesDeDatos(resetLocalRedEq, resetModulos,  resetSysCfg);
		// reset de otras configuraciones
		resetOtrasConfiguraciones(resetLocalRedEq, resetModulos,  resetSysCfg);
		// reseteo de las variables de conteo de modulos instalados
		resetCacheModulosInstalados();
	}

	/**
	 * valores enteros cacheados para la cantidad de modulos instalados (para no iterar cada vez
	 * las listas de estado de modulos). Un valor negativo indica que debe recalcularse.
	 */
	private int cantFXOinst=-1, cantGSMinst=-1, cantVOIPinst=-1;
	/**
	 * -1 marks a count as not yet computed, because 0 is a valid count. resetConfiguracion
	 * invalidates all six; any other change to the module state lists needs
	 * resetCacheModulosInstalados, or the getters return stale counts.
	 */
	private int cantFXSinst=-1, cantPORTinst=-1, cantBUSCinst=-1;
	
	/**
	 * invalida los valores cacheados de cantidad de modulos instalados
	 */
	public void resetCacheModulosInstalados() {			
		cantFXOinst = -1;
		cantGSMinst = -1;
		cantVOIPinst = -1;
		cantFXSinst = -1;
		cantPORTinst = -1;
		cantBUSCinst = -1;
	}
	
	/**
	 * obtener la cantidad de modulos FXS instalados
	 * @return cantidad de módulos internos (FXS) instalados
	 */
	public int getCantidadFXSinstalados() {
		// Computed on the first call after invalidation, then cached. The scan reads
		// Cons.d.modulosInternos, not this object's modulosInternos field. Matching is by prefix,
		// so any tipo starting with "FXS" counts once; entries with a null tipo are skipped.
		if (cantFXSinst<0) {
			cantFXSinst=0;
			for(RegEstadoModulosEquipo est: Cons.d.modulosInternos.estadoInternos) {
				if (est.getTipo()!=null && est.getTipo().startsWith("FXS")) {
					cantFXSinst++;
				}
			}
		}
		return cantFXSinst;
	}
	
	/**
	 * obtener la cantidad de accesorios PORT instalados
	 * @return cantidad de accesorios PORT instalados
	 */
	public int getCantidadPORTinstalados() {
		if (cantPORTinst<0) {
			cantPORTinst=0;
			// PORT and BUSC both scan estadoAccesorios but keep separate caches, each invalidated
			// on its own sentinel.
			for(RegEstadoModulosEquipo est: Cons.d.modulosInternos.estadoAccesorios) {
				if (est.getTipo()!=null && est.getTipo().startsWith("PORT")) {
					cantPORTinst++;
				}
			}
		}
		return cantPORTinst;
	}
	
	/**
	 * obtener la cantidad de accesorios BUSC instalados
	 * @return cantidad de accesorios BUSC instalados
	 */
	public int getCantidadBUSCinstalados() {
		if (cantBUSCinst<0) {
			cantBUSCinst=0;
			for(RegEstadoModulosEquipo est: Cons.d.modulosInternos.estadoAccesorios) {
				if (est.getTipo()!=null && est.getTipo().startsWith("BUSC")) {
					cantBUSCinst++;
				}
			}
		}
		return cantBUSCinst;
	}
	
	/**
	 * obtener la cantidad de modulos FXO instalados
	 * @return cantidad de módulos FXO
	 */
	public int getCantidadFXOinstalados() {
		// FXO, GSM and VOIP counts come from one shared scan.
		updateCantidadExternosInstalados();
		return cantFXOinst;
	}
	
	/**
	 * devuelve la cantidad de módulos GSM instalados
	 * @return cantidad de módulos GSM
	 */
	public int getCantidadGSMinstalados() {
		updateCantidadExternosInstalados();
		return cantGSMinst;
	}
	
	/**
	 * devuelve la cantidad de módulos VOIP instalados
	 * @return cantidad de VOIP instalados
	 */
	public int getCantidadVOIPinstalados() {
		updateCantidadExternosInstalados();
		return cantVOIPinst;
	}
	
	/**
	 * actualiza los módulos externos instalados (updatea los campos que indican la cantidad)
	 */
	private void updateCantidadExternosInstalados() {
		// Only cantFXOinst is tested, yet all three counts are filled together, so they must
		// always be invalidated together as resetCacheModulosInstalados does.
		if (cantFXOinst<0) {
			//actualizar 
			cantFXOinst=0;
			cantGSMinst=0;
			cantVOIPinst=0;
		    for(RegEstadoModulosEquipo est: Cons.d.modulosExternos.estadoExternos) {
		    	if (est.getTipo()!=null) {
		    		// With the else-if chain an entry counts toward at most one type; a tipo
		    		// matching none of the three prefixes is ignored.
		    		if (est.getTipo().startsWith("FXO")) { cantFXOinst++; }
		    		else if (est.getTipo().startsWith("GSM")) { cantGSMinst++; }
		    		else if (est.getTipo().startsWith("VOIP")) { cantVOIPinst++; }
		    	}
		    }
		}
	}
	
	/**
	 * obtener la cantidad de modulos FXO configurados, leido desde modulosExternos.modFXO
	 * @return
	 */
	public int getCantidadFXOconfigurados() {
		// The configured count is the size of modFXO, whatever the connection type.
		return Cons.d.modulosExternos.modFXO.getTamanio();
	}

	/**
	 * obtiene la cantidad de configuraciones FXO de tipos LINEA solamente
	 * @return cantidad de lineas FXO
	 */
	public int getCantidadFXOconfigurados_LINEAS() {
		return getCantidadFXOconfigurados(true);
	}

	/**
	 * obtiene la cantidad de configuraciones FXO de tipos INT_PBX solamente
	 * @return cantidad de FXO conectados como internos de PBX
	 */
	public int getCantidadFXOconfigurados_INT_PBX() {
		 return getCantidadFXOconfigurados(false);
	}

	/**
	 * Devuelve la cantidad de interfaces según las dos opciones posibles: LINEA o INT_PBX
	 * @param como_linea si se solicita cantidad de módulos FXO configurados como troncos de linea o troncos internos de PBX
	 * @return
	 */
	public int getCantidadFXOconfigurados(boolean como_linea) {
		int n=0;
		// An entry counts only when its matching isTipoConec check is true, so the LINEA and
		// INT_PBX totals need not add up to getCantidadFXOconfigurados().
		for (RegModuloFXO fxo : Cons.d.modulosExternos.modFXO) {
			if (como_linea) {
				if (fxo.isTipoConecLINEA()) {
					n++;
				}					
			} else {
				if (fxo.isTipoConecIntPBX()) {
					n++;
				}					
			}
		}
		return n;
	}
	
	/**
	 * obtener la cantidad de modulos FXO instalados pero sin configurar
	 * @return
	 */
	public int getCantidadFXOsinConfigurar() {
		// Installed minus configured, e.g. 4 installed and 3 configured gives 1. The result is
		// negative when more are configured than installed; the other sinConfigurar getters follow
		// the same rule.
		return getCantidadFXOinstalados() - getCantidadFXOconfigurados();
	}
	
	
	
	/**
	 * obtener la cantidad de modulos GSM configurados, leido desde modulosExternos.modGSM
	 * @return
	 */
	public int getCantidadGSMconfigurados() {
		return Cons.d.modulosExternos.modGSM.getTamanio();
	}
	/**
	 * obtener la cantidad de modulos GSM instalados pero sin configurar
	 * @return
	 */
	public int getCantidadGSMsinConfigurar() {
		return getCantidadGSMinstalados() - getCantidadGSMconfigurados();
	}
	
	/**
	 * obtener la cantidad de modulos VOIP configurados, leido desde modulosExternos.modVOIP
	 * @return
	 */
	public int getCantidadVOIPconfigurados() {
		return Cons.d.modulosExternos.modVOIP.getTamanio();
	}
	/**
	 * obtener la cantidad de modulos VOIP instalados pero sin configurar
	 * @return
	 */
	public int getCantidadVOIPsinConfigurar() {
		return getCantidadVOIPinstalados() - getCantidadVOIPconfigurados();
	}
	
	/**
	 * obtener la cantidad de modulos FXS configurados, leido desde modulosInternos.modFXS
	 * @return
	 */
	public int getCantidadFXSconfigurados() {
		return Cons.d.modulosInternos.modFXS.getTamanio();
	}
	/**
	 * obtener la cantidad de modulos FXS instalados pero sin configurar
	 * @return
	 */
	public int getCantidadFXSsinConfigurar() {
		return getCantidadFXSinstalados() - getCantidadFXSconfigurados();
	}
	/**
	 * obtener la cantidad de accesorios PORT configurados, leido desde modulosInternos.modPORT
	 * @return
	 */
	public int getCantidadPORTconfigurados() {
		return Cons.d.modulosInternos.modPORT.getTamanio();
	}
	/**
	 * obtener la cantidad de accesorios PORT instalados pero sin configurar
	 * @return
	 */
	public int getCantidadPORTsinConfigurar() {
		return getCantidadPORTinstalados() - getCantidadPORTconfigurados();
	}
	
	/**
	 * obtener la cantidad de accesorios BUSC configurados, leido desde modulosInternos.modBUSC
	 * @return
	 */
	public int getCantidadBUSCconfigurados() {
		return Cons.d.modulosInternos.modBUSC.getTamanio();
	}
	/**
	 * obtener la cantidad de accesorios BUSC instalados pero sin configurar
	 * @return
	 */
	public int getCantidadBUSCsinConfigurar() {
		return getCantidadBUSCinstalados() - getCantidadBUSCconfigurados();
	}


}
