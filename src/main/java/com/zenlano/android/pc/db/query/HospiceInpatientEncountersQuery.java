/*
 * Loads HospiceInpatientEncounters rows together with their discipline code and writes encounter
 * objects back according to their LW state. The SELECT joins Disciplines to fill DisciplineCode,
 * which no write here ever touches. saveLW inserts with the full parameter map from
 * getSchemaFieldsFromLW but updates through a smaller map built by hand, and saveLWList saves a
 * list and drops its deleted entries. loadByCsvid and loadByEpisodeID differ only in the column
 * named in the WHERE clause.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.HospiceInpatientEncounters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class HospiceInpatientEncountersQuery extends BaseQuery
{
    /**
     * Because of the inner JOIN on dscid, an encounter whose dscid has no Disciplines row is never
     * returned by either loader. The trailing space allows the appended WHERE clause.
     */
    public final static String SelectHospiceInpatientEncounters =
"SELECT HIE.ROWID AS ROWID,HIE.billable AS billable,HIE.csvid AS csvid,HIE.date AS date,HIE.details AS details,HIE.endtime AS endtime,HIE.starttime AS starttime,HIE.visitstatus AS visitstatus,HIE.epiid AS epiid,HIE.SourceID AS SourceID, HIE.DateEntered AS DateEntered, HIE.dscid, D.dsc_code AS DisciplineCode FROM HospiceInpatientEncounters as HIE JOIN Disciplines D ON D.dsc_id = HIE.dscid ";

    /**
     * Inserts all eleven writable columns, including epiid, SourceID, DateEntered and dscid, which
     * the update leaves alone.
     */
    public final static String InsertHospiceInpatientEncounters = " INSERT INTO HospiceInpatientEncounters ( " +
        "billable," +
        "csvid," +
        "date," +
        "details," +
        "endtime," +
        "starttime," +
        "visitstatus," +
        "epiid," +
        "SourceID," +
        "DateEntered," +
        "dscid" +
        ") VALUES (" +
        "@billable," +
        "@csvid," +
        "@date," +
        "@details," +
        "@endtime," +
        "@starttime," +
        "@visitstatus," +
        "@epiid," +
        "@SourceID, " +
        "@DateEntered, " +
        "@dscid" +")";

    /**
     * epiid, SourceID, DateEntered and dscid are absent here, so once inserted they keep their
     * values through CHANGED saves.
     */
    public final static String UpdateHospiceInpatientEncounters = " UPDATE HospiceInpatientEncounters SET " +
        "billable = @billable," +
        "csvid = @csvid," +
        "date = @date," +
        "details = @details," +
        "endtime = @endtime," +
        "starttime = @starttime," +
        "visitstatus = @visitstatus" +
        " WHERE ROWID = @ROWID";

    public HospiceInpatientEncountersQuery(IDatabase db)
    {
        super(db);
    }

    // Methods for single item
    public static HospiceInpatientEncounters fillFromCursor(IQueryResult qr)
    {
        // DisciplineCode comes from the joined table, and the other values map to encounter
        // columns in constructor order. The cursor must already be on a row.
        HospiceInpatientEncounters lw = new HospiceInpatientEncounters(
                qr.getIntAt("ROWID"),
                qr.getCharAt("billable"),
                qr.getIntAt("csvid"),
                qr.getDateTimeAt("date"),
                qr.getStringAt("details"),
                qr.getDateTimeAt("endtime"),
                qr.getDateTimeAt("starttime"),
                qr.getCharAt("visitstatus"),
                qr.getIntAt("epiid"),
                qr.getIntAt("SourceID"),
                qr.getDateTimeAt("DateEntered"),
                qr.getIntAt("dscid"),
                qr.getStringAt("DisciplineCode")
                );
        // Loaded objects start UNCHANGED, so an immediate save writes nothing.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;

    }

    public static List<HospiceInpatientEncounters> fillListFromCursor(IQueryResult qr)
    {
        // Reads all rows and then closes the cursor; the result is empty when nothing matches.
        List<HospiceInpatientEncounters> al = new ArrayList<HospiceInpatientEncounters>(qr.getRowCount());
        while (qr.moveNext())
        {
            HospiceInpatientEncounters lw = fillFromCursor(qr);
            al.add(lw);
        }
        qr.close();
        return al;
    }

    private static HashMap<String, Object> getSchemaFieldsFromLW(HospiceInpatientEncounters lw)
    {
        // Used only for the insert: it holds all eleven @ keys, with ROWID excluded because the
        // database assigns it.
        final HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("@billable", lw.getbillable());
        info.put("@csvid", lw.getcsvid());
        info.put("@date", lw.getdate());
        info.put("@details", lw.getdetails());
        info.put("@endtime", lw.getendtime());
        info.put("@starttime", lw.getstarttime());
        info.put("@visitstatus", lw.getvisitstatus());
        info.put("@epiid",lw.getepiid());
        info.put("@SourceID",lw.getsourceid());
        info.put("@DateEntered",lw.getDateEntered());
        info.put("@dscid", lw.getdscid());
        return info;
    }

    public static void saveLW(IDatabase db, HospiceInpatientEncounters lw)
    {
        final BaseQuery qry = new BaseQuery(db);
        switch(lw.getLWState())
        {
            case CHANGED:
            {
                // The update only writes the columns named in UpdateHospiceInpatientEncounters
                HashMap<String, Object> info = new HashMap<String, Object>();
                // Seven columns plus ROWID: changing starttime on the encounter at ROWID 12, for
                // example, rewrites those seven columns of row 12 and nothing else.
                info.put("@ROWID", lw.getROWID());
                info.put("@billable", lw.getbillable());
                info.put("@csvid", lw.getcsvid());
                info.put("@date", lw.getdate());
                info.put("@details", lw.getdetails());
                info.put("@endtime", lw.getendtime());
                info.put("@starttime", lw.getstarttime());
                info.put("@visitstatus", lw.getvisitstatus());
                qry.updateRow(UpdateHospiceInpatientEncounters,  info);
                break;
            }
            case DELETED:
                // Deletes by ROWID alone, through the BaseQuery helper.
                qry.deleteRow(lw.getROWID(), "HospiceInpatientEncounters");
                break;
            case NEW:
                // The row id from insertRow is cast to int and kept, so later saves reach the same
                // row.
                lw.setROWID((int)qry.insertRow(InsertHospiceInpatientEncounters, getSchemaFieldsFromLW(lw)));
                break;
            case UNCHANGED: break;
        }
        // The state resets after every branch, including DELETED.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public static void saveLWList(IDatabase db, List<HospiceInpatientEncounters> listObject)
    {
        List<HospiceInpatientEncounters> deletedList = new ArrayList<HospiceInpatientEncounters>();
        for (HospiceInpatientEncounters lw : listObject)
        {
            // This must be checked before saveLW, which resets the state.
            if (lw.getLWState() == LWBase.LWStates.DELETED)
                deletedList.add(lw);
            saveLW(db, lw);
        }
        for (int i = 0; i < deletedList.size(); i++ )
        {
            // Items are removed after iterating, since removal inside the for-each would throw
            // ConcurrentModificationException.
            listObject.remove(deletedList.get(i));
        }
    }

    // Query Methods
    public List<HospiceInpatientEncounters>  loadByCsvid(int csvid)
    {
        // Returns every encounter for the csvid that has a matching discipline.
        final IQuery qry = _db.createQuery(SelectHospiceInpatientEncounters + " where csvid = @csvid");
        qry.addParameter("@csvid", csvid);

        return  fillListFromCursor(_db.execQuery(qry));
    }

    public List<HospiceInpatientEncounters>  loadByEpisodeID(int epiid)
    {
        // Works the same as loadByCsvid but filters on epiid.
        final IQuery qry = _db.createQuery(SelectHospiceInpatientEncounters + " where epiid = @epiid");
        qry.addParameter("@epiid", epiid);

        return  fillListFromCursor(_db.execQuery(qry));
    }
}
