package Multiway.paneles.locucion;

import java.util.Comparator;

/**
 *
 * FechaAudio representa la fecha y hora con la que se creó el directorio o archivo de audio
 */

public class FechaAudio implements Comparator<FechaAudio>, Comparable<FechaAudio> {

    private Integer dia,mes, hora, minuto;
    Integer anio;
    private Long fechaF = Long.valueOf(0L);
    private String cadenaIni=null;

    /**
     * Reads fixed positions: day 0-1, month 3-4, year 8-9, hour 11-12, minute 14-15. All other
     * characters are ignored. For example, "25/03/2024 14:07" gives fechaF 2403251407. A shorter
     * string throws StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
     */
    public FechaAudio(String fecha) {
        cadenaIni=fecha;
        dia=Integer.parseInt(fecha.substring(0,2));
        mes=Integer.parseInt(fecha.substring(3,5));
        anio=Integer.parseInt(fecha.substring(8,10));
        hora=Integer.parseInt(fecha.substring(11,13));
        minuto=Integer.parseInt(fecha.substring(14,16));
        // se acumula en long: con años de dos dígitos mayores a 21 no entra en un int
        fechaF = fechaF + anio*100000000L;
        fechaF = fechaF + mes*1000000L;
        fechaF = fechaF + dia*10000L;
        fechaF = fechaF + hora*100L;
        fechaF = fechaF + minuto*1L;
    }


    //muestra el String que le fué pasado al constructor
    @Override
    public String toString() {
      if (cadenaIni==null) cadenaIni="";
      return cadenaIni;
    }

    @Override
    public int compare(FechaAudio o1, FechaAudio o2) {
      // Order depends only on fechaF, which keeps just two year digits, so 1999 sorts after 2024.
      if (o1.fechaF > o2.fechaF)
        return 1;
      else if (o1.fechaF < o2.fechaF)
        return -1;
      else
        return 0;
    }

    @Override
    public int compareTo(FechaAudio o) {
      return compare(this,o);
    }


}
