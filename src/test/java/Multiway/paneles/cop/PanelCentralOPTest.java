package Multiway.paneles.cop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Multiway.Cons;
import Multiway.PruebaUI;
import Multiway.arbol.NodoPosthac;
import Multiway.asistente.DialogoAsistenteBase;
import Multiway.barra.BarraMenu;
import Multiway.comun.EditEntero;
import Multiway.comun.EditTexto260;
import Multiway.config.ConfigDatosAsistente;
import Multiway.dialogos.MiOptionPane;
import Multiway.dialogos.miJDialog;

import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** La central operativa ingresa por IP y edita su página, el poleo y el envío de tráfico. */
class PanelCentralOPTest {

	@Test
	void laCentralOperativaEditaSusDatosYLosGraba() throws Exception {
		int puerto = PruebaUI.iniciarEquipo("--placas", "MW816-2-2-2-2");
		PruebaUI.iniciar("e=127.0.0.1:" + puerto + ",COP,cop\r\n");
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> Cons.leyoPrimeraCFG && Cons.isLoguedoEnMW());
		assertEquals(1, Cons.g.getTipo_de_Password());
		PruebaUI.esperar(() -> miJDialog.getTopDialog() instanceof DialogoAsistenteBase);
		PruebaUI.pulsar(3);
		NodoPosthac cop = PruebaUI.enEDT(() -> {
			ConfigDatosAsistente.usoEquipo = 1;
			BarraMenu.do_vista_normal(false);
			for (NodoPosthac n : Cons.getArbol().listaNodos.getPanels())
				if (n.toString().equals("Central operativa")) return n;
			return null;
		});
		if (PruebaUI.enEDT(() -> miJDialog.getTopDialog() instanceof DialogoAsistenteBase)) PruebaUI.pulsar(3);
		assertTrue(PruebaUI.enEDT(() -> cop.isVisible()));
		PruebaUI.enEDT(() -> Cons.getArbol().SeleccionarNodoArbol(cop));
		PruebaUI.enEDT(() -> {
			List<EditTexto260> textos = PruebaUI.buscar(Cons.getPanelMostrado(), EditTexto260.class);
			textos.get(0).setText("cop.example");		// página web
			textos.get(2).setText("ftp.example");		// servidor FTP
			List<EditEntero> numeros = PruebaUI.buscar(Cons.getPanelMostrado(), EditEntero.class);
			assertFalse(numeros.get(1).isEnabled());	// días de abono: sólo lectura
			numeros.get(2).setText("50");				// envío por líneas
			Cons.getBarraMenu().do_grabar();
		});
		PruebaUI.esperar(() -> miJDialog.getTopDialog() instanceof MiOptionPane && texto().contains("instalada"));
		PruebaUI.aceptarDialogo();
		PruebaUI.enEDT(() -> {
			Cons.d.regDatosEquipo.setPagina_WEB("");
			Cons.leerConfiguracion(true, null);
		});
		PruebaUI.esperar(() -> "cop.example".equals(Cons.d.regDatosEquipo.getPagina_WEB()));
		assertEquals("ftp.example", Cons.d.regDatosEquipo.getDirFtp());
		assertEquals(50, Cons.d.regDatosEquipo.getLineasContacto());
	}

	private static String texto() {
		StringBuilder s = new StringBuilder();
		for (JLabel l : PruebaUI.buscar(miJDialog.getTopDialog(), JLabel.class)) s.append(l.getText());
		return s.toString();
	}
}
