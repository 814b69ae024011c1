/*
 * Maps rows of the Contacts table to Contacts objects and back. Reads take the SELECT_CONTACTS
 * text, add a WHERE clause, run it on the database given to the constructor, and pass the result
 * to fillFromCursor or fillListFromCursor, which mark each object UNCHANGED. Writes go through
 * saveLW, which chooses INSERT, UPDATE or delete from the object's state and then resets that
 * state to UNCHANGED. saveLWList applies this to a whole list and then drops the deleted objects
 * from it. The static fill and save methods need no instance, while the load and get methods use
 * the instance's database.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Contacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContactsQuery extends BaseQuery
{

	/**
	 * BaseQuery keeps the database given here, and the instance load and get methods reach it as
	 * _db.
	 */
	public ContactsQuery(IDatabase database)
	{
		super(database);
	}

	/**
	 * Each column is aliased to its own name so the names that fillFromCursor looks up match the
	 * result columns. The text ends with a space after the table alias so callers can append a
	 * WHERE clause directly.
	 */
	private final static String SELECT_CONTACTS = 
	"SELECT " + 
		"ROWID AS ROWID, " +
		"Address AS Address, " +
		"AltPhone AS AltPhone, " +
		"BereavementContact AS BereavementContact, " +
		"City AS City, " +
		"csvid AS csvid, " +
		"Email AS Email, " +
		"epiid AS epiid, " +
		"FirstName AS FirstName, " +
		"HomePhone AS HomePhone, " +
		"LastName AS LastName, " +
		"ProcessID AS ProcessID, " +
		"RelationID AS RelationID, " +
		"State AS State, " +
		"transtype AS transtype, " +
		"TypeID AS TypeID, " +
		"VisitStatus AS VisitStatus, " +
		"WorkPhone AS WorkPhone, " +
		"Zip AS Zip, " +
		"LanguageID AS LanguageID, " +
		"ReligionID AS ReligionID, " +
		"Comments AS Comments, " +
		"PrimaryCaregiver AS PrimaryCaregiver, " +
		"LegalRepresentative AS LegalRepresentative, " +
		"PatientSelectedRepresentative AS PatientSelectedRepresentative, " +
		"CaregiverAvailability AS CaregiverAvailability, " + 
		"OriginalCecId AS OriginalCecId " + 
	"FROM Contacts as C ";

	/**
	 * Builds the value as "LastName, FirstName", so Smith and Ann give "Smith, Ann". In SQL a NULL
	 * operand to || makes the whole value NULL.
	 */
	private final static String SELECT_CONTACT_FULL_NAME = "SELECT LastName || ', ' || FirstName AS ContactFullName FROM Contacts";
	
	/**
	* The constant for the CareGiver ContactType: 25011
	*/
	private final static int CAREGIVER_CONTACTS_TYPE = 25011;
	
	/** 
	* Fills an object of type Contacts from cursor
	* @param cursor - the cursor from which to read.
	* @returns Fully populated and filled object of type Contacts 
	*/
	public static Contacts fillFromCursor(IQueryResult cursor)
	{
		// Arguments must follow the order of the Contacts constructor, and each column name must
		// match an alias in SELECT_CONTACTS.
		Contacts lw = new Contacts(
			cursor.getIntAt("ROWID"),
			cursor.getStringAt("Address"),
			cursor.getStringAt("AltPhone"),
			cursor.getCharAt("BereavementContact"),
			cursor.getStringAt("City"),
			cursor.getIntAt("csvid"),
			cursor.getStringAt("Email"),
			cursor.getIntAt("epiid"),
			cursor.getStringAt("FirstName"),
			cursor.getStringAt("HomePhone"),
			cursor.getStringAt("LastName"),
			cursor.getIntAt("ProcessID"),
			cursor.getIntAt("RelationID"),
			cursor.getStringAt("State"),
			cursor.getCharAt("transtype"),
			cursor.getIntAt("TypeID"),
			cursor.getCharAt("VisitStatus"),
			cursor.getStringAt("WorkPhone"),
			cursor.getStringAt("Zip"),
			cursor.getIntAt("LanguageID"),
			cursor.getIntAt("ReligionID"),
			cursor.getStringAt("Comments"),
			cursor.getCharAt("PrimaryCaregiver"),
			cursor.getCharAt("LegalRepresentative"),
			cursor.getCharAt("PatientSelectedRepresentative"),
			cursor.getStringAt("CaregiverAvailability"),
			cursor.getIntAt("OriginalCecId"));
		// A freshly read object matches its stored row, so marking it UNCHANGED keeps saveLW from
		// writing it back.
		lw.setLWState(LWBase.LWStates.UNCHANGED);
		return lw;
	}
        
    /**
     * Fills a List of Contacts from cursor
     * @param cursor - cursor to read from
     * @return - List of Contacts
     */
    public static List<Contacts> fillListFromCursor(IQueryResult cursor)
    {
        // The row count only presizes the list; an empty result gives an empty list.
        final List<Contacts> list = new ArrayList<Contacts>(cursor.getRowCount());
        try
        {
        	while(cursor.moveNext())
        	{
				final Contacts lw = fillFromCursor(cursor);
				list.add(lw);
        	}
        }
        finally
        {
        	// Closing in finally releases the cursor even when a row fails to convert, so callers
        	// must not use the cursor after this method.
        	cursor.close();
        }
        
        return list;        
    }

	/**
	* Saves the lightweight object into the database 
	* @param database - IDatabase object
	* @param lw - Contacts lightweight object
	*/
	public static void saveLW(IDatabase database, Contacts lw)
	{
		BaseQuery query = new BaseQuery(database);
		long rowId;
		// Only NEW, CHANGED and DELETED do any work; any other state skips the switch and is just
		// reset below.
		switch(lw.getLWState())
		{
			case NEW:
			{
				// Keys must match the @ placeholders in the INSERT text. ROWID is left out so the
				// database assigns it.
				final Map<String, Object> insertUpdateParams = new HashMap<String, Object>();
		        insertUpdateParams.put("@Address",lw.getAddress());
				insertUpdateParams.put("@AltPhone",lw.getAltPhone());
				insertUpdateParams.put("@BereavementContact",lw.getBereavementContact());
				insertUpdateParams.put("@City",lw.getCity());
				insertUpdateParams.put("@csvid",lw.getcsvid());
				insertUpdateParams.put("@Email",lw.getEmail());
				insertUpdateParams.put("@epiid",lw.getepiid());
				insertUpdateParams.put("@FirstName",lw.getFirstName());
				insertUpdateParams.put("@HomePhone",lw.getHomePhone());
				insertUpdateParams.put("@LastName",lw.getLastName());
				insertUpdateParams.put("@ProcessID",lw.getProcessID());
				insertUpdateParams.put("@RelationID",lw.getRelationID());
				insertUpdateParams.put("@State",lw.getState());
				insertUpdateParams.put("@transtype",lw.gettranstype());
				insertUpdateParams.put("@TypeID",lw.getTypeID());
				insertUpdateParams.put("@VisitStatus",lw.getVisitStatus());
				insertUpdateParams.put("@WorkPhone",lw.getWorkPhone());
				insertUpdateParams.put("@Zip",lw.getZip());
				insertUpdateParams.put("@LanguageID",lw.getLanguageID());
				insertUpdateParams.put("@ReligionID",lw.getReligionID());
				insertUpdateParams.put("@Comments",lw.getComments());
				insertUpdateParams.put("@PrimaryCaregiver",lw.getPrimaryCaregiverContact());
				insertUpdateParams.put("@LegalRepresentative",lw.getLegalRepresentativeContact());
				insertUpdateParams.put("@PatientSelectedRepresentative",lw.getPatientSelectedRepresentativeContact());
				insertUpdateParams.put("@CaregiverAvailability",lw.getCaregiverAvailability());
				insertUpdateParams.put("@OriginalCecId",lw.getOriginalCecId());
				
				
				final String sql = "" +
				" INSERT INTO Contacts " +
				"( " +
					"Address, " +
					"AltPhone, " +
					"BereavementContact, " +
					"City, " +
					"csvid, " +
					"Email, " +
					"epiid, " +
					"FirstName, " +
					"HomePhone, " +
					"LastName, " +
					"ProcessID, " +
					"RelationID, " +
					"State, " +
					"transtype, " +
					"TypeID, " +
					"VisitStatus, " +
					"WorkPhone, " +
					"Zip, " +
					"LanguageID, " +
					"ReligionID, " +
					"Comments, " +
					"PrimaryCaregiver, " +
					"LegalRepresentative, " +
					"PatientSelectedRepresentative, " +
					"CaregiverAvailability, " +
					"OriginalCecId" +
				") " +
				"VALUES " +
				"(" +
					"@Address, " +
					"@AltPhone, " +
					"@BereavementContact, " +
					"@City, " +
					"@csvid, " +
					"@Email, " +
					"@epiid, " +
					"@FirstName, " +
					"@HomePhone, " +
					"@LastName, " +
					"@ProcessID, " +
					"@RelationID, " +
					"@State, " +
					"@transtype, " +
					"@TypeID, " +
					"@VisitStatus, " +
					"@WorkPhone, " +
					"@Zip, " +
					"@LanguageID, " +
					"@ReligionID, " +
					"@Comments, " +
					"@PrimaryCaregiver, " +
					"@LegalRepresentative, " +
					"@PatientSelectedRepresentative, " +
					"@CaregiverAvailability, " +
					"@OriginalCecId" +
				")";
				
	        	rowId = query.insertRow(sql, insertUpdateParams);
	        	// The new row id comes back as a long and is narrowed to int. Storing it lets a
	        	// later UPDATE or delete address this row.
	        	lw.setROWID((int)rowId);
	        	break;
			}
			case CHANGED:
			{
				final Map<String, Object> insertUpdateParams = new HashMap<String, Object>();
				// @ROWID is used only by the WHERE clause, which picks the one row to overwrite.
				// Every other column is rewritten whether or not it changed.
				insertUpdateParams.put("@ROWID", lw.getROWID());
		        insertUpdateParams.put("@Address",lw.getAddress());
				insertUpdateParams.put("@AltPhone",lw.getAltPhone());
				insertUpdateParams.put("@BereavementContact",lw.getBereavementContact());
				insertUpdateParams.put("@City",lw.getCity());
				insertUpdateParams.put("@csvid",lw.getcsvid());
				insertUpdateParams.put("@Email",lw.getEmail());
				insertUpdateParams.put("@epiid",lw.getepiid());
				insertUpdateParams.put("@FirstName",lw.getFirstName());
				insertUpdateParams.put("@HomePhone",lw.getHomePhone());
				insertUpdateParams.put("@LastName",lw.getLastName());
				insertUpdateParams.put("@ProcessID",lw.getProcessID());
				insertUpdateParams.put("@RelationID",lw.getRelationID());
				insertUpdateParams.put("@State",lw.getState());
				insertUpdateParams.put("@transtype",lw.gettranstype());
				insertUpdateParams.put("@TypeID",lw.getTypeID());
				insertUpdateParams.put("@VisitStatus",lw.getVisitStatus());
				insertUpdateParams.put("@WorkPhone",lw.getWorkPhone());
				insertUpdateParams.put("@Zip",lw.getZip());
				insertUpdateParams.put("@LanguageID",lw.getLanguageID());
				insertUpdateParams.put("@ReligionID",lw.getReligionID());
				insertUpdateParams.put("@Comments",lw.getComments());
				insertUpdateParams.put("@PrimaryCaregiver",lw.getPrimaryCaregiverContact());
				insertUpdateParams.put("@LegalRepresentative",lw.getLegalRepresentativeContact());
				insertUpdateParams.put("@PatientSelectedRepresentative",lw.getPatientSelectedRepresentativeContact());
				insertUpdateParams.put("@CaregiverAvailability",lw.getCaregiverAvailability());
				insertUpdateParams.put("@OriginalCecId",lw.getOriginalCecId());

				final String sql = "" +
				" UPDATE Contacts " +
				"SET Address = @Address, " +
				"AltPhone = @AltPhone, " +
				"BereavementContact = @BereavementContact, " +
				"City = @City, " +
				"csvid = @csvid, " +
				"Email = @Email, " +
				"epiid = @epiid, " +
				"FirstName = @FirstName, " +
				"HomePhone = @HomePhone, " +
				"LastName = @LastName, " +
				"ProcessID = @ProcessID, " +
				"RelationID = @RelationID, " +
				"State = @State, " +
				"transtype = @transtype, " +
				"TypeID = @TypeID, " +
				"VisitStatus = @VisitStatus, " +
				"WorkPhone = @WorkPhone, " +
				"Zip = @Zip, " +
				"LanguageID = @LanguageID, " +
				"ReligionID = @ReligionID, " +
				"Comments = @Comments, " +
				"PrimaryCaregiver = @PrimaryCaregiver, " +
				"LegalRepresentative = @LegalRepresentative, " +
				"PatientSelectedRepresentative = @PatientSelectedRepresentative, " +
				"CaregiverAvailability = @CaregiverAvailability, " +
				"OriginalCecId = @OriginalCecId " +
				"WHERE ROWID = @ROWID";					
	        
	        	query.updateRow(sql, insertUpdateParams);
	        	break;
			}
			case DELETED:
			{
				// The delete uses the row id alone; none of the object's other values are read.
				query.deleteRow(lw.getROWID(), "Contacts");
				break;
			}
				
		}
		// The state is reset after every branch, so saving the same object twice writes nothing
		// the second time. For a deleted object this drops its DELETED mark, which is why
		// saveLWList checks the state before calling here.
		lw.setLWState(LWBase.LWStates.UNCHANGED);
	}
	
	/**
	* Saves all updated records in the list into the database 
	* @param database - IDatabase object
	* @param lwList - list of Contacts lightweight objects
	*/
    public static void saveLWList(IDatabase database, List<Contacts> lwList)
    {
    	// This collects the objects to remove from lwList once all of them have been saved.
    	List<Contacts> deletedList = new ArrayList<Contacts>();
    	for(Contacts lw : lwList)
    	{
    		// The check must come before saveLW, because saveLW resets the state to UNCHANGED.
    		if (lw.getLWState() == LWBase.LWStates.DELETED)
    			deletedList.add(lw);
    		saveLW(database, lw);
    	}
    	// Removal waits until the loop ends, because changing lwList during the for-each would
    	// throw ConcurrentModificationException for standard lists. remove(Object) drops the first
    	// element equal to each deleted object.
    	for(int i = 0; i < deletedList.size(); i++)
    		lwList.remove(deletedList.get(i));
    }

	private static final String EPIID_PARAM = "@epiid";
	/**
	* A query method that returns Contacts records for table Contacts, with Epiid passed in as arguement
	* @param epiid := Epiid of this record
	* @returns List<Contacts> - List of Contacts records for table Contacts
	*/
	public List<Contacts> loadByContactsEpiid(int epiid)
	{
		// epiid is bound as a parameter rather than pasted into the SQL text.
		final String sql = SELECT_CONTACTS + " where epiid = @epiid";
		IQuery query = _db.createQuery(sql);
		query.addParameter(EPIID_PARAM, epiid);
		
		return fillListFromCursor(_db.execQuery(query));
	}
	
	
      /**
       * Loads the contacts of the given episode whose type is CareGiver
       * or who are marked as primary caregiver.
       */
	public List<Contacts> loadCaregiversByEpiid(int epiid)
	{
		// A row matches if either condition holds. A row with TypeID 25011 and PrimaryCareGiver
		// 'N' matches, and so does a row of any type with 'Y'. The type constant is pasted into
		// the SQL text, while epiid stays a bound parameter.
		final String sql = SELECT_CONTACTS + " where epiid = @epiid AND (TypeId = " + CAREGIVER_CONTACTS_TYPE + " OR PrimaryCareGiver = 'Y')";
		IQuery query = _db.createQuery(sql);
		query.addParameter(EPIID_PARAM, epiid);
		
		return fillListFromCursor(_db.execQuery(query));
	}
	
	/**
     * Gets the contact record for the given cecId (ProcessId)
     * 
     * @param cecId the cec id (contact id) to get information for
     * 
     * @return a contact record or null if not found
     */
    public Contacts getContactByProcessID(final int cecId)
    {
    	IQueryResult result = null;
    	
    	try
    	{
    	    final String Contacts_screen_Q1_Query = SELECT_CONTACTS + " WHERE ProcessId = @ProcessId";
    	    IQuery query = _db.createQuery(Contacts_screen_Q1_Query);
    	    query.addParameter("@ProcessId", cecId);
    	    
    	    result = _db.execSingleResult(query);
    	    
    	    // When no row matches, the method returns null rather than an empty object, and the
    	    // finally block still closes the result.
    	    if (!result.hasRows())
    		{
    			return null;
    		}
    		
    		// fillFromCursor reads the result's current row directly; no moveNext call is made
    		// here.
    		return fillFromCursor(result);
    	}
    	finally
    	{
    		// result is still null if building or running the query throws, so this guard avoids a
    		// NullPointerException during cleanup.
    		if(result != null)
    		{
    			result.close();
    		}
    	}
    }

    /**
     * Gets the contact's full name by its cec id (ProcessId)
     * @param cecId the cec id (process id) of the contact
     * @return the full name as "LastName, FirstName", or null if not found
     */
    public String getContactFullNameByCecId(int cecId) 
    {

    	IQueryResult result = null;

    	String name = null;
    	try
    	{
    		String contact_fullname_by_id_query = SELECT_CONTACT_FULL_NAME + " WHERE ProcessId = @ProcessId";
    		IQuery query = _db.createQuery(contact_fullname_by_id_query);
    		query.addParameter("@ProcessId", cecId);

    		result = _db.execSingleResult(query);
    		// name keeps its null start value when no row matches the ProcessId.
    		if(result.hasRows())
    		{
    			name = result.getStringAt("ContactFullName");
    		}
    	}
    	finally
    	{
    		if(result != null)
    		{
    			result.close();
    		}
    	}

    	// The return comes after the finally block, so the result has already been closed by the
    	// time the name is handed back.
    	return name;
    }

}
