/*
 * A callback base whose hooks all do nothing by default, so a subclass overrides only the ones it
 * needs. keyPermitida returns true, allowing every key, unless overridden.
 */
package Multiway.comun;

import java.awt.Component;
import java.awt.event.KeyEvent;

public abstract class EventoDeAviso
{
    public void nuevaSeleccion() { }
    public void editarSeleccion() { }
    public void showPopupMenu(Component c, int x, int y) {	}
    public void agregarNuevo() { }
    public void borrarSeleccion() { }
    public void subirSeleccion() { }
    public void bajarSeleccion() { }
    public void copiarSeleccion() { }
    public void abrirAsistente(String queasistente) { }
    public void ordenar() { }
    public void seleccionarTodo(boolean todo_nada) { }
    public boolean keyPermitida(KeyEvent e) { return true; }
}
