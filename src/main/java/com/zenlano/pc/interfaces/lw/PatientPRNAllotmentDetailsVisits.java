/*
 * Holds one read-only visit row under an allotment detail: row ID, ceprnadid, csvid, episode,
 * process ID and visit date. All fields are final and set once by the constructor, with no checks.
 * The class has only getters, and none of them calls updateLWState.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDate;

public final class PatientPRNAllotmentDetailsVisits extends LWBase
{
private final Long _ROWID;
private final Integer _ceprnadid;
private final Integer _csvid;
private final Integer _epiid;
private final Integer _ProcessID;
private final HDate _VisitDate;

		
		/**
		 * Every argument may be null, since each is stored without a check.
		 */
		public PatientPRNAllotmentDetailsVisits(
				Long cROWID
				,Integer cceprnadid
				,Integer ccsvid
				,Integer cepiid
				,Integer cProcessID
				,HDate cVisitDate                               
		)
		{				
			_ROWID = cROWID;
                        _ceprnadid = cceprnadid;
			_csvid = ccsvid;
			_epiid = cepiid;
			_ProcessID = cProcessID;
			_VisitDate = cVisitDate;
	     }
		

	public Long getROWID()
	{
		return this._ROWID;
	}
        public Integer getCeprnadid()
        {
            return this._ceprnadid;
        }
	public Integer getCsvid()
	{
		return this._csvid;
	}
	public Integer getEpiid()
	{
		return this._epiid;
	}
	public Integer getProcessID()
	{
		return this._ProcessID;
	}
	public HDate getVisitDate()
	{
		return this._VisitDate;
	}
	
}
