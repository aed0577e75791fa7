/*
 * Keeps the state shared across the program: the configuration data with its parser and verifier,
 * the login type, window geometry and icons that are loaded on first use. Instance lookups turn
 * module or group names into numeric keys and back by searching the internal or external module
 * lists in a fixed order, then trying groups. Static helpers resolve well-known named records
 * through Cons.d, and create some of them when they are missing. getCfgComoString resets the
 * shared Cadena vector, calls the parser and joins whatever the vector then holds.
 */
package Multiway;

import Multiway.comun.ListaRegDB;
import Multiway.config.Datos_de_Configuracion;
import Multiway.config.Parser;
import Multiway.config.Verificador;
import Multiway.datos.RegMenuSaliente;
import Multiway.datos.RegModuloExterno;
import Multiway.datos.RegModuloFXO;
import Multiway.datos.RegModuloGSM;
import Multiway.datos.RegModuloVOIP;
import Multiway.datos.RegTipoLlamada;

import java.applet.AppletContext;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ImageIcon;

public class Global {
	/**
	 * Login types, compared against Tipo_de_Password in puedeVerPanelCOP; 0 is also the fallback
	 * when a password type string cannot be parsed.
	 */
	public static final int INGRESO_COMO_FABRICA = 0;
	public static final int INGRESO_COMO_COP = 1;
	public static final int INGRESO_COMO_USUARIO = 2;
	public static final int INGRESO_COMO_ADMINISTRADOR = 3;

	private ImageIcon icoDlgPregunta;
	private ImageIcon icoDlgError;
	private ImageIcon icoDlgInfo;
	private ImageIcon icoAgregar;
	private ImageIcon icoModificar;
	private ImageIcon icoBorrar;
	private ImageIcon icoActualizar;
	private ImageIcon icoSelTodos;
	private ImageIcon icoSelNinguno;
	private ImageIcon icoAsistente;
	private ImageIcon icoAyuda;
	private ImageIcon icoAboutMW;
	private ImageIcon icoPlaca;
	private ImageIcon icoInformacion;
	private ImageIcon icoSimVistaMas;
	private ImageIcon icoSimVistaMenos;
	private ImageIcon icoGrabar;

	public Datos_de_Configuracion Datos;
	public Parser Parsear_Datos;
	public Verificador Verifica;
	public AppletContext appContexto;
	public URL url;
	/**
	 * Replaced with a new empty vector on every getCfgComoString call before the parser runs, so
	 * its contents only last until the next export.
	 */
	public Vector<String> Cadena;
	/**
	 * Set only through setTipo_de_Password, which turns unparseable input into 0
	 * (INGRESO_COMO_FABRICA).
	 */
	private int Tipo_de_Password;
	public String Habilitador_CGI;

	public String NumeroUsuarioLogueo;

	public int anchoWindow;
	public int altoWindow;
	public int posxWindow;
	public int posyWindow;
	public int modoWindow;
	public Dimension dimVistaPrevia;

	/**
	 * Every field is set to null first, so a failure partway through leaves the later objects
	 * null. The exception is only logged, so Datos, Parsear_Datos or Verifica can be null after
	 * construction.
	 */
	public Global() {
		icoDlgPregunta = null;
		icoDlgError = null;
		icoDlgInfo = null;
		icoAgregar = null;
		icoModificar = null;
		icoBorrar = null;
		icoActualizar = null;
		icoSelTodos = null;
		icoSelNinguno = null;
		icoAsistente = null;
		icoAyuda = null;
		icoAboutMW = null;
		icoPlaca = null;
		icoInformacion = null;
		icoSimVistaMas = null;
		icoSimVistaMenos = null;
		icoGrabar = null;
		Datos = null;
		Parsear_Datos = null;
		Verifica = null;
		appContexto = null;
		url = null;
		Cadena = null;
		Tipo_de_Password = 0;
		Habilitador_CGI = null;
		NumeroUsuarioLogueo = null;
		try {
			Datos = new Datos_de_Configuracion();
			Parsear_Datos = new Parser();
			Verifica = new Verificador();
			Cadena = new Vector<String>();
			// "0" parses to INGRESO_COMO_FABRICA, the lowest login level constant.
			setTipo_de_Password("0");
			Habilitador_CGI = "0";
		} catch (Exception e) {
			Cons.WError("Se detectaron errores en la configuración leida");
		}
	}

