/*
 * Reads rows of the Contacts table joined to ClientContactTypes on TypeID into
 * ContactsJoinClientContactTypes objects, and writes those objects back to the Contacts table.
 * loadByEpiid and loadByCsvid add a where clause to the shared select text, run it, and pass the
 * result to fillListFromCursor, which builds one object per row through fillFromCursor and then
 * closes the result. saveLW acts on each object's LW state. A deleted object removes its Contacts
 * row, a new one is inserted and takes the returned row id, and a changed one is updated by that
 * id. The object is then marked unchanged. saveLWList applies saveLW to a whole list and then
 * removes the deleted entries from it. The joined ClientContactTypes columns (active, Description,
 * CCTROWID, CCTTypeID) are only read, since the insert and update statements touch Contacts alone.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ContactsJoinClientContactTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Helper class to load and save LW ContactsJoinClientContactTypes items.
*/
public final class ContactsJoinClientContactTypesQuery extends BaseQuery
{
    /**
     * Only the two loaders need an instance; the fill and save methods are static and take their
     * result set or database as arguments.
     */
    public ContactsJoinClientContactTypesQuery(IDatabase database)
    {
        super(database);
    }

    /**
     * Create an LW ContactsJoinClientContactTypes object from a table row in the result set
     * @param qr ResultSet
     * @return LW
     */
    public static ContactsJoinClientContactTypes fillFromCursor(IQueryResult qr)
    {
        // Arguments must follow the constructor's parameter order, and each column name must match
        // an alias in SelectContactsJoinClientContactTypes. Because the join is on TypeID, CTypeID
        // and CCTTypeID hold the same value in every row.
        ContactsJoinClientContactTypes item = new ContactsJoinClientContactTypes((int)qr.getIntAt("CROWID"),
                                                                        qr.getStringAt("Address"),
        								qr.getStringAt("AltPhone"),
        								(char)qr.getCharAt("BereavementContact"),
        								qr.getStringAt("City"),
        								(int)qr.getIntAt("csvid"),
        								qr.getStringAt("Email"),
        								(int)qr.getIntAt("epiid"),
        								qr.getStringAt("FirstName"),
        								qr.getStringAt("HomePhone"),
        								qr.getStringAt("LastName"),
        								(int)qr.getIntAt("ProcessID"),
        								(int)qr.getIntAt("RelationID"),
        								qr.getStringAt("State"),
        								(char)qr.getCharAt("transtype"),
        								(int)qr.getIntAt("CTypeID"),
        								(char)qr.getCharAt("VisitStatus"),
        								qr.getStringAt("WorkPhone"),
        								qr.getStringAt("Zip"),
                                        (int)qr.getIntAt("CCTROWID"),
                                        		(char)qr.getCharAt("active"),
                                        qr.getStringAt("Description"),
                                        (int)qr.getIntAt("CCTTypeID"));
        // A freshly read object matches its stored row, so it starts UNCHANGED. saveLW has no case
        // for that state and writes nothing for an unedited object.
        item.setLWState(LWBase.LWStates.UNCHANGED);
        return item;
    }

    /**
     * Return a list of LW ContactsJoinClientContactTypes objects from a ResultSet
     * @param clientcontacttypes ResultSet
     * @return ArrayList of LW ContactsJoinClientContactTypes objects
     */
    public static List<ContactsJoinClientContactTypes> fillListFromCursor(IQueryResult clientcontacttypes)
    {
        // The row count only presizes the list, and reading stops when moveNext returns false. An
        // empty result yields an empty list.
        List<ContactsJoinClientContactTypes> clientcontacttypeslist = new ArrayList<ContactsJoinClientContactTypes>(clientcontacttypes.getRowCount());
        while (clientcontacttypes.moveNext())
            clientcontacttypeslist.add(fillFromCursor(clientcontacttypes));
        // The result is closed here, so callers must not read from it afterwards.
        clientcontacttypes.close();
        return clientcontacttypeslist;
    }

	public List<ContactsJoinClientContactTypes> loadByEpiid(int epiid) {
		// The id is bound as a parameter, not spliced into the text. For example, loadByEpiid(12)
		// returns one object per joined row whose epiid is 12.
		IQuery query = _db.createQuery(SelectContactsJoinClientContactTypes +  " where epiid = @epiid");
		query.addParameter("@epiid", epiid);

        IQueryResult qr = _db.execQuery(query);
        return fillListFromCursor(qr);
	}

	public List<ContactsJoinClientContactTypes> loadByCsvid(int csvid) {
		// Same flow as loadByEpiid, filtered on csvid instead.
		IQuery query = _db.createQuery(SelectContactsJoinClientContactTypes +  " where csvid = @csvid");
		query.addParameter("@csvid", csvid);

        IQueryResult qr = _db.execQuery(query);
        return fillListFromCursor(qr);
	}


