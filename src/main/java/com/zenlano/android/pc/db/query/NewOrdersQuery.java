/*
 * Reads and writes NewOrders rows, which are joined to NewOrderDetail for order text, and answers
 * questions about an episode's or visit's orders from linked tables such as PATIENTMEDS,
 * PATIENTCALENDAR and VITALSIGNPARAMETERS. Static helpers turn a cursor row into a NewOrders
 * object and save it according to its LW state. Instance methods run parameterized or formatted
 * SQL through the inherited IDatabase handle, and they hand order types, order details, pathways,
 * form answers and physician data to other query classes. The visit id given to the constructor is
 * shared state: the template, read-only, NDP and visit-begin lookups all use it, and the template
 * result is cached after its first lookup. Orders handled outside a visit carry csvid -1, which
 * the out-of-visit load, delete and update methods depend on.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.Address;
import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.OrderType;
import com.zenlano.pc.constants.VisitClockEvent;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.INewOrdersQuery;
import com.zenlano.pc.interfaces.INewWoundRelatedOrder;
import com.zenlano.pc.interfaces.IWoundRelatedOrder;
import com.zenlano.pc.interfaces.IWoundRelatedOrdersQuery;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.FormAnswers;
import com.zenlano.pc.interfaces.lw.IFormAnswers;
import com.zenlano.pc.interfaces.lw.NewOrderDetailLW;
import com.zenlano.pc.interfaces.lw.NewOrders;
import com.zenlano.pc.interfaces.lw.OrderTypes;
import com.zenlano.pc.interfaces.lw.PatientPathways;
import com.zenlano.pc.interfaces.lw.Physician;
import com.zenlano.pc.interfaces.lw.wounds.NewWoundRelatedOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves both the order interface and the wound-related-order interface from one database handle,
 * so wound lookups can reuse getOrderDetails for their text.
 */
public class NewOrdersQuery extends BaseQuery implements INewOrdersQuery, IWoundRelatedOrdersQuery
{
    /**
     * Visit id for the visit-scoped lookups; it stays -1 unless the two-argument constructor sets
     * it, and those lookups then search for csvid -1.
     */
    private int     _csvid = -1;
    /**
     * Cached UseTemplate answer; null means the lookup has not run yet, so the first useTemplate
     * call queries the database.
     */
    private Boolean _useTemplate = null;
    /**
     * Set only inside useTemplate alongside _useTemplate, so it stays null until that method has
     * run once.
     */
    private Boolean _readOnly = null;

    /**
     * Leaves _csvid at -1; use this form only for calls that take their ids as arguments.
     */
    public NewOrdersQuery(IDatabase db)
    {
        super(db);
    }

    /**
     * Binds the instance to one visit; isReadOnly, useTemplate, getNDPList(boolean),
     * getVisitBeginTime and getOrderTypeForOtherReadOnlyVisit all read this id.
     */
    public NewOrdersQuery(IDatabase db, int csvid)
    {
        super(db);
        this._csvid = csvid;
    }

    /**
     * The LEFT JOIN yields one row per detail row, so an order with three details comes back three
     * times from list loads, and OrderText is null when it has none. csvid, orderid and
     * VisitStatus carry the NO prefix because both tables have them. The string ends with a space,
     * so callers append a WHERE clause directly, and the aliases are the names fillFromCursor
     * reads.
     */
    public static final String SelectNewOrders = "SELECT NO.ROWID AS ROWID,abnAnswer AS abnAnswer,Calendar AS Calendar,clientepiid AS clientepiid,CopyToID AS CopyToID,NO.csvid AS csvid,LevelOfCare AS LevelOfCare,Meds AS Meds,PRNAllotment AS PRNAllotment,OrderDate AS OrderDate,NO.orderid AS orderid,OrderTypeID AS OrderTypeID,readtophysician AS readtophysician,SendToFacility AS SendToFacility,SendToID AS SendToID,SendToPhysician AS SendToPhysician,Supplies AS Supplies,NO.VisitStatus AS VisitStatus,VSParms AS VSParms,WoundCareOrder AS WoundCareOrder, Pathwayid AS Pathwayid, VerbalOrder AS VerbalOrder, VerbalOrderDate AS VerbalOrderDate, OrderText, orderguid FROM NewOrders as NO LEFT JOIN NewOrderDetail NOD ON NO.orderid = NOD.orderid ";
    /**
     * Each @ placeholder must match a key that saveLW puts in its NEW map; ROWID is not listed
     * because the database assigns it and insertRow returns it.
     */
    public static final String InsertNewOrders = " INSERT INTO NewOrders ( abnAnswer,Calendar,clientepiid,CopyToID,csvid,LevelOfCare,Meds,PRNAllotment,OrderDate,orderid,OrderTypeID,readtophysician,SendToFacility,SendToID,SendToPhysician,Supplies,VisitStatus,VSParms,WoundCareOrder,Pathwayid,VerbalOrder,VerbalOrderDate, orderguid) VALUES (@abnAnswer,@Calendar,@clientepiid,@CopyToID,@csvid,@LevelOfCare,@Meds,@PRNAllotment,@OrderDate,@orderid,@OrderTypeID,@readtophysician,@SendToFacility,@SendToID,@SendToPhysician,@Supplies,@VisitStatus,@VSParms,@WoundCareOrder,@Pathwayid,@VerbalOrder,@VerbalOrderDate,@orderguid)";
    /**
     * Uses the same keys as the CHANGED map in saveLW and finds the row by ROWID, so the object
     * must already hold the ROWID from a load or an earlier insert.
     */
    public static final String UpdateNewOrders = " UPDATE NewOrders SET abnAnswer = @abnAnswer,Calendar = @Calendar,clientepiid = @clientepiid,CopyToID = @CopyToID,csvid = @csvid,LevelOfCare = @LevelOfCare,Meds = @Meds,PRNAllotment = @PRNAllotment,OrderDate = @OrderDate,orderid = @orderid,OrderTypeID = @OrderTypeID,readtophysician = @readtophysician,SendToFacility = @SendToFacility,SendToID = @SendToID,SendToPhysician = @SendToPhysician,Supplies = @Supplies,VisitStatus = @VisitStatus,VSParms = @VSParms,WoundCareOrder = @WoundCareOrder,Pathwayid = @Pathwayid,VerbalOrder = @VerbalOrder,VerbalOrderDate = @VerbalOrderDate WHERE ROWID = @ROWID";

