/*
 * Shows the inbound routing rules held in the shared list Cons.d.listaDbEnrutEntra as a table,
 * with a button bar, a note and a read-only preview of the selected rule. Bar and selection events
 * reach the add, edit, delete, move and sort handlers through one EventoDeAviso listener. After
 * each action the handlers return focus to the table and recompute which buttons are enabled.
 * Adding and editing open DialogoEditarReg with a fresh editor, and the preview is then pointed at
 * the affected row. The static sort reorders the shared list so that more specific rules come
 * before broader ones.
 */
package Multiway.paneles.enrutentrante;

import Multiway.Cons;
import Multiway.Global;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.comun.EventoDeAviso;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.comun.TablaDeRegistros;
import Multiway.datos.RegEnrutEntrante;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.PanelClaseBase;

import java.awt.Color;

public class PanelEnrutEntrante extends PanelClaseBase {
	private static final long serialVersionUID = 1L;
	private TablaDeRegistros<RegEnrutEntrante> tbRuteoEnt = null;
	private Label nota = null;
	private BarraBotonesGraficos barra;
	private CtrlEditEnrutEntrante muestra;
	/**
	 * Static values written at the start of every ordenarReglasEntrantes call and read by estaOK.
	 * estaOK gives wrong results unless the sort has set them first.
	 */
	private static int CualquierGrupo, CualquierMomento;

	public PanelEnrutEntrante(){
		addComponenteAPanel(getBarra(),false,0);
		addComponenteAPanel(new LabelBold("Enrutamiento entrante:"),false,0);
		addComponenteAPanel(getTbRuteoEnt().getScrollPanel(), true,0);
		addComponenteAPanel(getNota());
		addComponenteAPanel(getMuestra(), true,0);
		finComponentesPanel();
	}

	
	@Override
	public void darFoco(){
		getTbRuteoEnt().requestFocusInWindow();
	}
	
	private CtrlEditEnrutEntrante getMuestra(){
		if(muestra == null){
			muestra = new CtrlEditEnrutEntrante();
			// This editor is only the panel's preview. Real edits use the separate
			// CtrlEditEnrutEntrante that getDialogo creates.
			muestra.esVistaRapida();
		}
		return muestra;
	}
	
	@Override
	public void Cargar_Datos(){
		try {
			getTbRuteoEnt().cargaDatosTabla(getRuteoEnt());
			bloqueoBotones();
			// On an empty list the preview keeps whatever record it showed before.
			if(getTbRuteoEnt().getRowCount() > 0){
				getMuestra().setRegistroAEditar(getTbRuteoEnt().getRegistro(0));
			}
		} catch (Exception error) {
			Cons.WExcepcion("Se produjo un error inesperado en la aplicación",error);
		}
		
	}
	
	
	
	public ListaRegDB<RegEnrutEntrante> getRuteoEnt(){
		return Cons.d.listaDbEnrutEntra;
	}
	
	
	private Label getNota(){
		if(nota==null){
			nota = new Label("NOTA: Las reglas serán evaluadas en el orden mostrado");
			nota.setForeground(Color.gray);
		}
		return nota;
	}
	
	
	/**
	 * Example with 3 rows: selecting row 2 enables Subir but not Bajar (2 < 2 is false). With no
	 * selection (-1), delete, modify, up and down are all off. Sorting needs at least two rows.
	 * The method uses the barra field directly, so it relies on getBarra having run, which the
	 * constructor does first.
	 */
	private void bloqueoBotones() {
		int cantidad = getTbRuteoEnt().getRowCount();
		int selec = getTbRuteoEnt().getSelectedRow();
		barra.getBtnAgregar().setEnabled(true);
		barra.getBtnBorrar().setEnabled(selec>=0);
		barra.getBtnModificar().setEnabled(selec>=0);
		barra.getBtnOrdenar().setEnabled(cantidad>1);
		barra.getBtnSubir().setEnabled(selec>0);
		if(selec>=0){
			barra.getBtnBajar().setEnabled(selec<cantidad-1);
		}else{
			barra.getBtnBajar().setEnabled(false);
		}
	}
	
	
	
	private void modificar() {
		final int selrow = getTbRuteoEnt().getSelectedRow();
        if (selrow>=0){
		
	        // The selected index is stored in the event so both callbacks can reselect the same
	        // row after the dialog closes. Only an accept reloads the preview.
	        getDialogo(selrow,new EventoDialogo(selrow){
				@Override
				public void acepto() {
					getMuestra().setRegistroAEditar(getTbRuteoEnt().getRegistro(intEvento));
					getTbRuteoEnt().seleccionarFila(intEvento);
					getTbRuteoEnt().requestFocusInWindow();
				}
				@Override
				public void noAcepto() {
					getTbRuteoEnt().seleccionarFila(intEvento);
					getTbRuteoEnt().requestFocusInWindow();
				}
			});
            
        }else{
        	getTbRuteoEnt().requestFocusInWindow();
        }
	}


