/*
 * Holds one outbound dialing rule (dialed pattern, description, action, exit options and the
 * call-type keys it applies to) and checks it for duplicates against both
 * Cons.d.listaDbReglasAutom and Cons.d.listaDbCmdEspeciales. The static half builds the automatic
 * rules: each add helper goes through agregarReglaEnrutAuto, which reuses a basic rule with the
 * same description or appends a new one and raises it by rank. It then attaches exit options
 * (RegSelecModuloSalida) keyed by description, dialing text or carrier and PBX key. New rules are
 * linked to the "Usuario" and/or "Gateway" call types, whose ID_Reglas_Discado_Saliente lists
 * meArmoMiCategoria later reads back. All state is shared through the Cons.d lists, so callers see
 * every change at once.
 */
package Multiway.datos;

import Multiway.Cons;
import Multiway.Global;
import Multiway.comun.ListaRegDB;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;

import java.util.TreeSet;

/**
 * The same class serves both routing rules (action "ENRUTAR") and the CID blocking command (action
 * "BLOQUEO CID"); controlar tells them apart by checking for RegComandoEspecial.
 */
public class RegReglaDiscadoSaliente extends RegistroDB
{
    /**
     * Compared by exact string equality in controlar when looking for clashing rules; "?" is used
     * for the default rule.
     */
    public String         discado      = "";
    /**
     * For automatic rules the description is their identity: modificarDiscados, deleteRegla and
     * calculaOrdenReglaSaliente all find or rank rules by it.
     */
    public String         descripcion  = "";
    public String         accion       = "";
    /**
     * True only for rules made by the static helpers here; modificarDiscados, deleteRegla and
     * calculaOrdenReglaSaliente skip rules where it is false.
     */
    public boolean        isModBasico  = false;
    public ListaRegDB<RegSelecModuloSalida> opcionesDeSalida = null;
    /**
     * Keys of RegTipoLlamada entries; an empty set only clashes with another empty set in
     * contieneCategoria.
     */
    public TreeSet<Integer> categorias = null;

    /**
     * The CID command is found by this description alone in Cons.d.listaDbCmdEspeciales.
     */
    public static final String CMD_ESPECIAL_CID  = "Bloqueo CID";

    /**
     * Carrier destination type for which addEnrutCarrier creates a rule with an FXO exit; any
     * other type removes that exit instead.
     */
    private static final int CARRIERFXO = 0;

// Tipos de Reglas Automaticas segun el orden que aparecen en la lista
    public static final int    ORDEN_REGLA_CARRIER = 1;
    /**
     * Carrier and remote PBX rules carry a variable name after these prefixes, so
     * calculaOrdenReglaSaliente ranks them with startsWith rather than equals.
     */
    public static final String PREFIJO_REGLA_CARRIER = "Carrier ";
    public static final int    ORDEN_REGLA_PBX_REMOTA = 2;
    public static final String PREFIJO_REGLA_PBX_REMOTA = "Llamada a ";
    public static final int    ORDEN_REGLA_EMERGENCIA = 3;
    public static final String REGLA_SERV_EMERGENCIA = "Llamada de emergencia";
    public static final int    ORDEN_REGLA_08XX = 4;
    public static final String REGLA_SERV_08XX = "Servicios 08XX";
    public static final int    ORDEN_REGLA_SERV_CELULAR = 5;
    public static final String REGLA_SERV_CELULAR = "Servicios Celular";
    public static final int    ORDEN_REGLA_AUTO_VOIP = 6;
    public static final String REGLA_AUTO_VOIP = "Llamada VoIP";
    public static final int    ORDEN_REGLA_GSM_PLANO = 7;
    public static final String REGLA_GSM_PLANO = "Llamada Celular";
    public static final int    ORDEN_REGLA_GSM_GATEWAY = 8;
    public static final String REGLA_GSM_GATEWAY = "Celulares Gateway/MEX";
    public static final int    ORDEN_REGLA_DDNyDDI = 9;
    public static final String REGLA_DDNyDDI = "DDN y DDI via Carrier";
    public static final int    ORDEN_REGLA_FXO_OTROS = 10;
    public static       String REGLA_LLAMADA_FXO_OTROS = "Llamada FXO";
    public static final int    ORDEN_REGLA_DEFAULT = 11;
    public static       String REGLA_LLAMADA_DEFAULT = "Llamada por defecto";
    /**
     * Rules of this rank or higher are left where agregar puts them instead of being moved up;
     * only the default rule has rank 11.
     */
    public static       int    ORDEN_REGLA_MAXIMO = ORDEN_REGLA_DEFAULT;

// Por defecto la regla queda asociada a todas las categorias de llamada
    public RegReglaDiscadoSaliente(String accion)
    {
        super();
        this.discado = "";
        this.accion  = accion;
        opcionesDeSalida = new ListaRegDB<RegSelecModuloSalida>();
        categorias = new TreeSet<Integer>();
        // Every call type present at construction is added; ponerCategorias or meArmoMiCategoria
        // later replace the whole set.
        for (RegTipoLlamada cat : getCategorias() )
            categorias.add(cat.getKey());
    }

