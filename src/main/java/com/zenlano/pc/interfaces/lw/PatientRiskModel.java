/*
 * Carries one risk scoring result for an episode: the scoring model and level, the visit date and
 * the visit type. All values arrive through the single constructor and there are no setters. A row
 * therefore cannot change after construction, and updateLWState is never called here.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDate;

public final class PatientRiskModel extends LWBase
{

	public PatientRiskModel(Long cROWID, Integer cepiid, String cscoringLevel, 
			String cscoringModel,HDate visitdate, String visittype)
	{
		this._ROWID = cROWID;
        this._epiid = cepiid;
		this._scoringLevel = cscoringLevel;
		this._scoringModel = cscoringModel;
		this._visitdate = visitdate;
		this._visittype = visittype;
	}
	private final Long _ROWID;
	public Long getROWID()
	{
		return _ROWID;
	}
	
	private final Integer _epiid;
    public Integer getEpiid()
    {
        return _epiid;
    }
	
	private final String _scoringLevel;
	public String getScoringLevel()
	{
		return _scoringLevel;
	}
	
	private final String _scoringModel;
	public String getScoringModel()
	{
		return _scoringModel;
	}
	
	private final HDate _visitdate;
	public HDate getVisitdate()
	{
		return _visitdate;
	}	
	
	private String _visittype;
	public String getVisitType()
	{
		return _visittype;
	}

}
