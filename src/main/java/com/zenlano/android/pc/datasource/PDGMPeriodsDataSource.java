/*
 * Supplies PDGM period data for the client calendar interface by forwarding each call to one of
 * two query objects: patient periods by episode through one, and LUPA thresholds and the latest
 * rate period through the HIPPS query. Both queries are built in field initializers, which run
 * after the superclass constructor returns, so they use the database the base class holds by then.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.PdgmHippsQuery;
import com.zenlano.android.pc.db.query.PatientPDGMPeriodsQuery;
import com.zenlano.pc.clientcalendar.pdgm.IPDGMPeriodsDataSource;
import com.zenlano.pc.clientcalendar.pdgm.IPatientPDGMPeriods;

import java.util.List;

public class PDGMPeriodsDataSource extends BaseDataSource implements IPDGMPeriodsDataSource {
    private PatientPDGMPeriodsQuery mPdgmQuery = new PatientPDGMPeriodsQuery(_db);
    private PdgmHippsQuery mPdgmHippsQuery = new PdgmHippsQuery(_db);

    public PDGMPeriodsDataSource(BaseDataSource ds) { super(ds); }

    public @Override List<IPatientPDGMPeriods> loadPatientPDGMPeriodsByEpiid(int epiid){ return mPdgmQuery.loadPatientPDGMPeriodsByEpiid(epiid);}

    public @Override Integer getLupaThresholdByHippsAndRatePeriod(String hipps, Integer ratePeriod) { return mPdgmHippsQuery.getLupaThresholdByHippsAndRatePeriod(hipps, ratePeriod); }
    public @Override Integer getLatestRatePeriod(){return mPdgmHippsQuery.getLatestRatePeriod();}
}
