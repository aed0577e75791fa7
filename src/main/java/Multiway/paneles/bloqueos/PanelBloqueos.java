package Multiway.paneles.bloqueos;

import Multiway.Cons;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegBloqueo;
import Multiway.datos.RegTipoLlamada;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

/**
 * Shows the prohibited numbers and their exceptions (permitted numbers) as two tables, each with
 * its own button bar. With verTipos, each category adds a checkbox column.
 */
public class PanelBloqueos extends PanelClaseBase {

	private static final long serialVersionUID = 1L;

	private BarraBotonesGraficos barraPro;
	private BarraBotonesGraficos barraExcep;
	private TablaDeRegistros<RegBloqueo> tbPermitidos = null;
	private TablaDeRegistros<RegBloqueo> tbProhibidos = null;
	/**
	 * The table that the last selection or action applied to. The dialog callbacks read it instead
	 * of their own argument.
	 */
	private TablaDeRegistros<RegBloqueo> tablaPuntero = null;

	private boolean verTipos;
	private boolean verProhibidos;
	private boolean verPermitidos;

	private Label etiPro;
	private Label etiPer;

	public PanelBloqueos(boolean verTiposLlamada) {
		this(verTiposLlamada, true, true);
	}

	/**
	 * PanelBloqueos con parametros.
	 * 
	 * @param verTiposLlamada indica si se ven las categorías o no.
	 * @param hayProh         si debe verse la lista de números Prohibidos.
	 * @param hayPerm         si debe verse la lista de números Permitidos.
	 */
	public PanelBloqueos(boolean verTiposLlamada, boolean hayProh, boolean hayPerm) {

		this.verTipos = verTiposLlamada;
		this.verProhibidos = hayProh;
		this.verPermitidos = hayPerm;

		if (this.verProhibidos) {
			this.addComponenteAPanel(this.getBarraPro(), false, 0);
			this.addComponenteAPanel(this.getTituloProh(), false, 0);
			this.addComponenteAPanel(this.getTbProhibidos().getScrollPanel(), true, 20);
		}
		if (this.verPermitidos) {
			this.addComponenteAPanel(this.getBarraPer(), false, 0);
			this.addComponenteAPanel(this.getTituloPerm(), false, 0);
			this.addComponenteAPanel(this.getTbPermitidos().getScrollPanel(), true, 0);
		}
		this.finComponentesPanel();

	}

	@Override
	public void darFoco() {
		if (tablaPuntero != null) {
			tablaPuntero.requestFocusInWindow();
		} else {
			// Falls back to the prohibited table, which getTbProhibidos creates if needed even
			// when that section is hidden.
			this.getTbProhibidos().requestFocusInWindow();
		}
	}

	private Label getTituloPerm() {
		if (etiPer == null) {
			etiPer = new LabelBold("Excepciones a los números prohibidos:");
		}
		return etiPer;
	}

	private Label getTituloProh() {
		if (etiPro == null) {
			etiPro = new LabelBold("Números prohibidos:");
		}
		return etiPro;
	}

	/**
	 * Método que se utiliza para habilitar o bloquear los botones de Modificar,
	 * Borrar, Seleccionar todo y Seleccionar ninguno.
	 */
	private void bloquearBotones() {
		// The two bars are read directly. They exist once both tables have been built, which
		// resetTablasBloqueo ensures before Cargar_Datos calls this method.
		barraPro.getBtnTodos().setVisible(this.verTipos);
		barraPro.getBtnNinguno().setVisible(this.verTipos);
		barraExcep.getBtnTodos().setVisible(this.verTipos);
		barraExcep.getBtnNinguno().setVisible(this.verTipos);
		// Si esta seleccionada alguna fila habilitará los botones de Modificar, Borrar,
		// Seleccionar todo y Seleccionar ninguno:
		bloqueoBarra(this.barraPro, this.getTbProhibidos());
		bloqueoBarra(this.barraExcep, this.getTbPermitidos());
	}

	private void bloqueoBarra(BarraBotonesGraficos barra, TablaDeRegistros<RegBloqueo> tabla) {
		int selec = tabla.getSelectedRow();
		boolean en = (selec >= 0);
		barra.getBtnBorrar().setEnabled(en);
		barra.getBtnTodos().setEnabled(en);
		barra.getBtnNinguno().setEnabled(en);
		barra.getBtnModificar().setEnabled(en);
	}

	/**
	 * Método que carga los datos de ambas tablas.
	 * 
	 */
	@Override
	public void Cargar_Datos() {
		// The views are rebuilt first so their category columns match the current category list
		// before the data is loaded.
		resetTablasBloqueo();
		getTbProhibidos().cargaDatosTabla(getProhibidos());
		getTbPermitidos().cargaDatosTabla(getPermitidos(), false);
		// si la tabla de permitidos tiene algun elemento seleccionado,
		// lo deselecciono siempre al cargar los datos.
		getTbPermitidos().seleccionarFila(-1);
		bloquearBotones();
	}

