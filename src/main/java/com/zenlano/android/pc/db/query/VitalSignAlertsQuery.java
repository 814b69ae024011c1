package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.VitalSignAlerts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data access for the VitalSignAlerts table: row mapping, state-driven saves, alert ID allocation
 * and deletes. Rows whose transtype equals TransactionType.Unchanged.Code are left out of both
 * loading and ID allocation.
 */
public class VitalSignAlertsQuery extends BaseQuery
{
    public static final String InsertVitalSignAlerts = " INSERT INTO VitalSignAlerts ( csvid,id,physcomments,physnotified,visitstatus,encounterid,transtype,epiid) VALUES (@csvid,@id,@physcomments,@physnotified,@visitstatus,@encounterid,@transtype,@epiid)";
    public static final String SelectVitalSignAlerts = "SELECT ROWID AS ROWID,csvid AS csvid,id AS id,physcomments AS physcomments,physnotified AS physnotified,visitstatus AS visitstatus,encounterid AS encounterid,transtype AS transtype,epiid AS epiid FROM VitalSignAlerts as VSA ";
    public static final String UpdateVitalSignAlerts = " UPDATE VitalSignAlerts SET csvid = @csvid,id = @id,physcomments = @physcomments,physnotified = @physnotified,visitstatus = @visitstatus,encounterid = @encounterid,transtype = @transtype,epiid = @epiid WHERE ROWID = @ROWID";

    /** The alert ID handed out when no previous alert ID is stored. */
    private static final Integer MIN_ALERT_ID = 1000;

    public VitalSignAlertsQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Maps the current cursor row without moving the cursor. The object is marked UNCHANGED so a
     * later saveLW writes nothing until a setter or caller changes its state.
     */
    public static VitalSignAlerts fillFromCursor(IQueryResult cursor)
    {
        VitalSignAlerts obj = new VitalSignAlerts(cursor.getIntAt("ROWID")
            ,cursor.getIntAt("csvid")
            ,cursor.getIntAt("id")
            ,cursor.getStringAt("physcomments")
            ,cursor.getCharAt("physnotified")
            ,cursor.getCharAt("visitstatus")
            ,cursor.getIntAt("encounterid")
            ,cursor.getCharAt("transtype")
            ,cursor.getIntAt("epiid"));
        obj.setLWState(LWBase.LWStates.UNCHANGED);
        return obj;
    }

    /**
     * Reads all remaining rows and then closes the cursor. If a row fails to map, the close is
     * skipped.
     */
    public static List<VitalSignAlerts> fillListFromCursor(IQueryResult cursor)
    {
        List<VitalSignAlerts> list = new ArrayList<VitalSignAlerts>(cursor.getRowCount());

        while (cursor.moveNext())
            list.add(fillFromCursor(cursor));

        cursor.close();

        return list;
    }

    /**
     * This will delete, insert, or update a VitalSignAlerts record
     *
     * @param db the database to write to
     * @param item the record to save
     */
    public static void saveLW(IDatabase db, VitalSignAlerts item)
    {
        BaseQuery baseQuery = new BaseQuery(db);
        // Only NEW, CHANGED and DELETED write to the database. Any other state falls through, and
        // the state is still reset below.
        switch (item.getLWState()) {
            case NEW:
                HashMap<String, Object> parmsi = new HashMap<String, Object>();
                parmsi.put("@csvid", item.getcsvid());
                parmsi.put("@id", item.getid());
                parmsi.put("@physcomments", item.getphyscomments());
                parmsi.put("@physnotified", item.getphysnotified());
                parmsi.put("@visitstatus", item.getvisitstatus());
                parmsi.put("@encounterid", item.getencounterid());
                parmsi.put("@transtype", item.gettranstype());
                parmsi.put("@epiid", item.getEpiid());
                // The inserted row ID is narrowed to int, so IDs beyond the int range would wrap.
                item.setROWID((int) baseQuery.insertRow(InsertVitalSignAlerts,
                    parmsi));
                break;
            case CHANGED:
                HashMap<String, Object> parmsu = new HashMap<String, Object>();
                // The update is keyed on ROWID alone, so an item must already carry the ROWID it
                // was loaded or inserted with.
                parmsu.put("@ROWID", item.getROWID());
                parmsu.put("@csvid", item.getcsvid());
                parmsu.put("@id", item.getid());
                parmsu.put("@physcomments", item.getphyscomments());
                parmsu.put("@physnotified", item.getphysnotified());
                parmsu.put("@visitstatus", item.getvisitstatus());
                parmsu.put("@encounterid", item.getencounterid());
                parmsu.put("@transtype", item.gettranstype());
                parmsu.put("@epiid", item.getEpiid());
                baseQuery.updateRow(UpdateVitalSignAlerts, parmsu);
                break;
            case DELETED:
                // Deletes by ROWID. The object stays usable afterwards but is marked UNCHANGED.
                baseQuery.deleteRow(item.getROWID(), "VitalSignAlerts");
                break;
        }
        // Reset the state
        item.setLWState(LWBase.LWStates.UNCHANGED);
    }

