/*
 * Holds one service date with two mileage figures, calculated and reported, plus a row ID; all
 * four are final and set once by the constructor.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class AgentCalculatedMileageSummary extends LWBase 
{
	private final Integer _ROWID;
	/**
	 * Boxed Doubles, so either figure may be null; this class does no arithmetic between them.
	 */
	private final Double _calculatedMiles;
	private final Double _reportedMiles;
	private final HDateTime _ServiceDate;
	
	public Integer getROWID()         { return _ROWID; }
    public Double getCalculatedMiles(){ return _calculatedMiles; }
    public Double getReportedMiles()  { return _reportedMiles; }
    public HDateTime getServiceDate() { return _ServiceDate; }
	
	public AgentCalculatedMileageSummary(Integer cROWID ,Double cCalculatedMiles ,Double cReportedMiles ,HDateTime cServiceDate)
	{
		super();
		_ROWID = cROWID;
		_calculatedMiles = cCalculatedMiles;
		_reportedMiles = cReportedMiles;
		_ServiceDate = cServiceDate;
	}
}
