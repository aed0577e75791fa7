/*
 * Builds the Swing form for one command of an incoming menu: a dialed-digits filter with a fax
 * check, a voice prompt, an action, a value control that depends on the action, an optional DISA
 * number and a table of accepted call types. setRegistroAEditar loads a record into the controls,
 * and getRegistroEditado copies the controls back into a record. The chosen action drives three
 * matching chains of string tests: visibilidad shows the control that fits the action,
 * getInteractivo fills that control from the record, and setInteractivo reads it back into
 * ID_Valor and Numero. The three chains must name the same action strings, or a value will not
 * round-trip.
 */
package Multiway.paneles.menuentrante;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.barra.BotonGrafico30x30;
import Multiway.comun.Boton;
import Multiway.comun.Check;
import Multiway.comun.ComboArchivoVoz;
import Multiway.comun.EditFiltroDiscado;
import Multiway.comun.EditNumTelefono;
import Multiway.comun.EditNumeroDISA;
import Multiway.comun.EditTexto;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.config.TEx;
import Multiway.datos.RegComandoMenuEntrante;
import Multiway.datos.RegMenuEntrante;
import Multiway.datos.RegTipoLlamada;
import Multiway.dialogos.ControlesParaEditarReg;
import Multiway.paneles.menusal.TablaTiposLLamadaCmdMenu;
import Multiway.paneles.modulos.ComboModuloInterno;
import Multiway.paneles.tipollamada.ComboTipoLlamada;
import Multiway.paneles.usuario.ComboPBX;
import Multiway.paneles.usuario.ComboUsuarios;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Box;

/**
 * regEditado, lamina and grilla come from ControlesParaEditarReg. The form is its own item
 * listener for the action combo, so each change of action re-runs visibilidad.
 */
public class CtrlEditComandosMenuEntr extends ControlesParaEditarReg<RegComandoMenuEntrante> implements ItemListener, TEx {

  private static final long serialVersionUID = 1L;

  private EditTexto txtNombre;

  /* P a n e l   C o n t e n i d o */
  private ComboArchivoVoz cbArchivoVoz = null;
  private ComboAccionEntrante cbComandos = null;
  private EditNumTelefono edValorNumTel = null;
  private ComboTipoLlamada cbCategoria = null;
  private ComboModuloInterno cbInterno = null;
  private ComboMenuEntrante cbMenu = null;
  private ComboUsuarios cbUsuario = null;
  private Check checkFax = null;
  private EditNumeroDISA editDISA = null;
  private ComboPBX cbPBX = null;

  private Label lblValor;
  private Label etiDISA;

  private ComboTipoLlamada cbCategoriaGate;
  /* rango de tipos de llamada */
  private Boton btnTodos;
  private TablaTiposLLamadaCmdMenu tbCategorias;
  /**
   * Call type added to a record that has no call types and an empty dial string; 0 disables that
   * default.
   */
  private int idCategoria;
  private RegMenuEntrante miMenu = null;
  private BarraBotonesGraficos barra;
  private Boton btnNinguno;
  /**
   * Handed to every record this form creates, together with the current menu.
   */
  private ListaRegDB<RegComandoMenuEntrante> listaComandosEntr = null;
  private EditFiltroDiscado txtDiscado;

