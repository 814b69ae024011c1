/*
 * Returns the demographics for an episode ID by passing it straight to the DemographicsDataSource
 * supplied to the constructor.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.datasource.DemographicsDataSource;
import com.zenlano.pc.interfaces.lw.Demographics;

public class DemographicsModel
{
    private DemographicsDataSource _ds;
    
    public DemographicsModel(DemographicsDataSource ds)
    {
        _ds = ds;
    }
    public Demographics getDemographicsByEpiid(int epiid)
    {
       return _ds.getDemographics(epiid);
    }
}
