/*
 * Swing button in the shared default or bold font. When usaEnableEspecial is set, ordinary
 * setEnabled calls are ignored and only setEnabledEspecial changes the enabled state, so the owner
 * alone decides when it is active.
 */
package Multiway.comun;

import Multiway.Cons;

import javax.swing.JButton;

public class Boton extends JButton
{
   private static final long serialVersionUID = 1L;
   
   public Boton()
   {
       this( "" );
   }

   public Boton( String texto)
   {
      this( texto, false );
   }

   public Boton( String texto, boolean bold )
   {
      super( texto );
      if( bold ) setFont( Cons.Letra_DefaultBold );
         else setFont( Cons.Letra_Default );
   }
   
   public boolean usaEnableEspecial = false;
  
   @Override
   public void setEnabled( boolean enable )
   {
       if( !usaEnableEspecial )
    	   super.setEnabled( enable );
   }
   
   public void setEnabledEspecial( boolean enable )
   {
       super.setEnabled( enable );
   }
}
