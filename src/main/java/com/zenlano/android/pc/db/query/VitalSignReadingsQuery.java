/*
 * Reads and writes vital sign reading rows for a visit, which is picked either by encounter id or
 * by csvid. The list loaders build SQL from the shared column list and bind @-named parameters.
 * They run the query through _db and pass the cursor to fillListFromCursor, which maps each row
 * with fillFromCursor and closes the cursor. Loaded records are marked UNCHANGED. saveLW later
 * turns a NEW, CHANGED or DELETED state into an insert, update or delete and resets the state to
 * UNCHANGED. The existence and orphan checks run single-result queries and only test whether any
 * row came back.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.interfaces.constants.Constants;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VitalSignReadingsQuery extends BaseQuery
{

    public VitalSignReadingsQuery(IDatabase db) {
        super(db);
    }
    
    /**
     * Joins readings to types on vitalsigncode, so a reading is returned only when a type row has
     * the same code. The text ends with a space, so a WHERE clause can be appended without a
     * leading space.
     */
    public static final String DoVSReadingsExistQuery =
        "SELECT vsr.ROWID AS ROWID FROM VitalSignReadings AS vsr "
      + "JOIN VitalSignTypes AS vst on vsr.vitalsigncode = vst.vitalsigncode ";
    /**
     * The column aliases are the exact names fillFromCursor reads. The text ends at "as VSR" with
     * no trailing space, so every clause appended to it below starts with a space, as in " WHERE
     * ...".
     */
    public static final String SelectVitalSignReadingsQuery = 
        "SELECT "
      + "ROWID AS ROWID,"
      + "alertid AS alertid,"
      + "csvid AS csvid,"
      + "instrumentmaxexceeded AS instrumentmaxexceeded,"
      + "reading AS reading,"
      + "timeofreading AS timeofreading,"
      + "visitstatus AS visitstatus,"
      + "vitalsigncode AS vitalsigncode,"
      + "vspmax AS vspmax,"
      + "vspmin AS vspmin,"
      + "encounterid AS encounterid, "
      + "vsrid AS vsrid, "
      + "editsource AS editsource "
      + "FROM VitalSignReadings as VSR";
    /**
     * ROWID is not listed, so the database assigns it, and saveLW stores the value insertRow
     * returns. Each @ placeholder must match a key that saveLW puts in its NEW map.
     */
    public final static String InsertVitalSignReadingsQuery = 
	      " INSERT INTO VitalSignReadings ( " 
                + "alertid" + ","
                + "csvid" + ","
                + "instrumentmaxexceeded" + ","
                + "reading" + ","
                + "timeofreading" + ","
                + "visitstatus" + ","
                + "vitalsigncode" + ","
                + "vspmax" + ","
                + "vspmin" + ","
                + "encounterid" + ","
                + "vsrid" + ","
                + "editsource"
          + ") VALUES ("
                + "@alertid" + ","
                + "@csvid" + ","
                + "@instrumentmaxexceeded" + ","
                + "@reading" + ","
                + "@timeofreading" + ","
                + "@visitstatus" + ","
                + "@vitalsigncode" + ","
                + "@vspmax" + ","
                + "@vspmin" + ","
                + "@encounterid" + ","
                + "@vsrid" + ","
                + "@editsource"
          + ")";
	public final static String UpdateVitalSignReadingsQuery = 
        " UPDATE VitalSignReadings SET "
              + "alertid" + " = " + "@alertid" +  "," 
              + "csvid" + " = " + "@csvid" +  "," 
              + "instrumentmaxexceeded" + " = " + "@instrumentmaxexceeded" +  "," 
              + "reading" + " = " + "@reading" +  "," 
              + "timeofreading" + " = " + "@timeofreading" +  "," 
              + "visitstatus" + " = " + "@visitstatus" +  "," 
              + "vitalsigncode" + " = " + "@vitalsigncode" +  "," 
              + "vspmax" + " = " + "@vspmax" +  "," 
              + "vspmin" + " = " + "@vspmin" +  "," 
              + "encounterid" + " = " + "@encounterid" +  "," 
              + "vsrid" + " = " + "@vsrid" +  ", "
              + "editsource" + " = " + "@editsource "
        + "WHERE ROWID = @ROWID";

	/**
	 * One placeholder name is shared by the insert and update maps in saveLW and by loadByVsrid,
	 * so the SQL text and the parameter key cannot drift apart.
	 */
	private static String vSRID = "@vsrid";

    /**
     * Argument order must match the VitalSignReadings constructor: ROWID, alertid, csvid and so on
     * through editsource. The getter used for each column (int, char, string, date-time, double)
     * sets the Java type of that field.
     */
    public static VitalSignReadings fillFromCursor(IQueryResult cursor) {
        VitalSignReadings lw = new VitalSignReadings
               (cursor.getIntAt("ROWID"),
               cursor.getIntAt("alertid"),
               cursor.getIntAt("csvid"),
               cursor.getCharAt("instrumentmaxexceeded"),
               cursor.getStringAt("reading"),
               cursor.getDateTimeAt("timeofreading"),
               cursor.getCharAt("visitstatus"),
               cursor.getStringAt("vitalsigncode"),
               cursor.getDoubleAt("vspmax"),
               cursor.getDoubleAt("vspmin"),
               cursor.getIntAt("encounterid"),
                cursor.getStringAt("vsrid"),
                cursor.getIntAt("editsource")
          );
        
        // A freshly loaded record matches the database, so marking it UNCHANGED keeps saveLW from
        // inserting or updating it again.
        lw.setLWState( LWBase.LWStates.UNCHANGED );
        return lw;
    }
    
    public static List<VitalSignReadings> fillListFromCursor( IQueryResult cursor )
    {
        List<VitalSignReadings> list = null;
        try
        {
            // The list is pre-sized to the row count. Each moveNext advances one row, and the loop
            // ends when it returns false.
            list = new ArrayList<VitalSignReadings>( cursor.getRowCount() );            
            while (cursor.moveNext() )
            {
                list.add( fillFromCursor( cursor ) );
            }
        }
        finally
        {
            // Closing in finally releases the cursor even if mapping a row throws. In that case
            // the exception propagates, so null is never returned normally.
            cursor.close();
        }
        
        return list;
    }

    /**
     * Switches on the record's state. NEW inserts and copies the generated id into ROWID, CHANGED
     * updates the row by ROWID, and DELETED deletes by ROWID. Any other state writes nothing.
     * Every path ends with the state set to UNCHANGED, so a second call does nothing.
     */
    public static void saveLW(IDatabase db, VitalSignReadings lw)
    {
        BaseQuery baseQuery = new BaseQuery(db);
        switch (lw.getLWState()) {
        case NEW:
            HashMap<String, Object> fields = new HashMap<String, Object>();
            fields.put("@alertid", lw.getalertid());
            fields.put("@csvid", lw.getcsvid());
            fields.put("@instrumentmaxexceeded",
                    lw.getinstrumentmaxexceeded());
            fields.put("@reading", lw.getreading());
            fields.put("@timeofreading", lw.gettimeofreading());
            fields.put("@visitstatus", lw.getvisitstatus());
            fields.put("@vitalsigncode", lw.getvitalsigncode());
            fields.put("@vspmax", lw.getvspmax());
            fields.put("@vspmin", lw.getvspmin());
            fields.put("@encounterid", lw.getencounterid());
            fields.put(vSRID, lw.getVSRID());
            fields.put("@editsource", lw.getEditsource());
            // insertRow's result is narrowed to int to fit ROWID, so ids above Integer.MAX_VALUE
            // would wrap.
            int newId = (int) baseQuery.insertRow(InsertVitalSignReadingsQuery, fields);
            lw.setROWID(newId);
            break;
        case CHANGED:
            fields = new HashMap<String, Object>();
            // Only the update map needs @ROWID, because it is the UPDATE's WHERE key. The insert
            // lets the database pick the id.
            fields.put("@ROWID", lw.getROWID());
            fields.put("@alertid", lw.getalertid());
            fields.put("@csvid", lw.getcsvid());
            fields.put("@instrumentmaxexceeded",
                    lw.getinstrumentmaxexceeded());
            fields.put("@reading", lw.getreading());
            fields.put("@timeofreading", lw.gettimeofreading());
            fields.put("@visitstatus", lw.getvisitstatus());
            fields.put("@vitalsigncode", lw.getvitalsigncode());
            fields.put("@vspmax", lw.getvspmax());
            fields.put("@vspmin", lw.getvspmin());
            fields.put("@encounterid", lw.getencounterid());
            fields.put(vSRID, lw.getVSRID());
            fields.put("@editsource", lw.getEditsource());
            baseQuery.updateRow(UpdateVitalSignReadingsQuery, fields);
            break;
        case DELETED:
            // Delete works by row id alone, so a DELETED record that was never inserted carries
            // whatever ROWID it holds.
            baseQuery.deleteRow(lw.getROWID(), "VitalSignReadings");
            break;
        }
        // Resetting after the switch also covers DELETED. A deleted record left in a list
        // therefore looks UNCHANGED afterwards, which is why saveLWList removes such records from
        // the list.
        lw.setLWState(LWBase.LWStates.UNCHANGED);
    }
    
    /**
     * Saves every record and then removes the deleted ones from theList, changing the caller's
     * list in place. Removal waits until after the for-each loop because removing during iteration
     * would break the iterator.
     */
    public static void saveLWList(IDatabase db, List<VitalSignReadings> theList)
    {
        List<VitalSignReadings> toBeDeletedLater = new ArrayList<VitalSignReadings>();
    
        for (VitalSignReadings vitalSignReadings : theList) {
            // The DELETED check has to run before saveLW, because saveLW resets the state to
            // UNCHANGED and the record could no longer be recognised.
            if( vitalSignReadings.getLWState() == LWBase.LWStates.DELETED )
                toBeDeletedLater.add(vitalSignReadings);
            saveLW(db, vitalSignReadings);
        }
        
        // Remove all queued for delete
        for( int i=0; i<toBeDeletedLater.size() ; i++ )
            theList.remove( toBeDeletedLater.get(i) );
    }

    /**
     * Loads every reading whose csvid matches, with no filter on encounter or edit source and no
     * ORDER BY.
     */
    public List<VitalSignReadings> loadByCsvid(int csvid)
    {
        final String sql = 
        		"SELECT "
        		+ "ROWID AS ROWID,"
                + "alertid AS alertid,"
                + "csvid AS csvid,"
                + "instrumentmaxexceeded AS instrumentmaxexceeded,"
                + "reading AS reading,"
                + "timeofreading AS timeofreading,"
                + "visitstatus AS visitstatus,"
                + "vitalsigncode AS vitalsigncode,"
                + "vspmax AS vspmax,"
                + "vspmin AS vspmin,"
                + "encounterid AS encounterid, "
                + "vsrid AS vsrid, "
                + "editsource AS editsource "
                + "FROM VitalSignReadings as VSR"
                + " where csvid = @csvid";

        IQuery q = _db.createQuery(sql);
        q.addParameter("@csvid", csvid);
        IQueryResult c = _db.execQuery(q);

        return fillListFromCursor(c);
    }
    /**
     * Excludes readings whose editsource equals the FORM_RUNNER enum ordinal, which is embedded as
     * a number in the SQL. Reordering the VitalEditSource constants would change which rows match.
     */
    public List<VitalSignReadings> loadNoFormRunnerByCsvid(int csvid)
    {
        final String sql =
                "SELECT "
                        + "ROWID AS ROWID,"
                        + "alertid AS alertid,"
                        + "csvid AS csvid,"
                        + "instrumentmaxexceeded AS instrumentmaxexceeded,"
                        + "reading AS reading,"
                        + "timeofreading AS timeofreading,"
                        + "visitstatus AS visitstatus,"
                        + "vitalsigncode AS vitalsigncode,"
                        + "vspmax AS vspmax,"
                        + "vspmin AS vspmin,"
                        + "encounterid AS encounterid, "
                        + "vsrid AS vsrid, "
                        + "editsource AS editsource "
                        + "FROM VitalSignReadings as VSR"
                        + " where csvid = @csvid and editsource != " + Constants.VitalEditSource.FORM_RUNNER.ordinal();

        IQuery q = _db.createQuery(sql);
        q.addParameter("@csvid", csvid);
        IQueryResult c = _db.execQuery(q);

        return fillListFromCursor(c);
    }
    /**
     * Counterpart of loadNoFormRunnerByCsvid. It keeps only rows whose editsource equals the
     * FORM_RUNNER ordinal, so for one csvid the two methods split the readings between them.
     */
    public List<VitalSignReadings> loadFormRunnerByCsvid(int csvid)
    {
        final String sql =
                "SELECT "
                        + "ROWID AS ROWID,"
                        + "alertid AS alertid,"
                        + "csvid AS csvid,"
                        + "instrumentmaxexceeded AS instrumentmaxexceeded,"
                        + "reading AS reading,"
                        + "timeofreading AS timeofreading,"
                        + "visitstatus AS visitstatus,"
                        + "vitalsigncode AS vitalsigncode,"
                        + "vspmax AS vspmax,"
                        + "vspmin AS vspmin,"
                        + "encounterid AS encounterid, "
                        + "vsrid AS vsrid, "
                        + "editsource AS editsource "
                        + "FROM VitalSignReadings as VSR"
                        + " where csvid = @csvid and editsource = " + Constants.VitalEditSource.FORM_RUNNER.ordinal();

        IQuery q = _db.createQuery(sql);
        q.addParameter("@csvid", csvid);
        IQueryResult c = _db.execQuery(q);

        return fillListFromCursor(c);
    }
    /**
     * Defaults the sort to ascending, oldest reading first.
     */
    public List<VitalSignReadings> getByCsvAndVitalSignCode (int csvId, int encounterId, String vitalSignCode)
    {
        return getByCsvAndVitalSignCode(csvId, encounterId, vitalSignCode, "ASC");
    }
    /**
     * orderby is appended verbatim after "ORDER BY timeofreading", so it must be a sort direction
     * such as ASC or DESC.
     */
    public List<VitalSignReadings> getByCsvAndVitalSignCode (int csvId, int encounterId, String vitalSignCode, String orderby)
    {
        IQuery q;
        // An encounterId of -1 means no encounter, and the filter falls back to csvid. Any other
        // value, zero included, filters by encounter and ignores csvId.
        if (encounterId != -1) {
            final String sql = SelectVitalSignReadingsQuery +
            " WHERE encounterid = @encounterid" +
            " AND vitalsigncode = @vitalsigncode" +
            " ORDER BY timeofreading " + orderby;
            q = _db.createQuery(sql);
            q.addParameter("@encounterid", encounterId);
        }else{
            final String sql = SelectVitalSignReadingsQuery +
            " WHERE csvid = @csvid" +
            " AND vitalsigncode = @vitalsigncode" +
            " ORDER BY timeofreading " + orderby;
            q = _db.createQuery(sql);
            q.addParameter("@csvid", csvId);
        }
        // The vital sign code is bound on both branches, so it is added after the if/else.
        q.addParameter("@vitalsigncode", vitalSignCode);
        IQueryResult cursor = _db.execQuery(q);
        return fillListFromCursor(cursor);

    }
    
    /**
     * Retrieves a list of all vital readings of the visit.
     * Results are ordered by vital sign code and timestamp (i.e. all readings of one code grouped together)
     * and inside each group from most to less recent.
     */
    public List<VitalSignReadings> getEnteredVitalSignReadingsOrderedByTypeAndTimestamp(int csvId, int encounterId)
    {
        String dbKey;
        int keyIdentifier;
        // Picks the key column and value. For example, encounterId 42 gives "WHERE
        // encounterid=@visit" with @visit = 42, while encounterId -1 and csvId 7 give "WHERE
        // csvid=@visit" with @visit = 7.
        if (encounterId != -1)
        {
            dbKey = "encounterid";
            keyIdentifier = encounterId;
        }
        else
        {
            dbKey = "csvid";
            keyIdentifier = csvId;
        }
        // Only %s is formatted, and it receives one of the two fixed column names. The value
        // itself is bound as @visit.
        final String sql = SelectVitalSignReadingsQuery + " WHERE %s=@visit ORDER BY vitalsigncode, timeofreading DESC";
        final String sqlFormatted = String.format(sql, dbKey);
        IQuery query = _db.createQuery(sqlFormatted);
        query.addParameter("@visit", keyIdentifier);
        IQueryResult cursor = _db.execQuery(query);
        return fillListFromCursor(cursor);
    }
    
    /**
     * Load a list of all vital sign readings of the visit with NO associated alert
     */
    public List<VitalSignReadings> getEnteredVitalSignReadingsWithNoAlert(int csvid, int encounterid)
    {
        IQuery q;
        // -1 again selects the csvid filter. A null alertid and a zero alertid both count as "no
        // alert".
        if (encounterid != -1) {
            final String sql = SelectVitalSignReadingsQuery +
            " WHERE (encounterid=@encounterid)" +
            " AND ((alertid IS NULL) OR (alertid=0))";
            q = _db.createQuery(sql);
            q.addParameter("@encounterid", encounterid);
        }else{
            final String sql = SelectVitalSignReadingsQuery +
            " WHERE (csvid=@csvid)" +
            " AND ((alertid IS NULL) OR (alertid=0))";
            q = _db.createQuery(sql);
            q.addParameter("@csvid", csvid);
        }
        IQueryResult cursor = _db.execQuery(q);
        return fillListFromCursor(cursor);
    }

    /**
     * Unlike the visit loaders, this one has no csvid fallback. An encounterid with no rows gives
     * an empty list.
     */
    public List<VitalSignReadings> getVitalSignReadingsByEncounterID(int encounterid)
    {
        final String sql = SelectVitalSignReadingsQuery +
            " WHERE (encounterid=@encounterid)";
        IQuery q = _db.createQuery(sql);
        q.addParameter("@encounterid", encounterid);
        IQueryResult cursor = _db.execQuery(q);
        return fillListFromCursor(cursor);
    }

    /**
     * Determines whether or not the alert linked to a particular VitalSignReadings
     * record has no matching reading in the database.
     *
     * @param vsr VitalSignReadings record to check for alert existence
     * @return true if Alert has an alertid that is un-referenced, false otherwise
     */
    public boolean isAlertOrphaned(VitalSignReadings vsr)
    {
        IQuery q;
        // This check uses "> 0" rather than "!= -1", so an encounter id of 0 or any negative value
        // searches by csvid.
        if (vsr.getencounterid() > 0) {
            final String sql = SelectVitalSignReadingsQuery +
                    " WHERE encounterid = @encounterid" +
                    " AND alertid = @alertid";
            q = _db.createQuery(sql);
            q.addParameter("@encounterid", vsr.getencounterid());
        }else {
            final String sql = SelectVitalSignReadingsQuery +
                    " WHERE csvid = @csvid" +
                    " AND alertid = @alertid";
            q = _db.createQuery(sql);
            q.addParameter("@csvid", vsr.getcsvid());
        }

        q.addParameter("@alertid", vsr.getalertid());

        IQueryResult qres = _db.execSingleResult(q);
        // "Orphaned" here means that no reading in the same encounter or csvid carries this
        // alertid. A saved record with that alertid would match itself and give false.
        final boolean isOrphan = !qres.hasRows();
        qres.close();

        return isOrphan;
    }
    
    /**
     * Returns an array of distinct VitalSignReading codes associated with a particular
     * clinical service visit, or null if there are none.
     */
    public String[] getDistinctEnteredVitalSignReadings(int csvid, int encounterid)
    {
        // Stays null when nothing matches, so callers get null instead of an empty array.
        String[] result = null;
        IQuery q;
        if (encounterid != -1) {
            final String sql = "SELECT DISTINCT vitalsigncode FROM VitalSignReadings" +
            " WHERE (encounterid=@encounterid)";
            q = _db.createQuery(sql);
            q.addParameter("@encounterid", encounterid);
        }else{
            final String sql = "SELECT DISTINCT vitalsigncode FROM VitalSignReadings" +
            " WHERE (csvid=@csvid)";
            q = _db.createQuery(sql);
            q.addParameter("@csvid", csvid);
        }
        IQueryResult cursor = _db.execQuery(q);
        if (cursor.hasRows())
        {
            // The array is sized from the row count. The loop reads column 0 of the current row
            // and then advances; if moveNext fails early, the remaining slots stay null.
            if (cursor.moveToFirst())
            {
                result = new String[cursor.getRowCount()];
                for(int i = 0 ; i < cursor.getRowCount(); i++)
                {
                    result[i] = cursor.getStringAt(0);
                    if (!cursor.moveNext())
                        break;
                }
            }
        }
        cursor.close();
        return result;
    }


    /**
     * Runs the full column select as a single-result query and only checks whether any row exists.
     */
    public boolean doVitalSignsExistByEncounterID(int encounterID)
    {
        final String sql = SelectVitalSignReadingsQuery +
            " WHERE encounterid = @encounterid";
        IQuery q = _db.createQuery(sql);
        q.addParameter("@encounterid", encounterID);

        IQueryResult qres = _db.execSingleResult(q);
        final boolean hasVitals = qres.hasRows();
        qres.close();

        return hasVitals;
    }

    /**
     * A visit has pediatric readings when any reading's code joins to a type with IsPediatric =
     * 'Y'. LIMIT 1 stops after the first match.
     */
    public boolean doPediatricVSReadingsExistInVisit(int csvID)
    {
        final String sql =  "SELECT vsr.ROWID AS ROWID FROM " +
                "VitalSignReadings AS vsr " +
                "JOIN VitalSignTypes AS vst on vsr.vitalsigncode = vst.vitalsigncode " +
                "WHERE vsr.csvid=@csvID AND vst.IsPediatric = 'Y' " +
                "LIMIT 1";

        IQuery q = _db.createQuery(sql);
        q.addParameter("@csvID", csvID);

        IQueryResult qres = _db.execSingleResult(q);
        final boolean hasVitals = qres.hasRows();
        qres.close();

        return hasVitals;
    }

    /**
     * The vSRID constant serves as both the placeholder in the SQL and the parameter key. Several
     * rows with the same vsrid all come back.
     */
    public List<VitalSignReadings> loadByVsrid(String vsrid)
    {
        final String sql =
                SelectVitalSignReadingsQuery
                + " where vsrid = " + vSRID;

        IQuery q = _db.createQuery(sql);
        q.addParameter(vSRID, vsrid);
        IQueryResult c = _db.execQuery(q);

        return fillListFromCursor(c);
    }

}