    /**
     * Reads the current row by column name, so it works with any SELECT that uses the
     * SelectNewOrders aliases; it neither moves nor closes the cursor.
     */
    public static NewOrders fillFromCursor(IQueryResult cursor)
    {
        NewOrders orders = new NewOrders(
                cursor.getIntAt("ROWID"),
                cursor.getStringAt("abnAnswer"),
                cursor.getIntAt("Calendar"),
                cursor.getIntAt("clientepiid"),
                cursor.getIntAt("CopyToID"),
                cursor.getIntAt("csvid"),
                cursor.getIntAt("LevelOfCare"),
                cursor.getIntAt("Meds"),
                cursor.getIntAt("PRNAllotment"),
                cursor.getDateTimeAt("OrderDate"),
                cursor.getStringAt("orderid"),
                cursor.getIntAt("OrderTypeID"),
                cursor.getStringAt("readtophysician"),
                cursor.getCharAt("SendToFacility"),
                cursor.getIntAt("SendToID"),
                cursor.getCharAt("SendToPhysician"),
                cursor.getIntAt("Supplies"),
                cursor.getCharAt("VisitStatus"),
                cursor.getIntAt("VSParms"),
                cursor.getCharAt("WoundCareOrder"),
                cursor.getIntAt("Pathwayid"),
                cursor.getCharAt("VerbalOrder"),
                cursor.getDateTimeAt("VerbalOrderDate"),
                cursor.getStringAt("OrderText"),
                cursor.getStringAt("orderguid"));
        // Marked UNCHANGED so that saveLW on a loaded but unmodified object writes nothing.
        orders.setLWState(LWBase.LWStates.UNCHANGED);
        return orders;
    }

    public static List<NewOrders> fillListFromCursor(IQueryResult cursor)
    {
        // The row count only sets the starting capacity; the rows are still read one at a time
        // through moveNext.
        List<NewOrders> list = new ArrayList<NewOrders>(cursor.getRowCount());

        while (cursor.moveNext())
        {
            NewOrders obj = fillFromCursor(cursor);
            list.add(obj);
        }

        // Closes the cursor it was given, so callers pass a fresh result and must not use it
        // afterwards.
        cursor.close();
        return list;
    }

