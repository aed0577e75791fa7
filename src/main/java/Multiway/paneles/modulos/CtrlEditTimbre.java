package Multiway.paneles.modulos;

import Multiway.comun.EditFiltroDiscado;
import Multiway.comun.EditTexto;
import Multiway.comun.EditTexto260;
import Multiway.datos.RegTimbre;
import Multiway.dialogos.ControlesParaEditarReg;

/**
 * <p>Configuración para el tímbrado del teléfono</p>
 *
 */
public class CtrlEditTimbre extends ControlesParaEditarReg<RegTimbre>
{
  private static final long serialVersionUID = 1L;

  private EditFiltroDiscado txtFrom;
  private EditTexto260 txtAlert;
  private ComboTimbre cbTimbre = null;

public CtrlEditTimbre()
{
  //.- Crear el data de edición:
  super(new RegTimbre());

  // ahora meter los controles al panel...
  this.addCompAGrillaDobleAncho("From:", getTxtFrom().getEditConAyuda());
  this.addCompAGrillaDobleAncho("Alert-Info:", getTxtAlert());
  this.addCompAGrillaDobleAncho("Cadencia:", getCbTimbre());

  finAddComponentes();
}
/**
 * This method initializes jTextField
 *
 * @return javax.swing.JTextField
 */
public EditFiltroDiscado getTxtFrom() {
  if (txtFrom == null) {
        txtFrom = new EditFiltroDiscado();
        txtFrom.setDimension250();
    }
    return txtFrom;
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
 * This method initializes cbTimbre
 *
 * @return javax.swing.JComboBox
 */
public ComboTimbre getCbTimbre()
{
  if (cbTimbre == null)
  {
        cbTimbre = new ComboTimbre();
        cbTimbre.setDimension250();
  }
  return cbTimbre;
}
/**
 * Inicializar los campos del formulario
*/
@Override
public void setRegistroAEditar(RegTimbre elemento)
{
  this.regEditado=elemento;
  this.getTxtFrom().setText(elemento.getFrom());
  this.getTxtAlert().setText(elemento.getAlertInfo());
  // The cadence is selected by its number on load, and dameValor reads it back from the combo on
  // save.
  this.getCbTimbre().seleccionar(elemento.getnTimbre());
}
/**
 * Tomar los datos del formulario
*/
@Override
public RegTimbre getRegistroEditado(RegTimbre elemento)
{
  elemento.setFrom(this.getTxtFrom().getText());
  elemento.setAlertInfo(this.getTxtAlert().getText());
  elemento.setnTimbre(this.getCbTimbre().dameValor());
  return elemento;
}
@Override
public RegTimbre getInstancedeT()
{
  return new RegTimbre();
}
/*
 * @return txtFrom
 * @see Multiway.dialogos.ControlesParaEditarReg#getTxtNombre()
*/
@Override
public EditTexto getTxtNombre()
{
  // There is no name field here, so the From filter is returned in its place.
  return this.getTxtFrom();
}
@Override
public String getAyudaDialogo()
{
    return "timbrado";
}
}
