package Multiway.paneles.reloj;

import static org.junit.jupiter.api.Assertions.assertEquals;

import Multiway.Cons;
import Multiway.PruebaEquipo;
import Multiway.PruebaUI;
import Multiway.comun.Combo;
import Multiway.dialogos.DialogoEditarRegUnico;
import Multiway.dialogos.miJDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

class PanelRelojTest {

	@Test
	void leeAjustaAManoYDesdeLaRed() throws Exception {
		String hoy = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		String anioQueViene = "" + (LocalDate.now().getYear() + 1);
		PruebaEquipo.ingresarPorIP();
		// "Ajustar desde la red" requiere el servidor NTP habilitado en Conexión a la red
		PruebaUI.enEDT(() -> Cons.d.conexionRed.isHabilitarNTP = true);
		PruebaEquipo.ir("Reloj");
		PruebaUI.esperar(() -> panel().getEtiFechaDigital().getText().equals(hoy));

		PruebaEquipo.pulsar(panel(), "Ajuste manual");
		PruebaUI.esperar(() -> miJDialog.getTopDialog() instanceof DialogoEditarRegUnico);
		PruebaUI.enEDT(() -> {
			for (Combo c : PruebaUI.buscar(miJDialog.getTopDialog(), Combo.class)) {
				if (c.getItemCount() == 21) c.setSelectedItem(anioQueViene);
				if (c.getItemCount() == 27) c.setSelectedItem("-3");
			}
		});
		PruebaUI.aceptarDialogo();
		PruebaUI.esperar(() -> panel().getEtiFechaDigital().getText().endsWith(anioQueViene) && panel().getEtiZonaHoraria().getText().equals("-3:00"));

		// el equipo vuelve a la hora de la red y conserva la zona que se le ajustó
		PruebaEquipo.pulsar(panel(), "Ajustar desde la red");
		PruebaUI.esperar(() -> panel().getEtiFechaDigital().getText().equals(hoy));
		assertEquals("-3:00", PruebaUI.enEDT(() -> panel().getEtiZonaHoraria().getText()));

		// el Multiway virtual responde la hora de la PC en la zona -3
		PruebaEquipo.cambiarAVirtual();
		PruebaEquipo.ir("Reloj");
		PruebaUI.esperar(() -> panel().getEtiFechaDigital().getText().equals(hoy) && panel().getEtiZonaHoraria().getText().equals("-3:00"));
	}

	private static PanelReloj panel() {
		return (PanelReloj) Cons.getPanelMostrado();
	}
}