    @Override
    public void ajustarClon(RegistroDB clon)
    {
        // The cast requires clon to be a RegReglaDiscadoSaliente, otherwise a ClassCastException
        // is thrown.
        RegReglaDiscadoSaliente retorno = (RegReglaDiscadoSaliente) clon;
        // A new TreeSet gives the clone its own category set, so adding or removing keys in it
        // leaves the source rule's set unchanged.
        retorno.categorias      = new TreeSet<Integer>(retorno.categorias);
        retorno.opcionesDeSalida= retorno.opcionesDeSalida.clonarListaRegFull(false);
    }

    private ListaRegDB<RegTipoLlamada> getCategorias()
    {
        return(Cons.d.listaDbTipoLlamada);
    }

// Definicion de metodos abstractos
    @Override public String  getObligatorio()
    {
        return(null);
    }
    /**
     * pos is this record's index in its own list: for a plain rule in listaDbReglasAutom, for a
     * RegComandoEspecial in listaDbCmdEspeciales. The entry at pos is skipped only in that list.
     * Example: a rule at pos 2 with discado "0800" and categories {1} ignores index 2 but throws
     * if index 5 has "0800" with {1,3}.
     */
    @Override public void controlar(int pos) throws DescontrolExcepcion
    {
        RegReglaDiscadoSaliente a;
        int posicion = 0;

        // Empty fields are rejected before any list is scanned, so the duplicate checks never
        // compare empty strings.
        if (descripcion.length() == 0)
            throw (new DescontrolExcepcion(true, "Descripción"));

        if (discado.length() == 0)
            throw (new DescontrolExcepcion(true, "Discado"));

        for (int x = 0; x < Cons.d.listaDbReglasAutom.getTamanio(); x++)
        {
            a = Cons.d.listaDbReglasAutom.getElemento(x);

            // Description uniqueness among routing rules applies only to plain rules; special
            // commands get the same check in the second loop instead.
            if(! (this instanceof RegComandoEspecial) &&
                      descripcion.equals(a.descripcion) && posicion != pos)
                throw (new DescontrolExcepcion("Ya existe un enrutamiento con la misma Descripción"));

            // A special command sharing discado and a category with any routing rule always fails,
            // since no index in this list is its own.
            if (discado.equals(a.discado) && contieneCategoria(categorias, a.categorias))
              if( (this instanceof RegComandoEspecial) ||
                      posicion != pos)
                throw (new DescontrolExcepcion("Ya existe un enrutamiento con el mismo Discado y tipo de llamada"));

            posicion ++;
        }

        posicion = 0;

        for (int x = 0; x < Cons.d.listaDbCmdEspeciales.getTamanio(); x++)
        {
            a = Cons.d.listaDbCmdEspeciales.getElemento(x);

            if(  this instanceof RegComandoEspecial &&
                 descripcion.equals(a.descripcion) && posicion != pos)
                    throw (new DescontrolExcepcion("Ya existe un comando especial con la misma Descripción"));

            // Mirror case: a plain rule clashing with any special command always fails, while a
            // special command skips only its own index pos.
            if (discado.equals(a.discado) && contieneCategoria(categorias, a.categorias))
                if( !(this instanceof RegComandoEspecial) ||
                        posicion != pos)
                  throw (new DescontrolExcepcion("Ya existe un comando especial con el mismo Discado y tipo de llamada"));

            posicion ++;
        }
    }

// Verifico sin producto cartesiano si el conjunto ESTE contiene alguno de los elementos del conjunto OTRO
    protected boolean contieneCategoria(TreeSet<Integer> este,TreeSet<Integer> otro)
    {
        if(este.size() == 0 &&
                otro.size() == 0)
            return(true);

        for (Integer val : este)
            if(otro.contains(val))
                return(true);

        return(false);
    }

// Armo la lista de categorias de llamada a las que me asocio
    public void meArmoMiCategoria()
    {
        // Rebuilds the set from the reverse links: a call type is included when its
        // ID_Reglas_Discado_Saliente contains this rule's key, so links made by
        // conectarTipoLLamada reappear here.
        categorias = new TreeSet<Integer>();
        for (RegTipoLlamada cat : getCategorias() )
            if(cat.ID_Reglas_Discado_Saliente.contains(getKey()))
                categorias.add(cat.getKey());
    }

// Armar las categorias asociables a tipos de regla fijos
    public void ponerCategorias(boolean usaUsuario, boolean usaGateway)
    {
        // Picks the call types named "Usuario" and/or "Gateway"; if both flags are false the set
        // stays empty.
        categorias = new TreeSet<Integer>();

        for (RegTipoLlamada cat : Cons.d.listaDbTipoLlamada.getListado())
        {
            if(usaUsuario && cat.getNombre().equals("Usuario"))
            {
                categorias.add(cat.getKey());

                // The assignment clears the local flag and evaluates to true, so the test is
                // really !usaGateway: after "Usuario" is taken the loop stops unless "Gateway" is
                // still wanted, and a second "Usuario" entry is never added.
                if(! (usaUsuario = false) && !usaGateway)
                    return;
            }

            if(usaGateway && cat.getNombre().equals("Gateway"))
            {
                categorias.add(cat.getKey());

                if(! (usaGateway = false) && !usaUsuario)
                    return;
            }
        }
    }

// Setear los Discado
    public void setDiscado(String dis)
    {
        this.discado= dis;
    }