    /**
     * This will delete, insert, or update a list of VitalSignAlerts records
     *
     * @param db the database to write to
     * @param list the records to save
     */
    public static void saveLWList(IDatabase db,
            List<VitalSignAlerts> list)
    {
        // Remember the deleted items so they can be taken out of the list after saving
        List<VitalSignAlerts> deleteList = new ArrayList<VitalSignAlerts>();
        for (VitalSignAlerts item : list) {
            // The DELETED state has to be checked before saveLW, because saveLW resets every item
            // to UNCHANGED.
            if (item.getLWState() == LWBase.LWStates.DELETED) {
                deleteList.add(item);
            }
            saveLW(db, item);
        }

        // Now remove the deletes from the list
        for (int i = 0; i < deleteList.size(); i++) {
            // Removal happens after the loop because removing during the for-each would throw
            // ConcurrentModificationException. remove drops the first equal element, so equals on
            // VitalSignAlerts decides which entry goes.
            list.remove(deleteList.get(i));
        }
    }

    public List<VitalSignAlerts> loadByVitalSignAlertsCsvid(int selectedcsvid)
    {
        String sql = VitalSignAlertsQuery.SelectVitalSignAlerts
                             + " where csvid = @csvid AND transtype <> @transtype";

        IQuery query = _db.createQuery(sql);
        query.addParameter("@csvid", selectedcsvid);
        query.addParameter("@transtype", TransactionType.Unchanged.Code);
        return fillListFromCursor(_db.execQuery(query));
    }

    /**
     * Retrieves the next available alert ID to use. If no alert ID is stored,
     * <code>MIN_ALERT_ID</code> is returned.
     *
     * @return The next available alert ID to use for a new alert.
     */
    public int getNextAlertId()
    {
        int nextId = MIN_ALERT_ID;

        // Only rows not marked Unchanged count. Example: with ids 1000 and 1004 stored this
        // returns 1005; with none stored, MAX gives null and MIN_ALERT_ID, 1000, is returned.
        IQuery query = _db.createQuery("SELECT MAX(id) FROM VitalSignAlerts WHERE transtype <> @transtype");
        query.addParameter("@transtype", TransactionType.Unchanged.Code);
        Integer lastId = _db.execIntScalar(query);
        // We have an ID, use the one after it
        if (lastId != null && lastId != 0)
            nextId = lastId + 1;

        return nextId;
    }

    /**
     * Inserts a new record into the alerts table. The caller must provide
     * all of the values.
     *
     * @param csvid The CSV ID to which this reading belongs. It is replaced
     *              by -1 when an encounter ID is given.
     * @param encounterId The encounter ID to which this reading belongs, or -1 if none.
     * @param epiId The epi ID to which this reading belongs.
     * @param alertId The alert ID to assign.
     * @param physicianNotified Whether or not the physicianNotified field should be set.
     * @param commentsText Any comments to attach to this alert.
     */
    public void insertNewAlert(final int csvid, final int encounterId, final int epiId,
            final int alertId, final boolean physicianNotified, final String commentsText)
    {
        VitalSignAlerts alert = new VitalSignAlerts();
        alert.setcsvid(csvid);
        alert.setencounterid(encounterId);
        alert.setEpiid(epiId);
        // The reading was logged for an encounter: mark the visit complete
        // and clear the CSV ID
        if (encounterId != -1)
        {
            alert.setvisitstatus(VisitStatus.Complete.Code);
            alert.setcsvid(-1);
        }
        alert.setid(alertId);
        alert.setphyscomments(commentsText);
        alert.setphysnotified(Utilities.boolean2DBFlagChar(physicianNotified));

        // Insert the new alert
        VitalSignAlertsQuery.saveLW(_db, alert);
    }

    public void deleteAlert(int alertId)
    {
        // Removes every row with this alert id, whatever its csvid, encounter or transtype.
        IQuery query = _db.createQuery(
                "DELETE FROM VitalSignAlerts WHERE id=@alertid");
        query.addParameter("@alertid", alertId);
        _db.execNonQuery(query);
    }

    /**
     * Deletes the alerts of a visit that are not referenced by any
     * of its readings.
     *
     * @param csvId The CSV ID of the readings, used when encounterId is -1.
     * @param encounterId The visit ID of the readings, or
     *                    -1 if the CSV ID column should be used.
     */
    public void deleteOrphanedAlerts(final int csvId, final int encounterId)
    {
        // Use the appropriate IDs to delete the alerts. The encounterId will
        // be -1 if the the csvId should be used
        String colString = "encounterid";
        // -1 is the sentinel for "no encounter"; only then is the CSV ID column used.
        int id = encounterId;
        if (encounterId == -1)
        {
            colString = "csvid";
            id = csvId;
        }
        // The column name is formatted into the SQL and both values are the fixed literals above.
        // The same column filters alerts and readings, so only alerts of this one visit that no
        // reading points to are deleted.
        IQuery query = _db.createQuery(String.format(
                "DELETE FROM VitalSignAlerts WHERE %s = @visitId" +
                " AND id NOT IN (SELECT alertid" +
                " FROM VitalSignReadings WHERE %s = @visitId)", colString, colString));
        query.addParameter("@visitId", id);
        _db.execNonQuery(query);
    }
}
