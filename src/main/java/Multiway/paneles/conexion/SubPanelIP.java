/*
 * Edits the device's IP settings, backed by Cons.d.conexionRed: a choice between automatic and
 * manual addressing, plus the IP address, subnet mask and default gateway. Cargar_Datos copies the
 * stored values into the widgets. Grabar_Cambios writes them back, first comparing old and new
 * values so that Cons.CambioConexRed_IP is raised when anything differed. The three labels and
 * edit panels are enabled only while manual addressing is selected and the radios themselves are
 * enabled; the rbAuto handler, Cargar_Datos and habilitarPnlDirIP each apply that rule. Every
 * widget is created lazily by its getter, so the getters are the only place where widgets are
 * built.
 */
package Multiway.paneles.conexion;

import Multiway.Cons;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.Radio;
import Multiway.paneles.PanelClaseBase;

import java.awt.Dimension;

public class SubPanelIP extends PanelClaseBase
{

  private static final long serialVersionUID = 1L;
  // var_begin ---------------------------
  private Radio		   rbAuto;
  private Radio		   rbManual;
  private Label		   etiDirIP;
  private Label		   etiSubRed;
  private Label		   etiPuerta;
  private SubPanelEdicionIP	   txtDirIP;
  private SubPanelEdicionIP	   txtSubRed;
  private SubPanelEdicionIP	   txtPuerta;
  // var_end -----------------------------

  public SubPanelIP()
  {
    super(true);
    this.setBordeBold("Direcci\u00f3n IP");

    addComponenteAPanel(getRbAuto(),true,5);
    addComponenteAPanel(getRbManual(),false,5);

    add2ComponentesAPanel(getEtiDirIP(),getTxtDirIP(),5);
    add2ComponentesAPanel(getEtiSubRed(),getTxtSubRed(),5);
    add2ComponentesAPanel(getEtiPuerta(),getTxtPuerta(),5);
    finComponentesPanel();
  }

  @Override
  public void Cargar_Datos()
  {
    Boolean ipAuto = Cons.d.conexionRed.isObtenerIP;
    String dirIP = Cons.d.conexionRed.direccionIP;
    String subRed = Cons.d.conexionRed.mascaraSubred;
    String puerta = Cons.d.conexionRed.puertaEnlace;

    getRbAuto().setSelected(ipAuto);
    getRbManual().setSelected(!ipAuto);
    // This check stops a load from re-enabling the fields while habilitarPnlDirIP(false) has the
    // whole section switched off.
    if(getRbManual().isEnabled()) {
      getEtiDirIP().setEnabled(!ipAuto);
      getEtiSubRed().setEnabled(!ipAuto);
      getEtiPuerta().setEnabled(!ipAuto);
      getTxtDirIP().setEnabled(!ipAuto);
      getTxtPuerta().setEnabled(!ipAuto);
      getTxtSubRed().setEnabled(!ipAuto);
    }
    getTxtDirIP().setIP(dirIP);
    getTxtPuerta().setIP(puerta);
    getTxtSubRed().setIP(subRed);
  }

  public Radio getRbAuto()
  {
    if(rbAuto == null)
    {
      rbAuto = new Radio("Obtener una direcci\u00f3n autom\u00e1ticamente",false,new EventoSimple() {
        @Override
        public void evento()
        {
          // The handler reads rbManual's selection rather than rbAuto's, so the fields end up
          // enabled exactly when manual addressing is chosen; while the radios are disabled it
          // changes nothing.
          if(getRbManual().isEnabled()) {
            boolean sel = getRbManual().isSelected();

            getEtiDirIP().setEnabled(sel);
            getEtiSubRed().setEnabled(sel);
            getEtiPuerta().setEnabled(sel);
            getTxtDirIP().setEnabled(sel);
            getTxtSubRed().setEnabled(sel);
            getTxtPuerta().setEnabled(sel);
          }
        }
      });
    }
    return rbAuto;
  }