    @Override
    public boolean usaId(int id)
    {

        // The rule counts as using an id whenever its exit option list says that id cannot be
        // deleted.
        return(!opcionesDeSalida.puedoBorrarId(id));
    }

/* --------------------------------------------------------- */
/*  A partir de aca se agregan regla automaticas al router   */
/* --------------------------------------------------------- */

// Al agregar una nueva regla si se debe conservar el orden de enrutamiento
// es necesario insertar la regla en la posicion adecuada
    private static RegReglaDiscadoSaliente agregarReglaEnrutAuto(int  orden,
                                                                 String descripcion,
                                                                 String discado,
                                                                 boolean  paraUsuario,
                                                                 boolean  paraGateway)
    {
        RegReglaDiscadoSaliente regla;
        int reglaID, n, nsubir;

        // If a basic rule with this description already exists, only its discado is replaced;
        // orden and the category flags are then ignored and the rule keeps its place.
        if( (regla = modificarDiscados(descripcion, discado)) != null)
            return(regla);

        regla = new RegReglaDiscadoSaliente("ENRUTAR");
        regla.setKeyNueva();
        regla.descripcion = descripcion;
        reglaID = regla.getKey();
        regla.discado = discado;
        regla.isModBasico = true;
        // Categories are set before the rule is appended, so controlar sees them when agregar is
        // called.
        regla.ponerCategorias(paraUsuario, paraGateway);

        try
        {
            Cons.d.listaDbReglasAutom.agregar(regla);
            // The call-type links are made only after agregar succeeds; if it throws, the catch
            // below skips them.
            conectarTipoLLamada(reglaID, paraUsuario, paraGateway);

// Las reglas de orden menor al maximo se suben desde el final hasta
// quedar antes de la primera regla de orden mayor
            if( orden < ORDEN_REGLA_MAXIMO)
            {
                if((n = Cons.d.listaDbReglasAutom.getTamanio()) > 1 )
                {
                    // Finds the first index i among the older rules whose rank is greater than
                    // orden; rank 0 (non-basic or unknown) rules never stop the scan.
                    for(int i=0; i < n-1; i++)
                    {

                        if(calculaOrdenReglaSaliente(Cons.d.listaDbReglasAutom.getElemento(i)) > orden)
                        {
// LLego el momento de subir la regla a su lugar
                            for (nsubir = n-1-i; nsubir > 0; nsubir--)
                            {
                                n --;
                                Cons.d.listaDbReglasAutom.subir( n);
                            }
                            break;
                        }
                    }
                }
            }
        }
        catch (CadenaRepetidaException | CadenaVaciaException | DescontrolExcepcion e) {
            // The rule is still returned after a failure, so callers go on attaching exit options
            // to a rule that may not be in the list.
            Cons.WExcepcion("No se pudo agregar la regla de enrutamiento " + descripcion, e);
        }

        return(regla);
    }

