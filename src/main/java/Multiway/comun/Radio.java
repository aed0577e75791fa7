package Multiway.comun;

import Multiway.Cons;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

//Objeto de seleccion simple que si bien podria solamente integrarse en otro objeto, lo he estandarizado para que todos sean iguales
public class Radio extends JRadioButton{

	/**
	 * The radio and its label use the bold font while selected and the default font otherwise.
	 */
	private static final long serialVersionUID = 1L;
	private ButtonGroup grupo;
	private EventoSimple evento; 	

	// interface EventoSimple sobre el que se pueden ejecutar acciones independientes al objeto radio
	public Radio(String nombre, boolean seleccionado, EventoSimple eventoAviso)
	{this(nombre,seleccionado,null,eventoAviso);}
	public Radio(String nombre, boolean seleccionado)
	{this(nombre,seleccionado,null,null);}
	
	//El parametro "conectado" permite conectar mas de un objeto Radio al mismo grupo (son como una unidad pero se manejan en distintos objetos) 
	public Radio(String nombre, boolean seleccionado, Radio conectado)
	{this(nombre,seleccionado,conectado,null);}
	
	/**
	 * With a connected radio, this one joins that radio's group and reuses its event, and
	 * eventoAviso is ignored.
	 */
	public Radio(String nombre, boolean seleccionado, Radio conectado, EventoSimple eventoAviso){
		super(nombre);
		setSelected(seleccionado);
		if (conectado==null) {
			grupo=new ButtonGroup();
			evento=eventoAviso;
		} else {
			grupo=conectado.getGrupo();
			evento=conectado.getEvento();
		}
		// ButtonGroup keeps at most one selected button, so adding a selected radio to a group
		// that already has one deselects it.
		grupo.add(this);	
		if (isSelected()) {
			setFont(Cons.Letra_DefaultBold);
		}
		else {
			setFont(Cons.Letra_Default);
		}
		// The event runs only when the radio becomes selected, never on deselection.
		addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean sel = e.getStateChange()==ItemEvent.SELECTED;
				if (sel) {
					setFont(Cons.Letra_DefaultBold);
					if (evento!=null) evento.evento();
				} else {
					setFont(Cons.Letra_Default);
				}
			}
		});
	}
	
	public ButtonGroup getGrupo() {return grupo;}
	public EventoSimple getEvento() {return evento;}
	/**
	 * Active means selected and enabled at the same time.
	 */
	public boolean isActive() {if (isSelected() && isEnabled()) return true; else return false;}
}