	/**
	 * "-" is the not-found marker shared with buscarNombreXKey. External ids are tried in FXO,
	 * GSM, then VOIP; internal ids in FXS, PORT, then BUSC. The first result other than "-" wins.
	 * Example: externo=true, idModulo=5 found in no module list, idGrupo=3 gives the name of key 3
	 * in listaDbGrupoExterno.
	 */
	public String getNombreModuloOGrupo(boolean externo, int idModulo, int idGrupo) {
		String nombre = "-";
		if (externo) {
			nombre = Datos.modulosExternos.modFXO.buscarNombreXKey(idModulo);
			if (nombre.equals("-")) {
				nombre = Datos.modulosExternos.modGSM.buscarNombreXKey(idModulo);
				if (nombre.equals("-")) {
					nombre = Datos.modulosExternos.modVOIP.buscarNombreXKey(idModulo);
				}
			}
		} else {
			nombre = Datos.modulosInternos.modFXS.buscarNombreXKey(idModulo);
			if (nombre.equals("-")) {
				nombre = Datos.modulosInternos.modPORT.buscarNombreXKey(idModulo);
				if (nombre.equals("-")) {
					nombre = Datos.modulosInternos.modBUSC.buscarNombreXKey(idModulo);
				}
			}
		}

		// The group fallback runs only for a positive idGrupo, so callers pass 0 to get module
		// names only.
		if (nombre.equals("-") && (idGrupo > 0)) {
			if (externo) {
				nombre = Datos.listaDbGrupoExterno.buscarNombreXKey(idGrupo);
			} else {
				nombre = Datos.listaDbGrupoInterno.buscarNombreXKey(idGrupo);
			}
		}
		return nombre;
	}

	public String getNombreModulo(boolean externo, int idModulo) {
		// Passing idGrupo 0 turns off the group fallback, so the result is a module name or "-".
		return getNombreModuloOGrupo(externo, idModulo, 0);
	}

	/**
	 * Chooses the list by the prefix of the type string. An unknown prefix returns "" rather than
	 * the "-" returned by the key lookups.
	 */
	public String getNombreModuloFromTipo(String tipo) {
		if (tipo.startsWith("FXS"))
			return Datos.modulosInternos.modFXS.buscarNombreXTipo(tipo);
		if (tipo.startsWith("PORT"))
			return Datos.modulosInternos.modPORT.buscarNombreXTipo(tipo);
		if (tipo.startsWith("BUSC"))
			return Datos.modulosInternos.modBUSC.buscarNombreXTipo(tipo);
		if (tipo.startsWith("FXO"))
			return Datos.modulosExternos.modFXO.buscarNombreXTipo(tipo);
		if (tipo.startsWith("GSM"))
			return Datos.modulosExternos.modGSM.buscarNombreXTipo(tipo);
		if (tipo.startsWith("VOIP"))
			return Datos.modulosExternos.modVOIP.buscarNombreXTipo(tipo);
		return "";
	}

	/**
	 * Any key of 0 or less counts as not found and moves the search to the next list in the same
	 * order as getNombreModuloOGrupo.
	 */
	public int getIDModulo(boolean externo, String nombre) {
		int id = 0;
		if (externo) {
			id = Datos.modulosExternos.modFXO.buscarKeyXNombre(nombre);
			if (id <= 0) {
				id = Datos.modulosExternos.modGSM.buscarKeyXNombre(nombre);
				if (id <= 0) {
					id = Datos.modulosExternos.modVOIP.buscarKeyXNombre(nombre);
				}
			}
		} else {
			id = Datos.modulosInternos.modFXS.buscarKeyXNombre(nombre);
			if (id <= 0) {
				id = Datos.modulosInternos.modPORT.buscarKeyXNombre(nombre);
				if (id <= 0) {
					id = Datos.modulosInternos.modBUSC.buscarKeyXNombre(nombre);
				}
			}
		}
		// Negative lookup results are clamped so callers only ever see 0 for "not found".
		if (id < 0) {
			id = 0;
		}
		return id;
	}

	/**
	 * Searches only the group list for the given side. Negative results are clamped to 0, as in
	 * getIDModulo.
	 */
	public int getIDGrupo(boolean externo, String nombre) {
		int id = 0;
		if (externo) {
			id = Datos.listaDbGrupoExterno.buscarKeyXNombre(nombre);
		} else {
			id = Datos.listaDbGrupoInterno.buscarKeyXNombre(nombre);
		}
		if (id < 0) {
			id = 0;
		}
		return id;
	}

