/*
 * Converts the router's table configuration between the Cons.d data model and a text format of
 * tagged records such as "<IPlanes:" followed by fields, where every field ends with a comma and a
 * record or nested sublist ends with '>'. Parsear_Cadena_de_Datos_de_Tablas and
 * Parsear_Cadena_de_Datos_Sistema each take one record string: Extraer_Etiqueta matches the
 * leading tag and resets the shared cursor (inicio, fin, test_fin), the Get* helpers read the
 * fields one by one, and Verifico_Fin detects each closing '>'. Cargar_Cadena_de_Datos_de_Tablas
 * goes the other way, appending fragments to Cons.g.Cadena through tag_open, tag_item and the
 * close helpers while tracking a running line length. Both directions depend on the same field
 * order for each tag, so changing one side needs the matching change on the other. While writing,
 * server names made of "MW" plus ten digits are gathered and emitted as a final "<MWIP:" record.
 */
package Multiway.config;

import Multiway.Cons;
import Multiway.comun.ComboServidor;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegBandaHoraria;
import Multiway.datos.RegBloqueo;
import Multiway.datos.RegCarrier;
import Multiway.datos.RegColadeEspera;
import Multiway.datos.RegComandoEspecial;
import Multiway.datos.RegComandoMenuEntrante;
import Multiway.datos.RegConjuntoDeCarriers;
import Multiway.datos.RegCostoItemsPlan;
import Multiway.datos.RegDatosEquipo;
import Multiway.datos.RegDestinoCarrier;
import Multiway.datos.RegDiaFeriado;
import Multiway.datos.RegEnrutEntrante;
import Multiway.datos.RegEnrutVOIPSaliente;
import Multiway.datos.RegEstadoModulosEquipo;
import Multiway.datos.RegGrupoRedExterna;
import Multiway.datos.RegGrupoRedInterna;
import Multiway.datos.RegItemBandaHoraria;
import Multiway.datos.RegLocucionAyudaMenu;
import Multiway.datos.RegMenuEntrante;
import Multiway.datos.RegMenuSaliente;
import Multiway.datos.RegModuloFXO;
import Multiway.datos.RegModuloFXS;
import Multiway.datos.RegModuloGSM;
import Multiway.datos.RegModuloPortero;
import Multiway.datos.RegModuloVOIP;
import Multiway.datos.RegPBXremota;
import Multiway.datos.RegPlan;
import Multiway.datos.RegReglaDiscadoSaliente;
import Multiway.datos.RegRingDet;
import Multiway.datos.RegSelecModuloSalida;
import Multiway.datos.RegTimbre;
import Multiway.datos.RegTipoLlamada;
import Multiway.datos.RegUsuario;
import Multiway.datos.RegVOIPentrante;
import Multiway.datos.RegistroDB;
import Multiway.excepciones.DeformeException;
import Multiway.excepciones.DowngradeException;
import Multiway.excepciones.UpgradeException;

import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * One instance holds the cursor of the record being read and the line length and server list of
 * the output being written, so each call overwrites the state the previous call left behind.
 */
public class Parser {
    /**
     * Cursor into Cadena_a_Leer: inicio is where the next field starts, fin is the index of the
     * comma that ended the last field (0 right after a tag or '>', -1 when no comma was found),
     * and test_fin is the index Verifico_Fin checks for '>', one past the last comma read.
     */
    private int inicio, fin, test_fin;
    /**
     * The record currently being parsed; set at the start of each Parsear call and read by every
     * extraction helper.
     */
    private String Cadena_a_Leer;

    // Extrae el ID de una cadena y lo marca como usado
    private int GetIDCadena()
    {
        // Reads the next comma-terminated field as an integer ID and passes it to
        // Cons.IDUtilizado. With no comma left it returns 0 without registering anything; a
        // non-numeric field throws NumberFormatException to the caller, whose catch then ends the
        // record.
        if(Extraer_Separador()!=0)
        {
            int id=Integer.parseInt(Cadena_a_Leer.substring(inicio, fin));
            Cons.IDUtilizado(id);
            return id;
        }
        return 0;
    }
    private int GetIDCadena(int defID)
    {
        // Unlike GetIDCadena(), a missing or unparsable field yields defID, and that default is
        // still passed to Cons.IDUtilizado.
        int id=GetIntCadena(defID);
        Cons.IDUtilizado(id);
        return id;
    }
    private int GetIntCadena(int defval)
    {
        // Returns defval both when no comma is left and when the field is not an integer, e.g. an
        // empty field ",," or "abc,"; in the second case the cursor has still moved past the
        // field.
        try{
            if(Extraer_Separador()==0) return defval;
            return Integer.parseInt(Cadena_a_Leer.substring(inicio, fin));
        }
        catch(Exception e){
            return defval;
        }
    }
    private int GetIntCadena()
    {
        return GetIntCadena(0);
    }
    /**
     * Accepts the field as an integer or as a boolean word: "7" gives 7, "true" in any letter case
     * gives 1, and any other text, an empty field included, gives 0. Only when no comma is left
     * does the substring call below fail (fin is -1), and then defval is returned.
     */
    private int GetIntCadenaObool(int defval)
    {
        // si se puede leer un entero no leo booleano
        try{
            if(Extraer_Separador()!=0) return Integer.parseInt(Cadena_a_Leer.substring(inicio, fin));
        }
        catch(Exception e){}

        // Reached when the integer parse failed or no comma was found; the same field text is
        // reused, so no further separator is consumed.
        try{
            if(!Boolean.parseBoolean(Cadena_a_Leer.substring(inicio, fin)))
                return 0;
            return 1;
        }
        catch(Exception e){
            return defval;
        }
    }
    private Boolean GetBoolCadena(boolean default_val)
    {
        // Besides the words Boolean.parseBoolean knows, uppercase "SI" and "NO" are accepted;
        // other text such as "1" or "si" reads as false. default_val applies only when no comma is
        // left.
        if(Extraer_Separador()!=0)
        {
            String cadena = Cadena_a_Leer.substring(inicio, fin);
            //conversion especial para valores SI/NO
            if(cadena.equals("SI"))
                return true;
            else if (cadena.equals("NO"))
                return false;
            return Boolean.parseBoolean(Cadena_a_Leer.substring(inicio, fin));
        }
        return default_val;
    }
    private Boolean GetBoolCadena()
    {        
        return GetBoolCadena(false);
    }
    private String GetStringCadena()
    {
        // Returns an empty string when no comma is left, so a missing trailing field and an empty
        // field ",," read the same.
        if(Extraer_Separador()!=0)
        {
            return Cadena_a_Leer.substring(inicio, fin);
        }
        return "";
    }
    private RegItemBandaHoraria GetBandaHorariaCadena(String nombre)
    {
            // Reads one day slot as four strings in the same order tag_item_banda writes them; the
            // key is the invalid ID because slots carry no ID in the text.
            RegItemBandaHoraria banda=new RegItemBandaHoraria();
            banda.setKey(RegistroDB.ID_INVALIDO);
            banda.setNombre(nombre);
            banda.iniP1 = GetStringCadena() ;
            banda.finP1 = GetStringCadena() ;
            banda.iniP2 = GetStringCadena() ;
            banda.finP2 = GetStringCadena() ;
            return banda;
    }

    private int Extraer_Etiqueta(String Etiqueta)
    {
        try {
            // Matches only at the very start of the record. On a match the cursor is reset: inicio
            // points just past the tag, fin=0 makes the next Extraer_Separador search from inicio
            // without skipping, and test_fin=inicio lets Verifico_Fin end an empty list such as
            // "<IRuteoVoip:>" at once. The returned tag length is never 0 for a non-empty tag,
            // which is what callers test.
            if (!Cadena_a_Leer.startsWith(Etiqueta)) {
                return 0;
            }
            inicio = Etiqueta.length();
            fin = 0;
            test_fin = inicio;
            return inicio;
        }
        catch (Exception error)
        {
            // An exception, such as one from a null record, is logged and treated as no match.
            Cons.WExcepcion("Error al extraer etiqueta", error);
        }
        //Si hay error vuelvo con inicio en cero
        return 0;
    }

    private int Extraer_SubEtiqueta(String Etiqueta)
    {
        try {
            
            // Steps past the comma of the last field so the tag is looked for where the next field
            // would start. If the tag is not there, inicio stays moved while fin is unchanged, so
            // the next Extraer_Separador or Extraer_SubEtiqueta resumes at that same spot; this is
            // what lets optional sublists be skipped, as in ICategorias or before a carrier's
            // "<IDestinos:".
            if(inicio<=fin)
                inicio = fin + 1;
            
            // substring throws when fewer characters than the tag remain; the catch below logs
            // that and reports no match.
            if (Cadena_a_Leer.substring(inicio, inicio + Etiqueta.length()).startsWith(Etiqueta) == false) {
                return 0;
            }
            // Same reset as Extraer_Etiqueta relative to the sublist: the first element starts
            // right after the tag, and test_fin=inicio lets an empty sublist such as "<INumeros:>"
            // end immediately.
            inicio = inicio + Etiqueta.length();
            fin = 0;
            test_fin = inicio;
            return inicio;
        }
        catch (Exception error)
        {
            Cons.WExcepcion("Error al extraer subetiqueta", error);
        }
        //Si hay error vuelvo con inicio en cero
        return 0;
    }

    private int Extraer_Separador()
    {
        try {
            // Skips the comma that ended the previous field; right after a tag or a '>' fin is 0
            // and inicio is larger, so nothing is skipped. On "<X:a,b,>" the tag leaves inicio=3,
            // the first call sets fin=4 (field "a", test_fin=5), the second moves inicio to 5 and
            // sets fin=6 (field "b", test_fin=7), where Verifico_Fin then finds '>'.
            if (inicio <= fin) {
                inicio = fin + 1;
            }
            fin = Cadena_a_Leer.indexOf(",", inicio);
            test_fin = fin + 1;
            // With no further comma fin becomes -1 and 0 is returned; callers read 0 as "no
            // field", and a later substring(inicio, fin) would throw, which is why
            // GetIntCadenaObool falls back to its default.
            if (fin == -1) {
                return 0;
            } else {
                return fin;
            }
        }
        catch (Exception error)
        {
            // Failures are logged and reported as no field.
            Cons.WExcepcion("Error al extraer separador", error);
        }
        //Si hay error vuelvo con inicio en cero
        return 0;
    }

    /**
     * Tells whether the current list or record has ended, i.e. whether the character after the
     * last comma read, or right after the tag, is '>'; when it is, that '>' is consumed.
     */
    private boolean Verifico_Fin()
    {
        try {
            //Testeo fin de etiqueta ">".
            if(Cadena_a_Leer.charAt(test_fin) != '>')return false;
            //Setea posición para la próxima extracción
            test_fin++;
            // After a '>' the cursor moves past it with fin=0, so the next field, sublist tag or
            // element is read right after the '>' without skipping a character.
            inicio = test_fin;
            fin = 0;
            return true;
        }
        catch (Exception error)
        {
            // When test_fin is past the end, e.g. for a record that ends right after a comma, the
            // exception is logged and true is returned, so loops that call this stop there.
            Cons.WExcepcion("Error al verificar fin de etiqueta", error);
        }
        return true;
    }

