/*
 * Repairs the shared configuration held in Cons.d in place, so every reference points at an
 * existing record and every text field holds only the characters its use allows. Verificar_Datos
 * is the single entry point and runs every step in sequence. It filters strings through
 * ajustarCharsValidos (keep listed characters) or EliminarJAMAS (drop forbidden ones), and resets
 * references to missing records to 0. It also creates the built-in catch-all groups and time bands
 * when Global reports no ID for them, and pins them to fixed positions. Modules are cleaned first,
 * then the groups built from them, then the rules that point at modules and groups.
 */
package Multiway.config;

import Multiway.Cons;
import Multiway.Global;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegBandaHoraria;
import Multiway.datos.RegBloqueo;
import Multiway.datos.RegCarrier;
import Multiway.datos.RegColadeEspera;
import Multiway.datos.RegComandoMenuEntrante;
import Multiway.datos.RegConjuntoDeCarriers;
import Multiway.datos.RegCostoItemsPlan;
import Multiway.datos.RegDestinoCarrier;
import Multiway.datos.RegEnrutEntrante;
import Multiway.datos.RegEnrutVOIPSaliente;
import Multiway.datos.RegGrupoRedExterna;
import Multiway.datos.RegGrupoRedInterna;
import Multiway.datos.RegItemBandaHoraria;
import Multiway.datos.RegLocucionAyudaMenu;
import Multiway.datos.RegMenuEntrante;
import Multiway.datos.RegMenuSaliente;
import Multiway.datos.RegModuloExterno;
import Multiway.datos.RegModuloFXO;
import Multiway.datos.RegModuloFXS;
import Multiway.datos.RegModuloGSM;
import Multiway.datos.RegModuloPortero;
import Multiway.datos.RegModuloVOIP;
import Multiway.datos.RegPBXremota;
import Multiway.datos.RegPlan;
import Multiway.datos.RegReglaDiscadoSaliente;
import Multiway.datos.RegSelecModuloSalida;
import Multiway.datos.RegTipoLlamada;
import Multiway.datos.RegUsuario;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The class has no instance fields; every method reads or writes the shared Cons.d configuration,
 * so any instance behaves the same.
 */
public class Verificador {

	/**
	 * Allowed-character sets for ajustarCharsValidos: only the characters listed survive, in the
	 * input's order.
	 */
	public static final String CTRL_PBX = "0123456789*#~F!";
	public static final String NUM_DIAL = "0123456789*#~"; 
	/**
	 * The inverse kind of set: EliminarJAMAS removes these characters wherever they appear, and is
	 * used on free text such as names, descriptions and addresses.
	 */
	public static final String JAMAS = "<>,%&";
	public static final String NUM_TEL = "0123456789*#";
	public static final String DIGITOS = "0123456789"; 
	public static final String PATRON = "0123456789*#|-XZN?[]!";
	public static final String DIGITOSYPUNTO = "0123456789.";
	public static final String MACADDRESS = "0123456789ABCDEFabcdef";

	/**
	 * Builds the result by scanning Datos once and appending each character found in
	 * Caracteres_Permitidos. For example "12-3a#" with DIGITOS gives "123". Null or empty Datos
	 * returns "". A null Caracteres_Permitidos throws inside the try, which is logged and returns
	 * null.
	 */
	public static String ajustarCharsValidos(String Datos, String Caracteres_Permitidos) {
		StringBuffer aux = null;
		try {
			aux = new StringBuffer();
			if (Datos == null) return "";
			if (Datos.length() == 0) return ""; 
			for (int i = 0; i < Datos.length(); i++) {
				// The break stops at the first match, so a character listed twice in the allowed
				// set is still appended only once.
				for (int j = 0; j < Caracteres_Permitidos.length(); j++) {
					if (Datos.charAt(i) == Caracteres_Permitidos.charAt(j)) {
						aux.append(Datos.charAt(i));
						break;
					}
				}
			}
			return aux.toString();
		} catch (Exception error) {
			Cons.WExcepcion("Error al ajustar un valor antes de grabarlo", error);
			return null;
		}
	}

	// Quita de Datos los caracteres que nunca se deben grabar (JAMAS)
	private String EliminarJAMAS(String Datos) {
		// Same null and empty handling as ajustarCharsValidos. For example "Ana <jefe>, 50%"
		// becomes "Ana jefe 50".
		StringBuffer aux = null;
		try {
			aux = new StringBuffer();
			if (Datos == null) return "";
			if (Datos.length() == 0) return ""; 
			for (int i = 0; i < Datos.length(); i++) {
				if (JAMAS.indexOf(Datos.charAt(i)) < 0) {
					aux.append(Datos.charAt(i));
				}
			}
			return aux.toString();
		} catch (Exception error) {
			Cons.WExcepcion("Error al ajustar un valor antes de grabarlo", error);
			return null;
		}
	}

