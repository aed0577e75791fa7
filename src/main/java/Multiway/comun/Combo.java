/*
 * String combo box in the shared font that reports selections and typed edits through two
 * EventoSimple callbacks. A selection fires evCambioSel later on the Swing event thread, typed
 * keys fire evCambioEdit at once, and freeAll drops both. The selection and reading helpers assume
 * a DefaultComboBoxModel. They fall back to the first item or to empty text instead of failing.
 */
package Multiway.comun;

import Multiway.Cons;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

public class Combo extends JComboBox<String> implements Liberable
{
   private static final long serialVersionUID = 1L;
   
   public EventoSimple evCambioSel = null;
   public EventoSimple evCambioEdit = null;
   
   public Combo()
   {
       super();
       setFont( Cons.Letra_Default );
       addItemListener(
                new ItemListener()
                {
                    @Override
			        public void itemStateChanged( ItemEvent e )
                    {
                   		 // Only SELECTED events notify. The DESELECTED event Swing sends for the
                   		 // previous item is ignored, so one change gives one callback.
                   		 if( e.getStateChange( ) == ItemEvent.SELECTED )
                			 notificoCambio();
                    }
                }
            );
   }

   public Combo( String[] strs )
   {
       super( strs );
       setFont( Cons.Letra_Default );
       addItemListener(
                new ItemListener()
                {
                    @Override
			        public void itemStateChanged( ItemEvent e )
                    {
                   		 if( e.getStateChange( ) == ItemEvent.SELECTED )
                			 notificoCambio();
                    }
                }
            );
   }
   
   public void freeAll()
   {
	   evCambioSel = null;
	   evCambioEdit = null;
   }
   
   public void setDimension150() 
   {
	   setPreferredSize( Cons.dimCombo150 );
	   setMaximumSize( Cons.dimCombo150 );
	   setMinimumSize( Cons.dimCombo100 );
   }
   
   public void setDimension250() 
   {
	   setPreferredSize( Cons.dimCombo250 );
	   setMaximumSize( Cons.dimCombo250 );
	   setMinimumSize( Cons.dimCombo100 );
   }
   
   public void avisarCambio( EventoSimple ev )
   {
	   evCambioSel = ev;
   }
   
   public void notificoCambio()
   {
	   if( evCambioSel != null )
	   {
		   SwingUtilities.invokeLater( new Runnable()
		   {
			@Override
			public void run()
			{
				// Checked again inside the deferred task because freeAll can clear the callback
				// before the task runs.
				if( evCambioSel != null ) evCambioSel.evento();
			}
	   });
	   }   
   }

   public int getItemPos( Object o )
   {     
       // The cast assumes a DefaultComboBoxModel, and -1 means the object is not in the list.
       DefaultComboBoxModel<String> modelo = (DefaultComboBoxModel<String>)getModel( );

       return modelo.getIndexOf( o );
   }
   
   @Override
   public void setSelectedItem( Object o )
   {     
       DefaultComboBoxModel<String> modelo = (DefaultComboBoxModel<String>)getModel( );

       int idx = modelo.getIndexOf( o );
       // An unknown value selects the first item instead. For example, setSelectedItem("x") on the
       // items "a" and "b" selects "a".
       if( idx<0 )
       {
	       o = modelo.getElementAt( 0 );
       }
       modelo.setSelectedItem( o );
   }


   public String getSelAsString( )
   {
       String txt = "";
       try
       {
          // An editable combo reads its editor, so text that was typed but not yet committed is
          // returned. Any cast or lookup failure is swallowed and yields the empty string.
          if( isEditable( ) )
        	  txt = (String)getEditor( ).getItem( );
          else
        	  txt = (String)getSelectedItem( );
          if( txt == null ) txt="";
       }
       catch( Exception e1 )
       {
       }

       return txt;
   }

   @SuppressWarnings("unchecked")
   public void setSelAsString( String txt )
   {
       try
       {
           DefaultComboBoxModel<String> modelo = (DefaultComboBoxModel<String>)getModel( );
           int idx = modelo.getIndexOf( txt );
           // Text not in the list goes only into the editor, shown as typed text, and is not added
           // to the items.
           if( idx<0 )
        	   getEditor( ).setItem( txt );
           else
           {
	           modelo.setSelectedItem( txt );
	           // Already selected gives no change event, so the editor would keep older text.
	           if( isEditable( ) ) getEditor( ).setItem( txt );
           }
       }
       catch( Exception e1 )
       {
       }
   }   
   
   public void notificarCambioEdit( EventoSimple evchedit )
   {
	   evCambioEdit = evchedit;
	   // Each call adds one more key listener, and every listener calls the latest stored
	   // callback. Calling this twice therefore fires the callback twice per key release.
	   getEditor().getEditorComponent().addKeyListener( 
			   new KeyListener()
	   		   {

				@Override
				public void keyTyped(KeyEvent e)
				{
				}

				@Override
				public void keyReleased(KeyEvent e)
				{
					// Fires on key release, when the editor text already includes the typed
					// character. Arrows and other keys that do not edit fire it as well.
					if( evCambioEdit!=null )
						evCambioEdit.evento();
				}

				@Override
				public void keyPressed(KeyEvent e)
				{
				}   		   
	   });
   }
}