  public CtrlEditComandosMenuEntr(int idCategoria,
      RegMenuEntrante menu,
      ListaRegDB<RegComandoMenuEntrante> listaComandosEntr) {
    super(new RegComandoMenuEntrante(menu, listaComandosEntr));
    regEditado.setContenidoComandos(this);
    this.listaComandosEntr = listaComandosEntr;

    setIdCategoria(idCategoria);
    setMiMenu(menu);
    // Preferred, minimum and maximum size are all 500x400, so the panel keeps that size.
    Dimension d = new Dimension(500, 400);
    lamina.setPreferredSize(d);
    lamina.setMinimumSize(d);
    lamina.setMaximumSize(d);

    setLayout(new GridBagLayout());
    grilla = new GridBagConstraints();

    grilla.gridy = 0;
    grilla.gridx = 0;
    grilla.insets = new Insets(5, 0, 5, 10);
    grilla.anchor = GridBagConstraints.FIRST_LINE_START;
    grilla.gridwidth = 1;
    grilla.gridheight = 1;
    grilla.weightx = 0;
    grilla.weighty = 0;
    grilla.fill = GridBagConstraints.NONE;

    lamina.add(new LabelBold("Discado:"), grilla);

    grilla.gridx = 1;
    grilla.weightx = 1;
    grilla.fill = GridBagConstraints.HORIZONTAL;
    lamina.add(getTxtDiscado().getEditConAyuda(), grilla);

    grilla.weightx = 0;
    grilla.fill = GridBagConstraints.NONE;
    grilla.gridx = 2;
    // The fax check gets smaller insets; the usual insets are restored on the next line for the
    // rows below.
    grilla.insets = new Insets(2, 0, 0, 0);
    lamina.add(getCheckFax(), grilla);
    grilla.insets = new Insets(5, 0, 5, 10);

    grilla.gridy = 1;
    grilla.gridx = 0;
    lamina.add(new LabelBold("Locución:"), grilla);

    grilla.gridx = 1;
    grilla.fill = GridBagConstraints.HORIZONTAL;
    lamina.add(getCbArchivoVoz(), grilla);

    grilla.fill = GridBagConstraints.NONE;
    grilla.gridy = 2;
    grilla.gridx = 0;
    grilla.insets = new Insets(15, 0, 5, 10);
    lamina.add(new LabelBold("Acción:"), grilla);

    grilla.gridx = 1;
    grilla.fill = GridBagConstraints.HORIZONTAL;
    lamina.add(getCbComandos(), grilla);
    grilla.fill = GridBagConstraints.NONE;
    grilla.insets = new Insets(5, 0, 5, 10);

    grilla.gridy = 3;
    grilla.gridx = 0;
    lblValor = new LabelBold("Valor:");
    lamina.add(lblValor, grilla);

    grilla.gridx = 1;
    grilla.fill = GridBagConstraints.HORIZONTAL;
    // The number field and the six combos after it share one cell (column 1, row 3). After
    // visibilidad runs, exactly one of these seven is visible, so they never overlap.
    lamina.add(getEditValorNumTel().getEditConAyuda(), grilla);
    lamina.add(getCbCategoria(), grilla);
    lamina.add(getCbCategoriaGate(), grilla);
    lamina.add(getCbInterno(), grilla);
    lamina.add(getCbMenu(), grilla);
    lamina.add(getCbUsuario(), grilla);
    lamina.add(getCbPBX(), grilla);

    grilla.fill = GridBagConstraints.NONE;
    grilla.gridy = 4;
    grilla.gridx = 0;
    lamina.add(getEtiDISA(), grilla);

    grilla.gridx = 1;
    grilla.fill = GridBagConstraints.HORIZONTAL;
    lamina.add(getEditDISA().getEditConAyuda(), grilla);
    grilla.fill = GridBagConstraints.NONE;

    /* rango de tipos de llamada */
    grilla.gridy = 5;
    grilla.gridx = 1;
    // Width 3 also holds for the table row below, so the bar and the table span the same columns.
    grilla.gridwidth = 3;
    grilla.fill = GridBagConstraints.HORIZONTAL;
    grilla.insets = new Insets(15, 0, 0, 5);
    lamina.add(getBarra(), grilla);

    grilla.gridy = 6;
    grilla.insets = new Insets(0, 0, 0, 5);
    // Only the table row has vertical weight, so it takes any spare height.
    grilla.weighty = 1;
    grilla.fill = GridBagConstraints.BOTH;
    lamina.add(getTbCategorias().getScrollPanel(true), grilla);

    add(lamina);
  }

