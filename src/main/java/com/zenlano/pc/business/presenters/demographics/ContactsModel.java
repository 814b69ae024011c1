/*
 * Loads one client's contacts, together with the relationship and contact-type lookup tables, from
 * the data source once at construction. It then serves contacts by list position or by process ID
 * and turns type IDs into descriptions. Every lookup is a linear scan of the cached lists: a
 * missing description gives "" and a missing contact gives null.
 */
package com.zenlano.pc.business.presenters.demographics;

import com.zenlano.android.pc.datasource.ContactsDataSource;
import com.zenlano.pc.interfaces.lw.ClientContactTypes;
import com.zenlano.pc.interfaces.lw.Contacts;
import com.zenlano.pc.interfaces.lw.Relationships;

import java.util.List;

public class ContactsModel
{
    private int _epiid;
    private ContactsDataSource _contactsDataSource;
    private List<Contacts> _contactsList;
    private List<Relationships> _relationships;
    private List<ClientContactTypes> _contactTypes;

    /**
     * All three lists are fetched here and never reloaded, so later changes in the data source are
     * not seen by this instance.
     */
    public ContactsModel(final ContactsDataSource contactsDataSource, int epiid)
    {
        _epiid = epiid;
        _contactsDataSource = contactsDataSource;
        _contactsList = contactsDataSource.getContacts(_epiid);
        _relationships = getRelationships();
        _contactTypes = getContactTypes();
    }

    private List<Relationships> getRelationships()
    {
        return _contactsDataSource.getRelationships();
    }

    private List<ClientContactTypes> getContactTypes() {
        return _contactsDataSource.getContactTypes();
    }

    public List<Contacts> getContacts()
    {
        return _contactsList;
    }

    public int getContactsSize()
    {
        return _contactsList.size();
    }

    public Contacts getContact(int position)
    {
        return _contactsList.get(position);
    }

    /**
     * Returns the description of the first type whose ID matches; if none matches, the result is
     * "".
     */
    public String getContactType(int contactTypeID)
    {
        for(final ClientContactTypes t: _contactTypes)
        {
            if(t.getTypeID().intValue() == contactTypeID)
            {
                return t.getDescription();
            }
        }

        return "";
    }

    /**
     * Compares cecID with each contact's process ID and returns the first match, or null if there
     * is none, so callers must check the result.
     */
    public Contacts getContactByCecID(int cecID)
    {
        for (Contacts c : _contactsList)
        {
            if (c.getProcessID().intValue() == cecID)
                return c;
        }

        return null;
    }

    /**
     * A null relation skips the scan and gives "". equals compares the Integer values, not the
     * object references.
     */
    public String getRelationship(Integer relation)
    {
        if(relation != null)
        {
            for(final Relationships r: _relationships)
            {
                if (relation.equals(r.getTypeID()))
                {
                    return r.getDescription();
                }
            }
        }

        return "";
    }
}
