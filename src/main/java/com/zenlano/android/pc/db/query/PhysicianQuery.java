/*
 * Builds the SQL for reading physicians. Every loader starts from SELECT_PHYSICIAN or the
 * full-text SelectFTSPhysician, adds joins and filters, and binds values as named parameters. It
 * then either maps rows through fillFromCursor into Physician objects or hands the open result or
 * Cursor back to the caller. Branch limits use PhysicianBranchCodes, either by a join or by the
 * FilterByBranch subquery. Alphabetical browsing depends on AZID, which
 * performPostDownloadProcessing renumbers in last-name order after each download.
 */
package com.zenlano.android.pc.db.query;

import android.database.Cursor;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.Physician;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains the queries to PullDown PhysicianTables Use a seperate object
 * for each "row" returned contained in a list. 
 */
public final class PhysicianQuery extends BaseQuery
{

    /**
     * Every column is aliased to the key fillFromCursor reads. The trailing space after the table
     * alias lets callers append JOIN or WHERE text directly. AZID is not selected, but callers can
     * still ORDER BY it because SQL can sort on a table column it does not return.
     */
    public static final String SELECT_PHYSICIAN = "SELECT " +
            "P.ROWID AS ROWID," + 
            "P.active AS active," + 
            "P.Address AS Address," + 
            "P.City AS City," + 
            "P.fax AS fax," + 
            "P.FirstName AS FirstName," + 
            "P.LastName AS LastName," + 
            "P.MI AS MI," + 
            "P.npiid AS npiid," + 
            "P.Phone AS Phone," + 
            "P.PhysicianGroup AS PhysicianGroup," + 
            "P.PhysicianID AS PhysicianID," + 
            "P.PreferredContactMethod AS PreferredContactMethod," + 
            "P.RealPhysID AS RealPhysID," + 
            "P.Specialty AS Specialty," + 
            "P.State AS State," + 
            "P.UPIN AS UPIN," +
            "P.Zip AS Zip," + 
            "P.Degree AS Degree " + 
            "FROM Physician as P "; 

    /**
     * Joins branch codes so callers can filter by branch, and DISTINCT collapses duplicates when
     * one physician has several branch rows. In FullName, ', ' || Degree is NULL when Degree is
     * NULL, and IFNULL turns that into an empty string. If text is 'Jane Smith' and Degree is
     * 'MD', FullName is 'Jane Smith, MD'; with no degree it is just 'Jane Smith'.
     */
    public static final String SelectFTSPhysician = "SELECT DISTINCT _id , text ||  IFNULL(', ' || Degree,'')  AS FullName , (Address || ', ' || City) as Address,  IFNULL(Phone,'') AS Phone " +
            "FROM fts_physician as ftsp " +
            "JOIN PhysicianBranchCodes as pb on pb.physicianid = ftsp._id   ";

    private final static String FilterByBranch = " AND PhysicianID IN (SELECT PhysicianID FROM PhysicianBranchCodes WHERE BranchCode = @branchCode OR AllBranches = 1)" ;

	public PhysicianQuery(final IDatabase dbObj)
    {
        super(dbObj);
    }
  
    /**
     * Maps only the current row and does not advance it. The keys are the aliases from
     * SELECT_PHYSICIAN, so a query built on another SELECT must supply the same names.
     */
    public static Physician fillFromCursor(final IQueryResult dbRow) {
        Physician obj = new Physician(
            dbRow.getIntAt("ROWID"),     // int ROWID
            dbRow.getCharAt("active"),     // char active
            dbRow.getStringAt("Address"),     // String Address
            dbRow.getStringAt("City"),     // String City
            dbRow.getStringAt("fax"),     // String fax
            dbRow.getStringAt("FirstName"),     // String FirstName
            dbRow.getStringAt("LastName"),     // String LastName
            dbRow.getCharAt("MI"),     // char MI
            dbRow.getStringAt("npiid"),     // String npiid
            dbRow.getStringAt("Phone"),     // String Phone
            dbRow.getStringAt("PhysicianGroup"),     // String PhysicianGroup
            dbRow.getIntAt("PhysicianID"),     // int PhysicianID
            dbRow.getStringAt("PreferredContactMethod"),     // String PreferredContactMethod
            dbRow.getIntAt("RealPhysID"),     // int RealPhysID
            dbRow.getStringAt("Specialty"),     // String Specialty
            dbRow.getStringAt("State"),     // String State
            dbRow.getStringAt("UPIN"),     // String UPIN
            dbRow.getStringAt("Zip"), // String zip
            dbRow.getStringAt("Degree") // String Degree
        );
        obj.setLWState(LWBase.LWStates.UNCHANGED); // just populated it, so must be unchanged
        return obj;
    }  

    /**
     * Consumes and closes the result, so the caller must not use it afterwards; no rows give an
     * empty list.
     */
    public static List<Physician> fillListFromCursor(final IQueryResult dbResult) {
        final List<Physician> list = new ArrayList<Physician>(dbResult.getRowCount());

        while(dbResult.moveNext()) list.add(fillFromCursor(dbResult));

        dbResult.close();
        
        return list;
    }

