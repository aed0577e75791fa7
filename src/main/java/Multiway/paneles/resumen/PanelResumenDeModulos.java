/*
 * Builds the module summary panel, with three tables of internal modules, external modules and
 * accessories beside a preview panel. A new selection in any table clears the other two and shows
 * a read-only quick view of that record. The edit action opens a dialog chosen by the record's
 * installation-state object, and accepting it reloads all data and reselects the same row. Each
 * table lists the configured modules from Cons.d, tagged by matching them against the
 * device-reported state lists, plus one extra row for every reported state no configured module
 * claimed. The state lists live in Cons.d and carry a shared found flag, so each rebuild nulls its
 * cached list reference to make the flags reset before matching starts.
 */
package Multiway.paneles.resumen;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegEstadoModulosEquipo;
import Multiway.datos.RegGrupoRedExterna;
import Multiway.datos.RegModuloExterno;
import Multiway.datos.RegModuloFXO;
import Multiway.datos.RegModuloFXS;
import Multiway.datos.RegModuloGSM;
import Multiway.datos.RegModuloPortero;
import Multiway.datos.RegModuloVOIP;
import Multiway.datos.RegistroDB;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;
import Multiway.paneles.grupos.CtrlEditTrunk;
import Multiway.paneles.modulos.CtrlEditModuloFXO;
import Multiway.paneles.modulos.CtrlEditModuloFXS;
import Multiway.paneles.modulos.CtrlEditModuloGSM;
import Multiway.paneles.modulos.CtrlEditModuloPortero;
import Multiway.paneles.modulos.CtrlEditModuloVOIP;
import Multiway.paneles.modulos.OpenModulo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Panel que muestra un resumen con todos los módulos.<br>
 * Al seleccionar un módulo se muestra una vista previa del mismo.<br>
 */
public class PanelResumenDeModulos extends PanelClaseBase {

	private static final long serialVersionUID = 1L;

	private TablaDeRegistros<RegModuloExterno> tbExterna=null;

	private TablaDeRegistros<RegModuloFXS> tbInterna=null;

	private TablaDeRegistros<RegModuloPortero> tbAccesorios=null;

	private SubPanelVistaPreviaModuloSelect frmMostrar=null;

	/**
	 * Cached references to the shared state lists in Cons.d. Null means the next getEstados* call
	 * will fetch the list again and reset all its found flags.
	 */
	private ListaRegDB<RegEstadoModulosEquipo> estadoExt;
    private ListaRegDB<RegEstadoModulosEquipo> estadoInt;
    private ListaRegDB<RegEstadoModulosEquipo> estadoAcc;
	/**
	 * Passed unchanged to the FXO, GSM and VOIP editors and dialogs.
	 */
	boolean verPlan;

	private Label etiExterno;

	private Label etiInterno;

	private Label etiAccesorios;

	private BarraBotonesGraficos barra;

	private JPanel pnlTablas;
	/**
	 * View mode seen at construction or at the last load; check_vista compares it with the current
	 * one to decide whether the labels need new text.
	 */
	private Cons.ModosVista vista;


	public PanelResumenDeModulos(boolean verPlanModulos) {
		verPlan=verPlanModulos;
		crecePrimero=.8;
		vista=Cons.getVistaActual();
		// The getters build the tables here, which reads the module and state lists from Cons.d at
		// once, so that data must already be loaded when the panel is constructed.
		init_barraY2componentes(getBarra(),getPanelTablas(),getFrmMostrar());
	}


