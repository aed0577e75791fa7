package Multiway.datos;

import Multiway.Revision;

/**
 * Device data. The software version is rendered as an HTML table for display.
 */
public class RegDatosEquipo extends RegistroDB{
	private String nroSerie 	 = "";
	private String MAC 			 = "";
	private String paginaWEB 	 = "";
	private String poleo 	 = "";
	private int tiempoAviso = 0;
	private int tiempoContacto = 0;
	private int lineasContacto = 0;
	private int abonoPendiente = 0;
	private String versionSoft = "";
	private String carpeta = "";
	private String dirFtp = "";
	private String usuario = "";
	private String pass = "";
	
	public void setNro_Serie(String nro_Serie){
		this.nroSerie = nro_Serie;
	}
	public String getNro_Serie(){
		return this.nroSerie	;
	}
	
	//MAC
	public void setMAC(String mAC){
		this.MAC = mAC;
	}
	public String getMAC(){
		return this.MAC;
	}
	//Pagina Web
	public void setPagina_WEB(String pagina_WEB){
		this.paginaWEB = pagina_WEB;
	}
	public String getPagina_WEB(){
		return paginaWEB;
	}
	//Poleo
	public void setPoleo(String poleo){
		this.poleo = poleo;
	}
	public String getPoleo(){
		return poleo;
	}
	//Version del Soft
	public void setVersionSoft(String versionSoft){
		this.versionSoft = versionSoft;
	}
	/**
	 * Builds the version table: a fixed header row, then the version pairs laid out three per row.
	 */
	public String getVersionSoft(){
		String r;
		// Null yields "-" instead of a table.
		if (versionSoft == null) return "-";
		// Primero controlar que no termine con ";"
		r = versionSoft;
		// Without this, a trailing ";" would open an empty last row.
		if (r.endsWith(";"))
			r = r.substring(0, r.length() - 1);
		// Reemplazar "=" por "</td><td>". Ahora r tiene varias filas <td>a:</td><td>b</td>
		r = r.replaceAll("=", "</td><td>");
		// Reemplazar ";" por "</td></tr><tr><td>"
		r = r.replaceAll(";", "</td></tr><tr><td>");
		// Acentuar "cion"
		r = r.replaceAll("cion", "ci\u00f3n");
		// Ahora tiene de a tres pares <td></td>, pero lo paso a seis, coloco
		// un separador que no ocupa lugar
		int p=0;
		// Each pass turns two row breaks into "|" separator cells, so pairs go three per row.
		// "a=1;b=2;c=3;d=4" gives the row a,1,|,b,2,|,c,3 and then d,4.
		while (true){
			// Agregar otro <tr><td> para mostrar de a seis por fila
			for (int N=2;N>0;N--){
				p = r.indexOf("</tr><tr><td>", p);
				if (p < 0) break;
				// 13 is the length of "</tr><tr><td>", the text being replaced.
				r = r.substring(0, p) + "<td>|</td><td>" + r.substring(p+13);
			}
			if (p < 0) break;
			//Avanzar a la proxima posicion en un salto de filas
			p = r.indexOf("<tr>", p );
			if (p < 0) break;
			// Skips past "<tr>" so the break that starts the next row is kept.
			p += 4;
		}
		// Rodear "<table><tr><td>....</td></tr></table>"
		return "<html>" + "<table>" + "<tr><td><b>Configurador</b></td><td><b>1.2."+Revision.REVISION+"</b></td><td colspan=6>("+Revision.REVIS_FECHA+")</td></tr>" + "<tr><td>" + r + "</td></tr>" + "</table>" + "</html>";
	}
	@Override
	public String getObligatorio() {
		return null;
	}
	public void setCarpeta(String carpeta) {
		this.carpeta = carpeta;
	}
	public String getCarpeta() {
		return carpeta;
	}
	public void setDirFtp(String dirFtp) {
		this.dirFtp = dirFtp;
	}
	public String getDirFtp() {
		return dirFtp;
	}
	public void setAbonoPendiente(int abonoPendiente) {
		this.abonoPendiente = abonoPendiente;
	}
	public int getAbonoPendiente() {
		return abonoPendiente;
	}
	public void setLineasContacto(int lineasContacto) {
		this.lineasContacto = lineasContacto;
	}
	public int getLineasContacto() {
		return lineasContacto;
	}
	public void setTiempoContacto(int tiempoContacto) {
		this.tiempoContacto = tiempoContacto;
	}
	public int getTiempoContacto() {
		return tiempoContacto;
	}
	public void setTiempoAviso(int tiempoAviso) {
		this.tiempoAviso = tiempoAviso;
	}
	public int getTiempoAviso() {
		return tiempoAviso;
	}
	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
	public String getUsuario() {
		return usuario;
	}
	public void setPass(String pass) {
		this.pass = pass;
	}
	public String getPass() {
		return pass;
	}
	
}
