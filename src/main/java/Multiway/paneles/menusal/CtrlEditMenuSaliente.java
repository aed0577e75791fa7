/*
 * Builds the editor panel for one outgoing-menu entry: the dialed sequence, a voice prompt, an
 * action, a value for that action and the call types the entry accepts. setRegistroAEditar loads a
 * record into the controls and getRegistroEditado copies them back into a record. The action
 * combo's item listener and visibilidad decide which of five value controls, all placed in one
 * grid cell, is visible. The call-type table lists only global call types flagged for outgoing
 * menus. The dial value "{ time out }" locks the dial field and the call-type selection.
 */
package Multiway.paneles.menusal;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.barra.BotonGrafico30x30;
import Multiway.comun.Boton;
import Multiway.comun.ComboArchivoVoz;
import Multiway.comun.EditFiltroDiscado;
import Multiway.comun.EditNumTelefono;
import Multiway.comun.EditTexto;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.config.TEx;
import Multiway.datos.RegMenuSaliente;
import Multiway.datos.RegTipoLlamada;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.paneles.modulos.ComboModuloExterno;
import Multiway.paneles.pbxremota.ComboPBXremota;
import Multiway.paneles.tipollamada.ComboTipoLlamada;
import Multiway.paneles.usuario.ComboUsuarios;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.TreeSet;

import javax.swing.Box;

/**
 * Listens to its own action combo, so picking another action swaps the value control at once.
 */
public class CtrlEditMenuSaliente extends ControlesParaEditarReg<RegMenuSaliente> implements ItemListener, TEx{
	private static final long serialVersionUID = 1L;
	private EditFiltroDiscado txtDiscado=null;
	private TablaTiposLLamadaCmdMenu tbCategorias=null;
	private ComboArchivoVoz cbLocuciones=null;
	private ComboMenuComandos cbAccion=null;
	private ComboTipoLlamada cbCategoria=null;
	private ComboModuloExterno cbModuloGrupo=null;
	private ComboPBXremota cbPBXremota=null;
	private EditNumTelefono txtValor;
	/**
	 * Replaced with a new filtered list on every getCategorias call.
	 */
	private ListaRegDB<RegTipoLlamada> cate=null;
	private ComboUsuarios cbUsuarios = null;
	/**
	 * Passed to each new RegMenuSaliente made by getInstancedeT.
	 */
	private int idCategoria;
	private Label lblValor;
	private Boton btnTodos;
	private Boton btnNinguno;
	private BarraBotonesGraficos barra;
	
