/*
 * A six-step wizard that collects a new calling plan: a name, an optional pulse allowance with
 * monthly or manual recharge, a list of free numbers, and per-minute costs for four call kinds in
 * a normal and a reduced band. getProximo validates the current step and picks the next panel, and
 * it visits the with-pulses cost panel only when the pulses box is ticked. On save,
 * grabarAsistente builds a RegPlan, attaches one RegCostoItemsPlan for each filled cost field, and
 * adds the plan to Cons.d.listaDbPlanes. The sixteen cost edits share one array whose index
 * encodes the band and the pulse state, and aregarCostoBanda reads it back by the same layout.
 */
package Multiway.asistente;

import Multiway.Cons;
import Multiway.Global;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.EditCosto;
import Multiway.comun.EditEntero;
import Multiway.comun.EditTexto;
import Multiway.comun.EditTexto260;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.datos.RegCostoItemsPlan;
import Multiway.datos.RegPlan;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

//==============================================================================
public class AsistentePlanes extends DialogoAsistenteBase {

    // =========================================================================
    private static final long serialVersionUID = 1L;

    // =========================================================================
    // Constantes
    private final int PANEL_INICIO = 0;
    /**
     * Panel indices used to index panel and panelTitulos, and passed to and returned from
     * getProximo.
     */
    private final int PANEL_DATOS_PLAN = 1;
    private final int PANEL_GRATIS = 2;
    private final int PANEL_CONPULSOS = 3;
    private final int PANEL_SINPULSOS = 4;
    private final int PANEL_FINALIZAR = 5;

    /**
     * Equals the number of panel indices above and is passed to the base constructor as the panel
     * count.
     */
    public static final int CANTIDAD_PANELES = 6;
    // =========================================================================

    // ---------------------------------------------------------
    // PANEL: Costo con pulsos disponibles
    private final int CON_N_LOCALES = 0;
    /**
     * Offsets inside one block of eight edits: 0 to 3 are the normal band and 4 to 7 the reduced
     * band, in the row order locals, mobiles, DDN, DDI, as agregarControles lays them out.
     */
    private final int CON_N_CELULAR = 1;
    private final int CON_N_DDN = 2;
    private final int CON_N_DDI = 3;
    private final int CON_R_LOCALES = 4;
    private final int CON_R_CELULAR = 5;
    private final int CON_R_DDN = 6;
    private final int CON_R_DDI = 7;

    // COSTO SIN pulsos disponibles
    private final int SIN_N_LOCALES = 8;

    /**
     * Two blocks of eight slots: with-pulses costs at 0 to 7 (from CON_N_LOCALES) and
     * without-pulses costs at 8 to 15 (from SIN_N_LOCALES).
     */
    private final int CANTIDADCOSTO = 16;

    // =========================================================================
    // Controles del asistente

    private EditCosto[] txtCosto = new EditCosto[CANTIDADCOSTO];
    /**
     * Free-number list; when not empty, its whole text is stored as a single zero-cost item.
     */
    private JTextPane txtNums = null;
    private JScrollPane pnlNumeros = null;
    private Check utilizarPulsos = null;
    private Check recargaAuto = null;
    private EditEntero pulsos = null;
    private Label etipulsos = null;
    private Label FIN_nombreplan = null;
    private Label FIN_limitepulsos = null;
    private EditTexto260 nombre = null;

    // =========================================================================
    private EventoSimple CambioAlgunEdit = new EventoSimple() {
        @Override
        public void evento() {
            ActualizarBotones();
        }
    };

    // *****************************************************************************************
    @Override
    public String getTituloDlgAsistente() {
        return "Asistente para ingresar Planes";
    }

