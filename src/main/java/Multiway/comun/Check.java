/*
 * Checkbox with a chosen font and initial state that forwards each user action to one EventoSimple
 * callback registered through avisarCambio. The callback runs later on the Swing event thread via
 * invokeLater. It therefore runs after the current action event has been fully handled and sees
 * the new selected state.
 */
package Multiway.comun;

import Multiway.Cons;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

public class Check extends JCheckBox
{
   private static final long serialVersionUID = 1L;
   
   private EventoSimple evCambio;
   
   public Check()
   {
       this("", Cons.Letra_Default, false);
   }
   
   public Check(String text)
   {
       this(text, Cons.Letra_Default, false);
   }

   public Check(String text, Font font)
   {
       this(text, font, false);
   }
   
   public Check(String text, boolean selected)
   {
       this(text, Cons.Letra_Default, selected);
   }

   public Check(String text, Font font, boolean selected)
   {
       super(text);
       setFont(font);
       setSelected( selected );
       addActionListener( new ActionListener()
    		   {
          	   		@Override
          	   		public void actionPerformed(ActionEvent e)
					{
       	   			notificoCambio();
					}
    		   }); 
   }

   /**
    * True only when the box is both ticked and enabled, so a disabled but ticked box counts as
    * off.
    */
   public boolean isActive()
   {
       if( isSelected() && isEnabled() )
           return true;
       else
           return false;
   }
   
   /**
    * Replaces any earlier callback, and passing null stops notifications.
    */
   public void avisarCambio( EventoSimple ev )
   {
	   evCambio = ev;
   }
   
   private void notificoCambio()
   {
	   // With no callback registered, nothing is queued.
	   if( evCambio != null )
	   {
		   SwingUtilities.invokeLater( new Runnable()
		   {
			@Override
			public void run()
			{
				evCambio.evento();
			}
	   });
	   }
   }
}
