/*
 * Holds an FXO line module record: what it is connected to (Habilitado), the caller-id mode, pulse
 * dialing, line voltage check, reversal, flash emulation and a Zcancel number. The constructors
 * set defaults. The type constructor also sets the type, which looks up the caller-id flag from
 * the matching entry in the shared module status list, and a not-configured state. getLectura
 * loads the fields from a positional string vector, with defaults for the optional trailing ones.
 * Adding and deleting the record keep its key in the two catch-all external groups. controlar
 * refuses a line connection while users, incoming routes or incoming menu commands use this module
 * as a PBX extension.
 */
package Multiway.datos;

import Multiway.Cons;
import Multiway.config.Conversor;
import Multiway.excepciones.DeformeException;
import Multiway.excepciones.DescontrolExcepcion;
import Multiway.paneles.resumen.EstadoInstaladoPeroNOConfigurado;

import java.util.Vector;

public class RegModuloFXO extends RegModuloExterno {
	
	public String Habilitado;
	private String CIDFXO;
	private boolean isCIDD;
	private boolean isXPulsos;
	private boolean isCheckVlinea;
	private boolean isReversion;
	private boolean isEmulaFLASHvoip;
        private int Zcancel;
	
	/**
	 * Defaults: connection "SI", which isTipoConecLINEA treats as a line, and Zcancel 2.
	 */
	public RegModuloFXO() {
	       isCIDD = false;
	       isXPulsos = false;
	       isCheckVlinea =true;
	       isReversion = false;
               isEmulaFLASHvoip = false;
               Zcancel = 2;
		
		setHabilitado("SI");
		setNombre("");
		setCIDFXO("CID FSK");
		setID_Plan_Contratado(0);
	}
        
        
	public RegModuloFXO(String tipo) {
		// The defaults from this() come first, so setTipo and the state set here are applied on
		// top of them.
		this();
		setTipo(tipo);
		setEstadoModulo(new EstadoInstaladoPeroNOConfigurado());
	}
	
	@Override
	public String getPrefijo() {
		return "FXO";
	}
	
	
	@Override
	public String getHabilitado() {
		return Habilitado;
	}
	
	@Override
	public void setHabilitado(String habil){
		Habilitado = habil;
	}
	
	public String getCIDFXO() {
		return CIDFXO;
	}
	
	public void setCIDFXO(String leerCID) {
		CIDFXO = leerCID;
	}
	
	@Override
	public void postAgregar(){
		for (RegGrupoRedExterna grup:Cons.d.listaDbGrupoExterno.getListado()){
			if (grup.getNombre().equals("Cualquier Modulo Externo") ||
				grup.getNombre().equals("Cualquier Modulo FXO"))
				grup.ID_Modulos_Red_Externa.add(getKey());
		}
	}
	
	@Override
	public void preBorrar(){
		for (RegGrupoRedExterna grup:Cons.d.listaDbGrupoExterno.getListado()){
			if (grup.getNombre().equals("Cualquier Modulo Externo") ||
				grup.getNombre().equals("Cualquier Modulo FXO")){
				try{
					// Integer.valueOf removes the key as a value rather than as an index; any
					// exception is ignored.
					grup.ID_Modulos_Red_Externa.remove(Integer.valueOf(getKey()));
				}catch(Exception ex){}
			}
		}
	}

	@Override
	public void controlar(int pos) throws DescontrolExcepcion {
	        // The name check runs first, with 1 as its second argument, before the connection
	        // checks.
	        Cons.verificar_nombre_modgrp(getNombre(), 1);//nombre modulo o grupo
		if(Habilitado.isEmpty())
			throw new DescontrolExcepcion("Debe indicar a que está conectado el módulo FXO");
		// The conflict checks run only for a line connection ("SI" or "Entrante") and a positive
		// key.
		if(isTipoConecLINEA()){
			int id = getKey();
			if(id > 0){
				for(RegUsuario usuario: Cons.d.listaDbUsuarios){
					if(usuario.moduloControlPbx == id)
						throw new DescontrolExcepcion("El módulo FXO no puede conectar "+
							"con línea fija. Ver usuario: "+usuario.getNombre());
				}
				for(RegEnrutEntrante enrut: Cons.d.listaDbEnrutEntra){
					// An incoming route conflicts when its option is IDTOMARINT or IDCTRLINT and
					// its output module is this one.
					if(((enrut.Opcion == RegEnrutEntrante.IDTOMARINT) ||
						(enrut.Opcion == RegEnrutEntrante.IDCTRLINT))
						&& (enrut.ID_modulo_salida == id))
							throw new DescontrolExcepcion("El módulo FXO no puede conectar "+
							"con línea fija. Ver enrutamiento entrante: "+enrut.getNombre());
				}
                                for(RegMenuEntrante menuEntrante: Cons.d.listaDbMenuEntra){
                                    for(RegComandoMenuEntrante cmd: menuEntrante.comandosDelMenu){
                                        // A menu command conflicts when its value is this key and
                                        // its action takes a PBX extension through FXO, with or
                                        // without queueing. The message names the menu and the
                                        // command's dial string.
                                        if(cmd.ID_Valor == id && (
                                            "Tomar interno PBX (FXO) con encolamiento".equals(cmd.Accion) ||
                                            "Tomar interno PBX (FXO) sin encolamiento".equals(cmd.Accion)
                                            ) )
                                            throw new DescontrolExcepcion("El módulo FXO no puede conectar "
                                            +"con línea fija. Ver menú entrante: "
                                            + menuEntrante.getNombre() + " [" + cmd.Discado + "]");
                                    }
                                }
			}
		}
	}
	