    /**
     * Adds the rule key to the "Usuario" and/or "Gateway" call types; the flags are parameters, so
     * clearing them below does not affect the caller.
     */
    private static void conectarTipoLLamada(int reglaID, boolean paraUsuario, boolean paraGateway)
    {
        for (RegTipoLlamada cat : Cons.d.listaDbTipoLlamada.getListado())
        {
            if(paraUsuario && cat.getNombre().equals("Usuario"))
            {
                cat.ID_Reglas_Discado_Saliente.add(reglaID);

                // Same early exit as ponerCategorias: the condition is !paraGateway after the flag
                // is cleared.
                if(! (paraUsuario = false) && !paraGateway)
                    return;
            }

            if(paraGateway && cat.getNombre().equals("Gateway"))
            {
                cat.ID_Reglas_Discado_Saliente.add(reglaID);

                if(! (paraGateway = false) && !paraUsuario)
                    return;
            }
        }
    }
    /**
     * Returns the first basic rule whose description equals regla after replacing its discado, or
     * null; rules typed in by the user with the same description are never touched.
     */
    private static RegReglaDiscadoSaliente modificarDiscados(String regla, String newdiscado)
    {
        RegReglaDiscadoSaliente r;

        for(RegReglaDiscadoSaliente each : Cons.d.listaDbReglasAutom)
            if ((r = each).isModBasico && regla.equals(r.descripcion))
            {
                r.setDiscado(newdiscado);
                return(r); // regla modificada exitosamente
            }

        return(null);  // No encontre la regla para el discado.
    }

    /**
     * Exact names are tested before prefixes; none of the exact names begins with "Llamada a " or
     * "Carrier ", so the test order decides nothing. Example: a basic rule "Carrier X" gives 1,
     * and any non-basic rule gives 0.
     */
    private static int calculaOrdenReglaSaliente(RegReglaDiscadoSaliente r)
    {
        String des;

        if(r.isModBasico)
        {
            des = r.descripcion;

            if(des.equals(REGLA_SERV_EMERGENCIA))
                return(ORDEN_REGLA_EMERGENCIA);
            if(des.equals(REGLA_SERV_08XX))
                return(ORDEN_REGLA_08XX);
            if(des.equals(REGLA_SERV_CELULAR))
                return(ORDEN_REGLA_SERV_CELULAR);
            if(des.equals(REGLA_AUTO_VOIP))
                return(ORDEN_REGLA_AUTO_VOIP);
            if(des.equals(REGLA_GSM_PLANO))
                return(ORDEN_REGLA_GSM_PLANO);
            if(des.equals(REGLA_GSM_GATEWAY))
                return(ORDEN_REGLA_GSM_GATEWAY);
            if(des.equals(REGLA_DDNyDDI))
                return(ORDEN_REGLA_DDNyDDI);
            if(des.equals(REGLA_LLAMADA_FXO_OTROS))
                return(ORDEN_REGLA_FXO_OTROS);
            if(des.startsWith(REGLA_LLAMADA_DEFAULT))
                return(ORDEN_REGLA_DEFAULT);
            if( des.startsWith(PREFIJO_REGLA_PBX_REMOTA))
                return(ORDEN_REGLA_PBX_REMOTA);
            if( des.startsWith(PREFIJO_REGLA_CARRIER))
                return(ORDEN_REGLA_CARRIER);
        }

        return(0);
    }

/* --------------------------------------------------------- */
/* --------------------------------------------------------- */
/*   A continuacion encuentro algunas rutinas para macheos   */
/* --------------------------------------------------------- */
/* --------------------------------------------------------- */
    public static  void killViaModulo(RegReglaDiscadoSaliente regla ,String descripcion)
    {
        RegSelecModuloSalida op;

        // Removes only the first option with this description; returning right after
        // borrarRegistro means the loop never advances over the changed list.
        for(RegSelecModuloSalida each : regla.opcionesDeSalida)
        {
            op = each;
            if ( (op).Descripcion.equals(descripcion))
            {
                regla.opcionesDeSalida.borrarRegistro(op);
                return;
            }
        }
    }

