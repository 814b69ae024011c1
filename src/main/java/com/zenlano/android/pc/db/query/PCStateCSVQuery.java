/*
 * Loads one flattened record per matching row by joining the visit table aliased P1 with
 * demographics, service line, branch and service code rows, plus optional agent and primary
 * funding rows, and maps that row into a PCStateCSV. A single static SELECT is shared by all
 * loaders: loadByCsvid appends a csvid filter, the test loader runs it unfiltered, and both pass
 * the result to fillFromCursor and then close it. fillListFromCursor instead walks a multi-row
 * result with moveNext, mapping each row in turn and closing the result when done. Every mapped
 * object is set to the UNCHANGED state before it is returned.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PCStateCSV;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the query to load the PCStateCSV.  
 *
 */
public final class PCStateCSVQuery extends BaseQuery 
{
	/**
	 * Columns found in more than one joined table are qualified and aliased apart, such as
	 * P1MedRecord and DMedRecord or P1epiid, Depiid and APepiid, because fillFromCursor reads
	 * every value by its label. The four inner joins drop a visit lacking a demographics, service
	 * line, branch or service code row, while the two left joins keep it with null agent or
	 * funding columns. The primary-payor test sits in the ON clause rather than a WHERE, so it
	 * filters funding rows without filtering visits. Two AgentsPatients rows for one epiid return
	 * that visit twice. No WHERE is included, so callers append one.
	 */
	private static final String SelectPCStateCSV = "SELECT " +
		     "P1.ROWID P1ROWID," +
			 "abnAnswer," +
			 "P1.Billable," +
			 "caregiverreason," +
			 "CompletionRequired," +
			 "csvid," +
			 "datetimeofdeath," +
			 "dccondition," +
			 "dcstatus," +
			 "P1.Directions P1Directions," +
			 "earlierbillablevisit," +
			 "EnableHospiceInPatientEncounter," +
			 "EndOdo," +
			 "endtime," + 
			 "P1.epiid P1epiid," +
			 "P1.episodetiming P1episodetiming," +
			 "EpisodeTimingChanged," + 
			 "LateVisit," + 
			 "MedConsultByPharmacy," +
			 "P1.MedRecord P1MedRecord," +
			 "mileagepaymethod," +
			 "NewOrderTypeID," +
			 "P1.PhysID P1PhysID," +
			 "ReasonCodeDate," +
			 "ReasonCodeID," +
			 "ReschedInDays," +
			 "SetSocDateFlag," + 
			 "signatureby," +
			 "StartOdo," +
			 "starttime," + 
			 "P1.SvcCode," +
			 "TakeGPSatVisitEnd," +
			 "TakeGPSatVisitStart," + 
			 "TotalCareMinutes," + 
			 "P1.fsheaderid," + 
			 "tripfees," + 
			 "VisitDate," +
			 "VisitNumber," + 
			 "VisitStatus," +
			 "SL.active," +
			 "SL.description," +
			 "id," +
			 "SL.type SLtype," +
			 "D.Address," +
			 "AdmissionSource," + 
			 "D.AltPhone," +
			 "D.AltPhysID," +
			 "branchcode," + 
			 "casemanagerid," + 
			 "D.City," +
			 "D.County," + 
			 "D.Directions DDirections," +
			 "DOB," +
			 "Email," + 
			 "D.epiid Depiid," +
			 "IFNULL(D.episodeenddate,P1.episodeenddate) episodeenddate," +
			 "IFNULL(D.episodestartdate, P1.soc) episodestartdate," +
			 "D.episodetiming Depisodetiming," +
			 "EvalDisc," +
			 "facilitytype," +
			 "FirstName," +
			 "D.HomePhone," +
			 "HospAdmitDate," +
			 "HospDCDate," +
			 "hospitalname," +
			 "hospmrnumber," +
			 "HospReason," +
			 "intakeheight," +
			 "intakeweight," +
			 "LastName," +
			 "mdid," +
			 "D.medidsource Dmedidsource," +
			 "D.MedRecord DMedRecord," +
			 "D.MedReleaseCode," + 
			 "Mi," +
			 "D.newepiid," +
			 "NickName," +
			 "originalclientname," + 
			 "D.PatientID," + 
			 "D.PhysID DPhysID," +
			 "PromptForGPSFix," + 
			 "RaceID," +
			 "D.serviceline," +
			 "Sex," +
			 "slcomments," +
			 "slfloor," +
			 "slroom," + 
			 "D.SOC," + 
			 "SSN," + 
			 "D.State," + 
			 "VSOC," + 
			 "WorkPhone," + 
			 "D.Zip," +
			 "displayname," +
			 "epiend," + 
			 "D.readOnly D_readOnly," +
			 "AP.epiid APepiid," +
			 "epistart," + 
			 "AP.medidsource APmedidsource," +
			 "medReleaseReceived," +
			 "servicelineid," +
			 "FS.payorsourceid," + 
			 "FS.type fundingtypeid," +
			 "D.IsRural DIsRural," +
			 "P1.TherapyReassessmentType," +
			 "B.ClientSnapshotEnabled AS ClientSnapshotEnabledForBranchCode, " +
			 "SC.ClientSnapshotEnabled AS ClientSnapshotEnabledForServiceCode, " +
			 "P1.ICDCodeVersionID AS P1ICDCodeVersionID , " +
			 "FS.frequency FROM " +
			         "Patients1 P1" + " " + "inner join Demographics D on P1.epiid=D.epiid" +
			 " " + "inner join ServiceLines SL on D.serviceline=SL.id" + 
			 " inner join Branches B on B.code = D.branchcode" +
			 " inner join ServiceCodes SC on SC.SvcCode = P1.SvcCode" + 
			 " left join AgentsPatients AP on P1.epiid=AP.epiid" + " " +
			 "left join FundingSource FS on P1.epiid=FS.epiid" + " AND " + "FS.payorsourceorder='P'";
	
	
	/**
	 * Keeps the database on the base class, where loadByCsvid reaches it as _db; the static
	 * methods do not use it.
	 */
	public PCStateCSVQuery(IDatabase db)
	{
		super(db);
	}
	
