/*
 * Builds a dialog in three areas: an icon column at the west, a central panel and a button row at
 * the south. Subclasses override crearPanelCentral, getAyudaDialogo and sipuedeCerrarDialogo.
 * insertarControles must run before focusing or updating text, since it creates pCenter, pSur and
 * the message label. A button press is turned into its 1-based position and passed to
 * sipuedeCerrarDialogo, which here stores it and closes. seCerroElDialogo then reports that
 * number, or -1 for an error window.
 */
package Multiway.dialogos;

import Multiway.Cons;
import Multiway.comun.Boton;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JRootPane;

public class MiOptionPane extends miJDialog
{
	private static final long serialVersionUID = 1L;

    private String[] btnNames;
	private ImageIcon iconoDialogo;
	private String helpFile = "";

	private String txtAviso = "";

    /**
     * 1-based number of the pressed button; it is 0 when none was pressed or when a negative
     * number was passed.
     */
    private int ResultadoMiOption = 0;

    private Label lblAviso;

    /**
     * Set by esVentanaDeError; makes closing report -1 instead of the button number.
     */
    private boolean es_w_error = false; 

    public JPanel pCenter;
    public JPanel pSur;
    public JPanel pEast;

    /**
     * Counts clicks on the icon since avisarClickIcono, and holds the count at which evClics
     * fires.
     */
    private int iconClicCount;
    private int iconClicAvisar;

    private EventoSimple evClics;



	public MiOptionPane(ImageIcon icono, String[] Botones, String titulo, String helpFile)
    {
		this(icono, Botones, titulo, helpFile, true);
    }


	public MiOptionPane(ImageIcon icono, String[] Botones, String titulo, String helpFile, 
			boolean con_cerrar)
    {
		super(con_cerrar);
		this.helpFile = helpFile;
		evClics = null;
		iconClicCount = 0;
		iconClicAvisar = 0;
        iconoDialogo = icono;
        btnNames = Botones;
        setTitle(titulo);
    }


	public void esVentanaDeError()
	{
		es_w_error = true;
		setColoresDialogo(Cons.Mis_Colores.DLGERRORBORDER, Color.black, Cons.Mis_Colores.DLGERRORTITTLE, true);
	}

 
	public void insertarControles(String texto)
	{
		// Text is converted before crearPanelCentral reads txtAviso; the panels are built west,
		// then center, then south.
		if (texto != null)
			txtAviso = Cons.HTMLString(texto);
		pEast = crearPEast();
		add(pEast, BorderLayout.WEST);
		pCenter = crearPanelCentral();
		add(pCenter, BorderLayout.CENTER);
		pSur = crearPSur();
		add(pSur, BorderLayout.SOUTH);
	}


	@Override
	public void darFocoDialogo()
	{
		poneFocoEnControles();
	}
	
	
	public void poneFocoEnControles()
	{
		pCenter.requestFocusInWindow();
        JRootPane rp=getRootPane(); 
        if (rp!=null)   
			rp.transferFocus();
	}
	
	public void poneFocoEnBotones()
	{
		pSur.requestFocusInWindow();
        JRootPane rp=getRootPane(); 
        if (rp!=null)   
			rp.transferFocus();
	}
	
    
	public void updateTxtYEvento (String errstr, EventoDialogo ret_ev)
	{
		// Appends only while the existing text is under 1000 characters, so the last message can
		// carry it past that limit. Adjacent HTML blocks are joined with a horizontal rule, then
		// the label built by this class's crearPanelCentral is resized and the dialog recentred.
		if (errstr != null && txtAviso.length() < 1000)
		{
			txtAviso += Cons.HTMLString(errstr);
			txtAviso = txtAviso.replaceAll("</html><html>", "<hr>");
	        lblAviso.setText(txtAviso);
	        Dimension dim = Cons.getPreferredSizeHTML(txtAviso);		
	        lblAviso.setPreferredSize(dim);
	        centrarDialogo();
		}		
		// Only one close listener is kept: when one is already set, the new one is answered at
		// once with code 0 and noAcepto.
		if (ret_ev != null)
		{
			if (close_event != null)
			{
				ret_ev.returnCode(0);
				ret_ev.noAcepto();
			}
			else 
				close_event = ret_ev;
		}
    }


