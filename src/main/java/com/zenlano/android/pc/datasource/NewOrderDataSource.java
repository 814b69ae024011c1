/*
 * Loads out-of-visit new orders through a query object created once per instance.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.NewOrdersQuery;
import com.zenlano.pc.interfaces.lw.NewOrders;

import java.util.List;

public class NewOrderDataSource extends BaseDataSource
{
	/**
	 * Built after super(ds) returns, so it sees _db as set by the parent constructor.
	 */
	NewOrdersQuery _newOrdersQuery = new NewOrdersQuery(_db);
	
	public NewOrderDataSource(BaseDataSource ds) {
		super(ds);
	}
	
	public List<NewOrders> loadOutOfVisitNewOrders() {
		return _newOrdersQuery.loadOutOfVisitNewOrders();
	}

}
