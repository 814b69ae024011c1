/*
 * Maps PatientSupplies rows, sometimes joined with Supplies and SupplyTypes, to
 * PatientSuppliesJoined objects, and writes those objects and some raw row changes back. Each
 * query has a matching row mapper: fillFromCursor reads the aliased columns of
 * SelectPatientSuppliesJoined, fillFromCursorAlt reads the "ps."-qualified columns of the New,
 * NotNew and NewOldSupply selects, and fillFromCursorForNoSuppliesNew reads the bare columns of
 * SelectNoSuppliesNew. Loaders build SQL from the static string constants, bind "@" parameters,
 * run them through IDatabase and close the cursor before returning. saveLW turns an object's
 * LWState into an insert, update or delete and then marks it UNCHANGED. revertRecords first
 * removes supply order details tied to "add" rows through PatientSupplyOrderDetailsQuery, then
 * deletes those rows and resets updated rows.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase.LWStates;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientSuppliesJoined;
import com.zenlano.pc.interfaces.lw.SupplyInfoTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instance methods run against the _db handle inherited from BaseQuery; the static methods take an
 * IDatabase argument and need no instance.
 */
public final class PatientSuppliesJoinedQuery extends BaseQuery
{
    public PatientSuppliesJoinedQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Reads the row the cursor is on, using the aliases from SelectPatientSuppliesJoined; the
     * PS-prefixed aliases keep the PatientSupplies SupplyID and SupplyTypeID apart from the
     * Supplies ones. The cursor must already be on a row, and it is neither advanced nor closed
     * here.
     */
    public static PatientSuppliesJoined fillFromCursor(IQueryResult cr)
    {
        PatientSuppliesJoined lw = new PatientSuppliesJoined(
                cr.getIntAt("PSROWID"),
                cr.getIntAt("csvid"),
                cr.getDateTimeAt("DCDate"),
                cr.getIntAt("epiid"),
                cr.getCharAt("NewSupply"),
                cr.getStringAt("orderid"),
                cr.getIntAt("ProcessID"),
                cr.getIntAt("QuantityDelivered"),
                cr.getIntAt("QuantityUsed"),
                cr.getIntAt("PSSupplyID"),
                cr.getIntAt("PSSupplyTypeID"),
                cr.getCharAt("transtype"),
                cr.getStringAt("UnlistedSupplies"),
                cr.getCharAt("VisitStatus"),
                cr.getDateTimeAt("VoidDate"),
                cr.getIntAt("SROWID"),
                cr.getCharAt("Sactive"),
                cr.getStringAt("SDescription"),
                cr.getCharAt("formulary"),
                cr.getIntAt("SSupplyID"),
                cr.getIntAt("SsupplyTypeID"),
                cr.getIntAt("vendorid"),
                cr.getStringAt("vendoritemnumber"),
                cr.getIntAt("STROWID"),
                cr.getCharAt("STactive"),
                cr.getStringAt("STDescription"),
                cr.getIntAt("STSupplyTypeID")
                );
        // A freshly read object matches the database, so UNCHANGED makes a later saveLW run no SQL
        // for it until a setter or caller changes the state.
        lw.setLWState(LWStates.UNCHANGED);
        return lw;
    }

