/*
 * A wizard step that configures how incoming calls are answered during the day shift and during
 * the night or continuous shift, through three panels: call attendance, the quick-access menu's
 * DISA table, and the menu locutions. When the attendance panel is entered by "next", the step
 * reads the existing inbound routing rules and welcome menus by their fixed names into checkboxes,
 * combos and per-shift subpanels. When leaving toward the locution panel or back to the origin
 * panel, it writes them back: it creates, updates or deletes the rules, creates welcome menus,
 * rebuilds their digit, fax, timeout and repeat commands, and refreshes the *0 and *9 access
 * commands. Per-shift state is kept in two-slot arrays indexed by DIURNO and NOCTURNO, and the
 * DISA cache holds command keys so edits modify existing commands instead of duplicating them.
 */
package Multiway.asistente;

import Multiway.Cons;
import Multiway.Global;
import Multiway.barra.BotonGrafico30x30;
import Multiway.comun.Boton;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.ComboArchivoVoz;
import Multiway.comun.ComboClaseBase;
import Multiway.comun.EditFiltroDiscado;
import Multiway.comun.EditNumeroDISA;
import Multiway.comun.EventoSimple;
import Multiway.comun.Label;
import Multiway.comun.LabelBold;
import Multiway.comun.ListaRegDB;
import Multiway.config.ConfigDatosAsistente;
import Multiway.datos.RegBandaHoraria;
import Multiway.datos.RegComandoMenuEntrante;
import Multiway.datos.RegEnrutEntrante;
import Multiway.datos.RegLocucionAyudaMenu;
import Multiway.datos.RegMenuEntrante;
import Multiway.datos.RegMenuSaliente;
import Multiway.datos.RegTipoLlamada;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.PanelClaseBase;
import Multiway.paneles.bandahoraria.CtrlEditBandaHoraria;
import Multiway.paneles.enrutentrante.ComboAccionEnrutEntrante;
import Multiway.paneles.enrutentrante.PanelEnrutEntrante;
import Multiway.paneles.enrutentrante.SubPanelEntrantePBX;
import Multiway.paneles.enrutentrante.SubPanelEntranteVoice;
import Multiway.paneles.locucion.Audio;
import Multiway.paneles.locucion.BarraBotonesLocuciones;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Wizard step registered on the AsistenteMultiway; the base class drives it through getProximo,
 * cargarPanel, vaACambiarDePanel and ActualizarControles.
 */
public class PasoMultiwayEntrante extends PasoAsistenteBase {

	
	
	//referencia al objeto padre
	private AsistenteMultiway mgw = null;
	
	//destino cuando se confirman los cambios
	private int panelOrigen = -1;
	