	/**
	 * Lays out rows 0 to 5 on lamina with one shared grilla object. Any constraint changed for one
	 * row carries into the next rows unless it is set again, which is why fill, insets and weightx
	 * are reset repeatedly.
	 */
	public CtrlEditMenuSaliente(int idCategoria) {
		super(new RegMenuSaliente(idCategoria));
		this.setIdCategoria(idCategoria);
		
		Dimension d = new Dimension(450,400);
		lamina.setPreferredSize(d);
		lamina.setMinimumSize(d);
		lamina.setMaximumSize(d);
		
		this.setLayout(new GridBagLayout());
		grilla = new GridBagConstraints();
		grilla.gridy=0;
		grilla.gridx=0;
		grilla.insets= new Insets(5, 0,5,10);
		grilla.anchor=GridBagConstraints.FIRST_LINE_START;
		grilla.gridwidth=1;
		grilla.gridheight=1;
		grilla.weightx=0;
		grilla.weighty=0;
		grilla.fill = GridBagConstraints.NONE;
		lamina.add(new LabelBold("Discado:"),grilla);

		grilla.gridx=1;
		grilla.weightx=1;
		grilla.fill = GridBagConstraints.HORIZONTAL;
		lamina.add(getTxtDiscado().getEditConAyuda(),grilla);
		
		grilla.weightx=0;
		grilla.fill = GridBagConstraints.NONE;
		grilla.gridy=1;
		grilla.gridx=0;
		lamina.add(new LabelBold("Locución:"),grilla);
		
		grilla.gridx=1;
		grilla.fill = GridBagConstraints.HORIZONTAL;
		lamina.add(getCbLocuciones(), grilla);
		
		grilla.fill = GridBagConstraints.NONE;
		grilla.gridy=2;
		grilla.gridx=0;
		grilla.insets= new Insets(15, 0,5,10);
		lamina.add(new LabelBold("Acción:"),grilla);
		
		grilla.gridx=1;
		grilla.fill = GridBagConstraints.HORIZONTAL;
		lamina.add(getJCbAccion(), grilla);

		grilla.fill = GridBagConstraints.NONE;
		grilla.insets= new Insets(5, 0,5,10);
		grilla.gridy=3;
		grilla.gridx=0;
		lblValor=new LabelBold("Valor:");
		lamina.add(lblValor,grilla);
		
		grilla.gridx=1;
		grilla.fill = GridBagConstraints.HORIZONTAL;
		// All five value controls share column 1, row 3. Each one starts hidden, and only the
		// control that visibilidad makes visible takes the cell.
		lamina.add(getCbCategoria(), grilla);
		lamina.add(getCbPBXremotas(), grilla);
		lamina.add(getCbModuloGrupo(), grilla);
		lamina.add(getTxtValor().getEditConAyuda(), grilla);
		lamina.add(getCbUsuarios(),grilla);
		
		grilla.gridy=4;
		grilla.gridx=1;
		grilla.gridwidth=2;
		grilla.insets= new Insets(15, 0,0,10);
		// Spans two columns and sits above the table. Its buttons check or clear every row of the
		// call-type table.
		lamina.add(getBarra(),grilla);
		
		grilla.gridy=5;
		grilla.insets= new Insets(0, 0,0,10);
		grilla.weighty=1;
		grilla.fill = GridBagConstraints.BOTH;
		// weighty 1 and fill BOTH let the table take all the vertical space that remains.
		lamina.add(getTbCategorias().getScrollPanel(true),grilla);

		this.add(lamina);
		
	}
	/**
	 * Focuses the dial field when it can be typed in. For the timeout entry the field is
	 * read-only, so focus goes to the prompt combo instead.
	 */
	public void poneFocoEnControles(){
		if (getTxtDiscado().isEnabled() && getTxtDiscado().isEditable())
			getTxtDiscado().requestFocusInWindow();
		else
			getCbLocuciones().requestFocusInWindow();
	}
	
	public BarraBotonesGraficos getBarra(){
		if (barra==null){
			barra=new BarraBotonesGraficos();
			
			barra.add(new LabelBold(" Tipos de llamada aceptados"));
			barra.add(Box.createHorizontalGlue());
			barra.add(getBtnTodos());
			barra.add(getBtnNinguno());
		}
		return barra;
	}
	
