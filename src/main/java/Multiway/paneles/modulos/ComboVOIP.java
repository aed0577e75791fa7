/*
 * Fills a combo box with VoIP modules and, optionally, external groups that carry VoIP, and maps
 * shown names back to record keys. Two source lists, VoIP modules and external groups, are fetched
 * lazily from OpenModulo, and this combo observes both; endListado stops observing both. A third
 * list merges the VoIP modules with the VoIP-capable groups and is cached until addItemsCombo
 * clears it. Most name and key lookups go through that merged list, and devolveIDMULTI also
 * reports whether the selection is a module or a group. A change to either source list rebuilds
 * the items through update.
 */
package Multiway.paneles.modulos;

import Multiway.Cons;
import Multiway.comun.ComboDeRegistros;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegGrupoRedExterna;
import Multiway.datos.RegModuloExterno;
import Multiway.datos.RegModuloVOIP;
import Multiway.datos.RegistroDB;
import Multiway.dialogos.EventoDialogo;

import java.util.Observable;
import java.util.Vector;

///////////////////////////////////////////////////////////
//                     Combo VOIP                        //
///////////////////////////////////////////////////////////
public class ComboVOIP extends ComboDeRegistros
{
    private static final long serialVersionUID = 1L;

    /**
     * Adds "[AGREGAR VOIP...]", plus "[AGREGAR Grupo...]" when conGrupos is also set, at the end
     * of the items.
     */
    private boolean conAgregar;
    /**
     * When set, the items come from the merged module and group list instead of the VoIP modules
     * alone.
     */
    private boolean conGrupos;
    /**
     * Merged list of VoIP modules and VoIP groups; it is not observed itself and is rebuilt only
     * after addItemsCombo sets it to null.
     */
    private ListaRegDB<RegModuloExterno> lista;
    private ListaRegDB<RegModuloVOIP>    listadoVOIP;
    private ListaRegDB<RegGrupoRedExterna> listadoGrupo;


    public ComboVOIP(boolean permiteAdd, boolean conGruposVoip) {
        conAgregar = permiteAdd;
        conGrupos = conGruposVoip;
        // With both flags false, refrescar is not called here, so the combo is not filled at
        // construction.
        if (conAgregar || conGrupos)
            refrescar();
    }

    public ComboVOIP(boolean permiteAdd) {
        this(permiteAdd, true);
    }

    public void addItemsCombo() {
        contenidoCombo.add("-");
        // Dropping the merged list forces getModOGruposVOIP to rebuild it from the current source
        // lists.
        lista = null;

        if (conGrupos) {
            // Si se quiere incluir también a los Grupos VOIP
            // se agregan Mod.Externos y Grupos Redes Externas (de las que tengan VOIP).
            for (RegistroDB modExt : getModOGruposVOIP())
                contenidoCombo.add(modExt.getNombre());
        } else {
            for (RegistroDB modExt : getListadoVOIP())
                contenidoCombo.add(modExt.getNombre());
        }

        if (conAgregar) {
            contenidoCombo.add("[AGREGAR VOIP...]");
            if (conGrupos)
                contenidoCombo.add("[AGREGAR Grupo...]");
        }
    }

    public int devolveID() {
        String cadena = (String) this.getSelectedItem();
        // The lookup always uses the merged list, even when conGrupos is false.
        return getModOGruposVOIP().buscarKeyXNombre(cadena);
    }

    /**
     * Returns a pair in the order module id, group id, with at most one of them set from the
     * selection.
     */
    public Vector<Integer> devolveIDMULTI() {
        Vector<Integer> retorno = new Vector <Integer>();
        retorno.add(0); // Mod.VOIP
        retorno.add(0); // Grupo.VOIP
        String cadena = (String) this.getSelectedItem();
        Integer idGrupo = getListadoGrupo().buscarKeyXNombre(cadena);
        // A name found in the group list with a positive key counts as a group, e.g. key 7 gives
        // [0, 7]; otherwise the merged-list key goes in the module slot, whatever sign it has.
        if (idGrupo > 0) {
            retorno.set(0, 0);
            retorno.set(1, idGrupo);
        }
        else {
            retorno.set(0, getModOGruposVOIP().buscarKeyXNombre(cadena));
            retorno.set(1, 0);
        }
        return retorno;
    }

