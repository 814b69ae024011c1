/*
 * Builds a ServiceCodeDataSource over the given base data source and passes service-code lookups
 * straight through to it.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.datasource.ServiceCodeDataSource;
import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.pc.interfaces.lw.ServiceCodes;
import com.zenlano.pc.interfaces.lw.ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines;

import java.util.List;

public class ServiceCodesModel
{
    private ServiceCodeDataSource _ds;

    public ServiceCodesModel(BaseDataSource ds)
    {
        // Each model wraps the passed source in its own new ServiceCodeDataSource.
        _ds = new ServiceCodeDataSource(ds);
    }

    public ServiceCodes getServiceCode(String svcCode)
    {
        return _ds.getServiceCode(svcCode);
    }

    public List<ServiceCodesJoinDisciplinesJoinServiceCodesServiceLines> getServiceCodesByDiscAndServiceLineID(int discID, int serviceLineID)
    {
        return _ds.getServiceCodesByDiscAndServiceLineID(discID, serviceLineID);
    }
}
