/*
 * Loads rows of the Disciplines table as Disciplines objects and looks up discipline ids and a
 * hospice flag by discipline code. Both SQL constants select the same column aliases, so the
 * static fillFromCursor can map rows from either query. The list loaders run a query through the
 * _db held by BaseQuery and pass the cursor to fillListFromCursor, which walks it, maps each row
 * and closes it. The id lookups return plain values instead, reading either a scalar or the dsc_id
 * column.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Disciplines;

import java.util.ArrayList;
import java.util.List;

public final class DisciplinesQuery extends BaseQuery
{    
    /**
     * Ends after the alias D with a trailing space and has no WHERE or ORDER BY, so callers append
     * their own clause; without that space, appended text such as "WHERE" would run into the
     * alias.
     */
    public static final String SelectDisciplines = "SELECT ROWID AS ROWID," +
    		                                        "dsc_abbr AS dsc_abbr," +
    		                                        "dsc_active AS dsc_active," +
    		                                        "dsc_code AS dsc_code," +
    		                                        "dsc_desc AS dsc_desc," +
    		                                        "dsc_id AS dsc_id, " +
    		                                        "dsc_HospiceFrequencyByMonth AS dsc_HospiceFrequencyByMonth, " +
    		                                        "dsc_HospicePromptForBereavement AS dsc_HospicePromptForBereavement " +
    		                                        "FROM Disciplines as D ";

    /**
     * Keeps the same aliases as SelectDisciplines so fillFromCursor works on its rows. The join
     * yields one row per matching active PRN reason, so DISTINCT collapses them: a discipline with
     * three active reasons comes back once. ROWID is qualified with D because both joined tables
     * have one.
     */
    public static final String SelectDisciplinesWithPRNReasons = "SELECT DISTINCT D.ROWID AS ROWID," +
                                                                  "dsc_abbr AS dsc_abbr," +
                                                                  "dsc_active AS dsc_active," +
                                                                  "dsc_code AS dsc_code," +
                                                                  "dsc_desc AS dsc_desc," +
                                                                  "dsc_id AS dsc_id, " +
                                                                  "dsc_HospiceFrequencyByMonth AS dsc_HospiceFrequencyByMonth, " +
                                                                  "dsc_HospicePromptForBereavement AS dsc_HospicePromptForBereavement " +
                                                                  "FROM Disciplines as D " +
                                                                  "JOIN PRNReasons prnr ON D.dsc_id = prnr.DisciplineID " +
                                                                  " WHERE D.dsc_active = 'Y' AND prnr.active = 'Y' " +
                                                                  "ORDER BY dsc_desc ASC";
    
    public DisciplinesQuery(IDatabase db)
    {
        super(db);
    }
    
    /**
     * Reads every value by column alias, so the SELECT must supply all eight aliases, but their
     * order in the SQL does not matter. The two hospice columns are stored as characters and
     * turned into booleans by getCharAsBooleanAt.
     */
    public static Disciplines fillFromCursor(IQueryResult qr)
    {
        Disciplines result = new Disciplines(
            qr.getIntAt("ROWID"),
            qr.getStringAt("dsc_abbr"),
            qr.getCharAt("dsc_active"),
            qr.getStringAt("dsc_code"),
            qr.getStringAt("dsc_desc"),
            qr.getIntAt("dsc_id"),
            qr.getCharAsBooleanAt("dsc_HospiceFrequencyByMonth"),
            qr.getCharAsBooleanAt("dsc_HospicePromptForBereavement")
            
        );
        result.setLWState(LWBase.LWStates.UNCHANGED);
        return result;  
    }

   /**
    * The finally block closes the cursor even if mapping a row throws. A query with no rows gives
    * an empty list, not null.
    */
   private static List<Disciplines> fillListFromCursor(IQueryResult cursor) 
   {
       List<Disciplines> disciplinesList = new ArrayList<Disciplines>();
           try 
           { 
              while(cursor.moveNext())
              {
                  Disciplines disciplines = fillFromCursor(cursor);
                  disciplinesList.add(disciplines);
              }
           }
           finally 
           {
              cursor.close();
           }
       return disciplinesList;  
   }

    public List<Disciplines> loadAll()
    {
        // The ordering is appended here because SelectDisciplines has none; the leading space
        // separates it from the FROM clause.
        IQuery query = _db.createQuery(SelectDisciplines + " ORDER BY dsc_desc ASC");
        IQueryResult cursor = _db.execQuery(query);
        return fillListFromCursor(cursor)  ;
    }
    
    public List<Disciplines> loadDisciplinesWithPRNReasons()
    {
        IQuery query = _db.createQuery(SelectDisciplinesWithPRNReasons);
        IQueryResult cursor = _db.execQuery(query);
        return fillListFromCursor(cursor);
    }
    
    public int getDisciplineIDfromCode(String disciplinecode)
    {
        // The code is bound as a parameter rather than spliced into the SQL text.
        IQuery query = _db.createQuery("SELECT dsc_id FROM Disciplines WHERE dsc_code=@disciplinecode");
        query.addParameter("@disciplinecode", disciplinecode);

        return _db.execIntScalar(query);
    }

    public boolean getHospicePromptForBereavement(String disciplinecode)
    {
        // Defaults to "N", so an unknown code or an empty result yields false.
        String promptForBereavement = "N";
        IQueryResult cursor = null;
        try
        {
            IQuery query = _db.createQuery("SELECT dsc_HospicePromptForBereavement FROM Disciplines WHERE dsc_code=@disciplinecode");
            query.addParameter("@disciplinecode", disciplinecode);
            cursor = _db.execSingleResult(query);
            if (cursor != null && cursor.hasRows())
            {
                // Index 0 is the only column selected.
                promptForBereavement = cursor.getStringAt(0);
            }
        }
        finally
        {
            if(cursor != null)
                cursor.close();
        }
        
        // The comparison is case sensitive: only exactly "Y" gives true, and any other stored
        // value gives false.
        return promptForBereavement.equals("Y") ? true : false;
    }
    
    public List<Integer> getDisciplineIdsByCodes(List<String> disciplineCodes)
    {
        String query = "SELECT dsc_id FROM Disciplines WHERE ";
        
        // Unlike the other lookups, the codes are joined by Utilities.joinToSqlString and written
        // straight into the IN list instead of being bound as parameters.
        query += String.format("dsc_code IN (%s)", Utilities.joinToSqlString(disciplineCodes));

        IQuery iquery = _db.createQuery(query);
        return getIdsFromQueryResult(_db.execQuery(iquery));
    }
    
    /**
     * Collects dsc_id from each row in cursor order and closes the cursor in finally.
     */
    private List<Integer> getIdsFromQueryResult(IQueryResult cursor)
    {
        List<Integer> ids = new ArrayList<Integer>();

        try
        {
            while (cursor.moveNext())
            {
                ids.add(cursor.getIntAt("dsc_id"));
            }
        }
        finally
        {
            cursor.close();
        }

        return ids;
    }
    
    public List<Disciplines> getDisciplinesByDisciplineIds(List<Integer> disciplineIds)
    {   
        String query = SelectDisciplines;
        
        // Relies on the trailing space of SelectDisciplines before "WHERE". Only active rows are
        // returned, so inactive ids are dropped: asking for ids 3 and 7 when 7 is inactive yields
        // one discipline. There is no ORDER BY.
        query += String.format("WHERE dsc_id IN (%s)", Utilities.join(disciplineIds))  + " AND dsc_active = 'Y'";

        IQuery iquery = _db.createQuery(query);
        IQueryResult cursor = _db.execQuery(iquery);
        return fillListFromCursor(cursor);
    }
}
