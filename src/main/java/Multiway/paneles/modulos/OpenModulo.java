/*
 * Opens the edit dialog for each module and group type and keeps module numbering in order. The
 * ...new methods pass position -10 to the matching ...pos method, where getTit turns it into the
 * next free number for the title. The ...edit methods look the record up by key and do nothing if
 * it is absent. Every dialog edits one of the shared lists that the getList accessors read from
 * Cons.d. reordenarModulosFXS and reordenarModulosVOIP rewrite the type names of those records as
 * consecutive numbers, and the VoIP one also reorders its list.
 */
package Multiway.paneles.modulos;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegGrupoRedExterna;
import Multiway.datos.RegGrupoRedInterna;
import Multiway.datos.RegModuloExterno;
import Multiway.datos.RegModuloFXO;
import Multiway.datos.RegModuloFXS;
import Multiway.datos.RegModuloGSM;
import Multiway.datos.RegModuloPortero;
import Multiway.datos.RegModuloVOIP;
import Multiway.datos.RegistroDB;
import Multiway.dialogos.DialogoEditarReg;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.grupos.CtrlEditGrupoExterno;
import Multiway.paneles.grupos.CtrlEditGrupoInterno;
import Multiway.paneles.grupos.CtrlEditTrunk;

import java.util.ArrayList;
import java.util.List;

public class OpenModulo {

	/**
	 * -10 is just a negative position; getTit treats any negative position as a new record and
	 * titles it with the list size plus one.
	 */
	public static void openDlgFXOnew(boolean verPlan,EventoDialogo ev) {
		openDlgFXOpos(-10,verPlan,ev);
	}
	public static void openDlgGSMnew(boolean verPlan,EventoDialogo ev) {
		openDlgGSMpos(-10,verPlan,ev);
	}
	public static void openDlgVOIPnew(boolean verPlan,EventoDialogo ev) {
		openDlgVOIPpos(-10,verPlan,ev);
	}
	public static void openDlgFXSnew(EventoDialogo ev) {
		openDlgFXSpos(-10,ev);
	}
	public static void openDlgFXSIntRemotoNew(EventoDialogo ev) {
		openDlgFXSIntRemotoPos(-10,ev);
	}
	public static void openDlgPORTnew(EventoDialogo ev) {
		openDlgPORTpos(-10,ev);
	}
	public static void openDlgBUSCnew(EventoDialogo ev) {
		openDlgBUSCpos(-10,ev);
	}
	public static void openDlgGrpEXTnew(EventoDialogo ev) {
		openDlgGrpEXTpos(-10,ev);
	}
	public static void openDlgGrpINTnew(EventoDialogo ev) {
		openDlgGrpINTpos(-10,ev);
	}
	public static void openDlgTRUNKnew(EventoDialogo ev) {
		openDlgTRUNKpos(-10,ev);
	}

