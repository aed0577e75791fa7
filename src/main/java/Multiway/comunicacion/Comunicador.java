/*
 * Talks to the device's CGI programs over HTTP: a packet of name=value pairs is built in
 * Datos_a_Enviar, a connection is opened with generarConexion, productor writes the packet and
 * consumidor polls for a text reply. As a Thread, run either moves one file, described by an
 * UpDownLoad, or saves or reads the configuration, and reports progress through static status
 * methods of DialogoUpDownLoad and DialogoGrabar. A reply starting with "Acceso denegado" opens a
 * password dialog, logs in again, swaps the new CGI token into the saved packet and resends it.
 * Results return through EventoDialogo callbacks, and in simulation mode execComandoCGI answers
 * from fixed text. A connection and a packet must be prepared before any send, because productor
 * writes to whatever conexion holds.
 */
package Multiway.comunicacion;

import Multiway.Cons;
import Multiway.Global;
import Multiway.dialogos.CtrlDlgLogueo;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.EventoDialogo;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

import javax.swing.SwingUtilities;

public class Comunicador extends Thread {
	/**
	 * Chooses the path taken by run; only transferirFile sets it, so a plain configuration call
	 * keeps it false.
	 */
	private boolean transferir_file=false;
	private UpDownLoad udcfg=null;

	/**
	 * When set, a SAVE-OK reply is followed by reading the configuration back and comparing it;
	 * verificar_instalacion adds the install-state poll after that.
	 */
	private boolean verificar_grabacion=false;
	private boolean verificar_instalacion=false;
	/**
	 * Copy of the CFG text passed to armarPaqueteGrabaConfig, used by verificar_configuracion as
	 * the expected value.
	 */
	private String datosGrabacion=null;
	
	/**
	 * Every send writes to and reads from this one connection, so login and relogin code replace
	 * it with generarConexion before and after use.
	 */
	private HttpURLConnection conexion = null;
	/**
	 * Kept so retry_cgi can reopen the same program after the login call has used multiway.cgi.
	 */
	private String Programa_cgi="";
	/**
	 * Starts null; addEnviarParam calls isEmpty on it, so each packet builder resets it to an
	 * empty string before adding parameters.
	 */
	private String Datos_a_Enviar=null;
	/**
	 * Message shown on an IOException: null means report return code -1 silently, and empty means
	 * use the exception's own message.
	 */
	private String Err_Exception="";
	
	/**
	 * Volatile because another thread sets it while run_transferir is looping; it is checked once
	 * per 1024-byte block.
	 */
	public volatile boolean cancelar_transf=false;
	
	//para callback
	private Comunicador com_source;
	
	public Comunicador(){
		// The anonymous callback classes below pass this saved reference as the source of
		// notifyReturnCode, since their own this is the inner object.
		com_source=this;
		transferir_file=false;
		udcfg=null;
	}
	
	/**
	 * Opens the connection at once, so the caller only has to build a packet before start or
	 * callCGIConRetry.
	 */
	public Comunicador(String programa) throws IOException {
		this();
		Err_Exception="Error de comunicaci\u00f3n";
		generarConexion(programa);
	}
	
	/**
	 * Must be called before start for run to take the transfer path; it also clears any earlier
	 * cancel request.
	 */
	public void transferirFile(UpDownLoad updownconfig){
		udcfg=updownconfig;
		transferir_file=true;
		cancelar_transf=false;
	}
	
	@Override
	public void run() {
		// Only one branch runs per thread, and each reports its outcome solely through the dialog
		// status callbacks.
		if(transferir_file){
			run_transferir();
		}else{
			run_config();
		}
	}
	//----------------------------------------------------------------------|
	// START - SECTION TRANSFERIR
	//----------------------------------------------------------------------|
	private static void setErrorTransferir(String mensaje){
		// Status helpers for the transfer dialog: the error variant passes true,false and the
		// success variant passes false,true with the text "Listo".
		DialogoUpDownLoad.setStatusTransferir(mensaje,true,false);
	}

	// {run callbacks}
	private static void setTransferenciaExitosa(){
		DialogoUpDownLoad.setStatusTransferir("Listo",false,true);
	}
	// {/run callbacks}

