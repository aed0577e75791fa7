package Multiway.asistente;

import Multiway.comun.EventoSimple;
import Multiway.comun.Label;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Base for one wizard step: every hook defaults to allowing the move and doing nothing, and the
 * layout helpers forward to the owning dialog.
 */
public class PasoAsistenteBase
{
    public DialogoAsistenteBase asistente;
    public EventoSimple actualiza_botones;
    
    public PasoAsistenteBase(DialogoAsistenteBase deque_asistente)
    {
        this.asistente = deque_asistente;
        // This copies the dialog's event reference once, so a later replacement on the dialog is
        // not seen here; deque_asistente must not be null.
        this.actualiza_botones = deque_asistente.actualiza_botones;
    }

    public int getProximo(int NumeroPanel) {
        // By default this returns the given panel number unchanged.
        return NumeroPanel;
    }

    public void cargarPanel(int NumeroPanel) {
    }

    /**
     * By default this never vetoes a panel change, in either direction.
     */
    public boolean vaACambiarDePanel(int NumeroPanel, boolean porSiguiente, int nuevoPanel) {
        return true;
    }

    public void cambioChkActivarOpcion(int NumeroPanel) {

    }    

    public void ActualizarControles(int NumeroPanel) {    

    }

    public boolean okSerElProximo(int NumeroPanel) {
        return true;
    }

    /**
     * Verifica si la entrada en el menu principal del asistentre puede ser activada, sólo
     * funciona para pasos que son una entrada principal en el menu del asistente.
     *
     * @param numPanel : a verificar si está activo para saltar en el menu
     * @return true si se puede ir al panel en el menu
     */
    public boolean okSerEntradaMenu(int numPanel) 
    { 
        // By default every panel is a valid menu entry.
        return true;
    }

    /**
     * Verifica si se debe saltar el panel en el menu pricipal, es una alternativa sobre cuando no 
     * se puede agregar como entrada válida desde okSerEntradaMenu
     *
     * @param numPanel : a verificar si se salta en el menu
     * @return true si numPanel puede saltarse
     */
    public boolean saltearEntradaMenu(int numPanel) 
    {
        // By default no panel is skipped in the menu.
        return false;
    }

    public void freeAllPaso() {
        
    }

    public String getPostfijoAyuda(int NumeroPanel) { // Obtiene los detalles por opciones en el panel
        // An empty string means no extra help detail is added for this panel.
        return "";
    }

    public void crearPanel(int npanel, String titulo, String ayuda_paso) {
        // This passes itself so the dialog registers this step as the owner of panel npanel.
        asistente.crearPanel(npanel,titulo,this,ayuda_paso);
    }

    public void cambiarTituloYayudaPanel(int npanel, String titulo, String ayuda_paso)
    {
        asistente.cambiarTituloYayudaPanel(npanel,titulo,ayuda_paso);
    }

    public JComponent addCtrl(JComponent ctrl) {
        // This adds to whatever panel the dialog holds in pactual when called, using its current
        // grilla constraints. It returns the same control so calls can be chained.
        asistente.pactual.add(ctrl, asistente.grilla);
        return ctrl;
    }

    public void ActualizarBotones() {
        asistente.ActualizarBotones();
    }

    public void setAyuda(String ayuda) {
        this.asistente.setAyuda(ayuda);
    }
    public void setAyudaError(String ayuda) {
        this.asistente.setAyudaError(ayuda);
    }

    // wrappers sobre el asistente
    public void insetDefault() {
        this.asistente.insetDefault();
    }
    public void insetOffset(int topoff, int leftoff) {
        this.asistente.insetOffset(topoff,leftoff);
    }
    public void addComp(Component comp) {
        this.asistente.addComp(comp);
    }
    public Label addLabelBold(String texto) {
        return this.asistente.addLabelBold(texto);
    }
    public Label addLabel(String texto) {
        return this.asistente.addLabel(texto);
    }
    // addComp2 agrega 2 controles
    public void addComp2(Component comp1, Component comp2) {
        this.asistente.addComp2(comp1,comp2);
    }
    // addComp2 agrega 2 controles con inset especificado
    public void addComp2(Component comp1, Insets in1, Component comp2, Insets in2) {
        this.asistente.addComp2(comp1,in1,comp2,in2);
    }
    // addCompAnchoDoble agrega el control con ancho doble
    public void addCompAnchoDoble(Component comp) {
        this.asistente.addCompAnchoDoble(comp);
    }
    // addTxtComp2 agrega un texto y 2 controles, con texto desplegado en normal
    public Label addTxtComp2(String text, Component comp1, Component comp2) {
        return this.asistente.addTxtComp2(text,comp1,comp2);
    }
    // addTxtComp2Bold agrega un texto y 2 controles, con texto desplegado en bold
    public Label addTxtComp2Bold(String text, Component comp1, Component comp2) {
        return this.asistente.addTxtComp2Bold(text,comp1,comp2);
    }
    // addTxtComp2Bold agrega un texto y 2 controles con inset especificado, con texto desplegado en bold
    public Label addTxtComp2Bold(String text, Component comp1, Insets in1, Component comp2, Insets in2) {
        return this.asistente.addTxtComp2Bold(text,comp1,in1,comp2,in2);
    }

    public Label addTxtComp3(String text, Component comp1, Component comp2, Component comp3) {
        return this.asistente.addTxtComp3(text,comp1,comp2,comp3);
    }

    public Label addTxtComp3Bold(String text, Component comp1, Component comp2, Component comp3) {
        return this.asistente.addTxtComp3Bold(text,comp1,comp2,comp3);
    }

    public Label addTxtCompBold(String text, Component comp)
    { // Se agrega un texto seguido de un control, en Negrita el texto
        return this.asistente.addTxtCompBold(text,comp);
    }

    public Label addTxtComp(String text, Component comp)
    { // Se agrega un texto seguido de un control, en normal el texto
        return this.asistente.addTxtComp(text,comp);
    }

    /**
     * This is package-private, unlike the other wrappers.
     */
    JPanel addLineaSeparadora(int ncols, int sepPre, int sepPost)
    {
        return this.asistente.addLineaSeparadora(ncols,sepPre, sepPost);
    }
}
