/*
 * Holds the header values for one wound: patient ID, wound ID, wound number, anatomical location,
 * type and onset date. The constructor sets them and the getters read them back.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public final class PUStagHistRptHeader extends LWBase
{
/**
 * WoundID and WoundNumber are Integers passed side by side, so swapping them compiles silently.
 * The detail class carries a field with the same WoundID name.
 */
public PUStagHistRptHeader(Integer cPatientID, Integer cWoundID, Integer cWoundNumber,
					String cWoundAnatomicalLocation, String cWoundType, HDateTime cWoundOnsetDate)
{
_PatientID					= cPatientID;
_WoundID                 	= cWoundID;
_WoundNumber             	= cWoundNumber;
_WoundAnatomicalLocation 	= cWoundAnatomicalLocation;
_WoundType				 	= cWoundType;
_WoundOnsetDate	         	= cWoundOnsetDate;
}

/**
 * Unlike the other getters, getPatientID has no get_ prefix.
 */
public Integer getPatientID()
{
   return _PatientID;
}
public Integer get_WoundID()
{
   return _WoundID;
}
public Integer get_WoundNumber()
{
   return _WoundNumber;
}
public String get_WoundAnatomicalLocation()
{
   return _WoundAnatomicalLocation;
}
public String get_WoundType()
{
   return _WoundType;
}
public HDateTime get_WoundOnsetDate()
{
   return _WoundOnsetDate;
}

private Integer						_PatientID;
private Integer                     _WoundID;
private Integer              		_WoundNumber;
private String                    	_WoundAnatomicalLocation;
private String                		_WoundType;
private HDateTime                   _WoundOnsetDate;
}