	/**
	 * Builds a fresh list that holds references to the existing records: FXO first, then GSM, VOIP
	 * and, if requested, external groups. When obs is given it is registered on each source list,
	 * and the caller must later call freeListModulosYGruposExternos with the same congrupos value
	 * to remove it.
	 */
	private ListaRegDB<RegModuloExterno> getModulosExternosConFXO_IntPBX_YGrupos(boolean conInternosPBX,
			boolean congrupos, java.util.Observer obs) {
		ListaRegDB<RegModuloExterno> retorno = new ListaRegDB<RegModuloExterno>();
		for (RegModuloFXO mod : (Datos.modulosExternos.modFXO)) {
			// Keeps an FXO module unless PBX-internal modules are excluded and this one is of that
			// connection type. With conInternosPBX=true every FXO module is kept.
			if (!(!conInternosPBX && mod.isTipoConecIntPBX())) {
				retorno.getListado().add(mod);
			}
		}
		for (RegModuloGSM mod : (Datos.modulosExternos.modGSM)) {
			retorno.getListado().add(mod);
		}
		for (RegModuloVOIP mod : (Datos.modulosExternos.modVOIP)) {
			retorno.getListado().add(mod);
		}
		if (congrupos)
			for (RegModuloExterno mod : (Datos.listaDbGrupoExterno)) {
				retorno.getListado().add(mod);
			}
		// Registration is logged with the observer count so that add and remove calls can be
		// matched in the log.
		if (obs != null) {
			Datos.modulosExternos.modFXO.addObserver(obs);
			Cons.LogObservadores("G[+] #observadores FXO= " + Datos.modulosExternos.modFXO.countObservers());
			Datos.modulosExternos.modGSM.addObserver(obs);
			Cons.LogObservadores("G[+] #observadores GSM= " + Datos.modulosExternos.modGSM.countObservers());
			Datos.modulosExternos.modVOIP.addObserver(obs);
			Cons.LogObservadores("G[+] #observadores VOIP= " + Datos.modulosExternos.modVOIP.countObservers());
			if (congrupos) {
				Datos.listaDbGrupoExterno.addObserver(obs);
				Cons.LogObservadores("G[+] #observadores Grp.Externo= " + Datos.listaDbGrupoExterno.countObservers());
			}
		}
		return retorno;
	}

	/**
	 * Reverses the registration made by getModulosYGruposExternos. If congrupos differs from the
	 * value used when registering, the observer stays attached to listaDbGrupoExterno or is looked
	 * for where it was never added.
	 */
	public void freeListModulosYGruposExternos(boolean congrupos, java.util.Observer obs) {
		if (obs != null) {
			Datos.modulosExternos.modFXO.deleteObserver(obs);
			Cons.LogObservadores("G[-] #observadores FXO= " + Datos.modulosExternos.modFXO.countObservers());
			Datos.modulosExternos.modGSM.deleteObserver(obs);
			Cons.LogObservadores("G[-] #observadores GSM= " + Datos.modulosExternos.modGSM.countObservers());
			Datos.modulosExternos.modVOIP.deleteObserver(obs);
			Cons.LogObservadores("G[-] #observadores VOIP= " + Datos.modulosExternos.modVOIP.countObservers());
			if (congrupos) {
				Datos.listaDbGrupoExterno.deleteObserver(obs);
				Cons.LogObservadores("G[-] #observadores Grp.Externo= " + Datos.listaDbGrupoExterno.countObservers());
			}
		}
	}

	public ListaRegDB<RegModuloExterno> getModulosExtConFXO_con_PBX(boolean conInternosPBX) {
		// No groups and no observer, so nothing has to be freed afterwards.
		return getModulosExternosConFXO_IntPBX_YGrupos(conInternosPBX, false, null);
	}

	public ListaRegDB<RegModuloExterno> getModulosExternos() {
		// Includes FXO modules of every connection type.
		return getModulosExtConFXO_con_PBX(true);
	}

	public ListaRegDB<RegModuloExterno> getModulosYGruposExternos(boolean congrupos, java.util.Observer obs) {
		return getModulosExternosConFXO_IntPBX_YGrupos(true, congrupos, obs);
	}

	/**
	 * Example: "3" gives INGRESO_COMO_ADMINISTRADOR; "abc" or null raises NumberFormatException
	 * and gives 0.
	 */
	public void setTipo_de_Password(String tipoPass) {
		try {
			int nuevo = Integer.valueOf(tipoPass).intValue();
			Tipo_de_Password = nuevo;
		} catch (NumberFormatException numberformatexception) {
			Tipo_de_Password = 0;
		}
	}

	public int getTipo_de_Password() {
		return Tipo_de_Password;
	}

