/*
 * Loads supply-order rows joined with their vendor and delivery-method rows, turns them into
 * PatientSupplyOrders or SupplyRequisition objects, and writes changed objects back. Reads append
 * a WHERE clause to a shared SELECT, bind named parameters, map each cursor row, and mark every
 * mapped object UNCHANGED. Requisition loads then run one detail query through
 * PatientSupplyOrderDetailsQuery and attach detail rows to headers: current requisitions match on
 * soid, history matches on process id. Writes dispatch on each object's LW state to insert, update
 * or delete, then reset the state to UNCHANGED; save writes all requisition details before the
 * requisition rows.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.PatientSupplyOrderDetails;
import com.zenlano.pc.interfaces.lw.PatientSupplyOrders;
import com.zenlano.pc.interfaces.lw.SupplyRequisition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientSupplyOrdersQuery extends BaseQuery {
    /**
     * The inner joins drop any order whose vendorid or deliverymethodid has no matching vendor or
     * delivery-method row. The column aliases are the exact names the mapping code reads back from
     * the cursor. The two active flags are aliased SVactive and SDMactive so the vendor and
     * delivery-method values stay distinct.
     */
    public static final String SelectPatientSupplyOrders =
    "SELECT PSO.ROWID AS PSOROWID,comments AS comments,csvid AS csvid,deliverymethodid AS deliverymethodid,epiid AS epiid,orderdate AS orderdate,orderedby AS orderedby,orderedbyname AS orderedbyname,ponumber AS ponumber,processid AS processid,soid AS soid,transtype AS transtype,vendorid AS vendorid,VisitStatus AS VisitStatus,SV.active AS SVactive,name AS name,SDM.active AS SDMactive,AllowBranchToClient AS AllowBranchToClient,AllowVendorToClient AS AllowVendorToClient,description AS description,shortname AS shortname FROM PatientSupplyOrders as PSO "
    + " inner join SupplyVendors as SV on  vendorid = svid"
    + " inner join SupplyDeliveryMethods as SDM on  deliverymethodid = sdmid"
    + "";

    /**
     * A plain JOIN is an inner join in SQL, so this returns the same rows as the query above; only
     * loadHistoryBy uses it.
     */
    public static final String SelectPatientSupplyOrdersRegularJoin =
    "SELECT PSO.ROWID AS PSOROWID,comments AS comments,csvid AS csvid,deliverymethodid AS deliverymethodid,epiid AS epiid,orderdate AS orderdate,orderedby AS orderedby,orderedbyname AS orderedbyname,ponumber AS ponumber,processid AS processid,soid AS soid,transtype AS transtype,vendorid AS vendorid,VisitStatus AS VisitStatus,SV.active AS SVactive,name AS name,SDM.active AS SDMactive,AllowBranchToClient AS AllowBranchToClient,AllowVendorToClient AS AllowVendorToClient,description AS description,shortname AS shortname FROM PatientSupplyOrders as PSO "
    + " join SupplyVendors as SV on  vendorid = svid"
    + " join SupplyDeliveryMethods as SDM on  deliverymethodid = sdmid "
    + "";

    public static final String UpdatePatientSupplyOrders =
    " UPDATE PatientSupplyOrders SET comments = @comments,csvid = @csvid,deliverymethodid = @deliverymethodid,epiid = @epiid,orderdate = @orderdate,orderedby = @orderedby,orderedbyname = @orderedbyname,ponumber = @ponumber,processid = @processid,soid = @soid,transtype = @transtype,vendorid = @vendorid,VisitStatus = @VisitStatus WHERE ROWID = @PSO_ROWID";

    /**
     * ROWID is not in the column list; the database assigns it, and saveLW stores the value
     * returned by insertRow back on the object.
     */
    public static final String InsertPatientSupplyOrders =
    " INSERT INTO PatientSupplyOrders ( comments,csvid,deliverymethodid,epiid,orderdate,orderedby,orderedbyname,ponumber,processid,soid,transtype,vendorid,VisitStatus)" +
                                  " VALUES (@comments,@csvid,@deliverymethodid,@epiid,@orderdate,@orderedby,@orderedbyname,@ponumber,@processid,@soid,@transtype,@vendorid,@VisitStatus)";


    public PatientSupplyOrdersQuery(IDatabase db)
    {
        super(db);
    }

    public List<PatientSupplyOrders> loadByPatientSupplyOrdersEpiid(int episodeId)
    {
        // The episode id is bound as a parameter rather than concatenated; fillListFromCursor maps
        // every row and closes the result.
        IQuery query = _db.createQuery(SelectPatientSupplyOrders + " where epiid = @epiid");

        query.addParameter("@epiid",episodeId);

        IQueryResult result = _db.execQuery(query);

        return fillListFromCursor(result);

    }

    public List<PatientSupplyOrders> loadByPatientSupplyOrdersCsvid(int CsvId)
    {
        // The csvid column holds the visit id, as the visit branch of loadCurrentBy shows by
        // binding visitId to @csvid.
        IQuery query = _db.createQuery(SelectPatientSupplyOrders + " where csvid = @csvid");

        query.addParameter("@csvid",CsvId);

        IQueryResult result = _db.execQuery(query);

        return fillListFromCursor(result);

    }

    public List<SupplyRequisition> loadSupplyRequsitionsCurrentInVisit(int episodeId, int visitId, HDateTime visitStartDate)
    {
        // A non-null visitId selects open requisitions attached to that visit.
        return loadSupplyRequsitionsCurrent_aux(episodeId, visitId, visitStartDate);
    }
    public List<SupplyRequisition> loadSupplyRequsitionsCurrentOutsideVisit(int episodeId, HDateTime visitStartDate)
    {
        // A null visitId selects open requisitions of the episode that have no visit, meaning
        // csvid is null or not positive.
        return loadSupplyRequsitionsCurrent_aux(episodeId, null, visitStartDate);
    }

    /**
     * Runs in three steps: load the open requisition headers, fetch all their details in one query
     * keyed by the collected soids, then attach each detail to the header with the same soid.
     */
    protected List<SupplyRequisition> loadSupplyRequsitionsCurrent_aux(int episodeId, Integer visitId, HDateTime visitStartDate)
    {

        List<SupplyRequisition> requisitions = loadCurrentBy(episodeId, visitId);

        int size = requisitions.size();
        if (size == 0)
        {
            // Returning here skips the detail query entirely, so it is never run with an empty
            // soid list.
            return requisitions;
        }
        int i, j;
        List<PatientSupplyOrderDetails> details;
        List<Integer> soids = new ArrayList<Integer>();
        for (i=0; i<size; i++)
        {
            soids.add(requisitions.get(i).getsoid());
        }

        // The same null test as in loadCurrentBy picks the details method, so the detail filter
        // matches the header filter.
        if(visitId != null)
        {
            details = new PatientSupplyOrderDetailsQuery(_db).
                loadSupplyRequisitionDetailsInVisit(episodeId, visitId, soids, visitStartDate);
        }else
        {
            details = new PatientSupplyOrderDetailsQuery(_db).
                    loadSupplyRequisitionDetailsOutsideVisit(episodeId, soids, visitStartDate);
        }
        int detailsSize = details.size();

        // The nested loop compares every header with every detail. With 3 headers and 10 details
        // that is 30 comparisons, and a detail joins each header that shares its soid.
        for (i=0; i<size; i++)
        {
            SupplyRequisition rq = requisitions.get(i);
            for (j=0; j<detailsSize; j++)
            {
                PatientSupplyOrderDetails dt = details.get(j);
                // equals compares soid values, not references. Example: headers with soid 5 and 7
                // and details with soid 5, 5 and 7 give the first header two details and the
                // second one.
                if (dt.getsoid().equals(rq.getsoid()))
                {
                    // Details are appended to whatever DetailsList already holds; nothing clears
                    // it first.
                    rq.DetailsList.add(dt);
                }
            }
        }

        return requisitions;
    }

    /**
     * Loads completed requisitions, meaning transtype equals the unchanged code. Their details
     * come from one episode-wide query that takes no soid list.
     */
    public List<SupplyRequisition> loadSupplyRequisitionHistory(int episodeId, HDateTime visitStartDate)
    {
        List<SupplyRequisition> requisitions = loadHistoryBy(episodeId);
        int size = requisitions.size();
        if (size == 0)
        {
            return requisitions;
        }
        int i, j;

        List<PatientSupplyOrderDetails> details =
            new PatientSupplyOrderDetailsQuery(_db).loadSupplyRequisitionDetailsHistory(episodeId, visitStartDate);

        int detailsSize = details.size();

        for (i=0; i<size; i++)
        {
            SupplyRequisition rq = requisitions.get(i);
            for (j=0; j<detailsSize; j++)
            {
                PatientSupplyOrderDetails dt = details.get(j);
                // History details are joined on process id, not soid. A header with processid 12
                // collects every loaded detail whose supplyOrdersProcessID is 12.
                if (dt.getsupplyOrdersProcessID().equals(rq.getprocessid()))
                {
                    rq.DetailsList.add(dt);
                }
            }
        }

        return requisitions;
    }


    /**
     * This returns all the requisitions whose transtype is added, changed, or deleted.
     * @param episodeId
     * @param visitId -  If visitId is null, select requisitions that aren't attached to a visit
     *                   else select requisitions that are attached to the given visit number
     * @return This supply requisition objects will be in the unchanged state
     * NOTE: The kinds of queries are WHERE (PSO.epiid = @epiid) AND (PSO.csvid = @csvid) AND (PSO.transtype <> @unchanged)
     *       WHERE (PSO.epiid = @epiid) AND (PSO.csvid IS NULL OR PSO.csvid <= 0) AND (PSO.transtype <> @unchanged)
     */
    protected List<SupplyRequisition> loadCurrentBy(int episodeId, Integer visitId)
    {
        // The leading space keeps the clause apart from the end of the SELECT text it is appended
        // to.
        String where = " WHERE";

        IQuery query;
        if(visitId != null)
        {
            where += " (PSO.epiid = @epiid) AND (PSO.csvid = @csvid) AND (PSO.transtype <> @unchanged)";

            query = _db.createQuery(SelectPatientSupplyOrders + where);

            query.addParameter("@epiid", episodeId);
            // intValue unboxes the visit id; this branch runs only after the null check.
            query.addParameter("@csvid", visitId.intValue());
            // Rows whose transtype equals the unchanged code are excluded, so only pending added,
            // changed or deleted requisitions come back.
            query.addParameter("@unchanged", TransactionType.Unchanged.Code);
        }else
        {
            where += " (PSO.epiid = @epiid) AND (PSO.csvid IS NULL OR PSO.csvid <= 0) AND (PSO.transtype <> @unchanged)";

            query = _db.createQuery(SelectPatientSupplyOrders + where);

            query.addParameter("@epiid", episodeId);
            query.addParameter("@unchanged", TransactionType.Unchanged.Code);
        }

        IQueryResult result = _db.execQuery(query);

        // The row count only presizes the list; the loop still stops when moveNext returns false.
        List<SupplyRequisition> requisitions = new ArrayList<SupplyRequisition>(result.getRowCount());
        while (result.moveNext())
        {
            SupplyRequisition rq = new SupplyRequisition(
                    result.getIntAt("PSOROWID"),
                    result.getStringAt("comments"),
                    result.getIntAt("csvid"),
                    result.getIntAt("deliverymethodid"),
                    result.getIntAt("epiid"),
                    result.getDateTimeAt("orderdate"),
                    result.getIntAt("orderedby"),
                    result.getStringAt("orderedbyname"),
                    result.getStringAt("ponumber"),
                    result.getIntAt("processid"),
                    result.getIntAt("soid"),
                    result.getCharAt("transtype"),
                    result.getIntAt("vendorid"),
                    result.getCharAt("VisitStatus"),
                    result.getCharAt("SVactive"),
                    result.getStringAt("name"),
                    result.getCharAt("SDMactive"),
                    result.getCharAt("AllowBranchToClient"),
                    result.getCharAt("AllowVendorToClient"),
                    result.getStringAt("description"),
                    result.getStringAt("shortname"));
            // Marking the object UNCHANGED means a later saveLW writes nothing for it unless its
            // state is changed first.
            rq.setLWState(LWBase.LWStates.UNCHANGED);
            requisitions.add(rq);
        }
        // Closing after the loop releases the cursor; the mapped objects no longer depend on it.
        result.close();
        return requisitions;
    }

    /**
     * This returns the requisitions of the episode whose transtype is unchanged.
     * @param episodeId
     * @return This supply requisition objects will be in the unchanged state
     */
    protected List<SupplyRequisition> loadHistoryBy(int episodeId)
    {
        // This filter is the reverse of loadCurrentBy: only rows whose transtype equals the
        // unchanged code, with no visit condition.
        String where = " WHERE (PSO.epiid = @epiid) AND (PSO.transtype = @unchanged)";

        IQuery query;
        query = _db.createQuery(SelectPatientSupplyOrdersRegularJoin + where);

        query.addParameter("@epiid", episodeId);
        query.addParameter("@unchanged", TransactionType.Unchanged.Code);

        IQueryResult result = _db.execQuery(query);

        List<SupplyRequisition> requisitions = new ArrayList<SupplyRequisition>(result.getRowCount());
        while (result.moveNext())
        {
            SupplyRequisition rq = new SupplyRequisition(
                    result.getIntAt("PSOROWID"),
                    result.getStringAt("comments"),
                    result.getIntAt("csvid"),
                    result.getIntAt("deliverymethodid"),
                    result.getIntAt("epiid"),
                    result.getDateTimeAt("orderdate"),
                    result.getIntAt("orderedby"),
                    result.getStringAt("orderedbyname"),
                    result.getStringAt("ponumber"),
                    result.getIntAt("processid"),
                    result.getIntAt("soid"),
                    result.getCharAt("transtype"),
                    result.getIntAt("vendorid"),
                    result.getCharAt("VisitStatus"),
                    result.getCharAt("SVactive"),
                    result.getStringAt("name"),
                    result.getCharAt("SDMactive"),
                    result.getCharAt("AllowBranchToClient"),
                    result.getCharAt("AllowVendorToClient"),
                    result.getStringAt("description"),
                    result.getStringAt("shortname"));
            rq.setLWState(LWBase.LWStates.UNCHANGED);
            requisitions.add(rq);
        }
        result.close();
        return requisitions;
    }

    /**
     * Reads the row the cursor currently points at; the caller must already have called moveNext,
     * and this method neither advances nor closes the result.
     */
    public static PatientSupplyOrders fillFromCursor(IQueryResult result)
    {
        PatientSupplyOrders rq = new PatientSupplyOrders(
                result.getIntAt("PSOROWID"),
                result.getStringAt("comments"),
                result.getIntAt("csvid"),
                result.getIntAt("deliverymethodid"),
                result.getIntAt("epiid"),
                result.getDateTimeAt("orderdate"),
                result.getIntAt("orderedby"),
                result.getStringAt("orderedbyname"),
                result.getStringAt("ponumber"),
                result.getIntAt("processid"),
                result.getIntAt("soid"),
                result.getCharAt("transtype"),
                result.getIntAt("vendorid"),
                result.getCharAt("VisitStatus"),
                result.getCharAt("SVactive"),
                result.getStringAt("name"),
                result.getCharAt("SDMactive"),
                result.getCharAt("AllowBranchToClient"),
                result.getCharAt("AllowVendorToClient"),
                result.getStringAt("description"),
                result.getStringAt("shortname"));
        // The fresh object matches the stored row, so it starts UNCHANGED.
        rq.setLWState(LWBase.LWStates.UNCHANGED);
        return rq;
    }

    public static List<PatientSupplyOrders> fillListFromCursor(IQueryResult result)
    {

        // The result is closed below, so callers must not use it after this returns.
        List<PatientSupplyOrders> list = new ArrayList<PatientSupplyOrders>(result.getRowCount());

        while(result.moveNext())
        {
            list.add(fillFromCursor(result));
        }
        result.close();
        return list;
    }

    public static void saveLW(IDatabase db, PatientSupplyOrders So)
    {
        HashMap<String, Object> parameters;
        BaseQuery query = new BaseQuery(db);

        // Any state other than NEW, CHANGED or DELETED falls to default, which writes nothing.
        switch (So.getLWState())
        {

            case NEW:


                // Set up the named parameter replacements
                parameters= new HashMap<String, Object>();
                parameters.put("@comments",  So.getcomments());
                parameters.put("@csvid",  So.getcsvid());
                parameters.put("@deliverymethodid",  So.getdeliverymethodid());
                parameters.put("@epiid",  So.getepiid());
                parameters.put("@orderdate",  So.getorderdate());
                parameters.put("@orderedby",  So.getorderedby());
                parameters.put("@orderedbyname",  So.getorderedbyname());
                parameters.put("@ponumber",  So.getponumber());
                parameters.put("@processid",  So.getprocessid());
                parameters.put("@soid",  So.getsoid());
                parameters.put("@transtype",  So.gettranstype());
                parameters.put("@vendorid",  So.getvendorid());
                parameters.put("@VisitStatus",  So.getVisitStatus());

                // insertRow's result is narrowed to int and kept as the row id, so a later CHANGED
                // or DELETED save can target this row.
                So.setPSO_ROWID((int)query.insertRow(InsertPatientSupplyOrders, parameters));
                break;
            case CHANGED:

                // Set up the named parameter replacements
                parameters= new HashMap<String, Object>();
                // CHANGED uses the same thirteen columns as NEW plus the row id that the UPDATE's
                // WHERE clause needs.
                parameters.put("@PSO_ROWID",  So.getPSO_ROWID());
                parameters.put("@comments",  So.getcomments());
                parameters.put("@csvid",  So.getcsvid());
                parameters.put("@deliverymethodid",  So.getdeliverymethodid());
                parameters.put("@epiid",  So.getepiid());
                parameters.put("@orderdate",  So.getorderdate());
                parameters.put("@orderedby",  So.getorderedby());
                parameters.put("@orderedbyname",  So.getorderedbyname());
                parameters.put("@ponumber",  So.getponumber());
                parameters.put("@processid",  So.getprocessid());
                parameters.put("@soid",  So.getsoid());
                parameters.put("@transtype",  So.gettranstype());
                parameters.put("@vendorid",  So.getvendorid());
                parameters.put("@VisitStatus",  So.getVisitStatus());

                query.updateRow(UpdatePatientSupplyOrders, parameters);
                break;
            case DELETED:
                // The delete targets only the stored row id in PatientSupplyOrders.
                query.deleteRow(So.getPSO_ROWID(), "PatientSupplyOrders");
                break;
            default:
                break;
        }

        // The state is reset after every branch, including DELETED, so the object reads as
        // UNCHANGED once it has been saved.
        So.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public static void saveLWList(IDatabase db, List<PatientSupplyOrders> list)
    {
        List<PatientSupplyOrders> deletedEntries = new ArrayList<PatientSupplyOrders>();

        for (PatientSupplyOrders pso : list)
        {
            // The DELETED check must come before saveLW, because saveLW resets the state to
            // UNCHANGED.
            if (pso.getLWState() == LWBase.LWStates.DELETED)
                deletedEntries.add(pso);

            // Each entry is written on its own call with no shared transaction visible here, so a
            // failure part-way leaves earlier rows already written.
            PatientSupplyOrdersQuery.saveLW(db, pso);
        }

        // Entries are removed only after iteration ends, since removing them inside the for-each
        // loop would throw ConcurrentModificationException. list.remove(Object) removes the first
        // equal element, and the caller's list is changed in place.
        for (int i = 0; i < deletedEntries.size(); i++)
            list.remove(deletedEntries.get(i));

    }

    /**
     * Writes every requisition's detail list first and then the requisition rows; deleted
     * requisitions are also dropped from the passed list.
     */
    public static void save(IDatabase db, List<SupplyRequisition> list)
    {
        int size = list.size();
        for (int i = 0; i < size; i++)
        {
            // Save the details
            PatientSupplyOrderDetailsQuery.saveLWList(db, list.get(i).DetailsList);
        }

        // Save the requisitions
        PatientSupplyOrdersQuery.saveLWList(db, (List) list);
    }
}