    /**
     * Same test as Verifico_Fin but nothing is consumed, and a position past the end counts as no
     * more data. IToVoip uses it to tell records that end after idTipoLLamada from those with one
     * more field.
     */
    private boolean HayMasDatos()
    {
        try {
            //Testeo fin de etiqueta ">".
            if(Cadena_a_Leer.charAt(test_fin) != '>')return true;
            return false;
        }
        catch (Exception error)
        {
            return false;
        }
    }

    /**
     * Parses one record of the device status text into Cons.d: module limits and states, voice
     * file names and gateway status. Start and end markers are accepted and ignored; any failure
     * is logged through Cons.WExcepcion and leaves whatever was added so far. Each entry is
     * appended, and nothing here clears the lists first.
     */
    public void Parsear_Cadena_de_Datos_Sistema(String Cadena) {
        // obtengo la cadena a verificar
        Cadena_a_Leer = Cadena;

        try {
            //Inicio desde el comienzo.
           
            if (Extraer_Etiqueta("<START_SYS_Enrutador_MGW,>") != 0  ) {}
            else if(Extraer_Etiqueta("<END_SYS_Enrutador_MGW,>")!= 0){}
            else if(Extraer_Etiqueta("<SMODE:") != 0){

                // The first field is the maximum module count; every following field up to '>' is
                // one module status, handed whole to obtenerAPartirdeParseo.
                Cons.d.modulosExternos.cantMaxModulos=GetIntCadena();
                while (true){

                    if (Verifico_Fin()) {
                        break;
                    }

                    String cadena=GetStringCadena();
                    RegEstadoModulosEquipo e=new RegEstadoModulosEquipo();
                    // The new instance only serves to call obtenerAPartirdeParseo; the object it
                    // returns is what gets stored.
                    e=e.obtenerAPartirdeParseo(cadena);
                    Cons.d.modulosExternos.estadoExternos.getListado().add(e);
                }

            }
            else if(Extraer_Etiqueta("<SMODI:") != 0){

                Cons.d.modulosInternos.modInternoMax=GetIntCadena();
                while (true){

                    if (Verifico_Fin()) {
                        break;
                    }

                    String cadena=GetStringCadena();
                    RegEstadoModulosEquipo e=new RegEstadoModulosEquipo();
                    e=e.obtenerAPartirdeParseo(cadena);
                    // Entries whose type starts with "FXS" go to estadoInternos and every other
                    // entry of this record to estadoAccesorios.
                    if(e.getTipo().startsWith("FXS")) Cons.d.modulosInternos.estadoInternos.getListado().add(e);
                    else Cons.d.modulosInternos.estadoAccesorios.getListado().add(e);
                }
            }
            else if(Extraer_Etiqueta("<SArchivosVoz:") != 0){
                while (true){

                    if (Verifico_Fin()) {
                        break;
                    }

                    String cadena=GetStringCadena();
                    // Every field up to '>' is one voice file name, appended to archivosVoz.
                    Cons.d.archivosVoz.addElement(cadena);
                }
            }
            else if (Extraer_Etiqueta("<SGateway:") != 0){

                    RegDatosEquipo gate=Cons.d.regDatosEquipo;


                    // Only two fields are read: the abonoPendiente integer (0 when missing or
                    // non-numeric) and the software version string.
                    gate.setAbonoPendiente(GetIntCadena());
                    gate.setVersionSoft(GetStringCadena());


            }
        }
        catch(Exception error) {
        //Error. La cadena pudo haber sido alterada
            Cons.WExcepcion("Error en la lectura del archivo del sistema", error);
        }
    }