	/**
	 * Loads from the classpath folder /Images/, so imgname is a path relative to it, such as
	 * "simu/vistatabla.png".
	 */
	public ImageIcon getIconoDesdeRecurso(String imgname) {
		return new ImageIcon((getClass().getResource("/Images/" + imgname)));
	}

	public Image getImageDesdeRecurso(String imgname) {
		return Toolkit.getDefaultToolkit().getImage((getClass().getResource("/Images/" + imgname)));
	}

	/**
	 * Each icon getter loads its image on first call and reuses the cached ImageIcon after that.
	 */
	public ImageIcon getIconoPregunta() {
		if (icoDlgPregunta == null) {
			icoDlgPregunta = getIconoDesdeRecurso("pregunta.png");
		}
		return icoDlgPregunta;
	}

	public ImageIcon getIconoError() {
		if (icoDlgError == null) {
			icoDlgError = getIconoDesdeRecurso("error.png");
		}
		return icoDlgError;
	}

	public ImageIcon getIconoInfo() {
		if (icoDlgInfo == null) {
			icoDlgInfo = getIconoDesdeRecurso("info.png");
		}
		return icoDlgInfo;
	}

	public ImageIcon getIconoAgregar() {
		if (icoAgregar == null) {
			icoAgregar = getIconoDesdeRecurso("agrega.png");
		}
		return icoAgregar;
	}

	public ImageIcon getIconoModificar() {
		if (icoModificar == null) {
			icoModificar = getIconoDesdeRecurso("modifica.png");
		}
		return icoModificar;
	}

	public ImageIcon getIconoBorrar() {
		if (icoBorrar == null) {
			icoBorrar = getIconoDesdeRecurso("borra.png");
		}
		return icoBorrar;
	}

	public ImageIcon getIconoSelTodos() {
		if (icoSelTodos == null) {
			icoSelTodos = getIconoDesdeRecurso("todo.png");
		}
		return icoSelTodos;
	}

	public ImageIcon getIconoSelNinguno() {
		if (icoSelNinguno == null) {
			icoSelNinguno = getIconoDesdeRecurso("ninguno.png");
		}
		return icoSelNinguno;
	}

	public ImageIcon getIconoAsistente() {
		if (icoAsistente == null) {
			icoAsistente = getIconoDesdeRecurso("asistente.png");
		}
		return icoAsistente;
	}

	public ImageIcon getIconoAyuda() {
		if (icoAyuda == null) {
			icoAyuda = getIconoDesdeRecurso("ayuda.png");
		}
		return icoAyuda;
	}

	public ImageIcon getIconoGrabar() {
		if (icoGrabar == null) {
			icoGrabar = getIconoDesdeRecurso("grabar.png");
		}
		return icoGrabar;
	}

	public ImageIcon getIconoAboutMW() {
		if (icoAboutMW == null) {
			icoAboutMW = getIconoDesdeRecurso("about_mw.png");
		}
		return icoAboutMW;
	}

	public ImageIcon getIconoPlaca() {
		return icoPlaca;
	}

	public ImageIcon getIconoInformacion() {
		if (icoInformacion == null) {
			icoInformacion = getIconoDesdeRecurso("get_info.png");
		}
		return icoInformacion;
	}

	public ImageIcon getIconoSimVistaTabla() {
		if (icoSimVistaMas == null) {
			icoSimVistaMas = getIconoDesdeRecurso("simu/vistatabla.png");
		}
		return icoSimVistaMas;
	}

	public ImageIcon getIconoSimVistaGrafica() {
		if (icoSimVistaMenos == null) {
			icoSimVistaMenos = getIconoDesdeRecurso("simu/vistagrafica.png");
		}
		return icoSimVistaMenos;
	}

	public ImageIcon getIconoActualizar() {
		if (icoActualizar == null) {
			icoActualizar = getIconoDesdeRecurso("actualizar.png");
		}
		return icoActualizar;
	}

	/**
	 * Looks up the "{ time out }" outgoing-menu command. If its key is 0 or less, it creates the
	 * command with a new key from Cons.GetNextID, adds it through agregardeParser and returns that
	 * key, so later calls find the same record.
	 */
	public static int getIDTimeoutMenuSale() {
		int idTimeout = Cons.d.listaDbCmdMenuSale.buscarKeyXNombre("{ time out }");
		if (idTimeout <= 0) {
			RegMenuSaliente cmdsal = new RegMenuSaliente();
			cmdsal.Discado = "{ time out }";
			cmdsal.setNombre("{ time out }");
			idTimeout = Cons.GetNextID();
			cmdsal.setKey(idTimeout);
			cmdsal.Accion = "Salir del menú";
			cmdsal.mensaje = "";
			cmdsal.Valor = "";
			cmdsal.ID_Valor = 0;
			Cons.d.listaDbCmdMenuSale.agregardeParser(cmdsal);
		}
		return idTimeout;
	}