	public static void openDlgFXOedit(RegModuloExterno reg,boolean verPlan,EventoDialogo ev) {
		// A key that is not in the list opens no dialog and never reaches ev.
		int pos = getListFXO().buscarXKey(reg.getKey());
		if (pos >= 0) openDlgFXOpos(pos,verPlan,ev);
	}
	public static void openDlgGSMedit(RegModuloExterno reg,boolean verPlan,EventoDialogo ev) {
		int pos = getListGSM().buscarXKey(reg.getKey());
		if (pos >= 0) openDlgGSMpos(pos,verPlan,ev);
	}
	public static void openDlgVOIPedit(RegModuloExterno reg,boolean verPlan,EventoDialogo ev) {
		int pos = getListVOIP().buscarXKey(reg.getKey());
		if (pos >= 0) openDlgVOIPpos(pos,verPlan,ev);
	}
	public static void openDlgFXSedit(RegModuloFXS reg,EventoDialogo ev) {
		int pos = getListFXS().buscarXKey(reg.getKey());
		if (pos >= 0) openDlgFXSpos(pos,ev);
	}
	public static void openDlgPORTedit(RegModuloPortero reg,EventoDialogo ev) {
		int pos = getListPORT().buscarXKey(reg.getKey());
		if (pos >= 0) openDlgPORTpos(pos,ev);
	}
	public static void openDlgBUSCedit(RegModuloPortero reg, EventoDialogo ev) {
		int pos = getListBUSC().buscarXKey(reg.getKey());
		if (pos >= 0) openDlgBUSCpos(pos,ev);
	}
	public static void openDlgGrpEXTedit(RegGrupoRedExterna reg,EventoDialogo ev) {
		int pos = getListGrupoEXT().buscarXKey(reg.getKey());
		if (pos >= 0) openDlgGrpEXTpos(pos,ev);
	}
	public static void openDlgGrpINTedit(RegGrupoRedInterna reg,EventoDialogo ev) {
		int pos = getListGrupoINT().buscarXKey(reg.getKey());
		if (pos >= 0) openDlgGrpINTpos(pos,ev);
	}
	public static void openDlgTRUNKedit(RegGrupoRedExterna reg,EventoDialogo ev) {
		// Trunks are stored in the external-group list, so the lookup uses the same list as the
		// group editor.
		int pos = getListGrupoEXT().buscarXKey(reg.getKey());
		if (pos >= 0) openDlgTRUNKpos(pos,ev);
	}

	public static void openDlgTRUNKedit(RegModuloVOIP reg, EventoDialogo ev) {
		// When the VoIP name yields no trunk name, fromVoipToTrunk returns a new group, which is
		// then looked up by its key like any other.
		RegGrupoRedExterna trunk = fromVoipToTrunk(reg);
		openDlgTRUNKedit(trunk,ev);
	}

	public static RegGrupoRedExterna fromVoipToTrunk(RegModuloVOIP rvoip) {
		String trkname= getTrunkNameFromVoip(rvoip.getNombre());
		RegGrupoRedExterna trunk;
		if (!trkname.isEmpty()) {
			// E.g. VoIP name 'VOIP_TRUNK12-3' gives '12', and the group searched for is
			// 'TRUNK_MOD12'.
			trkname = "TRUNK_MOD" + trkname;
			trunk = getListGrupoEXT().getElementoXNom(trkname);
		} else trunk = new RegGrupoRedExterna();
		return trunk;
	}
	
	public static String getTrunkNameFromVoip(String voipname) {
		String trkname="";
		if (voipname.startsWith("VOIP_TRUNK")) {
			// Strips the ten-character prefix, then a trailing dash with one or two characters
			// after it: '12-3' and '12-34' both become '12'. Names without the prefix give an
			// empty string.
			trkname=voipname.substring("TRUNK_VOIP".length());
			int n = trkname.length(); 
			if (n>2 && trkname.substring(n-2, n-1).equals("-"))
				trkname = trkname.substring(0, n-2);
			else if (n>2 && trkname.substring(n-3, n-2).equals("-"))
				trkname = trkname.substring(0, n-3);
		}
		return trkname;
	}

