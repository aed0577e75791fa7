/*
 * Runs the Multiway configuration wizard as a dialog built on DialogoAsistenteBase. The
 * constructor calls Cons.grabarCambiosPanelActual, creates the step objects and shows the first
 * panel. cargarItemsCFG fills a ListaBox with the items the user can configure, chosen by device
 * usage, PBX flags and installed module counts. It also remembers where the "PBX remota" row
 * landed, so abrirEnPBXremota can select that row at once or leave a pending request for the next
 * load. Closing the dialog resets the clock panel and calls
 * Cons.cargarCambiosPanelActualSiNoEsAbout before the base close logic runs.
 */
package Multiway.asistente;

import Multiway.Cons;
import Multiway.comun.ListaBox;
import Multiway.comunicacion.DialogoGrabar;
import Multiway.config.ConfigDatosAsistente;
import Multiway.paneles.reloj.PanelReloj;

//------------------------------------------------------------------------------

public class AsistenteMultiway extends DialogoAsistenteBase
{
  private static final long serialVersionUID = 1L;

  /**
   * When true, the constructor skips do_siguiente and only calls ActualizarPanel.
   */
  private boolean es_auto_open = false;
  /**
   * Pending request from abrirEnPBXremota, made when no list was loaded yet; the next
   * cargarItemsCFG reads it and always clears it.
   */
  private boolean ir_a_pbxremota = false;
  /**
   * Row of the "PBX remota" item in lstItems, or -1; only the usoENRUTADOR branch of
   * cargarItemsCFG sets it, so under any other usage it stays -1.
   */
  private int idx_pbxremota = -1;
  /**
   * List last filled by the usoENRUTADOR branch, kept so abrirEnPBXremota can change its selection
   * later; null otherwise.
   */
  private ListaBox lstItems = null;

	//----------------------------------------------------------------------------

	public static final int PANEL_INICIO = 0;	// Inicio
	/**
	 * Each constant's value is a panel slot, not its position in this declaration order, so do not
	 * renumber these when reordering lines.
	 */
	public static final int PANEL_USO_EQUIPO = 2; // Uso de equipo

  public static final int PANEL_UBICACION = 1; // Ubicación
  
  public static final int PANEL_CFG_RED = 29; // Configuración de red
  /**
   * Returned by volverAselecIT.
   */
  public static final int PANEL_SEL_ITEM = 28; // Selección de items a configurar
  public static final int PANEL_FINALIZAR = 3;  // Finalizar

  public static final int PANEL_MOD_NO_CONFIG = 4;  // Activación de módulos
  public static final int PANEL_MOD_NOVOIP_CONFIG = 7;	// Activación de módulos FXO / GSM

  public static final int PANEL_EDIT_FXS = 30;  // Edición del canal FXS
  public static final int PANEL_EDIT_FXO = 31;  // Edición del canal FXO
  public static final int PANEL_EDIT_GSM = 32;  // Edición del canal GSM
  public static final int PANEL_EDIT_VOIP = 33;  // Edición del canal VoIP

  public static final int PANEL_PLAN_ASIG_MODULO = 15; // Asignación del plan de tarifas por módulo

  public static final int PANEL_INTERC_MULTIWAYS = 5; // Interconexión de Multiways (PBX remota)

  public static final int PANEL_ACCESO_MW_REMOTOS = 19; // Acceso a Multiway remotos

  public static final int PANEL_ACCESO_MW_LOCAL = 21;  // Acceso a Multiway local (Multiway actuando de Gateway)

  public static final int PANEL_USUARIOS = 6; // Usuarios

  public static final int PANEL_CFG_VM_MAIL = 34;  // Configuración casilla de correo

