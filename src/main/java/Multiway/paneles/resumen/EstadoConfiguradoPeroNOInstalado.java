/*
 * State used for a module that is configured but not installed. It reports the NOCONECTCONFIG
 * label, and each dialog request opens the OpenModulo edit variant with the existing record, so
 * its saved settings can be changed. For VOIP, the gateway-VOIP view check chooses a trunk editor
 * instead of the regular VOIP editor.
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
 * Estado del modulo preparado para usarse (configurado), pero NO instalado
 */
public class EstadoConfiguradoPeroNOInstalado extends EstadoInstalacionModulo
{
   public String getCadenaEstado(){
      return NOCONECTCONFIG; }

   public void abrirDialogoFXO(RegModuloExterno mod, boolean persistente, EventoDialogo ev){
      OpenModulo.openDlgFXOedit(mod, persistente, ev); }

   public void abrirDialogoGSM(RegModuloExterno mod, boolean persistente, EventoDialogo ev){
      OpenModulo.openDlgGSMedit(mod, persistente, ev); }

   public void abrirDialogoVOIP(RegModuloExterno mod, boolean persistente, EventoDialogo ev) {
      // In the gateway VOIP view the record must be a RegModuloVOIP, because the trunk editor
      // takes that type. The persistente flag is not passed on this path. Otherwise the regular
      // VOIP editor receives both the record and the flag.
      if (Cons.EsVistaGatewayVoip()){
         OpenModulo.openDlgTRUNKedit((RegModuloVOIP)mod, ev); }
      else OpenModulo.openDlgVOIPedit(mod, persistente, ev); }

   public void abrirDialogoFXS(RegModuloFXS mod, EventoDialogo ev){
      OpenModulo.openDlgFXSedit(mod, ev); }

   public void abrirDialogoPORT(RegModuloPortero mod, EventoDialogo ev){
      OpenModulo.openDlgPORTedit(mod, ev); }

   public void abrirDialogoBUSC(RegModuloPortero mod, EventoDialogo ev){
      OpenModulo.openDlgBUSCedit(mod, ev); }
}