	public static void openDlgFXOpos(int pos,boolean verPlan,EventoDialogo ev) {
		String tit = getTit("módulo FXO",getListFXO(),pos);
		DialogoEditarReg<RegModuloFXO> dlg = new DialogoEditarReg<RegModuloFXO>(getListFXO(),new CtrlEditModuloFXO(verPlan,false),pos,null,tit,ev);
	}
	public static void openDlgGSMpos(int pos,boolean verPlan,EventoDialogo ev) {
		String tit = getTit("módulo GSM",getListGSM(),pos);
		DialogoEditarReg<RegModuloGSM> dlg = new DialogoEditarReg<RegModuloGSM>(getListGSM(),new CtrlEditModuloGSM(verPlan),pos,null,tit,ev);
	}
	public static void openDlgVOIPpos(int pos,boolean verPlan,EventoDialogo ev) {
		String tit = getTit("módulo VoIP",getListVOIP(),pos);
		DialogoEditarReg<RegModuloVOIP> dlg = new DialogoEditarReg<RegModuloVOIP>(getListVOIP(),new CtrlEditModuloVOIP(verPlan,false),pos,null,tit,ev);
	}
	public static void openDlgFXSpos(int pos,EventoDialogo ev) {
		String tit = "módulo FXS";
		// In the VoIP gateway view the same FXS list is titled as VoIP extensions.
		if (Cons.EsVistaGatewayVoip()) tit = "extensión VoIP - FXS";
		tit = getTit(tit,getListFXS(),pos);
		DialogoEditarReg<RegModuloFXS> dlg = new DialogoEditarReg<RegModuloFXS>(getListFXS(),new CtrlEditModuloFXS(false),pos,null,tit,ev);
	}
	public static void openDlgFXSIntRemotoPos(int pos,EventoDialogo ev) {
		String tit = "interno remoto - FXS";
		tit = getTit(tit,getListFXS(),pos);
		DialogoEditarReg<RegModuloFXS> dlg = new DialogoEditarReg<RegModuloFXS>(getListFXS(),new CtrlEditModuloFXS(true,false),pos,null,tit,ev);
	}
	public static void openDlgPORTpos(int pos,EventoDialogo ev) {
		String tit = "portero VoIP";
		tit = getTit(tit,getListPORT(),pos);
		DialogoEditarReg<RegModuloPortero> dlg = new DialogoEditarReg<RegModuloPortero>(getListPORT(),new CtrlEditModuloPortero(false,false),pos,null,tit,ev);
	}
	public static void openDlgBUSCpos(int pos,EventoDialogo ev) {
		String tit = "buscapersonas VoIP";
		tit = getTit(tit,getListBUSC(),pos);
		DialogoEditarReg<RegModuloPortero> dlg = new DialogoEditarReg<RegModuloPortero>(getListBUSC(),new CtrlEditModuloPortero(true,false),pos,null,tit,ev);
	}
	public static void openDlgGrpEXTpos(int pos,EventoDialogo ev) {
		DialogoEditarReg<RegGrupoRedExterna> dlg = new DialogoEditarReg<RegGrupoRedExterna>(getListGrupoEXT(),new CtrlEditGrupoExterno(),pos,null,"grupo de red externa",ev);
	}
	public static void openDlgGrpINTpos(int pos,EventoDialogo ev) {
		DialogoEditarReg<RegGrupoRedInterna> dlg = new DialogoEditarReg<RegGrupoRedInterna>(getListGrupoINT(),new CtrlEditGrupoInterno(),pos,null,"grupo de red interna",ev);
	}
	public static void openDlgTRUNKpos(int pos,EventoDialogo ev) {
		DialogoEditarReg<RegGrupoRedExterna> dlg = new DialogoEditarReg<RegGrupoRedExterna>(getListGrupoEXT(),new CtrlEditTrunk(),pos,null,"trunk VoIP",ev);
	}
	
	private static String getTit(String tit, ListaRegDB<? extends RegistroDB> lst, int pos) {
		// E.g. a new record in a list of 3 gives 'módulo FXO4'; position 2 gives 'módulo FXO3'.
		if (pos<0) return tit+(lst.getTamanio()+1); else return tit+(pos+1);
	}
	
	/**
	 * These accessors return the live lists on Cons.d, so edits and reordering act on the shared
	 * data.
	 */
	public static ListaRegDB<RegModuloFXO> getListFXO() {
		return Cons.d.modulosExternos.modFXO;
	}

	public static ListaRegDB<RegModuloGSM> getListGSM() {
		return Cons.d.modulosExternos.modGSM;
	}

	public static ListaRegDB<RegModuloVOIP> getListVOIP() {
		return Cons.d.modulosExternos.modVOIP;
	}

