/*
 * Maps rows of PatientSupplyOrderDetails, joined with their supply package, supply, supply type
 * and package rate, to PatientSupplyOrderDetails objects, and writes those objects back. Static
 * helpers read a result row by column alias into an object marked UNCHANGED. They also save
 * objects by their LW state, inserting, updating or deleting one row each. Instance methods use
 * the inherited _db to load an episode's details by visit, order ids and a rate effective date, to
 * collect order and package ids, to delete package details and orders left without details, and to
 * total requisitioned quantities per supply. In the detail loads, the rate date limits are
 * appended right after the rate join's ON clause, so they pick which rate row joins rather than
 * which detail rows return.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientSupplyOrderDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the SQL text for the detail table and the code that runs it; static members take the
 * database as an argument, while instance methods query through the inherited _db.
 */
public final class PatientSupplyOrderDetailsQuery extends BaseQuery
{
    public PatientSupplyOrderDetailsQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Reads the current row of qr by the aliases of the detail selects, so the result must carry
     * those columns and be positioned by a prior moveNext; the object is marked UNCHANGED, so a
     * following saveLW writes nothing until it is edited.
     */
    public static PatientSupplyOrderDetails fillFromCursor(IQueryResult qr)
    {
        PatientSupplyOrderDetails lw = new PatientSupplyOrderDetails(
                qr.getIntAt("PSODROWID"),
                qr.getIntAt("csvid"),
                qr.getIntAt("epiid"),
                qr.getIntAt("packageid"),
                qr.getIntAt("quantity"),
                qr.getIntAt("soid"),
                qr.getIntAt("supplyOrdersProcessID"),
                qr.getCharAt("transtype"),
                qr.getCharAt("VisitStatus"),
                qr.getCharAt("SPactive"),
                qr.getCharAt("AllowAgentToClient"),
                qr.getCharAt("AllowBranchToClient"),
                qr.getCharAt("AllowVendorToAgent"),
                qr.getCharAt("AllowVendorToBranch"),
                qr.getCharAt("AllowVendorToClient"),
                qr.getStringAt("SPdescription"),
                qr.getIntAt("parlevel"),
                qr.getIntAt("spdtid"),
                qr.getIntAt("SPspid"),
                qr.getIntAt("SPsupplyid"),
                qr.getIntAt("unitsperpackage"),
                qr.getCharAt("Sactive"),
                qr.getStringAt("SDescription"),
                qr.getCharAt("formulary"),
                qr.getIntAt("SsupplyTypeID"),
                qr.getIntAt("vendorid"),
                qr.getStringAt("vendoritemnumber"),
                qr.getCharAt("STactive"),
                qr.getStringAt("STDescription"),
                qr.getCharAt("SPDRactive"),
                qr.getDoubleAt("charge"),
                qr.getDoubleAt("cost"),
                qr.getDateTimeAt("EffectiveFrom"),
                qr.getDateTimeAt("EffectiveTo"),
                qr.getIntAt("spdrid")
        );

        lw.setLWState(LWBase.LWStates.UNCHANGED);
        return lw;
    }

    /**
     * Converts every remaining row of qr, then closes it; an empty result yields an empty list.
     */
    public static List<PatientSupplyOrderDetails> fillListFromCursor(IQueryResult qr)
    {
        // The row count only sizes the list; rows are still gathered by stepping with moveNext
        // until it returns false.
        List<PatientSupplyOrderDetails> lws = new ArrayList<PatientSupplyOrderDetails>(qr.getRowCount());
        while(qr.moveNext())
        {
            PatientSupplyOrderDetails lw = fillFromCursor(qr);
            lws.add(lw);
        }
        // The result is closed here, so callers must not read qr after this returns.
        qr.close();

        return lws;
    }

    public static final String UpdatePatientSupplyOrderDetails =
            " UPDATE PatientSupplyOrderDetails SET " +
                    "csvid = @csvid," +
                    "epiid = @epiid," +
                    "packageid = @packageid," +
                    "quantity = @quantity," +
                    "soid = @soid," +
                    "supplyOrdersProcessID = @supplyOrdersProcessID," +
                    "transtype = @transtype," +
                    "VisitStatus = @VisitStatus " +
                    "WHERE ROWID = @PSOD_ROWID";