    public static void agregarViaModulo(RegReglaDiscadoSaliente regla,
                                          String descripcion, int    idModGrupo)
    {
        RegSelecModuloSalida op;
        RegSelecModuloSalida opcionSalida;

        // An option with the same description makes the call a no-op, so repeated add helpers do
        // not duplicate exits.
        for( RegSelecModuloSalida each : regla.opcionesDeSalida)
        {
            op = each;
            if ( op.Descripcion.equals(descripcion))
            {
                return;
            }
        }

        opcionSalida = new RegSelecModuloSalida();
        opcionSalida.setKeyNueva();
        opcionSalida.Activo  = true;
        opcionSalida.Descripcion = descripcion;
        opcionSalida.setNombre(descripcion);
        // The new option is active in the band returned by Global.getIDBandaSiempre, points at
        // idModGrupo through ID_Red_Externa and has ID_Valor 0.
        opcionSalida.ID_Banda_Horaria = Global.getIDBandaSiempre();
        opcionSalida.ID_Red_Externa   = idModGrupo;
        opcionSalida.ID_Valor = 0;

        try
        {
            regla.opcionesDeSalida.agregar(opcionSalida);
        }
        catch (CadenaRepetidaException e){}
        catch (CadenaVaciaException e)   {}
        catch (DescontrolExcepcion e)    {}

    }

// Agregar una nueva regla de enrutamiento por defecto para respaldar
// la inclusion por Carriers
    public static void addEnrutCarrier(RegCarrier carrier)
    {
        RegReglaDiscadoSaliente reglaCarrier;
        String NombreCarrier = carrier.getNombre();
        String NombreVia     = NombreCarrier+" via FXO";

        // The FXO exit is labelled "<name> via FXO", so an addEnrutCarrier call for a carrier of
        // another type can find and remove it; the carrier rule itself is kept.
        if(carrier.getTipo_de_destino() == CARRIERFXO)
        {
            String NumeroCarrier = carrier.getNumero();
            reglaCarrier = agregarReglaEnrutAuto(ORDEN_REGLA_CARRIER,
                                                 PREFIJO_REGLA_CARRIER+NombreCarrier,
                                                 NumeroCarrier, true, true);
            agregarViaModulo(reglaCarrier, NombreVia, Global.getIDCualquierFXO());
        }
            else
            {
                // The rule is looked up through getElementoXNom with the full "Carrier " text; if
                // nothing is found, nothing changes.
                if((reglaCarrier = Cons.d.listaDbReglasAutom.getElementoXNom(PREFIJO_REGLA_CARRIER+NombreCarrier)) != null)
                {
                    killViaModulo(reglaCarrier, NombreVia);
                }
            }
    }

// Agregar o actualizar la regla de enrutamiento hacia una PBX remota
    public static int setEnrutPBXremota(RegPBXremota pbx, String discado, int idregla)
    {
        RegReglaDiscadoSaliente reglaPBXremota = null;
        String descripregla = PREFIJO_REGLA_PBX_REMOTA + pbx.getNombre();

        if( idregla > 0)
        {
            if( (reglaPBXremota =
                        Cons.d.listaDbReglasAutom.getElementoXid(idregla)) != null)
            {
                reglaPBXremota.descripcion = descripregla;
                reglaPBXremota.discado     = discado;
                agregarViaPBXremota(reglaPBXremota, pbx);
                // The in-place edit changes fields directly, so the list is told of the change
                // here; the create path relies on agregar instead.
                Cons.d.listaDbReglasAutom.notificarCambio();
                return(idregla);
            }
        }

        reglaPBXremota = agregarReglaEnrutAuto(ORDEN_REGLA_PBX_REMOTA, descripregla, discado, true, true);

        agregarViaPBXremota(reglaPBXremota, pbx);

        return(reglaPBXremota.getKey());
    }

    private static void agregarViaPBXremota(RegReglaDiscadoSaliente regla, RegPBXremota pbx)
    {
        String descripvia;
        String discadovia  = "Usar línea de equipo remoto";
        // The PBX exit is found by its fixed dialing text and the PBX key, not by description, so
        // a renamed PBX keeps its option and only the label is refreshed below.
        RegSelecModuloSalida opcionSalida = getOpcionSalidaRegla(regla, discadovia, pbx.getKey());

        descripvia = "PBX remota " +  pbx.getNombre();

        if(opcionSalida == null)
        {
            opcionSalida = new RegSelecModuloSalida();
            opcionSalida.setKeyNueva();
            opcionSalida.Activo  = true;
            opcionSalida.Descripcion = descripvia;
            opcionSalida.setNombre(opcionSalida.Descripcion);
            opcionSalida.ID_Banda_Horaria = Global.getIDBandaSiempre();
            opcionSalida.ID_Red_Externa   = 0;
            opcionSalida.Discado          = discadovia;
            opcionSalida.ID_Valor         = pbx.getKey();
            opcionSalida.Valor            = "";

            try
            {
                regla.opcionesDeSalida.agregar(opcionSalida);
            } catch (CadenaRepetidaException e) {} catch (CadenaVaciaException e) {} catch (DescontrolExcepcion e) {}

        }
        else
        {
            opcionSalida.Descripcion = descripvia;
            opcionSalida.setNombre(opcionSalida.Descripcion);
        }
    }//agregarViaPBXremota

