/*
 * One row of a simulation result, filled by one or more setCampos calls with tagged text lines;
 * discado, Audio and Accion are package-private so the result table models in this package can
 * read them.
 */
package Multiway.Simulador;

import Multiway.datos.RegistroDB;

public class RegSimResultadoSimulacion extends RegistroDB
{
	String discado="";
	String Audio="";
	String Accion="";

    public String Estado="";

    public boolean AccionError=false;

    public boolean AccionInfo=false;

    private boolean pbxEnFXS;

    public RegSimResultadoSimulacion(boolean pbxEnFXS)
    {
        this.pbxEnFXS=pbxEnFXS;
    }

	public void setCampos(String cadena,String primero)
 	{
		// Lines of two characters or fewer are ignored; otherwise the payload starts at index 2,
		// and a primero that matches no branch leaves every field unchanged.
		if (cadena.length()>2)
		{
			if (primero.equals("D"))
			{
				discado=cadena.substring(2);

                // Without a PBX on the FXS, the six-character prefix is swapped, so "La PBX llama"
                // becomes "El FXS llama".
                if (!pbxEnFXS)
                    if (discado.startsWith("La PBX"))
                        discado="El FXS"+discado.substring(6);

            }
			else if (primero.equals("d"))
				discado+=cadena.substring(2);
			else if (primero.equals("A"))
			{
				Audio=cadena.substring(2);
			}
			else if (primero.equals("R"))
			{
                AccionError=false;
                AccionInfo=false;
                // A ';' at index 2 marks an info line whose text starts at index 3; both flags are
                // reset first so a row never carries both.
                if (cadena.charAt(2)==';')
				{	Accion=cadena.substring(3);
					AccionInfo=true;
				}
				else
				{
					Accion=cadena.substring(2);

                    if (!pbxEnFXS)
                        if (Accion.startsWith("Ingreso a PBX"))
                        {
                            // Example: "Ingreso a PBX por FXS 2" becomes "Sonar en FXS 2"; with no
                            // "FXS" in the text it becomes plain "Sonar en FXS".
                            int p=Accion.indexOf("FXS");
                            if (p<0)
                                Accion="Sonar en FXS";
                            else
                                Accion="Sonar en "+Accion.substring(p);
                        }

                }
			}
			else if (primero.equals("E"))
			{	Accion=cadena.substring(2);
                AccionError=true;
                AccionInfo=false;
			}
			else if (primero.equals("Z"))
			{	Estado=cadena.substring(2);
			}
		}
 	}

}
