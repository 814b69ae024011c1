/*
 * Serves calendar screens with visit counts, patient calendar rows, visit schedule saves, form
 * answer lookups and new orders, each passed to a query object created in the constructor. Service
 * codes and disciplines are lookup lists loaded once and held in memory for the life of the
 * instance. Every other call goes straight to its query. The constructor must build all query
 * objects before warming the cache, because the cache getters use them.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.DisciplinesQuery;
import com.zenlano.android.pc.db.query.FormAnswersQuery;
import com.zenlano.android.pc.db.query.NewOrdersQuery;
import com.zenlano.android.pc.db.query.PatientCalendarQuery;
import com.zenlano.android.pc.db.query.PatientVisitScheduleQuery;
import com.zenlano.android.pc.db.query.ServiceCodesQuery;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.Disciplines;
import com.zenlano.pc.interfaces.lw.NewOrders;
import com.zenlano.pc.interfaces.lw.PatientCalendar;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

import java.util.List;

public class CalendarDataSource extends BaseDataSource  {
	
	/**
	 * Cached service codes; null until getServiceCodes first loads them.
	 */
	private List<ServiceCodes> _ServiceCodeList;
	private PatientCalendarQuery _PatientCalendarQuery;
	private PatientVisitScheduleQuery _PatientVisitScheduleQuery;
	private DisciplinesQuery _DisciplinesQuery;
	private ServiceCodesQuery _ServiceCodesQuery;
	private FormAnswersQuery _FormAnswersQuery;
	private NewOrdersQuery _NewOrdersQuery;
	/**
	 * Cached disciplines; null until getDisciplines first loads them.
	 */
	private List<Disciplines> _DisciplinesList;
	
	public CalendarDataSource(BaseDataSource ds) {
		super(ds);
		
		_PatientCalendarQuery = new PatientCalendarQuery(_db);
		_PatientVisitScheduleQuery = new PatientVisitScheduleQuery(_db);
		_DisciplinesQuery = new DisciplinesQuery(_db);
		_ServiceCodesQuery = new ServiceCodesQuery(_db);
		_FormAnswersQuery = new FormAnswersQuery(_db);
		_NewOrdersQuery = new NewOrdersQuery(_db);
		
		// load and cache common items such as lookup values
		loadCache();
	}

	/**
	 * Warms both lookup caches and returns this instance so the call can be chained. Calling it
	 * again does not reload lists that are already held.
	 */
	@Override
	public CalendarDataSource loadCache() {
		
		// Cache Lookup data
		getServiceCodes();
		getDisciplines();   		
		
		return this;
	}
	
	/**
	 * Loads service codes on the first call and returns the same list afterwards. If the query
	 * yields null, the field stays null and the next call queries again.
	 */
	public List<ServiceCodes> getServiceCodes()
	{			
		// load and cache in memory lookup value
		if (_ServiceCodeList == null)
			_ServiceCodeList = _ServiceCodesQuery.load();
		
		return _ServiceCodeList;	
	}
	
	/**
	 * Same lazy pattern as getServiceCodes, applied to the full discipline list.
	 */
	public List<Disciplines> getDisciplines() {
		
		// load and cache in memory lookup value
		if (_DisciplinesList == null)
			_DisciplinesList = _DisciplinesQuery.loadAll();
		
		return _DisciplinesList;
	}
	
	/**
	 * Unlike getServiceCodes, this filtered load is not cached and runs the query on every call.
	 */
	public List<ServiceCodes> loadActiveServiceCodesByVisitFormat(VisitFormat visitformat)
	{
		return _ServiceCodesQuery.loadActiveServiceCodesByVisitFormat(visitformat);
	}
	
	public List<PatientCalendar> loadPatientCalendarByPatientId(int patientID) 
	{
		return _PatientCalendarQuery.loadPatientCalendarByPatientId(patientID);
	}

	public void saveVisitSchedule(boolean isInVisit, int csvID, String orderID, String frequency) {
		_PatientVisitScheduleQuery.saveVisitSchedule(isInVisit, csvID, orderID, frequency);
	}

	public int getAnswerIDForQuestion(int aid, int qid, String formVersion) {
		return _FormAnswersQuery.getAnswerIDForQuestion(aid, qid, formVersion);
	}
	
	
	/**
	 * This and the following counts take the episode id and the soe/eoe bounds and return whatever
	 * count the patient calendar query computes.
	 */
	public int countAddOnVisitsByDiscipline(int epiid, String disciplinecode, HDateTime soe, HDateTime eoe)
	{
		return _PatientCalendarQuery.countAddOnVisitsByDiscipline(epiid, disciplinecode, soe, eoe);
	}
	
	public int countVisitsByDisciplineMinusMedTreatments(int epiid, String disciplinecode,  HDateTime soe, HDateTime eoe)
	{
		return  _PatientCalendarQuery.countVisitsByDisciplineMinusMedTreatments(epiid, disciplinecode, soe, eoe);
	}
	
	/**
	 * Counts every non-deleted visit of the discipline in the window, add-on or not.
	 */
	public int countVisitsByDiscipline(int epiid, String disciplinecode,  HDateTime soe, HDateTime eoe) 
	{
		return _PatientCalendarQuery.countVisitsByDiscipline(epiid, disciplinecode, soe, eoe);
	}

	public int countBillableVisits(int epiid,  HDateTime soe, HDateTime eoe)
	{
		return _PatientCalendarQuery.countBillableVisits(epiid, soe, eoe);
	}
	
	/**
	 * Uses the same window as countBillableVisits, with the disciplines array passed on to narrow
	 * the count.
	 */
	public int countBillableVisitsForDisciplines(int epiid,  HDateTime soe, HDateTime eoe, String[] disciplines)
	{
		return _PatientCalendarQuery.countBillableVisitsForDisciplines(epiid, soe, eoe, disciplines);
	}

	public int countModifiedRecordsByEpiid(int epiid)
	{
		return _PatientCalendarQuery.countModifiedRecordsByEpiid(epiid);
	}
	
	
	public int countTherapyAddOnvisits(int epiid,  HDateTime soe, HDateTime eoe)
	{
		return _PatientCalendarQuery.countTherapyAddOnvisits(epiid, soe, eoe);
	}

	public NewOrders loadByCsvid(int csvid) {
		
		return _NewOrdersQuery.loadByCsvid(csvid);
	}


	
}