	/***
	 * El foco se asigna a una tabla con seleccion o a una tabla no vacia
	 * y se muestra vista rapida
	 */
	@Override
	public void darFoco(){
		// An existing selection wins, checked internal, then external, then accessories. Only if
		// none is selected does the first non-empty table in that same order get row 0 selected
		// and its preview shown explicitly.
		boolean selInt=getTbInterna().getSelectedRow()!=-1;
		boolean selExt=getTbExterna().getSelectedRow()!=-1;
		boolean selPor=getTbAccesorios().getSelectedRow()!=-1;

		if(selInt){ 	getTbInterna().requestFocusInWindow();
		}else if(selExt){ getTbExterna().requestFocusInWindow();
		}else if(selPor){ getTbAccesorios().requestFocusInWindow();
		}else if(getTbInterna().getListado().getTamanio()>0){
					getTbInterna().requestFocusInWindow();
					getTbInterna().seleccionarFila(0);
					vistaRapidaInterna(getTbInterna());
		}else if(getTbExterna().getListado().getTamanio()>0){
			getTbExterna().requestFocusInWindow();
			getTbExterna().seleccionarFila(0);
			vistaRapidaExterna(getTbExterna());
		}else if(getTbAccesorios().getListado().getTamanio()>0){
			getTbAccesorios().requestFocusInWindow();
			getTbAccesorios().seleccionarFila(0);
			vistaRapidaAccesorio(getTbAccesorios());
		}
	}

	private JPanel getPanelTablas() {
		if(pnlTablas==null){
			pnlTablas=new JPanel();
			GridBagLayout layout=new GridBagLayout();
			pnlTablas.setLayout(layout);

			// Column 0 holds the internal label, internal table, accessories label and accessories
			// table in rows 0 to 3. Column 1 holds the external label in row 0 and the external
			// table below it. The right inset of 10 on column 0 keeps the two columns apart.
			GridBagConstraints grilla=new GridBagConstraints();

			grilla.gridy=0;
			grilla.gridx=0;
			grilla.anchor=GridBagConstraints.NORTH;
			grilla.insets =new Insets( 0 , 0 ,  0 , 10 );
			grilla.weightx=1;
			grilla.weighty=0;
			grilla.fill = GridBagConstraints.HORIZONTAL;
			pnlTablas.add(getEtiInterno(),grilla);

			grilla.gridx=1;
			grilla.insets =new Insets( 0 , 0 ,  0 , 0 );

			pnlTablas.add(getEtiExterno(),grilla);

			grilla.gridy=1;
			grilla.gridx=0;
			grilla.weighty=1;
			grilla.fill = GridBagConstraints.BOTH;
			grilla.insets =new Insets( 0 , 0 ,  0 , 10 );
			pnlTablas.add(getTbInterna().getScrollPanel(),grilla);

			grilla.gridx=1;
			// Spanning rows 1 to 3 makes the external table as tall as the internal table, the
			// accessories label and the accessories table together.
			grilla.gridheight=3;
			grilla.insets =new Insets( 0 , 0 ,  0 , 0 );
			pnlTablas.add(getTbExterna().getScrollPanel(),grilla);


			grilla.gridheight=1;   // altura normal de las celdas

			grilla.gridy=2;
			grilla.gridx=0;
			grilla.anchor=GridBagConstraints.NORTH;  //ubicar la etiqueta al norte
			grilla.insets =new Insets( 0 , 0 ,  0 , 10 );
			grilla.weightx=1;
			// Zero vertical weight keeps the label row from taking extra height; only the table
			// rows at weighty 1 grow.
			grilla.weighty=0;
			grilla.fill = GridBagConstraints.HORIZONTAL;
			pnlTablas.add(getEtiAccesorios(),grilla);


			grilla.gridy=3;
			grilla.gridx=0;
			grilla.weighty=1;
			grilla.fill = GridBagConstraints.BOTH;
			grilla.insets =new Insets( 0 , 0 ,  0 , 10 );
			pnlTablas.add(getTbAccesorios().getScrollPanel(),grilla);

		}
		return pnlTablas;
	}


	private BarraBotonesGraficos getBarra() {
		if(barra==null){
			barra=new BarraBotonesGraficos("Resumen de m\u00f3dulos",BarraBotonesGraficos.BTN_AYUDA);
		}
		return barra;
	}


	/** retorna el label etiInterno configurado */
	private Label getEtiInterno() {
		if(etiInterno==null){
			etiInterno=new LabelBold();
			set_eti_interno();
		}
		return etiInterno;
	}


