/*
 * Loads an episode's diagnosis history rows joined to their Diagnoses entries and turns each
 * result row into a DiagnosisHistoryJoinDiagnoses object. Each load method builds its SQL, mostly
 * by adding a WHERE clause to the shared select. It binds the parameters, runs the query through
 * the inherited _db and passes the cursor to fillListFromCursor or fillFromCursor. Those read
 * columns by the aliases defined in the select, and the list path closes the cursor itself. Every
 * loader filters on D.icdversionid, so only diagnoses of one ICD code version are returned.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.DiagnosisHistoryJoinDiagnoses;

import java.util.ArrayList;
import java.util.List;

public final class DiagnosisHistoryJoinDiagnosesQuery extends BaseQuery
{
	/**
	 * ROWID and DiagID exist in both tables, so they are aliased DHROWID/DROWID and
	 * DHDiagID/DDiagID; fillFromCursor reads these exact aliases, so renaming one here means
	 * changing the matching getter key.
	 */
	public static final String SelectDiagnosisHistoryJoinDiagnoses = "SELECT DH.ROWID AS DHROWID,DH.DiagID AS DHDiagID,epiid AS epiid,OE AS OE,OEDate AS OEDate,Seq AS Seq,Severity AS Severity,Treat AS Treat,D.ROWID AS DROWID,active AS active,Description AS Description,D.DiagID AS DDiagID,gender AS gender,hhfreqused AS hhfreqused,hospicefreqused AS hospicefreqused,DH.ICDCode AS ICDCode,PrimaryFlag AS PrimaryFlag,Type AS Type, DH.isRelatedToHospiceTerminalIllness AS isRelatedToHospiceTerminalIllness FROM DiagnosisHistory as DH  inner join Diagnoses as D on  DH.[DiagID] = D.[DiagID]";
	/**
	 * Sequence number of the primary slot: loadByPrimaryEpiid matches Seq equal to it, and
	 * loadHistoryByEpiid takes every Seq at or above it.
	 */
	public static final int M0230_SEQ_NUM = 10;

    public DiagnosisHistoryJoinDiagnosesQuery(IDatabase db)
    {
        super(db);
    }
    
    /**
     * Reads only the row the cursor currently points at and never moves it, so callers position
     * the cursor first. The object is marked UNCHANGED because it mirrors the stored row as
     * loaded.
     */
    public static DiagnosisHistoryJoinDiagnoses fillFromCursor(IQueryResult cursor)
    {
    	DiagnosisHistoryJoinDiagnoses object = new DiagnosisHistoryJoinDiagnoses(
    		cursor.getIntAt("DHROWID"),
    		cursor.getIntAt("DHDiagID"),
    		cursor.getIntAt("epiid"),
    		cursor.getCharAt("OE"),
    		cursor.getDateTimeAt("OEDate"),
    		cursor.getIntAt("Seq"),
    		cursor.getIntAt("Severity"),
    		cursor.getCharAt("Treat"),
    		cursor.getIntAt("DROWID"),
    		cursor.getCharAt("active"),
    		cursor.getStringAt("Description"),
    		cursor.getIntAt("DDiagID"),
    		cursor.getCharAt("gender"),
    		cursor.getCharAt("hhfreqused"),
    		cursor.getCharAt("hospicefreqused"),
    		cursor.getStringAt("ICDCode"),
    		cursor.getCharAt("PrimaryFlag"),
    		cursor.getCharAt("Type"),
          cursor.getCharAt("isRelatedToHospiceTerminalIllness")
          );
        object.setLWState(LWBase.LWStates.UNCHANGED);
    	return object;
    }

    public static List<DiagnosisHistoryJoinDiagnoses> fillListFromCursor(IQueryResult cursor)
    {
    	// The list is presized to the row count. moveNext runs before each read, so the cursor
    	// must start before the first row. An empty result yields an empty list. The cursor is
    	// closed here and must not be used afterwards.
    	List<DiagnosisHistoryJoinDiagnoses> objects = new ArrayList<DiagnosisHistoryJoinDiagnoses>(cursor.getRowCount());
    	while (cursor.moveNext())
    	{
    		objects.add(fillFromCursor(cursor));
    	}
    	cursor.close();
    	return objects;
    }

    public List<DiagnosisHistoryJoinDiagnoses> loadByEpiid(int epiid, int icdversionid)
    {
		// Inline copy of the shared select with no Type filter and no ORDER BY, so rows of every
		// type come back in whatever order the database returns them.
		final String query = "SELECT DH.ROWID AS DHROWID,DH.DiagID AS DHDiagID,epiid AS epiid,OE AS OE,OEDate AS OEDate,Seq AS Seq,Severity AS Severity,Treat AS Treat,D.ROWID AS DROWID,active AS active,Description AS Description,D.DiagID AS DDiagID,gender AS gender,hhfreqused AS hhfreqused,hospicefreqused AS hospicefreqused,DH.ICDCode AS ICDCode,PrimaryFlag AS PrimaryFlag,Type AS Type, DH.isRelatedToHospiceTerminalIllness AS isRelatedToHospiceTerminalIllness FROM DiagnosisHistory as DH  inner join Diagnoses as D on  DH.[DiagID] = D.[DiagID] where epiid = @epiid AND D.icdversionid = @icdversionid";
        IQuery command = _db.createQuery(query);
        command.addParameter("@epiid", epiid); 
        command.addParameter("@icdversionid", icdversionid);
        IQueryResult cursor = _db.execQuery(command);
        return fillListFromCursor(cursor);
    }

    public List<DiagnosisHistoryJoinDiagnoses> loadHistoryByEpiid(int epiid, int icdversionid)
    {
        // Keeps diagnosis-type rows with Seq of 10 or more, ordered by Seq; a primary at 10
        // therefore comes first when present.
        final String query = SelectDiagnosisHistoryJoinDiagnoses +
                         " where DH.epiid=@epiid AND D.type='D' AND DH.Seq >= @seq AND D.icdversionid = @icdversionid  ORDER BY DH.Seq";
        IQuery command = _db.createQuery(query);
        command.addParameter("@epiid", epiid);
        command.addParameter("@seq", M0230_SEQ_NUM);
        command.addParameter("@icdversionid", icdversionid);
        return fillListFromCursor(_db.execQuery(command));
    }
    
    public DiagnosisHistoryJoinDiagnoses loadByPrimaryEpiid(int epiid, int icdversionid)
    {
    	DiagnosisHistoryJoinDiagnoses retval = null;

        final String query = SelectDiagnosisHistoryJoinDiagnoses +
        				" where DH.epiid=@epiid AND D.type='D' AND DH.Seq=@Seq AND D.icdversionid = @icdversionid";
        IQuery command = _db.createQuery(query);
        command.addParameter("@epiid", epiid);
        command.addParameter("@Seq", M0230_SEQ_NUM);
        command.addParameter("@icdversionid",icdversionid);
        // A single-row fetch; when nothing matches, retval stays null, so callers must handle a
        // null result.
        IQueryResult c = _db.execSingleResult(command);
        
        if (c.hasRows())
        	retval = fillFromCursor(c);
        c.close();
        
        return retval;
    }

   /**
    * Procedure rows ('P') have no lower Seq bound, unlike the diagnosis loaders, and are ordered
    * by Seq.
    */
   public List<DiagnosisHistoryJoinDiagnoses> loadProcedures(int epiid, final int icdversion)
    {
      final String query = SelectDiagnosisHistoryJoinDiagnoses +
                           " where (epiid = @epiid) AND (D.Type = 'P') AND (D.icdversionid = @icdversionid) ORDER BY Seq";
      IQuery command = _db.createQuery(query);
      command.addParameter("@epiid", epiid);
      command.addParameter("@icdversionid", icdversion);
      return fillListFromCursor(_db.execQuery(command));
    }

	
}
