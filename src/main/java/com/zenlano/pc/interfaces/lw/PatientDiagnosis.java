/*
 * Holds one patient diagnosis row behind the IPatientDiagnosis interface: csvid and epiid links,
 * sequence and severity, approval and onset flags, ICD code details, and a hospice
 * terminal-illness relation state. The full constructor turns a raw Character into a
 * DiagnosisRelatedToHospiceTerminalIllnessState and rejects values that do not map to one. The set
 * method takes the state object directly and reloads every field in one call. Single-field setters
 * each assign and then call updateLWState; the constructors do not.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.clientcalendar.pdgm.IPatientDiagnosis;
import com.zenlano.pc.constants.DiagnosisRelatedToHospiceTerminalIllnessState;

import java.security.InvalidParameterException;

public class PatientDiagnosis extends LWBase implements IPatientDiagnosis{

	private Integer mROWID;
	private Integer mCsvid;
	private Integer mDiagID;
	private Integer mEpiid;
	private Integer mIsDiag;
	private Character mNeedsapproval;
	private Character mOnset;
	private Integer mProcessID;
	private Integer mSeq;
	private Integer mSeverity;
	private HDateTime mTimestamp;
	private Character mTranstype;
	private Integer mTreat;
	private Character mVisitStatus;

	/**
	 * The ICD fields mix primitives and boxes. Version, type, primary flag and the two booleans
	 * are primitives, so after the empty constructor they hold 0, the zero char and false rather
	 * than null. Code, description, group id and grouping start as null.
	 */
	private String mIcdCode;
	private int mIcdVersionID;
	private char mIcdType;
	private String mIcdDescription;
	private char mIcdPrimaryFlag;
	private boolean mIcdCodeActive;
	private Integer mIcdDiagnosticGroupID;
	private String mClinicalGrouping;
	private boolean mIcdAtRiskForReHosp;
	/**
	 * Stays null after the empty constructor, because only the other constructor, set and
	 * setRelatedToHospiceTerminalIllness assign it. The getter can therefore return null on such
	 * an object.
	 */
	private DiagnosisRelatedToHospiceTerminalIllnessState mRelatedToHospiceTerminalIllness;

	public PatientDiagnosis() {
	}

	/**
	 * icdType and icdPrimaryFlag arrive as Character but are stored in char fields, so Java
	 * unboxes them. A null for either throws NullPointerException before the hospice check runs.
	 */
	public PatientDiagnosis(Integer cROWID, Integer ccsvid, Integer cDiagID, Integer cepiid, Integer cIsDiag,
			Character cneedsapproval, Character cOnset, Integer cProcessID, Integer cSeq, Integer cSeverity, 
		    HDateTime cTimestamp, Character ctranstype, Integer cTreat, Character cVisitStatus, String icdCode,
		    int icdVersionID, Character icdType, String icdDescription, Character icdPrimaryFlag, boolean isICDCodeActive,
		    Integer icdDiagnosticGroupID, String clinicalGrouping, boolean icdAtRiskForReHosp, 
		    Character isRelatedToHospiceTerminalIllness)
	{
		mROWID  = cROWID;
		mCsvid  = ccsvid;
		mDiagID = cDiagID;
		mEpiid  = cepiid;
		mIsDiag = cIsDiag;
		mNeedsapproval = cneedsapproval;
		mOnset = cOnset;
		mProcessID = cProcessID;
		mSeq       = cSeq;
		mSeverity  = cSeverity;
		mTimestamp  = cTimestamp;
		mTranstype = ctranstype;
		mTreat = cTreat;
		mVisitStatus = cVisitStatus;
		
		mIcdCode = icdCode;
		mIcdVersionID = icdVersionID;
		mIcdType = icdType;
		mIcdDescription = icdDescription;
		mIcdPrimaryFlag = icdPrimaryFlag;
		mIcdCodeActive = isICDCodeActive;
		mIcdDiagnosticGroupID = icdDiagnosticGroupID;
		mClinicalGrouping = clinicalGrouping;
		mIcdAtRiskForReHosp = icdAtRiskForReHosp;
		
		// Assigns and tests in one step: findByDatabaseValue maps the raw flag to a state, and a
		// null result aborts construction with InvalidParameterException, an
		// IllegalArgumentException. The message prints the raw flag, or the word null when the
		// flag itself was null.
		if((mRelatedToHospiceTerminalIllness = DiagnosisRelatedToHospiceTerminalIllnessState.findByDatabaseValue(isRelatedToHospiceTerminalIllness))==null){
			throw new InvalidParameterException(
					"isRelatedToHospiceTerminalIllness has invalid value: "+(isRelatedToHospiceTerminalIllness==null?
							"null":isRelatedToHospiceTerminalIllness.toString()));
		}
	}

	/*
		Sets all the instance variables of the class.
	 */
	@Override
	public void set(Integer cROWID, Integer ccsvid, Integer cDiagID, Integer cepiid, Integer cIsDiag,
			Character cneedsapproval, Character cOnset, Integer cProcessID, Integer cSeq, Integer cSeverity,
			HDateTime cTimestamp, Character ctranstype, Integer cTreat, Character cVisitStatus, String icdCode,
			int icdVersionID, Character icdType, String icdDescription, Character icdPrimaryFlag,
			boolean isICDCodeActive, Integer icdDiagnosticGroupID, String clinicalGrouping, boolean icdAtRiskForReHosp,
			DiagnosisRelatedToHospiceTerminalIllnessState isRelatedToHospiceTerminalIllness) {
		// Fields are assigned directly rather than through their setters, so updateLWState is not
		// called once per field. The hospice state comes last, and its setter throws on null after
		// every other field has already been overwritten, which leaves the object partly updated.
		// On success updateLWState runs twice: once inside that setter and once after it.
		mROWID  = cROWID;
		mCsvid  = ccsvid;
		mDiagID = cDiagID;
		mEpiid  = cepiid;
		mIsDiag = cIsDiag;
		mNeedsapproval = cneedsapproval;
		mOnset = cOnset;
		mProcessID = cProcessID;
		mSeq       = cSeq;
		mSeverity  = cSeverity;
		mTimestamp  = cTimestamp;
		mTranstype = ctranstype;
		mTreat = cTreat;
		mVisitStatus = cVisitStatus;

		mIcdCode = icdCode;
		mIcdVersionID = icdVersionID;
		// icdType and icdPrimaryFlag are unboxed here just as in the constructor. A null for
		// either throws NullPointerException with the earlier fields already replaced.
		mIcdType = icdType;
		mIcdDescription = icdDescription;
		mIcdPrimaryFlag = icdPrimaryFlag;
		mIcdCodeActive = isICDCodeActive;
		mIcdDiagnosticGroupID = icdDiagnosticGroupID;
		mClinicalGrouping = clinicalGrouping;
		mIcdAtRiskForReHosp = icdAtRiskForReHosp;
		setRelatedToHospiceTerminalIllness(isRelatedToHospiceTerminalIllness);
		// Called here for the whole batch.
		updateLWState();
	}
	
	@Override
	public Integer getROWID() { return mROWID; }
	@Override
	public void setROWID(Integer newvalue) { mROWID = newvalue; updateLWState(); }

	@Override
	public Integer getcsvid() { return mCsvid; }
	@Override
	public void setcsvid(Integer newvalue) { mCsvid = newvalue; updateLWState(); }

	@Override
	public Integer getDiagID() { return mDiagID; }
	@Override
	public void setDiagID(Integer newvalue) { mDiagID = newvalue; updateLWState(); }

	@Override
	public Integer getEpiId() { return mEpiid; }
	@Override
	public void setEpiId(Integer newvalue) { mEpiid = newvalue; updateLWState(); }
	
	@Override
	public Integer getIsDiag() { return mIsDiag; }
	@Override
	public void setIsDiag(Integer newvalue) { mIsDiag = newvalue; updateLWState(); }

	@Override
	public Character getNeedsApproval() { return mNeedsapproval; }
	/**
	 * True only for an uppercase 'Y'; null, 'N', 'y' or any other character gives false. The null
	 * check comes first so the unboxing cannot throw.
	 */
	@Override
	public boolean getIsNeedApproval() { return mNeedsapproval != null && 
	                                                 mNeedsapproval.charValue() == 'Y';}
	@Override
	public void setNeedsApproval(Character newvalue) { mNeedsapproval = newvalue; updateLWState(); }

	@Override
	public Character getOnset() { return mOnset; }
	@Override
	public void setOnset(Character newvalue) { mOnset = newvalue; updateLWState(); }

	@Override
	public Integer getProcessID() { return mProcessID; }
	@Override
	public void setProcessID(Integer newvalue) { mProcessID = newvalue; updateLWState(); }

	@Override
	public Integer getSeq() { return mSeq; }
	@Override
	public void setSeq(Integer newvalue) { mSeq = newvalue; updateLWState(); }

	@Override
	public Integer getSeverity() { return mSeverity; }
	@Override
	public void setSeverity(Integer newvalue) { mSeverity = newvalue; updateLWState(); }

	@Override
	public HDateTime getTimestamp() { return mTimestamp; }
	@Override
	public void setTimestamp(HDateTime newvalue) { mTimestamp = newvalue; updateLWState(); }

	@Override
	public Character getTransType() { return mTranstype; }
	@Override
	public void setTransType(Character newvalue) { mTranstype = newvalue; updateLWState(); }

	@Override
	public Integer getTreat() { return mTreat; }
	@Override
	public void setTreat(Integer newvalue) { mTreat = newvalue; updateLWState(); }

	@Override
	public Character getVisitStatus() { return mVisitStatus; }
	@Override
	public void setVisitStatus(Character newvalue) { mVisitStatus = newvalue; updateLWState(); }

	@Override
	public String  getICDCode() { return mIcdCode; }
	@Override
	public void  setICDCode(String icdCode) { mIcdCode = icdCode; updateLWState(); }

	@Override
	public int  getICDVersion() { return mIcdVersionID; }
	@Override
	public void  setICDVersion(int icdVersionID) { mIcdVersionID = icdVersionID; updateLWState(); }

	@Override
	public char  getICDType() { return mIcdType; }
	@Override
	public void  setICDType(char icdType) { mIcdType = icdType; updateLWState(); }

	@Override
	public String  getICDDescription() { return mIcdDescription; }
	@Override
	public void  setICDDescription(String icdDescription) { mIcdDescription = icdDescription; updateLWState(); }

	/**
	 * Returns the char field boxed as a Character, so it is never null. The matching setter
	 * unboxes its argument and throws NullPointerException on null.
	 */
	@Override
	public Character  getICDPrimaryFlag() { return mIcdPrimaryFlag; }
	@Override
	public void  setICDPrimaryFlag(Character icdPrimaryFlag) { mIcdPrimaryFlag = icdPrimaryFlag; updateLWState(); }

	@Override
	public boolean getICDCodeActive() { return mIcdCodeActive; }
	@Override
	public void setICDCodeActive(boolean value) { mIcdCodeActive = value; updateLWState(); }

	@Override
	public Integer getICDDiagnosticGroupID() { return mIcdDiagnosticGroupID; }
	@Override
	public void setICDDiagnosticGroupID(Integer value) { mIcdDiagnosticGroupID = value; updateLWState(); }

	@Override
	public String getClinicalGrouping() { return mClinicalGrouping; }
	@Override
	public void setClinicalGrouping(String value) { mClinicalGrouping = value; updateLWState(); }

	@Override
	public boolean getICDAtRiskForReHosp() { return mIcdAtRiskForReHosp; }
	@Override
	public void setICDAtRiskForReHosp(boolean value) { mIcdAtRiskForReHosp = value; updateLWState(); }
	
	@Override
	public String getICDCodeAndDescription() { 
		// Joins code and description with " - ": code X1 and description Desc give "X1 - Desc". A
		// null part prints as the word null, as in "X1 - null".
		return String.format("%s - %s", getICDCode(), getICDDescription());
	}

	@Override
	public DiagnosisRelatedToHospiceTerminalIllnessState getRelatedToHospiceTerminalIllness() {
		return mRelatedToHospiceTerminalIllness;
	}

	/**
	 * Unlike the constructor, this takes the state object itself, so no raw-flag lookup happens
	 * here. The null check precedes the assignment, so a rejected call keeps the old state and
	 * skips updateLWState.
	 */
	@Override
	public void setRelatedToHospiceTerminalIllness(
			DiagnosisRelatedToHospiceTerminalIllnessState relatedToHospiceTerminalIllness) {
		
		// Keeps the state non-null once set; the change marks the row as changed.
		if(relatedToHospiceTerminalIllness==null){
			throw new InvalidParameterException("relatedToHospiceTerminalIllness cannot be null");
		}
		mRelatedToHospiceTerminalIllness = relatedToHospiceTerminalIllness;
		updateLWState();
	}
	
}