  public BarraBotonesGraficos getBarra() {
    if (barra == null) {
      barra = new BarraBotonesGraficos();
      barra.add(new LabelBold(" Tipos de llamada aceptados"));
      barra.add(Box.createHorizontalGlue());
      barra.add(getBtnTodos());
      barra.add(getBtnNinguno());
    }
    return barra;
  }

  /**
   * Focus goes to the first enabled entry control. The dial field is disabled for time-out and fax
   * entries, and the fax check is disabled for time-out entries, so those fall through to the
   * voice combo.
   */
  public void poneFocoEnControles() {
    if (getTxtDiscado().isEnabled()) {
      getTxtDiscado().requestFocusInWindow();
    } else if (getCheckFax().isEnabled()) {
      getCheckFax().requestFocusInWindow();
    } else {
      getCbArchivoVoz().requestFocusInWindow();
    }
  }

  /**
   * Writes the form into the given record. The name becomes the dial string, a dash, then the
   * active call-type IDs in ascending order, each followed by a dash. For example, dial "12" with
   * types {3,1} gives "12-1-3-", and with no types it gives "12-".
   */
  public RegComandoMenuEntrante getRegistroEditado(RegComandoMenuEntrante elemento) {

    String discado = getTxtDiscado().getText();
    // An upper-case marker is mapped back to its mixed-case form, the form setRegistroAEditar
    // tests with startsWith.
    if (discado.equals("{ time out }".toUpperCase())) {
      discado = "{ time out }";
    } else if (discado.equals("{ Fax }".toUpperCase())) {
      discado = "{ Fax }";
    }

    elemento.setNombre(discado);
    String valores = ordenate(getTbCategorias().getCatActivas());
    elemento.setNombre(elemento.getNombre() + "-" + valores);
    elemento.Discado = discado;
    elemento.Locucion = getCbArchivoVoz().getSeleccion();
    elemento.Accion = (String) getCbComandos().getSelectedItem();
    // Runs after Accion is set, since the action chooses which control feeds ID_Valor and Numero.
    setInteractivo(elemento.Accion, elemento);

    // A new Vector is built from the active set, so the record gets its own list in ascending
    // order.
    elemento.ID_Categorias = new Vector<Integer>(getTbCategorias().getCatActivas());
    return elemento;
  }

  /**
   * New records point at the current menu and command list and are linked to this form, like the
   * one built in the constructor.
   */
  public RegComandoMenuEntrante getInstancedeT() {
    RegComandoMenuEntrante cme = new RegComandoMenuEntrante(getMiMenu(), listaComandosEntr);
    cme.setContenidoComandos(this);
    return cme;
  }

  private int getIdCategoria() {
    return idCategoria;
  }

  public EditTexto getTxtNombre() {
    if (txtNombre == null) {
      txtNombre = new EditTexto();
    }
    return txtNombre;
  }

  public EditFiltroDiscado getTxtDiscado() {
    if (txtDiscado == null) {
      txtDiscado = new EditFiltroDiscado();
    }
    return txtDiscado;
  }

  public Check getCheckFax() {
    if (checkFax == null) {
      checkFax = new Check("Fax");
      checkFax.setToolTipText("Detectar señal de FAX");
      // Selecting fax writes the fax marker and locks the dial field. Clearing it unlocks the
      // field and empties it, so whatever was there before is not restored.
      checkFax.addItemListener(new ItemListener() {
        @Override
        public void itemStateChanged(ItemEvent e) {
          if (e.getStateChange() == ItemEvent.SELECTED) {
            getTxtDiscado().setText("{ Fax }");
            getTxtDiscado().setEnabled(false);
            getTxtDiscado().setEditable(false);
          } else {
            getTxtDiscado().setEditable(true);
            getTxtDiscado().setEnabled(true);
            getTxtDiscado().setText("");
          }
        }
      });
    }
    return checkFax;
  }