    /**
     * Reads the "ps."-qualified columns produced by SelectPatientSuppliesNew,
     * SelectPatientSuppliesNotNew and SelectNoSuppliesNewOldSupply. Fields those selects do not
     * return get fixed values instead of cursor data.
     */
    public static PatientSuppliesJoined fillFromCursorAlt(IQueryResult cr)
    {
        final int dummy = 0;
        // None of the matching selects return ROWID, so the row id of every object built here is
        // 0.
        int PS_ROWID = dummy;
        Integer csvid = cr.getIntAt("ps.csvid");
        HDateTime DCDate = cr.getDateTimeAt("ps.dcdate");
        Integer epiid = cr.getIntAt("ps.epiid");
        Character NewSupply = cr.getCharAt("ps.newsupply");
        String orderid = cr.getStringAt("ps.orderid");
        Integer ProcessID = cr.getIntAt("ps.processid");
        Integer QuantityDelivered = cr.getIntAt("ps.quantitydelivered");
        Integer QuantityUsed = cr.getIntAt("ps.quantityused");
        Integer PS_SupplyID = cr.getIntAt("ps.supplyid");
        Integer PS_SupplyTypeID = cr.getIntAt("ps.supplytypeid");
        Character transtype = cr.getCharAt("ps.transtype");
        String UnlistedSupplies = cr.getStringAt("ps.unlistedsupplies");
        Character VisitStatus = cr.getCharAt("ps.visitstatus");
        HDateTime VoidDate = cr.getDateTimeAt("ps.voiddate");
        // SROWID is 0 + 1 = 1, and vendorid copies it below, so both are 1 for every object from
        // this mapper.
        int SROWID = dummy + 1;
        // Sactive, formulary and STactive all take this same 'Y'.
        final Character dummy_char = 'Y';
        Character Sactive = dummy_char;
        String SDescription = cr.getStringAt("S.Description");
        Character formulary = dummy_char;
        // The Supplies-side ids reread the PatientSupplies columns, so SSupplyID always equals
        // PS_SupplyID and SsupplyTypeID equals PS_SupplyTypeID.
        Integer SSupplyID = cr.getIntAt("ps.supplyid");
        Integer SsupplyTypeID = cr.getIntAt("ps.supplytypeid");
        Integer vendorid = SROWID;
        // A single space, not an empty string; code that tests for an empty vendor item number
        // will not treat this value as empty.
        String vendoritemnumber = " ";
        int STROWID = dummy;
        Character STactive = dummy_char;
        // The supply type description is read from the row, but STROWID and STSupplyTypeID stay 0;
        // the type id is only available through SsupplyTypeID.
        String STDescription = cr.getStringAt("st.description");
        int STSupplyTypeID = dummy;

        PatientSuppliesJoined lw = new PatientSuppliesJoined(
                PS_ROWID,
                csvid,
                DCDate,
                epiid,
                NewSupply,
                orderid,
                ProcessID,
                QuantityDelivered,
                QuantityUsed,
                PS_SupplyID,
                PS_SupplyTypeID,
                transtype,
                UnlistedSupplies,
                VisitStatus,
                VoidDate,
                SROWID,
                Sactive,
                SDescription,
                formulary,
                SSupplyID,
                SsupplyTypeID,
                vendorid,
                vendoritemnumber,
                STROWID,
                STactive,
                STDescription,
                STSupplyTypeID
                );
        lw.setLWState(LWStates.UNCHANGED);
        return lw;
    }

    /**
     * Reads the unqualified column names of SelectNoSuppliesNew, which selects from
     * PatientSupplies alone, so no joined data exists. For example, a row with supplyid 0 and
     * supplytypeid 0 gives PS_SupplyTypeID 0, SsupplyTypeID 0, SROWID 1 and vendorid 1.
     */
    public static PatientSuppliesJoined fillFromCursorForNoSuppliesNew(IQueryResult cr)
    {
        int dummy = 0;
        int PS_ROWID = dummy;
        Integer csvid = cr.getIntAt("csvid");
        HDateTime DCDate = cr.getDateTimeAt("dcdate");
        Integer epiid = cr.getIntAt("epiid");
        Character NewSupply = cr.getCharAt("newsupply");
        String orderid = cr.getStringAt("orderid");
        Integer ProcessID = cr.getIntAt("processid");
        Integer QuantityDelivered = cr.getIntAt("quantitydelivered");
        Integer QuantityUsed = cr.getIntAt("quantityused");
        Integer PS_SupplyID = cr.getIntAt("supplyid");
        Integer PS_SupplyTypeID = cr.getIntAt("supplytypeid");
        Character transtype = cr.getCharAt("transtype");
        String UnlistedSupplies = cr.getStringAt("unlistedsupplies");
        Character VisitStatus = cr.getCharAt("visitstatus");
        HDateTime VoidDate = cr.getDateTimeAt("voiddate");
        int SROWID = dummy + 1;
        final Character dummy_char = 'Y';
        Character Sactive = dummy_char;
        // Unlike fillFromCursorAlt, both descriptions are set to empty strings and never read from
        // the cursor.
        String SDescription = "";
        Character formulary = dummy_char;
        Integer SSupplyID = cr.getIntAt("supplyid");
        Integer SsupplyTypeID = cr.getIntAt("supplytypeid");
        Integer vendorid = SROWID;
        String vendoritemnumber = " ";

        int STROWID = dummy;
        Character STactive = dummy_char;
        String STDescription = "";
        int STSupplyTypeID = dummy;

        PatientSuppliesJoined lw = new PatientSuppliesJoined(
                PS_ROWID,
                csvid,
                DCDate,
                epiid,
                NewSupply,
                orderid,
                ProcessID,
                QuantityDelivered,
                QuantityUsed,
                PS_SupplyID,
                PS_SupplyTypeID,
                transtype,
                UnlistedSupplies,
                VisitStatus,
                VoidDate,
                SROWID,
                Sactive,
                SDescription,
                formulary,
                SSupplyID,
                SsupplyTypeID,
                vendorid,
                vendoritemnumber,
                STROWID,
                STactive,
                STDescription,
                STSupplyTypeID
                );
        lw.setLWState(LWStates.UNCHANGED);
        return lw;
    }
    public static List<PatientSuppliesJoined> fillListFromCursor(IQueryResult cr)
    {
        // The list is sized from the row count, and moveNext is called before each read, so the
        // first row is read only after the first advance; an empty result gives an empty list.
        List<PatientSuppliesJoined> list = new ArrayList<PatientSuppliesJoined>(cr.getRowCount());

        while (cr.moveNext())
            list.add(fillFromCursor(cr));
        // The cursor is closed here, so callers pass ownership of it and must not use it
        // afterwards.
        cr.close();

        return list;
    }

