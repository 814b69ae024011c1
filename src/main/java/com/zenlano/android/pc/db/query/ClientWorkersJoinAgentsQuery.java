/*
 * Loads the workers tied to an episode together with their agent record, job code and case-manager
 * flag, and maps each row to a ClientWorkersJoinAgents marked UNCHANGED. Two SELECTs return the
 * same columns in the same order: one starts from ClientWorkers, the other from CaseManagers.
 * loadByClientWorkersJoinAgentsEpiid unions them so that primary case managers appear even when
 * they have no ClientWorkers row, while the completed-visit loader uses only the first. Both
 * loaders pass the cursor to fillListFromCursor, which reads it to the end and closes it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ClientWorkersJoinAgents;

import java.util.ArrayList;
import java.util.List;

/**
 * Query the ClientWorkersJoinAgents table
 * 
 */
public final class ClientWorkersJoinAgentsQuery extends BaseQuery
{

    /**
     * 
     * @param db - IDatabase instance
     */
    public ClientWorkersJoinAgentsQuery(IDatabase db)
    {
        super(db);
    }

    // construct a ClientWorkersJoinAgents object from the current position of the cursor.
    public static ClientWorkersJoinAgents fillFromCursor(IQueryResult r)
    {
       ClientWorkersJoinAgents Entity;

       // Reads by the aliases of the two SELECTs, so a column renamed there must be renamed here.
       // The worker ROWID and the agent ROWID arrive as CWROWID and AROWID so the two don't
       // collide. isCaseManager arrives as a character and Utilities.toBoolean turns it into a
       // boolean.
       Entity = new ClientWorkersJoinAgents(
       r.getIntAt("CWROWID")   
       ,r.getIntAt("CWagentid")
       ,r.getIntAt("epiid")
       ,r.getDateTimeAt("lastCompletedVisitDate")
       ,r.getIntAt("AROWID")  
       ,r.getCharAt("active")
       ,r.getIntAt("AAgentID")
       ,r.getStringAt("CITY")
       ,r.getStringAt("defaultmileagepaymethod")
       ,r.getStringAt("discipline")
       ,r.getStringAt("FullName") 
       ,r.getIntAt("primaryjobid")
       ,r.getStringAt("signaturetitle")
       ,r.getStringAt("STATE")
       ,r.getStringAt("STREET")
       ,r.getStringAt("ZIP")
       ,r.getStringAt("jobcode")
       ,r.getStringAt("cellphone")
       ,r.getStringAt("Email")
       ,r.getDateTimeAt("NextScheduledVisitDate")
       ,Utilities.toBoolean(r.getCharAt("isCaseManager"))
 
       );

       Entity.setLWState(LWBase.LWStates.UNCHANGED);
       return Entity;
    }

    public static List<ClientWorkersJoinAgents> fillListFromCursor(IQueryResult qr)
    {
        // Walks the cursor to its end and closes it; an empty result gives an empty list.
        List<ClientWorkersJoinAgents> list = new ArrayList<ClientWorkersJoinAgents>(qr.getRowCount());
        while (qr.moveNext())
        {
            list.add(fillFromCursor(qr));
        }
        qr.close();
        return list;
    }
    
	/**
	 * Starts from ClientWorkers, and the inner joins drop any worker whose agent or primary job
	 * has no matching row. The left join on both agent and episode leaves isCaseManager as 'N'
	 * when the agent has no CaseManagers row for that episode, and otherwise carries primarycm.
	 * Callers append WHERE after the trailing FROM clause.
	 */
	public final static String SelectClientWorkersJoinAgents = "SELECT " 
	                                           + "CW.ROWID AS CWROWID," 
	                                           + "CW.agentid AS CWagentid," 
	                                           + "CW.epiid AS epiid"   
	                                           + ",CW.lastCompletedVisitDate AS lastCompletedVisitDate," 
	                                           + "CW.NextScheduledVisitDate AS NextScheduledVisitDate" + ", " 
	                                           // Identity fields
	                                           +  "A.ROWID AS AROWID,"  
	                                           +  "A.active AS active,"  
	                                           +  "A.AgentID AS AAgentID,"  
	                                           
