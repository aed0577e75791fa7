package Multiway.paneles.conexion;

import Multiway.datos.RegistroDB;

/** Simple registro con campo Tipo y Dato*/
class RegEstadoDeLaRed extends RegistroDB
{
  /**
   * Public fields are set only by the constructor and stored exactly as given.
   */
  public String Tipo;
  public String Dato;
  public RegEstadoDeLaRed ( String tipo , String dato )
  {
    Tipo = tipo;
    Dato = dato;
  }
}
