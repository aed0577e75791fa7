/*
 * Base for record combos, set to the 150 size preset. It has empty hooks for content, refresh, ID
 * lookup and selection by ID, which subclasses override. NADA is a shared placeholder text.
 */
package Multiway.comun;

import java.util.Vector;

public class ComboClaseBase extends Combo
{
   private static final long serialVersionUID = 1L;

   public static final String NADA = "-";
   
   public ComboClaseBase()
   {
       super( );
       setDimension150();
   }

   public Vector<String> getContenido()
   {
	   return null;
   }
   
   protected void refrescar()
   {
   }
   
   public int devolveID()
   {
     return 0;
   }

   public void seleccionarItem( int id1 )
   {
   }

   public void seleccionarItem( int id1, int id2 )
   {
   }

   public Vector<Integer> devolveIDMULTI()
   {
	   return null;
   }
}
