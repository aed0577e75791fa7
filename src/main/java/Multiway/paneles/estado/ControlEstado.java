/*
 * Runs the "stat" CGI command and parses the reply into a model string and three lists of
 * RegEstadoInstalacion: internal, external and accessory modules. The constructor starts the
 * request. Its callback splits the reply into lines and takes the first line as the model;
 * obtenerBloques then separates the internal and external sections and extraerModulos fills the
 * lists. The caller's EventoDialogo receives 1 or -1 plus this instance through notifyReturnCode.
 * Parsing replaces the three lists, so references obtained from the getters before the
 * notification do not see the results.
 */
package Multiway.paneles.estado;

import Multiway.comun.ListaRegDB;
import Multiway.comunicacion.Comunicador;
import Multiway.config.Linea;
import Multiway.config.Texto;
import Multiway.dialogos.EventoDialogo;

import java.util.Iterator;
import java.util.Vector;

public class ControlEstado
{
  // ---------------------------------------------------------------------------
  public ControlEstado ctrl_source;
  // ---------------------------------------------------------------------------
  private String modelo;
  // ---------------------------------------------------------------------------
  private ListaRegDB<RegEstadoInstalacion> internos;
  private ListaRegDB<RegEstadoInstalacion> accesorios;
  private ListaRegDB<RegEstadoInstalacion> externos;
  private Vector<String> textoCompleto;
  private EventoDialogo notify_ev;

  // ---------------------------------------------------------------------------
  public ControlEstado(EventoDialogo ev)
  {
    notify_ev = ev;
    modelo = "";
    // Lets the anonymous callback pass this instance to notifyReturnCode.
    ctrl_source = this;

    internos = new ListaRegDB<RegEstadoInstalacion>();
    accesorios = new ListaRegDB<RegEstadoInstalacion>();
    externos = new ListaRegDB<RegEstadoInstalacion>();
    Comunicador red = new Comunicador();
    red.execComandoCGI("stat", "Ocurrió un error al obtener el estado de ocupación de los módulos", new EventoDialogo()
    {
      @Override
      public void acepto()
      {
        ControlEstado.this.textoCompleto = new Texto(strEvento).getLineas();
        // An empty reply is reported as -1, the same as a failed request.
        if (textoCompleto.size() > 0)
        {
          extraerModelo();
          obtenerBloques();
          notify_ev.notifyReturnCode(1, ctrl_source);
        }
        else
        {
          notify_ev.notifyReturnCode(-1, ctrl_source);
        }
      }

      @Override
      public void noAcepto()
      {
        notify_ev.notifyReturnCode(-1, ctrl_source);
      }
    });
  }

  // ---------------------------------------------------------------------------
  public ListaRegDB<RegEstadoInstalacion> getInternos()
  {
    return internos;
  }

  // ---------------------------------------------------------------------------
  public ListaRegDB<RegEstadoInstalacion> getAccesorios()
  {
    return accesorios;
  }

  // ---------------------------------------------------------------------------
  public ListaRegDB<RegEstadoInstalacion> getExternos()
  {
    return externos;
  }

  // ---------------------------------------------------------------------------
  private void obtenerBloques()
  {
    int desdeInt = 0;
    int hastaInt = 0;
    int desdeExt = 0;

    // If a marker appears more than once, its last occurrence wins. Without "@Externos", desdeExt
    // and hastaInt stay 0, so every line is treated as external and none as internal.
    for (int i = 0; i < textoCompleto.size(); i++)
    {
      if (textoCompleto.get(i).contains("@Internos")) desdeInt = i + 1;
      if (textoCompleto.get(i).contains("@Externos"))
      {
        hastaInt = i;
        desdeExt = i + 1;
      }
    }

    Vector<String> modInternos = new Vector<String>();
    Vector<String> modExternos = new Vector<String>();
    Vector<String> chgIntEntr = new Vector<String>();

    String ln;
    String nfxs;
    int p;
    for (int i = desdeExt; i < textoCompleto.size(); i++)
    {
      ln = textoCompleto.get(i);

      // Outgoing lines get their first "=>" turned into "<="; incoming lines record the four
      // characters starting at "FXS" (for example "FXS2"), which requires at least four characters
      // from that position.
      if (ln.contains("=>"))
      {
        if (ln.contains(" Saliente:"))
        {
          ln = ln.replaceFirst("=>", "<=");
        }
        else if (ln.contains(" Entrante:"))
        {
          p = ln.indexOf("FXS");
          if (p >= 0)
          {
            nfxs = ln.substring(p, p + 4);
            chgIntEntr.add(nfxs);
          }
        }
      }
      modExternos.add(ln);
    }

    for (int i = desdeInt; i < hastaInt; i++)
    {
      ln = textoCompleto.get(i);
      // Internal lines with "=>" whose FXS token was recorded from an incoming external line are
      // flipped to "<=" as well.
      if (!chgIntEntr.isEmpty())
      {
        if (ln.contains("=>"))
        {
          p = ln.indexOf("FXS");
          if (p >= 0)
          {
            nfxs = ln.substring(p, p + 4);
            if (chgIntEntr.contains(nfxs))
            {
              ln = ln.replaceFirst("=>", "<=");
            }
          }
        }
      }
      modInternos.add(ln);
    }

    // Fresh lists on each parse; accesorios is passed to both extraerModulos calls, so accessory
    // entries from both sections end up in one list.
    internos = new ListaRegDB<RegEstadoInstalacion>();
    accesorios = new ListaRegDB<RegEstadoInstalacion>();
    externos = new ListaRegDB<RegEstadoInstalacion>();
    extraerModulos(modInternos, internos, accesorios);
    extraerModulos(modExternos, externos, accesorios);
  }

  // ---------------------------------------------------------------------------
  private void extraerModulos(Vector<String> lineas, ListaRegDB<RegEstadoInstalacion> lista, ListaRegDB<RegEstadoInstalacion> acc)
  {
    String cadena;
    Vector<String> datos;
    RegEstadoInstalacion rinstall;
    for (Iterator<String> iterator = lineas.iterator(); iterator.hasNext();)
    {
      cadena = iterator.next();
      datos = new Linea(cadena).getVector();
      rinstall = new RegEstadoInstalacion(datos);
      // Entries whose installation is "libre" are skipped; types starting with PORT or BUSC go to
      // the accessory list and all others to the section's list.
      if (!rinstall.getInstalacion().equals("libre"))
      {
        if (rinstall.getTipo().startsWith("PORT") || rinstall.getTipo().startsWith("BUSC"))
          acc.getListado().add(rinstall);
        else
          lista.getListado().add(rinstall);
      }
    }
  }

  // ---------------------------------------------------------------------------
  private void extraerModelo()
  {
    String model = textoCompleto.remove(0);
    // Keeps everything after the first ':' without trimming. With no ':', indexOf returns -1, so
    // the whole line is kept.
    modelo = model.substring(model.indexOf(':') + 1, model.length());
  }

  // ---------------------------------------------------------------------------
  public String getModelo()
  {
    return modelo;
  }
}
