/*
 * Wizard step for flat outbound routing from FXS modules, built from three panels that all read
 * and write the shared data in Cons.d. The 1-to-N and 1-to-1 panels each show a table of the
 * modFXS records. Double-clicking a row opens a dialog whose accepted result is written back into
 * that record. Navigation runs 1-to-N, then 1-to-1, then the routing-mode panel. On that panel the
 * user picks the initial routing mode (0 automatic, 1 one-to-N, 2 one-to-1) and can tick
 * outbound-menu commands, which are created when leaving by Next.
 */
package Multiway.asistente;

import Multiway.Cons;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.ListaRegDB;
import Multiway.comun.Radio;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegMenuSaliente;
import Multiway.datos.RegModuloFXS;
import Multiway.datos.RegTipoLlamada;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.EventoDialogo;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.enrut1a1.CtrlDlgModuloGrupoSalida;
import Multiway.paneles.enrut1a1.VistaTablaEnrut1a1;
import Multiway.paneles.enrut1aN.VistaTablaEnrut1aN;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class PasoMultiwayEnrPlano extends PasoAsistenteBase
{
 /**
  * Aliases of the assistant's panel numbers, so the switch cases below match the numbers the
  * assistant passes in.
  */
 final private static int
   PANEL_ENRUT_1A_N     =AsistenteMultiway.PANEL_TRANSF_1AN,
   PANEL_ENRUT_1A_1     =AsistenteMultiway.PANEL_TRANSF_1A1,
   PANEL_SELEC_MODO     =AsistenteMultiway.PANEL_MODO_ENRUT_SAL;
 
 /**
  * The same assistant given to super, kept with its concrete type to reach volverAselecIT,
  * isActivarOpcion and verActivarOpcion.
  */
 private AsistenteMultiway mgw=null;
 /**
  * Holds the most recently opened edit dialog so each acepto callback can read its return value;
  * both tables share it and opening a new dialog replaces it.
  */
 private DialogoIngresoSimple editdlg;
 private TablaDeRegistros <RegModuloFXS> tbTransf1aN=null,tbTransf1a1=null;
 
 private JPanel pnlRuteo=null;
 private Radio rbAuto=null,rb1aN=null,rb1a1=null;
 private Label lbDescripcionAuto_per=null,lbDescripcion1aN_per=null,lbDescripcion1a1_per=null,
               lbDescripcionAuto_llam=null,lbDescripcion1aN_llam=null,lbDescripcion1a1_llam=null;
 private Check ckMenSalienteAuto_Per=null,ckMenSaliente1aN_Per=null,ckMenSaliente1a1_Per=null,
               ckMenSalienteAuto_llam=null,ckMenSaliente1aN_llam=null,ckMenSaliente1a1_llam=null;
 /**
  * Outbound-menu prefix shown in the command labels, filled by updateLabelCmds with "**" in place
  * of an empty configured value, and written back to the configuration by add_cmd_menusal_check.
  */
 private String numMeSaliente="";
 
 public PasoMultiwayEnrPlano (AsistenteMultiway dequeAsistente)
 {
  super(dequeAsistente);
  mgw=dequeAsistente;
  // This is the assistant's shared constraints object, so gridwidth, fill and insets changed below
  // stay in effect for every later add call until reset.
  GridBagConstraints grilla=asistente.grilla;
  
  // ********************************** PANEL_ENRUT_1A_N ********************************** 
  crearPanel(PANEL_ENRUT_1A_N,"Modo transferencia 1 a N","s5");
  addLabelBold("Seleccione los módulos o grupos de salida de cada FXS:");
  insetOffset(-10,0);
  addComp(getTbTransf1aN().getScrollPanel(600,220));
  insetDefault();
  addLabel("Doble click para modificar");
  
  // ********************************** PANEL_ENRUT_1A_1 ********************************** 
  crearPanel(PANEL_ENRUT_1A_1,"Modo transferencia 1 a 1","s6");
  addLabelBold("Seleccione los módulos de salida de cada FXS:");
  insetOffset(-10,0);
  addComp(getTbTransf1A1().getScrollPanel(600,220));
  insetDefault();
  addLabel("Doble click para modificar");
  
  // ********************************** PANEL_SELEC_MODO ********************************** 
  crearPanel(PANEL_SELEC_MODO,"Selección de modo de enrutamiento","s4");
  // Span three columns so the routing panel and heading cover the three cells each addTxtComp2 row
  // uses (null, label, check).
  grilla.gridwidth=3;
  insetOffset(-5,-8);
  grilla.fill=GridBagConstraints.HORIZONTAL;
  addComp(getPnlRuteo());
  
  // Reset fill, otherwise the heading and command rows would also stretch horizontally.
  grilla.fill=GridBagConstraints.NONE;
  grilla.gridwidth=3;
  insetOffset(5,0);
  addLabelBold("Comandos de cambio de modo:");
  insetOffset(-5,40);
  
  // Back to one column per cell for the command rows.
  grilla.gridwidth=1;
  addTxtComp2(null,getLblAutoPerm(),getChkAutoPerm());
  addTxtComp2(null,getLbl_1aNPerm(),getChk_1aNPerm());
  addTxtComp2(null,getLbl_1a1Perm(),getChk_1a1Perm());
  
  // The larger top inset separates the per-call group (94-96) from the all-calls group (91-93).
  insetOffset(10,40);
  addTxtComp2(null,getLblAutoLlam(),getChkAutoLlam());
  
  insetOffset(-5,40);
  addTxtComp2(null,getLbl_1aNLlam(),getChk_1aNLlam());
  addTxtComp2(null,getLbl_1a1Llam(),getChk_1a1Llam());
  
  // ********************************** FIN PANELES ********************************** 
 }
 
 //*********************************************************************************************
 //        Control del asistente: de qué panel a cuál panel saltar en navegación
 //*********************************************************************************************
 @Override
 public int getProximo (int NumeroPanel)
 {
  // Forward order is 1-to-N, then 1-to-1, then mode selection, then whatever panel volverAselecIT
  // returns; an unknown panel number returns itself.
  switch (NumeroPanel)
  {
   case PANEL_SELEC_MODO: return mgw.volverAselecIT();
   case PANEL_ENRUT_1A_N: return PANEL_ENRUT_1A_1;
   case PANEL_ENRUT_1A_1: return PANEL_SELEC_MODO;
  }
  return NumeroPanel;
 }
 
 @Override
 public boolean okSerElProximo (int NumeroPanel) 
 { 
  switch (NumeroPanel)
  {
   // checkModoInicial runs before the count, so the stored mode is corrected even when this panel
   // ends up skipped. The panel is shown only when the option is active and at least two routing
   // modes exist.
   case PANEL_SELEC_MODO:
   {
    if (!mgw.isActivarOpcion())
     return false;
    checkModoInicial();
    return hayMasDe1ModoDeEnrutamiento();
   }  
   case PANEL_ENRUT_1A_N: 
   case PANEL_ENRUT_1A_1:
    return mgw.isActivarOpcion();
   default:
    return true;
  }
 }
 
 //*********************************************************************************************
 //                                   Control del menu
 //*********************************************************************************************
 @Override
 public boolean okSerEntradaMenu(int numPanel) 
 {
  // Only the 1-to-N panel drives the activation option. With zero FXS modules configured, the
  // option is shown off and locked, with an error hint. Otherwise, once any 1-to-N or 1-to-1
  // assignment exists, it is shown on and not editable (habilitado is !activo). Every panel is
  // still accepted as a menu entry.
  switch (numPanel) 
  {
   case PANEL_ENRUT_1A_N:
   {
    boolean activo=false,habilitado=false;
    if (Cons.d.getCantidadFXSconfigurados()==0)
     setAyudaError("No hay módulos FXS configurados");
    else
    {
     activo=hayEnrutamiento1aN() || hayEnrutamiento1a1();
     habilitado=!activo;
    }    
    mgw.verActivarOpcion(numPanel,"Usar enrutamiento saliente plano",activo,habilitado);
   }
  }
  return true;
 }
 
 //********************************************************************************************
 //                                   Control de paneles
 //********************************************************************************************
 @Override
 public void cargarPanel(int NumeroPanel)
 {
  switch (NumeroPanel)
  {
   // Order matters: labels first (this also refreshes numMeSaliente), then the radios' enabled
   // state, which setChecksModo reads to decide which checks may be ticked.
   case PANEL_SELEC_MODO:
    updateLabelCmds();
    actualizarModoInicial();
    grisarCkOpcionesRuteoSaliente();
  }
 }
 
 @Override
 public boolean vaACambiarDePanel(int NumeroPanel,boolean porSiguiente,int nuevoPanel) 
 { 
  // Commands are created only when leaving the mode panel forward; going back creates nothing, and
  // the change itself is always allowed.
  if (porSiguiente)
   switch (NumeroPanel)
   {
    case PANEL_SELEC_MODO: generarComMenuSaliente();
   }
  return true; 
 }
 
 //********************************************************************************************
 //                                   Componentes visuales
 //********************************************************************************************
 public TablaDeRegistros <RegModuloFXS> getTbTransf1A1()
 {
  if (tbTransf1a1==null)
  {
   // Lazily built. Editing a selection (double click) opens the 1-to-1 dialog; unlike the 1-to-N
   // table, selection changes do not refresh the buttons.
   VistaTablaEnrut1a1 vista=new VistaTablaEnrut1a1(getModulosInternos());
   tbTransf1a1=new TablaDeRegistros <RegModuloFXS> (vista);
   tbTransf1a1.notificarme(new EventoDeAviso() 
   { 
    @Override public void editarSeleccion() { abrirDialogo1a1(); }
   });
  }
  return tbTransf1a1;
 }

 private void abrirDialogo1a1()
 {
  int idmod=0,selrow=tbTransf1a1.getSelectedRow();
  // No selected row (-1) means nothing happens. The row index is used directly as the position in
  // modFXS, so the table's rows must keep that list's order.
  if (selrow>=0)
  {
   RegModuloFXS fxs=Cons.d.modulosInternos.modFXS.getElemento(selrow);
   idmod=fxs.ID_Modulo_de_Red_Externa_transf_1a1;

   // false restricts the dialog to choosing a module, so the group is passed as 0.
   CtrlDlgModuloGrupoSalida ctrldlg=new CtrlDlgModuloGrupoSalida(false,
                              idmod,0,fxs.getNombre()); //Solo 1 a 1

   // selrow travels into the callback as intEvento, so the record is fetched again at acceptance
   // rather than captured now.
   editdlg=new DialogoIngresoSimple(ctrldlg,asistente.getAyudaDialogo(),
                                    new EventoDialogo(selrow) {
    @Override
    public void acepto()
    {
     CtrlDlgModuloGrupoSalida ret=(CtrlDlgModuloGrupoSalida)editdlg.getValorRetorno();
     // A null return value leaves the record untouched.
     if (ret!=null)
     {
      RegModuloFXS fxs=Cons.d.modulosInternos.modFXS.getElemento(intEvento); 
      fxs.ID_Modulo_de_Red_Externa_transf_1a1=ret.getIDModuloElegido();
      // Repaint the table, refresh the wizard buttons, then notify listeners of the FXS list that
      // a record changed.
      Cons.repintar(tbTransf1a1);
      ActualizarBotones();
      Cons.d.modulosInternos.modFXS.notificarCambio();
     }
    }
   });
  }
 }
 
 private ListaRegDB <RegModuloFXS> getModulosInternos() { return Cons.d.modulosInternos.modFXS; }
 
 private TablaDeRegistros <RegModuloFXS> getTbTransf1aN()
 {
  if (tbTransf1aN==null)
  {
   // Selection changes refresh the wizard buttons, and a double click opens the 1-to-N dialog.
   VistaTablaEnrut1aN vista=new VistaTablaEnrut1aN(getModulosInternos());
   tbTransf1aN=new TablaDeRegistros <RegModuloFXS> (vista);
   tbTransf1aN.notificarme(new EventoDeAviso() 
   { 
     @Override public void nuevaSeleccion() { ActualizarBotones(); }
     @Override public void editarSeleccion() { abrirDialogo1aN(); }
   });
  }
  return tbTransf1aN;
 }

 private void abrirDialogo1aN()
 {
  int idmod=0,idgrp=0,selrow=tbTransf1aN.getSelectedRow();
  if (selrow>=0)
  {
   RegModuloFXS fxs=Cons.d.modulosInternos.modFXS.getElemento(selrow);
   idmod=fxs.ID_Modulo_de_Red_Externa_transf_1aN;
   idgrp=fxs.ID_Grupo_de_Red_Externa_transf_1aN;
   
   // true lets the dialog choose either a module or a group, seeded with the record's current
   // module and group IDs.
   CtrlDlgModuloGrupoSalida ctrldlg=new CtrlDlgModuloGrupoSalida(true,
                              idmod,idgrp,fxs.getNombre()); 

   editdlg=new DialogoIngresoSimple(ctrldlg,asistente.getAyudaDialogo(),
                                    new EventoDialogo(selrow) {
    @Override
    public void acepto()
    {
     CtrlDlgModuloGrupoSalida ret=(CtrlDlgModuloGrupoSalida)editdlg.getValorRetorno();
     if (ret!=null)
     {
      RegModuloFXS fxs=Cons.d.modulosInternos.modFXS.getElemento(intEvento); 
      // Both IDs are overwritten with the dialog's choice; routing counts as 1-to-N when either is
      // positive (see hayEnrutamiento1aN).
      fxs.ID_Modulo_de_Red_Externa_transf_1aN=ret.getIDModuloElegido();
      fxs.ID_Grupo_de_Red_Externa_transf_1aN=ret.getIDGrupoElegido();
      Cons.repintar(tbTransf1aN);
      ActualizarBotones();
      Cons.d.modulosInternos.modFXS.notificarCambio();
     }
    }
   });
  }
 }
 
 private JPanel getPnlRuteo()
 {
  if (pnlRuteo==null)
  { 
   pnlRuteo=new JPanel();
   Cons.setPanelTitleBold(pnlRuteo,"Modo de enrutamiento inicial");
   pnlRuteo.setLayout(new GridBagLayout());
   GridBagConstraints grilla=new GridBagConstraints();
   grilla.insets=new Insets(10,10,2,10);
   grilla.fill=GridBagConstraints.NONE;
   grilla.anchor=GridBagConstraints.WEST;
   grilla.gridx=0;
   pnlRuteo.add(getRbAuto(),grilla);
   grilla.gridx=1;
   pnlRuteo.add(getRb_1aN(),grilla);
   grilla.gridx=2;
   pnlRuteo.add(getRb_1a1(),grilla);
   grilla.gridx=3;
   // An empty label in column 3 with weightx 1 takes all spare width, keeping the three radios
   // packed to the left.
   grilla.fill=GridBagConstraints.HORIZONTAL;
   grilla.weightx=1;
   pnlRuteo.add(new Label(),grilla);
  }
  return pnlRuteo;
 }
 
 private void updateRadioModo()
 {  
  // Maps the active radio to the stored mode: automatic 0, 1-to-N 1, 1-to-1 2. If none is active,
  // the stored value is left as it was.
  if (getRbAuto().isActive()) 
   Cons.d.modoInicialRuteoSaliente=0; else
  if (getRb_1aN().isActive()) 
   Cons.d.modoInicialRuteoSaliente=1; else
  if (getRb_1a1().isActive()) 
   Cons.d.modoInicialRuteoSaliente=2;  
 }
 
 private Radio getRbAuto()
 {
  if (rbAuto==null)
  {
   // Only rbAuto is given this callback; rb1aN and rb1a1 receive rbAuto as their third constructor
   // argument.
   rbAuto=new Radio("Automático",false,new EventoSimple() { @Override public void evento() { updateRadioModo(); }});
   rbAuto.setToolTipText("El equipo iniciará en modo de enrutamiento Automático"); 
  }
  return rbAuto;
 }
 
 private Radio getRb_1aN()
 {
  if (rb1aN==null)
  {
   rb1aN=new Radio("Transferencia 1 a N",false,getRbAuto());
   rb1aN.setToolTipText("El equipo iniciará en modo de enrutamiento 1 a N");
  }
  return rb1aN;
 }
 
 private Radio getRb_1a1()
 {
  if (rb1a1==null)
  {
   rb1a1=new Radio("Transferencia 1 a 1",false,getRbAuto());
   rb1a1.setToolTipText("El equipo iniciará en modo de enrutamiento 1 a 1");   
  }
  return rb1a1;
 }
 
 private Label getLblAutoPerm() 
 {
  if (lbDescripcionAuto_per==null) 
   lbDescripcionAuto_per=new Label(); 
  return lbDescripcionAuto_per;
 }
  
 private Label getLbl_1aNPerm() 
 {
  if (lbDescripcion1aN_per==null) 
   lbDescripcion1aN_per=new Label(); 
  return lbDescripcion1aN_per;
 }
 
 private Label getLbl_1a1Perm()
 {
  if (lbDescripcion1a1_per==null) 
   lbDescripcion1a1_per=new Label(); 
  return lbDescripcion1a1_per;
 }

 private Label getLblAutoLlam() 
 {
  if (lbDescripcionAuto_llam==null) 
   lbDescripcionAuto_llam=new Label(); 
  return lbDescripcionAuto_llam;
 }
  
 private Label getLbl_1aNLlam() 
 {
  if (lbDescripcion1aN_llam==null) 
   lbDescripcion1aN_llam=new Label(); 
  return lbDescripcion1aN_llam;
 }
 
 private Label getLbl_1a1Llam()
 {
  if (lbDescripcion1a1_llam==null) 
   lbDescripcion1a1_llam=new Label(); 
  return lbDescripcion1a1_llam;
 }
 
 private void updateLabelCmds()
 {
  numMeSaliente=Cons.d.cfgMenuSaliente.menu;
  // An empty prefix is shown as "**". For example, prefix "*7" makes the first label read "*7"
  // followed by bold "91" and the action text. Codes 91-96 are the same dial strings
  // generarComMenuSaliente uses.
  if (numMeSaliente.isEmpty()) numMeSaliente="**";
  String pre="<html>"+numMeSaliente+"<b>";
  getLblAutoPerm().setText(pre+"91</b> "+"Enrutar: usar modo automático en todas las llamadas");
  getLbl_1aNPerm().setText(pre+"92</b> "+"Enrutar: usar modo 1 a N en todas las llamadas");
  getLbl_1a1Perm().setText(pre+"93</b> "+"Enrutar: usar modo 1 a 1 en todas las llamadas");
  getLblAutoLlam().setText(pre+"94</b> "+"Enrutar: usar modo automático en una llamada");
  getLbl_1aNLlam().setText(pre+"95</b> "+"Enrutar: usar modo 1 a N en una llamada");
  getLbl_1a1Llam().setText(pre+"96</b> "+"Enrutar: usar modo 1 a 1 en una llamada");
 }
 
 //Checks a agregar a eventual menu saliente
 private Check getChkAutoPerm() 
 {
  if (ckMenSalienteAuto_Per==null)
   ckMenSalienteAuto_Per=new CheckBold("Agregar");
  return ckMenSalienteAuto_Per; 
 }
 
 private Check getChk_1aNPerm() 
 {
  if (ckMenSaliente1aN_Per==null)
   ckMenSaliente1aN_Per=new CheckBold("Agregar");
  return ckMenSaliente1aN_Per; 
 }
 
 private Check getChk_1a1Perm() 
 {
  if (ckMenSaliente1a1_Per==null)
   ckMenSaliente1a1_Per=new CheckBold("Agregar");
  return ckMenSaliente1a1_Per; 
 }

 private Check getChkAutoLlam() 
 {
  if (ckMenSalienteAuto_llam==null)
   ckMenSalienteAuto_llam=new CheckBold("Agregar");
  return ckMenSalienteAuto_llam; 
 }
 
 private Check getChk_1aNLlam() 
 {
  if (ckMenSaliente1aN_llam==null)
   ckMenSaliente1aN_llam=new CheckBold("Agregar");
  return ckMenSaliente1aN_llam; 
 }
 
 private Check getChk_1a1Llam() 
 {
  if (ckMenSaliente1a1_llam==null)
   ckMenSaliente1a1_llam=new CheckBold("Agregar");
  return ckMenSaliente1a1_llam; 
 }
  
 private boolean existeComandoMenuSal(String texto)
 {
  // Matches by exact action text only, so an existing command with that action counts regardless
  // of its dial code.
  for (RegMenuSaliente reg:Cons.d.listaDbCmdMenuSale)
   if (texto.equals(reg.Accion)) return true;
  return false;
 }
 
 private void setChecksModo(Radio radio,Label lbl,Check chk,String cmd)
 {
  // Three outcomes. If the command exists, the check reads "Ya Existe", is ticked and is disabled
  // with its label. If not and the mode's radio is enabled, it is ticked and enabled. Otherwise it
  // keeps its tick state and is disabled with its label.
  boolean enable=false;
  if (existeComandoMenuSal(cmd))
  {
   chk.setText("Ya Existe");
   chk.setSelected(true);
  }
  else
   if (radio.isEnabled()) 
   {
    enable=true;
    chk.setSelected(true);
   }
  lbl.setEnabled(enable);
  chk.setEnabled(enable);
 }
  
 private void grisarCkOpcionesRuteoSaliente()
 {
  setChecksModo(getRbAuto(),getLblAutoPerm(),getChkAutoPerm(),"Enrutar: usar modo automático en todas las llamadas");
  setChecksModo(getRbAuto(),getLblAutoLlam(),getChkAutoLlam(),"Enrutar: usar modo automático en una llamada");
  
  setChecksModo(getRb_1aN(),getLbl_1aNPerm(),getChk_1aNPerm(),"Enrutar: usar modo 1 a N en todas las llamadas");
  setChecksModo(getRb_1aN(),getLbl_1aNLlam(),getChk_1aNLlam(),"Enrutar: usar modo 1 a N en una llamada");
  
  setChecksModo(getRb_1a1(),getLbl_1a1Perm(),getChk_1a1Perm(),"Enrutar: usar modo 1 a 1 en todas las llamadas");
  setChecksModo(getRb_1a1(),getLbl_1a1Llam(),getChk_1a1Llam(),"Enrutar: usar modo 1 a 1 en una llamada");
 }
 
 //Ver si el modo por default está o no habilitado y ajustarlo 
 private void checkModoInicial()
 {
  // Keeps the stored mode when that routing exists. Otherwise it falls back in priority automatic,
  // 1-to-N, 1-to-1, and stays 0 when none exists. Example: stored 2, no 1-to-1 assignments and no
  // automatic rules, but some 1-to-N assignment, gives 1.
  if (Cons.d.modoInicialRuteoSaliente==0 && hayEnrutamientoAuto()) return;
  if (Cons.d.modoInicialRuteoSaliente==1 && hayEnrutamiento1aN()) return;
  if (Cons.d.modoInicialRuteoSaliente==2 && hayEnrutamiento1a1()) return;
  Cons.d.modoInicialRuteoSaliente=0;  //Automatico default
  if (hayEnrutamientoAuto()) return;
  if (hayEnrutamiento1aN()) { Cons.d.modoInicialRuteoSaliente=1; return; }
  if (hayEnrutamiento1a1()) Cons.d.modoInicialRuteoSaliente=2;
 }
 
 //Setear el modo en los radios, según lo que diga Cons.d.modoInicialRuteoSaliente
 private void actualizarModoInicial()
 {
  // A radio is enabled only when its routing exists. The stored mode is selected if its radio is
  // enabled; otherwise automatic is selected even when disabled.
  getRbAuto().setEnabled(hayEnrutamientoAuto());
  getRb_1aN().setEnabled(hayEnrutamiento1aN());
  getRb_1a1().setEnabled(hayEnrutamiento1a1());
  if (Cons.d.modoInicialRuteoSaliente==0 && getRbAuto().isEnabled())
   getRbAuto().setSelected(true); else
  if (Cons.d.modoInicialRuteoSaliente==1 && getRb_1aN().isEnabled())
   getRb_1aN().setSelected(true); else
  if (Cons.d.modoInicialRuteoSaliente==2 && getRb_1a1().isEnabled())
   getRb_1a1().setSelected(true);
  else
   getRbAuto().setSelected(true);
 }
 
 private void generarComMenuSaliente()
 {
  // All commands are attached to the call type named "Usuario", added from 96 down to 91.
  RegTipoLlamada tipolla=Cons.d.listaDbTipoLlamada.getElementoXNom("Usuario");
  add_cmd_menusal_check(getChk_1a1Llam(),tipolla,"96","Enrutar: usar modo 1 a 1 en una llamada");
  add_cmd_menusal_check(getChk_1aNLlam(),tipolla,"95","Enrutar: usar modo 1 a N en una llamada");
  add_cmd_menusal_check(getChkAutoLlam(),tipolla,"94","Enrutar: usar modo automático en una llamada");
  add_cmd_menusal_check(getChk_1a1Perm(),tipolla,"93","Enrutar: usar modo 1 a 1 en todas las llamadas");
  add_cmd_menusal_check(getChk_1aNPerm(),tipolla,"92","Enrutar: usar modo 1 a N en todas las llamadas");
  add_cmd_menusal_check(getChkAutoPerm(),tipolla,"91","Enrutar: usar modo automático en todas las llamadas");
 }
 
 private void add_cmd_menusal_check(Check chk,RegTipoLlamada tipolla,String discado,String accion)
 {
  // Unticked checks add nothing.
  if (!chk.isActive()) return;
  // Reference comparison, not equals. Since an empty configured menu was replaced by "**" in
  // numMeSaliente, that "**" is written into the configuration here.
  if (numMeSaliente!=Cons.d.cfgMenuSaliente.menu)
   Cons.d.cfgMenuSaliente.menu=numMeSaliente;
  // New record with a fresh key, the dial code as its name and an empty message.
  RegMenuSaliente msal=new RegMenuSaliente();
  msal.setKeyNueva();
  msal.Discado=discado; msal.Accion=accion; msal.mensaje="";
  msal.setNombre(discado);
  try
  {
   // Added to the sorted list first, so if it throws (repeated or empty string, or the other
   // listed exception) the call-type linking below is skipped. The exception is swallowed, so
   // nothing reports the failure.
   Cons.d.listaDbCmdMenuSale.agregarSorted(msal);
   // Links both ways, with the command key on the call type and the call-type key on the command,
   // and enables the outbound menu for that call type.
   tipolla.ID_Comandos_Menu_Saliente.add(msal.getKey());
   msal.categorias.add(tipolla.getKey());
   tipolla.puedeUsarMenuSaliente=true;
  }
  catch (CadenaRepetidaException | CadenaVaciaException | DescontrolExcepcion ex) { }
 }
 
 //Funciones auxiliares
 private boolean hayEnrutamientoAuto()
 {
  // Automatic routing exists when at least one automatic rule is stored.
  if (Cons.d.listaDbReglasAutom.getTamanio()>0) return true;
  return false;
 }
 
 private boolean hayEnrutamiento1aN()
 {
  // An FXS counts as 1-to-N routed when it has a positive group or module ID; 0 means unassigned.
  for (RegModuloFXS mod:Cons.d.modulosInternos.modFXS)
   if ((mod.ID_Grupo_de_Red_Externa_transf_1aN>0)||(mod.ID_Modulo_de_Red_Externa_transf_1aN>0))
    return true;
  return false;
 }
 
 private boolean hayEnrutamiento1a1()
 {
  // An FXS counts as 1-to-1 routed when it has a positive module ID.
  for (RegModuloFXS mod:Cons.d.modulosInternos.modFXS)
   if (mod.ID_Modulo_de_Red_Externa_transf_1a1>0) return true;
  return false;
 }
 
 private boolean hayMasDe1ModoDeEnrutamiento()
 {
  // True when at least two of the three modes exist. For example, automatic plus 1-to-1 gives
  // true, and only 1-to-N gives false.
  if (hayEnrutamientoAuto())
   if (hayEnrutamiento1aN() || hayEnrutamiento1a1()) return true;  
   else return false;

  if (hayEnrutamiento1aN())
   if (hayEnrutamiento1a1()) return true;
   else return false;    
  else return false;
 }
 
 public boolean deboAjustarModoAutomatico()
 {
  // Normalizes the stored mode first as a side effect. It returns true when the initial mode is
  // not automatic. With one or no mode available it returns false. Otherwise it returns true when
  // any available mode lacks either of its two menu commands; for example, mode 0 with automatic
  // and 1-to-N routing, both automatic commands present but the 1-to-N per-call command missing,
  // gives true.
  checkModoInicial();
  if (Cons.d.modoInicialRuteoSaliente!=0) return true; //No es automatico
  if (!hayMasDe1ModoDeEnrutamiento()) return false;
  if (hayEnrutamientoAuto()) //significa que no hay los 2 comandos necesarios a generar
   if (!existeComandoMenuSal("Enrutar: usar modo automático en todas las llamadas") ||
       !existeComandoMenuSal("Enrutar: usar modo automático en una llamada")) return true;
  if (hayEnrutamiento1aN())
   if (!existeComandoMenuSal("Enrutar: usar modo 1 a N en todas las llamadas") ||
       !existeComandoMenuSal("Enrutar: usar modo 1 a N en una llamada")) return true;
  if (hayEnrutamiento1a1())
   if (!existeComandoMenuSal("Enrutar: usar modo 1 a 1 en todas las llamadas") ||
       !existeComandoMenuSal("Enrutar: usar modo 1 a 1 en una llamada")) return true;
  return false;
 }
}
