/*
 * State used for a module that is installed but not configured. It reports CONECTNOCONFIG, and for
 * each module type it opens the OpenModulo "new" dialog, so a fresh configuration is created
 * rather than an existing one edited. The record parameters are kept only to match the shared
 * signature and are never read here.
 */
package Multiway.paneles.resumen;

import Multiway.Cons;
import Multiway.datos.RegModuloExterno;
import Multiway.datos.RegModuloFXS;
import Multiway.datos.RegModuloPortero;
import Multiway.dialogos.EventoDialogo;
import Multiway.paneles.modulos.OpenModulo;

/**
 * Estado del Modulo (instalado, pero NO configurado)
 */
public class EstadoInstaladoPeroNOConfigurado extends EstadoInstalacionModulo
{
   public String getCadenaEstado(){
      return CONECTNOCONFIG; }

   public void abrirDialogoFXO(RegModuloExterno mod, boolean persistente, EventoDialogo ev){
      OpenModulo.openDlgFXOnew(persistente, ev); }

   public void abrirDialogoGSM(RegModuloExterno mod, boolean persistente, EventoDialogo ev){
      OpenModulo.openDlgGSMnew(persistente, ev); }

   public void abrirDialogoVOIP(RegModuloExterno mod, boolean persistente, EventoDialogo ev) {
      // In the gateway VOIP view the trunk creation dialog opens and persistente is dropped.
      // Otherwise the regular VOIP creation dialog receives the flag.
      if (Cons.EsVistaGatewayVoip()){
         OpenModulo.openDlgTRUNKnew(ev); }
      else OpenModulo.openDlgVOIPnew(persistente, ev); }

   public void abrirDialogoFXS(RegModuloFXS mod, EventoDialogo ev){
      OpenModulo.openDlgFXSnew(ev); }

   public void abrirDialogoPORT(RegModuloPortero mod, EventoDialogo ev){
      OpenModulo.openDlgPORTnew(ev); }

   public void abrirDialogoBUSC(RegModuloPortero mod, EventoDialogo ev){
      OpenModulo.openDlgBUSCnew(ev); }
}
