/*
 * Supplies the base with a bcId and a name that are fixed at construction, so no query runs to
 * find them, and always uses the patient form instance.
 */
package com.zenlano.android.pc.datasource.bereavement;

import com.zenlano.android.pc.db.BaseDataSource;

/**
 * Bereavement risk assessments of a bereavement patient, whose bereavement contact id is known.
 */
public class BereavementRiskAssessmentPatientDataSource extends BereavementRiskAssessmentDataSource
{
    private final Integer mBereavementContactId;
    private final String mPatientName;

    public BereavementRiskAssessmentPatientDataSource(BaseDataSource ds, Integer bereavementContactId, int patientId, String patientName)
    {
        // false turns off searching any contacts in the by-patient answer lookup; a null
        // bereavementContactId yields an empty assessment list.
        super(ds, patientId, false);
        mBereavementContactId = bereavementContactId;
        mPatientName = patientName;
    }

    @Override
    protected Integer getBereavementContactId()
    {
        return mBereavementContactId;
    }

    @Override
    protected int getFormInstanceId()
    {
        return PATIENT_FORM_INSTANCE;
    }

    @Override
    public String getBereavementRiskAssessmentName()
    {
        return mPatientName;
    }
}