  /**
   * Loads the record's ID_Valor or Numero into the control that matches the action. An action not
   * listed here leaves every control unchanged.
   */
  private void getInteractivo(String accion, RegComandoMenuEntrante elemento) {
    if (accion.equals("Ir a menú")) {
      getCbMenu().seleccionarItem(elemento.ID_Valor);
    } else if (accion.equals("Cambiar tipo de llamada y reiniciar menú")) {
      getCbCategoria().seleccionarItem(elemento.ID_Valor);
    } else if (accion.equals("Gateway: dar tono de discado")) {
      getCbCategoriaGate().seleccionarItem(elemento.ID_Valor);
    } else if (accion.equals("Sonar en FXS con encolamiento")
               || accion.equals("Sonar en FXS sin encolamiento")) {
      getCbInterno().seleccionarItem(elemento.ID_Valor);
      // The FXS actions and the FXO actions both keep their DISA number in Numero.
      getEditDISA().setText(elemento.Numero);
    } else if (accion.equals("Tomar interno PBX (FXO) con encolamiento")
               || accion.equals("Tomar interno PBX (FXO) sin encolamiento")) {
      getCbPBX().seleccionarItem(elemento.ID_Valor);
      getEditDISA().setText(elemento.Numero);
    } else if (accion.equals("Llamar a usuario sin control de PBX")
               || accion.equals("Llamar a usuario con control de PBX")
               || accion.equals("MEX: acceder al interno de la PBX")
               || accion.equals("VM: oir mensajes sin clave")
               || accion.equals("VM: oir mensajes con clave")
               || accion.equals("VM: grabar mensaje y finalizar llamada")
               || accion.equals("MEX: cambiar modo del usuario sin clave")
               || accion.equals("MEX: cambiar modo del usuario con clave")) {
      getCbUsuario().seleccionarItem(elemento.ID_Valor);
    } else if (accion.equals("Llamar a número")) {
      getEditValorNumTel().setText(elemento.Numero);
    }
  }

  /**
   * Every branch sets both ID_Valor and Numero, and the one the action does not use is cleared to
   * 0 or "". An action not listed here stores 0 and "".
   */
  private void setInteractivo(String accion, RegComandoMenuEntrante elemento) {
    if (accion.equals("Ir a menú")) {
      elemento.ID_Valor = getCbMenu().devolveID();
      elemento.Numero = "";
    } else if (accion.equals("Cambiar tipo de llamada y reiniciar menú")) {
      elemento.ID_Valor = getCbCategoria().devolveID();
      elemento.Numero = "";
    } else if (accion.equals("Gateway: dar tono de discado")) {
      elemento.ID_Valor = getCbCategoriaGate().devolveID();
      elemento.Numero = "";
    } else if (accion.equals("Sonar en FXS con encolamiento")
               || accion.equals("Sonar en FXS sin encolamiento")) {
      elemento.ID_Valor = getCbInterno().devolveID();
      elemento.Numero = getEditDISA().getText();
    } else if (accion.equals("Tomar interno PBX (FXO) con encolamiento")
               || accion.equals("Tomar interno PBX (FXO) sin encolamiento")) {
      elemento.ID_Valor = getCbPBX().devolveID();
      elemento.Numero = getEditDISA().getText();
    } else if (accion.equals("Llamar a usuario sin control de PBX")
               || accion.equals("Llamar a usuario con control de PBX")
               || accion.equals("MEX: acceder al interno de la PBX")
               || accion.equals("VM: oir mensajes sin clave")
               || accion.equals("VM: oir mensajes con clave")
               || accion.equals("MEX: cambiar modo del usuario sin clave")
               || accion.equals("MEX: cambiar modo del usuario con clave")
               || accion.equals("VM: grabar mensaje y finalizar llamada")) {
      elemento.ID_Valor = getCbUsuario().devolveID();
      elemento.Numero = "";
    } else if (accion.equals("Llamar a número")) {
      // Only "Llamar a número" takes Numero from the number field; ID_Valor is 0.
      elemento.Numero = getEditValorNumTel().getText();
      elemento.ID_Valor = 0;
    } else {
      elemento.Numero = "";
      elemento.ID_Valor = 0;
    }
  }