    /**
     * First exit option whose Discado and ID_Valor both match, or null.
     */
    private static RegSelecModuloSalida getOpcionSalidaRegla(RegReglaDiscadoSaliente regla, String discado, int id)
    {
        RegSelecModuloSalida r;

        for(RegSelecModuloSalida each : regla.opcionesDeSalida)
        {
            r = each;
            if ( r.Discado.equals(discado) && r.ID_Valor == id)
                return(r);
        }

        return(null);
    }

// Agregar via Dispositivo FXO
    private static void addViaFXOaRegla(RegReglaDiscadoSaliente regla)
    {
        agregarViaModulo(regla, "Via FXO", Global.getIDCualquierFXO());
    }
    private static void deleteViaFXOaRegla(RegReglaDiscadoSaliente regla)
    {
        killViaModulo(regla, "Via FXO");
    }
    /**
     * Adds or removes the "Via FXO" exit; that fixed description is what both directions match on.
     */
    private static void setViaFXOaRegla(RegReglaDiscadoSaliente regla, boolean on_off)
    {
        if(on_off)
            addViaFXOaRegla(regla);
        else
            deleteViaFXOaRegla(regla);
    }

// Agreagar via Dispositivo Gsm
    private static void addViaGSMaRegla(RegReglaDiscadoSaliente regla)
    {
        agregarViaModulo(regla, "Via GSM", Global.getIDCualquierGSM());
    }
    private static void deleteViaGSMaRegla(RegReglaDiscadoSaliente regla)
    {
        killViaModulo(regla, "Via GSM");
    }
    private static void setViaGSMaRegla(RegReglaDiscadoSaliente regla, boolean on_off)
    {
        if(on_off)
            addViaGSMaRegla(regla);
        else
            deleteViaGSMaRegla(regla);
    }


// Agregar via dispositivo Voip
    private static void addViaVOIPaRegla(RegReglaDiscadoSaliente regla)
    {
        agregarViaModulo(regla, "Via VoIP", Global.getIDCualquierVOIP());
    }
    private static void deleteViaVOIPaRegla(RegReglaDiscadoSaliente regla)
    {
        killViaModulo(regla, "Via VoIP");
    }
    private static void setViaVOIPaRegla(RegReglaDiscadoSaliente regla, boolean on_off)
    {
        if(on_off)
            addViaVOIPaRegla(regla);
        else
            deleteViaVOIPaRegla(regla);
    }

/* ---------------------------------------------------- */
/*  Definicion de Reglas Automaticas Conocidas          */
/* ---------------------------------------------------- */
// Emergencias siempre sale por FXO
    public static void addEnrutEmergenciaFXO(String discado)
    {
        RegReglaDiscadoSaliente reglaEmergencia;

        // Emergency calls apply to both call types and always get the FXO exit; a second call only
        // changes the dialing and finds the exit already present.
        reglaEmergencia = agregarReglaEnrutAuto(ORDEN_REGLA_EMERGENCIA,REGLA_SERV_EMERGENCIA,
                                                discado, true, true);
        addViaFXOaRegla(reglaEmergencia);
    }
    public static void deleteEnrutEmergenciaFXO()
    {
        deleteRegla(REGLA_SERV_EMERGENCIA);
    }

// Enrutamiento de 08XX al FXO
    public static void addEnrut08XXFXO(String discado)
    {
// Si la regla ya existe solo se modifica su discado.
        RegReglaDiscadoSaliente regla;
        regla = agregarReglaEnrutAuto(ORDEN_REGLA_08XX, REGLA_SERV_08XX, discado,
                                      true, true);
        addViaFXOaRegla(regla);
    }
    public static void deleteEnrut08XXFXO()
    {
        deleteRegla(REGLA_SERV_08XX);
    }

// Enrutar todas las llamadas hacia el FXO excepto las que sean por Pbx y Carrier
    public static void addEnrutOtrosAlFXO(String discado)
    {
// Si la regla ya existe solo se modifica su discado.
        RegReglaDiscadoSaliente reglaOtrosFxo;
        reglaOtrosFxo = agregarReglaEnrutAuto(ORDEN_REGLA_FXO_OTROS, REGLA_LLAMADA_FXO_OTROS, discado,
                                 true, true);

        addViaFXOaRegla(reglaOtrosFxo);
    }
    public static void deleteEnrutOtrosAlFXO()
    {
        deleteRegla(REGLA_LLAMADA_FXO_OTROS);
    }

