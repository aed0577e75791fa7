/*
 * Combo of voice files taken from the shared list Cons.d.archivosVoz and filtered by a type given
 * at construction. Each entry's first letter is its type. 'U' entries always show, while 'M', 'V'
 * and 'S' show only under MUSICA, VOICEMAIL and SISTEMA respectively. The list shows names without
 * that letter. contenido keeps the matching ArchivoVoz objects so that getSeleccion can map a
 * shown name back to its internal code.
 */
package Multiway.comun;

import Multiway.Cons;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class ComboArchivoVoz extends Combo
{
   private static final long serialVersionUID = 1L;
   public static final int VOICEMAIL = 1;
   public static final int MUSICA = 2;
   public static final int SISTEMA = 3;

   private Vector<ArchivoVoz> contenido = null;
   private Vector<String> filtrado = null;
   private int filtro;
   
   private static final ArchivoVoz VACIO = new ArchivoVoz("");
   
   private static final String locdefault = " [Locución por defecto]";
   private static final ArchivoVoz LOCUDEFECTO = new ArchivoVoz(locdefault);
   private boolean addLocXdefecto = false;

   public ComboArchivoVoz( int tipo, boolean addLocuXDefecto )
   {
       setDimension150();

       addLocXdefecto = addLocuXDefecto;
       filtro = tipo;
       contenido = new Vector<ArchivoVoz>();
       filtrado = getArchivosdeVoz();
       setModel( new DefaultComboBoxModel<String>( filtrado ) );
   }

   public Vector<ArchivoVoz> getContenidos()
   {
	   return contenido;
   }
   
   private Vector<String> getArchivosdeVoz()
   {
	   contenido = new Vector<ArchivoVoz>();
	   Vector<String> lista = new Vector<String>();
	   // The first row is either the default-voice label or a blank entry, and choosing either
	   // makes getSeleccion return an empty string.
	   if( addLocXdefecto )
	   {
		   contenido.add( LOCUDEFECTO );
		   lista.add( locdefault );
	   } else
	   {
		   contenido.add( VACIO );
		   lista.add( "" );
	   }
	   
	   for( String c: Cons.d.archivosVoz )
	   {
		   ArchivoVoz item = new ArchivoVoz( c );
		   // Only entries that pass the type filter are kept, in the same order in both vectors.
		   if( soyTuTipo( c ) )
		   {
		       contenido.add( item );
		       lista.add( item.getNombre() );
		   }
	   }
	   return lista;
   }
   
   private boolean soyTuTipo( String cadena )
   {
	   if( cadena != null )
	   {
		   // Letters other than M, U, V and S fall through to false.
		   switch( cadena.charAt( 0 ) )
		   {
		   case 'M':
			   if( filtro == MUSICA ) return true;
			   return false;
		   case 'U':
			   return true;
		   case 'V':
			   if( filtro == VOICEMAIL ) return true;
			   return false;
		   case 'S':
			   if( filtro == SISTEMA ) return true;
			   return false;
		   }
	   }
	   return false;
   }
   
   public String getSeleccion()
   {
	   String selec = (String)getSelectedItem();
	   for( ArchivoVoz item: contenido )
	   {
		   // The first entry whose display name equals the selected text wins. If two files share
		   // a name but differ in type, the code of the earlier one in the list is returned.
		   if( item.getNombre().equals( selec ) ) return item.getNomInterno();
	   }
	   
	   return "";
   }

   public void setSeleccion( String locucion )
   {
	   // The argument is an internal code: its first letter is dropped and the rest is selected,
	   // so "Mfondo" selects "fondo". A code of one character or less leaves the selection
	   // unchanged. An unknown name selects the first row through Combo.setSelectedItem.
	   if( locucion.length() > 1 ) setSelectedItem( locucion.substring( 1 ) );
   }
}
