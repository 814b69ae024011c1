/*
 * Holds one historical entry for a wound: the wound ID, visit date and type, wound type, reason
 * type, reason text and worker name. Values are set once in the constructor and returned by
 * get_-prefixed getters.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public final class PUStagHistRptDetail extends LWBase
{
/**
 * The parameters, fields and getters for wound type and reason type all spell the word Historcal,
 * so searches must use that spelling to find them.
 */
public PUStagHistRptDetail(Integer cWoundID, HDateTime cHistoricalVisitDate, String cHistoricalVisitType,
					String cHistorcalWoundType, String cHistorcalWoundReasonType, String cHistoricalWoundReason,
                    String cWorkerName)
{
_WoundID					= cWoundID;
_HistoricalVisitDate		= cHistoricalVisitDate;
_HistoricalVisitType		= cHistoricalVisitType;
_HistorcalWoundType			= cHistorcalWoundType;
_HistorcalWoundReasonType	= cHistorcalWoundReasonType;
_HistoricalWoundReason		= cHistoricalWoundReason;
_WorkerName					= cWorkerName;
}
 
public Integer get_WoundID()
{
   return _WoundID;
}
public HDateTime get_HistoricalVisitDate()
{
	return _HistoricalVisitDate;
}
public String get_HistoricalVisitType()
{
	return _HistoricalVisitType;
}
public String get_HistorcalWoundType()
{
	return _HistorcalWoundType;
}
public String get_HistorcalWoundReasonType()
{
	return _HistorcalWoundReasonType;
}
public String get_HistoricalWoundReason()
{
	return _HistoricalWoundReason;
}
public String get_WorkerName()
{
	return _WorkerName;
}

/**
 * These fields are not final, but only the constructor assigns them.
 */
private Integer						_WoundID; 
private HDateTime					_HistoricalVisitDate;
private String						_HistoricalVisitType;
private String						_HistorcalWoundType;
private String						_HistorcalWoundReasonType;
private String						_HistoricalWoundReason;
private String						_WorkerName;
}
