/*
 * Edit panel for an external-network group record, holding a name field above a double-width table
 * of module IDs. Both controls are created lazily by their getters, so the constructor's layout
 * calls build them. setRegistroAEditar loads a record into the controls, and getRegistroEditado
 * copies the table's current vector back into the target record.
 */
package Multiway.paneles.grupos;

import Multiway.comun.EditTexto260;
import Multiway.datos.RegGrupoRedExterna;
import Multiway.dialogos.ControlesParaEditarReg;

import java.util.Vector;

public class CtrlEditGrupoExterno
          extends ControlesParaEditarReg<RegGrupoRedExterna>
{
  private static final long serialVersionUID = 1L;
  private EditTexto260 nombreGrupo = null;
  private TablaModGrupoExterno tbContenido = null;

  public CtrlEditGrupoExterno() {
    this(new RegGrupoRedExterna());
  }

  private CtrlEditGrupoExterno(RegGrupoRedExterna grupoExterno) {
    super(grupoExterno);
    // Controls are added in grid order, and finAddComponentes runs after the last one.
    this.addCompAGrilla("Nombre:", getTxtNombre());
    this.addCompAGrillaDobleAncho(getTablaContenido().getScrollPanel(500, 250));
    this.finAddComponentes();
  }

  public TablaModGrupoExterno getTablaContenido() {
    // The table is built once, from the record's own vector, not a copy; later records reach it
    // only through setVector.
    if(tbContenido == null) {
      tbContenido = new TablaModGrupoExterno(
                        regEditado.ID_Modulos_Red_Externa);
    }
    return tbContenido;
  }

  @Override
  public RegGrupoRedExterna getRegistroEditado(RegGrupoRedExterna elemento) {
    elemento.ID_Modulos_Red_Externa = new Vector<>(regEditado.ID_Modulos_Red_Externa);
    // The result is whatever vector the table currently holds.
    elemento.ID_Modulos_Red_Externa = this.getTablaContenido().dameVector();
    return elemento;
  }

  @Override
  public RegGrupoRedExterna getInstancedeT() {
    return new RegGrupoRedExterna();
  }

  @Override
  public EditTexto260 getTxtNombre() {
    if(nombreGrupo == null) {
      nombreGrupo = new EditTexto260();
    }
    return nombreGrupo;
  }

  @Override
  public void setRegistroAEditar(RegGrupoRedExterna elemento) {
    regEditado = elemento;

    setTxtNombre(elemento.getNombre());
    // The IDs are loaded first, then updateViewport refreshes the scrolled view.
    getTablaContenido().setVector(elemento.ID_Modulos_Red_Externa);
    getTablaContenido().updateViewport();
  }

  private void setTxtNombre(String nombre) {
    this.getTxtNombre().setText(nombre);
  }

  @Override
  public String getAyudaDialogo() {
    // Key passed for this dialog's help page.
    return "red_externa";
  }
}