	private void set_eti_interno() {
		// Text depends on whether the gateway VoIP view is active; check_vista calls this again
		// when the view changes.
		if(Cons.EsVistaGatewayVoip())
			etiInterno.setText("FXS - Extensiones VoIP:");
		else
			etiInterno.setText("M\u00f3dulos de la Red Interna:");
	}


	/** retorna el label etiAccesorios */
	private Label getEtiAccesorios() {
		if(etiAccesorios==null){
			etiAccesorios=new LabelBold();
			etiAccesorios.setText("Accesorios:");
		}
		return etiAccesorios;
	}


	/** retorna el label etiExterno configurado */
	private Label getEtiExterno() {
		if(etiExterno==null){
			etiExterno=new LabelBold();
			set_eti_externo();
		}
		return etiExterno;
	}


	private void set_eti_externo() {
		if(Cons.EsVistaGatewayVoip())
			etiExterno.setText("FXO/GSM - TRUNKs VoIP:");
		else
			etiExterno.setText("M\u00f3dulos de la Red Externa:");
	}


	/*** si cambio la vista actualizo los label */
	private void check_vista() {
		// Only the labels are refreshed here. The tables get the current view flag anyway because
		// Cargar_Datos rebuilds their models right after this call.
		if(vista!=Cons.getVistaActual()){
			vista=Cons.getVistaActual();
			set_eti_externo();
			set_eti_interno();
		}
	}


	/**
	 * Retorna el panel que contiene la vista previa de un elemento
	 */
	public SubPanelVistaPreviaModuloSelect getFrmMostrar() {
		if(frmMostrar==null){
			frmMostrar=new SubPanelVistaPreviaModuloSelect();
		}
		return frmMostrar;
	}


	@Override
	public void seCambiaDePanel() {
		// Leaving the panel empties the preview so a stale quick view is not shown on return.
		getFrmMostrar().vaciar();
	}


	@Override
	public void Cargar_Datos() {
		// Labels are checked first so they match the rebuilt tables. Each table then gets a fresh
		// model and loses its selection; the acepto handlers reselect a row after this returns.
		check_vista();
		resetearTablaExterna();
		getTbExterna().seleccionarFila(-1);

		resetearTablaInterna();
		getTbInterna().seleccionarFila(-1);

		resetearTablaAccesorios();
		getTbAccesorios().seleccionarFila(-1);
	}


	/** Muestra la vista previa de un modulo interno */
	private void vistaRapidaInterna(TablaDeRegistros<RegModuloFXS> tabla){
		int	selrow=tabla.getSelectedRow();
		if(selrow>=0){
			// With no selected row (-1) nothing is built and the preview keeps its current
			// content.
			ControlesParaEditarReg<RegModuloFXS> contenidoResumen=new CtrlEditModuloFXS(true);
			RegModuloFXS modInt=tabla.getModelo().getRegistro(selrow);
			contenidoResumen.setRegistroAEditar(modInt);
			contenidoResumen.esVistaRapida();
			getFrmMostrar().setContentPane(contenidoResumen);
		}
	}


	/** Muestra la vista previa de un modulo accesorio */
	private void vistaRapidaAccesorio(TablaDeRegistros<RegModuloPortero> tabla){
		int	selrow=tabla.getSelectedRow();
		if(selrow>=0){
			RegModuloPortero portero=tabla.getModelo().getRegistro(selrow);
			// The record is read first because the editor's constructor needs its EsBuscaPersonas
			// flag.
			ControlesParaEditarReg<RegModuloPortero> contenidoResumen=new CtrlEditModuloPortero(portero.EsBuscaPersonas,true);
			contenidoResumen.setRegistroAEditar(portero);
			contenidoResumen.esVistaRapida();
			getFrmMostrar().setContentPane(contenidoResumen);
		}
	}


