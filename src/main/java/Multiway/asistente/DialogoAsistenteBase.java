/*
 * Drives a multi-step wizard dialog. Each step is a JPanel, a title and an optional
 * PasoAsistenteBase handler, stored at the same index in three parallel arrays. The south buttons
 * move between steps: going forward pushes the current step onto historico, and Anterior pops it.
 * getProximoReal picks the next step, asking the step's handler or the overridable getProximo and
 * skipping steps that okSerElProximo refuses. A step number at or above TERMINAR saves through
 * grabarAsistente, then either closes the dialog or restarts it. Subclasses build each step by
 * calling crearPanel and then the add* helpers, which place rows into pactual through the shared
 * grilla, so crearPanel must come first.
 */
package Multiway.asistente;

import Multiway.Cons;
import Multiway.comun.Boton;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.dialogos.EventoDialogo;
import Multiway.dialogos.SaveEstadoComp;
import Multiway.dialogos.miJDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import java.util.Arrays;

/**
 * Subclasses override the hooks that are empty or fixed here (getProximo, grabarAsistente,
 * valoresIniciales, ActualizarControles, the title getters) and fill the arrays through
 * crearPanel.
 */
public class DialogoAsistenteBase extends miJDialog {


    private static final long serialVersionUID = 1L;
    private Boton btnAnterior;
    private Boton btnSiguiente;
    private Boton btnCancelar;

    /**
     * Index of the step on screen. seCerroElDialogo sets it to -1, and every navigation and
     * refresh method checks for a value of at least 0, so they all do nothing after the dialog
     * closes.
     */
    private int NumeroPanel=0;

    private Label titulo=null;

    private JPanel PanelActual = null;

    /**
     * Stack of steps visited before the current one; only the first CantHistorico entries are
     * valid. goto_panel doubles its length when it is full, for example from 25 to 50 entries.
     */
    private int[] historico = new int[25];
    public int CantHistorico = 0;

    /**
     * Step numbers at or above this value are finish codes, not panels. TERMINAR itself saves and
     * closes; for example 1003 saves and restarts at panel 1003-1000-1 = 2.
     */
    public static final int TERMINAR=1000;

    private JPanel pCentral;
    private JPanel pSur;
    /**
     * Enable-state snapshots taken by habilitarDialogo(false) and read back by
     * habilitarDialogo(true).
     */
    private SaveEstadoComp[] save_stateCentral;
    private SaveEstadoComp[] save_stateSur;

    	
	/**
	 * Becomes true only after grabarAsistente succeeds; seCerroElDialogo reports 1 or 0 from it.
	 */
	private boolean graboOK=false;
	/**
	 * While this is true, setAyuda, setAyudaError and clearAyuda change nothing. getProximoReal
	 * uses it so that probing candidate steps cannot overwrite the help message.
	 */
	private boolean lockAyuda=false;
    private Label Ayuda= new LabelBold() ;
    private String helpFile = "";
    /**
     * Per-step suffix appended to helpFile in getAyudaDialogo. A suffix starting with "?" asks the
     * step handler for the real suffix.
     */
    private String[] helpPasoSufix=null;
    
   	//---------------------------------------------------------------------------------------------
    private Check checkAgregarOtro=null;
    private Boton defaultBoton;
    //---------------------------------------------------------------------------------------------
    public JPanel[] panel =null  ;
    public String[] panelTitulos =null  ;
    public PasoAsistenteBase[] pasoPanel = null;
    /**
     * Panel that receives components from every add* helper until the next crearPanel call.
     */
    public JPanel pactual;
    //Usado por los que hacen el manejo de instalar el panel
    public GridBagConstraints grilla;

    /**
     * Insets that resetGrilla and insetDefault restore; insetOffset builds variants of the same
     * shape.
     */
    public static final Insets insetDEFAULT =new Insets(10,10, 2, 10);
    public static final Insets insetAYUDA = new Insets(10,0,2,10);
    public static final Insets insetPEGADO= new Insets(0,10, 2, 0);

    /**
     * Callback that step controls can fire so the button state is recomputed after the user
     * changes a value.
     */
    public EventoSimple actualiza_botones = new EventoSimple() {
        @Override
        public void evento() {
            ActualizarBotones();
        }
    };