  public static final int PANEL_ENR_AUTO_FXO = 17; // Enrutamiento automático por numeración (líneas FXO)
  public static final int PANEL_ENR_AUTO_GSM = 16; // Enrutamiento automático por numeración (líneas GSM)
  public static final int PANEL_ENR_AUTO_BLKCID = 18; // Enrutamiento automático por numeración (listas bloqueo por Caller_ID)
  public static final int PANEL_ENR_AUTO_VOIP = 9;  // Enrutamiento automático por numeración (líneas VoIP)
  public static final int PANEL_ENR_AUTO_VSAL = 8;  // Enrutamiento automático por numeración (discado de tipo de llamada)

  public static final int PANEL_TRANSF_1AN = 12;  // Transferencia 1 a N (enrutamiento plano FXS->línea de salida)
  public static final int PANEL_TRANSF_1A1 = 13;  // Transferencia 1 a 1 (enrutamiento plano FXS->FXS)

  public static final int PANEL_MODO_ENRUT_SAL = 11; // Modo de enrutamiento saliente

  public static final int PANEL_CARRIERS = 14; // Líneas o carriers (conexión de otros Multiway a este mismo)
  public static final int PANEL_ENR_CARRIER = 20; // Enrutamiento de líneas o carriers

  public static final int PANEL_TLLAMADA_INI_SAL = 10; // Tipo de llamada inicial salientes

  public static final int PANEL_BLOQUEOS_PROH = 35; // Bloqueos (prohibiciones)
  public static final int PANEL_BLOQUEOS_PERM = 36; // Bloqueos (permisos)

  public static final int PANEL_ATENCION_LLAMADAS = 22;	// Atención llamadas entrantes por líneas
  public static final int PANEL_MENU_BIENVENIDA = 23;  // Líneas FXO analógico (mensaje bienvenida)

	public static final int PANEL_MENU_SALIENTE = 37; // Menú saliente
	public static final int PANEL_MENU_LOCUCION = 38;	// Editar locución de menú saliente

  public static final int PANEL_GATE_EXTENS = 24;	// Extensiones VoIP
  public static final int PANEL_GATE_INT_REMOTO = 39; // Extensiones PBX analógica conectado a FXS

  public static final int PANEL_GATE_TRUNK_NEW = 25;  // Trunks con lineas FXO Nuevo
  public static final int PANEL_GATE_INTPBX_NEW = 40; // Internos PBX analógica lineas FXO
  public static final int PANEL_GATE_INTPBX_PAR = 41; // Parámetros del trunk (Concurrencia, discado posterior)
  public static final int PANEL_GATE_TRUNK_EDIT = 26;	// Trunks con lineas FXO editar

  public static final int PANEL_GATE_VOIP_ENTR = 27;	// Líneas VoIP entrantes
  public static final int PANEL_ACC_PORTERO = 42; // Porteros VoIP
  public static final int PANEL_ACC_BUSCAP = 43;  // BuscaPersonas VoIP

  /**
   * Passed to the base constructor; the 44 ids above use each value 0..43 exactly once, so a new
   * panel takes id 44 and this count becomes 45.
   */
  public static final int CANTIDAD_PANELES = 44;

  //----------------------------------------------------------------------------

  public PasoMultiwayGeneral pasoGeneral = null;
  /**
   * Every step object is null until the constructor creates it with this wizard; verActivarOpcion,
   * isActivarOpcion and grabarAsistente all go through pasoGeneral.
   */
  public PasoMultiwayUsoUbicacion pasoUsoUbic = null;
  public PasoMultiwayModulos pasoModulos = null;
  public PasoMultiwayMensajeria pasoMensajeria = null;
  public PasoMultiwayEnrAuto pasoEnrutAuto = null;
  public PasoMultiwayEnrPlano pasoEnrutPlano = null;
  public PasoMultiwaySaliente pasoSaliente = null;
  public PasoMultiwayEntrante pasoEntrante = null;
  public PasoMultiwayGateVoIP pasoGatewayVoIP = null;
  public PasoMultiwayPBXremota pasoPBXremota = null;


	//----------------------------------------------------------------------------

