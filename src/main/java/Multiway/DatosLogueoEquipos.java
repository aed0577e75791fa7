/*
 * Keeps a remembered list of devices of three kinds (IP, DynIP and simulator), the last key used
 * for each kind, the window geometry and the help panel split state, and stores them as a
 * line-based ISO-8859-1 text file in the user folder. loadEquipos fixes the file path and fills
 * the list. The add, delete and window setters set cambio only when a value really changes.
 * salvarEquipos writes the file when cambio is set or the help split string differs, but only
 * after loadEquipos has given equiposFile a path. The combo helpers copy the keys of one kind into
 * list widgets.
 */
package Multiway;

import Multiway.comun.Combo;
import Multiway.comun.ComboServidor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

// Estructura donde se guardan lo datos de los ultimos logueos de equipos
// Permite guardar la lista de equipos y el ultimo utilizado.
public class DatosLogueoEquipos {

	/**
	 * Kind codes stored in DatosUnEquipo.tipo and in the "t=" line; loading accepts only values
	 * from 1 to 3 and falls back to TIPO_IP otherwise.
	 */
	public static int TIPO_IP 	     = 1;
	public static int TIPO_DYNIP     = 2;
	public static int TIPO_SIMULADOR = 3;
	
	/**
	 * For simulators keyEquipo holds the simulation number, DynKey the address, usuario the setup
	 * parameters and clave the description, which is how both setUltimoLogEquipo and the "s="
	 * lines fill it.
	 */
	public class DatosUnEquipo {
		public int      tipo;
		public String   keyEquipo;
		public String   DynKey;
		public String   usuario;
		public String   clave;
	}
	
	//-------------------------------------------------------------------------------------------

	public int    posx=50,posy=50;
	/**
	 * Defaults match the fallbacks used when the "wp=" line has a field that does not parse.
	 */
	public int    ancho=1024, alto=768;
	/**
	 * 1 when maximized, 0 otherwise, as set by setMaximWindow.
	 */
	public int    modoWindow=0;
	
	/**
	 * After loading, each of these holds the first entry of its kind in the file, which is the
	 * most recent because setUltimoLogEquipo moves the used entry to the front.
	 */
	public String lastIPequipo="";
	public String lastSerial="";
	public String lastSimular="";
	public int    lastTipo=TIPO_IP;
	
	public String equiposFile="";	// Nombre completo del archivo de equipos
	public String lastAyuda="";
	
	/**
	 * Dirty flag that salvarEquipos checks and clears; loadEquipos resets it so a fresh load does
	 * not trigger a write.
	 */
	public boolean cambio;
	/**
	 * Mixed kinds in one array, most recent first when added with altop; lookups match on both
	 * tipo and keyEquipo.
	 */
	public DatosUnEquipo[]  lstEquipos=new DatosUnEquipo[0];
	
	//-------------------------------------------------------------------------------------------
	
	public DatosLogueoEquipos() {
		lstEquipos=new DatosUnEquipo[0];
		cambio=false;
	}		

	//-------------------------------------------------------------------------------------------

	public boolean addEquipo(String ipeq, String user, String pass, boolean altop) {
		return addEquipoConKey(TIPO_IP, ipeq, "", user, pass, altop);
	}	
	
