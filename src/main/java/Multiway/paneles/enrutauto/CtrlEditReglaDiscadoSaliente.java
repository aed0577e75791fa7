/*
 * Builds the editor panel for an outgoing-dialing rule record, with a description field, a
 * dialing-filter field and, in the full layout, a checkable table of call types with select-all
 * and select-none buttons. setRegistroAEditar loads a record into the controls, rebuilding the
 * call-type table first, and getRegistroEditado writes the controls back into a record, always
 * setting its action to "ENRUTAR". The two-argument constructor builds a smaller copy layout
 * without the table. In that mode a saved record gets a new key and the description is always
 * editable. setFiltroCategoria only takes effect on the next setRegistroAEditar.
 */
package Multiway.paneles.enrutauto;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.barra.BotonGrafico30x30;
import Multiway.comun.Boton;
import Multiway.comun.Combo;
import Multiway.comun.EditFiltroDiscado;
import Multiway.comun.EditTexto260;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegReglaDiscadoSaliente;
import Multiway.datos.RegTipoLlamada;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.paneles.menusal.TablaTiposLLamadaCmdMenu;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeSet;

import javax.swing.Box;

public class CtrlEditReglaDiscadoSaliente extends ControlesParaEditarReg<RegReglaDiscadoSaliente>{

	
	
	private static final long serialVersionUID = 1L;

	private EditTexto260 txtNombre=null;

	
	private EditFiltroDiscado txtDiscado=null;
	private TablaTiposLLamadaCmdMenu tbCategorias=null;
	private Combo cbAccion=null;
	/**
	 * Action passed to the one-argument constructor and used by getInstancedeT for new records;
	 * the other constructors leave it as an empty string.
	 */
	protected String accionPropia=new String();
	/**
	 * Zero means no filter; any other value makes setRegistroAEditar mark only this call type as
	 * active.
	 */
	private int filtroIDcategoria=0;	
	/**
	 * Set from the loaded record's isModBasico flag, or cleared in copy mode, and written back to
	 * the record on save.
	 */
	protected boolean miraQueEsBasico=false;
	
	


	
	private Label etiAccion;
	private Boton btnTodos;
	private BarraBotonesGraficos barra;
	private Boton btnNinguno;
	/**
	 * Only the two-argument constructor sets this to true.
	 */
	protected boolean estoyCopiando=false;
		
	/**
	 * This is the default constructor
	 */
	public CtrlEditReglaDiscadoSaliente() {
		
		// Only the base record is set up here, with action "BLOQUEO CID"; no layout or components
		// are added.
		super(new RegReglaDiscadoSaliente("BLOQUEO CID"));
		estoyCopiando=false;
		
	}

	
	public CtrlEditReglaDiscadoSaliente(String accion){
		super(new RegReglaDiscadoSaliente(accion));
		this.accionPropia=accion;
		estoyCopiando=false;
		// The full layout uses a fixed 450x400 size.
		lamina.setPreferredSize(new Dimension(450, 400));
		lamina.setMinimumSize(new Dimension(450, 400));
		lamina.setMaximumSize(new Dimension(450, 400));


		
		setLayout(new GridBagLayout());
		
	      
		grilla = new GridBagConstraints();
		
		
		
		grilla.gridy = 0;
		grilla.gridx = 0;
		grilla.insets = new Insets(5, 0, 5, 10);
		grilla.anchor=GridBagConstraints.WEST;
		grilla.gridwidth=1;
		grilla.gridheight=1;
		grilla.weightx=0.0;
		grilla.weighty=0.0;
		grilla.fill = GridBagConstraints.HORIZONTAL;
		lamina.add(new LabelBold("Descripción:"),grilla);
		grilla.gridx=1;
		grilla.weightx=1.0;
		lamina.add(getTxtNombre(),grilla);
		grilla.weightx=0.0;
		
	
		grilla.gridy=1;
		grilla.gridx=0;
		lamina.add(new LabelBold("Discado:"),grilla);
		grilla.gridx=1;
		grilla.weightx=1.0;
		lamina.add(getTxtDiscado().getEditConAyuda(),grilla);
		
	

		grilla.gridy=2;
		grilla.gridx=1;
		grilla.gridwidth=2;
		// The toolbar row starts in column 1 and spans two columns, with a 20-pixel top gap under
		// the text fields.
		grilla.insets = new Insets(20, 0, 0, 10);
		
		lamina.add(this.getBarra(),grilla);
	
		grilla.gridy=3;
		grilla.insets = new Insets(0, 0, 0, 10);

		
		
		// Weight and BOTH fill let the call-type table take all the remaining height.
		grilla.weighty=1.0;
		grilla.fill= GridBagConstraints.BOTH;
		
		lamina.add(this.getTbCategorias().getScrollPanel(true),grilla);
		
	
		
		finAddComponentes();

	}
	