    private JPanel crearPSur()
    {
        GridBagLayout f = new GridBagLayout();
        GridBagConstraints grilla = new GridBagConstraints();
        JPanel p = new JPanel(f);
        p.setBackground(java.awt.Color.WHITE);

        grilla.gridy = 0;
        grilla.gridx = 0;
        grilla.fill = GridBagConstraints.NONE;
        
        boolean hayhelp = false;
		// With help, the help cell and the last button cell each get weight 1. The spare width is
		// then split so help sits at the left edge and the buttons sit toward the middle; without
		// help the buttons are centred.
		if (!getAyudaDialogo().isEmpty())
		{
			grilla.insets = new Insets(10,10,10,0);
	        hayhelp = true;
	        grilla.anchor = GridBagConstraints.WEST;
			grilla.weightx = 1;
			newBotonAyuda();
			p.add(newBotonAyuda(), grilla);
			grilla.gridx++;
	        grilla.insets = new Insets(10,0,10,15);
		}
		else
		{
	        grilla.anchor = GridBagConstraints.CENTER;
	        grilla.insets = new Insets(10,15,10,15);
		}
        grilla.weightx = 0;
        
		btnArray = new Boton[btnNames.length];

       	for (int i=0; i < btnNames.length; i++)
        {
			Boton b = new Boton(btnNames[i], true);
			btnArray[i] = b;
			b.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					Boton b = (Boton) e.getSource();
					String btnTxt = b.getText();
					// The pressed button is found by matching its text, so with duplicate names
					// the first match wins; its position plus one goes to sipuedeCerrarDialogo.
					for (int i=0; i < btnNames.length; i++)
					{
						if (btnTxt.equals(btnNames[i]))
						{
							sipuedeCerrarDialogo(i + 1, true);
							break;
						}
					}
				}
			});
	
			b.addFocusListener(new   FocusListener()
			{
				// The focused button becomes the root pane's default button, and when it loses
				// focus the first button is the default again.
				public void focusLost(FocusEvent e)
				{
			        JRootPane rp=getRootPane(); 
			        if ((rp!=null)&&(btnArray != null))   
						rp.setDefaultButton(btnArray[0]);
				}
				public void focusGained(FocusEvent e)
				{
			        JRootPane rp=getRootPane(); 
			        if (rp!=null)   
			        	rp.setDefaultButton((Boton) e.getSource());
				}
			});


			if (hayhelp && (i == (btnNames.length - 1)))
				grilla.weightx = 1;
			
            p.add(b, grilla);
            grilla.gridx++;
            grilla.insets = new Insets(10,0,10,15);
			
            
			if (i == 0)
			{
				JRootPane rp = getRootPane(); 
				if (rp!=null)   
					rp.setDefaultButton(b);
			}
        }
       	return p;
            
    }


    private JPanel crearPEast()
    {
        JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints grilla = new GridBagConstraints();
        grilla.gridy = 0;
        grilla.gridx = 0;
        grilla.weightx = 0;
        grilla.weighty = 0;
		if (iconoDialogo != null)
		{
			grilla.insets = new Insets(15,8,8,8);
			grilla.fill = GridBagConstraints.NONE;
			grilla.anchor = GridBagConstraints.NORTH;
			Label lblIcon = new Label(iconoDialogo);
			lblIcon.addMouseListener(new MouseAdapter()
			{
				// Counts only while a click listener is set; at the requested count it fires once
				// and is cleared. A count of 0 or less never fires, since the counter is at least
				// 1 when compared.
				public void mouseClicked(MouseEvent arg0)
				{
					if (evClics != null)
					{
						iconClicCount ++;
						if (iconClicCount == iconClicAvisar)
						{
							evClics.evento();
							evClics = null;
							iconClicCount = 0;
						}
					}
				}
			});
			p.add(lblIcon, grilla);
			grilla.gridy = 1;
		}
		else
			grilla.insets = new Insets(15,0,8,2);

        // An empty label filling the remaining height keeps the icon at the top of the column.
        grilla.weighty = 1;
        grilla.fill = GridBagConstraints.VERTICAL;
        p.add(new LabelBold(), grilla);
        
       return p;
    }

    
    public void avisarClickIcono(int cantidad, EventoSimple evclk)
    {
    	iconClicCount = 0;
		iconClicAvisar = cantidad;
    	evClics = evclk;
    }

	@Override
	public String getAyudaDialogo()
	{
		return helpFile;
	}

	@Override
	public void sipuedeCerrarDialogo(int nboton, boolean viaBoton)
	{
		// Negative button numbers are stored as 0, and any pending icon-click listener is dropped
		// before closing.
		if (nboton < 0)
			nboton = 0;
		evClics = null;
        ResultadoMiOption = nboton;
        cerrarDialogo();
	}

     
    
    public JPanel crearPanelCentral()
    {
        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());
		GridBagConstraints grilla = new GridBagConstraints();
        grilla.insets = new Insets(10,15,10,15);
        grilla.fill = GridBagConstraints.BOTH;
        grilla.anchor = GridBagConstraints.WEST;
        grilla.gridx = 0;
        grilla.gridy = 0;
        Dimension dim = Cons.getPreferredSizeHTML(txtAviso);
        lblAviso = new LabelBold(txtAviso);
        lblAviso.setPreferredSize(dim);
		p.add( lblAviso, grilla);
		return p;
	}
    
   
    @Override
	public void seCerroElDialogo()
	{
        // An error window clears the error window reference in Cons and reports -1.
        if (es_w_error)
		{
			Cons.errorWin = null;
	        avisarRetCodeCierreDlg(-1);
		}
        else
        	avisarRetCodeCierreDlg(ResultadoMiOption);
    }


    private SaveEstadoComp[] save_state; 
     
	
	@Override
	public void habilitarDialogo(boolean enabled)
	{
		super.habilitarDialogo(enabled);
		// Nothing is saved or restored when permitirHabilitarDlg is false.
		if (!permitirHabilitarDlg)
			return;

		// Disabling stores the state returned for the main container and enabling restores from
		// it, so an enable expects an earlier disable.
		if (!enabled)
            save_state = disableContainerConSave(getContainerMain());
		else
			restoreContainerEnable(getContainerMain(), save_state);
    }


	public Container getContainerMain()
	{
		return pCenter;
	}
	

}