    public static List<PatientSuppliesJoined> fillListFromCursorAlt(IQueryResult cr)
    {
        // Same loop as fillListFromCursor, but each row goes through fillFromCursorAlt.
        List<PatientSuppliesJoined> list = new ArrayList<PatientSuppliesJoined>(cr.getRowCount());

        while (cr.moveNext())
            list.add(fillFromCursorAlt(cr));
        cr.close();

        return list;
    }

    /**
     * Only the 14 PatientSupplies columns are written; the joined Supplies and SupplyTypes fields
     * in the object are never saved by any branch.
     */
    public static void saveLW(IDatabase db, PatientSuppliesJoined lw)
    {
        // A fresh BaseQuery on the given database performs the insert, update or delete for this
        // one object.
        BaseQuery q = new BaseQuery(db);

        switch (lw.getLWState())
        {
            case NEW:
            {
                HashMap<String,Object> params = new HashMap<String,Object>();
                params.put("@csvid",lw.getcsvid());
                params.put("@DCDate",lw.getDCDate());
                params.put("@epiid",lw.getepiid());
                params.put("@NewSupply",lw.getNewSupply());
                params.put("@orderid",lw.getorderid());
                params.put("@ProcessID",lw.getProcessID());
                params.put("@QuantityDelivered",lw.getQuantityDelivered());
                params.put("@QuantityUsed",lw.getQuantityUsed());
                params.put("@PS_SupplyID",lw.getPS_SupplyID());
                params.put("@PS_SupplyTypeID",lw.getPS_SupplyTypeID());
                params.put("@transtype",lw.gettranstype());
                params.put("@UnlistedSupplies",lw.getUnlistedSupplies());
                params.put("@VisitStatus",lw.getVisitStatus());
                params.put("@VoidDate",lw.getVoidDate());

                // The id from insertRow becomes PS_ROWID, so a later CHANGED or DELETED save of
                // the same object targets the new row.
                lw.setPS_ROWID((int) q.insertRow(InsertPatientSuppliesJoined,params));
                break;
            }

            case CHANGED:
            {
                HashMap<String,Object> params = new HashMap<String,Object>();
                params.put("@csvid",lw.getcsvid());
                params.put("@DCDate",lw.getDCDate());
                params.put("@epiid",lw.getepiid());
                params.put("@NewSupply",lw.getNewSupply());
                params.put("@orderid",lw.getorderid());
                params.put("@ProcessID",lw.getProcessID());
                params.put("@QuantityDelivered",lw.getQuantityDelivered());
                params.put("@QuantityUsed",lw.getQuantityUsed());
                params.put("@PS_SupplyID",lw.getPS_SupplyID());
                params.put("@PS_SupplyTypeID",lw.getPS_SupplyTypeID());
                params.put("@transtype",lw.gettranstype());
                params.put("@UnlistedSupplies",lw.getUnlistedSupplies());
                params.put("@VisitStatus",lw.getVisitStatus());
                params.put("@VoidDate",lw.getVoidDate());

                // Only the update needs the row id; it binds the WHERE ROWID clause of
                // UpdatePatientSuppliesJoined.
                params.put("@PS_ROWID",lw.getPS_ROWID());

                q.updateRow(UpdatePatientSuppliesJoined,params);
                break;
            }

            case DELETED:
                // Removes the PatientSupplies row by the object's row id.
                q.deleteRow(lw.getPS_ROWID(),"PatientSupplies");
                break;

        }

        // Runs after every branch, including an UNCHANGED state that matched no case; if a branch
        // throws, the state is left as it was.
        lw.setLWState(LWStates.UNCHANGED);
    }

    public static void saveLWList(IDatabase db, List<PatientSuppliesJoined> data)
    {
        // Deleted objects are gathered and removed after the loop, because removing from data
        // during the for-each would make its iterator throw a ConcurrentModificationException.
        List <PatientSuppliesJoined> removeList = new ArrayList<PatientSuppliesJoined>();

        for (PatientSuppliesJoined lw: data)
        {
            // The state must be checked before saveLW, which resets every state to UNCHANGED.
            if (lw.getLWState() == LWStates.DELETED)
                removeList.add(lw);

            saveLW(db, lw);
        }

        // Remove all the entries that were just deleted
        for (int i = 0; i < removeList.size(); i++)
            data.remove(removeList.get(i));
    }

