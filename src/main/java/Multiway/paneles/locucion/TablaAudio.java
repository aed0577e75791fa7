/*
 * Shows the files of a ModeloTablaArchivosAudio in a sortable, single-selection table with fixed
 * row height and preset column widths. Every column uses a RenderCarpetasYArchivos that shares one
 * lazily loaded icon array. The list and clear methods pass straight to the model. getAudioFromRow
 * maps a row back to its Audio by name.
 */
package Multiway.paneles.locucion;

import Multiway.Cons;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class TablaAudio extends JTable {

	private static final long serialVersionUID = 1L;
	private ModeloTablaArchivosAudio miModelo = null;
	private Icon[] iconos = null;

	public TablaAudio(){
		miModelo = new ModeloTablaArchivosAudio();
		this.setModel(miModelo);
		TableRowSorter<TableModel> elQueOrdena = new TableRowSorter<TableModel>(miModelo);
		this.setRowSorter(elQueOrdena);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.setVisible(true);
		this.getTableHeader().setReorderingAllowed(false);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setGridColor(Color.white);
		this.setRowHeight(25);
        // anchos y renderer de cada columna
		
		for(int i = 0; i < this.getColumnCount(); i++){
			TableColumn column = this.getColumnModel().getColumn(i);
        	switch(i){
        	// Only the first four columns get preset widths; any further column keeps its default
        	// width but still gets the renderer.
        	case 0 : column.setPreferredWidth(210);break;
        	case 1 : column.setPreferredWidth(115);break;
        	case 2 : column.setPreferredWidth(85);break;
        	case 3 : column.setPreferredWidth(90);break;
        	default : break;}
        	column.setCellRenderer(new RenderCarpetasYArchivos(this.dameIconos()));
		}
		
		
	}

	/**
	 * Gives all leftover width to column 0. For example, widths 210+115+85+90 = 500 with
	 * anchoTotal 600 leave 600-520 = 80, so column 0 grows to 290. A smaller anchoTotal makes the
	 * remainder negative and shrinks column 0 instead.
	 */
	public void resizarColumnas(int anchoTotal){
	
		// ancho total en este momento es igual a l
		int l = 0;
		int aumento = 0;
		TableColumn col = null;
		int anchoFijo = 0;
		int miAncho = 0;
		int resto = 0;

		for(int i = 0; i < this.getColumnCount(); i++){
			col = this.getColumnModel().getColumn(i);
			miAncho = col.getPreferredWidth();
			anchoFijo += miAncho;
		}
		
		l = anchoTotal;
		resto = l - (anchoFijo+20);
		
		if (resto != 0){
			aumento = resto;
			col = this.getColumnModel().getColumn(0);
			col.setPreferredWidth(col.getPreferredWidth()+aumento);
		}

	}

	
	public void limpiarTabla(){
		((ModeloTablaArchivosAudio)this.getModel()).limpiarTabla();
	}

	public void setArchivos(LinkedList<Audio> archivos){
		((ModeloTablaArchivosAudio)this.getModel()).setArchivos(archivos);
	}
	
	public List<Audio> getArchivos(){
		return ((ModeloTablaArchivosAudio)this.getModel()).getArchivos();
	}
	
	public Audio getAudioFromRow(int row){
		// getValueAt on the JTable takes view coordinates, so row is the sorted position. The
		// value in column 0 is matched against each Audio's name, and the first match is returned,
		// or null when none matches.
		String nombre = (String)this.getValueAt(row, 0);
		for ( Audio archi : this.getArchivos()){
			if (archi.getNombre().equals(nombre)){
				return archi;
			}
		}
		return null;
	}
	
	/**
	 * The icons are loaded once and the same array is handed to every column's renderer.
	 */
	private Icon[] dameIconos(){
		if (this.iconos == null){
			this.iconos = new Icon[2];
			this.iconos[0] = Cons.g.getIconoDesdeRecurso("arbol/carpeta.png");
			this.iconos[1] = Cons.g.getIconoDesdeRecurso("arbol/sonido.jpg");
		}
		return this.iconos;
	}

	/**
	 * Appends the prefix c plus each listed file's name to the caller's vector, which is changed
	 * in place.
	 */
	public void agregarArchivos(Vector<String> nuevalista, String c) {
		for (Audio a : this.getArchivos()){
			nuevalista.add(c + a.getNombre());
		}
		
	}
	

}
