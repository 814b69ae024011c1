/*
 * Loads the demographics record of an episode through a query object built once at construction;
 * the caller gives the episode id on each call.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.DemographicsQuery;
import com.zenlano.pc.interfaces.lw.Demographics;

public class DemographicsDataSource extends BaseDataSource {

	DemographicsQuery _demoquery;

	public DemographicsDataSource(BaseDataSource ds) {
		super(ds);
		_demoquery = new DemographicsQuery(_db);
	}

	public Demographics getDemographics(int epiid) {
		return _demoquery.loadByDemographicsEpiid(epiid);
	}
}
