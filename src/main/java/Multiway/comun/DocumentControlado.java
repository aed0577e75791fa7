/*
 * Text document that caps insertions at a length limit and can turn inserted text to upper case.
 * When Maximo is zero or more, it accepts only text that keeps the whole content a number no
 * greater than Maximo. Inserts that break a rule are dropped silently.
 */
package Multiway.comun;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DocumentControlado extends PlainDocument
{
   private static final long serialVersionUID = 1L;

   private int limit;
   private boolean toUppercase = false;
   private int Maximo = -1;
   
   public DocumentControlado( int limit )
   {
      super( );
      this.limit = limit;
   }

   public DocumentControlado( int limit, boolean mayusculas )
   {
      this( limit );
      toUppercase = mayusculas;
   }

   public DocumentControlado( int limit, boolean mayusculas, int Maximo )
   {
      this( limit, mayusculas );
      this.Maximo = Maximo;
   }

   @Override
   public void insertString( int offset, String str, AttributeSet attr ) throws BadLocationException
   {
       if( str == null )
           return;

       //---------------------------- para poder escribir con cero adelante 
       {
	       int maxlen = limit;
	       boolean start0 = false;
	       // A leading "0" with the cursor just after it allows one extra character, and the zero
	       // is removed after inserting. Example: limit 2, content "05", typing "3" at offset 1
	       // gives "035", which is then trimmed to "35".
	       if( Maximo >= 0 && getLength( ) > 0 )
	       {
	    	   if( getText(  0, 1 ).equals( "0" ) && offset == 1 )
	    	   {
		    	   start0 = true;
		    	   maxlen++;
	    	   }
	       }
	
	       // The length counts the whole document plus the new text, so a paste that would exceed
	       // the limit is rejected whole rather than cut.
	       if( ( getLength() + str.length( ) ) <= maxlen )
	
	       {
	           if( toUppercase )
	               str = str.toUpperCase( );
	           
	           if( Maximo >= 0 )
	           {
	        	   // pero tambien queremos validar lo escrito sea menor o igual al Maximo
	        	   String aux = getText( 0, getLength( ) );
	        	   // The number is built from the text as it would be after the insert. With
	        	   // Maximo 59 and content "5", typing "9" at the end gives 59 and is kept, while
	        	   // typing "7" at offset 0 gives 75 and is dropped. Non-numeric text makes
	        	   // parseInt throw NumberFormatException to the caller.
	        	   if(	Integer.parseInt(
	        			aux.substring( 0, offset ) + str + aux.substring( offset )
	        	   ) > Maximo ) return;
	           }
	           
	           super.insertString( offset, str, attr );
	           if( start0 ) super.remove( 0, 1 );
	       }
       }
   }	// cuidado con lo que se imprime, por el cero adelante
   //----------------------------------------------------------------------------
   
   public void setIntMaximo( int maxval )
   {
	   // A negative value switches the numeric check off, as the default of -1 does.
	   Maximo = maxval;
   }
}
