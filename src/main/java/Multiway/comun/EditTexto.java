/*
 * The base text field for the editors. A DocumentControlado enforces the length limit and options,
 * a key listener on the field itself rejects characters, and key releases schedule a change
 * callback. Subclasses add their own key listeners, and any listener that consumes the event
 * blocks the key. crearPanelEditConAyuda wraps the field once in a row with a trailing label and
 * an optional help button, and setEnabled and setVisible keep those parts in step once the row
 * exists.
 */
package Multiway.comun;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class EditTexto extends JTextField implements KeyListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Length limits that the constructors pass to DocumentControlado.
	 */
	public static final int LARGO_CORTO = 5;
	public static final int LARGO_COSTO = 8;
	public static final int LARGO_MEDIO = 30;
	public static final int LARGO_MAXIMO = 260;
	private EventoSimple evCambio;
	/**
	 * Created once by crearPanelEditConAyuda and reused; subclasses test it for null before
	 * building.
	 */
	public JPanel panelEditBoton = null;
	public Label  lblAnexa = null;
	public Boton  btnAyuda = null;
	private boolean toMayusculas = false;
	/**
	 * The document installed by the constructor. EditEntero uses it to change the integer ceiling.
	 */
	public DocumentControlado docctrl = null;
	
	
	public EditTexto() {
		this(LARGO_MEDIO,false,-1);
	}
	
	public EditTexto(int limite, boolean mayusculas) {
		this(limite, mayusculas, -1);
	}

	public EditTexto(int limite, boolean mayusculas,String charsAceptados) {
		this(limite, mayusculas, -1);
		setCaracteresPermitidos(charsAceptados);
	}

	public EditTexto(int limite, boolean mayusculas,int maximoInt) {
		// This form and every shorter one apply the 150 width; only the four-argument form can
		// skip it.
		this(limite,mayusculas,maximoInt,true);
	}
	
	public EditTexto(int limite, boolean mayusculas,int maximoInt, boolean size150) {
		toMayusculas = mayusculas;
		docctrl = new DocumentControlado(limite,mayusculas,maximoInt);
		setDocument(docctrl);
		if (size150)
		{
			setDimension150();
		}
		// The field listens to its own keys: keyTyped filters and keyReleased notifies.
		addKeyListener(this);
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Runs on every key release, navigation keys included, whenever a callback is set.
		notificoCambio();
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
		char tecla = e.getKeyChar();
		// With upper-casing on, letters are upper-cased only for the test: with charOk "ABC",
		// typing 'b' is checked as 'B' and accepted.
		if (toMayusculas && tecla >='a' && tecla <= 'z'){
			tecla = (char) (tecla - 'a');
			tecla = (char) (tecla + 'A');
		}
		// An empty charOk means blacklist mode, where only "<>,%&" are rejected. Otherwise charOk
		// is a whitelist and any other character is rejected.
		if (charOk.isEmpty())
		{
			if ("<>,%&".indexOf(tecla) != -1)
			{
				e.consume();
			}				
		}else
		{
			if (charOk.indexOf(tecla) == -1)
			{
				e.consume();
			}				
		}
	}
	/**
	 * Field initializers run before any constructor body, so charOk is already "" when the String
	 * constructor calls setCaracteresPermitidos.
	 */
	private String charOk = "";

	public void setCaracteresPermitidos(String Caracteres)
	{
		// Stored as given, with no upper-casing, unlike the subclass versions.
		charOk = Caracteres;
	}

	public void setDimension500() {
		setMaximumSize(Cons.dimTexto500);
		setMinimumSize(Cons.dimTexto500);
		setPreferredSize(Cons.dimTexto500);
	}

	public void setDimensionDefault() {
		// Passing null lets Swing compute the sizes again.
		setMaximumSize(null);
		setMinimumSize(null);
		setPreferredSize(null);
	}
	public void setDimension250() {
		setMaximumSize(Cons.dimTexto250);
		setMinimumSize(Cons.dimTexto250);
		setPreferredSize(Cons.dimTexto250);
	}


	public void setDimension200() {
		setMaximumSize(Cons.dimTexto200);
		setMinimumSize(Cons.dimTexto200);
		setPreferredSize(Cons.dimTexto200);
	}

	public void setDimension150() {
		setMaximumSize(Cons.dimTexto150);
		setMinimumSize(Cons.dimTexto150);
		setPreferredSize(Cons.dimTexto150);
	}

	public void setDimension100() {
		setMaximumSize(Cons.dimTexto100);
		setMinimumSize(Cons.dimTexto100);
		setPreferredSize(Cons.dimTexto100);
	}

	public void setDimension60() {
		setMaximumSize(Cons.dimTexto60);
		setMinimumSize(Cons.dimTexto60);
		setPreferredSize(Cons.dimTexto60);
	}

	public void setDimension40() {
		setMaximumSize(Cons.dimTexto35);
		setMinimumSize(Cons.dimTexto35);
		setPreferredSize(Cons.dimTexto35);
	}

	public void avisarCambio(EventoSimple ev) {
		evCambio = ev;
	}
	
	private void notificoCambio()
	{
		if (evCambio != null)
		{
			// Deferred to a later pass of the event dispatch thread, after the current key event
			// is handled.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					evCambio.evento();
				}
			});
		}
	}

	public JPanel crearPanelEditConAyuda(Boton btn)
	{
		return crearPanelEditConAyuda(" ",btn);		
	}
	
	public JPanel getEditConLabel(String lblText)
	{
		return crearPanelEditConAyuda(lblText,null);		
	}
	
	/**
	 * Builds the panel only on the first call; later calls return it and ignore both arguments.
	 * The new label and button copy the field's current hidden or disabled state, because
	 * setVisible and setEnabled reach them only once they exist.
	 */
	public JPanel crearPanelEditConAyuda(String lblText, Boton btn)
	{
		if (panelEditBoton == null)
		{
			btnAyuda = btn;
			panelEditBoton = new JPanel();
			panelEditBoton.setLayout(new BoxLayout(panelEditBoton, BoxLayout.LINE_AXIS));
			// Adding the field moves it into this panel, out of any earlier parent.
			panelEditBoton.add(this);
    		lblAnexa = new Label(lblText);
			panelEditBoton.add(lblAnexa);
			if (btnAyuda != null)
			{
				panelEditBoton.add(btnAyuda);
			}
    		if (!this.isVisible())
    		{
    			panelEditBoton.setVisible(false);
    			lblAnexa.setVisible(false);
    			if (btnAyuda != null)
    			{
    				btnAyuda.setVisible(false);
    			}
    		}
    		if ( !this.isEnabled() )
    		{
    			lblAnexa.setEnabled(false);
    			if (btnAyuda != null)
    			{
    				btnAyuda.setEnabled(false);
    			}
    		}
		}
		return panelEditBoton;
	}


    public void setEnabled(boolean enable)
    {
    	super.setEnabled(enable);
    	// The label and button exist only after the panel is built; before that, only the field
    	// changes.
    	if (lblAnexa != null)
    	{
    		lblAnexa.setEnabled(enable);
    		if (btnAyuda != null)
    		{
    			btnAyuda.setEnabled(enable);
    		}
    	}
	}

    public void setVisible(boolean visible)
    {
    	if (panelEditBoton != null)
    	{
    		// Hiding the field also hides the wrapping panel and its label, so the whole row
    		// disappears.
    		panelEditBoton.setVisible(visible);
    		lblAnexa.setVisible(visible);
    	}
    	super.setVisible(visible);
		if (btnAyuda != null)
		{
			btnAyuda.setVisible(visible);
		}
    }

	public JPanel getEditConAyudaTransf() {
		if (panelEditBoton == null)
		{
			// Creates the panel with the transform help button if none exists yet.
			panelEditBoton = crearPanelEditConAyuda(BarraBotonesGraficos.getBtnAyudaTransform());
		}
		return panelEditBoton;		
	}

	public void setLblAnexa(String lbltext)
	{
		// Does nothing until a panel has created the label.
		if (lblAnexa != null)
		{
			lblAnexa.setText(lbltext);
		}
	}
    
}