	public Boton getBtnTodos() {
		if (btnTodos==null){
			btnTodos=new BotonGrafico30x30("Seleccionar todos", Cons.g.getIconoSelTodos());
			btnTodos.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getTbCategorias().selTodos();
				}
			});
		}
		return btnTodos;
	}
	
	public Boton getBtnNinguno() {
		if (btnNinguno==null){
			btnNinguno=new BotonGrafico30x30("Deseleccionar todos", Cons.g.getIconoSelNinguno());
			btnNinguno.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					getTbCategorias().selNinguno();
				}
			});
		}
		return btnNinguno;
	}
	
	private EditFiltroDiscado getTxtDiscado(){
		if (txtDiscado==null) {
			txtDiscado = new EditFiltroDiscado();
		}
		return txtDiscado;
	}
	
	private TablaTiposLLamadaCmdMenu getTbCategorias(){
		if (tbCategorias==null){
			// Starts with a copy of the edited record's category ids as the checked rows, so the
			// table does not share the record's own set.
			tbCategorias=new TablaTiposLLamadaCmdMenu(getCategorias(),new TreeSet<Integer>(regEditado.categorias));
		}
		return tbCategorias;
	}
	
	/**
	 * Once the table exists, it is reset with freshly filtered call types and the current record's
	 * ids. On the first call getTbCategorias builds it instead. The viewport is refreshed in both
	 * cases.
	 */
	private void reloadTbCategorias() {
		if(tbCategorias!=null)
			tbCategorias.resetTabla(getCategorias(),new TreeSet<Integer>(regEditado.categorias));
		
		getTbCategorias().updateViewport();
	}
	
	private ListaRegDB<RegTipoLlamada> getCategorias(){
		// Keeps only call types whose puedeUsarMenuSaliente flag is set, in the same order as the
		// global list.
		cate= new ListaRegDB<RegTipoLlamada>();
		
		for (RegTipoLlamada cat: Cons.d.listaDbTipoLlamada.getListado()){
			if(cat.puedeUsarMenuSaliente)
				cate.getListado().add(cat);
		}
		
		return cate;
		
	}
	private ComboArchivoVoz getCbLocuciones() {
		if (cbLocuciones==null) {
			cbLocuciones= new ComboArchivoVoz(3,false);
		}
		return cbLocuciones;
	}
	
	private ComboMenuComandos getJCbAccion() {
		if (cbAccion==null) {
			cbAccion = new ComboMenuComandos();
			
			cbAccion.addItemListener(this);
		}
		return cbAccion;
	}
	public ComboTipoLlamada getCbCategoria() {
		if (cbCategoria==null){
			cbCategoria=new ComboTipoLlamada();
			// Removes the add-new entry, so only existing call types can be chosen as the value.
			cbCategoria.removeItem("[AGREGAR Tipo de llamada...]");
			cbCategoria.setVisible(false);
		}
		return cbCategoria;
	}
	public ComboPBXremota getCbPBXremotas(){
		if (cbPBXremota==null){
			cbPBXremota=new ComboPBXremota();
			cbPBXremota.setVisible(false);
		}
		return cbPBXremota;
	}
	public ComboModuloExterno getCbModuloGrupo(){
		if (cbModuloGrupo==null){
			cbModuloGrupo=new ComboModuloExterno(true, true);
			cbModuloGrupo.setVisible(false);
		}
		return cbModuloGrupo;
	}
	private EditNumTelefono getTxtValor(){
		if (txtValor==null){
			txtValor=new EditNumTelefono();
			txtValor.setDimensionDefault();
			txtValor.setVisible(false);
		}
		return txtValor;
	}
	/**
	 * Copies the controls into the given record. The action text decides where the value goes:
	 * actions that take a call type, remote PBX, module or group, or user store that combo's id in
	 * ID_Valor. Any other action stores the text field in Valor and leaves ID_Valor unchanged.
	 */
	public RegMenuSaliente getRegistroEditado(RegMenuSaliente elemento){
		elemento.setNombre(getTxtDiscado().getText());
		elemento.categorias = getTbCategorias().getCatActivas();
		String valores = ordenate(getTbCategorias().getCatActivas());
		// The name becomes the dial text, a dash, then the sorted active ids. For example, dial 12
		// with types {5,3,12} gives "12-3512".
		elemento.setNombre(elemento.getNombre()+"-"+valores);
		String discado = getTxtDiscado().getText();
		// Turns an upper-case timeout marker back into the lower-case form that setRegistroAEditar
		// tests for.
		if(discado.equals("{ time out }".toUpperCase())) discado="{ time out }";
		elemento.Discado = discado;
		elemento.mensaje = getCbLocuciones().getSeleccion();
		elemento.Accion = (String)getJCbAccion().getSelectedItem();
		if(elemento.Accion.equals("Cambiar tipo de llamada y salir del menú") || elemento.Accion.equals("Cambiar tipo de llamada y reiniciar menú"))
				elemento.ID_Valor = getCbCategoria().devolveID();
		else if(elemento.Accion.equals("Usar línea de equipo remoto"))
				elemento.ID_Valor = getCbPBXremotas().devolveID();
		else if(elemento.Accion.equals("Enrutar: usar un módulo o grupo en esta llamada"))
				elemento.ID_Valor = getCbModuloGrupo().devolveID();
		else if(elemento.Accion.equals("Llamar a usuario sin control de PBX") 
				|| elemento.Accion.equals("Llamar a usuario con control de PBX")
				|| elemento.Accion.equals("VM: grabar mensaje y finalizar llamada")
				|| elemento.Accion.equals("VM: oir mensajes sin clave") 
				|| elemento.Accion.equals("VM: oir mensajes con clave")
				|| elemento.Accion.equals("MEX: cambiar modo del usuario sin clave")
				|| elemento.Accion.equals("MEX: cambiar modo del usuario con clave"))
				elemento.ID_Valor = getCbUsuarios().devolveID();
		else
			elemento.Valor = getTxtValor().getText();
		return elemento;
	}
	/**
	 * Sorts the ids ascending and joins their digits with no separator. For example, {12,3,5}
	 * gives "3512".
	 */
	private String ordenate(TreeSet<Integer> vc){
		String linea=new String();
		Object[] orden = vc.toArray();
		Arrays.sort(orden);
		for(int i=0;i<orden.length;i++){
			linea+=orden[i];
		}
		return linea;
	}
	/**
	 * New records carry this editor's category id.
	 */
	public RegMenuSaliente getInstancedeT(){
		return new RegMenuSaliente(getIdCategoria());
	}
	/**
	 * The dial field serves as the name field for the shared editing dialog.
	 */
	public EditTexto getTxtNombre() {
		return getTxtDiscado();
	}
	/**
	 * The table is reloaded first, so the enable flags below apply to the rebuilt table.
	 */
	public void setRegistroAEditar(RegMenuSaliente elemento){
		regEditado = elemento;
		reloadTbCategorias();
		// For the timeout entry, the dial field, the call-type table and both select buttons are
		// locked. Any other dial text unlocks them.
		boolean en = !elemento.Discado.equals("{ time out }");
		getTxtDiscado().setEditable(en);
		getTbCategorias().setEnabled(en);
		getBtnTodos().setEnabled(en);
		getBtnNinguno().setEnabled(en);
		getJCbAccion().setEnabled(true);
		getTxtValor().setEnabled(true);
		getCbModuloGrupo().setEnabled(true);
		getTxtDiscado().setText(elemento.Discado);
		getTbCategorias().setCatActivas(new TreeSet<Integer>(elemento.categorias));
		getCbLocuciones().setSeleccion(elemento.mensaje);
		// Changing the selection can fire itemStateChanged. visibilidad is also called directly
		// because no event fires when the stored action is already selected.
		getJCbAccion().setSelectedItem(elemento.Accion);
		visibilidad(elemento.Accion);
		// Selects the stored id in whichever combo visibilidad has just made visible.
		setValorIteractivo(elemento.Accion,elemento.ID_Valor);
		// Runs last because visibilidad empties the text field for actions in its fallback branch.
		// Setting the text earlier would lose the stored Valor.
		getTxtValor().setText(elemento.Valor);
	}
	/**
	 * Uses the same action groups as getRegistroEditado. Actions without an id combo leave every
	 * combo as it is.
	 */
	private void setValorIteractivo(String depende,int ID_Valor) {
		if(depende.equals("Cambiar tipo de llamada y salir del menú") || depende.equals("Cambiar tipo de llamada y reiniciar menú")) 
			getCbCategoria().seleccionarItem(ID_Valor);
		else if(depende.equals("Usar línea de equipo remoto"))
			getCbPBXremotas().seleccionarItem(ID_Valor);
		else if(depende.equals("Enrutar: usar un módulo o grupo en esta llamada"))
			getCbModuloGrupo().seleccionarItem(ID_Valor);
		else if (depende.equals("Llamar a usuario sin control de PBX")
				|| depende.equals("Llamar a usuario con control de PBX")
				|| depende.equals("VM: grabar mensaje y finalizar llamada")
				|| depende.equals("VM: oir mensajes sin clave")
				|| depende.equals("VM: oir mensajes con clave")
				|| depende.equals("MEX: cambiar modo del usuario sin clave")
				|| depende.equals("MEX: cambiar modo del usuario con clave")) 
			getCbUsuarios().seleccionarItem(ID_Valor);
	}
	/**
	 * Makes one value control visible for the action: the call-type, remote PBX, module or group,
	 * or user combo, or the text field. The two carrier actions and the call-number action get an
	 * editable text field. Every other action shows the text field emptied and disabled. For
	 * example, "Reiniciar menú" falls to the last branch, so vervalor is true and editvalor is
	 * false.
	 */
	private void visibilidad(String el_cmd){
		boolean tipollamada = false;
		boolean pbxremota = false;
		boolean modgrupo = false;
		boolean usuarios = false;
		boolean vervalor = false;
		boolean editvalor = false;
		
		if(el_cmd.equals("Cambiar tipo de llamada y salir del menú"))
				tipollamada = true;
		else if(el_cmd.equals("Cambiar tipo de llamada y reiniciar menú"))
				tipollamada = true;
		else if(el_cmd.equals("Usar línea de equipo remoto"))
				pbxremota = true;
		else if(el_cmd.equals("Enrutar: usar un módulo o grupo en esta llamada"))
				modgrupo = true;
		else if(el_cmd.equals("Llamar a usuario sin control de PBX")
				|| el_cmd.equals("Llamar a usuario con control de PBX")
				|| el_cmd.equals("VM: grabar mensaje y finalizar llamada")
				|| el_cmd.equals("VM: oir mensajes sin clave")
				|| el_cmd.equals("VM: oir mensajes con clave")
				|| el_cmd.equals("MEX: cambiar modo del usuario sin clave")
				|| el_cmd.equals("MEX: cambiar modo del usuario con clave"))
				usuarios = true;
		else if(el_cmd.equals("Enrutar: cambiar selección de carrier en una llamada") 
					|| el_cmd.equals("Enrutar: cambiar selección de carrier en todas las llamadas") 
					|| el_cmd.equals("Llamar a número") ){
				editvalor=true;
				vervalor=true;
		}
		else{
			vervalor=true;
			getTxtValor().setText("");
		}
		
		getCbCategoria().setVisible(tipollamada);
		getCbPBXremotas().setVisible(pbxremota);
		getCbModuloGrupo().setVisible(modgrupo);
		getCbUsuarios().setVisible(usuarios);
		// True when a combo is shown (vervalor false) or the text is editable. It is false only
		// when the text field is shown disabled, which greys the Valor label.
		lblValor.setEnabled(editvalor || !vervalor);
		getTxtValor().setVisible(vervalor);
		getTxtValor().setEnabled(editvalor);
	}
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Runs for every item event, including the deselection of the previous action. The
		// selection event for the new action follows and sets the final visibility.
		visibilidad((String)e.getItem());
	}
	public ComboUsuarios getCbUsuarios() {
		if(cbUsuarios==null){
			cbUsuarios = new ComboUsuarios();
			// Hidden until visibilidad picks an action that needs a user.
			cbUsuarios.setVisible(false);
		}
		return cbUsuarios;
	}
	public void setIdCategoria(int idCategoria) {
		this.idCategoria = idCategoria;
	}
	public int getIdCategoria() {
		return idCategoria;
	}
	@Override
	public String getAyudaDialogo() {
		// Key of the help topic for this dialog.
		return"cmd_menu_saliente";
	}

}
