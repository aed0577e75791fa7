/*
 * Swing panel for special commands: a toolbar, a title label, a rule table filtered by the
 * call-type combo, and a subpanel holding the FXO and GSM caller-ID block commands. Cargar_Datos
 * fills the subpanel from the shared configuration, rebuilds each command's categories and reloads
 * the table. Grabar_Cambios writes back only the two block commands, since the commands themselves
 * live in the shared list the table edits. The table and editors are created on first use, and
 * table and toolbar events call back into the add, copy, edit, delete and move actions.
 */
package Multiway.paneles.enrutauto;

import Multiway.Cons;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegComandoEspecial;
import Multiway.datos.RegReglaDiscadoSaliente;
import Multiway.dialogos.DialogoEditarRegParaCopia;
import Multiway.dialogos.EventoDialogo;

public class PanelComandosEspeciales extends PanelEnrutAutomatico {
 
	private static final long serialVersionUID = 1L;

	/**
	 * Editor for commands, created on the first getContenido call.
	 */
	private CtrlEditReglaDiscadoSaliente contenido = null;
	// No initializer: initialize(), run by the superclass constructor, has already set it.
	private SubPanelCmdsBloqueoCID subPanelCmdsBloqueoCID;
	
	@Override
	public void initialize() {
		addComponenteAPanel(getBarra(), false, 0);
		addComponenteAPanel(new LabelBold("Comandos especiales:"), false, 0);
		addComponenteAPanel(getTbReglas().getScrollPanel(), true);
		addComponenteAPanel(getPnlBloqueoCID(), false, 0);
		finComponentesPanel();
	}
	
	private SubPanelCmdsBloqueoCID getPnlBloqueoCID() {
		if(subPanelCmdsBloqueoCID == null)
			subPanelCmdsBloqueoCID = new SubPanelCmdsBloqueoCID();
		return subPanelCmdsBloqueoCID;
	}
	
	@Override
	public void Cargar_Datos() {
		getPnlBloqueoCID().setBloqueosCID(Cons.d.configBloqueoCID.getCmdBlockFXO(), Cons.d.configBloqueoCID.getCmdBlockGSM() );
		// Categories are rebuilt before the combo and table refresh, so the checkbox columns read
		// current membership.
		for(RegReglaDiscadoSaliente reglas: getReglas())
			reglas.meArmoMiCategoria();
		getCbTipoLLamada().refrescar();
		Cons.repintar(getCbTipoLLamada());
    	resetearTabla();
		getTbReglas().cargaDatosTabla(getReglas());
		// A row is selected only when the table has rows, so an empty list leaves no selection.
		if(getTbReglas().getRowCount()>0)
			getTbReglas().seleccionarFila(0);
		Bloquear_Botones();
		foco_a_reglas();
	}
	
	@Override
	public void Grabar_Cambios() {
		Cons.d.configBloqueoCID.setCmdBlockFXO(getPnlBloqueoCID().getBlockFXO());
		Cons.d.configBloqueoCID.setCmdBlockGSM(getPnlBloqueoCID().getBlockGSM());
	}
	
	@Override
	public CtrlEditReglaDiscadoSaliente getContenido() {
		if(contenido == null)
			contenido = new CtrlEditComandoEspecial();
		return contenido;
	}
	
	@Override
	public CtrlEditPanelDiscadoSaliente getCtrlOpcioneSalida() {
		if(ctrlEditOpcion== null) {
			// Quick-view editor over a command named BLOQUEO CID, built once.
			ctrlEditOpcion = new CtrlEditPanelDiscadoSaliente(new RegComandoEspecial("BLOQUEO CID"),this);
			ctrlEditOpcion.esVistaRapida();
		}
		return ctrlEditOpcion;
	}
	