	/** Muestra la vista previa de un modulo externo (fxo,gsm,voip) */
	private void vistaRapidaExterna(TablaDeRegistros<RegModuloExterno> tabla){
		int	selrow=tabla.getSelectedRow();
		if(selrow>=0){
			RegModuloExterno modExt=tabla.getModelo().getRegistro(selrow);
			// The editor is chosen by the record's prefix, and each cast relies on that prefix
			// matching the record's concrete class. A record whose prefix starts with none of the
			// three leaves the preview unchanged.
			if(modExt.getPrefijo().startsWith("FXO")){
				ControlesParaEditarReg<RegModuloFXO> contResumenFxo=new CtrlEditModuloFXO(verPlan,true);
				contResumenFxo.esVistaRapida();
				contResumenFxo.setRegistroAEditar((RegModuloFXO)modExt);
				getFrmMostrar().setContentPane(contResumenFxo);

			}else if(modExt.getPrefijo().startsWith("GSM")){
				ControlesParaEditarReg<RegModuloGSM> contResumenGsm=new CtrlEditModuloGSM(verPlan);
				contResumenGsm.esVistaRapida();
				contResumenGsm.setRegistroAEditar((RegModuloGSM)modExt);
				getFrmMostrar().setContentPane(contResumenGsm);

			}else if(modExt.getPrefijo().startsWith("VOIP")){
				// In the gateway VoIP view a VOIP module is converted to a trunk record by
				// OpenModulo and shown with the trunk editor instead of the VOIP module editor.
				if(Cons.EsVistaGatewayVoip()){
					RegGrupoRedExterna trunk=OpenModulo.fromVoipToTrunk((RegModuloVOIP)modExt);
					ControlesParaEditarReg<RegGrupoRedExterna> contTrunkVoip=new CtrlEditTrunk(true);
					contTrunkVoip.esVistaRapida();
					contTrunkVoip.setRegistroAEditar(trunk);
					getFrmMostrar().setContentPane(contTrunkVoip);
				}else{
					ControlesParaEditarReg<RegModuloVOIP> contResumenVoip=new CtrlEditModuloVOIP(verPlan,true);
					contResumenVoip.esVistaRapida();
					contResumenVoip.setRegistroAEditar((RegModuloVOIP)modExt);
					getFrmMostrar().setContentPane(contResumenVoip);
				}
			}
		}
	}


	/** obtengo un listado para los modulos detectados y configurados */
	private ListaRegDB<RegModuloExterno> getModulosExternos(){
		ListaRegDB<RegModuloExterno> listado=new ListaRegDB<RegModuloExterno>();
		// Nulling the cache makes getEstadosExternos reset every found flag. Without it the flags
		// set by the previous load would stay true, no module would match, and every configured
		// module would be reported as configured but not installed.
		estadoExt=null;

		// Rows come in the order FXO, GSM, VOIP, then unmatched states. All matching must finish
		// before the last loop, which reads the found flags that matching sets.
		for(RegModuloFXO mod: Cons.d.modulosExternos.modFXO){
			mod.estadoInstalacionModulo=getEstadoInstallModExt(mod);
			listado.getListado().add(mod);
		}
		for(RegModuloGSM mod: Cons.d.modulosExternos.modGSM){
			mod.estadoInstalacionModulo=getEstadoInstallModExt(mod);
			listado.getListado().add(mod);
		}
		for(RegModuloVOIP mod: Cons.d.modulosExternos.modVOIP){
			mod.estadoInstalacionModulo=getEstadoInstallModExt(mod);
			listado.getListado().add(mod);
		}
		// Example: reported states FXO, FXO, GSM and one configured FXO module. The module claims
		// the first FXO state, and the second FXO state and the GSM state each become a row built
		// by createModulo.
		for(RegEstadoModulosEquipo esta:getEstadosExternos()){
			if(esta.isEncontrado()==false){ //si el estado no fue encontrado para los modulos configurado
					RegModuloExterno modulo=RegModuloExterno.createModulo(esta);
					listado.getListado().add(modulo);
			}
		}
		return listado;
	}


