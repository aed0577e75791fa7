/*
 * Table model that shows installation-state records with one row per record and three columns: the
 * slot, a module label built from the type, and a state column whose header text comes from the
 * constructor. Each column gets a preferred width and the same error renderer, and every column
 * reports String as its class.
 */
package Multiway.paneles.estado;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;

import javax.swing.table.TableColumn;

public class VistaTablaEstadoOcupModulos
                extends ModeloTablaRegistros<RegEstadoInstalacion>
{
  private static String[] sonTitulos = {
                  "Slot", "Módulo", "Estado"
                };

  public VistaTablaEstadoOcupModulos(ListaRegDB<RegEstadoInstalacion> elementos, String titEstado) {
    super(elementos, sonTitulos);
    // The third header is replaced by titEstado, so the default "Estado" title only stands when
    // the caller passes that text.
    titulos[2] = titEstado;
  }

  public void AjustarTableColumn(TableColumn column, int ncol) {
    // Column indexes above 2 keep their default width but still get the renderer below.
    switch(ncol) {
      case 0:
        column.setPreferredWidth(30);
        break;

      case 1:
        column.setPreferredWidth(180);
        break;

      case 2:
        column.setPreferredWidth(220);
        break;
    }
    column.setCellRenderer(new RenderErrorEnRojo());
  }

  public Class<?> getColumnClass(int columnIndex) {
    return String.class;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    RegEstadoInstalacion aux = registros.getElemento(rowIndex);
    switch(columnIndex) {
      case 0:
        return aux.getSlot();

      case 1: {
        String t = aux.getTipo();
        String m = Cons.g.getNombreModuloFromTipo(t);
        // En la vista de Gateway VoIP los módulos se llaman 'trunk' o 'extensión',
        // entonces se ajusta el nombre para presentar la información.
        if(Cons.EsVistaGatewayVoip()) {
          if(t.startsWith("FXS")) {
            if(m.startsWith("FXS_EXT")) {
              m = m.substring("FXS_EXT".length());
            }

          } else if(t.startsWith("VOIP")) {
            if(m.startsWith("VOIP_EXT")) {
              m = m.substring("VOIP_EXT".length());
              if(!m.startsWith("Exten")) {
                m = "Extensión " + m;
              }
            } else if(m.startsWith("VOIP_TRUNK")) {
              m = m.substring("VOIP_TRUNK".length());
              if(!m.startsWith("Trunk")) {
                m = "Trunk " + m;
              }
            }
          }
        }
        // An empty name shows the type followed by "(sin configurar)"; otherwise the cell reads
        // type, " - ", then the name.
        if(m.isEmpty()) {
          return t + " (sin configurar)";
        } else
          return t + " - " + m;
      }

      case 2:
        // Any installation value other than "ok", in any letter case, hides the state behind the
        // error text.
        if(aux.getInstalacion().equalsIgnoreCase("ok")) {
          return aux.getEstado();
        } else {
          return "*** ERROR *** revisar la instalación del módulo";
        }
    }
    // Column indexes outside 0 to 2 give null.
    return null;
  }

}
