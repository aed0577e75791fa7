package Multiway.paneles.menuentrante;

import Multiway.comun.RenderLabel;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Label de solo lectura para el detalle del menú entrante. Con esArchivoVoz el valor es el código
 * de un archivo de voz, cuya primera letra es el tipo: se muestra sin ella ("Mhola" muestra
 * "hola").
 */
public class RenderVozLabelMenuEntrante extends RenderLabel {

	private static final long serialVersionUID = 1L;

	private boolean esArchivoVoz;

	public RenderVozLabelMenuEntrante(boolean esArchivoVoz) {
		super();
		this.esArchivoVoz = esArchivoVoz;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Object mostrar = value;
		if (esArchivoVoz) {
			String codigo = (value == null) ? "" : value.toString();
			if (codigo.length() > 1)
				mostrar = codigo.substring(1);
			else
				mostrar = "";
		}
		return super.getTableCellRendererComponent(table, mostrar, isSelected, hasFocus, row, column);
	}
}