	/** obtengo un listado para los modulos internos detectados y configurados */
	private ListaRegDB<RegModuloFXS> getModulosInternos(){
		ListaRegDB<RegModuloFXS> listado=new ListaRegDB<RegModuloFXS>();
		// Reset for the same reason as estadoExt, so the internal found flags start cleared on
		// every rebuild.
		estadoInt=null;

		for(RegModuloFXS mod: Cons.d.modulosInternos.modFXS){
			mod.setEstadoModulo(getEstadoInstallModInt(mod));
			listado.getListado().add(mod);
		}
		for(RegEstadoModulosEquipo esta:getEstadosInternos()){
			if(esta.isEncontrado()==false){ //si el estado no fue encontrado para los modulos configurado
					RegModuloFXS modulo=RegModuloFXS.createModulo(esta);
					listado.getListado().add(modulo);
			}
		}
		return listado;
	}


	/** obtengo un listado para los modulos accesorios detectados y configurados */
	private ListaRegDB<RegModuloPortero> getModulosAccesorios(){
		ListaRegDB<RegModuloPortero> listado=new ListaRegDB<RegModuloPortero>();
		estadoAcc=null;
		for(RegModuloPortero mod: Cons.d.modulosInternos.modPORT){
			mod.setEstadoModulo(getEstadoInstallModAcc(mod));
			listado.getListado().add(mod);
		}
        // Porteros and buscapersonas are matched against the same accessory state list, so
        // porteros claim matching states first.
        for(RegModuloPortero mod: Cons.d.modulosInternos.modBUSC){
        	mod.setEstadoModulo(getEstadoInstallModAcc(mod));
			listado.getListado().add(mod);
		}
		for(RegEstadoModulosEquipo esta:getEstadosAccesorios()){
			if(esta.isEncontrado()==false){ //si el estado no fue encontrado para los modulos configurado
					RegModuloPortero modulo=RegModuloPortero.createModulo(esta);
					listado.getListado().add(modulo);
			}
		}
		return listado;
	}


	/** Setea el atributo encontrado a false para todos los estados */
	private void marcarComoNoEncontrado(ListaRegDB<RegEstadoModulosEquipo> lst){
		// Called only when a list is first fetched into its cache, so flags persist across the
		// matching calls of one rebuild.
		for(RegEstadoModulosEquipo est:lst)
			est.setEncontrado(false);

	}


	/**
	 * Retorna la lista de estados de los modulos externos del equipo, marcados como no encontrados<br>
	 * setea en estadoExt
	 */
	private ListaRegDB<RegEstadoModulosEquipo> getEstadosExternos() {
		if(estadoExt==null){
			estadoExt=Cons.d.modulosExternos.estadoExternos;
			marcarComoNoEncontrado(estadoExt);
		}
		return estadoExt;
	}


	/**
	 * Retorna un estado de instalacion para un modulo
	 */
	private EstadoInstalacionModulo getEstadoInstallModExt(RegistroDB m){
		// The first state not yet found whose type equals the module type is marked found. Two
		// configured modules of the same type match two different states, and a module with no
		// matching type is reported as configured but not installed.
		String t=m.getTipo();
		for(RegEstadoModulosEquipo reg:getEstadosExternos()){
			if(!reg.isEncontrado() && reg.getTipo().equals(t)){
				reg.setEncontrado(true);
				return new EstadoInstaladoYConfigurado();
			}
		}
		return new EstadoConfiguradoPeroNOInstalado();
	}


	/**
	 * Retorna la lista de estados de los modulos internos del equipo, marcados como no encontrados<br>
	 * setea en estadoInt
	 */
	private ListaRegDB<RegEstadoModulosEquipo> getEstadosInternos() {
		if(estadoInt==null){
			estadoInt=Cons.d.modulosInternos.estadoInternos;
			marcarComoNoEncontrado(estadoInt);
		}
		return estadoInt;
	}