    /**
     * Inserts the same eight columns; ROWID is assigned by the database and read back by saveLW
     * from insertRow.
     */
    public static final String InsertPatientSupplyOrderDetails =
            " INSERT INTO PatientSupplyOrderDetails ( " +
                    "csvid," +
                    "epiid," +
                    "packageid," +
                    "quantity," +
                    "soid," +
                    "supplyOrdersProcessID," +
                    "transtype," +
                    "VisitStatus) " +
                    "VALUES (@csvid,@epiid,@packageid,@quantity,@soid,@supplyOrdersProcessID," +
                    "@transtype,@VisitStatus)";

    /**
     * Lists vendor names for supplies; the outer joins keep supplies with no type, package or
     * vendor, giving a null name for those rows.
     */
    public static final String SelectVendors =
            "SELECT SV.[name] FROM Supplies as S" +
                    "   LEFT JOIN SupplyTypes as ST ON (ST.SupplyTypeID = S.SupplyTypeID)" +
                    " LEFT OUTER JOIN SupplyPackages as SP ON S.supplyid = SP.supplyid" +
                    "   LEFT OUTER JOIN SupplyVendors as SV ON sv.svid = sp.vendorid ";

    /**
     * The inner joins drop any detail whose package, supply or supply type row is missing, while
     * the rate join is a left join, so a detail with no rate still returns with null charge, cost
     * and dates. The text ends inside the rate join's ON clause, so callers append AND conditions
     * before their WHERE.
     */
    public final static String SelectPatientSupplyOrderDetails =
                    // The column aliases below are read by name in fillFromCursor; keep both in sync.
                    "SELECT PSOD.ROWID AS PSODROWID," +
                    "csvid AS csvid," +
                    "epiid AS epiid," +
                    "packageid AS packageid," +
                    "quantity AS quantity," +
                    "soid AS soid," +
                    "supplyOrdersProcessID AS supplyOrdersProcessID," +
                    "transtype AS transtype," +
                    "VisitStatus AS VisitStatus," +
                    "SP.active AS SPactive," +
                    "AllowAgentToClient AS AllowAgentToClient," +
                    "AllowBranchToClient AS AllowBranchToClient," +
                    "AllowVendorToAgent AS AllowVendorToAgent," +
                    "AllowVendorToBranch AS AllowVendorToBranch," +
                    "AllowVendorToClient AS AllowVendorToClient," +
                    "SP.description AS SPdescription," +
                    "parlevel AS parlevel," +
                    "spdtid AS spdtid," +
                    "SP.spid AS SPspid," +
                    "SP.supplyid AS SPsupplyid," +
                    "unitsperpackage AS unitsperpackage," +
                    "S.active AS Sactive," +
                    "S.Description AS SDescription," +
                    "formulary AS formulary," +
                    "S.supplyTypeID AS SsupplyTypeID," +
                    "vendorid AS vendorid," +
                    "vendoritemnumber AS vendoritemnumber," +
                    "ST.active AS STactive," +
                    "ST.Description AS STDescription," +
                    "SPDR.active AS SPDRactive," +
                    "charge AS charge," +
                    "cost AS cost," +
                    "EffectiveFrom AS EffectiveFrom," +
                    "EffectiveTo AS EffectiveTo," +
                    "spdrid AS spdrid " +
                    "FROM PatientSupplyOrderDetails as PSOD " +
                    " inner join SupplyPackages as SP on " +
                    " SP.[spid] = PSOD.[packageid]" +
                    " inner join Supplies as S on " +
                    " S.[SupplyID] = SP.[SupplyID]" +
                    " inner join SupplyTypes as ST on" +
                    " ST.[SupplyTypeID] = S.[SupplyTypeID]" +
                    " left join SupplyPackageDetailRates as SPDR on SPDR.[spid] = SP.[spid]";