  public Radio getRbManual()
  {
    if(rbManual == null)
    {
      rbManual = new Radio("Utilizar la siguiente direcci\u00f3n IP",false,getRbAuto());
    }
    return rbManual;
  }

  public Label getEtiDirIP()
  {
    if(etiDirIP == null)
    {
      etiDirIP = new Label("       Direcci\u00f3n IP:");
    }
    return etiDirIP;
  }

  public Label getEtiSubRed()
  {
    if(etiSubRed == null)
    {
      etiSubRed = new Label("       M\u00e1scara de subred:");
    }
    return etiSubRed;
  }

  public Label getEtiPuerta()
  {
    if(etiPuerta == null)
    {
      etiPuerta = new Label("       Puerta predeterminada:");
      etiPuerta.setPreferredSize(new Dimension(220,16));
    }
    return etiPuerta;
  }

  public SubPanelEdicionIP getTxtDirIP()
  {
    if(txtDirIP == null)
    {
      txtDirIP = new SubPanelEdicionIP();
      txtDirIP.setBackground(Cons.Mis_Colores.GRIS_PANEL);

    }
    return txtDirIP;
  }

  public SubPanelEdicionIP getTxtSubRed()
  {
    if(txtSubRed == null)
    {
      txtSubRed = new SubPanelEdicionIP();
      txtSubRed.setBackground(Cons.Mis_Colores.GRIS_PANEL);
    }
    return txtSubRed;
  }

  public SubPanelEdicionIP getTxtPuerta()
  {
    if(txtPuerta == null)
    {
      txtPuerta = new SubPanelEdicionIP();
      txtPuerta.setBackground(Cons.Mis_Colores.GRIS_PANEL);
    }
    return txtPuerta;
  }

  @Override
  public void Grabar_Cambios()
  {
    // Must run before the assignments below, because it compares the stored values with the
    // widgets and would find no difference once they were overwritten.
    seModificoElIP();
    Cons.d.conexionRed.isObtenerIP = getRbAuto().isSelected();
    Cons.d.conexionRed.direccionIP = getTxtDirIP().getIP();
    Cons.d.conexionRed.mascaraSubred = getTxtSubRed().getIP();
    Cons.d.conexionRed.puertaEnlace = getTxtPuerta().getIP();
  }

  public void habilitarPnlDirIP(boolean b)
  {
    getRbAuto().setEnabled(b);
    getRbManual().setEnabled(b);
    // With automatic addressing selected, the fields stay disabled even when b is true; b only
    // decides whether the manual fields may be edited.
    if(getRbManual().isSelected()) {
      getEtiDirIP().setEnabled(b);
      getEtiSubRed().setEnabled(b);
      getEtiPuerta().setEnabled(b);
      getTxtDirIP().setEnabled(b);
      getTxtPuerta().setEnabled(b);
      getTxtSubRed().setEnabled(b);
    }
    else {
      getEtiDirIP().setEnabled(false);
      getEtiSubRed().setEnabled(false);
      getEtiPuerta().setEnabled(false);
      getTxtDirIP().setEnabled(false);
      getTxtPuerta().setEnabled(false);
      getTxtSubRed().setEnabled(false);
    }
  }

  private void seModificoElIP()
  {
    if( // (continua) usa aut para el ip pero obt no
    (Cons.d.conexionRed.isObtenerIP != getRbAuto().isSelected())

    // (continua) cambio la dir
    || (!Cons.d.conexionRed.direccionIP.equals(getTxtDirIP().getIP()))

    // (continua) cambio la masc. de subred
    || (!Cons.d.conexionRed.mascaraSubred.equals(getTxtSubRed().getIP()))

    // (continua) cambio la puerta
    || (!Cons.d.conexionRed.puertaEnlace.equals(getTxtPuerta().getIP())))
    {
      Cons.CambioConexRed_IP = true;
    }
  }

}
