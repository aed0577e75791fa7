package Multiway.paneles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaUI;
import Multiway.arbol.NodoPosthac;
import Multiway.asistente.DialogoAsistenteBase;
import Multiway.barra.BarraBotonesGraficos;
import Multiway.barra.BarraMenu;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.Combo;
import Multiway.comun.EditEntero;
import Multiway.comun.EditNumTelefono;
import Multiway.comun.EditPassword;
import Multiway.comun.EditTexto260;
import Multiway.comun.Radio;
import Multiway.config.ConfigSMTP;
import Multiway.config.ConfigDatosAsistente;
import Multiway.datos.RegEnrutEntrante;
import Multiway.datos.RegModuloFXO;
import Multiway.datos.RegReloj;
import Multiway.datos.RegUsuario;
import Multiway.dialogos.CtrlDlgLogueo;
import Multiway.dialogos.DialogoEditarRegBase;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.EventoDialogo;
import Multiway.dialogos.MiOptionPane;
import Multiway.dialogos.miJDialog;
import Multiway.paneles.conexion.SubPanelIP;
import Multiway.paneles.conexion.SubPanelNTP;
import Multiway.paneles.email.PanelEnvioEMails;
import Multiway.paneles.reloj.CtrlEditDiaFeriado;
import Multiway.paneles.usuario.CtrlEditUsuario;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Paneles de usuarios y de administración del equipo, manejados como lo hace el usuario: el nodo del
 * árbol, la barra del panel y el diálogo de edición; el resultado se ve en Cons.d y en el texto de la
 * configuración.
 */
class PanelesUsuarioYEquipoTest {

	@BeforeAll
	static void ingresar() throws Exception {
		int puerto = PruebaUI.iniciarEquipo("--placas", "MW816-2-2-2-2");
		PruebaUI.ingresarVirtual(puerto, "MW816-2-2-2-2");
		PruebaUI.esperar(() -> miJDialog.getTopDialog() instanceof DialogoAsistenteBase);
		cerrarAsistente();
	}

	/** El asistente se abre solo al mostrar Información en un equipo sin configurar: se cancela. */
	private static void cerrarAsistente() throws Exception {
		if (PruebaUI.enEDT(() -> miJDialog.getTopDialog() instanceof DialogoAsistenteBase)) PruebaUI.pulsar(3);
		sinDialogo();
	}

	/** Vista de enrutador, como tras elegir el uso del equipo, sin "Ver Todos". */
	@BeforeEach
	void vistaEnrutador() throws Exception {
		PruebaUI.enEDT(() -> {
			ConfigDatosAsistente.usoEquipo = 1;
			BarraMenu.do_vista_normal(false);
		});
		cerrarAsistente();
		verTodos(false);
	}

	// ------------------------------------------------ pruebas

	@Test
	void usuariosAgregaModificaYBorra() throws Exception {
		// sin usuarios el nodo no se ve: Ver -> Ver Todos
		verTodos(true);
		abrir("Usuarios");
		int n = Cons.d.listaDbUsuarios.getTamanio();
		// sin contraseña web: el editor avisa y sigue abierto
		agregarUsuario("Juan", "101", "");
		cerrarError("Contrase\u00f1a web");
		enEditor(CtrlEditUsuario.class, c -> password(c, 0).setPassword("web1"));
		PruebaUI.aceptarDialogo();
		sinDialogo();
		// casilla repetida
		agregarUsuario("Ana", "101", "web2");
		cerrarError("casilla ya se encuentra en uso");
		enEditor(CtrlEditUsuario.class, c -> c.getPnlDatosUsuario().getTxtNumeroCasilla().setText("102"));
		PruebaUI.aceptarDialogo();
		sinDialogo();
		assertEquals(List.of("Juan", "Ana"), List.of(celda(n, 1), celda(n + 1, 1)));

		elegirFila(n);
		pulsarBarra(b -> b.getBtnModificar());
		enEditor(CtrlEditUsuario.class, c -> c.getPnlDatosUsuario().getTxtNumeroCasilla().setText("105"));
		PruebaUI.aceptarDialogo();
		sinDialogo();
		assertEquals("105", celda(n, 2));
		assertTrue(cfg().contains(",Juan,105,1234,"), cfg());

		// una ruta entrante que usa a Ana impide borrarla
		RegUsuario ana = Cons.d.listaDbUsuarios.getElemento(n + 1);
		RegEnrutEntrante ruta = new RegEnrutEntrante();
		ruta.ID_Usuario = ana.getKey();
		PruebaUI.enEDT(() -> { Cons.d.listaDbEnrutEntra.agregarSinControl(ruta); return null; });
		elegirFila(n + 1);
		pulsarBarra(b -> b.getBtnBorrar());
		cerrarError("Enrutamiento entrante");
		PruebaUI.enEDT(() -> Cons.d.listaDbEnrutEntra.borrarXKey(ruta.getKey()));
		elegirFila(n + 1);
		pulsarBarra(b -> b.getBtnBorrar());
		PruebaUI.aceptarDialogo();
		sinDialogo();
		assertEquals(n + 1, Cons.d.listaDbUsuarios.getTamanio());
		sobrevive(() -> assertEquals("105", Cons.d.listaDbUsuarios.getElemento(n).numCasilla));
		assertEquals("105", celda(n, 2));
	}

