/*
 * Shows the device's call traffic as one of six tables, picked with the combo in the toolbar. A
 * refresh creates a fresh ObtieneTrafico and requests the traffic. On a good reply it clears every
 * cached list and table, then shows the table for the current filter. Each table is built lazily
 * from a lazily filtered list, so only the views that are asked for get parsed. Changing the combo
 * only swaps the viewport, reusing tables built from the last reply. verTrafico links the two
 * paths: it records the last chosen filter so the reply handler can show that view again.
 */
package Multiway.paneles.trafico;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.barra.BotonGrafico30x30;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegModuloFXO;
import Multiway.dialogos.EventoDialogo;
import Multiway.excepciones.ConversionException;
import Multiway.paneles.PanelClaseBase;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class PanelTrafico extends PanelClaseBase implements ItemListener, ActionListener {
	private static final long serialVersionUID = 1L;
	private JScrollPane spTrafico = null;
	private TablaDeRegistros<RegLineaDeTrafico> tableTraficoIn=null;
	private TablaDeRegistros<RegLineaDeTrafico> tableTraficoOut=null;
	private TablaDeRegistros<RegLineaDeTrafico> tableTraficoInf=null;
	private TablaDeRegistros<RegLineaDeTrafico> tableTraficoTodo=null;
	private TablaDeRegistros<RegLineaDeTrafico> tableTraficoReIn=null;
	private TablaDeRegistros<RegLineaDeTrafico> tableTraficoExt=null;
	private ObtieneTrafico cacheTrafico=null;
	private ComboTrafico cbTrafico = null;
	/**
	 * View codes; verTrafico holds one of them and the reply handler switches on it.
	 */
	private final int verTRAF_ENTRANTE=1;
	private final int verTRAF_SALIENTE=2;
	private final int verTRAF_EVENTO=3;
	private final int verTRAF_TODOS=4;
	private final int verTRAF_INT_PBX=5;
	private final int verTRAF_EXTENSIONES=6;
	private int verTrafico;
	/**
	 * Filtered record lists, each filled on first request from cacheTrafico and cached until the
	 * next refresh sets it back to null.
	 */
	private ListaRegDB<RegLineaDeTrafico> listaEntradas, listaInterPBX, listaSalidas, listaTrafico, listaInforme,listaExtension;
	private BotonGrafico30x30 btnActualizar = null;
	private BarraBotonesGraficos barra=null;

	public PanelTrafico() {
		init_barraYcomponente(getBarra(),getSpTrafico());
	}
	
	
	public BarraBotonesGraficos getBarra() {
		if (barra==null) {
			barra=new BarraBotonesGraficos();
			barra.addSeparator();
			barra.add(getCbTrafico());
			barra.addSeparator();
			barra.add(getBtnActualizar());
			barra.agregarBotones(BarraBotonesGraficos.BTN_AYUDA);
			verTrafico=verTRAF_TODOS;
			getCbTrafico().setSelectedItem(ComboTrafico.TRAF_TODOS);
		}
		return barra;
	}


	@Override
	public void darFoco() {
		getCbTrafico().requestFocusInWindow();
	}
	
	
	@Override
	public void Cargar_Datos() {		
		actualizar();
	}


	private JScrollPane getSpTrafico() {
		if (spTrafico == null) {
			spTrafico = new JScrollPane();
			// Keeps column widths matched to the scroll pane width whenever it is resized.
			spTrafico.addComponentListener(new ComponentAdapter(){
				@Override
				public void componentResized(ComponentEvent e) {
					// Each getter builds its table if it is missing, so a resize builds all six
					// of these views.
					getTableTraficoEntra().resizarColumnas(spTrafico.getWidth());
					getTableTrafExtensiones().resizarColumnas(spTrafico.getWidth());
					getTableTraficoSale().resizarColumnas(spTrafico.getWidth());
					getTableTraficoTodo().resizarColumnas(spTrafico.getWidth());
					getTableTraficoInfo().resizarColumnas(spTrafico.getWidth());
					getTableTraficoInterPBX().resizarColumnas(spTrafico.getWidth());
				}	
			});
		}
		return spTrafico;
	}


	public BotonGrafico30x30 getBtnActualizar() {
		if (btnActualizar == null) {
			btnActualizar = new BotonGrafico30x30("Actualizar", Cons.g.getIconoActualizar());
			btnActualizar.addActionListener(this);
		}
		return btnActualizar;
	}

	/**
	 * Shows the loading indicator and disables the refresh button. Only the reply's acepto or
	 * noAcepto handler turns them back. The request itself is queued with invokeLater so it runs
	 * after the current event.
	 */
	private void actualizar(){	
		Cons.mostrarCargando(true);
		getBtnActualizar().setEnabled(false);
		try { 
			SwingUtilities.invokeLater(new Runnable(){
			  @Override
			  public void run(){
				  cargarTrafico();
			  }
			});
		} catch (Exception e1) {
		}
	}
	
	private void cargarTrafico(){
		// Clearing the caches before the request means any view built while waiting is built from
		// the new ObtieneTrafico, which has no reply yet, not from the previous reply.
		listaEntradas=null;listaInterPBX=null;listaSalidas=null;listaInforme=null;listaTrafico=null;listaExtension=null;
		tableTraficoIn=null;tableTraficoReIn=null;tableTraficoOut=null;tableTraficoInf=null;tableTraficoTodo=null;tableTraficoExt=null;
		// A new instance on each refresh, so the stored text and linkinfo always come from the
		// latest reply.
		cacheTrafico=new ObtieneTrafico();
		cacheTrafico.getTrafico(new EventoDialogo() {
			
			@Override
			public void acepto() {
				// Must run before any list getter, since the stored text and linkinfo they read
				// are set here.
				cacheTrafico.loadTrafico(strEvento);
				// Views built while the reply was pending (a resize, or a re-login after "Acceso
				// denegado") hold no lines, so they are rebuilt from the reply.
				listaEntradas=null;listaInterPBX=null;listaSalidas=null;listaInforme=null;listaTrafico=null;listaExtension=null;
				tableTraficoIn=null;tableTraficoReIn=null;tableTraficoOut=null;tableTraficoInf=null;tableTraficoTodo=null;tableTraficoExt=null;
				getCbTrafico().setEnabled(true);
				try {
					// Shows again the view last picked in the combo, now built from the new reply.
					switch (verTrafico) {
					case verTRAF_ENTRANTE:
						actualizarEntrante();
						break;
					case verTRAF_SALIENTE:
						actualizarSaliente();
						break;
					case verTRAF_EVENTO:
						actualizarInfo();
						break;
					case verTRAF_TODOS:
						actualizarTrafico();
						break;
					case verTRAF_INT_PBX:
						actualizarInterPBX();
						break;
					case verTRAF_EXTENSIONES:
						actualizarExtensiones();
						break;
					default:
						break;
					}
				} catch (Exception e) {
				}
				Cons.mostrarCargando(false);
				getBtnActualizar().setEnabled(true);				
			}
			
			@Override
			public void noAcepto() {
				// On failure the combo is disabled and the cleared tables stay unbuilt. The
				// refresh button is re-enabled so the request can be retried.
				getCbTrafico().setEnabled(false);
				Cons.mostrarCargando(false);
				getBtnActualizar().setEnabled(true);				
			}
		});
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Matches the label given to the button when getBtnActualizar creates it.
		if (e.getActionCommand().equals("Actualizar")) {
			actualizar();
		}
	}

	public void setCbTrafico(ComboTrafico cbTrafico) {
		this.cbTrafico = cbTrafico;
	}

	public ComboTrafico getCbTrafico() {
		if (cbTrafico == null) {
			cbTrafico = new ComboTrafico();
			cbTrafico.setPreferredSize(new Dimension(180, 20));
			cbTrafico.setMinimumSize(new Dimension(180, 20));
			cbTrafico.setMaximumSize(new Dimension(180, 20));
			cbTrafico.addItemListener(this);
			cbTrafico.setToolTipText("Filtro de tráfico");
		}
		return cbTrafico;
	}

	
	/**
	 * Maps the type of each FXO module marked as an inter-PBX link to the label "type: name".
	 * initListaInterPBX rebuilds it before every use, from Cons.d.
	 */
	private Map<String,String> FXOsReentr=null;
	
	private void initListaInterPBX(){
		FXOsReentr=new HashMap<String,String>();
		for(RegModuloFXO mod:Cons.d.modulosExternos.modFXO){
			if (mod.isTipoConecIntPBX())
				FXOsReentr.put(mod.getTipo(), mod.getTipo()+": "+mod.getNombre());
		}
	}

	
	/**
	 * Needs FXOsReentr filled first. When the record's incoming module is an inter-PBX FXO, it
	 * changes the record in place: the type becomes 'R', the module becomes its "type: name"
	 * label, and genOrigenEntrante is called afterwards on the record. Otherwise the record is
	 * left unchanged.
	 */
	private boolean EsInternoPBX(RegLineaDeTrafico lin) {
		if (FXOsReentr.containsKey(lin.getModuloEntrada())) {
			lin.setTipoTrafico('R');
			lin.setModuloEntrada(FXOsReentr.get(lin.getModuloEntrada()));
			lin.genOrigenEntrante();
			return true;
		} else
			return false;
	}

	/**
	 * VOIP, PORT and BUSC prefixes count as the gateway side of a call in the gateway traffic
	 * filters.
	 */
	private boolean EsVoipPortBusc(String o) {
		if ((o.startsWith("VOIP") || o.startsWith("PORT") || o.startsWith("BUSC")))
			return true;
		else
			return false;
	}
	
	/**
	 * In gateway view, an incoming record is kept when its PBX exit starts with VOIP and its
	 * origin does not. Otherwise inter-PBX records are dropped. Lines that fail to parse are
	 * skipped, and any other exception leaves the list as filled so far.
	 */
	public ListaRegDB<RegLineaDeTrafico> getListadoEntrada() {
		if (listaEntradas==null) {
			listaEntradas=new ListaRegDB<RegLineaDeTrafico>();
			Vector<String> lineas; 
			try {
				lineas = cacheTrafico.conseguirTrafico('E');
				RegLineaDeTrafico traf;
				if (Cons.EsVistaGatewayVoip()) {
					for(String contenido:lineas){
						try { 
							traf=new RegLineaDeTrafico(contenido,cacheTrafico.linkinfo);
							if (traf.getSalidaPBX().startsWith("VOIP") && 
									!traf.getOrigen().startsWith("VOIP"))
							listaEntradas.getListado().add(traf);
						} catch (ConversionException e) { 
						}
					}
				} else {
					initListaInterPBX();
					for(String contenido:lineas){
						try { 
							traf=new RegLineaDeTrafico(contenido,cacheTrafico.linkinfo);
							if (!EsInternoPBX(traf))
								listaEntradas.getListado().add(traf);
						} catch (ConversionException e) { 
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return listaEntradas;
	}


	/**
	 * The complement of the non-gateway incoming filter: only inter-PBX records, already
	 * relabelled 'R' by EsInternoPBX.
	 */
	public ListaRegDB<RegLineaDeTrafico> getListadoInterPBX() {
		if (listaInterPBX==null) {
			listaInterPBX=new ListaRegDB<RegLineaDeTrafico>();
			Vector<String> lineas; 
			try {
				initListaInterPBX();
				lineas = cacheTrafico.conseguirTrafico('E');
				RegLineaDeTrafico traf;
				for(String contenido:lineas){
					try { 
						traf=new RegLineaDeTrafico(contenido,cacheTrafico.linkinfo);
						if (EsInternoPBX(traf))
						listaInterPBX.getListado().add(traf);
					} catch (ConversionException e) { 
					}
				}
			} catch (Exception e) {
			}
		}
		return listaInterPBX;
	}

	/**
	 * In gateway view, an outgoing record is kept when it starts on VOIP and leaves by something
	 * other than VOIP. Otherwise every outgoing line that parses is kept.
	 */
	public ListaRegDB<RegLineaDeTrafico> getListadoSalidas() {
		if (listaSalidas==null) {
			listaSalidas=new ListaRegDB<RegLineaDeTrafico>();
			Vector<String> lineas; 
			try {
				lineas = cacheTrafico.conseguirTrafico('S');
				RegLineaDeTrafico traf;
				if (Cons.EsVistaGatewayVoip()){
					for(String contenido:lineas){
						try { 
							traf=new RegLineaDeTrafico(contenido,cacheTrafico.linkinfo);
							if (traf.getOrigen().startsWith("VOIP") &&
									!traf.getSalidaPor().startsWith("VOIP"))
								listaSalidas.getListado().add(traf);
						} catch (ConversionException e) { 
						}
					}

				} else {
					for(String contenido:lineas){
						try { 
							traf=new RegLineaDeTrafico(contenido,cacheTrafico.linkinfo);
							listaSalidas.getListado().add(traf);
						} catch (ConversionException e) { 
						}
					}
				}
			} catch (Exception e) {
			}
		}
		return listaSalidas;
	}

	/**
	 * Event lines are parsed without linkinfo.
	 */
	public ListaRegDB<RegLineaDeTrafico> getListadoInforme() {
		if (listaInforme==null) {
			listaInforme=new ListaRegDB<RegLineaDeTrafico>();
			Vector<String> lineas; 
			try {
				lineas = cacheTrafico.conseguirTrafico('I');
				RegLineaDeTrafico traf;
				for(String contenido:lineas){
					try { 
						traf=new RegLineaDeTrafico(contenido);
						listaInforme.getListado().add(traf);
					} catch (ConversionException e) { 
					}
				}
			} catch (Exception e) {
			}
		}
		return listaInforme;
	}

	public ListaRegDB<RegLineaDeTrafico> getListadoTodo() {
		if (listaTrafico==null) {
			listaTrafico=new ListaRegDB<RegLineaDeTrafico>();
			// Unlike the other list getters, this one checks cacheTrafico, so before any refresh
			// it returns an empty list.
			if (cacheTrafico!=null){
				Vector<String> lineas; 
				try {
					lineas = cacheTrafico.conseguirTrafico('A');
					RegLineaDeTrafico traf;
					// In gateway view: events are always kept, and extension calls are kept and
					// relabelled 'X'. Outgoing calls are kept when the origin is on the
					// VOIP/PORT/BUSC side and the exit is not. Incoming calls are kept in the
					// reverse case. Example: an 'S' record from "VOIP1" out through "FXO1" is not
					// an extension, origin matches and exit does not, so it is added.
					if (Cons.EsVistaGatewayVoip()) {
						boolean add;
						for(String contenido:lineas){
							try { 
								add=false;
								traf=new RegLineaDeTrafico(contenido,cacheTrafico.linkinfo);
									// Order matters: esExtensionVOIP runs before the S and E tests
									// and changes the type to 'X', so an extension record never
									// reaches those tests.
									if (traf.getTipoTrafico()=='I')
										add=true;//agrega todos los eventos
									else if (esExtensionVOIP(traf))
										add=true;
									else	if (traf.getTipoTrafico()=='S') {
											if (EsVoipPortBusc(traf.getOrigen()) &&
													!EsVoipPortBusc(traf.getSalidaPor()))
												add=true;
									} else if (traf.getTipoTrafico()=='E') {
											if (!EsVoipPortBusc(traf.getOrigen()) &&	
													EsVoipPortBusc(traf.getSalidaPBX()))
												add=true;
									}
									if (add)
										listaTrafico.getListado().add(traf);
							} catch (ConversionException e) { 
							}
						}
					} else {
						// Outside gateway view every parsed line is kept; EsInternoPBX only
						// relabels inter-PBX records to 'R'.
						initListaInterPBX();
						for(String contenido:lineas){
							try { 
								traf=new RegLineaDeTrafico(contenido,cacheTrafico.linkinfo);
								EsInternoPBX(traf);
								listaTrafico.getListado().add(traf);
							} catch (ConversionException e) { 
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return listaTrafico;
	}


	/**
	 * && binds tighter than ||. An outgoing record counts when (origin FXS and exit VOIP), or
	 * origin PORT, or origin BUSC. An incoming record counts when (module VOIP and PBX exit FXS),
	 * or destination Portero or Busca. Example: an 'S' record from "PORT2" counts whatever its
	 * exit. A matching record is relabelled 'X' as a side effect.
	 */
	private boolean esExtensionVOIP(RegLineaDeTrafico traf) {
		if (traf.getTipoTrafico()=='S'){
			if (traf.getOrigen().startsWith("FXS") && traf.getSalidaPor().startsWith("VOIP") ||
					traf.getOrigen().startsWith("PORT") ||
					traf.getOrigen().startsWith("BUSC")) {
				traf.setTipoTrafico('X');
				return true;
			}
		} else if (traf.getTipoTrafico()=='E'){
			if (traf.getModuloEntrada().startsWith("VOIP") && traf.getSalidaPBX().startsWith("FXS") ||
					traf.getDestino().startsWith("Portero")||
					traf.getDestino().startsWith("Busca")) {
						traf.setTipoTrafico('X');
						return true;
			}
		}
		return false;
	}
	
	/**
	 * Scans all lines, not just one type, because extension calls can be outgoing or incoming
	 * records.
	 */
	public ListaRegDB<RegLineaDeTrafico> getListadoExtensiones() {
		if (listaExtension==null) {
			listaExtension=new ListaRegDB<RegLineaDeTrafico>();
			Vector<String> lineas; 
			try {
				lineas = cacheTrafico.conseguirTrafico('A');
				RegLineaDeTrafico traf;
					for(String contenido:lineas){
						try { 
							traf=new RegLineaDeTrafico(contenido,cacheTrafico.linkinfo);
							if (esExtensionVOIP(traf))
								listaExtension.getListado().add(traf);
						} catch (ConversionException e) { 
						}
					}
			} catch (Exception e) {
			}
		}
		return listaExtension;
	}
	
	/**
	 * The gateway flag is passed to the view so it matches the gateway filter used by
	 * getListadoEntrada.
	 */
	public TablaDeRegistros<RegLineaDeTrafico> getTableTraficoEntra(){
		if (tableTraficoIn==null) {
			VistaTablaTraficoEntrante vista=new VistaTablaTraficoEntrante(getListadoEntrada(), 
																		  Cons.EsVistaGatewayVoip());
			tableTraficoIn=new TablaDeRegistros<RegLineaDeTrafico>(vista);
		}
		return tableTraficoIn;
	}
	
	public TablaDeRegistros<RegLineaDeTrafico> getTableTraficoInterPBX(){
		if (tableTraficoReIn==null) {
			VistaTablaTraficoEntrante vista=new VistaTablaTraficoEntrante(getListadoInterPBX(), 
																		  false);
			tableTraficoReIn=new TablaDeRegistros<RegLineaDeTrafico>(vista);
		}
		return tableTraficoReIn;
	}
	public TablaDeRegistros<RegLineaDeTrafico> getTableTrafExtensiones(){
		if (tableTraficoExt==null) {
			VistaTablaTraficoVoip vista=new VistaTablaTraficoVoip(getListadoExtensiones());
			tableTraficoExt=new TablaDeRegistros<RegLineaDeTrafico>(vista);
		}
		return tableTraficoExt;
	}
	
	public TablaDeRegistros<RegLineaDeTrafico> getTableTraficoSale(){
		if (tableTraficoOut==null) {
			VistaTablaTraficoSaliente vista=new VistaTablaTraficoSaliente(getListadoSalidas(), 
																		  Cons.EsVistaGatewayVoip());
			tableTraficoOut=new TablaDeRegistros<RegLineaDeTrafico>(vista);
		}
		return tableTraficoOut;
	}
	
	public TablaDeRegistros<RegLineaDeTrafico> getTableTraficoInfo(){
		if (tableTraficoInf==null) {
			VistaTablaTraficoEventos vista=new VistaTablaTraficoEventos(getListadoInforme());
			tableTraficoInf=new TablaDeRegistros<RegLineaDeTrafico>(vista);
		}
		return tableTraficoInf;
	}
	
	public TablaDeRegistros<RegLineaDeTrafico> getTableTraficoTodo(){
		if (tableTraficoTodo==null) {
			VistaTablaTraficoTodos vista=new VistaTablaTraficoTodos(getListadoTodo());
			tableTraficoTodo=new TablaDeRegistros<RegLineaDeTrafico>(vista);
		}
		return tableTraficoTodo;
	}
	
	
	/**
	 * Each actualizar method builds its table if needed, puts it in the scroll pane and fits its
	 * columns to the current width.
	 */
	private void actualizarInfo(){
		getSpTrafico().setViewportView(getTableTraficoInfo());
		getTableTraficoInfo().resizarColumnas(getSpTrafico().getWidth());
	}
	
	private void actualizarSaliente(){	
		getSpTrafico().setViewportView(getTableTraficoSale());	
		getTableTraficoSale().resizarColumnas(getSpTrafico().getWidth());
	}

	private void actualizarEntrante(){	
		getSpTrafico().setViewportView(getTableTraficoEntra());
		getTableTraficoEntra().resizarColumnas(getSpTrafico().getWidth());
	}

	private void actualizarTrafico(){	
		getSpTrafico().setViewportView(getTableTraficoTodo());
		getTableTraficoTodo().resizarColumnas(getSpTrafico().getWidth());
	}

	private void actualizarInterPBX(){	
		getSpTrafico().setViewportView(getTableTraficoInterPBX());
		getTableTraficoInterPBX().resizarColumnas(getSpTrafico().getWidth());
	}

	private void actualizarExtensiones(){	
		getSpTrafico().setViewportView(getTableTrafExtensiones());
		getTableTrafExtensiones().resizarColumnas(getSpTrafico().getWidth());
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getItem().equals(ComboTrafico.TRAF_SALIENTE)){
			verTrafico=verTRAF_SALIENTE;
			actualizarSaliente();
		} else if (e.getItem().equals(ComboTrafico.TRAF_ENTRANTE)){
			verTrafico=verTRAF_ENTRANTE;
			actualizarEntrante();
		} else if (e.getItem().equals(ComboTrafico.TRAF_INT_PBX)){
			verTrafico=verTRAF_INT_PBX;
			actualizarInterPBX();
		} else if (e.getItem().equals(ComboTrafico.TRAF_EXTENSION)){
			verTrafico=verTRAF_EXTENSIONES;
			actualizarExtensiones();
		} else if (e.getItem().equals(ComboTrafico.TRAF_EVENTOS)){
			verTrafico=verTRAF_EVENTO;
			actualizarInfo();
		} else if (e.getItem().equals(ComboTrafico.TRAF_TODOS)){
			verTrafico=verTRAF_TODOS;
			actualizarTrafico();
		} 
	}

	
}
