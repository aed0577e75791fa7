package Multiway.arbol;

import Multiway.Cons;
import Multiway.TextosUI;
import Multiway.datos.RegUsuario;
import Multiway.paneles.PanelClaseBase;
import Multiway.paneles.about.PanelAbout;
import Multiway.paneles.admin.PanelAdminEquipo;
import Multiway.paneles.alarma.PanelAlarmas;
import Multiway.paneles.bandahoraria.PanelBandasHorarias;
import Multiway.paneles.bloqueos.PanelBloqueos;
import Multiway.paneles.carrier.PanelCarriers;
import Multiway.paneles.cola.PanelColaDeEspera;
import Multiway.paneles.conexion.PanelConexionALaRed;
import Multiway.paneles.conjcarrier.PanelConjuntoCarriers;
import Multiway.paneles.cop.PanelCentralOP;
import Multiway.paneles.email.PanelEnvioEMails;
import Multiway.paneles.enrut1a1.PanelEnrutamiento_1a1;
import Multiway.paneles.enrut1aN.PanelEnrutamiento_1aN;
import Multiway.paneles.enrutauto.PanelComandosEspeciales;
import Multiway.paneles.enrutauto.PanelEnrutAutomatico;
import Multiway.paneles.enrutentrante.PanelEnrutEntrante;
import Multiway.paneles.enrutsal.PanelEnrutSaliente;
import Multiway.paneles.enrutvoipentr.PanelEnrutVOIPEntr;
import Multiway.paneles.enrutvoipsal.PanelEnrutVOIPSaliente;
import Multiway.paneles.estado.PanelEstadoOcupacion;
import Multiway.paneles.grupos.PanelGruposRedExterna;
import Multiway.paneles.grupos.PanelGruposRedInterna;
import Multiway.paneles.grupos.PanelTrunks;
import Multiway.paneles.locucion.PanelLocuciones;
import Multiway.paneles.menuentrante.PanelMenuEntrante;
import Multiway.paneles.menusal.PanelMenuSaliente;
import Multiway.paneles.modulos.PanelModulosFXO;
import Multiway.paneles.modulos.PanelModulosFXS;
import Multiway.paneles.modulos.PanelModulosGSM;
import Multiway.paneles.modulos.PanelModulosPortero;
import Multiway.paneles.modulos.PanelModulosVOIP;
import Multiway.paneles.pbxremota.PanelPBXremota;
import Multiway.paneles.plan.PanelPlanes;
import Multiway.paneles.recargaplan.PanelRecargaPlanes;
import Multiway.paneles.reloj.PanelReloj;
import Multiway.paneles.resumen.PanelResumenDeModulos;
import Multiway.paneles.tipollamada.PanelTipoLlamada;
import Multiway.paneles.trafico.PanelTrafico;
import Multiway.paneles.usuario.PanelDatosDelUsuario;
import Multiway.paneles.usuario.PanelMobileExtension;
import Multiway.paneles.usuario.PanelUsuarios;
import Multiway.paneles.usuario.PanelVoicemail;

import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

public class NodoPosthac extends DefaultMutableTreeNode implements TextosUI
{
	private static final long serialVersionUID = 1L;
	
	private PanelClaseBase frame = null;
	private boolean verEnVistaEnrutador = false, verEnVistaUsuario = false, verEnVistaGatewayVoip = false;
	private boolean verEnVistaNose = false;
	
	private boolean cachePanel = false;
	private boolean rebuildCacheXvista = false;
	private Cons.ModosVista vistaCache;
	private int indentado = 0;
	private String panel_name = "";
	private String panel_ayuda = "";
	public boolean enelArbol = false;

	public boolean asumirHayDatos;
	private ArrayList <NodoPosthac> hijos = null;
	
	/**
	 * By default a node is visible only in the router view, and its panel is cached.
	 */
	public NodoPosthac(int indent, String name, String ayuda) {
		super();
		verEnVistaEnrutador = true;
		indentado = indent;
		panel_name = name;
		panel_ayuda = ayuda;
		cachePanel = true;
		frame = null;
		hijos = null;
	}
	
