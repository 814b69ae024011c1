/*
 * Loads funding source rows for an episode, keyed by epiid, and answers yes/no questions about
 * them. The list loaders append a WHERE clause to SelectFundingSource, bind @epiid and hand the
 * result to fillListFromCursor. That method maps each row through fillFromCursor and closes the
 * result. The boolean checks run SELECT 1 queries that only test whether any row came back, and
 * they close the result before returning. Instance methods use the _db handle given to the
 * constructor, while the mapping methods are static and need only a result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.WorkflowType;
import com.zenlano.pc.interfaces.lw.FundingSource;

import java.util.ArrayList;
import java.util.List;

public final class FundingSourceQuery extends BaseQuery 
{
    public FundingSourceQuery(IDatabase database)
    {
        super(database);
    }
    
    /**
     * The last seven columns carry no alias, and fillFromCursor reads them without the FS. prefix.
     * Unlike the other SELECT constants, this one has no trailing space, so every appended clause
     * begins with its own space.
     */
    public static final String SelectFundingSource =
        "SELECT ROWID AS ROWID, cliabilling AS cliabilling, enableMedalogixFeatureSet AS enableMedalogixFeatureSet, epiid AS epiid, f2fenabled AS f2fenabled, fsid AS fsid, insurancecompany AS insurancecompany, enableUtilizationGuidance AS enableUtilizationGuidance, medicaidnumber AS medicaidnumber, medicareaeffectivedate AS medicareaeffectivedate, medicarebeffectivedate AS medicarebeffectivedate, medicarenumber AS medicarenumber, payorname AS payorname, payorsourceid AS payorsourceid, payorsourceorder AS payorsourceorder, payortypeid AS payortypeid, showPatientCareTime AS showPatientCareTime, type AS type, useadditionalclaimcodes AS useadditionalclaimcodes, f2fencountereffectivedate AS f2fencountereffectivedate, suppressvisitutilizationinpointcare AS suppressvisitutilizationinpointcare, FS.hospicelengthofepisode1, FS.hospicelengthofepisode2, FS.hospicelengthofepisode3, frequency, FS.benefitperiodtypeid, FS.enableVerificationOfServiceVisitTimes, FS.captureCaregiverDetails FROM FundingSource as FS";

    
    public static FundingSource fillFromCursor(IQueryResult result)
    {
        // Arguments follow the SELECT column order. Date columns are read with getDateTimeAt, and
        // single-letter flags such as cliabilling are read with getCharAt.
        FundingSource retval = new FundingSource(
                result.getIntAt("ROWID"), 
                result.getCharAt("cliabilling"),
                result.getCharAt("enableMedalogixFeatureSet"),
                result.getIntAt("epiid"),
                result.getCharAt("f2fenabled"),
                result.getIntAt("fsid"),
                result.getStringAt("insurancecompany"),
                result.getCharAt("enableUtilizationGuidance"),
                result.getStringAt("medicaidnumber"),
                result.getDateTimeAt("medicareaeffectivedate"),
                result.getDateTimeAt("medicarebeffectivedate"),
                result.getStringAt("medicarenumber"),
                result.getStringAt("payorname"),
                result.getIntAt("payorsourceid"),
                result.getCharAt("payorsourceorder"),
                result.getIntAt("payortypeid"),
                result.getCharAt("showPatientCareTime"),
                result.getIntAt("type"),
                result.getCharAt("useadditionalclaimcodes"),
                result.getDateTimeAt("f2fencountereffectivedate"),
                result.getCharAt("suppressvisitutilizationinpointcare"),
                result.getIntAt("hospicelengthofepisode1"),
                result.getIntAt("hospicelengthofepisode2"),
                result.getIntAt("hospicelengthofepisode3"),
                result.getIntAt("frequency"),
                result.getIntAt("benefitperiodtypeid"),
                result.getCharAt("enableVerificationOfServiceVisitTimes"),
                result.getCharAt("captureCaregiverDetails"));
        
        retval.setLWState(LWBase.LWStates.UNCHANGED);
        
        return retval;
    }
    
    public static List<FundingSource> fillListFromCursor(IQueryResult result) 
    {
        List<FundingSource> fundingSources = new ArrayList<FundingSource>(result.getRowCount());
        
        while(result.moveNext())
        {
            fundingSources.add(FundingSourceQuery.fillFromCursor(result));
        }
        
        result.close();
            
        return fundingSources;
    }
    
    public List<FundingSource> loadByFundingSourceEpiid(int epiid)
    {
        // Returns every funding source row for the episode in no set order. An episode with no
        // rows yields an empty list.
        IQuery query = _db.createQuery(
                SelectFundingSource + " where epiid = @epiid");
            query.addParameter("@epiid", epiid);
            return fillListFromCursor(_db.execQuery(query));
    }
    
    public FundingSource loadPrimaryByFundingSourceEpiid(int epiid)
    {
        // LIMIT 1 keeps a single row even when the episode has several primary ('P') sources.
        IQuery query = _db.createQuery(
                SelectFundingSource + " where epiid = @epiid and payorsourceorder = 'P' LIMIT 1");
            query.addParameter("@epiid", epiid);
            // As in loadByDescription, the reader is called only when a primary row exists,
            // otherwise null is returned. The finally block closes the result on every path.
            IQueryResult result = _db.execSingleResult(query);
            try
            {
                if (!result.hasRows())
                {
                    return null;
                }
                return fillFromCursor(result);
            }
            finally
            {
                result.close();
            }
       } 
   
    
    public List<FundingSource> loadByFundingSourceEpiidOrderByPayorSourceOrder(int epiid)
    {
        final StringBuilder sql = new StringBuilder();

        // The CASE sorts primary ('P') first, then 'S', then 'I', and puts any other value or null
        // last as 3. For example, rows with orders S, null, P come back as P, S, null.
        sql.append(SelectFundingSource)
           .append(" where ")
           .append("epiid")
           .append(" = @epiid")
           .append(" ORDER BY (CASE WHEN ")
           .append("payorsourceorder").append(" = 'P' THEN 0 WHEN ")
           .append("payorsourceorder").append(" = 'S' THEN 1 WHEN ")
           .append("payorsourceorder").append(" = 'I' THEN 2 ELSE 3 END)");
        
        IQuery query = _db.createQuery(sql.toString());
        
        query.addParameter("@epiid", epiid);
        return fillListFromCursor(_db.execQuery(query));
    }
    
    public List<FundingSource> loadPrimaryFundingSource(int epiid)
    {
        // Unlike loadPrimaryByFundingSourceEpiid, there is no LIMIT here, so every primary row is
        // returned.
        IQuery query = _db.createQuery(
                SelectFundingSource + " where (epiid = @epiid) AND ("
                + "payorsourceorder='P')");
        query.addParameter("@epiid", epiid);
        
        return fillListFromCursor(_db.execQuery(query));
    }
    
    /**
     * Determines if the primary funding source was a Medicare payor for the episodeId
     * @param episodeId
     * @return true if the primary funding source is a medicare payor, else false
     */
    public boolean hasMedicarePayorSource(int episodeId)
    {
        boolean hasMedicare = false;
        
        final List<FundingSource> fundingSources = loadPrimaryFundingSource(episodeId);
        
        // The flag is overwritten for each primary source, and the loop stops at the first
        // Medicare one. The result is true if any primary source's type equals
        // WorkflowType.MEDICARE.ID, and false when there are no primary rows.
        for (FundingSource funcSource : fundingSources)
        {
            hasMedicare = funcSource.gettype().intValue() == WorkflowType.MEDICARE.ID; 
            
            if (hasMedicare)
            {
                break;
            }
        }
        
        return hasMedicare;
    }
    
    public boolean isF2FEnabledHomeHealth(int epiid)
    {
        // True only when the episode has a funding source that is not 'I', has f2fenabled = 'Y',
        // and whose f2fencountereffectivedate is on or before the Demographics episode start date.
        // A null effective date never passes the >= comparison.
        IQuery query = _db.createQuery("SELECT 1 FROM FundingSource fs JOIN "
                           + "Demographics D on D.epiid=fs.epiid WHERE (fs.epiid = @epiid) AND "
            + "D.episodestartdate>=fs.f2fencountereffectivedate"
            + " AND fs.payorsourceorder <>'I' AND fs.f2fenabled='Y'");

        query.addParameter("@epiid", epiid);
        
        IQueryResult result = _db.execQuery(query);
        
        boolean hasRows = result.hasRows();
        
        result.close();
        
        return hasRows;
    }
    
    public boolean isF2FEnabledHospice(int epiid)
    {
        // Same test as isF2FEnabledHomeHealth but without the Demographics join and date check, so
        // only the flag and the payor source order matter.
        IQuery query = _db.createQuery("SELECT 1 FROM "
                           + "FundingSource"
                           + " WHERE (epiid = @epiid) AND ("
            + "f2fenabled = 'Y') and payorsourceorder <>'I'");

        query.addParameter("@epiid", epiid);
        
        IQueryResult result = _db.execQuery(query);
        
        boolean hasRows = result.hasRows();
        
        result.close();
        
        return hasRows;
    }
    
    public boolean isCLIABillingEnabled(int epiid)
    {
        // Unlike the F2F checks, sources with payorsourceorder 'I' also count here.
        IQuery query = _db.createQuery("SELECT 1 FROM "
                           + "FundingSource"
                           + " WHERE (epiid = @epiid) AND ("
            + "cliabilling = 'Y')");

        query.addParameter("@epiid", epiid);
        
        IQueryResult result = _db.execQuery(query);
        
        boolean hasRows = result.hasRows();
        
        result.close();
        
        return hasRows;
    }
    
    public void logFundingSourceForEpisode(final int episodeID)
    {
    	// Writes one verbose log line per funding source row of the episode and returns nothing.
    	final IQuery query = _db.createQuery("SELECT epiid, payorsourceorder FROM FundingSource WHERE epiid = @epiid");
        query.addParameter("@epiid", episodeID);
        
        final IQueryResult result = _db.execQuery(query);
        while(result.moveNext()) {
        	// Columns are read by position, matching the SELECT list: 0 is epiid and 1 is
        	// payorsourceorder. A null order is logged as the text null.
        	final Character psOrder = result.getCharAt(1);
        	Logger.verbose(getClass().getSimpleName(), String.format("epiid = %d, psOrder = %s", result.getIntAt(0), psOrder == null ? "null" : psOrder.toString()));
        }
        
        result.close();
    }
}
