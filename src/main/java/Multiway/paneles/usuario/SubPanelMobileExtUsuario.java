/*
 * Swing sub-panel for a user's mobile-extension settings: which FXO module or group controls the
 * PBX internal, the hold and secretary-transfer commands, the ring count, SMS mode-change options,
 * announcement checks, the call time limit, the busy action and the options menu.
 * setRegistroAEditar copies a RegUsuario into the lazily built widgets and then sets which ones
 * are enabled, and getRegistroEditado writes the widget values back into the record it is given.
 * Most enabled states depend on the PBX combo. When it shows "-", everything is disabled except
 * that combo and its label, and preview mode disables everything. The ring-count label is rebuilt
 * from the incoming routing rules on each load and each combo change, using the user key saved by
 * the last load.
 */
package Multiway.paneles.usuario;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.Check;
import Multiway.comun.Combo;
import Multiway.comun.EditControlPBX;
import Multiway.comun.EditEntero;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.datos.RegEnrutEntrante;
import Multiway.datos.RegUsuario;
import Multiway.paneles.menuentrante.ComboMenuEntrante;
import Multiway.paneles.modulos.OpenModulo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

/**
 * Redirección a fono de red móvil/celular de usuario.
 * Opciones ante ocupado.
 * Opciones de cambio de modo por SMS.
 * Control del interno de la PBX.
 *
 */
