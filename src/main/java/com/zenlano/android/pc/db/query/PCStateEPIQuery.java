/*
 * Loads episode-level records keyed by epiid from the Demographics table, requiring matching
 * service line and branch rows and adding agent and primary funding columns when present, and maps
 * each row into a PCStateEPI. The SELECT string is shared: loadByEpiid appends an epiid filter,
 * runs it through execSingleResult and passes the row to fillFromCursor, closing the result in a
 * finally block. fillListFromCursor maps every row of a result in turn and closes it at the end.
 * Each object is set to UNCHANGED before it leaves fillFromCursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PCStateEPI;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents the query to load the PCStateEPI.   
 */
public final class PCStateEPIQuery extends BaseQuery 
{
	/**
	 * Aliases here are the names fillFromCursor reads, and each getter must stay in sync with one.
	 * Unqualified columns such as Directions, MedRecord and PhysID only resolve while no joined
	 * table has a column of the same name. Adding such a column to AgentsPatients, FundingSource,
	 * ServiceLines or Branches would make them ambiguous. FundingSource is joined on the primary
	 * payor only, so an episode without one still returns a row with null funding columns.
	 */
	private static final String SelectPCStateEPI = "SELECT " +
			   "D.ROWID DROWID, " + 
			   "Address, " + 			    
			   "AdmissionSource, " +
			   "AltPhone, " +
			   "AltPhysID, " +
			   "D.branchcode, " + 
			   "casemanagerid, " + 
			   "D.City, " +
			   "D.County, " + 
			   "Directions, " +
			   "DOB, " +
			   "Email, " + 
			   "D.epiid Depiid, " +
			   "episodeenddate, " +
			   "episodestartdate, " + 
			   "episodetiming, " + 
			   "EvalDisc, " +
			   "facilitytype, " +
			   "FirstName, " +
			   "HomePhone, " +
			   "HospAdmitDate, " +
			   "HospDCDate, " +
			   "hospitalname, " +
			   "hospmrnumber, " +
   			   "HospReason, " +
			   "intakeheight, " +
			   "intakeweight, " +
			   "LastName, " +
			   "mdid, " +
			   "D.medidsource Dmedidsource, " +
			   "MedRecord, " +
			   "MedReleaseCode, " + 
			   "Mi, " +
			   "newepiid, " +
			   "NickName, " +
			   "originalclientname, " + 
			   "PatientID, " + 
			   "PhysID, " + 
			   "PromptForGPSFix, " + 
			   "RaceID, " +
			   "serviceline, " +
			   "Sex, " +
			   "slcomments, " +
			   "slfloor, " +
			   "slroom, " + 
			   "SOC, " + 
			   "SSN, " + 
			   "D.State, " + 
			   "VSOC, " + 			   
			   "WorkPhone, " + 
			   "D.Zip, " +  
			   "D.readOnly D_readOnly, " +
			   "AP.medReleaseReceived, " +
			   "D.serviceline servicelineid, " +
			   "SL.description, " +
			   "SL.type SLtype, " +
			   "FS.payorsourceid, " + 
			   "FS.type fundingtypeid, " +
			   "D.EnableTherapyReassessmentReminder, " +
			   "D.EnableTherapyReassessmentReminder2015, " +
			   "D.IsRural, " +
			   "D.locationTypeID, " + 
			   "D.hchbstartdate, " + 
			   "B.ICD10EnableDate, " + 
			   "B.ECPEnabled, " +
               "D.LanguageID, " +
               "D.ReligionID, " +
               "b.IsHIU, " +
               "b.AreWoundImagesEnabled, " +
               "b.IsCarePlanEnabled, " +
               "b.enableMedalogixFeatureSet, " +
               "b.isEVVBranchSettingEnabled, " +
               "FS.frequency, " +
               "FS.enableMedalogixFeatureSet fsEnableMedalogixFeatureSet, " +
               "D.admittype, " +

               "D.bereavementcontactid, " + 
               "B.IsSmartPlottingEnabled, " + 
               "B.IsSwiftIntegrationEnabled, " + 
			   "B.CareTypeId, " +
			   "B.EffectiveDate " +
	           "FROM " +
		          "Demographics D" + " " +
			       "left join AgentsPatients AP on D.epiid=AP.epiid" + " " + 
		             "left join FundingSource FS on D.epiid=FS.epiid" +			   
			      " AND FS.payorsourceorder = 'P'" +
			      " inner join ServiceLines SL on D.serviceline=SL.id" +
			      " inner join Branches B on B.code = D.branchcode"; 			  
	
	/**
	 * Stores the database on the base class for loadByEpiid, which reads it as _db; fillFromCursor
	 * and fillListFromCursor are static and never touch it.
	 */
	public PCStateEPIQuery(IDatabase db)
	{
		super(db);
	}
	
