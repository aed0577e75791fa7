/*
 * Lets the user keep the factory MAC address or enter another one, storing the choice in
 * Cons.d.conexionRed.isOtraMac and OtraMac. Both radios start disabled and only habilitarPnlMac
 * turns them on. After that, the factory label and the edit field are enabled one at a time,
 * according to which radio is selected. Grabar_Cambios checks for a difference before saving and
 * raises Cons.CambioConexRed_MAC.
 */
package Multiway.paneles.conexion;

import Multiway.Cons;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.Radio;
import Multiway.paneles.PanelClaseBase;
import Multiway.paneles.admin.SubPanelEdicionMAC;

import java.awt.Dimension;

public class SubPanelMAC extends PanelClaseBase
{

  private static final long  serialVersionUID = 1L;
  // var_begin ---------------------------
  private Radio		      rbMacEquipo	   = null;
  private Radio		      rbOtroMac	      = null;
  private SubPanelEdicionMAC macCampo	   = null;
  private Label		      lblMAC	      = null;

  // var_end -----------------------------

  public SubPanelMAC()
  {
    super(true);
    this.setBordeBold("Direcci\u00f3n MAC");
    add2ComponentesAPanel(getRbMacEquipo(),getLblMacFabrica(),5);
    add2ComponentesAPanel(getRbOtroMac(),getMacCampo(),5);

    finComponentesPanel();
  }

  private Label getLblMacFabrica()
  {
    if(lblMAC == null) {
      // The factory MAC is shown with colons in place of dashes, so AA-BB-CC-DD-EE-FF reads
      // AA:BB:CC:DD:EE:FF; the text is set once, when the label is first built.
      lblMAC = new Label(Cons.d.regDatosEquipo.getMAC().replace('-',':'),false);
    }
    return lblMAC;
  }

  private SubPanelEdicionMAC getMacCampo()
  {
    if(macCampo == null)
    {
      macCampo = new SubPanelEdicionMAC();
    }
    return macCampo;
  }

  private Radio getRbMacEquipo()
  {
    if(rbMacEquipo == null)
    {
      rbMacEquipo = new Radio("Utilizar MAC de f\u00e1brica",false,new EventoSimple() {
        @Override
        public void evento()
        {
          // Ignored while the radios are disabled, so a disabled section keeps both widgets as
          // habilitarPnlMac left them.
          if(getRbOtroMac().isEnabled())
          {
            boolean sel = getRbOtroMac().isSelected();
            getMacCampo().setEnabled(sel);
            getLblMacFabrica().setEnabled(!sel);
          }
        }
      });
      rbMacEquipo.setEnabled(false);

    }
    return rbMacEquipo;
  }

  private Radio getRbOtroMac()
  {
    if(rbOtroMac == null)
    {
      rbOtroMac = new Radio("Utilizar MAC:",false,getRbMacEquipo());
      rbOtroMac.setEnabled(false);
      rbOtroMac.setPreferredSize(new Dimension(220,18));
      rbOtroMac.setMinimumSize(new Dimension(100,18));
    }
    return rbOtroMac;
  }

  @Override
  public void Cargar_Datos()
  {
    boolean isotraMac = Cons.d.conexionRed.isOtraMac;
    getRbMacEquipo().setSelected(!isotraMac);
    getRbOtroMac().setSelected(isotraMac);
    getMacCampo().setMAC(Cons.d.conexionRed.OtraMac);

  }

  @Override
  public void Grabar_Cambios()
  {
    // Runs before OtraMac is overwritten so the comparison still sees the stored value.
    seModificoElIP();
    Cons.d.conexionRed.OtraMac = getOtraMac();
    Cons.d.conexionRed.isOtraMac = getRbOtroMac().isSelected();
  }

  public void habilitarPnlMac(boolean b)
  {
    getRbMacEquipo().setEnabled(b);
    getRbOtroMac().setEnabled(b);
    if(getRbOtroMac().isSelected())
    {
      getMacCampo().setEnabled(b);
      getLblMacFabrica().setEnabled(false);
    } else
    {
      getMacCampo().setEnabled(false);
      getLblMacFabrica().setEnabled(b);
    }
  }

  /**
   * Empty fields read back as 00-00-00-00-00-00, so an empty stored MAC left untouched stays empty.
   */
  private String getOtraMac()
  {
    String mac = getMacCampo().getMAC();
    if(Cons.d.conexionRed.OtraMac.isEmpty() && mac.equals("00-00-00-00-00-00"))
      return "";
    return mac;
  }

  private void seModificoElIP()
  {
    // Compares through getOtraMac, so an empty stored MAC with an untouched all-zero field counts
    // as unchanged; the flag is only ever set here, never cleared.
    if((Cons.d.conexionRed.isOtraMac != getRbOtroMac().isSelected()) || !Cons.d.conexionRed.OtraMac.equals(getOtraMac()))
    {
      Cons.CambioConexRed_MAC = true;
    }

  }
}