	/**
	 * Clears every other view, unlike verEnGatewayVOIP and verEnNoSeUsoEquipo, which only add one.
	 */
	public void verSoloEnVistaUsuario() {
		verEnVistaUsuario=true;
		verEnVistaEnrutador=false;
		verEnVistaGatewayVoip = false;
		verEnVistaNose = false;
	}

	public void verEnTodasLasVistas() {
		verEnVistaUsuario=true;
		verEnVistaEnrutador=true;
		verEnVistaGatewayVoip = true;
		verEnVistaNose = true;
	}

	/**
	 * Adds the gateway view without clearing the others, and makes the cached panel rebuild when
	 * the view changes.
	 */
	public void verEnGatewayVOIP() {
		verEnVistaGatewayVoip=true;
		rebuildCacheXvista = true;
	}
	
	public void verSoloEnVistaGatewayVOIP() {
		verEnVistaGatewayVoip=true;
		verEnVistaUsuario=false;
		verEnVistaEnrutador=false;
		verEnVistaNose = false;
	}
	public void verEnNoSeUsoEquipo() {
		verEnVistaNose = true;
	}

	public boolean isVisible() {
		//se fija si el panel esta visible segun el modo de operacion
		
		boolean visible = false;
		
		// The view flags decide first. If no view mode matches, visible stays false.
		if (Cons.EsVistaNoSeUso())
		{
				visible = verEnVistaNose;
		}		
		else if (Cons.EsVistaUsuario())
		{			
			// In the user view these three names follow the viewed user's record instead of
			// verEnVistaUsuario. For example, "Voicemail usuario" shows only when tiempoVoice is
			// above 0.
			if ((panel_name.equals("Tráfico")) == true) {  
				RegUsuario u = Cons.getUsuarioVista();
				visible = u.isVerTrafico;
			} else if ((panel_name.equals("Estado de ocupación")) == true) {
				RegUsuario u = Cons.getUsuarioVista();
				visible = u.isVerEstado;
			} else if ((panel_name.equals("Voicemail usuario")) == true) {  
				RegUsuario u = Cons.getUsuarioVista();
				visible = u.tiempoVoice>0;
			} else
				visible = verEnVistaUsuario;
		}
		else if (Cons.EsVistaEnrutador()) {
			visible = verEnVistaEnrutador;
			// The COP panel stays hidden without permission, even when the router flag is set.
			if (((panel_name.equals("Central operativa")) == true) && !Cons.g.puedeVerPanelCOP())	
				visible = false; //oculto el panel de COP
		} else if (Cons.EsVistaGatewayVoip()) {
			visible = verEnVistaGatewayVoip;
			if (((panel_name.equals("Central operativa")) == true) && !Cons.g.puedeVerPanelCOP())	
				visible = false; //oculto el panel de COP
		}
		
		if (!visible)
			return visible;
			
		// Either flag skips the data check, so the panel is not built just to decide visibility.
		if (asumirHayDatos || Cons.getBarraMenu().ver_todos)
			return visible;
			
		//hay un otro control que es si tiene/debe tener datos
		//si no tiene datos y debe tener, lo oculta a menos que 
		//tenga hijos visibles
		// A non-cached node asks the panel it already has: building a new one frees that panel,
		// which may be the one on screen.
		PanelClaseBase pn = !cachePanel && frame != null ? frame : getPanelNodo();
		if (pn == null || pn.tieneDatos())
			return visible;
		
		// A panel without data is hidden unless it opts in and at least one child is visible. The
		// check recurses, so each child may build its own panel too.
		if (hijos == null || !pn.visibleSiTieneHijosVisibles())
			return false;
		for (NodoPosthac h: hijos) {
			if (h.isVisible())
				return true;
			
		}
		return false;
	}
	
	public int getIndent() {
		return indentado;
	}
	