    public static void saveLW(IDatabase db, NewOrders obj)
    {
        // A readtophysician value longer than two characters is cut to its first character and
        // logged before saving; for example "YES" is stored as "Y", while a two-character value is
        // stored unchanged.
        if (obj.getreadtophysician() != null && obj.getreadtophysician().length() > 2)
        {
            obj.setreadtophysician(obj.getreadtophysician().substring(0,1));
            Logger.wtf("NewOrders", "Invalid setreadtophysician length");
        }

        // The method is static, so a short-lived BaseQuery on the given database runs the insert,
        // update or delete.
        BaseQuery baseQuery = new BaseQuery(db);
        switch (obj.getLWState())
        {
        // NEW binds every column and stores the id returned by insertRow on the object, narrowed
        // to int, so later CHANGED or DELETED saves can find the row.
        case NEW:
                HashMap<String, Object> parameters_i = new HashMap<String, Object>();
                parameters_i.put("@abnAnswer", obj.getabnAnswer());
                parameters_i.put("@Calendar", obj.getCalendar());
                parameters_i.put("@clientepiid", obj.getclientepiid());
                parameters_i.put("@CopyToID", obj.getCopyToID());
                parameters_i.put("@csvid", obj.getcsvid());
                parameters_i.put("@LevelOfCare", obj.getLevelOfCare());
                parameters_i.put("@Meds", obj.getMeds());
                parameters_i.put("@PRNAllotment", obj.getPRNAllotment());
                parameters_i.put("@OrderDate", obj.getOrderDate());
                parameters_i.put("@orderid", obj.getorderid());
                parameters_i.put("@OrderTypeID", obj.getOrderTypeID());
                parameters_i.put("@readtophysician", obj.getreadtophysician());
                parameters_i.put("@SendToFacility", obj.getSendToFacility());
                parameters_i.put("@SendToID", obj.getSendToID());
                parameters_i.put("@SendToPhysician", obj.getSendToPhysician());
                parameters_i.put("@Supplies", obj.getSupplies());
                parameters_i.put("@VisitStatus", obj.getVisitStatus());
                parameters_i.put("@VSParms", obj.getVSParms());
                parameters_i.put("@WoundCareOrder", obj.getWoundCareOrder());
                parameters_i.put("@Pathwayid", obj.getPathwayId());
                parameters_i.put("@VerbalOrder", obj.getVerbalOrder());
                parameters_i.put("@VerbalOrderDate", obj.getVerbalOrderDateTime());
                parameters_i.put("@orderguid", obj.getOrderGUID());
                obj.setROWID( (int)baseQuery.insertRow(NewOrdersQuery.InsertNewOrders, parameters_i) );
                break;
        // CHANGED rewrites the row found by ROWID with all of the object's current values.
        case CHANGED:
                HashMap<String, Object> parameters_u = new HashMap<String, Object>();
                parameters_u.put("@ROWID", obj.getROWID());
                parameters_u.put("@abnAnswer", obj.getabnAnswer());
                parameters_u.put("@Calendar", obj.getCalendar());
                parameters_u.put("@clientepiid", obj.getclientepiid());
                parameters_u.put("@CopyToID", obj.getCopyToID());
                parameters_u.put("@csvid", obj.getcsvid());
                parameters_u.put("@LevelOfCare", obj.getLevelOfCare());
                parameters_u.put("@Meds", obj.getMeds());
                parameters_u.put("@PRNAllotment", obj.getPRNAllotment());
                parameters_u.put("@OrderDate", obj.getOrderDate());
                parameters_u.put("@orderid", obj.getorderid());
                parameters_u.put("@OrderTypeID", obj.getOrderTypeID());
                parameters_u.put("@readtophysician", obj.getreadtophysician());
                parameters_u.put("@SendToFacility", obj.getSendToFacility());
                parameters_u.put("@SendToID", obj.getSendToID());
                parameters_u.put("@SendToPhysician", obj.getSendToPhysician());
                parameters_u.put("@Supplies", obj.getSupplies());
                parameters_u.put("@VisitStatus", obj.getVisitStatus());
                parameters_u.put("@VSParms", obj.getVSParms());
                parameters_u.put("@WoundCareOrder", obj.getWoundCareOrder());
                parameters_u.put("@Pathwayid", obj.getPathwayId());
                parameters_u.put("@VerbalOrder", obj.getVerbalOrder());
                parameters_u.put("@VerbalOrderDate", obj.getVerbalOrderDateTime());
                baseQuery.updateRow(NewOrdersQuery.UpdateNewOrders, parameters_u);
                break;
        // DELETED removes the row by ROWID through deleteRow, naming the NewOrders table.
        case DELETED:
                baseQuery.deleteRow( obj.getROWID(), "NewOrders");
                break;
        // Any other state, including UNCHANGED, writes nothing.
        default:
            break;
        }
        // Every path ends in UNCHANGED, DELETED included, so saving the same object again does not
        // repeat the write.
        obj.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public static void saveLWList(IDatabase db, List<NewOrders> listObj)
    {
        // Deleted objects are collected first and removed after the loop, because removing items
        // from listObj during the for-each would throw ConcurrentModificationException.
        List<NewOrders> deletedList = new ArrayList<NewOrders>();
        for (NewOrders obj : listObj)
        {
            if (obj.getLWState() == LWBase.LWStates.DELETED)
            {
                deletedList.add(obj);
            }
            // Deleted objects still go through saveLW, so their rows are removed from the database
            // before they leave the list.
            saveLW(db, obj);
        }

        for (int i = 0; i < deletedList.size(); i++)
        {
            listObj.remove(deletedList.get(i));
        }
    }

    public NewOrders loadByCsvid(final int csvid)
    {
        // Only one result row is read, so when the visit's order has several detail rows,
        // OrderText comes from just one of them.
        IQuery sql = _db.createQuery(SelectNewOrders + "WHERE NO.csvid = @csvid");
        sql.addParameter("@csvid", csvid);
        IQueryResult cursor = _db.execSingleResult(sql);
        NewOrders result = null;
        // Returns null when no order belongs to the visit.
        if (cursor.hasRows())
            result = fillFromCursor(cursor);
        cursor.close();
        return result;
    }

    public NewOrders loadByOrderID(final String orderID)
    {
        // Follows the same single-row pattern as loadByCsvid, keyed on the order id, and returns
        // null when nothing matches.
        IQuery sql = _db.createQuery(SelectNewOrders + "WHERE NO.orderid = @orderID");
        sql.addParameter("@orderID", orderID);
        IQueryResult cursor = _db.execSingleResult(sql);
        NewOrders result = null;
        if (cursor.hasRows())
            result = fillFromCursor(cursor);
        cursor.close();
        return result;
    }
    
    // Outside the confines of a visit, orders are carried out on CSVID NULL or -1
    public List<NewOrders> loadOutOfVisitNewOrders()
    {
        // fillListFromCursor closes the raw cursor, and each detail row of an order adds another
        // entry for that order to the list.
        return fillListFromCursor(_db.execRawQuery(SelectNewOrders + "WHERE NO.csvid IS NULL or NO.csvid = -1"));
    }

    public void deleteNewOrderByCsvid(final int csvid)
    {
        // Removes every NewOrders row for the visit; the visit's NewOrderDetail rows are removed
        // separately by deleteNewOrderDetail.
        IQuery delete = this._db.createQuery("DELETE FROM NewOrders WHERE csvid = @csvid");
        delete.addParameter("@csvid", csvid);
        this._db.execNonQuery(delete);
    }

    public static void deleteByOrderId(IDatabase db, final int epiid, final String orderId)
    {
        // csvid is bound to -1, so only the out-of-visit copy is removed; rows for the same
        // episode and order with a NULL csvid or a real visit id remain.
        IQuery delete = db.createQuery("DELETE FROM NewOrders WHERE (clientepiid = @epiid) AND (orderid = @orderid) AND (csvid=@csvid)");
        delete.addParameter("@epiid", epiid);
        delete.addParameter("@orderid", orderId);
        delete.addParameter("@csvid", -1);
        db.execNonQuery(delete);
    }

    /**
     * Selects the six flag columns in a fixed order, and getOtherOrderReasonFlags reads the first
     * five by position.
     */
    static final String GET_ORDER_REASONS_FOR_EPISODE             = "SELECT Meds, Supplies, Calendar, VSParms, LevelOfCare, PRNAllotment FROM NewOrders WHERE (clientepiid=@epiid)";
    /**
     * Returns the distinct visit formats of the episode's visits whose VisitDate is not later than
     * the bound current time.
     */
    static final String GET_VISIT_FORMATS_FOR_EPISODE_SQL         = "SELECT distinct pointcareformat FROM Patients1 as p1 INNER JOIN SERVICECODES as sc ON p1.svccode = sc.svccode  WHERE (epiid=@epiid) AND (@currentdate >= VisitDate)";
    /**
     * The three calendar queries only test whether a row exists with a transtype other than S; the
     * inside-visit variants also require a non-empty ORDERID, or a NULL or empty one.
     */
    static final String GET_NON_ORDER_CALENDAR_FOR_EPISODE_OUTSIDE_VISIT      = "SELECT 1 FROM PATIENTCALENDAR WHERE epiid = @epiid and transtype != 'S'";
    static final String GET_NON_ORDER_CALENDAR_FOR_EPISODE_INSIDE_VISIT_OLD_EPISODE       = "SELECT 1 FROM PATIENTCALENDAR WHERE epiid = @epiid and transtype != 'S' AND (ORDERID is not null and orderid != '')";
    static final String GET_NON_ORDER_CALENDAR_FOR_EPISODE_INSIDE_VISIT_NEW_EPISODE        = "SELECT 1 FROM PATIENTCALENDAR WHERE epiid = @epiid and transtype != 'S' AND (ORDERID is null or orderid = '')";
    static final String GET_ORDER_DETAILS_SQL                     = "SELECT csvid,visitstatus,tcid,treat,ordertext,goaltext,orderid FROM NewOrderDetail WHERE (orderid = @orderid";
    static final String GET_MODIFIED_RECORDS_MEDS                 = "SELECT 1 FROM PATIENTMEDS WHERE (epiid = @epiid) AND (transtype != 'S')";
    static final String GET_MODIFIED_RECORDS_VSP                  = "SELECT 1 FROM VITALSIGNPARAMETERS WHERE (epiid = @epiid) AND (transtype != 'S')";
    static final String GET_MODIFIED_RECORDS_SUPPLIES             = "SELECT 1 FROM PATIENTSUPPLIES WHERE (epiid = @epiid) AND (transtype != 'S')";
    static final String GET_HAS_WOUND_RELATED_ORDER               = "SELECT 1 FROM NewOrders WHERE clientepiid = @epiid AND WoundCareOrder = 'Y' LIMIT 1";
    /**
     * Three DELETE statements run in one execRawMultiple call; each takes csvid then epiid, so
     * String.format needs that pair three times, and only rows whose ORDERID is non-blank after
     * trimming are deleted.
     */
    static final String CLEAN_UP_ERRORS                           = "DELETE FROM PATIENTSUPPLIES  WHERE csvid = %d AND epiid = %d and LENGTH( TRIM( IFNULL(ORDERID,'') ) ) > 0 ;DELETE FROM VITALSIGNPARAMETERS  WHERE csvid = %d AND epiid = %d and LENGTH( TRIM( IFNULL(ORDERID,'') ) ) > 0 ;DELETE FROM PATIENTCALENDAR  WHERE csvid = %d AND epiid = %d and LENGTH( TRIM( IFNULL(ORDERID,'') ) ) > 0 ;";
    static final String CLEAN_UP_CLAUSE                           = " WHERE csvid = %d AND epiid = %d and LENGTH( TRIM( IFNULL(ORDERID,'') ) ) > 0 ;";
    /**
     * Each has-query below returns 1 for a matching row and has its own parameter name;
     * getOrderReasonsForOrderID treats a non-null scalar as a match.
     */
    static final String GET_ORDER_HAS_MEDS = "SELECT 1 FROM PATIENTMEDS WHERE ORDERID = @medsorderid ";
    static final String GET_ORDER_HAS_CALENDAR = "select 1 from PATIENTCALENDAR where orderid = @calendarorderid ";
    static final String GET_ORDER_HAS_VSP = "select 1 from VITALSIGNPARAMETERS where orderid = @vsporderid";
    static final String GET_ORDER_HAS_SUPPLIES = "select 1 FROM PATIENTSUPPLIES WHERE ORDERID = @suppliesorderid ";
    static final String GET_ORDER_HAS_LOC = "SELECT 1 from PATIENTLEVELOFCARE where orderid=@locorderid ";

    static final String GET_ORDER_HAS_PRNALLOTMENT = "SELECT 1 from PATIENTPRNALLOTMENT where OrderID=@prnAllotmentOrderID ";
    /**
     * Six statements each take the order id once, hence six format arguments. Setting VisitStatus
     * to C and csvid to -1 moves the order, its details and its linked rows to the out-of-visit
     * marker that loadOutOfVisitNewOrders and deleteByOrderId look for.
     */
    static final String UPDATE_ORDER_OUTSIDE_VISIT = "UPDATE NEWORDERS SET VISITSTATUS = 'C',csvid = -1 WHERE ORDERID = '%s';"
                                                     +"UPDATE NEWORDERDETAIL SET VISITSTATUS = 'C',csvid = -1 WHERE ORDERID = '%s';"
                                                     +"UPDATE PATIENTSUPPLIES SET VISITSTATUS = 'C',csvid = -1 WHERE ORDERID = '%s';"
                                                     +"UPDATE PATIENTMEDS SET VISITSTATUS = 'C',csvid = -1 WHERE ORDERID = '%s';"
                                                     +"UPDATE VITALSIGNPARAMETERS SET VISITSTATUS ='C',csvid = -1 where orderid = '%s';"
                                                     +"UPDATE PATIENTCALENDAR SET VISITSTATUS = 'C',csvid = -1 where orderid = '%s'";
    
    /**
     * Reads the UseTemplate flag of the order type chosen on the visit's Patients1 row; if there
     * is no such row or no matching type, useTemplate sets both cached flags to false.
     */
    static final String USE_TEMPLATE_SQL=  "SELECT ot.UseTemplate FROM Patients1 p JOIN OrderTypes ot ON (p.NewOrderTypeID = ot.TypeID) WHERE (p.csvid = @csvid)";

    /**
     * Picks the treatment codes whose NDP answer on this visit is 2 after trimming. The episode's
     * PatientTreatmentCodes text and Treat are preferred over the template values, and Treat falls
     * back to 0. The column order must stay as getNDPList reads it by index.
     */
    static final String GET_NDPS_POCUPDAE_ORDER_SQL =
      "SELECT tc.tc_id, tc.TcCode, IFNULL(PTC.OrderText,tc.OrderText), IFNULL(PTC.GoalText,tc.GoalText), IFNULL(PTC.Treat,0) AS Treat, q.QUESTIONID "
      + "FROM FormAnswers fa "
      + "INNER JOIN Patients1 p1 ON p1.csvid = fa.csvid "
      + "INNER JOIN Questions q ON q.QuestionID = fa.QuestionID "
      + "INNER JOIN TreatmentCodes tc ON tc.tc_id = q.q_tcid "
      + "LEFT JOIN PatientTreatmentCodes PTC ON PTC.tc_id = tc.tc_id AND PTC.epiid = p1.epiid "
      + "WHERE (rtrim(ltrim(fa.Answer)) = '2') AND (fa.FType = 'N') AND (fa.csvid = @csvid) "
      + "ORDER BY tc.TcCode ASC";

    /**
     * Returns the same six columns as the plan-of-care update query, but uses only template text
     * from TreatmentCodes and a Treat fixed at 0.
     */
    static final String GET_NDPS_SQL =
      "SELECT tc.tc_id, tc.TcCode, tc.OrderText, tc.GoalText, 0 AS Treat, q.QUESTIONID "
      + "FROM TreatmentCodes tc, FormAnswers fa, Questions q "
      + "WHERE (rtrim(ltrim(fa.Answer)) = '2') AND (fa.QuestionId = q.QuestionID) AND (q.q_tcid = tc.tc_id) AND (fa.FType = 'N') AND (fa.csvid = @csvid) "
      + "ORDER BY tc.TcCode ASC";
    
    /**
     * Get the OrderTypes that this new visit should default to in the Order screen
     * Used when starting a new visit ROC/WAIVER
     * @return List of OrderType objects
     */
    @Override
    public List<OrderTypes> getOrderTypeForWaiverRocVisitReadOnly(boolean allowEmergentPRNOrders)
    {
        // Each order-type call creates a new OrderTypesQuery on the same database; only the
        // other-visit variant passes this instance's _csvid.
        OrderTypesQuery query = new OrderTypesQuery(_db);
        return query.getOrderTypeForWaiverRocVisitReadOnly(allowEmergentPRNOrders);
    }

    /**
     * Get the list of OrderTypes to display in the UI for the current visit, given the ServiceLine
     * and whether plan of care update order types are allowed
     * @return List of OrderType objects
     * Occurs anytime but during ROC/Waiver order
     */
    @Override
    public List<OrderTypes> getOrderTypeForOtherReadOnlyVisit(final int serviceLineType, final boolean isAllowPlanOfCareUpdateOrderType, boolean allowEmergentPRNOrders)
    {
        OrderTypesQuery query = new OrderTypesQuery(_db);
        return query.getOrderTypeForOtherReadOnlyVisit(_csvid, serviceLineType, isAllowPlanOfCareUpdateOrderType, allowEmergentPRNOrders);
    }
    
    @Override
    public List<OrderTypes> getOrderTypes(final int serviceLineType, final boolean isAllowPlanOfCareUpdateOrderType, boolean allowEmergentPRNOrders)
    {
        OrderTypesQuery query = new OrderTypesQuery(_db);
        return query.getOrderTypes(serviceLineType, isAllowPlanOfCareUpdateOrderType, allowEmergentPRNOrders);
    }

    /**
     * Test if the current csvid in question points to an order with UseTemplate = y.
     * This requires the csvid to have been passed to the constructor.
     */
    @Override
    public boolean isReadOnly()
    {
        // Runs the cached lookup first so that _readOnly is set; without it _readOnly would still
        // be null and booleanValue would throw.
        useTemplate(false);
        return this._readOnly.booleanValue();
    }
    
    @Override
    public boolean useTemplate(boolean force)
    {
        // Queries once and then returns the cached value unless force is true, so a later change
        // to the visit's order type is seen only with force.
        if (this._useTemplate == null || force)
        {
            IQuery sql = _db.createQuery(USE_TEMPLATE_SQL);
            sql.addParameter("@csvid", this._csvid);
            IQueryResult cursor = _db.execSingleResult(sql);
            if (cursor.hasRows())
            {
                // Any found row makes the visit read-only; UseTemplate decides only the returned
                // value, which is true only for "Y", so "N" gives read-only without a template.
                this._useTemplate = "Y".equals(cursor.getStringAt(0));
                this._readOnly = true;
            }
            else
            {
                // With no row, the visit is neither read-only nor using a template.
                this._readOnly = false;
                this._useTemplate = false;
            }
            cursor.close();
        }
        // Both branches set the field before this point, so auto-unboxing it here cannot meet
        // null.
        return this._useTemplate;
    }

    @Override
    public List<INewOrdersQuery.NDP> getNDPList(boolean isPOCUpdateOrderType)
    {
        // Both queries return six columns in the same order, and the loop reads them by position:
        // 0 tc_id, 1 TcCode, 2 order text, 3 goal text, 4 Treat, 5 question id.
        IQuery sql = this._db.createQuery(isPOCUpdateOrderType ? GET_NDPS_POCUPDAE_ORDER_SQL : GET_NDPS_SQL);
        sql.addParameter("@csvid", this._csvid);
        IQueryResult cursor = this._db.execQuery(sql);
        List<INewOrdersQuery.NDP> list = new ArrayList<INewOrdersQuery.NDP>();
        while (cursor.moveNext())
        {
            INewOrdersQuery.NDP ndp = new INewOrdersQuery.NDP();
            ndp.setTcid(cursor.getIntAt(0));
            ndp.TcCode = cursor.getStringAt(1);
            ndp.setOrderText(cursor.getStringAt(2));
            ndp.setGoalText(cursor.getStringAt(3));
            ndp.Treat = Utilities.toBoolean( cursor.getIntAt(4) );
            ndp.Qid = cursor.getIntAt(5);
            list.add(ndp);
        }
        cursor.close();
        return list;
    }

    @Override
    public List<INewOrdersQuery.NDP> getNDPList(int epiid, List<Integer> ndpqids)
    {
        // Unlike the visit-based list, this one starts from the given question ids and episode
        // instead of saved answers; patient-specific text and Treat replace the template values
        // when present, and the columns keep the same positions.
        IQuery sql = this._db.createQuery("SELECT tc.tc_id, tc.TcCode, IFNULL(PTC.OrderText,tc.OrderText), IFNULL(PTC.GoalText,tc.GoalText), IFNULL(PTC.Treat,0) AS Treat, q.QUESTIONID "
                + "FROM TreatmentCodes tc INNER JOIN QUESTIONS q ON q.q_tcid = tc.tc_id AND q.QuestionID IN (@ndpqids) "
                + "LEFT JOIN PatientTreatmentCodes PTC ON PTC.tc_id = tc.tc_id AND PTC.epiid = @epiid "
                + "ORDER BY tc.TcCode ASC");
        // The whole id list is bound to the single IN placeholder, so its expansion depends on how
        // IQuery binds a list.
        sql.addParameter("@ndpqids", ndpqids);
        sql.addParameter("@epiid", epiid);
        IQueryResult cursor = this._db.execQuery(sql);
        List<INewOrdersQuery.NDP> list = new ArrayList<INewOrdersQuery.NDP>();
        while (cursor.moveNext())
        {
            INewOrdersQuery.NDP ndp = new INewOrdersQuery.NDP();
            ndp.setTcid(cursor.getIntAt(0));
            ndp.TcCode = cursor.getStringAt(1);
            ndp.setOrderText(cursor.getStringAt(2));
            ndp.setGoalText(cursor.getStringAt(3));
            ndp.Treat = Utilities.toBoolean( cursor.getIntAt(4) );
            ndp.Qid = cursor.getIntAt(5);
            list.add(ndp);
        }
        cursor.close();
        return list;
    }

    @Override
    public PatientPathways getCurrentNDPFormIDForClient(final int epiid, final String disciplinecode)
    {
        // Delegates to PatientPathwaysQuery for the episode's current NDP pathway for the
        // discipline.
        return new PatientPathwaysQuery(_db).getCurrentNDPForClient(epiid, disciplinecode);
    }

    @Override
    public List<NewOrderDetailLW> getOrderDetails(final String orderID)
    {
        // Also used by loadWoundRelatedOrderText, once for each wound order.
        return new NewOrderDetailLWQuery(_db).loadByNewOrderDetailLWOrderID(orderID);
    }

    @Override
    public HDateTime getVisitBeginTime()
    {
        // Reads the Begin clock event of this instance's visit, so it needs the constructor that
        // takes a csvid.
        return new VisitClockQuery(_db).getEventTime(_csvid, VisitClockEvent.Begin);
    }

    @Override
    public List<VisitFormat> getVisitFormatsForEpisode(final int epiid)
    {
        List<VisitFormat> visitFormats = new ArrayList<VisitFormat>();
        IQuery sql = _db.createQuery(GET_VISIT_FORMATS_FOR_EPISODE_SQL);
        sql.addParameter("@epiid", epiid);
        // The current time is bound as the upper limit, so visits dated in the future do not add
        // formats.
        sql.addParameter("@currentdate", new HDateTime().getTime());
        IQueryResult cursor = _db.execQuery(sql);
        while (cursor.moveNext())
        {
            VisitFormat f = VisitFormat.getVisitFormat(cursor.getStringAt(0));
            // The SQL is already DISTINCT on the raw string; this check also keeps each mapped
            // VisitFormat only once and keeps the order in which formats were first seen.
            if (!visitFormats.contains(f))
                visitFormats.add(f);
        }
        cursor.close();
        return visitFormats;

    }

    @Override
    public OrderReasonFlags getOtherOrderReasonFlags(final int epiid)
    {
        IQuery sql = _db.createQuery(GET_ORDER_REASONS_FOR_EPISODE);
        sql.addParameter("@epiid", epiid);
        IQueryResult cursor = _db.execQuery(sql);
        OrderReasonFlags orderReasonFlags = new OrderReasonFlags();
        // All flags start false and a row can only turn a flag on, so the result is an OR over
        // every order of the episode; rows with Meds 1 and Supplies 0, then Meds 0 and Supplies 1,
        // set both flags. Only the value 1 counts.
        orderReasonFlags.Calendar = orderReasonFlags.Meds = orderReasonFlags.VSParms = orderReasonFlags.Supplies = orderReasonFlags.LevelOfCare = false;
        while (cursor.moveNext()) {
            if (cursor.getIntAt(0) == 1)
                orderReasonFlags.Meds = true;
            if (cursor.getIntAt(1) == 1)
                orderReasonFlags.Supplies = true;
            if (cursor.getIntAt(2) == 1)
                orderReasonFlags.Calendar = true;
            if (cursor.getIntAt(3) == 1)
                orderReasonFlags.VSParms = true;
            if (cursor.getIntAt(4) == 1)
                orderReasonFlags.LevelOfCare = true;
        }
        cursor.close();
        return orderReasonFlags;
    }

    @Override
    public boolean getOrderCalendarOutsideVisit(final int epiid)
    {
        // True as soon as one calendar row of the episode has a transtype other than S, whatever
        // its order id.
        IQuery sql = _db.createQuery(GET_NON_ORDER_CALENDAR_FOR_EPISODE_OUTSIDE_VISIT);
        sql.addParameter("@epiid", epiid);
        IQueryResult cursor = _db.execSingleResult(sql);
        boolean result = cursor.hasRows();
        cursor.close();
        return result;
    }

    @Override
    public boolean getOrderCalendarInsideVisit(final int epiid)
    {
        // Restricts the same check to calendar rows that carry a non-empty order id.
        IQuery sql = _db.createQuery(GET_NON_ORDER_CALENDAR_FOR_EPISODE_INSIDE_VISIT_OLD_EPISODE);
        sql.addParameter("@epiid", epiid);
        IQueryResult cursor = _db.execSingleResult(sql);
        boolean result = cursor.hasRows();
        cursor.close();
        return result;
    }
    
    @Override
    public boolean getOrderCalendarInsideVisitNewEpisode(final int epiid)
    {
        // Restricts the check to calendar rows whose order id is NULL or empty.
        IQuery sql = _db.createQuery(GET_NON_ORDER_CALENDAR_FOR_EPISODE_INSIDE_VISIT_NEW_EPISODE);
        sql.addParameter("@epiid", epiid);
        IQueryResult cursor = _db.execSingleResult(sql);
        boolean result = cursor.hasRows();
        cursor.close();
        return result;
    }

    @Override
    public OrderReasonFlags getNonOrderReasons(final int epiid)
    {
        // Only Meds, Supplies and VSParms are set here; the other flags keep the values
        // OrderReasonFlags starts with.
        OrderReasonFlags orderReasonFlags = new OrderReasonFlags();
    
        // Each table gets its own query, and its cursor is closed before the next query opens one,
        // reusing the sql and cursor variables.
        IQuery sql = _db.createQuery(GET_MODIFIED_RECORDS_MEDS);
        sql.addParameter("@epiid", epiid);
        IQueryResult cursor = _db.execSingleResult(sql);
        orderReasonFlags.Meds = cursor.hasRows();
        cursor.close();
    
        sql = _db.createQuery(GET_MODIFIED_RECORDS_SUPPLIES);
        sql.addParameter("@epiid", epiid);
        cursor = _db.execSingleResult(sql);
        orderReasonFlags.Supplies = cursor.hasRows();
        cursor.close();
    
        sql = _db.createQuery(GET_MODIFIED_RECORDS_VSP);
        sql.addParameter("@epiid", epiid);
        cursor = _db.execSingleResult(sql);
        orderReasonFlags.VSParms = cursor.hasRows();
        cursor.close();
    
        return orderReasonFlags;
    }

    @Override
    public boolean saveOrder(final NewOrders newOrders)
    {
        // Always returns true; a failure can only show up from saveLW, never as false.
        NewOrdersQuery.saveLW(this._db, newOrders);
        return true;    
    }

    @Override
    public boolean saveOrderDetails(NewOrderDetailLW[] details)
    {
        // Each detail is saved on its own according to its own LW state.
        for (NewOrderDetailLW detail : details)
        {
            NewOrderDetailLWQuery.saveLW(this._db, detail);
        }
        return true;
    }

    @Override
    public void deleteOrderDetails(final String orderID)
    {
        new NewOrderDetailLWQuery(_db).deleteByOrderID(orderID);
    }

    @Override
    public OrderReasonFlags getOrderReasonsForOrderID(final String orderid)
    {
        OrderReasonFlags orderReasonFlags = new OrderReasonFlags();

        // PATIENTMEDS
        IQuery sql = this._db.createQuery(GET_ORDER_HAS_MEDS);
        sql.addParameter("@medsorderid", orderid);
        // Six separate probes, one for each linked table; a flag is true when at least one row in
        // that table carries the order id.
        orderReasonFlags.Meds = this._db.execIntScalar(sql) != null;

        // VITALSIGNPARAMETERS
        sql = this._db.createQuery(GET_ORDER_HAS_VSP);
        sql.addParameter("@vsporderid", orderid);
        orderReasonFlags.VSParms = this._db.execIntScalar(sql) != null;

        // PATIENTCALENDAR
        sql = this._db.createQuery(GET_ORDER_HAS_CALENDAR);
        sql.addParameter("@calendarorderid", orderid);
        orderReasonFlags.Calendar = this._db.execIntScalar(sql) != null;

        // PATIENTSUPPLIES
        sql = this._db.createQuery(GET_ORDER_HAS_SUPPLIES);
        sql.addParameter("@suppliesorderid", orderid);
        orderReasonFlags.Supplies = this._db.execIntScalar(sql) != null;

        // PATIENTLEVELOFCARE
        sql = this._db.createQuery(GET_ORDER_HAS_LOC);
        sql.addParameter("@locorderid", orderid);
        orderReasonFlags.LevelOfCare = this._db.execIntScalar(sql) != null;
        
        // PATIENTPRNALLOTMENT
        sql = this._db.createQuery(GET_ORDER_HAS_PRNALLOTMENT);
        sql.addParameter("@prnAllotmentOrderID", orderid);
        orderReasonFlags.PRNAllotment = this._db.execIntScalar(sql) != null;
        return orderReasonFlags;
    }

    static public String createOrderId(int accountID)
    {
        // Builds the id from the current month, day, year, hours, minutes and seconds, each padded
        // to at least two digits, then appends the account id right after the seconds with no
        // separator; seconds 5 and account 12 give a tail of 0512.
        HDateTime now = new HDateTime();
        int m = now.getMonth();
        int d = now.getDay();
        int y = now.getYear();
        int h = now.getHours();
        int mi = now.getMinutes();
        int s = now.getSeconds();
        return String.format("%02d/%02d/%02d %02d:%02d:%02d%d", m, d, y, h, mi, s, accountID);
    }

    @Override
    public void updateOrderOutsideVisit(final String orderid)
    {
        // The id is embedded in raw SQL, so quotes are escaped
        String safeOrderId = orderid == null ? null : orderid.replace("'", "''");
        _db.execRawMultiple(String.format(UPDATE_ORDER_OUTSIDE_VISIT, safeOrderId, safeOrderId, safeOrderId, safeOrderId, safeOrderId, safeOrderId));
    }

    @Override
    public void cleanupFromErrors(int csvid, int epiid)
    {
        // csvid and epiid are integers formatted into the text, and the pair is repeated once for
        // each DELETE statement.
        String cleanup =  String.format(CLEAN_UP_ERRORS, csvid, epiid, csvid, epiid, csvid, epiid);
        _db.execRawMultiple(cleanup);
    }
    
    @Override
    public void deleteNDPsOrder(int csvid, String orderid)
    {
        // Removes the visit's detail rows and its POC goal rows other than transtype S, then the
        // NDP answers for this visit and order from both the FormAnswers and the local FormAnswers
        // tables.
        deleteNewOrderDetail(csvid);
        deletePatientPOCOrdersGoals(csvid);
        new FormAnswersQuery(_db).deleteBy(csvid, orderid, FormType.NDP.getFType());
        new FormAnswersLocalQuery(_db).deleteBy(csvid, orderid, FormType.NDP.getFType());
    }

    public void deleteNewOrderDetail(final int csvid)
    {
        IQuery delete = this._db.createQuery( "DELETE FROM NewOrderDetail WHERE csvid = @csvid");
        delete.addParameter("@csvid", csvid);
        this._db.execNonQuery( delete );
    }

    public void deletePatientPOCOrdersGoals(final int csvid)
    {
            // Rows with transtype S are kept; every other row for the visit is deleted.
            IQuery delete = this._db.createQuery( "DELETE FROM PatientPOCOrdersGoals WHERE csvid = @csvid AND transtype != 'S'");
            delete.addParameter("@csvid", csvid);
            this._db.execNonQuery( delete );
    }

    @Override
    public void saveOrderNDPs(int csvid, String orderID, List<IFormAnswers> formAnswersList)
    {
        // Replaces instead of merging: earlier NDP answers for the visit and order are removed
        // from both answer tables before the new list is written.
        new FormAnswersLocalQuery(_db).deleteBy(csvid, orderID, FormType.NDP.getFType());
        new FormAnswersQuery(_db).deleteBy(csvid, orderID, FormType.NDP.getFType());
        for (IFormAnswers fa : formAnswersList)
        {
            // Clearing ROWID and forcing NEW makes saveLW insert each answer as a new row, even
            // one loaded earlier; the cast requires each item to be a FormAnswers.
            fa.setROWID(null);
            fa.setLWStateForced(LWBase.LWStates.NEW);
            FormAnswersQuery.saveLW(_db, (FormAnswers)fa);
        }
    }

    @Override
    public List<IFormAnswers> getOrderNDPs(int csvid, String orderID)
    {
        // Reads NDP answers only through FormAnswersQuery, the query that saveOrderNDPs writes
        // through.
        return new FormAnswersQuery(_db).loadBy(csvid, FormType.NDP.getFType(), orderID);
    }
    
    public List<NewOrders> loadByOrderType(int epiid, int ordertypeid)
    {
        // Uses the same joined select, so an order with several detail rows is returned once for
        // each detail row.
        IQuery sql = _db.createQuery(SelectNewOrders + " WHERE (clientepiid = @epiid) AND (ordertypeid = @ordertypeid)");
        sql.addParameter("@epiid", epiid);
        sql.addParameter("@ordertypeid", ordertypeid);
        return fillListFromCursor(_db.execQuery(sql));
    }

    @Override
    public void cleanupFromErrorsOutsideVisit(final NewOrders order, int agentID, int csvid, int patientID)
    {
        // Each nonzero count or flag on the order selects one kind of linked data to undo; a zero
        // leaves that kind untouched.
        boolean meds = order.getMeds() != 0;
        boolean supplies = order.getSupplies() != 0;
        boolean calendar = order.getCalendar() != 0;
        boolean vsp = order.getVSParms() != 0;
        boolean levelofcare = order.getLevelOfCare() != 0;
        boolean prnallotment = order.getPRNAllotment() != 0;
        
        // Meds, vital sign parameters and PRN allotment are undone for the whole episode, while
        // supplies, calendar and level of care are undone by this order's id.
        if (meds)
        {
            PatientMedsJoinPatientMedUnderstandingQuery query = new PatientMedsJoinPatientMedUnderstandingQuery(_db);
            query.revertRecords(order.getclientepiid(), agentID, patientID);
        }
        if (supplies)
        {
            PatientSuppliesQuery patientMedsQuery = new PatientSuppliesQuery(_db);
            patientMedsQuery.revertRecords(order.getorderid());
        }
        if (calendar)
        {
            // Undoing the calendar also deletes the visit schedule created for this order on the
            // given visit.
            PatientCalendarQuery q = new PatientCalendarQuery(_db);
            q.revertRecords(order.getorderid());
            
            PatientVisitScheduleQuery pvsq = new PatientVisitScheduleQuery(_db);
            pvsq.deleteVisitSchedule(false, csvid, order.getorderid());
        }
        if (vsp)
        {
            VitalSignParametersQuery userQuery = new VitalSignParametersQuery(_db);
            userQuery.deleteByEpiid(order.getclientepiid());
        }
        if (levelofcare)
        {
            PatientLevelOfCareQuery lcQuery = new PatientLevelOfCareQuery(_db);
            lcQuery.deleteByOrderId(order.getorderid());
        }
        if (prnallotment)
        {
            PatientPRNAllotmentQuery prnallotmentQuery = new PatientPRNAllotmentQuery(_db);
            prnallotmentQuery.revertPatientPRNAllotment(order.getclientepiid());
        }
    }
    
    public NewOrders loadIdgMedsConversionOrder(int epiid, String conversionOrderText)
    {
        IQuery sql = this._db.createQuery(SelectNewOrders + " WHERE clientepiid = @epiid AND ordertypeid = @ordertypeid AND OrderText = @orderText");
        sql.addParameter("@epiid", epiid);
        // Matches only orders of type HPO for the episode whose order text equals the given text
        // exactly.
        sql.addParameter("@ordertypeid", OrderType.HPO.ID);
        sql.addParameter("@orderText", conversionOrderText);
        IQueryResult result = null;
        // The finally block closes the cursor even if reading the row throws, and null is returned
        // when no order matches.
        try
        {
            result = _db.execSingleResult(sql);
            return result.hasRows()? NewOrdersQuery.fillFromCursor(result) : null;
        }
        finally
        {
            if (result != null) result.close();
        }
    }

    @Override
    public boolean getHasWoundRelatedOrderForEpisode(int epiID)
    {
        // LIMIT 1 stops at the first wound order, and any non-null scalar counts as a match.
        IQuery sql = this._db.createQuery(GET_HAS_WOUND_RELATED_ORDER);
        sql.addParameter("@epiid", epiID);
        return this._db.execIntScalar(sql) != null;
    }

    @Override
    public List<? extends IWoundRelatedOrder> getWoundRelatedOrdersForEpisode(int epiID)
    {
        // Loads the headers without text first, then fills each header's text from its detail
        // rows, which takes one detail query per order.
        List<NewWoundRelatedOrder> headers = getWoundRelatedOrderHeadersForEpisode(epiID);
        this.loadWoundRelatedOrderText(headers);
        return headers;
    }

    /**
     * DISTINCT keeps one header per order despite the joins, and the LEFT JOIN leaves ordertype
     * NULL when the type id has no match.
     */
    static final String GET_WOUND_RELATED_ORDERS =
        "SELECT DISTINCT NewOrders.orderid, NewOrders.orderguid, NewOrders.OrderDate, OrderTypes.Description AS ordertype "
        + "FROM NewOrders "
        + "LEFT JOIN OrderTypes ON NewOrders.OrderTypeID = OrderTypes.TypeID "
        + "WHERE clientepiid = @epiid AND WoundCareOrder = 'Y'";
    private List<NewWoundRelatedOrder> getWoundRelatedOrderHeadersForEpisode(int epiID)
    {
        List<NewWoundRelatedOrder> result = new ArrayList<NewWoundRelatedOrder>();
        IQueryResult cursor = null;
        try
        {
            IQuery sql = this._db.createQuery(GET_WOUND_RELATED_ORDERS);
            sql.addParameter("@epiid", epiID);
            cursor = this._db.execQuery(sql);
            while (cursor.moveNext())
            {
                // Order text is not read here; loadWoundRelatedOrderText fills it in afterwards.
                result.add(new NewWoundRelatedOrder(
                        cursor.getStringAt("orderid"),
                        cursor.getStringAt("orderguid"),
                        null,
                        cursor.getStringAt("ordertype"),
                        cursor.getDateTimeAt("OrderDate")));
            }
        }
        finally
        {
            // Closed in finally so that an exception while reading rows does not leave the cursor
            // open.
            if (cursor != null)
                cursor.close();
        }
        return result;
    }

    /**
     * Use the NewOrderDetail records to populate the ORDER TEXT for the order(s)
     * @param woundOrders
     */
    private void loadWoundRelatedOrderText(List<? extends INewWoundRelatedOrder> woundOrders)
    {
        for (INewWoundRelatedOrder order : woundOrders)
        {
            StringBuilder orderText = new StringBuilder();
            List<NewOrderDetailLW> orderDetails = this.getOrderDetails(order.getOrderID());
            for (NewOrderDetailLW od : orderDetails)
            {
                // Detail rows with empty text are skipped, so they add no blank lines.
                if (od.getNOD_OrderText().isEmpty())
                    continue;

                // A separator goes only between kept texts: details A, empty, then B give A, a
                // line separator, then B, with nothing at the end.
                if (orderText.toString().length() > 0)
                    orderText.append(System.lineSeparator());

                orderText.append(od.getNOD_OrderText());
            }
            // An order with no detail text gets an empty string, not null.
            order.setOrderText(orderText.toString());
        }
    }

    @Override
    public Address getPhysicianAddress(int physicianId)
    {
        PhysicianQuery query = new PhysicianQuery(_db);
        Physician physician = query.loadSinglePhysician(physicianId);
        // Returns null when no physician has this id.
        if (physician == null)
            return null;

        // The third address field is always an empty string; the name, street, city, state, zip,
        // phone and fax come from the physician record.
        return new Address(
                physician.getFullNameReversedWithDegree(),
                physician.getAddress(),
                "",
                physician.getCity(),
                physician.getState(),
                physician.getZip(),
                physician.getPhone(),
                physician.getfax());
    }

    @Override
    public IDatabase getDatabase()
    {
        // Returns the same database handle that this query runs on.
        return this._db;
    }
}
