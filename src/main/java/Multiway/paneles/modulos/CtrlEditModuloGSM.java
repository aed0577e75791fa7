/*
 * Edits a GSM module record in a two-tab dialog. The data tab holds the name, the enabled and SMS
 * checkboxes and, when requested, a plan combo. The audio tab holds incoming and outgoing level
 * sliders. Controls are created lazily by their getters, so setRegistroAEditar fills them from a
 * RegModuloGSM and getRegistroEditado writes them back into a given record. The plan id travels
 * through the combo when it is shown and through saveIDplan otherwise, so it comes back on save
 * either way.
 */
package Multiway.paneles.modulos;

import Multiway.Cons;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.EditTexto260;
import Multiway.comun.LabelBold;
import Multiway.datos.RegModuloGSM;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.dialogos.PanelControles;
import Multiway.paneles.plan.ComboPlanes;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class CtrlEditModuloGSM extends ControlesParaEditarReg<RegModuloGSM>
{
private static final long serialVersionUID = 1L;

	private EditTexto260 txtNombre = null;
	private Check chkHabilitado = null;
	private Check chkSms = null;
	private ComboPlanes cbPlan = null;
	/**
	 * Fixed by the constructor. It decides whether the data tab gets the plan row, and whether the
	 * plan id is read from the combo or from saveIDplan.
	 */
	private boolean verPlan;
	/**
	 * Keeps the plan id between setRegistroAEditar and getRegistroEditado when the combo is
	 * hidden, so the record still gets a plan id written on save.
	 */
	private int saveIDplan;

	private JPanel panelNivelAudio = null;
	private JSlider sldAudioIn = null;
	private JSlider sldAudioOut = null;
	private JTabbedPane tabPanel;
	private PanelControles pnlDatos;
	private PanelControles pnlAudio;

public CtrlEditModuloGSM(boolean verPlanModulo)
{
    super(new RegModuloGSM());
    // Must be assigned before getTabPanel runs, because getPnlDatos reads verPlan only once, when
    // it first builds the data panel.
    verPlan=verPlanModulo;
    soloUnTab(getTabPanel());
}
private JTabbedPane getTabPanel()
{
    if (tabPanel==null) {
        tabPanel=new JTabbedPane(SwingConstants.TOP,0);
        //.- para NO seleccionar dando click sobre los tabs
        tabPanel.setFocusable(false);
        tabPanel.setFont(Cons.Letra_DefaultBold);
        tabPanel.addTab("M\u00f3dulo GSM",null,getPnlDatos(),null);
        tabPanel.addTab("Audio",null,getPnlAudio(),null);
        //.- Tamaño inicial
        tabPanel.setPreferredSize(new Dimension(400,300));
    }
    return tabPanel;
    }
@Override
    public Container getContainerMain()
    {
        return getTabPanel();
    }
//{{{ pnlDatos
private JPanel getPnlDatos()
{
    if (pnlDatos==null)
    {
        pnlDatos=new PanelControles();
        pnlDatos.addCompAGrilla(new LabelBold("Nombre:"), getTxtNombre());
        // Insets are top, left, bottom, right. The zero bottom here applies to the two checkbox
        // rows added next, and the following assignment restores a 5-pixel bottom for the plan
        // row.
        pnlDatos.grilla.insets=new Insets(5,10,0,10);
        pnlDatos.addCompAGrillaCol2(getChkHabilitado());
        pnlDatos.addCompAGrillaCol2(getChkSms());
        pnlDatos.grilla.insets=new Insets(5,10,5,10);
        if (verPlan) pnlDatos.addCompAGrilla("Plan:", getCbPlan());
        }
    return pnlDatos.lamina;
}
//}}}
//{{{ pnlAudio
private JPanel getPnlAudio()
{
    if (pnlAudio==null)
    {
        pnlAudio=new PanelControles();
        pnlAudio.addCompAGrillaDobleAncho(getPanelNivelAudio());
        }
    return pnlAudio.lamina;
}
//}}}
private void setChkHabilitado(Boolean habilitado) {
    getChkHabilitado().setSelected(habilitado);
    }
private void setTxtNombre(String nombre) {
    getTxtNombre().setText(nombre);
    }
/**
 * This method initializes jTextField
 *
 * @return javax.swing.JTextField
 */
@Override
    public EditTexto260 getTxtNombre() {
        if (txtNombre == null) {
            txtNombre = new EditTexto260();
        }
        return txtNombre;
    }
/**
 * This method initializes chkHabilitado
 *
 * @return javax.swing.JCheckBox
 */
public Check getChkHabilitado() {
    if (chkHabilitado == null)
        chkHabilitado = new CheckBold("M\u00f3dulo habilitado");
    return chkHabilitado;
}
/**
 * Lista desplegable con los planes contratados
 */
public ComboPlanes getCbPlan()
{
    if (cbPlan == null)
        cbPlan = new ComboPlanes(true);
    return cbPlan;
}
/**
 * Set data
 * @param elemento
 */
@Override
    public void setRegistroAEditar(RegModuloGSM elemento)
    {
        this.regEditado=elemento;
        setTxtNombre(elemento.getNombre());
        setChkHabilitado(elemento.isHabilitado);
        setChkSms(elemento.isSMS);
        //.- plan, si corresponde
        if (!Cons.EsVistaGatewayVoip())
        {
        // Only reached outside the gateway VoIP view; in that view neither the combo nor
        // saveIDplan is touched. With the combo shown, the stored id selects its item; otherwise
        // the id is parked in saveIDplan for getRegistroEditado.
        if (verPlan)
            getCbPlan().seleccionarItem(elemento.getID_Plan_Contratado());
        else {
            saveIDplan=elemento.getID_Plan_Contratado();
            }
        }
        //.- audio
        getSldAudioIn().setValue(elemento.nivelAudioIn);
        getSldAudioOut().setValue(elemento.nivelAudioOut);
    }
/**
 * Get data
 * @param elemento
 */
@Override
    public RegModuloGSM getRegistroEditado(RegModuloGSM elemento)
    {
        elemento.isHabilitado=getChkHabilitado().isSelected();
        elemento.isSMS=getChkSms().isSelected();
        //.- plan, si corresponde
        if (!Cons.EsVistaGatewayVoip())
        {
        // The combo yields the plan's display string, which dameElIddelPlan turns back into an id.
        // When the combo is hidden, the id saved at load time is written back instead.
        if (verPlan)
            elemento.setID_Plan_Contratado(elemento.dameElIddelPlan((String)getCbPlan().getSelectedItem()));
        else {
            elemento.setID_Plan_Contratado(saveIDplan);
            }
        }
        //.- audio
        elemento.nivelAudioIn = getSldAudioIn().getValue();
        elemento.nivelAudioOut = getSldAudioOut().getValue();
        return elemento;
    }
/**
 *
 * @param sMS
 */
private void setChkSms(boolean sMS)
{
    getChkSms().setSelected(sMS);
}
@Override
public RegModuloGSM getInstancedeT()
{
    return new RegModuloGSM();
}
private Check getChkSms()
{
    if (chkSms==null)
        chkSms=new Check("Puede enviar SMS");
    return chkSms;
}
/***
 * Slider para controlar el nivel de audio de entrada
 *
 * @return JSlider
 */
 private JSlider getSldAudioIn(){
    if (sldAudioIn==null) {
      // Both audio sliders are made by crearSlider(0,14,7), and their integer values go straight
      // into nivelAudioIn and nivelAudioOut on save.
      sldAudioIn = crearSlider(0,14,7);
    }
    return sldAudioIn;
 }
/***
 * Slider para controlar el nivel de audio de salida
 *
 * @return JSlider
 */
 private JSlider getSldAudioOut(){
    if (sldAudioOut==null) {
      sldAudioOut = crearSlider(0,14,7);
    }
    return sldAudioOut;
 }
private JPanel getPanelNivelAudio() {
    if (panelNivelAudio==null) {
        // The two addCompASubPanel calls that follow place their label and slider rows inside this
        // titled sub-panel.
        panelNivelAudio = crearSubPanel("Nivel de audio");
        addCompASubPanel(new LabelBold("Entrante"),getSldAudioIn());
        addCompASubPanel(new LabelBold("Saliente"),getSldAudioOut());
    }
    return panelNivelAudio;
}
@Override
    public String getAyudaDialogo()
{
    return "gsm";
}
}
