/*
 * Builds the patient medication data source for the patient and episode held in the session state,
 * choosing the enhanced variant when the helper reports that enhanced FDB meds are enabled.
 */
package com.zenlano.pc.business.patientmeds;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.medications.MedicationsHelper;

public class PatientMedsDataSourceFactory {
    private PatientMedsDataSourceFactory() {
    }

    public static PatientMedsBaseDataSource getInstance(BaseDataSource ds, PCState pcState){
        // The enhanced source also receives the episode's isBranchHIU flag; both branches read
        // their IDs from pcState.Patient and pcState.Episode, which must be non-null.
        if (MedicationsHelper.enhancedFDBMedsEnabled(ds, pcState)){
            return new EnhancedPatientMedsDataSource(ds,
                                                     pcState.Patient.getPatientID(),
                                                     pcState.Episode.getEpiID(),
                                                     pcState.Episode.isBranchHIU());
        }
        else{
            return new PatientMedsDataSource(ds, pcState.Patient.getPatientID(), pcState.Episode.getEpiID());
        }
    }
}
