/*
 * Grid of editing controls for an incoming VoIP routing rule, a RegVOIPentrante. The constructor
 * picks rows by view: the gateway view gets a trunk combo, the other view gets an "Atender con"
 * combo and a call-blocking combo. setRegistroAEditar copies a record into the controls, and
 * getRegistroEditado writes them back into a record. When an ID is read back, a module or group
 * choice is turned into one stored number. Changing the action, trunk or gateway runs
 * habilitarBotones, which enables fields per action and calls updateAyuda to show a blue or red
 * hint on whether the chosen module or group suits the action.
 */
package Multiway.paneles.enrutvoipentr;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.Check;
import Multiway.comun.Combo;
import Multiway.comun.EditFiltroDiscado;
import Multiway.comun.EditTexto260;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.datos.RegGrupoRedExterna;
import Multiway.datos.RegModuloFXO;
import Multiway.datos.RegModuloGSM;
import Multiway.datos.RegVOIPentrante;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.paneles.modulos.ComboModuloExterno;
import Multiway.paneles.modulos.ComboTrunk;
import Multiway.paneles.modulos.ComboVOIP;
import Multiway.paneles.modulos.OpenModulo;
import Multiway.paneles.tipollamada.ComboTipoLlamada;

import java.awt.Color;

public class CtrlEditVOIPentrante extends ControlesParaEditarReg<RegVOIPentrante>
{
    private static final long serialVersionUID = 1L;

    private EditFiltroDiscado txtNombre=null;
    private BarraBotonesGraficos barra;
    private Combo cbAccion=null;
    private Check ckOrigenConocido=null;
    private Combo cbAtenderAlAt=null;
    private Label lblAtender;
    private ComboTrunk cbTrunk=null;
    private ComboVOIP cbIngPor=null;
    private Label lblModSal;
    private ComboModuloExterno cbGateway=null;
    private Label lblAjuste;
    private EditTexto260 txtAjuste=null;
    private Label lblBloqueo;
    private ComboTipoLlamada cbTipoLlama=null;
    private Label lblAyuda;

