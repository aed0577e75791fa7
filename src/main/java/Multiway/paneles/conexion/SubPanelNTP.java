/*
 * Edits automatic clock setting, loaded from and saved to Cons.d.conexionRed: a check box that
 * turns NTP on, and the name of the server to use. The server field is editable only when the
 * check box is both enabled and ticked; the item listener, Cargar_Datos and habilitarPnlServerNTP
 * each keep that rule.
 */
package Multiway.paneles.conexion;

import Multiway.Cons;
import Multiway.comun.Check;
import Multiway.comun.EditTexto260;
import Multiway.paneles.PanelClaseBase;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class SubPanelNTP extends PanelClaseBase
{

  private static final long	serialVersionUID	= 1L;
  // var_begin ---------------------------
  private Check	       chkNTP	   = null;
  private EditTexto260	txtServidorNTP    = null;
  // var_end -----------------------------

  SubPanelNTP()
  {
    super(true);
    setBordeBold("Ajuste autom\u00e1tico del reloj");
    
    add2ComponentesAPanelHfill(getChkNTP(),getTxtServidorNTP(),5);
    finComponentesPanel();
  }

  public Check getChkNTP()
  {
    if(chkNTP == null)
    {
      chkNTP = new Check("Servidor NTP:");
      chkNTP.setToolTipText("Ajusta la hora del equipo usando un servidor NTP");
      chkNTP.setBackground(Cons.Mis_Colores.GRIS_PANEL);
      chkNTP.setPreferredSize(new Dimension(220,16));
      chkNTP.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e)
        {
          // While the check box is disabled, ticking it in code (as Cargar_Datos does) leaves the
          // field's enabled state alone.
          if(chkNTP.isEnabled())
          {
            boolean en = e.getStateChange() == ItemEvent.SELECTED;
            getTxtServidorNTP().setEnabled(en);
          }
        }
      });
    }
    return chkNTP;
  }

  public EditTexto260 getTxtServidorNTP()
  {
    if(txtServidorNTP == null)
    {
      txtServidorNTP = new EditTexto260();
      txtServidorNTP.setDimension250();
    }
    return txtServidorNTP;
  }

  @Override
  public void Cargar_Datos()
  {

    // The fields are used directly below instead of through their getters; the constructor has
    // already created them.
    Boolean habilit = Cons.d.conexionRed.isHabilitarNTP;
    String servNTP = Cons.d.conexionRed.servidorNTP;

    // pongo los datos en su sitio
    chkNTP.setSelected(habilit);
    if(getChkNTP().isEnabled()) {
      txtServidorNTP.setEnabled(habilit);
    }
    txtServidorNTP.setText(servNTP);

  }

  @Override
  public void Grabar_Cambios()
  {
    Cons.d.conexionRed.isHabilitarNTP = getChkNTP().isSelected();
    Cons.d.conexionRed.servidorNTP = getTxtServidorNTP().getText();
    // An empty server name always saves NTP as off, whatever the check box shows.
    if(Cons.d.conexionRed.servidorNTP.isEmpty()) {
      Cons.d.conexionRed.isHabilitarNTP = false;
    }
  }

  public void habilitarPnlServerNTP(boolean b)
  {
    getChkNTP().setEnabled(b);
    getTxtServidorNTP().setEnabled(b && getChkNTP().isSelected());
  }
}
