/*
 * Loads the active rows of the Routes table as Routes objects, ordered by sortorder.
 * fillFromCursor maps one row and marks it UNCHANGED, and fillListFromCursor drains and closes the
 * result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Routes;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("nls")
public final class RoutesQuery extends BaseQuery  {
  //************** LW Objects Related Statements **************
  public final static String SelectRoutes = "SELECT ROWID AS ROWID," +
      "active AS active," +
      "Description AS Description," +
      "RouteID AS RouteID," +
      "sortorder AS sortorder " +
      "FROM Routes as R ";

  public RoutesQuery(IDatabase db) {
    super(db);
  }

  //region LW Standard methods

  public static Routes fillFromCursor(final IQueryResult cursor)
  {
    // active is read as a single char, matching the 'Y' filter used in loadRoutes.
    Routes lw = new Routes(cursor.getIntAt("ROWID"),
        cursor.getCharAt("active"),
        cursor.getStringAt("Description"),
        cursor.getIntAt("RouteID"),
        cursor.getIntAt("sortorder"));

    lw.setLWState(LWBase.LWStates.UNCHANGED);
    return lw;
  }

  protected static List<Routes> fillListFromCursor(IQueryResult iData) {
    List<Routes> list = new ArrayList<Routes>(iData.getRowCount());
    while (iData.moveNext())
      list.add(fillFromCursor(iData));
    iData.close();
    return list;
  }


  public List<Routes> loadRoutes()
  {
    // SelectRoutes ends with a space, so "WHERE" joins cleanly; only rows whose active column is
    // 'Y' are returned, lowest sortorder first.
    String selectString =  SelectRoutes + "WHERE active=\'Y\'" + " ORDER BY sortorder ASC";

    IQuery query = _db.createQuery(selectString);
    return fillListFromCursor(_db.execQuery(query));
  }

  //endregion
}
