/*
 * Table cell editor for HH:mm times. The shown value goes into an EditNumericoClaseBase field. On
 * commit the typed digits are padded into a time, parsed, capped at 23:59 and reformatted. Editing
 * starts on a double click or on any event that is not a mouse event.
 */
package Multiway.comun;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class CellEditorHora extends AbstractCellEditor
  implements TableCellEditor
{
  private static final long serialVersionUID = 1L;
  private EditNumericoClaseBase celda = new EditNumericoClaseBase( 5, ':' );
  private DateFormat hora = new SimpleDateFormat( "HH:mm" );

  public CellEditorHora()
    {
    }

    public Component getTableCellEditorComponent(
        JTable table,
        Object    value,
        boolean   isSelected,
        int       row,
        int       column
    )
    {
        // The cast assumes the column holds Strings, and null shows an empty field. Selecting all
        // lets the first keystroke replace the old time.
        if (value != null)
        	celda.setText( (String)value );
        else 
        	celda.setText( "" );
        celda.selectAll();
        
        return celda;
    }

    public void cancelCellEditing()
    {
    	super.cancelCellEditing();
    }

    public Object getCellEditorValue()
    {
    	String v = celda.getText();
    	int len = v.length();
    	if( len == 0 ) return ""; 
    	// Without a colon, one or two digits are read as hours, and three or four as hours
    	// followed by two minute digits. For example, "9" gives "9:00", "930" gives "9:30" and
    	// "1245" gives "12:45". Five or more digits pass through unchanged.
    	if( v.indexOf( ":" ) < 0 )
    	{
    		// tengo que formatear
    		if( len==1 || len==2 )
    			v = v + ":00";
    		else if( len==3 || len==4 ) 
    			v = v.substring( 0, len-2 ) + ":" + v.substring( len - 2 );
    	}
    	
        try
        {
        	Date max = hora.parse( "23:59" );
        	Date actual = hora.parse( v );
        	
        	// SimpleDateFormat is lenient by default, so out-of-range fields roll over. "24:10"
        	// lands after 23:59 and is capped, while "9:75" comes back as "10:15".
        	if( actual.after( max ) ) return "23:59";
        		else return ( hora.format( actual ) );
        }
        catch( ParseException e1 )
        {
        	// Text that cannot be parsed, such as letters, clears the cell instead of raising an
        	// error.
        	return "";
        }
    }

    public boolean isCellEditable( EventObject anEvent )
    {
        if (anEvent instanceof MouseEvent)
        {
            if( ( (MouseEvent)anEvent ).getClickCount( ) >= 2 )
               return true;
            else
                return false;
        }
        return true;
    }

    // end of isCellEditable( EventObject anEvent )

    public boolean shouldSelectCell( EventObject anEvent )
    {
    	celda.selectAll( );
    	return super.shouldSelectCell( anEvent );
    }

    // end of shouldSelectCell( EventObject anEvent )

    public boolean stopCellEditing( )
    {
        return super.stopCellEditing( );
    }

}
