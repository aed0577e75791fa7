/*
 * Shows which events trigger an alarm and which users receive it. The panel stacks a button bar, a
 * bordered grid of five checkboxes, and a table of users. Cargar_Datos copies the event flags from
 * the shared Cons.d.mensajeAlarma into the checkboxes and binds the table to
 * Cons.d.listaDbUsuarios. Grabar_Cambios writes the checkbox states back into that same object.
 * The per-user SMS and e-mail flags are saved by a different route: the table model writes them
 * straight into each RegUsuario. An edit request on a row opens a user-editing dialog for that
 * row.
 */
package Multiway.paneles.alarma;

import Multiway.Cons;
import Multiway.ToolTip;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.Check;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.config.ConfigMensajeDeAlarma;
import Multiway.datos.RegUsuario;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;
import Multiway.paneles.usuario.CtrlEditUsuario;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

//panel con el listado de cuentas de usuario para eventos de ALARMAs
public class PanelAlarmas extends PanelClaseBase implements ToolTip {
	private static final long		serialVersionUID	= 1L;
	/**
	 * Built once by getPanelEventos and reused afterwards.
	 */
	private JPanel					pnlEstado			= null;
	private Check					checkFaltaFXO		= null;		//modulo externo sin red (FXO)
	private Check					checkFaltaRed		= null;		//falta de conexión con la red
	private Check					checkFaltaMin		= null;		//falta de minutos libres de los planes
	private Check					checkFaltaAbono		= null;		//falta de abono en la central
	/**
	 * Backs the "Encendido del equipo" checkbox and maps to the isaNoFunk flag.
	 */
	private Check					checkNoFunk			= null;		//encendido del equipo

	/**
	 * Created on first use with a VistaTablaAlarma model over the user list.
	 */
	private TablaDeRegistros<RegUsuario> tbAlarma		= null;
	private BarraBotonesGraficos barra;

	public PanelAlarmas() {
		super();
		// barra de botones del panel
		addComponenteAPanel(getBarra());
		// panel con los eventos a notificar
		addComponenteAPanel(getPanelEventos());
		//	tabla con los destinatarios
		addComponenteAPanel(new LabelBold("Destinatarios:"), false, 0);
		addComponenteAPanel(getTbAlarma().getScrollPanel(), true, 0);
		finComponentesPanel();
	}

	@Override
	public void darFoco() {
		// Gives focus to the power-on checkbox, which sits at gridy 0 as the first control in the
		// event grid.
		getCheckReinicio().requestFocusInWindow();
	}
	
	private BarraBotonesGraficos getBarra() {
		if (barra == null) {
			barra = new BarraBotonesGraficos("Alarmas", BarraBotonesGraficos.BTN_AYUDA);
		}
		return barra;
	}

	private JPanel getPanelEventos() {
		if (pnlEstado == null) {
			pnlEstado = new JPanel();
			pnlEstado.setLayout(new GridBagLayout());
			Cons.setPanelTitleBold(pnlEstado, "Eventos a notificar");
			GridBagConstraints gri = new GridBagConstraints();
			gri.insets = new Insets(5, 5, 5, 5);
			// Every checkbox shares these constraints; only gridy changes, so the five checks
			// stack in one column in the order power-on, FXO, network, minutes, subscription.
			gri.weightx = 1.0/4;
			gri.anchor = GridBagConstraints.NORTH;
			gri.fill = GridBagConstraints.HORIZONTAL;
			gri.gridx = 0; gri.gridy = 0;
			pnlEstado.add(getCheckReinicio(), gri);
			gri.gridy++;
			pnlEstado.add(getCheckSinRedExternos(), gri);
			gri.gridy++;
			pnlEstado.add(getCheckFaltaRed(), gri);
			gri.gridy++;
			pnlEstado.add(getCheckFaltaMinPlanes(), gri);
			gri.gridy++;
			pnlEstado.add(getCheckFaltaAbono(), gri);
		}
		return pnlEstado;
	}
	

