/*
 * Loads and saves a patient's plan-of-care orders and goals through a query object built at field
 * initialization, and looks up treatment codes through a static query on the same database.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.PatientPOCOrdersGoalsQuery;
import com.zenlano.android.pc.db.query.TreatmentCodesQuery;
import com.zenlano.pc.interfaces.lw.PatientPOCOrdersGoals;
import com.zenlano.pc.interfaces.lw.TreatmentCodes;

import java.util.List;

public class PatientPOCOrdersGoalsDataSource extends BaseDataSource
{
	private PatientPOCOrdersGoalsQuery _query = new PatientPOCOrdersGoalsQuery(getDB());
	
	public PatientPOCOrdersGoalsDataSource(BaseDataSource ds){
		super(ds);
	}
	
	/**
	 * Loads the full list for one patient; saveLWList writes such a list back in one call.
	 */
	public List<PatientPOCOrdersGoals> getOGTCache(int patientID){
		return _query.cachePatientPOCOrdersGoalsByPatient(patientID);
	}
	
	public void saveLWList(List<PatientPOCOrdersGoals> cache){
		_query.saveLWList( cache  );
	}

	public TreatmentCodes getTreatmentCodes(Integer tcid) {
		return TreatmentCodesQuery.loadByTCID(_db, tcid);
	}
	
}
