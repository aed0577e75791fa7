/*
 * Builds the fixed, ordered list of tree nodes, one for each panel: indent 0 starts a group and
 * indent 1 is an entry in it. Each node is added through addNodo, which also links it as a child
 * of the most recent group node. The list order is the display order, and Arbol walks it in order
 * to nest nodes and count rows. Some nodes are kept in public fields so that other code can reach
 * them directly.
 */
package Multiway.arbol;

import Multiway.TextosUI;
import Multiway.ayuda.AyudasHTML;

import java.util.ArrayList;
import java.util.Observable;

public final class ListaNodos extends Observable implements TextosUI, AyudasHTML
{
	/**
	 * Kept in insertion order, and getPanels hands out this same list, not a copy.
	 */
	private 		ArrayList<NodoPosthac> panels = null;
	
	
	public NodoPosthac nodoAbout = null;
	public NodoPosthac nodoReloj = null;
	public NodoPosthac nodoTrafico = null;
	public NodoPosthac nodoEstado = null;
	public NodoPosthac nodoUsuarios = null;
	
	/**
	 * The latest indent-0 and indent-1 nodes added, used by addNodo to pick a parent.
	 */
	private NodoPosthac n_0;
	private NodoPosthac	n_1;
	
	public ArrayList<NodoPosthac>	getPanels()
	{
		return panels;
	}
	