	/**
	 * Returns true only when a new entry is inserted. A match on kind and key updates its
	 * credentials and returns false. pos counts earlier entries of the same kind, so the move to
	 * the front happens only if one precedes it. Example: [IP a, DYN s, IP b] plus IP b with altop
	 * gives [IP b, IP a, DYN s], but adding DYN s leaves the order as is although IP a precedes
	 * it.
	 */
	public boolean addEquipoConKey(int tipo, String keyeq, String dynkey, String user, String pass, boolean altop) {	
		int n=lstEquipos.length;
		if (n>0) {
			// Si ya existe el equipo no lo agrega devuelve false
			int i, pos=0;
			for (i=0;i<n;i++) {
				if (lstEquipos[i].tipo==tipo) {
					if (lstEquipos[i].keyEquipo.equals(keyeq)) {
						if (altop && pos>0) {
							// Lo mueve al inicio de la lista, que implica una nueva prioridad.
							DatosUnEquipo li = lstEquipos[i];
							// The shift leaves i at 0, so the credential check below works on the
							// entry just moved to the front.
							for (;i>0;i--) {
								lstEquipos[i]=lstEquipos[i-1];
							}
							lstEquipos[0]=li;
							cambio=true;
						}
						// Any difference in user, password or DynKey replaces all three and marks
						// the data as changed.
						if (!lstEquipos[i].usuario.equals(user) || !lstEquipos[i].clave.equals(pass) || !lstEquipos[i].DynKey.equals(dynkey)) {
							lstEquipos[i].usuario=user;
							lstEquipos[i].clave=pass;
							lstEquipos[i].DynKey=dynkey;
							cambio=true;
						}
						return false;	
					}
					pos++;
				}
			}
		}
		// With altop the old entries are copied one slot higher so slot 0 is free for the new one;
		// otherwise the new one goes at index n.
		DatosUnEquipo newEq[]=new DatosUnEquipo[n+1];
		int  desde=0;
		int newpos=n;
		if (altop) {
			// Si es el mas reciente lo pone en la primer lista
			newpos=0;
			desde=1;
		}		
		if (n>0) {
			for (int i=0;i<n;i++) {
				newEq[i+desde]=lstEquipos[i];
			}
		}
		newEq[newpos]=new DatosUnEquipo();
		newEq[newpos].tipo=tipo;
		newEq[newpos].keyEquipo=keyeq;
		newEq[newpos].usuario=user;
		newEq[newpos].clave=pass;
		newEq[newpos].DynKey=dynkey;
		lstEquipos=newEq;
		cambio=true; 
		return true;   // Es nuevo y lo agrego
	}

	/**
	 * Removes only the first entry matching kind and key, and clears the last-used key of that
	 * kind if it was the removed one; no match leaves everything untouched.
	 */
	public void delEquipoConKey(int tipo, String keyeq) {
		int n=lstEquipos.length;
		if (n>0) {
			for (int i=0;i<n;i++) {
				if (lstEquipos[i].tipo==tipo && lstEquipos[i].keyEquipo.equals(keyeq)) {
					DatosUnEquipo[] newEq=new DatosUnEquipo[n-1];
					if (n>0) {
						for (int j=0;j<i;j++) {
							newEq[j]=lstEquipos[j];
						}
						for (int j=i+1;j<n;j++) {
							newEq[j-1]=lstEquipos[j];
						}
						// Actualiza la lista actual
						cambio=true; 
						lstEquipos=newEq;
						if (tipo==TIPO_IP) {
							if (lastIPequipo.equals(keyeq)) lastIPequipo="";
						} else if (tipo==TIPO_DYNIP) {
							if (lastSerial.equals(keyeq)) lastSerial="";
						} else if (tipo==TIPO_SIMULADOR) {
							if (lastSimular.equals(keyeq)) lastSimular="";
						}	
					}	
					break;
				}	
			}
		}	
	}
	
	/**
	 * Without memorizar the password and DynKey are stored empty, which does not affect simulators
	 * because they take ipeq, simpar and simdesc instead. It always calls salvarEquipos, which
	 * writes only if something changed.
	 */
	public boolean setUltimoLogEquipo(int tipologueo, String key, String dynipkey, String ipeq, String user, String pass, String simdesc, String simpar, boolean memorizar) {
		// Define el EQUIPO que hay que loguearle. Si el logueo fue exitoso se fija si estaba en la lista, si no
		// estaba lo agrega y lo marca como la ultima entrada, lo usa para cuando vuelve a presionar el boton logueo sin que le pregunte nada
		// Si la clave cambio tambien pone la nueva
		// almacena tambien lastIPequipo para que se abra el logueo en ese lugar
		boolean agrego=false;
		if (!memorizar) {
			pass="";
			dynipkey="";
		}	
		if (tipologueo==TIPO_IP) {
			agrego=addEquipo(key, user, pass, true);
			if (!lastIPequipo.equals(key)) lastIPequipo=key;
		} else if (tipologueo==TIPO_DYNIP) {
			agrego=addEquipoConKey(TIPO_DYNIP, key, dynipkey, user, pass, true);
			if (!lastSerial.equals(key)) lastSerial=key;
		} else if (tipologueo==TIPO_SIMULADOR) {
			agrego=addEquipoConKey(TIPO_SIMULADOR, key, ipeq, simpar, simdesc, true);
			if (!lastSimular.equals(key)) lastSimular=key;			
		}
		// The last kind is part of the saved data, so a change in it alone is enough to mark the
		// data as changed.
		if (lastTipo!=tipologueo) {
			lastTipo=tipologueo;
			cambio=true;
		}	
		salvarEquipos();
		return agrego;
	}
	
