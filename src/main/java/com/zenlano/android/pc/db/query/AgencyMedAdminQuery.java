/*
 * Stores medication administration records and loads them combined with the PatientMeds rows they
 * belong to. Loads run a LEFT JOIN through the _db inherited from BaseQuery, then
 * fillListFromCursor turns each row into one AgencyMedAdmin holding both the administration and
 * the medication columns, marked UNCHANGED. Saves go through saveLW or saveLWList, which choose
 * insert, update or delete from each object's LW state. Only the 13 administration fields are
 * written, so the medication half of the object is read-only here. The static methods take the
 * database as an argument, while the load methods need an instance.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.AgencyMedAdmin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AgencyMedAdminQuery extends BaseQuery
{
	/**
	 * ROWID is not listed, so the database assigns it; saveLW stores the value that insertRow
	 * returns. The placeholders must match the keys built by getSchemaFieldsFromLW.
	 */
	private static final String InsertAgencyMedAdmin = "INSERT INTO AgencyMedAdmin (AdministeredAmount,AdministeredDate,PatientMedID,cmid,PomId,PmId,CountOnlyQuantity,csvid,PostAdministeredQuantity,PreAdministeredQuantity,ProcessID,VisitStatus,transtype) VALUES (@AdministeredAmount,@AdministeredDate,@PatientMedID,@cmid,@PomId,@PmId,@CountOnlyQuantity,@csvid,@PostAdministeredQuantity,@PreAdministeredQuantity,@ProcessID, @VisitStatus, @transtype)";
	private static final String UpdateAgencyMedAdmin = "UPDATE AgencyMedAdmin SET AdministeredAmount=@AdministeredAmount,AdministeredDate=@AdministeredDate,PatientMedID=@PatientMedID,cmid=@cmid,PomId=@PomId,PmId=@PmId,CountOnlyQuantity=@CountOnlyQuantity,csvid=@csvid,PostAdministeredQuantity=@PostAdministeredQuantity,PreAdministeredQuantity=@PreAdministeredQuantity,ProcessID=@ProcessID, VisitStatus=@VisitStatus, transtype=@transtype WHERE ROWID=@ROWID";

	/**
	 * Because this is a LEFT JOIN, every matching PatientMeds row is returned, with the
	 * AgencyMedAdmin columns NULL when no record has cmid equal to its ProcessID. PatientMeds
	 * columns whose names clash are aliased with a PM prefix, such as PMROWID and PMcsvid, so the
	 * unprefixed names read by fillFromCursor refer to the administration record.
	 */
	private static final String SelectPatientMedsLeftJoinAgencyMedAdmin = "SELECT AMA.ROWID ROWID,AdministeredAmount,AdministeredDate,AMA.PatientMedID,cmid,PomId,PmId,CountOnlyQuantity,AMA.csvid csvid,PostAdministeredQuantity,PreAdministeredQuantity,AMA.ProcessID ProcessID,AMA.VisitStatus VisitStatus,AMA.transtype transtype,PM.ROWID PMROWID,AgencyAdministered,altroute,Converted,PM.csvid PMcsvid,DCDate,Dose,DoseUOM,EndDate,epiid,ExternalMedID,financialisprovider,finrespreason,Frequency,HighRisk,MAR,medamount,MedFinRespID,MedID,medidsource,medidstatus,medname,needsapproval,NewChange,orderapproved,OrderDate,orderid,PM.PatientMedID PMPatientMedID,PRN,PM.OriginalPomId PMOriginalPomId,PM.ProcessID PMProcessID,reason,RouteID,SpecialInstructions,StartDate,PM.transtype PMtranstype,UnlistedMeds,PM.VisitStatus PMVisitStatus,VoidDate,WasDiscontinuedOnDevice FROM PatientMeds PM LEFT JOIN AgencyMedAdmin AMA ON PM.ProcessID = AMA.cmid";
	/**
	 * Has the same column list as the plain join, but a record must agree on all three pairs.
	 * PatientMedID must be equal or both NULL. ProcessID must equal cmid or PmId, or all three
	 * must be NULL. OriginalPomId must equal PomId or both be NULL. For example, a medication with
	 * ProcessID 7 matches a record with cmid 7 or PmId 7, as long as the other two pairs also
	 * agree.
	 */
	private static final String SelectEnhancedPatientMedsLeftJoinAgencyMedAdmin = "SELECT AMA.ROWID ROWID,AdministeredAmount,AdministeredDate,AMA.PatientMedID,cmid,PomId,PmId,CountOnlyQuantity,AMA.csvid csvid,PostAdministeredQuantity,PreAdministeredQuantity,AMA.ProcessID ProcessID,AMA.VisitStatus VisitStatus,AMA.transtype transtype,PM.ROWID PMROWID,AgencyAdministered,altroute,Converted,PM.csvid PMcsvid,DCDate,Dose,DoseUOM,EndDate,epiid,ExternalMedID,financialisprovider,finrespreason,Frequency,HighRisk,MAR,medamount,MedFinRespID,MedID,medidsource,medidstatus,medname,needsapproval,NewChange,orderapproved,OrderDate,orderid,PM.PatientMedID PMPatientMedID,PRN,PM.OriginalPomId PMOriginalPomId,PM.ProcessID PMProcessID,reason,RouteID,SpecialInstructions,StartDate,PM.transtype PMtranstype,UnlistedMeds,PM.VisitStatus PMVisitStatus,VoidDate,WasDiscontinuedOnDevice FROM PatientMeds PM LEFT JOIN AgencyMedAdmin AMA ON ((PM.PatientMedID = AMA.PatientMedID) OR (PM.PatientMedID IS NULL AND AMA.PatientMedID IS NULL)) AND ((PM.ProcessID = AMA.cmid) OR (PM.ProcessID = AMA.PmId) OR (PM.ProcessID IS NULL AND AMA.cmid IS NULL AND AMA.PmId IS NULL)) AND ((PM.OriginalPomId = AMA.PomId) OR (PM.OriginalPomId IS NULL AND AMA.PomId IS NULL))";
	
	public AgencyMedAdminQuery(IDatabase database)
	{
		super(database);
	}
	
	/**
	 * Constructor arguments are positional, so their order must follow the AgencyMedAdmin
	 * constructor exactly. The state is set to UNCHANGED so that saveLW writes nothing for a
	 * freshly loaded row until something marks it.
	 */
	public static AgencyMedAdmin fillFromCursor(IQueryResult cursor)
	{
		AgencyMedAdmin obj = new AgencyMedAdmin(
								cursor.getLongAt("ROWID"),	
								cursor.getStringAt("AdministeredAmount"),
								cursor.getDateTimeAt("AdministeredDate"),
								cursor.getLongAt("PatientMedID"),
								cursor.getIntAt("cmid"),
								cursor.getIntAt("PomId"),
								cursor.getIntAt("PmId"),
								cursor.getStringAt("CountOnlyQuantity"),
								cursor.getIntAt("csvid"),
								cursor.getStringAt("PostAdministeredQuantity"),
								cursor.getStringAt("PreAdministeredQuantity"),
								cursor.getIntAt("ProcessID"),
								cursor.getCharAt("VisitStatus"),
								cursor.getCharAt("transtype"),
								cursor.getLongAt("PMROWID"),
								cursor.getCharAt("AgencyAdministered"),
								cursor.getStringAt("altroute"),
								cursor.getCharAt("Converted"),
								cursor.getIntAt("PMcsvid"),
								cursor.getDateTimeAt("DCDate"),
								cursor.getStringAt("Dose"),
								cursor.getStringAt("DoseUOM"),
								cursor.getDateTimeAt("EndDate"),
								cursor.getIntAt("epiid"),
								cursor.getIntAt("ExternalMedID"),
								cursor.getCharAt("financialisprovider"),
								cursor.getStringAt("finrespreason"),
								cursor.getStringAt("Frequency"),
								cursor.getCharAt("HighRisk"),
								cursor.getCharAt("MAR"),
								cursor.getStringAt("medamount"),
								cursor.getIntAt("MedFinRespID"),
								cursor.getIntAt("MedID"),
								cursor.getIntAt("medidsource"),
								cursor.getCharAt("medidstatus"),
								cursor.getStringAt("medname"),
								cursor.getCharAt("needsapproval"),
								cursor.getCharAt("NewChange"),
								cursor.getCharAt("orderapproved"),
								cursor.getDateTimeAt("OrderDate"),
								cursor.getStringAt("orderid"),
								cursor.getLongAt("PMPatientMedID"),
								cursor.getCharAt("PRN"),
								cursor.getIntAt("PMOriginalPomId"),
								cursor.getIntAt("PMProcessID"),
								cursor.getStringAt("reason"),
								cursor.getIntAt("RouteID"),
								cursor.getStringAt("SpecialInstructions"),
								cursor.getDateTimeAt("StartDate"),
								cursor.getCharAt("PMtranstype"),
								cursor.getStringAt("UnlistedMeds"),
								cursor.getCharAt("PMVisitStatus"),
								cursor.getDateTimeAt("VoidDate"),
								cursor.getCharAt("WasDiscontinuedOnDevice")
								);
								
		obj.setLWState(LWBase.LWStates.UNCHANGED);
		return obj;
	}
	
	/**
	 * The list is presized to the cursor's row count. The finally block closes the cursor even if
	 * mapping a row throws, and in that case no list is returned.
	 */
	protected static List<AgencyMedAdmin> fillListFromCursor(IQueryResult cursor)
	{
		List<AgencyMedAdmin> list = null;
		try
		{
			list = new ArrayList<AgencyMedAdmin>(cursor.getRowCount());
			while (cursor.moveNext())
				list.add(fillFromCursor(cursor));
		}
		finally
		{
			cursor.close();
		}
		return list;
	}
	
	private static HashMap<String, Object> getSchemaFieldsFromLW(AgencyMedAdmin obj)
	{
		HashMap<String,Object> parameters = new HashMap<String,Object>();
		parameters.put("@AdministeredAmount", obj.getAdministeredAmount());
		parameters.put("@AdministeredDate", obj.getAdministeredDate());
		parameters.put("@PatientMedID", obj.getPatientMedID());
		parameters.put("@cmid", obj.getcmid());
		parameters.put("@PomId", obj.getPomId());
		parameters.put("@PmId", obj.getPmId());
		parameters.put("@CountOnlyQuantity", obj.getCountOnlyQuantity());
		parameters.put("@csvid", obj.getcsvid());
		parameters.put("@PostAdministeredQuantity", obj.getPostAdministeredQuantity());
		parameters.put("@PreAdministeredQuantity", obj.getPreAdministeredQuantity());
		parameters.put("@ProcessID", obj.getProcessID());
		parameters.put("@VisitStatus", obj.getVisitStatus());
		parameters.put("@transtype", obj.getTransType());
		return parameters;
	}
	
	/**
	 * NEW inserts the row and keeps the generated ROWID, DELETED removes the row by ROWID, and
	 * CHANGED updates it. Any other state writes nothing.
	 */
	public static void saveLW(IDatabase db, AgencyMedAdmin obj)
	{
		switch(obj.getLWState())
		{
			case NEW:
				obj.setROWID(insertRow(db, InsertAgencyMedAdmin, getSchemaFieldsFromLW(obj)));
				break;
			case DELETED:
				deleteRow(db, obj.getROWID(),"AgencyMedAdmin");
				break;
			case CHANGED:
				HashMap<String,Object> parameters = getSchemaFieldsFromLW(obj);
				parameters.put("@ROWID", obj.getROWID());
				updateRow(db, UpdateAgencyMedAdmin, parameters);
				break;
			default:
				break;
		}
		// Every path ends in UNCHANGED, so saving the same object again does not repeat the write.
		// A deleted object also ends up UNCHANGED.
		obj.setLWState(LWBase.LWStates.UNCHANGED);
	}
	
	public static void saveLWList(IDatabase db, List<AgencyMedAdmin> objList)
	{
		List<AgencyMedAdmin> deleteList = new ArrayList<AgencyMedAdmin>();
		for(final AgencyMedAdmin obj:objList)
		{
			// The check has to happen before saveLW, because saveLW resets the state to UNCHANGED
			// and a deleted object can no longer be recognised afterwards.
			if(obj.getLWState() == LWBase.LWStates.DELETED)
			{
				deleteList.add(obj);
			}
				
			saveLW(db, obj);
		}
		
		// Removal is done after the loop, because changing objList inside the for-each would break
		// its iterator. The deleted rows leave the caller's list.
		for(final AgencyMedAdmin obj:deleteList)
		{
			objList.remove(obj);
		}
	}
	
	/** Loads the active agency-administered medications of an episode, joined with
	 * their administration records; medications without one get blank administration information.
	 * @param visitDate - used for determining the correct order (active/inactive state)
	 */
	public List<AgencyMedAdmin> loadActiveMedsByEpiid(final int epiid,final HDateTime visitDate)
	{
		// Keeps the episode's agency-administered medications that are not voided and whose DCDate
		// is on or after visitDate, is NULL, or whose TransType is A or U. For example, a
		// medication discontinued before the visit date with TransType 'A' is still returned. NOT
		// PM.Converted = 'Y' also drops rows where Converted is NULL, since that comparison is not
		// true.
		IQuery query = _db.createQuery(SelectPatientMedsLeftJoinAgencyMedAdmin
				+ " WHERE PM.epiid = @epiid AND PM.AgencyAdministered = 'Y' AND (PM.DCDate >= @visitDate OR PM.DCDate IS NULL OR PM.TransType IN ('A','U')) AND PM.VoidDate IS NULL AND NOT PM.Converted = 'Y'");
		query.addParameter("@epiid",epiid);
		query.addParameter("@visitDate",visitDate);
		return fillListFromCursor(_db.execQuery(query));
	}
	
	/** Loads the active agency-administered medications of a patient, joined with
	 * their administration records; medications without one get blank administration information.
	 * @param visitDate - used for determining the correct order (active/inactive state)
	 */
	public List<AgencyMedAdmin> loadActiveMedsByPatientID(final int patientID, final HDateTime visitDate)
	{
		// Applies the same filter as loadActiveMedsByEpiid, keyed by patient. It uses the
		// three-way join, so a record attaches only when its patient-med, process and order IDs
		// all agree.
		IQuery query = _db.createQuery(SelectEnhancedPatientMedsLeftJoinAgencyMedAdmin
				+ " WHERE PM.PatientID = @patientID AND PM.AgencyAdministered = 'Y' AND (PM.DCDate >= @visitDate OR PM.DCDate IS NULL OR PM.TransType IN ('A','U')) AND PM.VoidDate IS NULL AND NOT PM.Converted = 'Y'");
		query.addParameter("@patientID",patientID);
		query.addParameter("@visitDate",visitDate);
		return fillListFromCursor(_db.execQuery(query));
	}
}
