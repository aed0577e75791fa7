package Multiway.paneles.resumen;

import Multiway.comun.ListaRegDB;
import Multiway.comun.ModeloTablaRegistros;
import Multiway.datos.RegGrupoRedExterna;
import Multiway.datos.RegModuloExterno;
import Multiway.excepciones.CadenaRepetidaException;
import Multiway.excepciones.CadenaVaciaException;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.modulos.OpenModulo;

import javax.swing.table.TableColumn;

public class VistaTablaModulosExternos extends ModeloTablaRegistros<RegModuloExterno>  {

	private static String[]	sonTitulos = { "", "Módulo", "Nombre", "Habilitado" };
	private static int[]	colw = { 25, 130, 80, 60 };
	
	private static String[]sonTitExt = { "", "Módulo", "Nombre", "Trunk", "Habilitado" };
	private static int[]	colwExt = { 25, 90, 70, 70, 40 };
	
	private boolean trunk_voip; 
	/**
	 * In trunk mode this holds a filtered copy. Otherwise it is the same list as registros, so
	 * reads in both modes go through it.
	 */
	private ListaRegDB<RegModuloExterno> listaAuxiliar = null;
	
	/**
	 * Panel de lista de modulos externos
	 * @param elementos		Lista completa de modulos configurados en el equipo
	 * @param es_ext_voip	<br><b>true</b> Si queremos mostrar la lista de Trunks modulo externo - VoIP,
	 * sin las extensiones <b>VOIP_EXT</b>.
	 * <br>Si esta a false, se mostraran todos los modulos externos 
	 */
	public VistaTablaModulosExternos(ListaRegDB<RegModuloExterno> elementos, boolean es_ext_voip ) {
		super(elementos);
		this.trunk_voip = es_ext_voip;
		if (this.trunk_voip){	// lista de trunks de modulo externo - VoIP
			SetTitulosYClrEdit(sonTitExt);
			this.listaAuxiliar = null;
			this.loadListExternoSinExtensionesVOIP();
		}else{
			SetTitulosYClrEdit(sonTitulos);
			this.listaAuxiliar = this.registros;
		}
	}
	
	/**
	 * Rebuilds only while listaAuxiliar is null, so callers must null it first. Keeps every
	 * non-VoIP module and every VoIP module whose name does not start with "VOIP_EXT".
	 */
	public void loadListExternoSinExtensionesVOIP(){
		if (this.listaAuxiliar == null){
			this.listaAuxiliar = new ListaRegDB<RegModuloExterno>();
			for (RegModuloExterno r : this.registros){
				if (r.getTipo().startsWith("VOIP")){
					if (! r.getNombre().startsWith("VOIP_EXT")) 
						this.listaAuxiliar.getListado().add( r );
				} else {
					this.listaAuxiliar.getListado().add( r );
				}			
			}
		}
	}

	@Override
	public void cambioListadoBase() {
		// si cambia la lista origen hay que volver a construir la lista auxiliar
		if (this.trunk_voip){
			this.listaAuxiliar = null;
			this.loadListExternoSinExtensionesVOIP();
		}
	}

	@Override
	public int getRowCount() {
		// The row count comes from the filtered list, not from registros.
		return this.listaAuxiliar.getTamanio();
	}
	
	@Override
	public RegModuloExterno getRegistro(int pos) {
		return this.listaAuxiliar.getElemento(pos);
	}

	
	@Override
	public void modificarRegistro(int pos, RegModuloExterno elementos) throws CadenaRepetidaException, CadenaVaciaException, DescontrolExcepcion {
		if (this.trunk_voip){
			RegModuloExterno reg = this.getRegistro(pos);
			// pos indexes the filtered list, so it is mapped to the record's position in registros
			// before updating. The filter is then rebuilt because the edit may change whether the
			// record passes.
			int posReal = this.registros.getPosicion(reg);
			super.modificarRegistro(posReal, elementos);
			this.listaAuxiliar = null;
			this.loadListExternoSinExtensionesVOIP();
		} else {
			super.modificarRegistro(pos, elementos);
		}
	}
	
	
	
	
	@Override
	public void AjustarTableColumn(TableColumn column, int ncol) {
		if (this.trunk_voip){
			column.setPreferredWidth(colwExt[ncol]);
		}else{
			column.setPreferredWidth(colw[ncol]);
		}
		// The renderer is built without the VoIP flag, so row colour depends on column 1 only.
		column.setCellRenderer(new RenderTablaResumenModulos());
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == 0)
			return Integer.class;
		return String.class;
	};

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		RegModuloExterno aux = this.listaAuxiliar.getElemento(rowIndex);
		
		switch (columnIndex){
		case 0:
			return (rowIndex+1);
		case 1:
			// getEstadoModulo() must not be null here; there is no null check.
			return aux.getTipo() + " " + aux.getEstadoModulo().getCadenaEstado();
		case 2:
			String name = aux.getNombre();
			// si lo que queremos visualiza es la lista de TrunkExterno - VoIP
			// le quitamos el prefijo "VOIP_TRUNK" para que se quede solo el 'trunk<NUM>' 
			if (this.trunk_voip && aux.getTipo().startsWith("VOIP") && name.startsWith("VOIP_TRUNK"))
				name = name.substring("VOIP_TRUNK".length());
			return name;
		case 3:
			// In the four-column layout there is no Trunk column. The case falls through to case
			// 4, so column 3 shows Habilitado.
			if (this.trunk_voip){
				// la columna Trunk consiste en 
				//     -sacar a que trunk VoIP esta asignado
				String trunk = "";
				if (aux.getTipo().startsWith("VOIP")){ // comprobamos en que Trunks estas asignados este
					trunk = OpenModulo.getTrunkNameFromVoip( aux.getNombre() );
				}else{
					trunk = this.getTrunksMod(aux.getKey());
				}
				return trunk;
			}
		case 4:
			return aux.getHabilitado();
		}
		
		return Object.class;
	}

	/**
	 * Ids of zero or less give an empty string. Otherwise lists every TRUNK_MOD group containing
	 * the id with the prefix removed, e.g. TRUNK_MOD1 and TRUNK_MOD4 give "1, 4".
	 */
	private String getTrunksMod(int id){
		String trk = "";
		
		if (id>0){
			// obtenemos los trunk donde esta asignado este modulo
			for (RegGrupoRedExterna r : OpenModulo.getListGrupoEXT()){
				if (r.getNombre().startsWith("TRUNK_MOD")){
					// buscamos el modulo asociados al grupo trunk
					for (int i=0; i < r.ID_Modulos_Red_Externa.size(); ++i){
						if (r.ID_Modulos_Red_Externa.get(i) == id){
							// es el modulo buscado, pedimos el nombre del grupo 
							if ( ! trk.isEmpty()) trk+= ", ";
							trk += r.getNombre().substring("TRUNK_MOD".length()); //quitamos el nombre base
							// Stops at the first match so a group is listed once even if the id
							// repeats.
							break;
						}
					}
				}
			}
			
		}
		return trk;
	}
}