	/**
	 * Linear search by kind and key; an unknown device yields a fixed default per kind instead of
	 * null.
	 */
	public String getUserEquipo(String keyeq, int tipo) {
		// Si el equipo deberia estar pero no se encontro devuelve el default administrador. Si lo encuentra devuelve el que esta configurado
		int n=lstEquipos.length;
		if (n>0) {
			for (int i=0;i<n;i++) {
				if (lstEquipos[i].tipo==tipo && lstEquipos[i].keyEquipo.equals(keyeq)) {
					return lstEquipos[i].usuario;
				}
			}
		} 
		if (tipo==TIPO_SIMULADOR) 
			return "MW816-2-2-2-2";
		else
			return "Administrador";
	}	
	
	/**
	 * Same search as getUserEquipo, returning the stored clave, which for simulators is the
	 * description.
	 */
	public String getPassEquipo(String keyeq, int tipo) {
		// Si el equipo deberia estar pero no se encontro devuelve el default admin. Si lo encuentra devuelve el que esta configurado
		int n=lstEquipos.length;
		if (n>0) {
			for (int i=0;i<n;i++) {
				if (lstEquipos[i].tipo==tipo && lstEquipos[i].keyEquipo.equals(keyeq)) {
					return lstEquipos[i].clave;
				}
			}
		}
		if (tipo==TIPO_SIMULADOR) 
			return "";
		else	
			return "admin";
	}
	
	/**
	 * For simulators the stored DynKey is the address, so the default here is a fixed host name.
	 */
	public String getDynKeyEquipo(String keyeq, int tipo) {
		// Si el equipo deberia estar pero no se encontro devuelve el default. Si lo encuentra devuelve el que esta configurado
		int n=lstEquipos.length;
		if (n>0) {
			for (int i=0;i<n;i++) {
				if (lstEquipos[i].tipo==tipo && lstEquipos[i].keyEquipo.equals(keyeq)) {
					return lstEquipos[i].DynKey;
				}
			}
		}
		if (tipo==TIPO_SIMULADOR) 
			return "simulador.equipos.example";
		else
			return "";
	}
	
	//-----------------------------------------------------------------------------
	
	public void setSizeWindow(int wancho, int walto) {
		// Clamps each side to at least 50; for example 30x900 becomes 50x900.
		if (wancho<50) wancho=50;
		if (walto<50) walto=50;
		if (ancho!=wancho || alto!=walto) {
			cambio=true;
			ancho=wancho;
			alto =walto;
		}	
	}	
	
	public void setPosicionWindow(int wposx, int wposy) {
		// Negative coordinates are raised to 0 so the window is not restored off screen to the
		// left or top.
		if (wposx<0) wposx=0;
		if (wposy<0) wposy=0;
		if (posx!=wposx || posy!=wposy) {
			posx=wposx;
			posy=wposy;			
			cambio=true;
		}
	}	

	/**
	 * Returns true only when the stored mode actually changed.
	 */
	public boolean setMaximWindow(boolean isMaximizada) {
	   int s=0;
	   if (isMaximizada) s=1;
       if (modoWindow != s) {
			modoWindow=s;
			cambio=true;
			return true;
       }   	
       return false;
	}	

	//-----------------------------------------------------------------------------

	private int getIntValSubstr(String s, int p1, int p2, int defval) {
		// Any parse failure, such as "" or "abc", returns defval instead of throwing.
		try {
			return Integer.parseInt(s.substring(p1, p2));
		} catch (Exception e) {
			return defval;
		}	
	}	
	
