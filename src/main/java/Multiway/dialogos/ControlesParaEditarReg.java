package Multiway.dialogos;

import Multiway.Cons;
import Multiway.comun.EditTexto;
import Multiway.datos.RegistroDB;
import Multiway.excepciones.DescontrolExcepcion;

import java.awt.Component;
import java.awt.Container;

/**
 * Controles para edicion o vista rapida
 */
public  abstract class ControlesParaEditarReg<T extends RegistroDB> extends PanelControles {

	private static final long serialVersionUID = 1L;
	
	// registro a editar - D
	public T regEditado;
	// s la vista es de tipo rapida
	public boolean es_vista_rapida = false;
	// si sirve para editar a la posicion en el vector
	public int edit_pos;

	abstract public void setRegistroAEditar(T d);	
	
	// cargo con el modulo que quiero editar
	public ControlesParaEditarReg(T modul){
		regEditado = modul;
		// -1 means the record has no editable position in the vector.
		edit_pos = -1; // por defecto no es posible editar
	}

	// habilito o no los componentes de un contenedor de forma recursiva
	public void habilitarComponentesDeContainer(Container c, boolean isEnabled) {
		if (c != null) {
			Component components[] = c.getComponents();
			// Recurses into every nested Container, so all levels are switched, not only direct
			// children.
			for (int i = 0; i < components.length; i++) {
				components[i].setEnabled(isEnabled);
				if (components[i] instanceof Container)
					habilitarComponentesDeContainer((Container) components[i], isEnabled);
			}
		}
	}

	// habilita o no a todos los componentes excepto labels
	public void habilitarComponentes(boolean isEnabled) {
		Container c = getContainerMain();
		habilitarComponentesDeContainer(c, isEnabled);
	}

	// pongo el foco en el primer componente de la edicion del modulo
	public void poneFocoEnControles() {
		Container c = getContainerMain();
		if (c != null) {
			c.requestFocusInWindow();
			getRootPane().transferFocus();
	}	}
	
	// obtengo el objeto en que se debe editar, por defecto es el panel
	public Container getContainerMain() {
		return lamina;
	}
	
	// si se cargo el dialogo como vista rapida - solo se usa el panel central
	public void esVistaRapida() {
		es_vista_rapida = true;
		// Quick view is read-only: fixed preview size and every control disabled.
		setPreferredSize(Cons.g.dimVistaPrevia);
		setMaximumSize(Cons.g.dimVistaPrevia);
		// titulo del panel
		Cons.setPanelTitle(this, "Vista rápida");
		// limito a poder solo ver los componentes
		habilitarComponentes(false);
	}

	// obtengo el resultado de la edicion del registro
	public T getResultadoEdit() throws DescontrolExcepcion {
		// obtengo la instancia de T
		T nuevo = getInstancedeT();
		// The result keeps the type and key of the edited record, so it replaces that record
		// instead of creating another.
		nuevo.setTipo(regEditado.getTipo());
		nuevo.setNombre(getTxtNombre().getText());
		nuevo.setKey(regEditado.getKey());

		// If the subclass throws DescontrolExcepcion, regEditado keeps the previous record.
		nuevo = getRegistroEditado(nuevo);
		// From here on later edits start from the returned record.
		regEditado = nuevo;
		return nuevo;
	}

	// edito al registro nuevo
	abstract public T getRegistroEditado(T nuevo) throws DescontrolExcepcion;
	// obtengo el obejto de T
	abstract public T getInstancedeT();
	// obtengo el objeto de texto del nombre para poder leerlo
	abstract public EditTexto getTxtNombre();
	
	// cuando se aceptan los cambios edito el allMods (demorado por algun propietario);
	public void aceptaronCambios() {}
	
	// cualquier ayuda para este dialogo sera una ventan HTML simple (color fijo negro)
	public String getAyudaDialogo() {  return ""; }

	// aviso de que se cerro el dialogo de edicion
	public void seCerroElDialogo() {}
}
