/*
 * Reads agent records from the Agents table as AgentsInfo objects. It also holds three direct
 * lookups: an assistant check on the agent's primary job, and a name lookup in UserLogins. The
 * instance methods use the database given to the constructor. The static methods take the database
 * as an argument, so they can be called without an instance.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.AgentsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access class for AgentsInfo
 */
public final class AgentsInfoQuery extends BaseQuery {

   public AgentsInfoQuery(IDatabase db)
   {
      super(db);
   }

   /**
    * Reads the current row by column name and passes the values to the constructor by position,
    * then marks the object as unchanged.
    */
   public static AgentsInfo fillFromCursor(IQueryResult cursor)
   {
      AgentsInfo agentsinfo = new AgentsInfo(
        cursor.getIntAt(       "ROWID"),
        cursor.getCharAt(     "active"),
        cursor.getIntAt(      "AgentID"),
        cursor.getStringAt(      "CITY"),
        cursor.getStringAt(      "defaultmileagepaymethod"),
        cursor.getStringAt(      "discipline"),
        cursor.getStringAt(      "FullName"),
        cursor.getDoubleAt(     "latitude"),
        cursor.getDoubleAt(     "longitude"),
        cursor.getIntAt(      "primaryjobid"),
        cursor.getStringAt(      "signaturetitle"),
        cursor.getStringAt(      "STATE"),
        cursor.getStringAt(      "STREET"),
        cursor.getStringAt(      "ZIP") 
        );
      agentsinfo.setLWState(LWBase.LWStates.UNCHANGED);

      return agentsinfo;
   }

   /**
    * Advances with moveNext before each read, so an empty result gives an empty list. The cursor
    * is closed before returning.
    */
   public static List<AgentsInfo> fillListFromCursor(IQueryResult cursor)
   {
      List<AgentsInfo> list = new ArrayList<AgentsInfo>(cursor.getRowCount());

      while(cursor.moveNext())
         list.add(fillFromCursor(cursor));

      cursor.close();
      return list;
   }

   /**
    * Returns null when no agent has this id. The cursor is closed either way.
    */
   public AgentsInfo loadAgentID(int  AgentID)
   {
      IQuery query = _db.createQuery(AgentsInfoQuery.SelectAgentsInfo + " where A.AgentID = @AgentID");
      query.addParameter("@AgentID", AgentID);
   
      IQueryResult cursor = _db.execSingleResult(query);
     AgentsInfo agentsinfo = (cursor.hasRows() ? fillFromCursor(cursor) : null);
         cursor.close();
      return agentsinfo;
   }

   /**
    * True only if the agent's primary job description contains "assistant". Two adjacent %
    * wildcards act like one. An agent whose primaryjobid has no JobDescriptions row gives false,
    * because the inner join removes it. SELECT 1 is used because only the existence of a row
    * matters.
    */
   public boolean agentIsAssistant(int agentID)
   {
	   IQuery query = _db.createQuery("SELECT 1 FROM Agents AS A INNER JOIN JobDescriptions AS JD ON A.primaryjobid = JD.id WHERE A.agentID=@agentid AND jd.description like '%%assistant%%'");
	   query.addParameter("@agentid", agentID);
	   
	   IQueryResult cursor = _db.execSingleResult(query);
	   boolean hadData = cursor.hasRows();
	   cursor.close();
	   
	   return hadData;
   }

   public static List<AgentsInfo> loadAllActive(IDatabase db)
   {
      // Keeps only rows whose active column is 'Y', sorted by FullName.
      IQuery query = db.createQuery(AgentsInfoQuery.SelectAgentsInfo + " WHERE (active = 'Y') ORDER BY FullName");
      
      IQueryResult cursor = db.execQuery(query);
      return fillListFromCursor(cursor);
   }
      
   /**
    * Looks the id up in UserLogins, matched on ulid, not in Agents.
    */
   public static String loadAgentNameFirstLast(IDatabase db, int  AgentID)
   {
      IQuery query = db.createQuery("select firstname, lastname from UserLogins where ulid = @AgentID");
      query.addParameter("@AgentID", AgentID);
   
      IQueryResult cursor = db.execSingleResult(query);
      // Joins the two names with a space: firstname "A" and lastname "B" give "A B". If there is
      // no row, the result is an empty string, not null.
      String name = cursor.hasRows() ? cursor.getStringAt("firstname") + " " + cursor.getStringAt("lastname") : "";
      cursor.close();
      return name;
   }

   /**
    * Each column is aliased to its own name for fillFromCursor, and the trailing space keeps
    * appended clauses separate.
    */
   public final static String SelectAgentsInfo =
      "SELECT " +
         "ROWID AS ROWID," +
         "active AS active," +
         "AgentID AS AgentID," +
         "CITY AS CITY," +
         "defaultmileagepaymethod AS defaultmileagepaymethod," +
         "discipline AS discipline," +
         "FullName AS FullName," +
         "latitude AS latitude," +
         "longitude AS longitude," +
         "primaryjobid AS primaryjobid," +
         "signaturetitle AS signaturetitle," +
         "STATE AS STATE," +
         "STREET AS STREET," +
         "ZIP AS ZIP" +
      " FROM Agents as A" +
             " ";
    }
