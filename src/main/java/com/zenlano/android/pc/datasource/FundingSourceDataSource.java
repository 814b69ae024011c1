/*
 * Looks up the primary funding source for an episode through one query object created when the
 * instance is built.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.FundingSourceQuery;
import com.zenlano.pc.interfaces.lw.FundingSource;

public class FundingSourceDataSource extends BaseDataSource
{
    /**
     * Built after super(ds) has run, so getDB() returns the parent's database.
     */
    FundingSourceQuery _fsQuery = new FundingSourceQuery(getDB());
    
    public FundingSourceDataSource(BaseDataSource ds) 
    {
        super(ds);        
    }

    public FundingSource loadPrimaryFundingSourceByEpiid(int epiid)
    {
        return _fsQuery.loadPrimaryByFundingSourceEpiid(epiid);
    }
}
