/*
 * Shows a ControlesEditDialogoSimple panel in an option dialog and turns its verified content into
 * a return value. The first button calls verificar: a result closes the dialog and is kept in
 * valorRetorno, while an invalid name shows an error and keeps the dialog open. On close the
 * listener gets 1 when a non-null value was kept and 0 otherwise.
 */
package Multiway.dialogos;

import Multiway.Cons;
import Multiway.excepciones.NombreClaveInvalido;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;


public class DialogoIngresoSimple extends MiOptionPane 
{
	
	private static final long serialVersionUID = 1L;

	private ControlesEditDialogoSimple contenido = null;
	
    private Object valorRetorno;


    public DialogoIngresoSimple(ControlesEditDialogoSimple contenido, String ayuda,
    		EventoDialogo ret_ev)
    {
		super(null, botonesOkCancel, contenido.getTitulo(), ayuda);

        // The content is stored and reset before insertarControles, because building the center
        // panel and the help button reads it.
        this.contenido = contenido;
        this.contenido.reiniciar();
        
        insertarControles(null);
        mostrarDialogo(ret_ev);
        poneFocoEnControles();
    }

    
    public ControlesEditDialogoSimple getContenido()
    {
        return contenido;
    }


	public void setValorRetorno(Object valorRetorno)
	{
		this.valorRetorno = valorRetorno;
	}


	public Object getValorRetorno()
	{
		return valorRetorno;
	}
    

	@Override
	public void sipuedeCerrarDialogo(int nboton, boolean viaBoton)
	{
		if (nboton == 1)
		{
			try
			{
				setValorRetorno(getContenido().verificar());
				cerrarDialogo();
			}
			catch (final NombreClaveInvalido cadRep)
			{
				Cons.WError(cadRep.getMessage(), new EventoDialogo()
				{
					public void returnCode(int ret)
					{
						poneFocoEnControles();
					}
				});
				// After a rejected entry the content is reset and the value cleared, so a later
				// cancel or close reports 0.
				getContenido().reiniciar();
				setValorRetorno(null);
			}
        } 
		else 
        {
			setValorRetorno(null);
            cerrarDialogo();
        }
    }

	
	@Override
	public void seCerroElDialogo()
	{
        if (valorRetorno != null)		
        	avisarRetCodeCierreDlg(1);
        else
        	avisarRetCodeCierreDlg(0);
    }
	
    public JPanel crearPanelCentral()
    {
        JPanel p = new JPanel();
        p.setLayout(new GridBagLayout());
        GridBagConstraints grilla = new GridBagConstraints();
        grilla.insets = new Insets(10,15,10,20);
        grilla.fill = GridBagConstraints.NONE;
        grilla.anchor = GridBagConstraints.WEST;
        grilla.gridx = 0;
        grilla.gridy = 0;
		p.add( getContenido(), grilla);
        
        return p;
    }

   
	@Override
	public String getAyudaDialogo()
	{
		// When non-empty, the content's help overrides the help text passed to the constructor.
		String ayuda = contenido.getAyudaDialogo();
		
		if (ayuda.isEmpty())
			return super.getAyudaDialogo();
		else
			return ayuda;
	}
	

}
