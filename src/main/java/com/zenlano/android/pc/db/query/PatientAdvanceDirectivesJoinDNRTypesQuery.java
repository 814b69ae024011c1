/*
 * Maps rows of PatientAdvanceDirectives inner-joined to DNRTypes into
 * PatientAdvanceDirectivesJoinDNRTypes objects, and writes changes back to the
 * PatientAdvanceDirectives table alone. Each instance loader appends a WHERE clause to
 * SelectPatientAdvanceDirectivesJoinDNRTypes, runs it on the inherited _db and hands the result to
 * fillListFromCursor, which calls fillFromCursor once per row. Saving is driven by each object's
 * LW state: saveLW inserts, updates or deletes and then marks the object UNCHANGED, and saveLWList
 * applies saveLW over a list and drops the deleted entries from it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientAdvanceDirectivesJoinDNRTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Queries for patient advance directives joined with their DNR types.
 */
public final class PatientAdvanceDirectivesJoinDNRTypesQuery extends
        BaseQuery {

    public PatientAdvanceDirectivesJoinDNRTypesQuery(IDatabase db) {
        super(db);
    }

    /**
     * Reads the current row by the column aliases of SelectPatientAdvanceDirectivesJoinDNRTypes,
     * so these names must match those aliases, and the cursor must already be positioned on a row.
     * The two row ids arrive as PADROWID and DNRTROWID because the bare name ROWID would be
     * ambiguous across the join.
     */
    public static PatientAdvanceDirectivesJoinDNRTypes fillFromCursor(
            IQueryResult cursor) {
        PatientAdvanceDirectivesJoinDNRTypes lw = null;

        lw = new PatientAdvanceDirectivesJoinDNRTypes(
                cursor.getIntAt("PADROWID"),
                cursor.getStringAt("ADLocation"),
                cursor.getIntAt("ADType"),
                cursor.getStringAt("contactname"),
                cursor.getStringAt("contactphone"),
                cursor.getIntAt("contents"),
                cursor.getIntAt("csvid"),
                cursor.getIntAt("epiid"),
                cursor.getStringAt("leftwithcaregiver"),
                cursor.getIntAt("ProcessID"),
                cursor.getCharAt("transtype"),
                cursor.getCharAt("VisitStatus"),
                cursor.getIntAt("DNRTROWID"),
                cursor.getCharAt("active"),
                cursor.getStringAt("dt_desc"),
                cursor.getIntAt("dt_id")
                    
        );

        // Freshly loaded objects match the database, so saveLW does nothing for them until their
        // state changes.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    /**
     * The list is presized to the row count and then filled by stepping the cursor forward, so an
     * empty result yields an empty list.
     */
    public static List<PatientAdvanceDirectivesJoinDNRTypes> fillListFromCursor(
            IQueryResult cursor) {
        List<PatientAdvanceDirectivesJoinDNRTypes> list = new ArrayList<PatientAdvanceDirectivesJoinDNRTypes>(
                cursor.getRowCount());
        while (cursor.moveNext()) {
            list.add(PatientAdvanceDirectivesJoinDNRTypesQuery
                    .fillFromCursor(cursor));
        }
        // Closing the cursor here consumes it, so callers must not reuse it.
        cursor.close();
        return list;
    }

    /**
     * Only PatientAdvanceDirectives columns are written, and the joined DNR fields (DNRTROWID,
     * active, dt_desc, dt_id) are never saved. The map keys must match the @ placeholders in the
     * Insert and Update strings.
     */
    public static void saveLW(IDatabase db,
            PatientAdvanceDirectivesJoinDNRTypes lw) {
        BaseQuery query = new BaseQuery(db);
        switch (lw.getLWState()) {

            case NEW:
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("@ADLocation", lw.getADLocation());
                params.put("@ADType", lw.getADType());
                params.put("@contactname", lw.getcontactname());
                params.put("@contactphone", lw.getcontactphone());
                params.put("@contents", lw.getcontents());
                params.put("@csvid", lw.getcsvid());
                params.put("@epiid", lw.getepiid());
                params.put("@leftwithcaregiver", lw.getleftwithcaregiver());
                params.put("@ProcessID", lw.getProcessID());
                params.put("@transtype", lw.gettranstype());
                params.put("@VisitStatus", lw.getVisitStatus());

                // The long id returned by insertRow is narrowed to int and stored, so a later
                // CHANGED or DELETED save can find this row.
                lw.setPAD_ROWID((int)query.insertRow(InsertPatientAdvanceDirectivesJoinDNRTypes, params));
                break;
            case CHANGED:
                HashMap<String, Object> params1 = new HashMap<String, Object>();
                params1.put("@PAD_ROWID", lw.getPAD_ROWID());
                params1.put("@ADLocation", lw.getADLocation());
                params1.put("@ADType", lw.getADType());
                params1.put("@contactname", lw.getcontactname());
                params1.put("@contactphone", lw.getcontactphone());
                params1.put("@contents", lw.getcontents());
                params1.put("@csvid", lw.getcsvid());
                params1.put("@epiid", lw.getepiid());
                params1.put("@leftwithcaregiver", lw.getleftwithcaregiver());
                params1.put("@ProcessID", lw.getProcessID());
                params1.put("@transtype", lw.gettranstype());
                params1.put("@VisitStatus", lw.getVisitStatus());

                query.updateRow(UpdatePatientAdvanceDirectivesJoinDNRTypes, params1);
                break;
            // Deletes only the advance directive row by its id and leaves DNRTypes untouched.
            // Control then falls into default, which does nothing more.
            case DELETED:
                query.deleteRow(lw.getPAD_ROWID(),
                        "PatientAdvanceDirectives");
            default:
                break;

        }
        // This runs for every state, including after a delete, so saving the same object a second
        // time does no database work.
        lw.setLWState(LWBase.LWStates.UNCHANGED);

    }

    /**
     * Every item is passed to saveLW, including unchanged ones, which saveLW skips. Deleted items
     * are only collected during this loop, because removing from the list inside a for-each would
     * throw ConcurrentModificationException.
     */
    public static void saveLWList(IDatabase db,
            List<PatientAdvanceDirectivesJoinDNRTypes> lwList) {
        List<PatientAdvanceDirectivesJoinDNRTypes> toRemove = new ArrayList<PatientAdvanceDirectivesJoinDNRTypes>();
        for (PatientAdvanceDirectivesJoinDNRTypes item : lwList) {
            if (item.getLWState() == LWBase.LWStates.DELETED)
                toRemove.add(item);
            PatientAdvanceDirectivesJoinDNRTypesQuery.saveLW(db, item);
        }

        /* now remove deleted items from the list */
        for (int ii = 0; ii < toRemove.size(); ii++) {
            // List.remove(Object) drops the first element equal to the item, leaving only the
            // surviving records in the caller's list.
            lwList.remove(toRemove.get(ii));
        }

    }

    /**
     * The inner join keeps only directives whose ADType matches a dt_id in DNRTypes, so a
     * directive with an unmatched type is returned by neither loader.
     */
    public static final String SelectPatientAdvanceDirectivesJoinDNRTypes = "SELECT PAD.ROWID AS PADROWID,ADLocation AS ADLocation,ADType AS ADType,contactname AS contactname,contactphone AS contactphone,contents AS contents,csvid AS csvid,epiid AS epiid,leftwithcaregiver AS leftwithcaregiver,ProcessID AS ProcessID,transtype AS transtype,VisitStatus AS VisitStatus,DNRT.ROWID AS DNRTROWID,active AS active,dt_desc AS dt_desc,dt_id AS dt_id FROM PatientAdvanceDirectives as PAD  inner join DNRTypes as DNRT on  ADType = dt_id";
    public static final String InsertPatientAdvanceDirectivesJoinDNRTypes = " INSERT INTO PatientAdvanceDirectives ( ADLocation,ADType,contactname,contactphone,contents,csvid,epiid,leftwithcaregiver,ProcessID,transtype,VisitStatus) VALUES (@ADLocation,@ADType,@contactname,@contactphone,@contents,@csvid,@epiid,@leftwithcaregiver,@ProcessID,@transtype,@VisitStatus)";
    public static final String UpdatePatientAdvanceDirectivesJoinDNRTypes = " UPDATE PatientAdvanceDirectives SET ADLocation = @ADLocation,ADType = @ADType,contactname = @contactname,contactphone = @contactphone,contents = @contents,csvid = @csvid,epiid = @epiid,leftwithcaregiver = @leftwithcaregiver,ProcessID = @ProcessID,transtype = @transtype,VisitStatus = @VisitStatus WHERE ROWID = @PAD_ROWID";
    
    public List<PatientAdvanceDirectivesJoinDNRTypes> loadByEpiid(int epiid) {
        final IQuery query = _db
                .createQuery(SelectPatientAdvanceDirectivesJoinDNRTypes
                        + " where (epiid = @epiid) AND (transtype <> @transtype)");
        query.addParameter("@epiid", epiid);
        // Rows whose transtype equals the Delete transaction code are left out, so records already
        // marked for deletion do not appear in this result.
        query.addParameter("@transtype", TransactionType.Delete.Code);
        return fillListFromCursor(_db.execQuery(query));
    }

    /**
     * Unlike loadByEpiid, this applies no transtype filter, so rows carrying the Delete code are
     * included.
     */
    public List<PatientAdvanceDirectivesJoinDNRTypes> loadByCsvid(int csvid) {
        final IQuery query = _db
                .createQuery(SelectPatientAdvanceDirectivesJoinDNRTypes
                        + " where csvid = @csvid");
        query.addParameter("@csvid", csvid);
        return fillListFromCursor(_db.execQuery(query));
    }
    
    public String lookupContentsString(int id) {
        final IQuery query = _db.createQuery("SELECT description FROM AdvanceDirectiveContents WHERE (id=@id)");
        query.addParameter("@id", id);
        String val = _db.execStringScalar(query);
        
        // A null scalar is turned into an empty string, so callers never receive null.
        return (val == null) ? "" : val;
        
    }
}
