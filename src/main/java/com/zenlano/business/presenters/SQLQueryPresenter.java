package com.zenlano.business.presenters;

import com.zenlano.business.WebBasePresenter;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQueryResult;

/**
 * Presenter that runs one raw SQL statement at construction time and keeps the finished HTML
 * report, so showing the page later never touches the database.
 */
public class SQLQueryPresenter extends WebBasePresenter 
{
	private static final String LOCAL_STYLESHEET =
	    "<STYLE type='text/css'>" +
	        "TH { background-color:blue; color:white; padding:0.3em;} " +
	        "TD { text-align:left; } " +
	        "PRE { font-size:80%; } " +        
	        "TD.null {font-size:75%; color:gray; font-style:italic; text-align:center; } " +
		"</STYLE>";

	/**
	 * How a column's values are rendered; DATE values go through massageValue, everything else is
	 * only HTML-escaped.
	 */
	protected static enum EffectiveColumnType {DATE, STRING};
	private final IDatabase _db;
	private final String _sql;
	private final String _windowTitle;
	private final String _html;
	
	private String[] _colNames;
	private EffectiveColumnType[] _colTypes;
	private HDateTime _startTime;
	private HDateTime _endTime;
	private boolean _isNonQuery;
	
	public SQLQueryPresenter(IDatabase db, String windowTitle, String sql)
	{
		_sql = sql;
		_db = db;
		_windowTitle = windowTitle;
		
		// Use our very own custom pre-built style-sheet for the report!
        super.setStyle(LOCAL_STYLESHEET, false);
        
        //Build the report now, while we are allowed to run long.
        _html = buildSQLQueryResultReport();
	}

	//Take care of any value reformatting that might be needed.
	private String massageValue(int colNum, String value)
	{
	    // Only DATE columns are reformatted; any other type falls through to plain escaping at the
	    // end.
	    switch(_colTypes[colNum])
	    {
	        case DATE:
	        {
	            try
	            {
                    // A DATE value is tried first as an eight-digit yyyymmdd integer, e.g.
                    // 20240115, and otherwise as a millisecond count.
                    long dateVal = Utilities.parseLong(value);
                    //If we get a value between 1850 and 2500 (completely arbitrary) we assume it's supposed to be an HCHB DATE
                    if(dateVal >= 18500000L && dateVal < 25000000L && (dateVal % 10000 != 0))
                    {
                        // The range check keeps years 1850 to 2499, and the modulo test rejects
                        // values whose month and day are both zero, e.g. 20240000.
                        HDate date = HDate.valueOf((int)dateVal);
                        // Dashes become non-breaking so a date never wraps across lines inside a
                        // table cell.
                        return HDateTime.DateFormat_YMD.format(date).replace("-","\u2011"); //Non-breaking dashes
                    }
                    else
                    {
                        // Any number outside the yyyymmdd window, e.g. 1700000000000, is taken as
                        // epoch milliseconds.
                        HDateTime dt = new HDateTime(dateVal);
                        String formatted = HDateTime.DateFormat_YMD_HMSms.format(dt);
                        if(formatted.endsWith(":00.000"))
                            formatted = formatted.replace(":00.000","");
                        return formatted.replace("-","\u2011");
                    }
	            }
	            catch(Exception ex)
	            {
	                //TODO: If this fails, maybe we'll identify format and reprint it.
	                //For now, just try a INVALID message (I assume it's not a timestamp if it started as a date)
	                
	                // If it is a timestamp, just keep going
	                if(HDateTime.valueOf(value) != null)
	                    return value;
	                
	                //Not a timestamp, so throw invalid date
	                return "<i>Invalid Date<br>" + Utilities.htmlSafe(value) + "</i>";
	            }
	        }
	    }
		// STRING values, and DATE values that returned nothing above, are escaped before going
		// into the HTML.
		return Utilities.htmlSafe(value);
	}
	
	/**
	 * The end time is stamped here, after the query has run and before rows are read, so the
	 * elapsed time covers execution only.
	 */
	private void cacheMetaData(IQueryResult qr)
	{
        _endTime = new HDateTime();

        //Figure out column types we'll need later
        _colNames = qr.getColumnNames();
        // One entry per column; _colTypes is indexed the same way as _colNames and the columns of
        // getStringAt.
        _colTypes = new EffectiveColumnType[_colNames.length];
        for(int i=0;i<_colNames.length;i++)
        {
            //Look at the name, and guess the datatype -- because column types are 
            //often NULL the declared SQL type might not be reliable.
            String searchName = _colNames[i].toUpperCase();
            // Date columns are recognised by name alone, so a new date column only formats as a
            // date if its name matches one of these rules.
            if( searchName.endsWith("DATE") ||
                searchName.contains("DATETIME") ||
                searchName.contains("TIMESTAMP") ||
                searchName.contains("EVENTTIME") ||
                searchName.contains("EFFECTIVEFROM") ||
                searchName.contains("EFFECTIVETO") ||
                searchName.startsWith("DATE") ||
                searchName.endsWith("STARTTIME") ||
                searchName.endsWith("ENDTIME") ||
                searchName.endsWith("STOPTIME") ||
                searchName.equals("START") ||
                searchName.equals("STOP") ||
                searchName.equals("SOC") ||
                searchName.equals("DOB") || 
                searchName.equals("VSOC") ||
                searchName.equals("EOE") ||
                searchName.equals("SOE") ||
                searchName.equals("ADMITTED") ||
                searchName.equals("EXPIRED") ||
                searchName.equals("EPISTART") ||
                searchName.equals("EPIEND") ||
                searchName.equals("XRAYOTHER") ||
                searchName.equals("TIMEOFREADING") ||
                searchName.contains("LASTUPDATED"))

                // This column is a date type - declare it.
                _colTypes[i] = EffectiveColumnType.DATE;
            else
                _colTypes[i] = EffectiveColumnType.STRING;
		}
	}
	
