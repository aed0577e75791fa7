package Multiway.paneles.modulos;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegModuloFXO;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

/**
 * panel donde se muestra informacion sobre las FXO
 */
public class PanelModulosFXO extends PanelClaseBase {
   private static final long serialVersionUID = 1L;
   private TablaDeRegistros<RegModuloFXO> tbFXO = null; // tabla de modulos
   private CtrlEditModuloFXO muestra = null; // panel con la informacion del item de la tabla que esta seleccionado
   private BarraBotonesGraficos barra = null; // barra de botones superior
   private int limite;
   private boolean verPlan;

   /**
    * constructor y armado del panel
    * 
    * @param verPlanModulo
    */
   public PanelModulosFXO(boolean verPlanModulo) {
      // Must be assigned before getTbFXO() runs below, because the table view is built with this
      // flag.
      verPlan = verPlanModulo;

      crecePrimero = 0.9; // para que se despliegue mas amplio el panel de la tabla que de los datos

      // armado del panel con la barra, el titulo y dos componentes
      init_barraTitY2componentes(getBarra(), "Módulos FXO:", getTbFXO().getScrollPanel(), getMuestra(verPlan));
   }

   /**
    * redefinimos este metodo para cargar los datos en la tabla y en el panel de muestra
    */
   @Override
   public void Cargar_Datos() {
      try {
         // The limit is read on every load. Until the first load it stays 0, so the Agregar button
         // is disabled and agregarModulo() does nothing.
         limite = Cons.d.modulosExternos.cantMaxModulos;
         getTbFXO().cargaDatosTabla(getModulosExternos());
         bloqueoBotones();
         // The detail panel is filled only when there is at least one module. With an empty list
         // it keeps whatever it had.
         if (getModulosExternos().getTamanio() > 0) {
            getMuestra().setRegistroAEditar(getModulosExternos().getElemento(0));
         }
      } catch (Exception error) {
         // Errors are reported through Cons.WExcepcion and not rethrown, so a failed load leaves
         // the panel open.
         Cons.WExcepcion("Se produjo un error inesperado en la aplicación", error);
      }

   }

   /**
    * redefinimos este metodo para que se ponga el foco en la tabla
    */
   @Override
   public void darFoco() {
      getTbFXO().requestFocusInWindow();
   }

   /**
    * habilita y deshabilita los botones segun la situacion; si no hay fila seleccionada, se deshabilitan los de borrar, modificar,
    * subir y bajar
    */
   private void bloqueoBotones() {
      // Agregar stays enabled only while the list is under the limit. With limite 4 and four
      // modules it is disabled.
      barra.getBtnAgregar().setEnabled(getModulosExternos().getTamanio() < limite);

      int cantidad = getTbFXO().getRowCount();
      int selec = getTbFXO().getSelectedRow();
      barra.getBtnBorrar().setEnabled(selec >= 0);
      barra.getBtnModificar().setEnabled(selec >= 0);
      // The first row cannot move up and the last cannot move down. With 3 rows and row 2
      // selected, Subir is enabled and Bajar is not. With no selection (-1) all four are off.
      barra.getBtnSubir().setEnabled(selec > 0);
      if (selec >= 0) {
         barra.getBtnBajar().setEnabled(selec < cantidad - 1);
      } else {
         barra.getBtnBajar().setEnabled(false);
      }
   }

   /**
    * retorna la lista con todos los datos de los modulos (para manejo en memoria)
    */
   private ListaRegDB<RegModuloFXO> getModulosExternos() {
      return OpenModulo.getListFXO();
   }

   /**
    * devuelve el panel con el resumen de la informacion del objeto que esta seleccionado en la tabla. Si no existe, lo crea
    * 
    * @param verPlan
    * @return CtrlEditModuloFXO
    */
   private CtrlEditModuloFXO getMuestra(boolean verPlan) {
      if (muestra == null) { // si el panel derecho no existe, entonces lo creamos
         muestra = new CtrlEditModuloFXO(verPlan, true);
         muestra.esVistaRapida(); // indicamos que se comporte como panel secundario de la vista rapida
      }
      return muestra; // devolvemos panel
   }

   /**
    * retorna el panel con el resumen de la informacion del objeto seleccionado
    * 
    * @return CtrlEditModuloFXO
    */
   public CtrlEditModuloFXO getMuestra() {
      // Returns null until the constructor has called getMuestra(boolean). That is the only place
      // the panel is created.
      return muestra;
   }