	/**
	 * Retorna un estado de instalacion para un modulo
	 */
	private EstadoInstalacionModulo getEstadoInstallModInt(RegistroDB m){
		// Same first-unclaimed-state matching as for external modules, but against the internal
		// state list.
		String t=m.getTipo();
		for(RegEstadoModulosEquipo reg:getEstadosInternos().getListado()){
			if(!reg.isEncontrado() && reg.getTipo().equals(t)){
				reg.setEncontrado(true);
				return new EstadoInstaladoYConfigurado();
			}
		}
		return new EstadoConfiguradoPeroNOInstalado();
	}


	/**
	 * Retorna la lista de estados de los accesorios del equipo, marcados como no encontrados<br>
	 * setea en estadoAcc
	 */
	private ListaRegDB<RegEstadoModulosEquipo> getEstadosAccesorios() {
		if(estadoAcc==null){
			estadoAcc=Cons.d.modulosInternos.estadoAccesorios;
			marcarComoNoEncontrado(estadoAcc);
		}
		return estadoAcc;
	}


	/**
	 * Retorna un estado de instalacion para un modulo
	 */
	private EstadoInstalacionModulo getEstadoInstallModAcc(RegistroDB m){
		// Same matching rule against the accessory state list, shared by porteros and
		// buscapersonas.
		String t=m.getTipo();
		for(RegEstadoModulosEquipo reg:getEstadosAccesorios().getListado()){
			if(!reg.isEncontrado() && reg.getTipo().equals(t)){
				reg.setEncontrado(true);
				return new EstadoInstaladoYConfigurado();
			}
		}
		return new EstadoConfiguradoPeroNOInstalado();
	}


	private void accionExterna(){
		// The row index is captured in the event so acepto can reselect the same position after
		// Cargar_Datos rebuilds the model; it reselects by position, not by record.
		final int filaS=getTbExterna().getSelectedRow();
		RegModuloExterno elemento=getTbExterna().getModelo().getRegistro(filaS);
		// The state object decides which dialog opens, so installed and not-installed modules are
		// handled by their own state classes.
		EstadoInstalacionModulo estado=elemento.getEstadoModulo();

		EventoDialogo notify=new EventoDialogo(filaS){
			@Override
			public void acepto(){
				Cargar_Datos();
				getTbExterna().seleccionarFila(intEvento);
				vistaRapidaExterna(getTbExterna());
			}
		};

		// Exact prefix equality is used here; any other prefix opens no dialog.
		if(elemento.getPrefijo().equals("FXO")){
			estado.abrirDialogoFXO(elemento,verPlan,notify);

		}else if(elemento.getPrefijo().equals("GSM")){
			estado.abrirDialogoGSM(elemento,verPlan,notify);

		}else if(elemento.getPrefijo().equals("VOIP")){
			estado.abrirDialogoVOIP(elemento,verPlan,notify);

		}
	}


	private void accionInterna(){
		final int filaS=getTbInterna().getSelectedRow();
		RegModuloFXS elemento=getTbInterna().getModelo().getRegistro(filaS);
		EstadoInstalacionModulo estado=elemento.getEstadoModulo();

		EventoDialogo notify=new EventoDialogo(filaS){
			@Override
			public void acepto(){
				// Runs before Cargar_Datos so the reload reads the data as left by this call.
				OpenModulo.reordenarModulosVOIP();
				Cargar_Datos();
				getTbInterna().seleccionarFila(intEvento);
				vistaRapidaInterna(getTbInterna());
			}
		};

		// Only the FXS prefix opens a dialog; for any other prefix the edit action does nothing.
		if(elemento.getPrefijo().equals("FXS"))
			estado.abrirDialogoFXS(elemento,notify);
	}


	private void accionAccesorio(){
		final int filaS=getTbAccesorios().getSelectedRow();
		RegModuloPortero elemento=getTbAccesorios().getModelo().getRegistro(filaS);
		EstadoInstalacionModulo estado=elemento.getEstadoModulo();

		EventoDialogo notify=new EventoDialogo(filaS){
			@Override
			public void acepto(){
				Cargar_Datos();
				getTbAccesorios().seleccionarFila(intEvento);
				vistaRapidaAccesorio(getTbAccesorios());
			}
		};

		if(elemento.getPrefijo().equals("PORT")){
			estado.abrirDialogoPORT(elemento,notify);

		}else if(elemento.getPrefijo().equals("BUSC")){
			estado.abrirDialogoBUSC(elemento,notify);
		}
	}


