package Multiway.paneles.recargaplan;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.barra.BotonGrafico30x30;
import Multiway.comun.Boton;
import Multiway.comun.BotonOnOff;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.comunicacion.Comunicador;
import Multiway.config.Linea;
import Multiway.config.Texto;
import Multiway.datos.RegPlan;
import Multiway.dialogos.CtrlDlgEditEntero;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class PanelRecargaPlanes extends PanelClaseBase {
    private static final long serialVersionUID = 1L;
    private static final String PLAN = "plan:";
    private static final String PLANES = "planes";
    /**
     * Filled again by getPlanes on every call, so it always mirrors Cons.d.listaDbPlanes at that
     * moment.
     */
    private ListaRegDB<RegPlan> planesConPulsos = null;
    private TablaDeRegistros<RegPlan> tbPlanes;
    private BotonGrafico30x30 btnActualizar = null;
    private Boton btnRecargarPulsos = null;
    private BarraBotonesGraficos barra;
    private BotonGrafico30x30 btnAjuste;
    private BotonOnOff btnTodos;
    /**
     * Kept in a field so the accept callback can read the value typed into the dialog.
     */
    private DialogoIngresoSimple editdlg;
    public PanelRecargaPlanes() {
        // The getters create the bar and the table lazily, so the constructor only has to call
        // them.
        init_barraTitYcomponente(getBarra(), "Recarga de planes:", getTbPlanes().getScrollPanel());
    }
    public BotonOnOff getBtnVerTodos() {
        if (null == btnTodos) {
            btnTodos = new BotonOnOff("Ver todos");
            btnTodos.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // Any toggle triggers a full refresh from the device, not just a refilter of
                    // the table.
                    recargarDatos();
                }
            });
        }
        return btnTodos;
    }
    @Override
    public void darFoco() {
        getTbPlanes().requestFocusInWindow();
    }
    public BotonGrafico30x30 getBtnAjuste() {
        if (null == btnAjuste) {
            btnAjuste = new BotonGrafico30x30("Ajuste manual", Cons.g.getIconoModificar());
            btnAjuste.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent arg0) {
                    ajustarPulsosActuales();
                }
            });
        }
        return btnAjuste;
    }
    private boolean planSeleccionado() {
        // Counts only rows whose Recargar cell shows true; the model reports false for plans that
        // are not used.
        return ((VistaTablaRecargaPlanes) getTbPlanes().getModelo()).isAlgoSeleccionado();
    }
    /**
     * Recargar is enabled when any row is checked. Ajuste is enabled only when the selected row
     * holds a plan that isUsado reports as used.
     */
    public void habilitaBotonesBarra() {
        getBtnRecargarPulsos().setEnabled(planSeleccionado());
        getBtnAjuste().setEnabled(false);
        int selrow = getTbPlanes().getSelectedRow();
        if (selrow >= 0) {
            RegPlan plan = getTbPlanes().getRegistro(selrow);
            if (null != plan) {
                if (plan.isUsado()) {
                    getBtnAjuste().setEnabled(true);
                }
            }
        }
    }
    /**
     * Opens an integer dialog prefilled with the current pulses. Accepting sends "key,value": for
     * plan 5 set to 30, the command is "plan:5,30".
     */
    private void ajustarPulsosActuales() {
        int selrow = getTbPlanes().getSelectedRow();
        if (selrow >= 0) {
            RegPlan plan = getTbPlanes().getRegistro(selrow);
            if (plan.isUsado()) {
                CtrlDlgEditEntero dlgctrl = new CtrlDlgEditEntero("Modificar pulsos actuales del plan", "Pulsos actuales:", plan.pulsosActuales);
                // The selected row is passed into the event and read back as intEvento, so the
                // plan edited is the one selected when the dialog opened.
                editdlg = new DialogoIngresoSimple(dlgctrl, "pulsos_plan", new EventoDialogo(selrow) {
                    public void acepto() {
                        Object newval = editdlg.getValorRetorno();
                        if (null != newval) {
                            RegPlan plan = getTbPlanes().getRegistro(intEvento);
                            plan.pulsosActuales = (Integer) newval;
                            // Clearing recargar keeps the plan from also being reloaded to its
                            // total by the next batch reload.
                            plan.recargar = false;
                            String comando = plan.getKey() + "," + plan.pulsosActuales;
                            execCargarPulsosPlan(comando);
                        }
                    }
                });
            }
        }
    }
    public Boton getBtnRecargarPulsos() {
        if (null == btnRecargarPulsos) {
            btnRecargarPulsos = new Boton("Recargar planes marcados");
            btnRecargarPulsos.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    recargarPulsosPlanes();
                }
            });
        }
        return btnRecargarPulsos;
    }
    /**
     * Builds one command for every marked plan and sets each to its full total. For example, keys
     * 3 and 7 with totals 100 and 50 give "3,100,7,50,", which is sent as "plan:3,100,7,50,". With
     * nothing marked, an empty string is sent as a bare "plan:".
     */
    private void recargarPulsosPlanes() {
        // valores totales para todos los manuales seleccionados
        String comando = new String();
        for (RegPlan plan : getPlanes()) {
            if (plan.recargar) {
                // Pulsos_Totales must be numeric text here, or parseInt throws.
                plan.pulsosActuales = Integer.parseInt(plan.Pulsos_Totales);
                plan.recargar = false;
                comando = comando + plan.getKey() + "," + plan.Pulsos_Totales + ",";
            }
        }
        // comando contiene todos los planes que se quieran recargar
        execCargarPulsosPlan(comando);
    }
    /**
     * Skips plans whose total is "0" or blank, since those have no pulses to reload.
     */
    private ListaRegDB<RegPlan> getPlanesConPulsos() {
        ListaRegDB<RegPlan> pl = new ListaRegDB<RegPlan>();
        for (RegPlan plan : Cons.d.listaDbPlanes) {
            if (!plan.Pulsos_Totales.equals("0")) {
                if (!plan.Pulsos_Totales.equals("")) {
                    pl.getListado().add(plan);
                }
            }
        }
        return pl;
    }
    private ListaRegDB<RegPlan> getPlanes() {
        ListaRegDB<RegPlan> retorno = new ListaRegDB<RegPlan>();
        planesConPulsos = getPlanesConPulsos();
        if (getBtnVerTodos().isSelected()) {
            return planesConPulsos;
        }
        // boton apagado.
        for (RegPlan plan : planesConPulsos) {
            if (plan.Recargas.equals("Manual")) {
                retorno.getListado().add(plan);
            }
        }
        return retorno;
    }
    /**
     * Marks every manual plan for reload before the first fetch, so Recargar starts enabled for
     * them.
     */
    public void Cargar_Datos() {
        // forzar selecciones de manuales
        for (RegPlan plan : getPlanes()) {
            if (plan.Recargas.equals("Manual")) {
                plan.recargar = true;
            }
        }
        habilitaBotonesBarra();
        recargarDatos();
    }
    /**
     * Shows the loading indicator and disables Actualizar at once. The fetch is queued on the
     * event thread, so the screen can repaint before it runs.
     */
    private void recargarDatos() {
        Cons.mostrarCargando(true);
        getBtnActualizar().setEnabled(false);
        try {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    obtenerPulsosActualesDelEquipo();
                }
            });
        } catch (Exception ex) {
        }
    }
    /**
     * On success, the reply is applied to the plans, and the table is rebuilt from getPlanes and
     * refocused. On failure, only the loading indicator and the Actualizar button are restored.
     */
    private void obtenerPulsosActualesDelEquipo() {
        obtenerDatos(PLANES, new EventoDialogo() {
            public void acepto() {
                datosEquipo(strEvento);
                getTbPlanes().cargaDatosTabla(getPlanes());
                habilitaBotonesBarra();
                Cons.repintar(getTbPlanes());
                Cons.mostrarCargando(false);
                getBtnActualizar().setEnabled(true);
                getTbPlanes().requestFocusInWindow();
            }
            public void noAcepto() {
                Cons.mostrarCargando(false);
                getBtnActualizar().setEnabled(true);
                getTbPlanes().requestFocusInWindow();
            }
        });
    }
    /**
     * A successful change is followed by a refresh, so the table shows the pulses the device now
     * reports.
     */
    private void execCargarPulsosPlan(String comando) {
        obtenerDatos(comando, new EventoDialogo() {
            public void acepto() {
                recargarDatos();
            }
            public void noAcepto() {
                getTbPlanes().requestFocusInWindow();
            }
        });
    }
    /**
     * The same helper serves both reads and writes: the literal "planes" is sent as is, and
     * anything else is prefixed with "plan:".
     */
    private void obtenerDatos(String planes, EventoDialogo ev) {
        Comunicador com = new Comunicador();
        if (planes.equals(PLANES)) {
            com.execComandoCGI(PLANES, "Error al obtener los pulsos de los planes", ev);
        } else {
            com.execComandoCGI(PLAN + planes, "Error al modificar los pulsos disponibles", ev);
        }
    }
    /**
     * Each reply line is split on commas. The first field is the plan key and the second its
     * current pulses: "12,40" sets plan 12 to 40.
     */
    private void datosEquipo(String respuesta) {
        Texto lector = null;
        Linea linea = null;
        Vector<String> vecLineas = null;
        Vector<String> vecCampos = null;
        // separo por lineas
        lector = new Texto(respuesta);
        vecLineas = lector.getLineas();
        for (String line : vecLineas) {
            linea = new Linea(',', line);
            vecCampos = linea.getVector();
            if (vecCampos.size() > 0) {
                remarcaPlan(vecCampos.get(0), vecCampos.get(1));
            }
        }
    }
    private void remarcaPlan(String key, String pulsos) {
        int llave = Integer.parseInt(key);
        int pulso = Integer.parseInt(pulsos);
        for (RegPlan plan : getPlanes()) {
            if (llave == plan.getKey()) {
                plan.pulsosActuales = pulso;
            }
        }
    }
    public BotonGrafico30x30 getBtnActualizar() {
        if (null == btnActualizar) {
            btnActualizar = new BotonGrafico30x30("Actualizar", Cons.g.getIconoActualizar());
            btnActualizar.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    recargarDatos();
                }
            });
        }
        return btnActualizar;
    }
    public BarraBotonesGraficos getBarra() {
        if (null == barra) {
            barra = new BarraBotonesGraficos();
            barra.add(getBtnActualizar());
            barra.add(getBtnAjuste());
            barra.addSeparator();
            barra.add(getBtnRecargarPulsos());
            barra.addSeparator();
            barra.add(getBtnVerTodos());
            barra.agregarBotones(BarraBotonesGraficos.BTN_AYUDA);
        }
        return barra;
    }
    private TablaDeRegistros<RegPlan> getTbPlanes() {
        if (null == tbPlanes) {
            // The model starts with an empty list; cargaDatosTabla fills it after each fetch.
            VistaTablaRecargaPlanes vista = new VistaTablaRecargaPlanes(new ListaRegDB<RegPlan>(), this);
            tbPlanes = new TablaDeRegistros<RegPlan>(vista);
            // Selection changes refresh the button states, and an edit request on a row opens the
            // manual adjustment.
            tbPlanes.notificarme(null, new EventoDeAviso() {
                public void nuevaSeleccion() {
                    habilitaBotonesBarra();
                }
                public void editarSeleccion() {
                    ajustarPulsosActuales();
                }
            });
        }
        return tbPlanes;
    }
    /**
     * True when at least one plan has a nonzero, nonblank pulse total.
     */
    public boolean tieneDatos() {
        if (getPlanesConPulsos().getTamanio() > 0) {
            return true;
        }
        return false;
    }
}
