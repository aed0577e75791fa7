/*
 * Edits the VoIP settings kept in Cons.d.conexionRed: the SIP port, the base RTP port, and two
 * mutually exclusive ways of finding the WAN address, either the dynIP MW service with its
 * password or a plain STUN server. Ticking either check box clears the other through the item
 * listeners, and each check box enables its own text field. The port fields are range-checked on
 * every key release and again on save. The puedegrabarSIP and puedegrabarRTP flags carry the
 * result from verificarMaximoSIP and verificarMaximoRTP to Grabar_Cambios. Loading fills empty
 * stored ports with defaults.
 */
package Multiway.paneles.conexion;

import Multiway.Cons;
import Multiway.comun.Check;
import Multiway.comun.EditEntero;
import Multiway.comun.EditPassword;
import Multiway.comun.EditTexto260;
import Multiway.comun.Label;
import Multiway.paneles.PanelClaseBase;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class SubPanelSTUN extends PanelClaseBase
{

  private static final long	 serialVersionUID = 1L;
  // var_begin ---------------------------
  private Check			 chkSTUN	  = null;
  private EditTexto260	 txtServidorStun	  = null;

  private EditEntero		    txtSIP	   = null;
  private EditEntero		    txtRTP	   = null;
  private Label			    etiRTP	   = null;
  private Label			    etiSIP	   = null;

  // var_end -----------------------------
  private boolean		    puedegrabarSIP;
  /**
   * This flag and puedegrabarSIP are set by verificarMaximoRTP and verificarMaximoSIP. They are
   * false until the first check, but Grabar_Cambios always runs the checks before reading them.
   */
  private boolean		    puedegrabarRTP;
  private Check			    chkDynIP;
  private EditPassword		    txtPassDynIP;

  public SubPanelSTUN()
  {
    super(true);
    this.setBordeBold("Configuraci\u00f3n VoIP - SIP");

    add2ComponentesAPanel(getEtiSIP(),getTxtSIP(),5);
    add2ComponentesAPanel(getEtiRTP(),getTxtRTP(),5);

    add2ComponentesAPanelHfill(getChkDynIP(),getTxtPasswordDynIP(),5);
    add2ComponentesAPanelHfill(getChkSTUN(),getTxtServidorStun(),5);

    finComponentesPanel();
  }

  @Override
  // Cargar datos
  public void Cargar_Datos()
  {
    String pSIP = Cons.d.conexionRed.puertoSIP;
    String pRTP = Cons.d.conexionRed.puertoRTP;

    // ---------------DynIP
    boolean stunDyn = Cons.d.conexionRed.getStunIsDynIP();
    getChkDynIP().setSelected(stunDyn);
    getTxtPasswordDynIP().setPassword(Cons.d.conexionRed.getStunDynIPpassword());
    if(getChkDynIP().isEnabled()) {
      // Guarded like the listeners, so loading while the section is disabled leaves the password
      // field disabled.
      getTxtPasswordDynIP().setEnabled(stunDyn);
    }

    // --------------NormalStun
    boolean stunNormal = Cons.d.conexionRed.getStunIsNormalStun();
    getChkSTUN().setSelected(stunNormal);
    getTxtServidorStun().setText(Cons.d.conexionRed.getStunNormalServer());
    if(getChkSTUN().isEnabled()) {
      getTxtServidorStun().setEnabled(stunNormal);
    }

    // -------------
    if(pSIP.isEmpty()) {
      // An empty stored port shows the default, 5060 for SIP and 4000 for RTP, so saving without
      // edits stores that default.
      getTxtSIP().setText("5060");
    } else {
      getTxtSIP().setText(pSIP);
    }

    if(pRTP.isEmpty()) {
      getTxtRTP().setText("4000");
    } else {
      getTxtRTP().setText(pRTP);
    }

    // Clears any red marking left from an earlier out-of-range entry; the save flags are
    // recomputed on the next save anyway.
    getTxtSIP().setForeground(Color.black);
    getTxtRTP().setForeground(Color.black);
  }

  @Override
  // Guardar Cambios
  public void Grabar_Cambios()
  {

    verificarMaximoSIP();
    verificarMaximoRTP();

    // An out-of-range port is not saved and the stored value stays as it was; for example, typing
    // 70000 leaves puertoSIP unchanged and the field red.
    if(puedegrabarSIP)
      Cons.d.conexionRed.puertoSIP = getTxtSIP().getText();

    if(puedegrabarRTP)
      Cons.d.conexionRed.puertoRTP = getTxtRTP().getText();

    // The dynIP and STUN settings are saved whatever the port checks found.
    Cons.d.conexionRed.setStun(getChkDynIP().isSelected(), getTxtPasswordDynIP().getPassword(), getChkSTUN().isSelected(), getTxtServidorStun().getText());
  }

  public Check getChkSTUN()
  {
    if(chkSTUN == null)
    {
      chkSTUN = new Check("Servidor STUN:");
      chkSTUN.setToolTipText("Determina la direcci\u00f3n WAN usando un servidor STUN");
      chkSTUN.setBackground(Cons.Mis_Colores.GRIS_PANEL);
      chkSTUN.addItemListener(new ItemListener() {

        @Override
        public void itemStateChanged(ItemEvent e)
        {
          if(chkSTUN.isEnabled())
          {
            boolean en = e.getStateChange() == ItemEvent.SELECTED;
            getTxtServidorStun().setEnabled(en);
            // Mutual exclusion: selecting STUN unticks dynIP, whose own listener, while enabled,
            // then disables the password field.
            if(en)
              getChkDynIP().setSelected(false);
          }
        }
      });
    }
    return chkSTUN;
  }

  public Check getChkDynIP()
  {
    if(chkDynIP == null)
    {
      chkDynIP = new Check("<html>Activar servicio <b>dynIP MW</b>:");
      chkDynIP.setToolTipText("Determina la direcci\u00f3n WAN y permite localizar e interconectar Mutiways");
      chkDynIP.setBackground(Cons.Mis_Colores.GRIS_PANEL);
      chkDynIP.addItemListener(new ItemListener() {

        @Override
        public void itemStateChanged(ItemEvent e)
        {
          if(chkDynIP.isEnabled())
          {
            boolean en = e.getStateChange() == ItemEvent.SELECTED;
            getTxtPasswordDynIP().setEnabled(en);
            if(en)
              getChkSTUN().setSelected(false);
          }
        }
      });
    }
    return chkDynIP;
  }

  public EditPassword getTxtPasswordDynIP()
  {
    if(txtPassDynIP == null)
    {
      txtPassDynIP = new EditPassword();
    }
    return txtPassDynIP;
  }

  public EditTexto260 getTxtServidorStun()
  {
    if(txtServidorStun == null)
    {
      txtServidorStun = new EditTexto260();
      txtServidorStun.setDimension250();

    }
    return txtServidorStun;
  }

  private EditEntero getTxtSIP()
  {
    if(txtSIP == null) {
      txtSIP = new EditEntero();
      // Checks the port after every key release so an out-of-range value turns red while typing.
      txtSIP.addKeyListener(new KeyListener() {

        public void keyPressed(KeyEvent e)
        {

        }

        public void keyReleased(KeyEvent e)
        {
          verificarMaximoSIP();
        }

        public void keyTyped(KeyEvent e)
        {

        }

      });

    }
    return txtSIP;
  }

  private EditEntero getTxtRTP()
  {

    if(txtRTP == null)
    {
      txtRTP = new EditEntero();
      txtRTP.addKeyListener(new KeyListener() {

        public void keyPressed(KeyEvent e)
        {

        }

        public void keyReleased(KeyEvent e)
        {
          verificarMaximoRTP();
        }

        public void keyTyped(KeyEvent e)
        {

        }

      });

    }
    return txtRTP;
  }

  public Label getEtiSIP()
  {
    if(etiSIP == null) {
      etiSIP = new Label("Puerto SIP:");
      etiSIP.setPreferredSize(new Dimension(220,16));
    }
    return etiSIP;
  }

  public Label getEtiRTP()
  {
    if(etiRTP == null) {
      etiRTP = new Label("Puerto base RTP:");
    }
    return etiRTP;
  }

  /**
   * Marks the field red and blocks saving when the value exceeds 65535, the largest TCP/UDP port
   * number; with 5060 the field is black and puedegrabarSIP is true.
   */
  private void verificarMaximoSIP()
  {
    // Text that is not a number counts as out of range.
    int numEntero = getTxtSIP().getIntValue(Integer.MAX_VALUE);
    if(numEntero > 65535)
    {
      txtSIP.setForeground(Color.red);
      puedegrabarSIP = false;
    }
    else
    {
      txtSIP.setForeground(Color.black);
      puedegrabarSIP = true;
    }
  }

  /**
   * Same rule as verificarMaximoSIP, applied to the RTP port and puedegrabarRTP.
   */
  private void verificarMaximoRTP()
  {
    // Text that is not a number counts as out of range.
    int numEntero = getTxtRTP().getIntValue(Integer.MAX_VALUE);
    if(numEntero > 65535)
    {
      txtRTP.setForeground(Color.red);
      puedegrabarRTP = false;
    }
    else
    {
      txtRTP.setForeground(Color.black);
      puedegrabarRTP = true;
    }

  }

  // --------------------------------------------------------------
  public void habilitarPnlServerSTUN(boolean b)
  {
    // Enables or disables the whole VoIP section; each text field next to a check box is enabled
    // only when b is true and its box is ticked.
    getEtiRTP().setEnabled(b);
    getEtiSIP().setEnabled(b);
    getTxtRTP().setEnabled(b);

    getChkDynIP().setEnabled(b);
    // This call is overridden just below by the test on the dynIP selection.
    getTxtPasswordDynIP().setEnabled(b);
    if(getChkDynIP().isSelected())
      getTxtPasswordDynIP().setEnabled(b);
    else
      getTxtPasswordDynIP().setEnabled(false);

    getChkSTUN().setEnabled(b);
    getTxtSIP().setEnabled(b);
    if(getChkSTUN().isSelected())
      getTxtServidorStun().setEnabled(b);
    else
      getTxtServidorStun().setEnabled(false);

  }
}