	/**
	 * The tree label is also the key used by isVisible and getPanelNodo, so renaming it changes
	 * both.
	 */
	public String toString() {
		
		//texto con el que se muestra en el arbol
		return panel_name;
	}
	
	/**
	 * The help key comes from the panel currently shown when it supplies one, not necessarily from
	 * this node. Login is checked before the view, so "x" becomes "log/x" until logged in. The
	 * router view gets no prefix.
	 */
	public String ayudame() {
		String ayuda = panel_ayuda;
		PanelClaseBase pnl = Cons.getPanelMostrado();
		if (pnl != null)
		{
			String ayudavar = pnl.getAyudaPanel();
			if (ayudavar != null)
				ayuda = ayudavar;
		}
		
		if (!Cons.isLoguedoEnMW())
			return "log/" + ayuda;  //estoy en modo login
		else if (Cons.EsVistaUsuario()) {
			return "user/" + ayuda;  //estoy en modo usuario
		} else if (Cons.EsVistaGatewayVoip()) {
			return "gv/" + ayuda;  //estoy en modo gateway VoIP
		} else if (Cons.EsVistaNoSeUso()) {
			return "ns/" + ayuda;  //estoy en modo equipo sin uso
		} else
			return ayuda;		
	}
	
	public void NoCachearPanel() {
		 cachePanel = false;
	}
	
