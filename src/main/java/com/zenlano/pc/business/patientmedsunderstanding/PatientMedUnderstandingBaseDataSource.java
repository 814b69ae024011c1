/*
 * Reads and writes medication-understanding rows for one episode through a join query; the factory
 * creates either this class or its enhanced subclass.
 */
package com.zenlano.pc.business.patientmedsunderstanding;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.PatientMedsJoinPatientMedUnderstandingQuery;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.interfaces.lw.PatientMedsJoinPatientMedUnderstanding;

import java.util.List;

public class PatientMedUnderstandingBaseDataSource extends BaseDataSource {

    /**
     * The episode id and the query are set only by the two-argument constructor; the one-argument
     * form leaves them at their defaults.
     */
    private int _episodeID;
    PatientMedsJoinPatientMedUnderstandingQuery      _patientMedsJoinPatientMedUnderstandingQuery;
    
    public PatientMedUnderstandingBaseDataSource(BaseDataSource ds) {
        super(ds);
    }
    
    public PatientMedUnderstandingBaseDataSource(BaseDataSource ds, int episodeID) {
        super(ds);
        _episodeID = episodeID;
        _patientMedsJoinPatientMedUnderstandingQuery = new PatientMedsJoinPatientMedUnderstandingQuery(_db); 
    }
    
    public List<PatientMedsJoinPatientMedUnderstanding> loadActiveByPatientMedsJoinPatientMedUnderstanding(HDateTime currentDateTimeToUse) {
        return _patientMedsJoinPatientMedUnderstandingQuery.loadActiveByPatientMedsJoinPatientMedUnderstandingEpiid(_episodeID, currentDateTimeToUse);
    }
    
    public void saveMedUnderstanding(List<PatientMedsJoinPatientMedUnderstanding> medUnderstanding) {
        // Saving goes through the static saveLWList with the shared database handle, so it does
        // not use the query instance.
        PatientMedsJoinPatientMedUnderstandingQuery.saveLWList(_db, medUnderstanding);
    }
}
