/*
 * Holds the tooltip texts shown in the interface as string constants, grouped by name prefix for
 * the screen or feature they describe. Several texts state the unit of the value they describe,
 * such as seconds, minutes or tenths of a second. Texts starting with <html> are rendered by Swing
 * as HTML, so <br>, <b> and list tags control their layout.
 */
package Multiway;

public interface ToolTip {
public static final String TIPTORTA		       = "Porcentaje de utilización"; 
public static final String TRAF_SELEC          = "Filtro de tráfico";
public static final String MEX_X_FXO_CHECK     = "Fuerza utilizar módulos FXO en las llamadas a Mobile Extension";
public static final String VARIO_ESPERA        = "Tiempo de espera máximo por discado, en segundos";
public static final String TMAX_PTE_FXO        = "Tiempo máximo de comunicación entre dos módulos FXO, en minutos";
/**
 * The unit is tenths of a second, so a value of 15 keeps the lock open for 1.5 seconds.
 */
public static final String T_ABRIR_PUERTA      = "Tiempo que dura la apertura de la cerradura, en segundos/10";
public static final String T_DUR_LLAMA_PORT    = "Tiempo máximo de llamada del portero cuando presionan el timbre, en segundos";
public static final String T_DUR_AUDIO_PORT	   = "Tiempo máximo de comunicación con el portero, en segundos";
public static final String GATE_SERIE_CHANGE   = "Modificar número de serie"; 
public static final String GATE_MAC_CHANGE    = "Modificar dirección MAC";
public static final String RED_STUN_OK         = "Determina la dirección WAN usando un servidor STUN"; 
public static final String RED_DYN_IP        = "Determina la dirección WAN y permite localizar e interconectar Mutiways";
public static final String RED_NTP    			   = "Ajusta la hora del equipo usando un servidor NTP"; 
public static final String VOZ_MAX	  			   = "Duración máxima de los mensajes de voz, en segundos";
public static final String VOZ_OK	  			   = "Habilita globalmente la grabación de mensajes de voz"; 
public static final String VOZ_COMBO	   		   = "Personaliza la locución de ayuda";   
public static final String USER_TRAF			   = "Da permiso al usuario para visualizar el informe de tráfico";
public static final String USER_STATE			   = "Da permiso al usuario para visualizar el estado de ocupación";
public static final String USER_T_LIM			   = "Duración máxima total de los mensajes en la casilla, en minutos";
/**
 * Swing renders this as HTML: <br> splits it into two lines and the phrase in <b> appears in bold.
 */
public static final String USER_PBX			   = "<html>Módulo FXO (o grupo) conectado a <b>Interno de PBX</b> por donde<br>tomar control de la PBX (normalmente el interno del usuario)</html>";
public static final String M_E_FAX             = "Detectar señal de FAX";
public static final String ESPERA_TIEMPO       = "Limitar el tiempo máximo de una llamada en cola de espera";
public static final String PLANES_PULSOTOTAL   = "Pulsos totales por período";
/**
 * Text for the threshold at which a warning about too few remaining pulses is given.
 */
public static final String PLANES_TXT_DISPONE  = "Valor para avisar 'pulsos disponibles insuficientes'";
public static final String INICIAL_AUTO        = "El equipo iniciará en modo de enrutamiento Automático";
public static final String INICIAL_1_A_N	   = "El equipo iniciará en modo de enrutamiento 1 a N";
public static final String INICIAL_1_A_1	   = "El equipo iniciará en modo de enrutamiento 1 a 1"; 
/**
 * The next three constants describe the three ways dialing can end: by time only, or by time or a
 * press of [#] or [*].
 */
public static final String FIN_D_TIEMPO	       = "El discado finalizará por tiempo"; 
public static final String FIN_D_NUM	       = "El discado finalizará por tiempo o al discar [#]";
public static final String FIN_D_AST	       = "El discado finalizará por tiempo o al discar [*]";
/**
 * An empty dial string switches the outgoing menu off.
 */
public static final String MS_COMANDO		   = "Discado para acceder al menú saliente (vacío para desactivar)";
public static final String COLA_MENU_OCUPADO   = "Menú entrante para operadores ocupados";
/**
 * The three NOTA_TIPO texts explain when each call type is assigned: user, gateway or anonymous.
 * Each uses <br> for line breaks in the tooltip.
 */
public static final String NOTA_TIPO_USUARIO   = "<html>Se asigna normalmente a las llamadas salientes.<br>También puede asignarse a las llamadas entrantes al reconocer<br>el Caller ID de los usuarios.</html>";
public static final String NOTA_TIPO_GATEWAY   = "<html>Es utilizado por el equipo cuando debe realizar<br>una llamada saliente para completar una función de desvío,<br>gateway o mobile extension.</html>";
public static final String NOTA_TIPO_ANONIMO   = "<html>Se asigna normalmente a las llamadas entrantes cuando se desconoce quien llama.</html>"; 

public static final String VOIP_AUTODIAL       = "<html>Indique alguna de estas opciones:<ul>" +
                                                 "<li><b>usuario@servidor</b>: el destino a llamar al descolgar"+
                                                 "<li><b>usuario</b>: el destino a llamar al descolgar (en el servidor de registro)"+
                                                 "<li><b>@servidor</b>: llamar al número discado en este servidor";
}
