/*
 * Holds one joined row of patient-diagnosis and diagnosis columns, and uses PD_ and D_ prefixes to
 * keep the two row ids and the two diag ids apart. It also has small helpers that classify a
 * sequence number or an ICD code string. A row is built either empty or through the full
 * constructor. The full constructor turns a one-character flag into a
 * DiagnosisRelatedToHospiceTerminalIllnessState and refuses any flag it cannot map. Every setter
 * writes its field and then calls updateLWState() from LWBase. The helpers read only their
 * arguments, never the object's own fields, so callers pass getSeq() or getICDCode() in
 * themselves.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.DiagnosisRelatedToHospiceTerminalIllnessState;

import java.security.InvalidParameterException;

/**
 * Class interface for view_PatientDiagnosisJoinDiagnoses.
 * 
 */
public class PatientDiagnosisJoinDiagnoses extends LWBase
{
   /**
    * Sequence number of the primary diagnosis; sequence numbers step by this value.
    */
   public static final int M0230_SEQ_NUM = 10;
   
	/**
	 * _PD_ROWID and _D_ROWID, like _PD_DiagID and _D_DiagID, are separate fields that are filled
	 * separately, and nothing here checks that the two diag ids agree.
	 */
	private Integer _PD_ROWID;
	private Integer _csvid;
	private Integer _PD_DiagID;
	private Integer _epiid;
	private Integer _IsDiag;
	private Character _needsapproval;
	private Character _Onset;
	private Integer _ProcessID;
	/**
	 * _Seq is a boxed Integer and may be null, while the sequence helpers take a primitive int, so
	 * passing getSeq() while it is null throws NullPointerException on unboxing.
	 */
	private Integer _Seq;
	private Integer _Severity;
	private HDateTime _Timestamp;
	private Character _transtype;
	private Integer _Treat;
	private Character _VisitStatus;
	private Integer _D_ROWID;
	private Character _active;
	private String _Description;
	private Integer _D_DiagID;
	private Character _gender;
	private Character _hhfreqused;
	private Character _hospicefreqused;
	private String _ICDCode;
	private Character _PrimaryFlag;
   private Character _Type;
   /**
    * Only the full constructor sets this field and it has no setter, so after the no-arg
    * constructor it stays null.
    */
   private DiagnosisRelatedToHospiceTerminalIllnessState _relatedToHospiceTerminalIllness;   

	/**
	 * Leaves every field null, including the hospice state, which the full constructor never
	 * leaves null.
	 */
	public PatientDiagnosisJoinDiagnoses()
	{
	}

	/**
	 * Assigns all fields in parameter order without calling updateLWState(), and only the last
	 * argument is converted instead of stored as given.
	 */
	public PatientDiagnosisJoinDiagnoses(Integer cPD_ROWID,Integer ccsvid,Integer cPD_DiagID,Integer cepiid,Integer cIsDiag,Character cneedsapproval,Character cOnset,Integer cProcessID,Integer cSeq,Integer cSeverity,HDateTime cTimestamp,Character ctranstype,Integer cTreat,Character cVisitStatus,Integer cD_ROWID,Character cactive,String cDescription,Integer cD_DiagID,Character cgender,Character chhfreqused,Character chospicefreqused,String cICDCode,Character cPrimaryFlag,
         Character cType,
         Character isRelatedToHospiceTerminalIllness
         )
	{
		_PD_ROWID=cPD_ROWID;
		_csvid=ccsvid;
		_PD_DiagID=cPD_DiagID;
		_epiid=cepiid;
		_IsDiag=cIsDiag;
		_needsapproval=cneedsapproval;
		_Onset=cOnset;
		_ProcessID=cProcessID;
		_Seq=cSeq;
		_Severity=cSeverity;
		_Timestamp=cTimestamp;
		_transtype=ctranstype;
		_Treat=cTreat;
		_VisitStatus=cVisitStatus;
		_D_ROWID=cD_ROWID;
		_active=cactive;
		_Description=cDescription;
		_D_DiagID=cD_DiagID;
		_gender=cgender;
		_hhfreqused=chhfreqused;
		_hospicefreqused=chospicefreqused;
		_ICDCode=cICDCode;
		_PrimaryFlag=cPrimaryFlag;
      _Type = cType;
      // Looks up the raw Character among the enum's database values and keeps only the mapped
      // state, so the raw Character cannot be read back afterwards.
      _relatedToHospiceTerminalIllness = DiagnosisRelatedToHospiceTerminalIllnessState.findByDatabaseValue(isRelatedToHospiceTerminalIllness);
      if(_relatedToHospiceTerminalIllness == null)
      {
         // Construction fails when the lookup gives no state; the message shows the raw value, or
         // the word null when the argument itself was null, because calling toString() on null
         // would throw.
         throw new InvalidParameterException("isRelatedToHospiceTerminalIllness has invalid value: " + (isRelatedToHospiceTerminalIllness == null ? "null" : isRelatedToHospiceTerminalIllness.toString()));
      }
	}

	/**
	 * Returns true if seq comes after the primary diagnosis and is not a multiple of 10
	 */
	public boolean isM0246Diagnosis(int seq)
	{
	   // With the step of 10, 11 and 15 give true, 10 and 20 give false because they are
	   // multiples, and 5 gives false because it is not above 10; any negative number fails the
	   // first test.
	   return (seq > M0230_SEQ_NUM && seq % M0230_SEQ_NUM != 0);
	}
	/**
	 * Returns true if the ICD code contains a 'V'
	 */
	public boolean isCasemixableCode(String ICDCode)
	{
		// The match is case-sensitive and may be anywhere in the string, so V58.11 gives true and
		// v58 gives false; a null argument throws NullPointerException.
		return ICDCode.contains("V");
	}

