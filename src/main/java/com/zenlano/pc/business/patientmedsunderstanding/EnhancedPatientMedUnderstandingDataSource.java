/*
 * Loads a patient's active medication-understanding rows and saves edited understanding records.
 * Loading queries joined medication and understanding rows by the stored patient ID at the given
 * date-time and passes them through MedicationsHelper.getEnhancedMedsUnderstanding. Saving writes
 * the list inside a database transaction.
 */
package com.zenlano.pc.business.patientmedsunderstanding;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.PatientMedUnderstandingQuery;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.presenters.medications.MedicationsHelper;
import com.zenlano.pc.interfaces.lw.PatientMedUnderstanding;
import com.zenlano.pc.interfaces.lw.PatientMedsJoinPatientMedUnderstanding;

import java.util.List;

public class EnhancedPatientMedUnderstandingDataSource extends PatientMedUnderstandingBaseDataSource 
{
    /**
     * Set only by the package-private constructor; with the public one it keeps Java's default of
     * 0.
     */
    private int _patientID;

	public EnhancedPatientMedUnderstandingDataSource(BaseDataSource ds)
	{
		super(ds);
	}

	/* package */EnhancedPatientMedUnderstandingDataSource(BaseDataSource ds, int patientID, int episodeID) 
	{
		super(ds, episodeID);
		this._patientID = patientID;
	}

	@Override
	public List<PatientMedsJoinPatientMedUnderstanding> loadActiveByPatientMedsJoinPatientMedUnderstanding(
	                                                                                                       HDateTime currentDateTimeToUse)
	{
		return MedicationsHelper.getEnhancedMedsUnderstanding(_patientMedsJoinPatientMedUnderstandingQuery
		                .loadActiveByPatientMedsJoinPatientMedUnderstandingPatientID(_patientID, currentDateTimeToUse));
	}

	public void savePatientMedUnderstanding(List<PatientMedUnderstanding> patientMedUnderstanding)
	{
		// Opens a transaction only if none is active, and commits or rolls back only when this
		// call opened it, so an enclosing transaction stays under its caller's control.
		boolean outermostTransaction = false;
		if (!_db.inTransaction())
		{
			_db.beginTransaction(false);
			outermostTransaction = true;
		}
		try
		{
			PatientMedUnderstandingQuery.saveLWList(_db, patientMedUnderstanding);

			if (outermostTransaction)
				_db.commitTransaction();
		}
		catch (Exception e)
		{
			if (outermostTransaction)
				_db.rollbackTransaction();

			throw e;
		}
	}
}
