package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.wounds.Wounds;

import java.util.ArrayList;
import java.util.List;

public class WoundsQuery extends BaseQuery
{
  /**
   * WoundNumber carries its own alias like the rest so fillFromCursor can read it by that name.
   */
  public static final String SelectWounds = "SELECT ROWID AS ROWID,AnatomicalLocation AS AnatomicalLocation,ApprovedDate AS ApprovedDate,Discipline AS Discipline,epiid AS epiid,OnsetDate AS OnsetDate,OrderDate AS OrderDate,OrderDescription AS OrderDescription,CareProvidedTemplate AS CareProvidedTemplate,OrderID AS OrderID,OrderEpiid AS OrderEpiid,OrderType AS OrderType,WoundActive AS WoundActive,WoundID AS WoundID, WoundNumber as WoundNumber, WoundLocationID AS WoundLocationID,WoundTypeID AS WoundTypeID,WoundTypeOther AS WoundTypeOther FROM Wounds as W ";

  public WoundsQuery(IDatabase db)
  {
    // pass the db to the base for common operations
    super(db);
  }

  /**
   * Maps the current cursor row without moving it; argument order must match the Wounds
   * constructor.
   */
  public static Wounds fillFromCursor(IQueryResult qr)
  {
    Wounds r = new Wounds(
      qr.getIntAt("ROWID"),
      qr.getIntAt("AnatomicalLocation"),
      qr.getDateTimeAt("ApprovedDate"),
      qr.getStringAt("Discipline"),
      qr.getIntAt("epiid"),
      qr.getDateTimeAt("OnsetDate"),
      qr.getDateTimeAt("OrderDate"),
      qr.getStringAt("OrderDescription"),
      qr.getStringAt("CareProvidedTemplate"),
      qr.getIntAt("OrderID"),
      qr.getIntAt("OrderEpiid"),
      qr.getIntAt("OrderType"),
      qr.getCharAt("WoundActive"),
      qr.getIntAt("WoundID"),
      qr.getIntAt("WoundNumber"),
      qr.getStringAt("WoundLocationID"),
      qr.getIntAt("WoundTypeID"),
      qr.getStringAt("WoundTypeOther")
      );

    // Marked UNCHANGED because the object reflects stored data until edited.
    r.setLWState(LWBase.LWStates.UNCHANGED);
    return r;
  }

  /**
   * Always closes the cursor after reading all rows, except when mapping throws; no rows gives an
   * empty list.
   */
  public static List<Wounds> fillListFromCursor (IQueryResult qr)
  {
    List<Wounds> list = new ArrayList<Wounds>(qr.getRowCount());
    while (qr.moveNext())
    {
      list.add(fillFromCursor(qr));
    }

    qr.close(); // we built the list, close the database cursor
    return list;
  }
  public List<Wounds> loadByEpiid(int p_epiid)
  {
    // Rows come back in WoundNumber order within the episode.
    IQuery query = _db.createQuery(
        "SELECT ROWID AS ROWID,AnatomicalLocation AS AnatomicalLocation,ApprovedDate AS ApprovedDate,Discipline AS Discipline,epiid AS epiid,OnsetDate AS OnsetDate,OrderDate AS OrderDate,OrderDescription AS OrderDescription,CareProvidedTemplate AS CareProvidedTemplate,OrderID AS OrderID,OrderEpiid AS OrderEpiid,OrderType AS OrderType,WoundActive AS WoundActive,WoundID AS WoundID, WoundNumber as WoundNumber, WoundLocationID AS WoundLocationID,WoundTypeID AS WoundTypeID,WoundTypeOther AS WoundTypeOther FROM Wounds as W  WHERE epiid = @epiid ORDER BY WoundNumber"
        );

    query.addParameter("@epiid", p_epiid);
    return WoundsQuery.fillListFromCursor(_db.execQuery(query));
  }

  /**
   * Returns the highest woundID for the specified episode, 0 means no wounds exist for this episode
   * @param p_epiid
   * @return 0 if not wounds exist, otherwise returns the highest woundID
   */
  public int getHighestWoundIDForEpiid(int p_epiid)
  {
    // This reads WoundHistories, not the Wounds table the other queries use.
    IQuery query = _db.createQuery(
      "SELECT MAX(WoundID) from WoundHistories where epiid = @epiid"
      );
    query.addParameter("@epiid", p_epiid);
    Integer val = _db.execIntScalar(query);
    // MAX over no rows yields SQL NULL, which comes back as null here and is turned into 0.
    return val != null ? val : 0;
  }
  
  /**
   * Returns the highest woundNumber for the specified episode, 0 means no wounds exist for this episode
   * @param p_epiid
   * @return 0 if not wounds exist, otherwise returns the highest woundNumber
   */
  public int getHighestWoundNumberForEpiid(int p_epiid)
  {
    // IFNULL makes the query itself return 0 for an episode with no wounds, so the scalar is not
    // null for that case.
    IQuery query = _db.createQuery(
        "SELECT IFNULL(MAX(WoundNumber),0) from Wounds where epiid = @epiid"
        );
    query.addParameter("@epiid", p_epiid);
    return _db.execIntScalar(query);
  }
}
