/*
 * JTable with single-row selection over a ModeloTablaRegistros of RegistroDB records; it presets
 * text and checkbox renderers and lets the model configure each column. Mouse, keyboard and an
 * optional BarraBotonesGraficos all lead into an EventoDeAviso registered through notificarme. Row
 * changes become nuevaSeleccion, and add, edit, delete and other commands become the matching
 * callback, gated by the bar's button states. row_avisado remembers the last row reported, and the
 * loading and selection methods reset it to -1. An optional scroll pane spreads spare width over
 * the stretchable columns whenever it is resized.
 */
package Multiway.comun;

import Multiway.Cons;
import Multiway.ToolTip;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.datos.RegistroDB;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class TablaDeRegistros<T extends RegistroDB> extends JTable implements ToolTip, Liberable {

	private static final long serialVersionUID = 1L;

	private ModeloTablaRegistros<T> modelo=null;
	private EventoDeAviso notificarEv;
	/**
	 * This holds the last row passed to nuevaSeleccion; -1 makes the next event report any
	 * selected row.
	 */
	private int row_avisado;
	private BarraBotonesGraficos barraBotones;
	private ActionListener actionLst;
	private JScrollPane spTabla;
	/**
	 * This is captured by the first getScrollPanel call and read by the resize listener.
	 */
	private boolean resizeCol0;

	public TablaDeRegistros(ModeloTablaRegistros<T> modelo) {
		super();
		
		setModelo(modelo);
		notificarEv=null;
		row_avisado=-1;
		barraBotones=null;
		actionLst=null;
		
		// impido reordenar
		getTableHeader().setReorderingAllowed(false);
		
		// sin ajuste automatico del ancho de las columnas
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		setFont(Cons.Letra_Default);	
		
		// solo se selecciona una fila
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Any cell edit in progress ends when focus leaves the table.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		
		setRowHeight(18);
		
		// Renderers are picked by the model's column class, so String and Integer columns share
		// one text renderer and Boolean columns show checkboxes.
		setDefaultRenderer(String.class, new RenderLabel());
		setDefaultRenderer(Integer.class, new RenderLabel());
		setDefaultRenderer(Boolean.class, new RenderCheck());		
		
		addMouseListener(new MouseAdapter(){		
			
			@Override
		    public void mouseEntered(MouseEvent e){
		    	if (isEnabled()) setCursor(new Cursor(Cursor.HAND_CURSOR));
		    }
		    
			@Override
		    public void mouseExited(MouseEvent e){
		    	if (isEnabled()) setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		    }
			
		    @Override
		    public void mouseClicked(MouseEvent e){
    			// Each click first reports a row change. A middle or right button then asks for
    			// the popup menu, and a left double click edits the selection if the bar allows
    			// it.
    			if (isEnabled() && notificarEv!=null){
    				notificarCambioDeRow();  
    				if (e.getButton()>1)
    					notificarEv.showPopupMenu(e.getComponent(), e.getX(), e.getY());
    				else{
    					int n=e.getClickCount();
    					if (n>=2){
    						if (checkBoton(4))
    							notificarEv.editarSeleccion();
    					}
    				}
    		    }          
    		}
		    
		    @Override
		    public void mouseReleased(MouseEvent e){
    			if (isEnabled()) notificarCambioDeRow();
		    } 
		});
		
		addKeyListener(new KeyListener(){
			
			@Override
			public void keyPressed(KeyEvent e){
    			if (isEnabled()){
	    			if (notificarEv!=null){
	    				notificarCambioDeRow();
	    				// Insert opens the assistant with an empty command when a bar exists and
	    				// allows it; otherwise it adds a new record if allowed, which always
	    				// happens when there is no bar.
	    				if (e.getKeyCode()==KeyEvent.VK_INSERT){
	    					e.consume();
	    					if (barraBotones!=null && checkBoton(2048)) 
	    						notificarEv.abrirAsistente("");
	    					else if (checkBoton(1))
	    							notificarEv.agregarNuevo();
	    				}else{
	    					// Enter is consumed before the table's own key binding can act, and it
	    					// edits the selection instead.
	    					if (e.getKeyChar()=='\n'){
	    						e.consume();
	    						if (checkBoton(4))
	    							notificarEv.editarSeleccion();
	    					}
	    				}
	    			}
    			}else{
    				// While the table is disabled, every key press is swallowed.
    				e.consume();
    			}
    		}
			
			@Override
			public void keyReleased(KeyEvent e){
    			if (isEnabled())
    				notificarCambioDeRow();
    		}
			
			@Override
			public void keyTyped(KeyEvent e){
    			if (isEnabled()){
	    			 if (notificarEv!=null){
	    				 notificarCambioDeRow();
	    				 // Keys rejected by keyPermitida are consumed here, so the table never
	    				 // receives them.
	    				 if (notificarEv.keyPermitida(e)){
	    					 if (e.getKeyChar()==KeyEvent.VK_DELETE){
	    						 e.consume();
	    						 if (checkBoton(2))
	    							 notificarEv.borrarSeleccion();
	    					 }
	    				}else{
	    					e.consume();
	    				}
	    			}
    			}else{
    				e.consume();
    			}
    		}
		});
		
	}
	
	/**
	 * With no bar attached every action is allowed, while a hidden bar allows none; otherwise the
	 * bar decides for the given button code.
	 */
	private boolean checkBoton(int boton){
		if (barraBotones==null) return true;
		if (!barraBotones.isVisible()) return false;
		return barraBotones.isBotonEnabled(boton);
	}
	
	/**
	 * This replaces both the bar and the callback and resets the reported row.
	 */
	public void notificarme(BarraBotonesGraficos barra, EventoDeAviso evAviso){
		barraBotones=barra;
		notificarEv=evAviso;
		row_avisado=-1;
		if (barraBotones!=null && notificarEv!=null){
			// The listener maps the bar's action commands to callbacks and passes the full command
			// text to abrirAsistente. It reads notificarEv only when it fires, so a later
			// notificarme(evAviso) redirects it.
			actionLst=new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					if (notificarEv!=null){
						String cmd=e.getActionCommand();
						if (cmd.equals("Agregar"))
							notificarEv.agregarNuevo();
						else if (cmd.equals("Borrar"))
							notificarEv.borrarSeleccion();
						else if (cmd.equals("Modificar"))
							notificarEv.editarSeleccion();
						else if (cmd.equals("Subir"))
							notificarEv.subirSeleccion();
						else if (cmd.equals("Bajar"))
							notificarEv.bajarSeleccion();
						else if (cmd.equals("Copiar"))
							notificarEv.copiarSeleccion();
						else if (cmd.startsWith("Asistente"))
							notificarEv.abrirAsistente(cmd);
						else if (cmd.equals("Ordenar"))
							notificarEv.ordenar();
						else if (cmd.equals("Seleccionar todos"))
							notificarEv.seleccionarTodo(true);
						else if (cmd.equals("Deseleccionar todos"))
							notificarEv.seleccionarTodo(false);
					}
				}
			};
			barraBotones.instalarNotificacion(actionLst, 2559);
		}else{
			actionLst=null;
		}
	}
	
	public void notificarme(EventoDeAviso evAviso){
		notificarEv=evAviso;
		row_avisado=-1;
	}
	
	public void fuerzaAvisarSeleccion(){
		row_avisado=-1;
	}
	
	private void notificarCambioDeRow(){
		if (notificarEv!=null){
			int row=getSelectedRow();
			if (row!=row_avisado){
				row_avisado=row;
				notificarEv.nuevaSeleccion();
			}else{
				// On the same row, an editable Boolean cell still reports, because toggling a
				// checkbox changes the record without moving the row.
				int col=getSelectedColumn();
				if (col>=0 && isCellEditable(row,col))
					if (Boolean.class.isAssignableFrom(getColumnClass(col)))
						notificarEv.nuevaSeleccion();
			}
		}
	}
	
	public void resizarColumnas(int anchoTotal){
		resizarColumnas(anchoTotal,false);
	}
	/**
	 * Sums every column's preferred width, then splits the gap up to anchoTotal minus 20 equally
	 * over the stretchable columns. Those are the non-Boolean columns without a fixed name,
	 * excluding column 0 unless ajustaCol0. Example: widths 100, 150, a 50 Boolean and 120 with
	 * anchoTotal 600 give anchoFijo 420 and resto 160, so columns 1 and 3 grow by 80. A negative
	 * gap shrinks the columns.
	 */
	public void resizarColumnas(int anchoTotal, boolean ajustaCol0) {
		int deltacol=0, anchoFijo=0, miAncho=0, resto=0;
		TableColumn columna;
		Vector<Integer> variables=new Vector<Integer>();
		for (int i=0; i<getColumnCount(); i++){
			columna=getColumnModel().getColumn(i);
			miAncho=columna.getPreferredWidth();
			if ((i!=0 || ajustaCol0) && (getColumnClass(i)!=Boolean.class && getColumnClass(i)!=boolean.class)){
				if (getColumnName(i).equals("M\u00f3dulo") 
						|| getColumnName(i).equals("Hora")
						|| getColumnName(i).equals("Duraci\u00f3n")
						|| getColumnName(i).equals("Espera")
						|| getColumnName(i).equals("Instalaci\u00f3n")
						|| getColumnName(i).equals("Fecha")){
					//No puede cambiar el ancho
				}
				else variables.add(i);
				anchoFijo+=miAncho;
			}else{
				anchoFijo+=miAncho;
			}
		}
		
		// Adjusted widths count in anchoFijo, so a repeated call with the same width leaves a gap
		// smaller than the column count; integer division then gives 0 and nothing changes.
		resto=anchoTotal-(anchoFijo+20);
		if (resto!=0)
			if (variables.size()>0){
				deltacol=resto/variables.size();
				if (deltacol!=0){
					for (Integer indice:variables){
						columna=getColumnModel().getColumn(indice);
						columna.setPreferredWidth(columna.getPreferredWidth()+deltacol);
					}
				}
			}
	}
	
	public void cargaDatosTabla(ListaRegDB<T> listadoreg) {
		cargaDatosTabla(listadoreg,true);
	}
	
	public void cargaDatosTabla(ListaRegDB<T> listadoreg, boolean pedirfoco) {
		row_avisado=-1;
		setListado(listadoreg);
		
		if (getRowCount()>0){
			setRowSelectionAllowed(true);
			setRowSelectionInterval(0, 0);
		}
		
		if (pedirfoco && isEnabled()) 
			requestFocusInWindow();
	}
	
	public void seleccionarFila(int fila){
		row_avisado=-1;
		setRowSelectionAllowed(true);
		// Example with 5 rows: fila 3 selects row 3, fila 9 falls back to row 0, and fila -1
		// clears the selection.
		if (fila>=0){
			if (getRowCount()>fila) setRowSelectionInterval(fila,fila);
			else if (getRowCount()>0) setRowSelectionInterval(0,0);
			if (isEnabled()) requestFocusInWindow();
		}else clearSelection();
	}
	
	public int dameUltimo(){
		row_avisado=-1;
		int ultimo,cantidad=getRowCount();
		ultimo=cantidad-1;
		// On an empty table this selects nothing and returns -1.
		if (ultimo>=0){
			setRowSelectionAllowed(true);
			setRowSelectionInterval(ultimo,ultimo);
		}
		return ultimo;
	}
	
	public T getRegistro(int fila){
		T archivo=null;
		if (fila>=0){
			archivo=getModelo().getRegistro(fila);
			return archivo;
		}else
			return null;
	}
	
	public ModeloTablaRegistros<T> getModelo() {
		return modelo;
	}

	public void setModelo(ModeloTablaRegistros<T> modelo) {
		// The previous model is freed before it is replaced.
		if (this.modelo!=null) this.modelo.freeAll();
		this.modelo = modelo;
		setModel(modelo);
		TableColumn column;
		for (int ncol = 0 ; ncol < getColumnCount(); ncol++){
			column=getColumnModel().getColumn(ncol);
			modelo.AjustarTableColumn(column,ncol);
		}
	}
	
	@Override
	public void freeAll() {
		// Afterwards setListado does nothing and getListado returns null until setModelo is called
		// again.
		if (modelo!=null) modelo.freeAll();
		modelo=null;
	}
	
	public void setListado(ListaRegDB<T> archivos) {
		if (modelo!=null){
			getModelo().setRegistros(archivos);
			row_avisado=-1;
			Cons.repintar(this);
			updateUI();
		}
	}
	
	public ListaRegDB<T> getListado(){
		if (modelo!=null) return getModelo().getRegistros();
		return null;
	}
	
	public void forzarFinEditTabla(){
		// This commits any cell edit in progress into the model.
		if (isEditing()) getCellEditor().stopCellEditing();
	}
	
	public JScrollPane getScrollPanel(int ancho, int alto, boolean ajustarCol0){
		// The pane is built only once; later calls return it and ignore their arguments,
		// ajustarCol0 included.
		if (spTabla==null){
			resizeCol0=ajustarCol0;
			spTabla=new JScrollPane();
		    spTabla.setViewportView(this);
		    spTabla.addComponentListener(new ComponentAdapter(){
					@Override
					public void componentResized(ComponentEvent e) { 
						resizarColumnas(spTabla.getWidth(),resizeCol0);
						}
					}
			);
		    if (ancho>0) spTabla.setPreferredSize(new Dimension(ancho,alto));
		}	
		return spTabla;
	}
	
	public JScrollPane getScrollPanel(int ancho, int alto){return getScrollPanel(ancho,alto,false);}
	
	public JScrollPane getScrollPanel(boolean ajustarCol0){return getScrollPanel(0,0,ajustarCol0);}
	
	public JScrollPane getScrollPanel(){return getScrollPanel(0,0,false);}
	
	public void updateViewport(){
		if (spTabla!=null){
			spTabla.setViewportView(this);
			// This resizes with column 0 fixed, whatever was passed to getScrollPanel.
			resizarColumnas(spTabla.getWidth());
		}
	}
	
	public void resetTabla(ModeloTablaRegistros<T> modelo){
		setModelo(modelo);
		row_avisado=-1;
	}
}