   /**
    * Parses one record of the configuration into Cons.d. Records do not depend on one another,
    * except that the start marker clears ComboServidor before later records add servers to it. A
    * version mismatch or a malformed module is shown to the user, any other exception here is
    * swallowed; either way whatever the record had filled so far is kept. Modules, routes and users
    * added in a finally block are stored even then.
    */
   public void Parsear_Cadena_de_Datos_de_Tablas(String Cadena) {
        // obtengo la cadena a verificar
        Cadena_a_Leer = Cadena;
 
        // Each branch tests the record's leading tag with Extraer_Etiqueta, which also resets the
        // cursor; the first matching tag wins and a record with an unknown tag is ignored.
        try {
            //Inicio desde el comienzo.
           
            if (Extraer_Etiqueta("<START_CONFIG_Enrutador_MGW,>") != 0  ) {
                //limpio combo
                ComboServidor.clearServidores();
            }
            else if(Extraer_Etiqueta("<END_CONFIG_Enrutador_MGW,>")!= 0){
            }
            else if(Extraer_Etiqueta("<Version:") != 0){
                
                // The version must be exactly "1", the value Cargar_Cadena_de_Datos_de_Tablas
                // writes. A numeric version below it, e.g. "0", raises UpgradeException and one
                // above, e.g. "2", raises DowngradeException, both ending in the Cons.WError call
                // at the bottom; a non-numeric or empty version makes parseInt throw, which the
                // final catch ignores.
                String version = GetStringCadena();
                    
                if (!"1".equals(version)){

                    int verArchi = Integer.parseInt(version);
                     int verLocal = Integer.parseInt("1");

                     if (verArchi < verLocal)
                         throw new  UpgradeException( "Se encontro un archivo de configuracion de version anterior se va a ajustar la configuracion a la nueva version.");
                     else
                         throw new  DowngradeException( "Se encontro un archivo de configuracion de nueva version.Puede haber perdida de datos \u00bfDesea continuar de todos modos?");

                }

            }
            else if(Extraer_Etiqueta("<IModoInicial:") != 0){

                // Two integers in the order the writer emits them; each falls back to 0 when
                // missing.
                Cons.d.modoInicialRuteoSaliente=GetIntCadena();
                Cons.d.modoFinDiscado=GetIntCadena();
            }
            else if (Extraer_Etiqueta("<IMODExt:") != 0){

                // The first field names the module type; the rest of the record after that field's
                // comma is handed to the module's parseadorLineas, which reads the remaining
                // fields itself.
                String tipo=GetStringCadena();

                // A type starting with none of FXO, GSM or VOIP matches no branch and the record
                // is ignored.
                if(tipo.startsWith("FXO")){
                    RegModuloFXO mFxo=new RegModuloFXO();
                    mFxo.setTipo(tipo);
                    try {
                    mFxo.parseadorLineas(Cadena_a_Leer.substring(fin+1, Cadena_a_Leer.length()));
                    }
                    catch(DeformeException e){
                        // The DeformeException is rethrown with the same message; the finally
                        // block still adds the partly filled module before the exception reaches
                        // the Cons.WError handler.
                        throw new DeformeException(e.getMessage());
                    }
                    finally {
                    Cons.d.modulosExternos.modFXO.agregardeParser(mFxo);
                    }
                }
                else  if(tipo.startsWith("GSM")){
                    RegModuloGSM mGsm=new RegModuloGSM();
                    mGsm.setTipo(tipo);
                    try {
                    mGsm.parseadorLineas(Cadena_a_Leer.substring(fin+1, Cadena_a_Leer.length()));
                    }
                    catch(DeformeException e){
                        throw new DeformeException(e.getMessage());
                    }
                    finally {
                    Cons.d.modulosExternos.modGSM.agregardeParser(mGsm);
                    }
                }
                else if(tipo.startsWith("VOIP")){
                    RegModuloVOIP mVoip=new RegModuloVOIP();
                    mVoip.setTipo(tipo);

                    try {
                    // The server goes into ComboServidor only when parseadorLineas completes,
                    // whereas the module itself is kept by the finally block even when parsing
                    // fails.
                    mVoip.parseadorLineas(Cadena_a_Leer.substring(fin+1, Cadena_a_Leer.length()));
                    //agrego el servidor encontrado en el combo de servidores
                    ComboServidor.addServidor(mVoip.getServidor());
                    }
                    catch(DeformeException e){
                        throw new DeformeException(e.getMessage());
                    }
                    finally {
                        Cons.d.modulosExternos.modVOIP.agregardeParser(mVoip);
                    }
                }

             }
            else if (Extraer_Etiqueta("<IMODInt:") != 0){
                String tipo=GetStringCadena();
                // FXS modules go to modFXS; "PORT" and "BUSC" types share RegModuloPortero and its
                // parser and differ only in the list chosen again in the finally block. Any other
                // type is ignored.
                if(tipo.startsWith("FXS")){
                    RegModuloFXS mInt=new RegModuloFXS();
                    mInt.setTipo(tipo);
                    try {
                    mInt.parseadorLineas(Cadena_a_Leer.substring(fin+1, Cadena_a_Leer.length()));
                    }
                    catch(DeformeException e){
                        throw new DeformeException(e.getMessage());
                    }
                    finally {
                    Cons.d.modulosInternos.modFXS.agregardeParser(mInt);
                    }
                }
                else if(tipo.startsWith("PORT")||tipo.startsWith("BUSC")){
                    RegModuloPortero mPort=new RegModuloPortero();
                    mPort.setTipo(tipo);
                    
                    try {
                    mPort.parseadorLineas(Cadena_a_Leer.substring(fin+1, Cadena_a_Leer.length()));
                    //agrego el servidor encontrado en el combo de servidores
                    ComboServidor.addServidor(mPort.getServidor());
                    }
                    catch(DeformeException e){
                        throw new DeformeException(e.getMessage());
                    }
                    finally {
                    
                    if(tipo.startsWith("PORT"))
                        Cons.d.modulosInternos.modPORT.agregardeParser(mPort);
                    else
                        Cons.d.modulosInternos.modBUSC.agregardeParser(mPort);
                    }
                }

            }
            else if (Extraer_Etiqueta("<IPlanes:") != 0  ) {
                RegPlan plan = new RegPlan() ;
                plan.setKey(GetIDCadena());
                plan.setNombre(GetStringCadena());
                plan.Pulsos_Totales = GetStringCadena();
                // isPulsosTotales is derived rather than stored: "120" gives true and "0" gives
                // false. A non-numeric value throws, the final catch swallows it and the plan is
                // never added.
                plan.isPulsosTotales = Integer.parseInt(plan.Pulsos_Totales)>0;
                // Recargas, like every field read here through Conversor.aExterno, is written back
                // with Conversor.aInterno.
                plan.Recargas = Conversor.aExterno(GetStringCadena());
                plan.minimoAlarma = GetStringCadena();
                plan.diaRecarga = GetIntCadena();
                // items del plan
                if(Extraer_SubEtiqueta("<ICostoPlan:") != 0)
                {
                    // Cost items repeat until the '>' closing "<ICostoPlan:". Each item may carry
                    // its own "<INumeros:" sublist whose '>' the inner loop consumes, so the outer
                    // Verifico_Fin then sees either the next item or the closing '>'.
                    while(!Verifico_Fin())
                    {
                        RegCostoItemsPlan costo=new RegCostoItemsPlan();
                        
                        costo.setKey(GetIDCadena());
                        costo.ID_Banda_Horaria = GetIDCadena() ;
                        costo.Pulsos_Cada = GetStringCadena();
                        costo.Pulsos_Minimos_por_Llamada = GetStringCadena();
                        costo.Valor_del_Pulso = GetStringCadena();
                        costo.isDisponibles =GetBoolCadena() ;
                        costo.Numeros = "";
                        // Listado de Prefijos
                        if(Extraer_SubEtiqueta("<INumeros:") != 0)
                        {
                            while(!Verifico_Fin())
                            {
                                // The prefixes become one string with a newline after each, so
                                // "<INumeros:11,15,>" gives "11\n15\n"; the writer turns the
                                // newlines back into commas.
                                costo.Numeros+=GetStringCadena()+'\n';
                            }
                        }
                        plan.costoPlan.agregardeParser(costo);
                    }
                }

                // The plan is stored only after all its cost items were read, so an exception
                // inside the record drops the whole plan.
                Cons.d.listaDbPlanes.agregardeParser(plan);
            }

            else if (Extraer_Etiqueta("<IGruposRedExterna:") != 0  ) {
                RegGrupoRedExterna grp = new RegGrupoRedExterna() ;
                grp.setKey(GetIDCadena());
                grp.setNombre(GetStringCadena());
                // Module IDs are read up to the sublist's '>', each registered with
                // Cons.IDUtilizado through GetIDCadena.
                if(Extraer_SubEtiqueta("<IIdModRedExterna:") != 0)
                {
                    while(!Verifico_Fin())
                    {
                        grp.ID_Modulos_Red_Externa.addElement(GetIDCadena());
                    }
                }
                Cons.d.listaDbGrupoExterno.agregardeParser(grp);
            }

            else if (Extraer_Etiqueta("<IGruposRedInterna:") != 0  ) {
                RegGrupoRedInterna grp = new RegGrupoRedInterna();
                grp.setKey(GetIDCadena());
                grp.setNombre(GetStringCadena());
                if(Extraer_SubEtiqueta("<IIdModRedInterna:") != 0)
                {
                    while(!Verifico_Fin())
                    {
                        grp.ID_Modulos_Red_Interna.addElement(GetIDCadena());
                    }
                }
                Cons.d.listaDbGrupoInterno.agregardeParser(grp);
            }

            else if (Extraer_Etiqueta("<ICategorias:") != 0  ) {
                
                RegTipoLlamada cat = new RegTipoLlamada();
                cat.setKey(GetIDCadena());
                cat.setNombre(GetStringCadena());
                cat.puedeUsarMenuSaliente = GetBoolCadena();
                cat.locucionMenuSaliente = GetStringCadena();
                // The four ID sublists are each optional but must appear in this order: a failed
                // Extraer_SubEtiqueta leaves the cursor where the next check looks, but once a
                // later tag has matched, an earlier one placed after it is never read.
                if(Extraer_SubEtiqueta("<IIdNumerosProhibidos:") != 0)
                {
                    while(!Verifico_Fin())
                    {
                        cat.ID_Numeros_Prohibidos.addElement(GetIDCadena());
                    }
                }
                if(Extraer_SubEtiqueta("<IIdNumerosPermitidos:") != 0)
                {
                    while(!Verifico_Fin())
                    {
                        cat.ID_Numeros_Permitidos.addElement(GetIDCadena());
                    }
                }
                if(Extraer_SubEtiqueta("<IIdComandosMenuSaliente:") != 0)
                {
                    while(!Verifico_Fin())
                    {
                        cat.ID_Comandos_Menu_Saliente.addElement(GetIDCadena());
                    }
                }
                if(Extraer_SubEtiqueta("<IIdReglasDiscadoSaliente:") != 0)
                {
                    while(!Verifico_Fin())
                    {
                        cat.ID_Reglas_Discado_Saliente.addElement(GetIDCadena());
                    }
                }
                Cons.d.listaDbTipoLlamada.
                        agregardeParser(cat);
            }

            else if (Extraer_Etiqueta("<IComandosMenuSaliente:") != 0  ) {
                RegMenuSaliente menu = new RegMenuSaliente();
                menu.setKey(GetIDCadena());
                menu.Comando_Modo_Basico = GetIntCadena();
                menu.Discado = GetStringCadena();
                // setNombre receives the same Discado text.
                menu.setNombre( menu.Discado);
                menu.mensaje = GetStringCadena();
                menu.Accion = Conversor.aExterno(GetStringCadena());
                menu.Valor = GetStringCadena();
                // ID_Valor also goes through GetIDCadena, so a missing field gives 0 and a
                // non-numeric one ends the record.
                menu.ID_Valor = GetIDCadena();

                Cons.d.listaDbCmdMenuSale.agregardeParser(menu);
            }
            else if (Extraer_Etiqueta("<IConfigMenu:") != 0  ) {
                // se agrega valor por defecto
               Cons.d.esperaMaximaDiscadoSaliente=GetIntCadena(Datos_de_Configuracion.DEF_ESPERA_MENU_SAL);
               // Each timing value falls back to its Datos_de_Configuracion default when missing
               // or non-numeric, while the menu string becomes empty; the field order must match
               // the IConfigMenu writer.
               Cons.d.cfgMenuSaliente.menu=GetStringCadena();
               Cons.d.esperaMaximaDiscadoEntrante=GetIntCadena(Datos_de_Configuracion.DEF_ESPERA_MENU_ENT);
               Cons.d.maxTiempoPuenteFXO=GetIntCadena(Datos_de_Configuracion.DEF_ESPERA_FXO_FXO);
               Cons.d.espera1erDigito=GetIntCadena(Datos_de_Configuracion.DEF_ESPERA_1_DIG);
               Cons.d.esperaNextDigito=GetIntCadena(Datos_de_Configuracion.DEF_ESPERA_N_DIG);
            }

            else if (Extraer_Etiqueta("<INumerosProhibidos:") != 0) {
                // One record may hold any number of id,number pairs up to '>', although the writer
                // emits one pair per record; each pair becomes a RegBloqueo in the prohibited
                // list.
                while(true)
	        {
	            if(Verifico_Fin())
                    {
	                break;
	            }
	            RegBloqueo disc=new RegBloqueo();
	            disc.setKey(GetIDCadena());
	            disc.setNombre(GetStringCadena());
	            Cons.d.listaDbBloqueoProhib.
	                    agregardeParser(disc);
	        }
            }

            else if (Extraer_Etiqueta("<INumerosPermitidos:") != 0  ) {
                // Same layout as INumerosProhibidos, stored in the permitted list.
                while(true)
	        {
	            if(Verifico_Fin())
                    {
	                break;
	            }
	            RegBloqueo disc=new RegBloqueo();
	            disc.setKey(GetIDCadena());
	            disc.setNombre(GetStringCadena());
	            Cons.d.listaDbBloqueoPermit.
	                    agregardeParser(disc);
	        }
            }
            else if (Extraer_Etiqueta("<IReglasDiscadoSaliente:") != 0  ) {

                RegReglaDiscadoSaliente regla = new RegReglaDiscadoSaliente("ENRUTAR");
                regla.setKey(GetIDCadena());
                regla.descripcion =GetStringCadena();
                regla.discado =GetStringCadena();
                regla.isModBasico = GetBoolCadena();
                regla.accion = Conversor.aExterno(GetStringCadena());

                // Listado de Modulos y Gurpos de Salida puede ser de 0 elementos
                if(Extraer_SubEtiqueta("<ISeleccionModuloSalida:") != 0)
                {
                    while(!Verifico_Fin())
                    {
                        // Each output option is eight fields in the writer's order; Discado passes
                        // through Conversor.aExterno and the last field, Valor, stays as text.
                        RegSelecModuloSalida selmod=new RegSelecModuloSalida();
                        selmod.setKey(GetIDCadena());
                        selmod.Activo = GetBoolCadena();
                        selmod.ID_Banda_Horaria = GetIDCadena();
                        selmod.ID_Red_Externa = GetIDCadena();
                        selmod.Discado = Conversor.aExterno(GetStringCadena());
                        selmod.setNombre( GetStringCadena());
                        selmod.ID_Valor = GetIDCadena();
                        selmod.Valor = GetStringCadena();
                        //agrego la opcion al listado
                        regla.opcionesDeSalida.agregardeParser(selmod);
                    }
                }

                // The converted action decides where the rule lives: "BLOQUEO CID" rules are
                // wrapped in RegComandoEspecial and kept in listaDbCmdEspeciales, "ENRUTAR" rules
                // go to listaDbReglasAutom, and a rule with any other action is not stored.
                if(regla.accion.equals("BLOQUEO CID"))
                {
                    Cons.d.listaDbCmdEspeciales.agregardeParser(new RegComandoEspecial(regla));
                }

                if(regla.accion.equals("ENRUTAR"))
                {
                    Cons.d.listaDbReglasAutom.
                    agregardeParser(regla);
                }
            }

            else if (Extraer_Etiqueta("<IRuteoVoip:") != 0  ) {

                // Several key,name,ajuste,dominio groups may share one record, and every domain is
                // also offered in ComboServidor.
                while(true)
                {
	            if(Verifico_Fin())
                    {
	                break;
	            }
	            RegEnrutVOIPSaliente dom=new RegEnrutVOIPSaliente();
	            dom.setKey(GetIDCadena());
	            dom.setNombre(GetStringCadena());
                    dom.setAjusteManual(GetStringCadena());
                    dom.setDominio(GetStringCadena());
                    //Agrego el servidor al listado del combo
                    ComboServidor.addServidor(dom.getDominio());

	            Cons.d.listaDbEnrutVOIPSale.
	                    agregardeParser(dom);
	        }

            }

            else if (Extraer_Etiqueta("<ISucursales:") != 0  ) {
                RegPBXremota suc = new RegPBXremota();
                suc.setKey(GetIDCadena());
                suc.setNombre(GetStringCadena());
                suc.isTomaLinea = GetBoolCadena();
                suc.cmdTomaLineaRemota = GetStringCadena();
                suc.isIntRemoto = GetBoolCadena();
                suc.prefijoDISA =GetStringCadena();
                suc.Numero_de_Internos = GetStringCadena();
                suc.Primer_Interno_en_la_PBX = GetStringCadena();
                suc.Numerar_Localmente_desde = GetStringCadena();
                suc.isViaVOIP = GetBoolCadena();
                suc.Direccion_SIP = GetStringCadena();
                suc.CODECS = GetStringCadena();

                // campos que se leen y se descartan
                GetStringCadena();
                // Together with the previous call this discards two fields; the writer fills those
                // positions with false and an empty string so the later fields stay aligned.
                GetStringCadena();

                suc.isViaFXO = GetBoolCadena();
                suc.Numero_de_Linea_Fija= GetStringCadena();
                suc.posfijoDISA = GetStringCadena();
                suc.cmdInternoRemoto = GetStringCadena();
                //se agrega un valor por defecto si trae nulo
                suc.id_mod_grp_salida =GetIDCadena(0);

                Cons.d.listaDbPBXremota.
                        agregardeParser(suc);
            }

            else if (Extraer_Etiqueta("<ISucursalLocal:") != 0  ) {

               // One record fills the single multiwayLocal object in place, five fields in writer
               // order.
               Cons.d.multiwayLocal.Prefijo_DDN = GetStringCadena();
               Cons.d.multiwayLocal.Eliminar_Prefijo_DDN = GetBoolCadena();
               Cons.d.multiwayLocal.Agregar_Prefijo_DDN = GetBoolCadena();
               Cons.d.multiwayLocal.prefDDI = GetStringCadena();
               Cons.d.multiwayLocal.PrefCel = GetStringCadena();
            }

            else if (Extraer_Etiqueta("<ICarriers:") != 0  ) {
               // A record can hold several carriers: each is seven fields, then a group ID and
               // then its "<IDestinos:" sublist, and the loop ends at the '>' after the last
               // carrier.
               while(true)
               {
	            if(Verifico_Fin())
                    {
	                break;
	            }
	            RegCarrier carr=new RegCarrier();
	            carr.setKey( GetIDCadena());
	            carr.setNombre( GetStringCadena());
	            carr.setTipo_de_destino( GetIntCadena());
	            carr.setNumero( GetStringCadena());
	            carr.setMetodos( Conversor.aExterno(GetStringCadena()));
	            carr.setClave( GetStringCadena());
	            carr.setPulsos_Cada( GetIntCadena());
                    
                    // Agrego el numero al combo de servidores si el tipo de destino es 1
                    if(carr.getTipo_de_destino()==RegCarrier.CARRIER_TIPO_VOIP)
                         ComboServidor.addServidor(carr.getNumero());

                    // When "<IDestinos:" does not follow the seven fields, the next field is read
                    // as id_mod_grp_salida (0 when empty or non-numeric) and the sublist is looked
                    // for again right after it.
                    boolean destinos = ( Extraer_SubEtiqueta("<IDestinos:") != 0);
                    if (destinos== false)
                    {
                        // toma el valor por defecto si el campo es nulo
                        carr.setId_mod_grp_salida(GetIDCadena(0));
                        destinos = ( Extraer_SubEtiqueta("<IDestinos:") != 0);
                    }

                    if(destinos)
                    {
                        // A new destination list replaces the carrier's own only when the sublist
                        // is present; each destination's name is set to its number.
                        ListaRegDB<RegDestinoCarrier> regDestinoCarriers=new ListaRegDB<RegDestinoCarrier>();
                        while(!Verifico_Fin())
                        {
                            RegDestinoCarrier dest=new RegDestinoCarrier();
                            dest.setKey(GetIDCadena());
                            dest.setNumero(GetStringCadena());
                            dest.setNombre(dest.getNumero());
                            dest.setDiscar(GetStringCadena());
                            dest.setCosto_x_Pulso(GetStringCadena());
                            regDestinoCarriers.agregardeParser(dest);
                        }
                        carr.setDestinos(regDestinoCarriers);
                    }
                    Cons.d.listaDbCarriers.
                            agregardeParser(carr);
                }
            }

            else if (Extraer_Etiqueta("<ISelectorCarriers:") != 0  ) {

                // Carrier IDs are read in the order written; unlike most ID lists, the writer does
                // not sort them.
                RegConjuntoDeCarriers selcar = new RegConjuntoDeCarriers();
                selcar.setKey(GetIDCadena());
                selcar.setNombre(GetStringCadena());
                selcar.Seleccion = GetIntCadena();
                if(Extraer_SubEtiqueta("<IIdCarriers:") != 0)
                {
                    while(!Verifico_Fin())
                    {
                        selcar.ID_Carriers.addElement(GetIDCadena());
                    }
                }
                Cons.d.listaDbConjuntoCarr.
                        agregardeParser(selcar);
            }


            else if (Extraer_Etiqueta("<IRuteoEntrante:") != 0  ) {
                RegEnrutEntrante ruteo = new RegEnrutEntrante();
                try {
                    // Everything after the first ':', which is the tag's own colon, goes to
                    // RegEnrutEntrante.parseadorLineas; as with modules, the finally block stores
                    // the entry even when parsing fails.
                    ruteo.parseadorLineas(Cadena_a_Leer.substring(Cadena_a_Leer.indexOf(':')+1, Cadena_a_Leer.length()));
                    }
                   catch(DeformeException e){
                        throw new DeformeException(e.getMessage());
                    }
                    finally {
                        Cons.d.listaDbEnrutEntra.agregardeParser(ruteo);
                    }
            }

            else if (Extraer_Etiqueta("<IColaEspera:") != 0  ) {
                // per_voice only decides the busy-menu ID: when true, id_menu_op_ocup is set to 0
                // after being read and registered. The writer always emits false for it.
                RegColadeEspera cola = new RegColadeEspera();
                cola.timeAvisos = GetStringCadena();
                cola.isLimitar = GetBoolCadena();
                cola.maxTime = GetStringCadena();
                boolean per_voice = GetBoolCadena();
                cola.ocupado = GetStringCadena();
                cola.espera = GetStringCadena();
                cola.cortar = GetStringCadena();
                cola.comunico = GetStringCadena();
                cola.id_menu_op_ocup = GetIDCadena();

                if (per_voice) cola.id_menu_op_ocup = 0;
                // The parsed object replaces Cons.d.colaEspera instead of updating it.
                Cons.d.colaEspera=cola;
            }

            else if (Extraer_Etiqueta("<IMenuDefinido:") != 0  ) {
                // The command list starts as a new empty list, while locucionesDelMenu is used as
                // the constructor left it.
                RegMenuEntrante menu = new RegMenuEntrante() ;
                menu.comandosDelMenu = new ListaRegDB<RegComandoMenuEntrante>();
                menu.setKey(GetIDCadena());
                menu.setNombre(GetStringCadena());
                // Listado de mensajes de Ayuda del menu
                if(Extraer_SubEtiqueta("<IArchivoVoz:") != 0)
                {
                    // Help locutions are category-ID,message pairs up to the sublist's '>'.
                    while(!Verifico_Fin())
                    {
                        RegLocucionAyudaMenu mensaje=new RegLocucionAyudaMenu();
                        mensaje.setId_Categoria(GetIDCadena());
                        mensaje.setMensaje( GetStringCadena());
                        menu.locucionesDelMenu.
                                agregardeParser(mensaje);
                    }
                }
                 // Listado de Comandos del Menu
                if(Extraer_SubEtiqueta("<IComandosMenuEntrante:") != 0)
                {
                    // Commands repeat until the '>' closing "<IComandosMenuEntrante:". Each
                    // command's nested "<IIdCategorias:" list consumes its own '>', so the next
                    // check sees either another command or that closing '>'.
                    while(true)
                    {
                        if(Verifico_Fin())
                        {
                            break;
                        }
                        // The command is built with a reference to its menu.
                        RegComandoMenuEntrante cmd =new RegComandoMenuEntrante(menu);
                        cmd.setKey(GetIDCadena());
                        cmd.Discado = GetStringCadena();
                        cmd.Locucion = GetStringCadena();
                        cmd.Accion = Conversor.aExterno(GetStringCadena());
                        cmd.Numero = GetStringCadena();
                        cmd.ID_Valor = GetIDCadena();
                        cmd.ID_Categorias=new Vector<Integer>();
                        if(Extraer_SubEtiqueta("<IIdCategorias:") != 0)
                        {
                            while(!Verifico_Fin())
                            {
	                        cmd.ID_Categorias.add(GetIDCadena());
                            }
                        }
                        // ajustarElNombre runs after every field and category is set, so it sees
                        // the complete command.
                        cmd.ajustarElNombre();
                        menu.comandosDelMenu.
                                agregardeParser(cmd);
                    }
                }
                Cons.d.listaDbMenuEntra.
                        agregardeParser(menu);
            }

            else if (Extraer_Etiqueta("<IBandaHoraria:") != 0  ) {
                RegBandaHoraria banda=new RegBandaHoraria();
                banda.setKey(GetIDCadena());
                banda.setNombre(GetStringCadena());
                // Paramentros Semanales diarios
                ListaRegDB<RegItemBandaHoraria> parte = new ListaRegDB<RegItemBandaHoraria>();
                // Eight four-string slots are read in a fixed order, Lunes through Domingo and
                // then Feriado, 32 fields in all; the writer emits banda.semana in list order, so
                // that list has to keep this order.
                parte.agregardeParser(GetBandaHorariaCadena("Lunes"));
                parte.agregardeParser(GetBandaHorariaCadena("Martes"));
                parte.agregardeParser(GetBandaHorariaCadena("Miercoles"));
                parte.agregardeParser(GetBandaHorariaCadena("Jueves"));
                parte.agregardeParser(GetBandaHorariaCadena("Viernes"));
                parte.agregardeParser(GetBandaHorariaCadena("Sabado"));
                parte.agregardeParser(GetBandaHorariaCadena("Domingo"));
                parte.agregardeParser(GetBandaHorariaCadena("Feriado"));


                //Fecha inicio y final
                banda.desde_dia =GetStringCadena() ;
                // desde_dia and hasta_dia follow the 32 slot fields.
                banda.hasta_dia =GetStringCadena() ;

                banda.semana = parte;
                // agrego la banda horaria
                Cons.d.listaDbBandaHoraria.
                        agregardeParser(banda);
            }

            else if (Extraer_Etiqueta("<IFechasFeriados:") != 0  ) {
                // Each field up to '>' becomes one holiday entry holding only its text.
                while(true)
               {
	            if(Verifico_Fin())
                    {
	                break;
	            }
	            RegDiaFeriado fer=new RegDiaFeriado();
	            fer.setNombre(GetStringCadena());
                    //id temporal
                    fer.setKey(RegistroDB.ID_INVALIDO);
	            Cons.d.listaDbFeriados.
	                    agregardeParser(fer);
	        }
            }
            else if (Extraer_Etiqueta("<IPasarFeriados:") != 0  ) {
                Cons.d.isPasarFeriados = GetBoolCadena();
            }

            else if (Extraer_Etiqueta("<IUsuarios:") != 0  ) {

             RegUsuario u = new RegUsuario();
                try {
                    // Users are parsed by RegUsuario.parseadorLineas from the text after the tag's
                    // colon and are stored even when that fails.
                    u.parseadorLineas(Cadena_a_Leer.substring(Cadena_a_Leer.indexOf(':')+1, Cadena_a_Leer.length()));
                    }
                   catch(DeformeException e){
                        throw new DeformeException(e.getMessage());
                    }
                    finally {
                        Cons.d.listaDbUsuarios.agregardeParser(u);
                    }
            }
            else if (Extraer_Etiqueta("<IMensajeVoz:") != 0  ) {
                // This settings object, like the alarm, network, gateway, SMTP and CID ones below,
                // is updated field by field in place rather than replaced.
                ConfigLocucionesVM msgvz=Cons.d.mensajedeVoz;
                msgvz.maxMensaje=GetIntCadena();
                msgvz.vmHabilitGlobal=GetIntCadena();
                msgvz.archivoVoz1=GetStringCadena();
                msgvz.archivoVoz2=GetStringCadena();
                msgvz.archivoVoz3=GetStringCadena();
                msgvz.archivoVoz4=GetStringCadena();
                msgvz.archivoVoz5=GetStringCadena();
                msgvz.archivoVoz6=GetStringCadena();
                
            }    
            else if (Extraer_Etiqueta("<IMensajeAlarma:") != 0  ) {
                  ConfigMensajeDeAlarma msgal=Cons.d.mensajeAlarma;
                  // The five flags sit in a nested "<IMensajeAlarmaActivo:" sublist; without it
                  // nothing changes, and Verifico_Fin consumes the sublist's '>'.
                  if(Extraer_SubEtiqueta("<IMensajeAlarmaActivo:") != 0)
                    {
                        msgal.isaFxo=GetBoolCadena();
                        msgal.isaRed=GetBoolCadena();
                        msgal.isaMin=GetBoolCadena();
                        msgal.isaAbono=GetBoolCadena();
                        msgal.isaNoFunk=GetBoolCadena();
                        Verifico_Fin();
                    }
            }    
            else if (Extraer_Etiqueta("<IConexionalaRed:") != 0  ) {
                  // Fifteen fields in the writer's order; missing flags read as false and missing
                  // strings as empty.
                  ConfigConexionALaRed cfg=Cons.d.conexionRed;
                  cfg.isObtenerIP=GetBoolCadena();
                  cfg.direccionIP=GetStringCadena();
                  cfg.mascaraSubred=GetStringCadena();
                  cfg.puertaEnlace=GetStringCadena();
                  cfg.isObtenerDNS=GetBoolCadena();
                  cfg.dNSPreferido=GetStringCadena();
                  cfg.dNSAlternativo=GetStringCadena();
                  cfg.isHabilitarSTUN=GetBoolCadena();
                  cfg.servidorSTUN=GetStringCadena();
                  cfg.puertoSIP=GetStringCadena();
                  cfg.puertoRTP=GetStringCadena();
                  cfg.isOtraMac=GetBoolCadena();
                  cfg.OtraMac=GetStringCadena();
                  cfg.isHabilitarNTP=GetBoolCadena();
                  cfg.servidorNTP=GetStringCadena();
            }
            else if (Extraer_Etiqueta("<IGateway:") != 0){


                    // Eleven device fields; Cargar_Cadena_de_Datos_de_Tablas omits this record
                    // when isDownload is true, and then these values are left as they were.
                    RegDatosEquipo gate=Cons.d.regDatosEquipo;


                    gate.setNro_Serie(GetStringCadena());
                    gate.setMAC(GetStringCadena());
                    gate.setPagina_WEB(GetStringCadena());
                    gate.setPoleo(GetStringCadena());
                    gate.setTiempoAviso(GetIntCadena());
                    gate.setTiempoContacto(GetIntCadena());
                    gate.setLineasContacto(GetIntCadena());
                    gate.setDirFtp(GetStringCadena());
                    gate.setCarpeta(GetStringCadena());
                    gate.setUsuario(GetStringCadena());
                    gate.setPass(GetStringCadena());
            }
           else if (Extraer_Etiqueta("<ISMTP:") != 0){
           
                    ConfigSMTP sm=Cons.d.configSMTP;
                    

                    sm.setNombreDelServidor(GetStringCadena());
                    sm.setNombreCuenta(GetStringCadena());
                    sm.setContrasenia(GetStringCadena());
                    sm.setRequiereAute(GetBoolCadena());
                    sm.setPuerto(GetStringCadena());
                    sm.setRequiereSSL(GetBoolCadena());

            }
            else if (Extraer_Etiqueta("<IAjustesVarios:") != 0){
           
                    ConfigBloqueoCID ajus=Cons.d.configBloqueoCID;
                    

                    ajus.setCmdBlockFXO(GetStringCadena());
                    ajus.setCmdBlockGSM(GetStringCadena());
                    ajus.setForzar(GetBoolCadena());

            }
            else if (Extraer_Etiqueta("<IAsistente:") != 0  )
            {
                // These are static fields of ConfigDatosAsistente, shared program-wide rather than
                // held in Cons.d.
                ConfigDatosAsistente.claveInterconexion=GetStringCadena();
                ConfigDatosAsistente.tomaLineaRemota=GetBoolCadena();
                ConfigDatosAsistente.llamarInternosPBX=GetBoolCadena();
                ConfigDatosAsistente.interconectaMgw=GetBoolCadena();
                ConfigDatosAsistente.NOabrirAsistenteAuto=GetBoolCadena();
                ConfigDatosAsistente.laPBXtieneDISA=GetBoolCadena();
                ConfigDatosAsistente.usoEquipo=GetIntCadena(0);

                // valores por defecto si el archivo no trae estos campos
                ConfigDatosAsistente.hayIPPBX=GetBoolCadena(true);
                ConfigDatosAsistente.hayIPWAN=GetBoolCadena(false);
                ConfigDatosAsistente.hayPBX=GetBoolCadena(false);
                ConfigDatosAsistente.PBX_x_FXS=GetBoolCadena(true);

            }
            else if (Extraer_Etiqueta("<IOrigenVoip:") != 0  ) {
                ConfigEnrutVOIPEntrante rv=Cons.d.enrutVoip;

                // The saved IP list is replaced by a new vector and each field up to '>' is
                // appended, so "<IOrigenVoip:>" leaves it empty.
                rv.NumerosdeIPGuardado = new Vector<String>();
                while(true)
        	{
                    if(Verifico_Fin()){
                        break ;
                    }
                    rv.NumerosdeIPGuardado.add(GetStringCadena());
                }
            }
            else if (Extraer_Etiqueta("<IToVoip:") != 0  )
            {
          	    RegVOIPentrante ev =    new RegVOIPentrante();
          	    // The key and the three ID fields go through GetIDCadena, so a non-numeric value
          	    // in any of them ends the record.
          	    ev.setKey(GetIDCadena());
          	    ev.filtroTo=GetStringCadena();
          	    ev.transform=GetStringCadena();
          	    ev.accion=GetIntCadena();
          	    ev.idModGrpAtencion=GetIDCadena();
          	    ev.idModGrpGateway=GetIDCadena();
          	    ev.soloIPconocido=GetBoolCadena();
          	    // idTipoLLamada is the last fixed field; after it HayMasDatos decides whether one
          	    // more field follows, which may be an integer or a boolean word: "1" stays 1,
          	    // "true" gives 1 and "false" gives 0.
          	    ev.idTipoLLamada=GetIDCadena();

                    //retro compatibilidad con campos sin valor si el campo no tiene otro valo queda en 2
          	    if(HayMasDatos())ev.atenderAlAT=GetIntCadenaObool(0);
          	    else ev.atenderAlAT=RegVOIPentrante.ATAT_EARLY_MEDIA;

                    //agrego el registro la la lista
          	    Cons.d.listaDbVOIPentrante.
          	        agregardeParser(ev);

            }
         else if (Extraer_Etiqueta("<ITimbrado:") != 0  )
         {

        	//Comienzo a hacer el ciclo para levantar los datos 
        	while(true)
        	{
                    // A record may carry several from,alertInfo,count triples up to '>', each
                    // appended with the invalid placeholder key.
                    if(Verifico_Fin())
        		break;
        	    RegTimbre tim=new RegTimbre();
        	    tim.setFrom(GetStringCadena());
        	    tim.setAlertInfo(GetStringCadena());
        	    tim.setnTimbre(GetIntCadena());
                    tim.setKey(RegistroDB.ID_INVALIDO);
        	    Cons.d.listaDbTimbres.
        	            agregardeParser(tim);
        	}
         }
         else if (Extraer_Etiqueta("<IRingDet:") != 0  )

         {
             //Comienzo a hacer el ciclo para levantar los datos 
        	while(true)
        	{
                    // Same loop with five fields for each ring detail entry.
                    if(Verifico_Fin())
        		break;
        	    RegRingDet ring=new RegRingDet();
                    ring.setCadencia(GetStringCadena());
                    ring.setAlertInfo(GetStringCadena());
                    ring.setLeerCID(GetBoolCadena());
                    ring.setInternoPBX(GetBoolCadena());
                    ring.setIgnorar(GetBoolCadena());
                    ring.setKey(RegistroDB.ID_INVALIDO);
        	    Cons.d.listaDbRingDet.
        	            agregardeParser(ring);
        	}
         }
        }
        // Version and malformed-module warnings are shown to the user.
        catch(UpgradeException | DowngradeException | DeformeException aviso) {
            // Cons.WError receives only the exception's message.
            Cons.WError(aviso.getMessage());
        }
        //Error. La cadena pudo haber sido alterada
        catch(Exception error) {}
    }