    /**
     * Same columns and joins as the select above; a plain join is an inner join in SQL, so rows
     * match the same way, and the trailing space lets AND text follow directly.
     */
    public final static String SelectPatientSupplyOrderDetailsRegularJoin =
            "SELECT PSOD.ROWID AS PSODROWID," +
                    "csvid AS csvid," +
                    "epiid AS epiid," +
                    "packageid AS packageid," +
                    "quantity AS quantity," +
                    "soid AS soid," +
                    "supplyOrdersProcessID AS supplyOrdersProcessID," +
                    "transtype AS transtype," +
                    "VisitStatus AS VisitStatus," +
                    "SP.active AS SPactive," +
                    "AllowAgentToClient AS AllowAgentToClient," +
                    "AllowBranchToClient AS AllowBranchToClient," +
                    "AllowVendorToAgent AS AllowVendorToAgent," +
                    "AllowVendorToBranch AS AllowVendorToBranch," +
                    "AllowVendorToClient AS AllowVendorToClient," +
                    "SP.description AS SPdescription," +
                    "parlevel AS parlevel," +
                    "spdtid AS spdtid," +
                    "SP.spid AS SPspid," +
                    "SP.supplyid AS SPsupplyid," +
                    "unitsperpackage AS unitsperpackage," +
                    "S.active AS Sactive," +
                    "S.Description AS SDescription," +
                    "formulary AS formulary," +
                    "S.supplyTypeID AS SsupplyTypeID," +
                    "vendorid AS vendorid," +
                    "vendoritemnumber AS vendoritemnumber," +
                    "ST.active AS STactive," +
                    "ST.Description AS STDescription," +
                    "SPDR.active AS SPDRactive," +
                    "charge AS charge," +
                    "cost AS cost," +
                    "EffectiveFrom AS EffectiveFrom," +
                    "EffectiveTo AS EffectiveTo," +
                    "spdrid AS spdrid " +
                    "FROM PatientSupplyOrderDetails as PSOD " +
                    " join SupplyPackages as SP on " +
                    " SP.[spid] = PSOD.[packageid]" +
                    " join Supplies as S on " +
                    " S.[SupplyID] = SP.[SupplyID]" +
                    " join SupplyTypes as ST on" +
                    " ST.[SupplyTypeID] = S.[SupplyTypeID]" +
                    " left join SupplyPackageDetailRates as SPDR on SPDR.[spid] = SP.[spid] ";

    /**
     * Removes an episode's details for the listed packages, keeping those whose transtype is 'S'.
     */
    public static final String DeletePackage = "DELETE FROM PatientSupplyOrderDetails WHERE (epiid = @epiid) " +
            "AND (packageid IN (@packageidlist)) AND (transtype <> 'S')";

    /**
     * Removes an order header of the episode unless its transtype is 'S'; deleteByIdList builds
     * the same statement inline.
     */
    public static final String DeleteOrphanedSupplyOrder =
            "DELETE FROM PatientSupplyOrders WHERE (epiid=@epiid) AND (soid=@soid) AND (transtype <> 'S')";

