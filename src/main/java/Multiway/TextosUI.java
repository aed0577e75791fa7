/*
 * Holds the Spanish user-interface text of the configurator as string constants: panel titles,
 * menu labels, button captions and their hints, audio folder labels, confirmation prompts, error
 * messages and the setup assistant's help pages. Nothing here runs; code reads a value by naming
 * it, either qualified by the interface or unqualified from a class that implements it. Several
 * help values are HTML fragments that form complete markup only when joined in a set order. Some
 * prompts quote other labels word for word, so changing one string can require a matching change
 * in another.
 */
package Multiway;

/**
 * Because this is an interface with only constant fields, each field is implicitly public, static
 * and final and is a compile-time constant. Any class that implements it can use every name
 * without qualification.
 */
public interface TextosUI {
	
// Paneles	
	public static final String PANEL_RESUMEN_MODULOS	= "Resumen de módulos";
	/**
	 * Panel titles. Some values repeat text used elsewhere: PANEL_VOICEMAIL and OPT_VOICE both
	 * hold "Voicemail". A comparison with String.equals on the displayed text therefore cannot
	 * tell which constant produced it.
	 */
	public static final String PANEL_MODULO_FXO 		= "Módulos FXO";
	public static final String PANEL_MODULO_GSM 		= "Módulos GSM";
	public static final String PANEL_MODULO_VOIP		= "Módulos VoIP";
	public static final String PANEL_MODULO_FXS			= "Módulos FXS";
	public static final String PANEL_EXTENS_VOIP        = "Extensiones VoIP";
	public static final String PANEL_PORTERO_VOIP  = "Porteros VoIP";
	public static final String PANEL_BUSCAPERSONAS_VOIP = "Buscapersonas VoIP";
	public static final String PANEL_GRUPO_RED_INTERNA	= "Grupos de red interna";
	public static final String PANEL_GRUPO_RED_EXTERNA	= "Grupos de red externa";
	public static final String PANEL_TRUNK_VOIP			= "Trunks VoIP";
	public static final String PANEL_TIPOS_LLAMADA  	= "Tipos de llamada";	
	public static final String PANEL_ENRUT_SALIENTE		= "Enrutamiento saliente";
	public static final String PANEL_MENU_SALIENTE		= "Menú saliente";
	public static final String PANEL_BLOQUEOS			= "Bloqueos";	
	/**
	 * Titles for the 1-to-1 and 1-to-N routing panels; the help text AYUDA_PASO_ENR_PLANO
	 * describes the same two modes under different wording.
	 */
	public static final String PANEL_MODO_1A1			= "Enrutamiento 1 a 1";
	public static final String PANEL_MODO_1AN			= "Enrutamiento 1 a N";	
	public static final String PANEL_ENRUT_AUTO			= "Enrutamiento automático";	
	public static final String PANEL_CMD_ESPECIALES		= "Comandos especiales";	
	public static final String PANEL_PBX_REMOTA			= "PBXs remotas";
	public static final String PANEL_CARRIERS			= "Carriers";
	public static final String PANEL_CONJUNTOS_CARRIERS	= "Conjuntos de carriers";
	public static final String PANEL_PLANES		   		= "Planes";
	public static final String PANEL_RECARGA_PLANES		= "Recarga de planes";	
	public static final String PANEL_ENRUT_VOIP_SAL		= "VoIP saliente";
	public static final String PANEL_ENRUT_VOIP_ENTR	= "VoIP entrante";
	public static final String PANEL_ENRUT_ENTRANTE		= "Enrutamiento entrante";
	public static final String PANEL_COLA_ESPERA		= "Cola de espera";
	public static final String PANEL_MENU_ENTRANTE		= "Menú entrante";
	public static final String PANEL_BANDAS_HORARIAS	= "Bandas horarias";	
	public static final String PANEL_USUARIOS			= "Usuarios";
	public static final String PANEL_VOICEMAIL			= "Voicemail";
	public static final String PANEL_MOBILE_EXTENSION	= "Mobile Extension";
	public static final String PANEL_LOCUCIONES			= "Locuciones y mensajes";	
	/**
	 * A title distinct from PANEL_VOICEMAIL, so the two panels can be told apart by their text.
	 */
	public static final String PANEL_VM_USUARIO			= "Voicemail usuario";
	public static final String PANEL_ADMINISTRACION   	= "Administración del equipo";
	public static final String PANEL_RELOJ				= "Reloj";
	/**
	 * BTN_TIP_NOSET_NOW quotes this title exactly, as 'Conexión a la red'. If the title is renamed
	 * here, that hint points at a name no longer shown.
	 */
	public static final String PANEL_CONEXION_RED		= "Conexión a la red";
	public static final String PANEL_CORREO_SALIENTE	= "Envío de e-mails";
	public static final String PANEL_ALARMAS			= "Alarmas";
	public static final String PANEL_CENTRAL_OP			= "Central operativa";
	public static final String PANEL_ABOUT_MGW			= "Información";		
	public static final String PANEL_ESTADO_MODULOS		= "Estado de ocupación";
	public static final String PANEL_TRAFICO			= "Tráfico";
	public static final String PANEL_DATOS_USUARIO		= "Datos del usuario";

// Menues
	public static final String MENU_ARCHIVO  			= "Archivo";
	/**
	 * Same text as VISTA_NO_SE_USO, "Nueva configuración". A lookup by text alone matches both.
	 */
	public static final String MI_NUEVA_CONFIG			= "Nueva configuración";
	/**
	 * Paired with the prompt CONF_CONV_VOIP_ENRUT, which asks the user to confirm this action.
	 */
	public static final String MI_CONV_VOIP_ENRUT		= "Cambiar modo de configuración";	
	public static final String MI_LEER_CONFIG  			= "Leer configuración del equipo";
	public static final String MI_GRABAR_CONFIG  		= "Grabar configuración en el equipo";
	public static final String MI_IMPORTAR_AUDIO		= "Importar archivos de audio...";
	public static final String MI_IMPORTAR_CONFIG		= "Importar configuración...";
	public static final String MI_EXPORTAR_CONFIG		= "Exportar configuración...";
	public static final String MI_SALIR  				= "Salir";
	public static final String MI_SALIR_REIN			= "Cambiar de Multiway";


