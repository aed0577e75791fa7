/*
 * Shows the internal network groups from OpenModulo's shared list in a table next to a read-only
 * preview, with a bar to add, modify, delete and reorder records. Table and bar events go to the
 * private action methods. After each action, bloqueoBotones recomputes which buttons are enabled
 * and focus returns to the table. Only row 0 is protected: modify, delete and move apply from
 * index 1 onward. Dialog callbacks use the row index captured when the dialog opened.
 */
package Multiway.paneles.grupos;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegGrupoRedInterna;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;
import Multiway.paneles.modulos.OpenModulo;

public class PanelGruposRedInterna extends PanelClaseBase {
    private static final long serialVersionUID = 1L;
    private CtrlEditGrupoInterno muestra =null;
    private TablaDeRegistros<RegGrupoRedInterna> tbRedInterna = null;
    private BarraBotonesGraficos barra;
    
    
    public PanelGruposRedInterna() {
        super();               
        // getBarra is evaluated first, so the barra field that bloqueoBotones reads directly
        // already exists when the table is created.
        init_barraTitY2componentes(getBarra(), "Grupos de red interna:", getTbRedInterna().getScrollPanel(), getMuestra());
    }
    
    
    @Override
    public void Cargar_Datos() {
        try{
            // Exceptions from loading or from updating the preview are reported through
            // Cons.WExcepcion and not rethrown.
            getTbRedInterna().cargaDatosTabla(getGruposRedInterna());         
            bloqueoBotones();        
            // If the list is empty the preview is not updated.
            if (getGruposRedInterna().getTamanio()>0)
                getMuestra().setRegistroAEditar(getGruposRedInterna().getListado().get(0)); 
        } catch (Exception error) {
            Cons.WExcepcion("Se produjo un error inesperado en la aplicación", error);            
        }//catch
    }

    
    @Override
    public void darFoco() {
        getTbRedInterna().requestFocusInWindow();
    }
    
    //-------------------------------------------
    // LISTAS PRINCIPALES
    //-------------------------------------------
    private ListaRegDB<RegGrupoRedInterna> getGruposRedInterna() {
        return OpenModulo.getListGrupoINT();
    }
    
   
    //-------------------------------------------
    // VISTA DEL REGISTRO
    //-------------------------------------------
    public CtrlEditGrupoInterno getMuestra() {
        // The quick-view setup happens once, but every call disables the components again, so the
        // preview always comes back read-only.
        if (muestra==null){
            muestra = new CtrlEditGrupoInterno();
            muestra.esVistaRapida();
        }
        muestra.habilitarComponentes(false);
        return muestra;
    }  
    

