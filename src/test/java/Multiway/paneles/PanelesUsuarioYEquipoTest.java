package Multiway.paneles;

import static Multiway.paneles.AyudaPaneles.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaUI;
import Multiway.arbol.NodoPosthac;
import Multiway.comun.Check;
import Multiway.comun.CheckBold;
import Multiway.comun.Combo;
import Multiway.comun.EditEntero;
import Multiway.comun.EditNumTelefono;
import Multiway.comun.EditPassword;
import Multiway.comun.EditTexto260;
import Multiway.comun.Radio;
import Multiway.config.ConfigSMTP;
import Multiway.datos.RegEnrutEntrante;
import Multiway.datos.RegModuloFXO;
import Multiway.datos.RegReloj;
import Multiway.datos.RegUsuario;
import Multiway.dialogos.CtrlDlgLogueo;
import Multiway.dialogos.DialogoIngresoSimple;
import Multiway.dialogos.miJDialog;
import Multiway.paneles.conexion.SubPanelIP;
import Multiway.paneles.conexion.SubPanelNTP;
import Multiway.paneles.conexion.SubPanelSTUN;
import Multiway.paneles.email.PanelEnvioEMails;
import Multiway.paneles.reloj.CtrlEditDiaFeriado;
import Multiway.paneles.usuario.CtrlEditUsuario;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Paneles de usuarios y de administración del equipo, manejados como lo hace el usuario: el nodo del
 * árbol, la barra del panel y el diálogo de edición; el resultado se ve en Cons.d y en el texto de la
 * configuración.
 */
@ExtendWith(AyudaPaneles.class)
class PanelesUsuarioYEquipoTest {

	@BeforeAll
	static void ingresar() throws Exception {
		// This class logs in without the view argument that the other panel tests pass; the view
		// is set before each test instead.
		AyudaPaneles.ingresar();
	}

	/** Vista de enrutador, como tras elegir el uso del equipo, sin "Ver Todos". */
	@BeforeEach
	void vistaEnrutador() throws Exception {
		vista(1);
		verTodos(false);
	}

	// ------------------------------------------------ pruebas

	@Test
	void usuariosAgregaModificaYBorra() throws Exception {
		// sin usuarios el nodo no se ve: Ver -> Ver Todos
		verTodos(true);
		abrir("Usuarios");
		// The new users are expected at rows n and n + 1, so the count is read before anything is
		// added.
		int n = Cons.d.listaDbUsuarios.getTamanio();
		// sin contraseña web: el editor avisa y sigue abierto
		CtrlEditUsuario juan = agregarUsuario("Juan", "101", "", "");
		aceptarConError("Contrase\u00f1a web");
		aceptar(() -> password(juan, 0).setPassword("web1"));
		sinDialogo();
		// casilla repetida
		CtrlEditUsuario otra = agregarUsuario("Ana", "101", "", "web2");
		aceptarConError("casilla ya se encuentra en uso");
		aceptar(() -> otra.getPnlDatosUsuario().getTxtNumeroCasilla().setText("102"));
		sinDialogo();
		assertEquals(List.of("Juan", "Ana"), List.of(celda(n, 1), celda(n + 1, 1)));

		elegirFila(tabla(0), n);
		pulsar(barra().getBtnModificar());
		CtrlEditUsuario c = editor();
		aceptar(() -> c.getPnlDatosUsuario().getTxtNumeroCasilla().setText("105"));
		sinDialogo();
		assertEquals("105", celda(n, 2));
		// In the expected fragment, 1234 is the voicemail password that agregarUsuario always
		// sets.
		assertTrue(cfg().contains(",Juan,105,1234,"), cfg());

		// una ruta entrante que usa a Ana impide borrarla
		RegUsuario ana = Cons.d.listaDbUsuarios.getElemento(n + 1);
		// The route references Ana by key and is added with agregarSinControl. Deleting Ana must
		// then be blocked with a message naming Enrutamiento entrante; the route is removed by key
		// before Ana is deleted.
		RegEnrutEntrante ruta = new RegEnrutEntrante();
		ruta.ID_Usuario = ana.getKey();
		PruebaUI.enEDT(() -> { Cons.d.listaDbEnrutEntra.agregarSinControl(ruta); return null; });
		elegirFila(tabla(0), n + 1);
		pulsar(barra().getBtnBorrar());
		aceptarMensaje("Enrutamiento entrante");
		PruebaUI.enEDT(() -> Cons.d.listaDbEnrutEntra.borrarXKey(ruta.getKey()));
		borrarFila(Cons.d.listaDbUsuarios, n + 1);
		sinDialogo();
		assertEquals(n + 1, Cons.d.listaDbUsuarios.getTamanio());
		sobrevive(() -> assertEquals("105", Cons.d.listaDbUsuarios.getElemento(n).numCasilla));
		assertEquals("105", celda(n, 2));
	}

