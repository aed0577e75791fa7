/*
 * Swing sub-panel for a user's voicemail settings: mailbox size in minutes, recording action and
 * SMS notification. setRegistroAEditar fills the widgets from a RegUsuario, and getRegistroEditado
 * writes them back into the record it is given. Enabling works as a chain. The total-time text,
 * checked on load and after each key release, enables the action combo unless it is empty or zero.
 * An action other than "Desactivar grabación" then enables the SMS check. The combo, SMS check,
 * time field and its label all start disabled, and preview mode stops the chain from enabling
 * anything.
 */
package Multiway.paneles.usuario;

import Multiway.comun.Check;
import Multiway.comun.Combo;
import Multiway.comun.EditEntero;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.datos.RegUsuario;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

/**
 * Opciones de casilla de mensajes de Usuario.
 *
 */
public class SubPanelVoiceMailUsuario extends JPanel {

   private static final long serialVersionUID = 1L;
         
   /**
    * Acción: almacenamiento del mensaje / envío / etc.
    */
   private Combo cbAccion = null;
      
   /**
    * Notificar nuevos mensajes vía SMS.
    */
   private Check cbSMS = null;
   
   
   /**
    * Duración total de mensajes.
    */
   private EditEntero txtTotalTiempo = null;
   
   /**
    * Etiqueta para txtTotalTiempo.
    */
   private Label etiTiempoL = null;
   
   /**
    * Etiqueta con texto de informe de tiempo.
    */
   private Label etiTiempoUsua = null;
      
   /**
    * Disposición de elementos de panel.
    */
   private GridBagConstraints grilla;
   
   /**
    * When true, controlTiempo and setTiempoEnable do nothing, so the controls keep their initial
    * disabled state.
    */
   private boolean es_vista_rapida;
   
   
   public SubPanelVoiceMailUsuario(boolean preview) {
       
        es_vista_rapida = preview;   
            
        setLayout(new GridBagLayout());       
        grilla = new GridBagConstraints();         
        grilla.gridx = 0;
        grilla.gridy = 0;
        grilla.weightx = 0;
        grilla.weighty = 0;        
        grilla.fill = GridBagConstraints.NONE;
        grilla.insets = new Insets(10,10,5,10);
        grilla.anchor = GridBagConstraints.WEST;         
        // The size label and etiTiempoUsua share cell (0,0), with etiTiempoUsua spanning two
        // columns. etiTiempoUsua is created invisible, but its text is still refreshed on each
        // load.
        add(getEtiTiempoL(), grilla); 
        
        grilla.gridwidth = 2;
        add(getEtiTiempoUsua(), grilla);
        
        grilla.gridwidth = 1;
        grilla.gridx = 1;
        add(getTxtTotalTiempo().getEditConLabel(" minutos"), grilla);
        
        grilla.gridx = 0;
        grilla.gridy = 1;
        add(new LabelBold("Grabación de mensajes:"), grilla); 
        grilla.gridx = 1;
        add(getCbAccion(), grilla);
        
        grilla.gridy = 2;
        grilla.gridx = 1;
        add(getChkSMS(), grilla);
        
        grilla.gridy = 3;
        grilla.gridx = 0;
        grilla.gridwidth = 2;
        // The last row holds an empty label with weights of 1. It takes all extra space, so the
        // rows above stay packed at the top left.
        grilla.fill = GridBagConstraints.BOTH;
        grilla.weightx = 1;
        grilla.weighty = 1;
        add(new LabelBold(), grilla);
                         
        
   }
          
   
    /**
     * Cargar con los datos iniciales del registro.
     * @param elemento El registro de inicialización
     */
    public void setRegistroAEditar(RegUsuario elemento) {
       getCbAccion().setSelectedItem(elemento.accVoice);
       getChkSMS().setSelected(elemento.isEnviaSMS);
       getTxtTotalTiempo().setText(String.valueOf(elemento.tiempoVoice));
       getEtiTiempoUsua().setText("Tamaño de la casilla: " + elemento.tiempoVoice + " minutos");              
       // Turns off the SMS check when recording is off. controlTiempo below applies the same rule
       // again through habilitaCheckSms whenever the time is nonzero.
       if (getCbAccion().getSelectedItem().equals("Desactivar grabación")) {
            setTiempoEnable(false);
       }
       /**
        * Si el tiempo es cero, deshabilitar la acción.
        */
       controlTiempo(String.valueOf(elemento.tiempoVoice));
    }

