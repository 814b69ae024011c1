/*
 * Saves proposed calendar visits, deletes them by patient key (cimdid) or by row id, and loads the
 * list for a key. Deletes and loads go through one query object bound to the shared database
 * handle. Saves instead use the query class's static save with that same handle.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.ProposedIDGCalendarVisitQuery;
import com.zenlano.pc.interfaces.lw.Disciplines;
import com.zenlano.pc.interfaces.lw.ProposedIDGCalendarVisit;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

import java.util.List;

public class ProposedCalendarDataSource extends BaseDataSource {
	
	protected List<Disciplines> _DisciplinesList;
	protected List<ServiceCodes> _ServiceCodeList;
	/**
	 * Java runs field initializers after super(ds) returns, so this query is bound to whatever _db
	 * the base constructor set.
	 */
	private ProposedIDGCalendarVisitQuery _proposedIDGCalendaryQuery = new ProposedIDGCalendarVisitQuery(_db);
	
	public ProposedCalendarDataSource(BaseDataSource ds)
	{
		super(ds);
	}
	
	public void saveLW(ProposedIDGCalendarVisit proposedIDGCalendarVisit)
	{
		ProposedIDGCalendarVisitQuery.saveLW(this._db, proposedIDGCalendarVisit);
	}
	
	public void deleteByCimdid(int cimdid)
	{
		_proposedIDGCalendaryQuery.deleteByCimdID(cimdid);
	}
	
	public void deleteByRowID(long rowid)
	{
		_proposedIDGCalendaryQuery.deleteByRowID(rowid);
	}
	
	public List<ProposedIDGCalendarVisit> loadByCimdid(int cimdid)
	{
			// The cimdid is handed to the query as the patient id.
			return _proposedIDGCalendaryQuery.loadPatientCalendarByPatientId(cimdid);
	}
	
	

}