	@Test
	void datosDelUsuarioEnSuVista() throws Exception {
		nuevoUsuario("Laura", "301", "laura@example.com");
		menu("Vista Usuario");
		// The login dialog's name field takes the casilla 301, and the test then waits until the
		// user view is active.
		PruebaUI.enEDT(() -> ((CtrlDlgLogueo) ((DialogoIngresoSimple) miJDialog.getTopDialog()).getContenido()).getTxtNombre().setText("301"));
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> Cons.EsVistaUsuario());
		abrir("Voicemail usuario");
		abrir("Datos del usuario");
		CtrlEditUsuario c = PruebaUI.buscar(Cons.getPanelMostrado(), CtrlEditUsuario.class).get(0);
		// la clave de voicemail vacía no se graba
		PruebaUI.enEDT(() -> password(c, 1).setPassword(""));
		pulsar(barra().getBtnGrabar());
		aceptarMensaje("Clave de Voicemail");
		PruebaUI.enEDT(() -> {
			password(c, 1).setPassword("4321");
			// Index 1 of the EditTexto260 fields is the e-mail, the same field agregarUsuario
			// fills.
			PruebaUI.buscar(c.getPnlDatosUsuario(), EditTexto260.class).get(1).setText("laura@otro.example");
		});
		pulsar(barra().getBtnGrabar());
		grabada();
		// The empty field between the password and the e-mail is part of the expected text. The
		// same text must also reach the simulator file, which is read as ISO-8859-1.
		assertTrue(cfg().contains(",Laura,301,4321,,laura@otro.example,"), cfg());
		assertTrue(Files.readString(Path.of(Cons.getFileNameSimulador()), StandardCharsets.ISO_8859_1).contains(",Laura,301,4321,,laura@otro.example,"));
		menu("Vista Normal");
		sinDialogo();
		assertTrue(Cons.EsVistaEnrutador());
	}

	@Test
	void mobileExtensionListaYModificaLosUsuariosConControlDePBX() throws Exception {
		// An FXO module named Interno Laura, enabled as "Interno de PBX", becomes the choice for
		// PBX control on the user's Mobile Extension tab.
		RegModuloFXO fxo = new RegModuloFXO("FXO1");
		fxo.setNombre("Interno Laura");
		fxo.setHabilitado("Interno de PBX");
		PruebaUI.enEDT(() -> { Cons.d.modulosExternos.modFXO.agregar(fxo); return null; });
		nuevoUsuario("Marta", "401", "");
		// en el editor de usuarios, pestaña Mobile Extension, se elige el FXO conectado al interno
		int fila = Cons.d.listaDbUsuarios.getTamanio() - 1;
		elegirFila(tabla(0), fila);
		pulsar(barra().getBtnModificar());
		CtrlEditUsuario c = editor();
		aceptar(() -> c.getPnlMobileExtens().getCbControlPBX().setSelectedItem("Interno Laura"));
		sinDialogo();

		abrir("Mobile Extension");
		// Row 0 of Mobile Extension must show Marta with her casilla and the FXO name in column 4.
		// The editor opened from this panel starts on the TAB_M_EXTEN tab.
		assertEquals(List.of("Marta", "401", "Interno Laura"), List.of(celda(0, 1), celda(0, 2), celda(0, 4)));
		elegirFila(tabla(0), 0);
		pulsar(barra().getBtnModificar());
		CtrlEditUsuario m = editor();
		assertEquals(CtrlEditUsuario.TAB_M_EXTEN, PruebaUI.enEDT(() -> m.getTabPanel().getSelectedIndex()));
		aceptar(() -> m.getPnlMobileExtens().getTxtRetenerPBX().setText("F1"));
		sinDialogo();
		RegUsuario marta = Cons.d.listaDbUsuarios.getElemento(fila);
		// The user stores the module key, not its name.
		assertEquals(fxo.getKey(), marta.moduloControlPbx);
		sobrevive(() -> assertEquals("F1", Cons.d.listaDbUsuarios.getElemento(fila).cmdRetener));
		assertEquals("Interno Laura", celda(0, 4));
	}

	@Test
	void voicemailControlGlobalYCasillaDelUsuario() throws Exception {
		nuevoUsuario("Pedro", "501", "");
		abrir("Voicemail");
		// The newest user is the last row of the Voicemail table.
		int fila = PruebaUI.enEDT(() -> tabla(0).getRowCount()) - 1;
		assertEquals("Pedro", celda(fila, 1));
		PruebaUI.enEDT(() -> {
			// The first CheckBold toggles global voicemail, which must end as 0. A maximum of 5
			// seconds per message is stored as the minimum, 10.
			PruebaUI.buscar(Cons.getPanelMostrado(), CheckBold.class).get(0).doClick();
			EditEntero max = PruebaUI.buscar(Cons.getPanelMostrado(), EditEntero.class).get(0);
			max.setText("5");
		});
		elegirFila(tabla(0), fila);
		pulsar(barra().getBtnModificar());
		CtrlEditUsuario c = editor();
		// The editor opened from this panel starts on the TAB_VOICEMAIL tab.
		assertEquals(CtrlEditUsuario.TAB_VOICEMAIL, PruebaUI.enEDT(() -> c.getTabPanel().getSelectedIndex()));
		PruebaUI.enEDT(() -> {
			c.getPnlVoice().getTxtTotalTiempo().setText("20");
			c.getPnlVoice().getCbAccion().setSelectedItem("Enviar por email");
		});
		// enviar por e-mail pide la dirección
		aceptarConError("Direcci\u00f3n de email");
		aceptar(() -> c.getPnlVoice().getCbAccion().setSelectedItem("Guardar en el equipo"));
		sinDialogo();
		// Column 3 holds the total time as a number and column 4 holds the action.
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
		// Dates are built around the current year reported by RegReloj, so the expected strings
		// change with the year.
		int anio = RegReloj.getAnio();
		abrir("Reloj");
		// 31/02 is refused with a message about a valid date, and 25/12 is accepted in the same
		// editor.
		CtrlEditDiaFeriado c = agregarFeriado(31, 2, anio);
		aceptarConError("fecha v\u00e1lida");
		aceptar(() -> fecha(c, 25, 12, anio));
		sinDialogo();
		agregarFeriado(9, 7, anio + 1);
		aceptar();
		sinDialogo();
		// 25/12 of the same year already exists, so the refusal mentions Fecha and pulsar(2)
		// dismisses the editor.
		agregarFeriado(25, 12, anio);
		aceptarConError("Fecha");
		PruebaUI.pulsar(2);
		sinDialogo();
		// uno ya cumplido: se muestra en gris y Ordenar lo pasa al año siguiente
		agregarFeriado(1, 1, anio - 1);
		aceptar();
		sinDialogo();
		// The rows come out in date order, previous year first, and that past date is painted gray
		// while later ones are black.
		assertEquals(List.of("01/01/" + (anio - 1), "25/12/" + anio, "09/07/" + (anio + 1)), List.of(celda(0, 1), celda(1, 1), celda(2, 1)));
		assertEquals(Color.gray, colorCelda(0, 1));
		assertEquals(Color.black, colorCelda(1, 1));
		// barra(1) is the holiday bar. Ordenar reports moving 1 holiday, and 01/01 of the previous
		// year becomes 01/01 of the next, giving 25/12 Y, 01/01 Y+1, 09/07 Y+1.
		pulsar(barra(1).getBtnOrdenar());
		aceptarMensaje("pasar 1 feriado");
		sinDialogo();
		assertEquals(List.of("25/12/" + anio, "01/01/" + (anio + 1), "09/07/" + (anio + 1)), List.of(celda(0, 1), celda(1, 1), celda(2, 1)));

		// Row 2 (09/07) becomes 10/07, and row 0 (25/12 Y) is deleted with confirmation.
		elegirFila(tabla(0), 2);
		pulsar(barra(1).getBtnModificar());
		CtrlEditDiaFeriado m = editor();
		aceptar(() -> fecha(m, 10, 7, anio + 1));
		sinDialogo();
		elegirFila(tabla(0), 0);
		pulsar(barra(1).getBtnBorrar());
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
			// The EditEntero fields are taken by position, as the trailing notes label them; index
			// 2 is the DDN prefix, read back after the reload.
			List<EditEntero> campos = PruebaUI.buscar(Cons.getPanelMostrado(), EditEntero.class);
			campos.get(0).setText("15");	// celular
			campos.get(1).setText("54");	// DDI
			campos.get(2).setText("341");	// DDN
			campos.get(3).setText("12");	// espera primer discado
			campos.get(7).setText("25");	// FXO-FXO
			// Check 1 starts checked, so a single click must store Agregar_Prefijo_DDN as false.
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
		vista(2);
		abrir("Administraci\u00f3n del equipo");
		// In view 2 the radio "Por tiempo o [#]" sets modoFinDiscado to 1. Opening Reloj stores
		// it, and the configuration shows it in the IModoInicial entry.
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
		// The NTP check stays disabled until the Candado button is pressed and confirmed; after
		// that the Candado button is itself disabled.
		assertFalse(ntp.getChkNTP().isEnabled());
		pulsar(barra().getBtnCandado());
		PruebaUI.aceptarDialogo();
		sinDialogo();
		assertFalse(PruebaUI.enEDT(() -> barra(0).getBtnCandado().isEnabled()));
		PruebaUI.enEDT(() -> {
			ntp.getChkNTP().doClick();
			ntp.getTxtServidorNTP().setText("ntp.example");
		});
		// sin tocar la IP ni la MAC, grabar no cierra el configurador
		sobrevive(() -> {
			assertTrue(Cons.d.conexionRed.isHabilitarNTP);
			assertEquals("ntp.example", Cons.d.conexionRed.servidorNTP);
		});
		// After the reload the NTP check keeps its value but is disabled again, so a second unlock
		// is needed before the IP can change.
		assertTrue(PruebaUI.enEDT(() -> ntp.getChkNTP().isSelected() && !ntp.getChkNTP().isEnabled()));
		// cambiar la IP avisa que el configurador se cerrará tras grabar
		pulsar(barra().getBtnCandado());
		PruebaUI.aceptarDialogo();
		PruebaUI.enEDT(() -> {
			ip.getRbManual().doClick();
			ip.getTxtDirIP().setIP("10.1.2.3");
			ntp.getTxtServidorNTP().setText("ntp2.example");
		});
		// un puerto SIP borrado queda en rojo y no se graba; lo demás sí
		EditEntero sip = PruebaUI.buscar(PruebaUI.buscar(Cons.getPanelMostrado(), SubPanelSTUN.class).get(0), EditEntero.class).get(0);
		String puertoSIP = Cons.d.conexionRed.puertoSIP;
		// Typing an empty SIP port turns the field red. Leaving for Reloj then stores the IP and
		// the NTP server but keeps the previous port, and CambioConexRed_IP is set.
		teclear(sip, "");
		assertEquals(Color.red, sip.getForeground());
		abrir("Reloj");
		assertEquals("10.1.2.3", Cons.d.conexionRed.direccionIP);
		assertEquals(puertoSIP, Cons.d.conexionRed.puertoSIP);
		assertEquals("ntp2.example", Cons.d.conexionRed.servidorNTP);
		assertTrue(Cons.CambioConexRed_IP);
		// The test turns isObtenerIP back on and clears CambioConexRed_IP, undoing the manual-IP
		// choice and the change flag it set.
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
		// un texto pegado que no es un número queda en rojo, como uno fuera de rango
		teclear(p.getTxtPuerto(), "587");
		// Both a non-numeric paste (58a) and an out-of-range value (70000) turn the port red.
		// Leaving the panel after the last one stores an empty port.
		teclear(p.getTxtPuerto(), "58a");
		assertEquals(Color.red, p.getTxtPuerto().getForeground());
		teclear(p.getTxtPuerto(), "70000");
		assertEquals(Color.red, p.getTxtPuerto().getForeground());
		abrir("Alarmas");
		assertEquals("", Cons.d.configSMTP.getPuerto());
		abrir("Env\u00edo de e-mails");
		// Typing 587, clearing it and typing 587 again must end with 587 stored, shown in the
		// field and written to the SMTP entry.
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
		// Columns 1, 2, 3 and 5 hold the name, the mobile number (empty here), the e-mail and the
		// mail-alarm flag.
		assertEquals(List.of("Tomas", "", "tomas@example.com", false), List.of(celda(fila, 1), celda(fila, 2), celda(fila, 3), celda(fila, 5)));
		// sin celular no hay SMS; doble clic abre el usuario para darle uno
		assertFalse(PruebaUI.enEDT(() -> tabla(0).isCellEditable(fila, 4)));
		dobleClic(tabla(0), fila);
		CtrlEditUsuario c = editor();
		aceptar(() -> PruebaUI.buscar(c.getPnlDatosUsuario(), EditNumTelefono.class).get(0).setText("1155667788"));
		sinDialogo();
		assertEquals("1155667788", celda(fila, 2));
		PruebaUI.enEDT(() -> {
			JTable t = tabla(0);
			assertTrue(t.isCellEditable(fila, 4));
			// Column 5 turns on the mail alarm, and Check 2 is the network-loss event, stored as
			// isaRed.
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
		// The Central operativa node is hidden until the page read from the device configuration
		// names one, and the panel then shows that page text. The last call sets the page back to
		// empty.
		assertFalse(PruebaUI.enEDT(() -> nodo("Central operativa").isVisible()));
		// la página de la central operativa llega con la configuración del equipo
		paginaCOPEnElEquipo("cop.example");
		assertTrue(PruebaUI.enEDT(() -> nodo("Central operativa").isVisible()));
		abrir("Central operativa");
		assertTrue(PruebaUI.enEDT(() -> textos(Cons.getPanelMostrado())).contains("cop.example"));
		paginaCOPEnElEquipo("otra.example");
		assertTrue(PruebaUI.enEDT(() -> textos(Cons.getPanelMostrado())).contains("otra.example"));
		paginaCOPEnElEquipo("");
	}

	/** Pone la página de la central operativa en el archivo del Multiway virtual y lee la configuración. */
	private static void paginaCOPEnElEquipo(String pagina) throws Exception {
		Path f = Path.of(Cons.getFileNameSimulador());
		// When the simulator file does not exist yet, the current configuration is saved to it
		// first so there is text to edit.
		if (!Files.exists(f)) PruebaUI.enEDT(() -> Cons.getBarraMenu().salvarConfigFile(f.toString(), false));
		// The regex keeps "<IGateway:" and the first two comma fields, and replaces only the
		// third. For example "<IGateway:a,b,c," becomes "<IGateway:a,b,cop.example,". The file is
		// read and written as ISO-8859-1 and then loaded with leer().
		String cfg = Files.readString(f, StandardCharsets.ISO_8859_1).replaceFirst("(<IGateway:[^,]*,[^,]*,)[^,]*,", "$1" + pagina + ",");
		Files.writeString(f, cfg, StandardCharsets.ISO_8859_1);
		leer();
	}

	/** Cada nodo de cada vista abre su panel sin errores (Locuciones, Información y los demás). */
	@Test
	void cadaNodoVisibleAbreEnCadaVista() throws Exception {
		nuevoUsuario("Vera", "801", "");
		RegUsuario vera = Cons.d.listaDbUsuarios.getElemento(Cons.d.listaDbUsuarios.getTamanio() - 1);
		// Views 0 to 2 are set with vista, and pass 3 enters the user view as Vera. In each pass
		// every visible node is chosen, any assistant is closed, and the panel must have at least
		// one component.
		for (int v = 0; v < 4; v++) {
			if (v < 3) vista(v);
			else {
				PruebaUI.enEDT(() -> Cons.SetVista(Cons.ModosVista.VISTA_USUARIO, vera));
				cerrarAsistente();
			}
			for (NodoPosthac n : Cons.getArbol().listaNodos.getPanels()) {
				if (!PruebaUI.enEDT(() -> n.isVisible())) continue;
				elegir(n);
				cerrarAsistente();
				assertTrue(PruebaUI.enEDT(() -> Cons.getPanelMostrado().getComponentCount()) > 0, n.toString());
			}
		}
	}

	// ------------------------------------------------ ayudas

	/** Pulsa Agregar en el panel Usuarios y llena el editor, que queda abierto. */
	private static CtrlEditUsuario agregarUsuario(String nombre, String casilla, String mail, String claveWeb) throws Exception {
		// The editor is left open so the caller can accept it or expect an error. Index 1 of
		// EditTexto260 is the e-mail, and passwords 0 and 1 are web and voicemail, the latter
		// always 1234.
		pulsar(barra().getBtnAgregar());
		CtrlEditUsuario c = editor();
		PruebaUI.enEDT(() -> {
			c.getTxtNombre().setText(nombre);
			c.getPnlDatosUsuario().getTxtNumeroCasilla().setText(casilla);
			PruebaUI.buscar(c.getPnlDatosUsuario(), EditTexto260.class).get(1).setText(mail);
			password(c, 0).setPassword(claveWeb);
			password(c, 1).setPassword("1234");
		});
		return c;
	}

	/** Agrega un usuario desde el panel Usuarios (con Ver Todos si aún no se ve). */
	private static void nuevoUsuario(String nombre, String casilla, String mail) throws Exception {
		if (!PruebaUI.enEDT(() -> nodo("Usuarios").isVisible())) verTodos(true);
		abrir("Usuarios");
		agregarUsuario(nombre, casilla, mail, "web");
		aceptar();
		sinDialogo();
		verTodos(false);
	}

	/** Las contraseñas del editor de usuarios, en orden: web y voicemail. */
	private static EditPassword password(CtrlEditUsuario c, int i) {
		return PruebaUI.buscar(c.getPnlDatosUsuario(), EditPassword.class).get(i);
	}

	/** Pulsa Agregar en la barra de feriados del panel Reloj y elige la fecha; el editor queda abierto. */
	private static CtrlEditDiaFeriado agregarFeriado(int dia, int mes, int anio) throws Exception {
		pulsar(barra(1).getBtnAgregar());
		CtrlEditDiaFeriado c = editor();
		PruebaUI.enEDT(() -> fecha(c, dia, mes, anio));
		return c;
	}

	/** Elige día, mes y año en los combos del almanaque. */
	private static void fecha(CtrlEditDiaFeriado c, int dia, int mes, int anio) {
		// Day and month are chosen by index, one less than the number, so 25/12 selects indexes 24
		// and 11; the year is chosen by its text.
		List<Combo> combos = PruebaUI.buscar(c.getSelectorFecha(), Combo.class);
		combos.get(0).setSelectedIndex(dia - 1);
		combos.get(1).setSelectedIndex(mes - 1);
		combos.get(2).setSelectedItem("" + anio);
	}

	private static Color colorCelda(int fila, int col) throws Exception {
		return PruebaUI.enEDT(() -> {
			JTable t = tabla(0);
			// The selection is cleared first so the renderer returns the color of an unselected
			// cell.
			t.clearSelection();
			return t.prepareRenderer(t.getCellRenderer(fila, col), fila, col).getForeground();
		});
	}
}
