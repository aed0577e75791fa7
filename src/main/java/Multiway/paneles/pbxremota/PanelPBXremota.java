/*
 * Shows the remote PBX list in a table, with a button bar above it and a read-only preview editor
 * below it. The getters build the table, bar and preview once and then reuse them. The constructor
 * builds all three and passes them to the base class layout. One EventoDeAviso listener, set in
 * getTbPBXremota, receives selection changes and button presses and routes them to modificar,
 * borrar, subir, bajar or the wizard. Each action then updates the button states through
 * Bloquear_Botones and gives focus back to the table.
 */
package Multiway.paneles.pbxremota;

import Multiway.Cons;
import Multiway.asistente.AsistenteMultiway;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.config.ConfigDatosAsistente;
import Multiway.datos.RegPBXremota;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

public class PanelPBXremota extends PanelClaseBase {

   private static final long serialVersionUID = 1L;
   /**
    * Preview editor under the table; it is kept disabled, so it only displays the selected record.
    */
   private CtrlEditPBXremota muestra  = null;
   private TablaDeRegistros<RegPBXremota> tbPBXremota  = null;
   private BarraBotonesGraficos barra;
   
   /**
    * Calling the getters here creates the bar, table and preview up front, so Bloquear_Botones can
    * read the barra field directly.
    */
   public PanelPBXremota(){
      init_barraTitY2componentes(
           getBarra(),"PBXs remotas:",
           getTbPBXremota().getScrollPanel(),
           getMuestra());
   }
   
   
   @Override
   public void Cargar_Datos(){
      try{
         // The table is reloaded before the buttons are updated, so Bloquear_Botones reads the row
         // count of the new data.
         getTbPBXremota().cargaDatosTabla(getPBXremota());
         Bloquear_Botones();
         // When the list has records, the preview shows the first one; when it is empty, the
         // preview keeps whatever it last held.
         if(getPBXremota().getTamanio()>0){
            getMuestra().setRegistroAEditar(getPBXremota().getElemento(0));
            getMuestra().habilitarComponentes(false);
         }
      }catch(Exception error){
         // Any failure while loading is reported through Cons.WExcepcion instead of reaching the
         // caller.
         Cons.WExcepcion("Se produjo un error inesperado en la aplicación", error);
      }
   }
   
   @Override
   public void darFoco(){
      getTbPBXremota().requestFocusInWindow();
   }
   
   /**
    * Shared list in Cons.d; the table model is also built from this same list.
    */
   private ListaRegDB<RegPBXremota> getPBXremota() {
      return Cons.d.listaDbPBXremota;   
   }

   /**
    * Delete and modify need a selection, up needs a row above it, and down needs a row below it.
    * With no selection the index is -1 and all four are off. With 3 rows and row 2 selected, up is
    * on and down is off, because 2 is not less than 3-1.
    */
   private void Bloquear_Botones(){
      int cantidad=getTbPBXremota().getRowCount();
      int selec=getTbPBXremota().getSelectedRow();
      barra.getBtnBorrar().setEnabled( selec>=0 );
      barra.getBtnModificar().setEnabled( selec>=0 );
      barra.getBtnSubir().setEnabled( selec>0 );
      if(selec>=0) barra.getBtnBajar().setEnabled( selec<cantidad-1 );
      else barra.getBtnBajar().setEnabled(false);
   }
   
   /**
    * Every call disables the preview's components, so callers get it back read-only even if
    * something enabled it.
    */
   public CtrlEditPBXremota getMuestra(){
      if(muestra==null){
         muestra=new CtrlEditPBXremota();
         muestra.esVistaRapida();
      }
      muestra.habilitarComponentes(false);
      return muestra;
   }
   
   /**
    * Opens an edit dialog for the selected row with a new editor. intEvento carries the row index,
    * so both callbacks can reselect that row.
    */
   private void modificar(){
      final int selrow = getTbPBXremota().getSelectedRow();
      if(selrow>=0){
         CtrlEditPBXremota conte=new CtrlEditPBXremota();
         this.getDialogo(selrow,
               conte, 
               new EventoDialogo(selrow) {
                  public void acepto() {
                     // On accept, the preview is reloaded from the shared list at the same index,
                     // so it shows the edited values.
                     getMuestra().setRegistroAEditar(getPBXremota().getElemento(intEvento));
                     getMuestra().habilitarComponentes(false);
                     getTbPBXremota().seleccionarFila(intEvento);
                     getTbPBXremota().requestFocusInWindow();
                  }
                  public void noAcepto() {
                     getTbPBXremota().seleccionarFila(intEvento);
                     getTbPBXremota().requestFocusInWindow();
                  }});
      }
      else{
         getTbPBXremota().requestFocusInWindow();
      }
   }
   