public class SubPanelMobileExtUsuario extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * These texts are the busy-action combo's items and also the values compared on load and save.
     * The mapping to the RegUsuario.DESVIO_* codes works by string equality, so each text must
     * stay distinct.
     */
    private final String ACC_DERIVAR_VM  = "Derivar a la casilla de mensajes";
    private final String ACC_TRANS_MENU  = "Transferir a menú de opciones";     
    private final String ACC_TRANS_SECR  = "Transferir a secretaria";            

   private final String ACC_IGNORAR      = "No atender el llamado";             
        

   /**
    * Check de reproducción de mensaje "llamada de".
    */
   private Check checkRepro = null;
   
   /** 
    * Check reproducción de CallerID.
    */
   private Check checkCaller = null;
   
   /**
    * Call-limit check; its item listener enables txtSeg only while it is selected.
    */
   private Check checkLimita = null;
    
   /** 
    * Duración en segundos.
    */
   private EditEntero txtSeg = null;
     
   /**
    * SMS al celular informando nuevo modo.
    */
   private Check checkEnviaSMS = null;
   /**
    * Permitir cambio de modo por SMS.
    */
   private Check checkCambioSMS = null;
   
   /**
    * Incoming-menu combo for the mobile extension; its ID is stored in idMenuMobileExt.
    */
   private ComboMenuEntrante cbMobile = null;
      
   
   /** 
    * FXO (o grupo) conectado a "Interno de PBX" por donde tomar control
    * de la PBX (normalmente interno del usuario)
    */
   private ComboPBX cbControlPBX = null;
   
   /**
    * Hold command for the PBX, stored in cmdRetener.
    */
   private EditControlPBX txtRetenerPBX = null;
   
   /**
    * Transfer-to-secretary command, stored in cmdTrSecretaria.
    */
   private EditControlPBX txtTransferir = null;
   
   private BarraBotonesGraficos barra;

   /**
    * One constraints object is reused for every add in the constructor. GridBagLayout keeps its
    * own copy on each add, so changing fields between adds does not move earlier components.
    */
   private GridBagConstraints grilla;
   
   private JPanel pnlCtlInterno;
   
   /**
    * Etiqueta "FXO conectado al interno".
    */
   private Label etiPBX = null;
   
   /**
    * Set from the constructor argument. When true, the load code and both item listeners leave
    * controls disabled.
    */
   private boolean es_vista_rapida;
         
   

   /**
    * Constructor del panel.
    * @param preview vista rápida
    */
   public SubPanelMobileExtUsuario(boolean preview) {
             
       es_vista_rapida = preview;
              
       setLayout(new GridBagLayout());
       grilla = new GridBagConstraints();
       grilla.anchor = GridBagConstraints.WEST;
       grilla.fill = GridBagConstraints.HORIZONTAL;
       grilla.gridwidth = 2;
       grilla.gridy = 0;
       grilla.gridx = 0;
       grilla.insets = new Insets(5,10,2,10);
       // The PBX control panel spans both columns and stretches horizontally. Rows 1 to 4 keep
       // gridwidth 2 but use fill NONE.
       add(getPnlCtlInterno(), grilla);
       
       grilla.fill = GridBagConstraints.NONE;
       grilla.gridy = 1;
       grilla.gridx = 0;
       add(getCheckCambioSMS(), grilla);
       
       grilla.gridy = 2;
       add(getCheckEnviaSMS(), grilla);
       grilla.gridy = 3;
       add(getCheckRepro(), grilla);
       grilla.gridy = 4;
       add(getCheckCaller(), grilla);
       grilla.gridy = 5;
       // Row 5 puts the limit check in column 0 and the seconds editor in column 1, so gridwidth
       // drops to 1 and stays at 1 for the rows that follow.
       grilla.gridwidth = 1;
       add(getCheckLimita(), grilla);
       grilla.gridx = 1;
       add(getTxtSeg().getEditConLabel(" segundos"), grilla);
       
       grilla.gridy = 6;
       grilla.gridx = 0;
       // The last two rows get a larger bottom inset.
       grilla.insets = new Insets(5,10,10,10);
       add(new LabelBold("Acción ante ocupado:"), grilla);
       grilla.gridx = 1;
       add(getCbAccion(), grilla);
       grilla.gridy = 7;
       grilla.gridx = 0;
       add(new LabelBold("Menú de opciones:"), grilla);
       grilla.gridx = 1;
       add(getCbMobile().getComboConEdit(), grilla);
             
   }
      
   
    /**
     * Shows the ring counts computed by updateNRings, or "-" when no rule matches.
     */
    private Label etiRings = null;
    /**
     * @return the etiRings
     */
    private Label getEtiRings() {
        if (etiRings == null) {
            etiRings = new LabelBold("-");
        }
        return etiRings;
    }
    
    private Label getEtiPBX() {
        if (etiPBX == null) {
            etiPBX = new LabelBold("FXO conectado al interno:");
        }
        return etiPBX;
    }
    
    private Combo cbAccion; 
    /**
     * @return the cbAccion
     */
    public Combo getCbAccion() {
        if (cbAccion == null) {
            cbAccion = new Combo();
                cbAccion.addItem(ACC_IGNORAR);
                cbAccion.addItem(ACC_DERIVAR_VM);
                cbAccion.addItem(ACC_TRANS_MENU);
                cbAccion.addItem(ACC_TRANS_SECR);
                
                cbAccion.setDimension250();               
        }
        return cbAccion;
    }
    
    
    /**
     * Key of the record last loaded. updateNRings filters routing rules by it, so before the first
     * load it is 0.
     */
    private int idUsuario = 0;
    
    /**
     * Cargar con los datos iniciales del registro.
     * @param elemento El registro de inicialización
     */
    public void setRegistroAEditar(RegUsuario elemento) {
        idUsuario = elemento.getKey();
        getCheckRepro().setSelected(elemento.playLlamadaDe);
        getCheckCaller().setSelected(elemento.playCallerID);
        
        getCheckLimita().setSelected(elemento.limitaTllamada);
        getTxtSeg().setText(elemento.tLimiteLlamada);
        
        // Any accionOcupado other than the three codes listed shows ACC_IGNORAR. Saving maps that
        // choice to DESVIO_OFF, so an unlisted code becomes DESVIO_OFF after a load/save round
        // trip.
        switch (elemento.accionOcupado) {
            case RegUsuario.DESVIO_VM: 
               getCbAccion().setSelectedItem(ACC_DERIVAR_VM); 
               break;
            
            case RegUsuario.DESVIO_MENU: 
               getCbAccion().setSelectedItem(ACC_TRANS_MENU); 
               break;
            
            case RegUsuario.DESVIO_SECRETARIA: 
                getCbAccion().setSelectedItem(ACC_TRANS_SECR); 
            break;
            
            default:
                getCbAccion().setSelectedItem(ACC_IGNORAR);     
        }
                      
        getCheckEnviaSMS().setSelected(elemento.isEnvioSMSModoMex);
        getCheckCambioSMS().setSelected(elemento.isOkCambioMexSMS);
    
        // The combo is selected by module and group id before updateNRings and the enable rules
        // below, because both read its selected item.
        getCbControlPBX().seleccionarItem(elemento.moduloControlPbx, elemento.grupoControlPbx);
        /**
         * Menú mobile extendido.
         */
        getCbMobile().seleccionarItem(elemento.idMenuMobileExt);
        
        getTxtRetenerPBX().setText(elemento.cmdRetener);
        getTxtTransferir().setText(elemento.cmdTrSecretaria);
        
        // Recomputed here because idUsuario has just changed, even if the combo selection did not.
        updateNRings();
           
        // Enable rules: preview disables everything. A "-" PBX selection leaves only the combo and
        // its label enabled. Otherwise everything is enabled, and the seconds field follows the
        // limit check.
        if (es_vista_rapida) {
            desHabilitarTodo(false);
        } else {
            if (getCbControlPBX().getSelectedItem().equals("-")) {
                desHabilitarTodo(false);
                getCbControlPBX().setEnabled(true);
                getEtiPBX().setEnabled(true);
            } else {
                desHabilitarTodo(true);
                // desHabilitarTodo(true) has just enabled txtSeg unconditionally, so it is brought
                // back in line with the limit check.
                getTxtSeg().setEnabled(getCheckLimita().isSelected());
            }
            // In user view the PBX and menu combos are locked, whatever was enabled above.
            if (Cons.EsVistaUsuario()) {
                getCbControlPBX().setEnabled(false);
                getCbMobile().setEnabled(false);
            }
        }
    }

    /**
     * Obtener las modificaciones al registro original.
     * @param elemento el registro original
     * @return datos editados
     */
    public RegUsuario getRegistroEditado(RegUsuario elemento) {            
        elemento.playLlamadaDe = getCheckRepro().isSelected();
        elemento.playCallerID = getCheckCaller().isSelected();
        
        elemento.limitaTllamada = getCheckLimita().isSelected();
        elemento.tLimiteLlamada = getTxtSeg().getText();
        
        // Reverse of the load mapping. ACC_IGNORAR, or any other text, is saved as DESVIO_OFF.
        String it = (String)getCbAccion().getSelectedItem();
            if (it.equals(ACC_DERIVAR_VM)) {
                elemento.accionOcupado = RegUsuario.DESVIO_VM;
            }
            
            else if (it.equals(ACC_TRANS_MENU)) {
                elemento.accionOcupado = RegUsuario.DESVIO_MENU;
            } 
            
            else if (it.equals(ACC_TRANS_SECR)) {
                elemento.accionOcupado = RegUsuario.DESVIO_SECRETARIA;
            } 
            
            else {
                elemento.accionOcupado = RegUsuario.DESVIO_OFF;
            }
        
        elemento.isEnvioSMSModoMex = getCheckEnviaSMS().isSelected();
        elemento.isOkCambioMexSMS = getCheckCambioSMS().isSelected();
        
        // devolveIDMULTI gives the module id at index 0 and the group id at index 1, the same
        // order seleccionarItem takes them on load.
        elemento.moduloControlPbx = getCbControlPBX().devolveIDMULTI().get(0);
        elemento.grupoControlPbx = getCbControlPBX().devolveIDMULTI().get(1);
        /**
         * Menú mobile extendido.
         */
        elemento.idMenuMobileExt = getCbMobile().devolveID();
        
        elemento.cmdRetener = getTxtRetenerPBX().getText();
        elemento.cmdTrSecretaria = getTxtTransferir().getText();
        
        return elemento;    
    }
    
        
    /**
     * @return the pnlCtlInterno
     */
    public JPanel getPnlCtlInterno() {
        // Built once. It uses its own local constraints, which hide the field of the same name, so
        // the outer layout's settings are not disturbed.
        if (pnlCtlInterno == null) {
            pnlCtlInterno = new JPanel();
            Cons.setPanelTitleBold(pnlCtlInterno, "Control de interno de PBX");
            pnlCtlInterno.setLayout(new GridBagLayout());
            GridBagConstraints grilla = new GridBagConstraints();
            grilla.insets = new Insets(5,10,5,10);
       
            grilla.anchor = GridBagConstraints.WEST;
            
           grilla.gridy = 0;
           grilla.gridx = 0;
           pnlCtlInterno.add(getEtiPBX(), grilla);
           grilla.gridx = 1;
           pnlCtlInterno.add(getCbControlPBX(), grilla);
           
           grilla.gridwidth = 1;
           grilla.gridy = 1;
           grilla.gridx = 0;
           pnlCtlInterno.add(new Label("Rings antes de atender:"), grilla);
           grilla.gridx = 1;
           pnlCtlInterno.add(getEtiRings(), grilla);
           
           grilla.gridy = 2;
           grilla.gridx = 0;
           pnlCtlInterno.add(new Label("Comando retener:"), grilla);
           grilla.gridx = 1;
           pnlCtlInterno.add(getTxtRetenerPBX().getEditConAyuda(),grilla);
        
           grilla.insets = new Insets(5,10,5,10);
           grilla.gridy = 3;
           grilla.gridx = 0;          
           pnlCtlInterno.add(new Label("Comando transferir a secretaria:"), grilla);
           grilla.gridx = 1;
           pnlCtlInterno.add(getTxtTransferir().getEditConAyuda(), grilla);                 
        }
        return pnlCtlInterno;
    }
         
    public Check getCheckRepro() {
        if (checkRepro == null) {
            checkRepro = new Check("Reproducir locución \"llamada de\"");
        }
        return checkRepro;
    }

    public Check getCheckCaller() {
        if (checkCaller == null) {
            checkCaller = new Check("Reproducir locución de Caller ID (cuando esté disponible)");
        }
        return checkCaller;
    }

    public Check getCheckLimita() {
        if (checkLimita == null) {
            checkLimita = new Check("Limita llamada al celular a ");
            // Keeps the seconds editor's enabled state matching the check. In preview mode the
            // editor is left untouched.
            checkLimita.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (!es_vista_rapida) {
                        getTxtSeg().setEnabled(e.getStateChange() == ItemEvent.SELECTED);
                    }
                }
            });
        }        
        return checkLimita;
    }

    public EditEntero getTxtSeg() {
        if (txtSeg == null) {
            txtSeg = new EditEntero(3);
        }
        return txtSeg;
    }
    
    public BarraBotonesGraficos getBarra() {
        if (barra == null) {
            barra = new BarraBotonesGraficos();
        }
        return barra;
    }
    
    public Check getCheckEnviaSMS() {
        if (checkEnviaSMS == null) {
           checkEnviaSMS = new Check("Enviar un SMS confirmando el nuevo modo");    
        }       
        return checkEnviaSMS;
    }


    public Check getCheckCambioSMS() {
        if (checkCambioSMS == null) {
            checkCambioSMS = new Check("Permitir cambio de modo por SMS");
        }
        return checkCambioSMS;
    }
    
    public ComboMenuEntrante getCbMobile() {
        if (cbMobile == null) {
            cbMobile = new ComboMenuEntrante();
            cbMobile.setDimension250();            
            cbMobile.mantenerElegido = true;
        }
        return cbMobile;
    }
        
    public ComboPBX getCbControlPBX() {
        if (cbControlPBX == null) {
            cbControlPBX = new ComboPBX();
            cbControlPBX.setToolTipText("<html>Módulo FXO (o grupo) conectado a <b>Interno de PBX</b> por donde<br>tomar control de la PBX (normalmente el interno del usuario)</html>");
            // Reapplies the load-time enable rule on each item event. JComboBox sends DESELECTED
            // for the old item and then SELECTED for the new one, and this listener does not check
            // which. Because the SELECTED event comes last, the final state follows the new item:
            // going from "-" to a module first disables everything, then enables it.
            cbControlPBX.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (!es_vista_rapida) {
                        if (e.getItem().equals("-")) {
                            desHabilitarTodo(false);
                            cbControlPBX.setEnabled(true);
                            getEtiPBX().setEnabled(true);
                        } else {
                            desHabilitarTodo(true);
                            getTxtSeg().setEnabled(getCheckLimita().isSelected());
                        }
                        // Reads the combo's current selection, not e.getItem(), so both events
                        // give the same ring label.
                        updateNRings();
                    }
                }
                
            });
        }
        return cbControlPBX;
    }
    
        
    public EditControlPBX getTxtRetenerPBX() {
        if (txtRetenerPBX == null) {
            txtRetenerPBX = new EditControlPBX();
        }
        return txtRetenerPBX;
    }
    
    public EditControlPBX getTxtTransferir() {
        if (txtTransferir == null) {
            txtTransferir = new EditControlPBX();
        }
        return txtTransferir;
    }
    
    /**
     * Sets the direct children of this panel and of the inner PBX panel. The editors added through
     * getEditConLabel, getComboConEdit and getEditConAyuda are also set explicitly, since the
     * components added to the panels are what those methods return.
     */
    public void desHabilitarTodo(boolean estado) {
        for (int i=0; i < getComponents().length; i++) {
            getComponents()[i].setEnabled(estado);
        }
        for (int i=0; i < getPnlCtlInterno().getComponents().length; i++) {
            getPnlCtlInterno().getComponents()[i].setEnabled(estado);
        }
        getCbAccion().setEnabled(estado);
        getTxtSeg().setEnabled(estado);
        getTxtRetenerPBX().setEnabled(estado);
        getTxtTransferir().setEnabled(estado);
        getCbMobile().setEnabled(estado);
    }
    
    /**
     * The selected name is looked up first as an FXO module. Only if no module key above zero is
     * found is it looked up as an external group. Each IDMOBILE routing rule for this user on that
     * module or group adds its ring count to the label and its name to the tooltip. Example: rules
     * A (3 rings) and B (5 rings) give "3 / 5" and the tooltip "Reglas entrantes: A / B", with the
     * names in bold.
     */
    private void updateNRings() {
        String nr = "-";
        String tool = "El número de rings se indica en las reglas entrantes";
        int n = 0;
        String reent = (String)getCbControlPBX().getSelectedItem();
        if (reent!=null &&  !reent.equals("-")) {
            int idMod = OpenModulo.getListFXO().buscarKeyXNombre(reent);
            int idGrp = 0;
            // Only keys greater than zero count as found. The group lookup is skipped once a
            // module matches.
            if (idMod <= 0 ) {
                idGrp = OpenModulo.getListGrupoEXT().buscarKeyXNombre(reent);
            }
            if (idMod > 0 || idGrp > 0) {
                for(RegEnrutEntrante re: Cons.d.listaDbEnrutEntra) {
                    if (re.Opcion == RegEnrutEntrante.IDMOBILE && re.ID_Usuario == idUsuario && 
                            ((idMod > 0 && re.ID_Modulo_de_Red_Externa == idMod)
                                    || (idGrp > 0 && re.ID_Grupo_de_Red_Externa == idGrp))) {
                        n++;
                        // The first match replaces "-" and clears the default tooltip. Later
                        // matches are appended after " / ".
                        if (nr.equals("-")) {
                            nr = "" + re.N_Rings;
                            tool = "";
                        } else {
                            nr += " / " + re.N_Rings;
                            tool += " / ";
                        }
                        tool += "<b>"+re.getNombre()+"</b>";
                    }
                }
                // With no match, n stays 0 and the plain default tooltip is kept.
                if (n == 1) {
                    tool = "<html>Regla entrante: "+tool+"</html>";
                } else if (n > 1) {
                    tool = "<html>Reglas entrantes: "+tool+"</html>";
                }
            }
        }     
        getEtiRings().setText(nr);
        // In user view the label text is still updated, but the tooltip is not.
        if (!Cons.EsVistaUsuario()) getEtiRings().setToolTipText(tool);
    }
}