	public ListaNodos()
	{		
		NodoPosthac n = null;
		panels = new ArrayList<NodoPosthac>();
				
		// The first group head; each indent-1 node that follows becomes its child until the next
		// indent-0 node.
		n = new NodoPosthac(0, "Resumen de m\u00F3dulos", "panel_resumen_modulos");
		n.verEnGatewayVOIP();
		n.asumirHayDatos = true;
		addNodo(n);
		
		n = new NodoPosthac(1, "M\u00F3dulos FXS", "panel_modulos_fxs");
		addNodo(n);
		
		n = new NodoPosthac(1, "Extensiones VoIP", "panel_extensiones");
		n.verSoloEnVistaGatewayVOIP();		
		addNodo(n);

		n = new NodoPosthac(1, "M\u00F3dulos FXO", "panel_modulos_fxo");
		n.verEnGatewayVOIP();		
		addNodo(n);

		n = new NodoPosthac(1, "M\u00F3dulos GSM", "panel_modulos_gsm");
		n.verEnGatewayVOIP();		
		addNodo(n);

		n = new NodoPosthac(1, "M\u00F3dulos VoIP", "panel_modulos_voip");	
		addNodo(n);
		
		n = new NodoPosthac(1, "Porteros VoIP", "panel_porteros_voip");
		n.verEnGatewayVOIP();		
		addNodo(n);
		
		n = new NodoPosthac(1, "Buscapersonas VoIP", "panel_buscapersonas");
		n.verEnGatewayVOIP();		
		addNodo(n);
		
		n = new NodoPosthac(1, "Grupos de red interna", "panel_red_interna");
		addNodo(n);

		n = new NodoPosthac(1, "Grupos de red externa", "panel_red_externa");
		addNodo(n);

		
		n = new NodoPosthac(0, "Trunks VoIP", "panel_trunks");
		n.verSoloEnVistaGatewayVOIP();			
		addNodo(n);

		// The same panel key appears again under incoming routing, as a separate node object that
		// has no view limit.
		n = new NodoPosthac(1, "VoIP entrante", "panel_voip_entrante");
		n.verSoloEnVistaGatewayVOIP();				
		addNodo(n);
		

		n = new NodoPosthac(0, "Enrutamiento saliente", "panel_enrut_saliente");
		addNodo(n);

		n = new NodoPosthac(1, "Men\u00FA saliente", "panel_menu_saliente");	
		addNodo(n);

		n = new NodoPosthac(1, "Bloqueos", "panel_bloqueos");
		addNodo(n);
		
		n = new NodoPosthac(1, "Enrutamiento 1 a 1", "panel_enrut_1a1");
		addNodo(n);

		n = new NodoPosthac(1, "Enrutamiento 1 a N", "panel_enrut_1aN");
		addNodo(n);

		n = new NodoPosthac(1, "Enrutamiento autom\u00E1tico", "panel_enrut_automatico");
		addNodo(n);

		n = new NodoPosthac(1, "Comandos especiales", "panel_comandos_auto");
		addNodo(n);

		n = new NodoPosthac(1, "PBXs remotas", "panel_pbx_remota");
		addNodo(n);

		n = new NodoPosthac(1, "Carriers", "panel_carriers");
		addNodo(n);
		
		n = new NodoPosthac(1, "Conjuntos de carriers", "panel_conjuntos_carriers");
		addNodo(n);
		
		n = new NodoPosthac(1, "VoIP saliente", "panel_voip_saliente");
		addNodo(n);

		n = new NodoPosthac(1, "Planes", "panel_planes");
		addNodo(n);

		n = new NodoPosthac(1, "Recarga de planes", "panel_recarga_planes");
		addNodo(n);
		

		n = new NodoPosthac(0, "Enrutamiento entrante", "panel_enrut_entrante");
		addNodo(n);

		n = new NodoPosthac(1, "Men\u00FA entrante", "panel_menu_entrante");
		addNodo(n);

		n = new NodoPosthac(1, "VoIP entrante", "panel_voip_entrante");
		addNodo(n);

		n = new NodoPosthac(1, "Cola de espera", "panel_cola_espera");		
		n.NoCachearPanel();
		addNodo(n);
			
		
		n = new NodoPosthac(0, "Tipos de llamada", "panel_tipos_llamada");
		addNodo(n);
		
		n = new NodoPosthac(0, "Bandas horarias", "panel_bandas_horarias");
		addNodo(n);
		
		// Kept in a field as well as in the list.
		nodoUsuarios = new NodoPosthac(0, "Usuarios", "panel_usuarios");
		addNodo(nodoUsuarios);		

		n = new NodoPosthac(0, "Datos del usuario", "panel_datos_usuario");
		n.NoCachearPanel();
		n.verSoloEnVistaUsuario();
		addNodo(n);

		// Becomes a child of the user-view-only node above it, because that is the latest indent-0
		// node.
		n = new NodoPosthac(1, "Voicemail usuario", "panel_voicemail_u");
		n.NoCachearPanel();		
		n.verSoloEnVistaUsuario();
		addNodo(n);
		
		// Also a child of "Datos del usuario". When that group is hidden, Arbol puts it under
		// "Usuarios" instead, the last visible indent-0 node.
		n = new NodoPosthac(1, "Mobile Extension", "panel_mobile_extension");
		addNodo(n);

		n = new NodoPosthac(1, "Voicemail", "panel_voicemail");
		n.NoCachearPanel();		
		addNodo(n);
		
		
		n = new NodoPosthac(0, "Locuciones y mensajes", "panel_locuciones_mensajes");
		n.NoCachearPanel();		
		n.asumirHayDatos = true;
		addNodo(n);

		
		n = new NodoPosthac(0, "Administraci\u00F3n del equipo", "panel_administracion");
		n.verEnGatewayVOIP();
		n.asumirHayDatos = true;
		addNodo(n);	
		
		nodoReloj = new NodoPosthac(1, "Reloj", "panel_reloj");
		nodoReloj.verEnGatewayVOIP();		
		nodoReloj.asumirHayDatos = true;
		addNodo(nodoReloj);

		n = new NodoPosthac(1, "Conexi\u00F3n a la red", "panel_conexion_red");
		n.verEnGatewayVOIP();		
		n.asumirHayDatos = true;
		addNodo(n);

		n = new NodoPosthac(1, "Env\u00EDo de e-mails", "panel_envio_email");
		addNodo(n);

		n = new NodoPosthac(1, "Alarmas","panel_alarmas");
		addNodo(n);

		n = new NodoPosthac(1, "Central operativa","panel_central_op");
		n.verEnGatewayVOIP();
		n.asumirHayDatos = true;
		addNodo(n);

		// An indent-0 NRaizAbout, so the next two indent-1 nodes become its children; it is always
		// visible, so Arbol keeps them under it.
		nodoAbout = new NRaizAbout();
		addNodo(nodoAbout);
			
		nodoTrafico = new NodoPosthac(1, "Tr\u00E1fico", "panel_trafico");
		nodoTrafico.verEnGatewayVOIP();
		nodoTrafico.asumirHayDatos = true;
		addNodo(nodoTrafico);

		nodoEstado = new NodoPosthac(1, "Estado de ocupaci\u00f3n", "panel_estado_ocupacion");
		nodoEstado.verEnGatewayVOIP();
		nodoEstado.verEnNoSeUsoEquipo();
		nodoEstado.asumirHayDatos = true;
		addNodo(nodoEstado);
	}

	/**
	 * An indent-1 node added before any indent-0 node gets no parent. Any other indent goes under
	 * the latest indent-1 node.
	 */
	private void addNodo(NodoPosthac n)
	{
		panels.add(n);
		switch (n.getIndent())
		{
			case (0):
			n_0 = n;
			break;
			
			case (1):
			n_1 = n;
			if (n_0 != null)
				n_0.addHijo(n);			
			break;
			
			default:
			if (n_1 != null)
				n_1.addHijo(n);
			break;
		}
	}
}
