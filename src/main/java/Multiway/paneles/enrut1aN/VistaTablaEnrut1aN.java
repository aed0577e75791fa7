package Multiway.paneles.enrut1aN;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;
import Multiway.datos.RegModuloFXS;
import Multiway.paneles.enrut1a1.VistaTablaEnrut1a1;

/**
 * Módulos FXS con el módulo o grupo externo al que transfieren en modo 1 a N. Las filas siguen el
 * orden de la lista, porque los paneles usan la fila elegida como índice en modFXS.
 */
public class VistaTablaEnrut1aN extends VistaTablaEnrut1a1 {

	private static String[] sonTitulos = { "", "Módulo", "Nombre", "Módulo o grupo de salida" };

	public VistaTablaEnrut1aN(ListaRegDB<RegModuloFXS> elementos) {
		super(elementos, sonTitulos);
	}

	/** "-" cuando no tiene módulo ni grupo asignado. */
	@Override
	protected String getSalida(RegModuloFXS aux) {
		return Cons.g.getNombreModuloOGrupo(true, aux.ID_Modulo_de_Red_Externa_transf_1aN,
				aux.ID_Grupo_de_Red_Externa_transf_1aN);
	}
}
