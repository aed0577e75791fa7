/*
 * Edits the device's network settings: IP, DNS, STUN, NTP and MAC sub-panels, plus a read-only
 * hint with the dial command for hearing the device IP, shown in one scroll panel under a button
 * bar. Editing is guarded by the padlock button. Cargar_Datos fills the sub-panels and enables the
 * padlock. Pressing it shows a confirmation, and accepting enables the editable sub-panels and
 * disables the padlock. Every sub-panel getter disables its controls again, so any later access
 * re-locks that panel until the next unlock.
 */
package Multiway.paneles.conexion;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Panel de configuracion de la conexion a la red: IP, DNS, STUN, NTP, MAC y
 * el comando para oir la IP del equipo.
 */
public class PanelConexionALaRed extends PanelClaseBase 
{
  private static final long serialVersionUID = 1L;
  private SubPanelIP pnlIP = null;
  private SubPanelDNS pnlDNS = null;
  private SubPanelSTUN pnlSTUN = null;
  private SubPanelNTP pnlNTP = null;
  private SubPanelComoOirIP subPanelComoOirIP = null;
  /**
   * HTML list item added to the unlock prompt. It is rebuilt by cargarTextoConfirmacion on every
   * padlock press and stays empty outside the router view.
   */
  private String textoConfirmacion = "";
  private BarraBotonesGraficos barra;
  private JScrollPane pnlControles;
  
  // Inicializaciones
  public PanelConexionALaRed(  ) 
  {
    // Building the scroll panel creates every sub-panel, including subPanelComoOirIP, which
    // cargarTextoConfirmacion later reads directly without a null check.
    init_barraYcomponente( getBarra() , getPanel() );
  }
  
  
  private JScrollPane getPanel() {
    
    // Built once; later calls return the same scroll pane.
    if ( pnlControles == null )
    {
      // El panel scroll de los componentes
      PanelClaseBase p = new PanelClaseBase();
      p.addComponenteAPanel( getjPanelIP() );
      p.addComponenteAPanel( getjPanelDNS() );
      p.addComponenteAPanel( getjPanelSTUN() );
      p.addComponenteAPanel( getjPanelNTP() );
      p.addComponenteAPanel( getPnlMac() );
      p.addComponenteAPanel( getPnlOirIP() , false , 0);
      p.finComponentesPanel();// Agregar el espacio de extra al final      
      pnlControles = new JScrollPane( p );
      pnlControles.setBorder( BorderFactory.createEmptyBorder() );
    }
    
    return pnlControles;    
    
  }

  @Override
  public void darFoco() {
    // The padlock is enabled only while the panel is locked, so focus goes to it only in that
    // state.
    if ( getBarra().getBtnCandado().isEnabled() )
    {
       getBarra().getBtnCandado().requestFocusInWindow();        
    }
  }
  
  public BarraBotonesGraficos getBarra()
  {
    if ( barra == null ) 
    {
      barra = new BarraBotonesGraficos( BarraBotonesGraficos.BTN_CANDADO_INFORED_AYUDA );
      barra.getBtnCandado().addActionListener( new ActionListener() 
      {
        public void actionPerformed(ActionEvent e) 
        {
          // Rebuilt before the prompt so the hint reflects the outgoing menu as it is right now.
          cargarTextoConfirmacion();
          // Once unlocked, the padlock is disabled, so later presses show no prompt.
          if ( barra.getBtnCandado().isEnabled() )
          {
            String s = "Si modifica la direcci\u00f3n IP, el configurador se cerrar\u00e1 luego de grabar.<br>"+
            "<ul><li>Asegurese de hacerlo cuando no haya comunicaciones VoIP en curso<br>"+
            textoConfirmacion+
            "</ul><br>"+
            "\u00bfConfirma desbloquear?";
            // On acceptance the five editable sub-panels are enabled and the padlock is disabled,
            // leaving the panel unlocked until the next Cargar_Datos.
            Cons.WyesNo(s, "Atenci\u00f3n!" , Cons.dlgUsarAyudaDePanel("panel_conexion_red"), 
            new EventoDialogo() 
            {  public void acepto() 
              {
                // Habilitar los componentes del panel
                getjPanelIP().habilitarPnlDirIP( true );
                // Each getter first disables its panel and then this call enables it, so the net
                // result is enabled.
                getjPanelDNS().habilitarPnlServerDNS( true );
                getjPanelSTUN().habilitarPnlServerSTUN( true );
                getjPanelNTP().habilitarPnlServerNTP( true );
                getPnlMac().habilitarPnlMac( true );
                // Deshabilitar el candado
                barra.getBtnCandado().setEnabled( false );              
              }
            }
            );          
          }       
        }
      });

      barra.getBtnInfoRed().addActionListener( new ActionListener() 
      {
        public void actionPerformed(ActionEvent e) 
        {
          // The loading indicator is turned on before the dialog is queued. If queuing throws, the
          // catch turns it off and reports the error.
          Cons.mostrarCargando( true );
          try 
          {
            // The dialog is constructed later on the Swing event thread, after this listener
            // returns.
            SwingUtilities.invokeLater( new Runnable() {
              public void run() 
              {
                new DialogoEstadoDeLaRed();
              }
            } );   
            
          } catch ( Exception ex ) 
          {
            Cons.mostrarCargando( false );
            Cons.WError( "No se pudo abrir la informaci\u00f3n de red" );
          }
                            
        }});      
    }
    return barra;
  }
  