	private void agregar() {
		getDialogo(-10,new EventoDialogo(){
			@Override
			public void acepto() {
				//Nuevo indice
				int ultimo = getTbRuteoEnt().dameUltimo();
				getMuestra().setRegistroAEditar(getTbRuteoEnt().getRegistro(ultimo));
				bloqueoBotones();
				getTbRuteoEnt().requestFocusInWindow();
			}
			@Override
			public void noAcepto() {
				bloqueoBotones();
				getTbRuteoEnt().requestFocusInWindow();
			}
		});
	}

	
	private void borrar(){
		final int selrow = getTbRuteoEnt().getSelectedRow();
        if (selrow>=0){
        	// The record is read before the confirmation so its key and name can be shown in the
        	// question.
        	RegEnrutEntrante r = getTbRuteoEnt().getModelo().getRegistro(getTbRuteoEnt().getSelectedRow());
            Cons.askBorrarId(r.getKey(), "el enrutamiento", r.getNombre(), new EventoDialogo(selrow){
                @Override
                public void acepto() {
                    getTbRuteoEnt().getModelo().borrarRegistro(intEvento);
                    int tam = getTbRuteoEnt().getRowCount();
                    // After removal the row that slid into the deleted index is shown. Example:
                    // deleting row 2 of 3 leaves 2 rows, 2 < 2 fails, so the last row is shown
                    // instead. An empty table gets a blank record in the preview.
                    if (tam>0){
                        if ( intEvento < tam){
                        	getTbRuteoEnt().seleccionarFila(intEvento);
                        	getMuestra().setRegistroAEditar(getTbRuteoEnt().getModelo().getRegistro(intEvento));
                        } else {
                        	getMuestra().setRegistroAEditar(getTbRuteoEnt().getModelo().getRegistro(getTbRuteoEnt().dameUltimo()));
                        }
                    }else{
                    	getMuestra().setRegistroAEditar(new RegEnrutEntrante());
                    }
                    bloqueoBotones();
                    getTbRuteoEnt().requestFocusInWindow();
                }
                @Override
                public void noAcepto() {
                    bloqueoBotones();
                    getTbRuteoEnt().requestFocusInWindow();
                }
            });
            
        }else{
        	getTbRuteoEnt().requestFocusInWindow();
        }
	}

	
	/**
	 * Has no bounds check of its own: bloqueoBotones enables Subir only when the selection is
	 * above 0. The selection then moves with the record.
	 */
	private void subir() {
        int indice = getTbRuteoEnt().getSelectedRow();
        getTbRuteoEnt().getModelo().subirRegistro(indice);
        getTbRuteoEnt().seleccionarFila(indice - 1);
        bloqueoBotones();
        getTbRuteoEnt().requestFocusInWindow();
	}
	
	
	/**
	 * Enabled only while the selection is above the last row, so indice + 1 always names an
	 * existing row.
	 */
	private void bajar() {
		int indice = getTbRuteoEnt().getSelectedRow();
		getTbRuteoEnt().getModelo().bajarRegistro(indice);
		getTbRuteoEnt().seleccionarFila(indice + 1);
		bloqueoBotones();
		getTbRuteoEnt().requestFocusInWindow();
	}

	
	private BarraBotonesGraficos getBarra() {
		if(barra==null){
			barra = new BarraBotonesGraficos(BarraBotonesGraficos.BTN_ABM_SUBEBAJA_ORDENA_AYUDA);
		}
		return barra;
	}


	/**
	 * The dialog gets its own new editor and the table, so the panel's preview editor is never
	 * used for editing.
	 */
	private void getDialogo(int pos, EventoDialogo ev){
		new DialogoEditarReg<RegEnrutEntrante>(getTbRuteoEnt(),new CtrlEditEnrutEntrante(),pos,null,"enrutamiento entrante",ev);
	}
	
	//////////////////////////////////////////////////////////////
	
	public static void ordenarReglasEntrantes(){
		// Must run before any estaOK call, because estaOK compares against these values.
		CualquierGrupo = Global.getIDCualquierExterno(); 
		CualquierMomento = Global.getIDBandaSiempre();
		//Asegura esten ordenadas
		final int cantTotal = Cons.d.listaDbEnrutEntra.getTamanio();
		// Works from the second-to-last rule upward, so the tail below i has already been ordered.
		// For each rule, j scans from the bottom and stops at the first lower rule that rUp should
		// follow, but only if the reverse comparison scores strictly lower. This keeps two rules
		// that are each "broader" in a different aspect from swapping back and forth. Example: [A
		// any-group, B module] gives estaOK(A,B)=3 and estaOK(B,A)=0, so A moves below B.
		for(int i=cantTotal-2; i>=0; i--){
			RegEnrutEntrante rUp = Cons.d.listaDbEnrutEntra.getElemento(i);
			int posCambiar=-1;
			for(int j=cantTotal-1; j>i; j--){
				RegEnrutEntrante rDwn = Cons.d.listaDbEnrutEntra.getElemento(j);
				int testActual = estaOK(rUp,rDwn);
				if (testActual>0){
					int testInvert = estaOK(rDwn,rUp);
					if (testInvert<testActual){
						posCambiar = j;
						break;
					}
				}
			}
			if(posCambiar!=-1){
				// Moves the rule one step at a time from i down to posCambiar, which shifts every
				// rule in between up by one.
				for(int j=i; j<posCambiar;j++){
					Cons.d.listaDbEnrutEntra.bajar(j);
				}
			}
		}
	}

	
	
