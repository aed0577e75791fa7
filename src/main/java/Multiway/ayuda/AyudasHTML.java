/*
 * Defines the names used to find the help pages shown in the help panel. It holds a root folder,
 * subfolders for each view and for dialogs and login, the file extension, and one base name per
 * panel, dialog, wizard step, simulator page and menu entry. Most base names lack the extension,
 * so whoever builds a path must append AYUDA_EXT. The index names and the info_discados anchors
 * already include it. The last group holds display text for the login help, not file names. All
 * values are compile-time String constants, so classes that read them must be recompiled after a
 * change.
 */
package Multiway.ayuda;

/**
 * Esta interfaz pertenece a las ayudas web mostradas en el panel de ayuda.
 *
 *  
 */
public interface AyudasHTML {
	/**
	 * Includes the leading dot, so it is appended directly to a base name, for example
	 * "panel_reloj" becomes "panel_reloj.html".
	 */
	public static final String AYUDA_EXT=".html"; //extensión de los archivos
	/**
	 * Ends with a slash so a subfolder constant can follow with no separator, for example
	 * AYUDA_FOLDER_RAIZ + AYUDA_FOLDER_DIALOGOS gives "ayuda/dialogos/".
	 */
	public static final String AYUDA_FOLDER_RAIZ="ayuda/"; //carpeta donde están los archivos de ayuda
	/**
	 * The view subfolders each end with a slash as well, so root + view folder + base name +
	 * AYUDA_EXT forms a complete relative path.
	 */
	public static final String AYUDA_FOLDER_V_NO_SABE="ns/"; //carpeta de muestra donde están los archivos de ayuda a mostrar "no sabe"
	public static final String AYUDA_FOLDER_V_GATEWAYVOIP="gv/"; //carpeta de muestra donde están los archivos de ayuda a mostrar "gateway VoIP"
	public static final String AYUDA_FOLDER_V_USUARIO="user/"; //carpeta de muestra donde están los archivos de ayuda a mostrar "usuario"
	/**
	 * Also ends with a slash, so it can be concatenated between the root and a dialog base name.
	 */
	public static final String AYUDA_FOLDER_DIALOGOS="dialogos/"; //carpeta donde están los archivos de ayuda de los dialogos
	/**
	 * Follows the same trailing-slash rule as the other folders.
	 */
	public static final String AYUDA_FOLDER_LOGUEO="log/"; // carpeta con los archivos para el dialogo del login
	//-------------------------------------------------
	
	//Pantalla principal y Menu Principal
	public static final String AYUDA_INDICE_JAVA="indice"+AYUDA_EXT;
	/**
	 * Both index names already end in AYUDA_EXT, so adding the extension again would give a name
	 * ending ".html.html". Every name from here to the anchor group is a bare base name.
	 */
	public static final String AYUDA_INDICE_WEB="index"+AYUDA_EXT;
	/**
	 * Main screen panel pages; a full name is the value plus AYUDA_EXT, for example
	 * "panel_datos_usuario.html".
	 */
	public static final String AYUDA_DATOS_USUARIO="panel_datos_usuario";
	public static final String AYUDA_VM_USUARIO="panel_voicemail_u";
	public static final String AYUDA_EXTENS_VOIP="panel_extensiones";
	public static final String AYUDA_TRUNK_VOIP="panel_trunks";
	/**
	 * These three dialog names have no "panel_" prefix, which is how they differ from the panel
	 * pages around them.
	 */
	public static final String AYUDA_DLG_INT_REMOTO="int_remoto";
	public static final String AYUDA_DLG_EXTENS="extension";
	public static final String AYUDA_DLG_TRUNK="trunk";