   /**
    * Characters written since the writer's last line break; tag_close resets it, and line_add,
    * line_add_coma and subtag_close reset it when they break the line.
    */
   private int largoLinea=0;
   private void line_add(String st) {
       largoLinea+=st.length();
       Cons.g.Cadena.add(st);
       // Once the running length passes 1000 and the fragment did not already end the line, a
       // newline is appended and the count restarts; the nested call cannot recurse again because
       // "\n" ends with a newline.
       if(largoLinea>1000 && !st.endsWith("\n")) {
           line_add("\n");
           largoLinea=0;
       }
   }
   private void line_add_coma() {
       largoLinea++;
       Cons.g.Cadena.add(",");
       // Breaks the line right after a comma once more than 800 characters were written, so long
       // lists are split at a field boundary.
       if(largoLinea>800) {
           line_add("\n");
           largoLinea=0;
       }
   }
   private void tag_item(String item) {
       // Writes one field followed by its terminating comma; the text bypasses line_add, so only
       // the comma's check can break the line.
       largoLinea+=item.length();
       Cons.g.Cadena.add(item);
       line_add_coma();
   }
   /**
    * Distinct "MW"-plus-ten-digit server names seen while writing; created at the start of
    * Cargar_Cadena_de_Datos_de_Tablas, emitted sorted as "<MWIP:" at the end and then set back to
    * null.
    */
   private List<String> MWservers=null;
   private void tag_item_serverMW(String item,boolean con_arroba) {
        tag_item(item);
       // verificar si es un MGW en particular
       int pos=-1;
       int desde=-1;
       int len=item.length();
       if(con_arroba) {
           if(len>=13&&item.substring(len-13,len-10).equals("@MW")) {
            desde=len-12;
            pos=desde+2;
           }
       }
       else {
           if(len==12&&item.startsWith("MW")) {
                desde=0;
                pos=2;
           }
       }
       if(pos>=0) {
           // pos walks the ten characters that must be digits; any other character sets it to -1
           // and nothing is collected.
           for (int n=10;n>0;n--) {
            char c=item.charAt(pos);
            if(c<'0'||c>'9') {
                pos=-1;
                break;
            }
            pos++;
           }
           if(pos>0) {
            String srv=item.substring(desde,desde+12);
            // contains keeps each name once; their order is fixed later by sorting.
            if(!MWservers.contains(srv)) MWservers.add(srv);
           }
       }
   }
   private void tag_item(int item) {
       tag_item(String.valueOf(item));
   }
   private void tag_item(boolean item) {
       tag_item(String.valueOf(item));
   }
   /**
    * Writes the four strings of one day slot in the order GetBandaHorariaCadena reads them.
    */
   private void tag_item_banda(RegItemBandaHoraria banda) {
       tag_item(banda.iniP1);
       tag_item(banda.finP1);
       tag_item(banda.iniP2);
       tag_item(banda.finP2);
   }
   private void tag_open(String tagname) {
       line_add(tagname);
   }
   /**
    * Ends a whole record with '>' and a newline, so each top-level record starts on a new line and
    * the length count restarts.
    */
   private void tag_close() {
       line_add(">\n");
       largoLinea=0;
   }
   /**
    * Ends a nested sublist with '>' only; the enclosing record stays open and still needs
    * tag_close. A line break follows only past 500 characters.
    */
   private void subtag_close() {
      line_add(">");
      if(largoLinea>500) {
           line_add("\n");
           largoLinea=0;
      }
   }
   /**
    * Writes the IDs in vector order; an empty vector gives just the tag and '>'.
    */
   private void subtag_vector_int(String subtag,Vector<Integer> v) {
       tag_open(subtag);
       for(int k=0;k<v.size();k++) {tag_item(v.elementAt(k));}
       subtag_close();
       // el cierre lo debe establecer el dueño del registro
   }
   
