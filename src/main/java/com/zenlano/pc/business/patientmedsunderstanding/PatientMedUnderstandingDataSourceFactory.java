/*
 * Chooses the medication-understanding data source for the current patient and episode. When
 * enhancedFDBMedsEnabled reports true it returns the enhanced subclass, which also receives the
 * patient id; otherwise it returns the base source, keyed by episode only.
 */
package com.zenlano.pc.business.patientmedsunderstanding;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.medications.MedicationsHelper;

public class PatientMedUnderstandingDataSourceFactory
{
    private PatientMedUnderstandingDataSourceFactory()
    {
    }

    public static PatientMedUnderstandingBaseDataSource getInstance(BaseDataSource db, PCState pcState)
    {
        if (MedicationsHelper.enhancedFDBMedsEnabled(db, pcState))
        {
            return new EnhancedPatientMedUnderstandingDataSource(db, pcState.Patient.getPatientID(), pcState.Episode.getEpiID());
        }
        else
        {
            return new PatientMedUnderstandingBaseDataSource(db, pcState.Episode.getEpiID());
        }
    }
}
