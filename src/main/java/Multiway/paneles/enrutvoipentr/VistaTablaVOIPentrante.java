/*
 * Table model for the incoming VoIP rules: it chooses one of two title sets from the gateway flag,
 * sets preferred column widths, and derives each cell from the RegVOIPentrante at that row.
 */
package Multiway.paneles.enrutvoipentr;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegVOIPentrante;

import javax.swing.table.TableColumn;

public class VistaTablaVOIPentrante extends ModeloTablaRegistros<RegVOIPentrante> {

    /**
     * Five columns: row number, called number, action, handler and output module.
     */
    private static String[] sonTitulos = {"",
                                          "Número llamado",
                                          "Acción",
                                          "Atender con",
                                          "Módulo salida"};

    /**
     * Four-column set used in gateway view.
     */
    private static String[] sonTitTRUNK = {"",
                                           "Número llamado",
                                           "Acción",
                                           "Trunk"};

    public VistaTablaVOIPentrante(ListaRegDB<RegVOIPentrante> elementos, boolean vistaGateway) {
        super(elementos);
        if (vistaGateway)
            super.SetTitulosYClrEdit(sonTitTRUNK);
        else
            super.SetTitulosYClrEdit(sonTitulos);
    }

    @Override
    public void AjustarTableColumn(TableColumn column, int ncol) {
        // Column 0 holds the row number and gets 25 px; columns 1 to 4 get 100 px, and any higher
        // index is left unchanged.
        switch (ncol) {
        case (0):
            column.setPreferredWidth(25);
            break;
        case (1):
            column.setPreferredWidth(100);
            break;
        case (2):
            column.setPreferredWidth(100);
            break;
        case (3):
            column.setPreferredWidth(100);
            break;
        case (4):
            column.setPreferredWidth(100);
            break;
        default:
            break;
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Column 0 is declared Integer to match the row number returned by getValueAt; every other
        // column is text.
        if (columnIndex == 0)
            return Integer.class;
        else
            return String.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        RegVOIPentrante aux = getRegistros().getElemento(rowIndex);
        switch (columnIndex) {
        case 0:
            // Numero de Registro VOIP
            return rowIndex + 1;
        case 1:
            return aux.filtroTo;
        case 2:
            String acc = RegVOIPentrante.getNombreAccion(aux.accion);
            // Decided by Cons.EsVistaGatewayVoip() each time a cell is drawn, not by the
            // constructor flag; for AVE_GATE_MODULO actions, ": " and the gateway name are
            // appended to the action text.
            if (Cons.EsVistaGatewayVoip() && aux.accion == RegVOIPentrante.AVE_GATE_MODULO)
                acc += ": " + aux.getNombreGateway();
            return acc;
        case 3:
            return aux.getNombreAtencion();
        // Only the five-title set has a fifth column to show this value.
        case 4:
            return aux.getNombreGateway();
        default:
            return null;
        }
    }
}