	@Override
	public void copiar() {
		RegReglaDiscadoSaliente menuAux;
		CtrlEditReglaDiscadoSaliente contenido;
		int selrow = getTbReglas().getSelectedRow();
		if(selrow >= 0) {
			menuAux = getTbReglas().getRegistro(selrow);
			// This local editor shadows the field, so the copy dialog gets its own editor built on
			// the selected command.
			contenido = new CtrlEditComandoEspecial(menuAux, false);
			dialogo = new DialogoEditarRegParaCopia<RegReglaDiscadoSaliente>(getTbReglas().getModelo(), contenido, selrow, "Copia de comando especial",
						new EventoDialogo(selrow){
					public void acepto() {
						// intEvento holds the row selected when the dialog opened, so the source
						// command is read again from that row.
						RegReglaDiscadoSaliente menuAux = getTbReglas().getRegistro(intEvento);
						RegReglaDiscadoSaliente menuAux2 = dialogo.getValor();
						if(menuAux2 != null && menuAux != null) {
							menuAux2.isModBasico = false;
							// The copy gets a full clone of the source's output options, so the
							// two do not share them, and it is marked non-basic.
							menuAux2.opcionesDeSalida = menuAux.opcionesDeSalida.clonarListaRegFull(true);
							// Category checkboxes are set for the new command before the table is
							// rebuilt and scrolled to its last row.
							ajustaChkEnTiposDeLLamada(menuAux2);
							resetearTabla();
							getTbReglas().dameUltimo();
						}
						dialogo = null;
						Bloquear_Botones();
						foco_a_reglas();
					}
					@Override
					public void noAcepto() {
						dialogo = null;
						Bloquear_Botones();
						foco_a_reglas();
					}
				});
		} else
			foco_a_reglas();
	}
	
	@Override
	public void agregar() {
		getDialogo(-10, new EventoDialogo() {
			@Override
			public void acepto() {
				ajustaChkEnTiposDeLLamada( dialogo.getValor() );
				resetearTabla();
				getTbReglas().dameUltimo();
				Bloquear_Botones();
				foco_a_reglas();
			}
			@Override
			public void noAcepto() {
				foco_a_reglas();
			}
		});
	}
	
	@Override
	public ListaRegDB<RegReglaDiscadoSaliente> getReglas() {
		return Cons.d.listaDbCmdEspeciales;
	}

	@Override
	protected String getNombreItemABorrar() {
		return "el comando especial";
	}
	
	@Override
	public TablaReglaDiscadoSaliente getTbReglas() {
		if(tbReglas == null) {
			// The filter is the combo's current call type, so the new table shows only that
			// category's commands.
			filtroPerCategoria = getCbTipoLLamada().getTipoLLamadaSelec();
			tbReglas = new TablaReglaDiscadoSaliente(getReglas(),"BLOQUEO CID", filtroPerCategoria);
			tbReglas.notificarme(getBarra(), new EventoDeAviso() {
				public void nuevaSeleccion(){
					Bloquear_Botones();
				}
				@Override
				public void editarSeleccion(){
					modificar();
				}
				@Override
				public void agregarNuevo() {
					agregar();
				}
				@Override
				public void borrarSeleccion() {
					borrar();
				}
				@Override
				public void copiarSeleccion() {
					copiar();
				}
				@Override
				public void subirSeleccion() {
					subir();
				}
				@Override
				public void bajarSeleccion() {
					bajar();
				}
			});
		}
		return tbReglas;
	}
    
    @Override
    protected void resetearTabla() {
    	if(tbReglas != null) {
    		// The filter is read from the combo again on every reset, so a change of call type
    		// takes effect here.
    		filtroPerCategoria = getCbTipoLLamada().getTipoLLamadaSelec();
    		tbReglas.resetTabla(getReglas(), "BLOQUEO CID", filtroPerCategoria);
    	}
    	// Runs even when the table was null, in which case getTbReglas builds it first.
    	getTbReglas().updateViewport();
    }
    
	@Override
	public boolean tieneDatos() {
		// True only when there is at least one special command.
		if(getReglas().getTamanio()>0 )
			return true;
		return false;
	}
}