  public void setRegistroAEditar(RegComandoMenuEntrante elemento) {
    // Assigned first, so resetTbCategorias rebuilds the table from this record's call types.
    regEditado = elemento;
    resetTbCategorias();
    // Time-out and fax entries are recognised by the prefix of the name, which getRegistroEditado
    // builds from the dial string.
    boolean isTimeOut = elemento.getNombre().startsWith("{ time out }");
    boolean isFax = elemento.getNombre().startsWith("{ Fax }");

    // A time-out entry cannot be switched to fax. The fax check shows whether the name carries the
    // fax marker.
    getCheckFax().setEnabled(!isTimeOut);
    getCheckFax().setSelected(isFax);
    if (isTimeOut || isFax) {
      getTxtDiscado().setEnabled(false);
      getTxtDiscado().setEditable(false);
    } else {
      getTxtDiscado().setEnabled(true);
      getTxtDiscado().setEditable(true);
    }
    getTxtDiscado().setText(elemento.Discado);
    getCbArchivoVoz().setSeleccion(elemento.Locucion);

    // sin tipos de llamada: se acepta el tipo de llamada por defecto
    if (elemento.ID_Categorias.size() == 0) {
      // The default is added only when idCategoria is nonzero and the dial string is empty. It is
      // added to the record's own list, not just to the table.
      if (getIdCategoria() != 0 && elemento.Discado.isEmpty()) {
        elemento.ID_Categorias.add(getIdCategoria());
      }
    }
    getTbCategorias().setCatActivas(new TreeSet<Integer>(elemento.ID_Categorias));
    getCbComandos().setSelectedItem(elemento.Accion);
    // Called directly so the layout matches Accion even if selecting it raises no item event. The
    // value controls are filled only after the visible control is chosen.
    visibilidad(elemento.Accion);
    getInteractivo(elemento.Accion, elemento);
    // A time-out entry accepts no call-type edits, so the table and both selection buttons are
    // disabled. For any other entry they are enabled.
    getTbCategorias().setEnabled(!isTimeOut);
    getBtnTodos().setEnabled(!isTimeOut);
    getBtnNinguno().setEnabled(!isTimeOut);
  }

  public ComboArchivoVoz getCbArchivoVoz() {
    if (cbArchivoVoz == null) {
      cbArchivoVoz = new ComboArchivoVoz(3, false);
    }
    return cbArchivoVoz;
  }

  public ComboAccionEntrante getCbComandos() {
    if (cbComandos == null) {
      cbComandos = new ComboAccionEntrante();
      // Every selection change in this combo reaches itemStateChanged below.
      cbComandos.addItemListener(this);
    }
    return cbComandos;
  }

  public EditNumTelefono getEditValorNumTel() {
    if (edValorNumTel == null) {
      edValorNumTel = new EditNumTelefono();
      edValorNumTel.setDimensionDefault();
      edValorNumTel.setVisible(false);
    }
    return edValorNumTel;
  }

  public ComboTipoLlamada getCbCategoria() {
    if (cbCategoria == null) {
      cbCategoria = new ComboTipoLlamada();
      cbCategoria.setVisible(false);
      cbCategoria.removeItem("[AGREGAR Tipo de llamada...]");
      cbCategoria.setTipoDeLLamadaID0("Anonimo");
    }
    return cbCategoria;
  }