	/**
	 * The list is not cleared, so lines for devices already present update them instead of adding
	 * duplicates.
	 */
	public void loadEquipos(String fname, boolean setDefaults) {
		File f = new File( Cons.getUserFolderMW(), fname);
		try {
			equiposFile=f.getCanonicalPath();
		} catch (IOException e1) {
			equiposFile="";
		}
		lastIPequipo="";
		lastSerial="";
		lastSimular="";
		lastAyuda="";
		if (!equiposFile.isEmpty()) {
			InputStreamReader stream = null;
			try {
				Path p = Paths.get(equiposFile); 
				// Reads with the same ISO-8859-1 charset that salvarEquipos writes with.
				stream = new InputStreamReader(Files.newInputStream(p, StandardOpenOption.READ), "8859_1");
				BufferedReader in = new BufferedReader(stream);
				String win;
				int pos,pos2,pos3,pos4;
				String buffer;
				while ((buffer = in.readLine())!=null) {
					// Needs five comma-separated fields. Example "wp=10,20,800,600,1" gives posx
					// 10, posy 20, 800x600, maximized; with fewer than four commas the whole line
					// is ignored.
					if (buffer.startsWith("wp=")) {
						win=buffer.substring(3);
						pos=win.indexOf(',');
						if (pos>=0) {
							pos2=win.indexOf(',',pos+1);
							if (pos2>=0) {
								pos3=win.indexOf(',',pos2+1);
								if (pos3>=0) {
									pos4=win.indexOf(',',pos3+1);
									if (pos4>=0) {
										posx   =getIntValSubstr(win, 0,      pos    , 50);
										posy   =getIntValSubstr(win, pos+1,  pos2   , 50);
										ancho  =getIntValSubstr(win, pos2+1, pos3   , 1024);
										alto   =getIntValSubstr(win, pos3+1, pos4   , 768);
										modoWindow=getIntValSubstr(win, pos4+1, win.length(), 0);
									}	
								}		
							}	
						}
					} else if (buffer.startsWith("hb=")) {
						lastAyuda=buffer.substring(3);
					} else if (buffer.startsWith("e=")) {
						// Linea de EQUIPO
						String eq=buffer.substring(2); // todavia tiene comas
						pos=eq.indexOf(',');
						if (pos>=0) {
							pos2=eq.indexOf(',',pos+1);
							if (pos2>=0) {
								String ipeq=eq.substring(0,pos);
								String usr =eq.substring(pos+1, pos2);
								String key =eq.substring(pos2+1);
								addEquipo(ipeq, usr, key, false);
								// Entries are appended in file order, so the first one of each
								// kind becomes the last used.
								if (lastIPequipo.isEmpty()) lastIPequipo=ipeq;
							}	
						}
					} else if (buffer.startsWith("d=")) {
						// Linea de EQUIPO DYNIP: serial, key, usuario, clave
						String eq=buffer.substring(2); // todavia tiene comas
						pos=eq.indexOf(',');
						if (pos>=0) {
							pos2=eq.indexOf(',',pos+1);
							if (pos2>=0) {
								pos3=eq.indexOf(',',pos2+1);
								if (pos3>=0) {
									String ser =eq.substring(0,pos);
									String skey=eq.substring(pos+1, pos2);
									String usr =eq.substring(pos2+1,pos3);
									String key =eq.substring(pos3+1);
									// Fields are serial, DynIP key, user and password; as with
									// "e=", the last field is the rest of the line.
									addEquipoConKey(TIPO_DYNIP, ser, skey, usr, key, false);
									if (lastSerial.isEmpty()) lastSerial=ser;
								}	
							}	
						}
					} else if (buffer.startsWith("s=")) {
						// Linea de SIMULADOR.
						// numero Simulacion, IP , Parametros de setup, descripcion
						String eq=buffer.substring(2); // todavia tiene comas
						pos=eq.indexOf(',');
						if (pos>=0) {
							pos2=eq.indexOf(',',pos+1);
							if (pos2>=0) {
								pos3=eq.indexOf(',',pos2+1);
								if (pos3>=0) {
									String simNum  =eq.substring(0,pos);
									String simIP   =eq.substring(pos+1, pos2);
									String simParam=eq.substring(pos2+1,pos3);
									String simDesc =eq.substring(pos3+1);
									// Arguments follow the mapping described for DatosUnEquipo.
									addEquipoConKey(TIPO_SIMULADOR, simNum, simIP, simParam, simDesc, false);
									if (lastSimular.isEmpty()) lastSimular=simNum;
								}	
							}	
						}
					} else if (buffer.startsWith("t=")) {
						// tipo del equipo
						try {
							// Out-of-range or unparseable values fall back to TIPO_IP.
							lastTipo=Integer.parseInt(buffer.substring(2));
							if (lastTipo<TIPO_IP || lastTipo>TIPO_SIMULADOR) lastTipo=TIPO_IP;	
						} catch (Exception e5) {
							lastTipo=TIPO_IP;
						}					
					}
				}
				in.close();
				// Returning here skips the defaults, so they apply only when the file cannot be
				// resolved, opened or fully read.
				cambio=false;
				return;
			} catch (Exception e) {
				// Entries read before the failure stay in the list, and defaults may then be added
				// to them.
				if (stream!=null) try { stream.close(); } catch (IOException e2) {}
			}
		}
		// Sets the last IP and simulator keys directly instead of relying on the add calls, which
		// leave them alone.
		if (setDefaults) {
			lastIPequipo="192.168.0.100";
			addEquipo("192.168.0.100", "Administrador", "admin", false);
			lastSimular="Sim-1";			
			addEquipoConKey(TIPO_SIMULADOR, "Sim-1", "simulador.equipos.example", "MW816-2-2-2-2", "Demo MW816", false);
			lastSerial=""; 
			lastTipo=TIPO_IP;
		}
		cambio=false;
	}	