	/**
	 * Scores how strongly rUp should be placed after rDwn. The score is 3 for the network scope, 2
	 * for caller ID, 1 for the time band and 0 otherwise. Only the first aspect that triggers
	 * counts. A module ID above 0 wins over a group ID.
	 */
	private static int estaOK(RegEnrutEntrante rUp, RegEnrutEntrante rDwn){
		int idGrpUp  = rUp.ID_Grupo_de_Red_Externa;
		int idModUp  = rUp.ID_Modulo_de_Red_Externa;
		boolean rUp_isGrupo=false, rUp_isModulo=false;
		if (idModUp>0){
			rUp_isModulo=true;
		}else if (idGrpUp>0){
			rUp_isGrupo=true;
		}
		
		// A rule with neither a module nor a group is handled as the group CualquierGrupo, so it
		// ranks as the broadest group.
		if (!rUp_isGrupo && !rUp_isModulo){
			//Momentaneo caso especial del Cualquiera (lo cambia a grupo externo)
			rUp_isGrupo=true;
			idGrpUp=CualquierGrupo;
		}
				
		//Analiza el proximo
		int idGrpDwn  = rDwn.ID_Grupo_de_Red_Externa;
		int idModDwn  = rDwn.ID_Modulo_de_Red_Externa;
		boolean rDwn_isGrupo=false, rDwn_isModulo=false;
		if (idModDwn>0){
			rDwn_isModulo=true;
		}else if (idGrpDwn>0){
			rDwn_isGrupo=true;
		}		
		if (!rDwn_isGrupo && !rDwn_isModulo){
			//Momentaneo caso especial del Cualquiera (lo cambia a grupo externo)
			rDwn_isGrupo=true;
			idGrpDwn=CualquierGrupo;
		}
		
		// Two specific groups, or a rule with a module on top, fall through to the caller-ID and
		// band checks.
		if (rUp_isGrupo && rDwn_isGrupo){
			if (idGrpUp==CualquierGrupo && idGrpDwn!=CualquierGrupo){ 
				return 3; //Debe Preceder aun
			}
		}else if (rUp_isGrupo && rDwn_isModulo){
			return 3;
		}
		
		
		boolean CCidU = rUp.CID.isEmpty();		
		boolean CCidD = rDwn.CID.isEmpty();		
		// Si caller id then debe estar
		if (CCidU && ! CCidD){
			return 2;
		}
		
		
		int rBandUp  = rUp.ID_Banda_Horaria;
		// A band of 0 or less counts as CualquierMomento, so an unset band and the explicit "any
		// time" band compare equal.
		if (rBandUp<=0){ rBandUp=CualquierMomento; }
		
		int rBandDwn = rDwn.ID_Banda_Horaria;
		if (rBandDwn<=0){ rBandDwn=CualquierMomento; }
		if (rBandUp == CualquierMomento && rBandDwn != CualquierMomento){ 
			return 1; 
		}
		return 0;
	}
	 
	

	
	
	//////////////////////////////////////
	
	private TablaDeRegistros<RegEnrutEntrante> getTbRuteoEnt() {
		// The table is built lazily over the same shared list.
		if(tbRuteoEnt==null){
			VistaTablaEnrutEntrante vista = new VistaTablaEnrutEntrante(getRuteoEnt());
			tbRuteoEnt = new TablaDeRegistros<RegEnrutEntrante>(vista);
			tbRuteoEnt.notificarme(getBarra(), new EventoDeAviso(){
				@Override
				public void nuevaSeleccion() {
					bloqueoBotones();
					//CAMBIA SELECCION
					if (tbRuteoEnt.getSelectedRow()>=0){
						// The preview reads the list at the table's row index, using the selected
						// row as a list position.
						getMuestra().setRegistroAEditar(getRuteoEnt().getElemento(tbRuteoEnt.getSelectedRow()));
					}
				}
				@Override
				public void editarSeleccion() {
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
				public void subirSeleccion() {
					subir();
				}
				@Override
				public void bajarSeleccion() {
					bajar();
				}
				@Override
				public void ordenar() {
					// The static sort works on the shared list, not on the table's model.
					ordenarReglasEntrantes();
					getTbRuteoEnt().requestFocusInWindow();
				}
			});
		}
		return tbRuteoEnt;
	}

	@Override
	public boolean tieneDatos() {
		//Si lista 0 y las rVOIP tambien
		if(getRuteoEnt().getTamanio()<=0){
			
			if(Cons.d.listaDbVOIPentrante.getTamanio()<=0){
				return false;
			}else{
				return true;
			}				
		}else{
			return true;
		}
		
	}
	

	
}
