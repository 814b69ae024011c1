/*
 * Answers whether one patient has hazardous drugs at a given time, by passing the patient ID fixed
 * at construction to a meds query built on the inherited database handle.
 */
package com.zenlano.pc.business.patientmeds;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.PatientMedsQuery;
import com.zenlano.interfaces.HDateTime;

public class HazardousDrugsDataSource extends BaseDataSource {
    private int _patientId;
    private PatientMedsQuery _patientMedsQuery;

    public HazardousDrugsDataSource(BaseDataSource baseDataSource, int patientId) {
        super(baseDataSource);
        _patientId = patientId;
        _patientMedsQuery = new PatientMedsQuery(_db);
    }

    public boolean patientHasHazardousDrugs(HDateTime datetime) {
        return _patientMedsQuery.patientHasHazardousDrugs(_patientId, datetime);
    }
}