  public AsistenteMultiway(boolean autoopen)
  {
    super(null, "asis_multiway", CANTIDAD_PANELES);
    es_auto_open = autoopen;

    // The wizard starts with no pending jump and no loaded list.
    ir_a_pbxremota = false; idx_pbxremota = -1; lstItems = null;

		// Runs before any step object exists.
		Cons.grabarCambiosPanelActual();

    pasoGeneral = new PasoMultiwayGeneral(this);
    pasoUsoUbic = new PasoMultiwayUsoUbicacion(this);
    pasoModulos = new PasoMultiwayModulos(this);
    pasoMensajeria = new PasoMultiwayMensajeria(this);
    pasoEnrutAuto = new PasoMultiwayEnrAuto(this);
    pasoEnrutPlano = new PasoMultiwayEnrPlano(this);
    pasoSaliente = new PasoMultiwaySaliente(this);
    pasoEntrante = new PasoMultiwayEntrante(this);
    pasoGatewayVoIP = new PasoMultiwayGateVoIP(this);
    pasoPBXremota = new PasoMultiwayPBXremota(this);

		// With es_auto_open false, the wizard calls do_siguiente before the first ActualizarPanel;
		// with it true, ActualizarPanel is called on the state left by the base constructor.
		if (!es_auto_open) do_siguiente();
    ActualizarPanel();
  }

	//----------------------------------------------------------------------------