    public List<PatientSuppliesJoined> loadByPatientSuppliesJoinedEpiid(int epiid)
    {
        // The inner joins drop any PatientSupplies row whose SupplyID has no Supplies match or
        // whose supply has no SupplyTypes match.
        IQuery q = _db.createQuery(SelectPatientSuppliesJoined
            + " where epiid = @epiid");

        q.addParameter("@epiid",epiid);

        IQueryResult cr = _db.execQuery(q);

        return fillListFromCursor(cr);
    }
    public List<PatientSuppliesJoined> loadByPatientSuppliesJoinedCsvid(int csvid)
    {
        // Same joined select as the epiid loader, filtered by csvid instead.
        IQuery q = _db.createQuery(SelectPatientSuppliesJoined
            + " where csvid = @csvid");

        q.addParameter("@csvid",csvid);

        IQueryResult cr = _db.execQuery(q);

        return fillListFromCursor(cr);
    }

    /**
     * Returns the episode's row with SupplyTypeID 0 and NewSupply 'Y', such as one written by
     * activateNoSuppliesRecord, or null when there is none.
     */
    public PatientSuppliesJoined loadNoSuppliesNew(int epiid, boolean isNewEpi) {
        PatientSuppliesJoined item = null;

        IQuery q = _db.createQuery(SelectNoSuppliesNew);
        q.addParameter("@epiid", epiid);

        IQueryResult cr = _db.execSingleResult(q);

        // The row is read right after hasRows, with no moveNext call, so this relies on the
        // single-result cursor from execSingleResult.
        if (cr.hasRows())
            item = fillFromCursorForNoSuppliesNew(cr);
        cr.close();

        return item;
    }

    /**
     * Same single-row pattern, matching SupplyID 0 with NewSupply other than 'Y'; a NULL NewSupply
     * fails the SQL comparison, so such rows are not returned.
     */
    public PatientSuppliesJoined loadNoSuppliesNewOldSupply(int epiid, boolean isNewEpi) {
        PatientSuppliesJoined item = null;

        IQuery q = _db.createQuery(SelectNoSuppliesNewOldSupply);
        q.addParameter("@epiid", epiid);

        IQueryResult cr = _db.execSingleResult(q);

        if (cr.hasRows())
            item = fillFromCursorAlt(cr);
        cr.close();

        return item;
    }

    public List<PatientSuppliesJoined> loadSuppliesNew(int epiid)
    {
        // The union returns rows joined through their SupplyID plus rows with a nonzero
        // SupplyTypeID joined through that type. UNION removes exact duplicate rows across the two
        // branches.
        IQuery q = _db.createQuery(SelectPatientSuppliesNew);
        q.addParameter("@epiid", epiid);

        IQueryResult cr = _db.execQuery(q);

        return fillListFromCursorAlt(cr);

    }

    /**
     * Runs the same select as loadSuppliesNew but reads only the first row's columns 0 and 1 as
     * date-times.
     */
    public boolean doNewSuppliesExist(int epiid)
    {
        IQuery q = _db.createQuery(SelectPatientSuppliesNew);
        q.addParameter("@epiid", epiid);

        boolean hasNew = false;

        IQueryResult cr = _db.execSingleResult(q);

        if (cr.hasRows())
        {
            HDateTime firstColumn = cr.getDateTimeAt(0);
            HDateTime secondColumn = cr.getDateTimeAt(1);
            // The result is true unless both values are null; for example, null and a non-null
            // value give true, and an empty result gives false.
            hasNew = !(firstColumn == null && secondColumn == null);
        }
        cr.close();

        return hasNew;
    }

    public List<PatientSuppliesJoined> loadSuppliesNotNew(int epiid)
    {
        // Single branch with no NewSupply filter: every episode row that joins to Supplies, with
        // null type columns when the LEFT JOIN finds no SupplyTypes row.
        IQuery q = _db.createQuery(SelectPatientSuppliesNotNew);
        q.addParameter("@epiid", epiid);

        IQueryResult cr = _db.execQuery(q);

        return fillListFromCursorAlt(cr);
    }

    public List<PatientSuppliesJoined> loadSuppliesUnlisted(int epiid)
    {
        // Unlisted supplies are the rows with SupplyID -1.
        IQuery q = _db.createQuery(SelectPatientUnlistedSupplyQuery);
        q.addParameter("@epiid", epiid);

        IQueryResult cr = _db.execQuery(q);

        return fillListFromCursor(cr);
    }


    //DCDate is date of discontinue
    //VoidDate is date of supply delete

    public static void deletePatientSuppliesTypeAdd(IDatabase db, int epiid) {

        // Deletes every row of the episode with transtype 'A'.
        IQuery q = db.createQuery(DeletePatientSupplies);
        q.addParameter("@epiid", epiid);

        db.execNonQuery(q);
    }

    /**
     * Rows are matched by ProcessID, not row id, so every row sharing processId receives the new
     * csvid, void date, transtype and orderid.
     */
    public static void updatePatientSupply(IDatabase db, int csvid, HDateTime date, char tranType, int processId, String orderid ) {
        IQuery q = db.createQuery(UpdatePatientSupplies);
        q.addParameter("@csvid", csvid);
        q.addParameter("@voiddate", date);
        q.addParameter("@transtype", tranType);
        q.addParameter("@processid", processId);
        q.addParameter("@orderid", orderid);
        db.execNonQuery(q);
    }

