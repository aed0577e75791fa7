/*
 * Editable combo of server names backed by one static array that every instance shares. Reading
 * the text with getText() also records it in that array, skipping empty text, duplicates and names
 * starting with "[VOIP" in any letter case. reload copies the array into this combo.
 * addVoipsQueRegistran adds bracketed VOIP module types as extra choices.
 */
package Multiway.comun;

import Multiway.datos.RegModuloVOIP;

public class ComboServidor extends Combo
{
   private static final long serialVersionUID = 1L;
   
   public static String []servers = new String [0];
   
   public ComboServidor()
   {
       // The items come from the array as it is at construction. Names added later appear only
       // after reload, because addServidor replaces the array.
       super( servers );
       setEditable( true );
   }
   
   public void reload()
   {
	   removeAllItems();
	   for( int i = 0; i < servers.length; i++ )
	   {
		   addItem( servers[ i ] );
	   }
   }
   
   public void setText( String servidor )
   {
	   setSelAsString( servidor );
   }
   
   public String getText( boolean memorizaserver )
   {
	   // Reads the editor rather than the selection, so typed text is included. The cast assumes a
	   // String item.
	   String serv = (String)getEditor( ).getItem( );
	   
	   if(	memorizaserver ) addServidor( serv );
	   
	   return serv;
   }

   public String getText( )
   {
	   return getText( true );
   }
   
   public static void clearServidores()
   {
	   servers = new String [0];
   }
   
   public static void addServidor( String server )
   {
	   if( !server.isEmpty() && !server.toUpperCase().startsWith( "[VOIP" ) )
	   {
		   int n = servers.length ;
		   if( n > 0 )
		   {
			   for( int i = 0; i < n; i++ )
			   {
			   		if( servers[ i ].equals( server ) ) 
			   			return;
			   }
		   }
		   
		   // The array grows by one copy per new name. For example, {"a","b"} plus "c" becomes a
		   // new {"a","b","c"} assigned to servers.
		   String[] newserv = new String[ n + 1 ];
		   if( n > 0 )
		   {
			   for( int i = 0; i < n; i++ )
			   {
				   newserv[ i ] = servers[ i ];
			   }
		   }
		   newserv[ n ] = server;
		   
		   servers = newserv;
	   }
   }
   
	public static void addVoipsQueRegistran( ComboServidor cbo, ListaRegDB<RegModuloVOIP> lstVOIP, String sinVoip )
	{
		for( RegModuloVOIP v: lstVOIP )
		{
			if( v.registraSIP && !v.getTipo().equals( sinVoip ) )
			{
				String sv = "[" + v.getTipo() + "]";
	            // Each module type is added at most once per combo, judged by getItemPos. Modules
	            // that do not register SIP, or whose type equals sinVoip, are skipped.
	            if( cbo.getItemPos( sv ) < 0 ) cbo.addItem( sv );
			}
		}
	}
   
}
