/*
 * Holds four database refresh and renew timestamps given at construction and hands them back
 * unchanged; no method reads the database or changes a value afterwards.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IApplication;
import com.zenlano.interfaces.IDatabase;

public class FalconSessionDataSource extends BaseDataSource
{
    
	private HDateTime   _lastForceDBRefreshEffectiveDate;
    private HDateTime   _forceDBRefreshEffectiveDate;
    private HDateTime   _dbLastFullRefreshDate;
    private HDateTime   _lastRenewDate;
    	
	public FalconSessionDataSource(IDatabase db, IApplication app, 
			HDateTime lastForceDBRefreshEffectiveDate, HDateTime forceDBRefreshEffectiveDate,HDateTime lastDBRefreshDate, HDateTime lastRenewDate)
	{
    	super(db, app);
    	_lastForceDBRefreshEffectiveDate = lastForceDBRefreshEffectiveDate;
        _forceDBRefreshEffectiveDate = forceDBRefreshEffectiveDate;
        // The lastDBRefreshDate parameter becomes the value returned by getDBLastFullRefreshDate.
        _dbLastFullRefreshDate = lastDBRefreshDate;
        _lastRenewDate = lastRenewDate;
    }

    public HDateTime getLastForceDBRefreshEffectiveDate(){
        return _lastForceDBRefreshEffectiveDate;
    }
	
    public HDateTime getForceDBRefreshEffectiveDate(){
        return _forceDBRefreshEffectiveDate;
    }

    public HDateTime getDBLastFullRefreshDate(){
        return _dbLastFullRefreshDate;
    }
    /**
     * Returns the lastRenewDate constructor argument as given, so a null argument comes back as
     * null.
     */
    public HDateTime getDBLastRenewDate(){
        return _lastRenewDate;
    }

    
}