	                                           +  "A.CITY AS CITY,"  
	                                           +  "defaultmileagepaymethod AS defaultmileagepaymethod,"  
	                                           +  "discipline AS discipline,"  
	                                           +  "FullName AS FullName,"  
	                                           +  "primaryjobid AS primaryjobid,"  
	                                           +  "signaturetitle AS signaturetitle,"  
	                                           +  "STATE AS STATE,"  
	                                           +  "STREET AS STREET,"  
	                                           +  "ZIP AS ZIP,"  
	                                           +  "JD.code AS jobcode, "
	                                           +  "A.cellphone AS cellphone, "
	                                           +  "A.Email AS Email, "
	                                       	   + "CASE " +
	                                       	   		"WHEN CM.[primarycm] IS NULL THEN \'N\' "+
	                                       	   		"ELSE CM.[primarycm] " +
	                                       	   		"END AS isCaseManager"
	                                           +	" FROM ClientWorkers as CW  "                                                 
	                                                   
	                                                   
	                                                   + "inner join Agents as A on  CW.[agentid] = A.[AgentID] "
	                                                   + "inner join JobDescriptions as JD on JD.[id] = A.primaryjobid "
					       +"left outer join CaseManagers AS CM on CM.[agid] = CW.[agentid] and CM.[epiid] = CW.[epiid] ";	   
	                                                                           

    
    /**
     * Same columns, in the same order, as SelectClientWorkersJoinAgents, which the UNION requires.
     * Because it starts from CaseManagers, an agent with no ClientWorkers row on that episode
     * still comes back, with the CW columns null.
     */
    public final static String SelectCaseManagerJoinClientWorkersJoinAgents = "SELECT " 
            + "CW.ROWID AS CWROWID," 
            + "CW.agentid AS CWagentid," 
            + "CW.epiid AS epiid"   
            + ",CW.lastCompletedVisitDate AS lastCompletedVisitDate," 
            + "CW.NextScheduledVisitDate AS NextScheduledVisitDate" + ", " 
            // Identity fields
            +  "A.ROWID AS AROWID,"  
            +  "A.active AS active,"  
            +  "A.AgentID AS AAgentID,"  
            
            +  "A.CITY AS CITY,"  
            +  "defaultmileagepaymethod AS defaultmileagepaymethod,"  
            +  "discipline AS discipline,"  
            +  "FullName AS FullName,"  
            +  "primaryjobid AS primaryjobid,"  
            +  "signaturetitle AS signaturetitle,"  
            +  "STATE AS STATE,"  
            +  "STREET AS STREET,"  
            +  "ZIP AS ZIP,"  
            +  "JD.code AS jobcode, "
            +  "A.cellphone AS cellphone, "
            +  "A.Email AS Email, " 
        	+ "CASE " +
       	   		"WHEN CM.[primarycm] IS NULL THEN \'N\' " +
       	   		"ELSE CM.[primarycm] " +
       	   		"END AS isCaseManager"
            	+ " FROM CaseManagers AS CM "                                          
           
            + "inner join Agents as A on CM.[agid] = A.[AgentID] "
            + "inner join JobDescriptions as JD on JD.[id] = A.primaryjobid "
            + "left outer join ClientWorkers as CW on CW.[agentid] = A.[AgentID] and CM.[epiid] = CW.[epiid] ";	   
                                                             
    
    
    
    public List<ClientWorkersJoinAgents> loadByClientWorkersJoinAgentsEpiid( int epiid) 
    {
        // The second half keeps only rows with primarycm 'Y', and UNION drops rows that are
        // identical in both halves, so a primary case manager who is also a worker shows once when
        // every column matches. The one @epiid parameter feeds both WHERE clauses.
        IQuery q = _db.createQuery
    		(ClientWorkersJoinAgentsQuery.SelectClientWorkersJoinAgents
            // The WHERE clause
            + " where " + "CW.epiid = @epiid "
            + "UNION "
            + ClientWorkersJoinAgentsQuery.SelectCaseManagerJoinClientWorkersJoinAgents
            + " where " + "CM.epiid = @epiid and CM.primarycm = 'Y'");
        q.addParameter("@epiid", epiid);            
        IQueryResult r = _db.execQuery(q);
        return fillListFromCursor(r);
    }
    
    public List<ClientWorkersJoinAgents> loadWorkersWhoHaveCompletedAtLeastOneVisitForEpisode(int epiid)
    {
                
        // Uses only the ClientWorkers half, so case managers without a worker row never come back.
        // Rows with no completed visit are filtered out, and the rest come newest
        // lastCompletedVisitDate first.
        IQuery q = _db.createQuery(ClientWorkersJoinAgentsQuery.SelectClientWorkersJoinAgents
                
                // The WHERE clause
                + " where " + "CW.epiid" + " = @epiid " +
                "and " + "CW.lastCompletedVisitDate" + " IS NOT NULL " +
                "order by " + "CW.lastCompletedVisitDate" + " DESC" );
                
        q.addParameter("@epiid", epiid);
        
        IQueryResult r = _db.execQuery(q);
        return fillListFromCursor(r);
    }

}