    // -----------------------------------------------------------------------------------------
    public AsistentePlanes() {
        super(null, "asis_plan", CANTIDAD_PANELES);

        // Each crearPanel call is followed by the add calls that fill that panel, so these blocks
        // must keep their order for controls to land on the right step.
        crearPanel(PANEL_INICIO, getTituloDlgAsistente());

        addLabelComienzoIntro("un nuevo plan.");

        addLabel("Los planes estiman el costo de las llamadas realizadas utilizando una determinada compañía telefónica.");

        addLabelFinalIntro("Planes");

        // ===============================================================================
        crearPanel(PANEL_DATOS_PLAN, "Datos del plan");

        // The getter creates the name edit and wires CambioAlgunEdit to it.
        addTxtCompBold("Nombre:", getNombrePlan());

        insetOffset(30, 0);
        grilla.gridwidth = 2;
        addComp2(null, getChkUtilizaPulsos());
        grilla.gridwidth = 1;

        insetOffset(0, 40);
        // The pulse label and edit are created disabled, and grisarChecksPanelSINO_PULSOS enables
        // them only while the pulses box is ticked.
        addTxtComp2("", getEtiPulsos(), null, getPulsos(), insetDEFAULT);

        insetOffset(0, 35);
        grilla.gridwidth = 2;
        addComp2(null, getRecargaAuto());

        insetOffset(50, 0);
        grilla.gridwidth = 3;
        addLabel("NOTA: Puede utilizar el nombre de la compañia telefónica como nombre del plan.");

        insetOffset(0, 0);
        addLabel("Active la opción \"La tarifa cambia al superar una cantidad de pulsos\" si su plan tiene minutos");

        insetOffset(-10, 0);
        addLabel("libres o utiliza tarjetas prepagas e indique luego de cuantos pulsos cambia la tarifa.");

        // ===============================================================================
        crearPanel(PANEL_GRATIS, "Destinos con costo cero");

        addLabelBold("Números sin costo:");

        insetOffset(-10, 0);

        grilla.anchor = GridBagConstraints.NORTHWEST;

        // The scrollable free-number editor is placed beside the pattern help button and anchored
        // to the top left.
        addComp2(getPnlNumeros(), null, BarraBotonesGraficos.getBtnAyudaPatron(),
                insetAYUDA);

        insetOffset(20, 0);
        grilla.gridwidth = 2;
        addLabel("NOTA: Indique el prefijo de los números que no tienen costo (por ejemplo \"0800\")");

        insetOffset(-10, 0);
        addLabel("y los números que según el plan son gratuitos o están incluidos en el abono.");

        addLabel("Por ejemplo: todos los números de los celulares de una \"flota\".");

        // ===============================================================================

        crearPanel(PANEL_CONPULSOS, "Costo cuando hay pulsos disponibles");

        // Creates edits 0 to 7, the costs used while pulses are available.
        agregarControles(CON_N_LOCALES);

        // ===============================================================================

        crearPanel(PANEL_SINPULSOS, "");

        // Creates edits 8 to 15; the panel title is empty here and getProximo sets it according to
        // the route taken.
        agregarControles(SIN_N_LOCALES);

        // ===============================================================================

        crearPanelFinalizar(PANEL_FINALIZAR);

        // These summary labels stay empty until getPanel fills them when the final panel is
        // requested.
        addTxtComp("Plan:", getFIN_nombreplan());

        addTxtComp("Cambia la tarifa por pulsos:", getFIN_limitepulsos());

        addCheckFinalizar("otro plan");

        // =================================================================================
        valoresIniciales();

        ActualizarPanel();

    }

    // -----------------------------------------------------------------------------------------
    private void agregarControles(int indice) {

        grilla.gridwidth = 3;
        addLabelBold("Ingrese el costo estimado por minuto para las variantes que desee utilizar:");

        grilla.gridwidth = 1;

        insetOffset(10, 10);

        addTxtComp2("", new LabelBold("Tarifa normal"), new LabelBold("Tarifa reducida"));

        insetOffset(-5, 10);
        // Worked case: with indice 8, Locales uses edits 8 and 12 and DDI uses 11 and 15;
        // aregarCostoBanda reads the same positions.
        addTxtComp2Bold("Locales:", getTxtCosto(indice + 0), getTxtCosto(indice + 4));
        addTxtComp2Bold("Celulares:", getTxtCosto(indice + 1), getTxtCosto(indice + 5));
        addTxtComp2Bold("DDN:", getTxtCosto(indice + 2), getTxtCosto(indice + 6));
        addTxtComp2Bold("DDI:", getTxtCosto(indice + 3), getTxtCosto(indice + 7));

        insetOffset(30, 0);
        grilla.gridwidth = 3;
        addLabel("NOTA: Los valores se utilizarán para seleccionar la opción disponible más económica.");

        insetOffset(-10, 0);
        addLabel("El costo exacto no es importante. Sí lo es la relación entre los distintos planes.");

        insetOffset(0, 0);
        addLabel("Por ejemplo: en un plan de línea fija (FXO) el costo de la llamada a celulares debe ser mayor");

        insetOffset(-10, 0);

        addLabel("al del plan usado en los módulos GSM para que el equipo de prioridad a estos últimos.");

    }

