package Multiway.paneles.locucion;

import Multiway.Cons;
import Multiway.comunicacion.Comunicador;
import Multiway.comunicacion.UpDownLoad;
import Multiway.config.Linea;
import Multiway.config.Texto;
import Multiway.dialogos.EventoDialogo;
import Multiway.excepciones.ConversionException;

import java.awt.Desktop;
import java.io.File;
import java.util.LinkedList;
import java.util.Vector;

/**
 *
 * Representa un archivo en la lista de archivos de audio de la placa, su información y operaciones
 * para PanelLocucion
 */
public class Audio {

    // información del archivo de audio que representa
    private String nombre="";
    /**
     * Path of the parent folder. Folder names begin with '/', so a folder's full path is
     * direccion+nombre, while a file needs a '/' between the two.
     */
    private String direccion="";
    private FechaAudio fecha=null;
    private TamAudio tamanio=new TamAudio("");
    private TamAudio duracion = new TamAudio("");

    /** valor para que_es si el objeto no representa nada (valor por defecto al crear Audio() */
    static final int ES_NADA=0;
    /** valor para que_es si el objeto representa un archivo de audio */
    static final int ES_ARCHIVO=1;
    /** valor para que_es si el objeto representa una carpeta */
    static final int ES_CARPETA=2;

    /**
     * Only the folder constructor, setEsArchivo and newAudioDesdeString change this. armarArchivo
     * reads it to decide whether size and duration are parsed, so it must be set first.
     */
    private int que_es=ES_NADA;

    // información de la respuesta del comando lst con un directorio especificado como parámetro
    private String capazCarp = "0";
    private String utilCarp  = "0";
    private String utilOtro  = "0";

    /**
     * Crea un objeto Audio que inicialmente no representa ni una carpeta ni un archivo de audio
     */
    public Audio() {

    }

    /**
     * Crea un objeto Audio que representa una CARPETA
     * @param dire directorio padre
     * @param nombre nombre de la carpeta
     */
    public Audio(String dire, String nombre) {
        this();
        que_es=ES_CARPETA;
        setDireccion(dire);
        setNombre(nombre);
    }

    /**
     * Indica si el objeto representa una carpeta, un archivo de audio o ninguno de los dos
     * @return ES_NADA, ES_ARCHIVO o ES_CARPETA
     */
    public int queEs() { return que_es;  }
    public void setEsArchivo() {
        que_es = ES_ARCHIVO;
    }
    /**
     * Getter for property duracion.
     *
     */
    public TamAudio getDuracion() {
        return this.duracion;
    }
    /**
     * Setter for property duracion.
     *
     */
    private void setDuracion(TamAudio duracion) {
        this.duracion = duracion;
    }
    /**
     * Getter for property tamanio.
     *
     */
    public TamAudio getTamanio() {
        return this.tamanio;
    }
    /** Setter for property tamanio. */
    private void setTamanio(TamAudio tamanio) {
        this.tamanio = tamanio;
    }

    /**
     * Getter for property direccion.
     *
     */
    public String getDireccion() {
        return this.direccion;
    }
    /**
     * Setter for property direccion.
     *
     */
    private void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    /**
     * Getter for property nombre.
     *
     */
    public String getNombre() {
        return this.nombre;
    }
    /**
     * Setter for property nombre.
     *
     */
    private void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * Getter for property fecha.
     *
     */
    public FechaAudio getFecha() {
        return this.fecha;
    }
    /**
     * Setter for property fecha.
     *
     */
    private void setFecha(FechaAudio fecha) {
        this.fecha = fecha;
    }

    private void setCapazCarp(String capazCarp) {     this.capazCarp = capazCarp;     }
    public String getCapazCarp() { return capazCarp;  }

    private void setUtilCarp(String utilCarp) {     this.utilCarp = utilCarp;     }
    public String getUtilCarp() { return utilCarp;  }

    private void setUtilOtro(String utilOtro) {     this.utilOtro = utilOtro;     }
    public String getUtilOtro() { return utilOtro;  }


