/*
 * Editor for a plan record, made of a name field, a pulse-limit subpanel and tabs of cost items,
 * with a bar for add, delete, copy and reorder. Each tab operation reads the current list back
 * from the tabs, changes it, rebuilds all tabs from it, then selects a tab and updates the
 * buttons. On load, the tabs get clonarListaReg of the plan's cost list, or a one-item list when
 * that list is empty. On save, the tab list and limit values are written into the given record,
 * and items with key 0 get new keys.
 */
package Multiway.paneles.plan;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EditTexto260;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegCostoItemsPlan;
import Multiway.datos.RegPlan;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.dialogos.EventoDialogo;

import java.awt.Insets;

public class CtrlEditPlan extends ControlesParaEditarReg<RegPlan>{

   private static final long serialVersionUID = 1L;
   private EditTexto260 txtNombre=null;
   private Label etiNombre=null;
   private TabSelectorCostoPlan tabSelectorCostoPlan=null;
   private BarraBotonesGraficos barra=null;
   /**
    * Working list shared by the tab operations; it holds the list last read from the tabs or built
    * for an empty plan.
    */
   private ListaRegDB<RegCostoItemsPlan> aux=null;
   private SubPanelLimiteXPulsos pnlLimite=null;

   public CtrlEditPlan(){
      super(new RegPlan());
      addCompAGrilla(getEtiNombre(),getTxtNombre());
      addCompAGrillaDobleAncho(getPnlLimitePulso());
      // grilla.insets is reassigned before each addition, so the heading, bar and tabs each get
      // their own margins.
      grilla.insets=new Insets(10,10,0,10);
      addCompAGrillaDobleAncho(new LabelBold("Estimación de costo:"));
      grilla.insets=new Insets(0,10,0,10);
      addCompAGrillaDobleAncho(getBarra());
      grilla.insets=new Insets(0,10,5,10);
      addCompAGrillaDobleAncho(getTabulador());
      finAddComponentes();
      bloqueoBotones();
   }

   private Label getEtiNombre(){
      if(etiNombre==null) etiNombre=new LabelBold("Nombre:");
      return etiNombre;
   }

   private SubPanelLimiteXPulsos getPnlLimitePulso(){
      if(pnlLimite==null){
         // The limit subpanel is given the same tab selector that this editor uses.
         pnlLimite=new SubPanelLimiteXPulsos(getTabulador());
      }
      return pnlLimite;
   }
   
   /**
    * Delete, up and down start disabled and are enabled when there is more than one component.
    * Then up goes off for the first selection or for none, and down goes off for the last. With 3
    * tabs and tab 2 selected, delete and up are on and down is off. With a single tab all three
    * stay off, so the only cost item cannot be deleted.
    */
   private void bloqueoBotones(){
      int ultimo=getTabulador().getComponentCount();
      int selec=getTabulador().getSelectedIndex();
      getBarra().getBtnBorrar().setEnabled(false);
      getBarra().getBtnSubir().setEnabled(false);
      getBarra().getBtnBajar().setEnabled(false);
      if (ultimo > 1) {
         getBarra().getBtnSubir().setEnabled(true);
         getBarra().getBtnBajar().setEnabled(true);
         getBarra().getBtnBorrar().setEnabled(true);
      }
      if (selec <= 0) {
         getBarra().getBtnSubir().setEnabled(false);
      }
      if(selec==ultimo-1) {
         getBarra().getBtnBajar().setEnabled(false);
      }
   }

   @Override
   public void habilitarComponentes(boolean estado){
      super.habilitarComponentes(estado);
      // Applies the same enabled flag to the controls in every tab.
      getTabulador().desHabilitarTodo(estado);
   }


   @Override
   public void setRegistroAEditar(RegPlan elemento) {
      regEditado=elemento;
      getTxtNombre().setText(elemento.getNombre());
      // A plan with no cost items still gets one blank tab to edit.
      if(regEditado.costoPlan.getTamanio()>0){
         getTabulador().damePaneles(regEditado.costoPlan.clonarListaReg());
      }
      else{
         aux=new ListaRegDB<RegCostoItemsPlan>();
         aux.getListado().add(new RegCostoItemsPlan());
         getTabulador().damePaneles(aux);
      }
      getPnlLimitePulso().setRegistroAEditar(elemento);
      bloqueoBotones();
   }

