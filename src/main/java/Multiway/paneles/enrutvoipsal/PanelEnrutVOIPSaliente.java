/*
 * Shows the outbound VoIP routing list (Cons.d.listaDbEnrutVOIPSale) in a table under a toolbar
 * with add, edit, delete, move up/down and help buttons. The table's EventoDeAviso handler routes
 * each action to agregar, modificar, borrar, subir or bajar. Add and edit open a DialogoEditarReg
 * with a new CtrlEditEnrutVOIPSaliente, and delete first asks through Cons.askBorrarId. After each
 * action Bloquear_Botones re-enables buttons from the current selection, and the single quick-view
 * form (muestra) is loaded with the relevant record.
 */
package Multiway.paneles.enrutvoipsal;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegEnrutVOIPSaliente;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

public class PanelEnrutVOIPSaliente extends PanelClaseBase
{
  // -------------------------------------------------------------------------------
  private static final long serialVersionUID           = 1L;
  // -------------------------------------------------------------------------------
  private BarraBotonesGraficos                                          barra        = null;
  private TablaDeRegistros<RegEnrutVOIPSaliente> tbEnrutVOIP = null;
  private CtrlEditEnrutVOIPSaliente             muestra      = null;
  // -------------------------------------------------------------------------------

  public PanelEnrutVOIPSaliente()
  {
    super();
    // getBarra() is evaluated before getTbEnrutVOIP(), which registers the table with that same
    // toolbar; Bloquear_Botones later reads the barra field directly and relies on it existing.
    init_barraTitYcomponente(getBarra(), "VoIP saliente:", getTbEnrutVOIP().getScrollPanel());
  }

  // -------------------------------------------------------------------------------
  @Override
  public void darFoco()
  {
    getTbEnrutVOIP().requestFocusInWindow();
  }

  // -------------------------------------------------------------------------------
  @Override
  public void Cargar_Datos()
  {
    // Reloads the table from the shared list, then recomputes which buttons are enabled for the
    // new row count and selection.
    getTbEnrutVOIP().cargaDatosTabla(Cons.d.listaDbEnrutVOIPSale);
    Bloquear_Botones();
  }

  // -------------------------------------------------------------------------------
  public CtrlEditEnrutVOIPSaliente getMuestra()
  {
    // Created once and switched with esVistaRapida; selection changes, add and delete all load
    // records into this one instance.
    if (muestra == null)
    {
      muestra = new CtrlEditEnrutVOIPSaliente();
      muestra.esVistaRapida();
    }
    return muestra;
  }

  // -------------------------------------------------------------------------------
  private void Bloquear_Botones()
  {
    // Example with 5 rows: selection 0 enables edit, delete and down but not up; selection 4
    // enables up but not down; no selection (-1) disables all four.
    int cantidad = getTbEnrutVOIP().getRowCount();
    int selec = getTbEnrutVOIP().getSelectedRow();
    barra.getBtnBorrar().setEnabled(selec >= 0);
    barra.getBtnModificar().setEnabled(selec >= 0);
    barra.getBtnSubir().setEnabled(selec > 0);

    if (selec >= 0)
    {
      barra.getBtnBajar().setEnabled(selec < cantidad - 1);
    }
    else
    {
      barra.getBtnBajar().setEnabled(false);
    }
  }

  // -------------------------------------------------------------------------------
  private void agregar()
  {
    // -10 is passed instead of a row index. On accept, the record at the table's last index is
    // loaded into the quick view.
    getDialogo(-10, new EventoDialogo()
    {
      @Override
      public void acepto()
      {
        int ultima = getTbEnrutVOIP().dameUltimo();
        getMuestra().setRegistroAEditar(getDominios().getElemento(ultima));
        Bloquear_Botones();
        getTbEnrutVOIP().requestFocusInWindow();
      }

      @Override
      public void noAcepto()
      {
        Bloquear_Botones();
        getTbEnrutVOIP().requestFocusInWindow();
      }
    });
  }

  // -------------------------------------------------------------------------------
  private void modificar()
  {
    int selrow = getTbEnrutVOIP().getSelectedRow();
    if (selrow >= 0)
    {
      // The selected row is stored in the event as intEvento, so the same row is reselected
      // whether the dialog is accepted or cancelled.
      getDialogo(selrow, new EventoDialogo(selrow)
      {
        @Override
        public void acepto()
        {
          getTbEnrutVOIP().seleccionarFila(intEvento);
          Bloquear_Botones();
          getTbEnrutVOIP().requestFocusInWindow();
        }

        @Override
        public void noAcepto()
        {
          getTbEnrutVOIP().seleccionarFila(intEvento);
          Bloquear_Botones();
          getTbEnrutVOIP().requestFocusInWindow();
        }
      });
    }
    else
    {
      getTbEnrutVOIP().requestFocusInWindow();
    }
  }

