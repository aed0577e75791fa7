package Multiway.paneles.estado;

import Multiway.datos.RegistroDB;

import java.util.Vector;

/**
 * Status of one installed module, filled either from a row of fields or from pieces parsed out of
 * a multi-line text.
 */
public class RegEstadoInstalacion extends RegistroDB
{
  private int grupo;
  private String slot;
  private String tipo;
  private String instalacion;
  private String estado;

  public RegEstadoInstalacion() {
    setSlot("");
    setTipo("");
    setInstalacion("");
    setEstado("");
  }

  public RegEstadoInstalacion(Vector<String> datos) {
    // Starting from empty strings means a short vector leaves the missing fields as "" rather than
    // null.
    this();
    // Vector.get throws ArrayIndexOutOfBoundsException past the end, and the fields set before
    // that point keep their values.
    try {
      setSlot(datos.get(0));
      setTipo(datos.get(1));
      setInstalacion(datos.get(2));
      setEstado(datos.get(3));
    }
    catch(ArrayIndexOutOfBoundsException e) {}
  }

  public void setGrupo(int grupo) {
    this.grupo = grupo;
  }
  public int getGrupo() {
    return this.grupo;
  }

  public void setSlot(String slot) {
    this.slot = slot;
  }
  public void setTipo(String tipo) {
    this.tipo = tipo;
  }
  public void setInstalacion(String instalacion) {
    this.instalacion = instalacion;
  }
  public void setEstado(String estado) {
    this.estado = estado;
  }

  public String getSlot() {
    return this.slot;
  }
  public String getTipo() {
    return this.tipo;
  }
  public String getInstalacion() {
    return this.instalacion;
  }
  public String getEstado() {
    return this.estado;
  }

  // el siguiente metodo devuelve la cantidad de lineas que hay en la string que se compone de n lineas separadas por "\n"
  public int cantLineas(String c) {
    int cont = 0;
    for(int i = 0; i <c.length(); i++)
      if(c.charAt(i) == '\n') cont ++;
    // The result is one more than the number of '\n': "a\nb" gives 2, "a\n" gives 2 and "" gives
    // 1.
    cont ++;
    return cont;
  }

  // el siguiente metodo devuelve la primera linea de la string, sin el "\n"
  public String readLine(String c1) {
    int aux =c1.indexOf('\n');
    if (aux== -1) return c1.subSequence(0, c1.length()).toString();

    else return c1.subSequence(0, aux).toString();
  }

  // el siguiente metodo devuelve la string sin su primera linea
  public String robaLine(String c) {
    // With no '\n', indexOf returns -1 and the whole string comes back unchanged.
    return c.subSequence(c.indexOf('\n') + 1, c.length()).toString();
  }

  /**
   * Lines count from 0. Past the last line it keeps returning the last one, so lineaAt(5, "a\nb")
   * is "b".
   */
  public String lineaAt(int nLinea, String cadena) {
    String a = new String();
    a = cadena;
    for(int i = 0; i < nLinea; i++) {
      a = robaLine(a); // cada vez que llamo a la funcion lo guardo en una cadena auxiliar
    }

    return readLine(a); //termino devolviendo la linea en la que estoy parado
  }

  /**
   * Returns the run of digit-led lines right after the first line containing "Externos", each
   * ending in '\n'. It returns "" if the heading is missing or the next line is empty or not
   * numeric.
   */
  public String extraerBloque(String cadena) {
    String c = new String();
    String devolver = new String();

    int i = 0;
    //me pongo en la linea donde comienzan los externos
    for(i = 0; i < cantLineas(cadena); i++) {
      c = lineaAt(i, cadena);
      if(c.contains("Externos")) {i++; break;}
    }
    //comienzo recorriendo todas las lineas que pertenecen a los modulos externos
    for(int j= i; j< cantLineas(cadena); j++) {
      c = lineaAt(j, cadena);// traigo la linea i nesima
      if(c.isEmpty()) break;
      char aux = c.charAt(0); // el primer caracter de una linea habitual de un modulo externo es un numero entre 0 al 9
      if(!Character.isDigit(aux)) break; // corto para recorrer los otros
      //mientras aux sea numero voy agregando esas lineas
      if(j == cantLineas(cadena) -1) devolver += c;
      else devolver += (c + '\n');
    }
    return devolver;
  }

  /**
   * Same scan as extraerBloque, for the block under "Internos".
   */
  public String extraerBloqueInt(String cadena) {
    String c = new String();
    String devolver = new String();
    int i = 0;
    for(i = 0; i < cantLineas(cadena); i++) {
      c = lineaAt(i, cadena);
      if(c.contains("Internos")) {i++; break;}
    }
    for(int j= i; j< cantLineas(cadena); j++) {
      c = lineaAt(j, cadena);// traigo la linea i nesima
      if(c.isEmpty()) break;
      char aux = c.charAt(0); // el primer caracter de una linea habitual de un modulo interno es un numero entre 0 al 9
      if(!Character.isDigit(aux)) break; // corto para recorrer los otros
      if(j == cantLineas(cadena) -1) devolver += c;
      else devolver += (c + '\n');
    }
    return devolver;
  }

  public String extraerModelo(String cadena) {
    String extraer = readLine(cadena);
    // The index comes from the first line only. "Modelo:X\nY" gives "X", and with no ':' in the
    // first line the whole first line is returned.
    extraer = extraer.substring(extraer.indexOf(':') + 1, extraer.length());
    return extraer;
  }
}