	/**
	 * Returns msgname only when it equals an entry of Cons.d.archivosVoz, otherwise "", so a
	 * reference to a voice file that is not listed is cleared. A null msgname also yields "".
	 */
	private String ValidaMsgDeVoz(String msgname) {
		for (String nombre : Cons.d.archivosVoz) {
			if (nombre.equals(msgname)) return msgname;
		}
		return "";
	}

	/**
	 * One try wraps every step, so an exception anywhere is logged and all later steps are
	 * skipped, while fixes already made stay applied.
	 */
	public void Verificar_Datos() {
		try {
			// Voice-mail and waiting-queue messages are blanked when their file is not in
			// archivosVoz.
			ConfigLocucionesVM mvoz = Cons.d.mensajedeVoz;
			mvoz.archivoVoz1 = ValidaMsgDeVoz(mvoz.archivoVoz1);
			mvoz.archivoVoz2 = ValidaMsgDeVoz(mvoz.archivoVoz2);
			mvoz.archivoVoz3 = ValidaMsgDeVoz(mvoz.archivoVoz3);
			mvoz.archivoVoz4 = ValidaMsgDeVoz(mvoz.archivoVoz4);
			mvoz.archivoVoz5 = ValidaMsgDeVoz(mvoz.archivoVoz5);
			mvoz.archivoVoz6 = ValidaMsgDeVoz(mvoz.archivoVoz6);
			RegColadeEspera cola = Cons.d.colaEspera;
			cola.ocupado = ValidaMsgDeVoz(cola.ocupado);
			cola.espera = ValidaMsgDeVoz(cola.espera);
			cola.cortar = ValidaMsgDeVoz(cola.cortar);
			cola.comunico = ValidaMsgDeVoz(cola.comunico);
			// Only values up to 2 are accepted for these two modes; anything larger falls back to
			// 0.
			if (Cons.d.modoInicialRuteoSaliente > 2) Cons.d.modoInicialRuteoSaliente = 0;
			if (Cons.d.modoFinDiscado > 2) Cons.d.modoFinDiscado = 0;
			// mredex is a merged copy built by getModulosExternos, so deleting modules from the
			// FXO, GSM and VOIP lists inside this loop does not disturb the iteration.
			ListaRegDB<RegModuloExterno> mredex = getModulosExternos();
			ListaRegDB<RegModuloFXS> mredin = Cons.d.modulosInternos.modFXS;
			ListaRegDB<RegModuloPortero> mport = Cons.d.modulosInternos.modPORT;
			ListaRegDB<RegModuloPortero> mbusc = Cons.d.modulosInternos.modBUSC;
			ListaRegDB<RegGrupoRedExterna> grpext = Cons.d.listaDbGrupoExterno;
			ListaRegDB<RegGrupoRedInterna> grpin = Cons.d.listaDbGrupoInterno;
			ListaRegDB<RegTipoLlamada> cat = Cons.d.listaDbTipoLlamada;
			ListaRegDB<RegPlan> plan = Cons.d.listaDbPlanes;
			ListaRegDB<RegReglaDiscadoSaliente> regsal = Cons.d.listaDbReglasAutom;
			ListaRegDB<RegReglaDiscadoSaliente> comsal = Cons.d.listaDbCmdEspeciales;
			ListaRegDB<RegBandaHoraria> bandas = Cons.d.listaDbBandaHoraria;
			ListaRegDB<RegMenuEntrante> menudef = Cons.d.listaDbMenuEntra;
			for (RegModuloExterno ext : mredex){
				// Modules whose type starts with none of FXO, GSM or VOIP are deleted. The rest
				// get type plus key as a name when blank (type "GSM", key 4 gives "GSM4") and then
				// lose any JAMAS characters.
				if (! (ext.getTipo().startsWith("FXO") || ext.getTipo().startsWith("GSM") || ext.getTipo().startsWith("VOIP"))){
					quitarModuloExterno(ext);
				}else{
					if (ext.getNombre().length() <= 0) ext.setNombre(ext.getTipo() + ext.getKey());
					ext.setNombre(EliminarJAMAS(ext.getNombre()));
					// Habilitado accepts exactly four values; anything else, including a typo in
					// case, becomes "SI".
					if ( ! ext.getHabilitado().equals("SI") && 
						 ! ext.getHabilitado().equals("NO") && 
						 ! ext.getHabilitado().equals("Entrante") &&
						 ! ext.getHabilitado().equals("Interno de PBX") )ext.setHabilitado("SI");
					// A plan reference that no plan key matches is reset to 0, the value this
					// method uses for a reference that points nowhere.
					if (plan.buscarXKey(ext.getID_Plan_Contratado()) < 0) ext.setID_Plan_Contratado(0);
				}
			}
			// Rebuilt after the deletions, so later lookups and the catch-all groups only see
			// surviving external modules.
			mredex = getModulosExternos();
			// Walks a copy of the FXS list because borrar removes from the list being iterated.
			for(RegModuloFXS m : new ArrayList<RegModuloFXS>(mredin.getListado())){
				if (! m.getTipo().startsWith("FXS")){
					mredin.borrar(mredin.buscarXKey(m.getKey()));
				}else{
					if (m.getNombre().length() <= 0) m.setNombre(m.getTipo() + m.getKey());
					// Category, direct-transfer module, basic-transfer module and basic-transfer
					// group references are each reset to 0 when not found.
					if (cat.buscarXKey(m.getID_Categoria_de_Inicio()) < 0) m.setID_Categoria_de_Inicio(0);
					if (getModulosExternos().buscarXKey(m.getID_Modulo_de_Red_Externa_transf_directa()) < 0)
						m.setID_Modulo_de_Red_Externa_transf_directa(0);
					if (getModulosExternos().buscarXKey(m.getID_Modulo_de_Red_Externa_transf_basica()) < 0)
						m.setID_Modulo_de_Red_Externa_transf_basica(0);
					if (Cons.d.listaDbGrupoExterno.buscarXKey(m.getID_Grupo_de_Red_Externa_transf_basica()) < 0)
						m.setID_Grupo_de_Red_Externa_transf_basica(0);
				}
			} 
			// Doorphone records and BUSC records get the same treatment as FXS: wrong type prefix
			// deletes, blank name gets type plus key.
			for (RegModuloPortero m : new ArrayList<RegModuloPortero>(mport.getListado())) {
				if (! m.getTipo().startsWith("PORT")){
					mport.borrar(mport.buscarXKey(m.getKey()));
				}else{
					if (m.getNombre().length() <= 0) m.setNombre(m.getTipo() + m.getKey());
				}
			} 
			for (RegModuloPortero p : new ArrayList<RegModuloPortero>(mbusc.getListado())) {
				if (!p.getTipo().startsWith("BUSC")){
					mbusc.borrar(mbusc.buscarXKey(p.getKey()));
				}else{
					if (p.getNombre().length() <= 0) p.setNombre(p.getTipo() + p.getKey());
				}
			}	
			// Plan names default to "Plan " plus key (key 3 gives "Plan 3") and lose JAMAS
			// characters.
			for (RegPlan p : plan ) {
				if (p.getNombre().equals("")) p.setNombre("Plan " + p.getKey());
				p.setNombre(EliminarJAMAS(p.getNombre()));
				// Each cost item loses an unknown time band. Its pulse counts keep digits only and
				// its pulse value keeps digits and points, so "1,50" becomes "150".
				for (RegCostoItemsPlan x : p.costoPlan) {
					if (Cons.d.listaDbBandaHoraria.buscarXKey(x.ID_Banda_Horaria) == -1) x.ID_Banda_Horaria = 0;
					x.Pulsos_Cada = ajustarCharsValidos(x.Pulsos_Cada, DIGITOS);
					x.Pulsos_Minimos_por_Llamada = ajustarCharsValidos(x.Pulsos_Minimos_por_Llamada, DIGITOS);
					x.Valor_del_Pulso = ajustarCharsValidos(x.Valor_del_Pulso, DIGITOSYPUNTO);
				}
			}
			// When Global reports no ID (0 or less) for the all-externals group, a new group
			// listing every surviving external module is added. An existing group is not refilled
			// here, only pruned by the loop below.
			if (Global.getIDCualquierExterno()<=0) {
				RegGrupoRedExterna grpExtAux = new RegGrupoRedExterna();
				grpExtAux.setNombre("Cualquier Modulo Externo");
				grpExtAux.ID_Modulos_Red_Externa.clear();
				for (RegModuloExterno modExt : mredex){
					grpExtAux.ID_Modulos_Red_Externa.add(modExt.getKey()); 
				}	
				grpext.agregar(grpExtAux);
			}
			// The FXO, GSM and VOIP catch-all groups are built the same way but filter the modules
			// by type prefix.
			if (Global.getIDCualquierFXO()<=0) {
				RegGrupoRedExterna grpExtAux = new RegGrupoRedExterna();
				grpExtAux.setNombre("Cualquier Modulo FXO");
				grpExtAux.ID_Modulos_Red_Externa.clear();
				for (RegModuloExterno modExt : mredex){
					if (modExt.getTipo().startsWith("FXO")) grpExtAux.ID_Modulos_Red_Externa.add(modExt.getKey());
				}	
				grpext.agregar(grpExtAux);
			}
			if (Global.getIDCualquierGSM()<=0) {
				RegGrupoRedExterna grpExtAux = new RegGrupoRedExterna();
				grpExtAux.setNombre("Cualquier Modulo GSM");
				grpExtAux.ID_Modulos_Red_Externa.clear();
				for (RegModuloExterno modExt : mredex){
					if (modExt.getTipo().startsWith("GSM")) grpExtAux.ID_Modulos_Red_Externa.add(modExt.getKey());
				}	
				grpext.agregar(grpExtAux);
			}
			if (Global.getIDCualquierVOIP()<=0) {
				RegGrupoRedExterna grpExtAux = new RegGrupoRedExterna();
				grpExtAux.setNombre("Cualquier Modulo VOIP");
				grpExtAux.ID_Modulos_Red_Externa.clear();
				for (RegModuloExterno modExt : mredex){
					if (modExt.getTipo().startsWith("VOIP")) grpExtAux.ID_Modulos_Red_Externa.add(modExt.getKey());
				}	
				grpext.agregar(grpExtAux);
			}
			// A null group name becomes "Grupo " plus key. Member IDs that no longer match a
			// module are removed, walking backwards so removeElementAt does not shift entries
			// still to be checked.
			for(RegGrupoRedExterna grupoExt : grpext){
				if (grupoExt.getNombre() == null ) grupoExt.setNombre("Grupo " + grupoExt.getKey());
				// Quita del grupo los modulos que ya no existen
				for (int p = grupoExt.ID_Modulos_Red_Externa.size()-1; p >= 0; p--) {
					int id = grupoExt.ID_Modulos_Red_Externa.get(p);
					if ( mredex.getElementoXid(id) == null ) grupoExt.ID_Modulos_Red_Externa.removeElementAt(p);
				}
			}
			// Pins the four catch-all groups to positions 0 to 3 in the order all, FXO, GSM, VOIP;
			// Global is queried again here, after the groups may have been added.
			grpext.posicionarID(Global.getIDCualquierExterno(), 0);
			grpext.posicionarID(Global.getIDCualquierFXO(), 1);
			grpext.posicionarID(Global.getIDCualquierGSM(), 2);
			grpext.posicionarID(Global.getIDCualquierVOIP(), 3);
			
			RegGrupoRedInterna grpInAux = null;
			// In both branches the FXS catch-all group ends up listing every remaining FXS module:
			// a new group is created when Global has no ID, otherwise the group is found by its
			// name and refilled.
			if (Global.getIDCualquierFXS()<=0) {
				grpInAux = new RegGrupoRedInterna();
				grpInAux.setNombre("Cualquier Modulo FXS");
				grpInAux.ID_Modulos_Red_Interna.clear();
				for (RegModuloFXS modInt : mredin){
					grpInAux.ID_Modulos_Red_Interna.add(modInt.getKey()); 
				}	
				grpin.agregar(grpInAux);
			} else {
				grpInAux = grpin.getElementoXNom("Cualquier Modulo FXS");
				grpInAux.ID_Modulos_Red_Interna.clear();
				for (RegModuloFXS modExt : mredin){
					grpInAux.ID_Modulos_Red_Interna.add(modExt.getKey()); 
				}
			}	
			
			// Internal groups are named and pruned against the FXS list just like external groups.
			for(RegGrupoRedInterna grupoInt : grpin){
				if (grupoInt.getNombre() == null ) grupoInt.setNombre("Grupo " + grupoInt.getKey());
				for (int p = grupoInt.ID_Modulos_Red_Interna.size()-1; p >= 0; p--) {
					int id = grupoInt.ID_Modulos_Red_Interna.get(p);
					if ( mredin.getElementoXid(id) == null ) grupoInt.ID_Modulos_Red_Interna.removeElementAt(p);
				}
			}	
			grpin.posicionarID(Global.getIDCualquierFXS(),0);
			
			// Category names lose JAMAS characters, then the three built-in categories are pinned
			// to positions 0, 1 and 2.
			for(RegTipoLlamada Cat : cat){
				Cat.setNombre(EliminarJAMAS(Cat.getNombre()));
			}	
			
			cat.posicionarID(Global.getIDTipoUsuario(), 0);
			cat.posicionarID(Global.getIDTipoGateway(), 1);
			cat.posicionarID(Global.getIDTipoAnonimo(), 2);
			// Every category gets the outgoing-menu timeout command ID appended, so that command
			// is allowed for all categories; the contains check keeps it from being added twice.
			int idTimeout = Global.getIDTimeoutMenuSale();
			int i;
			for(i = 0; i < cat.getTamanio(); i++){
				if (!cat.getElemento(i).ID_Comandos_Menu_Saliente.contains(idTimeout)) cat.getElemento(i).ID_Comandos_Menu_Saliente.add(idTimeout);
			}
			// El comando "{ time out }" no se ajusta
			for (RegMenuSaliente menu : Cons.d.listaDbCmdMenuSale) {
				if (!menu.Discado.equals("{ time out }")) {
					menu.setNombre (ajustarCharsValidos(menu.Discado, PATRON));
					menu.Discado = ajustarCharsValidos(menu.Discado, PATRON);
					menu.Valor = EliminarJAMAS(menu.Valor);
					if (!Cons.d.archivosVoz.contains(menu.mensaje)) menu.mensaje = "";
				}
				menu.meArmoMiCategoria();
			}
			// Prohibited and permitted dialling lists keep only PATRON characters in their names.
			for (RegBloqueo disc : Cons.d.listaDbBloqueoProhib.getListado()) {
				disc.setNombre(ajustarCharsValidos(disc.getNombre(), PATRON));
			}
			for (RegBloqueo dis : Cons.d.listaDbBloqueoPermit.getListado()) {
				dis.setNombre(ajustarCharsValidos(dis.getNombre(), PATRON));
			}
			// Special commands and automatic rules have their dial pattern filtered before
			// meArmoMiCategoria runs on them.
			for (RegReglaDiscadoSaliente regla : comsal) {
				regla.discado = ajustarCharsValidos(regla.discado, PATRON);
				regla.meArmoMiCategoria();
			}
			for (RegReglaDiscadoSaliente regla : regsal) {
				regla.discado = ajustarCharsValidos(regla.discado, PATRON);
				regla.descripcion = EliminarJAMAS(regla.descripcion);
				regla.meArmoMiCategoria();
				// Each output option drops a nonzero unknown time band. ID_Red_Externa is kept
				// when it matches either a module key or a group key, since it may name either;
				// this check runs after the catch-all groups exist, so references to them survive.
				for (RegSelecModuloSalida sel : regla.opcionesDeSalida) {
					if (sel.ID_Banda_Horaria != 0)
						if (bandas.buscarXKey(sel.ID_Banda_Horaria) < 0) sel.ID_Banda_Horaria = 0;
					if (sel.ID_Red_Externa != 0) {
						if ( mredex.buscarXKey(sel.ID_Red_Externa)<0 && grpext.buscarXKey(sel.ID_Red_Externa)<0 ){
							sel.ID_Red_Externa = 0;
						}
					}
					sel.Descripcion = EliminarJAMAS(sel.Descripcion);
					sel.Discado = EliminarJAMAS(sel.Discado);
					sel.Valor = EliminarJAMAS(sel.Valor);
				}
			}	
			// A remote PBX gets "PBX remota " plus key as its name only when the name is null; an
			// empty name is kept. Numeric fields keep digits, and dialled fields keep their dial
			// sets.
			for (RegPBXremota pbx : Cons.d.listaDbPBXremota.getListado()){
				if (pbx.getNombre() == null) pbx.setNombre("PBX remota " + pbx.getKey());
				pbx.setNombre(EliminarJAMAS(pbx.getNombre()));
				pbx.cmdTomaLineaRemota = ajustarCharsValidos(pbx.cmdTomaLineaRemota, NUM_TEL);
				pbx.Numero_de_Internos = ajustarCharsValidos(pbx.Numero_de_Internos, DIGITOS);
				pbx.Primer_Interno_en_la_PBX = ajustarCharsValidos(pbx.Primer_Interno_en_la_PBX, DIGITOS);
				pbx.Numerar_Localmente_desde = ajustarCharsValidos(pbx.Numerar_Localmente_desde, DIGITOS);			
				pbx.Direccion_SIP = EliminarJAMAS(pbx.Direccion_SIP);
				pbx.Numero_de_GSM = ajustarCharsValidos(pbx.Numero_de_GSM, "0123456789*#");
				pbx.Numero_de_Linea_Fija = ajustarCharsValidos(pbx.Numero_de_Linea_Fija, "0123456789*#");
				pbx.posfijoDISA = ajustarCharsValidos(pbx.posfijoDISA, NUM_DIAL);
				pbx.prefijoDISA = ajustarCharsValidos(pbx.prefijoDISA, NUM_DIAL);
			}
			Cons.d.multiwayLocal.Prefijo_DDN = ajustarCharsValidos(Cons.d.multiwayLocal.Prefijo_DDN, DIGITOS);
			// For an FXO-type carrier the number keeps phone characters only; other types just
			// lose JAMAS characters. Access methods other than the three listed become "Reconoce
			// Caller ID".
			for (RegCarrier carr : Cons.d.listaDbCarriers) {
				if (carr.getNombre() == null) carr.setNombre("Carrier " + carr.getKey()); 
				if (carr.getTipo_de_destino() == RegCarrier.CARRIER_TIPO_FXO) {
					carr.setNumero(ajustarCharsValidos(carr.getNumero(), NUM_TEL));
				} else {
					carr.setNumero(EliminarJAMAS(carr.getNumero()));
				}
				if ( ! carr.getMetodos().equals("Requiere PIN") && 
						! carr.getMetodos().equals("Esperar prompt de voz + clave") && 
							! carr.getMetodos().equals("Reconoce Caller ID") ) 
									carr.setMetodos("Reconoce Caller ID");
				carr.setClave(ajustarCharsValidos(carr.getClave(), NUM_DIAL));
				// Destination numbers keep PATRON characters and costs keep digits and points.
				for (RegDestinoCarrier des : carr.getDestinos().getListado()) {
					des.setNumero(ajustarCharsValidos(des.getNumero(), PATRON));
					des.setNumero(EliminarJAMAS(des.getNumero()));
					des.setCosto_x_Pulso(ajustarCharsValidos(des.getCosto_x_Pulso(), DIGITOSYPUNTO));
				}
			}
			for (RegConjuntoDeCarriers carsel : Cons.d.listaDbConjuntoCarr.getListado()) {
				if (carsel.getNombre() == null) carsel.setNombre("Conjunto de carrier " + carsel.getKey());
				carsel.setNombre(EliminarJAMAS(carsel.getNombre()));
				// Seleccion accepts only 0 or 1; other values become 0.
				if (carsel.Seleccion != 0 && carsel.Seleccion != 1) carsel.Seleccion = 0;
				// Quita los carriers que ya no existen
				for (int j = 0; j < carsel.ID_Carriers.size(); ) {
					boolean flag = false;
					for (RegCarrier carr : Cons.d.listaDbCarriers.getListado()) {
						if (carsel.ID_Carriers.elementAt(j) == carr.getKey()) {
							flag = true;
							break;
						}
					}
					if (!flag) {
						carsel.ID_Carriers.remove(j);	
					}else{
						j++;
					}
				}
			}
			// Outbound VOIP routes keep free text minus JAMAS characters, while the name keeps
			// only PATRON characters.
			for (RegEnrutVOIPSaliente dom : Cons.d.listaDbEnrutVOIPSale.getListado()) {
				dom.ajusteManual = EliminarJAMAS(dom.ajusteManual);
				dom.dominio = EliminarJAMAS(dom.dominio);
				dom.setNombre(ajustarCharsValidos(dom.getNombre(), PATRON));
			}
			// Incoming routes reset unknown band, category and menu references to 0, and keep
			// digits in the ring count and the wait time. An Opcion outside ID_MIN..ID_MAX becomes
			// IDFXS_PBX, and the menu option must lie in 0 to 2.
			for (RegEnrutEntrante rutent : Cons.d.listaDbEnrutEntra.getListado()) {
				if (rutent.getNombre() == null ) rutent.setNombre("Llamada entrante " + rutent.getKey());
				rutent.setNombre(EliminarJAMAS(rutent.getNombre()));
				if( bandas.buscarXKey(rutent.ID_Banda_Horaria) == -1 ) rutent.ID_Banda_Horaria = 0;
				rutent.N_Rings = ajustarCharsValidos(rutent.N_Rings, DIGITOS);
				rutent.CID = ajustarCharsValidos(rutent.CID, PATRON);
				if ( cat.buscarXKey(rutent.ID_Categoria) == -1 ) rutent.ID_Categoria = 0;
				if ( rutent.Opcion < RegEnrutEntrante.ID_MIN || rutent.Opcion > RegEnrutEntrante.ID_MAX ) rutent.Opcion = RegEnrutEntrante.IDFXS_PBX;
				if ( menudef.buscarXKey(rutent.ID_Menu_Entrante) < 0 ) rutent.ID_Menu_Entrante = 0;
				if ( rutent.Opcion_Menu_Entrante < 0 || rutent.Opcion_Menu_Entrante > 2 ) rutent.Opcion_Menu_Entrante = 0;
				rutent.Espera_Maxima = ajustarCharsValidos(rutent.Espera_Maxima ,DIGITOS);
				// Options above IDFXS_PBX other than IDFXS_TELEF route outward. IDA_VOIP,
				// IDTOMARINT and IDCTRLINT keep module and group if found among external modules
				// and groups. The other outward options clear module, group and DISA dial string.
				if (rutent.Opcion > RegEnrutEntrante.IDFXS_PBX && rutent.Opcion != RegEnrutEntrante.IDFXS_TELEF) {
					if (rutent.Opcion == RegEnrutEntrante.IDA_VOIP || rutent.Opcion == RegEnrutEntrante.IDTOMARINT || rutent.Opcion == RegEnrutEntrante.IDCTRLINT ) {
						if ( mredex.buscarXKey(rutent.ID_modulo_salida) < 0 ) rutent.ID_modulo_salida = 0;
						if ( grpext.buscarXKey(rutent.ID_grupo_salida) < 0 ) rutent.ID_grupo_salida = 0;
					} else {
						rutent.ID_modulo_salida = 0;
						rutent.ID_grupo_salida = 0;
						rutent.dial_DISA = "";
					}
				}else{
					// The remaining options target internal modules, so module and group are
					// checked against the FXS list and the internal groups, and the DISA dial
					// string keeps dial characters.
					if ( mredin.buscarXKey(rutent.ID_modulo_salida) < 0 ) rutent.ID_modulo_salida = 0;
					if ( grpin.buscarXKey(rutent.ID_grupo_salida) < 0 ) rutent.ID_grupo_salida = 0;
					rutent.dial_DISA = ajustarCharsValidos(rutent.dial_DISA, NUM_DIAL);
				}
			}
			// Queue times keep digits only, and an empty result becomes "0".
			cola.timeAvisos = ajustarCharsValidos(cola.timeAvisos, DIGITOS);
			if(cola.timeAvisos.equals("")) cola.timeAvisos = "0";
			cola.maxTime = ajustarCharsValidos(cola.maxTime, DIGITOS);
			if(cola.maxTime.equals("")) cola.maxTime = "0";
			// In each incoming menu, help messages lose unknown categories. Commands other than
			// the timeout and Fax ones have name and Discado rebuilt from the filtered Discado,
			// and their category list is reduced to existing categories.
			for (RegMenuEntrante mdef : menudef) {
				for (RegLocucionAyudaMenu mensaje : mdef.locucionesDelMenu) {
					if (cat.buscarXKey(mensaje.getId_Categoria()) < 0) mensaje.setId_Categoria(0);
				}
				for (RegComandoMenuEntrante cme : mdef.comandosDelMenu) {
					if (!cme.Discado.equals("{ time out }") && !cme.Discado.equals("{ Fax }")) {
						cme.setNombre(ajustarCharsValidos(cme.Discado, PATRON));
						cme.Discado = ajustarCharsValidos(cme.Discado, PATRON);
					}
					cme.ID_Categorias= validarKeysCategorias(cme.ID_Categorias);
				}
			}
			for (RegBandaHoraria BanHor : Cons.d.listaDbBandaHoraria.getListado()) {
				BanHor.setNombre(EliminarJAMAS(BanHor.getNombre()));
			}
			// The always band sets 0:00 to 23:59 on week elements 0 to 7. The day band sets
			// 09:00-13:00 and 14:00-18:00 on elements 0 to 4. The reduced band sets 0:00-7:59 and
			// 22:00-23:59 on elements 0 to 4 and full days on 5 to 7. Elements not set keep what
			// initSemana gave them.
			RegBandaHoraria banda = null;
			if (Global.getIDBandaSiempre()<=0) {
				banda = new RegBandaHoraria();
				banda.setNombre("En cualquier momento");
				banda.initSemana();
				setDiaBanda24Hs(banda.semana.getElemento(0));
				setDiaBanda24Hs(banda.semana.getElemento(1));
				setDiaBanda24Hs(banda.semana.getElemento(2));
				setDiaBanda24Hs(banda.semana.getElemento(3));
				setDiaBanda24Hs(banda.semana.getElemento(4));
				setDiaBanda24Hs(banda.semana.getElemento(5));
				setDiaBanda24Hs(banda.semana.getElemento(6));
				setDiaBanda24Hs(banda.semana.getElemento(7));
				bandas.agregar(banda);
			}

			if (Global.getIDBandaDiurno()<=0) {
				banda = new RegBandaHoraria();
				banda.setNombre("Horario diurno");
				banda.initSemana();
				setDiaBandaDiurno(banda.semana.getElemento(0));
				setDiaBandaDiurno(banda.semana.getElemento(1));
				setDiaBandaDiurno(banda.semana.getElemento(2));
				setDiaBandaDiurno(banda.semana.getElemento(3));
				setDiaBandaDiurno(banda.semana.getElemento(4));
				bandas.agregar(banda);
			}

			if (Global.getIDBandaReducida()<=0) {
				banda = new RegBandaHoraria();
				banda.setNombre("Horario tarifa reducida");
				banda.initSemana();
				setDiaBandaReducida(banda.semana.getElemento(0));
				setDiaBandaReducida(banda.semana.getElemento(1));
				setDiaBandaReducida(banda.semana.getElemento(2));
				setDiaBandaReducida(banda.semana.getElemento(3));
				setDiaBandaReducida(banda.semana.getElemento(4));
				setDiaBanda24Hs(banda.semana.getElemento(5));
				setDiaBanda24Hs(banda.semana.getElemento(6));
				setDiaBanda24Hs(banda.semana.getElemento(7));
				bandas.agregar(banda);
			}
			// Pins the three built-in bands to positions 0, 1 and 2, after any new ones were
			// added.
			bandas.posicionarID(Global.getIDBandaSiempre(),0);
			bandas.posicionarID(Global.getIDBandaDiurno(),1);
			bandas.posicionarID(Global.getIDBandaReducida(),2);
			// User fields: mailbox and voice-mail key keep digits, mobile keeps phone characters,
			// and PBX control commands keep CTRL_PBX characters.
			for (RegUsuario user : Cons.d.listaDbUsuarios.getListado()) {
				user.numCasilla = ajustarCharsValidos(user.numCasilla, DIGITOS);
				user.claveVM = ajustarCharsValidos(user.claveVM, DIGITOS);
				user.numMovil = ajustarCharsValidos(user.numMovil, NUM_TEL);
				user.dirEmail = EliminarJAMAS(user.dirEmail);
				user.setNombre(EliminarJAMAS(user.getNombre()));
				user.cmdRetener = ajustarCharsValidos(user.cmdRetener, CTRL_PBX);
				user.cmdTrSecretaria = ajustarCharsValidos(user.cmdTrSecretaria, CTRL_PBX);
				user.claveWeb = EliminarJAMAS(user.claveWeb);
			}
			// Network settings keep only digits and points, so spaces or letters typed into an
			// address field are dropped.
			Cons.d.conexionRed.direccionIP = ajustarCharsValidos(Cons.d.conexionRed.direccionIP, DIGITOSYPUNTO);
			Cons.d.conexionRed.mascaraSubred = ajustarCharsValidos(Cons.d.conexionRed.mascaraSubred, DIGITOSYPUNTO);
			Cons.d.conexionRed.puertaEnlace = ajustarCharsValidos(Cons.d.conexionRed.puertaEnlace, DIGITOSYPUNTO);
			Cons.d.conexionRed.dNSPreferido = ajustarCharsValidos(Cons.d.conexionRed.dNSPreferido, DIGITOSYPUNTO);
			Cons.d.conexionRed.dNSAlternativo = ajustarCharsValidos(Cons.d.conexionRed.dNSAlternativo, DIGITOSYPUNTO);
		} catch (Exception e) {
			Cons.WExcepcion("Error al verificar los datos", e);
		}
	}