    public static void deletePatientSuppliesNewSupply(IDatabase db, int epiid, boolean isNewEpisode) {
        // The flag chooses which SupplyTypeID-0 rows are deleted: those with NewSupply 'Y' or
        // those with another value. Rows with NULL NewSupply match neither statement.
        IQuery q = (isNewEpisode?
                db.createQuery(DeletePatientSuppliesNewSupply) :
                    db.createQuery(DeletePatientSuppliesNoNewSupply) );

        q.addParameter("@epiid", epiid);
        db.execNonQuery(q);
    }

    /**
     * Inserts a row with ProcessID -1, SupplyTypeID 0 and NewSupply 'Y', the shape that
     * SelectNoSuppliesNew and DeletePatientSuppliesNewSupply match.
     */
    public static void activateNoSuppliesRecord(IDatabase db, int epiid, int csvid, char tranType, char visitStatus, String orderId) {
        IQuery q = db.createQuery(ActivateNoSuppliesRecord);
        q.addParameter("@csvid", csvid);
        q.addParameter("@epiid", epiid);
        q.addParameter("@transtype", tranType);
        q.addParameter("@visitstatus", visitStatus);
        q.addParameter("@orderid", orderId);
        db.execNonQuery(q);
    }

    /**
     * soidTotalList and packageIDTotalList are parallel: index i pairs a supply order id with a
     * package id, so soidTotalList must be at least as long as the package list. For example,
     * packages [10, 11] with soids [5, 6], where only package 11 belongs to supplyId, lead to
     * deleting ([11], [6]).
     */
    public void deleteSupplyOrderBasedOnSupply (final int supplyId, final int epiid, final HDateTime timeStamp, List<Integer> soidTotalList, List<Integer> packageIDTotalList) {
        PatientSupplyOrderDetailsQuery detailsQuery = new PatientSupplyOrderDetailsQuery(_db);

        List<Integer>packageIDList = new ArrayList<Integer>();
        List<Integer>soidList = new ArrayList<Integer>();
        Integer supplyIdDB;

        for (int i = 0; i < packageIDTotalList.size(); i++) {
            final int packageId = packageIDTotalList.get(i).intValue();
            final int soid = soidTotalList.get(i).intValue();

            // One scalar lookup runs per package to find which supply owns it.
            IQuery q = _db.createQuery("SELECT supplyid FROM SupplyPackages WHERE (spid = @spid)");
            q.addParameter("@spid", packageId);

            supplyIdDB = _db.execIntScalar(q);
            // A null result means the package id was not found; equals compares the Integer with
            // the auto-boxed supplyId.
            if ((supplyIdDB != null) && supplyIdDB.equals(supplyId)) {
                packageIDList.add(packageId);
                soidList.add(soid);
            }
        }

        // deleteByIdList is skipped when no package belongs to the supply, so an empty match runs
        // no delete.
        if (!packageIDList.isEmpty()) {
            Logger.verbose("SuppliesQuery", "Deleting " + packageIDList.size() + " supplies.");
            detailsQuery.deleteByIdList(packageIDList, soidList, epiid, timeStamp);
        }
    }

    /**
     * revert records to original state
     */
    public void revertRecords(int epiId, HDateTime timeStamp)
    {
        // retrieve all "add" supplies and systematically delete associated supply order if present
        IQuery q = _db.createQuery("SELECT s.SupplyID AS SupplyID " +
                "FROM PatientSupplies ps " +
                "JOIN Supplies s ON (s.SupplyID = ps.SupplyID) " +
                "WHERE (epiid = @epiid) AND (transtype = @transtype) " +
                "UNION " +
                "SELECT s.SupplyID AS SupplyID " +
                "FROM PatientSupplies ps " +
                "JOIN Supplies s ON (s.SupplyTypeID = ps.SupplyTypeID) " +
                "WHERE (epiid = @epiid) AND (transtype = @transtype)");
        // Both union branches filter on the "add" transaction code: the first finds supplies named
        // directly by SupplyID, the second every supply of the row's SupplyTypeID. The UNION keeps
        // each SupplyID once.
        q.addParameter("@epiid", epiId);
        q.addParameter("@transtype", TransactionType.Add.Code);

        IQueryResult cursor = _db.execQuery(q);
        // Order details are loaded only when "add" supplies exist. They are loaded once into the
        // two parallel lists, and every later deleteSupplyOrderBasedOnSupply call filters those
        // same lists.
        if (cursor.hasRows()) {
            final List<Integer>soidTotalList= new ArrayList<Integer>();
            final List<Integer>packageIDTotalList = new ArrayList<Integer>();

            PatientSupplyOrderDetailsQuery detailsQuery = new PatientSupplyOrderDetailsQuery(_db);
            detailsQuery.load(epiId, timeStamp, soidTotalList, packageIDTotalList);
            while (cursor.moveNext()) {
                final int supplyId = cursor.getIntAt("SupplyID");
                deleteSupplyOrderBasedOnSupply(supplyId, epiId, timeStamp, soidTotalList, packageIDTotalList);
            }
        }
        // Closed whether or not rows were found, before the delete below removes the rows this
        // cursor read.
        cursor.close();

        // delete all "add" transtype supplies for current epiid
        q = _db.createQuery("DELETE FROM PatientSupplies WHERE epiid=@epiid AND transtype=@trans");
        q.addParameter("@epiid", epiId);
        q.addParameter("@trans", TransactionType.Add.Code);
        _db.execNonQuery(q);

        // Rows marked as updated go back to the Unchanged code, with their void and discontinue
        // dates cleared.
        q = _db.createQuery("UPDATE PatientSupplies SET VoidDate=null, DCDate=null, transtype=@transUnchanged WHERE epiid=@epiid AND transtype=@transUpdate");
        q.addParameter("@epiid",epiId);
        q.addParameter("@transUnchanged",TransactionType.Unchanged.Code);
        q.addParameter("transUpdate",TransactionType.Update.Code);
        _db.execNonQuery(q);
    }

