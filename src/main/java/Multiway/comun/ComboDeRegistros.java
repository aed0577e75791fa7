/*
 * Combo of records with optional add and edit actions. Items that begin with "[AGREGAR" act as
 * commands. Choosing one opens the subclass's add dialog on a later event-thread turn, then
 * selects the new record or returns to the last real choice. An optional edit button beside the
 * combo opens the edit dialog for the selected record. The button is enabled only while the combo
 * is enabled and devolveID is positive. Subclasses load items in addItemsCombo and may return an
 * Observable from getListado, whose notifications reload the list through refrescar.
 */
package Multiway.comun;

import Multiway.Cons;
import Multiway.dialogos.EventoDialogo;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ComboDeRegistros extends ComboClaseBase implements ItemListener, Observer
{
	private static final long serialVersionUID = 1L;
	
    public static final String AGREGAR = "[AGREGAR";
    
    public static final String AGREGAR_BANDA_HOR = "[AGREGAR Banda Horaria...]";
    public static final String AGREGAR_CARRIER = "[AGREGAR Carrier...]";
    public static final String AGREGAR_CONJ_CARR = "[AGREGAR Conjunto de Carrier...]";
    public static final String AGREGAR_MENU_ENTR = "[AGREGAR Menú Entrante...]";
    public static final String AGREGAR_MOD_FXS = "[AGREGAR FXS...]";
    public static final String AGREGAR_MOD_FXO = "[AGREGAR FXO...]";
    public static final String AGREGAR_MOD_GSM = "[AGREGAR GSM...]";
    public static final String AGREGAR_MOD_VOIP = "[AGREGAR VOIP...]";
    public static final String AGREGAR_GRUPO = "[AGREGAR Grupo...]";
    public static final String AGREGAR_PLAN = "[AGREGAR Plan...]";
    public static final String AGREGAR_PBX_REMOTA = "[AGREGAR PBX remota...]";
    public static final String AGREGAR_TIPO_LLAMADA = "[AGREGAR Tipo de llamada...]";
    public static final String AGREGAR_USUARIO = "[AGREGAR Usuario...]";
    public static final String AGREGAR_TRUNK = "[AGREGAR Trunk...]";

    /**
     * lastItem is the last normal item chosen, and it is restored when an add dialog is cancelled.
     * addItem is the command item that opened that dialog.
     */
    private String lastItem;
    private String addItem;
    /**
     * Blocks a second add or edit dialog while one is open.
     */
    private boolean edit_open;
    
    /**
     * When true, refrescar reselects the user's previous item after reloading.
     */
    public boolean mantenerElegido = false;

    protected Vector<String> contenidoCombo;
    
    private JPanel panelCboBoton = null;
    private Boton btnEditItem = null;
    /**
     * True while the model is being filled, so that itemStateChanged ignores selections caused by
     * loading rather than by the user.
     */
    private boolean cargando = true;

    public ComboDeRegistros()
    {
        super( );
        setDimension150();
        // getContenido calls the overridable addItemsCombo from this constructor, before any
        // subclass field initializers have run.
        setModel( new DefaultComboBoxModel<String>( getContenido() ) );

        edit_open = false;
        
        // The listener is added after the model is set, so filling the initial list triggers no
        // add or edit logic.
        addItemListener( this );
        cargando = false;
    }

    /**
     * Builds the combo-and-edit-button panel once and returns the same panel afterwards. Adding
     * this combo to the panel removes it from any earlier parent container.
     */
    public JPanel getComboConEdit()
    {
        if( panelCboBoton == null )
        {
            panelCboBoton = new JPanel();

            panelCboBoton.setLayout( new BoxLayout( panelCboBoton, BoxLayout.LINE_AXIS ) );

            panelCboBoton.add( this );
            panelCboBoton.add( new Label( " " ) );
            panelCboBoton.add( getBtnEdit() );
        }
        return panelCboBoton;
    }

    @Override
    public void freeAll()
    {
    	// Clears the callbacks and lets the subclass stop observing its list. It then drops the
    	// cached content and the panel and button references.
    	super.freeAll( );
    	
    	endListado();
    	
        contenidoCombo = null;

    	panelCboBoton = null;
        btnEditItem = null;
    }
    
    
    @Override
    public void setEnabled( boolean enable )
    {
        super.setEnabled( enable );
        // The edit button follows the combo. It is switched off whenever the combo is disabled and
        // is checked again against puedeEditarItem otherwise.
        enableEditItem();
    }

    @Override
    public void setVisible( boolean visible )
    {
        // Hiding also hides the surrounding panel and the edit button, so the whole row
        // disappears.
        if( panelCboBoton != null ) panelCboBoton.setVisible( visible );
        super.setVisible( visible );
        if( btnEditItem != null ) btnEditItem.setVisible( visible );
    }

    public Boton getBtnEdit()
    {
        if( btnEditItem == null )
        {
        	btnEditItem = new Boton();
        	btnEditItem.setIcon( Cons.g.getIconoModificar() );
        	btnEditItem.setToolTipText( "Modificar" );
        	
           // A fixed 25 by 25 size keeps the icon button square beside the combo.
           Dimension d = new Dimension( 25, 25 );
           
           btnEditItem.setPreferredSize( d );
           btnEditItem.setMaximumSize( d );
           btnEditItem.setMinimumSize( d );
           btnEditItem.setFocusable( false );
           // The button starts disabled. With usaEnableEspecial set, plain setEnabled calls are
           // ignored, so only setEnabledEspecial here and in enableEditItem changes it.
           btnEditItem.setEnabled( false );
           btnEditItem.usaEnableEspecial = true;
           
           btnEditItem.addActionListener(
                new ActionListener()
                {
					public void actionPerformed( ActionEvent arg0 )
					{
						// The flag is cleared in acepto or noAcepto. It is cleared at once when
						// editarDesdeCombo returns false, which also disables the button.
						if( edit_open ) return;
						edit_open = true;
						if( ! editarDesdeCombo( new EventoDialogo() {
							
							@Override
							public void acepto()
							{
								// After an accepted edit the list is reloaded, and the item given
								// by strEvento becomes both the selection and the fallback for a
								// later cancelled add.
								refrescar();
								lastItem = strEvento;
								setSelectedItem( strEvento );
								edit_open = false;
							}

							@Override
							public void noAcepto()
							{
								edit_open = false;
							}
						}) )
		                {
							btnEditItem.setEnabledEspecial( false );
			                edit_open = false;
		                }
					}				
                } );
        }
        return btnEditItem;
    }

    public Vector<String> getContenido()
    {
    	// The list is built on first use. freeAll sets it to null, so the next call builds it
    	// again.
    	if( contenidoCombo == null ) 
    	{
	    	contenidoCombo = new Vector<String>();
	    	addItemsCombo();
    	}
        return contenidoCombo;
    }

    /**
     * Overridden by subclasses to load the items. The base adds nothing.
     */
    public void addItemsCombo()
    {
    }

    public void refrescar()
    {
        String sel = "";
        int pos = 0;
        
        cargando = true;
        
        if (mantenerElegido)
        {
	        // Remembers the user's choice by text and index; after the reload the text is looked
	        // up again, falling back to the old index, to 0, or to none if the list is empty.
	        sel = ""; pos = getSelectedIndex();
	        if (pos>=0) sel = (String)getSelectedItem();
        }

        // The callback is restored before any reselection or final notify, so only changes made
        // during removal and refill are muted.
        EventoSimple saveevCambio = evCambioSel;
        evCambioSel = null;  // si no lo hago se cae en avisos antiguos y los estoy apagando
    	((DefaultComboBoxModel<?>)getModel()).removeAllElements();
        // Nothing is loaded after freeAll has cleared contenidoCombo.
        if (contenidoCombo != null) addItemsCombo();
        evCambioSel = saveevCambio;
        
        if (mantenerElegido) // mantener el que estaba elegido por el usuario no por el sistema
        {
	        if (pos>=0)
	        {
		        if (!sel.isEmpty() && contenidoCombo !=null)
		        {
			        // Worked case: "B" is chosen at index 1 and the reloaded list is A, C, B. The
			        // text is found at index 2, so B stays selected. If B is gone, index 1 is
			        // kept. If only one item remains, the first is chosen.
			        int p = contenidoCombo.indexOf(sel);
			        if (p>=0)
			        	pos = p;
		        }
		        if (pos>=getItemCount())
		        	pos = getItemCount()>0 ? 0 : -1;
		        // cargando is still true here, so this class's own listener ignores the
		        // reselection. The method also returns without the explicit notificoCambio call at
		        // the end.
		        setSelectedIndex(pos);
		        cargando = false;
		        return;
	        }
        }
        
        cargando = false;
        
        // Reached without mantenerElegido, or when nothing was selected before the reload. The
        // reload then ends by queueing the selection callback.
        notificoCambio();
    }
    
    @Override
    public void itemStateChanged( ItemEvent e )
    {
    	// Los combos cuando estan deshabilitados, igualmente llaman al ItemListener y esto complica mucho para hacer ifs para que no entre!
    	if( cargando || !isEnabled() ) return; 

    	if( e.getStateChange() == ItemEvent.SELECTED )
        {
            final Object o = e.getItem();
            if( o instanceof String )
            {
                String it = (String)o;
                // Command items are recognised only by this prefix. Selecting one never updates
                // lastItem, and the dialog opens on a later event-thread turn so the current
                // selection event finishes first.
                if( it.startsWith( AGREGAR ) )
                {
 	               if( edit_open ) return;
 	               edit_open = true;
 	               
                    addItem = it;
                    // With no real choice made yet, a cancelled add falls back to the first item.
                    if( lastItem == null ) lastItem = getItemAt( 0 );
                    
                    SwingUtilities.invokeLater( new Runnable() {
				        public void run()
                    	{
				        	agregarDesdeCombo( addItem, new EventoDialogo()
				        	{
								@Override
								public void acepto()
								{
								    lastItem = strEvento;
								    setSelectedItem( strEvento );
						            enableEditItem();
						            edit_open = false;
								}

								@Override
								public void noAcepto()
								{
									// A cancel puts back the previous real item, so the command
									// text does not stay selected.
									setSelectedItem( lastItem );
						            enableEditItem();									
						            edit_open = false;
								}
				        	} );
                    	}
                    });
                } else
                {
                    lastItem = it;
                    enableEditItem();
                }
            }
        }
    }
 
    private void enableEditItem()
    {
    	if( btnEditItem != null )
    	{
    		if( isEnabled() )
			{
		        boolean edit = puedeEditarItem();
		        btnEditItem.setEnabledEspecial( edit );
			} else
				btnEditItem.setEnabledEspecial( false );
    	}
    }

    public boolean puedeEditarItem()
    {
        // Only records with a positive ID can be edited. The base devolveID returns 0, so the edit
        // button stays off unless a subclass overrides it.
        if( devolveID() > 0 )
            return true;
        else
            return false;
    }

    /**
     * The base answers every add request with noAcepto, which restores the last item and clears
     * edit_open.
     */
    public void agregarDesdeCombo( String agregar, final EventoDialogo res_ev )
    {
    	if( res_ev != null )	res_ev.noAcepto(); // es porque no implemento el metodo.
    }
    
    /**
     * Returning false tells the edit button that no dialog was opened, so the button clears
     * edit_open and disables itself.
     */
    public boolean editarDesdeCombo( final EventoDialogo res_ev )
    {
    	return false;
    }
    
	@Override
	public void update( Observable o, Object arg )
	{
		// Reloads only for notifications from the list returned by getListado. With the base
		// returning null, nothing matches.
		if( o.equals( getListado() ) ) refrescar( );
	}

	public Observable getListado()
	{
		return null;
	}

	public void endListado()
	{}
}
