/*
 * Holds the simulation settings in static fields, so every caller shares one copy that outlives
 * any single dialog; limpiar puts all ten fields back to the values their declarations give.
 */
package Multiway.Simulador;

public class MantenerValoresSim
{
   public static int sim_queSimula=0;
   public static int sim_idSaliente=0;
   public static int sim_idEntrante=0;

   public static String sim_Cid="";
   public static String sim_Nllamado="";
   public static String sim_Discado="";

   public static boolean sim_Fax=false;
   public static String sim_SipCid="";
   public static String sim_nomEntrante="";
   public static String sim_nomSaliente="";

   public static void limpiar()
   {

       sim_queSimula=0;
       sim_Fax=false;
       sim_idSaliente=0;
       sim_idEntrante=0;
       sim_nomSaliente="";
       sim_nomEntrante="";
       sim_Cid="";
       sim_SipCid="";
       sim_Nllamado="";
       sim_Discado="";

   }
}