	/**
	 * Maps the row the result is currently on, looking up every value by its column label from
	 * SelectPCStateCSV, and neither advances nor closes the result, so positioning and closing
	 * stay with the caller. Arguments are passed by position, so their order must follow the
	 * PCStateCSV constructor exactly; two neighbouring arguments read with the same getter type
	 * can be swapped without a compile error and still land in the wrong fields.
	 */
	public static PCStateCSV fillFromCursor(IQueryResult result)
	{
		// The getter chosen for each label decides how the value is read, for example tripfees,
		// intakeheight and intakeweight as doubles and flags such as Billable or LateVisit as
		// chars, so changing a column's type in the query means changing its getter here too. The
		// two ClientSnapshotEnabled labels come from the AS aliases on the branch and service code
		// columns.
		PCStateCSV PCStateCSV = new PCStateCSV(result.getIntAt("P1ROWID"),
											   result.getStringAt("abnAnswer"), 
											   result.getCharAt("Billable"), 
											   result.getStringAt("caregiverreason"), 
                                               result.getCharAt("CompletionRequired"),
	                                           result.getIntAt("csvid"),
	                                           result.getDateTimeAt("datetimeofdeath"), 
	                                           result.getIntAt("dccondition"), 
	                                           result.getIntAt("dcstatus"), 
	                                           result.getStringAt("P1Directions"), 
	                                           result.getCharAt("earlierbillablevisit"), 
	                                           result.getCharAt("EnableHospiceInPatientEncounter"), 
	                                           result.getIntAt("EndOdo"),
	                                           result.getDateTimeAt("endtime"), 
	                                           result.getIntAt("P1epiid"), 
	                                           result.getIntAt("P1episodetiming"), 
	                                           result.getCharAt("EpisodeTimingChanged"),
	                                           result.getCharAt("LateVisit"), 
	                                           result.getCharAt("MedConsultByPharmacy"), 
	                                           result.getStringAt("P1MedRecord"),
	                                           result.getStringAt("mileagepaymethod"), 
	                                           result.getIntAt("NewOrderTypeID"), 
	                                           result.getIntAt("P1PhysID"),
	                                           result.getDateTimeAt("ReasonCodeDate"), 
	                                           result.getIntAt("ReasonCodeID"), 
	                                           result.getIntAt("ReschedInDays"),
	                                           result.getCharAt("SetSocDateFlag"), 
	                                           result.getCharAt("signatureby"), 
	                                           result.getIntAt("StartOdo"), 
	                                           result.getDateTimeAt("starttime"),
	                                           result.getStringAt("SvcCode"), 
	                                           result.getCharAt("TakeGPSatVisitEnd"), 
	                                           result.getCharAt("TakeGPSatVisitStart"), 
	                                           result.getIntAt("TotalCareMinutes"),
	                                           result.getIntAt("fsheaderid"), 
	                                           result.getDoubleAt("tripfees"), 
	                                           result.getDateTimeAt("VisitDate"), 
	                                           result.getIntAt("VisitNumber"), 
	                                           result.getCharAt("VisitStatus"),
	                                           result.getCharAt("active"),
	                                           result.getStringAt("description"),
	                                           result.getIntAt("id"),
	                                           result.getIntAt("SLtype"),
	                                           result.getStringAt("Address"), 
	                                           result.getCharAt("AdmissionSource"),
	                                           result.getStringAt("AltPhone"),
	                                           result.getIntAt("AltPhysID"),
	                                           result.getStringAt("branchcode"), 
	                                           result.getIntAt("casemanagerid"),
	                                           result.getStringAt("City"), 
	                                           result.getStringAt("County"),
	                                           result.getStringAt("DDirections"), 
	                                           // Have to alias this to DDirections because P1 Directions is in the query
	                                           result.getDateTimeAt("DOB"),
	                                           result.getStringAt("Email"),
	                                           result.getIntAt("Depiid"), 
	                                           // Demographics end date, falling back to the P1 end date
	                                           result.getDateTimeAt("episodeenddate"),
	                                           // Demographics start date, falling back to the P1 SOC
	                                           result.getDateTimeAt("episodestartdate"),
	                                           result.getIntAt("Depisodetiming"), 
	                                           result.getStringAt("EvalDisc"),
	                                           result.getStringAt("facilitytype"),
	                                           result.getStringAt("FirstName"),
	                                           result.getStringAt("HomePhone"), 
	                                           result.getDateTimeAt("HospAdmitDate"),
	                                           result.getDateTimeAt("HospDCDate"),
	                                           result.getStringAt("hospitalname"),
	                                           result.getStringAt("hospmrnumber"), 
	                                           result.getStringAt("HospReason"), 
	                                           result.getDoubleAt("intakeheight"),
	                                           result.getDoubleAt("intakeweight"),
	                                           result.getStringAt("LastName"),
	                                           result.getIntAt("mdid"),
	                                           result.getIntAt("Dmedidsource"), 
	                                           result.getStringAt("DMedRecord"),
	                                           result.getCharAt("MedReleaseCode"),
	                                           result.getCharAt("Mi"), 
	                                           result.getIntAt("newepiid"), 
	                                           result.getStringAt("NickName"),
	                                           result.getStringAt("originalclientname"), 
	                                           result.getIntAt("PatientID"),
	                                           result.getIntAt("DPhysID"),
	                                           result.getCharAt("PromptForGPSFix"), 
	                                           result.getIntAt("RaceID"), 
	                                           result.getIntAt("serviceline"),
	                                           result.getCharAt("Sex"), 
	                                           result.getStringAt("slcomments"),
	                                           result.getStringAt("slfloor"), 
	                                           result.getStringAt("slroom"),
	                                           result.getDateTimeAt("SOC"),
	                                           result.getStringAt("SSN"),
	                                           result.getStringAt("State"),
	                                           result.getDateTimeAt("VSOC"),
	                                           result.getStringAt("WorkPhone"), 
	                                           result.getStringAt("Zip"), 
	                                           result.getStringAt("displayname"),
	                                           result.getDateTimeAt("epiend"),
	                                           result.getCharAt("D_readOnly"),
	                                           result.getIntAt("APepiid"), 
	                                           result.getDateTimeAt("epistart"),
	                                           result.getIntAt("APmedidsource"),
	                                           result.getCharAt("medReleaseReceived"),
	                                           result.getIntAt("servicelineid"),
	                                           result.getIntAt("payorsourceid"),
	                                           result.getIntAt("fundingtypeid"), 
	                                           result.getCharAt("DIsRural"),
	                                           result.getIntAt("TherapyReassessmentType"),
	                                           result.getCharAt("ClientSnapshotEnabledForBranchCode"),
	                                           result.getCharAt("ClientSnapshotEnabledForServiceCode"),
	                                           result.getIntAt("P1ICDCodeVersionID"),
	                                           result.getIntAt("frequency"));
		
	    // The state is set only after the constructor has run, so the object is returned flagged
	    // UNCHANGED whatever state construction left it in.
	    PCStateCSV.setLWState(LWBase.LWStates.UNCHANGED);
	    
		return PCStateCSV;
	}

