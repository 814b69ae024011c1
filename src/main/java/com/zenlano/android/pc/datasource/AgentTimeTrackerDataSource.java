/*
 * Loads temporary agent time-tracker rows, leaving out time slips that carry an error. It uses one
 * query object set up with the non-payable-time payroll flag given at construction.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.TempAgentTimeTrackerQuery;
import com.zenlano.pc.interfaces.lw.TempAgentTimeTracker;

import java.util.List;

public class AgentTimeTrackerDataSource extends BaseDataSource {

	private final TempAgentTimeTrackerQuery _tempAgentTimeTrackerQuery;
	private final boolean _includeNonPayableTimeInPayroll;

    public AgentTimeTrackerDataSource(final BaseDataSource ds, final boolean includeNonPayableTimeInPayroll) {
        super(ds);
        _includeNonPayableTimeInPayroll = includeNonPayableTimeInPayroll;
        _tempAgentTimeTrackerQuery = new TempAgentTimeTrackerQuery(getDB(), includeNonPayableTimeInPayroll);
    }

    public List<TempAgentTimeTracker> loadAllExcludingTimeSlipsHavingError() {
    	// The table is repopulated before every load, so each call reads rows built for that call
    	// rather than rows left by an earlier one.
    	_tempAgentTimeTrackerQuery.populateTable(false);
    	return _tempAgentTimeTrackerQuery.loadAllExcludingTimeSlipsHavingError();
    }

}
