/*
 * Shows the dial string that makes the device speak its IP. buscarDiscadoOirIP searches the
 * outgoing-menu commands for the matching action and stores both the text and whether to show it
 * in red. getLblip copies that stored state onto the label, so a search must run before the label
 * is refreshed.
 */
package Multiway.paneles.conexion;

import Multiway.Cons;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.datos.RegMenuSaliente;
import Multiway.paneles.PanelClaseBase;

import java.awt.Color;
import java.util.Iterator;

public class SubPanelComoOirIP extends PanelClaseBase
{
  private static final long serialVersionUID = 1L;
  private Label lblComando = null;
  private Label lblip = null;
  private String discadoIP = "";
  /**
   * True while no command was found, which paints the label red.
   */
  private boolean esRojo = false;
  
  public SubPanelComoOirIP(  )
  {
    super(true);
    setBordeBold( "Comando para oir IP" );
    addComponenteAPanel(getLblComando(), false , 5 , true );
    addComponenteAPanel(getLblip(), true , 5 );
    finComponentesPanel();
  }
  
  public void Cargar_Datos()
  {    
    // The search runs before getLblip because that getter only applies the stored text and colour.
    buscarDiscadoOirIP();
    Cons.repintar( getLblip() );
  }
  
  public void Grabar_Cambios()
  {
  }
  
  private Label getLblComando() 
  {
    if ( lblComando == null )
    {
      lblComando = new LabelBold("    ");      
    }
    return lblComando;
  }

  private Label getLblip() 
  {
    if ( lblip == null ) 
    {
      lblip = new LabelBold(  );
      buscarDiscadoOirIP();
    }
    if ( esRojo )
    {
      lblip.setForeground( Color.red );
    } else
    {
      lblip.setForeground( Color.black );
    }    
    lblip.setText( discadoIP );
    return lblip;
  }
  
  /** Texto mostrado cuando no hay comando para oir la IP */
  public static final String NO_IMPLEMENTADO = "### (requiere reiniciar el equipo)";
  public String buscarDiscadoOirIP()
  {    
    // Reset on each call, so the result is NO_IMPLEMENTADO in red unless a matching command is
    // found in router view with a non-empty menu prefix.
    discadoIP = NO_IMPLEMENTADO;
    esRojo = true;
    if ( Cons.EsVistaEnrutador() && 
        !Cons.d.cfgMenuSaliente.menu.isEmpty()  ) 
    {    
      // Recorrer el menu buscando el comando, si existe...
      Iterator iterator = Cons.d.listaDbCmdMenuSale.iterator();
      while ( iterator.hasNext() ) 
      {
        RegMenuSaliente m = (RegMenuSaliente) iterator.next();
        if ( m.Accion.equals("Oir direcci\u00f3n IP del equipo") ) 
        {          
          // The menu prefix is joined with the command's dial digits. For example, prefix "*9" and
          // Discado "4" give "*94".
          discadoIP = Cons.d.cfgMenuSaliente.menu + m.Discado;
          esRojo = false;
          break;
        }
      }
    }
    return discadoIP;
  }
  
  
}