	private void run_transferir() {
		// Both directions move data in 1024-byte blocks through this buffer.
		byte []myBytes=new byte[1024];
		int bytesRead=0;
		boolean localcreado=false;
		
		try{
			// A download needs an explicit GET and connect; an upload keeps doOutput set, so
			// writing to the output stream sends the request body.
			if(!udcfg.upload){
				conexion.setRequestMethod("GET");
				conexion.connect();
			}
		}catch(IOException e1){
			setErrorTransferir("Error al iniciar la transferencia del archivo");
			return;
		}
		
		if(udcfg.upload){
			FileInputStream finp;
			try{
				finp = new FileInputStream(udcfg.localFname);
			}catch(FileNotFoundException e){
				setErrorTransferir("Archivo no encontrado");
				return;
			}
			try{
				OutputStream outstr = conexion.getOutputStream();
				// The writer wraps the same stream as the raw bytes: postval is written and
				// flushed first so its text precedes the file content in the body.
				OutputStreamWriter out = new OutputStreamWriter(outstr);	
				out.write(udcfg.postval);
				out.flush();
				while ((bytesRead = finp.read(myBytes, 0, 1024)) != -1){
					if(cancelar_transf)break;
					outstr.write(myBytes,0,bytesRead);
				}
				out.close();
				outstr.close();
				finp.close();
				if(cancelar_transf){
					setErrorTransferir("Cancelado por el usuario");
					return;
				}
				// The device answers with an HTML page, so success is recognised by the
				// entity-encoded word "&eacute;xito" anywhere in the text.
				String rx=consumidor(500);
				if(rx.contains("&eacute;xito")){
					setTransferenciaExitosa();
					return;
				}else if (rx.contains("Error al importar")){
					//Extrae el detalle que sigue a "indicado: " hasta el siguiente tag
					int p= rx.indexOf("indicado: ");
					// Example: a reply containing "indicado: bad line<br>" gives p at the marker,
					// p+10 skips its 10 characters, p2 is the next '<', and the error shown is
					// "Error al importar: bad line".
					if(p>0){
						int p2= rx.indexOf("<",p+10);
						if(p2>0){
							String err=rx.substring(p+10,p2);
							setErrorTransferir("Error al importar: "+err);
							return;
						}
					}
					setErrorTransferir("Error al importar");
					return;
				}else{
					setErrorTransferir("No pudo confirmarse la subida del archivo");
					return;
				}
			}catch(IOException e){
				try{finp.close();}catch(IOException e2){}
				setErrorTransferir("Error al subir archivo");
				return;
			}
		}else{
			DataInputStream in=null;
			FileOutputStream fout=null;
			try {
				//Pausa antes de leer la respuesta
				Thread.sleep(200);
				in = new DataInputStream(conexion.getInputStream());
				// Polls up to ten times with 500 ms gaps, so a download that has not started after
				// roughly five seconds is reported as not started.
				for(int i=0;i<10;i++){
					int ver=in.available();
					if(ver>0){
						//Hay algo que leer
						fout=null;
						while ((bytesRead = in.read(myBytes, 0, 1024)) != -1){
							if(cancelar_transf)break;
							// The local file is created only once the first block has been
							// checked, so a denial reply never leaves an empty local file behind.
							if(!localcreado){
								//Detecta si el equipo respondio "Acceso denegado" en lugar del archivo
								if(bytesRead==16){
									// A first block of exactly 16 bytes is compared, using its
									// first 15 characters, with the 15-character text "Acceso
									// denegado".
									String rx="";
									for(int r=0;r<15;r++)rx+=(char)myBytes[r];
									if(rx.startsWith("Acceso denegado")){
										in.close();
										setErrorTransferir("Acceso denegado");
										return;
									}
								}
								try{
									fout=new FileOutputStream(udcfg.localFname);
									localcreado=true;
								}catch(Exception e){
									in.close();
									setErrorTransferir("Error al crear el archivo local");
									return;
								}
							}					
							fout.write(myBytes,0,bytesRead);
							// Running byte count kept in the shared UpDownLoad object.
							udcfg.filetrans+=bytesRead;
						}
						if(localcreado){
							if(fout!=null)fout.close();
						}
						in.close();
						// On cancel the bytes already written stay in the local file.
						if(cancelar_transf){
							setErrorTransferir("Cancelado por el usuario");
							return;
						}
						setTransferenciaExitosa();
						return;
					}else{
						Thread.sleep(500);
					}
				}
				in.close();
				setErrorTransferir("La descarga no inici\u00f3");
				return;
			} catch (Exception e) {
				if(fout!=null){
					try{fout.close();}catch(IOException e2){}
				}
				if(in!=null){
					try{in.close();}catch(IOException e2){}
				}
				setErrorTransferir("Error al iniciar la descarga del archivo");
				return;
			}
		}
	}
	//----------------------------------------------------------------------|
	// END - SECTION TRANSFERIR
	//----------------------------------------------------------------------|

	//----------------------------------------------------------------------|
	// START - SECTION CONFIG
	//----------------------------------------------------------------------|

	// {run callbacks}
	private static void setMensajeGrabacion(String mensaje){
		// Status helpers for the save dialog: plain message, error, finished "Listo", and finished
		// "OK - Esperar".
		DialogoGrabar.setStatusGrabacion(mensaje,false,false);
	}

	private static void setErrorGrabacion(String mensaje){
		DialogoGrabar.setStatusGrabacion(mensaje,true,false);
	}
	
	private static void setGrabacionExitosa(){
		DialogoGrabar.setStatusGrabacion("Listo",false,true);
	}
	
	private static void setGrabacionOkEsperar(){
		DialogoGrabar.setStatusGrabacion("OK - Esperar",false,true);
	}
	// {/run callbacks}

	private void run_config() {
		// Expects the connection and packet to be prepared already, for example by
		// Comunicador(programa) followed by armarPaqueteGrabaConfig.
		if(verificar_grabacion){
			setMensajeGrabacion("Grabando...");
		}else{
			setMensajeGrabacion("Descargando...");
		}
		callCGIConRetry(500, true, new EventoDialogo(){
			@Override public void acepto() {
				String result_cgi=strEvento;
				// Any reply not starting with SAVE-OK is shown as the error text itself; an empty
				// reply is replaced with a message naming the operation.
				if(result_cgi.startsWith("SAVE-OK")==false){
					if(result_cgi.isEmpty()){
						if(verificar_grabacion){
							result_cgi="No se confirm\u00f3 la grabaci\u00f3n";
						}else{
							result_cgi="No se confirm\u00f3 la descarga";
						}
					}
					setErrorGrabacion(result_cgi);
				}else{
					if(verificar_grabacion){
						// Continúa como callback
						setMensajeGrabacion("Verificando...");
						// Reads file "C" back through a second Comunicador so this instance's
						// connection and packet are left as they were.
						startVerificacion("C",new EventoDialogo(){
							@Override
							public void acepto() {
								// Stored before the comparison, so the text read back is kept even
								// when it does not match.
								Cons.ultimaCfgLeida=strEvento;
								if(!verificar_configuracion(strEvento)){
				                    setErrorGrabacion("La configuraci\u00f3n leida no coincide con la grabada");
				                    return;
								}
								// Continúa como callback
								if(!verificar_instalacion){
									setGrabacionExitosa();
			                    	return;
								}
								// Install state "3" ends as success, "2" ends as
								// saved-and-waiting, and any other reply leads to one more query
								// after a pause.
								startCheckInstalacion(new EventoDialogo(){
									@Override public void acepto() {
										if(checkInstalacion(strEvento)){
											setGrabacionExitosa();
					                    	return;
										}
										if(checkInstallWait(strEvento)){
											setGrabacionOkEsperar();
					                    	return;
										}
										//Espera un segundo y vuelve a consultar la instalacion
										try{
											Thread.sleep(1000);
										}catch(InterruptedException e){}
										startCheckInstalacion(new EventoDialogo(){
											@Override
											public void acepto() {
												if(checkInstalacion(strEvento)){
													setGrabacionExitosa();
								                	return;
												}
												// On this last attempt any reply other than "3",
												// including an empty one, is reported as
												// saved-and-waiting rather than as an error.
												setGrabacionOkEsperar();
											}
										});
									} //acepto
								});
							} //acepto
						});
					}else{
						//Todo OK
						setGrabacionExitosa();
					}
				}
			} //acepto
			@Override
			public void noAcepto() {
				// Reached when the call failed or a denial stayed unresolved while
				// denegado_es_error was true.
				setErrorGrabacion("No pudo completarse la operaci\u00f3n");
			} //no acepto
		});
	}
	