    /**
     * Because of the inner join, a contact whose TypeID has no ClientContactTypes row is never
     * loaded. DISTINCT drops duplicate joined rows.
     */
    public static final String SelectContactsJoinClientContactTypes = "SELECT DISTINCT C.ROWID AS CROWID,Address AS Address,AltPhone AS AltPhone,BereavementContact AS BereavementContact,City AS City,csvid AS csvid,Email AS Email,epiid AS epiid,FirstName AS FirstName,HomePhone AS HomePhone,LastName AS LastName,ProcessID AS ProcessID,RelationID AS RelationID,State AS State,transtype AS transtype,C.TypeID AS CTypeID,VisitStatus AS VisitStatus,WorkPhone AS WorkPhone,Zip AS Zip,CCT.ROWID AS CCTROWID,active AS active,Description AS Description,CCT.TypeID AS CCTTypeID FROM Contacts as C  inner join ClientContactTypes as CCT on  CCT.[TypeID] = C.[TypeID]";
    public static final String InsertContactsJoinClientContactTypes = " INSERT INTO Contacts ( Address,AltPhone,BereavementContact,City,csvid,Email,epiid,FirstName,HomePhone,LastName,ProcessID,RelationID,State,transtype,TypeID,VisitStatus,WorkPhone,Zip) VALUES (@Address,@AltPhone,@BereavementContact,@City,@csvid,@Email,@epiid,@FirstName,@HomePhone,@LastName,@ProcessID,@RelationID,@State,@transtype,@C_TypeID,@VisitStatus,@WorkPhone,@Zip)";
    public static final String UpdateContactsJoinClientContactTypes = " UPDATE Contacts SET Address = @Address,AltPhone = @AltPhone,BereavementContact = @BereavementContact,City = @City,csvid = @csvid,Email = @Email,epiid = @epiid,FirstName = @FirstName,HomePhone = @HomePhone,LastName = @LastName,ProcessID = @ProcessID,RelationID = @RelationID,State = @State,transtype = @transtype,TypeID = @C_TypeID,VisitStatus = @VisitStatus,WorkPhone = @WorkPhone,Zip = @Zip WHERE ROWID = @C_ROWID";

    public static void saveLW(IDatabase db, ContactsJoinClientContactTypes lw)
    {
        BaseQuery bq = new BaseQuery(db);

        // States other than DELETED, NEW and CHANGED match no case and reach the reset below
        // without any write.
        switch (lw.getLWState())
        {
            case DELETED:
                // Only the Contacts row is deleted; the ClientContactTypes row it joined to stays.
                bq.deleteRow(lw.getC_ROWID(), "Contacts");
                break;
            case NEW:
            	// Each key must match a placeholder in InsertContactsJoinClientContactTypes
            	// exactly, including the @ sign.
            	HashMap<String, Object> parameters = new HashMap<String, Object>();

            	parameters.put("@Address",lw.getAddress());
            	parameters.put("@AltPhone",lw.getAltPhone());
            	parameters.put("@BereavementContact",lw.getBereavementContact());
            	parameters.put("@City",lw.getCity());
            	parameters.put("@csvid",lw.getcsvid());
            	parameters.put("@Email",lw.getEmail());
            	parameters.put("@epiid",lw.getepiid());
            	parameters.put("@FirstName",lw.getFirstName());
            	parameters.put("@HomePhone",lw.getHomePhone());
            	parameters.put("@LastName",lw.getLastName());
            	parameters.put("@ProcessID",lw.getProcessID());
            	parameters.put("@RelationID",lw.getRelationID());
            	parameters.put("@State",lw.getState());
            	parameters.put("@transtype",lw.gettranstype());
            	parameters.put("@C_TypeID",lw.getC_TypeID());
            	parameters.put("@VisitStatus",lw.getVisitStatus());
            	parameters.put("@WorkPhone",lw.getWorkPhone());
            	parameters.put("@Zip",lw.getZip());

                // Storing the new row id lets a later CHANGED or DELETED save find this row.
                lw.setC_ROWID((int) bq.insertRow(InsertContactsJoinClientContactTypes, parameters));
                break;
            case CHANGED:
            	// The map variable was declared in the NEW case and is reused because both cases
            	// share the switch's scope. This map also carries @C_ROWID for the WHERE clause.
            	parameters = new HashMap<String, Object>();
            	parameters.put("@C_ROWID",lw.getC_ROWID());
            	parameters.put("@Address",lw.getAddress());
            	parameters.put("@AltPhone",lw.getAltPhone());
            	parameters.put("@BereavementContact",lw.getBereavementContact());
            	parameters.put("@City",lw.getCity());
            	parameters.put("@csvid",lw.getcsvid());
            	parameters.put("@Email",lw.getEmail());
            	parameters.put("@epiid",lw.getepiid());
            	parameters.put("@FirstName",lw.getFirstName());
            	parameters.put("@HomePhone",lw.getHomePhone());
            	parameters.put("@LastName",lw.getLastName());
            	parameters.put("@ProcessID",lw.getProcessID());
            	parameters.put("@RelationID",lw.getRelationID());
            	parameters.put("@State",lw.getState());
            	parameters.put("@transtype",lw.gettranstype());
            	parameters.put("@C_TypeID",lw.getC_TypeID());
            	parameters.put("@VisitStatus",lw.getVisitStatus());
            	parameters.put("@WorkPhone",lw.getWorkPhone());
            	parameters.put("@Zip",lw.getZip());

                bq.updateRow(UpdateContactsJoinClientContactTypes, parameters);
                break;
        }

        // By definition, mark as unchanged after save
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public static void saveLWList(IDatabase db, List<ContactsJoinClientContactTypes> contactsjoinclientcontacttypesList)
    {
        // the delete list
        List<ContactsJoinClientContactTypes> deletelist = new ArrayList<ContactsJoinClientContactTypes>();

        // Deleted items are only collected during the loop. Removing them from the list being
        // iterated would break the for-each iteration.
        for (ContactsJoinClientContactTypes cjcct : contactsjoinclientcontacttypesList)
        {
            // keep track of the deleted contacts so we can remove them from the passed in collection
            if (cjcct.getLWState() == LWBase.LWStates.DELETED)
                deletelist.add(cjcct);

            // saveLW resets the state to UNCHANGED, so the DELETED check has to come before this
            // call. Removal afterwards uses remove(Object), which drops the first equal element
            // once per collected item.
            saveLW(db, cjcct);
        }

        // remove deleted items from the input list
        for (int i = 0; i < deletelist.size(); ++i)
            contactsjoinclientcontacttypesList.remove(deletelist.get(i));
    }


}
