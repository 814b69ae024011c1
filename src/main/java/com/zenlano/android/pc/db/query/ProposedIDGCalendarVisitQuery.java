/*
 * Reads and writes rows of ProposedIDGCalendarVisits. Reads join ServiceCodes so that each object
 * also carries its code text, discipline and PRN flag, and fillListFromCursor closes the result
 * even if mapping a row fails. saveLW builds parameters with getSchemaFieldsFromLW and, depending
 * on the object's state, inserts, updates or deletes through the static BaseQuery helpers, then
 * marks the object UNCHANGED. The instance methods load or delete rows directly by
 * idgmeetingdetailsid or by rowid, without touching any object's state.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.ProposedIDGCalendarVisit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Queries to write and read ProposedIDGCalendarVisit
 */
public final class ProposedIDGCalendarVisitQuery extends BaseQuery
{
    public ProposedIDGCalendarVisitQuery(IDatabase db) { super (db); }

    private static final String InsertProposedIDGCalendarVisit =
        "INSERT INTO ProposedIDGCalendarVisits (idgmeetingdetailsid,servicecodeid,visitdate,transtype) VALUES (@cimdid,@scid,@visitdate,@transtype)";

    /**
     * One constant is shared by the parameter map and the load query, so the placeholder name
     * cannot drift between them.
     */
    private static final String CIMDID = "@cimdid";
    private static final String UpdateProposedIDGCalendarVisit =
        "UPDATE ProposedIDGCalendarVisits SET idgmeetingdetailsid = @cimdid, servicecodeid=@scid,visitdate=@visitdate,transtype = @transtype WHERE ROWID=@ROWID";

    private static final String DeleteProposedIDGCalendarVisit =
        "DELETE FROM ProposedIDGCalendarVisits";

    /**
     * The inner join keeps only visits whose servicecodeid matches a ServiceCodes.SvcCodeID, and
     * the trailing space lets callers append a WHERE clause.
     */
    private final static String SelectProposedIDGCalendarVisit = "SELECT P.rowid," +
            "idgmeetingdetailsid,servicecodeid,SvcCode,Discipline,visitdate,transtype,picvid,S.IsPrnVisit FROM ProposedIDGCalendarVisits P " +
            "JOIN ServiceCodes S " +
            "ON P.servicecodeid = S.SvcCodeID ";
    
    /**
     * Extract one ProposedIDGCalendarVisit from a QueryResult
     */
    public static ProposedIDGCalendarVisit fillFromCursor(IQueryResult qr)
    {
        // An empty or null transtype is read as TransactionType.Unchanged.Code, so every loaded
        // object carries a transaction code.
        final ProposedIDGCalendarVisit lw = new ProposedIDGCalendarVisit(
                qr.getIntAt("rowid"),
                qr.getIntAt("idgmeetingdetailsid"),
                qr.getIntAt("servicecodeid"),
                qr.getStringAt("SvcCode"),
                qr.getStringAt("Discipline"),
                qr.getDateTimeAt("visitdate"),
                (Utilities.isNullOrEmpty(qr.getCharAt("transtype")) ? TransactionType.Unchanged.Code : qr.getCharAt("transtype")),
                qr.getIntAt("picvid"),
                qr.getCharAsBooleanAt("IsPrnVisit")
                );

        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }
    
    /**
     * The try/finally closes the result even when a row fails to map, so the exception still
     * propagates but the cursor is not left open.
     */
    protected static List<ProposedIDGCalendarVisit> fillListFromCursor(IQueryResult qr)
    {
        List<ProposedIDGCalendarVisit> rlist = new ArrayList<ProposedIDGCalendarVisit>(qr.getRowCount());
        try
        {
            while(qr.moveNext())
                rlist.add(fillFromCursor(qr));
        }
        finally
        {
            qr.close();
        }
        return rlist;
    }
    
    /**
     * Get the parameters for the query
     */
    private static HashMap<String,Object> getSchemaFieldsFromLW(ProposedIDGCalendarVisit lw)
    {
        // ROWID is not included; only the CHANGED branch of saveLW adds it, because the insert has
        // no @ROWID placeholder.
        final HashMap<String,Object> params = new HashMap<String, Object>();
        params.put(ProposedIDGCalendarVisitQuery.CIMDID,lw.getCimdid());
        params.put("@scid",lw.getScid());
        params.put("@visitdate",lw.getVisitdate());
        params.put("@transtype",lw.getTransType());
        
        return params;
    }
    
    /**
     * Uses the static BaseQuery helpers with the given db, so no query instance is needed, unlike
     * PointCareQuery.saveLW.
     */
    public static void saveLW(IDatabase db, ProposedIDGCalendarVisit lw)
    {
        switch(lw.getLWState())
        {
            case NEW:
                // The id returned by the insert becomes the object's ROWID, so later updates and
                // deletes target the new row.
                lw.setROWID(insertRow(db,InsertProposedIDGCalendarVisit,getSchemaFieldsFromLW(lw)));
                break;
            case CHANGED:
                final HashMap<String,Object> h = getSchemaFieldsFromLW(lw);
                h.put("@ROWID",lw.getROWID());                
                updateRow(db,UpdateProposedIDGCalendarVisit,h);
                break;
            case DELETED:
                deleteRow(db, lw.getROWID(), "ProposedIDGCalendarVisits");
                break;
        }
        
        // Reset for every state, so saving the same object again issues no further statement.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }
    
    /**
     * The argument is matched against idgmeetingdetailsid, and rows with transtype 'D' are
     * skipped; in SQL a NULL transtype also fails the <> test, so such rows are not returned
     * either, even though fillFromCursor would map them to Unchanged.
     */
    public List<ProposedIDGCalendarVisit> loadPatientCalendarByPatientId(final int cimdid)
    {    
        final IQuery query = _db.createQuery(SelectProposedIDGCalendarVisit + " where idgmeetingdetailsid = " + CIMDID + " and transtype <> 'D'");
        query.addParameter(CIMDID, cimdid);
        return fillListFromCursor(_db.execQuery(query));
    }
    
    /**
     * Delete by CIMDID
     */
    public void deleteByCimdID(int cimdid)
    {
        // Removes every row for the id, whatever its transtype, and bypasses the LW state
        // tracking.
        final IQuery query = _db.createQuery("DELETE FROM ProposedIDGCalendarVisits WHERE idgmeetingdetailsid = @cimdid");
        query.addParameter("@cimdid",cimdid);
        _db.execNonQuery(query);
    }
    
    /**
     * Delete by ROWID
     */
    public void deleteByRowID(long rowid)
    {
        // Deletes a single row by rowid directly; any loaded object for that row keeps its
        // in-memory state.
        final IQuery query = _db.createQuery("DELETE FROM ProposedIDGCalendarVisits WHERE rowid = @rowid");
        query.addParameter("@rowid",rowid);
        _db.execNonQuery(query);
    }
}
