/*
 * Shared logic for record-editing dialogs built on MiOptionPane. It embeds a
 * ControlesParaEditarReg panel as the central area and loads the record to edit. On the first
 * button it asks the controls for their result and hands it to the subclass's acepto. Subclasses
 * decide where the record comes from (setearRegistroAEditar) and where it goes (acepto). The
 * controls, and the model when there is one, must be set before insertarControles, because
 * building the panels and the help button reads them.
 */
package Multiway.dialogos;

import Multiway.Cons;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegistroDB;
import Multiway.excepciones.CadenaException;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JRootPane;


public abstract class DialogoEditarRegBase<T extends RegistroDB> extends MiOptionPane 
{
	private static final long serialVersionUID = 1L;

	private ControlesParaEditarReg<T> controlesParaEditarReg = null;

	/**
	 * Record returned by acepto; it is null after a cancel, which makes seCerroElDialogo report 0
	 * instead of 1.
	 */
	private T valorRetorno = null;

	private ModeloTablaRegistros<T> modelo = null;
	private int posic;
	
	public DialogoEditarRegBase(ControlesParaEditarReg<T> controles,
			String titulo, EventoDialogo ret_ev)
	{
		super(null, botonesOkCancel, titulo, controles.getAyudaDialogo());

		setControlesEdit(controles);
		setearRegistroAEditar(0);
		insertarControles(null);
		mostrarDialogo(ret_ev);
		poneFocoEnControles();
   }


	public DialogoEditarRegBase(ModeloTablaRegistros<T> modelo, ControlesParaEditarReg<T> controles, int pos,
			ImageIcon ico, String titulo, EventoDialogo ret_ev) 
	{
		super(ico,botonesOkCancel, "", controles.getAyudaDialogo());

		setPosic(pos);
		setModelo(modelo);
		setControlesEdit(controles);

		// A negative position selects the add title, so pos -1 gives "Agregar " + titulo; zero or
		// more gives "Modificar " + titulo.
		if (pos < 0)
			setTitle("Agregar " + titulo);
		else
			setTitle("Modificar " + titulo);

		insertarControles(null);


		getControlesEdit().habilitarComponentes(true);

		
		
		
		// Runs after setModelo, because subclasses read the record at this position from
		// getModelo().
		setearRegistroAEditar(getPosic());

		
		mostrarDialogo(ret_ev);
		poneFocoEnControles();
	}


	@Override
	public void poneFocoEnControles()
    {
		getControlesEdit().poneFocoEnControles();
        JRootPane rp=getRootPane(); 
        if (rp!=null)   
			rp.transferFocus();
    }
	

	protected abstract void setearRegistroAEditar(int posicion);

	public abstract T acepto(T modulo, int pos) throws
			CadenaRepetidaException, CadenaVaciaException, DescontrolExcepcion;


	public T getValor()
	{
		return valorRetorno;
	}

	public void setControlesEdit(ControlesParaEditarReg<T> controles)
	{
		controlesParaEditarReg = controles;
	}

	public ControlesParaEditarReg<T> getControlesEdit()
	{
		return controlesParaEditarReg;
	}

	public void setPosic(int posic) {
		this.posic = posic;
	}

	public int getPosic() {
		return posic;
	}

	public void setModelo(ModeloTablaRegistros<T> modelo)
	{
		this.modelo = modelo;
	}


	public ModeloTablaRegistros<T> getModelo()
	{
		return modelo;
	}

	@Override
	public void sipuedeCerrarDialogo(int nboton, boolean viaBoton)
	{
		if (nboton == 1)
		{
			try
			{
				// The controls commit their edits before getResultadoEdit is read. Any exception
				// from acepto skips cerrarDialogo, so the dialog stays open for correction.
				controlesParaEditarReg.aceptaronCambios();
				valorRetorno = acepto(getControlesEdit().getResultadoEdit(), getPosic());
				cerrarDialogo();
			}
			catch (final CadenaException cadRep)
			{
				// A name error shows a message, and once that message is answered the name field
				// is selected and focused so the user can retype it.
				Cons.WError(cadRep.getMessage(), new EventoDialogo()
				{
					public void returnCode(int ret)
					{
						getControlesEdit().getTxtNombre().selectAll();
						getControlesEdit().getTxtNombre().requestFocusInWindow();
					}
				});
			}
			catch (final DescontrolExcepcion des)
			{
				Cons.WError(des.getMessage(), new EventoDialogo()
				{
					public void returnCode(int ret)
					{
						poneFocoEnControles();
					}
				});
			}
        } 
		else 
        {
            valorRetorno = null;
            cerrarDialogo();
        }
    }


	@Override
	public void seCerroElDialogo()
	{
		controlesParaEditarReg.seCerroElDialogo();

		// Reports 1 to the listener only when acepto produced a non-null record, and 0 otherwise.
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
        grilla.insets = new Insets(15,15,5,20);
        grilla.fill = GridBagConstraints.NONE;
        grilla.anchor = GridBagConstraints.WEST;
        grilla.gridx = 0;
        grilla.gridy = 0;
		p.add( getControlesEdit(), grilla);
		return p;
	}

	@Override
	public Container getContainerMain()
	{
		// Enabling and disabling the dialog acts on the controls' own container rather than on the
		// central panel.
		return getControlesEdit().getContainerMain();
	}

	
	@Override
	public String getAyudaDialogo()
	{
		String ayuda = controlesParaEditarReg.getAyudaDialogo();
		
		// Non-empty help text from the controls wins; empty help falls back to the string given to
		// the constructor.
		if (ayuda.isEmpty())
			return super.getAyudaDialogo();
		else
			return ayuda;
		
	}
	
	

}
