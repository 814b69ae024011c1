/*
 * Reads and writes a patient's pharmacy actions through one query object; saving writes the action
 * and then, separately, its list of contacts.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.PatientPharmacyActionContactsQuery;
import com.zenlano.android.pc.db.query.PatientPharmacyActionQuery;
import com.zenlano.pc.interfaces.lw.PatientPharmacyAction;

import java.util.List;

/**
 *  Pharmacy Action Data source.
 */
public class PatientPharmacyActionDataSource extends BaseDataSource
{

    private PatientPharmacyActionQuery _query = new PatientPharmacyActionQuery(getDB());

    public PatientPharmacyActionDataSource(BaseDataSource ds){
        super(ds);
    }

    public List<PatientPharmacyAction> getPatientPharmacyActionList(int patientid)
    {
        return _query.loadByPatientPharmacyActionPatientID(patientid);
    }

    public PatientPharmacyAction getMostRecentForPatient(int patientid)
    {
        return _query.loadMostRecentByPatientPharmacyActionPatientID(patientid);
    }

    /**
     * True when at least one pharmacy action is linked to the visit; an empty result gives false.
     */
    public boolean doesVisitHaveReferralRecord(int csvid){

        return !(_query.loadPharmacyActionForVisit(csvid).isEmpty());
    }

    /**
     * The action is saved before its contacts, and contacts are written only when the list is
     * non-null and non-empty, so an action with no contacts writes no contact rows.
     */
    public void save(PatientPharmacyAction ppa)
    {
        PatientPharmacyActionQuery.saveLW(getDB(), ppa);

        // Updates the contacts, skip if the contacts list is empty.
        if(ppa.getContacts() != null && ppa.getContacts().size() > 0)
        {
            PatientPharmacyActionContactsQuery.saveLWList(getDB(), ppa.getContacts());
        }
    }
}