	/**
	 * Returns true if the ICD code contains an 'E'
	 */
	public boolean isECode(String ICDCode)
	{
		// Uses the same case-sensitive, anywhere-in-string test as isCasemixableCode, so E849
		// gives true and e849 gives false; a code holding both letters passes both tests.
		return ICDCode.contains("E");
	}

	public Integer getPD_ROWID()
	{
		return _PD_ROWID;
	}
	/**
	 * Each setter writes the field first and then calls updateLWState() inherited from LWBase, so
	 * that call runs with the new value in place; no setter checks or converts its argument.
	 */
	public void setPD_ROWID(Integer newvalue)
	{
		_PD_ROWID=newvalue;
		updateLWState();
	}

	public Integer getcsvid()
	{
		return _csvid;
	}
	public void setcsvid(Integer newvalue)
	{
		_csvid=newvalue;
		updateLWState();
	}

	public Integer getPD_DiagID()
	{
		return _PD_DiagID;
	}
	public void setPD_DiagID(Integer newvalue)
	{
		_PD_DiagID=newvalue;
		updateLWState();
	}

	public Integer getepiid()
	{
		return _epiid;
	}
	public void setepiid(Integer newvalue)
	{
		_epiid=newvalue;
		updateLWState();
	}

	public Integer getIsDiag()
	{
		return _IsDiag;
	}
	public void setIsDiag(Integer newvalue)
	{
		_IsDiag=newvalue;
		updateLWState();
	}

	public Character getneedsapproval()
	{
		return _needsapproval;
	}
	public void setneedsapproval(Character newvalue)
	{
		_needsapproval=newvalue;
		updateLWState();
	}

	public Character getOnset()
	{
		return _Onset;
	}
	public void setOnset(Character newvalue)
	{
		_Onset=newvalue;
		updateLWState();
	}

	public Integer getProcessID()
	{
		return _ProcessID;
	}
	public void setProcessID(Integer newvalue)
	{
		_ProcessID=newvalue;
		updateLWState();
	}

	public Integer getSeq()
	{
		return _Seq;
	}
	public void setSeq(Integer newvalue)
	{
		_Seq=newvalue;
		updateLWState();
	}

	public Integer getSeverity()
	{
		return _Severity;
	}
	public void setSeverity(Integer newvalue)
	{
		_Severity=newvalue;
		updateLWState();
	}

	public HDateTime getTimestamp()
	{
		return _Timestamp;
	}
	public void setTimestamp(HDateTime newvalue)
	{
		_Timestamp=newvalue;
		updateLWState();
	}

	public Character gettranstype()
	{
		return _transtype;
	}
	public void settranstype(Character newvalue)
	{
		_transtype=newvalue;
		updateLWState();
	}

	public Integer getTreat()
	{
		return _Treat;
	}
	public void setTreat(Integer newvalue)
	{
		_Treat=newvalue;
		updateLWState();
	}

	public Character getVisitStatus()
	{
		return _VisitStatus;
	}
	public void setVisitStatus(Character newvalue)
	{
		_VisitStatus=newvalue;
		updateLWState();
	}

	public Integer getD_ROWID()
	{
		return _D_ROWID;
	}
	public void setD_ROWID(Integer newvalue)
	{
		_D_ROWID=newvalue;
		updateLWState();
	}

	public Character getactive()
	{
		return _active;
	}
	public void setactive(Character newvalue)
	{
		_active=newvalue;
		updateLWState();
	}

	public String getDescription()
	{
		return _Description;
	}
	public void setDescription(String newvalue)
	{
		_Description=newvalue;
		updateLWState();
	}

	public Integer getD_DiagID()
	{
		return _D_DiagID;
	}
	public void setD_DiagID(Integer newvalue)
	{
		_D_DiagID=newvalue;
		updateLWState();
	}

	public Character getgender()
	{
		return _gender;
	}
	public void setgender(Character newvalue)
	{
		_gender=newvalue;
		updateLWState();
	}

	public Character gethhfreqused()
	{
		return _hhfreqused;
	}
	public void sethhfreqused(Character newvalue)
	{
		_hhfreqused=newvalue;
		updateLWState();
	}

	public Character gethospicefreqused()
	{
		return _hospicefreqused;
	}
	public void sethospicefreqused(Character newvalue)
	{
		_hospicefreqused=newvalue;
		updateLWState();
	}

	public String getICDCode()
	{
		return _ICDCode;
	}
	public void setICDCode(String newvalue)
	{
		_ICDCode=newvalue;
		updateLWState();
	}

	public Character getPrimaryFlag()
	{
		return _PrimaryFlag;
	}
	public void setPrimaryFlag(Character newvalue)
	{
		_PrimaryFlag=newvalue;
		updateLWState();
	}

	public  Character getType()
	{
	   return _Type;
	}
	/**
	 * Keeps the same write-then-updateLWState() order as the other setters.
	 */
	public void setType(Character newvalue)
   {
      _Type = newvalue;
      updateLWState();
   }
	
	/**
	 * There is no setter for this state, so through this class it cannot change after
	 * construction.
	 */
	public DiagnosisRelatedToHospiceTerminalIllnessState getRelatedToHospiceTerminalIllness() {
      return _relatedToHospiceTerminalIllness;
   }

   /**
	 * Returns true if seq number equals 10 only
	 */
	public boolean isPrimaryDiagnosis(int seq)
	{
		// This is an exact equality test, so 10 gives true while 20 or 0 give false;
		// isM0246Diagnosis(10) is false, so no seq counts as both primary and M0246.
		return seq == M0230_SEQ_NUM;
	}
}
