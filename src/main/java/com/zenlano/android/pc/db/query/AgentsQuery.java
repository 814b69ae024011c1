/*
 * Loads full agent records from the Agents table, including phone numbers, first and last names
 * and email, as Agents objects. It also has helpers that run their own queries: an assistant check
 * on the agent's primary job, and two name formatters that return strings. Row loaders go through
 * fillListFromCursor or a single-result read, and every path closes its cursor before returning.
 * The select string is private, so only this class builds queries from it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Agents;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access class for Agents
 */
public final class AgentsQuery extends BaseQuery {

   public AgentsQuery(IDatabase db)
   {
      super(db);
   }

   /**
    * The ROWID is read as a long. Values go to the constructor by position, so their order must
    * follow its parameter list.
    */
   public static Agents fillFromCursor(IQueryResult cursor)
   {
      Agents agents = new Agents(
        cursor.getLongAt(       "ROWID"),
        cursor.getCharAt(     "active"),
        cursor.getIntAt(      "AgentID"),
        cursor.getStringAt(      "cellphone"),
        cursor.getStringAt(      "CITY"),
        cursor.getStringAt(      "defaultmileagepaymethod"),
        cursor.getStringAt(      "discipline"),
        cursor.getStringAt(      "firstname"),
        cursor.getStringAt(      "FullName"),
        cursor.getStringAt(      "lastname"),
        cursor.getDoubleAt(     "latitude"),
        cursor.getDoubleAt(     "longitude"),
        cursor.getIntAt(      "primaryjobid"),
        cursor.getStringAt(      "signaturetitle"),
        cursor.getStringAt(      "STATE"),
        cursor.getStringAt(      "STREET"),
        cursor.getStringAt(      "workerphone"),
        cursor.getStringAt(      "ZIP"),
        cursor.getStringAt(      "Email") 
      );
      agents.setLWState(LWBase.LWStates.UNCHANGED);

      return agents;
   }

   /**
    * Calls moveNext before each read, so an empty result gives an empty list. The cursor is closed
    * here.
    */
   protected static List<Agents> fillListFromCursor(IQueryResult cursor)
   {
      List<Agents> list = new ArrayList<Agents>(cursor.getRowCount());

      while(cursor.moveNext())
         list.add(fillFromCursor(cursor));

      cursor.close();
      return list;
   }

   /**
    * Returns null when no agent matches. The cursor is closed in both cases.
    */
   public Agents loadAgentID(Integer AgentID)
   {
      IQuery query = _db.createQuery(AgentsQuery.SelectAgents + " where A.AgentID = @AgentID");
      query.addParameter("@AgentID", AgentID);
   
      IQueryResult cursor = _db.execSingleResult(query);
     Agents agents = (cursor.hasRows() ? fillFromCursor(cursor) : null);
         cursor.close();
      return agents;
   }

   /**
    * Checks only whether a row exists. The result is true when the primary job description
    * contains "assistant". An agent with no matching JobDescriptions row gives false.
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

   /**
    * Filters to active 'Y' and sorts by FullName, using the database passed in.
    */
   public static List<Agents> loadAllActive(IDatabase db)
   {
      IQuery query = db.createQuery(AgentsQuery.SelectAgents + " WHERE (active = 'Y') ORDER BY FullName");
      
      IQueryResult cursor = db.execQuery(query);
      return fillListFromCursor(cursor);
   }
      
   /**
    * Reads from UserLogins by ulid. It returns "A B" for firstname "A" and lastname "B", or an
    * empty string when no row matches.
    */
   public static String loadAgentNameFirstLast(IDatabase db, int  AgentID)
   {
      IQuery query = db.createQuery("select firstname, lastname from UserLogins where ulid = @AgentID");
      query.addParameter("@AgentID", AgentID);
   
      IQueryResult cursor = db.execSingleResult(query);
      String name = cursor.hasRows() ? cursor.getStringAt("firstname") + " " + cursor.getStringAt("lastname") : "";
      cursor.close();
      return name;
   }

   /**
    * Reads from Agents by AgentID and formats the name as last, first, then title.
    */
   public static String loadAgentFullNameAndTitle(IDatabase db, int AgentID) 
   {
      IQuery query = db.createQuery("select firstname, lastname, signaturetitle from Agents where AgentID = @AgentID");
      query.addParameter("@AgentID", AgentID);
   
      IQueryResult cursor = db.execSingleResult(query);
      // With lastname "B", firstname "A" and title "T", the result is "B, A T". With no row, it is
      // an empty string.
      String name = cursor.hasRows() ? cursor.getStringAt("lastname") + ", " + cursor.getStringAt("firstname") + " " + cursor.getStringAt("signaturetitle") : "";
      cursor.close();
      return name;
	}
	
   /**
    * The column names carry no aliases, so fillFromCursor reads them by these exact names. The
    * trailing space separates appended clauses.
    */
   private final static String SelectAgents =
      "SELECT " +
         "ROWID," +
         "active," +
         "AgentID," +
         "cellphone," +
         "CITY," +
         "defaultmileagepaymethod," +
         "discipline," +
         "firstname," +
         "FullName," +
         "lastname," +
         "latitude," +
         "longitude," +
         "primaryjobid," +
         "signaturetitle," +
         "STATE," +
         "STREET," +
         "workerphone," +
         "ZIP," +
         "Email" +
      " FROM Agents A" +
             " ";
    }
