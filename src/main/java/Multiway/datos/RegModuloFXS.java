/*
 * Holds one FXS module's configuration and keeps it consistent with the shared data in Cons.d.
 * createModulo builds a record from an equipment status entry, and getLectura fills it from a
 * positional string vector. controlar checks the name and makes sure no other configured FXS uses
 * the same VoIP link. postAgregar and preBorrar add this record's key to, or remove it from, each
 * internal group named "Cualquier Modulo FXS". usaId reports whether an ID is referenced by any
 * link field.
 */
package Multiway.datos;

import Multiway.Cons;
import Multiway.Global;
import Multiway.config.Conversor;
import Multiway.excepciones.DeformeException;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.resumen.EstadoInstaladoPeroNOConfigurado;

import java.util.Vector;

public class RegModuloFXS extends RegistroDB {

	public static final String prefijoExtensionVoIP = "FXS_EXT";

	public boolean Habilitado;
	public boolean RevertirPolAtendio;
	public boolean RevertirPolCorto;
	public boolean FLASH_retiene;
	public String GenCID;
	public int ID_Categoria_de_Inicio; 
	public String AutoDiscado;
	public int ID_Modulo_de_Red_Externa_transf_1a1;
	public int ID_Modulo_de_Red_Externa_transf_1aN;
	public int ID_Grupo_de_Red_Externa_transf_1aN;
	/**
	 * Link to a VOIP module: 0 means none, a positive value is looked up by getVOIPlinkeado, and
	 * controlar resets negatives to 0. No constructor sets it, so it starts at 0.
	 */
	public int ID_Extension_VOIP;
	/**
	 * Boxed, but the no-arg constructor, which both constructors run, sets it to true, so
	 * getModuloLibre's unboxing has a value.
	 */
	private Boolean ModuloLibre;

	public RegModuloFXS() {
		super();
		setTipo("");
		setNombre("");;//(extensión)
		Habilitado=true;
		setModuloLibre(true);
		RevertirPolAtendio=false;
		RevertirPolCorto=false;
		FLASH_retiene=false;
		GenCID="NO";
		ID_Categoria_de_Inicio=0;
		AutoDiscado="";
		ID_Modulo_de_Red_Externa_transf_1a1=0;
		ID_Modulo_de_Red_Externa_transf_1aN=0;
		ID_Grupo_de_Red_Externa_transf_1aN=0;		
	}

	/**
	 * Used by createModulo; it also marks the module as installed but not configured and takes the
	 * starting category from Global.getIDTipoUsuario instead of 0.
	 */
	private RegModuloFXS(String tipo) {
		this();
		setTipo(tipo);
		setEstadoModulo(new EstadoInstaladoPeroNOConfigurado());
		ID_Categoria_de_Inicio = Global.getIDTipoUsuario(); 
	}

	public boolean isHabilitado() {
		return Habilitado;
	}

	public void setHabilitado(boolean habilitado) {
		Habilitado = habilitado;
	}

	public int getID_Categoria_de_Inicio() {
		return ID_Categoria_de_Inicio;
	}

	public void setID_Categoria_de_Inicio(int iDCategoriaDeInicio) {
		ID_Categoria_de_Inicio = iDCategoriaDeInicio;
	}

	/**
	 * The "directa" accessors map to the 1a1 field and the "basica" accessors below map to the 1aN
	 * fields.
	 */
	public int getID_Modulo_de_Red_Externa_transf_directa() {
		return ID_Modulo_de_Red_Externa_transf_1a1;
	}

	public void setID_Modulo_de_Red_Externa_transf_directa(
			int iDModuloDeRedExternaTransfDirecta) {
		ID_Modulo_de_Red_Externa_transf_1a1 = iDModuloDeRedExternaTransfDirecta;
	}

	public int getID_Modulo_de_Red_Externa_transf_basica() {
		return ID_Modulo_de_Red_Externa_transf_1aN;
	}

	public void setID_Modulo_de_Red_Externa_transf_basica(
			int iDModuloDeRedExternaTransfBasica) {
		ID_Modulo_de_Red_Externa_transf_1aN = iDModuloDeRedExternaTransfBasica;
	}

	public int getID_Grupo_de_Red_Externa_transf_basica() {
		return ID_Grupo_de_Red_Externa_transf_1aN;
	}

	public void setID_Grupo_de_Red_Externa_transf_basica(
			int iDGrupoDeRedExternaTransfBasica) {
		ID_Grupo_de_Red_Externa_transf_1aN = iDGrupoDeRedExternaTransfBasica;
	}
	
	@Override
	public String getPrefijo() {
		return "FXS";
	}

	/**
	 * Returns null unless the status type contains FXS; e.g. type "FXS" gives a new record, "GSM"
	 * gives null.
	 */
	public static RegModuloFXS createModulo(RegEstadoModulosEquipo esta) {
		if (esta.getTipo().contains("FXS"))
			return new RegModuloFXS(esta.getTipo());
		else
			return null;

	}

