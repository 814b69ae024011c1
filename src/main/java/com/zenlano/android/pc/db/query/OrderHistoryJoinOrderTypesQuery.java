/*
 * Reads order history rows joined to their order types and turns each row into an
 * OrderHistoryJoinOrderTypes object. Every load method appends its own WHERE clause, and most add
 * an ORDER BY, to the shared SelectOrderHistoryJoinOrderTypes text. Each one binds its parameters
 * on the inherited _db, runs the query and hands the result to fillListFromCursor. That method
 * calls fillFromCursor once per row and then closes the result. Because the join is an inner join,
 * an OrderHistory row whose Type matches no OrderTypes TypeID never appears in any result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.OrderHistoryJoinOrderTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity: OrderHistoryJoinOrderTypes [OrderHistoryJoinOrderTypes]
 */
public final class OrderHistoryJoinOrderTypesQuery extends BaseQuery {

	public OrderHistoryJoinOrderTypesQuery(IDatabase db) {
		super(db);
	}

	@SuppressWarnings("deprecation")
	public static OrderHistoryJoinOrderTypes fillFromCursor(IQueryResult queryResult) {
		
		// Arguments are passed by position, so their order must match the constructor exactly. The
		// column names read here must match the aliases in SelectOrderHistoryJoinOrderTypes.
		// OHROWID/OTROWID and OHDescription/OTDescription keep apart the two tables' ROWID and
		// Description columns, which would otherwise share a name.
		com.zenlano.pc.interfaces.lw.OrderHistoryJoinOrderTypes retval = new com.zenlano.pc.interfaces.lw.OrderHistoryJoinOrderTypes(
			/* (ROWID) Primary Key */
			queryResult.getIntAt("OHROWID"),
			/* activitiespermitted */
			queryResult.getStringAt("activitiespermitted"),
			/* dateapproved */
			queryResult.getDateTimeAt("dateapproved"),
			/* dcplans */
			queryResult.getStringAt("dcplans"),
			/* Description */
			queryResult.getStringAt("OHDescription"),
			/* epiid  */
			queryResult.getIntAt("epiid"),
			/* functionallimitations */
			queryResult.getStringAt("functionallimitations"),
			/* mentalstatus */
			queryResult.getStringAt("mentalstatus"),
			/* nutritionalreq */
			queryResult.getStringAt("nutritionalreq"),
			/* OrderDate */
			queryResult.getDateTimeAt("OrderDate"),
			/* OrderEpiid */
			queryResult.getIntAt("OrderEpiid"),
			/* ProcessID */
			queryResult.getIntAt("ProcessID"),
			/* prognosis */
			queryResult.getStringAt("prognosis"),
			/* readtophysician */
			queryResult.getStringAt("readtophysician"),
			/* rehabpotential */
			queryResult.getStringAt("rehabpotential"),
			/* safetymeasures */
			queryResult.getStringAt("safetymeasures"),
			/* SendToFacility */
			queryResult.getCharAt("SendToFacility"),
			/* sendtophysician */
			queryResult.getCharAt("sendtophysician"),
			/* Type */
			queryResult.getIntAt("Type"),
			/* vsocdate */
			queryResult.getDateTimeAt("vsocdate"),
			/* WoundCareOrder */
			queryResult.getCharAt("WoundCareOrder"),
			/* (ROWID) Primary Key */
			queryResult.getIntAt("OTROWID"),
			/* active */
			queryResult.getCharAt("active"),
			/* Description */
			queryResult.getStringAt("OTDescription"),
			/* sltid */
			queryResult.getIntAt("sltid"),
			/* TypeID */
			queryResult.getIntAt("TypeID"),
			/* UseTemplate */
			queryResult.getCharAt("UseTemplate"),
			/* AuthorOfOrder  */
			queryResult.getStringAt("authoroforder"),
			/* physiciansigneddate */
			queryResult.getDateTimeAt("physiciansigneddate"),
			/* VerbalOrder */
			queryResult.getCharAt("VerbalOrder"),
			/* VerbalOrderDate */
			queryResult.getDateTimeAt("VerbalOrderDate")
		);
		// Marks the object as UNCHANGED straight after loading, so it starts out as matching its
		// stored row.
		retval.setLWState(LWBase.LWStates.UNCHANGED);
		return retval;
	}
	
	/**
	 * Walks the result from the current position until moveNext returns false, so an empty result
	 * yields an empty list. The list is pre-sized from getRowCount. The result is closed here, so
	 * callers must not read it again afterwards.
	 */
	public static List<OrderHistoryJoinOrderTypes> fillListFromCursor(IQueryResult queryResult) {
		List<OrderHistoryJoinOrderTypes> retval = new ArrayList<OrderHistoryJoinOrderTypes>(queryResult.getRowCount());
		while(queryResult.moveNext())
			retval.add(fillFromCursor(queryResult));
		queryResult.close();
		return retval;
	}

