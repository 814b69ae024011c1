/*
 * Gathers the data behind election addendum requests for one episode, whose id is fixed at
 * construction. This covers requested statuses, requests, request contacts, demographics, and the
 * lookups for states, delivery methods and request types. Only the requested-status read goes
 * through a query object held by the instance. Everything else calls static query methods with the
 * database, or uses a query built per call. Nothing is cached, so each getter reads the database
 * again.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.DeliveryMethodsQuery;
import com.zenlano.android.pc.db.query.DemographicsQuery;
import com.zenlano.android.pc.db.query.ElectionAddendumRequestContactQuery;
import com.zenlano.android.pc.db.query.ElectionAddendumRequestTypesQuery;
import com.zenlano.android.pc.db.query.ElectionAddendumRequestedStatusQuery;
import com.zenlano.android.pc.db.query.ElectionAddendumRequestsQuery;
import com.zenlano.android.pc.db.query.StatesQuery;
import com.zenlano.interfaces.HDate;
import com.zenlano.pc.interfaces.lw.DeliveryMethods;
import com.zenlano.pc.interfaces.lw.Demographics;
import com.zenlano.pc.interfaces.lw.ElectionAddendumRequestContact;
import com.zenlano.pc.interfaces.lw.ElectionAddendumRequestTypes;
import com.zenlano.pc.interfaces.lw.ElectionAddendumRequestedStatus;
import com.zenlano.pc.interfaces.lw.ElectionAddendumRequests;
import com.zenlano.pc.interfaces.lw.States;

import java.util.List;

public class ElectionAddendumRequestStatusDataSource extends BaseDataSource {
	public static final HDate ELECTION_ADDENDUM_START_DATE = HDate.valueOf(2020, 9, 1);

	private ElectionAddendumRequestedStatusQuery mElectionAddendumRequestedStatusQuery;
    /**
     * Episode id applied to the status, request and demographics reads; the contact and lookup
     * reads do not use it.
     */
    private int mEpiId;

	public ElectionAddendumRequestStatusDataSource(BaseDataSource ds,
			int epi_id) {
		super(ds);
		mEpiId = epi_id;
		mElectionAddendumRequestedStatusQuery = new ElectionAddendumRequestedStatusQuery(_db);
	}

	public List<ElectionAddendumRequestedStatus> getElectionAddendumRequestedStatus(){
		return mElectionAddendumRequestedStatusQuery.loadByElectionAddendumRequestedStatus(mEpiId);
	}

	public List<ElectionAddendumRequests> getElectionAddendumRequests(){
		return ElectionAddendumRequestsQuery.loadByElectionAddendumRequest(_db, mEpiId);
	}

	/**
	 * Contacts can be found by their integer id or, in the next method, by a string id. These
	 * static calls take the id before the database, unlike the saves below.
	 */
	public ElectionAddendumRequestContact getElectionAddendumRequestContact(int electionAddendumRequestContactId){
		return ElectionAddendumRequestContactQuery.loadByElectionAddendumRequestContactByContactId(electionAddendumRequestContactId, _db);
	}

    public ElectionAddendumRequestContact getElectionAddendumRequestContactByPointCareId(String electionAddendumRequestContactId){
        return ElectionAddendumRequestContactQuery.loadByElectionAddendumRequestContactByPointCareId(electionAddendumRequestContactId, _db);
    }

	/**
	 * Each save passes the database first and writes one record. This class opens no transaction,
	 * so a caller that needs several saves to succeed together must handle that itself.
	 */
	public void saveElectionAddendumRequestedStatus(ElectionAddendumRequestedStatus electionAddendumRequestedStatus) {
		ElectionAddendumRequestedStatusQuery.saveLW(_db, electionAddendumRequestedStatus);
	}

	public void saveElectionAddendumRequestContact(ElectionAddendumRequestContact electionAddendumRequestContact) {
		ElectionAddendumRequestContactQuery.saveLW(_db, electionAddendumRequestContact);
	}

	public void saveElectionAddendumRequests(ElectionAddendumRequests electionAddendumRequests){
		ElectionAddendumRequestsQuery.saveLW(_db, electionAddendumRequests);
	}

	/**
	 * This and the next two methods are reference lookups for the request form and take no episode
	 * filter.
	 */
	public List<States> getStates(){
		return StatesQuery.loadAllActive(_db);
	}

	public List<DeliveryMethods> getDeliveryMethods() {
		return  DeliveryMethodsQuery.loadAllDeliveryMethods(_db);
	}

	public List<ElectionAddendumRequestTypes> getElectionAddendumRequestTypes() {
		return ElectionAddendumRequestTypesQuery.loadAllElectionAddendumRequestTypes(_db);
	}
	
	public Demographics getDemographics() {
		return new DemographicsQuery(_db).loadByDemographicsEpiid(mEpiId);
	}
}
