/*
 * Holds an incoming menu record: a list of help locutions, one per call type, and a list of menu
 * commands. The constructor always seeds the command list with a "{ time out }" command. The
 * call-type methods keep both lists in step when a call type is copied, removed or added to that
 * timeout command. They match locutions by category id and commands by the ids in their
 * ID_Categorias collections. The usage checks report whether a locution or an id is still
 * referenced by either list.
 */
package Multiway.datos;

import Multiway.comun.ListaRegDB;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;

public class RegMenuEntrante extends RegistroDB {
    
	public static final String MENU_GATEWAY_MOD_A_NRO = "Menú Gateway módulo a #";
	public static final String MENU_SERVICIO_DIURNO = "Menú Servicio diurno";
	public static final String MENU_SERVICIO_NOCTURNO = "Menú Servicio nocturno";
	public static final String MENU_SERVICIO_CONTINUO = "Menú Servicio continuo";

        
        /**
	 * Locuciones de ayuda del presente menú entrante, una por tipo de llamada
	 */
	public ListaRegDB<RegLocucionAyudaMenu> locucionesDelMenu = null;
	
	/**
	 * Lista de comandos pertenecientes al presente menú entrante
	 */
	public ListaRegDB<RegComandoMenuEntrante> comandosDelMenu = null;

        /**
         * Every new menu starts with a "{ time out }" command, which agregaTipoLLamadaATimeout
         * later finds by that exact name. Exceptions from creating or adding it are swallowed, so
         * the menu is still built if that step fails.
         */
        public RegMenuEntrante() {
            locucionesDelMenu = new ListaRegDB<RegLocucionAyudaMenu>();
            comandosDelMenu = new ListaRegDB<RegComandoMenuEntrante>();
            RegComandoMenuEntrante cm;
            try {
                cm = new RegComandoMenuEntrante("{ time out }",this);
                comandosDelMenu.agregar(cm);
            } catch (CadenaRepetidaException ex) {} catch (CadenaVaciaException ex) {} catch (DescontrolExcepcion ex) {}
        }
        
        @Override
        public void ajustarClon(RegistroDB clon) {
            // The cast expects a RegMenuEntrante clone. Both list fields on the clone are replaced
            // with the results of the list clone calls: the plain clone for locutions and the full
            // clone with a false flag for commands.
            RegMenuEntrante retorno = (RegMenuEntrante)clon;
            retorno.locucionesDelMenu = retorno.locucionesDelMenu.clonarListaReg();
            retorno.comandosDelMenu = retorno.comandosDelMenu.clonarListaRegFull(false);
        }
        
	@Override
	public boolean usaLocucion(String locucion) {
		if (locucionesDelMenu.usaLocucion(locucion))
			return true;
		if (comandosDelMenu.usaLocucion(locucion))
			return true;
		return false;
	}
	
	@Override
	public boolean usaId(int id) {
		// An id counts as used exactly when the command list reports that it cannot be deleted.
		return !comandosDelMenu.puedoBorrarId(id);
	}

	@Override
	public void controlar(int pos) throws DescontrolExcepcion {
		// Names starting with "[AGREGAR" are rejected; pos plays no part in this check.
		if (getNombre().startsWith("[AGREGAR"))
			throw new DescontrolExcepcion("El nombre es inválido");
	}
        
    
    /**
     * Copies one call type's settings onto another. The first locution with the source category
     * gets a twin with the new category and the same message, and every command whose categories
     * hold the source also gains the new id. Example: source 3, new 7, and a command with 3 and 5
     * ends up with 3, 5 and 7. Equal, zero or negative ids return at once.
     */
    public void duplicaTipoLLamada(int idTipoOrigen, int idTipoNuevo) {
        //Si voy a crear el mismo o uno inválido, nada que hacer
        if(idTipoNuevo==idTipoOrigen || idTipoOrigen<=0 || idTipoNuevo<=0) return;

        //Duplicar su locución
        if(locucionesDelMenu!=null) {
            for(RegLocucionAyudaMenu loc : locucionesDelMenu) {
                if(loc.getId_Categoria()==idTipoOrigen) {
                    //Tomo la locucion, la duplico y la agrego
                    RegLocucionAyudaMenu newloc = new RegLocucionAyudaMenu();
                    newloc.setId_Categoria(idTipoNuevo);
                    newloc.setMensaje(loc.getMensaje());
                    //Si salta la excepcion es porque ya tiene de este
                    try{ locucionesDelMenu.agregar(newloc); } catch(Exception ex){}
                    // The loop stops right after the add, so only the first matching locution is
                    // copied and the list is not walked further once changed.
                    break;
                }
            }
        }
        //Duplicar en sus comandos el tipo nuevo, si tiene alguno el viejo
        if(comandosDelMenu!=null) {
            for(RegComandoMenuEntrante cmd : comandosDelMenu) {
                // Commands without a category collection are skipped.
                if(cmd.ID_Categorias==null) continue;
                if(cmd.ID_Categorias.contains(idTipoOrigen))
                    cmd.ID_Categorias.add(idTipoNuevo);
            }
        }
    }

    /**
     * Deletes the first locution whose category matches and strips the id from each command's
     * categories.
     */
    public void eliminaTipoLLamada(int idTipoOrigen) {
        if(locucionesDelMenu!=null) {
            int pos=0;
            for(RegLocucionAyudaMenu loc : locucionesDelMenu) {
                if(loc.getId_Categoria()==idTipoOrigen) {
                    // pos equals the matching locution's index, because it only advances past
                    // non-matching ones. Breaking right away stops the walk over the list after it
                    // has shrunk.
                    locucionesDelMenu.borrar(pos);
                    break;
                }
                pos++;
            }
        }

        if(comandosDelMenu!=null) {
            for(RegComandoMenuEntrante cme : comandosDelMenu) {
                // Integer.valueOf makes remove drop the value rather than the element at that
                // index.
                cme.ID_Categorias.remove(Integer.valueOf(idTipoOrigen));
            }
        }
    }

    /**
     * Each command named exactly "{ time out }", the one the constructor creates, gains the new
     * call type.
     */
    public void agregaTipoLLamadaATimeout(int idTipoNuevo) {
        if(comandosDelMenu!=null) {
            for(RegComandoMenuEntrante cme : comandosDelMenu) {
                if(cme.getNombre().equals("{ time out }"))
                    cme.ID_Categorias.add(idTipoNuevo);
            }
        }
    }

}