	// Configurar
	public static final String AYUDA_RESUMEN_MODULOS="panel_resumen_modulos";
	/**
	 * Each module type has its own panel page, so a new module type needs both a constant here and
	 * a matching file.
	 */
	public static final String AYUDA_MODULO_FXO="panel_modulos_fxo";
	public static final String AYUDA_MODULO_GSM="panel_modulos_gsm";
	public static final String AYUDA_MODULO_VOIP="panel_modulos_voip";
	public static final String AYUDA_MODULO_FXS="panel_modulos_fxs";
	public static final String AYUDA_PORTERO_VOIP="panel_porteros_voip";
	public static final String AYUDA_BUSCAPERSONAS="panel_buscapersonas";
	public static final String AYUDA_GRUPO_RED_EXTERNA="panel_red_externa";
	public static final String AYUDA_GRUPO_RED_INTERNA="panel_red_interna";
	public static final String AYUDA_TIPOS_LLAMADA="panel_tipos_llamada";
	public static final String AYUDA_ENRUT_SALIENTE="panel_enrut_saliente";
	public static final String AYUDA_MENU_SALIENTE="panel_menu_saliente";
	public static final String AYUDA_BLOQUEOS="panel_bloqueos";

	// Saliente...
	public static final String AYUDA_MODO_1A1="panel_enrut_1a1";
	/**
	 * The value mixes upper and lower case ("1aN"), so it must match the file name exactly
	 * wherever names are case-sensitive.
	 */
	public static final String AYUDA_MODO_1AN="panel_enrut_1aN";
	public static final String AYUDA_ENRUT_AUTO="panel_enrut_automatico";
	public static final String AYUDA_CMD_ESPECIALES="panel_comandos_auto";
	public static final String AYUDA_PBX_REMOTA="panel_pbx_remota";
	public static final String AYUDA_CARRIERS="panel_carriers";
	public static final String AYUDA_CONJUNTOS_CARRIERS="panel_conjuntos_carriers";
	public static final String AYUDA_ENRUT_VOIP_SAL="panel_voip_saliente";

	// Entrante
	public static final String AYUDA_ENRUT_ENTRANTE="panel_enrut_entrante";
	/**
	 * Inbound routing pages follow the same panel_ naming as the outbound group.
	 */
	public static final String AYUDA_MENU_ENTRANTE="panel_menu_entrante";
	public static final String AYUDA_ENRUT_VOIP_ENTR="panel_voip_entrante";
	public static final String AYUDA_COLA_ESPERA="panel_cola_espera";


	// Tarificador
	public static final String AYUDA_PLANES="panel_planes";
	/**
	 * Billing pages; the plan dialog names further down are separate values.
	 */
	public static final String AYUDA_RECARGA_PLANES="panel_recarga_planes";
	public static final String AYUDA_BANDAS_HORARIAS="panel_bandas_horarias";