	/**
	 * Lazily built; each change fires actualiza_botones so the wizard can refresh its buttons when
	 * the day shift is toggled.
	 */
	private Check getCkAtenderDiurno() {		
		if (chkAtenderDiurno == null) {
			chkAtenderDiurno = new CheckBold("Atender en horario diurno");
			chkAtenderDiurno.avisarCambio(actualiza_botones);
		}
		return chkAtenderDiurno;
	}

	
	/**
	 * Starts disabled and is enabled together with the day checkbox by enableDiurno. When clicked,
	 * it looks up the day band by its global ID and does nothing if the band is not in the list.
	 */
	private Boton getBtnBandaDiurno() {
		if (btnBandaDiurno == null) {
			btnBandaDiurno = new Boton("Modificar horario diurno");
			btnBandaDiurno.setEnabled(false);
			btnBandaDiurno.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						int pos = Cons.d.listaDbBandaHoraria.getPosicionID(Global.getIDBandaDiurno());
						if (pos >= 0) {
							bandaOriginal = Cons.d.listaDbBandaHoraria.getElemento(pos);							
							// Snapshot taken before the dialog opens, so that a cancel can roll
							// back the edits made on the original record.
							bandaCopia = (RegBandaHoraria)bandaOriginal.clonar(false);
							new DialogoEditarReg<>(Cons.d.listaDbBandaHoraria, new CtrlEditBandaHoraria(), pos, null,"banda horaria",
									new EventoDialogo(pos){
										@Override
										public void acepto() {
										}
										@Override
										public void noAcepto() {
											// On cancel only the week schedule is copied back from
											// the snapshot; accepting keeps whatever the dialog
											// wrote into the original.
											bandaOriginal.semana = bandaCopia.semana;
										}
									});
						}
					}
				});
		}
		return btnBandaDiurno;
	}

	
	
	
	/**
	 * Only SELECTED events are handled, because a selection change also fires a DESELECTED event
	 * for the previous item, which would otherwise run the visibility and button refresh twice.
	 */
	private ComboClaseBase getCboDiurno() {
		if (cboDiurno == null) {
			cboDiurno = new ComboClaseBase();
			cboDiurno.setDimension250();			
			cboDiurno.setEnabled(false);
			cboDiurno.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED ) {
						visibilidad(DIURNO, (String)e.getItem());
						ActualizarBotones();
					}
				}				
			});
		}
		return cboDiurno;
	}
	
	/**
	 * True only when the day shift is checked and its combo shows the quick-access menu entry; it
	 * decides whether the day DISA edits are enabled.
	 */
	private boolean usarMenuDiurno() {
		if (!getCkAtenderDiurno().isSelected())
			return false;
		return (getCboDiurno().getSelectedItem().equals(CBO_BIENV_DIURNO));
	}
	

	/**
	 * Created with the "continuo" caption; ajustaNombreChkNocturno switches it to "nocturno"
	 * whenever the day shift is also attended.
	 */
	private Check getCkAtenderNocturno() {		
		if (chkAtenderNocturno == null) {
			chkAtenderNocturno = new CheckBold("Atender en horario continuo");
			chkAtenderNocturno.avisarCambio(actualiza_botones);
		}
		return chkAtenderNocturno;
	}
	
	/**
	 * The second shift covers the whole day when the day shift is off, so the checkbox and the
	 * three DISA labels of the night column say "Continuo"; otherwise they say "Nocturno". The
	 * labels are created first so setText never meets a null entry.
	 */
	private void ajustaNombreChkNocturno() {
		crearLblsDISA();
		if (getCkAtenderDiurno().isSelected()) {			
			getCkAtenderNocturno().setText("Atender en horario nocturno");
			lblDisa[NOCTURNO][0].setText("DISA Nocturno");
			lblDisa[NOCTURNO][1].setText("DISA Nocturno");
			lblDisa[NOCTURNO][2].setText("    Nocturno:");
		} else {
			getCkAtenderNocturno().setText("Atender en horario continuo");
			lblDisa[NOCTURNO][0].setText("DISA Continuo");
			lblDisa[NOCTURNO][1].setText("DISA Continuo");
			lblDisa[NOCTURNO][2].setText("    Continuo:");
		}
	}
	
	/**
	 * Same renaming for the night locution label; lblLocNoche is assigned in the constructor by
	 * addTxtComp2, so this must run after construction.
	 */
	private void ajustaNombreLocNocturno() {
		if (getCkAtenderDiurno().isSelected()) {
			lblLocNoche.setText("Locución en horario nocturno:");
		} else 
			lblLocNoche.setText("Locución en horario continuo:");
	}
	
	/**
	 * Mirrors the day combo: a selection shows the matching night subpanel and refreshes the
	 * buttons.
	 */
	private ComboClaseBase getCboNocturno() {
		if (cboNocturno == null) {
			cboNocturno = new ComboClaseBase();
			cboNocturno.setDimension250();
			cboNocturno.setEnabled(false);
			cboNocturno.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED ) {
						visibilidad(NOCTURNO, (String)e.getItem());
						ActualizarBotones();
					}
				}				
			});
		}
		return cboNocturno;
	}

	/**
	 * True only when the night or continuous shift is checked and its combo shows the menu entry.
	 */
	private boolean usarMenuNocturno() {
		if (!getCkAtenderNocturno().isSelected())
			return false;
		return (getCboNocturno().getSelectedItem().equals(CBO_BIENV_NOCTURNO));
	}

	
	//paneles

	
	private SubPanelEntranteVoice getPanelVoice(int dianoche) {
		if (panelVoice[dianoche] == null) {
			panelVoice[dianoche] = new SubPanelEntranteVoice();			
			panelVoice[dianoche].setVisible(false);
			panelVoice[dianoche].notificarCambio(actualiza_botones);
		}
		return panelVoice[dianoche];
	}
	
	/**
	 * Subpanel for ringing on the PBX through FXS; its captions include a DISA entry field.
	 */
	private SubPanelEntrantePBX getPanelSonarPBX(int dianoche) {
		if (panelSonarPBX[dianoche] == null) {
			panelSonarPBX[dianoche] = new SubPanelEntrantePBX("Sonar en módulo:", "Ingreso DISA:", false);
			panelSonarPBX[dianoche].notificarCambio(actualiza_botones);
		}
		return panelSonarPBX[dianoche];
	}

	/**
	 * Subpanel for ringing on an FXS module; it is also the one shown for the menu option when
	 * menuXfxs is true for that shift.
	 */
	private SubPanelEntrantePBX getPanelSonarFXS(int dianoche) {
		if (panelSonarFXS[dianoche] == null) {
			panelSonarFXS[dianoche] = new SubPanelEntrantePBX("Sonar en módulo:", "", false);
			panelSonarFXS[dianoche].notificarCambio(actualiza_botones);
		}
		return panelSonarFXS[dianoche];
	}

	/**
	 * Only this subpanel passes true as the third constructor argument; it serves the
	 * take-internal option and, when menuXfxs is false, the menu option.
	 */
	private SubPanelEntrantePBX getPanelTomarInt(int dianoche) {
		if (panelTomarInt[dianoche] == null) {
			panelTomarInt[dianoche] = new SubPanelEntrantePBX("Tomar módulo:", "Comando:", true);
			panelTomarInt[dianoche].notificarCambio(actualiza_botones);
		}
		return panelTomarInt[dianoche];
	}
	
	
	//opciones: 1 sonar en PBX, 2 menu, 3 voicemail, 6 sonar en FXS, 7 tomar interno FXO
	private void visibilidad(int dianoche, int op) {
		getPanelVoice(dianoche).setVisible(op == RegEnrutEntrante.IDVOICE);
		getPanelSonarPBX(dianoche).setVisible(op == RegEnrutEntrante.IDFXS_PBX);
		getPanelSonarFXS(dianoche).setVisible(op == RegEnrutEntrante.IDFXS_TELEF || op == RegEnrutEntrante.IDMENU && menuXfxs[dianoche]);
		getPanelTomarInt(dianoche).setVisible(op == RegEnrutEntrante.IDTOMARINT || op == RegEnrutEntrante.IDMENU && !menuXfxs[dianoche]);
		getPanelTomarInt(dianoche).setVerComando(op == RegEnrutEntrante.IDTOMARINT);
		lblRelleno[dianoche].setVisible(op != RegEnrutEntrante.IDVOICE 
				&& op != RegEnrutEntrante.IDFXS_PBX
				&& op != RegEnrutEntrante.IDFXS_TELEF
				&& op != RegEnrutEntrante.IDTOMARINT
				&& op != RegEnrutEntrante.IDMENU
				);
	}
	
	/**
	 * Empty text yields -1, which hides every subpanel. The menu caption is not an action name, so
	 * when string2val reports IDFXS_PBX for text equal to the menu caption, the option is turned
	 * into IDMENU.
	 */
	private int getOpDeTxtCombo(String txtcbo) {
		int op = -1;
		if (!txtcbo.isEmpty()) {		
			op = ComboAccionEnrutEntrante.string2val(txtcbo);
			if (op == RegEnrutEntrante.IDFXS_PBX &&
					(txtcbo.equals(CBO_BIENV_DIURNO) || txtcbo.equals(CBO_BIENV_DIURNO)))				
				op = RegEnrutEntrante.IDMENU;
		}
		return op;
	}
	
	private void visibilidad(int dianoche, String txtcbo) {		
		visibilidad(dianoche, getOpDeTxtCombo(txtcbo));
	}
	
	/**
	 * Returns -1 when the shift's checkbox is off, whatever the combo shows; otherwise the option
	 * derived from the combo text.
	 */
	private int getOpDeLlamada(int dianoche) {
		if (dianoche == DIURNO) {
			if (!getCkAtenderDiurno().isSelected())
				return -1;
		} else {
			if (!getCkAtenderNocturno().isSelected())
				return -1;
		}
		String txtcbo = getTxtCombo(dianoche);
		return getOpDeTxtCombo(txtcbo);
	}
	
	private String getTxtCombo(int dianoche) {
		String txt;
		if (dianoche == DIURNO)
			txt = (String)getCboDiurno().getSelectedItem();
		else
			txt = (String)getCboNocturno().getSelectedItem();
		return txt;
	}
	
	/**
	 * Disabling passes an empty text, which maps to -1 and so hides every option subpanel and
	 * shows the filler label.
	 */
	private void enablePanel(int dianoche, boolean enable) {
		String txt = "";
		if (enable)
			txt = getTxtCombo(dianoche);
		visibilidad(dianoche, txt);
	}

	/**
	 * Combo, band button and options panel all follow the day checkbox; the night row has no band
	 * button.
	 */
	private void enableDiurno() {
		boolean en = getCkAtenderDiurno().isSelected();
		getCboDiurno().setEnabled(en);
		getBtnBandaDiurno().setEnabled(en);
		getPanelOpciones(DIURNO).setEnabled(en);
		enablePanel(DIURNO, en);
	}

	private void enableNocturno() {
		boolean en = getCkAtenderNocturno().isSelected();
		getCboNocturno().setEnabled(en);
		getPanelOpciones(NOCTURNO).setEnabled(en);
		enablePanel(NOCTURNO, en);
	}

	//edits DISA

	private EditNumeroDISA getTxtDisa(int indice) {
		if (txtDisa[indice] == null) {
			txtDisa[indice] = new EditNumeroDISA();
			txtDisa[indice].setDimension60();
			txtDisa[indice].avisarCambio(actualiza_botones);
		}
		return txtDisa[indice];
	}

	/**
	 * Edit for the day repeat filter, saved as the menu command whose number is "R"; unlike the
	 * digit edits it registers no change notification.
	 */
	private EditFiltroDiscado getTxtRDISAdia() {
		if (txtRDISAd == null) {
			txtRDISAd = new EditFiltroDiscado();			
		}
		return txtRDISAd;
	}

	private EditFiltroDiscado getTxtRDISAnoc() {
		if (txtRDISAn == null) {
			txtRDISAn = new EditFiltroDiscado();			
		}
		return txtRDISAn;
	}


	//enrutamientos
	
	
	private boolean updateReglaEntranteDiurno(RegEnrutEntrante emenu) {
		boolean add = false;
		boolean haymenu = false;
		RegEnrutEntrante enrut = getReglaEnrutamServicioDiurno();
		if (getCkAtenderDiurno().isSelected()) {
			if (enrut == null) {
				enrut = new RegEnrutEntrante();
				enrut.setKeyNueva();
				enrut.setNombre("Enrut. Servicio diurno");
				enrut.ID_Categoria = Global.getIDTipoAnonimo();
				enrut.ID_Banda_Horaria = Global.getIDBandaDiurno();
				enrut.N_Rings = "0";
				enrut.ID_Grupo_de_Red_Externa = Global.getIDCualquierExterno();
				enrut.ID_Modulo_de_Red_Externa = 0;
				add = true;
			}
			getEnrutamiento(DIURNO, enrut, emenu);
			// Global.getIDMenuDiurno is read again after the possible creation so the rule points
			// at the menu just added.
			if (enrut.Opcion == RegEnrutEntrante.IDMENU) {
				if (Global.getIDMenuDiurno() == 0)
					agregarMenuBienvenidaDiurno();
				enrut.ID_Menu_Entrante = Global.getIDMenuDiurno();
				haymenu = true;
			}
			// A new rule is added to the list; an existing one was edited in place, so only a
			// change notification is needed.
			try {				
				if (add)
					Cons.d.listaDbEnrutEntra.agregar(enrut);
				else
					Cons.d.listaDbEnrutEntra.notificarCambio();
			} catch (CadenaRepetidaException e) {
				Cons.WError("Ya existe un ruteo entrante con ese nombre");
				return false;
			} catch (CadenaVaciaException e) {
				Cons.WError("Faltó completar algún dato del ruteo entrante");
				return false;
			} catch (DescontrolExcepcion e) {
				Cons.WError("Alguno de los datos del ruteo entrante no es consistente");
				return false;
			}
		} else {
			if (enrut != null)
				Cons.d.listaDbEnrutEntra.borrarRegistro(enrut);
		}
		return haymenu;
	}

	
	/**
	 * Same flow as the day rule, but with the always band and a name that depends on whether the
	 * day shift is attended.
	 */
	private boolean updateReglaEntranteNocturno(RegEnrutEntrante emenu) {
		boolean add = false;
		boolean haymenu = false;
		RegEnrutEntrante enrut = getReglaEnrutamServicioNocturno();		
		if (getCkAtenderNocturno().isSelected()) {
			if (enrut == null) {
				enrut = new RegEnrutEntrante();
				enrut.setKeyNueva();
				enrut.setNombre(getNombreReglaNocturnoContinuo());
				enrut.ID_Categoria = Global.getIDTipoAnonimo();
				enrut.ID_Banda_Horaria = Global.getIDBandaSiempre();			
				enrut.N_Rings = "0";
				enrut.ID_Grupo_de_Red_Externa = Global.getIDCualquierExterno();
				enrut.ID_Modulo_de_Red_Externa = 0;
				add = true;
			} else {
				//renombrar si cambia servicio
				String nombre = getNombreReglaNocturnoContinuo();
				// The existing rule is renamed between "nocturno" and "continuo" only when the
				// target name is free, which avoids a duplicate-name failure in the list.
				if (!enrut.getNombre().equals(nombre) && Cons.d.listaDbEnrutEntra.getElementoXNom(nombre) == null) {
					enrut.setNombre(nombre);
				}
			}
			getEnrutamiento(NOCTURNO, enrut, emenu);
			if (enrut.Opcion == RegEnrutEntrante.IDMENU) {
				if (Global.getIDMenuNocturno() == 0)
					agregarMenuBienvenidaNocturno();
				enrut.ID_Menu_Entrante = Global.getIDMenuNocturno();
				haymenu = true;
			}
			try {				
				if (add)
					Cons.d.listaDbEnrutEntra.agregar(enrut);
				else
					Cons.d.listaDbEnrutEntra.notificarCambio();
			} catch (CadenaRepetidaException e) {
				Cons.WError("Ya existe un ruteo entrante con ese nombre");
				return false;
			} catch (CadenaVaciaException e) {
				Cons.WError("Faltó completar algún dato del ruteo entrante");
				return false;
			} catch (DescontrolExcepcion e) {
				Cons.WError("Alguno de los datos del ruteo entrante no es consistente");
				return false;
			}
		} else {
			if (enrut != null)
				Cons.d.listaDbEnrutEntra.borrarRegistro(enrut);
		}
		return haymenu;
	}

	


	//menu entrante
	
	private boolean agregarMenuBienvenidaDiurno() {
		//crear menu
		RegMenuEntrante mel = new RegMenuEntrante();	
		mel.setNombre("Menú Servicio diurno");
		mel.setKeyNueva();
		mel.locucionesDelMenu = new ListaRegDB<>();
		mel.comandosDelMenu = new ListaRegDB<>();
		try {
			Cons.d.listaDbMenuEntra.agregarPrimero(mel);
		} catch (CadenaRepetidaException e) {
			Cons.WError("Ya existe un Menu entrante con ese nombre");
			return false;
		} catch (CadenaVaciaException e) {
			Cons.WError("Faltó completar algún dato del Menu entrante");
			return false;
		} catch (DescontrolExcepcion e) {
			Cons.WError("Alguno de los datos del Menú entrante no es consistente");
			return false;
		}
		AgregarMensajeDeMenu(mel, LOCUCION_BIENV_DIA, Global.getIDTipoAnonimo());
		return true;
	}

	/**
	 * Night counterpart; its name follows the day checkbox and it also registers the night welcome
	 * locution through usaLocucion before insertion.
	 */
	private boolean agregarMenuBienvenidaNocturno() {
		//crear menu
		RegMenuEntrante meNl = new RegMenuEntrante();	
		meNl.setNombre(getNombreMenuNocturnoContinuo());
		meNl.setKeyNueva();
		meNl.locucionesDelMenu = new ListaRegDB<>();
		meNl.comandosDelMenu = new ListaRegDB<>();
		meNl.usaLocucion(LOCUCION_BIENV_NOCHE);
		try {
			Cons.d.listaDbMenuEntra.agregarPrimero(meNl);
		} catch (CadenaRepetidaException e) {
			Cons.WError("Ya existe un Menu entrante con ese nombre");
			return false;
		} catch (CadenaVaciaException e) {
			Cons.WError("Faltó completar algún dato del Menu entrante");
			return false;
		} catch (DescontrolExcepcion e) {
			Cons.WError("Alguno de los datos del Menú entrante no es consistente");
			return false;
		}
		AgregarMensajeDeMenu(meNl, LOCUCION_BIENV_NOCHE, Global.getIDTipoAnonimo());
		return true;
	}

	/**
	 * The locution string is used as both name and message. A duplicate falls through the empty
	 * catch to the final false without an error message; other failures also return false.
	 */
	private boolean AgregarMensajeDeMenu(RegMenuEntrante men, String locucion, int Categoria) {
		RegLocucionAyudaMenu m = new RegLocucionAyudaMenu();
		m.setId_Categoria(Categoria);
		m.setMensaje(locucion);
		m.setNombre(locucion);
		try {
			men.locucionesDelMenu.agregar(m);
			return true;
		} catch (CadenaRepetidaException e1) {
		} catch (CadenaVaciaException e1) {
			return false;
		} catch (DescontrolExcepcion e1) {
			return false;
		}
		return false;
	}

	/**
	 * Rules are found by fixed names, so a rule renamed elsewhere is no longer recognised by this
	 * step.
	 */
	public RegEnrutEntrante getReglaEnrutamServicioDiurno() {
		return Cons.d.listaDbEnrutEntra.getElementoXNom("Enrut. Servicio diurno");
	}
	
	/**
	 * The night rule may carry either name, since updateReglaEntranteNocturno switches it with the
	 * day checkbox; the "nocturno" name is tried first.
	 */
	public RegEnrutEntrante getReglaEnrutamServicioNocturno() {
		RegEnrutEntrante re = Cons.d.listaDbEnrutEntra.getElementoXNom("Enrut. Servicio nocturno");
		if (re == null)
			re =Cons.d.listaDbEnrutEntra.getElementoXNom("Enrut. Servicio continuo");
		return re;
	}

	/**
	 * Naming rule for the second shift: "nocturno" when the day shift is also attended, "continuo"
	 * when it covers the whole day.
	 */
	private String getNombreReglaNocturnoContinuo() {
		if (getCkAtenderDiurno().isSelected())
			return "Enrut. Servicio nocturno";
		else
			return "Enrut. Servicio continuo";
	}

	private String getNombreMenuNocturnoContinuo() {
		if (getCkAtenderDiurno().isSelected())
			return "Menú Servicio nocturno";
		else
			return "Menú Servicio continuo";		
	}

	
	public boolean hayReglaEnrutamServicioDiurno() {
		if (getReglaEnrutamServicioDiurno() != null)
			return true;
		return false;
	}
	
	public boolean hayReglaEnrutamServicioNocturno() {
		if (getReglaEnrutamServicioNocturno() != null)
			return true;
		return false;
	}


	
	
	
	
	//acciones locales y cache de enrutamientos y comandos de los menues
	

	private void grisarComponentesMenuBienvenida() {
		boolean dia = usarMenuDiurno();
		boolean noche = usarMenuNocturno();		
		for (int i = 0; i <= 11; i++)
			getTxtDisa(i).setEnabled(dia);
		getTxtRDISAdia().setEnabled(dia);
		for (int i = 0; i <= 11; i++)
			getTxtDisa(i + DISA_BASE_NOCHE).setEnabled(noche);
		getTxtRDISAnoc().setEnabled(noche);
		for (int i = 0; i < 3; i++) {
			lblDisa[DIURNO][i].setEnabled(dia);
			lblDisa[NOCTURNO][i].setEnabled(noche);
		}
	}
	

	
	
	
	/**
	 * Rebuilds the combo items, resets the menu mode of each shift, and for each shift selects the
	 * combo entry matching the stored rule and loads the subpanel. A shift's checkbox ends up
	 * checked only when its rule exists and has an option selectCboLLamada recognises.
	 * setModoMenuDefault runs before setEnrutamiento because setEnrutamiento may flip menuXfxs to
	 * match the stored menu.
	 */
	private void cargarOpcionLLamada() {
		cargarCombosDiurnoNocturno();

		setModoMenuDefault(DIURNO);
		boolean ok = false;
		RegEnrutEntrante r = getReglaEnrutamServicioDiurno();
	    if (r != null && selectCboLLamada(getCboDiurno(), r.Opcion, CBO_BIENV_DIURNO)) {
	    	setEnrutamiento(DIURNO, r);
	    	ok = true;
	    }
		getCkAtenderDiurno().setSelected(ok);

		setModoMenuDefault(NOCTURNO);
		ok = false;
		r = getReglaEnrutamServicioNocturno();
	    if (r != null && selectCboLLamada(getCboNocturno(), r.Opcion, CBO_BIENV_NOCTURNO)) {
	    	setEnrutamiento(NOCTURNO, r);
	    	ok = true;
	    }
		getCkAtenderNocturno().setSelected(ok);
		
		enableNocturno();
		enableLocNocturno();
	}
		
	
	//cache de los datos de la configuración del menu
	//sólo se recarga cuando cambia la opción elegida en el combo
	private void CargarDatosMenuBienvenida(boolean diurno, boolean usamenu) {
		String repitDISA = "";
		int nmenu;
		int IdCat ;
		int baseDelEdit;
		if (diurno) {
			nmenu = DIURNO;
			IdCat = Global.getIDTipoAnonimo();
			baseDelEdit = DISA_BASE_DIA;
		} else {
			nmenu = NOCTURNO;
			IdCat = Global.getIDTipoAnonimo();			
			baseDelEdit = DISA_BASE_NOCHE;
		}
		int n = 1;
		if (usamenu) {
			if (diurno)
				n = 2;
			else
				n = 3;
		}
		if (arrMenuDelCombo[nmenu] == n)
			return;
		arrMenuDelCombo[nmenu] = n;
		
		// Clears the slots before scanning, so slots with no matching command end as key 0 and
		// empty text.
		for (int i = 0; i <= 11; i++) {
			arrIdDeComando[nmenu][i] = 0;
			arrDisa[nmenu][i] = "";
		}
		arrIDMenu[nmenu] = 0;
		arrIDrepitDISA[nmenu] = 0;
		
		RegMenuEntrante m;
		if (diurno)
			m = Cons.d.listaDbMenuEntra.getElementoXNom("Menú Servicio diurno");
		else {
			m = Cons.d.listaDbMenuEntra.getElementoXNom("Menú Servicio nocturno");
			if (m == null)
				m = Cons.d.listaDbMenuEntra.getElementoXNom("Menú Servicio continuo");
		}
		
		if (m != null) {
			arrIDMenu[nmenu] = m.getKey();
			//cargar en cache los comandos de sonar o tomar interno de la categoría, separando el de repetición (R)
			for (RegComandoMenuEntrante c:m.comandosDelMenu) {
				if (c.Accion.equals("Sonar en FXS con encolamiento") 
						|| c.Accion.equals("Sonar en FXS sin encolamiento") 
						|| c.Accion.equals("Tomar interno PBX (FXO) con encolamiento")
						|| c.Accion.equals("Tomar interno PBX (FXO) sin encolamiento")) {
					for (int cat:c.ID_Categorias)
						if (cat == IdCat) {
							if (c.Numero.equals("R")) {
								repitDISA = c.Discado;
								arrIDrepitDISA[nmenu] = c.getKey();
							} else {
								int d = getNEntradaDISA(c.Discado);
								if (d>= 0)	{
									arrIdDeComando[nmenu][d] = c.getKey();
									arrDisa[nmenu][d] = c.Numero;
								}
							}
						}
				}
			}
		}
		for (int i = 0; i <= 11; i++)
			getTxtDisa(i + baseDelEdit).setText(arrDisa[nmenu][i]);
		if (diurno)
			getTxtRDISAdia().setText(repitDISA);
		else
			getTxtRDISAnoc().setText(repitDISA);
		
	}
	
	/**
	 * Maps a command's dial text to a cache slot. Examples: "{ Fax }" gives 10, "{ time out }"
	 * gives 11, "7" gives 7, and "12" or "x" give -1 and are ignored by the caller.
	 */
	private int getNEntradaDISA(String discado) {
		if (discado.equals("{ Fax }"))
			return DISA_FAX;
		if (discado.equals("{ time out }"))
			return DISA_TIMEOUT;
		if (discado.length() == 1)
			try {
				int d = Integer.parseInt(discado);
				if (d > 9 || d < 0)
					return -1;
				return d;
			} catch (Exception e) {
				return -1;
			}
		return -1;
	}

	
	/**
	 * Both shifts are refreshed every time; CargarDatosMenuBienvenida itself skips a shift whose
	 * menu choice is unchanged.
	 */
	private void actualizarCacheDisa() {		
		if (usarMenuDiurno())
			CargarDatosMenuBienvenida(true, true);
		else
			CargarDatosMenuBienvenida(true, false);
		if (usarMenuNocturno())			
			CargarDatosMenuBienvenida(false, true);
		else
			CargarDatosMenuBienvenida(false, false);
	}

	
	/**
	 * Zero never equals the 1, 2 or 3 markers, so the next CargarDatosMenuBienvenida call for each
	 * shift always reloads from the menus.
	 */
	private void inicializarCacheDisa() {
		arrMenuDelCombo[DIURNO] = 0;
		arrMenuDelCombo[NOCTURNO] = 0;
		
		for (int i = 0; i <= 11; i++) {
			arrIdDeComando[DIURNO][i] = 0;
			arrDisa[DIURNO][i] = "";
			arrIdDeComando[NOCTURNO][i] = 0;
			arrDisa[NOCTURNO][i] = "";
		}
		
		arrIDMenu[DIURNO] = 0;
		arrIDMenu[NOCTURNO] = 0;
		arrIDrepitDISA[DIURNO] = 0;
		arrIDrepitDISA[NOCTURNO] = 0;
		
	}
	
	
		
	
	/**
	 * Crea o modifica comandos, los borra si no se configuraron
	 */
	private void comandosBienvenida(RegMenuEntrante men, int idCategoria, int dianoche, int disaBase, RegEnrutEntrante emenu) {
		//time out
		if (arrIdDeComando[dianoche][11] == 0)
			AgregarComandosdeMenu(men, -1, idCategoria, getTxtDisa(11 + disaBase).getText(), emenu);
		else {
			ModificarComandosdeMenu(men, getTxtDisa(11 + disaBase).getText(), arrIdDeComando[dianoche][11], arrDisa[dianoche][11], emenu);
		}
		int i = 10;
		while (i >= 0) {
			int id = arrIdDeComando[dianoche][i];
			String lastDISA = arrDisa[dianoche][i]; 
			String disa = getTxtDisa(i+disaBase).getText();
			if (disa.isEmpty()) {
				if (id != 0) {
					if (i < 11)
						BorrarComandosdeMenu(men, id);
					else
						ModificarComandosdeMenu(men, disa, id, lastDISA, emenu);
				}
			} else {
				if (id == 0) {
					if (!disa.equals(lastDISA) && i < 11)
						AgregarComandosdeMenu(men, i, idCategoria, disa, emenu);
				} else {
					ModificarComandosdeMenu(men, disa, id, lastDISA, emenu);
				}
			}
			i--;
		}
		int id = arrIDrepitDISA[dianoche];
		String filtroRepit = "";
		if (dianoche == DIURNO)
			filtroRepit = getTxtRDISAdia().getText();
		else
			filtroRepit = getTxtRDISAnoc().getText();
		if (filtroRepit.isEmpty()) {
			if (id != 0) 
				BorrarComandosdeMenu(men, id);
		} else {
			if (id == 0) 
				AgregarComandosdeMenu(men, 99, idCategoria, filtroRepit, emenu);
			else 
				ModificarComandosdeMenu(men, filtroRepit, id, "R", emenu);
		}
		
		generaMenuesAccesoMWlocal();
	}

	/**
	 * Action text comes from the destination kind and the queue flag, and the target is the module
	 * when one is set, else the group. Example: IDTOMARINT, queueing on, module 0 and group 5 give
	 * "Tomar interno PBX (FXO) con encolamiento" with ID_Valor 5.
	 */
	private void setAccionCmdMenu(RegComandoMenuEntrante cme, RegEnrutEntrante emenu) {
		if (emenu.Opcion == RegEnrutEntrante.IDTOMARINT) {
			if (emenu.Enviar_Cola_Espera)
				cme.Accion = "Tomar interno PBX (FXO) con encolamiento";
			else
				cme.Accion = "Tomar interno PBX (FXO) sin encolamiento";
		} else {
			if (emenu.Enviar_Cola_Espera)
				cme.Accion = "Sonar en FXS con encolamiento";
			else
				cme.Accion = "Sonar en FXS sin encolamiento";
		}
		if (emenu.ID_modulo_salida != 0)
			cme.ID_Valor = emenu.ID_modulo_salida;		
		else
			cme.ID_Valor = emenu.ID_grupo_salida;
	}
	
	/**
	 * Crea un comando dentro del Menu entrante
	 *
	 * @return Boolean que indica si se pudo crear o no el objeto.
	 */
	public boolean AgregarComandosdeMenu(RegMenuEntrante mentrante,int discado, int Categoria, String disa, RegEnrutEntrante emenu) {
		RegComandoMenuEntrante cme = new RegComandoMenuEntrante();
		
		if (discado == -1) {
			cme.Discado = "{ time out }";
			Vector<Integer> vector = new Vector<Integer>();
			for (RegTipoLlamada cat : Cons.d.listaDbTipoLlamada.getListado())
				vector.add(cat.getKey());
			cme.ID_Categorias = vector;
		} else {
			cme.ID_Categorias = new Vector<Integer>();
			cme.ID_Categorias.add(Categoria);
			if (discado == 99)
				cme.Discado = disa;
			else
				if (discado == DISA_FAX || discado == DISA_NOC_FAX)
					cme.Discado = "{ Fax }";
				else
					cme.Discado = discado + "";
		}		
		
		cme.setKeyNueva();
		setAccionCmdMenu(cme, emenu);
		cme.miMenu = mentrante;		
		if (discado == 99)
			cme.Numero = "R";
		else
			cme.Numero = disa;		
		cme.ajustarElNombre();
		try {
			mentrante.comandosDelMenu.agregarPrimero(cme);
			return true;
		} catch (CadenaRepetidaException e) {
				return false;
		} catch (CadenaVaciaException e) {
			Cons.WError("Faltó completar algún dato del Comando de menú entrante");
		} catch (DescontrolExcepcion e) {
			Cons.WError("Alguno de los datos del Comando de menú entrante no es consistente");
		}		
		return false;
	}
	
	/**
	 * Modifica el destino del comando
	 *
	 * @return Boolean que indica si se pudo modificar el objeto.
	 */
	private boolean ModificarComandosdeMenu(RegMenuEntrante m, String disa, int id, String lastDISA, RegEnrutEntrante emenu) {
		for (RegComandoMenuEntrante c:m.comandosDelMenu)
			if (c.getKey() == id) {
				if (lastDISA.equals("R"))
					c.Discado = disa;
				else if (disa != lastDISA)
					c.Numero = disa;
				setAccionCmdMenu(c, emenu);
				try {
					m.comandosDelMenu.modificar(0, c);
				} catch (CadenaRepetidaException e) {					
					return false;
				} catch (CadenaVaciaException e) {					
					return false;
				} catch (DescontrolExcepcion e) {
					return false;
				}
		break;
			}
		return true;
	}

	/**
	 * Borra el comando
	 *
	 * @return Boolean que indica si se pudo borrar o no la instancia del objeto.
	 */
	private boolean BorrarComandosdeMenu(RegMenuEntrante m, int id) {		
		int pos = 0;
		for (RegComandoMenuEntrante c:m.comandosDelMenu) {
			if (c.getKey() == id) {
				m.comandosDelMenu.borrar(pos);
				return true;
			}
			pos++;
		}
		return false;
	}

	/**
	 * Outputs of getDondeSuenaMenuID besides its return value; callers read them right after each
	 * call.
	 */
	private String param_accion_suena_menu = "";
	private boolean param_encolar_menu = false;
	
	
	//devuelve el id del destino del comando time out (o de cualquier comando si no lo hay) que suene en interno FXS o tome FXO, según se pida
	//si no tiene ninguno, devuelve 0
	private int getDondeSuenaMenuID(int idmenu, boolean interno) {
		RegMenuEntrante m = Cons.d.listaDbMenuEntra.getElementoXid(idmenu);
		if (m != null) {
			boolean cualquiera = false;
			fin:
			while (true) {
				for (RegComandoMenuEntrante cme:m.comandosDelMenu) {
					if ("{ time out }".equals(cme.Discado) || cualquiera) {
						if (interno) {
							if (cme.Accion == "Sonar en FXS con encolamiento" 
									|| cme.Accion == "Sonar en FXS sin encolamiento") {
								param_accion_suena_menu = cme.Accion;
								param_encolar_menu = (cme.Accion == "Sonar en FXS con encolamiento");
								return cme.ID_Valor;
							}
						} else {
							if (cme.Accion == "Tomar interno PBX (FXO) con encolamiento"
								|| cme.Accion == "Tomar interno PBX (FXO) sin encolamiento") {
								param_accion_suena_menu = cme.Accion;
								param_encolar_menu = (cme.Accion == "Tomar interno PBX (FXO) con encolamiento");
								return cme.ID_Valor;
							}
						}
					}
				}
				if (cualquiera)
					break fin;
				cualquiera = true;
			}
		}
		param_accion_suena_menu = "";
		param_encolar_menu = false;
		return 0;
	}
	
	
	/**
	 * The access code is *0 or *9 followed by the interconnection key; for key 12 the take-line
	 * code is *012. An existing command is kept when wanted and deleted when not; a new one is
	 * created only when wanted and absent. For *9 the destination is taken from the menu's
	 * commands of the configured kind, then of the other kind, and finally falls back to any FXS
	 * with queueing.
	 */
	private void ajustaMenuAcceso(RegMenuEntrante menu, boolean hayCmd, boolean esTomarLinea, int idcategoria) {
		String cmd;
		if (esTomarLinea)
			cmd = "*0" + ConfigDatosAsistente.claveInterconexion;
		else
			cmd = "*9" + ConfigDatosAsistente.claveInterconexion;
		
		boolean encontre = false;
		int pos = 0;		
		for (RegComandoMenuEntrante c:menu.comandosDelMenu)  {
			if (c.Discado.equals(cmd)) {
				encontre = true;
				if (!hayCmd)
					menu.comandosDelMenu.borrar(pos);
				break;
			}
			pos++;
		}
		if (encontre || !hayCmd)
			return;
		String accion;
		int idValor;
		if (esTomarLinea) {
			accion = "Gateway: dar tono de discado";
			idValor = Global.getIDTipoGateway();
		} else {
			idValor = getDondeSuenaMenuID(menu.getKey(), ConfigDatosAsistente.PBX_x_FXS);
			accion = param_accion_suena_menu;
			if (idValor == 0) {
				idValor = getDondeSuenaMenuID(menu.getKey(), !ConfigDatosAsistente.PBX_x_FXS);
				accion = param_accion_suena_menu;
				if (idValor == 0) {
					idValor = Global.getIDCualquierFXS();
					accion = "Sonar en FXS con encolamiento";
				}
			}
		}
		RegComandoMenuEntrante cme = new RegComandoMenuEntrante();
		cme.setKeyNueva();
		cme.Discado = cmd;
		cme.miMenu = menu;
		cme.Numero = "";
		cme.Accion = accion;
		cme.ID_Valor = idValor;
		cme.ID_Categorias = new Vector<Integer>();
		cme.ID_Categorias.add(idcategoria);
		cme.ajustarElNombre();
		try {
			menu.comandosDelMenu.agregarPrimero(cme);
		} catch (CadenaRepetidaException e) {
			Cons.WError("Ya existe un Comando de menú entrante igual");
		} catch (CadenaVaciaException e) {
			Cons.WError("Faltó completar algún dato del Comando de menú entrante");
		} catch (DescontrolExcepcion e) {
			Cons.WError(e.getMessage());
		}		
	}

	/**
	 * Only a rule that routes to a menu, and whose menu still exists, gets access commands; both
	 * the *0 and *9 commands are reconciled in the menu.
	 */
	private void ajustaComandosMenuAccesoEnrut(RegEnrutEntrante re, boolean hayToma, boolean hayIntRem, int idcategoria) {
		RegMenuEntrante menu;
		if (re == null)
			return;
		if (re.Opcion == RegEnrutEntrante.IDMENU) {
			menu = Cons.d.listaDbMenuEntra.getElementoXid(re.ID_Menu_Entrante);
			if (menu != null){
				ajustaMenuAcceso(menu, hayToma, true, idcategoria);	
				ajustaMenuAcceso(menu, hayIntRem, false, idcategoria);	
			}
		}
	}
	
	/**
	 * Genera menues de acceso en *0 y/o *9 según disponibilidad 
	 */
	public void generaMenuesAccesoMWlocal() {
		boolean hayToma = ConfigDatosAsistente.tomaLineaRemota;
		boolean hayIntRem = ConfigDatosAsistente.llamarInternosPBX;

		//enrutamiento de bienvenida diurno (atiende todos los tipos de llamadas o pública)
		ajustaComandosMenuAccesoEnrut(
				getReglaEnrutamServicioDiurno(), hayToma, hayIntRem, Global.getIDTipoAnonimo());

		//enrutamiento de bienvenida nocturno (atiende todos los tipos de llamadas o pública)
		ajustaComandosMenuAccesoEnrut(
				getReglaEnrutamServicioNocturno(), hayToma, hayIntRem, Global.getIDTipoAnonimo());
	}

	/**
	 * If a command with the new code already exists the menu is left alone; otherwise only the
	 * first command with the old code is renamed. A null menu is ignored.
	 */
	private void corregirClaveEnCmdsMenu(RegMenuEntrante menu, String oldcmd, String newcmd) {
		if (menu != null) {
			//si ya tiene el destino, ignorar, sino renombrar el viejo
			for (RegComandoMenuEntrante c:menu.comandosDelMenu)
				if (c.Discado.equals(newcmd))
					return;
			for (RegComandoMenuEntrante c:menu.comandosDelMenu)  {
				if (c.Discado.equals(oldcmd)) {
					c.Discado = newcmd; 
					return;
				}
			}						
		}
	}
	
	
	/**
	 * Corrige clave en destino de los menues de acceso externo en caso de haber cambiado 
	 */
	public void corregirMenuesAccesoMWlocal(String oldkey, String newkey) {
		RegMenuEntrante m = Cons.d.listaDbMenuEntra.getElementoXNom("Menú Servicio diurno");
		corregirClaveEnCmdsMenu(m, "*0" + oldkey, "*0" + newkey);
		corregirClaveEnCmdsMenu(m, "*9" + oldkey, "*9" + newkey);

		m = Cons.d.listaDbMenuEntra.getElementoXNom("Menú Servicio nocturno");
		if (m == null)
			m = Cons.d.listaDbMenuEntra.getElementoXNom("Menú Servicio continuo");
		corregirClaveEnCmdsMenu(m, "*0" + oldkey, "*0" + newkey);
		corregirClaveEnCmdsMenu(m, "*9" + oldkey, "*9" + newkey);
	}
	
	
	
	
	//locuciones
	
	public ComboArchivoVoz getCbLocucionDia() {
		if (cbLocucionDia == null) {
			cbLocucionDia = new ComboArchivoVoz(3, false);
			cbLocucionDia.setDimension250();
			cbLocucionDia.avisarCambio(actualiza_botones);
		}
		return cbLocucionDia;
	}

	public ComboArchivoVoz getCbLocucionNoche() {
		if (cbLocucionNoche == null) {
			cbLocucionNoche = new ComboArchivoVoz(3, false);
			cbLocucionNoche.setDimension250();
			cbLocucionNoche.avisarCambio(actualiza_botones);
		}
		return cbLocucionNoche;
	}
	
	
	/**
	 * The first character picks the folder, "s" for a leading S and "u" otherwise, and the rest is
	 * the file name. Example: "Sbienvenida_diurna" plays folder s, file "bienvenida_diurna". An
	 * empty selection plays nothing.
	 */
	private void play_audio(String locucion) {
		if (!locucion.isEmpty()) {
			String dir = "u";
			if (locucion.startsWith("S"))
				dir = "s";
			String fil = locucion.substring(1);
			Audio a = new Audio(dir,fil);
			a.setEsArchivo();
			a.descargarWaw();
		}
	}
	
	
	/**
	 * Plays whatever the day combo currently shows.
	 */
	private BotonGrafico30x30 getBtnPlayDia() {
		if (btnPlayDia == null){
			btnPlayDia = BarraBotonesLocuciones.getNewBtnReproducir();
			btnPlayDia.addActionListener(new ActionListener() {			
				public void actionPerformed(ActionEvent arg0) {
					play_audio(getCbLocucionDia().getSeleccion());
				}
			});
		}
		return btnPlayDia;
	}

	private BotonGrafico30x30 getBtnPlayNoche() {
		if (btnPlayNoche == null){
			btnPlayNoche = BarraBotonesLocuciones.getNewBtnReproducir();
			btnPlayNoche.addActionListener(new ActionListener() {			
				public void actionPerformed(ActionEvent arg0) {
					play_audio(getCbLocucionNoche().getSeleccion());
				}
			});
		}
		return btnPlayNoche;
	}

	
	/**
	 * Selects, for each shift, the first locution of the anonymous category in that shift's menu;
	 * if the menu or locution is missing the combo keeps its previous selection.
	 */
	private void cargaLocuciones() {
		int id = Global.getIDTipoAnonimo();
		RegMenuEntrante m = Cons.d.listaDbMenuEntra.getElementoXNom("Menú Servicio diurno");	
		if (m != null)
			for (RegLocucionAyudaMenu loc: m.locucionesDelMenu) 
				if (loc.getId_Categoria() == id) {
					getCbLocucionDia().setSeleccion(loc.getMensaje());
					break;
				}
		enableLocDiurno();			
		m = Cons.d.listaDbMenuEntra.getElementoXNom("Menú Servicio nocturno");
		if (m == null)
			m = Cons.d.listaDbMenuEntra.getElementoXNom("Menú Servicio continuo");
		if (m != null)
			for (RegLocucionAyudaMenu loc: m.locucionesDelMenu) 
				if (loc.getId_Categoria() == id) {
					getCbLocucionNoche().setSeleccion(loc.getMensaje());
					break;
				}
		enableLocNocturno();
	}

	/**
	 * Writes the chosen files back into the existing anonymous-category locutions; it never
	 * creates a locution or a menu.
	 */
	private void saveLocuciones() {
		int id = Global.getIDTipoAnonimo();
		RegMenuEntrante m = Cons.d.listaDbMenuEntra.getElementoXNom("Menú Servicio diurno");	
		if (m != null)
			for (RegLocucionAyudaMenu loc: m.locucionesDelMenu) 
				if (loc.getId_Categoria() == id) {
					loc.setMensaje(getCbLocucionDia().getSeleccion());
					break;
				}
		
		m = Cons.d.listaDbMenuEntra.getElementoXNom("Menú Servicio nocturno");
		if (m == null)
			m = Cons.d.listaDbMenuEntra.getElementoXNom("Menú Servicio continuo");
		if (m != null)
			for (RegLocucionAyudaMenu loc: m.locucionesDelMenu) 
				if (loc.getId_Categoria() == id) {
					loc.setMensaje(getCbLocucionNoche().getSeleccion());
					break;
				}
	}

	/**
	 * The locution controls of a shift follow its attendance checkbox.
	 */
	private void enableLocDiurno() {
		boolean en = getCkAtenderDiurno().isSelected();
		getCbLocucionDia().setEnabled(en);
		lblLocDia.setEnabled(en);
	}

	private void enableLocNocturno() {
		boolean en = getCkAtenderNocturno().isSelected();
		getCbLocucionNoche().setEnabled(en);
		lblLocNoche.setEnabled(en);
	}

	/**
	 * Titled panel with the recording status text above the link that adds the missing command.
	 */
	private JPanel getPnlGrabarLocuciones() {
		if (pnlGrabarLocuciones == null) {
			pnlGrabarLocuciones = new JPanel();
			
						
			Cons.setPanelTitleBold(pnlGrabarLocuciones, "Grabar locuciones");

			pnlGrabarLocuciones.setLayout(new GridBagLayout());
			GridBagConstraints grilla = new GridBagConstraints();
			grilla.insets = new Insets(10,10,2,10);
			grilla.fill = GridBagConstraints.NONE;
			grilla.anchor = GridBagConstraints.WEST;
			grilla.gridx = 0;
			grilla.gridy = 0;
			pnlGrabarLocuciones.add(getLblAtencion(), grilla);
			grilla.gridy = 1;
			grilla.anchor = GridBagConstraints.EAST;
			pnlGrabarLocuciones.add(getLblAddCmd(), grilla);
		}
		return pnlGrabarLocuciones;
	}

	private Label getLblAtencion() {
		if (lblAtencion == null) {
			lblAtencion = new Label(" ");			
		}
		return lblAtencion;
	}
	
	private Label getLblNotaLoc() {
		if (lblNotaLoc == null) {
			lblNotaLoc = new Label(" ");			
		}
		return lblNotaLoc;
	}
	
	/**
	 * The link jumps to the outgoing-menu panel, where the recording command can be created.
	 */
	private Label getLblAddCmd() {
		if (lblModificar == null) {
			lblModificar =new Label("Agregar comando");
			lblModificar.setModoLink(new EventoSimple() {
				public void evento() {
					//panel de comandos de menu saliente
					mgw.goto_panel(AsistenteMultiway.PANEL_MENU_SALIENTE);
				}
			}, true);
		}
		return lblModificar;
	}

	
	
	/**
	 * Returns the first outgoing-menu command whose action is recording a locution, or null when
	 * none exists.
	 */
	private RegMenuSaliente getComandoGrabarLocucion() {
		for (RegMenuSaliente a:Cons.d.listaDbCmdMenuSale) {
			if (a.Accion == "Grabar locución en 'menúes de usuario'")
				return a;
		}
		return null;
	}

	/**
	 * Shows the full dial code as the outgoing menu prefix plus the command's digits, and notes
	 * that it only takes effect after saving when the command list has unsaved changes.
	 */
	private void updatePanelGrabaLoc() {
		RegMenuSaliente cmd  = getComandoGrabarLocucion();
		if (cmd == null) {
			getLblAtencion().setText("No hay un comando de menú saliente activado para grabar locuciones");
			getLblAddCmd().setVisible(true);
		} else {
			getLblAddCmd().setVisible(false);
			String txt = "<html>Comando de menú saliente para grabar locuciones: <b>" + Cons.d.cfgMenuSaliente.menu + cmd.Discado + "</b>";
			if (Cons.d.listaDbCmdMenuSale.cambioLst)
				txt += "<br>(Estará disponible luego de grabar la configuración)";
			getLblAtencion().setText(txt);
		}
		
		
	}
		
	/**
	 * A selection starting with S counts as a sample locution in the note, and play buttons are
	 * enabled for selections starting with S or U. Example: day enabled with "Sbienvenida_diurna"
	 * and night disabled gives "el horario diurno", with only the day play button enabled.
	 */
	private void updateNotaLoc() {
		boolean dia = false;
		boolean noche = false;
		
		if (getCbLocucionDia().isEnabled() && getCbLocucionDia().getSeleccion().startsWith("S"))
			dia = true;
		if (getCbLocucionNoche().isEnabled() && getCbLocucionNoche().getSeleccion().startsWith("S"))
			noche = true;
		String txt;
		if (dia || noche) {
			txt = "<html><font color=blue>Está utilizando locuciones de ejemplo en ";
			if (dia) {
				if (noche)
					txt += "los horarios diurno y nocturno";
				else
					txt += "el horario diurno";
			} else {
				if (getCkAtenderDiurno().isSelected())
					txt += "el horario nocturno";
				else
					txt += "el horario continuo";
			}
			txt += "</font><br>&nbsp;<br>";
		} else
			txt = "<html>";
		txt += "Puede agregar nuevas locuciones usando el menú saliente o el importador de archivos de audio.<br>Consulte la ayuda para más información.";
		getLblNotaLoc().setText(txt);
		dia = false;
		noche = false;
		if (getCbLocucionDia().isEnabled()) {
			txt = getCbLocucionDia().getSeleccion();
			if (txt.startsWith("S") || txt.startsWith("U"))
				dia = true;
		}
		if (getCbLocucionNoche().isEnabled()) {
			txt = getCbLocucionNoche().getSeleccion();
			if (txt.startsWith("S") || txt.startsWith("U"))
				noche = true;
		} 
		getBtnPlayDia().setEnabled(dia);
		getBtnPlayNoche().setEnabled(noche);
	}
	
	
	
	private static final String CBO_SONARTELEF = "Sonar en FXS";
	
	private static final String CBO_SONARPBX = "Sonar en PBX (FXS)";

	private static final String CBO_TOMARINT = "Tomar interno PBX (FXO)";
	
	private static final String CBO_VOICEMAIL = "Voicemail";
	
	/**
	 * Both shifts use the same menu caption, so each combo shows identical text for the menu
	 * option.
	 */
	private static final String CBO_BIENV_DIURNO ="Menú de acceso rápido a PBX"; 
	
	private static final String CBO_BIENV_NOCTURNO = "Menú de acceso rápido a PBX";

	/**
	 * Indices into every two-slot per-shift array.
	 */
	private static final int DIURNO = 0;

	private static final int NOCTURNO = 1;
	
	//panel de check y combo de atención
	private PanelClaseBase getPanelChkCbo(int dianoche) {
		pnlChkCbo[dianoche] = new PanelClaseBase();
		if (dianoche == DIURNO) {
			pnlChkCbo[dianoche].addComponenteAPanel(getCkAtenderDiurno());
			pnlChkCbo[dianoche].addComponenteAPanel(getCboDiurno());
			pnlChkCbo[dianoche].addComponenteAPanel(getBtnBandaDiurno());
		} else {
			pnlChkCbo[dianoche].addComponenteAPanel(getCkAtenderNocturno());
			pnlChkCbo[dianoche].addComponenteAPanel(getCboNocturno());
		}
		pnlChkCbo[dianoche].addComponenteAPanel(new Label(" "),true);
		Dimension d = new Dimension(260, 120);
		pnlChkCbo[dianoche].setPreferredSize(d);
		pnlChkCbo[dianoche].finComponentesPanel();
		return pnlChkCbo[dianoche];
	}

	/**
	 * All option subpanels and the filler share one 330x120 size so switching options does not
	 * resize the row. It seeds the subpanels with a blank rule, handed to the take-internal panel
	 * before the group is set to any FXS and to the two ringing panels after.
	 */
	private PanelClaseBase getPanelOpciones(int dianoche) {
		if (pnlOpciones[dianoche] == null) {
			pnlOpciones[dianoche] = new PanelClaseBase();
			pnlOpciones[dianoche].addComponenteAPanel(getPanelSonarPBX(dianoche));
			pnlOpciones[dianoche].addComponenteAPanel(getPanelSonarFXS(dianoche));
			pnlOpciones[dianoche].addComponenteAPanel(getPanelTomarInt(dianoche));
			pnlOpciones[dianoche].addComponenteAPanel(getPanelVoice(dianoche));
			lblRelleno[dianoche] = new Label(" ");
			pnlOpciones[dianoche].addComponenteAPanel(lblRelleno[dianoche]);
			Dimension d = new Dimension(330, 120);
			getPanelSonarPBX(dianoche).setPreferredSize(d);
			getPanelSonarFXS(dianoche).setPreferredSize(d);
			getPanelTomarInt(dianoche).setPreferredSize(d);
			getPanelVoice(dianoche).setPreferredSize(d);			
			lblRelleno[dianoche].setPreferredSize(d);
			visibilidad(dianoche, -1);
			pnlOpciones[dianoche].finComponentesPanel();

			RegEnrutEntrante enrut = new RegEnrutEntrante();
			getPanelTomarInt(dianoche).setEnrutamiento(enrut);
			enrut.ID_grupo_salida = Global.getIDCualquierFXS();
			getPanelSonarPBX(dianoche).setEnrutamiento(enrut);
			getPanelSonarFXS(dianoche).setEnrutamiento(enrut);
		}
		return pnlOpciones[dianoche];
	}

	/**
	 * Twelve DISA edits per shift: slots 0 to 11 for the day and 12 to 23 for the night.
	 */
	private EditNumeroDISA[] txtDisa = new EditNumeroDISA[24];
	
	//edits de discado repetido
	private EditFiltroDiscado txtRDISAd = null;
	private EditFiltroDiscado txtRDISAn = null;

	private PanelClaseBase[] pnlChkCbo = new PanelClaseBase[2];
	
	private PanelClaseBase[] pnlOpciones = new PanelClaseBase[2];
	
	private Check chkAtenderDiurno = null;
	private ComboClaseBase cboDiurno = null;
	private Boton btnBandaDiurno = null;
	private RegBandaHoraria bandaOriginal;
	private RegBandaHoraria bandaCopia;
	
	private Check chkAtenderNocturno = null;
	private ComboClaseBase cboNocturno = null;
	
	
	//subpaneles de configuración de llamadas entrantes
	private SubPanelEntranteVoice[] panelVoice = new SubPanelEntranteVoice[2];
	private SubPanelEntrantePBX[] panelSonarPBX = new SubPanelEntrantePBX[2];
	private SubPanelEntrantePBX[] panelSonarFXS = new SubPanelEntrantePBX[2];
	private SubPanelEntrantePBX[] panelTomarInt = new SubPanelEntrantePBX[2];
	private Label[] lblRelleno = new Label[2];
	
	/**
	 * Per shift, true when the menu option sends calls to an FXS destination through the FXS
	 * panel, false when it takes an FXO internal through the take-internal panel.
	 */
	private boolean[] menuXfxs = new boolean[2];
	
	
	/**
	 * FXS mode unless a PBX is present and it is not attached through FXS.
	 */
	private void setModoMenuDefault(int dianoche) {
		menuXfxs[dianoche] = true;
		if (ConfigDatosAsistente.hayPBX) {
			if (!ConfigDatosAsistente.PBX_x_FXS)
				menuXfxs[dianoche] = false;
		}
	}
	
	/**
	 * For a menu rule, the destination is read back from the menu's commands into a scratch rule.
	 * The preferred kind is searched first and the mode flips when only the other kind is found.
	 * With none found in FXS mode, any FXS is used. An ID found in the internal or external group
	 * list is stored as a group, otherwise as a module. Example: FXS mode, no FXS command, an FXO
	 * timeout command to ID 7 flips the shift to FXO mode and shows 7 in the take-internal panel.
	 */
	private void setEnrutamiento(int dianoche, RegEnrutEntrante enrut) {
		int id = 0;
		switch(enrut.Opcion) {
		case RegEnrutEntrante.IDFXS_TELEF: //sonar en FXS
			getPanelSonarFXS(dianoche).setEnrutamiento(enrut);
			break;
		case RegEnrutEntrante.IDTOMARINT: //tomar interno FXO
			getPanelTomarInt(dianoche).setEnrutamiento(enrut);
			break;
		case RegEnrutEntrante.IDVOICE: //voicemail
			getPanelVoice(dianoche).setEnrutamiento(enrut);
			break;
		case RegEnrutEntrante.IDMENU: //menu
			RegEnrutEntrante emenu = new RegEnrutEntrante();
			if (menuXfxs[dianoche]) {
				id = getDondeSuenaMenuID(enrut.ID_Menu_Entrante, true);
				if (id == 0) {
					//cambiar a buscar en FXO
					id = getDondeSuenaMenuID(enrut.ID_Menu_Entrante, false);
					if (id != 0)
						menuXfxs[dianoche] = false;
				}
			} else {
				//menu para FXO
				id = getDondeSuenaMenuID(enrut.ID_Menu_Entrante, false);
				if (id == 0) {
					//cambiar a buscar en FXS
					id = getDondeSuenaMenuID(enrut.ID_Menu_Entrante, true);
					if (id != 0)
						menuXfxs[dianoche] = true;
				}
			}
			if (id == 0 && menuXfxs[dianoche])
				id = Global.getIDCualquierFXS();
			if (id != 0) {
				emenu.Enviar_Cola_Espera = param_encolar_menu;
				if (menuXfxs[dianoche]) {
					if (Cons.d.listaDbGrupoInterno.getPosicionID(id) < 0)
						emenu.ID_modulo_salida = id;
					else
						emenu.ID_grupo_salida = id;
					getPanelSonarFXS(dianoche).setEnrutamiento(emenu);
				} else {
					if (Cons.d.listaDbGrupoExterno.getPosicionID(id) < 0)
						emenu.ID_modulo_salida = id;
					else
						emenu.ID_grupo_salida = id;
					getPanelTomarInt(dianoche).setEnrutamiento(emenu);
				}
			}
			break;
		case RegEnrutEntrante.IDFXS_PBX: //sonar en PBX
			getPanelSonarPBX(dianoche).setEnrutamiento(enrut);
			break;
		}
	}
	
	/**
	 * copiar data de paneles en enrutamiento
	 * 
	 * @return boolean true si hay una opción seleccionada, false si no
	 */	
	private boolean getEnrutamiento(int dianoche, RegEnrutEntrante enrut, RegEnrutEntrante emenu) {
		int op = getOpDeLlamada(dianoche);
		if (op < 0)
			return false;
		enrut.Opcion = op;
		switch(op) {
		case RegEnrutEntrante.IDFXS_TELEF:
			getPanelSonarFXS(dianoche).getEnrutamiento(enrut);
			break;
		case RegEnrutEntrante.IDTOMARINT:
			getPanelTomarInt(dianoche).getEnrutamiento(enrut);
			break;
		case RegEnrutEntrante.IDVOICE:
			getPanelVoice(dianoche).getEnrutamiento(enrut);
			break;
		case RegEnrutEntrante.IDMENU:
			if (menuXfxs[dianoche]) {
				getPanelSonarFXS(dianoche).getEnrutamiento(emenu);
				emenu.Opcion = RegEnrutEntrante.IDFXS_TELEF;
			} else {
				getPanelTomarInt(dianoche).getEnrutamiento(emenu);
				emenu.Opcion = RegEnrutEntrante.IDTOMARINT;
			}
			break;
		case RegEnrutEntrante.IDFXS_PBX:
			getPanelSonarPBX(dianoche).getEnrutamiento(enrut);
			break;
		}
		return true;
	}
	
	
	/**
	 * Per shift: the two column headers of the DISA table and the label of the repeat filter row.
	 */
	private Label[][] lblDisa = new Label[2][3];

	/**
	 * Both names begin with S, which play_audio and updateNotaLoc treat as the s folder and as a
	 * sample locution.
	 */
	private static final String LOCUCION_BIENV_DIA = "Sbienvenida_diurna";
	private static final String LOCUCION_BIENV_NOCHE = "Sbienvenida_nocturna";

	/**
	 * Layout of the DISA slots: digits at their own value, fax at 10 and timeout at 11, with the
	 * night column shifted by 12.
	 */
	private static final int DISA_BASE_DIA = 0;
	private static final int DISA_0 = 0;
	private static final int DISA_1 = 1;
	private static final int DISA_2 = 2;
	private static final int DISA_3 = 3;
	private static final int DISA_4 = 4;
	private static final int DISA_5 = 5;
	private static final int DISA_6 = 6;
	private static final int DISA_7 = 7;
	private static final int DISA_8 = 8;
	private static final int DISA_9 = 9;
	private static final int DISA_FAX = 10;
	private static final int DISA_TIMEOUT = 11;
	private static final int DISA_BASE_NOCHE = 12; 
	private static final int DISA_NOC_0 = 12;
	private static final int DISA_NOC_1 = 13;
	private static final int DISA_NOC_2 = 14;
	private static final int DISA_NOC_3 = 15;
	private static final int DISA_NOC_4 = 16;
	private static final int DISA_NOC_5 = 17;
	private static final int DISA_NOC_6 = 18;
	private static final int DISA_NOC_7 = 19;
	private static final int DISA_NOC_8 = 20;
	private static final int DISA_NOC_9 = 21;
	private static final int DISA_NOC_FAX = 22;
	private static final int DISA_NOC_TIMEOUT = 23;
	private static final int CANTIDADDISA = 24; 

	//cache de comandos de los menues diurno y nocturno
	private int[][] arrIdDeComando = new int[2][12];
	private String[][] arrDisa = new String[2][12];
	/**
	 * Menu key, repeat-command key and which-menu marker per shift, all reset by
	 * inicializarCacheDisa and filled by CargarDatosMenuBienvenida.
	 */
	private int[] arrIDMenu = new int[2];
	private int[] arrIDrepitDISA = new int[2];
	private int[] arrMenuDelCombo = new int[2];

	//controles de locuciones
	private Label lblLocDia = null;
	private ComboArchivoVoz cbLocucionDia = null;
	private Label lblLocNoche = null;
	private ComboArchivoVoz cbLocucionNoche = null;
	private JPanel pnlGrabarLocuciones = null;
	private Label lblAtencion = null;
	private Label lblModificar = null;
	private Label lblNotaLoc = null;
	private BotonGrafico30x30 btnPlayDia;
	private BotonGrafico30x30 btnPlayNoche;

	/**
	 * Only the first label is checked, since all six are created together.
	 */
	private void crearLblsDISA() {
		if (lblDisa[DIURNO][0] == null) {			
			lblDisa[DIURNO][0] = new LabelBold("DISA Diurno");
			lblDisa[NOCTURNO][0] = new LabelBold("DISA Nocturno");
			lblDisa[DIURNO][1] = new LabelBold("DISA Diurno");
			lblDisa[NOCTURNO][1] = new LabelBold("DISA Nocturno");
			
			lblDisa[DIURNO][2] = new Label("    Diurno:");
			lblDisa[NOCTURNO][2] = new Label("    Nocturno:");
		}
	}
	
	
	/**
	 * One grid row: caption, day edit and night edit for the first slot, then the same for the
	 * second. Fax and timeout captions are bold, and the row for digit 1 uses the edit-with-help
	 * variant. It advances gridy so the next call starts a new row.
	 */
	private void addColumnasDISA(String d1, int ddia1, int dnoche1, String d2, int ddia2, int dnoche2) {
		GridBagConstraints grilla = asistente.grilla;
		grilla.gridx = 0;
		if (ddia1 == DISA_FAX)
			addCtrl(new LabelBold(d1));
		else
			addCtrl(new Label("    " + d1));
			
		grilla.gridx = 1;
		if (ddia1 == DISA_1) {
			addCtrl(getTxtDisa(ddia1).getEditConAyuda());
			grilla.gridx = 2;
			addCtrl(getTxtDisa(dnoche1).getEditConAyuda());
		} else {
			addCtrl(getTxtDisa(ddia1));
			grilla.gridx = 2;
			addCtrl(getTxtDisa(dnoche1));
		}
		
		grilla.gridx = 3;
		if (ddia2 == DISA_TIMEOUT)
			addCtrl(new LabelBold(d2));
		else
			addCtrl(new Label("    " + d2));
		grilla.gridx = 4;
		addCtrl(getTxtDisa(ddia2));
		grilla.gridx = 5;
		addCtrl(getTxtDisa(dnoche2));
		grilla.gridy++;
	}
	
	
	//paneles: 22 atención de llamadas, 23 menu de acceso rápido, 38 locuciones del menu
	public PasoMultiwayEntrante(AsistenteMultiway asistenteMultiway) {
		// Everything is laid out on the shared grid constraints of the wizard, so the order of the
		// gridx, gridy and inset changes below is the layout.
		super(asistenteMultiway);
		mgw = asistenteMultiway;
		
		GridBagConstraints grilla = asistente.grilla;
		crearPanel(AsistenteMultiway.PANEL_ATENCION_LLAMADAS, "Atención de llamadas", "e1");
		addComp2(getPanelChkCbo(DIURNO),getPanelOpciones(DIURNO));
		addLineaSeparadora(2, -10, 0);
		addComp2(getPanelChkCbo(NOCTURNO),getPanelOpciones(NOCTURNO));

		crearPanel(AsistenteMultiway.PANEL_MENU_BIENVENIDA, "Menú de acceso rápido a PBX", "e4");

		grilla.anchor = GridBagConstraints.WEST;
		
		insetOffset(0, 10);
		addCtrl(new LabelBold("Discado"));

		crearLblsDISA();
		
		grilla.gridx = 1;
		addCtrl(lblDisa[0][0]);

		grilla.gridx = 2;
		addCtrl(lblDisa[1][0]);
		
		grilla.gridx = 3;
		addCtrl(new LabelBold("Discado"));
		grilla.gridx = 4;
		addCtrl(lblDisa[0][1]);
		grilla.gridx = 5;
		addCtrl(lblDisa[1][1]);
		
		grilla.gridy++;
		
		insetOffset(-8, 10);
		
		// Five rows pair digits 1 to 5 with 6 to 9 and 0, followed by the fax and timeout row.
		addColumnasDISA("1", DISA_1, DISA_NOC_1, "6", DISA_6, DISA_NOC_6);
		addColumnasDISA("2", DISA_2, DISA_NOC_2, "7", DISA_7, DISA_NOC_7);
		addColumnasDISA("3", DISA_3, DISA_NOC_3, "8", DISA_8, DISA_NOC_8);
		addColumnasDISA("4", DISA_4, DISA_NOC_4, "9", DISA_9, DISA_NOC_9);
		addColumnasDISA("5", DISA_5, DISA_NOC_5, "0", DISA_0, DISA_NOC_0);

		insetOffset(5, 10);
		addColumnasDISA("FAX", DISA_FAX, DISA_NOC_FAX, "Timeout", DISA_TIMEOUT, DISA_NOC_TIMEOUT);

		insetOffset(20, 10);

		grilla.gridx = 0;
		grilla.weightx = 0;
		grilla.gridwidth = 6;
		grilla.fill = GridBagConstraints.HORIZONTAL;
		addCtrl(new LabelBold("Aceptar ingreso DISA a estos internos"));
		grilla.gridwidth = 1;
		
		grilla.gridy++;
		insetOffset(-8, 10);
		
		grilla.weightx = 0;
		addCtrl(lblDisa[0][2]);
		grilla.gridx = 1;
		grilla.gridwidth = 5;
		grilla.weightx = 1;
		addCtrl(getTxtRDISAdia().getEditConAyuda());
		grilla.weightx = 0;
		grilla.gridwidth = 1;

		grilla.gridy++;
		grilla.gridx = 0;

		addCtrl(lblDisa[1][2]);
		grilla.gridx = 1;
		grilla.gridwidth = 5;
		grilla.weightx = 1;
		addCtrl(getTxtRDISAnoc().getEditConAyuda());
		grilla.weightx = 0;
		grilla.gridwidth = 1;
		
		grilla.fill = GridBagConstraints.NONE;
		
		
		// Starts the cache with markers that force a reload the first time the menu panel is
		// prepared.
		inicializarCacheDisa();
		
		crearPanel(AsistenteMultiway.PANEL_MENU_LOCUCION, "Locuciones del menú", "e3");
		// The returned labels are kept because enableLoc and ajustaNombreLocNocturno change them
		// later.
		lblLocDia = addTxtComp2("Locución en horario diurno",getCbLocucionDia(), getBtnPlayDia());
		lblLocNoche = addTxtComp2("Locución en horario nocturno",getCbLocucionNoche(), getBtnPlayNoche());		
		insetOffset(30, 0);
		grilla.gridwidth = 3;
		grilla.fill = GridBagConstraints.HORIZONTAL;
		addComp(getPnlGrabarLocuciones());
		addComp(getLblNotaLoc());
	}
	
	
	
	/**
	 * Each combo lists the menu entry only when a PBX exists, then one attendance entry, then
	 * voicemail.
	 */
	private void cargarCombosDiurnoNocturno() {
		getCboDiurno().removeAllItems();
		if (ConfigDatosAsistente.hayPBX)
			getCboDiurno().addItem(CBO_BIENV_DIURNO);
		addIngresoPBX(getCboDiurno());
		getCboDiurno().addItem(CBO_VOICEMAIL);

		getCboNocturno().removeAllItems();
		if (ConfigDatosAsistente.hayPBX)
			getCboNocturno().addItem(CBO_BIENV_NOCTURNO);
		addIngresoPBX(getCboNocturno());
		getCboNocturno().addItem(CBO_VOICEMAIL);
	}

	/**
	 * With a PBX the entry depends on how it is attached: ringing over FXS or taking an internal
	 * through FXO; without one it is plain FXS ringing.
	 */
	private void addIngresoPBX(ComboClaseBase cbo) {
		if (ConfigDatosAsistente.hayPBX) {
			if (ConfigDatosAsistente.PBX_x_FXS)
				cbo.addItem(CBO_SONARPBX);
			else
				cbo.addItem(CBO_TOMARINT);
		} else 
			cbo.addItem(CBO_SONARTELEF);
	}

	/**
	 * Maps a stored option to its combo text, adding the text when the current configuration did
	 * not list it so a stored rule is still shown. An unknown option returns false, which leaves
	 * the shift unchecked.
	 */
	private boolean selectCboLLamada(ComboClaseBase cbo, int accion, String txtmenu) {
		String val ="";
		if (accion == RegEnrutEntrante.IDFXS_PBX)
			val = CBO_SONARPBX;
		else if (accion == RegEnrutEntrante.IDFXS_TELEF)
			val = CBO_SONARTELEF;
		else if (accion == RegEnrutEntrante.IDTOMARINT)
			val = CBO_TOMARINT;
		else if (accion == RegEnrutEntrante.IDMENU)
			val = txtmenu;
		else if (accion == RegEnrutEntrante.IDVOICE)
			val = CBO_VOICEMAIL;
		else return false;
		
		int idx = cbo.getItemPos(val);
		if (idx < 0)
			cbo.addItem(val);
		cbo.setSelectedItem(val);
		return true;
	}

	/**
	 * The night error is prefixed "Nocturno" or "Continuo" to match the current meaning of the
	 * second shift.
	 */
	private void setAyudaErrorDN(int dianoche, String error) {
		String txt;
		if (dianoche == DIURNO)
			txt = "Diurno: " + error;
		else {
			//revisar si hay diurno
			if (getCkAtenderDiurno().isSelected())
				txt = "Nocturno: " + error;
			else
				txt = "Continuo: " + error;
		}
		setAyudaError(txt);
	}

	/**
	 * Valida que todas las opciones estén completadas 
	 */	
	private boolean validaOpcionLLamada(int dianoche) {
		RegEnrutEntrante emenu = new RegEnrutEntrante();
		RegEnrutEntrante enrut = new RegEnrutEntrante();
		getEnrutamiento(dianoche, enrut, emenu);
		int op = getOpDeLlamada(dianoche);
		if (op == RegEnrutEntrante.IDFXS_PBX || op == RegEnrutEntrante.IDFXS_TELEF) {
			if (enrut.ID_modulo_salida <= 0 && enrut.ID_grupo_salida <= 0) {
				setAyudaErrorDN(dianoche, "Debe seleccionar un módulo o grupo donde sonar");
				return false;
			}
		} else if (op == RegEnrutEntrante.IDTOMARINT) {
			if (enrut.ID_modulo_salida <= 0 && enrut.ID_grupo_salida <= 0) {
				setAyudaErrorDN(dianoche, "Debe seleccionar el módulo o grupo FXO conectado al interno");
				return false;
			}
		}else if (op == RegEnrutEntrante.IDMENU) {
			if (emenu.ID_modulo_salida <= 0 && emenu.ID_grupo_salida <= 0) {
				if (menuXfxs[dianoche])
					setAyudaErrorDN(dianoche, "Debe seleccionar un módulo o grupo donde sonar");
				else
					setAyudaErrorDN(dianoche, "Debe seleccionar el módulo o grupo FXO conectado al interno");
				return false;
			}
		}
		return true;
	}
		
	private boolean hayMenuBienvenida(int dianoche) {
		// Compares the resolved option with 2, which the option list above visibilidad pairs with
		// the menu.
		if (getOpDeLlamada(dianoche) == 2)
			return true;	
		return false;
	}
	
	private boolean hayTimeoutVacio(int dia_base) {
		// Counts only when the timeout edit is enabled, that is when the shift uses the menu.
		if (getTxtDisa(DISA_TIMEOUT + dia_base).isEnabled() && getTxtDisa(DISA_TIMEOUT + dia_base).getText().isEmpty())
			return true;
		return false;
	}
	

		
	@Override
	public int getProximo(int NumeroPanel) {
		// From attendance, both shifts must validate; the menu panel comes next only when a shift
		// uses the menu, otherwise control returns to the origin. The menu panel only warns about
		// an empty timeout and always proceeds to locutions. An unknown panel keeps the wizard
		// where it is.
		switch (NumeroPanel) {
			case AsistenteMultiway.PANEL_ATENCION_LLAMADAS: 
				if (!validaOpcionLLamada(DIURNO))
					return -1;
				if (!validaOpcionLLamada(NOCTURNO))
					return -1;
				//verificar si es alguna opción de menu de servicio y hay que ir al panel de menu
				if (!hayMenuBienvenida(DIURNO) && !hayMenuBienvenida(NOCTURNO))
					return panelOrigen;
				else
					return AsistenteMultiway.PANEL_MENU_BIENVENIDA;
			case AsistenteMultiway.PANEL_MENU_BIENVENIDA: 
				if (ConfigDatosAsistente.hayPBX)
					if (hayTimeoutVacio(DISA_BASE_DIA) || hayTimeoutVacio(DISA_BASE_NOCHE)) {
						if (ConfigDatosAsistente.PBX_x_FXS)
							setAyuda("Se recomienda completar el campo Timeout para acelerar la atención (ver ayuda)");
						else
							setAyudaError("Se recomienda completar el campo Timeout (ver ayuda)");						
					}
				return AsistenteMultiway.PANEL_MENU_LOCUCION;
			case AsistenteMultiway.PANEL_MENU_LOCUCION: 	return panelOrigen;
		}
		return NumeroPanel;
	}
	
	
	@Override
	public void cargarPanel(int NumeroPanel) {
		// The DISA cache is refreshed before the enabling so the edits show the stored values of
		// the current menu choice.
		switch (NumeroPanel) {
		case AsistenteMultiway.PANEL_MENU_BIENVENIDA:
			actualizarCacheDisa();		
			grisarComponentesMenuBienvenida();
			break;
		case AsistenteMultiway.PANEL_MENU_LOCUCION:	cargaLocuciones(); updatePanelGrabaLoc(); break;
		}
	}

	@Override
	public boolean vaACambiarDePanel(int NumeroPanel, boolean porSiguiente, int nuevoPanel) {	
		// Entering attendance forward records the origin and reloads everything from the stored
		// rules and menus.
		if (porSiguiente && nuevoPanel == AsistenteMultiway.PANEL_ATENCION_LLAMADAS) {
			panelOrigen = NumeroPanel;
			cargarOpcionLLamada();
			actualizarCacheDisa();
		}			
		if (NumeroPanel == AsistenteMultiway.PANEL_MENU_LOCUCION)
			saveLocuciones();
		// Precedence makes the condition forward-into-locutions or any move to the origin. The day
		// is written before the night, the night menu is renamed to the current shift name when
		// that name is free, and the inbound rules are re-sorted last. The method always allows
		// the change.
		if (porSiguiente && nuevoPanel == AsistenteMultiway.PANEL_MENU_LOCUCION || nuevoPanel == panelOrigen) {			
			RegEnrutEntrante emenu = new RegEnrutEntrante();
			if (validaOpcionLLamada(DIURNO)) {				
				boolean haymenu = updateReglaEntranteDiurno(emenu);
				if (haymenu) {
					RegMenuEntrante menu = Cons.d.listaDbMenuEntra.getElementoXNom("Menú Servicio diurno");
					if (menu != null)
						comandosBienvenida(menu, Global.getIDTipoAnonimo(), DIURNO, DISA_BASE_DIA, emenu);
				}
			}
			if (validaOpcionLLamada(NOCTURNO)) {			
				boolean haymenu = updateReglaEntranteNocturno(emenu);
				if (haymenu) {
					RegMenuEntrante menu = Cons.d.listaDbMenuEntra.getElementoXNom("Menú Servicio nocturno");
					if (menu == null)
						menu = Cons.d.listaDbMenuEntra.getElementoXNom("Menú Servicio continuo");
					if (menu != null) {
						if (!menu.getNombre().equals(getNombreMenuNocturnoContinuo()))
							if (Cons.d.listaDbMenuEntra.getElementoXNom(getNombreMenuNocturnoContinuo()) == null)
								menu.setNombre(getNombreMenuNocturnoContinuo());
						comandosBienvenida(menu, Global.getIDTipoAnonimo(), NOCTURNO, DISA_BASE_NOCHE, emenu);
					}
				}
			}
			PanelEnrutEntrante.ordenarReglasEntrantes();	
		}
		return true;
	}


	@Override
	public void ActualizarControles(int NumeroPanel) {
		// Attendance refreshes the enabling and then the second-shift captions; the locution panel
		// also refreshes the note and play buttons.
		switch (NumeroPanel) {
			case AsistenteMultiway.PANEL_ATENCION_LLAMADAS: 
				enableDiurno();
				enableNocturno();				
				ajustaNombreChkNocturno();
				break;
			case AsistenteMultiway.PANEL_MENU_LOCUCION: 
				enableLocDiurno();
				enableLocNocturno();
				ajustaNombreLocNocturno();
				updateNotaLoc();
				break;
		}
	}

	
}