	/******************************************************************
	 * Botones de las Tablas de números permitidos y números prohibidos
	 * 
	 * Agregar, Modificar, Borrar, selecionarTodo, seleccionNinguno.
	 *****************************************************************/
	private void agregarNumero(TablaDeRegistros<RegBloqueo> tabla) {
		this.tablaPuntero = tabla;
		// -10 is not a row. It is passed when the dialog is opened to add a new number.
		getDialogo(-10, new EventoDialogo() {
			public void acepto() {
				// The new number is selected as the last row and then marked in every category.
				tablaPuntero.dameUltimo();
				select_all(tablaPuntero, true);
				bloquearBotones();
				tablaPuntero.requestFocusInWindow();
			}
			public void noAcepto() {
				bloquearBotones();
				tablaPuntero.requestFocusInWindow();
			}
		});
	}

	private void modificar(TablaDeRegistros<RegBloqueo> tabla) {
		int selrow = tabla.getSelectedRow();
		tablaPuntero = tabla;
		// On an empty table nothing is edited and only the focus moves.
		if (tablaPuntero.getRowCount() > 0) {
			// selrow travels as intEvento so the same row is reselected after the edit.
			getDialogo(selrow, new EventoDialogo(selrow) {
				public void acepto() {
					tablaPuntero.seleccionarFila(intEvento);
					bloquearBotones();
					tablaPuntero.requestFocusInWindow();
				}
				public void noAcepto() {
					bloquearBotones();
					tablaPuntero.requestFocusInWindow();
				}
			});
		}
		else
			tablaPuntero.requestFocusInWindow();
	}

	/**
	 * Método para borrar un número de la lista de permitidos o prohibidos; también
	 * lo quita de la lista correspondiente de cada categoría.
	 * 
	 * @param tabla de números prohibidos o números permitidos.
	 */
	private void borrar(TablaDeRegistros<RegBloqueo> tabla) {
		this.tablaPuntero = tabla;
		int selrow = tabla.getSelectedRow();
		if (selrow >= 0) {
			Cons.askBorrar(new EventoDialogo(selrow) {
				public void acepto() {
					// Every category is checked for the number's id and loses it from the list
					// that matches this table.
					for (RegTipoLlamada cat : Cons.d.listaDbTipoLlamada.getListado()) {

						if (tablaPuntero.equals(getTbProhibidos())) {

							RegBloqueo d = getProhibidos().getElemento(intEvento);
							int id = getProhibidos().buscarKeyXNombre(d.getNombre());
							// Lo busco en la lista de categ y lo borro si existe.
							int index = cat.ID_Numeros_Prohibidos.indexOf(id);
							if (index >= 0) {
								cat.ID_Numeros_Prohibidos.remove(index);
							}
						}
						if (tablaPuntero.equals(getTbPermitidos())) {

							RegBloqueo disc = getPermitidos().getElemento(intEvento);
							int idPermi = getPermitidos().buscarKeyXNombre(disc.getNombre());
							// Lo busco en la lista de categ y lo borro si existe.
							int indexPermi = cat.ID_Numeros_Permitidos.indexOf(idPermi);

							if (indexPermi >= 0) {
								cat.ID_Numeros_Permitidos.remove(indexPermi);
							}
						}
					}
					// The record is deleted only after the category lists are cleaned, because
					// intEvento still points to it until this line.
					tablaPuntero.getModelo().borrarRegistro(intEvento);
					// Selects the row that moved into the deleted position. If the last row was
					// deleted, the new last row is selected instead.
					if (intEvento < tablaPuntero.getRowCount()) {
						tablaPuntero.seleccionarFila(intEvento);
					} else
						tablaPuntero.dameUltimo();

					bloquearBotones();
					tablaPuntero.requestFocusInWindow();
				}
				public void noAcepto() {
					bloquearBotones();
					tablaPuntero.requestFocusInWindow();
				}
			});
		} else {
			tabla.requestFocusInWindow();
		}
	}

	/**
	 * Método que agrega o quita de la Lista de números permitidos(excepción) o
	 * prohibidos, todas las categorías.
	 */
	private void select_all(TablaDeRegistros<RegBloqueo> tabla, boolean todo_nada) {
		this.tablaPuntero = tabla;
		int fila = tabla.getSelectedRow();
		if (todo_nada) {
			tabla.getModelo().seleccionarTodos(fila);
		} else {
			tabla.getModelo().seleccionarNinguno(fila);
		}
		tabla.seleccionarFila(fila);
		tabla.requestFocusInWindow();
	}