   @Override
   public RegPlan getRegistroEditado(RegPlan elemento) {
      // The tab list is assigned first and then passed through the limit subpanel. Key assignment
      // runs on the record that the subpanel returns.
      elemento.costoPlan=getTabulador().dameListado();
      elemento=getPnlLimitePulso().getRegistroEditado(elemento);
      for(RegCostoItemsPlan costo:elemento.costoPlan){
         // Items with key 0 get a new key from setKeyNueva; nonzero keys are kept.
         if(costo.getKey()==0) costo.setKeyNueva();
      }
      return elemento;
   }
   

   @Override
   public RegPlan getInstancedeT() {
      return new RegPlan();
   }        

   public EditTexto260 getTxtNombre() {
      if(txtNombre==null) {
         txtNombre=new EditTexto260();
         txtNombre.setDimension250();
      }
      return txtNombre;
   }
   
   public void ocultarBotones(boolean estado){
      getBarra().setVisible(estado);
   }

   private void borrar(){
      final int selrow=getTabulador().getSelectedIndex();
      if(selrow>=0) {
         // After a delete, the tab before the removed one is selected, or tab 0 when the first tab
         // was removed. For example, deleting tab 2 selects tab 1.
         Cons.askBorrar(new EventoDialogo(selrow){
            public void acepto() {
               aux=getTabulador().dameListado();
               aux.borrar(intEvento);
               getTabulador().damePaneles(aux);
               if(intEvento>0){
                  getTabulador().setSelectedIndex(intEvento-1);
               }
               else{
                  getTabulador().setSelectedIndex(0);
               }
               bloqueoBotones();
            }
            public void noAcepto() {
               bloqueoBotones();
            }});
      } else {
         bloqueoBotones();
      }
   }

   private void bajar(){
      int indice=getTabulador().getSelectedIndex();
      int tam=getTabulador().getTabCount();
      // The item moves only when a tab follows it, and it stays selected at indice+1 after the
      // rebuild.
      if(indice<tam-1){
         aux=getTabulador().dameListado();
         aux.bajar(indice);
         getTabulador().damePaneles(aux);
         getTabulador().setSelectedIndex(indice+1);
      }
      bloqueoBotones();
   }

   private void subir(){
      int indice=getTabulador().getSelectedIndex();
      if(indice>0){
         aux=getTabulador().dameListado();
         aux.subir(indice);
         getTabulador().damePaneles(aux);
         getTabulador().setSelectedIndex(indice-1);
      }
      bloqueoBotones();
   }
   
   private void copiar(){
      int indice=getTabulador().getSelectedIndex();
      // The list is read back from the tabs first, the same way it is on save, so the copy
      // includes the current tab edits.
      aux=getTabulador().dameListado();
      aux.copiaProfunda(indice);
      getTabulador().damePaneles(aux);
      getTabulador().setSelectedIndex(getTabulador().getComponentCount()-1);
      bloqueoBotones();
   }
   
   private void agregar(){
      aux=getTabulador().dameListado();
      // A blank cost item is appended, and the last tab, which holds it after the rebuild, is
      // selected.
      aux.getListado().add(new RegCostoItemsPlan());
      getTabulador().damePaneles(aux);
      getTabulador().setSelectedIndex(getTabulador().getComponentCount()-1);
      bloqueoBotones();
   }

   @Override
   public String getAyudaDialogo() {
      return "plan";
   }
   
   public BarraBotonesGraficos getBarra(){
      if(barra==null){
         // mascara de botones visibles en la barra
         barra=new BarraBotonesGraficos(BarraBotonesGraficos.BTN_AB_SUBEBAJA_COPIA);
      }
      return barra;
   }
   
   private TabSelectorCostoPlan getTabulador() {
      if(tabSelectorCostoPlan==null){
         tabSelectorCostoPlan=new TabSelectorCostoPlan();
         tabSelectorCostoPlan.notificarme(getBarra(),new EventoDeAviso(){
            public void nuevaSeleccion() {
               bloqueoBotones();
            }
            public void agregarNuevo() {
               agregar();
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
            public void copiarSeleccion() {
               copiar();
            }});
      }
      return tabSelectorCostoPlan;
   }

   public void purgeTabs() {
      // Does nothing if the tabs were never created.
      if(tabSelectorCostoPlan!=null){
         tabSelectorCostoPlan.purgeTabs();
      }
   }
   
   
}