   /**
    * vuelve a numerar los nombres de todos los modulos. Recibe el texto inicial, algo como "FXO" por ejemplo, para luego
    * concatenarle el numero
    * 
    * @param Texto_Inicial
    */
   private void Reordenar_Nombres_Modulos(String Texto_Inicial) {
      try {
         // Numbering starts at 1 and follows list order. With "FXO" and three modules the names
         // become FXO1, FXO2 and FXO3. It is called after every delete or move so that names match
         // positions.
         int Contador_Modulos = 1;

         for (RegModuloFXO modInt : getModulosExternos().getListado()) {
            modInt.setTipo(Texto_Inicial + Contador_Modulos++);
         }
      } catch (Exception error) {
         Cons.WExcepcion("Se produjo un error inesperado en la aplicación", error);
      }
   }

   /**
    * ejecuta el boton de modificar (muestra la ventana para modificar los datos del objeto seleccionado)
    */
   private void modificarModulo() {
      int selrow = getTbFXO().getSelectedRow();
      if (selrow >= 0) { // esto valida que haya algo seleccionado en la tabla
         // abrimos la ventana para modificar.
         // como parametros enviamos tambien el numero de indice para la tabla de memoria
         OpenModulo.openDlgFXOpos(selrow, verPlan, new EventoDialogo(selrow) {
            @Override
            public void acepto() {
               // si modifica, debemos refrescarle el dato a la tabla seleccionada
               getMuestra().setRegistroAEditar(getModulosExternos().getElemento(intEvento)); // pedimos la info actualizada
               getTbFXO().seleccionarFila(intEvento);
               getTbFXO().requestFocusInWindow(); // ponemos el foco en la tabla
            }

            // en caso de cancelar, volvemos a seleccionar la fila que ocupaba el registro modificado
            @Override
            public void noAcepto() {
               getTbFXO().seleccionarFila(intEvento);
               getTbFXO().requestFocusInWindow(); // ponemos el foco en la tabla
            }
         });
      }
   }

   /**
    * realiza el proceso de alta de modulo. Luego lo ubica con el foco en la tabla izquierda
    */
   private void agregarModulo() {
      // The limit is checked here as well as through the button state, so a call from elsewhere
      // cannot go past it.
      if (getModulosExternos().getTamanio() < limite) {
         OpenModulo.openDlgFXOnew(verPlan, new EventoDialogo() {
            @Override
            public void acepto() {
               // The new module is taken to be at the last row of the table.
               int ultimo = getTbFXO().dameUltimo();
               getMuestra().setRegistroAEditar(getModulosExternos().getElemento(ultimo));
               bloqueoBotones();
               getTbFXO().requestFocusInWindow();
            }

            @Override
            public void noAcepto() {
               bloqueoBotones();
               getTbFXO().requestFocusInWindow();
            }
         });
      }
   }

   /**
    * borra el item que esta seleccionado en la tabla de la izquierda y renumera los modulos restantes
    */
   private void borrar() {
      int selrow = getTbFXO().getSelectedRow();
      if (selrow >= 0) { // esto valida que haya algo seleccionado en la tabla

         RegModuloFXO f = getTbFXO().getModelo().getRegistro(selrow);

         // The selected row travels as intEvento. The record at that index is removed only if the
         // user confirms.
         Cons.askBorrarId(f.getKey(), "el módulo " + f.getTipo(), f.getNombre(), new EventoDialogo(selrow) {
            @Override
            public void acepto() {
               // After removal the remaining modules are renamed so the numbering has no gap.
               if (getModulosExternos().getTamanio() > 0) {
                  getTbFXO().getModelo().borrarRegistro(intEvento); // borramos el registro
                  Reordenar_Nombres_Modulos("FXO");
               }

               // ahora tenemos que reubicar las posiciones
               int tam = getTbFXO().getRowCount();
               if (tam > 0) {
                  // The same index now holds the record that followed the deleted one. If the
                  // deleted row was the last, the new last record is shown instead. With 3 rows
                  // and row 2 deleted, tam is 2 and row 1 is shown.
                  if (intEvento < tam) {
                     getTbFXO().seleccionarFila(intEvento);
                     getMuestra().setRegistroAEditar(getModulosExternos().getElemento(intEvento)); // pedimos la info actualizada
                  } else {
                     int ultimo = getTbFXO().dameUltimo();
                     getMuestra().setRegistroAEditar(getModulosExternos().getElemento(ultimo));
                  }
               } else {
                  // en este caso se borro el unico que tenia (al llegar a cero elementos no podemos tirarle un selectRow)
                  getMuestra().setRegistroAEditar(new RegModuloFXO()); // mostramos un registro vacio
               }
               bloqueoBotones();
               getTbFXO().requestFocusInWindow(); // ponemos el foco en la tabla
            }

            @Override
            public void noAcepto() {
               bloqueoBotones();
               getTbFXO().requestFocusInWindow(); // ponemos el foco en la tabla
            }
         });
      } else {
         bloqueoBotones();
         getTbFXO().requestFocusInWindow(); // ponemos el foco en la tabla
      }
   }

