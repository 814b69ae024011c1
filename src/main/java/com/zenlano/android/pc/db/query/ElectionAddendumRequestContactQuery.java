package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ElectionAddendumRequestContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A loadable that queries the database for ElectionAddendumRequestContact.
 *
 * @see com.zenlano.pc.interfaces.lw.ElectionAddendumRequestContact
 */
public final class ElectionAddendumRequestContactQuery extends BaseQuery
{   
    /**
     * Initializes a new instance of the ElectionAddendumRequestContactQuery class.
     * 
     * @param db database reference
     */
    public ElectionAddendumRequestContactQuery(IDatabase db)
    {
        super(db);
    }
    
    /**
     * PARAM_PATIENT_ID, PARAM_CSVID, PARAM_EPIID and ID_PARAM are not referenced in this class;
     * the queries below spell their parameter names inline.
     */
    private static final String PARAM_PATIENT_ID = "@patientId";
    private static final String PARAM_CSVID = "@csvid";
    private static final String PARAM_EPIID = "@epiid";
    private static final String ID_PARAM = "@electionAddendumRequestContactId";

    /**
     * Beginning portion of SQL for load-all queries.  Kept here so we're guaranteed identical
     * column ordering in all fills.  New columns should only be added at the end.
     */
    private static final String SELECT_SQL_FRAGMENT = "SELECT " +
        "ROWID, " +
        "city, " +
        "csvid, " +
        "email, " +
        "epiid, " +
        "firstname, " +
        "electionAddendumRequestContactId, " +
        "electionAddendumRequestContactPointCareId, " +
        "lastname, " +
        "patientId, " +
        "phone, " +
        "state, " +
        "street, " +
        "TransType, " +
        "VisitStatus, " +
        "zip " +
        "FROM ElectionAddendumRequestContact EARC ";

    /**
     * Creates an ElectionAddendumRequestContact lw from a query result.
     * 
     * @param qr IQueryResult from a SELECT statement that returns some or all ElectionAddendumRequestContact fields
     * @return ElectionAddendumRequestContact lw
     */    
    public static ElectionAddendumRequestContact fillFromCursor(IQueryResult qr)
    {
        // Argument order must match the ElectionAddendumRequestContact constructor; TransType and
        // VisitStatus are read as single characters.
        ElectionAddendumRequestContact obj = new ElectionAddendumRequestContact(
            qr.getLongAt("ROWID"),
            qr.getStringAt("city"),
            qr.getIntAt("csvid"),
            qr.getStringAt("email"),
            qr.getIntAt("epiid"),
            qr.getStringAt("firstname"),
            qr.getIntAt("electionAddendumRequestContactId"),
            qr.getStringAt("electionAddendumRequestContactPointCareId"),
            qr.getStringAt("lastname"),
            qr.getIntAt("patientId"),
            qr.getStringAt("phone"),
            qr.getStringAt("state"),
            qr.getStringAt("street"),
            qr.getCharAt("TransType"),
            qr.getCharAt("VisitStatus"),
            qr.getStringAt("zip") 
        );
        obj.setLWState(LWBase.LWStates.UNCHANGED);
        return obj;
    }
    
    /**
     * Creates an list of ElectionAddendumRequestContact lw objects from a query 
     * result.
     * 
     * @param qr IQueryResult from a SELECT statement that returns some or all 
     *           ElectionAddendumRequestContact fields
     * @return List of ElectionAddendumRequestContact lw's
     */    
     protected static List<ElectionAddendumRequestContact> fillListFromCursor(IQueryResult qr)
     {
        List<ElectionAddendumRequestContact> lw;
        try
        {
            // The list is presized to the row count; the finally block closes the cursor whether
            // or not filling succeeds.
            lw = new ArrayList<ElectionAddendumRequestContact>(qr.getRowCount());
            while (qr.moveNext())
            {
                lw.add(fillFromCursor(qr));
            }
        }
        finally 
        {
            qr.close();
        }
        
        return lw;
     }

    /**
     * Load an ElectionAddendumRequestContact by ElectionAddendumRequestContactId
     *
     * @param electionAddendumRequestContactId key of table
     * @param db valid database reference
     * @return ElectionAddendumRequestContact object for specified DB row, or null
     *         if row is not found
     */    
    public static ElectionAddendumRequestContact loadByElectionAddendumRequestContactByContactId(int electionAddendumRequestContactId, IDatabase db)
    {
        IQuery query = db.createQuery(
            SELECT_SQL_FRAGMENT +
            " WHERE electionAddendumRequestContactId=@electionAddendumRequestContactId"
        );

        query.addParameter("@electionAddendumRequestContactId", electionAddendumRequestContactId);

        // execSingleResult is expected to return a non-null result here; qr is dereferenced
        // without a null check, unlike in DisciplinesQuery.
        IQueryResult qr = db.execSingleResult(query);
        try
        {
            ElectionAddendumRequestContact obj;
            // No matching row yields null rather than an exception.
            obj = (qr.hasRows()) ? fillFromCursor(qr) : null;
            return obj;
        }
        finally
        {
            qr.close();
        }
    }