    /**
     * forma y ejecuta el comando cgi y trata el resultado
     *
     * @param comando comando a ejecutar (por ejemplo "kill")
     * @param errcmd mensaje a mostrar - su orígen es diferente según el caso -
     * @param ev evento a disparar si el comando fué ejecutado satisfactoriamente.
     */
   private void exec_comando_cgi(String comando, String errcmd, EventoDialogo ev){
          Comunicador comCGI= new Comunicador();
          comCGI.execComandoCGI(comando, errcmd, ev);
   }

   /**
    * Borra el archivo
    * @param ev
    */
   public void borrar(EventoDialogo ev) {
       String comando=new String();
       // Files need a separator here. Folder names already start with '/'.
       if (queEs() == ES_ARCHIVO)
           comando="kill"+getDireccion()+"/"+getNombre();
       else
           comando="kill"+getDireccion()+getNombre();
       exec_comando_cgi(comando,"Error al borrar "+getNombre(),ev);
   }

   /**
    * Cambia el nombre del archivo
    * @param nuevoNombre
    * @param ev
    */
   public void cambiarNombre(String nuevoNombre, EventoDialogo ev) {
       String cadena, direccion;
       // Splits direccion at its first '/'. For example, "x/a/b" gives cadena "x" and direccion
       // "/a/b", so the command is "renx" + new name + "/a/b/" + old name. A direccion without '/'
       // makes substring throw StringIndexOutOfBoundsException.
       cadena=getDireccion().substring(0,getDireccion().indexOf("/"));
       direccion=getDireccion().substring(getDireccion().indexOf("/"));
       String comando="ren"+cadena+nuevoNombre
                    +direccion+"/"+getNombre();
       exec_comando_cgi(comando,
       "No se puede modificar el nombre de "+getNombre(), ev);
   }

   /**
    * Descarga un .raw al PC
    */
   public void descargarRaw() {
       // In simulation mode this only shows the message and never starts a transfer.
       if (Cons.isSimulando()) {
           Cons.WError("La descarga de audio est\u00e1 desactivada en modo simulaci\u00f3n");
           return;
       }
       // Folders and empty entries are ignored without any message.
       if (queEs() == ES_ARCHIVO) {
           String fname=getDireccion()+"/"+getNombre();
           UpDownLoad ucfg= new UpDownLoad(false, UpDownLoad.T_AUDIO_RAW, 0,
                   fname, tamanio.rawfilesize());
           ucfg.iniciarTransferencia();
       }
   }

   /**
    * Descarga un .wav al PC y al terminar ofrece reproducirlo
    */
   public void descargarWaw() {
       if (Cons.isSimulando()) {
           Cons.WError("La descarga de audio est\u00e1 desactivada en modo simulaci\u00f3n");
           return;
       }
       if (queEs() == ES_ARCHIVO) {
           String fname=getDireccion()+"/"+getNombre();
           UpDownLoad ucfg= new UpDownLoad(false, UpDownLoad.T_AUDIO_WAV, 0,
                   fname, tamanio.wavfilesize());
           // Runs when the transfer ends. strEvento is used as the local path of the .wav file,
           // and when it is empty no playback is offered.
           ucfg.notify_fin_ud = new EventoDialogo() {
               @Override
               public void acepto() {
                   if (!strEvento.isEmpty()) {
                       Cons.WyesNo("\u00bfDesea reproducir el archivo WAV descargado?",
                               "Descarga finalizada",
                           new EventoDialogo(strEvento) {
                               @Override
                               public void acepto() {
                                   try {
                                       // Any failure here, including a platform without Desktop
                                       // support, is shown to the user instead of propagating.
                                       Desktop.getDesktop().open(new File(strEvento));
                                   } catch (Exception e) {
                                       Cons.WExcepcion("Error al abrir el archivo wav: " + strEvento, e);
                                   }
                               }
                           });
                   }
               }
           };
           ucfg.iniciarTransferencia();
       }
   }