    public void seleccionarItem(int id) {
        this.setSelectedItem(getModOGruposVOIP().buscarNombreXKey(id));
    }

    public void seleccionarItem(int id_mod, int id_grp) {
        String modulo;
        // A positive module id takes priority over the group id; both ids are resolved through the
        // merged list, and if neither is positive "-" is selected.
        if (id_mod > 0) {
            modulo = getModOGruposVOIP().buscarNombreXKey(id_mod);
            this.setSelectedItem(modulo);
        }
        else if (id_grp > 0) {
            modulo = getModOGruposVOIP().buscarNombreXKey(id_grp);
            this.setSelectedItem(modulo);
        }
        else
            this.setSelectedItem("-");
    }

    private ListaRegDB<RegModuloExterno> getModOGruposVOIP() {
        if (lista == null) {
            lista = new ListaRegDB<RegModuloExterno>();

            // The for-each loops take VoIP modules and groups as RegModuloExterno, so both record
            // types fit in one list.
            for (RegModuloExterno mod : getListadoVOIP())
                lista.getListado().add(mod);

            for (RegModuloExterno mod : getListadoGrupo()) {
                // Agrega los grupos con VoIP (o "Cualquier Modulo VOIP"), excepto "Cualquier Modulo Externo"
                if (!mod.getNombre().equals("Cualquier Modulo Externo") && (mod.isGrupoConVoip() || mod.getNombre().equals("Cualquier Modulo VOIP")))
                    lista.getListado().add(mod);
            }
        }

        return lista;
    }

    public ListaRegDB<RegModuloVOIP> getListadoVOIP() {
        if (listadoVOIP == null) {
            listadoVOIP = OpenModulo.getListVOIP();

            listadoVOIP.addObserver(this);      // solicita ser informado de cambios en el listado
            Cons.LogObservadores("[+] #observadores VOIP= "+listadoVOIP.countObservers());
        }
        return listadoVOIP;
    }

    /**
     * Each source list is unregistered and set to null, so a later getter call fetches it and
     * registers again; the merged list is left as it is.
     */
    public void endListado()
    {
        if (listadoVOIP != null) {
            listadoVOIP.deleteObserver(this);   // deja de ser informado de cambios en el listado
            Cons.LogObservadores("[-] #observadores VOIP= "+listadoVOIP.countObservers());
            listadoVOIP = null;
        }
        if (listadoGrupo != null) {
            listadoGrupo.deleteObserver(this);   // deja de ser informado de cambios en el listado
            Cons.LogObservadores("[-] #observadores Grp.Externo= "+listadoGrupo.countObservers());
            listadoGrupo = null;
        }
    }

    private ListaRegDB<RegGrupoRedExterna> getListadoGrupo() {
        if (listadoGrupo == null) {
            listadoGrupo = OpenModulo.getListGrupoEXT();

            listadoGrupo.addObserver(this);      // solicita ser informado de cambios en el listado
            Cons.LogObservadores("[+] #observadores Grp.Externo= "+listadoGrupo.countObservers());
        }
        return listadoGrupo;
    }

    public void agregarDesdeCombo(String agregar, EventoDialogo res_ev) {
        if (agregar.equals("[AGREGAR VOIP...]"))
            OpenModulo.openDlgVOIPnew(true, res_ev);
        else if (agregar.equals("[AGREGAR Grupo...]"))
            OpenModulo.openDlgGrpEXTnew(res_ev);
    }

    public void update(Observable o, Object arg) {
        // The getters used for the comparison fetch and register a list again if endListado had
        // cleared it; a change to either source list refills the combo.
        if (o.equals(getListadoVOIP()) || o.equals(getListadoGrupo()))
            refrescar();
    }

}