    /**
     * Load an ElectionAddendumRequestContact by ElectionAddendumRequestContactPointCareId
     *
     * @param electionAddendumRequestContactPointCareId key of table
     * @param db valid database reference
     * @return ElectionAddendumRequestContact object for specified DB row, or null
     *         if row is not found
     */    
    public static ElectionAddendumRequestContact loadByElectionAddendumRequestContactByPointCareId(String electionAddendumRequestContactPointCareId, IDatabase db)
    {
        IQuery query = db.createQuery(
            SELECT_SQL_FRAGMENT +
            " WHERE electionAddendumRequestContactPointCareId=@electionAddendumRequestContactPointCareId"
        );

        query.addParameter("@electionAddendumRequestContactPointCareId", electionAddendumRequestContactPointCareId);

        IQueryResult qr = db.execSingleResult(query);
        try
        {
            ElectionAddendumRequestContact obj;
            // If several rows share the PointCare id, only the one execSingleResult positions on
            // is returned.
            obj = (qr.hasRows()) ? fillFromCursor(qr) : null;
            return obj;
        }
        finally
        {
            qr.close();
        }
    }

    private static final String INSERT_SQL_FRAGMENT = "INSERT INTO ElectionAddendumRequestContact " +
        "(ROWID, city, csvid, email, epiid, firstname, electionAddendumRequestContactId, electionAddendumRequestContactPointCareId, lastname, " +
        "patientId, phone, state, street, TransType, VisitStatus, zip) " +
        " VALUES " +
        "(@ROWID, @city, @csvid, @email, @epiid, @firstname, @electionAddendumRequestContactId, @electionAddendumRequestContactPointCareId, @lastname, " +
        "@patientId, @phone, @state, @street, @TransType, @VisitStatus, @zip)";
    
    private static final String UPDATE_SQL_FRAGMENT = "UPDATE ElectionAddendumRequestContact SET " +
        "city=@city, " +
        "csvid=@csvid, " +
        "email=@email, " +
        "epiid=@epiid, " +
        "firstname=@firstname, " +
        "electionAddendumRequestContactId=@electionAddendumRequestContactId, " +
        "electionAddendumRequestContactPointCareId=@electionAddendumRequestContactPointCareId, " +
        "lastname=@lastname, " +
        "patientId=@patientId, " +
        "phone=@phone, " +
        "state=@state, " +
        "street=@street, " +
        "TransType=@TransType, " +
        "VisitStatus=@VisitStatus, " +
        "zip=@zip " +
        "WHERE ROWID=@ROWID";

    /**
     * Saves any changes to an ElectionAddendumRequestContact to its DB representation.
     * Only changes to NEW, CHANGED, or DELETED objects are persisted.  If the ID is available at 
     * the appropriate time (DELETED), calling this method is sufficient for managing all database 
     * interaction.
     * 
     * @param db valid database reference
     * @param lw LW object to manage
     */    
    public static void saveLW(IDatabase db, ElectionAddendumRequestContact lw)
    {
        // The state is read before any write, and every branch, including the default, ends by
        // resetting the object to UNCHANGED.
        switch (lw.getLWState())
        {
            case NEW:
                // The ROWID returned by the insert is stored back so later CHANGED or DELETED
                // saves reach the same row.
                long ROWID = insertRow(db, INSERT_SQL_FRAGMENT, getSchemaFieldsFromLW(lw));
                lw.setROWID(ROWID);
                break;
                
            case CHANGED:
                HashMap<String, Object> lwMap = getSchemaFieldsFromLW(lw);
                // Re-puts the ROWID, the value the update's WHERE matches on;
                // getSchemaFieldsFromLW already sets the same value.
                lwMap.put("@ROWID", lw.getROWID());
                updateRow(db, UPDATE_SQL_FRAGMENT, lwMap);
                break;
                
            case DELETED:
                // Deletion goes by ROWID, so an object never inserted has no row to remove.
                deleteRow(db, lw.getROWID(), "ElectionAddendumRequestContact");
                break;
            default:
                break;
        }
        
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * Keys are SQL parameter names including the "@" prefix and are shared by the insert and the
     * update statements.
     */
    private static HashMap<String, Object> getSchemaFieldsFromLW(ElectionAddendumRequestContact lw)
    {
        HashMap<String, Object> lwMap = new HashMap<String, Object>();
        
        // Column parameters
        lwMap.put("@ROWID", lw.getROWID());
        lwMap.put("@email", lw.getEmail());
        lwMap.put("@firstname", lw.getFirstname());
        lwMap.put("@electionAddendumRequestContactId", lw.getElectionAddendumRequestContactId());
        lwMap.put("@electionAddendumRequestContactPointCareId", lw.getElectionAddendumRequestContactPointCareId());
        lwMap.put("@lastname", lw.getLastname());
        lwMap.put("@phone", lw.getPhone());
        lwMap.put("@city", lw.getCity());
        lwMap.put("@state", lw.getState());
        lwMap.put("@street", lw.getStreet());
        lwMap.put("@zip", lw.getZip());
        lwMap.put("@epiid", lw.getEpiid());
        lwMap.put("@csvid", lw.getCsvid());
        lwMap.put("@patientId", lw.getPatientId());
        lwMap.put("@TransType", lw.getTransType());
        lwMap.put("@VisitStatus", lw.getVisitStatus());
        
        return lwMap;
    }
}
