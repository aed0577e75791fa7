package Multiway.paneles.modulos;

import Multiway.comun.Check;
import Multiway.comun.EditTexto;
import Multiway.comun.EditTexto260;
import Multiway.datos.RegRingDet;
import Multiway.dialogos.ControlesParaEditarReg;

/**
 * <p>Detección opcional del tipo de llamada según la cadencia del timbre</p>
 *
 */
public class CtrlEditRingDet extends ControlesParaEditarReg<RegRingDet>
{
  private static final long serialVersionUID = 1L;

  private EditTexto txtCadencia;
  private EditTexto260 txtAlert;
  private Check chkID;
  private Check chkIgnorar;
  private boolean es_int_pbx;

public CtrlEditRingDet(boolean internoPBX)
{
  //.- Crear el data de edición:
  super(new RegRingDet());

  // This flag has no control on screen. getRegistroEditado writes it into every saved record, and
  // setRegistroAEditar never reads it back from the record.
  this.es_int_pbx=internoPBX;
  // ahora meter los controles al panel...
  this.addCompAGrillaDobleAncho("Cadencia", getTxtCadencia());
  this.addCompAGrillaDobleAncho("Alert-Info:", getTxtAlert());
  // Both check boxes are placed in one grid row.
  this.addCompAGrilla(getChkID(), getChkIgnorar());
  finAddComponentes();
}
/**
 * This method initializes jTextField
 *
 * @return javax.swing.JTextField
 */
public EditTexto getTxtCadencia() {
  if (txtCadencia == null)
  {
        txtCadencia = new EditTexto(EditTexto.LARGO_MAXIMO,false,"0123456789 .sS()-");
        txtCadencia.setDimension250();
    }
    return txtCadencia;
}
/**
 * This method initializes jTextField
 *
 * @return javax.swing.JTextField
 */
public EditTexto260 getTxtAlert() {
  if (txtAlert == null) {
        txtAlert = new EditTexto260();
        txtAlert.setDimension250();
    }
    return txtAlert;
}
/**
 * This method initializes chkID
 *
 * @return javax.swing.JCheckBox
 */
public Check getChkID()
{
  if (chkID==null)
    chkID = new Check("Leer Caller-ID");
  return chkID;
}
/**
 * This method initializes chkIgnorar
 *
 * @return javax.swing.JCheckBox
 */
public Check getChkIgnorar()
{
  if (chkIgnorar==null)
    chkIgnorar = new Check("Ignorar llamada");
  return chkIgnorar;
}
/**
 * Inicializar los campos del formulario
*/
@Override
public void setRegistroAEditar(RegRingDet elemento)
{
  this.regEditado=elemento;
  this.getTxtCadencia().setText(elemento.getCadencia());
  this.getTxtAlert().setText(elemento.getAlertInfo());
  this.getChkID().setSelected(elemento.isLeerCID());
  this.getChkIgnorar().setSelected(elemento.isIgnorar());
}
/**
 * Tomar los datos del formulario
*/
@Override
public RegRingDet getRegistroEditado(RegRingDet elemento)
{
  elemento.setCadencia(this.getTxtCadencia().getText());
  elemento.setAlertInfo(this.getTxtAlert().getText());
  elemento.setLeerCID(this.getChkID().isSelected());
  elemento.setIgnorar(this.getChkIgnorar().isSelected());
  elemento.setInternoPBX(this.es_int_pbx);
  return elemento;
}
@Override
public RegRingDet getInstancedeT()
{
  return new RegRingDet();
}
/**
 * @return txtCadencia
 */
@Override
public EditTexto getTxtNombre()
{
  // This editor has no name field, so the cadence field is returned wherever the base class asks
  // for the name.
  return this.getTxtCadencia();
  }
@Override
public String getAyudaDialogo()
{
    return "ringdet";
}
}
