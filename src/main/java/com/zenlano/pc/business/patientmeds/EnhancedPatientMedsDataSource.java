/*
 * Loads a patient's medications through the base class's queries and passes each result through
 * MedicationsHelper's enhanced conversions, giving the branch HIU flag to the joined-list
 * conversions. savePatientMeds writes a list inside a transaction, which it opens only when none
 * is active.
 */
package com.zenlano.pc.business.patientmeds;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.PatientMedsQuery;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.presenters.medications.MedicationsHelper;
import com.zenlano.pc.interfaces.lw.PatientMeds;
import com.zenlano.pc.interfaces.lw.PatientMedsJoinMedFinRespJoinRoutes;

import java.util.List;

public class EnhancedPatientMedsDataSource extends PatientMedsBaseDataSource
{
    /**
     * Set only by the package-private constructor. The public constructor leaves it false.
     */
    private boolean mIsBranchHIU;
    
    public EnhancedPatientMedsDataSource(BaseDataSource ds)
    {
        super(ds);
    }

    EnhancedPatientMedsDataSource(BaseDataSource ds, int patientId, int episodeId, boolean isBranchHIU)
    {
        super(ds, patientId, episodeId);
        mIsBranchHIU = isBranchHIU;
    }

    @Override
    public List<PatientMeds> loadActivePatientMeds(final HDateTime currentDateTime)
    {
        return MedicationsHelper.getEnhancedPatientMeds(_patientMedsQuery.loadActiveMedsForPatient(_patientID, currentDateTime));
    }
    
    @Override
    public List<PatientMedsJoinMedFinRespJoinRoutes> loadPatientMedsOrderByMedName()
    {
        return MedicationsHelper.getEnhancedPatientMedsJoinMedFinRespJoinRoutes(_patientMedsJoinMedFinRespJoinRoutesQuery.loadPatientMedsByPatientIdOrderByMedName(_patientID), mIsBranchHIU);
    }

    @Override
    public List<PatientMedsJoinMedFinRespJoinRoutes> loadActivePatientMedsOrderByMedName(final HDateTime currentDateTime)
    {
        return MedicationsHelper.getEnhancedPatientMedsJoinMedFinRespJoinRoutes(_patientMedsJoinMedFinRespJoinRoutesQuery.loadActivePatientMedsByPatientIdOrderByMedName(_patientID, currentDateTime), mIsBranchHIU);
    }

    public void savePatientMeds(List<PatientMeds> patientMeds)
    {
        // When a caller's transaction is already open, this method neither commits nor rolls back,
        // so the caller decides the outcome of the whole batch.
        boolean wasTransactionStarted = false;
        
        if (!_db.inTransaction())
        {
            _db.beginTransaction(false);
            wasTransactionStarted = true;
        }
        
        try {
            PatientMedsQuery.saveLWList(_db, patientMeds);
            
            if (wasTransactionStarted)
                _db.commitTransaction();
        }
        catch (RuntimeException e)
        {
            // Only a RuntimeException rolls back a transaction opened here. It is rethrown so the
            // caller still sees the failure.
            if (wasTransactionStarted)
                _db.rollbackTransaction();
            throw e;
        }
    }
}