    private void bloqueoBotones(){
        // No selection (-1) or row 0 leaves only Agregar enabled. With 5 rows, row 1 enables
        // Borrar, Modificar and Bajar but not Subir, since row 0 cannot be displaced. Row 4
        // enables Subir but not Bajar, since 4 is not below 5-1.
        int selrow  = getTbRedInterna().getSelectedRow();
        int cantidad = getTbRedInterna().getRowCount();           
        barra.getBtnAgregar().setEnabled(true);      
        barra.getBtnBorrar().setEnabled(selrow>0);
        barra.getBtnModificar().setEnabled(selrow>0);        
        barra.getBtnSubir().setEnabled(selrow>1);                        
        if (selrow>0)
            barra.getBtnBajar().setEnabled(selrow < cantidad-1);        
        else
            barra.getBtnBajar().setEnabled(false);       
    }
    
    
    private void modificar(){
        int selrow  = getTbRedInterna().getSelectedRow();
        // With row 0 or no selection nothing is opened and focus is not moved.
        if (selrow>0)
            OpenModulo.openDlgGrpINTpos(selrow, new EventoDialogo(selrow) {
                    @Override
                    public void acepto() {                    
                        getMuestra().setRegistroAEditar(getGruposRedInterna().getElemento(intEvento));
                        getTbRedInterna().seleccionarFila(intEvento);
                        getTbRedInterna().requestFocusInWindow();
                    }
                    @Override
                    public void noAcepto() {
                        getTbRedInterna().seleccionarFila(intEvento);
                        getTbRedInterna().requestFocusInWindow();                        
                    }
                }
            );        
    }
    
    
    private void agregar(){
        OpenModulo.openDlgGrpINTnew(new EventoDialogo() {
            @Override
            public void acepto() {      
                // The preview is filled from the table's last row once the dialog is accepted.
                int ultimo = getTbRedInterna().dameUltimo();        
                getMuestra().setRegistroAEditar(getTbRedInterna().getRegistro(ultimo));
                bloqueoBotones();
                getTbRedInterna().requestFocusInWindow();
            }
            @Override
            public void noAcepto() {                    
                bloqueoBotones();
                getTbRedInterna().requestFocusInWindow();                        
            }
        });
    }
    
    
    private void borrar(){
        int selrow = getTbRedInterna().getSelectedRow();
        // Row 0 and an empty selection are excluded, matching the enabled state of Borrar.
        if (selrow>0){
            RegGrupoRedInterna g = getTbRedInterna().getModelo().getRegistro(selrow);
            // The row is removed only on confirmation, and intEvento holds the index selected when
            // the question was asked.
            Cons.askBorrarId(g.getKey(), "el grupo", g.getNombre(), new EventoDialogo(selrow){
                @Override
                public void acepto() {
                    getTbRedInterna().getModelo().borrarRegistro(intEvento);  
                    int tam = getTbRedInterna().getRowCount();
                    // Example with 4 rows: deleting index 3 leaves tam 3, so the last row's record
                    // is shown. Deleting index 1 selects and shows the record that moved up into
                    // index 1. An emptied table shows a blank new record.
                    if (tam>0){
                        if (intEvento < tam) {
                            getTbRedInterna().seleccionarFila(intEvento);
                            getMuestra().setRegistroAEditar(getGruposRedInterna().getElemento(intEvento)); 
                        }else{
                            int ultimo = getTbRedInterna().dameUltimo();    
                            getMuestra().setRegistroAEditar(getGruposRedInterna().getElemento(ultimo));                         
                        }    
                    }else{
                        getMuestra().setRegistroAEditar(new RegGrupoRedInterna());
                    }
                    bloqueoBotones();
                    getTbRedInterna().requestFocusInWindow();        
                }
                @Override
                public void noAcepto() {                    
                    bloqueoBotones();
                    getTbRedInterna().requestFocusInWindow();                        
                }            
            });        
        }else
            getTbRedInterna().requestFocusInWindow();
    }
    
    
    private void subir(){
        // The index is not checked here; Subir is only enabled for rows above 1, and the selection
        // moves with the record to indice-1.
        int indice = getTbRedInterna().getSelectedRow();
        getTbRedInterna().getModelo().subirRegistro(indice);
        getTbRedInterna().seleccionarFila(indice-1);            
        bloqueoBotones();
        getTbRedInterna().requestFocusInWindow();
    }
    
    
    private void bajar(){
        // Bajar is only enabled from row 1 up to the second-last row, and the selection moves with
        // the record to indice+1.
        int indice = getTbRedInterna().getSelectedRow();
        getTbRedInterna().getModelo().bajarRegistro(indice);
        getTbRedInterna().seleccionarFila(indice+1);            
        bloqueoBotones();
        getTbRedInterna().requestFocusInWindow();
    }
    
    
    private BarraBotonesGraficos getBarra() {
        if (barra==null){
            barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_SUBEBAJA_AYUDA);
        }
        return barra;
    }    
    
    
    private TablaDeRegistros<RegGrupoRedInterna> getTbRedInterna() {
        if (tbRedInterna == null) {
            VistaTablaGrupoInterno vista = new VistaTablaGrupoInterno(getGruposRedInterna());
            tbRedInterna = new TablaDeRegistros<RegGrupoRedInterna>(vista);
            // Links the bar to the table. Selection changes refresh the buttons and the preview,
            // and each action event calls the matching private method.
            tbRedInterna.notificarme(getBarra(), new EventoDeAviso() {
                @Override
                public void nuevaSeleccion() {
                    bloqueoBotones();
                    // A negative selected index leaves the preview unchanged.
                    if (tbRedInterna.getSelectedRow()>=0)
                        getMuestra().setRegistroAEditar(getGruposRedInterna().getElemento(tbRedInterna.getSelectedRow()));                  
                }
                @Override
                public void editarSeleccion() {
                    modificar();
                }
                @Override
                public void agregarNuevo() {
                    agregar();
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
        }//if
        return tbRedInterna;
    } 
    
 
    @Override
    public boolean tieneDatos() {     
        // True only when the list has at least one entry after index 0, the protected row.
        if (getGruposRedInterna().getTamanio()>1)
            return true;
        else
            return false;
    }
    
}//class
