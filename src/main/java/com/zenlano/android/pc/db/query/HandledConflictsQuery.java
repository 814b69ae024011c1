/*
 * Maps HandledConflicts rows to HandledConflicts objects and back, driven by each object's LW
 * state. loadByHandledConflictsCsvid builds its query from the private SELECT string, and
 * fillListFromCursor converts the rows and closes the cursor. saveLW chooses the inherited static
 * updateRow, deleteRow or insertRow helper from the state, passing the map from
 * getSchemaFieldsFromLW. saveLWList saves a whole list and removes the deleted entries from it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.HandledConflicts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class HandledConflictsQuery extends BaseQuery
{
    /**
     * The columns are selected without aliases, so fillFromCursor reads them by their table names.
     * The trailing space allows a WHERE clause to be appended.
     */
    private final static String SelectHandledConflicts =
        "SELECT ROWID,conflictactive,Answer1,Answer2,csvid,id,ignored,note,Question1,Question2,resolved,type,visitStatus FROM HandledConflicts HC ";

    /**
     * The twelve columns are bound by their @ names; ROWID is left to the database and read back
     * in saveLW.
     */
    private final static String InsertHandledConflicts =
        "INSERT INTO HandledConflicts (conflictactive,Answer1,Answer2,csvid,id,ignored,note,Question1,Question2,resolved,type,visitStatus) VALUES (@conflictactive,@Answer1,@Answer2,@csvid,@id,@ignored,@note,@Question1,@Question2,@resolved,@type,@visitStatus)";

    private final static String UpdateHandledConflicts =
        "UPDATE HandledConflicts SET conflictactive=@conflictactive,Answer1=@Answer1,Answer2=@Answer2,csvid=@csvid,id=@id,ignored=@ignored,note=@note,Question1=@Question1,Question2=@Question2,resolved=@resolved,type=@type,visitStatus=@visitStatus WHERE ROWID=@ROWID";

    public HandledConflictsQuery(IDatabase db)
    {
        super(db);
    }

    // Methods for single item
    public static HandledConflicts fillFromCursor(IQueryResult qr)
    {
        // ROWID is read with getLongAt, and conflictactive, ignored, resolved, type and
        // visitStatus are read as chars. The cursor must already be on a row.
        HandledConflicts lw = new HandledConflicts(qr.getLongAt("ROWID"),                           qr.getCharAt("conflictactive"),                           qr.getIntAt("Answer1"),                           qr.getIntAt("Answer2"),                           qr.getIntAt("csvid"),                           qr.getIntAt("id"),                           qr.getCharAt("ignored"),                           qr.getStringAt("note"),                           qr.getIntAt("Question1"),                           qr.getIntAt("Question2"),                           qr.getCharAt("resolved"),                           qr.getCharAt("type"),                           qr.getCharAt("visitStatus")
                                                  );
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;

    }

    protected static List<HandledConflicts> fillListFromCursor(IQueryResult qr)
    {
        // Reads every remaining row and then closes the cursor; no rows yields an empty list.
        List<HandledConflicts> al = new ArrayList<HandledConflicts>(qr.getRowCount());
        while (qr.moveNext())
        {
            HandledConflicts lw = fillFromCursor(qr);
            al.add(lw);
        }
        qr.close();
        return al;
    }

    private static HashMap<String, Object> getSchemaFieldsFromLW(HandledConflicts lw)
    {
        HashMap<String, Object> info = new HashMap<String, Object>();
        // The keys must match the @ names in both SQL strings; ROWID is added only for the update.
        info.put("@conflictactive", lw.getconflictactive());
        info.put("@Answer1", lw.getAnswer1());
        info.put("@Answer2", lw.getAnswer2());
        info.put("@csvid", lw.getCsvid());
        info.put("@id", lw.getId());
        info.put("@ignored", lw.getIgnored());
        info.put("@note", lw.getNote());
        info.put("@Question1", lw.getQuestion1());
        info.put("@Question2", lw.getQuestion2());
        info.put("@resolved", lw.getResolved());
        info.put("@type", lw.getType());
        info.put("@visitStatus", lw.getVisitStatus());
        return info;
    }

    public static void saveLW(IDatabase db, HandledConflicts lw)
    {
        switch(lw.getLWState())
        {
            case CHANGED:
                HashMap<String, Object> info = getSchemaFieldsFromLW(lw);
                info.put("@ROWID", lw.getROWID());
                // Uses the BaseQuery helpers that take the database, so no query object is created
                // here.
                updateRow(db, UpdateHandledConflicts,  info);
                break;
            case DELETED:
                deleteRow(db, lw.getROWID(), "HandledConflicts");
                break;
            case NEW:
                // The inserted row id is stored as returned, without a cast, so later saves update
                // or delete that row.
                lw.setROWID(insertRow(db, InsertHandledConflicts, getSchemaFieldsFromLW(lw)));
                break;
            case UNCHANGED: break;
        }
        // Every state ends up UNCHANGED here, so repeated saves do nothing.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public static void saveLWList(IDatabase db, List<HandledConflicts> listObject)
    {
        List<HandledConflicts> deletedList = new ArrayList<HandledConflicts>();
        for (HandledConflicts lw : listObject)
        {
            // This check runs before saveLW, which resets the state to UNCHANGED.
            if (lw.getLWState() == LWBase.LWStates.DELETED)
                deletedList.add(lw);
            saveLW(db, lw);
        }

        // Removal happens after the loop to avoid a ConcurrentModificationException from the
        // for-each above.
        for (HandledConflicts lw : deletedList)
            listObject.remove(lw);
    }

    // Query Methods
    public List<HandledConflicts> loadByHandledConflictsCsvid(int csvid)
    {
        // Returns all conflicts for the csvid, or an empty list when none exist.
        IQuery qry = _db.createQuery(SelectHandledConflicts + " WHERE csvid=@csvid");
        qry.addParameter("@csvid", csvid);
        return  fillListFromCursor(_db.execQuery(qry));
    }
}
