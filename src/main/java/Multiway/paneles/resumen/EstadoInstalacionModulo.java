/*
 * Abstract base for a module's installation and configuration state. Each subclass returns one
 * status label and decides which OpenModulo dialog each module type opens. Callers hold a state
 * object and call its abrirDialogo methods without checking installation themselves.
 */
package Multiway.paneles.resumen;

import Multiway.datos.RegModuloExterno;
import Multiway.datos.RegModuloFXS;
import Multiway.datos.RegModuloPortero;
import Multiway.dialogos.EventoDialogo;

/**
 * Estado de instalacion y configuracion de un modulo
 */
public abstract class EstadoInstalacionModulo
{
   /**
    * Shared status labels that subclasses return from getCadenaEstado.
    */
   public final static String CONECTNOCONFIG   = "sin configurar";
   public final static String NOCONECNOCONFIG  = "disponible";
   public final static String NOCONECTCONFIG   = "sin conectar";
   public final static String MODULONORECONOCIDO = "MODULO no reconocido";

   public abstract String         getCadenaEstado     ();
   /**
    * FXO, GSM and VOIP take a generic RegModuloExterno plus a persistente flag. FXS, PORT and BUSC
    * take typed records and no flag.
    */
   public abstract void           abrirDialogoFXO     (RegModuloExterno  m,boolean p, EventoDialogo e);
   public abstract void           abrirDialogoGSM     (RegModuloExterno  m,boolean p, EventoDialogo e);
   public abstract void           abrirDialogoVOIP    (RegModuloExterno  m,boolean p, EventoDialogo e);
   public abstract void           abrirDialogoFXS     (RegModuloFXS      m,           EventoDialogo e);
   public abstract void           abrirDialogoPORT    (RegModuloPortero  m,           EventoDialogo e);
   public abstract void           abrirDialogoBUSC    (RegModuloPortero  m,           EventoDialogo e);
}
