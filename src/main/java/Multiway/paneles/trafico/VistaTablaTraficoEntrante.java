package Multiway.paneles.trafico;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

/**
 * Table model for incoming calls. The last column exists only when the call type is shown.
 */
public class VistaTablaTraficoEntrante extends ModeloTablaRegistros<RegLineaDeTrafico> {

	// Atributos ***************************************************
	private static String sonTitulosEnr[] = { "Inicio", "Espera", "Duración", "Origen", "Destino", "Tipo de llamada" };
	private static String sonTitulosGW[] = { "Inicio", "Espera", "Duración", "Origen", "Destino" };
	/**
	 * Indexed by column number. The gateway title set has five columns, so the sixth width is
	 * unused there.
	 */
	private static int anchos[] = { 105, 59, 60, 92, 92, 92 };
	private static boolean alignderecha[] = { false, true, true, false, false, false };

	public VistaTablaTraficoEntrante(ListaRegDB<RegLineaDeTrafico> regLineaTr, boolean sinTipoLLam) {
		// Construye el Objeto y elige los titulos segun se muestre o no el tipo de llamada
		super(regLineaTr);
		
		if (sinTipoLLam) {
			SetTitulosYClrEdit(sonTitulosGW);
		} else {
			SetTitulosYClrEdit(sonTitulosEnr);
		}
	}

	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) { 
		column.setPreferredWidth(anchos[ncol]);
		// The fixed type "En" paints every row white with black text.
		column.setCellRenderer(new RenderLineaDeTrafico("En", alignderecha[ncol]));
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Devuelve la clase del tipo de dato de cada columna
		// Todas las columnas son String
		if (columnIndex >= 0 && columnIndex <= 5) {
			return String.class;
		}
		// el resto
		return Object.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Devuelve el valor que va a mostrar en cada fila/columna
		RegLineaDeTrafico aux = registros.getElemento(rowIndex);

		switch (columnIndex) {
		case 0:
			return aux.getFechayHora();
		case 1:
			// The trailing space keeps right-aligned values one character off the cell edge.
			return aux.getEspera() + " ";
		case 2:
			return aux.getDuracion() + " ";
		case 3:
			return aux.getOrigen();
		case 4:
			return aux.getDestino();
		case 5:
			return aux.getTipoDeLLamadaEntrante();
		default:
		}
		return null;
	}

	/**
	 * A TableModelEvent built from only the source tells listeners that all rows changed.
	 */
	public void setArchivos(ListaRegDB<RegLineaDeTrafico> modelo) {
		registros = modelo;
		TableModelEvent evento = new TableModelEvent(this);
		avisaSuscriptores(evento);
	}

}