	public static final String MENU_VER  				= "Ver";	
	public static final String MI_VISTA_NORMAL			= "Vista Normal";
	public static final String MI_VISTA_USUARIO			= "Vista Usuario";	
	public static final String MI_VER_TODOS				= "Ver Todos";
	
	public static final String MENU_HERRAMIENTAS  		= "Herramientas";
	/**
	 * Same value as BTN_ASISTENTE. Likewise, MI_SIMULADOR below equals BTN_SIMULADOR.
	 */
	public static final String MI_ASISTENTE  			= "Asistente";
	public static final String MI_SIMULADOR  			= "Simulador";
	


	public static final String MENU_AYUDA  				= "Ayuda";
	/**
	 * Same value as BTN_INDICE, "Indice de la ayuda".
	 */
	public static final String MI_INDICE_AYUDA  		= "Indice de la ayuda";
	public static final String MI_AYUDA_PANEL  			= "Ayuda del panel actual";
	public static final String MI_CHK_VERSION			= "Buscar actualizaciones";
	public static final String MI_ACERCA_DE  			= "Acerca de Multiway";

// Vista inicio		
	public static final String VISTA_NO_SE_USO			= "Nueva configuración";
	/**
	 * Names for the two setup choices that the help texts AYUDA_USO_MULTIWAY and AYUDA_USO_GATEWAY
	 * put in bold. The bold text matches these values exactly, so rename them together.
	 */
	public static final String VISTA_ENRUTADOR			= "Multigateway";
	public static final String VISTA_GATEWAY			= "Gateway VoIP";
	/**
	 * The trailing ": " lets a value follow by plain concatenation. For example, "Usuario: " +
	 * "12" gives "Usuario: 12".
	 */
	public static final String VISTA_USUARIO			= "Usuario: ";
	public static final String INDIQUE_EQUIPO   		= "Acceso Multiway";
	public static final String INDIQUE_USUARIO			= "Indique el nombre o el número de usuario";

// Botones	
	public static final String BTN_AGREGAR    			= "Agregar";
	/**
	 * Button captions. Several match menu labels exactly; for example, BTN_AYUDA equals
	 * MENU_AYUDA, "Ayuda".
	 */
	public static final String BTN_BORRAR   			= "Borrar";
	public static final String BTN_MODIFICAR 			= "Modificar";
	public static final String BTN_SUBIR      			= "Subir";
	public static final String BTN_BAJAR      			= "Bajar";
	public static final String BTN_DESBLOQUEAR 			= "Desbloquear";
	public static final String BTN_ORDENAR			  	= "Ordenar";			
	public static final String BTN_SELEC_TODOS			= "Seleccionar todos";
	public static final String BTN_SELEC_NINGUNO		= "Deseleccionar todos";			
	public static final String BTN_COPIAR			  	= "Copiar";			
	public static final String BTN_ACTUALIZAR      		= "Actualizar";	
	public static final String BTN_ACTUAL_STUN      	= "Actualizar STUN";	
	public static final String BTN_AYUDA     			= "Ayuda";
	public static final String BTN_GRABAR     			= "Grabar cambios";
	public static final String BTN_INFO_RED    			= "Información detallada de la red";
	public static final String BTN_I_VERSIONES    		= "Información detallada de versiones";
	public static final String BTN_ASIST_LINEA    		= "Asistente de calibración de línea";	
	public static final String BTN_MEDIR     			= "Medir";
	public static final String BTN_CAMBIAR_DIST  		= "Cambiar distancia"; 
	public static final String BTN_QUITAR_LST  			= "Quitar de la lista"; 	
	public static final String BTN_ASISTENTE   			= "Asistente";
	/**
	 * Unlike the other captions, these three values contain no spaces, such as
	 * "AsistenteCarriers". Keep the exact spelling if any text is compared against them.
	 */
	public static final String BTN_ASIS_CARRIER 		= "AsistenteCarriers";
	public static final String BTN_ASIS_USUARIO 		= "AsistenteUsua";
	public static final String BTN_ASIS_PBX_REMOTA 		= "AsistentePBXremota";	
	public static final String BTN_CANCELAR 			= "Cancelar";
	public static final String BTN_ACEPTAR 				= "Aceptar";
	public static final String BTN_SI         			= "Si";
	public static final String BTN_NO         			= "No";
	public static final String BTN_CERRAR         		= "Cerrar";	
	public static final String BTN_SIMULADOR			= "Simulador";
	public static final String BTN_SIMULAR     			= "Simular";
	public static final String BTN_SIM_VOLVER 			= "Volver al ingreso de datos";
	public static final String BTN_SIM_NUEVO  			= "Nueva simulación";
	/**
	 * "Anterior" has no angle bracket, so it is a different string from BTN_ANTERIOR, "<Anterior".
	 */
	public static final String BTN_SIM_ANTERIOR 		="Anterior";
	public static final String BTN_SIM_SIGUIENTE 		= "Siguiente";
	public static final String BTN_SIM_VISTA  			= "Vista";	
	/**
	 * The button text "Pulsos disponibles" sits under a name about loading plans. Go by the value
	 * when matching what the user sees.
	 */
	public static final String BTN_CARGA_PLANES  		= "Pulsos disponibles";
	public static final String BTN_AUD_MODI      		= "Cambiar nombre";
	public static final String BTN_AUD_BAJAR      		= "Descargar comprimido";
	public static final String BTN_AUD_REPRO      		= "Reproducir";
	public static final String BTN_AUD_SUBIR      		= "Arriba";
	
// Carpeta audio
	public static final String CARPETAS_AUDIO 			= "Carpetas de audio";
	/**
	 * Like VISTA_USUARIO, each of these three labels ends in ": " so that a folder value can be
	 * appended directly.
	 */
	public static final String CARPETA_MUSICA 			= "Carpeta de Música: ";
	public static final String CARPETA_USUARIO 			= "Carpeta de Usuario: ";
	public static final String CARPETA_VOICE 			= "Carpeta de VoiceMail: ";

// Enrutamiento	
	public static final String ESAL_MODOINICIO 			= "Modo al encender el equipo";
	/**
	 * Heading for the three ways dialing can end, listed below. The square brackets in "[#]" and
	 * "[*]" are literal text that shows the key to press.
	 */
	public static final String ESAL_FIN_DISC   			= "Finalización del discado";
	public static final String ESAL_FIN_TIEMPO 			= "Por tiempo";
	public static final String ESAL_FIN_NUM   			= "Por tiempo o [#]";
	public static final String ESAL_FIN_AST 			= "Por tiempo o [*]";

// Archivos de audio
	public static final String OPT_MUSICA    			= "Música de espera";
	/**
	 * Audio file categories. OPT_VOICE holds the same text as PANEL_VOICEMAIL.
	 */
	public static final String OPT_USUARIO    			= "Menúes de usuario";
	public static final String OPT_VOICE				= "Voicemail";

// Eventos
	public static final String BTN_SET_MANUAL 			= "Ajuste manual";
	/**
	 * BTN_SET_MANUAL and BTN_SET_RELOJ both hold "Ajuste manual". Text comparison cannot tell the
	 * events button from the clock button.
	 */
	public static final String BTN_VER_TODOS 			= "Ver todos";
	public static final String BTN_RECARGAR_PLANES 		= "Recargar planes marcados";
	
// Ayuda
	public static final String BTN_ATRAS  				= "Atrás";
	public static final String BTN_ADELANTE  			= "Adelante";
	/**
	 * Alternative captions for one help-size action, "Maximizar ayuda" versus "Restaurar ayuda".
	 */
	public static final String BTN_MAXIMIZA				= "Maximizar ayuda";
	public static final String BTN_RESTAURA				= "Restaurar ayuda";
	public static final String BTN_CIERRA  				= "Cerrar ayuda";
	public static final String BTN_WEB  				= "Ver ayuda en el navegador";
	public static final String BTN_INDICE  				= "Indice de la ayuda";

// Reloj	
	public static final String BTN_SET_RELOJ			= "Ajuste manual";
	/**
	 * Hint for BTN_SET_RELOJ, paired by the shared stem after BTN_TIP_.
	 */
	public static final String BTN_TIP_SET_RELOJ		= "Ajuste manual de fecha, hora y zona horaria del equipo";
	public static final String BTN_SET_NOW				= "Ajustar desde la red";
	/**
	 * The button BTN_SET_NOW has two alternative hints. This one describes the action, and
	 * BTN_TIP_NOSET_NOW names what must be enabled first. Its text quotes 'Servidor NTP' and the
	 * panel title PANEL_CONEXION_RED.
	 */
	public static final String BTN_TIP_SET_NOW			= "Ajustar el reloj del equipo desde la red";
	public static final String BTN_TIP_NOSET_NOW		= "Requiere habilitar 'Servidor NTP' en el panel 'Conexión a la red'";
	public static final String ACCESO_DENEGADO			= "Acceso denegado";

// Asistente
	public static final String BTN_ANTERIOR				= "<Anterior";
	/**
	 * Swing treats label text as HTML only when it starts with "<html>". The "<" in BTN_ANTERIOR
	 * and the ">" here are therefore shown literally as arrow marks.
	 */
	public static final String BTN_SIGUIENTE			= "Siguiente>";
	public static final String BTN_TERMINAR				= "Terminar";

// Administracion
	public static final String BTN_GEN_ID_SUC   		= "Generar identificación";
	/**
	 * Alternative captions for the update button, one to start and one to stop.
	 * BTN_TIP_SOFT_UPDATE is the hint for the start caption.
	 */
	public static final String BTN_SOFT_UPDATE   		= "Actualizar software";
	public static final String BTN_SOFT_UPD_STOP		= "Detener actualización";	
	public static final String BTN_TIP_SOFT_UPDATE 		= "Instalar un archivo de actualización de software en el equipo";
	public static final String BTN_CAMBIAR_CLAVE		= "Cambiar contraseña";
	public static final String BTN_TIP_CAMBIAR_CLAVE	= "Cambiar la contraseña para acceder via web";	
	/**
	 * FIN_OK_SOFT_UPDATE quotes this caption as 'Reiniciar'. Keep the two in step.
	 */
	public static final String BTN_RESET   				= "Reiniciar";
	public static final String BTN_TIP_RESET 			= "Reinicia el equipo"; 

// Bandas horarias	
	public static final String BTN_COPIA_LUNES			= "Copiar Lunes";
	/**
	 * The hint quotes 'Lunes' from the caption BTN_COPIA_LUNES.
	 */
	public static final String BTN_TIP_COPIA_LUNES		= "Copia las bandas del día Lunes en el día seleccionado";
	public static final String BTN_TIP_PERIODO			= "Modifica el período de validez de la banda horaria";

// OTROS
	public static final String CMD_OIR_IP_DEFAULT		= "### (requiere reiniciar el equipo)";
	/**
	 * Joined with "+" from literals, so it remains one compile-time constant. It breaks lines with
	 * "\n", not "<br>" like the CONF_ prompts, and ends in a yes/no question. It quotes the
	 * caption BTN_RESET, 'Reiniciar'.
	 */
	public static final String FIN_OK_SOFT_UPDATE		= "La actualización fue subida con éxito al equipo.\n" +
			"El Multiway se reiniciará y actualizará cuando no haya comunicaciones en curso.\n" +
			"Si el equipo está en uso puede forzar el reinicio utilizando el botón 'Reiniciar'.\n\n" +
			"Se recomienda cerrar el configurador y volver a ingresar cuando el equipo vuelva a estar listo.\n" +
			"¿Confirma cerrar el configurador?";

// Textos asistente Primera conexion	
	public static final String AYUDA_USO_NO_SE 			= "<html>Seleccione <b>Gateway VoIP</b> si todas las llamadas van a ser cursadas por VoIP y no se necesitan funciones de enrutamiento, mensajería unificada, IVR o extensión al celular.<br>&nbsp;<br>Selecciones <b>Multigateway</b> para poder utilizar todas las funciones del equipo.</html>";
	/**
	 * These three help texts start with "<html>", so Swing components render their tags. The
	 * pattern "<br>&nbsp;<br>" yields a blank line between paragraphs, because the non-breaking
	 * space keeps the middle line from collapsing.
	 */
	public static final String AYUDA_USO_MULTIWAY  		= "<html><b>Multigateway</b>:<br>Permite utilizar todas las funciones del equipo como: enrutamiento, mensajería unificada, preatención con IVR, mobile extension, carriers, PBXs remotas, etc.</html>";
	public static final String AYUDA_USO_GATEWAY   		= "<html><b>Gateway VoIP</b>:<br>Simplifica la configuración de equipos centrados en VoIP que no utilizan funciones de enrutamiento, mensajería unificada, IVR, etc.<br>&nbsp;<br>Se utiliza normalmente con centrales IP o para dar terminación a internos remotos y líneas geográficas.</html>";
	/**
	 * From here on, the help texts lack the "<html>" prefix. Swing would show their tags literally
	 * unless the text is wrapped in "<html>" or shown in an HTML-aware component.
	 */
	public static final String AYUDA_PASO_USO_UBICACION = "<b>Modificar parámetros de uso y ubicación del equipo</b><br><ul><li>Uso: <b>Gateway VoIP</b> o <b>Multigateway</b> con/sin PBX o IP-PBX<br><li>Prefijos de llamadas DDN, DDI, celular<br><li>Ajuste del reloj y zona horaria<li>Servidor STUN (sólo si es necesario)</ul>";		
	/**
	 * Ends with a colon because it introduces a list of server entries.
	 */
	public static final String AYUDA_STUN				= "Puede utilizar estos servidores STUN (click para copiar):";
	public static final String AYUDA_PASO_GATE_EXTENS  	= "<b>Extensiones VoIP</b><br>&nbsp;<br>Las extensiones VoIP permiten asociar números en una central IP con cada módulo FXS de modo que puedan recibir y generar llamadas VoIP.";
	public static final String AYUDA_PASO_GATE_INT_REMOTO = "<b>Internos remotos</b><br>&nbsp;<br>Los internos remotos permiten controlar un interno de una PBX analógica remota vía VoIP usando:<ul><li><b>Localmente:</b> un teléfono conectado a un FXS<br>(Extensión VoIP)<br>&nbsp;<br><li><i>Remotamente:</i> un módulo FXO conectado al interno de la PBX a controlar</ul>";
	public static final String AYUDA_PASO_ACC_PORT_Y_BUSCA = "<b>Accesorios: Porteros y Buscapersonas VoIP</b><br>&nbsp;<br>Un portero VoIP conecta un frente de portero analógico con líneas de voz sobre IP usando el protocolo SIP.<br>&nbsp;<br>Un buscapersonas VoIP conecta un amplificador analógico externo con líneas de voz sobre IP usando el protocolo SIP.";
	/**
	 * Trunks and geographic lines (AYUDA_PASO_GATE_LIN_GEO) both cover FXO and GSM calls. They
	 * differ in whether the calls are reached from the IP PBX or remotely over VoIP.
	 */
	public static final String AYUDA_PASO_GATE_TRUNKS  	= "<b>Trunks</b><br>&nbsp;<br>Los trunks permiten recibir y realizar llamadas de línea fija (FXO) o celular (GSM) desde la central IP.";			
	public static final String AYUDA_PASO_GATE_INTPBX_FXO = "<b>Internos de PBX analógica</b><br>&nbsp;<br>Los internos de la PBX analógica son controlados remotamente vía VoIP usando:<ul><li><b>Localmente:</b> un módulo FXO conectado al interno de la PBX a controlar (Trunk)<br>&nbsp;<br><li><i>Remotamente:</i> un teléfono conectado a un FXS (Interno remoto), el interno de otra PBX analógica conectado a un FXO o un ATA</ul>";	
	public static final String AYUDA_PASO_GATE_LIN_GEO = "<b>Líneas geográficas</b><br>&nbsp;<br>Las líneas geográficas permiten recibir y realizar llamadas de línea fija (FXO) o celular (GSM) en forma remota vía VoIP.<br>Dan terminación física y permiten implementar funciones de carrier VoIP";			
	/**
	 * This ends in <br>. AYUDA_PASO_MNOCFG_NOTAPBX, which begins with "&nbsp;<br>", can be
	 * appended after it to add a paragraph about FXO.
	 */
	public static final String AYUDA_PASO_MOD_NO_CFG 	= "<b>Activar módulos FXS, FXO, GSM y VoIP</b><br>&nbsp;<br>Los módulos deben activarse para poder ser utilizados en la configuración del equipo.<br>";
	/**
	 * Joined after AYUDA_PASO_MOD_NO_CFG, the result reads "...del equipo.<br>&nbsp;<br>En los
	 * módulos FXO...". That is a blank line followed by the FXO note.
	 */
	public static final String AYUDA_PASO_MNOCFG_NOTAPBX = "&nbsp;<br>En los módulos FXO debe indicarse si están conectados a línea fija o a internos de la PBX analógica.";
	/**
	 * Same body as AYUDA_PASO_MOD_NO_CFG, also ending in "<br>", but its heading names only FXO
	 * and GSM. An edit to the shared sentence must be made in both.
	 */
	public static final String AYUDA_PASO_MOD_NO_CFGVOIP = "<b>Activar módulos FXO y GSM</b><br>&nbsp;<br>Los módulos deben activarse para poder ser utilizados en la configuración del equipo.<br>";	
	/**
	 * Opens a "<ul>" that it does not close. Append the optional item AYUDA_PASO_INTERC_MW_PBX if
	 * wanted, then AYUDA_PASO_INTERC_MW_END. Without the END value, the list is left open.
	 */
	public static final String AYUDA_PASO_INTERC_MW = "<b>PBX remota</b><ul><li>Accede a los internos de PBXs remotas usando una numeración local<li>Utiliza líneas FXO y GSM de PBXs remotas para cursar llamadas a menor costo";
	public static final String AYUDA_PASO_INTERC_MW_PBX		= "<li>Activa el acceso remoto a la PBX local";
	/**
	 * Closing tag for the list opened by AYUDA_PASO_INTERC_MW; on its own it is not valid markup.
	 */
	public static final String AYUDA_PASO_INTERC_MW_END		= "</ul>";		
	/**
	 * The list items describe commands of the outgoing menu, PANEL_MENU_SALIENTE.
	 */
	public static final String AYUDA_PASO_MENU_SALE  		= "<b>Menú saliente</b><br>&nbsp;<br>Activa los siguiente comandos:<ul><li>Oir la dirección IP del equipo<li>Grabar locuciones de ayuda</ul>";						
	public static final String AYUDA_PASO_USUARIOS  	= "<b>Mensajería unificada</b><ul><li>Grabación de mensajes de audio en distintas casillas<li>Aviso de mensaje grabado mediante SMS al celular del usuario<li>Envío de mensajes por e-mail como archivos de audio adjuntos</ul><br>";		
	/**
	 * Alternative to AYUDA_PASO_USU_SIN_MEXT: one text explains mobile extension and the other
	 * explains only mailboxes per user.
	 */
	public static final String AYUDA_PASO_USU_MEXT  = "<b>Mobile extension</b><ul><li>Manejo remoto de internos de PBX analógica desde el celular<li>Requiere un módulo FXO conectado a cada interno a controlar</ul>";
	public static final String AYUDA_PASO_USU_SIN_MEXT	= "Las casillas se configuran en torno a los <b>usuarios</b> que las utilizan.";								
	public static final String AYUDA_PASO_ENR_SAL  		= "<b>Enrutamiento automático</b><br>&nbsp;<br>El equipo analiza el número discado y determina automáticamente el módulo de salida a utilizar consultando una tabla de reglas de discado. Si se indica más de una opción de salida, el equipo seleccionará la más económica o la primera disponible.";
	/**
	 * AYUDA_PASO_BLOQUEOS_AUTODIAL extends AYUDA_PASO_BLOQUEOS with call-type assignment and an
	 * autodial paragraph. Both share the sentence about blocking by 'tipo de llamada'.
	 */
	public static final String AYUDA_PASO_BLOQUEOS_AUTODIAL = "<b>Bloqueos</b><ul><li>Asigna un 'tipo de llamada' inicial a cada FXS (que puede modificarse usando el menú de comandos saliente)<li>Bloquea algunos discados según el 'tipo de llamada'</ul><br><b>Autodiscado</b><br>&nbsp;<br>Permite generar automáticamente una llamada a un destino prefijado al descolgar un FXS.";					
	public static final String AYUDA_PASO_BLOQUEOS  = "<b>Bloqueos</b><br>&nbsp;<br>Bloquea algunos discados según el 'tipo de llamada'";
	public static final String AYUDA_PASO_CARRIERS_SINVOIP  = "<b>Carriers</b><br>&nbsp;<br>Permiten acceder a algunos destinos a tarifas reducidas.<br>Reducen costos en llamadas nacionales (DDN) e internacionales (DDI).";			
	/**
	 * Repeats AYUDA_PASO_CARRIERS_SINVOIP word for word, then adds a paragraph on geographic
	 * lines. Keep the shared part identical when editing either.
	 */
	public static final String AYUDA_PASO_CARRIERS_CONVOIP  = "<b>Carriers</b><br>&nbsp;<br>Permiten acceder a algunos destinos a tarifas reducidas.<br>Reducen costos en llamadas nacionales (DDN) e internacionales (DDI).<br>&nbsp;<br>&nbsp;<br><b>Líneas geográficas</b><br>&nbsp;<br>Se implementan utilizando un Multiway remoto que actúa como carrier VoIP.";				
	public static final String AYUDA_PASO_ENR_PLANO  	= "<b>Enrutamiento plano</b><br>&nbsp;<br>El equipo determina el módulo de salida a utilizar en función del módulo FXS que inicia la llamada.<br>&nbsp;<br>Hay 2 opciones de enrutamiento:<ul><li><b>Transferencia 1 a N</b> donde cada FXS sale por un grupo de módulos<li><b>Transferencia 1 a 1</b> donde cada FXS sale por un módulo</ul>";			
	/**
	 * Italic markers stress that cost estimation is an estimate and is not required for
	 * fixed-order routing.
	 */
	public static final String AYUDA_PASO_EST_COSTO		= "<b>Estimar costo de llamadas</b><br>&nbsp;<br>Asigna un <b>plan</b> de costos a cada módulo según la compañia telefónica utilizada para <i>estimar</i> el costo de las llamadas y poder seleccionar el destino más económico cuando haya más de una opción disponible.<br>&nbsp;<br><i>No es necesario</i> si el equipo enruta exclusivamente por numeración y orden fijo (si hay más de una opción, se utiliza la primera disponible)";
	/**
	 * Opens a "<ul>" with one item and leaves it open. Append items from
	 * AYUDA_PASO_ENR_ENT_SINPBX, _PBXFXS or _PBXFXO, then AYUDA_PASO_ENR_ENT_END to close the
	 * list. For example, ENR_ENT + SINPBX + END gives three items inside one list.
	 */
	public static final String AYUDA_PASO_ENR_ENT  		= "<b>Atención de llamadas</b><br>&nbsp;<br>Indica que hacer con las llamadas que ingresan por los módulos externos (FXO/GSM/VoIP):<ul><li>Distinto tratamiento según horario (servicios: continuo, diurno y nocturno)";
	public static final String AYUDA_PASO_ENR_ENT_SINPBX  = "<li>Sonar en FXS";
	public static final String AYUDA_PASO_ENR_ENT_PBXFXS  = "<li>Ingresar a la PBX por sus líneas vía FXS<li>Menú de acceso rápido a los internos (discando DISA en el preatendedor de la PBX)";	
	public static final String AYUDA_PASO_ENR_ENT_PBXFXO  = "<li>Ingresar a la PBX por un interno vía FXO<li>Menú de acceso rápido a los internos (discando DISA en el interno de la PBX)";	
	/**
	 * Adds the last two items and the "</ul>" that closes the list opened by AYUDA_PASO_ENR_ENT.
	 */
	public static final String AYUDA_PASO_ENR_ENT_END	  = "<li>Desvío a casilla de mensajes<li>Cola de espera ante ocupado</ul>";
	/**
	 * Quotes 'Terminar', matching BTN_TERMINAR, and 'Archivo', matching MENU_ARCHIVO. Renaming
	 * either of those leaves this text out of date.
	 */
	public static final String AYUDA_PASO_FINALIZAR		  = "<b>La configuración fue ajustada según sus preferencias.</b><br>&nbsp;<br>Podrá realizar un ajuste más personalizado en forma manual luego de cerrar el asistente.<br>&nbsp;<br>Si no guarda la configuración ahora podrá hacerlo más tarde desde el menú 'Archivo'<br>&nbsp;<br><b>Presione 'Terminar' o [Enter] para para cerrar el asistente</b>";
 