	/**
	 * Creates a missing call type by name and then looks it up again. Exceptions are swallowed, so
	 * when creation fails the first lookup's value (0 or less) is returned.
	 */
	private static int getIDTipoLlamada(String nombre) {
		int id = Cons.d.listaDbTipoLlamada.buscarKeyXNombre(nombre);
		if (id <= 0) {
			try {
				Cons.d.listaDbTipoLlamada.agregar(new RegTipoLlamada(nombre));
				id = Cons.d.listaDbTipoLlamada.buscarKeyXNombre(nombre);
			} catch (Exception e) {
			}
		}
		return id;
	}

	public static int getIDTipoAnonimo() {
		return getIDTipoLlamada("Anonimo");
	}

	public static int getIDTipoGateway() {
		return getIDTipoLlamada("Gateway");
	}

	public static int getIDTipoUsuario() {
		return getIDTipoLlamada("Usuario");
	}

	/**
	 * This lookup and the following band, group and menu lookups return the raw key and create
	 * nothing, so a missing name gives whatever buscarKeyXNombre returns for "not found".
	 */
	public static int getIDBandaSiempre() {
		return Cons.d.listaDbBandaHoraria.buscarKeyXNombre("En cualquier momento");
	}

	public static int getIDBandaReducida() {
		return Cons.d.listaDbBandaHoraria.buscarKeyXNombre("Horario tarifa reducida");
	}

	public static int getIDBandaDiurno() {
		return Cons.d.listaDbBandaHoraria.buscarKeyXNombre("Horario diurno");
	}

	public static int getIDCualquierGSM() {
		return Cons.d.listaDbGrupoExterno.buscarKeyXNombre("Cualquier Modulo GSM");
	}

	public static int getIDCualquierFXO() {
		return Cons.d.listaDbGrupoExterno.buscarKeyXNombre("Cualquier Modulo FXO");
	}

	public static int getIDCualquierVOIP() {
		return Cons.d.listaDbGrupoExterno.buscarKeyXNombre("Cualquier Modulo VOIP");
	}

	public static int getIDCualquierExterno() {
		return Cons.d.listaDbGrupoExterno.buscarKeyXNombre("Cualquier Modulo Externo");
	}

	public static int getIDCualquierFXS() {
		return Cons.d.listaDbGrupoInterno.buscarKeyXNombre("Cualquier Modulo FXS");
	}

	public static int getIDMenuDiurno() {
		return Cons.d.listaDbMenuEntra.buscarKeyXNombre("Menú Servicio diurno");
	}

	/**
	 * Falls back to the continuous-service menu only when the first lookup returns exactly 0.
	 */
	public static int getIDMenuNocturno() {
		int id = Cons.d.listaDbMenuEntra.buscarKeyXNombre("Menú Servicio nocturno");
		if (id == 0)
			id = Cons.d.listaDbMenuEntra.buscarKeyXNombre("Menú Servicio continuo");
		return id;
	}

	/**
	 * An administrator may see the panel only when the device web page field is non-empty. A user
	 * never may. Factory, COP and any other value are allowed.
	 */
	public boolean puedeVerPanelCOP() {
		if (getTipo_de_Password() == Global.INGRESO_COMO_ADMINISTRADOR) {
			if (Datos.regDatosEquipo.getPagina_WEB().isEmpty()) {
				return false;
			}
		} else if (getTipo_de_Password() == Global.INGRESO_COMO_USUARIO) {
			return false;
		}
		return true;
	}

	/**
	 * Swaps in a new empty Cadena before the parser call and then joins its elements in order with
	 * no separators. The isDownload flag is passed through to the parser unchanged.
	 */
	public String getCfgComoString(boolean isDownload) {
		StringBuffer Buffer_Grabacion_Temporal = new StringBuffer();
		Cadena = new Vector<String>();
		Parsear_Datos.Cargar_Cadena_de_Datos_de_Tablas(isDownload);
		Buffer_Grabacion_Temporal.setLength(0);
		for (int i = 0; i < Cadena.size(); i++) {
			Buffer_Grabacion_Temporal.append(Cadena.elementAt(i));
		}
		return Buffer_Grabacion_Temporal.toString();
	}
}
