/*
 * Table cell renderer for the network status lines. A "<b>" prefix on a cell's own text makes that
 * cell bold. A "<b>" prefix on the row's first column picks a highlighted background, another
 * non-empty first column picks a lighter one, and an empty first column gives white.
 */
package Multiway.paneles.conexion;

import Multiway.Cons;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Define el color de fondo y la letra de las lineas segun el tipo de la
 * primera columna */
 public class RenderLineaInfoRed extends DefaultTableCellRenderer
  {
    private static final long serialVersionUID = 1L;
    
    public RenderLineaInfoRed(  )
    {      
    }
    
    public Component getTableCellRendererComponent( JTable table , Object value ,
            boolean isSelected , boolean hasFocus , int row , int column )
    {      
      // Si comienza con <b> se muestra en negrita:
      String txt = value.toString();
      // For example, "<b>DNS" is shown as "DNS" in the bold font.
      boolean bold = txt.startsWith("<b>");
      if ( bold ) 
      {
        txt = txt.substring(3);
      }
      
      if ( !isSelected )
      {
        // The colour depends on column 0 of the same row, so every cell in a row shares one
        // background.
        String tipo = table.getValueAt( row, 0 ).toString().trim();            
        setForeground(Color.black);
        if ( !tipo.isEmpty() )        
        {
          if ( tipo.startsWith("<b>" ) )
          {
            setBackground( Cons.Mis_Colores.AMARILLO_ARBOL );
          } else
          {
            setBackground( Cons.Mis_Colores.VERDE_MUYCLARO );
          }
                    
        } else
        {
          setBackground( Color.white );
        }                     
                
      }else{
        super.setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
      }        
      this.setText( txt );
      // The font is set on every call because one renderer instance paints all cells and would
      // otherwise keep the previous cell's font.
      if ( bold ) this.setFont(Cons.Letra_DefaultBold);
      else this.setFont(Cons.Letra_Default);
      return this;          
    }
  }
