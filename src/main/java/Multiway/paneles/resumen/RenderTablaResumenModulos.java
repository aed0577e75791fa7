package Multiway.paneles.resumen;

import Multiway.Cons;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class RenderTablaResumenModulos extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private boolean esExtVoip;
	
	public RenderTablaResumenModulos() {
		this.esExtVoip =false;
	}
	
	/**
	 * Crea un renderizador para los paneles de Resumen de Modulos externo o interno
	 * @param esExtensionVoip 	<br><b>True</b> si es el panel de <b>Extension VoIP</b> de modulos internos
	 */
	public RenderTablaResumenModulos(boolean esExtensionVoip) {
		this.esExtVoip = esExtensionVoip;
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable t, Object  o, boolean sel, boolean foc, int row, int col){

		// Focus is always passed as false, so the focused cell never gets the focus border.
		super.getTableCellRendererComponent(t,o, sel,false, row, col);
	
		if( sel ){
			setForeground(Color.BLACK);
			setBackground(t.getSelectionBackground());
		}else{
			// Column 1 is read whatever column is being drawn, so every cell in a row takes the
			// same colour from the module state.
			String estado_comp = t.getValueAt(row, 1).toString();
			// si es el panel de extension de voip tenemos que coger el otro estado
			if (esExtVoip){
				// The renderer relies on column 2 holding the linked VoIP module's state text when
				// esExtVoip is true.
				String estado_comp2 = t.getValueAt(row, 2).toString();
				// el estado del modulo VoIP vinculado solo prevalece si esta sin conectar
				if (estado_comp2.contains("sin conectar")) 
					estado_comp = estado_comp2;
			}
			
			// The first matching test wins. "disponible" is tested on column 1 itself, so an
			// available row stays green even when the linked VoIP module is unconnected.
			if( estado_comp.contains("sin configurar") || t.getValueAt(row, 1).toString().contains("disponible")){
				setBackground(Cons.Mis_Colores.VERDE_CLARO);
				setForeground(Color.BLACK);
			
			}else if (estado_comp.contains("sin conectar")){
				setBackground(Cons.Mis_Colores.ROJO_CLARO);
				setForeground(Color.WHITE);
			
			}else if (estado_comp.contains("Error")){
				setBackground(Color.GRAY);
				setForeground(Color.BLACK);
			
			}else if (estado_comp.contains("MODULO no reconocido")){
				setBackground(Cons.Mis_Colores.ROJO_CLARO);
				setForeground(Color.BLACK);
			
			}else{
				setForeground(Color.BLACK);
				setBackground(Color.WHITE);
			}
		}
			
		setFont(Cons.Letra_Default);
		
		return this;
	
	}	
	
}