	@Test
	void datosDelUsuarioEnSuVista() throws Exception {
		nuevoUsuario("Laura", "301", "laura@example.com");
		menu("Vista Usuario");
		PruebaUI.enEDT(() -> ((CtrlDlgLogueo) ((DialogoIngresoSimple) miJDialog.getTopDialog()).getContenido()).getTxtNombre().setText("301"));
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> Cons.EsVistaUsuario());
		abrir("Voicemail usuario");
		abrir("Datos del usuario");
		CtrlEditUsuario c = PruebaUI.buscar(Cons.getPanelMostrado(), CtrlEditUsuario.class).get(0);
		// la clave de voicemail vacía no se graba
		PruebaUI.enEDT(() -> password(c, 1).setPassword(""));
		pulsarBarra(b -> b.getBtnGrabar());
		cerrarError("Clave de Voicemail");
		PruebaUI.enEDT(() -> {
			password(c, 1).setPassword("4321");
			PruebaUI.buscar(c.getPnlDatosUsuario(), EditTexto260.class).get(1).setText("laura@otro.example");
		});
		pulsarBarra(b -> b.getBtnGrabar());
		PruebaUI.esperar(() -> miJDialog.getTopDialog() instanceof MiOptionPane && textoDialogo().contains("instalada"));
		PruebaUI.aceptarDialogo();
		sinDialogo();
		assertTrue(cfg().contains(",Laura,301,4321,,laura@otro.example,"), cfg());
		assertTrue(Files.readString(Path.of(Cons.getFileNameSimulador()), StandardCharsets.ISO_8859_1).contains(",Laura,301,4321,,laura@otro.example,"));
		menu("Vista Normal");
		sinDialogo();
		assertTrue(Cons.EsVistaEnrutador());
	}

	@Test
	void mobileExtensionListaYModificaLosUsuariosConControlDePBX() throws Exception {
		RegModuloFXO fxo = new RegModuloFXO("FXO1");
		fxo.setNombre("Interno Laura");
		fxo.setHabilitado("Interno de PBX");
		PruebaUI.enEDT(() -> { Cons.d.modulosExternos.modFXO.agregar(fxo); return null; });
		nuevoUsuario("Marta", "401", "");
		// en el editor de usuarios, pestaña Mobile Extension, se elige el FXO conectado al interno
		int fila = Cons.d.listaDbUsuarios.getTamanio() - 1;
		elegirFila(fila);
		pulsarBarra(b -> b.getBtnModificar());
		enEditor(CtrlEditUsuario.class, c -> c.getPnlMobileExtens().getCbControlPBX().setSelectedItem("Interno Laura"));
		PruebaUI.aceptarDialogo();
		sinDialogo();

		abrir("Mobile Extension");
		assertEquals(List.of("Marta", "401", "Interno Laura"), List.of(celda(0, 1), celda(0, 2), celda(0, 4)));
		elegirFila(0);
		pulsarBarra(b -> b.getBtnModificar());
		enEditor(CtrlEditUsuario.class, c -> {
			assertEquals(CtrlEditUsuario.TAB_M_EXTEN, c.getTabPanel().getSelectedIndex());
			c.getPnlMobileExtens().getTxtRetenerPBX().setText("F1");
		});
		PruebaUI.aceptarDialogo();
		sinDialogo();
		RegUsuario marta = Cons.d.listaDbUsuarios.getElemento(fila);
		assertEquals(fxo.getKey(), marta.moduloControlPbx);
		sobrevive(() -> assertEquals("F1", Cons.d.listaDbUsuarios.getElemento(fila).cmdRetener));
		assertEquals("Interno Laura", celda(0, 4));
	}

	@Test
	void voicemailControlGlobalYCasillaDelUsuario() throws Exception {
		nuevoUsuario("Pedro", "501", "");
		abrir("Voicemail");
		int fila = PruebaUI.enEDT(() -> PruebaUI.buscar(Cons.getPanelMostrado(), JTable.class).get(0).getRowCount()) - 1;
		assertEquals("Pedro", celda(fila, 1));
		PruebaUI.enEDT(() -> {
			PruebaUI.buscar(Cons.getPanelMostrado(), CheckBold.class).get(0).doClick();
			EditEntero max = PruebaUI.buscar(Cons.getPanelMostrado(), EditEntero.class).get(0);
			max.setText("5");
		});
		elegirFila(fila);
		pulsarBarra(b -> b.getBtnModificar());
		enEditor(CtrlEditUsuario.class, c -> {
			assertEquals(CtrlEditUsuario.TAB_VOICEMAIL, c.getTabPanel().getSelectedIndex());
			c.getPnlVoice().getTxtTotalTiempo().setText("20");
			c.getPnlVoice().getCbAccion().setSelectedItem("Enviar por email");
		});
		// enviar por e-mail pide la dirección
		PruebaUI.aceptarDialogo();
		cerrarError("Direcci\u00f3n de email");
		enEditor(CtrlEditUsuario.class, c -> c.getPnlVoice().getCbAccion().setSelectedItem("Guardar en el equipo"));
		PruebaUI.aceptarDialogo();
		sinDialogo();
		assertEquals(List.of(20, "Guardar en el equipo"), List.of(celda(fila, 3), celda(fila, 4)));
		assertEquals(5, PruebaUI.enEDT(() -> Cons.getPanelMostrado().getComponentCount()));
		// los 5 segundos por mensaje quedan en el mínimo de 10
		sobrevive(() -> {
			assertEquals(10, Cons.d.mensajedeVoz.maxMensaje);
			assertEquals(0, Cons.d.mensajedeVoz.vmHabilitGlobal);
			assertEquals(20, Cons.d.listaDbUsuarios.getElemento(fila).tiempoVoice);
		});
	}

	@Test
	void relojFeriadosAgregaOrdenaModificaYBorra() throws Exception {
		int anio = RegReloj.getAnio();
		abrir("Reloj");
		agregarFeriado(31, 2, anio);
		cerrarError("fecha v\u00e1lida");
		enEditor(CtrlEditDiaFeriado.class, c -> fecha(c, 25, 12, anio));
		PruebaUI.aceptarDialogo();
		sinDialogo();
		agregarFeriado(9, 7, anio + 1);
		sinDialogo();
		agregarFeriado(25, 12, anio);
		cerrarError("Fecha");
		PruebaUI.pulsar(2);
		sinDialogo();
		// uno ya cumplido: se muestra en gris y Ordenar lo pasa al año siguiente
		agregarFeriado(1, 1, anio - 1);
		sinDialogo();
		assertEquals(List.of("01/01/" + (anio - 1), "25/12/" + anio, "09/07/" + (anio + 1)), List.of(celda(0, 1), celda(1, 1), celda(2, 1)));
		assertEquals(Color.gray, colorCelda(0, 1));
		assertEquals(Color.black, colorCelda(1, 1));
		pulsarBarra(b -> b.getBtnOrdenar());
		assertTrue(PruebaUI.enEDT(() -> textoDialogo()).contains("pasar 1 feriado"));
		PruebaUI.aceptarDialogo();
		sinDialogo();
		assertEquals(List.of("25/12/" + anio, "01/01/" + (anio + 1), "09/07/" + (anio + 1)), List.of(celda(0, 1), celda(1, 1), celda(2, 1)));

		elegirFila(2);
		pulsarBarra(b -> b.getBtnModificar());
		enEditor(CtrlEditDiaFeriado.class, c -> fecha(c, 10, 7, anio + 1));
		PruebaUI.aceptarDialogo();
		sinDialogo();
		elegirFila(0);
		pulsarBarra(b -> b.getBtnBorrar());
		PruebaUI.aceptarDialogo();
		sinDialogo();
		// "Pasar los feriados al año siguiente" sigue la configuración
		PruebaUI.enEDT(() -> PruebaUI.buscar(Cons.getPanelMostrado(), Check.class).stream()
				.filter(k -> k.getText().startsWith("Pasar los feriados")).findFirst().get().doClick());
		sobrevive(() -> {
			assertEquals(List.of("01/01/" + (anio + 1), "10/07/" + (anio + 1)),
					List.of(Cons.d.listaDbFeriados.getElemento(0).getNombre(), Cons.d.listaDbFeriados.getElemento(1).getNombre()));
			assertFalse(Cons.d.isPasarFeriados);
		});
		assertFalse(PruebaUI.enEDT(() -> PruebaUI.buscar(Cons.getPanelMostrado(), Check.class).stream()
				.filter(k -> k.getText().startsWith("Pasar los feriados")).findFirst().get().isSelected()));
		assertTrue(cfg().contains("<IFechasFeriados:10/07/" + (anio + 1) + ",>"), cfg());
	}

	@Test
	void administracionPrefijosYEsperas() throws Exception {
		abrir("Administraci\u00f3n del equipo");
		PruebaUI.enEDT(() -> {
			List<EditEntero> campos = PruebaUI.buscar(Cons.getPanelMostrado(), EditEntero.class);
			campos.get(0).setText("15");	// celular
			campos.get(1).setText("54");	// DDI
			campos.get(2).setText("341");	// DDN
			campos.get(3).setText("12");	// espera primer discado
			campos.get(7).setText("25");	// FXO-FXO
			PruebaUI.buscar(Cons.getPanelMostrado(), Check.class).get(1).doClick();	// agregar prefijo DDN, marcado de fábrica
		});
		sobrevive(() -> {
			assertEquals("341", Cons.d.multiwayLocal.Prefijo_DDN);
			assertEquals(12, Cons.d.espera1erDigito);
			assertEquals(25, Cons.d.maxTiempoPuenteFXO);
			assertFalse(Cons.d.multiwayLocal.Agregar_Prefijo_DDN);
		});
		assertEquals("341", PruebaUI.enEDT(() -> PruebaUI.buscar(Cons.getPanelMostrado(), EditEntero.class).get(2).getText()));
	}

	@Test
	void administracionEnGatewayEligeElFinDelDiscado() throws Exception {
		PruebaUI.enEDT(() -> {
			ConfigDatosAsistente.usoEquipo = 2;
			BarraMenu.do_vista_normal(false);
		});
		cerrarAsistente();
		abrir("Administraci\u00f3n del equipo");
		PruebaUI.enEDT(() -> PruebaUI.buscar(Cons.getPanelMostrado(), Radio.class).stream()
				.filter(r -> r.getText().equals("Por tiempo o [#]")).findFirst().get().doClick());
		abrir("Reloj");
		assertEquals(1, Cons.d.modoFinDiscado);
		assertTrue(cfg().contains("<IModoInicial:0,1,>"), cfg());
	}

	@Test
	void conexionALaRedSoloSeEditaTrasDesbloquear() throws Exception {
		abrir("Conexi\u00f3n a la red");
		SubPanelNTP ntp = PruebaUI.buscar(Cons.getPanelMostrado(), SubPanelNTP.class).get(0);
		SubPanelIP ip = PruebaUI.buscar(Cons.getPanelMostrado(), SubPanelIP.class).get(0);
		assertFalse(ntp.getChkNTP().isEnabled());
		pulsarBarra(b -> b.getBtnCandado());
		PruebaUI.aceptarDialogo();
		sinDialogo();
		PruebaUI.enEDT(() -> {
			assertFalse(PruebaUI.buscar(Cons.getPanelMostrado(), BarraBotonesGraficos.class).get(0).getBtnCandado().isEnabled());
			ntp.getChkNTP().doClick();
			ntp.getTxtServidorNTP().setText("ntp.example");
		});
		// sin tocar la IP ni la MAC, grabar no cierra el configurador
		sobrevive(() -> {
			assertTrue(Cons.d.conexionRed.isHabilitarNTP);
			assertEquals("ntp.example", Cons.d.conexionRed.servidorNTP);
		});
		assertTrue(PruebaUI.enEDT(() -> ntp.getChkNTP().isSelected() && !ntp.getChkNTP().isEnabled()));
		// cambiar la IP avisa que el configurador se cerrará tras grabar
		pulsarBarra(b -> b.getBtnCandado());
		PruebaUI.aceptarDialogo();
		PruebaUI.enEDT(() -> {
			ip.getRbManual().doClick();
			ip.getTxtDirIP().setIP("10.1.2.3");
		});
		abrir("Reloj");
		assertEquals("10.1.2.3", Cons.d.conexionRed.direccionIP);
		assertTrue(Cons.CambioConexRed_IP);
		PruebaUI.enEDT(() -> {
			Cons.d.conexionRed.isObtenerIP = true;
			Cons.CambioConexRed_IP = false;
		});
	}

	@Test
	void envioDeEmailsGuardaElServidor() throws Exception {
		nuevoUsuario("Sofia", "601", "sofia@example.com");
		abrir("Env\u00edo de e-mails");
		PanelEnvioEMails p = (PanelEnvioEMails) Cons.getPanelMostrado();
		PruebaUI.enEDT(() -> {
			p.getTxtServidor().setText("smtp.example");
			p.getTxtCuenta().setText("avisos");
			p.getTxtPass().setPassword("clave");
		});
		teclear(p.getTxtPuerto(), "70000");
		assertEquals(Color.red, p.getTxtPuerto().getForeground());
		abrir("Alarmas");
		assertEquals("", Cons.d.configSMTP.getPuerto());
		abrir("Env\u00edo de e-mails");
		teclear(p.getTxtPuerto(), "587");
		teclear(p.getTxtPuerto(), "");
		teclear(p.getTxtPuerto(), "587");
		sobrevive(() -> {
			ConfigSMTP sm = Cons.d.configSMTP;
			assertEquals(List.of("smtp.example", "avisos", "clave", "587"), List.of(sm.getNombreDelServidor(), sm.getNombreCuenta(), sm.getContrasenia(), sm.getPuerto()));
		});
		assertEquals("587", PruebaUI.enEDT(() -> p.getTxtPuerto().getText()));
		assertTrue(cfg().contains("<ISMTP:smtp.example,avisos,clave,false,587,false,>"), cfg());
	}

	@Test
	void alarmasEventosYDestinatarios() throws Exception {
		nuevoUsuario("Tomas", "701", "tomas@example.com");
		abrir("Alarmas");
		int fila = Cons.d.listaDbUsuarios.getTamanio() - 1;
		assertEquals(List.of("Tomas", "", "tomas@example.com", false), List.of(celda(fila, 1), celda(fila, 2), celda(fila, 3), celda(fila, 5)));
		// sin celular no hay SMS; doble clic abre el usuario para darle uno
		assertFalse(PruebaUI.enEDT(() -> PruebaUI.buscar(Cons.getPanelMostrado(), JTable.class).get(0).isCellEditable(fila, 4)));
		PruebaUI.enEDT(() -> {
			JTable t = PruebaUI.buscar(Cons.getPanelMostrado(), JTable.class).get(0);
			t.setRowSelectionInterval(fila, fila);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 2, false, MouseEvent.BUTTON1));
		});
		enEditor(CtrlEditUsuario.class, c -> PruebaUI.buscar(c.getPnlDatosUsuario(), EditNumTelefono.class).get(0).setText("1155667788"));
		PruebaUI.aceptarDialogo();
		sinDialogo();
		assertEquals("1155667788", celda(fila, 2));
		PruebaUI.enEDT(() -> {
			JTable t = PruebaUI.buscar(Cons.getPanelMostrado(), JTable.class).get(0);
			assertTrue(t.isCellEditable(fila, 4));
			t.setValueAt(true, fila, 5);
			PruebaUI.buscar(Cons.getPanelMostrado(), Check.class).get(2).doClick();	// falta de conexión con la red
		});
		sobrevive(() -> {
			assertTrue(Cons.d.listaDbUsuarios.getElemento(fila).isAlarmaMail);
			assertTrue(Cons.d.mensajeAlarma.isaRed);
		});
		assertEquals(true, celda(fila, 5));
	}

	@Test
	void centralOperativaMuestraAlAdministradorLaPaginaLeida() throws Exception {
		assertFalse(PruebaUI.enEDT(() -> nodo("Central operativa").isVisible()));
		// la página de la central operativa llega con la configuración del equipo
		paginaCOPEnElEquipo("cop.example");
		assertTrue(PruebaUI.enEDT(() -> nodo("Central operativa").isVisible()));
		abrir("Central operativa");
		assertTrue(PruebaUI.enEDT(() -> textoDe(Cons.getPanelMostrado())).contains("cop.example"));
		paginaCOPEnElEquipo("otra.example");
		assertTrue(PruebaUI.enEDT(() -> textoDe(Cons.getPanelMostrado())).contains("otra.example"));
		paginaCOPEnElEquipo("");
	}

	/** Pone la página de la central operativa en el archivo del Multiway virtual y lee la configuración. */
	private static void paginaCOPEnElEquipo(String pagina) throws Exception {
		Path f = Path.of(Cons.getFileNameSimulador());
		if (!Files.exists(f)) PruebaUI.enEDT(() -> Cons.getBarraMenu().salvarConfigFile(f.toString(), false));
		String cfg = Files.readString(f, StandardCharsets.ISO_8859_1).replaceFirst("(<IGateway:[^,]*,[^,]*,)[^,]*,", "$1" + pagina + ",");
		Files.writeString(f, cfg, StandardCharsets.ISO_8859_1);
		leerConfiguracion();
	}

	/** Archivo -> Leer configuración del equipo, sin el diálogo de confirmación. */
	private static void leerConfiguracion() throws Exception {
		AtomicInteger leido = new AtomicInteger();
		PruebaUI.enEDT(() -> Cons.leerConfiguracion(true, new EventoDialogo() {
			public void returnCode(int ret) {
				Cons.cargarCambiosPanelActual();
				leido.set(ret);
			}
		}));
		PruebaUI.esperar(() -> leido.get() != 0);
		assertEquals(1, leido.get());
		cerrarAsistente();
	}

	/** Cada nodo de cada vista abre su panel sin errores (Locuciones, Información y los demás). */
	@Test
	void cadaNodoVisibleAbreEnCadaVista() throws Exception {
		nuevoUsuario("Vera", "801", "");
		RegUsuario vera = Cons.d.listaDbUsuarios.getElemento(Cons.d.listaDbUsuarios.getTamanio() - 1);
		for (int vista = 0; vista < 4; vista++) {
			int v = vista;
			PruebaUI.enEDT(() -> {
				if (v == 3) Cons.SetVista(Cons.ModosVista.VISTA_USUARIO, vera);
				else {
					ConfigDatosAsistente.usoEquipo = v;
					BarraMenu.do_vista_normal(false);
				}
			});
			cerrarAsistente();
			for (NodoPosthac n : Cons.getArbol().listaNodos.getPanels()) {
				if (!PruebaUI.enEDT(() -> n.isVisible())) continue;
				elegir(n);
				cerrarAsistente();
				assertTrue(PruebaUI.enEDT(() -> Cons.getPanelMostrado().getComponentCount()) > 0, n.toString());
			}
		}
	}

	private static void agregarUsuario(String nombre, String casilla, String clave) throws Exception {
		pulsarBarra(b -> b.getBtnAgregar());
		enEditor(CtrlEditUsuario.class, c -> {
			c.getTxtNombre().setText(nombre);
			c.getPnlDatosUsuario().getTxtNumeroCasilla().setText(casilla);
			password(c, 0).setPassword(clave);
			password(c, 1).setPassword("1234");
		});
		PruebaUI.aceptarDialogo();
	}

	/** Las contraseñas del editor de usuarios, en orden: web y voicemail. */
	private static EditPassword password(CtrlEditUsuario c, int i) {
		return PruebaUI.buscar(c.getPnlDatosUsuario(), EditPassword.class).get(i);
	}

	// ------------------------------------------------ ayudas

	interface Paso<T> { void hacer(T t) throws Exception; }

	private static NodoPosthac nodo(String nombre) {
		for (NodoPosthac n : Cons.getArbol().listaNodos.getPanels())
			if (n.toString().equals(nombre)) return n;
		throw new IllegalArgumentException(nombre);
	}

	/** Elige el nodo en el árbol y devuelve su panel. */
	private static PanelClaseBase abrir(String nombre) throws Exception {
		elegir(nodo(nombre));
		sinDialogo();
		return Cons.getPanelMostrado();
	}

	/** Pulsa el botón de la barra del panel que lo muestra. */
	private static void pulsarBarra(Function<BarraBotonesGraficos, AbstractButton> boton) throws Exception {
		PruebaUI.enEDT(() -> {
			for (BarraBotonesGraficos b : PruebaUI.buscar(Cons.getPanelMostrado(), BarraBotonesGraficos.class))
				if (boton.apply(b).isShowing()) {
					boton.apply(b).doClick();
					return;
				}
			throw new AssertionError("bot\u00f3n no visible");
		});
	}

	private static void elegir(NodoPosthac n) throws Exception {
		PruebaUI.enEDT(() -> Cons.getArbol().SeleccionarNodoArbol(n));
		assertSame(n, Cons.getNodoActual());
	}

	@SuppressWarnings("unchecked")
	private static <C> void enEditor(Class<C> clase, Paso<C> paso) throws Exception {
		PruebaUI.enEDT(() -> {
			miJDialog top = miJDialog.getTopDialog();
			assertTrue(top instanceof DialogoEditarRegBase, "editor abierto: " + top);
			paso.hacer((C) ((DialogoEditarRegBase<?>) top).getControlesEdit());
			return null;
		});
	}

	private static void sinDialogo() throws Exception {
		miJDialog top = PruebaUI.enEDT((Callable<miJDialog>) miJDialog::getTopDialog);
		assertEquals(null, top, () -> "diálogo abierto: " + top.getTitle() + " " + textoDialogo());
	}

	private static String textoDialogo() {
		return textoDe(miJDialog.getTopDialog());
	}

	/** Ver -> Ver Todos, como lo marca el usuario. */
	private static void verTodos(boolean ver) throws Exception {
		PruebaUI.enEDT(() -> {
			if (Cons.getBarraMenu().ver_todos != ver) Cons.getBarraMenu().getMenuItemVerTodos().doClick();
		});
	}

	/** Elige un ítem del menú por su texto. */
	private static void menu(String texto) throws Exception {
		PruebaUI.enEDT(() -> {
			JMenuBar barra = Cons.getMainApp().getJMenuBar();
			for (int i = 0; i < barra.getMenuCount(); i++)
				for (Component c : barra.getMenu(i).getMenuComponents())
					if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(texto)) {
						((JMenuItem) c).doClick();
						return;
					}
			throw new IllegalArgumentException(texto);
		});
	}

	/** Agrega un usuario desde el panel Usuarios (con Ver Todos si aún no se ve). */
	private static void nuevoUsuario(String nombre, String casilla, String mail) throws Exception {
		if (!PruebaUI.enEDT(() -> nodo("Usuarios").isVisible())) verTodos(true);
		abrir("Usuarios");
		pulsarBarra(b -> b.getBtnAgregar());
		enEditor(CtrlEditUsuario.class, c -> {
			c.getTxtNombre().setText(nombre);
			c.getPnlDatosUsuario().getTxtNumeroCasilla().setText(casilla);
			PruebaUI.buscar(c.getPnlDatosUsuario(), EditTexto260.class).get(1).setText(mail);
			password(c, 0).setPassword("web");
			password(c, 1).setPassword("1234");
		});
		PruebaUI.aceptarDialogo();
		sinDialogo();
		verTodos(false);
	}

	private static void agregarFeriado(int dia, int mes, int anio) throws Exception {
		pulsarBarra(b -> b.getBtnAgregar());
		enEditor(CtrlEditDiaFeriado.class, c -> fecha(c, dia, mes, anio));
		PruebaUI.aceptarDialogo();
	}

	/** Elige día, mes y año en los combos del almanaque. */
	private static void fecha(CtrlEditDiaFeriado c, int dia, int mes, int anio) {
		List<Combo> combos = PruebaUI.buscar(c.getSelectorFecha(), Combo.class);
		combos.get(0).setSelectedIndex(dia - 1);
		combos.get(1).setSelectedIndex(mes - 1);
		combos.get(2).setSelectedItem("" + anio);
	}

	/** Escribe el texto y suelta una tecla, como al teclear. */
	private static void teclear(JTextField campo, String texto) throws Exception {
		PruebaUI.enEDT(() -> {
			campo.setText(texto);
			campo.dispatchEvent(new KeyEvent(campo, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_0, '0'));
		});
	}

	private static Color colorCelda(int fila, int col) throws Exception {
		return PruebaUI.enEDT(() -> {
			JTable t = PruebaUI.buscar(Cons.getPanelMostrado(), JTable.class).get(0);
			t.clearSelection();
			return t.prepareRenderer(t.getCellRenderer(fila, col), fila, col).getForeground();
		});
	}

	private static String textoDe(Container c) {
		StringBuilder s = new StringBuilder();
		for (JLabel l : PruebaUI.buscar(c, JLabel.class)) s.append(l.getText()).append(' ');
		return s.toString();
	}

	/** El mensaje de error de arriba contiene el texto; se cierra. */
	private static void cerrarError(String texto) throws Exception {
		PruebaUI.esperar(() -> miJDialog.getTopDialog() instanceof MiOptionPane && !(miJDialog.getTopDialog() instanceof DialogoEditarRegBase));
		String msg = PruebaUI.enEDT(() -> textoDialogo());
		assertTrue(msg.contains(texto), msg);
		PruebaUI.aceptarDialogo();
	}

	/** Elige la fila de la tabla del panel como con el ratón. */
	private static void elegirFila(int fila) throws Exception {
		PruebaUI.enEDT(() -> {
			JTable t = PruebaUI.buscar(Cons.getPanelMostrado(), JTable.class).get(0);
			t.setRowSelectionInterval(fila, fila);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
		});
	}

	/**
	 * El cambio sigue tras ir a otro nodo y volver, tras Exportar e Importar configuración y tras
	 * Grabar y Leer configuración.
	 */
	private static void sobrevive(Runnable comprobar) throws Exception {
		NodoPosthac actual = Cons.getNodoActual();
		abrir("Bandas horarias");
		abrir(actual.toString());
		comprobar.run();

		File f = File.createTempFile("exportada", ".MWconfig");
		assertTrue(PruebaUI.enEDT(() -> Cons.getBarraMenu().salvarConfigFile(f.getPath(), true)));
		String texto = Files.readString(f.toPath(), StandardCharsets.ISO_8859_1);
		PruebaUI.enEDT(() -> {
			Cons.nuevaConfiguracion();
			Cons.tomarConfiguracion(true, texto);
		});
		cerrarAsistente();
		abrir(actual.toString());
		comprobar.run();

		PruebaUI.enEDT(() -> Cons.getBarraMenu().do_grabar());
		PruebaUI.esperar(() -> miJDialog.getTopDialog() instanceof MiOptionPane && textoDialogo().contains("instalada"));
		PruebaUI.aceptarDialogo();
		sinDialogo();
		PruebaUI.enEDT(() -> Cons.nuevaConfiguracion());
		cerrarAsistente();
		leerConfiguracion();
		abrir(actual.toString());
		comprobar.run();
	}

	private static Object celda(int fila, int col) throws Exception {
		return PruebaUI.enEDT(() -> PruebaUI.buscar(Cons.getPanelMostrado(), JTable.class).get(0).getValueAt(fila, col));
	}

	private static String cfg() throws Exception {
		return PruebaUI.enEDT(() -> Cons.g.getCfgComoString(false));
	}
}
