/*
 * Reads per-day mileage summary rows and computes mileage totals and averages over weekly windows.
 * getAll maps every row into AgentCalculatedMileageSummary objects marked UNCHANGED. Each metric
 * method takes today's date, moves it back by a day-of-week offset to a week start, and runs a SUM
 * or AVG scalar query over ServiceDate. The result string is parsed into a Double, and 0.0 is
 * returned when the scalar comes back null, as SQL SUM and AVG do when no row is in range. The
 * reported and calculated methods differ only in the column they aggregate.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.AgentCalculatedMileageSummary;

import java.util.ArrayList;
import java.util.List;

public final class 
AgentCalculatedMileageSummaryQuery 
  extends BaseQuery
{
  /**
   * The aliases give the column names that fillFromCursor reads.
   */
  public static final String SelectAgentCalculatedMileageSummary = "SELECT ROWID AS ROWID, calculatedmiles, reportedmiles, servicedate FROM AgentCalculatedMileageSummary as ACMS ";
  
  public AgentCalculatedMileageSummaryQuery(IDatabase database)
  {
    super(database);
  }

  /**
   * Here ROWID is read as an int and the date comes from ServiceDate. The object starts UNCHANGED.
   */
  public static AgentCalculatedMileageSummary fillFromCursor(IQueryResult cursor)
  {
   
    AgentCalculatedMileageSummary obj = new AgentCalculatedMileageSummary(
                cursor.getIntAt("ROWID"),	
                cursor.getDoubleAt("calculatedmiles"),  
                cursor.getDoubleAt("reportedmiles"),
                cursor.getDateTimeAt("ServiceDate")

     );
    obj.setLWState(LWBase.LWStates.UNCHANGED);
    return obj;
  }
  
  /**
   * The list is presized to the row count, and the cursor is closed once every row has been read.
   */
  protected static List<AgentCalculatedMileageSummary> fillListFromCursor(IQueryResult cursor)
  {
    List<AgentCalculatedMileageSummary> list = null;
    
    list = new ArrayList<AgentCalculatedMileageSummary>(cursor.getRowCount());
    while (cursor.moveNext())
      list.add(fillFromCursor(cursor));
    
    cursor.close();

    return list;
  }


  /**
   * Runs the select with no filter or parameters, so every summary row is returned.
   */
  public List<AgentCalculatedMileageSummary> getAll()
  {
    String query = SelectAgentCalculatedMileageSummary;
    return fillListFromCursor(_db.execRawQuery(query));
  }
  
  public Double getReportedMileageCurrentWeek()
  {
    Double total = 0.0;

    // field 5 is the day field
    HDateTime today=new HDateTime();
    // The offset is 1 minus the day of week. A day-of-week value of 4 gives -3 days, and a value
    // of 1 gives 0, so today is kept.
    HDateTime currentSunday = today.add(5, -(today.getDayOfWeek())+1);
    
    // Only a lower bound is set, so every row dated from the week start onward counts, including
    // later dates.
    IQuery getString = _db.createQuery("Select SUM(reportedmiles) from AgentCalculatedMileageSummary where ServiceDate >= @mydate ");
    getString.addParameter("@mydate",currentSunday);
    String temp =_db.execStringScalar(getString);
    if(temp != null){
      total = Double.parseDouble(temp);
    }
    return  total;
  }
  
  public Double getReportedMileagePriorWeek()
  {
    Double total = 0.0;

    HDateTime today=new HDateTime();
    HDateTime currentSunday = today.add(5, -(today.getDayOfWeek())+1);
    // An offset of -dayOfWeek-6 lands seven days before currentSunday. With a day-of-week value of
    // 4, it is -10 days against -3.
    HDateTime priorSunday = today.add(5, -(today.getDayOfWeek())-6);
    
    // Both bounds are inclusive, so rows dated on either Sunday are counted.
    IQuery getString = _db.createQuery("Select SUM(reportedmiles) from AgentCalculatedMileageSummary where ServiceDate >= @priorSunday and ServiceDate <= @sunday  ");
    getString.addParameter("@priorSunday",priorSunday);
    getString.addParameter("@sunday",currentSunday);

    String temp =_db.execStringScalar(getString);
    if(temp != null){
      total = Double.parseDouble(temp);
    }
    return  total;
  }
  
  public Double getReportedMileagePrior4WeekAvg()
  {
    Double total = 0.0;

    HDateTime today=new HDateTime();
    HDateTime currentSunday = today.add(5, -(today.getDayOfWeek())+1);
    // An offset of -dayOfWeek-27 lands 28 days before currentSunday, which covers four whole
    // weeks.
    HDateTime prior4WeekSunday = today.add(5, -(today.getDayOfWeek())-27);
    
    // AVG averages the individual rows in the window, so the result is a mean per row, not a total
    // divided by four.
    IQuery getString = _db.createQuery("Select AVG(reportedmiles) from AgentCalculatedMileageSummary where ServiceDate >= @prior4WeekSunday and ServiceDate <= @sunday  ");
    getString.addParameter("@prior4WeekSunday",prior4WeekSunday);
    getString.addParameter("@sunday",currentSunday);

    String temp =_db.execStringScalar(getString);
    if(temp != null){
      total = Double.parseDouble(temp);
    }
    return  total;
  }
  
  /**
   * Uses the same open-ended window as getReportedMileageCurrentWeek, summing calculatedmiles
   * instead.
   */
  public Double getCalculatedMileageCurrentWeek()
  {
    Double total = 0.0;

    HDateTime today=new HDateTime();
    HDateTime currentSunday = today.add(5, -(today.getDayOfWeek())+1);
    
    IQuery getString = _db.createQuery("Select SUM(calculatedmiles) from AgentCalculatedMileageSummary where ServiceDate >= @mydate ");
    getString.addParameter("@mydate",currentSunday);
    String temp =_db.execStringScalar(getString);
    if(temp != null){
      total = Double.parseDouble(temp);
    }
    return  total;
  }
  
  /**
   * Uses the same inclusive seven-day window as getReportedMileagePriorWeek, applied to
   * calculatedmiles.
   */
  public Double getCalculatedMileagePriorWeek()
  {
    Double total = 0.0;

    HDateTime today=new HDateTime();
    HDateTime currentSunday = today.add(5, -(today.getDayOfWeek())+1);
    HDateTime priorSunday = today.add(5, -(today.getDayOfWeek())-6);
    
    IQuery getString = _db.createQuery("Select SUM(calculatedmiles) from AgentCalculatedMileageSummary where ServiceDate >= @priorSunday and ServiceDate <= @sunday  ");
    getString.addParameter("@priorSunday",priorSunday);
    getString.addParameter("@sunday",currentSunday);

    String temp =_db.execStringScalar(getString);
    if(temp != null){
      total = Double.parseDouble(temp);
    }
    return  total;
  }
  
  /**
   * Uses the same 28-day window and per-row AVG as the reported version, over calculatedmiles.
   */
  public Double getCalculatedMileagePrior4WeekAvg()
  {
    Double total = 0.0;

    HDateTime today=new HDateTime();
    HDateTime currentSunday = today.add(5, -(today.getDayOfWeek())+1);
    HDateTime prior4WeekSunday = today.add(5, -(today.getDayOfWeek())-27);
    
    IQuery getString = _db.createQuery("Select AVG(calculatedmiles) from AgentCalculatedMileageSummary where ServiceDate >= @prior4WeekSunday and ServiceDate <= @sunday  ");
    getString.addParameter("@prior4WeekSunday",prior4WeekSunday);
    getString.addParameter("@sunday",currentSunday);

    String temp =_db.execStringScalar(getString);
    if(temp != null){
      total = Double.parseDouble(temp);
    }
    return  total;
  }

  

}