	/**
	 * Metodo que recibe un número de fila y abre un dialogo con el elemento de
	 * esa fila o para crear uno nuevo.
	 * 
	 * @param pos   de la tabla.
	 * @param event evento para cuando se acepte el dialogo.
	 */
	private void getDialogo(int pos, EventoDialogo event) {
		new DialogoEditarReg<RegBloqueo>(tablaPuntero, new CtrlEditBloqueo(), pos, null, "discado", event);
	}

	/**
	 * Método para tener acceso directamente a la ListaRegDB que contiene los datos
	 * y a través de ellos los cambios repercutirán en las grillas de tabla.
	 * 
	 * @return ListaRegDB<RegBloqueo> que se utilizan en ésta clase y afectará a lo
	 *         que se visualiza en las grillas.
	 */
	private ListaRegDB<RegBloqueo> getProhibidos() {
		return Cons.d.listaDbBloqueoProhib;
	}

	private ListaRegDB<RegBloqueo> getPermitidos() {
		return Cons.d.listaDbBloqueoPermit;
	}

	/**
	 * BARRA Prohibidos. método para obtener la barra de botones de la tabla de
	 * números prohibidos.
	 */
	public BarraBotonesGraficos getBarraPro() {
		if (barraPro == null) {
			barraPro = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_TODONADA_AYUDA);
		}
		return barraPro;
	}

	private TablaDeRegistros<RegBloqueo> getTbProhibidos() {
		if (tbProhibidos == null) {
			final VistaTablaBloqueo vista = new VistaTablaBloqueo(getProhibidos(), true, verTipos);
			tbProhibidos = new TablaDeRegistros<RegBloqueo>(vista);
			tbProhibidos.notificarme(getBarraPro(), new EventoDeAviso() {
				// Choosing a row here clears the other table, so tablaPuntero always names the one
				// table with a selection.
				public void nuevaSeleccion() {
					tablaPuntero = tbProhibidos;
					getTbPermitidos().seleccionarFila(-1);
					bloquearBotones();
				}

				public void editarSeleccion() {
					modificar(tbProhibidos);
				}

				public void agregarNuevo() {
					getTbPermitidos().seleccionarFila(-1);
					agregarNumero(tbProhibidos);
				}

				public void borrarSeleccion() {
					borrar(tbProhibidos);
				}

				public void seleccionarTodo(boolean todo_nada) {
					select_all(tbProhibidos, todo_nada);
				}
			});

		}
		return tbProhibidos;
	}

	/**
	 * BARRA Permitidos/ Excepciones. método para obtener la barra de botones de la
	 * tabla de números permitidos.
	 */
	public BarraBotonesGraficos getBarraPer() {
		if (barraExcep == null) {
			barraExcep = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_TODONADA);
		}
		return barraExcep;
	}

	/**
	 * tbExcepciones método para extraer o unificar una tabla de la Lista de números
	 * permitidos, con el número de fila, el número telefónico y un check-Box por
	 * cada categoría para bloquear o permitir a los números.
	 */
	private TablaDeRegistros<RegBloqueo> getTbPermitidos() {
		if (tbPermitidos == null) {
			final VistaTablaBloqueo vista = new VistaTablaBloqueo(getPermitidos(), false, verTipos);
			tbPermitidos = new TablaDeRegistros<RegBloqueo>(vista);
			tbPermitidos.notificarme(getBarraPer(), new EventoDeAviso() {
				public void nuevaSeleccion() {
					tablaPuntero = tbPermitidos;
					getTbProhibidos().seleccionarFila(-1);
					bloquearBotones();
				}

				public void editarSeleccion() {
					modificar(tbPermitidos);
				}

				public void agregarNuevo() {
					getTbProhibidos().seleccionarFila(-1);
					agregarNumero(tbPermitidos);
				}

				public void borrarSeleccion() {
					borrar(tbPermitidos);
				}

				public void seleccionarTodo(boolean todo_nada) {
					select_all(tbPermitidos, todo_nada);
				}
			});
		}
		return tbPermitidos;
	}

	private void resetTablasBloqueo() {
		// actualizo la tabla permitidos.
		if (tbPermitidos != null) {
			// A new view is built because VistaTablaBloqueo fixes its column titles from the
			// categories when it is constructed.
			final VistaTablaBloqueo vista = new VistaTablaBloqueo(getPermitidos(), false, verTipos);
			tbPermitidos.resetTabla(vista);
		}
		// Creates the table if it is missing, so both tables exist after this method.
		getTbPermitidos().updateViewport();

		if (tbProhibidos != null) {
			final VistaTablaBloqueo vista = new VistaTablaBloqueo(getProhibidos(), true, verTipos);
			tbProhibidos.resetTabla(vista);
		}
		getTbProhibidos().updateViewport();
	}

	@Override
	public boolean tieneDatos() {
		// The panel has data when either list has at least one entry.
		if (this.getPermitidos().getTamanio() <= 0 && this.getProhibidos().getTamanio() <= 0)
			return false;
		else
			return true;
	}

}
