/*
 * Edits the incoming VoIP routing rules stored in Cons.d.listaDbVOIPentrante, together with a
 * free-text whitelist of known source IP addresses. The button bar and table are built lazily by
 * their getters, and the table reports add, edit, delete, up, down and selection events to private
 * handlers. Those handlers open an edit dialog or change the model, then reselect a row and
 * refresh the buttons through Bloquear_Botones. Cargar_Datos fills the table and writes the saved
 * address list into the text pane one entry per line. Grabar_Cambios parses the pane back into a
 * deduplicated list and stores it in Cons.d.enrutVoip.NumerosdeIPGuardado.
 */
package Multiway.paneles.enrutvoipentr;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.Label;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegModuloVOIP;
import Multiway.datos.RegVOIPentrante;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;
import Multiway.paneles.modulos.OpenModulo;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class PanelEnrutVOIPEntr extends PanelClaseBase {
    private static final long serialVersionUID = 1L;

    private BarraBotonesGraficos barra = null;
    private TablaDeRegistros<RegVOIPentrante> tbEnrutVOIP = null;

    private JTextPane txtNums = null;
    private JScrollPane pnlNumeros = null;
    private JPanel pnlOrigenes = null;
    /**
     * Working address list: Cargar_Datos points it at the stored vector itself, and tabulador
     * replaces it with a fresh vector that ExisteElNumero checks for duplicates.
     */
    private Vector<String> NumerosdeIP = new Vector<>();
    /**
     * Decides which column titles the table view uses; it is read only when the table is first
     * built.
     */
    private boolean esVistaGateway;

    public PanelEnrutVOIPEntr(boolean vistaGateway) {
        // Must be assigned before the super call, because getTbEnrutVOIP builds the view from this
        // flag on its first call inside that line.
        this.esVistaGateway = vistaGateway;
        super.init_barraTitY2componentes(getBarra(), "VoIP entrante:", getTbEnrutVOIP().getScrollPanel(), getPnlOrigenes());
    }

    @Override
    public void darFoco() {
        getTbEnrutVOIP().requestFocusInWindow();
    }

    @Override
    public void Cargar_Datos() {
        getTbEnrutVOIP().cargaDatosTabla(Cons.d.listaDbVOIPentrante);
        Bloquear_Botones();
        // Plain reference assignment, so the field and the stored setting share one Vector until
        // tabulador replaces the field.
        NumerosdeIP = Cons.d.enrutVoip.NumerosdeIPGuardado;
        String texto = generarTexto(NumerosdeIP);
        getTxtNums().setText(texto);
    }

    @Override
    public void Grabar_Cambios() {
        try {
            // The text pane is what gets saved: its current contents are parsed and replace the
            // stored list outright.
            Cons.d.enrutVoip.NumerosdeIPGuardado = tabulador();
        } catch (Exception error) {
            Cons.WExcepcion("Error al grabar los cambios", error);
        }
    }

    /**
     * Delete and modify need a selection, up needs a row above index 0, and down needs a row below
     * the selection; with 3 rows and row 2 selected, up is enabled and down is not because 2 < 2
     * is false. The barra field is used directly because getTbEnrutVOIP has already created it
     * through getBarra.
     */
    private void Bloquear_Botones() {
        int cantidad = getTbEnrutVOIP().getRowCount();
        int selec = getTbEnrutVOIP().getSelectedRow();
        barra.getBtnBorrar().setEnabled(selec >= 0);
        barra.getBtnModificar().setEnabled(selec >= 0);
        barra.getBtnSubir().setEnabled(selec > 0);
        if (selec >= 0)
            barra.getBtnBajar().setEnabled(selec < cantidad - 1);
        else
            barra.getBtnBajar().setEnabled(false);
    }

    private void agregar() {
        // Passes -10 as the position, whereas modificar passes the selected row index; on accept,
        // the row returned by dameUltimo is selected.
        getDialogo(-10, new EventoDialogo() {
            @Override
            public void acepto() {
                int ultima = getTbEnrutVOIP().dameUltimo();
                getTbEnrutVOIP().seleccionarFila(ultima);
                Bloquear_Botones();
                getTbEnrutVOIP().requestFocusInWindow();
            }

            @Override
            public void noAcepto() {
                Bloquear_Botones();
                getTbEnrutVOIP().requestFocusInWindow();
            }
        });
    }

    private void modificar() {
        int selrow = getTbEnrutVOIP().getSelectedRow();
        if (selrow >= 0) {
            // The row index is handed to the callback as intEvento, so the same row is reselected
            // whether the dialog is accepted or cancelled.
            getDialogo(selrow, new EventoDialogo(selrow) {
                @Override
                public void acepto() {
                    getTbEnrutVOIP().seleccionarFila(intEvento);
                    Bloquear_Botones();
                    getTbEnrutVOIP().requestFocusInWindow();
                }

                @Override
                public void noAcepto() {
                    getTbEnrutVOIP().seleccionarFila(intEvento);
                    Bloquear_Botones();
                    getTbEnrutVOIP().requestFocusInWindow();
                }
            });
        } else
            getTbEnrutVOIP().requestFocusInWindow();
    }

    /**
     * After a delete the same index is reselected if it still exists, otherwise the last row; an
     * empty table is left with no selection. Example: with 3 rows, deleting index 2 leaves 2 rows,
     * 2 < 2 fails, so dameUltimo's row is selected.
     */
    private void borrar() {
        int selrow = getTbEnrutVOIP().getSelectedRow();
        if (selrow >= 0) {
            RegVOIPentrante r = getTbEnrutVOIP().getModelo().getRegistro(selrow);
            // The record is removed only in acepto, after confirmation keyed by the record's key;
            // noAcepto just restores buttons and focus.
            Cons.askBorrarId(r.getKey(), "la regla VoIP entrante", "", new EventoDialogo(selrow) {
                @Override
                public void acepto() {
                    getTbEnrutVOIP().getModelo().borrarRegistro(intEvento);
                    int tam = getTbEnrutVOIP().getRowCount();
                    if (tam > 0) {
                        if (intEvento < tam)
                            getTbEnrutVOIP().seleccionarFila(intEvento);
                        else {
                            int ultimo = getTbEnrutVOIP().dameUltimo();
                            getTbEnrutVOIP().seleccionarFila(ultimo);
                        }
                    }
                    Bloquear_Botones();
                    getTbEnrutVOIP().requestFocusInWindow();
                }

                @Override
                public void noAcepto() {
                    Bloquear_Botones();
                    getTbEnrutVOIP().requestFocusInWindow();
                }
            });
        } else
            getTbEnrutVOIP().requestFocusInWindow();
    }

    public ListaRegDB<RegVOIPentrante> getDominios() {
        return Cons.d.listaDbVOIPentrante;
    }

    /**
     * Selection moves to indice - 1 so it follows the moved record; the up button is enabled only
     * when the selected row is above 0.
     */
    private void subir() {
        int indice = getTbEnrutVOIP().getSelectedRow();
        getTbEnrutVOIP().getModelo().subirRegistro(indice);
        getTbEnrutVOIP().seleccionarFila(indice - 1);
        this.Bloquear_Botones();
    }

    /**
     * Mirrors subir: the selection follows the record to indice + 1, and the down button is
     * enabled only when the selection is not the last row.
     */
    private void bajar() {
        int indice = getTbEnrutVOIP().getSelectedRow();
        getTbEnrutVOIP().getModelo().bajarRegistro(indice);
        getTbEnrutVOIP().seleccionarFila(indice + 1);
        Bloquear_Botones();
    }

    /**
     * The dialog object is built and not kept; it is given the table, a CtrlEditVOIPentrante
     * controller, the position and the callback that runs on accept or cancel.
     */
    private void getDialogo(int pos, EventoDialogo ev) {
        @SuppressWarnings({"unused", "rawtypes"})
        DialogoEditarReg dialogo =
                new DialogoEditarReg(getTbEnrutVOIP(), new CtrlEditVOIPentrante(), pos, null, "regla VoIP entrante", ev);
    }

    private ListaRegDB<RegVOIPentrante> getEnrutVOIP() {
        return Cons.d.listaDbVOIPentrante;
    }

    public BarraBotonesGraficos getBarra() {
        if (barra == null)
            barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_SUBEBAJA_AYUDA);
        return barra;
    }

    public TablaDeRegistros<RegVOIPentrante> getTbEnrutVOIP() {
        if (tbEnrutVOIP == null) {
            // The view is built over the same list that Cargar_Datos loads and uses the gateway
            // flag to choose its titles.
            VistaTablaVOIPentrante vista = new VistaTablaVOIPentrante(getEnrutVOIP(), esVistaGateway);
            tbEnrutVOIP = new TablaDeRegistros<RegVOIPentrante>(vista);
            // Links the bar's buttons and the table's events to this panel's handlers, which is
            // why getBarra is created first.
            tbEnrutVOIP.notificarme(getBarra(), new EventoDeAviso() {
                @Override
                public void nuevaSeleccion() {
                    Bloquear_Botones();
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

        }
        return tbEnrutVOIP;
    }

    public JPanel getPnlOrigenes() {
        if (pnlOrigenes == null) {
            pnlOrigenes = new JPanel();
            Cons.setPanelTitleBold(pnlOrigenes, "Orígenes conocidos");
            // Two grid rows: the label on top stretches horizontally, and the scroll pane below
            // takes all extra vertical space.
            pnlOrigenes.setLayout(new GridBagLayout());
            GridBagConstraints grilla = new GridBagConstraints();
            grilla.anchor = GridBagConstraints.NORTHWEST;
            grilla.insets = new Insets(5, 5, 0, 5);
            grilla.gridy = 0;
            grilla.gridx = 0;
            grilla.weightx = 1.0;
            grilla.weighty = 0.0;
            grilla.fill = GridBagConstraints.HORIZONTAL;
            pnlOrigenes.add(new Label("Lista blanca de direcciones IP:"), grilla);
            grilla.insets = new Insets(0, 5, 5, 5);
            grilla.gridy = 1;
            grilla.weighty = 1.0;
            grilla.weightx = 0.0;
            grilla.fill = GridBagConstraints.VERTICAL;
            pnlOrigenes.add(getPnlNumeros(), grilla);
        }
        return pnlOrigenes;
    }

    private JScrollPane getPnlNumeros() {
        if (pnlNumeros == null) {
            pnlNumeros = new JScrollPane();
            pnlNumeros.setMinimumSize(new Dimension(250, 100));
            pnlNumeros.setPreferredSize(new Dimension(310, 260));
            pnlNumeros.setViewportView(getTxtNums());
        }
        return pnlNumeros;
    }

    private JTextPane getTxtNums() {
        if (txtNums == null) {
            txtNums = new JTextPane();
            txtNums.addKeyListener(new KeyAdapter() {
                @Override
                public void keyTyped(KeyEvent e) {
                    // Once the text reaches 500 characters, every further typed character is
                    // consumed.
                    if (txtNums.getText().length() >= 500)
                        e.consume();
                    // Lets through digits (48 to 57), '.', '*', DEL, Enter, backspace and any
                    // character above 255; every other character up to 255 is consumed. Example:
                    // '7' passes, while 'a' (97) is dropped.
                    char Ultima_Tecla_Presionada = e.getKeyChar();
                    // solo digitos, '.', '*' y teclas de edicion
                    if (((Ultima_Tecla_Presionada < 48 || Ultima_Tecla_Presionada > 57))
                            && (Ultima_Tecla_Presionada != 46) && (Ultima_Tecla_Presionada != '*')
                            && (Ultima_Tecla_Presionada != '\u007f') && Ultima_Tecla_Presionada <= 255
                            && (Ultima_Tecla_Presionada != KeyEvent.VK_ENTER)
                            && (Ultima_Tecla_Presionada != '\b'))
                        e.consume();
                }
            });
        }
        return txtNums;
    }

    private Vector<String> tabulador() {
        // Reset first so duplicates are checked only against entries from this parse.
        NumerosdeIP = new Vector<String>();
        String s = getTxtNums().getText();
        int posInicial = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '\n' || s.charAt(i) == '\r') {
                String Numero = s.substring(posInicial, i);
                posInicial = i + 1;
                if (!Numero.isEmpty() && !Numero.equals("\t") && !ExisteElNumero(Numero))
                    NumerosdeIP.add(Numero);
            }
        }
        String ultimoNumero = s.substring(posInicial, s.length());

        if (!ExisteElNumero(ultimoNumero) && !ultimoNumero.isEmpty() && !ultimoNumero.equals("\t"))
            NumerosdeIP.add(ultimoNumero);
        return NumerosdeIP;
    }

    /**
     * Linear scan with exact string equality against the working list.
     */
    private boolean ExisteElNumero(String n) {
        String Numero = n;
        for (String s : NumerosdeIP) {
            if (s.equals(Numero))
                return true;
        }
        return false;
    }

    /**
     * Every entry ends with a newline, so the trailing piece tabulador sees is empty and skipped,
     * and a load then save keeps the list unchanged.
     */
    private String generarTexto(Vector<String> vs) {
        String texto = "";
        for (String s : vs) {
            texto += s + '\n';
        }
        return texto;
    }

    /**
     * In router view, true if there is any rule or any saved address. Otherwise, true if any VoIP
     * module has soloIPsconocidos set, the extension group list has more than 4 entries, or there
     * is any rule.
     */
    @Override
    public boolean tieneDatos() {
        if (Cons.EsVistaEnrutador()) {
            if (Cons.d.listaDbVOIPentrante.getTamanio() > 0 || !Cons.d.enrutVoip.NumerosdeIPGuardado.isEmpty())
                return true;
        } else {
            for (RegModuloVOIP voip : OpenModulo.getListVOIP())
                if (voip.soloIPsconocidos)
                    return true;
            if (OpenModulo.getListGrupoEXT().getTamanio() > 4 || Cons.d.listaDbVOIPentrante.getTamanio() > 0)
                return true;
        }
        return false;
    }
}
