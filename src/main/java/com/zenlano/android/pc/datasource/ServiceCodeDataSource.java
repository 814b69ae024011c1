/*
 * Looks up a single ServiceCodes record by its code string. It also returns service codes joined
 * with their discipline and service line for a discipline id and service line id. Single lookups
 * reuse one query object, while each joined lookup builds a fresh query.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.ServiceCodesJoinDisciplinesJoinServiceCodesServiceLinesQuery;
import com.zenlano.android.pc.db.query.ServiceCodesQuery;
import com.zenlano.pc.interfaces.lw.ServiceCodes;
import com.zenlano.pc.interfaces.lw.ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines;

import java.util.List;

public class ServiceCodeDataSource extends BaseDataSource {

	/**
	 * This field initializer runs after super(ds), so the query uses the _db left by the base
	 * constructor.
	 */
	ServiceCodesQuery _scQuery = new ServiceCodesQuery(_db);

	public ServiceCodeDataSource(BaseDataSource ds) {
		super(ds);
	}

	public ServiceCodes getServiceCode(String svcCode) {
		return _scQuery.loadByServiceCode(svcCode);
	}
	
	public List<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines> getServiceCodesByDiscAndServiceLineID(int discID, int serviceLineID) {
		return new ServiceCodesJoinDisciplinesJoinServiceCodesServiceLinesQuery(_db).getServiceCodesByDiscAndServiceLineID(discID, serviceLineID);
	}
}
