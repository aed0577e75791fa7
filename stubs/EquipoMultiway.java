// Stand-in for the Multiway device (and for the maker's dynIP and update sites), for use without a device; it is not the device.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Equipo Multiway de prueba: atiende en 127.0.0.1 los CGI que usa el configurador (multiway.cgi,
 * leer_config.cgi, graba_config.cgi, comando.cgi, simulador.cgi, upload.cgi, descarga.*), el
 * servicio dynIP (mwip.cgi) y config-version.txt. Las respuestas salen del pedido y de lo que
 * guarda: usuarios (también los de la configuración grabada), configuración, archivos de audio,
 * reloj, planes, órdenes de mantenimiento, actualización de software y eventos de tráfico. Al
 * reiniciarse (cmd-RESET, o al terminar de instalar una actualización) olvida las sesiones abiertas.
 * Uso: java stubs/EquipoMultiway.java PUERTO [--placas MW816-2-2-2-2] [--serie MW8160000111 ...]
 * [--version 1.2.32] [--jar 32]
 */
public class EquipoMultiway {
	private static final String DENEGADO = "Acceso denegado\n";
	private static final long SESION_MS = 30 * 60 * 1000L;
	private static final int BYTES_POR_SEG = 8000;
	private static final long ORDEN_MS = 8000;
	private static final long INSTALACION_MS = 20000;
	private static final String SOFT = "Aplicacion=1.1.1;Driver=1.1.2;VOIP=1.1.3;Servidor web=1.1.4;Red=1.1.5;Email=1.1.6;Trafico=1.1.7;";
	private static final String C64 = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_~";
	private static final String LIMITE = "-----------------------------";

	private record Archivo(byte[] datos, Date fecha) {}

	/** Orden de mantenimiento en curso: el estado que muestra el módulo hasta fin (ms). */
	private record Orden(String estado, long fin) {}

	private final SecureRandom azar = new SecureRandom();
	private final Date inicio = new Date();
	private HttpServer servidor;

	private String modelo = "MW816";
	private int maxFxs, maxExt, nFxs, nFxo, nGsm, nVoip;
	private final List<String> series = new ArrayList<>();
	private String versionConfigurador = "1.2.32";
	private String revisionMinima = "32";

	// usuario -> {tipo de ingreso, contraseña}
	private final Map<String, String[]> usuarios = new LinkedHashMap<>();
	private final Map<String, Long> sesiones = new HashMap<>();
	private final String claveMWIP = token(32);
	private String cfg;
	private String cfgSimulador = "";
	// 0 preparada para grabar, 2 grabada sin instalar, 3 instalada
	private int estadoCfg = 3;
	private Date fechaCfg = inicio;
	private final TreeMap<String, Archivo> audios = new TreeMap<>();
	private final Map<String, Character> modosMext = new HashMap<>();
	private final TreeMap<Integer, Integer> pulsosPlanes = new TreeMap<>();
	private final Map<String, Long> calibraciones = new HashMap<>();
	private final Map<String, Orden> ordenes = new HashMap<>();
	private final LinkedList<String> eventos = new LinkedList<>();
	private Duration desfaseReloj = Duration.ZERO;
	private String zonaReloj;
	private String estadoStun = "Sin consultar";
	private byte[] actualizacion;
	private long inicioInstalacion;
	private long bytesRecibidos, bytesEnviados, pedidos;

	/** Opciones como las de la línea de comandos: --placas, --serie (repetible), --version, --jar. */
	public EquipoMultiway(String... opciones) {
		String placas = "MW816-2-2-2-2";
		if (opciones.length % 2 != 0) throw new IllegalArgumentException("Falta el valor de " + opciones[opciones.length - 1]);
		for (int i = 0; i < opciones.length; i += 2) {
			String valor = opciones[i + 1];
			switch (opciones[i]) {
			case "--placas" -> placas = valor;
			case "--serie" -> series.add(valor);
			case "--version" -> versionConfigurador = valor;
			case "--jar" -> revisionMinima = valor;
			default -> throw new IllegalArgumentException("Opci\u00f3n desconocida: " + opciones[i]);
			}
		}
		String[] p = placas.split("-");
		int k = p[0].startsWith("MW") ? 1 : 0;
		if (k == 1) modelo = p[0];
		if (p.length - k != 4) throw new IllegalArgumentException("--placas [MW816|MW408|MW204-]FXS-FXO-GSM-VOIP");
		maxFxs = modelo.equals("MW408") ? 2 : modelo.equals("MW204") ? 1 : 4;
		maxExt = maxFxs * 4;
		nFxs = Math.min(Integer.parseInt(p[k]), maxFxs);
		int libres = maxExt;
		nFxo = Math.min(Integer.parseInt(p[k + 1]), libres / 2);
		libres -= nFxo * 2;
		nGsm = Math.min(Integer.parseInt(p[k + 2]), libres);
		nVoip = Math.min(Integer.parseInt(p[k + 3]), libres - nGsm);

		usuarios.put("Administrador", new String[] { "3", "admin" });
		usuarios.put("COP", new String[] { "1", "cop" });
		cfg = "<START_CONFIG_Enrutador_MGW,>\n<Version:1,>\n"
				+ "<IGateway:" + (series.isEmpty() ? "MW1234567890" : series.get(0)) + ",01-02-03-04-05-06,,,0,0,0,,,,,>\n"
				+ "<IAsistente:,false,false,false,false,true,0,true,false,false,true,>\n<END_CONFIG_Enrutador_MGW,>\n";
		int zona = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
		zonaReloj = zona / 60 + ":" + String.format("%02d", Math.abs(zona % 60));
		guardarAudio("m/jazz", 40000);
		guardarAudio("m/rock", 24000);
		guardarAudio("u/lecomunico", 12000);
		guardarAudio("u/lecomunico_op", 24000);
		guardarAudio("u/menu_usuario", 13600);
		guardarAudio("v/1234/M0001_FXO1", 37600);
		evento("Equipo encendido - Prog:1.1.1 Drv:1.1.2");
	}