   private void borrar(){
      final int selrow = getTbPBXremota().getSelectedRow();
      if(selrow>=0){
         RegPBXremota s = getTbPBXremota().getModelo().getRegistro(selrow);
         // The key and name go to the confirmation prompt; the record is removed only inside
         // acepto.
         Cons.askBorrarId(s.getKey(), "la PBX remota",s.getNombre(), new EventoDialogo(selrow) {
            public void acepto() {
               getTbPBXremota().getModelo().borrarRegistro(intEvento);
               int tam = getTbPBXremota().getRowCount();
               // After a delete, the same index is selected again, and it now holds the following
               // record. If the deleted row was the last one, the preview shows the new last row.
               // For example, deleting index 4 of 5 rows leaves 4 rows, index 4 is out of range,
               // and dameUltimo is used. An empty table gets a blank record.
               if(tam>0){
                  if(intEvento<tam){
                     getTbPBXremota().seleccionarFila(intEvento);
                     getMuestra().setRegistroAEditar(getTbPBXremota().getModelo().getRegistro(intEvento));
                  }else{
                     getMuestra().setRegistroAEditar(getTbPBXremota().getModelo().getRegistro(getTbPBXremota().dameUltimo()));
                  }
               }else{
                  getMuestra().setRegistroAEditar(new RegPBXremota());
               }
               getMuestra().habilitarComponentes(false);
               Bloquear_Botones();
               getTbPBXremota().requestFocusInWindow();
            }
            public void noAcepto() {
               Bloquear_Botones();
               getTbPBXremota().requestFocusInWindow();
            }  
         });
      }
      else{
         getTbPBXremota().requestFocusInWindow();
      }
   }
   
   private BarraBotonesGraficos getBarra(){
      if(barra==null){
         // mascara de botones visibles en la barra
         barra=new BarraBotonesGraficos(BarraBotonesGraficos.BTN_BM_SUBEBAJA_ASISTENTE_AYUDA);
      }
      return barra;
   }
   
   /**
    * Sets the static flag before building the wizard, then opens the wizard on its remote PBX
    * page. Both the add button and the wizard button lead here.
    */
   private void asistente() {
      ConfigDatosAsistente.interconectaMgw=true;
      AsistenteMultiway as=new AsistenteMultiway(false);
      as.abrirEnPBXremota();
      as.mostrarDialogo();
   }

   /**
    * Moves the selected record up in the model and keeps it selected at its new index. The up
    * button is enabled only when the selected index is greater than 0.
    */
   private void subir(){
      int indice=getTbPBXremota().getSelectedRow();
      getTbPBXremota().getModelo().subirRegistro(indice);
      getTbPBXremota().seleccionarFila(indice-1);
      Bloquear_Botones();
      getTbPBXremota().requestFocusInWindow();
   }
   
   /**
    * Moves the selected record down and follows it to indice+1. The down button is enabled only
    * when a row exists below the selection.
    */
   private void bajar(){
      int indice=getTbPBXremota().getSelectedRow();
      getTbPBXremota().getModelo().bajarRegistro(indice);
      getTbPBXremota().seleccionarFila(indice+1);
      Bloquear_Botones();
      getTbPBXremota().requestFocusInWindow();
   }
   
   private void getDialogo(int pos,
         CtrlEditPBXremota sucu,
         EventoDialogo ev) {

      // The dialog is built on the table with the editor, row and title; this method keeps no
      // reference to it.
      new DialogoEditarReg<RegPBXremota>(
            getTbPBXremota(),
            sucu, pos, null, "PBX remota", ev);
   }
   
   private TablaDeRegistros<RegPBXremota> getTbPBXremota() {
      if (tbPBXremota==null){
         // The model is created from the shared list, and one listener connects the bar and the
         // table events to this panel's actions.
         VistaTablaPBXremota vista=new VistaTablaPBXremota(getPBXremota());
         tbPBXremota = new TablaDeRegistros<RegPBXremota>(vista);
         tbPBXremota.notificarme(getBarra(),new EventoDeAviso(){
            public void nuevaSeleccion() {
               Bloquear_Botones();
               // The selection can be -1 when cleared, so the preview is updated only for a real
               // row.
               if(tbPBXremota.getSelectedRow()>=0){
                  getMuestra().setRegistroAEditar(getPBXremota().getElemento(tbPBXremota.getSelectedRow()));
                  getMuestra().habilitarComponentes(false);
               }
            }
            public void editarSeleccion() {
               modificar();
            }
            public void agregarNuevo() {
               asistente();
            }
            public void borrarSeleccion() {
               borrar();
            }
            public void subirSeleccion() {
               subir();
            }
            public void bajarSeleccion() {
               bajar();
            }
            public void abrirAsistente(String queasistente) {
               asistente();
            }});
      }
      return tbPBXremota;
   }

   /**
    * Returns true when the shared list holds at least one remote PBX.
    */
   public boolean tieneDatos() {
      if(getPBXremota().getTamanio()>0){
         return true;
      }else{
         return false;
      }
   }

}