	public static final String SelectOrderHistoryJoinOrderTypes = "SELECT OH.ROWID AS OHROWID,activitiespermitted AS activitiespermitted,dateapproved AS dateapproved,dcplans AS dcplans,OH.Description AS OHDescription,epiid AS epiid,functionallimitations AS functionallimitations,mentalstatus AS mentalstatus,nutritionalreq AS nutritionalreq,OrderDate AS OrderDate,OrderEpiid AS OrderEpiid,ProcessID AS ProcessID,prognosis AS prognosis,readtophysician AS readtophysician,rehabpotential AS rehabpotential,safetymeasures AS safetymeasures,SendToFacility AS SendToFacility,sendtophysician AS sendtophysician,Type AS Type,vsocdate AS vsocdate,WoundCareOrder AS WoundCareOrder,OT.ROWID AS OTROWID,active AS active,OT.Description AS OTDescription,sltid AS sltid,TypeID AS TypeID,UseTemplate AS UseTemplate, OH.AuthorOfOrder, OH.physiciansigneddate, OH.VerbalOrder, OH.VerbalOrderDate FROM OrderHistory as OH inner join OrderTypes as OT on OH.Type = OT.TypeID";

	public List<OrderHistoryJoinOrderTypes> loadWoundCareOrders(int epiid, int sltid) {
		IQuery q = _db.createQuery(SelectOrderHistoryJoinOrderTypes + " WHERE (OH.epiid = @epiid) AND (OrderEpiid = @OrderEpiid) AND (OH.WoundCareOrder = 'Y') AND (OT.sltid = @sltid) ORDER BY OH.OrderDate DESC, OH.ProcessID DESC");
		q.addParameter("@epiid", epiid);
		q.addParameter("@OrderEpiid", epiid);
		q.addParameter("@sltid", sltid);
		return fillListFromCursor(_db.execQuery(q));
	}

	/**
	 * Returns every joined row for the episode whose order type belongs to the given sltid, newest
	 * OrderDate first and then by descending ProcessID.
	 */
	public List<OrderHistoryJoinOrderTypes> loadByOrderHistoryJoinOrderTypesEpiidAndServiceLineTypeId(int epiid, int sltid) {
		IQuery q = _db.createQuery(SelectOrderHistoryJoinOrderTypes + " WHERE (OH.epiid = @epiid) AND (OT.sltid = @sltid) ORDER BY OH.OrderDate DESC, OH.ProcessID DESC");
		q.addParameter("@epiid", epiid);
		q.addParameter("@sltid", sltid);
		return fillListFromCursor(_db.execQuery(q));
	}

	/**
	 * The SQL has no ORDER BY, so the order of several matching rows is left to the database. The
	 * process id is bound as a String here.
	 */
	public List<OrderHistoryJoinOrderTypes> loadByProcessId(int epiid, String processid) {
		IQuery q = _db.createQuery(SelectOrderHistoryJoinOrderTypes + " WHERE (OH.epiid = @epiid) AND (OH.ProcessID = @processid)");
		q.addParameter("@epiid", epiid);
		q.addParameter("@processid", processid);
		return fillListFromCursor(_db.execQuery(q));
	}

	/**
	 * The process id is bound as an int. The SQL is identical to the String overload below, so the
	 * two differ only in the type of the bound value.
	 */
	public List<OrderHistoryJoinOrderTypes> loadByOrderHistoryJoinOrderTypesEpiidProcessIdAndServiceLineTypeId(int epiid, int processid, int sltid) {
		IQuery q = _db.createQuery(SelectOrderHistoryJoinOrderTypes + " WHERE (OH.epiid = @epiid) AND (OH.ProcessID = @processid) AND (OT.sltid = @sltid) ORDER BY OH.OrderDate DESC, OH.ProcessID DESC");
		q.addParameter("@epiid", epiid);
		q.addParameter("@processid", processid);
		q.addParameter("@sltid", sltid);
		return fillListFromCursor(_db.execQuery(q));
	}

	/**
	 * Same filter and ordering as the int overload, for callers that hold the process id as a
	 * String.
	 */
	public List<OrderHistoryJoinOrderTypes> loadByOrderHistoryJoinOrderTypesEpiidProcessIdAndServiceLineTypeId(int epiid, String processid, int sltid) {
		IQuery q = _db.createQuery(SelectOrderHistoryJoinOrderTypes + " WHERE (OH.epiid = @epiid) AND (OH.ProcessID = @processid) AND (OT.sltid = @sltid) ORDER BY OH.OrderDate DESC, OH.ProcessID DESC");
		q.addParameter("@epiid", epiid);
		q.addParameter("@processid", processid);
		q.addParameter("@sltid", sltid);
		return fillListFromCursor(_db.execQuery(q));
	}

}