    //The query first checks if there are existing supplies type, it then checks to see if there are supplies listed without
    //supply type
    public static List<SupplyInfoTypes> getOrderedSupplyTypes(IDatabase db, int epiid) {

        List<SupplyInfoTypes> supplyTypes = new ArrayList<SupplyInfoTypes>();
        SupplyInfoTypes newSupply = null;

        // First branch: supply types reached through the row's supply, which must have an active
        // package. Second branch: the row's own SupplyTypeID, which needs at least one active
        // supply of that type. Both skip transtype 'D' and type 0, and UNION removes repeats.
        IQuery q = db.createQuery("SELECT DISTINCT st.SupplyTypeID, st.Description " +
                "FROM PatientSupplies ps " +
                "JOIN Supplies s ON (s.SupplyID = ps.SupplyID) " +
                "JOIN SupplyPackages sp ON (sp.SupplyID = s.SupplyID) " +
                "JOIN SupplyTypes st ON (st.SupplyTypeID = s.SupplyTypeID) " +
                "WHERE (ps.epiid = @epiid) AND (ps.transtype <> 'D') AND " +
                "(sp.Active='Y') AND (st.SupplyTypeID <> 0) " +
                "UNION " +
                "SELECT DISTINCT st.SupplyTypeID, st.Description " +
                "FROM PatientSupplies ps " +
                "JOIN SupplyTypes st ON (st.SupplyTypeID = ps.SupplyTypeID) " +
                "JOIN Supplies s ON (s.SupplyTypeID = st.SupplyTypeID) " +
                "WHERE (ps.epiid = @epiid) AND (ps.transtype <> 'D') " +
                "AND (s.Active = 'Y') AND (st.SupplyTypeID <> 0) ");

        q.addParameter("@epiid", epiid);

        IQueryResult cr = db.execQuery(q);

        while (cr.moveNext()) {
            // Column 0 is the type id and column 1 the description; the constructor takes the
            // description first.
            newSupply = new SupplyInfoTypes(cr.getStringAt(1), cr.getIntAt(0));
            supplyTypes.add(newSupply);
        }

        cr.close();

        return supplyTypes;
    }

    public List<Integer> loadOrderedSupplyIDs(int epiid)
    {
        List<Integer> supplyIDs = new ArrayList<Integer>();

        // Like getOrderedSupplyTypes but returns supply ids, and its first branch does not exclude
        // type 0. Each branch binds its own copy of epiid and the active flag.
        IQuery q = _db.createQuery("SELECT s.SupplyID " +
                "FROM PatientSupplies ps " +
                "JOIN Supplies s ON (s.SupplyID = ps.SupplyID) " +
                "JOIN SupplyPackages sp ON (sp.SupplyID = s.SupplyID) " +
                "WHERE (ps.transtype <> 'D') AND (ps.epiid = @epiid1) " +
                "AND (sp.Active = @active1) " +
                "UNION " +
                "SELECT s.SupplyID " +
                "FROM PatientSupplies ps " +
                "JOIN SupplyTypes st ON (st.SupplyTypeID = ps.SupplyTypeID) " +
                "JOIN Supplies s ON (s.SupplyTypeID = st.SupplyTypeID) " +
                "WHERE (ps.transtype <> 'D') AND (ps.epiid = @epiid2) " +
                "AND (st.SupplyTypeID <> 0) AND (s.Active = @active2)");

        q.addParameter("@epiid1",epiid);
        q.addParameter("@epiid2",epiid);
        // The active flag is bound as a Character 'Y', matching the literal 'Y' used in the other
        // queries.
        q.addParameter("@active1",Character.valueOf('Y'));
        q.addParameter("@active2",Character.valueOf('Y'));

        IQueryResult cr = _db.execQuery(q);

        while (cr.moveNext()) {
            supplyIDs.add(cr.getIntAt(0));
        }

        cr.close();
        return supplyIDs;
    }


