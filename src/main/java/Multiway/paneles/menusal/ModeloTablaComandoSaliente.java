/*
 * Backs a Swing table of outgoing-menu commands that shows either every command or only those
 * whose category set holds the key of the current call type, as chosen by the isTodos flag. In
 * filtered mode a separate list holds the visible rows. View row numbers are therefore translated
 * to positions in the full list before edits and deletions. That list is rebuilt after adds,
 * changes, deletions and category switches. Changes to a command's categories are copied into the
 * command-ID lists of the global call types that may use the outgoing menu.
 */
package Multiway.paneles.menusal;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.config.TEx;
import Multiway.datos.RegMenuSaliente;
import Multiway.datos.RegPBXremota;
import Multiway.datos.RegTipoLlamada;
import Multiway.datos.RegUsuario;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;

import java.util.TreeSet;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class ModeloTablaComandoSaliente extends ModeloTablaRegistros<RegMenuSaliente> implements TEx{

    /**
     * Call types allowed to use the outgoing menu. The list is built lazily from the global
     * call-type list on the first request and is not refreshed afterwards.
     */
    private ListaRegDB<RegTipoLlamada> categoriasPermitidas=null;
    private static String[] sonTitulos = new String[] { "", "Discado", "Locuci\u00f3n", "Acci\u00f3n" , "Valor", "Activo" };
    private RegTipoLlamada miCategoria=null;
    /**
     * Rows shown when isTodos is false: the commands of registros tagged with miCategoria, in the
     * same order. The list holds the same command objects, so changes made through it also change
     * the full list.
     */
    private ListaRegDB<RegMenuSaliente> listaAuxiliar=null;
    private boolean isTodos=false;

    public ModeloTablaComandoSaliente (ListaRegDB<RegMenuSaliente> menus, RegTipoLlamada catego,boolean isTodos) {
        super (menus, sonTitulos);
        setColumnaEditable(5);
        this.isTodos=isTodos;
        // Fills the permitted-category cache at construction; the returned list is not used here.
        getCategoriasPermitidas();
        // miCategoria must be set before the filtered list is built, because the filter reads it;
        // with a null category the filtered list is empty.
        miCategoria=catego;
        this.listaAuxiliar=generarListaAuxiliar();
    }

    @Override
    public void AjustarTableColumn (TableColumn column, int ncol){
        switch (ncol){
            case 0:
                column.setPreferredWidth(25);
                break;
            case 1:
                column.setPreferredWidth(80);
                break;
            case 2:
                column.setPreferredWidth(100);
                break;
            case 3:
                column.setPreferredWidth(140);
                break;
            case 4:
                column.setPreferredWidth(140);
                break;
            case 5:
                column.setPreferredWidth(70);
                break;
            default:
                break;
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex){
            case 0:
                return Integer.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            case 3:
                return String.class;
            case 4:
                return String.class;
            default:
                return Boolean.class;
        }
    }

    @Override
    public Object getValueAt (int rowIndex, int columnIndex){
        RegMenuSaliente aux=null;
        // Row indexes refer to the full list when showing all commands and to the filtered list
        // otherwise; getRegistro and getRowCount follow the same rule.
        if (isTodos) aux=registros.getElemento(rowIndex);
        else         aux=listaAuxiliar.getElemento(rowIndex);
        switch (columnIndex){
            case 0:
                return rowIndex+1;
            case 1:
                return aux.Discado;
            case 2:
                // Messages shorter than two characters show as blank; otherwise the first
                // character is dropped, so "Xabc" shows as "abc".
                if (aux.mensaje.length()<2) return "";
                return aux.mensaje.substring(1);
            case 3:
                return aux.Accion;
            case 4:
                return dameValor(aux.Accion,aux.ID_Valor,aux.Valor);
            default:
                // Check-box column: whether this command is enabled for the current call type.
                return obtenerActivacion(aux);
        }
    }

    private ListaRegDB<RegMenuSaliente> generarListaAuxiliar() {
        ListaRegDB<RegMenuSaliente> retorno=new ListaRegDB<>();
        // Keeps the order of registros; commands whose category set is null are skipped.
        for (RegMenuSaliente comando:registros){
                //agrego solo los comandos que pertenecen a mi categoria
                if (miCategoria!=null&&comando.categorias!=null) {
                    if (comando.categorias.contains(miCategoria.getKey())) {
                        retorno.getListado().add(comando);
                    }
                }
        }
        return retorno;
    }

    @Override
    public RegMenuSaliente getRegistro(int pos) {
        if (isTodos) return registros.getElemento(pos);
        else return listaAuxiliar.getElemento(pos);
    }

    @Override
    public int getRowCount() {
        if (isTodos) return super.getRowCount();
        else return listaAuxiliar.getTamanio();
    }

    @Override
    public void agregarRegistro(RegMenuSaliente elemento) throws CadenaRepetidaException, CadenaVaciaException, DescontrolExcepcion {
        // The base class adds the record first. Then the call types' ID lists are synced and the
        // filtered view is rebuilt, so the new command appears if it carries the current category.
        super.agregarRegistro(elemento);
        copiaIDsEnLosTiposDeLLamada(elemento);
        this.listaAuxiliar = generarListaAuxiliar();
    }

    @Override
    public boolean borrarRegistro(int pos) {
        RegMenuSaliente menu= getRegistro(pos);
        boolean isOk=false;
        // In filtered mode pos is a view row, so the command's position in the full list is looked
        // up before deleting.
        if (isTodos) isOk=registros.borrar(pos);
        else isOk=registros.borrar(registros.getPosicion(menu));
        this.listaAuxiliar = generarListaAuxiliar();
        // The event carries the view row and is sent after the filtered list has been rebuilt.
        TableModelEvent evento=new TableModelEvent(this,pos,pos,TableModelEvent.ALL_COLUMNS,TableModelEvent.DELETE);
        avisaSuscriptores(evento);
        return isOk;
    }

    @Override
    public void modificarRegistro(int pos, RegMenuSaliente elementos) throws CadenaRepetidaException, CadenaVaciaException, DescontrolExcepcion {
        RegMenuSaliente menu= getRegistro(pos);
        // Translates the view row into the full-list position that the base class expects.
        int posReal=registros.getPosicion(menu);
        super.modificarRegistro(posReal,elementos);
        copiaIDsEnLosTiposDeLLamada(elementos);
        this.listaAuxiliar = generarListaAuxiliar();
    }

    /**
     * Adds or removes the current call type on the command at a view row. An addition is checked
     * by controlar against the command's position in the full list; if that throws, the error is
     * shown and the key is taken out again. In every case the call types' ID lists are then synced
     * to the command's categories.
     */
    public void soloEstaCategoria(int pos,boolean isAgrega) {
        RegMenuSaliente menu=null;
        if (isTodos) menu=registros.getElemento(pos);
        else         menu=listaAuxiliar.getElemento(pos);
        if (isAgrega) {
            try {
                menu.categorias.add(miCategoria.getKey());
                menu.controlar(registros.getPosicion(menu));
            } catch (DescontrolExcepcion e) {
                Cons.WError(e.getMessage());
                menu.categorias.remove(miCategoria.getKey());
            }
        }else{
            menu.categorias.remove(miCategoria.getKey());
        }
        copiaIDsEnLosTiposDeLLamada(menu);
    }

    /**
     * Copia el ID del menu en los tipos de llamada que lo tienen activado
     * y lo quita de los que no
     */
    private void copiaIDsEnLosTiposDeLLamada(RegMenuSaliente menu) {
        // Only call types with puedeUsarMenuSaliente are touched. The contains checks keep each
        // command ID at most once, so repeating the call leaves the lists unchanged.
        for (RegTipoLlamada cate:Cons.d.listaDbTipoLlamada){
            if (cate.puedeUsarMenuSaliente){
                if (menu.categorias.contains(cate.getKey())){
                    if (!cate.ID_Comandos_Menu_Saliente.contains(menu.getKey())){
                        cate.ID_Comandos_Menu_Saliente.add(menu.getKey());
                    }
                }else{
                    if (cate.ID_Comandos_Menu_Saliente.contains(menu.getKey())){
                        // Boxing the key selects remove(Object), so the element equal to the key
                        // is removed rather than the one at that index.
                        cate.ID_Comandos_Menu_Saliente.remove((Integer)menu.getKey());
                    }
                }
            }
        }

    }
    /**
     * Dependiendo de la acci\u00f3n devuelve el nombre del tipo de llamada, equipo remoto,
     * modulo o grupo, o usuario que corresponde al id, o el valor tal cual
     */
    private String dameValor(String acc, int id, String valor) {
        // A null action or value shows "-". For the listed actions the id is resolved to a name in
        // the matching global list, and any other action shows the stored value as it is.
        if (acc==null || valor==null) return "-";
        else if (acc.equals("Cambiar tipo de llamada y salir del men\u00fa")
                || acc.equals("Cambiar tipo de llamada y reiniciar men\u00fa")){
            //busco la categoria correspondiente
            return getCategorias().buscarNombreXKey(id);
        }else if (acc.equals("Usar l\u00ednea de equipo remoto")){
            //busco la PBX remota correspondiente
            return getPBXremota().buscarNombreXKey(id);
        }else if (acc.equals("Enrutar: usar un m\u00f3dulo o grupo en esta llamada")){
            //La id es el modulo o grupo
            return Cons.g.getNombreModuloOGrupo(true, id, id);
        }else if (acc.equals("Llamar a usuario sin control de PBX")
                || acc.equals("VM: grabar mensaje y finalizar llamada")
                || acc.equals("VM: oir mensajes sin clave")
                || acc.equals("VM: oir mensajes con clave")
                || acc.equals("MEX: cambiar modo del usuario sin clave")
                || acc.equals("MEX: cambiar modo del usuario con clave")){
            //La id es el usuario
            return getUsuarios().buscarNombreXKey(id);
        }else return valor;

    }

    private ListaRegDB<RegUsuario> getUsuarios() {
        return Cons.d.listaDbUsuarios;
    }

    private Boolean obtenerActivacion(RegMenuSaliente aux) {
        return aux.categorias.contains(miCategoria.getKey());
    }

    @Override
    public void setValueAt (Object aValue, int rowIndex, int columnIndex){

        // The row is read from the full list in both display modes.
        RegMenuSaliente aux=registros.getElemento(rowIndex);
        switch (columnIndex){
            case 1:
                // Changing the dialed string also renames the record.
                aux.Discado=(String)aValue;
                aux.setNombre((String)aValue);
                break;
            case 2:
                aux.mensaje=(String)aValue;
                break;
            case 3:
                aux.Accion=(String)aValue;
                break;
            case 4:
                aux.Valor=(String)aValue;
                break;
            case 5:
                // The last row's check box is never toggled. Case 5 then falls through to default,
                // which does nothing.
                if (rowIndex<this.getRowCount()-1) this.selCategoria(rowIndex,(Boolean)aValue);
            default:
                break;
        }
        notifyCambioTabla(rowIndex,columnIndex);
    }

    private void selCategoria(int row, Boolean valor) {
        soloEstaCategoria(row, valor);
    }

    public ListaRegDB<RegTipoLlamada> getCategoriasPermitidas() {
        // Built once; later calls return the same cached list.
        if (categoriasPermitidas==null){
            categoriasPermitidas=new ListaRegDB<> ();
            for (RegTipoLlamada cat:getCategorias().getListado()){
                if (cat.puedeUsarMenuSaliente) categoriasPermitidas.getListado().add(cat);
            }
        }
        return categoriasPermitidas;
    }

    @Override
    public void seleccionarNinguno(int index) {
        RegMenuSaliente menu=getRegistro(index);
        // A copy of the categories is kept so they can be restored if the update is rejected.
        TreeSet<Integer> auxiliar=new TreeSet<>(menu.categorias);
        menu.categorias.clear();
        try {
            // With the set now empty, modificarRegistro maps the view row, removes this command's
            // ID from each permitted call type through the sync step, and rebuilds the filtered
            // view.
            this.modificarRegistro(index, menu);
            TableModelEvent evento = new TableModelEvent(this);
            avisaSuscriptores(evento);
        } catch (CadenaRepetidaException e) {
            // Rollback replaces the category set with the saved copy rather than refilling the
            // cleared one.
            menu.categorias=auxiliar;
            Cons.WError(e.getMessage());
        } catch (CadenaVaciaException e) {
            menu.categorias=auxiliar;
            Cons.WError(e.getMessage());
        } catch (DescontrolExcepcion e) {
            menu.categorias=auxiliar;
            Cons.WError(e.getMessage());
        }
    }

    @Override
    public void seleccionarTodos(int index) {
        RegMenuSaliente menu=getRegistro(index);
        TreeSet<Integer> auxiliar=new TreeSet<>(menu.categorias);
        menu.categorias.clear();
        try{
            // Uses the cached permitted list, so call types added after it was built are not
            // included.
            for (RegTipoLlamada cat:this.categoriasPermitidas){
                menu.categorias.add(cat.getKey());
            }
            this.modificarRegistro(index,menu);
        } catch (CadenaRepetidaException e) {
            menu.categorias=auxiliar;
            Cons.WError("No se puede repetir la cadena");
        } catch (CadenaVaciaException e) {
            menu.categorias=auxiliar;
            Cons.WError("No se puede enviar la cadena vacia");
        } catch (DescontrolExcepcion e) {
            menu.categorias=auxiliar;
            Cons.WError("No se puede repetir un men\u00fa con las mismas categorias");
        }
        // Subscribers are notified whether the update succeeded or failed.
        avisaSuscriptoresEventoGral();
    }

    private ListaRegDB<RegTipoLlamada> getCategorias() {
        return Cons.d.listaDbTipoLlamada;
    }
    private ListaRegDB<RegPBXremota> getPBXremota() {
        return Cons.d.listaDbPBXremota;
    }

    public void setMiCategoria(RegTipoLlamada miCategoria) {
        this.miCategoria = miCategoria;
        // The filtered rows depend on the category, so they are rebuilt at once.
        this.listaAuxiliar = generarListaAuxiliar();
    }

    public RegTipoLlamada getMiCategoria() {
        return miCategoria;
    }

    public RegMenuSaliente getTimeOut() {
        RegMenuSaliente retorno=null;
        // Returns the first command whose dialed string is exactly "{ time out }", or null if
        // there is none.
        for (RegMenuSaliente comando:registros){
            if (comando.Discado.equals("{ time out }")){
                retorno=comando;
                break;
            }
        }
        return retorno;
    }

    public void timeOutAlFinal() {
        ponerAlFinal(getTimeOut());
    }

    /**
     * Moves the command to the last position one step per recursive call, which relies on
     * bajarRegistro and subirRegistro each shifting it by one. With five commands and the target
     * at 2, it moves to 3, then to 4, and stops. Each level of the recursion sends a full-table
     * event as it returns, so a move of n steps sends n+1 events.
     */
    private void ponerAlFinal(RegMenuSaliente ele) {
        int pos=registros.getPosicion(ele);
        int ultimo=(getRegistros().getTamanio()-1);
        if (pos!=ultimo){
            if (pos<ultimo){//bajo de posicion
                bajarRegistro(pos);
                ponerAlFinal(ele);
            }else{//subo de posicion
                subirRegistro(pos);
                ponerAlFinal(ele);
            }
        }
        TableModelEvent evento = new TableModelEvent(this);
        avisaSuscriptores(evento);
    }


}
