package Multiway.config;

/**
 * Datos del servidor de correo saliente (registro <ISMTP:). Los campos van en el orden en que
 * Parser los lee y los escribe: servidor, cuenta, contraseña, autenticación, puerto y SSL.
 * Los getters nunca devuelven null, porque Parser.tag_item usa el largo del texto.
 */
public class ConfigSMTP {
	private String nombreDelServidor="";
	private String nombreCuenta="";
	private String contrasenia="";
	private boolean requiereAute=false;
	private String puerto="";
	private boolean requiereSSL=false;

	public ConfigSMTP() {
	}

	private static String noNulo(String valor) {
		if (valor==null) return "";
		return valor;
	}

	public String getNombreDelServidor() {
		return nombreDelServidor;
	}
	public void setNombreDelServidor(String nombreDelServidor) {
		this.nombreDelServidor = noNulo(nombreDelServidor);
	}
	public String getNombreCuenta() {
		return nombreCuenta;
	}
	public void setNombreCuenta(String nombreCuenta) {
		this.nombreCuenta = noNulo(nombreCuenta);
	}
	public String getContrasenia() {
		return contrasenia;
	}
	public void setContrasenia(String contrasenia) {
		this.contrasenia = noNulo(contrasenia);
	}
	public boolean isRequiereAute() {
		return requiereAute;
	}
	public void setRequiereAute(boolean requiereAute) {
		this.requiereAute = requiereAute;
	}
	public String getPuerto() {
		return puerto;
	}
	public void setPuerto(String puerto) {
		this.puerto = noNulo(puerto);
	}
	public boolean isRequiereSSL() {
		return requiereSSL;
	}
	public void setRequiereSSL(boolean requiereSSL) {
		this.requiereSSL = requiereSSL;
	}
}