  // Carga en la lista los items a configurar según el uso del equipo y los módulos instalados.
  // Devuelve el índice del item a seleccionar inicialmente.
  public int cargarItemsCFG(ListaBox lst)
  {
    String ayuda = "", tit = "";
    int idx = 0;
    
    // Cleared at the start of every load so a row index from an earlier list is never reused; if
    // this load does not add "PBX remota", abrirEnPBXremota falls back to the pending flag.
    idx_pbxremota = -1; lstItems = null;

    // The four module counts are read once and decide which items below are added.
    int nfxs = Cons.d.getCantidadFXSinstalados();
    int nfxo = Cons.d.getCantidadFXOinstalados();
    int ngsm = Cons.d.getCantidadGSMinstalados();
    int nvoip = Cons.d.getCantidadVOIPinstalados();

    // Added first under every usage; each add passes a title, a panel id, HTML help text and a
    // short code string.
    lst.add("Uso y ubicación del equipo", PANEL_USO_EQUIPO,
    		"<b>Modificar parámetros de uso y ubicación del equipo</b><br><ul>" +
    		"<li>Uso: <b>Gateway VoIP</b> o <b>Multigateway</b> con/sin PBX o IP-PBX<br>" +
    		"<li>Prefijos de llamadas DDN, DDI, celular<br>" +
    		"<li>Ajuste del reloj y zona horaria" +
    		"<li>Servidor STUN (sólo si es necesario)</ul>",
    		"i2");

    // Enrutador usage lists the routing items; the gateway branch below lists trunk and extension
    // items; any other usage gets only the first item, an optional "Accesorios" and "Finalizar".
    if (ConfigDatosAsistente.usoEquipo == ConfigDatosAsistente.usoENRUTADOR)
    {
    	ayuda = "<b>Activar módulos FXS, FXO, GSM y VoIP</b><br>&nbsp;<br>Los módulos deben activarse para poder ser utilizados en la configuración del equipo.<br>";
    	// The FXO note is appended only when there is a PBX and at least one FXO module.
    	if (ConfigDatosAsistente.hayPBX && nfxo > 0)
    		ayuda += "&nbsp;<br>En los módulos FXO debe indicarse si están conectados a línea fija o a internos de la PBX analógica.";
    	lst.add("Activar módulos", PANEL_MOD_NO_CONFIG, ayuda, "c1");
    	// The cost plan item needs at least one FXO, GSM or VoIP module; with only FXS modules it
    	// is left out.
    	if (nfxo > 0 || ngsm > 0 || nvoip > 0)
    		lst.add("Estimar costo de llamadas", PANEL_PLAN_ASIG_MODULO, "<b>Estimar costo de llamadas</b><br>&nbsp;<br>Asigna un <b>plan</b> de costos a cada módulo según la compañia telefónica utilizada para <i>estimar</i> el costo de las llamadas y poder seleccionar el destino más económico cuando haya más de una opción disponible.<br>&nbsp;<br><i>No es necesario</i> si el equipo enruta exclusivamente por numeración y orden fijo (si hay más de una opción, se utiliza la primera disponible)", "s8");	      	
    	
      if (ConfigDatosAsistente.hayPBX)	ayuda = "<b>Mensajería unificada</b>" +
      	"<ul><li>Grabación de mensajes de audio en distintas casillas"
      	+ "<li>Aviso de mensaje grabado mediante SMS al celular del usuario"
      	+ "<li>Envío de mensajes por e-mail como archivos de audio adjuntos</ul><br>";
      else ayuda = "<b>Mensajería unificada</b>" +
      	"<ul><li>Grabación de mensajes de audio en distintas casillas"
      	+ "<li>Aviso de mensaje grabado mediante SMS al celular del usuario"
      	+ "<li>Envío de mensajes por e-mail como archivos de audio adjuntos</ul><br>"
      	+  "Las casillas se configuran en torno a los <b>usuarios</b> que las utilizan.";
      tit = "Mensajería unificada";
      if (ConfigDatosAsistente.hayPBX)
      {
      	tit += " / Mobile extension";
      	ayuda += "<b>Mobile extension</b>" +
      	 "<ul><li>Manejo remoto de internos de PBX analógica desde el celular"
      	+ "<li>Requiere un módulo FXO conectado a cada interno a controlar</ul>";
      }
      lst.add(tit, PANEL_USUARIOS, ayuda, "c3");

      lst.add("Enrutamiento automático", PANEL_ENR_AUTO_FXO, "<b>Enrutamiento automático</b><br>&nbsp;<br>El equipo analiza el número discado y determina automáticamente el módulo de salida a utilizar consultando una tabla de reglas de discado. Si se indica más de una opción de salida, el equipo seleccionará la más económica o la primera disponible.", "s1");

      tit = "Bloqueos";
      // With at least one FXS, both the title and the help text add Autodiscado; otherwise only
      // the blocking text is shown.
      if (nfxs > 0)
      {
      	tit += " / Autodiscado";
      	ayuda = "<b>Bloqueos</b>" +
      	"<ul><li>Asigna un 'tipo de llamada' inicial a cada FXS (que puede modificarse usando el menú de comandos saliente)"		
      	+ "<li>Bloquea algunos discados según el 'tipo de llamada'</ul>"
      	+ "<br><b>Autodiscado</b><br>&nbsp;<br>Permite generar automáticamente una llamada a un destino prefijado al descolgar un FXS.";
      }
      else
      {
      	ayuda = "<b>Bloqueos</b><br>&nbsp;<br>Bloquea algunos discados según el 'tipo de llamada'";
      }
      lst.add(tit, PANEL_TLLAMADA_INI_SAL, ayuda, "s14");

      // GSM modules alone do not add this item; VoIP modules also switch the title to include
      // geographic lines.
      if (nfxo > 0 || nvoip > 0)
      {
      	if (nvoip > 0)
      	{
        	tit = "Carriers / Líneas geográficas";
       		ayuda = "<b>Carriers</b><br>&nbsp;<br>Permiten acceder a algunos destinos a tarifas reducidas.<br>Reducen costos en llamadas nacionales (DDN) e internacionales (DDI).<br>&nbsp;<br>&nbsp;<br><b>Líneas geográficas</b><br>&nbsp;<br>Se implementan utilizando un Multiway remoto que actúa como carrier VoIP.";
      	}
      	else
      	{
        	tit = "Carriers";
       		ayuda = "<b>Carriers</b><br>&nbsp;<br>Permiten acceder a algunos destinos a tarifas reducidas.<br>Reducen costos en llamadas nacionales (DDN) e internacionales (DDI).";
      	}
        lst.add(tit, PANEL_CARRIERS, ayuda, "s7");
      }

      lst.add("Enrutamiento plano", PANEL_TRANSF_1AN, "<b>Enrutamiento plano</b><br>&nbsp;<br>El equipo determina el módulo de salida a utilizar en función del módulo FXS que inicia la llamada.<br>&nbsp;<br>Hay 2 opciones de enrutamiento:<ul>" +
    			"<li><b>Transferencia 1 a N</b> donde cada FXS sale por un grupo de módulos" +
    			"<li><b>Transferencia 1 a 1</b> donde cada FXS sale por un módulo</ul>",
      		"s5");
     
     	ayuda = "<b>Atención de llamadas</b><br>&nbsp;<br>Indica que hacer con las llamadas que ingresan por los módulos externos (FXO/GSM/VoIP):" +
      	"<ul><li>Distinto tratamiento según horario (servicios: continuo, diurno y nocturno)";
      if (ConfigDatosAsistente.hayPBX)
      {
      	// PBX_x_FXS decides whether calls enter the PBX through FXS or through an extension via
      	// FXO.
      	if (ConfigDatosAsistente.PBX_x_FXS)
      	{
      		ayuda +=	"<li>Ingresar a la PBX por sus líneas vía FXS" +
      		"<li>Menú de acceso rápido a los internos (discando DISA en el preatendedor de la PBX)";
      	}
      	else
      	{
      		ayuda +=	"<li>Ingresar a la PBX por un interno vía FXO" +
      		"<li>Menú de acceso rápido a los internos (discando DISA en el interno de la PBX)";
      	}
      }
      else
      {
      	ayuda += "<li>Sonar en FXS";
      }
      ayuda +=	"<li>Desvío a casilla de mensajes" +
      "<li>Cola de espera ante ocupado</ul>";
			lst.add("Atención de llamadas", PANEL_ATENCION_LLAMADAS, ayuda, "e1");
			
      ayuda = "<b>PBX remota</b><ul>" +
      	"<li>Accede a los internos de PBXs remotas usando una numeración local" +
      	"<li>Utiliza líneas FXO y GSM de PBXs remotas para cursar llamadas a menor costo";
			if (ConfigDatosAsistente.hayPBX)
	  		ayuda += "<li>Activa el acceso remoto a la PBX local";
      lst.add("PBX remota", PANEL_INTERC_MULTIWAYS,
      	ayuda + "</ul>",
      	"c2");
      
      // Se recuerda la posición del item "PBX remota" para poder seleccionarlo luego
     	idx_pbxremota = lst.getItemCount()-1; lstItems = lst;
     	// A pending jump makes this row the initial selection returned to the caller.
     	if (ir_a_pbxremota) idx = idx_pbxremota;

      lst.add("Menú saliente", PANEL_MENU_SALIENTE,
      		"<b>Menú saliente</b><br>&nbsp;<br>"
	      	+ "Activa los siguiente comandos:<ul>"
	      	+ "<li>Oir la dirección IP del equipo"
	      	+ "<li>Grabar locuciones de ayuda</ul>",
	      	"s16");
		}
    else if (ConfigDatosAsistente.usoEquipo == ConfigDatosAsistente.usoGATEWAY)
    {
    	// FXO or GSM modules are needed for the module, trunk and PBX extension items in gateway
    	// usage.
    	if (nfxo > 0 || ngsm > 0)
    	{
    		// Title suffix: both kinds give "FXO / GSM", FXO only gives "FXO", and the else gives
    		// "GSM", which is reached only when GSM modules exist.
    		if (nfxo > 0)
		    	if (ngsm > 0) tit = "FXO / GSM";
		    	else tit = "FXO";
    		else tit = "GSM";

    		ayuda = "<b>Activar módulos FXO y GSM</b><br>&nbsp;<br>Los módulos deben activarse para poder ser utilizados en la configuración del equipo.<br>";
	      if (ConfigDatosAsistente.hayPBX && nfxo > 0) ayuda += "&nbsp;<br>En los módulos FXO debe indicarse si están conectados a línea fija o a internos de la PBX analógica.";
		    lst.add("Activar módulos " + tit, PANEL_MOD_NOVOIP_CONFIG,
		    	ayuda, "g2");

	    	// Both choices use PANEL_GATE_TRUNK_NEW and differ only in wording and code string,
	    	// depending on whether there is an IP-PBX.
	    	if (ConfigDatosAsistente.hayIPPBX)
	    		lst.add("Trunks " + tit, PANEL_GATE_TRUNK_NEW,
	    			"<b>Trunks</b><br>&nbsp;<br>Los trunks permiten recibir y realizar llamadas de línea fija (FXO) o celular (GSM) desde la central IP.",
	    			"g3");
	    	else
	    		lst.add("Líneas geográficas " + tit, PANEL_GATE_TRUNK_NEW,
	    			"<b>Líneas geográficas</b><br>&nbsp;<br>Las líneas geográficas permiten recibir y realizar llamadas de línea fija (FXO) o celular (GSM) en forma remota vía VoIP.<br>Dan terminación física y permiten implementar funciones de carrier VoIP", "g9");

	    	// Analog PBX extensions need both a PBX and at least one FXO module.
	    	if (ConfigDatosAsistente.hayPBX && nfxo > 0)
	    		lst.add("Internos de PBX analógica", PANEL_GATE_INTPBX_NEW,
	    			"<b>Internos de PBX analógica</b><br>&nbsp;<br>Los internos de la PBX analógica son controlados remotamente vía VoIP usando:<ul>" +
	    			"<li><b>Localmente:</b> un módulo FXO conectado al interno de la PBX a controlar (Trunk)" +
	    			"<br>&nbsp;<br>" +
	    			"<li><i>Remotamente:</i> un teléfono conectado a un FXS (Interno remoto), el interno de otra PBX analógica conectado a un FXO o un ATA" +
	    			"</ul>",
	    			"g7");
	    }

    	// With an IP-PBX the FXS modules appear as VoIP extensions; otherwise they open the remote
    	// extension panel.
    	if (nfxs > 0)
    	{
    		if (ConfigDatosAsistente.hayIPPBX)
    			lst.add("Extensiones VoIP (FXS)", PANEL_GATE_EXTENS,
    				"<b>Extensiones VoIP</b><br>&nbsp;<br>Las extensiones VoIP permiten asociar números en una central IP con cada módulo FXS de modo que puedan recibir y generar llamadas VoIP.",
    				"g1");
    		else
    			lst.add("Internos remotos", PANEL_GATE_INT_REMOTO,
    				"<b>Internos remotos</b><br>&nbsp;<br>Los internos remotos permiten controlar un interno de una PBX analógica remota vía VoIP usando:<ul>" +
    				"<li><b>Localmente:</b> un teléfono conectado a un FXS<br>(Extensión VoIP)" +
    				"<br>&nbsp;<br>" +
    				"<li><i>Remotamente:</i> un módulo FXO conectado al interno de la PBX a controlar" +
    				"</ul>",
    				"g6");
    	}
    }

    // Each accessory kind counts whether its modules are installed or already configured.
    boolean edport = Cons.d.getCantidadPORTinstalados() > 0 || Cons.d.getCantidadPORTconfigurados() > 0;
    boolean edbusc = Cons.d.getCantidadBUSCinstalados() > 0 || Cons.d.getCantidadBUSCconfigurados() > 0;
    // At most one "Accesorios" row is added; when both kinds exist, the door entry panel is used.
    if (edport) lst.add("Accesorios",
    					PANEL_ACC_PORTERO,
    					"<b>Accesorios: Porteros y Buscapersonas VoIP</b><br>&nbsp;<br>" +
    					"Un portero VoIP conecta un frente de portero analógico con líneas de voz sobre IP usando el protocolo SIP.<br>" +
    					"&nbsp;<br>" +
    					"Un buscapersonas VoIP conecta un amplificador analógico externo con líneas de voz sobre IP usando el protocolo SIP.",
    					"pv");
    else if (edbusc) lst.add("Accesorios",
    					PANEL_ACC_BUSCAP,
    					"<b>Accesorios: Porteros y Buscapersonas VoIP</b><br>&nbsp;<br>" +
    					"Un portero VoIP conecta un frente de portero analógico con líneas de voz sobre IP usando el protocolo SIP.<br>" +
    					"&nbsp;<br>" +
    					"Un buscapersonas VoIP conecta un amplificador analógico externo con líneas de voz sobre IP usando el protocolo SIP.",
    					"bp");
    
    // Always the last row under every usage.
    lst.add("Finalizar", PANEL_FINALIZAR,
	    	"<b>La configuración fue ajustada según sus preferencias.</b>" +
	    	"<br>&nbsp;<br>Podrá realizar un ajuste más personalizado en forma manual luego de cerrar el asistente." +
	    	"<br>&nbsp;<br>Si no guarda la configuración ahora podrá hacerlo más tarde desde el menú 'Archivo'" +
	    	"<br>&nbsp;<br><b>Presione 'Terminar' o [Enter] para para cerrar el asistente</b>",
	    	"fin");

    // Cleared even when "PBX remota" was not added, so a request made under gateway or other usage
    // is dropped and the first row (0) is returned.
    ir_a_pbxremota = false;

    return idx;
  }
     
