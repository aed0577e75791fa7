/*
 * Shows the external network groups from OpenModulo's shared list in a table beside a read-only
 * preview, with a button bar to add, modify, delete and move records up or down. Table and bar
 * events go to the private action methods. Each action ends by recomputing button states in
 * bloqueoBotones and returning focus to the table. Rows 0 to 3 are protected: modify, delete and
 * move are only enabled or carried out from index 4 onward. Dialog callbacks receive the row index
 * captured when the dialog opened, as intEvento.
 */
package Multiway.paneles.grupos;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegGrupoRedExterna;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;
import Multiway.paneles.modulos.OpenModulo;

public class PanelGruposRedExterna extends PanelClaseBase {
    private static final long serialVersionUID = 1L;
    /**
     * Created lazily by getMuestra; it only shows the selected record and is never left editable.
     */
    private CtrlEditGrupoExterno muestra =null;
    private TablaDeRegistros<RegGrupoRedExterna> tbRedExterna = null;
    private BarraBotonesGraficos barra;
    
    
    public PanelGruposRedExterna() {
        super();               
        // Arguments are evaluated left to right, so getBarra creates the bar before the table is
        // built. bloqueoBotones reads the barra field directly and would throw
        // NullPointerException if it were still null.
        init_barraTitY2componentes(getBarra(), "Grupos de red externa:", getTbRedExterna().getScrollPanel(), getMuestra());
    }
    

    @Override
    public void darFoco() {
        getTbRedExterna().requestFocusInWindow();        
    }
    
    @Override
    public void Cargar_Datos() {
        try{
            // Any failure while loading is caught below and reported through Cons.WExcepcion
            // instead of reaching the caller.
            getTbRedExterna().cargaDatosTabla(getGruposRedExterna());         
            bloqueoBotones();        
            // With an empty list the preview keeps whatever it showed before.
            if (getGruposRedExterna().getTamanio()>0)
                getMuestra().setRegistroAEditar(getGruposRedExterna().getListado().get(0)); 
        } catch (Exception error) {
            Cons.WExcepcion("Se produjo un error inesperado en la aplicación", error);            
        }//catch
    }
    
    //-------------------------------------------
    // LISTAS PRINCIPALES
    //-------------------------------------------
    private ListaRegDB<RegGrupoRedExterna> getGruposRedExterna() {
        return OpenModulo.getListGrupoEXT();
    }        
        
   
    //-------------------------------------------
    // VISTA DEL REGISTRO
    //-------------------------------------------
    public CtrlEditGrupoExterno getMuestra() {
        // esVistaRapida runs only when the preview is first created, while
        // habilitarComponentes(false) runs on every call, so each caller gets the preview back
        // disabled.
        if (muestra==null){
            muestra = new CtrlEditGrupoExterno();
            muestra.esVistaRapida();
        }
        muestra.habilitarComponentes(false);
        return muestra;
    }  
    