    /**
     * cantidad must be at least 1, because slot 0 of helpPasoSufix is always written. With
     * cantidad=3 the default suffixes are "", "_1" and "_2".
     */
    public DialogoAsistenteBase(Frame parent,String helpPrefix,int cantidad){
    	panel= new JPanel[cantidad];
        panelTitulos= new String[cantidad];
        pasoPanel = new PasoAsistenteBase[cantidad];

        grilla=new GridBagConstraints();
        resetGrilla();

        helpFile = helpPrefix;
        helpPasoSufix = new String[cantidad];
 		helpPasoSufix[0]=""; //por defecto
 		
        //inserto la ayuda de cada paso en el vector
        //el de defecto (paso 0) ya cargo
        for(int i=1;i<cantidad;i++){
        	helpPasoSufix[i]="_"+i;
        }

        //creo los controles de la ventana
        setFixedSize(650,450);
        JPanel pNorth=crearPNorte();
        this.add(pNorth,BorderLayout.NORTH);
        pCentral = crearPCenter();
        this.add(pCentral,BorderLayout.CENTER);
        pSur=crearPSur();
        this.add(pSur,BorderLayout.SOUTH);

		graboOK=false;
        // The title comes from an overridable method, so a subclass changes it by overriding
        // getTituloDlgAsistente.
        setTitle(getTituloDlgAsistente());

    }
    

    /**
     * Registers a new GridBagLayout panel in slot npanel and makes it pactual. grilla is reset so
     * rows start at gridy 0. ayuda_paso replaces the default help suffix only when it is not
     * empty.
     */
    public void crearPanel(int npanel,String titulo,PasoAsistenteBase paso,String ayuda_paso){
    	Cons.LogObservadores("--nuevo.panel="+npanel);
        pactual=new JPanel();
        pactual.setLayout(new GridBagLayout());
        panel[npanel]=pactual;
        panelTitulos[npanel]=titulo;
        pasoPanel[npanel]=paso;
        
        if (ayuda_paso!=null&&!ayuda_paso.isEmpty()){
        	this.helpPasoSufix[npanel]=ayuda_paso;
        }
        resetGrilla();
   }
    /**
     * Updates only the stored title and help suffix; the visible title label changes on the next
     * ActualizarPanel.
     */
    public void cambiarTituloYayudaPanel(int npanel,String titulo,String ayuda_paso){
    	
        panelTitulos[npanel]=titulo;
        
        if (ayuda_paso!=null&&!ayuda_paso.isEmpty()){
        	this.helpPasoSufix[npanel]=ayuda_paso;
        }
   }

    public void resetGrilla(){
        insetDefault();
        grilla.fill = GridBagConstraints.NONE;
        grilla.anchor = GridBagConstraints.WEST;
        grilla.gridx = 0;
        grilla.gridy = 0;
        grilla.weightx = 0;
        grilla.weighty = 0;
        grilla.gridwidth = 1;
        grilla.gridheight=1;
    }

    public void crearPanel(int npanel,String titulo){
        crearPanel(npanel, titulo, null, null);
    }
    
    
    /**
     * Stacks the panel from getPanelTitulo above a white strip holding the titulo label, which
     * ActualizarPanel fills with the current step title.
     */
    private JPanel crearPNorte(){
        JPanel newTit= new JPanel();
        newTit.setLayout(new BoxLayout(newTit,BoxLayout.PAGE_AXIS));
        
        newTit.add(getPanelTitulo());
        JPanel p= new JPanel(new FlowLayout(FlowLayout.LEFT));
        titulo= new Label("",Cons.Letra_Titulos);
        p.setBackground(Color.WHITE);
        p.add(titulo);
        newTit.add(p);
        return newTit;
    }
    
    /**
     * ActualizarPanel keeps exactly one step panel inside this container.
     */
    private JPanel crearPCenter(){
        return new JPanel(new FlowLayout(FlowLayout.CENTER));
    }

    /**
     * Focus is first requested for the center panel; transferring focus from the root pane then
     * moves it on to the next focusable component.
     */
    private void poneFocoEnControles(){
    	pCentral.requestFocusInWindow();
    	JRootPane rp = this.getRootPane();
    	if (rp != null){
    		rp.transferFocus();
    	}
    }

    @Override
    public void darFocoDialogo() {
       poneFocoEnControles();
    }

