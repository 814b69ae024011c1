/*
 * Loads agency-administered medications by patient rather than by episode, reusing the parent's
 * setup and its inherited query object.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.lw.AgencyMedAdmin;

import java.util.List;

public class EnhancedAgencyMedAdminDataSource extends AgencyMedAdminDataSource
{
	private int _patientID;
	
	public EnhancedAgencyMedAdminDataSource(BaseDataSource ds, int patientID, int epiid) {
		super(ds, epiid);
		_patientID = patientID;
	}

	@Override
	public List<AgencyMedAdmin> loadAgencyAdministeredPatientMeds(HDateTime visitDate)
	{
		// Filters by _patientID and visitDate only; the epiid still goes to the parent
		// constructor.
		return _query.loadActiveMedsByPatientID(_patientID, visitDate);
	}
	
}
