/*
 * Holds the caller-ID blocking setting: a force flag plus the dial command strings for FXO and GSM
 * lines, each starting from a fixed default and changeable through plain getters and setters.
 */
package Multiway.config;

public class ConfigBloqueoCID {
	private static final String DEFFXO="*31#";
	private static final String DEFGSM="#31#";
	private boolean isForzar=false;
	private String cmdBlockFXO=DEFFXO;
	private String cmdBlockGSM=DEFGSM;
	
	
	public boolean isForzar() {
		return isForzar;
	}
	public void setForzar(boolean isForzar) {
		this.isForzar = isForzar;
	}
	public String getCmdBlockFXO() {
		return cmdBlockFXO;
	}
	public void setCmdBlockFXO(String cmdBlockFXO) {
		this.cmdBlockFXO = cmdBlockFXO;
	}
	public String getCmdBlockGSM() {
		return cmdBlockGSM;
	}
	public void setCmdBlockGSM(String cmdBlockGSM) {
		this.cmdBlockGSM = cmdBlockGSM;
	}
	
	
}