    /**
     * Obtener las modificaciones al registro original.
     * @param elemento el registro original
     * @return datos editados
     */
    public RegUsuario getRegistroEditado(RegUsuario elemento) {
            elemento.accVoice = (String)getCbAccion().getSelectedItem();
            
            elemento.isEnviaSMS = getChkSMS().isSelected();
            
            String tiempo = getTxtTotalTiempo().getText();
            // Empty text is saved as 0, the same value controlTiempo treats as disabling the
            // action.
            if (tiempo.length() > 0) 
                elemento.tiempoVoice = Integer.parseInt(tiempo);
                else elemento.tiempoVoice = 0;
        
            return elemento;
    }
    
    

    public Check getChkSMS() {
       if (cbSMS == null) {
           cbSMS = new Check("Notificar nuevos mensajes vía SMS");    
           cbSMS.setEnabled(false);
       }       
       return cbSMS;
    }
   
    public Combo getCbAccion() {
       if (cbAccion == null) {
          cbAccion = new Combo();
          cbAccion.addItem("Desactivar grabación");
          cbAccion.addItem("Guardar en el equipo");
          cbAccion.addItem("Enviar por email");
          cbAccion.addItem("Guardar y enviar por email");          
          cbAccion.setEnabled(false);
          // Runs for every selection change and reads the current selection, so deselect and
          // select events both end on the new item's rule.
          cbAccion.addItemListener(new ItemListener(){
            @Override
            public void itemStateChanged(ItemEvent e) {
                SubPanelVoiceMailUsuario.this.habilitaCheckSms();
            }});
       }
       return cbAccion;
    }
   
    private void habilitaCheckSms() {
        if (getCbAccion().getSelectedItem().equals("Desactivar grabación")) {
            setTiempoEnable(false);
        } else {
            setTiempoEnable(true);
        }
    }
   
    /**
     * Despite its name, only the SMS check is toggled; nothing changes in preview mode.
     */
    private void setTiempoEnable(boolean estado) {
        if (!es_vista_rapida) getChkSMS().setEnabled(estado);   
    }
        
    /**
     * Habilita o deshabilita todos los componentes del panel.
     * @param estado estado de habilitación
     */
    public void desHabilitarTodo(boolean estado) {
        // Reaches only the direct children, so the time editor is affected only through whatever
        // getEditConLabel added.
        for (int i=0; i < getComponents().length; i++) {
            getComponents()[i].setEnabled(estado);
        }
    }
   
    public EditEntero getTxtTotalTiempo() {
        if (txtTotalTiempo == null) {
                txtTotalTiempo = new EditEntero(3);
                txtTotalTiempo.setToolTipText("Duración máxima total de los mensajes en la casilla, en minutos");
                txtTotalTiempo.setEnabled(false);
                // keyReleased is used because the field's text already includes the typed key by
                // then.
                txtTotalTiempo.addKeyListener(new KeyListener() {
                    @Override
                    public void keyPressed(KeyEvent e) {             
                        
                    }
                    @Override
                    public void keyReleased(KeyEvent e) {
                        SubPanelVoiceMailUsuario.this.controlTiempo(txtTotalTiempo.getText());                                                               
                    
                    }
                    @Override
                    public void keyTyped(KeyEvent e) {
                        
                    }
                });
        }    
        return txtTotalTiempo;
    }
   
    private void controlTiempo(String texto) {
        if (!es_vista_rapida) {
            // "", "0", "00" and "000" count as zero. For example, "000" disables the combo and the
            // SMS check, while "010" enables the combo and leaves the SMS check to the chosen
            // action.
            if(texto.equals("0") || texto.equals("00") || texto.equals("000") || texto.length() == 0) {
                getCbAccion().setEnabled(false);
                getChkSMS().setEnabled(false);
            } else {
                getCbAccion().setEnabled(true);                     
                habilitaCheckSms();
            }
        }
    }
       
    public Label getEtiTiempoL() {
        if (etiTiempoL == null) {
            etiTiempoL = new LabelBold("Tamaño de la casilla:");    
            etiTiempoL.setEnabled(false);
        }
        return etiTiempoL;
    }
    
    public Label getEtiTiempoUsua() {
        if (etiTiempoUsua == null) {
            etiTiempoUsua = new LabelBold();    
            etiTiempoUsua.setVisible(false);
        }
        return etiTiempoUsua;
    }
   
}