  // Selecciona el item "PBX remota" si la lista ya fue cargada; si no, lo deja pendiente para la próxima carga
  public void abrirEnPBXremota()
  {
  	// With no list or no recorded row the request is deferred to the next cargarItemsCFG;
  	// otherwise the row is selected right away in the stored list.
  	if (idx_pbxremota == -1 || lstItems == null)
  		ir_a_pbxremota = true;
  	else
  		lstItems.setSelectedIndex(idx_pbxremota);
  }

  public int volverAselecIT()
  {
  	// Returns the panel id for the caller to use instead of moving to it here.
  	return PANEL_SEL_ITEM;
  }

  public void verActivarOpcion(int npanel, String titulo, boolean activo, boolean enable)
  {
  	pasoGeneral.verActivarOpcion(npanel, titulo, activo, enable);
  }

  public void verActivarOpcion(int npanel, String titulo, boolean activo)
  {
  	// Same as the four-argument form with enable set to true.
  	pasoGeneral.verActivarOpcion(npanel, titulo, activo, true);
  }

  public boolean isActivarOpcion()
  {
  	return pasoGeneral.isActivarOpcion();
  }

  //----------------------------------------------------------------------------

  public boolean grabarAsistente()
  {
    // The DialogoGrabar is created only when pasoGeneral reports config changes; the method
    // returns true in both cases.
    if (pasoGeneral.hayQueGrabarConfig())
    {
      new DialogoGrabar(false, null);
    }
  	return true;
  }

  public void seCerroElDialogo()
  {
  	PanelReloj panelReloj = Cons.getPanelReloj();
    // The clock panel is updated with two nulls before Cons.cargarCambiosPanelActualSiNoEsAbout
    // runs, and the base close logic runs last.
    panelReloj.actualizarHoraEnControl(null, null);
		Cons.cargarCambiosPanelActualSiNoEsAbout();
  	super.seCerroElDialogo();
  }

	// ---------------------------------------------------------------------------

	public String getTituloDlgAsistente() { return "Asistente Multiway"; }

	public String getTituloPasosAsistente(int NumeroPanel)
  {
    // Indexes panelTitulos directly with the panel id, so the argument should be one of the ids
    // 0..43 defined above; any other value is not checked here.
    return panelTitulos[NumeroPanel];
  }
}

//------------------------------------------------------------------------------