    // *****************************************************************************************
    @Override
    public void valoresIniciales() {
        // Expects every control to exist already; the constructor calls this only after both
        // agregarControles calls have filled all sixteen slots, otherwise this loop would hit null
        // entries.
        for (int i = 0; i < CANTIDADCOSTO; i++) {
            txtCosto[i].setText("");
        }

        txtNums.setText("");

        utilizarPulsos.setSelected(false);

        recargaAuto.setSelected(false);
        // Recharge, pulse count and its label start disabled to match the unticked pulses box.
        recargaAuto.setEnabled(false);

        pulsos.setText("");
        pulsos.setEnabled(false);
        etipulsos.setEnabled(false);

        FIN_nombreplan.setText("");
        FIN_limitepulsos.setText("");
        nombre.setText("");
    }

    // -----------------------------------------------------------------------------------------
    private EditCosto getTxtCosto(int indice) {
        // Creates the edit for a slot on first request, so the two agregarControles calls are what
        // populate the array.
        if (txtCosto[indice] == null) {
            txtCosto[indice] = new EditCosto();
            txtCosto[indice].setDimension100();
        }
        return txtCosto[indice];
    }

    // -----------------------------------------------------------------------------------------
    private JScrollPane getPnlNumeros() {
        if (pnlNumeros == null) {
            pnlNumeros = new JScrollPane();
            pnlNumeros.setViewportView(getTxtNums());
        }
        return pnlNumeros;
    }

    // -----------------------------------------------------------------------------------------
    private JTextPane getTxtNums() {
        if (txtNums == null) {
            txtNums = new JTextPane();
            // Minimum, preferred and maximum sizes are all set to 300 by 180, so the pane keeps a
            // fixed size inside its scroll pane.
            txtNums.setMaximumSize(new Dimension(300, 180));
            txtNums.setMinimumSize(new Dimension(300, 180));
            txtNums.setPreferredSize(new Dimension(300, 180));
            txtNums.addKeyListener(new KeyAdapter() {
                @Override
                public void keyTyped(final KeyEvent e) {
                    final char tecla = e.getKeyChar();

                    if (((tecla < '0') || (tecla > '9')) && (tecla != '*')
                            && (tecla != '#') && (tecla != '|')
                            && (tecla != '-') && (tecla != '?')
                            && (tecla != '\u007f') && (tecla != '\n')
                            && (tecla != '\b') && (tecla <= '\u00ff')) {
                        e.consume();
                    }
                }
            });
        }
        return txtNums;
    }

    // -----------------------------------------------------------------------------------------
    private EditTexto260 getNombrePlan() {
        if (nombre == null) {
            nombre = new EditTexto260();
            nombre.setDimension250();
            nombre.avisarCambio(CambioAlgunEdit);
        }
        return nombre;
    }