	public void setVerificarGrabacion(boolean verif, boolean checkinstall){
		// Must be set before start to take effect in run_config.
		verificar_grabacion=verif;
		verificar_instalacion=checkinstall;
	}	
	//----------------------------------------------------------------------|
	// END - SECTION CONFIG
	//----------------------------------------------------------------------|

    /**
     * Envía los datos a la conexión ya creada
     * 
     * @throws IOException Si no se puede crear el "writer" para enviar los datos
     */
    private void productor() throws IOException {
		// Body is sent as ISO-8859-1; closing the writer ends the request body, and the reply is
		// read afterwards by consumidor.
		OutputStreamWriter out = new OutputStreamWriter(conexion.getOutputStream(),"8859_1");
		out.write(Datos_a_Enviar);
		out.close();
    }

    /**
     * <p>Recibe la respuesta del equipo en texto.
     * Espera "pausa_ms" milisegundos y luego reintenta la lectura
     * hasta 8 veces con pausas de 500 milisegundos</p>
     * 
     * @param pausa_ms Cantidad de milisegundos a esperar antes de la primera lectura
     * 
     * @return Texto recibido del equipo, o vacío si no hubo respuesta o hubo error
     */
	private String consumidor(int pausa_ms) {
		// Waits pausa_ms, then polls up to eight times at 500 ms; when bytes are available it
		// reads every line and appends "\n" to each, so a reply "3" comes back as "3\n". With no
		// reply the worst wait is pausa_ms plus 4000 ms, and the result is "".
		DataInputStream in=null;
		try{
			Thread.sleep(pausa_ms);
			for (int i=0;i<8;i++){
				in = new DataInputStream(conexion.getInputStream());
				int ver=in.available();
				if(ver>0){
					BufferedReader bf;
					bf = new BufferedReader(new InputStreamReader(in,"8859_1"));
					if(bf.ready()){
						String retorna=new String("");
						String buffer;
						while ((buffer = bf.readLine()) != null) { 
							retorna += buffer + "\n";
						}
						in.close();
						return retorna;
					}
				}
				Thread.sleep(500);
			}
			if(in!=null)in.close();
			return "";
		}catch(Exception e){
			//Ante cualquier error se devuelve vacío
			if(in!=null){
				try{in.close();}catch(IOException e2){}
			}
		}
		return "";
	}

    //Envía el paquete y devuelve la respuesta; vacía si no hubo respuesta
	private String callCGI(int pausa_ms) throws IOException {
		// Blocking send and receive on the current thread; only failures while writing the packet
		// surface as IOException.
		productor();
		return consumidor(pausa_ms);
	}
	
	/**
	 * State of the one pending call: the first reply, kept for the dialog's cancel path, the
	 * relogin dialog, the caller's callback, the pause reused on resend, and the scrambler state
	 * used by obtenerIPEquipo.
	 */
	private String respuesta_cgi="";
	private DialogoIngresoSimple dlgrelogueo;
	private EventoDialogo ev_cgi;
	private int pausa_ms_cgi;
	private int scram;

	// {ev_cgi callbacks}
	private void notifyIOException(IOException e) {
		// Clears strEvento and then either shows the exception dialog, which is handed ev_cgi, or
		// reports code -1 directly when Err_Exception is null.
		ev_cgi.strEvento = "";
		if(Err_Exception!=null){
			String err = Err_Exception;
			if(err.isEmpty()) err=e.getMessage();
			Cons.WExcepcion(err, e, ev_cgi);
		}else{
			ev_cgi.returnCode(-1);
		}
	}
	// {/ev_cgi callbacks}

	public void callCGIConRetry(int pausa_ms, boolean denegado_es_error, EventoDialogo ev){
		ev_cgi=ev;
		pausa_ms_cgi=pausa_ms;

		try {
			respuesta_cgi=callCGI(pausa_ms_cgi);
		} catch (IOException e) {
			notifyIOException(e);
			return;
		}
		if(!respuesta_cgi.startsWith("Acceso denegado")){
			//Cargo propiedades del evento
			ev_cgi.strEvento=respuesta_cgi;
			ev_cgi.notifyReturnCode(1, com_source);
		}else{
			//Una respuesta de acceso denegado, reingreso la password
			if(denegado_es_error)
				ev_cgi.intEvento2=1;
			else
				ev_cgi.intEvento2=0;
			SwingUtilities.invokeLater(new Runnable() {
			    @Override
			    public void run() {
			    	DialogoGrabar.esta_relogueando=true;
			    	retry_cgi();
			    }
			});
		}
	}
	
