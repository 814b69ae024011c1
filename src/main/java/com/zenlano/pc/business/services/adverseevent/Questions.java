/*
 * Holds the numeric question IDs that the adverse-event checks pass to the answer query and use as
 * switch case labels. Being compile-time constants is what lets them serve as case labels, and it
 * also means their values are copied into the using code at compile time, so a change takes effect
 * only after those callers are recompiled. Two constants with the same value cannot label cases in
 * one switch without a compile error.
 */
package com.zenlano.pc.business.services.adverseevent;

public class Questions
{
    public static final int M0100_qid = 24; 

	public static final int M0280_qid = 298; 

	public static final int M0510_qid = 282;
	public static final int M0640_qid = 211;

	/**
	 * These items have separate current and original IDs, while the IDs used by the event checks
	 * are passed unchanged to both the current and the original answer calls.
	 */
	public static final int M0670_current_qid = 216;
	public static final int M0670_original_qid = 217;
	public static final int M0680_current_qid = 218;
	public static final int M0680_original_qid = 219;
	public static final int M0690_current_qid = 220;
	public static final int M0690_original_qid = 221;
	public static final int M0700_current_qid = 222;
	public static final int M0700_original_qid = 223;
    public static final int M0780_qid = 358;
	public static final int M0826_qid = 1000001;
	public static final int M0906_qid = 328;
    public static final int M1034_qid = 910015; 
    public static final int M1306_qid = 931115;
    /**
     * M1307 has two IDs: the status is read as a single-choice answer and the date through
     * getCurrentDateAnswer.
     */
    public static final int M1307_date_qid = 910035;	
    public static final int M1307_status_qid = 930007;	
	/**
	 * The six M1311 IDs are summed together by the pressure-ulcer count, so adding or removing one
	 * means changing both sum methods and that event's question list.
	 */
	public static final int M1311a1_qid = 931107;
	public static final int M1311b1_qid = 931108;	
	public static final int M1311c1_qid = 931109;
	public static final int M1311d1_qid = 931110;
	public static final int M1311e1_qid = 931111;
	public static final int M1311f1_qid = 931112;
	public static final int M1322_qid = 901599; 
	public static final int M1324_qid = 931114; 
	public static final int M1334_qid = 929337; 
	public static final int M1342_qid = 929341; 
	public static final int M1350_qid = 900329; 
    public static final int M1600_qid = 900282; 
	public static final int M1710_qid = 900028; 
    public static final int M1740_qid = 929032; 
	public static final int M1800_qid = 929210; 
	public static final int M1830_qid = 900216; 
	public static final int M1840_qid = 900218; 
	public static final int M1845_qid = 910083; 
	public static final int M1850_qid = 900220; 
	public static final int M1860_qid = 929222; 
	public static final int M1870_qid = 900224; 
	public static final int M2000_qid = 929094; 
	public static final int M2020_qid = 900357; 
	public static final int M2102a_qid = 922121; 
	public static final int M2102c_qid = 922123; 
	public static final int M2102d_qid = 922124; 
	public static final int M2102f_qid = 922126; 
    public static final int M2310_qid = 931103; 
	public static final int M2420_qid = 900326; 
	public static final int M2440_qid = 900106; 

	public static final int M0450a_qid = 1599; 
	public static final int M0450b_qid = 1600; 
	public static final int M0450c_qid = 1601; 
	public static final int M0450d_qid = 1602; 
}