	public static ListaRegDB<RegModuloFXS> getListFXS() {
		return Cons.d.modulosInternos.modFXS;
	}
	
	public static ListaRegDB<RegModuloPortero> getListPORT() {
		return Cons.d.modulosInternos.modPORT;
	}

	public static ListaRegDB<RegModuloPortero> getListBUSC() {
		return Cons.d.modulosInternos.modBUSC;
	}

	public static ListaRegDB<RegGrupoRedExterna> getListGrupoEXT() {
		return Cons.d.listaDbGrupoExterno;
	}

	public static ListaRegDB<RegGrupoRedInterna> getListGrupoINT() {
		return Cons.d.listaDbGrupoInterno;
	}

	
	
	public static void reordenarModulosFXS() {
		try {
			int contadorFXS = 1;
			// Numbers follow iteration order, so the first record becomes FXS1; an exception is
			// reported after the earlier records have already been renamed.
			for(RegModuloFXS modInt : getListFXS()) {
				modInt.setTipo("FXS"+(contadorFXS++));
			}
		} catch(Exception error) {
			Cons.WExcepcion("Se produjo un error inesperado en la aplicación",error);
		}
	}	
	
	public static void reordenarModulosVOIP() {
		// Outside the gateway view nothing is renumbered and no change is notified.
		if (!Cons.EsVistaGatewayVoip()) return;
		int nvoip = getListVOIP().getTamanio();
		if (nvoip>0) {
			int idv[]=new int[nvoip];
			int cant=0;
			try {
				int contadorVOIP = 1;
				List<RegModuloVOIP> lstVOIP = new ArrayList<RegModuloVOIP>();
				// A snapshot is taken before clearing so the records can be re-added in the new
				// order.
				for(RegModuloVOIP modV : getListVOIP()) lstVOIP.add(modV);
				getListVOIP().clear();
				// buscar los que hay que linkear a un fxs
				for(RegModuloFXS modInt : getListFXS()) {
					if (modInt.ID_Extension_VOIP>0) {
						for(RegModuloVOIP rv : lstVOIP) {
							if (rv.getKey()==modInt.ID_Extension_VOIP) {
								idv[cant++]=modInt.ID_Extension_VOIP;
								rv.setTipo("VOIP"+(contadorVOIP++));
								getListVOIP().agregarSinControl(rv);
								break;
							}
						}
					}
				}
				// buscar los que hay que linkear a un grupo trunk
				for(RegGrupoRedExterna trunk : getListGrupoEXT()) {
					if (trunk.getNombre().startsWith("TRUNK_VOIP")) {
						for(int i=0; i<trunk.ID_Modulos_Red_Externa.size(); i++) {
							int id = trunk.ID_Modulos_Red_Externa.get(i);
							if (id>0) {
								for(RegModuloVOIP rv : lstVOIP) {
									if (rv.getKey()==id) {
										idv[cant++]=id;
										rv.setTipo("VOIP"+(contadorVOIP++));
										getListVOIP().agregarSinControl(rv);
										break;
									}
								}
							}
						}
					}
				}
				// por ultimo los no linkeados
				for(RegModuloVOIP modInt : lstVOIP) {
					boolean linkeadoAfxs=false;
					int id = modInt.getKey(); 
					for(int i=0; i<cant; i++)
						if (idv[i]==id) {
							linkeadoAfxs=true;
							break;
						}	
					if (!linkeadoAfxs) {
						modInt.setTipo("VOIP"+(contadorVOIP++));
						getListVOIP().agregarSinControl(modInt);
					}
				}
				lstVOIP.clear();
			} catch(Exception error) {
				Cons.WExcepcion("Se produjo un error inesperado en la aplicación",error);
			}
		}
		// Runs in the gateway view even when the list was empty.
		getListVOIP().notificarCambio();
	}
	
	
	
}
