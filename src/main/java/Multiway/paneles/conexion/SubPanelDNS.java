/*
 * Edits the DNS servers: a pair of radios chooses automatic or manual, and two IP editors hold the
 * preferred and alternate servers. Cargar_Datos reads Cons.d.conexionRed into the controls, and
 * Grabar_Cambios writes them back. habilitarPnlServerDNS locks or unlocks the radios. The editors
 * follow the manual radio, but only while the radios themselves are enabled.
 */
package Multiway.paneles.conexion;

import Multiway.Cons;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.Radio;
import Multiway.paneles.PanelClaseBase;

import java.awt.Dimension;

public class SubPanelDNS extends PanelClaseBase
{
  private static final long serialVersionUID = 1L;
  
  private Radio rbManual;
  private Radio rbAuto;
  private Label etiDNSPref;
  private SubPanelEdicionIP txtDNSAlt;
  private Label etiDNSAlt;
  private SubPanelEdicionIP txtDNSPref;
  
  public SubPanelDNS(  )
  {
    super( true );
    setBordeBold( "Servidor DNS" ); 
    
    addComponenteAPanel(getRbAuto(), true, 5 );
    addComponenteAPanel(getRbManual(), false, 5);
    add2ComponentesAPanel(getEtiDNSPref(), getTxtDNSPref(),5 );    
    add2ComponentesAPanel(getEtiDNSAlt(), getTxtDNSAlt(),5 );    
    finComponentesPanel();
  }  
  
  public void Cargar_Datos()
  {
    // The two radios are set as opposites from the single isObtenerDNS flag.
    Boolean dnsAuto = Cons.d.conexionRed.isObtenerDNS;
    String dnsPref = Cons.d.conexionRed.dNSPreferido;
    String dnsAlter = Cons.d.conexionRed.dNSAlternativo;
    // Los radio son contrarios...
    rbAuto.setSelected( dnsAuto);
    rbManual.setSelected( !dnsAuto);
    // Activar los otros controles segun la seleccion de rbAuto/manual
    if ( getRbManual().isEnabled() ) {
      getEtiDNSPref().setEnabled( !dnsAuto );
      getEtiDNSAlt().setEnabled( !dnsAuto );
      getTxtDNSPref().setEnabled( !dnsAuto );
      getTxtDNSAlt().setEnabled( !dnsAuto );      
    }
    // Los valores
    getTxtDNSPref().setIP( dnsPref );
    getTxtDNSAlt().setIP( dnsAlter );
  }
  
  private Radio getRbAuto() 
  {
    if ( rbAuto == null )
    {
      // Selection handler: when unlocked, the labels and editors are enabled only while the manual
      // radio is selected.
      rbAuto = new Radio( "Obtener la direcci\u00f3n del servidor DNS autom\u00e1ticamente", false, new EventoSimple() 
      {
        public void evento() 
        {          
          if ( getRbManual().isEnabled() )
          {
            boolean sel = getRbManual().isSelected();
            getEtiDNSPref().setEnabled( sel );
          getEtiDNSAlt().setEnabled( sel );
          getTxtDNSPref().setEnabled( sel );
          getTxtDNSAlt().setEnabled( sel );
          
          }
                  
        }} );
    }
    return rbAuto;
  }

  private Radio getRbManual() {
    if (rbManual == null) {
      rbManual = new Radio( "Usar las siguientes direcciones de servidor DNS", false, getRbAuto() ); 
    }
    return rbManual;
  }
 
  public Label getEtiDNSPref() 
  {
    if ( etiDNSPref == null )
      etiDNSPref = new    Label( "        Servidor DNS preferido:");
    return etiDNSPref;
  }

  /**
   * Editor del servidor DNS preferido
   * @return SubPanelEdicionIP 
   */
  public SubPanelEdicionIP getTxtDNSPref() 
  {
    if ( txtDNSPref == null )
    {
      txtDNSPref = new SubPanelEdicionIP();
      txtDNSPref.setBackground( Cons.Mis_Colores.GRIS_PANEL );      
    }
    return txtDNSPref;
  }

  public Label getEtiDNSAlt()
  {
    if ( etiDNSAlt == null ) 
    {
      etiDNSAlt = new Label( "        Servidor DNS alternativo:");

      etiDNSAlt.setPreferredSize(new Dimension(220,16));
    }
    return etiDNSAlt;
  }

  
  /**
   * Editor del servidor DNS alternativo
   * @return SubPanelEdicionIP 
   */
  public SubPanelEdicionIP getTxtDNSAlt()
  {
    if ( txtDNSAlt == null )
    {
      txtDNSAlt = new SubPanelEdicionIP();
      txtDNSAlt.setBackground( Cons.Mis_Colores.GRIS_PANEL );      
    }
    return txtDNSAlt;
  }

  public void Grabar_Cambios()
  {
    // getIP returns "" when any box of an editor holds no valid value, so an incomplete address is
    // stored as an empty string.
    Cons.d.conexionRed.isObtenerDNS = getRbAuto().isSelected();
    Cons.d.conexionRed.dNSAlternativo = getTxtDNSAlt().getIP();
    Cons.d.conexionRed.dNSPreferido = getTxtDNSPref().getIP();
  }
  
  public void habilitarPnlServerDNS( boolean b ) 
  {
    getRbAuto().setEnabled( b );
    getRbManual().setEnabled( b );
    
    // The editors are only enabled when unlocking with manual selected. With automatic selected
    // they stay disabled whatever b is.
    if ( getRbManual().isSelected() )
    {
      getEtiDNSPref().setEnabled( b );
      getEtiDNSAlt().setEnabled( b );
      getTxtDNSPref().setEnabled( b );
      getTxtDNSAlt().setEnabled( b );
    } else
    {
      getEtiDNSPref().setEnabled(false);
      getEtiDNSAlt().setEnabled(false);
      getTxtDNSPref().setEnabled(false);
      getTxtDNSAlt().setEnabled(false);
    }
  }
  
}
