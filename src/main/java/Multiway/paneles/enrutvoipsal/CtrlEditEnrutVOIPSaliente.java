/*
 * Edit form for one outbound VoIP routing record: the constructor lays out three labelled inputs
 * (dial pattern, dial replacement, server) and then closes the layout. setRegistroAEditar loads a
 * record's name, domain and manual adjustment into those inputs, and getRegistroEditado writes
 * them back with the same mapping. Each input is created lazily by its getter, so the getter calls
 * in the constructor are what build them.
 */
package Multiway.paneles.enrutvoipsal;

import Multiway.comun.ComboServidor;
import Multiway.comun.EditFiltroDiscado;
import Multiway.comun.EditTexto260;
import Multiway.datos.RegEnrutVOIPSaliente;
import Multiway.dialogos.ControlesParaEditarReg;

public class CtrlEditEnrutVOIPSaliente extends ControlesParaEditarReg<RegEnrutVOIPSaliente>
{
  // ----------------------------------------------------------------------------------
  private static final long serialVersionUID = 1L;
  // ----------------------------------------------------------------------------------
  private EditFiltroDiscado   txtNombre = null;
  private ComboServidor       cboServidor;
  private EditTexto260        txtAjuste = null;

  // ----------------------------------------------------------------------------------
  public CtrlEditEnrutVOIPSaliente()
  {
    // The base class receives a blank record as its starting value.
    super(new RegEnrutVOIPSaliente());
    setNcolGrilla(3);
    addCompAGrilla("Discado:", getTxtNombre().getEditConAyuda());
    addCompAGrilla("Reemplazar discado:", getTxtAjuste().getEditConAyudaTransf());
    addCompAGrilla("Servidor:", getCboServidor());
    // Called after the last addCompAGrilla, once every labelled input is in place.
    finAddComponentes();
  }

  // ----------------------------------------------------------------------------------
  @Override
  public RegEnrutVOIPSaliente getRegistroEditado(RegEnrutVOIPSaliente elemento)
  {
    // Writes into the record the caller passes and returns that same object, so the caller's
    // reference already holds the edits.
    elemento.setNombre(getTxtNombre().getText());
    // The server combo's text is stored as the record's domain, the reverse of what
    // setRegistroAEditar does.
    elemento.setDominio(getCboServidor().getText());
    elemento.setAjusteManual(getTxtAjuste().getText());
    return elemento;
  }

  // ----------------------------------------------------------------------------------
  @Override
  public RegEnrutVOIPSaliente getInstancedeT()
  {
    return new RegEnrutVOIPSaliente();
  }

  // ----------------------------------------------------------------------------------
  @Override
  public EditFiltroDiscado getTxtNombre()
  {
    if (txtNombre == null)
    {
      txtNombre = new EditFiltroDiscado(true);
    }
    return txtNombre;
  }

  // ----------------------------------------------------------------------------------
  @Override
  public void setRegistroAEditar(RegEnrutVOIPSaliente elemento)
  {
    // Keeps the record in the inherited regEditado before filling the inputs from it.
    regEditado = elemento;
    getTxtNombre().setText(elemento.getNombre());
    getCboServidor().setText(elemento.getDominio());
    getTxtAjuste().setText(elemento.getAjusteManual());
  }

  // ----------------------------------------------------------------------------------
  public ComboServidor getCboServidor()
  {
    if (cboServidor == null)
    {
      cboServidor = new ComboServidor();
    }
    return cboServidor;
  }

  // ----------------------------------------------------------------------------------
  public EditTexto260 getTxtAjuste()
  {
    if (txtAjuste == null)
    {
      txtAjuste = new EditTexto260();
    }
    return txtAjuste;
  }

  @Override
  public String getAyudaDialogo()
  {
    return "enrut_voip";
  }
}