    // -----------------------------------------------------------------------------------------
    private Check getChkUtilizaPulsos() {
        if (utilizarPulsos == null) {
            utilizarPulsos = new CheckBold("La tarifa cambia al superar una cantidad de pulsos");
            // Ticking or unticking first refreshes the buttons, then enables or disables the pulse
            // controls.
            utilizarPulsos.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    ActualizarBotones();
                    grisarChecksPanelSINO_PULSOS();
                }
            });
        }
        return utilizarPulsos;
    }

    // -----------------------------------------------------------------------------------------
    private EditEntero getPulsos() {
        if (pulsos == null) {
            // Starts disabled and notifies CambioAlgunEdit on each change.
            pulsos = new EditEntero(EditTexto.LARGO_CORTO);
            pulsos.setEnabled(false);
            pulsos.avisarCambio(CambioAlgunEdit);
        }
        return pulsos;
    }

    // -----------------------------------------------------------------------------------------
    private Check getRecargaAuto() {
        if (recargaAuto == null) {
            recargaAuto = new Check("Recargar automáticamente todos los meses");
            // Usable only while the pulses box is ticked.
            recargaAuto.setEnabled(false);
        }
        return recargaAuto;
    }

    // -----------------------------------------------------------------------------------------
    private Label getEtiPulsos() {
        if (etipulsos == null) {
            etipulsos = new LabelBold("Cantidad de pulsos disponibles:");
            etipulsos.setEnabled(false);
        }
        return etipulsos;
    }

    // -----------------------------------------------------------------------------------------
    private Label getFIN_nombreplan() {
        if (FIN_nombreplan == null) {
            FIN_nombreplan = new LabelBold();
        }
        return FIN_nombreplan;
    }

    // -----------------------------------------------------------------------------------------
    private Label getFIN_limitepulsos() {
        if (FIN_limitepulsos == null) {
            FIN_limitepulsos = new LabelBold();
        }
        return FIN_limitepulsos;
    }

    // *****************************************************************************************
    @Override
    public String getTituloPasosAsistente(int NumeroPanel) {
        // panelTitulos can be rewritten by getProximo, so the title of the pulse-less cost step
        // depends on the path taken.
        return panelTitulos[NumeroPanel];
    }

    // *****************************************************************************************
    @Override
    public JPanel getPanel(int NumeroPanel) {
        // Only the final panel needs work here: its summary labels are refreshed from the current
        // name and checkboxes each time it is requested, so changes made after stepping back are
        // shown.
        switch (NumeroPanel) {

            case PANEL_FINALIZAR: {
                getFIN_nombreplan().setText(getNombrePlan().getText());

                // Three outcomes: "NO" when pulses are off, otherwise "SI" with monthly or manual
                // recharge depending on recargaAuto.
                if (getChkUtilizaPulsos().isSelected()) {
                    if (getRecargaAuto().isSelected()) {
                        getFIN_limitepulsos().setText("SI (con recarga automática mensual)");
                    } else {
                        getFIN_limitepulsos().setText("SI (con recarga manual)");
                    }
                } else {
                    getFIN_limitepulsos().setText("NO");
                }
            }
            break;
        }

        return panel[NumeroPanel];

    }

    // *****************************************************************************************
    // Funciones para manejar el avance entre los n paneles
    @Override
    public int getProximo(int NumeroPanel) {
        // Returns the next panel index, or -1 after setting an error message when the current step
        // fails validation.
        switch (NumeroPanel) {

            case PANEL_INICIO:
                return PANEL_DATOS_PLAN;
            case PANEL_DATOS_PLAN: {
                // Checks run on the trimmed name, in this order: empty, starting with "[AGREGAR",
                // then equal to an existing plan name.
                final String nombre = getNombrePlan().getText().trim();
                if (nombre.isEmpty()) {
                    setAyudaError("Debe indicar el nombre del plan");
                    return -1;
                }

                if (nombre.startsWith("[AGREGAR")) {
                    setAyudaError("El nombre es inválido");
                    return -1;
                }

                if (HayNombreRepetido(nombre)) {
                    setAyudaError("Ya existe un plan con ese nombre");
                    return -1;
                }

                // The pulse count is checked only when the box is ticked: empty text fails, and so
                // does a value of zero or less, so "0" gets the zero-count message.
                if (getChkUtilizaPulsos().isSelected()) {
                    if (getPulsos().getText().isEmpty()) {
                        setAyudaError("Debe indicar la cantidad de pulsos disponibles");
                        return -1;
                    }

                    final int numpulso = Integer.parseInt(getPulsos().getText());
                    if (numpulso <= 0) {
                        setAyudaError("La cantidad de pulsos disponibles no puede ser 0");
                        return -1;
                    }
                }

                // Clears any earlier error once every check has passed.
                setAyudaError("");

                return PANEL_GRATIS;
            }
            case PANEL_GRATIS:
                // Without pulses the wizard skips PANEL_CONPULSOS and titles the shared panel as
                // the only cost step. With pulses it visits both and retitles the second one as
                // the costs when no pulses are left.
                if (getChkUtilizaPulsos().isSelected()) {
                    return PANEL_CONPULSOS;
                }
                panelTitulos[PANEL_SINPULSOS] = "Costo de las llamadas";
                return PANEL_SINPULSOS;
            case PANEL_CONPULSOS:
                panelTitulos[PANEL_SINPULSOS] = "Costo cuando NO hay pulsos disponibles";
                return PANEL_SINPULSOS;
            case PANEL_SINPULSOS:
                return PANEL_FINALIZAR;
            case PANEL_FINALIZAR:

                // Returns 1002 when the "otro plan" check on the final panel is ticked and 1000
                // otherwise; the base dialog acts on these values.
                if (getAgregarOtro()) {
                    return 1002;
                }

                return 1000;

            default:
                // Any index not listed simply advances by one.
                return (NumeroPanel + 1);
        }
    }

    // -----------------------------------------------------------------------------------------
    private boolean HayNombreRepetido(String nombre) {
        // Linear, case-sensitive scan of the stored plans, comparing each name with equals.
        Iterator iterator = Cons.d.listaDbPlanes.iterator();
        while (iterator.hasNext()) {
            final RegPlan a = (RegPlan) iterator.next();
            if (nombre.equals(a.getNombre())) {
                return true;
            }
        }

        return false;
    }

    // =========================================================================================
    private void grisarChecksPanelSINO_PULSOS() {
        // Unticking also clears the pulse count and the recharge tick, so agregarPlan then stores
        // an empty Pulsos_Totales and "Manual".
        if (getChkUtilizaPulsos().isSelected()) {
            getPulsos().setEnabled(true);
            getRecargaAuto().setEnabled(true);
            getEtiPulsos().setEnabled(true);
        } else {
            getPulsos().setEnabled(false);
            getRecargaAuto().setEnabled(false);
            getEtiPulsos().setEnabled(false);
            getPulsos().setText("");
            getRecargaAuto().setSelected(false);
        }
    }

    // *********************************************
    // Agregar costo de las llamadas
    // *********************************************
    private void agregarCostoPulsos(boolean conPulsos, RegPlan plan) {
        // Adds the reduced band first, then the normal band, each covering the four call kinds.
        aregarCostoBanda(conPulsos, true, plan);
        aregarCostoBanda(conPulsos, false, plan);
    }

    // ------------------------------------------------------------------------------------------------
    private void aregarCostoBanda(boolean conPulsos, boolean reducida, RegPlan plan) {
        // Slot base is 0, plus 4 for the reduced band, plus 8 when pulses are not available. For
        // example, no pulses and reduced gives 12, so locals read edit 12, mobiles 13, DDN 14 and
        // DDI 15.
        int indice = 0;
        if (reducida) {
            indice += 4;
        }

        if (!conPulsos) {
            indice += 8;
        }

        // Offset 1 is the Celulares row; its number pattern is built by joining several
        // alternatives with the local mobile prefix PrefCel.
        agregarEditoCosto(indice + 1, reducida, conPulsos, Cons.d.multiwayLocal.PrefCel + "|-00|011"
                + Cons.d.multiwayLocal.PrefCel + "|0XXX" + Cons.d.multiwayLocal.PrefCel + "|0XXXX"
                + Cons.d.multiwayLocal.PrefCel, plan);

        // Offsets 3, 2 and 0 are the DDI, DDN and Locales rows, each with its own fixed pattern.
        agregarEditoCosto(indice + 3, reducida, conPulsos, "00", plan);
        agregarEditoCosto(indice + 2, reducida, conPulsos, "0|-00", plan);
        agregarEditoCosto(indice + 0, reducida, conPulsos, "-0|-" + Cons.d.multiwayLocal.PrefCel, plan);
    }

    // ------------------------------------------------------------------------------------------------
    private void agregarEditoCosto(int posEdit, boolean reducida, boolean conPulsos,
            String numero, RegPlan plan) {
        // Empty text or a lone "." counts as no value, so no cost item is created for that field.
        final String costo = getTxtCosto(posEdit).getText();
        if ((!costo.isEmpty()) && !costo.equals(".")) {
            agregarcosto(reducida, conPulsos, numero, costo, plan);
        }
    }

    // ------------------------------------------------------------------------------------------------
    private void agregarcosto(boolean reducida, boolean conPulsos, String numero,
            String costo, RegPlan plan) {

        // The band ID comes from Global according to reducida, and each item gets a fresh key
        // whose string form also becomes its name.
        final RegCostoItemsPlan costoPlan = new RegCostoItemsPlan();

        if (reducida) {
            costoPlan.ID_Banda_Horaria = Global.getIDBandaReducida();
        } else {
            costoPlan.ID_Banda_Horaria = Global.getIDBandaSiempre();
        }

        costoPlan.setKeyNueva();

        costoPlan.isDisponibles = conPulsos;
        costoPlan.Numeros = numero;

        costoPlan.Valor_del_Pulso = costo;

        // Every item gets the same fixed Pulsos_Cada and a minimum of one pulse per call; only the
        // band, the pulse state, the pattern and the value vary.
        costoPlan.Pulsos_Cada = "60";
        costoPlan.Pulsos_Minimos_por_Llamada = "1";

        final String nombre = String.valueOf(costoPlan.getKey());

        costoPlan.setNombre(nombre);

        try {
            plan.costoPlan.agregar(costoPlan);
        } catch (CadenaRepetidaException | CadenaVaciaException
                | DescontrolExcepcion e) {
        }

    }

    // *********************************************
    // Fin costos de llamadas
    // *********************************************

    // *********************************************
    private boolean agregarPlan() {

        // Builds the plan from the current control values; Pulsos_Totales copies the edit text as
        // it stands, which is empty when pulses are off.
        final RegPlan plan = new RegPlan();

        plan.setKeyNueva();

        plan.setNombre(getNombrePlan().getText());

        plan.Pulsos_Totales = getPulsos().getText();

        if (getRecargaAuto().isSelected()) {
            plan.Recargas = "Mensual";
        } else {
            plan.Recargas = "Manual";
        }

        if (getChkUtilizaPulsos().isSelected()) {
            plan.isPulsosTotales = true;
        } else {
            plan.isPulsosTotales = false;
        }

        // Fixed defaults for every new plan: alarm minimum "1" and recharge day 1.
        plan.minimoAlarma = "1";
        plan.diaRecarga = 1;

        // =============================================================================================
        // Numeros sin costo
        if (!getTxtNums().getText().isEmpty()) {
            // The whole free-number text becomes one normal-band item with cost "0" that is marked
            // as not using pulses.
            agregarcosto(false, false, getTxtNums().getText(), "0", plan);
        }

        // =============================================================================================
        // Integrar el costo
        if (getChkUtilizaPulsos().isSelected()) {
            // With-pulses costs are added only when the box is ticked, while without-pulses costs
            // are always added.
            agregarCostoPulsos(true, plan);
        }

        agregarCostoPulsos(false, plan);

        // =============================================================================================
        try {
            // The add can fail for a duplicate name, an empty value or inconsistent data; each
            // case shows its own message and returns false.
            Cons.d.listaDbPlanes.agregar(plan);

        } catch (final CadenaRepetidaException e) {
            Cons.WError("Ya existe un plan con ese nombre");
            return false;
        } catch (final CadenaVaciaException e) {
            Cons.WError("Faltó completar algún dato del plan");
            return false;
        } catch (final DescontrolExcepcion e) {
            Cons.WError("Alguno de los datos del plan no es consistente");
            return false;
        }

        // When a close event is attached, the new plan's name is passed back through it.
        if (close_event != null) {
            close_event.strEvento = plan.getNombre();
        }

        return true;
    }

    // *****************************************************************************************
    @Override
    public boolean grabarAsistente() {
        // Saving consists only of adding the plan; false means the error was already shown.
        return agregarPlan();
    }

}