	/** Escucha en 127.0.0.1; con puerto 0 elige uno libre. Devuelve el puerto. */
	public int start(int puerto) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		servidor.createContext("/", this::atender);
		servidor.start();
		return servidor.getAddress().getPort();
	}

	public void stop() {
		if (servidor != null) servidor.stop(0);
	}

	public static void main(String[] args) throws IOException {
		if (args.length == 0) {
			System.err.println("Uso: java stubs/EquipoMultiway.java PUERTO [--placas MW816-2-2-2-2] [--serie MW8160000111 ...] [--version 1.2.32] [--jar 32]");
			System.exit(2);
		}
		EquipoMultiway equipo = new EquipoMultiway(Arrays.copyOfRange(args, 1, args.length));
		int puerto = equipo.start(Integer.parseInt(args[0]));
		System.out.println("Equipo Multiway de prueba en http://127.0.0.1:" + puerto + "/cgi-bin/ (Ctrl+C termina)");
	}

	private void atender(HttpExchange ex) throws IOException {
		try {
			byte[] cuerpo = ex.getRequestBody().readAllBytes();
			byte[] resp;
			synchronized (this) {
				bytesRecibidos += cuerpo.length;
				pedidos++;
				avanzarActualizacion();
				resp = responder(ex, new String(cuerpo, StandardCharsets.ISO_8859_1));
			}
			int estado = resp == null ? 404 : 200;
			if (resp == null) resp = "No encontrado\n".getBytes(StandardCharsets.ISO_8859_1);
			ex.getResponseHeaders().set("Content-Type", "text/html; charset=ISO-8859-1");
			ex.sendResponseHeaders(estado, resp.length);
			ex.getResponseBody().write(resp);
			synchronized (this) {
				bytesEnviados += resp.length;
			}
		} finally {
			ex.close();
		}
	}

	/** Los pedidos por proxy llegan con URI absoluta: solo cuenta la ruta. Devuelve null si no existe. */
	private byte[] responder(HttpExchange ex, String cuerpo) {
		String ruta = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		String prog = ruta.substring(ruta.lastIndexOf('/') + 1);
		if (prog.equals("config-version.txt")) return texto(versionConfigurador + "\n");
		if (prog.equals("mwip.cgi")) return texto(mwip(ex, cuerpo));
		if (!ruta.startsWith("/cgi-bin/")) return null;
		boolean descarga = prog.startsWith("descarga.");
		Map<String, String> p = parametros(descarga ? query : cuerpo);
		if (prog.equals("multiway.cgi") && !p.containsKey("NewPass")) return texto(ingresar(ex, p, query));
		if (!sesionValida(prog.equals("upload.cgi") ? query : p.get("CGI"))) return texto(DENEGADO);
		switch (prog) {
		case "multiway.cgi": return texto(cambiarClave(p));
		case "leer_config.cgi": return texto("S".equals(p.get("FILE")) ? sistema() : cfg);
		case "graba_config.cgi": return texto(grabar(p.getOrDefault("FILE", ""), p.get("CFG")));
		case "comando.cgi": return texto(comando(ex, p.getOrDefault("CMD", "")));
		case "simulador.cgi": return texto(simular(p.getOrDefault("SIM", "")));
		case "upload.cgi": return texto(subir(cuerpo));
		case "descarga.wav":
		case "descarga.audio.mgw":
			String cmd = p.getOrDefault("CMD", "");
			Archivo a = cmd.length() > 3 ? audios.get(normalizar(cmd.substring(3).replace("%20", " "))) : null;
			return a == null ? null : prog.equals("descarga.wav") ? wav(a.datos()) : a.datos();
		default: return null;
		}
	}

	/** Sin decodificar URL: el configurador solo cambia '&' y '=' por '_' dentro de los valores. */
	private static Map<String, String> parametros(String datos) {
		Map<String, String> p = new LinkedHashMap<>();
		if (datos == null) return p;
		for (String par : datos.split("&")) {
			int i = par.indexOf('=');
			if (i > 0) p.put(par.substring(0, i), par.substring(i + 1));
		}
		return p;
	}

	private static byte[] texto(String s) {
		return (s.isEmpty() ? "\n" : s).getBytes(StandardCharsets.ISO_8859_1);
	}

	private String token(int largo) {
		StringBuilder t = new StringBuilder();
		for (int i = 0; i < largo; i++) t.append(C64.charAt(azar.nextInt(62)));
		return t.toString();
	}

	private boolean sesionValida(String token) {
		Long uso = token == null ? null : sesiones.get(token);
		long ahora = System.currentTimeMillis();
		if (uso == null || ahora - uso > SESION_MS) {
			if (uso != null) sesiones.remove(token);
			return false;
		}
		sesiones.put(token, ahora);
		return true;
	}

	/** Campos de cada registro <nombre: de la configuración guardada, hasta su fin o su primer subregistro. */
	private List<String[]> registros(String nombre) {
		List<String[]> l = new ArrayList<>();
		String marca = "<" + nombre + ":";
		for (int i = cfg.indexOf(marca); i >= 0; i = cfg.indexOf(marca, i + 1)) {
			int fin = i + marca.length();
			while (fin < cfg.length() && cfg.charAt(fin) != '<' && cfg.charAt(fin) != '>') fin++;
			l.add(cfg.substring(i + marca.length(), fin).replace("\n", "").split(",", -1));
		}
		return l;
	}

	/** Reinicio: se pierden las sesiones y las órdenes en curso, y se instala la actualización recibida. */
	private void reiniciar() {
		sesiones.clear();
		ordenes.clear();
		calibraciones.clear();
		evento(actualizacion == null ? "Equipo reiniciado" : "Equipo reiniciado, software actualizado");
		actualizacion = null;
	}

	/** Sin llamadas en curso, el equipo instala la actualización recibida y se reinicia solo. */
	private void avanzarActualizacion() {
		if (actualizacion != null && System.currentTimeMillis() - inicioInstalacion >= INSTALACION_MS) reiniciar();
	}

	private LocalDateTime ahora() {
		return LocalDateTime.now().plus(desfaseReloj);
	}

	private void evento(String texto) {
		eventos.addFirst("I\t" + ahora().format(DateTimeFormatter.ofPattern("yyyyMMdd\tHHmm")) + "\t" + texto);
		if (eventos.size() > 200) eventos.removeLast();
	}

	// ------------------------------------------------------------------ multiway.cgi
	private String ingresar(HttpExchange ex, Map<String, String> p, String query) {
		if ("soft".equals(query))
			return "<html><body>Software Multiway: este equipo requiere el configurador 1.2." + revisionMinima + " o posterior</body></html>\n";
		String usuario = p.getOrDefault("User", "");
		String[] u = usuarios.get(usuario);
		// los usuarios de la configuración ingresan con su número de casilla y su contraseña web (tipo 2)
		for (String[] r : registros("IUsuarios"))
			if (u == null && r.length > 24 && r[2].equals(usuario) && !r[24].isEmpty()) u = new String[] { "2", r[24] };
		if (u == null || !u[1].equals(p.get("Pass")))
			return "<html><body>Usuario o contrase&ntilde;a incorrecta</body></html>\n";
		String token = token(25);
		sesiones.put(token, System.currentTimeMillis());
		evento("Ingreso de " + usuario + " desde " + ex.getRemoteAddress().getAddress().getHostAddress());
		return "<html><body><form action=\"multiway.cgi\" method=\"post\">\n"
				+ "<input type=\"hidden\" name=\"Tipo\" value=\"" + u[0] + "\">\n"
				+ "<input type=\"hidden\" name=\"User\" value=\"" + usuario + "\">\n"
				+ "<input type=\"hidden\" name=\"CGI\" value=\"" + token + "\">\n</form></body></html>\n";
	}

	/** User = tipo de contraseña que se cambia (3 administrador, 1 COP). */
	private String cambiarClave(Map<String, String> p) {
		String nueva = p.getOrDefault("NewPass", "");
		for (Map.Entry<String, String[]> u : usuarios.entrySet()) {
			String[] datos = u.getValue();
			if (datos[0].equals(p.get("User")) && datos[1].equals(p.get("Pass")) && !nueva.isEmpty()) {
				datos[1] = nueva;
				evento("Se cambio la contrasena de " + u.getKey());
				return "CHANGE-OK\n";
			}
		}
		return "Error: la contrase&ntilde;a actual no es correcta\n";
	}

	// ------------------------------------------------------------------ configuración
	private String sistema() {
		StringBuilder s = new StringBuilder("<START_SYS_Enrutador_MITTO,>\n<SMODE:" + maxExt + ",");
		for (int i = 1; i <= nFxo * 2; i++) s.append("FXO_" + i + ",");
		for (int i = 1; i <= nGsm; i++) s.append("GSM_" + i + ",");
		for (int i = 1; i <= nVoip; i++) s.append("VOIP" + i + ",");
		s.append(">\n<SMODI:" + maxFxs * 2 + ",");
		for (int i = 1; i <= nFxs * 2; i++) s.append("FXS_" + i + ",");
		s.append(">\n<SArchivosVoz:Smenu_celular_ME_VM_G,Smenu_celular_ME_VM,Smenu_celular_ME,Smenu_celular_VM_G,"
				+ "Smenu_celular_VM,Smenu_celular_G,Sbienvenida_diurna,Sbienvenida_nocturna,");
		for (String ruta : audios.keySet())
			if (ruta.matches("[mu]/[^/]+")) s.append(Character.toUpperCase(ruta.charAt(0))).append(ruta.substring(2)).append(',');
		return s.append(">\n<SGateway:30," + SOFT + ",>\n<END_SYS_Enrutador_MITTO,>\n").toString();
	}

	private String grabar(String file, String datos) {
		if (datos == null) return "Error: falta CFG\n";
		if (file.equals("U")) {
			cfgSimulador = datos;
		} else if (file.equalsIgnoreCase("C")) {
			cfg = datos;
			estadoCfg = 2;
			fechaCfg = new Date();
			evento("Se grabo una nueva configuracion");
		} else {
			return "Error: FILE=" + file + " desconocido\n";
		}
		return "SAVE-OK\n";
	}

	// ------------------------------------------------------------------ comando.cgi
	private String comando(HttpExchange ex, String cmd) {
		if (cmd.equals("ver")) return "2\n";
		if (cmd.equals("verJAR")) return revisionMinima + "\n";
		if (cmd.equals("verfull")) return versiones();
		if (cmd.equals("wcfg0")) {
			estadoCfg = 0;
			return "0\n";
		}
		if (cmd.equals("wcfg")) {
			if (estadoCfg == 2) {
				estadoCfg = 3;
				evento("Se ha instalado una nueva configuracion");
			}
			return estadoCfg + "\n";
		}
		if (cmd.equals("stat")) return estadoModulos();
		if (cmd.startsWith("gtrf")) return String.join("\n", eventos) + "\n";
		if (cmd.equals("red")) return red(ex);
		if (cmd.equals("gclk")) return ahora().format(DateTimeFormatter.ofPattern("d/M/yyyy H:mm:ss")) + " " + zonaReloj + ":00\n";
		if (cmd.startsWith("sclk")) return ajustarReloj(cmd.substring(4));
		if (cmd.startsWith("lst")) return listar(normalizar(cmd.substring(3)));
		if (cmd.startsWith("kill")) return borrar(normalizar(cmd.substring(4)));
		if (cmd.startsWith("ren")) return renombrar(cmd.substring(3));
		if (cmd.equals("planes")) {
			// planes con pulsos de la configuración: pulsos cargados, o los totales si nunca se cargaron
			StringBuilder s = new StringBuilder();
			for (String[] plan : registros("IPlanes")) {
				try {
					int clave = Integer.parseInt(plan[0].trim()), total = Integer.parseInt(plan[2].trim());
					if (total > 0) s.append(clave + "," + pulsosPlanes.getOrDefault(clave, total) + "\n");
				} catch (RuntimeException e) {
					// registro incompleto: no es un plan con pulsos
				}
			}
			return s.toString();
		}
		if (cmd.startsWith("plan:")) return cargarPulsos(cmd.substring(5).split(","));
		if (cmd.startsWith("mext:")) {
			String[] m = cmd.substring(5).split(",", 2);
			if (m.length > 1 && !m[1].isEmpty() && m[1].charAt(0) >= '1' && m[1].charAt(0) <= '7') modosMext.put(m[0], m[1].charAt(0));
			return modosMext.getOrDefault(m[0], '1') + "\n";
		}
		if (cmd.equals("updstat"))
			return actualizacion == null ? "OK\n"
					: "Instalando la actualizaci&oacute;n de software (" + actualizacion.length + " bytes): "
							+ (System.currentTimeMillis() - inicioInstalacion) * 100 / INSTALACION_MS + "%...\n";
		if (cmd.equals("updSTOP")) {
			if (actualizacion != null) evento("Se cancelo la actualizacion de software");
			actualizacion = null;
			return "OK\n";
		}
		if (cmd.startsWith("cmd-")) return ejecutar(cmd.substring(4));
		return "Comando desconocido: " + cmd + "\n";
	}

	private String versiones() {
		String fecha = new SimpleDateFormat("MMM dd yyyy HH:mm:ss", Locale.ENGLISH).format(inicio);
		StringBuilder s = new StringBuilder();
		for (String parte : SOFT.split(";")) s.append(parte + "=" + fecha + ";");
		s.append("\n");
		for (int i = 1; i <= nGsm; i++) s.append("GSM" + i + "=2;");
		for (int i = 1; i <= nVoip; i++) s.append("VOIP" + i + "=2;");
		return s.append("\n" + (estadoCfg == 2 ? "CFGE" : "CFG") + "=1="
				+ new SimpleDateFormat("MMM dd yyyy HH:mm:ss", Locale.ENGLISH).format(fechaCfg) + ";\n").toString();
	}

	private String estadoModulos() {
		StringBuilder s = new StringBuilder("@MODELO:" + modelo + "\n@Internos\n");
		for (int i = 1; i <= maxFxs; i++)
			s.append(i <= nFxs ? fila(i + "A", "FXS" + (2 * i - 1), "LIBRE") + fila(i + "B", "FXS" + 2 * i, "LIBRE") : i + "\t\tlibre\n");
		s.append("@Externos\n");
		for (int i = 1; i <= nFxo; i++)
			s.append(fila((2 * i - 1) + "A", "FXO" + (2 * i - 1), "LIBRE") + fila((2 * i - 1) + "B", "FXO" + 2 * i, "LIBRE") + 2 * i + "\t\tlibre\n");
		int ranura = nFxo * 2;
		for (int i = 1; i <= nGsm; i++) s.append(fila("" + ++ranura, "GSM" + i, "LIBRE Se&ntilde;al=55% Red=Personal"));
		for (int i = 1; i <= nVoip; i++) s.append(fila("" + ++ranura, "VOIP" + i, "LIBRE"));
		while (ranura < maxExt) s.append(++ranura + "\t\tlibre\n");
		return s.toString();
	}

	/** Fila de stat: mientras dura una orden de mantenimiento el módulo muestra la orden en lugar de su estado. */
	private String fila(String ranura, String modulo, String estado) {
		Orden o = ordenes.get(modulo);
		if (o != null && System.currentTimeMillis() < o.fin()) estado = o.estado();
		return ranura + "\t" + modulo + "\tok\t" + estado + "\n";
	}

	/** Módulos instalados de un tipo (FXS, FXO, GSM, VOIP). */
	private List<String> modulos(String tipo) {
		int n = switch (tipo) {
		case "FXS" -> nFxs * 2;
		case "FXO" -> nFxo * 2;
		case "GSM" -> nGsm;
		case "VOIP" -> nVoip;
		default -> 0;
		};
		List<String> l = new ArrayList<>();
		for (int i = 1; i <= n; i++) l.add(tipo + i);
		return l;
	}

	private String red(HttpExchange ex) {
		// STUN según la configuración guardada: habilitado y servidor son los campos 8 y 9 de <IConexionalaRed:
		String[] conex = registros("IConexionalaRed").stream().findFirst().orElse(new String[0]);
		boolean stun = conex.length > 8 && conex[7].equals("true");
		return "Direcci&oacute;n IP\t" + ex.getLocalAddress().getAddress().getHostAddress() + "\n"
				+ "Puerto HTTP\t" + ex.getLocalAddress().getPort() + "\n"
				+ "Cliente\t" + ex.getRemoteAddress().getAddress().getHostAddress() + "\n"
				+ "Total recibido: bytes (pedidos)\t" + bytesRecibidos + " (" + pedidos + ")\n"
				+ "Total enviado: bytes\t" + bytesEnviados + "\n"
				+ "Servidor STUN\t" + (stun ? conex[8] : "-") + "\n"
				+ "Estado STUN\t" + (stun ? estadoStun : "Desactivado") + "\n";
	}

	/** sclk d/m/yyyy h:m:s zh:zm:0 */
	private String ajustarReloj(String fecha) {
		try {
			String[] v = fecha.trim().split("[/: ]+");
			LocalDateTime f = LocalDateTime.of(Integer.parseInt(v[2]), Integer.parseInt(v[1]), Integer.parseInt(v[0]),
					Integer.parseInt(v[3]), Integer.parseInt(v[4]), Integer.parseInt(v[5]));
			zonaReloj = Integer.parseInt(v[6]) + ":" + String.format("%02d", Math.abs(Integer.parseInt(v[7])));
			desfaseReloj = Duration.between(LocalDateTime.now(), f);
			evento("Se ajusto el reloj del equipo");
			return "OK\n";
		} catch (RuntimeException e) {
			return "Error: fecha no valida\n";
		}
	}

	private String cargarPulsos(String[] v) {
		try {
			for (int i = 0; i + 1 < v.length; i += 2) pulsosPlanes.put(Integer.parseInt(v[i].trim()), Integer.parseInt(v[i + 1].trim()));
			return "OK\n";
		} catch (NumberFormatException e) {
			return "Error: plan o pulsos no validos\n";
		}
	}

	private static final Map<String, String> ORDENES = Map.of("reg", "REGISTRANDO CUENTA SIP", "atst", "PROBANDO AUDIO",
			"init", "REINICIANDO MODULO", "check", "VERIFICANDO LINEA", "ring", "MIDIENDO CADENCIA DE RING");

	private String ejecutar(String orden) {
		String[] o = orden.split(":", 2);
		if (orden.startsWith("RESET")) {
			// sin llamadas en curso, RESET y RESET! reinician enseguida (después de responder)
			reiniciar();
		} else if (orden.equals("clk:net")) {
			desfaseReloj = Duration.ZERO;
			evento("Se ajusto el reloj del equipo desde la red");
		} else if (orden.equals("stun")) {
			estadoStun = "Consultado " + ahora().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
		} else if (ORDENES.containsKey(o[0]) && o.length > 1) {
			// "reg:VOIP2", "init:GSM99" (todos los GSM)...: el módulo muestra la orden en stat por unos segundos
			String tipo = o[1].replaceAll("\\d+$", "");
			List<String> mods = o[1].equals(tipo + "99") ? modulos(tipo) : modulos(tipo).contains(o[1]) ? List.of(o[1]) : List.of();
			if (mods.isEmpty()) return "Error: " + o[1] + " no instalado\n";
			for (String m : mods) ordenes.put(m, new Orden(ORDENES.get(o[0]), System.currentTimeMillis() + ORDEN_MS));
			evento("Orden cmd-" + orden + " en " + String.join(", ", mods));
		} else if (orden.startsWith("calib:")) {
			calibraciones.put(orden.substring(6), System.currentTimeMillis());
			ordenes.put(orden.substring(6), new Orden("MIDIENDO LINEA", System.currentTimeMillis() + 3000));
		} else if (orden.startsWith("resul:")) {
			String fxo = orden.substring(6);
			Long t = calibraciones.get(fxo);
			if (t == null) return fxo + ",Sin medir\n";
			if (System.currentTimeMillis() - t < 3000) return fxo + ",Midiendo...\n";
			return fxo + ",3,149,132,110,122,100\n";
		}
		return "OK\n";
	}

	// ------------------------------------------------------------------ audio
	private void guardarAudio(String ruta, int bytes) {
		byte[] datos = new byte[bytes];
		Arrays.fill(datos, (byte) 0xFF);
		audios.put(ruta, new Archivo(datos, inicio));
	}

	/** "m//jazz" -> "m/jazz", "lstv//1234/" -> "v/1234" */
	private static String normalizar(String ruta) {
		return ruta.replaceAll("/+", "/").replaceAll("^/|/$", "");
	}

	private static String fecha(Date d) {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(d);
	}

	private String listar(String carpeta) {
		long enCarpeta = 0, total = 0;
		StringBuilder archivos = new StringBuilder();
		TreeMap<String, Date> subcarpetas = new TreeMap<>();
		for (Map.Entry<String, Archivo> e : audios.entrySet()) {
			int largo = e.getValue().datos().length;
			total += largo;
			if (!e.getKey().startsWith(carpeta + "/")) continue;
			enCarpeta += largo;
			String resto = e.getKey().substring(carpeta.length() + 1);
			int barra = resto.indexOf('/');
			if (barra >= 0) {
				subcarpetas.merge(resto.substring(0, barra), e.getValue().fecha(), (a, b) -> a.after(b) ? a : b);
				continue;
			}
			double seg = (double) largo / BYTES_POR_SEG;
			String duracion = seg >= 60 ? (int) seg / 60 + " min " + (int) seg % 60 + " seg" : String.format(Locale.GERMANY, "%.1f seg", seg);
			archivos.append(resto + "\t" + fecha(e.getValue().fecha()) + "\t" + String.format(Locale.GERMANY, "%,d", largo) + "\t" + duracion + "\n");
		}
		StringBuilder s = new StringBuilder("60\t" + enCarpeta / BYTES_POR_SEG / 60 + "\t" + (total - enCarpeta) / BYTES_POR_SEG / 60 + "\n");
		subcarpetas.forEach((nombre, f) -> s.append("/" + nombre + "\t" + fecha(f) + "\t\t\n"));
		return s.append(archivos).toString();
	}

	/** Rutas guardadas iguales a la dada o dentro de ella. */
	private List<String> bajo(String ruta) {
		List<String> l = new ArrayList<>();
		for (String r : audios.keySet()) if (r.equals(ruta) || r.startsWith(ruta + "/")) l.add(r);
		return l;
	}

	private String borrar(String ruta) {
		List<String> l = bajo(ruta);
		if (ruta.indexOf('/') < 0 || l.isEmpty()) return "Error: no existe " + ruta + "\n";
		l.forEach(audios::remove);
		evento("Se borro el audio " + ruta);
		return "OK\n";
	}

	/** ren + raíz + nombre nuevo + carpeta + "/" + nombre viejo, p. ej. "mnuevo//jazz". */
	private String renombrar(String orden) {
		int barra = orden.indexOf('/', 1);
		if (barra < 2) return "Error: pedido no valido\n";
		String nuevo = orden.substring(1, barra);
		String viejo = normalizar(orden.charAt(0) + orden.substring(barra));
		String destino = viejo.substring(0, viejo.lastIndexOf('/') + 1) + nuevo;
		List<String> l = bajo(viejo);
		if (viejo.indexOf('/') < 0 || l.isEmpty()) return "Error: no existe " + viejo + "\n";
		if (!bajo(destino).isEmpty()) return "Error: ya existe " + destino + "\n";
		for (String r : l) audios.put(destino + r.substring(viejo.length()), audios.remove(r));
		evento("Se renombro el audio " + viejo + " como " + nuevo);
		return "OK\n";
	}

	/**
	 * descarga.wav: los audios guardados en formato del equipo (mu-law, 8000 muestras por segundo) se entregan
	 * como WAV PCM de 16 bits; los importados como WAV, tal cual.
	 */
	private static byte[] wav(byte[] datos) {
		if (datos.length >= 4 && new String(datos, 0, 4, StandardCharsets.ISO_8859_1).equals("RIFF")) return datos;
		ByteBuffer b = ByteBuffer.allocate(44 + datos.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.ISO_8859_1)).putInt(36 + datos.length * 2).put("WAVEfmt ".getBytes(StandardCharsets.ISO_8859_1));
		b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(BYTES_POR_SEG).putInt(BYTES_POR_SEG * 2).putShort((short) 2).putShort((short) 16);
		b.put("data".getBytes(StandardCharsets.ISO_8859_1)).putInt(datos.length * 2);
		for (byte m : datos) {
			int u = ~m & 0xFF, t = (((u & 0x0F) << 3) + 0x84) << ((u & 0x70) >> 4);
			b.putShort((short) ((u & 0x80) != 0 ? 0x84 - t : t - 0x84));
		}
		return b.array();
	}

	/** Formulario hecho a mano por el configurador: partes grpdir, Nombre, grptipo y thefile (hasta el final). */
	private String subir(String cuerpo) {
		String carpeta = campo(cuerpo, "grpdir"), nombre = campo(cuerpo, "Nombre");
		int i = cuerpo.indexOf("name=\"thefile\"");
		int j = i < 0 ? -1 : cuerpo.indexOf("\r\n\r\n", i);
		if (j < 0 || nombre == null || nombre.isEmpty())
			return "<html><body>Error al importar el archivo. Motivo indicado: faltan datos del formulario</body></html>\n";
		String datos = cuerpo.substring(j + 4);
		int fin = datos.lastIndexOf("\r\n" + LIMITE);
		if (fin >= 0) datos = datos.substring(0, fin);
		byte[] bytes = datos.getBytes(StandardCharsets.ISO_8859_1);
		if ("Update".equals(carpeta)) {
			actualizacion = bytes;
			inicioInstalacion = System.currentTimeMillis();
			evento("Se recibio una actualizacion de software");
		} else if ("music".equals(carpeta) || "user".equals(carpeta)) {
			audios.put(carpeta.charAt(0) + "/" + nombre, new Archivo(bytes, new Date()));
			evento("Se importo el audio " + carpeta.charAt(0) + "/" + nombre);
		} else {
			return "<html><body>Error al importar el archivo. Motivo indicado: destino " + carpeta + " desconocido</body></html>\n";
		}
		return "<html><body>El archivo " + nombre + " fue importado con &eacute;xito</body></html>\n";
	}

	private static String campo(String cuerpo, String nombre) {
		String marca = "name=\"" + nombre + "\"\r\n\r\n";
		int i = cuerpo.indexOf(marca);
		if (i < 0) return null;
		i += marca.length();
		int j = cuerpo.indexOf("\r\n", i);
		return j < 0 ? null : cuerpo.substring(i, j);
	}

	// ------------------------------------------------------------------ simulador.cgi
	/**
	 * Traza simple: una línea D por cada paso pedido y una Z con el estado de los puertos (orden
	 * FXS, FXO, GSM, VOIP como en "estado:"). No reproduce el enrutamiento del equipo.
	 */
	private String simular(String sim) {
		String[] lineas = sim.split("\n");
		int[] cant = new int[4];
		String estado = "", cid = "", llamado = "";
		for (String l : lineas) {
			if (l.equals("config")) break;
			if (l.startsWith("estado:")) estado = l.substring(7);
			if (l.startsWith("instalado:"))
				for (String m : l.substring(10).split(","))
					if (m.equals("FXS")) cant[0] += 2;
					else if (m.equals("FXO")) cant[1] += 2;
					else if (m.equals("GSM")) cant[2]++;
					else if (m.equals("VOIP")) cant[3]++;
		}
		char[] e = new char[cant[0] + cant[1] + cant[2] + cant[3]];
		for (int i = 0; i < e.length; i++) e[i] = i < estado.length() ? estado.charAt(i) : 'L';
		StringBuilder t = new StringBuilder();
		for (String l : lineas) {
			if (l.equals("config")) break;
			int dp = l.indexOf(':');
			if (dp < 0) continue;
			String clave = l.substring(0, dp).toLowerCase(), valor = l.substring(dp + 1);
			if (clave.equals("cid")) cid = valor;
			if (clave.equals("llamado")) llamado = valor;
			String tipo = clave.replaceAll("\\d+$", "");
			int n = clave.length() > tipo.length() ? Integer.parseInt(clave.substring(tipo.length())) : 0;
			int k = List.of("fxs", "fxo", "gsm", "voip", "sip").indexOf(tipo);
			if (k < 0) continue;
			int base = 0;
			for (int i = 0; i < Math.min(k, 3); i++) base += cant[i];
			if (k == 4) {
				k = 3;
				n = 1;
				while (n < cant[3] && e[base + n - 1] != 'L') n++;
			}
			String mod = List.of("FXS", "FXO", "GSM", "VOIP").get(k) + n;
			if (n < 1 || n > cant[k]) {
				t.append("E El modulo " + mod + " no esta instalado\n");
				continue;
			}
			int pos = base + n - 1;
			if (tipo.equals("sip")) {
				paso(t, e, pos, 'S', mod + ": ring");
				if (!llamado.isEmpty()) t.append("R ;Llamado al " + llamado + (cid.isEmpty() ? "" : " de " + cid) + "\n");
			}
			if (valor.equals("descolgo")) paso(t, e, pos, 'D', mod + ": descolgo");
			else if (valor.equals("ring")) paso(t, e, pos, 'S', mod + ": ring");
			else if (!valor.isEmpty()) paso(t, e, pos, 'A', mod + " marca " + valor);
		}
		if (t.length() == 0) t.append("Z " + new String(e) + "\n");
		String origen = !sim.startsWith("cfgsimu") ? (sim.contains("\nconfig\n") ? "enviada" : "grabada")
				: cfgSimulador.isEmpty() ? "actual, no recibida" : "actual sin grabar";
		return t.append("R ;Equipo de prueba: pasos pedidos sin el enrutamiento del Multiway (configuraci&oacute;n " + origen + ")\n").toString();
	}

	private static void paso(StringBuilder t, char[] e, int pos, char letra, String texto) {
		e[pos] = letra;
		t.append("D " + texto + "\nZ " + new String(e) + "\n");
	}

	// ------------------------------------------------------------------ dynIP (mwip.cgi)
	/**
	 * Sin cuerpo: entrega la clave (3ª línea). Con cuerpo: pedido cifrado "sal&VER=1&KEY=..&ASK=serie&CHK=fin";
	 * si la serie es conocida responde "OK" y la ubicación del equipo, que es este mismo servidor.
	 */
	private String mwip(HttpExchange ex, String cuerpo) {
		String ip = ex.getRemoteAddress().getAddress().getHostAddress();
		if (cuerpo.isEmpty()) return "MWIP version 1\nIP=" + ip + "\n" + claveMWIP + "\n";
		char[] pedido = desdeBase64(cuerpo.trim());
		String[] c = pedido == null ? new String[0] : new String(cifrar(pedido)).split("&");
		if (c.length != 5 || !c[1].equals("VER=1") || !c[3].startsWith("ASK=") || !c[4].equals("CHK=fin")) return "ERROR\n";
		if (!series.contains(c[3].substring(4))) return "ERROR\nEquipo no registrado\n";
		String local = ex.getLocalAddress().getAddress().getHostAddress() + ":" + ex.getLocalAddress().getPort();
		return "OK\n" + aBase64(cifrar((c[0] + "&VER=1&IP=" + ip + "&MW1=" + ip + "," + local + "&CHK=fin").toCharArray())) + "\n";
	}

	/** El mismo cifrado que Comunicador: simétrico, con la clave entregada por mwip.cgi. */
	private char[] cifrar(char[] entrada) {
		char[] cr = claveMWIP.toCharArray();
		int scram = 0xcafe;
		for (int i = 0; i < 16; i++) scram = scram << 1 | (cr[i] & 1);
		char[] salida = new char[entrada.length];
		for (int i = 0; i < entrada.length; i++) {
			int cy = scram << 5 ^ scram << 17 ^ scram << 25 ^ scram << 29;
			scram = (scram >> 1 & 0x7fffffff) | (cy & 0x80000000);
			salida[i] = (char) (entrada[i] ^ cr[i % cr.length] ^ (scram >> 24 & 0xff));
		}
		return salida;
	}

	/** Base 64 propia: 6 bits bajos de hasta 3 bytes y un cuarto carácter con sus 2 bits altos. */
	private static String aBase64(char[] b) {
		StringBuilder r = new StringBuilder();
		for (int i = 0; i < b.length; i += 3) {
			int d = 0;
			for (int k = 0; k < 3 && i + k < b.length; k++) {
				r.append(C64.charAt(b[i + k] & 0x3f));
				d |= (b[i + k] & 0xc0) >> (2 + 2 * k);
			}
			r.append(C64.charAt(d));
		}
		return r.toString();
	}

	private static char[] desdeBase64(String s) {
		StringBuilder r = new StringBuilder();
		for (int i = 0; i < s.length(); i += 4) {
			int n = Math.min(4, s.length() - i) - 1;
			int d = n < 1 ? -1 : C64.indexOf(s.charAt(i + n));
			if (d < 0) return null;
			for (int k = 0; k < n; k++) {
				int v = C64.indexOf(s.charAt(i + k));
				if (v < 0) return null;
				r.append((char) (v | ((d >> (4 - 2 * k)) & 3) << 6));
			}
		}
		return r.toString().toCharArray();
	}
}
