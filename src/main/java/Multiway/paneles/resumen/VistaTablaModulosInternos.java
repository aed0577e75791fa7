package Multiway.paneles.resumen;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegModuloFXS;
import Multiway.datos.RegModuloVOIP;

import javax.swing.table.TableColumn;

public class VistaTablaModulosInternos extends ModeloTablaRegistros<RegModuloFXS>  {

	private static String[]	sonTitulos = { "", "Módulo", "Nombre", "Habilitado" };
	private static int[]	colw = { 25, 130, 80, 50 };
	
	private static String[]sonTitExt = { "", "Módulo FXS", "Módulo VOIP", "Extensión", "Habilitado" };
	private static int[]	colwExt = { 25, 90, 90, 40, 40 };
	
	private boolean extension_voip; 
	
	public VistaTablaModulosInternos(ListaRegDB<RegModuloFXS> elementos, boolean es_ext_voip) {
		super(elementos);
		this.extension_voip =es_ext_voip;
		if (this.extension_voip){
			SetTitulosYClrEdit(sonTitExt);
		}else{
			SetTitulosYClrEdit(sonTitulos);
		}
	}
	
	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) {
		if (this.extension_voip){
			column.setPreferredWidth(colwExt[ncol]);
		}else{
			column.setPreferredWidth(colw[ncol]);
		}
		// The flag makes the renderer also check column 2, the linked VoIP state, when choosing
		// the row colour.
		column.setCellRenderer(new RenderTablaResumenModulos(this.extension_voip));
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == 0)
			return Integer.class;
		return String.class;
	};

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		RegModuloFXS aux = registros.getElemento(rowIndex);
		
		switch (columnIndex){
		case 0:
			return (rowIndex+1);
		case 1:
			// getEstadoModulo() must not be null here; only the linked VoIP module is checked for
			// null.
			return aux.getTipo() + " " + aux.getEstadoModulo().getCadenaEstado();
		case 2:
			// en el manager de extension de voip debe visualiza los datos del vinculo de la entrada FXS
			if (this.extension_voip){
				// cogemos el vinculo con el modulo voip
				RegModuloVOIP rv = aux.getVOIPlinkeado();
				if (rv != null){
					if (rv.getEstadoModulo() != null) {
						// The renderer looks for "sin conectar" in this text to colour the row
						// red.
						return rv.getTipo() + " " + rv.getEstadoModulo().getCadenaEstado();
					}else{
						return rv.getTipo();
					}
				} else {	// si no hay un modulo VoIP vinculado aun, puede estar a nulo el campo
					return "";
				}

			} else {
				return aux.getNombre();
			}
		case 3:
			// en el manager de extension de voip se incluye la columna con la extension VoIP
			if (this.extension_voip){
				return aux.getExtensionVoIP();
			}else{
				// In the four-column layout column 3 is Habilitado.
				if (aux.Habilitado) return "SI";	// para los datos generales no hay extension de voip
				else return "NO";
			}
		// Column 4 exists only in the extension layout.
		case 4:
			if (aux.Habilitado) return "SI";
			else return "NO";
		}
		
		return Object.class;
	}


}