    /**
     * Persists one object according to its state, then marks it UNCHANGED whatever the state was,
     * so a second call does nothing; a new BaseQuery is made on db for each call.
     */
    public static void saveLW(IDatabase db, PatientSupplyOrderDetails lw)
    {
        final BaseQuery bq = new BaseQuery(db);

        switch(lw.getLWState())
        {
            case NEW:
            {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("@csvid", lw.getcsvid());
                params.put("@epiid", lw.getepiid());
                params.put("@packageid", lw.getpackageid());
                params.put("@quantity", lw.getquantity());
                params.put("@soid", lw.getsoid());
                params.put("@supplyOrdersProcessID", lw.getsupplyOrdersProcessID());
                params.put("@transtype", lw.gettranstype());
                params.put("@VisitStatus", lw.getVisitStatus());

                // The id returned by the insert becomes the object's PSOD_ROWID, which later
                // CHANGED or DELETED saves use to find the row.
                int rowID = (int) bq.insertRow(InsertPatientSupplyOrderDetails,params);
                lw.setPSOD_ROWID(rowID);
            }
            break;

            case CHANGED:
            {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("@PSOD_ROWID", lw.getPSOD_ROWID());

                params.put("@csvid", lw.getcsvid());
                params.put("@epiid", lw.getepiid());
                params.put("@packageid", lw.getpackageid());
                params.put("@quantity", lw.getquantity());
                params.put("@soid", lw.getsoid());
                params.put("@supplyOrdersProcessID", lw.getsupplyOrdersProcessID());
                params.put("@transtype", lw.gettranstype());
                params.put("@VisitStatus", lw.getVisitStatus());

                bq.updateRow(UpdatePatientSupplyOrderDetails,params);
            }
            break;
            case DELETED:
            {
                // Only the row id and table name are used; the object's other fields play no part
                // in the delete.
                bq.deleteRow(lw.getPSOD_ROWID(),"PatientSupplyOrderDetails");
            }
            break;
            default: //do nothing
                break;
        }

        // Runs after the switch, so a deleted object also ends UNCHANGED; saveLWList therefore
        // reads the state before calling this.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public static void saveLWList(IDatabase db, List<PatientSupplyOrderDetails> lwList)
    {
        List<PatientSupplyOrderDetails> deletedLWList = new ArrayList<PatientSupplyOrderDetails>();

        for(PatientSupplyOrderDetails lw : lwList)
        {
            // The state must be read before saveLW, which resets it to UNCHANGED.
            if(lw.getLWState() == LWBase.LWStates.DELETED)
                deletedLWList.add(lw);

            PatientSupplyOrderDetailsQuery.saveLW(db, lw);
        }

        // Deleted objects are removed only after the loop, since removing from lwList inside the
        // for-each would throw ConcurrentModificationException; remove(Object) drops the first
        // element equal to each one.
        for(int i = 0; i <deletedLWList.size(); i++)
            lwList.remove(deletedLWList.get(i));
    }

    /**
     * Loads the pending details recorded in visit csvid for the given order ids, with rates in
     * effect at pkgRateEffectiveDate.
     */
    public List<PatientSupplyOrderDetails> loadSupplyRequisitionDetailsInVisit(final int epiid, final int csvid,
                                                                               final List<Integer> soids,
                                                                               HDateTime pkgRateEffectiveDate)
    {
        return loadSupplyRequisitionDetails_aux(epiid, csvid, soids, pkgRateEffectiveDate);
    }

    /**
     * Passes a null csvid, which makes the shared loader select details whose csvid is null or not
     * positive.
     */
    public List<PatientSupplyOrderDetails> loadSupplyRequisitionDetailsOutsideVisit(final int epiid, final List<Integer> soids, HDateTime pkgRateEffectiveDate)
    {
        return loadSupplyRequisitionDetails_aux(epiid, null, soids, pkgRateEffectiveDate);
    }

    /**
     * Loads an episode's details whose transtype equals the Unchanged code, the opposite of the
     * pending loads, ordered by process id and then supply description; a null
     * pkgRateEffectiveDate throws here because getTime() is called on it.
     */
    public List<PatientSupplyOrderDetails> loadSupplyRequisitionDetailsHistory(final int epiid, HDateTime pkgRateEffectiveDate)
    {
        // The two date conditions extend the rate join's ON clause, so they choose which rate
        // supplies charge and cost; a detail with no rate in effect still returns, with null rate
        // fields.
        final IQuery query = _db.createQuery(SelectPatientSupplyOrderDetailsRegularJoin +
                        " AND (SPDR.EffectiveFrom IS NULL OR SPDR.EffectiveFrom <= @effectivedate)" +
                        " AND (SPDR.EffectiveTo IS NULL OR SPDR.EffectiveTo >= @effectivedate) " +
                        " WHERE (PSOD.epiid = @epiid) AND (PSOD.transtype = @unchanged) ORDER BY PSOD.supplyOrdersProcessID, S.description"
        );
        query.addParameter("@effectivedate", pkgRateEffectiveDate.getTime());
        query.addParameter("@epiid", epiid);
        query.addParameter("@unchanged", TransactionType.Unchanged.Code);

        final IQueryResult qr = _db.execQuery(query);
        return PatientSupplyOrderDetailsQuery.fillListFromCursor(qr);
    }

    protected List<PatientSupplyOrderDetails> loadSupplyRequisitionDetails_aux(final int epiid, final Integer csvid,
            final List<Integer> soids, HDateTime pkgRateEffectiveDate)
    {
        // A null csvid selects details recorded outside of a visit.
        final StringBuilder bigTextBuffer = new StringBuilder(SelectPatientSupplyOrderDetails);
        IQuery query;
        // Both branches build the same text except for the csvid test, keep only details whose
        // transtype differs from the Unchanged code, and bind one date to both @effectivedate1 and
        // @effectivedate2. A rate therefore matches when the date lies within its inclusive range,
        // and a null bound is open; for example, a rate with EffectiveFrom before the date and a
        // null EffectiveTo matches.
        if(csvid == null)
        {
            // The order ids are written into the SQL text by Utilities.join rather than bound as a
            // parameter.
            bigTextBuffer.append(" AND (SPDR.EffectiveFrom IS NULL OR SPDR.EffectiveFrom <= @effectivedate1)" +
                            " AND (SPDR.EffectiveTo IS NULL OR SPDR.EffectiveTo >= @effectivedate2) ")
                    .append(" WHERE (PSOD.epiid = @epiid)")
                    .append(" AND (PSOD.csvid IS NULL OR PSOD.csvid <= 0)")
                    .append(" AND (PSOD.transtype <> @unchanged)")
                    .append(String.format(" AND (PSOD.soid IN (%s))",Utilities.join(soids)))
                    .append(" ORDER BY PSOD.soid, S.description");

            query = _db.createQuery(bigTextBuffer.toString());
            query.addParameter("@effectivedate1", pkgRateEffectiveDate);
            query.addParameter("@effectivedate2", pkgRateEffectiveDate);
            query.addParameter("@epiid", epiid);
            query.addParameter("@unchanged", TransactionType.Unchanged.Code);
        }
        else
        {
            bigTextBuffer.append(" AND (SPDR.EffectiveFrom IS NULL OR SPDR.EffectiveFrom <= @effectivedate1)" +
                            " AND (SPDR.EffectiveTo IS NULL OR SPDR.EffectiveTo >= @effectivedate2) ")
                    .append(" WHERE (PSOD.epiid = @epiid)")
                    .append(" AND (PSOD.csvid = @csvid)")
                    .append(" AND (PSOD.transtype <> @unchanged)")
                    .append(String.format(" AND (PSOD.soid IN (%s))",Utilities.join(soids)))
                    .append(" ORDER BY PSOD.soid, S.description");

            query = _db.createQuery(bigTextBuffer.toString());
            query.addParameter("@effectivedate1", pkgRateEffectiveDate);
            query.addParameter("@effectivedate2", pkgRateEffectiveDate);
            query.addParameter("@epiid", epiid);
            // csvid is unboxed here, where it is known to be non-null.
            query.addParameter("@csvid", csvid.intValue());
            query.addParameter("@unchanged", TransactionType.Unchanged.Code);
        }

        // fillListFromCursor closes the result.
        final IQueryResult qr = _db.execQuery(query);
        return PatientSupplyOrderDetailsQuery.fillListFromCursor(qr);
    }

    /**
     * Fills the caller's lists in step, so index i of SOIDList and packageIDList form one detail's
     * pair; both lists are appended to, not cleared. Here the date limits sit in WHERE, so a
     * detail whose package has rates but none in effect is skipped, while one with no rate row at
     * all is kept. A package with several rates in effect yields the same pair more than once.
     */
    public void load(final int epiid, final HDateTime effectiveDate,final List<Integer> SOIDList,final List<Integer> packageIDList)
    {
        final IQuery query = _db.createQuery(
                "SELECT psod.soid, psod.packageid FROM PatientSupplyOrderDetails psod LEFT JOIN SupplyPackageDetailRates spdr ON spdr.spid = psod.packageid" +
                        " WHERE (spdr.EffectiveFrom IS NULL OR spdr.EffectiveFrom <= @date1) AND (spdr.EffectiveTo IS NULL OR spdr.EffectiveTo >= @date2) AND (psod.epiid = @epiid) ");
        query.addParameter("@epiid", epiid);
        query.addParameter("@date1", effectiveDate);
        query.addParameter("@date2", effectiveDate);
        final IQueryResult qr = _db.execQuery(query);

        while( qr.moveNext() )
        {
            Integer soID = qr.getIntAt(0);
            Integer packageID = qr.getIntAt(1);

            // A pair is added only when both values are non-null, which keeps the two lists the
            // same length.
            if(soID != null && packageID != null)
            {
                SOIDList.add(soID);
                packageIDList.add(packageID);
            }
        }
        qr.close();
    }

    /**
     * Returns the supply id of the package, or -1 when no package has that spid; only the first
     * row is read.
     */
    public int load(final int packageID)
    {
        final IQuery query = _db.createQuery( "SELECT supplyid FROM SupplyPackages " +
                                          "WHERE (spid=@packageid)");
        query.addParameter("@packageid", packageID);
        final IQueryResult qr = _db.execQuery(query);
        int supplyid = -1;
        if (qr.moveNext())
        {
            supplyid = qr.getIntAt("supplyid");
        }
        qr.close();
        return supplyid;
    }

    public void deletePackageList(final int epiid, final List<Integer> packageIDList)
    {
        // Returns before any delete is sent when there are no packages to remove.
        if(packageIDList == null || packageIDList.isEmpty()) return ;

        final IQuery query = _db.createQuery(DeletePackage);
        query.addParameter("@epiid", epiid);
        // The list itself is bound to @packageidlist; expanding it into the IN clause is left to
        // the query layer.
        query.addParameter("@packageidlist", packageIDList);
        _db.execNonQuery(query);
    }

    public void deleteOrphanedSupplyOrder(final int epiid, final int soid)
    {
        final IQuery query = _db.createQuery(DeleteOrphanedSupplyOrder);
        query.addParameter("@epiid", epiid);
        query.addParameter("@soid", soid);
        _db.execNonQuery(query);
    }

    /**
     * Reports whether the episode has any detail row for the order. The date limits are inside the
     * LEFT JOIN's ON clause, so they only affect the rate columns and never remove a detail row,
     * and details of every transtype count.
     */
    public boolean loadBySoid(final HDateTime effectiveDate, final int epiid, final int soid)
    {
        final IQuery query = _db.createQuery(
                "SELECT psod.epiid, psod.csvid, psod.visitstatus, psod.soid, psod.supplyordersprocessid, psod.packageid, psod.quantity, " +
                        "psod.transtype, spdr.charge, spdr.cost FROM PatientSupplyOrderDetails psod LEFT JOIN SupplyPackageDetailRates spdr " +
                        "ON spdr.spid = psod.packageid AND (spdr.EffectiveFrom IS NULL OR spdr.EffectiveFrom <= @date1) " +
                        "AND (spdr.EffectiveTo IS NULL OR spdr.EffectiveTo >= @date2) " +
                        "WHERE (psod.epiid = @epiid) AND (psod.soid = @soid)"
        );

        query.addParameter("@date1", effectiveDate);
        query.addParameter("@date2", effectiveDate);
        query.addParameter("@epiid", epiid);
        query.addParameter("@soid", soid);

        final IQueryResult qr = _db.execSingleResult(query);
        // Only hasRows is read, so the selected columns do not affect the result.
        boolean hasRows = qr.hasRows();
        qr.close();

        return hasRows;
    }

    /**
     * Deletes the given packages of the episode from PSOD
     * and removes the supply orders that are left without details.
     */
    public void deleteByIdList(final List<Integer> packageIDList,
                               final List<Integer> soidList, final int epiid, final HDateTime effectiveDate)
    {
        // Packages are deleted first so that the checks below see only the details that remain.
        deletePackageList(epiid, packageIDList);

        // Remove orphaned orders (no longer valid; existing details have been removed above)
        for (Integer soId : soidList)
        {
            // An order that keeps any detail survives, including a detail with transtype 'S' that
            // the delete above spared. For example, removing package 10 from order 5, whose only
            // detail was package 10, leaves no row, so order 5 is deleted.
            final boolean psoDetailExists = this.loadBySoid(effectiveDate,epiid, soId);
            if (psoDetailExists == false)
            {
                // Same statement as DeleteOrphanedSupplyOrder, so orders with transtype 'S' are
                // kept.
                IQuery query =
                        _db.createQuery("DELETE FROM PatientSupplyOrders WHERE epiid = @epiid AND soid = @soid AND transtype <> 'S'");
                query.addParameter("@epiid", epiid);
                query.addParameter("@soid", soId);
                _db.execNonQuery(query);
            }
        }
    }

    /**
     * Totals the quantity column per supply over an episode's details whose transtype is not 'S',
     * adding across packages of the same supply; quantity is summed as stored, not multiplied by
     * unitsperpackage. For example, details on two packages of supply 7 with quantities 2 and 3
     * give a total of 5 for supply 7.
     */
    public Map<Integer,Integer> getTotalRequisitionedQuantityOnDevice(final int epiId)
    {
        final IQuery query = _db.createQuery("SELECT SP.SupplyID, SUM(PSOD.quantity) FROM PatientSupplyOrderDetails PSOD " +
                                             "JOIN SupplyPackages SP ON SP.spid = PSOD.packageid " +
                                             "WHERE (PSOD.epiid = @epiid) AND (PSOD.transtype <> 'S') GROUP BY SP.SupplyID");

        query.addParameter("@epiid",epiId);

        final IQueryResult qr = _db.execQuery(query);
        // Keys are supply ids, each present once because of GROUP BY; a detail whose package row
        // is missing is left out by the join.
        final Map<Integer,Integer> rqOnDevice = new HashMap<Integer,Integer>(qr.getRowCount());

        while(qr.moveNext())
        {
            rqOnDevice.put(qr.getIntAt(0),qr.getIntAt(1));
        }
        // The result is closed before the map is returned; an episode with no matching details
        // gives an empty map.
        qr.close();

        return  rqOnDevice;
    }

}