	/**
	 * Each accepted password logs in through multiway.cgi with the stored user number, then
	 * restores the saved packet and program and reopens the original connection before resending.
	 */
	private void retry_cgi(){
		//Abro un dialogo para ingresar el password de reconnect
		dlgrelogueo = new DialogoIngresoSimple(
						new CtrlDlgLogueo(true), "reingreso_clave",
						new EventoDialogo(){
			//acepto dialogo password relogueo
			@Override
			public void acepto() {
				try {
					//Guardo los datos de conexion y los restauro al terminar el relogueo
					String save_Datos_a_Enviar=Datos_a_Enviar;
					String save_Programa_cgi=Programa_cgi;

					//Leo el password
					String PassReTry=(String)dlgrelogueo.getValorRetorno();
					conexion = null;
	    			generarConexion("multiway.cgi");
					Datos_a_Enviar="";
					
					addEnviarParam("User",Cons.g.NumeroUsuarioLogueo);
					addEnviarParam("Pass",PassReTry);
					String respuestaDeLogIn=callCGI(100);
					//Restauro los datos de conexion
					Datos_a_Enviar=save_Datos_a_Enviar;
					Programa_cgi=save_Programa_cgi;
					conexion = null;
	    			generarConexion(Programa_cgi);
					//Extraigo el nuevo CGI del response
					String preCGI="name=\"CGI\" value=\"";
					int pos=respuestaDeLogIn.indexOf(preCGI);
					if(pos<0){
						preCGI="NAME=CGI VALUE=\"";
						pos=respuestaDeLogIn.indexOf(preCGI);
					}
					// A marker that is not found, or found at position 0, is treated as a wrong
					// password: an error dialog is shown and its return reopens this dialog.
					if(pos>0){
						pos+=preCGI.length();
						String nuevoCGI=respuestaDeLogIn.substring(pos,pos+25);
						Cons.g.Habilitador_CGI=nuevoCGI;
						//Ahora con el nuevo CGI actualizo el paquete de datos a enviar
						String cgi="CGI=";
						// Replaces the 25 characters after "CGI=" in the saved packet, which
						// assumes the old token is also 25 characters long.
						pos=Datos_a_Enviar.indexOf(cgi);
						if(pos>=0){
							pos+=cgi.length();
							Datos_a_Enviar=Datos_a_Enviar.substring(0, pos)+
								nuevoCGI+Datos_a_Enviar.substring(pos+25);
						}
						//Vuelvo a enviar el paquete original pero con el nuevo CGI
						ev_cgi.strEvento=callCGI(pausa_ms_cgi);
						// The flag is cleared before notifying, so the callback already sees the
						// relogin as finished.
						DialogoGrabar.esta_relogueando=false;
						//Si no me dio acceso denegado, termino el tema
						if(ev_cgi.intEvento2==0 || ev_cgi.strEvento.startsWith("Acceso denegado")==false){
			    			//La respuesta ya no tiene mas el Acceso denegado
							ev_cgi.notifyReturnCode(1,com_source);
						}else{
							//La respuesta sigue teniendo el Acceso denegado
							ev_cgi.notifyReturnCode(-1,com_source);
	                    }
					}else{
						//Muestro msg de error y pido el password nuevamente
						Cons.WError("Contrase\u00f1a incorrecta",
								new EventoDialogo(){
							@Override
							public void	returnCode(int ret) {
								retry_cgi();
							}
						});
					}
				} catch (IOException e) {
					DialogoGrabar.esta_relogueando=false;
					notifyIOException(e);
				}
			} //acepto dialogo password relogueo

			//no acepto dialogo password relogueo
			@Override
			public void noAcepto() {
				// Cancelling hands back the original denial reply, with code 1 unless denial
				// counts as an error.
				DialogoGrabar.esta_relogueando=false;
				ev_cgi.strEvento=respuesta_cgi;
				if(ev_cgi.intEvento2==0)
					ev_cgi.notifyReturnCode(1,com_source);
				else
					ev_cgi.notifyReturnCode(-1,com_source);
			} //no acepto dialogo password relogueo
		});
	}
	
	private void startVerificacion(String arch, EventoDialogo ev) {
		//Leo nuevamente para verificar que se grabó y esta todo ok
		Comunicador verificador;
		try {
			// On a connection failure the exception is shown and the callback ev is never called.
			verificador = new Comunicador("leer_config.cgi");
		} catch (IOException e) {
			Cons.WExcepcion("Error al verificar la configuraci\u00f3n grabada",e);
			return;
		}
		verificador.armarPaqueteLeeConfig(arch);
		verificador.callCGIConRetry(100, true, ev);
	}
	
	private boolean verificar_configuracion(String nuevo_config){
		// The read-back text must start with "<START_CONFIG"; otherwise it cannot match.
		if(nuevo_config.startsWith("<START_CONFIG")==false){
			return false;
		}
		
		//Con password tipo 2 solo se compara la seccion <IUsuarios:...>
		String sDatos=datosGrabacion;
		String sTexto=nuevo_config;
		// In user-login mode both texts are cut to the span from "<IUsuarios:" to the next '>',
		// for example "...<IUsuarios:5,abc>..." becomes "<IUsuarios:5,abc>"; a text lacking the
		// marker is compared whole.
		if(Cons.g.getTipo_de_Password()==Global.INGRESO_COMO_USUARIO){
            String sDatoBuscado="<IUsuarios:";
            String sDatoFinal=">";
            int p = sTexto.indexOf(sDatoBuscado);
            if (p > -1) {
                int p2 = sTexto.indexOf(sDatoFinal,p);
                if (p2 > -1) {
                    sTexto = sTexto.substring(p,p2 + 1);
                }
            }
            p = sDatos.indexOf(sDatoBuscado);
            if (p > -1) {
                int p2 = sDatos.indexOf(sDatoFinal,p);
                if (p2 > -1) {
                    sDatos = sDatos.substring(p,p2 + 1);
                }
            }
		}
		int comp=sTexto.compareTo(sDatos);
		if (comp==0){
			return true;
		}else{
			return false;
		}
	}
	
	
	private void startCheckInstalacion(EventoDialogo ev){
		// Sends the "wcfg" command through a fresh instance; in simulation mode this command
		// answers "3".
		Comunicador red = new Comunicador();
		red.execComandoCGI("wcfg","Ocurri\u00f3 un error al verificar si la configuraci\u00f3n fue instalada",ev);
	}
	
	private boolean checkInstalacion(String resp){
		// trim removes the newline consumidor appends to each line, so "3\n" compares equal to
		// "3".
		resp=resp.trim();
		//3: configuracion instalada
		if(resp.equals("3")){
			return true;
		}
		return false;
	}
	
	private boolean checkInstallWait(String resp){
		// Trimmed for the same reason as in checkInstalacion.
		resp=resp.trim();
		//2: configuracion grabada, aguardando a ser instalada
		if(resp.equals("2")){
			return true;
		}
		return false;
	}	

	//----------------------------------------------------------------------|
	// START - SECTION PAQUETES
	//----------------------------------------------------------------------|

	public URLConnection generarConexion(String programa) throws IOException {
		// The URL is the device base from Cons plus "cgi-bin/" and the program name; no request is
		// made until the connection is written to or read from.
		Programa_cgi = programa;
		//crea la URL nueva
		URL escritor = new URL(Cons.getURLequipoMW(),"cgi-bin/"+Programa_cgi);
		// Crea la nueva conexión
		conexion = (HttpURLConnection)escritor.openConnection();
		conexion.setDoOutput(true);
		return conexion;
    }
	
    private void addEnviarParam(String param, String valor){
    	// Only '&' and '=' in the value are replaced with '_', so "a=b&c" is sent as "a_b_c"; no
    	// other encoding is applied and the name is used as given.
    	valor=valor.replace("&","_");
    	valor=valor.replace("=","_");
    	if(!Datos_a_Enviar.isEmpty()){
    		Datos_a_Enviar+="&";
    	}
    	Datos_a_Enviar += param+"="+valor;
    }
    
    private void addEnviarHabilitadorCGI(){
    	addEnviarParam("CGI",Cons.g.Habilitador_CGI);
    }

