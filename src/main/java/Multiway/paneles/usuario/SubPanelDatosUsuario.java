package Multiway.paneles.usuario;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.Boton;
import Multiway.comun.Check;
import Multiway.comun.Combo;
import Multiway.comun.EditEntero;
import Multiway.comun.EditNumTelefono;
import Multiway.comun.EditPassword;
import Multiway.comun.EditTexto;
import Multiway.comun.EditTexto260;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comunicacion.Comunicador;
import Multiway.datos.RegUsuario;
import Multiway.dialogos.EventoDialogo;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;

//sub-panel que desp. se utilizará tanto para insertar como para modificar usuarios
public class SubPanelDatosUsuario extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * The leading digit of each label is the mode number; the combo gets them in this order, so
	 * mode n sits at index n-1.
	 */
	private static String MEX_DERIVAR_YA = "1 - Llamado inmediato";
	private static String MEX_DERIVAR_DEMORADO = "2 - Llamado demorado";
	private static String MEX_NO_MOLESTAR = "3 - Llamado suspendido";
	private static String MEX_VOICEMAIL = "4 - Derivar al voicemail";
	private static String MEX_TRANSF_SECRETAR = "5 - Transferir a secretaria";
	private static String MEX_IR_MENU_OPCION = "6 - Transferir a menu de opciones";	
	private static String MEX_DESACTIVADO = "7 - Desactivado";
	/**
	 * This must equal the number of items added to the combo, because replies are only accepted in
	 * the range 1..MEX_CANT.
	 */
	private static int MEX_CANT = 7;
	
	private GridBagConstraints grilla;
	
	private EditTexto260 txtNombre = null;
	private EditEntero txtNumero = null;	
	private EditPassword txtClave = null;
	private EditNumTelefono txtCelu = null;
	private EditTexto260 txtMail = null;
	private Check cbTrafico = null;
	private Check cbEstado = null;
	private EditPassword txtPassword;
	private BarraBotonesGraficos barra;
	
	//son combo y botón control para la mext:
	private Combo cboMEXT;
	private Boton btnMEXT;	
	private String modoActual="";
	private int id_userMEXT;
	/**
	 * The combo and the button only exist when this flag is true; code that touches cboMEXT
	 * directly depends on that.
	 */
	private boolean cambiaModoMext;//sirve para saber si está en una ficha de datos de usuario, en el momento de editar, o de insertar
	private boolean es_vista_rapida;
	
	/**
	 * Constructor de la clase
	 * @param cambia_modo_mext true pra que incluya también el modo de la mext, false si no lo incluye (para la vista rápida)
	 */
	public SubPanelDatosUsuario(boolean cambia_modo_mext,boolean preview) {//metodo constructor de la clase
		cambiaModoMext=cambia_modo_mext;
		es_vista_rapida=preview;
		setLayout(new GridBagLayout());
		grilla=new GridBagConstraints();
		//crea controles		
		grilla.gridx = 0;//columna 0
		grilla.gridy = 0;//fila 0
		grilla.insets=new Insets(10,10,0,10);		
		grilla.fill = GridBagConstraints.NONE;
		grilla.anchor = GridBagConstraints.WEST;
		add(new LabelBold("Nombre:"),grilla);//bold
		grilla.gridx = 1;//columna 1
		add(getTxtNombre(),grilla);
		
		grilla.insets=new Insets(5,10,5,10);	
		grilla.gridx = 0;//columna 0
		grilla.gridy = 1;//fila 1
		add(new Label("Contrase\u00f1a web:"),grilla);
		grilla.gridx = 1;//columna 1
		add(getTxtPassword(),grilla);

		grilla.insets=new Insets(10,10,0,10);	
		grilla.gridx = 0;//columna 0
		grilla.gridy = 2;//fila 2
		add(new LabelBold("N\u00famero de casilla:"),grilla);
		grilla.gridx = 1;//columna 1
		add(getTxtNumeroCasilla(),grilla);		
				
		grilla.insets=new Insets(5,10,5,10);	
		grilla.gridx = 0;//columna 0
		grilla.gridy = 3;//fila 3
     	add(new Label("Clave de Voicemail:"),grilla);
		grilla.gridx = 1;//columna 1
        add(getTxtClave(),grilla);
     	
		grilla.insets=new Insets(10,10,5,10);	
		grilla.gridx = 0;//columna 0
		grilla.gridy = 4;//fila 4
		add(new LabelBold("N\u00famero de celular:"),grilla);
		grilla.gridx = 1;//columna 1
     	add(getTxtCelu().getEditConAyuda(),grilla);
		
		grilla.gridx = 0;//columna 0
		grilla.gridy = 5;//fila 5
		add(new Label("Direcci\u00f3n de email:"),grilla);
		grilla.gridx = 1;//columna 1
		add(getTxtMail(),grilla);
		
        grilla.gridy = 6;//fila 6		
		grilla.gridx = 1;//fila 6, columna 1		
		add (getChkTrafico(),grilla);		
		
		
		grilla.insets=new Insets(5,10,5,10);
		grilla.gridy = 7;//fila 7
		grilla.gridx = 1;//fila 7, columna 1		
		add (getChkEstado(),grilla);			
		
		//controles para la mext:
		if (cambiaModoMext){
			grilla.insets=new Insets(60,10,5,10);
			grilla.gridy = 8;
			grilla.gridx = 0;//columna 0
			// The heading spans both columns, and the width is reset to 1 right after so the
			// following rows use single cells.
			grilla.gridwidth = 2;			
			add (new LabelBold("Modo Mobile Extension del usuario:"),grilla);		
			grilla.gridwidth = 1;
			
			grilla.insets=new Insets(5,10,5,10);
			grilla.gridy = 9;
			grilla.gridx = 0;//columna 0
			add (new Label("Modo actual:"),grilla);
			grilla.gridx = 1;//columna 1
			add (getComboMEXT(),grilla);	

			grilla.gridy = 10;			
			add (getBtnMEXT(),grilla);	
		}
		
		//"relleno" que ocupe todo el espacio disponible, hacia abajo y a derecha			
		grilla.gridy++;
		grilla.gridx = 0;//columna 0
		grilla.gridwidth = 2;		
		grilla.fill = GridBagConstraints.BOTH;
		grilla.weightx = 1;
		grilla.weighty = 1;
		this.add(new LabelBold(),grilla);	
	}
	//el combo de los modos mext
	private Combo getComboMEXT(){
		if (cboMEXT==null){
			cboMEXT=new Combo();
			cboMEXT.setDimension250();
			cboMEXT.addItem(MEX_DERIVAR_YA);
			cboMEXT.addItem(MEX_DERIVAR_DEMORADO);
			cboMEXT.addItem(MEX_NO_MOLESTAR);
			cboMEXT.addItem(MEX_VOICEMAIL);
			cboMEXT.addItem(MEX_TRANSF_SECRETAR);
			cboMEXT.addItem(MEX_IR_MENU_OPCION);			
			cboMEXT.addItem(MEX_DESACTIVADO);
			//si es vista rapida, un cambio en el combo no habilita el boton
			cboMEXT.addItemListener(new ItemListener(){
				public void  itemStateChanged (ItemEvent e){
					if (!es_vista_rapida){
						// Swing fires a deselect event for the old item and then a select event
						// for the new one, so the last event decides. The button is only enabled
						// when the chosen item differs from the mode the server last reported.
						boolean en = !e.getItem().equals(modoActual);
						getBtnMEXT().setEnabled(en);
					}
				}
			});	
			// The combo and the button stay disabled until a valid mode has been read from the
			// server.
			cboMEXT.setEnabled(false);
		}
		return cboMEXT;
	}
	private Boton getBtnMEXT(){
		if (btnMEXT==null){
			btnMEXT = new Boton("Cambiar modo");
			btnMEXT.setEnabled(false);
			btnMEXT.addActionListener(new ActionListener() {
			    public void actionPerformed(ActionEvent evento) {    			    	    			    
			    	// The command sent is "mext:" + id + "," + the item text + "1", for example
			    	// "mext:12,3 - Llamado suspendido1". Until the reply arrives, modoActual
			    	// matches no combo item.
			    	modoActual=(String)getComboMEXT().getSelectedItem()+"1";
			    	//se deshabilita antes del pedido, para no volverlo a permitir antes de tiempo
			    	btnMEXT.setEnabled(false);
			    	Comunicador com=new Comunicador();
				    com.execComandoCGI("mext:"+id_userMEXT+","+modoActual,"Error al modificar el modo mobile extension del usuario",
			    	  		  new EventoDialogo() {
			    	  			public void acepto() {
			    	  				boolean error=true;
			    	  				try {
			    	  					// Only the first character of the reply is read. "3"
			    	  					// selects index 2 (MEX_NO_MOLESTAR), while a digit outside
			    	  					// 1..MEX_CANT or a non-digit ends in noAcepto.
			    	  					int modo = Integer.parseInt(strEvento.substring(0, 1));
			    	  					if ((modo>=1)&&(modo<=MEX_CANT)){
			    	  						//asigna lo devuelto al combo:
			    	  						cboMEXT.setSelectedIndex(modo-1);
			    	  						cboMEXT.setEnabled(true);
			    	  						modoActual=(String)getComboMEXT().getSelectedItem();
			    	  						// The selection now equals modoActual, so the button
			    	  						// stays off until the user picks another mode.
			    	  						btnMEXT.setEnabled(false);
			    	  						error=false;                 				
			    	  					}
			    	  				}catch (NumberFormatException e){
			    	  					error=true;                				
			    					}
			    					if (error){
			    						noAcepto();
			    					}
			                    }
		    			        public void noAcepto(){
		    			        	Cons.WError("No pudo modificarse el modo mobile extension actual del usuario");
		    			        }
	                       }
			    	);
			    }
			});
		}
		return btnMEXT;		
	}
	public void setModoMextActual(int id_user){
		// The id is stored even without mobile extension controls, because the change command
		// reuses it.
		id_userMEXT=id_user;//se lo pone también para cuando cambia al modo
		if (cambiaModoMext){
			//se deshabilitan antes del pedido, para no volverlos a permitir antes de tiempo
			cboMEXT.setEnabled(false);
			getBtnMEXT().setEnabled(false);//no hay elemento elegido todavia
						
			Comunicador com=new Comunicador();
			com.execComandoCGI("mext:"+id_userMEXT,"Error al obtener el modo mobile extension del usuario",
			  		  new EventoDialogo(){
			  			public void acepto(){
			  				boolean error=true;
			  				try {
			  					int modo = Integer.parseInt(strEvento.substring(0, 1));
			  					if ((modo>=1)&&(modo<=MEX_CANT)){
			  						//asigna lo devuelto al combo:
			  						cboMEXT.setSelectedIndex(modo-1);
			  						cboMEXT.setEnabled(true);          
			  						modoActual=(String)getComboMEXT().getSelectedItem();
			  						getBtnMEXT().setEnabled(false);//para que no lo vuelva a cambiar
			  						error=false;                 				
			  					}
			  				}catch (NumberFormatException e){
			  					error=true;                				
							}
							if (error){
								noAcepto();
							}
			            }
        			    public void noAcepto(){
        			    	Cons.WError("No pudo determinarse el modo mobile extension actual del usuario");
        			    }
                    }
			);
		}
	}
	public EditPassword getTxtPassword() {
		if (txtPassword==null)
			txtPassword = new EditPassword();
		return txtPassword;
	}
	public Check getChkTrafico() {
		if (cbTrafico == null){
			cbTrafico = new Check("Puede ver tr\u00e1fico");
			cbTrafico.setToolTipText("Da permiso al usuario para visualizar el informe de tr\u00e1fico");
		}
		return cbTrafico;
	}
	private EditNumTelefono getTxtCelu() {
		if (txtCelu == null){
			txtCelu = new EditNumTelefono();
			txtCelu.setDimension150();
		}
		return txtCelu;
	}
	private EditTexto260 getTxtMail() {
		if (txtMail == null){
			txtMail = new EditTexto260();
			txtMail.setDimension250();
		}
		return txtMail;
	}
	private EditPassword getTxtClave() {//al campo de clave se lo hace password
		if (txtClave==null)
		  txtClave = new EditPassword(true,false,false);
		return txtClave;
	}	
	public EditEntero getTxtNumeroCasilla() {
		if (txtNumero==null){
		  txtNumero = new EditEntero(EditTexto.LARGO_MEDIO,false);
		  txtNumero.setDimension150();
		}
		return txtNumero;
	}	

	public EditTexto260 getTxtNombre (){
		if (txtNombre==null){
			txtNombre = new EditTexto260();
			txtNombre.setDimension250();
		}
		return txtNombre;
	}
	public BarraBotonesGraficos getBarra() {
		if (barra==null){
			barra=new BarraBotonesGraficos();
		}
		return barra;
	}	
	//setea el registro pasado como parametro con los cambios efectuados
	public RegUsuario getRegistroEditado(RegUsuario elemento){				
		//agarra los valores de los edits y los pone al objeto
		elemento.numCasilla=getTxtNumeroCasilla().getText();
		elemento.claveVM=getTxtClave().getPassword();
		elemento.numMovil=getTxtCelu().getText();
		elemento.dirEmail=getTxtMail().getText();
		elemento.isVerEstado = getChkEstado().isSelected();
		elemento.isVerTrafico = getChkTrafico().isSelected();	
		elemento.claveWeb=getTxtPassword().getPassword();
		//si no tenia clave, puede venir el string "null"
		if (elemento.claveWeb.equals("null")){
			elemento.claveWeb="";
		}
		return elemento;
	}
	public void setRegistroAEditar(RegUsuario elemento) {		
		getTxtNumeroCasilla().setText(elemento.numCasilla);
		getTxtClave().setPassword(elemento.claveVM);	
		getTxtCelu().setText(elemento.numMovil);
		getTxtMail().setText(elemento.dirEmail);
		getChkTrafico().setSelected(elemento.isVerTrafico);
		getChkEstado().setSelected(elemento.isVerEstado);
		getTxtPassword().setPassword(elemento.claveWeb);
		
	}
	/**
	 * Only the direct children change; Swing does not pass setEnabled down into nested containers.
	 */
	public void desHabilitarTodo(boolean estado) {
		for (int i=0;i<getComponents().length;i++){
			getComponents()[i].setEnabled(estado);		
		}	
    }
	public Check getChkEstado() {
		if (cbEstado == null){
			cbEstado = new Check("Puede ver estado");
			cbEstado.setToolTipText("Da permiso al usuario para visualizar el estado de ocupaci\u00f3n");
		}
		return cbEstado;
	}
}
