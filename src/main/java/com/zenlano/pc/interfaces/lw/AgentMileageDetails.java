/*
 * Describes one mileage segment for a service date: start and end locations, from and to address
 * parts, start time, segment number, calculated and reported miles, and integer start and end
 * issue values. All eighteen fields are final and set only by the constructor, so a change means
 * building a new instance. The getters return the stored values directly.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public class AgentMileageDetails extends LWBase 
{
	private final Integer _ROWID;
	/**
	 * Calculated and reported miles are separate values; this class neither compares them nor
	 * derives one from the other.
	 */
	private final Double _calculatedmiles;
	private final HDateTime _servicedate;
	private final Integer _endissue;
	private final String _endlocation;
	private final String _fromaddress;
	private final String _fromcity;
	/**
	 * State and ZIP code are Strings, so formats and leading zeros pass through exactly as
	 * supplied.
	 */
	private final String _fromstate;
	private final String _fromzipcode;
	private final Double _reportedmiles;
	/**
	 * The segment number is kept as given; nothing here checks order or uniqueness across
	 * segments.
	 */
	private final Integer _segmentno;
	private final Integer _startissue;
	private final String _startlocation;
	private final HDateTime _starttime;
	private final String _toaddress;
	private final String _tocity;
	private final String _tostate;
	private final String _tozipcode;
	
	public Integer getROWID()         { return _ROWID; }
	public Double getcalculatedmiles(){ return _calculatedmiles; }
	public HDateTime getservicedate() { return _servicedate; }
	public Integer getendissue()      { return _endissue; }
	public String getendlocation()    { return _endlocation; }
	public String getfromaddress()    { return _fromaddress; }
	public String getfromcity()       { return _fromcity; }
	public String getfromstate()      { return _fromstate; }
	public String getfromzipcode()    { return _fromzipcode; }
	public Double getreportedmiles()  { return _reportedmiles; }
	public Integer getsegmentno()     { return _segmentno; }
	public Integer getstartissue()    { return _startissue; }
	public String getstartlocation()  { return _startlocation; }
	public HDateTime getstarttime()   { return _starttime; }
	public String gettoaddress()      { return _toaddress; }
	public String gettocity()         { return _tocity; }
	public String gettostate()        { return _tostate; }
	public String gettozipcode()      { return _tozipcode; }
	
	/**
	 * Parameters follow field declaration order. Five Strings in a row, from cendlocation to
	 * cfromzipcode, and four more from ctoaddress to ctozipcode mean a swapped pair still
	 * compiles, so callers must match positions with care.
	 */
	public AgentMileageDetails(Integer cROWID,Double ccalculatedmiles,HDateTime cservicedate,Integer cendissue,
                               String cendlocation,String cfromaddress,String cfromcity,String cfromstate,
                               String cfromzipcode,Double creportedmiles,Integer csegmentno,Integer cstartissue,
                               String cstartlocation,HDateTime cstarttime,String ctoaddress,String ctocity,
                               String ctostate,String ctozipcode)
	{
		super();
		_ROWID = cROWID;
		_calculatedmiles = ccalculatedmiles;
		_servicedate = cservicedate;
		_endissue = cendissue;
		_endlocation = cendlocation;
		_fromaddress = cfromaddress;
		_fromcity = cfromcity;
		_fromstate = cfromstate;
		_fromzipcode = cfromzipcode;
		_reportedmiles = creportedmiles;
		_segmentno = csegmentno;
		_startissue = cstartissue;
		_startlocation = cstartlocation;
		_starttime = cstarttime;
		_toaddress = ctoaddress;
		_tocity = ctocity;
		_tostate = ctostate;
		_tozipcode = ctozipcode;
	}
}