	@Override
	public void getLectura(Vector <String> vector) throws DeformeException{
		try{
			// Positions: 0 key, 1 name, 2 plan id, 3 connection, 4 caller-id mode, 5 pulses, 6
			// line check, 7 reversal, 8 Zcancel, 9 flash emulation. Without item 8, Zcancel is 0
			// for "Interno de PBX" and 2 otherwise, using the connection already read from item 3.
			// Any failure becomes a DeformeException about the item count.
			setKey(getIDCadena(vector, 0));
			setNombre(getStringCadena(vector, 1));
			setID_Plan_Contratado(getIDCadena(vector, 2));
			setHabilitado(Conversor.aExterno(getStringCadena(vector, 3)));
			setCIDFXO(Conversor.aExterno(getStringCadena(vector, 4)));
			setXPulsos(getBoolCadena(vector, 5));
			setCheckVLinea(getBoolCadena(vector, 6));
			setReversion(getBoolCadena(vector, 7));
			
                        //Campos opcionales: si no vienen se usan valores por defecto
                        if(vector.size()>8) setZcancel(getIntCadena(vector, 8));
                        else if(Habilitado.equals("Interno de PBX")) setZcancel(0);
                        else setZcancel(2);
                        
                        // Without item 9, flash emulation is off.
                        if(vector.size()>9) setEmulaFLASHvoip(getBoolCadena(vector, 9));
                        else setEmulaFLASHvoip(false);

                }catch(Exception ex){
		    throw new DeformeException("Problemas con la configuración FXO: la cantidad " +
					"de items no coincide");
		}
	}

	public void setCIDD(boolean isCIDD) {
		this.isCIDD = isCIDD;
	}
	
	/**
	 * Returns the cid flag of the status entry with the same type text, or false when none
	 * matches. This lookup is separate from the isCIDD field that setCIDD sets.
	 */
	private boolean getisCIDD() {
            for(RegEstadoModulosEquipo est: Cons.d.modulosExternos.estadoExternos)
                if(getTipo().equals(est.getTipo()))
                    return est.isCid();
            return false;
	}

	public boolean isCIDD() {
		return isCIDD;
	}

	public void setXPulsos(boolean isXPulsos) {
		this.isXPulsos = isXPulsos;
	}

	
	public void setCheckVLinea(boolean isCheckVLin) {
		this.isCheckVlinea = isCheckVLin;
	}


	public void setReversion(boolean isReversion) {
		this.isReversion = isReversion;
	}
        public void setEmulaFLASHvoip(boolean emulaFLASHvoip) {
            isEmulaFLASHvoip = emulaFLASHvoip;
        }


	public boolean isXPulsos() {
		return isXPulsos;
	}


	public boolean isCheckVLinea() {
		return isCheckVlinea;
	}


	public boolean isReversion() {
		return isReversion;
	}
        public boolean isEmulaFLASHvoip() {
            return isEmulaFLASHvoip;
        }


	@Override
	public void setTipo(String tipo) {
		super.setTipo(tipo);
		// The caller-id flag is looked up again each time the type changes.
		setCid(getisCIDD());
	}
	
	public boolean isTipoConecLINEA(){
                // "SI" and "Entrante" count as line connections; "Interno de PBX" is a PBX
                // extension instead.
                if(getHabilitado().equals("SI") || getHabilitado().equals("Entrante"))
                    return true;
                
		return false;
	}	
	@Override
	public boolean isTipoConecIntPBX(){
		if (getHabilitado().equals("Interno de PBX")){
			return true;
		}
		return false;
	}

	@Override
	public boolean usaId(int id) {
		// Only the contracted plan id is compared.
		if(id == getID_Plan_Contratado())
			return true;
		return false;
	}
        
        public void setZcancel(int zcancel) {
            Zcancel = zcancel;
        }
        public int getZcancel() {
            return Zcancel;
        }

}
