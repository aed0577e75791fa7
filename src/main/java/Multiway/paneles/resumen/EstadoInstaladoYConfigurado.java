/*
 * State used for a module that is physically installed and configured. Each dialog request goes to
 * the OpenModulo edit variant with the existing record, just as in the
 * configured-but-not-installed state. The only difference from that state is the status string
 * this one returns.
 */
package Multiway.paneles.resumen;

import Multiway.Cons;
import Multiway.datos.RegModuloExterno;
import Multiway.datos.RegModuloFXS;
import Multiway.datos.RegModuloPortero;
import Multiway.datos.RegModuloVOIP;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.modulos.OpenModulo;

/**
 * Estado del modulo (fisicamente instalado y configurado)
 */
public class EstadoInstaladoYConfigurado extends EstadoInstalacionModulo
{
   /**
    * Unlike the other states, this one returns none of the shared label constants.
    */
   public String getCadenaEstado(){
      return ""; }

   public void abrirDialogoFXO(RegModuloExterno mod, boolean persistente, EventoDialogo ev){
      OpenModulo.openDlgFXOedit(mod, persistente, ev); }

   public void abrirDialogoGSM(RegModuloExterno mod, boolean persistente, EventoDialogo ev){
      OpenModulo.openDlgGSMedit(mod, persistente, ev); }

   public void abrirDialogoVOIP(RegModuloExterno mod, boolean persistente, EventoDialogo ev) {
      // The gateway VOIP view opens the trunk editor, which needs the record to be a RegModuloVOIP
      // and ignores persistente. Otherwise the VOIP editor gets both the record and the flag.
      if (Cons.EsVistaGatewayVoip()){
         OpenModulo.openDlgTRUNKedit((RegModuloVOIP)mod,ev); }
      else OpenModulo.openDlgVOIPedit(mod, persistente, ev); }

   public void abrirDialogoFXS(RegModuloFXS mod,EventoDialogo ev){
      OpenModulo.openDlgFXSedit(mod, ev); }

   public void abrirDialogoPORT(RegModuloPortero mod,EventoDialogo ev){
      OpenModulo.openDlgPORTedit(mod, ev); }

   public void abrirDialogoBUSC(RegModuloPortero mod,EventoDialogo ev){
      OpenModulo.openDlgBUSCedit(mod, ev); }
}