   /**
    * metodo para subir el elemento seleccionado en la lista de la izquierda, corriendolo hacia arriba.
    * Luego lo ubica con el foco en la tabla izquierda
    */
   private void subir() {
      int indice = getTbFXO().getSelectedRow();
      getTbFXO().getModelo().subirRegistro(indice);
      // Moving the selection with the record keeps the same module selected. Subir is enabled only
      // for rows above 0.
      getTbFXO().seleccionarFila(indice - 1);
      Reordenar_Nombres_Modulos("FXO");
      bloqueoBotones();
      getTbFXO().requestFocusInWindow(); // ponemos el foco en la tabla
   }

   /**
    * metodo para bajar el elemento seleccionado en la lista de la izquierda, corriendolo hacia abajo. Luego
    * lo ubica con el foco en la tabla izquierda
    */
   private void bajar() {
      int indice = getTbFXO().getSelectedRow();
      getTbFXO().getModelo().bajarRegistro(indice);
      // Bajar is enabled only when a row below exists, so indice + 1 is within the table.
      getTbFXO().seleccionarFila(indice + 1);
      Reordenar_Nombres_Modulos("FXO");
      bloqueoBotones();
      getTbFXO().requestFocusInWindow(); // ponemos el foco en la tabla
   }

   /**
    * devolvemos el panel de la barra de botones, para ubicarlo arriba del panel principal
    * 
    * @return BarraBotonesGraficos
    */
   public BarraBotonesGraficos getBarra() {
      if (barra == null) {
         // creamos la barra de botones
         barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_SUBEBAJA_AYUDA);
      }
      return barra;
   }

   /**
    * retorna el componente tabla (clase VistaTablaModulosFXO) para la ubicacion del panel izquierdo del dialogo principal
    * 
    * @return TablaDeRegistros<RegModuloFXO>
    */
   private TablaDeRegistros<RegModuloFXO> getTbFXO() {
      if (tbFXO == null) {
         // Row indexes from this table are used directly as indexes into getModulosExternos()
         // throughout this class.
         VistaTablaModulosFXO vista = new VistaTablaModulosFXO(getModulosExternos(), verPlan);
         tbFXO = new TablaDeRegistros<RegModuloFXO>(vista);

         // Table selection changes and toolbar button presses are routed to this panel's handlers.
         tbFXO.notificarme(getBarra(), new EventoDeAviso() {

            // acciones de la tabla
            @Override
            public void nuevaSeleccion() {
               bloqueoBotones();

               // getSelectedRow() is -1 when the selection is cleared. In that case the detail
               // panel keeps its current record.
               if (getTbFXO().getSelectedRow() >= 0) { // comprobacion para el caso de un row con -1
                  getMuestra().setRegistroAEditar(getModulosExternos().getElemento(getTbFXO().getSelectedRow()));
               }
            }

            // acciones de la barra
            @Override
            public void editarSeleccion() {
               modificarModulo();
            }

            @Override
            public void agregarNuevo() {
               agregarModulo();
            }

            @Override
            public void borrarSeleccion() {
               borrar();
            }

            @Override
            public void subirSeleccion() {
               subir();
            }

            @Override
            public void bajarSeleccion() {
               bajar();
            }
         });
      }
      return tbFXO;
   }

   @Override
   public boolean tieneDatos() {
      // This reports data only when at least one FXO module is configured.
      if (Cons.d.getCantidadFXOconfigurados() > 0) {
         return true;
      }
      return false;
   }
}