  // -------------------------------------------------------------------------------
  private void borrar()
  {
    int selrow = getTbEnrutVOIP().getSelectedRow();
    if (selrow >= 0)
    {
      RegEnrutVOIPSaliente r = getTbEnrutVOIP().getModelo().getRegistro(selrow);
      // The confirmation uses the record's key and name; the row index reaches the accept handler
      // as intEvento.
      Cons.askBorrarId(r.getKey(), "el enrutamiento VoIP", r.getNombre(), new EventoDialogo(selrow)
      {
        @Override
        public void acepto()
        {
          getTbEnrutVOIP().getModelo().borrarRegistro(intEvento);

          // Chooses what to show after removal: the row that moved into the deleted index, else
          // the new last row, else a blank record. Example: 3 rows, deleting index 2 leaves tam 2;
          // 2 < 2 fails, so the record at index 1 is shown in the quick view without being
          // selected.
          int tam = getTbEnrutVOIP().getRowCount();

          if (tam > 0)
          {
            if (intEvento < tam)
            {
              getTbEnrutVOIP().seleccionarFila(intEvento);
              getMuestra().setRegistroAEditar(getTbEnrutVOIP().getModelo().getRegistro(intEvento));
            }
            else
            {
              getMuestra().setRegistroAEditar(getTbEnrutVOIP().getModelo().getRegistro(getTbEnrutVOIP().dameUltimo()));
            }
          }
          else
          {
            getMuestra().setRegistroAEditar(new RegEnrutVOIPSaliente());
          }
          Bloquear_Botones();
          getTbEnrutVOIP().requestFocusInWindow();
        }

        @Override
        public void noAcepto()
        {
          Bloquear_Botones();
          getTbEnrutVOIP().requestFocusInWindow();
        }
      });
    }
    else
    {
      getTbEnrutVOIP().requestFocusInWindow();
    }
  }

  // -------------------------------------------------------------------------------
  public ListaRegDB<RegEnrutVOIPSaliente> getDominios()
  {
    // Same list as getEnrutVOIP; both read Cons.d.listaDbEnrutVOIPSale at call time.
    return Cons.d.listaDbEnrutVOIPSale;
  }

  // -------------------------------------------------------------------------------
  private void subir()
  {
    int indice = getTbEnrutVOIP().getSelectedRow();
    // Moves the model row up and then moves the selection with it; Bloquear_Botones enables the up
    // button only when the index is above 0.
    getTbEnrutVOIP().getModelo().subirRegistro(indice);
    getTbEnrutVOIP().seleccionarFila(indice - 1);
    Bloquear_Botones();
  }

  // ------------------------------------------------------------------------------------------
  private void bajar()
  {
    int indice = getTbEnrutVOIP().getSelectedRow();
    // Mirror of subir: the down button is enabled only when the selection is not the last row, so
    // indice + 1 names an existing row.
    getTbEnrutVOIP().getModelo().bajarRegistro(indice);
    getTbEnrutVOIP().seleccionarFila(indice + 1);
    Bloquear_Botones();
  }

  // ------------------------------------------------------------------------------------------
  private void getDialogo(int pos, EventoDialogo ev)
  {
    // Each dialog gets its own new edit form, separate from the quick-view muestra; pos and ev are
    // passed through unchanged.
    new DialogoEditarReg<RegEnrutVOIPSaliente>(
        getTbEnrutVOIP(), // GUI
        new CtrlEditEnrutVOIPSaliente(), // ControlesEdicion
        pos, // Index de seleccion
        null,
        "enrutamiento VoIP", // Titulo
        ev); // Acciones
  }

  // ------------------------------------------------------------------------------------------
  private ListaRegDB<RegEnrutVOIPSaliente> getEnrutVOIP()
  {
    return Cons.d.listaDbEnrutVOIPSale;
  }

  // ------------------------------------------------------------------------------------------
  public BarraBotonesGraficos getBarra()
  {
    if (barra == null)
    {
      barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_SUBEBAJA_AYUDA);
    }
    return barra;
  }

  // ------------------------------------------------------------------------------------------
  public TablaDeRegistros<RegEnrutVOIPSaliente> getTbEnrutVOIP()
  {
    if (tbEnrutVOIP == null)
    {
      VistaTablaEnrutVOIPSaliente vista = new VistaTablaEnrutVOIPSaliente(getEnrutVOIP());
      tbEnrutVOIP = new TablaDeRegistros<RegEnrutVOIPSaliente>(vista);
      // Registers the toolbar and a handler that maps each table or toolbar event to this panel's
      // actions.
      tbEnrutVOIP.notificarme(getBarra(), new EventoDeAviso()
      {
        @Override
        public void nuevaSeleccion()
        {
          // The buttons are recomputed on every selection change. The quick view is refreshed only
          // when a row is selected, so it keeps the last record when the selection is cleared.
          Bloquear_Botones();
          if (tbEnrutVOIP.getSelectedRow() >= 0)
            getMuestra().setRegistroAEditar(getEnrutVOIP().getElemento(tbEnrutVOIP.getSelectedRow()));
        }

        @Override
        public void editarSeleccion()
        {
          modificar();
        }

        @Override
        public void agregarNuevo()
        {
          agregar();
        }

        @Override
        public void borrarSeleccion()
        {
          borrar();
        }

        @Override
        public void subirSeleccion()
        {
          subir();
        }

        @Override
        public void bajarSeleccion()
        {
          bajar();
        }

      });
    }
    return tbEnrutVOIP;
  }

  @Override
  public boolean tieneDatos()
  {
    if (getEnrutVOIP().getTamanio() > 0)
      return true;
    return false;
  }

}