    // SELECT STATEMENT
    public final static String SelectPatientSuppliesJoined =
"SELECT PS.ROWID AS PSROWID,csvid AS csvid,DCDate AS DCDate,epiid AS epiid,NewSupply AS NewSupply,orderid AS orderid,ProcessID AS ProcessID,QuantityDelivered AS QuantityDelivered,QuantityUsed AS QuantityUsed,PS.SupplyID AS PSSupplyID,PS.SupplyTypeID AS PSSupplyTypeID,transtype AS transtype,UnlistedSupplies AS UnlistedSupplies,VisitStatus AS VisitStatus,VoidDate AS VoidDate,S.ROWID AS SROWID,S.active AS Sactive,S.Description AS SDescription,formulary AS formulary,S.SupplyID AS SSupplyID,S.supplyTypeID AS SsupplyTypeID,vendorid AS vendorid,vendoritemnumber AS vendoritemnumber,ST.ROWID AS STROWID,ST.active AS STactive,ST.Description AS STDescription,ST.SupplyTypeID AS STSupplyTypeID FROM PatientSupplies as PS  inner join Supplies as S on  PS.[SupplyID] = S.[SupplyID] inner join SupplyTypes as ST on  S.[supplyTypeID] = ST.[SupplyTypeID]";

    // The 1st query returns the patient's supplies joined by SupplyID;
    // the UNION part returns the entries joined by their own SupplyTypeID (SupplyTypeID <> 0)

    public final static String SelectPatientSuppliesNew =
            "SELECT  ps.epiid, ps.csvid, ps.visitstatus, ps.processid," +
            "ps.supplyid , ps.supplytypeid , ps.dcdate, ps.voiddate, ps.quantitydelivered, ps.quantityused," +
            " ps.unlistedsupplies, ps.orderid, ps.transtype, ps.newsupply, ps.supplyid, s.description," +
            " ps.supplytypeid, st.description" +
            " FROM PatientSupplies ps" +
            " JOIN Supplies s ON (s.SupplyID = ps.SupplyID)" +
            " LEFT JOIN SupplyTypes st ON (st.SupplyTypeID = s.SupplyTypeID)" +
            " WHERE (ps.epiid = @epiid)" +
            " UNION" +
            " SELECT  ps.epiid, ps.csvid, ps.visitstatus,ps.processid," +
            " ps.supplyid ,ps.supplytypeid ," +
            " ps.dcdate, ps.voiddate, ps.quantitydelivered, ps.quantityused, ps.unlistedsupplies," +
            " ps.orderid, ps.transtype, ps.newsupply, ps.supplyid, '', ps.supplytypeid, st.description" +
            " FROM PatientSupplies ps" +
            " JOIN SupplyTypes st ON (st.SupplyTypeID = ps.SupplyTypeID)" +
            " WHERE (ps.epiid = @epiid)" +
            " AND (ps.SupplyTypeID <> 0) ";

    /**
     * Reads from PatientSupplies alone, with unqualified names that fillFromCursorForNoSuppliesNew
     * looks up; the '' column is not read by that mapper.
     */
    public final static String SelectNoSuppliesNew =
            "SELECT  epiid,  csvid,  visitstatus," +
            "  processid,  supplyid,  supplytypeid," +
            "  dcdate,  voiddate,  quantitydelivered," +
            "  quantityused,  unlistedsupplies,  orderid," +
            "  transtype,  supplyid, ''," +
            "  supplytypeid, newsupply" +
            " FROM PatientSupplies ps" +
            " WHERE (epiid = @epiid)" +
            " AND (SupplyTypeID = 0)" +
            " AND (NewSupply = 'Y')";

    /**
     * Filters on SupplyID = 0, unlike SelectNoSuppliesNew, which filters on SupplyTypeID = 0. The
     * '' columns take the description positions.
     */
    public final static String SelectNoSuppliesNewOldSupply =
            "SELECT ps.epiid, ps.csvid, ps.visitstatus, ps.processid, ps.supplyid, ps.supplytypeid," +
            " ps.dcdate, ps.voiddate, ps.quantitydelivered, ps.quantityused, ps.unlistedsupplies, ps.orderid," +
            " ps.transtype, ps.supplyid, ''," +
            " ps.supplytypeid, ''" +
            " FROM PatientSupplies ps" +
            " WHERE (epiid = @epiid)" +
            " AND (SupplyID = 0)" +
            " AND (NewSupply <> 'Y')";