    // agrega: FILE=arch&CGI=... ->|
    public String armarPaqueteLeeConfig(String file){
		// Also returns the packet, which stays in Datos_a_Enviar for the next send.
		Datos_a_Enviar="";
		addEnviarParam("FILE",file);
		addEnviarHabilitadorCGI();
    	// con password tipo 2 se envia tambien el usuario
		if(Cons.g.getTipo_de_Password()==Global.INGRESO_COMO_USUARIO){
			addEnviarParam("USER",Cons.g.NumeroUsuarioLogueo);
		}
		return Datos_a_Enviar;
    }
    
    // agrega: FILE=arch&CGI=...&CFG=datos ->|
    public String armarPaqueteGrabaConfig(String file, String datos){
        // In user-login mode file "C" is sent as "c"; the data is kept for
        // verificar_configuracion.
        this.datosGrabacion = datos;
    	if(Cons.g.getTipo_de_Password()==Global.INGRESO_COMO_USUARIO && "C".equals(file)) file="c";
		Datos_a_Enviar="";
		addEnviarParam("FILE",file);
		addEnviarHabilitadorCGI();
    	addEnviarParam("CFG",datos);
        return Datos_a_Enviar;
    }

    // agrega: &User=Numero&Pass=Contrasenia&NewPass=NuevaContrasenia ->|
    public String armarPaqueteCambioPassword(String oldPass, String newPass, String user){
		// The CGI token comes first, followed by User, Pass and NewPass.
		Datos_a_Enviar="";
    	addEnviarHabilitadorCGI();
		addEnviarParam("User",user);
    	addEnviarParam("Pass",oldPass);
    	addEnviarParam("NewPass",newPass);
        return Datos_a_Enviar;
    }

    // agrega: CGI=...&CMD=comando ->|
    private void armarPaqueteComando(String comando){
		// Stores the packet without returning it; execComandoCGI sends it right away.
		Datos_a_Enviar="";
		addEnviarHabilitadorCGI();
    	addEnviarParam("CMD",comando);
    }

    public String execComandoCGI(String comando, String errmsg, EventoDialogo ev){
    	String ret="";
    	// In simulation mode a reply is chosen by the first matching prefix or exact name and
    	// returned at once, with ev notified synchronously with code 1.
    	if(Cons.isSimulando()){
    		String rx=null;

    		// cmd-
			if(comando.startsWith("cmd-")){
    			// substring(10) drops the 10-character "cmd-resul:" prefix, so "cmd-resul:FXO2"
    			// yields "FXO2,3,149,132,110,122,100\n".
    			if(comando.startsWith("cmd-resul:FXO")){
    				rx=comando.substring(10)+",3,149,132,110,122,100\n";
    			}else{
	    			rx="OK\n";
    			}

			}else if(comando.equals("gclk")){
    			// gclk
    			rx=simulaGetClk();

			}else if(comando.startsWith("gtrf")){
    			rx=simulaGetTrafico(comando);

			}else if(comando.startsWith("kill")){
    			rx="No se permite borrar en modo simulador";

			// lstm
			// lstu
			// lstv/DIR/DIR2...
    		}else if(comando.startsWith("lst")){
    			rx = simulaGetListado(comando);

			}else if(comando.startsWith("mext:")){
				rx="1\n";

			}else if(comando.startsWith("planes") || comando.startsWith("plan:")){
    			rx ="\n";

    		}else if(comando.equals("red")){
    			rx=simulaCmdNetStat();

			}else if(comando.startsWith("ren")){
    			rx="No se permite renombrar en modo simulador";

			}else if(comando.startsWith("sclk")){
    			rx="OK\n";

    		}else if(comando.equals("stat")){
    			rx = simulaCmdStat();

			}else if(comando.equals("updstat") || comando.equals("updSTOP")){
    			rx="OK";
    			
    		}else if(comando.equals("verfull")){
    			rx=simulaCmdVerFull();

			}else if(comando.startsWith("raw") || comando.startsWith("wav")){
    			rx="Opci\u00f3n desactivada en el simulador";

			}else if(comando.equals("wcfg0")){
    			// "wcfg0" answers "0" and "wcfg" answers "3", the code checkInstalacion accepts as
    			// installed.
    			rx="0";

			}else if(comando.equals("wcfg")){
    			rx="3";

			}else{
				//Otro comando
    			rx="\n";
    		}

			if(rx!=null){
            	if(ev!=null){
                    ev.strEvento=rx;
                	ev.notifyReturnCode(1,com_source);
                }
            	return rx;
            }
            return "";
    	}else{
        	//Caso contrario se envia el comando al equipo
        	try {
				// On a real device each command gets a new connection to comando.cgi; a failure
				// here reports through ev if present and returns "".
				generarConexion("comando.cgi");
			} catch (Exception e) {
				if(ev!=null){
					ev.strEvento="";
					if(errmsg!=null){
						Cons.WExcepcion(errmsg, e, ev);
					}else{
						ev.returnCode(-1);
					}
				}
				return "";
			}
        	armarPaqueteComando(comando);
        	// errmsg becomes the message notifyIOException will show if the send fails.
        	Err_Exception=errmsg;
            // With a callback the reply, including any relogin, arrives through ev and "" is
            // returned; without one the call blocks and any failure yields "".
            if (ev!=null) {
            	//el manejo de relogueo se hace desde callCGIConRetry
            	callCGIConRetry(100, true, ev);
                return "";
            }else{
                //sin evento se espera la respuesta en el mismo hilo
                try {ret=callCGI(100);} catch (Exception e) {}
                return ret;
            }
        }
    }
	
	/**
	 * Arma un paquete para conectarse al equipo en modo simulado
	 * @param simular valor enviado en el parametro SIM
	 * @return datos a enviar
	 */
	public String armarPaqueteSimulador(String simular){
		// Packet of the CGI token and the SIM value.
		Datos_a_Enviar="";
		addEnviarHabilitadorCGI();
		addEnviarParam("SIM",simular);
		return Datos_a_Enviar;
	}

    public String armaLogueoMW(String usuario, String pass) {
    	// The connection is cleared on both sides, so a later send on this instance needs
    	// generarConexion first; the raw reply, or "" on any failure, is returned.
    	conexion = null;
        String respuestaDeLogIn="";
        try {
    		generarConexion("multiway.cgi");
            Datos_a_Enviar="";
    		addEnviarParam("User",usuario);
    		addEnviarParam("Pass",pass);
			respuestaDeLogIn=callCGI(100);
    	} catch (Exception ex) {
    		respuestaDeLogIn="";
		}
        conexion = null;
        return respuestaDeLogIn;
    }