	/**
	 * Returns TRUE if the SQL is a non-query SQL statement.
	 */
	private static final boolean isNonQuery(String sql)
	{
	    // Only "--" comments that end in a line break are removed, so a leading comment line
	    // cannot hide the SELECT keyword.
	    sql = sql.replaceAll("--.*[\r\n]+", ""); //Remove Comments
	    sql = sql.trim().toUpperCase();	    
	    // Anything that does not begin with SELECT, EXPLAIN included, counts as a non-query and
	    // gets no row count line.
	    return !sql.startsWith("SELECT");
	}
	
	private String buildSQLQueryResultReport()
	{
	    StringBuilder sb = new StringBuilder();
	    // The SQL text always heads the report, escaped, whether the query succeeds or fails.
	    sb.append("<pre>");
	    sb.append(Utilities.htmlSafe(_sql));
	    sb.append("</pre><hr>");
	    try
	    {
	        _startTime = new HDateTime();
	        _isNonQuery = isNonQuery(_sql);
	        
	        // Any exception from this block, including from reading the results, replaces the
	        // table with the failure message below.
	        IQueryResult qr = _db.execRawQuery(_sql);
	        qr.ignoreColumnTypeErrorsForThisQuery();
	        cacheMetaData(qr);
	        buildSuccessfulQueryReport(qr,sb);
	        qr.close();
	    }
        catch(Exception ex)
        {
            sb.append("<div class='infoRed'>Query Failed - ");
            sb.append(ex.getClass().getSimpleName());
            sb.append("</div>");
            
            sb.append("<div>");
            // The exception message is appended without escaping.
            sb.append(ex.getMessage());
            sb.append("</div>");
        }
	    
	    return sb.toString();
	}

	private void buildSuccessfulQueryReport(IQueryResult qr, StringBuilder sb)
	{
        int rowCount = qr.getRowCount();
        
        sb.append("<div class='smallfont' style='margin-bottom:1em;'>");
        if(!_isNonQuery)
        {
            if(rowCount == 0)
                sb.append("No rows found.");
            else if(rowCount == 1)
                sb.append("1 row found.");
            else
            {
                sb.append(rowCount);
                sb.append(" rows found.");
            }
            sb.append("  ");
        }
        
        // Elapsed time covers from before execRawQuery up to cacheMetaData.
        long msFor = _endTime.getTime() - _startTime.getTime();
        sb.append("[Elapsed time: ");
        sb.append(msFor);
        sb.append(" ms]");
        sb.append("</div>");
            
        //If we have rows then do the regular results
        if(rowCount == 0)
            return; //Nothing to show
        
        int colCount = _colNames.length;
        sb.append("<table>");
        sb.append("<tr>");
        sb.append("<th>&nbsp;");
        sb.append("</th>");
        for(String colName : _colNames)
        {
            sb.append("<th>");
            sb.append(Utilities.htmlSafe(colName));
            sb.append("</th>");
        }
        sb.append("</tr>");
            
        //Build the results for presentation to the UI.
        int rowNum = 0;
        // rowNum alternates the row0/row1 class for striping and is shown counting from 1 in the
        // header cell.
        for(;qr.moveNext();rowNum++)
        {
            sb.append("<tr class='row");
            sb.append(rowNum % 2);
            sb.append("'>");
            
            sb.append("<th>");
            sb.append(rowNum+1);
            sb.append("</th>");
            for(int i=0;i<colCount;i++)
            {
                //Create the row
                String value = qr.getStringAt(i);
                
                // A SQL NULL is shown as a styled "null" label so it stays distinct from an empty
                // string.
                if(value == null)
                    sb.append("<td class='null'>null</td>");
                else
                {
                	sb.append("<td>");
                	sb.append(massageValue(i,value));
                	sb.append("</td>");
                }
            }
            sb.append("</tr>");
        }
        
        sb.append("</table>");
	}
	
    @Override
    public void onCreated(IBaseView view)  //The initial setup when the view is first presented
    {
        super.onCreated(view);
        _view.setTitle(_windowTitle);
        showReport();
    }
    
    private void showReport()
    {
        // When the page already exists, the existing page is shown again rather than a new one
        // being started.
        if(getCurrentPage() == null)
            start(new SqlQueryResultHtmlPage());
        else
            goToCurrentPage();
    }
    
	public class SqlQueryResultHtmlPage extends HtmlPage
	{
		@Override
	    public String buildContent(String urlIgnored)
	    {
	        // The URL is ignored; the content is always the report built in the constructor.
	        return _html;
	    }
	}
}
