package Multiway.paneles.conexion;

import Multiway.comun.EditEntero;
import Multiway.comun.EditTexto;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;

import java.awt.KeyboardFocusManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Panel para editar una IPv4 como grupo de 4 campos de 3 caracteres, usando labels Bold para
 * los '.'
 */
public class SubPanelEdicionIP extends JPanel 
{
  private static final long serialVersionUID = 1L;
  
  private EditEntero ip1 = null;
  private EditEntero ip2 = null;
  private EditEntero ip3 = null;
  private EditEntero ip4 = null;
  
  private Label jDot1 = null;
  private Label jDot2 = null;
  private Label jDot3 = null;

  /**
   * Enabling is forwarded to all four fields and to the dot labels, so the whole address greys out
   * together.
   */
  public void setEnabled(boolean enabled) 
  {
    /* A cada control agregado le reenvia el enabled */
    super.setEnabled(enabled);
    for (int i = 0; i < getComponents().length; i++) 
    {
      getComponent(i).setEnabled(enabled);
    }
  }
  
    /**
     * La ip editable como 4 cajas.
     */
    public SubPanelEdicionIP() 
    {
        super();
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        add(getIp1());
        add(getjDot1());
        add(getIp2());
        add(getjDot2());
        add(getIp3());
        add(getjDot3());
        add(getIp4());
    }
    /**
     * 
     * @param newIP
     * @return true si se pudo, false si no era una dirección válida y se limpió
     */
    public boolean setIP( String newIP ) 
    {
        // Every rejected input clears all four fields and returns false, so a partial old address
        // is never left behind.
        if ( newIP == null ) 
        {
            clear();
            return false;
        }
        // desglozar por los puntos en 4 numeros
        StringTokenizer st = new StringTokenizer(newIP, ".");
        // Si no hay 4 tokens no es una IP...
        if (st.countTokens() != 4) 
        {
            clear();
            return false;
        }
        String[] comps = new String[4];
        // Si no forman enteros no es una ip o son mayores a 255
        for (int i = 0; i < 4; i++) 
        {
            int test;
            try 
            {
                comps[i] = st.nextToken();
                test = Integer.parseInt(comps[i]);
                if (test < 0 || test > 255) 
                {
                    clear();
                    return false;
                }
            } catch (Exception ex) 
            {
                clear();
                return false;
            }
        }
        // Cargar los textos
        getIp1().setText(comps[0]);
        getIp2().setText(comps[1]);
        getIp3().setText(comps[2]);
        getIp4().setText(comps[3]);
        return true;
    }

    /**
     * 
     * @return Si no es válida ("") la ip (256 en el editor)
     */
    public String getIP( ) 
    {
        // With a default of 256, any field that reads 256 or more makes the whole address "".
        if ( getIp1().getIntValue(256)>=256 || getIp2().getIntValue(256)>=256 || 
        	getIp3().getIntValue(256) >=256 || getIp4().getIntValue(256)>=256 ) return "";
        // Retornar la ip de 4 partes...
        String nip = getIp1().getIntValue(0) + "." + getIp2().getIntValue(0) + "."
            + getIp3().getIntValue(0) + "." + getIp4().getIntValue(0);
        return nip;
    }

    private void clear()
  {
    getIp1().setText("");
    getIp2().setText("");
    getIp3().setText("");
    getIp4().setText("");
  }
  
  private class SymFocus extends FocusAdapter
  {
    public void focusGained( FocusEvent event )
    {
      Object object = event.getSource();
      // The whole text is selected on focus, so typing replaces the existing part instead of
      // appending to it.
      if ( object == SubPanelEdicionIP.this.getIp1() )
        SubPanelEdicionIP.this.getIp1().selectAll();
      else if ( object == SubPanelEdicionIP.this.getIp2() )
        SubPanelEdicionIP.this.getIp2().selectAll();
      else if ( object == SubPanelEdicionIP.this.getIp3() )
        SubPanelEdicionIP.this.getIp3().selectAll();
      else if ( object == SubPanelEdicionIP.this.getIp4() )
        SubPanelEdicionIP.this.getIp4().selectAll();
    }
  }

