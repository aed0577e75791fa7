package Multiway.paneles.modulos;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegModuloFXS;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

/**
 * panel donde se muestra informacion sobre las FXS
 */
public class PanelModulosFXS extends PanelClaseBase {
   private static final long serialVersionUID = 1L;
   private TablaDeRegistros<RegModuloFXS> tbFXS = null; // tabla con los modulos FXS
   /**
    * This stays 0 until Cargar_Datos reads the real maximum, so nothing can be added before the
    * first load.
    */
   private int limite = 0;
   private BarraBotonesGraficos barra;
   private CtrlEditModuloFXS muestra = null; // el panel con los datos del modulo seleccionado
   private boolean esExtensionVOIP;
   /**
    * When true, the edit and add dialogs use the "Interna Remota" variant.
    */
   private boolean esExtVOIPIntRemoto;

   /**
    * constructor y armado del panel. El parametro esExtensVOIP debe ser true si se muestran como extensiones VoIP, si no, se manda a false. El
    * parametro esIntRemoto debe ser true cuando se ven la extension VOIP y la extension es tipo "Interna Remota"
    * 
    * @param esExtensVOIP
    *           - boolean
    * @param esIntRemoto
    */
   public PanelModulosFXS(boolean esExtensVOIP, boolean esIntRemoto) {
      esExtensionVOIP = esExtensVOIP;
      esExtVOIPIntRemoto = esIntRemoto;
      String tit = "Módulos FXS:";
      // Only the title changes with the VoIP flag. The table view receives the same flag when it
      // is built.
      if (esExtensionVOIP) {
         tit = "Extensiones VoIP (FXS):";
      }

      crecePrimero = 0.9; //para que se despliegue mas amplio el panel de la tabla que de los datos

      // armado del panel con la barra, el titulo y 2 componentes
      init_barraTitY2componentes(getBarra(), tit, getTbFXS().getScrollPanel(), getMuestra());
   }

   /**
    * redefinimos este metodo para cargar los datos en la tabla y en el panel de muestra
    */
   @Override
   public void Cargar_Datos() {
      try {
         // cargamos la tabla con la lista de modulos
         limite = Cons.d.modulosInternos.modInternoMax;
         getTbFXS().cargaDatosTabla(getModulosInternos());
         bloqueoBotones();

         // si la tabla tiene al menos 1 elemento, cargamos el panel derecho con los datos del primero
         if (getTbFXS().getRowCount() > 0) {
            getMuestra().setRegistroAEditar(getModulosInternos().getListado().get(0)); // leemos el primer reg
         }
      } catch (Exception error) {
         Cons.WExcepcion("Se produjo un error inesperado en la aplicación", error);
      }
   }

   /**
    * redefinimos este metodo para que se ponga el foco en la tabla
    */
   @Override
   public void darFoco() {
      getTbFXS().requestFocusInWindow();
   }

   /**
    * retorna la lista con todos los datos de los modulos (para manejo en memoria)
    * 
    * @return ListaRegDB<RegModuloFXS>
    */
   public ListaRegDB<RegModuloFXS> getModulosInternos() {
      return OpenModulo.getListFXS();
   }

   /**
    * devuelve un panel, para ubicar dentro del panel, el resumen con la informacion del objeto que esta seleccionado en el panel de la
    * izquierda
    * 
    * @return CtrlEditModuloFXS
    */
   public CtrlEditModuloFXS getMuestra() {
      if (muestra == null) { // si el panel derecho no existe, entonces lo creamos
         muestra = new CtrlEditModuloFXS(true);
         muestra.esVistaRapida(); // indicamos que se comporte como panel secundario de la vista rapida
      }
      return muestra; // devolvemos panel
   }

   /**
    * habilita y deshabilita los botones segun la situacion; si no hay fila seleccionada, se deshabilitan los de borrar, modificar,
    * subir y bajar
    */
   private void bloqueoBotones() {
      // Agregar stays enabled only while the list is under the limit. With limite 8 and eight
      // modules it is disabled.
      barra.getBtnAgregar().setEnabled(getModulosInternos().getTamanio() < limite);

      int cantidad = getTbFXS().getRowCount();
      int selec = getTbFXS().getSelectedRow();
      barra.getBtnBorrar().setEnabled(selec >= 0);
      barra.getBtnModificar().setEnabled(selec >= 0);
      // Subir needs a row above the selection and Bajar a row below it. With 3 rows and row 0
      // selected, only Bajar is enabled.
      barra.getBtnSubir().setEnabled(selec > 0);
      if (selec >= 0) {
         barra.getBtnBajar().setEnabled(selec < cantidad - 1);
      } else {
         barra.getBtnBajar().setEnabled(false);
      }
   }

