/*
 * Edits a door-entry (portero) or paging (buscapersonas) module record in a four-tab dialog. Its
 * own controls cover the name, the enabled flag, the call target, the door-opening command and the
 * time limits. The SIP account and audio tabs and the source-IP checkboxes come from an embedded
 * CtrlEditModuloVOIP. setRegistroAEditar copies the account and audio fields of a RegModuloPortero
 * into a scratch RegModuloVOIP and hands it to that editor; getRegistroEditado reads the editor
 * back into the scratch record and copies the same fields into the portero record. In paging mode
 * the call, alert and door fields are neither shown nor written.
 */
package Multiway.paneles.modulos;

import Multiway.Cons;
import Multiway.comun.Check;
import Multiway.config.Datos_de_Configuracion;
import Multiway.comun.CheckBold;
import Multiway.comun.EditEntero;
import Multiway.comun.EditNumTelefono;
import Multiway.comun.EditTexto;
import Multiway.comun.EditTexto260;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.datos.RegModuloPortero;
import Multiway.datos.RegModuloVOIP;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.dialogos.PanelControles;
import Multiway.excepciones.DescontrolExcepcion;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

public class CtrlEditModuloPortero extends ControlesParaEditarReg<RegModuloPortero>
{
private static final long serialVersionUID = 1L;
private boolean esmuestra;