	@Override
	public void Cargar_Datos() {
		// Each checkbox maps to one flag: isaFxo, isaRed, isaMin, isaAbono and isaNoFunk.
		ConfigMensajeDeAlarma alarma = Cons.d.mensajeAlarma; 
		getCheckSinRedExternos().setSelected(alarma.isaFxo);
		getCheckFaltaRed().setSelected(alarma.isaRed);
		getCheckFaltaMinPlanes().setSelected(alarma.isaMin);
		getCheckFaltaAbono().setSelected(alarma.isaAbono);
		getCheckReinicio().setSelected(alarma.isaNoFunk);
		// The table is rebound to the shared user list on every load.
		getTbAlarma().setListado(getUsuario());
	}
	
	@Override
	public void Grabar_Cambios() {
		// Only the event flags are written here; edits to the table's SMS and e-mail columns are
		// already stored in the user records.
		ConfigMensajeDeAlarma alarma = Cons.d.mensajeAlarma;
		alarma.isaFxo = getCheckSinRedExternos().isSelected();
		alarma.isaRed = getCheckFaltaRed().isSelected();
		alarma.isaMin = getCheckFaltaMinPlanes().isSelected();
		alarma.isaAbono = getCheckFaltaAbono().isSelected();
		alarma.isaNoFunk = getCheckReinicio().isSelected();
	}
	
	private Check getCheckSinRedExternos() {
		if (checkFaltaFXO == null) {
			checkFaltaFXO = new Check("Módulos externos sin red");
		}
		return checkFaltaFXO;
	}

	private Check getCheckFaltaMinPlanes() {
		if (checkFaltaMin == null) {
			checkFaltaMin = new Check("Falta de minutos libres en planes");
		}
		return checkFaltaMin;
	}

	private Check getCheckFaltaAbono() {
		if (checkFaltaAbono == null) {
			checkFaltaAbono = new Check("Falta de abono Central operativa");
			// The enabled state is set only at creation, from Cons.g.puedeVerPanelCOP(), and is
			// not re-evaluated on later calls.
			checkFaltaAbono.setEnabled(Cons.g.puedeVerPanelCOP());
		}
		return checkFaltaAbono;
	}
	
	private Check getCheckReinicio() {
		if (checkNoFunk == null) {
			checkNoFunk = new Check("Encendido del equipo");
		}
		return checkNoFunk;
	}
	
	private Check getCheckFaltaRed() {
		if (checkFaltaRed == null) {
			checkFaltaRed = new Check("Falta de conexión con la red");
		}
		return checkFaltaRed;
	}
	
	//modifica la selección
	private void modificar() {
		// When no row is selected the index is below 0, and the code only returns focus to the
		// table.
		int selrow = getTbAlarma().getSelectedRow();
		if (selrow >= 0) {
			// The dialog opens on the user-data tab, and the EventoDialogo carries the row index
			// as intEvento. On accept, that row is reselected and the table regains focus.
			new DialogoEditarReg<RegUsuario>(
					getTbAlarma(), new CtrlEditUsuario(CtrlEditUsuario.TAB_DATOS_USER), selrow, null, "usuario", 
					new EventoDialogo(selrow) {
						@Override
						public void acepto() {
							getTbAlarma().seleccionarFila(intEvento);
							getTbAlarma().requestFocusInWindow();
						}
					}
			);
		} else {
			getTbAlarma().requestFocusInWindow();
		}
	}

	//LISTADO de usuarios
	private ListaRegDB<RegUsuario> getUsuario() {
		return Cons.d.listaDbUsuarios;
	}

	//TABLA para la vista de la lista
	private TablaDeRegistros<RegUsuario> getTbAlarma() {
		if (tbAlarma == null) {
			VistaTablaAlarma vista = new VistaTablaAlarma(getUsuario());
			tbAlarma = new TablaDeRegistros<RegUsuario>(vista);
			//notificación de acciones de usuario
			tbAlarma.notificarme(null, new EventoDeAviso() {
				@Override
				public void editarSeleccion() {
					modificar();
				}
			});
		}
		return tbAlarma;
	}

	@Override
	public boolean tieneDatos() {
		// Reports data as present whenever at least one user exists, regardless of which
		// checkboxes are selected.
		if (getUsuario().getTamanio() > 0) {
			return true;
		}
		return false;
	}
}
