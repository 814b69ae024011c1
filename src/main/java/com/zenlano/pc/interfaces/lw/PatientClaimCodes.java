/*
 * Holds one claim-code row: ROWID, codeid, csvid, duration, mdid1, a start time, a visit-status
 * flag, an NPWT-only flag and a claim-code type. Each setter assigns and then calls updateLWState.
 * The constructors do not call it, and the empty constructor leaves every field null.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;

public class PatientClaimCodes extends LWBase {
	private Integer _ROWID; 
	private Integer _codeid; 
	private Integer _csvid; 
	private Integer _duration; 
	private Integer _mdid1;
	private HDateTime _start;
	private Character _visitStatus;
	private Character _isNPWTOnlyVisit;
	private Integer _claimCodeType;

	public PatientClaimCodes() { }

	/**
	 * The parameter order differs from the accessor order: isNPWTOnlyVisit comes before
	 * claimCodeType here, so callers must follow this signature, not the getter layout.
	 */
	public PatientClaimCodes(Integer cROWID, Integer ccodeid, Integer ccsvid, Integer cduration, 
			Integer cmdid1, HDateTime cstart, Character cvisitStatus, Character isNPWTOnlyVisit, 
			Integer claimCodeType) {
		_ROWID       = cROWID;
		_codeid      = ccodeid;
		_csvid       = ccsvid;
		_duration    = cduration;
		_mdid1       = cmdid1;
		_start       = cstart;
		_visitStatus = cvisitStatus;
		_isNPWTOnlyVisit = isNPWTOnlyVisit;
		_claimCodeType = claimCodeType; 
	}

	public Integer getROWID() { return _ROWID; }
	public void setROWID(Integer newvalue) { _ROWID = newvalue; updateLWState(); }

	public Integer getcodeid() { return _codeid; }
	public void setcodeid(Integer newvalue) { _codeid = newvalue; updateLWState(); }

	public Integer getcsvid() { return _csvid; }
	public void setcsvid(Integer newvalue) { _csvid = newvalue; updateLWState(); }

	public Integer getduration() { return _duration; }
	public void setduration(Integer newvalue) { _duration = newvalue; updateLWState(); }

	public Integer getmdid1() { return _mdid1; }
	public void setmdid1(Integer newvalue) { _mdid1 = newvalue; updateLWState(); }

	public HDateTime getstart() { return _start; }
	public void setstart(HDateTime newvalue) { _start = newvalue; updateLWState(); }

	public Character getvisitStatus() { return _visitStatus; }
	public void setvisitStatus(Character newvalue) { _visitStatus = newvalue; updateLWState(); }

	public Integer getClaimCodeType() { return _claimCodeType; }
	public void setClaimCodeType(Integer newvalue) { _claimCodeType = newvalue; updateLWState(); }
	
	public Character getIsNPWTOnlyVisit() { return _isNPWTOnlyVisit; }
	public void setIsNPWTOnlyVisit(Character newvalue) { _isNPWTOnlyVisit = newvalue; updateLWState(); }
	/**
	 * Converts the stored Character flag through Utilities.toBoolean. Which values count as true,
	 * and what a null flag yields, is decided by that helper, not here.
	 */
	public boolean isNPWTOnlyVisit()  { return Utilities.toBoolean(getIsNPWTOnlyVisit()); }
}
