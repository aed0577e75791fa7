/*
 * Edit panel for an internal-network group record, with a name field and a table of module IDs.
 * The table is built from the FXS module list and a copy of the record's ID vector.
 * setRegistroAEditar fills both controls from a record, and getRegistroEditado writes the table's
 * vector into the target record.
 */
package Multiway.paneles.grupos;

import Multiway.Cons;
import Multiway.comun.EditTexto260;
import Multiway.datos.RegGrupoRedInterna;
import Multiway.dialogos.ControlesParaEditarReg;

import java.util.Vector;

public class CtrlEditGrupoInterno
          extends ControlesParaEditarReg<RegGrupoRedInterna>
{
  private static final long serialVersionUID = 1L;
  private EditTexto260 nombreGrupo = null;
  private TablaModGrupoInterno tbContenido = null;

  public CtrlEditGrupoInterno() {
    this(new RegGrupoRedInterna());
  }

  private CtrlEditGrupoInterno(RegGrupoRedInterna grupoInterno) {
    super(grupoInterno);
    // The name field goes first, then the double-width table; finAddComponentes follows the last
    // control.
    this.addCompAGrilla("Nombre:", getTxtNombre());
    this.addCompAGrillaDobleAncho(getTablaContenido().getScrollPanel(500, 250));
    this.finAddComponentes();
  }

  public TablaModGrupoInterno getTablaContenido() {
    if(tbContenido == null) {
      // Built once: the FXS modules are the candidates, and the copied vector keeps the table from
      // sharing the first record's list.
      tbContenido = new TablaModGrupoInterno(Cons.d.modulosInternos.modFXS,
                              new Vector<>(regEditado.ID_Modulos_Red_Interna));
    }
    return tbContenido;
  }

  @Override
  public RegGrupoRedInterna getRegistroEditado(RegGrupoRedInterna elemento) {
    elemento.ID_Modulos_Red_Interna = new Vector<>(regEditado.ID_Modulos_Red_Interna);
    // The edited record takes the vector currently held by the table.
    elemento.ID_Modulos_Red_Interna = this.getTablaContenido().dameVector();
    return elemento;
  }

  @Override
  public RegGrupoRedInterna getInstancedeT() {
    return new RegGrupoRedInterna();
  }

  @Override
  public EditTexto260 getTxtNombre() {
    if(nombreGrupo == null) {
      nombreGrupo = new EditTexto260();
    }
    return nombreGrupo;
  }

  @Override
  public void setRegistroAEditar(RegGrupoRedInterna elemento) {
    regEditado = elemento;

    setTxtNombre(elemento.getNombre());
    // Loads the new IDs, then refreshes the scrolled view.
    getTablaContenido().setVector(elemento.ID_Modulos_Red_Interna);
    getTablaContenido().updateViewport();
  }

  private void setTxtNombre(String nombre) {
    this.getTxtNombre().setText(nombre);
  }

  @Override
  public String getAyudaDialogo() {
    // Help key for this dialog.
    return "red_interna";
  }
}
