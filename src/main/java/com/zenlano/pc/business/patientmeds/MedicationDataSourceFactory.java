/*
 * Maps a medication ID source to the data source that resolves medications for it.
 */
package com.zenlano.pc.business.patientmeds;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.interfaces.IMedicationDataSource;

public class MedicationDataSourceFactory {
    private MedicationDataSourceFactory() {
    }

    public static IMedicationDataSource getInstance(BaseDataSource ds, MedIdSource medSourceID){
        IMedicationDataSource instance;
        // EnhancedFDB and FDB sources are built without the database argument, and every other
        // value falls back to a database-backed MedicationsDataSource; a null source throws
        // NullPointerException here.
        switch (medSourceID){
            case EnhancedFDB:
                instance = new EnhancedFDBMedicationDataSource();
                break;
            case FDB:
                instance = new FDBMedicationDataSource();
                break;
            default:
                instance = new MedicationsDataSource(ds);
        }
        return instance;
    }
}