	/**
	 * The boolean is never read; only the signature selects this copy layout, which has just the
	 * description and dialing rows at 400x80.
	 */
	public CtrlEditReglaDiscadoSaliente(RegReglaDiscadoSaliente modul, boolean b_dummy){
		super(modul);
		estoyCopiando=true;
		setLayout(new GridBagLayout());
		lamina.setPreferredSize(new Dimension(400, 80));
		lamina.setMinimumSize(new Dimension(400, 80));
		lamina.setMaximumSize(new Dimension(400, 80));
		
		grilla = new GridBagConstraints();
		
		
		grilla.gridy = 0;
		grilla.gridx = 0;
		grilla.insets = new Insets(5, 0, 5, 10);
		grilla.anchor=GridBagConstraints.WEST;
		grilla.weightx=0.0;
		grilla.fill= GridBagConstraints.HORIZONTAL;
		lamina.add(new LabelBold("Descripción:"),grilla);
		grilla.gridx=1;
		grilla.weightx=1.0;
		lamina.add(this.getTxtNombre(),grilla);
	
		grilla.gridy=1;
		grilla.gridx=0;
		grilla.weightx=0.0;
		lamina.add(new LabelBold("Discado:"),grilla);
		grilla.gridx=1;
		lamina.add(getTxtDiscado().getEditConAyuda(),grilla);

		// This layout adds the panel directly instead of calling finAddComponentes.
		add(lamina);

		
		
	}



	
	/**
	 * Built once: a caption, then glue that pushes the two selection buttons to the right end.
	 */
	public BarraBotonesGraficos getBarra() {	
		if(barra==null){
			barra=new BarraBotonesGraficos();
			barra.add(new LabelBold(" Tipos de llamada aceptados"));
			barra.add(Box.createHorizontalGlue());

			barra.add(this.getBtnTodos());
			barra.add(this.getBtnNinguno());
		}
		return barra;
	}

	public Boton getBtnTodos() {
		if(btnTodos==null){
			btnTodos = new BotonGrafico30x30("Seleccionar todos",Cons.g.getIconoSelTodos());
			
			btnTodos.addActionListener(new ActionListener(){
			
				@Override
				public void actionPerformed(ActionEvent e) {
					getTbCategorias().selTodos();
					
				}});
		}
		return btnTodos;
	}


	public Boton getBtnNinguno() {
		if(btnNinguno==null){
			btnNinguno = new BotonGrafico30x30("Deseleccionar todos",Cons.g.getIconoSelNinguno());
		
			btnNinguno.addActionListener(new ActionListener(){
			
				@Override
				public void actionPerformed(ActionEvent e) {
					getTbCategorias().selNinguno();
					
				}});
		}
		return btnNinguno;
	}


	protected Label getEtiAccion() {
		if(etiAccion==null){
			etiAccion=new LabelBold("Acción:");
		}
		return etiAccion;
	}


	protected EditFiltroDiscado getTxtDiscado() {
		if(txtDiscado==null){
			txtDiscado=new EditFiltroDiscado(true);
			txtDiscado.setDimensionDefault();
		}
		return txtDiscado;
	}

