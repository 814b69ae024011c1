/*
 * Looks up a ServiceCodes record by its code, and sets a named completed-item flag for a visit
 * (csvid) to the given value. The lookup reuses one query made in the constructor, while each flag
 * update builds a new CompletedItemsQuery.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.CompletedItemsQuery;
import com.zenlano.android.pc.db.query.ServiceCodesQuery;
import com.zenlano.pc.interfaces.lw.ServiceCodes;

public class VisitDataSource extends BaseDataSource
{
	private ServiceCodesQuery _scQuery;
	
	public VisitDataSource(BaseDataSource ds)
	{
		super(ds);
		_scQuery = new ServiceCodesQuery(this.getDB());
	}
	
	public ServiceCodes getServiceCodeLW(String serviceCode)
	{
		return _scQuery.loadByServiceCode(serviceCode);
	}
	
	public void resetCompletedItems(int csvid, String completedItemName, boolean completedFlag)
	{
		new CompletedItemsQuery(_db).markTaskCompleted(csvid, completedItemName, completedFlag);
	}
}