    public Physician loadSinglePhysician(final Integer physicianId)
    {
        Physician obj = null;
        
        // A null id skips the query and yields null, the same as an id with no row. The lookup is
        // by PhysicianID, not ROWID.
        if (physicianId != null){
            final IQuery query2 = _db.createQuery(String.format("%s WHERE PhysicianID=@id", SELECT_PHYSICIAN));
            query2.addParameter("@id", physicianId);
    
            final IQueryResult qrPatient = _db.execSingleResult(query2);
    
            if (qrPatient.hasRows()) {
                obj = fillFromCursor(qrPatient);
            }
            
            qrPatient.close();
        }

        return obj;       
    }

    public List<Physician> loadAllForEpiid(final int epiid) {
        final StringBuilder sb = new StringBuilder();
        
        // PatientPhysicians links an episode to its physicians through poid, and sortorder keeps
        // the order stored for that episode.
        sb.append(SELECT_PHYSICIAN).
           append("JOIN PatientPhysicians PP on PP.poid = P.PhysicianID ").
           append("WHERE PP.epiid = @epiid ORDER BY PP.sortorder");

        final IQuery query = _db.createQuery(sb.toString());
        query.addParameter("@epiid", epiid);
        final IQueryResult qr = _db.execQuery(query);
        return PhysicianQuery.fillListFromCursor(qr);
    }

    public List<Physician> loadAllActiveForEpiid(final int epiid) {
        final StringBuilder sb = new StringBuilder();

        sb.append(SELECT_PHYSICIAN).
           append("JOIN PatientPhysicians PP on PP.poid = P.PhysicianID ").
           append("WHERE PP.epiid = @epiid AND active = 'Y' ORDER BY PP.sortorder");

        final IQuery query = _db.createQuery(sb.toString());
        query.addParameter("@epiid", epiid);
        final IQueryResult qr = _db.execQuery(query);
        return PhysicianQuery.fillListFromCursor(qr);
    }

    public IQueryResult findByLike(final String value){
        
        // LIKE special characters in the input are escaped first, then wrapped in % for a
        // substring match: 'mit' becomes '%mit%' and matches both Smith and Mitchell. The query's
        // ESCAPE '~' has to agree with the escape character escapeLikeClauseText inserts.
        final String likeClause = "%" + Utilities.escapeLikeClauseText(value)+ "%";
        
        final IQuery q = _db.createQuery(String.format("%s WHERE (FirstName like @valueFirst ESCAPE '~'  or lastname like @valueLast ESCAPE '~' ) AND active = 'Y' ORDER BY AZID", SELECT_PHYSICIAN));
        q.addParameter("@valueFirst", likeClause);
        q.addParameter("@valueLast", likeClause);
        
        // Returns the open result without closing it, so the caller owns it and must close it.
        return _db.execQuery(q);
    }

    public IQueryResult findByNameAndBranch(final String first, final String last, final String branchCode, final Boolean partialMatch) {

        final String like = "%" + Utilities.escapeLikeClauseText(first) + "%";
        final String seccondlike;
        final String orOrAnd;

        // With partialMatch, the first term alone is tested against either name and last is
        // ignored. Otherwise first must be in FirstName and last in LastName. For first 'jo' and
        // last 'ray', partial matching accepts Joan Adams or Ann Johnson, while strict matching
        // needs a name like Joan Murray.
        if (partialMatch) {
            orOrAnd = "OR";
            seccondlike = like;
        } else {
            //default behavior
            orOrAnd = "AND";
            seccondlike = "%" + Utilities.escapeLikeClauseText(last) + "%";
        }

        // Only the connector is formatted into the SQL; the search text and branch code are bound
        // as parameters. Rows come back in AZID order, which is the last-name, first-name order
        // set by performPostDownloadProcessing.
        final IQuery q = _db.createQuery(String.format("%s JOIN PhysicianBranchCodes pb ON pb.PhysicianID = p.PhysicianID  WHERE (FirstName like @valueFirst ESCAPE '~'   %s lastname like @valueLast ESCAPE '~' ) AND active = 'Y' AND (BranchCode = @branchCode OR AllBranches = 1) ORDER BY AZID", SELECT_PHYSICIAN, orOrAnd ));
        q.addParameter("@valueFirst", like);
        q.addParameter("@valueLast", seccondlike);
        q.addParameter("@branchCode", branchCode);

        return _db.execQuery(q);
    }

    public Cursor getCursorForPhysicianNamePredictiveSearch(CharSequence pattern, final String branchCode) {
        final IQuery query = _db.createQuery(String.format("%s  WHERE text MATCH @searchExpr AND (BranchCode = @branchCode OR AllBranches = 1) AND active = 'Y'",SelectFTSPhysician));
        // The appended * makes a full-text prefix query: 'smi' is sent as 'smi*' and matches
        // indexed words starting with smi. The raw Cursor is returned for the caller to close.
        query.addParameter("@searchExpr", String.format("%s*", pattern) );
        query.addParameter("@branchCode",branchCode);
        return _db.execQueryGetCursor(query);
    }