    /**
     * The inner join to Supplies drops rows whose SupplyID has no Supplies match, including any
     * with SupplyID 0 or -1 that lack such a row.
     */
    public final static String SelectPatientSuppliesNotNew =
            "SELECT  ps.epiid, ps.csvid, ps.visitstatus, ps.processid," +
            " ps.supplyid, ps.supplytypeid, ps.dcdate, ps.voiddate," +
            " ps.quantitydelivered, ps.quantityused, ps.unlistedsupplies, ps.orderid," +
            " ps.transtype, ps.newsupply, ps.supplyid, s.description," +
            " st.supplytypeid, st.description" +
            " FROM PatientSupplies ps" +
            " JOIN Supplies s ON (ps.SupplyID = s.SupplyID)" +
            " LEFT JOIN SupplyTypes st ON (st.SupplyTypeID = s.SupplyTypeID)" +
            " WHERE (ps.epiid = @epiid)";

    /**
     * SELECT * returns raw PatientSupplies column names, not the aliases of
     * SelectPatientSuppliesJoined.
     */
    public final static String SelectPatientUnlistedSupplyQuery = "SELECT * FROM PatientSupplies WHERE (epiid = @epiid) AND (SupplyID = -1)";

    // INSERT STATEMENT
    final static public String InsertPatientSuppliesJoined = ""
+ " INSERT INTO PatientSupplies ("
+ " csvid,"
+ "DCDate,"
+ "epiid,"
+ "NewSupply,"
+ "orderid,"
+ "ProcessID,"
+ "QuantityDelivered,"
+ "QuantityUsed,"
+ "SupplyID,"
+ "SupplyTypeID,"
+ "transtype,"
+ "UnlistedSupplies,"
+ "VisitStatus,"
+ "VoidDate) VALUES (@csvid,"
+ "@DCDate,"
+ "@epiid,"
+ "@NewSupply,"
+ "@orderid,"
+ "@ProcessID,"
+ "@QuantityDelivered,"
+ "@QuantityUsed,"
+ "@PS_SupplyID," // PS SupplyID
+ "@PS_SupplyTypeID," // PS SupplyTypeID
+ "@transtype,"
+ "@UnlistedSupplies,"
+ "@VisitStatus,"
+ "@VoidDate)";

    /**
     * Every column is overwritten from the object, so any field the caller did not set is written
     * back as the object holds it.
     */
    public final static String UpdatePatientSuppliesJoined = ""
            + " UPDATE PatientSupplies SET "
            + "csvid = @csvid,"
            + "DCDate = @DCDate,"
            + "epiid = @epiid,"
            + "NewSupply = @NewSupply,"
            + "orderid = @orderid,"
            + "ProcessID = @ProcessID,"
            + "QuantityDelivered = @QuantityDelivered,"
            + "QuantityUsed = @QuantityUsed,"
            + "SupplyID = @PS_SupplyID,"  // PS SupplyID
            + "SupplyTypeID = @PS_SupplyTypeID,"  // PS SupplyTypeID
            + "transtype = @transtype,"
            + "UnlistedSupplies = @UnlistedSupplies,"
            + "VisitStatus = @VisitStatus,"
            + "VoidDate = @VoidDate"
            + " WHERE ROWID = @PS_ROWID";

    /**
     * The transaction code is the literal 'A' here, while revertRecords binds
     * TransactionType.Add.Code.
     */
    private final static String DeletePatientSupplies = "DELETE FROM PatientSupplies WHERE (epiid = @epiid) AND (transtype = 'A')";
    /**
     * The WHERE clause uses ProcessID, so one call can update several rows.
     */
    private final static String UpdatePatientSupplies = "UPDATE PatientSupplies SET " +
            "csvid=@csvid, VoidDate=@voiddate, transtype=@transtype, orderid=@orderid WHERE (ProcessID=@processid)";
    /**
     * Paired with the next constant, this splits SupplyTypeID-0 rows of an episode by NewSupply.
     */
    private final static String DeletePatientSuppliesNewSupply = "DELETE FROM PatientSupplies " +
            "WHERE (epiid = @epiid) AND (SupplyTypeID = 0) AND (NewSupply = 'Y')";
    /**
     * In SQL, <> 'Y' is not true for NULL, so rows with NULL NewSupply are not deleted here.
     */
    private final static String DeletePatientSuppliesNoNewSupply = "DELETE FROM PatientSupplies " +
            "WHERE (epiid = @epiid) AND (SupplyTypeID = 0) AND (NewSupply <> 'Y')";
    /**
     * ProcessID -1, SupplyTypeID 0 and NewSupply 'Y' are fixed; SupplyID is not listed, so it
     * takes the table's default value.
     */
    private final static String ActivateNoSuppliesRecord = "INSERT INTO PatientSupplies " +
            "(epiid, csvid, ProcessID, SupplyTypeID, transtype, VisitStatus, orderid, NewSupply) " +
            "VALUES (@epiid,@csvid,-1,0,@transtype,@visitstatus,@orderid,'Y')";

}