	// Varios
	public static final String AYUDA_USUARIOS="panel_usuarios";
	/**
	 * The constant names and their values do not always match (AYUDA_ABOUT_MGW maps to
	 * "panel_informes"), so search by value when looking for a file.
	 */
	public static final String AYUDA_MOBILE_EXTENSION="panel_mobile_extension";
	public static final String AYUDA_VOICEMAIL="panel_voicemail";
	public static final String AYUDA_LOCUCIONES="panel_locuciones_mensajes";
	public static final String AYUDA_ADMINISTRACION="panel_administracion";
	public static final String AYUDA_RELOJ="panel_reloj";
	public static final String AYUDA_CONEXION_RED="panel_conexion_red";
	public static final String AYUDA_CORREO_SALIENTE="panel_envio_email";
	public static final String AYUDA_ALARMAS="panel_alarmas";
	public static final String AYUDA_CENTRAL_OP="panel_central_op";
	public static final String AYUDA_ABOUT_MGW="panel_informes";
	public static final String AYUDA_TRAFICO="panel_trafico";
	public static final String AYUDA_ESTADO_MODULOS="panel_estado_ocupacion";
	//dialogos
	public static final String AYUDA_DLG_FXO="fxo";
	/**
	 * Dialog pages use short names without the panel_ prefix, for example AYUDA_DLG_FXO is "fxo"
	 * while AYUDA_MODULO_FXO is "panel_modulos_fxo". This keeps the two kinds of page apart even
	 * when they cover the same feature.
	 */
	public static final String AYUDA_DLG_GSM="gsm";
	public static final String AYUDA_DLG_VOIP="voip";
	public static final String AYUDA_DLG_FXS="fxs";
	public static final String AYUDA_DLG_PORTERO="portero";
	public static final String AYUDA_DLG_BUSCAPERS="buscapersonas";
	public static final String AYUDA_DLG_R_INT="red_interna";
	public static final String AYUDA_DLG_R_EXT="red_externa";
	public static final String AYUDA_DLG_TIPO_LLAMADA="tipo_llamada";
	public static final String AYUDA_DLG_MENU_SAL="cmd_menu_saliente";
	public static final String AYUDA_DLG_DISC_PP="discado_perm_proh";
	public static final String AYUDA_DLG_REGLA_AUTO="regla_e_auto";
	public static final String AYUDA_DLG_OPCION_AUTO="opcion_e_auto";
	public static final String AYUDA_DLG_REGLA_ESPECIAL="regla_c_especial";
	public static final String AYUDA_DLG_PBX_REMOTA="pbx_remota";
	public static final String AYUDA_DLG_CARRIER="carrier";
	public static final String AYUDA_DLG_DEST_CARRIER="dest_carrier";
	public static final String AYUDA_DLG_CONJ_CARR="conj_carrier";
	public static final String AYUDA_DLG_ENRUT_VOIP="enrut_voip";
	public static final String AYUDA_DLG_VOIP_ENTR="voip_entrante";
	public static final String AYUDA_DLG_ENRUT_ENTR="enrut_entrante";
	public static final String AYUDA_DLG_MENU_ENTR="menu_entrante";
	public static final String AYUDA_DLG_CMD_MENU_ENT="cmd_m_entrante";
	public static final String AYUDA_DLG_PLAN="plan";
	public static final String AYUDA_DLG_BANDA_HORA="banda_horaria";
	public static final String AYUDA_DLG_USUARIO="usuario";
	public static final String AYUDA_DLG_FERIADO="feriado";
	public static final String AYUDA_DLG_SET_RELOJ="set_reloj";
	public static final String AYUDA_DLG_PULSOS_PLAN="pulsos_plan";
	public static final String AYUDA_DLG_CHG_LOCUCION="";
	/**
	 * Password change and access-denied dialogs have their own pages under these names.
	 */
	public static final String AYUDA_DLG_CHG_CLAVE="cambio_clave";
	public static final String AYUDA_DLG_ACCESO_DENEG="reingreso_clave";
	public static final String AYUDA_DLG_INFO_RED="info_red";
	public static final String AYUDA_DLG_INFO_VERSION="";
	/**
	 * Ringing and ring-detection dialogs for the phone line modules.
	 */
	public static final String AYUDA_DLG_TIMBRADO="timbrado";
	public static final String AYUDA_DLG_RINGDET="ringdet";
	public static final String AYUDA_DLG_CALIB_ZFXO="calib_zfxo";

	// Configurar la central
	public static final String AYUDA_CONF_BORRAR_GRAL="borrar_reg";
	/**
	 * Pages for the erase and reset actions on the unit's configuration.
	 */
	public static final String AYUDA_CONF_BORRAR_CMD="borrar_cmd";
	public static final String AYUDA_CONF_RESET_CMD="reset_cmd";

	// ayudas extra;
	public static final String AYUDA_INFO_DISCADOS="info_discados";
	/**
	 * Built as base name + AYUDA_EXT + fragment, for example "info_discados.html#manual". The
	 * value already carries both the extension and the anchor, so AYUDA_EXT must not be appended
	 * again. The remaining four constants point at other anchors in the same page.
	 */
	public static final String AYUDA_INFO_DISCADOS_AJUSTE_MANUAL=AYUDA_INFO_DISCADOS+AYUDA_EXT+"#manual";
	public static final String AYUDA_INFO_DISCADOS_PATRON_DISCADO=AYUDA_INFO_DISCADOS+AYUDA_EXT+"#patron";
	public static final String AYUDA_INFO_DISCADOS_CTRL_PBX=AYUDA_INFO_DISCADOS+AYUDA_EXT+"#control";
	public static final String AYUDA_INFO_DISCADOS_CON_PAUSA=AYUDA_INFO_DISCADOS+AYUDA_EXT+"#pausa";
	public static final String AYUDA_INFO_DISCADOS_CMD_DISA=AYUDA_INFO_DISCADOS+AYUDA_EXT+"#cmddisa";

