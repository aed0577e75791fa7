/*
 * Base record for an external line module, with FXO, GSM and VOIP subtypes chosen by createModulo
 * from the type text of a module status entry. It keeps a free flag, set to true on construction,
 * and the id of a contracted plan. The plan helpers look up plans in the shared plan list by id or
 * by name. Subclasses supply the enabled state and whether the module connects to a PBX extension;
 * both group checks return false here.
 */
package Multiway.datos;

import Multiway.Cons;
import Multiway.comun.ListaRegDB;

public abstract class RegModuloExterno extends RegistroDB {
	
	private static final String TIPOFXO = "FXO";
	private static final String TIPOGSM = "GSM";
	private static final String TIPOVOIP = "VOIP";
	private static final String NINGUNO = "Ninguno";
	
	
	public abstract String getHabilitado();
	public abstract void setHabilitado(String habilitado);
	public abstract boolean isTipoConecIntPBX();
	private boolean ModuloLibre;
	private int idPlanContratado = 0;
	
	public RegModuloExterno() {
		setModuloLibre(true);//Cada vez que lo creo es libre
	}
	

        public int getID_Plan_Contratado() {
            return idPlanContratado;
        }
        public void setID_Plan_Contratado(int iDPlanContratado) {
            idPlanContratado = iDPlanContratado;
        }


        /**
         * The type text is tested with contains in the order FXO, GSM, VOIP, so text holding more
         * than one of these takes the first match. Any other type gives null.
         */
        public static RegModuloExterno createModulo(RegEstadoModulosEquipo esta) {
              if(esta.getTipo().contains(TIPOFXO))
                      return new RegModuloFXO(esta.getTipo());
              if(esta.getTipo().contains(TIPOGSM))
                      return new RegModuloGSM(esta.getTipo());
              if(esta.getTipo().contains(TIPOVOIP))
                      return new RegModuloVOIP(esta.getTipo());
              return null;
        }


        /**
         * Returns the name of the plan with that key, or "Ninguno" when no plan matches.
         */
        public String getPlanContratado(int IdPlan) {
            for ( RegPlan plan:getPlanes().getListado()){
                if (plan.getKey() == IdPlan)
                    return plan.getNombre();
            }
            return NINGUNO;
        }


        /**
         * Renames every plan whose key equals id; nothing changes when none matches.
         */
        public void setPlanContratado(int id, String planCont) {
            for ( RegPlan plan:getPlanes().getListado()){
                if (plan.getKey() == id)
                    plan.setNombre(planCont);
            }
        }

        /**
         * Returns the key of the first plan with exactly this name, or 0 when none matches.
         */
        public int dameElIddelPlan(String planCont) {
            for ( RegPlan plan:getPlanes().getListado()){
                if (plan.getNombre().equals(planCont))
                    return plan.getKey();
            }
            return 0;
        }

        private ListaRegDB<RegPlan> getPlanes() {
            return Cons.d.listaDbPlanes;
        }
        
                
        /**
         * @param moduloLibre the moduloLibre to set
         */
        public void setModuloLibre(boolean moduloLibre) {
                ModuloLibre = moduloLibre;
        }

        /**
         * @return the moduloLibre
         */
        public boolean isModuloLibre() {
                return ModuloLibre;
        }

	public boolean isGrupoConVoip() {
		return false;
	}


	public boolean isGrupoConFxo() {
		return false;
	}
}
