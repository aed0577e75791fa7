/*
 * Combo box of plan names taken from the shared plan list. It starts with a "-" entry and, when
 * built with permiteAdd true, ends with an entry that opens the plan wizard. The first call to
 * getListado registers the combo as an observer of the list, and endListado removes it; both log
 * the observer count. Selection converts between names and keys through the list's lookups.
 */
package Multiway.paneles.plan;

import Multiway.Cons;
import Multiway.asistente.AsistentePlanes;
import Multiway.comun.ComboDeRegistros;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegPlan;
import Multiway.dialogos.EventoDialogo;

public class ComboPlanes extends ComboDeRegistros {

   private static final long serialVersionUID = 1L;
   private ListaRegDB<RegPlan> listado = null;
   private boolean conAgregar;

   public ComboPlanes(boolean permiteAdd) {
      conAgregar=permiteAdd;
      // Only a combo that allows adding fills its items in this constructor.
      if(conAgregar) refrescar();
   }
   
   @Override
   public void addItemsCombo(){
      contenidoCombo.add("-");
      for(RegPlan pl:getListado()) contenidoCombo.add(pl.getNombre());
      if(conAgregar) contenidoCombo.add("[AGREGAR Plan...]");
   }
   
   @Override
   public int devolveID(){
      // The selected text is looked up by name, so the "-" and add entries also go through this
      // lookup.
      return getListado().buscarKeyXNombre((String)getSelectedItem());
   }

   @Override
   public void seleccionarItem(int id){
      setSelectedItem(getListado().buscarNombreXKey(id));
   }
   
   @Override
   public void agregarDesdeCombo(String agregar, EventoDialogo res_ev) {
      AsistentePlanes asistente=new AsistentePlanes();
      asistente.mostrarDialogo(res_ev);
   }
   
   public ListaRegDB<RegPlan> getListado() {
      // The combo registers as an observer only while the reference is null. After endListado
      // clears it, the next call registers again.
      if(listado==null){
         listado= Cons.d.listaDbPlanes;
         listado.addObserver(this);
         Cons.LogObservadores("[+] #observadores Planes= "+listado.countObservers());
      }
      return listado;
   }
   
   @Override
   public void endListado(){
      // Does nothing when no list is held, so repeated calls do not unregister twice.
      if(listado!=null){
         listado.deleteObserver(this);
         Cons.LogObservadores("[-] #observadores Planes= "+listado.countObservers());
         listado=null;
      }
   }

}
