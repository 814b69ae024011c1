/*
 * Loads AgentDashboard rows of three string values keyed by a variable name. Rows can be
 * restricted to a given list of names. Every row is mapped by fillFromCursor into an object marked
 * UNCHANGED.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.AgentDashboard;

import java.util.ArrayList;
import java.util.List;

public final class 
AgentDashboardQuery
  extends BaseQuery
{
  /**
   * Every column is read as a string, so any conversion to a number is left to callers.
   */
  public static final String SelectAgentDashboard = "SELECT value1 AS value1,value2 AS value2,value3 AS value3,variable AS variable FROM AgentDashboard as AD ";
  
  public AgentDashboardQuery(IDatabase db)
  {
    super(db);
  }

  public static AgentDashboard fillFromCursor(IQueryResult cursor)
  {
    AgentDashboard obj = new AgentDashboard(
                cursor.getStringAt("value1"),	
                cursor.getStringAt("value2"),  
                cursor.getStringAt("value3"),
                cursor.getStringAt("variable")

     );
    obj.setLWState(LWBase.LWStates.UNCHANGED);
    return obj;
  }
  
  /**
   * Presizes the list to the row count and closes the cursor after the last row is read.
   */
  public static List<AgentDashboard> fillListFromCursor(IQueryResult cursor)
  {
    List<AgentDashboard> list = null;
    
    list = new ArrayList<AgentDashboard>(cursor.getRowCount());
    while (cursor.moveNext())
      list.add(fillFromCursor(cursor));
    
    cursor.close();

    return list;
  }

  public List<AgentDashboard> loadByVariables(
      final List<String> values)
  {
    // The IN list is produced as text by Utilities.joinToSqlString and placed straight into the
    // statement, so no query parameters are bound.
    String query = SelectAgentDashboard+ String.format(" WHERE variable IN (%s)", Utilities.joinToSqlString(values));

    return fillListFromCursor(_db.execRawQuery(query));

  }

  

}
