/*
 * Loads patient episodes, each paired with the service line it belongs to, through one shared join
 * query. loadByEpiid returns a single episode or null, and loadAllAgentPatients returns every
 * episode sorted by display name. Both build objects through fillFromCursor.
 * loadIDGMeetingPatients works differently: it returns the raw cursor of a separate join, so that
 * caller must read and close it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.AgentPatients;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access class for AgentPatients
 */
public final class AgentPatientsQuery extends BaseQuery {

   public AgentPatientsQuery(IDatabase db)
   {
      super(db);
   }

   /**
    * Fills the object through setters, one column at a time. APROWID and SLROWID keep the two
    * tables' ROWIDs apart.
    */
   public static AgentPatients fillFromCursor(IQueryResult cursor)
   {
      AgentPatients agentpatients = new AgentPatients();
      agentpatients.setAP_ROWID(cursor.getIntAt(       "APROWID"));
      agentpatients.setdisplayname(cursor.getStringAt(      "displayname"));
      agentpatients.setepiend(cursor.getDateTimeAt(   "epiend"));
      agentpatients.setepiid(cursor.getIntAt(      "epiid"));
      agentpatients.setepistart(cursor.getDateTimeAt(   "epistart"));
      agentpatients.setmedidsource(cursor.getIntAt(      "medidsource"));
      agentpatients.setmedReleaseReceived(cursor.getCharAt(     "medReleaseReceived"));
      agentpatients.setservicelineid(cursor.getIntAt(      "servicelineid"));
      agentpatients.setSL_ROWID(cursor.getIntAt(       "SLROWID"));
      agentpatients.setactive(cursor.getCharAt(     "active"));
      agentpatients.setdescription(cursor.getStringAt(      "description"));
      agentpatients.settype(cursor.getIntAt(      "type") 
      );
 
      return agentpatients;
   }

   /**
    * Presizes the list, then reads rows only if the cursor has any, so an empty result gives an
    * empty list. The cursor is closed in both cases.
    */
   public static List<AgentPatients> fillListFromCursor(IQueryResult cursor)
   {
      List<AgentPatients> list = new ArrayList<AgentPatients>(cursor.getRowCount());
      
      if(cursor.hasRows())
      {
          while(cursor.moveNext())
             list.add(fillFromCursor(cursor));
      }
   
      cursor.close();
      return list;
   }

   /**
    * The row is read without a moveNext call. If no episode matches, the result is null, and the
    * cursor is closed either way.
    */
   public AgentPatients loadByEpiid(int epiid)
   {
      IQuery query = _db.createQuery(SelectAgentPatients + " where epiid = @epiid");
      query.addParameter("@epiid", epiid);
   
      IQueryResult cursor = _db.execSingleResult(query);
     // Only the hasRows check guards fillFromCursor here, so a missing epiid returns null instead
     // of reading an empty cursor.
     AgentPatients agentpatients = (cursor.hasRows() ? fillFromCursor(cursor) : null);
         cursor.close();
      return agentpatients;
   }

   public List<AgentPatients> loadAllAgentPatients()
   {
      IQuery query = _db.createQuery(AgentPatientsQuery.SelectAgentPatients + " ORDER BY displayname");
      
      IQueryResult cursor = _db.execQuery(query);
      return fillListFromCursor(cursor);
   }
      
   // patients of hospice service lines that have IDG meeting details
   public IQueryResult loadIDGMeetingPatients()
   {

	   // DISTINCT collapses the many meeting rows one patient may have into one row per epiid,
	   // name and description. The filter keeps service lines of type 2 only. The open cursor goes
	   // back to the caller, who must close it.
	   return _db.execRawQuery(
	    		   "SELECT DISTINCT ag.epiid, ag.displayname, sl.description FROM AgentsPatients AS ag" +
	    		   " JOIN PatientIDGMeetingDetails AS idg ON (ag.epiid = idg.epiid)" +
	    		   " JOIN ServiceLines AS sl ON (ag.servicelineid = sl.id)" +
	    		   " WHERE (sl.type = 2) ORDER BY ag.displayname");
   }

   /**
    * The inner join drops any patient whose servicelineid has no matching ServiceLines id. The AP
    * and SL qualifiers pick which table supplies epiid and each ROWID.
    */
   private final static String SelectAgentPatients =
      "SELECT " +
         "AP.ROWID AS APROWID," +
         "displayname AS displayname," +
         "epiend AS epiend," +
         "AP.epiid AS epiid," +
         "epistart AS epistart," +
         "medidsource AS medidsource," +
         "medReleaseReceived AS medReleaseReceived," +
         "servicelineid AS servicelineid," +
         "SL.ROWID AS SLROWID," +
         "active AS active," +
         "description AS description," +
         "type AS type" +
      " FROM AgentsPatients as AP " +
      " inner join ServiceLines as SL on " +
      " AP.[servicelineid] = SL.[id]";
    }
