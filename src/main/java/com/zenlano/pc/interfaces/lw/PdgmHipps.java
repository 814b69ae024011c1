/*
 * Holds one read-only row of grouping data: a hipps code, a case-mix weight, a lupa threshold
 * count, two integer ids (phid, rpid) and descriptive strings such as admission source, timing and
 * clinical grouping. All fields are final and are set once by the constructor, so an instance
 * never changes after it is created.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

public final class PdgmHipps extends LWBase
{
	/**
	 * Every field uses a boxed type, so any value, including the row id and the case-mix weight,
	 * may be null if the caller passes null.
	 */
	private final Long _ROWID;
    private final String _admissionsource;
    private final Double _caseMixWeight;
    private final String _clinicalgrouping;
    private final String _comorbidityAdjustment;
    private final String _functionalImpairmentLevel;
    private final String _hipps;
    private final Integer _lupaThreshold;
    private final Integer _phid;
    private final Integer _rpid;
    private final String _timing;


	/**
	 * Arguments map one to one, in order, to the fields. Several adjacent parameters are Strings,
	 * so swapping two of them still compiles.
	 */
	public PdgmHipps(Long cROWID, String cadmissionsource, Double ccaseMixWeight, String cclinicalgrouping, String ccomorbidityAdjustment, String cfunctionalImpairmentLevel, String chipps, Integer clupaThreshold, Integer cphid, Integer crpid, String ctiming) 
	{
		_ROWID = cROWID;
        _admissionsource = cadmissionsource;
        _caseMixWeight = ccaseMixWeight;
        _clinicalgrouping = cclinicalgrouping;
        _comorbidityAdjustment = ccomorbidityAdjustment;
        _functionalImpairmentLevel = cfunctionalImpairmentLevel;
        _hipps = chipps;
        _lupaThreshold = clupaThreshold;
        _phid = cphid;
        _rpid = crpid;
        _timing = ctiming;
		
	}
    public Long getROWID()
    {
        return _ROWID;
    }
    public String getAdmissionsource()
    {
        return _admissionsource;
    }
    public Double getCaseMixWeight()
    {
        return _caseMixWeight;
    }
    public String getClinicalgrouping()
    {
        return _clinicalgrouping;
    }
    public String getComorbidityAdjustment()
    {
        return _comorbidityAdjustment;
    }
    public String getFunctionalImpairmentLevel()
    {
        return _functionalImpairmentLevel;
    }
    public String getHipps()
    {
        return _hipps;
    }
    public Integer getLupaThreshold()
    {
        return _lupaThreshold;
    }
    public Integer getPhid()
    {
        return _phid;
    }
    public Integer getRpid()
    {
        return _rpid;
    }
    public String getTiming()
    {
        return _timing;
    }
}