    public String getPaginaWebTxt(String webdir) {
		// Posts an empty body to the given address and returns its text, or "" on any failure.
		String rx="";
		try{
			URL escritor = new URL(webdir);
			conexion = (HttpURLConnection)escritor.openConnection();
			conexion.setDoOutput(true);

            Datos_a_Enviar="";
			rx=callCGI(100);
		} catch (Exception e) {
    		rx="";
		}
		return rx;
    }

	/**
	 * Obtiene la clave del servicio MWIP (tercera linea de la respuesta)
	 * @return la clave, o vacío si la respuesta no es valida
	 */
	public String obtenerClaveMWIP(){
		// Accepts the reply only when it starts with "MWIP version" and returns its third line; a
		// reply with fewer lines throws inside the try and yields "".
		conexion = null;
		String resp="";

		try{
			URL escritor = new URL("http://dynip.vendor.example/cgi-bin/mwip.cgi");
			conexion = (HttpURLConnection)escritor.openConnection();
			conexion.setDoOutput(true);

			Datos_a_Enviar="";
            resp=callCGI(100);
			if(resp.startsWith("MWIP version") == false){
				resp="";
			}else{
				String[] r=resp.split("\n");
				resp=r[2];
			}
		} catch (Exception ex) {
			resp="";
		}
        conexion = null;
		return resp;
	}

	/**
	 * Obtiene la IP del equipo con el respectivo serial, la clave de MW y la clave obtenida de obtenerClaveMWIP
	 * @param sernum Serial obtenido de un equipo
	 * @param serpass Clave de MW
	 * @param random Clave de MW IP (obtenida de obtenerClaveMWIP)
	 * @return la IP del equipo, o vacío si no pudo obtenerse
	 */
	public String obtenerIPEquipo(String sernum, String serpass, String random){
		// Sends a scrambled query keyed by random and returns the device address, or "" when any
		// step fails. random must have at least 16 characters, or init_scram throws outside the
		// try block.
		conexion = null;
		String ipequipo="";
		String resp="";
		
		//envio el pedido de datos
		int largoenvio;
		String salt="";
		Random ran=new SecureRandom();
		// nextInt(16)+16 gives 16 to 31, and the loop runs with <=, so the salt has 17 to 32
		// uppercase letters.
		int lensalt=ran.nextInt(16)+16;
		for(int i=0;i<=lensalt;i++){
			//random ascii entre "A" y "Z"
			char data=(char)(ran.nextInt(26)+65);
			salt+=data;
		}
		// The salt leads the text and must come back as the first field of the reply, tying the
		// reply to this request.
		String envio=salt+"&VER=1&KEY="+serpass+"&ASK="+sernum+"&CHK=fin";
		largoenvio=envio.length();
		char[] buff=des_encriptar(largoenvio, envio.toCharArray(), random);
		Datos_a_Enviar=str2mibase64(buff,largoenvio);
		
		try{
			URL escritor = new URL("http://dynip.vendor.example/cgi-bin/mwip.cgi");
			conexion = (HttpURLConnection)escritor.openConnection();
			conexion.setDoOutput(true);
	        resp=callCGI(100);
			
			//respuesta esperada:
			//OK\n
			//valor_en_base_64
			if(resp.startsWith("OK")){
				// The expected reply is "OK" on the first line and the encoded answer on the
				// second.
				String[] r=resp.split("\n");
				resp=r[1];
				
				//desencripto la respuesta
				char[] rxdecript=mibase642str(resp);
				// The same des_encriptar call with the same key undoes the scrambling, because the
				// key stream depends only on the key and not on the data.
				if(rxdecript!=null){
					char[] rxinfo=des_encriptar(rxdecript.length, rxdecript, random);
					resp=new String(rxinfo);
					//[0]=salt, [1]=VER, [2]=IP, [3]=MW1, [4]=CHK
					//MW1=ip del equipo,ip local
					r=resp.split("&");
					if(r[0].equals(salt) && r[1].startsWith("VER=") && r[2].startsWith("IP=")) {
						String miIPwan = r[2].substring(3);
						Cons.LogAConsola("IP WAN local= "+miIPwan);
						if(r[3].startsWith("MW1=") && r[4].startsWith("CHK=")) {
							r=r[3].split(",");
							String ip=r[0].substring(4);
							if(ip.equals(miIPwan)){
								ip=r[1];
								Cons.LogAConsola("Equipo en LAN, IP= "+ip);
							}else{
								Cons.LogAConsola("Equipo en WAN, IP= "+ip);
							}
							ipequipo=ip;
						}
					}
				}
			}
		} catch (Exception ex) {
		}
        conexion = null;
		return ipequipo;
	}
	
