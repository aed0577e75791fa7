/*
 * Check subclass whose constructors pass the shared bold font in place of the default one, with an
 * optional initial selected state.
 */
package Multiway.comun;

import Multiway.Cons;

public class CheckBold extends Check
{
   private static final long serialVersionUID = 1L;

   public CheckBold( String etiqueta, boolean selected )
   {
	   super( etiqueta, Cons.Letra_DefaultBold, selected );
   }

   public CheckBold( String etiqueta )
   {
       super( etiqueta, Cons.Letra_DefaultBold );
   }

   public CheckBold()
   {
       super( "", Cons.Letra_DefaultBold );
   }
}