	/**
	 * Sets one period covering the whole day and blanks the second period.
	 */
	private void setDiaBanda24Hs(RegItemBandaHoraria banda) {
		banda.iniP1 = "0:00";
		banda.finP1 = "23:59";
		banda.iniP2 = "";
		banda.finP2 = "";
	}

	private void setDiaBandaReducida(RegItemBandaHoraria banda2) {
		banda2.iniP1 = "0:00";
		banda2.finP1 = "7:59";
		banda2.iniP2 = "22:00";
		banda2.finP2 = "23:59";
	}

	private void setDiaBandaDiurno(RegItemBandaHoraria banda3) {
		banda3.iniP1= "09:00";
		banda3.finP1= "13:00";
		banda3.iniP2= "14:00";
		banda3.finP2= "18:00";
	}

	/**
	 * Returns the live category list, not a copy, and is what validarKeysCategorias checks
	 * against.
	 */
	public ListaRegDB<RegTipoLlamada> getCategorias(){
		return Cons.d.listaDbTipoLlamada;
	}

  	/**
  	 * Builds a new list holding the same FXO, GSM and VOIP record objects, in that order. Edits to
  	 * a record show in its source list, but adding to or removing from the returned list does not.
  	 */
  	public ListaRegDB<RegModuloExterno> getModulosExternos(){
		ListaRegDB<RegModuloExterno> lista = new ListaRegDB<RegModuloExterno>();
		for ( RegModuloExterno ex : getListadoFXO().getListado()) 
			lista.getListado().add(ex);
		for ( RegModuloExterno ex : getListadoGSM().getListado()) 
			lista.getListado().add(ex);
		for ( RegModuloExterno ex : getListadoVOIP().getListado()) 
			lista.getListado().add(ex);
		return lista;
	}

