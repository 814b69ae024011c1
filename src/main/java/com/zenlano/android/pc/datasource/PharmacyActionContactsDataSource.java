/*
 * Loads the contacts of one pharmacy action by its id and saves single contacts, both through
 * static methods of the contacts query using this source's database.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.PatientPharmacyActionContactsQuery;
import com.zenlano.pc.interfaces.lw.PatientPharmacyActionContacts;

import java.util.List;

/**
 * Pharmacy Action Contacts Data Source.
 */
public class PharmacyActionContactsDataSource extends BaseDataSource {

    private PatientPharmacyActionContactsQuery _query = new PatientPharmacyActionContactsQuery(getDB());

    public PharmacyActionContactsDataSource(BaseDataSource ds)  {
        super(ds);
    }

    /**
     * Each call runs the query again; nothing is cached between calls.
     */
    public List<PatientPharmacyActionContacts> getPatientPharmacyActionContactsList(String ppaid){

        return PatientPharmacyActionContactsQuery.loadByPatientPharmacyActionContactsPPAID(getDB(), ppaid);
    }

    public void save(PatientPharmacyActionContacts ppa)
    {
        PatientPharmacyActionContactsQuery.saveLW(getDB(), ppa);
    }
}