    /**
     * Removes only the first basic rule whose description matches exactly, unlike ranking, which
     * accepts the default name as a prefix.
     */
    public static void deleteRegla(String descripcion)
    {
        for (RegReglaDiscadoSaliente r : Cons.d.listaDbReglasAutom)
            if(r.isModBasico && r.descripcion.equals(descripcion))
            {
                Cons.d.listaDbReglasAutom.borrarRegistro(r);
                break;
            }
    }

// Regla por defecto: 0 la borra, 1 via FXO, 2 via GSM, 3 via VoIP
    public static void addEnrutDefault(int a_que)
    {
        // Any value besides 0 creates or keeps the rule with discado "?"; each set call adds the
        // chosen exit and drops the other two. Example: 3 removes "Via FXO" and "Via GSM" and adds
        // "Via VoIP"; a value such as 4 leaves none of the three.
        RegReglaDiscadoSaliente reglaDef;

        if(a_que == 0)
            deleteRegla(REGLA_LLAMADA_DEFAULT);
        else
        {
            reglaDef = agregarReglaEnrutAuto(ORDEN_REGLA_DEFAULT,REGLA_LLAMADA_DEFAULT,"?",
                                                              true, true);
            setViaFXOaRegla(reglaDef, (a_que == 1));
            setViaGSMaRegla(reglaDef, (a_que == 2));
            setViaVOIPaRegla(reglaDef, (a_que == 3));
        }
    }

// Los servicios celulares salen por GSM.
    public static void addEnrutServiciosCelular(String discado)
    {
        RegReglaDiscadoSaliente reglaServGSM;
        reglaServGSM = agregarReglaEnrutAuto(ORDEN_REGLA_SERV_CELULAR, REGLA_SERV_CELULAR, discado,
                         true, true);
        addViaGSMaRegla(reglaServGSM);
    }
    public static void deleteEnrutServiciosCelular()
    {
        deleteRegla(REGLA_SERV_CELULAR);
    }

// Llamadas VoIP
    public static void addEnrutVOIP(String discado)
    {
        RegReglaDiscadoSaliente reglaVoip;
        reglaVoip = agregarReglaEnrutAuto(ORDEN_REGLA_AUTO_VOIP, REGLA_AUTO_VOIP, discado,
                                          true, true);
        addViaVOIPaRegla(reglaVoip);
    }
    public static void deleteEnrutVOIP()
    {
        deleteRegla(REGLA_AUTO_VOIP);
    }

// Enrutar llamadas celulares puras al GSM u otro modulo y via FXO segun venga
    public static void addEnrutGSMplano(String discado, boolean conViaFXO)
    {
        RegReglaDiscadoSaliente reglaGSM;

// Si la regla ya existe solo se modifica su discado.
        reglaGSM = agregarReglaEnrutAuto(ORDEN_REGLA_GSM_PLANO, REGLA_GSM_PLANO, discado,
                                         true, false);
        addViaGSMaRegla(reglaGSM);
        setViaFXOaRegla(reglaGSM, conViaFXO);
    }
    public static void deleteEnrutGSMplano()
    {
        deleteRegla(REGLA_GSM_PLANO);
    }

// Enrutar las llamadas a celular que necesitan de un agregado al discado que
// te facilita el telefono inalambrico. Ademas directamente por el GSM plano
    public static void addEnrutGSMgateway(String discado, boolean v_fxo, boolean v_gsm)
    {
        RegReglaDiscadoSaliente reglaGSMgateway;
// Si la regla ya existe solo se modifica su discado.
        reglaGSMgateway = agregarReglaEnrutAuto(ORDEN_REGLA_GSM_GATEWAY, REGLA_GSM_GATEWAY, discado,
                                                false, true);
        setViaGSMaRegla(reglaGSMgateway, v_gsm);
        setViaFXOaRegla(reglaGSMgateway, v_fxo);

    }
    public static void deleteEnrutGSMgateway()
    {
        deleteRegla(REGLA_GSM_GATEWAY);
    }

// Enrutar el discado sin agregados a todos los carriers que aparezcan.
    public static void addEnrutCarrier0(String discado)
    {
// Si la regla ya existe solo se modifica su discado.
        RegReglaDiscadoSaliente Carrier0;
        Carrier0 = agregarReglaEnrutAuto(ORDEN_REGLA_DDNyDDI, REGLA_DDNyDDI, discado,
                                         true, true);

        agregarViaCarriers(Carrier0);
    }
    public static void deleteEnrutCarrier0()
    {
        deleteRegla(REGLA_DDNyDDI);
    }

private static void agregarViaCarriers(RegReglaDiscadoSaliente reglaDDNyDDI)
{
    RegSelecModuloSalida  opcionSalida;
    boolean agrego;
    int IDcarrier;
    String discadovia  = "Discado por carrier";

    // One exit per carrier, found by the fixed dialing text and carrier key; existing exits are
    // kept and only new carriers add one.
    for(RegCarrier carrier :  Cons.d.listaDbCarriers)
    {
        IDcarrier = carrier.getKey();
        agrego    = false;

        opcionSalida = getOpcionSalidaRegla(reglaDDNyDDI, discadovia, IDcarrier);

        if(opcionSalida == null)
        {
            agrego   = true;
            opcionSalida = new RegSelecModuloSalida();
            opcionSalida.setKeyNueva();
            opcionSalida.Activo  = true;
            opcionSalida.Descripcion = "DDN y DDI via Carrier";
            // The label adds the carrier name so each exit has its own name while Descripcion
            // stays the same for all of them.
            opcionSalida.setNombre(opcionSalida.Descripcion + " " +carrier.getNombre());
            opcionSalida.ID_Banda_Horaria = Global.getIDBandaSiempre();
            opcionSalida.Discado          = discadovia;
            opcionSalida.ID_Valor         = IDcarrier;
            opcionSalida.Valor            = "";
        }

        // Set on both new and reused exits, so an existing exit's ID_Red_Externa is also reset to
        // 0.
        opcionSalida.ID_Red_Externa   = 0;

        if(agrego)
            try
            {
                reglaDDNyDDI.opcionesDeSalida.agregar(opcionSalida);
            }
            catch (CadenaRepetidaException e) {}
            catch (CadenaVaciaException e)    {}
            catch (DescontrolExcepcion e)     {}
    }
}

// Bloqueo CID como comando especial