   /**
    * Writes the IDs sorted ascending, dropping IDs with no matching record when the list holds
    * outgoing rules (esReglaSal, tested first) or outgoing menu commands (esCmdSal). Sorting is
    * insertion into v2: [5,2,9,3] gives [5], then [2,5], [2,5,9] and [2,3,5,9]. An ID equal to the
    * current last one is appended, so duplicates are kept.
    */
   private void subtag_vector_int_Sorted(String subtag,Vector<Integer> v,boolean esReglaSal,boolean esCmdSal) {
      Vector<Integer> v2=new Vector<Integer>();
      for(int k=0;k<v.size();k++) {
          int id=v.elementAt(k);
          //si es un bloque de reglas o comandos verifico que exista
          boolean ok=true;
          if(esReglaSal)ok=isExisteRegla(id);
          else if(esCmdSal)ok=isExisteCmdSaliente(id);

          if(ok) {
            if(v2.size()>0) {
                int id2=v2.elementAt(v2.size()-1);
                // An ID smaller than the last element always meets a larger element during the
                // scan, at worst the last one, so it is always inserted; ok=false then skips the
                // append below.
                if(id<id2) {
                    for(int i=0;i<v2.size();i++) {
                        id2=v2.elementAt(i);
                        if(id<id2) {
                            v2.insertElementAt(id, i);
                            ok=false;
                            break;
                        }
                    }
                }
            }
            if(ok)v2.addElement(id);
          }
      }
      subtag_vector_int(subtag,v2);
   }
   private void subtag_vector_int_Sorted(String subtag,Vector<Integer> v) {
       subtag_vector_int_Sorted(subtag,v,false,false);
   }