   /**
    * ejecuta el boton de modificar (muestra la ventana para modificar los datos del objeto seleccionado)
    */
   private void modificarModulo() {
      int selrow = getTbFXS().getSelectedRow();
      if (selrow >= 0) { // esto valida que haya algo seleccionado en la tabla
         // abrimos la ventana para modificar.
         // como parametros enviamos tambien el numero de indice para la tabla de memoria

         EventoDialogo ev = new EventoDialogo(selrow) {
            @Override
            public void acepto() {
               // si modifica, debemos refrescarle el dato a la tabla seleccionada
               getMuestra().setRegistroAEditar(getModulosInternos().getElemento(intEvento)); // pedimos la info actualizada
               getTbFXS().seleccionarFila(intEvento);
               getTbFXS().requestFocusInWindow(); // ponemos el foco en la tabla
            }

            // en caso de cancelar, volvemos a seleccionar la fila que ocupaba el registro modificado
            @Override
            public void noAcepto() {
               getTbFXS().seleccionarFila(intEvento);
               getTbFXS().requestFocusInWindow(); // ponemos el foco en la tabla
            }
         };

         // The "Interna Remota" extensions open their own dialog. All other cases use the plain
         // FXS one.
         if (esExtVOIPIntRemoto) {
            OpenModulo.openDlgFXSIntRemotoPos(selrow, ev);
         } else {
            OpenModulo.openDlgFXSpos(selrow, ev);
         }
      } else {
         getTbFXS().requestFocusInWindow(); // ponemos el foco en la tabla por las dudas, para que no se pierda
      }
   }

   /**
    * realiza el proceso de alta de modulo. Luego lo ubica con el foco en la tabla izquierda
    */
   private void agregarModulo() {
      // The limit is checked against the table row count before the dialog opens.
      if (getTbFXS().getRowCount() < limite) {
         EventoDialogo ev = new EventoDialogo() {
            @Override
            public void acepto() {
               // VoIP entries are renumbered before the new last row is read, so the detail panel
               // shows the renumbered record.
               OpenModulo.reordenarModulosVOIP();
               int ultimo = getTbFXS().dameUltimo();
               getMuestra().setRegistroAEditar(getTbFXS().getRegistro(ultimo));
               bloqueoBotones();
               getTbFXS().requestFocusInWindow();
            }

            @Override
            public void noAcepto() {
               bloqueoBotones();
               getTbFXS().requestFocusInWindow();
            }
         };
         if (esExtVOIPIntRemoto) {
            OpenModulo.openDlgFXSIntRemotoNew(ev);
         } else {
            OpenModulo.openDlgFXSnew(ev);
         }
      }
   }

   /**
    * borra el item que esta seleccionado en la tabla de la izquierda y reordena los modulos restantes
    */
   private void borrarFXS() {
      int selrow = getTbFXS().getSelectedRow();
      if (selrow >= 0) { // esto valida que haya algo seleccionado en la tabla

         // This record supplies the key, the description and the linked VoIP extension for both
         // confirmation steps.
         RegModuloFXS f = getTbFXS().getModelo().getRegistro(selrow);

         String desc = "el módulo " + f.getTipo();
         String name = f.getNombre();
         // en la vista de gateway VoIP el nombre que se muestra es el de la extension VoIP vinculada
         if (Cons.EsVistaGatewayVoip()) {
            name = "extensión VoIP " + f.getExtensionVoIP();
            if (f.ID_Extension_VOIP > 0) { // si esta anclado a una extension de voip, verificamos que esa extension se pueda borrar
               int idvoip = f.ID_Extension_VOIP;
               // The link is cleared so that this FXS does not count as a reference to the
               // extension it is about to take along. It is restored on both paths below.
               f.ID_Extension_VOIP = 0; // lo hacemos para que no valide el borrado de este objeto (FXS), porque ya estamos borrandolo
               // If the extension cannot be deleted the whole delete stops here. The callback
               // refreshes the buttons and focus once that dialog is closed.
               if (!Cons.puedoBorrarId(idvoip, desc, new EventoDialogo() {
                  @Override
                  public void returnCode(int ret) {
                     bloqueoBotones();
                     getTbFXS().requestFocusInWindow(); // ponemos el foco en la tabla
                  }
               })) {
                  // si no se puede borrar, entonces no hacemos nada.
                  f.ID_Extension_VOIP = idvoip; // recuperamos el valor
                  return;
               }
               // The link is restored so the confirmed delete below can still find and remove the
               // linked extension.
               f.ID_Extension_VOIP = idvoip; // recuperamos el valor
            }
         }

         // si llegamos hasta aca, es porque se puede hacer el borrado. Pedimos confirmacion y eventualmente se borra.
         Cons.askBorrarId(f.getKey(), desc, name, new EventoDialogo(selrow) {
            @Override
            public void acepto() {
               // The record is read again by intEvento and captured before removal, so its
               // ID_Extension_VOIP is still available after it leaves the list.
               RegModuloFXS f = getTbFXS().getModelo().getRegistro(intEvento);
               OpenModulo.getListFXS().borrarRegistro(f);

               // si tenia anclada una extension VOIP, tambien la eliminamos
               if (Cons.EsVistaGatewayVoip() && f.ID_Extension_VOIP > 0) {
                  // antes de borrar la extension VOIP, verificamos que se pueda borrar
                  if (Cons.puedoBorrarId(f.ID_Extension_VOIP, true)) {
                     OpenModulo.getListVOIP().borrarXKey(f.ID_Extension_VOIP);
                  }
               }

               // Both FXS and VoIP numbering are rebuilt because removing a module can shift both
               // lists.
               OpenModulo.reordenarModulosFXS();
               OpenModulo.reordenarModulosVOIP();

               // ahora tenemos que reubicar las posiciones
               int tam = getTbFXS().getRowCount();
               if (tam > 0) {
                  // The same index now holds the following record. If the deleted row was the
                  // last, the new last is shown. With 4 rows and row 3 deleted, tam is 3 and row 2
                  // is shown.
                  if (intEvento < tam) {
                     getTbFXS().seleccionarFila(intEvento); // seleccionamos la fila que ocupaba el borrado
                     getMuestra().setRegistroAEditar(getModulosInternos().getElemento(intEvento)); // mostramos el reg de esa fila
                  } else {
                     int ultimo = getTbFXS().dameUltimo();
                     getMuestra().setRegistroAEditar(getModulosInternos().getElemento(ultimo)); // mostramos el ultimo reg
                  }
               } else {
                  // en este caso se borro el unico que tenia (al llegar a cero elementos no podemos tirarle un selectRow)
                  getMuestra().setRegistroAEditar(new RegModuloFXS()); // mostramos un registro vacio
               }
               bloqueoBotones();
               getTbFXS().requestFocusInWindow(); // ponemos el foco en la tabla
            }

            @Override
            public void noAcepto() {
               bloqueoBotones();
               getTbFXS().requestFocusInWindow(); // ponemos el foco en la tabla
            }
         });
      } else {
         getTbFXS().requestFocusInWindow(); // ponemos el foco en la tabla por las dudas, para que no se pierda
      }
   }

