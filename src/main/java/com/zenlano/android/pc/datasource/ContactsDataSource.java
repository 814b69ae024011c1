/*
 * Supplies contact data: relationship and contact-type lookups, plus the contacts of an episode.
 * Each is loaded fresh on every call, with nothing cached.
 */
package com.zenlano.android.pc.datasource;

import com.zenlano.android.pc.db.BaseDataSource;
import com.zenlano.android.pc.db.query.ClientContactTypesQuery;
import com.zenlano.android.pc.db.query.ContactsQuery;
import com.zenlano.android.pc.db.query.RelationshipsQuery;
import com.zenlano.pc.interfaces.lw.ClientContactTypes;
import com.zenlano.pc.interfaces.lw.Contacts;
import com.zenlano.pc.interfaces.lw.Relationships;

import java.util.List;

public class ContactsDataSource extends BaseDataSource {

	private ContactsQuery _query;

	public ContactsDataSource(BaseDataSource ds)
	{
		super(ds);
		_query = new ContactsQuery(getDB());
	}

	public List<Relationships> getRelationships()
	{
		// Relationships come from a static query call rather than from a held query object.
		return RelationshipsQuery.loadAll(getDB());
	}
	
	
	public List<ClientContactTypes> getContactTypes()
	{
		ClientContactTypesQuery query = new ClientContactTypesQuery(getDB());
		return query.loadAll();
	}
	

	public List<Contacts> getContacts(int epiid)
	{
		// The caller passes the episode id on each call, so one instance can serve any episode.
		return new ContactsQuery(getDB()).loadByContactsEpiid(epiid);
	}

}