	/**
	 * Maps the current row only, reading each value by the label the SELECT gives it, and leaves
	 * moving and closing the result to the caller. Arguments go to the PCStateEPI constructor by
	 * position, so adding a column means adding its getter at the matching place in this list as
	 * well as to the query.
	 */
	public static PCStateEPI fillFromCursor(IQueryResult result)
	{
		      
	        // Two arguments read the same source column: serviceline and servicelineid both come
	        // from D.serviceline, so for a demographics row with serviceline 7 both are 7. The
	        // four funding values, payorsourceid, fundingtypeid, frequency and the fs-prefixed
	        // feature flag, come from the left-joined FundingSource row, so they are null in the
	        // row when the episode has no primary payor and get whatever the getters yield for
	        // null. hchbstartdate is the only value read with getDateAt rather than getDateTimeAt.
	        PCStateEPI pcEPI = new PCStateEPI(result.getIntAt("DROWID"),  
	        								  result.getStringAt("Address"),  
	                                          result.getCharAt("AdmissionSource"),  
	                                          result.getStringAt("AltPhone"),  
	                                          result.getIntAt("AltPhysID"),  
	                                          result.getStringAt("branchcode"),  
	                                          result.getIntAt("casemanagerid"),  
	                                          result.getStringAt("City"),  
	                                          result.getStringAt("County"),  
	                                          result.getStringAt("Directions"),  
	                                          result.getDateTimeAt("DOB"),  
	                                          result.getStringAt("Email"),  
	                                          result.getIntAt("Depiid"),  
	                                          result.getDateTimeAt("episodeenddate"),  
	                                          result.getDateTimeAt("episodestartdate"),  
	                                          result.getIntAt("episodetiming"),  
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
	                                          result.getStringAt("MedRecord"),  
	                                          result.getCharAt("MedReleaseCode"),  
	                                          result.getCharAt("Mi"),  
	                                          result.getIntAt("newepiid"),  
	                                          result.getStringAt("NickName"),  
	                                          result.getStringAt("originalclientname"),  
	                                          result.getIntAt("PatientID"),  
	                                          result.getIntAt("PhysID"),  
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
	                                          result.getCharAt("D_readOnly"), 
	                                          result.getCharAt("medReleaseReceived"), 
	                                          result.getIntAt("servicelineid"), 
	                                          result.getStringAt("description"), 
	                                          result.getIntAt("SLtype"), 
	                                          result.getIntAt("payorsourceid"),
	                                          result.getIntAt("fundingtypeid"), 
	                                          result.getCharAt("EnableTherapyReassessmentReminder"), 
	                                          result.getCharAt("EnableTherapyReassessmentReminder2015"), 
	                                          result.getCharAt("IsRural"), 
	                                          result.getIntAt("locationTypeID"), 
	                                          result.getDateAt("hchbstartdate"),
	                                          result.getDateTimeAt("ICD10EnableDate"),
                                              result.getCharAt("ECPEnabled"),
                                              result.getIntAt("LanguageID"),
                                              result.getIntAt("ReligionID"), 
                                              result.getCharAt("IsHIU"), 
                                              result.getCharAt("AreWoundImagesEnabled"), 
                                              result.getCharAt("IsCarePlanEnabled"), 
                                              result.getCharAt("enableMedalogixFeatureSet"), 
                                              result.getCharAt("IsEVVBranchSettingEnabled"), 
                                              result.getIntAt("frequency"),
                                              result.getCharAt("fsEnableMedalogixFeatureSet"),
                                              result.getStringAt("admittype"),
                                              result.getIntAt("bereavementcontactid"),
                                              result.getCharAt("IsSmartPlottingEnabled"),
                                              result.getCharAt("IsSwiftIntegrationEnabled"),
                                               result.getIntAt("CareTypeId"),
                                               result.getDateTimeAt("EffectiveDate")
	                                          );
	                                          
	        // Applied after construction so the record leaves here flagged UNCHANGED regardless of
	        // the constructor's starting state.
	        pcEPI.setLWState(LWBase.LWStates.UNCHANGED);
	    
		return pcEPI;
	}

	/**
	 * Collects one mapped record per row, in the order the result returns them, and takes
	 * ownership of the result.
	 */
	public static List<PCStateEPI> fillListFromCursor(IQueryResult result)
	{
	    // The count presizes the list only; a result of 30 rows starts the list at capacity 30.
	    int count = result.getRowCount();
	    List<PCStateEPI> pcEpis = new ArrayList<>(count);
	    
	    // moveNext runs before each read, so the result must begin before its first row, and an
	    // empty result returns an empty list.
	    while (result.moveNext())
	    {
	    	pcEpis.add(fillFromCursor(result));
	    }
	        
	    // After this close the caller must not use the result again.
	    result.close();
	    
		return pcEpis;
	}

	/**
	 * Returns the record for the given epiid, or null when no demographics row with that epiid
	 * passes the inner joins on service line and branch.
	 */
	public PCStateEPI loadByEpiid(int epiid)
	{
	    // The join keeps only the primary payor row, or gives null funding columns when the
	    // episode has no primary funding source. Binding epiid as a parameter keeps the value
	    // out of the SQL text.
	    IQuery query = _db.createQuery(SelectPCStateEPI +
			  " where D.epiid = @epiid");
	    // The parameter name has to match the @epiid placeholder in the appended WHERE text.
	    query.addParameter("@epiid", epiid);
	    
	    PCStateEPI pcEPI = null;
	    // Declared before the try so the finally block can reach it; it stays null if
	    // execSingleResult throws.
	    IQueryResult result = null;
	    try
	    {
	        result = _db.execSingleResult(query);
	        // The read follows hasRows directly, with no moveNext, so it relies on
	        // execSingleResult leaving the result on its row.
	        if (result.hasRows())
	        {
	        	pcEPI = fillFromCursor(result);
	        }
	    }
	    finally
	    {
	        // Runs on every exit, so the result is closed even when fillFromCursor throws partway
	        // through mapping; the null check skips the close when no result was obtained.
	        if (result != null)
	        {
	            result.close();
	        }
	    }
	        
	    return pcEPI;
	}	
}
