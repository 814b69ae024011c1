/*
 * Gives access to the caregiver contacts of one episode, fixed at construction, and saves
 * caregiver signature details through a patient query.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.ContactsQuery;
import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.pc.interfaces.lw.Contacts;

import java.util.List;

public class CareGiverDetailsDataSource extends BaseDataSource {

	private List<Contacts> mCaregiverList = null;
	private final ContactsQuery mContactsQuery;

	private final int mEpiid;
	private final Patients1Query mPatients1Query;

	public CareGiverDetailsDataSource(BaseDataSource ds, int mEpiID) {
		super(ds);
		mEpiid = mEpiID;
		mContactsQuery = new ContactsQuery(_db);
		mPatients1Query = new Patients1Query(_db);
	}

	/**
	 * Loads the list on the first call and returns the held list after that. saveCaregiverDetails
	 * does not clear it, so later calls keep the first result.
	 */
	public List<Contacts> getCaregiverList() {
		if (mCaregiverList == null)
			mCaregiverList = mContactsQuery.loadByContactsEpiid(mEpiid);
		return mCaregiverList;
	}

	public void saveCaregiverDetails(int astartDate, String agency_name) {
		mPatients1Query.setCaregiverSignatureContact(astartDate, agency_name);
	}
}
