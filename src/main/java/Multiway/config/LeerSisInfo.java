/*
 * Supplies the device's system information, either built locally in simulation mode or requested
 * from the device. In simulation, the text is assembled from Cons board counts and stored in
 * notify_ev.strEvento, then reported with return code 1. Otherwise a read-config packet for "S" is
 * sent through the reader with retries, with notify_ev as the receiver. setParser passes a
 * received string to the system-data parser.
 */
package Multiway.config;

import Multiway.Cons;
import Multiway.excepciones.ParseoException;

import java.io.IOException;

public class LeerSisInfo extends LeerConfig{
	
//	"S" System information
	private static final String SYSTEM = "S";

	@Override
	public void getConsumo() throws ParseoException {
		// En modo simulado se arma la respuesta del equipo localmente
		if (Cons.isSimulando()){
			
			int nmaxExter;

			// External capacity is a shared budget: FXO takes two slots per board first, then GSM
			// and VoIP take one each from what remains. With 6 slots and 4 FXO boards, nfxo
			// becomes 3 and nothing is left for GSM or VoIP.
			nmaxExter = Cons.getMaxPlacasEquipoSimulado(true);
			String rx = "<START_SYS_Enrutador_MITTO,>\n" + "<SMODE:"
					+ (nmaxExter) + ",";
			// priorizar Fxo sobre las demás

			int nfxo = Cons.getNumPlacasSimuladas(2);
			// limitar
			if (nfxo > nmaxExter / 2) {
				nfxo = nmaxExter / 2;
			}
			nmaxExter -= nfxo * 2;
			for (int i = 1; i <= nfxo * 2; i++)
				rx += "FXO_" + i + ",";

			int ngsm = Cons.getNumPlacasSimuladas(3);
			// limitar
			if (ngsm > nmaxExter) {
				ngsm = nmaxExter;
			}
			nmaxExter -= ngsm;
			for (int i = 1; i <= ngsm; i++)
				rx += "GSM_" + i + ",";
			
			int nvoip = Cons.getNumPlacasSimuladas(4);
			// limitar
			if (nvoip > nmaxExter) {
				nvoip = nmaxExter;
			}
			nmaxExter -= nvoip;
			for (int i = 1; i <= nvoip; i++)
				rx += "VOIP" + i + ",";

			int nmaxFxs;
			nmaxFxs = Cons.getMaxPlacasEquipoSimulado(false);
			int nfxs = Cons.getNumPlacasSimuladas(1);
			// limitar
			if (nfxs > nmaxFxs) {
				nfxs = nmaxFxs;
			}

			// SMODI reports twice the FXS maximum and lists two FXS ports per board actually
			// counted.
			rx += ">\n<SMODI:" + nmaxFxs * 2 + ",";
			for (int i = 1; i <= nfxs * 2; i++)
				rx += "FXS_" + i + ",";
			rx+=">\n";

			
			rx+="<SArchivosVoz:Smenu_celular_ME_VM_G,Smenu_celular_ME_VM,Smenu_celular_ME,Smenu_celular_VM_G,Smenu_celular_VM,"+
			         "Smenu_celular_G,Sbienvenida_diurna,Sbienvenida_nocturna,"+
			         "Ulecomunico,Ulecomunico_op,Umenu_usuario,Mjazz,Mrock,>\n";
			
			rx+="<SConexionalaRed:1.1.1.1,192.168.0.100,>\n";
			rx+="<SGateway:30,Aplicacion=1.1.1;Driver=1.1.2;VOIP=1.1.3;Servidor web=1.1.4;Red=1.1.5;Email=1.1.6;Trafico=1.1.7;,>\n";
			
			rx +="<END_SYS_Enrutador_MITTO,>\n";
			
			notify_ev.strEvento=rx;
			
			notify_ev.notifyReturnCode(1, null);
			return;
		}
		
		try {
			getElLector().armarPaqueteLeeConfig(SYSTEM);
			getElLector().callCGIConRetry(100, true, notify_ev);
		} catch (IOException e) {
			   // An IOException becomes a ParseoException with a fixed message.
			   throw new ParseoException("No se pudo obtener la configuración del equipo");
		}
	}


	@Override
	public void setParser(String strconfig) {
		Cons.g.Parsear_Datos.Parsear_Cadena_de_Datos_Sistema(strconfig);
	}
}
