/*
 * Maps rows of the AgentMileageDetails table to AgentMileageDetails objects. Both public queries
 * append a clause to the shared SelectAgentMileageDetails column list, run it on the database
 * handed to the constructor, and pass the cursor to fillListFromCursor. That method walks the rows
 * through fillFromCursor and closes the cursor, so callers get a finished list and no open cursor.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.AgentMileageDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access class for AgentMileageDetails
 */
public final class AgentMileageDetailsQuery extends BaseQuery {

   public AgentMileageDetailsQuery(IDatabase db)
   {
      super(db);
   }

   /**
    * Reads the row the cursor is on by column name, so each name here must match a name produced
    * by SelectAgentMileageDetails. Values go to the constructor by position, so their order must
    * follow its parameter list.
    */
   public static AgentMileageDetails fillFromCursor(IQueryResult cursor)
   {
      AgentMileageDetails agentmileagedetails = new AgentMileageDetails(
        cursor.getIntAt(       "ROWID"),
        cursor.getDoubleAt(     "calculatedmiles"),
        cursor.getDateTimeAt(   "servicedate"),
        cursor.getIntAt(      "endissue"),
        cursor.getStringAt(      "endlocation"),
        cursor.getStringAt(      "fromaddress"),
        cursor.getStringAt(      "fromcity"),
        cursor.getStringAt(      "fromstate"),
        cursor.getStringAt(      "fromzipcode"),
        cursor.getDoubleAt(     "reportedmiles"),
        cursor.getIntAt(      "segmentno"),
        cursor.getIntAt(      "startissue"),
        cursor.getStringAt(      "startlocation"),
        cursor.getDateTimeAt(   "starttime"),
        cursor.getStringAt(      "toaddress"),
        cursor.getStringAt(      "tocity"),
        cursor.getStringAt(      "tostate"),
        cursor.getStringAt(      "tozipcode") 
      );
      // Marks the new object as matching the stored row rather than as new or edited.
      agentmileagedetails.setLWState(LWBase.LWStates.UNCHANGED);

      return agentmileagedetails;
   }

   /**
    * Presizes the list to the row count and calls moveNext before each read, so an empty result
    * gives an empty list. The cursor is closed here, so callers must not use it afterwards.
    */
   protected static List<AgentMileageDetails> fillListFromCursor(IQueryResult cursor)
   {
      List<AgentMileageDetails> list = new ArrayList<AgentMileageDetails>(cursor.getRowCount());

      while(cursor.moveNext())
         list.add(fillFromCursor(cursor));

      cursor.close();
      return list;
   }

   /**
    * Matches rows whose servicedate equals the given time exactly. There is no order clause, so
    * row order is left to the database. A null date throws NullPointerException at getTime before
    * any query runs.
    */
   public List<AgentMileageDetails> getAllByDate(HDateTime servicedate)
   {
      IQuery query = _db.createQuery(AgentMileageDetailsQuery.SelectAgentMileageDetails + " where servicedate = @mydate ");
      
      query.addParameter("@mydate", servicedate.getTime());
   
      IQueryResult cursor = _db.execQuery(query);
      return fillListFromCursor(cursor);
   }
      
   /**
    * Returns the list of all entities from the table
    * @return List<AgentMileageDetails>
    */
   public List<AgentMileageDetails> getAll()
   {
      // Newest date first, then segments ascending within each date: rows (D2, seg 1), (D2, seg
      // 2), (D1, seg 1) come back in that order when D2 is later than D1.
      IQuery query = _db.createQuery(AgentMileageDetailsQuery.SelectAgentMileageDetails + " order by servicedate desc, segmentno asc");

      IQueryResult cursor = _db.execQuery(query);
      return fillListFromCursor(cursor);
   }


   /**
    * Every column is aliased to its own name so fillFromCursor can find it. The string ends with a
    * space, so a clause appended after it stays separate from the table alias.
    */
   public final static String SelectAgentMileageDetails =
      "SELECT " +
         "ROWID AS ROWID," +
         "calculatedmiles AS calculatedmiles," +
         "ServiceDate," +
         "endissue AS endissue," +
         "endlocation AS endlocation," +
         "fromaddress AS fromaddress," +
         "fromcity AS fromcity," +
         "fromstate AS fromstate," +
         "fromzipcode AS fromzipcode," +
         "reportedmiles AS reportedmiles," +
         "segmentno AS segmentno," +
         "startissue AS startissue," +
         "startlocation AS startlocation," +
         "starttime AS starttime," +
         "toaddress AS toaddress," +
         "tocity AS tocity," +
         "tostate AS tostate," +
         "tozipcode AS tozipcode" +
      " FROM AgentMileageDetails as ACMD" +
             " ";
    }