	/** retorna la tabla de modulos externos */
	private TablaDeRegistros<RegModuloExterno> getTbExterna() {
		if(tbExterna==null){
			// Created lazily with data read on first use. A new selection shows the preview and
			// clears the other two tables, so at most one row is selected across the panel.
			VistaTablaModulosExternos vista=new VistaTablaModulosExternos(getModulosExternos(),
					Cons.EsVistaGatewayVoip());
			tbExterna=new TablaDeRegistros<RegModuloExterno>(vista);
			tbExterna.notificarme(null,new EventoDeAviso(){
				@Override
				public void nuevaSeleccion(){
					vistaRapidaExterna(getTbExterna());
					getTbInterna().seleccionarFila(-1);
					getTbAccesorios().seleccionarFila(-1);
				}
				@Override
				public void editarSeleccion(){
					accionExterna();
				}
			});
		}
		return tbExterna;
	}


	private void resetearTablaExterna() {
		// If the table does not exist yet, getTbExterna below creates it with fresh data, so both
		// paths end with current data before the viewport is updated.
		if(tbExterna!=null){
			VistaTablaModulosExternos vista=new VistaTablaModulosExternos(getModulosExternos(),
					Cons.EsVistaGatewayVoip());
			tbExterna.setModelo(vista);
		}
		getTbExterna().updateViewport();
	}


	/** retorna la tabla de modulos internos */
	public TablaDeRegistros<RegModuloFXS> getTbInterna() {
		if(tbInterna==null){
			VistaTablaModulosInternos vista=new VistaTablaModulosInternos(getModulosInternos(),
					Cons.EsVistaGatewayVoip());
			tbInterna=new TablaDeRegistros<RegModuloFXS>(vista);
			tbInterna.notificarme(null,new EventoDeAviso(){
				@Override
				public void nuevaSeleccion(){
					vistaRapidaInterna(getTbInterna());
					getTbExterna().seleccionarFila(-1);
					getTbAccesorios().seleccionarFila(-1);
				}
				@Override
				public void editarSeleccion(){
					accionInterna();
				}
			});
		}
		return tbInterna;
	}


	private void resetearTablaInterna() {
		// Rebuilding the model calls getModulosInternos, which re-matches the internal modules
		// against freshly reset states.
		if(tbInterna!=null){
			VistaTablaModulosInternos vista=new VistaTablaModulosInternos(getModulosInternos(),
					Cons.EsVistaGatewayVoip());
			tbInterna.setModelo(vista);
		}
		getTbInterna().updateViewport();
	}


	/** retorna la tabla de accesorios */
	public TablaDeRegistros<RegModuloPortero> getTbAccesorios() {
		if(tbAccesorios==null){
			// Unlike the other two views, this one takes no gateway VoIP flag.
			VistaTablaAccesorios vista=new VistaTablaAccesorios(getModulosAccesorios());
			tbAccesorios=new TablaDeRegistros<RegModuloPortero>(vista);
			tbAccesorios.notificarme(null,new EventoDeAviso(){
				@Override
				public void nuevaSeleccion(){
					vistaRapidaAccesorio(getTbAccesorios());
					getTbInterna().seleccionarFila(-1);
					getTbExterna().seleccionarFila(-1);
				}
				@Override
				public void editarSeleccion(){
					accionAccesorio();
				}
			});
		}
		return tbAccesorios;
	}


	private void resetearTablaAccesorios() {
		// Same rebuild-or-create pattern as the other tables; the accessory states are re-matched
		// on every load.
		if(tbAccesorios!=null){
			VistaTablaAccesorios vista=new VistaTablaAccesorios(getModulosAccesorios());
			tbAccesorios.setModelo(vista);
		}
		getTbAccesorios().updateViewport();
	}

}