    /**
     * Makes Enter act on the focused button. The default button (Siguiente) is set as the root
     * pane's default; any other button becomes the default while it holds focus and hands the role
     * back to defaultBoton when it loses focus.
     */
    private Boton crearBoton(String text ,boolean es_default,ActionListener alistener){
    	Boton b=new Boton(text,true);
    	b.addActionListener(alistener);
    	if (es_default){
    		this.getRootPane().setDefaultButton(b);
    		defaultBoton=b;
    		b.addFocusListener(new FocusListener() {
                
                @Override
                public void focusLost(FocusEvent e) {
                }
                
                @Override
                public void focusGained(FocusEvent e) {
                	JRootPane rp = DialogoAsistenteBase.this.getRootPane();
                	if (rp != null){
                		rp.setDefaultButton((Boton) e.getSource());
                	}
                }
            });

    	}
    	else{
    		b.addFocusListener(new FocusListener() {
                
                @Override
                public void focusLost(FocusEvent e) {
                	JRootPane rp = DialogoAsistenteBase.this.getRootPane();
                	if (rp != null){
                		rp.setDefaultButton(DialogoAsistenteBase.this.defaultBoton);
                	}
                }
                
                @Override
                public void focusGained(FocusEvent e) {
                	JRootPane rp = DialogoAsistenteBase.this.getRootPane();
                	if (rp != null){
                		rp.setDefaultButton((Boton) e.getSource());
                	}
                }
            });
    		
    	}
        	
    	
    	return b;
    }
    
    
    /**
     * Row 1 holds the help label spanning four columns. Row 2 holds the help button, whose weightx
     * of 1 pushes Anterior, Siguiente and Cancelar to the right. The local grilla hides the field,
     * so the constraints used to build steps are left untouched.
     */
    private JPanel crearPSur(){
        GridBagConstraints grilla= new GridBagConstraints();
        JPanel p = new JPanel(new GridBagLayout());
        p.setBackground(Color.WHITE);
        btnArray = new Boton[3];
        
        btnAnterior=crearBoton("<Anterior",false,new ActionListener() {
		    
		    @Override
		    public void actionPerformed(ActionEvent arg0) {
		        do_anterior();
                poneFocoEnControles();
		    }
		});
    	btnArray[0]= btnAnterior;
        
        btnSiguiente=crearBoton("Siguiente>",true,new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent arg0) {
                do_siguiente();
                poneFocoEnControles();
            }        
        });
    	btnArray[1]= btnSiguiente;

        btnCancelar=crearBoton("Cancelar",false,new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent arg0) {
                poneFocoEnControles();
                do_cerrar();
            }
        });
        
    	btnArray[2]= btnCancelar;
        
        // Leaves a single space in the help label before it is laid out, so the label gets its
        // height.
        setAyuda("");
        grilla.gridy=1;
        grilla.gridx=0;
        grilla.gridwidth=4;
        grilla.insets=new Insets(7, 15, 0, 15);
        grilla.fill=GridBagConstraints.NONE;
        grilla.anchor=GridBagConstraints.WEST;
        p.add(Ayuda,grilla);
        grilla.gridwidth=1;
        
        grilla.gridy++;
        grilla.gridx=0;
        grilla.insets=new Insets(7, 15, 7, 0);
        grilla.fill=GridBagConstraints.NONE;
        grilla.anchor=GridBagConstraints.WEST;
        grilla.weightx=1;
        p.add(newBotonAyuda(),grilla);
        
        grilla.weightx=0;
        grilla.insets=new Insets(7, 0, 7, 15);
        grilla.gridx++;
        p.add(btnAnterior,grilla);
        grilla.gridx++;
        p.add(btnSiguiente,grilla);
        grilla.gridx++;
        p.add(btnCancelar,grilla);
        return p;
    
    }

    //para usar en descendientes
    public boolean vaACambiarDePanel(int NumeroPanel, boolean porSiguiente, int nuevoPanel){
    	if (NumeroPanel >= 0 && NumeroPanel< TERMINAR && pasoPanel[NumeroPanel]!=null){
    		boolean ok = pasoPanel[NumeroPanel].vaACambiarDePanel(NumeroPanel,porSiguiente,nuevoPanel);
    		if (nuevoPanel >= 0 && nuevoPanel< TERMINAR && pasoPanel[nuevoPanel]!=pasoPanel[NumeroPanel] && pasoPanel[nuevoPanel]!=null && ! pasoPanel[nuevoPanel].vaACambiarDePanel(NumeroPanel, porSiguiente, nuevoPanel)){
    			ok=false;
    		}
        	return ok;
    	}
    	return true;
    }

    /**
     * Forwards to the step's handler; npanel is checked only against 0, so it must also be below
     * the array length.
     */
    public void cambioChkActivarOpcion(int npanel){
    	if (npanel >= 0
    			&& pasoPanel[npanel] != null ){
    		
    		pasoPanel[npanel].cambioChkActivarOpcion(npanel);
    	}
    	
    }

    /**
     * Order matters: cargarPanel lets the handler fill the controls before the panel is shown, and
     * ActualizarBotones runs after that so it sees the loaded values.
     */
    public void ActualizarPanel(){
    	if (NumeroPanel>=0){
            titulo.setText(getTituloPasosAsistente(NumeroPanel));
            if (PanelActual != null){
            	pCentral.remove(PanelActual);
            	PanelActual =null;
            }

            if (pasoPanel[NumeroPanel] != null) {
                pasoPanel[NumeroPanel].cargarPanel(NumeroPanel);
            }
            
            PanelActual= getPanel(NumeroPanel);
            pCentral.add(PanelActual);
            Cons.repintar(pCentral);
            ActualizarBotones();
            ActualizarAyuda();
    	}
    }
    
	public void ActualizarAyuda(){
		if (Cons.esPanelAyudaVisible()){
			Cons.mostrarAyudaContextual();
		}
	}
    
    /**
     * First lets the handler and the subclass refresh the step's controls, then computes the next
     * step. Anterior is enabled only when the history is not empty. Siguiente is disabled for a
     * negative next step and labelled "Terminar" when the next step is at or above TERMINAR.
     */
    public void ActualizarBotones(){
    	if (NumeroPanel>=0){

            int prox;
    
            if (pasoPanel[NumeroPanel] != null) {
               pasoPanel[NumeroPanel].ActualizarControles(NumeroPanel);
            }
            ActualizarControles(NumeroPanel);

            	prox=getProximoReal(NumeroPanel);
            
            btnAnterior.setEnabled( CantHistorico>0 );

           	btnSiguiente.setEnabled( prox>=0 );

           	if(prox>=TERMINAR){
                btnSiguiente.setText("Terminar");
            }
            else{
                btnSiguiente.setText("Siguiente>");
            }

    	}
        
    }
    
    //para usar en descendientes
    public void ActualizarControles(int NumeroPanel){
    
    }

    /**
     * The target is the top of the history stack, and it is popped only if vaACambiarDePanel
     * agrees to the backward move.
     */
    private void do_anterior(){
    	if (NumeroPanel >=0){
            if (btnAnterior.isEnabled()){
    	        setAyuda("");
            }
            // The check on CantHistorico above runs before the array is read, so an empty history
            // never reads historico[-1].
            if (CantHistorico>0 && vaACambiarDePanel(NumeroPanel, false, historico[CantHistorico-1])){
                CantHistorico--;
                NumeroPanel=historico[CantHistorico];
                ActualizarPanel();
            }
    	}
        
    }

    /**
     * Moves to whatever getProximoReal computes; a negative result makes goto_panel ignore the
     * request.
     */
    public void do_siguiente(){
		if (NumeroPanel >=0){
			goto_panel(getProximoReal(NumeroPanel));
		}
    }
    
    /**
     * A negative npanel is ignored. A normal step pushes the current step and shows npanel. A
     * finish code first saves; if grabarAsistente returns false, the wizard stays where it is.
     */
    public void goto_panel(int npanel){
    	if (npanel >=0){
            setAyuda("");
            if (vaACambiarDePanel(NumeroPanel, true, npanel)){
        		if( npanel >= TERMINAR ){
                    if (!grabarAsistente()){
                   		return;
                    }
                    graboOK=true;
                    if(npanel == TERMINAR){
                    	cerrarDialogo();
                    	return;
                    }
                    // A restart empties the history and reloads the initial values through
                    // valoresIniciales before the first panel is shown. For example, 1001 restarts
                    // at panel 0.
                    CantHistorico=0;

                    //valores mayores a TERMINAR reinician el asistente en el panel npanel-TERMINAR-1
                    NumeroPanel=npanel-TERMINAR-1;
                    valoresIniciales();
                    ActualizarPanel();

        		}
        		else{        			
        			if (CantHistorico >= historico.length){
        				historico = Arrays.copyOf(historico, historico.length*2);
        			}
        			historico[CantHistorico]=NumeroPanel;
                    CantHistorico++;
        			NumeroPanel=npanel;                    
                    ActualizarPanel();
        		}
            }
    	}
    }

    
    /**
     * Keeps only the bottom entry of the stack, so Anterior goes back to the first step that was
     * recorded; an empty history stays empty.
     */
    public void resetHistorico(){
    	
        if( CantHistorico >0 ){
        	CantHistorico=1;        	
        	        		
        }
    	
    }
    

    
    /**
     * Pops entries from the top while they equal np1 or np2. For example, [0,2,3,2] with np1=2 and
     * np2=3 becomes [0].
     */
    public void purgarHistorico(int np1,int np2){
    	
        //quito del tope del historico los paneles np1 o np2
    	do {
            if( CantHistorico >0 &&
                    (historico[CantHistorico-1] ==np1 || historico[CantHistorico-1] ==np2) ){
                CantHistorico--;
                
            }
            else{
            	break;
            }
    	}
    	while(true);
    	    	
    	
    }
    
    
	/**
	 * A NumeroPanel of -1 stops any later navigation; the return code is 1 only if a save
	 * succeeded.
	 */
	@Override
	public void seCerroElDialogo() {
        NumeroPanel=-1;
		if(graboOK){
			avisarRetCodeCierreDlg(1);
		}
		else{
			avisarRetCodeCierreDlg(0);
		}
	}
    
    /**
     * Frees every step panel except the one on screen, which is skipped here. It then calls
     * freeAllPaso once for each slot holding a handler, so a handler shared by several steps is
     * called once per slot.
     */
    @Override
    public void freeAllDialogo(){

        panelTitulos=null;
        pactual=null;
        if (panel != null){
            int i;
            for( i=0; i< panel.length;i++ ){
                if (panel[i] != null && panel[i] != PanelActual){
                	Cons.LogObservadores("--asis.panel="+i);
                    Cons.freeAllContainer(panel[i]);
                }
                else{
                	Cons.LogObservadores("--IGNORO asis.panel="+i);
                }
                panel[i]=null;
            }
            panel=null;
            
        }
        PanelActual = null;
        
        if(pasoPanel != null){
            int i;
            for( i=0; i< pasoPanel.length;i++ ){
                if (pasoPanel[i] != null){
                   	pasoPanel[i].freeAllPaso();
                    pasoPanel[i]=null;
                }
            }
            pasoPanel=null;
        }

        
        
        super.freeAllDialogo();
    }

	public void lockearAyuda(boolean lock) {
		this.lockAyuda=lock;
		
	}
    
	/**
	 * Help text is shown in blue; an empty text becomes a single space so the label keeps its
	 * height.
	 */
	public void setAyuda(String ayuda){
		if (!lockAyuda){
			if(ayuda.isEmpty()){
				ayuda=" "; //para que se pueda leer bien la zona de ayuda
			}
			
			Ayuda.setText(ayuda);
			Ayuda.setForeground(Color.BLUE);
		}
	}

    
    
    /**
     * Same as setAyuda but in red, for error messages.
     */
    public void setAyudaError(String ayuda) {
		if (!lockAyuda){
			
			if(ayuda.isEmpty()){
				ayuda=" "; //para que se pueda leer bien la zona de ayuda
			}
			
			Ayuda.setText(ayuda);
			Ayuda.setForeground(Color.red);
		}
    }
    
    /**
     * Leaves the text color as it was; only the text becomes a space.
     */
    public void clearAyuda(){
		if (!lockAyuda){
	        Ayuda.setText(" "); //no pongo campo en blanco para que siempre tenga altura
		}
    }
    
    public String getTituloDlgAsistente(){
    	return "Asistente";
    }
    
    public String getTituloPasosAsistente(int NumeroPaso){
    	return "Asistente";
    }

    /**
     * Used only for steps without a handler. Returning 0 sends Siguiente to step 0 unless a
     * subclass overrides this.
     */
    public int getProximo(int NumeroPaso){
        return 0;
    }

    
    /**
     * Steps outside 0..TERMINAR-1 or with no handler are always accepted, so finish codes pass
     * through unchanged.
     */
    public boolean okSerElProximo(int numPanel){
    	if(numPanel >= 0 && numPanel< TERMINAR && this.pasoPanel[numPanel] != null ){
    		return pasoPanel[numPanel].okSerElProximo(numPanel);
    	}
        return true;
        
    }
    public boolean okSerEntradaMenu(int numPanel){
    	if(numPanel >= 0 && numPanel< TERMINAR && this.pasoPanel[numPanel] != null ){
    		return pasoPanel[numPanel].okSerEntradaMenu(numPanel);
    	}
        return true;
    }
    /**
     * Unlike the two checks above, the fallback here is false.
     */
    public boolean saltearEntradaMenu(int numPanel){
    	if(numPanel >= 0 && numPanel< TERMINAR && this.pasoPanel[numPanel] != null ){
    		return pasoPanel[numPanel].saltearEntradaMenu(numPanel);
    	}
        return false;
    }
    /**
     * Does no bounds check, so npanel must be a valid index. getProximoReal only calls it again
     * with values that okSerElProximo refused, which are in range and have a handler.
     */
    private int getProximoPanel(int npanel){
    	if (this.pasoPanel[npanel] != null){
    		return pasoPanel[npanel].getProximo(npanel);
    		
    	}
    	else{
    		return getProximo(npanel);
    	}
    }

    /**
     * Example: current step 1 leads to 2; if step 2 is refused, getProximoPanel(2) gives 3, which
     * is accepted and returned. On the 101st refusal in a row the result becomes -1, which
     * disables Siguiente.
     */
    public int getProximoReal(int NumeroPaso){
		int maxloop=100;
		int npanel=NumeroPaso;
		
		// The first getProximoPanel call may set a help message; the lock then keeps the message
		// while later candidates are probed, and it is released before returning.
		this.lockearAyuda(false);
		this.clearAyuda();
		npanel=getProximoPanel(npanel);
		this.lockearAyuda(true);
		
		while( ! okSerElProximo(npanel)){
			npanel=getProximoPanel(npanel);
			
			if (maxloop--==0){
				npanel=-1;
				break;
			}
		}
		this.lockearAyuda(false);
		
		return npanel;
    }

    public JPanel getPanel(int NumeroPaso){
    	return panel[NumeroPaso];
    }

    /**
     * Hook called on a restart, before the first panel is shown again.
     */
    public void valoresIniciales(){
    	
    }
    
    /**
     * Returning false keeps the wizard on the current step and leaves graboOK false.
     */
    public boolean grabarAsistente(){
    return true;
    }

	/**
	 * Joins helpFile and the step's suffix with a single underscore. "asis" with "_2" gives
	 * "asis_2", "asis" with "x" gives "asis_x", and "asis_" with "x" gives "asis_x". A "?" suffix
	 * is replaced by the handler's getPostfijoAyuda; an empty suffix leaves helpFile alone, and an
	 * empty helpFile returns "".
	 */
	@Override
	public String getAyudaDialogo() {
    	if (helpFile.isEmpty()){
    		return "";
    	}
    	String help=helpFile;
    	if (this.helpPasoSufix != null){
        	if (NumeroPanel >=0){
        		String ayuda_paso=helpPasoSufix[NumeroPanel];
        		if (!ayuda_paso.isEmpty()){
        			if (ayuda_paso.startsWith("?")){
        				//ayuda nemotecnico de panel del asistente
        				ayuda_paso="";
        				if (this.pasoPanel[NumeroPanel] != null){
        					ayuda_paso=this.pasoPanel[NumeroPanel].getPostfijoAyuda(NumeroPanel);
        				}
        			}
        			if (!ayuda_paso.isEmpty()){
        				if (help.endsWith("_")||ayuda_paso.startsWith("_")){
        					help+=ayuda_paso;
        				}
        				else{
        		   
        					help+="_"+ayuda_paso;
        		   
        				}
        			}
    		
        		}
        	}
    		
    	}
    	return help;
	}
    
	
	/**
	 * Tells the handlers about a backward move to -1 but ignores their answer; the dialog closes
	 * anyway.
	 */
	private void do_cerrar(){
    	vaACambiarDePanel(NumeroPanel,false,-1);
    	cerrarDialogo();
    }

	/**
	 * viaBoton or a negative nboton closes the dialog. nboton 1 goes back and 2 goes forward, each
	 * only if the matching button is enabled; 3 asks for confirmation. Other positive values only
	 * restore focus. A value of 0 goes back when possible and otherwise asks whether to leave.
	 */
	@Override
	public void sipuedeCerrarDialogo(int nboton, boolean viaBoton) {
		if (viaBoton){
			do_cerrar();
			return;
		}
        if (nboton<0){
        	do_cerrar();
            return;
        }
        else if ( nboton>0 ){
            if (nboton==1){
            	if (btnAnterior.isEnabled()){
                    do_anterior();
            	}
            }
            else if(nboton==2){
            	if (btnSiguiente.isEnabled()){
                    do_siguiente();
            	}
            }
            else if (nboton==3){
               Cons.WyesNo("¿Desea salir del asistente?",this.getTitle(), new EventoDialogo(){

					@Override
					public void acepto() {
						do_cerrar();
	                    
					}

					@Override
					public void noAcepto() {
						poneFocoEnControles();
						
					}
               	});
               return;
            }
            poneFocoEnControles();
            return;
        }
        if (btnAnterior.isEnabled()){
            do_anterior();
            poneFocoEnControles();

        }
        else{
            Cons.WyesNo("¿Desea salir del asistente?",this.getTitle(), new EventoDialogo(){

				@Override
				public void acepto() {
					do_cerrar();
                    
				}

				@Override
				public void noAcepto() {
					poneFocoEnControles();
					
				}	
           	});
            return;        	
            
        }
    }
    
    public void insetDefault(){
        grilla.insets=insetDEFAULT;
    }

    /**
     * Offsets add to the default insets: (5,0) gives Insets(15,10,2,10). The value stays in grilla
     * for all following rows.
     */
    public void insetOffset(int topoff,int leftoff){
    	grilla.insets=new Insets(10+topoff,10+leftoff, 2, 10);
    }

	/**
	 * Puts one component in column 0 and moves to the next row.
	 */
	public void addComp(Component comp) {
		pactual.add(comp,grilla);
        grilla.gridy++;
        grilla.gridx=0;
		
	}
	/**
	 * Spans two columns, then restores a width of 1 so the next rows are single cells.
	 */
	public void addCompAnchoDoble(Component comp) {
        grilla.gridwidth=2;
        grilla.gridx=0;
		pactual.add(comp,grilla);
        grilla.gridy++;
        grilla.gridwidth=1;
		
	}

	public Label addLabelBold(String texto) {
        Label lbl= new LabelBold(texto);
		addComp(lbl);
        return lbl;
	}

	public Label addLabel(String texto) {
		Label lbl=new Label(texto);
		addComp(lbl);
        return lbl;
	}
	public void addLabelComienzoIntro(String quecrea){
		insetOffset(5,0);
		addLabelBold("Este asistente lo ayudará en el ingreso de los datos necesarios para crear "+quecrea);

	}

	/**
	 * The second line gets a top inset of 0 so the two lines read as one paragraph; it leaves an
	 * offset of 5 for whatever follows.
	 */
	public void addLabelDobleIntro(String lin1,String lin2){
		
    	addLabel(lin1);
		insetOffset(-10,0);

    	addLabel(lin2);
		insetOffset(5,0);
	}		
	
	
	public void addLabelFinalIntro(String panel){
		insetOffset(15,0);
		
		addLabelDobleIntro("Luego de responder las preguntas del asistente y presionar 'Terminar' se crearan todos los cambios", "necesarios en la configuración. Podrá realizar un ajuste más personalizado desde el panel: "+panel);
		insetOffset(25,0);
		
		
		addLabelBold("Presione 'Siguiente >' o [Enter] para continuar");
	}
	
    /**
     * Leaves a left offset of 40, so the summary rows added next are indented under the heading.
     */
    public void crearPanelFinalizar(int npanel){
        crearPanel(npanel,"Finalizar");
	    addCompAnchoDoble(new LabelBold("El asistente agregará las siguientes configuraciones:"));
	    insetOffset(0,40);
    }

	public boolean getAgregarOtro(){
		if (checkAgregarOtro != null){
			return checkAgregarOtro.isSelected();
		}
		return false;
	}
    
    /**
     * Creating the checkbox is what makes getAgregarOtro report its state.
     */
    public void addCheckFinalizar(String otro_que){
    	insetOffset(30,0);
        checkAgregarOtro=new CheckBold("Luego de grabar deseo agregar "+otro_que);
        addCompAnchoDoble(checkAgregarOtro);
        
        addCompAnchoDoble(new Label("Presione 'Terminar' para agregar las configuraciones o '< Anterior' para modificar lo ingresado"));
    }

	/**
	 * A null comp1 leaves column 0 empty; comp2 is always added in column 1.
	 */
	public void addComp2(Component comp1,Component comp2) {
		if (comp1!=null){
			grilla.gridx=0;
			pactual.add(comp1,grilla);
		}
        grilla.gridx=1;

        pactual.add(comp2,grilla);
        grilla.gridy++;
        grilla.gridx=0;
		
	}

	/**
	 * Insets given here are not reset and stay for the following rows.
	 */
	public void addComp2(Component comp1,Insets in1, Component comp2, Insets in2) {
		grilla.gridx=0;
		if (in1!=null){
	        grilla.insets=in1;
		}
        pactual.add(comp1,grilla);
		if (comp2!=null){
	        grilla.gridx=1;
	        if (in2!=null){
	            grilla.insets=in2;
	        }
	
	        pactual.add(comp2,grilla);
		}
        grilla.gridy++;
        grilla.gridx=0;
		
	}

	
	/**
	 * Returns null, with column 0 left empty, when text1 is null.
	 */
	public Label addTxtCompBold(String text1, Component comp2) {
		Label lbl=null;
		if (text1!=null){
			lbl=new LabelBold(text1);
		}
		addComp2(lbl,comp2);

        return lbl;
	}

	public Label addTxtComp(String text1, Component comp2) {
		Label lbl=null;
		if (text1!=null){
			lbl=new Label(text1);
		}
		addComp2(lbl,comp2);

        return lbl;
	}
    
	
	/**
	 * Fills columns 0 to 2; any null argument leaves its column empty.
	 */
	public Label addTxtComp2Bold(String text, Component comp1, Component comp2) {
		Label lbl=null;
		if (text!=null){
			grilla.gridx=0;

			lbl=new LabelBold(text);
	        pactual.add(lbl,grilla);
		}        

		if (comp1!=null){
	        grilla.gridx=1;
	        pactual.add(comp1,grilla);
		}
		if (comp2!=null){
	        grilla.gridx=2;
	        pactual.add(comp2,grilla);
		}
        grilla.gridy++;
        grilla.gridx=0;
		
        return lbl;
	}
    /**
     * comp1 is always added; the insets set here carry over to the following rows.
     */
    public Label addTxtComp2Bold(String text, Component comp1,Insets in1, Component comp2,Insets in2) {
		Label lbl=null;
		if (text!=null){
			grilla.gridx=0;

			lbl=new LabelBold(text);
	        pactual.add(lbl,grilla);
		}
        grilla.gridx=1;
	    if (in1!=null){
	        grilla.insets=in1;
	    }

        pactual.add(comp1,grilla);

		if (comp2!=null){
	        grilla.gridx=2;
		    if (in2!=null){
		        grilla.insets=in2;
		    }
	        pactual.add(comp2,grilla);
		}
        grilla.gridy++;
        grilla.gridx=0;
		
        return lbl;
	}

	public Label addTxtComp3(String text, Component comp1, Component comp2, Component comp3) {
		Label lbl=null;
		if (text!=null){
			grilla.gridx=0;
			
			lbl=new Label(text);
		    pactual.add(lbl,grilla);

		}
		if (comp1!=null){
	        grilla.gridx=1;
	        pactual.add(comp1,grilla);
		}
		if (comp2!=null){
	        grilla.gridx=2;
	        pactual.add(comp2,grilla);
		}
		if (comp3!=null){
	        grilla.gridx=3;
	        pactual.add(comp3,grilla);
			
		}

        grilla.gridy++;
        grilla.gridx=0;
		
        return lbl;
	}
	
	/**
	 * When comp2 is null, comp1 spans columns 1 and 2; the width is set back to 1 afterwards.
	 */
	public Label addTxtComp3Bold(String text, Component comp1, Component comp2, Component comp3) {
		Label lbl=null;
		if (text!=null){
			grilla.gridx=0;
			
			lbl=new LabelBold(text);
		    pactual.add(lbl,grilla);

		}
		if (comp1!=null){
			if (comp2!=null){
				//los cargo normal
	        	grilla.gridx=1;
	        	pactual.add(comp1,grilla);
	        	grilla.gridx=2;
	        	pactual.add(comp2,grilla);
			}
			else{
				//me aprovecho del segundo
	        	grilla.gridx=1;
	        	grilla.gridwidth=2;
	        	pactual.add(comp1,grilla);
	        	grilla.gridwidth=1;
			}
		}
		else{
			if (comp2!=null){
			       grilla.gridx=2;
			       pactual.add(comp2,grilla);
					
				}
		}
		if (comp3!=null){
	        grilla.gridx=3;
	        pactual.add(comp3,grilla);
		}

        grilla.gridy++;
        grilla.gridx=0;
		
        return lbl;
	}
    /**
     * Same layout as the bold variant above but with a plain label; the insets carry over as well.
     */
    public Label addTxtComp2(String text, Component comp1,Insets in1, Component comp2,Insets in2) {
		Label lbl=null;
		if (text!=null){
			grilla.gridx=0;
			
			lbl=new Label(text);
		    pactual.add(lbl,grilla);
		   
		}

		grilla.gridx=1;
		if (in1!=null){
	        grilla.insets=in1;
		}
        pactual.add(comp1,grilla);

		if (comp2!=null){
	        grilla.gridx=2;
			if (in2!=null){
	            grilla.insets=in2;
			}
            pactual.add(comp2,grilla);
		}

		
        grilla.gridy++;
        grilla.gridx=0;
		
        return lbl;
	}

	
	/**
	 * Delegates with column 3 left empty.
	 */
	public Label addTxtComp2(String text, Component comp1, Component comp2) {
        return addTxtComp3(text,comp1, comp2,  null);
	}


	/**
	 * Draws a 1-pixel gray line stretched across ncols columns. gridwidth, fill and weightx are
	 * saved and restored, but the insets stay at sepPost. For example, sepPre=5 gives a top inset
	 * of 15 above the line.
	 */
	JPanel addLineaSeparadora(int ncols, int sepPre,int sepPost) {
		insetOffset(sepPre,0);
        JPanel pnl= new JPanel();
        pnl.setBackground(Color.GRAY);
        pnl.setPreferredSize(new Dimension(1,1));

        int savencols=grilla.gridwidth;
        grilla.gridwidth=ncols;

        int savefill=grilla.fill;
        double savewweight=grilla.weightx;

        grilla.weightx=1;
        grilla.fill=GridBagConstraints.HORIZONTAL;
		addComp(pnl);

        grilla.fill=savefill;
        grilla.weightx=savewweight;
        grilla.gridwidth=savencols;

		insetOffset(sepPost,0);
        return pnl;
	}

	/**
	 * Disabling takes snapshots of the enable state of the center and south panels; enabling
	 * restores each panel from its snapshot. The title label simply follows the flag.
	 */
	@Override
	public void habilitarDialogo(boolean enabled){

		super.habilitarDialogo(enabled);
		if (! enabled){
			this.save_stateCentral = disableContainerConSave(this.pCentral);
			this.save_stateSur = disableContainerConSave(this.pSur);
		}
		else{
			restoreContainerEnable(this.pCentral,this.save_stateCentral);
			restoreContainerEnable(this.pSur,this.save_stateSur);
		}
		titulo.setEnabled(enabled);

	}
	
}
