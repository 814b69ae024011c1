/*
 * Loads a single physician by id through a query object created in a field initializer, after the
 * superclass constructor has run.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.PhysicianQuery;
import com.zenlano.pc.interfaces.lw.Physician;

public class PhysicianDataSource extends BaseDataSource
{
	private PhysicianQuery _physQuery = new PhysicianQuery(getDB());
	
	public PhysicianDataSource(BaseDataSource ds) {
		super(ds);
	}

	public Physician getPhysicianByID(Integer physID){
		return _physQuery.loadSinglePhysician(physID);
	}
	
}
