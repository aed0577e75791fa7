/*
 * Toggle button that adds only the shared default font to JToggleButton.
 */
package Multiway.comun;

import Multiway.Cons;

import javax.swing.JToggleButton;

public class BotonOnOff extends JToggleButton
{
   private static final long serialVersionUID = 1L;

   public BotonOnOff()
   {
       this( "" );
   }

   public BotonOnOff( String texto )
   {
      super( texto );
      setFont( Cons.Letra_Default );      
   }
}