    private void bloqueoBotones(){
        // A selection of -1 (none) or 0 to 3 leaves only Agregar enabled. With 8 rows, selecting
        // row 4 enables Borrar, Modificar and Bajar but not Subir, since moving it up would enter
        // the protected range. Selecting row 7 enables Subir but not Bajar, because 7 is not below
        // 8-1.
        int selrow  = getTbRedExterna().getSelectedRow();
        int cantidad = getTbRedExterna().getRowCount();           
        barra.getBtnAgregar().setEnabled(true);      
        barra.getBtnBorrar().setEnabled(selrow>3);
        barra.getBtnModificar().setEnabled(selrow>3);        
        barra.getBtnSubir().setEnabled(selrow>4);                        
        if (selrow>3)
            barra.getBtnBajar().setEnabled(selrow < cantidad-1);        
        else
            barra.getBtnBajar().setEnabled(false);       
    }
    
    
    private void modificar(){
        int selrow  = getTbRedExterna().getSelectedRow();
        if (selrow>3)
            OpenModulo.openDlgGrpEXTpos(selrow, new EventoDialogo(selrow) {
                    @Override
                    public void acepto() {                    
                        getMuestra().setRegistroAEditar(getGruposRedExterna().getElemento(intEvento));
                        getTbRedExterna().seleccionarFila(intEvento);
                        getTbRedExterna().requestFocusInWindow();
                    }
                    @Override
                    public void noAcepto() {
                        getTbRedExterna().seleccionarFila(intEvento);
                        getTbRedExterna().requestFocusInWindow();                        
                    }
                }
            );        
        else
            getTbRedExterna().requestFocusInWindow();
    }
    
    
    private void agregar(){
        OpenModulo.openDlgGrpEXTnew(new EventoDialogo() {
            @Override
            public void acepto() {      
                // After acceptance the preview shows whatever record now sits in the table's last
                // row.
                int ultimo = getTbRedExterna().dameUltimo();        
                getMuestra().setRegistroAEditar(getTbRedExterna().getRegistro(ultimo));
                bloqueoBotones();
                getTbRedExterna().requestFocusInWindow();
            }
            @Override
            public void noAcepto() {                    
                bloqueoBotones();
                getTbRedExterna().requestFocusInWindow();                        
            }
        });
    }
    
    
    private void borrar(){
        int selrow = getTbRedExterna().getSelectedRow();
        // The same index-4 threshold as bloqueoBotones; the protected rows are never offered for
        // deletion.
        if (selrow>3){
            RegGrupoRedExterna g = getTbRedExterna().getModelo().getRegistro(tbRedExterna.getSelectedRow());
            // Nothing is removed until the user confirms; the callback keeps the index that was
            // selected when asking.
            Cons.askBorrarId(g.getKey(), "el grupo", g.getNombre(), new EventoDialogo(selrow){
                @Override
                public void acepto() {
                    getTbRedExterna().getModelo().borrarRegistro(intEvento);  
                    int tam = getTbRedExterna().getRowCount();
                    // Example with 6 rows: deleting index 5 leaves tam 5, and 5 is not below 5, so
                    // the last row's record is shown. Deleting index 4 instead selects and shows
                    // the record that moved up into index 4. An emptied table shows a blank new
                    // record.
                    if (tam>0){
                        if (intEvento < tam) {
                            getTbRedExterna().seleccionarFila(intEvento);
                            getMuestra().setRegistroAEditar(getGruposRedExterna().getElemento(intEvento)); 
                        }else{
                            int ultimo = getTbRedExterna().dameUltimo();    
                            getMuestra().setRegistroAEditar(getGruposRedExterna().getElemento(ultimo));                         
                        }    
                    }else{
                        getMuestra().setRegistroAEditar(new RegGrupoRedExterna());
                    }
                    bloqueoBotones();
                    getTbRedExterna().requestFocusInWindow();        
                }
                @Override
                public void noAcepto() {                    
                    bloqueoBotones();
                    getTbRedExterna().requestFocusInWindow();                        
                }            
            });        
        }else
            getTbRedExterna().requestFocusInWindow();
    }
    
    
    private void subir(){
        // There is no range check here. The only shown guard is that bloqueoBotones enables Subir
        // just for rows above 4; selection then follows the moved record to indice-1.
        int indice = getTbRedExterna().getSelectedRow();
        getTbRedExterna().getModelo().subirRegistro(indice);
        getTbRedExterna().seleccionarFila(indice-1);            
        bloqueoBotones();
        getTbRedExterna().requestFocusInWindow();
    }
    
    
    private void bajar(){
        // Likewise unchecked: Bajar is only enabled from row 4 up to the second-last row, and the
        // selection follows the record to indice+1.
        int indice = getTbRedExterna().getSelectedRow();
        getTbRedExterna().getModelo().bajarRegistro(indice);
        getTbRedExterna().seleccionarFila(indice+1);            
        bloqueoBotones();
        getTbRedExterna().requestFocusInWindow();
    }
    
    
    private BarraBotonesGraficos getBarra() {
        if (barra==null){
            barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_SUBEBAJA_AYUDA);
        }
        return barra;
    }    
    
    
    private TablaDeRegistros<RegGrupoRedExterna> getTbRedExterna() {
        if (tbRedExterna == null) {
            VistaTablaGrupoExterno vista = new VistaTablaGrupoExterno(getGruposRedExterna());
            tbRedExterna = new TablaDeRegistros<RegGrupoRedExterna>(vista);
            // Registers the bar with the table; selection changes refresh the buttons and the
            // preview, and each action event is routed to its private method.
            tbRedExterna.notificarme(getBarra(), new EventoDeAviso() {
                @Override
                public void nuevaSeleccion() {
                    bloqueoBotones();
                    // A negative index means no selection, so the preview is left as it was.
                    if (tbRedExterna.getSelectedRow()>=0)
                        getMuestra().setRegistroAEditar(getGruposRedExterna().getElemento(tbRedExterna.getSelectedRow()));                  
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
        return tbRedExterna;
    } 
    
    
    @Override
    public boolean tieneDatos() {     
        // True only when the list holds at least one entry past index 3, outside the protected
        // rows.
        if (getGruposRedExterna().getTamanio()>4)
            return true;
        else
            return false;
    }
    
}//class
