/*
 * Backs a screen where the user edits SQL text, picks a target database from a dropdown and runs
 * or explains it. Running records the text in an in-memory history list, then builds a
 * SQLQueryPresenter against the selected database; that presenter executes the SQL in its
 * constructor, and the result is opened as its own view. The history menus instead read past
 * scripts from the SQLScripts table of the first database in the list, regardless of the dropdown
 * choice. The canned-script list depends on the selected database's path and is rebuilt whenever
 * the selection changes.
 */
package com.zenlano.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.LibViewTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLRunnerPresenter extends BasePresenter
{
	/**
	 * Control ids shared with the view, which reports button presses, text edits and editor
	 * actions under these numbers.
	 */
	public static final int RUN_BUTTON                              = 2;
	public static final int DB_SPINNER						        = 3;
	public static final int SCRIPT                                  = 4;
	public static final int PREV_SCRIPT_BUTTON                      = 6;
	public static final int NEXT_SCRIPT_BUTTON                      = 7;
	
	private static final int MENU_SCRIPTS_SELECT                    = 102;
	private static final int MENU_SCRIPTS_OTHER                     = 103;
	private static final int MENU_SCRIPTS_CANNED                    = 104;
	
	private static final int MENU_EXPLAIN                           = 100;
	private static final int MENU_RUN                               = 101;

	private static final String END_OF_HISTORY_LIST = "No more history entries";
	
	/**
	 * MULTILINE makes ^ and $ match at each line, and DOTALL lets . cross newlines, so the greedy
	 * .* in SELECT_TO_FROM runs to the last FROM in the text.
	 */
	private static class Regexes
	{
	    //NOTE - "^" and "$" now mean anywhere in a line
		private final Pattern SELECT_TO_FROM = Pattern.compile("^\\s*SELECT\\s+.*\\s+FROM\\s+",Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
		/**
		 * Group 1 captures the whole join phrase, such as LEFT OUTER JOIN, so the replacement can
		 * keep its original wording and case.
		 */
		private final Pattern JOIN = Pattern.compile("((INNER\\s+|((LEFT|RIGHT)(\\s+OUTER)?)\\s+)?JOIN)\\s+",Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
		private final Pattern WHERE = Pattern.compile("WHERE\\s+",Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
		private final Pattern GROUP_BY = Pattern.compile("GROUP\\s+BY\\s+",Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
		private final Pattern HAVING = Pattern.compile("HAVING\\s+",Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
		private final Pattern ORDER_BY = Pattern.compile("ORDER\\s+BY\\s+",Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
		private final Pattern LIMIT = Pattern.compile("LIMIT\\s+",Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
		/**
		 * Consumes a -- comment through its trailing newline, or to the end of the text, so
		 * removing it leaves no empty line behind.
		 */
		private final Pattern COMMENTS = Pattern.compile("--[^\n]*(\n|$)",Pattern.MULTILINE | Pattern.DOTALL);
		/**
		 * Because \s also matches newlines, a single match can swallow several consecutive
		 * whitespace-only lines.
		 */
		private final Pattern BLANK_LINES = Pattern.compile("^\\s*\n",Pattern.MULTILINE | Pattern.DOTALL);
	}

	/**
	 * Pairs a label for the database dropdown with the database it selects; list order gives the
	 * dropdown positions.
	 */
	public static class DBEntry
	{
	    private final String DBName;
	    private final IDatabase DB;
	    
	    public DBEntry(String dbName, IDatabase db)
	    {
	        this.DBName = dbName;
	        this.DB = db;
	    }
	}

    /**
     * The title is what the pick list shows; the body is loaded into the editor and is also
     * compared against the script to keep canned scripts out of the history.
     */
    private static final class SpinnerItem
	{
        private final String _title;
        private final String _body;

        SpinnerItem(final String title, final String body)
        {
            _title = title;
            _body = body;
        }
        
        private String getTitle()
        {
            return _title;
        }
        
        private String getBody()
        {
            return _body;
        }
	}
    
    // All the aforementioned regular expressions.
	private final Regexes _regexes = new Regexes();

	// The queries that the user has run so far.
	private final List<String> _scriptHistory = new ArrayList<String>(SQLRunnerPresenter.MAX_HISTORY_ENTRIES+1);
	/**
	 * A compile-time constant, so the qualified forward reference in the list initializer above is
	 * legal. It also sets the LIMIT of both history queries.
	 */
	private final static int MAX_HISTORY_ENTRIES = 100;

	// The user's position in script run history. Default 0, no entries added.
    private int _scriptHistoryPos = 0;
	
    // The text source of the current query.
    private String _script = "";
    
    // The canned SQL queries.
    private final List<SpinnerItem> _cannedScripts = new ArrayList<SpinnerItem>();

    // The databases that we can send queries to.
    private final List<DBEntry> _dbList;

    // The currently active database.
    private final IDatabase _db;
    /**
     * Target of Run and Explain; starts as the first database and changes with the dropdown, while
     * _db stays fixed for the history queries.
     */
    private IDatabase _workingDatabase;

    private final List<String> _dbSpinnerItems;

	/**
	 * Always offers the table listing, then at most one path-specific group, tested in this order;
	 * a path containing both fdb and /pc. gets only the FDB entry.
	 */
	private void buildCannedQueryList()
	{
	    _cannedScripts.clear();
        _cannedScripts.add(new SpinnerItem("List all tables",
            "-- List all tables in database\n" +
            "SELECT * FROM sqlite_master ORDER BY UPPER(tbl_name),UPPER(name)"));

        // Plain substring test, so fdb anywhere in the path matches, not just in the file name.
        if(_workingDatabase.getDatabasePath().contains("fdb"))
        {
            _cannedScripts.add(new SpinnerItem("Get FDB version",
                "-- Get FDB Version information\n"+
                "SELECT * FROM INFO"));
        }
        
        else if(_workingDatabase.getDatabasePath().contains("/icd"))
        {
            _cannedScripts.add(new SpinnerItem("Get ICD version",
                "-- Get ICD version information\n"+
                "SELECT * FROM INFO"));
        }
        
        else if(_workingDatabase.getDatabasePath().contains("/pc."))
        {            
            _cannedScripts.add(new SpinnerItem("List SQL queries",
                "-- List all SQL queries in reverse chronological order.\n\n" +
                "SELECT *\n" +
                "FROM SQLScripts\n" +
                "WHERE SqlText IS NOT NULL\n" +
                "ORDER BY timestamp DESC\n" +
                "LIMIT 1000"));

            _cannedScripts.add(new SpinnerItem("Dump Patients1",
                "SELECT * FROM Patients1 ORDER BY csvid"));
            
            _cannedScripts.add(new SpinnerItem("Dump Demographics",
                "SELECT * FROM Demographics ORDER BY epiid"));
            
            _cannedScripts.add(new SpinnerItem("Dump DBVariables",
                "-- Dump DBVariable values\n" +
                "SELECT * FROM DBVariables ORDER BY variableName"));
            
            _cannedScripts.add(new SpinnerItem("Dump PCEnvironment",
                "-- Dump PCEnvironment variables\n" +
                "SELECT * FROM PCEnvironment\n" +
                "ORDER BY variableName"));
        
            // A non-SELECT statement; when run it is sent to SQLQueryPresenter like any other
            // script.
            _cannedScripts.add(new SpinnerItem("Pause all visits",
                "-- Pause all visits\n" +
                "UPDATE Patients1 SET VisitStatus='U'"));
        }
	}
		
	public SQLRunnerPresenter(final List<DBEntry> availableDatabases)
	{
	    super();
    
        /*
         * Before we proceed, make sure we're in one of the QA, Dev, or Staging environments.
         */
	    if(!_system.Application().isDevQAorStagingEnvironment())
	        throw new IllegalStateException("This feature is only available in developer versions.");

		// An empty list makes get(0) throw IndexOutOfBoundsException, so callers must pass at
		// least one database.
		_dbList = availableDatabases;
		_db = _dbList.get(0).DB;
		_workingDatabase = _db;
		
		_dbSpinnerItems = new ArrayList<String>(_dbList.size());
    	buildDBSpinnerList();
    	buildCannedQueryList();
	}
	
	@Override
	public void onCreated(IBaseView view)
	{
	    super.onCreated(view);
	    // Caps the editor at 7900 characters and restores whatever script the presenter already
	    // holds.
	    _view.setMaxLength(SQLRunnerPresenter.SCRIPT, 7900);
        _view.setText(SQLRunnerPresenter.SCRIPT, _script);
        // Preselects index 0, matching the constructor's choice of the first database as the
        // working one.
        _view.setDropDownListItems(DB_SPINNER, _dbSpinnerItems, 0, true);
	}
	
	@Override
	public void onMenuSetup()
	{
	    //Order defines the menu order
        _view.setupMenuItem(0, MENU_SCRIPTS_SELECT,  0,  "Query History",   0);
        _view.setupMenuItem(0, MENU_SCRIPTS_OTHER,   0,  "Non-Query History",0);
        _view.setupMenuItem(0, MENU_SCRIPTS_CANNED,  0,  "Canned Queries",   0);
       
        _view.setupMenuItem(0, MENU_EXPLAIN,         1,  "Explain Plan",     0);
        _view.setupMenuItem(0, MENU_RUN,             1,  "Run",              0);
	}
	
    private void buildDBSpinnerList()
	{
		// Added in _dbList order, so a dropdown position indexes both lists alike.
		for(DBEntry dbEntry : _dbList)
            _dbSpinnerItems.add(dbEntry.DBName);
	}

	@Override
	public void setDefaultTitle()
	{
	   _view.setTitle("SQL Runner"); 
	}

    @Override
    public boolean onTextEditChanged(int control, String text)
    {
        switch(control)
        {
            case SCRIPT:
                // Keeps _script in step with each edit, so Run always sees the latest text.
                _script = text;
                return true;
            default: return super.onTextEditChanged(control, text);
        }
    }
	
	@Override
	public void onDropDownItemSelected(int position, int id, String label, long dataId)
	{
		// Ignores positions outside the list instead of letting get() throw.
		if(position < 0 || position >= _dbSpinnerItems.size())
			return;
		_workingDatabase  = _dbList.get(position).DB;
		// The canned list depends on the database path, so it must follow the new selection.
		buildCannedQueryList();
	}

	@Override
	public boolean onOptionsItemSelected(int itemId)
	{
		switch(itemId)
		{
		    case MENU_SCRIPTS_SELECT:
		        chooseSelectScript();
		        return true;
		    case MENU_SCRIPTS_OTHER:
		        chooseOtherScript();
		        return true;
		    case MENU_SCRIPTS_CANNED:
		        chooseCannedScript();
		        return true;
		    case MENU_EXPLAIN:
		        explainScript();
		        return true;
		    case MENU_RUN:
		        runScript();
		        return true;
		    default:
		        return super.onOptionsItemSelected(itemId);
		}
	}
	
	@Override
	public void onIMEAction(int control, String text)
	{
	    switch(control)
        {
            case SCRIPT:
                // The editor's action key runs the script, the same as the Run button.
                runScript();
                break;
            default:
                super.onIMEAction(control,text);
        }
	}
	
	private void chooseCannedScript()
	{
		final String[] scripts = new String[_cannedScripts.size()];
        int i = 0;
        
        for(final SpinnerItem si : _cannedScripts)
            scripts[i++] = si.getTitle();
        
        // Offsets in the returned choice line up with _cannedScripts because titles were copied in
        // list order; -1 means the user cancelled.
        final int result = _view.selectFromSingleChoiceList("Predefined SQL Scripts", scripts, -1);
        if(result == -1)
            return;
            
        setScript(_cannedScripts.get(result).getBody());
	}
	
	/**
	 * Opens no dialog when the history query has no rows. Each stored script is reflowed so join,
	 * WHERE, GROUP BY, HAVING, ORDER BY and LIMIT start new lines, then comments and blank lines
	 * are stripped. For example, SELECT a,b FROM t WHERE x=1 becomes SELECT a,b FROM t, a newline,
	 * then WHERE x=1, and is listed as SELECT...FROM t with WHERE x=1 on the next line.
	 */
	private void chooseScript_Aux(final IQuery q)
	{
	    final IQueryResult qr = _db.execQuery(q);
	    if(!qr.hasRows())
        {
            qr.close();
            return;
        }

        //TODO: This pattern-replace stuff can all be replaced by one single Pattern.compile() if we hardwire and order the keywords entirely
        final String[] scriptDecriptions = new String[qr.getRowCount()];
        final String[] scriptBodies = new String[qr.getRowCount()];
        int sc = 0;
        while(qr.moveNext())
        {
            String justSQL = qr.getStringAt(0);
            
            //Simplify SQL by only allowing {WHERE,HAVING,GROUP BY,ORDER BY} clauses at line start
            Matcher m = _regexes.JOIN.matcher(justSQL);
            // Joins keep the matched wording, while the clauses below are rewritten in upper case.
            justSQL = m.replaceAll("\n$1 ");
            
            m = _regexes.WHERE.matcher(justSQL);
            justSQL = m.replaceAll("\nWHERE ");
            
            m = _regexes.GROUP_BY.matcher(justSQL);
            justSQL = m.replaceAll("\nGROUP BY ");
            
            m = _regexes.HAVING.matcher(justSQL);
            justSQL = m.replaceAll("\nHAVING ");
            
            m = _regexes.ORDER_BY.matcher(justSQL);
            justSQL = m.replaceAll("\nORDER BY ");
            
            m = _regexes.LIMIT.matcher(justSQL);
            justSQL = m.replaceAll("\nLIMIT ");
            
            // Comments are removed after the reflow, so inserted newlines cannot leave a keyword
            // stranded on a comment line.
            m = _regexes.COMMENTS.matcher(justSQL);
            justSQL = m.replaceAll("");

            m = _regexes.BLANK_LINES.matcher(justSQL);
            justSQL = m.replaceAll(""); //Remove blank line(s)

            
            //Make a nice summary of this query, that will be what appears in the selector
            m = _regexes.SELECT_TO_FROM.matcher(justSQL);
            // The trailing newline separates entries visually in the pick list; the shortened form
            // is used only for display, and the full reflowed text is what gets loaded.
            scriptDecriptions[sc] = m.replaceAll("SELECT...FROM ")+"\n";
                                    
            //Store the script!
            scriptBodies[sc] = justSQL;            
            sc++;
        }
        
        //Close the QueryResult because we've used just the string values, which can be retained in RAM
        qr.close();
        
        //Prompt the user to choose a script
        int result = _view.selectFromSingleChoiceList("SQL Scripts", scriptDecriptions, -1);                    
        
        //If they cancel, just return doing nothing.
        if(result == -1)
            return;
        
        //Set the user-selected SQL script            
        setScript(scriptBodies[result]);
	}
	
	private void chooseSelectScript()
	{
	    // GROUP BY collapses identical texts into one entry, ordered by its most recent use. This
	    // query and the one below split on the same LIKE test, so each non-null script shows up in
	    // exactly one of the two menus.
	    chooseScript_Aux(_db.createQuery(
	        "SELECT sqlText " +
	        "FROM SQLScripts " +
	        "WHERE sqlText IS NOT NULL " +
	        "AND sqlText LIKE 'SELECT%' " +
	        "GROUP BY sqlText " +
	        "ORDER BY MAX(timestamp) DESC " +
	        "LIMIT " + MAX_HISTORY_ENTRIES));
	}
	
	private void chooseOtherScript()
	{
	    chooseScript_Aux(_db.createQuery(
            "SELECT sqlText " +
            "FROM SQLScripts " +
            "WHERE sqlText IS NOT NULL " +
            "AND sqlText NOT LIKE 'SELECT%' " +
            "GROUP BY sqlText " +
            "ORDER BY MAX(timestamp) DESC " +
            "LIMIT " + MAX_HISTORY_ENTRIES));
	}
	
	@Override
	public boolean onButtonPressed(int buttonId)
	{
	    switch(buttonId)
	    {
	        case SQLRunnerPresenter.RUN_BUTTON:
	            runScript(); return true;
	        case SQLRunnerPresenter.PREV_SCRIPT_BUTTON:
	            onPrevScript(); return true;
	        case SQLRunnerPresenter.NEXT_SCRIPT_BUTTON:
	            onNextScript(); return true;
	        default:
	            return super.onButtonPressed(buttonId);
	    }
	}

	/**
	 * Moves toward older entries; at index 0, or with an empty history, it only shows a notice.
	 */
	private void onPrevScript()
	{
        //If we are already at the minimum history position, fail.
        if (_scriptHistoryPos <= 0)
        {
            _view.showNotification(END_OF_HISTORY_LIST);
            return;
        }

        --_scriptHistoryPos;
        setScript(_scriptHistory.get(_scriptHistoryPos));
	}
	
	private void onNextScript()
	{
        // If we are already at the maximum history position, fail.
        if (_scriptHistoryPos >= _scriptHistory.size() - 1)
        {
            _view.showNotification(END_OF_HISTORY_LIST);
            return;
        }
        
        ++_scriptHistoryPos;
        setScript(_scriptHistory.get(_scriptHistoryPos));
	}
	
	private void setScript(final String newScript)
	{
	    // Updates the field and the editor together; the view is not relied on to call back
	    // through onTextEditChanged.
	    _script = newScript;
	    _view.setText(SQLRunnerPresenter.SCRIPT,_script);
	}
	
	/**
	 * Text that exactly equals a canned body is skipped, but an edited copy is recorded. Removing
	 * an existing copy first moves a rerun script to the end rather than duplicating it. Adding
	 * the 100th entry drops the oldest, leaving at most 99 entries. The position then points at
	 * the newest entry.
	 */
	private void updateScriptHistory()
	{
        //Don't add canned scripts to the history
        for(SpinnerItem si : _cannedScripts)
            if(si._body.equals(_script)) 
                return; //We are starting from si._body (which == _script)
        
        _scriptHistory.remove(_script);
	    _scriptHistory.add(_script);
	    if (_scriptHistory.size() >= MAX_HISTORY_ENTRIES)
	        _scriptHistory.remove(0);
        _scriptHistoryPos = _scriptHistory.size() - 1;
	}
	
    /**
     * History is updated before the run, so failing scripts are kept too. Building
     * SQLQueryPresenter runs the SQL synchronously; query errors become report text inside it,
     * while any exception escaping its constructor leaves p null and no result view opens. The
     * finally block ends the progress indicator on both paths.
     */
    private void runScriptAux(String pageTitle, final String sqlScript)
    {
        SQLQueryPresenter p = null;

    	updateScriptHistory();
        try
        {
            //TODO: move into an async thread when we have one
            _view.startWorkInProgress("Running SQL");
            p = new SQLQueryPresenter(_workingDatabase,pageTitle,sqlScript);
        }            
        catch(Exception ex)
        {
            p = null;
        }
        finally
        {
            //TODO: this piece needs to remain on convertion to async
            _view.finishWorkInProgress();
        }
        
        if(p != null)
            _view.startView(LibViewTypes.SQLQueryResults,p);
    }
	 
	private boolean checkForSQLScript()
	{
	    // Empty scripts stop here with a warning, so no run is attempted and nothing is added to
	    // the history.
	    if(Utilities.isNullOrEmpty(_script))
        {
            _view.showMessageBox("Please provide a SQL script.", IBaseView.IconType.WARNING);
            return false;
        }	 
	    return true;   
	}
    
    private void runScript()
    {
        if(checkForSQLScript())
            runScriptAux("Query Results",_script);
    }
	    
    private void explainScript()
    {
        // Only the raw script goes into history, because updateScriptHistory reads _script and not
        // this prefixed text. Since the prefixed text does not start with SELECT,
        // SQLQueryPresenter treats it as a non-query and omits the row-count line.
        if(checkForSQLScript())
            runScriptAux("SQL Explain Plan","EXPLAIN QUERY PLAN " + _script);
    }
}