	/**
	 * Short titles for confirmation dialogs; the longer prompts below supply the body text.
	 */
	public static final String CONF_ATENCION			= "Atención!";
	public static final String CONF_DE_BORRADO 			= "Confirmación de borrado";
	public static final String CONF_DE_RESET 			= "Confirmación de reinicio";
	public static final String CONF_SALIR_S_CAMBIOS		= "¿Confirma salir del configurador?";
	/**
	 * Joined with "+" into one constant. It differs from CONF_SALIR_S_CAMBIOS only by the leading
	 * warning about unsaved changes, separated by "<br><br>".
	 */
	public static final String CONF_SALIR_C_CAMBIOS		= "Atención: los cambios no guardados se perderán!<br><br>"
			                                            + "¿Confirma salir del configurador?";
	public static final String CONF_NUEVO				= "Atención: la programación actual será borrada.<br>¿Confirma generar una configuración vacía?";
	/**
	 * Confirms MI_CONV_VOIP_ENRUT and warns that the change cannot be undone from within the
	 * current mode.
	 */
	public static final String CONF_CONV_VOIP_ENRUT		= "Atención: se pasará al modo de configuración avanzado.<br>Sólo podrá volver al modo actual leyendo la configuración guardada en el equipo o generando una nueva.<br>¿Confirma cambiar el modo de configuración?";
	public static final String CONF_LEER				= "Atención: la programación actual será sobreescrita.<br>¿Confirma leer la configuración desde el equipo?";
	public static final String CONF_DESCARGAR_CFG		= "¿Confirma salvar la configuración actual en un archivo?";	
	public static final String CONF_TOMAR				= "Atención: la programación actual será sobreescrita.<br>¿Confirma reemplazar la configuración del equipo por una previamente salvada en un archivo?";
	public static final String CONF_BORRAR_CMD			= "Advertencia: Se dispone a borrar el comando seleccionado.<br>Indique si quiere hacerlo para 'todos' los tipos de llamada que lo utilizan o<br>sólo para el tipo de llamada visualizado";
	/**
	 * Asks how to restart and quotes 'esperar' as one choice. The next two prompts confirm the
	 * waiting restart and the immediate restart.
	 */
	public static final String CONF_RESET_MODO			= "Atención: se dispone a reiniciar el Multiway!<br>Se recomienda 'esperar' a que no haya comunicaciones activas antes de reiniciar.<br>Indique la forma de reinicio";
	public static final String CONF_RESET_CMD_ESP		= "Atención: se dispone a reiniciar el Multiway!<br>El equipo se reiniciará automáticamente cuando no haya comunicaciones activas.<br>¿Confirma reiniciar el equipo?";
	public static final String CONF_RESET_CMD_NOW		= "Atención: se dispone a reiniciar el Multiway!<br>El equipo se reiniciará inmediatamente. Si hay comunicaciones activas serán interrumpidas.<br>¿Confirma reiniciar el equipo?";
	/**
	 * Result messages after a restart. The waiting form adds that traffic and busy status can
	 * still be checked until the device restarts.
	 */
	public static final String CONF_RESET_OK_ESP		= "Reinicio en curso!<br>El equipo se reiniciará automáticamente cuando no haya comunicaciones activas.<br>Puede consultar el informe de tráfico y de estado de ocupación hasta que el equipo reinicie.";
	public static final String CONF_RESET_OK_NOW		= "Reinicio en curso!";
	public static final String ERROR_ACCION				= "Se produjo un error al realizar la acción solicitada";
	public static final String ERROR_DESCARGA			= "No se pudo descargar la configuración";
	public static final String ERROR_IMP_AUDIO			= "No se pudo abrir la página del importador de archivos de audio";		
	/**
	 * Reports a duplicate: a command whose dialing is already used by another command for the same
	 * call type.
	 */
	public static final String ERROR_TIPOLL_REPE		= "Ya existe un comando con el mismo discado para este tipo de llamada";	
}