   /**
   * Pide la lista de archivos de la carpeta; la respuesta llega al evento ev
   */
   public void obtenerContenidosURL(String carpeta, EventoDialogo ev) {
       Comunicador com= new Comunicador();
       // The folder is appended right after "lst" with no separator. The reply arrives at ev.
       com.execComandoCGI("lst"+carpeta,
                  "No pudo obtenerse la lista de archivos de audio",ev);
   }

    /**
     * toma de la línea de texto pasada como parámetro la capacidad y el uso de las carpetas
     *
     */
    private void setInformacion(String info) {
        // The line must hold at least three fields. Fewer makes Vector.get throw
        // ArrayIndexOutOfBoundsException, which neither this method nor listarArchivo catches.
        Linea lee = new Linea(info);
        // asigna los valores de las 3 claves a sus getters/setters
        setCapazCarp( lee.getVector().get(0) );
        setUtilCarp(  lee.getVector().get(1) );
        setUtilOtro(  lee.getVector().get(2) );
    }

    /**
     * genera un objeto Audio a partir de la línea de texto pasada como parámetro
     *
     */
    public Audio newAudioDesdeString(String linea, String dirroot) throws ConversionException {
        // Fills a new object and leaves this one untouched. An empty line makes charAt throw,
        // which is why listarArchivo filters those lines out first.
        Audio nuevaEntrada = new Audio();
        if(linea.charAt(0) == '/') {
            nuevaEntrada.que_es = Audio.ES_CARPETA;
        } else {
            nuevaEntrada.que_es = Audio.ES_ARCHIVO;
        }
        Linea lee = new Linea(linea);
        nuevaEntrada.armarArchivo(lee.getVector(), dirroot);
        return nuevaEntrada;
    }

    /**
     * carga dirección, nombre, fecha y, si es un archivo, tamaño y duración a partir de los campos del vector
     */
    public void armarArchivo(Vector<String> vector, String direccion) throws ConversionException {
        // Only missing fields become ConversionException. A badly formed date throws from
        // FechaAudio and is not caught here.
        try {
            setDireccion(direccion);
            setNombre(vector.get(0));
            setFecha(new FechaAudio(vector.get(1)));
            if (que_es == Audio.ES_ARCHIVO) {
                setTamanio(new TamAudio(vector.get(2)));
                // Field 2 feeds both size and duration, so a file line needs at least four fields.
                setDuracion(new TamAudio(vector.get(2), vector.get(3)));
            } else {
                // Folders get an empty size and duration, so the table never shows null in those
                // cells.
                setTamanio(new TamAudio(""));
                setDuracion(new TamAudio(""));
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ConversionException("No se pudo armar el archivo");
        }
    }

    /** genera una lista de Audio, cada uno con los nombres de los archivos del directorio
        y un objeto Audio para cada una de las respectivas fechas y tamaños (si es un archivo) */
    public LinkedList<Audio> generarArchivos(String resp) {
        return listarArchivo(new Texto(resp));
    }


    private LinkedList<Audio> listarArchivo(Texto respuestaCGI) {
        String dirroot;
        LinkedList<Audio> vecAux=new LinkedList<Audio>();
        Vector<String> vecLineas= respuestaCGI.getLineas();
        // toma la primera linea = informacion de tamaño y uso de carpetas
        setInformacion( vecLineas.remove(0) );
        // Entries take this object's own path as their parent, so this object must represent the
        // folder that was listed.
        dirroot = getDireccion()+getNombre();
        Audio entry;
        for (String linea: vecLineas) {
            try {
                // Lines of zero or one character are skipped. This also keeps newAudioDesdeString
                // from receiving an empty line.
                if(linea.length() > 1) {
                    entry = newAudioDesdeString(linea, dirroot);
                    vecAux.add(entry);
                }
            } catch (ConversionException e) {
               // no agrega esta entrada, sigue con el resto
            }
      }
      return vecAux;
    }
}