    public IQueryResult loadByAZIDAndLimitByBranchCodeQueryResult(int azid, int limit, String branchCode) {


        // Pages through active physicians in AZID order. For example, azid 40 with limit 20
        // returns the first 20 active rows whose AZID is 40 or above. The branch filter is added
        // only when branchCode has text.
        final IQuery query = _db.createQuery(String.format("%s WHERE AZID >= @azid AND active = 'Y' %s  ORDER BY AZID LIMIT @limit", SELECT_PHYSICIAN, Utilities.isNullOrEmpty(branchCode) ? "" : FilterByBranch));
        query.addParameter("@azid", azid);
        query.addParameter("@limit", limit);

        // @branchCode is bound only when the filter that uses it was put into the SQL.
        if (!Utilities.isNullOrEmpty(branchCode)) query.addParameter("@branchCode",branchCode);

        return _db.execQueryOnUIThread(query);
    }

    public IQueryResult loadAZSectionsByBranchCode(final String branchCode) {

        // Returns one row per first letter of LastName among active physicians, with its lowest
        // and highest AZID and a count. Because AZIDs follow last-name order, MinAZID marks where
        // a letter begins and can serve as the azid start of
        // loadByAZIDAndLimitByBranchCodeQueryResult.
        final IQuery query = _db.createQuery(String.format("SELECT SUBSTR(LastName, 1, 1) AS Alpha, MIN(AZID) AS MinAZID, MAX(AZID) AS MaxAZID, COUNT(*) AS Count FROM Physician WHERE active = 'Y' %s GROUP BY SUBSTR(LastName, 1, 1) ORDER BY AZID;", Utilities.isNullOrEmpty(branchCode) ? "" : FilterByBranch));

        if (!Utilities.isNullOrEmpty(branchCode)) query.addParameter("@branchCode",branchCode);

        return _db.execQuery(query);
    }
    
    // Loads the active physicians of out of visit new orders that have not been sent out yet.
    public List<Physician> loadOutOfVisitNewOrderPhysicians(){
        final StringBuilder sb = new StringBuilder();
        
        sb.append(SELECT_PHYSICIAN).
           append(" WHERE PhysicianID IN (SELECT SendToID FROM NewOrders WHERE csvid IS NULL OR csvid = -1) AND active = 'Y'");

        return fillListFromCursor(_db.execRawQuery(sb.toString()));
    }
    
    
     
    /*
     * After a download is complete perform any post processing required each
     * time the db is downloaded 1) Redo the AZID
     */
    public void performPostDownloadProcessing()
    {
        // Rebuilds AZID as a position in last-name, first-name order. Every row is copied into a
        // temp table whose AUTOINCREMENT key numbers the rows in that order, then Physician is
        // emptied and the rows are copied back with those numbers. For Brown, Adams and Clark, the
        // new AZIDs are Adams 1, Brown 2, Clark 3. ROWIDs are not copied, so the rows get new
        // ones, and only the listed columns are carried over.
        String cmds =
                "DROP TABLE IF EXISTS AZTABLE;" +
                        "CREATE TEMP TABLE AZTABLE ( AZID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "PhysicianID INTEGER," +
                        "FirstName TEXT," +
                        "LastName TEXT," +
                        "MI TEXT," +
                        "Address TEXT," +
                        "City TEXT," +
                        "State TEXT," +
                        "Zip TEXT," +
                        "Phone TEXT," +
                        "fax TEXT," +
                        "UPIN TEXT," +
                        "PreferredContactMethod TEXT," +
                        "PhysicianGroup TEXT," +
                        "Specialty TEXT," +
                        "active TEXT," +
                        "RealPhysID INTEGER," +
                        "npiid TEXT," +
                        "Degree TEXT" +
                        ");" +

                        "INSERT INTO AZTABLE (PhysicianID,FirstName,LastName,MI,Address,City, " +
                        "State,Zip,Phone,fax,UPIN,PreferredContactMethod,PhysicianGroup,Specialty,active,RealPhysID,npiid,Degree" +
                        ")" +
                        "SELECT PhysicianID,FirstName,LastName,MI,Address,City, " +
                        "State,Zip,Phone,fax,UPIN,PreferredContactMethod,PhysicianGroup,Specialty,active,RealPhysID,npiid,Degree " +
                        "from physician " +
                        "ORDER BY LASTNAME, FIRSTNAME;" +

                       "DELETE FROM Physician;" +

                       "Insert into Physician (AZID, PhysicianID,FirstName,LastName,MI,Address,City, " +
                       "State,Zip,Phone,fax,UPIN,PreferredContactMethod,PhysicianGroup,Specialty,active,RealPhysID,npiid,Degree" +
                       ")" +
                       "SELECT AZID, PhysicianID,FirstName,LastName,MI,Address,City, " +
                       "State,Zip,Phone,fax,UPIN,PreferredContactMethod,PhysicianGroup,Specialty,active,RealPhysID,npiid,Degree " +
                       "FROM AZTABLE;" +
                       
                        "DROP TABLE AZTABLE;";

        // The statements run in the order written; the DELETE has to come after the copy into
        // AZTABLE, or the physician data would be lost.
        _db.execRawMultiple(cmds);
    }
}
