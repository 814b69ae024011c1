/*
 * Loads patient episodes from AgentsPatients, joined with service line, demographics and funding
 * source data, into NonVisitPatients objects. The loaders run SELECT DISTINCT queries on the
 * database handle from BaseQuery, and fillListFromCursor maps each row through fillFromCursor and
 * closes the cursor. loadNonVisitPatients narrows the rows to episodes absent from Patients1 whose
 * payorsourceorder is 'P'.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.NonVisitPatients;

import java.util.ArrayList;
import java.util.List;

public final class NonVisitPatientsQuery extends BaseQuery
{
    
    public NonVisitPatientsQuery(IDatabase database)
    {
        super(database);
    }
    
    /**
     * The inner join drops agent patient rows with no matching service line, while the left joins
     * keep rows lacking demographics or funding data and leave those columns null. DISTINCT
     * removes only rows that are equal in every selected column, so an episode with two funding
     * sources can still appear twice.
     */
    public static final String SelectNonVisitPatients = "SELECT DISTINCT AP.ROWID AS APROWID,displayname AS displayname, " +
    		"D.firstName as firstname, D.lastName as lastName, FS.insurancecompany as insurancecompany, " +
    		"D.episodestartdate AS StartOfEpisodeDate,D.episodeenddate AS EndOfEpisodeDate, " +
    		"AP.epiid AS APepiid,AP.medidsource AS APmedidsource,medReleaseReceived AS medReleaseReceived," +
    		"servicelineid AS servicelineid,description AS description,branchcode AS branchcode,payorsourceid AS " +
    		"payorsourceid, D.DischargeDate FROM AgentsPatients as AP  inner join ServiceLines as SL on  " +
    		"AP.[servicelineid] = SL.[id] left outer join Demographics as D on  AP.[epiid] = D.[epiid] left outer join" +
    		" FundingSource as FS on  AP.[epiid] = FS.[epiid]";
	
    public static NonVisitPatients fillFromCursor(IQueryResult cursor)
    {
    	// Fifteen columns are read by alias, including three date-times for episode start, episode
    	// end and discharge; the aliases must stay in step with the loader queries.
    	NonVisitPatients higw = new NonVisitPatients(cursor.getIntAt("APROWID"),cursor.getStringAt("displayname"),cursor.getStringAt("firstname"),cursor.getStringAt("lastname"),cursor.getStringAt("insurancecompany"),cursor.getIntAt("APepiid"),cursor.getIntAt("APmedidsource"),cursor.getCharAt("medReleaseReceived"),cursor.getIntAt("servicelineid"),cursor.getStringAt("description"),cursor.getStringAt("branchcode"),cursor.getIntAt("payorsourceid"),cursor.getDateTimeAt("StartOfEpisodeDate"),cursor.getDateTimeAt("EndOfEpisodeDate"),cursor.getDateTimeAt("DischargeDate"));
        higw.setLWState(LWBase.LWStates.UNCHANGED);
        return higw;
    }
    
    public static List<NonVisitPatients> fillListFromCursor(IQueryResult cursor)
    {
        ArrayList<NonVisitPatients> list = new ArrayList<NonVisitPatients>(cursor.getRowCount());
        while (cursor.moveNext())
            list.add(fillFromCursor(cursor));

        // Closing here means the caller cannot read the cursor again.
        cursor.close();
        return list;
    }
    
    
    public List<NonVisitPatients> loadByNonVisitPatientsEpiid(int ap_epiid)
	{
        // This uses the same joins as SelectNonVisitPatients, limited to one episode id, so
        // several rows can come back for that episode.
        final String query = "SELECT DISTINCT AP.ROWID AS APROWID,displayname AS displayname, D.firstName as firstname, D.lastName as lastName, FS.insurancecompany as insurancecompany, " +
        		"D.episodestartdate AS StartOfEpisodeDate,D.episodeenddate AS EndOfEpisodeDate, AP.epiid AS APepiid,AP.medidsource AS APmedidsource,medReleaseReceived AS medReleaseReceived,servicelineid AS servicelineid,description AS " +
        		"description,branchcode AS branchcode,payorsourceid AS payorsourceid, D.DischargeDate FROM AgentsPatients as AP  inner join " +
        		"ServiceLines as SL on  AP.[servicelineid] = SL.[id] left outer join Demographics as D on  AP.[epiid] = D.[epiid] left outer join " +
        		"FundingSource as FS on  AP.[epiid] = FS.[epiid] where AP.epiid = @epiid";

        IQuery q = _db.createQuery(query);
        q.addParameter("@epiid",ap_epiid);

        return fillListFromCursor(_db.execQuery(q));
	}
	
   
    public List<NonVisitPatients> loadNonVisitPatients()
	{
        // The filter FS.payorsourceorder = 'P' also removes episodes with no FundingSource row,
        // because a null value never equals 'P', so the left join only keeps matched rows in this
        // query. Results are sorted by displayname.
        final String query = "SELECT DISTINCT AP.ROWID AS APROWID,displayname AS displayname, " +
        		"D.firstName as firstname, D.lastName as lastName, FS.insurancecompany as insurancecompany, " +
        		"D.episodestartdate AS StartOfEpisodeDate,D.episodeenddate AS EndOfEpisodeDate, " +
        		"AP.epiid AS APepiid,AP.medidsource AS APmedidsource,medReleaseReceived AS medReleaseReceived," +
        		"servicelineid AS servicelineid,description AS description,branchcode AS branchcode," +
        		"payorsourceid AS payorsourceid, D.DischargeDate FROM AgentsPatients as AP  inner join " +
        		"ServiceLines as SL on  AP.[servicelineid] = SL.[id] left outer join Demographics as D on  " +
        		"AP.[epiid] = D.[epiid] left outer join FundingSource as FS on  AP.[epiid] = FS.[epiid] where " +
        		"AP.epiid NOT IN (SELECT DISTINCT epiid FROM Patients1) AND FS.payorsourceorder = 'P'" +
        		" ORDER BY displayname";

        return fillListFromCursor(_db.execQuery(_db.createQuery(query)));
	}
	
}