   /**
    * Writes the whole table configuration into Cons.g.Cadena in the layout
    * Parsear_Cadena_de_Datos_de_Tablas reads: start marker, version, one record per entry or
    * settings block, the collected MW servers and the end marker. It appends without clearing
    * Cons.g.Cadena, and with isDownload the IGateway record is left out. An exception is logged
    * and stops the output where it occurred, leaving no end marker and MWservers not reset.
    */
   public void Cargar_Cadena_de_Datos_de_Tablas(boolean isDownload)
    {
       try {
           MWservers=new Vector<String>();
           // Resetting both here gives each call a fresh line count and server list.
           largoLinea=0;
            line_add("<START_CONFIG_Enrutador_MGW,>\n");

            tag_open("<Version:");
            // Must equal the version the parser accepts, or reading this output back raises
            // UpgradeException or DowngradeException.
            tag_item("1");
            tag_close();

            //Los datos del equipo no se mandan en la descarga
            if(!isDownload){
                tag_open("<IGateway:");
                RegDatosEquipo regDatosEquipo=Cons.d.regDatosEquipo;
                tag_item(regDatosEquipo.getNro_Serie());
                tag_item(regDatosEquipo.getMAC());
                tag_item(regDatosEquipo.getPagina_WEB());
                tag_item(regDatosEquipo.getPoleo());
                tag_item(regDatosEquipo.getTiempoAviso());
                tag_item(regDatosEquipo.getTiempoContacto());
                tag_item(regDatosEquipo.getLineasContacto());
                tag_item(regDatosEquipo.getDirFtp());
                tag_item(regDatosEquipo.getCarpeta());
                tag_item(regDatosEquipo.getUsuario());
                tag_item(regDatosEquipo.getPass());
                tag_close();
            }

            tag_open("<ISMTP:");
            ConfigSMTP sm=Cons.d.configSMTP;
            tag_item(sm.getNombreDelServidor());
            tag_item(sm.getNombreCuenta());
            tag_item(sm.getContrasenia());
            tag_item(sm.isRequiereAute());
            tag_item(sm.getPuerto());
            tag_item(sm.isRequiereSSL());
            tag_close();


            //mando el codigo de modo inicial
            tag_open("<IModoInicial:");
            tag_item(Cons.d.modoInicialRuteoSaliente);
            tag_item(Cons.d.modoFinDiscado);
            tag_close();


            //Se mandan todos los Modulos Externos FXO
            ListaRegDB<RegModuloFXO> modext=Cons.d.modulosExternos.modFXO;
            // FXO, GSM and VOIP modules all use "<IMODExt:" and start with type, key and name; the
            // type field is what routes each record to the right module parser when read back.
            for (RegModuloFXO aux : modext.getListado())
            {
                tag_open("<IMODExt:");
                tag_item(aux.getTipo());
                tag_item(aux.getKey());
                tag_item(aux.getNombre());
                tag_item(aux.getID_Plan_Contratado());
                tag_item(Conversor.aInterno(aux.getHabilitado()));
                tag_item(Conversor.aInterno(aux.getCIDFXO()));
                tag_item(aux.isXPulsos());
                tag_item(aux.isCheckVLinea());
                tag_item(aux.isReversion());
                tag_item(aux.getZcancel());
                tag_item(aux.isEmulaFLASHvoip());
                tag_close();
            }

            //Se mandan todos los Modulos Externos GSM
            ListaRegDB<RegModuloGSM> modextg=Cons.d.modulosExternos.modGSM;

            for (RegModuloGSM aux : modextg.getListado())
            {
                tag_open("<IMODExt:");

                tag_item(aux.getTipo());
                tag_item(aux.getKey());
                tag_item(aux.getNombre());
                tag_item(aux.getID_Plan_Contratado());
                tag_item(Conversor.aInterno(aux.getHabilitado()));

                // GSM records carry a constant false at this position, before the SMS flag.
                tag_item(false);
                tag_item(aux.isSMS);
                tag_item(aux.nivelAudioIn);
                tag_item(aux.nivelAudioOut);
                tag_close();
            }

            //Se mandan todos los Modulos Externos VOIP
             ListaRegDB<RegModuloVOIP> modextv=Cons.d.modulosExternos.modVOIP;

             for (RegModuloVOIP aux : modextv.getListado())
             {

                tag_open("<IMODExt:");

                tag_item(aux.getTipo());
                tag_item(aux.getKey());
                tag_item(aux.getNombre());
                tag_item(aux.getID_Plan_Contratado());
                tag_item(Conversor.aInterno(aux.getHabilitado()));
                tag_item(aux.Add99aCID);
                // Server fields written through tag_item_serverMW also feed the MWIP list.
                tag_item_serverMW(aux.getServidor(),false);
                tag_item(aux.getNombreUsuario());
                tag_item(aux.getContraseña());
                //nuevos datos Voip
                tag_item(aux.CodecSalida);
                tag_item(aux.registraSIP);
                tag_item(aux.usarSoloSiRegistra);
                tag_item(aux.soloIPsconocidos);
                tag_item(aux.desvioModulo);
                tag_item(aux.desvioGrupo);
                tag_item(aux.nivelAudioIn);
                tag_item(aux.nivelAudioOut);
                tag_item(aux.getProxy());
                tag_item(aux.getAuthUsuario());
                tag_item(aux.forzarContIPLAN);
                // Two values packed into one integer as metodoEnvioCID + 16 × comoEnvioCID, e.g. 3
                // and 2 give 35.
                tag_item(aux.metodoEnvioCID + (aux.comoEnvioCID*16));
                //campo fijo en false
                tag_item(false);
                tag_item(aux.metodoEnvioDTMF);
                
                tag_close();
            }

             /***********************      Modulos Internos FXS         *****/
            ListaRegDB<RegModuloFXS> modint=Cons.d.modulosInternos.modFXS;
            for (RegModuloFXS aux : modint)
            {
                tag_open("<IMODInt:");

                tag_item(aux.getTipo());
                tag_item(aux.getKey());
                tag_item(aux.getNombre());
                tag_item(aux.Habilitado);
                tag_item(Conversor.aInterno(aux.GenCID));
                tag_item(aux.ID_Categoria_de_Inicio);

                tag_item(aux.ID_Modulo_de_Red_Externa_transf_1a1);
                tag_item(aux.ID_Modulo_de_Red_Externa_transf_1aN);
                tag_item(aux.ID_Grupo_de_Red_Externa_transf_1aN);

                tag_item(aux.RevertirPolAtendio);
                // AutoDiscado is checked with con_arroba, so only an ending of '@' followed by an
                // MW name counts.
                tag_item_serverMW(aux.AutoDiscado,true);
                tag_item(aux.ID_Extension_VOIP);
                tag_item(aux.FLASH_retiene);
                tag_item(aux.RevertirPolCorto);

                tag_close();
            }
            /***********************      Modulos Internos Porteros sip         *****/
            ListaRegDB<RegModuloPortero> modPort=Cons.d.modulosInternos.modPORT;
            // PORT records continue after playDingDong with seven more fields, from nivelAudioOut
            // to the alert info, while BUSC records stop at playDingDong; both carry their type so
            // the parser puts them back in the right list.
            for (RegModuloPortero aux : modPort)
            {
                tag_open("<IMODInt:");

                tag_item(aux.getTipo());
                tag_item(aux.getKey());
                tag_item(aux.getNombre());
                tag_item(aux.Habilitado);
                tag_item_serverMW(aux.getServidor(),false);
                tag_item(aux.getNombreUsuario());
                tag_item(aux.getContraseña());
                tag_item(aux.registraSIP);
                tag_item(aux.usarSoloSiRegistra);
                tag_item(aux.soloIPsconocidos);
                tag_item(aux.nivelAudioIn);
                tag_item(aux.getProxy());
                tag_item(aux.getAuthUsuario());
                tag_item(aux.forzarContIPLAN);
                tag_item(aux.tMaxAudio);
                tag_item(aux.playDingDong);
                tag_item(aux.nivelAudioOut);
                tag_item(aux.CodecSalida);                

                tag_item(aux.getNumeroLlama());
                tag_item(aux.getComandoAbrir());
                tag_item(aux.tiempoAbrir);
                tag_item(aux.tMaxLlama);
                tag_item(aux.getAlertinfo());
                tag_close();
            }
            /***********************      Modulos Internos Buscapersonas         *****/
            ListaRegDB<RegModuloPortero> modBusc=Cons.d.modulosInternos.modBUSC;
            for (RegModuloPortero aux : modBusc)
            {
                tag_open("<IMODInt:");

                tag_item(aux.getTipo());
                tag_item(aux.getKey());
                tag_item(aux.getNombre());
                tag_item(aux.Habilitado);
                tag_item_serverMW(aux.getServidor(),false);
                tag_item(aux.getNombreUsuario());
                tag_item(aux.getContraseña());
                tag_item(aux.registraSIP);
                tag_item(aux.usarSoloSiRegistra);
                tag_item(aux.soloIPsconocidos);
                tag_item(aux.nivelAudioIn);               
                tag_item(aux.getProxy());
                tag_item(aux.getAuthUsuario());
                tag_item(aux.forzarContIPLAN);
                tag_item(aux.tMaxAudio);
                tag_item(aux.playDingDong);                
                
                tag_close();
            }

            ListaRegDB<RegPlan> planes=Cons.d.listaDbPlanes;
            for (RegPlan plan : planes)
            {
                tag_open("<IPlanes:");
                tag_item(plan.getKey());
                tag_item(plan.getNombre());
                // isPulsosTotales is not written; the parser derives it from this field.
                tag_item(plan.Pulsos_Totales);
                tag_item(Conversor.aInterno(plan.Recargas));
                tag_item(plan.minimoAlarma);
                tag_item(plan.diaRecarga);


                List<RegCostoItemsPlan> costoplan=plan.costoPlan.getListado();
                // The cost sublist is always written, giving "<ICostoPlan:>" for a plan with no
                // items.
                tag_open("<ICostoPlan:");
                for (RegCostoItemsPlan costo : costoplan)
                {
                    tag_item(costo.getKey());
                    tag_item(costo.ID_Banda_Horaria);
                    tag_item(costo.Pulsos_Cada);
                    tag_item(costo.Pulsos_Minimos_por_Llamada);
                    tag_item(costo.Valor_del_Pulso);
                    tag_item(costo.isDisponibles);

                    String numeros=costo.Numeros;

                    tag_open("<INumeros:");
                    // Numeros is written character by character: '\r' is dropped, each '\n'
                    // becomes the field comma, and a final comma is added when the text does not
                    // end in a newline, so "11\n15" and "11\r\n15\n" both give "11,15,". Empty
                    // text writes just "<INumeros:>".
                    if(numeros.length()>0){
                        int k;
                    for(k=0;k<numeros.length();k++)
                    {
                        if(numeros.charAt(k)=='\r')continue;
                        if(numeros.charAt(k)=='\n'){
                            line_add_coma();
                        }else{
                            line_add(String.valueOf(numeros.charAt(k)));
                         }
                            }
                    if(numeros.charAt(k-1)!= '\n')
                                line_add_coma();
                     }
                    // Closes this item's "<INumeros:"; the call after the loop closes
                    // "<ICostoPlan:".
                    subtag_close();
                 }
                subtag_close();

                tag_close();
            }

             //Se mandan todos los Grupos de Redes Externas
            ListaRegDB<RegGrupoRedExterna> grpext=Cons.d.listaDbGrupoExterno;

            for (RegGrupoRedExterna grupito : grpext.getListado())
            {
                tag_open("<IGruposRedExterna:");
                tag_item(grupito.getKey());
                tag_item(grupito.getNombre());

                // Group module IDs are written sorted, with no existence check.
                subtag_vector_int_Sorted("<IIdModRedExterna:",grupito.ID_Modulos_Red_Externa);
                tag_close();
            }

           //Se mandan los Grupos de Redes Internas
            ListaRegDB<RegGrupoRedInterna> grpint=Cons.d.listaDbGrupoInterno;

            for (RegGrupoRedInterna grupito : grpint.getListado())
            {
                tag_open("<IGruposRedInterna:");
                tag_item(grupito.getKey());
                tag_item(grupito.getNombre());
                subtag_vector_int_Sorted("<IIdModRedInterna:",grupito.ID_Modulos_Red_Interna);
                tag_close();
            }

              //Se mandan todas las Categorias
            List<RegTipoLlamada> cate=Cons.d.listaDbTipoLlamada.getListado();

            for (RegTipoLlamada cat : cate )
            {
                tag_open("<ICategorias:");
                tag_item(cat.getKey());
                tag_item(cat.getNombre());
                tag_item(cat.puedeUsarMenuSaliente);
                tag_item(cat.locucionMenuSaliente);

                subtag_vector_int_Sorted("<IIdNumerosProhibidos:",cat.ID_Numeros_Prohibidos);
                subtag_vector_int_Sorted("<IIdNumerosPermitidos:",cat.ID_Numeros_Permitidos);
                // Command and rule ID lists are filtered through isExisteCmdSaliente and
                // isExisteRegla, so IDs without a matching record are not written.
                subtag_vector_int_Sorted("<IIdComandosMenuSaliente:",cat.ID_Comandos_Menu_Saliente,false,true);
                subtag_vector_int_Sorted("<IIdReglasDiscadoSaliente:",cat.ID_Reglas_Discado_Saliente,true, false);

                tag_close();
            }

            //Se mandan los comandos del Menu Saliente
             for (RegMenuSaliente menuSal : Cons.d.listaDbCmdMenuSale.getListado())
             {
                 // Only outgoing menu commands with a non-empty categorias list are written.
                 if(menuSal.categorias.size()>0){
                    tag_open("<IComandosMenuSaliente:");
                    tag_item(menuSal.getKey());
                    tag_item(menuSal.Comando_Modo_Basico);
                    tag_item(menuSal.Discado);
                    tag_item(menuSal.mensaje);
                    tag_item(Conversor.aInterno(menuSal.Accion));
                    tag_item(menuSal.Valor);
                    tag_item(menuSal.ID_Valor);
                    tag_close();
                 }
             }

              //Configuracion global del menu Saliente
           tag_open("<IConfigMenu:");

           tag_item(Cons.d.esperaMaximaDiscadoSaliente);
           tag_item(Cons.d.cfgMenuSaliente.menu);
           tag_item(Cons.d.esperaMaximaDiscadoEntrante);
           tag_item(Cons.d.maxTiempoPuenteFXO);
           tag_item(Cons.d.espera1erDigito);
           tag_item(Cons.d.esperaNextDigito);

           tag_close();

           // One record per blocked number, though the parser also accepts several pairs in one
           // record.
           for (RegBloqueo disc : Cons.d.listaDbBloqueoProhib.getListado() )
           {
                tag_open("<INumerosProhibidos:");
                tag_item(disc.getKey());
                tag_item(disc.getNombre());
                tag_close();
            }

            for (RegBloqueo disc : Cons.d.listaDbBloqueoPermit.getListado() )
            {
                tag_open("<INumerosPermitidos:");
                tag_item(disc.getKey());
                tag_item(disc.getNombre());
                tag_close();
            }

           //mando reglas especiales que tienen categorias
           for (RegReglaDiscadoSaliente discsal : Cons.d.listaDbCmdEspeciales.getListado() )
             {
                 // Special rules are written before routing rules, both only when their categorias
                 // list is non-empty; when read back, the accion field sends each rule to its list
                 // again.
                 if(discsal.categorias.size()>0)
                 {
                    tag_open("<IReglasDiscadoSaliente:");
                    tag_item(discsal.getKey());
                    tag_item(discsal.descripcion);
                    tag_item(discsal.discado);
                    tag_item(discsal.isModBasico);
                    tag_item(Conversor.aInterno(discsal.accion));

                     // Listado de Modulos y Gurpos de Salida
                    tag_open("<ISeleccionModuloSalida:");
                    for(RegSelecModuloSalida msal : discsal.opcionesDeSalida.getListado())
                    {
                        tag_item(msal.getKey());
                        tag_item(msal.Activo);
                        tag_item(msal.ID_Banda_Horaria);
                        tag_item(msal.ID_Red_Externa);
                        tag_item(Conversor.aInterno(msal.Discado));
                        tag_item(msal.getNombre());
                        tag_item(msal.ID_Valor);
                        // The option's Valor is its last field and is checked for an '@'-prefixed
                        // MW name.
                        tag_item_serverMW(msal.Valor,true);
                    }
                    subtag_close();
                    tag_close();
                 }
             }
           //mando las reglas que tienen categorias
           for (RegReglaDiscadoSaliente discsal : Cons.d.listaDbReglasAutom.getListado() )
             {
                 if(discsal.categorias.size()>0)
                 {
                    tag_open("<IReglasDiscadoSaliente:");
                    tag_item(discsal.getKey());
                    tag_item(discsal.descripcion);
                    tag_item(discsal.discado);
                    tag_item(discsal.isModBasico);
                    tag_item(Conversor.aInterno(discsal.accion));

                     // Listado de Modulos y Gurpos de Salida
                    tag_open("<ISeleccionModuloSalida:");
                    for(RegSelecModuloSalida msal : discsal.opcionesDeSalida.getListado())
                    {
                        tag_item(msal.getKey());
                        tag_item(msal.Activo);
                        tag_item(msal.ID_Banda_Horaria);
                        tag_item(msal.ID_Red_Externa);
                        tag_item(Conversor.aInterno(msal.Discado));
                        tag_item(msal.getNombre());
                        tag_item(msal.ID_Valor);
                        tag_item_serverMW(msal.Valor,true);
                    }
                    subtag_close();
                    tag_close();
                 }
             }

            //mando la lista de ruteo voip
            for (RegEnrutVOIPSaliente dom : Cons.d.listaDbEnrutVOIPSale )
             {
                    tag_open("<IRuteoVoip:");
                    tag_item(dom.getKey());
                    tag_item(dom.getNombre());
                    // Both the manual setting, with '@', and the domain, in its exact 12-character
                    // form, can contribute server names.
                    tag_item_serverMW(dom.getAjusteManual(),true);
                    tag_item_serverMW(dom.getDominio(),false);
                    tag_close();
             }

            //Se mandan todas las Sucursales
             for (RegPBXremota suc : Cons.d.listaDbPBXremota.getListado() )
             {
               tag_open("<ISucursales:");
               tag_item(suc.getKey());
               tag_item(suc.getNombre());
               tag_item(suc.isTomaLinea);
               tag_item(suc.cmdTomaLineaRemota);
               tag_item(suc.isIntRemoto);
               tag_item(suc.prefijoDISA);
               tag_item(suc.Numero_de_Internos);
               tag_item(suc.Primer_Interno_en_la_PBX);
               tag_item(suc.Numerar_Localmente_desde);
               tag_item(suc.isViaVOIP);
               tag_item_serverMW(suc.Direccion_SIP,false);
               tag_item(suc.CODECS);
                
               //valores fijos
               tag_item(false);
               // These two placeholder fields fill the positions the parser reads and discards.
               tag_item("");

                
               tag_item(suc.isViaFXO);
               tag_item(suc.Numero_de_Linea_Fija);
               tag_item(suc.posfijoDISA);
               tag_item(suc.cmdInternoRemoto);
               // The last field; the parser reads it with a default of 0.
               tag_item(suc.id_mod_grp_salida);

               tag_close();
            }

            //Se mandan los datos de la Sucursal Local que es UNO
             tag_open("<ISucursalLocal:");
             tag_item(Cons.d.multiwayLocal.Prefijo_DDN);
             tag_item(Cons.d.multiwayLocal.Eliminar_Prefijo_DDN);
             tag_item(Cons.d.multiwayLocal.Agregar_Prefijo_DDN);
             tag_item(Cons.d.multiwayLocal.prefDDI);
             tag_item(Cons.d.multiwayLocal.PrefCel);
             tag_close();

        //Se mandan todos los Carriers
        for (RegCarrier carr : Cons.d.listaDbCarriers.getListado() )
        {
               tag_open("<ICarriers:");
               tag_item(carr.getKey());
               tag_item(carr.getNombre());
               tag_item(carr.getTipo_de_destino());
               tag_item_serverMW(carr.getNumero(),false);
               tag_item(Conversor.aInterno(carr.getMetodos()));
               tag_item(carr.getClave());
               tag_item(carr.getPulsos_Cada());
               // Written before "<IDestinos:"; the parser reads this field when the sublist tag is
               // not found right after the seven carrier fields.
               tag_item(carr.getId_mod_grp_salida());


               tag_open("<IDestinos:");
               for(RegDestinoCarrier des : carr.getDestinos().getListado() )
               {
                   tag_item(des.getKey());
                   tag_item(des.getNumero());
                   tag_item_serverMW(des.getDiscar(),true);
                   tag_item(des.getCosto_x_Pulso());
               }
               subtag_close();
               tag_close();
        }

              //Se mandan todos los Selectores de Carriers
        for (RegConjuntoDeCarriers selcar : Cons.d.listaDbConjuntoCarr.getListado() )
         {
               tag_open("<ISelectorCarriers:");
               tag_item(selcar.getKey());
               tag_item(selcar.getNombre());
               tag_item(selcar.Seleccion);
               // Carrier IDs are written unsorted, in stored order.
               subtag_vector_int("<IIdCarriers:",selcar.ID_Carriers);
               tag_close();
        }

        //Se mandan todos los Ruteos Entrantes
        for (RegEnrutEntrante rutent : Cons.d.listaDbEnrutEntra.getListado() )
         {
            tag_open("<IRuteoEntrante:");
            // Incoming routes have no key field: the record starts with the name and is read back
            // whole by RegEnrutEntrante.parseadorLineas.
            tag_item(rutent.getNombre());
            tag_item(rutent.ID_Banda_Horaria);
            tag_item(rutent.CID);
            tag_item(rutent.N_Rings);
            tag_item(rutent.ID_Categoria);
            tag_item(rutent.Opcion);
            tag_item(rutent.ID_Usuario);
            tag_item(rutent.ID_Menu_Entrante);
            tag_item(rutent.Opcion_Menu_Entrante);
            tag_item(rutent.Espera_Maxima);
            tag_item(rutent.ID_modulo_salida);
            tag_item(rutent.ID_grupo_salida);
            
            tag_item(rutent.ID_Modulo_de_Red_Externa);
            tag_item(rutent.ID_Grupo_de_Red_Externa);            

            tag_item(rutent.Enviar_Cola_Espera);
            tag_item_serverMW(rutent.dial_DISA,true);
            tag_item(rutent.iD_Menu_Oculto);
            // A constant false closes the route's fields.
            tag_item(false);
            // fin del fila de ruteo
           tag_close();
        }

        tag_open("<IColaEspera:");

        RegColadeEspera colaesp=Cons.d.colaEspera;
        tag_item(colaesp.timeAvisos);
        tag_item(colaesp.isLimitar);
        tag_item(colaesp.maxTime);

        tag_item(false); //per_voice
        tag_item(colaesp.ocupado);
        tag_item(colaesp.espera);
        tag_item(colaesp.cortar);
        tag_item(colaesp.comunico);
        tag_item(colaesp.id_menu_op_ocup);

        tag_close();
            //Se mandan todos los Menu Entrantes
            for (RegMenuEntrante menu : Cons.d.listaDbMenuEntra)
             {
            tag_open("<IMenuDefinido:");

            tag_item(menu.getKey());
            tag_item(menu.getNombre());

             //Locuciones del menu entrante
            tag_open("<IArchivoVoz:");
            // Both sublists of each menu are always written, even when empty, and each command
            // carries its own sorted category sublist.
            for(RegLocucionAyudaMenu mensajes_de_Voz : menu.locucionesDelMenu.getListado())
            {
                tag_item(mensajes_de_Voz.getId_Categoria());
                tag_item(mensajes_de_Voz.getMensaje());
            }
            subtag_close();

            // Listado de Comandos del Menu Entrante
            tag_open("<IComandosMenuEntrante:");
            for (RegComandoMenuEntrante cmdent : menu.comandosDelMenu.getListado() )
        	{
                tag_item(cmdent.getKey());
                tag_item(cmdent.Discado);
                tag_item(cmdent.Locucion);
                tag_item(Conversor.aInterno(cmdent.Accion));
                tag_item(cmdent.Numero);
                tag_item(cmdent.ID_Valor);
                subtag_vector_int_Sorted("<IIdCategorias:", cmdent.ID_Categorias);
        	}
            subtag_close();
            tag_close();
             }

             //Se mandan las bandas horarias
            for(RegBandaHoraria banda : Cons.d.listaDbBandaHoraria.getListado())
            {
	    
                tag_open("<IBandaHoraria:");
                tag_item(banda.getKey());
                tag_item(banda.getNombre());
	    // Paramentros Semanales diarios
                 for(RegItemBandaHoraria parte : banda.semana.getListado())
                 {
                     // The parser reads exactly eight slots, so a different count in banda.semana
                     // shifts desde_dia and hasta_dia when read back.
                     tag_item_banda(parte);
                 }
                 tag_item(banda.desde_dia);
                 tag_item(banda.hasta_dia);
                tag_close();
            }

             //******SE MANDAN LAS FECHAS DE FERIADOS**********
            for(RegDiaFeriado fer : Cons.d.listaDbFeriados)
            {
                // One holiday per record.
                tag_open("<IFechasFeriados:");
                tag_item(fer.getNombre());
                tag_close();
            }

            tag_open("<IPasarFeriados:");
            tag_item(Cons.d.isPasarFeriados);
            tag_close();

             //Se mandan todos los usuarios
            for (RegUsuario usr : Cons.d.listaDbUsuarios.getListado())

             {
                // The field order has to match RegUsuario.parseadorLineas, which reads this record
                // back.
                tag_open("<IUsuarios:");
                tag_item(usr.getKey());

                tag_item(usr.getNombre());
                tag_item(usr.numCasilla);
                tag_item(usr.claveVM);
                tag_item(usr.numMovil);
                tag_item(usr.dirEmail);
                tag_item(Conversor.aInterno(usr.accVoice));
                tag_item(usr.isEnviaSMS);
                tag_item(usr.isVerTrafico);

                tag_item(usr.isAlarmaMail);
                tag_item(usr.isAlarmaSMS);

                tag_item(usr.playLlamadaDe );
                tag_item(usr.playCallerID);


                tag_item(usr.limitaTllamada);
                tag_item(usr.tLimiteLlamada);
                tag_item(usr.accionOcupado);
                tag_item(usr.isEnvioSMSModoMex);
                tag_item(usr.isOkCambioMexSMS);
                tag_item(usr.moduloControlPbx);
                tag_item(usr.grupoControlPbx);
                tag_item(usr.cmdRetener);
                tag_item(usr.cmdTrSecretaria);
                tag_item(usr.isVerEstado);
                tag_item(usr.tiempoVoice);

                tag_item(usr.claveWeb);
                tag_item(usr.idMenuMobileExt);
                tag_close();
             }

           tag_open("<IMensajeVoz:");
            ConfigLocucionesVM mvoz=Cons.d.mensajedeVoz;
            tag_item(mvoz.maxMensaje);
            tag_item(mvoz.vmHabilitGlobal);
            tag_item(mvoz.archivoVoz1);
            tag_item(mvoz.archivoVoz2);
            tag_item(mvoz.archivoVoz3);
            tag_item(mvoz.archivoVoz4);
            tag_item(mvoz.archivoVoz5);
            tag_item(mvoz.archivoVoz6);
            tag_close();
            
           tag_open("<IMensajeAlarma:");
                ConfigMensajeDeAlarma mala=Cons.d.mensajeAlarma;
                    // The five flags go into a nested sublist, closed by subtag_close before the
                    // record's own tag_close.
                    tag_open("<IMensajeAlarmaActivo:");
                    tag_item(mala.isaFxo);
                    tag_item(mala.isaRed);
                    tag_item(mala.isaMin);
                    tag_item(mala.isaAbono);
                    tag_item(mala.isaNoFunk);
                    subtag_close();
            tag_close();
            
          tag_open("<IConexionalaRed:");
            ConfigConexionALaRed conex=Cons.d.conexionRed;
            tag_item(conex.isObtenerIP);
            tag_item(conex.direccionIP);
            tag_item(conex.mascaraSubred);
            tag_item(conex.puertaEnlace);
            tag_item(conex.isObtenerDNS);
            tag_item(conex.dNSPreferido);
            tag_item(conex.dNSAlternativo);
            tag_item(conex.isHabilitarSTUN);
            tag_item(conex.servidorSTUN);
            tag_item(conex.puertoSIP);
            tag_item(conex.puertoRTP);
            tag_item(conex.isOtraMac);
            tag_item(conex.OtraMac);
            tag_item(conex.isHabilitarNTP);
            tag_item(conex.servidorNTP);
            tag_close();

            tag_open("<IAjustesVarios:");
            ConfigBloqueoCID ajus=Cons.d.configBloqueoCID;
            tag_item(ajus.getCmdBlockFXO());
            tag_item(ajus.getCmdBlockGSM());
            tag_item(ajus.isForzar());
            tag_close();

            tag_open("<IAsistente:");
                    tag_item(ConfigDatosAsistente.claveInterconexion);
                    tag_item(ConfigDatosAsistente.tomaLineaRemota);
                    tag_item(ConfigDatosAsistente.llamarInternosPBX);
                    tag_item(ConfigDatosAsistente.interconectaMgw);
                    tag_item(ConfigDatosAsistente.NOabrirAsistenteAuto);
                    tag_item(ConfigDatosAsistente.laPBXtieneDISA);
                    tag_item(ConfigDatosAsistente.usoEquipo);
                    tag_item(ConfigDatosAsistente.hayIPPBX);
                    tag_item(ConfigDatosAsistente.hayIPWAN);
                    tag_item(ConfigDatosAsistente.hayPBX);
                    tag_item(ConfigDatosAsistente.PBX_x_FXS);
                    tag_close();
            
            // All saved IPs go into one record; with none saved it is "<IOrigenVoip:>".
            tag_open("<IOrigenVoip:");
            for(String s:Cons.d.enrutVoip.NumerosdeIPGuardado)
            {
                tag_item(s);
            }
            tag_close();

            for (RegVOIPentrante ev : Cons.d.listaDbVOIPentrante)
            {
                tag_open("<IToVoip:");               
            	
                tag_item(ev.getKey());
                tag_item(ev.filtroTo);
                tag_item_serverMW(ev.transform,true);
                tag_item(ev.accion);
                tag_item(ev.idModGrpAtencion);
                tag_item(ev.idModGrpGateway);
                tag_item(ev.soloIPconocido);
                tag_item(ev.idTipoLLamada);
                // atenderAlAT is always written, so records produced here never reach the parser's
                // default branch.
                tag_item(ev.atenderAlAT);


                tag_close();
            }
            
        //Se mandan todos los TIMBRES DISTINTOS
            for (RegTimbre tim : Cons.d.listaDbTimbres)
            {
                tag_open("<ITimbrado:");
                tag_item(tim.getFrom());
                tag_item(tim.getAlertInfo());
                tag_item(tim.getnTimbre());
                tag_close();
            }
            
        //Se mandan todos los DETALLES DE TIMBRES 
            for (RegRingDet ring : Cons.d.listaDbRingDet)
            {
                tag_open("<IRingDet:");
                tag_item(ring.getCadencia());
                tag_item(ring.getAlertInfo());
                tag_item(ring.isLeerCID());
                tag_item(ring.isInternoPBX());
                tag_item(ring.isIgnorar());
                tag_close();
            }
            
            // The collected names are sorted with the default-locale Collator and emitted only
            // when any were found; setting MWservers to null afterwards leaves it unused until the
            // next call.
            if(MWservers.size()>0) {
                Collections.sort(MWservers,Collator.getInstance());
                tag_open("<MWIP:");
                for(String s:MWservers) {
                    tag_item(s);
                }
                tag_close();
            }
            MWservers=null;
        	
        line_add("<END_CONFIG_Enrutador_MGW,>\n");
           
        }
        catch(Exception error) {
            Cons.WExcepcion("Error al generar la configuracion", error);
        }
    }

   /**
    * Linear search of the outgoing menu commands by key.
    */
   private boolean isExisteCmdSaliente(Integer id) 
   {
        for (RegMenuSaliente comando : Cons.d.listaDbCmdMenuSale)
            if(comando.getKey()==id) return true;
       return false;
   }

    /**
     * Looks for the ID among both the special and the routing rules, the two lists the parser
     * stores rules in.
     */
    private boolean isExisteRegla(Integer id) {
        for (RegReglaDiscadoSaliente regla : Cons.d.listaDbCmdEspeciales)
            if(regla.getKey()==id) return true;

        for (RegReglaDiscadoSaliente regla : Cons.d.listaDbReglasAutom)
            if(regla.getKey()==id) return true;
        return false;
    }
}
