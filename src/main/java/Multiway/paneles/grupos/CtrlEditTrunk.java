/*
 * Edits a VoIP trunk, which the code stores as three linked records: a module group named
 * "TRUNK_MOD"+name (the record being edited), a group of VOIP channel modules named
 * "TRUNK_VOIP"+name, and an incoming routing entry named "TRUNK_"+name whose dial string holds the
 * SIP target. setRegistroAEditar finds the other two records by name and fills the tabs. Part of
 * that work goes through a shared CtrlEditModuloVOIP, whose record regVoip is the template for
 * every channel. getRegistroEditado checks the form, rewrites the channel modules and the channel
 * group, then saves the routing entry. It must follow setRegistroAEditar, because it reuses the
 * trkVoip, enrutIn and posEnrutIn values set there.
 */
package Multiway.paneles.grupos;

import Multiway.Cons;
import Multiway.Global;
import Multiway.comun.EditEntero;
import Multiway.comun.EditTexto260;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.config.ConfigDatosAsistente;
import Multiway.datos.RegEnrutEntrante;
import Multiway.datos.RegGrupoRedExterna;
import Multiway.datos.RegModuloVOIP;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.dialogos.PanelControles;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.modulos.CtrlEditModuloVOIP;
import Multiway.paneles.modulos.OpenModulo;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CtrlEditTrunk extends ControlesParaEditarReg<RegGrupoRedExterna> {
	
	private static final long serialVersionUID = 1L;
	private EditTexto260 txtNombre=null;
	private TablaModGrupoExterno tbContenido=null;

	private JTabbedPane tabPanel;
	private PanelControles pnlDatos;
	private EditEntero txtCanales;
	private PanelControles pnlModulos;
	
	/**
	 * Template VOIP record shown in the shared VOIP controls; its settings are copied into every
	 * channel on save.
	 */
	private RegModuloVOIP regVoip=null;
	private CtrlEditModuloVOIP ctrlVOIP=null;
	private PanelControles pnlAdv;

	/**
	 * Channel group "TRUNK_VOIP"+name found at load time, or a new one; updateCanalesVoip adds or
	 * replaces it in the group list.
	 */
	private RegGrupoRedExterna trkVoip;
	private RegEnrutEntrante enrutIn;
	/**
	 * Position of enrutIn in the routing list, or -1 when it is a new entry still to be added.
	 */
	private int posEnrutIn;

	private boolean esmuestra;
	
	public CtrlEditTrunk() {
		this(false);
	}
	
	public CtrlEditTrunk(boolean detalle) {
		super(new RegGrupoRedExterna());
		esmuestra=detalle;
		trkVoip=new RegGrupoRedExterna();
		enrutIn=new RegEnrutEntrante();
		posEnrutIn=-1;
		regVoip=new RegModuloVOIP();
		regVoip.EsTrunkVoip=true;
		ctrlVOIP=new CtrlEditModuloVOIP(false,CtrlEditModuloVOIP.EDV_TRUNK,false);
		soloUnTab(getTabPanel(),esmuestra);
	}
	@Override
	public Container getContainerMain() {
		return getTabPanel();
	}
	private JTabbedPane getTabPanel() {
		if (tabPanel==null) {
			tabPanel=new JTabbedPane(JTabbedPane.TOP,JTabbedPane.WRAP_TAB_LAYOUT);
			tabPanel.setFocusable(false);
			tabPanel.setFont(Cons.Letra_DefaultBold);
			tabPanel.addTab("Trunk VoIP", null, getPnlDatosTrunk(), null);
			tabPanel.addTab("Módulos", null, getPnlModulos(), null);
			tabPanel.addTab("Audio", null, ctrlVOIP.getPnlAudio(), null);
			tabPanel.addTab("Avanzado", null, getPnlAvanzado(), null);
			
			tabPanel.setPreferredSize(new Dimension(400,300));
		} 
		return tabPanel;
	}
	private JPanel getPnlDatosTrunk() {
		if (pnlDatos==null) {
			pnlDatos= new PanelControles();
			pnlDatos.addCompAGrilla(new LabelBold("Nombre:"), getTxtNombre());
			pnlDatos.addCompAGrillaDobleAncho(new Label(" "));
			pnlDatos.addCompAGrilla(new LabelBold("Llamar a:"), ctrlVOIP.getTxtNombreUsuario());
			pnlDatos.addCompAGrilla(new Label("En servidor:"), ctrlVOIP.getCboServidor());
			pnlDatos.addCompAGrillaDobleAncho(new Label(" "));
			pnlDatos.grilla.fill=GridBagConstraints.NONE;
			pnlDatos.grilla.anchor=GridBagConstraints.WEST;
			pnlDatos.addCompAGrilla(new Label("Número de canales:"), getTxtCanales());
		} 
		return pnlDatos.lamina;
	}
	private JPanel getPnlModulos() {
		if (pnlModulos==null) {
			pnlModulos= new PanelControles();
			pnlModulos.addCompAGrillaDobleAncho(getTablaContenido().getScrollPanel(375, 260));
		} 
		return pnlModulos.lamina;
	}
	
	public JPanel getPnlAvanzado() {
		if (pnlAdv==null) {
			pnlAdv= new PanelControles();
			pnlAdv.addCompAGrillaDobleAncho(ctrlVOIP.getChkForzarIPLAN());
			pnlAdv.addCompAGrillaDobleAncho(new Label(" "));
			pnlAdv.addCompAGrillaDobleAncho("Repetición de caller ID FXO/GSM:", ctrlVOIP.getCbComoEnvioCID());
			pnlAdv.addCompAGrillaDobleAncho("Método SIP de envío de caller ID:", ctrlVOIP.getCbMetodoEnvioCID());
			pnlAdv.addCompAGrillaDobleAncho("Método SIP de envío de DTMF:", ctrlVOIP.getCbMetodoEnvioDTMF());
		} 
		return pnlAdv.lamina;
	}
	
	/**
	 * Built on first call from the edited record's module ids; setRegistroAEditar later replaces
	 * its contents through setVector.
	 */
	public TablaModGrupoExterno getTablaContenido() {
		if (tbContenido==null) {
			tbContenido=new TablaModGrupoExterno(regEditado.ID_Modulos_Red_Externa);
		} 
		return tbContenido;
	}
	@Override
	public RegGrupoRedExterna getInstancedeT() {
		return new RegGrupoRedExterna();
	}
	
	@Override
	public EditTexto260 getTxtNombre() {
		if (txtNombre==null) {
			txtNombre=new EditTexto260();
			txtNombre.setDimension150();
		} 
		return txtNombre;
	}
	
	public EditEntero getTxtCanales() {
		if (txtCanales==null) {
			txtCanales=new EditEntero(2,16);
		} 
		return txtCanales;
	}

	
	@Override
	public void setRegistroAEditar(RegGrupoRedExterna grpTrunk) {
		regEditado=grpTrunk;
		String nombre=grpTrunk.getTrunkVoIPName();
		setTxtNombre(nombre);
		loadEnrutEntranteTrunk(nombre);
		// Must run before the dial string is parsed, since getNCanalesSetVoip may replace regVoip
		// with a record taken from the first channel, and the server and user set below must land
		// on that record.
		getTxtCanales().setText(getNCanalesSetVoip(nombre)+"");
		String llamar=enrutIn.dial_DISA;
		if (llamar.startsWith("sip:")) llamar=llamar.substring(4);
		int p=llamar.indexOf("@");
		if (p>0) {
			regVoip.setServidor(llamar.substring(p+1));
			llamar=llamar.substring(0,p);
		} else {
			regVoip.setServidor("");
			llamar="";
		}
		regVoip.setNombreUsuario(llamar);
		ctrlVOIP.es_vista_rapida=es_vista_rapida;
		regVoip.EsTrunkVoip=true;
		// The controls are loaded with registraSIP set, while the record itself is left with both
		// registration flags off, as every channel is later written.
		regVoip.registraSIP=true;
		ctrlVOIP.setRegistroAEditar(regVoip);
		regVoip.registraSIP=false;
		regVoip.usarSoloSiRegistra=false;
		getTablaContenido().setVector(grpTrunk.ID_Modulos_Red_Externa);
		getTablaContenido().updateViewport();
	}

	@Override
	public RegGrupoRedExterna getRegistroEditado(RegGrupoRedExterna grpTrunk) throws DescontrolExcepcion {
		String name=getTxtNombre().getText();
		if (name.isEmpty()) throw new DescontrolExcepcion(true,"Nombre");
		// Pulls the tab values into regVoip before its user and server are checked.
		ctrlVOIP.getRegistroEditado(regVoip);
		String llamar=regVoip.getNombreUsuario();
		if (llamar.isEmpty()) throw new DescontrolExcepcion(true,"Llamar a");
		if (regVoip.getServidor().isEmpty()) throw new DescontrolExcepcion(true,"En servidor");
		// Builds the dial string, e.g. user "100" and server "pbx" give "sip:100@pbx"; a user
		// already starting with "sip:" is not prefixed twice.
		if (!llamar.startsWith("sip:")) {
			llamar="sip:"+llamar;
		}
		llamar=llamar+"@"+regVoip.getServidor();
		int nch=getTxtCanales().getIntValue(0);
		if (nch<1) throw new DescontrolExcepcion("Debe indicar por lo menos 1 canal");
		// With these cleared first, each channel written by updateCanalesVoip gets an empty server
		// and user, so the SIP target is kept only in the routing entry's dial string.
		regVoip.setServidor("");
		regVoip.setNombreUsuario("");
		grpTrunk.ID_Modulos_Red_Externa=getTablaContenido().dameVector();
		updateCanalesVoip(nch,name);
		if (grpTrunk.getKey()<=0) grpTrunk.setKeyNueva();
		// Runs after updateCanalesVoip has saved trkVoip and after the trunk has a key, so both
		// ids passed are read once those records are in place.
		updateEnrtuEntranteTrunk(grpTrunk.getKey(),trkVoip.getKey(),name,llamar);
		// The "TRUNK_MOD" prefix is added only after the other records have been named from the
		// bare name.
		name="TRUNK_MOD"+name;
		grpTrunk.setNombre(name);
		return grpTrunk;
	}

	/**
	 * Returns the channel count as the size of the "TRUNK_VOIP"+nombre group, or 1 when the name
	 * is empty or the group is missing or empty. It also sets trkVoip to that group or a new one,
	 * and sets regVoip from the group's first channel.
	 */
	private int getNCanalesSetVoip(String nombre) 
	{
		int canales=1;
		RegModuloVOIP v=null;
		String trkname;
		if (!nombre.isEmpty()) {
			trkname="TRUNK_VOIP"+nombre;
			trkVoip=OpenModulo.getListGrupoEXT().getElementoXNom(trkname);
			if (trkVoip!=null) {
				int n=trkVoip.ID_Modulos_Red_Externa.size();
				if (n>0) {
					canales=n;
					int id=trkVoip.ID_Modulos_Red_Externa.get(0);
					// A non-positive first id only logs an error; v stays null and the fallback
					// below applies.
					if (id>0) {
						v=Cons.d.modulosExternos.modVOIP.getElementoXid(id);
					} else {
						Cons.WError("Error al abrir trunk: voip no encontrado");
					}
				}
			} else {
				trkVoip=new RegGrupoRedExterna();
			}
		} else {
			trkVoip=new RegGrupoRedExterna();
		}
		if (v!=null) {
			regVoip=(RegModuloVOIP)v.clonar(false);
		} else {
			String tipoVOIP="VOIP"+(Cons.d.getCantidadVOIPconfigurados()+1);
			regVoip.setTipo(tipoVOIP);
			regVoip.setKey(0);
			regVoip.CodecSalida=ConfigDatosAsistente.getCODECsugeridos();
		}
		return canales;
	}

	/**
	 * Makes the channel group hold nch VOIP modules configured from regVoip. E.g. with 4 existing
	 * and nch 2, the last two are deleted from the VOIP list and the group and the first two are
	 * updated. With 2 existing and nch 5, two are updated and three are added.
	 */
	private void updateCanalesVoip(int nch, String name) throws DescontrolExcepcion 
	{
		RegModuloVOIP rv;
		int id;
		String trkname="TRUNK_VOIP"+name;
		trkVoip.setNombre(trkname);
		int nchold=trkVoip.ID_Modulos_Red_Externa.size();
		int i;
		int nupdate=0;
		int nagregar=0;
		int nborrar=0;
		if (nch>nchold) {
			nupdate=nchold;
			nagregar=nch-nchold;
		} else if (nch<nchold) {
			nupdate=nch;
			nborrar=nchold-nch;
		} else {
			nupdate=nchold;
		}
		// Deletes from the end, so the remaining channels keep their positions.
		for (;nborrar>0;nborrar--) {
			i=trkVoip.ID_Modulos_Red_Externa.size()-1;
			id=trkVoip.ID_Modulos_Red_Externa.get(i);
			OpenModulo.getListVOIP().borrarXKey(id);
			trkVoip.ID_Modulos_Red_Externa.removeElementAt(i);
		}
		int ncanal=1;
		for (i=0;i<(nupdate+nagregar);i++) {
			if (i<nupdate) {
				id=trkVoip.ID_Modulos_Red_Externa.get(i);
				rv=OpenModulo.getListVOIP().getElementoXid(id);
			} else {
				rv=new RegModuloVOIP();
				// A new channel's type is numbered one past the current size of the VOIP list.
				rv.setTipo("VOIP"+(OpenModulo.getListVOIP().getTamanio()+1));
			}
			// Channels are renumbered from 1 on every save, e.g. "VOIP_TRUNKsalida-1",
			// "VOIP_TRUNKsalida-2".
			rv.setNombre("VOIP_TRUNK"+name+"-"+ncanal);
			ncanal++;
			rv.Habilitado=true;
			rv.setServidor(regVoip.getServidor());
			rv.setNombreUsuario(regVoip.getNombreUsuario());
			rv.comoEnvioCID=regVoip.comoEnvioCID;
			rv.metodoEnvioCID=regVoip.metodoEnvioCID;
			rv.metodoEnvioDTMF=regVoip.metodoEnvioDTMF;
			rv.CodecSalida=regVoip.CodecSalida;
			rv.soloIPsconocidos=regVoip.soloIPsconocidos;
			rv.nivelAudioIn=regVoip.nivelAudioIn;
			rv.nivelAudioOut=regVoip.nivelAudioOut;
			// These settings are forced rather than copied: no caller-ID prefix, no SIP
			// registration and no diversion.
			rv.Add99aCID=false;
			rv.registraSIP=false;
			rv.usarSoloSiRegistra=false;
			rv.forzarContIPLAN=regVoip.forzarContIPLAN;
			rv.desvioModulo=0;
			rv.desvioGrupo=0;
			try {
				int pos=-1;
				if (rv.getKey()>0) {
					pos=OpenModulo.getListVOIP().getPosicionID(rv.getKey());
				}
				// A record without a positive key, or not found in the list, is added and the key
				// read after agregar is appended to the group; otherwise it is replaced at its
				// position.
				if (pos<0) {
					OpenModulo.getListVOIP().agregar(rv);
					trkVoip.ID_Modulos_Red_Externa.add(new Integer(rv.getKey()));
				} else {
					OpenModulo.getListVOIP().modificar(pos,rv);
				}
			} catch (CadenaVaciaException e) {
				throw new DescontrolExcepcion(e.getMessage());
			} catch (CadenaRepetidaException e) {
				throw new DescontrolExcepcion(e.getMessage());
			}
		}
		// Reordering runs only when channels were added or deleted.
		if (nch!=nchold) {
			OpenModulo.reordenarModulosVOIP();
		}
		// The channel group itself is saved the same way: added when new, replaced at its position
		// otherwise.
		try {
			int pos=-1;
			if (trkVoip.getKey()>0) {
				pos=OpenModulo.getListGrupoEXT().getPosicionID(trkVoip.getKey());
			}
			if (pos<0) {
				OpenModulo.getListGrupoEXT().agregar(trkVoip);
			} else {
				OpenModulo.getListGrupoEXT().modificar(pos,trkVoip);
			}
		} catch (CadenaVaciaException e) {
			throw new DescontrolExcepcion(e.getMessage());
		} catch (CadenaRepetidaException e) {
			throw new DescontrolExcepcion(e.getMessage());
		}
	}
	
	/**
	 * Finds the routing entry "TRUNK_"+nombre and its position. When the name is empty or no entry
	 * is found, a fresh entry with posEnrutIn -1 is used, so updateEnrtuEntranteTrunk adds it.
	 */
	private void loadEnrutEntranteTrunk(String nombre) 
	{
		enrutIn=null;
		posEnrutIn=-1;
		String trkname;
		if (!nombre.isEmpty()) {
			trkname="TRUNK_"+nombre;
			enrutIn=getListEnrutEntr().getElementoXNom(trkname);
			if (enrutIn!=null) {
				posEnrutIn=getListEnrutEntr().getPosicion(enrutIn);
			}
		}
		if (posEnrutIn<0) {
			enrutIn=new RegEnrutEntrante();
		}
	}
	
	/**
	 * Routes calls entering through module group idMOD out through VOIP channel group idVOIP,
	 * dialing llamar. The time band comes from Global.getIDBandaSiempre and the category from
	 * Global.getIDTipoUsuario; the menu, user, queue and single-module fields are reset to zero or
	 * empty.
	 */
	private void updateEnrtuEntranteTrunk(int idMOD,int idVOIP,String name, String llamar) throws DescontrolExcepcion 
	{
		String trkname="TRUNK_"+name;
		enrutIn.setNombre(trkname);
		enrutIn.ID_Modulo_de_Red_Externa=0;
		enrutIn.ID_Grupo_de_Red_Externa=idMOD;
		enrutIn.ID_modulo_salida=0;
		enrutIn.ID_grupo_salida=idVOIP;
		enrutIn.ID_Banda_Horaria=Global.getIDBandaSiempre();
		enrutIn.ID_Categoria=Global.getIDTipoUsuario();
		enrutIn.Opcion=RegEnrutEntrante.IDA_VOIP;
		enrutIn.dial_DISA=llamar;
		enrutIn.Enviar_Cola_Espera=false;
		enrutIn.ID_Menu_Entrante=0;
		enrutIn.ID_Usuario=0;
		enrutIn.Opcion_Menu_Entrante=0;
		enrutIn.Espera_Maxima="";
		enrutIn.iD_Menu_Oculto=0;
		try {
			// posEnrutIn comes from loadEnrutEntranteTrunk; -1 means add.
			if (posEnrutIn<0) {
				getListEnrutEntr().agregar(enrutIn);
			} else {
				getListEnrutEntr().modificar(posEnrutIn, enrutIn);
			}
		} catch (CadenaVaciaException e) {
			throw new DescontrolExcepcion(e.getMessage());
		} catch (CadenaRepetidaException e) {
			throw new DescontrolExcepcion(e.getMessage());
		}
	}
	
	private ListaRegDB<RegEnrutEntrante> getListEnrutEntr() {
		return Cons.d.listaDbEnrutEntra;
	}
	
	private void setTxtNombre(String nombre) {
		getTxtNombre().setText(nombre);
	}


	@Override
	public String getAyudaDialogo() {
		return getAyudaTab(getTabPanel(),"trunk");
	}

}
