package Multiway.paneles.recargaplan;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.comun.RenderAlignDerecha;
import Multiway.comun.RenderAlignDerechaFondoAzul;
import Multiway.datos.RegPlan;
import Multiway.paneles.estado.RenderErrorEnRojo;

import javax.swing.table.TableColumn;

public class VistaTablaRecargaPlanes extends ModeloTablaRegistros<RegPlan> {
    /**
     * The first title is blank because column 0 shows the row number.
     */
    private static String[] sonTitulos = { "", 
        "Plan",
        "Tipo de recarga",
        "Pulsos por período",
        "Alarma",
        "Pulsos actuales",
        "Recargar",
        "Usado por"};
    private PanelRecargaPlanes panel = null;
    private boolean isTodos;
    public VistaTablaRecargaPlanes(ListaRegDB<RegPlan> elementos, 
            PanelRecargaPlanes panelPlanLista) {
        super(elementos, sonTitulos);
        // Column 6 is the Recargar checkbox, the only cell setValueAt changes.
        setColumnaEditable(6);
        panel = panelPlanLista;
        // Read only here, so later toggles of the button do not change this flag for this model.
        isTodos = panel.getBtnVerTodos().isEnabled();
    }
    public void AjustarTableColumn(TableColumn column, int ncol) {
        switch (ncol) {
            case 0:
                column.setPreferredWidth(25);
                column.setCellRenderer(new RenderErrorEnRojo());
                break;
            case 1:
                column.setPreferredWidth(200);
                column.setCellRenderer(new RenderErrorEnRojo());
                break;
            case 2:
                column.setPreferredWidth(150);
                column.setCellRenderer(new RenderErrorEnRojo());
                break;
            case 3:
                column.setPreferredWidth(100);
                column.setCellRenderer(new RenderAlignDerecha());
                break;
            case 4:
                column.setPreferredWidth(100);
                column.setCellRenderer(new RenderAlignDerecha());
                break;
            case 5:
                column.setPreferredWidth(100);
                column.setCellRenderer(new RenderAlignDerechaFondoAzul());
                break;
            case 6:
                column.setPreferredWidth(100);
                break;
            case 7:
                column.setPreferredWidth(100);
                column.setCellRenderer(new RenderErrorEnRojo());
                break;
            default:
                break;
        }
    }
    /**
     * Column 6 reports Boolean, so the table draws and edits it as a checkbox.
     */
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return Integer.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            case 3:
                return String.class;
            case 4:
                return String.class;
            case 5:
                return Integer.class;
            case 6:
                return Boolean.class;
            case 7:
                return String.class;
            default:
                return Object.class;
        }
    }
    public Object getValueAt(int rowIndex, int columnIndex) {
        RegPlan aux = null;
        if (isTodos) {
            aux = registros.getElemento(rowIndex);
        } else {
            aux = getManuales().getElemento(rowIndex);
        }
        switch (columnIndex) {
            case 0:
                // Row numbers shown are 1-based: row index 0 displays 1.
                return rowIndex + 1;
            case 1:
                return aux.getNombre();
            case 2:
                return aux.Recargas;
            case 3:
                return aux.Pulsos_Totales;
            case 4:
                return aux.minimoAlarma;
            case 5:
                return aux.pulsosActuales;
            case 6:
                // An unused plan always shows unchecked, whatever its recargar flag holds.
                if (!aux.isUsado()) {
                    return false;
                }
                return aux.recargar;
            case 7:
                return aux.quienMeUsa();
            default:
                return null;
        }
    }
    /**
     * Builds a new filtered list on each call, so every cell read with the filter on walks all
     * registros.
     */
    private ListaRegDB<RegPlan> getManuales() {
        ListaRegDB<RegPlan> retorno = new ListaRegDB<RegPlan>();
        for (RegPlan plan : registros) {
            if (plan.Recargas.equals("Manual")) {
                retorno.getListado().add(plan);
            }
        }
        return retorno;
    }
    /**
     * Other columns ignore edits. Indexes go through the same filter as getValueAt, so the
     * checkbox changes the plan shown on that row.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // solo se puede cambiar el campo recargar
        if (columnIndex == 6) {
            RegPlan aux = null;
            if (isTodos) {
                aux = registros.getElemento(rowIndex);
            } else {
                aux = getManuales().getElemento(rowIndex);
            }
            aux.recargar = (Boolean) aValue;
            panel.habilitaBotonesBarra();
            notifyCambioTabla(rowIndex, columnIndex);
        }
    }
    public int getRowCount() {
        if (isTodos) {
            return registros.getTamanio();
        }
        return getManuales().getTamanio();
    }
    public RegPlan getRegistro(int pos) {
        if (isTodos) {
            return registros.getElemento(pos);
        }
        return getManuales().getElemento(pos);
    }
    /**
     * Stops at the first row whose column 6 value is true. An empty table or one with no checked
     * row gives false.
     */
    public boolean isAlgoSeleccionado() {
        for (int i = 0; i < getRowCount(); i++) {
            if (((Boolean) getValueAt(i, 6)).booleanValue()) {
                return true;
            }
        }
        return false;
    }
}