	/**
	 * Compares the current help split string too, so a split change alone triggers a write.
	 */
	public void salvarEquipos() {
		// Salva las posiciones de las ventanas y la lista de los ultimos equipos.
		String hb= Cons.getPanelAyuda().getSplitSaveINIStr();
		if (cambio || !lastAyuda.equals(hb)) {
			// The flag is cleared before the path check, so without a loaded path changes are
			// dropped rather than retried.
			cambio=false;
			lastAyuda=hb;
			if (equiposFile.isEmpty()) return;
			// Lines end in CRLF and entries are grouped by kind, keeping the relative order within
			// each kind, which loadEquipos relies on to pick the last used.
			String cfg="wp=" + posx + "," + posy + "," + ancho + "," + alto + ","+modoWindow+"\r\n";
			cfg +="hb=" + lastAyuda + "\r\n";
			int n=lstEquipos.length;
			if (n>0) {
				for (int i=0;i<n;i++) {
					if (lstEquipos[i].tipo==TIPO_IP) {
						cfg+="e=" + lstEquipos[i].keyEquipo + "," + lstEquipos[i].usuario + "," +  lstEquipos[i].clave + "\r\n";
					}	
				}
				for (int i=0;i<n;i++) {
					if (lstEquipos[i].tipo==TIPO_DYNIP) {
						cfg+="d=" + lstEquipos[i].keyEquipo + "," + lstEquipos[i].DynKey + "," + lstEquipos[i].usuario + "," +  lstEquipos[i].clave + "\r\n";
					}	
				}
				for (int i=0;i<n;i++) {
					if (lstEquipos[i].tipo==TIPO_SIMULADOR) {
						cfg+="s=" + lstEquipos[i].keyEquipo + "," + lstEquipos[i].DynKey + "," + lstEquipos[i].usuario + "," +  lstEquipos[i].clave + "\r\n";
					}	
				}
				// Último tipo
				cfg+="t=" + lastTipo + "\r\n";
			}	
			OutputStream stream = null;
			try {
				Path p = Paths.get(equiposFile); 
				// Truncates so a shorter list fully replaces the old file.
				stream = Files.newOutputStream(p, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);
				OutputStreamWriter out = new OutputStreamWriter(stream, "8859_1" );
				out.write( cfg );
				out.close();
			} catch (Exception e) {
				if (stream!=null) try { stream.close(); } catch (IOException e2) {}
			}
		}	
	}

	public void setComboServidorEquipos() {
		// Only IP devices go to the server combo, in list order with the most recent first.
		ComboServidor.clearServidores();
		int n=lstEquipos.length;
		if (n>0) {
			for (int i=0;i<n;i++) {
				if (lstEquipos[i].tipo==TIPO_IP) {
					ComboServidor.addServidor(lstEquipos[i].keyEquipo);
				}	
			}
		}
	}	

	public Combo getNewComboSerial() {
		Combo cbo = new Combo();
		reloadSerial(cbo);
		return cbo;
	}
	
	/**
	 * Only DynIP serials are listed; the combo is emptied first so repeated calls do not duplicate
	 * items.
	 */
	public void reloadSerial(Combo cbo) {
		cbo.removeAllItems();
		int n=lstEquipos.length;
		if (n>0) {
			for (int i=0;i<n;i++) {
				if (lstEquipos[i].tipo==TIPO_DYNIP) {
					cbo.addItem(lstEquipos[i].keyEquipo);
				}	
			}
		}	
	}
	
	//-----------------------------------------------------------------------------------------------
	
	public void recuperarUltimoEstadoAyuda() {	// Recuperar los ultimos splits salvados
		// An empty string, as after a failed load, leaves the panel's current splits as they are.
		if (!lastAyuda.isEmpty()) {
			Cons.getPanelAyuda().setSplitSaveINIStr(lastAyuda);
		}	
	}	

}
