/*
 * Chooses which FDB medication data source a caller gets, either the enhanced variant or the plain
 * one, based on helper checks against the database and session state. The two shorter overloads
 * pass no IDG meeting details to the full one.
 */
package com.zenlano.pc.business.patientmeds;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.medications.MedicationsHelper;
import com.zenlano.pc.interfaces.lw.PatientIDGMeetingDetails;

public class FDBMedicationDataSourceFactory {
    private FDBMedicationDataSourceFactory() {
    }

    public static FDBMedicationDataSource getInstance(BaseDataSource ds, PCState pcState){
        return getInstance(ds, pcState, null, false /*conversionRequired*/);
    }

    public static FDBMedicationDataSource getInstance(BaseDataSource ds, PCState pcState, boolean conversionRequired){
        return getInstance(ds, pcState, null, conversionRequired);
    }

    /**
     * With conversionRequired false, only enhancedFDBMedsEnabled decides. With it true, a positive
     * conversion check returns the enhanced source without making the second call.
     */
    public static FDBMedicationDataSource getInstance(BaseDataSource ds, PCState pcState, PatientIDGMeetingDetails idgMeetingDetails, boolean conversionRequired){
        if ((conversionRequired && MedicationsHelper.enhancedFDBMedsEnabledOrConversionRequired(ds, pcState, idgMeetingDetails)) ||
            MedicationsHelper.enhancedFDBMedsEnabled(ds, pcState)){
            return new EnhancedFDBMedicationDataSource();
        }
        else{
            return new FDBMedicationDataSource();
        }
    }
}