	private void init_scram(char[] cr){
		int i;
		//inicializa el estado con los 16 primeros caracteres de la clave
		scram= 0xcafe;
		// Shifts the low bit of each of the first 16 key characters into the fixed starting state.
		for(i=0;i<16;i++) scram=(scram<<1 | (cr[i]&1));
	}
	private char encrypt_char(char c){
		int cy;
		// One step of a shift register: feedback bits from shifted copies of the state set the new
		// top bit, and the character is XORed with bits 24 to 31 of the new state.
		cy= scram<<5 ^ scram<<17 ^ scram<<25 ^ scram<<29;
		scram= (scram>>1 & 0x7fffffff) | (cy &0x80000000);
		return (char)(c ^ (scram>>24 &0xff));
	}
	private char[] des_encriptar(int largo, char[] entrada, String random){
		// Each character is XORed with the key, cycled from its first character, and then passed
		// through encrypt_char, so applying the method twice with the same key returns the input.
		char[] salida=new char[largo];
		int j=0,rlen=random.length();
		char[] cr=random.toCharArray();
        init_scram(cr);
        for(int i=0; i<largo; i++){
			salida[i]=encrypt_char((char)(entrada[i] ^ cr[j]));
			if (++j==rlen)j=0;
		}
		return salida;
	}
	/**
	 * 64-symbol alphabet; a symbol's position is its 6-bit value.
	 */
	private String sc64="0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_~";
	private char[] c64=sc64.toCharArray();
	private String str2mibase64(char[] buff,int len){
		//formato mibase64: usa _~ en lugar de +/ para que no de problemas con get/post
		//los 2 bits altos de cada grupo de 3 caracteres van en un cuarto caracter
		String r="";
		// Each group of up to three characters becomes their low 6 bits followed by one symbol
		// holding their top 2 bits, so 3 characters give 4 symbols, 2 give 3 and 1 gives 2; only
		// the low 8 bits of each character are kept.
		int i=0;
		char a,b,c,d;
		while(len>0){
			//recorro los ascii de a 3
			a=buff[i++];
			b=c=0;
			if(len>1){
				b=buff[i++];
				if(len>2){
					c=buff[i++];
				}
			}
			// Example: 'A' (0x41) alone gives low bits 1, symbol '1', and top bits 0x40>>2 = 16,
			// symbol 'G', so the output is "1G".
			d=(char)((a&0xc0)>>2|(b&0xc0)>>4|(c&0xc0)>>6);
			r+=c64[a&0x3f];
			if(--len>0){
				r+=c64[b&0x3f];
				if(--len>0){
					r+=c64[c&0x3f];
					len--;
				}
			}
			r+=c64[d&0x3f];
		}
		return r;
	}
	private char[] mibase642str(String in){
		char a,b,c,d;
		char[] cin=in.toCharArray();
		int len=in.length();

		// Returns null for any symbol outside the alphabet or a length of 4n+1, since a lone
		// trailing symbol cannot form a group.
		for(int i=0;i<len;i++) if(sc64.indexOf(cin[i])<0) return null;
		if((len&3)==1) return null;
		
		char[] out=new char[len];
		//la salida nunca es mas larga que la entrada
		int j=0; //indice cin
		int olen=0; //indice out
		// xlen drops by 2 for the first symbol and the high-bits symbol of each group and by 1 for
		// each further symbol, so a short last group outputs only its present characters.
		int xlen=len;
		while(j<len){
			a=(char)sc64.indexOf(cin[j++]);
			b=(char)sc64.indexOf(cin[j++]);
			c=0;
			if(j==len){ 
				d=b;
				b=0;
			}else{
				c=(char)sc64.indexOf(cin[j++]);
				if(j==len){
					d=c;
					c=0;
				}else{
					d=(char)sc64.indexOf(cin[j++]);
				}
			}
			// The last symbol of each group carries the top bits: "1G" gives a=1 and d=16, so a
			// becomes 1|0x40 = 'A', and only that character is output.
			a|= (d&0x30)<<2;
			b|= (d&0x00c)<<4;
			c|= (d&0x003)<<6;
			out[olen]=a;
			olen++;
			xlen-=2;
			if(xlen>0){
				out[olen]=b;
				olen++;
				if(--xlen>0){
					out[olen]=c;
					olen++;
					xlen--;
				}
			}
		}
		char[] salida=new char[olen];
		for(int i=0; i<olen; i++)salida[i]=out[i];
		return salida;
	}

	//----------------------------------------------------------------------|
	// START - SIMULACION
	//----------------------------------------------------------------------|
	private String simulaGetListado(String comando){
		//primera linea: encabezado, luego un archivo por linea
		String rx="60\t15\t-1\n";
		// The first line is a header and each further line describes one entry with tab-separated
		// fields; lstv replaces the header with its own.
		if(comando.startsWith("lstm")){
			rx+= "jazz\t24/08/2011 16:54\t1.893.010\t3 min 56 seg\n"+
				"rock\t28/10/2009 10:52\t1.428.634\t2 min 58 seg\n";
		}else if(comando.startsWith("lstv")){
			// Doubled slashes are collapsed and the "lstv/" prefix removed, so "lstv/1234" selects
			// folder "1234" and "lstv" lists the two folders.
			String cmd=comando.replaceAll("//","/");
			cmd=cmd.replaceAll("lstv/","");
			rx="30\t5\t5\n";
			if(cmd.startsWith("1234")){
				rx+= "M0001_FXO1\t10/09/2012 09:23\t37.302\t4,7 seg\n";
			}else if(cmd.startsWith("2222")){
				rx+= "M0001_FXO1\t10/09/2012 09:23\t37.302\t4,7 seg\n"+
					"M0002_FXO1\t10/09/2012 10:00\t45.302\t5,7 seg\n";
			}else if(cmd.isEmpty()){
				rx+= "/1234\t10/08/2012 09:53\t\t\n"+
					"/2222\t10/08/2012 09:53\t\t\n";
			}
		}else if(comando.startsWith("lstu")){
			rx+= "lecomunico\t24/08/2011 16:54\t12.241\t1,5 seg\n"+
				"lecomunico_op\t28/10/2009 10:52\t24.420\t3,1 seg\n"+
				"menu_usuario\t06/09/2011 17:24\t12.841\t1,7 seg\n";
		}
		return rx;
	}

	/**
	 * Fixed sample records with three row kinds, S, E and I, are returned for any gtrf command.
	 */
	private String simulaGetTrafico(String comando){
		String rx=
	    "S\t78\t20150914\t1426\t0\t1\t999\t1\t3\t1\tsip:999@MW8160000111\t0\t\t0\n"+
	    "E\t77\t20150914\t1406\tvoip2@203.0.113.10 (192.168.0.100)\t4\t0\t42\t3\t1\t1\t0\t0\t352@192.168.0.101\n"+
	    "S\t76\t20150914\t1402\t18\t0\t5550000100\t1\t3\t1\tsip:5550000100@MW8160000111\t0\t\t0\n"+
	    "S\t75\t20150914\t1402\t0\t1\t370\t1\t3\t1\tsip:370@MW8160000111\t0\t\t0\n"+
	    "E\t74\t20150914\t1401\tvoip2@203.0.113.10 (192.168.0.100)\t3\t0\t18\t3\t1\t1\t0\t0\t352@192.168.0.101\n"+
	    "I\t20150911\t1653\tSe ha instalado una nueva configuracion\n"+
	    "I\t20150911\t1648\tSe ajusto el reloj del equipo\n"+
	    "I\t20150911\t1630\tEquipo encendido - Prog:1.1.1 Drv:1.1.2";
		return rx;
	}
	