	protected TablaTiposLLamadaCmdMenu getTbCategorias() {
		if(tbCategorias==null){
			// The table is built from a fresh copy of the call-type list, with a copy of the
			// edited record's categories as the selected set, so regEditado must already be set.
			tbCategorias=new TablaTiposLLamadaCmdMenu(getCategorias(), new TreeSet<Integer>(this.regEditado.categorias));
		}
		return tbCategorias;
	}
    private ListaRegDB<RegTipoLlamada> cate=null;
	
	/**
	 * Each call builds a new list holding every call type currently in Cons.d.listaDbTipoLlamada,
	 * so the table gets a snapshot taken at that moment.
	 */
	private ListaRegDB<RegTipoLlamada> getCategorias(){
		cate=new ListaRegDB<RegTipoLlamada>();
		for(RegTipoLlamada cat: Cons.d.listaDbTipoLlamada.getListado()){
			cate.getListado().add(cat);
		}
		return cate;
	}
	
	protected Combo getJCbAccion() {
		if(this.cbAccion==null){
			cbAccion=new Combo();
			// The combo offers a single action, "BLOQUEO CID".
			cbAccion.addItem("BLOQUEO CID");
		}
		return cbAccion;
	}

	@Override
	public RegReglaDiscadoSaliente getRegistroEditado(RegReglaDiscadoSaliente elemento) {
		elemento.descripcion=this.getTxtNombre().getText();
		elemento.discado= getTxtDiscado().getText();
		elemento.accion="ENRUTAR";
		elemento.categorias=this.getTbCategorias().getCatActivas();
		// In copy mode the record receives a new key from Cons.GetNextID(), so it no longer
		// carries the key it was loaded with.
		if(this.estoyCopiando) elemento.setKey(Cons.GetNextID());
		elemento.isModBasico=this.miraQueEsBasico;
		
		return elemento;
	}

	@Override
	public RegReglaDiscadoSaliente getInstancedeT() {
		return new RegReglaDiscadoSaliente(this.accionPropia);
	}

	@Override
	public EditTexto260 getTxtNombre() {
		if(this.txtNombre==null){
			txtNombre=new EditTexto260();
		}
		return txtNombre;
	}


	@Override
	public void setRegistroAEditar(RegReglaDiscadoSaliente elemento) {
		this.regEditado=elemento;
		// The table is rebuilt before the active set is chosen below, so the filter overrides the
		// categories that the rebuild restored.
		reloadTbCategorias();
		this.getTxtNombre().setText(elemento.descripcion);
		this.getTxtDiscado().setText(elemento.discado);
		
		// Example: with filter 7, only call type 7 ends up active, whatever categories the record
		// holds.
		if(filtroIDcategoria==0){
			this.getTbCategorias().setCatActivas(new TreeSet<Integer>(elemento.categorias));
		}
		else{
			TreeSet<Integer> ts=new TreeSet<Integer>();
			ts.add(filtroIDcategoria);
			this.getTbCategorias().setCatActivas(ts);
		}
		
		// A copy is always editable and loses the basic flag; otherwise a basic record locks its
		// description.
		if(estoyCopiando){
			getTxtNombre().setEnabled(true);
			miraQueEsBasico=false;
		}
		else {
			getTxtNombre().setEnabled(!elemento.isModBasico);
			miraQueEsBasico=elemento.isModBasico;
		}
	}
	
	/**
	 * Rebuilds the rows of an existing table from the current call types, or creates the table on
	 * first use, then refreshes its viewport either way.
	 */
	private void reloadTbCategorias() {
		if(tbCategorias!=null){
			tbCategorias.resetTabla(getCategorias(), new TreeSet<Integer>(this.regEditado.categorias));
		}
		getTbCategorias().updateViewport();
	}

	public void setFiltroCategoria(int ID_categoria) {
		this.filtroIDcategoria=ID_categoria;
		
	}


	@Override
	public String getAyudaDialogo() {
		// Key of the help page for this dialog.
		return "regla_e_auto";
	}

	
}