    public static void addBloqueoCID(String discado)
    {
// Si se cambia el discado modifico CID existente o creo el nuevo.
        if(modificarBloqueoCID(discado))
            return;

        // A new CID command keeps the constructor's full category set rather than a
        // ponerCategorias choice, yet is linked only to "Usuario" and "Gateway".
        RegReglaDiscadoSaliente reglaCID;
        reglaCID = new RegReglaDiscadoSaliente("BLOQUEO CID");
        reglaCID.setKeyNueva();
        reglaCID.discado = discado;
        reglaCID.descripcion = CMD_ESPECIAL_CID;
        reglaCID.isModBasico = true;

        try
        {
            Cons.d.listaDbCmdEspeciales.agregar(reglaCID);
            conectarTipoLLamada(reglaCID.getKey(), true, true);
        }
        catch (CadenaRepetidaException | CadenaVaciaException | DescontrolExcepcion e) {
            Cons.WExcepcion("No se pudo agregar el comando especial " + CMD_ESPECIAL_CID, e);
        }
    }
    private static boolean modificarBloqueoCID(String discado)
    {
        RegReglaDiscadoSaliente regCID;

        // Matches by description alone, without checking isModBasico, so a CID command made by
        // hand is also reused.
        for( RegReglaDiscadoSaliente each : Cons.d.listaDbCmdEspeciales)
            if ((regCID = each).descripcion.equals(CMD_ESPECIAL_CID))
            {
                regCID.discado = discado;
                return(true);
            }

        return(false);
    }

    public static void deleteBloqueoCID()
    {
        RegReglaDiscadoSaliente regCID;

        // Removes the first command with this description and stops, so the loop does not continue
        // over the changed list.
        for(RegReglaDiscadoSaliente each :  Cons.d.listaDbCmdEspeciales)
            if ((regCID = each).descripcion.equals(CMD_ESPECIAL_CID))
            {
                Cons.d.listaDbCmdEspeciales.borrarRegistro(regCID);
                break;
            }
    }

}
