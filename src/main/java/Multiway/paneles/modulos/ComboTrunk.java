/*
 * Fills a combo box with external-group trunk entries and maps between the shown text and record
 * keys. getListado lazily fetches the external-group list from OpenModulo and registers this combo
 * as its observer, and endListado undoes that registration. Trunk names are stored with a
 * "TRUNK_MOD" or "TRUNK_VOIP" prefix, and the combo shows them without it, so the lookup methods
 * add or strip the prefix. The add entry opens a dialog whose result is passed on to the caller's
 * event.
 */
package Multiway.paneles.modulos;

import Multiway.Cons;
import Multiway.comun.ComboDeRegistros;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegGrupoRedExterna;
import Multiway.dialogos.EventoDialogo;

public class ComboTrunk extends ComboDeRegistros
{
    private static final long serialVersionUID = 1L;

    private boolean conAgregar;
    /**
     * Cached source list; null means the next getListado call fetches it and registers as observer
     * again.
     */
    private ListaRegDB<RegGrupoRedExterna> listado = null;
    /**
     * Caller's event kept while the new-trunk dialog is open; cleared when the dialog closes
     * either way.
     */
    private EventoDialogo save_env;

    public ComboTrunk(boolean permiteAdd) {
        conAgregar = permiteAdd;
        refrescar();
    }

    public void addItemsCombo() {
        contenidoCombo.add("-");
        // Clearing the cache makes getListado fetch the list again and register this combo on it
        // before the loop.
        listado = null;
        for (RegGrupoRedExterna r : getListado()) {
            // Only "TRUNK_MOD" records are listed, and each shows its VoIP trunk name rather than
            // its record name.
            if (r.getNombre().startsWith("TRUNK_MOD"))
                contenidoCombo.add(r.getTrunkVoIPName());
        }

        if (conAgregar)
            contenidoCombo.add("[AGREGAR Trunk...]");
    }

    public ListaRegDB<RegGrupoRedExterna> getListado() {
        if (listado == null) {
            listado = OpenModulo.getListGrupoEXT();

            listado.addObserver(this);  // solicita ser informado de cambios en el listado
            Cons.LogObservadores("[+] #observadores Grp.Externos(Trunks)= "+ listado.countObservers());
        }
        return listado;
    }

    public void endListado()
    {
        if (listado != null) {
            listado.deleteObserver(this);   // deja de ser informado de cambios en el listado
            Cons.LogObservadores("[-] #observadores Grp.Externos(Trunks)= "+ listado.countObservers());
            listado = null;
        }
    }

    public int devolveID() {
        return getIDtrunkVOIP();
    }

    public void seleccionarItem(int idtrunk) {
        String nombre;

        if (idtrunk > 0) {
            nombre = getListado().buscarNombreXKey(idtrunk);
            // The prefix is stripped to match the text shown in the combo, e.g. "TRUNK_VOIPabc"
            // becomes "abc"; a name with neither prefix leaves the selection unchanged.
            if (nombre.startsWith("TRUNK_MOD"))
                nombre = nombre.substring("TRUNK_MOD".length());
            else if (nombre.startsWith("TRUNK_VOIP"))
                nombre = nombre.substring("TRUNK_VOIP".length());
            else
                return;

            setSelectedItem(nombre);
        } else {
            // A zero or negative id selects the first entry, the "-" placed first by
            // addItemsCombo.
            setSelectedIndex(0);
        }
    }

    public int getIDtrunkVOIP() {
        int id;
        // Rebuilds the stored name from the shown text, e.g. "abc" is looked up as
        // "TRUNK_VOIPabc".
        String cadena = "TRUNK_VOIP" + (String) getSelectedItem();
        id = getListado().buscarKeyXNombre(cadena);
        if (id < 0)    id = 0;    // "-" o "[AGREGAR...]" indica 0
        return id;
    }

    public int getIDtrunkMOD() {
        int id;
        String cadena = "TRUNK_MOD" + (String) getSelectedItem();
        id = getListado().buscarKeyXNombre(cadena);
        if (id < 0)    id = 0;    // "-" o "[AGREGAR...]" indica 0
        return id;
    }

    public void agregarDesdeCombo(String agregar, EventoDialogo res_ev) {
        if (agregar.equals("[AGREGAR Trunk...]")) {
            save_env = res_ev;
            OpenModulo.openDlgTRUNKnew(
                    new EventoDialogo() {
                        // Strips the prefix from the dialog's result so the caller gets the text
                        // as shown in the combo, then forwards it.
                        public void acepto() {
                            if (strEvento.startsWith("TRUNK_MOD"))
                                strEvento = strEvento.substring("TRUNK_MOD".length());
                            else if (strEvento.startsWith("TRUNK_VOIP"))
                                strEvento = strEvento.substring("TRUNK_VOIP".length());

                            save_env.strEvento = strEvento;
                            save_env.acepto();
                            save_env = null;
                        }

                        public void noAcepto() {
                            save_env = null;
                        }

                    });
        }
    }

}