  public ComboTipoLlamada getCbCategoriaGate() {
    if (cbCategoriaGate == null) {
      cbCategoriaGate = new ComboTipoLlamada("Mantener Tipo de llamada actual");
      cbCategoriaGate.setTipoDeLLamadaID0("Mantener Tipo de llamada actual");
      cbCategoriaGate.removeItem("[AGREGAR Tipo de llamada...]");
      cbCategoriaGate.setVisible(false);
    }
    return cbCategoriaGate;
  }

  public ComboModuloInterno getCbInterno() {
    if (cbInterno == null) {
      cbInterno = new ComboModuloInterno(true, true);
      cbInterno.setVisible(false);
    }
    return cbInterno;
  }

  public ComboMenuEntrante getCbMenu() {
    if (cbMenu == null) {
      cbMenu = new ComboMenuEntrante();
      cbMenu.setVisible(false);
    }
    return cbMenu;
  }

  public ComboUsuarios getCbUsuario() {
    if (cbUsuario == null) {
      cbUsuario = new ComboUsuarios();
      cbUsuario.setVisible(false);
    }
    return cbUsuario;
  }

  public ComboPBX getCbPBX() {
    if (cbPBX == null) {
      cbPBX = new ComboPBX();
      cbPBX.setVisible(false);
    }
    return cbPBX;
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // Runs for every item event, whatever its state change, with the event's item as the action.
    // The last event sets the layout.
    visibilidad((String) e.getItem());
  }

  /**
   * Sets flags for one action, then applies all of them, so the controls of the old action are
   * hidden. The "Valor:" label is disabled only when the number field is shown but disabled, which
   * is the case for actions not listed. "Ir a menú" gives vervalor false, so the label stays
   * enabled. An unlisted action gives vervalor true and editvalor false, so it is disabled.
   */
  private void visibilidad(String el_cmd) {
    boolean cb_usuario = false;
    boolean cb_categoria = false;
    boolean cb_interno = false;
    boolean cb_pbx = false;
    boolean cb_cat_gateway = false;
    boolean cb_menu = false;
    boolean editDISA = false;
    boolean vervalor = false;
    boolean editvalor = false;

    if (el_cmd.equals("Ir a menú")) {
      cb_menu = true;
    } else if (el_cmd.equals("Cambiar tipo de llamada y reiniciar menú")) {
      cb_categoria = true;
    } else if (el_cmd.equals("Gateway: dar tono de discado")) {
      cb_cat_gateway = true;
    } else if (el_cmd.equals("Sonar en FXS con encolamiento")
               || el_cmd.equals("Sonar en FXS sin encolamiento")) {
      cb_interno = true;
      editDISA = true;
    } else if (el_cmd.equals("Tomar interno PBX (FXO) con encolamiento")
               || el_cmd.equals("Tomar interno PBX (FXO) sin encolamiento")) {
      cb_pbx = true;
      editDISA = true;
    } else if (el_cmd.equals("Llamar a usuario sin control de PBX")
               || el_cmd.equals("Llamar a usuario con control de PBX")
               || el_cmd.equals("MEX: acceder al interno de la PBX")
               || el_cmd.equals("VM: oir mensajes sin clave")
               || el_cmd.equals("VM: oir mensajes con clave")
               || el_cmd.equals("VM: grabar mensaje y finalizar llamada")
               || el_cmd.equals("MEX: cambiar modo del usuario sin clave")
               || el_cmd.equals("MEX: cambiar modo del usuario con clave")) {
      cb_usuario = true;
    } else if (el_cmd.equals("Llamar a número")) {
      editvalor = true;
      vervalor = true;
    } else {
      // acciones sin valor: se muestra el campo vacío y deshabilitado
      vervalor = true;
      // Clears any number left by an earlier "Llamar a número" so the disabled field shows empty.
      getEditValorNumTel().setText("");
    }

    getCbUsuario().setVisible(cb_usuario);
    getCbPBX().setVisible(cb_pbx);
    getCbCategoria().setVisible(cb_categoria);
    getCbCategoriaGate().setVisible(cb_cat_gateway);
    getCbMenu().setVisible(cb_menu);
    getEditValorNumTel().setVisible(vervalor);
    getEditValorNumTel().setEnabled(editvalor);
    // Equal to editvalor || !vervalor: enabled for "Llamar a número" and for the combo actions,
    // disabled for actions with no value.
    lblValor.setEnabled(editvalor || !vervalor);

    getCbInterno().setVisible(cb_interno);
    // Only the FXS and FXO actions show the DISA row. For the others the label text becomes a
    // blank space and the field is hidden.
    if (editDISA) {
      getEtiDISA().setText("DISA:");
    } else {
      getEtiDISA().setText(" ");
    }
    getEditDISA().setVisible(editDISA);
  }

