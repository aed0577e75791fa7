package Multiway.datos;

public class RegTimbre extends RegistroDB {
	/**
	 * - #1 Externa (1s)-->
	 * - #2 Interna (2*0.3s)
	 * - #3 Externa larga (2s) -->
	 * - #4 Interna larga (2*0.8s)
	 * - #5 Triple Mix (0.4s + 0.3s + 0.8s)
	 * - #6 Triple (0.3s + 1s + 0.3s) -->
	 * - #7 Triple corta (3*0.2s)
	 * - #8 Triple larga (3*0.4s)
	 * - #9 Triple y externa (3*0.2s + 1s)
	 * - #10 Muy corta (0.25s)
	 */
	public static final String TIMBRE_1  = "#1 - Externa (1s)";
	public static final String TIMBRE_2  = "#2 - Interna (2 * 0,3s)";
	public static final String TIMBRE_3  = "#3 - Externa larga (2s)";
	public static final String TIMBRE_4  = "#4 - Interna larga (2 * 0,8s)";
	public static final String TIMBRE_5  = "#5 - Triple mix (0,4s + 0,3s + 0,8s)";

	public static final String TIMBRE_6  = "#6 - Triple (0,3s + 1s + 0,3s)";
	public static final String TIMBRE_7  = "#7 - Triple corta (3 * 0,2s)";
	public static final String TIMBRE_8  = "#8 - Triple larga (3 * 0,4s)";
	public static final String TIMBRE_9  = "#9 - Triple y externa (3 * 0,2 + 1s)";
	public static final String TIMBRE_10 = "#10 - Muy corta (0,25s)";
	
	/**
	 * Bounds are 0-based indexes into timbres. MAX_TIMBRE 9 matches its ten entries.
	 */
	public static final int MIN_TIMBRE = 0;
	public static final int MAX_TIMBRE = 9;
	public static final int DEF_TIMBRE = 0;
	
	/**
	 * The stored index selects the entry, so reordering changes which ring existing records use.
	 */
	public static final String[] timbres = {
			TIMBRE_1,
			TIMBRE_2,
			TIMBRE_3,
			TIMBRE_4,
			TIMBRE_5,
			TIMBRE_6,
			TIMBRE_7,
			TIMBRE_8,
			TIMBRE_9,
			TIMBRE_10
	};

	private String from = ""; //[from (nombre)], [from (#clid)] Campo from en INVITE
	private String alertInfo = "";
	/**
	 * 0-based index, so 0 is TIMBRE_1.
	 */
	private int nTimbre = 0;

	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getAlertInfo() {
		return alertInfo;
	}
	public void setAlertInfo(String alertInfo) {
		this.alertInfo = alertInfo;
	}
	
	public int getnTimbre() {
		return nTimbre;
	}
	public void setnTimbre(int nTimbre) {
		// Out-of-range values fall back to 0 instead of failing, which keeps getCadenciaTimbre
		// inside the array.
		if((nTimbre < MIN_TIMBRE) || (nTimbre > MAX_TIMBRE)) nTimbre = DEF_TIMBRE;
		this.nTimbre = nTimbre;
	}
	public String getCadenciaTimbre() {
		// Returns the display label, for example index 1 gives "#2 - Interna (2 * 0,3s)", not a
		// RegRingDet cadence.
		return timbres[nTimbre];
	}
	
	@Override
	public String getObligatorio() {
		return null;
	}
}
