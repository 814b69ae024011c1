/*
 * Maps InfectionReport rows to InfectionReport objects and writes them back according to each
 * object's state. Reads use a shared SELECT plus a parameterized filter, then fillListFromCursor,
 * which drains and closes the result; loaded objects start UNCHANGED. saveLW inserts, updates or
 * deletes one object depending on whether it is NEW, CHANGED or DELETED, then marks it UNCHANGED.
 * saveLWList applies that to a whole list and drops the deleted entries. The TransType column
 * splits the rows: loadByEpiid and getNextID skip rows carrying the Unchanged transaction code,
 * while the historical lookup returns only those rows.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.lw.InfectionReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class representing a query for: InfectionReport
 */
public final class InfectionReportQuery 
	extends BaseQuery
{
	public InfectionReportQuery(IDatabase db)
	{
		super(db);
	}
	
	/**
	 * Ends with a space so a WHERE clause can be appended; each alias is the name fillFromCursor
	 * reads back.
	 */
	private static final String SelectInfectionReport = "SELECT ROWID AS ROWID,Admitted AS Admitted,AntibioticID AS AntibioticID,AntibioticIDSource AS AntibioticIDSource,AntibioticName AS AntibioticName,AntibioticIsHazardous AS AntibioticIsHazardous,AntiOrderDate AS AntiOrderDate,csvid AS csvid,epiid AS epiid,DateOfOnset AS DateOfOnset,Expired AS Expired,Other AS Other,otherstatus AS otherstatus,otherstatusdate AS otherstatusdate,othertreatdate AS othertreatdate,ReportID AS ReportID,SeenByPhysDate AS SeenByPhysDate,Signs AS Signs,SiteID AS SiteID,VisitStatus AS VisitStatus,XRayOther AS XRayOther,XRayResult AS XRayResult,XRayType AS XRayType, dateEntered AS dateEntered, sourceID AS sourceID, encounterID AS encounterID, TransType AS TransType, processID AS processID, patientID AS patientID FROM InfectionReport as IR ";
	
	public static InfectionReport fillFromCursor(IQueryResult result)
	{
		// Arguments must follow the InfectionReport constructor's order; AntibioticIsHazardous is
		// read as a char flag turned into a boolean, while VisitStatus and TransType stay chars.
		InfectionReport lwObject = new InfectionReport(result.getIntAt("ROWID"),result.getDateTimeAt("Admitted"),result.getIntAt("AntibioticID"),result.getIntAt("AntibioticIDSource"),result.getStringAt("AntibioticName"),result.getCharAsBooleanAt("AntibioticIsHazardous"),result.getDateTimeAt("AntiOrderDate"),result.getIntAt("csvid"),result.getIntAt("epiid"),result.getDateTimeAt("DateOfOnset"),result.getDateTimeAt("Expired"),result.getStringAt("Other"),result.getStringAt("otherstatus"),result.getDateTimeAt("otherstatusdate"),result.getDateTimeAt("othertreatdate"),result.getIntAt("ReportID"),result.getDateTimeAt("SeenByPhysDate"),result.getStringAt("Signs"),result.getIntAt("SiteID"),result.getCharAt("VisitStatus"),result.getDateTimeAt("XRayOther"),result.getStringAt("XRayResult"),result.getStringAt("XRayType"),result.getDateTimeAt("dateEntered"),result.getIntAt("sourceID"),result.getIntAt("encounterID"),result.getCharAt("TransType"),result.getStringAt("processID"),result.getIntAt("patientID"));
		// Once marked UNCHANGED, the object is skipped by a later saveLW until its state is
		// changed.
		lwObject.setLWState(LWBase.LWStates.UNCHANGED);
		return lwObject;
	}
	public static List<InfectionReport> fillListFromCursor(IQueryResult result)
	{		
		// Pre-sized to the row count; no rows gives an empty list, and the result is closed after
		// the loop.
		List<InfectionReport> lwObjectList = new ArrayList<InfectionReport>(result.getRowCount());
		while (result.moveNext())
		{
			lwObjectList.add(fillFromCursor(result));		
		}
		result.close();	
		return lwObjectList;
	}

	/**
	 * Placeholders are bound by name from the map built in saveLW, so each key there must match
	 * one here exactly; ROWID is absent because the database assigns it.
	 */
	private static final String InsertInfectionReport = " INSERT INTO InfectionReport ( Admitted,AntibioticID,AntibioticIDSource,AntibioticName,AntibioticIsHazardous,AntiOrderDate,csvid,epiid,DateOfOnset,Expired,Other,otherstatus,otherstatusdate,othertreatdate,ReportID,SeenByPhysDate,Signs,SiteID,VisitStatus,XRayOther,XRayResult,XRayType,dateEntered,sourceID,encounterID,TransType) VALUES (@Admitted,@AntibioticID,@AntibioticIDSource,@AntibioticName,@AntibioticIsHazardous,@AntiOrderDate,@csvid,@epiid,@DateOfOnset,@Expired,@Other,@otherstatus,@otherstatusdate,@othertreatdate,@ReportID,@SeenByPhysDate,@Signs,@SiteID,@VisitStatus,@XRayOther,@XRayResult,@XRayType,@dateEntered,@sourceID,@encounterID,@TransType)";
	/**
	 * Rows are matched by ROWID, so a CHANGED object must already carry the ROWID set by an
	 * earlier insert or load.
	 */
	private static final String UpdateInfectionReport = " UPDATE InfectionReport SET Admitted = @Admitted,AntibioticID = @AntibioticID,AntibioticIDSource = @AntibioticIDSource,AntibioticName = @AntibioticName,AntibioticIsHazardous=@AntibioticIsHazardous,AntiOrderDate = @AntiOrderDate,csvid = @csvid,epiid = @epiid,DateOfOnset = @DateOfOnset,Expired = @Expired,Other = @Other,otherstatus = @otherstatus,otherstatusdate = @otherstatusdate,othertreatdate = @othertreatdate,ReportID = @ReportID,SeenByPhysDate = @SeenByPhysDate,Signs = @Signs,SiteID = @SiteID,VisitStatus = @VisitStatus,XRayOther = @XRayOther,XRayResult = @XRayResult,XRayType = @XRayType, sourceID = @sourceID WHERE ROWID = @ROWID";
	/**
	 * One placeholder name serves both the SQL text and the addParameter call in loadByEpiid,
	 * keeping the two in step.
	 */
	private static final String Epiid = "@epiid";
	private static final String GetMaxReportID = "SELECT MAX(ReportID) AS MaxReportID FROM InfectionReport";
	
	/**
	 * Writes one object according to its LWState and then resets it to UNCHANGED, so a second call
	 * in a row writes nothing.
	 */
	public static void saveLW(IDatabase db,InfectionReport lwObject)
	{
		// A plain BaseQuery over the given database supplies insertRow, updateRow and deleteRow
		// for this static method.
		BaseQuery query  = new BaseQuery(db);
			
		switch (lwObject.getLWState())
		{	
			case NEW:
				// Keys are placeholder names, and some getters differ from their columns, e.g.
				// getMedicationID fills @AntibioticID.
				HashMap<String,Object> insertInfectionReport= new HashMap<String,Object>();
				insertInfectionReport.put("@Admitted",lwObject.getAdmitted());
				insertInfectionReport.put("@AntibioticID",lwObject.getMedicationID());
				insertInfectionReport.put("@AntibioticIDSource",lwObject.getMedIDSource());
				insertInfectionReport.put("@AntibioticName",lwObject.getMedicationName());
				// Converted back to the flag form that fillFromCursor reads with
				// getCharAsBooleanAt.
				insertInfectionReport.put("@AntibioticIsHazardous",Utilities.boolean2DBFlag(lwObject.getIsHazardous()));
				insertInfectionReport.put("@AntiOrderDate",lwObject.getAntiOrderDate());
				insertInfectionReport.put("@csvid",lwObject.getcsvid());
				insertInfectionReport.put("@epiid",lwObject.getEpiid());
				insertInfectionReport.put("@DateOfOnset",lwObject.getDateOfOnset());
				insertInfectionReport.put("@Expired",lwObject.getExpired());
				insertInfectionReport.put("@Other",lwObject.getOther());
				insertInfectionReport.put("@otherstatus",lwObject.getotherstatus());
				insertInfectionReport.put("@otherstatusdate",lwObject.getotherstatusdate());
				insertInfectionReport.put("@othertreatdate",lwObject.getothertreatdate());
				insertInfectionReport.put("@ReportID",lwObject.getReportID());
				insertInfectionReport.put("@SeenByPhysDate",lwObject.getSeenByPhysDate());
				insertInfectionReport.put("@Signs",lwObject.getSigns());
				insertInfectionReport.put("@SiteID",lwObject.getSiteID());
				insertInfectionReport.put("@VisitStatus",lwObject.getVisitStatus());
				insertInfectionReport.put("@XRayOther",lwObject.getXRayOther());
				insertInfectionReport.put("@XRayResult",lwObject.getXRayResult());
				insertInfectionReport.put("@XRayType",lwObject.getXRayType());
				insertInfectionReport.put("@dateEntered",lwObject.getDateEntered());
				insertInfectionReport.put("@sourceID",lwObject.getSourceID());
				insertInfectionReport.put("@encounterID",lwObject.getEncounterID());
				insertInfectionReport.put("@TransType",lwObject.getTransType());
				
				// The value insertRow returns is cast to int and kept as the object's ROWID, which
				// later CHANGED or DELETED saves rely on.
				lwObject.setROWID((int)query.insertRow(InsertInfectionReport,insertInfectionReport));
				break;
			case CHANGED:
				HashMap<String,Object> updateInfectionReport = new HashMap<String,Object>();
				// @ROWID feeds the WHERE clause; the other keys mirror the SET list of
				// UpdateInfectionReport.
				updateInfectionReport.put("@ROWID",lwObject.getROWID());
				updateInfectionReport.put("@Admitted",lwObject.getAdmitted());
				updateInfectionReport.put("@AntibioticID",lwObject.getMedicationID());
				updateInfectionReport.put("@AntibioticIDSource",lwObject.getMedIDSource());
				updateInfectionReport.put("@AntibioticName",lwObject.getMedicationName());
				updateInfectionReport.put("@AntibioticIsHazardous",Utilities.boolean2DBFlag(lwObject.getIsHazardous()));
				updateInfectionReport.put("@AntiOrderDate",lwObject.getAntiOrderDate());
				updateInfectionReport.put("@csvid",lwObject.getcsvid());
				updateInfectionReport.put("@epiid",lwObject.getEpiid());
				updateInfectionReport.put("@DateOfOnset",lwObject.getDateOfOnset());
				updateInfectionReport.put("@Expired",lwObject.getExpired());
				updateInfectionReport.put("@Other",lwObject.getOther());
				updateInfectionReport.put("@otherstatus",lwObject.getotherstatus());
				updateInfectionReport.put("@otherstatusdate",lwObject.getotherstatusdate());
				updateInfectionReport.put("@othertreatdate",lwObject.getothertreatdate());
				updateInfectionReport.put("@ReportID",lwObject.getReportID());
				updateInfectionReport.put("@SeenByPhysDate",lwObject.getSeenByPhysDate());
				updateInfectionReport.put("@Signs",lwObject.getSigns());
				updateInfectionReport.put("@SiteID",lwObject.getSiteID());
				updateInfectionReport.put("@VisitStatus",lwObject.getVisitStatus());
				updateInfectionReport.put("@XRayOther",lwObject.getXRayOther());
				updateInfectionReport.put("@XRayResult",lwObject.getXRayResult());
				updateInfectionReport.put("@XRayType",lwObject.getXRayType());
				updateInfectionReport.put("@sourceID",lwObject.getSourceID());
				
				query.updateRow(UpdateInfectionReport,updateInfectionReport);
				break;
			case DELETED:
				// Deletes by ROWID alone; no other field of the object is consulted.
				query.deleteRow(lwObject.getROWID(),"InfectionReport");
				break;
		}
		// A state matched by no case makes no database call but still ends as UNCHANGED.
		lwObject.setLWState(LWBase.LWStates.UNCHANGED);
	}
	
	
	
	/**
	 * Saves each object in list order, then removes the deleted ones from the caller's list, which
	 * is changed in place.
	 */
	public static void saveLWList(IDatabase db,List<InfectionReport> lwObjectList)
	{		
		List<InfectionReport> itemsToDelete = new ArrayList<InfectionReport>();
		
		for (InfectionReport lwObject : lwObjectList)
		{
			// This check must come before saveLW, because saveLW resets the state to UNCHANGED.
			if (lwObject.getLWState() == LWBase.LWStates.DELETED)
			{
				itemsToDelete.add(lwObject);
			}
			saveLW(db,lwObject);
		}
		// Removal waits until after the loop, since removing inside the for-each would throw
		// ConcurrentModificationException; each remove drops the first element equal to the
		// deleted object.
		for (int i = 0; i < itemsToDelete.size(); i++)
		{
			lwObjectList.remove(itemsToDelete.get(i));
		}
	}
	
	
	public List<InfectionReport> loadByEpiid(int epiid)
	{
		// Only placeholder names are concatenated; both values are bound below, so rows whose
		// TransType equals the Unchanged code are left out.
		IQuery query = _db.createQuery(SelectInfectionReport + " WHERE " + "epiid = " + Epiid + " AND TransType <> " + TransType);
		query.addParameter(Epiid,epiid);
		query.addParameter(TransType, TransactionType.Unchanged.Code);
		return fillListFromCursor(_db.execQuery(query));
	}
	
	public static List<InfectionReport> loadHistoricalByPatientID(IDatabase db, int patientId)
	{
		// The reverse TransType filter of loadByEpiid: only rows carrying the Unchanged code,
		// chosen by patient rather than episode.
		IQuery query = db.createQuery(SelectInfectionReport + " WHERE patientID = @patientID AND TransType = @TransType");
		query.addParameter("@patientID", patientId);
		query.addParameter(TransType, TransactionType.Unchanged.Code);
		return fillListFromCursor(db.execQuery(query));
	}
	
	public List<InfectionReport> loadByEncounterID(int encounterID)
	{
		// No TransType filter, so rows of every transaction type for the encounter are returned.
		IQuery query = _db.createQuery(SelectInfectionReport + " WHERE encounterID = @encounterID");
		query.addParameter("@encounterID", encounterID);
		return fillListFromCursor(_db.execQuery(query));
	}
	
	/**
	 * Used both in SQL text and as a parameter key; methods above can refer to it wherever it is
	 * declared.
	 */
	private final static String TransType = "@TransType";
	@SuppressWarnings("boxing")
	public static Integer getNextID(IDatabase db)
	{
		// Returns one more than the largest ReportID among rows whose TransType is not the
		// Unchanged code: with a maximum of 41 it returns 42, and with no such rows MAX gives
		// null, so it returns 1.
		IQuery query = db.createQuery(GetMaxReportID + " WHERE TransType <> " + TransType);
		query.addParameter("@TransType",TransactionType.Unchanged.Code);
		IQueryResult qr = db.execSingleResult(query);
		int reportID = 0;
		// getIntAt yields an Integer here, so the null from MAX over no rows is caught before
		// unboxing into the int.
		if (qr.getIntAt("MaxReportID") == null)
		{
			reportID = 0;
		}
		else
		{
			reportID = qr.getIntAt("MaxReportID");
		}
		qr.close();
		reportID++;
		return reportID;
	}
	
	
	/** 
	 * This method checks for existence of infections that matches this 
	 * encounterID.
	 * 
	 * @param encounterID
	 * 		encounter ID
	 * @return
	 * 		true if an infection exists, false otherwise
	 */
	public boolean doesInfectionExistByEncounterID(int encounterID)
	{
		// Reuses the full SELECT with no TransType filter, so any matching row of any transaction
		// type counts.
		IQuery query = _db.createQuery(SelectInfectionReport + " WHERE encounterid = @encounterid");
		query.addParameter("@encounterid", encounterID);
		
		IQueryResult qr = _db.execSingleResult(query);
		// hasRows alone decides the answer, and the result is closed before it is returned.
		boolean exists = qr.hasRows();
		qr.close();
		
		return exists;	
	}
}