	public ListaRegDB<RegModuloFXO> getListadoFXO(){
		return Cons.d.modulosExternos.modFXO;
	}

	public ListaRegDB<RegModuloGSM> getListadoGSM(){
		return Cons.d.modulosExternos.modGSM;
	}

	public ListaRegDB<RegModuloVOIP> getListadoVOIP(){
		return Cons.d.modulosExternos.modVOIP;
	}

	/**
	 * indexOf finds the module by equals in each of the three lists.
	 */
	private void quitarModuloExterno(RegModuloExterno ext) {
		// borrar ignores -1, so only the list that holds the module loses it.
		getListadoFXO().borrar(getListadoFXO().getListado().indexOf(ext));
		getListadoGSM().borrar(getListadoGSM().getListado().indexOf(ext));
		getListadoVOIP().borrar(getListadoVOIP().getListado().indexOf(ext));
	}
	
	/**
	 * Returns a new Vector with only the keys of existing categories, keeping order and
	 * duplicates: [1,8,1] with only category 1 existing gives [1,1].
	 */
	private Vector<Integer> validarKeysCategorias(Vector<Integer> original) {
		Vector<Integer> retorno = new Vector<Integer>();
		for (Integer llave : original)
			if ( getCategorias().buscarXKey(llave)!= -1 ) retorno.add(llave);
		return retorno;
	}
}
