/*
 * Reads and saves agency-administered medication records for one episode, whose id is fixed when
 * the data source is built. Reads are filtered by a visit date, while saves go through a static
 * query call on the same database.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.AgencyMedAdminQuery;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.lw.AgencyMedAdmin;

import java.util.List;

public class AgencyMedAdminDataSource extends BaseDataSource
{

	protected AgencyMedAdminQuery _query;
	protected int _epiid;

	public AgencyMedAdminDataSource(BaseDataSource ds, int epiid)
	{
		super(ds);
		_epiid = epiid;
		_query = new AgencyMedAdminQuery(getDB());
	}


	public List<AgencyMedAdmin> loadAgencyAdministeredPatientMeds(HDateTime visitDate)
	{
		return _query.loadActiveMedsByEpiid(_epiid, visitDate);
	}


	public void save(AgencyMedAdmin ama)
	{
		AgencyMedAdminQuery.saveLW(getDB(), ama);
	}

}