  public Label getEtiDISA() {
    if (etiDISA == null) {
      etiDISA = new LabelBold("DISA:");
    }
    return etiDISA;
  }

  public EditNumeroDISA getEditDISA() {
    if (editDISA == null) {
      // Hidden at first; visibilidad shows it for actions that use a DISA number.
      editDISA = new EditNumeroDISA(true);
      editDISA.setDimensionDefault();
      editDISA.setVisible(false);
    }
    return editDISA;
  }

  public Boton getBtnTodos() {
    if (btnTodos == null) {
      btnTodos = new BotonGrafico30x30("Seleccionar todos",
          Cons.g.getIconoSelTodos());
      btnTodos.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Marks every call type in the table as accepted. getRegistroEditado reads this later
          // through getCatActivas.
          getTbCategorias().selTodos();
        }
      });
    }
    return btnTodos;
  }

  public Boton getBtnNinguno() {
    if (btnNinguno == null) {
      btnNinguno = new BotonGrafico30x30(
          "Deseleccionar todos",
          Cons.g.getIconoSelNinguno());
      btnNinguno.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Clears every accepted call type; the name then ends with a single dash after the dial
          // string.
          getTbCategorias().selNinguno();
        }
      });
    }
    return btnNinguno;
  }

  /**
   * Built once, from the shared call-type list, with the current record's call types checked. Any
   * later record is loaded through resetTbCategorias.
   */
  public TablaTiposLLamadaCmdMenu getTbCategorias() {
    if (tbCategorias == null) {
      tbCategorias = new TablaTiposLLamadaCmdMenu(
          getCategorias(),
          new TreeSet<Integer>(regEditado.ID_Categorias));
    }
    return tbCategorias;
  }

  /**
   * Rebuilds an existing table for the current regEditado. If the table was not built yet,
   * getTbCategorias builds it with the same values. The viewport is refreshed either way.
   */
  private void resetTbCategorias() {
    if (tbCategorias != null) {
      tbCategorias.resetTabla(getCategorias(),
          new TreeSet<Integer>(regEditado.ID_Categorias));
    }
    getTbCategorias().updateViewport();
  }

  private ListaRegDB<RegTipoLlamada> getCategorias() {
    // All forms share the one global call-type list, so the table shows every defined call type.
    return Cons.d.listaDbTipoLlamada;
  }

  public void setIdCategoria(int idCategoria) {
    this.idCategoria = idCategoria;
  }

  /**
   * Joins the IDs in ascending order, each followed by a dash. For example, {7,2} gives "2-7-",
   * and an empty set gives "".
   */
  private String ordenate(TreeSet<Integer> vc) {
    String linea = new String();
    Object[] orden = vc.toArray();
    Arrays.sort(orden);
    for (int i = 0; i < orden.length; i++) {
      linea += orden[i] + "-";
    }
    return (linea);
  }

  public void setMiMenu(RegMenuEntrante miMenu) {
    this.miMenu = miMenu;
  }

  public RegMenuEntrante getMiMenu() {
    return miMenu;
  }

  @Override
  public String getAyudaDialogo() {
    // Help key that the dialog uses for this form.
    return "cmd_m_entrante";
  }
}
