/*
 * Links a category id to a message name, starting with an invalid key, category 0 and a null
 * message.
 */
package Multiway.datos;

public class RegLocucionAyudaMenu extends RegistroDB {

	private int Id_Categoria = 0;
	private String mensaje = null;

	public RegLocucionAyudaMenu() {
		setKey(ID_INVALIDO);
		setId_Categoria(0);
	}

	public void setId_Categoria(int id_Categoria) {
		Id_Categoria = id_Categoria;
	}

	public int getId_Categoria() {
		return Id_Categoria;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public String getMensaje() {
		return mensaje;
	}

	//Verifica si una locución es utilizada en este registro
	public boolean usaLocucion(String locucion) {
		// mensaje starts null, so setMensaje must run before this call or it throws
		// NullPointerException.
		if (mensaje.equals(locucion)) {
			return true;
		}
		return false;

	}

	public String getObligatorio() {
		return null;
	}
}