	//ayudas para el asistente:
	public static final String AYUDA_ASIS_MULTIWAY="asis_multiway";
	/**
	 * Wizard step pages share the "asis_" prefix.
	 */
	public static final String AYUDA_ASIS_CARRIER="asis_carrier";
	public static final String AYUDA_ASIS_USUARIO="asis_usuario";
	public static final String AYUDA_ASIS_PLAN="asis_plan";
	public static final String AYUDA_ASIS_PBX_REMOTA="asis_pbx_remota";

	//SIMULADOR
	public static final String AYUDA_SIMULADOR="simulador";
	/**
	 * Simulator subpages use the simulator base name plus a numeric suffix.
	 */
	public static final String AYUDA_SIMUL_RESULT="simulador_1";
	public static final String AYUDA_SIMUL_TABLA="simulador_2";

	//MENU DE LA APLICACION:
	public static final String AYUDA_MENU_DESCA_CFG="menu_descargar_configuracion";
	/**
	 * One page per application menu entry, all sharing the "menu_" prefix.
	 */
	public static final String AYUDA_MENU_IMPOR_AUDIO="menu_importar_archivos_audio";
	public static final String AYUDA_MENU_NUEVA_CFG="menu_nueva_configuracion";
	public static final String AYUDA_MENU_CONV_CFG_VE="menu_conv_cfg_voip_enrut";
	public static final String AYUDA_MENU_LEER_CFG="menu_leer_configuracion";
	public static final String AYUDA_MENU_TOMAR_CFG="menu_tomar_configuracion_archivo";
	public static final String AYUDA_MENU_VISTA_NORMAL="menu_vista_normal";
	public static final String AYUDA_MENU_VISTA_USER="menu_vista_usuario";
	public static final String AYUDA_MENU_SALIR="menu_salir";

	//Varios
	public static final String AYUDA_LOG_TIT1 = "Ayuda: Acceso por IP";
	/**
	 * These titles pair by number with the AYUDA_LOG_TXT texts below. They are shown as text, not
	 * used as file names.
	 */
	public static final String AYUDA_LOG_TIT2 = "Ayuda: Acceso dynIP MW";
	public static final String AYUDA_LOG_TIT3 = "Ayuda: MW virtual";
	/**
	 * Line breaks come from embedded \n, and a double \n separates paragraphs. Editing this text
	 * only changes what is shown.
	 */
	public static final String AYUDA_LOG_TXT1 =
			"Permite configurar un Multiway del cual se conoce su dirección IP.\n"+
					"Puede indicar una dirección IP LAN, WAN o utilizar una dirección dinámica (dyndns)\n"+
					"Configuración de fábrica: 192.168.0.100\n\n"+
					"Si su equipo posee módulos FXS puede usar el menú de servicio ### para conocer el IP o forzarlo.\n"+
					"El menú está disponible al encender el Multiway y se desactiva al discar otra cosa.\n\n"+
					"Para ingresar deberá indicar el usuario y la contraseña de configuración.\n"+
					"Configuración de fábrica: Administrador / admin";
	/**
	 * Uses the same \n formatting as the previous text.
	 */
	public static final String AYUDA_LOG_TXT2 =
			"Permite configurar un Multiway que tenga habilitado el servicio 'dynIP MW'.\n"+
					"Este servicio, propio de Multiway, permite determinar la ubicación de equipos para configurarlos o interconectarlos.\n"+
					"Para determinar la dirección IP del equipo (en LAN o WAN) deberá indicar la clave dynIP asignada.\n\n"+
					"Para ingresar deberá indicar el usuario y la contraseña de configuración.\n"+
					"Configuración de fábrica: Administrador / admin";
	/**
	 * The count of virtual units in this text is display text only. Changing it changes nothing
	 * but the message.
	 */
	public static final String AYUDA_LOG_TXT3 =
			"Permite probar como se configura y simula un Multiway cuando no se dispone de uno físico.\n\n"+
					"Debe indicar el modelo y la cantidad de placas de cada tipo.\n"+
					"Puede probar hasta 9 Multiways virtuales distintos.\n"+
					"Las configuraciones se guardarán en su carpeta de usuario.";
}