    public CtrlEditVOIPentrante()
    {
        super(new RegVOIPentrante());
        addCompAGrilla("Número llamado:", getTxtNombre().getEditConAyuda());
        addCompAGrilla("Acción:",getCbAccion());
        if (Cons.EsVistaGatewayVoip())
            addCompAGrilla("Trunk VoIP:",getCbTrunk());
        else
            addCompAGrilla("Atender con:",getCbIngPorllamada());
        // The returned labels are kept in fields because habilitarBotones enables and disables
        // them together with their controls.
        lblAjuste=addCompAGrilla("Número a discar:",getTxtAjuste().getEditConAyudaTransf());
        lblModSal=addCompAGrilla("Módulo de salida:", getCbGateway());
        // lblBloqueo exists only outside the gateway view, and habilitarBotones touches it only in
        // that branch.
        if (!Cons.EsVistaGatewayVoip())
            lblBloqueo=addCompAGrilla("Bloquear discado:",getCbTipoBloqueo());
        lblAtender=addCompAGrilla("Atender VoIP:",getCbAtenderAlAt());
        addCompAGrillaDobleAncho(getCkOrigenConocido());
        addCompAGrillaDobleAncho(getLblAyuda());
        finAddComponentes();
        // Runs after every label field is assigned, since habilitarBotones dereferences them
        // directly.
        habilitarBotones();
    }
    public void setRegistroAEditar(RegVOIPentrante elemento)
    {
        regEditado=elemento;
        getTxtNombre().setText(elemento.filtroTo);
        RegVOIPentrante.selAccionCombo(getCbAccion(), elemento.accion);
        getTxtAjuste().setText(elemento.transform);
        if (Cons.EsVistaGatewayVoip()) {
            // In the gateway view the stored gateway ID is shown only for the AVE_GATE_MODULO
            // action; for any other action the gateway combo is reset with ID 0.
            getCbTrunk().seleccionarItem(elemento.idModGrpAtencion);
            if (elemento.accion==RegVOIPentrante.AVE_GATE_MODULO)
                getCbGateway().seleccionarItem(elemento.idModGrpGateway,0);
            else
                getCbGateway().seleccionarItem(0,0);
        }
        else {
            getCbIngPorllamada().seleccionarItem(elemento.idModGrpAtencion,0);
            getCbGateway().seleccionarItem(elemento.idModGrpGateway,0);
            getCbTipoBloqueo().seleccionarItem(elemento.idTipoLLamada);
        }
        getCbAtenderAlAt().setSelectedIndex(elemento.atenderAlAT);
        getCkOrigenConocido().setSelected(elemento.soloIPconocido);
        habilitarBotones();
    }
    public RegVOIPentrante getRegistroEditado(RegVOIPentrante elemento)
    {
        elemento.filtroTo=getTxtNombre().getText();
        elemento.accion=RegVOIPentrante.getAccionSelCombo(getCbAccion());
        elemento.transform=getTxtAjuste().getText();
        if (Cons.EsVistaGatewayVoip()) {
            elemento.idModGrpAtencion=getCbTrunk().getIDtrunkVOIP();
            if (elemento.accion==RegVOIPentrante.AVE_GATE_MODULO) {
                // devolveIDMULTI gives a module ID at index 0 and a group ID at index 1. The
                // module wins when positive, otherwise the group is used, and a negative result is
                // stored as 0. For example, [0, 7] stores 7 and [-1, -1] stores 0.
                int id=getCbGateway().devolveIDMULTI().get(0);
                if (id<=0)
                    id=getCbGateway().devolveIDMULTI().get(1);
                if (id<0)
                    id=0;
                elemento.idModGrpGateway=id;
            }
            else
                elemento.idModGrpGateway=getCbTrunk().getIDtrunkMOD();
            // The blocking combo is not shown in the gateway view, so the call type is always
            // cleared here.
            elemento.idTipoLLamada=0;
        }
        else {
            int id=getCbIngPorllamada().devolveIDMULTI().get(0);
            if (id<=0)
                id=getCbIngPorllamada().devolveIDMULTI().get(1);
            if (id<0)
                id=0;
            elemento.idModGrpAtencion=id;
            // AVE_ENTRAR has no outgoing leg, so both the gateway and the blocking call type are
            // cleared.
            if (elemento.accion==RegVOIPentrante.AVE_ENTRAR) {
                elemento.idModGrpGateway = 0;
                elemento.idTipoLLamada=0;
            }
            else {
                id = getCbGateway().devolveIDMULTI().get(0);
                if (id <= 0)
                    id = getCbGateway().devolveIDMULTI().get(1);
                if (id < 0)
                    id = 0;
                elemento.idModGrpGateway = id;
                elemento.idTipoLLamada=getCbTipoBloqueo().devolveID();
            }
        }
        // The stored value is the combo index, 0 to 2, so it depends on the order of the items
        // added in getCbAtenderAlAt.
        elemento.atenderAlAT=getCbAtenderAlAt().getSelectedIndex();
        elemento.soloIPconocido=getCkOrigenConocido().isSelected();
        return elemento;
    }
    public RegVOIPentrante getInstancedeT()
    {
        return new RegVOIPentrante();
    }
    public EditFiltroDiscado getTxtNombre()
    {
        if(txtNombre==null)
        {
            txtNombre=new EditFiltroDiscado();
        }

        return txtNombre;
    }
    public BarraBotonesGraficos getBarra()
    {
        if(barra==null)
        {
            barra=new BarraBotonesGraficos();
        }

        return barra;
    }
    public Combo getCbAccion()
    {
        if(cbAccion==null)
        {
            cbAccion= RegVOIPentrante.getNewComboAccion();
            cbAccion.avisarCambio(new EventoSimple() {
                @Override
                public void evento() {
                habilitarBotones();
                }
            });
        }
        return cbAccion;
    }
    public EditTexto260 getTxtAjuste()
    {
        if(txtAjuste==null)
        {
            txtAjuste=new EditTexto260();
            txtAjuste.setDimensionDefault();
        }
        return txtAjuste;
    }
    private ComboTrunk getCbTrunk()
    {
        if(cbTrunk==null)
        {
            cbTrunk=new ComboTrunk(true);
            cbTrunk.setDimension250();
            cbTrunk.avisarCambio(new EventoSimple() {
                @Override
                public void evento() {habilitarBotones();
                }
            });
        }
        return cbTrunk;
    }
    private ComboVOIP getCbIngPorllamada()
    {
        if(cbIngPor==null)
        {
            // No change listener is attached here, so selecting another entry does not rerun
            // habilitarBotones or the hint.
            cbIngPor=new ComboVOIP(true);
            cbIngPor.setDimension250();

        }
        return cbIngPor;
    }
    private ComboModuloExterno getCbGateway()
    {
        if(cbGateway==null)
        {
            cbGateway=new ComboModuloExterno(true, Cons.EsVistaEnrutador());
            // The flag is set before refrescar, so the refresh already sees it.
            cbGateway.conVOIP=false;
            cbGateway.refrescar();
            cbGateway.avisarCambio(new EventoSimple() {
                @Override
                public void evento() {
                    habilitarBotones();
                }
            });
        }
        return cbGateway;
    }
    private Check getCkOrigenConocido()
    {
        if(ckOrigenConocido==null)
        {
            ckOrigenConocido=new Check("Aceptar llamadas sólo de orígenes conocidos");
        }
        return ckOrigenConocido;
    }
    public Combo getCbAtenderAlAt()
    {
        if(cbAtenderAlAt==null)
        {
            cbAtenderAlAt=new Combo();
            // Items must keep this order because their index is what atenderAlAT stores.
            cbAtenderAlAt.addItem("Al completar el discado FXO/GSM");
            cbAtenderAlAt.addItem("Cuando atienda el FXO/GSM (RING mientras llama)");
            cbAtenderAlAt.addItem("Cuando atienda el FXO/GSM (AUDIO mientras llama)");
        }
        return cbAtenderAlAt;
    }
    private ComboTipoLlamada getCbTipoBloqueo()
    {
        if(cbTipoLlama==null)
        {
            // Index 0 is the "no blocking" entry, matching the ID-0 text set below.
            cbTipoLlama =new ComboTipoLlamada("[No bloquear discados]");
            cbTipoLlama.setDimension250();
            cbTipoLlama.setSelectedIndex(0);
            cbTipoLlama.setTipoDeLLamadaID0("[No bloquear discados]");
        }
        return cbTipoLlama;
    }
    private void habilitarBotones()
    {
        boolean en, enModSal;
        en=true; enModSal=en;
        int accion=RegVOIPentrante.getAccionSelCombo(getCbAccion());
        // en and enModSal both end up false for AVE_ENTRAR and true otherwise, whether or not the
        // assignment sits inside the if.
        if (accion==RegVOIPentrante.AVE_ENTRAR)
            en=false;  enModSal=en;
        lblAjuste.setEnabled(en);getTxtAjuste().setEnabled(en);
        if (Cons.EsVistaGatewayVoip()) {
            // In the gateway view the output-module combo is only usable for AVE_GATE_MODULO.
            if (accion!=RegVOIPentrante.AVE_GATE_MODULO)
                enModSal=false;
        }
        else {
            // Outside the gateway view, blocking is disabled for AVE_ENTRAR and AVE_GATE_INT_PBX,
            // while the output module follows only the AVE_ENTRAR rule.
            if (accion==RegVOIPentrante.AVE_GATE_INT_PBX)
                en = false;
            lblBloqueo.setEnabled(en);
            getCbTipoBloqueo().setEnabled(en);
        }
        lblModSal.setEnabled(enModSal);
        getCbGateway().setEnabled(enModSal);

        // Answer timing is editable unless the call just enters or controls a PBX extension.
        en=(accion!=RegVOIPentrante.AVE_ENTRAR) && (accion!=RegVOIPentrante.AVE_GATE_INT_PBX);
        getCbAtenderAlAt().setEnabled(en);
        // The label copies the combo's state instead of recomputing the condition.
        lblAtender.setEnabled(getCbAtenderAlAt().isEnabled());
        updateAyuda();
    }
    public String getAyudaDialogo()
    {
        return "voip_entrante";
    }
    Label getLblAyuda()
    {
        if(lblAyuda==null)
        {
            lblAyuda=new Label(" ");
            lblAyuda.setForeground(Color.blue);
            lblAyuda.setPreferredSize( Cons.dimTexto500);
            lblAyuda.setMinimumSize( Cons.dimTexto500);
            lblAyuda.setMaximumSize( Cons.dimTexto500);
        }
        return lblAyuda;
    }
    /**
     * Returns "" when the module suits the flags, or else a "Debe ..." message. An FXO found with
     * the wrong connection clears gsm, which skips the GSM lookup. For example, with fxo and gsm
     * set and an FXO wired to a PBX extension, the result is the fixed-line FXO message. Only when
     * no FXO is found does a GSM lookup get a chance.
     */
    private String getAyuda_modulo(int idmodulo, boolean fxo, boolean reentrada, boolean gsm)
    {
        RegModuloFXO mfxo;
        if (fxo) {
            mfxo = OpenModulo.getListFXO().getElementoXid(idmodulo);
            if (mfxo != null) {
                if (mfxo.isTipoConecIntPBX()) {
                    if (reentrada)
                        return ""; //OK
                    gsm = false;
                }
                else { //FXO conectado a línea fija
                    if (!reentrada)
                        return ""; //OK
                    gsm = false;
                }
            }
        }
        if (gsm) {
            RegModuloGSM mgsm = OpenModulo.getListGSM().getElementoXid(idmodulo);
            if (mgsm != null)
                return ""; //OK
        }
        // Messages are tried from the most specific flag combination down; no flag set yields "".
        if (fxo && reentrada)
            return "Debe indicar un módulo FXO conectado a interno PBX";
        if (fxo && gsm)
            return "Debe indicar un módulo GSM o FXO conectado a línea fija";
        if (fxo)
            return "Debe indicar un módulo FXO conectado a línea fija";
        if (gsm)
            return "Debe indicar un módulo GSM";
        return "";
    }
    private String getAyuda_grupo(int idgrupo, boolean fxo, boolean reentrada, boolean gsm)
    {
        // No group selected, or an unknown group, yields no hint.
        if (idgrupo<=0)
            return "";
        RegGrupoRedExterna grp=OpenModulo.getListGrupoEXT().getElementoXid(idgrupo);
        if (grp==null)
            return "";
        String ayuda="";
        int n=0;
        // Counts the group's modules that pass getAyuda_modulo. Only the count is used; each
        // module's message is overwritten below.
        for(int id:grp.ID_Modulos_Red_Externa) {
            ayuda=getAyuda_modulo(id, fxo, reentrada, gsm);
            if (ayuda.isEmpty())
                n++;
        }
        // For example, 2 suitable modules gives "Hay 2 módulos" plus the trunk or group suffix.
        // Zero gives a "No hay ..." text that updateAyuda colors red.
        if (n>0) {
            if (n == 1)
                ayuda = "Hay 1 módulo";
            else //n>=2
                ayuda = "Hay " + n + " módulos";
        }
        else {
            if (fxo && reentrada)
                ayuda="No hay ningún módulo FXO conectado a interno PBX";
            else
                if (fxo && gsm)
                    ayuda="No hay ningún módulo GSM o FXO conectado a línea fija";
                else
                    if (fxo)
                        ayuda="No hay ningún módulo FXO conectado a línea fija";
                    else
                        if (gsm)
                            ayuda="No hay ningún módulo GSM";
                        else
                            return ""; //OK
        }
        if (Cons.EsVistaGatewayVoip())
            ayuda+=" en el trunk";
        else
            ayuda+=" en el grupo de salida";
        return ayuda;
    }
    private String getAyuda_grupo_cbgateway(boolean fxo, boolean reentrada, boolean gsm)
    {
        // A positive module ID is checked on its own, otherwise index 1 is checked as a group.
        int id=getCbGateway().devolveIDMULTI().get(0);
        if (id>0)
            return getAyuda_modulo(id, fxo, reentrada, gsm);
        else
            id=getCbGateway().devolveIDMULTI().get(1);
        return getAyuda_grupo(id, fxo, reentrada, gsm);
    }
    private String getAyuda_grupo_cb_trunk_gate(boolean fxo, boolean reentrada, boolean gsm)
    {
        // The gateway view checks the trunk's module group, the other view checks the gateway
        // combo's choice.
        if (Cons.EsVistaGatewayVoip())
            return getAyuda_grupo(getCbTrunk().getIDtrunkMOD(), fxo, reentrada, gsm);
        else
            return getAyuda_grupo_cbgateway( fxo,  reentrada,  gsm);
    }
    private void updateAyuda()
    {
        String ayuda;
        ayuda="";
        String acc=(String)getCbAccion().getSelectedItem();
        // Each pair holds the equivalent action texts of the two views, mapped to the flags fxo,
        // reentrada and gsm. The single-module actions always check the gateway combo directly.
        if (acc=="Salir por módulos del trunk" || acc=="Gateway a módulos FXO/GSM")
            ayuda=getAyuda_grupo_cb_trunk_gate( true,  false,  true);
        else
            if (acc=="Salir por módulos FXO del trunk" || acc=="Gateway a módulos FXO")
                ayuda=getAyuda_grupo_cb_trunk_gate( true,  false,  false);
            else
                if (acc=="Salir por módulos GSM del trunk" || acc=="Gateway a módulos GSM")
                    ayuda=getAyuda_grupo_cb_trunk_gate( false,  false,  true);
                else
                    if (acc=="Controlar interno de PBX" || acc=="Controlar interno de PBX")
                        ayuda=getAyuda_grupo_cb_trunk_gate( true,  true,  false);
                    else
                        if (acc=="Salir por módulo" || acc=="Gateway a módulo")
                            ayuda=getAyuda_grupo_cbgateway( true,  false,  true);
        // An empty result is shown as a single space, so the label is never set to an empty
        // string.
        if (ayuda.isEmpty())
              ayuda=" ";
        getLblAyuda().setText(ayuda);
        // Problem texts begin with "Debe " or "No " and are shown in red; counts and blanks are
        // shown in blue.
        if (ayuda.startsWith("Debe ") || ayuda.startsWith("No ") )
            lblAyuda.setForeground(Color.red);
        else
            lblAyuda.setForeground(Color.blue);
    }

}