  // Abstractos
  public void Cargar_Datos() 
  {
    // Loads each sub-panel from the shared data. Because the getters also disable their controls,
    // the panel ends locked, and the padlock is enabled again to allow a new unlock.
    getjPanelDNS().Cargar_Datos();
    getjPanelIP().Cargar_Datos();
    getjPanelSTUN().Cargar_Datos();
    getjPanelNTP().Cargar_Datos();
    getPnlOirIP().Cargar_Datos();
    getPnlMac().Cargar_Datos();
    // Habilitar el candado
    getBarra().getBtnCandado().setEnabled( true );
  }
  public void Grabar_Cambios() 
  {
    // The hear-IP panel is not saved because it only displays a value. As a side effect, the
    // getters disable the fields again while the padlock stays disabled.
    getjPanelDNS().Grabar_Cambios();
    getjPanelIP().Grabar_Cambios();
    getjPanelSTUN().Grabar_Cambios();
    getjPanelNTP().Grabar_Cambios();
    getPnlMac().Grabar_Cambios();
    
  }

  // Secundarios
  public SubPanelIP getjPanelIP() {
    // Disabled on every call, not just on creation, so any access re-locks the IP controls.
    if ( pnlIP == null )
    {
      pnlIP = new SubPanelIP();
      pnlIP.habilitarPnlDirIP( false );
    }    
    pnlIP.habilitarPnlDirIP( false );
    return pnlIP;
  }

  public SubPanelDNS getjPanelDNS() {
    if ( pnlDNS == null )
    {
      pnlDNS = new SubPanelDNS();
      pnlDNS.habilitarPnlServerDNS( false );
    }
    pnlDNS.habilitarPnlServerDNS( false );    
    return pnlDNS;
  }

  public SubPanelSTUN getjPanelSTUN() {
    if ( pnlSTUN == null )
    {
      pnlSTUN = new SubPanelSTUN();
    }
    // As with the other getters, every access disables the STUN controls.
    pnlSTUN.habilitarPnlServerSTUN( false ); 
    return pnlSTUN;
  }

  public SubPanelNTP getjPanelNTP() {
    if (pnlNTP == null) 
    {
      pnlNTP = new SubPanelNTP();
      pnlNTP.habilitarPnlServerNTP( false );
    }
    pnlNTP.habilitarPnlServerNTP( false );
    return pnlNTP;
  }

  // Mini-panel "como oir mi IP".
  public SubPanelComoOirIP getPnlOirIP() {
    if (subPanelComoOirIP == null) {
      subPanelComoOirIP = new SubPanelComoOirIP();
    }
    // Repainted on every access so that label changes from the last search become visible.
    Cons.repintar( subPanelComoOirIP );
    return subPanelComoOirIP;
  }

  // ------------------- Panel MAC
  private SubPanelMAC subPanelMAC = null;

  public SubPanelMAC getPnlMac() {
    if (subPanelMAC == null) {
      subPanelMAC = new SubPanelMAC();
    }
    subPanelMAC.habilitarPnlMac( false );
    return subPanelMAC;
  }

  private void cargarTextoConfirmacion()
  {
    // The hint is only added in router view. It either recommends adding the command or names the
    // dial string found by buscarDiscadoOirIP.
    if ( Cons.EsVistaEnrutador() )
    {
      String cmd_oirip = subPanelComoOirIP.buscarDiscadoOirIP();
      if ( cmd_oirip.equals( SubPanelComoOirIP.NO_IMPLEMENTADO ) )     
      {
        textoConfirmacion = "<li>Se recomienda agregar el comando "+
           "'o\u00edr direcci\u00f3n IP del equipo' al men\u00fa saliente";          
      } else
      {
        textoConfirmacion = "<li>El comando "+cmd_oirip+" le permitir\u00e1 saber el nuevo IP utilizado";
      }        
    } else
    {
      textoConfirmacion = "";
    }
  }

}
