/*
 * Splits a coded string into a one-character type and a name. An empty string gives a blank type,
 * whose internal name is then empty.
 */
package Multiway.comun;

public class ArchivoVoz
{
	private Character tipo;
	private String nombre;

	public ArchivoVoz( String c )
	{
		if( c.length() > 0 )
		{
			tipo = c.charAt(0);
			nombre = c.substring( 1 );
		}
		else
		{
			tipo = ' ';
			nombre = "";
		}
	}

	public String getNombre()
	{
		return nombre;
	}

	public String getNomInterno()
	{
		if( tipo == ' ')
			return "";
		else
			return tipo + nombre;
	}
}
