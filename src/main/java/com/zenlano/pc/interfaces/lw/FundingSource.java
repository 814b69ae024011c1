/*
 * Immutable snapshot of a funding source: ids, payor and insurance company names, Medicaid and
 * Medicare numbers with two Medicare effective dates, an f2f encounter effective date,
 * benefit-period settings and a set of single-character feature flags. The constructor is the only
 * place values are set, because every field is final and only getters follow, so nothing here
 * calls updateLWState(). Flag getters return the raw Character, except the visit-utilization
 * suppression getter, which converts its flag to boolean through Utilities.toBoolean.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;

public class FundingSource extends LWBase
{
    private final Integer _ROWID;
    private final Character _cliabilling;
    private final Character _enableMedalogixFeatureSet;
    private final Integer _epiid;
    private final Character _f2fenabled;
    private final Integer _fsid;
    private final String _insurancecompany;
    private final Character mEnableUtilizationGuidance;
    private final String _medicaidnumber;
    private final HDateTime _medicareaeffectivedate;
    private final HDateTime _medicarebeffectivedate;
    private final String _medicarenumber;
    private final String _payorname;
    private final Integer _payorsourceid;
    private final Character _payorsourceorder;
    private final Integer _payortypeid;
    private final Character _showPatientCareTime;
    private final Integer _type;
    private final Character _useadditionalclaimcodes;
    private final HDateTime _f2fencountereffectivedate;
    /**
     * Stored as a Character but exposed only as a boolean, through the suppression getter further
     * down.
     */
    private final Character _suppressvisitutilizationinpointcare;
    /**
     * Declared with frequency before the benefit periods, but the constructor takes benefitPeriod1
     * to benefitPeriod3 first, then frequency, then benefitperiodtypeid.
     */
    private final Integer _frequency;
    private final Integer _benefitPeriod1;
    private final Integer _benefitPeriod2;
    private final Integer _benefitPeriod3;
    private final Integer _benefitperiodtypeid;
    private final Character mEnableVerificationOfServiceVisitTimes;
    private final Character mCaptureCaregiverDetails;
    
    /**
     * All 28 arguments are positional and many share a type. The second and third are both
     * Character flags and the last two are as well, so a call that swaps neighbours compiles and
     * silently stores values in the wrong fields.
     */
    public FundingSource(
            Integer cROWID,
            Character ccliabilling,
            Character enableMedalogixFeatureSet,
            Integer cepiid,
            Character cf2fenabled, 
            Integer cfsid, 
            String cinsurancecompany,
            Character enableUtilizationGuidance,
            String cmedicaidnumber,
            HDateTime cmedicareaeffectivedate,
            HDateTime cmedicarebeffectivedate,
            String cmedicarenumber,
            String cpayorname,
            Integer cpayorsourceid,
            Character cpayorsourceorder,
            Integer cpayortypeid,
            Character cshowPatientCareTime,
            Integer ctype,
            Character cuseadditionalclaimcodes,
            HDateTime cf2fencountereffectivedate,
            Character csuppressvisitutilizationinpointcare,
            Integer benefitPeriod1, Integer benefitPeriod2, 
            Integer benefitPeriod3, Integer frequency, Integer benefitperiodtypeid,
            Character enableVerificationOfServiceVisitTimes,
            Character captureCaregiverDetails)
    {
       // Nothing is validated or defaulted: a null argument is stored as null, and its getter
       // later returns that null unchanged.
       super();
       
       _ROWID = cROWID;
       _cliabilling = ccliabilling;
       _enableMedalogixFeatureSet = enableMedalogixFeatureSet;
       _epiid = cepiid;
       _f2fenabled = cf2fenabled;
       _fsid = cfsid;
       _insurancecompany = cinsurancecompany;
       this.mEnableUtilizationGuidance = enableUtilizationGuidance;
       _medicaidnumber = cmedicaidnumber;
       _medicareaeffectivedate = cmedicareaeffectivedate;
       _medicarebeffectivedate = cmedicarebeffectivedate;
       _medicarenumber = cmedicarenumber;
       _payorname = cpayorname;
       _payorsourceid = cpayorsourceid;
       _payorsourceorder = cpayorsourceorder;
       _payortypeid = cpayortypeid;
       this._showPatientCareTime = cshowPatientCareTime;
       _type = ctype;
       _useadditionalclaimcodes = cuseadditionalclaimcodes;
       _f2fencountereffectivedate = cf2fencountereffectivedate;
       _suppressvisitutilizationinpointcare = csuppressvisitutilizationinpointcare;
       // Frequency is assigned here in field order even though it arrives after the three benefit
       // periods in the parameter list.
       _frequency = frequency;
       _benefitPeriod1 = benefitPeriod1;
       _benefitPeriod2 = benefitPeriod2;
       _benefitPeriod3 = benefitPeriod3;
       _benefitperiodtypeid= benefitperiodtypeid;
       
       this.mEnableVerificationOfServiceVisitTimes =
           enableVerificationOfServiceVisitTimes;
       
       this.mCaptureCaregiverDetails = captureCaregiverDetails;
    }
     
    public Integer getROWID()
    {
        return _ROWID;
    }
 
    /**
     * Returns the flag character as stored, which may be null; interpreting its value is left to
     * the caller.
     */
    public Character getcliabilling()
    {
        return _cliabilling;
    }
    
    public Character getEnableMedalogixFeatureSet()
    {
        return _enableMedalogixFeatureSet;
    }
 
    public Integer getepiid()
    {
        return _epiid;
    }
 
    public Character getf2fenabled()
    {
        return _f2fenabled;
    }
 
    public Integer getfsid()
    {
        return _fsid;
    }
 
    public String getinsurancecompany()
    {
        return _insurancecompany;
    }
 
    public String getmedicaidnumber()
    {
        return _medicaidnumber;
    }
 
    /**
     * Returns the stored HDateTime reference itself; this getter makes no copy.
     */
    public HDateTime getmedicareaeffectivedate()
    {
        return _medicareaeffectivedate;
    }
 
    public HDateTime getmedicarebeffectivedate()
    {
        return _medicarebeffectivedate;
    }
 
    public String getmedicarenumber()
    {
        return _medicarenumber;
    }
 
    public String getpayorname()
    {
        return _payorname;
    }
 
    public Integer getpayorsourceid()
    {
        return _payorsourceid;
    }
 
    public Character getpayorsourceorder()
    {
        return _payorsourceorder;
    }
 
    public Integer getpayortypeid()
    {
        return _payortypeid;
    }
    
    public Character getshowPatientCareTime(){
    	return _showPatientCareTime;
    }
    
    public Integer gettype()
    {
        return _type;
    }
 
    public Character getuseadditionalclaimcodes()
    {
        return _useadditionalclaimcodes;
    }
 
    public HDateTime getf2fencountereffectivedate()
    {
        return _f2fencountereffectivedate;
    }
    
    /**
     * Get Suppress visit utilization in point care feature.
     */
    public boolean getSuppressVisitUtilizationInPointCare()
    {
    	// Unlike the other flag getters, this returns a primitive boolean; how null or an
    	// unexpected character maps to true or false is decided by Utilities.toBoolean.
    	return Utilities.toBoolean(_suppressvisitutilizationinpointcare);
    }

	public Integer getBenefitPeriod1() {
		return _benefitPeriod1;
	}

	public Integer getBenefitPeriod2() {
		return _benefitPeriod2;
	}

	public Integer getBenefitPeriod3() {
		return _benefitPeriod3;
	}
	
	/**
	 * Holds the value of the benefitperiodtypeid argument, which sits between frequency and the
	 * last two flags in the constructor call.
	 */
	public Integer getBenefitPeriodTypeID(){
		return _benefitperiodtypeid;
	}

	public Integer getFrequency() {
		return _frequency;
	}

	public Character getEnableUtilizationGuidance()
	{
		return this.mEnableUtilizationGuidance;
	}
	
	public Character getEnableVerificationOfServiceVisitTimes()
	{
	    return this.mEnableVerificationOfServiceVisitTimes;
	}

    public Character getCaptureCaregiverDetails()
    {
        return this.mCaptureCaregiverDetails;
    }
	
}