	private EditTexto260 txtNombre = null;
	private Check cbHabilitado = null;
	private Check cbDingDong = null;
	private JTabbedPane tabPanel;
	private PanelControles pnlDatos;
    /**
     * Scratch record shared with ctrlVOIP. It carries the SIP and audio fields in both directions
     * and is reused across every load and save.
     */
    private RegModuloVOIP regVoip=null;
    private CtrlEditModuloVOIP ctrlVOIP=null;
	private PanelControles pnlAdv;
	private EditTexto260 txtLLamarA;
	private EditNumTelefono txtCmdOpen;
	private EditTexto txtAlert;
	private EditEntero txtTiempoOpen;
	private EditEntero txtDuracLlamada;
	private EditEntero txtDuracAudio;
    private JPanel pnlApertura=null;
    private JPanel pnlTiempos=null;
    private JPanel pnlCfgVoip=null;
    /**
     * Fixed at construction. It chooses the first tab's title, which rows are built, and which
     * fields setRegistroAEditar and getRegistroEditado touch.
     */
    private boolean esBuscapersonas;

public CtrlEditModuloPortero(boolean esBuscaper, boolean detalle)
{
    super(new RegModuloPortero());
    // The flag is also stored on the record created by the superclass constructor, so it is set
    // even before any record is loaded.
    esBuscapersonas=esBuscaper; regEditado.EsBuscaPersonas=esBuscaper;
    esmuestra=detalle;
    regVoip=new RegModuloVOIP();
    regVoip.EsExtensionVoip=true;
    // Must exist before getTabPanel, because the SIP and Audio tabs are panels owned by this
    // embedded editor.
    ctrlVOIP=new CtrlEditModuloVOIP(false,CtrlEditModuloVOIP.EDV_PORTERO,detalle);
    soloUnTab(getTabPanel(),esmuestra);
}
private JTabbedPane getTabPanel()
{
    if (tabPanel==null)
    {
        tabPanel=new JTabbedPane(SwingConstants.TOP,0);
        //.- para NO seleccionar dando click sobre los tabs
        tabPanel.setFocusable(false);
        tabPanel.setFont(Cons.Letra_DefaultBold);
        tabPanel.addTab(esBuscapersonas ? "Buscapersonas":"Portero VoIP",null,getPnlDatosPortero(),null);
        tabPanel.addTab("Cuenta SIP",null,ctrlVOIP.getPnlSIP(),null);
        tabPanel.addTab("Audio",null,ctrlVOIP.getPnlAudio(),null);
        tabPanel.addTab("Avanzado",null,getPnlAvanzado(),null);
        //.- Tamaño inicial
        tabPanel.setPreferredSize(new Dimension(400,300));
    }
    return tabPanel;
}
//{{{ pnlDatos
private JPanel getPnlDatosPortero()
{
    if (pnlDatos==null)
    {
        pnlDatos=new PanelControles();
        pnlDatos.addCompAGrilla(new LabelBold("Nombre:"), getTxtNombre());
        pnlDatos.addCompAGrillaCol2(getChkHabilitado());
        pnlDatos.addCompAGrillaDobleAncho(new Label(" "));
        // Paging modules get only the name, the enabled checkbox and a blank spacer row; the call
        // target and door-opening panel are left out.
        if (!esBuscapersonas)
        {
        pnlDatos.addCompAGrilla("LLamar a:", getTxtLLamarA());
        pnlDatos.addCompAGrillaDobleAncho(getPnlApertura());
        }
    }
    return pnlDatos.lamina;
}
//}}}
private JPanel getPnlApertura()
{
    if (pnlApertura==null)
    {
         pnlApertura=crearSubPanel("Apertura de puerta");
         addCompASubPanel(new Label("Comando:"),getTxtCmdOpen().getEditConAyuda());
         // The duration is in tenths of a second, as the label says: a value of 15 means 1.5
         // seconds.
         addCompASubPanel(new Label("Duraci\u00f3n:"),getTxtTiempoOpen().getEditConLabel(" segundos/10"));
    }
    return pnlApertura;
}
//{{{ pnlAdv
public JPanel getPnlAvanzado()
{
    if (pnlAdv==null)
    {
        pnlAdv=new PanelControles();
        pnlAdv.addCompAGrillaDobleAncho(getPnlCfgVoip());
        pnlAdv.addCompAGrillaDobleAncho(getPnlTiempos());
        pnlAdv.addCompAGrillaCol2(getChkDingDong());
    }
    return pnlAdv.lamina;
}
private JPanel getPnlCfgVoip()
{
    if (pnlCfgVoip==null)
    {
         pnlCfgVoip=crearSubPanel("VoIP");
         // These two checkboxes belong to ctrlVOIP, so their values reach the record through
         // regVoip rather than through fields of this class.
         addCompASubPanelDobleAncho(ctrlVOIP.getChkValidarIPOrigen());
         addCompASubPanelDobleAncho(ctrlVOIP.getChkForzarIPLAN());
         if (!esBuscapersonas)
         addCompASubPanel(new LabelBold("Alert-Info:"),getTxtAlert());
    }
    return pnlCfgVoip;
}
private JPanel getPnlTiempos()
{
    if (pnlTiempos==null)
    {
         pnlTiempos=crearSubPanel("Tiempos m\u00e1ximos");
         if (!esBuscapersonas)
         addCompASubPanel(new Label("Llamada del timbre:"),getTxtDuracLlamada().getEditConLabel(" segundos"));
         addCompASubPanel(new Label("Comunicaci\u00f3n:"),getTxtDuracAudio().getEditConLabel(" segundos"));
    }
    return pnlTiempos;
}
public EditTexto getTxtAlert()
{
    if (txtAlert==null) {
        txtAlert=new EditTexto();
    }
    return txtAlert;
}
private EditEntero getTxtTiempoOpen()
{
    if (txtTiempoOpen==null) {
        txtTiempoOpen=new EditEntero();
        txtTiempoOpen.setToolTipText("Tiempo que dura la apertura de la cerradura, en segundos/10");
    }
    return txtTiempoOpen;
}
private EditEntero getTxtDuracLlamada()
{
    if (txtDuracLlamada==null) {
        txtDuracLlamada=new EditEntero();
        txtDuracLlamada.setToolTipText("Tiempo m\u00e1ximo de llamada del portero cuando presionan el timbre, en segundos");
    }
    return txtDuracLlamada;
}
private EditEntero getTxtDuracAudio()
{
    if (txtDuracAudio==null) {
        txtDuracAudio=new EditEntero();
        txtDuracAudio.setToolTipText("Tiempo m\u00e1ximo de comunicaci\u00f3n con el portero, en segundos");
    }
    return txtDuracAudio;
}
//}}}
/**
 * This method initializes jTextField
 *
 * @return EditTexto260
 */
public EditTexto260 getTxtLLamarA()
{
    if (txtLLamarA==null)
    {
        txtLLamarA=new EditTexto260();
        txtLLamarA.setDimensionDefault();
        }
    return txtLLamarA;
    }
public EditNumTelefono getTxtCmdOpen()
{
    if (txtCmdOpen==null)
        txtCmdOpen=new EditNumTelefono();
    return txtCmdOpen;
    }
@Override
    public Container getContainerMain()
    {
        return getTabPanel();
    }
/**
 * Según el tipo de portero, (buscapersonas o portero eléctrico)
 * habilitar los codecs y el audio entrante
 */
private void habilitarBuscaPers()
{
    // In the quick view nothing is changed. Otherwise, for a paging module en is false, which
    // disables the codec panel with its children and the incoming-audio label and control; a door
    // module enables them again.
    if (!es_vista_rapida)
    {
        boolean en = !esBuscapersonas;
        Container a=ctrlVOIP.getPanelCodecs();
        habilitarComponentesDeContainer(a,en);
        a.setEnabled(en);
        ctrlVOIP.getLblAudioEntrante().setEnabled(en);
        ctrlVOIP.getVolAudioEntrante().setEnabled(en);
    }
}
private void setChkHabilitado(boolean habilitado)
{
    getChkHabilitado().setSelected(habilitado);
    }
private void setTxtNombre(String nombre)
{
    getTxtNombre().setText(nombre);
    }
/**
 * Campo de texto para el nombre del módulo
 *
 * @return editTexto260
 */
@Override
    public EditTexto260 getTxtNombre()
    {
        if (txtNombre==null)
        {
            txtNombre=new EditTexto260();
            txtNombre.setDimension250();
        }
        return txtNombre;
    }
public Check getChkDingDong()
{
  if (cbDingDong==null)
    cbDingDong=new CheckBold("Sonido ding-dong");
  return cbDingDong;
}
public Check getChkHabilitado()
{
    if (cbHabilitado==null)
        cbHabilitado=new CheckBold("M\u00f3dulo habilitado");
    return cbHabilitado;
}
@Override
    public RegModuloPortero getInstancedeT()
{
    return new RegModuloPortero();
}
/**
 * Set data
*/
@Override
public void setRegistroAEditar(RegModuloPortero elemento)
{
    regEditado=elemento;
    //.- Módulo
    setTxtNombre(elemento.getNombre());
    setChkHabilitado(elemento.Habilitado);
    getChkDingDong().setSelected(elemento.playDingDong);
    // Runs on every load, so the codec and incoming-audio controls follow the module type each
    // time the editor is filled.
    habilitarBuscaPers();
    getTxtDuracAudio().setIntValue(elemento.tMaxAudio);
    // For a paging module these controls keep whatever they held. This matches getRegistroEditado,
    // which does not write these fields for that type.
    if (!esBuscapersonas)
    {
    getTxtAlert().setText(elemento.getAlertinfo());
    getTxtDuracLlamada().setIntValue(elemento.tMaxLlama);

    getTxtLLamarA().setText(elemento.getNumeroLlama());
    //.- Apertura
    getTxtCmdOpen().setText(elemento.getComandoAbrir());
    getTxtTiempoOpen().setIntValue(elemento.tiempoAbrir);
    }
    //.- Cuenta
    regVoip.setServidor(elemento.getServidor());
    regVoip.setNombreUsuario(elemento.getNombreUsuario());
    regVoip.setAuthUsuario(elemento.getAuthUsuario());
    regVoip.setContraseña(elemento.getContraseña());
    regVoip.setProxy(elemento.getProxy());
    regVoip.CodecSalida=elemento.CodecSalida;
    regVoip.registraSIP=elemento.registraSIP;
    regVoip.usarSoloSiRegistra=elemento.usarSoloSiRegistra;
    regVoip.soloIPsconocidos=elemento.soloIPsconocidos;
    regVoip.forzarContIPLAN=elemento.forzarContIPLAN;
    //.- Audio
    regVoip.nivelAudioIn   = elemento.nivelAudioIn;
    regVoip.nivelAudioOut  = elemento.nivelAudioOut;
    //.- Editar
    ctrlVOIP.es_vista_rapida=this.es_vista_rapida;
    ctrlVOIP.setRegistroAEditar(regVoip);
}
/**
 * Get data
*/
@Override
public RegModuloPortero getRegistroEditado(RegModuloPortero elemento) throws DescontrolExcepcion
{
    //.- Módulo
    elemento.setNombre(getTxtNombre().getText());
    elemento.Habilitado=getChkHabilitado().isSelected();
    elemento.EsBuscaPersonas=esBuscapersonas;
    elemento.playDingDong=getChkDingDong().isSelected();
    //.- Cuenta
    ctrlVOIP.getRegistroEditado(regVoip);
    elemento.setServidor(regVoip.getServidor());
    elemento.setNombreUsuario(regVoip.getNombreUsuario());
    elemento.setAuthUsuario(regVoip.getAuthUsuario());
    elemento.setContraseña(regVoip.getContraseña());
    elemento.setProxy(regVoip.getProxy());
    elemento.CodecSalida=regVoip.CodecSalida;
    elemento.registraSIP=regVoip.registraSIP;
    elemento.usarSoloSiRegistra=regVoip.usarSoloSiRegistra;
    elemento.soloIPsconocidos=regVoip.soloIPsconocidos;
    elemento.forzarContIPLAN=regVoip.forzarContIPLAN;
    //.- Audio
    elemento.nivelAudioIn  = regVoip.nivelAudioIn;
    elemento.nivelAudioOut = regVoip.nivelAudioOut;
    // Read through getIntValue with the configuration constant DEF_T_AUDIO_PORT. The call-time and
    // door-time fields below use their own constants in the same way.
    elemento.tMaxAudio=getTxtDuracAudio().getIntValue(Datos_de_Configuracion.DEF_T_AUDIO_PORT,10);
    if (!esBuscapersonas)
    {
    //.- Portero
    elemento.setAlertinfo(getTxtAlert().getText());
    elemento.tMaxLlama=getTxtDuracLlamada().getIntValue(Datos_de_Configuracion.DEF_T_LLAMA_PORT,10);

    elemento.setNumeroLlama(getTxtLLamarA().getText());
    //.- Apertura
    elemento.setComandoAbrir(getTxtCmdOpen().getText());
    elemento.tiempoAbrir=getTxtTiempoOpen().getIntValue(Datos_de_Configuracion.DEF_T_ABRIR_PUERTA,1);
    }
    return elemento;
}
@Override
    public String getAyudaDialogo() {
        // The help key depends on the module type, and the tab panel is passed to getAyudaTab
        // along with it.
        if (esBuscapersonas) return getAyudaTab(getTabPanel(),"buscapersonas");
        return getAyudaTab(getTabPanel(),"portero");
    }
}