	private String simulaCmdVerFull(){
    	// External slots are shared out in order: FXO boards take two slots each, capped at half
    	// the maximum, then GSM and VOIP one each from what is left; with 8 slots, 3 FXO, 4 GSM
    	// and 2 VOIP this gives 3 FXO, 2 GSM and no VOIP.
    	int nmaxExter=Cons.getMaxPlacasEquipoSimulado(true);
    	int nfxo=Cons.getNumPlacasSimuladas(2);
		if(nfxo>(nmaxExter/2))nfxo=(nmaxExter/2);
		nmaxExter-=nfxo*2;
		int ngsm=Cons.getNumPlacasSimuladas(3);
		if(ngsm>nmaxExter)ngsm=nmaxExter;
		nmaxExter-=ngsm;
		int nvoip=Cons.getNumPlacasSimuladas(4);
		if(nvoip>nmaxExter)nvoip=nmaxExter;
		
		String rx="Aplicacion=1.1.1=Sep  9 2015 10:37:10;"+
		   "Driver=1.1.2=Sep  9 2015 10:37:26;"+
		   "VOIP=1.1.3=Sep  9 2015 10:37:32;"+
		   "Servidor web=1.1.4=Sep  9 2015 10:37:57;"+
		   "Conexion a la red=1.1.5=Sep  9 2015 10:37:27;"+
		   "Envio de e-mail=1.1.6=Sep  9 2015 10:37:53;"+
		   "Envio de trafico=1.1.7=Sep  9 2015 10:37:52;\n";
		for(int i=1;i<=ngsm;i++){
			rx+="GSM"+i+"=2 (GL865-QUAD 10.00.148);";
		}
		for(int i=1;i<=nvoip;i++){
			rx+="VOIP"+i+"=2;";
		}
		// Reports configuration version "1" with the simulator file's modification time when that
		// file exists; otherwise both fields stay empty and "CFG==;" is sent.
		String fecha="";
		String cfgver="";
		try{
			String fname=Cons.getFileNameSimulador();
			if(fname.isEmpty()==false){
				File file = new File(fname);
				if(file.exists()){
					SimpleDateFormat sdf=new SimpleDateFormat("MMM dd yyyy HH:mm:ss");
					fecha=sdf.format(file.lastModified());
					cfgver="1";
				}
			}
		}catch(Exception e){
			fecha="";
			cfgver="";
		}
		rx+="\nCFG="+cfgver+"="+fecha+";";
    	return rx;
	}
	private String simulaGetClk(){
		// Fields are not zero-padded, the month is shifted because Calendar counts months from 0,
		// and the offset suffix is fixed.
		Calendar calendario = new GregorianCalendar();
		String rx="";
		try{
			rx+=calendario.get(Calendar.DAY_OF_MONTH)+"/";
			rx+=(calendario.get(Calendar.MONTH)+1)+"/";
			rx+=calendario.get(Calendar.YEAR)+" ";
			rx+=calendario.get(Calendar.HOUR_OF_DAY)+":";
			rx+=calendario.get(Calendar.MINUTE)+":";
			rx+=calendario.get(Calendar.SECOND);
			rx+=" -3:00:00";
		}catch(Exception e){
			rx="26/10/2015 14:58:08 -3:00:00";
		}
		return rx;
	}
	private String simulaCmdNetStat(){
		// Fixed network-status table with tab-separated name and value, using HTML entities as the
		// device does.
		return "M&aacute;scara de red\t255.255.255.0\n"+
			"Red local\t192.168.0.0\n"+
			"Broadcast\t192.168.0.255\n"+
			"Puerta de enlace\t192.168.0.1\n"+
			"DNS (est&aacute;tica)\t192.168.0.1\n"+
			"Total recibido: bytes (paquetes)\t995.4K (10.1K)\n"+
			"Total enviado: bytes (paquetes)\t3.5M (16.1K)\n"+
			"Direcci&oacute;n IP WAN\t<b>No fu&eacute; determinada\n"+
			"Estado STUN\tDesactivado\n"+
			"Estado ethernet\tConectado a 100Mb full duplex\n";
	}
	private String simulaCmdStat(){
		// Each simulated FXS board fills one slot with A and B lines; the remaining internal slots
		// up to the maximum are listed as free.
		String rx="@MODELO:"+Cons.getEquipoSimulado()+"\n@Internos\n";
    	int nmaxFxs=Cons.getMaxPlacasEquipoSimulado(false);
    	int nfxs=Cons.getNumPlacasSimuladas(1);
		if(nfxs>nmaxFxs)nfxs=nmaxFxs;
		int n=1;
		for(int i=1;i<=nfxs;i++){
			rx+=(i)+"A\tFXS"+n+"\tok\tLIBRE\n"+
				(i)+"B\tFXS"+(n+1)+"\tok\tLIBRE\n";
			n+=2;
		}
		for(int i=nfxs+1;i<=nmaxFxs;i++){
			rx+=i+"\t\tlibre\n";
			n++;
		}
    	int nmaxExter=Cons.getMaxPlacasEquipoSimulado(true);
		rx+="@Externos\n";
    	int nfxo=Cons.getNumPlacasSimuladas(2);
		if(nfxo>(nmaxExter/2))nfxo=(nmaxExter/2);
		nmaxExter-=nfxo*2;
		n=1;
		// FXO board i uses slot 2i-1 for its A and B lines and leaves slot 2i free; GSM, then
		// VOIP, then free slots follow. With 6 external slots and one board of each kind: 1A/1B
		// FXO, 2 free, 3 GSM1, 4 VOIP1, 5 and 6 free.
		for(int i=1;i<=nfxo;i++){
			rx+=(i*2-1)+"A\tFXO"+n+"\tok\tLIBRE\n"+
				(i*2-1)+"B\tFXO"+(n+1)+"\tok\tLIBRE\n"+
				(i*2)+"\t\tlibre\n";
			n+=2;
		}
		
		// desde is the last slot number used so far, so each following board type is numbered
		// after it.
		int desde=nfxo*2;
		int ngsm=Cons.getNumPlacasSimuladas(3);
		if(ngsm>nmaxExter)ngsm=nmaxExter;
		nmaxExter-=ngsm;
		for(int i=1;i<=ngsm;i++){
			rx+=(desde+i)+"\tGSM"+i+"\tok\tLIBRE Se&ntilde;al=55% Red=Personal\n";
		}
		
		desde+=ngsm;
		int nvoip=Cons.getNumPlacasSimuladas(4);
		if(nvoip>nmaxExter)nvoip=nmaxExter;
		nmaxExter-=nvoip;
		for(int i=1;i<=nvoip;i++){
			rx+=(desde+i)+"\tVOIP"+i+"\tok\tLIBRE\n";
		}
		
		desde+=nvoip;
		for(int i=1;i<=nmaxExter;i++){
			rx+=(desde+i)+"\t\tlibre\n";
		}
		return rx;
	}
	//----------------------------------------------------------------------|
	// END - SIMULACION
	//----------------------------------------------------------------------|
}