  private class SymKey extends KeyAdapter
  {
    public void keyTyped( KeyEvent event )
    {
      Object object = event.getSource();
      // One listener class serves all four fields and routes each key by its source.
      if ( object == SubPanelEdicionIP.this.getIp1() )
        SubPanelEdicionIP.this.processKey( SubPanelEdicionIP.this.getIp1(), event );
      else if ( object == SubPanelEdicionIP.this.getIp2() )
        SubPanelEdicionIP.this.processKey( SubPanelEdicionIP.this.getIp2(), event  );
      else if ( object == SubPanelEdicionIP.this.getIp3() )
        SubPanelEdicionIP.this.processKey( SubPanelEdicionIP.this.getIp3(), event  );
      else if ( object == SubPanelEdicionIP.this.getIp4() )
        SubPanelEdicionIP.this.processKey( SubPanelEdicionIP.this.getIp4(), event  );
    }
  }

  private void avanzarFoco() 
  {
    KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    manager.focusNextComponent();    
  }
  
  // Filtra las teclas de cada campo
  private void processKey( EditTexto tf, KeyEvent event )
  {
    char asc = event.getKeyChar();        
    
    // Solo acepto 0 al 9, el punto y el retroceso, no otras letras
    
    
    // El punto pasa al siguiente campo y no se escribe
    if ( asc=='.' )
    {

      // A dot moves on only from a non-empty field, and the dot itself is never inserted.
      if ( tf.getText().length()>0 ) 
      {
        avanzarFoco();
      }

      event.consume();
			
		} else if ( asc>='0' &&  asc<='9' )
    {
      // si hay 3 ya avanza solo
      if ( tf.getText().length()==2 )     
      {
        avanzarFoco();
      }
    } else if ( asc == '\b' ) 
    // Si esta vacio ir al anterior
		{
      // Backspace in an empty field moves to the previous field with the caret at its end. ip1 has
      // no previous field. Only the tf checks decide, so exactly one move happens.
      if ( tf.getText().length()==0 ) 
      {
        event.consume();
        if ( tf.equals(getIp4()) ) 
        {
          getIp3().requestFocusInWindow();
          getIp3().setCaretPosition( getIp3().getText().length() );
        }
        if ( tf.equals(getIp3()) ) 
        {
          getIp2().requestFocusInWindow();
          getIp2().setCaretPosition( getIp2().getText().length() );
        }
        if ( tf.equals(getIp2()) ) 
        {
          getIp1().requestFocusInWindow();
          getIp1().setCaretPosition( getIp1().getText().length() );
        }
      }
    } else
		{
       // Every other character, including letters, is discarded.
       event.consume();
		}    
  }

  private Label getjDot1() {
    if (jDot1 == null) {
      jDot1 = new LabelBold(" . ");
    }
    return jDot1;
  }

  private Label getjDot2() {
    if (jDot2 == null) {
      jDot2 = new LabelBold(" . ");
    }
    return jDot2;
  }

  private Label getjDot3() {
    if (jDot3 == null) {
      jDot3 = new LabelBold(" . ");
    }
    return jDot3;
  }

    public EditEntero getIp1() {
        if (ip1 == null) {
        	// All four fields share the same limits, a 40-pixel size, and the focus and key
        	// listeners.
        	ip1 = new EditEntero(3,255);
        	ip1.setDimension40();
        	// Al tomar el foco selecciona todo el texto
        	ip1.addFocusListener(new SymFocus() );
        	// Filtrado de teclas y avance entre campos
        	ip1.addKeyListener(new SymKey() );
        }
        return ip1;
    }

    public EditEntero getIp2() {
      if (ip2 == null) {
      	ip2 = new EditEntero(3,255);
      	ip2.setDimension40();
      	ip2.addFocusListener(new SymFocus() );
      	ip2.addKeyListener(new SymKey() );
      }
      return ip2;
    }

    public EditEntero getIp3() {
      if (ip3 == null) {
      	ip3 = new EditEntero(3,255);
      	ip3.setDimension40();
      	ip3.addFocusListener(new SymFocus() );
      	ip3.addKeyListener(new SymKey() );
      }
      return ip3;
    }

    public EditEntero getIp4() {
      if (ip4 == null) {
      	ip4 = new EditEntero(3,255);
      	ip4.setDimension40();
      	ip4.addFocusListener(new SymFocus() );
      	ip4.addKeyListener(new SymKey() );
      }
      return ip4;
    }
}
