/*
 * Short code strings grouped by prefix: C- for commands, A- for what the block comment labels
 * authorizations, K- and M- for what it labels fields, and R- for a group of four. Like all
 * interface fields, they are implicitly public, static and final.
 */
package Multiway.config;

public interface TIn {
	public String CRMA	= "C-RMA"; 
	public String CCAT	= "C-CAT"; 
	public String CCATIN= "C-CATIN"; 
	public String CEXIT	= "C-EXIT";
	
	/**
	 * Several commands come in pairs that differ only in a final 1 or P, such as C-TD1 and C-TDP.
	 */
	public String CTD1	= "C-TD1"; 
	public String CTDP	= "C-TDP"; 
	public String CRB1	= "C-RB1"; 
	public String CRBP	= "C-RBP"; 
	
	public String CRA1	= "C-RA1";
	public String CRAP	= "C-RAP";
	public String CSELC1= "C-SELC1";
	public String CSELCP= "C-SELCP";
	
	public String CDMOD	= "C-DMOD"; 
	public String CDNUM	= "C-DNUM"; 
	public String CDCEL	= "C-DCEL"; 
	public String CDSUC	= "C-DSUC"; 
	public String CGVM	= "C-GVM";
	public String CLVM	= "C-LVM";
	public String CLVP	= "C-LVP";
	public String CMME	= "C-MME";
	public String CMMP	= "C-MMP";
	public String CGMEN	= "C-GMENU";
	public String CAMENU= "C-AMENU";
	public String COIP =  "C-OIP";	
	public String CREINSC="C-REINSC";
	public String CHANG="C-HANG"; 
	public String CDPBXS="C-DPBXS";
	public String CDPBX	="C-DPBX";
	public String CTPBXS="C-TPBXS";
	public String CTPBX	="C-TPBX";
	public String CDCMX	="C-DCMX";
	public String CMGW	="C-MGW";
	public String CAME  ="C-AME";
	
     /*********************************************************************************************/
     
	public String TIMEOUT="{ time out }";
	/**
	 * These two values match TEx, so a string taken from either interface compares equal with
	 * equals.
	 */
	public String FAX    ="{ Fax }";
	
	/*****AUTORIZACIONES *********/
	public String ARUT = "A-RUT";
	public String ABCID = "A-BCID"; //Bloqueo Caller ID
	public String AGRA = "A-GRA";
	public String AGYM = "A-GYM";
	public String AMAIL = "A-MAIL";
	public String ANOG = "A-NOG";
     
	/*****CAMPOS *********/
	public String KSI	= "K-SI"; 
	public String KNO	= "K-NO"; 
	public String KIN	= "K-IN"; 
	public String KREIN	= "K-REIN"; 
	public String KCDTMF	= "K-CDTMF";
	/**
	 * The constant is named for FSK but holds K-CV23.
	 */
	public String KCFSK	= "K-CV23";
	public String MCID	= "M-CID"; 
	public String MKEY	= "M-KEY"; 
	public String MVO	= "M-VO"; 
	
	/*********************************/
	public String RMAN	= "R-MAN"; 
	/**
	 * The R- codes form a group of four, like the four REC texts in TEx.
	 */
	public String R1Q	= "R-1Q"; 
	public String R1M	= "R-1M"; 
	public String R2M	= "R-2M"; 
	

	/*********************************/
	public String CREP	= "C-REP"; 
	public String CAMAN	= "C-AMAN"; 
	public String CDCAR	= "C-DCAR"; 
	public String CDSCAR	= "C-DSCAR"; 
	public String CALIAS	= "C-ALIAS"; 
	
}