	@Override
	public void postAgregar() {
		// Appends the current key to each group with exactly this name, without checking whether
		// it is already present.
		for (RegGrupoRedInterna grup : Cons.d.listaDbGrupoInterno.getListado()) {
			if (grup.getNombre().equals("Cualquier Modulo FXS"))
				grup.ID_Modulos_Red_Interna.add(Integer.valueOf(getKey()));
		}

	}

	@Override
	public void preBorrar() {
		for (RegGrupoRedInterna grup : Cons.d.listaDbGrupoInterno.getListado()) {
			if (grup.getNombre().equals("Cualquier Modulo FXS")) {
				// Any exception from the removal is ignored, so deletion goes on even if a group
				// cannot drop the key.
				try {
					grup.ID_Modulos_Red_Interna.remove(Integer.valueOf(getKey()));

				} catch (Exception e) {

				}
			}
		}

	}

	/**
	 * pos is this record's index in the FXS list and is skipped; only the first
	 * getCantidadFXSconfigurados entries are scanned. E.g. with pos 2 and link 5, an entry 0 also
	 * linked to 5 raises the error naming entry 0. A link of 0 skips the scan, so several FXS may
	 * be unlinked.
	 */
	public void controlar(int pos) throws DescontrolExcepcion {
		Cons.verificar_nombre_modgrp(getNombre(),4);
		if (ID_Extension_VOIP>0) {
			//Me aseguro de que este ID VoIP no esté usado por otro FXS
			for (int i=0; i<Cons.d.getCantidadFXSconfigurados(); i++) {
				RegModuloFXS fxs = Cons.d.modulosInternos.modFXS.getListado().get(i);
				if (i!=pos && this.ID_Extension_VOIP == fxs.ID_Extension_VOIP)
					throw new DescontrolExcepcion("El módulo VOIP indicado ya está asignado al FXS: "+fxs.getNombre());
			}
		} else if (ID_Extension_VOIP<0) {
			ID_Extension_VOIP=0;
		}
	}

	/**
	 * Fields 0 to 8 are required, and 9 to 12 fall back to defaults, so a 10-field vector reads
	 * AutoDiscado but leaves the VoIP link at 0 and both flags false. Any exception becomes a
	 * DeformeException.
	 */
	public void getLectura(Vector<String> vector) throws DeformeException {

		try {
			setKey(getIDCadena(vector, 0));
			setNombre(getStringCadena(vector, 1));
			setHabilitado(getBoolCadena(vector, 2));
			GenCID = Conversor.aExterno(getStringCadena(vector, 3));
			setID_Categoria_de_Inicio(getIDCadena(vector, 4));
			ID_Modulo_de_Red_Externa_transf_1a1 = getIDCadena(vector, 5);
			ID_Modulo_de_Red_Externa_transf_1aN = getIDCadena(vector, 6);
			ID_Grupo_de_Red_Externa_transf_1aN = getIDCadena(vector, 7);
			RevertirPolAtendio = getBoolCadena(vector, 8);
			if (vector.size() > 9)
				AutoDiscado = getStringCadena(vector, 9);
			else
				AutoDiscado = "";

			if (vector.size() > 10)
				ID_Extension_VOIP  = getIDCadena(vector, 10);
			else
				ID_Extension_VOIP  = 0;
			if (vector.size() > 11)
				FLASH_retiene = getBoolCadena(vector, 11);
			else
				FLASH_retiene = false;
			if (vector.size() > 12)
				RevertirPolCorto = getBoolCadena(vector, 12);
			else
				RevertirPolCorto = false;
		} catch (Exception e) {
			throw new DeformeException("Problemas con una Configuración al leer módulos internos");
		}
	}

	public void setModuloLibre(boolean moduloLibre) {
		ModuloLibre = moduloLibre;
	}

	public boolean getModuloLibre() {
		return ModuloLibre;
	}

	/**
	 * Unset links hold 0, so usaId(0) returns true on a freshly built record.
	 */
	public boolean usaId(int id) {
		if (id == ID_Categoria_de_Inicio || id == ID_Modulo_de_Red_Externa_transf_1a1 ||
			id == ID_Modulo_de_Red_Externa_transf_1aN || id == ID_Grupo_de_Red_Externa_transf_1aN ||
			id == ID_Extension_VOIP
		)
			return true;
		else 
			return false;
	}

	public RegModuloVOIP getVOIPlinkeado() {
		if (ID_Extension_VOIP > 0) {
			return Cons.d.modulosExternos.modVOIP.getElementoXid(ID_Extension_VOIP);
		} else
			return null;
	}

	/**
	 * Returns the label of the mandatory field, which depends on whether the gateway VoIP view is
	 * active.
	 */
	public String getObligatorio() {
		if (Cons.EsVistaGatewayVoip())
			return "Número de extensión";
		else
			return "Nombre";
	}

	/**
	 * A name "FXS_EXT101" yields "101"; a name without the prefix is returned unchanged.
	 */
	public String getExtensionVoIP() {
		String name = this.getNombre();
		if (name.startsWith(prefijoExtensionVoIP))
			name = name.substring(prefijoExtensionVoIP.length());
		return name;
	}
}
