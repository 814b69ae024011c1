/*
 * Feeds the base data source its bcId, form instance and display name, taken either from a cecId
 * pair or from a patient id. Both constructors turn on searching any contacts for the by-patient
 * answer lookup. getContact and saveContact read and write the contact row itself through
 * ContactsQuery.
 */
package com.zenlano.android.pc.datasource.bereavement;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.ContactsQuery;
import com.zenlano.android.pc.db.query.bereavement.BereavementRiskAssessmentHistoryQuery;
import com.zenlano.pc.interfaces.lw.Contacts;

/**
 * Bereavement risk assessments of a contact of the patient: either one contact, by its cecId (and
 * the cecId it was copied from), or the patient's contacts, by patient id.
 */
public class BereavementRiskAssessmentContactDataSource extends BereavementRiskAssessmentDataSource
{
    private final Integer mCecId;
    private final Integer mOriginalCecId;

    public BereavementRiskAssessmentContactDataSource(BaseDataSource ds, int cecId, Integer originalCecId)
    {
        // The patient id is null here, so getBereavementRiskAssessmentsByPatient falls back to
        // getBereavementContactId, and the by-patient answer lookup receives a null patient id.
        super(ds, null, true);
        mCecId = cecId;
        mOriginalCecId = originalCecId;
    }

    public BereavementRiskAssessmentContactDataSource(BaseDataSource ds, int patientId)
    {
        super(ds, patientId, true);
        mCecId = null;
        mOriginalCecId = null;
    }

    /**
     * A contact copied from an earlier episode keeps the assessments of its original.
     */
    @Override
    protected Integer getBereavementContactId()
    {
        BereavementRiskAssessmentHistoryQuery query = new BereavementRiskAssessmentHistoryQuery(_db);
        // The original cecId takes precedence over mCecId. With neither set, the patient-id branch
        // runs, and the patient-id constructor always supplies that id.
        if (mOriginalCecId != null)
            return query.getBereavementContactIdByOriginalContactId(mOriginalCecId);
        if (mCecId != null)
            return query.getBereavementContactIdByContactId(mCecId);
        return query.getBereavementContactIdByPatientId(mPatientId);
    }

    @Override
    protected int getFormInstanceId()
    {
        // A patient-id source stores answers under instance 0 as the patient's own, while a
        // contact source with cecId 57 uses instance 57.
        return mCecId == null ? PATIENT_FORM_INSTANCE : mCecId;
    }

    @Override
    public String getBereavementRiskAssessmentName()
    {
        // A source built from a patient id has no single contact, so it has no name.
        return mCecId == null ? null : new ContactsQuery(_db).getContactFullNameByCecId(mCecId);
    }

    public Contacts getContact(int cecId)
    {
        return new ContactsQuery(_db).getContactByProcessID(cecId);
    }

    public void saveContact(Contacts contact)
    {
        ContactsQuery.saveLW(_db, contact);
    }
}