	public static List<PCStateCSV> fillListFromCursor(IQueryResult result)
	{
	    // The row count only presizes the list, so a result of 12 rows gets a list with room for
	    // 12 and no regrowth while filling.
	    int count = result.getRowCount();
	    List<PCStateCSV> PCStateCSVs = new ArrayList<>(count);
	    
	    // moveNext is called before each read, so the result must start before its first row; a
	    // result with no rows gives an empty list rather than null.
	    while (result.moveNext())
	    {
	    	PCStateCSVs.add(fillFromCursor(result));
	    }
	        
	    // The result is closed here, so the caller hands over ownership and must not read from it
	    // afterwards.
	    result.close();
	    
		return PCStateCSVs;
	}

	/**
	 * Returns the mapped record for the given csvid, or null when no row matches.
	 */
	public PCStateCSV loadByCsvid(int csvid)
	{
	    PCStateCSV PCStateCSV = null;
	    
	    // The leading space in " where" is needed because the shared SELECT ends directly after
	    // the funding join condition.
	    IQuery query = _db.createQuery(SelectPCStateCSV + " where csvid = @csvid");
	    // The value is bound as a parameter instead of being concatenated into the SQL, and the
	    // name must match the @csvid placeholder in the text.
	    query.addParameter("@csvid", csvid);
	    
	    IQueryResult result = _db.execSingleResult(query);
	    
	    // No moveNext is called here, unlike fillListFromCursor, so the read relies on
	    // execSingleResult leaving the result on its row when hasRows is true.
	    if(result.hasRows())
	    {
	    	PCStateCSV = fillFromCursor(result);
	    }
	    
	    // Closes the result whether or not a row was found.
	    result.close();
	        
	    return PCStateCSV;
	}
	
	
	/* Loads the first visit the query returns, for testing only
	 * @param db - A database connection
	 * @return the visit, or null if there is none
	 */
	public static PCStateCSV loadARandomVisitForTesting(IDatabase db) 
	{
		// Static so it can run against any database handed in, without constructing a query object
		// first.
		PCStateCSV PCState = null;
		
		// No filter is added, so every joined row qualifies and only the one the result is left on
		// is mapped; which row that is depends on the order the database returns them in.
		IQuery query = db.createQuery(SelectPCStateCSV);
		    
	    IQueryResult result = db.execSingleResult(query);
	    
	    // When the joined tables yield no rows, null is returned.
	    if(result.hasRows())
	    {
	    	PCState = fillFromCursor(result);
	    }
	    
	    result.close();

		return PCState;
	}
}
