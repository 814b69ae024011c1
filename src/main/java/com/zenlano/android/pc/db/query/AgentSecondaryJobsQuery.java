/*
 * Loads an agent's secondary jobs, each joined to its job description and that job's discipline,
 * as AgentSecondaryJobs objects. getAgentSecondaryJobsByAgentID filters the shared
 * SelectAgentSecondaryJobs join by agent. It then passes the cursor to fillListFromCursor, which
 * builds each object with fillFromCursor and closes the cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.AgentSecondaryJobs;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access class for AgentSecondaryJobs
 */
public final class AgentSecondaryJobsQuery extends BaseQuery {

   public AgentSecondaryJobsQuery(IDatabase db)
   {
      super(db);
   }

   /**
    * Arguments go to the constructor by position, in the order discipline, job description, then
    * secondary-job link. DROWID, JDROWID and ASJROWID hold the ROWID of each of the three joined
    * tables.
    */
   public static AgentSecondaryJobs fillFromCursor(IQueryResult cursor)
   {
      AgentSecondaryJobs agentsecondaryjobs = new AgentSecondaryJobs( 
        cursor.getIntAt(       "DROWID"),
        cursor.getStringAt(      "dsc_abbr"),
        cursor.getCharAt(     "dsc_active"),
        cursor.getStringAt(      "dsc_code"),
        cursor.getStringAt(      "dsc_desc"),
        cursor.getIntAt(      "dsc_id"),
        cursor.getIntAt(       "JDROWID"),
        cursor.getStringAt(      "code"),
        cursor.getStringAt(      "Description"),
        cursor.getIntAt(      "dscid"),
        cursor.getIntAt(      "id"),
        cursor.getIntAt(       "ASJROWID"),
        cursor.getIntAt(      "AgentID"),
        cursor.getIntAt(      "secondaryjobid") 
      );
      // Marks the new object as matching the stored data rather than as new or edited.
      agentsecondaryjobs.setLWState(LWBase.LWStates.UNCHANGED);

      return agentsecondaryjobs;
   }

   /**
    * Calls moveNext before each read, so an empty result gives an empty list. The cursor is closed
    * before returning.
    */
   protected static List<AgentSecondaryJobs> fillListFromCursor(IQueryResult cursor)
   {
      List<AgentSecondaryJobs> list = new ArrayList<AgentSecondaryJobs>(cursor.getRowCount());

      while(cursor.moveNext())
         list.add(fillFromCursor(cursor));

      cursor.close();
      return list;
   }

   /**
    * Any RuntimeException from building, running or reading the query also yields an empty list.
    * Callers therefore cannot tell a failure apart from an agent with no secondary jobs.
    */
   public List<AgentSecondaryJobs> getAgentSecondaryJobsByAgentID(int agentID)
   {
		// return an empty list if the query fails
	   try {
		    IQuery query = _db.createQuery(SelectAgentSecondaryJobs + " WHERE AgentID = @agentid");
		      
		    query.addParameter("@agentid", agentID);
		   
		    IQueryResult cursor = _db.execQuery(query);
		    return fillListFromCursor(cursor);
	   }
	   catch (RuntimeException e)  {
		   return new ArrayList<AgentSecondaryJobs>();
	   }
  }
      
   /**
    * Chains AgentSecondaryJobs to JobDescriptions by secondaryjobid, then to Disciplines by dscid.
    * A row missing a match in either join is dropped.
    */
   public final static String SelectAgentSecondaryJobs =
      "SELECT " +
         "D.ROWID AS DROWID," +
         "dsc_abbr AS dsc_abbr," +
         "dsc_active AS dsc_active," +
         "dsc_code AS dsc_code," +
         "dsc_desc AS dsc_desc," +
         "dsc_id AS dsc_id," +
         "JD.ROWID AS JDROWID," +
         "code AS code," +
         "Description AS Description," +
         "dscid AS dscid," +
         "id AS id," +
         "ASJ.ROWID AS ASJROWID," +
         "AgentID AS AgentID," +
         "secondaryjobid AS secondaryjobid" +
      " FROM AgentSecondaryJobs as ASJ" +
      " inner join JobDescriptions as JD on" +
      " ASJ.[secondaryjobid] = JD.[id]" +
      " inner join Disciplines as D on" +
      " JD.[dscid] = D.[dsc_id]";
    }