   /**
    * metodo para subir el elemento seleccionado en la lista de la izquierda, corriendolo hacia arriba. Luego
    * lo ubica con el foco en la tabla izquierda
    */
   private void subir() {
      int indice = getTbFXS().getSelectedRow();
      getTbFXS().getModelo().subirRegistro(indice);
      // The selection follows the moved record, and both numberings are rebuilt for the new order.
      getTbFXS().seleccionarFila(indice - 1);
      OpenModulo.reordenarModulosFXS();
      OpenModulo.reordenarModulosVOIP();
      bloqueoBotones();
      getTbFXS().requestFocusInWindow(); // ponemos el foco en la tabla
   }

   /**
    * metodo para bajar el elemento seleccionado en la lista de la izquierda, corriendolo hacia abajo. Luego
    * lo ubica con el foco en la tabla izquierda
    */
   private void bajar() {
      int indice = getTbFXS().getSelectedRow();
      getTbFXS().getModelo().bajarRegistro(indice);
      // Bajar is enabled only when a row below exists, so indice + 1 is a valid row.
      getTbFXS().seleccionarFila(indice + 1);
      OpenModulo.reordenarModulosFXS();
      OpenModulo.reordenarModulosVOIP();
      bloqueoBotones();
      getTbFXS().requestFocusInWindow(); // ponemos el foco en la tabla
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
    * retorna el componente tabla (clase VistaTablaModulosFXS) para la ubicacion de uno de los paneles del dialogo principal
    * 
    * @return TablaDeRegistros<RegModuloFXS>
    */
   private TablaDeRegistros<RegModuloFXS> getTbFXS() {
      if (tbFXS == null) {
         // Row indexes from this table are used directly as indexes into getModulosInternos()
         // throughout this class.
         VistaTablaModulosFXS vista = new VistaTablaModulosFXS(getModulosInternos(), esExtensionVOIP);
         tbFXS = new TablaDeRegistros<RegModuloFXS>(vista);

         tbFXS.notificarme(getBarra(), new EventoDeAviso() {

            // acciones de la tabla
            @Override
            public void nuevaSeleccion() {
               bloqueoBotones();

               // getSelectedRow() is -1 when nothing is selected, and then the detail panel is
               // left unchanged.
               if (tbFXS.getSelectedRow() >= 0) { // comprobacion para el caso de un row con -1
                  getMuestra().setRegistroAEditar(getModulosInternos().getElemento(tbFXS.getSelectedRow()));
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
               borrarFXS();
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
      return tbFXS;
   }

   @Override
   public boolean tieneDatos() {
      // This reports data only when at least one FXS module is configured.
      if (Cons.d.getCantidadFXSconfigurados() > 0) {
         return true;
      }
      return false;
   }
}