	/**
	 * Builds the panel lazily from panel_name. The name must match one of the literals below
	 * exactly, or frame stays null, null is returned, and the next call tries again.
	 */
	public PanelClaseBase getPanelNodo() {
		// With caching off, the previous panel is freed and a fresh one is built on every call.
		if (!cachePanel && frame != null) {
			frame.freeAll();
			frame = null;
		}
		// Only nodes marked by verEnGatewayVOIP rebuild on a view change. Several constructors
		// below take view-dependent flags such as Cons.EsVistaEnrutador(), so a panel kept from
		// another view would show the wrong variant.
		if (rebuildCacheXvista && vistaCache != Cons.getVistaActual() && frame != null) {
			frame.freeAll();
			frame = null;			
		}
		
		if (frame == null) {
			// Records the view the new panel is built for, so the check above can tell when it
			// goes stale.
			vistaCache = Cons.getVistaActual();
				 
			if ((panel_name.equals("Resumen de módulos")) == true)			
				frame = new PanelResumenDeModulos(Cons.EsVistaEnrutador());
	
			else if ((panel_name.equals("Datos del usuario")) == true) 
					frame = new PanelDatosDelUsuario();

			else if ((panel_name.equals("Módulos FXO")) == true)
					frame = new PanelModulosFXO(Cons.EsVistaEnrutador());
	
			else if ((panel_name.equals("Módulos GSM")) == true)
					frame = new PanelModulosGSM(Cons.EsVistaEnrutador());
	
			else if ((panel_name.equals("Módulos VoIP")) == true)
					frame = new PanelModulosVOIP(true);
	
			else if ((panel_name.equals("Módulos FXS")) == true)
					frame = new PanelModulosFXS(false, false);
	
			else if ((panel_name.equals("Extensiones VoIP")) == true) 
					frame = new PanelModulosFXS(true, false);
	
			else if ((panel_name.equals("Porteros VoIP")) == true) 
					frame = new PanelModulosPortero(false, true);
	
			else if ((panel_name.equals("Buscapersonas VoIP")) == true) 
					frame = new PanelModulosPortero(true, true);
	
			else if ((panel_name.equals("Grupos de red interna")) == true) 
					frame = new PanelGruposRedInterna();
	
			else if ((panel_name.equals("Grupos de red externa")) == true) 
					frame = new PanelGruposRedExterna();
	
			else if ((panel_name.equals("Trunks VoIP")) == true) 
					frame = new PanelTrunks(true);
	
			else if ((panel_name.equals("Tipos de llamada")) == true)		
					frame = new PanelTipoLlamada();
	
			else if ((panel_name.equals("Enrutamiento saliente")) == true) 
					frame = new PanelEnrutSaliente();
	
			else if ((panel_name.equals("Menú saliente")) == true)
					frame = new PanelMenuSaliente();
			
			else if ((panel_name.equals("Bloqueos")) == true)		
			frame = new PanelBloqueos(true);
	
			else if ((panel_name.equals("Enrutamiento 1 a 1")) == true) 
			frame = new PanelEnrutamiento_1a1();
	
			else if ((panel_name.equals("Enrutamiento 1 a N")) == true) 
					frame = new PanelEnrutamiento_1aN();
	
			else if ((panel_name.equals("Enrutamiento automático")) == true) 
					frame = new PanelEnrutAutomatico();
			
			else if ((panel_name.equals("Comandos especiales")) == true) 
				frame = new PanelComandosEspeciales();
	
			else if ((panel_name.equals("PBXs remotas")) == true) 
					frame = new PanelPBXremota();
	
			else if ((panel_name.equals("Carriers")) == true)
					frame = new PanelCarriers();
	
			else if ((panel_name.equals("Conjuntos de carriers")) == true) 
					frame = new PanelConjuntoCarriers();
	
			else if ((panel_name.equals("VoIP saliente")) == true)		
					frame = new PanelEnrutVOIPSaliente();
	
			else if ((panel_name.equals("Enrutamiento entrante")) == true)
					frame = new PanelEnrutEntrante();
		
			else if ((panel_name.equals("Menú entrante")) == true) 
					frame = new PanelMenuEntrante();
	
			else if ((panel_name.equals("VoIP entrante")) == true) 
					frame = new PanelEnrutVOIPEntr(Cons.EsVistaGatewayVoip());
	
			else if ((panel_name.equals("Cola de espera")) == true)		
					frame = new PanelColaDeEspera();
	
			else if ((panel_name.equals("Planes")) == true) 
					frame = new PanelPlanes();
	
			else if ((panel_name.equals("Recarga de planes")) == true)
					frame = new PanelRecargaPlanes();
	
			else if ((panel_name.equals("Bandas horarias")) == true)		
					frame = new PanelBandasHorarias();
			
			else if ((panel_name.equals("Usuarios")) == true)		
				frame = new PanelUsuarios();
			
			else if ((panel_name.equals("Mobile Extension")) == true)		
				frame = new PanelMobileExtension();
			
			else if ((panel_name.equals("Voicemail")) == true)		
				frame = new PanelVoicemail();
			
			else if ((panel_name.equals("Locuciones y mensajes")) == true)		
				frame = new PanelLocuciones("m");

			else if ((panel_name.equals("Voicemail usuario")) == true)		
				frame = new PanelLocuciones();
	
			else if ((panel_name.equals("Administración del equipo")) == true)		
					frame = new PanelAdminEquipo();
			
			else if ((panel_name.equals("Reloj")) == true) 
					frame = new PanelReloj();
			
			else if ((panel_name.equals("Conexión a la red")) == true) 
				frame = new PanelConexionALaRed();
			
			else if ((panel_name.equals("Envío de e-mails")) == true) 
					frame = new PanelEnvioEMails();

			else if ((panel_name.equals("Alarmas")) == true)
				frame = new PanelAlarmas();
			
			else if ((panel_name.equals("Central operativa")) == true)  
					frame = new PanelCentralOP();
			
			else if ((panel_name.equals("Información")) == true)  
				frame = new PanelAbout();

			else if ((panel_name.equals("Tráfico")) == true)  
				frame = new PanelTrafico();

			else if ((panel_name.equals("Estado de ocupación")) == true)  
				frame = new PanelEstadoOcupacion();
		}
		return frame;
	}


	/**
	 * This list is separate from the DefaultMutableTreeNode children and is read only by
	 * isVisible.
	 */
	public void addHijo(NodoPosthac hijo) {
		if (hijos == null)
			hijos = new ArrayList<>();
		hijos.add(hijo);
	}

	public String getPanelName() {
		return panel_name;
	}
}
